/*
 * Stand-in for the ad service's banner view, whose SDK no registry here serves. It shows nothing
 * and loads no ad: loadAd tells the listener that loading failed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only failure is reported; the real banner calls onAdLoaded on success.
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
