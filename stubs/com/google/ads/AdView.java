// Stand-in for the ad SDK (com.google.ads), under the names that the app uses. An ad service is
// not rebuilt: no ad is ever served, and the view stays empty.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener listener = null;

    /**
     * The size and id are ignored; in the SDK they set the ad's size and the account the ad is
     * requested for.
     */
    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
    }

    /** Holds no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Loads an ad: none is served, and the listener is told so on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.showAddMobs();
                }
            }
        });
    }

    /** Sets the listener told when no ad is served. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
