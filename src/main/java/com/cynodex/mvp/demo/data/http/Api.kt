/*
 * Declares the app's HTTP calls as Retrofit methods, each returning an RxJava Observable of a
 * response bean. Callers pass plain values in the declared parameter order, and Retrofit writes
 * them into a form body under the @Field keys. Because every parameter is typed Any?, the compiler
 * cannot catch an argument passed in the wrong slot, so the parameter order is the contract. Most
 * calls send a user_id and token pair, but some send no token, or neither field. No request goes
 * out until the Observable is subscribed, and each subscription sends its own request.
 */
package com.cynodex.mvp.demo.data.http

import com.cynodex.mvp.demo.data.bean.Favbean
import com.cynodex.mvp.demo.data.bean.RateList
import com.cynodex.mvp.demo.data.bean.baseBean
import com.cynodex.mvp.demo.data.bean.industry
import com.net.BaseBean
import com.zalrerio.cynodex.bean.AddCase
import com.zalrerio.cynodex.bean.CaseDetail
import com.zalrerio.cynodex.bean.CaseList
import com.zalrerio.cynodex.bean.CaseNewDetailsBean
import com.zalrerio.cynodex.bean.CollectionBean
import com.zalrerio.cynodex.bean.CompanyCommentsBean
import com.zalrerio.cynodex.bean.HomePage
import com.zalrerio.cynodex.bean.NewCaseLstBean
import com.zalrerio.cynodex.bean.NewChildIndustryLstBean
import com.zalrerio.cynodex.bean.NewCompanyCaseLstBean
import com.zalrerio.cynodex.bean.NewCompanyDetailsBean
import com.zalrerio.cynodex.bean.NewCompanyLstBean
import com.zalrerio.cynodex.bean.NewDesignLstBean
import com.zalrerio.cynodex.bean.NewScreeningBean
import com.zalrerio.cynodex.bean.PerfectBean
import com.zalrerio.cynodex.bean.ProvincesCitiesLstBean
import com.zalrerio.cynodex.bean.QuoteDateBean
import com.zalrerio.cynodex.bean.QuoteStyleLstBean
import com.zalrerio.cynodex.bean.RequestInfo
import com.zalrerio.cynodex.bean.StateBean
import com.zalrerio.cynodex.bean.UploadBean
import com.zalrerio.cynodex.bean.VideoLstBean
import com.zalrerio.cynodex.bean.requestBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandProvinceBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishTypeBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandSearchHistoryBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandSearchHotBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandTypeDataBean
import com.zalrerio.cynodex.brandtojoin.bean.InudstryListBean
import com.zalrerio.cynodex.community.bean.CommDetailsBean
import com.zalrerio.cynodex.community.bean.CommDetailsRateLstBean
import com.zalrerio.cynodex.community.bean.CommLstBean
import com.zalrerio.cynodex.community.bean.CommQueLstBean
import com.zalrerio.cynodex.community.bean.QueDetailsBean
import com.zalrerio.cynodex.community.bean.QueDetailsRateLstBean
import com.zalrerio.cynodex.home.bean.CommToYouBean
import com.zalrerio.cynodex.home.bean.DesignItemBean
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zalrerio.cynodex.home.bean.HotMerchantBean
import com.zalrerio.cynodex.home.bean.ToPromoteCreativityLstBean
import com.zalrerio.cynodex.home.bean.ToPromoteDetailsBean
import com.zalrerio.cynodex.home_page.entity.HelpMmDataBean
import com.zalrerio.cynodex.me.bean.MineBean
import com.zalrerio.cynodex.me.order.bean.BlanceBean
import com.zalrerio.cynodex.me.order.bean.DecorateLstBean
import com.zalrerio.cynodex.me.order.bean.ListBean
import com.zalrerio.cynodex.me.order.bean.OrderLstBean
import com.zalrerio.cynodex.me.order.bean.RefundWhyBean
import com.zalrerio.cynodex.message.bean.MessageLstBean
import com.zalrerio.cynodex.message.bean.MessageNumBean
import com.zalrerio.cynodex.shopforlease.bean.AddressBean
import com.zalrerio.cynodex.shopforlease.bean.AreaDataBean
import com.zalrerio.cynodex.shopforlease.bean.AreaLstBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseLstItemBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean
import com.zalrerio.cynodex.shopforlease.bean.PublishCheckedItem
import com.zalrerio.cynodex.shopforlease.bean.StreetBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The app's Retrofit interface (HttpHandler and HttpUtils create it). Each method posts its
 * arguments as form fields, named as the server's keys, to its UrlConstance path; a value goes
 * as its toString(), a null one is left out. Through HttpHandler the result bean is the
 * response's data with info and status; through HttpUtils it is the whole response.
 */
