/*
 * Declares a second Retrofit service for calls made from Kotlin coroutines. Each method returns
 * Object and takes a Continuation last, which is the Java shape of a suspend function; Retrofit
 * detects it and reads the response type from the Continuation's type argument. Relative routes
 * resolve against the Retrofit base URL, but the system-avatar route is absolute.
 */
package api;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.ExchangeNotice;
import com.briretra.qzzj.bean.keyaccount.MajorAccountInfo;
import com.briretra.qzzj.bean.order.OrderData;
import com.briretra.qzzj.bean.pay.JuHeResult;
import com.briretra.qzzj.bean.user.AvatarRoot;
import com.briretra.qzzj.bean.user.User;

import kotlin.coroutines.Continuation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QzzjCoroutineApi {

    /**
     * 大客户订单查询
     */
    @POST("Major_Account/queryOrder")
    @FormUrlEncoded
    Object queryMajorAccountOrder(@FieldMap Map<String, String> parameters, Continuation<? super BaseResponse<JuHeResult>> continuation);

    /**
     * Uses the same route as the Observable-based getPersonalInformation but accepts only a
     * HashMap, not any Map.
     */
    @GET("Userprofile/personalInformation")
    Object getPersonalInformation(@QueryMap HashMap<String, String> parameters, Continuation<? super BaseResponse<User>> continuation);


    /**
     * 获取系统头像
     */
    @GET("http://api.example/home/sys/SysAvatar")
    Object getSysAvatar(@QueryMap HashMap<String, String> parameters, Continuation<? super BaseResponse<AvatarRoot>> continuation);

    /**
     * 获取大客户信息
     */
    @GET("Major_Account/getMajorAccountInfo")
    Object getMajorAccountInfo(@QueryMap HashMap<String, String> parameters, Continuation<? super BaseResponse<MajorAccountInfo>> continuation);

    /**
     * 大客户下单
     */
    @POST("Major_Account/payment")
    @FormUrlEncoded
    Object payMajorAccount(@FieldMap Map<String, String> parameters, Continuation<? super BaseResponse<OrderData>> continuation);

    @POST("userprofile/savePic")
    @FormUrlEncoded
    Object savePic(@FieldMap Map<String, String> parameters, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * Decodes the same list of ExchangeNotice as the Observable variant of this route.
     */
    @GET("storage/trafficExchangeNotice")
    Object getTrafficExchangeNotice(@QueryMap HashMap<String, String> parameters, Continuation<? super BaseResponse<List<ExchangeNotice>>> continuation);
}
