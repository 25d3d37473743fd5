package com.brilelio.gemslines

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.WindowManager
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Random
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

fun hasMinimumLives(): Boolean {
    if (AppState.unlockedLevel >= 3) {
        return true
    }
    return false
}

//Fonction demande de formatage pour afficher les nombres
fun formatNumber(nombre: Int): String {
    return NumberFormat.getIntegerInstance().format(nombre)
}

//Fonction qui donne le timestamp actuel
fun currentTimeSeconds(): Int {
    return (System.currentTimeMillis() / 1000).toInt()
}

//Fonction date
fun formatDate(time: Int): String {
    // time is in seconds. The 1000L multiplier makes the product a Long, so it cannot overflow Int
    // before formatting.
    return DateFormat.getDateInstance().format(time*1000L)
}

//Fonction qui retourne le temps restant avant la régénération d'une vie
fun getRemainingTimeText(): String {
    val currentTimeSeconds = currentTimeSeconds()
    // lifeTimerStart holds when the countdown was last restarted, and lifeTimerSeconds holds the
    // seconds left at that moment.
    val diffTime = currentTimeSeconds - AppState.lifeTimerStart
    val remTime = AppState.lifeTimerSeconds - diffTime
    // Anything outside 1 to 1200 seconds shows "0:00".
    return if (remTime <= 0 || remTime > 20*60) {
        "0:00"
    } else {
        formatMinutesSeconds(remTime)
    }
}

//Fonction qui vérifie que le réseau internet est accessible
fun isNetworkAvailable(context: Context) : Boolean{
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnectedOrConnecting
}

//Fonction restartApp
@Suppress("DEPRECATION")
fun restartApp(activity: Activity) {
    val mStartActivity = activity.baseContext.packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)!!
    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    activity.startActivity(mStartActivity)
    activity.finish()
}

//Fonction qui gère les vies et leur régénération
fun updateTimerState() {
    val livesMax = if (AppState.gameEnded) 5 else 4
    val currentTime = currentTimeSeconds()
    val livesTimestamp = AppState.database.getLivesTimestamp()
    // This is the seconds until the next life, plus one. For example, timestamp 1000 and now 1600
    // gives 601.
    AppState.lifeTimerSeconds = livesTimestamp + 20 * 60 + 1 - currentTime // 20 min

    val diff = currentTime - livesTimestamp
    // This counts whole 20-minute periods. For example, a diff of 2500 seconds gives 2.
    val livesToAdd = diff / (20 * 60) // 20 minutes

    AppState.database.reload()

    if (livesToAdd > 0) {
        val currentLives = AppState.lives
        if (currentLives < livesMax) {
            // Lives are capped at livesMax. For example, 3 lives with 4 to add and a maximum of 5
            // adds only 2.
            val newLives = if (currentLives + livesToAdd > livesMax) {
                livesMax - currentLives
            } else {
                livesToAdd
            }
            AppState.database.adjustLives(newLives)
        }
        // The timestamp is updated even when lives are already at the cap.
        AppState.database.updateLivesTimestamp()
        AppState.lifeTimerSeconds = 20 * 60 + 1
        AppState.lives = AppState.database.getLives()
    }
    AppState.lifeTimerStart = currentTimeSeconds()
    // The function reschedules itself after lifeTimerSeconds seconds. Every call starts another
    // coroutine.
    launch {
        delay((AppState.lifeTimerSeconds * 1000).toLong())
        updateTimerState()
    }
}

//Fonction qui donne le nombre de minutes restantes avant l'ajout d'une vie
fun formatMinutesSeconds(totalSeconds: Int): String {
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60

    // Seconds are padded to two digits, so 125 gives "2:05".
    return if (seconds.toString().length == 1) {
        "$minutes:0$seconds"
    } else {
        "$minutes:$seconds"
    }
}

//Fonction qui donne un nombre au hasard dans un intervalle
fun ClosedRange<Int>.random(): Int {
    // Both ends are inclusive, so (1..6) yields 1 to 6.
    return Random().nextInt (endInclusive + 1 - start) + start
}

//Fonction qui permet de conversion d'unité (px to dp)
fun pxToDp (px: Float, windowManager: WindowManager): Float {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return px / displayMetrics.density
}
