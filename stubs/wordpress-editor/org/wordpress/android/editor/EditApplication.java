// Stand-in for the WordPress editor library (org.wordpress.android.editor): the Application base
// class the app extends.
package org.wordpress.android.editor;

import android.app.Application;

public class EditApplication extends Application {
}
