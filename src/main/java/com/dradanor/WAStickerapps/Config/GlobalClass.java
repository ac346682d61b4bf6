/*
 * Holds process-wide lists of server stickers and gifs, where adding keeps the first object seen
 * for an id, so later lookups by that id return the same object. The list methods that synchronize
 * do so on the class, so checking for an id and adding happen as one step. Lookups scan the list
 * from the start, so their cost grows with its size. It also shows one-button dialogs, the help
 * dialog on the MainActivity given at construction.
 */
package com.dradanor.WAStickerapps.Config;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dradanor.WAStickerapps.Amor.EmoticonosGif;
import com.dradanor.WAStickerapps.MainActivity;
import com.dradanor.WAStickerapps.R;
import com.dradanor.WAStickerapps.Sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The server stickers and gifs known while the process lives, one object per id, and the app's
 * simple dialogs.
 */
public class GlobalClass {
    private static final List<Sticker> stickers = new ArrayList<>();
    private static final List<EmoticonosGif> emoticonosGifs = new ArrayList<>();
    private final MainActivity mainActivity;

    public GlobalClass(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * A sticker whose id is already stored is dropped, not merged: with id 2 stored, adding
     * another id-2 sticker keeps the old object.
     */
    public static synchronized void addListStickerExisting(List<Sticker> lista) {
        for (Sticker sticker : lista) {
            if (getpos_id(sticker.getId()) == -1) stickers.add(sticker);
        }
    }

    public static synchronized Sticker getStickerId(int id) {
        int pos = getpos_id(id);
        return pos == -1 ? null : stickers.get(pos);
    }

    /**
     * Returns the index of the first sticker with that id, or -1; getStickerId maps -1 to null.
     */
    public static synchronized int getpos_id(int id) {
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).getId() == id) return i;
        }
        return -1;
    }

    public static List<Sticker> getStickers() {
        return stickers;
    }

    public static synchronized void addListEmoticonosGifExisting(List<EmoticonosGif> lista) {
        for (EmoticonosGif gif : lista) {
            if (getpos_id_gif(gif.getId()) == -1) emoticonosGifs.add(gif);
        }
    }

    public static synchronized int getpos_id_gif(int id) {
        for (int i = 0; i < emoticonosGifs.size(); i++) {
            if (emoticonosGifs.get(i).getId() == id) return i;
        }
        return -1;
    }

    public static void dialogoUnico(Activity activity, String mensaje) {
        new AlertDialog.Builder(activity)
                .setMessage(mensaje)
                .setPositiveButton("Ok", null)
                .show();
    }

    public void ayuda() {
        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.ayuda_titulo)
                .setMessage(R.string.ayuda)
                .setPositiveButton("Ok", null)
                .show();
    }
}
