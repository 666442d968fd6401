/*
 * Starts Koin with the application context and the six feature modules when the process starts,
 * then initializes the shared preferences helper with that same context.
 */
package com.miterex.official

import androidx.multidex.MultiDexApplication
import com.miterex.official.utils.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MiteRexApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        val context = this

        startKoin {
            androidContext(context)
            modules(listOf(
                    homeModule,
                    trendingModule,
                    detailModule,
                    articleListModule,
                    menuModule,
                    siteModule))
        }

        SharedPreferences.init(context)
    }
}
