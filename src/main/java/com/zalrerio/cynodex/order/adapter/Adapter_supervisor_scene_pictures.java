package com.zalrerio.cynodex.order.adapter;

import android.content.Context;

import com.zalrerio.cynodex.adapter.Adapter_thumbnail;

import java.util.List;

/** 监理日记的现场图片: the thumbnail grid of a supervisor diary's photos (Adapter_thumbnail). */
public class Adapter_supervisor_scene_pictures extends Adapter_thumbnail {
    public Adapter_supervisor_scene_pictures(Context context, List<String> photos) {
        super(context, photos);
    }
}
