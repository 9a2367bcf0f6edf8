package com.zalrerio.cynodex;

import android.app.Activity;
import android.content.Intent;

/** Openers of the activities in user_center, me, message, user_chat, community, brandtojoin, shopforlease, serviceProvider, video (see Openers). */
final class OpenersUser {

    static Intent intentFor(String simpleName, Activity host) throws Exception {
        switch (simpleName) {
            default:
                return null;
        }
    }
}
