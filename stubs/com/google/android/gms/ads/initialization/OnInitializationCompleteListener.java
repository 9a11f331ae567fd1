// Stand-in for Google Mobile Ads' initialisation listener, which no registry serves.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /**
     * The real callback takes an InitializationStatus argument.
     */
    void onInitializationComplete();
}
