// The views of layout activity_classement_lvl that ClassementLvlActivity uses as properties. The
// Kotlin Android Extensions plugin makes these under Gradle; under Maven they are written here.
package kotlinx.android.synthetic.main.activity_classement_lvl

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.ProgressBar
import com.brilelio.gemslines.R

/**
 * Each read calls findViewById again and nothing is cached. Because the declared type is non-null,
 * a read before setContentView, or on a layout without this id, fails at that access instead of
 * giving null.
 */
val Activity.classement_lvl_progress_bar: ProgressBar get() = findViewById(R.id.classement_lvl_progress_bar)
/**
 * The lookup is cheap but not free, so code that sets an adapter or listener once can keep the
 * returned view in a local.
 */
val Activity.classement_lvl_recyclerview: RecyclerView get() = findViewById(R.id.classement_lvl_recyclerview)
val Activity.classement_lvl_scroll_bas: ImageView get() = findViewById(R.id.classement_lvl_scroll_bas)
val Activity.classement_lvl_scroll_haut: ImageView get() = findViewById(R.id.classement_lvl_scroll_haut)
val Activity.classement_lvl_back: ImageView get() = findViewById(R.id.classement_lvl_back)
