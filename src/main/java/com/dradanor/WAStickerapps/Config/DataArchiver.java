/*
 * Turns sticker packs into one JSON array in a private app file and parses them back. The same
 * parser also reads the bundled catalogue asset. A second, independent part stores two boolean
 * view flags. writeStickerBookJSON builds the whole array in memory before it opens the file, so a
 * JSON error leaves the stored file as it was. The two readers fail differently: the stored file
 * gives null, while the catalogue gives an empty list. The adapter reads the flags on every bind.
 */
package com.dradanor.WAStickerapps.Config;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.dradanor.WAStickerapps.Sticker.Sticker;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the packs as a JSON file in the app's files, and the two view flags in SharedPreferences.
 * The bundled catalogue (assets/contents.json) has the same JSON form.
 */
public class DataArchiver {
    private static final String TAG = "DataArchiver";
    /**
     * Both the writer and readStickerBookJSON resolve this name against getFilesDir(), so they
     * must keep using the same constant.
     */
    private static final String ARCHIVO = "stickerbook.json";

    public static void writeStickerBookJSON(List<StickerPack> stickerPacks, Context context) {
        try {
            JSONArray packs = new JSONArray();
            for (StickerPack pack : stickerPacks) {
                JSONArray stickers = new JSONArray();
                for (Sticker sticker : pack.getStickers()) {
                    // A null uri is passed to put, which drops the key. leer then reads it through
                    // optString as "" and turns that back into a null Uri, so an absent uri
                    // round-trips.
                    stickers.put(new JSONObject()
                            .put("id", sticker.getId())
                            .put("imageFileName", sticker.getImageFileName())
                            .put("uri", sticker.getUri() != null ? sticker.getUri().toString() : null)
                            .put("catId", sticker.getCatId())
                            .put("animado", sticker.getAnimado())
                            .put("votos", sticker.getVotos()));
                }
                // As with the stickers, any null string here drops its key. Reading it back gives
                // "" rather than null, because leer uses optString.
                packs.put(new JSONObject()
                        .put("identifier", pack.identifier)
                        .put("name", pack.name)
                        .put("publisher", pack.publisher)
                        .put("descargas", pack.descargas)
                        .put("totalSize", pack.totalSize)
                        .put("trayImageUri", pack.trayImageUri)
                        .put("tray_image_file", pack.tray_image_file)
                        .put("publisherEmail", pack.publisherEmail)
                        .put("publisherWebsite", pack.publisherWebsite)
                        .put("privacyPolicyWebsite", pack.privacyPolicyWebsite)
                        .put("licenseAgreementWebsite", pack.licenseAgreementWebsite)
                        .put("animatedStickerPack", pack.animatedStickerPack)
                        .put("mio", pack.mio)
                        .put("defaultPack", pack.defaultPack)
                        .put("stickers", stickers));
            }
            // The file is opened only after every pack has been serialized, and try-with-resources
            // closes it even if the write fails.
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), ARCHIVO))) {
                // It is encoded as UTF-8 to match the decoding in leer.
                out.write(packs.toString().getBytes("UTF-8"));
            }
        } catch (IOException | JSONException e) {
            // Failures are only logged, so callers get no sign that nothing was saved.
            Log.e(TAG, "writeStickerBookJSON Error: " + e.getMessage());
        }
    }

    /**
     * The stored packs, or null when none were stored yet.
     */
    public static List<StickerPack> readStickerBookJSON(Context context) {
        File archivo = new File(context.getFilesDir(), ARCHIVO);
        // A missing file gives null, which callers can tell apart from a stored empty array; that
        // gives an empty list.
        if (!archivo.exists()) return null;
        try {
            // leer takes ownership of the stream and closes it.
            return leer(new FileInputStream(archivo));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "readStickerBookJSON Error: " + e.getMessage());
            return null;
        }
    }

    /**
     * The catalogue asset is parsed with the same rules as the stored file. Any failure falls back
     * to an empty list, never null.
     */
    public static List<StickerPack> readCatalogo(Context context) {
        try {
            return leer(context.getAssets().open("contents.json"));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "readCatalogo Error: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Reads the whole stream into memory and then expects a top-level JSON array. The keys
     * identifier, name, stickers and imageFileName are required: if one is missing, getString or
     * getJSONArray throws and the whole read fails. Every other key is optional and defaults to
     * "", false or 0.
     */
    private static List<StickerPack> leer(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream entrada = in) {
            // Copies the stream in 8 KB chunks until read returns -1 at the end.
            for (int n; (n = entrada.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        JSONArray packs = new JSONArray(bytes.toString("UTF-8"));
        List<StickerPack> lista = new ArrayList<>();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject o = packs.getJSONObject(i);
            StickerPack pack = new StickerPack(o.getString("identifier"), o.optString("descargas"), o.getString("name"), o.optString("publisher"), o.optString("tray_image_file"), null, o.optString("publisherEmail"), o.optString("publisherWebsite"), o.optString("privacyPolicyWebsite"), o.optString("licenseAgreementWebsite"), o.optBoolean("animatedStickerPack"));
            // trayImageUri and totalSize are set after construction; when absent they become "",
            // which the adapter treats as "no image" and "no size".
            pack.trayImageUri = o.optString("trayImageUri");
            pack.totalSize = o.optString("totalSize");
            pack.mio = o.optBoolean("mio");
            pack.defaultPack = o.optBoolean("defaultPack");
            // Each pack's sticker list is rebuilt from scratch and replaces whatever the
            // constructor set.
            JSONArray stickers = o.getJSONArray("stickers");
            List<Sticker> listaStickers = new ArrayList<>();
            for (int j = 0; j < stickers.length(); j++) {
                JSONObject s = stickers.getJSONObject(j);
                String uri = s.optString("uri");
                // An empty or absent uri becomes a null Uri. The list and the false arguments are
                // fresh values, not taken from the JSON.
                listaStickers.add(new Sticker(s.optInt("id"), s.getString("imageFileName"), uri.isEmpty() ? null : Uri.parse(uri), new ArrayList<String>(), false, false, s.optInt("catId"), false, s.optInt("animado"), s.optInt("votos")));
            }
            pack.setStickers(listaStickers);
            lista.add(pack);
        }
        return lista;
    }

    public static boolean readVistaPack_mios(Context context) {
        // This flag is false until writeVistaPack_mios has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vistaPack_mios", false);
    }

    public static boolean readVistaPack_otros(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vistaPack_otros", false);
    }

    public static void writeVistaPack_mios(boolean vista, Context context) {
        // apply() persists in the background, but later reads from the same preferences see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("vistaPack_mios", vista).apply();
    }

    public static void writeVistaPack_otros(boolean vista, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("vistaPack_otros", vista).apply();
    }
}
