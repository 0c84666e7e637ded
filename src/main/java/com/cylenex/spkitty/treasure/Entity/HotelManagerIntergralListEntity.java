/*
 * Models a paged response whose entries describe per-order profit figures with a ratio, amounts, a
 * bill status and two dates. Each class is plain storage: getters return the stored values and
 * setters overwrite them, with no parsing or defaults.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.Date;
import java.util.List;

/**
 * Adds only data to the members inherited from BaseEntity; data is null until set.
 */
public class HotelManagerIntergralListEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * total, pageSize and pageNumber are separate ints that read 0 when unset; nothing here checks
     * them against the list's size.
     */
    public static class DataBean {
        private int total;
        private int pageSize;
        private int pageNumber;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Apart from the two Date fields, every value is a string, so numeric work needs parsing
         * by the caller.
         */
        public static class ListBean {
            /**
             * Unlike getBenefitRatio in HotelAgencyListEntity, this getter applies no fallback, so
             * null or empty text reaches the caller as is.
             */
            private String hotelBenefitRatio;
            /**
             * orderTime and billMonthTime are Date objects returned by reference; changing one
             * through its getter changes the stored value too.
             */
            private Date orderTime;
            private String shouldProfit;
            private String divideableProfit;
            private String billStatus;
            /**
             * amount and divideableAmount are strings here, while the month entry in
             * HotelManagerAmoneyMonthListEntity keeps amount and divideableAmount as ints.
             */
            private String amount;
            private String divideableAmount;
            private Date billMonthTime;

            public String getHotelBenefitRatio() {
                return hotelBenefitRatio;
            }

            public void setHotelBenefitRatio(String hotelBenefitRatio) {
                this.hotelBenefitRatio = hotelBenefitRatio;
            }

            public Date getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(Date orderTime) {
                this.orderTime = orderTime;
            }

            public String getShouldProfit() {
                return shouldProfit;
            }

            public void setShouldProfit(String shouldProfit) {
                this.shouldProfit = shouldProfit;
            }

            public String getDivideableProfit() {
                return divideableProfit;
            }

            public void setDivideableProfit(String divideableProfit) {
                this.divideableProfit = divideableProfit;
            }

            public String getBillStatus() {
                return billStatus;
            }

            public void setBillStatus(String billStatus) {
                this.billStatus = billStatus;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getDivideableAmount() {
                return divideableAmount;
            }

            public void setDivideableAmount(String divideableAmount) {
                this.divideableAmount = divideableAmount;
            }

            public Date getBillMonthTime() {
                return billMonthTime;
            }

            public void setBillMonthTime(Date billMonthTime) {
                this.billMonthTime = billMonthTime;
            }
        }
    }
}
