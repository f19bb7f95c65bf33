/*
 * Tests Data against the GameServer and the local database. It covers the scenario reward on
 * finishing the furthest problem, pack retrieval and caching, restoring slots from the server, and
 * reading story problems from the assets. Server writes finish on background threads, so their
 * results come through Answers or are polled with waitFor.
 */
package com.daltavik.data;

import android.content.Context;

import com.daltavik.AppTest;
import com.daltavik.HackApplication;
import com.daltavik.api.HackApi;
import com.daltavik.model.User;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.Scenarios;
import com.daltavik.model.game.StoryProblem;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataTest extends AppTest {

    /**
     * The application context that Data's retrieval calls take.
     */
    private final Context context = HackApplication.get();

    @Test
    public void finishingTheFurthestProblemPaysTheScenarioRewardOnce() throws Exception {
        // Index of scenario 0's last problem; saving it as progress puts the player at the
        // scenario's end.
        int last = Scenarios.getScenario(0).getProblems().size() - 1;
        Data.saveProgress(0, last);
        // Finishing a problem before the saved one leaves progress unchanged and returns false.
        assertFalse(Data.incrementProgressIfNeeded(0, last - 1));
        // Finishing the saved last problem moves progress to scenario 1, problem 0, and pays the
        // reward.
        assertTrue(Data.incrementProgressIfNeeded(0, last));
        assertEquals(1, Data.retrieveScenarioProgress());
        assertEquals(0, Data.retrieveProblemProgressInScenario());
        // The reward of 5 hackoins shows on the server and then in the local user; both are
        // polled.
        waitFor("the server's answer", () -> "5".equals(onServer("hackoins")));
        waitFor("the local balance", () -> Data.getCurrentUser().getHackoins() == 5);

        // A second finish of the same problem returns false. A full upload of the user must then
        // still show 5 on the server, so the reward was not paid twice.
        assertFalse(Data.incrementProgressIfNeeded(0, last));
        Answers<User> sent = new Answers<>();
        Data.updateCurrentUserRemote(sent);
        sent.await(1);
        assertEquals("5", onServer("hackoins"));
        assertEquals(1, Data.retrieveScenarioProgress());
    }

    @Test
    public void packsComeFromTheServerAreCachedAndKeepTheirPurchasedFlag() throws Exception {
        Answers<List<Pack>> loaded = new Answers<>();
        // The first answer is the server's: math costs 50 and has two problems, and both packs get
        // cached.
        Data.retrievePacks(context, loaded);
        Pack math = find(loaded.await(1), "math");
        assertEquals(50, math.getHackoinsPrice());
        assertEquals(2, math.getProblems().size());
        waitFor("the cached packs", () -> DatabaseAccess.retrievePacks().size() == 2);

        // Only the local copy marks the pack purchased; savePack writes it to the database.
        math.setPurchased(true);
        Data.savePack(math);
        waitFor("the purchased flag", () -> DatabaseAccess.retrieveById("math", Pack.class).isPurchased());
        // Forgetting the fetch times makes the next retrieval answer from the cache and also ask
        // the server again, as the two awaits below expect.
        setStatic(Data.class, "lastRetrievedTimeFromServer", new HashMap<>());

        Answers<List<Pack>> cachedThenServer = new Answers<>();
        Data.retrievePacks(context, cachedThenServer);
        // Answer 1 is the cached list with the flag kept; answer 2 is the server's, where math
        // still shows purchased and basics does not.
        Pack cached = find(cachedThenServer.await(1), "math");
        assertTrue(cached.isPurchased());
        assertEquals(3, cached.getProblems().iterator().next().getDisplayedExamples().size());
        List<Pack> fromServer = cachedThenServer.await(2);
        assertTrue(find(fromServer, "math").isPurchased());
        assertFalse(find(fromServer, "basics").isPurchased());
    }

    @Test
    public void slotsAreRestoredFromTheServer() throws Exception {
        String id = UUID.randomUUID().toString();
        Answers<Response> bought = new Answers<>();
        // Buys a slot straight through the API, so before the restore the slot exists only on the
        // server.
        HackApi.service().buySlot(new FreestyleGameInSlot(0, id, Data.getCurrentUser(), "slot 1", "", null), bought);
        bought.await(1);

        // The restore writes server slots into the database, where the slot is then read back by
        // its id.
        Data.restoreFreestyleGamesInSlotsFromServer();
        FreestyleGameInSlot restored = DatabaseAccess.retrieveById(id, FreestyleGameInSlot.class);
        assertEquals("slot 1", restored.getTitle());
        assertEquals(0, restored.getSlotIndex());
    }

    @Test
    public void storyProblemsAreReadFromTheAssets() throws Exception {
        List<StoryProblem> problems = Data.retrieveProblems();
        assertEquals(2, problems.size());
        // The two problems are told apart by title, since the test does not assume their order in
        // the list.
        StoryProblem twice = problems.get(0).getTitle().equals("翻倍") ? problems.get(0) : problems.get(1);
        assertEquals(3, twice.getDisplayedExamples().size());
        assertEquals(2, twice.getHiddenExamples().size());
        assertEquals(-8, twice.getHiddenExamples().get(1).getOutput());

        // retrieveProblem is private; a missing asset must make it return null rather than throw.
        Method read = FileAccess.class.getDeclaredMethod("retrieveProblem", String.class);
        read.setAccessible(true);
        assertNull(read.invoke(null, "no such problem"));
    }

    /**
     * Linear search by id; a missing pack fails the test.
     */
    private static Pack find(List<Pack> packs, String id) {
        for (Pack pack : packs) {
            if (pack.getId().equals(id)) {
                return pack;
            }
        }
        throw new AssertionError("No pack " + id);
    }
}
