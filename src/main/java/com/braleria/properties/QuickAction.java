package com.braleria.properties;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Holds the action items of a hint popup; the screens build it but never show it. */
public class QuickAction {
    private final List<ActionItem> actionItems = new ArrayList<>();

    public QuickAction(Context context) {
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
    }
}
