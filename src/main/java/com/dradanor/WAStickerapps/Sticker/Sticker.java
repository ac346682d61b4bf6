package com.dradanor.WAStickerapps.Sticker;

import android.net.Uri;

import java.util.List;

/**
 * One sticker: a server item (id, category, votes) or a sticker of a pack. The emojis and the three
 * flags of the constructor are taken as Api passes them; no job reads them.
 */
public class Sticker {
    private final int id;
    private final String imageFileName;
    private Uri uri;
    private final int catId;
    private final int animado;
    private int votos;

    public Sticker(int id, String imageFileName, Uri uri, List<String> emojis, boolean favorito, boolean descargado, int catId, boolean nuevo, int animado, int votos) {
        this.id = id;
        this.imageFileName = imageFileName;
        this.uri = uri;
        this.catId = catId;
        this.animado = animado;
        this.votos = votos;
    }

    public int getId() {
        return id;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getCatId() {
        return catId;
    }

    public int getAnimado() {
        return animado;
    }

    public int getVotos() {
        return votos;
    }

    public void setVotos(int votos) {
        this.votos = votos;
    }
}
