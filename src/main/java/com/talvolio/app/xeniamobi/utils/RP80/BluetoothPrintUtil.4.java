package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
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
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

/**
 * Prints a sale-return receipt on a Bluetooth printer through HsBluetoothPrintDriver. The layout
 * follows the flags in companySettingsMap and the paper size from SettingService. Company and
 * store details come from the store linked to this device.
 */
public class BluetoothPrintUtil {
    private Context mContext;
    //initialising all the services
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    /**
     * Builds and sends the whole receipt on a new thread, so the call returns before any output
     * reaches the printer. Nothing thrown while printing reaches the caller. Every copy is
     * rendered from the same saleReturn data and its line items.
     */
    public void printSaleReturn(final SaleReturn saleReturn) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                //extracting company settings from company settings map using corresponding keys
                // header options
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                // Every flag is read once, before printing starts, so all copies share the same
                // settings.
                Boolean print_company_logo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean print_company_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean print_company_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean print_company_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean print_company_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean print_company_gstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean print_store_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean print_store_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean print_store_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean print_store_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean print_store_gstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean print_party_gstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean print_tax_details = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean print_received_amount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean print_balance_amount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean print_sales_man = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean print_party_balance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                // body options
                Boolean print_item_code = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean print_hsn_code = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean print_regional_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                // footer options
                Boolean print_terms_and_conditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String terms_and_conditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean print_signature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signature_text = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                // general options
                Boolean print_payment_mode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enable_kf_cess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enable_cess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enable_composite_scheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // The heading text comes from SET_SALES_RETURN_HEADER and defaults to "SALE
                // RETURN".
                String sales_return_header = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean print_gross_amount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean print_discount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean print_bill_discount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean print_other_expense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean print_freight_charge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean print_round_off = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean print_qrcode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hide_company_branding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
                // printing width according to printing size
                StringAlign item_alignLeft ;
                StringAlign item_alignRight ;
                StringAlign item_qty_alignLeft ;
                StringAlign item_qty_alignRight ;
                StringAlign item_amount_alignLeft ;
                StringAlign item_amount_alignRight ;
                StringAlign item_taxes_alignLeft ;
                StringAlign item_taxes_alignRight ;
                StringAlign item_price_alignLeft ;
                StringAlign item_price_alignRight ;
                StringAlign item_qty_alignCenter ;
                StringAlign item_qty_alignCenterQty ;
                StringAlign item_qty_alignCenterPrice ;
                StringAlign half_line_alignLeft ;
                StringAlign half_line_alignRight ;
                StringAlign full_line_alignLeft ;
                StringAlign full_line_alignRight ;
                StringAlign full_line_alignCenter ;
                // Column widths per paper size. In each branch the item columns add up to the full
                // line: 80 mm gives 19+5+8+8+8 = 48, the 110 size gives 26+10+8+10+10 = 64, and
                // any other size gives 5+5+6+8+8 = 32. Widening one column needs another to
                // shrink, or item rows run past the separator.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    full_line_alignCenter = new StringAlign(48, 1);
                    full_line_alignLeft = new StringAlign(48, 0);
                    new StringAlign(36, 1);
                    full_line_alignRight = new StringAlign(48, 2);
                    half_line_alignLeft = new StringAlign(24, 0);
                    half_line_alignRight = new StringAlign(24, 2);
                    item_alignLeft = new StringAlign(19, 0);
                    item_taxes_alignLeft = new StringAlign(5, 1);
                    item_qty_alignLeft = new StringAlign(8, 1);
                    item_price_alignLeft = new StringAlign(8, 2);
                    item_amount_alignLeft = new StringAlign(8, 2);

                    item_alignRight = new StringAlign(19, 0);
                    item_taxes_alignRight = new StringAlign(5, 1);
                    item_qty_alignRight = new StringAlign(8, 1);
                    item_price_alignRight = new StringAlign(8, 2);
                    item_amount_alignRight = new StringAlign(8, 2);

