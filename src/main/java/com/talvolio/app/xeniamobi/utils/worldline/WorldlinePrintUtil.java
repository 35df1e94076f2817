package com.talvolio.app.xeniamobi.utils.worldline;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import com.pos.device.printer.PrintCanvas;
import com.pos.device.printer.PrintTask;
import com.pos.device.printer.Printer;
import com.pos.device.printer.PrinterCallback;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ISOUtil;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

public class WorldlinePrintUtil {

    private Context mContext;
    SessionManager sessionManager;
    User mUser;
    Company mCompany;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();

    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();

    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();
    int ret = -1;

    private static WorldlinePrintUtil mWorldlinePrintUtil;
    private PrintTask printTask;
    private Printer printer;

    /**
     * Expects a logged-in user in the session, since the company is looked up by that user's
     * company uid.
     */
    public WorldlinePrintUtil(Context mContext) {
        this.mContext = mContext;
        sessionManager = new SessionManager(mContext);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
    }

    /**
     * Lazy singleton: only the first call's context is kept, and later calls just reload the
     * settings map. Every call replaces printTask with a fresh one at gray 130, so a task held
     * from an earlier call is no longer the one printDataDuplicate uses.
     */
    public static WorldlinePrintUtil getInstance(Context mContext) {
        if (mWorldlinePrintUtil == null) {
            mWorldlinePrintUtil = new WorldlinePrintUtil(mContext);
        } else {
            mWorldlinePrintUtil.companySettingsMap = mWorldlinePrintUtil.companySettingService.findAllSettingsAsMap();
        }

        mWorldlinePrintUtil.printTask = new PrintTask();
        mWorldlinePrintUtil.printTask.setGray(130);
        mWorldlinePrintUtil.printer = Printer.getInstance();
        return mWorldlinePrintUtil;
    }

    public void printTest() {
        // Builds its own task and printer, so this works even if getInstance has not set them.
        printTask = new PrintTask();
        printTask.setGray(130);
        printer = Printer.getInstance();

        PrintCanvas canvas = new PrintCanvas();
        Paint paint = new Paint();

        setFontStyle(paint, 22, false, false, Paint.Align.LEFT);
        canvas.drawText("                      ", paint);
        printLine(paint, canvas);

        setFontStyle(paint, 30, true, false, Paint.Align.LEFT);
        canvas.drawText("Sample Print", paint);
        printLine(paint, canvas);

        setFontStyle(paint, 16, true, false, Paint.Align.LEFT);
            canvas.drawText("DATE: " + "04-05-2021" + "       TIME:" + "09:46:32", paint);
            canvas.drawText("MID: " + "0003100M" + "  TID: " + "041567899014263", paint);
            canvas.drawText("Merchant Name: Worldline India Pvt Ltd", paint);
            canvas.drawText("Merchant Address: " + "", paint);
            canvas.drawText("VERSION:" + "10.10", paint);

        printLine(paint, canvas);

        setFontStyle(paint, 22, true, false, Paint.Align.LEFT);
        // Alignment stays LEFT, so leading spaces are what push this text toward the middle.
        canvas.drawText("                         SUCCESS", paint);
        printLine(paint, canvas);

        setFontStyle(paint, 22, true, false, Paint.Align.LEFT);
        canvas.drawText("               Powered by Worldline", paint);
        printDataDuplicate(canvas);
    }


