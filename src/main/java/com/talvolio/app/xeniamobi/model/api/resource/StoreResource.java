/*
 * Carries one store's details between app and server as JSON: Gson reads and writes each annotated
 * field under the exact key in its @SerializedName, so the Java names can differ from the wire
 * names. The no-argument constructor is what Gson uses to build an instance from a response, while
 * the Store-taking constructor copies a domain Store field by field. Every value is held as a
 * String except the active flag, which is a Boolean and so can be absent (null) rather than false.
 * Getters and setters do no checking or conversion.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Store;

import java.io.Serializable;

/**
 * Implements Serializable so whole instances, and lists of them inside sync responses, can go
 * through Java serialization; every field type here is itself serializable.
 */
public class StoreResource implements Serializable {
    @Expose
    @SerializedName("Store_IiD")
    private String storeIiD;
    @Expose
    @SerializedName("Store_StoreName")
    private String storeName;
    @Expose
    @SerializedName("Store_AddressLine1")
    private String storeAddressLine1;
    @Expose
    @SerializedName("Store_AddressLine2")
    private String storeAddressLine2;
    @Expose
    @SerializedName("Store_GSTNumber")
    private String storeGSTNumber;
    @Expose
    @SerializedName("Store_PinCode")
    private String storePinCode;
    @Expose
    @SerializedName("Store_City")
    private String storeCity;
    @Expose
    @SerializedName("Store_State")
    private String storeState;
    @Expose
    @SerializedName("Store_Phone")
    private String storePhone;
    @Expose
    @SerializedName("Store_Email")
    private String storeEmail;
    /**
     * Bank name, account number and IFSC are plain strings; no format or length is checked on set
     * or on read.
     */
    @Expose
    @SerializedName("Store_BankName")
    private String storeBankName;
    @Expose
    @SerializedName("Store_BankAccNo")
    private String storeBankAccNo;
    @Expose
    @SerializedName("Store_BankIFSC")
    private String storeBankIFSC;
    /**
     * Boxed Boolean: a response that omits Store_Active leaves this null, so anyone unboxing it
     * must check for null first.
     */
    @Expose
    @SerializedName("Store_Active")
    private Boolean storeActive;
    /**
     * Created and modified times stay as the raw strings the server sends; nothing here parses or
     * validates their format.
     */
    @Expose
    @SerializedName("Store_CreatedOn")
    private String storeCreatedOn;
    @Expose
    @SerializedName("Store_CreatedBy")
    private String storeCreatedBy;
    @Expose
    @SerializedName("Store_ModifiedOn")
    private String storeModifiedOn;
    @Expose
    @SerializedName("Store_ModifiedBy")
    private String storeModifiedBy;
    @Expose
    @SerializedName("Store_CompanyUid")
    private String storeCompanyUid;
    @Expose
    @SerializedName("Store_PaymentLink")
    private String storePaymentLink;
    @Expose
    @SerializedName("Store_VPA")
    private String storeVPA;

    /**
     * Each getter returns the field as last set by Gson, the Store constructor or a setter; none
     * falls back to a default, so an unset field gives null.
     */
    public String getStoreIiD() {
        return storeIiD;
    }

