/*
 * Stand-in for the sticker server http://stickers.example/, which can't be reached here. It serves
 * the items and files of stubs/servidor on 127.0.0.1: api.php?cat_id lists a category,
 * votos.php?vto&cid and actualizar-votos.php?inc&id add to an item's votes, descargas.php?cid counts
 * a download of a category (each answers that category's listing), and any other path is a file.
 * iniciar() starts it once and points the JVM's http.proxyHost/http.proxyPort at it, so the app's
 * URLs stay as they are.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ServidorStickers {
    private static final Path CARPETA = Paths.get("stubs/servidor").toAbsolutePath().normalize();
    private static final Map<Integer, Integer> descargas = new HashMap<>();
    private static JSONArray items;

    public static synchronized void iniciar() throws IOException, JSONException {
        if (items != null) return;
        items = new JSONArray(new String(Files.readAllBytes(CARPETA.resolve("datos.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ServidorStickers::atender);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    private static synchronized void atender(HttpExchange exchange) throws IOException {
        // The raw path, as a web server matches it: an encoded "%2F" is no separator.
        String ruta = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Map<String, String> parametros = new HashMap<>();
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String par : query.split("&")) parametros.put(par.split("=")[0], par.split("=", 2)[1]);
        }
        byte[] cuerpo = null;
        try {
            switch (ruta) {
                case "api.php":
                    cuerpo = listado(Integer.parseInt(parametros.get("cat_id")));
                    break;
                case "votos.php":
                    cuerpo = votar(Integer.parseInt(parametros.get("cid")), Integer.parseInt(parametros.get("vto")));
                    break;
                case "actualizar-votos.php":
                    cuerpo = votar(Integer.parseInt(parametros.get("id")), Integer.parseInt(parametros.get("inc")));
                    break;
                case "descargas.php":
                    int cid = Integer.parseInt(parametros.get("cid"));
                    descargas.merge(cid, 1, Integer::sum);
                    cuerpo = listado(cid);
                    break;
                default:
                    // Dot segments go as a web server drops them (RFC 3986): "/../x" is "/x".
                    Path archivo = CARPETA.resolve(Paths.get("/", ruta).normalize().toString().substring(1));
                    if (Files.isRegularFile(archivo)) cuerpo = Files.readAllBytes(archivo);
            }
        } catch (JSONException | RuntimeException e) {
            cuerpo = null;
        }
        exchange.sendResponseHeaders(cuerpo != null ? 200 : 404, cuerpo != null ? cuerpo.length : -1);
        if (cuerpo != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(cuerpo);
            out.close();
        }
        exchange.close();
    }

    private static byte[] listado(int catId) throws JSONException {
        JSONArray lista = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("cat_id") == catId) lista.put(items.getJSONObject(i));
        }
        return new JSONObject().put("MaterialWallpaper", lista).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] votar(int id, int votos) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getInt("id") == id) {
                item.put("votos", item.getInt("votos") + votos);
                return listado(item.getInt("cat_id"));
            }
        }
        return null;
    }
}
