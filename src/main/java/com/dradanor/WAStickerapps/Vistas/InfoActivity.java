/*
 * Shows the information layout, with an up arrow in the action bar.
 */
package com.dradanor.WAStickerapps.Vistas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradanor.WAStickerapps.R;

/**
 * The app's information text.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The up arrow finishes this screen, going back to the activity that started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
