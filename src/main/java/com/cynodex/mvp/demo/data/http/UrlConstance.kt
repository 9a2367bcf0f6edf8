/*
 * Holds the server addresses and every request path as compile-time string constants, with no
 * logic of its own. BaseUrl is the base that HttpUtils hands to Retrofit.Builder. Every other
 * value except HomePageUrl is a relative path with no leading slash, so when Retrofit uses one as
 * a relative URL it is appended to the base's path rather than replacing it. HomePageUrl is an
 * absolute address on another host and is never resolved against BaseUrl. Because const val
 * strings are copied into the code that reads them, a changed value reaches callers only after
 * they are recompiled.
 */
package com.cynodex.mvp.demo.data.http

/**
 * A Kotlin object, so the constants are read without any instance. Each value is only a path: no
 * HTTP method is attached here, and a get, post or delete prefix in a name does not set one. The
 * names homeIndex and getHomeIndexData hold the same path, so editing one leaves the other
 * unchanged. Names that differ only in case, such as confirmTheGoods and ConfirmTheGoods, are
 * separate constants with different paths.
 */
object UrlConstance {
    /**
     * Must keep its trailing slash, because Retrofit's Builder rejects a base URL whose path does
     * not end in one. Its path is just the root, so a relative path resolves to this host followed
     * by that path. For example, uploadFile becomes the host plus Upload/Index/upload_single. A
     * leading slash on a relative path would give the same result only while the base path stays
     * at the root. If a segment were added after the host, unslashed paths would keep it and
     * slashed ones would drop it.
     */
    const val BaseUrl= "https://appapis.shop.example/"
    const val HomePageUrl= "https://m.shop.example"

    //获取城市信息
    const val getProvinces_Cities = "Xdb/Demand/pc_json_data"
    //立即设计
    const val postDesign = "Xdb/Demand/user_to_design"
    //立即量房
    const val postAmount_store = "Xdb/Demand/user_to_measure"
    //获取报价列表
    const val postGetQuoteStyle = "Xdb/Demand/get_quote_list"
    //立即报价
    const val postQuote= "Xdb/Demand/budget"
    //增加问题
    const val postAdd_Que= "Xdb/Doubt/publish"
    //获取问题
    const val getQueLst= "Xdb/Doubt/index"
    //获取问题详情
    const val getQueDetails= "Xdb/Doubt/view"
    //获取问题回答列表
    const val getQueDetailsRate= "Xdb/Doubt/topic_rate_lists"
    //给问题回答点赞
    const val postQueDetailsPoints= "Xdb/Doubt/topic_rate_points"
    //给问题话题赞
    const val postQue_topic_like= "Xdb/Doubt/topic_like"
    //提交问题回答
    const val postQueDetailsRate= "Xdb/Doubt/rate_publish"
    //收藏问题回答
    const val postQueDetailsColl= "Xdb/Doubt/collection"
    //删除问题
    const val deleteQueItem= "Xdb/Doubt/delete"

    //发布品牌
    const val postBrandPublishData="Xdb/Cooper/publish"
    //获取品牌列表
    const val getBrandListData= "Xdb/Cooper/index"
    //获取热门品牌关键词搜索
    const val getBrandHotSearchData= "Xdb/Cooper/hot_keyword"
    //获取品牌搜索历史
    const val getBrandHistorySearchData= "Xdb/Cooper/history_search"
    //品牌详情
    const val postBrandDetailsData = "Xdb/Cooper/detail"
    //删除品牌历史搜索记录
    const val deleteBrandHistoryData = "Xdb/Cooper/del"
    //获取发布品牌的省份和预算
    const val getBrandProvinceData = "Xdb/Cooper/get_publish_select"
    //fabu 筛选
    const val getBrandTypeData = "Xdb/Cooper/select_condition"
    //获取发布的品牌类型
    const val getBrandPublishTypeData = "Xdb/Cooper/get_service_and_project"

    //发布品牌提交评论信息
    const val postBrandDetailsComments = "Xdb/Cooper/rate_publish"
    //给品牌评价点赞
    const val postBrandGiveLike = "Xdb/Cooper/hot_rate_points"
    //给品牌评价回复
    const val postBrandDetailsCommentReply = "Xdb/Cooper/reply_publish"
    //品牌收藏
    const val postBrand_Collection = "Xdb/Cooper/collection"
    //获取品牌立即咨询信息
    const val postBrandOnlineConsultingData = "Xdb/Cooper/msg_publish"


    //首页
    const val homeIndex =  "Xdb/Indexface/index"
    //首页数据
    const val getHomeIndexData =  "Xdb/Indexface/index"
    //商城广告广告
    const val getMallAd =  "Xdb/Ad/get_content"
    //提交立即咨询
    const val postNowConsulting =  "Xdb/Decoration/ajax_immediately_consult"

