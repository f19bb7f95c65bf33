/*
 * Lists a pack's problems as cards with a title, a difficulty label, and either a checkmark for
 * solved problems or a 'new' marker. The adapter keeps its own copy of the problems, fixed after
 * construction.
 */
package com.daltavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Packs;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.util.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter to display {@link com.daltavik.model.game.PackProblem}s.
 */
public class ProblemsAdapter extends BaseAdapter {

    private final Context context;

    private final List<PackProblem> problems;

    public ProblemsAdapter(Context context, Collection<PackProblem> problems) {
        this.context = context;
        // Copies the collection, so later changes made by the caller do not affect the list.
        this.problems = new ArrayList<>();
        this.problems.addAll(problems);
    }

    @Override
    public int getCount() {
        return problems.size();
    }

    @Override
    public PackProblem getItem(int position) {
        return problems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the hash of the problem's title.
        return getItem(position).getTitle().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PackProblem p = getItem(position);

        // Inflate card
        if (convertView == null) {
            // Inflates only when there is no recycled card.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_pack_problem_card, parent, false);
        }

        TextView title = ViewHolder.get(convertView, R.id.problemTitle);
        TextView level = ViewHolder.get(convertView, R.id.problemSubtitle);
        TextView newText = ViewHolder.get(convertView, R.id.newProblemText);

        View checkmark = ViewHolder.get(convertView, R.id.problemCheckmark);

        // Both views are set in each branch, because a recycled card may still show the other
        // state.
        if (p.isSolved()) {
            checkmark.setVisibility(View.VISIBLE);
            newText.setVisibility(View.GONE);
        } else {
            // show 'new' text
            checkmark.setVisibility(View.GONE);
            newText.setVisibility(View.VISIBLE);
        }

        // Set texts
        title.setText(p.getTitle());
        level.setText(getDifficultyString(p.getLevel()));

        Typefaces.applyMenuFont(convertView);

        return convertView;
    }

    private String getDifficultyString(int level) {
        // The label of the difficulty that Packs maps this level to.
        return Packs.getDifficulty(level).getLabel();
    }
}
