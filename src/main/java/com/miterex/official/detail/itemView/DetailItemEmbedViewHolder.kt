/*
 * Renders an embed block inside a row whose root is a WebView, wrapping it in a small HTML page
 * chosen by its type. An Instagram block is replaced by HTML fetched from an API using the post's
 * permalink. A tweet gets the widgets script in the head, and anything else is wrapped as it is.
 * Each page goes to initializeWebView, which sets up the WebView and loads it. The Instagram page
 * arrives later and loads only if this holder still shows that embed.
 */
package com.miterex.official.detail.itemView

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import com.google.gson.JsonElement
import com.miterex.official.api.RestClient
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailItemEmbedViewHolder(val fragment: DetailFragment, view:View): DetailItemViewHolder(view), LifecycleObserver {
    private var restClient = RestClient()

    /** The embed last bound here; a late answer for an earlier one is dropped. */
    private var bound: DetailItemUiModel? = null

    override fun onBind(data: DetailItemUiModel) {
        when (data) {
            is DetailItemUiModel.Embed -> {
                bound = data
                var dataToLoad = StringBuilder()
                fragment.lifecycle.addObserver(this)

                // Matching ignores case, e.g. "Twitter-Tweet" takes the tweet branch.
                when (data.type.toLowerCase()) {
                    "instagram-media" -> {
                        // 24 is the length of the marker, so first points just past its opening
                        // quote. For data-instgrm-permalink="P" the id becomes P, which is
                        // everything up to the next quote.
                        val first = data.block.indexOf("data-instgrm-permalink=\"", 0) + 24
                        val last = data.block.indexOf("\"", first)
                        val idInsta = data.block.substring(first, last)

                        val instaApi = restClient.callingAPIINSTA()
                        val call: Call<JsonElement>? = instaApi?.getInstaEmbed(idInsta)

                        call?.enqueue(object : Callback<JsonElement> {
                            override fun onResponse(
                                call: Call<JsonElement>,
                                response: Response<JsonElement>
                            ) {
                                // Compared with equals, so the answer is dropped once a different
                                // embed has been bound here.
                                if (bound != data) return
                                // A null body or a missing html field throws at !!, and the catch
                                // only prints the trace and leaves the WebView as it was.
                                try {
                                    // The page has no base URL, so a scheme-less //... script
                                    // source has no scheme to inherit; the replace below writes
                                    // https out in full.
                                    dataToLoad
                                    .append("<html>")
                                    .append("<head>")
                                    .append("</head>")
                                    .append("<body>")
                                    .append(
                                        response.body()?.asJsonObject?.get("html")!!.asString!!
                                            .replace(
                                                "src=\"//www.instagram.com/embed.js\"",
                                                "src=\"https://www.instagram.com/embed.js\""
                                            )
                                    )
                                    .append("</body>")
                                    .append("</html>")
                                    initializeWebView(itemView, dataToLoad.toString())
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }
                            }

                            // A failed call is ignored, so the row keeps whatever it showed
                            // before.
                            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                            }
                        })
                    }
                    "twitter-tweet" -> {
                        dataToLoad
                            .append("<html>")
                            .append("<head>")
                            .append(
                                "<script type=\"text/javascript\" " +
                                        "src=\"https://platform.twitter.com/widgets.js\"></script>"
                            )
                            .append("</head>")
                            .append("<body>")
                            .append(data.block)
                            .append("</body>")
                            .append("</html>")

                        initializeWebView(itemView, dataToLoad.toString())
                    }
                    else -> {
                        dataToLoad
                            .append("<html>")
                            .append("<head>")
                            .append("</head>")
                            .append("<body>")
                            .append(data.block)
                            .append("</body>")
                            .append("</html>")
                        initializeWebView(itemView, dataToLoad.toString())

                    }
                }
            }
            else -> {

            }
        }
    }

    internal fun initializeWebView(webView: View, dataToLoad: String) {
        // Throws ClassCastException unless the row root is a WebView.
        webView as WebView
        // Scripts in the embed pages run only with JavaScript on; DOM storage is turned on for
        // them as well.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setAppCacheEnabled(false)
        webView.settings.loadsImagesAutomatically = true
        webView.settings.setGeolocationEnabled(false)
        webView.settings.setNeedInitialFocus(false)
        webView.settings.setSaveFormData(false)
        webView.webChromeClient = WebChromeClient()
        // With a null base URL the page loads as about:blank, so its resources need absolute URLs,
        // such as the one the Instagram rewrite supplies.
        webView.loadDataWithBaseURL(null, dataToLoad, "text/html", "utf-8", "")

    }
    override fun onRecycled() {

    }
}
