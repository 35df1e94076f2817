package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pos.device.printer.PrintCanvas;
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
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.lang.reflect.Type;
import java.util.HashMap;

public class WorldlinePrintUtil {

    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    UserService userService = new UserService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    private Context mContext;

    /**
     * Builds the KOT receipt on a new thread so the caller does not wait for the printer.
     * item.getPtrNoOffPrints() copies are drawn one after another onto one PrintCanvas. isCopy
     * adds "-Copy" to the header of every copy.
     */
    public void print_EN_Kot(final KOT kot, final boolean isCopy, final Printers item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                SettingService.getDevicePrinterTheme();
                StringAlign strAlign4;
                StringAlign strAlign5;
                StringAlign strAlign6;
                StringAlign strAlign6a;
                StringAlign strAlign7;
                StringAlign strAlign8;
                StringAlign strAlign10;
                StringAlign strAlign11;
                StringAlign strAlign12;
                StringAlign strAlign13;
                StringAlign strAlign14;
                StringAlign strAlign15;
                //printing size
                float textSize = 28;
                float smallSize = 20;

                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printOfferName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                // Retrieve the KOT header from settings
                String kotHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // Column widths are per paper size, and each row's parts add up to the line width.
                // EIGHTY: 24+24 = 48 for paired fields, 5+25+18 = 48 for an item row.
                // ONE_HUNDRED_AND_TEN: 32+32 = 64 and 5+36+20 = 61. Any other size: 16+16 = 32 and
                // 5+21+6 = 32, with text size 27 instead of 28.
                if (item.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    strAlign4 = new StringAlign(48, 0);
                    strAlign5 = new StringAlign(48, 1);
                    strAlign6 = new StringAlign(48, 2);
                    strAlign6a = new StringAlign(24, 0);
                    strAlign7 = new StringAlign(24, 2);
                    strAlign8 = new StringAlign(25, 0);
                    strAlign10 = new StringAlign(18, 2);
                    strAlign11 = new StringAlign(5, 0);
                    strAlign12 = new StringAlign(10, 2);
                    strAlign13 = new StringAlign(64, 0);
                    strAlign14 = new StringAlign(38, 0);
                    strAlign15 = new StringAlign(10, 2);

                    //printing size
                    textSize = 28;
                    smallSize = 20;
                } else if (item.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    strAlign4 = new StringAlign(64, 0);
                    strAlign5 = new StringAlign(64, 1);
                    strAlign6 = new StringAlign(64, 2);
                    strAlign6a = new StringAlign(32, 0);
                    strAlign7 = new StringAlign(32, 2);
                    strAlign8 = new StringAlign(36, 0);
                    strAlign10 = new StringAlign(20, 2);
                    strAlign11 = new StringAlign(5, 0);
                    strAlign12 = new StringAlign(10, 2);
                    strAlign13 = new StringAlign(90, 0);
                    strAlign14 = new StringAlign(36, 0);
                    strAlign15 = new StringAlign(10, 2);

                    //printing size
                    textSize = 28;
                    smallSize = 20;
                } else {
                    strAlign4 = new StringAlign(32, 0);
                    strAlign5 = new StringAlign(32, 1);
                    strAlign6 = new StringAlign(32, 2);
                    strAlign6a = new StringAlign(16, 0);
                    strAlign7 = new StringAlign(16, 2);
                    strAlign8 = new StringAlign(21, 0);
                    strAlign10 = new StringAlign(6, 2);
                    strAlign11 = new StringAlign(5, 0);
                    strAlign12 = new StringAlign(10, 2);
                    strAlign13 = new StringAlign(42, 0);
                    strAlign14 = new StringAlign(22, 0);
                    strAlign15 = new StringAlign(10, 2);

                    //printing size
                    textSize = 27;
                    smallSize = 20;
                }
                LocationType location = LocationType.STATE;
                // Look up the company of this device's store
                DeviceInfo deviceInfo1 = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo1 != null) {
                    Store storedetails = storeService.findByUid(deviceInfo1.getStoreUid());
                    if (storedetails != null) {
                        Company company = companyService.findByUId(storedetails.getCompanyUid());
                        if (company != null) {
                            company.getName();
                            company.getCompanyLocationType();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                // count is the number of copies. With 0 the loop draws nothing, and printImage
                // still runs once with count 0.
                Integer count = item.getPtrNoOffPrints();
                for (int i = 0; i < count; i++) {

                    String copy = kotHeader;
                    if (isCopy) {
                        copy = kotHeader + "-Copy";
                    }
                    // print KOT Header
                    printText(paint, printCanvas, copy, textSize, true, false);
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // Reset on each copy so every copy uses the same small text size.
                    smallSize = 20;
                    // A null prefix or KOT number prints as empty text. The date must match
                    // yyyy-MM-dd'T'HH:mm:ss to be reformatted as dd-MM-yyyy.
                    String KOTheaderdata = strAlign6a.format("KOT No:" + (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo()), null) + strAlign7.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    printText(paint, printCanvas, KOTheaderdata, smallSize, true, false);
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // Same source date as above, printed as 12-hour time with AM/PM.
                    String KOTheadertimedata1 = strAlign6.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);

                    printText(paint, printCanvas, KOTheadertimedata1, smallSize, true, false);
                    printLine(paint, printCanvas);
                    // print KOT data
                    int kotStatus = kot.getKotOrderStatus();
                    // A cancelled status wins over the modified flag. A cancelled KOT prints
                    // "CANCELED" even if it is also marked as modified.
                    String statusText = kotStatus == KotOrderType.KOT_CANCELED.intValue() ? "CANCELED" : (kot.getIsModifiedOrder() ? "Modified" : "New");
                    String KOTdata1 = strAlign6a.format("Type:" + GeneralMethods.getDiningType(mContext, kot.getKotDinningType()), null) + strAlign7.format("Status:" + statusText, null);
                    printText(paint, printCanvas, KOTdata1, smallSize, true, false);

                    printLine(paint, printCanvas);
                    User user = userService.findByUid(kot.getCreatedBy());
                    KOTdata1 = strAlign4.format(user.getName() != null ? "Order by:" + user.getName() : "Order by:--", null);
                    printText(paint, printCanvas, KOTdata1, smallSize, true, false);

                    String tableName = kot.getKotTableName();
                    KOTdata1 = strAlign4.format(tableName != null ? "Table:" + tableName : "Table:--"
                            , null);
                    printText(paint, printCanvas, KOTdata1, smallSize, true, false);

                    // Not passed through a StringAlign, so a long name is not cut to the column
                    // width. The line always prints, as "Customer: " when there is no name.
                    KOTdata1 = "Customer: " + (kot.getCustomerName() != null && !kot.getCustomerName().isEmpty() ? kot.getCustomerName() : "");
                    printText(paint, printCanvas, KOTdata1, smallSize, true, false);

                    if (!"".isEmpty()) {
                        KOTdata1 = strAlign4.format("" + "", null);
                        printText(paint, printCanvas, KOTdata1, smallSize, true, false);
                    }
                    if (!"".isEmpty()) {
                        KOTdata1 = strAlign4.format("" + "" + "", null);
                        printText(paint, printCanvas, KOTdata1, smallSize, true, false);
                    }
                    // The vehicle number line prints only when extras holds non-empty text.
                    if (kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                        KOTdata1 = strAlign4.format("Vehicle Number:" + (kot.getExtras() == null ? "" : kot.getExtras()) + "", null);
                        printText(paint, printCanvas, KOTdata1, smallSize, true, false);
                    }
                    printLine(paint, printCanvas);
                    // print KOT Item header
                    String header = strAlign11.format("No", null) +
                            strAlign8.format("ITEM", null) + strAlign10.format("QTY", null);
                    printText(paint, printCanvas, header, smallSize, true, false);
                    printLine(paint, printCanvas);
                    // print Body
                    // Parse modified and deleted items
                    HashMap<String, KOTLineItem> modifiedItems = new HashMap<>();
                    HashMap<String, KOTLineItem> deletedItems = new HashMap<>();
                    HashMap<String, KOTLineItem> newlyAddedItems = new HashMap<>();
                    HashMap<String, Double> originalRegularQty = new HashMap<>();
                    // A null, empty or unparsable JSON payload leaves the map empty. A bad payload
                    // therefore drops only its own section and does not stop the print.
                    try {
                        if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                            Gson gson = new Gson();
                            Type t = new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType();
                            modifiedItems = gson.fromJson(kot.getKotModifiedItems(), t);
                        }
                    } catch (Exception e) {
                        modifiedItems = new HashMap<>();
                    }
                    try {
                        if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                            Gson gson = new Gson();
                            Type t = new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType();
                            deletedItems = gson.fromJson(kot.getKotDeletedItems(), t);
                        }
                    } catch (Exception e) {
                        deletedItems = new HashMap<>();
                    }
                    // Parse newly added items
                    try {
                        if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            Gson gson = new Gson();
                            Type t = new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType();
                            newlyAddedItems = gson.fromJson(kot.getKotNewAddedItems(), t);
                        }
                    } catch (Exception e) {
                        newlyAddedItems = new HashMap<>();
                    }
                    Double quantity = 0.0;
                    int amountindex = 0;
                    // hasRegularItems turns false only when there are newly added items, the KOT
                    // is not cancelled, and there are no modified or deleted items. In that case
                    // the regular list is skipped and only the NEWLY ADDED ITEMS section prints.
                    // Otherwise the regular list prints, leaving out lines whose UID is in
                    // newlyAddedItems.
                    boolean hasRegularItems = true;

