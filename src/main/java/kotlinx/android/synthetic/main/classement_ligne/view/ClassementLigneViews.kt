// The views of layout classement_ligne that the ranking rows use as properties of their item view.
// The Kotlin Android Extensions plugin makes these under Gradle; under Maven they are written here.
package kotlinx.android.synthetic.main.classement_ligne.view

import android.view.View
import android.widget.TextView
import com.brilelio.gemslines.R

/**
 * These extend View, not Activity, so a ranking row reads them from its own item view. Each read
 * searches that view's subtree again and nothing is cached.
 */
val View.classement_ligne_position: TextView get() = findViewById(R.id.classement_ligne_position)
val View.classement_ligne_nom: TextView get() = findViewById(R.id.classement_ligne_nom)
val View.classement_ligne_score: TextView get() = findViewById(R.id.classement_ligne_score)
