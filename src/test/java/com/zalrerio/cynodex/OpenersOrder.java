package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

/** Openers of the activities in order, orderext (see Openers). */
final class OpenersOrder {

    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            default:
                return null;
        }
    }
}
