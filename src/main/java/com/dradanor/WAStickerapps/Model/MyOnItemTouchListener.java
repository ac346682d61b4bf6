package com.dradanor.WAStickerapps.Model;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.WAStickerapps.Vistas.StickerPackListFragment;

/**
 * Intercepts no touch, so every touch reaches the items of the list.
 */
public class MyOnItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public MyOnItemTouchListener(StickerPackListFragment fragment) {
    }
}
