// Stands in for the binding class the data-binding compiler generates from item_albumlist.xml.
package com.welrerel.mathematicss.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.mathematicss.bean.CourseAlbumEntity;

/**
 * Exposes the item's image and root layout, and holds the albumList variable in mAlbumList. The
 * subclass's setter writes that field, and its binding code reads it.
 */
public abstract class ItemAlbumlistBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgVideo;

    @NonNull
    public final LinearLayout itemLayout;

    /**
     * Stays null until setAlbumList runs. The Impl then shows null text in both text views.
     */
    @Bindable
    protected CourseAlbumEntity.DataBeanX.DataBean mAlbumList;

    protected ItemAlbumlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgVideo, LinearLayout itemLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgVideo = imgVideo;
        this.itemLayout = itemLayout;
    }

    /**
     * Implemented by ItemAlbumlistBindingImpl, which stores the value, marks it dirty and
     * schedules a rebind.
     */
    public abstract void setAlbumList(@Nullable CourseAlbumEntity.DataBeanX.DataBean albumList);
}
