/*
 * Shows the auditing layout, and tapping either the save text or the back image only calls
 * finish(), so nothing entered on this screen is kept.
 */
package com.zalrerio.cynodex.serviceProvider

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.zalrerio.cynodex.R

class AuditingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auditing)

        findViewById<TextView>(R.id.auditing_save).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.auditing_back).setOnClickListener { finish() }
    }
}
