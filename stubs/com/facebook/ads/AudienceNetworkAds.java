// Stand-in for the ad SDK, which no registry here serves: there is no ad network behind it.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /** There is no network to set up. */
    public static void initialize(Context context) {
    }
}
