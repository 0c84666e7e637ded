/*
 * Response model for the point-exchange records, which Gson reads into data, list and rows with
 * read-only getters. The converter tests parse this class, so billMonthTime is where their date
 * cases land. An unreadable date string makes the whole response null, while a JSON null leaves
 * only this field null.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.Date;
import java.util.List;

/**
 * 积分兑换记录
 */
public class IntegralListEntity extends BaseEntity {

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
         * billMonthTime is a Date and drives the year headers; the rest is text. id is shown as
         * the record number.
         */
        public static class ListBean {
            private String id;
            private Date billMonthTime;
            private String approveStatus;
            private String withdrawMoney;

            public String getId() {
                return id;
            }

            public Date getBillMonthTime() {
                return billMonthTime;
            }

            public String getApproveStatus() {
                return approveStatus;
            }

            public String getWithdrawMoney() {
                return withdrawMoney;
            }
        }
    }
}
