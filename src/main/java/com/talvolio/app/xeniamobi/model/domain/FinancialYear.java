/*
 * Holds one financial year row stored by Sugar ORM, with its dates kept as strings in
 * yyyy-MM-dd'T'HH:mm:ss form. getFinancialYearFromDate and getFinancialYearToDate parse those
 * strings with GeneralMethods, pass the dates through getDayStart or getDayEnd, and format them
 * back into the same pattern.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
public class FinancialYear extends SugarRecord implements Serializable {
    private Long fyId;
    private String fyFromDate;
    private String fyToDate;
    private String fyCompanyId;
    private Boolean fyActive;
    private String fyCreatedOn;
    private String fyCreatedBy;
    private String fyModifiedOn;
    private String fyModifiedBy;

    public Long getFyId() {
        return fyId;
    }

    public String getFyFromDate() {
        return fyFromDate;
    }

    public String getFyToDate() {
        return fyToDate;
    }

    public String getFyCompanyId() {
        return fyCompanyId;
    }

    public Boolean getFyActive() {
        return fyActive;
    }

    public String getFyCreatedOn() {
        return fyCreatedOn;
    }

    public String getFyCreatedBy() {
        return fyCreatedBy;
    }

    public String getFyModifiedOn() {
        return fyModifiedOn;
    }

    public String getFyModifiedBy() {
        return fyModifiedBy;
    }

    /**
     * A null or empty fyFromDate falls back to 2000-01-01T00:00:00 as the lower bound, so an unset
     * start date still yields a range. A stored value in any other pattern goes to the parser as
     * it stands.
     */
    public String getFinancialYearFromDate() {
        if(fyFromDate == null || fyFromDate.isEmpty()) {
            return GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(GeneralMethods.getDateFromSpecifiedFormatString("2000-01-01T00:00:00", "yyyy-MM-dd'T'HH:mm:ss")), "yyyy-MM-dd'T'HH:mm:ss");
        } else {
            return GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayStart(GeneralMethods.getDateFromSpecifiedFormatString(fyFromDate, "yyyy-MM-dd'T'HH:mm:ss")), "yyyy-MM-dd'T'HH:mm:ss");
        }
    }

    /**
     * A null or empty fyToDate falls back to the current date passed through getDayEnd, so an open
     * financial year runs through today.
     */
    public String getFinancialYearToDate() {
        if(fyToDate == null || fyToDate.isEmpty()) {
            return GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(new Date()), "yyyy-MM-dd'T'HH:mm:ss");
        } else {
            return GeneralMethods.getDateInSpecifiedFormat(GeneralMethods.getDayEnd(GeneralMethods.getDateFromSpecifiedFormatString(fyToDate, "yyyy-MM-dd'T'HH:mm:ss")), "yyyy-MM-dd'T'HH:mm:ss");
        }
    }
}
