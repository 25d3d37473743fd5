package com.google.android.gms.ads.reward;

/**
 * Plain stand-in for Google Play services' RewardItem (not the real library): the reward of a
 * rewarded video, with no details.
 */
public final class RewardItem {
}
