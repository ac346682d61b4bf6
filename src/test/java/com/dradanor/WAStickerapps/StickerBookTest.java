/*
 * Tests StickerBook on its own: reading the catalogue on a first start, and reloading packs that
 * MainActivity saved when it paused. setUp resets StickerBook's static state and starts the local
 * server, so each test begins as a fresh start.
 */
package com.dradanor.WAStickerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradanor.WAStickerapps.Config.StickerBook;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerBookTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Utilidades.nuevoArranque();
    }

    @Test
    public void elPrimerArranqueLeeElCatalogo() {
        // With the loaded flag cleared, init reads the catalogue: two packs, Gatos then Perros,
        // and an empty mine list.
        StickerBook.init(app);
        List<StickerPack> packs = StickerBook.getOtroStickerPack();
        assertEquals(2, packs.size());
        assertEquals("Gatos", packs.get(0).name);
        assertEquals("Perros", packs.get(1).name);
        assertEquals(3, packs.get(1).getStickers().size());
        assertTrue(StickerBook.getMioStickerPack().isEmpty());
    }

    @Test
    public void losPacksGuardadosAlPausarVuelvenTrasReiniciar() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the activity has loaded, so the pack added next is not overwritten by a
        // later load.
        assertTrue(Utilidades.hasta(() -> controller.get().pack));
        StickerBook.addStickerPackExisting(new StickerPack("mio", "Mío", "0", "Yo", null, "", "", "", "", app, false, true), -1);
        StickerPack antes = StickerBook.getOtroStickerPack().get(0);
        // Pausing is what saves the packs, mine included.
        controller.pause();

        // This clears StickerBook's memory and loaded flag; the server is already running, so
        // iniciar returns at once. init must then rebuild the packs from what was saved.
        Utilidades.nuevoArranque();
        StickerBook.init(app);
        StickerPack despues = StickerBook.getStickerPackById(antes.identifier);
        // A different object with equal fields shows that the pack was rebuilt from saved data,
        // not kept in memory.
        assertNotSame(antes, despues);
        assertEquals(antes.trayImageUri, despues.trayImageUri);
        assertEquals(antes.totalSize, despues.totalSize);
        // This relies on the first pack having at least three stickers.
        assertEquals(antes.getStickers().get(2).getUri(), despues.getStickers().get(2).getUri());
        assertEquals("Mío", StickerBook.getMioStickerPack().get(0).name);
    }
}
