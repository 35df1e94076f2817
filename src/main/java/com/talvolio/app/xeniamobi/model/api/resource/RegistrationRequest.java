/*
 * Carries sign-up data to the server: the constructor fills every field and Gson writes each one
 * under its serialized name, which differs from the field name. There are no getters, so
 * serialization is the only reader.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sign-up request: registers the device, the company and its first user in one call. Keys follow
 * the Registration_, CompanyInfo_, User_ and FY_ keys of the matching resources.
 */
public class RegistrationRequest implements Serializable {

    @Expose
    @SerializedName("Registration_Device")
    private String deviceUid;

    @Expose
    @SerializedName("CompanyInfo_Name")
    private String companyName;

    @Expose
    @SerializedName("User_Name")
    private String userName;

    @Expose
    @SerializedName("User_UserName")
    private String userUserName;

    @Expose
    @SerializedName("User_Email")
    private String userEmail;

    @Expose
    @SerializedName("User_Contact")
    private String userMobileNo;

    @Expose
    @SerializedName("User_Password")
    private String userPassword;

    /**
     * Sent as a company field, not a user field, despite the field's name.
     */
    @Expose
    @SerializedName("CompanyInfo_Country")
    private String userCountry;

    /**
     * Both dates are passed through as given; no format is checked here.
     */
    @Expose
    @SerializedName("FY_FromDate")
    private String financialYearFrom;

    @Expose
    @SerializedName("FY_ToDate")
    private String financialYearTo;

    @Expose
    @SerializedName("DealerCode")
    private String dealerCode;

    /**
     * All eleven parameters are Strings, so swapping two of them compiles without warning; keep
     * call sites in this order.
     */
    public RegistrationRequest(String deviceUid, String companyName, String userName, String userUserName,
                               String userEmail, String userMobileNo, String userPassword, String userCountry,
                               String financialYearFrom, String financialYearTo, String dealerCode) {
        this.deviceUid = deviceUid;
        this.companyName = companyName;
        this.userName = userName;
        this.userUserName = userUserName;
        this.userEmail = userEmail;
        this.userMobileNo = userMobileNo;
        this.userPassword = userPassword;
        this.userCountry = userCountry;
        this.financialYearFrom = financialYearFrom;
        this.financialYearTo = financialYearTo;
        this.dealerCode = dealerCode;
    }
}
