/*
 * Lists sticker packs from StickerBook in a RecyclerView, keeping either the "mine" or the
 * "others" set depending on the MIO argument, and opens a pack's details or sends it to WhatsApp
 * when tapped. onViewCreated finds the views, fills the list through showStickerPackList and
 * starts cargar, which refreshes the list once a second until the host activity sets its pack
 * flag. onResume refreshes the list again and starts a background whitelist check. onPause hands
 * every pack to DataArchiver, cancels that check and remembers the scroll position. New packs
 * start in menu case 3, which keeps the name and creator in static fields and opens an image
 * picker; onActivityResult then builds one pack per picked image.
 */
package com.dradanor.WAStickerapps.Vistas;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dradanor.WAStickerapps.ClassAbstract.AddStickerPackFragment;
import com.dradanor.WAStickerapps.Config.DataArchiver;
import com.dradanor.WAStickerapps.Config.GlobalClass;
import com.dradanor.WAStickerapps.Config.StickerBook;
import com.dradanor.WAStickerapps.Interface.SerchingInterface;
import com.dradanor.WAStickerapps.MainActivity;
import com.dradanor.WAStickerapps.Model.DialogoCarga;
import com.dradanor.WAStickerapps.Model.MyOnItemTouchListener;
import com.dradanor.WAStickerapps.R;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;
import com.dradanor.WAStickerapps.StickerPack.StickerPackListAdapter;
import com.dradanor.WAStickerapps.StickerPack.StickerPackListItemViewHolder;
import com.dradanor.WAStickerapps.Utils.LoadingView;
import com.dradanor.WAStickerapps.WhitelistCheck;
import com.dradanor.mipublicidad.MiPublicidad;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Search text from the SearchView listener and from SerchingInterface both go to the adapter's
 * filter, so the two sources share one filtered view.
 */
public class StickerPackListFragment extends AddStickerPackFragment implements SearchView.OnQueryTextListener, SerchingInterface {
    private static final String TAG = "StickerPackList";

    /**
     * The adapter is built with this same list object, so showStickerPackList clears and refills
     * it in place instead of assigning a new list, and then notifies the adapter.
     */
    private ArrayList<StickerPack> stickerPackList = new ArrayList<>();
    public RecyclerView packRecyclerView;
    public StickerPackListAdapter allStickerPacksListAdapter;
    private LinearLayoutManager packLayoutManager;
    private WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    /**
     * Read from the arguments under a string-resource key that newInstance never writes, so
     * fragments made there keep false and list only packs whose isDefaultPack() is false.
     */
    private boolean isLoadDefaultPackList;
    /**
     * True selects StickerBook.getMioStickerPack, false selects getOtroStickerPack; it is also
     * passed to the adapter and picks which stored view flag menu cases 1 and 2 change. onCreate
     * overwrites this default from the arguments.
     */
    public boolean mio = true;
    public LoadingView mLoadingView;
    /**
     * Set in onPause from the first completely visible row and used by the next onResume, which
     * scrolls there and then resets it to 0.
     */
    private int currentVisiblePosition;


    private ImageButton boton_esconder_menu;
    private LinearLayout emptyLayout;
    private RelativeLayout listLayout;
    private RelativeLayout menu_new;
    private boolean moverse = false;
    public FloatingActionButton ayuda_no_pack;
    /**
     * Static, so the values entered in the menu dialog outlive the trip to the image picker and
     * any instance of this fragment; they are read by onActivityResult and
     * onRequestPermissionsResult. newdescargas is set to "0" each time menu case 3 stores the
     * others.
     */
    private static String newCreator, newName, newdescargas;
    /**
     * Holds an image picked under request 1000 while read permission is missing, so permission
     * request 2 can build the pack from it once granted.
     */
    private Uri uri;
    private DialogoCarga carga;


