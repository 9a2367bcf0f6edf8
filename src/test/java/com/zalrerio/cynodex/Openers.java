package com.zalrerio.cynodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/**
 * The intents the app's own openers start each activity with (ManifestActivitiesTest): an area's
 * table calls the activity's own static intent(...) from the host, or builds the Intent as its
 * opener does, and returns null for activities it doesn't know.
 */
final class Openers {

    static Intent intentFor(String name, Activity host) throws Exception {
        String simple = name.substring(name.lastIndexOf('.') + 1);
        Intent intent = OpenersHome.intentFor(simple, host);
        if (intent == null) intent = OpenersOrder.intentFor(name.substring("com.zalrerio.cynodex.".length()), host);
        if (intent == null) intent = OpenersMall.intentFor(simple, host);
        if (intent == null) intent = OpenersUser.intentFor(simple, host);
        return intent;
    }

    /** What an opener just started from the host. */
    static Intent started(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }
}
