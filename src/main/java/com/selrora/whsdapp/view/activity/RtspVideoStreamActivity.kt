/*
 * Shows a named camera's stream in a WebView that loads an rtsp.me embed page built from the
 * intent's camera link. Before loading, it fetches the user profile, caches its fields in
 * Preference and, when a phone is present, requests the mobi string. It loads the page only if
 * that chain succeeds and the device reports a connection; otherwise a dialog closes the screen.
 * While resumed, a Timer keeps refreshing the pin-code last-active time, and onDestroy cancels the
 * pending request.
 */
package com.selrora.whsdapp.view.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.selrora.whsdapp.R
import com.selrora.whsdapp.controller.network.NetworkManager
import com.selrora.whsdapp.controller.network.utils.NetworkUtils
import com.selrora.whsdapp.controller.preference.Preference
import com.selrora.whsdapp.model.SimpleDialogData
import com.selrora.whsdapp.model.network.Result
import com.selrora.whsdapp.view.dialog.DialogType
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener

import java.util.Timer

import kotlin.concurrent.schedule

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class RtspVideoStreamActivity : Activity() {

    companion object {
        const val CAMERA_LINK: String = "CAMERA_LINK"
        const val CAMERA_NAME: String = "CAMERA_NAME"

        /**
         * Builds an explicit intent from the caller's package name; a null cameraName makes the
         * toolbar title fall back to the app name.
         */
        @JvmStatic
        fun startVideo(cameraLink: String, cameraName: String?, context: Context) {
            val intent = Intent()
            intent.component = ComponentName(context.packageName, RtspVideoStreamActivity::class.java.name)
            intent.putExtra(CAMERA_LINK, cameraLink)
            intent.putExtra(CAMERA_NAME, cameraName)
            context.startActivity(intent)
        }
    }

    /**
     * Created in onResume and cancelled and nulled in onPause, so a timer runs only while the
     * screen is in the foreground.
     */
    private var timer: Timer? = null
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rtsp_video_stream)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbar_title = findViewById<TextView>(R.id.toolbar_title)
        val webView = findViewById<WebView>(R.id.webView)

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Uses the app name when the intent, its extras or the CAMERA_NAME extra is missing.
        toolbar_title.text = intent?.extras?.getString(CAMERA_NAME) ?: getString(R.string.app_name)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webSettings.domStorageEnabled = true
        // Setting any client, even an empty one, makes the WebView open navigations itself instead
        // of handing them to another app.
        webView.webViewClient = object : WebViewClient() {
        }

        // The page loads only after checkNetwork's success path, on the main thread.
        checkNetwork {
            webView.loadUrl(url)
        }
    }

    private val url: String
        get() = "https://rtsp.me/embed//${intent?.extras?.getString(CAMERA_LINK)}/"

    override fun onResume() {
        super.onResume()
        timer = Timer()
        // Runs immediately, then every interval minus 2000 ms; for example, 60000 gives a 58000 ms
        // period. The interval must exceed 2000 ms for the period to be positive.
        timer?.schedule(0L, Preference.getPinCodeInterval().toLong() - 2000L) {
            Preference.setPinCodeLastActiveMillis(System.currentTimeMillis())
        }
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null

        // Stamps the time once more on pause, so the value reflects the moment the user left.
        Preference.setPinCodeLastActiveMillis(System.currentTimeMillis())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unsubscribes any in-flight profile request, so its callbacks do not reach a destroyed
        // activity.
        compositeSubscription.clear()
    }

    /**
     * Only the first profile entry is cached. An empty list, null data or an empty phone emits
     * Result("") so the subscriber still runs once. The mobi string result itself is never read
     * here.
     */
    private fun checkNetwork(onSuccess: () -> Unit) {
        compositeSubscription.add(NetworkManager.getInstance().userProfile()
                .flatMap { result ->
                    result.data?.takeIf { !it.isEmpty() }?.let {
                        val userProfile = it.get(0)
                        Preference.setUserInitials(userProfile.initials)
                        Preference.setUserEmail(userProfile.email)
                        Preference.setUserLogin(userProfile.login)
                        Preference.setUserPhone(userProfile.phone)
                        if (userProfile.phone.length > 0) {
                            NetworkManager.getInstance().getMobiString(userProfile.phone)
                        } else {
                            Observable.just(Result(""))
                        }
                    } ?: Observable.just(Result(""))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Connectivity is checked after the response arrives, so even a successful
                    // request shows the error while NetworkUtils reports no internet.
                    if (NetworkUtils.isInternetDisable()) {
                        showError(getString(R.string.error_no_connection))
                    } else {
                        onSuccess.invoke()
                    }
                }, { showError(getString(R.string.error_no_connection)) })
        )
    }

    /**
     * Every dialog outcome (OK, cancel or item click) finishes the activity.
     */
    private fun showError(message: String) {
        DialogType.SIMPLE.showDialog(fragmentManager,
                object : IDialogCallbackListener<Void> {
                    override fun onOK(data: Void?) {
                        finish()
                    }

                    override fun onCancel(data: Void?) {
                        finish()
                    }

                    override fun onItemClick(data: Void?) {
                        finish()
                    }
                },
                SimpleDialogData(getString(R.string.error_dialog_title),
                        message,
                        getString(android.R.string.ok), null))
    }
}
