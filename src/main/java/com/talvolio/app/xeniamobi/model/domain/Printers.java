/*
 * Holds one printer's settings as a Sugar ORM row. These include its name, copies value,
 * confirmation flag, model and connection details, print size, owning company and store uids, and
 * audit and sync fields. The class only carries values: every getter returns its field unchanged
 * and every setter only assigns it. Nothing here checks, converts or defaults any value, so each
 * boxed flag can be null.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Printers extends SugarRecord implements Serializable {

    /**
     * This string key is separate from the numeric id that SugarRecord manages.
     */
    private String ptrUid;
    private String ptrName;
    /**
     * This field is public, like every field down to ptrConnectionStatus, so callers can read or
     * write it without the accessors. The accessors add no logic, so both routes leave the object
     * in the same state. The value is a String, so code that needs a number from it must parse it
     * and handle non-numeric text.
     */
    public String ptrNoOffPrints;
    /**
     * This flag is boxed and null until set, so unboxing it directly throws NullPointerException.
     */
    public Boolean ptrShowPrintConfirmation;
    public String ptrPrinterModel;
    public String ptrPrinterInfo;
    public String ptrConnectionType;
    /**
     * This flag is boxed like the others; callers must decide what a null value means, because the
     * getter passes it through unchanged.
     */
    public Boolean ptrIsTableTaxInclusive;
    public String ptrPrintSize;
    /**
     * The company and store uids are plain strings; nothing here checks that they match existing
     * records.
     */
    public String ptrCompanyUid;
    public String ptrStoreUid;
    /**
     * This status is stored with the rest of the record, so a later load returns whatever was
     * saved last, not a live state.
     */
    public String ptrConnectionStatus;
    /**
     * Fields from here on are private and are reached only through the accessors.
     */
    private Boolean ptrActive;
    /**
     * This sync flag reads null, not false, on a record where it was never set.
     */
    private Boolean ptrSynced;
    private String ptrCreatedBy;
    /**
     * The audit timestamps are strings, so their format and sort order depend entirely on the code
     * that sets them.
     */
    private String ptrCreatedOn;
    private String ptrModifiedOn;
    private String ptrModifiedBy;

    public String getPtrUid() {
        return this.ptrUid;
    }

    public void setPtrUid(String ptrUid) {
        this.ptrUid = ptrUid;
    }

    public String getPtrName() {
        return this.ptrName;
    }

    public void setPtrName(String ptrName) {
        this.ptrName = ptrName;
    }

    public String getPtrNoOffPrints() {
        return this.ptrNoOffPrints;
    }

    public void setPtrNoOffPrints(String ptrNoOffPrints) {
        this.ptrNoOffPrints = ptrNoOffPrints;
    }

    public Boolean getPtrShowPrintConfirmation() {
        return this.ptrShowPrintConfirmation;
    }

    public void setPtrShowPrintConfirmation(Boolean ptrShowPrintConfirmation) {
        this.ptrShowPrintConfirmation = ptrShowPrintConfirmation;
    }

    public String getPtrPrinterModel() {
        return this.ptrPrinterModel;
    }

    public void setPtrPrinterModel(String ptrPrinterModel) {
        this.ptrPrinterModel = ptrPrinterModel;
    }

    public String getPtrPrinterInfo() {
        return this.ptrPrinterInfo;
    }

    public void setPtrPrinterInfo(String ptrPrinterInfo) {
        this.ptrPrinterInfo = ptrPrinterInfo;
    }

    public String getPtrConnectionType() {
        return this.ptrConnectionType;
    }

    public void setPtrConnectionType(String ptrConnectionType) {
        this.ptrConnectionType = ptrConnectionType;
    }

    public Boolean getPtrIsTableTaxInclusive() {
        return this.ptrIsTableTaxInclusive;
    }

    public void setPtrIsTableTaxInclusive(Boolean ptrIsTableTaxInclusive) {
        this.ptrIsTableTaxInclusive = ptrIsTableTaxInclusive;
    }

    public String getPtrPrintSize() {
        return this.ptrPrintSize;
    }

    public void setPtrPrintSize(String ptrPrintSize) {
        this.ptrPrintSize = ptrPrintSize;
    }

    public String getPtrCompanyUid() {
        return this.ptrCompanyUid;
    }

    public void setPtrCompanyUid(String ptrCompanyUid) {
        this.ptrCompanyUid = ptrCompanyUid;
    }

    public String getPtrStoreUid() {
        return this.ptrStoreUid;
    }

    public void setPtrStoreUid(String ptrStoreUid) {
        this.ptrStoreUid = ptrStoreUid;
    }

    public String getPtrConnectionStatus() {
        return this.ptrConnectionStatus;
    }

    public void setPtrConnectionStatus(String ptrConnectionStatus) {
        this.ptrConnectionStatus = ptrConnectionStatus;
    }

    public Boolean getPtrActive() {
        return this.ptrActive;
    }

    public void setPtrActive(Boolean ptrActive) {
        this.ptrActive = ptrActive;
    }

    public Boolean getPtrSynced() {
        return this.ptrSynced;
    }

    public void setPtrSynced(Boolean ptrSynced) {
        this.ptrSynced = ptrSynced;
    }

    public String getPtrCreatedBy() {
        return this.ptrCreatedBy;
    }

    public void setPtrCreatedBy(String ptrCreatedBy) {
        this.ptrCreatedBy = ptrCreatedBy;
    }

    public String getPtrCreatedOn() {
        return this.ptrCreatedOn;
    }

    public void setPtrCreatedOn(String ptrCreatedOn) {
        this.ptrCreatedOn = ptrCreatedOn;
    }

    public String getPtrModifiedOn() {
        return this.ptrModifiedOn;
    }

    public void setPtrModifiedOn(String ptrModifiedOn) {
        this.ptrModifiedOn = ptrModifiedOn;
    }

    public String getPtrModifiedBy() {
        return this.ptrModifiedBy;
    }

    public void setPtrModifiedBy(String ptrModifiedBy) {
        this.ptrModifiedBy = ptrModifiedBy;
    }

    @Override
    public String toString() {
        // This prints every field, public or private, through its getter; unset values appear as
        // the word null.
        return "Printers(ptrUid=" + this.getPtrUid() + ", ptrName=" + this.getPtrName() + ", ptrNoOffPrints=" + this.getPtrNoOffPrints() + ", ptrShowPrintConfirmation=" + this.getPtrShowPrintConfirmation() + ", ptrPrinterModel=" + this.getPtrPrinterModel() + ", ptrPrinterInfo=" + this.getPtrPrinterInfo() + ", ptrConnectionType=" + this.getPtrConnectionType() + ", ptrIsTableTaxInclusive=" + this.getPtrIsTableTaxInclusive() + ", ptrPrintSize=" + this.getPtrPrintSize() + ", ptrCompanyUid=" + this.getPtrCompanyUid() + ", ptrStoreUid=" + this.getPtrStoreUid() + ", ptrConnectionStatus=" + this.getPtrConnectionStatus() + ", ptrActive=" + this.getPtrActive() + ", ptrSynced=" + this.getPtrSynced() + ", ptrCreatedBy=" + this.getPtrCreatedBy() + ", ptrCreatedOn=" + this.getPtrCreatedOn() + ", ptrModifiedOn=" + this.getPtrModifiedOn() + ", ptrModifiedBy=" + this.getPtrModifiedBy() + ")";
    }

}
