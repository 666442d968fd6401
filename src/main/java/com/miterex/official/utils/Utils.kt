/*
 * Shows a custom message dialog whose OK and cancel presses go to one optional listener, and
 * checks whether the device has an active network. Call setDialogListener before the user presses
 * a button, or no callback arrives. The listener is read when a button is clicked, so a later call
 * replaces it even for dialogs already showing.
 */
package com.miterex.official.utils

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.miterex.official.R

class Utils {
    private var mListener: DialogListener? = null

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the check uses activeNetwork and older versions use activeNetworkInfo;
        // either way only whether a network is present is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return connectivityManager.activeNetwork != null
        } else {
            if (connectivityManager.activeNetworkInfo != null) {
                return true
            }
        }
        return false
    }

    fun alertDialog(context: Context, message: String, hideOkButton: Boolean, okActionText: String) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alertdialog_message)
        val messageTV = dialog.findViewById(R.id.message) as TextView
        messageTV.text = message
        // An empty okActionText keeps the label the layout defines.
        if(okActionText != "") {
            val btnOk = dialog.findViewById(R.id.tv_ok) as TextView
            btnOk.text = okActionText
        }
        // Hiding OK leaves cancel as the only button, relabelled as the acknowledgement, but
        // pressing it still calls onDialogCancelAction.
        if(hideOkButton) {
            val btnOkLayout = dialog.findViewById(R.id.ok_action) as LinearLayout
            btnOkLayout.visibility = View.GONE
            val btnCancel = dialog.findViewById(R.id.cancelTv) as TextView
            btnCancel.text = "OK"
        }
        dialog.findViewById<LinearLayout>(R.id.ok_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListener != null) {
                    mListener!!.onDialogOkAction(true)
                }
                dialog.dismiss()
            }
        })
        dialog.findViewById<LinearLayout>(R.id.cancel_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListener != null) {
                    mListener!!.onDialogCancelAction(true)
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    fun setDialogListener(listener: DialogListener) {
        mListener = listener
    }


    interface DialogListener {
        fun onDialogOkAction(response: Boolean)
        fun onDialogCancelAction(response: Boolean)
    }

}
