/*
 * Binds each pack to a list row with its title, publisher, formatted size, tray image and
 * add-button state. Unless the compact flag for this page is set, the row also gets a strip of
 * sticker previews. Row and button clicks go to the two listener interfaces given to the
 * constructor. Rows are drawn from filtrados, which starts as the very list the caller passed in
 * and is swapped for results published by getFilter. The compact flag is read from DataArchiver on
 * each bind, so a change shows only once rows are rebound.
 */
package com.dradanor.WAStickerapps.StickerPack;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.WAStickerapps.Config.DataArchiver;
import com.dradanor.WAStickerapps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the packs of one page. The fragment refills the list it hands in, in place; an empty
 * filter shows that same list again, a name filter a copy of the packs whose name matches.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> implements Filterable {
    private final List<StickerPack> stickerPacks;
    /**
     * While unfiltered, this is the same object as stickerPacks, so in-place refills show after a
     * notify call.
     */
    private List<StickerPack> filtrados;
    private final OnAddButtonClickedListener onAddButtonClickedListener;
    private final OnContainerLayoutClickedListener onContainerLayoutClickedListener;
    /**
     * Chooses which of the two DataArchiver view flags decides compact rows.
     */
    private final boolean mio;
    /**
     * Caps the preview strip; it stays at 5 unless setMaxNumberOfStickersInARow changes it.
     */
    private int maxNumberOfStickersInARow = 5;

    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    public interface OnContainerLayoutClickedListener {
        void onContainerLayoutClicked(StickerPack stickerPack);
    }

    public StickerPackListAdapter(List<StickerPack> stickerPacks, OnAddButtonClickedListener onAddButtonClickedListener, OnContainerLayoutClickedListener onContainerLayoutClickedListener, boolean mio) {
        this.stickerPacks = stickerPacks;
        this.filtrados = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
        this.onContainerLayoutClickedListener = onContainerLayoutClickedListener;
        this.mio = mio;
    }

    @NonNull
    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false);
        return new StickerPackListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackListItemViewHolder holder, int position) {
        final StickerPack pack = filtrados.get(position);
        Context context = holder.itemView.getContext();
        holder.titleView.setText(pack.name);
        holder.publisherView.setText(pack.publisher);
        // totalSize must be a decimal byte count, such as "2048", which is shown as a short
        // formatted size. An empty value leaves the field blank.
        holder.filesizeView.setText(TextUtils.isEmpty(pack.totalSize) ? "" : Formatter.formatShortFileSize(context, Long.parseLong(pack.totalSize)));
        // An empty URI clears the image, so a recycled row doesn't keep the previous pack's tray
        // icon.
        holder.trayImage.setImageURI(TextUtils.isEmpty(pack.trayImageUri) ? null : Uri.parse(pack.trayImageUri));
        holder.itemView.setOnClickListener(v -> onContainerLayoutClickedListener.onContainerLayoutClicked(pack));
        // A whitelisted pack shows the "added" label and its button is disabled.
        holder.addButton.setText(pack.getIsWhitelisted() ? R.string.agregado : R.string.agregar);
        holder.addButton.setEnabled(!pack.getIsWhitelisted());
        holder.addButton.setOnClickListener(v -> onAddButtonClickedListener.onAddButtonClicked(pack));

        // A recycled holder still holds the previous pack's previews, so they are removed before
        // new ones are added.
        holder.imageRowView.removeAllViews();
        boolean compacta = mio ? DataArchiver.readVistaPack_mios(context) : DataArchiver.readVistaPack_otros(context);
        holder.imageRowView.setVisibility(compacta ? View.GONE : View.VISIBLE);
        if (!compacta) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
            // For example, 3 stickers with a cap of 5 give 3 previews, and 8 stickers give 5.
            for (int i = 0; i < Math.min(maxNumberOfStickersInARow, pack.getStickers().size()); i++) {
                ImageView preview = new ImageView(context);
                preview.setImageURI(pack.getStickers().get(i).getUri());
                // Each preview is a square whose side comes from the preview dimension resource.
                holder.imageRowView.addView(preview, size, size);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filtrados.size();
    }

    public void setMaxNumberOfStickersInARow(int maxNumberOfStickersInARow) {
        // A full rebind happens only when the cap really changes.
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence texto) {
                // Empty or null text returns the original list itself, not a copy, so filtrados
                // goes back to tracking stickerPacks.
                List<StickerPack> lista = stickerPacks;
                if (!TextUtils.isEmpty(texto)) {
                    lista = new ArrayList<>();
                    String buscado = texto.toString().toLowerCase();
                    // performFiltering runs off the main thread, so it loops over a snapshot
                    // instead of the list the fragment may be refilling.
                    for (StickerPack pack : new ArrayList<>(stickerPacks)) {
                        // Matching is a case-insensitive substring test, so "cat" matches "Cats &
                        // Dogs".
                        if (pack.name.toLowerCase().contains(buscado)) lista.add(pack);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = lista;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence texto, FilterResults results) {
                // This runs on the main thread and replaces what getItemCount and onBindViewHolder
                // read.
                filtrados = (List<StickerPack>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
