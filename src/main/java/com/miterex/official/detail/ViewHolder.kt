/*
 * Holds one tag row and its name view, looked up once when TagsAdapter creates the row.
 */
package com.miterex.official.detail

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miterex.official.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val tagName: TextView = view.findViewById(R.id.tagName)
}
