/*
 * A configurable message dialog whose content is fixed by a Builder before it is shown. Callers
 * chain the Builder's setters and then call create or show; create stores the Builder in a new
 * fragment, and onCreateDialog reads each setting through the protected getters. Every section
 * whose value is null is hidden: the typed-out message, the token list with its usage and comment,
 * and each button. Settings live only in that Builder reference, so a recreated instance starts
 * with an empty Builder, and onActivityCreated dismisses it.
 */
package com.daltavik.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.util.HackButton;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.common.TypeWriterView;

import java.util.List;

public class HackDialog extends DialogFragment {

    @InjectView(R.id.dialogTitle)
    HackMenuTitle title;

    @InjectView(R.id.contentText)
    TypeWriterView contentText;

    @InjectView(R.id.positiveButton)
    TextView positiveButton;

    @InjectView(R.id.positiveButtonTopEdge)
    ImageView positiveButtonTopEdge;

    @InjectView(R.id.positiveButtonContainer)
    LinearLayout positiveButtonContainer;

    @InjectView(R.id.negativeButton)
    TextView negativeButton;

    @InjectView(R.id.negativeButtonTopEdge)
    ImageView negativeButtonTopEdge;

    @InjectView(R.id.negativeButtonContainer)
    LinearLayout negativeButtonContainer;

    @InjectView(R.id.contentContainerScrollView)
    ScrollView contentContainerScrollView;

    @InjectView(R.id.contentContainer)
    LinearLayout contentContainer;

    @InjectView(R.id.newTokenContainer)
    LinearLayout newTokenContainer;

    @InjectView(R.id.extraInfoContainer)
    LinearLayout extraInfoContainer;

    @InjectView(R.id.usageContainer)
    LinearLayout usageContainer;

    @InjectView(R.id.usage)
    TextView usage;

    @InjectView(R.id.comment)
    TextView comment;

    @InjectView(R.id.usageTitle)
    TextView usageTitle;

    @InjectView(R.id.newTokensTitle)
    TextView newTokensTitle;

    /**
     * Starts as an empty Builder so the getters never dereference null; an instance made through
     * the no-argument constructor reads every setting as null.
     */
    private Builder builder = new Builder();

    /**
     * Holds every setting as a plain field; nothing is checked, and a later call to a setter
     * replaces the earlier value. create hands this same object to each dialog it makes.
     */
    public static class Builder {
        private String dialogTitle;
        private String dialogContentText;
        private String dialogPositiveButtonTitle;
        private String dialogNegativeButtonTitle;
        private View.OnClickListener dialogPositiveButtonClickListener;
        private View.OnClickListener dialogNegativeButtonClickListener;
        private List<Token> tokensToShow;
        private Spannable usageText;
        private String comment;

        public Builder setTitle(String title) {
            dialogTitle = title;
            return this;
        }

        public Builder setMessage(String contentText) {
            dialogContentText = contentText;
            return this;
        }

        /**
         * The three values go together: usage and comment are read only when tokens is non-null,
         * so passing null tokens hides all three.
         */
        public Builder setTokensToShow(List<Token> tokens, Spannable usage, String comment) {
            tokensToShow = tokens;
            usageText = usage;
            this.comment = comment;
            return this;
        }

        /**
         * The listener is called without a null check whenever title is non-null, so a listener
         * must be passed along with every title.
         */
        public Builder setPositiveButton(String title, View.OnClickListener clickListener) {
            dialogPositiveButtonTitle = title;
            dialogPositiveButtonClickListener = clickListener;
            return this;
        }

        public Builder setNegativeButton(String title, View.OnClickListener clickListener) {
            dialogNegativeButtonTitle = title;
            dialogNegativeButtonClickListener = clickListener;
            return this;
        }

        public HackDialog create() {
            HackDialog dialog = new HackDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        /**
         * With a null FragmentManager the dialog is still created but never shown.
         */
        public void show(FragmentManager fm, String tag) {
            HackDialog dialog = create();
            if(fm != null) {
                dialog.show(fm, tag);
            }
        }
    }