    //我的页面
    const val getMineData =  "User/User/xdb_index"
    //判断手机号是否注册过
    const val login="Providers/Public/new_login"
    //获取验证码
    const val sendSmsCode="Providers/Public/sendsmscode"
    //资源提交留单
    const val sendContact="Util/Mobile/add_mobile_contact"
    //获取公司案例列表
    const val getCompanyCaseLst="Xdb/Decoration/company_case_list"
    //获取案例详情
    const val getNewCaseDetails="Xdb/Decoration/case_detail"
    //获取公司列表
    const val getNewCompanyLst="Xdb/Decoration/company_index"
    //获取公司详情
    const val getCompanyDetails ="Xdb/Decoration/company_detail"
    //获取八大类
    const val getIndustry ="Util/Industry/get_industry_index"
    //获取行业分类
    const val getNewIndustry ="Xdb/Newcompany/get_industrys"
    //获取父子级分类
    const val getNewChildIndustryLst ="Xdb/Newcompany/get_chilren_industry"
    //获取所有的行业分类
    const val getAllAudustryData ="Util/Industry/get_noall_industry_index"
    //获取装修公司信息
    const val getRequestData ="Xdb/Newcompany/enter"
    //获取完善资料信息
    const val getPerfectData ="Xdb/Newcompany/enter2"
    //设置装修问题信息
    const val getState="Xdb/Newcompany/enter3"
    //公司留单接口
    const val request="Xdb/Newcompany/do_enter"
    //服务商选择城市时获取区域
    const val getCityAreaLst = "Base/Index/get_area_by_areaid"
    //获取装修案例六大分类
    const val getNewCaseIndustryLst ="Xdb/Decoration/get_industry"
    //获取公司案例列表
    const val getNewCaseLst ="Xdb/Decoration/case_index"
    //获取服务商的本地三字段
    const val getPcaDataLst ="Xdb/Newcompany/pca_data_three"
    //提交服务商信息
    const val postInfomation ="Xdb/Newcompany/addDatum"
    //服务商提交案例信息
    const val postPublishData ="Xdb/Shoprent/publish"
    //添加案例
    const val addCase ="Xdb/Newcompany/addCase"
    //删除案例
    const val caseDelete ="Xdb/Newcompany/delCase"
    //公司案例列表
    const val caseList ="Xdb/Newcompany/case_index"
    //获取公司详情案例
    const val CaseDetail ="Xdb/Newcompany/case_view"


    //获取筛选信息
    const val getScreening = "Xdb/Decoration/company_sel"
    //和品牌收藏相同
    const val postCompany_Collection = "Xdb/Decoration/collection"
    //和品牌收藏相同
    const val postDaily_Store_Collection = "Xdb/Newshops/collection"
    //和品牌收藏相同
    const val postCase_Collection = "Xdb/Decoration/case_collection"
    //公司案例列表点赞
    const val postGiveLike= "Xdb/Decoration/hot_rate_points"
    //案例评论添加
    const val postComment= "Xdb/Decoration/rate_publish"
    //案例评论回复
    const val postReplyToComment= "Xdb/Decoration/reply_publish"
    //课外写作发布
    const val addComm= "Xdb/Community/publish"
    //课外写作删除
    const val deleteCommItem= "Xdb/Community/delete"
    //课外写作评论
    const val postCommDetailsRate= "Xdb/Community/rate_publish"
    //课外写作评论点赞
    const val postCommDetailsPoints= "Xdb/Community/topic_rate_points"
    //课外写作收藏
    const val postCommDetailsColl= "Xdb/Community/collection"
    //课外写作话题点赞
    const val postComm_topic_like= "Xdb/Community/topic_like"
    //课外写作评论列表
    const val getCommentsData= "Xdb/Decoration/rate_list"
    //课外写作主页信息列表
    const val getCommHomeLst= "Xdb/Community/index"
    //课外写作详情话题列表
    const val getCommDetailsRate= "Xdb/Community/topic_rate_lists"
    //课外写作详情
    const val getCommDetails= "Xdb/Community/view"
    //获取装修订单列表
    const val getDecorateOrderLst = "Xdb/Workorders/index"
    //关闭我的装修订单
    const val cancleOrder = "User/Mallorder/close_trade"
    //获取发布的地址信息
    const val getPublishAddressData = "Base/Index/pca_json_data"
    //获取发布的街道信息
    const val getPublishStreetData = "Base/Index/get_town"
    //获取发布的复选框信息
    const val getPublishCheckedItemData = "Xdb/Shoprent/select_condition_list"
    //获取品店商户接口
    const val getHotMerchant = "Xdb/DotShop/index"
    //获取商家订单数据
    const val getMerchantOrderData = "User/Mallorder/index"
    //获取商家订单物流数据
    const val getLogistics= "User/Mallorder/get_express_lists"
    //发货
    const val sendGoods= "User/Mallorder/do_send_goods"
    //提醒发货
    const val remindorder= "Message/Index/add_mall_message"
    //退款问题数据
    const val refundWhyData= "User/Mallorder/get_reason_lists"
    //退款
    const val refund_moeny= "User/Mallorder/do_refund"
    //获取消息列表
    const val getMessageLst = "User/Message/index"
    //获取客服快捷消息列表
    const val getMmHelp = "Xdb/Kfhelp/quick_message_list"

