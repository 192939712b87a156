/*
 * Parsed with Gson into the user's invoice titles. Each title carries its name, type, tax and bank
 * details, company contact, a default marker, an invoice type and an email.
 */
package com.jalletor.taxwen.traintickets.Model;

import java.util.List;

/**
 * Answer of pztInvoice/getUserInvoiceByPhone ("status" 200): the invoice titles.
 */
public class RiseListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Also the parent of InvoiceDetailBean.DataBean, so any field added here is read there as
     * well.
     */
    public static class DataBean {

        private int id;
        private String lookUpName;
        private int lookUpType;
        private String taxNumber;
        private String openBankName;
        private String bankAccount;
        private String companyAddress;
        private String companyPhone;
        /**
         * An int, not a boolean. A missing key reads as 0.
         */
        private int isDefault;
        /**
         * Boxed, so a missing key stays null rather than 0. Callers must check for null before
         * unboxing.
         */
        private Integer invoiceType;
        private String email;

        public int getId() {
            return id;
        }

        public String getLookUpName() {
            return lookUpName;
        }

        public int getLookUpType() {
            return lookUpType;
        }

        public String getTaxNumber() {
            return taxNumber;
        }

        public String getOpenBankName() {
            return openBankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public Integer getInvoiceType() {
            return invoiceType;
        }

        public String getEmail() {
            return email;
        }
    }
}
