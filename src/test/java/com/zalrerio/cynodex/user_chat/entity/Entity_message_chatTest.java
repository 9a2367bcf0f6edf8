/*
 * Uses a freshly named xUtils DbUtils database to check how Entity_message_chat rows are saved,
 * paged per conversation key, and partly updated.
 */
package com.zalrerio.cynodex.user_chat.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Entity_message_chatTest {

    /** The chat screen's local history: pages of one conversation, newest first; a voice length update. */
    @Test
    public void chatHistoryIsStoredAndPagedPerConversation() throws Exception {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("ChatHistoryTest");   // a database no other test has opened
        DbUtils db = DbUtils.create(config);
        // Before any save, findAll here gives null and not an empty list.
        assertNull(db.findAll(Selector.from(Entity_message_chat.class).where("find_chat", "=", "7-1")));
        for (int i = 1; i <= 5; i++) {
            Entity_message_chat message = new Entity_message_chat();
            // Message 3 goes to another conversation, so 7-1 holds m1, m2, m4 and m5.
            message.find_chat = i == 3 ? "8-1" : "7-1";
            message.content = "m" + i;
            db.save(message);
        }

        // Newest first, 7-1 runs m5, m4, m2, m1; page 1 of size 2 skips two rows and yields m2
        // then m1.
        List<Entity_message_chat> page = db.findAll(Selector.from(Entity_message_chat.class)
                .where("find_chat", "=", "7-1").orderBy("id", true).limit(2).offset(1 * 2));
        assertEquals(2, page.size());
        assertEquals("m2", page.get(0).content);
        assertEquals("m1", page.get(1).content);

        Entity_message_chat stored = db.findById(Entity_message_chat.class, 4);
        stored.time_voice = 12;
        stored.content = "changed";
        // Only the time_voice column is written, so the content changed in memory stays m4 in the
        // stored row.
        db.update(stored, WhereBuilder.b("id", "=", 4), "time_voice");
        Entity_message_chat reread = db.findById(Entity_message_chat.class, 4);
        assertEquals(12, reread.time_voice);
        assertEquals("m4", reread.content);
    }
}
