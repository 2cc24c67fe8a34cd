package com.r2.diablo.arch.mpass.settings.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting row: its title, what it sets, and its choices.
 */
public class SettingItem<T> {

    public String title;
    public T target;
    public List<Option<?>> options = new ArrayList<>();

    public SettingItem(String title) {
        this.title = title;
    }
}
