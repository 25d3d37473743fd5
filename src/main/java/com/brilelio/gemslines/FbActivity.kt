/*
 * Runs a full-screen dialog that connects the player to Facebook login and, when a Facebook
 * session exists but the local database holds no Facebook id, offers to recover the account from
 * the server. A successful login stores the user id, and a Graph "me" request then stores the name
 * and email, triggers a sync and calls onResume. Recovery wipes and recreates the local database
 * and registers a new unique id with service.switchUserFb. fetchHere then polls checkGame and
 * checkScores round after round, importing and confirming one entry per reply, until a round
 * returns nothing; linkIdHere then finishes or reports failure. The callbacks and the polling
 * coroutine share the flags serverChecked, receiveCount, receiveCountScores, pendingReplies and
 * localAccount, and recoveringAccount blocks back navigation and checkbox toggles while recovery
 * runs.
 */
package com.brilelio.gemslines

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID
import com.brilelio.gemslines.AppState.buttonClickSound
import com.brilelio.gemslines.AppState.database
import com.brilelio.gemslines.AppState.lives
import com.brilelio.gemslines.AppState.service
import com.brilelio.gemslines.AppState.soundEnabled
import com.brilelio.gemslines.FacebookSession.recoveringAccount
import com.brilelio.gemslines.FacebookSession.hasFacebookSession
import com.brilelio.gemslines.FacebookSession.logOutFacebook

class FbActivity : AppCompatActivity() {
    /**
     * Created in onCreate; onActivityResult forwards to it, so it must exist before any login
     * result arrives.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * True from onCreate until onDestroy, or until onResume switches to recovery mode; while it is
     * true, updateLoginButton keeps rescheduling itself.
     */
    private var isActive = false
    /**
     * Cleared at the start of each fetchHere round and set by any callback that imported a game or
     * score; the polling coroutine reads it to decide whether to run another round.
     */
    private var serverChecked = false
    /**
     * Set once checkGame answers "hello" or a null body; from then on fetchHere stops asking for
     * games.
     */
    private var receiveCount = false
    /**
     * Same role as receiveCount, but for checkScores.
     */
    private var receiveCountScores = false
    /**
     * Flips between 0 and 1 on every fetchHere call and is sent with checkGame.
     */
    private var requestCount = 0
    /**
     * Number of enqueued calls still waiting for a reply: it goes up before each enqueue and down
     * in both onResponse and onFailure, so the polling loop waits until it is back to zero.
     */
    private var pendingReplies = 0
    /**
     * Filled by the login callback; the recovery flow in onResume uses these values, and fetchHere
     * writes them back to the database.
     */
    private var fbUserId = ""; private var fbName = ""; private var fbEmail = ""
    /**
     * Starts true and is reset to true when recovery begins; any failed call or unexpected
     * switchUserFb reply sets it false, which makes linkIdHere show the retry message instead of
     * adopting the new id.
     */
    private var localAccount = true

