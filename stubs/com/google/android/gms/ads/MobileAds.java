// Stand-in for Google Mobile Ads' MobileAds, which no registry serves: initialising reaches no
// server and reports completion at once.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Runs at once, passing no status, unlike the real SDK.
        listener.onInitializationComplete();
    }
}
