/*
 * Lists packs as cards showing the name and a difficulty range taken from the pack's problem
 * levels. Free or purchased packs show the missions left or a completed label; locked packs show
 * their hackoin price. The adapter keeps its own list of packs, filled at construction and
 * refilled by update.
 */
package com.daltavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Packs;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.util.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * {@link android.widget.BaseAdapter} to display {@link Pack}s
 */
public class PackAdapter extends BaseAdapter {

    private final Context context;
    private final List<Pack> packs;

    public PackAdapter(Context context, Collection<Pack> packs) {
        this.context = context;
        // Copies the incoming collection, so later changes to the caller's collection do not reach
        // the adapter until update is called.
        this.packs = new ArrayList<>();
        this.packs.addAll(packs);
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public Pack getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the hash of the pack's id.
        return getItem(position).getId().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pack pack = getItem(position);

        // Inflate card
        if (convertView == null) {
            // Inflates only when there is no recycled view; attachToRoot is false because the list
            // view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_pack_card, parent, false);
        }

        View container = ViewHolder.get(convertView, R.id.packContainer);
        TextView title = ViewHolder.get(convertView, R.id.packTitle);
        TextView level = ViewHolder.get(convertView, R.id.packSubtitle);

        TextView count = ViewHolder.get(convertView, R.id.count);
        TextView label = ViewHolder.get(convertView, R.id.label);

        // Get min and max problem level
        int minLevel = Integer.MAX_VALUE;
        // The start values lie outside any real level, so the first problem sets both. Example:
        // levels 2, 5, 3 give min 2 and max 5. With no problems both stay unchanged, and
        // getDifficultyString reports an unknown difficulty.
        int maxLevel = Integer.MIN_VALUE;

        Collection<PackProblem> problems = pack.getProblems();

        for (PackProblem problem : problems) {
            if (problem.getLevel() < minLevel) {
                minLevel = problem.getLevel();
            }

            if (problem.getLevel() > maxLevel) {
                maxLevel = problem.getLevel();
            }
        }

        // Set texts
        title.setText(pack.getName());
        level.setText(getDifficultyString(minLevel, maxLevel));

        // Set count/hackoins
        if (pack.isFree() || pack.isPurchased()) {
            // Free or purchased packs get the enabled background.
            container.setBackgroundResource(R.drawable.pack_background_enabled);

            int missionsLeft = pack.getMissionsLeftCount();
            // Example: 3 missions left shows the count "3" and the plural label for three; 0 hides
            // the count and shows the completed text.
            if (missionsLeft > 0) {
                label.setVisibility(View.VISIBLE);
                count.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(missionsLeft));
                label.setText(context.getResources().getQuantityString(R.plurals.missions_left, missionsLeft));
            } else {
                label.setText(context.getResources().getString(R.string.pack_completed));
                count.setVisibility(View.GONE);
            }
        } else {
            // Has price
            count.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            // Locked pack: the count shows the price and the label the hackoins word.
            count.setText(String.valueOf(pack.getHackoinsPrice()));
            label.setText(context.getResources().getString(R.string.hackoins));

            container.setBackgroundResource(R.drawable.pack_background_disabled);
        }

        // Runs after setBackgroundResource, which can replace the view's padding with the
        // drawable's own padding.
        setContainerPadding(container);

        Typefaces.applyMenuFont(convertView);

        return convertView;
    }

    private void setContainerPadding(View container){
        container.setPadding(context.getResources().getDimensionPixelSize(R.dimen.xlarge_padding),
                context.getResources().getDimensionPixelSize(R.dimen.xlarge_padding),
                context.getResources().getDimensionPixelSize(R.dimen.large_padding),
                context.getResources().getDimensionPixelSize(R.dimen.large_padding));
    }

    /**
     * Example: min 1 and max 4 give the difficulty of 1, then " to ", then the difficulty of 4;
     * equal values give one difficulty; the untouched start values give the fallback text.
     */
    private String getDifficultyString(int minLevel, int maxLevel) {
        String difficulty;
        if (minLevel != Integer.MAX_VALUE && maxLevel != Integer.MIN_VALUE) {
            difficulty = new StringBuilder().append(Packs.getDifficulty(minLevel))
                    .append(minLevel == maxLevel ? "" : " to " + Packs.getDifficulty(maxLevel))
                    .toString();
        } else {
            difficulty = "Unknown difficulty";
        }

        return difficulty;
    }

    public void update(List<Pack> result) {
        // Null is ignored; otherwise the new contents are copied into the existing list.
        if (result != null) {
            packs.clear();
            packs.addAll(result);
            notifyDataSetChanged();
        }
    }
}
