/*
 * Gives every RecyclerView item the same offset on all four sides, taken from space, so two
 * neighbouring items are separated by twice that value.
 */
package com.braleria.properties.unregistered;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * class for show decoration between grid items
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private float space;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(float space, int spacing, boolean includeEdge) {
        this.space = space;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // The cast truncates, so a space of 8.6 gives 8 pixels per side and 16 between neighbours.
        outRect.left = (int) space;
        outRect.right = (int) space;


        outRect.bottom = (int) space; // item bottom

        outRect.top = (int) space;// item top
    }
}
