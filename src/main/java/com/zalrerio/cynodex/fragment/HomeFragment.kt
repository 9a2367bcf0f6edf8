/*
 * A home screen that loads a list of sections from the server for an industry id and turns each
 * one into views appended, in server order, to the homepage LinearLayout. onCreateView must run
 * first so homepage exists; onViewCreated then reads the cached user data, starts the fetch and
 * asks for location. getHomePageSucess maps each section's model code to a builder, and each
 * builder inflates a layout, binds the section's data and adds it to homepage. Changing industry,
 * from an EventBus event or a category tap, clears homepage and fetches again. Every link opens
 * H5HomeActivity, and onDestroyView cancels pending requests and unregisters from EventBus.
 */
package com.zalrerio.cynodex.fragment

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import android.content.Intent

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.taobao.library.VerticalBannerView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.open.utils.Util
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.activity.H5HomeActivity
import com.zalrerio.cynodex.adapter.AllIndustryBannerAdapter
import com.zalrerio.cynodex.adapter.BanerCateAdapter
import com.zalrerio.cynodex.adapter.CommodityAdapter
import com.zalrerio.cynodex.adapter.GlideImageLoader
import com.zalrerio.cynodex.adapter.RecommentAdapter
import com.zalrerio.cynodex.adapter.StoreListAdapter
import com.zalrerio.cynodex.adapter.VerticalBannerAdapter
import com.zalrerio.cynodex.bean.HomePage
import com.zalrerio.cynodex.bean.Industry
import com.zalrerio.cynodex.bean.TypeClass
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.MyLog
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.utils.Tools
import com.zalrerio.cynodex.widget.IndustryDialog
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

import de.greenrobot.event.EventBus

