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
        assertTrue(rv.adapter!!.itemCount > 10)
    }
}
