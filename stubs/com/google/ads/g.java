// Stand-in for the ad SDK (com.google.ads), under the names that the app uses. An ad service is
// not rebuilt: no ad is ever served.
package com.google.ads;

/** An ad size; b is the banner. */
public final class g {
    public static final g b = new g();

    private g() {
    }
}
