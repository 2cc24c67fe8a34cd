package com.r2.diablo.arch.component.hradapter.model;

/**
 * Stand-in for the app framework's recycler adapter library: an adapter item with its view type
 * and the entry it carries.
 */
public interface TypeItem<D> {

    int getItemType();

    D getEntry();
}
