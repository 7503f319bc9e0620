/*
 * Draws a row of circles, one per page of a bound ViewPager, filling the circle of the current
 * page. setViewPager registers the view as the pager's page-change listener, and onPageSelected
 * then updates currentPage and redraws. All three page callbacks are also forwarded to an optional
 * outside listener. Size and spacing all derive from radius, which is four density-independent
 * pixels.
 */
package com.braleria.properties;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.braleria.properties.unregistered.PageIndicator;

/** One dot per page of the bound ViewPager, the current page's dot filled. */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 2 the radius is 8 px, the spacing 24 px and the stroke about 2.7
        // px.
        radius = 4 * getResources().getDisplayMetrics().density;
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(Color.LTGRAY);
        paintStroke.setStrokeWidth(radius / 3);
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // With no pager or no adapter the count is 0, and onDraw then draws nothing.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float spacing = radius * 3;
        // Centres the row: with width 100, radius 8 and 3 pages, spacing is 24, so left = (100 -
        // 48) / 2 = 26 and the centres fall at 26, 50 and 74.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            // The fill is drawn first and the grey outline over it, so every dot has an outline
            // and only the current one is filled.
            if (i == currentPage) canvas.drawCircle(cx, cy, radius, paintFill);
            canvas.drawCircle(cx, cy, radius, paintStroke);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves 3 × radius per page and at least one slot even with no pages; the +1 covers the
        // float-to-int truncation.
        int w = (int) (getPaddingLeft() + getPaddingRight() + Math.max(1, getCount()) * radius * 3 + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning early on the same pager avoids registering this view as its listener twice.
        if (viewPager == view) return;
        // Detaches from the old pager so its page changes no longer move these dots.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) viewPager.setCurrentItem(item);
        // currentPage is set even without a pager, so the dot moves at once rather than waiting
        // for onPageSelected.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
