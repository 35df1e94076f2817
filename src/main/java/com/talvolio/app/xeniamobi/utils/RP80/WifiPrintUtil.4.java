package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rtdriver.driver.HsWifiPrintDriver;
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
 * Builds kitchen order ticket text from fixed-width StringAlign columns and sends it line by line
 * through HsWifiPrintDriver.
 */
public class WifiPrintUtil {
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    private Context mContext;

    /**
     * Prints a KOT using MasPrinter's paper size and copy count. IsCopy appends "-Copy" to the
     * configured header text.
     */
    public void print_EN_Kot(final KOT kot, final boolean IsCopy, final Printers MasPrinter) {
        // Printing runs on a new thread, so this method returns before the ticket is printed and
        // the caller gets no result or error back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                // Column widths per paper size keep each row within the line. On 80 mm, No 5 +
                // ITEM 25 + QTY 18 = 48, the full width, and the halves give 24 + 24 = 48. On 110
                // mm, 5 + 36 + 20 = 61 of 64. On other sizes, 5 + 10 + 16 = 31 of 32. The total
                // row uses 38 + 10, 36 + 10 and 22 + 10 respectively.
                StringAlign sa_Center;
                StringAlign sa_Left;
                StringAlign sa_Right;
                StringAlign sa_LeftHalf;
                StringAlign sa_RightHalf;

                StringAlign sa_ItemFormat;
                StringAlign sa_QtyFormat;
                StringAlign sa_NoFormat;
                StringAlign sa_RateFormat;
                StringAlign sa_TotalFormat;

                StringAlign totalLabelFormat;
                StringAlign totalValueFormat;

                String KOTHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // StringAlign alignment: 0 = left, 1 = center, 2 = right
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    sa_Center = new StringAlign(48, 1);
                    sa_Left = new StringAlign(48, 0);
                    sa_Right = new StringAlign(48, 2);
                    sa_LeftHalf = new StringAlign(24, 0);
                    sa_RightHalf = new StringAlign(24, 2);

                    sa_ItemFormat = new StringAlign(25, 0);
                    sa_QtyFormat = new StringAlign(18, 2);
                    sa_NoFormat = new StringAlign(5, 0);
                    sa_RateFormat = new StringAlign(10, 2);
                    sa_TotalFormat = new StringAlign(64, 0);

                    totalLabelFormat = new StringAlign(38, 0);
                    totalValueFormat = new StringAlign(10, 2);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    sa_Center = new StringAlign(64, 1);
                    sa_Left = new StringAlign(64, 0);
                    sa_Right = new StringAlign(64, 2);
                    sa_LeftHalf = new StringAlign(32, 0);
                    sa_RightHalf = new StringAlign(32, 2);

                    sa_ItemFormat = new StringAlign(36, 0);
                    sa_QtyFormat = new StringAlign(20, 2);
                    sa_NoFormat = new StringAlign(5, 0);
                    sa_RateFormat = new StringAlign(10, 2);
                    sa_TotalFormat = new StringAlign(90, 0);

                    totalLabelFormat = new StringAlign(36, 0);
                    totalValueFormat = new StringAlign(10, 2);
                } else {
                    sa_Center = new StringAlign(32, 1);
                    sa_Left = new StringAlign(32, 0);
                    sa_Right = new StringAlign(32, 2);
                    sa_LeftHalf = new StringAlign(16, 0);
                    sa_RightHalf = new StringAlign(16, 2);

                    sa_ItemFormat = new StringAlign(10, 0);
                    // On the narrow layout QTY is centred. The wider layouts right-align it.
                    sa_QtyFormat = new StringAlign(16, 1);
                    sa_NoFormat = new StringAlign(5, 0);
                    sa_RateFormat = new StringAlign(10, 2);
                    sa_TotalFormat = new StringAlign(42, 0);

                    totalLabelFormat = new StringAlign(22, 0);
                    totalValueFormat = new StringAlign(10, 2);
                }

