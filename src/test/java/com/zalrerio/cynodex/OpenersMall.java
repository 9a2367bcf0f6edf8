package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

/** Openers of the activities in shopping_mall (see Openers). */
final class OpenersMall {

    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            default:
                return null;
        }
    }
}
