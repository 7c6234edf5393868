/*
 * Binds one course-list row to a course DataBean, copying its album name, course name and duration
 * into three text views. setCourseList stores the bean, sets dirty bit 0x1 and asks for a rebind.
 * invalidateAll sets bit 0x2 so a rebind happens even when no bean was set. executeBindings later
 * takes a snapshot of the dirty bits, clears them and writes the texts. mDirtyFlags is shared
 * between these methods and is only touched inside synchronized(this).
 */
package com.welrerel.mathematicss.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrerel.mathematicss.R;

public class ItemCourselistBindingImpl extends ItemCourselistBinding {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives the three id-only views slots 4 to 6 of the bindings array; slots 0 to 3 hold the
        // root and the three tagged text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_videoitem, 4);
        sViewsWithIds.put(R.id.free_img, 5);
        sViewsWithIds.put(R.id.free_txt, 6);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): courseList
        flag 1 (0x2L): null
    flag mapping end*/

    public ItemCourselistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 7 must cover every slot used below, from 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCourselistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.albumName.setTag(null);
        this.coursenameTxt.setTag(null);
        this.duratioTxt.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        // Marks the row dirty so the first frame is bound even before a course is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced; executeBindings tests
                // both bits with the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; only executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 (courseList) is accepted; any other id returns false so the caller
        // knows nothing was set. A value of the wrong type throws ClassCastException at the cast.
        if (2 == variableId) {
            setCourseList((com.welrerel.mathematicss.bean.CourseListEntity.DataBeanX.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourseList(@Nullable com.welrerel.mathematicss.bean.CourseListEntity.DataBeanX.DataBean CourseList) {
        this.mCourseList = CourseList;
        synchronized(this) {
            // Bit 0x1 records that courseList changed since the last bind.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 2 that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears in one locked step, so a change that arrives during binding sets
            // fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseCourseAlbumName = null;
        java.lang.String CourseDuratio = null;
        com.welrerel.mathematicss.bean.CourseListEntity.DataBeanX.DataBean CourseList = mCourseList;
        java.lang.String CourseName = null;

        // 0x3 is true when courseList changed (0x1), when invalidateAll ran (0x2), or both.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean all three strings stay null, so the views are given null text.
                if (CourseList != null) {
                    // read CourseList.courseCourseAlbumName
                    courseCourseAlbumName = CourseList.getCourseCourseAlbumName();
                    // read CourseList.courseDuratio
                    CourseDuratio = CourseList.getCourseDuratio();
                    // read CourseList.courseName
                    CourseName = CourseList.getCourseName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumName, courseCourseAlbumName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coursenameTxt, CourseName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duratioTxt, CourseDuratio);
        }
    }
}
