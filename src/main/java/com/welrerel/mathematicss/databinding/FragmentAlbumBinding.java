// Stands in for the binding class the data-binding compiler generates from fragment_album.xml.
package com.welrerel.mathematicss.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentAlbumBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView albumList;

    protected FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView albumList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumList = albumList;
    }
}
