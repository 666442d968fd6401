/*
 * Shows the About screen by inflating its layout, then filling in the installed version name and
 * the about text, which is rendered from an HTML string resource with clickable links.
 */
package com.miterex.official.aboutUs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.miterex.official.R
import com.miterex.official.utils.CustomLinkMovementMethod

class AboutUsFragment : Fragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_about_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Reads this app's own version; any failure here is absorbed by the catch below.
            val pInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val versionName = pInfo.versionName

            // requireView works here because onViewCreated runs after onCreateView has returned
            // the view.
            requireView().findViewById<TextView>(R.id.appversion).text = versionName

            val aboutTxt = requireView().findViewById<TextView>(R.id.aboutUsContent)
            // Legacy mode separates block elements such as paragraphs with two line breaks.
            aboutTxt.text = HtmlCompat.fromHtml(getString(R.string.about_miterex_text), HtmlCompat.FROM_HTML_MODE_LEGACY)

            // The custom movement method makes links inside the HTML text clickable.
            aboutTxt.movementMethod = CustomLinkMovementMethod()
        } catch (e: Exception) {
            // Failures are only logged, so the screen stays up with whatever was set before the
            // error.
            e.printStackTrace()
            Log.e("Error :", e.toString())
        }
    }
}
