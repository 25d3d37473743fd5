/*
 * Shows the briefing screen for AppState.level: its title, best recorded score, the distinct gems
 * of its pattern, the goal and the time and choice bonus counts, read from AppState.database and
 * LevelConfig. Pressing play checks that lives plus extra lives are positive, then hides the
 * buttons, adds one step to six play-count achievements when signed in, waits half a second,
 * finishes this screen and starts GameActivity. With no lives left it sets AppState.infoRow to 4
 * and opens InfoActivity instead. When AppState.paused is set, onCreate clears the flag and
 * presses play itself.
 */
package com.brilelio.gemslines

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import kotlinx.android.synthetic.main.activity_lvl.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

class LvlActivity : AppCompatActivity() {

    /**
     * The click sound plays when sound is enabled, and then the default back handling closes the
     * screen.
     */
    override fun onBackPressed() {
        if (AppState.soundEnabled) {
            AppState.buttonClickSound.start()
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView below, because Android
        // rejects the request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_lvl)

        // The progress bar stays hidden until a launch starts.
        lvl_progress_bar.visibility = View.GONE

        lvl_titre.text = getString(R.string.lvl_titre, AppState.level)

        // Affichage du score à battre
        val score = AppState.database.getMaxScore(AppState.level)

        // A best score of 0 is taken to mean that no score has been recorded, so the line is
        // hidden rather than showing zero.
        if (score == 0)
            lvl_meilleur_score_texte.visibility = View.GONE
        else
            lvl_meilleur_score_texte.text = getString(R.string.lvl_meilleur_score, formatNumber(score))

        // Affichage de la séquence du niveau
        val sequence = LevelConfig(AppState.level).pattern.distinct()
        // distinct keeps the order of first occurrence, and slot i+1 shows drawable "g" plus the
        // value. For example, pattern [3, 1, 3, 2] gives [3, 1, 2], so slots 1 to 3 show g3, g1
        // and g2.
        for (i in sequence.indices) {
            resources.getIdentifier("lvl_gemme_${i + 1}", "id", packageName).let {
                val imageView = findViewById<ImageView>(it)
                val imageId = resources.getIdentifier("g${sequence[i]}", "drawable", packageName)

                imageView.setImageResource(imageId)
            }
        }

        // Masque les emplacements de gemmes inutilisés
        for (i in sequence.size..9) {
            // Slots lvl_gemme_(size+1) through lvl_gemme_10 are hidden. With 3 distinct gems,
            // slots 4 to 10 disappear, and with 10 or more the range is empty.
            resources.getIdentifier("lvl_gemme_${i + 1}", "id", packageName).let {
                val imageView = findViewById<ImageView>(it)

                imageView.visibility = View.GONE
            }
        }

        val goal = LevelConfig(AppState.level).goal

        lvl_score_num.text = formatNumber(goal)
        // Réduit la taille du texte pour les grands nombres
        if (goal >= 10_000) {
            // For example, a goal of 12,000 shrinks the text to 90% and 150,000 shrinks it to 74%.
            val newSize = if (goal >= 100_000) 0.74f else 0.9f
            // textSize is read in pixels and the scaled value passes through pxToDp before it is
            // assigned back.
            lvl_score_num.textSize = pxToDp(lvl_score_num.textSize * newSize, windowManager)
        }
        // Each LevelConfig(AppState.level) call builds a new object for the same level.
        lvl_bonus_temps_num.text = LevelConfig(AppState.level).timeActions.toString()
        lvl_bonus_choix_num.text = LevelConfig(AppState.level).choiceActions.toString()

        // Définition du bouton de lancement de niveau
        lvl_play.setOnClickListener {
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }

            // Lance le niveau
            if (AppState.lives + AppState.extraLives > 0) {
                // Désactivation des boutons et affichage de la progression
                lvl_play.visibility = View.INVISIBLE
                // INVISIBLE keeps the layout space while stopping further presses during the delay
                // before launch.
                lvl_prev.visibility = View.INVISIBLE
                lvl_progress_bar.visibility = View.VISIBLE

                // Achievement
                if (GoogleGamesHelper.isSignedIn(applicationContext)) {
                    // The account lookup relies on the isSignedIn check above. The same one-step
                    // increment repeats for each of the six game-count achievements.
                    Games.getAchievementsClient(this@LvlActivity,
                            GoogleSignIn.getLastSignedInAccount(this@LvlActivity)!!)
                            .increment(getString(R.string.achievement_100_games), 1)

                    Games.getAchievementsClient(this@LvlActivity,
                            GoogleSignIn.getLastSignedInAccount(this@LvlActivity)!!)
                            .increment(getString(R.string.achievement_500_games), 1)

                    Games.getAchievementsClient(this@LvlActivity,
                            GoogleSignIn.getLastSignedInAccount(this@LvlActivity)!!)
                            .increment(getString(R.string.achievement_1_000_games), 1)

                    Games.getAchievementsClient(this@LvlActivity,
                            GoogleSignIn.getLastSignedInAccount(this@LvlActivity)!!)
                            .increment(getString(R.string.achievement_2_500_games), 1)

                    Games.getAchievementsClient(this@LvlActivity,
                            GoogleSignIn.getLastSignedInAccount(this@LvlActivity)!!)
                            .increment(getString(R.string.achievement_5_000_games), 1)

                    Games.getAchievementsClient(this@LvlActivity,
                            GoogleSignIn.getLastSignedInAccount(this@LvlActivity)!!)
                            .increment(getString(R.string.achievement_10_000_games), 1)
                }

                // The coroutine runs on the UI thread, so the progress bar is visible for 500 ms.
                // Finishing first keeps this screen off the back stack, so leaving the game does
                // not return here.
                launch(UI) {
                    delay(500)
                    val intent = Intent(this@LvlActivity, GameActivity::class.java)

                    // Quitter l'activité actuelle
                    finish()

                    // Lancer le jeu
                    startActivity(intent)
                }
            }
            else { // Sinon, affiche l'écran d'informations
                // This path is reached when lives plus extraLives is not positive, and the level is
                // not launched.
                AppState.infoRow = 4
                // This screen stays open beneath InfoActivity.
                val intent = Intent(this, InfoActivity::class.java)
                startActivity(intent)
            }
        }

        lvl_prev.setOnClickListener {
            if (AppState.soundEnabled) {
                AppState.buttonClickSound.start()
            }

            // This closes the screen just as onBackPressed does, including the click sound.
            finish()
        }

        // Le joueur effectue une pause
        if (AppState.paused) {
            // Plus de pause
            AppState.paused = false

            // Appuie sur le bouton automatiquement
            lvl_play.callOnClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading happens on every return to this screen, but the best-score text was set once
        // in onCreate and is not refreshed here.
        AppState.database.reload()
    }
}
