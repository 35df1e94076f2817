/*
 * Carries one printer's settings between the JSON sync payload and the local domain model. Gson
 * fills the fields from the keys named in each annotation when parsing, and the constructor copies
 * a Printers domain object field by field so it can be serialized back out. Every value passes
 * through unchanged: counts and timestamps stay as strings, and flags stay boxed Booleans that can
 * be null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Printers;

import java.io.Serializable;

/**
 * Serializable, so an instance can be passed whole where Java serialization is used; each field
 * type below must stay Serializable for that to keep working.
 */
public class PrintersResource implements Serializable {

    /**
     * Kept as a String exactly as the JSON or the domain object gives it; no parsing or validation
     * happens here.
     */
    @Expose
    @SerializedName("Printer_Uid")
    private String printerUid;
    @Expose
    @SerializedName("Printer_Name")
    private String printerName;
    /**
     * The print count is a String, not a number, so callers must parse it themselves and handle
     * text that is null or not numeric.
     */
    @Expose
    @SerializedName("Printer_NoOffPrints")
    private String printerNoOffPrints;
    /**
     * Boxed Boolean: a missing JSON key or a null domain value leaves it null, and unboxing that
     * into a boolean throws NullPointerException.
     */
    @Expose
    @SerializedName("Printer_ShowPrintConfirmation")
    private Boolean printerShowPrintConfirmation;
    @Expose
    @SerializedName("Printer_PrinterModel")
    private String printerPrinterModel;
    @Expose
    @SerializedName("Printer_PrinterInfo")
    private String printerPrinterInfo;
    @Expose
    @SerializedName("Printer_ConnectionType")
    private String printerConnectionType;
    /**
     * Follows the same nullable boxed-Boolean rule as the confirmation flag above.
     */
    @Expose
    @SerializedName("Printer_IsTableTaxInclusive")
    private Boolean printerIsTableTaxInclusive;
    @Expose
    @SerializedName("Printer_PrintSize")
    private String printerPrintSize;
    @Expose
    @SerializedName("Printer_CompanyUid")
    private String printerCompanyUid;
    @Expose
    @SerializedName("Printer_StoreUid")
    private String printerStoreUid;
    /**
     * Connection status travels as plain text; this class gives the string no meaning and does not
     * check it against the connection type.
     */
    @Expose
    @SerializedName("Printer_ConnectionStatus")
    private String printerConnectionStatus;
    /**
     * Active flag, also a nullable Boolean; test it with Boolean.TRUE.equals(...) when null should
     * count as false.
     */
    @Expose
    @SerializedName("Printer_Active")
    private Boolean printerActive;
    /**
     * The audit fields from here down are strings holding whatever timestamp or user text the
     * source supplied; no date parsing is done.
     */
    @Expose
    @SerializedName("Printer_CreatedOn")
    private String printerCreatedOn;
    @Expose
    @SerializedName("Printer_CreatedBy")
    private String printerCreatedBy;
    @Expose
    @SerializedName("Printer_ModifiedOn")
    private String printerModifiedOn;
    @Expose
    @SerializedName("Printer_ModifiedBy")
    private String printerModifiedBy;

    /**
     * Getters and setters only read or replace a field; they do no copying, checks or conversion,
     * so setting null is allowed.
     */
    public String getPrinterCreatedOn() {
        return printerCreatedOn;
    }

    public void setPrinterCreatedOn(String printerCreatedOn) {
        this.printerCreatedOn = printerCreatedOn;
    }

    public String getPrinterUid() {
        return printerUid;
    }

