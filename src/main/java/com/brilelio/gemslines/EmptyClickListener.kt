/*
 * A singleton View.OnClickListener, so one instance can be set on any number of views.
 */
package com.brilelio.gemslines

import android.view.View

// Does nothing; swallows clicks on the view it is set on.
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
