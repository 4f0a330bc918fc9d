// Stand-in for the ad SDK (com.google.ads), under the names that the app uses. An ad service is
// not rebuilt: no ad is ever served.
package com.google.ads;

/** An ad size. */
public final class AdSize {
    /**
     * Holds no width or height, unlike the SDK's BANNER, which is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
