package com.mojang.authlib.properties;

/**
 * Stand-in for authlib's Property: a name and a value.
 */
public record Property(String name, String value) {
}