    //获取视频页的用户信息
    const val getUserInfo= "User/User/index/"
    //删除订单
    const val deleteOrder= "User/Mallorder/delete"
    //获取消息数量
    const val getMessageNum= "User/Message/unread_msg_count"

    //设置当前行业
    const val setIndustry= "Util/Industry/set_cur_industry"
    //积极量房
    const val getAmount_storeLst ="Xdb/Demand/measure_list"
    //积极设计
    const val getDesignLst ="Xdb/Demand/design_list"
    //考虑全款
    const val orderLstRefund ="User/Mallorder/refund_all_money"




    //获取图片
    const val getDesignData = "Xdb/Design/ajax_cd_pics_data"
    //获取方案详情
    const val getDesignDetails = "Xdb/Design/view"
    //获取方案列表
    const val getDesignItem = "Xdb/Design/index"
    //设置消息已读
    const val postMessageStatue = "User/Message/read_message"
    //获取列表数据
    const val getLeaseLstData = "Xdb/Shoprent/index"
    //获取租赁商铺菜单数据
    const val getLeaseMenuData = "Xdb/Shoprent/condition_list"
    //获取商铺详情数据
    const val getLeaseDetailsData = "Xdb/Shoprent/detail"
    //收藏
    const val postDesignCollection = "Xdb/Design/click_fav"
    //删除租赁列表数据
    const val postLeaseDetailsDelete = "Xdb/Shoprent/doubt_delete"
    //收藏租赁商铺
    const val postLeaseDetailsCollection = "Xdb/Shoprent/collect"
     // 第二次打开上传
    const val post_APP_OPEN = "Providers/Public/login_record"
    // 分享成功
    const val post_Video_Share_Success= "Xdb/video/video_share"

    /**
     * The video group writes its controller segment as lower-case "video", unlike Xdb/Design or
     * Xdb/Shoprent. OkHttp sends a path with its case exactly as written, so the case here must
     * match what the server expects. A rename that changes case changes the request.
     */
    const val getVideoList= "Xdb/video/video_lists"

    /**
     * Shares the Xdb/Indexface controller with homeIndex and getHomeIndexData and differs only in
     * its last segment, so it resolves under BaseUrl in the same way.
     */
    const val getCommToYouLst= "Xdb/Indexface/position_more"

    /**
     * Like every path here, it has no placeholder such as {id}, so Retrofit needs no path argument
     * for it. Any identifier for the item must travel as query or body data added where the
     * request is built.
     */
    const val getVideoDetail= "Xdb/video/video_view"
    //获取视频页的用户信息
    const val videoUserInfo= "Xdb/video/user_info"
    //获取视频评论列表
    const val getVideoRateList= "Xdb/video/video_rate_lists"
    //视频评论添加
    const val comment= "Xdb/video/video_rate_publish"
    //话题点赞
    const val VideoRateLike= "Xdb/video/video_rate_points"
    //话题关注
    const val doLike= "Xdb/video/video_click_fav"
    //关注用户
    const val attantion= "Xdb/video/attention_user"
    //获取视频列表
    const val getAttantionVideo= "Xdb/video/attention_lists"
    //获取背景音乐
    const val getMusic= "Xdb/video/online_video"
    //删除视频
    const val deleteVideo= "Xdb/video/video_delete"
    //视频上传成功 接口
    const val videoPulish= "Xdb/video/video_publish"
    //视频举报
    const val report= "Xdb/video/tipsoff"
    //推迟确认收货时间
    const val delayRecivetime= "User/Mallorder/delay_recive_time"
    //发起确认收货
    const val confirmTheGoods= "User/Mallorder/receiving_goods"
    //确认收货
    const val ConfirmTheGoods= "User/Mallorder/recevied_goods"
    //获取余额
    const val getBlance= "User/User/get_balance"

    /**
     * Resolved against BaseUrl like the rest, so a call made through HttpUtils.api goes to the
     * same host and through the same OkHttpClient. That client's 30-second write timeout applies
     * to each write rather than to the whole upload, and the logging interceptor also sees the
     * request.
     */
    const val uploadFile= "Upload/Index/upload_single"
}
