/*
 * ViewPager whose swipe paging can be switched off at runtime. While it is off, the pager neither
 * intercepts nor consumes touches, so child views still get taps and pages change only through
 * code.
 */
package com.cylenex.spkitty.treasure.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 阻止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setScrollble(false) is called.
     */
    private boolean scrollEnabled = true; // 是否可以滑动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            // Returning false lets the touch pass through to the page's children instead of
            // starting a drag.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            // Returning false means the pager ignores any touch that reaches it directly.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置滑动屏效果
     */
    public void setScrollble(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