                    // Show only the newly added items when the KOT is not cancelled
                    // and has no modified or deleted items
                    if (!newlyAddedItems.isEmpty() && kotStatus != KotOrderType.KOT_CANCELED.intValue()
                            && modifiedItems.isEmpty() && deletedItems.isEmpty()) {
                        hasRegularItems = false;
                    }
                    // Render regular items only if hasRegularItems is true
                    if (hasRegularItems) {
                        for (KOTLineItem item : kot.getKotLineItems()) {
                            Product product = productService.findByUid(item.getItemUid());
                            // Calculate quantity from regular items only
                            quantity += item.getQty();
                            amountindex++;
                            String index = String.valueOf(amountindex + 0);
                            String qtyGet = item.getQty().toString();

                            // Check if this item is modified and show modified quantity
                            if (modifiedItems.containsKey(item.getItemUid())) {
                                qtyGet = String.valueOf(modifiedItems.get(item.getItemUid()).getQty());
                                originalRegularQty.put(item.getItemUid(), item.getQty());
                                index = "*" + index;
                            }

                            // Newly added items are printed in their own section below
                            if (newlyAddedItems.containsKey(item.getItemUid())) {
                                String KOTdata3 = String.valueOf(item.getQty());
                                String srNo = String.valueOf(amountindex);
                            } else {
                                // Only print regular (non-new) items
                                String body = strAlign11.format(index, null) +
                                        strAlign8.format(item.getItemName(), null) + strAlign10.format(qtyGet, null);
                                printText(paint, printCanvas, body, smallSize, true, false);

                            // printOfferName follows the PRINT_REGIONAL_NAME setting. The regional
                            // name goes on its own line under the item, indented by the
                            // 5-character number column.
                            if (printOfferName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format(product.getRegionalName(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }

                            // Display modifiers if present
                            if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                // Modifiers go on their own line under the item, in the item-name
                                // column.
                                String modifiersLine = strAlign11.format("", null) + strAlign8.format(item.getModifiers(), null);
                                printText(paint, printCanvas, modifiersLine, smallSize, true, false);
                            }

                            // Print item code
                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format("Code: " + product.getCode(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }
                            } // end else (not newly added)
                        } // end for loop (regular items)
                    } // end if (hasRegularItems)

                    // Render Newly Added Items Section (Separate) - Only if KOT is not cancelled
                    if (!newlyAddedItems.isEmpty() && kotStatus != KotOrderType.KOT_CANCELED.intValue()) {
                        // Print separator only if regular items were shown above
                        if (hasRegularItems) {
                            printLine(paint, printCanvas);
                        }
                        printText(paint, printCanvas, strAlign5.format("NEWLY ADDED ITEMS", null), smallSize, true, false);
                        // Each section numbers its rows from 1 again, so a row number is only
                        // unique within its section.
                        amountindex = 0; // Reset for new items

                        // HashMap iteration order is not insertion order. New, modified and
                        // cancelled rows may therefore print in any order, and their numbers
                        // follow that order.
                        for (String key : newlyAddedItems.keySet()) {
                            KOTLineItem item = newlyAddedItems.get(key);
                            Product product = productService.findByUid(item.getItemUid());

                            // Add newly added items to total quantity (only if not already added with regular items)
                            if (!hasRegularItems) {
                                quantity += item.getQty();
                            }
                            amountindex++;
                            String index = String.valueOf(amountindex + 0);
                            String body = strAlign11.format(index, null) +
                                    strAlign8.format(item.getItemName(), null) + strAlign10.format(String.valueOf(item.getQty()), null);
                            printText(paint, printCanvas, body, smallSize, true, false);

                            if (printOfferName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format(product.getRegionalName(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }

                            if (item.getModifiers() != null && !item.getModifiers().isEmpty()) {
                                String modifiersLine = strAlign11.format("", null) + strAlign8.format(item.getModifiers(), null);
                                printText(paint, printCanvas, modifiersLine, smallSize, true, false);
                            }

                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format("Code: " + product.getCode(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }
                        } // end for loop (newly added items)
                    } // end if (!newlyAddedItems.isEmpty() && not cancelled)

                    // Render Modified Items Section (Separate) - Only if KOT is not cancelled
                    if (!modifiedItems.isEmpty() && kotStatus != KotOrderType.KOT_CANCELED.intValue()) {
                        printLine(paint, printCanvas);
                        printText(paint, printCanvas, strAlign5.format("MODIFIED ITEMS", null), smallSize, true, false);
                        amountindex = 0; // Reset for modified items

                        for (String key : modifiedItems.keySet()) {
                            KOTLineItem modifiedItem = modifiedItems.get(key);
                            Product product = productService.findByUid(modifiedItem.getItemUid());
                            amountindex++;
                            String index = String.valueOf(amountindex + 0);

                            // Show modified item with the quantity of its KOT line
                            String body = strAlign11.format(index, null) +
                                    strAlign8.format(modifiedItem.getItemName(), null) +
                                    strAlign10.format(originalRegularQty.get(modifiedItem.getItemUid()).toString(), null);

                            printText(paint, printCanvas, body, smallSize, true, false);

                            if (printOfferName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format(product.getRegionalName(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }

                            if (modifiedItem.getModifiers() != null && !modifiedItem.getModifiers().isEmpty()) {
                                String modifiersLine = strAlign11.format("", null) + strAlign8.format(modifiedItem.getModifiers(), null);
                                printText(paint, printCanvas, modifiersLine, smallSize, true, false);
                            }

                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format("Code: " + product.getCode(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }

                        } // end for loop (modified items)
                    } // end if (!modifiedItems.isEmpty() && not cancelled)

                    // Render Cancelled/Deleted Items Section
                    if (!deletedItems.isEmpty()) {
                        printLine(paint, printCanvas);
                        printText(paint, printCanvas, strAlign5.format("CANCELLED ITEMS", null), smallSize, true, false);
                        amountindex = 0; // Reset for deleted items

                        for (String key : deletedItems.keySet()) {
                            KOTLineItem deletedItem = deletedItems.get(key);
                            Product product = productService.findByUid(deletedItem.getItemUid());
                            amountindex++;
                            String index = String.valueOf(amountindex + 0);

                            // Show deleted item with its quantity
                            String body = strAlign11.format(index, null) +
                                    strAlign8.format(deletedItem.getItemName(), null) +
                                    strAlign10.format(deletedItem.getQty().toString(), null);

                            printText(paint, printCanvas, body, smallSize, true, false);

                            if (printOfferName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format(product.getRegionalName(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }

                            if (deletedItem.getModifiers() != null && !deletedItem.getModifiers().isEmpty()) {
                                String modifiersLine = strAlign11.format("", null) + strAlign8.format(deletedItem.getModifiers(), null);
                                printText(paint, printCanvas, modifiersLine, smallSize, true, false);
                            }

                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                String KOTdata3 = strAlign11.format("", null) + strAlign8.format("Code: " + product.getCode(), null);
                                printText(paint, printCanvas, KOTdata3, smallSize, true, false);
                            }

                        } // end for loop (deleted items)
                    } // end if (!deletedItems.isEmpty())

                    printLine(paint, printCanvas);


                    // The total row is 38+10 = 48 wide on EIGHTY, 36+10 = 46 on
                    // ONE_HUNDRED_AND_TEN and 22+10 = 32 otherwise. It shows the summed quantity,
                    // not the number of lines.
                    String body = strAlign14.format("Total Items", null) + strAlign15.format(GeneralMethods.formatNumber(mContext, quantity), null);
                    printText(paint, printCanvas, body, smallSize, true, false);
                    printLine(paint, printCanvas);
                    // The branding line is left out when HIDE_COMPANY_BRANDING is enabled.
                    if (!hideBranding) {
                        printText(paint, printCanvas, mContext.getResources().getString(R.string.CompanyBranding), smallSize, true, false);
                    }

                }

                // The canvas holds every copy drawn above. It is turned into a bitmap and
                // converted once, after the loop.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()), count);
            }
        }).start();
    }

}
