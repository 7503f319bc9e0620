/*
 * A ScrollView that never takes touch gestures away from its children, yet still tracks them for
 * its own scrolling. Down and cancel events are passed to ScrollView's touch handling during
 * interception. Events that reach the view directly are always consumed, so it keeps receiving the
 * rest of that gesture.
 */
package com.braleria.properties;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only down and cancel are forwarded, so the scroll view sees a gesture start and end;
        // move and up fall through. Returning false means a child keeps every event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true regardless of what super decided keeps the follow-up events of a gesture
        // coming here.
        super.onTouchEvent(ev);
        return true;
    }
}