    /**
     * Public and without arguments, which the framework needs to recreate the fragment.
     */
    public HackDialog() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog hosts this layout through setView.
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_template, null, false);
        ButterKnife.inject(this, dialogLayout);

        title.setTitle(getTitle());

        if (getContentText() != null) {
            contentText.setCharacterDelay(20L);
            contentText.animateText(getContentText());
            // Any touch on the scroll area cancels the running animation; returning false leaves
            // the event unconsumed, so scrolling still works.
            contentContainerScrollView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    contentText.cancelAnimation();
                    return false;
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the missing message takes no space in the layout.
            contentText.setVisibility(View.GONE);
        }

        // The extra section appears only when a token list is set; each token becomes one button
        // in newTokenContainer.
        if (getTokensToShow() != null) {
            extraInfoContainer.setVisibility(View.VISIBLE);
            Typefaces.applyMenuFont(newTokensTitle);
            showTokens();
            if (getUsage() != null) {
                Typefaces.applyMenuFont(usageTitle);
                Typefaces.applyDefaultMono(usage);
                // SPANNABLE keeps the span formatting of the usage text in the TextView.
                usage.setText(getUsage(), TextView.BufferType.SPANNABLE);
            } else {
                usageContainer.setVisibility(View.GONE);
            }

            if (getComment() != null) {
                Typefaces.applyMenuFont(comment);
                comment.setText(getComment());
            } else {
                comment.setVisibility(View.GONE);
            }
        }

        // The caller's listener runs before dismiss, so it still sees the dialog open.
        if (getPositiveButtonTitle() != null) {
            positiveButton.setText(getPositiveButtonTitle());
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPositiveButtonAction().onClick(v);
                    dismiss();
                }
            });
        } else {
            positiveButtonContainer.setVisibility(View.GONE);
        }
        if (getNegativeButtonTitle() != null) {
            negativeButton.setText(getNegativeButtonTitle());
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNegativeButtonAction().onClick(v);
                    dismiss();
                }
            });
        } else {
            // With only a positive button, it gets the top-edge drawable and large_padding on its
            // left and right (0 top and bottom). With both titles set, neither change is made.
            negativeButtonContainer.setVisibility(View.GONE);
            if(getPositiveButtonTitle() != null) {
                positiveButtonTopEdge.setBackgroundResource(R.drawable.button_top_edge);
                int padding = getResources().getDimensionPixelSize(R.dimen.large_padding);
                positiveButtonContainer.setPadding(padding, 0, padding, 0);
            }
        }

        Typefaces.applyMenuFont(title);
        Typefaces.applyMenuFont(positiveButton);
        Typefaces.applyMenuFont(negativeButton);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Called only after getTokensToShow was checked non-null; a list of three tokens appends three
     * buttons in list order.
     */
    private void showTokens() {
        for (Token token : getTokensToShow()) {
            newTokenContainer.addView(HackButton.createButtonDefaultWidth(getActivity(), token, null));
        }
    }

    /**
     * Once the activity exists the message animation is started again. A non-null saved state
     * means the instance was recreated with an empty Builder, so it dismisses itself at once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContentText() != null) {
            contentText.animateText(getContentText());
        }
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Replaces the whole settings object; views that onCreateDialog has already built do not pick
     * up a later change.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each getter returns the current Builder's field as it stands, null when unset, and
     * onCreateDialog treats null as hiding that part.
     */
    protected String getTitle() {
        return builder.dialogTitle;
    }

    protected String getContentText() {
        return builder.dialogContentText;
    }

    protected String getPositiveButtonTitle() {
        return builder.dialogPositiveButtonTitle;
    }

    protected View.OnClickListener getPositiveButtonAction() {
        return builder.dialogPositiveButtonClickListener;
    }

    protected String getNegativeButtonTitle() {
        return builder.dialogNegativeButtonTitle;
    }

    protected View.OnClickListener getNegativeButtonAction() {
        return builder.dialogNegativeButtonClickListener;
    }

    protected List<Token> getTokensToShow() {
        return builder.tokensToShow;
    }

    protected Spannable getUsage() {
        return builder.usageText;
    }

    protected String getComment() {
        return builder.comment;
    }
}
