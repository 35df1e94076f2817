package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;

/**
 * Prints kitchen order tickets through the Bluetooth driver. Each instance creates its own service
 * objects and reads settings from companySettingsMap.
 */
public class BluetoothPrintUtil {

    private Context mContext;

    DeviceInfoService deviceInfoService=new DeviceInfoService();
    CompanySettingService companySettingService=new CompanySettingService();

    ProductService productService=new ProductService();
    UserService userService=new UserService();
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();


    StoreService storeService=new StoreService();
    CompanyService companyService=new CompanyService();

      /**
       * Builds and prints one KOT, printing the full layout once for each copy set on the printer.
       * It returns right after starting a worker thread, so the caller never sees print errors or
       * completion.
       */
      public void print_EN_Kot(KOT kot, boolean IsCopy, Printers MasPrinter) {

        // Driver writes and database lookups run on this thread rather than the caller's.
        Thread KotPrint = new Thread(new Runnable() {
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                String CustomerPrintLine = "",
                        VehicleNoPrintLine = "";

                String printText = "";

                String printerTheme = SettingService.getDevicePrinterTheme();

                // Every toggle and label below comes from companySettingsMap, not from a fresh
                // settings query.
                Boolean showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean IsDislpySecondParent = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean IsEnableCompositScheme=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");

                String PRINT_BILL_SIZE = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String KOT_HEADER = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");

                Boolean IsBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                // 32 columns is the layout used when the printer's size is neither EIGHTY nor
                // ONE_HUNDRED_AND_TEN.
                int charPrintMaxLimit=32;

                StringAlign printObj1 = null;
               StringAlign printObj11 = null;
                StringAlign printObj2 = null;
                StringAlign printObj3 = null;




                StringAlign printObj4 = null;
                StringAlign printObj5 = null;
                StringAlign printObj6 = null;
                StringAlign printObj7 = null;
                StringAlign printObj8 = null;
                StringAlign printObj9 = null;
                StringAlign printObj10 = null;

                StringAlign printObj12 = null;

                // The size is matched against enum names as strings. Any other value, including an
                // unknown one, gets the 32-column layout in the else branch.
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    charPrintMaxLimit = 48;//80mm

                    printObj1 = new StringAlign(48, StringAlign.JUSTIFY_CENTER);
                    printObj11 = new StringAlign(48, StringAlign.JUSTIFY_LEFT);
                    printObj2 = new StringAlign(48, StringAlign.JUSTIFY_RIGHT);

                    // The two half-width columns add up to the full line, 24 + 24 = 48, so a
                    // left-aligned and a right-aligned field fill exactly one row.
                    printObj3 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_LEFT);

                    printObj4 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_RIGHT);
                    // Item row columns are No, ITEM and QTY: 5 + 25 + 18 = 48 columns. The total
                    // row uses 38 + 10 = 48.
                    printObj5 = new StringAlign(25, StringAlign.JUSTIFY_LEFT);
                    printObj6 = new StringAlign(18, StringAlign.JUSTIFY_RIGHT);

                    printObj7 = new StringAlign(5, StringAlign.JUSTIFY_LEFT);
                    printObj12 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);

