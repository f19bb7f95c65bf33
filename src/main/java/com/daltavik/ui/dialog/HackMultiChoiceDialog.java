/*
 * Shows a list of labelled choices as tappable rows in a cancelable dialog. The Builder gathers
 * MultiChoiceItems in order, and create returns an anonymous subclass whose getMultiChoiceItems
 * hands back the Builder's own list. onCreateDialog inflates one row per item, sets its label and
 * text size, hides its badge, and wires a click that runs the item's listener and then dismisses.
 */
package com.daltavik.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public abstract class HackMultiChoiceDialog extends DialogFragment {

    @InjectView(R.id.dialogContainer)
    LinearLayout dialogContainer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup dialogLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_multi_choice_template, null, false);
        ButterKnife.inject(this, dialogLayout);

        // A null list gives an empty dialog rather than an exception.
        if (getMultiChoiceItems() != null) {
            for (final MultiChoiceItem item : getMultiChoiceItems()) {
                // Rows are inflated without a parent, so addView gives them default layout params.
                // The label size is set in pixels from a pixel-sized dimension, so it is not
                // scaled a second time.
                ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                        R.layout.dialog_multi_choice_item, null, false);
                ((TextView) view.findViewById(R.id.label)).setText(item.label);
                ((TextView) view.findViewById(R.id.label)).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_list));
                view.findViewById(R.id.badge).setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's listener runs before dismiss and is called without a null
                        // check, so every item needs one.
                        item.onClickListener.onChoiceClicked();
                        dismiss();
                    }
                });

                dialogContainer.addView(view);
            }
        }
        // Applied after all rows are added so the menu font reaches every label.
        Typefaces.applyMenuFont(dialogContainer);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        return builder.create();
    }

    protected abstract List<MultiChoiceItem> getMultiChoiceItems();

    public static final class MultiChoiceItem {
        public String label;
        public ChoiceClickedListener onClickListener;

        public MultiChoiceItem(String label, ChoiceClickedListener onClickListener) {
            this.label = label;
            this.onClickListener = onClickListener;
        }
    }

    public static class Builder {
        /**
         * create passes this same list rather than a copy, so a choice added after create still
         * appears if it is added before the dialog builds its views.
         */
        private List<MultiChoiceItem> choices = new ArrayList<MultiChoiceItem>();

        public Builder addChoice(MultiChoiceItem item) {
            choices.add(item);
            return this;
        }

        public HackMultiChoiceDialog create() {
            return new HackMultiChoiceDialog() {
                @Override
                protected List<MultiChoiceItem> getMultiChoiceItems() {
                    return choices;
                }
            };
        }

        public void show(FragmentManager fm, String tag) {
            HackMultiChoiceDialog dialog = create();
            dialog.show(fm, tag);
        }
    }

    public interface ChoiceClickedListener {
        public void onChoiceClicked();
    }
}
