package com.miterex.official.utils

import android.util.Log
import com.google.android.gms.tagmanager.Container

/***
 * Tag callback that logs every custom function call tag that is fired.
 * @constructor Creates a new instance of the callback class.
 */
class CustomTagCallback : Container.FunctionCallTagCallback {
    override fun execute(tagName: String, parameters: Map<String, Any>) {
        // Only logs the tag name; parameters are ignored.
        Log.i("AppGridotocom", "Custom function call tag :" + tagName + " is fired.")
    }
}
