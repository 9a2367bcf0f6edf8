// Stand-in for AutoLayout (com.zhy.autolayout): the base activity of screens laid out with
// AutoUtils.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompatActivity. The layouts here give their sizes in dp, which AutoLayout leaves as they
 * are, so no view is swapped for an auto-scaling one.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
