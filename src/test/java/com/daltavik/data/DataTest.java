package com.daltavik.data;

import android.content.Context;

import com.daltavik.AppTest;
import com.daltavik.HackApplication;
import com.daltavik.api.Filter;
import com.daltavik.api.HackApi;
import com.daltavik.model.User;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.Scenarios;
import com.daltavik.model.game.StoryProblem;
import com.daltavik.model.operation.PendingOperations;
import com.daltavik.model.operation.ProblemScoreOperation;
import com.daltavik.tasks.Completion;
import com.daltavik.tasks.CompletionWithContext;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataTest extends AppTest {

    private final Context context = HackApplication.get();

    /** The balance the server keeps for the current user. */
    private static long serverHackoins() {
        return HackApi.service().updateUser(Data.getCurrentUser()).getHackoins();
    }

    @Test
    public void theCurrentUserIsMadeOnFirstUseAndKept() throws Exception {
        final String id = Data.getCurrentUser().getId();
        assertEquals(Data.DEFAULT_USERNAME, Data.getCurrentUser().getUsername());
        Data.setUserName("neo");
        waitFor("the user row", () -> {
            User row = DatabaseAccess.retrieveById(id, User.class);
            return row != null && "neo".equals(row.getUsername());
        });

        setStatic(Data.class, "currentUser", null);
        assertEquals(id, Data.getCurrentUser().getId());
        assertEquals("neo", Data.getCurrentUser().getUsername());
    }

    @Test
    public void finishingTheFurthestProblemPaysTheScenarioRewardOnce() throws Exception {
        int last = Scenarios.getScenario(0).getProblems().size() - 1;
        Data.saveProgress(0, last);
        assertFalse(Data.incrementProgressIfNeeded(0, last - 1));
        assertTrue(Data.incrementProgressIfNeeded(0, last));
        assertEquals(1, Data.retrieveScenarioProgress());
        assertEquals(0, Data.retrieveProblemProgressInScenario());
        waitFor("the server's answer", () -> serverHackoins() == 5);
        waitFor("the local balance", () -> Data.getCurrentUser().getHackoins() == 5);

        assertFalse(Data.incrementProgressIfNeeded(0, last));
        Data.updateCurrentUserLocalThenRemote();
        assertEquals(5, serverHackoins());
        assertEquals(1, Data.retrieveScenarioProgress());
    }

    @Test
    public void packsComeFromTheServerAreCachedAndKeepTheirPurchasedFlag() throws Exception {
        Pack math = find(loadPacks(1).get(0), "math");
        assertEquals(50, math.getHackoinsPrice());
        assertEquals(2, math.getProblems().size());
        waitFor("the cached packs", () -> DatabaseAccess.retrievePacks().size() == 2);

        math.setPurchased(true);
        Data.savePack(math);
        waitFor("the purchased flag", () -> DatabaseAccess.retrieveById("math", Pack.class).isPurchased());
        setStatic(Data.class, "lastRetrievedTimeFromServer", new java.util.HashMap<>());

        List<List<Pack>> cachedThenServer = loadPacks(2);
        Pack cached = find(cachedThenServer.get(0), "math");
        assertTrue(cached.isPurchased());
        assertEquals(3, cached.getProblems().iterator().next().getDisplayedExamples().size());
        assertTrue(find(cachedThenServer.get(1), "math").isPurchased());
        assertFalse(find(cachedThenServer.get(1), "basics").isPurchased());
    }

    @Test
    public void freestyleGamesComeByFilterAndFriendsIsEmpty() throws Exception {
        String id = UUID.randomUUID().toString();
        FreestyleGame game = new FreestyleGame(new FreestyleGameInSlot(0, id, Data.getCurrentUser(), "Snake", "draw ( 1 , 1 ) ;", null));
        final AtomicReference<Object> published = new AtomicReference<>();
        Data.putFreestyleGame(game, new Data.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                published.set("done");
            }

            @Override
            public void onError(Exception error) {
                published.set(error);
            }
        });
        waitFor("the upload", () -> published.get() != null);
        assertEquals("done", published.get());

        assertTrue(titles(loadGames(Filter.ALL)).contains(id + " Snake"));
        assertEquals(titles(loadGames(Filter.MINE)), java.util.Collections.singletonList(id + " Snake"));
        assertTrue(loadGames(Filter.FRIENDS).isEmpty());
    }

    /** The server's answer, which comes after the cached one when there is one. */
    private List<FreestyleGame> loadGames(Filter filter) throws Exception {
        final java.util.Map<Class, Long> fetched = new java.util.HashMap<>();
        setStatic(Data.class, "lastRetrievedTimeFromServer", fetched);
        final AtomicReference<List<FreestyleGame>> last = new AtomicReference<>();
        Data.retrieveFreestyleGames(filter, new Completion<List<FreestyleGame>>() {
            @Override
            public void onSuccess(List<FreestyleGame> data) {
                last.set(data);
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        waitFor("the games", () -> fetched.containsKey(FreestyleGame.class) && last.get() != null);
        return last.get();
    }

    private static List<String> titles(List<FreestyleGame> games) {
        List<String> titles = new ArrayList<>();
        for (FreestyleGame game : games) {
            titles.add(game.getId() + " " + game.getTitle());
        }
        return titles;
    }

    @Test
    public void slotsAreRestoredFromTheServer() throws Exception {
        String id = UUID.randomUUID().toString();
        final AtomicReference<Object> bought = new AtomicReference<>();
        HackApi.service().buySlot(new FreestyleGameInSlot(0, id, Data.getCurrentUser(), "slot 1", "", null), answer(bought));
        waitFor("the slot", () -> bought.get() != null);

        Data.restoreFreestyleGamesInSlotsFromServer();
        FreestyleGameInSlot restored = DatabaseAccess.retrieveById(id, FreestyleGameInSlot.class);
        assertEquals("slot 1", restored.getTitle());
        assertEquals(0, restored.getSlotIndex());
    }

    @Test
    public void aQueuedScoreUploadIsSentAgainAndRemoved() throws Exception {
        loadPacks(1);
        waitFor("the cached packs", () -> DatabaseAccess.retrievePacks().size() == 2);
        Data.enqueueOperation(new ProblemScoreOperation("basics-2", 700));
        waitFor("the queue", () -> DatabaseAccess.retrieveAll(ProblemScoreOperation.class).size() == 1);

        PendingOperations.retryPendingProblemScoreOperations(context);
        waitFor("the queue to empty", () -> DatabaseAccess.retrieveAll(ProblemScoreOperation.class).isEmpty());
        assertEquals(10, serverHackoins());
    }

    @Test
    public void spendingMoreThanTheServerHoldsIsRefused() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        HackApi.service().buyPack("math", answer(answer));
        waitFor("the answer", () -> answer.get() != null);
        assertEquals(402, ((RetrofitError) answer.get()).getResponse().getStatus());
        assertEquals(0, serverHackoins());
    }

    private static Callback<Response> answer(final AtomicReference<Object> answer) {
        return new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                answer.set(response);
            }

            @Override
            public void failure(RetrofitError error) {
                answer.set(error);
            }
        };
    }

    @Test
    public void storyProblemsAreReadFromTheAssets() throws Exception {
        List<StoryProblem> problems = Data.retrieveProblems();
        assertEquals(2, problems.size());
        StoryProblem twice = problems.get(0).getTitle().equals("翻倍") ? problems.get(0) : problems.get(1);
        assertEquals(3, twice.getDisplayedExamples().size());
        assertEquals(2, twice.getHiddenExamples().size());
        assertEquals(-8, twice.getHiddenExamples().get(1).getOutput());

        Method read = FileAccess.class.getDeclaredMethod("retrieveProblem", String.class);
        read.setAccessible(true);
        assertNull(read.invoke(null, "no such problem"));
    }

    private List<List<Pack>> loadPacks(final int answers) throws Exception {
        final List<List<Pack>> lists = new ArrayList<>();
        Data.retrievePacks(context, new CompletionWithContext<List<Pack>>() {
            @Override
            public void onSuccess(Context context, List<Pack> data) {
                lists.add(data);
            }

            @Override
            public void onError(Context context, Exception exception) {
                throw new AssertionError(exception);
            }
        });
        waitFor("the packs", () -> lists.size() == answers);
        return lists;
    }

    private static Pack find(List<Pack> packs, String id) {
        for (Pack pack : packs) {
            if (pack.getId().equals(id)) {
                return pack;
            }
        }
        throw new AssertionError("No pack " + id);
    }
}
