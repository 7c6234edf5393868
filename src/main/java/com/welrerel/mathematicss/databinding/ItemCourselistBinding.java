// Stands in for the binding class the data-binding compiler generates from item_courselist.xml
// (base of ItemCourselistBindingImpl).
package com.welrerel.mathematicss.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.mathematicss.bean.CourseListEntity;

/**
 * Exposes the item's seven views as public fields and keeps the courseList variable in
 * mCourseList. The subclass implements setCourseList, and getCourseList reads back whatever was
 * last stored.
 */
public abstract class ItemCourselistBinding extends ViewDataBinding {
    @NonNull
    public final TextView albumName;

    @NonNull
    public final TextView coursenameTxt;

    @NonNull
    public final TextView duratioTxt;

    @NonNull
    public final ImageView freeImg;

    @NonNull
    public final TextView freeTxt;

    @NonNull
    public final ImageView imgVideoitem;

    @NonNull
    public final ConstraintLayout itemLayout;

    /**
     * Null until setCourseList is first called, so getCourseList returns null before then.
     */
    @Bindable
    protected CourseListEntity.DataBeanX.DataBean mCourseList;

    /**
     * The views are assigned to the fields in parameter order, so a subclass must pass them in
     * exactly this order.
     */
    protected ItemCourselistBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView albumName, TextView coursenameTxt, TextView duratioTxt, ImageView freeImg,
            TextView freeTxt, ImageView imgVideoitem, ConstraintLayout itemLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumName = albumName;
        this.coursenameTxt = coursenameTxt;
        this.duratioTxt = duratioTxt;
        this.freeImg = freeImg;
        this.freeTxt = freeTxt;
        this.imgVideoitem = imgVideoitem;
        this.itemLayout = itemLayout;
    }

    public abstract void setCourseList(@Nullable CourseListEntity.DataBeanX.DataBean courseList);

    // Kotlin callers write `binding.courseList = ...`, which needs this getter beside the setter.
    @Nullable
    public CourseListEntity.DataBeanX.DataBean getCourseList() {
        return mCourseList;
    }
}
