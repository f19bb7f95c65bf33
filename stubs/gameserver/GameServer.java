/*
 * Stand-in for the game's server, which cannot be had: a small HTTP server on loopback that
 * answers every path of the app's HackApi and the two Twitter API paths the app calls
 * (statuses/update, users/show). It keeps everything in memory. It is the keeper of each user's
 * Hackoins: a balance sent by the app is never taken; rewards are credited here and prices taken
 * here. Packs are seeded from packs.json beside this file. Every request names its user in the
 * X-User-Id header.
 *
 * Alone: mvn -B -q compile exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.args=8080
 */
package gameserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer implements HttpHandler {

    /** What each scenario pays when the player's progress first passes it. */
    private static final int[] SCENARIO_REWARDS = {5, 5, 5, 5, 5, 10, 10, 10, 15, 30};
    /** What a pack problem pays on its first score, by level. */
    private static final int[] LEVEL_REWARDS = {5, 10, 15, 20, 25, 30};
    private static final int EXAMPLE_PRICE = 10;
    private static final int SLOT_PRICE = 200;
    private static final int FREE_SLOTS = 1;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> packs;
    private final Map<String, Map<String, Object>> games = new LinkedHashMap<>();
    private final Map<String, Set<String>> gamePlayers = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> slots = new HashMap<>();
    private final Map<String, Set<String>> bought = new HashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> problemScores = new HashMap<>();
    private final Map<Integer, Map<String, Map<String, Object>>> chapterScores = new HashMap<>();
    private final List<Map<String, Object>> tweets = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public GameServer(int port) throws IOException {
        try (InputStream seed = GameServer.class.getResourceAsStream("packs.json")) {
            packs = mapper.readValue(seed, List.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Game server on " + server.address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The tweets posted so far, each with its text and the token that signed it. */
    public synchronized List<Map<String, Object>> tweets() {
        return new ArrayList<>(tweets);
    }

    /** What the server holds for the user with the given id, empty when it knows no such user. */
    public synchronized Map<String, Object> knownUser(String id) {
        Map<String, Object> user = users.get(id);
        return user == null ? new HashMap<String, Object>() : new LinkedHashMap<>(user);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = route(exchange);
            }
        } catch (Refused refused) {
            status = refused.status;
            answer = Collections.singletonMap("error", refused.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = Collections.singletonMap("error", String.valueOf(e));
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String userId = exchange.getRequestHeaders().getFirst("X-User-Id");
        Matcher m;

        if (path.equals("/users") && method.equals("POST")) {
            return createUser(body(exchange));
        } else if (path.equals("/users/me") && method.equals("PUT")) {
            Map<String, Object> sent = body(exchange);
            return updateUser(user(userId != null ? userId : (String) sent.get("id")), sent);
        } else if (path.equals("/slots") && method.equals("GET")) {
            return userSlots(userId);
        } else if (path.equals("/slots") && method.equals("POST")) {
            return buySlot(user(userId), body(exchange));
        } else if (path.equals("/games") && method.equals("GET")) {
            return games(query.get("filter"), userId);
        } else if (path.equals("/games") && method.equals("PUT")) {
            return putGame(body(exchange));
        } else if ((m = match("/games/([^/]+)", path)) != null) {
            return game(m.group(1));
        } else if ((m = match("/games/([^/]+)/votes/(up|down)", path)) != null) {
            return count(game(m.group(1)), m.group(2).equals("up") ? "positiveVoteCount" : "negativeVoteCount");
        } else if ((m = match("/games/([^/]+)/(played|shared|saved)", path)) != null) {
            Map<String, Object> game = game(m.group(1));
            if (m.group(2).equals("played") && players(m.group(1)).add(String.valueOf(userId))) {
                count(game, "uniquePlayersCount");
            }
            return count(game, m.group(2) + "Count");
        } else if (path.equals("/packs")) {
            return packs;
        } else if ((m = match("/packs/([^/]+)/purchase", path)) != null) {
            return buy(user(userId), "pack:" + m.group(1), number(pack(m.group(1)).get("hackoinsPrice")));
        } else if ((m = match("/examples/([^/]+)/purchase", path)) != null) {
            return buy(user(userId), "example:" + m.group(1), EXAMPLE_PRICE);
        } else if (path.equals("/problem_scores")) {
            return putProblemScore(user(userId), body(exchange));
        } else if ((m = match("/problems/([^/]+)/scores", path)) != null) {
            return scores(problemScores.get(m.group(1)), query.get("filter"));
        } else if (path.equals("/chapter_scores")) {
            return putChapterScore(user(userId), body(exchange));
        } else if ((m = match("/chapters/(\\d+)/scores", path)) != null) {
            return scores(chapterScores.get(Integer.parseInt(m.group(1))), query.get("filter"));
        } else if (path.equals("/purchases")) {
            throw new Refused(403, "A store receipt cannot be verified here");
        } else if (path.equals("/1.1/statuses/update.json")) {
            return tweet(exchange);
        } else if (path.equals("/1.1/users/show.json")) {
            return twitterUser(Long.parseLong(query.get("id")));
        } else if (path.equals("/images/profile.png")) {
            return read(GameServer.class.getResourceAsStream("profile.png"));
        }
        throw new Refused(404, "No such path: " + method + " " + path);
    }

    private Map<String, Object> createUser(Map<String, Object> sent) {
        long twitterId = number(sent.get("twitterId"));
        for (Map<String, Object> known : users.values()) {
            if (twitterId != 0 && number(known.get("twitterId")) == twitterId) {
                known.put("twitterHandle", sent.get("twitterHandle"));
                return known;
            }
        }
        return updateUser(user((String) sent.get("id")), sent);
    }

    /** Takes the player's names and progress; pays each scenario that the progress now passes. */
    private Map<String, Object> updateUser(Map<String, Object> user, Map<String, Object> sent) {
        for (String field : new String[]{"username", "twitterId", "twitterHandle", "email", "profileImageUrl"}) {
            if (sent.get(field) != null) {
                user.put(field, sent.get(field));
            }
        }
        long before = number(user.get("scenarioProgress")) * 1000 + number(user.get("problemProgressInScenario"));
        long after = number(sent.get("scenarioProgress")) * 1000 + number(sent.get("problemProgressInScenario"));
        if (after > before) {
            for (long scenario = before / 1000; scenario < after / 1000 && scenario < SCENARIO_REWARDS.length; scenario++) {
                credit(user, SCENARIO_REWARDS[(int) scenario]);
            }
            user.put("scenarioProgress", after / 1000);
            user.put("problemProgressInScenario", after % 1000);
        }
        return user;
    }

    private Map<String, Object> user(String id) {
        if (id == null) {
            throw new Refused(401, "No user named");
        }
        Map<String, Object> user = users.get(id);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("id", id);
            user.put("username", "anonymous hacker");
            user.put("hackoins", 0L);
            users.put(id, user);
        }
        return user;
    }

    private List<Map<String, Object>> userSlots(String userId) {
        List<Map<String, Object>> list = slots.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            slots.put(userId, list);
        }
        return list;
    }

    private Object buySlot(Map<String, Object> user, Map<String, Object> slot) {
        List<Map<String, Object>> list = userSlots((String) user.get("id"));
        pay(user, list.size() < FREE_SLOTS ? 0 : SLOT_PRICE);
        slot.put("author", user);
        list.add(slot);
        return slot;
    }

    private List<Map<String, Object>> games(String filter, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!"friends".equals(filter)) {
            for (Map<String, Object> game : games.values()) {
                Object author = ((Map<?, ?>) game.get("author")).get("id");
                if (!"mine".equals(filter) || author.equals(userId)) {
                    list.add(game);
                }
            }
        }
        return list;
    }

    private Map<String, Object> putGame(Map<String, Object> sent) {
        Map<String, Object> game = games.get(sent.get("id"));
        long now = System.currentTimeMillis();
        if (game == null) {
            game = sent;
            game.put("createdTime", now);
            games.put((String) sent.get("id"), game);
        } else {
            for (String field : new String[]{"title", "description", "sourceCode", "imageUrl", "extraJson"}) {
                game.put(field, sent.get(field));
            }
        }
        game.put("updatedTime", now);
        return game;
    }

    private Map<String, Object> game(String id) {
        Map<String, Object> game = games.get(id);
        if (game == null) {
            throw new Refused(404, "No such game: " + id);
        }
        return game;
    }

    private Set<String> players(String gameId) {
        Set<String> players = gamePlayers.get(gameId);
        if (players == null) {
            players = new HashSet<>();
            gamePlayers.put(gameId, players);
        }
        return players;
    }

    private Map<String, Object> count(Map<String, Object> game, String counter) {
        game.put(counter, number(game.get(counter)) + 1);
        return game;
    }

    private Map<String, Object> pack(String id) {
        for (Map<String, Object> pack : packs) {
            if (pack.get("id").equals(id)) {
                return pack;
            }
        }
        throw new Refused(404, "No such pack: " + id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> problem(String id) {
        for (Map<String, Object> pack : packs) {
            for (Map<String, Object> problem : (List<Map<String, Object>>) pack.get("problems")) {
                if (problem.get("id").equals(id)) {
                    return problem;
                }
            }
        }
        throw new Refused(404, "No such problem: " + id);
    }

    /** Something bought once stays bought; buying it again costs nothing. */
    private Map<String, Object> buy(Map<String, Object> user, String item, long price) {
        Set<String> items = bought.get(user.get("id"));
        if (items == null) {
            items = new HashSet<>();
            bought.put((String) user.get("id"), items);
        }
        if (!items.contains(item)) {
            pay(user, price);
            items.add(item);
        }
        return user;
    }

    private void pay(Map<String, Object> user, long price) {
        if (number(user.get("hackoins")) < price) {
            throw new Refused(402, "Not enough Hackoins: " + price + " needed, " + user.get("hackoins") + " held");
        }
        credit(user, -price);
    }

    private void credit(Map<String, Object> user, long hackoins) {
        user.put("hackoins", number(user.get("hackoins")) + hackoins);
    }

    /** The first score of a player on a problem pays the problem's reward; the best score stays. */
    @SuppressWarnings("unchecked")
    private Object putProblemScore(Map<String, Object> user, Map<String, Object> sent) {
        Map<String, Object> problem = problem((String) ((Map<String, Object>) sent.get("problem")).get("id"));
        Map<String, Map<String, Object>> byUser = problemScores.get(problem.get("id"));
        if (byUser == null) {
            byUser = new LinkedHashMap<>();
            problemScores.put((String) problem.get("id"), byUser);
        }
        Map<String, Object> previous = byUser.get(user.get("id"));
        if (previous == null) {
            int level = (int) Math.max(0, Math.min(LEVEL_REWARDS.length - 1, number(problem.get("level"))));
            credit(user, LEVEL_REWARDS[level]);
        }
        if (previous == null || number(previous.get("score")) < number(sent.get("score"))) {
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("user", user);
            score.put("score", sent.get("score"));
            byUser.put((String) user.get("id"), score);
        }
        return user;
    }

    private Object putChapterScore(Map<String, Object> user, Map<String, Object> sent) {
        int chapter = (int) number(sent.get("chapterIndex"));
        Map<String, Map<String, Object>> byUser = chapterScores.get(chapter);
        if (byUser == null) {
            byUser = new LinkedHashMap<>();
            chapterScores.put(chapter, byUser);
        }
        Map<String, Object> previous = byUser.get(user.get("id"));
        if (previous == null || number(previous.get("score")) < number(sent.get("score"))) {
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("user", user);
            score.put("chapterIndex", chapter);
            score.put("score", sent.get("score"));
            byUser.put((String) user.get("id"), score);
        }
        return user;
    }

    /** Best first. There is no friend graph, so a friends list is empty. */
    private List<Map<String, Object>> scores(Map<String, Map<String, Object>> byUser, String filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (byUser != null && !"friends".equals(filter)) {
            list.addAll(byUser.values());
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> first, Map<String, Object> second) {
                return Long.compare(number(second.get("score")), number(first.get("score")));
            }
        });
        return list;
    }

    private Object tweet(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(read(exchange.getRequestBody()), "UTF-8"));
        Map<String, Object> tweet = new LinkedHashMap<>();
        // Tweet ids count up from 1 in posting order, whereas Twitter's status ids are large
        // generated numbers.
        tweet.put("id", tweets.size() + 1L);
        tweet.put("text", form.get("status"));
        // The Authorization header is stored as sent and never checked, whereas Twitter refuses an
        // unsigned request with 401.
        tweet.put("token", exchange.getRequestHeaders().getFirst("Authorization"));
        // A repeated status text is stored again, whereas Twitter refuses a duplicate status.
        tweets.add(tweet);
        Map<String, Object> answer = new LinkedHashMap<>(tweet);
        // The answer holds only id and text; Twitter's answer also carries the author, the
        // creation time and more.
        answer.remove("token");
        return answer;
    }

    private Object twitterUser(long twitterId) {
        // Only Twitter ids that some game user has stored are found, and the lookup uses the query
        // parameter id; Twitter's users/show knows every account and looks it up by user_id or
        // screen_name.
        for (Map<String, Object> user : users.values()) {
            if (number(user.get("twitterId")) == twitterId) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("id", twitterId);
                answer.put("screen_name", user.get("twitterHandle"));
                // Every account gets the same picture, served by this server, whereas Twitter
                // points profile_image_url at the account's own image.
                answer.put("profile_image_url", address() + "/images/profile.png");
                return answer;
            }
        }
        throw new Refused(404, "No such Twitter user: " + twitterId);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(HttpExchange exchange) throws IOException {
        return mapper.readValue(exchange.getRequestBody(), Map.class);
    }

    private static Matcher match(String pattern, String path) {
        Matcher matcher = Pattern.compile(pattern).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static final class Refused extends RuntimeException {
        private final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
