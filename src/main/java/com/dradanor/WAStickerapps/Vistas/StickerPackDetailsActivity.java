/*
 * Shows one pack's tray image, name, author and every sticker image, found in StickerBook by the
 * identifier in the extra "sticker_pack". The optional extras show_up_button and isNewlyCreated
 * turn on the up arrow and a creation toast.
 */
package com.dradanor.WAStickerapps.Vistas;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradanor.WAStickerapps.Config.StickerBook;
import com.dradanor.WAStickerapps.R;
import com.dradanor.WAStickerapps.Sticker.Sticker;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;

/**
 * One pack, found by the identifier in the extra "sticker_pack", with all its stickers.
 */
public class StickerPackDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        if (getIntent().getBooleanExtra("isNewlyCreated", false)) {
            Toast.makeText(this, R.string.pack_creado, Toast.LENGTH_SHORT).show();
        }

        // init loads only once per process, so this costs nothing after MainActivity's loader has
        // run, and it fills the book when this screen is the first to need it; if the loader is
        // still in init, this waits for it.
        StickerBook.init(this);
        StickerPack pack = StickerBook.getStickerPackById(getIntent().getStringExtra("sticker_pack"));
        ((ImageView) findViewById(R.id.tray_image)).setImageURI(TextUtils.isEmpty(pack.trayImageUri) ? null : Uri.parse(pack.trayImageUri));
        ((TextView) findViewById(R.id.pack_name)).setText(pack.name);
        ((TextView) findViewById(R.id.author)).setText(pack.publisher);
        LinearLayout stickerList = findViewById(R.id.sticker_list);
        // Each sticker becomes an ImageView, added in pack order.
        for (Sticker sticker : pack.getStickers()) {
            ImageView imagen = new ImageView(this);
            imagen.setImageURI(sticker.getUri());
            stickerList.addView(imagen);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
