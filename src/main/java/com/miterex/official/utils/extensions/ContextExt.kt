/*
 * Inflates a layout without attaching it to parent, and opens a URL with an ACTION_VIEW intent,
 * which throws if no installed app can handle it.
 */
package com.miterex.official.utils.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun Context.inflate(layout: Int, parent: ViewGroup): View = LayoutInflater.from(this).inflate(layout, parent, false)

fun Context.openBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    this.startActivity(intent)
}
