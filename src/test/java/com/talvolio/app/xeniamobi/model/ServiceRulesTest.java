/*
 * Calls the selling, credit, settings, sync, voucher, numbering, QR and amount-in-words services
 * directly, with the signed-up company from the base class already stored. setUp adds a Tea item
 * at 50 with no tax, a CUSTOMER ledger group and a customer whose credit limit is 200. Sales go
 * through saveAsScreen, which wraps SaleService.save in an ORM transaction as the billing screens
 * do, and the stock and balance helpers read the effects back. Amounts follow from the rate:
 * quantity 2 is 100, quantity 3 is 150, quantity 4 reaches the limit of 200.
 */
package com.talvolio.app.xeniamobi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.DeviceConfigType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.AccountGroup;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceConfig;
import com.talvolio.app.xeniamobi.model.domain.FinancialYear;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountGroupService;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerBalanceService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceConfigService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The rules the selling and settings jobs rest on, called as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest extends TestSupport.SignedUp {
    /**
     * One service instance serves every test; each test builds its own sales through sale().
     */
    SaleService saleService = new SaleService();
    Product tea;
    Customer anna;

    @Before
    public void setUp() {
        // Rate 50 and 0% tax, so each sale's net amount is simply quantity × 50.
        tea = TestData.product("Tea", 50, 0);
        AccountGroup group = new AccountGroup();
        group.setAcgUid(UUID.randomUUID().toString());
        group.setAcgName("CUSTOMER");
        // The group comes before the customer, since customers get their ledgers under the
        // CUSTOMER group.
        new AccountGroupService().save(group);
        // A limit of 200 is four Tea on credit.
        anna = customer("Anna", 200.0);
    }

    @Test
    public void savedSaleKeepsItsLinesAndMovesStockAndLedger() {
        // 2 × 50 = 100 on credit: stock drops from 0 to -2 and the customer's balance rises to
        // 100.
        Sale sale = sale(anna, PaymentType.CREDIT, 2);
        assertTrue(saveAsScreen(sale));
        assertEquals(1, SaleLineItem.find(SaleLineItem.class, "sale_Uid = ?", sale.getSaleUid()).size());
        assertEquals(-2.0, stock(), 0.001);
        assertEquals(100.0, balance(anna), 0.001);

        // Reusing the uid makes this an edit; stock ends at -3, not -5, and balance at 150, not
        // 250, so the old sale's effects were backed out first.
        Sale edited = sale(anna, PaymentType.CREDIT, 3);
        edited.setSaleUid(sale.getSaleUid());
        assertTrue(saveAsScreen(edited));
        assertEquals(1, Sale.count(Sale.class));
        assertEquals(1, saleService.findByUid(sale.getSaleUid()).getSaleLineItems().size());
        assertEquals(-3.0, stock(), 0.001);
        assertEquals(150.0, balance(anna), 0.001);

        // deleteSale returns a positive count on success and reverses stock, balance and lines to
        // nothing.
        assertTrue(saleService.deleteSale(edited, "admin") > 0);
        assertEquals(0.0, stock(), 0.001);
        assertEquals(0.0, balance(anna), 0.001);
        assertEquals(0, SaleLineItem.count(SaleLineItem.class));
    }

    @Test
    public void creditLimitCountsTheBalanceButNotTheSaleBeingEdited() {
        // 3 × 50 = 150, within the limit of 200.
        Sale first = sale(anna, PaymentType.CREDIT, 3);
        assertFalse(saleService.isCreditLimitExceed(first));
        assertTrue(saveAsScreen(first));
        // Stored 150 plus a new 100 is 250, over 200.
        assertTrue(saleService.isCreditLimitExceed(sale(anna, PaymentType.CREDIT, 2)));
        Sale edited = sale(anna, PaymentType.CREDIT, 4);
        edited.setSaleUid(first.getSaleUid());
        // Editing the same sale to 4 gives 200; its stored 150 is left out rather than added, and
        // 200 against a limit of 200 is not over.
        assertFalse(saleService.isCreditLimitExceed(edited));
        // A cash sale and a customer with no limit are never refused, even at 20 × 50 = 1000.
        assertFalse(saleService.isCreditLimitExceed(sale(anna, PaymentType.CASH, 20)));
        assertFalse(saleService.isCreditLimitExceed(sale(customer("Ben", null), PaymentType.CREDIT, 20)));
    }

    /** A credit sale to a customer without a ledger fails after its lines and stock were written. */
    @Test
    public void failedSaleRollsBackItsLinesAndStock() {
        // Saved through the entity directly, not CustomerService, so this customer has no ledger.
        Customer walkIn = new Customer();
        walkIn.setCusUid(UUID.randomUUID().toString());
        walkIn.setCusName("Walk-in");
        walkIn.setCusActive(true);
        walkIn.save();
        // The save fails after lines and stock were written; the zero counts show the transaction
        // undid all three.
        assertFalse(saveAsScreen(sale(walkIn, PaymentType.CREDIT, 2)));
        assertEquals(0, Sale.count(Sale.class));
        assertEquals(0, SaleLineItem.count(SaleLineItem.class));
        assertEquals(0, Stock.count(Stock.class));
    }

    @Test
    public void settingsReadDefaultsUntilSavedAndThenTheSavedValues() {
        // Defaults while no setting row exists.
        assertEquals("THERMAL", SettingService.getDevicePrinterType());
        assertEquals(PrinterModel.OTHER, SettingService.getPrinterModel());
        assertNull(SettingService.getPrinterConnectionType());
        assertEquals(PrintingSize.FIFTY_EIGHT, SettingService.getPrintingSize());
        assertEquals(Integer.valueOf(1), SettingService.getNoOfPrint());
        assertEquals(POSType.POS_NORMAL, SettingService.getPOSTheme_Type());
        assertEquals(Integer.valueOf(0), SettingService.isCashSaleOnly());

        PrinterInfo usb = new PrinterInfo();
        usb.setDeviceName("USB printer");
        // The connection info is stored as JSON, so its vendor id must survive the round trip.
        usb.setVendorId(1155);
        save("PRINTER_MODEL", "SEWOO", true);
        save("PRINTER_CONNECTION_TYPE", "USB_PRINTER", true);
        save("PRINTER_CONNECTION_INFO", new Gson().toJson(usb), true);
        save("PRINTING_SIZE", "EIGHTY", true);
        save("NO_OF_PRINT", "2", true);
        save("IS_CASH_SALE_ONLY", "1", true);
        save("DEVICE_PRINTER_TYPE", "REGULAR", true);
        // A save with the update flag false leaves the stored REGULAR in place and adds no second
        // row.
        save("DEVICE_PRINTER_TYPE", "THERMAL", false);
        assertEquals(PrinterModel.SEWOO, SettingService.getPrinterModel());
        assertEquals(PrinterConnectionType.USB_PRINTER, SettingService.getPrinterConnectionType());
        assertEquals("USB printer", SettingService.getPrinterConnectionInfo().getDeviceName());
        assertEquals(1155, SettingService.getPrinterConnectionInfo().getVendorId());
        assertEquals(PrintingSize.EIGHTY, SettingService.getPrintingSize());
        assertEquals(Integer.valueOf(2), SettingService.getNoOfPrint());
        assertEquals(Integer.valueOf(1), SettingService.isCashSaleOnly());
        assertEquals("REGULAR", SettingService.getDevicePrinterType());
        assertEquals(1, Setting.find(Setting.class, "key = ?", "DEVICE_PRINTER_TYPE").size());

        // A count that does not parse falls back to 1.
        save("NO_OF_PRINT", "two", true);
        assertEquals(Integer.valueOf(1), SettingService.getNoOfPrint());
        // The FromPtr variants parse the string they are given.
        assertEquals(PrinterModel.CSN, SettingService.getPrinterModelFromPtr("CSN"));
        assertEquals(Integer.valueOf(3), SettingService.getNoOfPrintFromPtr("3"));
    }

    /** A sync copy replaces a stored store or table whose modified time is missing. */
    @Test
    public void syncReplacesRowsWithoutModifiedTime() {
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        Store store = new Store();
        store.setUid(UUID.randomUUID().toString());
        store.setName("Old store");
        // Stored without a modified time, which the sync save treats as replaceable.
        new StoreService().save(store);
        Store syncedStore = new Store();
        syncedStore.setUid(store.getUid());
        syncedStore.setName("New store");
        syncedStore.setModifiedOn(now);
        // The sync save returns how many rows it wrote: 1.
        assertEquals(Long.valueOf(1), new StoreService().saveAllFromSync(Collections.singletonList(syncedStore)));
        assertEquals("New store", new StoreService().findByUid(store.getUid()).getName());

        RestaurantTable table = new RestaurantTable();
        table.setTblUid(UUID.randomUUID().toString());
        table.setTblName("T1");
        new TableService().save(table);
        RestaurantTable syncedTable = new RestaurantTable();
        syncedTable.setTblUid(table.getTblUid());
        syncedTable.setTblName("T2");
        syncedTable.setTblModifiedOn(now);
        assertEquals(Long.valueOf(1), new TableService().saveAllFromServer(Collections.singletonList(syncedTable)));
        assertEquals("T2", new TableService().findByUId(table.getTblUid()).getTblName());
    }

    /** Only receipts move ledger balances, so re-saving a payment voucher backs nothing out. */
    @Test
    public void editedPaymentVoucherLeavesLedgerBalancesAlone() {
        Voucher payment = payment(UUID.randomUUID().toString());
        new VoucherService().save(payment);
        // A second save under the same uid is an edit of the same payment.
        new VoucherService().save(payment(payment.getVoucherUid()));
        AccountLedgerBalanceService balances = new AccountLedgerBalanceService();
        assertNull(balances.findByLedgerUid(payment.getVoucherDrLUID()));
        assertNull(balances.findByLedgerUid(payment.getVoucherCrLUID()));
    }

    /** A financial year with no end date holds today's documents, so their prefix is found. */
    @Test
    public void voucherPrefixIsFoundInAnOpenFinancialYear() {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -1);
        // Removes the year made at sign-up, so the only year is this one with no end date.
        FinancialYear.deleteAll(FinancialYear.class);
        FinancialYear year = new FinancialYear();
        year.setFyId(2L);
        year.setFyFromDate(GeneralMethods.getDateInSpecifiedFormat(from.getTime(), "yyyy-MM-dd'T'00:00:00"));
        year.setFyActive(true);
        year.save();
        DeviceConfig prefix = new DeviceConfig();
        prefix.setDeviceId("device-1");
        prefix.setKey(DeviceConfigType.SALE_NUMBER_PREFIX);
        prefix.setValue("INV-");
        // The prefix belongs to year 2 only.
        prefix.setFinancialYearId(2L);
        prefix.save();
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        // Found because now lies after the year's start and no end date bounds it.
        assertEquals("INV-", new DeviceConfigService().getVoucherPrefix("device-1", "SALE", now));
    }

    /** The KOT prefix is text before the number, not the first KOT number of the year. */
    @Test
    public void firstKotOfTheYearIsOneUnderAKotPrefix() {
        DeviceConfig prefix = new DeviceConfig();
        prefix.setDeviceId("device-1");
        prefix.setKey(DeviceConfigType.KOT_NUMBER_PREFIX);
        prefix.setValue("K-");
        // Year 1 is the one made at sign-up, so this prefix is in force today.
        prefix.setFinancialYearId(1L);
        prefix.save();
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        // "K-" is taken as text, not as a starting number, so counting begins at 1.
        assertEquals(Long.valueOf(1), new DeviceConfigService().getVoucherNumber(user.getCompanyUid(), "device-1", "KOT", now));
    }

    @Test
    public void zatcaQrHoldsTheInvoiceAsTlv() throws Exception {
        // A long multi-byte UTF-8 name, so each length field has to count bytes, not characters.
        String seller = "مطعم الواحة للمأكولات الشعبية والمشويات والحلويات الشرقية فرع الرياض";
        Bitmap qr = GeneralMethods.generateInvoiceQRCodeImageThermal(RuntimeEnvironment.getApplication(), seller,
                "300000000000003", "2026-12-15T10:30:00", 115.0, 15.0);
        // The bitmap's pixels are read back and decoded with ZXing to recover the QR text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // The QR text is Base64 of tag-length-value entries.
        byte[] tlv = Base64.decode(text, Base64.DEFAULT);
        Map<Integer, String> tags = new LinkedHashMap<>();
        // Each entry is one tag byte, one length byte and that many UTF-8 bytes; & 0xFF reads both
        // bytes unsigned so lengths above 127 come out right. For example, the total "115.00" is
        // tag 4, length 6.
        for (int i = 0; i < tlv.length; ) {
            int tag = tlv[i] & 0xFF, length = tlv[i + 1] & 0xFF;
            tags.put(tag, new String(tlv, i + 2, length, StandardCharsets.UTF_8));
            i += 2 + length;
        }
        assertEquals(seller, tags.get(1));
        assertEquals("300000000000003", tags.get(2));
        assertEquals("2026-12-15T10:30:00", tags.get(3));
        // Amounts carry two decimals: 115.0 becomes "115.00".
        assertEquals("115.00", tags.get(4));
        assertEquals("15.00", tags.get(5));
        // Exactly five tags and nothing else.
        assertEquals(5, tags.size());
    }

    @Test
    public void halfAUnitReadsAsFiftyInWords() {
        // 1250.5 ends in "Fifty Paise", so .5 is read as fifty hundredths, not five; runs of
        // whitespace are collapsed before comparing.
        String words = NumberToWordsConverter.doubleConvert(1250.5, "Rupees", "Paise").replaceAll("\\s+", " ");
        assertTrue(words, words.endsWith("Rupees and Fifty Paise Only"));
        // Digit by digit, 12.05 and 12.5 read apart.
        assertTrue(NumberToWordsConverter.doubleConvert(12.05).replaceAll("\\s+", " ").endsWith("point Zero Five Only"));
    }

    /** As the billing screens save: inside a transaction that fails when save gives no id. */
    private boolean saveAsScreen(final Sale sale) {
        // doInTransaction returns whether the callback finished; an exception thrown inside rolls
        // back every write the save made.
        return OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
            @Override
            public void manipulateInTransaction() throws Exception {
                // A null id from save is turned into an exception so the transaction rolls back
                // and false is returned.
                Long id = saleService.save(sale);
                if (id == null) {
                    throw new Exception("Save operation failed");
                }
                // The id is put on the sale only after a successful save.
                sale.setId(id);
            }
        });
    }

    /**
     * One Tea line with net amount quantity × 50; the random uid makes each call a new sale unless
     * the test overwrites it.
     */
    private Sale sale(Customer customer, int paymentType, double qty) {
        Sale sale = new Sale();
        sale.setSaleUid(UUID.randomUUID().toString());
        sale.setCustomerUid(customer.getCusUid());
        sale.setPaymentType(paymentType);
        SaleLineItem line = new SaleLineItem();
        line.setItemUid(tea.getUid());
        line.setItemName(tea.getName());
        line.setQty(qty);
        line.setItemRate(tea.getRate());
        line.setNetAmount(qty * tea.getRate());
        sale.getItems().add(line);
        sale.setNetAmount(qty * tea.getRate());
        return sale;
    }

    /**
     * A payment voucher of 100 between two fixed ledger uids, so the test can look up both ledgers
     * afterwards.
     */
    private static Voucher payment(String uid) {
        Voucher voucher = new Voucher();
        voucher.setVoucherUid(uid);
        voucher.setVoucherType("Payment");
        voucher.setVoucherDrLUID("payment-dr-ledger");
        voucher.setVoucherCrLUID("payment-cr-ledger");
        voucher.setVoucherAmount(100.0);
        return voucher;
    }

    private Customer customer(String name, Double creditLimit) {
        Customer customer = new Customer();
        customer.setCusUid(UUID.randomUUID().toString());
        customer.setCusName(name);
        customer.setCusActive(true);
        customer.setCusCreditLimit(creditLimit);
        new CustomerService().save(customer);
        return customer;
    }

    private double stock() {
        // Takes Tea's first stock row, so it needs a sale to have moved stock first.
        return Stock.find(Stock.class, "stk_Item_Uid = ?", tea.getUid()).get(0).getStkQty();
    }

    private static double balance(Customer customer) {
        // The balance is looked up by the customer's uid.
        return new AccountLedgerBalanceService().findAccountBalanceForLedgerByUid(customer.getCusUid()).getLedgerBalance();
    }

    private static void save(String key, String value, boolean isUpdate) {
        // Builds the setting through its key-value constructor; isUpdate decides whether an
        // existing key is overwritten.
        new SettingService().saveSetting(new Setting(key, value), isUpdate);
    }
}
