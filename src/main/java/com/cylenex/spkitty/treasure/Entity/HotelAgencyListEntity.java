/*
 * Models a layered response payload. The class carries a single data object, which holds one page
 * of entries plus paging numbers. Each entry carries money figures as strings, a list of monthly
 * bill records and a list of a second bean that has no fields. Everything is plain storage reached
 * through getters and setters, so values come out exactly as they were put in. The one exception
 * is getBenefitRatio, which replaces a missing ratio and stores the replacement back into its
 * field, so reading it changes the object.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.List;

/**
 * Adds only the data property; anything else a response carries comes from BaseEntity, whose
 * members are inherited unchanged.
 */
public class HotelAgencyListEntity extends BaseEntity {

    /**
     * Stays null until setData is called, so callers must check getData() before walking into the
     * page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of results: the list and three counters are stored side by side. Nothing here
     * checks that list size, pageSize, pageNumber and total agree, and unset counters read as 0.
     */
    public static class DataBean {
        private List<ListBean> list;
        private int pageNumber;
        private int pageSize;
        private int total;

        /**
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this DataBean; it is null if never set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One entry of the page. Money and ratio values are kept as strings, so any sum or
         * comparison needs the caller to parse them, and a null or non-numeric string must be
         * handled there.
         */
        public static class ListBean {
            private String firmId;
            private String ableConvertMoney;
            private String benefitRatio;
            private String totalMoneyOnThisHotel;
            private String firmName;
            private String agencyUserId;
            private String yesterdayAgencyFirmBenefit;
            private List<MonthBillsBean> monthBills;
            /**
             * Elements of this list hold no data, since MonthBillAndFirmInfoBean declares no
             * fields; only the list's length carries anything.
             */
            private List<MonthBillAndFirmInfoBean> monthBillAndFirmInfo;

            public String getAbleConvertMoney() {
                return ableConvertMoney;
            }

            public String getAgencyUserId() {
                return agencyUserId;
            }

            /**
             * The checks run in this order so that null is caught before equals and length are
             * called on it. Example: a stored value of the text "null" or "" yields "0.00", while
             * "0.15" is returned untouched.
             */
            public String getBenefitRatio() {
                // a missing ratio falls back to "0.00"
                if (benefitRatio==null||benefitRatio.equals("null")||benefitRatio.length()==0){
                    // Writes the fallback into the field rather than a local, so every later call
                    // returns "0.00" without re-checking, until setBenefitRatio stores another
                    // value, null included.
                    benefitRatio="0.00";
                }
                return benefitRatio;
            }

            public String getFirmId() {
                return firmId;
            }

            public String getFirmName() {
                return firmName;
            }

            public List<MonthBillAndFirmInfoBean> getMonthBillAndFirmInfo() {
                return monthBillAndFirmInfo;
            }

            public List<MonthBillsBean> getMonthBills() {
                return monthBills;
            }

            public String getTotalMoneyOnThisHotel() {
                return totalMoneyOnThisHotel;
            }

            public String getYesterdayAgencyFirmBenefit() {
                return yesterdayAgencyFirmBenefit;
            }

            public void setAbleConvertMoney(String ableConvertMoney) {
                this.ableConvertMoney = ableConvertMoney;
            }

            public void setAgencyUserId(String agencyUserId) {
                this.agencyUserId = agencyUserId;
            }

            public void setBenefitRatio(String benefitRatio) {
                this.benefitRatio = benefitRatio;
            }

            public void setFirmId(String firmId) {
                this.firmId = firmId;
            }

            public void setFirmName(String firmName) {
                this.firmName = firmName;
            }

            public void setMonthBillAndFirmInfo(List<MonthBillAndFirmInfoBean> monthBillAndFirmInfo) {
                this.monthBillAndFirmInfo = monthBillAndFirmInfo;
            }

            public void setMonthBills(List<MonthBillsBean> monthBills) {
                this.monthBills = monthBills;
            }

            public void setTotalMoneyOnThisHotel(String totalMoneyOnThisHotel) {
                this.totalMoneyOnThisHotel = totalMoneyOnThisHotel;
            }

            public void setYesterdayAgencyFirmBenefit(String yesterdayAgencyFirmBenefit) {
                this.yesterdayAgencyFirmBenefit = yesterdayAgencyFirmBenefit;
            }

            /**
             * One monthly bill record. Profit and ratio are ints, so a fractional value cannot be
             * held in them, while times and status are kept as unparsed strings.
             */
            public static class MonthBillsBean {
                private String approveStatus;
                private String name;
                private String agUserId;
                private String billMonthTime;
                /**
                 * Its accessors are named isIsDelete and setIsDelete, which JavaBeans
                 * introspection reads as a property called isDelete, not delete.
                 */
                private boolean isDelete;
                /**
                 * Stored and returned as given; nothing in this class compares or increments it.
                 */
                private int version;
                private int agUserProfit;
                private String id;
                private String firmId;
                private String modifyTime;
                private int agUserProfitRatio;
                private String registerTime;
                private String settleId;

                public String getAgUserId() {
                    return agUserId;
                }

                public int getAgUserProfit() {
                    return agUserProfit;
                }

                public int getAgUserProfitRatio() {
                    return agUserProfitRatio;
                }

                public String getApproveStatus() {
                    return approveStatus;
                }

                public String getBillMonthTime() {
                    return billMonthTime;
                }

                public String getFirmId() {
                    return firmId;
                }

                public String getId() {
                    return id;
                }

                public String getModifyTime() {
                    return modifyTime;
                }

                public String getName() {
                    return name;
                }

                public String getRegisterTime() {
                    return registerTime;
                }

                public String getSettleId() {
                    return settleId;
                }

                public int getVersion() {
                    return version;
                }

                public boolean isIsDelete() {
                    return isDelete;
                }

                public void setAgUserId(String agUserId) {
                    this.agUserId = agUserId;
                }

                public void setAgUserProfit(int agUserProfit) {
                    this.agUserProfit = agUserProfit;
                }

                public void setAgUserProfitRatio(int agUserProfitRatio) {
                    this.agUserProfitRatio = agUserProfitRatio;
                }

                public void setApproveStatus(String approveStatus) {
                    this.approveStatus = approveStatus;
                }

                public void setBillMonthTime(String billMonthTime) {
                    this.billMonthTime = billMonthTime;
                }

                public void setFirmId(String firmId) {
                    this.firmId = firmId;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIsDelete(boolean isDelete) {
                    this.isDelete = isDelete;
                }

                public void setModifyTime(String modifyTime) {
                    this.modifyTime = modifyTime;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRegisterTime(String registerTime) {
                    this.registerTime = registerTime;
                }

                public void setSettleId(String settleId) {
                    this.settleId = settleId;
                }

                public void setVersion(int version) {
                    this.version = version;
                }
            }

            /**
             * Declares no fields or methods, so instances carry nothing beyond their identity.
             */
            public static class MonthBillAndFirmInfoBean {
            }
        }
    }
}
