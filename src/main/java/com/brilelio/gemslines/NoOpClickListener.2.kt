package com.brilelio.gemslines

import android.view.View

/**
 * Shared stateless listener. Setting it makes a view clickable so it swallows taps and does
 * nothing else.
 */
internal object NoOpClickListener: View.OnClickListener {
    override fun onClick(v: View?) = run{}
}