    public void setPrinterUid(String printerUid) {
        this.printerUid = printerUid;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterNoOffPrints() {
        return printerNoOffPrints;
    }

    public void setPrinterNoOffPrints(String printerNoOffPrints) {
        this.printerNoOffPrints = printerNoOffPrints;
    }

    public Boolean getPrinterShowPrintConfirmation() {
        return printerShowPrintConfirmation;
    }

    public void setPrinterShowPrintConfirmation(Boolean printerShowPrintConfirmation) {
        this.printerShowPrintConfirmation = printerShowPrintConfirmation;
    }

    public String getPrinterPrinterModel() {
        return printerPrinterModel;
    }

    public void setPrinterPrinterModel(String printerPrinterModel) {
        this.printerPrinterModel = printerPrinterModel;
    }

    public String getPrinterPrinterInfo() {
        return printerPrinterInfo;
    }

    public void setPrinterPrinterInfo(String printerPrinterInfo) {
        this.printerPrinterInfo = printerPrinterInfo;
    }

    public String getPrinterConnectionType() {
        return printerConnectionType;
    }

    public void setPrinterConnectionType(String printerConnectionType) {
        this.printerConnectionType = printerConnectionType;
    }

    public Boolean getPrinterIsTableTaxInclusive() {
        return printerIsTableTaxInclusive;
    }

    public void setPrinterIsTableTaxInclusive(Boolean printerIsTableTaxInclusive) {
        this.printerIsTableTaxInclusive = printerIsTableTaxInclusive;
    }

    public String getPrinterPrintSize() {
        return printerPrintSize;
    }

    public void setPrinterPrintSize(String printerPrintSize) {
        this.printerPrintSize = printerPrintSize;
    }

    public String getPrinterCompanyUid() {
        return printerCompanyUid;
    }

    public void setPrinterCompanyUid(String printerCompanyUid) {
        this.printerCompanyUid = printerCompanyUid;
    }

    public String getPrinterStoreUid() {
        return printerStoreUid;
    }

    public void setPrinterStoreUid(String printerStoreUid) {
        this.printerStoreUid = printerStoreUid;
    }

    public String getPrinterConnectionStatus() {
        return printerConnectionStatus;
    }

    public void setPrinterConnectionStatus(String printerConnectionStatus) {
        this.printerConnectionStatus = printerConnectionStatus;
    }

    public Boolean getPrinterActive() {
        return printerActive;
    }

    public void setPrinterActive(Boolean printerActive) {
        this.printerActive = printerActive;
    }

    public String getPrinterCreatedBy() {
        return printerCreatedBy;
    }

    public void setPrinterCreatedBy(String printerCreatedBy) {
        this.printerCreatedBy = printerCreatedBy;
    }

    public String getPrinterModifiedOn() {
        return printerModifiedOn;
    }

    public void setPrinterModifiedOn(String printerModifiedOn) {
        this.printerModifiedOn = printerModifiedOn;
    }

    public String getPrinterModifiedBy() {
        return printerModifiedBy;
    }

    public void setPrinterModifiedBy(String printerModifiedBy) {
        this.printerModifiedBy = printerModifiedBy;
    }

    /**
     * Builds a one-line log string from all seventeen fields in declaration order; null fields
     * appear as the text null.
     */
    @Override
    public String toString() {
        return "PrintersResource{" +
                "printerUid=" + printerUid +
                ", printerName='" + printerName + '\'' +
                ", printerNoOffPrints='" + printerNoOffPrints + '\'' +
                ", printerShowPrintConfirmation='" + printerShowPrintConfirmation + '\'' +
                ", printerPrinterModel='" + printerPrinterModel + '\'' +
                ", printerPrinterInfo=" + printerPrinterInfo +
                ", printerConnectionType='" + printerConnectionType + '\'' +
                ", printerIsTableTaxInclusive='" + printerIsTableTaxInclusive + '\'' +
                ", printerPrintSize='" + printerPrintSize + '\'' +
                ", printerCompanyUid='" + printerCompanyUid + '\'' +
                ", printerStoreUid='" + printerStoreUid + '\'' +
                ", printerConnectionStatus='" + printerConnectionStatus + '\'' +
                ", printerActive='" + printerActive + '\'' +
                ", printerCreatedOn='" + printerCreatedOn + '\'' +
                ", printerCreatedBy='" + printerCreatedBy + '\'' +
                ", printerModifiedOn='" + printerModifiedOn + '\'' +
                ", printerModifiedBy='" + printerModifiedBy + '\'' +
                '}';
    }
    /**
     * Copies every field from a Printers domain object, mapping each getPtr... getter to the
     * matching printer... field so the record can be sent to the API. The argument must not be
     * null, since its getters are called without a check. Because this is the only declared
     * constructor, Java supplies no default no-argument one.
     */
    public PrintersResource(Printers printers){
        this.printerUid = printers.getPtrUid();
        this.printerName = printers.getPtrName();
        this.printerNoOffPrints = printers.getPtrNoOffPrints();
        // Boolean flags are copied as references, so a null flag in the domain object stays null
        // here.
        this.printerShowPrintConfirmation = printers.getPtrShowPrintConfirmation();
        this.printerPrinterModel = printers.getPtrPrinterModel();
        this.printerPrinterInfo = printers.getPtrPrinterInfo();
        this.printerConnectionType = printers.getPtrConnectionType();
        this.printerIsTableTaxInclusive = printers.getPtrIsTableTaxInclusive();
        this.printerPrintSize = printers.getPtrPrintSize();
        this.printerCompanyUid = printers.getPtrCompanyUid();
        this.printerStoreUid = printers.getPtrStoreUid();
        this.printerConnectionStatus = printers.getPtrConnectionStatus();
        this.printerActive = printers.getPtrActive();
        this.printerCreatedOn = printers.getPtrCreatedOn();
        this.printerCreatedBy = printers.getPtrCreatedBy();
        this.printerModifiedOn = printers.getPtrModifiedOn();
        this.printerModifiedBy = printers.getPtrModifiedBy();

    }

}
