// Stand-in for the ad SDK (com.google.ads), under the names that the app uses. An ad service is
// not rebuilt: no ad is ever served.
package com.google.ads;

import android.location.Location;

/** An ad request. */
public final class AdRequest {
    /** Sets the position that the ad is asked for; the stand-in keeps nothing. */
    public void setLocation(Location location) {
    }
}
