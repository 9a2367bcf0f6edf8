/*
 * Exercises the service provider's case, application and profile screens against StandInServer.
 * Each test opens an activity with the extras its caller would send and fills or taps views. It
 * then waits with AppScreens.waitFor for the asynchronous answer and checks the shown text,
 * visibility, toasts, started activities or the form of the request the server recorded. Some
 * tests put a user id or token into UserCache before opening the screen. Picture picking is done
 * by handing an image picker result straight to onActivityResult, and the test then expects the
 * uploaded picture's URL, not the local path, in the sent form.
 */
package com.zalrerio.cynodex.serviceProvider;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalrerio.cynodex.bean.PerfectBean;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.ImagePickerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The service provider's case screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderScreensTest {

    @Before
    public void start() throws Exception {
        // Runs before every test, so each screen has the server to talk to from its first request.
        StandInServer.ensureStarted();
    }

    private static JsonObject lastRequest(String path) throws Exception {
        JsonObject last = null;
        // Matches the path exactly and scans every request recorded since the server started, not
        // only this test's. The last match wins, and null comes back when there is none.
        for (JsonElement r : StandInServer.requests()) {
            if (r.getAsJsonObject().get("path").getAsString().equals(path)) last = r.getAsJsonObject();
        }
        return last;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A case opened from the list is fetched by its id and shown with its area and price units. */
    @Test
    public void caseDetailShowsTheCaseOfTheId() throws Exception {
        // The id travels as a string extra, and the case_view form is expected to carry the same
        // string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class).putExtra("id", "1001");
        CaseDetailActivity activity = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
        // The fetch is answered off the main thread, so the test waits until the name is filled
        // before checking any field.
        waitFor(() -> text(activity, R.id.tv_name).length() > 0);

        assertEquals("一点甜文三路店", text(activity, R.id.tv_name));
        // Area and price are expected with their units appended, m² for the area and 元 for the
        // price.
        assertEquals("60m²", text(activity, R.id.tv_area));
        assertEquals("8元", text(activity, R.id.tv_price));
        assertEquals("1001", lastRequest("/Xdb/Newcompany/case_view").getAsJsonObject("form").get("id").getAsString());
    }

    /** The case list has one page per industry the provider has cases in, and no empty notice. */
    @Test
    public void caseListHasAPagePerIndustry() throws Exception {
        CaseListActivity activity = Robolectric.buildActivity(CaseListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager gets its adapter only once the industry list has arrived, so a null adapter
        // means the data is not loaded yet.
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(1, pager.getAdapter().getCount());
        // One industry page exists, so the empty notice must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.list_entity_case).getVisibility());
    }

    /**
     * A case is refused, one reason at a time, until it has a sub-industry, a title and a picture;
     * then the picked picture is uploaded and the case is sent with it, and the screen closes.
     */
    @Test
    public void addCaseNeedsSubIndustryTitleAndPictureThenSendsTheCase() throws Exception {
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        // Id and token go into UserCache before the screen opens, since the sent case is expected
        // to go out as this user.
        user.setUserId(9);
        user.setToken("t9");
        PerfectBean.DataBean.IndustryListsBean industry = new PerfectBean.DataBean.IndustryListsBean("1", "餐饮", 0,
                new ArrayList<>(Arrays.asList(new PerfectBean.DataBean.IndustryListsBean.ChildIndustryBean("11", "奶茶店"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCaseActivity.class)
                .putExtra("form_type", "1").putExtra("industryLists", new ArrayList<>(Arrays.asList(industry)));
        AddCaseActivity activity = Robolectric.buildActivity(AddCaseActivity.class, intent).setup().get();
        View submit = activity.findViewById(R.id.btn_ok_industry);

        // With nothing filled, the sub-industry check comes first. Each later submit is expected
        // to pass one more check and stop at the next.
        submit.performClick();
        assertEquals("请选择子行业", ShadowToast.getTextOfLatestToast());

        RecyclerView children = activity.findViewById(R.id.recycleView_industry);
        // Robolectric runs no layout pass by itself, and a RecyclerView creates its child views
        // only during layout. Measuring and laying it out at exactly 480 by 800 lets getChildAt(0)
        // return the first child industry.
        children.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        children.layout(0, 0, 480, 800);
        children.getChildAt(0).performClick();
        assertEquals("奶茶店", text(activity, R.id.tv_industry));
        submit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_name)).setText("新店");
        submit.performClick();
        assertEquals("请上传案例图片", ShadowToast.getTextOfLatestToast());
        // A null result means none of the three refused submits posted addCase.
        assertTrue(lastRequest("/Xdb/Newcompany/addCase") == null);

        RecyclerView pictures = activity.findViewById(R.id.recycleView);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 480, 800);
        // With the storage and camera permissions granted, the add cell opens the album directly,
        // as the started class name confirms next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        pictures.getChildAt(0).performClick(); // the add cell opens the album
        assertEquals("com.lzy.imagepicker.ui.ImageGridActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picked file has to exist on disk, and three bytes are written so it is not empty.
        File picture = File.createTempFile("case", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ImageItem picked = new ImageItem();
        picked.path = picture.getPath();
        // The picker's activity is never run: its result goes straight to the screen with the
        // album request code from ImagePickerUtils and the picked item under "extra_result_items".
        activity.onActivityResult(ImagePickerUtils.Companion.getOPEN_PHOTO_ALBUM(), 0,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(picked))));
        // The picture list reaching two items marks that the picked picture has been taken in.
        // Submitting before that would meet the picture check again.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        submit.performClick();
        waitFor(activity::isFinishing);

        JsonObject sent = lastRequest("/Xdb/Newcompany/addCase").getAsJsonObject("form");
        assertEquals("11", sent.get("child_industry_id").getAsString());
        assertEquals("新店", sent.get("case_title").getAsString());
        // case_logo must be the URL the upload answered with, not the temp file's path.
        assertEquals("https://api.shopapp.example/Uploads/upload/picture.jpg", sent.get("case_logo").getAsString());
    }

    /** A person's application is sent with the identity picture just uploaded, then the profile form opens. */
    @Test
    public void applicationIsSentThenTheProfileOpens() throws Exception {
        // Only the token is set here, and the company id read at the end is expected to be stored
        // by the time the screen closes.
        UserCache.getInstance(RuntimeEnvironment.getApplication()).setToken("t9");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.et_id)).setText("11010519491231002X");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        activity.findViewById(R.id.btn_next).performClick();
        // Name, id number and phone are filled, so the missing front identity picture is the
        // reason given.
        assertEquals("请先上传身份证正面照", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        activity.findViewById(R.id.front_add).performClick();
        // This temp file is left empty, and the test expects the upload and the application to go
        // through anyway.
        File picture = File.createTempFile("card", ".jpg");
        ImageItem picked = new ImageItem();
        picked.path = picture.getPath();
        activity.onActivityResult(ImagePickerUtils.Companion.getOPEN_PHOTO_ALBUM(), 0,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(picked))));
        // The front picture view turns visible once the picked picture is taken in, and only then
        // is next pressed again.
        waitFor(() -> activity.findViewById(R.id.iv_front).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(activity::isFinishing);

        JsonObject sent = lastRequest("/Xdb/Newcompany/do_enter").getAsJsonObject("form");
        assertEquals("王小明", sent.get("company_real_name").getAsString());
        assertEquals("https://api.shopapp.example/Uploads/upload/picture.jpg", sent.get("id_card_front").getAsString());
        ArrayList<String> opened = new ArrayList<>();
        // The screen may start more than one activity, so every recorded start is drained and the
        // profile form only has to be among them.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) opened.add(next.getComponent().getClassName());
        assertTrue(opened.contains(PerfectInfoActivity.class.getName()));
        assertEquals("88", UserCache.getInstance(RuntimeEnvironment.getApplication()).getCompanyID());
    }

    /** A profile under review is shown as saved, without the save and finish buttons. */
    @Test
    public void profileUnderReviewShowsTheSavedCompany() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class)
                .putExtra("type", 2).putExtra("isRevise", "1");
        PerfectInfoActivity activity = Robolectric.buildActivity(PerfectInfoActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.edt_companyName).length() > 0);

        assertEquals("一点甜装饰", text(activity, R.id.edt_companyName));
        assertEquals("浙江省杭州市西湖区", text(activity, R.id.select_area));
        assertEquals("餐饮", text(activity, R.id.edt_industry));
        assertEquals(View.GONE, activity.findViewById(R.id.perfect_save).getVisibility());
        // Under review neither the save button nor the next button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
    }

    /** A profile sent back for revision is saved with the service area picked anew, and the audit notice opens. */
    @Test
    public void revisedProfileIsSavedForAudit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class)
                .putExtra("type", 2).putExtra("isRevise", "3");
        PerfectInfoActivity activity = Robolectric.buildActivity(PerfectInfoActivity.class, intent).setup().get();
        // Waiting for the industry text makes sure the saved profile has loaded before the area is
        // changed, so the loaded data cannot overwrite the new pick.
        waitFor(() -> text(activity, R.id.edt_industry).length() > 0);
        activity.findViewById(R.id.edt_area).performClick();
        ((CheckBox) activity.findViewById(R.id.area_qg)).setChecked(true);
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("浙江省丶江苏省", text(activity, R.id.edt_area));
        activity.findViewById(R.id.perfect_save).performClick();
        waitFor(activity::isFinishing);

        JsonObject sent = lastRequest("/Xdb/Newcompany/addDatum").getAsJsonObject("form");
        assertEquals("330000,320000", sent.get("company_services").getAsString());
        assertEquals("一点甜装饰", sent.get("company_name").getAsString());
        // Saving is expected to start AuditingActivity as the next started activity.
        assertEquals(AuditingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** An application under review is shown as it was sent, without the next button. */
    @Test
    public void applicationUnderReviewShowsTheSentApplication() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class)
                .putExtra("state", 3).putExtra("type", 1).putExtra("isRevise", "2");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.et_name).length() > 0);

        assertEquals("王小明", text(activity, R.id.et_name));
        assertEquals("13800000000", text(activity, R.id.et_phone));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
    }
}
