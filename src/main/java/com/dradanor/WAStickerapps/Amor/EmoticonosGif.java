package com.dradanor.WAStickerapps.Amor;

import android.net.Uri;

/**
 * One gif of the server's gif listing (cat_id 8); uri is where its thumb is cached.
 */
public class EmoticonosGif {
    private final int id;
    private final String name;
    private final Uri uri;
    private final int votos;

    public EmoticonosGif(int id, String name, Uri uri, int votos) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.votos = votos;
    }

    public int getId() {
        return id;
    }
}
