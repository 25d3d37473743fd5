/*
 * A plain stand-in for the game's server, for local tests. It is NOT the real server: it only
 * answers the calls of GemsApi in the shapes the app's callers parse, worked out from what it is
 * sent and what it keeps in memory.
 *
 * Kept in memory (lost when stopped):
 *   - players, by id (registered through add_user), each with a public number (registration
 *     order), an optional Facebook account (Facebook id, name, email, "use Facebook name" flag),
 *   - the games each player uploaded or was granted, and the best score per level of each player,
 *   - for games and scores, whether they still wait to be handed out by check_game / check_scores.
 *     Uploads through add_game / add_score are stored as already delivered (the uploader has
 *     them); games and scores put in by the test helpers, and all of a player's data after
 *     switch_user_fb, wait until the matching _confirm call.
 *
 * Paths, under http://127.0.0.1:PORT/gemslines/ :
 *   user.php?ACTION&id=...&...   (ACTION is a bare query key: add_user, add_game, ...)
 *   classement.php?classement_general&id=...   classement.php?lvl&id=...
 *   check_purchase.php?id=...&p=...&t=...      (always refused)
 *
 * Start: GameServer s = GameServer.start(0); ... s.baseUrl() ... s.stop();
 *   or:  java -cp CLASSES gameserver.GameServer [port]   (prints the base URL, runs until killed)
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class GameServer {

    /** Most rows classement_general lists before the player's rank. */
    private static final int RANKING_ROWS = 100;

    private static final class Game {
        final int serial;
        final int timestamp;
        final int type;
        final int typeModif;
        final int modif;
        final int lieu;
        boolean pending;

        Game(int serial, int timestamp, int type, int typeModif, int modif, int lieu, boolean pending) {
            this.serial = serial;
            this.timestamp = timestamp;
            this.type = type;
            this.typeModif = typeModif;
            this.modif = modif;
            this.lieu = lieu;
            this.pending = pending;
        }
    }

    private static final class Score {
        final int lvl;
        int score;
        int timestampCreation;
        int timestampModification;
        boolean pending;

        Score(int lvl) {
            this.lvl = lvl;
        }
    }

    private static final class Player {
        final int number;
        String id;
        String fbId = "";
        String fbName = "";
        String fbEmail = "";
        String useFbName = "1";
        final List<Game> games = new ArrayList<Game>();
        final Map<Integer, Score> scores = new TreeMap<Integer, Score>();

        Player(int number, String id) {
            this.number = number;
            this.id = id;
        }

        int total() {
            int sum = 0;
            for (Score s : scores.values()) {
                sum += s.score;
            }
            return sum;
        }
    }

    private final HttpServer http;
    private final List<Player> players = new ArrayList<Player>();
    private final Map<String, Player> byId = new HashMap<String, Player>();
    private final Map<String, Player> byFb = new HashMap<String, Player>();
    private int nextGameSerial = 1;

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/gemslines/", this::handle);
    }

    public static GameServer start(int port) {
        try {
            GameServer server = new GameServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/gemslines/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        GameServer server = start(port);
        System.out.println(server.baseUrl());
    }

    // ---- Test helpers: put data in the way another player or device would have ----

    /** Registers a player id, as add_user does. */
    public synchronized void registerPlayer(String id) {
        addUser(id);
    }

    /**
     * Registers the id if needed and links a Facebook account to it, as add_user_fb does.
     * Throws IllegalStateException if that Facebook id is already linked to another player.
     */
    public synchronized void linkFacebook(String id, String fbId, String fbName, String fbEmail,
                                          boolean useFbName) {
        Player p = player(id);
        Player other = byFb.get(fbId);
        if (other != null && other != p) {
            throw new IllegalStateException("Facebook id " + fbId + " is linked to another player");
        }
        link(p, fbId, fbName, fbEmail, useFbName ? "1" : "0");
    }

    /** Registers the id if needed and gives it a game that check_game will hand out (lieu 0). */
    public synchronized void grantGame(String id, int timestamp, int type, int typeModif, int modif) {
        player(id).games.add(new Game(nextGameSerial++, timestamp, type, typeModif, modif, 0, true));
    }

    /**
     * Registers the id if needed and holds a best score for a level that check_scores will hand
     * out. It replaces any score already kept for that level.
     */
    public synchronized void holdScore(String id, int lvl, int score, int timestampCreation,
                                       int timestampModification) {
        Score s = scoreOf(player(id), lvl);
        s.score = score;
        s.timestampCreation = timestampCreation;
        s.timestampModification = timestampModification;
        s.pending = true;
    }

    private Player player(String id) {
        addUser(id);
        return byId.get(id);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String script = path.substring("/gemslines/".length());
            reply = dispatch(script, q);
            if (reply == null) {
                status = 404;
                reply = "unknown call";
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = "erreur";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Bare keys (no '=') map to "", so the action key is present with an empty value. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            q.put(decode(key), decode(value));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String dispatch(String script, Map<String, String> q) {
        String id = q.containsKey("id") ? q.get("id") : "";
        String l = q.containsKey("l") ? q.get("l") : "";
        String t = q.containsKey("t") ? q.get("t") : "";
        if (script.equals("check_purchase.php")) {
            return "KO";
        }
        if (script.equals("classement.php")) {
            if (q.containsKey("classement_general")) {
                return classementGeneral(id);
            }
            if (q.containsKey("lvl")) {
                return classementLvl(id);
            }
            return null;
        }
        if (!script.equals("user.php")) {
            return null;
        }
        if (q.containsKey("add_user")) {
            return addUser(id);
        } else if (q.containsKey("add_game")) {
            return addGame(id, l);
        } else if (q.containsKey("add_score")) {
            return addScore(id, l);
        } else if (q.containsKey("add_user_fb")) {
            return addUserFb(id, l);
        } else if (q.containsKey("nom_fb")) {
            return nomFb(id, q.containsKey("c") ? q.get("c") : "");
        } else if (q.containsKey("switch_user_fb")) {
            return switchUserFb(id, l);
        } else if (q.containsKey("check_game_confirm")) {
            return checkGameConfirm(id, t);
        } else if (q.containsKey("check_game")) {
            return checkGame(id);
        } else if (q.containsKey("check_scores_confirm")) {
            return checkScoresConfirm(id, t);
        } else if (q.containsKey("check_scores")) {
            return checkScores(id);
        } else if (q.containsKey("check_position")) {
            return checkPosition(id);
        }
        return null;
    }

    // ---- Calls ----

    /** Registers the id (again is fine) and echoes it; the app keeps the id only on that echo. */
    private synchronized String addUser(String id) {
        if (id.isEmpty()) {
            return "erreur";
        }
        if (!byId.containsKey(id)) {
            Player p = new Player(players.size() + 1, id);
            players.add(p);
            byId.put(id, p);
        }
        return id;
    }

    /**
     * l = rand_code_localId_timestamp_type_typeModif_|modif|_positif_lieu_rand_version.
     * Stores the game (once per typeModif and timestamp) and echoes the timestamp.
     */
    private synchronized String addGame(String id, String l) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        String[] f = l.split("_", -1);
        if (f.length != 11) {
            return "erreur";
        }
        int timestamp;
        int type;
        int typeModif;
        int modif;
        int lieu;
        try {
            timestamp = Integer.parseInt(f[3]);
            type = Integer.parseInt(f[4]);
            typeModif = Integer.parseInt(f[5]);
            modif = Integer.parseInt(f[6]);
            if (f[7].equals("0")) {
                modif = -modif;
            }
            lieu = Integer.parseInt(f[8]);
        } catch (NumberFormatException e) {
            return "erreur";
        }
        if (findGame(p, timestamp, typeModif) == null) {
            p.games.add(new Game(nextGameSerial++, timestamp, type, typeModif, modif, lieu, false));
        }
        return String.valueOf(timestamp);
    }

    /**
     * l = code_rand_localId_rand_lvl_scoreMax_scoreMax*8_version_tsCreation_tsModification.
     * Keeps the best score of the level and echoes the level.
     */
    private synchronized String addScore(String id, String l) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        String[] f = l.split("_", -1);
        if (f.length != 10) {
            return "erreur";
        }
        int lvl;
        int score;
        int created;
        int modified;
        try {
            lvl = Integer.parseInt(f[4]);
            score = Integer.parseInt(f[5]);
            created = Integer.parseInt(f[8]);
            modified = Integer.parseInt(f[9]);
        } catch (NumberFormatException e) {
            return "erreur";
        }
        Score s = p.scores.get(lvl);
        if (s == null || s.score < score) {
            s = scoreOf(p, lvl);
            s.score = score;
            s.timestampCreation = created;
            s.timestampModification = modified;
        }
        return String.valueOf(lvl);
    }

    /**
     * l = rand£fbId£fbName£fbEmail£rand£useFbName£code. Echoes the Facebook id, or "doublon" when
     * that Facebook id is already linked to another player.
     */
    private synchronized String addUserFb(String id, String l) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        String[] f = l.split("£", -1);
        int n = f.length;
        if (n < 7 || f[1].isEmpty()) {
            return "erreur";
        }
        // A name holding '£' spreads over several fields; the fields after it are counted from
        // the end.
        StringBuilder name = new StringBuilder(f[2]);
        for (int i = 3; i < n - 4; i++) {
            name.append('£').append(f[i]);
        }
        Player other = byFb.get(f[1]);
        if (other != null && other != p) {
            return "doublon";
        }
        String flag = f[n - 2].equals("0") ? "0" : "1";
        link(p, f[1], name.toString(), f[n - 4], flag);
        return f[1];
    }

    /** The caller passes the Facebook id as id; stores and echoes the "0"/"1" flag. */
    private synchronized String nomFb(String fbId, String c) {
        Player p = byFb.get(fbId);
        if (p == null) {
            return "user_inexistant";
        }
        if (!c.equals("0") && !c.equals("1")) {
            return "erreur";
        }
        p.useFbName = c;
        return c;
    }

    /**
     * id is a fresh id made by the recovering device; l = rand£fbId£fbEmail£rand£rand£code.
     * The player linked to that Facebook id moves to the new id (the old id becomes unknown), all
     * its games and scores wait to be handed out again, and the reply is the new id followed by
     * the "use Facebook name" flag. An unknown Facebook id gets "fb_inexistant".
     */
    private synchronized String switchUserFb(String newId, String l) {
        String[] f = l.split("£", -1);
        if (newId.isEmpty() || f.length < 6) {
            return "erreur";
        }
        Player p = byFb.get(f[1]);
        if (p == null) {
            return "fb_inexistant";
        }
        Player holder = byId.get(newId);
        if (holder != null && holder != p) {
            return "erreur";
        }
        byId.remove(p.id);
        p.id = newId;
        byId.put(newId, p);
        if (!f[2].isEmpty()) {
            p.fbEmail = f[2];
        }
        for (Game g : p.games) {
            g.pending = true;
        }
        for (Score s : p.scores.values()) {
            s.pending = true;
        }
        return newId + p.useFbName;
    }

    /** Oldest waiting game as timestamp$type$typeModif$modif$id$lieu$serial, else "hello". */
    private synchronized String checkGame(String id) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        for (Game g : p.games) {
            if (g.pending) {
                return g.timestamp + "$" + g.type + "$" + g.typeModif + "$" + g.modif + "$"
                        + p.id + "$" + g.lieu + "$" + g.serial;
            }
        }
        return "hello";
    }

    /** t = the timestamp handed out; marks the oldest waiting game with it delivered. */
    private synchronized String checkGameConfirm(String id, String t) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        for (Game g : p.games) {
            if (g.pending && String.valueOf(g.timestamp).equals(t)) {
                g.pending = false;
                return t;
            }
        }
        return "hello";
    }

    /**
     * Lowest waiting level as lvl$score$tsCreation$tsModification$id$playerNumber$1, else "hello".
     */
    private synchronized String checkScores(String id) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        for (Score s : p.scores.values()) {
            if (s.pending) {
                return s.lvl + "$" + s.score + "$" + s.timestampCreation + "$"
                        + s.timestampModification + "$" + p.id + "$" + p.number + "$1";
            }
        }
        return "hello";
    }

    /** t = the level handed out; marks its score delivered. */
    private synchronized String checkScoresConfirm(String id, String t) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        for (Score s : p.scores.values()) {
            if (s.pending && String.valueOf(s.lvl).equals(t)) {
                s.pending = false;
                return t;
            }
        }
        return "hello";
    }

    /** rank£players: 1-based rank by total of best scores, over all registered players. */
    private synchronized String checkPosition(String id) {
        Player p = byId.get(id);
        if (p == null) {
            return "user_inexistant";
        }
        List<Player> ranked = ranking();
        return (ranked.indexOf(p) + 1) + "£" + ranked.size();
    }

    /**
     * Up to RANKING_ROWS rows "total/100#name#playerNumber" joined by "@", then the player's
     * 1-based rank as the last entry. The name is the Facebook name when the player chose it,
     * else empty (the app shows it as anonymous).
     */
    private synchronized String classementGeneral(String id) {
        Player me = byId.get(id);
        if (me == null) {
            return "user_inexistant";
        }
        List<Player> ranked = ranking();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ranked.size() && i < RANKING_ROWS; i++) {
            Player p = ranked.get(i);
            String name = p.useFbName.equals("1") ? p.fbName.replaceAll("[#@]", "") : "";
            sb.append(p.total() / 100).append('#').append(name).append('#').append(p.number).append('@');
        }
        return sb.append(ranked.indexOf(me) + 1).toString();
    }

    /**
     * Rows "best/100#lvl" joined by "@", by level, for the player named by id: its public number
     * (as in classement_general rows) or its id. An unknown player gets one error row
     * "0#0#user_inexistant".
     */
    private synchronized String classementLvl(String id) {
        Player p = byId.get(id);
        if (p == null) {
            for (Player other : players) {
                if (String.valueOf(other.number).equals(id)) {
                    p = other;
                    break;
                }
            }
        }
        if (p == null) {
            return "0#0#user_inexistant";
        }
        StringBuilder sb = new StringBuilder();
        for (Score s : p.scores.values()) {
            if (sb.length() > 0) {
                sb.append('@');
            }
            sb.append(s.score / 100).append('#').append(s.lvl);
        }
        return sb.toString();
    }

    // ---- Internals ----

    /** Players by total score, highest first; ties keep registration order. */
    private List<Player> ranking() {
        List<Player> ranked = new ArrayList<Player>(players);
        ranked.sort((a, b) -> Integer.compare(b.total(), a.total()));
        return ranked;
    }

    private static Game findGame(Player p, int timestamp, int typeModif) {
        for (Game g : p.games) {
            if (g.timestamp == timestamp && g.typeModif == typeModif) {
                return g;
            }
        }
        return null;
    }

    private static Score scoreOf(Player p, int lvl) {
        Score s = p.scores.get(lvl);
        if (s == null) {
            s = new Score(lvl);
            p.scores.put(lvl, s);
        }
        return s;
    }

    private void link(Player p, String fbId, String fbName, String fbEmail, String useFbName) {
        if (!p.fbId.isEmpty()) {
            byFb.remove(p.fbId);
        }
        p.fbId = fbId;
        p.fbName = fbName;
        p.fbEmail = fbEmail;
        p.useFbName = useFbName;
        byFb.put(fbId, p);
    }
}
