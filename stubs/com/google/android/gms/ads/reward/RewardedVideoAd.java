// Stand-in for the Google Mobile Ads rewarded video: fills at once on loadAd; show() opens it and
// the user closes it on the main looper's next turn. No network.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private boolean loaded;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the unit ID; the real ad loads asynchronously.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
