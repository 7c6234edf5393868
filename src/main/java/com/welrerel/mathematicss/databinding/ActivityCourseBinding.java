// Stands in for the binding class the data-binding compiler generates from activity_course.xml.
package com.welrerel.mathematicss.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes the RecyclerView from activity_course as courseList. The subclass finds that view while
 * mapping and passes it to the constructor below.
 */
public abstract class ActivityCourseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView courseList;

    /**
     * _localFieldCount is passed to ViewDataBinding unchanged; the Impl passes 0 because the
     * layout observes nothing.
     */
    protected ActivityCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView courseList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseList = courseList;
    }
}
