/*
 * Hosts a stack of child fragments in one container and handles back presses for it. Subclasses
 * choose the first child in getInitialFragment, which is shown only when the wrapper starts fresh;
 * later children are swapped in with switchWrappedFragment or pushed with addWrappedFragment.
 * While the wrapper is registered with MainActivity, back pops a pushed child, or with none left
 * asks whether to leave to the main menu.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.ui.dialog.HackDialog;

public abstract class WrapperFragment extends Fragment {

    private Fragment wrappedFragment;

    /**
     * Always returns true, claiming the press; leaving happens only through the dialog's confirm
     * button, which pops the activity's own back stack.
     */
    private MainActivity.FragmentBackPressedListener backPressedListener = new MainActivity.FragmentBackPressedListener() {
        @Override
        public boolean onFragmentBackPressed() {
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                // With no pushed children left, back asks for confirmation instead of leaving at
                // once; the cancel handler does nothing.
                new HackDialog.Builder().setTitle("退出？")
                        .setMessage("你确定要退出并返回主菜单吗？")
                        .setPositiveButton("退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show(getFragmentManager(), null);
            } else {
                getChildFragmentManager().popBackStack();
            }

            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wrapper, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and removed in onDestroyView, each only when the host is MainActivity,
        // so a wrapper whose view is gone does not take back presses.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addFragmentBackPressedListener(backPressedListener);
        }

        // On recreation the child fragment manager restores its own children, so the initial child
        // is added only on a fresh start, and the null check keeps it from replacing a child
        // already set.
        if (savedInstanceState == null) {
            Fragment fragment = getWrappedFragment();

            if (fragment == null) {
                switchWrappedFragment(getInitialFragment());
            }
        }
    }

    protected abstract Fragment getInitialFragment();

    private void switchWrappedFragmentInternal(Fragment fragment, boolean backStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Only pushed children go on the child back stack, so back can never return to a child
        // that was switched out.
        if (backStack) {
            transaction.addToBackStack(null);
        }

        // Enter and exit animations for this change, plus the pop-enter and pop-exit ones used
        // when a back-stack entry is popped.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);

        transaction.replace(R.id.wrappedFragmentContainer, fragment);
        transaction.commit();

        // Set as soon as the transaction is queued, since commit runs it later rather than at
        // once.
        wrappedFragment = fragment;
    }

    public void addWrappedFragment(Fragment fragment) {
        switchWrappedFragmentInternal(fragment, true);
    }

    public void switchWrappedFragment(Fragment fragment) {
        switchWrappedFragmentInternal(fragment, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeFragmentBackPressedListener(backPressedListener);
        }
    }

    private Fragment getWrappedFragment() {
        return wrappedFragment;
    }
}
