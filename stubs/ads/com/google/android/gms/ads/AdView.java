// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
// calls. It never has an ad, so nothing loads and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, whereas the SDK's AdView reports true while a request is still under way.
     */
    public boolean isLoading() {
        return false;
    }

    public void destroy() {
    }
}
