/*
 * Base for a dialog fragment that shows one labelled text field with a confirm button and a cancel
 * button. onCreateDialog inflates a shared template, binds its views and fills them from four
 * abstract getters, so a subclass or the Builder only supplies the label, the default text, the
 * confirm label and the submit listener. Confirming hands the field's text to the listener and
 * dismisses, while cancelling only dismisses. onActivityCreated runs after the dialog exists and
 * asks for the soft keyboard unless shouldShowKeyboard is overridden to return false.
 */
package com.daltavik.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.ui.util.Typefaces;

public abstract class HackTextInputDialog extends DialogFragment {

    @InjectView(R.id.positiveButton) TextView positiveButton;
    @InjectView(R.id.negativeButton) TextView negativeButton;

    @InjectView(R.id.inputLabel) TextView inputLabelView;
    @InjectView(R.id.input) EditText input;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding on the next line must come before any of the four view fields is read,
        // because they stay null until then.
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input_template, null, false);
        ButterKnife.inject(this, dialogLayout);

        inputLabelView.setText(getInputTextLabel());
        input.setText(getInputDefaultValue(), TextView.BufferType.SPANNABLE);

        // A null label from the subclass falls back to "done".
        positiveButton.setText(getPositiveButtonLabel() != null? getPositiveButtonLabel() : "done");

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener or with null text, the click does nothing and the dialog stays
                // open.
                if (getInputTextListener() != null && input.getText() != null) {
                    getInputTextListener().onTextSubmitted(input.getText().toString());
                    dismiss();
                }
            }
        });

        negativeButton.setText("cancel");

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Typefaces.applyMenuFont(dialogLayout);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is already set here, since onCreateDialog runs earlier in the fragment
        // lifecycle. SOFT_INPUT_STATE_VISIBLE opens the keyboard when the window is shown.
        if (shouldShowKeyboard()) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    protected boolean shouldShowKeyboard() {
        return true;
    }

    public static interface TextSubmittedListener {
        public void onTextSubmitted(String text);
    }

    protected abstract String getInputTextLabel();
    protected abstract Spannable getInputDefaultValue();
    protected abstract String getPositiveButtonLabel();
    protected abstract TextSubmittedListener getInputTextListener();

    public static class Builder {

        private String positiveButtonLabel;
        private String inputLabel;
        private Spannable defaultValue;
        private TextSubmittedListener textSubmittedListener;

        public Builder setPositiveButtonLabel(String label) {
            positiveButtonLabel = label;
            return this;
        }

        /**
         * Sets the label, the default text and the listener together, and a second call replaces
         * all three.
         */
        public Builder addTextInput(String inputLabel, Spannable defaultValue, TextSubmittedListener textSubmittedListener) {
            this.inputLabel = inputLabel;
            this.defaultValue = defaultValue;
            this.textSubmittedListener = textSubmittedListener;
            return this;
        }

        public HackTextInputDialog create() {

            // The anonymous subclass reads the Builder's fields each time one of its getters is
            // called. Setter calls made after create(), but before the dialog builds its view,
            // therefore still take effect.
            return new HackTextInputDialog() {
                @Override
                protected String getInputTextLabel() {
                    return inputLabel;
                }

                @Override
                protected Spannable getInputDefaultValue() {
                    return defaultValue;
                }

                @Override
                protected String getPositiveButtonLabel() {
                    return positiveButtonLabel;
                }

                @Override
                protected TextSubmittedListener getInputTextListener() {
                    return textSubmittedListener;
                }
            };
        }

        /**
         * Builds a fresh dialog on each call.
         */
        public void show(FragmentManager manager, String tag) {
            HackTextInputDialog dialog = create();
            dialog.show(manager, tag);
        }
    }
}
