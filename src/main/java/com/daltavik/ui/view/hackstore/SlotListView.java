/*
 * Shows the user's freestyle game slots as a vertical list of rows followed by a dashed "new slot"
 * button, and loads them each time the view is attached to a window. Each successful load rebuilds
 * every child view from the retrieved list. Creating a slot calls HackApi.service().buySlot, then
 * saves the slot through Data.saveFreestyleGameInSlots, then reloads the list. The first slot is
 * free; later slots go through the IAP purchase flow first. When enabled, each row's overflow
 * button offers rename, description editing and publishing, and publishing can lead on to a share
 * dialog.
 */
package com.daltavik.ui.view.hackstore;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.iap.IAP;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.tasks.Completion;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.ui.dialog.HackDialog;
import com.daltavik.ui.dialog.HackLoginDialog;
import com.daltavik.ui.dialog.HackMultiChoiceDialog;
import com.daltavik.ui.dialog.HackTextInputDialog;
import com.daltavik.ui.dialog.HackTweetDialog;

import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SlotListView extends LinearLayout {
    /**
     * A new slot is free while the user has fewer slots than this. With 0 slots the button calls
     * addNewSlot directly; with 1 or more it asks IAP to purchase a slot first.
     */
    private static final int MAX_NUMBER_OF_FREE_SLOTS = 1;

    public interface SlotClickedListener {
        void onSlotClicked(FreestyleGameInSlot game);
    }

    /**
     * Null until the first successful load, because only updateFreestyleGamesInSlots assigns it.
     * The new-game button joins the layout in that same method, so the button's click handler
     * never sees the null list.
     */
    private List<FreestyleGameInSlot> freestyleGameInSlots;
    /**
     * Created once, in the constructor. Each rebuild removes it with the other children and adds
     * it back as the last child.
     */
    private FreestyleGameInSlotView newGameButton;
    private SlotClickedListener slotClickedListener;
    /**
     * Passed to Data.updateCurrentUserRemoteThenLocal after a slot is bought, so the host hears
     * about the refreshed user.
     */
    private Data.UserUpdatedListener userUpdatedListener;
    /**
     * Read only while rows are built. Setting it after a load changes only the rows of later
     * rebuilds.
     */
    private boolean isOverflowButtonEnabled;

    public SlotListView(Context context) {
        this(context, null);
    }

    public SlotListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlotListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The button has to exist before onAttachedToWindow, because loadFreestyleGamesInSlots
        // disables it at once.
        initNewGameButton();
        setOrientation(VERTICAL);
    }

    public void setOverflowButtonEnabled(boolean value) {
        isOverflowButtonEnabled = value;
    }

    public void setUserUpdatedListener(Data.UserUpdatedListener userUpdatedListener) {
        this.userUpdatedListener = userUpdatedListener;
    }

    public void setOnSlotClickedListener(SlotClickedListener slotClickedListener) {
        this.slotClickedListener = slotClickedListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the list is fetched again whenever the view returns to a
        // window.
        loadFreestyleGamesInSlots();
    }

    private void initNewGameButton() {
        newGameButton = new FreestyleGameInSlotView(getContext());
        newGameButton.setTitle("new slot");
        newGameButton.setDashed();
        newGameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.event(Event.NEW_GAME).log();

                // A user who is not logged in gets a toast and the login dialog, and no slot is
                // created. They must tap the button again after logging in.
                if (!Data.isLoggedInToTwitter()) {
                    Toast.makeText(getContext(), "You need to be logged in to continue", Toast.LENGTH_LONG).show();
                    new HackLoginDialog().show(getFragmentManager(), null);
                } else {
                    // Example: an empty list (size 0 < 1) creates the slot directly; a list of one
                    // slot goes through purchaseSlot.
                    if (freestyleGameInSlots.size() < MAX_NUMBER_OF_FREE_SLOTS) {
                        addNewSlot();
                    } else {
                        // addNewSlot runs only from onBuy, so a purchase that does not complete
                        // creates nothing.
                        MainActivity.IAP().purchaseSlot(new IAP.BuyListener() {
                            @Override
                            public void onBuy() {
                                addNewSlot();
                            }
                        });
                    }
                }
            }
        });
    }

    private void updateFreestyleGamesInSlots(List<FreestyleGameInSlot> freestyleGamesInSlots) {
        this.freestyleGameInSlots = freestyleGamesInSlots;

        // This also removes newGameButton, which is added back below the rows so it always stays
        // last.
        removeAllViews();

        for (final FreestyleGameInSlot game : freestyleGamesInSlots) {
            final FreestyleGameInSlotView slot = new FreestyleGameInSlotView(getContext());
            slot.setTitle(game.getTitle());
            slot.setSubtitle(game.lineCount());
            // The tag lets code that holds only the row view get back to its game.
            slot.setTag(game);
            slot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slotClickedListener != null) {
                        slotClickedListener.onSlotClicked(game);
                    }
                }
            });
            if (isOverflowButtonEnabled) {
                slot.getOverFlowButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMultiChoiceDialog(slot, game);
                    }
                });
            } else {
                // Hidden rather than left without a listener, so rows with the overflow menu
                // disabled show no dead button.
                slot.getOverFlowButton().setVisibility(GONE);
            }

            addView(slot);
        }

        // Undoes the disabling done in loadFreestyleGamesInSlots once the new list is on screen.
        newGameButton.setEnabled(true);
        addView(newGameButton);

        // The subtitle matches the free-slot rule: "Free" only when there are no slots, otherwise
        // the coin price text.
        boolean emptySlots = freestyleGameInSlots.size() == 0;
        newGameButton.setSubtitle(emptySlots ? "Free" : "200 Hackoins");
    }

    /**
     * The slot index is the current count and the title counts from 1. Example: with 2 slots the
     * new slot has index 2 and title "slot 3". It gets a random UUID id, the current user, an
     * empty description and a null final argument.
     */
    private void addNewSlot() {
        final FreestyleGameInSlot newGameInSlot =
                new FreestyleGameInSlot(freestyleGameInSlots.size(),
                        UUID.randomUUID().toString(),
                        Data.getCurrentUser(),
                        "slot " + (freestyleGameInSlots.size() + 1),
                        "",
                        null
                );
        HackApi.service().buySlot(newGameInSlot, new Callback<Response>() {

            @Override
            public void success(Response o, Response response) {

                // The user is refreshed first, before the slot is saved and the list reloaded.
                Data.updateCurrentUserRemoteThenLocal(userUpdatedListener);

                Data.saveFreestyleGameInSlots(newGameInSlot, new Completion<FreestyleGameInSlot>() {
                    @Override
                    public void onSuccess(FreestyleGameInSlot result) {
                        // Reloading rather than appending keeps the rows and freestyleGameInSlots
                        // in step with what Data returns.
                        loadFreestyleGamesInSlots();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On a failed buySlot only the error message is shown, and nothing is saved or
                // reloaded.
                Toast.makeText(getContext(), retrofitError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    public void loadFreestyleGamesInSlots() {
        // The button stays disabled until the load succeeds. Until then a click cannot start
        // another slot creation based on the size of the outgoing list, which would repeat an
        // index and title.
        newGameButton.setEnabled(false);
        Data.retrieveFreestyleGamesInSlots(getContext(),
                new CompletionWithContext<List<FreestyleGameInSlot>>() {
                    @Override
                    public void onSuccess(Context context, List<FreestyleGameInSlot> result) {
                        updateFreestyleGamesInSlots(result);
                    }

                    @Override
                    public void onError(Context context, Exception e) {
                        // On error only a toast appears; the button stays disabled until a later
                        // load succeeds.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    /**
     * Builds a three-choice menu for one row. Rename and description edits change the game object
     * in place and save it with a null completion, so a failed save goes unnoticed here.
     */
    private void showMultiChoiceDialog(final FreestyleGameInSlotView slot, final FreestyleGameInSlot game) {
        HackMultiChoiceDialog.Builder builder = new HackMultiChoiceDialog.Builder()
                .addChoice(new HackMultiChoiceDialog.MultiChoiceItem("Rename",
                new HackMultiChoiceDialog.ChoiceClickedListener() {
                    @Override
                    public void onChoiceClicked() {
                        new HackTextInputDialog.Builder().addTextInput("Game title",
                                new SpannableString(game.getTitle()),
                                new HackTextInputDialog.TextSubmittedListener() {
                                    @Override
                                    public void onTextSubmitted(String text) {
                                        // The row title is updated straight away rather than
                                        // through a reload, so the screen changes before the save
                                        // finishes.
                                        slot.setTitle(text);
                                        game.setTitle(text);
                                        Data.saveFreestyleGameInSlots(game, null);
                                    }
                                }).show(getFragmentManager(), null);
                    }
                })).addChoice(new HackMultiChoiceDialog.MultiChoiceItem("Edit description",
                        new HackMultiChoiceDialog.ChoiceClickedListener() {
                            @Override
                            public void onChoiceClicked() {
                                new HackTextInputDialog.Builder().addTextInput("Game description",
                                        new SpannableString(game.getDescription() != null ? game.getDescription(): ""),
                                        new HackTextInputDialog.TextSubmittedListener() {
                                            @Override
                                            public void onTextSubmitted(String text) {
                                                game.setDescription(text);
                                                Data.saveFreestyleGameInSlots(game, null);
                                            }
                                        }
                                ).show(getFragmentManager(), null);
                            }
                        }
                )).addChoice(new HackMultiChoiceDialog.MultiChoiceItem("Publish to Hackstore",
                        new HackMultiChoiceDialog.ChoiceClickedListener() {
                            @Override
                            public void onChoiceClicked() {
                                new HackDialog.Builder()
                                        .setTitle("发布此游戏？")
                                        .setMessage("你确定要发布此游戏吗？之前的版本将会被覆盖")
                                        .setNegativeButton("取消", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).setPositiveButton("发布", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Login is checked again when the confirmation is
                                                // accepted, so publishGame runs only for a logged-in
                                                // user.
                                                if (Data.isLoggedInToTwitter()) {
                                                    publishGame(game);
                                                } else {
                                                    showLoginDialog();
                                                }
                                            }
                                        }).show(getFragmentManager(), null);
                                // When the user is not logged in, the login dialog is shown right
                                // after the confirmation dialog.
                                if (!Data.isLoggedInToTwitter()) {
                                    showLoginDialog();
                                }
                            }
                        }));
        builder.show(getFragmentManager(), null);
    }

    /**
     * Greying covers only the appended link and hashtag. Its start is the total length minus their
     * length, so the leading sentence keeps the default colour.
     */
    private Spannable buildTweetMessage(FreestyleGameInSlot game) {
        SpannableStringBuilder builder = new SpannableStringBuilder("I just published a game on the Hackstore! ");
        final String urlAndHashtag = "http://gamesite.example/freestyle/game?id=" + game.getId() + " #gethackin";
        builder.append(urlAndHashtag);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), builder.length() - urlAndHashtag.length(), builder.length(), 0);

        return builder;
    }

    private void showLoginDialog() {
        HackLoginDialog loginDialog = new HackLoginDialog();
        loginDialog.show(getFragmentManager(), null);
    }

    private void publishGame(final FreestyleGameInSlot game) {
        Analytics.event(Event.PUBLISH_GAME).log();
        // The slot is wrapped in a new FreestyleGame before upload. A success toast always
        // appears, but the share dialog is offered only to a logged-in user.
        Data.putFreestyleGame(new FreestyleGame(game), new Data.Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                Toast.makeText(getContext(), "Game published!", Toast.LENGTH_LONG).show();

                if (Data.isLoggedInToTwitter()) {
                    HackTweetDialog tweetDialog = HackTweetDialog.newInstance("Share your game", buildTweetMessage(game));
                    tweetDialog.setEvent(Event.TWEET_GAME);
                    tweetDialog.show(getFragmentManager(), null);
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getContext(), "Cannot publish game: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The view must be hosted in a FragmentActivity; any other context makes this cast throw
     * ClassCastException. Every dialog in this class goes through here.
     */
    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }
}
