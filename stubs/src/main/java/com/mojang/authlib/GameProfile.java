package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

/**
 * Stand-in for authlib's GameProfile: only its properties are kept.
 */
public class GameProfile {
    private final PropertyMap properties = new PropertyMap();

    /**
     * The id and name are dropped here, unlike authlib's GameProfile, which keeps both.
     */
    public GameProfile(UUID id, String name) { }

    public PropertyMap getProperties() { return properties; }
}
