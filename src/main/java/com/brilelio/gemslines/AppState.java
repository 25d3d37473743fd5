package com.brilelio.gemslines;

import android.media.MediaPlayer;
import org.jetbrains.annotations.NotNull;
import retrofit2.Retrofit;

@SuppressWarnings("WeakerAccess")
public final class AppState {

    public static int mode = 1;

    public static int moves;
    public static int lines;
    public static int combo;

    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;

    public static int level = 1;
    public static int speed = 1;

    /**
     * Selection starts at -1 rather than 0, so its initial value differs from any non-negative row
     * or column index.
     */
    public static int selectedRow = -1;
    public static int selectedColumn = -1;

    /**
     * The hint uses the same -1 starting value as the selection.
     */
    public static int hintRow = -1;
    public static int hintColumn = -1;

    public static int bonus = -1;
    public static int elapsedTime;

    /**
     * Starts one above the starting level.
     */
    public static int maxLevel = 2;
    public static int score;

    public static String message = "...";

    public static boolean paused;
    public static boolean gameOver;

    /**
     * These players are null until the matching setter runs. They are public, so code can also
     * assign them directly without the setters.
     */
    public static MediaPlayer buttonClickSound;
    public static MediaPlayer caseClickSound;
    public static MediaPlayer lineClearSound;
    public static MediaPlayer multiLineClearSound;

    public static int getMode() {
        return mode;
    }

    @SuppressWarnings("SameParameterValue")
    public static void setMode (int value) {
        mode = value;
    }

    public static void setButtonClickSound(@NotNull MediaPlayer value) {
        buttonClickSound = value;
    }

    public static int getMoves() {
        return moves;
    }

    public static void setCaseClickSound(@NotNull MediaPlayer value) {
        caseClickSound = value;
    }

    public static void setMusicEnabled(boolean value) {
        musicEnabled = value;
    }

    public static void setMoves(int value) {
        moves = value;
    }

    public static int getLines() {
        return lines;
    }

    public static void setLineClearSound(@NotNull MediaPlayer value) {
        lineClearSound = value;
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static void setLines(int value) {
        lines = value;
    }

    public static int getCombo() {
        return combo;
    }

    public static void setMultiLineClearSound(@NotNull MediaPlayer value) {
        multiLineClearSound = value;
    }

    public static void setGameOver(boolean value) {
        gameOver = value;
    }

    public static void setCombo(int value) {
        combo = value;
    }

    public static void setLevel(int value) {
        level = value;
    }

    public static boolean getSoundEnabled() {
        return soundEnabled;
    }

    public static void setSpeed(int value) {
        speed = value;
    }

    public static boolean getMusicEnabled() {
        return musicEnabled;
    }

    public static int getLevel() {
        return level;
    }

    public static void setSelectedRow(int value) {
        selectedRow = value;
    }

    public static int getSpeed() {
        return speed;
    }

    public static void setSelectedColumn(int value) {
        selectedColumn = value;
    }

    public static int getSelectedRow() {
        return selectedRow;
    }

    public static void setHintRow(int value) {
        hintRow = value;
    }

    public static int getSelectedColumn() {
        return selectedColumn;
    }

    public static void setHintColumn(int value) {
        hintColumn = value;
    }

    public static int getHintRow() {
        return hintRow;
    }

    public static void setBonus(int value) {
        bonus = value;
    }

    public static int getHintColumn() {
        return hintColumn;
    }

    public static void setElapsedTime(int value) {
        elapsedTime = value;
    }

    public static int getBonus() {
        return bonus;
    }

    public static void setMaxLevel(int value) {
        maxLevel = value;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    public static void setScore(int value) {
        score = value;
    }

    public static int getScore() {
        return score;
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

    public static boolean getGameOver() {
        return gameOver;
    }

    // Static objects
    public static GemsDatabase database;
    /**
     * database, service and retrofit are null until their setters run, so their getters return
     * null before setup.
     */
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
