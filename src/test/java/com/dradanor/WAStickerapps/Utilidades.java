package com.dradanor.WAStickerapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradanor.WAStickerapps.Config.StickerBook;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ServidorStickers;

/**
 * Test helpers: the stub server, a StickerBook as on a fresh start, and waiting while the main
 * looper and its clock run (Volley, the list screen and layout passes deliver on it).
 */
public class Utilidades {

    public static void nuevoArranque() throws Exception {
        ServidorStickers.iniciar();
        Field cargado = StickerBook.class.getDeclaredField("cargado");
        cargado.setAccessible(true);
        cargado.setBoolean(null, false);
        StickerBook.getAllStickerPacks().clear();
    }

    public static boolean hasta(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.getAsBoolean()) return true;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < fin);
        return false;
    }

    public static void enHilo(Runnable tarea) throws InterruptedException {
        Thread hilo = new Thread(tarea);
        hilo.start();
        assertTrue(hasta(() -> !hilo.isAlive()));
    }
}
