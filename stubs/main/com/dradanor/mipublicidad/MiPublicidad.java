/*
 * Stand-in for the maker's ad library com.dradanor.mipublicidad (not served by any registry):
 * it shows no ad and only logs the call.
 */
package com.dradanor.mipublicidad;

import android.app.Activity;
import android.util.Log;

public class MiPublicidad {
    public static void verInterstitialAd(Activity activity) {
        Log.i("MiPublicidad", "verInterstitialAd: no ads in this build");
    }
}
