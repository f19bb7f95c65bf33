/*
 * Shows the current user's hackoins balance and a SlotListView of their freestyle game slots.
 * Tapping a slot opens it in FreestyleProgramEditorFragment when the host is MainActivity. The
 * list reports user changes back through onUserUpdated, which refreshes the balance and reloads
 * the slots.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.model.User;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.hackstore.SlotListView;

/**
 * Registers itself with its own SlotListView as the listener for user updates.
 */
public class FreestyleGameSlotsFragment extends Fragment implements Data.UserUpdatedListener {
	
	@InjectView(R.id.slotContainer) LinearLayout slotContainer;
	@InjectView(R.id.hackoinsCount) TextView hackoinsCount;
	
	private SlotListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_freestyle_slots, container, false);
		
		ButterKnife.inject(this,layout);
		
		Typefaces.applyMenuFont(layout);
		
		return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Requires Data.getCurrentUser() to return a user at this point.
		hackoinsCount.setText(String.valueOf(Data.getCurrentUser().getHackoins()));
		
		// A new list is built and added on each call.
		listView = new SlotListView(getActivity());
		listView.setUserUpdatedListener(this);
		listView.setOnSlotClickedListener(new SlotListView.SlotClickedListener() {
			
			@Override
			public void onSlotClicked(FreestyleGameInSlot slot) {
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).switchFragment(FreestyleProgramEditorFragment.newInstance(slot));
				}
			}
		});
		listView.setOverflowButtonEnabled(true);
		
		slotContainer.addView(listView);
	}
	
	@Override
	public void onUserUpdated(User user) {
		hackoinsCount.setText(String.valueOf(user.getHackoins()));
		listView.loadFreestyleGamesInSlots();
	}
}