    /**
     * The bundle carries only "MIO". onCreate reads getArguments() without a null check, so a
     * fragment created without arguments fails there.
     */
    public static final StickerPackListFragment newInstance(boolean mio) {
        final StickerPackListFragment fragment = new StickerPackListFragment();
        final Bundle args = new Bundle(2);
        args.putBoolean("MIO", mio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mio = getArguments().getBoolean("MIO");
    }

    public void cargar() {
        // Polls MainActivity.pack once a second and refreshes the list until it turns true. The
        // flag is read before sleeping, so if it is already true no refresh happens and the
        // loading view ends at once. The fragment must be attached to a MainActivity.
        carga = new DialogoCarga(getActivity(), getView().findViewById(R.id.loading_view));
        carga.cargar();
        // Refresh the list every second until the activity reports the packs are loaded
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // A detached fragment (screen left or rotated) ends its loop; the new one loads again.
                    MainActivity actividad = (MainActivity) getActivity();
                    boolean terminado = actividad == null || actividad.pack;
                    if (terminado)
                        break;

                    try {
                        // An interrupt is only printed; the loop goes on and checks the flag again
                        // on the next pass.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The activity is read again after sleeping because the fragment may have been
                    // detached meanwhile. The refresh is posted with runOnUiThread because
                    // showStickerPackList changes views, which must happen on the UI thread.
                    actividad = (MainActivity) getActivity();
                    if (actividad!=null){
                        actividad.runOnUiThread(new Runnable() {
                            public void run() {
                                showStickerPackList();
                            }
                        });
                    }


                }
                // Runs on the worker thread after every exit from the loop, whether the flag
                // turned true or the fragment was detached.
                carga.fin();
            }
        }).start();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ownstickermakerlist, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);


        // StickerBook is initialised here, before showStickerPackList and cargar query its pack
        // lists below.
        StickerBook.init(getActivity());

        packRecyclerView = getView().findViewById(R.id.sticker_pack_list);
        mLoadingView = getView().findViewById(R.id.loading_view);

        packRecyclerView.addOnItemTouchListener(new MyOnItemTouchListener(StickerPackListFragment.this));
        emptyLayout=getView().findViewById(R.id.emptyLayout);
        listLayout=getView().findViewById(R.id.listLayout);
        ayuda_no_pack=getView().findViewById(R.id.ayuda_no_pack);
        ayuda_no_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host context is cast to MainActivity, so this fragment must live inside that
                // activity.
                new GlobalClass((MainActivity) getContext()).ayuda();
            }
        });

        if (getArguments() != null) {
            isLoadDefaultPackList = getArguments().getBoolean(getString(R.string.txt_isLoadDefaultPackList), false);
            // Default-pack lists get no options menu, undoing the earlier setHasOptionsMenu(true).
            if (isLoadDefaultPackList) setHasOptionsMenu(false);
        }
        menu_new= getView().findViewById(R.id.menu_new);


        // Runs after every view field above has been found, so the visibility changes in
        // showStickerPackList take effect; cargar then keeps refreshing while the activity is
        // still loading.
        showStickerPackList();
        cargar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("StickerPackListFragment", "onResume");
        showStickerPackList();
        // The task is given the current list; it sets the whitelist flag on the same pack objects
        // the adapter shows and then notifies the adapter.
        whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPackList);
        // On the first resume the position is still 0, so the list starts at the top.
        packRecyclerView.getLayoutManager().scrollToPosition(currentVisiblePosition);
        currentVisiblePosition = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        moverse = false;
        // Every pack in StickerBook is handed to DataArchiver on each pause, not only the packs
        // shown here.
        DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), getContext());
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            // cancel(true) may interrupt the worker; a cancelled AsyncTask calls onCancelled
            // instead of onPostExecute, so no adapter refresh follows.
            whiteListCheckAsyncTask.cancel(true);
        }
        // The cast relies on the LinearLayoutManager installed by showStickerPackList;
        // requireNonNull throws if no layout manager has been set.
        currentVisiblePosition = ((LinearLayoutManager) Objects.
                requireNonNull(packRecyclerView.getLayoutManager())).
                findFirstCompletelyVisibleItemPosition();


    }

    @Override
    public void onDestroy() {
        // getActivity is still available in onDestroy, so the same pack data is handed to
        // DataArchiver once more before the fragment goes away.
        DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), getActivity());
        super.onDestroy();
    }


    @Override
    public void showStickerPackList() {

        // A pack is kept only when its isDefaultPack() equals isLoadDefaultPackList. Example: with
        // the flag false and "mine" packs A (default) and B (not default), the list becomes [B].
        stickerPackList.clear();

        if (mio) for (StickerPack p : StickerBook.getMioStickerPack()) {
            if (isLoadDefaultPackList == p.isDefaultPack()) stickerPackList.add(p);
        }
        else for (StickerPack p : StickerBook.getOtroStickerPack()) if (isLoadDefaultPackList == p.isDefaultPack()) stickerPackList.add(p);


        // An empty result hides the list and the menu and shows the empty layout and help button;
        // each view is null-checked, so a missing view is skipped rather than failing.
        if (stickerPackList.size() == 0) {
            if(listLayout!=null)listLayout.setVisibility(View.GONE);
            if (emptyLayout!=null)emptyLayout.setVisibility(View.VISIBLE);
            if(ayuda_no_pack!=null)ayuda_no_pack.setVisibility(View.VISIBLE);
            if (menu_new!=null)menu_new.setVisibility(View.GONE);
        }
        else {
            if (listLayout!=null)listLayout.setVisibility(View.VISIBLE);
            if (emptyLayout!=null) emptyLayout.setVisibility(View.GONE);
            if(ayuda_no_pack!=null)ayuda_no_pack.setVisibility(View.GONE);
            if (menu_new!=null)menu_new.setVisibility(View.VISIBLE);
        }




        // Only the first call builds the adapter, layout manager and global-layout listener; later
        // calls just notify the adapter, so the listener is registered once but fires on every
        // layout pass.
        if (allStickerPacksListAdapter == null) {
            allStickerPacksListAdapter = new StickerPackListAdapter(stickerPackList, onAddButtonClickedListener, onContainerLayoutClickedListener, mio);

            packRecyclerView.setAdapter(allStickerPacksListAdapter);
            packLayoutManager = new LinearLayoutManager(getActivity());
            packLayoutManager.setOrientation(RecyclerView.VERTICAL);
            packRecyclerView.setLayoutManager(packLayoutManager);
            packRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::recalculateColumnCount);
        } else {
            allStickerPacksListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Field initialisers run in the order written, but the adapter is built later in
     * showStickerPackList, so both listener fields are already set when it is created.
     */
    private final StickerPackListAdapter.OnContainerLayoutClickedListener onContainerLayoutClickedListener = this::openPackDetailScreen;

    /**
     * Only the pack identifier goes in the intent. The interstitial is shown after the details
     * activity has been started.
     */
    public void openPackDetailScreen(StickerPack pack) {
        Intent intent = new Intent(getActivity(), StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", pack.identifier);
        startActivity(intent);
        MiPublicidad.verInterstitialAd(getActivity());
    }

    /**
     * The number of previews per row is the first visible row's measured width divided by the
     * preview size, at least 1 and at most 5. Example: 1000 px / 180 px = 5, so 5; 100 px / 180 px
     * = 0, so 1. isAdded guards getResources, which throws on a detached fragment. Nothing changes
     * until a row has been laid out.
     */
    private void recalculateColumnCount() {
        if (isAdded()) {
            final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
            int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
            StickerPackListItemViewHolder viewHolder = (StickerPackListItemViewHolder) packRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            if (viewHolder != null && viewHolder.imageRowView != null) {
                final int max = Math.max(viewHolder.imageRowView.getMeasuredWidth() / previewSize, 1);
                int maxNumberOfImagesInARow = Math.min(5, max);
                allStickerPacksListAdapter.setMaxNumberOfStickersInARow(maxNumberOfImagesInARow);
            }
        }
    }

    private StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener = new StickerPackListAdapter.OnAddButtonClickedListener() {

        @Override
        public void onAddButtonClicked(StickerPack pack) {

            // Packs with 3 or more stickers are sent to WhatsApp's enable intent under request
            // code 200; if no app handles it, a toast is shown. Smaller packs, such as one with 2
            // stickers, get a warning dialog with only a title and an Ok button.
            if (pack.getStickers().size() >= 3) {

                Intent intent = new Intent();
                intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                intent.putExtra("sticker_pack_id", pack.identifier);
                intent.putExtra("sticker_pack_authority", "com.imagenesytonos.emoticonos.stickercontentprovider");
                intent.putExtra("sticker_pack_name", pack.name);
                try {

                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
                }
            } else {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        })
                        .create();
                dialog.setTitle(getString(R.string.labal_warning));
                dialog.show();

            }

        }
    };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200: a cancel that carries data logs any validation error; every other result,
        // including success or a cancel with no data, shows the toast.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                final String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e(TAG, "Validation failed:" + validationError);
                }
            } else {
                Toast.makeText(getContext(), "Show Ads", Toast.LENGTH_SHORT).show();
            }
        } else if (data != null && requestCode == 2319) {
            // Registrar permisos persistentes para el URI de contenido
            Uri uriContent = data.getData();
            // A persistable read grant keeps the picked URI readable after the app restarts;
            // requireNonNull throws if the result carries no URI.
            getContext().getContentResolver().takePersistableUriPermission(Objects.requireNonNull(uriContent), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            createNewStickerPackAndOpenIt(newName, newdescargas, newCreator, uriContent);
        } else if (requestCode == 1114) {
            // Request 1114 marks the intro as shown whatever the result code is.
            makeIntroNotRunAgain();
        } else if (requestCode == 3000) {

            if (data != null) {
                // The picker allows multiple selection, so a ClipData result makes one new pack
                // per image, each with the same name and creator. Picking 3 images creates 3 packs
                // and starts 3 details screens.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uriImagen = clipData.getItemAt(i).getUri();
                        getContext().getContentResolver().takePersistableUriPermission(Objects.requireNonNull(uriImagen),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        createNewStickerPackAndOpenIt(newName, newdescargas, newCreator, uriImagen);
                    }
                } else {
                    Uri uriImagen = data.getData();

                    getContext().getContentResolver().takePersistableUriPermission(Objects.requireNonNull(uriImagen),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    createNewStickerPackAndOpenIt(newName, newdescargas, newCreator, uriImagen);

                }
            }

        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uriImage = data.getData();

            // Without read permission the URI is only stored; the pack is then built under
            // permission request 2 if that is granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                this.uri=uriImage;

            }else createNewStickerPackAndOpenIt(
                    newName, newdescargas, newCreator,
                    uriImage);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        allStickerPacksListAdapter.getFilter().filter(s);
        return false;
    }

    /**
     * Static with a WeakReference, so a pending task does not keep a destroyed fragment in memory.
     */
    static class WhiteListCheckAsyncTask extends AsyncTask<List<StickerPack>, Void, List<StickerPack>> {
        private final WeakReference<StickerPackListFragment> fragmentWeakReference;

        @Override
        @SafeVarargs
        protected final List<StickerPack> doInBackground(List<StickerPack>... lists) {
            // Iterates over a copy, so showStickerPackList clearing the fragment's list meanwhile
            // does not disturb the loop; the pack objects themselves are shared with the adapter.
            List<StickerPack> stickerPackList = new ArrayList<>(lists[0]);
            if (fragmentWeakReference != null) {
                StickerPackListFragment fragment = fragmentWeakReference.get();
                if (fragment == null) {
                    // If the fragment has been collected, the list is returned without any
                    // whitelist flags set.
                    return stickerPackList;
                }
                for (StickerPack stickerPack : stickerPackList) {
                    stickerPack.setIsWhitelisted(WhitelistCheck.isWhitelisted(fragment.getActivity(), stickerPack.identifier));
                }
            }
            return stickerPackList;
        }

        WhiteListCheckAsyncTask(StickerPackListFragment stickerPackListFragment) {
            fragmentWeakReference = new WeakReference<>(stickerPackListFragment);
        }

        @Override
        protected void onPostExecute(List<StickerPack> stickerPackList) {
            // Runs on the UI thread; the returned list is not used, because the flags were set on
            // the shared pack objects and the adapter only needs notifying.
            StickerPackListFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                fragment.allStickerPacksListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An interrupted request gives no results; request 1 only shows a notice when denied.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setPositiveButton("Let's Go", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    dialog.setTitle("Notice!");
                    dialog.setMessage(getString(R.string.alert));
                    dialog.show();
                }
                break;
            case 2:
                // Request 2: once permission is granted, the pack is built from the URI saved
                // under request 1000 and the static name fields.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createNewStickerPackAndOpenIt(newName,
                            newdescargas,
                            newCreator,
                            uri);
                }
                break;
        }
    }

    private void createNewStickerPackAndOpenIt(String txt_name,String txt_descargas,String txt_creator, Uri tray_img_path) {

        // A random UUID gives every new pack a distinct identifier, even when names repeat; the
        // same identifier is put in the details intent.
        String identifier = UUID.randomUUID().toString();
        StickerPack stickerPack =
        new StickerPack(identifier,
                txt_name,
                txt_descargas,
                txt_creator,
                tray_img_path,
                "",
                "",
                "",
                "",
                getActivity(),
                false,
                true);

        // -1 is passed as the position argument of addStickerPackExisting; the details screen is
        // opened with isNewlyCreated set.
        StickerBook.addStickerPackExisting(stickerPack,-1);
        Intent intent = new Intent(getActivity(), StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", identifier);
        intent.putExtra("isNewlyCreated", true);
        startActivity(intent);

    }




    private void makeIntroNotRunAgain() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Writes only when the flag is still false; commit saves synchronously and its boolean
        // result is ignored.
        boolean isAlreadyShown = sharedPreferences.getBoolean("isAlreadyShown", false);
        if (!isAlreadyShown) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isAlreadyShown", true);
            editor.commit();
        }
    }

    @Override
    public void SerchingQueryText(String s) {
        try {
            // Any exception, such as the adapter not being built yet, is swallowed, so an early
            // query is simply dropped.
            allStickerPacksListAdapter.getFilter().filter(s);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, filtering with "" brings back the full list; the null
        // check covers calls that come before the adapter exists.
        if (isVisibleToUser) {
            try {
                if (allStickerPacksListAdapter != null) allStickerPacksListAdapter.getFilter().filter("");
            } catch (Exception ignored) {
            }


        }
    }

    /**
     * Shows an interstitial on every call. Case 0 opens InfoActivity; case 1 sets the stored view
     * flag to true only if it was false; case 2 sets it to false only if it was true. Setting the
     * adapter again rebinds every item. Case 3 asks for the new pack's name and creator, then
     * opens the image picker (request code 3000).
     */
    public void menu(final int i, Context context) {
        MiPublicidad.verInterstitialAd(getActivity());
        switch (i) {
            case 0:
                startActivity(new Intent(context, InfoActivity.class));
                break;
            case 1:
                if (mio) {
                    if (!DataArchiver.readVistaPack_mios(context)) {
                        DataArchiver.writeVistaPack_mios(!DataArchiver.readVistaPack_mios(context), getContext());

                        packRecyclerView.setAdapter(allStickerPacksListAdapter);
                        allStickerPacksListAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (!DataArchiver.readVistaPack_otros(context)) {
                        DataArchiver.writeVistaPack_otros(!DataArchiver.readVistaPack_otros(context), getContext());

                        packRecyclerView.setAdapter(allStickerPacksListAdapter);
                        allStickerPacksListAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case 2:
                if (mio) {
                    if (DataArchiver.readVistaPack_mios(context)) {

                        DataArchiver.writeVistaPack_mios(!DataArchiver.readVistaPack_mios(context), getContext());
                        packRecyclerView.setAdapter(allStickerPacksListAdapter);
                        allStickerPacksListAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (DataArchiver.readVistaPack_otros(context)) {

                        DataArchiver.writeVistaPack_otros(!DataArchiver.readVistaPack_otros(context), getContext());
                        packRecyclerView.setAdapter(allStickerPacksListAdapter);
                        allStickerPacksListAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case 3:
                // The dialog fields are read only when Ok is pressed, and saved in static fields
                // because the picker result arrives later in onActivityResult.
                View campos = LayoutInflater.from(context).inflate(R.layout.dialogo_nuevo_pack, null);
                final EditText nombre = campos.findViewById(R.id.nombre);
                final EditText creador = campos.findViewById(R.id.creador);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.nuevo_pack)
                        .setView(campos)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                newName = nombre.getText().toString();
                                newCreator = creador.getText().toString();
                                newdescargas = "0";
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                // Multiple selection is what produces the ClipData branch of
                                // request 3000 in onActivityResult.
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                startActivityForResult(intent, 3000);
                            }
                        })
                        .show();
                break;
        }
    }


}
