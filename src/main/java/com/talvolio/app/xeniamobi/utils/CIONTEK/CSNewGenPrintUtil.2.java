package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.util.Log;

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
 * Builds KOT slips line by line through CSPosApiHelper, taking column widths from the printer's
 * paper size.
 */
public class CSNewGenPrintUtil {

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();

    private Context mContext;

    HashMap<String, String> companySettingsMap = new HashMap<>();

    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    /**
     * Holds the last printer return code, written by the print thread. 0 means the last font
     * change succeeded.
     */
    int ret = -1;

    /**
     * Prints a kitchen order ticket on a new thread, so the call returns before printing ends and
     * printer results are only kept in ret. IsCopy adds "-Copy" to the header. MasPrinter supplies
     * the paper size and the number of copies.
     */
    public void print_EN_Kot(final KOT kot, final boolean IsCopy,final Printers MasPrinter) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                SettingService.getDevicePrinterTheme();

                // String settings missing from companySettingsMap fall back to the defaults given
                // here, such as "KOT" for the header.
                Boolean isPrintItemCodeChecked = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintRegionalNameChecked = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintCompositSchemeChecked = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                //Kitchen Order Settings
                String SET_KOT_HEADER = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");

                Boolean isHideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign lineItemQty;
                StringAlign lineItemName;

                StringAlign customerDetail;
                StringAlign priceLeftValueAlign;
                StringAlign priceRightValueAlign;

                StringAlign gstLeftValueAlign;
                StringAlign gstRightValueAlign;

                StringAlign itemValueAlign;
                StringAlign dottedValueAlign;
                StringAlign labelLeftValueAlign;
                StringAlign labelRightValueAlign;

                // Justification: 0 = left, 1 = center, 2 = right
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    // EIGHTY paper uses 48 columns. An item row is 5 + 25 + 18 = 48 and a price
                    // pair is 24 + 24 = 48, so both fill the line exactly. MasPrinter must carry a
                    // non-null print size, because equals is called on it.
                    itemValueAlign = new StringAlign(48, 1);
                    customerDetail = new StringAlign(48, 0);
                    priceLeftValueAlign = new StringAlign(24, 0);
                    priceRightValueAlign = new StringAlign(24, 2);
                    dottedValueAlign = new StringAlign(48, 2);

                    lineItemName = new StringAlign(25, 0);

                    lineItemQty = new StringAlign(18, 2);

                    gstLeftValueAlign = new StringAlign(5, 0);

                    gstRightValueAlign = new StringAlign(10, 2);

                    labelLeftValueAlign = new StringAlign(33, 0);

                    // This later assignment is the one in effect: 38 + 10 = 48 matches the line
                    // width.
                    labelLeftValueAlign = new StringAlign(38, 0);

                    labelRightValueAlign = new StringAlign(10, 2);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    // ONE_HUNDRED_AND_TEN paper uses 64 columns. An item row is 5 + 36 + 20 = 61,
                    // leaving 3 columns, and a price pair is 32 + 32.
                    itemValueAlign = new StringAlign(64, 1);
                    customerDetail = new StringAlign(64, 0);
                    priceLeftValueAlign = new StringAlign(32, 0);
                    priceRightValueAlign = new StringAlign(32, 2);
                    dottedValueAlign = new StringAlign(64, 2);

                    lineItemName = new StringAlign(36, 0);

                    lineItemQty = new StringAlign(20, 2);

                    gstLeftValueAlign = new StringAlign(5, 0);

                    gstRightValueAlign = new StringAlign(10, 2);

                    labelLeftValueAlign = new StringAlign(49, 0);

                    // The label row in effect is 36 + 10 = 46 of the 64 columns.
                    labelLeftValueAlign = new StringAlign(36, 0);

