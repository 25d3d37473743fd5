/*
 * Plays a rewarded video ad for the shop and records the reward. onCreate picks an ad unit from
 * AppState.shopTab, starts loading it, stores the load start time and polls until the ad can be
 * shown. When the ad SDK reports a reward, onRewarded writes a game row and an ad row to the
 * database and sets rewardGranted. onRewardedVideoAdClosed then opens InfoActivity only if that
 * flag is set, and finishes either way. The pause, resume and destroy lifecycle calls are passed
 * on to the ad instance.
 */
package com.brilelio.gemslines

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import com.brilelio.gemslines.GoogleGamesHelper.unlockGemAchievements

class PubVideoActivity: AppCompatActivity(), RewardedVideoAdListener {
    /**
     * Set only in onRewarded and read in onRewardedVideoAdClosed, so closing the ad without
     * earning the reward just ends the screen.
     */
    private var rewardGranted = false
    /**
     * Time in whole seconds when loading started, which tryShowRewardedAd uses for its 30-second
     * limit.
     */
    private var lastLoadTime: Int = 0

    private lateinit var mRewardedVideoAd: RewardedVideoAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_pub_video)

        // Only shopTab values 1 and 2 have an ad unit below. Any other value closes this screen.
        if (AppState.shopTab != 1 && AppState.shopTab != 2) {
            finish()
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener is set before loadAd so that callbacks from this load, such as failure or
        // reward, reach this activity.
        mRewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedAd()
        lastLoadTime = currentTimeSeconds()
        tryShowRewardedAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRewardedVideoAd.destroy(this)
    }

    override fun onPause() {
        super.onPause()
        mRewardedVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        mRewardedVideoAd.resume(this)
    }

    private fun loadRewardedAd() {
        val adId = if (AppState.shopTab == 1) {
            "ca-app-pub-0000000000000000/0000000001"
        } else {
            "ca-app-pub-0000000000000000/0000000002"
        }
        mRewardedVideoAd.loadAd(adId, AdRequest.Builder().build())
    }

    // Shows the ad once loaded, polling every 50 ms and giving up after 30 seconds
    private fun tryShowRewardedAd() {
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        } else {
            // Whole seconds since loading started. For example, a load at 1000 checked at 1031
            // gives 31, which is over 30, so the screen closes with the no-connection message.
            val diff = currentTimeSeconds() - lastLoadTime
            if (diff > 30) {
                finish()
                Toast.makeText(this, getString(R.string.fb_pas_de_connexion_internet), Toast.LENGTH_SHORT).show()
            } else {
                // The UI dispatcher keeps each retry on the main thread. The isFinishing check
                // stops the polling once the screen is closing, for example after
                // onRewardedVideoAdFailedToLoad.
                launch(UI) {
                    delay(50)
                    if (!isFinishing) tryShowRewardedAd()
                }
            }
        }
    }

    override fun onRewardedVideoAdClosed() {
        if (rewardGranted) {
            AppState.infoRow = 5
            startActivity(Intent(this, InfoActivity::class.java))
        }

        finish()
    }

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoCompleted() {}

    override fun onRewarded(reward: RewardItem) {
        // Tab 1 records a type 2 game (lives), 203, of 2. Any other value records a type 1 game
        // (gems), 103, of 1.
        val type = if (AppState.shopTab == 1) 2 else 1
        val typeModif = if (AppState.shopTab == 1) 203 else 103

        val modif = if (AppState.shopTab == 1) 2 else 1
        // The reward is stored against the current AppState.level, together with a separate ad
        // record from insertPub.
        AppState.database.insertGame(type, typeModif, modif, AppState.level)
        AppState.database.insertPub()
        rewardGranted = true

        // Gem achievements are unlocked only for the gem reward, which is any tab other than 1.
        if (type == 1) {
            unlockGemAchievements(1, applicationContext, this@PubVideoActivity)
        }
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        finish()
        Toast.makeText(this, getString(R.string.shop_pas_de_connexion_dispo), Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        if (AppState.soundEnabled) {
            AppState.buttonClickSound.start()
        }
        super.onBackPressed()
    }
}
