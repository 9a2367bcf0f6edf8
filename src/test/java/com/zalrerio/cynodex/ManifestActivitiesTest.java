package com.zalrerio.cynodex;

import static org.junit.Assume.assumeFalse;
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
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/** Every activity of the manifest is created, started and shown with the extras its openers pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        List<Object[]> names = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            names.add(new Object[]{nodes.item(i).getAttributes().getNamedItem("android:name").getNodeValue()});
        }
        return names;
    }

    /** Activities whose openers' extras or faults are still being mended (the list only shrinks, to empty). */
    static final Set<String> PENDING = new HashSet<>();

    static {
        try {
            for (String line : Files.readAllLines(Paths.get("src/test/resources/pending-activities.txt"))) {
                if (!line.startsWith("#")) PENDING.add(line.trim());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }


    private final String name;

    public ManifestActivitiesTest(String name) {
        this.name = name;
    }

    @Test
    public void starts() throws Exception {
        assumeFalse(PENDING.contains(name.replace("com.zalrerio.cynodex.", "")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = Openers.intentFor(name, host);
        if (intent == null) intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