interface Api {
    /**
     * Ten fields, with token first and user_id seventh. Because all of them are Any?, a caller
     * that swaps case_area and case_price still compiles, so keep this order when adding a field.
     * The reply parses into AddCase rather than BaseBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.addCase)
    fun addCase(
            @Field("token") token: Any?,
            @Field("new_company_id") newCompanyId: Any?,
            @Field("child_industry_id") childIndustryId: Any?,
            @Field("case_title") caseTitle: Any?,
            @Field("case_addr") caseAddr: Any?,
            @Field("case_logo") caseLogo: Any?,
            @Field("user_id") userId: Any?,
            @Field("case_area") caseArea: Any?,
            @Field("case_price") casePrice: Any?,
            @Field("case_desc") caseDesc: Any?
    ): Observable<AddCase>

    /**
     * Here user_id comes before token, the reverse of addCase, so arguments copied from one call
     * into the other must be reordered.
     */
    @FormUrlEncoded
    @POST(UrlConstance.addComm)
    fun addComm(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("title") title: Any?,
            @Field("content") content: Any?,
            @Field("pics") pics: Any?,
            @Field("video_url") videoUrl: Any?,
            @Field("video_img") videoImg: Any?
    ): Observable<BaseBean>

    /**
     * Takes the order id first and the user pair after it, while deleteOrder puts id last. Both
     * have three Any? slots, so swapped arguments pass type checking.
     */
    @FormUrlEncoded
    @POST(UrlConstance.cancleOrder)
    fun cancleOrder(
            @Field("id") id: Any?,
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<BaseBean>

    /**
     * The case key is case_id here, while deleteCommItem, deleteOrder and deleteQueItem send id,
     * so check the key as well as the path when copying a call.
     */
    @FormUrlEncoded
    @POST(UrlConstance.caseDelete)
    fun caseDelete(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("case_id") caseId: Any?
    ): Observable<BaseBean>

    /**
     * Sends user_id but no token. rate_id and reply_user_id travel alongside video_id, and the
     * reply parses into the nested type baseBean.baseBean_2 rather than BaseBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.comment)
    fun comment(
            @Field("user_id") userId: Any?,
            @Field("video_id") videoId: Any?,
            @Field("rate_id") rateId: Any?,
            @Field("content") content: Any?,
            @Field("reply_user_id") replyUserId: Any?
    ): Observable<baseBean.baseBean_2>

    /**
     * Sends pay_pass alongside order_no. It posts to UrlConstance.confirmTheGoods, a separate
     * constant from the capitalised ConfirmTheGoods below, although the two method names differ
     * only in their first letter.
     */
    @FormUrlEncoded
    @POST(UrlConstance.confirmTheGoods)
    fun confirmTheGoods(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("order_no") orderNo: Any?,
            @Field("pay_pass") payPass: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by reject_id instead of order_no. Kotlin accepts this name beside confirmTheGoods
     * because identifiers are case-sensitive, and the two calls also take different numbers of
     * arguments.
     */
    @FormUrlEncoded
    @POST(UrlConstance.ConfirmTheGoods)
    fun ConfirmTheGoods(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("reject_id") rejectId: Any?
    ): Observable<BaseBean>

    /**
     * Has the same three-key shape, user_id, token and order_no, as remindorder further down; only
     * the path constant tells them apart.
     */
    @FormUrlEncoded
    @POST(UrlConstance.delayRecivetime)
    fun delayRecivetime(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("order_no") orderNo: Any?
    ): Observable<BaseBean>

    /**
     * Sends no entry id, only the user pair; getBrandHistorySearchData takes the same two fields.
     */
    @FormUrlEncoded
    @POST(UrlConstance.deleteBrandHistoryData)
    fun deleteBrandHistoryData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<BaseBean>

    /**
     * Same shape as deleteOrder and deleteQueItem: the item id goes last under the key id, and
     * only the path constant differs.
     */
    @FormUrlEncoded
    @POST(UrlConstance.deleteCommItem)
    fun deleteCommItem(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<BaseBean>

    /**
     * Compare with cancleOrder, which posts the same three keys but takes the id as its first
     * argument instead of its third.
     */
    @FormUrlEncoded
    @POST(UrlConstance.deleteOrder)
    fun deleteOrder(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<BaseBean>

    /**
     * Same three keys as deleteCommItem, sent to the question path constant instead.
     */
    @FormUrlEncoded
    @POST(UrlConstance.deleteQueItem)
    fun deleteQueItem(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<BaseBean>

    /**
     * video_id comes before user_id and no token is sent. The reply parses into Favbean, the type
     * also returned by the community and question like and collect calls.
     */
    @FormUrlEncoded
    @POST(UrlConstance.doLike)
    fun doLike(
            @Field("video_id") videoId: Any?,
            @Field("user_id") userId: Any?
    ): Observable<Favbean>

    /**
     * The method name and path constant differ: it posts to UrlConstance.VideoRateLike, so
     * searching the constants for doRateLike finds nothing.
     */
    @FormUrlEncoded
    @POST(UrlConstance.VideoRateLike)
    fun doRateLike(
            @Field("rate_id") rateId: Any?,
            @Field("user_id") userId: Any?
    ): Observable<Favbean>

    /**
     * The reply type is spelled InudstryListBean, while the path constant is getAllAudustryData;
     * both names are used as they stand.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getAllAudustryData)
    fun getAllAudustryData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<InudstryListBean>

    /**
     * Returns NewDesignLstBean, the same bean type as getDesignLst, although the two post to
     * different paths.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getAmount_storeLst)
    fun getAmount_storeLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<NewDesignLstBean>

    /**
     * Besides the user pair it sends an id, unlike most of the other user-pair reads, which send
     * only the two.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBlance)
    fun getBlance(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<BlanceBean>

    /**
     * Takes only the user pair, matching deleteBrandHistoryData, which clears through its own
     * path.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBrandHistorySearchData)
    fun getBrandHistorySearchData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<BrandSearchHistoryBean>

    /**
     * Needs no user pair: industry_id alone selects the result.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBrandHotSearchData)
    fun getBrandHotSearchData(
            @Field("industry_id") industryId: Any?
    ): Observable<BrandSearchHotBean>

    /**
     * Nine fields, with page third. A null filter drops its key from the body, while an empty
     * string still sends "key=", so the two are not interchangeable for leaving a filter unset.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBrandListData)
    fun getBrandListData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("page") page: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("keyword") keyword: Any?,
            @Field("sort") sort: Any?,
            @Field("investment_id") investmentId: Any?,
            @Field("project") project: Any?,
            @Field("service") service: Any?
    ): Observable<BrandListBean>

    /**
     * Adds industry_id to the user pair; the reply parses into BrandProvinceBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBrandProvinceData)
    fun getBrandProvinceData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?
    ): Observable<BrandProvinceBean>

    /**
     * Only industry_id is sent, as in getBrandTypeData below, though the paths and reply beans
     * differ.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBrandPublishTypeData)
    fun getBrandPublishTypeData(
            @Field("industry_id") industryId: Any?
    ): Observable<BrandPublishTypeBean>

    /**
     * Another call without a user pair; the reply parses into BrandTypeDataBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getBrandTypeData)
    fun getBrandTypeData(
            @Field("industry_id") industryId: Any?
    ): Observable<BrandTypeDataBean>

    /**
     * Posts to UrlConstance.CaseDetail, a constant that shares its name with the bean class
     * CaseDetail; each is resolved through its own qualifier.
     */
    @FormUrlEncoded
    @POST(UrlConstance.CaseDetail)
    fun getCaseDetail(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CaseDetail>

    /**
     * Filters by industry_id; the path constant is caseList, lower-case, unlike CaseDetail above.
     */
    @FormUrlEncoded
    @POST(UrlConstance.caseList)
    fun getCaseList(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?
    ): Observable<CaseList>

    /**
     * The key is areaid with no underscore, as in getPublishStreetData, whereas getLeaseLstData
     * and postPublishData send area_id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCityAreaLst)
    fun getCityAreaLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("areaid") areaid: Any?
    ): Observable<AreaLstBean>

    /**
     * Detail read keyed by id; getCommDetailsRate pages the rates that belong to the same id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCommDetails)
    fun getCommDetails(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CommDetailsBean>

    /**
     * Paged with page and sorted by order; getQueDetailsRate sends the same five keys to the
     * question path.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCommDetailsRate)
    fun getCommDetailsRate(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("order") order: Any?,
            @Field("page") page: Any?
    ): Observable<CommDetailsRateLstBean>

    /**
     * Pages by id and page; the reply parses into CompanyCommentsBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCommentsData)
    fun getCommentsData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("page") page: Any?
    ): Observable<CompanyCommentsBean>

    /**
     * keyword, order and industry_id sit between token and page. getQueLst sends order before
     * keyword, so the two lists cannot share an argument order.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCommHomeLst)
    fun getCommHomeLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("keyword") keyword: Any?,
            @Field("order") order: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("page") page: Any?
    ): Observable<CommLstBean>

    /**
     * Pages by industry_id and page after the user pair.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCommToYouLst)
    fun getCommToYouLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("page") page: Any?
    ): Observable<CommToYouBean>

    /**
     * Sends no user pair: new_company_id, the key addCase also uses, selects the company, and page
     * pages its cases.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCompanyCaseLst)
    fun getCompanyCaseLst(
            @Field("new_company_id") newCompanyId: Any?,
            @Field("page") page: Any?
    ): Observable<NewCompanyCaseLstBean>

    /**
     * Detail read for a company keyed by id; the reply parses into NewCompanyDetailsBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getCompanyDetails)
    fun getCompanyDetails(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<NewCompanyDetailsBean>

    /**
     * Besides page it sends is_provider and state, so one path serves both sides of a decorate
     * order list according to what the caller passes.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getDecorateOrderLst)
    fun getDecorateOrderLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("is_provider") isProvider: Any?,
            @Field("state") state: Any?,
            @Field("page") page: Any?
    ): Observable<DecorateLstBean>

    /**
     * The only call here that sends page_size next to page; the other paged calls send page alone.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getDesignData)
    fun getDesignData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("page") page: Any?,
            @Field("page_size") pageSize: Any?,
            @Field("cat_id") catId: Any?,
            @Field("industry_id") industryId: Any?
    ): Observable<ToPromoteCreativityLstBean>

    /**
     * Detail read keyed by id; getDesignData pages the list it comes from.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getDesignDetails)
    fun getDesignDetails(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<ToPromoteDetailsBean>

    /**
     * Takes only the user pair; the reply parses into DesignItemBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getDesignItem)
    fun getDesignItem(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<DesignItemBean>

    /**
     * Shares its reply type NewDesignLstBean with getAmount_storeLst.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getDesignLst)
    fun getDesignLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<NewDesignLstBean>

    /**
     * Sends industry_id only and returns HomePage. getHomeIndexData is a separate path that adds
     * the user pair and returns HomeIndexBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.homeIndex)
    fun getHomeIndex(
            @Field("industry_id") industryId: Any?
    ): Observable<HomePage>

    /**
     * The user-pair variant of getHomeIndex.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getHomeIndexData)
    fun getHomeIndexData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?
    ): Observable<HomeIndexBean>

    /**
     * Sends keyword and industry_id before page.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getHotMerchant)
    fun getHotMerchant(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("keyword") keyword: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("page") page: Any?
    ): Observable<HotMerchantBean>

    // Read as the property api.industry.
    @get:POST(UrlConstance.getIndustry)
    val industry: Observable<industry>

    /**
     * Detail read keyed by id; postLeaseDetailsCollection and postLeaseDetailsDelete act on the
     * same id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getLeaseDetailsData)
    fun getLeaseDetailsData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<LeaseDetailsBean>

    /**
     * Thirteen fields, the longest list call here. province_id comes last, after keyword rather
     * than beside city_id, so a caller must place it at the end. rent_range is sent as well as the
     * separate rent_start and rent_end.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getLeaseLstData)
    fun getLeaseLstData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("page") page: Any?,
            @Field("city_id") cityId: Any?,
            @Field("area_id") areaId: Any?,
            @Field("type") type: Any?,
            @Field("sort") sort: Any?,
            @Field("area_range") areaRange: Any?,
            @Field("rent_range") rentRange: Any?,
            @Field("rent_start") rentStart: Any?,
            @Field("rent_end") rentEnd: Any?,
            @Field("keyword") keyword: Any?,
            @Field("province_id") provinceId: Any?
    ): Observable<LeaseLstItemBean>

    /**
     * Takes only the user pair; the reply parses into LeaseMenuDataBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getLeaseMenuData)
    fun getLeaseMenuData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<LeaseMenuDataBean>

    /**
     * The reply type is the generic-sounding ListBean, imported from the order bean package.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getLogistics)
    fun getLogistics(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<ListBean>

    /**
     * Shares its path with getMerchantOrderDataToSell below. This form has no type parameter, so
     * no type key is sent at all.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getMerchantOrderData)
    fun getMerchantOrderData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("status") status: Any?,
            @Field("page") page: Any?
    ): Observable<OrderLstBean>

    /**
     * Same path as getMerchantOrderData but with type as the first argument; with a null type the
     * body matches the other call.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getMerchantOrderData)
    fun getMerchantOrderDataToSell(
            @Field("type") type: Any?,
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("status") status: Any?,
            @Field("page") page: Any?
    ): Observable<OrderLstBean>

    /**
     * Adds type and page to the user pair. postMessageStatue returns the same MessageLstBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getMessageLst)
    fun getMessageLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("type") type: Any?,
            @Field("page") page: Any?
    ): Observable<MessageLstBean>

    /**
     * Takes only the user pair; the reply parses into MessageNumBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getMessageNum)
    fun getMessageNum(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<MessageNumBean>

    /**
     * Takes only the user pair; the reply parses into MineBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getMineData)
    fun getMineData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<MineBean>

    /**
     * The reply type HelpMmDataBean comes from the home_page entity package, not a bean package.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getMmHelp)
    fun getMmHelp(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<HelpMmDataBean>

    /**
     * Detail read keyed by id; the reply parses into CaseNewDetailsBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getNewCaseDetails)
    fun getNewCaseDetails(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CaseNewDetailsBean>

    /**
     * Sends no user pair. child_industry_ids is a single field, so whatever the caller passes,
     * including several ids, travels as one value.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getNewCaseLst)
    fun getNewCaseLst(
            @Field("child_industry_ids") childIndustryIds: Any?,
            @Field("page") page: Any?,
            @Field("is_all") isAll: Any?,
            @Field("order") order: Any?,
            @Field("industry_id") industryId: Any?
    ): Observable<NewCaseLstBean>

    /**
     * Needs only industry_id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getNewChildIndustryLst)
    fun getNewChildIndustryLst(
            @Field("industry_id") industryId: Any?
    ): Observable<NewChildIndustryLstBean>

    /**
     * Starts with is_all rather than user_id and ends with industry_id and then is_all_services.
     * Its nine Any? slots make a misplaced argument easy, so keep to this order.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getNewCompanyLst)
    fun getNewCompanyLst(
            @Field("is_all") isAll: Any?,
            @Field("case_max") caseMax: Any?,
            @Field("keyword") keyword: Any?,
            @Field("company_type") companyType: Any?,
            @Field("com_services") comServices: Any?,
            @Field("child_industry_id") childIndustryId: Any?,
            @Field("page") page: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("is_all_services") isAllServices: Any?
    ): Observable<NewCompanyLstBean>

    /**
     * Returns PerfectBean, the same type as getPerfectData, which also sends company_id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getNewIndustry)
    fun getNewIndustry(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<PerfectBean>

    /**
     * Takes only the user pair; the reply parses into AreaDataBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getPcaDataLst)
    fun getPcaDataLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<AreaDataBean>

    /**
     * company_id is sent after the user pair; the reply is PerfectBean, shared with
     * getNewIndustry.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getPerfectData)
    fun getPerfectData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("company_id") companyId: Any?
    ): Observable<PerfectBean>

    /**
     * Takes only the user pair; the reply parses into ProvincesCitiesLstBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getProvinces_Cities)
    fun getProvinces_Cities(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<ProvincesCitiesLstBean>

    /**
     * One of the publish lookups that send only the user pair, like getPublishCheckedItemData
     * below.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getPublishAddressData)
    fun getPublishAddressData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<AddressBean>

    /**
     * Takes only the user pair; the reply parses into PublishCheckedItem.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getPublishCheckedItemData)
    fun getPublishCheckedItemData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<PublishCheckedItem>

    /**
     * Keyed by areaid without an underscore, as in getCityAreaLst.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getPublishStreetData)
    fun getPublishStreetData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("areaid") areaid: Any?
    ): Observable<StreetBean>

    /**
     * Detail read keyed by id; getQueDetailsRate pages the rates of the same id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getQueDetails)
    fun getQueDetails(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<QueDetailsBean>

    /**
     * Sends the same five keys as getCommDetailsRate, to the question path.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getQueDetailsRate)
    fun getQueDetailsRate(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("order") order: Any?,
            @Field("page") page: Any?
    ): Observable<QueDetailsRateLstBean>

    /**
     * Adds exclude, which no other call here sends. order comes before keyword, the reverse of
     * getCommHomeLst.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getQueLst)
    fun getQueLst(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("order") order: Any?,
            @Field("keyword") keyword: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("exclude") exclude: Any?,
            @Field("page") page: Any?
    ): Observable<CommQueLstBean>

    /**
     * Returns the lowercase requestBean, while request() below returns RequestInfo.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getRequestData)
    fun getRequestData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<requestBean>

    /**
     * Adds industry_id to the user pair; the reply parses into NewScreeningBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getScreening)
    fun getScreening(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?
    ): Observable<NewScreeningBean>

    /**
     * Takes only the user pair; the reply parses into StateBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getState)
    fun getState(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<StateBean>

    /**
     * page and industry_id come first and the user pair last, the opposite of most calls here.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getVideoList)
    fun getVideoList(
            @Field("page") page: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<VideoLstBean>

    /**
     * Sends user_id without token, after video_id and before page.
     */
    @FormUrlEncoded
    @POST(UrlConstance.getVideoRateList)
    fun getVideoRateList(
            @Field("video_id") videoId: Any?,
            @Field("user_id") userId: Any?,
            @Field("page") page: Any?
    ): Observable<RateList>

    /**
     * Besides the order id it sends type and reason; refundWhyData takes only the user pair.
     */
    @FormUrlEncoded
    @POST(UrlConstance.orderLstRefund)
    fun orderLstRefund(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("type") type: Any?,
            @Field("reason") reason: Any?
    ): Observable<BaseBean>

    /**
     * Takes only the user pair and returns the plain BaseBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.post_APP_OPEN)
    fun post_APP_OPEN(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<BaseBean>

    /**
     * Sends video_id alone, with no user_id or token.
     */
    @FormUrlEncoded
    @POST(UrlConstance.post_Video_Share_Success)
    fun post_Video_Share_Success(
            @Field("video_id") videoId: Any?
    ): Observable<BaseBean>

    /**
     * The question text goes under the key doubt, after industry_id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postAdd_Que)
    fun postAdd_Que(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("doubt") doubt: Any?
    ): Observable<BaseBean>

    /**
     * Sends the same nine keys in the same order as postDesign; only the path constant differs.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postAmount_store)
    fun postAmount_store(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("user_name") userName: Any?,
            @Field("sex") sex: Any?,
            @Field("mobile") mobile: Any?,
            @Field("provinceid") provinceid: Any?,
            @Field("cityid") cityid: Any?,
            @Field("area") area: Any?,
            @Field("content") content: Any?
    ): Observable<BaseBean>

    /**
     * Toggles under the key id and returns CollectionBean, like the other *_Collection calls.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrand_Collection)
    fun postBrand_Collection(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CollectionBean>

    /**
     * Sends the same five keys as postReplyToComment: rate_id, reply_content and reply_to_user_id
     * after the user pair.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrandDetailsCommentReply)
    fun postBrandDetailsCommentReply(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("rate_id") rateId: Any?,
            @Field("reply_content") replyContent: Any?,
            @Field("reply_to_user_id") replyToUserId: Any?
    ): Observable<BaseBean>

    /**
     * Same four keys as postComment, with the text under rate_content.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrandDetailsComments)
    fun postBrandDetailsComments(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("rate_content") rateContent: Any?
    ): Observable<BaseBean>

    /**
     * Despite the post prefix it is a detail read: id in, BrandDetailsBean out.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrandDetailsData)
    fun postBrandDetailsData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<BrandDetailsBean>

    /**
     * Same three keys and CollectionBean reply as postGiveLike.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrandGiveLike)
    fun postBrandGiveLike(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("rate_id") rateId: Any?
    ): Observable<CollectionBean>

    /**
     * Sends lat and lng alongside city, area and the msg_* contact fields, eleven keys in all.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrandOnlineConsultingData)
    fun postBrandOnlineConsultingData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("lat") lat: Any?,
            @Field("lng") lng: Any?,
            @Field("city") city: Any?,
            @Field("area") area: Any?,
            @Field("msg_address") msgAddress: Any?,
            @Field("msg_contactor") msgContactor: Any?,
            @Field("msg_mobile") msgMobile: Any?,
            @Field("msg_content") msgContent: Any?
    ): Observable<BaseBean>

    /**
     * Twenty-nine fields. Each location goes out twice, as an id and a name (provinceid and
     * province, cityid and city, areaid and area), and cpy_address1 and cpy_address are separate
     * keys.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postBrandPublishData)
    fun postBrandPublishData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("cp_thumb") cpThumb: Any?,
            @Field("cp_goods_ad") cpGoodsAd: Any?,
            @Field("provinceid") provinceid: Any?,
            @Field("province") province: Any?,
            @Field("cityid") cityid: Any?,
            @Field("city") city: Any?,
            @Field("areaid") areaid: Any?,
            @Field("area") area: Any?,
            @Field("cp_contactor") cpContactor: Any?,
            @Field("cp_mobile") cpMobile: Any?,
            @Field("cp_title") cpTitle: Any?,
            @Field("cp_pics") cpPics: Any?,
            @Field("cp_goods_pics") cpGoodsPics: Any?,
            @Field("brand_title") brandTitle: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("brand_project") brandProject: Any?,
            @Field("brand_createtime") brandCreatetime: Any?,
            @Field("agent_area") agentArea: Any?,
            @Field("cp_investment_id") cpInvestmentId: Any?,
            @Field("join_cost") joinCost: Any?,
            @Field("cp_service") cpService: Any?,
            @Field("cpy_opa_num") cpyOpaNum: Any?,
            @Field("cpy_join_num") cpyJoinNum: Any?,
            @Field("cpy_name") cpyName: Any?,
            @Field("cpy_address1") cpyAddress1: Any?,
            @Field("cpy_address") cpyAddress: Any?,
            @Field("cp_content") cpContent: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by id; the reply parses into CollectionBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postCase_Collection)
    fun postCase_Collection(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CollectionBean>

    /**
     * Keyed by id and returns Favbean, the reply type shared with postQue_topic_like.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postComm_topic_like)
    fun postComm_topic_like(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<Favbean>

    /**
     * Returns Favbean, not the CollectionBean that the brand, case and company collection calls
     * return.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postCommDetailsColl)
    fun postCommDetailsColl(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<Favbean>

    /**
     * Keyed by rate_id rather than id; the question counterpart is postQueDetailsPoints.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postCommDetailsPoints)
    fun postCommDetailsPoints(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("rate_id") rateId: Any?
    ): Observable<Favbean>

    /**
     * Sends both id and rate_id, plus reply_user_id; postQueDetailsRate has the same six keys.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postCommDetailsRate)
    fun postCommDetailsRate(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("rate_id") rateId: Any?,
            @Field("rate_content") rateContent: Any?,
            @Field("reply_user_id") replyUserId: Any?
    ): Observable<BaseBean>

    /**
     * The text goes under rate_content; postBrandDetailsComments has the same keys.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postComment)
    fun postComment(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("rate_content") rateContent: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by id; the reply parses into CollectionBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postCompany_Collection)
    fun postCompany_Collection(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CollectionBean>

    /**
     * Keyed by id; the reply parses into CollectionBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postDaily_Store_Collection)
    fun postDaily_Store_Collection(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CollectionBean>

    /**
     * Puts sex before mobile, whereas postQuote sends mobile before sex.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postDesign)
    fun postDesign(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("user_name") userName: Any?,
            @Field("sex") sex: Any?,
            @Field("mobile") mobile: Any?,
            @Field("provinceid") provinceid: Any?,
            @Field("cityid") cityid: Any?,
            @Field("area") area: Any?,
            @Field("content") content: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by id; the reply parses into CollectionBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postDesignCollection)
    fun postDesignCollection(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CollectionBean>

    /**
     * Takes only the user pair; the reply parses into QuoteStyleLstBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postGetQuoteStyle)
    fun postGetQuoteStyle(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<QuoteStyleLstBean>

    /**
     * Keyed by rate_id; the reply parses into CollectionBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postGiveLike)
    fun postGiveLike(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("rate_id") rateId: Any?
    ): Observable<CollectionBean>

    /**
     * Nineteen fields. Province, city and region each go out as an id and a name, and
     * company_cert_arr and case_ids are each a single field.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postInfomation)
    fun postInfomation(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("company_id") companyId: Any?,
            @Field("company_logo") companyLogo: Any?,
            @Field("company_name") companyName: Any?,
            @Field("child_industry_id") childIndustryId: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("company_services") companyServices: Any?,
            @Field("provinceid") provinceid: Any?,
            @Field("province") province: Any?,
            @Field("cityid") cityid: Any?,
            @Field("city") city: Any?,
            @Field("regionid") regionid: Any?,
            @Field("region") region: Any?,
            @Field("detail_addr") detailAddr: Any?,
            @Field("company_intro") companyIntro: Any?,
            @Field("company_cert_arr") companyCertArr: Any?,
            @Field("remark") remark: Any?,
            @Field("case_ids") caseIds: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by the same id that getLeaseDetailsData reads.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postLeaseDetailsCollection)
    fun postLeaseDetailsCollection(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<CollectionBean>

    /**
     * Keyed by the same id that getLeaseDetailsData reads; the reply is BaseBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postLeaseDetailsDelete)
    fun postLeaseDetailsDelete(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by id, yet it returns MessageLstBean, the same type as getMessageLst.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postMessageStatue)
    fun postMessageStatue(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<MessageLstBean>

    /**
     * Sends no user_id or token, and carries both id and new_company_id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postNowConsulting)
    fun postNowConsulting(
            @Field("user_name") userName: Any?,
            @Field("mobile") mobile: Any?,
            @Field("id") id: Any?,
            @Field("sex") sex: Any?,
            @Field("new_company_id") newCompanyId: Any?
    ): Observable<BaseBean>

    /**
     * Twenty-two fields. Its location keys are underscored (province_id, city_id, area_id,
     * town_id), unlike postBrandPublishData's provinceid, cityid and areaid.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postPublishData)
    fun postPublishData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("rent_title") rentTitle: Any?,
            @Field("rent_area") rentArea: Any?,
            @Field("sort") sort: Any?,
            @Field("rent_money") rentMoney: Any?,
            @Field("rent_region") rentRegion: Any?,
            @Field("type") type: Any?,
            @Field("rent_content") rentContent: Any?,
            @Field("rent_history") rentHistory: Any?,
            @Field("rent_contactor") rentContactor: Any?,
            @Field("rent_mobile") rentMobile: Any?,
            @Field("industry_id") industryId: Any?,
            @Field("rent_pics") rentPics: Any?,
            @Field("rent_change_money") rentChangeMoney: Any?,
            @Field("emptyshop") emptyshop: Any?,
            @Field("province_id") provinceId: Any?,
            @Field("city_id") cityId: Any?,
            @Field("area_id") areaId: Any?,
            @Field("town_id") townId: Any?,
            @Field("rent_unit") rentUnit: Any?
    ): Observable<BaseBean>

    /**
     * Keyed by id and returns Favbean, like postComm_topic_like.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postQue_topic_like)
    fun postQue_topic_like(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<Favbean>

    /**
     * Keyed by id; the reply parses into Favbean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postQueDetailsColl)
    fun postQueDetailsColl(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?
    ): Observable<Favbean>

    /**
     * Keyed by rate_id; the reply parses into Favbean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postQueDetailsPoints)
    fun postQueDetailsPoints(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("rate_id") rateId: Any?
    ): Observable<Favbean>

    /**
     * Same six keys as postCommDetailsRate, sent to the question path.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postQueDetailsRate)
    fun postQueDetailsRate(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("rate_id") rateId: Any?,
            @Field("rate_content") rateContent: Any?,
            @Field("reply_user_id") replyUserId: Any?
    ): Observable<BaseBean>

    /**
     * Sends mobile before sex and area before provinceid, and ends with quote_id; the reply is
     * QuoteDateBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postQuote)
    fun postQuote(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("user_name") userName: Any?,
            @Field("mobile") mobile: Any?,
            @Field("sex") sex: Any?,
            @Field("area") area: Any?,
            @Field("provinceid") provinceid: Any?,
            @Field("cityid") cityid: Any?,
            @Field("quote_id") quoteId: Any?
    ): Observable<QuoteDateBean>

    /**
     * Same five keys as postBrandDetailsCommentReply.
     */
    @FormUrlEncoded
    @POST(UrlConstance.postReplyToComment)
    fun postReplyToComment(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("rate_id") rateId: Any?,
            @Field("reply_content") replyContent: Any?,
            @Field("reply_to_user_id") replyToUserId: Any?
    ): Observable<BaseBean>

    /**
     * Posts to UrlConstance.refund_moeny, the same path as refund_moeny below, sending that call's
     * six keys plus address, consignee and mobile.
     */
    @FormUrlEncoded
    @POST(UrlConstance.refund_moeny)
    fun refund_goods(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("reject_id") rejectId: Any?,
            @Field("agreed_refund") agreedRefund: Any?,
            @Field("refund_money") refundMoney: Any?,
            @Field("remark") remark: Any?,
            @Field("address") address: Any?,
            @Field("consignee") consignee: Any?,
            @Field("mobile") mobile: Any?
    ): Observable<BaseBean>

    /**
     * The six-key form of the shared refund path; refund_goods adds three delivery keys.
     */
    @FormUrlEncoded
    @POST(UrlConstance.refund_moeny)
    fun refund_moeny(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("reject_id") rejectId: Any?,
            @Field("agreed_refund") agreedRefund: Any?,
            @Field("refund_money") refundMoney: Any?,
            @Field("remark") remark: Any?
    ): Observable<BaseBean>

    /**
     * Takes only the user pair; the reply parses into RefundWhyBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.refundWhyData)
    fun refundWhyData(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?
    ): Observable<RefundWhyBean>

    /**
     * Same three keys as delayRecivetime: user_id, token and order_no.
     */
    @FormUrlEncoded
    @POST(UrlConstance.remindorder)
    fun remindorder(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("order_no") orderNo: Any?
    ): Observable<BaseBean>

    /**
     * Twelve fields with id last; the reply is RequestInfo, while getRequestData returns
     * requestBean.
     */
    @FormUrlEncoded
    @POST(UrlConstance.request)
    fun request(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("company_type") companyType: Any?,
            @Field("company_real_name") companyRealName: Any?,
            @Field("id_card_num") idCardNum: Any?,
            @Field("telephone") telephone: Any?,
            @Field("id_card_front") idCardFront: Any?,
            @Field("id_card_back") idCardBack: Any?,
            @Field("estab_time") estabTime: Any?,
            @Field("register_authority") registerAuthority: Any?,
            @Field("register_money") registerMoney: Any?,
            @Field("id") id: Any?
    ): Observable<RequestInfo>

    /**
     * Sends express_name and express_no after the order id.
     */
    @FormUrlEncoded
    @POST(UrlConstance.sendGoods)
    fun sendGoods(
            @Field("user_id") userId: Any?,
            @Field("token") token: Any?,
            @Field("id") id: Any?,
            @Field("express_name") expressName: Any?,
            @Field("express_no") expressNo: Any?
    ): Observable<BaseBean>

    /** A file part ("file") with a description part; user and token in the path, as xUtils uploads send them. */
    @Multipart
    @POST(UrlConstance.uploadFile + "/user_id/{user_id}/token/{token}")
    fun uploadFile(
            @Path("user_id") userId: String,
            @Path("token") token: String?,
            @Part("description") description: RequestBody,
            @Part file: MultipartBody.Part
    ): Observable<UploadBean>
}
