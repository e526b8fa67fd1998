/*
 * Declares the RxJava-based HTTP endpoints the app calls, as a Retrofit service interface whose
 * implementation Retrofit generates at runtime from the annotations. Each method maps to one
 * server route. GET methods turn the parameter map into query-string pairs, while POST methods are
 * form-encoded and send the map as body fields. Callers get a cold Observable, so no request is
 * sent until subscription, and each new subscription sends the request again. Relative paths
 * resolve against the base URL of the Retrofit instance that creates this interface, but a path
 * written as a full URL, as in the version-update method, bypasses that base.
 */
package api;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.BannerInfo;
import com.briretra.qzzj.bean.ExchangeNotice;
import com.briretra.qzzj.bean.Version;
import com.briretra.qzzj.bean.WebBannerItem;
import com.briretra.qzzj.bean.address.AddressInfo;
import com.briretra.qzzj.bean.appinfo.AdSort;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.bill.BillInfo;
import com.briretra.qzzj.bean.bill.UnReadMsg;
import com.briretra.qzzj.bean.bottomtab.TabRootBean;
import com.briretra.qzzj.bean.bq.BqHashInfo;
import com.briretra.qzzj.bean.call.CallRecordData;
import com.briretra.qzzj.bean.call.YdCallInfo;
import com.briretra.qzzj.bean.certification.CerInfo;
import com.briretra.qzzj.bean.certification.CerRule;
import com.briretra.qzzj.bean.certification.Logistics;
import com.briretra.qzzj.bean.certification.SignMark;
import com.briretra.qzzj.bean.exchange.ExchangeRoot;
import com.briretra.qzzj.bean.file.CheckResult;
import com.briretra.qzzj.bean.file.FileCallback;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.file.FilePwdState;
import com.briretra.qzzj.bean.file.WebCallback;
import com.briretra.qzzj.bean.file.WebInfo;
import com.briretra.qzzj.bean.integral.IntegralInfo;
import com.briretra.qzzj.bean.integral.InviteInfo;
import com.briretra.qzzj.bean.law.LawFirmInfo;
import com.briretra.qzzj.bean.law.LawRoot;
import com.briretra.qzzj.bean.mobile.ServerTime;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;
import com.briretra.qzzj.bean.pay.CoinRootBean;
import com.briretra.qzzj.bean.pay.CouponPayResult;
import com.briretra.qzzj.bean.pay.Coupons;
import com.briretra.qzzj.bean.pay.Currency;
import com.briretra.qzzj.bean.pay.RateRule;
import com.briretra.qzzj.bean.picture.PictureCallback;
import com.briretra.qzzj.bean.signin.RewardCoin;
import com.briretra.qzzj.bean.signin.SigninBean;
import com.briretra.qzzj.bean.signin.SigninInfo;
import com.briretra.qzzj.bean.signin.SigninRule;
import com.briretra.qzzj.bean.storage.StorageInfo;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.token.ImageToken;
import com.briretra.qzzj.bean.token.UploadData;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.bean.video.VideoCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Most methods wrap their payload in BaseResponse with a bean type argument that the configured
 * converter fills from the response body. Methods declared with a raw BaseResponse leave the
 * payload untyped. A few, namely the recharge info, both payment orders and the sign-in index,
 * return their own root bean instead of BaseResponse. Several media types share one route pattern:
 * a TokenPass route for upload credentials, a Mark route to register the upload, a cloud list
 * route and a Delete route. Because parameters arrive as String maps, the required keys for each
 * route are chosen by the caller and are not checked here.
 */
public interface QzzjApi {

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("sign/signInNew")
    Observable<BaseResponse<SigninInfo>> signIn(@FieldMap Map<String, String> parameters);

    /**
     * 获取币种等信息
     */
    @GET("Recharge/getRechargeInfo")
    Observable<CoinRootBean> getRechargeInfo(@QueryMap Map<String, String> parameters);

    /**
     * 删除其他文件
     */
    @GET("other_file/deleteOtherFile")
    Observable<BaseResponse> deleteOtherFile(@QueryMap Map<String, String> parameters);

