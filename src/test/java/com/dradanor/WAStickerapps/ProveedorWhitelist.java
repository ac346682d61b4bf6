/*
 * Answers queries with a one-column cursor whose single "result" row is 1 only when the uri names
 * identifier "1" under the app's sticker authority, and 0 otherwise; insert, update, delete and
 * getType do nothing.
 */
package com.dradanor.WAStickerapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stands in for WhatsApp's whitelist provider in the tests: only pack "1" is added.
 */
public class ProveedorWhitelist extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded, so Robolectric can register it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        // A missing identifier or authority parameter makes getQueryParameter return null, which
        // the equals calls treat as no match.
        boolean agregado = "1".equals(uri.getQueryParameter("identifier"))
                && "com.imagenesytonos.emoticonos.stickercontentprovider".equals(uri.getQueryParameter("authority"));
        cursor.addRow(new Object[]{agregado ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
