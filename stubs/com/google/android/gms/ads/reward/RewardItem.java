// Stand-in for the Google Mobile Ads reward given to RewardedVideoAdListener.onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
