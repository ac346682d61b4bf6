package com.dradanor.WAStickerapps.ClassAbstract;

import androidx.fragment.app.Fragment;

/**
 * A page that lists sticker packs and can show its list again.
 */
public abstract class AddStickerPackFragment extends Fragment {
    public abstract void showStickerPackList();
}
