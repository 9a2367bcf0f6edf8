/*
 * Runs one named test case for each activity element of the main manifest. starts opens a plain
 * host activity and asks Openers for the intent that activity's openers would build. When Openers
 * has none, it falls back to an explicit intent without extras. It then sets the activity up and
 * drains the main looper.
 */
package com.zalrerio.cynodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/** Every activity of the manifest is created, started and shown with the extras its openers pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        // The manifest path is relative to the working directory, so the tests must run from the
        // module root.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        List<Object[]> names = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // The android:name value is used as written, both as the case's name and in
            // Class.forName below.
            names.add(new Object[]{nodes.item(i).getAttributes().getNamedItem("android:name").getNodeValue()});
        }
        return names;
    }

    private final String name;

    public ManifestActivitiesTest(String name) {
        this.name = name;
    }

    @Test
    public void starts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null intent from Openers means no opener is known, so the activity starts with an
        // empty explicit intent.
        Intent intent = Openers.intentFor(name, host);
        if (intent == null) intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        // Idling runs the work posted during setup, so an exception thrown there also fails this
        // activity's case.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
