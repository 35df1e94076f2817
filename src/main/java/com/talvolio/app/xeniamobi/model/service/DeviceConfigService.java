/*
 * Reads and writes per-device settings stored as DeviceConfig rows and uses them for document
 * numbering. Both numbering methods first map a document type name such as "SALE" to a settings
 * key. They then pick the financial year whose range holds the day of the given document date and
 * read that year's setting for the device. getVoucherPrefix returns the stored prefix text.
 * getVoucherNumber also scans the matching document table for the highest number already used in
 * that year and returns the next one. Dates travel as text in the yyyy-MM-dd'T'HH:mm:ss pattern.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.dictionary.DeviceConfigType;
import com.talvolio.app.xeniamobi.model.domain.DeviceConfig;
import com.talvolio.app.xeniamobi.model.domain.FinancialYear;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.Date;
import java.util.List;

/**
 * Persistence goes through the ORM records' static finders and their instance save and delete. The
 * service has no fields, so one instance can be shared.
 */
public class DeviceConfigService implements IEntityService<DeviceConfig> {

    @Override
    public Long save(DeviceConfig entity) {
        // A null entity is not saved and yields null instead of an id.
        if(entity == null) return null;
        return entity.save();
    }

    public Long saveAll(List<DeviceConfig> entities) {
        if(entities == null) return null;
        try {
            // Saves the whole list in one transaction through the ORM's static saveInTx, reached
            // here through Store even though the elements are DeviceConfig records.
            Store.saveInTx(entities);
        } catch (Exception e) {
            return null;
        }
        // 1L only signals success; it is not an id or a count. Any exception during the batch is
        // caught and reported as null.
        return 1L;
    }

    @Override
    public DeviceConfig findById(Long id) {
        return DeviceConfig.findById(DeviceConfig.class, id);
    }

    /**
     * Returns the first row that matches both device and key, or null. When several rows match,
     * the database decides which comes first. The financial year is not part of this lookup.
     */
    public DeviceConfig findByDeviceIdAndKey(String deviceId, String key) {
        List<DeviceConfig> deviceConfigList = DeviceConfig.find(DeviceConfig.class, "device_Id = ? AND key = ?", deviceId, key);
        if (deviceConfigList != null && deviceConfigList.size() != 0) {
            return deviceConfigList.get(0);
        }
        return null;
    }

    public DeviceConfig findByFinancialYearIdAndDeviceIdAndKey(Long financialYearId, String deviceId, String key) {
        // The year id is bound as its decimal text, like the other two arguments, and a row must
        // match all three to be returned.
        List<DeviceConfig> deviceConfigList = DeviceConfig.find(DeviceConfig.class, "financial_Year_Id = ? AND device_Id = ? AND key = ?", String.valueOf(financialYearId), deviceId, key);
        if (deviceConfigList != null && deviceConfigList.size() != 0) {
            return deviceConfigList.get(0);
        }
        return null;
    }

    @Override
    public List<DeviceConfig> findByQuery(String query, String[] params, String field, String order, String other) {
        // Passes the where clause, its bound arguments and the remaining clause parts to the ORM's
        // find unchanged.
        return DeviceConfig.find(DeviceConfig.class, query, params, field, order, other);
    }

    @Override
    public boolean delete(Long id) {
        // Looking the row up first makes an unknown id return false rather than calling delete on
        // null.
        DeviceConfig entity = findById(id);
        if(entity == null) return false;
        return entity.delete();
    }

    @Override
    public boolean delete(DeviceConfig entity) {
        // entity must be non-null, since calling delete on null throws NullPointerException.
        return entity.delete();
    }

