/*
 * Response model for the bank cards a user can withdraw to. Gson fills the nested data, list and
 * card beans, and the getters only read them. Gson leaves a field null when the body omits it, so
 * callers check data and list before use.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

import java.util.List;

/**
 * 提现银行卡列表
 */
public class BankListEntity extends BaseEntity {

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
         * One card. PrefsStore saves and reads it with a plain Gson, so every field is text.
         * bankId is the card number and id the record's own id.
         */
        public static class ListBean {
            private String id;
            private String bankId;
            private String bankName;
            private String agencyName;

            public String getId() {
                return id;
            }

            public String getBankId() {
                return bankId;
            }

            public String getBankName() {
                return bankName;
            }

            public String getAgencyName() {
                return agencyName;
            }
        }
    }
}
