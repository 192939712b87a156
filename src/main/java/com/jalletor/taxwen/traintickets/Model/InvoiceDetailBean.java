package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of pztInvoice/getInvoiceById ("status" 200).
 */
public class InvoiceDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int lookUpType;
        private String lookUpName;
        private String taxNumber;
        private String openBankName;
        private String bankAccount;
        private String companyAddress;
        private String companyPhone;
        private String orderId;
        private String amount;
        private int status;
        private long createDate;
        private String email;

        public int getLookUpType() {
            return lookUpType;
        }

        public String getLookUpName() {
            return lookUpName;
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

        public String getOrderId() {
            return orderId;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getEmail() {
            return email;
        }
    }
}
