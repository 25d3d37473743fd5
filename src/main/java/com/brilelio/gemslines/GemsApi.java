package com.brilelio.gemslines;

import e.b.t;

/**
 * Every call passes the user id as "id" and returns the raw response as a String. The action is
 * chosen by the query key already in each path.
 */
public interface GemsApi {
    @e.b.f(a = "user.php?check_scores")
    e.b_2<String> checkScores(@t(a = "id") String id);

    @e.b.f(a = "user.php?check_scores_confirm")
    e.b_2<String> checkScoresConfirm(@t(a = "id") String id, @t(a = "t") String t);

    /**
     * p is the only int parameter. All other values are sent as strings.
     */
    @e.b.f(a = "user.php?check_game")
    e.b_2<String> checkGame(@t(a = "id") String id, @t(a = "p") int p);

    @e.b.f(a = "user.php?check_game_confirm")
    e.b_2<String> checkGameConfirm(@t(a = "id") String id, @t(a = "t") String t);

    @e.b.f(a = "user.php?switch_user_fb")
    e.b_2<String> switchUserFb(@t(a = "id") String id, @t(a = "l") String l);

    @e.b.f(a = "user.php?add_user_fb")
    e.b_2<String> addUserFb(@t(a = "id") String id, @t(a = "l") String l);

    @e.b.f(a = "user.php?add_user")
    e.b_2<String> addUser(@t(a = "id") String id);

    /**
     * Purchase checks go to their own script, with no action key in the path.
     */
    @e.b.f(a = "check_purchase.php")
    e.b_2<String> checkPurchase(@t(a = "id") String id, @t(a = "p") String p, @t(a = "t") String t);

    @e.b.f(a = "user.php?check_position")
    e.b_2<String> checkPosition(@t(a = "id") String id);

    @e.b.f(a = "classement.php?lvl")
    e.b_2<String> classementLvl(@t(a = "id") String id);

    @e.b.f(a = "user.php?add_score")
    e.b_2<String> addScore(@t(a = "id") String id, @t(a = "l") String l);

    @e.b.f(a = "user.php?add_game")
    e.b_2<String> addGame(@t(a = "id") String id, @t(a = "l") String l);

    @e.b.f(a = "user.php?nom_fb")
    e.b_2<String> nomFb(@t(a = "id") String id, @t(a = "c") String c);

    @e.b.f(a = "classement.php?classement_general")
    e.b_2<String> classementGeneral(@t(a = "id") String id);
}
