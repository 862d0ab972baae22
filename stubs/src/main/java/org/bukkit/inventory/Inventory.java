package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's Inventory: a title and slots that keep copies of the items put in them.
 */
public class Inventory {
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0 || size < 9 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots");
        }
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() { return title; }

    public int getSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { items[slot] = item == null ? null : new ItemStack(item); }

    /** Puts each item in the first empty slot; items that find none are left out. */
    public void addItem(ItemStack... add) {
        // Bukkit's addItem first merges items into matching stacks and returns the items that did
        // not fit. This stub does neither.
        for (ItemStack item : add) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    setItem(slot, item);
                    break;
                }
            }
        }
    }
}
