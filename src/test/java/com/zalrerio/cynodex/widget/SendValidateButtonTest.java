/*
 * Finds the verification-code SendValidateButton in Activity_modify_phone and checks its countdown
 * on Robolectric's paused main looper. A click must switch the label to a 60-second countdown and
 * disable the button. One second later the label reads 59, and after the full 60 seconds it shows
 * the retry label and is enabled again.
 */
package com.zalrerio.cynodex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.activity.Activity_modify_phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SendValidateButtonTest {

    @Test
    public void codeButtonCountsDownSixtySecondsThenAllowsAnotherCode() {
        Activity_modify_phone activity = Robolectric.buildActivity(Activity_modify_phone.class).setup().get();
        SendValidateButton button = activity.findViewById(R.id.svb_testgetcode);
        assertEquals("获取验证码", button.getText().toString());

        button.performClick();
        assertEquals("60秒后重发", button.getText().toString());
        assertFalse(button.isEnabled());

        // idleFor moves the main looper's clock forward and runs what was posted in that span, so
        // the label should drop by one per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", button.getText().toString());

        // Together with the first second, these 59 complete the 60-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
