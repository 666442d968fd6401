package com.miterex.official.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of an HTML text with Glide. Html needs a drawable at once, so an empty one is
 * returned and filled when the image arrives.
 */
class GlideImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        // Each image gets its own holder, since every image span keeps the drawable it was given.
        val holder = DrawableHolder(context.resources)

        GlideApp.with(context)
            .load(source)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // Both get the image's own size; the holder's bounds set the space the span
                    // takes in the text.
                    resource.setBounds(0, 0, resource.intrinsicWidth, resource.intrinsicHeight)
                    holder.setBounds(0, 0, resource.intrinsicWidth, resource.intrinsicHeight)
                    holder.drawable = resource
                    // Setting the same text again makes the view lay out the new image size.
                    textView.text = textView.text
                }

                // Nothing is released here: the holder keeps its drawable after the target is
                // cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        return holder
    }

    /**
     * Draws nothing and has no size until the loaded image is set.
     */
    private class DrawableHolder(resources: Resources) : BitmapDrawable(resources, null as Bitmap?) {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }
}
