/*
 * Relay holding one listener: setTaskListener replaces any earlier one, and callbackCall forwards
 * its Boolean, dropping it when none is set.
 */
package com.miterex.official.utils

object NotificationReadyCallback {

    private var mListener: TaskListener? = null

    fun callbackCall(call: Boolean) {
        mListener?.onReceive(call)
    }

    fun setTaskListener(listener: TaskListener) {
        mListener = listener
    }

    interface TaskListener {
        fun onReceive(response: Boolean?)
    }
}
