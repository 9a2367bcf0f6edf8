/*
 * Checks that the review list adapter fills each row from parsed comment_lists entries. The grade
 * becomes a 综合评价 label, and the review text, picture grid and follow-up text and pictures are set
 * or hidden according to what each entry carries. The JSON is parsed into Entity_commodity items
 * with fastjson and passed to setData, and rows are built by getView under a plain FrameLayout
 * parent.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Adapter_shop_view_evaluationTest {

    /** The comment_lists of user/mallcomments/view: one review with a follow-up, one without. */
    private static final String COMMENTS = "[{\"id\":101,\"goods_title\":\"LED 吊灯\",\"comment\":{\"create_time\":\"2024-05-03\","
            + "\"grade\":1,\"content\":\"灯光柔和\",\"pics\":[\"https://api.shopapp.example/c1.jpg\"],"
            + "\"chase_comment\":{\"chase_content\":\"用了一个月还好\",\"chase_pics\":[\"https://api.shopapp.example/c2.jpg\"]}}},"
            + "{\"id\":102,\"goods_title\":\"射灯\",\"comment\":{\"create_time\":\"2024-05-04\",\"grade\":3,\"content\":\"偏暗\",\"pics\":[]}}]";

    /** A review shows its grade, text and pictures; the follow-up part only when there is one. */
    @Test
    public void reviewsShowWithTheirFollowUps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Adapter_shop_view_evaluation adapter = new Adapter_shop_view_evaluation(activity);
        // Parsing yields two entries in order: index 0 has grade 1, one picture and a
        // chase_comment; index 1 has grade 3, an empty pics list and no chase_comment.
        adapter.setData(JSON.parseArray(COMMENTS, Entity_commodity.class));
        FrameLayout parent = new FrameLayout(activity);

        View followed = adapter.getView(0, null, parent);
        assertEquals("综合评价：好评", text(followed, R.id.tv_comprehensive_assessment));
        assertEquals("灯光柔和", text(followed, R.id.tv_evaluation_content));
        assertEquals(View.VISIBLE, followed.findViewById(R.id.mgv_evaluation_image).getVisibility());
        assertEquals("用了一个月还好", text(followed, R.id.tv_additional_evaluation_content));
        assertEquals(View.VISIBLE, followed.findViewById(R.id.mgv_additional_evaluation_image).getVisibility());

        // The first row is passed back as the recycled view. If the adapter reuses it, the empty
        // follow-up text and hidden grids below also show that values from review 101 are cleared
        // rather than left over.
        View plain = adapter.getView(1, followed, parent);
        assertEquals("综合评价：差评", text(plain, R.id.tv_comprehensive_assessment));
        // An empty pics array counts as no pictures, so the grid is hidden rather than shown
        // empty.
        assertEquals(View.GONE, plain.findViewById(R.id.mgv_evaluation_image).getVisibility());
        assertEquals("", text(plain, R.id.tv_additional_evaluation_content));
        assertEquals(View.GONE, plain.findViewById(R.id.mgv_additional_evaluation_image).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
