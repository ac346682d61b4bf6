package com.dradanor.WAStickerapps.Config;

import android.content.Context;

import com.dradanor.WAStickerapps.StickerPack.StickerPack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All packs, the user's ("Mio") and the server's ("Otro"). The list is read by the screens while
 * MainActivity's loader replaces the packs it prepares, so it is copy-on-write.
 */
public class StickerBook {
    private static final List<StickerPack> stickerPacks = new CopyOnWriteArrayList<>();
    private static boolean cargado = false;

    /**
     * Loads once: the stored packs, or on a first start the bundled catalogue.
     */
    public static synchronized void init(Context context) {
        if (cargado) return;
        List<StickerPack> guardados = DataArchiver.readStickerBookJSON(context);
        stickerPacks.addAll(guardados != null ? guardados : DataArchiver.readCatalogo(context));
        cargado = true;
    }

    public static List<StickerPack> getAllStickerPacks() {
        return stickerPacks;
    }

    public static List<StickerPack> getMioStickerPack() {
        return filtrar(true);
    }

    public static List<StickerPack> getOtroStickerPack() {
        return filtrar(false);
    }

    private static List<StickerPack> filtrar(boolean mio) {
        List<StickerPack> lista = new ArrayList<>();
        for (StickerPack pack : stickerPacks) {
            if (pack.mio == mio) lista.add(pack);
        }
        return lista;
    }

    /**
     * i = -1 appends the pack; otherwise it replaces the pack at i.
     */
    public static void addStickerPackExisting(StickerPack stickerPack, int i) {
        if (i == -1) stickerPacks.add(stickerPack);
        else stickerPacks.set(i, stickerPack);
    }

    public static StickerPack getStickerPackById(String identifier) {
        for (StickerPack pack : stickerPacks) {
            if (pack.identifier.equals(identifier)) return pack;
        }
        return null;
    }
}