    /**
     * 删除云截图
     */
    @GET("Screencap/DeleteScreencap")
    Observable<BaseResponse> deleteScreencap(@QueryMap Map<String, String> parameters);

    /**
     * 获取签到规则等信息
     */
    @GET("sign/getDescription")
    Observable<BaseResponse<SigninRule>> getSignDescription(@QueryMap Map<String, String> parameters);

    /**
     * 获取资讯的列表
     */
    @GET("news/getNewsList")
    Observable<BaseResponse<LawRoot>> getNewsList(@QueryMap Map<String, String> parameters);

    /**
     * 校验 hash值
     */
    @GET("verify/hashVerification")
    Observable<BaseResponse<CheckResult>> verifyHash(@QueryMap Map<String, String> parameters);

    /**
     * 检测空间，时长等是否足够
     */
    @FormUrlEncoded
    @POST("storage/currencyChecking")
    Observable<BaseResponse<CheckUploadOrExportCurrency>> checkCurrency(@FieldMap Map<String, String> parameters);

    /**
     * 版本号 更新检查
     */
    @GET("http://api.example/home/index/updateVersion")
    Observable<BaseResponse<List<Version>>> getVersionUpdate(@QueryMap Map<String, String> parameters);

    /**
     * 提交积分兑换信息
     */
    @FormUrlEncoded
    @POST("Promoting/IntegralExchange")
    Observable<BaseResponse> exchangeIntegral(@FieldMap Map<String, String> parameters);

    /**
     * 搜索文件
     */
    @GET("File/search")
    Observable<BaseResponse<List<FileItem>>> searchFiles(@QueryMap Map<String, String> parameters);

    /**
     * 保存文件密码
     */
    @FormUrlEncoded
    @POST("member/saveMemberFilePasswd")
    Observable<BaseResponse<FilePwdState>> saveFilePassword(@FieldMap Map<String, String> parameters);