                LocationType locationType = LocationType.STATE;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            company.getName();
                            company.getCompanyLocationType();
                        }
                    }
                }

                // Separator strings are built once per job and reused for every copy.
                String Allborder = sa_Center.format("", "-");
                String border2 = sa_RightHalf.format("", "-");
                String bo = sa_Center.format("", "·");

                HsWifiPrintDriver printerDriver = HsWifiPrintDriver.getInstance();

                // Begin is called once for all copies, not once per copy.
                printerDriver.Begin();
                // Each pass prints a complete ticket ending in a partial cut. A count of 0 prints
                // nothing, but the drawer command after the loop still runs.
                Integer noOfPrints = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                for (Integer i = 0; i < noOfPrints; i++) {
                    // Each copy first restores default settings so that alignment and print mode
                    // left by the previous copy do not carry over.
                    printerDriver.SetDefaultSetting();
                    printerDriver.SetAlignMode((byte) 1);

                    // Mode 0x08 applies to the header only and is reset to 0x00 right after. The
                    // same pairing wraps the status line and the item lists.
                    printerDriver.SetCharacterPrintMode((byte) 0x08);
                    printerDriver.WIFI_Write(IsCopy ? KOTHeader + "-" + "Copy" : KOTHeader);
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.SetCharacterPrintMode((byte) 0x00);
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // The left half holds the prefix and number, each omitted when null. The right
                    // half holds the date as dd-MM-yyyy. The time follows on its own right-aligned
                    // line in 12-hour form with an AM/PM marker.
                    String line2 = sa_LeftHalf.format("KOT No:" + (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo()), null) + sa_RightHalf.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    printerDriver.SetAlignMode((byte) 0);
                    printerDriver.WIFI_Write(line2);
                    printerDriver.LF();
                    printerDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    printerDriver.WIFI_Write(sa_Right.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null));

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(Allborder);

                    printerDriver.SetCharacterPrintMode((byte) 0x08);
                    // Status precedence is cancelled over modified, and modified over new.
                    int orderStatus = kot.getKotOrderStatus();
                    String status = "";
                    if(orderStatus == KotOrderType.KOT_CANCELED.intValue()){
                        status = "Status:CANCELED";
                    }else if(kot.getIsModifiedOrder()){
                        status = "Status:Modified";
                    }else{
                        status = "Status:New";
                    }
                    String type = GeneralMethods.getDiningType(mContext, kot.getKotDinningType().intValue());
                    // Type and status split the line into two equal halves, so the status sits
                    // right-aligned against the edge.
                    String locationHeader = sa_LeftHalf.format("Type:" + type, null)
                            + sa_RightHalf.format(status, null);
                    printerDriver.WIFI_Write(locationHeader);
                    printerDriver.LF();
                    printerDriver.CR();

                    printerDriver.SetCharacterPrintMode((byte) 0x00);

                    printerDriver.WIFI_Write(Allborder);
                    User user = userService.findByUid(kot.getCreatedBy());
                    printerDriver.WIFI_Write(sa_Left.format(user.getName() == null ? "Order by:--" : "Order by:" + user.getName(), null));
                    printerDriver.WIFI_Write(sa_Left.format(kot.getKotTableName() == null ? "Table:--" : "Table:" + kot.getKotTableName(), null));
                    // The customer line always prints, with an empty name when none is set.
                    printerDriver.WIFI_Write(sa_Left.format("Customer: " + (kot.getCustomerName()!=null && !kot.getCustomerName().isEmpty()?kot.getCustomerName():""), null));
                    printerDriver.LF();
                    printerDriver.CR();

                    if (!"".isEmpty()) {
                        printerDriver.WIFI_Write(sa_Left.format("" , null));
                        printerDriver.LF();
                        printerDriver.CR();
                    }
                    if (!"".isEmpty()) {
                        printerDriver.WIFI_Write(sa_Left.format("" , null));
                        printerDriver.LF();
                        printerDriver.CR();
                    }
                    // Extras print as a vehicle number only when non-empty.
                    if (kot.getExtras() != null && !(kot.getExtras().isEmpty())) {
                        printerDriver.WIFI_Write(sa_Left.format("Vehicle Number:"  + (kot.getExtras() == null?"":kot.getExtras()), null));
                        printerDriver.LF();
                        printerDriver.CR();

                    }

                    printerDriver.WIFI_Write(Allborder);
                    // The header uses the same No, ITEM and QTY formats as the item rows so the
                    // columns line up.
                    String header = sa_NoFormat.format("No", null) + sa_ItemFormat.format("ITEM", null) + sa_QtyFormat.format("QTY", null);
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(header);

                    printerDriver.LF();
                    printerDriver.CR();

                    printerDriver.WIFI_Write(Allborder);
                    // totalItems sums quantities, not lines, so two lines of 1.5 and 2 print 3.5.
                    Double totalItems = 0.00;

                    printerDriver.SetCharacterPrintMode((byte) 0x08);
                    Product product;
                    HashMap<String, KOTLineItem> modifiedItems;
                    HashMap<String, KOTLineItem> deletedItems;
                    HashMap<String, KOTLineItem> newAddedItems;
                    HashMap<String, Double> modifiedItemsQty = new HashMap<>();

                    // A null, empty or unparsable JSON field yields an empty map, so a bad field
                    // drops its section instead of aborting the print. The two blocks below follow
                    // the same rule.
                    try {
                        if(kot.getKotModifiedItems()!=null && !kot.getKotModifiedItems().equals("")) {
                            Gson gson = new Gson();
                            modifiedItems = gson.fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }else{
                            modifiedItems = new HashMap<>();
                        }
                    }catch(Exception ex){
                        modifiedItems = new HashMap<>();
                    }

                    try {
                        if(kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                            Gson gson = new Gson();
                            deletedItems = gson.fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }else{
                            deletedItems = new HashMap<>();
                        }
                    }catch(Exception ex){
                        deletedItems = new HashMap<>();
                    }

                    try {
                        if(kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            Gson gson = new Gson();
                            newAddedItems = gson.fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }else{
                            newAddedItems = new HashMap<>();
                        }
                    }catch(Exception ex){
                        newAddedItems = new HashMap<>();
                    }

                    // A KOT counts as normal unless it carries only newly added items: new items
                    // are present, it is not cancelled, and there are no modified or deleted
                    // items. Such an add-on ticket skips the full item list and prints just the
                    // NEWLY ADDED ITEMS section, and its total counts only those items.
                    Boolean isNormalKOT = true;
                    if(!newAddedItems.isEmpty() && orderStatus!=KotOrderType.KOT_CANCELED.intValue()){//New KOT
                        if(modifiedItems.isEmpty() && deletedItems.isEmpty()){
                            isNormalKOT = false;
                        }
                    }

                    if(isNormalKOT) {
                        int cntr = 0;
                        for (KOTLineItem lineItem : kot.getKotLineItems()) {
                            product = productService.findByUid(lineItem.getItemUid());
                            totalItems += lineItem.getQty();

                            String qty = "QTY";
                            String itemQty = lineItem.getQty().toString();
                            cntr ++;
                            // For a modified item the main list shows the quantity stored in
                            // modifiedItems and marks the number with "*", e.g. "*2". The line
                            // item's own quantity is saved in modifiedItemsQty for the MODIFIED
                            // ITEMS section.
                            if(modifiedItems.containsKey(lineItem.getItemUid())){
                                qty = "NQTY";
                                itemQty = String.valueOf(modifiedItems.get(lineItem.getItemUid()).getQty());
                                modifiedItemsQty.put(lineItem.getItemUid(), lineItem.getQty());
                            }
                            // Items that are also in newAddedItems are left out here because the
                            // NEWLY ADDED ITEMS section prints them. Their quantity is still added
                            // to totalItems above, and cntr still advances. So with three items
                            // where the second is new, this list shows 1 and 3.
                            if(!newAddedItems.containsKey(lineItem.getItemUid())) {
                                printerDriver.LF();
                                printerDriver.CR();
                                printerDriver.WIFI_Write(sa_NoFormat.format(qty.equals("NQTY")?"*"+String.valueOf(cntr):String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(itemQty, null));

                                printerDriver.LF();
                                printerDriver.CR();
                                // Regional name, modifiers and code each print on their own line
                                // under the item column, with the No column left blank. The
                                // regional name and code print only when their setting is on and
                                // the value is non-empty. Modifiers print whenever they are
                                // non-empty.
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                    printerDriver.LF();
                                    printerDriver.CR();
                                }

                                if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                    printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                    printerDriver.LF();
                                    printerDriver.CR();
                                }

                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                    printerDriver.LF();
                                    printerDriver.CR();
                                }
                            }
                        }
                    }

                    printerDriver.SetCharacterPrintMode((byte) 0x00);

                    // Cancelled KOTs never print the newly added or modified sections.
                    if(!newAddedItems.isEmpty() && orderStatus!=KotOrderType.KOT_CANCELED.intValue()){
                        // The separator is skipped when no item list was printed above, because
                        // the column header is already followed by a border.
                        if(isNormalKOT) {
                            printerDriver.WIFI_Write(Allborder);
                        }
                        printerDriver.SetCharacterPrintMode((byte) 0x08);
                        printerDriver.WIFI_Write(sa_Center.format("NEWLY ADDED ITEMS", null));
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        int cntr = 0;
                        for(String key: newAddedItems.keySet()){
                            KOTLineItem lineItem = newAddedItems.get(key);
                            product = productService.findByUid(lineItem.getItemUid());
                            // On a normal KOT these quantities are already in totalItems from the
                            // full line-item list, so adding them again here would count them
                            // twice.
                            if(!isNormalKOT) {
                                totalItems += lineItem.getQty();
                            }

                            cntr ++;
                            printerDriver.LF();
                            printerDriver.CR();
                            printerDriver.WIFI_Write(sa_NoFormat.format(String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(String.valueOf(lineItem.getQty()), null));

                            printerDriver.LF();
                            printerDriver.CR();
                            if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }
                        }
                    }

                    // This section reads the quantities the main item loop stored in
                    // modifiedItemsQty, so it must stay after that loop. Whenever modifiedItems is
                    // non-empty, isNormalKOT is true, so that loop has run.
                    if(!modifiedItems.isEmpty() && orderStatus!=KotOrderType.KOT_CANCELED.intValue()){
                        printerDriver.WIFI_Write(Allborder);
                        printerDriver.SetCharacterPrintMode((byte) 0x08);
                        printerDriver.WIFI_Write(sa_Center.format("MODIFIED ITEMS", null));
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        int cntr = 0;
                        for(String key: modifiedItems.keySet()){
                            KOTLineItem lineItem = modifiedItems.get(key);
                            product = productService.findByUid(lineItem.getItemUid());

                            cntr ++;
                            printerDriver.LF();
                            printerDriver.CR();
                            printerDriver.WIFI_Write(sa_NoFormat.format(String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(modifiedItemsQty.get(lineItem.getItemUid()).toString(), null));

                            printerDriver.LF();
                            printerDriver.CR();
                            if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }
                        }
                    }

                    // Unlike the two sections above, cancelled items print whatever the order
                    // status is, so a cancelled KOT still lists them.
                    if(!deletedItems.isEmpty()){
                        printerDriver.WIFI_Write(Allborder);
                        printerDriver.SetCharacterPrintMode((byte) 0x08);
                        printerDriver.WIFI_Write(sa_Center.format("CANCELLED ITEMS", null));
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        int cntr = 0;
                        for(String key: deletedItems.keySet()){
                            KOTLineItem lineItem = deletedItems.get(key);
                            product = productService.findByUid(lineItem.getItemUid());

                            cntr ++;
                            printerDriver.LF();
                            printerDriver.CR();
                            printerDriver.WIFI_Write(sa_NoFormat.format(String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(lineItem.getQty().toString(), null));

                            printerDriver.LF();
                            printerDriver.CR();
                            if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }
                        }
                    }

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(Allborder);

                    String totalLine = totalLabelFormat.format("Total Items", null)
                            + totalValueFormat.format(GeneralMethods.formatNumber(mContext,totalItems), null);

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(totalLine);
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(Allborder);
                    // Branding text comes from the app's string resources and is left out when
                    // HIDE_COMPANY_BRANDING is enabled.
                    if(!hideCompanyBranding) {
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        printerDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    printerDriver.LF();
                    printerDriver.CR();

                    // Extra line feeds advance the paper past the last printed line before the
                    // partial cut.
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.LF();
                    printerDriver.CR();

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.PartialCutPaper();
                }
                // The drawer command is sent once after all copies, not once per copy.
                printerDriver.OpenDrawer((byte) 0, (byte) 0x05, (byte) 0x00);
            }
        }).start();
    }

}
