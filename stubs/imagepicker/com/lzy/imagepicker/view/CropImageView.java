// Stand-in for ImagePicker's CropImageView (com.lzy.imagepicker.view): only its Style, the shape
// of the crop frame, which the picker's settings name.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
