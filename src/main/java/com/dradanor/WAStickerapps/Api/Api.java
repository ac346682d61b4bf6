/*
 * Fetches sticker and GIF metadata from a fixed HTTP server with Volley and downloads the
 * referenced images into subdirectories of the app's files directory. Every network call goes
 * through one lazily created shared RequestQueue and blocks on a RequestFuture. Callers must
 * therefore run these methods off the main thread, because Volley delivers results on the main
 * thread and future.get() waits for that delivery. JSON responses are parsed into Sticker or
 * EmoticonosGif objects and merged with the lists GlobalClass holds. Their image files are fetched
 * by downloadSticker or downloadGif, which reuse a cached copy when one exists and otherwise
 * download and save the file.
 */
package com.dradanor.WAStickerapps.Api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.dradanor.WAStickerapps.Amor.EmoticonosGif;
import com.dradanor.WAStickerapps.Config.GlobalClass;
import com.dradanor.WAStickerapps.R;
import com.dradanor.WAStickerapps.Sticker.Sticker;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {
    /**
     * Shared by every request in this class. It is volatile so that the double-checked creation in
     * getQueue shows a fully built queue to other threads.
     */
    private static volatile RequestQueue sQueue;

    private static RequestQueue getQueue(Context context){
        if (sQueue == null) {
            synchronized (Api.class) {
                if (sQueue == null) { // se repite para evitar race condition
                    // The application context is kept rather than the caller's, so the long-lived
                    // queue does not hold on to an Activity.
                    sQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return sQueue;
    }
    /**
     * Completes a pack in two steps: it fills in the tray image and then the sticker files,
     * downloading whatever is missing. Any exception is logged, and the method returns whichever
     * pack object was assigned last, so the caller always gets a pack back.
     */
    public static StickerPack fetchImagesPack(Context context,StickerPack stickerPack) {
        Log.v("Api", "fetchStickerPack");
        try {
            // This may return a new StickerPack object, so the stickers must be read from the
            // returned pack, not from the argument.
            stickerPack =  downloadImagePack(context,stickerPack);
            List<Sticker> stickers = downloadImageSticker(context,stickerPack.getStickers());
            Log.v("Api", "fetchStickerPack pack: " + stickerPack.getName());
            // A null sticker list is replaced with an empty list, so the caller never receives a
            // null list here.
            stickerPack.setStickers(stickers != null ? stickers : new ArrayList<Sticker>());
        } catch (Exception e) {
            Log.e("Api", "fetchStickerPack Error: " + e.getMessage());
            e.printStackTrace();
        }
        return stickerPack;
    }
    private static StickerPack downloadImagePack(Context context,StickerPack stickerPack) {
        // A non-empty trayImageUri is taken to mean the pack was already built, so the original
        // object is returned unchanged and nothing is downloaded.
        if (!TextUtils.isEmpty(stickerPack.trayImageUri)) {
            return stickerPack;
        }
        String name = stickerPack.name;
        String category = stickerPack.descargas;
        String size = stickerPack.totalSize;
        // The local name encodes the server path, for example tray_image_file "t.png" gives
        // "upload___category___t.png", which is fetched from "upload/category/t.png".
        String trayImageUri = "upload___category___"+stickerPack.tray_image_file;
        downloadSticker(context,trayImageUri);
        // The tray Uri points at files/stickers/<name>, the same place downloadSticker saves to.
        // It is set even if the download above failed and returned null.
        StickerPack mstickerPack = new StickerPack(stickerPack.getIdentifier(),category, name, "ExamplePublisher", trayImageUri, Uri.fromFile(new File(context.getApplicationContext().getFilesDir() + "/stickers/" + trayImageUri)), stickerPack.publisherEmail, stickerPack.publisherWebsite,"","",stickerPack.animatedStickerPack);
        mstickerPack.setStickers(stickerPack.getStickers());
        if (!TextUtils.isEmpty(size)){
            // Multiplies the size field by 1024, for example "12" becomes "12288". A non-numeric
            // value makes parseInt throw, and that exception reaches the catch in fetchImagesPack.
            long number = Integer.parseInt(size) * 1024;
            mstickerPack.setTotalSize(""+ number);
        }

        return mstickerPack;
    }

    private static List<Sticker> downloadImageSticker(Context context,List<Sticker> stickers) {
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            // Only stickers without a Uri are downloaded, so a second pass over the same list does
            // no network work.
            if (sticker.getUri() == null) {
                String name = "stickers___" + sticker.getImageFileName();
                String path = context.getFilesDir() + "/stickers/" + name;
                downloadSticker(context,name);
                // The Uri is set whether or not the download succeeded, so it can point at a file
                // that does not exist.
                sticker.setUri(Uri.fromFile(new File(path)));
            }

        }
            return stickers;
    }

    /**
     * Sends inc and id as query parameters and treats the reply as a sticker listing. The listing
     * is merged into GlobalClass exactly as in votoSticker and votodescargas.
     */
    public static void votoGif(final Context context, final int inc, final int id) {
        Uri uri = Uri.parse("http://stickers.example/actualizar-votos.php").buildUpon()
                .appendQueryParameter("inc", inc+"")
                .appendQueryParameter("id", id+"")
                .build();
        String url = uri.toString();
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
        future.setRequest(jsonObjectRequest);
        try {
            RequestQueue queue = getQueue(context);
            queue.add(jsonObjectRequest);
            // Blocks until Volley delivers the response or an error. A network or HTTP error
            // arrives here wrapped in an ExecutionException.
            JSONObject response = future.get();
            // Any new sticker in the reply has its image download started on a separate thread, so
            // this call can return before those files exist.
            GlobalClass.addListStickerExisting(parseStickers(context, response));
        }
        catch (InterruptedException e) {

        }
        catch (ExecutionException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        } catch (JSONException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        }
    }

    /**
     * Same blocking request-then-merge sequence as votoGif, but with the vto and cid parameters
     * sent to a different endpoint.
     */
    public static void votoSticker(final Context context, final int vto, final int cid) {
        Uri uri = Uri.parse("http://stickers.example/votos.php").buildUpon()
                .appendQueryParameter("vto", vto+"")
                .appendQueryParameter("cid", cid+"")
                .build();
        String url = uri.toString();
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
        future.setRequest(jsonObjectRequest);
        try {
            RequestQueue queue = getQueue(context);
            queue.add(jsonObjectRequest);
            JSONObject response = future.get();
            GlobalClass.addListStickerExisting(parseStickers(context, response));
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        } catch (JSONException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        }
    }

    /**
     * Sends only the cid value. The cid is passed through appendQueryParameter, which encodes it.
     */
    public static void votodescargas(final Context context, final String cid) {
        Uri uri = Uri.parse("http://stickers.example/descargas.php").buildUpon()
                .appendQueryParameter("cid", cid)
                .build();
        String url = uri.toString();
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
        future.setRequest(jsonObjectRequest);
        try {
            RequestQueue queue = getQueue(context);
            queue.add(jsonObjectRequest);
            JSONObject response = future.get();
            GlobalClass.addListStickerExisting(parseStickers(context, response));
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        } catch (JSONException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        }
    }

    /**
     * Reads the "MaterialWallpaper" array. getJSONArray throws a JSONException when that key is
     * missing, and the callers log it.
     */
    private static List<Sticker> parseStickers(Context context, JSONObject response) throws JSONException {
        JSONArray items = response.getJSONArray("MaterialWallpaper");
        List<Sticker> stickers = new ArrayList<>();
        if (items != null) {

            for (int i = 0; i < items.length(); i++) {

                JSONObject obj = items.getJSONObject(i);
                String name = "stickers___" + obj.getString("image");
                // Starts a download only for ids GlobalClass does not yet know. The download runs
                // on its own thread, because downloadSticker blocks and this loop must keep going.
                if (GlobalClass.getStickerId(obj.getInt("id")) == null) {
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadSticker(context, name);
                            }
                        }).start();
                    } catch (OutOfMemoryError e) {
                    }
                }

                String path = context.getFilesDir() + "/stickers/" + name;
                // getpos_id returns -1 for an unknown id. In that case a new Sticker is built from
                // id, cat_id, animado and votos.
                int pos = GlobalClass.getpos_id(obj.getInt("id"));
                if (pos == -1) {
                    stickers.add(new Sticker(obj.getInt("id"), name, Uri.fromFile(new File(path)), new ArrayList<String>(), false, false, obj.getInt("cat_id"), false,obj.getInt("animado"),obj.getInt("votos")));
                } else {
                    // A known sticker is not rebuilt. Its vote count is refreshed in place and the
                    // same shared object is returned, so the new count shows everywhere it is
                    // already referenced.
                    GlobalClass.getStickers().get(pos).setVotos(obj.getInt("votos"));
                    stickers.add(GlobalClass.getStickers().get(pos));
                }

            }
        }

        return stickers;
    }

    public static File downloadSticker(final Context context, String fileName) {
        // A cached file is reused without checking its age or content, so a file already on disk
        // is never downloaded again.
        File cacheFile = getCachedFile(context, "stickers", fileName);
        if (cacheFile == null) {
            String baseUrl = "http://stickers.example/";
            // In the local name "___" stands for "/" in the server path, e.g. "stickers___a.webp"
            // maps to "stickers/a.webp", while the cached copy keeps the flat name in a single
            // directory. Each segment is encoded, the "/" between them is kept.
            Uri uri = Uri.parse(baseUrl).buildUpon().appendEncodedPath(Uri.encode(fileName.replace("___","/"), "/")).build();
            String url = uri.toString();
            RequestFuture<byte[]> future = RequestFuture.newFuture();
            InputStreamVolleyRequest inputStreamVolleyRequest = new InputStreamVolleyRequest(Request.Method.GET, url, future, future, null);
            future.setRequest(inputStreamVolleyRequest);
            try {
                RequestQueue requestQueue = getQueue(context);
                requestQueue.add(inputStreamVolleyRequest);
                // Blocks the calling thread. On an interrupt or network failure nothing is written
                // and the method returns null.
                byte[] bytes = future.get();
                cacheFile = saveFileToCache(context, "stickers", fileName, bytes);
            }
            catch (InterruptedException e) {
            }
            catch (ExecutionException e) {
            }
            catch (IOException e) {
                Log.i("Api", "Error writing file " + fileName);
            }
        }
        // The result is null when the download or the save failed, so callers must allow for a
        // null return.
        return cacheFile;
    }

    private static File getDataDir(Context context, String type) {
        File dir = new File(context.getFilesDir(), type);
        // The directory is created on demand, so every cache lookup and save can assume it exists.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Compares canonical paths so that the resolved file always stays inside dir. For example,
     * "../x" resolves outside the directory and throws instead of returning a path.
     */
    private static File resolveInDir(File dir, String fileName) throws IOException {
        File file = new File(dir, fileName);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name " + fileName);
        }
        return file;
    }

    private static File saveFileToCache(Context context, String type, String fileName, byte[] bytes) throws IOException {
        File dir = getDataDir(context, type);
        File file = resolveInDir(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        }
        return file;
    }

    /**
     * Returns null both for a missing file and for a name that resolveInDir rejects, so callers
     * treat both as "not cached".
     */
    private static File getCachedFile(Context context, String type, String fileName) {
        File dir = getDataDir(context, type);
        File file;
        try {
            file = resolveInDir(dir, fileName);
        } catch (IOException e) {
            return null;
        }
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public static File downloadGif(final Context context, String fileName) {
        File cacheFile = getCachedFile(context, "thumbs", fileName);
        if (cacheFile == null) {
            // Same steps as downloadSticker, but rooted under the upload path and cached in
            // "thumbs". For example, "thumbs___a.gif" is requested as thumbs/a.gif under that path
            // and saved flat as "thumbs___a.gif".
            String baseUrl = "http://stickers.example//upload/";
            Uri uri = Uri.parse(baseUrl).buildUpon().appendEncodedPath(Uri.encode(fileName.replace("___", "/"), "/")).build();
            String url = uri.toString();
            RequestFuture<byte[]> future = RequestFuture.newFuture();
            InputStreamVolleyRequest inputStreamVolleyRequest = new InputStreamVolleyRequest(Request.Method.GET, url, future, future, null);
            future.setRequest(inputStreamVolleyRequest);
            try {
                RequestQueue requestQueue = getQueue(context);
                requestQueue.add(inputStreamVolleyRequest);
                byte[] bytes = future.get();
                cacheFile = saveFileToCache(context, "thumbs", fileName, bytes);
            } catch (InterruptedException e) {
            }  catch (ExecutionException e) {
            } catch (IOException e) {
                Log.i("Api", "Error writing file " + fileName);
            }
        }
        return cacheFile;
    }

    /**
     * Requests the listing for cat_id 8 and merges only GIFs that are not yet known into
     * GlobalClass.
     */
    public static void fetchEmoticonosGif(final Context context) {
        Uri uri = Uri.parse("http://stickers.example/api.php").buildUpon()
                .appendQueryParameter("cat_id", "8")
                .build();
        String url = uri.toString();

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
        future.setRequest(jsonObjectRequest);
        try {
            RequestQueue queue = getQueue(context);
            queue.add(jsonObjectRequest);
            JSONObject response = future.get();
            GlobalClass.addListEmoticonosGifExisting(parseEmoticonosGif(context, response));
        }
        catch (InterruptedException e) {
        } catch (ExecutionException e) {
            Log.i("Api", "ExecutionException: " + e.toString());
        }
        catch (JSONException e) {
            Log.i("Api", "Error parsing JSON: " + e.toString());
        }
    }

    private static List<EmoticonosGif> parseEmoticonosGif(final Context context,JSONObject response) throws JSONException {
        JSONArray items = response.getJSONArray("MaterialWallpaper");
        List<EmoticonosGif> gifs = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.getJSONObject(i);
                // Uses the "images" key, not the "image" key that parseStickers reads.
                final String name = "thumbs___" + obj.getString("images");
                String path = context.getFilesDir() + "/thumbs/" + name;
                int pos = GlobalClass.getpos_id_gif(obj.getInt("id"));
                // Unlike parseStickers, an id that is already known is skipped entirely, so its
                // vote count is not refreshed.
                if (pos == -1) {
                    EmoticonosGif gif = new EmoticonosGif(obj.getInt("id"),name, Uri.fromFile(new File(path)), obj.getInt("votos"));
                    // Starts one thread per new GIF and never waits for it. The EmoticonosGif is
                    // added with a Uri whose file may still be downloading.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadGif(context, name);
                        }
                    }).start();
                    gifs.add(gif);
                }
            }
        }

        return gifs;
    }
    /**
     * Takes an Activity rather than a Context so that a network failure can show a dialog on the
     * UI thread. Results are cached in "fileaux", apart from the "thumbs" copies of the same
     * names.
     */
    public static File downloadGifGrande(final Activity context, String fileName) {
        File cacheFile = getCachedFile(context, "fileaux", fileName);
        if (cacheFile == null) {
            String baseUrl = "http://stickers.example//upload/";
            // Only the part after the first "___" is used, as one path segment. For example,
            // "thumbs___a.gif" requests upload/a.gif, and appendPath encodes the segment.
            String[] partes = fileName.split("___");
            Uri uri = Uri.parse(baseUrl).buildUpon().appendPath(partes[1]).build();
            String url = uri.toString();
            RequestFuture<byte[]> future = RequestFuture.newFuture();
            InputStreamVolleyRequest inputStreamVolleyRequest = new InputStreamVolleyRequest(Request.Method.GET, url, future, future, null);
            future.setRequest(inputStreamVolleyRequest);
            try {
                RequestQueue requestQueue = getQueue(context);
                requestQueue.add(inputStreamVolleyRequest);
                byte[] bytes = future.get();
                cacheFile = saveFileToCache(context, "fileaux", fileName, bytes);
            }
            catch (InterruptedException e) {
                Log.i("Api", "Error writing file " + fileName);
            }
            catch (ExecutionException e) {
                // The dialog must be posted with runOnUiThread, because this method runs on a
                // background thread where UI calls are not allowed.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalClass.dialogoUnico(context,context.getString(R.string.internet_error));
                    }
                });
            }
            catch (IOException e) {
                Log.i("Api", "Error writing file " + fileName);
            }
        }
        return cacheFile;
    }

    /**
     * Volley request that hands the raw response body to its listener as a byte array. It lets the
     * download methods save files exactly as received.
     */
    private static class InputStreamVolleyRequest extends Request<byte[]> {

        /**
         * Filled in by parseNetworkResponse on Volley's worker thread. It stays null until a
         * response has been parsed.
         */
        public Map<String, String> responseHeaders ;

        private final Response.Listener<byte[]> mListener;
        private Map<String, String> mParams;


        public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                        Response.ErrorListener errorListener, HashMap<String, String> params) {

            super(method, url, errorListener);
            // this request would never use cache.
            setShouldCache(false);
            mListener = listener;
            mParams=params;
        }

        @Override
        protected Map<String, String> getParams()
                throws AuthFailureError {
            // Every caller in this class passes null for params, so these GET requests send no
            // form parameters.
            return mParams;
        }



        @Override
        protected void deliverResponse(byte[] response) {
            mListener.onResponse(response);
        }

        /**
         * Returns the body unchanged as a success. Cache headers are still parsed, but with
         * caching disabled in the constructor they do not make Volley reuse a stored response.
         */
        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            //Initialise local responseHeaders map with response headers received
            responseHeaders = response.headers;

            //Pass the response data here
            return Response.success( response.data, HttpHeaderParser.parseCacheHeaders(response));


        }

    }
}
