/*
 * Represents a company record exchanged with the server, mapped by Gson to CompanyInfo_ JSON keys.
 * An instance is built either empty, for Gson to fill, or by copying from a domain Company. The
 * copying constructor reads each Company getter once and stores the result in the matching field.
 * The resource is therefore a snapshot taken at construction: later changes to that Company object
 * do not show here. Getters and setters pass values through unchanged, and toString renders every
 * field as text.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Company;

import java.io.Serializable;

/**
 * Implements Serializable and holds only String, int and Boolean fields, so Java serialization of
 * an instance needs no extra handling.
 */
public class CompanyResource implements Serializable {

  /**
   * These keys reuse the JSON names of the company keys in CompanyRegistrationRequest, and this
   * class adds RegionalName and the fields from Active onward.
   */
  @Expose
  @SerializedName("CompanyInfo_UiD")
  private String companyInfoUiD;

  @Expose
  @SerializedName("CompanyInfo_Name")
  private String companyInfoName;

  /**
   * This field has no counterpart in the registration request. It is filled from a server reply,
   * from Company.getRegionalName() or through its setter.
   */
  @Expose
  @SerializedName("CompanyInfo_RegionalName")
  private String companyInfoRegionalName;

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
   * As a primitive, this field reads 0 when the key is absent from a reply or a value is never
   * set; it can never be null.
   */
  @Expose
  @SerializedName("CompanyInfo_DecimalPlaces")
  private int companyInfoDecimalPlaces;

  /**
   * A boxed Boolean, so a reply without this key leaves it null rather than false. Unboxing it to
   * boolean in a condition would then throw NullPointerException.
   */
  @Expose
  @SerializedName("CompanyInfo_Active")
  private Boolean companyInfoActive;

  /**
   * The created and modified timestamps are kept as Strings exactly as received, with no parsing.
   * Their format is therefore whatever the server or Company supplies, and comparing them as
   * Strings is not a time comparison.
   */
  @Expose
  @SerializedName("CompanyInfo_CreatedOn")
  private String companyInfoCreatedOn;

  @Expose
  @SerializedName("CompanyInfo_CreatedBy")
  private String companyInfoCreatedBy;

  @Expose
  @SerializedName("CompanyInfo_ModifiedOn")
  private String companyInfoModifiedOn;

  @Expose
  @SerializedName("CompanyInfo_ModifiedBy")
  private String companyInfoModifiedBy;

  @Expose
  @SerializedName("CompanyInfo_Logo")
  private String companyInfoLogo;

  @Expose
  @SerializedName("CompanyInfo_BankName")
  private String companyInfoBankName;

  /**
   * Kept as a String, so leading zeros and long digit runs survive a round trip unchanged, which a
   * numeric type would not guarantee.
   */
  @Expose
  @SerializedName("CompanyInfo_BankAccNo")
  private String companyInfoBankAccNo;

  @Expose
  @SerializedName("CompanyInfo_BankIFSC")
  private String companyInfoBankIFSC;

  @Expose
  @SerializedName("CompanyInfo_TaxRegLabel")
  private String companyInfoTaxRegLabel;

  @Expose
  @SerializedName("CompanyInfo_TaxLabel")
  private String companyInfoTaxLabel;

  /**
   * Filled from Company.getUpiPaymentLink() by the copying constructor, whose name differs from
   * this field's.
   */
  @Expose
  @SerializedName("CompanyInfo_PaymentLink")
  private String companyInfoPaymentLink;

  /**
   * Filled from Company.getVpaAddress() by the copying constructor; its getter and setter are
   * declared before the payment link's, which has no effect on the JSON.
   */
  @Expose
  @SerializedName("CompanyInfo_VPA")
  private String companyInfoVPA;

  public String getCompanyInfoUiD() {
    return companyInfoUiD;
  }

  public void setCompanyInfoUiD(String companyInfoUiD) {
    this.companyInfoUiD = companyInfoUiD;
  }

