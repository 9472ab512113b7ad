package com.rendazo.meizanyouxuan.ui.goods

import android.webkit.WebViewClient

/** Keeps links of the goods description inside its WebView instead of handing them to a browser. */
class WebClient : WebViewClient()
