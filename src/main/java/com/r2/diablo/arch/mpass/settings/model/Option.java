/*
 * A mutable choice holding a label, a value and a selected flag; the host row reads name and
 * selected to build its radio button.
 */
package com.r2.diablo.arch.mpass.settings.model;

/**
 * One choice of a setting row.
 */
public class Option<T> {

    public String name;
    public T value;
    public boolean selected;

    public Option(String name, T value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }
}
