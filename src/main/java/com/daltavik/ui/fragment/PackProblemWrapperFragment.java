/*
 * Adapts a pack problem to WrapperFragment. newInstance stores the problem in a field, and
 * getInitialFragment hands it to a new ProblemStartFragment. setPackProblem must be called before
 * getInitialFragment, or the start fragment receives null.
 */
package com.daltavik.ui.fragment;

import android.support.v4.app.Fragment;

import com.daltavik.model.game.PackProblem;

public class PackProblemWrapperFragment extends WrapperFragment {

    private PackProblem packProblem;

    public static PackProblemWrapperFragment newInstance(PackProblem packProblem) {
        PackProblemWrapperFragment fragment = new PackProblemWrapperFragment();
        fragment.setPackProblem(packProblem);
        return fragment;
    }

    /**
     * Builds a fresh ProblemStartFragment for the stored problem on each call.
     */
    @Override
    protected Fragment getInitialFragment() {
        return ProblemStartFragment.newInstance(packProblem);
    }

    public void setPackProblem(PackProblem packProblem) {
        this.packProblem = packProblem;
    }
}
