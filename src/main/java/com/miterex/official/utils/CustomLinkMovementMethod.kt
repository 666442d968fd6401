package com.miterex.official.utils

import android.content.ActivityNotFoundException
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Runs the clickable span under the finger when it is lifted, and keeps a link with no app to
 * open it from crashing the app.
 */
class CustomLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Touch coordinates are turned into text coordinates: padding removed, scroll added.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())

            // Every span at the lifted offset is fetched, but when several overlap only the first
            // one is run.
            val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                try {
                    links[0].onClick(widget)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                // The touch counts as handled even when no app opened the link, so the base method
                // never runs the same span a second time.
                return true
            }
        }
        // Down, move and lifts outside a span keep the base behaviour.
        return super.onTouchEvent(widget, buffer, event)
    }
}
