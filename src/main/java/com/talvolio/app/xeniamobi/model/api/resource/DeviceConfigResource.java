/*
 * Holds one device configuration entry, a string key and value tied to a device and a company, in
 * the form Gson reads from and writes to the server's JSON. Each field carries its DeviceConfig_
 * key through @SerializedName, so the Java names can change while the keys stay fixed. Only the
 * implicit no-arg constructor exists, so instances start empty and are filled by Gson or by the
 * setters. toString renders all eleven fields for logs.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceConfigResource implements Serializable {
    /**
     * Boxed Long, so it stays null until the server sends DeviceConfig_IiD.
     */
    @Expose
    @SerializedName("DeviceConfig_IiD")
    private Long deviceConfigIiD;
    /**
     * A string device id, separate from the numeric DeviceConfig_Device below; the two are
     * independent fields and nothing here keeps them in step.
     */
    @Expose
    @SerializedName("DeviceConfig_DeviceId")
    private String deviceConfigDeviceId;
    @Expose
    @SerializedName("DeviceConfig_Key")
    private String deviceConfigKey;
    /**
     * The value is held as a string, so any number or flag stored in it must be parsed by whoever
     * reads it.
     */
    @Expose
    @SerializedName("DeviceConfig_Value")
    private String deviceConfigValue;
    @Expose
    @SerializedName("DeviceConfig_CreatedOn")
    private String deviceConfigCreatedOn;
    @Expose
    @SerializedName("DeviceConfig_CreatedBy")
    private String deviceConfigCreatedBy;
    @Expose
    @SerializedName("DeviceConfig_ModifiedOn")
    private String deviceConfigModifiedOn;
    @Expose
    @SerializedName("DeviceConfig_ModifiedBy")
    private String deviceConfigModifiedBy;
    @Expose
    @SerializedName("DeviceConfig_Device")
    private Long DeviceConfig_Device;
    /**
     * A Long id, so a missing DeviceConfig_FinancialYearId stays null rather than 0.
     */
    @Expose
    @SerializedName("DeviceConfig_FinancialYearId")
    private Long DeviceConfig_FinancialYearId;
    @Expose
    @SerializedName("DeviceConfig_CompanyId")
    private String deviceConfigCompanyId;

    public Long getDeviceConfigIiD() {
        return deviceConfigIiD;
    }

    public void setDeviceConfigIiD(Long deviceConfigIiD) {
        this.deviceConfigIiD = deviceConfigIiD;
    }

    public String getDeviceConfigDeviceId() {
        return deviceConfigDeviceId;
    }

    public void setDeviceConfigDeviceId(String deviceConfigDeviceId) {
        this.deviceConfigDeviceId = deviceConfigDeviceId;
    }

    public String getDeviceConfigKey() {
        return deviceConfigKey;
    }

    public void setDeviceConfigKey(String deviceConfigKey) {
        this.deviceConfigKey = deviceConfigKey;
    }

    public String getDeviceConfigValue() {
        return deviceConfigValue;
    }

    public void setDeviceConfigValue(String deviceConfigValue) {
        this.deviceConfigValue = deviceConfigValue;
    }

    public String getDeviceConfigCreatedOn() {
        return deviceConfigCreatedOn;
    }

    public void setDeviceConfigCreatedOn(String deviceConfigCreatedOn) {
        this.deviceConfigCreatedOn = deviceConfigCreatedOn;
    }

    public String getDeviceConfigCreatedBy() {
        return deviceConfigCreatedBy;
    }

    public void setDeviceConfigCreatedBy(String deviceConfigCreatedBy) {
        this.deviceConfigCreatedBy = deviceConfigCreatedBy;
    }

    public String getDeviceConfigModifiedOn() {
        return deviceConfigModifiedOn;
    }

    public void setDeviceConfigModifiedOn(String deviceConfigModifiedOn) {
        this.deviceConfigModifiedOn = deviceConfigModifiedOn;
    }

    public String getDeviceConfigModifiedBy() {
        return deviceConfigModifiedBy;
    }

    public void setDeviceConfigModifiedBy(String deviceConfigModifiedBy) {
        this.deviceConfigModifiedBy = deviceConfigModifiedBy;
    }

    public Long getDeviceConfig_Device() {
        return DeviceConfig_Device;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so this bare
     * assignment writes the field without needing this.
     */
    public void setDeviceConfig_Device(Long deviceConfig_Device) {
        DeviceConfig_Device = deviceConfig_Device;
    }

    public Long getDeviceConfig_FinancialYearId() {
        return DeviceConfig_FinancialYearId;
    }

    /**
     * Same pattern as setDeviceConfig_Device: deviceConfig_FinancialYearId and
     * DeviceConfig_FinancialYearId are different names, so the assignment writes the field.
     */
    public void setDeviceConfig_FinancialYearId(Long deviceConfig_FinancialYearId) {
        DeviceConfig_FinancialYearId = deviceConfig_FinancialYearId;
    }

    public String getDeviceConfigCompanyId() {
        return deviceConfigCompanyId;
    }

    public void setDeviceConfigCompanyId(String deviceConfigCompanyId) {
        this.deviceConfigCompanyId = deviceConfigCompanyId;
    }

    /**
     * String fields print inside quotes and the three Long fields without them; a null in either
     * kind prints as null.
     */
    @Override
    public String toString() {
        return "DeviceConfigResource{" +
                "deviceConfigIiD=" + deviceConfigIiD +
                ", deviceConfigDeviceId='" + deviceConfigDeviceId + '\'' +
                ", deviceConfigKey='" + deviceConfigKey + '\'' +
                ", deviceConfigValue='" + deviceConfigValue + '\'' +
                ", deviceConfigCreatedOn='" + deviceConfigCreatedOn + '\'' +
                ", deviceConfigCreatedBy='" + deviceConfigCreatedBy + '\'' +
                ", deviceConfigModifiedOn='" + deviceConfigModifiedOn + '\'' +
                ", deviceConfigModifiedBy='" + deviceConfigModifiedBy + '\'' +
                ", DeviceConfig_Device=" + DeviceConfig_Device +
                ", DeviceConfig_FinancialYearId=" + DeviceConfig_FinancialYearId +
                ", deviceConfigCompanyId='" + deviceConfigCompanyId + '\'' +
                '}';
    }
}
