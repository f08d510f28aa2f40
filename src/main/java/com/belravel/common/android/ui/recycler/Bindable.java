/*
 * Base holder for a RecyclerView row; each subclass fills its row view from one item of type T in
 * bind.
 */
package com.belravel.common.android.ui.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView row that shows one item. */
public abstract class Bindable<T> extends RecyclerView.ViewHolder {

    public Bindable(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
