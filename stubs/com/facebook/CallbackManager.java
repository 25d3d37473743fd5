package com.facebook;

import android.content.Intent;

/**
 * Plain stand-in for the Facebook SDK's CallbackManager (not the real SDK). The stand-in logins
 * and shares answer their callbacks directly, so no activity result is ever waited for and
 * onActivityResult always returns false.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
