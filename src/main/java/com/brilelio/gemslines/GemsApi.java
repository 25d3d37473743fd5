/*
 * Declares Retrofit endpoints on two server scripts; each method fixes a script and flag in the
 * path, adds its arguments as query parameters, and reads the response body as a String.
 */
package com.brilelio.gemslines;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GemsApi {
    /**
     * Example: checkScores("42") requests user.php?check_scores&id=42 relative to the base URL;
     * callers must execute or enqueue the returned Call.
     */
    @GET("user.php?check_scores")
    Call<String> checkScores(@Query("id") String id);

    @GET("user.php?check_scores_confirm")
    Call<String> checkScoresConfirm(@Query("id") String id, @Query("t") String t);

    /**
     * The only endpoint with an int parameter; Retrofit turns p into its decimal text, so p = 3
     * adds &p=3.
     */
    @GET("user.php?check_game")
    Call<String> checkGame(@Query("id") String id, @Query("p") int p);

    @GET("user.php?check_game_confirm")
    Call<String> checkGameConfirm(@Query("id") String id, @Query("t") String t);

    @GET("user.php?switch_user_fb")
    Call<String> switchUserFb(@Query("id") String id, @Query("l") String l);

    @GET("user.php?add_user_fb")
    Call<String> addUserFb(@Query("id") String id, @Query("l") String l);

    @GET("user.php?add_user")
    Call<String> addUser(@Query("id") String id);

    @GET("check_purchase.php")
    Call<String> checkPurchase(@Query("id") String id, @Query("p") String p, @Query("t") String t);

    @GET("user.php?check_position")
    Call<String> checkPosition(@Query("id") String id);

    @GET("classement.php?lvl")
    Call<String> classementLvl(@Query("id") String id);

    @GET("user.php?add_score")
    Call<String> addScore(@Query("id") String id, @Query("l") String l);

    @GET("user.php?add_game")
    Call<String> addGame(@Query("id") String id, @Query("l") String l);

    @GET("user.php?nom_fb")
    Call<String> nomFb(@Query("id") String id, @Query("c") String c);

    @GET("classement.php?classement_general")
    Call<String> classementGeneral(@Query("id") String id);
}
