/*
 * Shows an online leaderboard in a RecyclerView, with the row list kept in the shared
 * ClassementNavigation.classementTab. onCreate seeds that list with a placeholder and starts
 * fetchRanking. A response with more than 30 '@'-separated entries replaces the list in place,
 * then updateUserPosition and the adapter are refreshed. Each row entry has the form
 * "score#name#id", and the final entry holds the player's rank, so it is never drawn as a row. The
 * image buttons scroll to the top, the bottom or the player's row, and the flag reveals a rank
 * field whose ScrollTextWatcher scrolls to the typed rank.
 */
package com.brilelio.gemslines

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.brilelio.gemslines.ResourceIds.ViewId

class ClassementActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate after fetchRanking is called. The enqueued callback that uses it runs
     * later, once onCreate has returned and the field is set.
     */
    lateinit var adapter : ClassementActivity.RankAdapter

    override fun onBackPressed() {
        if (AppState.soundEnabled) {
            AppState.buttonClickSound.start()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_classement)

        // Cache la partie pour choisir la position de la liste
        findViewById<ImageView>(ViewId.classement_champ).visibility = View.GONE
        findViewById<EditText>(ViewId.classement_number).visibility = View.GONE

        // Données par défaut en attendant la réponse en ligne
        ClassementNavigation.classementTab = mutableListOf("0#"+getString(R.string.classement_erreur)+"#","")
        // With the 2-entry placeholder, this sets page to -1, hides the scroll-to-me button and
        // leaves page at -2.
        updateUserPosition()

        // Récupération des données en ligne
        fetchRanking()

        // Initialise l'adapteur de la liste des données du classement
        adapter = ClassementActivity.RankAdapter(ClassementNavigation.classementTab, applicationContext)

        // Lie l'adaptateur à la liste
        val recyclerView = findViewById<RecyclerView>(R.id.classement_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        recyclerView.adapter = adapter

        findViewById<ImageView>(ViewId.classement_scroll_bas).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(ViewId.classement_recyclerview).visibility == View.VISIBLE) {
                    if (AppState.soundEnabled) {
                        AppState.buttonClickSound.start()
                    }
                    // The index size - 2 is the last visible row, because the final entry is the
                    // player's rank rather than a row.
                    recyclerView.scrollToPosition(ClassementNavigation.classementTab.size - 2)
                }
            }
        })


        findViewById<ImageView>(ViewId.classement_scroll_haut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(ViewId.classement_recyclerview).visibility == View.VISIBLE) {
                    if (AppState.soundEnabled) {
                        AppState.buttonClickSound.start()
                    }
                    recyclerView.scrollToPosition(0)
                }
            }
        })

        findViewById<ImageView>(ViewId.classement_scroll_moi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(ViewId.classement_recyclerview).visibility == View.VISIBLE) {
                    if (AppState.soundEnabled) {
                        AppState.buttonClickSound.start()
                    }
                    // page is already 0-based here. This bound keeps it inside the visible rows,
                    // from 0 to size - 2.
                    if ((ClassementNavigation.page >= 0) && (ClassementNavigation.page <= ClassementNavigation.classementTab.size - 2)) {
                        recyclerView.scrollToPosition(ClassementNavigation.page)
                    }
                }
            }
        })

        findViewById<ImageView>(ViewId.classement_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppState.soundEnabled) {
                    AppState.buttonClickSound.start()
                }
                AppState.infoRow = 9
                val intent = Intent(this@ClassementActivity, InfoActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<ImageView>(ViewId.classement_flag).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(ViewId.classement_recyclerview).visibility == View.VISIBLE) {
                    if (AppState.soundEnabled) {
                        AppState.buttonClickSound.start()
                    }
                    // The flag and info buttons are swapped for the rank field and its image. The
                    // scroll buttons only act once the list is visible.
                    findViewById<ImageView>(ViewId.classement_flag).visibility = View.GONE
                    findViewById<ImageView>(ViewId.classement_info).visibility = View.GONE
                    findViewById<ImageView>(ViewId.classement_champ).visibility = View.VISIBLE
                    findViewById<EditText>(ViewId.classement_number).visibility = View.VISIBLE
                }
            }
        })

        findViewById<EditText>(ViewId.classement_number).addTextChangedListener(ClassementActivity.ScrollTextWatcher(recyclerView))
    }

    // fetch the online ranking
    private fun fetchRanking()
    {
        val context = applicationContext
        if (isNetworkAvailable(context)) {
            val deviceIDFetch = AppState.database.getUniqueId()
            // The ranking is requested with the device's unique id from the local database.
            val call = AppState.service.classementGeneral(deviceIDFetch)
            call.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>?) {
                    val content = response?.body()
                    if (content != null) {
                        val data = content.split("@")
                        // Responses with 30 entries or fewer are ignored, and the placeholder
                        // stays. The list is still made visible below.
                        if (data.size > 30) {
                            // The list is cleared and refilled in place rather than replaced, so
                            // the adapter's reference stays valid.
                            ClassementNavigation.classementTab.clear()
                            ClassementNavigation.classementTab.addAll(data)

                            updateUserPosition()
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // Both callbacks end the loading state the same way, whether the request
                    // succeeded, was rejected or failed.
                    findViewById<ProgressBar>(ViewId.classement_progress_bar).visibility = ProgressBar.INVISIBLE
                    findViewById<RecyclerView>(ViewId.classement_recyclerview).visibility = RecyclerView.VISIBLE
                }
                override fun onFailure(call: Call<String>, t: Throwable) {
                    findViewById<ProgressBar>(ViewId.classement_progress_bar).visibility = ProgressBar.INVISIBLE
                    findViewById<RecyclerView>(ViewId.classement_recyclerview).visibility = RecyclerView.VISIBLE
                }
            })
        }
        else{
            // The offline branch waits 500 ms on the UI thread before the toast. It only hides the
            // progress bar and does not change the list's visibility, which the scroll buttons
            // test.
            launch(UI) {
                delay(500)
                // Toast when offline
                Toast.makeText(this@ClassementActivity, getString(R.string.shop_pas_de_connexion_dispo), Toast.LENGTH_LONG).show()
                findViewById<ProgressBar>(ViewId.classement_progress_bar).visibility = ProgressBar.INVISIBLE
            }
        }
    }

    // Le dernier élément du classement contient la position du joueur
    private fun updateUserPosition(){
        // Any list shorter than 30 entries, including the placeholder, is treated as having no
        // player rank.
        if(ClassementNavigation.classementTab.size < 30){
            ClassementNavigation.page = -1
        }
        else{
            // The last entry is parsed as the player's 1-based rank. For example, "5" gives page
            // 5, the button is shown, and page becomes 4.
            ClassementNavigation.page = ClassementNavigation.classementTab[ClassementNavigation.classementTab.size-1].toInt()
        }
        // A rank of 0 or below hides the scroll-to-me button.
        if(ClassementNavigation.page<=0){
            findViewById<ImageView>(ViewId.classement_scroll_moi).visibility = View.GONE
        }
        else{
            findViewById<ImageView>(ViewId.classement_scroll_moi).visibility = View.VISIBLE
        }
        // This converts the rank to the 0-based adapter position used for highlighting and
        // scrolling. The no-rank case ends at -2, which matches no row.
        ClassementNavigation.page = ClassementNavigation.page - 1
    }

    // Quand on quitte l'activité, effacer le tableau du classement
    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared list means a later instance starts from the placeholder set in
        // onCreate.
        ClassementNavigation.classementTab.clear()
    }

    class RankAdapter(
            private val liste : List<String>, private val context : Context) : RecyclerView.Adapter<RankAdapter.RankViewHolder>() {

        class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * position is the 0-based adapter index, so the displayed rank is position + 1.
             */
            fun bindRow(donnee : String, position: Int,context: Context){
                // init les textes à afficher dans les cellules
                var position_in_ranking = formatNumber(position + 1)
                var score = "-"
                var name = "-"
                var userID = ""

                val data = donnee.split("#")
                // Only entries with exactly three '#' parts are parsed. Others show "-" for score
                // and name and keep an empty user id. For example, "12#x#id7" shows
                // formatNumber(1200), the name x and the user id id7.
                if (data.size == 3) {
                    score = formatNumber(data[0].toInt() * 100)
                    name = data[1]
                    // An empty name shows the localized anonymous-player text instead.
                    if(name==""){
                        name = context.getString(R.string.classement_joueur_anonyme)
                    }
                    userID = data[2]
                }
                itemView.findViewById<TextView>(ViewId.classement_ligne_position).text = position_in_ranking
                itemView.findViewById<TextView>(ViewId.classement_ligne_nom).text = name
                itemView.findViewById<TextView>(ViewId.classement_ligne_score).text = score
                // The listener is replaced on every bind, so a recycled view opens the user id of
                // its current row.
                itemView.findViewById<ConstraintLayout>(ViewId.classement_ligne_box).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ClassementNavigation.startClassementLevel(userID, context)
                    }
                })

                // Affiche la relief vert si c'est le joueur
                if(position == ClassementNavigation.page){
                    itemView.findViewById<ConstraintLayout>(ViewId.classement_ligne_box).setBackgroundResource(R.drawable.classement_cadre_vert)
                }
                else{
                    itemView.findViewById<ConstraintLayout>(ViewId.classement_ligne_box).setBackgroundResource(R.drawable.classement_cadre)
                }
            }
        }

        override fun getItemCount(): Int {
            // The trailing player-rank entry is left out, so the size - 1 rows cover indices 0 to
            // size - 2.
            return liste.size - 1
        }

        override fun onBindViewHolder(holder: ClassementActivity.RankAdapter.RankViewHolder, position: Int) {
            holder.bindRow(liste[position], position, context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassementActivity.RankAdapter.RankViewHolder {
            val viewItem = LayoutInflater.from(parent.context)
                    .inflate(R.layout.classement_ligne, parent, false)
            return ClassementActivity.RankAdapter.RankViewHolder(viewItem)
        }
    }

    // Fait défiler la liste jusqu'au rang saisi, borné aux limites du classement
    class ScrollTextWatcher(private val recycler : RecyclerView) : TextWatcher {
        /**
         * An empty field means rank 1. Text that is not an Int, such as an overlong number,
         * becomes Int.MAX_VALUE and so clamps to the last row.
         */
        override fun afterTextChanged(s: Editable?) {
            var pos : Int
            val contenu = s.toString()
            if(contenu == ""){
                pos = 1
            }
            else{
                // A rank too long for an Int is past the last row.
                pos = contenu.toIntOrNull() ?: Int.MAX_VALUE
            }
            // Ranks below 1 clamp to 1. Ranks past the last row, size - 2, become size - 1, which
            // scrolls to index size - 2. For example, with 102 entries, typing 500 scrolls to
            // index 100, the last row.
            if(pos < 1){
                pos = 1
            }
            else if(pos > ClassementNavigation.classementTab.size - 2){
                pos = ClassementNavigation.classementTab.size - 1
            }
            recycler.scrollToPosition(pos - 1)
        }

        /**
         * These callbacks are required by TextWatcher. Only afterTextChanged acts.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int,
                                       count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int,
                                   before: Int, count: Int) {}
    }
}
