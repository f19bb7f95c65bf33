/*
 * Reuses the documentation dialog's content builder as a plain fragment view: onCreateView hands
 * getContentView a new FrameLayout on the activity and returns what it builds, without using the
 * inflater or container.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltavik.ui.dialog.HackDocumentationDialog;

/**
 * The documentation page as a screen of its own: the documentation dialog's content, shown in
 * place of a screen rather than in a dialog.
 */
public class WebFragment extends HackDocumentationDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentView(new FrameLayout(getActivity()));
    }
}
