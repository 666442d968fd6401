/*
 * Renders an HTML content item into a selectable paragraph. The HTML is parsed into spans, with
 * images fetched through a Glide-backed image getter, and every link span is then swapped for a
 * click handler. That handler either opens an in-app detail through the fragment or passes the
 * link to the browser, and a custom movement method lets the spans receive taps. Any exception
 * while parsing or binding is caught and logged.
 */
package com.miterex.official.detail.itemView

import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.miterex.official.R
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.utils.CustomLinkMovementMethod
import com.miterex.official.utils.GlideImageGetter
import com.miterex.official.utils.extensions.openBrowser

class DetailContentItemViewHolder(
    val fragment: DetailFragment,
    view: View
) : DetailItemViewHolder(view) {

    override fun onBind(data: DetailItemUiModel) {
        when (data) {
            is DetailItemUiModel.Content -> {
                try {
                    // The image getter is handed the same paragraph view that the text is set on
                    // below.
                    val imageGetter = GlideImageGetter(
                        itemView.context,
                        itemView.findViewById(R.id.detailContentParagraph)
                    )
                    // Both branches parse with the same image getter and no tag handler: from
                    // Android N the compat call in legacy mode is used, and older versions use the
                    // deprecated form.
                    val htmlAsSpanned =
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            HtmlCompat.fromHtml(
                                data.content,
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                                imageGetter,
                                null
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(data.content, imageGetter, null)
                        }

                    // A mutable copy is needed so spans can be added and removed while the parsed
                    // text stays the same.
                    val strBuilder = SpannableStringBuilder(htmlAsSpanned)
                    val urls = strBuilder.getSpans(0, htmlAsSpanned.length, URLSpan::class.java)
                    for (span: URLSpan in urls) {
                        // Links to this site open in the app, others in the browser
                        val clickable = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                when {
                                    Uri.parse(span.url).host.orEmpty().endsWith("miterex.com") -> {
                                        val url = span.url.substring(span.url.indexOf(".com") + 4)

                                        // That example url ends in a slash, so its last split
                                        // piece is empty and the second-to-last piece is "ab123".
                                        val split = span.url.split("/")
                                        // The id is the second-to-last path segment without its
                                        // first two characters, so "ab123" gives "123"; a shorter
                                        // or missing segment gives an empty id.
                                        val id = split.getOrElse(split.lastIndex - 1) { "" }.drop(2)
                                        fragment.openDetail(id, url)
                                    }
                                    else -> {
                                        // The context is null once the fragment is detached, and
                                        // then the tap does nothing.
                                        fragment.context?.openBrowser(span.url)
                                    }
                                }
                            }
                        }
                        val start = strBuilder.getSpanStart(span)
                        val end = strBuilder.getSpanEnd(span)
                        val flags = strBuilder.getSpanFlags(span)
                        // The replacement takes the exact range and flags of the link span before
                        // that span is removed, so the link text stays clickable with a single
                        // handler.
                        strBuilder.setSpan(clickable, start, end, flags)
                        strBuilder.removeSpan(span)
                    }

                    itemView.findViewById<TextView>(R.id.detailContentParagraph).text = strBuilder
                    itemView.findViewById<TextView>(R.id.detailContentParagraph).setTextIsSelectable(true)
                    // Without a movement method the clickable spans would not receive taps.
                    itemView.findViewById<TextView>(R.id.detailContentParagraph).movementMethod =
                        CustomLinkMovementMethod()
                    // Returning true marks every long press on the paragraph as handled by this
                    // listener.
                    itemView.findViewById<TextView>(R.id.detailContentParagraph).setOnLongClickListener { true }


                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("Error :", e.toString())
                }

            }
        }
    }

    override fun onRecycled() {
    }

}
