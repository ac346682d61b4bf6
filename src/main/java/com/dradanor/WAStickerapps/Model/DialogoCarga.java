package com.dradanor.WAStickerapps.Model;

import android.app.Activity;
import android.view.View;

/**
 * Shows a loading view while the packs load; fin may be called from any thread.
 */
public class DialogoCarga {
    private final Activity activity;
    private final View vista;

    public DialogoCarga(Activity activity, View vista) {
        this.activity = activity;
        this.vista = vista;
    }

    public void cargar() {
        vista.setVisibility(View.VISIBLE);
    }

    public void fin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vista.setVisibility(View.GONE);
            }
        });
    }
}
