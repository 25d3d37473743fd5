/*
 * Retrofit callback for the ranking request: a reply of two integers separated by '£' sets
 * AppState.message to "first / second", each formatted, and records AppState.rankingTime. Other
 * replies and failures are ignored.
 */
package com.brilelio.gemslines

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RankingCallback : Callback<String> {
    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        val r = response?.body()
        if (r != null) {
            val data = r.split("£")
            if (data.size == 2) {
                AppState.message = formatNumber(Integer.parseInt(data[0])) + " / " + formatNumber(Integer.parseInt(data[1]))
                AppState.rankingTime = currentTimeSeconds()
            }
        }
    }

    override fun onFailure(call: Call<String>?, t: Throwable?) {
    }
}
