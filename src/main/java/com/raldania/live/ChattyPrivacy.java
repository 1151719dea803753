/*
 * Shows a bundled privacy page in Turkish or English under a banner ad and hands every link the
 * page follows to an outside app. JavaScript stays at the WebView default, which is off.
 */
package com.raldania.live;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class ChattyPrivacy extends AppCompatActivity {

    WebView webView;

    String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_privacy);

        // Only the language code "tr" selects the Turkish page; every other locale gets English.
        lang = Locale.getDefault().getLanguage();
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new CustomWebviewClient());

        if(lang.equals("tr")) {
            this.webView.loadUrl("file:///android_asset/chatty-html/chatty-privacy-tr.html");
        }else{
            this.webView.loadUrl("file:///android_asset/chatty-html/chatty-privacy-en.html");
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Every link the page tries to follow is handed to an external app, if one handles it, instead
     * of loading here.
     */
    class CustomWebviewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Intent open = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            try {
                startActivity(open);
            } catch (ActivityNotFoundException e) {
                // No app handles this link, so the page stays as it is.
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, then closes the screen, returning to
        // whichever screen opened it, such as ChattyIndex.
        if(webView.canGoBack() == true){
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
}
