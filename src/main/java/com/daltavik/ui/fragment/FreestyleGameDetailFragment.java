/*
 * Shows one freestyle game's details: title, author, description, four counters, vote counts and
 * profile picture. It also wires buttons to play, fork into a save slot, vote and tweet. The game
 * arrives through newInstance or setGame, or after recreation through its id saved in the Bundle
 * and loaded again with Data. Views are bound in onCreateView, and initUI fills them only once
 * both the views and a game are present. Votes, plays, saves and shares are reported to HackApi
 * with a callback that ignores the result.
 */
package com.daltavik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.data.Vote;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.tasks.Completion;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.ui.dialog.HackDialog;
import com.daltavik.ui.dialog.HackSlotPickerDialog;
import com.daltavik.ui.dialog.HackTweetDialog;
import com.daltavik.ui.util.ImageLoader;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.score.ProblemScoreView;
import com.daltavik.ui.view.twitter.TwitterTweetButton;

public class FreestyleGameDetailFragment extends Fragment {
	
	private static final String TAG = FreestyleGameDetailFragment.class.getSimpleName();
	
	/**
	 * Bundle key under which onSaveInstanceState stores the game id and onActivityCreated looks it
	 * up.
	 */
	private static final String GAME_ID = "game_id";
	
	@InjectView(R.id.title)
	TextView title;
	
	@InjectView(R.id.author)
	TextView author;
	
	@InjectView(R.id.gameDesc)
	TextView desc;

	@InjectView(R.id.profilePic)
	ImageView profilePic;
	
	@InjectView(R.id.shared) ProblemScoreView sharedScore;
	@InjectView(R.id.played) ProblemScoreView playedScore;
	@InjectView(R.id.unique) ProblemScoreView uniqueScore;
	@InjectView(R.id.saved) ProblemScoreView savedScore;
	
	@InjectView(R.id.arrowUp)
	TextView votesUp;
	
	@InjectView(R.id.arrowDown)
	TextView votesDown;
	
	@InjectView(R.id.playButton)
	HackMenuButton playButton;
	
	@InjectView(R.id.saveButton)
	HackMenuButton saveButton;
	
	@InjectView(R.id.shareButton)
	TwitterTweetButton shareButton;
	
	/**
	 * Set before display by newInstance or setGame, or replaced by the game reloaded from the
	 * saved id; every listener in initUI reads it when it fires.
	 */
	private FreestyleGame game;

