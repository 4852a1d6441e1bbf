/*
 * Base activity that hosts one full-screen WebView with JavaScript on and zoom off, scaled so a
 * 1320-pixel-wide page fits the screen width. Subclasses supply TAG and may override
 * shouldOverrideUrlLoad, which decides every navigation the page attempts. The activity registers
 * itself as PokerApp.currentActivity in onResume and clears that slot in onPause, updating paused
 * alongside. evaluateJavascript posts script to the WebView's queue.
 */
package com.evdania.anyplacepokeronline.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.view.WindowManager
import com.evdania.anyplacepokeronline.PokerApp

abstract class WebViewActivity : Activity() {

    lateinit var webView: WebView
    protected lateinit var relativeLayout: RelativeLayout
    open val TAG: String = "WebViewActivity"
    var paused: Boolean = false
        private set

    /**
     * Initial zoom in percent, found as the screen width over TARGET_PAGE_WIDTH times 100,
     * truncated. A 1080-pixel display gives 1080 / 1320 * 100 = 81.8, so the page starts at 81
     * percent.
     */
    private val scale: Int
        get() {
            val display =
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay
            return (display
                .width
                .toDouble() / TARGET_PAGE_WIDTH * 100.0).toInt()
        }
    protected lateinit var mPokerApp: PokerApp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPokerApp = applicationContext as PokerApp
        // The WebView is built from the application context and placed inside a RelativeLayout,
        // which becomes the content view.
        webView = WebView(applicationContext, null)
        webView.setBackgroundColor(Color.BLACK)
        val webSettings = webView.settings
        applyWebSettings(webSettings)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return this@WebViewActivity.shouldOverrideUrlLoad(view, url)
            }
        }

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0F
        )

        webView.layoutParams = params

        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        webView.setInitialScale(scale)
        relativeLayout = RelativeLayout(applicationContext, null)
        relativeLayout.addView(webView)
        setContentView(
            relativeLayout, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(false)
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "PAUSED()")
        paused = true
        clearReferences()
    }

    override fun onResume() {
        super.onResume()
        mPokerApp.currentActivity = this
        Log.d(TAG, "RESUMED()")
        paused = false

    }

    fun evaluateJavascript(code: String) {
        // Posting runs the script on the UI thread after any queued work. On KitKat and up the
        // code is wrapped in an immediately invoked function, so its local declarations stay out
        // of the page's global scope; older versions load it as a javascript URL.
        webView.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("(function(){$code})()",null)
            } else {
                webView.loadUrl("javascript:$code")
            }
        }
    }
    private fun clearReferences() {
        val currActivity = mPokerApp.currentActivity
        // The slot is cleared only if this activity still holds it, so an activity that registered
        // later is not unset.
        if (currActivity != null && currActivity == this) mPokerApp.currentActivity = null
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun applyWebSettings(webSettings: WebSettings): WebSettings {
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.loadWithOverviewMode = true

        return webSettings
    }

    /**
     * Returning true tells the WebView not to load the URL itself, so by default no navigation
     * happens unless a subclass handles it.
     */
    open fun shouldOverrideUrlLoad(view: WebView, url: String): Boolean {
        Log.d(TAG, "Should override loading of url: $url")
        return true
    }

    companion object {
        private const val TARGET_PAGE_WIDTH = 1320
    }
}
