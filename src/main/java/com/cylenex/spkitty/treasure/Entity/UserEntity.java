/*
 * Response model for the signed-in user's profile and dashboard figures. The same DataBean type is
 * also nested in LoginEntity, so one bean shape serves both replies. Only the four profile fields
 * (phone, gender, real name, identity number) have setters. The money fields, the counts and the
 * chart lists can only be read.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.List;

/**
 * 用户信息
 * The user is also stored by PrefsStore with a plain Gson and posted on the EventBus, so DataBean
 * holds no Date fields.
 */
public class UserEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Money and point values are held as text and shown as sent. The two counts are ints, so
     * callers append "" before setText. dayList and saleList are index-aligned chart series.
     */
    public static class DataBean {
        private String id;
        private String phone;
        private String gender;
        private String realName;
        private String identityId;
        private String yesterdayBenefit;
        private String totalMoney;
        private String yesterdayManageFirmBenefit;
        private String yesterdayManageFirmSales;
        private String convertedMoney;
        private String ableConvertMoney;
        /**
         * Counts default to 0 when the body leaves them out, unlike the text fields, which read as
         * null.
         */
        private int agencyFirmCount;
        private int manageFirmCount;
        /**
         * Both lists are null when absent, not empty, and nothing here checks that they have the
         * same length.
         */
        private List<String> dayList;
        private List<String> saleList;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getYesterdayBenefit() {
            return yesterdayBenefit;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getYesterdayManageFirmBenefit() {
            return yesterdayManageFirmBenefit;
        }

        public String getYesterdayManageFirmSales() {
            return yesterdayManageFirmSales;
        }

        public String getConvertedMoney() {
            return convertedMoney;
        }

        public String getAbleConvertMoney() {
            return ableConvertMoney;
        }

        public int getAgencyFirmCount() {
            return agencyFirmCount;
        }

        public int getManageFirmCount() {
            return manageFirmCount;
        }

        public List<String> getDayList() {
            return dayList;
        }

        public List<String> getSaleList() {
            return saleList;
        }
    }
}