	/**
	 * The game is held in a field, not in arguments, so only its id survives recreation, through
	 * onSaveInstanceState.
	 */
	public static FreestyleGameDetailFragment newInstance(FreestyleGame game) {
		FreestyleGameDetailFragment fragment = new FreestyleGameDetailFragment();
		fragment.setGame(game);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		View layout = inflater.inflate(R.layout.fragment_freestyle_game_detail, container, false);
		
		ButterKnife.inject(this,layout);
		
		Typefaces.applyMenuFont(layout);
		
		// Logged each time the view is created, so returning from the back stack logs another
		// GAME_DETAIL event.
		Analytics.event(Event.GAME_DETAIL)
			.log();
		
		return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A saved id takes priority over any game already in the field, and the UI is filled
		// asynchronously once the lookup succeeds.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(GAME_ID)) {
			
			Data.retrieveFreestyleGameById(getActivity(), savedInstanceState.getString(GAME_ID, ""), new CompletionWithContext<FreestyleGame>() {
				
				@Override
				public void onSuccess(Context context, FreestyleGame result) {
					// A null result leaves the bound views unfilled, with no message to the user.
					if (result != null) {
						game = result;
						initUI();
					}
				}
				
				@Override
				public void onError(Context context, Exception e) {
					Toast.makeText(context, "Error retrieving game: " + e, Toast.LENGTH_LONG).show();
				}
			});
		
		} else if (game != null) initUI();
	}
	
	/**
	 * Requires the views to be injected and game to be non-null. It also uses the game's author
	 * for the name, tweet handle and picture.
	 */
	private void initUI() {
		title.setText(game.getTitle());
		author.setText(game.getAuthor().getUsername());
		
		// An empty or null description leaves desc at the visibility the layout gives it.
		if (!TextUtils.isEmpty(game.getDescription())) {
			desc.setText(game.getDescription());
			desc.setVisibility(View.VISIBLE);
		}
		
		playedScore.setScore("Played", game.getPlayedCount());
		uniqueScore.setScore("Unique players", game.getUniquePlayersCount());
		savedScore.setScore("Saved", game.getSavedCount());
		sharedScore.setScore("Shared", game.getSharedCount());
		
		votesUp.setText(String.valueOf(game.getPositiveVoteCount()));
		votesDown.setText(String.valueOf(game.getNegativeVoteCount()));
		
		votesUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server reply is ignored, so the label is raised locally from the loaded
				// count. For example 12 up-votes show as 13.
				HackApi.service().vote(game.getId(), Vote.UP, HackApi.IGNORING_CALLBACK);
				votesUp.setText(String.valueOf(game.getPositiveVoteCount() + 1L));
			}
		});
		
		votesDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HackApi.service().vote(game.getId(), Vote.DOWN, HackApi.IGNORING_CALLBACK);
				votesDown.setText(String.valueOf(game.getNegativeVoteCount() + 1L));
			}
		});
		
		ImageLoader.loadProfilePicture(game.getAuthor(), profilePic);
		
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless the host is MainActivity. The play is reported only after
				// the pad fragment has been switched in.
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).switchFragment(FreestyleGamePadFragment.newInstance(game));
					
					HackApi.service().gamePlayed(game.getId(), HackApi.IGNORING_CALLBACK);
				}
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving runs in two dialogs: this slot picker, then showConfirmSaveDialog for the
				// slot the user picks.
				HackSlotPickerDialog.Builder builder = new HackSlotPickerDialog.Builder();
				builder.setTitle("Choose a slot");
				builder.setListener(new HackSlotPickerDialog.OnSlotPickedListener() {
					@Override
					public void onSlotPicked(FreestyleGameInSlot gameInSlot) {
						showConfirmSaveDialog(gameInSlot);
					}
				});
				builder.show(getFragmentManager(), null);
			}
		});
		
		// The tweet text is built once, when the UI is filled. The share is reported only after
		// the tweet dialog says it was posted.
		shareButton.setTweetText(buildTweetMessage(game));
		shareButton.setOnTweetPostedListener(new HackTweetDialog.OnTweetPostedListener() {
			@Override
			public void onTweetPosted() {
				HackApi.service().gameShared(game.getId(), HackApi.IGNORING_CALLBACK);
			}
		});
	}
	
	/**
	 * On confirmation, copies the game's source, description and image into the chosen slot and
	 * adds " - fork" to the title. For example "Snake" becomes "Snake - fork". It then saves the
	 * slot through Data.
	 */
	private void showConfirmSaveDialog(final FreestyleGameInSlot gameInSlot) {
		HackDialog.Builder alertBuilder = new HackDialog.Builder();
		alertBuilder.setTitle("Really save?");
		alertBuilder.setMessage("This will overwrite your existing game: " + gameInSlot.getTitle());
		alertBuilder.setPositiveButton("Save", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gameInSlot.setSourceCode(game.getSourceCode());
				gameInSlot.setTitle(game.getTitle() + " - fork");
				gameInSlot.setDescription(game.getDescription());
				gameInSlot.setImageUrl(game.getImageUrl());
				
				Data.saveFreestyleGameInSlots(gameInSlot, new Completion<FreestyleGameInSlot>() {
					@Override
					public void onSuccess(FreestyleGameInSlot result) {
						// The save completes later, so the fragment may be detached by then. The
						// toast and the gameSaved report are both skipped in that case.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "Game saved", Toast.LENGTH_LONG).show();
							HackApi.service().gameSaved(game.getId(), HackApi.IGNORING_CALLBACK);
						}
					}
					@Override
					public void onError(Exception e) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "Game couldn't be saved", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		// Cancel leaves the slot untouched.
		alertBuilder.setNegativeButton("Cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) { }
		});
		alertBuilder.show(getFragmentManager(), null);
	}
	
	/**
	 * Joins the title, the author's Twitter handle, a store link and a hashtag.
	 */
	private Spannable buildTweetMessage(FreestyleGame game) {
		SpannableStringBuilder builder = new SpannableStringBuilder("Check out " + game.getTitle() + " by @"
				+ game.getAuthor().getTwitterHandle() + " on the Hackstore! ");
		
		String urlAndHashtag = "http://gamestore.example/freestyle/game?id=" + game.getId() + " #gethackin"; 
		builder.append(urlAndHashtag);
		// Link and hashtag are shown in a muted color
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)),
				builder.length() - urlAndHashtag.length(), builder.length(), 0);
		return builder;
	}

	public void setGame(FreestyleGame game) {
		this.game = game;
	}

	/**
	 * Only the id is stored; onActivityCreated reloads the full game from it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (game != null) {
			outState.putString(GAME_ID, game.getId());
		}
		super.onSaveInstanceState(outState);
	}
}