    /**
     * Sets the button background and label from whether a Facebook session exists, then runs again
     * one second later on the UI thread; the loop ends at the first tick after isActive turns
     * false.
     */
    private fun updateLoginButton() {
        if (isActive) {
            when {
                hasFacebookSession() -> {
                    findViewById<ImageView>(R.id.fb_button).setBackgroundResource(R.drawable.dialog_button)
                    findViewById<TextView>(R.id.fb_button_text).text = getString(R.string.fb_connecte_fb)
                }
                else -> {
                    findViewById<ImageView>(R.id.fb_button).setBackgroundResource(R.drawable.dialog_button_fb)
                    findViewById<TextView>(R.id.fb_button_text).text = getString(R.string.fb_connexion_fb)
                }
            }
            launch(UI) {
                delay(1000)
                updateLoginButton()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding here is what delivers the login result to the FacebookCallback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // While recoveringAccount is true the back press is ignored entirely, so the user cannot
        // leave mid-recovery.
        if (!recoveringAccount) {
            if (soundEnabled) {
                buttonClickSound.start()
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_fb)
        // Must be set before updateLoginButton, otherwise its first call would skip the refresh
        // loop.
        isActive = true
        updateLoginButton()
        // Restores the checkbox from the stored ranking preference; updateCheckbox acts only on
        // "1" or "0".
        updateCheckbox(database.getRankingUseFbName().toString())
        callbackManager = CallbackManager.Factory.create()
        // Asking for the "email" permission lets the later Graph request return the email field.
        findViewById<LoginButton>(R.id.fb_login_button).setReadPermissions("email")
        val fbManager = LoginManager.getInstance()
        // Cancel and error are ignored; only success changes any state.
        fbManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {}
            override fun onError(exception: FacebookException) {}
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                // The id is stored at once, before the Graph reply arrives; a non-empty fbUserId
                // is what later sends onResume into recovery mode.
                fbUserId = accessToken.userId
                database.setFbUserId(fbUserId, true)
                // This lambda runs after executeAsync completes; name and email are each stored
                // only if present in the JSON.
                val request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken()
                ) { jsonObject, response ->
                    try {
                        val name: String
                        val email: String
                        if (jsonObject.has("name")) {
                            name = jsonObject.getString("name")
                            fbName = name
                            database.setFbName(fbName)
                            // The checkbox tag holds "1" or "0" as set by updateCheckbox, so the
                            // choice currently on screen becomes the stored ranking preference.
                            val valueBool = findViewById<ImageView>(R.id.fb_checkbox).tag.toString()
                            database.setRankingUseFbName(valueBool)
                            // After 300 ms the account is synced, and one second later onResume is
                            // called directly so the screen re-checks the session against the
                            // stored id.
                            launch(UI) {
                                delay(300)
                                database.syncFbAccount(applicationContext, this@FbActivity)
                                delay(1000)
                                onResume()
                            }
                        }
                        if (jsonObject.has("email")) {
                            email = jsonObject.getString("email")
                            fbEmail = email
                            database.setFbEmail(fbEmail)
                        }
                    } catch (ex: Exception) {
                        // A JSON error is only printed; any field already stored stays stored.
                        ex.printStackTrace()
                    }
                }

                val parameters = Bundle()
                parameters.putString("fields", "name,email")
                request.parameters = parameters
                request.executeAsync()
            }
        })

