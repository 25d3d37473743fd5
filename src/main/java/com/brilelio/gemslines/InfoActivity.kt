/*
 * Shows one modal info screen whose sound, content, sizes and main-button action are picked from
 * the shared AppState.infoRow code, with AppState.shopTab, grantedAmount and lifeTimerSeconds
 * refining some rows. onCreate first plays a row-specific sound, then fills and rescales the
 * layout's title, text, icon and box for that row, and finally wires the background, close and
 * main buttons. The main button either closes the screen, opens the shop or the store page, or
 * clicks the hidden Facebook share button. A successful share records the reward, sets infoRow to
 * 5000 and reopens this activity, so the new instance shows the reward view. Row 4 alone keeps a
 * UI-thread countdown refreshing its text.
 */
package com.brilelio.gemslines

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * One dialog-style screen whose content, sounds and button action all depend on
 * AppState.infoRow, read once in onCreate and again when the main button is tapped.
 */
class InfoActivity : AppCompatActivity() {

    /**
     * Created in onCreate before row 10 registers its share callback against it; onActivityResult
     * also reads it, so neither may run before that assignment or the lateinit access throws.
     */
    lateinit private var callbackManager : CallbackManager

    // Refreshes the next-life countdown about every second while the "no lives" info is shown
    private fun showLifeInfoText() {
        // Each tick relaunches itself on the UI thread, so the countdown keeps refreshing until
        // AppState.infoRow is no longer 4 or this screen is destroyed.
        launch(UI) {
            // The wait comes before the check, so the text written in onCreate stays for about one
            // second before the first refresh replaces it.
            delay(999)
            // Re-checked on every tick; these are the only exits from the refresh loop.
            if (AppState.infoRow == 4 && !isDestroyed) {
                (findViewById<TextView>(R.id.info_text)).text = "${getString(R.string.info_0_vie_texte, 20, 5)}\n\n${getString(R.string.info_0_vie_texte_prochaine_vie, getRemainingTimeText())}"
                // Each tick starts a fresh coroutine instead of looping, so one pending tick
                // exists per started chain; onCreate starts the chain only once, from row 4.
                showLifeInfoText()
            }
        }
    }

