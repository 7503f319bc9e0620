// Stand-in for crystalrangeseekbar's CrystalRangeSeekbar: a two-thumb range bar (long values, no
// drawing). The range and start values come from the layout attributes min_value, max_value,
// min_start_value, max_start_value when the app declares them (defaults 0..100). A drag moves the
// nearer thumb. The listener is called when it is set and on every change.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * Holds the chosen range as floats and reports it to the listener rounded to whole numbers.
 * Nothing is painted, because onDraw is not overridden, unlike the library widget, which draws its
 * bar and two thumbs.
 */
public class CrystalRangeSeekbar extends View {
    private float minValue, maxValue, minStartValue, maxStartValue, selectedMin, selectedMax;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        minValue = attr(attrs, "min_value", 0);
        maxValue = attr(attrs, "max_value", 100);
        minStartValue = attr(attrs, "min_start_value", minValue);
        maxStartValue = attr(attrs, "max_start_value", maxValue);
        applyValues();
    }

    private float attr(AttributeSet attrs, String name, float def) {
        int id = attrs == null ? 0 : getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) return def;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try { return a.getFloat(0, def); } finally { a.recycle(); }
    }

    private void applyValues() {
        selectedMin = clamp(minStartValue, minValue, maxValue);
        selectedMax = clamp(maxStartValue, selectedMin, maxValue);
    }

    private static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) listener.valueChanged(Math.round((double) selectedMin), Math.round((double) selectedMax));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (48 * getResources().getDisplayMetrics().density), heightSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        if (track <= 0) return false;
        float fraction = clamp((event.getX() - getPaddingLeft()) / track, 0, 1);
        float value = minValue + fraction * (maxValue - minValue);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            draggingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                    || (selectedMin == selectedMax && value < selectedMin);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (draggingMin) selectedMin = clamp(value, minValue, selectedMax);
        else selectedMax = clamp(value, selectedMin, maxValue);
        notifyListener();
        return true;
    }
}
