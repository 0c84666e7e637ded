/*
 * Models a response whose data holds five summary figures as strings and five lists of strings. It
 * has no logic: each getter returns what the matching setter stored, lists included by reference.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.List;

/**
 * Adds only the data property to what BaseEntity provides; getData is null until setData runs.
 */
public class HotelManagerDetailEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * The five lists are independent fields. Nothing here makes them the same length or lines up
     * their elements by index, so code that reads them together must check sizes.
     */
    public static class DataBean {
        /**
         * Money values are strings, so they can be null or non-numeric and must be parsed before
         * arithmetic; no default is applied, unlike getBenefitRatio in HotelAgencyListEntity.
         */
        private String ableConvertMoney;
        private String totalSaleMoney;
        private String totalProfit;
        private String yesSaleMoney;
        private String yesProfit;
        private List<String> profitList;
        private List<String> firmServiceChargeList;
        private List<String> firmSeflSaleList;
        private List<String> saleList;
        private List<String> yearList;

        public String getAbleConvertMoney() {
            return ableConvertMoney;
        }

        public void setAbleConvertMoney(String ableConvertMoney) {
            this.ableConvertMoney = ableConvertMoney;
        }

        public String getTotalSaleMoney() {
            return totalSaleMoney;
        }

        public void setTotalSaleMoney(String totalSaleMoney) {
            this.totalSaleMoney = totalSaleMoney;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        public String getYesSaleMoney() {
            return yesSaleMoney;
        }

        public void setYesSaleMoney(String yesSaleMoney) {
            this.yesSaleMoney = yesSaleMoney;
        }

        public String getYesProfit() {
            return yesProfit;
        }

        public void setYesProfit(String yesProfit) {
            this.yesProfit = yesProfit;
        }

        public List<String> getProfitList() {
            return profitList;
        }

        /**
         * Stores the given list itself; later changes by the caller to that list show up here.
         */
        public void setProfitList(List<String> profitList) {
            this.profitList = profitList;
        }

        public List<String> getFirmServiceChargeList() {
            return firmServiceChargeList;
        }

        public void setFirmServiceChargeList(List<String> firmServiceChargeList) {
            this.firmServiceChargeList = firmServiceChargeList;
        }

        public List<String> getFirmSeflSaleList() {
            return firmSeflSaleList;
        }

        public void setFirmSeflSaleList(List<String> firmSeflSaleList) {
            this.firmSeflSaleList = firmSeflSaleList;
        }

        public List<String> getSaleList() {
            return saleList;
        }

        public void setSaleList(List<String> saleList) {
            this.saleList = saleList;
        }

        /**
         * Returned as the stored reference, or null if setYearList was never called.
         */
        public List<String> getYearList() {
            return yearList;
        }

        public void setYearList(List<String> yearList) {
            this.yearList = yearList;
        }
    }
}
