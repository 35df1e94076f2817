/*
 * Carries the values a client sends to register a company together with one store, as a flat bean
 * whose JSON keys come from each @SerializedName annotation when Gson serializes it. Each private
 * field has a getter and a setter that read or write it unchanged, with no validation, trimming or
 * defaulting, so whatever a caller sets is exactly what gets sent. The class holds no shared state
 * and needs no call order beyond setting fields before serialization. It implements Serializable
 * and holds only Strings and one int, so Java serialization of an instance needs nothing further.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyRegistrationRequest implements Serializable {

    @Expose
    @SerializedName("CompanyInfo_UiD")
    private String companyInfoUiD;

    @Expose
    @SerializedName("CompanyInfo_Name")
    private String companyInfoName;

    @Expose
    @SerializedName("CompanyInfo_BrandName")
    private String companyInfoBrandName;

    @Expose
    @SerializedName("CompanyInfo_Type")
    private String companyInfoType;

    @Expose
    @SerializedName("CompanyInfo_Country")
    private String companyInfoCountry;

    @Expose
    @SerializedName("CompanyInfo_AddressLine1")
    private String companyInfoAddressLine1;

    @Expose
    @SerializedName("CompanyInfo_AddressLine2")
    private String companyInfoAddressLine2;

    @Expose
    @SerializedName("CompanyInfo_Pincode")
    private String companyInfoPincode;

    @Expose
    @SerializedName("CompanyInfo_City")
    private String companyInfoCity;

    @Expose
    @SerializedName("CompanyInfo_State")
    private String companyInfoState;

    @Expose
    @SerializedName("CompanyInfo_BrandPhone")
    private String companyInfoBrandPhone;

    @Expose
    @SerializedName("CompanyInfo_BrandEmail")
    private String companyInfoBrandEmail;

    @Expose
    @SerializedName("CompanyInfo_Currency")
    private String companyInfoCurrency;

    @Expose
    @SerializedName("CompanyInfo_GSTNumber")
    private String companyInfoGSTNumber;

    @Expose
    @SerializedName("CompanyInfo_TaxType")
    private String companyInfoTaxType;

    @Expose
    @SerializedName("CompanyInfo_LocationType")
    private String companyInfoLocationType;

    /**
     * As a primitive int this is never null, so an unset value goes out as 0. The String fields
     * differ: a null String is left out of the JSON under Gson's default settings.
     */
    @Expose
    @SerializedName("CompanyInfo_DecimalPlaces")
    private int companyInfoDecimalPlaces;

    /**
     * The Store_ keys sit in the same flat object as the CompanyInfo_ keys; no nested store object
     * is built.
     */
    @Expose
    @SerializedName("Store_IiD")
    private String storeIiD; //UiD of store

    @Expose
    @SerializedName("Store_StoreName")
    private String storeName;

    /**
     * Although the two label fields are declared after the store fields, only the annotation names
     * matter to Gson, so they travel beside the other CompanyInfo_ keys.
     */
    @Expose
    @SerializedName("CompanyInfo_TaxRegLabel")
    private String companyInfoTaxRegLabel;

    @Expose
    @SerializedName("CompanyInfo_TaxLabel")
    private String companyInfoTaxLabel;

    public String getCompanyInfoUiD() {
        return companyInfoUiD;
    }

    /**
     * Each setter stores the reference as given. Passing null therefore clears the value, and
     * under Gson's defaults the key disappears from the serialized request.
     */
    public void setCompanyInfoUiD(String companyInfoUiD) {
        this.companyInfoUiD = companyInfoUiD;
    }

    public String getCompanyInfoName() {
        return companyInfoName;
    }

    public void setCompanyInfoName(String companyInfoName) {
        this.companyInfoName = companyInfoName;
    }

    public String getCompanyInfoBrandName() {
        return companyInfoBrandName;
    }

    public void setCompanyInfoBrandName(String companyInfoBrandName) {
        this.companyInfoBrandName = companyInfoBrandName;
    }

    public String getCompanyInfoType() {
        return companyInfoType;
    }

    public void setCompanyInfoType(String companyInfoType) {
        this.companyInfoType = companyInfoType;
    }

    public String getCompanyInfoCountry() {
        return companyInfoCountry;
    }

    public void setCompanyInfoCountry(String companyInfoCountry) {
        this.companyInfoCountry = companyInfoCountry;
    }

    public String getCompanyInfoAddressLine1() {
        return companyInfoAddressLine1;
    }

    public void setCompanyInfoAddressLine1(String companyInfoAddressLine1) {
        this.companyInfoAddressLine1 = companyInfoAddressLine1;
    }

    public String getCompanyInfoAddressLine2() {
        return companyInfoAddressLine2;
    }

    public void setCompanyInfoAddressLine2(String companyInfoAddressLine2) {
        this.companyInfoAddressLine2 = companyInfoAddressLine2;
    }

    public String getCompanyInfoPincode() {
        return companyInfoPincode;
    }

    public void setCompanyInfoPincode(String companyInfoPincode) {
        this.companyInfoPincode = companyInfoPincode;
    }

    public String getCompanyInfoCity() {
        return companyInfoCity;
    }

    public void setCompanyInfoCity(String companyInfoCity) {
        this.companyInfoCity = companyInfoCity;
    }

    public String getCompanyInfoState() {
        return companyInfoState;
    }

    public void setCompanyInfoState(String companyInfoState) {
        this.companyInfoState = companyInfoState;
    }

    public String getCompanyInfoBrandPhone() {
        return companyInfoBrandPhone;
    }

    public void setCompanyInfoBrandPhone(String companyInfoBrandPhone) {
        this.companyInfoBrandPhone = companyInfoBrandPhone;
    }

    public String getCompanyInfoBrandEmail() {
        return companyInfoBrandEmail;
    }

    public void setCompanyInfoBrandEmail(String companyInfoBrandEmail) {
        this.companyInfoBrandEmail = companyInfoBrandEmail;
    }

    public String getCompanyInfoCurrency() {
        return companyInfoCurrency;
    }

    public void setCompanyInfoCurrency(String companyInfoCurrency) {
        this.companyInfoCurrency = companyInfoCurrency;
    }

    public String getCompanyInfoGSTNumber() {
        return companyInfoGSTNumber;
    }

    public void setCompanyInfoGSTNumber(String companyInfoGSTNumber) {
        this.companyInfoGSTNumber = companyInfoGSTNumber;
    }

    public String getCompanyInfoTaxType() {
        return companyInfoTaxType;
    }

    public void setCompanyInfoTaxType(String companyInfoTaxType) {
        this.companyInfoTaxType = companyInfoTaxType;
    }

    public String getCompanyInfoLocationType() {
        return companyInfoLocationType;
    }

    public void setCompanyInfoLocationType(String companyInfoLocationType) {
        this.companyInfoLocationType = companyInfoLocationType;
    }

    public int getCompanyInfoDecimalPlaces() {
        return companyInfoDecimalPlaces;
    }

    /**
     * Any int is accepted here, including negatives, with no range check before the value is
     * serialized.
     */
    public void setCompanyInfoDecimalPlaces(int companyInfoDecimalPlaces) {
        this.companyInfoDecimalPlaces = companyInfoDecimalPlaces;
    }

    /**
     * Returns the store identifier under its field name as it stands; the getter and setter keep
     * the IiD spelling, not UiD.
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

    public String getCompanyInfoTaxRegLabel() {
        return companyInfoTaxRegLabel;
    }

    public void setCompanyInfoTaxRegLabel(String companyInfoTaxRegLabel) {
        this.companyInfoTaxRegLabel = companyInfoTaxRegLabel;
    }

    public String getCompanyInfoTaxLabel() {
        return companyInfoTaxLabel;
    }

    public void setCompanyInfoTaxLabel(String companyInfoTaxLabel) {
        this.companyInfoTaxLabel = companyInfoTaxLabel;
    }

    @Override
    public String toString() {
        // Builds a one-line text listing every field. Most String values are wrapped in single
        // quotes, so an empty value prints as '' and a null prints as 'null'. The two label fields
        // are appended without quotes, and the store fields are printed last although they are
        // declared before the labels.
        return "CompanyRegistrationRequest{" +
                "companyInfoUiD='" + companyInfoUiD + '\'' +
                ", companyInfoName='" + companyInfoName + '\'' +
                ", companyInfoBrandName='" + companyInfoBrandName + '\'' +
                ", companyInfoType='" + companyInfoType + '\'' +
                ", companyInfoCountry='" + companyInfoCountry + '\'' +
                ", companyInfoAddressLine1='" + companyInfoAddressLine1 + '\'' +
                ", companyInfoAddressLine2='" + companyInfoAddressLine2 + '\'' +
                ", companyInfoPincode='" + companyInfoPincode + '\'' +
                ", companyInfoCity='" + companyInfoCity + '\'' +
                ", companyInfoState='" + companyInfoState + '\'' +
                ", companyInfoBrandPhone='" + companyInfoBrandPhone + '\'' +
                ", companyInfoBrandEmail='" + companyInfoBrandEmail + '\'' +
                ", companyInfoCurrency='" + companyInfoCurrency + '\'' +
                ", companyInfoGSTNumber='" + companyInfoGSTNumber + '\'' +
                ", companyInfoTaxType='" + companyInfoTaxType + '\'' +
                ", companyInfoLocationType='" + companyInfoLocationType + '\'' +
                ", companyInfoDecimalPlaces=" + companyInfoDecimalPlaces +
                ", companyInfoTaxRegLabel=" + companyInfoTaxRegLabel +
                ", companyInfoTaxLabel=" + companyInfoTaxLabel +
                ", storeIiD='" + storeIiD + '\'' +
                ", storeName='" + storeName + '\'' +
                '}';
    }
}
