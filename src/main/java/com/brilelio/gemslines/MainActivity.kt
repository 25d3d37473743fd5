/*
 * Home screen: it wires app-wide services into AppState, opens and seeds the local database, sizes
 * the play button for the screen shape and routes each home button to its screen. onCreate must
 * assign AppState.database before isFbImportPending or any seeding runs, and both onCreate and
 * onResume abandon normal setup through abortFbRecovery while the import marker is present.
 * AppState is shared with the other activities: this class writes the sound players, services,
 * shopTab and infoRow there, and reads lives, unlockedLevel, message and rankingTime from it. The
 * Facebook share button reports back through callbackManager, which onActivityResult feeds.
 */
package com.brilelio.gemslines

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareButton
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.brilelio.gemslines.RemoteUpdateJobs.nextRemoteUpdateJob

class MainActivity : AppCompatActivity() {

    /**
     * Created in onCreate before the share callback is registered; onActivityResult dereferences
     * it, so it must exist before any launched activity returns.
     */
    private lateinit var callbackManager: CallbackManager

    /**
     * Reads AppState.database, so it is only valid after onCreate has assigned the database.
     */
    private val isFbImportPending: Boolean
        get() = AppState.database.getUniqueId() == "IMPORT_FB"

    /**
     * Wipes local state and restarts the home screen. accountReset stays true so that, if the
     * relaunched onCreate seeds a new user, it gets 5 lives instead of 15.
     */
    private fun abortFbRecovery() {
        FacebookSession.logOutFacebook()
        nextRemoteUpdateJob?.cancel()
        applicationContext.deleteDatabase("gl.db")
        AppState.accountReset = true
        val context: Context = this@MainActivity
        val intent = Intent(context, MainActivity::class.java)
        // finish then startActivity replaces this instance with a fresh MainActivity that goes
        // through onCreate again.
        finish()
        startActivity(intent)
        Toast.makeText(context, R.string.fb_erreur_recup_interrompue, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        // Forwarding the result to the Facebook callback manager is what makes the share
        // callback's onSuccess/onError/onCancel fire; without it share results are lost.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (AppState.soundEnabled) {
            AppState.buttonClickSound.start()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)

        MobileAds.initialize(this, "")

        // The base URL can be overridden through a JVM system property. The scalars converter
        // returns response bodies as plain strings.
        val retrofit = Retrofit.Builder().baseUrl(System.getProperty("gemslines.baseUrl", "https://www.gamestudio.example/gemslines/")).addConverterFactory(ScalarsConverterFactory.create()).build()
        AppState.retrofit = retrofit
        val service = AppState.retrofit.create(GemsApi::class.java)
        AppState.service = service
        // Must exist before registerCallback below and before onActivityResult runs.
        callbackManager = CallbackManager.Factory.create()

        // Ajustement de la taille du bouton jouer si la résolution de l'écran le nécessite
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        val screenWidth = displaymetrics.widthPixels.toFloat()
        val screenHeight = displaymetrics.heightPixels.toFloat()
        // Wide-ish screens size the button from width, tall ones from height. Example: 1080x1800
        // gives ratio 1.667 < 1.71812, so 1080/3.0408163 = 355 px; 1080x1920 gives 1.778, so
        // 1920/5.2244897 = 367 px.
        if(screenHeight / screenWidth < 1.71812F){
            var buttonWidth = (screenWidth / 3.0408163F).toInt()
            findViewById<Button>(R.id.home_play_button).layoutParams.width = buttonWidth
            findViewById<Button>(R.id.home_play_button).layoutParams.height = buttonWidth
        }
        else{
            var buttonWidth = (screenHeight / 5.2244897F).toInt()
            findViewById<Button>(R.id.home_play_button).layoutParams.width = buttonWidth
            findViewById<Button>(R.id.home_play_button).layoutParams.height = buttonWidth
        }

        // Must be set before isFbImportPending is read just below.
        AppState.database = GemsDatabase(applicationContext)

        if (isFbImportPending) {
            // Returning skips the rest of setup, since this instance is about to be finished and
            // replaced.
            abortFbRecovery()
            return
        }

        // An empty game table marks a first launch: the user, lives, their timestamp and the
        // starting game record are written once.
        if(AppState.database.getGameCount() == 0) {
            AppState.database.insertUser()
            // accountReset is true only after abortFbRecovery in this process, giving a reset
            // account 5 lives instead of 15.
            AppState.lives = if (AppState.accountReset) 5 else 15
            AppState.database.adjustLives(AppState.lives)
            AppState.database.updateLivesTimestamp()
            AppState.gems = 3
            AppState.database.insertGame(1, 105,  AppState.gems, 10000)
        }

        AppState.database.reload()
        AppState.database.updateLevelFromMax()
        // The sound flag is loaded here, before any handler or onBackPressed plays a clip.
        AppState.soundEnabled = AppState.database.isSoundOn()

        // These account, purchase and sync calls run only after seeding and reload above, so a
        // first launch already has its records in place.
        AppState.database.verifyAccount(applicationContext, this)

        AppState.database.uploadPendingPurchases(applicationContext, this, true)

        updateTimerState()

        AppState.database.syncAll(applicationContext, this)

        // Players live in AppState so other activities can reuse them; the two line-clear clips
        // are played at 80% volume.
        AppState.buttonClickSound = MediaPlayer.create(applicationContext, R.raw.tapping)
        AppState.caseClickSound = MediaPlayer.create(applicationContext, R.raw.game_choose)
        AppState.lineClearSound = MediaPlayer.create(applicationContext, R.raw.star_use)
        AppState.lineClearSound.setVolume(0.8F, 0.8F)
        AppState.multiLineClearSound = MediaPlayer.create(applicationContext, R.raw.star_use_multi)
        AppState.multiLineClearSound.setVolume(0.8F, 0.8F)

        findViewById<Button>(R.id.home_play_button).setOnClickListener{
            // With 16 or more lives the click does nothing at all, not even the sound.
            if(AppState.lives < 16) {
                // Swaps in the pressed background and restores it 100 ms later on the UI thread,
                // giving a short press flash.
                findViewById<ImageView>(R.id.home_bg).setImageResource(R.drawable.home_bg_click)
                launch(UI) {
                    delay(100)
                    findViewById<ImageView>(R.id.home_bg).setImageResource(R.drawable.home_bg)
                }
                if (AppState.soundEnabled) {
                    AppState.buttonClickSound.start()
                }
                val intent = Intent(this@MainActivity, SelectActivity::class.java)
                startActivity(intent)
                // InfoActivity is started after SelectActivity, so it opens on top of it. The
                // record insert, achievement check and infoRow = 3 happen before it opens. This
                // branch is skipped once isDailyDone() is true.
                if (!AppState.database.isDailyDone() && hasMinimumLives()) {
                    AppState.database.insertGame(1, 102, 1, 10000)
                    GoogleGamesHelper.unlockGemAchievements(1, applicationContext, this@MainActivity)
                    AppState.infoRow = 3
                    val intent = Intent(this@MainActivity, InfoActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        // Label clicks reuse the button's handler through callOnClick, so behaviour stays in one
        // place; the same pattern repeats for each home button below.
        findViewById<TextView>(R.id.home_play_button_txt).setOnClickListener{
            findViewById<Button>(R.id.home_play_button).callOnClick()
        }

        findViewById<ImageView>(R.id.home_bouton_classement).setOnClickListener{
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }
            val intent = Intent(this@MainActivity, ClassementActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.home_classement_button_txt).setOnClickListener{
            findViewById<ImageView>(R.id.home_bouton_classement).callOnClick()
        }
        findViewById<ImageView>(R.id.home_classement).setOnClickListener{
            findViewById<ImageView>(R.id.home_bouton_classement).callOnClick()
        }

        findViewById<ImageView>(R.id.home_bouton_shop).setOnClickListener{
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }
            // Sets the shared tab selection before launching the shop.
            AppState.shopTab = 1
            val intent = Intent(this@MainActivity, ShopActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.home_shop_button_txt).setOnClickListener{
            findViewById<ImageView>(R.id.home_bouton_shop).callOnClick()
        }

        findViewById<ImageView>(R.id.home_bouton_fb).setOnClickListener{
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }
            val intent = Intent(this@MainActivity, FbActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.home_fb_button_txt).setOnClickListener{
            findViewById<ImageView>(R.id.home_bouton_fb).callOnClick()
        }

        findViewById<ImageView>(R.id.home_bouton_google).setOnClickListener{
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }
            val intent = Intent(this@MainActivity, GoogleActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.home_google_button_txt).setOnClickListener{
            findViewById<ImageView>(R.id.home_bouton_google).callOnClick()
        }

        findViewById<ImageView>(R.id.home_parametres).setOnClickListener{
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }
            val intent = Intent(this@MainActivity, ParamActivity::class.java)
            startActivity(intent)
        }
        // Facebook

        findViewById<ImageView>(R.id.home_partage_fb).setOnClickListener{
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }
            // Clicks the Facebook ShareButton from code, so the share uses the content and
            // callback attached to it further down in onCreate.
            findViewById<ShareButton>(R.id.home_fb_share_button).callOnClick()
        }

        // Facebook share info
        // Create Link Content
        val linkContent = ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.brilelio.gemslines"))
                .setShareHashtag(ShareHashtag.Builder().setHashtag("#GemsLines").build()).build()
        // The share posts the store link with a fixed hashtag.
        findViewById<ShareButton>(R.id.home_fb_share_button).setShareContent(linkContent)
        findViewById<ShareButton>(R.id.home_fb_share_button).registerCallback(callbackManager, (object : FacebookCallback<Sharer.Result>{
            override fun onSuccess(result : Sharer.Result) {
                // Ajout de l'achievement de partage en cas de succès
                if(GoogleGamesHelper.isSignedIn(applicationContext)){
                    // Unlocks the share achievement only on a successful share while a Google
                    // Games session exists.
                    Games.getAchievementsClient(this@MainActivity, GoogleSignIn.getLastSignedInAccount(this@MainActivity)!!).unlock(getString(R.string.achievement_facebook))
                }
            }
            override fun onError(error : FacebookException) {}
            override fun onCancel() {}
        }))
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every return to this screen, not only at creation.
        if (isFbImportPending) {
            abortFbRecovery()
            return
        }
        // At level 1 a fixed label is shown and no ranking refresh is triggered.
        if (AppState.unlockedLevel == 1) {
            findViewById<TextView>(R.id.home_classement_position).setText(getString(R.string.main_position_lvl_1))
        }
        else {
            findViewById<TextView>(R.id.home_classement_position).setText(AppState.message)
            // Si la dernière update du ranking date de plus d'une minute, on le met à jour
            if (AppState.rankingTime < currentTimeSeconds() - 60 ) {
                // Example: rankingTime 1000 and now 1061 gives 1000 < 1001, so a sync is
                // requested. The coroutine then copies AppState.message into the label seven times
                // at 200 ms intervals (about 1.4 s), so a value written after syncRanking returns
                // can still reach the screen.
                AppState.database.syncRanking(applicationContext)
                launch(UI) {
                    repeat(7) {
                        delay(200)
                        findViewById<TextView>(R.id.home_classement_position).setText(AppState.message)
                    }
                }
            }
        }
        // Modification du message affiché sur le bouton Facebook
        if (FacebookSession.hasFacebookSession()) {
            // Label text reflects only whether a Facebook session exists when the screen resumes.
            findViewById<TextView>(R.id.home_fb_button_txt).setText(getString(R.string.main_fb_facebook))
        }
        else {
            findViewById<TextView>(R.id.home_fb_button_txt).setText(getString(R.string.main_fb_connexion))
        }
        // Modification du message affiché sur le bouton Google
        if (GoogleGamesHelper.isSignedIn(applicationContext)) {
            findViewById<TextView>(R.id.home_google_button_txt).setText(getString(R.string.google_play))
        }
        else {
            // Without a Google session the button reuses the same connect label as the Facebook
            // button.
            findViewById<TextView>(R.id.home_google_button_txt).setText(getString(R.string.main_fb_connexion))
        }
    }
}
