/*
 * Models a paged response of month entries. Each entry keeps its own month figures, a list of day
 * entries borrowed from HotelManagerAmoneyDayListEntity and a display flag that starts false. All
 * members are plain storage with no derived values.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelManagerAmoneyMonthListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Paging counters and the list are stored independently; unset ints read as 0 and the list is
     * null until set.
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

        public static class ListBean {
            /**
             * Starts as an empty ArrayList, so getDayListEntities returns a usable list on a fresh
             * entry; it becomes null only if null is passed to the setter.
             */
            private List<HotelManagerAmoneyDayListEntity.DataBean.ListBean> dayList=new ArrayList<>();
            /**
             * Starts false on every new entry; only setShow changes it.
             */
            private boolean isShow=false;
            /**
             * The accessor name differs from the field, so the bean property is dayListEntities
             * while the field itself is dayList; the list is returned by reference, not copied.
             */
            public List<HotelManagerAmoneyDayListEntity.DataBean.ListBean> getDayListEntities() {
                return dayList;
            }

            public void setDayListEntities(List<HotelManagerAmoneyDayListEntity.DataBean.ListBean> dayList) {
                this.dayList = dayList;
            }

            public boolean isShow() {
                return isShow;
            }

            public void setShow(boolean show) {
                isShow = show;
            }

            private Date orderTime;
            private String shouldTotalPrice;
            /**
             * Here realTotalPrice is a double and divideableAmount and amount are ints, while the
             * day entries use strings for the same names, so summing days into a month needs
             * parsing.
             */
            private double realTotalPrice;
            private int divideableAmount;
            /**
             * Kept as a raw string; nothing here checks its value.
             */
            private String billStatus;
            private int amount;
            private Date billMonthTime;

            public Date getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(Date orderTime) {
                this.orderTime = orderTime;
            }

            public String getShouldTotalPrice() {
                return shouldTotalPrice;
            }

            public void setShouldTotalPrice(String shouldTotalPrice) {
                this.shouldTotalPrice = shouldTotalPrice;
            }

            public double getRealTotalPrice() {
                return realTotalPrice;
            }

            public void setRealTotalPrice(double realTotalPrice) {
                this.realTotalPrice = realTotalPrice;
            }

            public int getDivideableAmount() {
                return divideableAmount;
            }

            public void setDivideableAmount(int divideableAmount) {
                this.divideableAmount = divideableAmount;
            }

            public String getBillStatus() {
                return billStatus;
            }

            public void setBillStatus(String billStatus) {
                this.billStatus = billStatus;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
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
