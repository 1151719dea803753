/*
 * Page JavaScript calls this; the message is ignored and ChattyPage's rewarded video is requested.
 */
package com.raldania.live;

import android.webkit.JavascriptInterface;

public class MyJavaScriptInterface {
    @JavascriptInterface
    public void startRewardVideoAndroidFunction(String message) {
        ChattyPage.ShowRewardedVideo();
    }
}
