/*
 * Robolectric tests of the Api calls: downloading a catalogue pack's tray and stickers, merging
 * votes into GlobalClass's single sticker per id, adding only new gifs, refusing a file name that
 * leaves its folder, and showing the internet error dialog. setUp calls Utilidades.nuevoArranque
 * before each test. Each Api call goes through Utilidades.enHilo, and its result comes out through
 * the resultado array because a lambda can't assign a local variable.
 */
package com.dradanor.WAStickerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.widget.TextView;

import com.dradanor.WAStickerapps.Api.Api;
import com.dradanor.WAStickerapps.Config.DataArchiver;
import com.dradanor.WAStickerapps.Config.GlobalClass;
import com.dradanor.WAStickerapps.Sticker.Sticker;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;
import com.dradanor.WAStickerapps.Vistas.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Object[] resultado = new Object[1];

    @Before
    public void setUp() throws Exception {
        Utilidades.nuevoArranque();
    }

    @Test
    public void fetchImagesPackDescargaLaBandejaYLosStickers() throws Exception {
        StickerPack catalogo = DataArchiver.readCatalogo(app).get(0);
        Utilidades.enHilo(() -> resultado[0] = Api.fetchImagesPack(app, catalogo));
        StickerPack pack = (StickerPack) resultado[0];

        // The first catalogue pack's tray must be saved as this file under files/stickers, and
        // trayImageUri must point to it.
        File bandeja = new File(app.getFilesDir(), "stickers/upload___category___tray_gatos.png");
        assertTrue(bandeja.isFile());
        assertEquals(Uri.fromFile(bandeja).toString(), pack.trayImageUri);
        // For this pack the expected totalSize is "3072", with three stickers, each saved as a
        // file.
        assertEquals("3072", pack.totalSize);
        assertEquals(3, pack.getStickers().size());
        for (Sticker sticker : pack.getStickers()) {
            assertTrue(new File(sticker.getUri().getPath()).isFile());
        }

        // Fetching a pack that is already prepared must return the same object.
        Utilidades.enHilo(() -> resultado[0] = Api.fetchImagesPack(app, pack));
        assertSame(pack, resultado[0]);
    }

    @Test
    public void losVotosSeFusionanEnElMismoSticker() throws Exception {
        Utilidades.enHilo(() -> Api.votoSticker(app, 1, 2));
        Sticker sticker = GlobalClass.getStickerId(2);
        assertNotNull(GlobalClass.getStickerId(1));
        int votos = sticker.getVotos();

        // After votoGif, lookup by id 2 must return the same object, with its votes up by 3.
        Utilidades.enHilo(() -> Api.votoGif(app, 3, 2));
        assertSame(sticker, GlobalClass.getStickerId(2));
        assertEquals(votos + 3, sticker.getVotos());
    }

    @Test
    public void fetchEmoticonosGifAgregaSoloLosGifsNuevos() throws Exception {
        Utilidades.enHilo(() -> Api.fetchEmoticonosGif(app));
        assertNotEquals(-1, GlobalClass.getpos_id_gif(101));
        // Polled with Utilidades.hasta, because the thumb may appear after fetchEmoticonosGif
        // returns.
        File thumb = new File(app.getFilesDir(), "thumbs/thumbs___risa.gif");
        assertTrue(Utilidades.hasta(thumb::isFile));

        // A known gif is neither added again nor downloaded again.
        thumb.delete();
        Utilidades.enHilo(() -> Api.fetchEmoticonosGif(app));
        // Waits about 500 ms so any download has time to run before the test checks that the
        // deleted thumb stayed gone.
        long fin = System.currentTimeMillis() + 500;
        Utilidades.hasta(() -> System.currentTimeMillis() > fin);
        assertFalse(thumb.exists());
    }

    @Test
    public void unNombreQueSaleDeSuCarpetaSeRechaza() throws Exception {
        // The server has this file (stickers/gato1.png); saved here it would land in files/, not files/stickers.
        Utilidades.enHilo(() -> resultado[0] = Api.downloadSticker(app, "../stickers___gato1.png"));
        assertNull(resultado[0]);
        assertFalse(new File(app.getFilesDir(), "stickers___gato1.png").exists());
    }

    @Test
    public void downloadGifGrandeSinArchivoMuestraElErrorDeInternet() throws Exception {
        // A real activity is needed because the error is shown as a dialog; the test reads that
        // dialog's message view.
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        Utilidades.enHilo(() -> resultado[0] = Api.downloadGifGrande(activity, "thumbs___nada.gif"));
        assertNull(resultado[0]);
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.internet_error), mensaje.getText().toString());
    }
}