                    // The totals row has three columns that also fill the line: 27+5+16 = 48 here,
                    // 36+8+20 = 64 and 10+6+16 = 32 in the other branches.
                    item_qty_alignCenter = new StringAlign(27, 0);
                    item_qty_alignCenterQty = new StringAlign(5, 1);
                    item_qty_alignCenterPrice = new StringAlign(16, 2);
                    new StringAlign(32, 0);
                    // Under the composite scheme the tax column shrinks to width 0 and its space
                    // goes to the name, price and amount columns: 20+8+0+10+10 = 48. The qty
                    // column keeps its width.
                    if(enable_composite_scheme){
                        item_alignLeft = new StringAlign(20, 0);
                        item_taxes_alignLeft = new StringAlign(0, 1);
                        item_price_alignLeft = new StringAlign(10, 2);
                        item_amount_alignLeft = new StringAlign(10, 2);

                        item_alignRight = new StringAlign(20, 0);
                        item_taxes_alignRight = new StringAlign(0, 1);
                        item_price_alignRight = new StringAlign(10, 2);
                        item_amount_alignRight = new StringAlign(10, 2);
                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    full_line_alignCenter = new StringAlign(64, 1);
                    full_line_alignLeft = new StringAlign(64, 0);
                    new StringAlign(56, 1);
                    full_line_alignRight = new StringAlign(64, 2);
                    half_line_alignLeft = new StringAlign(32, 0);
                    half_line_alignRight = new StringAlign(32, 2);
                    item_alignLeft = new StringAlign(26, 0);
                    item_qty_alignLeft = new StringAlign(10, 1);
                    item_taxes_alignLeft = new StringAlign(8, 1);
                    item_price_alignLeft = new StringAlign(10, 2);
                    item_amount_alignLeft = new StringAlign(10, 2);

                    item_alignRight = new StringAlign(26, 0);
                    item_qty_alignRight = new StringAlign(10, 1);
                    item_taxes_alignRight = new StringAlign(8, 1);
                    item_price_alignRight = new StringAlign(10, 2);
                    item_amount_alignRight = new StringAlign(10, 2);

                    item_qty_alignCenter = new StringAlign(36, 0);
                    item_qty_alignCenterQty = new StringAlign(8, 1);
                    item_qty_alignCenterPrice = new StringAlign(20, 2);
                    new StringAlign(20, 0);
                    // Composite widths for this size: 34+10+0+10+10 = 64.
                    if(enable_composite_scheme){
                        item_alignLeft = new StringAlign(34, 0);
                        item_taxes_alignLeft = new StringAlign(0, 1);
                        item_price_alignLeft = new StringAlign(10, 2);
                        item_amount_alignLeft = new StringAlign(10, 2);

                        item_alignRight = new StringAlign(34, 0);
                        item_taxes_alignRight = new StringAlign(0, 1);
                        item_price_alignRight = new StringAlign(10, 2);
                        item_amount_alignRight = new StringAlign(10, 2);
                    }
                }else{
                    // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls through to
                    // this 32-column layout.
                    full_line_alignCenter = new StringAlign(32, 1);
                    full_line_alignLeft = new StringAlign(32, 0);
                    new StringAlign(24, 1);
                    full_line_alignRight = new StringAlign(32, 2);
                    half_line_alignLeft = new StringAlign(16, 0);
                    half_line_alignRight = new StringAlign(16, 2);
                    item_alignLeft = new StringAlign(5, 0);
                    item_taxes_alignLeft = new StringAlign(5, 1);
                    item_qty_alignLeft = new StringAlign(6, 1);
                    item_price_alignLeft = new StringAlign(8, 2);
                    item_amount_alignLeft = new StringAlign(8, 2);

                    item_alignRight = new StringAlign(5, 0);
                    item_taxes_alignRight = new StringAlign(5, 1);
                    item_qty_alignRight = new StringAlign(6, 1);
                    item_price_alignRight = new StringAlign(8, 2);
                    item_amount_alignRight = new StringAlign(8, 2);

                    item_qty_alignCenter = new StringAlign(10, 0);
                    item_qty_alignCenterQty = new StringAlign(6, 1);
                    item_qty_alignCenterPrice = new StringAlign(16, 2);
                    new StringAlign(16, 0);
                    // Composite widths for this size: 8+6+0+9+9 = 32.
                    if(enable_composite_scheme){
                        item_alignLeft = new StringAlign(8, 0);
                        item_taxes_alignLeft = new StringAlign(0, 1);
                        item_price_alignLeft = new StringAlign(9, 2);
                        item_amount_alignLeft = new StringAlign(9, 2);

                        item_alignRight = new StringAlign(8, 0);
                        item_taxes_alignRight = new StringAlign(0, 1);
                        item_price_alignRight = new StringAlign(9, 2);
                        item_amount_alignRight = new StringAlign(9, 2);
                    }
                }
                // These defaults apply when no device, store or company record is found. They
                // select the GST labels and the CGST/SGST split in the tax table.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                //getting party balance
                Customer customer = null;
                // Stays 0.0 when the return has no customer uid or the ledger has no matching
                // balance row, so "Party Balance" then prints 0.
                Double partyBalance = 0.0;
                // A null or empty customer uid leaves customer null. The receipt then prints a
                // bare "Customer: " line and skips the address, phone and tax lines, since those
                // strings stay empty.
                if(saleReturn.getSarCustomerUid()!=null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if(accountLedger!=null){
                        partyBalance = accountLedger.getBalance();
                    }
                }
                //printing company details
                String company_logo = null, company_name = "",
                        company_address_1 = null, company_address_2 = null,
                        company_city = null, company_state = null, company_phone = null,
                        company_email = null, company_gstin = null, company_pin_code = null,
                        company_reg_label = "", company_tax_label = "";
                String store_name = null, store_address_1 = null, store_address_2 = null,
                        store_city = null, store_state = null, store_pin_code = null,
                        store_phone = null, store_email = null, store_gstin = null;
                //getting the device info using device UId
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    //fetching store using store UId
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        //fetching company using company UId
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            company_logo = company.getLogo();
                            company_name = company.getName();
                            company_address_1 = company.getAddressLine1();
                            company_address_2 = company.getAddressLine2();
                            company_gstin = company.getCompanyGSTNumber();
                            company_pin_code = company.getPinCode();
                            company_city = company.getCity();
                            company_state = company.getState();
                            company_phone = company.getBrandPhone();
                            company_email = company.getBrandEmail();
                            // Null labels become "" so the concatenations below never print the
                            // word null.
                            company_reg_label = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            company_tax_label = company.getTaxLabel()==null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        store_name = store.getName();
                        store_address_1 = store.getAddressLine1();
                        store_address_2 = store.getAddressLine2();
                        store_gstin = store.getStoreGSTNumber();
                        store_pin_code = store.getPinCode();
                        store_city = store.getCity();
                        store_state = store.getState();
                        store_phone = store.getPhone();
                        store_email = store.getEmail();
                    }
                }
                String line = "";
                // The separator is formatted with "-" at the full-line width, so it is 48, 64 or
                // 32 columns wide. The same string is reused between every section of every copy.
                line = full_line_alignCenter.format(line, "-");//common line for separating header,body and footer section
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                // Begin is called once for all copies. Each copy then ends with its own
                // PartialCutPaper.
                bluetoothPrintDriver.Begin();
                Integer print_count = SettingService.getNoOfPrint();
                Integer printitemtableinclusive = SettingService.isItemTableInclusive();
                // print_count copies are printed back to back, each repeating every section from
                // header to cut. The drawer opens once, after the last copy.
                for(int i=0; i<print_count; i++) {
                    //printing header section
                    bluetoothPrintDriver.SetDefaultSetting();
                    bluetoothPrintDriver.SetAlignMode((byte) 1);
                    // This character mode covers the logo and company name only. It is set back to
                    // 0x00 before the store name.
                    bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x38);
                    if (company_logo != null && !company_logo.isEmpty() && print_company_logo) {
                        // The logo is stored as Base64, possibly with a prefix, and everything up
                        // to the first comma is dropped. With no comma, indexOf gives -1, so
                        // decoding starts at index 0 and covers the whole string.
                        byte[] qrcodebyte = Base64.decode(company_logo.substring(company_logo.indexOf(",")+1), Base64.DEFAULT);
                        Bitmap qrcodeimg = BitmapFactory.decodeByteArray(qrcodebyte, 0, qrcodebyte.length);
                        printImage(bluetoothPrintDriver, qrcodeimg, 0);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if (company_name != null && !company_name.isEmpty() && print_company_name) {
                        bluetoothPrintDriver.BT_Write(company_name);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    // Store name and all address, contact and tax lines print in mode 0x00.
                    bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x00);
                    if (store_name != null && !store_name.isEmpty() && print_store_name) {
                        bluetoothPrintDriver.BT_Write(store_name);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    // Company address takes precedence. Store address lines print only when
                    // PRINT_COMPANY_ADDRESS is off and PRINT_STORE_ADDRESS is on. Each part prints
                    // on its own line and is skipped when null or empty.
                    if (print_company_address) {
                        if (company_address_1 != null && !company_address_1.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_address_1);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (company_address_2 != null && !company_address_2.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_address_2);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (company_city != null && !company_city.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_city);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (company_state != null && !company_state.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_state);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (company_pin_code != null && !company_pin_code.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_pin_code);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }else if (print_store_address) {
                        if (store_address_1 != null && !store_address_1.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_address_1);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (store_address_2 != null && !store_address_2.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_address_2);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (store_city != null && !store_city.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_city);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (store_state != null && !store_state.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_state);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (store_pin_code != null && !store_pin_code.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_pin_code);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    // Same precedence as the address: the company phone first, and the store phone
                    // only when the company flag is off. An enabled company flag with no company
                    // phone prints nothing, even if a store phone exists.
                    if (print_company_contact) {
                        if (company_phone != null && !company_phone.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_phone);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (print_store_contact) {
                        if (store_phone != null && !store_phone.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_phone);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    // Email follows the same company-over-store rule as contact.
                    if (print_company_email) {
                        if (company_email!= null && !company_email.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_email);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (print_store_email) {
                        if (store_email != null && !store_email.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_email);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String gst_value = "";
                    // The registration label depends on the tax type: "GSTIN" for GST, the
                    // company's own registration label for GST_GLOBAL, and "TRN" otherwise. With
                    // the flag on but no number stored, the label still prints with an empty
                    // value, e.g. "TRN : ".
                    if(taxType.equals(TaxType.GST)) {
                        if (print_company_gstin) {
                            gst_value = gst_value + "GSTIN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (print_store_gstin) {
                            gst_value = gst_value + "GSTIN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if (print_company_gstin) {
                            gst_value = gst_value + company_reg_label + " : " + (company_gstin == null ? "" : company_gstin);
                        } else if (print_store_gstin) {
                            gst_value = gst_value + company_reg_label + " : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }else{
                        if (print_company_gstin) {
                            gst_value = gst_value + "TRN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (print_store_gstin) {
                            gst_value = gst_value + "TRN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    if (gst_value != null && !gst_value.isEmpty()) {
                        bluetoothPrintDriver.BT_Write(gst_value);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    bluetoothPrintDriver.BT_Write(sales_return_header);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    //printing the invoice number and date and customer details
                    String invoice = half_line_alignLeft.format("Ret.No:" + (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber()), null) +
                            half_line_alignRight.format("Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    bluetoothPrintDriver.SetAlignMode((byte) 0);
                    // The return number and date sit in two half-width columns that fill the line,
                    // 24+24 = 48 on 80 mm paper. The date is reparsed from yyyy-MM-dd'T'HH:mm:ss
                    // to dd-MM-yyyy. A null prefix or number prints as "".
                    bluetoothPrintDriver.BT_Write(invoice);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    String customerName = "Customer: ";
                    String customerAddress = "";
                    String customerTax = "";
                    String customerPhoneNumber = "";
                    if(customer!=null) {
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = "";
                        customerAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
                        customerAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
                        customerAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
                        // An absent pin code adds " " instead of "". So once a customer is found,
                        // the address string is never empty and its line always prints, possibly
                        // as a single space. Every present part ends with ", ".
                        customerAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
                        customerAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
                        // With a customer, the phone and tax strings always hold their labels, so
                        // those lines print even when the value is empty. The tax line still needs
                        // PRINT_PARTY_GSTIN.
                        customerPhoneNumber = "Ph: ";
                        customerPhoneNumber += (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                        customerTax = "";
                        if (taxType.equals(TaxType.GST)) {
                            customerTax += "GSTIN: ";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            customerTax += company_reg_label + " : ";
                        } else {
                            customerTax += "TRN : ";
                        }
                        customerTax += (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
                    }
                    // The customer line always prints, with only the label when no customer was
                    // found.
                    bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerName, null));
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    if (!(customerAddress == null || customerAddress.isEmpty())) {
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerAddress, null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if (!(customerPhoneNumber == null || customerPhoneNumber.isEmpty())) {
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerPhoneNumber, null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if (!(customerTax == null || customerTax.isEmpty()) && print_party_gstin) {
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerTax, null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    // The original invoice number and date the return refers to, in the same two
                    // half-width columns as the return number.
                    String invoice1 = half_line_alignLeft.format("Inv.No:" + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber()), null) +
                            half_line_alignRight.format("Inv.Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    bluetoothPrintDriver.SetAlignMode((byte) 0);
                    bluetoothPrintDriver.BT_Write(invoice1);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    //printing body section
                    bluetoothPrintDriver.BT_Write(line);
                    String itemHeader = "";
                    // The composite scheme drops the tax heading, matching the zero-width tax
                    // aligner and the item rows below.
                    if ((enable_composite_scheme)) {
                        itemHeader = item_alignLeft.format("ITEM", null) +
                                item_qty_alignLeft.format("QTY", null) +
                                item_price_alignLeft.format("PRICE", null) +
                                item_amount_alignLeft.format("AMOUNT", null);
                    } else {
                        // The tax-rate heading is "VAT" unless the tax type is GST or GST_GLOBAL.
                        // In those cases it is "GST" or the company's tax label.
                        String tax_label = "VAT";
                        if (taxType.equals(TaxType.GST)) {
                            tax_label = "GST";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            tax_label = company_tax_label;
                        }
                        itemHeader = item_alignLeft.format("ITEM", null) +
                                item_taxes_alignLeft.format(tax_label, null) +
                                item_qty_alignLeft.format("QTY", null) +
                                item_price_alignLeft.format("PRICE", null) +
                                item_amount_alignLeft.format("AMOUNT", null);
                    }
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(itemHeader);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(line);
                    Double total_qty = 0.0;
                    String item_netprice_total = "";
                    String item_taxes = "";
                    // Net amount per tax rate, keyed by the line's tax percent. Two lines at 18%
                    // with net 100 and 50 leave {18.0=150.0}. Lines with a null rate fall into the
                    // 0.0 group. A HashMap keeps no order, so the tax table rows do not come out
                    // sorted by rate.
                    HashMap<Double, Double> tax_amt = new HashMap<>();
                    for (SaleReturnLineItem saleReturnLineItem : saleReturn.getSaleReturnLineItems()) {
                        Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                        Double item_rate = saleReturnLineItem.getSrlRate() == null ? 0.0 : saleReturnLineItem.getSrlRate();
                        Double item_discount_per = saleReturnLineItem.getSrlDiscountPer() == null ? 0.0 : saleReturnLineItem.getSrlDiscountPer();
                        Double item_taxes_per = saleReturnLineItem.getSrlTaxPer() == null ? 0.0 : saleReturnLineItem.getSrlTaxPer();
                        Double item_kf_cess_per = saleReturnLineItem.getSrlKFCessPer() == null ? 0.0 : saleReturnLineItem.getSrlKFCessPer();
                        Double item_cess_per = saleReturnLineItem.getSrlCessPer() == null ? 0.0 : saleReturnLineItem.getSrlCessPer();
                        Double item_add_cess_rate = saleReturnLineItem.getSrlAddCessRate() == null ? 0.0 : saleReturnLineItem.getSrlAddCessRate();
                        Double tax_value = 0.0;
                        if (tax_amt.containsKey(item_taxes_per)) {
                            tax_value = tax_amt.get(item_taxes_per);
                        }
                        // A null net amount adds 0.0 to its rate group.
                        tax_amt.put(item_taxes_per, tax_value + (saleReturnLineItem.getSrlNetAmount() == null ? 0.0 : saleReturnLineItem.getSrlNetAmount()));
                        total_qty = total_qty + saleReturnLineItem.getSrlQty();
                        // Uses the Double string form, so a rate of 18 prints as "18.0%".
                        item_taxes = item_taxes_per + "%";
                        String item_rate_value = "", item_net_value = "";
                        // Setting 1 shows net price and srlAmount per item, and the total row then
                        // uses sarAmount. Any other value shows gross price and srlNetAmount, with
                        // sarNetAmount as the total. Keep the rows and the total on the same basis
                        // when changing either.
                        if(printitemtableinclusive == 1) {
                            item_rate_value = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, item_rate, item_taxes_per, item_discount_per, saleReturnLineItem.getSrlTaxIncl(), item_kf_cess_per, item_cess_per, item_add_cess_rate));
                            item_net_value = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                        } else {
                            item_rate_value = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, item_rate, item_taxes_per, item_discount_per, saleReturnLineItem.getSrlTaxIncl(), item_kf_cess_per, item_cess_per, item_add_cess_rate));
                            item_net_value = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                        }
                        if (enable_composite_scheme) {
                            // The item column is padded with an empty string because the item name
                            // prints on its own line above. The numbers then sit under the QTY,
                            // PRICE and AMOUNT headings.
                            item_netprice_total = item_alignRight.format("", null) +
                                    item_qty_alignRight.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                    item_price_alignRight.format(item_rate_value, null) +
                                    item_amount_alignRight.format(item_net_value, null);
                        } else {
                            item_netprice_total = item_alignRight.format("", null) +
                                    item_taxes_alignRight.format(item_taxes, null) +
                                    item_qty_alignRight.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                    item_price_alignRight.format(item_rate_value, null) +
                                    item_amount_alignRight.format(item_net_value, null);
                        }
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        // Each item prints its name on a full line, then the optional regional
                        // name, code and HSN lines, then the numbers row.
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(saleReturnLineItem.getSrlItemName(), null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        // product comes from a lookup by item uid. Each optional line also needs
                        // its flag on and a non-empty value.
                        if (print_regional_name && !(product.getRegionalName() == null || product.getRegionalName().isEmpty())) {
                            bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(product.getRegionalName(), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if (print_item_code && !(product.getCode() == null || product.getCode().isEmpty())) {
                            bluetoothPrintDriver.BT_Write(full_line_alignLeft.format("Code: " + product.getCode(), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if (print_hsn_code && !(product.getHsnCode() == null || product.getHsnCode().isEmpty())) {
                            bluetoothPrintDriver.BT_Write(full_line_alignLeft.format("HSN: " + product.getHsnCode(), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        // The numbers row is written without its own LF/CR. The next item's LF/CR
                        // pair, or the pair after the loop, follows it.
                        bluetoothPrintDriver.BT_Write(item_netprice_total);
                    }
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(line);
                    String grand_total_value = "";
                    if(printitemtableinclusive == 1) {
                        grand_total_value = GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount());
                    } else {
                        grand_total_value = GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount());
                    }
                    // Total row: the word "Total", the summed quantity, and the grand total in the
                    // three totals columns.
                    String item_netprice_total1 = item_qty_alignCenter.format("Total", null) +
                            item_qty_alignCenterQty.format(GeneralMethods.formatNumber(mContext, total_qty), null) +
                            item_qty_alignCenterPrice.format(grand_total_value, null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(item_netprice_total1);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(line);
                    // The tax breakdown and its trailing separator print only outside the
                    // composite scheme.
                    if (!enable_composite_scheme) {
                        // tax detail table
                        if (print_tax_details) {
                            String tax_label = "";
                            String tax_ct_label = "";
                            if (taxType.equals(TaxType.GST)) {
                                tax_label = "CGST@";
                                if (locationType.equals(LocationType.STATE)) {
                                    tax_ct_label = "SGST@";
                                } else {
                                    tax_ct_label = "UTGST@";
                                }
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                tax_label = company_tax_label + "@";
                            } else {
                                tax_label = "VAT@";
                            }
                            // The leading space matches the " " placed between the rate label and
                            // the amount columns in each row below.
                            String taxstringtop = " " + item_amount_alignRight.format("Gross", null)
                                    + item_amount_alignRight.format("Tax", null);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            bluetoothPrintDriver.SetAlignMode((byte) 2);
                            bluetoothPrintDriver.BT_Write(taxstringtop);
                            // The Gross column is the summed net amount for the rate, and Tax is
                            // that amount times the rate. Both come from srlNetAmount whatever the
                            // inclusive setting, so this table can differ from the item rows when
                            // inclusive figures are shown.
                            for (Map.Entry<Double, Double> entry : tax_amt.entrySet()) {
                                Double tax_percent = Double.valueOf(entry.getKey().toString());
                                Double total_tax_amt = Double.valueOf(entry.getValue().toString());
                                String taxstring = "";
                                if (taxType.equals(TaxType.GST)) {
                                    Double cgst_tax = tax_percent / 2;
                                    Double sgst_tax = tax_percent / 2;
                                    Double cgst_value = total_tax_amt * (cgst_tax / 100);
                                    Double sgst_value = total_tax_amt * (sgst_tax / 100);
                                    String taxstring1 = tax_label + cgst_tax + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, cgst_value), null);
                                    String taxstring2 = tax_ct_label + sgst_tax + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, sgst_value), null);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring1);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring2);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // One row per rate. 5% on 200 net gives a tax of 10.
                                    Double tax_value = total_tax_amt * (tax_percent / 100);
                                    taxstring = tax_label + tax_percent + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, tax_value), null);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring);
                                } else {
                                    Double tax_value = total_tax_amt * (tax_percent / 100);
                                    taxstring = tax_label + tax_percent + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, tax_value), null);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring);
                                }
                            }
                        }
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.BT_Write(line);
                    }
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    //printing footer section
                    bluetoothPrintDriver.SetAlignMode((byte) 0);
                    // Footer totals depend on the scheme. The composite branch and the
                    // GST/GST_GLOBAL branch differ only in the cess lines. Every branch ends with
                    // Bill Amount taken from sarTotalAmount.
                    if (enable_composite_scheme) {
                        if(print_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_bill_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_other_expense) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_freight_charge) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_round_off) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    } else if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                        if(print_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        // Cess amounts default to 0.0 when null, so these lines still print when
                        // the flag is on.
                        if(enable_kf_cess) {
                            double item_kf_cess_amt = saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, item_kf_cess_amt), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(enable_cess) {
                            double item_cess_amt = saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, item_cess_amt), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            double item_add_cess_amt = saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, item_add_cess_amt), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_bill_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_other_expense) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_freight_charge) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_round_off) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    } else {
                        // The VAT branch prints, in this order: gross amount, the pre-VAT total
                        // from sarNetAmount, the VAT amount and the VAT-inclusive amount from
                        // sarAmount. The bill-level adjustments follow.
                        if(taxType.equals(TaxType.VAT)) {
                            if(print_gross_amount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            if(enable_kf_cess) {
                                double item_kf_cess_amt = saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, item_kf_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(enable_cess) {
                                double item_cess_amt = saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, item_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                                double item_add_cess_amt = saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, item_add_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            if(print_bill_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_other_expense) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_freight_charge) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_round_off) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }else{
                            if(print_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(enable_kf_cess) {
                                double item_kf_cess_amt = saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, item_kf_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(enable_cess) {
                                double item_cess_amt = saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, item_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                                double item_add_cess_amt = saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, item_add_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_bill_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_other_expense) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_freight_charge) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_round_off) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                    }
                    bluetoothPrintDriver.BT_Write(line);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();

                    String payment_mode = "", paid_amount = "";
                    // Mode 0 is cash and fills the paid line, and mode 2 is credit and leaves it
                    // empty. Any other value leaves both strings empty, so "Payment Mode:" and the
                    // received-amount line print with no value.
                    if (saleReturn.getSarMOP().equals(0)) {
                        payment_mode += "CASH";
                        paid_amount = "Paid:" + GeneralMethods.formatNumber(mContext,saleReturn.getSarPaidAmount());
                    } else if (saleReturn.getSarMOP().equals(2)) {
                        payment_mode += "CREDIT";
                    }
                    if(print_payment_mode) {
                        bluetoothPrintDriver.BT_Write("Payment Mode:" + payment_mode);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_received_amount) {
                        bluetoothPrintDriver.BT_Write(paid_amount);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_balance_amount) {
                        // Balance is total minus paid. A total of 500 with 300 paid prints 200.
                        Double balanceamt = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                        bluetoothPrintDriver.BT_Write("Balance: " + GeneralMethods.formatNumber(mContext, balanceamt.doubleValue()));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    // partyBalance was read once before the loop, so every copy shows the same
                    // value.
                    if (print_party_balance) {
                        bluetoothPrintDriver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_sales_man) {
                        // The salesman is the user who created the return. An unknown user prints
                        // an empty name after the label.
                        User user = userService.findByUid(saleReturn.getSarCreatedBy());
                        bluetoothPrintDriver.BT_Write("Sales man : " + (user == null ? "" : user.getUsername()));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    String narration = saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration();
                    // Terms are appended after a newline when enabled. With no narration and empty
                    // terms the text is "\n", which is not empty and still prints.
                    narration += (print_terms_and_conditions ? "\n" + terms_and_conditions : "");
                    if (narration != null && !narration.isEmpty()) {
                        bluetoothPrintDriver.SetAlignMode((byte) 1);
                        bluetoothPrintDriver.BT_Write(narration);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_signature) {
                        bluetoothPrintDriver.BT_Write(line);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.SetAlignMode((byte) 1);
                        // company_name defaults to "", so with no company record this line reads
                        // just "For ".
                        bluetoothPrintDriver.BT_Write("For " + company_name);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();

                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.BT_Write(signature_text);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }

                    // Printing QR Code of the bill
                    if(print_qrcode) {
                        // The QR image is built from company name, GSTIN, return date, total and
                        // tax amount. A null bitmap skips the whole block.
                        Bitmap qrcode_bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,company_name, company_gstin, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                        if (qrcode_bitmap != null) {
                            bluetoothPrintDriver.SetAlignMode((byte) 1);
                            // This is the same character mode as the header logo. The branding
                            // line below resets it to 0x00 only when branding is shown, and
                            // otherwise it stays until the next copy's SetDefaultSetting.
                            bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x38);
                            printImage(bluetoothPrintDriver, qrcode_bitmap, 0);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                    }
                    // printing company branding unless it is hidden
                    if(!hide_company_branding) {
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x00);
                        // The branding text is the CompanyBranding string resource.
                        bluetoothPrintDriver.BT_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    // Each copy ends with its own partial cut.
                    bluetoothPrintDriver.PartialCutPaper();
                }
                // Runs once, after all copies.
                bluetoothPrintDriver.OpenDrawer((byte)0,(byte)5,(byte) 0);
            }
        }).start();
    }
}
