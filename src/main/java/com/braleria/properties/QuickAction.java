package com.braleria.properties;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Holds the action items of a hint popup; the screens build it but never show it. */
public class QuickAction {
    private final Context context;
    private final List<ActionItem> actionItems = new ArrayList<>();

    public QuickAction(Context context) {
        this.context = context;
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
    }
}
