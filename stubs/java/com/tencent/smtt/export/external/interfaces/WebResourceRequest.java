/*
 * Stand-in for the X5 web kit's WebResourceRequest (the X5 kit is not served here): a plain
 * stand-in, the parameter type of WebViewClient.onReceivedError; the app reads whether it is the
 * page's own request.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {

    boolean isForMainFrame();
}
