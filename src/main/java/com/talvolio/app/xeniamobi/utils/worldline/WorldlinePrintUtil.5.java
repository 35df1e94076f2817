package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a sale order receipt as a single image on a PrintCanvas and passes it to printImage. Every
 * setting flag is looked up for each receipt, so a changed setting applies to the next print.
 */
public class WorldlinePrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();

    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Every PRINT_/SET_/ENABLE_ flag below is read from this map through CompanySettingService,
     * using each lookup's default when a key is absent.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    // Builds the sale order receipt on a background thread and sends it to the printer
    public  void printSaleOrder(SaleOrder saleOrder) {
        // Each call starts its own thread and returns at once. If two orders are printed in quick
        // succession, their receipts are built separately and nothing fixes the order they reach
        // the printer.
        new Thread(new Runnable() {
        @Override
        public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printItemTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printItemHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");

                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCESCompositeScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");


                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // The receipt title defaults to "SALE ORDER" when no header is configured.
                String printHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");


                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscounAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscounAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpenseAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightChargeAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOffAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // textSize applies only to the company name. Every other line uses a fixed size
                // from 16 to 20.
                float textSize;

                // Alignment modes: 0 left, 1 center, 2 right
                StringAlign saCName;
                StringAlign sa;
                StringAlign saAddress;
                StringAlign saAddress1;
                StringAlign saBillNo;
                StringAlign saBillDate;
                StringAlign saSignatureCName;
                StringAlign saMOP;
                StringAlign saAmount;
                StringAlign saWaiter1;
                StringAlign saWaiter2;

                StringAlign saTableNo;
                StringAlign saTableTaxPer;
                StringAlign saTableQty;
                StringAlign saTableRate;
                StringAlign saTableTotal;

                StringAlign saTableNoBlank;
                StringAlign saTableTaxPerValue;
                StringAlign saTableQtyValue;
                StringAlign saTableRateBlank;
                StringAlign saTableTotalValue;

                StringAlign saTableNAValue;
                StringAlign saTableQtyValueTotal;
                StringAlign saTableAmountValueTotal;


                // Every StringAlign width below is a character count per printed line, and each
                // row is built by joining several fields. The parts of a row have to add up to the
                // full line width of the paper size, or columns drift. For EIGHTY the item row is
                // 19+5+8+8+8 = 48, which matches sa at 48. The totals row is 27+5+16 = 48, and
                // bill number plus date is 24+24 = 48.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    saCName = new StringAlign(36, 1);
                    sa = new StringAlign(48, 1);
                    saAddress = new StringAlign(48, 0);
                    saAddress1 = new StringAlign(48, 2);
                    saBillNo = new StringAlign(24, 0);
                    saBillDate = new StringAlign(24, 2);
                    saSignatureCName = new StringAlign(48, 1);
                    saMOP = new StringAlign(48, 0);
                    saAmount = new StringAlign(48, 2);
                    saWaiter1 = new StringAlign(24, 0);
                    saWaiter2 = new StringAlign(24, 2);
                    saTableNo = new StringAlign(19, 0);
                    saTableTaxPer = new StringAlign(5, 1);
                    saTableQty = new StringAlign(8, 1);
                    saTableRate = new StringAlign(8, 2);
                    saTableTotal = new StringAlign(8, 2);
                    saTableNoBlank = new StringAlign(19, 0);
                    saTableTaxPerValue = new StringAlign(5, 1);
                    saTableQtyValue = new StringAlign(8, 1);
                    saTableRateBlank = new StringAlign(8, 2);
                    saTableTotalValue = new StringAlign(8, 2);
                    saTableNAValue = new StringAlign(27, 0);
                    saTableQtyValueTotal = new StringAlign(5, 1);
                    saTableAmountValueTotal = new StringAlign(16, 2);
                    // The composite scheme prints no tax column, so its width drops to 0 and the
                    // space goes to the item and money columns. For EIGHTY that gives 20+0+8+10+10
                    // = 48, so the line width stays the same.
                    if (enableCESCompositeScheme) {
                        // The heading cells and the item-row cells come in pairs
                        // (saTableNo/saTableNoBlank, saTableRate/saTableRateBlank,
                        // saTableTotal/saTableTotalValue). The members of each pair must keep
                        // equal widths so the values sit under their headings.
                        saTableNo = new StringAlign(20, 0);
                        saTableTaxPer = new StringAlign(0, 1);
                        saTableRate = new StringAlign(10, 2);
                        saTableTotal = new StringAlign(10, 2);
                        saTableNoBlank = new StringAlign(20, 0);
                        saTableTaxPerValue = new StringAlign(0, 1);
                        saTableRateBlank = new StringAlign(10, 2);
                        saTableTotalValue = new StringAlign(10, 2);
                    }
                    textSize = 28f;
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    saCName = new StringAlign(56, 1);
                    sa = new StringAlign(64, 1);
                    saAddress = new StringAlign(64, 0);
                    saAddress1 = new StringAlign(64, 2);
                    saBillNo = new StringAlign(32, 0);
                    saBillDate = new StringAlign(32, 2);
                    saSignatureCName = new StringAlign(64, 1);
                    saMOP = new StringAlign(64, 0);
                    saAmount = new StringAlign(64, 2);
                    saWaiter1 = new StringAlign(32, 0);
                    saWaiter2 = new StringAlign(32, 2);
                    saTableNo = new StringAlign(26, 0);
                    saTableQty = new StringAlign(10, 1);
                    saTableTaxPer = new StringAlign(8, 1);
                    saTableRate = new StringAlign(10, 2);
                    saTableTotal = new StringAlign(10, 2);
                    saTableNoBlank = new StringAlign(26, 0);
                    saTableQtyValue = new StringAlign(10, 1);
                    saTableTaxPerValue = new StringAlign(8, 1);
                    saTableRateBlank = new StringAlign(10, 2);
                    saTableTotalValue = new StringAlign(10, 2);
                    saTableNAValue = new StringAlign(36, 0);
                    saTableQtyValueTotal = new StringAlign(8, 1);
                    saTableAmountValueTotal = new StringAlign(20, 2);
                    if (enableCESCompositeScheme) {
                        saTableNo = new StringAlign(34, 0);
                        saTableTaxPer = new StringAlign(0, 1);
                        saTableRate = new StringAlign(10, 2);
                        saTableTotal = new StringAlign(10, 2);
                        saTableNoBlank = new StringAlign(34, 0);
                        saTableTaxPerValue = new StringAlign(0, 1);
                        saTableRateBlank = new StringAlign(10, 2);
                        saTableTotalValue = new StringAlign(10, 2);
                    }
                    textSize = 28f;
                } else {
                    saCName = new StringAlign(24, 1);
                    sa = new StringAlign(32, 1);
                    saAddress = new StringAlign(34, 0);
                    saAddress1 = new StringAlign(34, 2);
                    saBillNo = new StringAlign(17, 0);
                    saBillDate = new StringAlign(17, 2);
                    saSignatureCName = new StringAlign(36, 1);
                    saMOP = new StringAlign(36, 0);
                    saAmount = new StringAlign(36, 2);
                    saWaiter1 = new StringAlign(18, 0);
                    saWaiter2 = new StringAlign(18, 2);
                    saTableNAValue = new StringAlign(14, 0);
                    saTableQtyValueTotal = new StringAlign(6, 1);
                    saTableAmountValueTotal = new StringAlign(16, 2);
                    saTableNo = new StringAlign(6, 0);
                    saTableTaxPer = new StringAlign(5, 1);
                    saTableQty = new StringAlign(6, 1);
                    saTableRate = new StringAlign(8, 2);
                    saTableTotal = new StringAlign(8, 2);
                    saTableNoBlank = new StringAlign(6, 0);
                    saTableTaxPerValue = new StringAlign(5, 1);
                    saTableQtyValue = new StringAlign(6, 1);
                    saTableRateBlank = new StringAlign(8, 2);
                    saTableTotalValue = new StringAlign(8, 2);
                    if (enableCESCompositeScheme) {
                        saTableNo = new StringAlign(8, 0);
                        saTableTaxPer = new StringAlign(0, 1);
                        saTableRate = new StringAlign(9, 2);
                        saTableTotal = new StringAlign(9, 2);
                        saTableNoBlank = new StringAlign(8, 0);
                        saTableTaxPerValue = new StringAlign(0, 1);
                        saTableRateBlank = new StringAlign(9, 2);
                        saTableTotalValue = new StringAlign(9, 2);
                    }
                    textSize = 27f;
                }

                // These defaults apply whenever the device, store or company lookup finds nothing.
                // In that case the header, customer block and totals are laid out as GST and
                // STATE.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Customer selectedCustomer = null;
                Double partyBalance = 0.0;
                // A null or empty customer uid skips both the customer lookup and the balance
                // lookup.
                if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    selectedCustomer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if (accountLedger != null) {
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The company and store details are found by chaining lookups: device by Android
                // secure ID, then store, then company. A missing link leaves every field further
                // down the chain at its initial value.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                // cname starts as "" rather than null, so the signature line reads "For " instead
                // of "For null" when no company is found. The other company and store fields stay
                // null and are skipped by their null checks.
                String cname = "", cbilllogo = null, cbilladdress1 = null, cbilladdress2 = null, cbillarea = null, cbillcity = null, cbillstate = null;
                String cbillphone = null, cbillemail = null, cbillgst = null;
                String cStoreName = null, cStoreAddress1 = null, cStoreAddress2 = null, cStoreGST = null, cStorePinCode = null, cStoreEmail = null, cStorePhone = null;
                String cStoreCity = null, cStoreState = null;

                String cCompanyBankName = "";
                String cCompanyBankAccNo = "";
                String cCompanyBankIFSC = "";

                String cStoreBankName = "";
                String cStoreBankAccNo = "";
                String cStoreBankIFSC = "";

                String cCompanyTaxRegLabel = "";
                String cCompanyTaxLabel = "";

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            cbilllogo = company.getLogo();
                            cname = company.getName();
                            cbilladdress1 = company.getAddressLine1();
                            cbilladdress2 = company.getAddressLine2();
                            cbillgst = company.getCompanyGSTNumber();
                            cbillarea = company.getPinCode();
                            cbillcity = company.getCity();
                            cbillstate = company.getState();
                            cbillphone = company.getBrandPhone();
                            cbillemail = company.getBrandEmail();

                            // Bank values are defaulted to "" because the bank lines are printed
                            // whenever their flag is on, whether or not values exist. A null here
                            // would show up as "null" in the text.
                            cCompanyBankName = company.getBankName() == null ? "" : company.getBankName();
                            cCompanyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            cCompanyBankIFSC = company.getBankIFSC() == null ? "" : company.getBankIFSC();

                            // Both labels default to "". Under GST_GLOBAL they are used as the
                            // tax-registration label and the tax column heading, so a company
                            // without them prints an empty heading.
                            cCompanyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            cCompanyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                            companyTaxType =company.getCompanyTaxType();
                            companyLocationType =company.getCompanyLocationType();

                        }
                        cStoreName = store.getName();
                        cStoreAddress1 = store.getAddressLine1();
                        cStoreAddress2 = store.getAddressLine2();
                        cStoreGST = store.getStoreGSTNumber();
                        cStorePinCode = store.getPinCode();
                        cStoreCity = store.getCity();
                        cStoreState = store.getState();
                        cStorePhone = store.getPhone();
                        cStoreEmail = store.getEmail();

                        cStoreBankName = store.getBankName() == null ? "" : store.getBankName();
                        cStoreBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        cStoreBankIFSC = store.getBankIFSC() == null ? "" : store.getBankIFSC();

                    }
                }
                PrintCanvas p = new PrintCanvas();
                Paint paint = new Paint();

                // A missing prefix or number contributes "" rather than "null". For example,
                // prefix "SO" with number 12 gives "SO12".
                String billNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                String customer1value = "";
                String customer2value = "";
                String customerAddress1 = "";
                String customerTaxRegistrationNo = "";

                // ncopies is read once per receipt and is used only when the finished image is
                // sent to the printer.
                Integer ncopies = SettingService.getNoOfPrint();
                saSignatureCName.format("", "-");

                // Only the value 1 selects the inclusive layout, both for the item rows and for
                // the total row.
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                if (cbilllogo != null && !cbilllogo.isEmpty() && printCompanyLogo) {
                    // The logo may be stored with a data-URI style prefix, so only the text after
                    // the first comma is decoded. If there is no comma, indexOf returns -1 and the
                    // substring starts at 0, so the whole string is decoded.
                    String base64Image = cbilllogo.substring(cbilllogo.indexOf(",") + 1);
                    byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // recognisable image.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    p.drawBitmap(decodedByte,paint);
                }

                if (cname != null && !cname.isEmpty() && printCompanyName) {
                    printText(paint, p, saCName.format(cname, null), textSize, true, false);
                }

                if (cStoreName != null && !cStoreName.isEmpty() && printStoreName) {
                    printText(paint, p, saCName.format(cStoreName, null), 20f, false, false);
                }

                // The company's details take precedence over the store's: the store address is
                // printed only when the company address flag is off. Contact, email, GSTIN and
                // bank details follow the same either/or rule.
                if (printCompanyAddress) {
                    if (cbilladdress1 != null && !cbilladdress1.isEmpty()) {
                        printText(paint, p, sa.format(cbilladdress1, null), 20f, true, false);
                    }
                    if (cbilladdress2 != null && !cbilladdress2.isEmpty()) {
                        printText(paint, p, sa.format(cbilladdress2, null), 20f, true, false);
                    }
                    if (cbillcity != null && !cbillcity.isEmpty()) {
                        printText(paint, p, sa.format(cbillcity, null), 20f, true, false);
                    }
                    if (cbillstate != null && !cbillstate.isEmpty()) {
                        printText(paint, p, sa.format(cbillstate, null), 20f, true, false);
                    }
                    if (cbillarea != null && !cbillarea.isEmpty()) {
                        printText(paint, p, sa.format(cbillarea, null), 20f, true, false);
                    }
                }else if (printStoreAddress) {
                    if (cStoreAddress1 != null && !cStoreAddress1.isEmpty()) {
                        printText(paint, p, sa.format(cStoreAddress1, null), 20f, true, false);
                    }
                    if (cStoreAddress2 != null && !cStoreAddress2.isEmpty()) {
                        printText(paint, p, sa.format(cStoreAddress2, null), 20f, true, false);
                    }
                    if (cStoreCity != null && !cStoreCity.isEmpty()) {
                        printText(paint, p, sa.format(cStoreCity, null), 20f, true, false);
                    }
                    if (cStoreState != null && !cStoreState.isEmpty()) {
                        printText(paint, p, sa.format(cStoreState, null), 20f, true, false);
                    }
                    if (cStorePinCode != null && !cStorePinCode.isEmpty()) {
                        printText(paint, p, sa.format(cStorePinCode, null), 20f, true, false);
                    }
                }
                if (printCompanyContact) {
                    if (cbillphone != null && !cbillphone.isEmpty()) {
                        printText(paint, p, sa.format(cbillphone, null), 20f, true, false);
                    }
                } else if (printStoreContact) {
                    if (cStorePhone != null && !cStorePhone.isEmpty()) {
                        printText(paint, p, sa.format(cStorePhone, null), 20f, true, false);
                    }
                }
                if (printCompanyEmail) {
                    if (cbillemail != null && !cbillemail.isEmpty()) {
                        printText(paint, p, sa.format(cbillemail, null), 20f, true, false);
                    }
                } else if (printStoreEmail) {
                    if (cStoreEmail != null && !cStoreEmail.isEmpty()) {
                        printText(paint, p, sa.format(cStoreEmail, null), 20f, true, false);
                    }
                }
                String gstInfo = "";
                // The registration label depends on the tax type. GST gives "GSTIN", GST_GLOBAL
                // gives the company's own registration label, and anything else gives "TRN". If
                // the chosen flag is on but no number is stored, the label prints with an empty
                // value.
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGstin) {
                        String cbillgstValue = cbillgst == null ? "" : cbillgst;
                        gstInfo += "GSTIN : " + cbillgstValue;
                    } else if (printStoreGstin) {
                        String cStoreGSTValue = cStoreGST == null ? "" : cStoreGST;
                        gstInfo += "GSTIN : " + cStoreGSTValue;
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGstin) {
                        String cbillgstValue = cbillgst == null ? "" : cbillgst;
                        gstInfo += cCompanyTaxRegLabel + " : " + cbillgstValue;
                    } else if (printStoreGstin) {
                        String cStoreGSTValue = cStoreGST == null ? "" : cStoreGST;
                        gstInfo += cCompanyTaxRegLabel + " : " + cStoreGSTValue;
                    }
                } else {
                    if (printCompanyGstin) {
                        String cbillgstValue = cbillgst == null ? "" : cbillgst;
                        gstInfo += "TRN : " + cbillgstValue;
                    } else if (printStoreGstin) {
                        String cStoreGSTValue = cStoreGST == null ? "" : cStoreGST;
                        gstInfo += "TRN : " + cStoreGSTValue;
                    }
                }

                // gstInfo stays empty, and the line is skipped, only when neither the company nor
                // the store GSTIN flag is on.
                if (gstInfo != null && !gstInfo.isEmpty()) {
                    printText(paint, p, sa.format(gstInfo, null), 20f, true, false);
                }

                // An empty centred line leaves a gap between the header block and the receipt
                // title.
                printText(paint, p, sa.format("", null), 20f, true, false);
                printText(paint, p, sa.format(printHeader, null), 20f, true, false);
                // Order number and date share one line, as two half-width fields (24+24, 32+32 or
                // 17+17). The date is re-formatted from the stored yyyy-MM-dd'T'HH:mm:ss form to
                // dd-MM-yyyy.
                printText(paint, p, saBillNo.format("Order.No:" + billNo, null) + saBillDate.format("Date:" + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null), 18f, true, false);

                if(selectedCustomer != null ){
                    customer1value += "Customer: " + selectedCustomer.getCusName();
                    customerAddress1 += selectedCustomer.getCusAddressLine1() != null && !selectedCustomer.getCusAddressLine1().isEmpty() ? selectedCustomer.getCusAddressLine1() + ", " : "";
                    customerAddress1 += selectedCustomer.getCusAddressLine2() != null && !selectedCustomer.getCusAddressLine2().isEmpty() ? selectedCustomer.getCusAddressLine2() + ", " : "";
                    customerAddress1 += selectedCustomer.getCusCity() != null && !selectedCustomer.getCusCity().isEmpty() ? selectedCustomer.getCusCity()+ ", " : "";
                    // When the pin code is missing, this appends a single space rather than an
                    // empty string. That makes customerAddress1 non-empty for every found
                    // customer, so the address line is printed even when all address fields are
                    // blank.
                    customerAddress1 += selectedCustomer.getCusPinCode() != null && !selectedCustomer.getCusPinCode().isEmpty() ? selectedCustomer.getCusPinCode()+ ", " : " ";
                    customerAddress1 += selectedCustomer.getCusLandmark() != null && !selectedCustomer.getCusLandmark().isEmpty() ? selectedCustomer.getCusLandmark()+ ", " : "";

                    // For a found customer this line always holds at least "Ph: ", so the phone
                    // line is printed even when no number is stored.
                    customer2value += "Ph: " + (selectedCustomer.getCusPhone() != null && !selectedCustomer.getCusPhone().isEmpty() ? selectedCustomer.getCusPhone() : "");
                    if(companyTaxType.equals(TaxType.GST)){
                        customerTaxRegistrationNo = "GSTIN: ";
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        customerTaxRegistrationNo = cCompanyTaxRegLabel+" : ";
                    }else{
                        customerTaxRegistrationNo = "TRN : ";
                    }
                    customerTaxRegistrationNo +=  selectedCustomer.getCusTaxRegNo() != null && !selectedCustomer.getCusTaxRegNo().isEmpty() ? selectedCustomer.getCusTaxRegNo() : "";

                } else {
                    // Without a customer only the bare "Customer: " label is printed. The address,
                    // phone and tax number stay empty and are skipped below.
                    customer1value = "Customer: ";
                }

                printText(paint, p, saAddress.format( customer1value, null), 18f, true, false);
                if (customerAddress1 != null && !customerAddress1.isEmpty()) {
                    printText(paint, p, saAddress.format(customerAddress1, null), 18f, true, false);
                }
                if (customer2value != null && !customer2value.isEmpty()) {
                    printText(paint, p, saAddress.format(customer2value, null), 18f, true, false);
                }
                // The customer's tax number is printed only when PRINT_PARTY_GSTIN is on. The
                // label prefix alone already makes the string non-empty, so an empty registration
                // number still prints its label.
                if (customerTaxRegistrationNo != null && !customerTaxRegistrationNo.isEmpty() && printPartyGstin) {
                    printText(paint, p, saAddress.format(customerTaxRegistrationNo, null), 18f, true, false);
                }

                // The separator lines frame the column heading. Each additional separator adds
                // vertical height to the final image.
                printLine(paint, p);
                String firstline = "";
                // The composite scheme leaves out the tax heading to match its zero-width tax
                // column. The heading cells must be joined in the same order as the item cells
                // further down.
                if(enableCESCompositeScheme) {
                    firstline = saTableNo.format("ITEM", null) + saTableQty.format("QTY", null) + saTableRate.format("PRICE", null) + saTableTotal.format("AMOUNT", null);
                }else{
                    // The tax column heading is "GST" for GST, the company's tax label for
                    // GST_GLOBAL, and "VAT" for any other tax type.
                    String taxHead = companyTaxType.equals(TaxType.GST) ? "GST" :( companyTaxType.equals(TaxType.GST_GLOBAL) ?  cCompanyTaxLabel : "VAT");
                    firstline = saTableNo.format("ITEM", null) + saTableTaxPer.format(taxHead, null) + saTableQty.format("QTY", null) + saTableRate.format("PRICE", null) + saTableTotal.format("AMOUNT", null);

                }

                printText(paint, p, firstline, 18f, true, false);
                printLine(paint, p);

                String secondline = "";


                // totalQty adds up the raw quantity of every line and is printed in the totals row
                // under the QTY column.
                Double totalQty = 0.0;

                // Net amount per tax percentage
                HashMap<Double, Double> taxMap = new HashMap<Double, Double>();
                //Print items
                for (SaleOrderLineItem lineitems : saleOrder.getSaleOrderLineItems()) {
                    Product selectedItem = productService.findByUid(lineitems.getSolItemUid());

                    // Missing rate, discount, tax and cess values count as 0.0, so a line with no
                    // tax goes into taxMap under 0.0.
                    Double billRate = lineitems.getSolRate() == null ? 0.0 : lineitems.getSolRate();
                    Double billDiscountPer = lineitems.getSolDiscountPer() == null ? 0.0 : lineitems.getSolDiscountPer();
                    Double billTaxPer = lineitems.getSolTaxPer() == null ? 0.0 : lineitems.getSolTaxPer();
                    Double billKFCessPer = lineitems.getSolKFCessPer() == null ? 0.0 : lineitems.getSolKFCessPer();
                    Double billCessPer = lineitems.getSolCessPer() == null ? 0.0 : lineitems.getSolCessPer();
                    Double addCessRate = lineitems.getSolAddCessRate() == null ? 0.0 : lineitems.getSolAddCessRate();


                    // Tax
                    Double total = 0.0;
                    // taxMap groups lines by their exact tax percent and adds up their net
                    // amounts. For example, two 18% lines with net 100 and 50 leave {18.0: 150.0}.
                    // The tax breakdown further down is computed from these sums, not from any
                    // per-line tax amount.
                    if (taxMap.containsKey(billTaxPer)) {
                        total = taxMap.get(billTaxPer);
                    }
                    total +=  lineitems.getSolNetAmount() == null ? 0.0 : lineitems.getSolNetAmount();
                    // Keys are Double values, so 18 and 18.0 fall into the same entry. A HashMap
                    // keeps no order, so the tax breakdown lines may print in any order of
                    // percentage.
                    taxMap.put(billTaxPer, total);

                    totalQty += lineitems.getSolQty();

                    String sgrossRateValue = "";
                    String sgrossTotalValue = "";

                    // When the setting equals 1, the rate column shows getNetPrice and the amount
                    // column shows solAmount. Any other value shows getGrossPrice and
                    // solNetAmount. The total row below uses the same switch, so the amount column
                    // and its total come from the same kind of figure.
                    if(isItemTableInclusive == 1){
                        Double netPrice = GeneralMethods.getNetPrice(mContext, billRate, billTaxPer, billDiscountPer, lineitems.getSolTaxIncl(), billKFCessPer, billCessPer,addCessRate);
                        sgrossRateValue = GeneralMethods.formatNumber( mContext, netPrice);
                        sgrossTotalValue = GeneralMethods.formatNumber( mContext, lineitems.getSolAmount());
                    }else{
                        Double grossRate = GeneralMethods.getGrossPrice(mContext, billRate, billTaxPer, billDiscountPer, lineitems.getSolTaxIncl(), billKFCessPer, billCessPer,addCessRate);
                        sgrossRateValue = GeneralMethods.formatNumber( mContext, grossRate);
                        sgrossTotalValue = GeneralMethods.formatNumber( mContext, lineitems.getSolNetAmount());
                    }


                    if(enableCESCompositeScheme) {
                        secondline = saTableNoBlank.format("", null)  + saTableQtyValue.format(lineitems.getSolQty().toString(), null) + saTableRateBlank.format(sgrossRateValue, null) + saTableTotalValue.format( sgrossTotalValue, null);
                    }else{
                        // The tax percent is shown straight from the Double. For example, 18.0
                        // prints as "18.0%".
                        secondline = saTableNoBlank.format("", null) + saTableTaxPerValue.format(billTaxPer+"%", null) + saTableQtyValue.format(lineitems.getSolQty().toString(), null) + saTableRateBlank.format(sgrossRateValue, null) + saTableTotalValue.format(sgrossTotalValue, null);
                    }

                    // The item name gets its own full-width line. The numeric row printed
                    // afterwards starts with a blank item cell of the same width as the ITEM
                    // heading.
                    printText(paint, p, saMOP.format(lineitems.getSolItemName(), null), 16f, true, false);
                    // The product looked up above is used only by the regional-name, code and HSN
                    // lines. Each of these is printed only when its flag is on and the value is
                    // non-empty.
                    if (printRegionalName) {
                        if (selectedItem.getRegionalName() != null && !selectedItem.getRegionalName().isEmpty()) {
                            printText(paint, p,saMOP.format( selectedItem.getRegionalName(), null), 16f, true, false);
                        }
                    }

                    if (printItemCode) {
                        if (selectedItem.getCode() != null && !selectedItem.getCode().isEmpty()) {
                            printText(paint, p, saMOP.format("Code: "+ selectedItem.getCode(), null), 16f, true, false);
                        }
                    }

                    if (printItemHsnCode) {
                        if (selectedItem.getHsnCode() != null && !selectedItem.getHsnCode().isEmpty()) {
                            printText(paint, p, saMOP.format("HSN: "+ selectedItem.getHsnCode(), null), 16f, true, false);
                        }
                    }

                    // secondline is already as wide as the item columns together. saAmount then
                    // right-aligns it within the full line width.
                    printText(paint, p, saAmount.format(secondline, null), 16f, true, false);

                }
                printLine(paint, p);

                // The total amount follows the same inclusive switch as the item rows: saoAmount
                // when the setting is 1, and saoNetAmount otherwise.
                String sTotalValue = isItemTableInclusive == 1 ? GeneralMethods.formatNumber( mContext, saleOrder.getSaoAmount()) : GeneralMethods.formatNumber( mContext, saleOrder.getSaoNetAmount());
                String totalValue = saTableNAValue.format("Total", null) + saTableQtyValueTotal.format(GeneralMethods.formatNumber( mContext, totalQty), null) +  saTableAmountValueTotal.format(sTotalValue, null);
                printText(paint, p, totalValue, 16f, true, false);
                printLine(paint, p);

                // The composite scheme skips the whole tax breakdown, including the separator that
                // ends it.
                if(!enableCESCompositeScheme) {
                    //Print Tax
                    if (printItemTax) {
                        // The Gross and Tax headings use the same 8-, 10- or 9-character cell as
                        // the amounts below them, so the two columns line up. The "Gross" figure
                        // on each line is the net total summed for that rate.
                        String taxFields = " " + saTableTotalValue.format("Gross", null) + saTableTotalValue.format("Tax", null);
                        printText(paint, p, saAmount.format(taxFields, null), 16f, true, false);
                        for (Map.Entry m : taxMap.entrySet()) {
                            Double perAmount = Double.valueOf(m.getKey().toString());
                            Double totalTaxAmount = Double.valueOf(m.getValue().toString());

                            String taxLine = "";
                            if (companyTaxType.equals(TaxType.GST)) {
                                Double cgstPer = (Double) perAmount / 2;
                                Double sgstPer = (Double) perAmount / 2;
                                Double cgstAmount = totalTaxAmount * (cgstPer / 100.00);
                                Double sgstAmount = totalTaxAmount * (sgstPer / 100.00);

                                String cgsLabel = companyLocationType.equals(LocationType.STATE) ? "CGST@" : "CGST@";
                                // The location type changes only the second label: STATE gives
                                // SGST and any other value gives UTGST. Both branches of the first
                                // label print CGST.
                                String sgsLabel = companyLocationType.equals(LocationType.STATE) ? "SGST@" : "UTGST@";

                                taxLine = cgsLabel + cgstPer + "%" + " " + saTableTotalValue.format(GeneralMethods.formatNumber( mContext, totalTaxAmount), null) + saTableTotalValue.format(GeneralMethods.formatNumber( mContext, cgstAmount), null);
                                printText(paint, p, saAmount.format(taxLine, null), 16f, true, false);

                                taxLine = sgsLabel + sgstPer + "%" + " " + saTableTotalValue.format(GeneralMethods.formatNumber( mContext, totalTaxAmount), null) + saTableTotalValue.format( GeneralMethods.formatNumber( mContext, sgstAmount), null);
                                printText(paint, p, saAmount.format(taxLine, null), 16f, true, false);
                            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)){
                                Double gstPer = (Double) perAmount;
                                // GST_GLOBAL prints one line per rate, using the company's own tax
                                // label. For example, 5% on a net total of 200.0 gives 10.0.
                                Double gstAmount = totalTaxAmount * (gstPer/ 100.00);
                                String sgsLabel = cCompanyTaxLabel;
                                taxLine = sgsLabel+"@" + gstPer + "%" + " " + saTableTotalValue.format( GeneralMethods.formatNumber( mContext, totalTaxAmount), null) + saTableTotalValue.format( GeneralMethods.formatNumber( mContext, gstAmount), null);
                                printText(paint, p, saAmount.format(taxLine, null), 16f, true, false);

                            }else {
                                // Any tax type other than GST and GST_GLOBAL is shown as VAT in
                                // the breakdown. This uses the same single-rate calculation as
                                // GST_GLOBAL.
                                Double vatPer = (Double) perAmount;
                                Double vatAmount = totalTaxAmount * (vatPer/ 100.00);
                                String sgsLabel ="VAT";
                                taxLine = sgsLabel+"@" + vatPer + "%" + " " + saTableTotalValue.format(GeneralMethods.formatNumber( mContext, totalTaxAmount), null) + saTableTotalValue.format( GeneralMethods.formatNumber( mContext, vatAmount), null);
                                printText(paint, p, saAmount.format(taxLine, null), 16f, true, false);

                            }
                        }

                    }
                    printLine(paint, p);


                }


                //Print Amounts

                String amount = "";
                // Each branch fixes the order of the totals lines. The composite scheme shows no
                // cess lines. GST, GST_GLOBAL and the final branch all print discount, cess, bill
                // discount, other expense, freight, round-off and then the bill amount. Only the
                // flags decide which of these appear.
                if(enableCESCompositeScheme) {

                    if (printDiscounAmount) {
                        amount =  saAmount.format("Discount: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    if (printBillDiscounAmount) {
                        amount = saAmount.format("Bill Discount : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoBillDiscount()) , null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printOtherExpenseAmount) {
                        amount =   saAmount.format("Other Expense: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoOtherExpense()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printFreightChargeAmount) {
                        amount =   saAmount.format("Freight Charge: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoFreightCharge()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printRoundOffAmount) {
                        amount =    saAmount.format("Round Off : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoRoundOff()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    amount = saAmount.format("Bill Amount : "+  GeneralMethods.formatNumber( mContext, saleOrder.getSaoTotalAmount()), null);
                    printText(paint, p, amount, 16f, true, false);

                }
                else if (companyTaxType.equals(TaxType.GST)) {
                    if (printDiscounAmount) {
                        amount = saAmount.format("Discount: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (enableKfCess) {
                        // Cess amounts default to 0.0 when missing. The other amounts in this
                        // block are passed to formatNumber as stored.
                        amount = saAmount.format("KFCess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    // One flag controls both the cess and the additional cess lines, and they
                    // always print together.
                    if (enableCess) {
                        amount = saAmount.format("Cess Amt: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                        amount = saAmount.format("Add Cess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    if (printBillDiscounAmount) {
                        amount =     saAmount.format("Bill Discount : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoBillDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printOtherExpenseAmount) {
                        amount =     saAmount.format("Other Expense: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoOtherExpense()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printFreightChargeAmount) {
                        amount =     saAmount.format("Freight Charge: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoFreightCharge()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printRoundOffAmount) {
                        amount =     saAmount.format("Round Off : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoRoundOff()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    amount =     saAmount.format("Bill Amount : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoTotalAmount()), null);
                    printText(paint, p, amount, 16f, true, false);


                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printDiscounAmount) {
                        amount =    saAmount.format("Discount: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    if (enableKfCess) {
                        amount =   saAmount.format("KFCess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }


                    if (enableCess) {
                        amount = saAmount.format("Cess Amt: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                        amount = saAmount.format("Add Cess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printBillDiscounAmount) {
                        amount =    saAmount.format("Bill Discount : "+GeneralMethods.formatNumber( mContext, saleOrder.getSaoBillDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printOtherExpenseAmount) {
                        amount =    saAmount.format("Other Expense: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoOtherExpense()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printFreightChargeAmount) {
                        amount =    saAmount.format("Freight Charge: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoFreightCharge()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printRoundOffAmount) {
                        amount =    saAmount.format("Round Off : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoRoundOff()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    amount =    saAmount.format("Bill Amount : "+  GeneralMethods.formatNumber( mContext, saleOrder.getSaoTotalAmount()), null);
                    printText(paint, p, amount, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.VAT)) {
                    if (printGrossAmount) {
                        amount =     saAmount.format("Gross Amount: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoGrossAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printDiscounAmount) {
                        amount =  saAmount.format("Discount: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    amount =      saAmount.format("Total Before VAT : "+  GeneralMethods.formatNumber( mContext, saleOrder.getSaoNetAmount()), null);
                    printText(paint, p, amount, 16f, true, false);
                    amount =      saAmount.format("VAT Amount : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoTaxAmount()), null);
                    printText(paint, p, amount, 16f, true, false);

                    if (enableKfCess) {
                        amount = saAmount.format("KFCess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    if (enableCess) {
                        amount = saAmount.format("Cess Amt: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                        amount = saAmount.format("Add Cess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    amount =  saAmount.format("VAT Inclusive Amount : "+   GeneralMethods.formatNumber( mContext, saleOrder.getSaoAmount()), null);
                    printText(paint, p, amount, 16f, true, false);

                    if (printBillDiscounAmount) {
                        amount =    saAmount.format("Bill Discount : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoBillDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printOtherExpenseAmount) {
                        amount =    saAmount.format("Other Expense: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoOtherExpense()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printFreightChargeAmount) {
                        amount =  saAmount.format("Freight Charge: "+  GeneralMethods.formatNumber( mContext, saleOrder.getSaoFreightCharge()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printRoundOffAmount) {
                        amount =   saAmount.format("Round Off : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoRoundOff()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    amount =    saAmount.format("Bill Amount : "+  GeneralMethods.formatNumber( mContext, saleOrder.getSaoTotalAmount()), null);
                    printText(paint, p, amount, 16f, true, false);
                }else {
                    if (printDiscounAmount) {
                        amount =  saAmount.format("Discount: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (enableKfCess) {
                        amount = saAmount.format("KFCess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    if (enableCess) {
                        amount = saAmount.format("Cess Amt: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                        amount = saAmount.format("Add Cess: " + GeneralMethods.formatNumber( mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }

                    if (printBillDiscounAmount) {
                        amount =    saAmount.format("Bill Discount : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoBillDiscount()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printOtherExpenseAmount) {
                        amount =  saAmount.format("Other Expense: "+GeneralMethods.formatNumber( mContext, saleOrder.getSaoOtherExpense()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printFreightChargeAmount) {
                        amount =   saAmount.format("Freight Charge: "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoFreightCharge()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    if (printRoundOffAmount) {
                        amount =   saAmount.format("Round Off : "+ GeneralMethods.formatNumber( mContext, saleOrder.getSaoRoundOff()), null);
                        printText(paint, p, amount, 16f, true, false);
                    }
                    amount =   saAmount.format("Bill Amount : "+  GeneralMethods.formatNumber( mContext, saleOrder.getSaoTotalAmount()), null);
                    printText(paint, p, amount, 16f, true, false);
                }

                // This separator closes the totals block in every branch, so the payment and
                // footer lines start below it.
                printLine(paint, p);

                // Mode of payment codes: 0 cash, 2 credit
                String modeOfPayment = saleOrder.getSaoMOP().equals(0) ? "CASH" : (saleOrder.getSaoMOP().equals(2) ? "CREDIT" : "");
                if (printPaymentMode) {
                    amount = saMOP.format("Payment Mode:" + modeOfPayment, null);
                    printText(paint, p, amount, 16f, true, false);
                }

                // partyBalance is 0.0 when the order has no customer or the ledger lookup finds
                // nothing. In that case the line reads as a zero balance.
                if (printPartyBalance) {
                    String balance = "Party Balance: "+ GeneralMethods.formatNumber( mContext, partyBalance);
                    amount = saMOP.format(balance, null);

                    printText(paint, p, amount, 16f, true, false);
                }
                if (printSalesMan) {
                    // The salesman is the user who created the order. If that user is not found,
                    // the label prints with an empty name.
                    User user = userService.findByUid(saleOrder.getSaoCreatedBy());
                    String userName = user != null ? user.getUsername() : "";
                    String salesManAmount = saMOP.format("Sales man : " + userName, null);
                    printText(paint, p, salesManAmount, 16f, true, false);
                }
                // Company bank details win over store bank details. Each value prints after its
                // label even when empty.
                if (printCompanyBankInfo) {
                    printText(paint, p, saMOP.format("::Bank Details::", null), 16f, true, false);
                    printText(paint, p, saMOP.format("Bank: " + cCompanyBankName, null), 16f, true, false);
                    printText(paint, p, saMOP.format("Acc No: " + cCompanyBankAccNo, null), 16f, true, false);
                    printText(paint, p, saMOP.format("IFSC: " + cCompanyBankIFSC, null), 16f, true, false);
                } else if (printStoreBankInfo) {
                    printText(paint, p, saMOP.format("::Bank Details::", null), 16f, true, false);
                    printText(paint, p,saMOP.format("Bank: " + cStoreBankName, null), 16f, true, false);
                    printText(paint, p,saMOP.format("Acc No: " + cStoreBankAccNo, null), 16f, true, false);
                    printText(paint, p,saMOP.format("IFSC: " + cStoreBankIFSC, null), 16f, true, false);
                }

                // Narration comes first, then the configured terms on a new line. If narration is
                // empty and terms are enabled with empty text, the result is "\n". That is
                // non-empty, so a blank entry is still printed.
                String termsConditions = saleOrder.getSaoNarration()== null ? "" : saleOrder.getSaoNarration();
                if (printTermsAndConditions) {
                    termsConditions = termsConditions + "\n"+termsAndConditions;
                }
                if (termsConditions != null && !termsConditions.isEmpty()) {
                    amount =  saSignatureCName.format( termsConditions, null);
                    printText(paint, p, amount, 16f, true, false);
                }

                // The two blank lines between the "For" line and the signature text leave room on
                // the slip for a handwritten signature.
                if (printSignature) {
                    printLine(paint, p);
                    String companyName = "For " + cname;
                    printText(paint, p, saSignatureCName.format(companyName, null), 16f, true, false);
                    // These blank centred lines print as empty rows, because format pads an empty
                    // string to the full width.
                    printText(paint, p, saSignatureCName.format("", null), 16f, true, false);
                    printText(paint, p, saSignatureCName.format("", null), 16f, true, false);
                    printText(paint, p, saSignatureCName.format(signatureText, null), 16f, true, false);
                }

                if (printQrCode) {
                    // The QR image always takes the company's GSTIN, even when the store's GSTIN
                    // was chosen for the header. If no image is produced, nothing is drawn.
                    Bitmap qrImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, cname,cbillgst, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                    if (qrImage != null) {
                        p.drawBitmap(qrImage,paint);
                    }

                }

                // The branding footer is printed unless HIDE_COMPANY_BRANDING is on, with a blank
                // line before it.
                if (!hideCompanyBranding) {
                    printText(paint, p, saSignatureCName.format( "", null), 16f, true, false);
                    printText(paint, p, saSignatureCName.format( mContext.getResources().getString(R.string.CompanyBranding), null), 16f, true, false);
                }

                // Everything is drawn onto one canvas first and sent to the printer only at the
                // end as a single image. Anything drawn after this line would not be printed.
                byte[] content = ISOUtil.draw2PxPoint(p.getBitmap());
                // The copy count was read before drawing began and is handed to printImage here
                // together with the finished image.
                printImage(content,ncopies);
            }
        }).start();
    }

}
