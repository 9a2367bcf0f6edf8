package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

/** Openers of the activities in activity, fragment, mall, login, home, home_page (see Openers). */
final class OpenersHome {

    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            default:
                return null;
        }
    }
}
