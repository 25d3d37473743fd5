/*
 * Runs one level of a recoloring puzzle on a board of 9 rows by 6 columns, drawn through views
 * named gem_<row>_<col> and mirrored in GemGrid.cells. A tap floods the tapped gem's connected
 * same-colored region with the first color of the currentColors queue. It then clears every full
 * single-colored row for points, rotates the queue and stacks a new random row, unless an armed
 * time action skips that row. Reaching levelModel.goal wins the level; needing a new row when all
 * nine are occupied loses it, and either way AppState.gameEnded blocks further play while a dialog
 * offers the next step. Lives, gems and scores go through AppState.database, and onCreate must
 * spend a life, build the board and fill the color queue before it clears gameEnded and starts the
 * lives refresh.
 */
package com.brilelio.gemslines

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * Per-game counters live in fields of this instance, and nothing here resets them, so they start
 * fresh only with a new instance; arming state is kept in the action views' tags.
 */
class GameActivity : AppCompatActivity() {

    /**
     * Choice actions spent this game; updateChoixCounter shows levelModel.choiceActions minus
     * this, and buying the choice bonus lowers it by one to give a use back.
     */
    var choixUsed = 0
    /**
     * Time actions spent this game, shown as levelModel.timeActions minus this; it grows only when
     * an armed time action skips a row in tryMatch, and it drops by one on a time bonus purchase.
     */
    var timeUsed = 0
    /**
     * Sum of GemThresholds.gemThresholds entries earned by row clears; compared with
     * levelModel.goal for the win test and the score bar.
     */
    var score = 0
    /**
     * Upcoming colors, shown in couleur_1 to couleur_3. Index 0 is the color a tap paints with;
     * rotateColors shifts the queue left and draws a new last entry, while a choice-mode pick
     * overwrites index 0 only.
     */
    val currentColors = IntArray(3)

    /**
     * Number of time bonus purchases; showDialog(true, 1) returns at once while it is above zero,
     * so the bonus can be bought once per game.
     */
    private var timeBonusUsed = 0
    /**
     * Same as timeBonusUsed, for the choice bonus and dialog type 2.
     */
    private var choixBonusUsed = 0
    /**
     * Counts recoloring moves; choice-mode picks and taps rejected by the empty or same-color
     * check do not add to it.
     */
    var matchCount = 0
    /**
     * True while the next grid tap picks a color instead of recoloring; changed only in
     * setChoiceMode, which keeps it in step with the action_choix tag.
     */
    private var choiceMode = false
    // True while a bonus purchase is being processed; the dialog cannot be dismissed meanwhile
    private var paused = false
    /**
     * Which dialog is up: 1 time bonus, 2 choice bonus, 3 win, 4 loss, and 0 after any hide made
     * here. The dialog_button handler branches on it.
     */
    private var dialogState = 0
    /**
     * Width of dialog_button as laid out, read in onCreate; showDialog either restores it or
     * widens it 1.5 times.
     */
    private var buttonWidth = 0
    /**
     * Size of the dialog_ajouter_bonus text, converted with pxToDp in onCreate so it can be passed
     * back to setTextSize; showDialog uses it as is or at 1.25 times.
     */
    private var textSize = 0f
    /**
     * Arming sound shared by both action buttons, created in onCreate and released in onDestroy.
     */
    private var buttonSound: MediaPlayer? = null

    /**
     * Built when the activity object is constructed, before onCreate runs, from AppState.level at
     * that moment. It supplies goal, pattern, timeActions, choiceActions and initialRows.
     */
    val levelModel = LevelConfig(AppState.level)
    /**
     * Nine rows by six columns. View rows 1 to 9 map to cells indexes 0 to 8, and view row 0 is a
     * greyed overflow row with no cells entry.
     */
    val grid = GemGrid(9, 6)
    val rotator = ColorRotator()

    /**
     * Runs block only for a non-null receiver. The block does not get the value, so callers still
     * unwrap it themselves, as tryMatch does with requirementId!!.
     */
    private fun Any?.ifNotNull(block: () -> Unit) {
        if (this != null) {
            block()
        }
    }

    /**
     * Runs block only when the receiver is true; called as AppState.soundEnabled?.ifTrue, so a
     * null or false soundEnabled both mean silence.
     */
    private fun Boolean.ifTrue(block: () -> Unit) {
        if (this) {
            block()
        }
    }

