/*
 * Grows an image view from 40% to full size in four steps, 50 ms apart, on the UI thread.
 */
package com.brilelio.gemslines

import android.widget.ImageView
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * Returns at once; each call starts its own coroutine, so overlapping calls interleave their scale
 * steps.
 */
val ImagePulseAction: (ImageView) -> Unit = { imageCible ->
    launch(UI) {
        //Début de l'animation d'apparition
        delay(50)
        imageCible.scaleX = 0.4f
        imageCible.scaleY = 0.4f

        delay(50)
        imageCible.scaleX = 0.7f
        imageCible.scaleY = 0.7f

        delay(50)
        imageCible.scaleX = 0.9f
        imageCible.scaleY = 0.9f

        delay(50)
        imageCible.scaleX = 1f
        imageCible.scaleY = 1f
    }
}
