/*
 * A ViewPager that never intercepts or handles touches itself, so swiping does nothing while child
 * views still get their touches, and pages change only from code.
 */
package com.miterex.official.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeLessViewPager(context: Context, attr: AttributeSet) : ViewPager(context, attr) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
