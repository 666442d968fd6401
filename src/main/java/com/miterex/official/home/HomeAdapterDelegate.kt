package com.miterex.official.home

/**
 * Receives the taps of the home list rows; both give the article's id and url.
 */
interface HomeAdapterDelegate {
    /**
     * Never called while no delegate is set on the adapter.
     */
    fun onHeadlineItemClick(id: String, url: String)

    fun onArticleListItemClick(id: String, url: String)
}
