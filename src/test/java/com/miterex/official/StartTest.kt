package com.miterex.official

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun splashOpensMainActivityAndHomeLoads() {
        val main = launch().get()
        waitFor { (main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter?.itemCount ?: 0) > 3 }
        val rv = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        println(rv.rowTexts().joinToString("\n"))
        println(ShadowFirebaseAnalytics.events.map { it.first + " " + it.second })
        println("native ads: " + ShadowNativeAdBase.ads.size)
        ShadowNativeAdBase.ads.firstOrNull()?.deliver("Sponsor", "Body text", "Install")
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1600)
        println(rv.rowTexts().joinToString("\n"))
        assertTrue(rv.adapter!!.itemCount > 10)
    }
}
