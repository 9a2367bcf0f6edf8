// Stand-in for the WordPress editor library (org.wordpress.android.editor): the image settings
// dialog (shown under the tag "image-settings").
package org.wordpress.android.editor;

import android.app.DialogFragment;

public class ImageSettingsDialogFragment extends DialogFragment {

    /** Closes the dialog without applying changes. */
    public void dismissFragment() {
        dismissAllowingStateLoss();
    }
}
