package com.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory of HttpHandler: each response goes through GsonResponseBodyConverter,
 * told whether the expected type is a basic one (String, a number, a boolean) and whether it is a
 * BaseBean nested in the server's {status, info, data} envelope.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = TypeToken.get(type).getRawType();
        boolean isBasic = raw.isPrimitive() || raw == String.class || Number.class.isAssignableFrom(raw)
                || raw == Boolean.class;
        boolean isNesting = BaseBean.class.isAssignableFrom(raw);
        return new GsonResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)), isBasic, isNesting);
    }
}
