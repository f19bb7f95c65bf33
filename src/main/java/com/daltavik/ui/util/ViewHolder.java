/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id costs one
 * findViewById per row instead of one per bind.
 */
package com.daltavik.ui.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds the views of a list row once and keeps them in the row's tag for the next bind.
 */
public final class ViewHolder {

    private ViewHolder() {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        // The cast requires that the row's tag is used by nothing else.
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