        findViewById<ImageView>(R.id.fb_button).setOnClickListener {
            // Login is started only when the stored unique id is longer than 10 characters;
            // otherwise only the unavailable message is shown.
            if (database.getUniqueId().length > 10) {
                if (soundEnabled) {
                    buttonClickSound.start()
                }
                // A programmatic click on the SDK LoginButton starts the Facebook login, whose
                // result comes back through onActivityResult.
                findViewById<LoginButton>(R.id.fb_login_button).callOnClick()
            } else {
                Toast.makeText(this@FbActivity, getString(R.string.fb_non_disponible), Toast.LENGTH_LONG).show()
            }
        }
        findViewById<ImageView>(R.id.fb_bg).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.fb_button_close).setOnClickListener {
            if (soundEnabled) {
                buttonClickSound.start()
            }
            finish()
        }
        // The box gets a listener that does nothing, so a tap on it is consumed there and does not
        // close the screen.
        findViewById<ImageView>(R.id.fb_box).setOnClickListener(EmptyClickListener)
        findViewById<ImageView>(R.id.fb_checkbox).setOnClickListener {
            // Toggling is ignored while recovery is running.
            if (!recoveringAccount) {
                if (soundEnabled) {
                    buttonClickSound.start()
                }
                val imageView = findViewById<ImageView>(R.id.fb_checkbox)
                val tag = imageView.tag.toString()
                // The new value is the opposite of the tag: "1" becomes "0", and anything else,
                // including "0", becomes "1".
                val valueBool = if (tag == "1") {
                    "0"
                } else {
                    "1"
                }
                val uniqueId = database.getUniqueId()
                val fbUserId = database.getFbUserId()
                // With a stored Facebook id and a unique id over 10 characters, the change goes to
                // the server and is applied only from its reply; otherwise the checkbox flips on
                // screen only and nothing is stored.
                if (fbUserId != "" && uniqueId.length > 10) {
                    if (isNetworkAvailable(applicationContext)) {
                        // The checkbox is swapped for a spinner until the reply arrives.
                        findViewById<ImageView>(R.id.fb_checkbox).visibility = View.INVISIBLE
                        findViewById<ProgressBar>(R.id.fb_checkbox_progress_bar).visibility = View.VISIBLE
                        service.nomFb(fbUserId, valueBool).enqueue(object : Callback<String> {
                            override fun onResponse(call: Call<String>, response: Response<String>) {
                                val responseString = response?.body()
                                // Only a body of exactly "0" or "1" is stored and shown; anything
                                // else leaves the old state and shows the unavailable message.
                                if (responseString != null && (responseString == "0" || responseString == "1")) {
                                    database.setRankingUseFbName(responseString)
                                    updateCheckbox(responseString)
                                } else {
                                    Toast.makeText(this@FbActivity, getString(R.string.fb_non_disponible), Toast.LENGTH_LONG).show()
                                }
                                // The spinner stays one more second before the checkbox comes
                                // back.
                                launch(UI) {
                                    delay(1000)
                                    findViewById<ImageView>(R.id.fb_checkbox).visibility = View.VISIBLE
                                    findViewById<ProgressBar>(R.id.fb_checkbox_progress_bar).visibility = View.GONE
                                }
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                // On failure the checkbox comes back at once, unchanged.
                                Toast.makeText(this@FbActivity, getString(R.string.fb_non_disponible), Toast.LENGTH_LONG).show()
                                findViewById<ImageView>(R.id.fb_checkbox).visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.fb_checkbox_progress_bar).visibility = View.GONE
                            }
                        })
                    } else {
                        Toast.makeText(this@FbActivity, getString(R.string.fb_pas_de_connexion_internet), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    updateCheckbox(valueBool)
                }
            }
        }
    }

    /**
     * One polling round of account recovery: it asks for one game unless games are exhausted and
     * for one score entry unless scores are exhausted, then waits for every reply and either
     * starts another round or ends with linkIdHere. Example: if round one imports a game,
     * serverChecked is true and round two runs; once both endpoints have answered "hello", no call
     * is made, serverChecked stays false and linkIdHere runs.
     */
    private fun fetchHere(uniqueId : String) {
        serverChecked = false
        if (requestCount == 0) { requestCount = 1 } else { requestCount = 0 }
        if (!receiveCount) {
            pendingReplies++
            service.checkGame(uniqueId, requestCount).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    pendingReplies--
                    val responseString = response?.body()
                    // A body other than "hello" or null is an entry; "hello" or null marks games
                    // as exhausted so later rounds skip checkGame.
                    if (responseString != "hello" && responseString != null) {
                        val game = responseString.split("$")
                        // Only a reply with exactly seven "$"-separated fields is used; any other
                        // size is ignored without ending game polling.
                        if (game.size == 7) {

                            // Fields 2 and 0 are used for the duplicate check; the insert takes
                            // fields 1, 2 and 3, the fixed values 0 and 1, and field 0.
                            if (!database.gameExists(game[2].toInt(), game[0].toInt())) {
                                database.insertGame(game[1].toInt(), game[2].toInt(), game[3].toInt(), 0, 1, game[0].toInt())
                            }

                            // The confirm call is counted too, so the polling loop also waits for
                            // it; if it fails, localAccount becomes false.
                            pendingReplies++
                            service.checkGameConfirm(game[4], game[0]).enqueue(object : Callback<String> {
                                override fun onResponse(call: Call<String>, response: Response<String>) {
                                    pendingReplies--
                                }

                                override fun onFailure(call: Call<String>, t: Throwable) {
                                    pendingReplies--
                                    localAccount = false
                                }
                            })

                            // Tells the polling coroutine that this round received data, so
                            // another round is run.
                            serverChecked = true
                            return
                        }
                    } else {
                        receiveCount = true
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    pendingReplies--
                    localAccount = false
                }
            })
        }
        if (!receiveCountScores) {
            pendingReplies++
            service.checkScores(uniqueId).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    pendingReplies--
                    val responseString = response?.body()
                    if (responseString != "hello" && responseString != null) {
                        val scores = responseString.split("$")
                        if (scores.size == 7) {

                            // A score row is inserted only when getMaxScore for field 0 returns 0.
                            if (database.getMaxScore(scores[0].toInt()) == 0) {
                                database.insertScore(scores[0].toInt(), scores[1].toInt(), scores[2].toInt(), scores[3].toInt())
                            }

                            // Confirmation uses fields 4 and 0, and is counted and handled the
                            // same way as the game confirmation.
                            pendingReplies++
                            service.checkScoresConfirm(scores[4], scores[0]).enqueue(object : Callback<String> {
                                override fun onResponse(call: Call<String>, response: Response<String>) {
                                    pendingReplies--
                                }

                                override fun onFailure(call: Call<String>, t: Throwable) {
                                    pendingReplies--
                                    localAccount = false
                                }
                            })

                            serverChecked = true
                            return

                        }
                    } else {
                        receiveCountScores = true
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    pendingReplies--
                    localAccount = false
                }
            })
        }
        // keep polling while the server still returns entries, once this round's replies are in
        launch(UI) {
            // After 400 ms it checks every 100 ms until every reply, confirmations included, is
            // in; serverChecked is read only after that, because the callbacks set it
            // asynchronously.
            delay(400)
            while (pendingReplies > 0) delay(100)
            if (serverChecked) {
                fetchHere(uniqueId)
            } else {
                if (localAccount) {
                    // Writes the Facebook id, name and email held by the activity back into the
                    // database before linking.
                    database.setFbUserId(fbUserId, true)
                    database.setFbName(fbName)
                    database.setFbEmail(fbEmail)
                }
                linkIdHere(uniqueId)
            }
        }
    }

    /**
     * If localAccount is still true, the new unique id replaces the "IMPORT_FB" placeholder in the
     * user table; the database is then reloaded, the level is recomputed, everything is synced and
     * the screen closes. Otherwise the button returns, the spinner is hidden and the retry text is
     * shown. Both branches clear recoveringAccount, so back and the checkbox work again.
     */
    private fun linkIdHere (uniqueId: String) {
        if (localAccount) {
            database.getWritableDatabase().execSQL("UPDATE user SET id_unique = \"" + uniqueId + "\"")
            database.reload()
            database.updateLevelFromMax()
            recoveringAccount = false
            database.syncAll(applicationContext, this@FbActivity)
            finish()
        } else {
            findViewById<ImageView>(R.id.fb_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.fb_button_text).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.fb_progress_bar).visibility = View.GONE
            findViewById<TextView>(R.id.fb_text_suite).text = getString(R.string.fb_veuillez_reessayer)
            recoveringAccount = false
        }
    }

    /**
     * Any value other than "1" or "0" leaves the image and tag unchanged; the click handler and
     * the login callback read the tag back.
     */
    private fun updateCheckbox(valueBool : String) {
        if (valueBool == "1") {
            findViewById<ImageView>(R.id.fb_checkbox).setImageResource(R.drawable.fb_checkbox_checked)
            findViewById<ImageView>(R.id.fb_checkbox).tag = "1"
        } else if (valueBool == "0") {
            findViewById<ImageView>(R.id.fb_checkbox).setImageResource(R.drawable.fb_checkbox)
            findViewById<ImageView>(R.id.fb_checkbox).tag = "0"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The updateLoginButton loop stops at its next tick.
        isActive = false
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens while recovery is in progress. When a session exists but the database
        // has no Facebook id: with no in-memory id the session is logged out; with one, set by the
        // login callback in this activity, the screen switches to recovery mode.
        if (!recoveringAccount) {
            if (hasFacebookSession() && database.getFbUserId() == "") {
                if (fbUserId == "") {
                    logOutFacebook()
                } else {
                    // Stopping the refresh loop keeps updateLoginButton from overwriting the
                    // recovery label and background.
                    isActive = false
                    findViewById<TextView>(R.id.fb_titre).text = getString(R.string.fb_recup_titre)
                    findViewById<TextView>(R.id.fb_text).text = getString(R.string.fb_recup_info)
                    findViewById<TextView>(R.id.fb_text_suite).text = getString(R.string.fb_recup_info_suite)
                    findViewById<TextView>(R.id.fb_text_suite).setTextColor(Color.parseColor("#e79c32"))
                    findViewById<TextView>(R.id.fb_button_text).text = getString(R.string.fb_recup_bouton)
                    findViewById<ImageView>(R.id.fb_button).setBackgroundResource(R.drawable.dialog_button_orange)
                    findViewById<ImageView>(R.id.fb_checkbox).visibility = View.GONE
                    findViewById<TextView>(R.id.fb_afficher_nom).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.fb_checkbox_progress_bar).visibility = View.GONE
                    // Replaces the login click action with the recovery action.
                    findViewById<ImageView>(R.id.fb_button).setOnClickListener {
                        if (isNetworkAvailable(applicationContext)) {
                            recoveringAccount = true
                            findViewById<ImageView>(R.id.fb_button).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.fb_button_text).visibility = View.INVISIBLE
                            findViewById<ProgressBar>(R.id.fb_progress_bar).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.fb_text_suite).text = getString(R.string.fb_veuillez_patienter)
                            // The old database is closed and deleted before a new GemsDatabase is
                            // assigned to the shared AppState.database, so later reads everywhere
                            // see the fresh instance, which starts with just this user row.
                            database.close()
                            applicationContext.deleteDatabase("gl.db")
                            database = GemsDatabase(applicationContext)
                            database.insertUser(fbUserId, fbName, fbEmail)
                            // Lives are capped at 5 before being stored: 8 becomes 5, while 3
                            // stays 3.
                            if (lives > 5) { lives = 5 }
                            database.adjustLives(lives)
                            database.updateLivesTimestamp()
                            // Resetting the shared flags makes the new recovery poll both games
                            // and scores from the start.
                            localAccount = true
                            receiveCount = false
                            receiveCountScores = false
                            // A fresh unique id, which the server is expected to echo back with a
                            // "0" or "1" suffix.
                            val uniqueId = UUID.randomUUID().toString()
                            // The payload is a random digit, then "£" + Facebook id + "£" + email
                            // + "£" + a random digit + "£", then a number from 10 to 99, and
                            // finally "£" plus the checksum.
                            var a = (1..9).random().toString()
                            val b = fbUserId
                            val c = fbEmail
                            val d = (1..9).random().toString()
                            a+="£$b£$c£$d£"
                            val e = (10..99).random().toString()
                            a+=e
                            // checksum from how the payload splits on "a", "e" and "i"
                            var ee = 1471
                            // Each split size is the count of that letter plus one, since Kotlin
                            // keeps trailing empty parts. Example: for a = "3£12£ie£7£15" the
                            // sizes for "a", "e" and "i" are 1, 2 and 2, so ee = 1471 + 1·2 + 1 +
                            // 1·2 + 2·2 + 2·2·2 = 1488.
                            ee+=a.split("a").size*a.split("e").size
                            ee+=a.split("a").size
                            ee+=a.split("a").size*a.split("i").size
                            ee+=a.split("e").size*a.split("e").size
                            ee+=a.split("i").size*a.split("i").size*a.split("i").size
                            a+="£$ee"
                            // The reply must be the new unique id followed by "0" or "1"; that
                            // digit is stored as the ranking preference next to the "IMPORT_FB"
                            // placeholder before polling starts. Any other reply, or a failure,
                            // ends recovery as failed through linkIdHere.
                            service.switchUserFb(uniqueId, a).enqueue(object : Callback<String> {
                                override fun onResponse(call: Call<String>, response: Response<String>) {
                                    val myResponse = response?.body()
                                    when {
                                        myResponse == uniqueId + "0" -> {
                                            database.getWritableDatabase().execSQL("UPDATE user SET id_unique = \"IMPORT_FB\", classement_utiliser_nom_fb = 0")
                                            fetchHere(uniqueId)
                                        }
                                        myResponse == uniqueId + "1" -> {
                                            database.getWritableDatabase().execSQL("UPDATE user SET id_unique = \"IMPORT_FB\", classement_utiliser_nom_fb = 1")
                                            fetchHere(uniqueId)
                                        }
                                        else -> {
                                            localAccount = false
                                            linkIdHere(uniqueId)
                                        }
                                    }
                                }

                                override fun onFailure(call: Call<String>, t: Throwable) {
                                    localAccount = false
                                    linkIdHere(uniqueId)
                                }
                            })
                        } else {
                            Toast.makeText(this@FbActivity, getString(R.string.fb_pas_de_connexion_internet), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
