/*
 * Lists the problems of one pack. newInstance stores the pack, onCreateView inflates and binds the
 * views and applies the menu font, and onActivityCreated fills the title and list from that pack.
 * Tapping a row opens a wrapper fragment for that problem through the hosting MainActivity. The
 * pack lives only in a field and not in the fragment's saved state, so an instance the system
 * recreates has no pack.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.PackProblem;
import com.daltavik.ui.adapter.ProblemsAdapter;
import com.daltavik.ui.util.Typefaces;

public class PackFragment extends Fragment {

    @InjectView(R.id.screenTitle) TextView screenTitle;
    @InjectView(R.id.problemList) ListView listView;

    private Pack pack;

    public static PackFragment newInstance(Pack pack) {
        PackFragment fragment = new PackFragment();
        fragment.setPack(pack);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_pack_problem_list, container, false);
        ButterKnife.inject(this, layout);

        Typefaces.applyMenuFont(layout);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null when the fragment was built without newInstance or setPack; the title and list then
        // keep their layout defaults.
        if (pack != null) {
            screenTitle.setText(pack.getName());

            listView.setAdapter(new ProblemsAdapter(getActivity(), pack.getProblems()));
        }
    }

    /**
     * The adapter's item at the clicked position is cast to PackProblem, so ProblemsAdapter must
     * return the pack's problems as its items.
     */
    @OnItemClick(R.id.problemList)
    public void onListItemClick(int position) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchFragment(PackProblemWrapperFragment.newInstance((PackProblem) listView.getAdapter().getItem(position)));
        }
    }

    public void setPack(Pack pack) {
        this.pack = pack;
    }
}
