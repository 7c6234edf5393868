// Stands in for the Impl the data-binding compiler generates from item_albumlist.xml: the album's
// name and its "N节课 time" line are bound from the albumList variable.
package com.welrerel.mathematicss.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrerel.mathematicss.R;

/**
 * The two text views have no ids and are found by the binding tags inside the layout. Only the
 * image is looked up by id.
 */
public class ItemAlbumlistBindingImpl extends ItemAlbumlistBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The image takes slot 3, after the root at 0 and the two text views at 1 and 2. That is
        // why mapBindings below is asked for 4 slots.
        sViewsWithIds.put(R.id.img_video, 3);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): albumList
        flag 1 (0x2L): null
    flag mapping end*/

    public ItemAlbumlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAlbumlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root LinearLayout (bindings[0]) serves as itemLayout, so slot 0 is passed to the
        // base constructor rather than kept in a separate field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the binding tags on the root and both text views after mapping. The root's tag is
        // the one getDataBinder checked.
        this.itemLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all flag. executeBindings tests the mask 0x3, so either
                // this flag or the albumList flag 0x1 forces both texts to be rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is albumList's variable id (ids: 0 _all, 1 albumList, 2 courseList).
        if (1 == variableId) {
            setAlbumList((com.welrerel.mathematicss.bean.CourseAlbumEntity.DataBeanX.DataBean) variable);
        }
        else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbumList(@Nullable com.welrerel.mathematicss.bean.CourseAlbumEntity.DataBeanX.DataBean AlbumList) {
        this.mAlbumList = AlbumList;
        synchronized(this) {
            // The flag is set under the same lock executeBindings uses to read and clear it.
            // notifyPropertyChanged(1) then tells listeners on this binding that albumList (BR id
            // 1) changed, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and reset inside the lock. A setAlbumList that arrives during
        // binding therefore sets a fresh flag and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumListCaName = null;
        java.lang.String albumListTotalNumATime = null;
        com.welrerel.mathematicss.bean.CourseAlbumEntity.DataBeanX.DataBean AlbumList = mAlbumList;

        // Example: after setAlbumList only 0x1 is set, and 0x1 & 0x3 is non-zero, so both values
        // are read. A null album leaves both strings null, which sets both text views to null
        // text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (AlbumList != null) {
                    // read AlbumList.caName
                    albumListCaName = AlbumList.getCaName();
                    // read AlbumList.totalNumATime
                    albumListTotalNumATime = AlbumList.getTotalNumATime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // mboundView1 gets the album name and mboundView2 gets the total-number-and-time
            // string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, albumListCaName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, albumListTotalNumATime);
        }
    }
}
