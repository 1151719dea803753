/*
 * Loading screen that checks for a network, shows a banner and waits eight seconds for an
 * interstitial ad, then moves on to the screen nextScreen names. OpenActivity is the single path.
 * With a network it starts both ad loads and posts one delayed runnable on mHandler; without one
 * it shows a blocking dialog whose retry button calls OpenActivity again. The runnable either
 * shows the loaded interstitial and sets showInterstitial, leaving the move to the ad's close
 * callback, or moves on at once. OneSignal is initialised after OpenActivity has started, each
 * time this screen is created.
 */
package com.raldania.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

public class ChattyLoadingScreen extends AppCompatActivity {

    boolean isNotConnected;
    /**
     * Set only once the interstitial is shown, so onAdClosed navigates only after an ad this
     * screen displayed.
     */
    boolean showInterstitial;

    InterstitialAd mInterstitialAd;
    /**
     * Built during construction on the main thread, so it posts to the main looper and the
     * runnable can start activities directly.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_loading_screen);

        OpenActivity();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    /** Back or rotation destroys the screen; its pending runnable is dropped with it. */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The screen this loading screen leads on to; ChattyLoadingScreen2 and 3 swap it. */
    Class<?> nextScreen(){
        return ChattyIndex.class;
    }

    void ShowDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.chattyNoNetworkTitle));
        builder.setMessage(this.getResources().getString(R.string.chattyNoNetworkMessage));

        // Not cancelable, so Back and outside taps cannot dismiss it; the user must pick one of
        // the two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton(this.getResources().getString(R.string.chattyNoNetworkButtonTryAgain), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OpenActivity();
            }
        });

        builder.setPositiveButton(this.getResources().getString(R.string.chattyNoNetworkButtonClose), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        builder.show();
    }

    /**
     * Returns true when there is no usable network: either no active network at all, or one whose
     * type is neither mobile nor Wi-Fi, so for example an Ethernet link counts as not connected. A
     * false result means the caller may proceed.
     */
    boolean checkNetwork(){
        boolean isNotConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if(activeNetworkInfo != null) {

            if(activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                isNotConnected = true;
            }
            else{
                isNotConnected = false;
            }
        }
        else{
            isNotConnected = true;
        }
        return isNotConnected;
    }

    void OpenActivity(){
        // Each call that passes this check builds a new interstitial and posts another delayed
        // runnable.
        if(checkNetwork() == false){

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.chattyInterstitialID));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    if(showInterstitial) {
                        Intent intentAd = new Intent(ChattyLoadingScreen.this, nextScreen());
                        startActivity(intentAd);
                        finish();
                    }
                }
            });

            // The wait is a fixed 8000 ms even if the ad loads sooner; an ad still loading at that
            // point is skipped and the screen moves on without it.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // The flag is set right after show; the close callback arrives later on
                        // the main thread, so it already sees true.
                        showInterstitial = true;
                    } else {
                        Intent intentAd = new Intent(ChattyLoadingScreen.this, nextScreen());
                        startActivity(intentAd);
                        // finish keeps this loading screen out of the back stack.
                        finish();}
                }
            }, 8000);
        }
        else{
            ShowDialog();
        }
    }
}
