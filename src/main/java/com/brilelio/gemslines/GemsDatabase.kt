/*
 * Keeps the game's local state in an SQLite file and exchanges it with a remote service through
 * AppState.service. Five tables hold a user row of settings and Facebook data, a ledger of signed
 * changes whose sums become gems and extra lives, the best score per level, recent ad timestamps
 * and purchases awaiting a server check. Game and score rows carry a checksum from gameCheckCode
 * or scoreCheckCode and an envoi_serveur flag, where 0 means pending. syncAll uploads the oldest
 * pending row, clears its flag once the server echoes a known field, and reschedules itself
 * through a coroutine kept in RemoteUpdateJobs. verifyAccount polls the server for grants and adds
 * them to the ledger, and a "user_inexistant" reply to the game, score, Facebook or verification
 * calls wipes the database through resetGame.
 */
package com.brilelio.gemslines

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.widget.Toast
import java.util.UUID
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.brilelio.gemslines.FacebookSession.recoveringAccount
import com.brilelio.gemslines.FacebookSession.logOutFacebook

class GemsDatabase(context: Context) : SQLiteOpenHelper(context, "gl.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Used as a single row: every UPDATE below has no WHERE clause and every read takes the
        // first row, so extra rows would all be changed alike but only the first would be read.
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, id_unique TEXT, nb_vies INTEGER, timestamp_vies INTEGER, son INTEGER, classement_utiliser_nom_fb INTEGER, fb_user_id TEXT, fb_name TEXT, fb_email TEXT, fb_envoi_serveur INTEGER)")

        // One row per change: type picks the counter (type 1 is summed into gems and type 2 into
        // extra lives), modif is the signed amount, and type_modif is the code the queries below
        // match (102 and 105 in isDailyDone, 104 and 204 for grants in verifyAccount, 107 in
        // hasSpecialGame).
        db.execSQL("CREATE TABLE game (id INTEGER PRIMARY KEY, timestamp INTEGER, type INTEGER, type_modif INTEGER, modif INTEGER, lieu INTEGER, code_verif INTEGER, version_code_verif INTEGER, envoi_serveur INTEGER)")

        // saveScore keeps one row per lvl and updates it in place, while insertScore adds rows
        // already marked as sent.
        db.execSQL("CREATE TABLE scores (id INTEGER PRIMARY KEY, lvl INTEGER, score_max INTEGER, timestamp_creation INTEGER, timestamp_modification INTEGER, code_verif INTEGER, version_code_verif INTEGER, envoi_serveur INTEGER)")

        // Holds the times of shown ads; shouldShowPub prunes entries older than an hour before
        // counting.
        db.execSQL("CREATE TABLE pubs (id INTEGER PRIMARY KEY, timestamp INTEGER)")

        // Purchases wait here until the server answers "OK" to checkPurchase, and then the row is
        // deleted.
        db.execSQL("CREATE TABLE achats (id INTEGER PRIMARY KEY, id_product TEXT, id_order TEXT, token TEXT)")
    }

    /**
     * With the helper's version fixed at 1 this is not invoked; a higher version would leave the
     * old tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Copies stored values into AppState, so the AppState values stay stale after database writes
     * until this runs again; extra lives read 9999 while isUnlimited holds.
     */
    fun reload() {
        AppState.lives = getLives()
        AppState.extraLives = getTotalType2Modif()
        AppState.gems = getTotalType1Modif()
    }

    fun insertUser(fbUserId: String = "", fbName: String = "", fbEmail: String = "") {
        val values = ContentValues()
        values.put("id_unique", 1)
        // ContentValues keeps the last value put for a key, so id_unique is stored as "KEY"; its
        // length 3 is under 11, so syncAll registers a fresh UUID on its next pass.
        values.put("id_unique", "KEY")
        values.put("nb_vies", 0)
        values.put("timestamp_vies", currentTimeSeconds())
        values.put("son", 1)
        values.put("classement_utiliser_nom_fb", 1)
        values.put("fb_user_id", fbUserId)
        values.put("fb_name", fbName)
        values.put("fb_email", fbEmail)
        // Facebook data starts as not pending; the setters below set this to 1 when a value
        // changes.
        values.put("fb_envoi_serveur", 0)

        writableDatabase.insert("user", null, values)
    }

    /**
     * The checksum is built from the same timestamp that is stored. Local changes default to
     * envoiServeur 0 and are queued for upload, while verifyAccount passes 1 and the server's
     * timestamp because those rows come from the server.
     */
    fun insertGame(type: Int, typeModif: Int, modif: Int, lieu: Int, envoiServeur: Int = 0, timestamp: Int = currentTimeSeconds()) {
        val code = gameCheckCode(1, typeModif, timestamp, type, lieu, modif)

        val values = ContentValues()
        values.put("timestamp", timestamp)
        values.put("type", type)
        values.put("type_modif", typeModif)
        values.put("modif", modif)
        values.put("lieu", lieu)
        values.put("code_verif", code)
        values.put("version_code_verif", 1)
        values.put("envoi_serveur", envoiServeur)

        writableDatabase.insert("game", null, values)
    }

    /**
     * Stored with envoi_serveur 1, so syncAll never uploads these rows.
     */
    fun insertScore(lvl: Int, score: Int, timestampCreation: Int, timestampModif: Int) {
        val code = scoreCheckCode(1, lvl, score, timestampCreation, timestampModif)

        val values = ContentValues()
        values.put("lvl", lvl)
        values.put("score_max", score)
        values.put("timestamp_creation", timestampCreation)
        values.put("timestamp_modification", timestampModif)
        values.put("code_verif", code)
        values.put("version_code_verif", 1)
        values.put("envoi_serveur", 1)

        writableDatabase.insert("scores", null, values)
    }

    fun setSound(on: Boolean) {
        val v = if (on) 1 else 0
        writableDatabase.execSQL("UPDATE user SET son = $v")

        AppState.soundEnabled = on
    }

    fun insertPub() {
        writableDatabase.execSQL("INSERT INTO pubs (timestamp) VALUES (${currentTimeSeconds()})")
    }

    /**
     * Allows an ad when fewer than two were recorded in the last hour, e.g. ads at now-4000 and
     * now-100 leave one row after the DELETE, so this returns true. The method only reads, so
     * insertPub must record each shown ad for the limit to count it.
     */
    fun shouldShowPub(): Boolean {
        val hour = 3600
        writableDatabase.execSQL("DELETE FROM pubs WHERE timestamp < ${currentTimeSeconds() - hour}")

        val cursor = readableDatabase.rawQuery("SELECT COUNT(id) FROM pubs", null)
        var show = true
        cursor.use {
            if (it.moveToFirst()) {
                show = it.getInt(0) < 2
            }
        }

        return show
    }

    /**
     * updateLevelFromMax uses this to unlock the level after the highest one that has a score.
     */
    fun getMaxLevel(): Int {
        var max = 0
        readableDatabase.rawQuery("SELECT MAX(lvl) FROM scores", null).use {
            if (it.moveToFirst()) {
                max = it.getInt(0)
            }
        }
        return max
    }

    /**
     * Sums the best score of every level that has a row.
     */
    fun getTotalScore(): Int {
        var max = 0
        readableDatabase.rawQuery("SELECT SUM(score_max) FROM scores", null).use {
            if (it.moveToFirst()) {
                max = it.getInt(0)
            }
        }
        return max
    }

    fun getLivesTimestamp(): Int {
        var ts = 0
        readableDatabase.rawQuery("SELECT timestamp_vies FROM user", null).use {
            if (it.moveToFirst()) {
                ts = it.getInt(0)
            }
        }
        return ts
    }

    fun getLives(): Int {
        var lives = 0
        readableDatabase.rawQuery("SELECT nb_vies FROM user", null).use {
            if (it.moveToFirst()) {
                lives = it.getInt(0)
            }
        }
        return lives
    }

    // Verification code stored with each game row
    private fun gameCheckCode(
        version: Int,
        typeModif: Int,
        timestamp: Int,
        type: Int,
        lieu: Int,
        modif: Int
    ): Long {
        // Only version 1 is defined; any other version yields 0. Example: typeModif 104, timestamp
        // 1533400013, type 1, lieu 0 and modif 5 give type_modif_m 29 and timestamp_m 10, so the
        // code is 20 + 3016 + 1 - 0 + 35 + 450 = 3522.
        var code = 0L
        if (version == 1) {
            val type_modif_m = typeModif.toLong() - 75
            val timestamp_m = timestamp.toLong() - 1533400003
            code = timestamp_m * 2 + typeModif * type_modif_m + type - typeModif.toLong() * lieu + modif.toLong() * 7 + Math.abs(
                modif
            ).toLong() * 90
        }
        return code
    }

    // Verification code stored with each score row
    private fun scoreCheckCode(
        version: Int,
        lvl: Int,
        lvlScoreMax: Int,
        timestamp_creation: Int,
        timestamp_modif: Int
    ): Long {
        // The values are Long because the square below exceeds the Int range. Example: lvl 2,
        // score 100, creation 10 and modification 0 give base 203 + 4 + 26 = 233. Then 233³ + 30
        // is reduced mod 145861 to 105321, plus 2010 gives 107331, and the code is 107331² - 1841
        // = 11519941720.
        var code = 0L
        if (version == 1) {
            val base = lvlScoreMax.toLong() * 98 % 1371 + lvl.toLong() * lvl + lvlScoreMax.toLong() % 37
            code = (base * base * base + timestamp_creation.toLong() * 3 + timestamp_modif) % 145861 + 2010
            code = code * code - 1841
        }
        return code
    }

    /**
     * Marks the Facebook data as pending for every user row; syncAll then calls syncFbAccount once
     * no game or score row is pending.
     */
    private fun updateFbSent(value: Int = 1) {
        writableDatabase.execSQL("UPDATE user SET fb_envoi_serveur = $value")
    }

    fun getMaxScore(lvl: Int): Int {
        var max = 0
        readableDatabase.rawQuery(
            "SELECT MAX(score_max) FROM scores WHERE lvl = $lvl",
            null
        ).use {
            if (it.moveToFirst()) {
                max = it.getInt(0)
            }
        }
        return max
    }

    /**
     * A level with no row gets a new row with modification time 0. A higher score updates the row
     * and recomputes the checksum. An equal or lower score changes nothing. Both writes set
     * envoi_serveur 0, so syncAll uploads the new best.
     */
    fun saveScore(lvl: Int, score: Int) {
        val max = getMaxScore(lvl)
        val ts: Int = currentTimeSeconds()

        if (max == 0) {
            val code = scoreCheckCode(1, lvl, score, ts, 0)

            val values = ContentValues()
            values.put("lvl", lvl)
            values.put("score_max", score)
            values.put("timestamp_creation", ts)
            values.put("timestamp_modification", 0)
            values.put("code_verif", code)
            values.put("version_code_verif", 1)
            values.put("envoi_serveur", 0)
            writableDatabase.insert("scores", null, values)
        } else if (max < score) {
            // The checksum covers the original creation time, so it must be read back and not
            // replaced with the current time.
            val timestampCreation = getScoreCreationTime(lvl)
            val code = scoreCheckCode(1, lvl, score, timestampCreation, ts)

            writableDatabase.execSQL("UPDATE scores SET score_max = $score, timestamp_modification = $ts, code_verif = $code, version_code_verif = 1, envoi_serveur = 0 WHERE lvl = $lvl")
        }
    }

    // Runs syncAll again after the given number of seconds
    private fun scheduleSync(delaySeconds: Int, context: Context, activity: Activity) {
        // The job is kept so resetGame can cancel the pending pass. launch without a context
        // argument runs on the library's background pool, not the UI thread.
        RemoteUpdateJobs.nextRemoteUpdateJob = launch {
            kotlinx.coroutines.experimental.delay(delaySeconds * 1000)
            syncAll(context, activity)
        }
    }

    /**
     * Each pass uploads at most one row: a pending game first, then a pending score only if no
     * game was pending, then Facebook data only if neither was pending. Every path except the
     * recovery check reschedules the next pass.
     */
    fun syncAll(context: Context, activity: Activity) {
        // Recorded even when the pass returns early.
        AppState.lastSyncTime = currentTimeSeconds()

        // Returns without rescheduling, so the chain stops until syncAll is called again.
        if (recoveringAccount) {
            return
        }

        if (!isNetworkAvailable(context)) {
            scheduleSync(30, context, activity)
            return
        }

        // Passes that reach the end reschedule after this many seconds.
        var delay = 5

        var uid: String = getUniqueId()
        // A stored "0" skips every upload but still reschedules. An id under 11 characters counts
        // as unregistered, and the stored "KEY" default is one such id.
        if (uid != "0") {
            if (uid.length < 11) {
                // A new UUID is drawn on each attempt and stored only when the server echoes it
                // back. Otherwise the old id stays and the next pass tries again with another
                // UUID.
                uid = UUID.randomUUID().toString()

                AppState.service.addUser(uid).enqueue(object :
                    Callback<String> {
                    override fun onResponse(call: Call<String>?, response: Response<String>?) {
                        if (response?.body() == uid) {
                            writableDatabase.execSQL("UPDATE user SET id_unique = \"$uid\"")
                        }
                    }

                    override fun onFailure(call: Call<String>?, t: Throwable?) {}
                })
            } else {
                // LIMIT 1 takes the oldest pending game, so the loop body runs at most once per
                // pass.
                val cursorGame =
                    readableDatabase.rawQuery("SELECT * FROM game WHERE envoi_serveur = 0 ORDER BY id ASC LIMIT 1", null)
                var hasGame = false
                cursorGame.use {
                    while (it.moveToNext()) {
                        hasGame = true
                        val id = it.getInt(it.getColumnIndex("id"))
                        val timestamp = it.getInt(it.getColumnIndex("timestamp"))
                        val type = it.getInt(it.getColumnIndex("type"))
                        val typeModif = it.getInt(it.getColumnIndex("type_modif"))
                        val modif = it.getInt(it.getColumnIndex("modif"))
                        val lieu = it.getInt(it.getColumnIndex("lieu"))
                        val code = it.getLong(it.getColumnIndex("code_verif"))
                        val versionCode = it.getInt(it.getColumnIndex("version_code_verif"))
                        // The sign travels as a separate 1/0 field because the amount is sent as
                        // an absolute value.
                        val positif = if (modif >= 0) 1 else 0

                        // Underscore-separated fields: a random 3-digit number, checksum, row id,
                        // timestamp, type, type_modif, |modif|, sign flag, lieu, a random digit
                        // and checksum version.
                        val data = "${(100..999).random()}_" + code + "_" + id + "_" +
                                timestamp + "_" + type + "_" + typeModif + "_" + Math.abs(
                            modif
                        ) + "_" + positif + "_" + lieu + "_" +
                                (0..9).random() + "_" + versionCode

                        AppState.service.addGame(uid, data).enqueue(object :
                            Callback<String> {
                            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                                val serverRet = response?.body()
                                // Only an echo of the row's timestamp marks the row as sent. Any
                                // other reply or a failure leaves it pending, so it is sent again
                                // on a later pass.
                                if (serverRet == "user_inexistant") {
                                    resetGame(context,activity)
                                } else if (serverRet == timestamp.toString()) {
                                    writableDatabase.execSQL("UPDATE game SET envoi_serveur = 1 WHERE id = $id")
                                    delay = 5
                                }
                            }

                            override fun onFailure(call: Call<String>?, t: Throwable?) {}
                        })
                    }
                }
                // Scores wait until every game row is sent, and Facebook data waits for both.
                if (!hasGame) {
                    var hasScoreSent = false
                    val cursorScore =
                        readableDatabase.rawQuery("SELECT * FROM scores WHERE envoi_serveur = 0 ORDER BY id ASC LIMIT 1", null)
                    cursorScore.use {
                        while (it.moveToNext()) {
                            hasScoreSent = true
                            val id = it.getInt(it.getColumnIndex("id"))
                            val lvl = it.getInt(it.getColumnIndex("lvl"))
                            val scoreMax = it.getInt(it.getColumnIndex("score_max"))
                            val timestampCreation = it.getInt(it.getColumnIndex("timestamp_creation"))
                            val timestampModification = it.getInt(it.getColumnIndex("timestamp_modification"))
                            val code = it.getLong(it.getColumnIndex("code_verif"))
                            val versionCode = it.getInt(it.getColumnIndex("version_code_verif"))
                            // Fields: checksum, a random number, row id, another random number,
                            // lvl, best score, best score × 8, checksum version, creation time and
                            // modification time.
                            val data = code.toString() + "_" + (100..9999).random() + "_" + id + "_" +
                                    (10..75).random() + "_" + lvl + "_" + scoreMax + "_" +
                                    (scoreMax * 8) + "_" + versionCode + "_" + timestampCreation + "_" + timestampModification


                            AppState.service.addScore(uid, data).enqueue(object :
                                Callback<String> {
                                override fun onResponse(call: Call<String>?, response: Response<String>?) {
                                    val serverRet = response?.body()
                                    if (serverRet == "user_inexistant") {
                                        resetGame(context,activity)
                                    } else if (serverRet == lvl.toString()) {
                                        writableDatabase.execSQL("UPDATE scores SET envoi_serveur = 1 WHERE id = $id")
                                        delay = 5
                                    }
                                }

                                override fun onFailure(call: Call<String>?, t: Throwable?) {}
                            })
                        }
                    }

                    if (!hasScoreSent) {
                        var fbPending = 0
                        readableDatabase.rawQuery("SELECT fb_envoi_serveur FROM user", null).use {
                            if (it.moveToFirst()) {
                                fbPending = it.getInt(0)
                            }
                        }
                        if (fbPending == 1) {
                            syncFbAccount(context, activity)
                        }
                    }
                }
            }
        }

        scheduleSync(delay, context, activity)
    }

    /**
     * Without network it only shows a toast. Otherwise it sends each user row flagged 1 as
     * '£'-separated fields followed by a check value.
     */
    fun syncFbAccount(context: Context, activity: Activity) {
        if (isNetworkAvailable(context)) {
            val cursor =
                readableDatabase.rawQuery("SELECT * FROM user WHERE fb_envoi_serveur = 1", null)
            var uniqueId = ""
            var fbUserId = ""
            var fbName = ""
            var fbEmail = ""
            var useFbName = 0

            cursor.use {
                while (it.moveToNext()) {
                    uniqueId = it.getString(it.getColumnIndex("id_unique"))
                    fbUserId = it.getString(it.getColumnIndex("fb_user_id"))
                    fbName = it.getString(it.getColumnIndex("fb_name"))
                    fbEmail = it.getString(it.getColumnIndex("fb_email"))
                    useFbName = it.getInt(it.getColumnIndex("classement_utiliser_nom_fb"))

                    val data = "${(10..50).random()}£${fbUserId}£${fbName}£${fbEmail}£${(1..9).random()}£${useFbName}"
                    val A = data.split("a").size
                    val E = data.split("e").size
                    val I = data.split("i").size

                    val code = A + (A * E) + (A * I) + (E * E) + (I * I * I) + 1237

                    AppState.service.addUserFb(uniqueId, data + "£" + code).enqueue(object :
                        Callback<String> {
                        override fun onResponse(call: Call<String>?, response: Response<String>?) {
                            val serverRet = response?.body()
                            // An echoed Facebook id clears the pending flag. "doublon" erases the
                            // local Facebook fields. Any other reply leaves the flag at 1 for a
                            // later syncAll pass.
                            if (serverRet == "user_inexistant") {
                                resetGame(context,activity)
                            } else if (serverRet == fbUserId) {
                                writableDatabase.execSQL("UPDATE user SET fb_envoi_serveur = 0")
                            } else if (serverRet == "doublon") {
                                writableDatabase.execSQL("UPDATE user SET fb_user_id = '', fb_name = '', fb_email = '', fb_envoi_serveur = 0")
                            }
                        }

                        override fun onFailure(call: Call<String>?, t: Throwable?) {}
                    })
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.fb_non_disponible), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The sync job is cancelled before the file is deleted, so a pending pass does not run against
     * the fresh state. The three toasts then appear one second apart on the UI thread.
     */
    fun resetGame(context: Context, activity: Activity) {
        logOutFacebook()

        RemoteUpdateJobs.nextRemoteUpdateJob.cancel()

        context.deleteDatabase("gl.db")
        AppState.accountReset = true

        restartApp(activity)

        launch(UI) {
            for (i in 1..3) {
                kotlinx.coroutines.experimental.delay(1000)
                Toast.makeText(context, R.string.fb_erreur_compte_recupere, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * A poll loop: a "0" id retries after 60 seconds, and a 7-field reply schedules the next poll.
     * Every other outcome, including offline, a short id, "hello", another reply or a failure,
     * ends the loop until something calls it again.
     */
    fun verifyAccount(context: Context, activity: Activity) {
        if (isNetworkAvailable(context)) {
            val uid: String = getUniqueId()

            var delay = 8

            if (uid == "0") {
                launch(UI) {
                    kotlinx.coroutines.experimental.delay(60000)

                    verifyAccount(context,activity)
                }
            } else if (uid.length > 10) {
                AppState.service.checkGame(uid, 1).enqueue(object :
                    Callback<String> {
                    override fun onResponse(call: Call<String>?, response: Response<String>?) {
                        val r = response?.body()
                        if (r == "user_inexistant") {
                            resetGame(context, activity)
                        } else if (r != "hello" && r != null) {
                            // '$'-separated fields: [0] is the timestamp, [1] the type, [2] the
                            // type_modif, [3] the amount and [4] is passed back to
                            // checkGameConfirm. Integer.parseInt throws if a numeric field is not
                            // a number.
                            val data = r.split("$")
                            if (data.size == 7) {
                                val type = Integer.parseInt(data[1])
                                val typeModif = Integer.parseInt(data[2])
                                val modif = Integer.parseInt(data[3])

                                // (type_modif, timestamp) identifies a grant, so a repeated reply
                                // does not add a second ledger row.
                                if (!gameExists(typeModif, Integer.parseInt(data[0]))) {
                                    insertGame(
                                        type,
                                        typeModif,
                                        modif,
                                        0,
                                        1,
                                        Integer.parseInt(data[0])
                                    )
                                    // Grants with type_modif 104 or 204 open the info screen with
                                    // the amount and shorten the next poll to 3 seconds.
                                    if (typeModif == 104 || typeModif == 204) {
                                        delay = 3
                                        AppState.grantedAmount = modif
                                        AppState.infoRow = if (type == 2) 6 else 7

                                        InfoLauncher.openInfo(context)
                                    }
                                }

                                // Confirmation is sent even when the row already existed.
                                AppState.service.checkGameConfirm(data[4], data[0]).enqueue(FbLinkCallback())

                                launch(UI) {
                                    kotlinx.coroutines.experimental.delay(delay * 1000)

                                    verifyAccount(context,activity)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<String>?, t: Throwable?) {}
                })
            }
        }

    }

    /**
     * The flag is set only when the stored value changes. setFbUserId also sets it when force is
     * true.
     */
    fun setFbEmail(fbEmail: String) {
        val old = getFbEmail()
        writableDatabase.execSQL("UPDATE user SET fb_email = ?", arrayOf(fbEmail))

        if (old != fbEmail) {
            updateFbSent()
        }
    }

    fun setFbName(fbName: String) {
        val old = getFbName()
        writableDatabase.execSQL("UPDATE user SET fb_name = ?", arrayOf(fbName))

        if (old != fbName) {
            updateFbSent()
        }
    }

    fun setFbUserId(fbUserId: String, force: Boolean) {
        val old = getFbUserId()
        writableDatabase.execSQL("UPDATE user SET fb_user_id = ?", arrayOf(fbUserId))

        if (old != fbUserId || force) {
            updateFbSent()
        }
    }

    /**
     * The column has integer affinity, so SQLite stores numeric text such as "1" as an integer,
     * which getRankingUseFbName reads back.
     */
    fun setRankingUseFbName(tag: String) {
        writableDatabase.execSQL("UPDATE user SET classement_utiliser_nom_fb = ?", arrayOf(tag))
    }

    /**
     * The order id prevents duplicates, so recording the same order twice keeps one row.
     */
    fun insertPurchase(idProduct: String, idOrder: String, token: String) {
        if (!hasPurchase(idOrder)) {
            val values = ContentValues()
            values.put("id_product", idProduct)
            values.put("id_order", idOrder)
            values.put("token", token)

            writableDatabase.insert("achats", null, values)
        }
    }

    /**
     * Only a registered id (over 10 characters) is queried; RankingCallback stores the reply.
     */
    fun syncRanking(context: Context) {
        if (isNetworkAvailable(context)) {
            val uid = getUniqueId()
            if (uid.length > 10) {
                AppState.service.checkPosition(uid).enqueue(RankingCallback())
            }
        }
    }

    /**
     * Handles one purchase per call, the oldest. After an "OK" the row is deleted, verifyAccount
     * is started so the resulting grant is picked up, and achievements are unlocked. No further
     * purchases are sent from here.
     */
    fun uploadPendingPurchases(context: Context, activity: Activity, whileInError: Boolean = false) {
        if (isNetworkAvailable(context)) {
            val uid = getUniqueId()

            if (uid.length > 10) {
                readableDatabase.rawQuery("SELECT * FROM achats ORDER BY id ASC LIMIT 1", null).use {
                    while (it.moveToNext()) {
                        val purchaseId = it.getInt(it.getColumnIndex("id"))
                        val idProduct = it.getString(it.getColumnIndex("id_product"))
                        val token = it.getString(it.getColumnIndex("token"))

                        AppState.service.checkPurchase(uid, idProduct, token).enqueue(object :
                            Callback<String> {
                            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                                if (response?.body() == "OK") {
                                    writableDatabase.execSQL("DELETE FROM achats WHERE id = $purchaseId")

                                    verifyAccount(context, activity)

                                    // Only an id with exactly one "g" unlocks achievements, e.g.
                                    // "pack_g40" splits into "pack_" and "40", giving 40.
                                    val data = idProduct.split("g")
                                    if (data.size == 2) {
                                        GoogleGamesHelper.unlockGemAchievements(
                                            Integer.parseInt(data[1]),
                                            context,
                                            activity
                                        )
                                    }
                                } else {
                                    // Only a non-OK reply retries; a network failure does not.
                                    // Each retry waits AppState.purchaseRetryDelay seconds, and that
                                    // value doubles each time up to 300.
                                    if (!whileInError) {
                                        // The current delay is used first and doubled afterwards,
                                        // e.g. from 100 the waits are 100, 200, 300, 300 seconds.
                                        launch(UI) {
                                            kotlinx.coroutines.experimental.delay(AppState.purchaseRetryDelay * 1000)

                                            uploadPendingPurchases(context, activity, false)
                                        }

                                        AppState.purchaseRetryDelay = AppState.purchaseRetryDelay * 2
                                        if (AppState.purchaseRetryDelay > 300) {
                                            AppState.purchaseRetryDelay = 300
                                        }
                                    }
                                }
                            }

                            override fun onFailure(call: Call<String>?, t: Throwable?) {}
                        })
                    }
                }
            }
        }
    }

    fun updateLivesTimestamp() {
        writableDatabase.execSQL("UPDATE user SET timestamp_vies = " + currentTimeSeconds())
    }

    /**
     * The change is applied in SQL so no separate read is needed; diff -2 becomes "nb_vies - 2"
     * and diff 0 becomes "+ 0".
     */
    fun adjustLives(diff: Int) {
        val op = if (diff < 0) "-" else "+"
        val abs = Math.abs(diff)
        writableDatabase.execSQL("UPDATE user SET nb_vies = nb_vies $op $abs")
    }

    /**
     * These getters return a marker string when no user row exists, and the setters compare
     * against that marker.
     */
    private fun getFbName(): String {
        var v = "£rreur_1"
        readableDatabase.rawQuery("SELECT fb_name FROM user", null).use {
            if (it.moveToFirst()) {
                v = it.getString(0)
            }
        }
        return v
    }

    private fun getFbEmail(): String {
        var v = "£rreur_2"
        readableDatabase.rawQuery("SELECT fb_email FROM user", null).use {
            if (it.moveToFirst()) {
                v = it.getString(0)
            }
        }
        return v
    }

    fun getFbUserId(): String {
        var v = "£rreur_0"
        readableDatabase.rawQuery("SELECT fb_user_id FROM user", null).use {
            if (it.moveToFirst()) {
                v = it.getString(0)
            }
        }
        return v
    }

    /**
     * Returns -1 when no user row exists.
     */
    fun getRankingUseFbName(): Int {
        var v = -1
        readableDatabase.rawQuery("SELECT classement_utiliser_nom_fb FROM user", null).use {
            if (it.moveToFirst()) {
                v = it.getInt(0)
            }
        }
        return v
    }

    /**
     * The fallback equals the id insertUser stores, so a missing row and a new row both read as
     * unregistered.
     */
    fun getUniqueId(): String {
        var v = "KEY"
        readableDatabase.rawQuery("SELECT id_unique FROM user", null).use {
            if (it.moveToFirst()) {
                v = it.getString(0)
            }
        }
        return v
    }

    /**
     * Sound counts as on when no user row exists.
     */
    fun isSoundOn(): Boolean {
        var on = true
        readableDatabase.rawQuery("SELECT son FROM user", null).use {
            if (it.moveToFirst()) {
                on = it.getInt(0) == 1
            }
        }
        return on
    }

    fun hasSpecialGame(): Boolean {
        var has = false

        readableDatabase.rawQuery("SELECT id FROM game WHERE type_modif = 107", null).use {
            if (it.moveToFirst()) {
                has = true
            }
        }

        return has
    }

    /**
     * Returns the first row for the level; saveScore keeps one per level.
     */
    private fun getScoreCreationTime(lvl: Int): Int {
        var max = 0
        readableDatabase.rawQuery(
            "SELECT timestamp_creation FROM scores WHERE lvl = $lvl",
            null
        ).use {
            if (it.moveToFirst()) {
                max = it.getInt(0)
            }
        }
        return max
    }

    /**
     * Counts type 2 rows with modif 9999 as grants and rows with -9999 as revokes. Unlimited holds
     * while grants outnumber revokes, e.g. two grants and one revoke give true, and one of each
     * gives false.
     */
    fun isUnlimited(): Boolean {
        var unlimited = false

        readableDatabase.rawQuery("SELECT COUNT(id) FROM game WHERE type = 2 AND modif = 9999", null).use {
            if (it.moveToFirst()) {
                val granted = it.getInt(0)

                if (granted > 0) {
                    readableDatabase.rawQuery("SELECT COUNT(id) FROM game WHERE type = 2 AND modif = -9999", null).use {i ->
                        if (i.moveToFirst()) {
                            val revoked = i.getInt(0)
                            if (granted > revoked) {
                                unlimited = true
                            }
                        } else {
                            unlimited = true
                        }
                    }
                }
            }
        }

        return unlimited
    }

    fun getTotalType2Modif(): Int {
        // While isUnlimited holds, 9999 replaces the real sum.
        if (isUnlimited()) {
            return 9999
        }

        var max = 0
        readableDatabase.rawQuery("SELECT SUM(modif) FROM game WHERE type = 2", null).use {
            if (it.moveToFirst()) {
                max = it.getInt(0)
            }
        }
        return max
    }

    /**
     * Gems are the signed sum of every type 1 change, including uploaded rows.
     */
    fun getTotalType1Modif(): Int {
        var max = 0
        readableDatabase.rawQuery("SELECT SUM(modif) FROM game WHERE type = 1", null).use {
            if (it.moveToFirst()) {
                max = it.getInt(0)
            }
        }
        return max
    }

    /**
     * The pair verifyAccount uses to detect a server grant it has already stored.
     */
    fun gameExists(typeModif: Int, timestamp: Int): Boolean {
        var exists = false

        readableDatabase.rawQuery("SELECT id FROM game WHERE type_modif = $typeModif AND timestamp = $timestamp", null).use {
            if (it.moveToFirst()) {
                exists = true
            }
        }

        return exists
    }

    /**
     * Takes the latest game with type_modif 102 or 105, or 0 when there is none, and is true when
     * formatDate gives the same string for that time and for now.
     */
    fun isDailyDone(): Boolean {
        var timestamp = 0
        readableDatabase.rawQuery("SELECT timestamp FROM game WHERE (type_modif = 102 OR type_modif = 105) ORDER BY timestamp DESC LIMIT 1", null).use {
            if (it.moveToFirst()) {
                timestamp = it.getInt(0)
            }
        }

        return formatDate(timestamp) == formatDate(currentTimeSeconds())
    }

    /**
     * Counts every game row, sent or pending.
     */
    fun getGameCount(): Int {
        return DatabaseUtils.queryNumEntries(readableDatabase, "game", null).toInt()
    }

    private fun hasPurchase(orderId: String): Boolean {
        var has = false

        readableDatabase.rawQuery("SELECT id FROM achats WHERE id_order = ?", arrayOf(orderId)).use {
            if (it.moveToFirst()) {
                has = true
            }
        }

        return has
    }

    /**
     * Unlocks the level after the best one, capped at 72: max 10 gives 11, max 72 stays 72, and
     * max 0 gives 1.
     */
    fun updateLevelFromMax() {
        var max = getMaxLevel()

        if (72 > max) {
            max++
        }

        AppState.unlockedLevel = max
    }
}