  public String getCompanyInfoName() {
    return companyInfoName;
  }

  public void setCompanyInfoName(String companyInfoName) {
    this.companyInfoName = companyInfoName;
  }

  public String getCompanyInfoRegionalName() {
    return companyInfoRegionalName;
  }

  public void setCompanyInfoRegionalName(String companyInfoRegionalName) {
    this.companyInfoRegionalName = companyInfoRegionalName;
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
   * No range check is applied, so a negative count is stored and serialized as given.
   */
  public void setCompanyInfoDecimalPlaces(int companyInfoDecimalPlaces) {
    this.companyInfoDecimalPlaces = companyInfoDecimalPlaces;
  }

  /**
   * May return null when the server omitted the key, so check it before unboxing.
   */
  public Boolean getCompanyInfoActive() {
    return companyInfoActive;
  }

  public void setCompanyInfoActive(Boolean companyInfoActive) {
    this.companyInfoActive = companyInfoActive;
  }

  public String getCompanyInfoCreatedOn() {
    return companyInfoCreatedOn;
  }

  public void setCompanyInfoCreatedOn(String companyInfoCreatedOn) {
    this.companyInfoCreatedOn = companyInfoCreatedOn;
  }

  public String getCompanyInfoCreatedBy() {
    return companyInfoCreatedBy;
  }

  public void setCompanyInfoCreatedBy(String companyInfoCreatedBy) {
    this.companyInfoCreatedBy = companyInfoCreatedBy;
  }

  public String getCompanyInfoModifiedOn() {
    return companyInfoModifiedOn;
  }

  public void setCompanyInfoModifiedOn(String companyInfoModifiedOn) {
    this.companyInfoModifiedOn = companyInfoModifiedOn;
  }

  public String getCompanyInfoModifiedBy() {
    return companyInfoModifiedBy;
  }

  public void setCompanyInfoModifiedBy(String companyInfoModifiedBy) {
    this.companyInfoModifiedBy = companyInfoModifiedBy;
  }

  public String getCompanyInfoLogo() {
    return companyInfoLogo;
  }

  public void setCompanyInfoLogo(String companyInfoLogo) {
    this.companyInfoLogo = companyInfoLogo;
  }

  public String getCompanyInfoBankName() {
    return companyInfoBankName;
  }

  public void setCompanyInfoBankName(String companyInfoBankName) {
    this.companyInfoBankName = companyInfoBankName;
  }

  public String getCompanyInfoBankAccNo() {
    return companyInfoBankAccNo;
  }

  public void setCompanyInfoBankAccNo(String companyInfoBankAccNo) {
    this.companyInfoBankAccNo = companyInfoBankAccNo;
  }

  public String getCompanyInfoBankIFSC() {
    return companyInfoBankIFSC;
  }

  public void setCompanyInfoBankIFSC(String companyInfoBankIFSC) {
    this.companyInfoBankIFSC = companyInfoBankIFSC;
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

  public String getCompanyInfoVPA() {
    return companyInfoVPA;
  }

  public void setCompanyInfoVPA(String companyInfoVPA) {
    this.companyInfoVPA = companyInfoVPA;
  }

  public String getCompanyInfoPaymentLink() {
    return companyInfoPaymentLink;
  }

  public void setCompanyInfoPaymentLink(String companyInfoPaymentLink) {
    this.companyInfoPaymentLink = companyInfoPaymentLink;
  }

  @Override
  public String toString() {
    // Wraps every String value in single quotes, the two label fields included, so a null prints
    // as 'null'. The decimal count and the active flag appear unquoted. VPA is printed before the
    // payment link, the reverse of field order. Bank and contact values are part of the text, so
    // any log that records this output contains them.
    return "CompanyResource{" +
            "companyInfoUiD='" + companyInfoUiD + '\'' +
            ", companyInfoName='" + companyInfoName + '\'' +
            ", companyInfoRegionalName='" + companyInfoRegionalName + '\'' +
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
            ", companyInfoActive=" + companyInfoActive +
            ", companyInfoCreatedOn='" + companyInfoCreatedOn + '\'' +
            ", companyInfoCreatedBy='" + companyInfoCreatedBy + '\'' +
            ", companyInfoModifiedOn='" + companyInfoModifiedOn + '\'' +
            ", companyInfoModifiedBy='" + companyInfoModifiedBy + '\'' +
            ", companyInfoLogo='" + companyInfoLogo + '\'' +
            ", companyInfoBankName='" + companyInfoBankName + '\'' +
            ", companyInfoBankAccNo='" + companyInfoBankAccNo + '\'' +
            ", companyInfoBankIFSC='" + companyInfoBankIFSC + '\'' +
            ", companyInfoTaxRegLabel='" + companyInfoTaxRegLabel + '\'' +
            ", companyInfoTaxLabel='" + companyInfoTaxLabel + '\'' +
            ", companyInfoVPA='" + companyInfoVPA + '\'' +
            ", companyInfoPaymentLink='" + companyInfoPaymentLink + '\'' +
            '}';
  }

  /**
   * Declaring the Company constructor removes Java's implicit no-argument one. This explicit empty
   * constructor keeps no-argument construction available, both for callers and for Gson, which
   * uses such a constructor when present during deserialization.
   */
  public CompanyResource() {
  }

  /**
   * Copies each Company getter result into its field in one pass, and no assignment depends on
   * another, so the order can change freely. A null company throws NullPointerException at the
   * first getter call. Several names differ between the two types: getPinCode fills
   * companyInfoPincode, and getCompanyGSTNumber fills companyInfoGSTNumber. Renaming a Company
   * getter therefore needs the matching line here updated.
   */
  public CompanyResource(Company company) {
    this.companyInfoUiD = company.getUid();
    this.companyInfoName = company.getName();
    this.companyInfoRegionalName = company.getRegionalName();
    this.companyInfoBrandName = company.getBrandName();
    this.companyInfoType = company.getType();
    this.companyInfoCountry = company.getCountry();
    this.companyInfoAddressLine1 = company.getAddressLine1();
    this.companyInfoAddressLine2 = company.getAddressLine2();
    this.companyInfoPincode = company.getPinCode();
    this.companyInfoCity = company.getCity();
    this.companyInfoState = company.getState();
    this.companyInfoBrandPhone = company.getBrandPhone();
    this.companyInfoBrandEmail = company.getBrandEmail();
    this.companyInfoCurrency = company.getCurrency();
    this.companyInfoGSTNumber = company.getCompanyGSTNumber();
    this.companyInfoTaxType = company.getTaxType();
    this.companyInfoLocationType = company.getLocationType();
    // The target is a primitive int. If Company's getter returns a boxed Integer that is null,
    // unboxing at this assignment throws NullPointerException.
    this.companyInfoDecimalPlaces = company.getDecimalPlaces();
    // The field is a boxed Boolean, so the getter's value is stored without conversion to a
    // primitive.
    this.companyInfoActive = company.getActive();
    this.companyInfoCreatedOn = company.getCreatedOn();
    this.companyInfoCreatedBy = company.getCreatedBy();
    this.companyInfoModifiedOn = company.getModifiedOn();
    this.companyInfoModifiedBy = company.getModifiedBy();
    this.companyInfoLogo = company.getLogo();
    this.companyInfoBankName = company.getBankName();
    this.companyInfoBankAccNo = company.getBankAccNo();
    this.companyInfoBankIFSC = company.getBankIFSC();
    this.companyInfoTaxRegLabel = company.getTaxRegLabel();
    this.companyInfoTaxLabel = company.getTaxLabel();
    // The payment link and VPA come from getUpiPaymentLink and getVpaAddress. Their names do not
    // match the field names, so the pairing has to be kept by hand.
    this.companyInfoPaymentLink = company.getUpiPaymentLink();
    this.companyInfoVPA = company.getVpaAddress();
  }
}
