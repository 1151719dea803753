/*
 * Main content screen: a WebView shows a bundled HTML page in Turkish or English, with JavaScript
 * on and MyJavaScriptInterface bound as "Android" so the page can ask for a rewarded video.
 * onCreate stores this activity, the ad instance and the ad unit ID in static fields, which the
 * static ShowRewardedVideo reads, so that method works only after an instance has been created. A
 * rate dialog like ChattyIndex's appears once, on the first creation recorded in this activity's
 * own preferences. Links starting with "market" or "tel" go to other apps, all others load in the
 * same WebView, and Back walks its history first.
 */
package com.raldania.live;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Locale;

@SuppressWarnings("ALL")
public class ChattyPage extends AppCompatActivity implements RewardedVideoAdListener {

    WebView webView;

    String lang;

    /**
     * Overwritten by each new instance, so ShowRewardedVideo always targets the most recently
     * created ChattyPage.
     */
    static ChattyPage ChattyPageAction;
    static RewardedVideoAd mRewardedVideoAd;
    static String ChattyRewardedVideoAdID;

    SharedPreferences ChattySharedPreferences;
    SharedPreferences.Editor ChattyEditor;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_page);

        this.ChattySharedPreferences = getPreferences(MODE_PRIVATE);
        ChattyEditor = ChattySharedPreferences.edit();

        ChattyPageAction = this;

        // getLanguage returns a lowercase code, so any language other than "tr" gets the English
        // page.
        lang = Locale.getDefault().getLanguage();

        webView = findViewById(R.id.webViewPage);
        // Registered before the first loadUrl, so the object is present when the page's scripts
        // run.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "Android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebviewClient());
        if(lang.equals("tr")) {
            webView.loadUrl("file:///android_asset/chatty-html/chatty-index-tr.html");
        }else{
            webView.loadUrl("file:///android_asset/chatty-html/chatty-index-en.html");
        }

        ChattyRewardedVideoAdID = getResources().getString(R.string.chattyRewardedID);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The first rewarded video starts loading here, so it may already be ready when page
        // script first asks for one.
        mRewardedVideoAd.loadAd(getResources().getString(R.string.chattyRewardedID), new AdRequest.Builder().build());

        // "firstTime" becomes 1 right after the dialog is shown, whichever button is chosen or
        // none, so it never shows again while this activity's stored data remains.
        if(ChattySharedPreferences.getInt("firstTime",0) == 0) {
            ShowRateDialog();
            ChattyEditor.putInt("firstTime",1);
            ChattyEditor.commit();
        }
    }

    void ShowRateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater factory = getLayoutInflater();
        builder.setTitle(this.getResources().getString(R.string.chattyDialogTitle));
        builder.setMessage(this.getResources().getString(R.string.chattyDialogMessage));

        final View view = factory.inflate(R.layout.activity_chatty_rate_dialog, null);

        builder.setView(view);

        builder.setPositiveButton(this.getResources().getString(R.string.chattyDialogPossitiveButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // These keys live in ChattyPage's own preferences file, so rating here does not
                // stop ChattyIndex's dialog.
                ChattyEditor.putInt("showed",1);
                ChattyEditor.commit();

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(getResources().getString(R.string.chattyMarketID)));
                startActivity(myIntent);
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.chattyDialogNegativeButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Same rule as in ChattyIndex: count 2 or more resets to 0, below 2 it rises by
                // one.
                if (ChattySharedPreferences.getInt("count", 0) >= 2) {
                    ChattyEditor.putInt("count", 0);
                    ChattyEditor.commit();
                }
                else {
                    ChattyEditor.putInt("count", ChattySharedPreferences.getInt("count", 0) + 1);
                    ChattyEditor.commit();
                }
            }
        });

        builder.setNeutralButton(this.getResources().getString(R.string.chattyDialogLaterButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ChattySharedPreferences.getInt("count", 0) >= 2) {
                    ChattyEditor.putInt("count", 0);
                    ChattyEditor.commit();
                }
                else {
                    ChattyEditor.putInt("count", ChattySharedPreferences.getInt("count", 0) + 1);
                    ChattyEditor.commit();
                }
            }
        });
        builder.show();
    }

    class CustomWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Matching is by prefix only, so any URL starting with these letters, such as a
            // market: link or a tel: number, leaves the WebView.
            if (url.startsWith("market")) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(open);
                return true;
            }

            if (url.startsWith("tel")) {
                Intent open = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(open);
                return true;
            }

            // Loading here and returning true keeps navigation in this WebView instead of handing
            // it to a browser.
            webView.loadUrl(url);

            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened in the WebView before it closes the activity.
        if(webView.canGoBack() == true){
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * These callbacks are empty, so no reward is recorded and nothing reloads after a video;
     * loading again happens only inside ShowRewardedVideo.
     */
    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    public static void ShowRewardedVideo(){
        // JavaScript interface calls arrive on a WebView background thread, while the ad must be
        // shown from the UI thread.
        ChattyPageAction.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
                else{
                    // When the video is not ready, the call only starts a load and shows nothing,
                    // so the page must call again later. A shown video is no longer loaded, so the
                    // next call loads and the one after it shows.
                    mRewardedVideoAd.loadAd(ChattyRewardedVideoAdID, new AdRequest.Builder().build());
                }
            }
        });
    }
}
