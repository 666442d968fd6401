/*
 * Runs the splash screen: onCreate inflates the layout, runs showEvent and logs a screen-open
 * event. showEvent reads event settings from SharedPreferences. It then shows either a scheduled
 * event (a bottom logo, a top image and an article-count message) or the default logo. Each branch
 * ends by posting a one-second delayed start of MainActivity and finishing this activity. When the
 * top image is requested, that delay starts only once Glide reports success or failure.
 */
package com.miterex.official.splashscreen

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.miterex.official.MainActivity
import com.miterex.official.R
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.SharedPreferences
import com.miterex.official.utils.Utils
import kotlinx.android.synthetic.main.activity_splashscreen.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SplashActivity : AppCompatActivity() {
    private val utils = Utils()
    /**
     * Created on first use, after the activity exists, since it takes the activity as its
     * argument.
     */
    private val logEvent: FirebaseLogEvent by lazy { FirebaseLogEvent(this) }

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)
        showEvent()
        logEvent.eventOpenScreen("Splash Screen","","")
    }

    @SuppressLint("SimpleDateFormat")
    private fun showEvent() {
        // The event screen is used only when all three top-splash settings are non-empty;
        // otherwise only the default logo is shown before navigating.
        if (SharedPreferences.topSplashStartDate?.isNotEmpty()!! && SharedPreferences.topSplashEndDate?.isNotEmpty()!! && SharedPreferences.topSplashImageUrl?.isNotEmpty()!!) {
            val now: Date = Date()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            event_layout.setBackgroundColor(resources.getColor(R.color.cardview_light_background))
            event_message.setTextColor(resources.getColor(R.color.colorPrimaryBlack))
            event_layout.visibility = View.VISIBLE
            default_logo.visibility = View.GONE
            // The message appears only when a start date for counting articles is stored, and it
            // combines countArticle with that date.
            if (SharedPreferences.dateCountArticle?.isNotEmpty()!!) {
                event_message.text =
                    "Terima kasih, Anda telah membaca ${SharedPreferences.countArticle} artikel kami sejak ${SharedPreferences.dateCountArticle}"
            } else {
                event_message.visibility = View.GONE
            }

            if (SharedPreferences.bottomSplashStartDate?.isNotEmpty()!! && SharedPreferences.bottomSplashEndDate?.isNotEmpty()!! && SharedPreferences.bottomSplashImageUrl?.isNotEmpty()!!) {
                // The bottom logo shows only inside its inclusive window, where start <= now and
                // end >= now; for example, a start equal to now compares as 0 and passes. Outside
                // the window event_logo keeps its layout default, and this image never affects
                // navigation.
                if (sdf.parse(SharedPreferences.bottomSplashStartDate)
                        ?.compareTo(now)!! <= 0 && sdf.parse(
                        SharedPreferences.bottomSplashEndDate
                    )
                        ?.compareTo(now)!! >= 0
                ) {
                    GlideApp.with(this)
                        .load(SharedPreferences.bottomSplashImageUrl)
                        .fitCenter()
                        .into(event_logo)
                }
            }
            // The top window uses the same inclusive check. If now is outside it, the event layout
            // stays visible but the top image is skipped and navigation is scheduled at once.
            if (sdf.parse(SharedPreferences.topSplashStartDate)?.compareTo(now)!! <= 0 && sdf.parse(
                    SharedPreferences.topSplashEndDate
                )
                    ?.compareTo(now)!! >= 0
            ) {
                // With no connection the image request is skipped and the else branch schedules
                // navigation directly.
                if (utils.isNetworkConnected(this)) {
                    GlideApp.with(this)
                        .load(SharedPreferences.topSplashImageUrl)
                        .fitCenter()
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Both callbacks wait one second after the load settles, so a
                                // loaded image stays on screen briefly before MainActivity opens.
                                Handler().postDelayed({
                                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                }, 1000)
                                // Returning false lets Glide go on to update event_image as it
                                // normally would.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                Handler().postDelayed({
                                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                }, 1000)

                                return false
                            }
                        })
                        .into(event_image)
                } else {
                    Handler().postDelayed({
                        val intent = Intent(this, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }, 1000)
                }

            } else {
                Handler().postDelayed({
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }, 1000)
            }

        } else {
            // With no event configured, the default logo is shown for one second before
            // MainActivity starts and this splash finishes.
            default_logo.visibility = View.VISIBLE
            Handler().postDelayed({
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }, 1000)
        }
    }


}