                    labelRightValueAlign = new StringAlign(10, 2);
                } else {
                    // Any other size name, including an unknown one, gets the 32-column layout: 3
                    // + 24 + 5 for item rows and 16 + 16 for pairs.
                    itemValueAlign = new StringAlign(32, 1);
                    customerDetail = new StringAlign(32, 0);
                    priceLeftValueAlign = new StringAlign(16, 0);
                    priceRightValueAlign = new StringAlign(16, 2);
                    dottedValueAlign = new StringAlign(32, 2);

                    lineItemName = new StringAlign(24, 0);

                    lineItemQty = new StringAlign(5, 2);

                    gstLeftValueAlign = new StringAlign(3, 0);

                    gstRightValueAlign = new StringAlign(5, 2);

                    labelLeftValueAlign = new StringAlign(24, 0);

                    // The label row in effect is 22 + 10 = 32 columns.
                    labelLeftValueAlign = new StringAlign(22, 0);

                    labelRightValueAlign = new StringAlign(10, 2);
                }

                LocationType stateStr = LocationType.STATE;

                String NAME = "";

                // Device, store and company are looked up in turn. A missing link at any step
                // leaves NAME empty and stateStr at STATE.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            NAME = company.getName();
                            stateStr = company.getCompanyLocationType();
                        }
                    }
                }

                // The rule line is built with itemValueAlign, so it follows the full width of the
                // chosen layout.
                String partition = itemValueAlign.format("", "-");
                String partitionLabel = priceRightValueAlign.format("", "-");
                String dashedPartition = itemValueAlign.format("", "\u00B7");

                // Each pass of the loop below prints one full copy and ends with PrintStart. A
                // count of 0 prints nothing, and a null count fails when it is unboxed.
                Integer numOrder = MasPrinter.getPtrNoOffPrints();

                for (int j = 0; j < numOrder; j++) {
                    //Header ------------------------------------------------------------------------------------
                    posApiHelper.PrintSetAlign(1);
                    // Any nonzero return from PrintSetFont leaves the copy loop, not just this
                    // section. PrintStart is then not reached for this copy, and no further copies
                    // print.
                    ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                    if (ret != 0) {
                        break;
                    }
                    if (IsCopy){
                        posApiHelper.PrintStr(SET_KOT_HEADER+"-Copy");
                    } else{
                        posApiHelper.PrintStr(SET_KOT_HEADER);
                    }
                    posApiHelper.PrintStr("\n");

                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0x0);
                    if (ret != 0) {
                        break;
                    }
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // A null prefix or number prints as empty. Prefix "K" with number 12 gives
                    // "KOT No:K12".
                    String KOTNo = kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix();
                    KOTNo += kot.getKotNo() == null ? "" : kot.getKotNo();
                    String billNoText = priceLeftValueAlign.format("KOT No:" + KOTNo, null);


                    // The KOT date must be in yyyy-MM-dd'T'HH:mm:ss form. The date prints as
                    // dd-MM-yyyy, and the line below prints the time in 12-hour form with a
                    // marker, so 14:05 becomes 02:05 PM.
                    String billDate = priceRightValueAlign.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    posApiHelper.PrintSetAlign(0);
                    posApiHelper.PrintStr(billNoText+billDate+ "");
                    posApiHelper.PrintStr("\n");
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String billDateTime = dottedValueAlign.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                    posApiHelper.PrintStr(billDateTime + "");
                    posApiHelper.PrintStr("\n");
                    // Dividers print at gray level 5, and setting level 4 again afterwards keeps
                    // the following text at 4.
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                    if (ret != 0) {
                        break;
                    }
                    //KOT Type**************************************************************
                    String KOTStatus ="";
                    // A cancelled status takes precedence over the modified flag, so a cancelled
                    // modified order reads CANCELED.
                    if(kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue()){
                        KOTStatus = "Status:CANCELED";
                    }else if (kot.getIsModifiedOrder()){
                        KOTStatus = "Status:Modified";
                    }else {
                        KOTStatus = "Status:New";
                    }

                   String typeText = priceLeftValueAlign.format("Type:" +  GeneralMethods.getDiningType(mContext, kot.getKotDinningType()), null);
                    String statusText = priceRightValueAlign.format(KOTStatus, null);
                    String title = typeText + statusText;
                    posApiHelper.PrintStr(title + "");
                    posApiHelper.PrintStr("\n");

                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                    if (ret != 0) {
                        break;
                    }
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    //User--------------------------------------------------------------------------------------
                    User tmpUser = userService.findByUid(kot.getCreatedBy());
                    // findByUid must return a user for the creator. Only a missing name is
                    // handled, and it prints as "--".
                    if (tmpUser.getName() == null) {
                        posApiHelper.PrintStr(customerDetail.format("Order by:--", null));
                    } else {
                        posApiHelper.PrintStr(customerDetail.format("Order by:" + tmpUser.getName(), null));
                    }

                    //TableNo---------------------------------------------------------------------------------
                    if (kot.getKotTableName() == null){
                        String TableNo = "Table:--";
                        posApiHelper.PrintStr(customerDetail.format(TableNo, null));

                    } else {
                        String TableNo = "Table:" + kot.getKotTableName();
                        posApiHelper.PrintStr(customerDetail.format(TableNo, null));
                    }

                    //Customer-----------------------------------------------------------------------
                    String customerName = "";
                    // A null or empty customer name still prints the "Customer: " label with
                    // nothing after it.
                    if(kot.getCustomerName() != null && !kot.getCustomerName().isEmpty()){
                        customerName = kot.getCustomerName();
                    }
                    String CustomerType = "Customer: " + customerName;
                    posApiHelper.PrintStr(customerDetail.format(CustomerType, null));
                    posApiHelper.PrintStr("\n");

                    String CustomerNames = "";
                    if (!CustomerNames.isEmpty()) {
                        posApiHelper.PrintStr(customerDetail.format(CustomerNames, null));
                        posApiHelper.PrintStr("\n");
                    }

                    String CustomerGST = "";
                    if (!CustomerGST.isEmpty()) {
                        posApiHelper.PrintStr(customerDetail.format(CustomerGST, null));
                        posApiHelper.PrintStr("\n");
                    }

                    //Vehicle Number-------------------------------------------------------------------
                    if (kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                        String RemarkValue = "";
                        if(kot.getExtras() != null){
                            RemarkValue = kot.getExtras();
                        }
                        String remarkText = "Vehicle Number:" + RemarkValue;
                        posApiHelper.PrintStr(customerDetail.format(remarkText, null));
                        posApiHelper.PrintStr("\n");
                    }
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    //Item Div--------------------------------------------------------------------------------------------------
                    String itemsDiv = gstLeftValueAlign.format("No", null) + lineItemName.format("ITEM", null) + lineItemQty.format("QTY", null);
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr(itemsDiv + "");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);


                    //---------------------------------------------------------------------------------------------------------
                    Double GrandTotalQty = 0.0;

                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                    if (ret != 0) {
                        break;
                    }

                    HashMap<String, KOTLineItem> newItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> modifiedItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> deletedItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> addNewItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, Double> modifiedItemsQtyMap = new HashMap<String, Double>();

                    // Each change map is parsed from a JSON object, and the lookups below treat
                    // its keys as item uids. A null or "" value skips parsing. JSON that fails to
                    // parse leaves the map empty, so that section simply drops out of the slip.
                    try{
                        if(kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")){
                            Gson gson = new Gson();
                            modifiedItemsMap = gson.fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {}.getType());
                        }

                    }catch (Exception ex){
                        modifiedItemsMap = new HashMap<String, KOTLineItem>();
                    }

                    try{
                        if(kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")){
                            Gson gson = new Gson();
                            deletedItemsMap = gson.fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {}.getType());
                        }

                    }catch (Exception ex){
                        deletedItemsMap = new HashMap<String, KOTLineItem>();
                    }

                    try{
                        if(kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")){
                            Gson gson = new Gson();
                            addNewItemsMap = gson.fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {}.getType());
                        }

                    }catch (Exception ex){
                        addNewItemsMap = new HashMap<String, KOTLineItem>();
                    }

                    Boolean checkIfAddOnlyItems = true;
                    //Handle for new Modifier Order - for only Newly Added items
                    if(!addNewItemsMap.isEmpty() && kot.getKotOrderStatus() != KotOrderType.KOT_CANCELED.intValue() && modifiedItemsMap.isEmpty() && deletedItemsMap.isEmpty()){
                        // Only an add-only change (new items, nothing modified or deleted, not
                        // cancelled) skips the full item list and prints just the NEWLY ADDED
                        // ITEMS section. Every other mix keeps the full list, and so does a
                        // cancelled KOT.
                        checkIfAddOnlyItems = false;
                    }

                    //START PRINTING LINE ITEMS FOR MAIN KOT
                    if(checkIfAddOnlyItems){
                        int rowNo = 0;
                        for (KOTLineItem lineItem : kot.getKotLineItems()) {

                            posApiHelper.PrintStr("\n");

                            // The product is dereferenced only when regional name or item code
                            // printing is on. With either setting on, the item uid must resolve to
                            // a product.
                            Product tmpItem = productService.findByUid(lineItem.getItemUid());

                            // Every kot line adds to the total here, whether or not it is printed.
                            // Lines of 2 and 1.5 give 3.5. A modified line adds its kot quantity,
                            // not the quantity from modifiedItemsMap.
                            GrandTotalQty += lineItem.getQty();
                            rowNo++;

                            String RowNo = String.valueOf(rowNo);
                            String lineItemQtyStr = lineItem.getQty().toString();
                            //Handle for new Modifier Order - for modified order items (For Order Type- Modified)
                            if(modifiedItemsMap.containsKey(lineItem.getItemUid())){
                                // Modified items get a leading "*" and show the quantity stored in
                                // modifiedItemsMap. The MODIFIED ITEMS section below shows the kot
                                // line's own quantity for the same item.
                                RowNo = "*"+ String.valueOf(rowNo);
                                lineItemQtyStr = String.valueOf(modifiedItemsMap.get(lineItem.getItemUid()).getQty());
                                // The kot line's own quantity is saved here by item uid for the
                                // MODIFIED ITEMS section, which reads it back later. So this loop
                                // must run before that section, and every modified item's uid must
                                // also appear among the kot line items, or that later lookup gets
                                // null.
                                modifiedItemsQtyMap.put(lineItem.getItemUid(), lineItem.getQty());
                            }

                            //Handle for new Modifier Order - for newly added order items (For Order Type- Modified)
                            if(addNewItemsMap.containsKey(lineItem.getItemUid())){
                                // Newly added items are counted and numbered here but printed only
                                // in their own section, so row numbers in the full list skip them.
                                // With lines A, B (new) and C, the list shows rows 1 and 3 only.
                                RowNo = String.valueOf(lineItem.getQty());
                                RowNo = String.valueOf(rowNo);

                            }else{
                                posApiHelper.PrintStr("\n");

                                String formattedItemsWithQty = gstLeftValueAlign.format(RowNo, null) + lineItemName.format(lineItem.getItemName(), null) + lineItemQty.format(lineItemQtyStr, null);
                                posApiHelper.PrintStr(formattedItemsWithQty + "");
                                posApiHelper.PrintStr("\n");

                                if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                    posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                    posApiHelper.PrintStr("\n");
                                }

                                if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                    posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(lineItem.getModifiers(), null) + "");
                                    posApiHelper.PrintStr("\n");
                                }

                                if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                    String tmpItemCode = "Code: " +tmpItem.getCode();
                                    posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                    posApiHelper.PrintStr("\n");
                                }
                            }

                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }
                    }

                    //START PRINTING LINE ITEMS FOR MODIFIER KOT -> Newly Added items
                    if((!addNewItemsMap.isEmpty() && kot.getKotOrderStatus() != KotOrderType.KOT_CANCELED.intValue())){

                        // After a printed full list, a divider and the title font separate it from
                        // this section. In the add-only case this section follows the column
                        // header directly.
                        if(checkIfAddOnlyItems){
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(partition);
                            posApiHelper.PrintSetGray(4);


                            ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                            if (ret != 0) {
                                break;
                            }
                        }

                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr(itemValueAlign.format("NEWLY ADDED ITEMS", null));
                        posApiHelper.PrintStr("\n");

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }

                        int rowNo = 0;
                        for (String key : addNewItemsMap.keySet()){
                            KOTLineItem tmpNewAddedLineItem = addNewItemsMap.get(key);

                            Product tmpItem = productService.findByUid(tmpNewAddedLineItem.getItemUid());

                            //to avoid repetition
                            if(!checkIfAddOnlyItems){
                                // The full list, when printed, has already counted these items, so
                                // they add to the total only in the add-only case.
                                GrandTotalQty += tmpNewAddedLineItem.getQty();
                            }

                            rowNo++;
                            String RowLineNo = String.valueOf(rowNo);

                            posApiHelper.PrintStr("\n");

                            String formattedItemsWithQty = gstLeftValueAlign.format(RowLineNo, null) + lineItemName.format(tmpNewAddedLineItem.getItemName(), null) + lineItemQty.format(String.valueOf(tmpNewAddedLineItem.getQty()), null);
                            posApiHelper.PrintStr(formattedItemsWithQty + "");
                            posApiHelper.PrintStr("\n");

                            if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if (tmpNewAddedLineItem.getModifiers() != null && !tmpNewAddedLineItem.getModifiers().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpNewAddedLineItem.getModifiers(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                String tmpItemCode = "Code: " +tmpItem.getCode();
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                        }
                    }

                    //START PRINTING LINE ITEMS FOR MODIFIER KOT -> modified items
                    if((!modifiedItemsMap.isEmpty() && kot.getKotOrderStatus() != KotOrderType.KOT_CANCELED.intValue())){
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(partition);
                        posApiHelper.PrintSetGray(4);


                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                        if (ret != 0) {
                            break;
                        }

                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr(itemValueAlign.format("MODIFIED ITEMS", null));
                        posApiHelper.PrintStr("\n");

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }

                        int rowNo = 0;
                        for (String key : modifiedItemsMap.keySet()){
                            KOTLineItem tmpnewModifiedLineItem = modifiedItemsMap.get(key);

                            Product tmpItem = productService.findByUid(tmpnewModifiedLineItem.getItemUid());
                            rowNo++;
                            String RowLineNo = String.valueOf(rowNo);

                            posApiHelper.PrintStr("\n");

                            // Name and modifiers come from modifiedItemsMap, but the quantity
                            // comes from modifiedItemsQtyMap, which holds the kot line's quantity
                            // saved during the full list.
                            String formattedItemsWithQty = gstLeftValueAlign.format(RowLineNo, null) + lineItemName.format(tmpnewModifiedLineItem.getItemName(), null) + lineItemQty.format(String.valueOf(modifiedItemsQtyMap.get(tmpnewModifiedLineItem.getItemUid()).toString()), null);
                            posApiHelper.PrintStr(formattedItemsWithQty + "");
                            posApiHelper.PrintStr("\n");

                            if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if (tmpnewModifiedLineItem.getModifiers() != null && !tmpnewModifiedLineItem.getModifiers().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpnewModifiedLineItem.getModifiers(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                String tmpItemCode = "Code: " +tmpItem.getCode();
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                        }
                    }

                    // Cancelled items print whatever the KOT status is, unlike the newly added and
                    // modified sections, which are left out for a cancelled KOT. Cancelled
                    // quantities never add to the total.
                    if((!deletedItemsMap.isEmpty())){
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(partition);
                        posApiHelper.PrintSetGray(4);


                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                        if (ret != 0) {
                            break;
                        }

                        posApiHelper.PrintStr(itemValueAlign.format("CANCELLED ITEMS", null));
                        posApiHelper.PrintStr("\n");

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }

                        int rowNo = 0;
                        for (String key : deletedItemsMap.keySet()){
                            KOTLineItem tmpNewDeletedLineItem = deletedItemsMap.get(key);


                            Product tmpItem = productService.findByUid(tmpNewDeletedLineItem.getItemUid());
                            rowNo++;
                            String RowLineNo = String.valueOf(rowNo);

                            posApiHelper.PrintStr("\n");

                            String formattedItemsWithQty = gstLeftValueAlign.format(RowLineNo, null) + lineItemName.format(tmpNewDeletedLineItem.getItemName(), null) + lineItemQty.format(tmpNewDeletedLineItem.getQty().toString(), null);
                            posApiHelper.PrintStr(formattedItemsWithQty + "");
                            posApiHelper.PrintStr("\n");

                            if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if (tmpNewDeletedLineItem.getModifiers() != null && !tmpNewDeletedLineItem.getModifiers().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpNewDeletedLineItem.getModifiers(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                String tmpItemCode = "Code: " +tmpItem.getCode();
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                        }
                    }
                    //END--------------------------------------------------------------------------------------

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    // Total Items is the sum of quantities, not a count of lines.
                    String grandTotalqtyTextStr = labelLeftValueAlign.format("Total Items", null) + labelRightValueAlign.format(GeneralMethods.formatNumber(mContext, GrandTotalQty), null);
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr(grandTotalqtyTextStr + "");
                    posApiHelper.PrintStr("\n");

                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    //Company Branding --------------------------------------------------------------
                    if (!isHideCompanyBranding) {
                        // The text comes from the CompanyBranding string resource and is left out
                        // when HIDE_COMPANY_BRANDING is on.
                        posApiHelper.PrintStr("\n");
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }
                        posApiHelper.PrintStr(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");

                    // PrintStart's result goes into ret but is not checked, so the next copy
                    // starts either way.
                    ret = posApiHelper.PrintStart();

                }

            }
        }).start();
    }

}
