/*
 * Holds the game's process-wide state in static fields: progress counters, the current level and
 * selection page, countdown and sync times, the pause and sound flags, the shared sound players,
 * and the database, Retrofit and API handles. Callers share the same slots, reading and writing
 * them through the getters and setters or directly, since every field is public. The fields are
 * not volatile and no method is synchronized, so a value set on one thread carries no visibility
 * guarantee for another. The player, database, Retrofit and API fields stay null until their
 * setter runs, so setup must register them before their getters are used.
 */
package com.brilelio.gemslines;

import android.media.MediaPlayer;
import org.jetbrains.annotations.NotNull;
import retrofit2.Retrofit;

/**
 * Each accessor just reads or assigns the public field it is paired with, so a direct field write
 * and a setter call have the same effect.
 */
@SuppressWarnings("WeakerAccess")
public final class AppState {

    /**
     * Progress starts at 1, both here and for the current level below, so both getters report 1
     * until a setter changes them.
     */
    public static int unlockedLevel = 1;

    /**
     * Lives, extra lives and gems take Java's int default of 0 until setLives, setExtraLives or
     * setGems assigns them, and the setters store any value unchanged, negatives included.
     */
    public static int lives;
    public static int extraLives;
    public static int gems;

    public static boolean soundEnabled = true;
    /**
     * Starts true, so getGameEnded reports an ended game until setGameEnded(false) is called.
     */
    public static boolean gameEnded = true;

    public static int level = 1;
    public static int selectPage = 1;

    /**
     * The InfoActivity row to show and the amount a granted game gave; -1 until one is set.
     */
    public static int infoRow = -1;
    public static int grantedAmount = -1;

    /**
     * The next-life countdown: the seconds left when it was last restarted, and when that was; -1
     * until updateTimerState runs.
     */
    public static int lifeTimerSeconds = -1;
    public static int lifeTimerStart = -1;

    /**
     * shopTab uses -1 as its unset value, like infoRow, whereas lastSyncTime and rankingTime start
     * at Java's default of 0.
     */
    public static int shopTab = -1;
    /**
     * lastSyncTime has a setter but no getter, so readers use the public field directly.
     */
    public static int lastSyncTime;

    /**
     * Seconds before the next purchase check is retried.
     */
    public static int purchaseRetryDelay = 2;
    public static int rankingTime;

    public static String message = "...";

    /**
     * Both flags start false by Java default until setPaused or setAccountReset changes them.
     */
    public static boolean paused;
    public static boolean accountReset;

    public static MediaPlayer buttonClickSound;
    public static MediaPlayer caseClickSound;
    public static MediaPlayer lineClearSound;
    public static MediaPlayer multiLineClearSound;

    public static int getUnlockedLevel() {
        return unlockedLevel;
    }

    @SuppressWarnings("SameParameterValue")
    public static void setUnlockedLevel (int value) {
        unlockedLevel = value;
    }

    public static void setButtonClickSound(@NotNull MediaPlayer value) {
        buttonClickSound = value;
    }

    public static int getLives() {
        return lives;
    }

    public static void setCaseClickSound(@NotNull MediaPlayer value) {
        caseClickSound = value;
    }

    public static void setGameEnded(boolean value) {
        gameEnded = value;
    }

    public static void setLives(int value) {
        lives = value;
    }

    public static int getExtraLives() {
        return extraLives;
    }

    public static void setLineClearSound(@NotNull MediaPlayer value) {
        lineClearSound = value;
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static void setExtraLives(int value) {
        extraLives = value;
    }

    public static int getGems() {
        return gems;
    }

    public static void setMultiLineClearSound(@NotNull MediaPlayer value) {
        multiLineClearSound = value;
    }

    public static void setAccountReset(boolean value) {
        accountReset = value;
    }

    public static void setGems(int value) {
        gems = value;
    }

    public static void setLevel(int value) {
        level = value;
    }

    public static boolean getSoundEnabled() {
        return soundEnabled;
    }

    public static void setSelectPage(int value) {
        selectPage = value;
    }

    public static boolean getGameEnded() {
        return gameEnded;
    }

    public static int getLevel() {
        return level;
    }

    public static void setInfoRow(int value) {
        infoRow = value;
    }

    public static int getSelectPage() {
        return selectPage;
    }

    public static void setGrantedAmount(int value) {
        grantedAmount = value;
    }

    public static int getInfoRow() {
        return infoRow;
    }

    public static void setLifeTimerSeconds(int value) {
        lifeTimerSeconds = value;
    }

    public static int getGrantedAmount() {
        return grantedAmount;
    }

    public static void setLifeTimerStart(int value) {
        lifeTimerStart = value;
    }

    public static int getLifeTimerSeconds() {
        return lifeTimerSeconds;
    }

    public static void setShopTab(int value) {
        shopTab = value;
    }

    public static int getLifeTimerStart() {
        return lifeTimerStart;
    }

    public static void setLastSyncTime(int value) {
        lastSyncTime = value;
    }

    public static int getShopTab() {
        return shopTab;
    }

    public static void setPurchaseRetryDelay(int value) {
        purchaseRetryDelay = value;
    }

    public static int getPurchaseRetryDelay() {
        return purchaseRetryDelay;
    }

    public static void setRankingTime(int value) {
        rankingTime = value;
    }

    public static int getRankingTime() {
        return rankingTime;
    }

    @NotNull
    public static String getMessage() {
        return message;
    }

    @SuppressWarnings("SameParameterValue")
    public static void setMessage (@NotNull String value) {
        message = value;
    }

    public static void setSoundEnabled(boolean value) {
        soundEnabled = value;
    }

    public static boolean getPaused() {
        return paused;
    }

    public static boolean getAccountReset() {
        return accountReset;
    }

    // Static objects
    public static GemsDatabase database;
    public static GemsApi service;
    public static Retrofit retrofit;

    public static MediaPlayer getButtonClickSound() {
        return buttonClickSound;
    }

    public static MediaPlayer getCaseClickSound() {
        return caseClickSound;
    }

    public static MediaPlayer getLineClearSound() {
        return lineClearSound;
    }

    public static MediaPlayer getMultiLineClearSound() {
        return multiLineClearSound;
    }

    public static void setDatabase(@NotNull GemsDatabase value) {
        database = value;
    }

    public static void setRetrofit(@NotNull Retrofit value) {
        retrofit = value;
    }

    public static void setService(@NotNull GemsApi value) {
        service = value;
    }

    public static GemsDatabase getDatabase() {
        return database;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static GemsApi getService() {
        return service;
    }
}
