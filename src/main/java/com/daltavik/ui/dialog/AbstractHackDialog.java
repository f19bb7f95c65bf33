/*
 * Base for dialogs that place a body view, supplied by a subclass, inside the shared
 * dialog_multi_choice_template frame. onCreateDialog inflates the frame, binds dialogContainer,
 * appends the body from getContentView, applies the menu font unless withCustomFont returns false,
 * and wraps the result in a cancelable AlertDialog.
 */
package com.daltavik.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

public abstract class AbstractHackDialog extends DialogFragment {

    @InjectView(R.id.dialogContainer)
    LinearLayout dialogContainer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup dialogLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_multi_choice_template, null, false);
        ButterKnife.inject(this, dialogLayout);

        // The container is passed in so the subclass can inflate against it and adjust it; the
        // font is applied after this, so the body's text gets it as well.
        dialogContainer.addView(getContentView(dialogContainer));
        if (withCustomFont()) {
            Typefaces.applyMenuFont(dialogLayout);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        return builder.create();
    }

    protected boolean withCustomFont() {
        return true;
    }

    protected abstract View getContentView(ViewGroup customContainer);
}
