package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

public class UsbPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService=new DeviceInfoService();
    CompanySettingService companySettingService=new CompanySettingService();
    ProductService productService=new ProductService();
    VendorService vendorService=new VendorService();
    AccountLedgerService accountLedgerService=new AccountLedgerService();

    HashMap<String, String> companySettingsMap = new HashMap<>();

    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();


    /**
     * The whole receipt is printed on a new background thread. This method returns at once, and
     * any failure during printing is not passed back to the caller.
     */
    public void printPurchase(Purchase purchase)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                Boolean isShowHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean isPrintShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintHSNcode=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isPrintRegionalName=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintOriginalDuplicate=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTermsAndConditions=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String setTermsAndConditions=companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS","");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText=companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT","");
                Boolean isPrintPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isComposit=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE","A4");
                String setPurchaseHeader=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                Vendor vendor=null;
                StringAlign formatItemName=null;
                StringAlign formatTaxPer=null;
                StringAlign formatQty=null;
                StringAlign formatPrice=null;
                StringAlign formatAmount=null;
                StringAlign formatCenter=null;
                StringAlign formatCenterBlank=null;
                StringAlign formatLeftRightAlign=null;
                StringAlign formatRightAlign=null;

                StringAlign formatBill=null;
                StringAlign formatDate=null;
                StringAlign formatBlankItem=null;
                StringAlign formatTotal=null;
                StringAlign formatTotalQty=null;
                StringAlign formatBlankTotal=null;
                StringAlign formatTotalAmount=null;

                // justification: 0 = left, 1 = center, 2 = right
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    formatItemName=new StringAlign(19, 0);
                    formatTaxPer=new StringAlign(5, 1);
                    formatQty=new StringAlign(8, 1);
                    formatPrice=new StringAlign(8, 2);
                    formatAmount=new StringAlign(8, 2);
                    formatCenter=new StringAlign(48, 1);
                    formatCenterBlank=new StringAlign(36, 1);
                    formatLeftRightAlign=new StringAlign(48, 0);

                    formatRightAlign=new StringAlign(48, 2);
                    // The bill number and the date each take half the line (24+24 = 48), so they
                    // share one row.
                    formatBill=new StringAlign(24, 0);
                    formatDate=new StringAlign(24, 2);
                    // formatBlankItem has the same width as formatItemName. This keeps the figures
                    // in each item row under their headings, because the item name is printed on
                    // its own line above them.
                    formatBlankItem=new StringAlign(19, 0);
                    // The Total row widths also fill the line: 27+5+16 = 48 here, 36+8+20 = 64 at
                    // 110 mm, and 10+6+16 = 32 in the default branch.
                    formatTotal=new StringAlign(27, 0);
                    formatTotalQty=new StringAlign(5, 1);
                    formatBlankTotal=new StringAlign(32, 0);
                    formatTotalAmount=new StringAlign(16, 2);

                    // The composite scheme sets the tax column to width 0. It widens the item,
                    // price and amount columns by the freed space, so the row still totals the
                    // full line width.
                    if(isComposit)
                    {
                        formatItemName=new StringAlign(20, 0);
                        formatTaxPer=new StringAlign(0, 1);
                        formatPrice=new StringAlign(10, 2);
                        formatAmount=new StringAlign(10, 2);
                        formatBlankItem=new StringAlign(20, 0);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    formatItemName=new StringAlign(26, 0);
                    formatQty=new StringAlign(10, 1);
                    formatTaxPer=new StringAlign(8, 1);
                    formatPrice=new StringAlign(10, 2);
                    formatAmount=new StringAlign(10, 2);
                    formatCenter=new StringAlign(64, 1);
                    formatCenterBlank=new StringAlign(56, 1);
                    formatLeftRightAlign=new StringAlign(64, 0);

                    formatRightAlign=new StringAlign(64, 2);
                    formatBill=new StringAlign(32, 0);
                    formatDate=new StringAlign(32, 2);
                    formatBlankItem=new StringAlign(26, 0);
                    formatTotal=new StringAlign(36, 0);
                    formatTotalQty=new StringAlign(8, 1);
                    formatBlankTotal=new StringAlign(20, 0);
                    formatTotalAmount=new StringAlign(20, 2);

                    if(isComposit)
                    {
                        formatItemName=new StringAlign(34, 0);
                        formatTaxPer=new StringAlign(0, 1);
                        formatPrice=new StringAlign(10, 2);
                        formatAmount=new StringAlign(10, 2);
                        formatBlankItem=new StringAlign(34, 0);
                    }
                }
                else{
                    formatItemName=new StringAlign(5, 0);
                    formatQty=new StringAlign(6, 1);
                    formatTaxPer=new StringAlign(5, 1);
                    formatPrice=new StringAlign(8, 2);
                    formatAmount=new StringAlign(8, 2);
                    formatCenter=new StringAlign(32, 1);
                    formatCenterBlank=new StringAlign(24, 1);
                    formatLeftRightAlign=new StringAlign(32, 0);

                    formatRightAlign=new StringAlign(32, 2);
                    formatBill=new StringAlign(16, 0);
                    formatDate=new StringAlign(16, 2);
                    formatBlankItem=new StringAlign(5, 0);
                    formatTotal=new StringAlign(10, 0);
                    formatTotalQty=new StringAlign(6, 1);
                    formatBlankTotal=new StringAlign(16, 0);
                    formatTotalAmount=new StringAlign(16, 2);

                    if(isComposit)
                    {
                        formatItemName=new StringAlign(8, 0);
                        formatTaxPer=new StringAlign(0, 1);
                        formatPrice=new StringAlign(9, 2);
                        formatAmount=new StringAlign(9, 2);
                        formatBlankItem=new StringAlign(8, 0);
                    }
                }

                // These defaults stay in force when no company is found for the device's store.
                TaxType companyTaxType=TaxType.GST;
                LocationType companyLoc=LocationType.STATE;
                // The party balance stays 0.0 when the purchase has no vendor uid or no ledger
                // entry is found.
                Double pending = 0.0;
                if ((purchase.getPurVendorUid() != null) && !purchase.getPurVendorUid().isEmpty()) {
                    vendor=vendorService.findByUid(purchase.getPurVendorUid());

                    AccountLedger accountLedger= accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if(accountLedger != null) {
                        pending = accountLedger.getBalance();
                    }
                }


                // The device is looked up by its Android secure ID. If it is not registered, every
                // company and store field stays empty, and the header sections that check for
                // emptiness are skipped.
                DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String imageStr="";
                String companyName="";
                String companyAddress1="";
                String companyAddress2="";
                String companyCity="";
                String companyState="";
                String companyPinCode="";
                String companyPhone="";
                String companyEmail="";
                String companyGSTNumber="";
                String companyBankName="";
                String companyBankAccNo="";
                String companyBankIFSC="";
                String companyTaxRegLabel="";
                String companyTaxLabel="";
                String storeName="";
                String storeAddress1="";
                String storeAddress2="";
                String storeCity="";
                String storeState="";
                String storePinCode="";
                String storeGSTNumber="";
                String storePhone="";
                String storeEmail="";
                String storeBankName="";
                String storeBankAccNo="";
                String storeBankIFSC="";

                if(deviceInfo!=null) {
                    // Store fields are filled even when the store's company is not found. In that
                    // case only the company fields keep their empty defaults.
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null)
                    {
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null)
                        {
                            imageStr=company.getLogo();
                            companyName=company.getName();
                            companyAddress1=company.getAddressLine1();
                            companyAddress2=company.getAddressLine2();
                            companyGSTNumber=company.getCompanyGSTNumber();
                            companyPinCode=company.getPinCode();
                            companyCity=company.getCity();
                            companyState=company.getState();
                            companyPhone=company.getBrandPhone();
                            companyEmail=company.getBrandEmail();
                            companyBankName=company.getBankName()!=null?company.getBankName():"";
                            companyBankAccNo=company.getBankAccNo()!=null?company.getBankAccNo():"";
                            companyBankIFSC=company.getBankIFSC()!=null?company.getBankIFSC():"";
                            companyTaxRegLabel=company.getTaxRegLabel()!=null?company.getTaxRegLabel():"";
                            companyTaxLabel=company.getTaxLabel()!=null?company.getTaxLabel():"";
                            companyTaxType=company.getCompanyTaxType();
                            companyLoc=company.getCompanyLocationType();
                        }

                        storeName=store.getName();
                        storeAddress1=store.getAddressLine1();
                        storeAddress2=store.getAddressLine2();
                        storeGSTNumber=store.getStoreGSTNumber();
                        storePinCode=store.getPinCode();
                        storeCity=store.getCity();
                        storeState=store.getState();
                        storePhone=store.getPhone();
                        storeEmail=store.getEmail();
                        storeBankName=store.getBankName()!=null?store.getBankName():"";
                        storeBankAccNo=store.getBankAccNo()!=null?store.getBankAccNo():"";
                        storeBankIFSC=store.getBankIFSC()!=null?store.getBankIFSC():"";
                    }
                }

                // A full-width row of '-' used to separate the sections of the receipt.
                String divider = formatCenter.format("","-");
                HsUsbPrintDriver driver = HsUsbPrintDriver.getInstance();
                // Begin is called once for all copies, before the copy loop.
                driver.Begin();

                Integer printCount = SettingService.getNoOfPrint();
                Integer salesType = SettingService.isItemTableInclusive();

                // Prints getNoOfPrint copies of the receipt. With a count of 0 no receipt prints,
                // but Begin and OpenDrawer still run.
                for (int printed = 0; printed < printCount; printed++) {

                    // Each copy starts from the driver defaults, so the alignment and print mode
                    // left over from the previous copy do not carry into its header.
                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte) 1);
                    // 设置打印使用的字库以及字的大小
                    driver.SetCharacterPrintMode((byte) 56);
                    if ((imageStr != null) && !imageStr.isEmpty() && isPrintCompanyLogo)
                    {
                        // Keeps only the text after the first comma, which drops a data-URI prefix
                        // such as "data:image/png;base64,". With no comma, indexOf returns -1, so
                        // substring(0) keeps the whole string.
                        String pureBase64Encoded = imageStr.substring(imageStr.indexOf(",")  + 1);
                        byte[] decodedString = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null when the decoded bytes are
                        // not an image it can read.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(driver,bitmap,0);
                        driver.LF();
                        driver.CR();
                    }

                    if((companyName != null) && !companyName.isEmpty() && isPrintCompanyName)
                    {
                        driver.USB_Write(companyName);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: company name printed");
                    }
                    // From the store name onward, text prints in mode 0.
                    driver.SetCharacterPrintMode((byte) 0);

                    if((storeName != null) && !storeName.isEmpty() && isPrintStoreName)
                    {
                        driver.USB_Write(storeName);
                        driver.LF();
                        driver.CR();
                    }

                    // Company address fields take precedence. The store address prints only when
                    // the company address setting is off. The contact and email blocks below
                    // follow the same rule.
                    if(isPrintCompanyAddress)
                    {
                        if((companyAddress1 != null) && !companyAddress1.isEmpty())
                        {
                            driver.USB_Write(companyAddress1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }

                        if((companyAddress2 != null) && !companyAddress2.isEmpty())
                        {
                            driver.USB_Write(companyAddress2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }

                        if((companyCity != null) && !companyCity.isEmpty())
                        {
                            driver.USB_Write(companyCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }

                        if((companyState != null) && !companyState.isEmpty())
                        {
                            driver.USB_Write(companyState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }

                        if((companyPinCode != null) && !companyPinCode.isEmpty())
                        {
                            driver.USB_Write(companyPinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    }
                    else if(isPrintStoreAddress)
                    {
                        if((storeAddress1 != null) && !storeAddress1.isEmpty())
                        {
                            driver.USB_Write(storeAddress1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }

                        if((storeAddress2 != null) && !storeAddress2.isEmpty())
                        {
                            driver.USB_Write(storeAddress2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }

                        if((storeCity != null) && !storeCity.isEmpty())
                        {
                            driver.USB_Write(storeCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }

                        if((storeState != null) && !storeState.isEmpty())
                        {
                            driver.USB_Write(storeState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }

                        if((storePinCode != null) && !storePinCode.isEmpty())
                        {
                            driver.USB_Write(storePinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    }

                    if(isPrintCompanyContact)
                    {
                        if((companyPhone != null) && !companyPhone.isEmpty())
                        {
                            driver.USB_Write(companyPhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isPrintStoreContact)
                    {
                        if((storePhone != null) && !storePhone.isEmpty())
                        {
                            driver.USB_Write(storePhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }

                    if(isPrintCompanyEmail)
                    {
                        if((companyEmail != null) && !companyEmail.isEmpty())
                        {
                            driver.USB_Write(companyEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isPrintStoreEmail)
                    {
                        if((storeEmail != null) && !storeEmail.isEmpty())
                        {
                            driver.USB_Write(storeEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }

                    String gstText="";
                    // The registration label depends on the company tax type: "GSTIN" for GST, the
                    // company's own label for GST_GLOBAL, and "TRN" for any other type. The
                    // company number is used in preference to the store number.
                    if(companyTaxType.equals(TaxType.GST)) {
                        if(isPrintCompanyGSTIN) {
                            gstText += "GSTIN : " + ((companyGSTNumber!=null)?companyGSTNumber:"");
                        } else if(isPrintStoreGSTIN)  {
                            gstText += "GSTIN : " + ((storeGSTNumber!=null)?storeGSTNumber:"");
                        }
                    }
                    else if(companyTaxType.equals(TaxType.GST_GLOBAL))
                    {
                        if(isPrintCompanyGSTIN)
                            gstText += companyTaxRegLabel +" : " + ((companyGSTNumber!=null)?companyGSTNumber:"");
                        else if(isPrintStoreGSTIN) {
                            gstText += companyTaxRegLabel +" : " + ((storeGSTNumber!=null)?storeGSTNumber:"");
                        }

                    } else {
                        if(isPrintCompanyGSTIN)
                            gstText += "TRN : "+((companyGSTNumber!=null)?companyGSTNumber:"");
                        else if(isPrintStoreGSTIN)
                            gstText += "TRN : "+((storeGSTNumber!=null)?storeGSTNumber:"");
                    }
                    // The text stays empty only when neither GSTIN setting is on. If a setting is
                    // on and the number is null, the label still prints with nothing after it.
                    if((gstText != null) && !gstText.isEmpty())
                    {
                        driver.USB_Write(gstText);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: GST printed");
                    }
                    driver.USB_Write(setPurchaseHeader);

                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Bill Header printed");


                    String purBillNumber = ((purchase.getPurNumber() == null)?"":purchase.getPurNumber());
                    String billNumber = formatBill.format("Inv.No:"+purBillNumber,null);
                    // The stored date text is expected in the form yyyy-MM-dd'T'HH:mm:ss. Here it
                    // is printed as day-month-year.
                    String purchaseDate = formatDate.format("Date:"+ GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"), null);
                    String billDetails = billNumber + purchaseDate;
                    // The header block above is centred. The body from here on is left-aligned.
                    driver.SetAlignMode((byte) 0);
                    driver.USB_Write(billDetails);
                    driver.LF();
                    driver.CR();

                    Log.i("UsbPrintUtil","Bluetooth Printing: Invoice number printed");

                    // The time from the same purchase date prints on its own right-aligned row, in
                    // 12-hour form with an AM/PM marker.
                    driver.USB_Write(formatRightAlign.format(GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"), null));
                    driver.LF();
                    driver.CR();

                    String name = "";
                    String address = "";
                    String tax = "";
                    String phone = "";

                    if(vendor != null)
                    {
                        name = "Vendor: " + vendor.getVenName();
                        address = address + ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())?vendor.getVenAddressLine1()+ ", ":"");
                        address = address + ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())?vendor.getVenAddressLine2()+ ", ":"");
                        address = address + ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty())?vendor.getVenCity()+ ", ":"");
                        // When there is no pin code, a single space is added instead of nothing.
                        // For any registered vendor the address is therefore never empty, and the
                        // address line always prints. Each present part ends with ", ", for
                        // example "Line1, City, ".
                        address = address + ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())?vendor.getVenPinCode()+ ", ":" ");
                        // For any registered vendor this is at least "Ph: ", so the phone line
                        // prints even when there is no number.
                        phone = phone + "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty())?vendor.getVenPhone():"");
                        // The prefix is never empty, so for a registered vendor only
                        // isPrintPartyGSTIN decides whether the tax line prints.
                        tax = tax + ((companyTaxType.equals(TaxType.GST)) ? "GSTIN: " : ((companyTaxType.equals(TaxType.GST_GLOBAL)) ? companyTaxRegLabel +" : " : "TRN : "));
                        tax = tax + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty())?vendor.getVenTaxRegNo():"");
                    }
                    else
                    {
                       // An unregistered vendor gets only the free-text name on the purchase.
                       // Address, phone and tax stay empty and are skipped.
                       name = "Vendor: " + ((purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty())?purchase.getPurVendorName():"");
                    }

                    // The vendor line always prints, even when only the "Vendor: " prefix has any
                    // text.
                    driver.USB_Write(formatLeftRightAlign.format(name, null));
                    driver.LF();
                    driver.CR();
                    if((address != null) && !address.isEmpty())
                    {
                        driver.USB_Write(formatLeftRightAlign.format(address, null));
                        driver.LF();
                        driver.CR();
                    }
                    if((phone != null) && !phone.isEmpty())
                    {
                        driver.USB_Write(formatLeftRightAlign.format(phone, null));
                        driver.LF();
                        driver.CR();
                    }
                    if((tax != null) && !tax.isEmpty())
                    {
                        if(isPrintPartyGSTIN) {
                            driver.USB_Write(formatLeftRightAlign.format(tax, null));
                            driver.LF();
                            driver.CR();
                        }
                    }

                    // The divider fills a whole row. The LF/CR written before the title ends that
                    // row.
                    driver.USB_Write(divider);
                    String title="";
                    if(isComposit)
                    {
                        title=formatItemName.format("ITEM", null)
                                +formatQty.format("QTY", null)
                                +formatPrice.format("PRICE", null)
                                +formatAmount.format("AMOUNT", null);
                    }
                    else {
                        // The tax column heading follows the company tax type: "GST", the
                        // company's tax label for GST_GLOBAL, or "VAT" for any other type.
                        String taxText = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT");
                        title = formatItemName.format("ITEM", null)
                                + formatTaxPer.format(taxText, null)
                                + formatQty.format("QTY", null)
                                + formatPrice.format("PRICE", null)
                                + formatAmount.format("AMOUNT", null);
                    }
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(title);
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(divider);

                    Double grossAmount = 0.0;
                    // taxable value summed per tax percentage
                    HashMap<Double,Double> taxableValue=new HashMap<>();

                    for (PurchaseLineItem purchaseLineItem: purchase.getPurchaseLineItems()) {

                        Product product=productService.findByUid(purchaseLineItem.getPulItemUid());

                        Double pulGrossPrice=((purchaseLineItem.getPulRate() == null?0.0:purchaseLineItem.getPulRate()));
                        Double pulDiscountPer=((purchaseLineItem.getPulDiscountPer() == null?0.0:purchaseLineItem.getPulDiscountPer()));
                        Double pulTax=(purchaseLineItem.getPulTaxPer() == null?0.0:purchaseLineItem.getPulTaxPer());
                        Double pulKFCess=((purchaseLineItem.getPulKFCessPer() == null)?0.0:purchaseLineItem.getPulKFCessPer());
                        Double pulCess=((purchaseLineItem.getPulCessPer() == null)?0.0:purchaseLineItem.getPulCessPer());
                        Double pulAddCess=((purchaseLineItem.getPulAddCessRate() == null)?0.0:purchaseLineItem.getPulAddCessRate());
                        Double pulTaxValue=0.0;
                        // Net amounts are summed per tax percentage, so lines at the same rate
                        // share one summary row. For example, lines at 18.0 with net amounts 100
                        // and 50 give {18.0: 150.0}. A line with no rate is grouped under 0.0.
                        if(taxableValue.containsKey(pulTax)) {
                            pulTaxValue = taxableValue.get(pulTax);
                        }
                        // The taxable value is the line's net amount, and a null net amount counts
                        // as 0.
                        pulTaxValue+=((purchaseLineItem.getPulNetAmount() == null)?0.0:purchaseLineItem.getPulNetAmount());
                        taxableValue.put(pulTax,pulTaxValue);
                        // This adds the quantity, not a price. The sum is printed in the quantity
                        // column of the Total row.
                        grossAmount += purchaseLineItem.getPulQty();
                        Double netTaxPer=(pulTax + pulKFCess + pulCess);
                        Double itemDiscount=0.0;

                        String netAmount;
                        String grossAmt;
                        // When salesType is 1, the price column uses getNetPrice and the Total row
                        // uses getPurAmount. Any other value uses getGrossPrice and
                        // getPurNetAmount. The amount column shows getPulAmount in both cases.
                        if(salesType==1){
                            netAmount=(GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext ,pulGrossPrice, pulDiscountPer, pulTax, purchaseLineItem.getPulTaxIncl(), pulKFCess, pulCess, pulAddCess)));
                            grossAmt=(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount()));
                        } else {
                            netAmount=(GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, pulGrossPrice, pulDiscountPer, pulTax, purchaseLineItem.getPulTaxIncl(), pulKFCess, pulCess, pulAddCess)));
                            grossAmt=(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount()));
                        }

                        String item="";
                        if(isComposit)
                        {
                            // The first column is left blank because the item name is printed on
                            // its own full-width line just before this row.
                            item = formatBlankItem.format("", null)
                                    + formatQty.format(purchaseLineItem.getPulQty().toString(), null)
                                    + formatPrice.format(netAmount, null)
                                    + formatAmount.format(grossAmt, null);
                        }
                        else {
                            // The rate is shown with a "%" sign, taken directly from the line
                            // item.
                            item = formatBlankItem.format("", null)
                                    + formatTaxPer.format(purchaseLineItem.getPulTaxPer().toString()+"%", null)
                                    + formatQty.format(purchaseLineItem.getPulQty().toString(), null)
                                    + formatPrice.format(netAmount, null)
                                    + formatAmount.format(grossAmt, null);
                        }

                        driver.LF();
                        driver.CR();
                        driver.USB_Write(formatLeftRightAlign.format(purchaseLineItem.getPulItemName(), null));
                        driver.LF();
                        driver.CR();
                        // Regional name, item code and HSN are each printed on their own line
                        // under the item name, and only when their setting is on and the value is
                        // not empty.
                        if (isPrintRegionalName) {
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                driver.USB_Write(formatLeftRightAlign.format(product.getRegionalName(), null));

                                driver.LF();
                                driver.CR();
                            }
                        }

                        if (isPrintItemCode) {
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                driver.USB_Write(formatLeftRightAlign.format("Code: " + product.getCode(), null));

                                driver.LF();
                                driver.CR();
                            }
                        }

                        if (isPrintHSNcode) {
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                driver.USB_Write(formatLeftRightAlign.format("HSN: " + product.getHsnCode(), null));

                                driver.LF();
                                driver.CR();
                            }
                        }
                        // The item row is written without a line end. The LF/CR at the start of
                        // the next item, or after the loop, ends it.
                        driver.USB_Write(item);
                    }

                    driver.LF();
                    driver.CR();

                    driver.USB_Write(divider);

                    Double amount = 0.0;
                    // The Total row amount follows the same salesType rule as the price column.
                    if(salesType==1) {
                        amount = purchase.getPurAmount();
                    } else {
                        amount = purchase.getPurNetAmount();
                    }
                    String totalAmount = formatTotal.format("Total", null)
                            + formatTotalQty.format(GeneralMethods.formatNumber(mContext,grossAmount), null)
                            + formatTotalAmount.format(GeneralMethods.formatNumber(mContext,amount), null);
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(totalAmount);
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(divider);

                    // Composite purchases skip the tax summary and the divider that follows it.
                    if(!isComposit) {
                        if (isPrintTaxDetails) {
                            // The heading starts with a single space, followed by two columns of
                            // amount width.
                            String gstTitle = " "
                                    + formatAmount.format("Gross", null)
                                    + formatAmount.format("Tax", null);
                            driver.LF();
                            driver.CR();
                            // The tax summary is right-aligned. Left alignment is restored after
                            // the summary.
                            driver.SetAlignMode((byte) 2);
                            driver.USB_Write(gstTitle);

                            // HashMap iteration order is not defined, so the tax summary rows are
                            // not sorted by rate.
                            for (Map.Entry<Double, Double> entry : taxableValue.entrySet()) {
                                Double taxPerText = Double.valueOf(entry.getKey().toString());
                                Double taxableValueText = Double.valueOf(entry.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    Double cgst = taxPerText / 2;
                                    Double sgst = taxPerText / 2;
                                    Double cgstammount = taxableValueText * (cgst / 100);
                                    Double sgstammount = taxableValueText * (sgst / 100);

                                    String cgstText;
                                    String sgstText;
                                    // A STATE location labels the second half SGST. Any other
                                    // location labels it UTGST, and the rate and amount stay the
                                    // same.
                                    if (companyLoc.equals(LocationType.STATE)) {
                                        cgstText = "CGST@" + cgst + "%";
                                        sgstText = "SGST@" + sgst + "%";
                                    } else {
                                        cgstText = "CGST@" + cgst + "%";
                                        sgstText = "UTGST@" + sgst + "%";
                                    }

                                    String cgstGst = (cgstText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,cgstammount), null);

                                    String sgstGst = (sgstText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,sgstammount), null);

                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(cgstGst);
                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(sgstGst);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                                    // GST_GLOBAL prints one row at the full rate, under the
                                    // company's own tax label. For example, 5% on 200 gives 10.0.
                                    Double gstammount = taxableValueText * (taxPerText / 100);
                                    String globalTaxText = companyTaxLabel+"@" + taxPerText + "%";
                                    String gst = (globalTaxText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,gstammount), null);

                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(gst);

                                } else {
                                    // Every tax type other than GST and GST_GLOBAL is summarised
                                    // as VAT at the full rate.
                                    Double vatammount = taxableValueText * (taxPerText / 100);
                                    String vatText = "VAT@" + taxPerText + "%";
                                    String vat = (vatText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,vatammount), null);

                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(vat);
                                }
                            }
                        }
                        driver.LF();
                        driver.CR();
                        driver.USB_Write(divider);
                    }
                    driver.LF();
                    driver.CR();
                    driver.SetAlignMode((byte) 0);
                    // The composite summary shows no cess lines, and its bill amount comes from
                    // getPurTotalAmount.
                    if(isComposit)
                    {
                        if(isPrintDiscount) {
                            driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintBillDiscount) {
                            driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintOtherExpense) {
                            driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintFreightCharge) {
                            driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintRoundOff) {
                            driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                            driver.LF();
                            driver.CR();
                        }
                        driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                        driver.LF();
                        driver.CR();
                    } else {
                        // GST and GST_GLOBAL share this summary. When cess is enabled, it prints
                        // both the cess and the additional cess amounts.
                        if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if(isPrintDiscount) {
                                driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isKFCess) {
                                driver.USB_Write(formatRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isCess) {
                                driver.USB_Write(formatRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()),null));
                                driver.LF();
                                driver.CR();
                                driver.USB_Write(formatRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintBillDiscount) {
                                driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintOtherExpense) {
                                driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintFreightCharge) {
                                driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintRoundOff) {
                                driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                            driver.LF();
                            driver.CR();
                        }
                        else if (companyTaxType.equals(TaxType.VAT))
                        {
                            // Only VAT shows the amount before VAT, the VAT amount and the
                            // VAT-inclusive amount.
                            if(isPrintGrossAmount) {
                                driver.USB_Write(formatRightAlign.format("Gross Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintDiscount) {
                                driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Total Before VAT : "+GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount()),null));
                            driver.LF();
                            driver.CR();
                            driver.USB_Write(formatRightAlign.format("VAT Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount()),null));
                            driver.LF();
                            driver.CR();
                            if(isKFCess) {
                                driver.USB_Write(formatRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isCess) {
                                driver.USB_Write(formatRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()),null));
                                driver.LF();
                                driver.CR();
                                driver.USB_Write(formatRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurAmount()),null));
                            driver.LF();
                            driver.CR();
                            if(isPrintBillDiscount) {
                                driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintOtherExpense) {
                                driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintFreightCharge) {
                                driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintRoundOff) {
                                driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                            driver.LF();
                            driver.CR();
                        } else {
                            if(isPrintDiscount) {
                                driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null?0.0:purchase.getPurDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isKFCess) {
                                driver.USB_Write(formatRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount() == null?0.0:purchase.getPurKFCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isCess) {
                                driver.USB_Write(formatRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount() == null?0.0:purchase.getPurCessAmount()),null));
                                driver.LF();
                                driver.CR();
                                driver.USB_Write(formatRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount() == null?0.0:purchase.getPurAddCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintBillDiscount) {
                                driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintOtherExpense) {
                                driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintFreightCharge) {
                                driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintRoundOff) {
                                driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                            driver.LF();
                            driver.CR();
                        }
                    }
                    driver.USB_Write(divider);

                    String mop = "";
                    // Payment mode 0 prints CASH, 1 prints CARD and 2 prints CREDIT. Code 3, and
                    // any other value, leaves the label empty.
                    if(purchase.getPurMOP().equals(0)){
                        mop +=  "CASH";
                    }else if(purchase.getPurMOP().equals(1)){
                        mop += "CARD";
                    }else if(purchase.getPurMOP().equals(2)){
                        mop += "CREDIT";
                    } else if(purchase.getPurMOP().equals(3)){
                        mop += "";
                    }
                    driver.LF();
                    driver.CR();
                    if(isPrintPaymentMode) {
                        driver.USB_Write("Payment Mode:"+mop);
                        driver.LF();
                        driver.CR();
                    }
                    if(isPrintPartyBalance) {
                        driver.USB_Write("Party Balance: "+GeneralMethods.formatNumber(mContext,pending));
                        driver.LF();
                        driver.CR();
                    }
                    if(isPrintSalesMan) {
                        driver.USB_Write("Sales man : " +((purchase.getUserName() == null) ? "" : purchase.getUserName()));
                        driver.LF();
                        driver.CR();
                    }

                    String narration = (purchase.getPurNarration() == null)?"":purchase.getPurNarration();
                    // Terms are appended on a new line after the narration. With terms enabled but
                    // empty, the result is "\n", which is not empty, so a blank line still prints.
                    // With no narration and terms off, the block is skipped.
                    narration = narration + ((isPrintTermsAndConditions)?"\n"+setTermsAndConditions:"");
                    if ((narration != null) && !narration.isEmpty()) {
                        // Centring stays in effect for the rest of this copy. The
                        // SetDefaultSetting call at the start of the next copy resets it.
                        driver.SetAlignMode((byte) 1);

                        driver.USB_Write(narration);

                        driver.LF();
                        driver.CR();
                    }
                    // The four blank lines leave space between "For <company>" and the signature
                    // text.
                    if (isPrintSignature) {
                        driver.USB_Write(divider);
                        driver.LF();
                        driver.CR();
                        driver.SetAlignMode((byte) 1);
                        driver.USB_Write("For " + companyName);
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.USB_Write(setSignatureText);
                        driver.LF();
                        driver.CR();
                    }
                    // Four blank lines are fed before each partial cut, so the cut falls below the
                    // last printed row of every copy.
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();

                    driver.PartialCutPaper();
                }
                // The drawer is opened once per call, after all copies have been printed and cut.
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        }).start();

    }
}
