/*
 * Shows a user's cases as swipeable pages, one per industry, with a tab strip above them and a
 * popup menu to add or delete cases. Loading starts in onCreate: initData fetches the case list,
 * getCaseListSuccess fills industryList and toggles the empty view, and initView builds one
 * CaseFragment per entry and binds the pager and tab indicator. Adding a case fetches the
 * available industries, opens AddCaseActivity for a result, and reloads the whole list when that
 * screen returns data. Deleting only posts a DeleteBean over EventBus carrying the visible page
 * index. Page count, fragment order and tab titles all come from the shared industryList.
 */
package com.zalrerio.cynodex.serviceProvider

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.CaseChildAdapter
import com.zalrerio.cynodex.bean.Data5
import com.zalrerio.cynodex.bean.DeleteBean
import com.zalrerio.cynodex.bean.IndustryLists1
import com.zalrerio.cynodex.bean.PerfectBean
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.Tools

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_case_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CaseListActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initData runs, because every request reads userId and token from
     * it.
     */
    private lateinit var sp:UserCache
    /**
     * Index i is page i, tab i and the industry given to fragment i, so the list must be filled
     * before initView runs.
     */
    internal var industryList: MutableList<IndustryLists1> = mutableListOf()
    /**
     * Industries offered when adding a case; the whole list is handed to AddCaseActivity.
     */
    private var industryLists: MutableList<PerfectBean.DataBean.IndustryListsBean> = mutableListOf()
    /**
     * Rebuilt from scratch on every load so the fragments match industryList one to one.
     */
    private var fragmentLst:MutableList<CaseFragment> = mutableListOf()
    private lateinit var adapter:CaseChildAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_case_list)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        sp = UserCache.getInstance(this)
        initData()
    }
    private fun initView(){
        // Without this clear, each reload would append: two industries reloaded once would give
        // four fragments.
        fragmentLst.clear()
        // When industryList is empty the range 0..-1 has no values, so the adapter gets an empty
        // list.
        for(i in 0..industryList.size-1){
            val fragment = CaseFragment()
            val industry = industryList[i]
            fragment.setPagerPos(i)
            fragment.setIndustryId(industry.id)
            fragmentLst.add(fragment)
        }
        adapter = CaseChildAdapter(supportFragmentManager,fragmentLst)
        viewPager.adapter = adapter
        initMagicIndicator()
        iv_more.setOnClickListener {
            showMorePop()
        }
    }

    private fun showMorePop(){
        val popWindow = PopupWindow(this)
        val view = layoutInflater.inflate(R.layout.pop_case_more,null)
        popWindow.contentView = view
        popWindow.width = Tools.dp2px(this,95f)
        popWindow.height = Tools.dp2px(this,100f)
        // A background drawable is set so that the outside-touchable setting can dismiss the popup
        // on taps outside it.
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable  = true
        view.findViewById<TextView>(m.xin.com.cynodex.R.id.case_add).setOnClickListener { v: View? ->
            popWindow.dismiss()
            requestIndustry() // 新增案例
        }
        view.findViewById<TextView>(R.id.case_delete).setOnClickListener { v:View? ->
            popWindow.dismiss()
            doDelete() //删除案例
        }
        // The popup opens just below the more button.
        popWindow.showAsDropDown(iv_more)
    }

    private fun requestIndustry(){
        HttpUtils.api
                .getNewIndustry(sp.userId,sp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({industry ->
                    if(industry.status == 200){
                        // Cleared before refilling, so tapping add several times does not pile up
                        // duplicate industries.
                        industryLists.clear()
                        val newIndustryLists = industry.data.industry_lists
                        industryLists.addAll(newIndustryLists)
                        val intent = Intent(this,AddCaseActivity::class.java)
                        // The cast works at runtime because mutableListOf creates an ArrayList,
                        // which is Serializable.
                        intent.putExtra("industryLists",industryLists as Serializable)
                        intent.putExtra("form_type","1")
                        // The same request code is matched in onActivityResult to trigger the
                        // reload.
                        startActivityForResult(intent,10369)
                    }
                }, { _ ->
                    Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
                })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked: any return with a non-null intent reloads, and a return
        // without one leaves the pages as they are.
        if(data != null && requestCode == 10369){
           industryList.clear()
            // A full reload rebuilds every fragment, the adapter and the tabs, so a new industry
            // appears as a new page.
            initData()
        }
    }

    private fun doDelete(){
        // The current page index matches the position given to that page's fragment in initView,
        // so receivers of this event can tell which page it targets.
        var deleteBean = DeleteBean(true,viewPager.currentItem)
        EventBus.getDefault().post(deleteBean)
    }

    private fun initData(){
        HttpUtils.api
                .getCaseList(sp.userId,sp.token,"6")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({caseList ->
                    if(caseList.status == 200){
                        getCaseListSuccess(caseList.data)
                    }
                }, { _ ->
                    Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
                })
    }

    private fun getCaseListSuccess(data: Data5){
        industryList.clear()
        industryList.addAll(data.industry_lists)
        // An empty list shows the placeholder and hides the tabs and pager; otherwise the reverse.
        if(industryList.isEmpty()){
            list_entity_case.visibility = View.VISIBLE
            indicator.visibility = View.GONE
            viewPager.visibility = View.GONE

        }else{
            list_entity_case.visibility = View.GONE
            indicator.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
        }
        // Runs in both branches, so an empty result still replaces the adapter with an empty one.
        initView()
    }
    private fun initMagicIndicator() {
        indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Read at call time, so the tab count follows industryList after each reload.
            override fun getCount(): Int {
                return industryList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#FFED864A")
                simplePagerTitleView.text = industryList.get(index).industry_name
                // Tapping a title moves the pager; the binding below keeps the tabs in step when
                // the user swipes.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.WHITE)
                return indicator
            }
        }
        indicator.setNavigator(commonNavigator)
        // Links pager scroll events to the indicator so the highlighted tab tracks the current
        // page.
        ViewPagerHelper.bind(indicator, viewPager)
    }

}
