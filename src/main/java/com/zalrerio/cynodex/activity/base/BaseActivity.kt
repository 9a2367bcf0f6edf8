/*
 * Base activity that fixes the startup order for its subclasses: onCreate sets the layout returned
 * by getlayoutId and then calls initView, so the views exist by the time initView runs. setToolBar
 * and setStatusBar are helpers that subclasses call themselves.
 */
package com.zalrerio.cynodex.activity.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View

import com.zalrerio.cynodex.R

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getlayoutId())
        initView()
    }

    fun setToolBar(toolbar:Toolbar,title:String){
        toolbar.setTitle(title)
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        // The toolbar is made the action bar before the icon and click listener are set; tapping
        // the navigation icon finishes the activity.
        toolbar.navigationIcon=resources.getDrawable(R.drawable.nav_return)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    fun setStatusBar(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            var decor:View=window.decorView
            // The layout flags let content draw under the status bar, which is then made
            // transparent; this only runs on Lollipop and later.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor=Color.TRANSPARENT
        }
    }

    abstract fun getlayoutId():Int
    abstract fun initView()
}
