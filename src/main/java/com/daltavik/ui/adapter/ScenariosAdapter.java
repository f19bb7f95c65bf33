/*
 * Lists the scenarios from the static Scenarios registry as rows, each one tenth of the screen
 * height left after the status bar. Rows are indented by position in a fixed zigzag pattern. Rows
 * up to scenarioIndex are enabled and show their title; later rows are disabled and show a
 * numbered label. The count and items are read from Scenarios on every call, not stored.
 */
package com.daltavik.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.model.game.Scenario;
import com.daltavik.model.game.Scenarios;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.util.ViewHolder;

/**
 * An {@link android.widget.BaseAdapter} class to display {@link Scenario}s
 */
public class ScenariosAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The highest enabled position; isEnabled compares each position against it.
     */
    private int scenarioIndex;

    /**
     * Left padding for positions 0 to 9, computed once from the screen width.
     */
    private SparseArray<Integer> indexToPaddingMap;

    public ScenariosAdapter(Context context, int scenarioIndex) {
        this.context = context;
        this.scenarioIndex = scenarioIndex;

        // Example: a width of 1080 gives maxPadding 540; position 0 gets (int)(540 - 300.0) = 240,
        // position 2 gets 540 - 180 = 360, and position 5 gets the full 540.
        int maxPadding = context.getResources().getDisplayMetrics().widthPixels / 2;

        indexToPaddingMap = new SparseArray<>();
        indexToPaddingMap.put(0, (int) (maxPadding - (maxPadding / 1.8f)));
        indexToPaddingMap.put(1, (int) (maxPadding - (maxPadding / 2.3f)));
        indexToPaddingMap.put(2, maxPadding - (maxPadding / 3));
        indexToPaddingMap.put(3, (int) (maxPadding - (maxPadding / 2f)));
        indexToPaddingMap.put(4, (int) (maxPadding - (maxPadding / 6f)));
        indexToPaddingMap.put(5, maxPadding);
        indexToPaddingMap.put(6, (int) (maxPadding - (maxPadding / 6f)));
        indexToPaddingMap.put(7, maxPadding - (maxPadding / 4));
        indexToPaddingMap.put(8, (int) (maxPadding - (maxPadding / 6f)));
        indexToPaddingMap.put(9, (int) (maxPadding - (maxPadding / 1.8f)));
    }

    @Override
    public int getCount() {
        return Scenarios.getScenarios().size();
    }

    @Override
    public Scenario getItem(int position) {
        return Scenarios.getScenario(position);
    }

    @Override
    public long getItemId(int position) {
        return Scenarios.getScenario(position).getTitle().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Scenario scenario = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_problem_item, parent, false);

            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Set only when the row is inflated; example: a screen 1920 px tall with a 72 px
            // status bar gives (1920 - 72) / 10 = 184 px rows.
            params.height = (context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context)) / 10;
            convertView.setLayoutParams(params);
        }

        // Set alternative padding
        convertView.setPadding(indexToPaddingMap.get(position), 0, 0, 0);

        TextView title = ViewHolder.get(convertView, R.id.title);

        // isEnabled also tells the list view which rows can be clicked.
        if (isEnabled(position)) {
            title.setText(scenario.getTitle());
            title.setEnabled(true);
        } else {
            // Example: position 3 shows the fixed label followed by 4.
            title.setText("章节 " + (position + 1));
            title.setEnabled(false);
        }

        Typefaces.applyMenuFont(convertView);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Example: scenarioIndex 2 enables positions 0, 1 and 2.
        return position <= scenarioIndex;
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