    public void setStoreIiD(String storeIiD) {
        this.storeIiD = storeIiD;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddressLine1() {
        return storeAddressLine1;
    }

    public void setStoreAddressLine1(String storeAddressLine1) {
        this.storeAddressLine1 = storeAddressLine1;
    }

    public String getStoreAddressLine2() {
        return storeAddressLine2;
    }

    public void setStoreAddressLine2(String storeAddressLine2) {
        this.storeAddressLine2 = storeAddressLine2;
    }

    public String getStoreGSTNumber() {
        return storeGSTNumber;
    }

    public void setStoreGSTNumber(String storeGSTNumber) {
        this.storeGSTNumber = storeGSTNumber;
    }

    public String getStorePinCode() {
        return storePinCode;
    }

    public void setStorePinCode(String storePinCode) {
        this.storePinCode = storePinCode;
    }

    public String getStoreCity() {
        return storeCity;
    }

    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    public String getStoreState() {
        return storeState;
    }

    public void setStoreState(String storeState) {
        this.storeState = storeState;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getStoreEmail() {
        return storeEmail;
    }

    public void setStoreEmail(String storeEmail) {
        this.storeEmail = storeEmail;
    }

    public String getStoreBankName() {
        return storeBankName;
    }

    public void setStoreBankName(String storeBankName) {
        this.storeBankName = storeBankName;
    }

    public String getStoreBankAccNo() {
        return storeBankAccNo;
    }

    public void setStoreBankAccNo(String storeBankAccNo) {
        this.storeBankAccNo = storeBankAccNo;
    }

    public String getStoreBankIFSC() {
        return storeBankIFSC;
    }

    public void setStoreBankIFSC(String storeBankIFSC) {
        this.storeBankIFSC = storeBankIFSC;
    }

    public Boolean getStoreActive() {
        return storeActive;
    }

    public void setStoreActive(Boolean storeActive) {
        this.storeActive = storeActive;
    }

    public String getStoreCreatedOn() {
        return storeCreatedOn;
    }

    public void setStoreCreatedOn(String storeCreatedOn) {
        this.storeCreatedOn = storeCreatedOn;
    }

    public String getStoreCreatedBy() {
        return storeCreatedBy;
    }

    public void setStoreCreatedBy(String storeCreatedBy) {
        this.storeCreatedBy = storeCreatedBy;
    }

    public String getStoreModifiedOn() {
        return storeModifiedOn;
    }

    public void setStoreModifiedOn(String storeModifiedOn) {
        this.storeModifiedOn = storeModifiedOn;
    }

    public String getStoreModifiedBy() {
        return storeModifiedBy;
    }

    public void setStoreModifiedBy(String storeModifiedBy) {
        this.storeModifiedBy = storeModifiedBy;
    }

    public String getStoreCompanyUid() {
        return storeCompanyUid;
    }

    public void setStoreCompanyUid(String storeCompanyUid) {
        this.storeCompanyUid = storeCompanyUid;
    }

    public String getStoreVPA() {
        return storeVPA;
    }

    public void setStoreVPA(String storeVPA) {
        this.storeVPA = storeVPA;
    }

    public String getStorePaymentLink() {
        return storePaymentLink;
    }

    public void setStorePaymentLink(String storePaymentLink) {
        this.storePaymentLink = storePaymentLink;
    }

    /**
     * Strings are shown in single quotes and the Boolean bare, with null printed as the text null;
     * the order follows the declarations except that storeVPA comes before storePaymentLink.
     */
    @Override
    public String toString() {
        return "StoreResource{" +
                "storeIiD='" + storeIiD + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeAddressLine1='" + storeAddressLine1 + '\'' +
                ", storeAddressLine2='" + storeAddressLine2 + '\'' +
                ", storeGSTNumber='" + storeGSTNumber + '\'' +
                ", storePinCode='" + storePinCode + '\'' +
                ", storeCity='" + storeCity + '\'' +
                ", storeState='" + storeState + '\'' +
                ", storePhone='" + storePhone + '\'' +
                ", storeEmail='" + storeEmail + '\'' +
                ", storeBankName='" + storeBankName + '\'' +
                ", storeBankAccNo='" + storeBankAccNo + '\'' +
                ", storeBankIFSC='" + storeBankIFSC + '\'' +
                ", storeActive=" + storeActive +
                ", storeCreatedOn='" + storeCreatedOn + '\'' +
                ", storeCreatedBy='" + storeCreatedBy + '\'' +
                ", storeModifiedOn='" + storeModifiedOn + '\'' +
                ", storeModifiedBy='" + storeModifiedBy + '\'' +
                ", storeCompanyUid='" + storeCompanyUid + '\'' +
                ", storeVPA='" + storeVPA + '\'' +
                ", storePaymentLink='" + storePaymentLink + '\'' +
                '}';
    }

    /**
     * Gson calls this constructor before setting fields from the JSON, so any key missing from a
     * response leaves its field null.
     */
    public StoreResource() {}

    /**
     * The store must be non-null, since every line calls a getter on it. The domain uid becomes
     * storeIiD and is therefore sent under the Store_IiD key.
     */
    public StoreResource(Store store) {
        this.storeIiD = store.getUid();
        this.storeName = store.getName();
        this.storeAddressLine1 = store.getAddressLine1();
        this.storeAddressLine2 = store.getAddressLine2();
        this.storeGSTNumber = store.getStoreGSTNumber();
        this.storePinCode = store.getPinCode();
        this.storeCity = store.getCity();
        this.storeState = store.getState();
        this.storePhone = store.getPhone();
        this.storeEmail = store.getEmail();
        this.storeBankName = store.getBankName();
        this.storeBankAccNo = store.getBankAccNo();
        this.storeBankIFSC = store.getBankIFSC();
        this.storeActive = store.getActive();
        this.storeCreatedOn = store.getCreatedOn();
        this.storeCreatedBy = store.getCreatedBy();
        this.storeModifiedOn = store.getModifiedOn();
        this.storeModifiedBy = store.getModifiedBy();
        this.storeCompanyUid = store.getCompanyUid();
        // These two pairings break the name pattern of the rest: the payment link field reads
        // getUpiPaymentLink and the VPA field reads getVpaAddress.
        this.storePaymentLink = store.getUpiPaymentLink();
        this.storeVPA = store.getVpaAddress();
    }
}
