/*
 * Holds four string values (an agency name, a bank id, a bank name and an id) behind plain getters
 * and setters with no checks, and each field stays null until its setter is called.
 */
package com.cylenex.spkitty.treasure.EntityRetrofit;

public class AgencyBankSimple {

    private String agencyName;
    private String bankId;
    private String bankName;
    private String id;

    public String getAgencyName() {
        return agencyName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getId() {
        return id;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