    /**
     * The Facebook share dialog reports its outcome through this activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to the callback manager is what lets the FacebookCallback registered for row
        // 10 receive onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The shared click sound starts before super closes the screen, matching the close
        // button's behaviour.
        if (AppState.soundEnabled) AppState.buttonClickSound.start()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView, so this order
        // cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_info)

        // Must exist before the second when, because row 10 registers its share callback with it.
        callbackManager = CallbackManager.Factory.create()

        // This first when only picks a sound; rows not listed, including 3, 4, 9 and the 5000
        // reward view, stay silent.
        when (AppState.infoRow) {
            // The 450 ms wait runs in a coroutine, so onCreate carries on building the screen and
            // the sound plays after it appears.
            0, 1, 2 -> launch{
                delay(450)
                // soundEnabled is read after the delay, so a toggle within those 450 ms is
                // honoured; each player releases itself on completion, so no reference is kept.
                if (AppState.soundEnabled) MediaPlayer.create(applicationContext, R.raw.idea).apply { setOnCompletionListener { it.release() } }.start()
            }
            // Same self-releasing pattern as above, without the delay.
            5, 10, 8, 11 -> if (AppState.soundEnabled) MediaPlayer.create(applicationContext, R.raw.star).apply { setOnCompletionListener { it.release() } }.start()
            6, 7 -> if (AppState.soundEnabled) MediaPlayer.create(applicationContext, R.raw.coins).apply { setOnCompletionListener { it.release() } }.start()
        }

        // This second when sets the content; row 0 and any unlisted value keep the layout
        // defaults. Where text is rescaled, textSize reads pixels while the setter takes sp, hence
        // the pxToDp conversion of the scaled value. Row -1 finishes, yet the listeners below are
        // still wired.
        when (AppState.infoRow) {

            -1 -> finish()

            // Row 2 lists the gem threshold for each line count from 1 to 9 under the tip text;
            // its main button only closes the screen.
            2 -> {
                // Accumulates one entry per line count.
                var tmp = ""
                // Indexes gemThresholds[1] through [9], so that array needs at least ten entries.
                // Line count 1 uses the singular string; 9 drops the trailing newline. For i = 3
                // the entry is info_points_plusieurs_lignes formatted with 3, then
                // formatNumber(gemThresholds[3]), then a newline.
                for (i in 1..9) {
                    tmp =
                        if (i == 1) "${tmp}${getString(R.string.info_points_1_ligne)}${formatNumber(GemThresholds.gemThresholds[i])}\n"
                        else if (i == 9) "${tmp}${getString(R.string.info_points_plusieurs_lignes,i)}${formatNumber(GemThresholds.gemThresholds[i])}"
                        else "${tmp}${getString(R.string.info_points_plusieurs_lignes,i)}${formatNumber(GemThresholds.gemThresholds[i])}\n"
                }
                // Hiding the icon leaves the box to the title and the longer list.
                findViewById<ImageView>(R.id.info_icon).visibility = View.GONE
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_astuce)
                (findViewById<TextView>(R.id.info_text)).text = "${getString(R.string.info_astuce_texte)}\n\n${tmp}"
                (findViewById<TextView>(R.id.info_text)).textSize = pxToDp((findViewById<TextView>(R.id.info_text)).textSize * 0.94f, windowManager)
                // Grows the box by 10% to fit the nine lines, truncating to whole pixels, so 400
                // becomes 440.
                findViewById<ImageView>(R.id.info_box).layoutParams.height = (findViewById<ImageView>(R.id.info_box).layoutParams.height * 1.1f).toInt()
                findViewById<ImageView>(R.id.info_box).setBackgroundResource(R.drawable.dialog_bg_3)
            }

            // Row 1 sets only icon and text; title and button keep the layout defaults, and the
            // main button just closes.
            1 -> {
                (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.lvl_choix)
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_bonus_choix)
            }

            // Row 8's main button opens the store page, like row 11.
            8 -> {
                (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_note)
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_appreciez_jeu)
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_montrez_soutien)
                (findViewById<TextView>(R.id.info_button_text)).text = getString(R.string.info_daccord)
                (findViewById<TextView>(R.id.info_titre)).textSize = pxToDp((findViewById<TextView>(R.id.info_titre)).textSize * 1.1f, windowManager)
                // Both sides take the scaled width, keeping the icon square: a 100 px width gives
                // 120 × 120.
                val icon_width = (1.2f * (findViewById<ImageView>(R.id.info_icon)).layoutParams.width).toInt()
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.width = icon_width
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.height = icon_width
            }

            // Row 3 has no special button action, so its main button only closes the screen.
            3 -> {
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_gemme_titre)
                (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_bonus)
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_gemme_texte)
                (findViewById<TextView>(R.id.info_button_text)).text = getString(R.string.info_merci)
                // Square icon at 1.5 times the width, so 100 becomes 150 × 150.
                val icon_width = (1.5f * (findViewById<ImageView>(R.id.info_icon)).layoutParams.width).toInt()
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.width = icon_width
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.height = icon_width
            }

            // Row 4's main button opens ShopActivity after setting shopTab to 1.
            4 -> {
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_0_vie_titre)
                (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_vie)
                // Kept in a local so its length can pick the button width below.
                val button_text = getString(R.string.dialog_obtenir_des_gemmes)
                (findViewById<TextView>(R.id.info_button_text)).text = button_text
                // Texts longer than three characters widen the button by half, so 200 px becomes
                // 300.
                if (button_text.length > 3) (findViewById<ImageView>(R.id.info_button)).layoutParams.width = (1.5f * (findViewById<ImageView>(R.id.info_button)).layoutParams.width).toInt()
                (findViewById<ImageView>(R.id.info_button_icon)).visibility = View.VISIBLE
                // When lifeTimerSeconds is -1, the countdown line is left out and no refresh loop
                // starts.
                if (AppState.lifeTimerSeconds == -1) {
                    (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_0_vie_texte, 20, 5)
                } else {
                    (findViewById<TextView>(R.id.info_text)).text = "${getString(R.string.info_0_vie_texte, 20, 5)}\n\n${getString(R.string.info_0_vie_texte_prochaine_vie, getRemainingTimeText())}"
                    // The only start of the refresh loop, so the countdown runs only when the row
                    // is 4 and a timer is active.
                    showLifeInfoText()
                }
            }

            // Rows 5 and 5000 share one layout; only the title and icon differ, chosen in the
            // order 5000, then shopTab == 1, then the single-gem default.
            5, 5000 -> {
                // 5000 is set by the share success handler below and takes precedence over
                // AppState.shopTab.
                if (AppState.infoRow == 5000) {
                    (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_2_gemmes, 2)
                    (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_bonus)
                } else if (AppState.shopTab == 1) {
                    (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_2_vies, 2)
                    (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_vie)
                } else {
                    (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_1_gemme)
                    (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_bonus)
                }
                (findViewById<TextView>(R.id.info_text)).visibility = View.GONE
                (findViewById<TextView>(R.id.info_button_text)).text = getString(R.string.info_merci)
                (findViewById<TextView>(R.id.info_titre)).textSize = pxToDp((findViewById<TextView>(R.id.info_titre)).textSize * 1.4f, windowManager)
                // Square icon scaled by 1.5 from its layout width.
                val icon_width = (1.5f * (findViewById<ImageView>(R.id.info_icon)).layoutParams.width).toInt()
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.width = icon_width
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.height = icon_width
                // The body text is hidden, so the box shrinks to three quarters, 400 becomes 300.
                findViewById<ImageView>(R.id.info_box).layoutParams.height = (findViewById<ImageView>(R.id.info_box).layoutParams.height * 0.75f).toInt()
            }

            // Rows 6 and 7 report a granted purchase whose amount comes from
            // AppState.grantedAmount; both show the same thank-you text.
            6, 7 -> {
                // Row 6 is lives, row 7 gems.
                if (AppState.infoRow == 6) {
                    // A grantedAmount of 9999 shows the unlimited-lives title and icon. Any other
                    // value is printed as the count.
                    if (AppState.grantedAmount == 9999) {
                        (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.shop_illimite)
                        (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_vie_unlimited)
                    } else {
                        (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_2_vies, AppState.grantedAmount)
                        (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_vie)
                    }
                } else {
                    (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_2_gemmes, AppState.grantedAmount)
                    (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_bonus)
                }
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.shop_merci_achat)
                (findViewById<TextView>(R.id.info_button_text)).text = getString(R.string.info_ok)
                (findViewById<TextView>(R.id.info_titre)).textSize = pxToDp((findViewById<TextView>(R.id.info_titre)).textSize * 1.4f, windowManager)
                // Square icon scaled by 1.5 from its layout width.
                val icon_width = (1.5f * (findViewById<ImageView>(R.id.info_icon)).layoutParams.width).toInt()
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.width = icon_width
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.height = icon_width
                // The box shrinks to 90%, so 400 becomes 360.
                findViewById<ImageView>(R.id.info_box).layoutParams.height = (findViewById<ImageView>(R.id.info_box).layoutParams.height * 0.9f).toInt()
            }

            // Row 9 has no icon; the three formatted numbers are format arguments of the
            // explanation string, shown smaller in a taller box.
            9 -> {
                (findViewById<ImageView>(R.id.info_icon)).visibility = View.GONE
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_score_classement)
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_score_explication, formatNumber(5000), formatNumber(4500), formatNumber(14500))
                (findViewById<TextView>(R.id.info_text)).textSize = pxToDp((findViewById<TextView>(R.id.info_text)).textSize * 0.75f, windowManager)
                // Grows the box by 20%, so 400 becomes 480.
                findViewById<ImageView>(R.id.info_box).layoutParams.height = (findViewById<ImageView>(R.id.info_box).layoutParams.height * 1.2f).toInt()
                // The same larger background as rows 2 and 11.
                findViewById<ImageView>(R.id.info_box).setBackgroundResource(R.drawable.dialog_bg_3)
            }

            // Row 10 asks for a Facebook share; its main button clicks the share button below
            // instead of closing.
            10 -> {
                (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_bonus_2)
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_partager_fb)
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_partagez_fb)
                (findViewById<TextView>(R.id.info_button_text)).text = getString(R.string.info_daccord)
                (findViewById<ImageView>(R.id.info_box)).setBackgroundResource(R.drawable.dialog_bg_3_fb)
                (findViewById<ImageView>(R.id.info_button_close)).setImageResource(R.drawable.fb_close)
                (findViewById<TextView>(R.id.info_titre)).textSize = pxToDp((findViewById<TextView>(R.id.info_titre)).textSize * 1.1f, windowManager)
                // Width and height both derive from the original width, giving a 2:1 icon: 100
                // becomes 240 × 120.
                val icon_width = (2.4f * (findViewById<ImageView>(R.id.info_icon)).layoutParams.width).toInt()
                // Read before the width is overwritten on the next line, so it still sees the
                // original value.
                val icon_height = (1.2f * (findViewById<ImageView>(R.id.info_icon)).layoutParams.width).toInt()
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.width = icon_width
                (findViewById<ImageView>(R.id.info_icon)).layoutParams.height = icon_height

                (findViewById<ShareButton>(R.id.info_fb_share_button)).shareContent = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.brilelio.gemslines"))
                        .setShareHashtag(ShareHashtag.Builder().setHashtag("#GemsLines").build())
                        .build()
                (findViewById<ShareButton>(R.id.info_fb_share_button)).registerCallback(callbackManager, object: FacebookCallback<Sharer.Result> {
                    // Runs only after the share completes, delivered through onActivityResult and
                    // the callback manager.
                    override fun onSuccess(result: Sharer.Result?) {
                        // Records the share in the database before any achievement work.
                        AppState.database.insertGame(1, 107, 2, AppState.level)
                        // The 2 matches the gem count shown by row 5000's title.
                        GoogleGamesHelper.unlockGemAchievements(2, applicationContext,this@InfoActivity)
                        // The Facebook achievement is unlocked only when a Google Games account is
                        // signed in.
                        if (GoogleGamesHelper.isSignedIn(applicationContext)) Games.getAchievementsClient(this@InfoActivity, GoogleSignIn.getLastSignedInAccount(this@InfoActivity)!!).unlock(getString(R.string.achievement_facebook))
                        // Reopen this screen showing the share reward
                        AppState.infoRow = 5000
                        // The intent is built after infoRow becomes 5000, so the new
                        // instance's onCreate shows the reward view.
                        val intent = Intent(this@InfoActivity, InfoActivity::class.java)
                        // This instance closes and a new one opens; the new instance reads infoRow
                        // 5000 and shows the share reward with no sound.
                        finish()
                        startActivity(intent)
                    }
                    // A cancelled share leaves the screen open and infoRow at 10.
                    override fun onCancel() {
                    }
                    // Errors are handled like a cancel, with nothing changed.
                    override fun onError(error: FacebookException?) {
                    }
                })
            }

            11 -> {
                (findViewById<ImageView>(R.id.info_icon)).setImageResource(R.drawable.icon_fin)
                (findViewById<TextView>(R.id.info_titre)).text = getString(R.string.info_fin_jeu)
                (findViewById<TextView>(R.id.info_text)).text = getString(R.string.info_fin_texte)
                (findViewById<TextView>(R.id.info_button_text)).text = getString(R.string.info_noter)

                (findViewById<TextView>(R.id.info_text)).textSize = pxToDp((findViewById<TextView>(R.id.info_text)).textSize * 0.86f, windowManager)
                findViewById<ImageView>(R.id.info_box).layoutParams.height = (findViewById<ImageView>(R.id.info_box).layoutParams.height * 1.15f).toInt()
                findViewById<ImageView>(R.id.info_box).setBackgroundResource(R.drawable.dialog_bg_3)
            }
        }

        // Tapping the background closes silently, unlike the close button and back.
        findViewById<ImageView>(R.id.info_bg).setOnClickListener{finish()}

        // Close plays the click sound first, then finishes.
        findViewById<ImageView>(R.id.info_button_close).setOnClickListener {
            if (AppState.soundEnabled) AppState.buttonClickSound.start()
            finish()
        }

        // Giving the box its own listener makes it take the taps on it, so they are not passed to
        // info_bg and do not close the screen.
        findViewById<ImageView>(R.id.info_box).setOnClickListener(NoOpClickListener)

        // The main button's action depends on the current infoRow, read at tap time rather than in
        // onCreate.
        findViewById<ImageView>(R.id.info_button).setOnClickListener {
            if (AppState.soundEnabled) AppState.buttonClickSound.start()
            // Only rows 4, 8 and 11 produce an intent; row 10 and every other row return before
            // the finish-and-start below.
            val intent = when {
                AppState.infoRow == 4 -> {
                    // Set before the shop opens; row 5 also reads shopTab == 1 to pick its title.
                    AppState.shopTab = 1
                    // The shop opens on tab 1.
                    Intent(this, ShopActivity::class.java)
                }
                // Opens the app's store page through the market scheme.
                AppState.infoRow == 8 || AppState.infoRow == 11 -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brilelio.gemslines"))
                AppState.infoRow == 10 -> {
                    (findViewById<ShareButton>(R.id.info_fb_share_button)).callOnClick()
                    // Returns without finishing, so this screen stays open to receive the share
                    // result.
                    return@setOnClickListener
                }
                else -> {
                    // Any other row just closes; finish returns Unit, which satisfies the lambda's
                    // return.
                    return@setOnClickListener finish()
                }
            }
            // The current screen closes before the chosen activity is started from it.
            finish()
            // The new activity opens after this one finishes; nothing returns here.
            startActivity(intent)
        }
    }
}