    /**
     * 获取七牛云token
     */
    @POST("upload/qiniuTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<UploadData>> getQiniuToken(@FieldMap Map<String, String> parameters);

    /**
     * 获取服务器时间
     */
    @GET("initialize/getServerTimestamp")
    Observable<BaseResponse<ServerTime>> getServerTime(@QueryMap Map<String, String> parameters);

    /**
     * 充值生成订单
     */
    @POST("Recharge/payment")
    @FormUrlEncoded
    Observable<OrderRootBean> payRecharge(@FieldMap Map<String, String> parameters);

    /**
     * 地址列表
     */
    @GET("address/addressList")
    Observable<BaseResponse<List<AddressInfo>>> getAddressList(@QueryMap Map<String, String> parameters);

    /**
     * 检查余额 是否足够
     */
    @POST("Recharge/isCurrencySpend")
    @FormUrlEncoded
    Observable<BaseResponse<Currency>> isCurrencySpent(@FieldMap Map<String, String> parameters);

    /**
     * 获取音频文件列表
     */
    @GET("Audio/cloudList")
    Observable<BaseResponse<FileInfo>> getCloudAudioList(@QueryMap Map<String, String> parameters);

    /**
     * 完善用户信息 部分信息
     */
    @POST("userprofile/finishMemberInfo")
    @FormUrlEncoded
    Observable<BaseResponse<User>> finishMemberInfo(@FieldMap Map<String, String> parameters);

    /**
     * web获取token
     */
    @POST("Webpage/webTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<WebCallback>> getWebToken(@FieldMap Map<String, String> parameters);

    /**
     * 音频打标
     */
    @POST("upload/doAudioMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markAudioUpload(@FieldMap Map<String, String> parameters);

    /**
     * 获取电商 文件列表
     */
    @GET("Ecommerce/cloudEcommerceList")
    Observable<BaseResponse<FileInfo>> getCloudEcommerceList(@QueryMap Map<String, String> parameters);

    /**
     * 删除扫描文档
     */
    @GET("Scan/DeleteScanDoc")
    Observable<BaseResponse> deleteScanDoc(@QueryMap Map<String, String> parameters);

    /**
     * 获取用户信息
     */
    @GET("Userprofile/personalInformation")
    Observable<BaseResponse<User>> getPersonalInformation(@QueryMap Map<String, String> parameters);

    /**
     * 扫描 打标
     */
    @POST("Scan/doScanMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markScanUpload(@FieldMap Map<String, String> parameters);

    /**
     * 文件编辑
     */
    @POST("File/editFile")
    @FormUrlEncoded
    Observable<BaseResponse> editFile(@FieldMap Map<String, String> parameters);

    /**
     * 我的积分
     */
    @POST("Promoting/MyIntegral")
    @FormUrlEncoded
    Observable<BaseResponse<IntegralInfo>> getMyIntegral(@FieldMap Map<String, String> parameters);

    /**
     * 其他文件打标
     */
    @POST("other_file/doOtherMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markOtherUpload(@FieldMap Map<String, String> parameters);

    /**
     * 物流信息
     */
    @GET("certificate/deliveryInfo")
    Observable<BaseResponse<Logistics>> getDeliveryInfo(@QueryMap Map<String, String> parameters);

    /**
     * 电子签名打标
     */
    @POST("Certificate/doSignatureMark")
    @FormUrlEncoded
    Observable<BaseResponse<SignMark>> markSignatureUpload(@FieldMap Map<String, String> parameters);

    /**
     * 服务进行流量购买
     */
    @POST("storage/trafficPurchasing")
    @FormUrlEncoded
    Observable<BaseResponse<RateRule>> purchaseTraffic(@FieldMap Map<String, String> parameters);

    /**
     * 获取视频文件列表
     */
    @GET("Video/cloudVideoList")
    Observable<BaseResponse<FileInfo>> getCloudVideoList(@QueryMap Map<String, String> parameters);

    /**
     * 删除通话录音
     */
    @GET("audio/DeleteCallAudio")
    Observable<BaseResponse> deleteCallAudio(@QueryMap Map<String, String> parameters);

    /**
     * 获取云截屏列表
     */
    @GET("screenshot/cloudScreenshotList")
    Observable<BaseResponse<FileInfo>> getCloudScreenshotList(@QueryMap Map<String, String> parameters);

    /**
     * 短视频打标
     */
    @POST("Short_Video/doShortVideoMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markShortVideoUpload(@FieldMap Map<String, String> parameters);

    /**
     * 存储费用查询
     */
    @POST("storage/storageCost")
    @FormUrlEncoded
    Observable<BaseResponse> getStorageCost(@FieldMap Map<String, String> parameters);

    /**
     * 电子签名token
     */
    @POST("Certificate/signTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<SignMark>> getSignToken(@FieldMap Map<String, String> parameters);

    /**
     * 充值订单查询
     */
    @POST("Recharge/queryOrder")
    @FormUrlEncoded
    Observable<BaseResponse> queryRechargeOrder(@FieldMap Map<String, String> parameters);

    /**
     * 获取视频token
     */
    @POST("Video/videoTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<VideoCallback>> getVideoToken(@FieldMap Map<String, String> parameters);

    /**
     * 获取扫描图片的token
     */
    @POST("Scan/scanTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<PictureCallback>> getScanToken(@FieldMap Map<String, String> parameters);

    /**
     * 添加或编辑地址
     */
    @POST("address/editAddress")
    @FormUrlEncoded
    Observable<BaseResponse<AddressInfo>> editAddress(@FieldMap Map<String, String> parameters);

    /**
     * 校验验证码
     */
    @POST("Message/verifyCode")
    @FormUrlEncoded
    Observable<BaseResponse> verifyMessageCode(@FieldMap Map<String, String> parameters);

    /**
     * 律所信息提交
     */
    @GET("cooperation/officeInfoSubmit")
    Observable<BaseResponse<LawFirmInfo>> submitOfficeInfo(@QueryMap Map<String, String> parameters);

    /**
     * 磁盘状态 空间实时大小
     */
    @GET("timestore/diskState")
    Observable<BaseResponse<StorageResult>> getDiskState(@QueryMap Map<String, String> parameters);

    /**
     * 评论奖励校验
     */
    @GET("promoting/commentCheck")
    Observable<BaseResponse<RewardCoin>> checkComment(@QueryMap Map<String, String> parameters);

    //未读通知
    @GET("inner_notice/unreadList")
    Observable<BaseResponse<UnReadMsg>> getUnreadNotices(@QueryMap Map<String, String> parameters);

    /**
     * 证书优惠券查询
     */
    @GET("Certificate/SearchCoupon")
    Observable<BaseResponse<Coupons>> searchCoupons(@QueryMap Map<String, String> parameters);

    /**
     * 删除视频文件
     */
    @GET("Video/DeleteVideo")
    Observable<BaseResponse> deleteVideo(@QueryMap Map<String, String> parameters);

    /**
     * 网页页面设置
     */
    @GET("webpage/pageSetting")
    Observable<BaseResponse<WebBannerItem>> getWebPageSetting(@QueryMap Map<String, String> parameters);

    /**
     * 流量兑换公告
     */
    @GET("storage/trafficExchangeNotice")
    Observable<BaseResponse<List<ExchangeNotice>>> getTrafficExchangeNotice(@QueryMap Map<String, String> parameters);

    /**
     * 获取证书详情
     */
    @GET("Certificate/viewCertificateNew")
    Observable<BaseResponse<CerInfo>> viewCertificate(@QueryMap Map<String, String> parameters);

    /**
     * 获取 其他文件列表
     */
    @GET("other_file/cloudOtherList")
    Observable<BaseResponse<FileInfo>> getCloudOtherList(@QueryMap Map<String, String> parameters);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("Member/login")
    Observable<BaseResponse<User>> login(@FieldMap Map<String, String> parameters);

    /**
     * 删除音频文件
     */
    @GET("audio/DeleteAudio")
    Observable<BaseResponse> deleteAudio(@QueryMap Map<String, String> parameters);

    /**
     * 存时支付
     */
    @POST("timestore/timePayment")
    @FormUrlEncoded
    Observable<BaseResponse> payTime(@FieldMap Map<String, String> parameters);

    /**
     * 上传日志列表
     */
    @GET("export/uploadLog")
    Observable<BaseResponse<FileInfo>> uploadExportLog(@QueryMap Map<String, String> parameters);

    /**
     * 绑定手机
     */
    @GET("userprofile/bindPhone")
    Observable<BaseResponse> bindPhone(@QueryMap Map<String, String> parameters);

    /**
     * 获取短视频列表
     */
    @GET("Short_Video/cloudShortVideoList")
    Observable<BaseResponse<FileInfo>> getCloudShortVideoList(@QueryMap Map<String, String> parameters);

    /**
     * 流量包剩余
     */
    @GET("storage/getTrafficInfo")
    Observable<BaseResponse<RateRule>> getTrafficInfo(@QueryMap Map<String, String> parameters);

    /**
     * 发送验证码
     */
    @POST("message/getMsgCode")
    @FormUrlEncoded
    Observable<BaseResponse> getMessageCode(@FieldMap Map<String, String> parameters);

    /**
     * 优惠券 证书付费
     */
    @POST("Certificate/CouponCertificate")
    @FormUrlEncoded
    Observable<BaseResponse<CouponPayResult>> payCouponCertificate(@FieldMap Map<String, String> parameters);

    /**
     * 获取云截图列表
     */
    @GET("Screencap/cloudScreencapList")
    Observable<BaseResponse<FileInfo>> getCloudScreencapList(@QueryMap Map<String, String> parameters);

    /**
     * 导出文件
     */
    @POST("export/export")
    @FormUrlEncoded
    Observable<BaseResponse> exportFile(@FieldMap Map<String, String> parameters);

    /**
     * 推广信息获取
     */
    @POST("Promoting/getPromotingInfo")
    @FormUrlEncoded
    Observable<BaseResponse<List<InviteInfo>>> getPromotingInfo(@FieldMap Map<String, String> parameters);

    /**
     * 其他文件token
     */
    @POST("other_file/otherTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<FileCallback>> getOtherToken(@FieldMap Map<String, String> parameters);

    /**
     * 通话录音回调
     */
    @POST("Call_Recorder/Callback")
    @FormUrlEncoded
    Observable<BaseResponse<YdCallInfo>> callRecorderCallback(@FieldMap Map<String, String> parameters);

    /**
     * 云通话记录列表
     */
    @GET("audio/cloudCallList")
    Observable<BaseResponse<CallRecordData>> getCloudCallList(@QueryMap Map<String, String> parameters);

    /**
     * 通知已读
     */
    @POST("inner_notice/readNotice")
    @FormUrlEncoded
    Observable<BaseResponse<UnReadMsg>> markNoticeRead(@FieldMap Map<String, String> parameters);

    /**
     * 是否正在注销
     */
    @GET("Cancellation/isCancelling")
    Observable<BaseResponse> isCancelling(@QueryMap Map<String, String> parameters);

    /**
     * Deletes cloud photos through a GET, so the identifying entries of the map travel in the URL
     * query string rather than in a form body, with each key and value URL-encoded by Retrofit.
     * Like the other delete routes, it returns a raw BaseResponse, so callers can read only the
     * envelope of BaseResponse and get no typed payload. A null map, key or value makes Retrofit
     * fail the request with an IllegalArgumentException, which reaches the subscriber through
     * onError rather than being thrown at the call site.
     */
    @GET("Photograph/DeletePhotograph")
    Observable<BaseResponse> deletePhotograph(@QueryMap Map<String, String> parameters);

    /**
     * 积分记录
     */
    @POST("Promoting/IntegralRecord")
    @FormUrlEncoded
    Observable<BaseResponse<ExchangeRoot>> getIntegralRecord(@FieldMap Map<String, String> parameters);

    //截图打标
    @POST("Screencap/doScreencapMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markScreencapUpload(@FieldMap Map<String, String> parameters);

    /**
     * 获取网页文件列表
     */
    @GET("Webpage/cloudWebpageList")
    Observable<BaseResponse<FileInfo>> getCloudWebpageList(@QueryMap Map<String, String> parameters);

    /**
     * 已读通知列表
     */
    @GET("inner_notice/readList")
    Observable<BaseResponse<UnReadMsg>> getReadNotices(@QueryMap Map<String, String> parameters);

    /**
     * 删除短视频文件
     */
    @GET("Short_Video/deleteShortVideoFile")
    Observable<BaseResponse> deleteShortVideoFile(@QueryMap Map<String, String> parameters);

    /**
     * 电商文件删除
     */
    @GET("Ecommerce/deleteEcommerceFile")
    Observable<BaseResponse> deleteEcommerceFile(@QueryMap Map<String, String> parameters);

    /**
     * 推广员注册
     */
    @POST("Promoting/PromoterReg")
    @FormUrlEncoded
    Observable<BaseResponse> registerPromoter(@FieldMap Map<String, String> parameters);

    /**
     * 消费余额
     */
    @POST("Recharge/currencySpend")
    @FormUrlEncoded
    Observable<BaseResponse<Currency>> spendCurrency(@FieldMap Map<String, String> parameters);

    /**
     * 撤销注销计划
     */
    @POST("Cancellation/recallCancellation")
    @FormUrlEncoded
    Observable<BaseResponse> recallCancellation(@FieldMap Map<String, String> parameters);

    /**
     * 云截屏打标
     */
    @POST("screenshot/doScreenshotMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markScreenshotUpload(@FieldMap Map<String, String> parameters);

    //申请证书生成订单
    @POST("Certificate/payment")
    @FormUrlEncoded
    Observable<OrderRootBean> payCertificate(@FieldMap Map<String, String> parameters);

    /**
     * 获取图片token
     */
    @POST("userprofile/getPicUploadParam")
    @FormUrlEncoded
    Observable<BaseResponse<ImageToken>> getPicUploadParam(@FieldMap Map<String, String> parameters);

    /**
     * 获取证书规则信息
     */
    @GET("Certificate/getCertificateInfo")
    Observable<BaseResponse<CerRule>> getCertificateInfo(@QueryMap Map<String, String> parameters);

    /**
     * 获取导出日志列表
     */
    @GET("export/exportLog")
    Observable<BaseResponse<FileInfo>> getExportLog(@QueryMap Map<String, String> parameters);

    /**
     * 获取云相册文件列表
     */
    @GET("Photograph/cloudPhotographList")
    Observable<BaseResponse<FileInfo>> getCloudPhotographList(@QueryMap Map<String, String> parameters);

    /**
     * 删除云截屏
     */
    @GET("screenshot/DeleteScreenshot")
    Observable<BaseResponse> deleteScreenshot(@QueryMap Map<String, String> parameters);

    /**
     * 地址删除
     */
    @POST("address/deleteAddress")
    @FormUrlEncoded
    Observable<BaseResponse<AddressInfo>> deleteAddress(@FieldMap Map<String, String> parameters);

    /**
     * 签到首页信息获取
     */
    @POST("sign/indexNew")
    @FormUrlEncoded
    Observable<SigninBean> getSignIndex(@FieldMap Map<String, String> parameters);

    /**
     * 底部tab配置信息
     */
    @GET("Initialize/Iconconfig")
    Observable<BaseResponse<TabRootBean>> getIconConfig(@QueryMap Map<String, String> parameters);

    /**
     * 短视频token获取
     */
    @POST("Short_Video/ShortVideoTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<WebCallback>> getShortVideoToken(@FieldMap Map<String, String> hashMapOf);

    //密码设置
    @POST("userprofile/setMemberPassword")
    @FormUrlEncoded
    Observable<BaseResponse<User>> setMemberPassword(@FieldMap Map<String, String> parameters);

    /**
     * 获取大额通知界面
     */
    @GET("Major_Account/MajorAccountNotice")
    Observable<BaseResponse<List<List<String>>>> getMajorAccountNotice(@QueryMap Map<String, String> parameters);

    /**
     * 删除网页文件
     */
    @GET("Webpage/deleteWebFile")
    Observable<BaseResponse> deleteWebFile(@QueryMap Map<String, String> parameters);

    /**
     * Fetches the carousel entries, decoded as a list of BannerInfo that sits inside the
     * BaseResponse envelope, so callers read the list from the envelope's payload rather than from
     * the body directly. The parameter map is appended to the URL as query pairs, and an empty map
     * sends the bare path.
     */
    @GET("Carousel/getCarousels")
    Observable<BaseResponse<List<BannerInfo>>> getCarousels(@QueryMap Map<String, String> parameters);

    /**
     * Posts form fields to the password-by-phone route on the message controller, the same
     * controller as getMessageCode and verifyMessageCode, which also send form fields. By
     * contrast, bindPhone sends its data in the query string. The raw BaseResponse carries no
     * typed payload, so the outcome can be judged only from the envelope fields.
     */
    @POST("message/passwordPhone")
    @FormUrlEncoded
    Observable<BaseResponse> resetPasswordByPhone(@FieldMap Map<String, String> parameters);

    /**
     * 获取截屏token
     */
    @POST("screenshot/screenshotTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<PictureCallback>> getScreenshotToken(@FieldMap Map<String, String> parameters);

    /**
     * 云相册打标
     */
    @POST("Photograph/doPhotographMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markPhotographUpload(@FieldMap Map<String, String> parameters);

    /**
     * 获取云扫描文档列表
     */
    @GET("Scan/cloudScanList")
    Observable<BaseResponse<FileInfo>> getCloudScanList(@QueryMap Map<String, String> parameters);

    //优惠券充值订单查询
    @POST("Coupon/queryOrder")
    @FormUrlEncoded
    Observable<BaseResponse> queryCouponOrder(@FieldMap Map<String, String> parameters);

    //评论奖励
    @POST("promoting/commentReward")
    @FormUrlEncoded
    Observable<BaseResponse<RewardCoin>> rewardComment(@FieldMap Map<String, String> parameters);

    /**
     * 获取云相册 token
     */
    @POST("Photograph/photographTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<PictureCallback>> getPhotographToken(@FieldMap Map<String, String> parameters);

    /**
     * 账单列表
     */
    @GET("Bill/billList")
    Observable<BaseResponse<List<BillInfo>>> getBillList(@QueryMap Map<String, String> parameters);

    /**
     * 网页打标
     */
    @FormUrlEncoded
    @POST("Webpage/doWebMark")
    Observable<BaseResponse<UploadMark>> markWebUpload(@FieldMap Map<String, String> parameters);

    /**
     * 证书订单查询
     */
    @FormUrlEncoded
    @POST("Certificate/queryOrder")
    Observable<BaseResponse> queryCertificateOrder(@FieldMap Map<String, String> parameters);


    /**
     * Posts form fields to userprofile/savePic and returns a raw BaseResponse. QzzjCoroutineApi
     * declares the same route as a suspend method typed BaseResponse<Object>, so the two differ
     * only in how the result is delivered (Observable versus coroutine) and in how the payload is
     * typed. A change to the route string or its expected fields has to be made in both
     * declarations to keep them consistent. The userprofile controller also serves
     * getPicUploadParam, which returns an ImageToken.
     */
    @FormUrlEncoded
    @POST("userprofile/savePic")
    Observable<BaseResponse> savePic(@FieldMap Map<String, String> parameters);


    /**
     * 我的证书列表
     */
    @GET("Certificate/myCertList")
    Observable<BaseResponse<List<CerInfo>>> getMyCertList(@QueryMap Map<String, String> parameters);

    //视频打标
    @POST("Video/doVideoMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markVideoUpload(@FieldMap Map<String, String> parameters);

    //获取截图token
    @POST("Screencap/screencapTokenPass")
    @FormUrlEncoded
    Observable<BaseResponse<VideoCallback>> getScreencapToken(@FieldMap Map<String, String> parameters);

    //合作，律所信息
    @GET("cooperation/cooperationIndex")
    Observable<BaseResponse<LawFirmInfo>> getCooperationIndex(@QueryMap Map<String, String> parameters);


    /**
     * 获取广告配置
     */
    @GET("Initialize/AdvertisementControllerBak")
    Observable<BaseResponse<List<AdSort>>> getAdvertisements(@QueryMap Map<String, String> parameters);

    /**
     * 获取存时信息
     */
    @GET("timestore/getTimestoreInfo")
    Observable<BaseResponse<StorageInfo>> getTimestoreInfo(@QueryMap Map<String, String> parameters);

    /**
     * 获取侵权信息
     */
    @GET("Cooperation/tortList")
    Observable<BaseResponse<List<WebInfo>>> getTortList(@QueryMap Map<String, String> parameters);

    /**
     * 首页发现初始化
     */
    @GET("Initialize/InitializeQzzj")
    Observable<BaseResponse<DiscoverData>> initialize(@QueryMap Map<String, String> parameters);


    //电商打标
    @POST("Ecommerce/doEcommerceMark")
    @FormUrlEncoded
    Observable<BaseResponse<UploadMark>> markEcommerceUpload(@FieldMap Map<String, String> parameters);

    //文件密码状态
    @GET("member/getMemberFileState")
    Observable<BaseResponse<FilePwdState>> getMemberFileState(@QueryMap Map<String, String> parameters);

    /**
     * Checks a serial number on the verify controller and decodes the answer into the same
     * CheckResult bean as verifyHash, so code that consumes one result type can handle both
     * checks. The two methods differ only in route. The key that carries the serial number or the
     * hash is whatever the caller puts in the query map.
     */
    @GET("verify/serialNoVerification")
    Observable<BaseResponse<CheckResult>> verifySerialNo(@QueryMap Map<String, String> parameters);


    @GET
    Observable<BaseResponse<BqHashInfo>> fetchByUrl(@Url String url, @QueryMap Map<String, String> map);

    /**
     * Obtains e-commerce upload credentials as a WebCallback, the same type returned by the
     * web-page and short-video token routes, so one handler can consume all three. Unlike the
     * other media types, this route name ends in Pass rather than TokenPass. Retrofit sends the
     * string verbatim, so it must match the server route exactly.
     */
    @POST("Ecommerce/EcommercePass")
    @FormUrlEncoded
    Observable<BaseResponse<WebCallback>> getEcommercePass(@FieldMap Map<String, String> map);

    //注销
    @POST("Cancellation/iniCancelling")
    @FormUrlEncoded
    Observable<BaseResponse> initCancelling(@FieldMap Map<String, String> map);

    /**
     * 发起回拨请求 (relay-line call bridge; answer in line / call_back_number)
     */
    @FormUrlEncoded
    @POST("Call/callBridge")
    Observable<BaseResponse<Object>> callBridge(@FieldMap Map<String, String> parameters);

}
