/*
 * Carries one device registration record as Gson reads it from or writes it to JSON, with each
 * field bound by @SerializedName to a "Registration_" key. Gson fills the private fields by
 * reflection without calling the setters, so any key missing from the payload leaves its field
 * null. The record travels inside ExtendSubscriptionResponse and GetDeviceInfoResponse under the
 * "Xenia_Registration" key, and because it is Serializable it can also pass through Java
 * serialization. Only the subscription getter adds logic, turning a null flag into false.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfoResource implements Serializable {

    /**
     * Boxed Long, so an absent "Registration_Iid" stays null instead of becoming 0, and unboxing
     * it unchecked throws NullPointerException.
     */
    @SerializedName("Registration_Iid")
    @Expose
    private Long registrationIid;

    @SerializedName("Registration_Uid")
    @Expose
    private String registrationUid;

    @SerializedName("Registration_Device")
    @Expose
    private String registrationDevice;

    /**
     * Validity and the created and modified stamps are kept as the raw JSON strings, and nothing
     * here parses them, so callers must parse them in whatever form the server sends.
     */
    @SerializedName("Registration_Validity")
    @Expose
    private String registrationValidity;

    @SerializedName("Registration_StoreUid")
    @Expose
    private String registrationStoreUid;

    @SerializedName("Registration_CreatedOn")
    @Expose
    private String registrationCreatedOn;

    @SerializedName("Registration_CreatedBy")
    @Expose
    private String registrationCreatedBy;

    @SerializedName("Registration_ModifiedOn")
    @Expose
    private String registrationModifiedOn;

    @SerializedName("Registration_ModifiedBy")
    @Expose
    private String registrationModifiedBy;

    /**
     * Boxed Boolean that is null when the key is absent or explicitly null, a case the getter
     * below reports as false.
     */
    @SerializedName("Registration_Subscription")
    @Expose
    private Boolean registrationSubscription;

    /**
     * The Java name keeps the underscore of its JSON key, and its accessors follow it as
     * getRegistration_CompanyUid and setRegistration_CompanyUid.
     */
    @SerializedName("Registration_CompanyUid")
    @Expose
    private String registration_CompanyUid;

    public Long getRegistrationIid() {
        return registrationIid;
    }

    public void setRegistrationIid(Long registrationIid) {
        this.registrationIid = registrationIid;
    }

    public String getRegistrationUid() {
        return registrationUid;
    }

    public void setRegistrationUid(String registrationUid) {
        this.registrationUid = registrationUid;
    }

    public String getRegistrationDevice() {
        return registrationDevice;
    }

    public void setRegistrationDevice(String registrationDevice) {
        this.registrationDevice = registrationDevice;
    }

    public String getRegistrationValidity() {
        return registrationValidity;
    }

    public void setRegistrationValidity(String registrationValidity) {
        this.registrationValidity = registrationValidity;
    }

    public String getRegistrationStoreUid() {
        return registrationStoreUid;
    }

    public void setRegistrationStoreUid(String registrationStoreUid) {
        this.registrationStoreUid = registrationStoreUid;
    }

    public String getRegistrationCreatedOn() {
        return registrationCreatedOn;
    }

    public void setRegistrationCreatedOn(String registrationCreatedOn) {
        this.registrationCreatedOn = registrationCreatedOn;
    }

    public String getRegistrationCreatedBy() {
        return registrationCreatedBy;
    }

    public void setRegistrationCreatedBy(String registrationCreatedBy) {
        this.registrationCreatedBy = registrationCreatedBy;
    }

    public String getRegistrationModifiedOn() {
        return registrationModifiedOn;
    }

    public void setRegistrationModifiedOn(String registrationModifiedOn) {
        this.registrationModifiedOn = registrationModifiedOn;
    }

    public String getRegistrationModifiedBy() {
        return registrationModifiedBy;
    }

    public void setRegistrationModifiedBy(String registrationModifiedBy) {
        this.registrationModifiedBy = registrationModifiedBy;
    }

    /**
     * Returns false rather than null when the flag was never set, so callers can unbox it without
     * a check; for example, a payload without "Registration_Subscription" yields false here, while
     * toString prints null for the same object.
     */
    public Boolean getRegistrationSubscription() {
        return registrationSubscription==null?false:registrationSubscription;
    }

    /**
     * Accepts null, which the getter then reports as false.
     */
    public void setRegistrationSubscription(Boolean registrationSubscription) {
        this.registrationSubscription = registrationSubscription;
    }

    public String getRegistration_CompanyUid() {
        return registration_CompanyUid;
    }

    public void setRegistration_CompanyUid(String registration_CompanyUid) {
        this.registration_CompanyUid = registration_CompanyUid;
    }

    /**
     * Prints the raw fields, so a null subscription flag shows as null even though its getter
     * returns false; string fields are quoted, and the id and flag are not.
     */
    @Override
    public String toString() {
        return "DeviceInfoResource{" +
                "registrationIid=" + registrationIid +
                ", registrationUid='" + registrationUid + '\'' +
                ", registrationDevice='" + registrationDevice + '\'' +
                ", registrationValidity='" + registrationValidity + '\'' +
                ", registrationStoreUid='" + registrationStoreUid + '\'' +
                ", registrationCreatedOn='" + registrationCreatedOn + '\'' +
                ", registrationCreatedBy='" + registrationCreatedBy + '\'' +
                ", registrationModifiedOn='" + registrationModifiedOn + '\'' +
                ", registrationModifiedBy='" + registrationModifiedBy + '\'' +
                ", registrationSubscription=" + registrationSubscription +
                ", registration_CompanyUid='" + registration_CompanyUid + '\'' +
                '}';
    }
}
