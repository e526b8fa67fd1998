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

import ea.i_2;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface QzzjApi {

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("sign/signInNew")
    i_2<BaseResponse<SigninInfo>> signIn(@FieldMap Map<String, String> parameters);

    /**
     * 获取币种等信息
     */
    @GET("Recharge/getRechargeInfo")
    i_2<CoinRootBean> getRechargeInfo(@QueryMap Map<String, String> parameters);

    /**
     * 删除其他文件
     */
    @GET("other_file/deleteOtherFile")
    i_2<BaseResponse> deleteOtherFile(@QueryMap Map<String, String> parameters);

    /**
     * 删除云截图
     */
    @GET("Screencap/DeleteScreencap")
    i_2<BaseResponse> deleteScreencap(@QueryMap Map<String, String> parameters);

    /**
     * 获取签到规则等信息
     */
    @GET("sign/getDescription")
    i_2<BaseResponse<SigninRule>> getSignDescription(@QueryMap Map<String, String> parameters);

    /**
     * 获取资讯的列表
     */
    @GET("news/getNewsList")
    i_2<BaseResponse<LawRoot>> getNewsList(@QueryMap Map<String, String> parameters);

    /**
     * 校验 hash值
     */
    @GET("verify/hashVerification")
    i_2<BaseResponse<CheckResult>> verifyHash(@QueryMap Map<String, String> parameters);

    /**
     * 检测空间，时长等是否足够
     */
    @FormUrlEncoded
    @POST("storage/currencyChecking")
    i_2<BaseResponse<CheckUploadOrExportCurrency>> checkCurrency(@FieldMap Map<String, String> parameters);

    /**
     * 版本号 更新检查
     */
    @GET("http://api.example/home/index/updateVersion")
    i_2<BaseResponse<List<Version>>> getVersionUpdate(@QueryMap Map<String, String> parameters);

    /**
     * 提交积分兑换信息
     */
    @FormUrlEncoded
    @POST("Promoting/IntegralExchange")
    i_2<BaseResponse> exchangeIntegral(@FieldMap Map<String, String> parameters);

    /**
     * 搜索文件
     */
    @GET("File/search")
    i_2<BaseResponse<List<FileItem>>> searchFiles(@QueryMap Map<String, String> parameters);

    /**
     * 保存文件密码
     */
    @FormUrlEncoded
    @POST("member/saveMemberFilePasswd")
    i_2<BaseResponse<FilePwdState>> saveFilePassword(@FieldMap Map<String, String> parameters);

    /**
     * 获取七牛云token
     */
    @POST("upload/qiniuTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<UploadData>> getQiniuToken(@FieldMap Map<String, String> parameters);

    /**
     * 获取服务器时间
     */
    @GET("initialize/getServerTimestamp")
    i_2<BaseResponse<ServerTime>> getServerTime(@QueryMap Map<String, String> parameters);

    /**
     * 充值生成订单
     */
    @POST("Recharge/payment")
    @FormUrlEncoded
    i_2<OrderRootBean> payRecharge(@FieldMap Map<String, String> parameters);

    /**
     * 地址列表
     */
    @GET("address/addressList")
    i_2<BaseResponse<List<AddressInfo>>> getAddressList(@QueryMap Map<String, String> parameters);

    /**
     * 检查余额 是否足够
     */
    @POST("Recharge/isCurrencySpend")
    @FormUrlEncoded
    i_2<BaseResponse<Currency>> isCurrencySpent(@FieldMap Map<String, String> parameters);

    /**
     * 获取音频文件列表
     */
    @GET("Audio/cloudList")
    i_2<BaseResponse<FileInfo>> getCloudAudioList(@QueryMap Map<String, String> parameters);

    /**
     * 完善用户信息 部分信息
     */
    @POST("userprofile/finishMemberInfo")
    @FormUrlEncoded
    i_2<BaseResponse<User>> finishMemberInfo(@FieldMap Map<String, String> parameters);

    /**
     * web获取token
     */
    @POST("Webpage/webTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<WebCallback>> getWebToken(@FieldMap Map<String, String> parameters);

    /**
     * 音频打标
     */
    @POST("upload/doAudioMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markAudioUpload(@FieldMap Map<String, String> parameters);

    /**
     * 获取电商 文件列表
     */
    @GET("Ecommerce/cloudEcommerceList")
    i_2<BaseResponse<FileInfo>> getCloudEcommerceList(@QueryMap Map<String, String> parameters);

    /**
     * 删除扫描文档
     */
    @GET("Scan/DeleteScanDoc")
    i_2<BaseResponse> deleteScanDoc(@QueryMap Map<String, String> parameters);

    /**
     * 获取用户信息
     */
    @GET("Userprofile/personalInformation")
    i_2<BaseResponse<User>> getPersonalInformation(@QueryMap Map<String, String> parameters);

    /**
     * 扫描 打标
     */
    @POST("Scan/doScanMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markScanUpload(@FieldMap Map<String, String> parameters);

    /**
     * 文件编辑
     */
    @POST("File/editFile")
    @FormUrlEncoded
    i_2<BaseResponse> editFile(@FieldMap Map<String, String> parameters);

    /**
     * 我的积分
     */
    @POST("Promoting/MyIntegral")
    @FormUrlEncoded
    i_2<BaseResponse<IntegralInfo>> getMyIntegral(@FieldMap Map<String, String> parameters);

    /**
     * 其他文件打标
     */
    @POST("other_file/doOtherMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markOtherUpload(@FieldMap Map<String, String> parameters);

    /**
     * 物流信息
     */
    @GET("certificate/deliveryInfo")
    i_2<BaseResponse<Logistics>> getDeliveryInfo(@QueryMap Map<String, String> parameters);

    /**
     * 电子签名打标
     */
    @POST("Certificate/doSignatureMark")
    @FormUrlEncoded
    i_2<BaseResponse<SignMark>> markSignatureUpload(@FieldMap Map<String, String> parameters);

    /**
     * 服务进行流量购买
     */
    @POST("storage/trafficPurchasing")
    @FormUrlEncoded
    i_2<BaseResponse<RateRule>> purchaseTraffic(@FieldMap Map<String, String> parameters);

    /**
     * 获取视频文件列表
     */
    @GET("Video/cloudVideoList")
    i_2<BaseResponse<FileInfo>> getCloudVideoList(@QueryMap Map<String, String> parameters);

    /**
     * 删除通话录音
     */
    @GET("audio/DeleteCallAudio")
    i_2<BaseResponse> deleteCallAudio(@QueryMap Map<String, String> parameters);

    /**
     * 获取云截屏列表
     */
    @GET("screenshot/cloudScreenshotList")
    i_2<BaseResponse<FileInfo>> getCloudScreenshotList(@QueryMap Map<String, String> parameters);

    /**
     * 短视频打标
     */
    @POST("Short_Video/doShortVideoMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markShortVideoUpload(@FieldMap Map<String, String> parameters);

    /**
     * 存储费用查询
     */
    @POST("storage/storageCost")
    @FormUrlEncoded
    i_2<BaseResponse> getStorageCost(@FieldMap Map<String, String> parameters);

    /**
     * 电子签名token
     */
    @POST("Certificate/signTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<SignMark>> getSignToken(@FieldMap Map<String, String> parameters);

    /**
     * 充值订单查询
     */
    @POST("Recharge/queryOrder")
    @FormUrlEncoded
    i_2<BaseResponse> queryRechargeOrder(@FieldMap Map<String, String> parameters);

    /**
     * 获取视频token
     */
    @POST("Video/videoTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<VideoCallback>> getVideoToken(@FieldMap Map<String, String> parameters);

    /**
     * 获取扫描图片的token
     */
    @POST("Scan/scanTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<PictureCallback>> getScanToken(@FieldMap Map<String, String> parameters);

    /**
     * 添加或编辑地址
     */
    @POST("address/editAddress")
    @FormUrlEncoded
    i_2<BaseResponse<AddressInfo>> editAddress(@FieldMap Map<String, String> parameters);

    /**
     * 校验验证码
     */
    @POST("Message/verifyCode")
    @FormUrlEncoded
    i_2<BaseResponse> verifyMessageCode(@FieldMap Map<String, String> parameters);

    /**
     * 律所信息提交
     */
    @GET("cooperation/officeInfoSubmit")
    i_2<BaseResponse<LawFirmInfo>> submitOfficeInfo(@QueryMap Map<String, String> parameters);

    /**
     * 磁盘状态 空间实时大小
     */
    @GET("timestore/diskState")
    i_2<BaseResponse<StorageResult>> getDiskState(@QueryMap Map<String, String> parameters);

    /**
     * 评论奖励校验
     */
    @GET("promoting/commentCheck")
    i_2<BaseResponse<RewardCoin>> checkComment(@QueryMap Map<String, String> parameters);

    //未读通知
    @GET("inner_notice/unreadList")
    i_2<BaseResponse<UnReadMsg>> getUnreadNotices(@QueryMap Map<String, String> parameters);

    /**
     * 证书优惠券查询
     */
    @GET("Certificate/SearchCoupon")
    i_2<BaseResponse<Coupons>> searchCoupons(@QueryMap Map<String, String> parameters);

    /**
     * 删除视频文件
     */
    @GET("Video/DeleteVideo")
    i_2<BaseResponse> deleteVideo(@QueryMap Map<String, String> parameters);

    /**
     * 网页页面设置
     */
    @GET("webpage/pageSetting")
    i_2<BaseResponse<WebBannerItem>> getWebPageSetting(@QueryMap Map<String, String> parameters);

    /**
     * 流量兑换公告
     */
    @GET("storage/trafficExchangeNotice")
    i_2<BaseResponse<List<ExchangeNotice>>> getTrafficExchangeNotice(@QueryMap Map<String, String> parameters);

    /**
     * 获取证书详情
     */
    @GET("Certificate/viewCertificateNew")
    i_2<BaseResponse<CerInfo>> viewCertificate(@QueryMap Map<String, String> parameters);

    /**
     * 获取 其他文件列表
     */
    @GET("other_file/cloudOtherList")
    i_2<BaseResponse<FileInfo>> getCloudOtherList(@QueryMap Map<String, String> parameters);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("Member/login")
    i_2<BaseResponse<User>> login(@FieldMap Map<String, String> parameters);

    /**
     * 删除音频文件
     */
    @GET("audio/DeleteAudio")
    i_2<BaseResponse> deleteAudio(@QueryMap Map<String, String> parameters);

    /**
     * 存时支付
     */
    @POST("timestore/timePayment")
    @FormUrlEncoded
    i_2<BaseResponse> payTime(@FieldMap Map<String, String> parameters);

    /**
     * 上传日志列表
     */
    @GET("export/uploadLog")
    i_2<BaseResponse<FileInfo>> uploadExportLog(@QueryMap Map<String, String> parameters);

    /**
     * 绑定手机
     */
    @GET("userprofile/bindPhone")
    i_2<BaseResponse> bindPhone(@QueryMap Map<String, String> parameters);

    /**
     * 获取短视频列表
     */
    @GET("Short_Video/cloudShortVideoList")
    i_2<BaseResponse<FileInfo>> getCloudShortVideoList(@QueryMap Map<String, String> parameters);

    /**
     * 流量包剩余
     */
    @GET("storage/getTrafficInfo")
    i_2<BaseResponse<RateRule>> getTrafficInfo(@QueryMap Map<String, String> parameters);

    /**
     * 发送验证码
     */
    @POST("message/getMsgCode")
    @FormUrlEncoded
    i_2<BaseResponse> getMessageCode(@FieldMap Map<String, String> parameters);

    /**
     * 优惠券 证书付费
     */
    @POST("Certificate/CouponCertificate")
    @FormUrlEncoded
    i_2<BaseResponse<CouponPayResult>> payCouponCertificate(@FieldMap Map<String, String> parameters);

    /**
     * 获取云截图列表
     */
    @GET("Screencap/cloudScreencapList")
    i_2<BaseResponse<FileInfo>> getCloudScreencapList(@QueryMap Map<String, String> parameters);

    /**
     * 导出文件
     */
    @POST("export/export")
    @FormUrlEncoded
    i_2<BaseResponse> exportFile(@FieldMap Map<String, String> parameters);

    /**
     * 推广信息获取
     */
    @POST("Promoting/getPromotingInfo")
    @FormUrlEncoded
    i_2<BaseResponse<List<InviteInfo>>> getPromotingInfo(@FieldMap Map<String, String> parameters);

    /**
     * 其他文件token
     */
    @POST("other_file/otherTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<FileCallback>> getOtherToken(@FieldMap Map<String, String> parameters);

    /**
     * 通话录音回调
     */
    @POST("Call_Recorder/Callback")
    @FormUrlEncoded
    i_2<BaseResponse<YdCallInfo>> callRecorderCallback(@FieldMap Map<String, String> parameters);

    /**
     * 云通话记录列表
     */
    @GET("audio/cloudCallList")
    i_2<BaseResponse<CallRecordData>> getCloudCallList(@QueryMap Map<String, String> parameters);

    /**
     * 通知已读
     */
    @POST("inner_notice/readNotice")
    @FormUrlEncoded
    i_2<BaseResponse<UnReadMsg>> markNoticeRead(@FieldMap Map<String, String> parameters);

    /**
     * 是否正在注销
     */
    @GET("Cancellation/isCancelling")
    i_2<BaseResponse> isCancelling(@QueryMap Map<String, String> parameters);

    /**
     * 删除云相册文件. Like the other delete calls here, this is a GET, so every entry in the map goes
     * into the URL query string, not a request body.
     */
    @GET("Photograph/DeletePhotograph")
    i_2<BaseResponse> deletePhotograph(@QueryMap Map<String, String> parameters);

    /**
     * 积分记录
     */
    @POST("Promoting/IntegralRecord")
    @FormUrlEncoded
    i_2<BaseResponse<ExchangeRoot>> getIntegralRecord(@FieldMap Map<String, String> parameters);

    //截图打标
    @POST("Screencap/doScreencapMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markScreencapUpload(@FieldMap Map<String, String> parameters);

    /**
     * 获取网页文件列表
     */
    @GET("Webpage/cloudWebpageList")
    i_2<BaseResponse<FileInfo>> getCloudWebpageList(@QueryMap Map<String, String> parameters);

    /**
     * 已读通知列表
     */
    @GET("inner_notice/readList")
    i_2<BaseResponse<UnReadMsg>> getReadNotices(@QueryMap Map<String, String> parameters);

    /**
     * 删除短视频文件
     */
    @GET("Short_Video/deleteShortVideoFile")
    i_2<BaseResponse> deleteShortVideoFile(@QueryMap Map<String, String> parameters);

    /**
     * 电商文件删除
     */
    @GET("Ecommerce/deleteEcommerceFile")
    i_2<BaseResponse> deleteEcommerceFile(@QueryMap Map<String, String> parameters);

    /**
     * 推广员注册
     */
    @POST("Promoting/PromoterReg")
    @FormUrlEncoded
    i_2<BaseResponse> registerPromoter(@FieldMap Map<String, String> parameters);

    /**
     * 消费余额
     */
    @POST("Recharge/currencySpend")
    @FormUrlEncoded
    i_2<BaseResponse<Currency>> spendCurrency(@FieldMap Map<String, String> parameters);

    /**
     * 撤销注销计划
     */
    @POST("Cancellation/recallCancellation")
    @FormUrlEncoded
    i_2<BaseResponse> recallCancellation(@FieldMap Map<String, String> parameters);

    /**
     * 云截屏打标
     */
    @POST("screenshot/doScreenshotMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markScreenshotUpload(@FieldMap Map<String, String> parameters);

    //申请证书生成订单
    @POST("Certificate/payment")
    @FormUrlEncoded
    i_2<OrderRootBean> payCertificate(@FieldMap Map<String, String> parameters);

    /**
     * 获取图片token
     */
    @POST("userprofile/getPicUploadParam")
    @FormUrlEncoded
    i_2<BaseResponse<ImageToken>> getPicUploadParam(@FieldMap Map<String, String> parameters);

    /**
     * 获取证书规则信息
     */
    @GET("Certificate/getCertificateInfo")
    i_2<BaseResponse<CerRule>> getCertificateInfo(@QueryMap Map<String, String> parameters);

    /**
     * 获取导出日志列表
     */
    @GET("export/exportLog")
    i_2<BaseResponse<FileInfo>> getExportLog(@QueryMap Map<String, String> parameters);

    /**
     * 获取云相册文件列表
     */
    @GET("Photograph/cloudPhotographList")
    i_2<BaseResponse<FileInfo>> getCloudPhotographList(@QueryMap Map<String, String> parameters);

    /**
     * 删除云截屏
     */
    @GET("screenshot/DeleteScreenshot")
    i_2<BaseResponse> deleteScreenshot(@QueryMap Map<String, String> parameters);

    /**
     * 地址删除
     */
    @POST("address/deleteAddress")
    @FormUrlEncoded
    i_2<BaseResponse<AddressInfo>> deleteAddress(@FieldMap Map<String, String> parameters);

    /**
     * 签到首页信息获取
     */
    @POST("sign/indexNew")
    @FormUrlEncoded
    i_2<SigninBean> getSignIndex(@FieldMap Map<String, String> parameters);

    /**
     * 底部tab配置信息
     */
    @GET("Initialize/Iconconfig")
    i_2<BaseResponse<TabRootBean>> getIconConfig(@QueryMap Map<String, String> parameters);

    /**
     * 短视频token获取
     */
    @POST("Short_Video/ShortVideoTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<WebCallback>> getShortVideoToken(@FieldMap Map<String, String> hashMapOf);

    //密码设置
    @POST("userprofile/setMemberPassword")
    @FormUrlEncoded
    i_2<BaseResponse<User>> setMemberPassword(@FieldMap Map<String, String> parameters);

    /**
     * 获取大额通知界面
     */
    @GET("Major_Account/MajorAccountNotice")
    i_2<BaseResponse<List<List<String>>>> getMajorAccountNotice(@QueryMap Map<String, String> parameters);

    /**
     * 删除网页文件
     */
    @GET("Webpage/deleteWebFile")
    i_2<BaseResponse> deleteWebFile(@QueryMap Map<String, String> parameters);

    /**
     * 获取轮播图. Returns a list of BannerInfo. Callers must treat an empty list as a normal result
     * with no banners.
     */
    @GET("Carousel/getCarousels")
    i_2<BaseResponse<List<BannerInfo>>> getCarousels(@QueryMap Map<String, String> parameters);

    /**
     * 通过手机重置密码. This is a form POST under the message/ path, next to getMessageCode and
     * verifyMessageCode, not under userprofile/.
     */
    @POST("message/passwordPhone")
    @FormUrlEncoded
    i_2<BaseResponse> resetPasswordByPhone(@FieldMap Map<String, String> parameters);

    /**
     * 获取截屏token
     */
    @POST("screenshot/screenshotTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<PictureCallback>> getScreenshotToken(@FieldMap Map<String, String> parameters);

    /**
     * 云相册打标
     */
    @POST("Photograph/doPhotographMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markPhotographUpload(@FieldMap Map<String, String> parameters);

    /**
     * 获取云扫描文档列表
     */
    @GET("Scan/cloudScanList")
    i_2<BaseResponse<FileInfo>> getCloudScanList(@QueryMap Map<String, String> parameters);

    //优惠券充值订单查询
    @POST("Coupon/queryOrder")
    @FormUrlEncoded
    i_2<BaseResponse> queryCouponOrder(@FieldMap Map<String, String> parameters);

    //评论奖励
    @POST("promoting/commentReward")
    @FormUrlEncoded
    i_2<BaseResponse<RewardCoin>> rewardComment(@FieldMap Map<String, String> parameters);

    /**
     * 获取云相册 token
     */
    @POST("Photograph/photographTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<PictureCallback>> getPhotographToken(@FieldMap Map<String, String> parameters);

    /**
     * 账单列表
     */
    @GET("Bill/billList")
    i_2<BaseResponse<List<BillInfo>>> getBillList(@QueryMap Map<String, String> parameters);

    /**
     * 网页打标
     */
    @FormUrlEncoded
    @POST("Webpage/doWebMark")
    i_2<BaseResponse<UploadMark>> markWebUpload(@FieldMap Map<String, String> parameters);

    /**
     * 证书订单查询
     */
    @FormUrlEncoded
    @POST("Certificate/queryOrder")
    i_2<BaseResponse> queryCertificateOrder(@FieldMap Map<String, String> parameters);


    /**
     * 保存头像图片. QzzjCoroutineApi.savePic maps the same path. If the endpoint or its parameters
     * change, both declarations must change together.
     */
    @FormUrlEncoded
    @POST("userprofile/savePic")
    i_2<BaseResponse> savePic(@FieldMap Map<String, String> parameters);


    /**
     * 我的证书列表
     */
    @GET("Certificate/myCertList")
    i_2<BaseResponse<List<CerInfo>>> getMyCertList(@QueryMap Map<String, String> parameters);

    //视频打标
    @POST("Video/doVideoMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markVideoUpload(@FieldMap Map<String, String> parameters);

    //获取截图token
    @POST("Screencap/screencapTokenPass")
    @FormUrlEncoded
    i_2<BaseResponse<VideoCallback>> getScreencapToken(@FieldMap Map<String, String> parameters);

    //合作，律所信息
    @GET("cooperation/cooperationIndex")
    i_2<BaseResponse<LawFirmInfo>> getCooperationIndex(@QueryMap Map<String, String> parameters);


    /**
     * 获取广告配置
     */
    @GET("Initialize/AdvertisementControllerBak")
    i_2<BaseResponse<List<AdSort>>> getAdvertisements(@QueryMap Map<String, String> parameters);

    /**
     * 获取存时信息
     */
    @GET("timestore/getTimestoreInfo")
    i_2<BaseResponse<StorageInfo>> getTimestoreInfo(@QueryMap Map<String, String> parameters);

    /**
     * 获取侵权信息
     */
    @GET("Cooperation/tortList")
    i_2<BaseResponse<List<WebInfo>>> getTortList(@QueryMap Map<String, String> parameters);

    /**
     * 首页发现初始化
     */
    @GET("Initialize/InitializeQzzj")
    i_2<BaseResponse<DiscoverData>> initialize(@QueryMap Map<String, String> parameters);


    //电商打标
    @POST("Ecommerce/doEcommerceMark")
    @FormUrlEncoded
    i_2<BaseResponse<UploadMark>> markEcommerceUpload(@FieldMap Map<String, String> parameters);

    //文件密码状态
    @GET("member/getMemberFileState")
    i_2<BaseResponse<FilePwdState>> getMemberFileState(@QueryMap Map<String, String> parameters);

    /**
     * 校验序列号. It returns the same CheckResult as verifyHash, so one result handler can serve both
     * checks.
     */
    @GET("verify/serialNoVerification")
    i_2<BaseResponse<CheckResult>> verifySerialNo(@QueryMap Map<String, String> parameters);


    @GET
    i_2<BaseResponse<BqHashInfo>> fetchByUrl(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 电商 token. It returns WebCallback, the same type as getWebToken and getShortVideoToken, so
     * those upload flows share one callback shape.
     */
    @POST("Ecommerce/EcommercePass")
    @FormUrlEncoded
    i_2<BaseResponse<WebCallback>> getEcommercePass(@FieldMap Map<String, String> map);

    //注销
    @POST("Cancellation/iniCancelling")
    @FormUrlEncoded
    i_2<BaseResponse> initCancelling(@FieldMap Map<String, String> map);


}
