/*
 * A click handler that logs the weekly puzzle analytics event and shows a short toast. It holds
 * the fragment only to reach the fragment's activity for that toast.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;

class WeeklyPuzzleListener implements View.OnClickListener {
    final PuzzleSelectionFragment fragment;

    WeeklyPuzzleListener(PuzzleSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.event(Event.WEEKLY_PUZZLE).log();
        Toast.makeText(fragment.getActivity(), "Coming soon", Toast.LENGTH_SHORT).show();
    }
}
