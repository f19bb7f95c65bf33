/*
 * Keeps a fragment's list scroll position across pause and view restore. onPause records the first
 * visible row and its pixel top, and onViewStateRestored scrolls back to them.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

public abstract class AbstractListFragment extends Fragment {

    private int savedListPosition = 0;
    private int savedListPositionOffset = 0;

    @Override
    public void onPause() {
        super.onPause();

        savedListPosition = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        savedListPositionOffset = v != null ? v.getTop() : 0;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Position zero with a zero or negative offset skips the restore. For example, row 4 at
        // top -30 is restored, but row 0 at -30 is not.
        if (savedListPosition > 0 || savedListPositionOffset > 0) {
            getListView().setSelectionFromTop(savedListPosition, savedListPositionOffset);
        }
    }

    /** Implementations must override and return the list view instance. */
    protected abstract ListView getListView();

}
