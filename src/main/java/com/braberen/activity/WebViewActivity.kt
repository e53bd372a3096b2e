package com.braberen.activity

import android.os.Bundle
import android.webkit.WebView
import com.braberen.R

/**
 * Shows the page in the extra "web_url" under the header in the extra "Header".
 */
class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Without the "Header" extra, the header is empty rather than null.
        setHeader(intent.getStringExtra("Header") ?: "")
        // Without the "web_url" extra, the WebView is asked to load an empty URL.
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("web_url") ?: "")
    }
}
