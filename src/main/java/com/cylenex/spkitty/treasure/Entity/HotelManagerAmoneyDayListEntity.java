/*
 * Models a response whose data holds a total and one list of day entries. Each entry carries an
 * order time, price and amount figures, and a pair of nested beans split into a firm side and a
 * platform side. Apart from a display flag on each entry that starts false, all members are plain
 * storage. The entry type is reused as the element type of the day list inside
 * HotelManagerAmoneyMonthListEntity, so changing its fields changes both payloads.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.Date;
import java.util.List;

/**
 * Adds only the data property on top of whatever BaseEntity supplies.
 */
public class HotelManagerAmoneyDayListEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the month and agency pages, it has no pageSize or pageNumber; total is just an int
     * stored beside the list, with no check against the list's size.
     */
    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One day entry. Its order time is a Date while the price and amount figures are strings,
         * so they must be parsed before any arithmetic.
         */
        public static class ListBean {
            /**
             * Starts false for every new entry and is set only through setShow; the accessors
             * isShow/setShow make the bean property name show, not isShow.
             */
            private boolean isShow=false;
            private Date orderTime;
            private String shouldTotalPrice;
            private String divideableAmount;
            private String realTotalPrice;
            /**
             * Null until setDoubleProfit is called; callers reaching firmSale or platFormSale
             * through it must check for that first.
             */
            private DoubleProfitBean doubleProfit;
            private String amount;

            public boolean isShow() {
                return isShow;
            }

            public void setShow(boolean show) {
                isShow = show;
            }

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

            public String getDivideableAmount() {
                return divideableAmount;
            }

            public void setDivideableAmount(String divideableAmount) {
                this.divideableAmount = divideableAmount;
            }

            public String getRealTotalPrice() {
                return realTotalPrice;
            }

            public void setRealTotalPrice(String realTotalPrice) {
                this.realTotalPrice = realTotalPrice;
            }

            public DoubleProfitBean getDoubleProfit() {
                return doubleProfit;
            }

            public void setDoubleProfit(DoubleProfitBean doubleProfit) {
                this.doubleProfit = doubleProfit;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            /**
             * Holds the two sides, firm and platform, as separate objects; either may be null if
             * never set.
             */
            public static class DoubleProfitBean {
                private FirmSaleBean firmSale;
                private PlatFormSaleBean platFormSale;

                public FirmSaleBean getFirmSale() {
                    return firmSale;
                }

                public void setFirmSale(FirmSaleBean firmSale) {
                    this.firmSale = firmSale;
                }

                public PlatFormSaleBean getPlatFormSale() {
                    return platFormSale;
                }

                public void setPlatFormSale(PlatFormSaleBean platFormSale) {
                    this.platFormSale = platFormSale;
                }

                /**
                 * Uses different types from the outer entry for the same-named values: orderTime
                 * and realTotalPrice are strings, shouldTotalPrice is a double, and
                 * divideableAmount and amount are ints, so copying between the two levels needs
                 * conversion.
                 */
                public static class FirmSaleBean {
                    private String orderTime;
                    /**
                     * A double, so decimal prices are held in binary floating point and values
                     * such as 0.1 are not exact.
                     */
                    private double shouldTotalPrice;
                    /**
                     * An int: a fractional value cannot be stored here, unlike the string field of
                     * the same name on the outer entry.
                     */
                    private int divideableAmount;
                    private String realTotalPrice;
                    private int amount;

                    public String getOrderTime() {
                        return orderTime;
                    }

                    public void setOrderTime(String orderTime) {
                        this.orderTime = orderTime;
                    }

                    public double getShouldTotalPrice() {
                        return shouldTotalPrice;
                    }

                    public void setShouldTotalPrice(double shouldTotalPrice) {
                        this.shouldTotalPrice = shouldTotalPrice;
                    }

                    public int getDivideableAmount() {
                        return divideableAmount;
                    }

                    public void setDivideableAmount(int divideableAmount) {
                        this.divideableAmount = divideableAmount;
                    }

                    public String getRealTotalPrice() {
                        return realTotalPrice;
                    }

                    public void setRealTotalPrice(String realTotalPrice) {
                        this.realTotalPrice = realTotalPrice;
                    }

                    public int getAmount() {
                        return amount;
                    }

                    public void setAmount(int amount) {
                        this.amount = amount;
                    }
                }

                /**
                 * Has the same five fields and types as FirmSaleBean but is a separate class, so
                 * an instance of one cannot be passed where the other is expected; edits to one
                 * are not mirrored in the other.
                 */
                public static class PlatFormSaleBean {
                    private String orderTime;
                    private double shouldTotalPrice;
                    private int divideableAmount;
                    private String realTotalPrice;
                    private int amount;

                    public String getOrderTime() {
                        return orderTime;
                    }

                    public void setOrderTime(String orderTime) {
                        this.orderTime = orderTime;
                    }

                    public double getShouldTotalPrice() {
                        return shouldTotalPrice;
                    }

                    public void setShouldTotalPrice(double shouldTotalPrice) {
                        this.shouldTotalPrice = shouldTotalPrice;
                    }

                    public int getDivideableAmount() {
                        return divideableAmount;
                    }

                    public void setDivideableAmount(int divideableAmount) {
                        this.divideableAmount = divideableAmount;
                    }

                    public String getRealTotalPrice() {
                        return realTotalPrice;
                    }

                    public void setRealTotalPrice(String realTotalPrice) {
                        this.realTotalPrice = realTotalPrice;
                    }

                    public int getAmount() {
                        return amount;
                    }

                    public void setAmount(int amount) {
                        this.amount = amount;
                    }
                }
            }
        }
    }
}
