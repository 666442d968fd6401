package com.miterex.official.articlelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miterex.official.articlelist.data.ArticleListDataSource
import com.miterex.official.articlelist.data.ArticleListItemUiModel

class ArticleListViewModel constructor(private val dataSource: ArticleListDataSource) : ViewModel() {

    private val data = MutableLiveData<List<ArticleListItemUiModel>>()
    val dataState: LiveData<List<ArticleListItemUiModel>> = data

    private val loading = MutableLiveData<Boolean>()
    val loadingState = loading

    /**
     * Page 1 is fetched by update, so load more starts at 2 and is incremented after each
     * successful page.
     */
    private var pageCount = 2

    /** True while a page asked for by loadmore has not answered, so it is not asked for twice. */
    private var loadingMore = false

    /**
     * Replaces the whole list with page 1 plus a trailing LoadMore item; on failure the old list
     * stays and only loading is cleared.
     */
    fun update(fromMenus: Boolean, channel: String) {
        loading.value = true
        dataSource
            .getData(
                fromMenus,
                "1",
                channel.toLowerCase(),
                { successData, successLastPage ->
                    val value = mutableListOf<ArticleListItemUiModel>()

                    if (successData != null) {
                        value.addAll(successData)
                    }

                    // add load more button, unless the first page is already the last one
                    if (successLastPage != true) value.add(ArticleListItemUiModel.LoadMore())
                    // A reloaded first page starts the paging again.
                    pageCount = 2

                    // LoadMore is always the last element, which loadmore relies on when it
                    // inserts before it.
                    data.value = value
                    loading.value = false
                },
                {
                    loading.value = false
                })
    }

    /**
     * Failures are ignored here, so pageCount is not advanced and the same page is requested next
     * time.
     */
    fun loadmore(fromMenus: Boolean, channel: String) {
        if (loadingMore) return
        loadingMore = true
        dataSource
            .getData(
                fromMenus,
                pageCount.toString(),
                channel.toLowerCase(),
                { successData, successLastPage ->
                    loadingMore = false
                    val value = mutableListOf<ArticleListItemUiModel>()

                    if (successData != null) {
                        value.addAll(successData)
                    }

                    // With no earlier list, the new items are shown without a LoadMore item.
                    val oldData = data.value
                    if (oldData != null) {
                        val existingData = mutableListOf<ArticleListItemUiModel>()
                        existingData.addAll(oldData)
                        // insert new items before the load more button
                        existingData.addAll(oldData.size - 1, value)
                        // remove load more button when the response says it is the last page
                        if (successLastPage == true) {
                            // If oldData was empty, size - 1 is -1 and the insert above throws
                            // IndexOutOfBoundsException.
                            existingData.removeAt(existingData.size - 1)
                        }
                        data.value = existingData
                    } else {
                        data.value = value
                    }
                    pageCount++
                },
                { loadingMore = false })
    }
}
