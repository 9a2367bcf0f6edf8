/*
 * Reads the saved home page reply from stubs/server/data and parses it with the app's
 * GsonConverterFactory. It then checks the fields HomeIndexBean exposes: the envelope status and
 * message count, the industry section at list index 1, and the picture count of every section
 * whose model is 3.
 */
package com.zalrerio.cynodex.home.bean;

import static org.junit.Assert.assertEquals;

import com.net.GsonConverterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexBeanTest {

    /**
     * Reads a JSON file relative to the working directory and runs it through a Retrofit response
     * body converter built for the requested type, which is why the unchecked cast back to T
     * holds.
     */
    @SuppressWarnings("unchecked")
    private static <T> T convert(Class<T> type, String dataFile) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/" + dataFile)), "UTF-8");
        // The converter is requested directly, with an empty annotation array and no Retrofit
        // instance.
        Converter<ResponseBody, ?> converter = GsonConverterFactory.create().responseBodyConverter(type, new Annotation[0], null);
        return (T) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    /** The home page reply: the sections HomeFragment builds, by model, with the envelope copied on. */
    @Test
    public void homeIndexReplyFillsTheSectionsHomeFragmentReads() throws Exception {
        HomeIndexBean bean = convert(HomeIndexBean.class, "Xdb/Indexface/index.json");

        assertEquals(200, bean.getStatus());
        assertEquals("2", bean.getMsg_count());
        HomeIndexBean.DataBeanX.DetailBean industries = bean.getList().get(1).getDetail();
        assertEquals(9, bean.getList().get(1).getModel());
        assertEquals("餐饮", industries.getEntry_lists().get(0).getName());
        assertEquals("1", industries.getIndustry_lists().get(0).getId());
        assertEquals(2, industries.getSlider_lists().size());
        // Sections of model 3 are checked wherever they sit in the list, so the check does not
        // depend on their position; if there are none, the loop checks nothing.
        for (HomeIndexBean.DataBeanX section : bean.getList()) {
            if (section.getModel() == 3) {
                assertEquals(3, section.getDetail().getTop_community().getTopic_pics().size());
            }
        }
    }
}
