/*
 * Stand-in for the X5 web kit's WebChromeClient (the X5 kit is not served here): a small working
 * replacement; WebView forwards the system client's progress to it.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
