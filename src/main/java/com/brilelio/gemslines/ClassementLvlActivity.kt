/*
 * Fetches a player's level ranking as one string through AppState.service, splits it on "@" into
 * the shared list ClassementLvlNavigation.classementLvlTab, and shows each entry as a row split on
 * "#". onCreate first seeds that list with a single three-field error entry, then starts the
 * request, then builds LvlRankingAdapter on that same list object. Because the adapter holds that
 * object, the callback's clear and addAll followed by notifyDataSetChanged replace what is
 * displayed. The progress bar is hidden when the request answers or fails, or when no network is
 * found. onDestroy cancels the request and empties the list.
 */
package com.brilelio.gemslines

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_classement_lvl.*
import kotlinx.android.synthetic.main.classement_ligne.view.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the level ranking of the player whose id arrives in the "id" intent extra.
 */
class ClassementLvlActivity : AppCompatActivity()
{
    lateinit var lvlAdapter: LvlRankingAdapter
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private var rankingCall: Call<String>? = null

    private fun loadRanking(playerId: String)
    {
        when
        {
            isNetworkAvailable(applicationContext) ->
            {
                val callClassement = AppState.service.classementLvl(playerId)
                rankingCall = callClassement
                callClassement.enqueue(object : Callback<String>
                {
                    override fun onResponse(call: Call<String>?, response: Response<String>?) {
                        val classement = response?.body()
                        // A null body, as Retrofit gives for an error status, leaves the seeded
                        // error row in place; both outcomes then swap the progress bar for the
                        // list.
                        if (classement != null)
                        {
                            val newData = classement.split("@")
                            ClassementLvlNavigation.classementLvlTab.clear()
                            ClassementLvlNavigation.classementLvlTab.addAll(newData)
                            lvlAdapter.notifyDataSetChanged()
                        }

                        classement_lvl_progress_bar.visibility = View.INVISIBLE
                        classement_lvl_recyclerview.visibility = View.VISIBLE
                    }

                    override fun onFailure(call: Call<String>?, t: Throwable?) {
                        classement_lvl_progress_bar.visibility = View.INVISIBLE
                        classement_lvl_recyclerview.visibility = View.VISIBLE
                    }
                })
            }
            else -> launch(UI) {
                // Waits half a second on the main thread before the offline toast. Unlike the
                // callbacks, this branch never changes the list's visibility, so the scroll
                // buttons work only if the layout already shows the list.
                delay(500)
                Toast.makeText(this@ClassementLvlActivity, getString(R.string.shop_pas_de_connexion_dispo), Toast.LENGTH_LONG).show()
                classement_lvl_progress_bar.visibility = View.INVISIBLE
            }
        }
    }

    override fun onBackPressed() {
        if (AppState.soundEnabled)
            AppState.buttonClickSound.start()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_classement_lvl)

        // The intent must carry a String extra "id"; without it the !! operators throw.
        val playerId: String = intent.extras!!.getString("id")!!

        // Three fields mark an error row in bindData. The list is replaced here, before the
        // adapter is built, because the adapter keeps this exact object; assigning it afterwards
        // would leave the adapter on a stale list.
        ClassementLvlNavigation.classementLvlTab = arrayListOf("0#0#" + getString(R.string.classement_erreur))
        loadRanking(playerId) //receive data

        lvlAdapter = LvlRankingAdapter(ClassementLvlNavigation.classementLvlTab, applicationContext)
        classement_lvl_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        classement_lvl_recyclerview.adapter = lvlAdapter

        classement_lvl_scroll_bas.setOnClickListener {
            // Scrolling is ignored until the list is shown.
            if (classement_lvl_recyclerview.visibility == View.VISIBLE)
            {
                if (AppState.soundEnabled)
                    AppState.buttonClickSound.start()
                // Index size - 1 is the last row; with only the error seed that is 0.
                classement_lvl_recyclerview.scrollToPosition(ClassementLvlNavigation.classementLvlTab.size - 1)
            }
        }

        classement_lvl_scroll_haut.setOnClickListener {
            if (classement_lvl_recyclerview.visibility == View.VISIBLE)
            {
                if (AppState.soundEnabled)
                    AppState.buttonClickSound.start()
                classement_lvl_recyclerview.scrollToPosition(0)
            }
        }

        classement_lvl_back.setOnClickListener {
            if (AppState.soundEnabled)
                AppState.buttonClickSound.start()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending answer no longer reaches the shared list, which is emptied when this screen
        // closes.
        rankingCall?.cancel()
        ClassementLvlNavigation.classementLvlTab.clear()
    }

    /**
     * Binds each string of the list it is given, read by reference, and uses context to resolve
     * string resources.
     */
    class LvlRankingAdapter(private val items: List<String>, private val context: Context) : RecyclerView.Adapter<LvlRankingAdapter.RankingViewHolder>()
    {
        override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RankingViewHolder
        {
            return RankingViewHolder(LayoutInflater.from(container.context).inflate(R.layout.classement_ligne, container, false))
        }

        override fun getItemCount(): Int { return items.size }

        override fun onBindViewHolder(holder: RankingViewHolder, position: Int) { holder.bindData(items[position], context) }

        class RankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            fun bindData(donnee: String, context: Context)
            {
                val lvlInfo = donnee.split("#")

                // Two fields are a level row and three an error row; any other count leaves the
                // recycled row's texts unchanged.
                if (lvlInfo.size == 2) //valid data
                {
                    // For "12#5" the score is formatNumber(1200) and the level is 5, whose goal
                    // comes from LevelConfig(5).
                    val score = formatNumber(lvlInfo[0].toInt() * 100)
                    val level = lvlInfo[1].toInt()
                    val goal = LevelConfig(lvlInfo[1].toInt()).goal
                    //On parcourt toutes les info :
                    itemView.classement_ligne_position.text = context.getString(R.string.lvl_titre, level)
                    // A goal of 9999 is shown as "-".
                    itemView.classement_ligne_nom.text = if (goal == 9999) "-" else "(" + formatNumber(goal) + ")"
                    itemView.classement_ligne_score.text = score
                }
                else if (lvlInfo.size == 3)
                {
                    //Information d'erreur retournée
                    itemView.classement_ligne_position.text = lvlInfo[2]
                    itemView.classement_ligne_nom.text = ""
                    itemView.classement_ligne_score.text = "0"
                }
            }
        }
    }
}
