/*
 * Holds one inventory and builds its items from config sections. create makes the inventory with
 * this object as holder and remembers the player, whose placeholders personalise head items.
 * openInventory adds an optional navigation row and filler before showing it. Each item from
 * getItemFromConfig is tagged with its config path under the clicked key, which click handling
 * reads back to find the item's action. updateItemClickedKey rewrites that tag on an existing
 * item.
 */
package io.welvivex.util;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.welvivex.HelpMenu;

import java.lang.reflect.Field;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class GUI implements InventoryHolder {
    /**
     * Set by create and read only to resolve placeholders in player head names.
     */
    private Player player = null;
    public Inventory inv;

    @NotNull
    public Inventory getInventory() {
        return inv;
    }

    FileConfiguration guiConfig = ConfigFile.get(ConfigFile.Files.GUI);

    /**
     * Bukkit requires slots to be a multiple of 9, up to 54, for this kind of inventory.
     */
    public void create(Player player, String title, int slots) {
        this.player = player;
        invTitle = Util.color(title);
        invSize = slots;
        inv = Bukkit.createInventory(this, invSize, invTitle);
    }

    public String invTitle = "None";
    public int invSize = 9;

    public void openInventory(Player player, boolean addNav) {
        if (addNav) {
            ItemStack itemFiller = getItemFromConfig(guiConfig.getConfigurationSection("navigation.filler"));
            // Start of the bottom row; for 27 slots that is 18, giving highlight at 18 and 20,
            // home at 19, and navigation filler in 21 to 26 where empty.
            int intPlacement = invSize - 9;

            ItemStack itemHighlight = getItemFromConfig(guiConfig.getConfigurationSection("navigation.highlight"));
            inv.setItem(intPlacement, itemHighlight);
            inv.setItem(intPlacement + 1, getItemFromConfig(guiConfig.getConfigurationSection("navigation.home")));
            inv.setItem(intPlacement + 2, itemHighlight);
            // Must run before the general fill below, or every empty slot would already hold the
            // general filler and the navigation filler would never be placed.
            for (int i = 3; i <= 8; i++) {
                ItemStack itemCurrent = inv.getItem(intPlacement + i);
                if (itemCurrent == null) {
                    inv.setItem(intPlacement + i, itemFiller);
                }
            }
        }
        // Every slot still empty, navigation row included, gets the general filler.
        ItemStack itemFiller = getItemFromConfig(guiConfig.getConfigurationSection("filler"));
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack itemCurrent = inv.getItem(i);
            if (itemCurrent == null) {
                inv.setItem(i, itemFiller);
            }
        }
        player.openInventory(inv);
    }

    public ItemStack getItemFromConfig(ConfigurationSection itemConfig) {
        if (itemConfig == null) {
            // A missing section yields a plain untagged stone item rather than null.
            return new ItemStack(Material.matchMaterial("STONE"), 1);
        }
        String colorTitle = guiConfig.getString("colors.title");
        String itemType = itemConfig.getString("type");
        if (itemType == null) {
            itemType = "STONE";
        }
        Material itemMaterial = Material.matchMaterial(itemType);
        ItemStack itemAdding = new ItemStack(itemMaterial, 1);
        // Player Head
        String playerSkull = itemConfig.getString("player");
        // Placeholders resolve against the player given to create, so the head shown can depend on
        // who opened the menu.
        if (playerSkull != null) {
            playerSkull = PlaceholderAPI.setPlaceholders(player,playerSkull);
            SkullMeta headMeta = (SkullMeta) itemAdding.getItemMeta();
            headMeta.setOwningPlayer(Bukkit.getOfflinePlayer(playerSkull));
            itemAdding.setItemMeta(headMeta);
        }
        try {
            String material = itemConfig.getString("material");
            if (material != null) {
                SkullMeta headMeta = (SkullMeta) itemAdding.getItemMeta();
                // The material value becomes a textures property on a fresh profile with a random
                // UUID, which reflection writes into the skull meta's private profile field.
                GameProfile profile = new GameProfile(UUID.randomUUID(), null);
                profile.getProperties().put("textures", new Property("textures", material));
                try {
                    Field profileField = headMeta.getClass().getDeclaredField("profile");
                    profileField.setAccessible(true);
                    profileField.set(headMeta, profile);
                } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e1) {
                    e1.printStackTrace();
                }
                itemAdding.setItemMeta(headMeta);
            }
        } catch (Exception e) {
            Methods.log("[ERROR] Unable to set player head");
        }
        ItemMeta itemMeta = itemAdding.getItemMeta();
        assert itemMeta != null;
        String itemModel = itemConfig.getString("model");
        if (itemModel != null && itemModel.length() > 0) {
            // model must be a whole number; it is used as custom model data.
            itemMeta.setCustomModelData(Integer.parseInt(itemModel));
        }
        boolean itemGlow = itemConfig.getBoolean("glow");
        if (itemGlow) {
            // A level 1 durability enchantment, with the level limit ignored, only adds the glint;
            // HIDE_ENCHANTS below hides its tooltip line.
            itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        }
        // The name is prefixed with the shared title colour from the gui config.
        itemMeta.setDisplayName(Util.color(colorTitle + itemConfig.getString("name")));
        itemMeta.setLore(Util.colorLore(itemConfig.getStringList("lore")));
        //Hide Things
        itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);

        // Stores the section's full path, e.g. children.faq.item or navigation.home, which
        // helpMenu receives as clickedKey.
        NamespacedKey key = new NamespacedKey(HelpMenu.getInstance(), "clicked");
        itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, itemConfig.getCurrentPath());

        itemAdding.setItemMeta(itemMeta);

        return itemAdding;
    }

    /**
     * Changes the item's meta in place and returns the same stack, so it can be used inline when
     * setting a slot.
     */
    public ItemStack updateItemClickedKey(String value, ItemStack item) {
        ItemMeta itemMeta = item.getItemMeta();
        assert itemMeta != null;
        NamespacedKey key = new NamespacedKey(HelpMenu.getInstance(), "clicked");
        itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, value);
        item.setItemMeta(itemMeta);
        return item;
    }
}
