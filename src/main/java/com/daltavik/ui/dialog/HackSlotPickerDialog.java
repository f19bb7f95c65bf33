/*
 * Lets the user pick one FreestyleGameInSlot and reports it to a caller's listener. The Builder
 * stores the listener and title, and create copies them into the new instance's fields.
 * getContentView, run from the shared frame's onCreateDialog, sets the title and adds a
 * SlotListView whose click calls the listener with that slot and then dismisses.
 */
package com.daltavik.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavik.R;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.ui.view.hackstore.SlotListView;

public class HackSlotPickerDialog extends AbstractHackDialog {

    public static interface OnSlotPickedListener {
        public void onSlotPicked(FreestyleGameInSlot slot);
    }

    public static class Builder {
        private OnSlotPickedListener listener;
        private String title;

        public Builder setListener(OnSlotPickedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Listener and title are copied into plain fields, not arguments. An instance the
         * framework recreates has both set to null, so it closes itself.
         */
        public HackSlotPickerDialog create() {
            HackSlotPickerDialog dialog = new HackSlotPickerDialog();
            dialog.listener = listener;
            dialog.title = title;
            return dialog;
        }

        public void show(FragmentManager fm, String tag) {
            HackSlotPickerDialog dialog = create();
            dialog.show(fm, tag);
        }
    }

    private OnSlotPickedListener listener;
    private String title;

    private LinearLayout slotContainer;
    private TextView titleView;

    @Override
    protected View getContentView(ViewGroup customContainer) {
        // slotContainer and titleView come from this freshly inflated layout, so they hold views
        // only after getContentView has run.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_slot_picker, customContainer, false);
        slotContainer = (LinearLayout) layout.findViewById(R.id.gameInslotContainer);
        titleView = (TextView) layout.findViewById(R.id.title);
        titleView.setText(title);
        // The list view is built in code with a null attribute set and appended to the
        // gameInslotContainer view.
        SlotListView listView = new SlotListView(getActivity(), null);
        listView.setOnSlotClickedListener(new SlotListView.SlotClickedListener() {
            @Override
            public void onSlotClicked(FreestyleGameInSlot slot) {
                // The clicked slot reaches the caller before the dialog closes; the listener is
                // called without a check, so create must have been given one.
                listener.onSlotPicked(slot);
                dismiss();
            }
        });
        slotContainer.addView(listView);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored instance has no listener to report a pick to, so it closes itself.
        if (savedInstanceState != null) {
            dismiss();
        }
    }
}
