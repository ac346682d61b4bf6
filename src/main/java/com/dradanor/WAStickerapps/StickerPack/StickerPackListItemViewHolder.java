/*
 * Finds a pack row's views once, when the row is inflated, so each bind in StickerPackListAdapter
 * sets them without searching the layout again. imageRowView is the container the adapter fills
 * with preview images and hides in the compact view.
 */
package com.dradanor.WAStickerapps.StickerPack;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.WAStickerapps.R;

public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView trayImage;
    public final TextView titleView;
    public final TextView publisherView;
    public final TextView filesizeView;
    public final Button addButton;
    public final LinearLayout imageRowView;

    public StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        trayImage = itemView.findViewById(R.id.tray_image);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        filesizeView = itemView.findViewById(R.id.sticker_pack_filesize);
        addButton = itemView.findViewById(R.id.add_button);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list_container);
    }
}
