package com.cylenex.spkitty.treasure.api;

import com.cylenex.spkitty.treasure.EntityRetrofit.AgencyBankSimple;
import com.cylenex.spkitty.treasure.EntityRetrofit.Login;
import com.cylenex.spkitty.treasure.EntityRetrofit.UserMessage;

import java.util.Map;

import rx.Subscriber;

/**
 * Thin wrappers over ApiService. Every call goes through execute. With no network nothing is sent,
 * a toast appears and the subscriber is never called. With a network, a null subscriber throws
 * IllegalArgumentException. Constructing an instance pushes the token stored at that moment to
 * RetrofitHelper.
 */
public class AgencyApi extends BaseApi {

    public void applyAgencyMoneys(AgencyBankSimple agencyBankSimple, Map<String, Object> params, Subscriber subscriber) {
        // params goes to the query map as given, without withDefaults. A null map is therefore not
        // replaced here as it is in the other map-based calls.
        execute(api.applyAgencyMoneys(agencyBankSimple, params), subscriber);
    }
    /**
     * 用户登录
     *
     * @param login      Login
     * @param subscriber Subscriber<LoginEntity>
     */
    public void login(Login login, Subscriber subscriber) {
        // Login, register, logout, user info and profile updates take no parameter map. Their data
        // is an object body or nothing.
        execute(api.login(login), subscriber);
    }

    /**
     * 用户注册
     *
     * @param subscriber Subscriber<BaseEntity>
     */
    public void register(UserMessage userMessage, Subscriber subscriber) {
        execute(api.register(userMessage), subscriber);
    }

    /**
     * POST类型请求
     *
     * @param params     请求参数
     * @param subscriber Subscriber<BaseEntity>
     */
    public void postByType(String type, Map<String, Object> params, Subscriber subscriber) {
        // type becomes the last path segment under agency_user/, and params are sent as form
        // fields. postByType("x", null) posts an empty form to agency_user/x.
        execute(api.postByType(type, withDefaults(params)), subscriber);
    }

    /**
     * 获取验证码
     *
     * @param params     请求参数
     * @param subscriber Subscriber<BaseEntity>
     */
    public void getCaptcha(Map<String, Object> params, Subscriber subscriber) {
        // A null map becomes an empty one, so the request goes out with no query parameters.
        execute(api.getCaptcha(withDefaults(params)), subscriber);
    }

    /**
     * 退出登录
     *
     * @param subscriber Subscriber<BaseEntity>
     */
    public void logout( Subscriber subscriber) {
        execute(api.logout(), subscriber);
    }

    /**
     * 修改用户信息
     *
     * @param userMessage UserMessage
     * @param subscriber  Subscriber<BaseEntity>
     */
    public void updateUserInfo(UserMessage userMessage, Subscriber subscriber) {
        execute(api.updateUserInfo(userMessage), subscriber);
    }

    /**
     * 检查验证码
     *
     * @param params     请求参数
     * @param subscriber Subscriber<BaseEntity>
     */
    public void checkCaptcha(Map<String, Object> params, Subscriber subscriber) {
        execute(api.checkCaptcha(withDefaults(params)), subscriber);
    }

    /**
     * 获取用户信息
     *
     * @param subscriber Subscriber<UserEntity>
     */
    public void getUserInfo(Subscriber subscriber) {
        execute(api.getUserInfo(), subscriber);
    }

    /**
     * 绑定现有用户
     *
     * @param params     请求参数
     * @param subscriber Subscriber<BaseEntity>
     */
    public void bindAccount(Map<String, Object> params, Subscriber subscriber) {
        execute(api.bindAccount(withDefaults(params)), subscriber);
    }

    /**
     * 修改密码
     *
     * @param params     请求参数
     * @param subscriber Subscriber<BaseEntity>
     */
    public void resetPassword(Map<String, Object> params, Subscriber subscriber) {
        // Apart from postByType, this is the only map-based call that sends params as a POST form
        // rather than in the query string.
        execute(api.resetPassword(withDefaults(params)), subscriber);
    }

    /**
     * 用户信息>与代理相关的信息
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelAgencyListEntity>
     */
    public void getAgencyFirms(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getAgencyFirms(withDefaults(params)), subscriber);
    }

    /**
     * 规则声明
     *
     * @param params     请求参数
     * @param subscriber Subscriber<RegulationEntity>
     */
    public void getRules(Map<String, Object> params, Subscriber subscriber) {
        // Rules come from noCommon/ rather than agency_user/.
        execute(api.getRules(withDefaults(params)), subscriber);
    }

    /**
     * 提现银行
     *
     * @param params     请求参数
     * @param subscriber Subscriber<BankListEntity>
     */
    public void getBanks(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getBanks(withDefaults(params)), subscriber);
    }

    /**
     * 积分提现
     *
     * @param params     请求参数
     * @param subscriber Subscriber<IntegralListEntity>
     */
    public void getSettles(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getSettles(withDefaults(params)), subscriber);
    }

    /**
     * 积分转账
     *
     * @param params     请求参数
     * @param subscriber Subscriber<UnredeemedIntegralBillEntity>
     */
    public void getBillMonths(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getBillMonths(withDefaults(params)), subscriber);
    }

    /**
     * 用户酒店列表
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerListEntity>
     */
    public void getManagerFirms(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getManagerFirms(withDefaults(params)), subscriber);
    }

    /**
     * 酒店详情
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerDetailEntity>
     */
    public void getManagerFirmDetail(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getManagerFirmDetail(withDefaults(params)), subscriber);
    }

    /**
     * 酒店销售按日账单
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerAmoneyDayListEntity>
     */
    public void getSaleBillDay(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getSaleBillDay(withDefaults(params)), subscriber);
    }

    /**
     * 酒店销售按月账单
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerAmoneyMonthListEntity>
     */
    public void getSaleBillMonth(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getSaleBillMonth(withDefaults(params)), subscriber);
    }

    /**
     * 按日积分账单
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerIntergralListEntity>
     */
    public void getBenefitBillDay(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getBenefitBillDay(withDefaults(params)), subscriber);
    }

    /**
     * 按月积分账单
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerIntergralListEntity>
     */
    public void getBenefitBillMonth(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getBenefitBillMonth(withDefaults(params)), subscriber);
    }

    /**
     * 按月查询按日积分账单
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelManagerIntergralListEntity>
     */
    public void getBenefitBillDayByMonth(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getBenefitBillDayByMonth(withDefaults(params)), subscriber);
    }

    /**
     * 代理金额账单按日期查询待统计
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelAgencyIntergralListEntity>
     */
    public void getAgencyBenefitBillDay(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getAgencyBenefitBillDay(withDefaults(params)), subscriber);
    }

    /**
     * 代理月帐单查询
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelAgencyIntergralListEntity>
     */
    public void getAgencyBenefitBillMonth(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getAgencyBenefitBillMonth(withDefaults(params)), subscriber);
    }

    /**
     * 按月查询按日相应月编号的帐单
     *
     * @param params     请求参数
     * @param subscriber Subscriber<HotelAgencyIntergralListEntity>
     */
    public void getAgencyBenefitBillDayByMonth(Map<String, Object> params, Subscriber subscriber) {
        execute(api.getAgencyBenefitBillDayByMonth(withDefaults(params)), subscriber);
    }
}
