package com.talvolio.app.xeniamobi.utils.CSN;
import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * The fields posPtr and mContext must be set before printKot is called. posPtr sends all output,
 * and mContext supplies the device id, dining-type text and resources.
 */
public class CSNUsbUtil implements CSNIOCallBack {

    public CSNPOS posPtr;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    /**
     * Settings are read from this map on every print. Keys missing from it fall to whatever the
     * settings service returns for them.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    private Context mContext;
    int nPrintWidth = 384;


    /* Print KOT on a background thread: header, order details, item lines for new, modified and cancelled items, totals and paper cut */
    public void printKot(KOT kot, boolean IsCopy, Printers MasPrinter) {
        // Printing runs on its own thread, so printKot returns at once and the caller never learns
        // whether the printout succeeded.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SettingService.getDevicePrinterTheme();
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printCompositeSchemeTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String PaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String kotHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign ItemAlign = null;
                StringAlign QtyAlign = null;
                StringAlign SrNoAlign = null;
                StringAlign RateAlign = null;
                StringAlign AmtAlign = null;
                StringAlign CenterAlign = null;
                StringAlign FullAlign = null;
                StringAlign TimeAlign = null;
                StringAlign LeftAlign = null;
                StringAlign RightAlign = null;
                StringAlign ContentAlign = null;
                StringAlign valueAlign = null;

                // Column widths per printer paper size (0 = left, 1 = center, 2 = right)
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    CenterAlign = new StringAlign(48, 1);
                    FullAlign = new StringAlign(48, 0);
                    TimeAlign = new StringAlign(48, 2);
                    LeftAlign = new StringAlign(24, 0);
                    RightAlign = new StringAlign(24, 2);

                    ItemAlign = new StringAlign(25, 0);
                    QtyAlign = new StringAlign(18, 2);
                    SrNoAlign = new StringAlign(5, 0);
                    RateAlign = new StringAlign(10, 2);

                    // The total row pairs valueAlign with AmtAlign: 38+10=48, 36+10=46 and
                    // 22+10=32 for the three layouts.
                    ContentAlign = new StringAlign(64, 0);
                    valueAlign = new StringAlign(38, 0);
                    AmtAlign = new StringAlign(10, 2);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    CenterAlign = new StringAlign(64, 1);
                    FullAlign = new StringAlign(64, 0);
                    TimeAlign = new StringAlign(64, 2);
                    LeftAlign = new StringAlign(32, 0);
                    RightAlign = new StringAlign(32, 2);

                    ItemAlign = new StringAlign(36, 0);
                    QtyAlign = new StringAlign(20, 2);
                    SrNoAlign = new StringAlign(5, 0);
                    RateAlign = new StringAlign(10, 2);

                    ContentAlign = new StringAlign(90, 0);
                    valueAlign = new StringAlign(36, 0);
                    AmtAlign = new StringAlign(10, 2);
                } else {
                    CenterAlign = new StringAlign(32, 1);
                    nPrintWidth = 384;
                    FullAlign = new StringAlign(32, 0);
                    TimeAlign = new StringAlign(32, 2);
                    LeftAlign = new StringAlign(16, 0);
                    RightAlign = new StringAlign(16, 2);

                    ItemAlign = new StringAlign(10, 0);
                    QtyAlign = new StringAlign(16, 1);
                    SrNoAlign = new StringAlign(5, 0);
                    RateAlign = new StringAlign(10, 2);

                    ContentAlign = new StringAlign(42, 0);
                    valueAlign = new StringAlign(22, 0);
                    AmtAlign = new StringAlign(10, 2);
                }
                // If the device, store or company lookup returns null, companyName stays empty and
                // locationType stays STATE.
                String companyName = "";
                LocationType locationType = LocationType.STATE;
                String storeUid = "";
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    storeUid = deviceInfo.getStoreUid();
                    Store store = storeService.findByUid(storeUid);
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyName = company.getName();
                            locationType = company.getCompanyLocationType();
                        }
                    }
                }

                // Dividers are built once, before the copy loop, from the widths of the chosen
                // layout.
                String lineTheme, lineThemeTax, lineTheme2;
                lineTheme = CenterAlign.format("", "-");
                lineThemeTax = RightAlign.format("", "-");
                lineTheme2 = CenterAlign.format("", "\u00b7");

                // Any exception thrown while printing is swallowed here, and the remaining copies
                // are dropped. Nothing is reported back to the caller.
                try {
                    // The copy count is parsed from the printer's stored string. A count of zero
                    // or less prints nothing. A non-numeric value throws before the first copy and
                    // ends up in the catch below.
                    Integer nprint = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                    // Each copy repeats the whole layout and re-decodes the change maps. Totals
                    // and oldQty start fresh for every copy.
                    for (int j = 0; j < nprint; j++) {
                        String copyText = IsCopy ? kotHeader + "-Copy\r\n" : kotHeader + "\r\n";
                        posPtr.POS_TextOut(copyText, 0, 0, 0, 0, 0, 0);

                        // A null prefix or number prints as empty text, so "KOT No:" can appear on
                        // its own.
                        String kotNo = "KOT No:" + (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());
                        // The KOT date must match yyyy-MM-dd'T'HH:mm:ss. It prints as
                        // day-month-year here and as 12-hour time with AM/PM on the next line.
                        String date = "Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        String kotAndDate = LeftAlign.format(kotNo, null) + RightAlign.format(date, null);
                        posPtr.POS_TextOut(kotAndDate + "\r\n", 0, 0, 0, 0, 0, 0);

                        String time = GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                        String timeString = TimeAlign.format(time, null);
                        posPtr.POS_TextOut(timeString + "\r\n", 0, 0, 0, 0, 0, 0);

                        String orderType = "Type:" + GeneralMethods.getDiningType(mContext, kot.getKotDinningType());
                        String status ="";
                        // A cancelled status takes precedence over the modified flag.
                        if(kot.getKotOrderStatus() ==  KotOrderType.KOT_CANCELED.intValue()) {
                            status = "Status:CANCELED";
                        } else {
                            status =kot.getIsModifiedOrder() ? "Status:Modified" : "Status:New";
                        }
                        String typeAndStatus = LeftAlign.format(orderType, null) + RightAlign.format(status, null);
                        posPtr.POS_TextOut(typeAndStatus + "\r\n", 0, 0, 0, 0, 0, 0);

                        User user=userService.findByUid(kot.getCreatedBy());
                        // A user without a name prints as "Order by:--".
                        String username = (user.getName()==null?"Order by:--" :"Order by:"+user.getName());

                        String orderByLine = FullAlign.format(username, null);
                        posPtr.POS_TextOut(orderByLine + "\r\n", 0, 0, 0, 0, 0, 0);

                        // A missing table name prints as "Table:--".
                        String TableName = FullAlign.format((kot.getKotTableName() == null ? "Table:--" : "Table:"+kot.getKotTableName()), null);
                        posPtr.POS_TextOut(TableName + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The customer label is always printed, with empty text when no name is
                        // set.
                        String customerName1 = ("Customer: " + (kot.getCustomerName() != null && !kot.getCustomerName().isEmpty() ? kot.getCustomerName() : ""));
                        posPtr.POS_TextOut(customerName1 + "\r\n", 0, 0, 0, 0, 0, 0);

                        String address = "";
                        if (address != null && !address.isEmpty()) {
                            posPtr.POS_TextOut((address) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        String phone = "";
                        if (phone != null && !phone.isEmpty()) {
                            posPtr.POS_TextOut((phone) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }
                        // Extras print under the "Vehicle Number" label only when non-empty.
                        if(kot.getExtras() !=null && !kot.getExtras().isEmpty()) {
                            String vNumber = "";
                            vNumber = "Vehicle Number:" + (kot.getExtras() == null ? "" : kot.getExtras());
                            posPtr.POS_TextOut(FullAlign.format(vNumber, null) + "\r\n", 0, 0, 0, 0, 0, 0);
                        }

                        if (1 == 1) {
                            posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                        }


                        // The column header uses the same three widths as each item row, so the
                        // headings line up with the rows.
                        StringBuilder lineFormat = new StringBuilder();
                        lineFormat.append(SrNoAlign.format("No", null));
                        lineFormat.append(ItemAlign.format("ITEM", null));
                        lineFormat.append(QtyAlign.format("QTY", null));

                        posPtr.POS_TextOut(lineFormat.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);

                        Double totalItemQty = 0.0;

                        HashMap<String, KOTLineItem> newAddedItems = new HashMap<>();
                        HashMap<String, Double> oldQty = new HashMap<>();
                        HashMap<String, KOTLineItem> modifiedOrderItems = new HashMap<>();
                        HashMap<String, KOTLineItem> deletedOrderItems = new HashMap<>();

                        // Each change map is decoded from JSON keyed by item uid. A null or empty
                        // string leaves the map empty, and unparsable JSON also falls back to an
                        // empty map, so that section is simply not printed.
                        Gson gson = new Gson();
                        try {
                            if(kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("") ) {
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType();
                                modifiedOrderItems = gson.fromJson(kot.getKotModifiedItems(), type);
                            }
                        } catch (Exception e) {
                            modifiedOrderItems = new HashMap<>();
                        }
                        try {
                            if(kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType();
                                deletedOrderItems = gson.fromJson(kot.getKotDeletedItems(), type);
                            }
                        } catch (Exception e) {
                            deletedOrderItems = new HashMap<>();
                        }
                        try {
                            if(kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                                java.lang.reflect.Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType();
                                newAddedItems = gson.fromJson(kot.getKotNewAddedItems(), type);
                            }
                        } catch (Exception e) {
                            newAddedItems = new HashMap<>();
                        }

                        Boolean isBillPrinted = true;

                        // Only newly added items: skip the full item list
                        if(!newAddedItems.isEmpty() && kot.getKotOrderStatus() !=  KotOrderType.KOT_CANCELED.intValue() && modifiedOrderItems.isEmpty() && deletedOrderItems.isEmpty()) {
                            isBillPrinted = false;
                        }

                        if(isBillPrinted) {
                            int srNo = 0;
                            // srNo counts every line item, including the new ones left out below.
                            // With items A, B (new) and C, the full list shows numbers 1 and 3.
                            for (KOTLineItem item : kot.getKotLineItems()) {
                                Product product = productService.findByUid(item.getItemUid());
                                totalItemQty = totalItemQty + item.getQty();
                                srNo = srNo + 1;
                                String editedSrNo = "";
                                editedSrNo = String.valueOf(srNo);

                                String editedQty = "";
                                editedQty = item.getQty().toString();
                                // A modified item is marked with "*" before its number and shows
                                // the quantity from the modified map. The line item's own quantity
                                // goes into oldQty, which the MODIFIED ITEMS section prints later.
                                if (modifiedOrderItems.containsKey(item.getItemUid())) {
                                    editedSrNo = "*" + String.valueOf(srNo);
                                    editedQty = String.valueOf(modifiedOrderItems.get(item.getItemUid()).getQty());
                                    oldQty.put(item.getItemUid(), item.getQty());
                                }
                                // Items that are also in the newly-added map are left out of the
                                // full list. They appear only under NEWLY ADDED ITEMS, which
                                // prints only when the KOT is not cancelled.
                                if (newAddedItems.containsKey(item.getItemUid())) {

                                    String itemDetail = "";
                                    itemDetail = String.valueOf(item.getQty());

                                    String itemRate = "";
                                    itemRate = String.valueOf(srNo);

                                } else {
                                    StringBuilder itemLine = new StringBuilder();
                                    itemLine.append(SrNoAlign.format(editedSrNo, null));
                                    itemLine.append(ItemAlign.format(item.getItemName(), null));
                                    itemLine.append(QtyAlign.format(editedQty, null));
                                    posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                    String regionalName = "";
                                    // The regional name prints on its own indented line, only when
                                    // the setting is on and the product has a non-empty one.
                                    if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                        regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                        posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }

                                    String itemModifiers = "";
                                    // Modifiers print indented under the item whenever present; no
                                    // setting controls them.
                                    if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                        itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                        posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }

                                    String itemCode = "";
                                    // The item code prints only when PRINT_ITEM_CODE is on and the
                                    // product has a code.
                                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                        itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                        posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                    }
                                }
                            }
                        }

                        // This section is not printed for a cancelled KOT. The divider is added
                        // only when the full list came before it, because the column header is
                        // already followed by one.
                        if(!newAddedItems.isEmpty() && kot.getKotOrderStatus() !=  KotOrderType.KOT_CANCELED.intValue()) {
                            if(isBillPrinted) {
                                posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                            }

                            // Numbering restarts at 1 in each change section, independent of the
                            // full list.
                            String header = CenterAlign.format("NEWLY ADDED ITEMS", null);
                            posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                            int srNo = 0;
                            // HashMap iteration order is unspecified, so rows in this section need
                            // not follow the order of the KOT's line items.
                            for (String key : newAddedItems.keySet()) {
                                KOTLineItem item = newAddedItems.get(key);
                                Product product = productService.findByUid(item.getItemUid());
                                // New quantities are already in totalItemQty when the full list
                                // ran, so they are added here only when it was skipped. With line
                                // items of qty 2 and 3, where the 3 is new, the total is 5 with
                                // the full list and 3 without it.
                                if (!isBillPrinted) {
                                    totalItemQty = totalItemQty + item.getQty();
                                }
                                srNo = srNo + 1;
                                StringBuilder itemLine = new StringBuilder();
                                itemLine.append(SrNoAlign.format(String.valueOf(srNo), null));
                                itemLine.append(ItemAlign.format(item.getItemName(), null));
                                itemLine.append(QtyAlign.format(String.valueOf(item.getQty()), null));
                                posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                String regionalName = "";
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                    posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemModifiers = "";
                                if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                    itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                    posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemCode = "";
                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                    posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                        // This section reads quantities from oldQty, which only the full-list loop
                        // fills. That loop always runs when the modified map is non-empty, because
                        // a non-empty modified map keeps isBillPrinted true.
                        if(!modifiedOrderItems.isEmpty() && kot.getKotOrderStatus() !=  KotOrderType.KOT_CANCELED.intValue()) {
                            posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                            String header = CenterAlign.format("MODIFIED ITEMS", null);
                            posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                            int srNo = 0;
                            for (String key : modifiedOrderItems.keySet()) {
                                KOTLineItem item = modifiedOrderItems.get(key);
                                Product product = productService.findByUid(item.getItemUid());
                                srNo = srNo + 1;
                                StringBuilder itemLine = new StringBuilder();
                                itemLine.append(SrNoAlign.format(String.valueOf(srNo), null));
                                itemLine.append(ItemAlign.format(item.getItemName(), null));
                                // The quantity shown here is the one held on the KOT line item,
                                // while the full list above showed the modified map's quantity.
                                itemLine.append(QtyAlign.format(oldQty.get(item.getItemUid()).toString(), null));
                                posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                String regionalName = "";
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                    posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemModifiers = "";
                                if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                    itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                    posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemCode = "";
                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                    posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                        // Cancelled items print whatever the KOT status is, unlike the new and
                        // modified sections.
                        if (!deletedOrderItems.isEmpty()) {
                            posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                            String header = CenterAlign.format("CANCELLED ITEMS", null);
                            posPtr.POS_TextOut(header + "\r\n", 0, 0, 0, 0, 0, 0);
                            int srNo = 0;
                            for (String key : deletedOrderItems.keySet()) {
                                KOTLineItem item = deletedOrderItems.get(key);

                                Product product = productService.findByUid(item.getItemUid());
                                srNo = srNo + 1;
                                StringBuilder itemLine = new StringBuilder();
                                itemLine.append(SrNoAlign.format(String.valueOf(srNo), null));
                                itemLine.append(ItemAlign.format(item.getItemName(), null));
                                itemLine.append(QtyAlign.format(item.getQty().toString(), null));

                                posPtr.POS_TextOut(itemLine.toString() + "\r\n", 0, 0, 0, 0, 0, 0);

                                String regionalName = "";
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    regionalName = (SrNoAlign.format("", null) + ItemAlign.format(product.getRegionalName(), null));
                                    posPtr.POS_TextOut(regionalName + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemModifiers = "";
                                if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                    itemModifiers = (SrNoAlign.format("", null) + ItemAlign.format(item.getModifiers(), null));
                                    posPtr.POS_TextOut(itemModifiers + "\r\n", 0, 0, 0, 0, 0, 0);
                                }

                                String itemCode = "";
                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    itemCode = (SrNoAlign.format("", null) + ItemAlign.format("Code: " + product.getCode(), null));
                                    posPtr.POS_TextOut(itemCode + "\r\n", 0, 0, 0, 0, 0, 0);
                                }
                            }
                        }

                        posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);
                        // The total is the sum of quantities, not the number of rows. Cancelled
                        // items are never added to it.
                        String totalItems = valueAlign.format("Total Items", null) + AmtAlign.format(GeneralMethods.formatNumber(mContext, totalItemQty), null);
                        posPtr.POS_TextOut(totalItems + "\r\n", 0, 0, 0, 0, 0, 0);

                        posPtr.POS_TextOut(lineTheme + "\r\n", 0, 0, 0, 0, 0, 0);

                        // The branding line prints unless HIDE_COMPANY_BRANDING is enabled.
                        if(!hideCompanyBranding){
                            posPtr.POS_FeedLine();
                            posPtr.POS_TextOut(CenterAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null) , 0, 0, 0, 0, 0, 0);
                        }
                        // Every copy is fed and fully cut on its own, so copies come out as
                        // separate slips.
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FeedLine();
                        posPtr.POS_FullCutPaper();
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }
}