import android.widget.Toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeFragment : Fragment(), OnBannerListener {

    /**
     * Holds every section view. It is emptied before each reload so old sections don't stack under
     * new ones.
     */
    private lateinit var homepage: LinearLayout
    /**
     * Set only from the cache in onViewCreated; reloads from events and category taps pass their
     * id straight to getHomeIndex and leave this unchanged.
     */
    private var industryId = 0
    /**
     * Overwritten by setBanner or addAllIndustryBaner, whichever ran last, and read by
     * OnBannerClick. Reading it before either has run throws UninitializedPropertyAccessException.
     */
    private lateinit var SliderLists: List<TypeClass.SliderListsBean>
    private lateinit var cach: UserCache
    /**
     * Collects the fetch subscriptions so onDestroyView can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater?.inflate(R.layout.fragment_home, null);
        // Must be assigned here, before onViewCreated starts the fetch whose callback adds
        // sections to it. The !! throws if the inflater was null or the id is missing from the
        // layout.
        homepage = inflate?.findViewById(R.id.homepage)!!
        return inflate
    }


    @RequiresApi(19)
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets onEventMainThread receive Industry events; it is paired with the unregister in
        // onDestroyView so each view lifetime registers exactly once.
        EventBus.getDefault().register(this);

        cach = UserCache.getInstance(activity)
        // An empty cached phone brings up the login dialog, but the page still loads below it.
        if (cach.phone.length == 0) {
            Dialog_free_login(activity).show();
        }
        industryId = cach.industryId
        // The first load uses the industry id stored in the cache.
        getHomeIndex(industryId);
        // The runtime request runs only on M and above. The unconditional getLocation below
        // still reads a location on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requstPermission();
        }
        // This runs right away, before any permission result arrives. It runs again from the
        // permission callback on M and above.
        getLocation()
    }

    private fun getLocation() {
        // The location is expected as "lat*lng", e.g. "30.1*120.2" gives lat "30.1" and lng
        // "120.2". A non-empty string with no '*' splits into one part, and split[1] then throws.
        val s = Util.getLocation(activity).toString()
        if (!TextUtils.isEmpty(s)) {
            val split = s.split("*")
            val lat = split[0]
            val lng = split[1]
            // Both parts are stored as strings in the shared user cache.
            val instance = UserCache.getInstance(activity)
            instance.setlat(lat);
            instance.setlng(lng);
        }
    }

    private fun requstPermission() {
        // The request emits a single combined result. The subscriber ignores it, so getLocation
        // runs whether the permissions were granted or denied.
        val rxPermissions = RxPermissions(activity)
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { getLocation() }
    }

    @RequiresApi(19)
    private fun getHomeIndex(i: Int) {
        // The request runs on the io scheduler and delivers on the main thread, so
        // getHomePageSucess can add views directly. Errors are logged and a short message is
        // shown to the user.
        disposables.add(HttpUtils.api.getHomeIndex(i)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getHomePageSucess(it)
                }, {
                    MyLog.e(it.toString())
                    Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show()
                }))

    }


    @RequiresApi(19)
    public fun onEventMainThread(event: Industry) {
        homepage.removeAllViews()
        getHomeIndex(event.industryId)
        view!!.findViewById<TextView>(R.id.tb_type).text = event.industryName
    }

    @RequiresApi(19)
    private fun getHomePageSucess(it: HomePage) {
        // Only status 200 builds sections; any other status leaves homepage as it is.
        if (it.status == 200) {
            for (homedata in it.data) {
                // Sections are added in the order of it.data. A divider goes before models 2 to 8
                // but not before 1 or 9, and unknown model codes add nothing. Example: models [1,
                // 3, 8] give banner, line, hot store, line, goods grid.
                when (homedata.model) {
                    1 -> setBanner(homedata)
                    2 -> {
                        addLine()
                        setVerticalBanner(homedata)
                    }
                    3 -> {
                        addLine()
                        addHotStore(homedata)
                    }
                    4 -> {
                        addLine()
                        addMallBanner(homedata)
                    }
                    5 -> {
                        addLine()
                        addImgAd(homedata)
                    }
                    6 -> {
                        addLine()
                        addStoreList(homedata)
                    }
                    7 -> {
                        addLine()
                        addRecomment(homedata)
                    }
                    8 -> {
                        addLine()
                        addCommodity(homedata);
                    }
                    9 -> {
                        addAllIndustryBaner(homedata);
                    }

                }
            }
        }
    }

    @RequiresApi(19)
    private fun addAllIndustryBaner(homedata: HomePage.DataBeanX) {
        // Builds the same toolbar, slider and category grid as setBanner, but with five columns.
        // Here a category tap reloads the whole page for that category instead of opening a link.
        val inflate_land = layoutInflater.inflate(R.layout.allindustry_banner, null);
        val data = homedata.data
        // Kept in the field so OnBannerClick can map a position back to a slide.
        SliderLists = data.slider_lists
        val images = ArrayList<String>();
        for (slide in SliderLists) {
            val photo = slide.photo
            images.add(photo);
        }
        // These listeners go on the fragment's own toolbar views, not on the inflated section, so
        // whichever banner section is built last decides what they do.
        view!!.findViewById<TextView>(R.id.tb_type).setOnClickListener {
            showIndustrDialog(data.industry_lists);
        }
        view!!.findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            search(data);
        }
        // The toolbar label falls back to a fixed text when no industry name is cached.
        val indstryName = cach.indstryName
        if (TextUtils.isEmpty(indstryName)) {
            view!!.findViewById<TextView>(R.id.tb_type).text = "全行业"
        } else {
            view!!.findViewById<TextView>(R.id.tb_type).text = indstryName
        }

        view!!.findViewById<ImageButton>(R.id.tb_ib_right).setOnClickListener {
            showShareDialog(data);
        }
        val banner = inflate_land.findViewById<Banner>(m.xin.com.cynodex.R.id.banner);
        if (banner != null) {
            // Positions index data.slider_lists, which is in the same order as the images list
            // built above.
            banner.setOnBannerListener(OnBannerListener { position -> toH5(data.slider_lists[position].url) })
            banner.setIndicatorGravity(BannerConfig.CENTER)
            //设置图片加载器
            banner.setImageLoader(GlideImageLoader());
            banner.setImages(images);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }


        val  recycyview = inflate_land.findViewById<RecyclerView>(m.xin.com.cynodex.R.id.recyclerView)
        // Five columns, so ten entries fill two rows.
        recycyview?.layoutManager = GridLayoutManager(activity, 5, OrientationHelper.VERTICAL, false)
        val adapter = AllIndustryBannerAdapter(activity);
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val cate_item = adapter.getItem(position) as TypeClass.EntryListsBean
            // The page is cleared before the reload so the new sections replace the old ones.
            homepage.removeAllViews()
            getHomeIndex(cate_item.cat_id.toInt());
        })
        recycyview?.adapter = adapter
        adapter.setNewData(data.entry_lists);
        homepage.addView(inflate_land)
    }

    /**
     * Adds the divider that getHomePageSucess places before most sections.
     */
    private fun addLine() {
        val inflate_line = layoutInflater.inflate(R.layout.home_line, null);
        homepage.addView(inflate_line)
    }

    /**
     * Reuses the store-list layout as a two-column goods grid. "more" opens goods_more, and each
     * item opens its own url.
     */
    private fun addCommodity(homedata: HomePage.DataBeanX) {
        val inflate_storeList = layoutInflater.inflate(R.layout.home_storelist, null);
        val recyclerView = inflate_storeList?.findViewById<RecyclerView>(m.xin.com.cynodex.R.id.recyclerView)
        val data = homedata.data
        val more= inflate_storeList?.findViewById<TextView>(R.id.more)
        more?.setOnClickListener {
            toH5(data.goods_more)
        }
        val title = inflate_storeList?.findViewById<TextView>(R.id.title)
        title?.text = data.title
        val adapter = CommodityAdapter(activity);
        recyclerView?.layoutManager = GridLayoutManager(activity, 2, OrientationHelper.VERTICAL, false)
        recyclerView?.adapter = adapter
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TypeClass.GoodsListsBean
            toH5(item.url)
        })
        adapter.setNewData(data.goods_lists);

        homepage.addView(inflate_storeList)
    }


    /**
     * Same layout as the store list but in a vertical list. Each item opens its post_url, and
     * "more" opens commend_more.
     */
    private fun addRecomment(homedata: HomePage.DataBeanX) {
        val inflate_storeList = layoutInflater.inflate(R.layout.home_storelist, null);
        val data = homedata.data
        val recyclerView = inflate_storeList?.findViewById<RecyclerView>(m.xin.com.cynodex.R.id.recyclerView)
        val more= inflate_storeList?.findViewById<TextView>(R.id.more)
        more?.setOnClickListener {
            toH5(data.commend_more)
        }
        val title = inflate_storeList?.findViewById<TextView>(R.id.title)
        title?.text = data.title
        val adapter = RecommentAdapter(activity);
        recyclerView?.layoutManager = LinearLayoutManager(activity);
        recyclerView?.adapter = adapter
        val commend_lists = data.commend_lists
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TypeClass.CommendListsBean
            toH5(item.post_url)

        })
        adapter.setNewData(commend_lists);

        homepage.addView(inflate_storeList)
    }


    /**
     * Vertical list of shops. Each row opens the shop's url, and "more" opens shop_more.
     */
    private fun addStoreList(homedata: HomePage.DataBeanX) {
        val inflate_storeList = layoutInflater.inflate(R.layout.home_storelist, null);
        val recyclerView = inflate_storeList?.findViewById<RecyclerView>(m.xin.com.cynodex.R.id.recyclerView)
        val data = homedata.data
        val shop_lists = data.shop_lists
        val more= inflate_storeList?.findViewById<TextView>(R.id.more)
        more?.setOnClickListener {
            toH5(data.shop_more)
        }
        val title = inflate_storeList?.findViewById<TextView>(R.id.title)
        // The title gets a highlight color only when it equals that exact literal; every other
        // title keeps the layout's color.
        if (data.title == "热门小店" && title != null) {
            title.setTextColor(Color.parseColor("#E0054D"))
        }
        title?.text = data.title

        //设置布局管理器
        val adapter = StoreListAdapter(activity);
        recyclerView?.layoutManager = LinearLayoutManager(activity);
        recyclerView?.adapter = adapter
        adapter.setNewData(shop_lists);
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TypeClass.ShopListsBean
            toH5(item.url)

        })
        homepage.addView(inflate_storeList)
    }

    /**
     * A single full-width image whose height comes from the section. Tapping it opens the banner's
     * url.
     */
    private fun addImgAd(homedata: HomePage.DataBeanX) {
        val inflate_imgad = layoutInflater.inflate(R.layout.home_imgad, null)
        setHeight(inflate_imgad, homedata)
        val data = homedata.data.banner
        val img = inflate_imgad?.findViewById<ImageView>(R.id.img)
        img?.setOnClickListener {
            toH5(data.url);
        }
        Glide.with(activity).load(data.photo).into(img)


        homepage.addView(inflate_imgad)
    }


    /**
     * Fills up to eight image slots from mall_lists plus four title images from mall_texts. For
     * example, 10 items show the first 8, while 3 items leave img4 to img8 with no image and no
     * click listener.
     */
    private fun addMallBanner(homedata: HomePage.DataBeanX) {
        val mall_texts = homedata.data.mall_texts;
        val mall_lists = homedata.data.mall_lists;
        val inflate_mallbanner = layoutInflater.inflate(R.layout.home_mallbanner, null)
        setHeight(inflate_mallbanner, homedata)
        val img_title1 = inflate_mallbanner?.findViewById<ImageView>(R.id.title1)
        val img_title2 = inflate_mallbanner?.findViewById<ImageView>(R.id.title2)
        val img_title3 = inflate_mallbanner?.findViewById<ImageView>(R.id.title3)
        val img_title4 = inflate_mallbanner?.findViewById<ImageView>(R.id.title4)
        val img1 = inflate_mallbanner?.findViewById<ImageView>(R.id.img1)
        val img2 = inflate_mallbanner?.findViewById<ImageView>(R.id.img2)
        val img3 = inflate_mallbanner?.findViewById<ImageView>(R.id.img3)
        val img4 = inflate_mallbanner?.findViewById<ImageView>(R.id.img4)
        val img5 = inflate_mallbanner?.findViewById<ImageView>(R.id.img5)
        val img6 = inflate_mallbanner?.findViewById<ImageView>(R.id.img6)
        val img7 = inflate_mallbanner?.findViewById<ImageView>(R.id.img7)
        val img8 = inflate_mallbanner?.findViewById<ImageView>(R.id.img8)
        val imgs = ArrayList<ImageView?>();
        imgs.add(img1);
        imgs.add(img2);
        imgs.add(img3);
        imgs.add(img4);
        imgs.add(img5);
        imgs.add(img6);
        imgs.add(img7);
        imgs.add(img8);
        val size = mall_lists.size
        for (i in 0 until size) {
            // items beyond the available image slots are skipped
            if (i >= imgs.size) {
                break
            }
            Glide.with(activity).load(mall_lists[i].photo).into(imgs[i]);
            // Each pass of the loop has its own i, so each image opens the url of its own item.
            imgs[i]?.setOnClickListener {
                toH5(mall_lists[i].url)

            }
        }
        Glide.with(activity).load(mall_texts.text_img1).into(img_title1)
        Glide.with(activity).load(mall_texts.text_img2).into(img_title2)
        Glide.with(activity).load(mall_texts.text_img3).into(img_title3)
        Glide.with(activity).load(mall_texts.text_img4).into(img_title4)
        homepage.addView(inflate_mallbanner)
    }

    /**
     * One card for top_shop, and tapping anywhere on it opens data.url. The three thumbnails are
     * loaded only when dot_pics has at least three entries; with fewer they stay empty.
     */
    private fun addHotStore(homedata: HomePage.DataBeanX) {
        val inflate_hotstore = layoutInflater.inflate(R.layout.home_hotstore, null)
        val data = homedata.data.top_shop
        inflate_hotstore.setOnClickListener {
            toH5(data.url)

        }
        setHeight(inflate_hotstore, homedata)
        val img = inflate_hotstore?.findViewById<ImageView>(R.id.title);
        val content = inflate_hotstore?.findViewById<TextView>(R.id.content);
        val name = inflate_hotstore?.findViewById<TextView>(R.id.name);
        val num_commens = inflate_hotstore?.findViewById<TextView>(R.id.num_commens);
        val num_browse = inflate_hotstore?.findViewById<TextView>(R.id.num_browse);
        val img1 = inflate_hotstore?.findViewById<ImageView>(R.id.img1)
        val img2 = inflate_hotstore?.findViewById<ImageView>(R.id.img2)
        val img3 = inflate_hotstore?.findViewById<ImageView>(R.id.img3)
        val dot_pics = data.dot_pics
        if (dot_pics.size > 2) {
            for (i in 0 until 3) {
                Glide.with(activity).load(dot_pics[0]).into(img1)
                Glide.with(activity).load(dot_pics[1]).into(img2)
                Glide.with(activity).load(dot_pics[2]).into(img3)
            }

        }
        // The remaining fields bind the shop's title image, post title, user name and the two
        // counters.
        Glide.with(activity).load(data.text_img).into(img)
        content?.text = data.dot_title
        name?.text = data.user_name
        num_commens?.text = data.dot_rate_count
        num_browse?.text = data.dot_hits_count
        homepage.addView(inflate_hotstore)
    }

    /**
     * Scrolling message ticker built from msg_lists, with msg_img shown beside it. start() begins
     * the scrolling once the adapter is set.
     */
    private fun setVerticalBanner(homedata: HomePage.DataBeanX) {
        val data=homedata.data;
        val msgLists = data.msg_lists
        //初始化适配器
        val verticalBannerAdapter = VerticalBannerAdapter(msgLists, activity)
        val inflate_verticalbanner = layoutInflater.inflate(R.layout.home_verticalbanner, null)
        setHeight(inflate_verticalbanner, homedata)
        val verticalBanner = inflate_verticalbanner?.findViewById<VerticalBannerView>(R.id.verticalBanner)
        val verticalImg = inflate_verticalbanner?.findViewById<ImageView>(R.id.verticalImg)
        Glide.with(activity).load(data.msg_img).into(verticalImg)
        verticalBanner?.setAdapter(verticalBannerAdapter)
        verticalBanner?.start()
        homepage.addView(inflate_verticalbanner)
    }

    @RequiresApi(19)
    private fun setBanner(homedata: HomePage.DataBeanX) {
        // Builds the page header: the toolbar wiring, the image slider and a four-column category
        // grid whose items open their own url. Height comes from setHeight.
        val inflate_land = layoutInflater.inflate(R.layout.home_banner, null);
        setHeight( inflate_land,homedata)
        val data = homedata.data
        SliderLists = data.slider_lists
        val images = ArrayList<String>();
        for (slide in SliderLists) {
            val photo = slide.photo
            images.add(photo);
        }
        view!!.findViewById<TextView>(R.id.tb_type).setOnClickListener {
            showIndustrDialog(data.industry_lists);
        }
        view!!.findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            search(data);
        }
        val indstryName = cach.indstryName
        if (TextUtils.isEmpty(indstryName)) {
            view!!.findViewById<TextView>(R.id.tb_type).text = "全行业"
        } else {
            view!!.findViewById<TextView>(R.id.tb_type).text = indstryName
        }

        view!!.findViewById<ImageButton>(R.id.tb_ib_right).setOnClickListener {
            showShareDialog(data);
        }
        val banner = inflate_land.findViewById<Banner>(m.xin.com.cynodex.R.id.banner);
        if (banner != null) {
            banner.setOnBannerListener(OnBannerListener { position -> toH5(data.slider_lists[position].url) })
            banner.setIndicatorGravity(BannerConfig.CENTER)
            //设置图片加载器
            banner.setImageLoader(GlideImageLoader());
            banner.setImages(images);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }


        val  recycyview = inflate_land.findViewById<RecyclerView>(m.xin.com.cynodex.R.id.recyclerView)
        // Four columns, so eight entries fill two rows.
        recycyview?.layoutManager = GridLayoutManager(activity, 4, OrientationHelper.VERTICAL, false)
        val adapter = BanerCateAdapter(activity);
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val cate_item = adapter.getItem(position) as TypeClass.EntryListsBean
            toH5(cate_item.url);
        })
        recycyview?.adapter = adapter
        adapter.setNewData(data.entry_lists);
        homepage.addView(inflate_land)

    }



    //显示分享界面
    @RequiresApi(19)
    private fun showShareDialog(data: TypeClass) {
        // An 80dp square popup with two actions, share and message, anchored below the right
        // toolbar button.
        val share_popupWindow = layoutInflater.inflate(R.layout.share_pop, null)
        val shareTv = share_popupWindow.findViewById<TextView>(R.id.share)
        shareTv.setOnClickListener {
            shareHome(data)
        }
        val messageTv = share_popupWindow.findViewById<TextView>(R.id.message)

        messageTv.setOnClickListener {
            toMessage(data)
        }
        val popupWindow = PopupWindow(share_popupWindow,
                Tools.dp2px(activity, 80f),
                Tools.dp2px(activity, 80f))
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // This showAsDropDown overload, which takes a gravity argument, needs API 19, which is
        // what the RequiresApi annotation on this method reflects.
        popupWindow.showAsDropDown(view!!.findViewById<ImageButton>(R.id.tb_ib_right), 80, 0, 0);
    }


    private fun toMessage(data: TypeClass) {
        val msgUrl = data.msg_url
        toH5(msgUrl);
    }

    private fun shareHome(data: TypeClass) {
        // Positions 0 and 1 both share the page through shareWebPageToWechat, passing 0 or 1 as
        // its first argument; position 2 goes to shareToQQ. Other positions do nothing.
        val dialog_share = PopupWindow_share(activity, AdapterView.OnItemClickListener { adapterView, view, position, id ->
            when (position) {
                0 -> ShareUtil.getInstance(activity).shareWebPageToWechat(0, data.share_url, data.share_title, data.share_content)
                1 -> ShareUtil.getInstance(activity).shareWebPageToWechat(1, data.share_url, data.share_title, data.share_content)
                2 -> ShareUtil.getInstance(activity).shareToQQ(activity, data.share_title, data.share_content, data.share_url)
            }
        })
        // The share sheet is anchored to the bottom of the window that holds homepage.
        dialog_share.showAtLocation(homepage, Gravity.BOTTOM, 0, 0)
    }


    private fun search(data: TypeClass) {

        val searchUrl = data.search_url
        toH5(searchUrl);
    }


    /**
     * 选择行业的窗口提示
     */

    private fun showIndustrDialog(industry_List: List<TypeClass.IndustryListsBean>) {
        IndustryDialog(activity, industry_List).show();
    }

    /**
     * The section's height is halved and then converted by Tools.dp2px. For example, a height of
     * 300 passes 150f. Width always matches the parent, and LinearLayout params are used because
     * homepage is a LinearLayout.
     */
    private fun setHeight(inflate_land: View?, homedata: HomePage.DataBeanX) {
        val height = homedata.height;
        val height1 = (height.toFloat()) / 2;
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dp2px(activity, height1))
        inflate_land?.layoutParams = layoutParams
    }


    override fun OnBannerClick(position: Int) {
        // No banner uses this: each one opens the links of its own slides.
        val url = SliderLists[position].url
        toH5(url);

    }


    private fun toH5(url: String) {

        // Every section link goes through here, and the link is passed under the extra key "url".
        startActivity(Intent(activity, H5HomeActivity::class.java).putExtra("url", url));
    }

    override fun onDestroyView() {
        // clear() cancels pending fetches so no callback adds views to a destroyed layout. The
        // composite stays usable for the next view, which dispose() would not allow. Unregistering
        // stops events from arriving once the view is gone and lets the next onViewCreated
        // register again.
        disposables.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
