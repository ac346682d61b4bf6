/*
 * Asks WhatsApp's content provider whether it has a pack. It returns false when WhatsApp isn't
 * installed, when the query gives no cursor, or when the first row's result column isn't 1.
 */
package com.dradanor.WAStickerapps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp whether it already has a pack.
 */
public class WhitelistCheck {
    private static final String AUTHORITY = "com.imagenesytonos.emoticonos.stickercontentprovider";

    public static boolean isWhitelisted(Context context, String identifier) {
        // Checking the package first avoids querying a provider that isn't there.
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content").authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        // The query URI carries the authority and the pack identifier as query parameters.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return false;
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } finally {
            // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws
            // for a missing column.
            cursor.close();
        }
    }
}
