/*
 * Wraps a list of BankItem entries, each giving a bank code, an icon URL and a name, with public
 * fields and plain accessors.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested BankItem implements Serializable; this outer holder does not.
 */
public class SupportBanks {
    public List<BankItem> items;

    public List<BankItem> getItems() {
        return items;
    }

    public void setItems(List<BankItem> items) {
        this.items = items;
    }

    /**
     * Static, so instances exist without an enclosing SupportBanks object.
     */
    public static class BankItem implements Serializable {
        public String bankCode;
        public String bankIconUrl;
        public String bankName;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankIconUrl() {
            return bankIconUrl;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setBankIconUrl(String bankIconUrl) {
            this.bankIconUrl = bankIconUrl;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
