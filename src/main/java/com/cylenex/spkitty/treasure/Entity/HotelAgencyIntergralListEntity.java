/*
 * Response model for the agent's point bills, one row per day or per month. Gson fills data, list
 * and each row, and the getters only read them back. Only the two time fields are Dates, so they
 * depend on how the converter reads dates. The profit, status and ratio stay exactly as the
 * server's text.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.Date;
import java.util.List;

/**
 * 代理积分账单（按日、按月）
 */
public class HotelAgencyIntergralListEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Day rows fill billDayTime, month rows billMonthTime. Both are Dates; the amounts are
         * text.
         */
        public static class ListBean {
            /**
             * Null when the row omits it; DateUtils.formatDate turns a null date into empty text
             * rather than throwing.
             */
            private Date billDayTime;
            private Date billMonthTime;
            private String agUserProfit;
            private String approveStatus;
            private String agencyBenefitRatio;

            public Date getBillDayTime() {
                return billDayTime;
            }

            public Date getBillMonthTime() {
                return billMonthTime;
            }

            public String getAgUserProfit() {
                return agUserProfit;
            }

            public String getApproveStatus() {
                return approveStatus;
            }

            public String getAgencyBenefitRatio() {
                return agencyBenefitRatio;
            }
        }
    }
}
