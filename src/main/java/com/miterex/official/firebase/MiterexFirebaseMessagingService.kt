/*
 * Handles Firebase Cloud Messaging token refreshes and incoming pushes: it registers the token
 * with the app's backend and turns push data into a notification that opens MainActivity.
 * onNewToken saves the token and calls subscribeTokenFirebase. Its async callback sets
 * SharedPreferences.notification to true only when the body is a JSON object whose status is "1",
 * and only then saves the device id. onMessageReceived goes through sendNotification, so the
 * stored flag decides whether pushes are shown. unsubscribeTokenFirebase clears the device id and
 * the flag on any response. createIntentPush uses SharedPreferences.countNotif as a running
 * counter for notification and PendingIntent ids.
 */
package com.miterex.official.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.miterex.official.MainActivity
import com.miterex.official.R
import com.miterex.official.api.RestClient
import com.miterex.official.utils.SharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MiterexFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * If callingAPIFCM returns null, the ?. chains below skip the request, so no callback runs and
     * the notification flag stays as it was.
     */
    private val restClient = RestClient()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A stored device id takes priority; the system ANDROID_ID is read only when the stored
        // one is empty.
        var deviceId = SharedPreferences.deviceId
        if (deviceId!!.isEmpty())
            deviceId =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The token is saved before the request, so unsubscribeTokenFirebase can send it even if
        // subscribing fails.
        SharedPreferences.tokenFirebase = token

        subscribeTokenFirebase(token, deviceId!!)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        sendNotification(remoteMessage)
    }

    fun subscribeTokenFirebase(token: String, deviceId: String ) {
        val apiFCM = restClient.callingAPIFCM()?.subscribeTokenFcm("miterex-android",
            token, deviceId)
        apiFCM?.enqueue(object : Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                // Retrofit leaves body() null for non-success HTTP responses, so those are treated
                // as a failed subscription.
                if (response.body() == null) {
                    SharedPreferences.notification = false
                    Log.i("TOKEN", "TOKEN SUBSCRIBE RESPONSE NULL")
                    return
                }

                if (!response.body()!!.isJsonObject) {
                    SharedPreferences.notification = false
                    Log.i("TOKEN", "TOKEN SUBSCRIBE RESPONSE IS NOT JSON OBJECT")
                    return
                }

                val bodyResponseToken: JsonObject? = response.body()?.asJsonObject
                val status: String? = bodyResponseToken?.get("status")?.asString
                // A missing status gives a null string, and the nullable equals returns false, so
                // that case falls to the failure branch.
                if (status.equals("1", ignoreCase = true)) {
                    // The device id is stored only here. After a failed subscribe the next token
                    // refresh starts again from the stored value or ANDROID_ID.
                    SharedPreferences.deviceId = deviceId
                    SharedPreferences.notification = true
                    Log.i("TOKEN", "SUBSCRIBE TO NOTIFICATION SUCCESS")
                } else {
                    SharedPreferences.notification = false
                    Log.i("TOKEN", "SUBSCRIBE TO NOTIFICATION FAILED")
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                SharedPreferences.notification = false
                Log.i("TOKEN", "SUBSCRIBE TO NOTIFICATION FAILED")
            }
        })
    }

    private fun sendNotification(remoteMessage: RemoteMessage?) {
        // Only a stored false suppresses the notification; the subscribe and unsubscribe callbacks
        // set that flag.
        if(remoteMessage != null && SharedPreferences.notification != false){
            createIntentPush(remoteMessage)
        }
    }


    fun unsubscribeTokenFirebase() {
        val apiFCM = restClient.callingAPIFCM()?.unsubscribeTokenFcm(SharedPreferences.tokenFirebase.toString())
        apiFCM?.enqueue(object : Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // A failed request leaves the subscription treated as active, so pushes keep
                // showing.
                SharedPreferences.notification = true
                Log.i("TOKEN", "UNSUBSCRIBE FAILED, $t")
            }

            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                // Any response counts as unsubscribed, whatever its status code or body. Clearing
                // deviceId makes the next onNewToken fall back to ANDROID_ID.
                SharedPreferences.apply {
                    deviceId = ""
                    notification = false
                }
                Log.i("TOKEN", "UNSUBSCRIBE SUCCESS")
            }
        })
    }

    private fun createIntentPush(remoteMessage: RemoteMessage) {
        val bundle = Bundle()

        // The id is one past the last stored count, for example countNotif 4 gives 5. It is used
        // both as the PendingIntent request code and as the notification id, so each push gets its
        // own entry instead of replacing the one before.
        val id =  SharedPreferences.countNotif + 1

        var intent = Intent(this, MainActivity::class.java)
        val mChannelId = ""
        // Messages without a "uri" data entry produce no notification.
        if (remoteMessage.data.containsKey("uri")) {
            val uri: String = remoteMessage.data["uri"].toString()
            val title: String = remoteMessage.data["title"].toString()

            bundle.putString("uri", uri)
            intent.putExtras(bundle)
            intent.putExtra("openPage", "detail")
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings an
            // existing MainActivity to the front and removes activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Because the request code differs per notification, the extras of earlier
            // notifications' intents are not overwritten, and FLAG_ONE_SHOT lets each intent fire
            // only once.
            val pendingIntent = PendingIntent.getActivity(
                this,
                id,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )

            if (pendingIntent != null) {
                val defaultSoundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder =
                    NotificationCompat.Builder(this, mChannelId)
                // On Lollipop and later the white small icon is used; older versions get the
                // launcher mipmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setSmallIcon(R.drawable.ic_white_launcher)
                } else {
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                }
                notificationBuilder.setLargeIcon(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.ic_launcher
                    )
                )
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setSound(defaultSoundUri)
                notificationBuilder.setContentIntent(pendingIntent)

                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        getString(R.string.default_notification_channel_id),
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)

                    // Replaces the channel id passed to the builder with the resource channel just
                    // created. The push title is used as that channel's name.
                    notificationBuilder.setChannelId(getString(R.string.default_notification_channel_id))
                }
                notificationManager.notify(
                    id /* ID of notification */,
                    notificationBuilder.build()
                )
                // The counter is saved only after posting, so it advances once per shown
                // notification.
                SharedPreferences.countNotif = id
            }
        }
    }

}
