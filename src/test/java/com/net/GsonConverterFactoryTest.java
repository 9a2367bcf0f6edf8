package com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cynodex.mvp.demo.data.bean.Favbean;
import com.zalrerio.cynodex.bean.CollectionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * HttpHandler's converter: a BaseBean describes the answer's data object and carries its status
 * and info; any other bean is the whole answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example/")
            .addConverterFactory(GsonConverterFactory.create()).build();

    @SuppressWarnings("unchecked")
    private <T> T convert(Type type, String json) throws Exception {
        Converter<ResponseBody, ?> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return (T) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void baseBeanIsReadFromDataWithTheEnvelopesStatusAndInfo() throws Exception {
        CollectionBean bean = convert(CollectionBean.class, "{\"status\":200,\"info\":\"收藏成功\",\"data\":{\"is_fav\":1}}");
        assertEquals(1, bean.getIs_fav());
        assertEquals(200, bean.getStatus());
        assertEquals("收藏成功", bean.getInfo());

        // data that is not an object: the bean comes from the whole answer
        CollectionBean failed = convert(CollectionBean.class, "{\"status\":401,\"info\":\"请登录\",\"data\":[]}");
        assertEquals(401, failed.getStatus());
        assertEquals("请登录", failed.getInfo());
        assertEquals(0, failed.getIs_fav());

        // an answer without status and info fails the call with the reading error
        assertThrows(java.io.IOException.class, () -> convert(CollectionBean.class, "{\"data\":{\"is_fav\":1}}"));
    }

    @Test
    public void otherBeansAreTheWholeAnswer() throws Exception {
        Favbean bean = convert(Favbean.class, "{\"status\":200,\"info\":\"ok\",\"data\":{\"is_fav\":1,\"is_like\":0}}");
        assertEquals(200, bean.getStatus());
        assertEquals(1, bean.getData().is_fav());
    }
}
