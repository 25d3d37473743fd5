// The views of layout activity_lvl that LvlActivity uses as properties. The Kotlin Android
// Extensions plugin makes these under Gradle; under Maven they are written here.
package kotlinx.android.synthetic.main.activity_lvl

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.brilelio.gemslines.R

/**
 * Each property searches the activity's current content view on every read and keeps nothing.
 * Because the declared types are non-null, a read before setContentView, or on a layout without
 * the id, fails instead of returning null.
 */
val Activity.lvl_progress_bar: ProgressBar get() = findViewById(R.id.lvl_progress_bar)
val Activity.lvl_titre: TextView get() = findViewById(R.id.lvl_titre)
val Activity.lvl_meilleur_score_texte: TextView get() = findViewById(R.id.lvl_meilleur_score_texte)
val Activity.lvl_score_num: TextView get() = findViewById(R.id.lvl_score_num)
/**
 * The two bonus counts are plain TextViews, so callers set their text as strings, not numbers.
 */
val Activity.lvl_bonus_temps_num: TextView get() = findViewById(R.id.lvl_bonus_temps_num)
val Activity.lvl_bonus_choix_num: TextView get() = findViewById(R.id.lvl_bonus_choix_num)
val Activity.lvl_play: ImageView get() = findViewById(R.id.lvl_play)
val Activity.lvl_prev: ImageView get() = findViewById(R.id.lvl_prev)
