package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Bukkit's SkullMeta: an owning player, or a profile that callers set into the field {@code profile}
 * by reflection, as on a real server.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;
    private GameProfile profile;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : " owner=" + owner.getName())
                + (profile == null ? "" : " texture=" + profile.getProperties().get("textures").value());
    }
}
