/*
 * Activity that loads the page named by the url extra in a JavaScript-enabled WebView, with a
 * progress bar that follows loading and is hidden once the page finishes. The theme follows the
 * stored dark-mode setting.
 */
package com.miterex.official.webview

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.miterex.official.R
import com.miterex.official.utils.SharedPreferences

class FullScreenWebview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the theme before super.onCreate and setContentView lets the inflated views use
        // it.
        if (SharedPreferences.darkMode) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullscreen_webview)

        val url = intent.getStringExtra("url")

        findViewById<ProgressBar>(R.id.webview_progressbar).max = 100
        // Starting at 1 shows some progress before the first onProgressChanged update arrives.
        findViewById<ProgressBar>(R.id.webview_progressbar).progress = 1

        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Nothing shows the bar again, so later navigations in this WebView load without
                // it.
                findViewById<ProgressBar>(R.id.webview_progressbar).visibility = View.GONE
            }
        }

        findViewById<WebView>(R.id.webview).webChromeClient = object: WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                findViewById<ProgressBar>(R.id.webview_progressbar).progress = newProgress
            }
        }
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }
}
