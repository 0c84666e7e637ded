/*
 * Declares the backend HTTP endpoints as a Retrofit interface that returns RxJava 1 Observables.
 * Each method pairs an HTTP verb and a relative path with how its arguments are sent. @Body
 * objects go through the configured converter, @QueryMap entries become URL query parameters, and
 * @FieldMap entries become form-encoded body fields. Paths under agency_user cover login, account,
 * captcha, bank, settlement and billing requests, and getRules uses noCommon. BaseApi builds one
 * implementation through RetrofitHelper.create, and AgencyApi wraps each method.
 */
package com.cylenex.spkitty.treasure.api;

import com.cylenex.spkitty.treasure.Base.BaseEntity;
import com.cylenex.spkitty.treasure.Entity.BankListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelAgencyIntergralListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelAgencyListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerAmoneyDayListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerAmoneyMonthListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerDetailEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerIntergralListEntity;
import com.cylenex.spkitty.treasure.Entity.HotelManagerListEntity;
import com.cylenex.spkitty.treasure.Entity.IntegralListEntity;
import com.cylenex.spkitty.treasure.Entity.LoginEntity;
import com.cylenex.spkitty.treasure.Entity.RegulationEntity;
import com.cylenex.spkitty.treasure.Entity.UnredeemedIntegralBillEntity;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.EntityRetrofit.AgencyBankSimple;
import com.cylenex.spkitty.treasure.EntityRetrofit.Login;
import com.cylenex.spkitty.treasure.EntityRetrofit.UserMessage;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    /**
     * This method sends both a converted request body and query parameters on the same POST. With
     * params {a=1}, the call posts the serialized AgencyBankSimple to
     * agency_user/applyAgencyMoneys?a=1. It is not form-encoded, so the body goes through the
     * converter rather than as fields.
     */
    @POST("agency_user/applyAgencyMoneys")
    Observable<BaseEntity> applyAgencyMoneys(@Body AgencyBankSimple agencyBankSimple, @QueryMap Map<String, Object> params);

    /**
     * 用户登录
     *
     * @param login Login
     * @return Observable<LoginEntity>
     */
    @POST("agency_user/login")
    Observable<LoginEntity> login(@Body Login login);

    /**
     * 用户注册
     *
     * @return Observable<BaseEntity>
     */
    @POST("agency_user/register")
    Observable<BaseEntity> register(@Body UserMessage userMessage);

    /**
     * 按类型提交的表单请求 @FieldMap
     */
    @POST("agency_user/{type}")
    @FormUrlEncoded
    Observable<BaseEntity> postByType(@Path("type") String type, @FieldMap Map<String, Object> params);

    /**
     * 退出登录
     *
     * @return Observable<BaseEntity>
     */
    @GET("agency_user/logout")
    Observable<BaseEntity> logout();

    /**
     * 获取验证码
     *
     * @return Observable<BaseEntity>
     */
    @GET("agency_user/getCaptcha")
    Observable<BaseEntity> getCaptcha(@QueryMap Map<String, Object> params);

    /**
     * 获取用户信息
     *
     * @return Observable<UserEntity>
     */
    @GET("agency_user/userInfo")
    Observable<UserEntity> getUserInfo();

    /**
     * 修改用户信息
     *
     * @return Observable<BaseEntity>
     */
    @POST("agency_user/updateUserInfo")
    Observable<BaseEntity> updateUserInfo(@Body UserMessage userMessage);

    /**
     * 检查验证码
     *
     * @return Observable<BaseEntity>
     */
    @GET("agency_user/checkCaptcha")
    Observable<BaseEntity> checkCaptcha(@QueryMap Map<String, Object> params);

    /**
     * 绑定现有用户
     *
     * @return Observable<BaseEntity>
     */
    @GET("agency_user/bind")
    Observable<BaseEntity> bindAccount(@QueryMap Map<String, Object> params);

    /**
     * 修改密码
     *
     * @return Observable<BaseEntity>
     */
    @POST("agency_user/resetPassword")
    @FormUrlEncoded
    Observable<BaseEntity> resetPassword(@FieldMap Map<String, Object> params);

    /**
     * 用户信息>与代理相关的信息
     *
     * @return Observable<HotelAgencyListEntity>
     */
    @GET("agency_user/getUserAgencyFirms")
    Observable<HotelAgencyListEntity> getAgencyFirms(@QueryMap Map<String, Object> params);

    /**
     * 规则声明
     *
     * @return Observable<RegulationEntity>
     */
    @GET("noCommon/ruleStatement")
    Observable<RegulationEntity> getRules(@QueryMap Map<String, Object> params);

    /**
     * 提现银行
     *
     * @return Observable<BankListEntity>
     */
    @GET("agency_user/getBanks")
    Observable<BankListEntity> getBanks(@QueryMap Map<String, Object> params);

    /**
     * 积分提现
     *
     * @return Observable<IntegralListEntity>
     */
    @GET("agency_user/getUserAgencySettles")
    Observable<IntegralListEntity> getSettles(@QueryMap Map<String, Object> params);

    /**
     * 积分转账
     *
     * @return Observable<UnredeemedIntegralBillEntity>
     */
    @GET("agency_user/getBillMonth")
    Observable<UnredeemedIntegralBillEntity> getBillMonths(@QueryMap Map<String, Object> params);

    /**
     * 用户酒店列表
     *
     * @return Observable<HotelManagerListEntity>
     */
    @GET("agency_user/getUserAgencyManagerFirms")
    Observable<HotelManagerListEntity> getManagerFirms(@QueryMap Map<String, Object> params);

    /**
     * 酒店详情
     *
     * @return Observable<HotelManagerDetailEntity>
     */
    @GET("agency_user/getAgencyManagerFirmDetail")
    Observable<HotelManagerDetailEntity> getManagerFirmDetail(@QueryMap Map<String, Object> params);

    /**
     * 酒店销售按日账单
     *
     * @return Observable<HotelManagerAmoneyDayListEntity>
     */
    @GET("agency_user/getSaleBillDay")
    Observable<HotelManagerAmoneyDayListEntity> getSaleBillDay(@QueryMap Map<String, Object> params);

    /**
     * 酒店销售按月账单
     *
     * @return Observable<HotelManagerAmoneyMonthListEntity>
     */
    @GET("agency_user/getSaleBillMonth")
    Observable<HotelManagerAmoneyMonthListEntity> getSaleBillMonth(@QueryMap Map<String, Object> params);

    /**
     * 按日积分账单
     *
     * @return Observable<HotelManagerIntergralListEntity>
     */
    @GET("agency_user/getBenefitBillDay")
    Observable<HotelManagerIntergralListEntity> getBenefitBillDay(@QueryMap Map<String, Object> params);

    /**
     * 按月积分账单
     *
     * @return Observable<HotelManagerIntergralListEntity>
     */
    @GET("agency_user/getBenefitBillMonth")
    Observable<HotelManagerIntergralListEntity> getBenefitBillMonth(@QueryMap Map<String, Object> params);

    /**
     * 按月查询按日积分账单
     *
     * @return Observable<HotelManagerIntergralListEntity>
     */
    @GET("agency_user/getBenefitBillDayByMonth")
    Observable<HotelManagerIntergralListEntity> getBenefitBillDayByMonth(@QueryMap Map<String, Object> params);

    /**
     * 代理金额账单按日期查询待统计
     *
     * @return Observable<HotelAgencyIntergralListEntity>
     */
    @GET("agency_user/getAgencyBenefitBillDay")
    Observable<HotelAgencyIntergralListEntity> getAgencyBenefitBillDay(@QueryMap Map<String, Object> params);

    /**
     * 代理月帐单查询
     *
     * @return Observable<HotelAgencyIntergralListEntity>
     */
    @GET("agency_user/getAgencyBenefitBillMonth")
    Observable<HotelAgencyIntergralListEntity> getAgencyBenefitBillMonth(@QueryMap Map<String, Object> params);

    /**
     * 按月查询按日相应月编号的帐单
     *
     * @return Observable<HotelAgencyIntergralListEntity>
     */
    @GET("agency_user/getAgencyBenefitBillDayByMonth")
    Observable<HotelAgencyIntergralListEntity> getAgencyBenefitBillDayByMonth(@QueryMap Map<String, Object> params);
}
