/*
 * Robolectric tests that run MainActivity against the local sticker server and check what its two
 * list pages, dialogs, menu and started intents show. Before each test, setUp clears StickerBook's
 * loaded flag and pack list, so the catalogue loads again. arrancar then builds the activity and
 * waits until its pack flag is true. The helpers pagina, item and menu find a page by its mio
 * flag, a row's view holder on that page, and a freshly inflated options menu. Most checks poll
 * with Utilidades.hasta, because loading, filtering and layout finish on later main-looper passes.
 */
package com.dradanor.WAStickerapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradanor.WAStickerapps.Config.DataArchiver;
import com.dradanor.WAStickerapps.Config.StickerBook;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;
import com.dradanor.WAStickerapps.StickerPack.StickerPackListItemViewHolder;
import com.dradanor.WAStickerapps.Vistas.InfoActivity;
import com.dradanor.WAStickerapps.Vistas.StickerPackDetailsActivity;
import com.dradanor.WAStickerapps.Vistas.StickerPackListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used for string resources, StickerBook.init and the shadow package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both are set by arrancar, or directly by a test that must act before loading ends.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that no test sees packs or the loaded flag left behind by an
        // earlier one.
        Utilidades.nuevoArranque();
    }

    private void arrancar() throws Exception {
        // setup() takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Pumps the main looper for up to 20 seconds until activity.pack is true; if it never is,
        // the test fails here.
        assertTrue(Utilidades.hasta(() -> activity.pack));
    }

    private StickerPackListFragment pagina(boolean mio) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The cast assumes every fragment in the manager is a list page. If no page has the
            // requested mio value, pagina returns null and the caller fails with a
            // NullPointerException.
            if (((StickerPackListFragment) fragment).mio == mio) return (StickerPackListFragment) fragment;
        }
        return null;
    }

    private StickerPackListItemViewHolder item(boolean mio, int posicion) {
        // RecyclerView returns null for a position whose row is not laid out, so callers wait for
        // layout first or use rows that are already visible.
        return (StickerPackListItemViewHolder) pagina(mio).packRecyclerView.findViewHolderForAdapterPosition(posicion);
    }

    private MenuBuilder menu() {
        MenuBuilder menu = new MenuBuilder(activity);
        // The menu is inflated into a detached MenuBuilder so that tests can pass its items
        // straight to onOptionsItemSelected without a toolbar.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void lasPaginasListanSusPacksYLaVaciaMuestraLaAyuda() throws Exception {
        arrancar();
        // The catalogue gives the non-mine page two packs, and "Perros" is the second row.
        assertEquals(2, pagina(false).allStickerPacksListAdapter.getItemCount());
        assertEquals("Perros", item(false, 1).titleView.getText().toString());
        assertEquals(View.GONE, pagina(false).getView().findViewById(R.id.emptyLayout).getVisibility());

        // The mine page starts empty, so it shows its empty layout and the help button.
        assertEquals(0, pagina(true).allStickerPacksListAdapter.getItemCount());
        assertEquals(View.VISIBLE, pagina(true).getView().findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.VISIBLE, pagina(true).ayuda_no_pack.getVisibility());
    }

    @Test
    public void salirMientrasCargaTerminaLaCargaSinFallar() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The loading view is captured before destroy, because the page's view may no longer be
        // reachable through the fragment manager afterwards.
        View carga = pagina(false).getView().findViewById(R.id.loading_view);
        controller.pause().stop().destroy();
        // After pause, stop and destroy, loading must still finish: the spinner goes away and the
        // pack flag is set.
        assertTrue(Utilidades.hasta(() -> carga.getVisibility() == View.GONE && activity.pack));
    }

    @Test
    public void elBotonDeAyudaMuestraLaAyuda() throws Exception {
        arrancar();
        pagina(true).ayuda_no_pack.performClick();
        // The help dialog's text is read from the platform's standard message view.
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.ayuda), mensaje.getText().toString());
    }

    @Test
    public void tocarUnPackAbreSusDetalles() throws Exception {
        arrancar();
        item(false, 0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the first pack's identifier, "1", not its position.
        assertEquals("1", intent.getStringExtra("sticker_pack"));

        // The details screen is built from the same intent, so this checks that the id resolves to
        // "Gatos".
        Activity detalles = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
        assertEquals("Gatos", ((TextView) detalles.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(3, ((LinearLayout) detalles.findViewById(R.id.sticker_list)).getChildCount());
    }

    @Test
    public void anadirEnviaElPackAWhatsappOAvisaSiTieneMenosDeTres() throws Exception {
        StickerBook.init(app);
        // One pack is put on the mine page before the start, so that page has a row 0 to click.
        StickerBook.addStickerPackExisting(new StickerPack("mio", "Mío", "0", "Yo", null, "", "", "", "", app, false, true), -1);
        arrancar();
        item(false, 0).addButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The add button on a catalogue pack starts WhatsApp's enable action with the pack id, the
        // app's provider authority and the pack name.
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals("1", intent.getStringExtra("sticker_pack_id"));
        assertEquals("com.imagenesytonos.emoticonos.stickercontentprovider", intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Gatos", intent.getStringExtra("sticker_pack_name"));

        item(true, 0).addButton.performClick();
        // The mine pack's add button opens a dialog titled labal_warning instead of starting an
        // intent.
        assertEquals(app.getString(R.string.labal_warning), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void unPackNuevoDeDosImagenesQuedaEnMisPacksYSeAbre() throws Exception {
        arrancar();
        // This opens the dialog with the nombre and creador fields for a new pack.
        pagina(true).menu(3, activity);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.nombre)).setText("Nuevo");
        ((EditText) dialogo.findViewById(R.id.creador)).setText("Yo");
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the click before the picker request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, selector.intent.getAction());
        assertTrue(selector.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Two content URIs in ClipData imitate a multi-select document picker result.
        ClipData imagenes = ClipData.newRawUri("", Uri.parse("content://media/imagen/1"));
        imagenes.addItem(new ClipData.Item(Uri.parse("content://media/imagen/2")));
        Intent datos = new Intent();
        datos.setClipData(imagenes);
        // Delivers the result to the activity as if the picker had returned.
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, datos);
        // The new pack goes first on the mine list, named from the dialog, and its tray image is
        // the first picked URI.
        assertEquals(2, StickerBook.getMioStickerPack().size());
        StickerPack nuevo = StickerBook.getMioStickerPack().get(0);
        assertEquals("Nuevo", nuevo.name);
        assertEquals("content://media/imagen/1", nuevo.trayImageUri);
        Intent detalles = shadowOf(activity).getNextStartedActivity();
        assertEquals("Nuevo", StickerBook.getStickerPackById(detalles.getStringExtra("sticker_pack")).name);
        // The details screen is opened for the new pack with isNewlyCreated set.
        assertTrue(detalles.getBooleanExtra("isNewlyCreated", false));
    }

    @Test
    public void laBusquedaFiltraPorNombreYVaciaLosMuestraTodos() throws Exception {
        arrancar();
        SearchView busqueda = (SearchView) menu().findItem(R.id.action_buscar).getActionView();
        // The false argument sets the text without submitting it. Filtering shows up only on a
        // later pass, so the count is polled.
        busqueda.setQuery("perr", false);
        assertTrue(Utilidades.hasta(() -> pagina(false).allStickerPacksListAdapter.getItemCount() == 1));
        assertEquals("Perros", item(false, 0).titleView.getText().toString());
        busqueda.setQuery("", false);
        // An empty query brings both catalogue packs back.
        assertTrue(Utilidades.hasta(() -> pagina(false).allStickerPacksListAdapter.getItemCount() == 2));
    }

    @Test
    public void elMenuAbreLaInformacionYCambiaLaVista() throws Exception {
        arrancar();
        MenuBuilder menu = menu();
        activity.onOptionsItemSelected(menu.findItem(R.id.action_info));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // The info screen's first content child is expected to be a TextView holding info_texto.
        TextView texto = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.info_texto), texto.getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 is made current before the layout choice. The rows checked and the
        // readVistaPack_otros flag both belong to the non-mine page.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_compacta));
        assertTrue(Utilidades.hasta(() -> item(false, 0).imageRowView.getVisibility() == View.GONE));
        // The compact choice is also saved: readVistaPack_otros reads true after it and false
        // after the full choice.
        assertTrue(DataArchiver.readVistaPack_otros(activity));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_completa));
        assertFalse(DataArchiver.readVistaPack_otros(activity));
        assertTrue(Utilidades.hasta(() -> item(false, 0).imageRowView.getVisibility() == View.VISIBLE));
    }

    @Test
    public void unPackQueWhatsappTieneSeMuestraAnadido() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // With a package named com.whatsapp installed and ProveedorWhitelist on its whitelist
        // authority, pack "1" reports as already added.
        Robolectric.setupContentProvider(ProveedorWhitelist.class, "com.whatsapp.provider.sticker_whitelist_check");
        arrancar();
        // Pausing and resuming runs onResume again, after which the rows reflect what the provider
        // answers.
        controller.pause().resume();
        assertTrue(Utilidades.hasta(() -> !item(false, 0).addButton.isEnabled()));
        assertEquals(app.getString(R.string.agregado), item(false, 0).addButton.getText().toString());
        // Row 1 is not pack "1", so the provider answers 0 and its button stays enabled.
        assertTrue(item(false, 1).addButton.isEnabled());
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void laFilaMuestraLasVistasPreviasQueCaben() throws Exception {
        arrancar();
        assertTrue(Utilidades.hasta(() -> item(false, 0).imageRowView.getChildCount() == 1));
    }
}
