// Stand-in for the AdMob SDK (com.google.android.gms.ads.reward); only passed around, no member is called.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
