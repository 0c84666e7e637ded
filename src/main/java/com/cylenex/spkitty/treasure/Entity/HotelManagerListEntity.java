/*
 * Response model for the hotels the user manages, which Gson parses into data, list and rows that
 * the getters only read. Sales and ratios are kept as text, so any arithmetic on them needs
 * parsing first. A field missing from the body reads as null, not zero.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.List;

/**
 * 用户管理的酒店列表
 */
public class HotelManagerListEntity extends BaseEntity {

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
         * Every value is text. The two ratios are already in percent and only get a "%" appended.
         */
        public static class ListBean {
            private String firmId;
            private String firmName;
            private String yesTotalSaleMoney;
            private String hotelBenefitRatio;
            private String platformCutRatio;

            public String getFirmId() {
                return firmId;
            }

            public String getFirmName() {
                return firmName;
            }

            public String getYesTotalSaleMoney() {
                return yesTotalSaleMoney;
            }

            public String getHotelBenefitRatio() {
                return hotelBenefitRatio;
            }

            public String getPlatformCutRatio() {
                return platformCutRatio;
            }
        }
    }
}
