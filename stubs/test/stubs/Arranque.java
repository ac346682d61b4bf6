/*
 * The start, not a test (left out of the normal run; README: mvn -B test -Dtest=Arranque). It does
 * the host's part: starts the stub server, launches MainActivity as Android would, waits until its
 * packs are ready, prints each page's packs and writes target/screen.png.
 */
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dradanor.WAStickerapps.Config.StickerBook;
import com.dradanor.WAStickerapps.MainActivity;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;
import com.dradanor.WAStickerapps.Utilidades;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServidorStickers.iniciar();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utilidades.hasta(() -> activity.pack);
        // The pages look at the flag once a second; that second passes before the screen is taken.
        long refresco = System.currentTimeMillis() + 1500;
        Utilidades.hasta(() -> System.currentTimeMillis() > refresco);
        System.out.println("Mis packs:");
        for (StickerPack pack : StickerBook.getMioStickerPack()) System.out.println("  " + pack.name + ", " + pack.getStickers().size() + " stickers, " + pack.totalSize + " bytes");
        System.out.println("Packs:");
        for (StickerPack pack : StickerBook.getOtroStickerPack()) System.out.println("  " + pack.name + ", " + pack.getStickers().size() + " stickers, " + pack.totalSize + " bytes");

        View pantalla = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
