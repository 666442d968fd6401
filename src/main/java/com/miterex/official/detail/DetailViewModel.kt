/*
 * Loads one article's detail through DetailDataSource and turns it into the ordered row list that
 * the detail screen observes. update raises loadingState before asking the data source for the
 * article. On success it builds rows in this order: top info, content items, author, an ad
 * placeholder, tags, then related articles under one header. It publishes them through dataState
 * and copies metadata into the public string fields. On failure it clears loading, logs the error
 * and leaves any earlier data in place.
 */
package com.miterex.official.detail

import android.os.Build
import android.text.Html
import android.util.Log

import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miterex.official.detail.data.DetailDataSource
import com.miterex.official.detail.data.DetailItemUiModel

class DetailViewModel(private val detailDataSource: DetailDataSource) : ViewModel() {

    /**
     * True from the start of update until either callback runs.
     */
    private val loading = MutableLiveData<Boolean>()
    /**
     * Exposed with the mutable type, so observers can also write to it.
     */
    val loadingState: MutableLiveData<Boolean> = loading

    private val data = MutableLiveData<List<DetailItemUiModel>>()
    val dataState: LiveData<List<DetailItemUiModel>> = data

    /**
     * Filled only on success; a null topInfo or author name leaves these empty.
     */
    var authorName: String = ""
    var keyword: String = ""
    /**
     * Holds sourceData.toString(), which is the text "null" when no sources came.
     */
    var source: String = ""
    var pubDate: String = ""
    var subchannel: String = ""
    var channel: String = ""
    var title: String = ""
    var articleUrl: String = ""
    var editor: String = ""

    /**
     * Both callbacks set LiveData values directly, which LiveData allows only on the main thread,
     * so the data source must call back there.
     */
    fun update() {
        loading.value = true
        detailDataSource.getData(
            onSuccess = { topInfoData, contentData, authorData, articleListData,sourceData, tag ->
                val data = mutableListOf<DetailItemUiModel>()
                if (topInfoData != null) {
                    data.add(topInfoData)
                }

                var lengthContent = ""

                for (i in 0 until contentData.size) {
                    if (contentData[i] is DetailItemUiModel.Content) {
                        val contents =
                            contentData[i] as DetailItemUiModel.Content

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            lengthContent += HtmlCompat.fromHtml(contents.content, 0).toString()
                        }
                        else{
                            lengthContent += Html.fromHtml(contentData[i].toString())
                        }
                    }
                }

                data.addAll(contentData)
                data.add(authorData)

                data.add(DetailItemUiModel.FanAd(""))

                if (tag != null) {
                    data.add(tag)
                }

                this.data.value = data

                //there might be null
                if (articleListData != null) {
                    // Related articles are appended after a single header
                    articleListData
                        .mapIndexed { i, it ->
                            if (i == 0) {
                                // The header is added only before the first item, so an empty
                                // related list adds none; the mapped result is not kept.
                                data.add(DetailItemUiModel.Header("TERKAIT"))
                            }
                            // These rows are appended to the same list already published, and the
                            // second assignment below republishes it.
                            data.add(it)
                        }
                }

                this.data.value = data
                loading.value = false

                authorName = authorData.name.orEmpty()
                keyword = topInfoData?.keyword.orEmpty()
                source = sourceData.toString()
                pubDate = topInfoData?.pub_date.orEmpty()
                subchannel = topInfoData?.sub_channel.orEmpty()
                channel = topInfoData?.channel.orEmpty()
                title = topInfoData?.title.orEmpty()
                articleUrl = topInfoData?.url.orEmpty()
                editor = topInfoData?.published_by.orEmpty()

            },
            onFailure = {

                loading.value = false
                Log.e("ERROR", "-> ${it}")
            }
        )
    }
}
