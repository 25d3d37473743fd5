package com.google.android.gms.games.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for Google Play services (not the real library), under the short name the
 * project's code uses for the games client. It records unlocked achievements, achievement steps
 * and submitted scores in static maps shared by all clients, for tests to read.
 */
public final class j implements com.google.android.gms.common.api.a_2.b_2 {
    private static final Set<String> unlocked = new HashSet<String>();
    private static final Map<String, Integer> steps = new HashMap<String, Integer>();
    private static final Map<String, Long> scores = new HashMap<String, Long>();

    /**
     * Unlocks an achievement. The result holder is not used (the requests pass null).
     */
    public void a(Object resultHolder, String id) {
        unlocked.add(id);
    }

    /**
     * Adds steps to an achievement.
     */
    public void a(Object resultHolder, String id, int numSteps) {
        // Steps add up without limit and never unlock the achievement, whereas Play Games unlocks
        // it once its total steps are reached.
        steps.put(id, getSteps(id) + numSteps);
    }

    /**
     * Keeps the last score submitted to a leaderboard.
     */
    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    /**
     * For tests: whether the achievement was unlocked.
     */
    public static boolean isUnlocked(String id) {
        return unlocked.contains(id);
    }

    /**
     * For tests: the steps added to the achievement so far, 0 if none.
     */
    public static int getSteps(String id) {
        Integer count = steps.get(id);
        return count == null ? 0 : count;
    }

    /**
     * For tests: the last score submitted to the leaderboard, or null.
     */
    public static Long getSubmittedScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    /**
     * For tests: forgets all that was recorded.
     */
    public static void clearRecords() {
        unlocked.clear();
        steps.clear();
        scores.clear();
    }
}
