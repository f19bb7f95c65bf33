/*
 * Runs a freestyle game: its source is built into a Program, drawn by a GameScreenDrawable set as
 * the container's background, and controlled through the game pad view. The game comes from
 * newInstance or setGame, or after recreation from its id saved in the Bundle and loaded through
 * Data. A Timer invalidates the container at a fixed period so the drawable keeps redrawing.
 * onDestroyView cancels that timer.
 */
package com.daltavik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.ui.view.game.GamePadView;
import com.daltavik.ui.view.game.GameScreenDrawable;

import java.util.Timer;
import java.util.TimerTask;

public class FreestyleGamePadFragment extends Fragment {
	
	private static final String GAME_ID = "game_id";
	
	@InjectView(R.id.gameContainer)
	FrameLayout gameContainer;
	
	@InjectView(R.id.gamePad)
	GamePadView gamePadView;
	
	private FreestyleGame game;
	/**
	 * Created only when the program builds in initUI; stays null otherwise.
	 */
	private Timer updateTimer;
	
	public static FreestyleGamePadFragment newInstance(FreestyleGame game) {
		FreestyleGamePadFragment fragment = new FreestyleGamePadFragment();
		fragment.setGame(game);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_freestyle_game_pad, container, false);
		ButterKnife.inject(this, layout);
		return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(GAME_ID)) {
			
			Data.retrieveFreestyleGameById(getActivity(), savedInstanceState.getString(GAME_ID, ""), new CompletionWithContext<FreestyleGame>() {
				
				@Override
				public void onSuccess(Context context, FreestyleGame result) {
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
	 * A SyntaxException from parsing or building shows a toast and skips the whole setup: no timer
	 * starts and neither view is configured.
	 */
	private void initUI() {
		try {
			Program program = new Program(game.getSourceCode());
			program.build();
			
			final GameScreenDrawable gameScreenDrawable = new GameScreenDrawable(program, null);
			
			// Redraw the game screen every 30 ms, until the view is destroyed
			updateTimer = new Timer();
			// The first run starts at once, with a period taken from
			// FreestyleProgramEditorFragment.REFRESH_DELAY_MS.
			updateTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on a background thread, so the invalidate is posted to the
					// UI thread. The task is skipped while the fragment has no activity.
					if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Invalidating the container makes it draw its background, the
							// GameScreenDrawable, again.
							gameContainer.invalidate();
						}
					});
				}
			}, 0L, FreestyleProgramEditorFragment.REFRESH_DELAY_MS);
			
			// The pad's input goes to the controls of the same execution context the drawable
			// uses.
			gamePadView.setGameControls(gameScreenDrawable.getExecutionContext().getControls());
			gameContainer.setBackgroundDrawable(gameScreenDrawable);
			
		} catch (SyntaxException e) {
			Toast.makeText(getActivity(), "Error loading game", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Not set when the game was never loaded or did not build.
		if (updateTimer != null) {
			// Cancelling stops further runs, so no task touches gameContainer after the view is
			// gone.
			updateTimer.cancel();
		}
		super.onDestroyView();
	}
	
	public void setGame(FreestyleGame game) {
		this.game = game;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (game != null) outState.putString(GAME_ID, game.getId());
		
		super.onSaveInstanceState(outState);
	}
}
