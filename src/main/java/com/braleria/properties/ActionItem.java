/*
 * Holds the id, title and icon of one QuickAction popup entry, each set once by the constructor
 * and final after that.
 */
package com.braleria.properties;

import android.graphics.drawable.Drawable;

/** An entry of a QuickAction popup. */
public class ActionItem {
    private final int actionId;
    private final String title;
    private final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
