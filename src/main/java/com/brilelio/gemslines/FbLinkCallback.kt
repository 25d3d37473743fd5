/*
 * Retrofit callback for string replies; neither a successful reply nor a failure changes any
 * state.
 */
package com.brilelio.gemslines

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FbLinkCallback : Callback<String> {
    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        response?.body()
    }

    override fun onFailure(call: Call<String>?, t: Throwable?) {

    }

}