    /**
     * Pops the view in: scale jumps to 0, grows to 1.2 over 200 ms with an overshoot, then a
     * second animator delayed by 200 ms brings it back to 1 by 400 ms. Both animate scaleX and
     * scaleY, which is why their timing is staggered.
     */
    private fun ImageView.animatePulse() {
        scaleX = 0f
        scaleY = 0f
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofPropertyValuesHolder(
                    this@animatePulse,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f)
                ).apply { duration = 200; interpolator = OvershootInterpolator(2f) },
                ObjectAnimator.ofPropertyValuesHolder(
                    this@animatePulse,
                    PropertyValuesHolder.ofFloat("scaleX", 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f)
                ).apply { startDelay = 200; duration = 200; interpolator = AccelerateInterpolator() }
            )
            start()
        }
    }

    /**
     * Shows or hides the overlay and fills it for the given type. The nine overlay views share one
     * visibility, then the text, icon, button width and gem icon are set per type. The progress
     * bar is always hidden here and is shown only by the purchase path in dialog_button.
     */
    private fun showDialog(show: Boolean, type: Int) {
        // Each bonus dialog opens only until that bonus has been bought once.
        if (show && type == 1 && timeBonusUsed > 0) return
        if (show && type == 2 && choixBonusUsed > 0) return

        // Set even when hiding; every hide call here passes 0.
        dialogState = type
        val vis = if (show) View.VISIBLE else View.INVISIBLE

        findViewById<ImageView>(R.id.dialog_bg).visibility = vis
        findViewById<ImageView>(R.id.dialog_box).visibility = vis
        findViewById<TextView>(R.id.dialog_ajouter_bonus).visibility = vis
        findViewById<ImageView>(R.id.dialog_icon_bonus).visibility = vis
        findViewById<ImageView>(R.id.dialog_button).visibility = vis
        findViewById<TextView>(R.id.dialog_cout_bonus).visibility = vis
        findViewById<ImageView>(R.id.dialog_icon_gem).visibility = vis
        findViewById<TextView>(R.id.dialog_cout_bonus_fin).visibility = vis
        findViewById<ImageView>(R.id.dialog_return_button).visibility = vis
        findViewById<ProgressBar>(R.id.dialog_progress_bar).visibility = View.INVISIBLE

        if (show) {
            if (type < 3) {
                // With gems, the dialog offers the purchase at the normal button width. Without
                // gems it offers the gem shop, widens the button 1.5 times when that label is
                // longer than three characters, and drops the trailing cost text.
                if (AppState.gems > 0) {
                    findViewById<TextView>(R.id.dialog_ajouter_bonus).text = getString(R.string.dialog_ajouter_bonus)
                    findViewById<TextView>(R.id.dialog_cout_bonus).text = getString(R.string.dialog_cout_bonus)
                    findViewById<TextView>(R.id.dialog_cout_bonus_fin).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.dialog_button).layoutParams.width = buttonWidth
                    if (type == 1) {
                        findViewById<ImageView>(R.id.dialog_icon_bonus).setImageResource(R.drawable.lvl_temps)
                    } else {
                        findViewById<ImageView>(R.id.dialog_icon_bonus).setImageResource(R.drawable.lvl_choix)
                    }
                } else {
                    findViewById<TextView>(R.id.dialog_ajouter_bonus).text = getString(R.string.dialog_plus_de_gemmes)
                    val couleur = getString(R.string.dialog_obtenir_des_gemmes)
                    findViewById<TextView>(R.id.dialog_cout_bonus).text = couleur
                    if (couleur.length > 3) {
                        findViewById<ImageView>(R.id.dialog_button).layoutParams.width = (buttonWidth * 1.5f).toInt()
                    }
                    findViewById<TextView>(R.id.dialog_cout_bonus_fin).visibility = View.GONE
                    findViewById<ImageView>(R.id.dialog_icon_bonus).setImageResource(R.drawable.icon_bonus)
                }
                findViewById<TextView>(R.id.dialog_ajouter_bonus).setTextSize(textSize)
                findViewById<ImageView>(R.id.dialog_icon_gem).visibility = View.VISIBLE
            } else if (type == 3) {
                // Picks one of three win messages at random each time the win dialog opens.
                val now = (1..3).random()
                val id = when (now) { 1 -> R.string.game_win_1; 2 -> R.string.game_win_2; else -> R.string.game_win_3 }
                findViewById<TextView>(R.id.dialog_ajouter_bonus).text = getString(id)
                findViewById<TextView>(R.id.dialog_ajouter_bonus).setTextSize(textSize * 1.25f)
                findViewById<TextView>(R.id.dialog_cout_bonus).text = getString(R.string.game_niveau_suivant)
                findViewById<ImageView>(R.id.dialog_icon_gem).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_cout_bonus_fin).visibility = View.GONE
                findViewById<ImageView>(R.id.dialog_button).layoutParams.width = (buttonWidth * 1.5f).toInt()
                findViewById<ImageView>(R.id.dialog_icon_bonus).setImageResource(R.drawable.icon_win)
            } else if (type == 4) {
                // A near miss gets its own message. With goal 1000, score 960 gives 0.96 and shows
                // game_loose_2 at normal size; score 950 gives exactly 0.95, fails the test and
                // shows game_loose_1 at 1.25 times the size.
                if (score / levelModel.goal.toFloat() > 0.95f) {
                    findViewById<TextView>(R.id.dialog_ajouter_bonus).text = getString(R.string.game_loose_2)
                    findViewById<TextView>(R.id.dialog_ajouter_bonus).setTextSize(textSize)
                } else {
                    findViewById<TextView>(R.id.dialog_ajouter_bonus).text = getString(R.string.game_loose_1)
                    findViewById<TextView>(R.id.dialog_ajouter_bonus).setTextSize(textSize * 1.25f)
                }
                findViewById<TextView>(R.id.dialog_cout_bonus).text = getString(R.string.game_nouvelle_partie)
                findViewById<ImageView>(R.id.dialog_icon_gem).visibility = View.GONE
                findViewById<TextView>(R.id.dialog_cout_bonus_fin).visibility = View.GONE
                findViewById<ImageView>(R.id.dialog_button).layoutParams.width = (buttonWidth * 1.5f).toInt()
                findViewById<ImageView>(R.id.dialog_icon_bonus).setImageResource(R.drawable.crane)
            }
        }
    }

    /**
     * With fromDatabase false this runs only during a game and reschedules itself every 5 s; the
     * chain stops once AppState.gameEnded is set, as the outer test then fails, or once this
     * screen is destroyed.
     */
    private fun updateLives(fromDatabase: Boolean) {
        // During play, calls with fromDatabase false poll. After the game ends, only calls with
        // fromDatabase true do anything; these come from the loss path and onResume.
        if (!AppState.gameEnded || fromDatabase) {
            // Both values are reloaded on every call, so changes written to the database elsewhere
            // appear on the next call.
            AppState.lives = AppState.database!!.getLives()
            AppState.extraLives = AppState.database!!.getTotalType2Modif()

            // Unlimited lives show the infinity symbol with a gold icon. This branch schedules no
            // further call, so polling stops here, and the text size is read back and scaled by
            // 1.1 on every call that takes this branch.
            if (AppState.database!!.isUnlimited()) {
                findViewById<ImageView>(R.id.icon_vie).setImageResource(R.drawable.icon_vie_gold)
                findViewById<TextView>(R.id.texte_vie).text = getString(R.string.shop_symbole_infini)
                val textView = findViewById<TextView>(R.id.texte_vie)
                val oldSize = findViewById<TextView>(R.id.texte_vie).getTextSize()
                val windowManager = getWindowManager()
                textView.setTextSize(pxToDp(oldSize * 1.1f, windowManager))
            } else if (fromDatabase) {
                // After the game, the stored count is shown as it is.
                findViewById<TextView>(R.id.texte_vie).text = "${AppState.lives} (+ ${AppState.extraLives})"
            } else {
                // During play, one more than the stored count is shown: 4 stored lives with 2
                // extra read "5 (+ 2)". onCreate has already called adjustLives(-1) before its
                // first call here.
                findViewById<TextView>(R.id.texte_vie).text = "${AppState.lives + 1} (+ ${AppState.extraLives})"
                launch(UI) {
                    delay(5000)
                    // The coroutine can outlive the screen; this check ends the chain once the
                    // activity is destroyed.
                    if (!isDestroyed) updateLives(false)
                }
            }
        }
    }

    /**
     * Shows the remaining time actions on action_temps_num. With timeActions 3 and timeUsed 3, 0
     * remain and the plus badge invites the bonus. After a purchase timeUsed is 2 and the badge
     * reads 1; once that use is spent it reads 0 with no plus, since timeBonusUsed is now 1.
     */
    private fun updateTempsCounter() {
        if (hasMinimumLives()) {
            val now = levelModel.timeActions - timeUsed
            if (now > 0) {
                findViewById<TextView>(R.id.action_temps_num).text = "$now"
                findViewById<TextView>(R.id.action_temps_num).setBackgroundResource(R.drawable.rond)
            } else {
                if (timeBonusUsed == 0) {
                    findViewById<TextView>(R.id.action_temps_num).text = ""
                    findViewById<TextView>(R.id.action_temps_num).setBackgroundResource(R.drawable.rond_plus)
                } else {
                    findViewById<TextView>(R.id.action_temps_num).text = "0"
                    findViewById<TextView>(R.id.action_temps_num).setBackgroundResource(R.drawable.rond)
                }
            }
        } else {
            // Shown as locked while hasMinimumLives() is false; the time button then only shows a
            // toast.
            findViewById<TextView>(R.id.action_temps_num).text = ""
            findViewById<TextView>(R.id.action_temps_num).setBackgroundResource(R.drawable.rond_lock)
        }
    }

    /**
     * Same counter logic as updateTempsCounter, for choice actions, and locked until
     * isChoixUnlocked.
     */
    private fun updateChoixCounter() {
        if (isChoixUnlocked) {
            val now = levelModel.choiceActions - choixUsed
            if (now > 0) {
                findViewById<TextView>(R.id.action_choix_num).text = "$now"
                findViewById<TextView>(R.id.action_choix_num).setBackgroundResource(R.drawable.rond)
            } else {
                if (choixBonusUsed == 0) {
                    findViewById<TextView>(R.id.action_choix_num).text = ""
                    findViewById<TextView>(R.id.action_choix_num).setBackgroundResource(R.drawable.rond_plus)
                } else {
                    findViewById<TextView>(R.id.action_choix_num).text = "0"
                    findViewById<TextView>(R.id.action_choix_num).setBackgroundResource(R.drawable.rond)
                }
            }
        } else {
            findViewById<TextView>(R.id.action_choix_num).text = ""
            findViewById<TextView>(R.id.action_choix_num).setBackgroundResource(R.drawable.rond_lock)
        }
    }

    /**
     * Sizes the white cover over the colored bar, so the visible colored part grows with score.
     * Example: a screen 1080 px wide at density 3 with a tag of 16 gives xBase 32 and widthBase
     * 1080 - 96 = 984; score 250 of goal 1000 gives a multiplier of 0.75 and a cover 738 px wide.
     */
    fun updateScoreBar() {
        val displayMetrics = DisplayMetrics()
        val windowManager = getWindowManager()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The tag on bar_bg_colore holds the side margin in dp as text. It must parse as an Int or
        // this throws, and it is doubled to cover both sides.
        val xBase = (findViewById<ImageView>(R.id.bar_bg_colore).tag.toString().toInt()) * 2
        val widthBase = displayMetrics.widthPixels - xBase * displayMetrics.density
        val widthBlanc: Float
        if (score == 0) {
            widthBlanc = widthBase
            findViewById<ImageView>(R.id.bar_bg_blanc).layoutParams.width = widthBlanc.toInt()
        } else {
            var multiplicateur: Float
            // Clamped to the range 0 to 1, so a score past the goal gives a cover of zero width.
            multiplicateur = 1 - score / levelModel.goal.toFloat()
            if (multiplicateur > 1) {
                multiplicateur = 1f
            } else {
                if (multiplicateur < 0) multiplicateur = 0f
            }
            if (score == 0) multiplicateur = 1f
            widthBlanc = multiplicateur * widthBase
            findViewById<ImageView>(R.id.bar_bg_blanc).layoutParams.width = widthBlanc.toInt()
        }
        findViewById<TextView>(R.id.texte_score).text = "${formatNumber(score)} / ${formatNumber(levelModel.goal)}"
    }

    /**
     * Reloads the gem total from the database into AppState.gems as well as into the label, so
     * later checks of AppState.gems > 0 see the stored value.
     */
    private fun refreshGemCount() {
        AppState.gems = AppState.database!!.getTotalType1Modif()
        findViewById<TextView>(R.id.texte_gemmes).text = AppState.gems.toString()
    }

    /**
     * Enters or leaves color-pick mode. Entering arms action_choix with tag 1, dims the
     * background, blanks couleur_1 and hides the case_0 views, the score bar and the level, life
     * and gem readouts; leaving reverses all of it.
     */
    fun setChoiceMode(enabled: Boolean) {
        if (enabled) {
            findViewById<ImageView>(R.id.action_choix).tag = 1
            choiceMode = true
            findViewById<ImageView>(R.id.action_choix).setImageResource(R.drawable.lvl_choix_click)
            findViewById<ImageView>(R.id.fond_jeu).setBackgroundResource(R.drawable.bg_sombre_nb)
            findViewById<ImageView>(R.id.couleur_1).setImageResource(R.drawable.vide)
        } else {
            findViewById<ImageView>(R.id.action_choix).tag = 0
            choiceMode = false
            findViewById<ImageView>(R.id.action_choix).setImageResource(R.drawable.lvl_choix)
            // Time and choice arming share the dimmed background, so it returns to normal only
            // when the time action is not still armed.
            if (findViewById<ImageView>(R.id.action_temps).tag != 1) {
                findViewById<ImageView>(R.id.fond_jeu).setBackgroundResource(R.drawable.bg_sombre)
            }
            // couleur_1 is redrawn from currentColors[0], which a pick in tryMatch may just have
            // replaced.
            findViewById<ImageView>(R.id.couleur_1).setImageResource(
                resources.getIdentifier("g${currentColors[0]}", "drawable", packageName)
            )
        }

        val vis = if (enabled) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(R.id.case_0_1).visibility = vis
        findViewById<ImageView>(R.id.case_0_2).visibility = vis
        findViewById<ImageView>(R.id.case_0_3).visibility = vis
        findViewById<ImageView>(R.id.case_0_4).visibility = vis
        findViewById<ImageView>(R.id.case_0_5).visibility = vis
        findViewById<ImageView>(R.id.case_0_6).visibility = vis
        findViewById<ImageView>(R.id.bar_bg_blanc).visibility = vis
        findViewById<ImageView>(R.id.bar_bg_colore).visibility = vis
        findViewById<TextView>(R.id.texte_score).visibility = vis
        findViewById<TextView>(R.id.texte_lvl).visibility = vis
        findViewById<ImageView>(R.id.icon_vie).visibility = vis
        findViewById<TextView>(R.id.texte_vie).visibility = vis
        findViewById<ImageView>(R.id.icon_gemmes).visibility = vis
        findViewById<TextView>(R.id.texte_gemmes).visibility = vis
    }

    /**
     * Needs level 6 unlocked, matching the 6 in the choice button's toast.
     */
    private val isChoixUnlocked: Boolean
        get() = AppState.unlockedLevel >= 6

    /**
     * Fills one view row with six random colors from levelModel.pattern and stores them in cells
     * for rows 1 to 9. Row 0 is written only when the board overflows.
     */
    private fun spawnRow(rowIndex: Int) {
        val poolSize = levelModel.pattern.size
        val row = IntArray(6)
        for (col in 1..6) {
            var color = levelModel.pattern[(0 until poolSize).random()]
            row[col - 1] = color
            // Avoid a row made of a single color
            if (row.all { it == color }) {
                // row starts as zeros, so with nonzero colors this test can pass only at column 6,
                // when all six are equal. The last gem then takes pattern[0], or pattern[1] when
                // pattern[0] is that color; pattern needs a second entry that differs from the
                // first for the row to end mixed.
                color = if (levelModel.pattern[0] != color) {
                    levelModel.pattern[0]
                } else {
                    levelModel.pattern[1]
                }
            }
            // Each gem is painted through setGemImage, which also sets its tap handler and its
            // pulse.
            grid.GemCell(rowIndex, col).setGemImage(color)
        }
    }

    /**
     * Advances the three-color queue and redraws its previews. onCreate calls it three times on
     * the zeroed array, giving [0,0,a], then [0,a,b], then [a,b,c].
     */
    inner class ColorRotator {
        fun rotateColors() {
            currentColors[0] = currentColors[1]
            currentColors[1] = currentColors[2]
            val poolSize = levelModel.pattern.size
            currentColors[2] = levelModel.pattern[(0 until poolSize).random()]

            // Keeps the queue from holding three equal colors, using the same pattern[0] or
            // pattern[1] swap as spawnRow; only the new last entry changes.
            if (currentColors.all { it == currentColors[2] }) {
                currentColors[2] = if (levelModel.pattern[0] != currentColors[2]) {
                    levelModel.pattern[0]
                } else {
                    levelModel.pattern[1]
                }
            }
            findViewById<ImageView>(R.id.couleur_1).setImageResource(
                resources.getIdentifier("g${currentColors[0]}", "drawable", packageName)
            )
            findViewById<ImageView>(R.id.couleur_2).setImageResource(
                resources.getIdentifier("g${currentColors[1]}", "drawable", packageName)
            )
            findViewById<ImageView>(R.id.couleur_3).setImageResource(
                resources.getIdentifier("g${currentColors[2]}", "drawable", packageName)
            )
        }
    }

    /**
     * Owns the board model and the cell views. A value in cells is positive for a gem color and 0
     * for empty; tryMatch writes negative marks during a fill and repaints them before going on.
     */
    inner class GemGrid(rows: Int, cols: Int) {
        val cells: Array<IntArray> = Array(rows) { IntArray(cols) }

        /**
         * Handle for one view cell, with 1-based coordinates; rows 1 to 9 map to cells[row - 1],
         * and row 0 is the overflow row. Handles are created freely and each holds only its
         * coordinates.
         */
        inner class GemCell(private val row: Int, private val col: Int) {
            /**
             * Handles a tap on this cell. In choice mode it takes the tapped gem's color as the
             * current color. Otherwise it recolors the connected region, clears uniform rows,
             * scores, checks for a win, rotates the colors, and then spends an armed time action
             * or stacks a new row, ending in a loss when the board is full.
             */
            private fun tryMatch() {
                // AppState.gameEnded is set once the level is won or lost, and grid taps then
                // do nothing. This check must come before reading cells, since row 0 gems reach
                // here too and have no row in cells.
                if (AppState.gameEnded) return
                val cell = cells[row - 1][col - 1]
                // A pick on an empty cell does nothing and leaves choice mode on. A pick on a gem
                // costs one choice use and turns the mode off, without rotating colors or adding a
                // row.
                if (choiceMode) {
                    if (cell > 0) {
                        AppState.soundEnabled?.ifTrue { AppState.buttonClickSound!!.start() }
                        currentColors[0] = cell
                        findViewById<ImageView>(R.id.couleur_1).setImageResource(
                            resources.getIdentifier("g${currentColors[0]}", "drawable", packageName)
                        )
                        choixUsed++
                        updateChoixCounter()
                        setChoiceMode(false)
                    }
                } else {
                    val color = currentColors[0]
                    // Tapping an empty cell or a gem already in the current color costs nothing:
                    // there is no rotation, no new row and no count.
                    if (cell <= 0 || cell == color) return

                    // Flood fill: each pass marks the same-colored neighbours of the previous wave
                    var matchId = -2
                    // The tapped cell is wave -2. Each pass gives matchId - 1 to cells still
                    // holding the tapped color that touch a cell marked matchId. A chain of three
                    // same-colored gems starting at the tap ends as -2, -3, -4, and the third pass
                    // changes nothing and stops the loop.
                    cells[row - 1][col - 1] = matchId

                    var done = false
                    do {
                        var changes = 0
                        var r = 0
                        while (r < 9) {
                            var c = 0
                            while (c < 6) {
                                // Marks set in a pass hold matchId - 1, not matchId, so they act
                                // as sources only in the next pass, and the region grows one step
                                // per pass. Only whether changes is zero matters. Every mark
                                // removes a cell of the tapped color, so the passes run out.
                                if (cells[r][c] == cell) {
                                    if (r > 0 && cells[r - 1][c] == matchId) { cells[r][c] = matchId - 1; changes++ }
                                    if (r < 8 && cells[r + 1][c] == matchId) { cells[r][c] = matchId - 1; changes++ }
                                    if (c > 0 && cells[r][c - 1] == matchId) { cells[r][c] = matchId - 1; changes++ }
                                    if (c < 5 && cells[r][c + 1] == matchId) { cells[r][c] = matchId - 1; changes++ }
                                }
                                c++
                            }
                            r++
                        }
                        matchId--
                        if (changes == 0) done = true
                    } while (!done)

                    // All marks are below -1, so this repaints the whole region in the current
                    // color; setGemImage writes the color back into cells, which leaves no marks.
                    for (i in 0..8) {
                        for (j in 0..5) {
                            if (cells[i][j] < -1) GemCell(i + 1, j + 1).setGemImage(color)
                        }
                    }

                    var lines = 0
                    for (i in 0..8) {
                        if (cells[i][0] > 0 && cells[i].all { it == cells[i][0] }) {
                            dropGems(i + 1)
                            lines++
                        }
                    }

                    if (lines > 0) {
                        if (GoogleGamesHelper.isSignedIn(applicationContext)) {
                            // Clearing seven, eight or nine rows in one move unlocks the matching
                            // achievement when signed in; other counts unlock none.
                            val requirementId = when (lines) {
                                7 -> R.string.achievement_7_lines
                                8 -> R.string.achievement_8_lines
                                9 -> R.string.achievement_9_lines
                                else -> null
                            }

                            requirementId.ifNotNull {
                                val achievementsClient = Games.getAchievementsClient(
                                    this@GameActivity,
                                    GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                )
                                achievementsClient.unlock(getString(requirementId!!))
                            }
                        }

                        // Points come from a table indexed by the number of rows cleared in this
                        // move, so lines must stay within its bounds. The score is added before
                        // the win test.
                        score += GemThresholds.gemThresholds[lines]
                        updateScoreBar()

                        // Reaching levelModel.goal ends the level as
                        // won.
                        if (score >= levelModel.goal) {
                            // Set first, so grid taps, the action buttons and the lives polling
                            // stop for the rest of this screen.
                            AppState.gameEnded = true
                            AppState.soundEnabled?.ifTrue {
                                MediaPlayer.create(applicationContext, R.raw.medal).apply { setOnCompletionListener { it.release() } }.start()
                            }
                            // Called with 1 on a win, the reverse of the adjustLives(-1) that
                            // onCreate makes when lives was above zero.
                            AppState.database!!.adjustLives(1)

                            // Info screens for levels 10, 20, 40 and 80 open only when the level
                            // equals AppState.unlockedLevel; level 72 opens its screen without that
                            // test. Both start 700 ms later, after the win dialog below is already up.
                            if ((AppState.level == 10 || AppState.level == 20 || AppState.level == 40 || AppState.level == 80) && AppState.level == AppState.unlockedLevel) {
                                launch(UI) {
                                    delay(700)
                                    AppState.infoRow = 8
                                    val i = Intent(this@GameActivity, InfoActivity::class.java)
                                    startActivity(i)
                                }
                            }
                            if (AppState.level == 72) {
                                launch(UI) {
                                    delay(700)
                                    AppState.infoRow = 11
                                    val i = Intent(this@GameActivity, InfoActivity::class.java)
                                    startActivity(i)
                                }
                            }
                            // The score is saved and updateLevelFromMax runs before the
                            // leaderboard reads getTotalScore.
                            AppState.database!!.saveScore(AppState.level, score)
                            AppState.database!!.updateLevelFromMax()
                            showDialog(true, 3)

                            if (GoogleGamesHelper.isSignedIn(applicationContext)) {
                                val total = AppState.database!!.getTotalScore()
                                // Submits the database's getTotalScore value to the leaderboard.
                                Games.getLeaderboardsClient(
                                    this@GameActivity,
                                    GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                ).submitScore(
                                    getString(R.string.leaderboard_scores),
                                    total.toLong()
                                )

                                // Each threshold is tested on its own, so every one already passed
                                // is unlocked again on each win, not only the one just reached;
                                // the level tests below work the same way.
                                if (total >= 100000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_100_000_score))
                                }
                                if (total >= 250000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_250_000_score))
                                }
                                if (total >= 500000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_500_000_score))
                                }
                                if (total >= 1000000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_1_000_000_score))
                                }
                                if (total >= 2500000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_2_500_000_score))
                                }
                                if (total >= 5000000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_5_000_000_score))
                                }
                                if (total >= 7500000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_7_500_000_score))
                                }
                                if (total >= 10000000) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_10_000_000_score))
                                }
                                if (AppState.level >= 5) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_5_levels))
                                }
                                if (AppState.level >= 20) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_20_levels))
                                }
                                if (AppState.level >= 50) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_50_levels))
                                }
                                if (AppState.level >= 100) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_100_levels))
                                }
                                if (AppState.level >= 150) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_150_levels))
                                }
                                if (AppState.level >= 200) {
                                    val achievementsClient = Games.getAchievementsClient(
                                        this@GameActivity,
                                        GoogleSignIn.getLastSignedInAccount(this@GameActivity)!!
                                    )
                                    achievementsClient.unlock(getString(R.string.achievement_200_levels))
                                }
                            }

                            // game_button becomes the way forward, and its handler moves to the
                            // next level because score now reaches the goal. The color previews
                            // are hidden.
                            findViewById<TextView>(R.id.game_button).text = getString(R.string.game_niveau_suivant)
                            findViewById<TextView>(R.id.game_button).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.couleur_1).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.couleur_2).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.couleur_3).visibility = View.INVISIBLE
                        } else {
                            // One cleared row plays the line sound; two or more reuse the
                            // multi-line sound, starting 700 ms or 600 ms into it.
                            AppState.soundEnabled?.ifTrue {
                                when (lines) {
                                    1 -> AppState.lineClearSound?.start()
                                    2 -> { AppState.multiLineClearSound?.seekTo(700); AppState.multiLineClearSound?.start() }
                                    else -> { AppState.multiLineClearSound?.seekTo(600); AppState.multiLineClearSound?.start() }
                                }
                            }
                        }
                    }
                    // Runs after every recolor, the winning one included, so the queue advances
                    // and a row may still be added after a win.
                    rotator.rotateColors()
                    matchCount++

                    var spawnNew = true
                    // An armed time action with uses left is spent here instead of adding a row.
                    // The background is reset without a check, since choice mode is off in this
                    // branch.
                    if (findViewById<ImageView>(R.id.action_temps).tag == 1 && timeUsed < levelModel.timeActions) {
                        timeUsed++
                        updateTempsCounter()
                        findViewById<ImageView>(R.id.action_temps).tag = 0
                        findViewById<ImageView>(R.id.action_temps).setImageResource(R.drawable.lvl_temps)
                        findViewById<ImageView>(R.id.fond_jeu).setBackgroundResource(R.drawable.bg_sombre)
                        spawnNew = false
                    }

                    if (spawnNew) {
                        var full = true
                        // The board fills from row 9 upward, so the first row from the bottom
                        // whose first column is empty receives the new row; only column 0 is
                        // tested.
                        for (r in 9 downTo 1) {
                            if (cells[r - 1][0] < 1) {
                                spawnRow(r)
                                full = false
                                break
                            }
                        }
                        // No empty row means all nine are occupied: the overflow row is shown
                        // greyed in row 0 and the level is lost.
                        if (full) {
                            spawnRow(0)
                            AppState.gameEnded = true
                            // fromDatabase true shows the stored lives without scheduling another
                            // call.
                            updateLives(true)
                            AppState.soundEnabled?.ifTrue {
                                MediaPlayer.create(applicationContext, R.raw.soft_fail).apply { setOnCompletionListener { it.release() } }.start()
                            }
                            showDialog(true, 4)
                            findViewById<TextView>(R.id.game_button).text = getString(R.string.game_nouvelle_partie)
                            findViewById<TextView>(R.id.game_button).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.couleur_1).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.couleur_2).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.couleur_3).visibility = View.INVISIBLE
                        }
                        // The plain click sound plays only for a move that neither cleared rows
                        // nor ended the game.
                        if (lines == 0 && !AppState.gameEnded) {
                            AppState.soundEnabled?.ifTrue { AppState.caseClickSound?.start() }
                        }
                    }
                }
            }

            /**
             * Paints the view gem_<row>_<col> with the drawable g<color>, both found by name at
             * run time, so both must exist for every row, column and color used.
             */
            fun setGemImage(color: Int) {
                val gemCell = findViewById<ImageView>(
                    resources.getIdentifier("gem_${row}_$col", "id", packageName)
                )
                val resId = resources.getIdentifier("g$color", "drawable", packageName)

                // Scale starts at 0 so animatePulse grows the gem in from nothing.
                gemCell.scaleX = 0f
                gemCell.scaleY = 0f
                gemCell.setImageResource(resId)

                // Row 0 gems are desaturated to a saturation of 0.1 to mark the overflow row.
                if (row == 0) {
                    val cs = ColorMatrix()
                    cs.setSaturation(0.1f)
                    gemCell.colorFilter = ColorMatrixColorFilter(cs)
                }

                // Tapping any gem, row 0 included, reaches tryMatch, whose gameEnded check comes
                // before the cells lookup.
                gemCell.setOnClickListener { tryMatch() }
                gemCell.animatePulse()

                // cells has no entry for row 0, so only rows 1 to 9 are stored.
                if (row > 0) {
                    cells[row - 1][col - 1] = color
                }
            }
        }

        /**
         * Removes view row fromRow by shifting every gem above it down one row. It walks upward
         * from fromRow, so each row reads the row above before that row is overwritten, and a gem
         * with nothing above it is emptied. Example: a column holding A, B, C in rows 7, 8, 9 with
         * fromRow 9 ends with A in row 8, B in row 9 and row 7 empty.
         */
        fun dropGems(fromRow: Int) {
            for (i in fromRow downTo 1) {
                for (j in 1..6) {
                    if (cells[i - 1][j - 1] > 0) {
                        // Row 1 has nothing above it, and an empty cell above means this is the
                        // top gem of its column.
                        val isBlocked = (i == 1 || cells[i - 2][j - 1] < 1)

                        if (isBlocked) {
                            val viewId = resources.getIdentifier(
                                "gem_${i}_$j", "id", packageName
                            )
                            // getIdentifier gives 0 for an unknown view name, and findViewById
                            // then returns null; in that case the image is skipped but the cell is
                            // still emptied.
                            if (findViewById<ImageView?>(viewId) != null) {
                                findViewById<ImageView>(viewId).setImageResource(R.drawable.vide)
                            }
                            cells[i - 1][j - 1] = 0
                        } else {
                            GemCell(i, j).setGemImage(cells[i - 2][j - 1])
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the click sound, may unlock an achievement, then leaves the screen as usual.
     */
    override fun onBackPressed() {
        AppState.soundEnabled?.ifTrue {
            AppState.buttonClickSound!!.start()
        }
        // Needs an unfinished game whose goal of at least 10000 is exactly 100 above score, for
        // example goal 12000 with score 11900.
        if (!AppState.gameEnded && levelModel.goal >= 10000 && levelModel.goal == score + 100) {
            if (GoogleGamesHelper.isSignedIn(applicationContext)) {
                val achievementsClient = Games.getAchievementsClient(
                    this,
                    GoogleSignIn.getLastSignedInAccount(this)!!
                )
                achievementsClient.unlock(getString(R.string.achievement_im_crazy))
            }
        }
        super.onBackPressed()
    }

    /**
     * Sets up a game: spends a life, builds the board and the color queue and draws the counters.
     * It then wires the overlay, shop, action and game buttons, and may open a tutorial or info
     * screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title and fullscreen settings come before setContentView, as requestWindowFeature
        // must precede adding content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_game)

        // Read once from the layout before showDialog changes anything, so later dialogs start
        // from these values.
        buttonWidth = findViewById<ImageView>(R.id.dialog_button).layoutParams.width
        textSize = pxToDp(findViewById<TextView>(R.id.dialog_ajouter_bonus).getTextSize(), windowManager)

        // Starting a game costs one life, from lives first and otherwise from extraLives. With
        // neither the activity cannot start, so callers must check before launching it.
        if (AppState.lives > 0) {
            AppState.database!!.adjustLives(-1)
        } else if (AppState.extraLives > 0) {
            AppState.database!!.insertGame(2, 201, -1, AppState.level)
        } else {
            throw IllegalStateException("Plus de vies disponibles !")
        }

        refreshGemCount()

        // Fills the bottom initialRows rows: initialRows 4 fills rows 6 to 9.
        for (row in (9 - levelModel.initialRows + 1)..9) {
            spawnRow(row)
        }
        // Three rotations turn the zeroed queue into three real colors.
        repeat(3) { rotator.rotateColors() }

        findViewById<TextView>(R.id.texte_lvl).text = getString(R.string.lvl_titre, AppState.level)

        updateScoreBar()
        updateTempsCounter()
        updateChoixCounter()

        // Must come after the board is built and before updateLives(false), which does nothing
        // while gameEnded is still true from an earlier game.
        AppState.gameEnded = false
        updateLives(false)

        // The life and gem readouts open the shop on tab 1 or 2, and their text views forward taps
        // to the icons.
        findViewById<ImageView>(R.id.icon_vie).setOnClickListener {
            AppState.soundEnabled?.ifTrue {
                AppState.buttonClickSound!!.start()
            }
            AppState.shopTab = 1
            val i = Intent(this, ShopActivity::class.java)
            startActivity(i)
        }

        findViewById<TextView>(R.id.texte_vie).setOnClickListener {
            findViewById<ImageView>(R.id.icon_vie).callOnClick()
        }

        findViewById<ImageView>(R.id.icon_gemmes).setOnClickListener {
            AppState.soundEnabled?.ifTrue { AppState.buttonClickSound!!.start() }
            AppState.shopTab = 2
            val i = Intent(this, ShopActivity::class.java)
            startActivity(i)
        }

        findViewById<TextView>(R.id.texte_gemmes).setOnClickListener {
            findViewById<ImageView>(R.id.icon_gemmes).callOnClick()
        }

        // Dialog handlers
        findViewById<ImageView>(R.id.dialog_bg).setOnClickListener {
            // The backdrop closes the overlay, except while a purchase is in progress.
            if (!paused) {
                showDialog(false, 0)
            }
        }

        findViewById<ImageView>(R.id.dialog_return_button).setOnClickListener {
            AppState.soundEnabled?.ifTrue {
                AppState.buttonClickSound!!.start()
            }
            findViewById<ImageView>(R.id.dialog_bg).callOnClick()
        }

        // An empty handler makes the box take its own taps, so they do not reach dialog_bg and
        // close the overlay.
        findViewById<ImageView>(R.id.dialog_box).setOnClickListener { /* NoOp */ }

        // For bonus dialogs it buys the bonus or sends the player to the gem shop; for win and
        // loss dialogs it acts as game_button.
        findViewById<ImageView>(R.id.dialog_button).setOnClickListener {
            if (dialogState < 3) {
                AppState.soundEnabled?.ifTrue { AppState.buttonClickSound!!.start() }

                if (AppState.gems > 0) {
                    if (dialogState == 1) {
                        // Lowering the used count gives back one use, so the counter and the
                        // action button treat it as available again.
                        timeBonusUsed++
                        timeUsed--
                        updateTempsCounter()
                    } else if (dialogState == 2) {
                        choixBonusUsed++
                        choixUsed--
                        updateChoixCounter()
                    }

                    // paused blocks backdrop taps while the buttons are swapped for the progress
                    // bar.
                    paused = true
                    findViewById<ImageView>(R.id.dialog_button).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.dialog_cout_bonus).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.dialog_icon_gem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.dialog_cout_bonus_fin).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.dialog_return_button).visibility = View.INVISIBLE
                    findViewById<ProgressBar>(R.id.dialog_progress_bar).visibility = View.VISIBLE

                    // The gem spend is recorded first, and gems is then read back from the
                    // database, not lowered locally.
                    AppState.database!!.insertGame(1, 101, -1, AppState.level)
                    AppState.gems = AppState.database!!.getTotalType1Modif()

                    // After 500 ms, gems are reloaded, paused is cleared and the overlay closes.
                    launch(UI) {
                        delay(500)
                        refreshGemCount()
                        paused = false
                        showDialog(false, 0)
                    }

                    // Runs before the delayed hide, so dialogState still holds 1 or 2, and the
                    // bought action is armed at once because the freed use passes the used-count
                    // test on the button.
                    when (dialogState) {
                        1 -> findViewById<ImageView>(R.id.action_temps).callOnClick()
                        2 -> findViewById<ImageView>(R.id.action_choix).callOnClick()
                    }
                } else {
                    // Without gems, the purchase becomes a trip to the gem shop.
                    findViewById<ImageView>(R.id.icon_gemmes).callOnClick()
                    showDialog(false, 0)
                }
            } else if (dialogState <= 4) {
                findViewById<TextView>(R.id.game_button).callOnClick()
            }
        }

        // Bouton temps
        buttonSound = MediaPlayer.create(applicationContext, R.raw.cast_spell)

        // With uses left, the time button toggles arming through its tag, 1 for armed and 0 for
        // not, and the next recolor then skips the new row. With none left it offers the bonus
        // dialog until the bonus has been bought, and after that does nothing.
        findViewById<ImageView>(R.id.action_temps).setOnClickListener {
            if (!AppState.gameEnded) {
                if (!hasMinimumLives()) {
                    Toast.makeText(this, getString(R.string.game_deblocage, 3), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (timeUsed < levelModel.timeActions) {
                    // The sound starts 100 ms into the clip. Disarming resets the background only
                    // when choice mode is not armed, since both share it.
                    if (findViewById<ImageView>(R.id.action_temps).tag != 1) {
                        AppState.soundEnabled?.ifTrue {
                            buttonSound!!.seekTo(100)
                            buttonSound!!.start()
                        }
                        findViewById<ImageView>(R.id.action_temps).tag = 1
                        findViewById<ImageView>(R.id.action_temps).setImageResource(R.drawable.lvl_temps_vert)
                        findViewById<ImageView>(R.id.fond_jeu).setBackgroundResource(R.drawable.bg_sombre_nb)
                    } else {
                        findViewById<ImageView>(R.id.action_temps).tag = 0
                        findViewById<ImageView>(R.id.action_temps).setImageResource(R.drawable.lvl_temps)
                        if (findViewById<ImageView>(R.id.action_choix).tag != 1) {
                            findViewById<ImageView>(R.id.fond_jeu).setBackgroundResource(R.drawable.bg_sombre)
                        }
                    }
                } else if (timeBonusUsed == 0) {
                    AppState.soundEnabled?.ifTrue { AppState.buttonClickSound!!.start() }
                    showDialog(true, 1)
                }
            }
        }

        // Bouton choix
        findViewById<ImageView>(R.id.action_choix).setOnClickListener {
            // With uses left, the choice button toggles choice mode; otherwise it offers the
            // choice bonus dialog until the bonus has been bought.
            if (!AppState.gameEnded) {
                if (!isChoixUnlocked) {
                    Toast.makeText(this, getString(R.string.game_deblocage, 6), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (choixUsed < levelModel.choiceActions && !AppState.gameEnded) {
                    if (findViewById<ImageView>(R.id.action_choix).tag != 1) {
                        AppState.soundEnabled?.ifTrue {
                            buttonSound!!.seekTo(100)
                            buttonSound!!.start()
                        }
                        setChoiceMode(true)
                    } else {
                        setChoiceMode(false)
                    }
                } else if (choixBonusUsed == 0) {
                    AppState.soundEnabled?.ifTrue { AppState.buttonClickSound!!.start() }
                    showDialog(true, 2)
                }
            }
        }

        // Bouton game action
        findViewById<TextView>(R.id.game_button).setOnClickListener {
            // With flag true, LvlActivity starts, or an info screen when no life is left; with
            // flag false this screen simply closes.
            var flag = true
            // After a win the level advances, except from level 72 or above, where the screen just
            // closes. After a loss the score is below the goal and the same level is offered
            // again.
            if (score >= levelModel.goal) {
                if (AppState.level >= 72) {
                    flag = false
                } else {
                    AppState.level++
                    flag = true
                }
            }

            if (flag) {
                AppState.lives = AppState.database!!.getLives()
                AppState.extraLives = AppState.database!!.getTotalType2Modif()

                // The next game needs a life, since onCreate throws without one; with none left
                // the info screen with infoRow 4 opens instead and this activity stays.
                if (AppState.lives + AppState.extraLives <= 0) {
                    AppState.soundEnabled?.ifTrue { AppState.buttonClickSound!!.start() }
                    AppState.infoRow = 4
                    val i = Intent(this, InfoActivity::class.java)
                    startActivity(i)
                } else {
                    // AppState.paused is set before LvlActivity starts, and this screen finishes.
                    AppState.paused = true
                    val i = Intent(this, LvlActivity::class.java)
                    finish()
                    startActivity(i)
                }
            } else {
                finish()
            }
        }

        // Première partie
        if (AppState.level == 1 && AppState.level == AppState.unlockedLevel) {
            // The first visit to level 1 opens the tutorial over this screen.
            val i = Intent(this, TutoActivity::class.java)
            startActivity(i)
        }

        // Tuto 3,6,8,15,22,50,16,23,13,26,55,100
        if (AppState.level == 3 && AppState.level == AppState.unlockedLevel) {
            // These info screens open only when the level equals AppState.unlockedLevel. The level
            // sets here do not overlap, so at most one screen opens; levels 13, 26, 55 and 100
            // also need isDailyDone() to be false.
            AppState.infoRow = 0
            val i = Intent(this, InfoActivity::class.java)
            startActivity(i)
        }

        if (AppState.level == 6 && AppState.level == AppState.unlockedLevel) {
            AppState.infoRow = 1
            val i = Intent(this, InfoActivity::class.java)
            startActivity(i)
        }

        if (AppState.level == 8 || AppState.level == 15 || AppState.level == 22 || AppState.level == 50) {
            if (AppState.level == AppState.unlockedLevel) {
                AppState.infoRow = 2
                val i = Intent(this, InfoActivity::class.java)
                startActivity(i)
            }
        }

        if (AppState.level == 16 || AppState.level == 23) {
            if (AppState.level == AppState.unlockedLevel) {
                AppState.infoRow = 9
                val i = Intent(this, InfoActivity::class.java)
                startActivity(i)
            }
        }

        if (AppState.level == 13 || AppState.level == 26 || AppState.level == 55 || AppState.level == 100) {
            if (AppState.level == AppState.unlockedLevel) {
                if (!AppState.database!!.isDailyDone()) {
                    AppState.infoRow = 10
                    val i = Intent(this, InfoActivity::class.java)
                    startActivity(i)
                }
            }
        }
    }

    /**
     * Releases the shared arming sound; the lives coroutine then stops at its isDestroyed check.
     */
    override fun onDestroy() {
        super.onDestroy()
        buttonSound?.release()
    }

    /**
     * On each return to this screen, gems are reloaded, and once the game has ended lives are
     * reloaded too, without restarting the polling.
     */
    override fun onResume() {
        super.onResume()
        refreshGemCount()
        if (AppState.gameEnded) {
            updateLives(true)
        }
    }
}
