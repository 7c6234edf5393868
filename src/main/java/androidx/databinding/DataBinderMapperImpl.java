// Stands in for the mapper the data-binding compiler generates, which DataBindingUtil instantiates:
// it maps the app's four binding layouts to their Impl classes by the root tag "layout/<name>_0".
package androidx.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.welrerel.mathematicss.R;
import com.welrerel.mathematicss.databinding.ActivityCourseBindingImpl;
import com.welrerel.mathematicss.databinding.FragmentAlbumBindingImpl;
import com.welrerel.mathematicss.databinding.ItemAlbumlistBindingImpl;
import com.welrerel.mathematicss.databinding.ItemCourselistBindingImpl;

import java.util.HashMap;

/**
 * Lookups have two steps. INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a local id from 1 to
 * 4, and the switch in getDataBinder then checks the root view's tag before it builds the matching
 * Impl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYCOURSE = 1;

    private static final int LAYOUT_FRAGMENTALBUM = 2;

    private static final int LAYOUT_ITEMALBUMLIST = 3;

    private static final int LAYOUT_ITEMCOURSELIST = 4;

    /**
     * The initial capacity of 4 matches the four puts below. The local ids start at 1 because
     * SparseIntArray.get answers 0 for a missing key.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course, LAYOUT_ACTIVITYCOURSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_albumlist, LAYOUT_ITEMALBUMLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_courselist, LAYOUT_ITEMCOURSELIST);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For an R.layout id that is not in the table, get returns 0. That fails the > 0 test, so
        // an unknown layout falls through to return null and no exception is thrown.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag check runs only for layouts this mapper knows. A known layout whose root has
            // no tag is an error, not a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYCOURSE: {
                    // Example: for R.layout.activity_course with tag "layout/activity_course_0",
                    // an ActivityCourseBindingImpl is returned. The same layout with any other
                    // tag, such as "layout/fragment_album_0", throws IllegalArgumentException
                    // naming the tag it received.
                    if ("layout/activity_course_0".equals(tag)) {
                        return new ActivityCourseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_course is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTALBUM: {
                    if ("layout/fragment_album_0".equals(tag)) {
                        return new FragmentAlbumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMALBUMLIST: {
                    if ("layout/item_albumlist_0".equals(tag)) {
                        return new ItemAlbumlistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_albumlist is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCOURSELIST: {
                    if ("layout/item_courselist_0".equals(tag)) {
                        return new ItemCourselistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_courselist is invalid. Received: " + tag);
                }
            }
        }
        // Returns null only for layouts outside the table. A known layout always either returns a
        // binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the layouts has a <merge> root, so there is no multi-view binding.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both return 0. For example, "layout/item_albumlist_0"
        // gives R.layout.item_albumlist, and "layout/other_0" gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so any id other than 0, 1 or 2
        // gives null.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Java initialises this holder class on its first use, so the map is filled only when
     * convertBrIdToString first runs. The ids must agree with the ones setVariable tests;
     * ItemAlbumlistBindingImpl treats 1 as albumList.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "albumList");
            sKeys.put(2, "courseList");
        }
    }

    /**
     * These keys must be the same literals that getDataBinder compares against, or getLayoutId and
     * getDataBinder will disagree about a tag.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/activity_course_0", R.layout.activity_course);
            sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
            sKeys.put("layout/item_albumlist_0", R.layout.item_albumlist);
            sKeys.put("layout/item_courselist_0", R.layout.item_courselist);
        }
    }
}
