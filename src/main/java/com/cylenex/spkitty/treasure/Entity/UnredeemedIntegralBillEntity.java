/*
 * Response model for the monthly point bills not yet exchanged. Gson fills the three server text
 * fields on each row, while the select flag lives only on the client. A list the user picks from
 * therefore keeps its choices in these same row objects until a new response replaces them.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.List;

/**
 * 待兑换的月积分账单
 */
public class UnredeemedIntegralBillEntity extends BaseEntity {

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
         * One month's bill. The server sends both month texts: viewBillMonthTime is the row label,
         * and formatBillMonthTime ("yyyy-MM") is what the exchange sends back.
         */
        public static class ListBean {
            private String agUserProfit;
            private String viewBillMonthTime;
            private String formatBillMonthTime;
            /**
             * 是否选中. Client state only: transient, so Gson neither reads nor writes it, and it
             * starts false.
             */
            private transient boolean select = false;

            public String getAgUserProfit() {
                return agUserProfit;
            }

            public String getViewBillMonthTime() {
                return viewBillMonthTime;
            }

            public String getFormatBillMonthTime() {
                return formatBillMonthTime;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Changes only this object; a fresh parse of the list starts every row unselected
             * again.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
