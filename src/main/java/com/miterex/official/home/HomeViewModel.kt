/*
 * Builds the home feed list from paged HomeDataSource results and publishes it through LiveData,
 * together with a loading flag. update fetches page 1 and replaces the whole list, mixing in ads,
 * headlines, articles and videos. loadmore fetches the next page and splices its items in before
 * the trailing LoadMore entry. Videos from the latest response sit in a queue that both paths
 * drain one item per ten articles, and pageCount tracks the next page to ask for.
 */
package com.miterex.official.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miterex.official.home.data.HomeDataSource
import com.miterex.official.home.data.HomeItemUiModel
import java.util.ArrayDeque

class HomeViewModel(private val dataSource: HomeDataSource) : ViewModel() {

    private val data = MutableLiveData<List<HomeItemUiModel>>()
    val dataState: LiveData<List<HomeItemUiModel>>
        get() = data

    private val loading = MutableLiveData<Boolean>()
    val loadingState: MutableLiveData<Boolean>
        get() = loading

    /**
     * Holds the videos of the latest response, and each poll takes one; a 20-article page with 1
     * queued video gets it only after article 10.
     */
    private val videosQueue = ArrayDeque<HomeItemUiModel.VideoListItem>()

    /**
     * Page 1 comes from update, so the first loadmore asks for page 2.
     */
    private var pageCount: Int = 2

    /** True while a page asked for by loadmore has not answered, so it is not asked for twice. */
    private var loadingMore = false

    fun update() {
        loading.value = true

        dataSource.getData("1", onSuccess = { headlines, articles, videos, isComplete ->

            val result = ArrayList<HomeItemUiModel>()

            result.add(HomeItemUiModel.DfpAd("/YOUR_NETWORK_CODE/YourApp/Android/Top/index"))

            videos?.let {
                videosQueue.clear()
                videosQueue.addAll(it)
            }

            headlines?.let {
                val shuffled = it.shuffled()
                result.add(HomeItemUiModel.Headline(shuffled))
            }

            articles?.let {
                result.add(HomeItemUiModel.Header(title = "TERKINI"))
                // For 12 articles, the FanAd goes after article 3, the middle DfpAd after article
                // 7, and one queued video after article 10 if any is left.
                it.forEachIndexed { index, article ->
                    result.add(article)
                    if ((index + 1) == 3) {
                        result.add(HomeItemUiModel.FanAd(""))
                    }
                    if ((index + 1) == 7) {
                        result.add(HomeItemUiModel.DfpAd("/YOUR_NETWORK_CODE/YourApp/Android/Middle/index"))
                    }
                    if ((index + 1) % 10 == 0) {
                        videosQueue.poll()?.let { videoListItem ->
                            result.add(videoListItem)
                        }
                    }
                }
            }

            result.add(HomeItemUiModel.LoadMore())

            // A reloaded first page starts the paging again.
            pageCount = 2
            data.value = result

            loading.value = false
        }, onFailure = {
            loading.value = false
        })
    }

    fun loadmore() {
        if (loadingMore) return
        loadingMore = true

        dataSource.getData("$pageCount", { headlines, articles, videos, isComplete ->
            loadingMore = false

            val result = ArrayList<HomeItemUiModel>()

            videos?.let {
                videosQueue.clear()
                videosQueue.addAll(it)
            }

            articles?.let {
                it.forEachIndexed { index, article ->
                    result.add(article)

                    if ((index + 1) % 10 == 0) {
                        videosQueue.poll()?.let { videoListItem ->
                            result.add(videoListItem)
                        }
                    }

                    // Only the first loadmore page, page 2, gets the bottom ad after its fifth
                    // article.
                    if (pageCount == 2) {
                        if ((index + 1) == 5) {
                            result.add(HomeItemUiModel.DfpAd("/YOUR_NETWORK_CODE/YourApp/Android/BottomAd/index"))
                        }
                    }

                }
            }

            data.value?.let { oldData ->
                val existingData = ArrayList<HomeItemUiModel>()

                existingData.addAll(oldData)

                // Inserting at size - 1 keeps the old trailing LoadMore last: with 5 old items and
                // 3 new ones, the new items take indexes 4 to 6 and LoadMore moves to 7.
                existingData.addAll(oldData.size - 1, result)

                // Remove LoadMore
                if (isComplete != null) existingData.removeAt(existingData.size - 1)

                // Add LoadMore
                if (isComplete == false) existingData.add(HomeItemUiModel.LoadMore())

                data.value = existingData

            } ?: run { data.value = result }

            // The page advances only on success, so after a failed request the next loadmore asks
            // for the same page again.
            pageCount++

        }, { loadingMore = false })

    }
}
