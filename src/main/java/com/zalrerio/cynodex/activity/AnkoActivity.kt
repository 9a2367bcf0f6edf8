/*
 * An activity that only runs the base onCreate and sets no content view.
 */
package com.zalrerio.cynodex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class AnkoActivity: AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