    /**
     * Prints only when the printer reports status 0. Any other status is returned as is and
     * nothing is queued or retried.
     */
    private int printDataDuplicate(PrintCanvas canvas) {
        int status = printer.getStatus();

        Log.e("TAG", "Printer Status: "+status);
        // Status 0 means the printer is ready
        if (status == 0) {
            // The canvas bitmap is converted by ISOUtil.draw2PxPoint into the buffer format the
            // task takes.
            printTask.setPrintBuffer(ISOUtil.draw2PxPoint(canvas.getBitmap()));
            printer.startPrint(printTask, new PrinterCallback() {
                @Override
                public void onResult(int ret, PrintTask task) {
                    Log.e("TAG", "Printing");
                }
            });

        }
        return status;
    }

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
                    strAlign4 = new StringAlign(48, StringAlign.JUST_LEFT);
                    strAlign5 = new StringAlign(48, StringAlign.JUST_CENTER);
                    strAlign6 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    strAlign6a = new StringAlign(24, StringAlign.JUST_LEFT);
                    strAlign7 = new StringAlign(24, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(25, StringAlign.JUST_LEFT);
                    strAlign10 = new StringAlign(18, StringAlign.JUST_RIGHT);
                    strAlign11 = new StringAlign(5, StringAlign.JUST_LEFT);
                    strAlign12 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    strAlign13 = new StringAlign(64, StringAlign.JUST_LEFT);
                    strAlign14 = new StringAlign(38, StringAlign.JUST_LEFT);
                    strAlign15 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    //printing size
                    textSize = 28;
                    smallSize = 20;
                } else if (item.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    strAlign4 = new StringAlign(64, StringAlign.JUST_LEFT);
                    strAlign5 = new StringAlign(64, StringAlign.JUST_CENTER);
                    strAlign6 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    strAlign6a = new StringAlign(32, StringAlign.JUST_LEFT);
                    strAlign7 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(36, StringAlign.JUST_LEFT);
                    strAlign10 = new StringAlign(20, StringAlign.JUST_RIGHT);
                    strAlign11 = new StringAlign(5, StringAlign.JUST_LEFT);
                    strAlign12 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    strAlign13 = new StringAlign(90, StringAlign.JUST_LEFT);
                    strAlign14 = new StringAlign(36, StringAlign.JUST_LEFT);
                    strAlign15 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    //printing size
                    textSize = 28;
                    smallSize = 20;
                } else {
                    strAlign4 = new StringAlign(32, StringAlign.JUST_LEFT);
                    strAlign5 = new StringAlign(32, StringAlign.JUST_CENTER);
                    strAlign6 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    strAlign6a = new StringAlign(16, StringAlign.JUST_LEFT);
                    strAlign7 = new StringAlign(16, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(21, StringAlign.JUST_LEFT);
                    strAlign10 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    strAlign11 = new StringAlign(5, StringAlign.JUST_LEFT);
                    strAlign12 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    strAlign13 = new StringAlign(42, StringAlign.JUST_LEFT);
                    strAlign14 = new StringAlign(22, StringAlign.JUST_LEFT);
                    strAlign15 = new StringAlign(10, StringAlign.JUST_RIGHT);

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
                // count is the number of copies. With 0 the loop draws nothing, and nothing is
                // printed.
                Integer count = Integer.valueOf(item.getPtrNoOffPrints());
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
                    KOTdata1 = strAlign4.format(user != null && user.getName() != null ? "Order by:" + user.getName() : "Order by:--", null);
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

                // The canvas holds every copy drawn above. It is turned into a bitmap, converted
                // and printed once, after the loop.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()), Math.min(count, 1));
            }
        }).start();
    }

    /**
     * Lays out one sale receipt on a PrintCanvas and sends it to the printer from a new background
     * thread. The call returns at once. An exception thrown while the receipt is being built ends
     * that thread and never reaches the caller. Blocks are drawn top to bottom in paper order, so
     * moving a block in the code moves it on the receipt.
     */
    public void printSale(final Sale sale)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {


                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                //Print Configuration Setting
                Boolean enablePrintCompanyLogo= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean enablePrintCompanyName= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean enablePrintCompanyAddress= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean enablePrintCompanyPhone= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean enablePrintCompanyEmail= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean enablePrintCompanyBank= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean enablePrintCompanyGSTIN= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean enablePrintStoreName= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean enablePrintStoreAddress= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean enablePrintStorePhone= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean enablePrintStoreEmail= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean enablePrintStoreBank= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean enablePrintStoreGSTIN= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean enablePrintCustomerGSTIN= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean enablePrintTaxDetails= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean enablePrintReceivedAmount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean enablePrintBalanceAmount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean enablePrintSalesMan= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean enablePrintPartyBalance= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean enablePrintItemCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean enablePrintHSNCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean enablePrintRegionalName= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean enablePrintPaymentReference= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_REFERENCE");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean enablePrintTermsAndConditions= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean enablePrintSignatureText= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean enablePrintPaymentMode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean enableKFCess= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositeScheme= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");

                String saleHeader= CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_HEADER","SALE");
                Boolean enablePrintGrossAmount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean enablePrintDiscount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean enableInvoiceDiscount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_INVOICE_DISCOUNT");
                Boolean enablePrintBillDiscount= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean enablePrintOtherExpense= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean enablePrintFreightCharge= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean enablePrintRoundOff= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean enablePrintQRCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean enablePrintUPIQRCode= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
                Boolean enablePrintKotWaiter= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_WAITER");
                Boolean enablePrintKotTable= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_TABLE");
                Boolean enablePrintKotDining= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_DINING");

                StringAlign headerCenterAlign;
                StringAlign mCustomerAddressAlign;
                StringAlign mCustomerNameAlign;
                StringAlign mInvoiceTimeAlign;
                StringAlign mInvoiceNoAlign;
                StringAlign mInvoiceDateAlign;
                StringAlign notesAlign;
                StringAlign mBillItemAlign;
                StringAlign headerRightAlign;
                StringAlign headerLeftAlign;
                StringAlign mBillHeaderItemAlign;
                StringAlign mBillHeaderTaxAlign;
                StringAlign mBillHeaderQtyAlign;
                StringAlign mBillHeaderPriceAlign;
                StringAlign mBillHeaderTotalAlign;
                StringAlign mBillItemHeadAlign;
                StringAlign mBillItemTaxAlign;
                StringAlign mBillItemQtyAlign;
                StringAlign mBillItemPriceAlign;
                StringAlign mBillItemTotalAlign;
                StringAlign totalLabelAlign;
                StringAlign totalQtyAlign;
                StringAlign totalAmountAlign;
                float companyNameSize;

                // Column widths depend on the printer paper size; the composite scheme drops the tax column
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    mCustomerAddressAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    mCustomerNameAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    mInvoiceTimeAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    mInvoiceNoAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    mInvoiceDateAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    notesAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    mBillItemAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    headerRightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    // headerLeftAlign is 6 characters narrower than headerRightAlign (42 against
                    // 48). It is used only for the Bill Amount and Gross Amount lines, which print
                    // at size 22 instead of 16.
                    headerLeftAlign = new StringAlign(42, StringAlign.JUST_RIGHT);
                    new StringAlign(24, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_RIGHT);
                    // On this paper the item columns add up to 19+5+8+8+8 = 48. That is the width
                    // of headerRightAlign and mBillItemAlign, so one detail row fills one printed
                    // line.
                    mBillHeaderItemAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    mBillHeaderTaxAlign = new StringAlign(5, StringAlign.JUST_RIGHT);
                    mBillHeaderQtyAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillHeaderPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillHeaderTotalAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillItemHeadAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    mBillItemTaxAlign = new StringAlign(5, StringAlign.JUST_RIGHT);
                    mBillItemQtyAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillItemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillItemTotalAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The Total row uses 27+5+16 = 48, the same width as the item rows above it.
                    totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // The composite scheme shrinks the tax column to 0 and gives its 5 characters
                    // to item, price and total (+1, +2, +2). This keeps the row at 20+0+8+10+10 =
                    // 48.
                    if (enableCompositeScheme){
                        mBillHeaderItemAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        mBillHeaderTaxAlign = new StringAlign(0, StringAlign.JUST_RIGHT);
                        mBillHeaderPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        mBillHeaderTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        mBillItemHeadAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        mBillItemTaxAlign = new StringAlign(0, StringAlign.JUST_RIGHT);
                        mBillItemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        mBillItemTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                    companyNameSize = 28;


                } else if(!SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    // Every printing size other than EIGHTY and ONE_HUNDRED_AND_TEN lands here.
                    // Invoice number and date take 17 each, 34 in all, against 36 for the notes
                    // and item lines.
                    headerCenterAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    mCustomerAddressAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    mCustomerNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                    mInvoiceTimeAlign = new StringAlign(34, StringAlign.JUST_RIGHT);
                    mInvoiceNoAlign = new StringAlign(17, StringAlign.JUST_LEFT);
                    mInvoiceDateAlign = new StringAlign(17, StringAlign.JUST_RIGHT);
                    notesAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    mBillItemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    headerRightAlign = new StringAlign(36, StringAlign.JUST_RIGHT);
                    headerLeftAlign = new StringAlign(28, StringAlign.JUST_RIGHT);
                    new StringAlign(18, StringAlign.JUST_LEFT);
                    new StringAlign(18, StringAlign.JUST_RIGHT);
                    // The Total row uses 14+6+16 = 36.
                    totalLabelAlign = new StringAlign(14, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // The item columns here add up to 6+6+6+8+8 = 34, and headerRightAlign pads
                    // the row to 36. With the composite scheme they add up to 9+0+6+9+9 = 33.
                    mBillHeaderItemAlign = new StringAlign(6, StringAlign.JUST_LEFT);
                    mBillHeaderTaxAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    mBillHeaderQtyAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    mBillHeaderPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillHeaderTotalAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillItemHeadAlign = new StringAlign(6, StringAlign.JUST_LEFT);
                    mBillItemTaxAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    mBillItemQtyAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    mBillItemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mBillItemTotalAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    if (enableCompositeScheme){
                        mBillHeaderItemAlign = new StringAlign(9, StringAlign.JUST_LEFT);
                        mBillHeaderTaxAlign = new StringAlign(0, StringAlign.JUST_RIGHT);
                        mBillHeaderPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        mBillHeaderTotalAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        mBillItemHeadAlign = new StringAlign(9, StringAlign.JUST_LEFT);
                        mBillItemTaxAlign = new StringAlign(0, StringAlign.JUST_RIGHT);
                        mBillItemPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        mBillItemTotalAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                    companyNameSize = 27;

                }
                else {
                    // This branch is reached only for ONE_HUNDRED_AND_TEN. The item columns add up
                    // to 26+10+8+10+10 = 64, matching headerRightAlign. The composite scheme moves
                    // the 8 tax characters into the item column, giving 34.
                    headerCenterAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    mCustomerAddressAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    mCustomerNameAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    mInvoiceTimeAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    mInvoiceNoAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    mInvoiceDateAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    notesAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    mBillItemAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    headerRightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    headerLeftAlign = new StringAlign(58, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(32, StringAlign.JUST_RIGHT);
                    mBillHeaderItemAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    mBillHeaderQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    mBillHeaderTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    mBillHeaderPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mBillHeaderTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mBillItemHeadAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    mBillItemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    mBillItemTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    mBillItemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mBillItemTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    // The Total row uses 36+8+20 = 64.
                    totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    if (enableCompositeScheme){
                        mBillHeaderItemAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        mBillHeaderTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        mBillHeaderPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        mBillHeaderTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        mBillItemHeadAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        mBillItemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        mBillItemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        mBillItemTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                    companyNameSize = 28;


                }

                String invoiceNo = "";
                String date = "";
                String time = "";
                Double creditBalance = 0.00;
                Customer customer = null;
                // The customer and the ledger are looked up only for a non-empty customer UID.
                // creditBalance stays 0 when there is no UID or no ledger entry, and that 0 is
                // what Party Balance prints.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger currentBalance=accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if (currentBalance!=null){
                        creditBalance=currentBalance.getBalance();
                    }
                }
                // The store, and through it the company, is found from the device's secure Android
                // ID. With no matching device, store or company, companyName stays "", taxType
                // stays GST and locationType stays STATE, and all name and address lines are
                // skipped.
                DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store=null;
                if (deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                String companyName = "";
                String pinCode = null;
                String storePinCode = null;
                String city = null;
                String storeCity = null;
                String state = null;
                String storeState = null;
                String phone = null;
                String storePhone = null;
                String email = null;
                String storeEmail = null;
                String bankName = "";
                String bankAccNo = "";
                String bankIFSC = "";
                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIFSC = "";
                String storeName = "";
                String addressLine1 = null;
                String storeAddressLine1 = null;
                String addressLine2 = null;
                String storeAddressLine2 = null;
                String logo=null;
                String gstNumber=null;
                String storeGSTNumber = null;
                String taxRegLabel = "";
                String taxLabel = "";
                if (store!=null) {
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if (company != null) {

                        logo=company.getLogo();
                        companyName = company.getName();
                        addressLine1 = company.getAddressLine1();
                        addressLine2 = company.getAddressLine2();
                        gstNumber = company.getCompanyGSTNumber();
                        pinCode = company.getPinCode();
                        city = company.getCity();
                        state = company.getState();
                        phone = company.getBrandPhone();
                        email = company.getBrandEmail();
                        // Bank fields and tax labels become "" instead of null because they are
                        // concatenated straight into printed text, where a null would print as the
                        // word null.
                        bankName = company.getBankName() == null ? "" : company.getBankName();
                        bankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                        bankIFSC = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                        taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                        // taxType and locationType are compared with equals() further down, so a
                        // company must carry both values. Otherwise the print thread stops there.
                        taxType = company.getCompanyTaxType();
                        locationType = company.getCompanyLocationType();

                    }

                    storeName = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTNumber = store.getStoreGSTNumber();
                    storePinCode = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    // Store bank fields get the same "" treatment for the store variant of the
                    // Bank Details block.
                    storeBankName = store.getBankName() == null ? "" : store.getBankName();
                    storeBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                    storeBankIFSC = store.getBankIFSC() == null ? "" : store.getBankIFSC();


                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                // The copy count is used only at the very end, when the finished image is handed
                // to printImage.
                Integer noOfPrint = SettingService.getNoOfPrint();
                notesAlign.format("", "-");
                // 1 selects net figures: net unit price, net line amount and the sale's gross
                // amount in the Total row. Any other value selects gross unit price, gross line
                // amount and the sale's total amount. The value is unboxed for ==, so it must not
                // be null.
                Integer tableInclusive = SettingService.isItemTableInclusive();
                // When the stored logo has no comma, indexOf returns -1, so substring(0) decodes
                // the whole string as Base64. The logo is drawn before any text.
                if(logo!=null && !logo.isEmpty() && enablePrintCompanyLogo) {
                    // The logo is stored as a data URI; only the part after the comma is Base64
                    byte[] imgByte = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                    printCanvas.drawBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length), paint);
                }

                if(companyName != null && !companyName.isEmpty() && enablePrintCompanyName) {
                    printText(paint, printCanvas, headerCenterAlign.format(companyName, null), companyNameSize, true,false);
                }
                if(storeName != null && !storeName.isEmpty() && enablePrintStoreName) {
                    printText(paint, printCanvas, headerCenterAlign.format(storeName, null), 20, false,false);
                }

                // The company address wins over the store address: the store address prints only
                // when the company address flag is off. Phone, email, tax number and bank details
                // follow the same rule. Each null or empty part is skipped on its own.
                if(enablePrintCompanyAddress ) {
                    if (addressLine1 != null && !addressLine1.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(addressLine1, null), 20, true,false);
                    if (addressLine2 != null && !addressLine2.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(addressLine2, null), 20, true,false);
                    if(city != null && !city.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(city, null), 20, true,false);
                    if(state != null && !state.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(state, null), 20, true,false);
                    if(pinCode != null && !pinCode.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(pinCode, null), 20, true,false);
                }else if(enablePrintStoreAddress){
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeAddressLine1, null), 20, true,false);
                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeAddressLine2, null), 20, true,false);
                    if(storeCity != null && !storeCity.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeCity, null), 20, true,false);
                    if(storeState != null && !storeState.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storeState, null), 20, true,false);
                    if(storePinCode != null && !storePinCode.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storePinCode, null), 20, true,false);

                }
                if(enablePrintCompanyPhone){
                    if(phone != null && !phone.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(phone, null), 20, true,false);
                }else if(enablePrintStorePhone){
                    if(storePhone != null && !storePhone.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(storePhone, null), 20, true,false);
                }
                if(enablePrintCompanyEmail){
                    if(email != null && !email.isEmpty())
                        printText(paint, printCanvas, mCustomerAddressAlign.format(email, null), 20, true,false);
                }else if(enablePrintStoreEmail){
                    if(storeEmail != null && !storeEmail.isEmpty())
                        printText( paint, printCanvas, mCustomerAddressAlign.format(storeEmail, null), 20, true,false);
                }

                String cusGStNumber=null;

                String customerGstNumber = "";
                // The seller's tax line label depends on the tax type: "GSTIN : " for GST, the
                // company's taxRegLabel for GST_GLOBAL, and "TRN : " for anything else. With the
                // flag on but no number, only the label prints. With both flags off the string
                // stays empty and nothing prints.
                if (taxType.equals(TaxType.GST)) {
                    if (enablePrintCompanyGSTIN) {
                        customerGstNumber += "GSTIN : ";
                        customerGstNumber += (gstNumber == null ? "" : gstNumber);
                    }else if(enablePrintStoreGSTIN){
                        customerGstNumber += "GSTIN : ";
                        customerGstNumber += (storeGSTNumber == null ? "" : storeGSTNumber);

                    }

                } else  if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (enablePrintCompanyGSTIN) {
                        customerGstNumber += "";
                        customerGstNumber += taxRegLabel + " : " + (gstNumber == null ? "" : gstNumber);
                    }else if(enablePrintStoreGSTIN){
                        customerGstNumber += taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }

                }else {
                    if (enablePrintCompanyGSTIN) {
                        customerGstNumber += "TRN : ";
                        customerGstNumber += (gstNumber == null ? "" : gstNumber);
                    }else if(enablePrintStoreGSTIN){
                        customerGstNumber += "TRN : ";
                        customerGstNumber += (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }
                if(customerGstNumber != null && !customerGstNumber.isEmpty()){
                    printText(paint, printCanvas, mCustomerAddressAlign.format(customerGstNumber, null), 20, true,false);
                }

                // A blank line separating the seller block from the invoice details.
                printText(paint, printCanvas, mCustomerAddressAlign.format("", null), 20, true,false);

                printText( paint, printCanvas, mCustomerAddressAlign.format(saleHeader, null), 20, true,false);
                // The sales date must follow yyyy-MM-dd'T'HH:mm:ss. It prints as dd-MM-yyyy here
                // and through the pattern hh:mm aa for the time line below.
                date = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                // A null prefix or number prints as nothing. Prefix "S" with number 42 gives
                // "Inv.No:S42".
                invoiceNo = "Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
                // Number and date share one line as left and right halves: 24+24 = 48 characters
                // on 80 mm paper and 32+32 = 64 on the widest paper.
                printText(paint, printCanvas, mInvoiceNoAlign.format(invoiceNo, null) + mInvoiceDateAlign.format("Date:"+date, null), 18, true,false);
                time = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                printText(paint, printCanvas, mInvoiceTimeAlign.format(time, null), 18, true,false);
                if(customer != null ) {
                    printText(paint, printCanvas, mCustomerNameAlign.format("Customer: "+customer.getCusName(), null), 18, true,false);
                    String address="";
                    cusGStNumber="";
                    // Each part that is present is followed by ", ", so the address line ends with
                    // a comma. A missing pin code adds a single space instead.
                    if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) {
                        address+=customer.getCusAddressLine1()+", ";
                    }
                    if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()) {
                        address+=customer.getCusAddressLine2()+", ";
                    }
                    if (customer.getCusCity() != null && !customer.getCusCity().isEmpty()) {
                        address+=customer.getCusCity()+", ";
                    }
                    if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()) {
                        address+=customer.getCusPinCode()+", ";
                    }else {
                        address+=" ";
                    }
                    if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) {
                        address+=customer.getCusLandmark()+", ";
                    }

                    printText(paint, printCanvas, mCustomerNameAlign.format(address, null), 18, true,false);
                    // The phone line always prints, even as a bare "Ph: " when the customer has no
                    // phone.
                    address="Ph: ";
                    if (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) {
                        address+=customer.getCusPhone();
                    }
                    printText( paint, printCanvas, mCustomerNameAlign.format(address, null), 18, true,false);
                    // A label is always added here, so cusGStNumber is never empty. Only
                    // enablePrintCustomerGSTIN decides whether the line prints, with or without a
                    // number.
                    if (taxType.equals(TaxType.GST)) {
                        cusGStNumber+= "GSTIN: ";
                        cusGStNumber+= (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()? "" : sale.getCustomerTaxRegNo());

                    }
                    else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        cusGStNumber+= taxRegLabel +" : ";
                        cusGStNumber+= (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());

                    }else {
                        cusGStNumber+= "TRN : ";
                        cusGStNumber+= (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());
                    }
                    if(cusGStNumber != null && !cusGStNumber.isEmpty() && enablePrintCustomerGSTIN) {
                        printText(paint, printCanvas, mCustomerNameAlign.format(cusGStNumber, null), 18, true,false);
                    }
                }else {
                    // A sale without a stored customer takes its name and tax number from the sale
                    // itself. An empty name prints as "Customer: ". The same label rule as above
                    // applies to the tax number.
                    printText(paint, printCanvas, mCustomerNameAlign.format("Customer: "+(sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName()), null), 18, true,false);

                    if (taxType.equals(TaxType.GST)) {
                        cusGStNumber = "GSTIN: ";
                        cusGStNumber += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());

                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        cusGStNumber = taxRegLabel + " : ";
                        cusGStNumber += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());

                    } else {
                        cusGStNumber = "TRN : ";
                        cusGStNumber += (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty() ? "" : sale.getCustomerTaxRegNo());
                    }
                    if(cusGStNumber != null && !cusGStNumber.isEmpty() && enablePrintCustomerGSTIN) {
                        printText(paint, printCanvas, mCustomerNameAlign.format(cusGStNumber, null), 18, true,false);
                    }
                }
                // The sale's extras are printed under the fixed caption "Vehicle Number:".
                if((sale.getExtras() != null && !sale.getExtras().isEmpty()) ){
                    printText(paint, printCanvas, mCustomerNameAlign.format("Vehicle Number:"+ (sale.getExtras() == null ? "" : sale.getExtras()), null), 18, true,false);
                }

                // Waiter, table and dining lines exist only for restaurant companies. mCompany is
                // dereferenced here, so it must be set before printing.
                if( mCompany.getType().equals(CompanyType.RESTAURANT)){
                    if(enablePrintKotWaiter){
                        String waiterName = "--";
                        try {
                            if (sale.getSaleKotUid() != null) {
                                // getSaleKotUid() holds a JSON array of KOT ids, and only the
                                // first id is used. Malformed JSON, or an empty array where
                                // getString(0) throws, is logged and leaves "--".
                                JSONArray kotList = new JSONArray(sale.getSaleKotUid());
                                waiterName = kotService.findWaiterByID(kotList.getString(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // When no waiter is found, the sale's user name prints instead. If that is
                        // null too, "--" prints.
                        if (waiterName == null || waiterName.equals("--")){
                            if (sale.getUserName() == null) {
                                waiterName = "--";
                            }else {
                                waiterName = sale.getUserName();

                            }
                        }
                        printText(paint, printCanvas, mCustomerNameAlign.format("Waiter:"+ waiterName, null), 18, true,false);
                    }
                    if(enablePrintKotTable){
                        String table = "--";
                        try {
                            if (sale.getSaleKotUid() != null) {
                                JSONArray kotList = new JSONArray(sale.getSaleKotUid());
                                table = kotService.findTableByID(kotList.getString(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A null table prints as "--", the same as a failed lookup.
                        printText(paint, printCanvas, mCustomerNameAlign.format("Table :"+(table == null ? "--" : table), null), 18, true,false);
                    }
                    if (enablePrintKotDining) {

                        // The dining type name comes from the sale's dining type code. A null name
                        // prints as "--".
                        String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                        printText(paint, printCanvas, mCustomerNameAlign.format("Dining Type:" + (diningType == null ? "--" : diningType), null), 18, true, false);
                    }
                }
                printLine(paint, printCanvas);
                String title = "";
                String itemHeader = "";
                // Under the composite scheme the header has no tax column, matching the composite
                // detail rows below.
                if (enableCompositeScheme){

                    itemHeader = mBillHeaderItemAlign.format("ITEM", null);
                    itemHeader = itemHeader + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                            +mBillHeaderTotalAlign.format("AMOUNT",null);
                }else {
                    if (taxType.equals(TaxType.GST))
                        itemHeader += mBillHeaderItemAlign.format("ITEM", null) + mBillHeaderTaxAlign.format("GST", null) + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                                +mBillHeaderTotalAlign.format("AMOUNT",null);
                    else  if (taxType.equals(TaxType.GST_GLOBAL))
                        itemHeader += mBillHeaderItemAlign.format("ITEM", null) + mBillHeaderTaxAlign.format(taxLabel, null) + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                                +mBillHeaderTotalAlign.format("AMOUNT",null);
                    else
                        itemHeader += mBillHeaderItemAlign.format("ITEM", null) + mBillHeaderTaxAlign.format("VAT", null) + mBillHeaderQtyAlign.format("QTY", null) + mBillHeaderPriceAlign.format("PRICE", null)
                               +mBillHeaderTotalAlign.format("AMOUNT",null);
                }

                printText(paint, printCanvas, itemHeader, 18, true,false);
                printLine(paint, printCanvas);
                Double totalQty = 0d;

                // Taxable amount per tax rate
                HashMap<Double, Double> taxMap = new HashMap<>();
                for(SaleLineItem lineItem : sale.getSaleLineItems()) {
                    Product product = productService.findByUid(lineItem.getItemUid());
                    // Null rate, discount, tax and cess values count as 0 in the unit price
                    // calculation.
                    Double rate=lineItem.getItemRate()==null?0d:lineItem.getItemRate();
                    Double discountPer=lineItem.getDiscountPerc()==null?0:lineItem.getDiscountPerc();
                    Double taxPer=lineItem.getTaxPer()==null?0:lineItem.getTaxPer();
                    Double kfCessPer=lineItem.getKfCessPer()==null?0:lineItem.getKfCessPer();
                    Double cessPer=lineItem.getCessPer()==null?0:lineItem.getCessPer();
                    Double addCessRate=lineItem.getAddCessRate()==null?0:lineItem.getAddCessRate();
                    double amount = 0;
                    if (taxMap.containsKey(taxPer)){
                        amount = taxMap.get(taxPer);
                    }
                    amount = amount + (lineItem.getAmount() == null ? 0d : lineItem.getAmount());
                    taxMap.put(taxPer, amount);
                    String itemNameText = lineItem.getItemName();
                    // getQty() is unboxed into the running total and printed with toString(), so
                    // every line must carry a quantity.
                    totalQty+=lineItem.getQty();
                    String priceText ;
                    String totalText ;
                    if (tableInclusive == IndicatorStatus.YES) {
                        priceText = GeneralMethods.formatNumber(mContext,
                                GeneralMethods.getNetPrice(mContext, rate, discountPer, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, addCessRate));
                        totalText = GeneralMethods.formatNumber(mContext, lineItem.getNetAmount());
                    }
                    else {
                        priceText = GeneralMethods.formatNumber(mContext,
                                GeneralMethods.getGrossPrice(mContext, rate, discountPer, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, addCessRate));
                        totalText = GeneralMethods.formatNumber(mContext, lineItem.getGrossAmount());
                    }

                    if (enableCompositeScheme){
                        // The first column is blank because the item name gets its own line above.
                        // This row holds only the figures, padded to the right edge by
                        // headerRightAlign.
                        title = mBillItemHeadAlign.format("", null) + mBillItemQtyAlign.format(lineItem.getQty().toString(),null)
                                +mBillItemPriceAlign.format(priceText,null)+ mBillItemTotalAlign.format(totalText,null);
                    }else{
                        title = mBillItemHeadAlign.format("", null) + mBillItemTaxAlign.format(lineItem.getTaxPer().toString()+"%", null) + mBillItemQtyAlign.format(lineItem.getQty().toString(),null)
                                +mBillItemPriceAlign.format(priceText,null)+ mBillItemTotalAlign.format(totalText,null);
                    }
                    // Per item the order is: name, regional name, code, HSN, then the figures row.
                    // Name lines are left-aligned to the full paper width.
                    printText(paint, printCanvas,mBillItemAlign.format(itemNameText,null), 16,true,false);
                    // product is read only after the flag test. With the regional name, code and
                    // HSN flags all off, a line whose product is not found still prints.
                    if(enablePrintRegionalName && product.getRegionalName()!=null&&!product.getRegionalName().isEmpty()){
                        printText(paint, printCanvas,mBillItemAlign.format(product.getRegionalName(),null), 16,true,false);
                    }
                    if(enablePrintItemCode && product.getCode() != null && !product.getCode().isEmpty())
                    {  printText(paint, printCanvas,mBillItemAlign.format("Code: "+product.getCode(),null), 16,true,false);  }
                    if(enablePrintHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                    {  printText(paint, printCanvas,mBillItemAlign.format("HSN: "+product.getHsnCode(),null), 16,true,false);  }
                    printText(paint, printCanvas,headerRightAlign.format(title,null), 16,true,false);
                }

                printLine(paint, printCanvas);

                String netGross = "";
                if (tableInclusive == IndicatorStatus.YES)
                    netGross = GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                else
                    netGross = GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                // The Total row shows the summed quantities in the middle and the sale-level
                // amount chosen by tableInclusive on the right.
                String mTotalItemAlign = totalLabelAlign.format("Total",null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty),null)
                        +totalAmountAlign.format(netGross,null);
                printText(paint, printCanvas,mTotalItemAlign, 16,true,false);
                printLine(paint, printCanvas);
                if(enablePrintDiscount){
                    String discount = GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0d : sale.getItemDiscount());
                    printText(paint, printCanvas, headerRightAlign.format("Discount: "+discount, null), 16,true,false);
                }
                if (enableInvoiceDiscount) {
                    printText(paint, printCanvas, headerRightAlign.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()), null), 16, true, false);
                }
                // The tax details and the rule line after them are left out entirely under the
                // composite scheme.
                if(!enableCompositeScheme){
                    if(enablePrintTaxDetails){
                        // The heading and every tax row are padded by headerRightAlign, so the two
                        // mBillItemTotalAlign columns (Gross, Tax) line up at the right edge. On
                        // 80 mm paper each column is 8 wide, so a row is the rate label, a space,
                        // then 16 characters of figures.
                        String cgstHead = " " + mBillItemTotalAlign.format("Gross",null) + mBillItemTotalAlign.format("Tax",null);
                        printText(paint, printCanvas, headerRightAlign.format(cgstHead, null), 16,true,false);
                        StringAlign taxRateColumn = headerRightAlign;
                        StringAlign taxValueColumn = mBillItemTotalAlign;
                        Iterator<Map.Entry<Double, Double>> iterator = taxMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Double, Double> taxEntry = iterator.next();
                            Double taxPerVal = Double.valueOf(taxEntry.getKey().toString());
                            Double amount = Double.valueOf(taxEntry.getValue().toString());
                            String prefix;
                            String s1;
                            String s2;
                            if (taxType.equals(TaxType.GST)) {
                                Double cgstPer = taxPerVal / 2;
                                Double sgstper = taxPerVal / 2;
                                Double cgstAmount = amount * (cgstPer / 100);
                                Double sgstAmount = amount * (sgstper / 100);
                                // Only LocationType.STATE labels the second half SGST. Every other
                                // location type labels it UTGST, with the same amount.
                                if (locationType.equals(LocationType.STATE)) {
                                    prefix = "CGST@" + cgstPer + "%";
                                    s1 = "SGST@" + sgstper + "%";
                                } else {
                                    prefix = "CGST@" + cgstPer + "%";
                                    s1 = "UTGST@" + sgstper + "%";
                                }
                                prefix += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                s1 += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                                printText(paint, printCanvas, taxRateColumn.format(prefix, null), 16,true,false);
                                printText(paint, printCanvas, taxRateColumn.format(s1, null), 16,true,false);
                            }else if(taxType.equals(TaxType.GST_GLOBAL)){
                                s2 = "";
                                s1 = "";
                                Double taxAmount = amount * (taxPerVal / 100);
                                prefix = (s1 + taxLabel + "@" + taxPerVal + "%" + s2);
                                prefix += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                printText(paint, printCanvas, taxRateColumn.format(prefix, null), 16,true,false);
                            }else {
                                s2 = "";
                                s1 = "";
                                // Every other tax type gets one row per rate labelled VAT. The
                                // amount is the gross times the full rate, with no split.
                                Double sgstValue = amount * (taxPerVal / 100);
                                String vatPrefix = s1 + "VAT@" + taxPerVal + "%" + s2;
                                vatPrefix += " " + taxValueColumn.format(GeneralMethods.formatNumber(mContext, amount), null) + taxValueColumn.format(GeneralMethods.formatNumber(mContext, sgstValue), null);
                                printText(paint, printCanvas, taxRateColumn.format(vatPrefix, null), 16,true,false);
                            }

                        }
                    }
                    printLine(paint, printCanvas);
                }

                // Each branch repeats the charge lines, so a new total line has to be added to
                // every branch that should show it. The composite branch prints no cess lines, and
                // only the VAT branch has the before-VAT and VAT-inclusive lines.
                if (enableCompositeScheme) {
                    if (enablePrintBillDiscount) {
                        printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                    }
                    if (enablePrintOtherExpense) {
                        printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                    }
                    if (enablePrintFreightCharge) {
                        printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                    }
                    if (enablePrintRoundOff) {
                        printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                    }
                    printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                }else {
                    if (taxType.equals(TaxType.GST)) {
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }else if(taxType.equals(TaxType.VAT)){
                        if (enablePrintGrossAmount) {
                            printText(paint, printCanvas, headerLeftAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount()), null), 22, true, false);
                        }
                        printText(paint, printCanvas, headerRightAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount()), null), 16, true, false);
                        printText(paint, printCanvas, headerRightAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()), null), 16, true, false);
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerRightAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount()), null), 16, true, false);
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }else {
                        if (enableKFCess){
                            printText(paint, printCanvas, headerRightAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0d : sale.getKfCessAmount()), null), 16, true, false);
                        }
                        if (enableCess){
                            printText(paint, printCanvas, headerRightAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0d : sale.getCessAmount()), null), 16, true, false);
                            printText(paint, printCanvas, headerRightAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0d : sale.getAddCessAmount()), null), 16, true, false);
                        }
                        if (enablePrintBillDiscount) {
                            printText(paint, printCanvas, headerRightAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount()), null), 16, true, false);
                        }
                        if (enablePrintOtherExpense) {
                            printText(paint, printCanvas, headerRightAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()), null), 16, true, false);
                        }
                        if (enablePrintFreightCharge) {
                            printText(paint, printCanvas, headerRightAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()), null), 16, true, false);
                        }
                        if (enablePrintRoundOff) {
                            printText(paint, printCanvas, headerRightAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()), null), 16, true, false);
                        }
                        printText(paint, printCanvas, headerLeftAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()), null), 22, true, false);
                    }
                }
                printLine(paint, printCanvas);
                // getPaymentType() is compared with equals(), so it must not be null. A type
                // outside 0 to 3 prints an empty mode and an empty received line.
                String chargeText = "";
                String payMoneyText = "";
                // Payment types: 0 cash, 1 card, 2 credit, 3 cash and card
                if (sale.getPaymentType().equals(PaymentType.CASH)) {
                    chargeText += "CASH";
                    payMoneyText = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Return:"+GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                }
                else if (sale.getPaymentType().equals(PaymentType.CARD)) {
                    chargeText += "CARD";
                    payMoneyText = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived());
                } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
                    chargeText += "CREDIT";
                } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
                    // Cash and card together print an empty mode name. The split is shown in the
                    // received line instead.
                    chargeText += "";
                    payMoneyText = "Cash:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Card:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived())+" Return:"+GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                }
                if (enablePrintPaymentMode){
                    printText(paint, printCanvas, mBillItemAlign.format("Payment Mode:"+ chargeText, null), 16, true, false);
                }
                // The reference prints at size 20 and only when it is present.
                if (enablePrintPaymentReference && (sale.getPaymentRef()!=null && !sale.getPaymentRef().isEmpty())){
                    printText(paint, printCanvas, mCustomerAddressAlign.format("Reference No: "+ sale.getPaymentRef(), null), 20, true, false);
                }
                if (enablePrintReceivedAmount) {
                    printText(paint, printCanvas, mBillItemAlign.format(payMoneyText, null), 16, true, false);
                }
                if (enablePrintBalanceAmount){
                    Double netAmount = sale.getNetAmount();
                    Double cashReceived= sale.getCashReceived();
                    Double cardReceived =sale.getCardReceived();
                    Double returnedAmount =sale.getReturnedAmount();
                    // Worked balances: cash received 500 on a net of 420 with 80 returned gives 0.
                    // Card works the same way with the card amount. Credit prints net minus
                    // returned, so 420 with nothing returned. Cash and card adds both receipts
                    // first. The amounts a branch uses are unboxed, so they must not be null
                    // there. Any other type prints 0.
                    Double balance=0d;
                    Integer paymentType= sale.getPaymentType();
                    if(paymentType.equals(PaymentType.CASH)){
                        balance=cashReceived-netAmount-returnedAmount;
                    }
                    else  if(paymentType.equals(PaymentType.CARD)){
                        balance=cardReceived-netAmount-returnedAmount;
                    }
                    else  if(paymentType.equals(PaymentType.CREDIT)){
                        balance=netAmount - returnedAmount;
                    }
                    else  if(paymentType.equals(PaymentType.MIXED)){
                        balance=cashReceived+cardReceived-netAmount-returnedAmount;
                    }
                    printText(paint, printCanvas, mBillItemAlign.format("Balance :"+ GeneralMethods.formatNumber(mContext, balance), null), 16, true, false);
                }
                if (enablePrintPartyBalance){
                    // Party balance is the ledger figure read before printing began, or 0 when
                    // none was found.
                    printText(paint, printCanvas, mBillItemAlign.format("Party Balance: "+GeneralMethods.formatNumber(mContext, creditBalance), null), 16, true, false);
                }
                if(enablePrintSalesMan){
                    printText( paint, printCanvas, mBillItemAlign.format("Sales man : "+ (sale.getUserName() == null ? "" : sale.getUserName()), null), 16, true, false);
                }
                // Company bank details win over store bank details. The labels print even when a
                // value is empty, for example "Bank: ".
                if(enablePrintCompanyBank){
                    printText( paint, printCanvas, mBillItemAlign.format("::Bank Details::", null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Bank: "+bankName, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Acc No: "+bankAccNo, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("IFSC: "+bankIFSC, null), 16, true, false);

                } else if(enablePrintStoreBank){
                    printText( paint, printCanvas, mBillItemAlign.format("::Bank Details::", null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Bank: "+storeBankName, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("Acc No: "+storeBankAccNo, null), 16, true, false);
                    printText( paint, printCanvas, mBillItemAlign.format("IFSC: "+storeBankIFSC, null), 16, true, false);
                }
                String notes = (sale.getNotes() == null ? "" : sale.getNotes());
                // With terms enabled, the notes always gain a leading newline. The notes block
                // therefore prints even when both the notes and the terms are empty.
                notes = notes + (enablePrintTermsAndConditions ? ("\n"+termsAndConditions) : "");
                if(notes != null && !notes.isEmpty())    {
                    printText( paint, printCanvas, notesAlign.format(notes, null), 16, true,false);
                }

               // The two blank lines leave room for a handwritten signature between "For
               // <company>" and the signature text.
               if(enablePrintSignatureText){

                   printLine(paint, printCanvas);
                   printText(paint, printCanvas, notesAlign.format("For "+companyName, null), 16, true,false);
                   printText(paint, printCanvas, notesAlign.format("", null), 16, true,false);
                   printText(paint, printCanvas, notesAlign.format("", null), 16, true,false);
                   printText(paint, printCanvas, notesAlign.format(signatureText, null), 16, true,false);

               }
               if(enablePrintQRCode){
                   // The invoice QR is built from company name, tax number, sales date, net amount
                   // and tax amount. A null bitmap is skipped.
                   Bitmap bitmaps = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,
                           companyName,gstNumber,sale.getSalesDate(),sale.getNetAmount(),sale.getTaxAmount());
                   if (bitmaps!=null) {
                       printCanvas.drawBitmap(bitmaps, paint);
                   }
               }
                // The UPI QR prints only for payment types 1 and 3. Any exception while encoding
                // the link is swallowed, so the receipt still prints without the code. ZXing, for
                // example, rejects empty contents.
                if(enablePrintUPIQRCode && (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED))){
                    printLine(paint, printCanvas);
                    printText(paint, printCanvas, notesAlign.format("UPI :"+ sale.getVpaAddress(), null), 16, true,false);
                    printText(paint, printCanvas, notesAlign.format("", null), 16, true,false);
                    String vpsLink =sale.getUpiPaymentLink();
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    try
                    {
                        // The QR is encoded at 250 by 250 pixels.
                        Bitmap bitmap = barcodeEncoder.encodeBitmap(vpsLink, BarcodeFormat.QR_CODE,250,250);
                        if (bitmap!=null) {
                            printCanvas.drawBitmap(bitmap, paint);
                        }
                    }
                    catch (Exception e) {
                    }

                }
                // The branding line comes from a string resource and is preceded by a blank line,
                // unless branding is hidden.
                if(!hideCompanyBranding){
                    printText(paint, printCanvas, notesAlign.format("", null), 16, true, false);
                    printText(paint, printCanvas, notesAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null), 16, true, false);
                }
                // The whole receipt is taken from the canvas here as one bitmap, so every drawing
                // step must come above this line. ISOUtil.draw2PxPoint turns the bitmap into
                // printer data, and printImage receives it together with the copy count from
                // settings.
                Bitmap map = printCanvas.getBitmap();
                byte[] data = ISOUtil.draw2PxPoint(map);
                printImage(data, noOfPrint);

            }
        }).start();
    }

    // Builds a sale return receipt and prints it on a background thread.
    public void printSaleReturn(final SaleReturn saleReturn) {
        // Lookups, layout and printing all run on this new thread, so the method returns before
        // anything is printed. An exception thrown inside run() ends only this thread and never
        // reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                //Printing status Enable or Disable
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isPrintPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean isPrintMop = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String salesReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean isEnableQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                Customer party = null;
                Double partyBalance = 0D;
                StringAlign left;
                StringAlign leftAddress;
                StringAlign leftCustomer;
                StringAlign center;
                StringAlign rightCustomer;
                StringAlign leftDocItem;
                StringAlign rightDocItem;
                StringAlign leftLine;
                StringAlign rightLine;
                StringAlign leftHeader;
                StringAlign centerCol1;
                StringAlign centerCol2;
                StringAlign rightCol3;
                StringAlign rightCol4;
                StringAlign leftRow;
                StringAlign centerCol1Row;
                StringAlign centerCol2Row;
                StringAlign rightCol3Row;
                StringAlign rightCol4Row;
                StringAlign leftBill;
                StringAlign rightBill;
                StringAlign rightFont;
                float fontSize = 0f;

                // The printing size picks every column width below. Widths count characters, not
                // pixels, so each set of widths must add up to the full line width of its size, or
                // rows stop lining up under their headers.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Column layout for the EIGHTY printing size
                    left = new StringAlign(36, StringAlign.JUST_CENTER);
                    // 48 is the full line width for this size. center, leftLine and rightLine use
                    // it too, and the table and total rows below are sized to add up to it.
                    leftAddress = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftCustomer = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightCustomer = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftDocItem = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightDocItem = new StringAlign(24, StringAlign.JUST_RIGHT);
                    center = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftLine = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightLine = new StringAlign(48, StringAlign.JUST_RIGHT);
                    new StringAlign(24, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_RIGHT);
                    // The item table row is ITEM 19 + tax 5 + QTY 8 + PRICE 8 + AMOUNT 8 = 48, one
                    // full line.
                    leftHeader = new StringAlign(19, StringAlign.JUST_LEFT);
                    centerCol1 = new StringAlign(5, StringAlign.JUST_CENTER);
                    centerCol2 = new StringAlign(8, StringAlign.JUST_CENTER);
                    rightCol3 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightCol4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    leftRow = new StringAlign(19, StringAlign.JUST_LEFT);
                    centerCol1Row = new StringAlign(5, StringAlign.JUST_CENTER);
                    centerCol2Row = new StringAlign(8, StringAlign.JUST_CENTER);
                    rightCol3Row = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightCol4Row = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The total row is 27 + 5 + 16 = 48, one full line, with the quantity in the
                    // 5-wide middle column.
                    leftBill = new StringAlign(27, StringAlign.JUST_LEFT);
                    rightBill = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightFont = new StringAlign(16, StringAlign.JUST_RIGHT);
                    fontSize = 28f;

                    // Under the composite scheme the tax column is dropped by giving it width 0.
                    // Its 5 characters go to the item and money columns: 20 + 0 + 8 + 10 + 10 =
                    // 48. centerCol2 keeps its width 8.
                    if (isCompositScheme) {
                        leftHeader = new StringAlign(20, StringAlign.JUST_LEFT);
                        centerCol1 = new StringAlign(0, StringAlign.JUST_CENTER);
                        rightCol3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rightCol4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        leftRow = new StringAlign(20, StringAlign.JUST_LEFT);
                        centerCol1Row = new StringAlign(0, StringAlign.JUST_CENTER);
                        rightCol3Row = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rightCol4Row = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // Column layout for the ONE_HUNDRED_AND_TEN printing size
                    left = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAddress = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftCustomer = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightCustomer = new StringAlign(64, StringAlign.JUST_RIGHT);
                    leftDocItem = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightDocItem = new StringAlign(32, StringAlign.JUST_RIGHT);
                    center = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftLine = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightLine = new StringAlign(64, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(32, StringAlign.JUST_RIGHT);
                    // The 64-wide line splits as 26 + 8 + 10 + 10 + 10 = 64. The total row is 36 +
                    // 8 + 20 = 64.
                    leftHeader = new StringAlign(26, StringAlign.JUST_LEFT);
                    centerCol1 = new StringAlign(8, StringAlign.JUST_CENTER);
                    centerCol2 = new StringAlign(10, StringAlign.JUST_CENTER);
                    rightCol3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightCol4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    leftRow = new StringAlign(26, StringAlign.JUST_LEFT);
                    centerCol1Row = new StringAlign(8, StringAlign.JUST_CENTER);
                    centerCol2Row = new StringAlign(10, StringAlign.JUST_CENTER);
                    rightCol3Row = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightCol4Row = new StringAlign(10, StringAlign.JUST_RIGHT);
                    leftBill = new StringAlign(36, StringAlign.JUST_LEFT);
                    rightBill = new StringAlign(8, StringAlign.JUST_CENTER);
                    rightFont = new StringAlign(20, StringAlign.JUST_RIGHT);
                    fontSize = 28f;
                    // Composite: 34 + 0 + 10 + 10 + 10 = 64. The item column absorbs the removed
                    // tax column.
                    if (isCompositScheme) {
                        leftHeader = new StringAlign(34, StringAlign.JUST_LEFT);
                        centerCol1 = new StringAlign(0, StringAlign.JUST_CENTER);
                        rightCol3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rightCol4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                        leftRow = new StringAlign(34, StringAlign.JUST_LEFT);
                        centerCol1Row = new StringAlign(0, StringAlign.JUST_CENTER);
                        rightCol3Row = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rightCol4Row = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else{
                    // Column layout for the remaining printing sizes
                    left = new StringAlign(24, StringAlign.JUST_CENTER);
                    leftAddress = new StringAlign(32, StringAlign.JUST_CENTER);
                    leftCustomer = new StringAlign(34, StringAlign.JUST_LEFT);
                    rightCustomer = new StringAlign(34, StringAlign.JUST_RIGHT);
                    leftDocItem = new StringAlign(17, StringAlign.JUST_LEFT);
                    rightDocItem = new StringAlign(17, StringAlign.JUST_RIGHT);
                    center = new StringAlign(36, StringAlign.JUST_CENTER);
                    leftLine = new StringAlign(36, StringAlign.JUST_LEFT);
                    rightLine = new StringAlign(36, StringAlign.JUST_RIGHT);
                    new StringAlign(18, StringAlign.JUST_LEFT);
                    new StringAlign(18, StringAlign.JUST_RIGHT);
                    // Here the table row is 6 + 5 + 6 + 8 + 8 = 33, while centered and
                    // right-aligned lines are 36 wide. The total row is 14 + 6 + 16 = 36.
                    leftHeader = new StringAlign(6, StringAlign.JUST_LEFT);
                    centerCol1 = new StringAlign(5, StringAlign.JUST_CENTER);
                    centerCol2 = new StringAlign(6, StringAlign.JUST_CENTER);
                    rightCol3 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightCol4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    leftRow = new StringAlign(6, StringAlign.JUST_LEFT);
                    centerCol1Row = new StringAlign(5, StringAlign.JUST_CENTER);
                    centerCol2Row = new StringAlign(6, StringAlign.JUST_CENTER);
                    rightCol3Row = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightCol4Row = new StringAlign(8, StringAlign.JUST_RIGHT);
                    leftBill = new StringAlign(14, StringAlign.JUST_LEFT);
                    rightBill = new StringAlign(6, StringAlign.JUST_CENTER);
                    rightFont = new StringAlign(16, StringAlign.JUST_RIGHT);
                    fontSize = 27f;
                    // Composite: 8 + 0 + 6 + 9 + 9 = 32. centerCol2 keeps width 6 from above.
                    if (isCompositScheme) {
                        leftHeader = new StringAlign(8, StringAlign.JUST_LEFT);
                        centerCol1 = new StringAlign(0, StringAlign.JUST_CENTER);
                        rightCol3 = new StringAlign(9, StringAlign.JUST_RIGHT);
                        rightCol4 = new StringAlign(9, StringAlign.JUST_RIGHT);
                        leftRow = new StringAlign(8, StringAlign.JUST_LEFT);
                        centerCol1Row = new StringAlign(0, StringAlign.JUST_CENTER);
                        rightCol3Row = new StringAlign(9, StringAlign.JUST_RIGHT);
                        rightCol4Row = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults stay in force when no device, store or company record is found.
                // In that case the receipt uses GST labels and, for the tax summary, CGST/SGST.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // The party and its ledger balance are looked up only for a non-empty customer
                // uid. Otherwise party stays null, partyBalance stays 0, and the customer line
                // prints only its label.
                if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    party = customerService.findByUid(saleReturn.getSarCustomerUid());
                    AccountLedger partyAccount = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if (partyAccount != null) {
                        partyBalance = partyAccount.getBalance();
                    }
                }
                String companyName = "";
                String companyLogoImage = null;
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyGSTNumber = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGSTNumber = null;
                String taxRegLabel = "", taxLabel = "";
                // The header data comes from the chain device (by Android secure id), then store,
                // then company. A missing link leaves that level's fields null, and each header
                // line below skips null or empty values. companyName starts as "" rather than
                // null, so the signature line then reads "For " with no name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogoImage = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();

                // noOfPrint is the number of copies. The canvas is drawn once and the same image
                // is printed that many times.
                Integer noOfPrint = SettingService.getNoOfPrint();
                String emptyLine = center.format("", "-");
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                // Receipt header
                if (companyLogoImage != null && !companyLogoImage.isEmpty() && isPrintCompanyLogo) {
                    // The logo may carry a prefix ending in a comma, as in a data URI. Only the
                    // text after the first comma is Base64-decoded. With no comma, indexOf gives
                    // -1, so the whole string is decoded.
                    byte bytes[] = Base64.decode(companyLogoImage.substring(
                            companyLogoImage.indexOf(",") + 1), Base64.DEFAULT);
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // supported image.
                    Bitmap data1 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    printCanvas.drawBitmap(data1, paint);
                }
                // Only the company name uses the size-specific fontSize (28 or 27). The other
                // lines use fixed sizes.
                if (companyName != null && !companyName.isEmpty() && isPrintCompanyName) {
                    printText(paint, printCanvas, left.format(companyName, null),
                            fontSize, true, false);
                }
                if (storeName != null && !storeName.isEmpty() && isPrintStoreName) {
                    printText(paint, printCanvas, left.format(storeName, null),
                            20f, false, false);
                }
                // Company and store address are exclusive. The store address prints only when the
                // company address flag is off, whatever the store flag says. Contact, email and
                // GSTIN below follow the same company-first rule.
                if (isPrintCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyAddressLine1, null),
                                20f, true, false);
                    }
                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyAddressLine2, null),
                                20f, true, false);
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyCity, null),
                                20f, true, false);
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyState, null),
                                20f, true, false);
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyPinCode, null),
                                20f, true, false);
                    }
                } else if (isPrintStoreAddress) {
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeAddressLine1, null),
                                20f, true, false);
                    }
                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeAddressLine2, null),
                                20f, true, false);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeCity, null),
                                20f, true, false);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeState, null),
                                20f, true, false);
                    }
                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storePinCode, null),
                                20f, true, false);
                    }
                }

                if (isPrintCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyPhone, null),
                                20f, true, false);
                    }
                } else if (isPrintStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storePhone, null),
                                20f, true, false);
                    }
                }
                if (isPrintCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(companyEmail, null),
                                20f, true, false);
                    }
                } else if (isPrintStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        printText(paint, printCanvas, leftAddress.format(storeEmail, null),
                                20f, true, false);
                    }
                }
                // The registration label follows the company tax type: "GSTIN" for GST, the
                // company's own taxRegLabel for GST_GLOBAL, and "TRN" for any other type. When the
                // flag is on but the number is null, the label still prints with an empty value.
                String gstin = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    if (isPrintCompanyGstin) {
                        gstin += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (isPrintStoreGstin) {
                        gstin += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (isPrintCompanyGstin) {
                        gstin += taxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (isPrintStoreGstin) {
                        gstin += taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else {
                    if (isPrintCompanyGstin) {
                        gstin += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (isPrintStoreGstin) {
                        gstin += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }
                // gstin is never null here. It is empty only when neither GSTIN flag is on.
                if (gstin != null && !gstin.isEmpty()) {
                    printText(paint, printCanvas, leftAddress.format(gstin, null),
                            20f, true, false);
                }
                // A blank full-width line separates the header block from the return title.
                printText(paint, printCanvas, leftAddress.format("", null),
                        20f, true, false);
                printText(paint, printCanvas, leftAddress.format(salesReturnHeader, null),
                        20f, true, false);
                String retNo = "Ret.No:";
                // Prefix and number are joined with no separator, and a null part becomes "". For
                // example, prefix "SR" and number 15 give "Ret.No:SR15".
                retNo += (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());
                String retDate = "Date:";
                // Stored dates use the pattern yyyy-MM-dd'T'HH:mm:ss and print as dd-MM-yyyy, so
                // 2020-03-05T10:00:00 prints as 05-03-2020.
                retDate += GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                // Two half-width columns joined fill one line, for example 24 + 24 = 48. The
                // number is left-aligned and the date right-aligned.
                String retNoAndDate = leftDocItem.format(retNo, null) + rightDocItem.format(retDate, null);
                printText(paint, printCanvas, retNoAndDate, 18f, true, false);

                String billTo = "Customer: ";
                String billToAddress = "";
                String billToPhone = "";
                String billToGstin = "";
                if (party != null) {
                    billTo += party.getCusName();
                    // Each address part present is followed by ", ". City "Pune" and landmark
                    // "Gate 2" with no pin code give "Pune,  Gate 2, ".
                    billToAddress += party.getCusAddressLine1() == null || party.getCusAddressLine1().isEmpty() ? "" : party.getCusAddressLine1() + ", ";
                    billToAddress += party.getCusAddressLine2() == null || party.getCusAddressLine2().isEmpty() ? "" : party.getCusAddressLine2() + ", ";
                    billToAddress += party.getCusCity() == null || party.getCusCity().isEmpty() ? "" : party.getCusCity() + ", ";
                    // A missing pin code adds a single space instead of "", so billToAddress is
                    // never empty once a party exists.
                    billToAddress += party.getCusPinCode() == null || party.getCusPinCode().isEmpty() ? " " : party.getCusPinCode() + ", ";
                    billToAddress += party.getCusLandmark() == null || party.getCusLandmark().isEmpty() ? "" : party.getCusLandmark() + ", ";
                    // The "Ph: " label is added even without a phone number, so this line prints
                    // for every party.
                    billToPhone += "Ph: " + (party.getCusPhone() == null || party.getCusPhone().isEmpty() ? "" : party.getCusPhone());
                    // The party's registration label follows the same tax-type rule as the company
                    // header line.
                    billToGstin += companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ");
                    billToGstin +=
                            (party.getCusTaxRegNo() == null || party.getCusTaxRegNo().isEmpty()
                                    ? "" : party.getCusTaxRegNo());
                }
                printText(paint, printCanvas, leftCustomer.format(billTo, null),
                        18f, true, false);
                if (billToAddress != null && !billToAddress.isEmpty())
                    printText(paint, printCanvas, leftCustomer.format(billToAddress, null),
                            18f, true, false);
                if (billToPhone != null && !billToPhone.isEmpty())
                    printText(paint, printCanvas, leftCustomer.format(billToPhone, null),
                            18f, true, false);
                // The address and phone lines print whenever they are non-empty. Only the party
                // GSTIN line also needs its flag.
                if (billToGstin != null && !billToGstin.isEmpty() && isPrintPartyGstin)
                    printText(paint, printCanvas, leftCustomer.format(billToGstin, null),
                            18f, true, false);
                String invoiceNo = "Inv.No:";
                invoiceNo += saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber();
                String invoiceDate = "Inv.Date:";
                invoiceDate += GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                String invoiceNoAndDate = leftDocItem.format(invoiceNo, null) + rightDocItem.format(invoiceDate, null);
                printText(paint, printCanvas, invoiceNoAndDate, 18f, true, false);
                printLine(paint, printCanvas);

                String items;
                // Composite-scheme receipts have no tax column in either the header or the rows.
                // The two branches must keep the same column order so headers sit over their
                // values.
                if (isCompositScheme) {
                    items = leftHeader.format("ITEM", null) + centerCol2.format("QTY", null)
                            + rightCol3.format("PRICE", null) + rightCol4.format("AMOUNT", null);
                } else {
                    String row2Col1 = leftHeader.format("ITEM", null);
                    // The tax column header is "GST" for GST, the company taxLabel for GST_GLOBAL,
                    // and "VAT" otherwise.
                    String gst = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT");
                    items = row2Col1 + centerCol1.format(gst, null) + centerCol2.format("QTY", null)
                            + rightCol3.format("PRICE", null) + rightCol4.format("AMOUNT", null);
                }
                printText(paint, printCanvas, items, 18f, true, false);
                printLine(paint, printCanvas);

                Double totalQuantity = 0D;
                // Net amount per tax percentage, for the tax summary
                HashMap<Double, Double> taxMap = new HashMap<>();
                String description;
                Product product;
                // The loop needs a non-null line item list. An empty list prints no rows, a zero
                // quantity total, and an empty tax summary.
                for (SaleReturnLineItem saleReturnLineItem :
                        saleReturn.getSaleReturnLineItems()) {
                    product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                    // Null rate, discount, tax and cess values count as 0. A line with no tax
                    // percent is therefore grouped in the 0% tax bucket.
                    Double srlRate = saleReturnLineItem.getSrlRate() == null ? 0D : saleReturnLineItem.getSrlRate();
                    Double srlDiscountPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0D : saleReturnLineItem.getSrlDiscountPer();
                    Double srlTaxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0D : saleReturnLineItem.getSrlTaxPer();
                    Double srlKFCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0D : saleReturnLineItem.getSrlKFCessPer();
                    Double srlCessPer = saleReturnLineItem.getSrlCessPer() == null ? 0D : saleReturnLineItem.getSrlCessPer();
                    Double srlAddCessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0D : saleReturnLineItem.getSrlAddCessRate();

                    Double taxAmount = 0D;
                    // Lines with equal tax percent share one taxMap entry holding the sum of their
                    // net amounts. For example, two 12% lines with net 100 and 50 give 12.0 ->
                    // 150. Keys are Double values, so only exactly equal percents merge.
                    if (taxMap.containsKey(srlTaxPer)) {
                        taxAmount = taxMap.get(srlTaxPer);
                    }
                    taxAmount = taxAmount + (saleReturnLineItem.getSrlNetAmount() == null ? 0D : saleReturnLineItem.getSrlNetAmount());
                    taxMap.put(srlTaxPer, taxAmount);
                    Double previousQuantity = totalQuantity;
                    // Unlike the other numeric fields, quantity has no default. getSrlQty() must
                    // be non-null, because the sum unboxes it.
                    totalQuantity = previousQuantity + saleReturnLineItem.getSrlQty();
                    Double productRate;
                    String orglRate;
                    // The item table setting decides which figures go in the PRICE and AMOUNT
                    // columns. With 1, rows show the net price and line amount. With any other
                    // value, they show the gross price and net amount. The Total line below
                    // switches on the same setting, so it matches the AMOUNT column.
                    if (isItemTableInclusive == IndicatorStatus.YES) {
                        productRate = GeneralMethods.getNetPrice(mContext, srlRate, srlDiscountPer, srlTaxPer, saleReturnLineItem.getSrlTaxIncl(), srlKFCessPer, srlCessPer, srlAddCessRate);
                        orglRate = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                    } else {
                        productRate = GeneralMethods.getGrossPrice(mContext, srlRate, srlDiscountPer, srlTaxPer, saleReturnLineItem.getSrlTaxIncl(), srlKFCessPer, srlCessPer, srlAddCessRate);
                        orglRate = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                    }

                    String rate = GeneralMethods.formatNumber(mContext, productRate);

                    // The item column of the detail row is left blank. The item name goes on its
                    // own full-width line above it, because it does not fit the narrow column.
                    if (isCompositScheme) {
                        description = leftRow.format("", null) + centerCol2Row.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                rightCol3Row.format(rate, null) + rightCol4Row.format(orglRate, null);
                    } else {
                        description = leftRow.format("", null) + centerCol1Row.format(srlTaxPer + "%", null) +
                                centerCol2Row.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                rightCol3Row.format(rate, null) + rightCol4Row.format(orglRate, null);
                    }
                    // Each item prints as its name, then optional regional name, code and HSN
                    // lines, then the detail row, in that order.
                    printText(paint, printCanvas, leftLine.format(saleReturnLineItem.getSrlItemName(), null), 16, true, false);
                    // product is used without a null check. When any of these three flags is on,
                    // every line's item uid must resolve to a product.
                    if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        printText(paint, printCanvas, leftLine.format(product.getRegionalName(), null), 16, true, false);
                    }
                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                        printText(paint, printCanvas, leftLine.format("Code: " + product.getCode(), null), 16, true, false);
                    }
                    if (isPrintHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                        printText(paint, printCanvas, leftLine.format("HSN: " + product.getHsnCode(), null), 16, true, false);
                    }
                    printText(paint, printCanvas, rightLine.format(description, null), 16, true, false);
                }
                printLine(paint, printCanvas);
                // The total shows getSarAmount() when the item table setting is 1 and
                // getSarNetAmount() otherwise. Both must be non-null.
                String totAmount = isItemTableInclusive == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue()) : GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue());
                // The total row puts "Total" in the leftBill width, the summed quantity in
                // rightBill, and the amount in rightFont.
                String totMrp = leftBill.format("Total", null);
                String totQty = rightBill.format(GeneralMethods.formatNumber(mContext, totalQuantity), null);
                String totRate = rightFont.format(totAmount, null);
                String total = totMrp + totQty + totRate;
                printText(paint, printCanvas, total, 16f, true, false);
                printLine(paint, printCanvas);
                // The tax summary is skipped entirely for composite-scheme receipts. The separator
                // line after it is also printed only for non-composite receipts.
                if (!isCompositScheme) {
                    if (isPrintTaxDetails) {
                        // The leading space lines up with the " " that each tax line puts between
                        // its title and the Gross column.
                        String gstTitle = " " + rightCol4Row.format("Gross", null) +
                                rightCol4Row.format("Tax", null);
                        printText(paint, printCanvas, rightLine.format(gstTitle, null), 16f, true, false);
                        Double individualTaxPer, individualTaxAmount, netTaxAmount;
                        for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                            individualTaxPer = Double.valueOf(entry.getKey().toString());
                            individualTaxAmount = Double.valueOf(entry.getValue().toString());
                            String taxTitle;
                            String taxField;
                            String taxLine1;
                            String taxLine2;
                            if (companyTaxType.equals(TaxType.GST)) {
                                // GST is split equally into a central and a state/UT part
                                individualTaxPer = individualTaxPer / 2;
                                // Worked example: an 18% bucket with net 1000 becomes 9%. Each
                                // half's tax is 1000 * 0.09 = 90, and both printed lines show
                                // Gross 1000 and Tax 90.
                                netTaxAmount = individualTaxAmount * (individualTaxPer / 100);
                                // The second half is labelled SGST for STATE and UTGST for any
                                // other location type.
                                if(companyLocationType.equals(LocationType.STATE)) {
                                    taxTitle = "CGST@" + individualTaxPer + "%";
                                    taxField = "SGST@" + individualTaxPer + "%";
                                } else{
                                    taxTitle = "CGST@" + individualTaxPer + "%";
                                    taxField = "UTGST@" + individualTaxPer + "%";
                                }
                                // Each tax line is title + " " + Gross + Tax. The two amounts use
                                // the same 8 to 10 wide right-aligned column as the table.
                                taxLine1 = taxTitle + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                taxLine2 = taxField + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                printText(paint, printCanvas, rightLine.format(taxLine1, null), 16f, true, false);
                                printText(paint, printCanvas, rightLine.format(taxLine2, null), 16f, true, false);
                            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                // Non-GST types print the whole rate on one line. For example, 5%
                                // on 200 shows Tax 10.
                                netTaxAmount = individualTaxAmount * (individualTaxPer / 100);
                                taxTitle = taxLabel + "@" + individualTaxPer + "%";
                                taxLine1 = taxTitle + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                printText(paint, printCanvas, rightLine.format(taxLine1, null), 16f, true, false);
                            } else{
                                netTaxAmount = individualTaxAmount * (individualTaxPer / 100);
                                taxTitle = "VAT@" + individualTaxPer + "%";
                                taxLine1 = taxTitle + " " + rightCol4Row.format(GeneralMethods.formatNumber(mContext,
                                        individualTaxAmount), null) +
                                        rightCol4Row.format(GeneralMethods.formatNumber(mContext, netTaxAmount), null);
                                printText(paint, printCanvas, rightLine.format(taxLine1, null), 16f, true, false);
                            }
                        }
                    }
                    printLine(paint, printCanvas);
                }
                // The closing block is chosen in this order: composite scheme first regardless of
                // tax type, then GST, GST_GLOBAL and VAT. Any other type falls to the last branch,
                // which prints the same lines as GST. Every branch ends with the bill amount.
                if (isCompositScheme) {
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add5 = "Round Off : ";
                        add5 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add5Line = rightLine.format(add5, null);
                        printText(paint, printCanvas, add5Line, 16f, true, false);
                    }
                    String add6 = "Bill Amount : ";
                    add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add6Line = rightLine.format(add6, null);
                    printText(paint, printCanvas, add6Line, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.GST)) {
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isEnableKFCess) {
                        String add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        String add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        String add3 = "Add Cess: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add6 = "Round Off : ";
                        add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add6Line = rightLine.format(add6, null);
                        printText(paint, printCanvas, add6Line, 16f, true, false);
                    }
                    String add7 = "Bill Amount : ";
                    add7 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add7Line = rightLine.format(add7, null);
                    printText(paint, printCanvas, add7Line, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isEnableKFCess) {
                        String add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        String add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        String add3 = "Add Cess: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add6 = "Round Off : ";
                        add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add6Line = rightLine.format(add6, null);
                        printText(paint, printCanvas, add6Line, 16f, true, false);
                    }
                    String add7 = "Bill Amount : ";
                    add7 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add7Line = rightLine.format(add7, null);
                    printText(paint, printCanvas, add7Line, 16f, true, false);
                } else if (companyTaxType.equals(TaxType.VAT)) {
                    String add2Line;
                    if (isPrintGrossAmount) {
                        String add2 = "Gross Amount: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    // The amount before VAT is getSarNetAmount(). The VAT-inclusive line below
                    // uses getSarAmount().
                    String add2 = "Total Before VAT : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);
                    add2 = "VAT Amount : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);
                    if (isEnableKFCess) {
                        add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        add2 = "Add Cess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    add2 = "VAT Inclusive Amount : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);

                    if (isPrintBillDiscount) {
                        add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        add2 = "Other Expense: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        add2 = "Freight Charge: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        add2 = "Round Off : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    add2 = "Bill Amount : ";
                    add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    add2Line = rightLine.format(add2, null);
                    printText(paint, printCanvas, add2Line, 16f, true, false);
                } else {
                    // Tax types other than GST, GST_GLOBAL and VAT get the same lines as the GST
                    // branch.
                    if (isPrintDiscount) {
                        String add1 = "Discount: ";
                        add1 += GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount());
                        String add1Line = rightLine.format(add1, null);
                        printText(paint, printCanvas, add1Line, 16f, true, false);
                    }
                    if (isEnableKFCess) {
                        String add2 = "KFCess: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarKFCessAmount() == null ? 0D : saleReturn.getSarKFCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isEnableCess) {
                        String add2 = "Cess Amt: ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarCessAmount() == null ? 0D : saleReturn.getSarCessAmount().doubleValue());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);

                        String add3 = "Add Cess: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarAddCessAmount() == null ? 0D : saleReturn.getSarAddCessAmount().doubleValue());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintBillDiscount) {
                        String add2 = "Bill Discount : ";
                        add2 += GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount());
                        String add2Line = rightLine.format(add2, null);
                        printText(paint, printCanvas, add2Line, 16f, true, false);
                    }
                    if (isPrintOtherExpense) {
                        String add3 = "Other Expense: ";
                        add3 += GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense());
                        String add3Line = rightLine.format(add3, null);
                        printText(paint, printCanvas, add3Line, 16f, true, false);
                    }
                    if (isPrintFreightCharge) {
                        String add4 = "Freight Charge: ";
                        add4 += GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge());
                        String add4Line = rightLine.format(add4, null);
                        printText(paint, printCanvas, add4Line, 16f, true, false);
                    }
                    if (isPrintRoundOff) {
                        String add6 = "Round Off : ";
                        add6 += GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff());
                        String add6Line = rightLine.format(add6, null);
                        printText(paint, printCanvas, add6Line, 16f, true, false);
                    }
                    String add7 = "Bill Amount : ";
                    add7 += GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());
                    String add7Line = rightLine.format(add7, null);
                    printText(paint, printCanvas, add7Line, 16f, true, false);
                }
                printLine(paint, printCanvas);
                String paymentMode = "";
                String receivedAmount = "";
                // getSarMOP() must be non-null. Mode 0 prints CASH with the paid amount, and mode
                // 2 prints CREDIT. Any other value leaves both the mode and receivedAmount empty.
                if (saleReturn.getSarMOP().equals(PaymentType.CASH)) {
                    paymentMode += "CASH";
                    receivedAmount = "Paid:" + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
                } else if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                    paymentMode += "CREDIT";
                }
                if (isPrintMop) {
                    printText(paint, printCanvas, leftLine.format("Payment Mode:" + paymentMode, null), 16f, true, false);
                }
                // For any mode but 0, receivedAmount is "", so this prints a blank line.
                if (isPrintReceivedAmount) {
                    printText(paint, printCanvas, leftLine.format(receivedAmount, null), 16f, true, false);
                }
                if (isPrintBalanceAmount) {
                    // Balance is total minus paid; for example, 500 - 300 prints 200. Both values
                    // are unboxed, so neither may be null.
                    Double balance = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                    printText(paint, printCanvas, leftLine.format("Balance :" + GeneralMethods.formatNumber(mContext, balance), null), 16f, true, false);
                }
                // partyBalance is 0 when there is no customer uid or no ledger entry for it.
                if (isPrintPartyBalance) {
                    printText(paint, printCanvas, leftLine.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance), null), 16f, true, false);
                }
                if (isPrintSalesMan) {
                    // A missing user prints the label with an empty name.
                    User user = userService.findByUid(saleReturn.getSarCreatedBy());
                    String userName = (user != null) ? user.getUsername() : "";
                    printText(paint, printCanvas, leftLine.format("Sales man : " + userName, null), 16f, true, false);
                }

                String footerString = "";
                footerString += (saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration());
                // With terms enabled, a newline is always added before them. Even with no
                // narration, the footer then starts with a line break.
                footerString += isPrintTermsAndConditions ? "\n" + termsAndConditions : "";
                if (footerString != null && !footerString.isEmpty()) {
                    printText(paint, printCanvas, center.format(footerString, null),
                            16f, true, false);
                }
                // The signature block is a separator, "For" + company name, two blank lines left
                // for a hand signature, and then the signature text.
                if (isPrintSignature) {
                    printLine(paint, printCanvas);
                    printText(paint, printCanvas, center.format("For " + companyName, null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format("", null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format("", null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format(signatureText, null),
                            16f, true, false);
                }

                // The QR code is drawn only when the generator returns a bitmap. Otherwise the
                // receipt continues without it.
                if (isEnableQRCode) {
                    Bitmap qrCode = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                    if (qrCode != null)
                        printCanvas.drawBitmap(qrCode, paint);
                }
                // Branding prints unless HIDE_COMPANY_BRANDING is on, and is preceded by one blank
                // line.
                if (!hideCompanyBranding) {
                    printText(paint, printCanvas, center.format("", null),
                            16f, true, false);
                    printText(paint, printCanvas, center.format(mContext.getResources().getString(R.string.CompanyBranding), null),
                            16f, true, false);
                }
                // Every draw above goes onto printCanvas, so this must stay the last drawing step.
                // Anything drawn after the conversion would not appear on any copy.
                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());
                // The same converted image is printed noOfPrint times.
                printImage(data, noOfPrint);
            }
        }).start();


    }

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
                    saCName = new StringAlign(36, StringAlign.JUST_CENTER);
                    sa = new StringAlign(48, StringAlign.JUST_CENTER);
                    saAddress = new StringAlign(48, StringAlign.JUST_LEFT);
                    saAddress1 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    saBillNo = new StringAlign(24, StringAlign.JUST_LEFT);
                    saBillDate = new StringAlign(24, StringAlign.JUST_RIGHT);
                    saSignatureCName = new StringAlign(48, StringAlign.JUST_CENTER);
                    saMOP = new StringAlign(48, StringAlign.JUST_LEFT);
                    saAmount = new StringAlign(48, StringAlign.JUST_RIGHT);
                    saWaiter1 = new StringAlign(24, StringAlign.JUST_LEFT);
                    saWaiter2 = new StringAlign(24, StringAlign.JUST_RIGHT);
                    saTableNo = new StringAlign(19, StringAlign.JUST_LEFT);
                    saTableTaxPer = new StringAlign(5, StringAlign.JUST_CENTER);
                    saTableQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    saTableRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableTotal = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableNoBlank = new StringAlign(19, StringAlign.JUST_LEFT);
                    saTableTaxPerValue = new StringAlign(5, StringAlign.JUST_CENTER);
                    saTableQtyValue = new StringAlign(8, StringAlign.JUST_CENTER);
                    saTableRateBlank = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableTotalValue = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableNAValue = new StringAlign(27, StringAlign.JUST_LEFT);
                    saTableQtyValueTotal = new StringAlign(5, StringAlign.JUST_CENTER);
                    saTableAmountValueTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // The composite scheme prints no tax column, so its width drops to 0 and the
                    // space goes to the item and money columns. For EIGHTY that gives 20+0+8+10+10
                    // = 48, so the line width stays the same.
                    if (enableCESCompositeScheme) {
                        // The heading cells and the item-row cells come in pairs
                        // (saTableNo/saTableNoBlank, saTableRate/saTableRateBlank,
                        // saTableTotal/saTableTotalValue). The members of each pair must keep
                        // equal widths so the values sit under their headings.
                        saTableNo = new StringAlign(20, StringAlign.JUST_LEFT);
                        saTableTaxPer = new StringAlign(0, StringAlign.JUST_CENTER);
                        saTableRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saTableTotal = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saTableNoBlank = new StringAlign(20, StringAlign.JUST_LEFT);
                        saTableTaxPerValue = new StringAlign(0, StringAlign.JUST_CENTER);
                        saTableRateBlank = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saTableTotalValue = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                    textSize = 28f;
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    saCName = new StringAlign(56, StringAlign.JUST_CENTER);
                    sa = new StringAlign(64, StringAlign.JUST_CENTER);
                    saAddress = new StringAlign(64, StringAlign.JUST_LEFT);
                    saAddress1 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    saBillNo = new StringAlign(32, StringAlign.JUST_LEFT);
                    saBillDate = new StringAlign(32, StringAlign.JUST_RIGHT);
                    saSignatureCName = new StringAlign(64, StringAlign.JUST_CENTER);
                    saMOP = new StringAlign(64, StringAlign.JUST_LEFT);
                    saAmount = new StringAlign(64, StringAlign.JUST_RIGHT);
                    saWaiter1 = new StringAlign(32, StringAlign.JUST_LEFT);
                    saWaiter2 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    saTableNo = new StringAlign(26, StringAlign.JUST_LEFT);
                    saTableQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    saTableTaxPer = new StringAlign(8, StringAlign.JUST_CENTER);
                    saTableRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    saTableTotal = new StringAlign(10, StringAlign.JUST_RIGHT);
                    saTableNoBlank = new StringAlign(26, StringAlign.JUST_LEFT);
                    saTableQtyValue = new StringAlign(10, StringAlign.JUST_CENTER);
                    saTableTaxPerValue = new StringAlign(8, StringAlign.JUST_CENTER);
                    saTableRateBlank = new StringAlign(10, StringAlign.JUST_RIGHT);
                    saTableTotalValue = new StringAlign(10, StringAlign.JUST_RIGHT);
                    saTableNAValue = new StringAlign(36, StringAlign.JUST_LEFT);
                    saTableQtyValueTotal = new StringAlign(8, StringAlign.JUST_CENTER);
                    saTableAmountValueTotal = new StringAlign(20, StringAlign.JUST_RIGHT);
                    if (enableCESCompositeScheme) {
                        saTableNo = new StringAlign(34, StringAlign.JUST_LEFT);
                        saTableTaxPer = new StringAlign(0, StringAlign.JUST_CENTER);
                        saTableRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saTableTotal = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saTableNoBlank = new StringAlign(34, StringAlign.JUST_LEFT);
                        saTableTaxPerValue = new StringAlign(0, StringAlign.JUST_CENTER);
                        saTableRateBlank = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saTableTotalValue = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                    textSize = 28f;
                } else {
                    saCName = new StringAlign(24, StringAlign.JUST_CENTER);
                    sa = new StringAlign(32, StringAlign.JUST_CENTER);
                    saAddress = new StringAlign(34, StringAlign.JUST_LEFT);
                    saAddress1 = new StringAlign(34, StringAlign.JUST_RIGHT);
                    saBillNo = new StringAlign(17, StringAlign.JUST_LEFT);
                    saBillDate = new StringAlign(17, StringAlign.JUST_RIGHT);
                    saSignatureCName = new StringAlign(36, StringAlign.JUST_CENTER);
                    saMOP = new StringAlign(36, StringAlign.JUST_LEFT);
                    saAmount = new StringAlign(36, StringAlign.JUST_RIGHT);
                    saWaiter1 = new StringAlign(18, StringAlign.JUST_LEFT);
                    saWaiter2 = new StringAlign(18, StringAlign.JUST_RIGHT);
                    saTableNAValue = new StringAlign(14, StringAlign.JUST_LEFT);
                    saTableQtyValueTotal = new StringAlign(6, StringAlign.JUST_CENTER);
                    saTableAmountValueTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                    saTableNo = new StringAlign(6, StringAlign.JUST_LEFT);
                    saTableTaxPer = new StringAlign(5, StringAlign.JUST_CENTER);
                    saTableQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    saTableRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableTotal = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableNoBlank = new StringAlign(6, StringAlign.JUST_LEFT);
                    saTableTaxPerValue = new StringAlign(5, StringAlign.JUST_CENTER);
                    saTableQtyValue = new StringAlign(6, StringAlign.JUST_CENTER);
                    saTableRateBlank = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saTableTotalValue = new StringAlign(8, StringAlign.JUST_RIGHT);
                    if (enableCESCompositeScheme) {
                        saTableNo = new StringAlign(8, StringAlign.JUST_LEFT);
                        saTableTaxPer = new StringAlign(0, StringAlign.JUST_CENTER);
                        saTableRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                        saTableTotal = new StringAlign(9, StringAlign.JUST_RIGHT);
                        saTableNoBlank = new StringAlign(8, StringAlign.JUST_LEFT);
                        saTableTaxPerValue = new StringAlign(0, StringAlign.JUST_CENTER);
                        saTableRateBlank = new StringAlign(9, StringAlign.JUST_RIGHT);
                        saTableTotalValue = new StringAlign(9, StringAlign.JUST_RIGHT);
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
                    if(isItemTableInclusive == IndicatorStatus.YES){
                        Double netPrice = GeneralMethods.getNetPrice(mContext, billRate, billDiscountPer, billTaxPer, lineitems.getSolTaxIncl(), billKFCessPer, billCessPer,addCessRate);
                        sgrossRateValue = GeneralMethods.formatNumber( mContext, netPrice);
                        sgrossTotalValue = GeneralMethods.formatNumber( mContext, lineitems.getSolAmount());
                    }else{
                        Double grossRate = GeneralMethods.getGrossPrice(mContext, billRate, billDiscountPer, billTaxPer, lineitems.getSolTaxIncl(), billKFCessPer, billCessPer,addCessRate);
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
                String sTotalValue = isItemTableInclusive == IndicatorStatus.YES ? GeneralMethods.formatNumber( mContext, saleOrder.getSaoAmount()) : GeneralMethods.formatNumber( mContext, saleOrder.getSaoNetAmount());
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
                String modeOfPayment = saleOrder.getSaoMOP().equals(PaymentType.CASH) ? "CASH" : (saleOrder.getSaoMOP().equals(PaymentType.CREDIT) ? "CREDIT" : "");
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

    /**
     * Builds a purchase receipt on a PrintCanvas from the company settings, device, store, company
     * and vendor records, then prints it as one image.
     */
    public void printPurchase(Purchase purchase){

        // All work runs on a new thread, so this method returns before anything is printed, and an
        // exception thrown while building the receipt never reaches the caller. Everything from
        // the settings to the final image happens inside this one lambda.
        new Thread(() -> {
            /*****************Company Setting**************/
            Boolean showHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean showCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean showCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean showCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean showCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean showCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean showCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean showCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
            Boolean showStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean showStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean showStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean showStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean showStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean showStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean showPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
            Boolean showShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
            companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
            Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean showItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean showHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean showRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            Boolean showOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean showTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            // The default is an empty string. It is only used when the terms setting is on.
            String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean showSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean showPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
            Boolean showKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean showCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            Boolean showCompositeScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
            // The default is A4 when the setting is absent.
            String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            // The default heading is "PURCHASE". It prints centered above the invoice number.
            String purchaseHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER","PURCHASE");
            Boolean showGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean showDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean showBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean showOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean showFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean showRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

            /*************** Setting table ***************/
            PrintingSize printingSize = SettingService.getPrintingSize();

            StringAlign itemAlign ;
            StringAlign qtyAlign;
            StringAlign priceAlign;
            StringAlign amountAlign;
            StringAlign taxAlign;
            StringAlign itemValueAlign;
            StringAlign qtyValueAlign;
            StringAlign priceValueAlign;
            StringAlign amountValueAlign;
            StringAlign taxValueAlign;
            StringAlign ftItemAlign;
            StringAlign ftQtyAlign;
            StringAlign ftAmountAlign;
            StringAlign companyNameAlign = null;
            StringAlign companyAddressAlign = null;
            StringAlign invoiceNumberAlign = null;
            StringAlign invoiceDateAlign = null;
            StringAlign timeAlign = null;
            StringAlign vendorInfoAlign = null;
            StringAlign itemInfoAlign = null;
            StringAlign amountInfoAlign = null;
            StringAlign separatorAlign = null;

            // Size argument for the company name line only. Later lines pass 16 to 20.
            float itemHeader;

            if(printingSize.equals(PrintingSize.EIGHTY)) {

                companyNameAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                companyAddressAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                vendorInfoAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                timeAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                invoiceNumberAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                invoiceDateAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                itemInfoAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                amountInfoAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                StringAlign bankInfoAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                StringAlign invoiceHeaderAlign = new StringAlign(24, StringAlign.JUST_RIGHT);

                // On this paper the column widths add up to the 48-character line: 19 + 5 + 8 + 8
                // + 8 = 48. Keep that sum when changing a width, or the value rows drift past the
                // line width.
                int itemNameWidth = 19;
                int taxWidth = 5;
                int qtyWidth = 8;
                int priceWidth = 8;
                int amountWidth = 8;
                //Item Width
                itemAlign = new StringAlign(itemNameWidth, StringAlign.JUST_LEFT);
                taxAlign = new StringAlign(taxWidth, StringAlign.JUST_CENTER);
                qtyAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                priceAlign = new StringAlign(priceWidth, StringAlign.JUST_RIGHT);
                amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);

                //Value Width
                itemValueAlign = new StringAlign(itemNameWidth, StringAlign.JUST_LEFT);
                taxValueAlign = new StringAlign(taxWidth, StringAlign.JUST_CENTER);
                qtyValueAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                priceValueAlign = new StringAlign(priceWidth, StringAlign.JUST_RIGHT);
                amountValueAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);

                //FT
                ftItemAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                ftQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                ftAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                // Under the composite scheme the tax column is dropped and its width goes
                // elsewhere: 20 + 8 + 10 + 10 = 48, with quantity keeping its 8.
                if(showCompositeScheme){
                    itemAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                    priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    //Value Width
                    itemValueAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    taxValueAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                    priceValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                itemHeader = 28;
            }
            else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                companyNameAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                companyAddressAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                vendorInfoAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                timeAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                invoiceNumberAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                invoiceDateAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                itemInfoAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                amountInfoAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                StringAlign bankInfoAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                StringAlign invoiceHeaderAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                // On 110 paper the line is 64 characters: 26 + 8 + 10 + 10 + 10 = 64, the total
                // row is 36 + 8 + 20 = 64, and the composite row is 34 + 10 + 10 + 10 = 64.
                int itemNameWidth = 26;
                int taxWidth = 8;
                int qtyWidth = 10;
                int priceWidth = 10;
                int amountWidth = 10;
                //Item Width
                itemAlign = new StringAlign(itemNameWidth, StringAlign.JUST_LEFT);
                taxAlign = new StringAlign(taxWidth, StringAlign.JUST_CENTER);
                qtyAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                priceAlign = new StringAlign(priceWidth, StringAlign.JUST_RIGHT);
                amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);

                //Value Width
                itemValueAlign = new StringAlign(itemNameWidth, StringAlign.JUST_LEFT);
                qtyValueAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                taxValueAlign = new StringAlign(taxWidth, StringAlign.JUST_CENTER);
                priceValueAlign = new StringAlign(priceWidth, StringAlign.JUST_RIGHT);
                amountValueAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);

                //FT
                ftItemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                ftQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                ftAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);

                if(showCompositeScheme){
                    itemAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                    priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    //Value Width
                    itemValueAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                    taxValueAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                    priceValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                itemHeader = 28;
            }
            else {
                companyNameAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                companyAddressAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                vendorInfoAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                timeAlign = new StringAlign(34, StringAlign.JUST_RIGHT);
                invoiceNumberAlign = new StringAlign(17, StringAlign.JUST_LEFT);
                invoiceDateAlign = new StringAlign(17, StringAlign.JUST_RIGHT);
                separatorAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                itemInfoAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                amountInfoAlign = new StringAlign(36, StringAlign.JUST_RIGHT);
                StringAlign bankInfoAlign = new StringAlign(18, StringAlign.JUST_LEFT);
                StringAlign invoiceHeaderAlign = new StringAlign(18, StringAlign.JUST_RIGHT);

                //FT
                ftItemAlign = new StringAlign(14, StringAlign.JUST_LEFT);
                ftQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                ftAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                // On the default paper the item columns add up to 6 + 5 + 6 + 8 + 8 = 33, or 8 + 6
                // + 9 + 9 = 32 under the composite scheme. The separator and total rows use 36,
                // and the invoice and vendor lines use 34.
                int itemNameWidth = 6;
                int taxWidth = 5;
                int qtyWidth = 6;
                int priceWidth = 8;
                int amountWidth = 8;
                //Item Width
                itemAlign = new StringAlign(itemNameWidth, StringAlign.JUST_LEFT);
                taxAlign = new StringAlign(taxWidth, StringAlign.JUST_CENTER);
                qtyAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                priceAlign = new StringAlign(priceWidth, StringAlign.JUST_RIGHT);
                amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);

                //Value Width
                itemValueAlign = new StringAlign(itemNameWidth, StringAlign.JUST_LEFT);
                taxValueAlign = new StringAlign(taxWidth, StringAlign.JUST_CENTER);
                qtyValueAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                priceValueAlign = new StringAlign(priceWidth, StringAlign.JUST_RIGHT);
                amountValueAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);

                if(showCompositeScheme){
                    itemAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                    taxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                    priceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    amountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);

                    //Value Width
                    itemValueAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                    taxValueAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                    priceValueAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    amountValueAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                }

                itemHeader = 27;
            }

            // These defaults apply when the device, store or company cannot be found. A found
            // company overwrites them with its own values.
            TaxType taxType = TaxType.GST;
            LocationType companyLocationType = LocationType.STATE;
            double defaultAmount = 0;

            Vendor vendor = null;
            Double vendorBalance = 0d;
            // The vendor and balance are looked up only for a non-empty vendor uid. If no ledger
            // is found, the balance stays 0.
            if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()){
                vendor = vendorService.findByUid(purchase.getPurVendorUid());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                vendorBalance = accountLedger != null ? accountLedger.getBalance() : vendorBalance;
            }


            // The company and store are reached only through this device's record, looked up by
            // the Android secure ID. Without a record, every company and store field keeps its
            // default, and companyName stays "".
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            String companyLogo = null, companyName = "", companyAddressLine1 = null, companyAddressLine2 = null, companyCity = null, companyPinCode = null, companyState = null, companyEmail = null, companyPhone = null, companyBankName = null, companyBankAccountNumber = null, companyBankIFSC = null;
            String storeNameText = null, storeAddressLine1 = null, storeAddressLine2 = null, storeCity = null, storePinCode = null, storeState = null, storeEmail = null, storePhone = null, storeBankName = null, storeBankAccountNumber = null, storeBankIFSC = null;
            String companyGSTIN = null, storeGSTIN = null;
            String companyTaxRegistrationLabel = "", companyTaxLabel = "";

            if(deviceInfo != null){
                Store store = storeService.findByUid(deviceInfo.getStoreUid());
                if(store != null){
                    Company company = companyService.findByUId(store.getCompanyUid());
                    if(company != null) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTIN = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();
                        companyBankName =  company.getBankName() != null ? company.getBankName() : companyBankName;
                        companyBankAccountNumber =  company.getBankAccNo() != null ? company.getBankAccNo() : companyBankAccountNumber;
                        companyBankIFSC =  company.getBankIFSC() != null ? company.getBankIFSC() : companyBankIFSC;
                        companyTaxRegistrationLabel = company.getTaxRegLabel() != null ? company.getTaxRegLabel() : "";
                        companyTaxLabel = company.getTaxLabel() != null ? company.getTaxLabel() : "";
                        // The company must carry a tax type and a location type, because equals is
                        // later called on both.
                        taxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }
                    storeNameText = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTIN = store.getStoreGSTNumber();
                    storePinCode = store.getPinCode();
                    storeCity = store.getCity();
                    storeState = store.getState();
                    storePhone = store.getPhone();
                    storeEmail = store.getEmail();
                    storeBankName =  store.getBankName() != null ? store.getBankName() : storeBankName;
                    storeBankAccountNumber =  store.getBankAccNo() != null ? store.getBankAccNo() : storeBankAccountNumber;
                    storeBankIFSC =  store.getBankIFSC() != null ? store.getBankIFSC() : storeBankIFSC;
                }
            }

            // One canvas per call. Each draw appends in call order, so the order of calls below is
            // the printed order.
            PrintCanvas canvas = new PrintCanvas();
            Paint paint = new Paint();
            Integer noOfPrint = SettingService.getNoOfPrint();

            separatorAlign.format("", "-");

            // This flag decides which price and amount fields appear both in the item rows and in
            // the total row.
            Integer roundOffPirntReceiptAmount = SettingService.isItemTableInclusive();

            // The logo is base64 text. Everything up to the first comma is dropped, which strips a
            // data-URI prefix when one is present. With no comma, indexOf gives -1, so the whole
            // string is decoded.
            if (companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
                String base64 = companyLogo;
                base64 = base64.substring(base64.indexOf(",") + 1);
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                canvas.drawBitmap(bitmap, paint);
            }

            if(companyName != null && !companyName.isEmpty() && showCompanyName){
                printText(paint, canvas, companyNameAlign.format(companyName, null),  itemHeader, true, false);
            }

            if(storeNameText != null && !storeNameText.isEmpty() && showStoreName){
                printText(paint, canvas, companyNameAlign.format(storeNameText, null),  20, false, false);
            }

            // The company address takes precedence. The store address prints only when the company
            // address setting is off, and the same rule applies to contact, email and GSTIN below.
            if(showCompanyAddress){
                if(companyAddressLine1!= null && !companyAddressLine1.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyAddressLine1, null), 20, true, false);
                }
                if(companyAddressLine2!= null && !companyAddressLine2.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyAddressLine2, null), 20, true, false);
                }
                if(companyCity!= null && !companyCity.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyCity, null), 20, true, false);
                }
                if(companyState!= null && !companyState.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyState, null), 20, true, false);
                }
                if(companyPinCode!= null && !companyPinCode.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyPinCode, null), 20, true, false);
                }
            }
            else if(showStoreAddress){
                if(storeAddressLine1!= null && !storeAddressLine1.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeAddressLine1, null), 20, true, false);
                }
                if(storeAddressLine2!= null && !storeAddressLine2.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeAddressLine2, null), 20, true, false);
                }
                if(storeCity!= null && !storeCity.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeCity, null), 20, true, false);
                }
                if(storeState!= null && !storeState.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeState, null), 20, true, false);
                }
                if(storePinCode!= null && !storePinCode.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storePinCode, null), 20, true, false);
                }
            }

            if(showCompanyContact){
                if(companyPhone!= null && !companyPhone.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyPhone, null), 20, true, false);
                }
            }
            else if(showStoreContact){
                if(storePhone!= null && !storePhone.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storePhone, null), 20, true, false);
                }
            }

            if(showCompanyEmail){
                if(companyEmail!= null && !companyEmail.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(companyEmail, null), 20, true, false);
                }
            }
            else if(showStoreEmail){
                if(storeEmail!= null && !storeEmail.isEmpty()){
                    printText(paint, canvas, companyAddressAlign.format(storeEmail, null), 20, true, false);
                }
            }

            String taxText= "";
            // The registration label depends on the tax type: "GSTIN" for GST, the company's own
            // label for GST_GLOBAL, and "TRN" for anything else.
            if(taxType.equals(TaxType.GST)) {
                if (showCompanyGSTIN) {
                    taxText = "GSTIN : ";
                    taxText = taxText + (companyGSTIN != null ? companyGSTIN : "");
                }
                else if (showStoreGSTIN){
                    taxText = "GSTIN : ";
                    taxText = taxText + (storeGSTIN != null ? storeGSTIN : "");
                }
            }
            else if(taxType.equals(TaxType.GST_GLOBAL)) {
                if (showCompanyGSTIN) {
                    taxText = companyTaxRegistrationLabel + " : ";
                    taxText = taxText + (companyGSTIN != null ? companyGSTIN : "");
                }
                else if (showStoreGSTIN){
                    taxText = companyTaxRegistrationLabel + " : ";
                    taxText = taxText + (storeGSTIN != null ? storeGSTIN : "");
                }
            }
            else {
                if (showCompanyGSTIN) {
                    taxText = "TRN : ";
                    taxText = taxText + (companyGSTIN != null ? companyGSTIN : "");
                }
                else if (showStoreGSTIN){
                    taxText = "TRN : ";
                    taxText = taxText + (storeGSTIN != null ? storeGSTIN : "");
                }
            }
            // This is non-empty whenever either GSTIN setting is on, so a label such as "GSTIN : "
            // prints even when no number is stored.
            if(taxText != null && !taxText.isEmpty()){
                printText(paint, canvas, companyAddressAlign.format(taxText, null), 20, true, false);
            }

            // An empty string formatted at full width gives a blank spacer line before the
            // heading.
            printText(paint, canvas, companyAddressAlign.format("", null), 20, true, false);
            printText(paint, canvas, companyAddressAlign.format(purchaseHeader, null), 20, true, false);
            //Invoice Number and Date
            String invoiceLabel = "Inv.No:" + (purchase.getPurNumber() != null ? purchase.getPurNumber() : "");
            // The purchase date is parsed as yyyy-MM-dd'T'HH:mm:ss. The same timestamp is printed
            // twice: as a day-month-year date here and as a 12-hour clock time below, e.g. 14:05
            // as 02:05 PM.
            String __saleDateTime = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
            String invoiceDateLabel = "Date:" + __saleDateTime;
            invoiceLabel = invoiceNumberAlign.format(invoiceLabel, null) + invoiceDateAlign.format(invoiceDateLabel, null);
            printText(paint, canvas, invoiceLabel, 18, true, false);
            __saleDateTime = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
            invoiceDateLabel = timeAlign.format(__saleDateTime, null);
            printText(paint, canvas, invoiceDateLabel, 18, true, false);
            //Vendor Information
            String customerLabel = "";
            String customerAdressLine1 = "";
            String customerPhone = "";
            String customerTaxNumber = "";
            if(vendor != null){
                // A null vendor name still concatenates and prints as "Vendor: null".
                customerLabel = "Vendor: " + vendor.getVenName();

                // Each address part present is followed by ", ", so the text keeps a trailing
                // comma. Parts "A", "B" and "1" give "A, B, 1, ".
                if(vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()){
                    customerAdressLine1 += vendor.getVenAddressLine1() + ", ";
                }
                if(vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()){
                    customerAdressLine1 += vendor.getVenAddressLine2() + ", ";
                }
                if(vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()){
                    customerAdressLine1 += vendor.getVenCity() + ", ";
                }
                if(vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()){
                    customerAdressLine1 += vendor.getVenPinCode() + ", ";
                }
                else {
                    // Without a pin code a single space is added. For a known vendor the address
                    // line is therefore never empty and is always printed.
                    customerAdressLine1 += " ";
                }
                // The "Ph: " prefix is always added for a known vendor, so the phone line prints
                // even when no number is stored.
                customerPhone += "Ph: ";
                if(vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()){
                    customerPhone += vendor.getVenPhone();
                }
                // The vendor's tax label follows the same tax-type choice as the company's, but it
                // prints only when the party GSTIN setting is on.
                customerTaxNumber = (taxType.equals(TaxType.GST) ? "GSTIN: " : (taxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegistrationLabel + " : " : "TRN : "));
                if(vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()){
                    customerTaxNumber += vendor.getVenTaxRegNo();
                }
            }
            else{
                // With no vendor record, only the name stored on the purchase is shown. The
                // address, phone and tax lines stay empty and are skipped.
                customerLabel = "Vendor: ";
                customerLabel += purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty() ? purchase.getPurVendorName() : "";
            }
            printText(paint, canvas, vendorInfoAlign.format(customerLabel, null), 18, true, false);
            if(customerAdressLine1 != null && !customerAdressLine1.isEmpty())
                printText(paint, canvas, vendorInfoAlign.format(customerAdressLine1, null), 18, true, false);
            if(customerPhone != null && !customerPhone.isEmpty())
                printText(paint, canvas, vendorInfoAlign.format(customerPhone, null), 18, true, false);
            if(customerTaxNumber != null && !customerTaxNumber.isEmpty() && showPartyGSTIN)
                printText(paint, canvas, vendorInfoAlign.format(customerTaxNumber, null), 18, true, false);
            printLine(paint, canvas);
            //Product Information
            String itemInfoLine = "";

            // The header uses the same alignments as the value rows, so the column widths must
            // match. The composite scheme has no tax column.
            if(showCompositeScheme) {
                itemInfoLine = itemAlign.format("ITEM", null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountAlign.format("AMOUNT", null);
            }
            else {
                itemInfoLine = itemAlign.format("ITEM", null) + taxAlign.format(taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT"), null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountAlign.format("AMOUNT", null);
            }

            printText(paint, canvas, itemInfoLine, 18, true, false);
            printLine(paint, canvas);

            Double totalQty = 0d;
            // net amount per tax percentage
            HashMap<Double, Double> hashMap = new HashMap<>();
            for (PurchaseLineItem purchaseLineItem : purchase.getPurchaseLineItems()) {
                // The product is only dereferenced when regional name, item code or HSN printing
                // is on, since each check below tests its setting first. With any of those on,
                // every line item's product must resolve.
                Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
                double amountBeforeTax = 0;

                // A missing rate, discount, tax or cess value counts as 0 in the price
                // calculation.
                double price = (purchaseLineItem.getPulRate() == null ? 0 : purchaseLineItem.getPulRate().doubleValue());
                double discountPercentage = (purchaseLineItem.getPulDiscountPer() == null ? 0 : purchaseLineItem.getPulDiscountPer().doubleValue());
                double taxPercentage = (purchaseLineItem.getPulTaxPer() == null ? 0 : purchaseLineItem.getPulTaxPer().doubleValue());
                double kFCessPercentage = (purchaseLineItem.getPulKFCessPer() == null ? 0 : purchaseLineItem.getPulKFCessPer().doubleValue());
                double cessPercentage = (purchaseLineItem.getPulCessPer() == null ? 0 : purchaseLineItem.getPulCessPer().doubleValue());
                double addCessPerUnit = (purchaseLineItem.getPulAddCessRate() == null ? 0 : purchaseLineItem.getPulAddCessRate().doubleValue());

                double amount = (hashMap.containsKey(taxPercentage) ? hashMap.get(taxPercentage) : 0);

                amount = amount + (purchaseLineItem.getPulNetAmount() == null ? 0 : purchaseLineItem.getPulNetAmount().doubleValue());
                hashMap.put(taxPercentage, amount);

                // The quantity is unboxed here and turned into text again below, so every line
                // item must carry a non-null quantity.
                totalQty = totalQty + purchaseLineItem.getPulQty();
                double __taxPercentage = taxPercentage + kFCessPercentage + cessPercentage;

                String _unitPriceString = "";
                String _netAmountString = "";
                // A flag value of 1 shows the net unit price and the line amount. Any other value
                // shows the gross unit price and the line net amount. The grand total below
                // follows the same flag, so rows and total stay consistent. A null flag throws on
                // unboxing.
                if(roundOffPirntReceiptAmount == IndicatorStatus.YES) {
                    _unitPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, price, discountPercentage, taxPercentage, purchaseLineItem.getPulTaxIncl(), kFCessPercentage, cessPercentage, addCessPerUnit));
                    _netAmountString = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
                }
                else {
                    _unitPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, price, discountPercentage, taxPercentage, purchaseLineItem.getPulTaxIncl(), kFCessPercentage, cessPercentage, addCessPerUnit));
                    _netAmountString = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulNetAmount());
                }

                String itemValue = "";
                if(showCompositeScheme){
                    // The item column is filled with blanks, so the figures sit under their
                    // headers. The name goes on its own line just above, because the name column
                    // can be as narrow as 6 characters.
                    itemValue = itemValueAlign.format("", null) + qtyValueAlign.format(purchaseLineItem.getPulQty().toString(), null) + priceValueAlign.format(_unitPriceString, null) + amountValueAlign.format(_netAmountString, null);
                }
                else{
                    // Unlike the 0 fallback above, this line calls toString on the raw tax
                    // percentage. It must therefore be non-null whenever the tax column is
                    // printed.
                    itemValue = itemValueAlign.format("", null) + taxValueAlign.format(purchaseLineItem.getPulTaxPer().toString() + "%", null) + qtyValueAlign.format(purchaseLineItem.getPulQty().toString(), null) + priceValueAlign.format(_unitPriceString, null) + amountValueAlign.format(_netAmountString, null);
                }

                // Per item, the order is: name, then optional regional name, code and HSN, then
                // the figures row.
                printText(paint, canvas, itemInfoAlign.format(purchaseLineItem.getPulItemName(), null), 16, true, false);
                if (showRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                    printText(paint, canvas, itemInfoAlign.format(product.getRegionalName(), null), 16, true, false);
                }
                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                    printText(paint, canvas, itemInfoAlign.format("Code: " + product.getCode(), null), 16, true, false);
                }

                if (showHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                    printText(paint, canvas, itemInfoAlign.format("HSN: " + product.getHsnCode(), null), 16, true, false);
                }

                printText(paint, canvas, amountInfoAlign.format(itemValue, null), 16, true, false);
            }

            printLine(paint, canvas);

            String __grossAmount = "";

            // The grand total follows the same flag as the item rows: the purchase amount for 1,
            // otherwise the net amount. The chosen value must be non-null.
            if(roundOffPirntReceiptAmount == IndicatorStatus.YES) {
                __grossAmount = GeneralMethods.formatNumber(mContext, purchase.getPurAmount().doubleValue());
            }
            else{
                __grossAmount = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount().doubleValue());
            }
            // Total quantity is the sum of every line item's quantity, formatted as a number.
            String totalAmountString = ftItemAlign.format("Total", null) + ftQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null) + ftAmountAlign.format(__grossAmount, null);

            printText(paint, canvas, totalAmountString, 16, true, false);

            printLine(paint, canvas);

            //GST Calculation
            if(!showCompositeScheme){
                if(printTaxDetails) {
                    // The leading space matches the space placed after each rate label in the
                    // lines below.
                    String taxLabelLine = " " + amountValueAlign.format("Gross", null) + amountValueAlign.format("Tax", null);
                    printText(paint, canvas, amountInfoAlign.format(taxLabelLine, null), 16, true, false);

                    // HashMap iteration order is unspecified, so the per-rate rows come out in no
                    // fixed order.
                    for (Map.Entry<Double, Double> entry : hashMap.entrySet()) {
                        // Going through toString and Double.valueOf leaves both values unchanged.
                        double taxPercentage = Double.valueOf(entry.getKey().toString());
                        double amount = Double.valueOf(entry.getValue().toString());
                        if(taxType.equals(TaxType.GST)) {
                            double taxDividerCount = 2;

                            // GST splits the rate into two equal halves, and each half is taken on
                            // the full grouped amount. For example, 18% on 1000 gives CGST 9% = 90
                            // plus SGST (or UTGST) 9% = 90. These tax figures are computed from
                            // the grouped net amount, not read from the line items.
                            double CGSTPercentage = (taxPercentage / taxDividerCount);
                            double SGSTPercentage = (taxPercentage / taxDividerCount);

                            double CGSTAmount = (amount * (CGSTPercentage / 100));
                            double SGSTAmount = (amount * (SGSTPercentage / 100));

                            // The rate is a double joined into the text as is, so 9 prints as
                            // "9.0%" and 2.5 prints as "2.5%".
                            String CGSTString = "CGST@" + CGSTPercentage + "%";
                            String SGSTString = "";
                            String UTGSTString = "";
                            // STATE companies get an SGST line, and any other location type gets
                            // UTGST instead. Both line strings are built below, but only the
                            // matching one is printed.
                            if (companyLocationType.equals(LocationType.STATE)) {
                                SGSTString = "SGST@" + SGSTPercentage + "%";
                            } else {
                                UTGSTString = "UTGST@" + SGSTPercentage + "%";
                            }

                            String CGSTLine = CGSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, CGSTAmount), null);
                            String UTGSTLine = UTGSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, SGSTAmount), null);
                            String SGSTLine = SGSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, SGSTAmount), null);

                            printText(paint, canvas, amountInfoAlign.format(CGSTLine, null), 16, true, false);
                            if (companyLocationType.equals(LocationType.STATE)) {
                                printText(paint, canvas, amountInfoAlign.format(SGSTLine, null), 16, true, false);
                            } else {
                                printText(paint, canvas, amountInfoAlign.format(UTGSTLine, null), 16, true, false);
                            }
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)) {
                            // GST_GLOBAL prints one line at the full rate under the company's own
                            // tax label instead of splitting it.
                            double GSTPercentage = taxPercentage;
                            double GSTAmount = (amount * (GSTPercentage / 100));
                            String GSTString = companyTaxLabel + "@" + GSTPercentage + "%";
                            String GSTLine = GSTString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, GSTAmount), null);
                            printText(paint, canvas, amountInfoAlign.format(GSTLine, null), 16, true, false);
                        }
                        else {
                            // Any other tax type prints one VAT line at the full rate.
                            double VATPercentage = taxPercentage;
                            double VATAmount = (amount * (VATPercentage / 100));
                            String VATString = "VAT@" + VATPercentage + "%";
                            String VATLine = VATString + " " + amountValueAlign.format(GeneralMethods.formatNumber(mContext, amount), null) + amountValueAlign.format(GeneralMethods.formatNumber(mContext, VATAmount), null);
                            printText(paint, canvas, amountInfoAlign.format(VATLine, null), 16, true, false);
                        }
                    }
                }
                printLine(paint, canvas);
            }

            String footerLine;
            // The footer differs by mode. Composite shows no cess lines, GST and GST_GLOBAL print
            // the same lines, and VAT adds gross, pre-VAT, VAT and VAT-inclusive amounts. Every
            // branch ends with the bill amount.
            if(showCompositeScheme){
                // Falls back to defaultAmount (0) when the purchase has no discount.
                double billDiscount = defaultAmount;

                if(showDiscount) {
                    footerLine = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : billDiscount);
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showBillDiscount) {
                    footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showOtherExpense) {
                    footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showFreightCharge) {
                    footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                if(showRoundOff) {
                    footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);
                }

                footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                footerLine = amountInfoAlign.format(footerLine, null);
                printText(paint, canvas, footerLine, 16, true, false);
            }
            else{
                if(taxType.equals(TaxType.GST)) {
                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    // The cess setting controls two lines: the cess amount and the additional
                    // cess.
                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
                else if(taxType.equals(TaxType.GST_GLOBAL)) {

                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
                else if(taxType.equals(TaxType.VAT)) {
                    if(showGrossAmount) {
                        footerLine = "Gross Amount: " + (GeneralMethods.formatNumber(mContext,  purchase.getPurGrossAmount()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext,  (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount().doubleValue())));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    // For VAT, the net amount is printed as the total before VAT, and the purchase
                    // amount as the VAT-inclusive figure.
                    footerLine = "Total Before VAT : " + (GeneralMethods.formatNumber(mContext,  purchase.getPurNetAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                    footerLine = "VAT Amount : " + (GeneralMethods.formatNumber(mContext,  purchase.getPurTaxAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "VAT Inclusive Amount : " + (GeneralMethods.formatNumber(mContext, purchase.getPurAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
                else {
                    if(showDiscount) {
                        footerLine = "Discount: " + (GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() != null ? purchase.getPurDiscount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showKFCess) {
                        footerLine = "KFCess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() != null ? purchase.getPurKFCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showCess) {
                        footerLine = "Cess Amt: " + (GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() != null ? purchase.getPurCessAmount().doubleValue() : 0));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);

                        footerLine = "Add Cess: " + (GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() != null ? purchase.getPurAddCessAmount().doubleValue() : defaultAmount));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showBillDiscount) {
                        footerLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showOtherExpense) {
                        footerLine = "Other Expense: " + (GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showFreightCharge) {
                        footerLine = "Freight Charge: " + (GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge()));
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    if(showRoundOff) {
                        footerLine = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                        footerLine = amountInfoAlign.format(footerLine, null);
                        printText(paint, canvas, footerLine, 16, true, false);
                    }

                    footerLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, (purchase.getPurTotalAmount()));
                    footerLine = amountInfoAlign.format(footerLine, null);
                    printText(paint, canvas, footerLine, 16, true, false);

                }
            }

            printLine(paint, canvas);
            String paymentMode =  "";
            // The payment mode code must be non-null. 0 is CASH, 1 is CARD and 2 is CREDIT; 3 and
            // any other value leave the mode empty.
            if(purchase.getPurMOP().equals(PaymentType.CASH)){
                paymentMode += "CASH" ;
            }
            else if(purchase.getPurMOP().equals(PaymentType.CARD)){
                paymentMode += "CARD" ;
            }
            else if(purchase.getPurMOP().equals(PaymentType.CREDIT)){
                paymentMode += "CREDIT" ;
            }
            else if(purchase.getPurMOP().equals(PaymentType.MIXED)){
                paymentMode += "" ;
            }

            // The mode text is built regardless of this setting and only printed when it is on.
            if(showPaymentMode){
                printText(paint, canvas, itemInfoAlign.format("Payment Mode:" + paymentMode, null), 16, true, false);
            }
            String downPaymentText = "";
            // The balance is 0 when the purchase has no vendor uid or no ledger entry.
            if(printPartyBalance){
                downPaymentText = "Party Balance: " + GeneralMethods.formatNumber(mContext, vendorBalance);
                downPaymentText = itemInfoAlign.format(downPaymentText, null);
                printText(paint, canvas, downPaymentText, 16, true, false);
            }

            if(printSalesMan){
                // The line is labelled "Sales man" but prints the purchase's user name, or nothing
                // when absent.
                downPaymentText = "Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName());
                downPaymentText = itemInfoAlign.format(downPaymentText, null);
                printText(paint, canvas, downPaymentText, 16, true, false);
            }

            String termsAndCondition = "";
            // The narration comes first, then the terms on a new line when enabled. With terms
            // enabled, the text is never empty, even if both parts are, because of the "\n".
            termsAndCondition = purchase.getPurNarration() == null ? "" : purchase.getPurNarration() ;
            termsAndCondition = termsAndCondition + (showTermsAndConditions ? "\n" + termsAndConditions : "");
            if(termsAndCondition != null && !termsAndCondition.isEmpty()){
                String touseTerms = separatorAlign.format(termsAndCondition, null);
                printText(paint, canvas, touseTerms, 16, true, false);
            }

            // The two blank lines between "For <company>" and the signature text leave room to
            // sign. Without a company this prints "For ".
            if(showSignature){
                printLine(paint, canvas);
                printText(paint, canvas, separatorAlign.format("For " + companyName, null), 16, true, false);
                printText(paint, canvas, separatorAlign.format("", null), 16, true, false);
                printText(paint, canvas, separatorAlign.format("", null), 16, true, false);
                printText(paint, canvas, separatorAlign.format(signatureText, null), 16, true, false);
            }

            // The canvas is turned into an image only after every line is drawn, so any drawing
            // added after this call would not appear. noOfPrint from settings is passed along with
            // the image.
            printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), noOfPrint);

        }).start();
    }

    // Builds the purchase return receipt on a background thread and sends it to the printer
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn){
        // All lookups and printing run on a new thread, so this method returns before anything
        // prints. Any exception is raised on that worker thread, not in the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These flags are Boolean and are used directly in if conditions, so every lookup
                // must return non-null; unboxing a null Boolean throws NullPointerException.
                Boolean itemfullnameenabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalPrint = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                String printingHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");


                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                PrintingSize printingSize = SettingService.getPrintingSize();
                StringAlign leftcommon;
                StringAlign centerlarge;
                StringAlign centercommon;
                StringAlign leftxprintertitle;
                StringAlign rightxprintertitle;
                StringAlign xprinterfullname;
                StringAlign xprinterleft;
                StringAlign xprinterright;
                StringAlign leftitemamount;
                StringAlign taxitemamount;
                StringAlign qtyitemamount;
                StringAlign priceitemamount;
                StringAlign rightitemamount;
                StringAlign leftheadered;
                StringAlign centerheadered;
                StringAlign rightheadered;
                StringAlign xprinterheaderedright;
                StringAlign amountheadered;
                StringAlign lefttotal;
                StringAlign centertotal;
                StringAlign righttotal;
                float headertitlesize = 28;

                if (printingSize.equals(PrintingSize.EIGHTY)) {
                    // On 80 width every full row is built to 48 columns: title halves 24+24, item
                    // row 19+5+8+8+8, totals 27+5+16. Each header cell must keep the width of the
                    // item cell below it, or the header and numbers drift apart.
                    leftcommon = new StringAlign(48, StringAlign.JUST_LEFT);
                    centercommon = new StringAlign(48, StringAlign.JUST_CENTER);
                    centerlarge = new StringAlign(36, StringAlign.JUST_CENTER);

                    leftxprintertitle = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightxprintertitle = new StringAlign(24, StringAlign.JUST_RIGHT);

                    xprinterfullname = new StringAlign(48, StringAlign.JUST_CENTER);
                    xprinterleft = new StringAlign(48, StringAlign.JUST_LEFT);
                    xprinterright = new StringAlign(48, StringAlign.JUST_RIGHT);

                    leftheadered = new StringAlign(19, StringAlign.JUST_LEFT);
                    centerheadered = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightheadered = new StringAlign(8, StringAlign.JUST_CENTER);
                    xprinterheaderedright = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountheadered = new StringAlign(8, StringAlign.JUST_RIGHT);

                    leftitemamount = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxitemamount = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyitemamount = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceitemamount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightitemamount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    lefttotal = new StringAlign(27, StringAlign.JUST_LEFT);
                    centertotal = new StringAlign(5, StringAlign.JUST_CENTER);
                    righttotal = new StringAlign(16, StringAlign.JUST_RIGHT);

                    // The composite scheme gives the tax column width 0 and hands its space to
                    // item, price and amount. That makes 20+8+10+10 = 48, so the row still fills
                    // the line. The quantity cells keep their width of 8 from above.
                    if (enableCompositScheme) {
                        leftheadered = new StringAlign(20, StringAlign.JUST_LEFT);
                        centerheadered = new StringAlign(0, StringAlign.JUST_CENTER);
                        xprinterheaderedright = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountheadered = new StringAlign(10, StringAlign.JUST_RIGHT);

                        leftitemamount = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxitemamount = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceitemamount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rightitemamount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // On 110 width full rows are 64 columns: titles 32+32, item row 26+8+10+10+10,
                    // totals 36+8+20.
                    leftcommon = new StringAlign(64, StringAlign.JUST_LEFT);
                    centercommon = new StringAlign(64, StringAlign.JUST_CENTER);
                    centerlarge = new StringAlign(56, StringAlign.JUST_CENTER);

                    leftxprintertitle = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightxprintertitle = new StringAlign(32, StringAlign.JUST_RIGHT);

                    xprinterfullname = new StringAlign(64, StringAlign.JUST_CENTER);
                    xprinterleft = new StringAlign(64, StringAlign.JUST_LEFT);
                    xprinterright = new StringAlign(64, StringAlign.JUST_RIGHT);

                    leftheadered = new StringAlign(26, StringAlign.JUST_LEFT);
                    rightheadered = new StringAlign(10, StringAlign.JUST_CENTER);
                    centerheadered = new StringAlign(8, StringAlign.JUST_CENTER);
                    xprinterheaderedright = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountheadered = new StringAlign(10, StringAlign.JUST_RIGHT);

                    leftitemamount = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyitemamount = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxitemamount = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceitemamount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightitemamount = new StringAlign(10, StringAlign.JUST_RIGHT);

                    lefttotal = new StringAlign(36, StringAlign.JUST_LEFT);
                    centertotal = new StringAlign(8, StringAlign.JUST_CENTER);
                    righttotal = new StringAlign(20, StringAlign.JUST_RIGHT);

                    // Composite layout on 110 width sums to 34+10+10+10 = 64, with the quantity
                    // column still at 10.
                    if (enableCompositScheme) {
                        leftheadered = new StringAlign(34, StringAlign.JUST_LEFT);
                        centerheadered = new StringAlign(0, StringAlign.JUST_CENTER);
                        xprinterheaderedright = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountheadered = new StringAlign(10, StringAlign.JUST_RIGHT);

                        leftitemamount = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxitemamount = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceitemamount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rightitemamount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }

                } else {

                    // Any size other than the two above falls here. Plain text lines are 34 or 32
                    // wide, while full-width rows use 36. The item row sums to 6+5+6+8+8 = 33
                    // before it passes through the 36-column right-aligned formatter. Totals are
                    // 14+6+16 = 36 and titles 17+17 = 34.
                    leftcommon = new StringAlign(34, StringAlign.JUST_LEFT);
                    centercommon = new StringAlign(32, StringAlign.JUST_CENTER);
                    centerlarge = new StringAlign(24, StringAlign.JUST_CENTER);

                    leftxprintertitle = new StringAlign(17, StringAlign.JUST_LEFT);
                    rightxprintertitle = new StringAlign(17, StringAlign.JUST_RIGHT);

                    xprinterfullname = new StringAlign(36, StringAlign.JUST_CENTER);
                    xprinterleft = new StringAlign(36, StringAlign.JUST_LEFT);
                    xprinterright = new StringAlign(36, StringAlign.JUST_RIGHT);

                    lefttotal = new StringAlign(14, StringAlign.JUST_LEFT);
                    centertotal = new StringAlign(6, StringAlign.JUST_CENTER);
                    righttotal = new StringAlign(16, StringAlign.JUST_RIGHT);

                    leftheadered = new StringAlign(6, StringAlign.JUST_LEFT);
                    centerheadered = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightheadered = new StringAlign(6, StringAlign.JUST_CENTER);
                    xprinterheaderedright = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountheadered = new StringAlign(8, StringAlign.JUST_RIGHT);

                    leftitemamount = new StringAlign(6, StringAlign.JUST_LEFT);
                    taxitemamount = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyitemamount = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceitemamount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightitemamount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The company name uses a slightly smaller size on this layout than the 28
                    // used for the two wider sizes.
                    headertitlesize = 27;

                    // Composite layout on this width sums to 8+6+9+9 = 32, with the quantity
                    // column still at 6.
                    if (enableCompositScheme) {
                        leftheadered = new StringAlign(8, StringAlign.JUST_LEFT);
                        centerheadered = new StringAlign(0, StringAlign.JUST_CENTER);
                        xprinterheaderedright = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountheadered = new StringAlign(9, StringAlign.JUST_RIGHT);

                        leftitemamount = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxitemamount = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceitemamount = new StringAlign(9, StringAlign.JUST_RIGHT);
                        rightitemamount = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }

                }

                // These defaults apply when the device, its store or its company can't be found,
                // so tax labels then fall back to the GST wording. When a company is found its
                // values replace them, and they must be non-null because equals is called on them
                // throughout.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                Double partybalanace = 0.0;

                Vendor vendor = null;
                // Vendor and ledger are looked up only for a non-empty vendor UID. With no ledger
                // entry the printed party balance stays 0.0.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    partybalanace = accountLedger != null ? accountLedger.getBalance() : partybalanace;
                }

                // get store details
                String storeGSTNumber = null;
                String storeFirstLine = null;
                String storeSecondLine = null;
                String storeState = null;
                String storeCity = null;
                String storePIN = null;
                String storePhone = null;
                String storeName = null;
                String storeEmail = null;
                String storeBankName = null;
                String storeAccountNumber = null;
                String storeBankIFSC = null;

                // get company details
                String companyName = "";
                String companyGSTNumber = null;
                String companyFirstLine = null;
                String companySecondLine = null;
                String companyState = null;
                String companyCity = null;
                String companyPIN = null;
                String companyPhone = null;
                String companyBankName = null;
                String companyAccountNumber = null;
                String companyBankIFSC = null;
                String companyEmail = null;
                String companyLogo = null;

                // Both labels are kept non-null so that joining them with " : " or "@" never
                // prints "null".
                String taxRegLabel = "";
                String taxlabel = "";

                // Header data is resolved by a chain: Android secure ID to device, device to
                // store, store to company. A missing link leaves every later field null, and null
                // or empty fields are skipped when printing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyFirstLine = company.getAddressLine1();
                            companySecondLine = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPIN = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName() != null ? company.getBankName() : "";
                            companyAccountNumber = company.getBankAccNo() != null ? company.getBankAccNo() : "";
                            companyBankIFSC = company.getBankIFSC() != null ? company.getBankIFSC() : "";

                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxlabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();

                        }

                        storeName = store.getName();
                        storeFirstLine = store.getAddressLine1();
                        storeSecondLine = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePIN = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName() != null ? store.getBankName() : "";
                        storeAccountNumber = store.getBankAccNo() != null ? store.getBankAccNo() : "";
                        storeBankIFSC = store.getBankIFSC() != null ? store.getBankIFSC() : "";
                    }
                }

                // One canvas holds the whole receipt from logo to signature.
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                Integer noofprint = SettingService.getNoOfPrint();

                String separatorText = xprinterfullname.format("", "-");
                Integer itemtableincl = SettingService.isItemTableInclusive();

                // printing company logo
                if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                    // The logo text may carry a prefix ending in a comma, such as
                    // "data:image/png;base64,". Everything up to the first comma is dropped before
                    // decoding, and text without a comma is decoded as it is. Base64.decode throws
                    // IllegalArgumentException on malformed input, and
                    // BitmapFactory.decodeByteArray returns null when the bytes are not an image.
                    int indexoflable = companyLogo.indexOf(",");

                    if (companyLogo.contains(",")) {
                        companyLogo = companyLogo.substring(indexoflable + 1);
                    }
                    byte[] decodedString = Base64.decode(companyLogo, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    canvas.drawBitmap(bitmap, paint);
                }

                //printing company name
                if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                    printText(paint, canvas, centerlarge.format(companyName, null), headertitlesize, true, false);
                }
                //printing store name
                if (storeName != null && !storeName.isEmpty() && printStoreName) {
                    printText(paint, canvas, centerlarge.format(storeName, null), 20, false, false);
                }

                // The company address wins: the store address prints only when the company address
                // flag is off. Contact, email and GSTIN below follow the same precedence.
                if (printCompanyAddress) {
                    //printing company first line address, second line address, city, state, PIN number
                    if (companyFirstLine != null && !companyFirstLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyFirstLine, null), 20, true, false);
                    }
                    if (companySecondLine != null && !companySecondLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companySecondLine, null), 20, true, false);

                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyCity, null), 20, true, false);

                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyState, null), 20, true, false);

                    }
                    if (companyPIN != null && !companyPIN.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyPIN, null), 20, true, false);
                    }
                } else if (printStoreAddress) {
                    //printing store first line address, second line address, city, state, PIN number
                    if (storeFirstLine != null && !storeFirstLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeFirstLine, null), 20, true, false);
                    }
                    if (storeSecondLine != null && !storeSecondLine.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeSecondLine, null), 20, true, false);
                    }
                    if (storeCity != null && !storeCity.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeCity, null), 20, true, false);
                    }
                    if (storeState != null && !storeState.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeState, null), 20, true, false);
                    }
                    if (storePIN != null && !storePIN.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storePIN, null), 20, true, false);
                    }

                }
                if (printCompanyContact) {
                    //printing company phone number
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyPhone, null), 20, true, false);
                    }
                } else if (printStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storePhone, null), 20, true, false);
                    }

                }
                if (printCompanyEmail) {
                    //printing company email id
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        printText(paint, canvas, centercommon.format(companyEmail, null), 20, true, false);
                    }
                } else if (printStoreEmail) {
                    //printing store email
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        printText(paint, canvas, centercommon.format(storeEmail, null), 20, true, false);
                    }
                }

                // When neither GSTIN flag is set this stays empty and no line is printed. When a
                // flag is set but the number is null, the label alone prints, e.g. "GSTIN : ".
                String gstNumber = "";
                if (taxType.equals(TaxType.GST)) {
                    //printing company GSTIN
                    if (printCompanyGSTIN) {
                        gstNumber += "GSTIN : ";
                        if (companyGSTNumber != null) {
                            gstNumber += companyGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    } else if (printStoreGSTIN) {
                        //printing store GSTIN
                        gstNumber += "GSTIN : ";
                        if (storeGSTNumber != null) {
                            gstNumber += storeGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                    if (printCompanyGSTIN) {
                        gstNumber += taxRegLabel + " : ";
                        if (companyGSTNumber != null) {
                            gstNumber += companyGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    } else if (printStoreGSTIN) {
                        gstNumber += taxRegLabel + " : ";
                        if (storeGSTNumber != null) {
                            gstNumber += storeGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    }
                } else {
                    if (printCompanyGSTIN) {
                        gstNumber += "TRN : ";
                        if (companyGSTNumber != null) {
                            gstNumber += companyGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    } else if (printStoreGSTIN) {
                        gstNumber += "TRN : ";
                        if (storeGSTNumber != null) {
                            gstNumber += storeGSTNumber;
                        } else {
                            gstNumber += "";
                        }
                    }
                }

                if (gstNumber != null && !gstNumber.isEmpty()) {
                    printText(paint, canvas, centercommon.format(gstNumber, null), 20, true, false);
                }

                // This blank centered line separates the header block from the document title.
                printText(paint, canvas, centercommon.format("", null), 20, true, false);
                printText(paint, canvas, centercommon.format(printingHeader, null), 20, true, false);

                // Prefix and number are joined with no separator, so prefix "PR" and number 12
                // give "Ret.No:PR12". The date text is converted from "yyyy-MM-dd'T'HH:mm:ss" to
                // "dd-MM-yyyy". Each half is one title width, so the pair spans the line.
                String invoiceNo = leftxprintertitle.format("Ret.No:" +
                        (purchaseReturn.getPrrNoPrefix() != null ? purchaseReturn.getPrrNoPrefix() : "")
                        + "" + (purchaseReturn.getPrrNumber() != null ? purchaseReturn.getPrrNumber() : ""), null)
                        + rightxprintertitle.format("Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                printText(paint, canvas, invoiceNo, 18, true, false);

                String partyFirstline = "";
                String partySecondline = "";
                String partySixthline = "";
                String partyForthLine = "";

                // Without a vendor record only the name stored on the return is printed. The
                // address, phone and tax-number lines stay empty and are skipped.
                if (vendor != null) {
                    partyFirstline = "Vendor: " + vendor.getVenName();
                    partySecondline += vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "";
                    partySecondline += vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "";
                    partySecondline += vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "";
                    partySecondline += vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ";
                    partySixthline = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");
                    // The party tax label follows the same rule as the store line: "GSTIN: " for
                    // GST, the company's registration label for GST_GLOBAL, and "TRN : "
                    // otherwise.
                    partyForthLine = (taxType.equals(TaxType.GST) ? "GSTIN: " : (taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : "))
                            + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
                } else {
                    partyFirstline = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
                }

                printText(paint, canvas, leftcommon.format(partyFirstline, null), 18, true, false);
                if (partySecondline != null && !partySecondline.isEmpty()) {
                    printText(paint, canvas, leftcommon.format(partySecondline, null), 18, true, false);
                }
                if (partySixthline != null && !partySixthline.isEmpty()) {
                    printText(paint, canvas, leftcommon.format(partySixthline, null), 18, true, false);
                }
                if (partyForthLine != null && !partyForthLine.isEmpty() && printPartyGSTIN) {
                    printText(paint, canvas, leftcommon.format(partyForthLine, null), 18, true, false);
                }

                // This prints the number and date of the invoice the return refers to, with the
                // same half-and-half layout as the return number line.
                String shippinFirstline = leftxprintertitle.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() != null ? purchaseReturn.getPrrInvoiceNumber() : ""), null)
                        + rightxprintertitle.format("Inv.Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                printText(paint, canvas, shippinFirstline, 18, true, false);

                printLine(paint, canvas);

                String itemheader = null;
                if (enableCompositScheme) {
                    // The composite header has no tax column and must stay in step with the
                    // composite widths set above.
                    itemheader = leftheadered.format("ITEM", null) + rightheadered.format("QTY", null) + xprinterheaderedright.format("PRICE", null) + amountheadered.format("AMOUNT", null);
                } else {

                    // The tax column header is "GST", the company's tax label for GST_GLOBAL, or
                    // "VAT" for every other tax type.
                    String taxlabelheader = taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxlabel : "VAT");
                    itemheader = leftheadered.format("ITEM", null) + centerheadered.format(taxlabelheader, null) + rightheadered.format("QTY", null) + xprinterheaderedright.format("PRICE", null) + amountheadered.format("AMOUNT", null);
                }

                printText(paint, canvas, itemheader, 18, true, false);
                printLine(paint, canvas);
                Double totalQty = 0.0;
                // taxable value grouped by tax percentage
                HashMap<Double, Double> taxInfo = new HashMap<>();

                for (PurchaseReturnLineItem item : purchaseReturn.getPurchaseReturnLineItems()) {
                    Product product = productService.findByUid(item.getPrlItemUid());
                    Double unitPrice = item.getPrlRate() == null ? 0 : item.getPrlRate();
                    Double discPer = item.getPrlDiscountPer() == null ? 0.0 : item.getPrlDiscountPer();
                    Double taxPer = item.getPrlTaxPer() == null ? 0 : item.getPrlTaxPer();
                    Double KFCessPer = item.getPrlKFCessPer() == null ? 0 : item.getPrlKFCessPer();
                    Double CessPer = item.getPrlCessPer() == null ? 0 : item.getPrlCessPer();
                    Double AddCessPer = item.getPrlAddCessRate() == null ? 0 : item.getPrlAddCessRate();
                    Double taxablevalue = 0.0;
                    if (taxInfo.containsKey(taxPer)) {
                        taxablevalue = taxInfo.get(taxPer);
                    }
                    // The key is the line's base tax percent only, with KF cess and cess left out,
                    // so the breakdown below covers the base tax alone. For example, lines at 5%
                    // with net 100 and 50 plus one at 12% with net 200 give {5.0=150.0,
                    // 12.0=200.0}. A null rate is grouped under 0.0, and a null net amount adds
                    // nothing.
                    taxInfo.put(taxPer, taxablevalue + (item.getPrlNetAmount() == null ? 0.0 : item.getPrlNetAmount()));
                    // Each line's quantity must be non-null: it is unboxed here and turned into
                    // text below.
                    totalQty = totalQty + item.getPrlQty();

                    Double netTaxPer = taxPer + KFCessPer + CessPer;
                    Double netTaxAmt = 0.0;

                    String unitpricestr = "";
                    String amoutstr = "";
                    String linethird = "";
                    double totalUnitPrice = 0;
                    // When itemtableincl is 1, the row shows the net unit price with the line
                    // amount. Otherwise it shows the gross unit price with the net amount. The
                    // Total row after the loop makes the same choice, so the column and its total
                    // agree.
                    if (itemtableincl == IndicatorStatus.YES) {
                        totalUnitPrice = GeneralMethods.getNetPrice(mContext, unitPrice, discPer, taxPer, item.getPrlTaxIncl(), KFCessPer, CessPer, AddCessPer);
                        unitpricestr = GeneralMethods.formatNumber(mContext, totalUnitPrice);
                        amoutstr = GeneralMethods.formatNumber(mContext, item.getPrlAmount());
                    } else {
                        totalUnitPrice = GeneralMethods.getGrossPrice(mContext, unitPrice, discPer, taxPer, item.getPrlTaxIncl(), KFCessPer, CessPer, AddCessPer);
                        unitpricestr = GeneralMethods.formatNumber(mContext, totalUnitPrice);
                        amoutstr = GeneralMethods.formatNumber(mContext, item.getPrlNetAmount());
                    }

                    String quantstr = item.getPrlQty().toString();

                    if (enableCompositScheme) {
                        // The item cell is left blank because the name is printed on its own line
                        // above. The blank cell keeps the numbers under their headers.
                        linethird = leftitemamount.format("", null)  + qtyitemamount.format(quantstr, null)  + priceitemamount.format(unitpricestr, null) + rightitemamount.format(amoutstr, null) ;
                    } else {
                        linethird = leftitemamount.format("", null) + taxitemamount.format(item.getPrlTaxPer().toString() + "%", null) + qtyitemamount.format(quantstr, null) + priceitemamount.format(unitpricestr, null) + rightitemamount.format(amoutstr, null);
                    }
                    // Each item prints its name first, then the optional regional name, code and
                    // HSN lines, then the number row. The product may be null when its UID isn't
                    // found, and then the optional lines are skipped.
                    printText(paint, canvas, xprinterleft.format(item.getPrlItemName(), null), 16, true, false);
                    if (printRegionalName && product != null && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                        printText(paint, canvas, xprinterleft.format(product.getRegionalName(), null), 16, true, false);
                    }
                    if (printItemCode && product != null && product.getCode() != null && !product.getCode().isEmpty()) {
                        printText(paint, canvas, xprinterleft.format("Code: " + product.getCode(), null), 16, true, false);
                    }
                    if (printHSNCode && product != null && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                        printText(paint, canvas, xprinterleft.format("HSN: " + product.getHsnCode(), null), 16, true, false);
                    }
                    printText(paint, canvas, xprinterright.format(linethird, null), 16, true, false);
                }


                printLine(paint, canvas);
                // This uses the same inclusive switch as the item rows, so the total matches the
                // amount column.
                double grossAmount = itemtableincl == IndicatorStatus.YES ? purchaseReturn.getPrrAmount() : purchaseReturn.getPrrNetAmount();

                String totalstr = "";
                totalstr += lefttotal.format("Total", null) + centertotal.format(GeneralMethods.formatNumber(mContext, totalQty), null) + righttotal.format(GeneralMethods.formatNumber(mContext, grossAmount), null);

                printText(paint, canvas, totalstr, 16, true, false);

                printLine(paint, canvas);

                // The composite scheme shows no tax column, so the tax breakdown and its closing
                // separator are skipped.
                if (!enableCompositScheme) {
                    // tax breakdown per tax rate
                    if (printTaxDetails) {

                        // A leading space plus two amount-width cells puts "Gross" and "Tax" over
                        // the two amount cells of the rows below.
                        String taxinfoheader = " "
                                + rightitemamount.format("Gross", null)
                                + rightitemamount.format("Tax", null);
                        printText(paint, canvas, xprinterright.format(taxinfoheader, null), 16, true, false);

                        // HashMap iteration order is unspecified, so the per-rate tax rows come
                        // out in no fixed order of rate, and the order can differ between receipts
                        // with different rate sets.
                        for (Map.Entry<Double, Double> pair : taxInfo.entrySet()) {

                            // The text round-trip returns the same Double values as the map entry.
                            Double netTaxPer = Double.valueOf(pair.getKey().toString());
                            Double netTaxableValue = Double.valueOf(pair.getValue().toString());

                            if (taxType.equals(TaxType.GST)) {
                                Double tax = Double.valueOf(netTaxPer / 2);
                                Double SGSTtax = Double.valueOf(netTaxPer / 2);

                                Double csgcAmount = netTaxableValue * (tax / 100);
                                Double sgsgAmount = netTaxableValue * (SGSTtax / 100);

                                String csgcstr = "";
                                String sgstgstr = "";
                                // Inside a state the second half is labelled SGST; for any other
                                // location type it is UTGST. The CGST half is the same either way.
                                if (locationType.equals(LocationType.STATE)) {
                                    csgcstr += "CGST" + "@" + tax + "%";
                                    sgstgstr += "SGST" + "@" + SGSTtax + "%";
                                } else {
                                    csgcstr += "CGST" + "@" + tax + "%";
                                    sgstgstr += "UTGST" + "@" + SGSTtax + "%";
                                }
                                csgcstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, csgcAmount), null);

                                sgstgstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, sgsgAmount), null);

                                printText(paint, canvas, xprinterright.format(csgcstr, null), 16, true, false);
                                printText(paint, canvas, xprinterright.format(sgstgstr, null), 16, true, false);

                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                                // For GST_GLOBAL the full rate is shown on one row under the
                                // company's tax label, e.g. 5% on 200.00 gives 10.00.
                                Double tax = Double.valueOf(netTaxPer);
                                Double csgcAmount = netTaxableValue * (tax / 100);

                                String csgcstr = "";
                                csgcstr += taxlabel +"@" + netTaxPer + "%";
                                csgcstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, csgcAmount), null);

                                printText(paint, canvas, xprinterright.format(csgcstr, null), 16, true, false);

                            } else {
                                // Any other tax type shows the full rate on one row labelled VAT,
                                // e.g. 10% on 300.00 gives 30.00.
                                Double tax = Double.valueOf(netTaxPer);

                                Double csgcAmount = netTaxableValue * (tax / 100);

                                String csgcstr = "";
                                csgcstr += "VAT@" + tax + "%";
                                csgcstr += " " + rightitemamount.format(GeneralMethods.formatNumber(mContext, netTaxableValue), null) + rightitemamount.format(GeneralMethods.formatNumber(mContext, csgcAmount), null);

                                printText(paint, canvas, xprinterright.format(csgcstr, null), 16, true, false);

                            }
                        }
                    }
                    printLine(paint, canvas);
                }


                // The composite check comes before the tax-type checks, so it overrides them, and
                // the composite summary prints no cess lines.
                if (enableCompositScheme) {

                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() != null ? purchaseReturn.getPrrDiscount() : 0.0), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }
                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    // "Bill Amount" prints in every summary branch, whatever the flags.
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                } else if (taxType.equals(TaxType.GST)) {


                    // The GST and GST_GLOBAL summaries print the same lines in the same order;
                    // only the tax breakdown above differs between them.
                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }
                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }

                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                } else if (taxType.equals(TaxType.GST_GLOBAL)) {

                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }
                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }

                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                } else if (taxType.equals(TaxType.VAT)) {


                    // In the VAT summary, "Total Before VAT", "VAT Amount" and "VAT Inclusive
                    // Amount" always print; only the other lines depend on flags.
                    if (printGrossAmount) {
                        String gs = xprinterright.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()), null);
                        printText(paint, canvas, gs, 16, true, false);
                    }
                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);

                    }

                    String nas = xprinterright.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                    String ns = xprinterright.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()), null);
                    printText(paint, canvas, ns, 16, true, false);


                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }


                    String vatinclstr = xprinterright.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()), null);
                    printText(paint, canvas, vatinclstr, 16, true, false);


                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }
                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String billstr = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, billstr, 16, true, false);


                } else {

                    if (printDiscount) {
                        String discstr = xprinterright.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null);
                        printText(paint, canvas, discstr, 16, true, false);
                    }

                    if (enableKFCess) {
                        String kfc = xprinterright.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);
                    }

                    if (enableCess) {
                        String kfc = xprinterright.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null);
                        printText(paint, canvas, kfc, 16, true, false);

                        String ad = xprinterright.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() != null ? purchaseReturn.getPrrAddCessAmount() : 0.0), null);
                        printText(paint, canvas, ad, 16, true, false);
                    }


                    if (printBillDiscount) {
                        String ds = xprinterright.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()), null);
                        printText(paint, canvas, ds, 16, true, false);
                    }

                    if (printOtherExpense) {
                        String totalstr3 = xprinterright.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()), null);
                        printText(paint, canvas, totalstr3, 16, true, false);
                    }
                    if (printFreightCharge) {
                        String totalstr4 = xprinterright.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()), null);
                        printText(paint, canvas, totalstr4, 16, true, false);
                    }
                    if (printRoundOff) {
                        String rs = xprinterright.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()), null);
                        printText(paint, canvas, rs, 16, true, false);
                    }
                    String nas = xprinterright.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount()), null);
                    printText(paint, canvas, nas, 16, true, false);


                }
                printLine(paint, canvas);

                // mode of payment: 0 cash, 1 card, 2 credit, 3 printed blank
                String mopstr = "";
                // The payment mode must be non-null, since equals is called on it. Any value
                // outside 0 to 3 also leaves the text blank after the label.
                if (purchaseReturn.getPrrMOP().equals(PaymentType.CASH))
                    mopstr += "CASH";
                else if (purchaseReturn.getPrrMOP().equals(PaymentType.CARD))
                    mopstr += "CARD";
                else if (purchaseReturn.getPrrMOP().equals(PaymentType.CREDIT))
                    mopstr += "CREDIT";
                else if (purchaseReturn.getPrrMOP().equals(PaymentType.MIXED))
                    mopstr += "";

                if (printPaymentMode) {
                    printText(paint, canvas, xprinterleft.format("Payment Mode:" + mopstr, null), 16, true, false);
                }

                if (printPartyBalance) {
                    printText(paint, canvas, xprinterleft.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partybalanace), null), 16, true, false);
                }

                if (printSalesMan) {
                    // The name shown is the username of the user who created the return; when no
                    // such user exists, the label prints with nothing after it.
                    User salesMan = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                    String salesmanName = salesMan != null ? salesMan.getUsername() : "";
                    printText(paint, canvas, xprinterleft.format("Sales man : " + salesmanName, null), 16, true, false);
                }

                String narration = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
                String footer = narration;

                // With terms enabled the footer is never empty, because the newline alone counts,
                // so a footer line prints even when the narration and the terms are both blank.
                if (printTermsAndCondition) {
                    footer += "\n" + termsAndCondition;
                }
                if (footer != null && !footer.isEmpty()) {
                    printText(paint, canvas, xprinterfullname.format(footer, null), 16, true, false);
                }

                // Two blank rows are left between the "For" line and the signature text.
                if (printSignature) {
                    printLine(paint, canvas);
                    printText(paint, canvas, xprinterfullname.format("For " + companyName, null), 16, true, false);
                    printText(paint, canvas, xprinterfullname.format("", null), 16, true, false);
                    printText(paint, canvas, xprinterfullname.format("", null), 16, true, false);
                    printText(paint, canvas, xprinterfullname.format(signature, null), 16, true, false);
                }

                // The canvas bitmap is sent only here, once everything has been drawn, together
                // with the configured number of prints.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), noofprint);
            }


        }

        ).start();
    }

    /**
     * Returns at once. The lookups, layout and printing all run on a new thread, so the caller
     * gets no result and sees no exception from this work.
     */
    public void printReceipt(final Voucher voucher) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        // Settings are read when the thread starts, not when printReceipt is called, so a change
        // to the map in between still applies.
        Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
        Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean printTerms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String terms = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
        Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signature = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
        String printReceiptHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_RECEIPT_HEADER","RECEIPT");

        // Column widths depend on the configured paper size
        StringAlign titleAlign;
        StringAlign addressAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign halfLeftAlign;
        StringAlign halfRightAlign;
        StringAlign footerAlign;
        StringAlign detailAlign;
        StringAlign wordAlign;
        StringAlign wordCenterAlign;
        StringAlign amountAlign;
        StringAlign qtyAlign;
        float companyNameSize;
        // Column counts follow the paper size: 48 characters for EIGHTY, 64 for
        // ONE_HUNDRED_AND_TEN, and 32 to 36 for any other size.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            titleAlign = new StringAlign(36,StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(48,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(24,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(24,StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            detailAlign = new StringAlign(48,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(48,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(24,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(24,StringAlign.JUST_RIGHT);
            // This second titleAlign replaces the 36-column one above, so titles are centred
            // across the full 48 columns.
            titleAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            wordAlign = new StringAlign(48,StringAlign.JUST_LEFT);
            wordCenterAlign = new StringAlign(48,StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(24,StringAlign.JUST_LEFT);
            companyNameSize = 28.0f;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            titleAlign = new StringAlign(56,StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(64,StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(64,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(64,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(64,StringAlign.JUST_CENTER);
            detailAlign = new StringAlign(64,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(64,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
            wordAlign = new StringAlign(64,StringAlign.JUST_LEFT);
            wordCenterAlign = new StringAlign(64,StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            companyNameSize = 28.0f;
        }else {
            titleAlign = new StringAlign(24,StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(32,StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(34,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(34,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(17,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(17,StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(36,StringAlign.JUST_CENTER);
            detailAlign = new StringAlign(36,StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(36,StringAlign.JUST_RIGHT);
            halfLeftAlign = new StringAlign(18,StringAlign.JUST_LEFT);
            halfRightAlign = new StringAlign(18,StringAlign.JUST_RIGHT);
            titleAlign = new StringAlign(24,StringAlign.JUST_CENTER);
            wordAlign = new StringAlign(32,StringAlign.JUST_LEFT);
            wordCenterAlign = new StringAlign(32,StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(16,StringAlign.JUST_LEFT);
            companyNameSize = 27.0f;
        }

            String companyLogo = null;
            String companyName = "";
            String companyAddressLine1 = null;
            String companyAddressLine2 = null;
            String companyGSTNumber = null;
            String companyPinCode = null;
            String companyCity = null;
            String companyState = null;
            String companyBrandPhone = null;
            String companyBrandEmail = null;

            String storeName = null;
            String storeAddressLine1 = null;
            String storeAddressLine2 = null;
            String storeGstNumber = null;
            String storePinCode = null;
            String storeCity = null;
            String storeState = null;
            String storePhone = null;
            String storeEmail = null;
            // These defaults stay in force when no company is found: GST numbering, state location
            // and an empty registration label.
            String taxRegLabel = "";
            TaxType companyTaxType = TaxType.GST;
            LocationType companyLocType = LocationType.STATE;

            // Stays 0.0 when the voucher has no credit ledger UID or no ledger matches it. It is
            // printed only if PRINT_PARTY_BALANCE is on.
            Double partyBalance = 0.0;
            if(voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()){
                customerService.findByUid(voucher.getVoucherCrLUID());
                AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                if (accountLedger != null) {
                    partyBalance = accountLedger.getBalance();
                }
            }

            // The header data follows a chain: device secure ID, then DeviceInfo, then Store, then
            // Company. If any link is missing, the fields after it stay null and their lines are
            // skipped below.
            Company company = null;
            String deviceUId = GeneralMethods.getAndroidSecureID(mContext);
            DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceUId);
            if(deviceInfo != null){
                Store currentStore = storeService.findByUid(deviceInfo.getStoreUid());
                if (currentStore != null) {
                    company = companyService.findByUId(currentStore.getCompanyUid());
                    if (company != null) {
                        companyLogo = company.getLogo();
                        companyName = company.getName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTNumber = company.getCompanyGSTNumber();
                        companyPinCode = company.getPinCode();
                        companyCity = company.getCity();
                        companyState = company.getState();
                        companyBrandPhone = company.getBrandPhone();
                        companyBrandEmail = company.getBrandEmail();
                        // A null label becomes "", so GST_GLOBAL prints " : " plus the number with
                        // no label in front.
                        taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                        String taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                        companyTaxType = company.getCompanyTaxType();
                        companyLocType = company.getCompanyLocationType();
                    }
                    storeName = currentStore.getName();
                    storeAddressLine1 = currentStore.getAddressLine1();
                    storeAddressLine2 = currentStore.getAddressLine2();
                    storeGstNumber = currentStore.getStoreGSTNumber();
                    storePinCode = currentStore.getPinCode();
                    storeCity = currentStore.getCity();
                    storeState = currentStore.getState();
                    storePhone = currentStore.getPhone();
                    storeEmail = currentStore.getEmail();
                }
            }

            PrintCanvas canvas = new PrintCanvas();
            Paint mPaint = new Paint();
            Integer noOfPrint = SettingService.getNoOfPrint();

            String separatorLine = footerAlign.format("","-");

            // The logo is printed only when it exists, is non-empty and the flag is on. It is
            // drawn before any text, so it sits at the top.
            if(companyLogo != null && !companyLogo.isEmpty()  && printCompanyLogo){
                // Drops any data-URI prefix by decoding only what follows the first comma. When
                // there is no comma, indexOf gives -1, the start is 0, and the whole string is
                // decoded.
                byte[] bytes = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1),Base64.DEFAULT);
                Bitmap convertedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                canvas.drawBitmap(convertedBitmap, mPaint);
            }

            String formattedLine = "";
            if(companyName != null && !companyName.isEmpty()  && printCompanyName){
                formattedLine = titleAlign.format(companyName,null);
                printText(mPaint, canvas, formattedLine, companyNameSize, true, false);
            }
            if(storeName != null && !storeName.isEmpty()  && printStoreName){
                formattedLine = titleAlign.format(storeName,null);
                printText(mPaint, canvas, formattedLine, 20.0f, false, false);
            }

            // Company and store details are alternatives. The store address prints only when the
            // company address flag is off, even if the company has no address lines.
            if(printCompanyAddress){
                if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                    formattedLine = addressAlign.format(companyAddressLine1,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                    formattedLine = addressAlign.format(companyAddressLine2,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyCity != null && !companyCity.isEmpty()) {
                    formattedLine = addressAlign.format(companyCity,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyState != null && !companyState.isEmpty()) {
                    formattedLine = addressAlign.format(companyState,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(companyPinCode != null && !companyPinCode.isEmpty()) {
                    formattedLine = addressAlign.format(companyPinCode,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }else if(printStoreAddress) {
                if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    formattedLine = addressAlign.format(storeAddressLine1,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    formattedLine = addressAlign.format(storeAddressLine2,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storeCity != null && !storeCity.isEmpty()) {
                    formattedLine = addressAlign.format(storeCity,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storeState != null && !storeState.isEmpty()) {
                    formattedLine = addressAlign.format(storeState,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
                if(storePinCode != null && !storePinCode.isEmpty()) {
                    formattedLine = addressAlign.format(storePinCode,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }
            // Same rule as the address: the company phone wins over the store phone whenever its
            // flag is on.
            if(printCompanyContact){
                if(companyBrandPhone != null && !companyBrandPhone.isEmpty()) {
                    formattedLine = addressAlign.format(companyBrandPhone,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }else if(printStoreContact){
                if(storePhone != null && !storePhone.isEmpty()) {
                    formattedLine = addressAlign.format(storePhone,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }
            // Same rule for email. The store email is used only with the company email flag off.
            if(printCompanyEmail){
                if(companyBrandEmail != null && !companyBrandEmail.isEmpty()) {
                    formattedLine = addressAlign.format(companyBrandEmail,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }else if(printStoreEmail){
                if(storeEmail != null && !storeEmail.isEmpty()) {
                    formattedLine = addressAlign.format(storeEmail,null);
                    printText(mPaint, canvas, formattedLine, 20.0f, true, false);
                }
            }
            String companyDetailLine = "";
            // The tax ID label depends on the company tax type. GST prints "GSTIN : ", GST_GLOBAL
            // uses the company's own registration label, and any other type prints "TRN : ". A
            // missing number still prints the label with an empty value.
            if (companyTaxType.equals(TaxType.GST)) {
                if(printCompanyGSTIN){
                    companyDetailLine += "GSTIN : " + (companyGSTNumber == null ?"":companyGSTNumber);
                }else if(printStoreGSTIN){
                    companyDetailLine += "GSTIN : " + (storeGstNumber == null ?"":storeGstNumber);
                }
            }else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                if(printCompanyGSTIN){
                    companyDetailLine += taxRegLabel + " : " + (companyGSTNumber == null ?"":companyGSTNumber);
                }else if(printStoreGSTIN){
                    companyDetailLine += taxRegLabel + " : " + (storeGstNumber == null ?"":storeGstNumber);
                }
            }else {
                if(printCompanyGSTIN){
                    companyDetailLine += "TRN : " + (companyGSTNumber == null ?"":companyGSTNumber);
                }else if(printStoreGSTIN){
                    companyDetailLine += "TRN : " + (storeGstNumber == null ?"":storeGstNumber);
                }
            }
            // companyDetailLine is never null. It is empty only when both GSTIN flags are off, and
            // then no tax line is printed.
            if(companyDetailLine != null && !companyDetailLine.isEmpty()) {
                formattedLine = addressAlign.format(companyDetailLine,null);
                printText(mPaint, canvas, formattedLine, 20.0f, true, false);
            }
            // Blank spacer line between the business details and the receipt title.
            formattedLine = addressAlign.format("",null);
            printText(mPaint, canvas, formattedLine, 20.0f, true, false);
            formattedLine = addressAlign.format(printReceiptHeader,null);
            printText(mPaint, canvas, formattedLine, 20.0f, true, false);
            printLine(mPaint, canvas);

            // Prefix and number are joined with no separator. A null part becomes "", so prefix
            // "RC" with number 15 prints "Receipt No:RC15".
            String formattedHeader = "Receipt No:" + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);
            // The stored timestamp pattern yyyy-MM-dd'T'HH:mm:ss is reduced to day-month-year, so
            // the time of day is not printed.
            formattedHeader = "Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            // "Received From" shows the credit ledger name, and "Payment Mode" below shows the
            // debit ledger name.
            formattedHeader = "Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            formattedHeader = "Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            formattedHeader = "Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo());
            formattedLine = detailAlign.format(formattedHeader,null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);

            formattedHeader = "Received Amount";
            formattedLine = qtyAlign.format(formattedHeader,null);
            // The amount column is appended after the label column, for example 24 + 16 = 40
            // characters on EIGHTY.
            formattedLine = formattedLine + amountAlign.format(GeneralMethods.formatNumber(mContext,voucher.getVoucherAmount()),null);
            printText(mPaint, canvas, formattedLine, 18.0f, true, false);
            if(printPartyBalance){
                formattedLine = detailAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext,partyBalance),null);
                printText(mPaint, canvas, formattedLine, 18.0f, true, false);
            }

            printLine(mPaint, canvas);

            String remarks = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
            // footerText is never null. With terms enabled it always contains "\n", so the footer
            // prints even when the remarks and terms are both empty.
            String footerText = remarks + (printTerms ? "\n" + terms : "");
            if(footerText != null && !footerText.isEmpty()) {
                printText(mPaint, canvas, footerAlign.format(footerText, null), 16.0f, true, false);
            }

            // The signature block is a separator, then "For " plus the company name, then two
            // blank lines that leave room for a handwritten signature, then the configured
            // signature text.
            if(printSignature){
                printLine(mPaint, canvas);
                printText(mPaint, canvas, footerAlign.format("For " + companyName, null), 16.0f, true, false);
                printText(mPaint, canvas, footerAlign.format("", null), 16.0f, true, false);
                printText(mPaint, canvas, footerAlign.format("", null), 16.0f, true, false);
                printText(mPaint, canvas, footerAlign.format(signature, null), 16.0f, true, false);
            }

            // Nothing reaches the printer until the whole receipt is drawn. The finished canvas
            // bitmap is converted by ISOUtil.draw2PxPoint and passed to printImage with the
            // configured print count.
            byte[] resultImage = ISOUtil.draw2PxPoint(canvas.getBitmap());
            printImage(resultImage,noOfPrint);
            }
        }).start();
    }

    /**
     * fromDate and toDate must match yyyy-MM-dd HH:mm:ss. type 0 prints sales, 1 returns, 2 receipts; any other value prints only the
     * header and footer.
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int type, final DailySummary dailySummary) {
        // Database lookups and printing run off the calling thread, so this returns at once and
        // gives the caller no result or error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign nameAlignRight = null;
                StringAlign nameAlignCenter = null;
                StringAlign dateAlignCenter = null;
                StringAlign dateAlignRightTop = null;
                StringAlign headerLeft = null;
                StringAlign headerRightTop = null;

                StringAlign detailsLeft;
                StringAlign detailsRight1;
                // Line width is 48 characters for EIGHTY, 64 for ONE_HUNDRED_AND_TEN and 32
                // otherwise. Header and centred lines use the full width.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameAlignCenter = new StringAlign(36, StringAlign.JUST_CENTER);
                    nameAlignRight = new StringAlign(36, StringAlign.JUST_CENTER);
                    dateAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    dateAlignRightTop = new StringAlign(48, StringAlign.JUST_CENTER);
                    headerLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    headerRightTop = new StringAlign(48, StringAlign.JUST_RIGHT);

                    // The label and value columns add up to one line: 38 + 10 = 48 here and 52 +
                    // 12 = 64 for the wider paper.
                    detailsLeft = new StringAlign(38, StringAlign.JUST_LEFT);
                    detailsRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameAlignCenter = new StringAlign(56, StringAlign.JUST_CENTER);
                    dateAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    dateAlignRightTop = new StringAlign(64, StringAlign.JUST_CENTER);
                    headerLeft = new StringAlign(64, StringAlign.JUST_LEFT);

                    detailsLeft = new StringAlign(52, StringAlign.JUST_LEFT);
                    detailsRight1 = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    nameAlignCenter = new StringAlign(24, StringAlign.JUST_CENTER);
                    dateAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    dateAlignRightTop = new StringAlign(32, StringAlign.JUST_CENTER);
                    headerLeft = new StringAlign(36, StringAlign.JUST_LEFT);
                    headerRightTop = new StringAlign(32, StringAlign.JUST_RIGHT);

                    detailsLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    detailsRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                // Defaults used when the device, store or company cannot be found; with these the
                // tax is printed as a CGST/SGST pair.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                String storeName = null;
                String gstNo = "";
                String taxLabel = "";
                // Each link of device, then store, then company may be missing; a missing link
                // keeps the defaults above and leaves storeName null.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();

                            if (company.getTaxRegLabel() != null) {
                                gstNo = company.getTaxRegLabel();
                            }
                            if (company.getTaxLabel() != null) {
                                taxLabel = company.getTaxLabel();
                            }
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();
                // With no company name the title line is skipped rather than printed blank.
                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, nameAlignCenter.format(storeName, null), 28, true, false);
                }
                // Prints an empty centred line as a spacer under the name.
                printText(paint, canvas, dateAlignCenter.format("", null), 20, true, false);
                String reportName = "Daily Summary Report";
                printText(paint, canvas, dateAlignCenter.format(reportName, null), 20, true, false);

                printLine(paint, canvas);

                String fromSplit = fromDate;
                String toSplit = toDate;

                // Converts to 12-hour form, e.g. a time of 13:05:00 prints as 01:05 PM.
                String fromReportTime = GeneralMethods.convertDateFormat(fromSplit, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toReportTime = GeneralMethods.convertDateFormat(toSplit, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, dateAlignCenter.format("Report Period : " + fromReportTime + " To " + toReportTime, null), 20, true, false);
                printLine(paint, canvas);

                // Sales and returns print the same rows and differ only in the count label;
                // receipts print just a count and a total.
                if (type == 0) {
                    String noOfSalesValue = detailsLeft.format("Total No Of Transactions", null) + detailsRight1.format(dailySummary.getNoOfSales() + "", null);
                    printText(paint, canvas, noOfSalesValue, 18, true, false);
                    printLine(paint, canvas);

                    String cashValue = detailsLeft.format("Cash Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    printText(paint, canvas, cashValue, 18, true, false);

                    String cardValue = detailsLeft.format("Card Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    printText(paint, canvas, cardValue, 18, true, false);

                    String creditValue = detailsLeft.format("Credit Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    printText(paint, canvas, creditValue, 18, true, false);
                    printLine(paint, canvas);

                    String totalValue = detailsLeft.format("Total Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    printText(paint, canvas, totalValue, 18, true, false);

                    // VAT prints one fixed "VAT" row, GST_GLOBAL one row under the company's tax
                    // label (blank if the company has none), and any other type splits the tax
                    // into two rows.
                    if (companyTaxType.equals(TaxType.VAT)) {
                        String vatValue = detailsLeft.format("VAT", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, vatValue, 18, true, false);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        String gstValue = detailsLeft.format(taxLabel, null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, gstValue, 18, true, false);
                    } else {
                        // Tax is split evenly, e.g. a tax amount of 18.50 prints 9.25 on each of
                        // the two rows.
                        Double cgst = dailySummary.getTaxAmount() / 2;
                        Double sgst = dailySummary.getTaxAmount() / 2;

                        String cgstValue = detailsLeft.format("CGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        printText(paint, canvas, cgstValue, 18, true, false);

                        // STATE labels the second half SGST; every other location type labels it
                        // UTGST with the same amount.
                        if (companyLocationType.equals(LocationType.STATE)) {
                            String sgstValue = detailsLeft.format("SGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, sgstValue, 18, true, false);
                        } else {
                            String ugstValue = detailsLeft.format("UTGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, ugstValue, 18, true, false);
                        }
                    }

                    String grossAmountValue = detailsLeft.format("Gross Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    printText(paint, canvas, grossAmountValue, 18, true, false);
                    String billDiscountValue = detailsLeft.format("Bill Discount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    printText(paint, canvas, billDiscountValue, 18, true, false);
                    String roundOffValue = detailsLeft.format("Round Off", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    printText(paint, canvas, roundOffValue, 18, true, false);

                    String netAmountValue = detailsLeft.format("Net Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    printText(paint, canvas, netAmountValue, 18, true, false);

                } else if (type == 1) {
                    // Same layout as sales; the count comes from the same getNoOfSales field,
                    // relabelled for returns.
                    String noOfSalesValue = detailsLeft.format("Total No Of Returns", null) + detailsRight1.format(dailySummary.getNoOfSales() + "", null);
                    printText(paint, canvas, noOfSalesValue, 18, true, false);
                    printLine(paint, canvas);

                    String cashValue = detailsLeft.format("Cash Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    printText(paint, canvas, cashValue, 18, true, false);

                    String cardValue = detailsLeft.format("Card Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    printText(paint, canvas, cardValue, 18, true, false);

                    String creditValue = detailsLeft.format("Credit Transactions", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    printText(paint, canvas, creditValue, 18, true, false);
                    printLine(paint, canvas);

                    String totalValue = detailsLeft.format("Total Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    printText(paint, canvas, totalValue, 18, true, false);

                    if (companyTaxType.equals(TaxType.VAT)) {
                        String vatValue = detailsLeft.format("VAT", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, vatValue, 18, true, false);
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        String gstValue = detailsLeft.format(taxLabel, null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        printText(paint, canvas, gstValue, 18, true, false);
                    } else {
                        Double cgst = dailySummary.getTaxAmount() / 2;
                        Double sgst = dailySummary.getTaxAmount() / 2;

                        String cgstValue = detailsLeft.format("CGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        printText(paint, canvas, cgstValue, 18, true, false);

                        if (companyLocationType.equals(LocationType.STATE)) {
                            String sgstValue = detailsLeft.format("SGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, sgstValue, 18, true, false);
                        } else {
                            String ugstValue = detailsLeft.format("UTGST", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            printText(paint, canvas, ugstValue, 18, true, false);
                        }
                    }

                    String grossAmountValue = detailsLeft.format("Gross Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    printText(paint, canvas, grossAmountValue, 18, true, false);
                    String billDiscountValue = detailsLeft.format("Bill Discount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    printText(paint, canvas, billDiscountValue, 18, true, false);
                    String roundOffValue = detailsLeft.format("Round Off", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    printText(paint, canvas, roundOffValue, 18, true, false);

                    String netAmountValue = detailsLeft.format("Net Amount", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    printText(paint, canvas, netAmountValue, 18, true, false);
                } else if (type == 2) {
                    // The receipts total is read from the cash-transaction field of the summary.
                    String noOfSalesValue = detailsLeft.format("Total No Of Receipts", null) + detailsRight1.format(dailySummary.getNoOfSales() + "", null);
                    printText(paint, canvas, noOfSalesValue, 18, true, false);
                    printLine(paint, canvas);

                    String totalValue = detailsLeft.format("Total Receipts", null) + detailsRight1.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    printText(paint, canvas, totalValue, 18, true, false);
                }

                printLine(paint, canvas);
                Date date = new Date();
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd hh:mm aa");

                // Footer names the logged-in user by username, so a user must be logged in when
                // the thread runs.
                printText(paint, canvas, headerLeft.format("Created : " + createdDateTime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), 18, true, false);

                // Runs last because it prints the canvas as it stands; anything drawn after this
                // call is not printed.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    /**
     * fromDate and toDate take the same two patterns as the daily summary. The list is walked once
     * to print rows and sum the total; an empty list prints only the headers and a total of 0.
     */
    public void printKOTItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaryList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign nameAlignCenter = null;
                StringAlign dateAlignCenter = null;
                StringAlign headerLeft = null;
                StringAlign headerRightTop = null;

                StringAlign detailsLeft;
                StringAlign detailsRight1;

                StringAlign productCell;
                StringAlign qtyCell;
                StringAlign rateCell;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    nameAlignCenter = new StringAlign(36, StringAlign.JUST_CENTER);
                    dateAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    headerLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    headerRightTop = new StringAlign(48, StringAlign.JUST_RIGHT);

                    // Total row columns fill a line: 24 + 24 = 48 here, 32 + 32 = 64 for the wider
                    // paper and 20 + 16 = 36 for the fallback.
                    detailsLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    detailsRight1 = new StringAlign(24, StringAlign.JUST_RIGHT);

                    productCell = new StringAlign(30, StringAlign.JUST_LEFT);
                    qtyCell = new StringAlign(5, StringAlign.JUST_CENTER);
                    rateCell = new StringAlign(8, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    nameAlignCenter = new StringAlign(56, StringAlign.JUST_CENTER);
                    dateAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    headerLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    headerRightTop = new StringAlign(64, StringAlign.JUST_RIGHT);

                    detailsLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    detailsRight1 = new StringAlign(32, StringAlign.JUST_RIGHT);

                    productCell = new StringAlign(40, StringAlign.JUST_LEFT);
                    qtyCell = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateCell = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else {
                    nameAlignCenter = new StringAlign(24, StringAlign.JUST_CENTER);
                    dateAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    headerLeft = new StringAlign(36, StringAlign.JUST_LEFT);
                    headerRightTop = new StringAlign(36, StringAlign.JUST_RIGHT);

                    detailsLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                    detailsRight1 = new StringAlign(16, StringAlign.JUST_RIGHT);

                    productCell = new StringAlign(13, StringAlign.JUST_LEFT);
                    qtyCell = new StringAlign(5, StringAlign.JUST_CENTER);
                    rateCell = new StringAlign(8, StringAlign.JUST_RIGHT);
                }

                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();
                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, nameAlignCenter.format(storeName, null), 28, true, false);
                }
                printText(paint, canvas, dateAlignCenter.format("", null), 20, true, false);
                String reportName = "KOT Item Summary Report";
                printText(paint, canvas, dateAlignCenter.format(reportName, null), 20, true, false);

                printLine(paint, canvas);

                String fromSplit = fromDate;
                String toSplit = toDate;

                String fromReportTime = GeneralMethods.convertDateFormat(fromSplit, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toReportTime = GeneralMethods.convertDateFormat(toSplit, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, dateAlignCenter.format("Report Period : " + fromReportTime + " To " + toReportTime, null), 20, true, false);
                // The status filter is read from the session, so the printout shows whichever KOT
                // status is stored there when the thread runs.
                printText(paint, canvas, headerLeft.format("Order Status : " + sessionManager.getKOTOrderStatus(), null), 20, true, false);
                printLine(paint, canvas);

                String headerCells = productCell.format("Item", null) + qtyCell.format("Qty", null) + rateCell.format("Price", null) + rateCell.format("Amount", null);

                printText(paint, canvas, headerCells, 18, true, false);
                printLine(paint, canvas);

                // The total is summed here from each item amount rather than taken from a stored
                // report total.
                Double total = 0.0;
                for (ItemSummary itemSummary : itemSummaryList) {
                    total = total + itemSummary.getItemAmount();

                    String itemPriceRow = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmountRow = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // Quantity, price and amount cells are 5 + 8 + 8 = 21 characters at 80 mm; the
                    // whole group is then right-aligned on the full line so it sits under the
                    // right-hand header columns.
                    String itemCell = qtyCell.format(itemSummary.getItemQty().toString(), null) + rateCell.format(itemPriceRow, null) + rateCell.format(itemAmountRow, null);
                    // The item name gets its own full-width line so long names do not push the
                    // numeric columns.
                    String productName = headerLeft.format(itemSummary.getItemName(), null);

                    printText(paint, canvas, productName, 16, true, false);
                    printText(paint, canvas, (headerRightTop.format(itemCell, null)), 16, true, false);
                }

                printLine(paint, canvas);

                String totalAmount = GeneralMethods.formatNumber(mContext, total);
                String totalCell = detailsLeft.format("Total", null) + detailsRight1.format(totalAmount, null);
                printText(paint, canvas, totalCell, 16, true, false);

                printLine(paint, canvas);

                Date date = new Date();
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd hh:mm aa");

                // Uses the user's name here, whereas the daily summary footer uses the username.
                printText(paint, canvas, headerLeft.format("Created : " + createdDateTime + "," + "Generated: " + sessionManager.getLoggedInUser().getName(), null), 18, true, false);

                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries) {
        // All drawing and printing runs on a new thread, so this method returns before anything
        // prints. An exception inside, such as a null list or no logged-in user, ends that thread
        // and never reaches the caller.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign df, leftAlign, rightAlign, leftAlignTotal, rightAlignTotal, leftAlignLabel, rightAlignLabel, rightAlignLabelTotal;
                // getPrintingSize() must not return null, since equals is called on it. Any size
                // other than EIGHTY or ONE_HUNDRED_AND_TEN, including new ones, falls through to
                // the narrowest layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    df = new StringAlign(36, StringAlign.JUST_CENTER);
                    // Each row's alignment comes from the justification passed here, not from the
                    // variable name. leftAlign is centred and rightAlign is left-aligned.
                    leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(42, StringAlign.JUST_LEFT);
                    rightAlignLabel = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(24, StringAlign.JUST_LEFT);
                    // Total row width is 24 + 24 = 48, matching the 48-column fields above for
                    // this size.
                    rightAlignTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    df = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(64, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(54, StringAlign.JUST_LEFT);
                    rightAlignLabel = new StringAlign(12, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    // Narrow layout worked example: a data row is 26 + 8 = 34 columns, padded into
                    // the 36-wide leftAlignTotal field. The total row is 20 + 16 = 36.
                    df = new StringAlign(24, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(36, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(26, StringAlign.JUST_LEFT);
                    rightAlignLabel = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                // The device is looked up by its Android secure ID, which needs mContext to be set
                // before any report is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;

                // Getting the company name
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null)
                            companyName = company.getName();
                    }
                }

                // A fresh canvas and paint for each call keeps concurrent report threads from
                // drawing onto each other's output.
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                // Printing the header.
                if(companyName != null && !companyName.isEmpty())
                    printText(paint, canvas, df.format(companyName, null), 28, true, false);

                // Formatting an empty string gives a blank padded row that separates the company
                // name from the title.
                printText(paint, canvas, leftAlign.format("", null), 20, true, false);
                printText(paint, canvas, leftAlign.format("Staff Summary Report", null), 20, true, false);
                printLine(paint, canvas);

                // Getting the from date and converting it into yyyy-MM-dd hh:mm aa
                String fromDateFormatted = GeneralMethods.convertDateFormat(fromDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateFormatted = GeneralMethods.convertDateFormat(toDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                printText(paint, canvas, leftAlign.format("Report Period : "
                        + fromDateFormatted + " To " + toDateFormatted, null),
                        20, true, false);

                printLine(paint, canvas);

                String headerLine = leftAlignLabel.format("Staff", null)
                        + rightAlignLabel.format("Amount", null);

                // Text sizes run from 28 for the company name, through 20 for titles and 18 for
                // column headers, to 16 for data rows.
                printText(paint, canvas, headerLine, 18, true, false);
                printLine(paint, canvas);

                Double totalAmount = 0.0;

                // Printing data
                for (StaffSummary staffSummary : staffSummaries) {
                    // The total adds the raw amounts before formatting, so rounding in the printed
                    // rows does not change the printed total. An empty list still prints the
                    // headers and a total of zero.
                    totalAmount += staffSummary.getAmount();

                    String staffAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                    String staffSummaryDetail = leftAlignLabel.format(
                            staffSummary.getUserName(), null)
                            + rightAlignLabel.format(staffAmount,null);

                    // The combined row is aligned again inside the full-width field, so the label
                    // and amount columns shift together.
                    printText(paint, canvas, leftAlignTotal.format(staffSummaryDetail, null), 16, true, false);
                }

                printLine(paint, canvas);

                String totalText = rightAlignLabelTotal.format("Total", null)
                        + rightAlignTotal.format(GeneralMethods.formatNumber(mContext, totalAmount),
                        null);

                printText(paint, canvas, totalText, 16, true, false);
                printLine(paint, canvas);

                // Getting the current date time in required format
                String currentDateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(), "yyyy-MM-dd hh:mm aa");

                // sessionManager must be set and a user must be logged in before printing.
                // Otherwise this line throws on the worker thread after the rest of the report is
                // already drawn.
                String userName = sessionManager.getLoggedInUser().getName();

                // The footer records when the report was printed and by whom. This is separate
                // from the report period printed above.
                printText(paint, canvas, rightAlign.format(
                        "Created : " + currentDateTime + ",Generated: " + userName,
                        null), 18, true, false);

                // Converting the canvas into bitmap and printing as an image
                Bitmap bitmap = canvas.getBitmap();
                // The whole report is sent as a single image, so nothing reaches the printer until
                // every row has been drawn.
                byte[] bitmapData = ISOUtil.draw2PxPoint(bitmap);

                printImage(bitmapData, 1);
            }
        });

        thread.start();
    }

    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign df, leftAlign, rightAlign, leftAlignTotal, rightAlignTotal, leftAlignLabel, rightAlignLabel, rightAlignLabelTotal, midAlignLabel, rightAlignAmount;
                // Four columns (name, qty, price, amount) have to fit here. Narrow layout: 13 + 5
                // + 8 + 8 = 34 columns for the header row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    df = new StringAlign(36, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(30, StringAlign.JUST_LEFT);
                    rightAlignLabel = new StringAlign(8, StringAlign.JUST_RIGHT);
                    midAlignLabel = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    df = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(64, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(40, StringAlign.JUST_LEFT);
                    rightAlignLabel = new StringAlign(10, StringAlign.JUST_RIGHT);
                    midAlignLabel = new StringAlign(8, StringAlign.JUST_CENTER);
                    rightAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    df = new StringAlign(24, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(36, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(13, StringAlign.JUST_LEFT);
                    rightAlignLabel = new StringAlign(8, StringAlign.JUST_RIGHT);
                    midAlignLabel = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;

                // Getting the company name
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null)
                            companyName = company.getName();
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                // Printing the header.
                if(companyName != null && !companyName.isEmpty())
                    printText(paint, canvas, df.format(companyName, null), 28, true, false);
                printText(paint, canvas, leftAlign.format("", null), 20, true, false);
                printText(paint, canvas, leftAlign.format("Item Summary Report", null), 20, true, false);
                printLine(paint, canvas);

                // Getting the from date and converting it into yyyy-MM-dd hh:mm aa
                String fromDateFormatted = GeneralMethods.convertDateFormat(fromDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateFormatted = GeneralMethods.convertDateFormat(toDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                printText(paint, canvas, leftAlign.format("Report Period : "
                        + fromDateFormatted + " To " + toDateFormatted, null),
                        20, true, false);

                printLine(paint, canvas);

                // In the header, "Item" uses leftAlignLabel. Data rows never use that width,
                // because names print on their own row.
                String headerLine = leftAlignLabel.format("Item", null)
                        + midAlignLabel.format("Qty", null)
                        + rightAlignLabel.format("Price", null)
                        + rightAlignAmount.format("Amount", null);

                printText(paint, canvas, headerLine, 18, true, false);
                printLine(paint, canvas);

                Double totalAmount = 0.0;

                // Printing data
                for (ItemSummary itemSummary : itemSummaries) {
                    // Only item amounts are summed. Price and quantity are printed but never added
                    // to the total.
                    totalAmount += itemSummary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

                    // getItemQty() must not be null, because toString is called on it directly.
                    String itemSummaryDetail = midAlignLabel.format(itemSummary.getItemQty().toString(),
                            null)
                            + rightAlignLabel.format(itemPrice, null)
                            + rightAlignAmount.format(itemAmount, null);

                    // The item name gets its own full-width row, and qty, price and amount go on
                    // the next row. Long names then never squeeze the numeric columns.
                    printText(paint, canvas, rightAlign.format(itemSummary.getItemName(),
                            null), 16, true, false);

                    printText(paint, canvas, leftAlignTotal.format(itemSummaryDetail,
                            null), 16, true, false);
                }

                printLine(paint, canvas);

                String totalText = rightAlignLabelTotal.format("Total", null)
                        + rightAlignTotal.format(GeneralMethods.formatNumber(mContext, totalAmount),
                        null);

                printText(paint, canvas, totalText, 16, true, false);
                printLine(paint, canvas);

                // Getting the current date time in required format
                String currentDateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(), "yyyy-MM-dd hh:mm aa");
                String userName = sessionManager.getLoggedInUser().getName();

                printText(paint, canvas, rightAlign.format(
                        "Created : " + currentDateTime + ",Generated: " + userName,
                        null), 18, true, false);

                // Converting the canvas into bitmap and printing as an image
                Bitmap bitmap = canvas.getBitmap();
                byte[] bitmapData = ISOUtil.draw2PxPoint(bitmap);

                printImage(bitmapData, 1);
            }
        });

        thread.start();
    }

    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign df, leftAlign, rightAlign, leftAlignTotal, rightAlignTotal, leftAlignLabel, rightAlignTotalMid, rightAlignLabelTotal, rightAlignAmount;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    df = new StringAlign(36, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(37, StringAlign.JUST_LEFT);
                    rightAlignTotalMid = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    df = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(64, StringAlign.JUST_RIGHT);
                    leftAlignLabel = new StringAlign(46, StringAlign.JUST_LEFT);
                    rightAlignTotalMid = new StringAlign(10, StringAlign.JUST_CENTER);
                    rightAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    df = new StringAlign(24, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    leftAlignTotal = new StringAlign(36, StringAlign.JUST_RIGHT);
                    // Narrow layout: 21 + 5 + 8 = 34 columns, the same row width as the staff and
                    // item reports.
                    leftAlignLabel = new StringAlign(21, StringAlign.JUST_LEFT);
                    rightAlignTotalMid = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignLabelTotal = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;

                // Getting the company name
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null)
                            companyName = company.getName();
                    }
                }

                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();

                // Printing the header.
                if(companyName != null && !companyName.isEmpty())
                    printText(paint, canvas, df.format(companyName, null), 28, true, false);
                printText(paint, canvas, leftAlign.format("", null), 20, true, false);
                printText(paint, canvas, leftAlign.format("Category Summary Report", null), 20, true, false);
                printLine(paint, canvas);

                // Getting the from date and converting it into yyyy-MM-dd hh:mm aa
                String fromDateFormatted = GeneralMethods.convertDateFormat(fromDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateFormatted = GeneralMethods.convertDateFormat(toDate,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

                printText(paint, canvas, leftAlign.format("Report Period : "
                        + fromDateFormatted + " To " + toDateFormatted, null),
                        20, true, false);

                printLine(paint, canvas);

                String headerLine = leftAlignLabel.format("Category", null)
                        + rightAlignTotalMid.format("Qty", null)
                        + rightAlignAmount.format("Amount", null);

                printText(paint, canvas, headerLine, 18, true, false);
                printLine(paint, canvas);

                Double totalAmount = 0.0;

                // Printing data
                for (CategorySummary categorySummary : categorySummaries) {
                    // Only category amounts are summed. Quantities are printed per row but never
                    // totalled.
                    totalAmount += categorySummary.getCategoryAmount();

                    String categoryAmount = GeneralMethods.formatNumber(mContext,
                            categorySummary.getCategoryAmount());

                    String categorySummaryDetail = leftAlignLabel.format(categorySummary.getCategoryName(),
                            null)
                            + rightAlignTotalMid.format(categorySummary.getCategoryQty().toString(), null)
                            + rightAlignAmount.format(categoryAmount, null);

                    printText(paint, canvas, leftAlignTotal.format(categorySummaryDetail, null),
                            16, true, false);
                }

                printLine(paint, canvas);

                String totalText = rightAlignLabelTotal.format("Total", null)
                        + rightAlignTotal.format(GeneralMethods.formatNumber(mContext, totalAmount),
                        null);

                printText(paint, canvas, totalText, 16, true, false);
                printLine(paint, canvas);

                // Getting the current date time in required format
                String currentDateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(), "yyyy-MM-dd hh:mm aa");

                String userName = sessionManager.getLoggedInUser().getName();

                printText(paint, canvas, rightAlign.format(
                        "Created : " + currentDateTime + ",Generated: " + userName, null),
                        18, true, false);

                // Converting the canvas into bitmap and printing as an image
                Bitmap bitmap = canvas.getBitmap();
                byte[] bitmapData = ISOUtil.draw2PxPoint(bitmap);

                printImage(bitmapData, 1);
            }
        });

        thread.start();
    }

    /**
     * Prints the given sales in list order, with a count and total at the top followed by two
     * lines per sale (date and invoice, then customer, payment mode and amount).
     */
    public void printSalesSummaryReport(String fromDate,String toDate,List<Sale> sales){
        // Printing runs on its own thread, so this method returns before anything is printed, and
        // the list is iterated afterwards; callers must not change it after the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String printerTemp;
                StringAlign char11 ;
                StringAlign char16;
                StringAlign char23;
                StringAlign date;
                StringAlign invoiceNo;
                StringAlign customer;
                StringAlign mode;
                StringAlign amount;
                // column width in characters, justification
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    char11 = new StringAlign(36, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(48, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(48, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(48, StringAlign.JUST_LEFT);
                    StringAlign char32 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    invoiceNo = new StringAlign(28, StringAlign.JUST_LEFT);
                    date = new StringAlign(20, StringAlign.JUST_LEFT);
                    customer = new StringAlign(32, StringAlign.JUST_LEFT);
                    mode = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amount = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    char11 = new StringAlign(56, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(64, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(64, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(64, StringAlign.JUST_LEFT);
                    invoiceNo = new StringAlign(44, StringAlign.JUST_LEFT);
                    date = new StringAlign(20, StringAlign.JUST_LEFT);
                    customer = new StringAlign(44, StringAlign.JUST_LEFT);
                    mode = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    char11 = new StringAlign(24, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(32, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(32, StringAlign.JUST_CENTER);
                    StringAlign char32 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    char23 = new StringAlign(34, StringAlign.JUST_LEFT);
                    invoiceNo = new StringAlign(15, StringAlign.JUST_LEFT);
                    date = new StringAlign(19, StringAlign.JUST_LEFT);
                    customer = new StringAlign(16, StringAlign.JUST_LEFT);
                    mode = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amount = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                // The business name needs the device, store and company lookups all to succeed; if
                // any returns null the name stays null and the header line is left out.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String bussinessName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            bussinessName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint mPaint = new Paint();

                // Text sizes give the header its weight: 28 for the business name, 20 for the
                // title, 18 for column headings and the footer, 16 for data rows.
                if(bussinessName != null && !bussinessName.isEmpty()){
                    printerTemp = char11.format(bussinessName, null);
                    printText(mPaint,printCanvas,printerTemp,28,true,false);
                }
                // A centred empty string prints a blank spacer line under the business name.
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);
                printerTemp = char16.format("Sale Summary Report", null);
                printText(mPaint,printCanvas,printerTemp,20,true,false);
                printLine(mPaint,printCanvas);

                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Report Period : " + periodFrom + " To " + periodTo, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);
                printLine(mPaint,printCanvas);
                Integer reportSize = sales.size();
                // An empty list prints 0 bills and a total formatted from 0.0.
                Double netAmount = 0.0;
                for(Sale sale : sales){
                    netAmount = netAmount + sale.getNetAmount();
                }
                String formattedNetAmount = GeneralMethods.formatNumber(mContext,netAmount);

                printerTemp = char23.format("NO OF BILLS : "+ reportSize, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printerTemp = char23.format("TOTAL SALES : "+ formattedNetAmount, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printLine(mPaint,printCanvas);
                String invoiceTitle;
                // The invoice column title depends on the company type; restaurants also show the
                // KOT number after the invoice number.
                if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                    invoiceTitle = "INVOICE NO/KOT No";
                }else{
                    invoiceTitle = "INVOICE NO";
                }


                printerTemp = date.format("INVOICE DATE", null) + invoiceNo.format(invoiceTitle, null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printerTemp = customer.format("CUSTOMER", null) + mode.format("MODE", null)+ amount.format("AMOUNT", null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printLine(mPaint,printCanvas);
                for(Sale sale : sales){
                    String modifiedSalesDate = GeneralMethods.convertDateFormat(sale.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String saleNetAmount = GeneralMethods.formatNumber(mContext,sale.getNetAmount());
                    // A missing prefix or number becomes an empty string, so prefix "INV" with
                    // number 42 prints "INV42" and a null prefix prints just "42".
                    String invoiceNoTemp = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
                    String kotNo;
                    // Only the first uid in the JSON array is looked up; a malformed string or an
                    // empty array (getString(0) throws) falls back to "--".
                    try {
                        if (sale.getSaleKotUid() != null) {
                            JSONArray saleKotUidArray = new JSONArray(sale.getSaleKotUid());
                            kotNo = kotService.findKotNoByID(saleKotUidArray.getString(0));
                        }else{
                            kotNo = "--";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        kotNo = "--";
                    }
                    // A sale with no KOT still gets "--" appended (e.g. "INV42/--"); only a null
                    // result from findKotNoByID leaves the bare invoice number.
                    printerTemp = date.format(modifiedSalesDate, null) + invoiceNo.format(kotNo != null ? invoiceNoTemp + "/" + kotNo : invoiceNoTemp, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);
                    printerTemp = customer.format(sale.getCustomerName(), null)
                            + mode.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null)
                            + amount.format(saleNetAmount, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);

                }

                printLine(mPaint,printCanvas);
                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

                // The footer records when the report was printed and the display name of the
                // logged-in user.
                printerTemp = char23.format("Created : " + createdDate +
                        ",Generated: " + sessionManager.getLoggedInUser().getName(), null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                // The whole report is drawn on one canvas and sent as a single image, so this call
                // must come after every line has been drawn.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()),1);
            }
        }).start();
    }

    /**
     * Prints the given KOTs in list order, with count, total and the session's order status filter
     * at the top, then two lines per KOT.
     */
    public void printKOTSummaryReport(String fromDate,String toDate,List<KOT> kots){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String printerTemp;
                StringAlign char11 ;
                StringAlign char16;
                StringAlign char23;
                StringAlign date;
                StringAlign invoiceNo;
                StringAlign customer;
                StringAlign waiter;
                StringAlign status;
                StringAlign amount;
                // column width in characters, justification
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    char11 = new StringAlign(36, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(48, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(48, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(48, StringAlign.JUST_LEFT);
                    StringAlign char32 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    invoiceNo = new StringAlign(28, StringAlign.JUST_LEFT);
                    date = new StringAlign(20, StringAlign.JUST_LEFT);
                    customer = new StringAlign(16, StringAlign.JUST_LEFT);
                    waiter = new StringAlign(16, StringAlign.JUST_LEFT);
                    status = new StringAlign(6, StringAlign.JUST_CENTER);
                    amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    char11 = new StringAlign(56, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(64, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(64, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(64, StringAlign.JUST_LEFT);
                    invoiceNo = new StringAlign(44, StringAlign.JUST_LEFT);
                    date = new StringAlign(20, StringAlign.JUST_LEFT);
                    customer = new StringAlign(22, StringAlign.JUST_LEFT);
                    waiter = new StringAlign(22, StringAlign.JUST_LEFT);
                    status = new StringAlign(8, StringAlign.JUST_CENTER);
                    amount = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    char11 = new StringAlign(24, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(32, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(32, StringAlign.JUST_CENTER);
                    StringAlign char32 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    char23 = new StringAlign(34, StringAlign.JUST_LEFT);
                    invoiceNo = new StringAlign(15, StringAlign.JUST_LEFT);
                    date = new StringAlign(19, StringAlign.JUST_LEFT);
                    customer = new StringAlign(10, StringAlign.JUST_LEFT);
                    waiter = new StringAlign(10, StringAlign.JUST_LEFT);
                    status = new StringAlign(5, StringAlign.JUST_CENTER);
                    amount = new StringAlign(7, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String bussinessName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            bussinessName = company.getName();
                        }
                    }
                }


                PrintCanvas printCanvas = new PrintCanvas();
                Paint mPaint = new Paint();

                if(bussinessName != null && !bussinessName.isEmpty()){
                    printerTemp = char11.format(bussinessName, null);
                    printText(mPaint,printCanvas,printerTemp,28,true,false);
                }
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);
                printerTemp = char16.format("KOT Summary Report", null);
                printText(mPaint,printCanvas,printerTemp,20,true,false);
                printLine(mPaint,printCanvas);

                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Report Period : " + periodFrom + " To " + periodTo, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                // The status filter text comes from the session and is printed as stored.
                String kotStatus = sessionManager.getKOTOrderStatus();

                printerTemp = char23.format("Order Status : " + kotStatus, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);
                printLine(mPaint,printCanvas);
                Integer reportSize = kots.size();
                Double netAmount = 0.0;
                for(KOT kot : kots){
                    netAmount = netAmount + kot.getNetAmount();
                }
                String formattedNetAmount = GeneralMethods.formatNumber(mContext,netAmount);

                printerTemp = char23.format("NO OF KOTS : "+ reportSize, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printerTemp = char23.format("TOTAL SALES AGAINST KOT : "+ formattedNetAmount, null);
                printText(mPaint,printCanvas,printerTemp,16,true,false);

                printLine(mPaint,printCanvas);
                // The heading row has no date or KOT column, because each KOT's date and number
                // are printed on a separate labelled line above its data row.
                printerTemp = customer.format("CUSTOMER", null) + waiter.format("WAITER", null)+ status.format("STATUS", null) + amount.format("AMOUNT", null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printLine(mPaint,printCanvas);
                for(KOT kot : kots){
                    String modifiedSalesDate = GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
                    String netAmountTmp = GeneralMethods.formatNumber(mContext,kot.getNetAmount());
                    // A missing prefix or number is treated as empty, as for sale invoice numbers.
                    String kotNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());
                    printerTemp = date.format("Date: "+modifiedSalesDate, null) + invoiceNo.format("KOT No: "+kotNo, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);
                    String chaCode = "NEW";

                    int status1 = kot.getKotOrderStatus();

                    // Cancelled, completed and bill-generated states win over the modified flag,
                    // so a modified order that was later cancelled prints "CLD"; anything else
                    // stays "NEW".
                    if(status1 == KotOrderType.KOT_CANCELED.intValue()){
                        // Status codes are kept to at most four characters so they fit the 5 to 8
                        // character status column.
                        chaCode    = "CLD";
                    }else if(status1 == KotOrderType.KOT_COMPLETED.intValue()){
                        chaCode    = "CMPD";
                    }else if(status1 == KotOrderType.KOT_GENERATE_BILL.intValue()){
                        chaCode    = "PP";
                    }else if(kot.getIsModifiedOrder()){
                        chaCode    = "MFD";
                    }

                    // An empty or missing KOT user name falls back to the logged-in user's
                    // username, not the display name used in the footer.
                    String waiterName = (kot.getUserName() != null && !kot.getUserName().equals("")) ? kot.getUserName() : sessionManager.getLoggedInUser().getUsername();

                    printerTemp = customer.format(kot.getCustomerName(), null)
                            + waiter.format(waiterName, null)
                            + status.format(chaCode, null)
                            + amount.format(netAmountTmp, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);

                }
                printLine(mPaint,printCanvas);
                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Created : " + createdDate +
                        ",Generated: " + sessionManager.getLoggedInUser().getName(), null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                // Sent as one image only after all rows and the footer are drawn.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()),1);
            }
        }).start();
    }

    /**
     * Prints one line per product with its name and stock, in list order.
     */
    public void printStockLevelReport(List<Product> products){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String printerTemp;
                StringAlign char11 ;
                StringAlign char16;
                StringAlign char23;
                StringAlign name;
                StringAlign stock;
                // column width in characters, justification
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    char11 = new StringAlign(36, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(48, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(48, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(48, StringAlign.JUST_LEFT);
                    name = new StringAlign(38, StringAlign.JUST_LEFT);
                    stock = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    char11 = new StringAlign(56, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(64, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(64, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(64, StringAlign.JUST_LEFT);
                    name = new StringAlign(49, StringAlign.JUST_LEFT);
                    stock = new StringAlign(15, StringAlign.JUST_RIGHT);
                } else {
                    char11 = new StringAlign(24, StringAlign.JUST_CENTER);
                    char16 = new StringAlign(32, StringAlign.JUST_CENTER);
                    StringAlign char21 = new StringAlign(32, StringAlign.JUST_CENTER);
                    char23 = new StringAlign(34, StringAlign.JUST_LEFT);
                    name = new StringAlign(26, StringAlign.JUST_LEFT);
                    stock = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String bussinessName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            bussinessName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint mPaint = new Paint();

                if(bussinessName != null && !bussinessName.isEmpty()){
                    printerTemp = char11.format(bussinessName, null);
                    printText(mPaint,printCanvas,printerTemp,28,true,false);
                }
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);
                printerTemp = char16.format("Stock Level Report", null);
                printText(mPaint,printCanvas,printerTemp,20,true,false);
                printLine(mPaint,printCanvas);

                printerTemp = name.format("PRODUCT", null) + stock.format("STOCK", null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                printLine(mPaint,printCanvas);

                for(Product product : products){
                    // A null product name prints as an empty column, and a null stock prints as a
                    // formatted 0.
                    String productName = product.getName() == null ? "" : product.getName();
                    String productStock = GeneralMethods.formatNumber(mContext,product.getStock() == null ? 0.0 : product.getStock().doubleValue());
                    printerTemp = name.format(productName, null)
                            + stock.format(productStock, null);
                    printText(mPaint,printCanvas,printerTemp,16,true,false);
                }
                printLine(mPaint,printCanvas);
                // A blank line separates the product list from the footer.
                printText(mPaint,printCanvas, char16.format("", null),20,true,false);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

                printerTemp = char23.format("Created : " + createdDate +
                        ",Generated: " + sessionManager.getLoggedInUser().getName(), null);
                printText(mPaint,printCanvas,printerTemp,18,true,false);
                // Sent as one image only after all rows and the footer are drawn.
                printImage(ISOUtil.draw2PxPoint(printCanvas.getBitmap()),1);
            }
        }).start();
    }


    /**
     * Prints the sale order report on a background thread.
     */
    public void printSaleOrderReport(final String startDate, final String endDate, final List<SaleOrder> saleOrders) {
        // Each call starts its own thread and returns at once, so the caller cannot tell when
        // printing ends. Two calls in quick succession run side by side and share this object's
        // service fields.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlign;
                StringAlign centerAlign;
                StringAlign centerHeader;
                StringAlign leftAlign;
                StringAlign sectionTitleAlign;
                StringAlign numberOrStatAlign;
                StringAlign numberAlign;
                StringAlign summaryAlign;
                StringAlign rightAlign;
                StringAlign summaryAlign23;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    headerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    centerHeader = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    sectionTitleAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    numberOrStatAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    summaryAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(32, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 20 + 44 = 64 for the date/number line, and 44 + 8 + 12 = 64 for the
                    // customer/mode/amount line.
                    headerAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    centerHeader = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    numberOrStatAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    summaryAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(44, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else{
                    headerAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    centerHeader = new StringAlign(32, StringAlign.JUST_CENTER);
                    sectionTitleAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    // 19 + 15 = 34 and 16 + 6 + 12 = 34, which match this 34-wide leftAlign.
                    leftAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                    numberOrStatAlign = new StringAlign(15, StringAlign.JUST_LEFT);
                    summaryAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(16, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                // This walks device, then store, then company. If any link is missing, companyName
                // stays null and the company header line is left out. The rest of the report still
                // prints.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                if(deviceInfo != null)
                {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                    }
                }
                String companyName = null;
                if(company != null) {
                    companyName = company.getName();
                }
                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName !=null && !companyName.isEmpty()){
                    printText(paint, printCanvas, headerAlign.format(companyName, null), 28, true, false);
                }
                // A blank centred line is used as a spacer under the company name.
                printText(paint, printCanvas, centerAlign.format("", null), 20, true, false);
                printText(paint, printCanvas, centerHeader.format("Sale Order Report", null), 20, true, false);
                printLine(paint, printCanvas);
                // Both dates come out in 12-hour form with AM/PM, e.g. "2020-01-05 14:30:00"
                // becomes "2020-01-05 02:30 PM".
                String fromDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Report Period : " + fromDate + " To " + toDate, null), 16, true, false);
                printLine(paint, printCanvas);
                // An empty list still prints the full layout, with 0 orders, a 0.0 total and no
                // rows.
                Integer totalOrder = saleOrders.size();
                Double totalOrderAmount = 0.0d;
                for (SaleOrder saleOrder :saleOrders) {
                    totalOrderAmount += saleOrder.getSaoTotalAmount();
                }
                String orderAmount = GeneralMethods.formatNumber(mContext, totalOrderAmount);
                printText(paint, printCanvas, leftAlign.format("NO OF ORDERS : " + totalOrder, null), 16, true, false);
                printText(paint, printCanvas, leftAlign.format("TOTAL ORDERS : " + orderAmount, null), 16, true, false);
                printLine(paint, printCanvas);
                // Column headers take two lines, in the same widths as the two lines each order
                // prints below.
                String titles = summaryAlign.format("ORDER DATE", null) + numberOrStatAlign.format("ORDER NO", null);
                printText(paint, printCanvas, titles, 18, true, false);
                String titleValues = summaryAlign23.format("CUSTOMER", null)
                        + numberAlign.format("MODE", null)
                        + rightAlign.format("AMOUNT", null);
                printText(paint, printCanvas, titleValues, 18, true, false);
                printLine(paint, printCanvas);

                for (SaleOrder saleOrder :saleOrders) {
                    // Only the date part of the order timestamp is shown, which fits the 19–20
                    // character date column.
                    String date = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String orderSaleAmount = GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount());
                    // A null prefix or number is treated as empty. Prefix "SO" with number "15"
                    // prints as "SO15", and if both are null the column is blank.
                    String number = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix())
                                    + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                    String order = summaryAlign.format(date, null) + numberOrStatAlign.format(number, null);
                    printText(paint, printCanvas, order, 16, true, false);
                    // A null or empty customer name prints as a blank, padded column so the mode
                    // and amount columns stay aligned.
                    String orderValues = summaryAlign23.format(saleOrder.getSaoCustomerName() == null
                                    || saleOrder.getSaoCustomerName().isEmpty() ? "" : saleOrder.getSaoCustomerName(), null)
                                    + numberAlign.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()), null)
                                    + rightAlign.format(orderSaleAmount,null);
                    printText(paint, printCanvas, orderValues, 16, true, false);
                }
                printLine(paint, printCanvas);
                // The "Created" time is the moment of printing, not either end of the report
                // period.
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Created : " + currentDate + ","+"Generated: "
                        + sessionManager.getLoggedInUser().getName(), null), 18, true, false);
                // The whole report is drawn onto one canvas, then converted to a byte array and
                // handed over in a single printImage call. Nothing reaches the printer until every
                // line has been drawn.
                Bitmap bitmap = printCanvas.getBitmap();
                final byte[] logo = ISOUtil.draw2PxPoint(bitmap);
                // 1 is passed as printNum for every report.
                int printNum = 1;
                printImage(logo, printNum);
            }
        });
        thread.start();
    }

    /**
     * Prints the sale order item report on a background thread.
     */
    public void printSaleOrderItemReport(final String startDate, final String endDate, final List<ItemSummary> itemSummaries) {
        // This runs on its own thread, like the order report, and returns before printing
        // finishes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlign;
                StringAlign centerAlign;
                StringAlign leftAlign;
                StringAlign numberOrStatAlign;
                StringAlign numberAlign;
                StringAlign summaryAlign;
                StringAlign summaryAlign23;
                StringAlign summaryAlign2;
                StringAlign rightAlign;
                StringAlign summaryAlign22;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    headerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    // For EIGHTY, the footer total line is 24 + 24 = 48. Each item's
                    // qty/price/amount group (5 + 8 + 8 = 21) is right-aligned inside this 48-wide
                    // field.
                    numberOrStatAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    summaryAlign = new StringAlign(30, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    numberAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    summaryAlign22 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    summaryAlign2 = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    headerAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    // For ONE_HUNDRED_AND_TEN, the total line is 32 + 32 = 64. The
                    // qty/price/amount group of 8 + 10 + 10 = 28 is right-aligned within 64.
                    numberOrStatAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    summaryAlign = new StringAlign(40, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    numberAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    summaryAlign22 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    summaryAlign2 = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else{
                    headerAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    // In the default size, the total line is 20 + 16 = 36, matching this 36-wide
                    // leftAlign and the right-aligned 5 + 8 + 8 = 21 value group.
                    leftAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    numberOrStatAlign = new StringAlign(36, StringAlign.JUST_RIGHT);
                    summaryAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    numberAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    summaryAlign22 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    summaryAlign2 = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                if(deviceInfo != null)
                {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                    }
                }
                String companyName = null;
                if(company != null) {
                    companyName = company.getName();
                }
                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName !=null && !companyName.isEmpty()){
                    printText(paint, printCanvas, headerAlign.format(companyName, null), 28, true, false);
                }
                printText(paint, printCanvas, centerAlign.format("", null), 20, true, false);
                printText(paint, printCanvas, centerAlign.format("Sale Order Item Report", null), 20, true, false);
                printLine(paint, printCanvas);
                String fromDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                // In this report the period line is centred and printed at size 20. The order and
                // return reports left-align it at size 16.
                printText(paint, printCanvas, centerAlign.format("Report Period : " + fromDate + " To " + toDate, null), 20, true, false);
                printLine(paint, printCanvas);
                // The header keeps the item column on the same line as Qty/Price/Amount. Data rows
                // below put the name on a line of its own.
                String titleValues = summaryAlign.format("Item", null)
                        + numberAlign.format("Qty", null)
                        + summaryAlign22.format("Price", null)
                        + summaryAlign23.format("Amount", null);
                printText(paint, printCanvas, titleValues, 18, true, false);
                printLine(paint, printCanvas);
                // The grand total is summed in the same loop that prints the rows, so it always
                // covers exactly the items printed.
                Double totalAmount =0.0d;
                for (ItemSummary itemSummary : itemSummaries) {
                    totalAmount += itemSummary.getItemAmount();
                    String orderPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String orderSaleAmount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                    // Qty, price and amount are padded into fixed columns first. The joined string
                    // is then right-aligned as one block at 256, so the numbers sit at the right
                    // edge under the item name.
                    String orderValues =
                            numberAlign.format(itemSummary.getItemQty().toString(), null)
                                    + summaryAlign22.format(orderPrice, null)
                                    + summaryAlign23.format(orderSaleAmount, null);
                    // The item name gets a full-width line to itself, so long names are not
                    // squeezed into the 13–40 character header column.
                    printText(paint, printCanvas, leftAlign.format(itemSummary.getItemName(), null), 16, true, false);
                    printText(paint, printCanvas, numberOrStatAlign.format(orderValues, null), 16, true, false);
                }
                printLine(paint, printCanvas);
                // The total is formatted with the same formatNumber call as each row's amount, so
                // the two read in the same style.
                String order = summaryAlign2.format("Total", null)
                            + rightAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                printText(paint, printCanvas,order, 16, true, false);
                printLine(paint, printCanvas);
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Created : " + currentDate + ","+"Generated: "
                        + sessionManager.getLoggedInUser().getName(), null), 18, true, false);
                Bitmap bitmap = printCanvas.getBitmap();
                final byte[] logo = ISOUtil.draw2PxPoint(bitmap);
                int printNum = 1;
                printImage(logo, printNum);
            }
        });
        thread.start();
    }
    /**
     * Prints the sale return report on a background thread.
     */
    public void printSaleReturnReport(final String startDate, final String endDate, final List<SaleReturn> saleReturns) {
        // Same thread model as the other reports: one thread per call, returning before printing
        // is done.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlign;
                StringAlign centerAlign;
                StringAlign centerHeader;
                StringAlign leftAlign;
                StringAlign sectionTitleAlign;
                StringAlign numberOrStatAlign;
                StringAlign numberAlign;
                StringAlign summaryAlign;
                StringAlign rightAlign;
                StringAlign summaryAlign23;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    headerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    centerHeader = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    sectionTitleAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    numberOrStatAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    summaryAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(32, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    headerAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    centerHeader = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    numberOrStatAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    summaryAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(44, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else{
                    headerAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    centerHeader = new StringAlign(32, StringAlign.JUST_CENTER);
                    sectionTitleAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    leftAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                    numberOrStatAlign = new StringAlign(15, StringAlign.JUST_LEFT);
                    summaryAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    summaryAlign23 = new StringAlign(16, StringAlign.JUST_LEFT);
                    numberAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                if(deviceInfo != null)
                {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                    }
                }
                String companyName = null;
                if(company != null) {
                    companyName = company.getName();
                }
                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName !=null && !companyName.isEmpty()){
                    printText(paint, printCanvas, headerAlign.format(companyName, null), 28, true, false);
                }
                printText(paint, printCanvas, centerAlign.format("", null), 20, true, false);
                printText(paint, printCanvas, centerHeader.format("Sale Return Report", null), 20, true, false);
                printLine(paint, printCanvas);
                String formDate = GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Report Period : " + formDate + " To " + toDate, null), 16, true, false);
                printLine(paint, printCanvas);
                // An empty list prints 0 returns and a 0.0 total, with headers but no rows.
                Integer totalReturn = saleReturns.size();
                Double totalReturnAmount = 0.0d;
                for (SaleReturn saleReturn :saleReturns) {
                    totalReturnAmount += saleReturn.getSarTotalAmount();
                }
                String returnsAmount = GeneralMethods.formatNumber(mContext, totalReturnAmount);
                printText(paint, printCanvas, leftAlign.format("NO OF RETURNS : " + totalReturn, null), 16, true, false);
                printText(paint, printCanvas, leftAlign.format("TOTAL RETURNS : " + returnsAmount, null), 16, true, false);
                printLine(paint, printCanvas);
                String titles = summaryAlign.format("RETURN DATE", null) + numberOrStatAlign.format("RETURN NO", null);
                printText(paint, printCanvas, titles, 18, true, false);
                String titleValues = summaryAlign23.format("CUSTOMER", null)
                        + numberAlign.format("MODE", null)
                        + rightAlign.format("AMOUNT", null);
                printText(paint, printCanvas, titleValues, 18, true, false);
                printLine(paint, printCanvas);

                for (SaleReturn saleReturn :saleReturns) {
                    // As in the order report, the return timestamp must use the 'T' form, and only
                    // its date part is printed.
                    String date = GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String orderAmount = GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                    // A null prefix or number becomes empty, e.g. prefix "SR" with number "7"
                    // prints "SR7".
                    String number = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix())
                                    + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber());
                    String order = summaryAlign.format(date, null) + numberOrStatAlign.format(number, null);
                    printText(paint, printCanvas, order, 16, true, false);
                    // A blank customer keeps its padded width, so MODE and AMOUNT stay in their
                    // columns.
                    String orderValues = summaryAlign23.format(saleReturn.getSarCustomerName() == null
                                    || saleReturn.getSarCustomerName().isEmpty() ? "" : saleReturn.getSarCustomerName(), null)
                                    + numberAlign.format(PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP()), null)
                                    + rightAlign.format(orderAmount,null);
                    printText(paint, printCanvas, orderValues, 16, true, false);
                }
                printLine(paint, printCanvas);
                // The timestamp is taken when the report is printed, independent of the requested
                // period.
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printText(paint, printCanvas, leftAlign.format("Created : " + currentDate + ","+"Generated: "
                        + sessionManager.getLoggedInUser().getName(), null), 18, true, false);
                // The full report is rasterised once and sent as a single image, with 1 as
                // printNum.
                Bitmap bitmap = printCanvas.getBitmap();
                final byte[] logo = ISOUtil.draw2PxPoint(bitmap);
                int printNum = 1;
                printImage(logo, printNum);
            }
        });
        thread.start();
    }

    /**
     * Prints the sale return item summary and returns at once. All lookups, layout and printing
     * run on a new thread, so an exception there never reaches the caller. The list is read only
     * after this call returns, so it should not be changed afterwards. A null list fails on that
     * thread, and an empty one still prints headings and a zero total.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center, leftAlignTitle,leftAlignHeaderText,rightAlignHeaderText,leftAlignGeneralText,
                        rightAlignGeneral1Text, rightAlignGeneral2Text,rightAlignGeneral3Text,leftAlignText, rightAlignText;
                // The printing size is read when the thread runs, not when the method is called.
                // Any value other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the narrow
                // widths in the else branch.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    center = new StringAlign(36, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAlignText = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftAlignHeaderText = new StringAlign(30, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignGeneral1Text = new StringAlign(5, StringAlign.JUST_CENTER);

                    leftAlignGeneralText = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightAlignGeneral3Text = new StringAlign(24, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    center = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightAlignText = new StringAlign(64, StringAlign.JUST_RIGHT);
                    leftAlignHeaderText = new StringAlign(40, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightAlignGeneral1Text = new StringAlign(8, StringAlign.JUST_CENTER);

                    leftAlignGeneralText = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAlignGeneral3Text = new StringAlign(32, StringAlign.JUST_RIGHT);
                }
                else {
                    center = new StringAlign(24, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(32, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(36, StringAlign.JUST_LEFT);
                    rightAlignText = new StringAlign(36, StringAlign.JUST_RIGHT);
                    leftAlignHeaderText = new StringAlign(13, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(8,StringAlign.JUST_RIGHT);
                    rightAlignGeneral1Text = new StringAlign(5, StringAlign.JUST_CENTER);

                    leftAlignGeneralText = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignGeneral3Text = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                // The company name comes from the chain device, then store, then company. If any
                // step returns null, companyName stays null and only the name line is left out;
                // the rest of the report still prints.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company  = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName!=null && !companyName.isEmpty()){
                    printText(paint,printCanvas, center.format(companyName,null),28.0f,true,false);
                }
                // A blank string padded to title width prints an empty spacer line between the
                // company name and the title.
                printText(paint,printCanvas, leftAlignTitle.format("",null),20.0f,true,false);
                printText(paint,printCanvas, leftAlignTitle.format("Item Summary Report",null),20.0f,true,false);
                printLine(paint, printCanvas);
                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignTitle.format("Report Period : "+periodFrom+" To "+periodTo,null),20.0f,true,false);
                printLine(paint, printCanvas);
                String header = leftAlignHeaderText.format("Item",null)
                        +rightAlignGeneral1Text.format("Qty",null)
                        +rightAlignHeaderText.format("Price",null)
                        +leftAlignGeneralText.format("Amount",null);
                printText(paint,printCanvas, header,18.0f,true,false);
                printLine(paint, printCanvas);
                // The total is summed inside the row loop because the total line is printed after
                // the rows.
                double totalAmount = 0;
                for (ItemSummary  itemSummary : itemSummaries){
                    totalAmount += itemSummary.getItemAmount();
                    String numFormattedItemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String numFormattedItemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String purchaseSummary = rightAlignGeneral1Text.format(itemSummary.getItemQty().toString(),null)
                            +rightAlignHeaderText.format(numFormattedItemPrice,null)
                            +leftAlignGeneralText.format(numFormattedItemAmount,null);
                    // Each item takes two lines: the name on its own left-aligned line, then qty,
                    // price and amount as one block. That block is 5+8+8 = 21 characters at 80 mm
                    // and at the default size, and it is pushed to the right edge of the line.
                    printText(paint,printCanvas, leftAlignText.format(itemSummary.getItemName(),null),16.0f,true,false);
                    printText(paint,printCanvas, rightAlignText.format(purchaseSummary,null),16.0f,true,false);
                }
                printLine(paint, printCanvas);
                String numFormattedTotalAmount = GeneralMethods.formatNumber(mContext, totalAmount);
                // The label and amount columns together fill the line: 24+24 = 48 at 80 mm, 32+32
                // = 64 at 110 mm and 20+16 = 36 otherwise.
                String amountSummary = rightAlignGeneral2Text.format("Total",null)
                        +rightAlignGeneral3Text.format(numFormattedTotalAmount,null);
                printText(paint,printCanvas, amountSummary,16.0f,true,false);
                printLine(paint, printCanvas);
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // sessionManager and its logged-in user must be set before a report is requested.
                // This footer is built last, so a failure here comes after all drawing but before
                // printImage, and nothing is printed.
                printText(paint,printCanvas, leftAlignText.format("Created : "+createdDateTime+","+"Generated: "+sessionManager.getLoggedInUser().getName(),null),18.0f,true,false);

                // The whole canvas becomes one byte array sent in a single printImage call, so
                // nothing reaches the printer until every line has been drawn.
                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());

                printImage(data, 1);
            }
        }).start();

    }

    /**
     * Prints the purchase report on a new thread and returns at once. The date and list rules are
     * the same as for the item summary: both dates use the space form, and the
     * list is read after the call returns.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchaseList){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center, leftAlignTitle,leftAlignTitle2,leftAlignHeaderText,rightAlignHeaderText,leftAlignGeneralText,
                        rightAlignGeneral1Text, rightAlignGeneral2Text,leftAlignText, rightAlignText;
                // Column widths are chosen per size so that each printed row's columns add up to
                // that size's line width. Change widths in pairs or triples, or rows will wrap or
                // shift.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    center = new StringAlign(36, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlignTitle2 = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAlignText = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftAlignHeaderText = new StringAlign(28, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignGeneral1Text = new StringAlign(32, StringAlign.JUST_LEFT);
                    leftAlignGeneralText = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    center = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlignTitle2 = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlignHeaderText = new StringAlign(44, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignGeneral1Text = new StringAlign(44, StringAlign.JUST_LEFT);
                    leftAlignGeneralText = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                else {
                center = new StringAlign(24, StringAlign.JUST_CENTER);
                leftAlignTitle = new StringAlign(32, StringAlign.JUST_CENTER);
                leftAlignTitle2 = new StringAlign(32, StringAlign.JUST_CENTER);
                rightAlignText = new StringAlign(32, StringAlign.JUST_RIGHT);
                leftAlignText = new StringAlign(34, StringAlign.JUST_LEFT);
                leftAlignHeaderText = new StringAlign(15, StringAlign.JUST_LEFT);
                rightAlignHeaderText = new StringAlign(19, StringAlign.JUST_LEFT);
                rightAlignGeneral1Text = new StringAlign(16, StringAlign.JUST_LEFT);
                leftAlignGeneralText = new StringAlign(6, StringAlign.JUST_RIGHT);
                rightAlignGeneral2Text = new StringAlign(12, StringAlign.JUST_RIGHT);
            }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company  = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName!=null && !companyName.isEmpty()){
                    printText(paint,printCanvas, center.format(companyName,null),28.0f,true,false);
                }
                printText(paint,printCanvas, leftAlignTitle.format("",null),20.0f,true,false);
                printText(paint,printCanvas, leftAlignTitle.format("Purchase Report",null),20.0f,true,false);
                printLine(paint, printCanvas);
                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Report Period : "+periodFrom+" To "+periodTo,null),16.0f,true,false);
                printLine(paint, printCanvas);

                // The count and total need a pass of their own because the summary is printed
                // above the rows, so the list is walked twice.
                Integer noOfPurchase = 0;
                Double totalPurchaseAmount = 0.0;
                String totalPurchaseStr = "";
                for(Purchase purchase: purchaseList){
                    noOfPurchase += 1;
                    totalPurchaseAmount += purchase.getPurTotalAmount();
                }
                totalPurchaseStr = GeneralMethods.formatNumber(mContext, totalPurchaseAmount);
                printText(paint,printCanvas, leftAlignText.format("NO OF PURCHASE : "+ noOfPurchase,null),16.0f,true,false);
                printText(paint,printCanvas, leftAlignText.format("TOTAL PURCHASE : "+ totalPurchaseStr,null),16.0f,true,false);
                printLine(paint, printCanvas);

                // The date column is left-justified (0) whatever its field name says. The two
                // widths add up to the line: 20+28 = 48 at 80 mm, 20+44 = 64 at 110 mm and 19+15 =
                // 34 otherwise.
                String purchaseHead = rightAlignHeaderText.format("PURCHASE DATE",null)
                        +leftAlignHeaderText.format("PURCHASE NO",null);
                printText(paint,printCanvas, purchaseHead,18.0f,true,false);

                // The vendor, mode and amount columns also fill the line: 32+6+10 = 48, 44+8+12 =
                // 64 and 16+6+12 = 34. The row loop reuses these formatters, so headings and data
                // stay in the same columns.
                String purchaseHead2 = rightAlignGeneral1Text.format("VENDOR",null)
                        +leftAlignGeneralText.format("MODE",null)
                        +rightAlignGeneral2Text.format("AMOUNT",null);
                printText(paint,printCanvas, purchaseHead2,18.0f,true,false);
                printLine(paint, printCanvas);

                String purchaseData;
                String dateStr;
                String amountStr;
                String purchaseNumStr;
                for(Purchase purchase: purchaseList){
                    // Only the date part of each purchase is shown; the time is dropped.
                    dateStr = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    amountStr = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // This is reset on every row, so a purchase with no number prints an empty
                    // column instead of the previous purchase's number.
                    purchaseNumStr = "";
                    if(purchase.getPurNumber() != null){
                        purchaseNumStr = purchase.getPurNumber();
                    }
                    purchaseData = rightAlignHeaderText.format(dateStr,null)
                            +leftAlignHeaderText.format(purchaseNumStr,null);
                    printText(paint,printCanvas, purchaseData,16.0f,true,false);

                    String vendorName = "";
                    // A null vendor name and an empty one both print as a blank column.
                    if(purchase.getPurVendorName() !=null && !purchase.getPurVendorName().isEmpty()){
                        vendorName = purchase.getPurVendorName();
                    }
                    purchaseData = rightAlignGeneral1Text.format(vendorName,null)
                            +leftAlignGeneralText.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()),null)
                            +rightAlignGeneral2Text.format(amountStr,null);
                    printText(paint,printCanvas, purchaseData,16.0f,true,false);
                }
                printLine(paint, printCanvas);
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Created : "+createdDateTime+","+"Generated: "+sessionManager.getLoggedInUser().getName(),null),18.0f,true,false);

                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());

                printImage(data, 1);
            }
        }).start();
    }

    /**
     * Prints the purchase return report on a new thread and returns at once. It follows the same
     * layout and rules as the purchase report: both dates use the space form,
     * and the list is read after the call returns.
     */
    public void printPurchaseReturnReport(final String fromDate, final String toDate, final List<PurchaseReturn> purchaseReturnList){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center, leftAlignTitle,leftAlignTitle2,leftAlignHeaderText,rightAlignHeaderText,leftAlignGeneralText,
                        rightAlignGeneral1Text, rightAlignGeneral2Text,leftAlignText, rightAlignText;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    center = new StringAlign(36, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlignTitle2 = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAlignText = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftAlignHeaderText = new StringAlign(28, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignGeneral1Text = new StringAlign(32, StringAlign.JUST_LEFT);
                    leftAlignGeneralText = new StringAlign(6, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    center = new StringAlign(56, StringAlign.JUST_CENTER);
                    leftAlignTitle = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlignTitle2 = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlignText = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlignHeaderText = new StringAlign(44, StringAlign.JUST_LEFT);
                    rightAlignHeaderText = new StringAlign(20, StringAlign.JUST_LEFT);
                    rightAlignGeneral1Text = new StringAlign(44, StringAlign.JUST_LEFT);
                    leftAlignGeneralText = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rightAlignGeneral2Text = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                else {
                center = new StringAlign(24, StringAlign.JUST_CENTER);
                leftAlignTitle = new StringAlign(32, StringAlign.JUST_CENTER);
                leftAlignTitle2 = new StringAlign(32, StringAlign.JUST_CENTER);
                rightAlignText = new StringAlign(32, StringAlign.JUST_RIGHT);
                leftAlignText = new StringAlign(34, StringAlign.JUST_LEFT);
                leftAlignHeaderText = new StringAlign(15, StringAlign.JUST_LEFT);
                rightAlignHeaderText = new StringAlign(19, StringAlign.JUST_LEFT);
                rightAlignGeneral1Text = new StringAlign(16, StringAlign.JUST_LEFT);
                leftAlignGeneralText = new StringAlign(6, StringAlign.JUST_RIGHT);
                rightAlignGeneral2Text = new StringAlign(12, StringAlign.JUST_RIGHT);
            }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company  = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }

                PrintCanvas printCanvas = new PrintCanvas();
                Paint paint = new Paint();
                if(companyName!=null && !companyName.isEmpty()){
                    printText(paint,printCanvas, center.format(companyName,null),28.0f,true,false);
                }
                printText(paint,printCanvas, leftAlignTitle.format("",null),20.0f,true,false);
                printText(paint,printCanvas, leftAlignTitle.format("Purchase Return Report",null),20.0f,true,false);
                printLine(paint, printCanvas);
                String periodFrom = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String periodTo = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Report Period : "+periodFrom+" To "+periodTo,null),16.0f,true,false);
                printLine(paint, printCanvas);

                // The count and total are summed in a separate first pass because they are printed
                // above the return rows.
                Integer noOfReturn = 0;
                Double totalReturnAmount = 0.0;
                String totalReturnStr = "";
                for(PurchaseReturn purchaseReturn: purchaseReturnList){
                    noOfReturn += 1;
                    totalReturnAmount += purchaseReturn.getPrrTotalAmount();
                }
                totalReturnStr = GeneralMethods.formatNumber(mContext, totalReturnAmount);

                printText(paint,printCanvas, leftAlignText.format("NO OF RETURN : "+ noOfReturn,null),16.0f,true,false);
                printText(paint,printCanvas, leftAlignText.format("TOTAL RETURN : "+ totalReturnStr,null),16.0f,true,false);
                printLine(paint, printCanvas);

                String purchaseHead = rightAlignHeaderText.format("RETURN DATE",null)
                        +leftAlignHeaderText.format("RETURN NO",null);
                printText(paint,printCanvas, purchaseHead,18,true,false);

                String purchaseHead2 = rightAlignGeneral1Text.format("VENDOR",null)
                        +leftAlignGeneralText.format("MODE",null)
                        +rightAlignGeneral2Text.format("AMOUNT",null);
                printText(paint,printCanvas, purchaseHead2,18.0f,true,false);
                printLine(paint, printCanvas);

                String purchaseData;
                String dateStr;
                String amountStr;
                String purchaseNumStr;
                for(PurchaseReturn purchaseReturn: purchaseReturnList){
                    // Only the date part of each return is shown; the time is dropped.
                    dateStr = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    amountStr = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                    // The return number is the prefix followed by the number, and each part is
                    // skipped when null. For example, prefix "PR" with number 12 gives "PR12", and
                    // both null give an empty column.
                    purchaseNumStr = "";
                    if(purchaseReturn.getPrrNoPrefix() != null){
                        purchaseNumStr += purchaseReturn.getPrrNoPrefix();
                    }
                    if(purchaseReturn.getPrrNumber() != null){
                        purchaseNumStr += purchaseReturn.getPrrNumber();
                    }
                    purchaseData = rightAlignHeaderText.format(dateStr,null)
                            +leftAlignHeaderText.format(purchaseNumStr,null);
                    printText(paint,printCanvas, purchaseData,16,true,false);
                    String vendorName = "";
                    // A null vendor name and an empty one both print as a blank column.
                    if(purchaseReturn.getPrrVendorName() !=null && !purchaseReturn.getPrrVendorName().isEmpty()){
                        vendorName = purchaseReturn.getPrrVendorName();
                    }
                    purchaseData = rightAlignGeneral1Text.format(vendorName,null)
                            +leftAlignGeneralText.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()),null)
                            +rightAlignGeneral2Text.format(amountStr,null);
                    printText(paint,printCanvas, purchaseData,16,true,false);
                }
                printLine(paint, printCanvas);
                String createdDateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                printText(paint,printCanvas, leftAlignText.format("Created : "+createdDateTime+","+"Generated: "+sessionManager.getLoggedInUser().getName(),null),18.0f,true,false);

                // All lines are drawn first and then sent as one image, so a failure before this
                // point prints nothing at all.
                byte[] data = ISOUtil.draw2PxPoint(printCanvas.getBitmap());

                printImage(data, 1);
            }
        }).start();
    }

    /**
     * Runs on its own thread because the lookups and the print job happen inside run(). The method
     * returns before anything is printed.
     */
    public void printPurchaseReturnItemReport(String strFromDate, String strToDate, List<ItemSummary> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign strAlign36 = null;
                StringAlign strAlign50 = null;
                StringAlign strAlign50left = null;
                StringAlign strAlign50right = null;
                StringAlign strAlign30 = null;
                StringAlign strAlign9 = null;
                StringAlign strAlign8= null;
                StringAlign strAlign11 = null;
                StringAlign strAlign22 = null;
                StringAlign strAlign16 = null;

                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    strAlign36 = new StringAlign(36, StringAlign.JUST_CENTER);
                    strAlign50 = new StringAlign(48, StringAlign.JUST_CENTER);
                    strAlign50left = new StringAlign(48, StringAlign.JUST_LEFT);
                    strAlign50right = new StringAlign(48, StringAlign.JUST_RIGHT);
                    strAlign30 = new StringAlign(30, StringAlign.JUST_LEFT);
                    strAlign9 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(5, StringAlign.JUST_CENTER);
                    strAlign11 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    strAlign22 = new StringAlign(24, StringAlign.JUST_LEFT);
                    strAlign16 = new StringAlign(24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    strAlign36 = new StringAlign(56, StringAlign.JUST_CENTER);
                    strAlign50 = new StringAlign(64, StringAlign.JUST_CENTER);
                    strAlign50left = new StringAlign(64, StringAlign.JUST_LEFT);
                    strAlign50right = new StringAlign(64, StringAlign.JUST_RIGHT);
                    strAlign30 = new StringAlign(40, StringAlign.JUST_LEFT);
                    strAlign9 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(8, StringAlign.JUST_CENTER);
                    strAlign11 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    strAlign22 = new StringAlign(32, StringAlign.JUST_LEFT);
                    strAlign16 = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else {
                    strAlign36 = new StringAlign(24, StringAlign.JUST_CENTER);
                    strAlign50 = new StringAlign(32, StringAlign.JUST_CENTER);
                    strAlign50left = new StringAlign(36, StringAlign.JUST_LEFT);
                    strAlign50right = new StringAlign(36, StringAlign.JUST_RIGHT);
                    strAlign30 = new StringAlign(13, StringAlign.JUST_LEFT);
                    strAlign9 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(5, StringAlign.JUST_CENTER);
                    strAlign11 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    strAlign22 = new StringAlign(20, StringAlign.JUST_LEFT);
                    strAlign16 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                List<ItemSummary> itemSummaryList = (List<ItemSummary>) list;
                String storeName = null;
                // The heading name comes from the chain device UID → DeviceInfo → Store → Company.
                // If any link is not found, storeName stays null and the heading line is skipped.
                String deviceUid = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceUid);
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();


                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, strAlign36.format(storeName, null), 14 * 2, true, false);
                }
                // Formatting an empty string gives a blank spacer line.
                printText(paint, canvas, strAlign50.format("", null), 10 * 2, true, false);
                printText(paint, canvas, strAlign50.format("Purchase Return Item Report", null), 10 * 2, true, false);
                printLine(paint,canvas);
                String fromDate = GeneralMethods.convertDateFormat(strFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(strToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50.format("Report Period : " + fromDate + " To " + toDate, null), 10 * 2, true, false);
                printLine(paint,canvas);
                String strTitle = "";
                strTitle += strAlign30.format("Item", null);
                strTitle += strAlign8.format("Qty", null);
                strTitle += strAlign9.format("Price", null);
                strTitle += strAlign11.format("Amount", null);
                printText(paint, canvas, strTitle, 9 * 2, true, false);
                printLine( paint,canvas);
                Double totalAmount = 0.0;
                // Each item takes two lines: the name on its own line, then quantity, price and
                // amount right-aligned beneath it. An empty list prints only the headers and a
                // total of 0.
                for (ItemSummary itemSummary : itemSummaryList) {
                    totalAmount += itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount =  GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String subItemTakerOrderVoucher = "";
                    subItemTakerOrderVoucher += strAlign8.format(itemSummary.getItemQty().toString(), null);
                    subItemTakerOrderVoucher += strAlign9.format(itemPrice, null);
                    subItemTakerOrderVoucher += strAlign11.format(itemAmount, null);
                    printText(paint, canvas, strAlign50left.format(itemSummary.getItemName(),null), 8 * 2, true, false);
                    printText(paint, canvas, strAlign50right.format(subItemTakerOrderVoucher,null), 8 * 2, true, false);
                }
                printLine(paint, canvas);
                String strVoucherContent = "";
                // Total row widths: 24+24 = 48 on EIGHTY, 32+32 = 64 on ONE_HUNDRED_AND_TEN, and
                // 20+16 = 36 otherwise.
                strVoucherContent += strAlign22.format("Total", null);
                strVoucherContent += strAlign16.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                printText(paint, canvas, strVoucherContent, 8 * 2, true, false);
                printLine( paint, canvas);
                Date todayDate = new Date();
                String date = GeneralMethods.getDateInSpecifiedFormat(todayDate, "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50left.format("Created : "+ date + ",Generated: "+ sessionManager.getLoggedInUser().getName(), null), 9 * 2, true, false);
                // The whole report is drawn onto one canvas, converted once, and sent as a single
                // copy.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    public void printPurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaryList) {

    }

    /**
     * Runs on its own thread like the purchase return report. The method returns before printing
     * ends.
     */
    public void printReceiptReport(String strFromDate, String strToDate, List<Voucher> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign strAlign36 = null;
                StringAlign strAlign50 = null;
                StringAlign strAlign50left = null;
                StringAlign strAlign50center = null;
                StringAlign strAlign50right = null;
                StringAlign strAlign28 = null;
                StringAlign strAlign20 = null;
                StringAlign strAlign32 = null;
                StringAlign strAlign12 = null;
                StringAlign strAlign8 = null;


                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    strAlign36 = new StringAlign(36, StringAlign.JUST_CENTER);
                    strAlign50 = new StringAlign(48, StringAlign.JUST_CENTER);
                    strAlign50center = new StringAlign(48, StringAlign.JUST_CENTER);
                    strAlign50left = new StringAlign(48, StringAlign.JUST_LEFT);
                    strAlign50right = new StringAlign(48, StringAlign.JUST_RIGHT);
                    strAlign28 = new StringAlign(28, StringAlign.JUST_LEFT);
                    strAlign20 = new StringAlign(20, StringAlign.JUST_LEFT);
                    strAlign32 = new StringAlign(32, StringAlign.JUST_LEFT);
                    strAlign12 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    strAlign36 = new StringAlign(56, StringAlign.JUST_CENTER);
                    strAlign50 = new StringAlign(64, StringAlign.JUST_CENTER);
                    strAlign50center = new StringAlign(64, StringAlign.JUST_CENTER);
                    strAlign50left = new StringAlign(64, StringAlign.JUST_LEFT);
                    strAlign28 = new StringAlign(44, StringAlign.JUST_LEFT);
                    strAlign20 = new StringAlign(20, StringAlign.JUST_LEFT);
                    strAlign32 = new StringAlign(44, StringAlign.JUST_LEFT);
                    strAlign12 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else {
                    strAlign36 = new StringAlign(24, StringAlign.JUST_CENTER);
                    strAlign50 = new StringAlign(32, StringAlign.JUST_CENTER);
                    strAlign50center = new StringAlign(32, StringAlign.JUST_CENTER);
                    strAlign50right = new StringAlign(32, StringAlign.JUST_RIGHT);
                    strAlign50left = new StringAlign(34, StringAlign.JUST_LEFT);
                    strAlign28 = new StringAlign(15, StringAlign.JUST_LEFT);
                    strAlign20 = new StringAlign(19, StringAlign.JUST_LEFT);
                    strAlign32 = new StringAlign(16, StringAlign.JUST_LEFT);
                    strAlign12 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    strAlign8 = new StringAlign(12, StringAlign.JUST_RIGHT);
                }

                List<Voucher> voucherList = (List<Voucher>) list;
                String storeName = null;
                String deviceUid = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceUid);
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }
                PrintCanvas canvas = new PrintCanvas();
                Paint paint = new Paint();


                if (storeName != null && !storeName.isEmpty()) {
                    printText(paint, canvas, strAlign36.format(storeName, null), 14 * 2, true, false);
                }
                printText(paint, canvas, strAlign50.format("", null), 10 * 2, true, false);
                printText(paint, canvas, strAlign50.format("Receipt Report", null), 10 * 2, true, false);
                printLine(paint,canvas);
                String fromDate = GeneralMethods.convertDateFormat(strFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDate = GeneralMethods.convertDateFormat(strToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50left.format("Report Period : " +fromDate + " To " + toDate, null), 8 * 2, true, false);
                printLine( paint,canvas);
                // Count and total are worked out before the detail rows so they can print above
                // them. An empty list gives 0 receipts and a total of 0.
                Integer receiptCount = voucherList.size();
                Double totalReceiptAmount = 0.0;
                for (Voucher voucher : voucherList) {
                    totalReceiptAmount = totalReceiptAmount + voucher.getVoucherAmount();
                }
                String grandTotalAmount = GeneralMethods.formatNumber(mContext, totalReceiptAmount);
                printText(paint, canvas, strAlign50left.format("NO OF RECEIPT : " + receiptCount, null), 8 * 2, true, false);
                printText(paint, canvas, strAlign50left.format("TOTAL RECEIPT : " +  grandTotalAmount, null), 8 * 2, true, false);
                printLine( paint,canvas);
                String strTitle = "";
                strTitle += strAlign20.format("RECEIPT DATE", null);
                strTitle += strAlign28.format("RECEIPT NO", null);
                printText(paint, canvas, strTitle, 9 * 2, true, false);
                strTitle = "";
                strTitle += strAlign32.format("PARTY", null);
                strTitle += strAlign12.format("MODE", null);
                strTitle += strAlign8.format("AMOUNT", null);
                printText(paint, canvas, strTitle, 9 * 2, true, false);
                printLine(paint, canvas);
                for (Voucher voucher : voucherList) {
                    // Voucher dates are parsed with the 'T' pattern and printed as date only.
                    String voucherDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String voucherAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                    // A missing prefix or number becomes an empty string. For example, prefix "R"
                    // with number 12 prints "R12", and a null prefix with number 12 prints "12".
                    String voucherNoPrefix = voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix();
                    String voucherNo = voucher.getVoucherNo() == null ? "" : String.valueOf(voucher.getVoucherNo());
                    voucherNo = voucherNoPrefix + voucherNo;
                    String subItemTakerOrderVoucher = "";
                    subItemTakerOrderVoucher += strAlign20.format(voucherDate, null);
                    subItemTakerOrderVoucher += strAlign28.format(voucherNo, null);
                    printText(paint, canvas, subItemTakerOrderVoucher, 8 * 2, true, false);

                    subItemTakerOrderVoucher = "";
                    // The party is the credit ledger name and the mode is the debit ledger name. A
                    // null or empty name prints as blank padding, so the columns stay aligned.
                    String partyName = voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "";
                    String paidThrough = voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "";
                    subItemTakerOrderVoucher += strAlign32.format(partyName, null);
                    subItemTakerOrderVoucher += strAlign12.format(paidThrough, null);
                    subItemTakerOrderVoucher += strAlign8.format(voucherAmount,null);
                    printText(paint, canvas, subItemTakerOrderVoucher, 8 * 2, true, false);
                }
                printLine( paint, canvas);
                Date today = new Date();
                String date = GeneralMethods.getDateInSpecifiedFormat(today, "yyyy-MM-dd hh:mm aa");
                printText(paint, canvas, strAlign50left.format("Created : "+ date + ",Generated: "+ sessionManager.getLoggedInUser().getName(), null), 9 * 2, true, false);
                // The full receipt report is converted once and printed as one copy.
                printImage(ISOUtil.draw2PxPoint(canvas.getBitmap()), 1);
            }
        }).start();
    }

    /**
     * Prints noOfPrint copies of the same buffer, one after another. Each further copy is started
     * only from the completion callback of the one before, and the count goes down by one each
     * time until it reaches 0. A count of 0 or less prints nothing.
     */
    public void printImage(final byte[] content, final int noOfPrint) {
        if (noOfPrint > 0) {
            printTask = new PrintTask();
            printTask.setGray(130);
            printer = Printer.getInstance();
            int ret = printer.getStatus();
            Log.e("TAG", "Printer Status: " + ret);
            // A job is sent only when getStatus returns 0. Any other status logs the value and
            // returns without printing or retrying, and any remaining copies are dropped.
            if (ret == 0) {
                printTask.setPrintBuffer(content);
                printer.startPrint(printTask, new PrinterCallback() {
                    @Override
                    public void onResult(int result, PrintTask printInfo) {
                        // This tests the status read before this copy was sent, not the result
                        // passed to the callback.
                        if (ret == 0) {
                            Log.e("TAG", "Printing");
                            printImage(content, noOfPrint - 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * The typeface is always monospace. StringAlign pads columns by character count, so columns
     * only line up when every glyph has the same width.
     */
    private void setFontStyle(Paint paint, float size, boolean fontBold, boolean fontUnderline, Paint.Align textAlign) {
        if (fontBold) {
            paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        } else {
            paint.setTypeface(Typeface.MONOSPACE);
        }

        paint.setUnderlineText(fontUnderline);
        paint.setTextAlign(textAlign);
        paint.setTextSize(size);
    }

    /**
     * Separator line with a fixed length of 38 dashes at size 16 bold, the same on every paper
     * size. Drawing errors are printed to the log and not rethrown, so one bad line does not stop
     * the report.
     */
    private void printLine(Paint paint, PrintCanvas canvas) {
        setFontStyle(paint, 8 * 2, true, false, Paint.Align.LEFT);
        try {
            canvas.drawText("--------------------------------------", paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text is always drawn left-aligned. Any centring or right alignment must already be in the
     * padded string from StringAlign.
     */
    public void printText(Paint paint, PrintCanvas canvas, String text, final float size, boolean fontBold, boolean fontUnderline) {
        setFontStyle(paint, size, fontBold, fontUnderline, Paint.Align.LEFT);
        int x =  canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        float fontTotalHeight = paint.descent() - paint.ascent();

        // Drawing errors are logged and swallowed so the rest of the report still gets drawn and
        // printed.
        try {
            canvas.drawText(text, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
