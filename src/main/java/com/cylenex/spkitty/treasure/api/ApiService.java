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

import rx.d_2;

public interface ApiService {

    /**
     * The bank details go in the request body and params in the query string of the same POST, so
     * both are sent together. Login, register and updateUserInfo also send an object body. Logout
     * and getUserInfo send nothing.
     */
    @POST("agency_user/applyAgencyMoneys")
    d_2<BaseEntity> applyAgencyMoneys(@Body AgencyBankSimple agencyBankSimple, @QueryMap Map<String, Object> params);

    /**
     * 用户登录
     *
     * @param login Login
     * @return d_2<LoginEntity>
     */
    @POST("agency_user/login")
    d_2<LoginEntity> login(@Body Login login);

    /**
     * 用户注册
     *
     * @return d_2<BaseEntity>
     */
    @POST("agency_user/register")
    d_2<BaseEntity> register(@Body UserMessage login);

    /**
     * 按类型提交的表单请求 @FieldMap
     */
    @POST("agency_user/{type}")
    @FormUrlEncoded
    d_2<BaseEntity> postByType(@Path("type") String type, @FieldMap Map<String, Object> params);

    /**
     * 退出登录
     *
     * @return d_2<BaseEntity>
     */
    @GET("agency_user/logout")
    d_2<BaseEntity> logout();

    /**
     * 获取验证码
     *
     * @return d_2<BaseEntity>
     */
    @GET("agency_user/getCaptcha")
    d_2<BaseEntity> getCaptcha(@QueryMap Map<String, Object> params);

    /**
     * 获取用户信息
     *
     * @return d_2<UserEntity>
     */
    @GET("agency_user/userInfo")
    d_2<UserEntity> getUserInfo();

    /**
     * 修改用户信息
     *
     * @return d_2<BaseEntity>
     */
    @POST("agency_user/updateUserInfo")
    d_2<BaseEntity> updateUserInfo(@Body UserMessage userMessage);

    /**
     * 检查验证码
     *
     * @return d_2<BaseEntity>
     */
    @GET("agency_user/checkCaptcha")
    d_2<BaseEntity> checkCaptcha(@QueryMap Map<String, Object> params);

    /**
     * 绑定现有用户
     *
     * @return d_2<BaseEntity>
     */
    @GET("agency_user/bind")
    d_2<BaseEntity> bindAccount(@QueryMap Map<String, Object> params);

    /**
     * 修改密码
     *
     * @return d_2<BaseEntity>
     */
    @POST("agency_user/resetPassword")
    @FormUrlEncoded
    d_2<BaseEntity> resetPassword(@FieldMap Map<String, Object> params);

    /**
     * 用户信息>与代理相关的信息
     *
     * @return d_2<HotelAgencyListEntity>
     */
    @GET("agency_user/getUserAgencyFirms")
    d_2<HotelAgencyListEntity> getAgencyFirms(@QueryMap Map<String, Object> params);

    /**
     * 规则声明
     *
     * @return d_2<RegulationEntity>
     */
    @GET("noCommon/ruleStatement")
    d_2<RegulationEntity> getRules(@QueryMap Map<String, Object> params);

    /**
     * 提现银行
     *
     * @return d_2<BankListEntity>
     */
    @GET("agency_user/getBanks")
    d_2<BankListEntity> getBanks(@QueryMap Map<String, Object> params);

    /**
     * 积分提现
     *
     * @return d_2<IntegralListEntity>
     */
    @GET("agency_user/getUserAgencySettles")
    d_2<IntegralListEntity> getSettles(@QueryMap Map<String, Object> params);

    /**
     * 积分转账
     *
     * @return d_2<UnredeemedIntegralBillEntity>
     */
    @GET("agency_user/getBillMonth")
    d_2<UnredeemedIntegralBillEntity> getBillMonths(@QueryMap Map<String, Object> params);

    /**
     * 用户酒店列表
     *
     * @return d_2<HotelManagerListEntity>
     */
    @GET("agency_user/getUserAgencyManagerFirms")
    d_2<HotelManagerListEntity> getManagerFirms(@QueryMap Map<String, Object> params);

    /**
     * 酒店详情
     *
     * @return d_2<HotelManagerDetailEntity>
     */
    @GET("agency_user/getAgencyManagerFirmDetail")
    d_2<HotelManagerDetailEntity> getManagerFirmDetail(@QueryMap Map<String, Object> params);

    /**
     * 酒店销售按日账单
     *
     * @return d_2<HotelManagerAmoneyDayListEntity>
     */
    @GET("agency_user/getSaleBillDay")
    d_2<HotelManagerAmoneyDayListEntity> getSaleBillDay(@QueryMap Map<String, Object> params);

    /**
     * 酒店销售按月账单
     *
     * @return d_2<HotelManagerAmoneyMonthListEntity>
     */
    @GET("agency_user/getSaleBillMonth")
    d_2<HotelManagerAmoneyMonthListEntity> getSaleBillMonth(@QueryMap Map<String, Object> params);

    /**
     * 按日积分账单
     *
     * @return d_2<HotelManagerIntergralListEntity>
     */
    @GET("agency_user/getBenefitBillDay")
    d_2<HotelManagerIntergralListEntity> getBenefitBillDay(@QueryMap Map<String, Object> params);

    /**
     * 按月积分账单
     *
     * @return d_2<HotelManagerIntergralListEntity>
     */
    @GET("agency_user/getBenefitBillMonth")
    d_2<HotelManagerIntergralListEntity> getBenefitBillMonth(@QueryMap Map<String, Object> params);

    /**
     * 按月查询按日积分账单
     *
     * @return d_2<HotelManagerIntergralListEntity>
     */
    @GET("agency_user/getBenefitBillDayByMonth")
    d_2<HotelManagerIntergralListEntity> getBenefitBillDayByMonth(@QueryMap Map<String, Object> params);

    /**
     * 代理金额账单按日期查询待统计
     *
     * @return d_2<HotelAgencyIntergralListEntity>
     */
    @GET("agency_user/getAgencyBenefitBillDay")
    d_2<HotelAgencyIntergralListEntity> getAgencyBenefitBillDay(@QueryMap Map<String, Object> params);

    /**
     * 代理月帐单查询
     *
     * @return d_2<HotelAgencyIntergralListEntity>
     */
    @GET("agency_user/getAgencyBenefitBillMonth")
    d_2<HotelAgencyIntergralListEntity> getAgencyBenefitBillMonth(@QueryMap Map<String, Object> params);

    /**
     * 按月查询按日相应月编号的帐单
     *
     * @return d_2<HotelAgencyIntergralListEntity>
     */
    @GET("agency_user/getAgencyBenefitBillDayByMonth")
    d_2<HotelAgencyIntergralListEntity> getAgencyBenefitBillDayByMonth(@QueryMap Map<String, Object> params);
}