    /**
     * Returns the prefix text stored for this device and document type in the financial year that
     * holds the document date. It returns an empty string when no year or setting is found. type
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public String getVoucherPrefix(String deviceId, String type, String date) {
        String voucherNumberPrefix = null;

        // Type names with no case here leave the key null.
        switch (type) {
            case "SALE":
                voucherNumberPrefix = DeviceConfigType.SALE_NUMBER_PREFIX;
                break;
            case "SALE RETURN":
                voucherNumberPrefix = DeviceConfigType.SALE_RETURN_NUMBER_PREFIX;
                break;
            case "PURCHASE RETURN":
                voucherNumberPrefix = DeviceConfigType.PURCHASE_RETURN_NUMBER_PREFIX;
                break;
            case "SALE ORDER":
                voucherNumberPrefix = DeviceConfigType.SALE_ORDER_NUMBER_PREFIX;
                break;
            case "PAYMENT":
                voucherNumberPrefix = DeviceConfigType.PAYMENT_NUMBER_PREFIX;
                break;
            case "RECEIPT":
                voucherNumberPrefix = DeviceConfigType.RECEIPT_NUMBER_PREFIX;
                break;
            case "JOURNAL":
                voucherNumberPrefix = DeviceConfigType.JOURNAL_NUMBER_PREFIX;
                break;
            case "CONTRA":
                voucherNumberPrefix = DeviceConfigType.CONTRA_NUMBER_PREFIX;
                break;
            case "DEBIT":
                voucherNumberPrefix = DeviceConfigType.DEBIT_NUMBER_PREFIX;
                break;
            case "CREDIT":
                voucherNumberPrefix = DeviceConfigType.CREDIT_NUMBER_PREFIX;
                break;
            case "OPENING":
                voucherNumberPrefix = DeviceConfigType.OPENING_NUMBER_PREFIX;
                break;
            case "KOT":
                voucherNumberPrefix = DeviceConfigType.KOT_NUMBER_PREFIX;
                break;

        }


        // A financial year with no fy_To_Date is treated by the IFNULL below as running until the
        // end of today.
        Date end = GeneralMethods.getDayEnd(new Date());
        String endDate = GeneralMethods.getDateInSpecifiedFormat(end, "yyyy-MM-dd'T'HH:mm:ss");
        // The document date must use the same text pattern. Its time part is dropped, so a
        // document on a year's last day still falls inside a to-date stored at midnight.
        Date docDate = GeneralMethods.getDateFromSpecifiedFormatString(date, "yyyy-MM-dd'T'HH:mm:ss");
        Date docDateStart = GeneralMethods.getDayStart(docDate);
        String stStartDate = GeneralMethods.getDateInSpecifiedFormat(docDateStart, "yyyy-MM-dd'T'HH:mm:ss");
        // Picks the year whose from-date is on or before the document day and whose to-date, or
        // today's end when absent, is on or after it. The values are compared as quoted text, so
        // stored dates must use the same pattern. Overlapping years resolve to the highest fy_Id.
        FinancialYear financialYear = Select.from(FinancialYear.class)
                .where("fy_From_Date <= \"" + stStartDate + "\" and \"" + stStartDate + "\" <= IFNULL(fy_To_Date,\"" + endDate + "\")")
                .orderBy("fy_Id DESC")
                .first();
        // Without a matching year no per-year setting can be chosen, so the prefix is empty.
        if(financialYear == null){
            return "";
        }

        DeviceConfig deviceConfig = findByFinancialYearIdAndDeviceIdAndKey(financialYear.getFyId(), deviceId, voucherNumberPrefix);

        // A missing row and a row with a null value both give an empty prefix.
        return (deviceConfig == null || deviceConfig.getValue() == null ? "": deviceConfig.getValue());
    }

    /**
     * Returns the next document number for this company, device and type within the financial year
     * of the given date. That is one more than the highest number already stored in that year, or
     * the configured starting number when none exists yet. For example, if the last sale in the
     * year is numbered 41, the result is 42. With no sales and a starting setting of 100, it is
     * 100.
     */
    public Long getVoucherNumber(String userId, String deviceId, String type, String date) {
        // Unknown types keep this default and yield 2
        Long lastNumber = 1L;
        // startingKey selects the starting-number setting. voucherType selects which table, and
        // which voucher_Type filter, the second switch queries.
        String startingKey = null;
        String voucherType = "";
        switch (type) {
            case "SALE":
                startingKey = DeviceConfigType.SALE_NUMBER_STARTING;
                voucherType = "S";
                break;
            case "SALE RETURN":
                startingKey = DeviceConfigType.SALE_RETURN_NUMBER_STARTING;
                voucherType = "S_R";
                break;
            case "PURCHASE RETURN":
                startingKey = DeviceConfigType.PURCHASE_RETURN_NUMBER_STARTING;
                voucherType = "P";
                break;
            case "SALE ORDER":
                startingKey = DeviceConfigType.SALE_ORDER_NUMBER_STARTING;
                voucherType = "S_S";
                break;
            case "PAYMENT":
                startingKey = DeviceConfigType.PAYMENT_NUMBER_STARTING;
                voucherType = "S_PA";
                break;
            case "RECEIPT":
                startingKey = DeviceConfigType.RECEIPT_NUMBER_STARTING;
                voucherType = "S_RE";
                break;
            case "JOURNAL":
                startingKey = DeviceConfigType.JOURNAL_NUMBER_STARTING;
                voucherType = "S_J";
                break;
            case "CONTRA":
                startingKey = DeviceConfigType.CONTRA_NUMBER_STARTING;
                voucherType = "S_CO";
                break;
            case "DEBIT":
                startingKey = DeviceConfigType.DEBIT_NUMBER_STARTING;
                voucherType = "S_DE";
                break;
            case "CREDIT":
                startingKey = DeviceConfigType.CREDIT_NUMBER_STARTING;
                voucherType = "S_CR";
                break;
            case "OPENING":
                startingKey = DeviceConfigType.OPENING_NUMBER_STARTING;
                voucherType = "S_OP";
                break;
            case "KOT":
                startingKey = DeviceConfigType.KOT_NUMBER_STARTING;
                voucherType = "K";
                break;
        }

        // Same year lookup as getVoucherPrefix: the document day must fall between the year's
        // from-date and its to-date, or today's end when the to-date is absent.
        Date end = GeneralMethods.getDayEnd(new Date());
        String endDate = GeneralMethods.getDateInSpecifiedFormat(end, "yyyy-MM-dd'T'HH:mm:ss");
        Date docDate = GeneralMethods.getDateFromSpecifiedFormatString(date, "yyyy-MM-dd'T'HH:mm:ss");
        Date docDateStart = GeneralMethods.getDayStart(docDate);
        String stStartDate = GeneralMethods.getDateInSpecifiedFormat(docDateStart, "yyyy-MM-dd'T'HH:mm:ss");
        FinancialYear financialYear = Select.from(FinancialYear.class)
                .where("fy_From_Date <= \"" + stStartDate + "\" and \"" + stStartDate + "\" <= IFNULL(fy_To_Date,\"" + endDate + "\")")
                .orderBy("fy_Id DESC")
                .first();

        // Defaults used when no financial year matches: numbering starts at 1, and the search
        // window is set in the else branch.
        Long startingNumber = 1L;
        String fy_FromDate = "";
        String fy_ToDate = "";
        if(financialYear != null) {
            DeviceConfig deviceConfig = findByFinancialYearIdAndDeviceIdAndKey(financialYear.getFyId(), deviceId, startingKey);
            // A missing row, a null value or a blank value means start at 1. Any other value must
            // be a plain decimal long, or Long.parseLong throws NumberFormatException out of this
            // method.
            startingNumber = Long.parseLong(deviceConfig == null || deviceConfig.getValue() == null || deviceConfig.getValue().trim().equals("") ? "1" : deviceConfig.getValue());
            fy_FromDate = financialYear.getFinancialYearFromDate();
            fy_ToDate = financialYear.getFinancialYearToDate();
        } else {
            // With no year, the window runs from the start of a fixed early day to the end of
            // today. Every document dated between those bounds then counts toward the last number.
            Date start2000 = GeneralMethods.getDateFromSpecifiedFormatString("2000-01-01","yyyy-MM-dd");
            start2000 = GeneralMethods.getDayStart(start2000);
            fy_FromDate = GeneralMethods.getDateInSpecifiedFormat(start2000, "yyyy-MM-dd'T'HH:mm:ss");
            fy_ToDate = GeneralMethods.getDateInSpecifiedFormat(end, "yyyy-MM-dd'T'HH:mm:ss");
        }

        // Each case finds the highest-numbered record for the company (userId) and device dated
        // strictly after the window start and strictly before its end. A record dated exactly on
        // either bound is not counted. A null result means nothing has been numbered in this
        // window yet.
        switch (voucherType) {
            case "S":
                // Sales and KOT filter on plain company_Uid and device_Id columns, while the other
                // tables use column names with their own prefixes.
                Sale sale = Select.from(Sale.class)
                        .where(Condition.prop("company_Uid").eq(userId),
                                Condition.prop("device_Id").eq(deviceId),
                                Condition.prop("sales_Date").gt(fy_FromDate),
                                Condition.prop("sales_Date").lt(fy_ToDate))
                        .orderBy("sales_No DESC")
                        .first();
                if (sale == null) {
                    lastNumber = null;
                } else {
                    lastNumber = sale.getSalesNo();
                }
                break;
            case "K":
                KOT kot = Select.from(KOT.class)
                        .where(Condition.prop("company_Uid").eq(userId),
                                Condition.prop("device_Id").eq(deviceId),
                                Condition.prop("kot_Date").gt(fy_FromDate),
                                Condition.prop("kot_Date").lt(fy_ToDate))
                        .orderBy("kot_No DESC")
                        .first();
                if (kot == null) {
                    lastNumber = null;
                } else {
                    lastNumber = kot.getKotNo();
                }
                break;
            case "P":
                PurchaseReturn purchaseReturn = Select.from(PurchaseReturn.class)
                        .where(Condition.prop("prr_Company_Uid").eq(userId),
                                Condition.prop("prr_Device_Uid").eq(deviceId),
                                Condition.prop("prr_Date").gt(fy_FromDate),
                                Condition.prop("prr_Date").lt(fy_ToDate))
                        .orderBy("prr_Number DESC")
                        .first();
                if (purchaseReturn == null) {
                    lastNumber = null;
                } else {
                    lastNumber = purchaseReturn.getPrrNumber();
                }
                break;
            case "S_S":
                SaleOrder saleOrder = Select.from(SaleOrder.class)
                        .where(Condition.prop("sao_Company_Uid").eq(userId),
                                Condition.prop("sao_Device_Uid").eq(deviceId),
                                Condition.prop("sao_Date").gt(fy_FromDate),
                                Condition.prop("sao_Date").lt(fy_ToDate))
                        .orderBy("sao_Number DESC")
                        .first();
                if (saleOrder == null) {
                    lastNumber = null;
                } else {
                    lastNumber = saleOrder.getSaoNumber();
                }
                break;
            case "S_R":
                SaleReturn saleReturn = Select.from(SaleReturn.class)
                        .where(Condition.prop("sar_Company_Uid").eq(userId),
                                Condition.prop("sar_Device_Uid").eq(deviceId),
                                Condition.prop("sar_Date").gt(fy_FromDate),
                                Condition.prop("sar_Date").lt(fy_ToDate))
                        .orderBy("sar_Number DESC")
                        .first();
                if (saleReturn == null) {
                    lastNumber = null;
                } else {
                    lastNumber = saleReturn.getSarNumber();
                }
                break;
            case "S_J":
                // Journal, contra, payment, receipt, debit-note, credit-note and opening vouchers
                // share the Voucher table. Each case therefore also filters on voucher_Type, so
                // each kind keeps its own sequence.
                Voucher journalVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("Journal"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (journalVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = journalVoucher.getVoucherNo();
                }
                break;
            case "S_CO":
                Voucher contraVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("Contra"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (contraVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = contraVoucher.getVoucherNo();
                }
                break;
            case "S_PA":
                Voucher paymentVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("Payment"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (paymentVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = paymentVoucher.getVoucherNo();
                }
                break;
            case "S_RE":
                Voucher receiptVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("Receipt"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (receiptVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = receiptVoucher.getVoucherNo();
                }
                break;
            case "S_DE":
                Voucher debitVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("DebitNote"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (debitVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = debitVoucher.getVoucherNo();
                }
                break;
            case "S_CR":
                Voucher creditVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("CreditNote"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (creditVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = creditVoucher.getVoucherNo();
                }
                break;
            case "S_OP":
                Voucher openingVoucher = Select.from(Voucher.class)
                        .where(Condition.prop("voucher_Company_Uid").eq(userId),
                                Condition.prop("voucher_Type").eq("Opening"),
                                Condition.prop("voucher_Device_Uid").eq(deviceId),
                                Condition.prop("voucher_Date").gt(fy_FromDate),
                                Condition.prop("voucher_Date").lt(fy_ToDate))
                        .orderBy("voucher_No DESC")
                        .first();
                if (openingVoucher == null) {
                    lastNumber = null;
                } else {
                    lastNumber = openingVoucher.getVoucherNo();
                }
                break;
        }
        // Null means a query ran and found nothing, so the starting number is returned as it is,
        // without adding one.
        if (lastNumber == null) {
            return (startingNumber == null ? 1 : startingNumber);
        }
        else {
            // Otherwise the result follows the highest number found. Because the queries filter on
            // device, two devices keep separate sequences for the same company.
            return (lastNumber + 1);
        }
    }
}
