/*
 * Fragment base: onCreateView inflates the subclass's layout id, and the framework's onViewCreated
 * passes the view on to the one-argument subclass hook. One Toast per fragment is reused, with
 * only its text replaced on later calls. It also treats a positive cached user id as logged in,
 * and opens H5HomeActivity with the url extra.
 */
package com.zalrerio.cynodex.base

import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.zalrerio.cynodex.activity.H5HomeActivity
import com.zalrerio.cynodex.login.UserCache

/**
 * 描述：Fragment基类
 */
abstract class BaseFragment : Fragment(){

    abstract fun getContentViewLayoutId(): Int
    protected abstract fun onViewCreated(view: View)
    private var injected = false
    private var mToast: Toast? = null

    //自定义Toast
    protected fun showToast(@StringRes res: Int){
        if(mToast == null){
            mToast = Toast.makeText(context, res, Toast.LENGTH_SHORT)
        } else{
            mToast!!.setText(res)
        }
        mToast!!.show()
    }


    protected fun showToast(text: String) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        } else {
            mToast!!.setText(text)
        }
        mToast!!.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        injected = true
        // With a null parent, the layout params on the XML root are not resolved against the
        // container, and the view is not attached here.
        return inflater.inflate(getContentViewLayoutId() , null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }
    /**
     * A user id of zero or below counts as not logged in.
     */
    fun isLogin(): Boolean = UserCache.getInstance(activity).userId > 0

    fun startH5Activity(url:String){
        startActivity(Intent(activity, H5HomeActivity::class.java).putExtra("url",url))
    }
}