                    printObj9 = new StringAlign(64, StringAlign.JUSTIFY_LEFT);
                    printObj10 = new StringAlign(38, StringAlign.JUSTIFY_LEFT);
                    printObj8 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                     charPrintMaxLimit= 64;
                     printObj1 = new StringAlign(64, StringAlign.JUSTIFY_CENTER);
                     printObj11 = new StringAlign(64, StringAlign.JUSTIFY_LEFT);
                     printObj2 = new StringAlign(64, StringAlign.JUSTIFY_RIGHT);
                     printObj3 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_LEFT);
                    printObj4 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_RIGHT);
                    // Item row here is 5 + 36 + 20 = 61 of 64 columns, and the total row is 36 +
                    // 10 = 46.
                    printObj5 = new StringAlign(36, StringAlign.JUSTIFY_LEFT);
                    printObj6 = new StringAlign(20, StringAlign.JUSTIFY_RIGHT);
                    printObj7 = new StringAlign(5, StringAlign.JUSTIFY_LEFT);
                    printObj12 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);
                    printObj9 = new StringAlign(90, StringAlign.JUSTIFY_LEFT);
                    printObj10 = new StringAlign(36, StringAlign.JUSTIFY_LEFT);
                    printObj8 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);


                } else {
                     charPrintMaxLimit=32;
                    printObj1 = new StringAlign(32, StringAlign.JUSTIFY_CENTER);
                    printObj11 = new StringAlign(32, StringAlign.JUSTIFY_LEFT);
                    printObj2 = new StringAlign(32, StringAlign.JUSTIFY_RIGHT);
                    printObj3 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_LEFT);
                    printObj4 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_RIGHT);
                    // Item row here is 5 + 10 + 16 = 31 of 32 columns, so item names get only 10
                    // columns. The total row is 22 + 10 = 32.
                    printObj5 = new StringAlign(10, StringAlign.JUSTIFY_LEFT);
                    printObj6 = new StringAlign(16, StringAlign.JUSTIFY_RIGHT);
                    printObj7 = new StringAlign(5, StringAlign.JUSTIFY_LEFT);
                    printObj12 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);
                    printObj9 = new StringAlign(42, StringAlign.JUSTIFY_LEFT);
                    printObj10 = new StringAlign(22, StringAlign.JUSTIFY_LEFT);
                    printObj8 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);

                }
                LocationType stateType = LocationType.STATE;
                String companyName = null;
                Company company = null;
                Store store = null;
                // Each lookup runs only if the previous one found something. If any step fails,
                // company stays null and stateType stays STATE.
                DeviceInfo deviceInfoMaster=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfoMaster!=null){
                    store=storeService.findByUid(deviceInfoMaster.getStoreUid());
                    if(store!=null){
                        company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName=company.getName();
                            stateType=company.getCompanyLocationType();
                        }
                    }
                }




                // An empty string formatted with "-" gives a separator at printObj1's full width,
                // for example 48 characters on the 80 mm layout.
                String DashedLine = printObj1.format("", "-");
                String fullSlashLine = printObj4.format("", "-");
                String BlackStripLine = printObj1.format("", "\u00b7");


                // Begin is called once, before the copy loop, for all copies.
                HsBluetoothPrintDriver usbPrinterDriver = HsBluetoothPrintDriver.getInstance();
                usbPrinterDriver.Begin();

                // The copy count is parsed from the printer record. Zero prints no ticket, but the
                // drawer command after the loop is still sent.
                Integer iTotalPrint = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                for (int i = 0; i < iTotalPrint; i++) {
                    usbPrinterDriver.SetDefaultSetting();
                    usbPrinterDriver.SetAlignMode((byte) 1);
                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                    // Each copy resets the driver, then writes the header with align mode 1 and
                    // print mode 0x08. Body rows switch back to mode 0x00 and align mode 0, and
                    // StringAlign does their padding.
                    String kotHeader = (IsCopy) ? KOT_HEADER + "-Copy" : KOT_HEADER;
                    usbPrinterDriver.BT_Write(kotHeader);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();

                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);


                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // A null prefix or null number prints as empty, so "KOT No:" always appears
                    // even with neither set.
                    printText = printObj3.format("KOT No:" + ((kot.getKotNoPrefix() == null) ? "" : kot.getKotNoPrefix()) + ((kot.getKotNo() == null) ? "" : kot.getKotNo()), null);
                    printText = printText + "" + printObj4.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    usbPrinterDriver.SetAlignMode((byte) 0);
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // The same stored timestamp is printed again as time only, right-aligned. For
                    // example, 14:05:00 becomes 02:05 PM.
                    printText = printObj2.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);

                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                    int kotOrederStatus=kot.getKotOrderStatus();
                    // Cancelled takes precedence over modified, so a cancelled order that was also
                    // modified prints "Status:CANCELED".
                    String kotStatus = (kotOrederStatus == KotOrderType.KOT_CANCELED) ? "Status:CANCELED" : (kot.getIsModifiedOrder()) ? "Status:Modified" : "Status:New";
                    printText = printObj3.format("Type:"+GeneralMethods.getDiningType(mContext,kot.getKotDinningType()),null)+printObj4.format(kotStatus,null);
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();


                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);
                    usbPrinterDriver.BT_Write(DashedLine);


                    User user = userService.findByUid(kot.getCreatedBy());

                    // The "Order by", "Table" and "Customer" rows are written back to back with no
                    // LF/CR between them. Each is padded to the full width by printObj11.
                    printText = "Order by:" + ((user.getName()==null) ? "--" : user.getName());
                    printText = printObj11.format(printText, null);
                    usbPrinterDriver.BT_Write(printText);

                    // A null table name prints as "--".
                    printText=(kot.getKotTableName()==null)?"--":kot.getKotTableName();
                    printText = "Table:" + printText;
                    printText = printObj11.format(printText, null);
                    usbPrinterDriver.BT_Write(printText);

                    // A null or empty customer name leaves just "Customer: " on the ticket.
                    printText=(kot.getCustomerName()!=null && !kot.getCustomerName().isEmpty())?kot.getCustomerName():"";
                    printText= "Customer: "+printText;
                    printText = printObj11.format(printText,null);
                    usbPrinterDriver.BT_Write(printText);


                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();

                    if (!VehicleNoPrintLine.isEmpty()) {
                        usbPrinterDriver.BT_Write(printObj11.format(VehicleNoPrintLine, null));
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                    }

                    if (!CustomerPrintLine.isEmpty()) {
                        usbPrinterDriver.BT_Write(printObj11.format(CustomerPrintLine, null));
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                    }
                    // The extras field is printed under the "Vehicle Number" label, and only when
                    // it is non-empty.
                    if(kot.getExtras()!=null && !kot.getExtras().isEmpty()) {
                        printText="Vehicle Number:"+((kot.getExtras()==null)?"":kot.getExtras());
                        printText = printObj11.format(printText,null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                    }


                    usbPrinterDriver.BT_Write(DashedLine);

                    // Uses the same three formatters as every item row, so the header lines up
                    // with the item columns.
                    printText=printObj7.format("No", null)+printObj5.format("ITEM", null)+printObj6.format("QTY", null);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);

                    Product product;
                    Double totalQty = 0.0;

                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);

                    String itemNo = "";
                    // Serial numbers start at 1 in each section because the counter is reset
                    // before each one.
                    int iSN = 0;

                    String qtyStr = "";

                    HashMap<String, KOTLineItem> kotModifiedItems = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> kotDeletedItems = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> kotNewAddedItems = new HashMap<String, KOTLineItem>();

                    // Current quantity of each modified item, keyed by item uid
                    HashMap<String, Double> kotModifiedMap = new HashMap<String, Double>();
                    // A missing, empty or malformed JSON field becomes an empty map, which removes
                    // that section from the ticket instead of stopping the print. Map keys are
                    // compared against item uids below.
                    try {
                        if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                            kotModifiedItems = new Gson().fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String
                                    , KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        kotModifiedItems = new HashMap<String, KOTLineItem>();
                    }
                    try {

                        if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {

                            kotDeletedItems = new Gson().fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String
                                    , KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        kotDeletedItems = new HashMap<String, KOTLineItem>();
                    }
                    try {
                        if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            kotNewAddedItems = new Gson().fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String
                                    , KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        kotNewAddedItems = new HashMap<String, KOTLineItem>();
                    }
                    // When the order only has new additions, the full item list is skipped
                    boolean displayAllItem = true;
                    if (kotNewAddedItems.size() > 0 && kotOrederStatus!=KotOrderType.KOT_CANCELED && kotModifiedItems.isEmpty() && kotDeletedItems.isEmpty()) {
                        displayAllItem = false;
                    }

                    // With the full list, totalQty counts every line item, including newly added
                    // ones. Without it, only the new section adds to the total.
                    if (displayAllItem) {
                        for (KOTLineItem item : kot.getKotLineItems()) {
                            product=productService.findByUid(item.getItemUid());
                                totalQty += item.getQty();
                                iSN++;
                                itemNo = String.valueOf(iSN);
                                qtyStr = item.getQty().toString();
                                // A modified item is marked with "*" and shows the quantity stored
                                // in the modified-items JSON. Its current line quantity is kept
                                // for the MODIFIED ITEMS section.
                                if (kotModifiedItems.containsKey(item.getItemUid())) {
                                    itemNo = "*" + String.valueOf(iSN);

                                    qtyStr = String.valueOf(kotModifiedItems.get(item.getItemUid()).getQty());
                                    // The modified section below reads this map. It must be filled
                                    // here first, and it is, because displayAllItem is true
                                    // whenever modified items exist. For example, a stored
                                    // quantity of 2 and a line quantity of 3 print "*1 … 2" here
                                    // and "3" in the modified section.
                                    kotModifiedMap.put(item.getItemUid(), item.getQty());
                                }
                                // New items are left out of the full list because the NEWLY ADDED
                                // ITEMS section prints them.
                                if (kotNewAddedItems.containsKey(item.getItemUid())) {
                                    qtyStr = String.valueOf(item.getQty());
                                    itemNo = String.valueOf(iSN);
                                } else {

                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                    usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(qtyStr, null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                    // Each item can be followed by indented extra rows for
                                    // regional name, modifiers and code. The empty 5-column cell
                                    // keeps them under the ITEM column.
                                    if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                        usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                        usbPrinterDriver.LF();
                                        usbPrinterDriver.CR();
                                    }
                                    if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                        usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                        usbPrinterDriver.LF();
                                        usbPrinterDriver.CR();
                                    }

                                    if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {

                                        usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                        usbPrinterDriver.LF();
                                        usbPrinterDriver.CR();
                                    }
                                }

                        }
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);
                    }

                    // Newly added items
                    if (kotNewAddedItems.size() > 0 && kotOrederStatus!=KotOrderType.KOT_CANCELED) {
                        // The separator is printed only when the full list is above it. Otherwise
                        // this section follows the header rule directly.
                        if (displayAllItem) {
                            usbPrinterDriver.BT_Write(DashedLine);
                        }
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                        printText = printObj1.format("NEWLY ADDED ITEMS", null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);

                        iSN = 0;
                        for (String kotItemUid : kotNewAddedItems.keySet()) {
                            KOTLineItem item = kotNewAddedItems.get(kotItemUid);
                            product=productService.findByUid(item.getItemUid());
                            // Adds to the total only when the full list was skipped, so new items
                            // are never counted twice.
                            if(!displayAllItem){
                                totalQty+=item.getQty();
                            }


                                iSN++;
                                itemNo = String.valueOf(iSN);
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(String.valueOf(item.getQty()), null));
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                        }
                    }

                    // Modified items
                    if (kotModifiedItems.size() > 0 && kotOrederStatus!=KotOrderType.KOT_CANCELED) {
                        // Not printed for cancelled orders. Each quantity comes from
                        // kotModifiedMap, which the full list filled in.
                        usbPrinterDriver.BT_Write(DashedLine);
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                        printText = printObj1.format("MODIFIED ITEMS", null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);

                        iSN = 0;

                        for (String kotItemUid : kotModifiedItems.keySet()) {
                            KOTLineItem item = kotModifiedItems.get(kotItemUid);
                            product=productService.findByUid(item.getItemUid());
                                // Assumes every modified uid was also among the line items, so the
                                // full list recorded its quantity.
                                qtyStr = kotModifiedMap.get(item.getItemUid()).toString();

                                iSN++;
                                itemNo = String.valueOf(iSN);
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(qtyStr, null));
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                        }
                    }

                    // Deleted items
                    if (kotDeletedItems.size() > 0) {
                        // Cancelled items print even on a cancelled KOT, unlike the new and
                        // modified sections. Their quantities are never added to the total.
                        usbPrinterDriver.BT_Write(DashedLine);
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                        printText = printObj1.format("CANCELLED ITEMS", null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);

                        iSN = 0;
                        for (String kotItemUid : kotDeletedItems.keySet()) {
                            KOTLineItem item = kotDeletedItems.get(kotItemUid);
                            product=productService.findByUid(item.getItemUid());
                                qtyStr = item.getQty().toString();
                                iSN++;
                                itemNo = String.valueOf(iSN);
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(qtyStr, null));
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                        }
                    }

                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);
                    // The total is formatted through GeneralMethods.formatNumber and right-aligned
                    // in the last 10 columns.
                    printText=printObj10.format("Total Items",null)+printObj8.format(GeneralMethods.formatNumber(mContext,totalQty),null);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);


                    // Branding text is printed unless HIDE_COMPANY_BRANDING is enabled.
                    if (!IsBranding) {
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);
                        usbPrinterDriver.BT_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    // Four line feeds push the last printed row past the cutter before the partial
                    // cut.
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.PartialCutPaper();
                }
                // The drawer pulse is sent once after all copies, not once per copy.
                usbPrinterDriver.OpenDrawer((byte) 0x00, (byte) 0x05, (byte) 0x00);
            }
        });
        // Starting the thread is the last step, so every copy runs on the worker thread.
        KotPrint.start();
    }

}
