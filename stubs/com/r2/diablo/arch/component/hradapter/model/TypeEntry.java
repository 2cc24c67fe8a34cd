package com.r2.diablo.arch.component.hradapter.model;

/**
 * Stand-in for the app framework's recycler adapter library: wraps an entry as an item of view
 * type 0.
 */
public class TypeEntry<D> implements TypeItem<D> {

    private final D entry;
    private final int itemType;

    public TypeEntry(D entry, int itemType) {
        this.entry = entry;
        this.itemType = itemType;
    }

    public static <D> TypeEntry<D> toEntry(D entry) {
        return new TypeEntry<>(entry, 0);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public D getEntry() {
        return entry;
    }
}
