package com.miterex.official.settings

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.miterex.official.R
import com.miterex.official.firebase.MiterexFirebaseMessagingService
import com.miterex.official.utils.SharedPreferences
import kotlinx.android.synthetic.main.fragment_settings.*

/**
 * Click listeners are used rather than checked-change listeners, so setting a switch from code
 * never sends a request or recreates the activity.
 */
class SettingsFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting isChecked from code fires no click listener, so this only shows the stored
        // value.
        settingsDarkModeSwitch.isChecked = SharedPreferences.darkMode
        settingsDarkModeSwitch.setOnClickListener {
            // The switch has already toggled when the click arrives, so isChecked holds the new
            // value.
            SharedPreferences.darkMode = settingsDarkModeSwitch.isChecked
            // MainActivity picks its theme in onCreate, so it is rebuilt to apply the new one.
            requireActivity().recreate()
        }

        settingsNotificationSwitch.isChecked = SharedPreferences.notification
        // The switch shows the stored outcome of the request, which may undo the user's tap.
        SharedPreferences.onNotificationChangeListener = { value ->
            settingsNotificationSwitch?.isChecked = value
        }
        settingsNotificationSwitch.setOnClickListener {
            if (settingsNotificationSwitch.isChecked) {
                // As in onNewToken, the stored device id is preferred and ANDROID_ID is the
                // fallback.
                var deviceId = SharedPreferences.deviceId.orEmpty()
                if (deviceId.isEmpty()) {
                    // orEmpty turns a null id into an empty string rather than failing.
                    deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                }
                // A new service object is made for each tap. The token is whatever is stored at
                // the time of the tap.
                MiterexFirebaseMessagingService().subscribeTokenFirebase(SharedPreferences.tokenFirebase.orEmpty(), deviceId)
            } else {
                MiterexFirebaseMessagingService().unsubscribeTokenFirebase()
            }
        }

        settingsAbout.setOnClickListener {
            findNavController().navigate(R.id.navigateToAboutUs)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener lives in a global object, so it is cleared here to stop it holding this
        // fragment's destroyed view.
        SharedPreferences.onNotificationChangeListener = null
    }
}
