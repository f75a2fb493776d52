package com.magiccloud.systemlibrary.common.adapter;

import android.view.View;

/**
 * Stand-in for magiccloud systemlibrary's AdapterItem (com.magiccloud.systemlibrary.common.adapter),
 * not served here: one row of a list that CommonActivity.setAdapter shows in a RecyclerView. The
 * row is inflated from {@link #getLayoutId()} and filled by {@link #bind(View, int)}.
 */
public abstract class AdapterItem {

    /** The layout of this row. */
    public abstract int getLayoutId();

    /** Fills the inflated row; position is the row's index in the list. */
    public abstract void bind(View itemView, int position);
}
