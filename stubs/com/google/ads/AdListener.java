// Stand-in for the ad SDK (com.google.ads), under the names that the app uses. An ad service is
// not rebuilt: no ad is ever served.
package com.google.ads;

/** Told when no ad can be shown, so that the app shows its own content instead. */
public interface AdListener {
    public void showAddMobs();
}
