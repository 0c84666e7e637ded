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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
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

            public void setId(String id) {
                this.id = id;
            }

            public Date getBillMonthTime() {
                return billMonthTime;
            }

            public void setBillMonthTime(Date billMonthTime) {
                this.billMonthTime = billMonthTime;
            }

            public String getApproveStatus() {
                return approveStatus;
            }

            public void setApproveStatus(String approveStatus) {
                this.approveStatus = approveStatus;
            }

            public String getWithdrawMoney() {
                return withdrawMoney;
            }

            public void setWithdrawMoney(String withdrawMoney) {
                this.withdrawMoney = withdrawMoney;
            }
        }
    }
}
