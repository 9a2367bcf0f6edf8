// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean): one image of the device, as the
// picker hands it back.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** The image file's path. */
    public String path;
    public String mimeType;
    /** In bytes. */
    public long size;
}
