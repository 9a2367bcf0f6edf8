/*
 * Drives the order screens under Robolectric. Each test builds an activity from the intent its
 * opener would send, presses its views, and checks the result intent, the latest toast, the shown
 * text or the activity the screen starts. The helpers services, openDetailDemand and openDownload
 * build those intents, and openDownload first marks the shadowed network as connected Wi-Fi. The
 * successful download needs StandInServer running and a main looper idled by hand, so that work
 * posted from the download thread reaches the button.
 */
package com.zalrerio.cynodex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.home_page.entity.Entity_company_service;
import com.zalrerio.cynodex.order.activity.Activity_file_download;
import com.zalrerio.cynodex.order.activity.Activity_view_designs;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_detail_demand;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_supervisor_diary;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.order.entity2.Entity_supervisor_diary;
import com.zalrerio.cynodex.orderext.Adapter_designs;
import com.zalrerio.cynodex.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Builds one service per name, in argument order, with only the name set, so a list index and
     * a grid position mean the same item in the tests below.
     */
    private static ArrayList<Entity_company_service> services(String... names) {
        ArrayList<Entity_company_service> list = new ArrayList<>();
        for (String name : names) {
            Entity_company_service service = new Entity_company_service();
            service.setName(name);
            list.add(service);
        }
        return list;
    }

    private static Activity_detail_demand openDetailDemand(ArrayList<Entity_company_service> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_detail_demand.class);
        // The list goes in under the same extra key the result intent is later read under. setup()
        // runs create, start and resume, so the grid and the button exist when this returns.
        intent.putExtra("List<Entity_company_service>", list);
        return Robolectric.buildActivity(Activity_detail_demand.class, intent).setup().get();
    }

    /** A tapped service is selected and handed back under the key the opener reads. */
    @Test
    public void detailDemandReturnsTheTappedServices() {
        Activity_detail_demand activity = openDetailDemand(services("门头", "陈列", "灯光"));
        GridView grid = activity.findViewById(R.id.mgv);
        // getView(1, ...) makes a view for position 1 to pass as the clicked view. The click on
        // position 1 with id 1 picks the second service, so only index 1 should come back selected
        // and index 0 should come back untouched.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        activity.findViewById(R.id.btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Entity_company_service> back = (List<Entity_company_service>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("List<Entity_company_service>");
        assertFalse(back.get(0).isSelected());
        assertTrue(back.get(1).isSelected());
    }

    /** With nothing selected the screen stays open and says so. */
    @Test
    public void detailDemandRefusesAnEmptySelection() {
        Activity_detail_demand activity = openDetailDemand(services("门头", "陈列"));
        // No item was tapped, so the press meets an empty selection, and the screen must answer
        // with the toast and keep running.
        activity.findViewById(R.id.btn).performClick();

        assertEquals("请选择详细需求", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A supervisor diary opened from the diary list shows its dates, texts and scene photos. */
    @Test
    public void supervisorDiaryShowsTheDiary() {
        Entity_supervisor_diary diary = new Entity_supervisor_diary();
        diary.setWork_date("2019-05-06");
        diary.setCreate_time("2019-05-06 18:00");
        diary.setProgress("水电完成");
        diary.setDetail_log("检查了水管走向");
        diary.setPhotos(Arrays.asList("https://img.shopapp.example/a.jpg", "https://img.shopapp.example/b.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_supervisor_diary.class);
        intent.putExtra("Entity_supervisor_diary", diary);
        Activity_supervisor_diary activity = Robolectric.buildActivity(Activity_supervisor_diary.class, intent).setup().get();

        assertEquals("2019-05-06", ((TextView) activity.findViewById(R.id.tv_work_date)).getText().toString());
        assertEquals("水电完成", ((TextView) activity.findViewById(R.id.tv_onsite_progress)).getText().toString());
        assertEquals("检查了水管走向", ((TextView) activity.findViewById(R.id.tv_detailed_record)).getText().toString());
        // Two photo URLs were given, so the photo grid must hold exactly two cells.
        assertEquals(2, ((GridView) activity.findViewById(R.id.mgv)).getAdapter().getCount());
    }

    /** A tap on a design file of an order opens the viewer on that file. */
    @Test
    public void designFileOpensTheViewerAtThatFile() {
        ArrayList<Entity_design> files = new ArrayList<>();
        for (String name : new String[]{"平面图A", "平面图B", "平面图C"}) {
            Entity_design file = new Entity_design();
            file.setName(name);
            // files.size() is read before the add, so the three files get the URL names 0, 1 and 2
            // with the png extension.
            file.setUrl("https://img.shopapp.example/" + files.size() + ".png");
            files.add(file);
        }
        Entity_designs group = new Entity_designs();
        group.setType(1);
        group.setItem_list(files);
        // A bare Activity hosts the adapter, so whatever the adapter starts is recorded on this
        // host's shadow and can be taken with getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Adapter_designs adapter = new Adapter_designs(host);
        adapter.setData(Arrays.asList(group));
        android.view.View row = adapter.getView(0, null, null);
        assertEquals("平面图：", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        GridView grid = row.findViewById(R.id.mgv);
        // The cell view built for position 1 carries its own click listener, so clicking it is the
        // tap on the second file.
        grid.getAdapter().getView(1, null, grid).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        ActivityController<Activity_view_designs> viewer = Robolectric.buildActivity(Activity_view_designs.class, opened).setup();
        // Idling runs what the viewer posted to the main looper during setup, so the title and
        // page counter are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("平面图B", ((TextView) viewer.get().findViewById(R.id.tv_title)).getText().toString());
        // The page counter is one-based: tapping position 1 is expected to show page 2, with the
        // second file's name as title.
        assertEquals("2", ((TextView) viewer.get().findViewById(R.id.tv_current_page)).getText().toString());
    }

    private static Activity_file_download openDownload(String url, String name) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available flag and state.
        // Making this the active network lets the screen see a connected Wi-Fi link.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_file_download.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", name);
        return Robolectric.buildActivity(Activity_file_download.class, intent).setup().get();
    }

    /** On Wi-Fi, "开始下载" fetches an order file into the download folder and offers to preview it. */
    @Test
    public void fileDownloadSavesTheFileAndOffersPreview() throws Exception {
        // The download goes over the network, so the server has to be up before the button is
        // pressed.
        StandInServer.ensureStarted();
        Activity_file_download activity = openDownload("https://api.shopapp.example/upload/order/plan.png", "平面图");
        TextView button = activity.findViewById(R.id.btn);
        assertEquals("开始下载", button.getText().toString());
        button.performClick();
        // Polls for up to 20000 ms, sleeping 50 ms and idling the main looper on each pass so
        // callbacks posted from the download thread run. The loop ends once the button shows the
        // preview text; if the deadline passes, the assertion below fails instead of the test
        // hanging. contentEquals compares the CharSequence from getText directly.
        for (long end = System.currentTimeMillis() + 20000; !"预览".contentEquals(button.getText()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("预览", button.getText().toString());
        // The expected file is the display name plus the URL's png extension inside
        // FileUtil.DOWNLOAD_PATH. File.length() is 0 for a missing file, so a positive length
        // means bytes were written.
        File saved = new File(FileUtil.DOWNLOAD_PATH, "平面图.png");
        assertTrue(saved.length() > 0);
    }

    /** A file name that climbs out of the download folder is refused before anything is fetched. */
    @Test
    public void fileDownloadRefusesANameOutsideTheFolder() {
        Activity_file_download activity = openDownload("https://api.shopapp.example/upload/order/plan.png", "../../evil");
        activity.findViewById(R.id.btn).performClick();

        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
        // The failure toast and the unchanged initial button text show that the screen never
        // entered its downloading state.
        assertEquals("开始下载", ((TextView) activity.findViewById(R.id.btn)).getText().toString());
    }
}
