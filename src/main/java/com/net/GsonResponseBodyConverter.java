package com.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Conversion of JSON string.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final TypeAdapter<T> mBasicAdapter;
  private boolean mIsBasic;//返回的是基本类型
  private boolean mIsNesting;//返回的是否是嵌套类型
  GsonResponseBodyConverter(TypeAdapter<T> adapter,boolean isBasic,boolean isNesting) {
    this.mBasicAdapter = adapter;
    this.mIsBasic = isBasic;
    this.mIsNesting = isNesting;
  }
  @Override public T convert(ResponseBody value) throws IOException {
    Reader reader = value.charStream();
    try {
      JsonElement element = new JsonParser().parse(reader);
      LogUtils.d("json::"+element.toString());
      // With neither flag set, the whole body is the model, and info and status are not copied
      // onto it.
      if(!mIsNesting&&!mIsBasic){//返回的整个的json结构就是一个model实体
        return mBasicAdapter.fromJson(element.toString());
      }

      // A top-level value that is not an object, such as an array, throws here, and the catch
      // rethrows it as an IOException.
      JsonObject object = element.getAsJsonObject();
      String rootNodeDataJson = object.toString();
      T t;
      if (rootNodeDataJson==null||rootNodeDataJson.length() == 0|| rootNodeDataJson.equalsIgnoreCase("null")){
        t = mBasicAdapter.fromJson("{}");
      }else {
        // data为对象时只解析data，否则解析整个json
        JsonElement je = object.get("data");
        if (je==null){
          t = mBasicAdapter.fromJson(object.toString());
        }else if (je.isJsonNull()) {
          t = mBasicAdapter.fromJson(object.toString());
        }else if (je.isJsonObject()){
          t = mBasicAdapter.fromJson(je.getAsJsonObject().toString());
        }else {
          t = mBasicAdapter.fromJson(object.toString());
        }
      }
      // From here T must be a BaseBean and the body must contain info and status; otherwise the
      // exception path throws an IOException.
      BaseBean baseBean=(BaseBean)t;
      baseBean.setInfo(object.get("info").getAsString());
      baseBean.setStatus(object.get("status").getAsInt());
      return (T) baseBean;
    }catch (Exception e){
      int BUFFER_SIZE = 1024;
      char[] buffer = new char[BUFFER_SIZE];
      int count = -1;
      while((count = value.charStream().read(buffer)) != -1 ){
        String readStr = new String(buffer, 0, count);
      }
      throw new IOException(e);
    }finally {
      // Runs on success and failure alike, so the body and reader are always released.
      value.close();
      if (reader!=null){
        reader.close();
      }
    }
  }
}
