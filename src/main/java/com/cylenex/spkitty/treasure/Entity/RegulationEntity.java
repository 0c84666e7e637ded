/*
 * Response model for the rules text. Gson fills data.statementContent, and the getter returns it
 * unchanged, with no splitting here.
 */
package com.cylenex.spkitty.treasure.Entity;

import com.cylenex.spkitty.treasure.Base.BaseEntity;

/**
 * 规则声明
 */
public class RegulationEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All rules in one text, separated by "::".
         */
        private String statementContent;

        public String getStatementContent() {
            return statementContent;
        }
    }
}
