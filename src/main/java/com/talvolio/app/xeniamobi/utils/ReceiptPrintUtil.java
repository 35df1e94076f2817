package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

public class ReceiptPrintUtil {

    public static final String PRINT_DIRECTORY = "PRINT_DIR";
    public static final String SALE_FILE = "/print.jpg";

    private Context mContext;

    private static ReceiptPrintUtil mReceiptPrintUtil;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    HashMap<String,String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    KOTService kotService = new KOTService();

    /**
     * Expects a user to be logged in when the first instance is built, because the company is
     * looked up from that user's company uid.
     */
    private ReceiptPrintUtil(Context context) {
        this.mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());



    }

    /**
     * Singleton: the context given on the first call is kept for the instance's lifetime, and
     * later calls ignore theirs. Later calls only reload the company settings map, so a setting
     * changed between prints takes effect. The user and company stay as they were when the
     * instance was first built.
     */
    public static ReceiptPrintUtil getInstance(Context context) {
        if (mReceiptPrintUtil == null) {
            mReceiptPrintUtil = new ReceiptPrintUtil(context);
        } else {
            mReceiptPrintUtil.companySettingsMap = mReceiptPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mReceiptPrintUtil;
    }

    SessionManager sessionManager;
    User mUser;
    Company mCompany;

    /**
     * Any failure while building the bitmap is printed to the log, and null is returned. Callers
     * must handle a null bitmap rather than an exception.
     */
    public Bitmap generateSaleInvoicePrint(final Sale sale) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            // The theme must equal "EN & AR" exactly, including case and spaces. Any other value,
            // including an unrecognised one, uses the English-only layout.
            if (printerTheme.equals("EN & AR")) {
                return generateSaleInvoice_EN_AR_Print(sale);
            } else {
                return generateSaleInvoice_EN_Print(sale);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both themes produce the same English KOT layout.
     */
    public Bitmap generateKotPrint(final KOT kot, boolean isCopy, final Printers printers) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            if (printerTheme.equals("EN & AR")) {

                return generateKot_EN_Print(kot, isCopy, printers);

            } else {
                return generateKot_EN_Print(kot, isCopy, printers);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap generateSaleOrderPrint(final SaleOrder order) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            if (printerTheme.equals("EN & AR")) {
                return generateSaleOrder_EN_AR_Print(order);
            } else {
                return generateSaleOrder_EN_Print(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap generateSaleReturnPrint(final SaleReturn sr) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            if (printerTheme.equals("EN & AR")) {
                return generateSaleReturn_EN_AR_Print(sr);
            } else {
                return generateSaleReturn_EN_Print(sr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap generatePurchasePrint(final Purchase purchase) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            if (printerTheme.equals("EN & AR")) {
                return generatePurchase_EN_AR_Print(purchase);
            } else {
                return generatePurchase_EN_Print(purchase);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap generatePurchaseReturnPrint(final PurchaseReturn pr) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            if (printerTheme.equals("EN & AR")) {
                return generatePurchaseReturn_EN_AR_Print(pr);
            } else {
                return generatePurchaseReturn_EN_Print(pr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both themes produce the same English receipt layout.
     */
    public Bitmap generateReceiptPrint(final Voucher voucher) throws IOException {
        try {
            String printerTheme = SettingService.getDevicePrinterTheme();
            if (printerTheme.equals("EN & AR")) {
                return generateReceipt_EN_Print(voucher);
            } else {
                return generateReceipt_EN_Print(voucher);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap generateKot_EN_Print(final KOT kot, boolean isCopy, final Printers printers) {
        final String TAG = "UsbPrintUtil";
        Log.i(TAG, "Bluetooth Printing Started");

        String printerTheme = SettingService.getDevicePrinterTheme();
        Boolean isPrintItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean isPrintAlternativeName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        Boolean is_draft_enabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        String pageSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        String kotHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
        Boolean isHideBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
        StringAlign align69, align36, align36Left, align36Right, align30, align15, align10, align19, align40, align35, align45, alignCenter5, align_margin;
        int canvasWidth = 0;
        float manyDots, bigHeader, smallHeader;

        // Widths are in characters. A line is 48 on EIGHTY, 64 on ONE_HUNDRED_AND_TEN and 32
        // otherwise. The item row adds up to 5+25+18 = 48 on EIGHTY, 5+36+20 = 61 on the wider
        // size and 5+10+16 = 31 otherwise. The total row adds up to 38+10 = 48, 36+10 = 46 and
        // 22+10 = 32.
        if (printers.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
            alignCenter5 = new StringAlign(48, StringAlign.JUST_CENTER);
            align36 = new StringAlign(48, StringAlign.JUST_LEFT);
            align69 = new StringAlign(48, StringAlign.JUST_RIGHT);
            align36Left = new StringAlign(24, StringAlign.JUST_LEFT);
            align36Right = new StringAlign(24, StringAlign.JUST_RIGHT);

            align40 = new StringAlign(25, StringAlign.JUST_LEFT);
            align45 = new StringAlign(18, StringAlign.JUST_RIGHT);
            align19 = new StringAlign(5, StringAlign.JUST_LEFT);
            align30 = new StringAlign(10, StringAlign.JUST_RIGHT);
            align10 = new StringAlign(64, StringAlign.JUST_LEFT);
            align15 = new StringAlign(38, StringAlign.JUST_LEFT);
            // The separator width is 48 on every paper size, unlike the other columns.
            align35 = new StringAlign(48, StringAlign.JUST_CENTER);
            align_margin = new StringAlign(10, StringAlign.JUST_RIGHT);
            manyDots = 22;
            bigHeader = 30;
            smallHeader = 18;
            canvasWidth = 550;
        } else if (printers.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
            alignCenter5 = new StringAlign(64, StringAlign.JUST_CENTER);
            align36 = new StringAlign(64, StringAlign.JUST_LEFT);
            align69 = new StringAlign(64, StringAlign.JUST_RIGHT);
            align36Left = new StringAlign(32, StringAlign.JUST_LEFT);
            align36Right = new StringAlign(32, StringAlign.JUST_RIGHT);

            align40 = new StringAlign(36, StringAlign.JUST_LEFT);
            align45 = new StringAlign(20, StringAlign.JUST_RIGHT);
            align19 = new StringAlign(5, StringAlign.JUST_LEFT);
            align30 = new StringAlign(10, StringAlign.JUST_RIGHT);
            align10 = new StringAlign(90, StringAlign.JUST_LEFT);
            align15 = new StringAlign(36, StringAlign.JUST_LEFT);
            align_margin = new StringAlign(10, StringAlign.JUST_RIGHT);
            align35 = new StringAlign(48, StringAlign.JUST_CENTER);
            canvasWidth = 760;
            manyDots = 20;
            bigHeader = 28;
            smallHeader = 16;
        } else {
            alignCenter5 = new StringAlign(32, StringAlign.JUST_CENTER);
            align36 = new StringAlign(32, StringAlign.JUST_LEFT);
            align69 = new StringAlign(32, StringAlign.JUST_RIGHT);
            align36Left = new StringAlign(16, StringAlign.JUST_LEFT);
            align36Right = new StringAlign(16, StringAlign.JUST_RIGHT);

            align40 = new StringAlign(10, StringAlign.JUST_LEFT);
            align45 = new StringAlign(16, StringAlign.JUST_CENTER);
            align19 = new StringAlign(5, StringAlign.JUST_LEFT);
            align30 = new StringAlign(10, StringAlign.JUST_RIGHT);
            align10 = new StringAlign(42, StringAlign.JUST_LEFT);
            align15 = new StringAlign(22, StringAlign.JUST_LEFT);
            align_margin = new StringAlign(10, StringAlign.JUST_RIGHT);
            align35 = new StringAlign(48, StringAlign.JUST_CENTER);
            canvasWidth = 380;
            manyDots = 20;
            bigHeader = 27;
            smallHeader = 16;
        }

        String printedBy = "";

        LocationType locationType = LocationType.STATE;

        // printedBy stays empty when the device, its store or the store's company is not found.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {

            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {

                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    printedBy = company.getName();
                    company.getCompanyLocationType();
                }
            }
        }

        DynamicCanvas dynamicCanvas = new DynamicCanvas(canvasWidth);

        // Create a paint for black
        Paint paint = new Paint();

        // The number of copies comes from the printer record. Every copy is drawn one after
        // another onto the same canvas, so the result is one tall bitmap. A count of 0 draws no
        // text at all.
        Integer i = Integer.valueOf(printers.getPtrNoOffPrints());
        for (int cp = 0; cp < i ; cp++) {

            String blank = "";

            // Print Header
            String headerText = kotHeader;
            if(isCopy){
                // When isCopy is set, every copy in this loop is headed "-Copy", not just the ones
                // after the first.
                headerText += "-Copy";
            }
            drawText(dynamicCanvas, paint, headerText, bigHeader, true, false);
            Log.i(TAG, "Bluetooth Printing: Bill Header printed");

            String invoiceNo = "";
            StringBuilder sb = new StringBuilder();
            // Prefix and number are joined with no separator, and either one is left out when
            // null. Prefix "A" with number 12 gives "A12".
            if (kot.getKotNoPrefix() != null) {
                sb.append(kot.getKotNoPrefix());
            }
            if (kot.getKotNo() != null) {
                sb.append(kot.getKotNo());
            }
            invoiceNo = sb.toString();


            // The KOT date is read in the "yyyy-MM-dd'T'HH:mm:ss" form. The day is printed beside
            // the KOT number, and the 12-hour time goes on its own right-hand line.
            String time = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
            // Each half is half the line width, so "KOT No" and "Date" fill one line together, for
            // example 24 + 24 = 48 on EIGHTY.
            String leftPart = align36Left.format("KOT No:" + invoiceNo, null);
            String rightPart = align36Right.format("Date:" + time, null);
            String finalString = leftPart + rightPart;
            drawText(dynamicCanvas, paint, finalString, manyDots, true, false);
            Log.i(TAG, "Bluetooth Printing: Invoice number printed");


            String timeText = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
            timeText = align69.format(timeText, null);
            drawText(dynamicCanvas, paint, timeText, manyDots, true, false);


            String dashLine = "-";
            String dashedLine = align35.format(blank, dashLine);
            drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

            String orderType = "Type:" + GeneralMethods.getDiningType(mContext,kot.getKotDinningType());

            // Cancelled takes precedence over modified. Any other order prints as New.
            int orderStatus = kot.getKotOrderStatus();
            String orderTypeText = "Status:New";
            if(orderStatus == KotOrderType.KOT_CANCELED.intValue()){
                orderTypeText = "Status:CANCELED";
            }else if(kot.getIsModifiedOrder()){
                orderTypeText = "Status:Modified";
            }

            String orderTypeLeft = align36Left.format(orderType, null);
            String orderTypeRight = align36Right.format(orderTypeText, null);
            orderType = orderTypeLeft + orderTypeRight;
            drawText(dynamicCanvas, paint, orderType, manyDots, true, false);
            dashLine = "-";
            dashedLine = align35.format(blank, dashLine);
            drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);


            String orderByName = "";
            User user = userService.findByUid(kot.getCreatedBy());
            if (user == null || user.getName() == null) {
                orderByName = "Order by:--";
            } else {
                orderByName = "Order by:" + user.getName();
            }
            orderByName = align36.format(orderByName, null);
            drawText(dynamicCanvas, paint, orderByName, manyDots, true, false);


            String tableNo = "";
            tableNo = align36.format(kot.getKotTableName() == null ? "Table:--" : "Table:" + kot.getKotTableName(), null);
            drawText(dynamicCanvas, paint, tableNo, manyDots, true, false);


            String customerName = "Customer: ";
            if (kot.getCustomerName() != null && !kot.getCustomerName().isEmpty())
                customerName += kot.getCustomerName();
            drawText(dynamicCanvas, paint, customerName, manyDots, true, false);


            String customerAddress = "";
            if (!customerAddress.isEmpty()) {
                customerAddress = align36.format(customerAddress, null);
                drawText(dynamicCanvas, paint, customerAddress, manyDots, true, false);
            }


            String customerEmailAddress = "";
            if (!customerEmailAddress.isEmpty()) {
                customerEmailAddress = align36.format(customerEmailAddress, null);
                drawText(dynamicCanvas, paint, customerEmailAddress, manyDots, true, false);

            }

            // The extras field is printed under the "Vehicle Number" label, and only when it is
            // non-empty.
            if(kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                String extras = "";
                extras = align36.format("Vehicle Number:" + (kot.getExtras() == null ? "" : kot.getExtras()), null);
                drawText(dynamicCanvas, paint, extras, manyDots, true, false);
            }

            dashLine = "-";
            dashedLine = align35.format(blank, dashLine);
            drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

            String itemNo = "No", item = "ITEM", qty = "QTY";
            String itemrow = align19.format(itemNo, null) + align40.format(item, null)
                    + align45.format(qty, null);
            drawText(dynamicCanvas, paint, itemrow, manyDots, true, false);

            dashLine = "-";
            dashedLine = align35.format(blank, dashLine);
            drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

            Double totalQty = Double.valueOf(0);

            HashMap<String, KOTLineItem> modifiedItems = new HashMap<>();
            HashMap<String, KOTLineItem> deletedItems = new HashMap<>();
            HashMap<String, KOTLineItem> newAddedItems = new HashMap<>();
            HashMap<String, Double> modifiedQuantity = new HashMap<>();

            // Each of the three JSON fields is parsed on its own. A missing, empty or malformed
            // value leaves an empty map, which is printed as "no such change" and does not stop
            // the receipt. Keys are item uids, matched against KOTLineItem.getItemUid().
            try {
                if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                    }.getType();
                    modifiedItems = gson.fromJson(kot.getKotModifiedItems(), type);
                }
            } catch (Exception e) {
                modifiedItems = new HashMap<>();
            }

            try {
                if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                    }.getType();
                    deletedItems = gson.fromJson(kot.getKotDeletedItems(), type);
                }
            } catch (Exception e) {
                deletedItems = new HashMap<>();
            }

            try {
                if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, KOTLineItem>>() {
                    }.getType();
                    newAddedItems = gson.fromJson(kot.getKotNewAddedItems(), type);
                }
            } catch (Exception e) {
                newAddedItems = new HashMap<>();
            }

            // Only newly added items on a live order: print them in their own section instead of the full list
            Boolean isPrintLineItems = true;
            // When this leaves isPrintLineItems false, modifiedItems is empty. The MODIFIED ITEMS
            // section is then skipped and never reads modifiedQuantity, which only this loop
            // fills.
            if (!newAddedItems.isEmpty() && (!(orderStatus == KotOrderType.KOT_CANCELED.intValue()) && modifiedItems.isEmpty() && deletedItems.isEmpty())) {
                isPrintLineItems = false;
            }

            if (isPrintLineItems) {
                int ii = 0;
                for (KOTLineItem KOTLineItem : kot.getKotLineItems()) {
                    Product product = productService.findByUid(KOTLineItem.getItemUid());
                    totalQty += KOTLineItem.getQty();

                    // The serial counter advances for skipped new items too, so the main list can
                    // have gaps. With three lines where the second is new, it prints 1 and 3.
                    ii += 1;
                    String serialNo = String.valueOf(ii);
                    String itemName = KOTLineItem.getItemName();
                    String quantity = KOTLineItem.getQty().toString();

                    // For a modified item this row shows the quantity from the modified-items
                    // JSON, marked with "*". The line item's own quantity is saved in
                    // modifiedQuantity for the MODIFIED ITEMS section below, so this loop must run
                    // before that section.
                    if (modifiedItems.containsKey(KOTLineItem.getItemUid())) {
                        serialNo = "*" + String.valueOf(ii);
                        quantity = String.valueOf(modifiedItems.get(KOTLineItem.getItemUid()).getQty());
                        modifiedQuantity.put(KOTLineItem.getItemUid(), KOTLineItem.getQty());
                    }

                    // Items that are also in newAddedItems get no row in the main list and are
                    // drawn only under NEWLY ADDED ITEMS. Their quantity was still added to
                    // totalQty above.
                    if (newAddedItems.containsKey(KOTLineItem.getItemUid())) {
                        quantity = String.valueOf(KOTLineItem.getQty());
                        serialNo = String.valueOf(ii);
                    } else {
                        String productText = align19.format(serialNo, null) +
                                align40.format(itemName, null) +
                                align45.format(quantity, null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                        if(isPrintAlternativeName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                            productText = align19.format("", null) +
                                    align40.format(product.getRegionalName(), null);
                            drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                        }

                        if(KOTLineItem.getModifiers()!=null && !KOTLineItem.getModifiers().isEmpty()) {
                            productText = align19.format("", null) +
                                    align40.format(KOTLineItem.getModifiers(), null);
                            drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                        }

                        if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            productText = align19.format("", null) +
                                    align40.format("Code: " + product.getCode(), null);
                            drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                        }
                    }
                }
            }

            if (!newAddedItems.isEmpty() && !(orderStatus == KotOrderType.KOT_CANCELED.intValue())) {
                if (isPrintLineItems) {
                    dashLine = "-";
                    dashedLine = align35.format(blank, dashLine);
                    drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);
                }
                String addedItems = alignCenter5.format("NEWLY ADDED ITEMS", null);
                drawText(dynamicCanvas, paint, addedItems, manyDots, true, false);
                int ii = 0;
                // newAddedItems is a HashMap, so rows and their serial numbers follow the map's
                // iteration order, not the order items were added. The same holds for the modified
                // and cancelled sections.
                for (String keyItemUid : newAddedItems.keySet()) {
                    KOTLineItem KOTLineItem = newAddedItems.get(keyItemUid);
                    Product product = productService.findByUid(KOTLineItem.getItemUid());
                    // Adds each new item's quantity only when the main list was skipped, so every
                    // item is counted once. If lines of 2 and 1 are both new and the list is
                    // skipped, this adds 2 + 1 = 3. If the list was printed, those 3 were already
                    // counted there.
                    if (!isPrintLineItems) {
                        totalQty += KOTLineItem.getQty();
                    }

                    ii += 1;
                    String serialNo = String.valueOf(ii);
                    String itemName = KOTLineItem.getItemName();
                    String quantity = String.valueOf(KOTLineItem.getQty());
                    String productText = align19.format(serialNo, null) +
                            align40.format(itemName, null) +
                            align45.format(quantity, null);

                    drawText(dynamicCanvas, paint, productText, manyDots, true, false);

                    if(isPrintAlternativeName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                        productText = align19.format("", null) +
                                align40.format(product.getRegionalName(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }

                    if(KOTLineItem.getModifiers()!=null && !KOTLineItem.getModifiers().isEmpty()) {
                        productText = align19.format("", null) +
                                align40.format(KOTLineItem.getModifiers(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }

                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                        productText = align19.format("", null) +
                                align40.format("Code: " + product.getCode(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }
                }
            }

            // Modified items are left out for a cancelled order, and so are new items. Cancelled
            // items below are printed whatever the status.
            if (!modifiedItems.isEmpty() && !(orderStatus == KotOrderType.KOT_CANCELED.intValue())) {
                dashLine = "-";
                dashedLine = align35.format(blank, dashLine);
                drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

                String modifiedItemsItems = alignCenter5.format("MODIFIED ITEMS", null);
                drawText(dynamicCanvas, paint, modifiedItemsItems, manyDots, true, false);
                int ii = 0;
                for (String keyItemUid : modifiedItems.keySet()) {
                    KOTLineItem KOTLineItem = modifiedItems.get(keyItemUid);
                    Product product = productService.findByUid(KOTLineItem.getItemUid());
                    ii += 1;
                    String serialNo = String.valueOf(ii);
                    String itemName = KOTLineItem.getItemName();
                    // This section shows the quantity the line item itself carries, recorded at
                    // the "*" row above. The main list shows the quantity from the modified-items
                    // entry instead.
                    String quantity = modifiedQuantity.get(KOTLineItem.getItemUid()).toString();
                    String productText = align19.format(serialNo, null) +
                            align40.format(itemName, null) +
                            align45.format(quantity, null);

                    drawText(dynamicCanvas, paint, productText, manyDots, true, false);

                    if(isPrintAlternativeName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                        productText = align19.format("", null) +
                                align40.format(product.getRegionalName(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }

                    if(KOTLineItem.getModifiers()!=null && !KOTLineItem.getModifiers().isEmpty()) {
                        productText = align19.format("", null) +
                                align40.format(KOTLineItem.getModifiers(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }

                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                        productText = align19.format("", null) +
                                align40.format("Code: " + product.getCode(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }
                }
            }

            if (!deletedItems.isEmpty()) {
                dashLine = "-";
                dashedLine = align35.format(blank, dashLine);
                drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

                String cancelledItems = alignCenter5.format("CANCELLED ITEMS", null);
                drawText(dynamicCanvas, paint, cancelledItems, manyDots, true, false);
                int ii = 0;
                for (String keyItemUid : deletedItems.keySet()) {
                    KOTLineItem KOTLineItem = deletedItems.get(keyItemUid);
                    Product product = productService.findByUid(KOTLineItem.getItemUid());
                    ii += 1;
                    String serialNo = String.valueOf(ii);
                    String itemName = KOTLineItem.getItemName();
                    String quantity = KOTLineItem.getQty().toString();
                    String productText = align19.format(serialNo, null) +
                            align40.format(itemName, null) +
                            align45.format(quantity, null);

                    drawText(dynamicCanvas, paint, productText, manyDots, true, false);

                    if(isPrintAlternativeName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                        productText = align19.format("", null) +
                                align40.format(product.getRegionalName(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }

                    if(KOTLineItem.getModifiers()!=null && !KOTLineItem.getModifiers().isEmpty()) {
                        productText = align19.format("", null) +
                                align40.format(KOTLineItem.getModifiers(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }

                    if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                        productText = align19.format("", null) +
                                align40.format("Code: " + product.getCode(), null);
                        drawText(dynamicCanvas, paint, productText, manyDots, true, false);
                    }
                }
            }

            dashLine = "-";
            dashedLine = align35.format(blank, dashLine);
            drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

            // "Total Items" is the sum of quantities, not the number of lines. Lines of 2 and 1.5
            // give 3.5, formatted through formatNumber.
            String totalQuantityText = align15.format("Total Items", null);
            String dqty = GeneralMethods.formatNumber(mContext, totalQty);
            totalQuantityText += align_margin.format(dqty, null);
            drawText(dynamicCanvas, paint, totalQuantityText, manyDots, true, false);

            dashLine = "-";
            dashedLine = align35.format(blank, dashLine);
            drawText(dynamicCanvas, paint, dashedLine, smallHeader, true, false);

            // The branding footer closes every copy unless HIDE_COMPANY_BRANDING is enabled.
            if (!isHideBranding) {
                String footer = mContext.getResources().getString(R.string.CompanyBranding);
                drawText(dynamicCanvas, paint, footer, manyDots, true, false);
            }
        }
        Bitmap bitmap = dynamicCanvas.getBitmap();
        return bitmap;
    }


    /**
     * Builds the bitmap of a sale invoice for the thermal printer: company and store header,
     * party details, items, totals, payment details and footer, according to the printing settings.
     */
    private Bitmap generateSaleInvoice_EN_Print(Sale sale) {
        // Every print flag is read from companySettingsMap, which starts out as an empty map. Fill
        // it before calling, or each flag takes whatever default CompanySettingService returns for
        // a missing key.
        Boolean isPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean isCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
        Boolean isCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
        Boolean isCompanyAltName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
        Boolean isCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
        Boolean isCompanyPhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
        Boolean isCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
        Boolean isCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
        Boolean isCompanyTaxNumber = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
        Boolean isStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
        Boolean isStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
        Boolean isStorePhone = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
        Boolean isStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
        Boolean isStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
        Boolean isStoreTaxNumber = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
        Boolean isPartyTaxNumber = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
        Boolean isShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean isTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
        Boolean isReceivedAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
        Boolean isBalanceAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
        Boolean isSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
        Boolean isPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
        Boolean isItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean isHsn = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
        Boolean isItemAltName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        Boolean isOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
        Boolean isTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
        String termsAndConditionText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
        Boolean isSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
        Boolean isPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
        Boolean isEnableKFCessAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean isEnableCESSAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean isEnableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        String setSalesHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_HEADER", "SALE");
        Boolean isGrossAmt = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
        Boolean isDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
        Boolean isInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_INVOICE_DISCOUNT");
        Boolean isBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
        Boolean isOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
        Boolean isFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
        Boolean isRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
        Boolean isQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
        Boolean isUpiQRCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
        Boolean isHideBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
        Boolean isKotWaiter = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_WAITER");
        Boolean isKotTable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_TABLE");
        Boolean isKotDining = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_DINING");
        Boolean isPaymentRef = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_REFERENCE");

        //############ BEGIN: INITIALISE CANVAS HEIGHT, TEXT SIZE, TEXT ALIGNMENT ############
        boolean isPrint80mm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        int canvasHeight;

        float storeNameTextSize;float comapnyNameTextSize;
        float addressTextSize;float defaultTextSize;
        float itemFooterTextSize;

        StringAlign companyTextFormat;
        StringAlign addressTextFormat, infoTextFormat, rightInfoTextFormat;
        StringAlign lrPartyInfoTextFormat, tableTitleFormat;
        StringAlign salesTitleFormat,qtyTitleFormat,rateTitleFormat,amountTitleFormat;
        StringAlign itemTextFormat,taxPerFormat,qtyTextFormat,rateTextFormat,amountTextFormat;
        StringAlign noteTextFormat, itemNameFormat, fullWidthFormat,orderRateAddFormat,brandingFormat;
        StringAlign lrNoteTextFormat,summeryTextFormat,orderAddFormat,totalQtyFormat,rateAmountTextFormat;

        if (isPrint80mm) {
            canvasHeight = 550;

            storeNameTextSize = 26f;
            comapnyNameTextSize=30f;
            addressTextSize = 22f;
            defaultTextSize = 18f;
            itemFooterTextSize = 18f;

            // The first arguments of the item table formats add up to the full line: 19 + 5 + 8 +
            // 8 + 8 = 48. The total row gives 27 + 5 + 16 = 48. Each title format has the same
            // width as its row format, so widen one column only by narrowing another.
            companyTextFormat=new StringAlign(36, StringAlign.JUST_CENTER);
            addressTextFormat = new StringAlign(48, StringAlign.JUST_CENTER);
            infoTextFormat = new StringAlign(48, StringAlign.JUST_LEFT);
            rightInfoTextFormat = new StringAlign(48, StringAlign.JUST_RIGHT);
            lrPartyInfoTextFormat = new StringAlign(24, StringAlign.JUST_LEFT);
            lrNoteTextFormat=new StringAlign(24,StringAlign.JUST_RIGHT);
            tableTitleFormat=new StringAlign(48,StringAlign.JUST_CENTER);
            salesTitleFormat = new StringAlign(19, StringAlign.JUST_LEFT);
            taxPerFormat = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyTitleFormat = new StringAlign(8,StringAlign.JUST_CENTER);
            rateTitleFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountTitleFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTextFormat=new StringAlign(19, StringAlign.JUST_LEFT);
            qtyTextFormat = new StringAlign(8, StringAlign.JUST_CENTER);
            rateTextFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountTextFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            noteTextFormat = new StringAlign(48, StringAlign.JUST_CENTER);
            itemNameFormat=new StringAlign(48, StringAlign.JUST_LEFT);
            fullWidthFormat=new StringAlign(48, StringAlign.JUST_RIGHT);
            orderRateAddFormat=new StringAlign(24, StringAlign.JUST_LEFT);
            brandingFormat=new StringAlign(24, StringAlign.JUST_RIGHT);
            summeryTextFormat=new StringAlign(41,StringAlign.JUST_RIGHT);
            orderAddFormat=new StringAlign(27,StringAlign.JUST_LEFT);
            totalQtyFormat=new StringAlign(5, StringAlign.JUST_CENTER);
            rateAmountTextFormat=new StringAlign(16, StringAlign.JUST_RIGHT);

            // Under the composite scheme the tax column drops to 0 and its space goes to the other
            // columns: 20 + 0 + 8 + 10 + 10 = 48, the same line as before.
            if(isEnableCompositScheme){
                salesTitleFormat=new StringAlign(20, StringAlign.JUST_LEFT);
                qtyTitleFormat=new StringAlign(8,StringAlign.JUST_CENTER);
                taxPerFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                rateTitleFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
                amountTitleFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
                itemTextFormat=new StringAlign(20, StringAlign.JUST_LEFT);
                qtyTextFormat = new StringAlign(8,StringAlign.JUST_CENTER);
                taxPerFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                rateTextFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
                amountTextFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
            }

        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            canvasHeight = 760;

            storeNameTextSize = 24;
            comapnyNameTextSize=28f;
            addressTextSize = 20;
            defaultTextSize = 16;
            itemFooterTextSize = 16;

            // 110 mm layout. The item table adds up to 26 + 8 + 10 + 10 + 10 = 64 and the total
            // row to 36 + 8 + 20 = 64, matching the 64 of the full-width formats.
            companyTextFormat=new StringAlign(56, StringAlign.JUST_CENTER);
            addressTextFormat = new StringAlign(64, StringAlign.JUST_CENTER);
            infoTextFormat = new StringAlign(64, StringAlign.JUST_LEFT);
            rightInfoTextFormat = new StringAlign(64, StringAlign.JUST_RIGHT);
            lrPartyInfoTextFormat = new StringAlign(32, StringAlign.JUST_LEFT);
            lrNoteTextFormat=new StringAlign(32,StringAlign.JUST_RIGHT);
            tableTitleFormat=new StringAlign(48,StringAlign.JUST_CENTER);
            salesTitleFormat = new StringAlign(26, StringAlign.JUST_LEFT);
            qtyTitleFormat = new StringAlign(10,StringAlign.JUST_CENTER);
            taxPerFormat = new StringAlign(8, StringAlign.JUST_CENTER);
            rateTitleFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
            amountTitleFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
            itemTextFormat=new StringAlign(26, StringAlign.JUST_LEFT);
            qtyTextFormat = new StringAlign(10,StringAlign.JUST_CENTER);
            taxPerFormat = new StringAlign(8, StringAlign.JUST_CENTER);
            rateTextFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
            amountTextFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
            noteTextFormat = new StringAlign(64, StringAlign.JUST_CENTER);
            itemNameFormat=new StringAlign(64, StringAlign.JUST_LEFT);
            fullWidthFormat=new StringAlign(64, StringAlign.JUST_RIGHT);
            orderRateAddFormat=new StringAlign(32, StringAlign.JUST_LEFT);
            brandingFormat=new StringAlign(32, StringAlign.JUST_RIGHT);
            summeryTextFormat=new StringAlign(57, StringAlign.JUST_RIGHT);
            orderAddFormat=new StringAlign(36, StringAlign.JUST_LEFT);
            totalQtyFormat=new StringAlign(8,StringAlign.JUST_CENTER);
            rateAmountTextFormat=new StringAlign(20,StringAlign.JUST_RIGHT);

            // With the tax column removed: 34 + 0 + 10 + 10 + 10 = 64.
            if(isEnableCompositScheme){
                salesTitleFormat=new StringAlign(34, StringAlign.JUST_LEFT);
                qtyTitleFormat=new StringAlign(10,StringAlign.JUST_CENTER);
                taxPerFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                rateTitleFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
                amountTitleFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
                itemTextFormat=new StringAlign(34, StringAlign.JUST_LEFT);
                qtyTextFormat = new StringAlign(10,StringAlign.JUST_CENTER);
                taxPerFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                rateTextFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
                amountTextFormat = new StringAlign(10,StringAlign.JUST_RIGHT);
            }
        }else {
            // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls through to this
            // narrowest layout.
            canvasHeight = 380;

            storeNameTextSize = 24f;
            comapnyNameTextSize=27f;
            addressTextSize = 20f;
            defaultTextSize = 16f;
            itemFooterTextSize = 16f;

            // Narrow layout. The item table adds up to 5 + 5 + 6 + 8 + 8 = 32 and the total row to
            // 14 + 6 + 16 = 36, while the full-width formats use 36.
            companyTextFormat=new StringAlign(24, StringAlign.JUST_CENTER);
            addressTextFormat = new StringAlign(32, StringAlign.JUST_CENTER);
            infoTextFormat = new StringAlign(34, StringAlign.JUST_LEFT);
            rightInfoTextFormat = new StringAlign(34, StringAlign.JUST_RIGHT);
            lrPartyInfoTextFormat = new StringAlign(17, StringAlign.JUST_LEFT);
            lrNoteTextFormat=new StringAlign(17,StringAlign.JUST_RIGHT);
            // tableTitleFormat keeps 48 here, as it does in the 80 mm and 110 mm layouts.
            tableTitleFormat=new StringAlign(48,StringAlign.JUST_CENTER);
            salesTitleFormat = new StringAlign(5, StringAlign.JUST_LEFT);
            qtyTitleFormat = new StringAlign(6, StringAlign.JUST_CENTER);
            taxPerFormat = new StringAlign(5, StringAlign.JUST_CENTER);
            rateTitleFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountTitleFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTextFormat=new StringAlign(5, StringAlign.JUST_LEFT);
            qtyTextFormat = new StringAlign(6, StringAlign.JUST_CENTER);
            taxPerFormat = new StringAlign(5, StringAlign.JUST_CENTER);
            rateTextFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountTextFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
            noteTextFormat = new StringAlign(36, StringAlign.JUST_CENTER);
            itemNameFormat=new StringAlign(36, StringAlign.JUST_LEFT);
            fullWidthFormat=new StringAlign(36, StringAlign.JUST_RIGHT);
            orderRateAddFormat=new StringAlign(18, StringAlign.JUST_LEFT);
            brandingFormat=new StringAlign(18, StringAlign.JUST_RIGHT);
            summeryTextFormat=new StringAlign(29, StringAlign.JUST_RIGHT);
            orderAddFormat=new StringAlign(14, StringAlign.JUST_LEFT);
            totalQtyFormat=new StringAlign(6,StringAlign.JUST_CENTER);
            rateAmountTextFormat=new StringAlign(16,StringAlign.JUST_RIGHT);

            // 8 + 0 + 6 + 9 + 9 = 32, the same total as the table without the composite scheme.
            if(isEnableCompositScheme){
                salesTitleFormat=new StringAlign(8, StringAlign.JUST_LEFT);
                qtyTitleFormat=new StringAlign(6,StringAlign.JUST_CENTER);
                taxPerFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                rateTitleFormat = new StringAlign(9,StringAlign.JUST_RIGHT);
                amountTitleFormat = new StringAlign(9,StringAlign.JUST_RIGHT);
                itemTextFormat=new StringAlign(8, StringAlign.JUST_LEFT);
                qtyTextFormat = new StringAlign(6,StringAlign.JUST_CENTER);
                taxPerFormat = new StringAlign(0, StringAlign.JUST_CENTER);
                rateTextFormat = new StringAlign(9,StringAlign.JUST_RIGHT);
                amountTextFormat = new StringAlign(9,StringAlign.JUST_RIGHT);
            }
        }

        //######## BEGIN: GLOBAL VARIABLE DECLARATION ################
        DynamicCanvas canvas = new DynamicCanvas(canvasHeight);
        Paint paint = new Paint();

        Store store;
        String companyName="",companyRegName = "",companyAddrLine1=null,companyAddrLine2=null,companyCity=null,
                companyState=null,companyPinCode=null,companyGSTNo=null,companyPhone=null,companyEmail=null,companyLogo=null,
                bankName="",bankAccNo="",bankIfsc="",taxReg="",itemTax="";
        String storeName=null,storeAddrLine1=null,storeAddrLine2=null,storeCity=null,storeState=null,storePinCode=null,
                storeGSTNo=null,storePhone=null,storeEmail=null,storeBankName="",storeBankAccNo="",storeBankIfsc="";
        // These defaults decide the tax labels and the CGST/SGST split when no company is found.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;
        //######## END: GLOBAL VARIABLE DECLARATION ################

        //########## BEGIN: DERIVED VARIABLE FROM INPUTS: #########
        Customer customer = null;
        // Stays 0.00 for a walk-in sale or when the party has no ledger entry.
        Double partyBalance = 0.00;
        if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
            customer = customerService.findByUid(sale.getCustomerUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
            if(accountLedger != null){
                partyBalance = accountLedger.getBalance();
            }
        }

        // The header comes from the chain device -> store -> company. If any link is missing, the
        // header fields stay null or empty and the tax type and location keep their GST / STATE
        // defaults.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null){
                Company company = companyService.findByUId(store.getCompanyUid());
                storeName=store.getName();
                storeAddrLine1=store.getAddressLine1();
                storeAddrLine2=store.getAddressLine2();
                storePinCode=store.getPinCode();
                storeCity=store.getCity();
                storeState=store.getState();
                storeGSTNo=store.getStoreGSTNumber();
                storePhone=store.getPhone();
                storeEmail=store.getEmail();
                // Bank fields are turned from null into "", so the bank lines print their labels
                // with an empty value rather than "null".
                storeBankName=store.getBankName()==null?"":store.getBankName();
                storeBankAccNo=store.getBankAccNo()==null?"":store.getBankAccNo();
                storeBankIfsc=store.getBankIFSC()==null?"":store.getBankIFSC();
                if(company != null){
                    companyLogo=company.getLogo();
                    companyName=company.getName();
                    companyRegName=company.getRegionalName();
                    companyAddrLine1=company.getAddressLine1();
                    companyAddrLine2=company.getAddressLine2();
                    companyCity=company.getCity();
                    companyState=company.getState();
                    companyPinCode=company.getPinCode();
                    companyGSTNo=company.getCompanyGSTNumber();
                    companyPhone=company.getBrandPhone();
                    companyEmail=company.getBrandEmail();
                    bankName=company.getBankName()==null?"":company.getBankName();
                    bankAccNo=company.getBankAccNo()==null?"":company.getBankAccNo();
                    bankIfsc=company.getBankIFSC()==null?"":company.getBankIFSC();
                    taxReg=company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                    itemTax=company.getTaxLabel()==null?"":company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }
            }
        }
        Integer itemTableInclusive = SettingService.isItemTableInclusive();
        //########## END: DERIVED VARIABLE FROM INPUTS: #########

        //################## BEGIN: Print header information #########################################
        if ( (companyLogo != null) && !companyLogo.isEmpty() && (isCompanyLogo)) {
            // The logo may carry a data URI prefix, which is everything up to the first comma.
            // With no comma, indexOf gives -1, so the whole string is decoded. BitmapFactory
            // returns null for bytes it cannot decode.
            String base64Logo = companyLogo.substring(companyLogo.indexOf(",") + 1);
            byte[] imageLogoByteArray = Base64.decode(base64Logo, Base64.DEFAULT);
            Bitmap storeLogoBitmap = BitmapFactory.decodeByteArray(imageLogoByteArray, 0, imageLogoByteArray.length);
            drawImageAtCenter(canvas, paint, storeLogoBitmap);
        }
        // The company name and regional name use the company text size, and the store name uses
        // the smaller store size.
        if(companyName != null && !companyName.isEmpty() && isCompanyName){
            String string = companyTextFormat.format(companyName, null);
            drawText(canvas, paint, string, comapnyNameTextSize, true, false);
        }
        if(companyRegName != null && !companyRegName.isEmpty() && isCompanyAltName){
            String string = companyTextFormat.format(companyRegName, null);
            drawText(canvas, paint, string, comapnyNameTextSize, true, false);
        }
        if(storeName != null && !storeName.isEmpty() && isStoreName){
            String string = companyTextFormat.format(storeName, null);
            drawText(canvas, paint, string, storeNameTextSize, true, false);
        }
        // Company address takes precedence over store address. When the company flag is on, the
        // store address is never printed, even if every company address field is empty. Phone,
        // email, tax number and bank details follow the same rule.
        if(isCompanyAddress){
            if(companyAddrLine1 != null && !companyAddrLine1.isEmpty()){
                String string = addressTextFormat.format(companyAddrLine1, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyAddrLine2 != null && !companyAddrLine2.isEmpty()){
                String string = addressTextFormat.format(companyAddrLine2, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyCity != null && !companyCity.isEmpty()){
                String string = addressTextFormat.format(companyCity, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyState != null && !companyState.isEmpty()){
                String string = addressTextFormat.format(companyState, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(companyPinCode != null && !companyPinCode.isEmpty()){
                String string = addressTextFormat.format(companyPinCode, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }else if(isStoreAddress){
            if(storeAddrLine1 != null && !storeAddrLine1.isEmpty()){
                String string = addressTextFormat.format(storeAddrLine1, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storeAddrLine2 != null && !storeAddrLine2.isEmpty()){
                String string = addressTextFormat.format(storeAddrLine2, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storeCity != null && !storeCity.isEmpty()){
                String string = addressTextFormat.format(storeCity, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storeState != null && !storeState.isEmpty()){
                String string = addressTextFormat.format(storeState, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
            if(storePinCode != null && !storePinCode.isEmpty()){
                String string = addressTextFormat.format(storePinCode, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }

        if(isCompanyPhone){
            if(companyPhone != null && !companyPhone.isEmpty()){
                String string = addressTextFormat.format(companyPhone, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }else if(isStorePhone){
            if(storePhone != null && !storePhone.isEmpty()){
                String string = addressTextFormat.format(storePhone, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }

        if(isCompanyEmail){
            if(companyEmail != null && !companyEmail.isEmpty()){
                String string = addressTextFormat.format(companyEmail, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }else if(isStoreEmail){
            if(storeEmail != null && !storeEmail.isEmpty()){
                String string = addressTextFormat.format(storeEmail, null);
                drawText(canvas, paint, string, addressTextSize, true, false);
            }
        }

        String taxNumber = "";
        // The tax-number label follows the company tax type: "GSTIN" for GST, the company's
        // registration label for GST_GLOBAL, and "TRN" otherwise. With the flag on but no number,
        // the label prints alone.
        if(companyTaxType.equals(TaxType.GST)){
            if(isCompanyTaxNumber){
                taxNumber += "GSTIN "+(companyGSTNo==null?"":companyGSTNo);
            }else if(isStoreTaxNumber){
                taxNumber += "GSTIN "+(storeGSTNo==null?"":storeGSTNo);
            }
        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
            if(isCompanyTaxNumber){
                taxNumber += taxReg+" "+(companyGSTNo==null?"":companyGSTNo);
            }else if(isStoreTaxNumber){
                taxNumber += taxReg+" "+(storeGSTNo==null?"":storeGSTNo);
            }
        }else{
            if(isCompanyTaxNumber){
                taxNumber += "TRN "+(companyGSTNo==null?"":companyGSTNo);
            }else if(isStoreTaxNumber){
                taxNumber += "TRN "+(storeGSTNo==null?"":storeGSTNo);
            }
        }
        if(taxNumber != null && !taxNumber.isEmpty()){
            String string = addressTextFormat.format(taxNumber, null);
            drawText(canvas, paint, string, addressTextSize, true, false);
        }
        //################## END: Print header information #########################################

        //################## BEGIN: Print invoice information #########################################
        String string = addressTextFormat.format("", null);
        drawText(canvas, paint, string, addressTextSize, true, false);

        // setSalesHeader falls back to "SALE" when the setting is absent.
        string = addressTextFormat.format(setSalesHeader, null);
        drawText(canvas, paint, string, addressTextSize, true, false);

        // Prefix and number are joined with no separator, and a null part is dropped. For example,
        // prefix "INV" and number 42 print "Inv.No:INV42".
        string = infoTextFormat.format("Inv.No:"+
                        (sale.getSalesNoPrefix()==null?"":sale.getSalesNoPrefix()) +
                        (sale.getSalesNo()==null ? "" :sale.getSalesNo()),
                null);
        drawText(canvas, paint, string, defaultTextSize, true, false);

        // Converts the stored timestamp into day-month-year with a 12-hour clock and an AM/PM
        // marker.
        string = infoTextFormat.format("Date:"+
                        GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"),
                null);
        drawText(canvas, paint, string, defaultTextSize, true, false);

        String billTo = "";
        String billAddress = "";
        String billPhone = "";
        String customerGstNo = "";
        if(customer != null){
            billTo = "Customer: "+customer.getCusName();

            // Each non-empty part is followed by ", ". An empty pin code adds a single space, so
            // for a registered customer billAddress is never empty and the address line always
            // prints.
            billAddress += (customer.getCusAddressLine1()!=null && !customer.getCusAddressLine1().isEmpty())
                    ? customer.getCusAddressLine1()+", ":"";
            billAddress += (customer.getCusAddressLine2()!=null && !customer.getCusAddressLine2().isEmpty())
                    ? customer.getCusAddressLine2()+", ":"";
            billAddress += (customer.getCusCity()!=null && !customer.getCusCity().isEmpty())
                    ? customer.getCusCity()+", ":"";
            billAddress += (customer.getCusPinCode()!=null && !customer.getCusPinCode().isEmpty())
                    ? customer.getCusPinCode()+", ":" ";
            billAddress += (customer.getCusLandmark()!=null && !customer.getCusLandmark().isEmpty())
                    ? customer.getCusLandmark()+", ":"";

            // billPhone always starts with "Ph: ", so the phone line prints even when the customer
            // has no phone.
            billPhone = "Ph: "+((customer.getCusPhone()!=null && !customer.getCusPhone().isEmpty()) ? customer.getCusPhone() : "");
            String taxLabel = companyTaxType.equals(TaxType.GST) ? "GSTIN: "
                    : companyTaxType.equals(TaxType.GST_GLOBAL) ? taxReg+" : " : "TRN : ";
            // customerGstNo always starts with the tax label, so whether it prints depends only on
            // PRINT_PARTY_GSTIN. An empty registration number leaves the label alone on the line.
            customerGstNo = taxLabel + ((sale.getCustomerTaxRegNo()!=null &&
                    !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo(): "");

        }else {
            billTo = "Customer: "+((sale.getCustomerName()!=null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");
            String taxLabel = companyTaxType.equals(TaxType.GST) ? "GSTIN: "
                    : companyTaxType.equals(TaxType.GST_GLOBAL) ? taxReg+" : " : "TRN : ";
            customerGstNo = taxLabel + ((sale.getCustomerTaxRegNo()!=null &&
                    !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo(): "");
        }

        drawText(canvas, paint,  infoTextFormat.format(billTo, null), defaultTextSize, true, false);
        if(billAddress != null && ! billAddress.isEmpty()){
            drawText(canvas, paint,  infoTextFormat.format(billAddress, null), defaultTextSize, true, false);
        }
        if(billPhone != null && ! billPhone.isEmpty()){
            drawText(canvas, paint,  infoTextFormat.format(billPhone, null), defaultTextSize, true, false);
        }
        if(customerGstNo != null && !customerGstNo.isEmpty() && isPartyTaxNumber){
            drawText(canvas, paint,  infoTextFormat.format(customerGstNo, null), defaultTextSize, true, false);
        }
        // The sale's extras are printed as the vehicle number.
        if((sale.getExtras() != null) && !sale.getExtras().isEmpty()){
            string = infoTextFormat.format("Vehicle Number:"+ (sale.getExtras() ==null? "" :sale.getExtras()), null);
            drawText(canvas, paint, string, defaultTextSize, true, false);
        }

        // The restaurant lines depend on mCompany, not on the company looked up from the store
        // above.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {

            if(isKotWaiter){
                String waiterName="--";
                // getSaleKotUid holds a JSON array and only its first element is used. A parse
                // failure or an empty array throws JSONException, which is caught, so the waiter
                // falls back to the sale's user name and then to "--".
                try {
                    if(sale.getSaleKotUid() != null) {
                        JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                        waiterName = kotService.findWaiterByID(jsonArray.getString(0));

                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                if(waiterName == null || waiterName.equals("--")){
                    waiterName=sale.getUserName()==null?"--":sale.getUserName();
                }
                string = infoTextFormat.format("Waiter:"+ waiterName, null);
                drawText(canvas, paint, string, defaultTextSize, true, false);
            }
            if(isKotTable){
                String tableName="--";
                // The same first-element lookup as for the waiter. On any failure the table prints
                // "--".
                try {
                    if(sale.getSaleKotUid() != null) {
                        JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                        tableName = kotService.findTableByID(jsonArray.getString(0));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                string = infoTextFormat.format("Table :"+ (tableName == null ? "--" : tableName) , null);
                drawText(canvas, paint, string, defaultTextSize, true, false);
            }
            if(isKotDining){
                // A null dining type prints "--".
                String diningType= GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                string = infoTextFormat.format("Dining Type:"+ (diningType!=null?diningType:"--"), null);
                drawText(canvas, paint, string, defaultTextSize, true, false);

            }
        }
        //################## END: Print invoice information #########################################

        //################## BEGIN: Print items #####################################################
        string = tableTitleFormat.format("", "-");
        drawText(canvas, paint, string, itemFooterTextSize, true, false);

        String itemTitle;
        // The composite scheme has no tax column, matching the width-0 tax format set above.
        if(isEnableCompositScheme){
            itemTitle= salesTitleFormat.format("ITEM", null) + qtyTitleFormat.format("QTY", null)+
                    rateTitleFormat.format("PRICE", null)+amountTitleFormat.format("AMOUNT", null);
        }else{
            String taxTitle= companyTaxType.equals(TaxType.GST) ? "GST"
                    : companyTaxType.equals(TaxType.GST_GLOBAL) ? itemTax : "VAT";
            itemTitle= salesTitleFormat.format("ITEM", null) +
                    taxPerFormat.format(taxTitle, null)+ qtyTitleFormat.format("QTY", null)+
                    rateTitleFormat.format("PRICE", null)+amountTitleFormat.format("AMOUNT", null);
        }
        drawText(canvas, paint, itemTitle, defaultTextSize, true, false);
        string = tableTitleFormat.format("", "-");
        // totalQty adds the raw quantity of every line, so mixed units are summed as plain
        // numbers.
        drawText(canvas, paint, string, itemFooterTextSize, true, false);
        Double totalQty = 0.0;
        // taxable amount of the items, grouped by tax percentage
        HashMap<Double, Double> taxItemAmountMap = new HashMap<Double, Double>();
        for(SaleLineItem saleLineItem: sale.getSaleLineItems()) {
            Product product=productService.findByUid(saleLineItem.getItemUid());

            Double rate = saleLineItem.getItemRate()==null ? 0.0 : saleLineItem.getItemRate();
            Double discount = saleLineItem.getDiscountPerc()==null ? 0.0 : saleLineItem.getDiscountPerc();
            Double taxPer = saleLineItem.getTaxPer()==null ? 0.0 : saleLineItem.getTaxPer();
            Double kfCessPer = saleLineItem.getKfCessPer()==null ? 0.0 : saleLineItem.getKfCessPer();
            Double cessPer = saleLineItem.getCessPer()==null ? 0.0 : saleLineItem.getCessPer();
            Double addCessPer = saleLineItem.getAddCessRate()==null ? 0.0 : saleLineItem.getAddCessRate();
            // Taxable amounts are summed per tax percentage, and a null amount counts as 0. For
            // example, lines at 5% for 100 and 60 and one at 12% for 40 give {5.0: 160, 12.0: 40}.
            // Each key later becomes one row of the tax details.
            Double taxAmount = taxItemAmountMap.containsKey(taxPer) ? taxItemAmountMap.get(taxPer) : 0.0 ;
            taxAmount += (saleLineItem.getAmount()==null ? 0.0 : saleLineItem.getAmount());

            taxItemAmountMap.put(taxPer, taxAmount);
            totalQty += saleLineItem.getQty();


            String itemRate = "";
            String netAmount = "";
            // Choosing between the net and gross price here must match the choice of total at the
            // "Total" row below. Otherwise the item amounts and the printed total come from
            // different bases.
            if(itemTableInclusive == IndicatorStatus.YES){
                Double netRate = GeneralMethods.getNetPrice(mContext, rate, discount, taxPer, saleLineItem.getSalesInc(),
                        kfCessPer, cessPer, addCessPer);
                itemRate = GeneralMethods.formatNumber(mContext, netRate);
                netAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
            }else {
                Double grossRate = GeneralMethods.getGrossPrice(mContext, rate, discount, taxPer, saleLineItem.getSalesInc(),
                        kfCessPer, cessPer, addCessPer);
                itemRate = GeneralMethods.formatNumber(mContext, grossRate);
                netAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
            }

            String itemDetail;
            if(isEnableCompositScheme){
                // The item column is left blank on the numbers row, because the name is drawn on
                // its own line above. The rest of the row lines up under the QTY, PRICE and AMOUNT
                // titles.
                itemDetail = itemTextFormat.format("", null)+
                        qtyTextFormat.format(saleLineItem.getQty().toString(), null) +
                        rateTextFormat.format(itemRate,null)+amountTextFormat.format(netAmount, null);
            }else{
                itemDetail = itemTextFormat.format("", null)+
                        taxPerFormat.format(saleLineItem.getTaxPer().toString()+"%", null)+
                        qtyTextFormat.format(saleLineItem.getQty().toString(), null) +
                        rateTextFormat.format(itemRate,null)+amountTextFormat.format(netAmount, null);
            }
            // For each item, lines go in this order: name, regional name, code, HSN, then the
            // numbers row.
            drawText(canvas, paint, itemNameFormat.format(saleLineItem.getItemName(), null),itemFooterTextSize,true,false);
            if(isItemAltName &&(product.getRegionalName()!=null&& !product.getRegionalName().isEmpty())){
                // Arabic regional names go through fullWidthFormat, which differs from
                // itemNameFormat only in its justification (JUST_RIGHT instead of JUST_LEFT).
                if (textContainsArabic(product.getRegionalName())){
                    drawText(canvas, paint, fullWidthFormat.format(product.getRegionalName(), null),itemFooterTextSize,true,false);
                }else {
                    drawText(canvas, paint, itemNameFormat.format(product.getRegionalName(), null),itemFooterTextSize,true,false);
                }
            }
            if(isItemCode &&(product.getCode()!=null&& !product.getCode().isEmpty())){
                drawText(canvas, paint, itemNameFormat.format("Code: "+product.getCode(), null),itemFooterTextSize,true,false);
            }
            if(isHsn &&(product.getHsnCode()!=null&& !product.getHsnCode().isEmpty())){
                drawText(canvas, paint, itemNameFormat.format("HSN: "+product.getHsnCode(), null),itemFooterTextSize,true,false);
            }
            drawText(canvas, paint, fullWidthFormat.format(itemDetail, null),itemFooterTextSize,true,false);
        }
        drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
        // An inclusive table shows sale.getGrossAmount() as the total, and an exclusive one shows
        // sale.getTotalAmount(). This mirrors the per-line choice made in the item loop.
        String totAmt = itemTableInclusive == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, sale.getGrossAmount())
                : GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
        String billTotal=orderAddFormat.format("Total", null)+
                totalQtyFormat.format(GeneralMethods.formatNumber(mContext, totalQty), null)+
                rateAmountTextFormat.format(totAmt, null);
        drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
        drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
        //################## END: Print items #######################################################

        //################## BEGIN: Print bill amount information #########################################
        if(isDiscount) {
            // A missing item discount prints as 0.
            String itemDiscount = GeneralMethods.formatNumber(mContext,
                sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount());
            billTotal = fullWidthFormat.format("Discount: " + itemDiscount, null);
            drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
        }
        if(isInvoiceDiscount){
            String invoiceDiscount =  GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount());
            billTotal = fullWidthFormat.format("Invoice Discount : " + invoiceDiscount, null);
            drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
        }

        // Tax details print only outside the composite scheme. The closing divider prints whenever
        // the composite scheme is off, even with the tax details turned off.
        if(!isEnableCompositScheme){
            if(isTaxDetails){
                // The header reuses amountTextFormat so "Gross" and "Tax" line up over the two
                // amount columns of each rate row.
                String taxDetails = fullWidthFormat.format(" "+amountTextFormat.format("Gross", null)+
                        amountTextFormat.format("Tax", null), null);
                drawText(canvas, paint, taxDetails, itemFooterTextSize, true, false);
                // taxItemAmountMap is a HashMap, so the per-rate rows come out in no fixed order
                // of percentage.
                for(Map.Entry<Double, Double> taxEntry: taxItemAmountMap.entrySet()){
                    Double taxPer = Double.valueOf(taxEntry.getKey().toString());
                    Double gross = Double.valueOf(taxEntry.getValue().toString());
                    if(companyTaxType.equals(TaxType.GST)){
                        Double rate = taxPer /2 ;
                        Double cgstPer = rate;
                        Double sgstPer = ((companyLocationType.equals(LocationType.STATE)) ? rate : rate);
                        Double cgstAmount = gross * (cgstPer/100);
                        Double sgstAmount = gross * (sgstPer/100);
                        String cgstName = ((companyLocationType.equals(LocationType.STATE)) ?
                                "CGST@"+cgstPer+"%" : "CGST@"+cgstPer+"%");
                        // A STATE location prints the second component as SGST. Any other location
                        // prints it as UTGST.
                        String sgstName = ((companyLocationType.equals(LocationType.STATE)) ?
                                "SGST@"+sgstPer+"%" : "UTGST@"+sgstPer+"%");
                        String cgstDetails=cgstName+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, cgstAmount),null);
                        String sgstDetails=sgstName+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, sgstAmount),null);

                        drawText(canvas, paint, fullWidthFormat.format(cgstDetails, null), itemFooterTextSize, true, false);
                        drawText(canvas, paint, fullWidthFormat.format(sgstDetails, null), itemFooterTextSize, true, false);

                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        // One line per rate under GST_GLOBAL, labelled with the company's own tax
                        // label. For example, 5% on 200 gives a tax of 10.
                        Double taxAmount = gross * (taxPer/100);
                        String tax = itemTax+"@"+taxPer+"%";
                        drawText(canvas, paint, fullWidthFormat.format(tax+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, taxAmount),null),null), itemFooterTextSize, true, false);
                    }else{
                        Double taxAmount = gross * (taxPer/100);
                        String tax = "VAT@"+taxPer+"%";
                        drawText(canvas, paint, fullWidthFormat.format(tax+" "+amountTextFormat.format(GeneralMethods.formatNumber(mContext, gross),null)+
                                amountTextFormat.format(GeneralMethods.formatNumber(mContext, taxAmount),null),null), itemFooterTextSize, true, false);
                    }
                }
            }
            drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
        }
        // The composite scheme prints no tax, cess or VAT subtotal lines, only the adjustments and
        // the bill amount.
        if(isEnableCompositScheme){
            if(isBillDiscount) {
                String discount = GeneralMethods.formatNumber(mContext, sale.getDiscount());
                billTotal = fullWidthFormat.format("Bill Discount: " + discount, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            if(isOtherExpense) {
                String otherExpense = GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                billTotal = fullWidthFormat.format("Other Expense: " + otherExpense, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            if(isFreightCharge){
                String freightCharge=GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                billTotal = fullWidthFormat.format("Freight Charge: " + freightCharge, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            if(isRoundOff){
                String roundOff=GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                billTotal = fullWidthFormat.format("Round Off: " + roundOff, null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
            }
            drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

            // The bill amount uses the larger address text size to stand out from the other
            // totals.
            billTotal = summeryTextFormat.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()),null);
            drawText(canvas, paint, billTotal, addressTextSize, true, false);
        }else {
            // Only VAT shows the amount before VAT, the VAT amount and the VAT-inclusive amount.
            // GST and GST_GLOBAL go straight to cess and adjustments.
            if(companyTaxType.equals(TaxType.VAT)) {
                if(isGrossAmt){
                    billTotal = fullWidthFormat.format("Gross Amount: " + GeneralMethods.formatNumber(mContext,
                            sale.getTotalAmount()), null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                billTotal = fullWidthFormat.format("Total Before VAT: " + GeneralMethods.formatNumber(mContext, sale.getAmount()),
                        null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);

                billTotal = fullWidthFormat.format("VAT Amount: " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()),
                        null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                if(isEnableKFCessAmt){
                    String kfCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                    billTotal = fullWidthFormat.format("KFCess: "+kfCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isEnableCESSAmt){
                    String cessAmt=GeneralMethods.formatNumber(mContext, sale.getCessAmount()==null?0.0:sale.getCessAmount());
                    billTotal = fullWidthFormat.format("Cess Amt: "+cessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                    String addCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                    billTotal = fullWidthFormat.format("Add Cess: "+addCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                billTotal = fullWidthFormat.format("VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount()),
                        null);
                drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                if(isBillDiscount) {
                    String discount = GeneralMethods.formatNumber(mContext, sale.getDiscount());
                    billTotal = fullWidthFormat.format("Bill Discount: " + discount, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isOtherExpense) {
                    String otherExpense = GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                    billTotal = fullWidthFormat.format("Other Expense: " + otherExpense, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isFreightCharge){
                    String freightCharge=GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                    billTotal = fullWidthFormat.format("Freight Charge: " + freightCharge, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isRoundOff){
                    String roundOff=GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                    billTotal = fullWidthFormat.format("Round Off: " + roundOff, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

                billTotal = summeryTextFormat.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()),null);
                drawText(canvas, paint, billTotal, addressTextSize, true, false);
            }else {
                if(isEnableKFCessAmt){
                    String kfCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                    billTotal = fullWidthFormat.format("KFCess: "+kfCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isEnableCESSAmt){
                    String cessAmt=GeneralMethods.formatNumber(mContext, sale.getCessAmount()==null?0.0:sale.getCessAmount());
                    billTotal = fullWidthFormat.format("Cess Amt: "+cessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                    String addCessAmt=GeneralMethods.formatNumber(mContext,
                            sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                    billTotal = fullWidthFormat.format("Add Cess: "+addCessAmt, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isBillDiscount) {
                    String discount = GeneralMethods.formatNumber(mContext, sale.getDiscount());
                    billTotal = fullWidthFormat.format("Bill Discount: " + discount, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isOtherExpense) {
                    String otherExpense = GeneralMethods.formatNumber(mContext, sale.getOtherExpense());
                    billTotal = fullWidthFormat.format("Other Expense: " + otherExpense, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isFreightCharge){
                    String freightCharge=GeneralMethods.formatNumber(mContext, sale.getFreightCharge());
                    billTotal = fullWidthFormat.format("Freight Charge: " + freightCharge, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                if(isRoundOff){
                    String roundOff=GeneralMethods.formatNumber(mContext, sale.getRoundOff());
                    billTotal = fullWidthFormat.format("Round Off: " + roundOff, null);
                    drawText(canvas, paint, billTotal, itemFooterTextSize, true, false);
                }
                drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

                billTotal = summeryTextFormat.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()),null);
                drawText(canvas, paint, billTotal, addressTextSize, true, false);
            }
        }

        // This divider closes the amount section in every branch.
        drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);

        //################## END: Print bill amount information #######################################

        //################## BEGIN: Print payment details #########################################
        String paymentMode="",paymentDetail="";

        // Payment types: 0 cash, 1 card, 2 credit. Type 3 prints both cash and card parts with an
        // empty mode. Any other value leaves mode and detail empty, so the received line prints
        // blank.
        int cashPaymentType=0,cardPaymentType=1,creditPaymentType=2;

        if(sale.getPaymentType().equals(cashPaymentType)) {
            paymentMode="CASH";
            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) +
                    " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
        }else if(sale.getPaymentType().equals(cardPaymentType)) {
            paymentMode="CARD";
            paymentDetail = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
        }else if(sale.getPaymentType().equals(creditPaymentType)) {
            paymentMode="CREDIT";
        }else if(sale.getPaymentType().equals(PaymentType.MIXED)){
            paymentMode="";
            paymentDetail = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) +
                    " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) +
                    " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());

        }
        if(isPaymentMode){
            string = itemNameFormat.format("Payment Mode:"+ paymentMode, null);
            drawText(canvas, paint, string, defaultTextSize, true, false);
        }
        if(isPaymentRef){
            if(sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()){
                string = itemNameFormat.format("Reference No: "+ sale.getPaymentRef(), null);
                drawText(canvas, paint, string, defaultTextSize, true, false);
            }
        }
        if(isReceivedAmt){
            drawText(canvas, paint, itemNameFormat.format(paymentDetail, null),defaultTextSize,true,false);
        }
        if(isBalanceAmt){
            Double netAmt = sale.getNetAmount();
            Double cashRec = sale.getCashReceived();
            Double cardRec = sale.getCardReceived();
            Double returned = sale.getReturnedAmount();
            Integer payType = sale.getPaymentType();
            Double balance = 0.00;
            // The balance is received minus bill minus returned. For example, cash: 500 received
            // on a bill of 450 with 50 returned gives 0. Credit prints the bill less returned,
            // e.g. 450. Any other type prints 0.00.
            if(payType.equals(cashPaymentType)){
                balance = cashRec - netAmt - returned;
            }else if(payType.equals(cardPaymentType)){
                balance = cardRec - netAmt - returned;
            }else if(payType.equals(creditPaymentType)){
                balance = netAmt-returned;
            }else if(payType.equals(PaymentType.MIXED)){
                balance = (cashRec + cardRec ) - netAmt - returned;
            }
            drawText(canvas, paint, itemNameFormat.format("Balance :"+
                    GeneralMethods.formatNumber(mContext, balance), null), defaultTextSize, true, false);
        }
        if(isPartyBalance){
            drawText(canvas, paint, itemNameFormat.format("Party Balance: "+GeneralMethods.formatNumber(mContext, partyBalance), null),defaultTextSize,true,false);
        }
        //################## END: Print payment details #########################################

        //################## BEGIN: Print salesman details #########################################
        if(isSalesMan){
            string = itemNameFormat.format("Sales man : "
                            +(sale.getUserName() == null ? "" :sale.getUserName()),
                    null);
            drawText(canvas, paint, string, defaultTextSize, true, false);
        }
        //################## END: Print salesman details #########################################

        //########## BEGIN: Print bank details ###########
        if(isCompanyBankInfo){
            drawText(canvas, paint, itemNameFormat.format("::Bank Details::", null),defaultTextSize,true,false);
            drawText(canvas, paint, itemNameFormat.format("Bank: "+bankName, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("Acc No: "+bankAccNo, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("IFSC: "+bankIfsc, null), defaultTextSize, true, false);
        }else if(isStoreBankInfo){
            drawText(canvas, paint, itemNameFormat.format("::Bank Details::", null), defaultTextSize,true,false);
            drawText(canvas, paint, itemNameFormat.format("Bank: "+storeBankName, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("Acc No: "+storeBankAccNo, null), defaultTextSize, true, false);
            drawText(canvas, paint, itemNameFormat.format("IFSC: "+storeBankIfsc, null), defaultTextSize, true, false);
        }
        //########## END: Print bank details ###########

        //########## BEGIN: Notes and Terms ###########
        String notes = sale.getNotes()==null ? "" : sale.getNotes();
        // The terms start on a new line after the notes. When the terms are enabled, notes is
        // non-empty even if the sale has no notes of its own.
        String termsAndCondition = ( isTermsAndCondition ? ("\n" + termsAndConditionText) : "" ) ;
        notes = notes + termsAndCondition;
        if(notes != null && !notes.isEmpty()) {
            drawText(canvas, paint, noteTextFormat.format(notes, null),defaultTextSize ,true,false);
        }
        //########## END: Notes and Terms ###########

        //########## BEGIN: Signature ###########
        if(isSignature){
            // The two empty lines leave room between "For <company>" and the signature text. With
            // no company found, the first line reads "For ".
            drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format("For "+companyName, null),defaultTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format("", null),defaultTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format("", null),defaultTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format(signatureText, null),defaultTextSize,true,false);
        }
        //########## END: Signature ###########

        //########## BEGIN: QR code ###########
        if(isQrCode){
            // The QR code is built from company name, company GSTIN, date, net amount and tax
            // amount. A null bitmap is skipped.
            Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,
                    companyName,companyGSTNo,sale.getSalesDate(),sale.getNetAmount(),sale.getTaxAmount());
            if(qrCodeBitmap != null){
                drawImageAtCenter(canvas, paint, qrCodeBitmap);
            }
        }
        if(isUpiQRCode){
            // The UPI block prints only for card sales and type 3. The divider and UPI line are
            // drawn before encoding, so they remain when the QR code fails.
            if(sale.getPaymentType().equals(cardPaymentType) || sale.getPaymentType().equals(PaymentType.MIXED)){
                drawText(canvas, paint, tableTitleFormat.format("", "-"),itemFooterTextSize,true,false);
                drawText(canvas, paint, noteTextFormat.format("UPI :"+sale.getVpaAddress(), null),defaultTextSize,true,false);
                drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
                try {
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    // Any encoding failure, such as an empty payment link, drops only the QR
                    // image.
                    Bitmap qrCode = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                    drawImageAtCenter(canvas, paint, qrCode);
                }catch (Exception e){
                    // the UPI QR code is left out when it cannot be encoded
                }
            }
        }
        //########## END: QR code  ###########

        //########## BEGIN: Branding  ###########
        if(!isHideBranding){
            drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
            drawText(canvas, paint, noteTextFormat.format(mContext.getResources().getString(R.string.CompanyBranding), null),defaultTextSize,true,false);
        }
        drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
        drawText(canvas, paint, tableTitleFormat.format("", null),itemFooterTextSize,true,false);
        //########## END: Branding  ###########

        return canvas.getBitmap();
    }


    /**
     * Builds the bilingual English and Arabic sale invoice as one bitmap. Column widths depend on
     * the printing size and on the composite scheme flag. Rows appear in the order drawText is
     * called: header, customer, item table, tax summary, totals, payment, footer.
     */
    private Bitmap generateSaleInvoice_EN_AR_Print(Sale sale) {

        StringAlign titleAlign = null;
        StringAlign addressAlign = null;
        StringAlign cusInfoAlign = null;
        StringAlign dNoAlign = null;
        StringAlign seperatorAlign = null;
        StringAlign headerItemAlign = null;
        StringAlign headerArabicItemAlign = null;
        StringAlign headerArabicTaxAlign = null;
        StringAlign headerTaxAlign = null;
        StringAlign headerQtyAlign = null;
        StringAlign headerPriceAlign = null;
        StringAlign headerAmountAlign = null;
        StringAlign itemNameTaxAlign = null;
        StringAlign itemTaxAlign = null;
        StringAlign itemQtyAlign = null;
        StringAlign itemPriceAlign = null;
        StringAlign itemAmountAlign = null;

        StringAlign genericLeft = null;
        StringAlign genericRight = null;

        StringAlign arabicQtyAlign = null;
        StringAlign arabicPriceAlign = null;
        StringAlign arabicTotalAlign = null;
        StringAlign _centerAlign = null;
        StringAlign _left = null;
        StringAlign _right = null;
        StringAlign _right2 = null;
        StringAlign _left2 = null;
        StringAlign _totalLabelAlign = null;
        StringAlign _totalQtyAlign = null;
        StringAlign _totalAmountAlign = null;

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        Boolean enablePrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean enablePrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean enablePrintCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean enablePrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean enablePrintCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean enablePrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean enablePrintCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean enablePrintCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean enablePrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean enablePrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean enablePrintStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean enablePrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean enablePrintStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean enablePrintStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean enablePrintPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean enablePrintTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean enablePrintReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean enablePrintBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean enablePrintSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean enablePrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean enablePrintItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean enablePrintHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean enablePrintRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean enablePrintTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String setTermsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean enablePrintSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String setSignatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean enablePrintPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enableKfCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean enableCompositScheme= CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        String setSaleHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");

        Boolean enablePrintGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean enablePrintDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean enablePrintInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
        Boolean enablePrintBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");

        Boolean enablePrintOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean enablePrintFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean enablePrintRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean enablePrintQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean enablePrintUpiQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
        Boolean enableHideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

        Boolean enablePrintKotWaiter = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
        Boolean enablePrintKotTable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
        Boolean enablePrinKotDining = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
        // enablePrint holds the PRINT_PAYMENT_REFERENCE setting and gates only the
        // reference-number line, which also needs a non-empty reference on the sale.
        Boolean enablePrint = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");

        PrintingSize printingSize = SettingService.getPrintingSize();
        int canvasWith;
        int itemSpace;
        // itemSize starts at 16 and only the EIGHTY branch raises it. The other two sizes keep 16.
        float itemSize = 16;
        float genericSize;
        float seperatorSize;
        float titleSize;
        float titleHeaderSize;
        float specialItemPadding;
        float addressSize;

        // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN gets the narrow layout in the
        // final else.
        if (printingSize.equals(PrintingSize.EIGHTY)) {
            titleAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            cusInfoAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            dNoAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
            genericLeft = new StringAlign(24, StringAlign.JUST_LEFT);
            genericRight = new StringAlign(24, StringAlign.JUST_RIGHT);
            seperatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);

            // The item and header cells add up to one full row: 19 + 5 + 8 + 8 + 8 = 48, the same
            // as _left. The total row also fills 48: 27 + 5 + 16.
            headerItemAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            headerTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            headerQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            headerPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            headerAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            headerArabicItemAlign = new StringAlign(19, StringAlign.JUST_RIGHT);
            headerArabicTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);

            arabicQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            arabicPriceAlign = new StringAlign(9, StringAlign.JUST_LEFT);
            arabicTotalAlign = new StringAlign(10, StringAlign.JUST_LEFT);
            itemNameTaxAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            _centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            _left = new StringAlign(48, StringAlign.JUST_LEFT);
            _right = new StringAlign(48, StringAlign.JUST_RIGHT);
            _left2 = new StringAlign(24, StringAlign.JUST_LEFT);
            _right2 = new StringAlign(24, StringAlign.JUST_RIGHT);
            _totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            _totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            _totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

            // The composite scheme drops the tax column by giving it width 0 and hands that width
            // to item, price and amount: 20 + 0 + 8 + 10 + 10 is still 48.
            if(enableCompositScheme){
                headerItemAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                headerQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                headerTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                headerPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                headerAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                headerArabicItemAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                headerArabicTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);

                arabicQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                arabicPriceAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                arabicTotalAlign = new StringAlign(12, StringAlign.JUST_LEFT);
                itemNameTaxAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            // canvasWith is the width given to DynamicCanvas. itemSpace matches the full row width
            // used by the invoice-number and date rows.
            canvasWith = 550;
            itemSize = 18;
            specialItemPadding = 20;
            seperatorSize = 18;
            genericSize = 18;
            titleSize = 30;
            titleHeaderSize = 26;
            itemSpace = 48;
            addressSize = 22;
        } else if(printingSize.equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            titleAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            cusInfoAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            dNoAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
            genericLeft = new StringAlign(32, StringAlign.JUST_LEFT);
            genericRight = new StringAlign(32, StringAlign.JUST_RIGHT);
            // seperatorAlign is 48 wide in all three printing sizes.
            seperatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);

            // Row cells fill 64: 26 + 10 + 8 + 10 + 10. The Arabic header also fills 64: 10 + 10 +
            // 8 + 10 + 26. The total row is 36 + 8 + 20.
            headerItemAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            headerQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            headerTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            headerPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            headerAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            headerArabicItemAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            headerArabicTaxAlign = new StringAlign(10, StringAlign.JUST_CENTER);

            arabicQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            arabicPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            arabicTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemNameTaxAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            _centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            _left = new StringAlign(64, StringAlign.JUST_LEFT);
            _right = new StringAlign(64, StringAlign.JUST_RIGHT);
            _left2 = new StringAlign(32, StringAlign.JUST_LEFT);
            _right2 = new StringAlign(32, StringAlign.JUST_RIGHT);
            _totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            _totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            _totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);

            // In composite mode the row still fills 64: 34 + 10 + 0 + 10 + 10.
            if(enableCompositScheme){
                headerItemAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                headerQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                headerTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                headerPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                headerAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                headerArabicItemAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                headerArabicTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);

                arabicQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                arabicPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                arabicTotalAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemNameTaxAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }

            canvasWith = 760;
            specialItemPadding = 18;
            seperatorSize = 16;
            genericSize = 16;
            titleSize = 28;
            titleHeaderSize = 24;
            itemSpace = 64;
            addressSize = 20;
        } else {
            titleAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            cusInfoAlign = new StringAlign(34, StringAlign.JUST_LEFT);
            dNoAlign = new StringAlign(34, StringAlign.JUST_RIGHT);
            genericLeft = new StringAlign(17, StringAlign.JUST_LEFT);
            genericRight = new StringAlign(17, StringAlign.JUST_RIGHT);
            seperatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);

            // Row cells fill 32, equal to itemSpace: 5 + 5 + 6 + 8 + 8. In composite mode it is 8
            // + 6 + 0 + 9 + 9. Item names are drawn on their own line, so the narrow name cell
            // only pads.
            headerItemAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            headerTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            headerQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            headerPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            headerAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            headerArabicItemAlign = new StringAlign(5, StringAlign.JUST_RIGHT);
            headerArabicTaxAlign = new StringAlign(6, StringAlign.JUST_CENTER);

            arabicQtyAlign = new StringAlign(11, StringAlign.JUST_CENTER);
            arabicPriceAlign = new StringAlign(7, StringAlign.JUST_LEFT);
            arabicTotalAlign = new StringAlign(11, StringAlign.JUST_LEFT);
            itemNameTaxAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            _centerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            _left = new StringAlign(36, StringAlign.JUST_LEFT);
            _right = new StringAlign(36, StringAlign.JUST_RIGHT);
            _left2 = new StringAlign(18, StringAlign.JUST_LEFT);
            _right2 = new StringAlign(18, StringAlign.JUST_RIGHT);
            _totalLabelAlign = new StringAlign(14, StringAlign.JUST_LEFT);
            _totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            _totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

            if(enableCompositScheme){
                headerItemAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                headerQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                headerTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                headerPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                headerAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                headerArabicItemAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                headerArabicTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);

                arabicQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                arabicPriceAlign = new StringAlign(9, StringAlign.JUST_LEFT);
                arabicTotalAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                itemNameTaxAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
            canvasWith = 380;
            specialItemPadding = 18;
            seperatorSize = 16;
            genericSize = 16;
            titleSize = 27;
            titleHeaderSize = 24;
            itemSpace = 32;
            addressSize = 20;
        }

        DynamicCanvas dynamicCanvas = new DynamicCanvas(canvasWith);
        Paint mPaint = new Paint();

        // These defaults apply when the device, store or company cannot be resolved. They decide
        // the tax labels and whether the tax summary uses the CGST/SGST split.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;

        Customer customer = null;
        Double partyBalance = 0D;
        // The customer record and ledger balance are looked up only for a non-empty customer UID.
        // Otherwise partyBalance prints as 0.
        if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
            customer = customerService.findByUid(sale.getCustomerUid());

            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
            if(accountLedger != null){
                partyBalance = accountLedger.getBalance();
            }
        }

        // companyName starts as "" rather than null because it is concatenated into the signature
        // line and passed to the QR builder even when no company is found.
        String companyLogo = null, companyGstin = null, storeGstin = null;
        String companyName = "", companyRegionalName = "", storeName = null;
        String companyHeader1 = null, companyHeader2 = null, companyHeader3 = null, companyHeader4 = null, companyPinCode = null;
        String companyBrandPhone = null, companyBrandMail = null, storeHeader1 = null, storeHeader2 = null, storeHeader3 = null, storeHeader4 = null, storePinCode = null;
        String storeBrandPhone = null, storeBrandMail = null;
        String companyBankName = "", companyBankAccountNo = "", companyBankIfsc = "", storeBankName = "", storeBankAccountNo = "", storeBankIfsc = "";
        String companyTaxRegLabel = "", companyTaxLabel = "";

        // Company and store are reached through device id, then store, then company. If any link
        // is missing, the related fields stay null or empty and their rows are skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();
                    companyHeader1 = company.getAddressLine1();
                    companyHeader2 = company.getAddressLine2();
                    companyGstin = company.getCompanyGSTNumber();
                    companyPinCode = company.getPinCode();
                    companyHeader3 = company.getCity();
                    companyHeader4 = company.getState();
                    companyBrandPhone = company.getBrandPhone();
                    companyBrandMail = company.getBrandEmail();
                    // Bank and tax label fields are turned into "" because they are later
                    // concatenated straight into text, where a null would print as "null".
                    companyBankName = company.getBankName() == null ? "" : company.getBankName();
                    companyBankAccountNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                    companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                    companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }

                storeName = store.getName();
                storeHeader1 = store.getAddressLine1();
                storeHeader2 = store.getAddressLine2();
                storeGstin = store.getStoreGSTNumber();
                storePinCode = store.getPinCode();
                storeHeader3 = store.getCity();
                storeHeader4 = store.getState();
                storeBrandPhone = store.getPhone();
                storeBrandMail = store.getEmail();
                storeBankName = store.getBankName() == null ? "" : store.getBankName();
                storeBankAccountNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                storeBankIfsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();
            }
        }

        //Enable Tax Free and Tax Inclusive Item Table in Printout
        Integer isTaxInclusive = SettingService.isItemTableInclusive();

        /**
         * Draw Bill Header
         */
        /**
         * Print CompanyType Logo
         */
        if (companyLogo != null && !companyLogo.isEmpty() && enablePrintCompanyLogo) {
            // Drops everything up to and including the first comma, so "prefix,payload" becomes
            // "payload" before Base64 decoding. With no comma, indexOf returns -1 and substring(0)
            // keeps the whole string.
            companyLogo = companyLogo.substring(companyLogo.indexOf(",") + 1);
            byte[] compLogo = Base64.decode(companyLogo, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(compLogo, 0, compLogo.length);
            drawImageAtCenter(dynamicCanvas, mPaint, bitmap);
        }
        // Company Name
        if (companyName != null && !companyName.isEmpty() && enablePrintCompanyName) {
            String headerValue = titleAlign.format(companyName, null);
            drawText(dynamicCanvas, mPaint, headerValue, titleSize, true, false);
        }
        // Regional Name
        if (companyRegionalName != null && !companyRegionalName.isEmpty() && enablePrintCompanyRegionalName) {
            String headerValue = titleAlign.format(companyRegionalName, null);
            drawText(dynamicCanvas, mPaint, headerValue, titleSize, true, false);
        }
        // Store Name
        if (storeName != null && !storeName.isEmpty() && enablePrintStoreName) {
            String headerValue = titleAlign.format(storeName, null);
            drawText(dynamicCanvas, mPaint, headerValue, titleHeaderSize, true, false);
        }
        //CompanyType Address
        if (enablePrintCompanyAddress) {
            // Company fields take precedence over store fields: the store address prints only when
            // the company address option is off. Contact, email, tax number and bank details
            // follow the same rule.
            if (companyHeader1 != null && !companyHeader1.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader1, null), addressSize, true, false);
            }
            if (companyHeader2 != null && !companyHeader2.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader2, null), addressSize, true, false);
            }
            if (companyHeader3 != null && !companyHeader3.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader3, null), addressSize, true, false);
            }
            if (companyHeader4 != null && !companyHeader4.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyHeader4, null), addressSize, true, false);
            }
            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(companyPinCode, null), addressSize, true, false);
            }
        } else if (enablePrintStoreAddress) {
            if (storeHeader1 != null && !storeHeader1.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader1, null), addressSize, true, false);
            }
            if (storeHeader2 != null && !storeHeader2.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader2, null), addressSize, true, false);
            }
            if (storeHeader3 != null && !storeHeader3.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader3, null), addressSize, true, false);
            }
            if (storeHeader4 != null && !storeHeader4.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storeHeader4, null), addressSize, true, false);
            }
            if (storePinCode != null && !storePinCode.isEmpty()) {
                drawText(dynamicCanvas, mPaint, addressAlign.format(storePinCode, null), addressSize, true, false);
            }
        }
            //CompanyType Phone No
            if (enablePrintCompanyContact) {
                if (companyBrandPhone != null && !companyBrandPhone.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(companyBrandPhone, null), addressSize, true, false);
                }
            } else if (enablePrintStoreContact) {
                if (storeBrandPhone != null && !storeBrandPhone.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(storeBrandPhone, null), addressSize, true, false);
                }
            }
            //CompanyType Mail
            if (enablePrintCompanyEmail) {
                if (companyBrandMail != null && !companyBrandMail.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(companyBrandMail, null), addressSize, true, false);
                }
            } else if (enablePrintStoreEmail) {
                if (storeBrandMail != null && !storeBrandMail.isEmpty()) {
                    drawText(dynamicCanvas, mPaint, addressAlign.format(storeBrandMail, null), addressSize, true, false);
                }
            }
            String gstin = "";
        // The tax number line is built only when one of the GSTIN options is on; otherwise it
        // stays "" and is not drawn. A missing registration number prints just the label and the
        // Arabic caption.
        if(companyTaxType.equals(TaxType.GST)){
            if(enablePrintCompanyGstin)
                gstin = gstin + "GSTIN " + (companyGstin == null ? "" : companyGstin) + "الرقم الضريبة ";
            else if(enablePrintStoreGstin)
                gstin = gstin + "GSTIN " + (storeGstin == null ? "" : storeGstin) + "الرقم الضريبة ";
        }else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
            if(enablePrintCompanyGstin)
                gstin = gstin + companyTaxRegLabel + " " + (companyGstin == null ? "" : companyGstin) + "الرقم الضريبة ";
            else if(enablePrintStoreGstin)
                gstin = gstin + companyTaxRegLabel + " " + (storeGstin == null ? "" : storeGstin) + "الرقم الضريبة ";
        } else {
               //VAT
                if(enablePrintCompanyGstin)
                    gstin = gstin + "TRN " + (companyGstin == null ? "" : companyGstin) + "الرقم الضريبة ";
                else if(enablePrintStoreGstin)
                    gstin = gstin + "TRN " + (storeGstin == null ? "" : storeGstin) + "الرقم الضريبة ";
        }
            if(gstin != null && !gstin.isEmpty()){
                drawText(dynamicCanvas, mPaint, addressAlign.format(gstin, null), addressSize, true, false);
            }

            // Formatting an empty string gives a blank padded row, used as spacing before the sale
            // header.
            drawText(dynamicCanvas, mPaint, addressAlign.format("", null), addressSize, true, false);

        drawText(dynamicCanvas, mPaint, addressAlign.format(setSaleHeader, null), addressSize, true, false);

        //Invoice No
        String leftStr = getFormattedText((itemSpace-16), 0, "Inv.No:"+(sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix())+(sale.getSalesNo() == null ? "" : sale.getSalesNo())) + getFormattedText(16, 2, "رقم الفاتورة");
        // Prefix and number are joined with no separator, and nulls become "". Prefix "INV" with
        // number 42 prints "Inv.No:INV42". The English part takes itemSpace minus 16 columns and
        // the Arabic label 16, so on EIGHTY it is 32 + 16 = 48.
        drawText(dynamicCanvas, mPaint, leftStr, itemSize, true, false);
        //Date
        String date = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa");
        // The date part and its Arabic label fill itemSpace: 40 + 8 on EIGHTY, 56 + 8 on
        // ONE_HUNDRED_AND_TEN, 24 + 8 on the narrow layout. The date is reformatted to 12-hour
        // time with an AM/PM marker.
        String leftStr1 = getFormattedText((itemSpace-8),0,"Date:"+date) + getFormattedText(8,2,"التاريخ");
        drawText(dynamicCanvas, mPaint, leftStr1, itemSize, true, false);

        String customerHeader1 = "";
        String customerAddress = "";
        String customerHeader2 = "";
        String customerHeader3 = "";

        if (customer != null) {
            customerHeader1 = "Customer: " + customer.getCusName();
            if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty())
                customerAddress = customerAddress + (customer.getCusAddressLine1() + ", ");
            if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty())
                customerAddress = customerAddress + (customer.getCusAddressLine2() + ", ");
            if (customer.getCusCity() != null && !customer.getCusCity().isEmpty())
                customerAddress = customerAddress + (customer.getCusCity() + ", ");
            // A missing pin code adds a single space. Once a customer record exists, the address
            // row is therefore never empty and is always drawn.
            if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty())
                customerAddress = customerAddress + (customer.getCusPinCode() + ", ");
            else
                customerAddress = customerAddress + (" ");
            if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty())
                customerAddress = customerAddress + (customer.getCusLandmark() + ", ");
            // The phone row is always drawn for a saved customer, showing just "Ph: " when no
            // number is stored. Sales without a saved customer have no phone row.
            customerHeader2 = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ?
                    customer.getCusPhone() : "");

            // The party tax line always has a label, so only enablePrintPartyGstin decides whether
            // it is drawn.
            customerHeader3 = (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? (companyTaxRegLabel + " : ") : "TRN : ")) + (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ?
                    sale.getCustomerTaxRegNo() : "");
        } else {
            // No saved customer: use the name stored on the sale
            customerHeader1 = "Customer: " + (sale.getCustomerName() != null && !sale.getCustomerName().isEmpty() ? sale.getCustomerName() : "");
            customerHeader3 = (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? (companyTaxRegLabel+" : ") : "TRN : ")) + (sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty() ?
                    sale.getCustomerTaxRegNo() : "");
        }
        drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerHeader1, null), itemSize, true, false);
        if (customerAddress != null && !customerAddress.isEmpty())
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerAddress, null), itemSize,true, false);
        if (customerHeader2 != null && !customerHeader2.isEmpty())
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerHeader2, null), itemSize,true, false);
        if (customerHeader3 != null && !customerHeader3.isEmpty() && enablePrintPartyGstin)
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format(customerHeader3, null), itemSize,true, false);


        // Sale extras are printed under a "Vehicle Number:" label whenever they are non-empty.
        if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
            drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Vehicle Number:"+(sale.getExtras() == null ? "" : sale.getExtras()), null), itemSize, true, false);
        }

        // mCompany is read here without a null check, so it must be set before this method runs.
        // Waiter, table and dining rows are drawn only for RESTAURANT companies.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            if(enablePrintKotWaiter) {
                String wtiteName = "--";
                try {
                    if (sale.getSaleKotUid() != null) {
                        // getSaleKotUid holds a JSON array of KOT ids, and only the first one is
                        // used. Malformed JSON and an empty array both raise JSONException, which
                        // leaves "--".
                        JSONArray array = new JSONArray(sale.getSaleKotUid());
                        wtiteName = kotService.findWaiterByID(array.getString(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    wtiteName = "--";
                }
                // When the KOT lookup gives no waiter, the sale's user name is printed instead, or
                // "--" if that is also null.
                if (wtiteName == null || wtiteName.equals("--")) {
                    wtiteName = sale.getUserName() == null ? "--" : sale.getUserName();
                }
                drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Waiter:"+wtiteName, null), itemSize, true, false);
            }
            if(enablePrintKotTable) {
                String tableName = "--";
                try {
                    if (sale.getSaleKotUid() != null) {
                        JSONArray array = new JSONArray(sale.getSaleKotUid());
                        // Same first-KOT rule as the waiter row, but with no fallback beyond "--".
                        tableName = kotService.findTableByID(array.getString(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tableName = "--";
                }
                drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Table :"+(tableName == null ? "--" : tableName), null), itemSize, true, false);
            }
            if(enablePrinKotDining){
                    // A null dining type name prints as "--".
                    String types = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                    drawText(dynamicCanvas, mPaint, cusInfoAlign.format("Dining Type:"+(types == null ? "--" : types),null), itemSize, true, false);
            }
        }

        /**
         * Seperator CompanyType Details and Bill Details
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Table Header
         */
        String header = "";
        String arabic = "";
        if(enableCompositScheme) {
            header = headerItemAlign.format("ITEM", null) + headerQtyAlign.format("QTY", null) + headerPriceAlign.format("PRICE", null) + headerAmountAlign.format("AMOUNT", null);
            // The Arabic header is built in reverse, total first and item name last, so that read
            // right to left it lines up with the English ITEM, QTY, PRICE, AMOUNT columns.
            arabic = arabicTotalAlign.format("الاجمالي", null) + arabicPriceAlign.format("السعر", null) + arabicQtyAlign.format("الكميه", null) + headerArabicItemAlign.format(" أسم",
                    null);
        } else {
            String label;
            if (companyTaxType.equals(TaxType.GST)) {
                label = "GST";
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                label = companyTaxLabel;
            } else {
                label = "VAT";
            }
            header = headerItemAlign.format("ITEM", null) + headerTaxAlign.format(label, null) + headerQtyAlign.format("QTY", null) + headerPriceAlign.format("PRICE", null) + headerAmountAlign.format("AMOUNT", null);
            // The Arabic tax heading appears for every tax type except GST_GLOBAL. That case still
            // formats an empty cell of the same width, so the Arabic columns keep their positions.
            arabic = arabicTotalAlign.format("الاجمالي", null) + arabicPriceAlign.format("السعر", null) + arabicQtyAlign.format("الكميه", null) + (companyTaxType.equals(TaxType.GST)
                    || !companyTaxType.equals(TaxType.GST_GLOBAL) ? headerArabicTaxAlign.format("ضريبة", null) : headerArabicTaxAlign.format("", null)) + headerArabicItemAlign.format(" أسم",
                    null);
        }

        // The English header uses itemSize. The Arabic header below uses specialItemPadding as its
        // text size: 20 on EIGHTY, 18 on the other sizes.
        drawText(dynamicCanvas, mPaint, header, itemSize, true, false);
        //Draw Arabic Text
        drawText(dynamicCanvas, mPaint, arabic, specialItemPadding, true, false);


        /**
         * Seperator Table Header and Bill Items
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Loop Bill Items
         */
        Double totalQty = 0D;
        // Taxable amount per tax rate, keyed by the rate as a Double. Two items at 5% with amounts
        // 100 and 50, plus one at 12% with 80, give {5.0=150.0, 12.0=80.0}. HashMap iteration
        // order is unspecified, so the tax summary rows are not sorted by rate.
        HashMap<Double, Double> taxAmountMap = new HashMap<>();
        for (SaleLineItem item : sale.getSaleLineItems()) {
            Product product = productService.findByUid(item.getItemUid());
            Double itemRate = item.getItemRate() == null ? 0 : item.getItemRate();
            Double discountPer = item.getDiscountPerc() == null ? 0 : item.getDiscountPerc();
            Double taxPer = item.getTaxPer() == null ? 0 : item.getTaxPer();
            Double kfCessPer = item.getKfCessPer() == null ? 0 : item.getKfCessPer();
            Double cessPer = item.getCessPer() == null ? 0 : item.getCessPer();
            Double addCessRate = item.getAddCessRate() == null ? 0 : item.getAddCessRate();
            Double taxableAmount = 0D;

            if (taxAmountMap.containsKey(taxPer)) {
                taxableAmount = taxAmountMap.get(taxPer);
            }
            Double amount = item.getAmount() == null ? 0D : item.getAmount();
            taxableAmount += amount;
            taxAmountMap.put(taxPer, taxableAmount);

            totalQty += item.getQty();

            String itemPrices = "", itemAmounts = "";
            // isTaxInclusive is unboxed here. A value of 1 prints getNetPrice and getNetAmount;
            // any other value prints getGrossPrice and getGrossAmount. The total row below keys
            // off the same setting, so the two have to change together.
            if (isTaxInclusive == IndicatorStatus.YES) {
                itemPrices = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discountPer, taxPer, item.getSalesInc(), kfCessPer, cessPer, addCessRate));
                itemAmounts = GeneralMethods.formatNumber(mContext, item.getNetAmount());
            } else {
                itemPrices = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discountPer, taxPer, item.getSalesInc(), kfCessPer, cessPer, addCessRate));
                itemAmounts = GeneralMethods.formatNumber(mContext, item.getGrossAmount());
            }

            String itemStr = "";
            if(enableCompositScheme){
                // The name cell is left blank because the item name is drawn on its own line
                // above. This row carries only the numbers and is right-aligned as a whole.
                itemStr = itemNameTaxAlign.format("", null) + itemQtyAlign.format(item.getQty().toString(), null) +
                        itemPriceAlign.format(itemPrices, null) + itemAmountAlign.format(itemAmounts, null);
            } else {
            itemStr = itemNameTaxAlign.format("", null) + itemTaxAlign.format(item.getTaxPer().toString() + "%",
                    null) + itemQtyAlign.format(item.getQty().toString(), null) +
                    itemPriceAlign.format(itemPrices, null) + itemAmountAlign.format(itemAmounts, null);
            }
            // Each item prints in a fixed order: name, optional regional name, optional code,
            // optional HSN, then the numeric row built above.
            drawText(dynamicCanvas, mPaint,  _left.format(item.getItemName(), null), genericSize, true,false);
            if(enablePrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                // Regional names that textContainsArabic flags are right-aligned; others stay
                // left-aligned like the English name.
                if(textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, mPaint, _right.format(product.getRegionalName(), null), genericSize, true, false);
                } else{
                    drawText(dynamicCanvas, mPaint, _left.format(product.getRegionalName(), null), genericSize, true, false);
                }
            }
            if(enablePrintItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                drawText(dynamicCanvas, mPaint, _left.format("Code: "+product.getCode(), null), genericSize, true, false);
            }
            if(enablePrintHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                drawText(dynamicCanvas, mPaint, _left.format("HSN: "+product.getHsnCode(), null), genericSize, true, false);
            }
            drawText(dynamicCanvas, mPaint, _right.format(itemStr, null), genericSize, true, false);
        }

        /**
         * Seperator Table Header and total Items
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Total of Items
         */
        String amountTotal = isTaxInclusive == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()) : GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
        // Follows the same isTaxInclusive switch as the item rows. A value of 1 totals
        // sale.getGrossAmount, anything else sale.getTotalAmount. The quantity column is the
        // running sum of item quantities.
        String str = _totalLabelAlign.format("Total", null) + _totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                + _totalAmountAlign.format(amountTotal, null);
        drawText(dynamicCanvas, mPaint, str, genericSize, true, false);

        /**
         * Seperator Total and Tax Details
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);

        /**
         * Discounts
         */

        if(enablePrintDiscount){
            // A null item discount prints as 0.
            Double itemDiscount = 0D;
            if(sale.getItemDiscount() != null){
                itemDiscount = sale.getItemDiscount();
            }
            str = "Discount: " + GeneralMethods.formatNumber(mContext, itemDiscount) + " تخفيض الفاتورة";
            drawText(dynamicCanvas, mPaint, str, genericSize, true, false);
        }
       if(enablePrintInvoiceDiscount){
            str = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount()) + "خصم الفاتورة:";
            drawText(dynamicCanvas, mPaint, str, genericSize, true, false);
        }

        /**
         * Tax Details
         */
        if(!enableCompositScheme) {
            if (enablePrintTaxDetails) {
                String taxDetails = " ";
                // A leading space plus two amount-width cells, so "Gross" and "Tax" sit over the
                // two amounts printed on each rate row.
                taxDetails = taxDetails + (itemAmountAlign.format("Gross", null) + itemAmountAlign.format("Tax", null));
                drawText(dynamicCanvas, mPaint, _right.format(taxDetails, null), genericSize, true, false);
                for (Map.Entry entry : taxAmountMap.entrySet()) {
                    Double taxPercentage = Double.valueOf(entry.getKey().toString());
                    Double taxableAmount = Double.valueOf(entry.getValue().toString());
                    Double taxAmount = 0D;
                    TaxType taxType = companyTaxType;
                    if (taxType.equals(TaxType.GST)) {
                        Double cgst = taxPercentage / 2;
                        Double sgst = taxPercentage / 2;
                        Double cgstAmount = taxableAmount * (cgst / 100);
                        Double sgstAmount = taxableAmount * (sgst / 100);

                        String cgstStr, sgstStr;
                        LocationType locationType = companyLocationType;
                        if (locationType.equals(LocationType.STATE)) {
                            cgstStr = "CGST@" + cgst + "%";
                            sgstStr = "SGST@" + sgst + "%";
                        } else {
                            cgstStr = "CGST@" + cgst + "%";
                            sgstStr = "UTGST@" + sgst + "%";
                        }
                        cgstStr = cgstStr + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                cgstAmount), null);
                        sgstStr = sgstStr + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                sgstAmount), null);
                        drawText(dynamicCanvas, mPaint, _right.format(cgstStr, null), genericSize, true, false);
                        drawText(dynamicCanvas, mPaint, _right.format(sgstStr, null), genericSize, true, false);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // Single-rate taxes print one row per rate. For example, 5% on 200 gives
                        // 10.
                        taxAmount = taxableAmount * (taxPercentage / 100);
                        String str_ = companyTaxLabel + "@" + taxPercentage + "%";
                        str_ = str_ + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxAmount), null);
                        drawText(dynamicCanvas, mPaint, _right.format(str_, null), genericSize, true, false);
                    } else {
                        taxAmount = taxableAmount * (taxPercentage / 100);
                        String str_ = "VAT@" + taxPercentage + "%";
                        str_ = str_ + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxableAmount), null) + itemAmountAlign.format(GeneralMethods.formatNumber(mContext,
                                taxAmount), null);
                        drawText(dynamicCanvas, mPaint, _right.format(str_, null), genericSize, true, false);
                    }
                }
            }
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
        }
        /**
         * Sum of Amount - Print Bill Amount Details
         */

        String vatAmount = "";
        // The composite scheme prints no tax or cess lines, only the bill-level adjustments and
        // the bill amount.
        if(enableCompositScheme){
            if(enablePrintBillDiscount) {
                vatAmount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount()) + " خصم";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            if(enablePrintOtherExpense){
                vatAmount = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()) + " تكلفة أخرى";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            if(enablePrintFreightCharge){
                vatAmount = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()) + " تكلفة أخرى";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            if(enablePrintRoundOff){
                vatAmount = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()) + " قطع دائري";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
            }
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
            vatAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()) + " قيمة الفاتورة";
            // The bill amount is drawn at addressSize, which is larger than genericSize in every
            // printing size (22 vs 18, or 20 vs 16).
            drawText(dynamicCanvas, mPaint, vatAmount, addressSize, true, false);
        } else {
            // Only VAT prints the gross, pre-tax, tax and tax-inclusive lines. GST and GST_GLOBAL
            // go straight to cess, bill adjustments and the bill amount.
            if (companyTaxType.equals(TaxType.VAT)) {
                if(enablePrintGrossAmount) {
                    vatAmount = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount()) + " المبلغ الإجمالي";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                vatAmount = "Total Before VAT: " + GeneralMethods.formatNumber(mContext, sale.getAmount()) + " الخاضعة للضريبة";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                vatAmount = "VAT Amount: " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount()) + " قيمة الضريبة";
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                if(enableKfCess){
                    vatAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enableCess){
                    vatAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0 : sale.getCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    vatAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                vatAmount = "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                   if(enablePrintBillDiscount) {
                        vatAmount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount()) + " خصم";
                        drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    }
               if(enablePrintOtherExpense){
                   vatAmount = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()) + " تكلفة أخرى";
                   drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
               }
                if(enablePrintFreightCharge){
                    vatAmount = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()) + " تكلفة أخرى";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintRoundOff){
                    vatAmount = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()) + " قطع دائري";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
                vatAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()) + " قيمة الفاتورة";
                drawText(dynamicCanvas, mPaint, vatAmount, addressSize, true, false);
            }
            else {
                if(enableKfCess){
                    vatAmount = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enableCess){
                    vatAmount = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0 : sale.getCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    vatAmount = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintBillDiscount) {
                        vatAmount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount()) + " خصم";
                        drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                    }
                if(enablePrintOtherExpense){
                    vatAmount = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense()) + " تكلفة أخرى";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintFreightCharge){
                    vatAmount = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge()) + " تكلفة أخرى";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                if(enablePrintRoundOff){
                    vatAmount = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff()) + " قطع دائري";
                    drawText(dynamicCanvas, mPaint, vatAmount, genericSize, true, false);
                }
                drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
                vatAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount()) + " قيمة الفاتورة";
                drawText(dynamicCanvas, mPaint, vatAmount, addressSize, true, false);
            }
        }

        /**
         * Print Payment Details
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
        // Payment types: 0 cash, 1 card, 2 credit, 3 cash and card
        String paymentType = "", paymentRemark = "";
        // Payment type 3 leaves the mode label blank but lists both cash and card in the remark. A
        // code outside 0 to 3 leaves both strings empty, so the mode line prints with no mode and
        // the received line is blank.
        if (sale.getPaymentType().equals(PaymentType.CASH)) {
            paymentType = paymentType  + ("CASH");
            paymentRemark = "Received:" +  GeneralMethods.formatNumber(mContext,  sale.getCashReceived()) +" Return:" + GeneralMethods.formatNumber(mContext,  sale.getReturnedAmount());
        } else if (sale.getPaymentType().equals(PaymentType.CARD)) {
            paymentType = paymentType  + ("CARD");
            paymentRemark = "Received:" +  GeneralMethods.formatNumber(mContext,  sale.getCardReceived());
        } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
            paymentType = paymentType  + ("CREDIT");
            paymentRemark = "";
        } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
            paymentType = paymentType  + ("");
            paymentRemark = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived())+" Card:"+ GeneralMethods.formatNumber(mContext, sale.getCardReceived()) +" Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
        }

        if(enablePrintPaymentMode) {
            String paymentStr = "Payment Mode:" + paymentType + " طريقة الدفع";
            drawText(dynamicCanvas, mPaint, _left.format(paymentStr, null), genericSize, true, false);
        }

        if(enablePrint && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
            String paymentStr = "Reference No: "+sale.getPaymentRef()+" رقم المرجع";
            drawText(dynamicCanvas, mPaint, _left.format(paymentStr, null), genericSize, true, false);
        }
        if(enablePrintReceivedAmount) {
            drawText(dynamicCanvas, mPaint, _left.format(paymentRemark, null), genericSize, true, false);
        }
        if(enablePrintBalanceAmount) {
            Double netAmount = sale.getNetAmount();
            Double receivedCashAmount = sale.getCashReceived();
            Double receivedCardAmount = sale.getCardReceived();
            Double returnAmount = sale.getReturnedAmount();
            Integer paymentType_ = sale.getPaymentType();
            Double balance = 0D;
            // For cash, a net of 450 with 500 received and 50 returned gives a balance of 0.
            // Credit prints net minus returned. Cash and card adds both receipts before
            // subtracting. Any other payment type leaves 0. The amounts are unboxed Doubles, so
            // those used by the sale's payment type must be non-null.
            if (paymentType_.equals(PaymentType.CASH)) {
                balance = receivedCashAmount - netAmount - returnAmount;
            } else if (paymentType_.equals(PaymentType.CARD)) {
                balance = receivedCardAmount - netAmount - returnAmount;
            } else if (paymentType_.equals(PaymentType.CREDIT)) {
                balance = netAmount - returnAmount;
            } else if (paymentType_.equals(PaymentType.MIXED)) {
                balance = (receivedCashAmount + receivedCardAmount) - netAmount - returnAmount;
            }
            String receivedBalance = "Balance :" + GeneralMethods.formatNumber(mContext, balance);
            drawText(dynamicCanvas, mPaint, _left.format(receivedBalance, null), genericSize, true, false);
        }
        if(enablePrintPartyBalance) {
            drawText(dynamicCanvas, mPaint, _left.format("Party Balance: "+GeneralMethods.formatNumber(mContext, partyBalance)+" الرصيد الدفتري", null), genericSize, true, false);
        }
        if(enablePrintSalesman) {
            drawText(dynamicCanvas, mPaint, _left.format("Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName()) + " مندوب المبيعات", null), genericSize, true, false);
        }
        /**
         * Print Bank Details
         */
        if (enablePrintCompanyBankInfo) {
            drawText(dynamicCanvas, mPaint, _left.format("::Bank Details::", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Bank: " + companyBankName, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Acc No: " + companyBankAccountNo, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("IFSC: " + companyBankIfsc, null), genericSize, true, false);
        } else if(enablePrintStoreBankInfo){
            drawText(dynamicCanvas, mPaint, _left.format("::Bank Details::", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Bank: " + storeBankName, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("Acc No: " + storeBankAccountNo, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _left.format("IFSC: " + storeBankIfsc, null), genericSize, true, false);
        }

        /**
         * Bill Footer
         */
        String billNotes = "";

        if(sale.getNotes() == null){
            billNotes = "";
        } else {
            billNotes = sale.getNotes();
        }

        String billTermsAndCondition = "";
        if(enablePrintTermsAndConditions) {
            // The leading newline separates the terms from the sale notes. With no notes and terms
            // enabled, the text still begins with that newline and is printed.
            billTermsAndCondition = "\n" + setTermsAndConditions;
        }

        billNotes = billNotes + billTermsAndCondition;
        if(billNotes != null && !billNotes.isEmpty()) {
            drawText(dynamicCanvas, mPaint, _centerAlign.format(billNotes, null), genericSize, true, false);
        }

        if(enablePrintSignature) {
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
            // Prints "For " plus the company name, which is empty when no company was found. The
            // two empty centred rows after it leave room above the signature text.
            drawText(dynamicCanvas, mPaint, _centerAlign.format("For " + companyName, null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format("", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format("", null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format(setSignatureText, null), genericSize, true, false);
        }

        if(enablePrintQrCode) {
            // The invoice QR always uses the company GSTIN, even when the header shows the store
            // GSTIN. A null image is skipped.
            Bitmap qrImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
            if (qrImage != null) {
                drawImageAtCenter(dynamicCanvas, mPaint, qrImage);
            }
        }


        // The UPI QR is offered only for card (1) and cash-and-card (3) payments.
        if(enablePrintUpiQrCode && (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED))){
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", "-"), seperatorSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format("UPI :" + sale.getVpaAddress(), null), genericSize, true, false);
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
            // Any failure while encoding the UPI link only omits the QR image. The UPI label above
            // is already drawn, and the rest of the receipt still prints.
            try {
                BarcodeEncoder barcodeEncoder =
                        new BarcodeEncoder();
                // The QR bitmap is requested at 250 by 250 and drawn centred.
                Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                drawImageAtCenter(dynamicCanvas, mPaint, bitmap);
            } catch (Exception ex) {
            }
        }

        // The branding line comes from the CompanyBranding string resource and prints unless
        // HIDE_COMPANY_BRANDING is on.
        if(!enableHideCompanyBranding) {
            drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
            drawText(dynamicCanvas, mPaint, _centerAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null), genericSize, true, false);
        }
        /**
         * Bill Footer Line Feed
         */
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
        drawText(dynamicCanvas, mPaint, seperatorAlign.format("", null), seperatorSize, true, false);
        /**
         * Load Bitmap from Dynamic Canvas
         */
        return dynamicCanvas.getBitmap();
    }

    /**
     * Draws the receipt from top to bottom in the order of the calls below: header, customer
     * block, item table, totals, tax summary, footer and branding. The canvas width follows the
     * paper size.
     */
    private Bitmap generateSaleOrder_EN_Print(SaleOrder originalSaleOrder) {

        Boolean showHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        //Company details
        Boolean showCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean showCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        //Store details
        Boolean showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

        Boolean showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        Boolean showShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        Integer cashModeOfPayment = 0;
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", cashModeOfPayment);
        Boolean showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean showReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean showSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean showPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

        Boolean showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean showHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean showItemRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");

        Boolean showOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean showTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String txtTermsAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
        Boolean showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String txtSignature = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");

        Boolean showModeOfPayment = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean showCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        String saleOrderTitle = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER", "SALE ORDER");

        Boolean showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean showOtherExpenses = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean showQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");


        // Layout (column widths and font sizes) depends on the paper size
        boolean is80MmLayout = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

        int canvasWidth;
        // Only the 80 mm layout overrides this value, to 18. The other layouts keep 16.
        float commonTextSize = 16f;
        float headerTxtSize;
        float storeNameFontSize;
        float addressFontSize;
        float tableTextSize;
        float dotedLineSize;

        StringAlign alignCenter;
        StringAlign alignAddressLine;
        StringAlign alignLeft;
        StringAlign alignHeaderRight;
        StringAlign alignHeaderManualLeft;
        StringAlign alignHeaderManualRight;
        StringAlign alignDotedLine;

        //Item table header
        StringAlign alignItem;
        StringAlign alignTax;
        StringAlign alignQty;
        StringAlign alignRate;
        StringAlign alignAmount;

        //Item table rows
        StringAlign alignBlank;
        StringAlign alignTaxRate;
        StringAlign alignQtyTable;
        StringAlign alignRateTable;
        StringAlign alignAmountTable;

        StringAlign alignNarrationTable;
        StringAlign alignOrderInfo;
        StringAlign alignRight;
        StringAlign alignFooterManualLeft;
        StringAlign alignFooterManualRight;
        StringAlign alignBillAmount;

        //Table total
        StringAlign alignTotalLeft;
        StringAlign alignTotalCenter;
        StringAlign alignTotalRight;

        // Widths here are for the 80 mm layout. The item columns add up to the full line:
        // 19+5+8+8+8 = 48, the same as alignLeft. The Total row also adds up to 48: 27+5+16.
        if(is80MmLayout){
            canvasWidth = 550;
            headerTxtSize = 30f;
            storeNameFontSize = 26f;
            addressFontSize = 22f;
            commonTextSize = 18f;
            tableTextSize = 18f;
            dotedLineSize = 18f;

            alignCenter = new StringAlign(36, StringAlign.JUST_CENTER);
            alignAddressLine = new StringAlign(48, StringAlign.JUST_CENTER);
            alignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
            alignHeaderRight = new StringAlign(48, StringAlign.JUST_RIGHT);
            alignHeaderManualLeft = new StringAlign(24, StringAlign.JUST_LEFT);
            alignHeaderManualRight = new StringAlign(24, StringAlign.JUST_RIGHT);
            alignDotedLine = new StringAlign(48, StringAlign.JUST_CENTER);
            alignItem = new StringAlign(19, StringAlign.JUST_LEFT);
            alignTax = new StringAlign(5, StringAlign.JUST_CENTER);
            alignQty = new StringAlign(8, StringAlign.JUST_CENTER);
            alignRate = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignBlank = new StringAlign(19, StringAlign.JUST_LEFT);
            alignTaxRate = new StringAlign(5, StringAlign.JUST_CENTER);
            alignQtyTable = new StringAlign(8, StringAlign.JUST_CENTER);
            alignRateTable = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignAmountTable = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignNarrationTable = new StringAlign(48, StringAlign.JUST_CENTER);
            alignOrderInfo = new StringAlign(48, StringAlign.JUST_LEFT);
            alignRight = new StringAlign(48, StringAlign.JUST_RIGHT);
            alignFooterManualLeft = new StringAlign(24, StringAlign.JUST_LEFT);
            alignFooterManualRight = new StringAlign(24, StringAlign.JUST_RIGHT);
            alignBillAmount = new StringAlign(41, StringAlign.JUST_RIGHT);
            alignTotalLeft = new StringAlign(27, StringAlign.JUST_LEFT);
            alignTotalCenter = new StringAlign(5, StringAlign.JUST_CENTER);
            alignTotalRight = new StringAlign(16, StringAlign.JUST_RIGHT);

            // The composite scheme removes the tax column by giving it a width of 0 and leaving it
            // out of the header and row strings. Its width goes to the item, price and amount
            // columns: 20+8+0+10+10 = 48.
            if(showCompositeScheme){
                alignItem = new StringAlign(20, StringAlign.JUST_LEFT);
                alignQty = new StringAlign(8, StringAlign.JUST_CENTER);
                alignTax = new StringAlign(0, StringAlign.JUST_CENTER);
                alignRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                alignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                alignBlank = new StringAlign(20, StringAlign.JUST_LEFT);
                alignQtyTable = new StringAlign(8, StringAlign.JUST_CENTER);
                alignTaxRate = new StringAlign(0, StringAlign.JUST_CENTER);
                alignRateTable = new StringAlign(10, StringAlign.JUST_RIGHT);
                alignAmountTable = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            // Widths here are for the 110 mm layout, on a 64-column line: 26+10+8+10+10 = 64 for
            // items, and 36+8+20 = 64 for the Total row.
            canvasWidth = 760;
            headerTxtSize = 28f;
            storeNameFontSize = 24f;
            addressFontSize = 20f;
            tableTextSize = 16f;
            dotedLineSize = 16f;

            alignCenter = new StringAlign(56, StringAlign.JUST_CENTER);
            alignAddressLine = new StringAlign(64, StringAlign.JUST_CENTER);
            alignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
            alignHeaderRight = new StringAlign(64, StringAlign.JUST_RIGHT);
            alignHeaderManualLeft = new StringAlign(32, StringAlign.JUST_LEFT);
            alignHeaderManualRight = new StringAlign(32, StringAlign.JUST_RIGHT);
            alignDotedLine = new StringAlign(48, StringAlign.JUST_CENTER);
            alignItem = new StringAlign(26, StringAlign.JUST_LEFT);
            alignQty = new StringAlign(10, StringAlign.JUST_CENTER);
            alignTax = new StringAlign(8, StringAlign.JUST_CENTER);
            alignRate = new StringAlign(10, StringAlign.JUST_RIGHT);
            alignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
            alignBlank = new StringAlign(26, StringAlign.JUST_LEFT);
            alignQtyTable = new StringAlign(10, StringAlign.JUST_CENTER);
            alignTaxRate = new StringAlign(8, StringAlign.JUST_CENTER);
            alignRateTable = new StringAlign(10, StringAlign.JUST_RIGHT);
            alignAmountTable = new StringAlign(10, StringAlign.JUST_RIGHT);
            alignNarrationTable = new StringAlign(64, StringAlign.JUST_CENTER);
            alignOrderInfo = new StringAlign(64, StringAlign.JUST_LEFT);
            alignRight = new StringAlign(64, StringAlign.JUST_RIGHT);
            alignFooterManualLeft = new StringAlign(32, StringAlign.JUST_LEFT);
            alignFooterManualRight = new StringAlign(32, StringAlign.JUST_RIGHT);
            alignBillAmount = new StringAlign(57, StringAlign.JUST_RIGHT);
            alignTotalLeft = new StringAlign(36, StringAlign.JUST_LEFT);
            alignTotalCenter = new StringAlign(8, StringAlign.JUST_CENTER);
            alignTotalRight = new StringAlign(20, StringAlign.JUST_RIGHT);

            // In the composite scheme the tax column is dropped again: 34+10+0+10+10 = 64.
            if(showCompositeScheme){
                alignItem = new StringAlign(34, StringAlign.JUST_LEFT);
                alignQty = new StringAlign(10, StringAlign.JUST_CENTER);
                alignTax = new StringAlign(0, StringAlign.JUST_CENTER);
                alignRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                alignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                alignBlank = new StringAlign(34, StringAlign.JUST_LEFT);
                alignQtyTable = new StringAlign(10, StringAlign.JUST_CENTER);
                alignTaxRate = new StringAlign(0, StringAlign.JUST_CENTER);
                alignRateTable = new StringAlign(10, StringAlign.JUST_RIGHT);
                alignAmountTable = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
        }else{
            // Every paper size other than 80 and 110 uses this narrow layout. The item columns are
            // 5+5+6+8+8 = 32, matching alignAddressLine. The item column can be as narrow as 5
            // because the item name is printed on its own line above each row.
            canvasWidth = 380;
            headerTxtSize = 27f;
            storeNameFontSize = 24f;
            addressFontSize = 20f;
            tableTextSize = 16f;
            dotedLineSize = 16f;

            alignCenter = new StringAlign(24, StringAlign.JUST_CENTER);
            alignAddressLine = new StringAlign(32, StringAlign.JUST_CENTER);
            alignLeft = new StringAlign(34, StringAlign.JUST_LEFT);
            alignHeaderRight = new StringAlign(34, StringAlign.JUST_RIGHT);
            alignHeaderManualLeft = new StringAlign(17, StringAlign.JUST_LEFT);
            alignHeaderManualRight = new StringAlign(17, StringAlign.JUST_RIGHT);
            alignDotedLine = new StringAlign(48, StringAlign.JUST_CENTER);
            alignItem = new StringAlign(5, StringAlign.JUST_LEFT);
            alignTax = new StringAlign(5, StringAlign.JUST_CENTER);
            alignQty = new StringAlign(6, StringAlign.JUST_CENTER);
            alignRate = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignBlank = new StringAlign(5, StringAlign.JUST_LEFT);
            alignTaxRate = new StringAlign(5, StringAlign.JUST_CENTER);
            alignQtyTable = new StringAlign(6, StringAlign.JUST_CENTER);
            alignRateTable = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignAmountTable = new StringAlign(8, StringAlign.JUST_RIGHT);
            alignNarrationTable = new StringAlign(36, StringAlign.JUST_CENTER);
            alignOrderInfo = new StringAlign(36, StringAlign.JUST_LEFT);
            alignRight = new StringAlign(36, StringAlign.JUST_RIGHT);
            alignFooterManualLeft = new StringAlign(18, StringAlign.JUST_LEFT);
            alignFooterManualRight = new StringAlign(18, StringAlign.JUST_RIGHT);
            alignBillAmount = new StringAlign(29, StringAlign.JUST_RIGHT);
            alignTotalLeft = new StringAlign(14, StringAlign.JUST_LEFT);
            alignTotalCenter = new StringAlign(6, StringAlign.JUST_CENTER);
            alignTotalRight = new StringAlign(16, StringAlign.JUST_RIGHT);

            // In the composite scheme the narrow layout also drops the tax column: 8+6+0+9+9 = 32.
            if(showCompositeScheme){
                alignItem = new StringAlign(8, StringAlign.JUST_LEFT);
                alignQty = new StringAlign(6, StringAlign.JUST_CENTER);
                alignTax = new StringAlign(0, StringAlign.JUST_CENTER);
                alignRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                alignAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                alignBlank = new StringAlign(8, StringAlign.JUST_LEFT);
                alignTaxRate = new StringAlign(0, StringAlign.JUST_CENTER);
                alignQtyTable = new StringAlign(6, StringAlign.JUST_CENTER);
                alignRateTable = new StringAlign(9, StringAlign.JUST_RIGHT);
                alignAmountTable = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        // These defaults apply when no company is found. Then the labels print as GST/GSTIN, and
        // the tax summary splits rates into CGST and SGST.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;

        Customer customer = null;
        Double partyBalance = 0.0d;
        // The customer and party balance are looked up only for a non-empty customer uid.
        // partyBalance stays 0.0 when there is no customer or no ledger entry.
        if(originalSaleOrder.getSaoCustomerUid() != null && !originalSaleOrder.getSaoCustomerUid().isEmpty() ){
            customer = customerService.findByUid(originalSaleOrder.getSaoCustomerUid());

            //Find party balance
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(originalSaleOrder.getSaoCustomerUid());
            if(accountLedger != null)
                partyBalance = accountLedger.getBalance();
        }

        // The lookup runs device, then store, then company. If any link is missing, every later
        // field keeps its starting value (null or ""), and the print blocks below test for that
        // before drawing.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyLogo = null;
        String companyRegionalName = "";

        String storeName = null;
        String companyName = "";

        String storeAddressLine1 = null;
        String companyAddressLine1 = null;

        String storeAddressLine2 = null;
        String companyAddressLine2 = null;

        String storeGstinNumber = null;
        String companyGstinNumber = null;

        String storeCity = null;
        String companyCity = null;

        String storeState = null;
        String companyState = null;

        String storePostalCode = null;
        String companyPostalCode = null;

        String storeContactNo = null;
        String companyContactNo = null;

        String storeEmail = null;
        String companyEmail = null;

        String companyBankName = "";
        String companyBankAccNo = "";
        String companyIfscCode = "";

        String storeBankName = "";
        String storeBankAccNo = "";
        String storeIfscCode = "";

        String setVatTxt = "";
        String taxRegLabel = "";

        //STORE
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if ( store != null) {
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();

                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyGstinNumber = company.getCompanyGSTNumber();
                    companyPostalCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();

                    companyContactNo = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    // Bank details, taxRegLabel and setVatTxt are turned from null into "" here.
                    // They are later joined into printed text without a null check, and a null
                    // would print as the word "null".
                    companyBankName = company.getBankName() == null ? "" :  company.getBankName();
                    companyBankAccNo = company.getBankAccNo() == null ? "" :  company.getBankAccNo();
                    companyIfscCode = company.getBankIFSC() == null ? "" :  company.getBankIFSC();
                    taxRegLabel = company.getTaxRegLabel() == null ? "" :  company.getTaxRegLabel();
                    setVatTxt = company.getTaxLabel() == null ? "" :  company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }

                storeName = store.getName();
                storeAddressLine1 = store.getAddressLine1();
                storeAddressLine2 = store.getAddressLine2();
                storeGstinNumber = store.getStoreGSTNumber();
                storePostalCode = store.getPinCode();
                storeCity = store.getCity();
                storeState = store.getState();
                storeContactNo = store.getPhone();
                storeEmail = store.getEmail();

                storeBankName = store.getBankName() == null ? "" :  store.getBankName();
                storeBankAccNo = store.getBankAccNo() == null ? "" :  store.getBankAccNo();
                storeIfscCode = store.getBankIFSC() == null ? "" :  store.getBankIFSC();
            }
        }

        //Header
        Integer isTableInclusiveOfTax =SettingService.isItemTableInclusive();


        //Print company logo - Base64
        String decodeableString;
        byte[] decodedBytes;
        if(companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
            // Keeps only the text after the first comma, so a data-URI prefix such as
            // "data:image/png;base64," is dropped before decoding. If there is no comma, indexOf
            // returns -1, the start becomes 0 and the whole string is decoded.
            decodeableString = companyLogo.substring(companyLogo.indexOf(",") + 1);
            decodedBytes = Base64.decode(decodeableString, Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            drawImageAtCenter(canvas, paint, decodedImage);
        }

        if(companyName != null && !companyName.isEmpty() && showCompanyName) {
            //Print header (Company Name)
            drawText(canvas, paint, alignCenter.format(companyName, null), headerTxtSize, true, false);
        }
        if(companyRegionalName != null && !companyRegionalName.isEmpty() && showCompanyRegionalName) {
            //Print header (Company regional name)
            drawText(canvas, paint, alignCenter.format(companyRegionalName, null), headerTxtSize, true, false);
        }

        if(storeName != null && !storeName.isEmpty() && showStoreName) {
            //Print store name
            drawText(canvas, paint, alignCenter.format(storeName, null), storeNameFontSize, false, false);
        }

        // The company address wins over the store address. The store address prints only when the
        // company address flag is off. The contact, email, GSTIN and bank blocks follow the same
        // company-first rule.
        if(showCompanyAddress){
            if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyAddressLine1, null), addressFontSize, true, false);
            }
            if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyAddressLine2, null), addressFontSize, true, false);
            }

            if(companyCity != null && !companyCity.isEmpty()) {
                drawText(canvas, paint, alignAddressLine.format(companyCity, null), addressFontSize, true, false);
            }

            if(companyState != null && !companyState.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyState, null), addressFontSize, true, false);
            }

            if(companyPostalCode != null && !companyPostalCode.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(companyPostalCode, null), addressFontSize, true, false);
            }
        }else if(showStoreAddress){
            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                drawText(canvas, paint, alignAddressLine.format(storeAddressLine1, null), addressFontSize, true, false);
            }

            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeAddressLine2, null), addressFontSize, true, false);
            }

            if(storeCity != null && !storeCity.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeCity, null), addressFontSize, true, false);
            }

            if(storeState != null && !storeState.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeState, null), addressFontSize, true, false);
            }

            if(storePostalCode != null && !storePostalCode.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storePostalCode, null), addressFontSize, true, false);
            }
        }

        if(showCompanyContact){
            if(companyContactNo != null && !companyContactNo.isEmpty()) {
                drawText(canvas, paint, alignAddressLine.format(companyContactNo, null), addressFontSize, true, false);
            }
        }else if(showStoreContact){
            if(storeContactNo != null && !storeContactNo.isEmpty() ) {
                drawText(canvas, paint, alignAddressLine.format(storeContactNo, null), addressFontSize, true, false);
            }
        }

        if(showCompanyEmail){
            if(companyEmail != null && !companyEmail.isEmpty() ) {
                drawText(canvas, paint, alignAddressLine.format(companyEmail, null), addressFontSize, true, false);
            }
        }else if(showStoreEmail){
            if(storeEmail != null && !storeEmail.isEmpty()){
                drawText(canvas, paint, alignAddressLine.format(storeEmail, null), addressFontSize, true, false);
            }
        }

        //company print header
        String tempTaxDetails = "";
        // The registration label depends on the tax type: "GSTIN" for GST, the company's own
        // taxRegLabel for GST_GLOBAL, and "TRN" for any other type. If a GSTIN flag is on but the
        // number is null, the label still prints on its own. The line is skipped only when both
        // GSTIN flags are off.
        if(companyTaxType.equals(TaxType.GST)){
            if(showCompanyGstin){
                tempTaxDetails += "GSTIN "+(companyGstinNumber == null ? "" : companyGstinNumber);
            }else if(showStoreGstin){
                tempTaxDetails += "GSTIN "+(storeGstinNumber == null ? "" : storeGstinNumber);
            }
        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
            if(showCompanyGstin){
                tempTaxDetails += taxRegLabel+" "+(companyGstinNumber == null ? "" : companyGstinNumber);
            }else if(showStoreGstin){
                tempTaxDetails += taxRegLabel+" "+(storeGstinNumber == null ? "" : storeGstinNumber);
            }
        }else{
            if(showCompanyGstin){
                tempTaxDetails += "TRN "+(companyGstinNumber == null ? "" : companyGstinNumber);
            }else if(showStoreGstin){
                tempTaxDetails += "TRN "+(storeGstinNumber == null ? "" : storeGstinNumber);
            }
        }

        if(tempTaxDetails != null && !tempTaxDetails.isEmpty()) {
            drawText(canvas, paint, alignAddressLine.format(tempTaxDetails, null), addressFontSize, true, false);
        }

        //Blank line
        drawText(canvas, paint, alignAddressLine.format("", null), addressFontSize, true, false);

        //Sale order title
        drawText(canvas, paint, alignAddressLine.format(saleOrderTitle, null), addressFontSize, true, false);


        // Prefix and number are joined with nulls treated as empty. For example, prefix "SO" and
        // number 12 give "Order.No:SO12".
        String orderNo = "Order.No:" + (originalSaleOrder.getSaoNoPrefix() == null ? "" : originalSaleOrder.getSaoNoPrefix()) + (originalSaleOrder.getSaoNumber() == null ? "" : originalSaleOrder.getSaoNumber());
        drawText(canvas, paint, alignLeft.format(orderNo, null), commonTextSize, true, false);

        //Date
        String date =  "Date:"+ GeneralMethods.convertDateFormat(originalSaleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa");
        drawText(canvas, paint, alignLeft.format(date, null), commonTextSize, true, false);


        String customerDetails;
        String customerAddress;
        String customerPhone;
        String customerGstin;
        if(customer != null) {
            customerDetails = "Customer: " + customer.getCusName();

            customerAddress = "";
            customerAddress += customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "";
            customerAddress += customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "";
            customerAddress += customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "";
            customerAddress += customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ";
            customerAddress += customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "";

            // When a customer record exists, the "Ph: " prefix makes this non-empty. The phone
            // line then prints even if the customer has no phone.
            customerPhone = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");

            // The label prefix is never empty, so customerGstin is never empty. Whether the party
            // GSTIN line prints therefore depends only on showPartyGstin, even when the customer
            // has no registration number.
            customerGstin = companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL)? taxRegLabel+" : " :"TRN : ");
            customerGstin += customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "";
        }else{
            // A walk-in sale has no customer record, so the name comes from the order itself.
            // Address and phone are left empty so their lines are skipped.
            customerDetails =  "Customer: " + (originalSaleOrder.getSaoCustomerName() != null && !originalSaleOrder.getSaoCustomerName().isEmpty() ? originalSaleOrder.getSaoCustomerName() : "");
            customerGstin = companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL)? taxRegLabel+" : " :"TRN : ");
            customerAddress = "";
            customerPhone = "";
        }

        //Print customer name
        drawText(canvas, paint, alignLeft.format(customerDetails, null), commonTextSize, true, false);

        //Print customer address
        if(customerAddress != null && !customerAddress.isEmpty()) {
            drawText(canvas, paint, alignLeft.format(customerAddress, null), commonTextSize, true, false);
        }

        //Print customer phone
        if(customerPhone != null && !customerPhone.isEmpty()) {
            drawText(canvas, paint, alignLeft.format(customerPhone, null), commonTextSize, true, false);
        }

        //Print Gstin
        if(customerGstin != null && !customerGstin.isEmpty() && showPartyGstin) {
            drawText(canvas, paint, alignLeft.format(customerGstin, null), commonTextSize, true, false);
        }

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        //Item details table header
        if(showCompositeScheme){
            // The header columns must keep the same widths as the row columns: alignItem with
            // alignBlank, alignTax with alignTaxRate, alignQty with alignQtyTable, and so on. If
            // you change one side, change the other too.
            String itemTableHeaderScheme =alignItem.format("ITEM", null) +
                    alignQty.format("QTY", null) +
                    alignRate.format("PRICE", null) +
                    alignAmount.format("AMOUNT", null);
            //Print header
            drawText(canvas, paint, itemTableHeaderScheme, commonTextSize, true, false);
        }else{
            String vatTxt = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL))? setVatTxt : "VAT";
            String itemTableHeader =alignItem.format("ITEM", null) +
                    alignTax.format(vatTxt, null) +
                    alignQty.format("QTY", null) +
                    alignRate.format("PRICE", null) +
                    alignAmount.format("AMOUNT", null);

            //Print header
            drawText(canvas, paint, itemTableHeader, commonTextSize, true, false);
        }

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        Double totalQtyValue = Double.valueOf(0);
        // Groups the line net amounts by tax percent for the tax summary. For example, lines at 5%
        // with nets of 100 and 200 plus a line at 12% with a net of 50 give {5.0=300, 12.0=50}.
        // Keys are matched by exact Double equality, so 5.0 and 4.999 make separate rows. A
        // HashMap keeps no order, so the summary rows are not sorted by rate.
        HashMap<Double, Double> taxMap = new HashMap<>();
        for (SaleOrderLineItem saleOrderLineItem: originalSaleOrder.getSaleOrderLineItems()) {

            Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());
            Double rate = saleOrderLineItem.getSolRate() == null ? 0d : saleOrderLineItem.getSolRate();
            Double discountPer = saleOrderLineItem.getSolDiscountPer() == null ? 0d : saleOrderLineItem.getSolDiscountPer();
            Double taxPer = saleOrderLineItem.getSolTaxPer() == null ? 0d : saleOrderLineItem.getSolTaxPer();

            Double kfCessPer = saleOrderLineItem.getSolKFCessPer() == null ? 0d : saleOrderLineItem.getSolKFCessPer();
            Double cessPer = saleOrderLineItem.getSolCessPer() == null ? 0d : saleOrderLineItem.getSolCessPer();
            Double addCessRate = saleOrderLineItem.getSolAddCessRate() == null ? 0d : saleOrderLineItem.getSolAddCessRate();

            Double valueFromMap = 0d;
            if(taxMap.containsKey(taxPer)){
                valueFromMap = taxMap.get(taxPer);
            }
            // A null net amount adds 0, but the rate still gets its own entry. That entry then
            // shows up as a summary row with zero amounts.
            valueFromMap += saleOrderLineItem.getSolNetAmount() == null ? 0d : saleOrderLineItem.getSolNetAmount();
            taxMap.put(taxPer, valueFromMap);

            // This running quantity is printed in the centre column of the Total row.
            totalQtyValue += saleOrderLineItem.getSolQty();

            String priceValue = "";
            String amountValue = "";
            //Inclusive price

            if(isTableInclusiveOfTax == IndicatorStatus.YES){
                priceValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discountPer, taxPer, saleOrderLineItem.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountValue = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
            }else{
                priceValue = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discountPer, taxPer, saleOrderLineItem.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountValue = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
            }

            String itemRowData = "";
            if(showCompositeScheme) {

                // The row starts with a blank item column because the item name has already been
                // drawn on its own line.
                itemRowData = alignBlank.format("", null) +
                        alignQtyTable.format(saleOrderLineItem.getSolQty().toString(), null) +
                        alignRateTable.format(priceValue, null) +
                        alignAmountTable.format(amountValue, null);

            }else{
                itemRowData = alignBlank.format("", null) +
                        alignTaxRate.format( taxPer + "%", null) +
                        alignQtyTable.format(saleOrderLineItem.getSolQty().toString(), null) +
                        alignRateTable.format(priceValue, null) +
                        alignAmountTable.format(amountValue, null);
            }

            //item name
            drawText(canvas, paint, alignOrderInfo.format(saleOrderLineItem.getSolItemName(), null), tableTextSize, true, false);

            //item item regional name
            if(showItemRegionalName){
                if(product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                    // Regional names that textContainsArabic accepts are right-aligned. All other
                    // regional names are left-aligned.
                    if (textContainsArabic(product.getRegionalName())) {
                        drawText(canvas, paint, alignRight.format( product.getRegionalName(), null), tableTextSize, true, false);
                    }else{
                        drawText(canvas, paint, alignOrderInfo.format( product.getRegionalName(), null), tableTextSize, true, false);
                    }
                }
            }

            if(showItemCode){
                if(product.getCode() != null && !product.getCode().isEmpty()){
                    String itemCodeText = "Code: "+ product.getCode();
                    drawText(canvas, paint, alignOrderInfo.format( itemCodeText, null), tableTextSize, true, false);
                }
            }

            if(showHsnCode){
                if(product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                    String hsnCodeText = "HSN: " + product.getHsnCode();
                    drawText(canvas, paint, alignOrderInfo.format(hsnCodeText, null), tableTextSize, true, false);
                }
            }

            //item row
            drawText(canvas, paint, alignRight.format(itemRowData, null), tableTextSize, true, false);
        }

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        //Sub total (qty|amount)
        String subTotalQty = GeneralMethods.formatNumber(mContext, totalQtyValue);
        String subTotalAmount;
        // This must stay in step with the row switch in the item loop. If it does not, the Total
        // amount stops matching the sum of the printed row amounts.
        if(isTableInclusiveOfTax == IndicatorStatus.YES){
            subTotalAmount = GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoAmount().doubleValue());
        }else{
            subTotalAmount = GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoNetAmount().doubleValue());
        }

        String subTotal = alignTotalLeft.format("Total", null) +
                alignTotalCenter.format(subTotalQty, null) +
                alignTotalRight.format(subTotalAmount, null);
        drawText(canvas, paint, subTotal, tableTextSize, true, false);

        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        // The tax summary and its closing dotted line are printed only outside the composite
        // scheme. This matches the item table, which drops the tax column under that scheme.
        if(!showCompositeScheme){
            if(showTaxDetails){
                drawText(canvas, paint, alignRight.format(" " + alignAmountTable.format("Gross", null) +
                alignAmountTable.format("Tax", null), null), tableTextSize, true, false);

                for (Map.Entry<Double,Double> tax: taxMap.entrySet()) {
                    // The key and value are the Double tax percent and the summed net amount from
                    // taxMap.
                    Double keyValue = Double.valueOf(tax.getKey().toString());
                    Double valueMap = Double.valueOf(tax.getValue().toString());
                    Double taxValue;
                    if(companyTaxType.equals(TaxType.GST)){

                        Double halfKeyValue = keyValue / 2;
                        Double cgstAmt = valueMap * (halfKeyValue / 100);
                        Double sgstAmt = valueMap * (halfKeyValue / 100);

                        String CGST;
                        String SGST;

                        // Only LocationType.STATE gets an SGST label. Every other location type
                        // prints the second half as UTGST, using the same amount.
                        if (companyLocationType.equals(LocationType.STATE)) {
                            CGST = "CGST@" + halfKeyValue + "%";
                            SGST = "SGST@" + halfKeyValue + "%";
                        } else {
                            CGST = "CGST@" + halfKeyValue + "%";
                            SGST = "UTGST@" + halfKeyValue + "%";
                        }

                        String cgstTaxRow = CGST + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                                alignAmountTable.format(GeneralMethods.formatNumber(mContext, cgstAmt), null);

                        String sgstTaxRow = SGST + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                                alignAmountTable.format(GeneralMethods.formatNumber(mContext, sgstAmt), null);

                        drawText(canvas, paint, alignRight.format(cgstTaxRow, null), tableTextSize, true, false);
                        drawText(canvas, paint, alignRight.format(sgstTaxRow, null), tableTextSize, true, false);
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){

                        // A single tax is charged on the grouped amount. For example, 5% on 200
                        // gives 10.
                        taxValue = valueMap * (keyValue / 100);
                        String GST = ""+setVatTxt+"@"+keyValue+"%";

                        String gstRow = GST + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                        alignAmountTable.format(GeneralMethods.formatNumber(mContext, taxValue), null);

                        drawText(canvas, paint, alignRight.format(gstRow, null), tableTextSize, true, false);

                    }else{
                        taxValue = valueMap * (keyValue / 100);
                        String VAT = "VAT@"+keyValue+"%";

                        String vatRow = VAT + " "+alignAmountTable.format(GeneralMethods.formatNumber(mContext, valueMap), null)+
                        alignAmountTable.format(GeneralMethods.formatNumber(mContext, taxValue), null);
                        drawText(canvas, paint, alignRight.format(vatRow, null), tableTextSize, true, false);
                    }
                }
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);
        }

        // There are three footer variants. The composite scheme is checked first and wins over any
        // tax type; it has no tax lines. VAT adds a pre-VAT total, the VAT amount and the
        // VAT-inclusive amount. All other tax types, GST and GST_GLOBAL, show only the discount
        // and cess lines before the charges.
        if(showCompositeScheme){
            //Discount
            if(showDiscount){
                String discount = "Discount: " + GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoDiscount() != null ? originalSaleOrder.getSaoDiscount() : 0d));
                drawText(canvas, paint, alignRight.format(discount, null), tableTextSize, true, false);
            }

            //Bill Discount
            if(showBillDiscount){
                String billDiscount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoBillDiscount());
                drawText(canvas, paint, alignRight.format(billDiscount, null), tableTextSize, true, false);
            }

            //other expense
            if(showOtherExpenses){
                String otherExpense = "Other Expense: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoOtherExpense());
                drawText(canvas, paint, alignRight.format(otherExpense, null), tableTextSize, true, false);
            }

            //Freight charge
            if(showFreightCharge){
                String freightExpense = "Freight Charge: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoFreightCharge());
                drawText(canvas, paint, alignRight.format(freightExpense, null), tableTextSize, true, false);
            }

            //round off
            if(showRoundOff){
                String roundOff = "Round Off: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoRoundOff());
                drawText(canvas, paint, alignRight.format(roundOff, null), tableTextSize, true, false);
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);
            //Total amount
            String totalAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTotalAmount());
            drawText(canvas, paint, alignBillAmount.format(totalAmount, null), addressFontSize, true, false);

        }else if(companyTaxType.equals(TaxType.VAT)){
            //Gross amount
            if(showGrossAmount) {
                String grossAmount = "Gross Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoGrossAmount());
                drawText(canvas, paint, alignRight.format(grossAmount, null), tableTextSize, true, false);
            }
            //Discount
            if(showDiscount) {
                String discount = "Discount: " + GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoDiscount() != null ? originalSaleOrder.getSaoDiscount() : 0d));
                drawText(canvas, paint, alignRight.format(discount, null), tableTextSize, true, false);
            }

            //Total Amount
            String netTotal_vat = "Total Before VAT: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoNetAmount());
            drawText(canvas, paint, alignRight.format(netTotal_vat, null), tableTextSize, true, false);

            //VAT Amount
            String vatTax = "VAT Amount: "+ GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTaxAmount());
            drawText(canvas, paint, alignRight.format(vatTax, null), tableTextSize, true, false);

            if(enableKFCess){
                //KF Cess Amount
                String kfCessTax = "KFCess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoKFCessAmount() == null ? 0d : originalSaleOrder.getSaoKFCessAmount()));
                drawText(canvas, paint, alignRight.format(kfCessTax, null), tableTextSize, true, false);
            }

            if(enableCess){
                //Cess Amount
                String cessTax = "Cess Amt: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoCessAmount() == null ? 0d : originalSaleOrder.getSaoCessAmount()));
                drawText(canvas, paint, alignRight.format(cessTax, null), tableTextSize, true, false);

                //Add_Cess Amount
                String addCessTax = "Add Cess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoAddCessAmount() != null ? originalSaleOrder.getSaoAddCessAmount() : 0d));
                drawText(canvas, paint, alignRight.format(addCessTax, null), tableTextSize, true, false);
            }

            //Total amount vat
            String inclVat = "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoAmount());
            drawText(canvas, paint, alignRight.format(inclVat, null), tableTextSize, true, false);

            //Bill Discount
            if(showBillDiscount){
                String billDiscount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoBillDiscount());
                drawText(canvas, paint, alignRight.format(billDiscount, null), tableTextSize, true, false);
            }

            //other expense
            if(showOtherExpenses){
                String otherExpense = "Other Expense: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoOtherExpense());
                drawText(canvas, paint, alignRight.format(otherExpense, null), tableTextSize, true, false);
            }

            //Freight charge
            if(showFreightCharge){
                String freightExpense = "Freight Charge: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoFreightCharge());
                drawText(canvas, paint, alignRight.format(freightExpense, null), tableTextSize, true, false);
            }

            //round off
            if(showRoundOff){
                String roundOff = "Round Off: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoRoundOff());
                drawText(canvas, paint, alignRight.format(roundOff, null), tableTextSize, true, false);
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

            //Total amount
            String totalAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTotalAmount());
            drawText(canvas, paint, alignBillAmount.format(totalAmount, null), addressFontSize, true, false);

        }else{
            //Discount
            if(showDiscount) {
                String discount = "Discount: " + GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoDiscount() == null ? 0d : originalSaleOrder.getSaoDiscount()));
                drawText(canvas, paint, alignRight.format(discount, null), tableTextSize, true, false);
            }

            if(enableKFCess){
                //KF Cess Amount
                String kfCessTax = "KFCess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoKFCessAmount() == null ? 0d : originalSaleOrder.getSaoKFCessAmount()));
                drawText(canvas, paint, alignRight.format(kfCessTax, null), tableTextSize, true, false);
            }

            if(enableCess){
                //Cess Amount
                String cessTax = "Cess Amt: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoCessAmount() == null ? 0d : originalSaleOrder.getSaoCessAmount()));
                drawText(canvas, paint, alignRight.format(cessTax, null), tableTextSize, true, false);

                //Add_Cess Amount
                String addCessTax = "Add Cess: "+ GeneralMethods.formatNumber(mContext, (originalSaleOrder.getSaoAddCessAmount() != null ? originalSaleOrder.getSaoAddCessAmount() : 0d));
                drawText(canvas, paint, alignRight.format(addCessTax, null), tableTextSize, true, false);
            }

            //Bill Discount
            if(showBillDiscount){
                String billDiscount = "Bill Discount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoBillDiscount());
                drawText(canvas, paint, alignRight.format(billDiscount, null), tableTextSize, true, false);
            }

            //other expense
            if(showOtherExpenses){
                String otherExpense = "Other Expense: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoOtherExpense());
                drawText(canvas, paint, alignRight.format(otherExpense, null), tableTextSize, true, false);
            }

            //Freight charge
            if(showFreightCharge){
                String freightExpense = "Freight Charge: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoFreightCharge());
                drawText(canvas, paint, alignRight.format(freightExpense, null), tableTextSize, true, false);
            }

            //round off
            if(showRoundOff){
                String roundOff = "Round Off: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoRoundOff());
                drawText(canvas, paint, alignRight.format(roundOff, null), tableTextSize, true, false);
            }

            //Print dotted line
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

            //Total amount
            String totalAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, originalSaleOrder.getSaoTotalAmount());
            drawText(canvas, paint, alignBillAmount.format(totalAmount, null), addressFontSize, true, false);
        }
        //Print dotted line
        drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);

        //Mode Of Pyment
        String paymentMode = originalSaleOrder.getSaoMOP().equals(cashModeOfPayment) ? "" + "CASH" : (originalSaleOrder.getSaoMOP().equals(PaymentType.CREDIT) ? "" + "CREDIT" : "");
        if(showModeOfPayment){
            drawText(canvas, paint, alignOrderInfo.format("Payment Mode:" + paymentMode, null), tableTextSize, true, false);
        }

        if(showPartyBalance){
            String partyBalanceTxt = "Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance);
            drawText(canvas, paint, alignOrderInfo.format(partyBalanceTxt, null), tableTextSize, true, false);
        }

        //Show sales man details
        if(showSalesMan) {
            User user = userService.findByUid(originalSaleOrder.getSaoCreatedBy());
            // If the creating user cannot be found, the label prints with an empty name.
            drawText(canvas, paint, alignOrderInfo.format("Sales man : " + (user != null ? user.getUsername() : ""), null), tableTextSize, true, false);
        }

        //bank details
        if(showCompanyBankInfo){
            drawText(canvas, paint, alignOrderInfo.format("::Bank Details::", null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Bank: "+companyBankName, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Acc No: "+companyBankAccNo, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("IFSC: "+companyIfscCode, null), tableTextSize, true, false);
        }else if(showStoreBankInfo){
            drawText(canvas, paint, alignOrderInfo.format("::Bank Details::", null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Bank: "+storeBankName, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("Acc No: "+storeBankAccNo, null), tableTextSize, true, false);
            drawText(canvas, paint, alignOrderInfo.format("IFSC: "+storeIfscCode, null), tableTextSize, true, false);
        }


        // The terms and conditions go on a new line after the narration. When terms are on but
        // there is no narration, the text starts with that line break. When both are absent,
        // nothing is drawn.
        String narration = originalSaleOrder.getSaoNarration() == null ? "" : originalSaleOrder.getSaoNarration();
        narration += showTermsAndCondition ? "\n" + txtTermsAndCondition : "";
        if(narration != null && !narration.isEmpty()) {
            drawText(canvas, paint, alignNarrationTable.format(narration, null), tableTextSize, true, false);
        }

        // The two blank lines between "For <company>" and the signature text leave space above the
        // signature caption.
        if(showSignature){
            drawText(canvas, paint, alignDotedLine.format("", "-"), dotedLineSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format("For "+companyName, null), tableTextSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format("", null), tableTextSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format("", null), tableTextSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format(txtSignature, null), tableTextSize, true, false);
        }

        //QR code
        if(showQrCode){
            // The QR code is always built from the company GSTIN, even when the store GSTIN is the
            // one printed in the header.
            Bitmap qrCodeImageBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstinNumber, originalSaleOrder.getSaoDate(), originalSaleOrder.getSaoTotalAmount(), originalSaleOrder.getSaoTaxAmount());

            if (qrCodeImageBitmap != null) {
                //Print qr code in center
                drawImageAtCenter(canvas, paint, qrCodeImageBitmap);
            }
        }

        //Company branding
        if(!hideCompanyBranding) {
            // The fill is null here, not "-" as in the dotted separators, so these spacer lines
            // are drawn without dashes.
            drawText(canvas, paint, alignDotedLine.format("", null), dotedLineSize, true, false);
            drawText(canvas, paint, alignNarrationTable.format(mContext.getResources().getString(R.string.CompanyBranding), null), tableTextSize, true, false);
        }

        // These two spacer lines pad the bottom of the image after the last section.
        drawText(canvas, paint, alignDotedLine.format("", null), dotedLineSize, true, false);
        drawText(canvas, paint, alignDotedLine.format("", null), dotedLineSize, true, false);

        return canvas.getBitmap();
    }

    /**
     * Renders a sale order as one bitmap with English and Arabic labels. Sections are drawn top to
     * bottom in call order: header, party details, item table, totals, tax summary, payment
     * details, footer. Reordering the calls reorders the printed receipt.
     */
    private Bitmap generateSaleOrder_EN_AR_Print(SaleOrder saleOrder) {
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean printCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
        Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean printStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean printPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        // zeroValue is used both as the default for the minimum-rows setting and as the cash
        // payment mode code at 888.
        Integer zeroValue = 0;
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", zeroValue);
        Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String settingTermsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String setSignatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean isComposit = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // The header falls back to "SALE ORDER" when no custom header is set.
        String saleOrderHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");
        Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean printQR = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

        // Layout keys on printing size. EIGHTY is 48 characters on 550 px, ONE_HUNDRED_AND_TEN is
        // 64 on 760 px, and anything else is 32 on 380 px.
        boolean isEightyPrintingSize = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // These two defaults are overridden only for the 80 mm size.
        float arabicHeaderFontSize = 18.0F;
        float plainFontSize = 16.0F;
        float storeNameFontSize;
        float titleFontSize;
        float mediumFontSize;
        float itemTextSize;
        float separatorFontSize;
        int canvasWidth;
        int lineWidth;
        StringAlign itemHeaderAlign;
        StringAlign totalLabelAlign;
        StringAlign arabicTaxHeaderAlign;
        StringAlign totalQtyAlign;
        StringAlign totalAmountAlign;
        StringAlign titleAlign;
        StringAlign centerAlign;
        StringAlign leftAlign;
        StringAlign arabicItemHeaderAlign;
        StringAlign priceHeaderAlign;
        StringAlign amountHeaderAlign;
        StringAlign arabicPriceHeaderAlign;
        StringAlign qtyHeaderAlign;
        StringAlign arabicQtyHeaderAlign;
        StringAlign arabicAmountHeaderAlign;
        StringAlign taxHeaderAlign;
        StringAlign itemTaxAlign;
        StringAlign itemNameAlign;
        StringAlign itemQtyAlign;
        StringAlign itemPriceAlign;
        StringAlign rightAlign;
        StringAlign itemAmountAlign;
        StringAlign separatorAlign;
        StringAlign itemLeftAlign;
        StringAlign footerAlign;
        // Column layouts and font sizes depend on the paper width
        if (isEightyPrintingSize) {
            storeNameFontSize = 26.0F;
            mediumFontSize = 22.0F;
            titleAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            new StringAlign(48, StringAlign.JUST_RIGHT);
            new StringAlign(24, StringAlign.JUST_LEFT);
            new StringAlign(24, StringAlign.JUST_RIGHT);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemHeaderAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            taxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            priceHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            arabicItemHeaderAlign = new StringAlign(19, StringAlign.JUST_RIGHT);
            arabicTaxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            arabicQtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            arabicPriceHeaderAlign = new StringAlign(9, StringAlign.JUST_LEFT);
            arabicAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_LEFT);
            itemNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
            new StringAlign(24, StringAlign.JUST_LEFT);
            new StringAlign(24, StringAlign.JUST_RIGHT);
            totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
            // Composite mode sets the tax column to width 0, which removes it. Its space goes to
            // the item, price and amount columns: 20+8+0+10+10 = 48 here.
            if (isComposit) {
                itemHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                qtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                priceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                arabicItemHeaderAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                arabicTaxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                arabicQtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                arabicPriceHeaderAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                arabicAmountHeaderAlign = new StringAlign(12, StringAlign.JUST_LEFT);
                itemNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            canvasWidth = 550;
            arabicHeaderFontSize = 20.0F;
            plainFontSize = 18.0F;
            separatorFontSize = 18.0F;
            titleFontSize = 30.0F;
            itemTextSize = 18.0F;
            lineWidth = 48;
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            titleAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            new StringAlign(64, StringAlign.JUST_RIGHT);
            new StringAlign(32, StringAlign.JUST_LEFT);
            new StringAlign(32, StringAlign.JUST_RIGHT);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemHeaderAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            qtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            taxHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            priceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            arabicItemHeaderAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            arabicTaxHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            arabicQtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            arabicPriceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            arabicAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            itemLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
            new StringAlign(32, StringAlign.JUST_LEFT);
            new StringAlign(32, StringAlign.JUST_RIGHT);
            totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
            // Composite widths for 110 mm: 34+10+0+10+10 = 64.
            if (isComposit) {
                itemHeaderAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                qtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                priceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                arabicItemHeaderAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                arabicTaxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                arabicQtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                arabicPriceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                arabicAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            canvasWidth = 760;
            separatorFontSize = 16.0F;
            storeNameFontSize = 24.0F;
            mediumFontSize = 20.0F;
            titleFontSize = 28.0F;
            itemTextSize = 16.0F;
            lineWidth = 64;
        } else {
            titleAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(34, StringAlign.JUST_LEFT);
            new StringAlign(34, StringAlign.JUST_RIGHT);
            new StringAlign(17, StringAlign.JUST_LEFT);
            new StringAlign(17, StringAlign.JUST_RIGHT);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemHeaderAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            taxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            priceHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            arabicItemHeaderAlign = new StringAlign(5, StringAlign.JUST_RIGHT);
            arabicTaxHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            arabicQtyHeaderAlign = new StringAlign(11, StringAlign.JUST_CENTER);
            arabicPriceHeaderAlign = new StringAlign(7, StringAlign.JUST_LEFT);
            arabicAmountHeaderAlign = new StringAlign(11, StringAlign.JUST_LEFT);
            itemNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            footerAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            itemLeftAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            rightAlign = new StringAlign(36, StringAlign.JUST_RIGHT);
            new StringAlign(18, StringAlign.JUST_LEFT);
            new StringAlign(18, StringAlign.JUST_RIGHT);
            totalLabelAlign = new StringAlign(14, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
            // Composite widths for the default size: 8+6+0+9+9 = 32.
            if (isComposit) {
                itemHeaderAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                qtyHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                priceHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                amountHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                arabicItemHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                arabicTaxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                arabicQtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                arabicPriceHeaderAlign = new StringAlign(9, StringAlign.JUST_LEFT);
                arabicAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                itemNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
            canvasWidth = 380;
            separatorFontSize = 16.0F;
            storeNameFontSize = 24.0F;
            mediumFontSize = 20.0F;
            titleFontSize = 27.0F;
            itemTextSize = 16.0F;
            lineWidth = 32;
        }

        DynamicCanvas dynamicCanvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();
        // These defaults apply when no company is resolved. The receipt is then laid out as GST
        // for a state location.
        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        double defaultAmount = 0.0;
        Double partyBalance = 0.0;

        Customer customer;
        // The customer record and the ledger balance are fetched only when the order has a
        // non-empty customer uid.
        if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
            customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
            // partyBalance stays 0.0 when the customer has no ledger entry and for walk-in orders.
            AccountLedger ledger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
            if (ledger != null) {
                partyBalance = ledger.getBalance();
            }
        } else {
            customer = null;
        }

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store;
        String storeGSTNumber;
        String companyBankName;
        String companyBankAccNo;
        String companyBankIFSC;
        String storeAddressLine1;
        String storeBankName;
        String storeBankAccNo;
        String storeBankIFSC;
        String logo;
        String regionalName;
        String companyGSTNumber;
        String companyAddressLine1;
        String storeName;
        String companyAddressLine2;
        String companyCity;
        String companyState;
        String companyPinCode;
        String storeAddressLine2;
        String storeCity;
        String storeState;
        String storePinCode;
        String brandPhone;
        String storePhone;
        String brandEmail;
        String storeEmail;
        String taxRegLabel;
        String taxLabel;
        String companyName;
        // The store is looked up from the device's store uid, and the company from the store. If
        // the device or store is missing, every header field stays "" or null and only the order's
        // own data prints.
        if (deviceInfo != null && (store = storeService.findByUid(deviceInfo.getStoreUid())) != null) {
            Company company = companyService.findByUId(store.getCompanyUid());
            if (company != null) {
                logo = company.getLogo();
                companyName = company.getName();
                regionalName = company.getRegionalName();
                companyAddressLine1 = company.getAddressLine1();
                companyAddressLine2 = company.getAddressLine2();
                companyGSTNumber = company.getCompanyGSTNumber();
                companyPinCode = company.getPinCode();
                companyCity = company.getCity();
                companyState = company.getState();
                brandPhone = company.getBrandPhone();
                brandEmail = company.getBrandEmail();
                // Bank and tax label fields default to "" rather than null. This is because they
                // are concatenated into printed lines, where Java would otherwise print "null".
                companyBankName = company.getBankName() == null ? "" : company.getBankName();
                companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                companyBankIFSC = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                taxType = company.getCompanyTaxType();
                locationType = company.getCompanyLocationType();
            } else {
                companyBankName = "";
                companyBankAccNo = "";
                companyBankIFSC = "";
                taxRegLabel = "";
                taxLabel = "";
                logo = null;
                companyAddressLine1 = null;
                companyAddressLine2 = null;
                companyGSTNumber = null;
                companyPinCode = null;
                companyCity = null;
                companyState = null;
                brandPhone = null;
                brandEmail = null;
                // With no company, companyName is "". The signature block then prints just "For ".
                companyName = "";
                regionalName = "";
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
            storeBankName = store.getBankName() == null ? "" : store.getBankName();
            storeBankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
            storeBankIFSC = store.getBankIFSC() == null ? "" : store.getBankIFSC();
        } else {
            companyName = "";
            regionalName = "";
            companyBankName = "";
            companyBankAccNo = "";
            companyBankIFSC = "";
            taxRegLabel = "";
            taxLabel = "";
            storeBankName = "";
            storeBankAccNo = "";
            logo = null;
            companyAddressLine1 = null;
            companyAddressLine2 = null;
            storeName = null;
            companyCity = null;
            storeAddressLine1 = null;
            companyGSTNumber = null;
            storeGSTNumber = null;
            storeAddressLine2 = null;
            storeCity = null;
            companyState = null;
            storeState = null;
            companyPinCode = null;
            storePinCode = null;
            brandPhone = null;
            brandEmail = null;
            storePhone = null;
            storeEmail = null;
            storeBankIFSC = "";
        }

        Integer itemTableInclusive = SettingService.isItemTableInclusive();

        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
            // The logo is stored as a data URI; only the part after the comma is Base64
            byte[] logoBytes = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
            drawImageAtCenter(dynamicCanvas, paint, BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length));
        }
        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
            drawText(dynamicCanvas, paint, titleAlign.format(companyName, null), titleFontSize, true, false);
        }
        if (regionalName != null && !regionalName.isEmpty() && printCompanyRegionalName) {
            drawText(dynamicCanvas, paint, titleAlign.format(regionalName, null), titleFontSize, true, false);
        }
        if (storeName != null && !storeName.isEmpty() && printStoreName) {
            drawText(dynamicCanvas, paint, titleAlign.format(storeName, null), storeNameFontSize, false, false);
        }

        // Company address takes precedence over store address. Store lines print only when the
        // company flag is off. Empty or null parts are skipped one by one.
        if (printCompanyAddress) {
            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyAddressLine1, null), mediumFontSize, true, false);
            }
            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyAddressLine2, null), mediumFontSize, true, false);
            }
            if (companyCity != null && !companyCity.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyCity, null), mediumFontSize, true, false);
            }
            if (companyState != null && !companyState.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyState, null), mediumFontSize, true, false);
            }
            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(companyPinCode, null), mediumFontSize, true, false);
            }
        } else if (printStoreAddress) {
            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeAddressLine1, null), mediumFontSize, true, false);
            }
            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeAddressLine2, null), mediumFontSize, true, false);
            }
            if (storeCity != null && !storeCity.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeCity, null), mediumFontSize, true, false);
            }
            if (storeState != null && !storeState.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storeState, null), mediumFontSize, true, false);
            }
            if (storePinCode != null && !storePinCode.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(storePinCode, null), mediumFontSize, true, false);
            }
        }

        // With the company flag on, an empty company phone prints nothing; the store phone is not
        // used as a fallback. Email at 491 behaves the same way.
        if (printCompanyContact) {
            if (brandPhone != null && !brandPhone.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(brandPhone, null), mediumFontSize, true, false);
            }
        } else if (printStoreContact && (storePhone != null && !storePhone.isEmpty())) {
            drawText(dynamicCanvas, paint, centerAlign.format(storePhone, null), mediumFontSize, true, false);
        }

        if (printCompanyEmail) {
            if (brandEmail != null && !brandEmail.isEmpty()) {
                drawText(dynamicCanvas, paint, centerAlign.format(brandEmail, null), mediumFontSize, true, false);
            }
        } else if (printStoreEmail && (storeEmail != null && !storeEmail.isEmpty())) {
            drawText(dynamicCanvas, paint, centerAlign.format(storeEmail, null), mediumFontSize, true, false);
        }

        // Company number takes precedence over store number when both flags are on. The label is
        // "GSTIN" for GST, the company's registration label for GST_GLOBAL, and "TRN" for any
        // other type. A null number prints as an empty value after the label.
        String taxRegText;
        if (taxType.equals(TaxType.GST)) {
            if (printCompanyGSTIN) {
                taxRegText = "GSTIN " + (companyGSTNumber == null ? "" : companyGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            } else if (!printStoreGSTIN) {
                taxRegText = "";
            } else {
                taxRegText = "GSTIN " + (storeGSTNumber == null ? "" : storeGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            }
        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
            if (printCompanyGSTIN) {
                taxRegText = taxRegLabel + " " + (companyGSTNumber == null ? "" : companyGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            } else if (printStoreGSTIN) {
                taxRegText = taxRegLabel + " " + (storeGSTNumber == null ? "" : storeGSTNumber)
                        + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
            } else {
                taxRegText = "";
            }
        } else if (printCompanyGSTIN) {
            taxRegText = "TRN " + (companyGSTNumber == null ? "" : companyGSTNumber)
                    + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
        } else if (printStoreGSTIN) {
            taxRegText = "TRN " + (storeGSTNumber == null ? "" : storeGSTNumber)
                    + "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u0629 ";
        } else {
            taxRegText = "";
        }
        // taxRegText is never null here; an empty value means neither GSTIN flag is on.
        if (taxRegText != null && !taxRegText.isEmpty()) {
            drawText(dynamicCanvas, paint, centerAlign.format(taxRegText, null), mediumFontSize, true, false);
        }

        // Blank spacer line between the header block and the order title.
        drawText(dynamicCanvas, paint, centerAlign.format("", null), mediumFontSize, true, false);
        drawText(dynamicCanvas, paint, centerAlign.format(saleOrderHeader, null), mediumFontSize, true, false);
        // Each row fills exactly lineWidth characters: the left part is lineWidth - 16 wide and
        // the Arabic label is right-aligned in 16. On 80 mm that is 32 + 16 = 48.
        drawText(dynamicCanvas, paint,
                getFormattedText(lineWidth - 16, 0,
                        "Order.No:" + (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix())
                                + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber()))
                        + getFormattedText(16, 2, "\u0631\u0642\u0645 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629"),
                plainFontSize, true, false);
        // saoDate must use the pattern yyyy-MM-dd'T'HH:mm:ss to be converted. The label split is
        // lineWidth - 8 plus 8.
        drawText(dynamicCanvas, paint,
                getFormattedText(lineWidth - 8, 0,
                        "Date:" + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"))
                        + getFormattedText(8, 2, "\u0627\u0644\u062a\u0627\u0631\u064a\u062e"),
                plainFontSize, true, false);

        String customerNameText;
        String customerPhoneText;
        String customerTaxRegText;
        String customerAddressText;
        if (customer != null) {
            customerNameText = "Customer: " + customer.getCusName();
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()
                    ? customer.getCusAddressLine1() + ", " : "");
            addressBuilder.append(customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()
                    ? customer.getCusAddressLine2() + ", " : "");
            addressBuilder.append(customer.getCusCity() != null && !customer.getCusCity().isEmpty()
                    ? customer.getCusCity() + ", " : "");
            // When the pin code is missing a single space is appended, not "". A known customer's
            // address text is therefore never empty.
            addressBuilder.append(customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()
                    ? customer.getCusPinCode() + ", " : " ");
            addressBuilder.append(customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()
                    ? customer.getCusLandmark() + ", " : "");
            customerAddressText = addressBuilder.toString();
            customerPhoneText = "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()
                    ? customer.getCusPhone() : "");
            // The prefix follows the receipt's tax type: "GSTIN: " for GST, the company's
            // registration label for GST_GLOBAL, and "TRN : " for anything else.
            customerTaxRegText = (taxType.equals(TaxType.GST) ? "GSTIN: "
                    : taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ")
                    + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty()
                    ? customer.getCusTaxRegNo() : "");
        } else {
            // Used when the order has no customer uid or the uid lookup found nothing. The name
            // stored on the order is printed instead.
            customerNameText = "Customer: " + (saleOrder.getSaoCustomerName() != null && !saleOrder.getSaoCustomerName().isEmpty()
                    ? saleOrder.getSaoCustomerName() : "");
            customerTaxRegText = taxType.equals(TaxType.GST) ? "GSTIN: "
                    : taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ";
            customerAddressText = "";
            customerPhoneText = "";
        }
        drawText(dynamicCanvas, paint, leftAlign.format(customerNameText, null), plainFontSize, true, false);
        // Because of the pin code fallback, this line is always drawn for a resolved customer. It
        // is skipped only for walk-in orders.
        if (customerAddressText != null && !customerAddressText.isEmpty()) {
            drawText(dynamicCanvas, paint, leftAlign.format(customerAddressText, null), plainFontSize, true, false);
        }
        // For a resolved customer this holds at least "Ph: ", so the line always prints for one.
        if (customerPhoneText != null && !customerPhoneText.isEmpty()) {
            drawText(dynamicCanvas, paint, leftAlign.format(customerPhoneText, null), plainFontSize, true, false);
        }
        // The tax text always holds its prefix, so only the PRINT_PARTY_GSTIN flag decides whether
        // this line prints. A walk-in customer gets the prefix alone.
        if (customerTaxRegText != null && !customerTaxRegText.isEmpty() && printPartyGSTIN) {
            drawText(dynamicCanvas, paint, leftAlign.format(customerTaxRegText, null), plainFontSize, true, false);
        }
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        String headerText;
        String arabicHeaderText;
        if (isComposit) {
            headerText = itemHeaderAlign.format("ITEM", null) + qtyHeaderAlign.format("QTY", null)
                    + priceHeaderAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
            // The Arabic header is built in reverse column order, amount first and item last,
            // mirroring the English row above it.
            arabicHeaderText = arabicAmountHeaderAlign.format("\u0627\u0644\u0627\u062c\u0645\u0627\u0644\u064a", null)
                    + arabicPriceHeaderAlign.format("\u0627\u0644\u0633\u0639\u0631", null)
                    + arabicQtyHeaderAlign.format("\u0627\u0644\u0643\u0645\u064a\u0647", null)
                    + arabicItemHeaderAlign.format(" \u0623\u0633\u0645", null);
        } else {
            // For GST_GLOBAL the column heading is the company's tax label. It is "" when no
            // company was resolved.
            String taxHeaderLabel;
            if (taxType.equals(TaxType.GST)) {
                taxHeaderLabel = "GST";
            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                taxHeaderLabel = taxLabel;
            } else {
                taxHeaderLabel = "VAT";
            }
            headerText = itemHeaderAlign.format("ITEM", null) + taxHeaderAlign.format(taxHeaderLabel, null)
                    + qtyHeaderAlign.format("QTY", null) + priceHeaderAlign.format("PRICE", null)
                    + amountHeaderAlign.format("AMOUNT", null);
            // The Arabic tax heading is blank only for GST_GLOBAL. GST, VAT and any other type get
            // the same Arabic label.
            arabicHeaderText = arabicAmountHeaderAlign.format("\u0627\u0644\u0627\u062c\u0645\u0627\u0644\u064a", null)
                    + arabicPriceHeaderAlign.format("\u0627\u0644\u0633\u0639\u0631", null)
                    + arabicQtyHeaderAlign.format("\u0627\u0644\u0643\u0645\u064a\u0647", null)
                    + arabicTaxHeaderAlign.format(taxType.equals(TaxType.GST) || !taxType.equals(TaxType.GST_GLOBAL)
                    ? "\u0636\u0631\u064a\u0628\u0629" : "", null)
                    + arabicItemHeaderAlign.format(" \u0623\u0633\u0645", null);
        }
        drawText(dynamicCanvas, paint, headerText, plainFontSize, true, false);
        drawText(dynamicCanvas, paint, arabicHeaderText, arabicHeaderFontSize, true, false);
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // totalQty is the plain sum of line quantities and is formatted with the same number
        // formatter as the amounts.
        Double totalQty = 0.0;
        // Net amounts grouped by tax rate, for the tax summary
        HashMap<Double, Double> taxableAmountByRate = new HashMap<>();
        for (SaleOrderLineItem item : saleOrder.getSaleOrderLineItems()) {
            Product product = productService.findByUid(item.getSolItemUid());
            Double rate = item.getSolRate() == null ? 0.0 : item.getSolRate().doubleValue();
            Double discountPer = item.getSolDiscountPer() == null ? 0.0 : item.getSolDiscountPer().doubleValue();
            Double taxPer = item.getSolTaxPer() == null ? 0.0 : item.getSolTaxPer().doubleValue();
            Double kfCessPer = item.getSolKFCessPer() == null ? 0.0 : item.getSolKFCessPer().doubleValue();
            Double cessPer = item.getSolCessPer() == null ? 0.0 : item.getSolCessPer().doubleValue();
            Double addCessRate = item.getSolAddCessRate() == null ? 0.0 : item.getSolAddCessRate().doubleValue();
            Double previousAmount = 0.0;
            // Net amounts are summed per tax percentage, keyed by the Double value, so only
            // exactly equal rates share a row. Example: lines at 5% with net 100 and 50 plus one
            // at 12% with net 200 give {5.0=150.0, 12.0=200.0}.
            if (taxableAmountByRate.containsKey(taxPer)) {
                previousAmount = taxableAmountByRate.get(taxPer);
            }
            taxableAmountByRate.put(taxPer, previousAmount
                    + (item.getSolNetAmount() == null ? 0.0 : item.getSolNetAmount().doubleValue()));
            // Every line item needs a non-null quantity. It is unboxed here and converted with
            // toString in the row below.
            totalQty = totalQty + item.getSolQty();

            String priceText;
            String amountText;
            // A setting value of 1 shows getNetPrice with the line's solAmount. Any other value
            // shows getGrossPrice with solNetAmount. The total at 681 uses the same switch, so the
            // column and its total stay in step.
            if (itemTableInclusive.intValue() == IndicatorStatus.YES) {
                priceText = GeneralMethods.formatNumber(mContext,
                        GeneralMethods.getNetPrice(mContext, rate, discountPer, taxPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountText = GeneralMethods.formatNumber(mContext, item.getSolAmount());
            } else {
                priceText = GeneralMethods.formatNumber(mContext,
                        GeneralMethods.getGrossPrice(mContext, rate, discountPer, taxPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                amountText = GeneralMethods.formatNumber(mContext, item.getSolNetAmount());
            }

            String itemLine;
            if (isComposit) {
                // The name column is left blank here. The item name, regional name, code and HSN
                // are each drawn on their own full-width lines before this row, so the row carries
                // only the figures.
                itemLine = itemNameAlign.format("", null) + itemQtyAlign.format(item.getSolQty().toString(), null)
                        + itemPriceAlign.format(priceText, null) + itemAmountAlign.format(amountText, null);
            } else {
                itemLine = itemNameAlign.format("", null) + itemTaxAlign.format(taxPer + "%", null)
                        + itemQtyAlign.format(item.getSolQty().toString(), null) + itemPriceAlign.format(priceText, null)
                        + itemAmountAlign.format(amountText, null);
            }
            // The item name always gets its own full-width line above the figures row, whatever
            // the column widths.
            drawText(dynamicCanvas, paint, itemLeftAlign.format(item.getSolItemName(), null), itemTextSize, true, false);
            // The product lookup must succeed whenever regional name, item code or HSN printing is
            // on. Its fields are read only after the flag check passes.
            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // Regional names containing Arabic are right-aligned; all others are left-aligned
                // like the item name.
                if (textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, paint, rightAlign.format(product.getRegionalName(), null), itemTextSize, true, false);
                } else {
                    drawText(dynamicCanvas, paint, itemLeftAlign.format(product.getRegionalName(), null), itemTextSize, true, false);
                }
            }
            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemLeftAlign.format("Code: " + product.getCode(), null), itemTextSize, true, false);
            }
            if (printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemLeftAlign.format("HSN: " + product.getHsnCode(), null), itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, rightAlign.format(itemLine, null), itemTextSize, true, false);
        }
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // Must follow the same inclusive switch as the item rows: saoAmount pairs with solAmount,
        // saoNetAmount with solNetAmount.
        String totalAmountText = itemTableInclusive.intValue() == IndicatorStatus.YES
                ? GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount().doubleValue())
                : GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount().doubleValue());
        drawText(dynamicCanvas, paint,
                totalLabelAlign.format("Total", null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                        + totalAmountAlign.format(totalAmountText, null), itemTextSize, true, false);
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // Composite orders never print the tax summary or the separator that closes it.
        if (!isComposit) {
            if (printTaxDetails) {
                drawText(dynamicCanvas, paint,
                        rightAlign.format(" " + itemAmountAlign.format("Gross", null) + itemAmountAlign.format("Tax", null), null),
                        itemTextSize, true, false);
                // HashMap iteration order is unspecified, so the summary rows are not guaranteed
                // to appear in rate order.
                for (Map.Entry<Double, Double> entry : taxableAmountByRate.entrySet()) {
                    Double taxRate = entry.getKey();
                    Double taxableAmount = entry.getValue();
                    if (taxType.equals(TaxType.GST)) {
                        // GST is split evenly between the central and the state/territory part
                        Double cgstRate = taxRate / 2.0;
                        Double sgstRate = taxRate / 2.0;
                        Double cgstAmount = taxableAmount * (cgstRate / 100.0);
                        Double sgstAmount = taxableAmount * (sgstRate / 100.0);
                        String cgstLabel;
                        String sgstLabel;
                        // STATE prints the second half as SGST. Any other location type prints it
                        // as UTGST, with the same rate and amount.
                        if (locationType.equals(LocationType.STATE)) {
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "SGST@" + sgstRate + "%";
                        } else {
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "UTGST@" + sgstRate + "%";
                        }
                        String cgstLine = cgstLabel + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                        String sgstLine = sgstLabel + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                        drawText(dynamicCanvas, paint, rightAlign.format(cgstLine, null), itemTextSize, true, false);
                        drawText(dynamicCanvas, paint, rightAlign.format(sgstLine, null), itemTextSize, true, false);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // Example: taxable 1000 at 5.0 gives 50.0, labelled with the company's own
                        // tax label.
                        Double taxAmount = taxableAmount * (taxRate / 100.0);
                        String taxLabelText = taxLabel + "@" + taxRate + "%";
                        drawText(dynamicCanvas, paint,
                                rightAlign.format(taxLabelText + " "
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null), null),
                                itemTextSize, true, false);
                    } else {
                        Double taxAmount = taxableAmount * (taxRate / 100.0);
                        String taxLabelText = "VAT@" + taxRate + "%";
                        drawText(dynamicCanvas, paint,
                                rightAlign.format(taxLabelText + " "
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                        + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null), null),
                                itemTextSize, true, false);
                    }
                }
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
        }

        // Totals come in three layouts. Composite orders omit tax lines. VAT adds gross amount,
        // the pre-tax total, the VAT amount and the inclusive amount. Every other tax type omits
        // gross and tax lines and goes straight to discounts, cess and charges.
        if (isComposit) {
            if (printDiscount) {
                // A null discount prints as defaultAmount, i.e. 0.
                drawText(dynamicCanvas, paint,
                        "Discount: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoDiscount() != null ? saleOrder.getSaoDiscount().doubleValue() : defaultAmount)
                                + " \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                        itemTextSize, true, false);
            }
            if (printBillDiscount) {
                drawText(dynamicCanvas, paint,
                        "Bill Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount())
                                + " \u062e\u0635\u0645", itemTextSize, true, false);
            }
            if (printOtherExpense) {
                drawText(dynamicCanvas, paint,
                        "Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printFreightCharge) {
                drawText(dynamicCanvas, paint,
                        "Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printRoundOff) {
                drawText(dynamicCanvas, paint,
                        "Round Off: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff())
                                + " \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    "Bill Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", mediumFontSize, true, false);
        } else if (taxType.equals(TaxType.VAT)) {
            // The VAT block also prints KF cess and cess when enabled, before the VAT-inclusive
            // amount.
            if (printGrossAmount) {
                drawText(dynamicCanvas, paint,
                        "Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount())
                                + " \u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a",
                        itemTextSize, true, false);
            }
            if (printDiscount) {
                drawText(dynamicCanvas, paint,
                        "Discount: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoDiscount() == null ? 0.0 : saleOrder.getSaoDiscount().doubleValue())
                                + " \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                        itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint,
                    "Total Before VAT: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount())
                            + " \u0627\u0644\u062e\u0627\u0636\u0639\u0629 \u0644\u0644\u0636\u0631\u064a\u0628\u0629",
                    itemTextSize, true, false);
            drawText(dynamicCanvas, paint,
                    "VAT Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0636\u0631\u064a\u0628\u0629", itemTextSize, true, false);
            if (enableKFCess) {
                drawText(dynamicCanvas, paint,
                        "KFCess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount().doubleValue()),
                        itemTextSize, true, false);
            }
            if (enableCess) {
                drawText(dynamicCanvas, paint,
                        "Cess Amt: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount().doubleValue()),
                        itemTextSize, true, false);
                drawText(dynamicCanvas, paint,
                        "Add Cess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoAddCessAmount() != null ? saleOrder.getSaoAddCessAmount().doubleValue() : defaultAmount),
                        itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint,
                    "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()),
                    itemTextSize, true, false);
            if (printBillDiscount) {
                drawText(dynamicCanvas, paint,
                        "Bill Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount())
                                + " \u062e\u0635\u0645", itemTextSize, true, false);
            }
            if (printOtherExpense) {
                drawText(dynamicCanvas, paint,
                        "Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printFreightCharge) {
                drawText(dynamicCanvas, paint,
                        "Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printRoundOff) {
                drawText(dynamicCanvas, paint,
                        "Round Off: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff())
                                + " \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    "Bill Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", mediumFontSize, true, false);
        } else {
            if (printDiscount) {
                drawText(dynamicCanvas, paint,
                        "Discount: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoDiscount() == null ? 0.0 : saleOrder.getSaoDiscount().doubleValue())
                                + " \u062a\u062e\u0641\u064a\u0636 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629",
                        itemTextSize, true, false);
            }
            if (enableKFCess) {
                drawText(dynamicCanvas, paint,
                        "KFCess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount().doubleValue()),
                        itemTextSize, true, false);
            }
            // Cess and additional cess are both controlled by the single ENABLE_CESS flag.
            if (enableCess) {
                drawText(dynamicCanvas, paint,
                        "Cess Amt: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount().doubleValue()),
                        itemTextSize, true, false);
                drawText(dynamicCanvas, paint,
                        "Add Cess: " + GeneralMethods.formatNumber(mContext,
                                saleOrder.getSaoAddCessAmount() != null ? saleOrder.getSaoAddCessAmount().doubleValue() : defaultAmount),
                        itemTextSize, true, false);
            }
            if (printBillDiscount) {
                drawText(dynamicCanvas, paint,
                        "Bill Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount())
                                + " \u062e\u0635\u0645", itemTextSize, true, false);
            }
            if (printOtherExpense) {
                drawText(dynamicCanvas, paint,
                        "Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printFreightCharge) {
                drawText(dynamicCanvas, paint,
                        "Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge())
                                + " \u062a\u0643\u0644\u0641\u0629 \u0623\u062e\u0631\u0649", itemTextSize, true, false);
            }
            if (printRoundOff) {
                drawText(dynamicCanvas, paint,
                        "Round Off: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff())
                                + " \u0642\u0637\u0639 \u062f\u0627\u0626\u0631\u064a", itemTextSize, true, false);
            }
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    "Bill Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount())
                            + " \u0642\u064a\u0645\u0629 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629", mediumFontSize, true, false);
        }
        drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);

        // Mode of payment: 0 is cash, 2 is credit
        String paymentModeText = saleOrder.getSaoMOP().equals(zeroValue) ? "CASH"
                : saleOrder.getSaoMOP().equals(PaymentType.CREDIT) ? "CREDIT" : "";
        if (printPaymentMode) {
            drawText(dynamicCanvas, paint,
                    itemLeftAlign.format("Payment Mode:" + paymentModeText
                            + " \u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u062f\u0641\u0639", null), itemTextSize, true, false);
        }
        if (printPartyBalance) {
            drawText(dynamicCanvas, paint,
                    itemLeftAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance)
                            + " \u0627\u0644\u0631\u0635\u064a\u062f \u0627\u0644\u062f\u0641\u062a\u0631\u064a", null),
                    itemTextSize, true, false);
        }
        if (printSalesMan) {
            // The salesman is found through the order's creator uid. An unknown user prints the
            // label without a name.
            User user = userService.findByUid(saleOrder.getSaoCreatedBy());
            drawText(dynamicCanvas, paint,
                    itemLeftAlign.format("Sales man : " + (user != null ? user.getUsername() + " " : "")
                            + " \u0645\u0646\u062f\u0648\u0628 \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a", null),
                    itemTextSize, true, false);
        }
        // Company bank details take precedence over the store's. With no company resolved, the
        // labels still print with empty values.
        if (printCompanyBankInfo) {
            drawText(dynamicCanvas, paint, itemLeftAlign.format("::Bank Details::", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Bank: " + companyBankName, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Acc No: " + companyBankAccNo, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("IFSC: " + companyBankIFSC, null), itemTextSize, true, false);
        } else if (printStoreBankInfo) {
            drawText(dynamicCanvas, paint, itemLeftAlign.format("::Bank Details::", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Bank: " + storeBankName, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("Acc No: " + storeBankAccNo, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, itemLeftAlign.format("IFSC: " + storeBankIFSC, null), itemTextSize, true, false);
        }

        String narration = saleOrder.getSaoNarration() == null ? "" : saleOrder.getSaoNarration();
        // The narration comes first, then the terms on a new line. With terms enabled the note is
        // at least "\n", so the footer line is drawn even when both texts are empty.
        String footerNote = narration + (printTermsAndConditions.booleanValue() ? "\n" + settingTermsAndConditions : "");
        // footerNote is never null here; it is empty only when the narration is empty and terms
        // are off.
        if (footerNote != null && !footerNote.isEmpty()) {
            drawText(dynamicCanvas, paint, footerAlign.format(footerNote, null), itemTextSize, true, false);
        }
        if (printSignature) {
            // The signature block is a separator, "For" with the company name, two blank lines for
            // the signature itself, then the configured signature text.
            drawText(dynamicCanvas, paint, separatorAlign.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format("For " + companyName, null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format("", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format("", null), itemTextSize, true, false);
            drawText(dynamicCanvas, paint, footerAlign.format(setSignatureText, null), itemTextSize, true, false);
        }
        if (printQR) {
            // companyGSTNumber may be null when no company or GST number was resolved. The QR
            // image is drawn only when the generator returns a bitmap.
            Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber,
                    saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
            if (qrCodeBitmap != null) {
                drawImageAtCenter(dynamicCanvas, paint, qrCodeBitmap);
            }
        }
        // The branding line comes from the CompanyBranding string resource and is suppressed by
        // HIDE_COMPANY_BRANDING.
        if (!hideCompanyBranding) {
            drawText(dynamicCanvas, paint, separatorAlign.format("", null), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint,
                    footerAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null), itemTextSize, true, false);
        }
        // Two blank lines leave space below the last printed content before the bitmap ends.
        drawText(dynamicCanvas, paint, separatorAlign.format("", null), separatorFontSize, true, false);
        drawText(dynamicCanvas, paint, separatorAlign.format("", null), separatorFontSize, true, false);
        return dynamicCanvas.getBitmap();
    }

    /**
     * Draws the receipt top to bottom. Each drawText or drawImageAtCenter call adds the next row,
     * so the order of calls is the order on paper. The canvas width is fixed once, from the
     * printing size, before anything is drawn.
     */
    private Bitmap generateSaleReturn_EN_Print(SaleReturn sr) {
        Boolean showPrintHeader = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        Boolean showCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean showCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        Boolean showShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean showPaidAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean showSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean showCustomerBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean showSalesItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean showhsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean showRegionalItemName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        Boolean showOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean showTermAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String termAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean showPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        //flags
        Boolean isVatInclEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean isCompositeSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // If no custom header is set, the receipt title falls back to "SALE RETURN".
        String salesReturnHeaderText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
        Boolean showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean showOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean showQRCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean isMyBrandingHidden = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
        //model data seeding
        TaxType companyTaxType = TaxType.GST;
        // GST and STATE are used only when the device, store or company cannot be found. Otherwise
        // the company record replaces them at 153 and 154.
        LocationType companyLocationType = LocationType.STATE;

        // The party balance stays 0 when the return has no customer UID or the ledger lookup finds
        // nothing.
        Double customerBalance = 0.00;

        Customer customer = null;
        // A null or empty customer UID skips both lookups. customer then stays null, and the name
        // line falls back to the customer name stored on the return.
        if (sr.getSarCustomerUid() != null && !sr.getSarCustomerUid().isEmpty()) {
            customer = customerService.findByUid(sr.getSarCustomerUid());
            AccountLedger ledger = accountLedgerService.findPartyWithBalance(sr.getSarCustomerUid());
            if (ledger != null) {
                customerBalance = ledger.getBalance();
            }
        }
        //header
        String companyLogo = null;
        String companyName = "";
        String companyRegionalName = "";

        String companyAddressLine1 = null, companyAddressLine2 = null;
        String companyCity = null, companyState = null, companyPinCode = null;
        String companyPhone = null, companyEmail = null;
        String companyBankName = null, companyBankAccountNo = null, companyBankIFSCCode = null, companyGstinNo = null;
        String companyTrnLabel = "";
        String companyVatLabel = "";

        // The company and store are reached only through the device record for this Android secure
        // ID. If any step returns null, the header fields stay null or empty and their rows are
        // skipped by the checks below.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        String storeAddressLine1 = null, storeAddressLine2 = null;
        String storeCity = null, storeState = null, storePinCode = null;
        String storePhone = null, storeEmail = null;
        String storeBankName = null, storeBankAccountNo = null, storeBankIFSCCode = null, storeGstinNo = null;

        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegionalName = company.getRegionalName();
                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyGstinNo = company.getCompanyGSTNumber();
                    companyPinCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    companyBankName = company.getBankName() != null ? company.getBankName() : null;
                    companyBankAccountNo = company.getBankAccNo() != null ? company.getBankAccNo() : null;
                    companyBankIFSCCode = company.getBankIFSC() != null ? company.getBankIFSC() : null;
                    // The labels default to "" rather than null, because they are joined directly
                    // into the printed text.
                    companyTrnLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    companyVatLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }

                // Store fields are filled whenever the store exists, even if its company does not.
                storeName = store.getName();
                storeAddressLine1 = store.getAddressLine1();
                storeAddressLine2 = store.getAddressLine2();
                storeGstinNo = store.getStoreGSTNumber();
                storePinCode = store.getPinCode();
                storeCity = store.getCity();
                storeState = store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
                storeBankName = store.getBankName() != null ? store.getBankName() : null;
                storeBankAccountNo = store.getBankAccNo() != null ? store.getBankAccNo() : null;
                storeBankIFSCCode = store.getBankIFSC() != null ? store.getBankIFSC() : null;
            }
        }


        Integer tableLayout = SettingService.isItemTableInclusive();

        DynamicCanvas dynamicCanvas = null;
        Paint paint = new Paint();
        int calcImgWidth = 0;
        StringAlign vehicleNoAlign = null, addressAlign = null, infoIntoAlign = null;
        StringAlign headerDividerAlign = null;
        StringAlign itemTitleAlign = null, itemTaxAlign = null, itemNarrationAlign = null, itemQtyAlign = null, itemPriceAlign = null, itemAmountAlign = null, itemRightAlign = null, itemNoAlign = null;
        StringAlign itemTableHeaderAlign = null, itemTableTaxHeaderAlign = null, itemTableQtyHeaderAlign = null, itemTablePriceHeaderAlign = null, itemTableAmountHeaderAlign = null;

        StringAlign totalAlign = null;
        StringAlign totalQtyAlign = null;
        StringAlign totalAmountAlign = null;
        StringAlign totalRightAlign = null;

        float headerFontSize = 0, titleFontSize = 0, addressFontSize = 0, infoFontSize = 0, headerDividerFontSize = 0;
        float itemTitleFontSize = 0;

        boolean mm80_size = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // Column widths are in characters and must add up to the full row width for each paper
        // size, or the numbers row drifts from its headers. For 80 mm: item 19 + tax 5 + qty 8 +
        // price 8 + amount 8 = 48, which matches itemRightAlign (48). The totals row is 27 + 5 +
        // 16 = 48.
        if (mm80_size) {
            calcImgWidth = 550;
            titleFontSize = 30;
            headerFontSize = 26;
            addressFontSize = 22;
            infoFontSize = 18;
            headerDividerFontSize = 18;
            itemTitleFontSize = 18;

            vehicleNoAlign = new StringAlign(36, StringAlign.JUST_CENTER);//title
            addressAlign = new StringAlign(48, StringAlign.JUST_CENTER);//address
            infoIntoAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            headerDividerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemTableHeaderAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            itemTableQtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemTablePriceHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableAmountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableTaxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemTitleAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemNarrationAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemRightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
            itemNoAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            totalRightAlign = new StringAlign(41, StringAlign.JUST_RIGHT);
            totalAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

            // The composite scheme has no tax column, so its width is set to 0 and the freed space
            // goes to the other columns: 20 + 0 + 8 + 10 + 10 = 48. The header at 532 and the rows
            // at 574 must keep the same set of columns.
            if (isCompositeSchemeEnabled) {
                itemTableHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                itemTableQtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemTablePriceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableTaxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemNoAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            calcImgWidth = 760;
            titleFontSize = 28;
            headerFontSize = 24;
            addressFontSize = 20;
            infoFontSize = 16;
            headerDividerFontSize = 16;
            itemTitleFontSize = 16;

            vehicleNoAlign = new StringAlign(56, StringAlign.JUST_CENTER);//title
            addressAlign = new StringAlign(64, StringAlign.JUST_CENTER);//address
            infoIntoAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            headerDividerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemTableHeaderAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            itemTableQtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemTablePriceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemTableAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemTableTaxHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemTitleAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemNarrationAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            itemRightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
            itemNoAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            totalRightAlign = new StringAlign(57, StringAlign.JUST_RIGHT);
            totalAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
            // For 110 mm the rows are 26 + 8 + 10 + 10 + 10 = 64 normally and 34 + 0 + 10 + 10 +
            // 10 = 64 under the composite scheme. The totals row is 36 + 8 + 20 = 64.
            if (isCompositeSchemeEnabled) {
                itemTableHeaderAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                itemTableQtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemTablePriceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableAmountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableTaxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemNoAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
        } else {
            // Any printing size other than 80 mm and 110 mm gets this narrowest layout. The item
            // rows are 5 + 5 + 6 + 8 + 8 = 32 (composite: 8 + 0 + 6 + 9 + 9 = 32). The
            // right-aligned and narration rows use 36, and the totals row is 14 + 6 + 16 = 36.
            calcImgWidth = 380;
            headerDividerFontSize = 16;
            titleFontSize = 27;
            headerFontSize = 24;
            addressFontSize = 20;
            infoFontSize = 16;
            itemTitleFontSize = 16;
            vehicleNoAlign = new StringAlign(24, StringAlign.JUST_CENTER);//title
            addressAlign = new StringAlign(32, StringAlign.JUST_CENTER);//address
            infoIntoAlign = new StringAlign(34, StringAlign.JUST_LEFT);
            // The divider width is 48 in every size branch, so the dashed rule always has the same
            // character count. Only its font size changes per size.
            headerDividerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemTableHeaderAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            itemTableQtyHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemTablePriceHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableAmountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableTaxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemTitleAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemNarrationAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            itemRightAlign = new StringAlign(36, StringAlign.JUST_RIGHT);
            itemNoAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            totalRightAlign = new StringAlign(29, StringAlign.JUST_RIGHT);
            totalAlign = new StringAlign(14, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
            if (isCompositeSchemeEnabled) {
                itemTableHeaderAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                itemTableQtyHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemTablePriceHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemTableAmountHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemTableTaxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemNoAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
        }
        // The canvas can be created only after calcImgWidth has been chosen by the size branch
        // above.
        dynamicCanvas = new DynamicCanvas(calcImgWidth);

        //header

        if (companyLogo != null && !companyLogo.isEmpty() && showCompanyLogo) {
            // The logo may carry a prefix ending in a comma, and only the part after the first
            // comma is Base64-decoded. If there is no comma, indexOf gives -1, so +1 gives 0 and
            // the whole string is decoded.
            byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            drawImageAtCenter(dynamicCanvas, paint, decodedByte);
        }

        if (companyName != null && !companyName.isEmpty() && showCompanyName) {
            String value = vehicleNoAlign.format(companyName, null);
            drawText(dynamicCanvas, paint, value, titleFontSize, true, false);
        }
        if (companyRegionalName != null && !companyRegionalName.isEmpty() && showCompanyRegionalName) {
            String value = vehicleNoAlign.format(companyRegionalName, null);
            drawText(dynamicCanvas, paint, value, titleFontSize, true, false);
        }
        if (storeName != null && !storeName.isEmpty() && showStoreName) {
            String value = vehicleNoAlign.format(storeName, null);
            drawText(dynamicCanvas, paint, value, headerFontSize, false, false);
        }

        // Company details take precedence over store details. The store address is printed only
        // when the company address setting is off. Contact, email and tax number follow the same
        // rule.
        if (showCompanyAddress) {
            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                String value = addressAlign.format(companyAddressLine1, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                String value = addressAlign.format(companyAddressLine2, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (companyCity != null && !companyCity.isEmpty()) {
                String value = addressAlign.format(companyCity, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

            }
            if (companyState != null && !companyState.isEmpty()) {
                String value = addressAlign.format(companyState, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                String value = addressAlign.format(companyPinCode, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }

        } else if (showStoreAddress) {
            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                String value = addressAlign.format(storeAddressLine1, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                String value = addressAlign.format(storeAddressLine2, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (storeCity != null && !storeCity.isEmpty()) {
                String value = addressAlign.format(storeCity, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

            }
            if (storeState != null && !storeState.isEmpty()) {
                String value = addressAlign.format(storeState, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
            if (storePinCode != null && !storePinCode.isEmpty()) {
                String value = addressAlign.format(storePinCode, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
        }

        if (showCompanyContact) {
            if (companyPhone != null && !companyPhone.isEmpty()) {
                String value = addressAlign.format(companyPhone, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
        } else if (showStoreContact) {
            if (storePhone != null && !storePhone.isEmpty()) {
                String value = addressAlign.format(storePhone, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }

        }

        if (showCompanyEmail) {
            if (companyEmail != null && !companyEmail.isEmpty()) {
                String value = addressAlign.format(companyEmail, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }
        } else if (showStoreEmail) {
            if (storeEmail != null && !storeEmail.isEmpty()) {
                String value = addressAlign.format(storeEmail, null);
                drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
            }

        }

        String value = "";
        // The label of the tax number depends on the company tax type: "GSTIN" for GST, the
        // company's own registration label for GST_GLOBAL, and "TRN" otherwise. value stays empty,
        // and nothing is printed, unless a company or store flag is on. If a flag is on and the
        // number is null, the label is printed alone.
        if (companyTaxType.equals(TaxType.GST)) {
            if (showCompanyGstin) {
                value = value + "GSTIN " + (companyGstinNo == null ? "" : companyGstinNo);
            } else if (showStoreGstin) {
                value = value + "GSTIN " + (storeGstinNo == null ? "" : storeGstinNo);
            }
        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
            if (showCompanyGstin) {
                value = value + companyTrnLabel + " " + (companyGstinNo == null ? "" : companyGstinNo);
            } else if (showStoreGstin) {
                value = value + companyTrnLabel + " " + (storeGstinNo == null ? "" : storeGstinNo);
            }
        } else {
            if (showCompanyGstin) {
                value = value + "TRN " + (companyGstinNo == null ? "" : companyGstinNo);
            } else if (showStoreGstin) {
                value = value + "TRN " + (storeGstinNo == null ? "" : storeGstinNo);
            }
        }

        if (value != null && !value.isEmpty()) {
            value = addressAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
        }

        // Formatting an empty string leaves a blank row between the header block and the return
        // title.
        value = addressAlign.format("", null);
        drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

        value = addressAlign.format(salesReturnHeaderText, null);
        drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

        value = infoIntoAlign.format("Return No:" + (sr.getSarNoPrefix() == null ? "" : sr.getSarNoPrefix())
                + (sr.getSarNumber() == null ? "" : sr.getSarNumber()), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);

        // Dates are stored as "yyyy-MM-dd'T'HH:mm:ss" and printed as day-month-year with 12-hour
        // time. For example, 2020-01-05T14:30:00 prints as 05-01-2020 02:30 PM.
        value = infoIntoAlign.format("Return Date:" + GeneralMethods.convertDateFormat(sr.getSarDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);


        if (customer != null) {
            value = "Customer: " + customer.getCusName();
        } else {
            value = "Customer: " + (sr.getSarCustomerName() != null && !sr.getSarCustomerName().isEmpty() ? sr.getSarCustomerName() : "");
        }

        value = infoIntoAlign.format(value, null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);


        if (customer != null) {
            value = "";
            // Address parts are joined as "part, " and empty parts are skipped. A missing pin code
            // adds a single space instead, so value is never empty when a customer exists and this
            // row is always drawn. For example, "MG Road" and "Kochi" with no pin give "MG Road,
            // Kochi,  ".
            value = value + (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
            value = value + (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
            value = value + (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
            value = value + (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
            value = value + (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
        } else {
            value = "";
        }


        if (value != null && !value.isEmpty()) {
            value = infoIntoAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, infoFontSize, true, false);
        }

        if (customer != null) {
            // The "Ph: " prefix makes this row print for every known customer, even one with no
            // phone.
            value = "Ph: ";
            value = value + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
        } else {
            value = "";
        }
        if (value != null && !value.isEmpty()) {
            value = infoIntoAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, infoFontSize, true, false);
        }

        // Without a customer, value is "" here (set at 488), so only the label is built. The party
        // tax row is then controlled by showPartyGstin alone, not by whether a number exists.
        if (customer != null) {
            value = "";
            if (companyTaxType.equals(TaxType.GST)) {
                value = value + "GSTIN: ";
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                value = value + companyTrnLabel + " : ";
            } else {
                value = value + "TRN : ";
            }
            value = value + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
        } else {
            value = value + "";
            if (companyTaxType.equals(TaxType.GST)) {
                value = value + "GSTIN: ";
            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                value = value + companyTrnLabel + " : ";
            } else {
                value = value + "TRN : ";
            }
        }

        if (value != null && !value.isEmpty() && showPartyGstin) {
            value = infoIntoAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, infoFontSize, true, false);
        }

        value = infoIntoAlign.format("Inv. No:" + (sr.getSarInvoiceNumber() == null ? "" : sr.getSarInvoiceNumber()), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);

        value = infoIntoAlign.format("Inv. Date:" + GeneralMethods.convertDateFormat(sr.getSarInvoiceDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint, value, infoFontSize, true, false);


        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        // The header row must use the same column set as the item rows at 574. Both drop the tax
        // column under the composite scheme.
        if (isCompositeSchemeEnabled) {
            value = itemTableHeaderAlign.format("ITEM", null)
                    + itemTableQtyHeaderAlign.format("QTY", null)
                    + itemTablePriceHeaderAlign.format("PRICE", null)
                    + itemTableAmountHeaderAlign.format("AMOUNT", null);
        } else {
            value = itemTableHeaderAlign.format("ITEM", null)
                    + itemTableTaxHeaderAlign.format(companyTaxType.equals(TaxType.GST) ? "GST" :
                    companyTaxType.equals(TaxType.GST_GLOBAL) ? companyVatLabel : "VAT", null)
                    + itemTableQtyHeaderAlign.format("QTY", null)
                    + itemTablePriceHeaderAlign.format("PRICE", null)
                    + itemTableAmountHeaderAlign.format("AMOUNT", null);
        }
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        Double totalQty = 0.00;

        // Net amounts are summed per tax percentage, so each rate gets one line in the tax
        // breakup. Lines with a null tax rate are grouped under 0, and a null net amount adds 0.
        // Keys match by Double.equals, so 5.0 and 5.00 fall into the same group.
        HashMap<Double, Double> taxTypeMap = new HashMap<>();
        for (SaleReturnLineItem srl : sr.getSaleReturnLineItems()) {
            Product product = productService.findByUid(srl.getSrlItemUid());

            Double itemRate = srl.getSrlRate() == null ? 0 : srl.getSrlRate();
            Double itemDiscount = srl.getSrlDiscountPer() == null ? 0 : srl.getSrlDiscountPer();
            Double taxAmount = srl.getSrlTaxPer() == null ? 0 : srl.getSrlTaxPer();
            Double kfCessPer = srl.getSrlKFCessPer() == null ? 0 : srl.getSrlKFCessPer();
            Double cessPer = srl.getSrlCessPer() == null ? 0 : srl.getSrlCessPer();
            Double additionalCess = srl.getSrlAddCessRate() == null ? 0 : srl.getSrlAddCessRate();

            Double existingValue = 0.00;
            if (taxTypeMap.containsKey(taxAmount)) {
                existingValue = taxTypeMap.get(taxAmount);
            }
            taxTypeMap.put(taxAmount, existingValue + (srl.getSrlNetAmount() == null ? 0 : srl.getSrlNetAmount()));

            totalQty = totalQty + srl.getSrlQty();

            // tableLayout 1 prints the net price and the line amount. Any other value prints the
            // gross price and the line net amount. The same switch picks the header total in the
            // total row below.
            String price = tableLayout == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, itemDiscount, taxAmount, srl.getSrlTaxIncl(),kfCessPer,cessPer,additionalCess)) : GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, itemDiscount, taxAmount, srl.getSrlTaxIncl(), kfCessPer,cessPer,additionalCess));
            String amount = tableLayout == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, srl.getSrlAmount()) : GeneralMethods.formatNumber(mContext, srl.getSrlNetAmount());

            if (isCompositeSchemeEnabled) {
                value = itemNoAlign.format("", null)
                        + itemQtyAlign.format(srl.getSrlQty().toString(), null)
                        + itemPriceAlign.format(price, null)
                        + itemAmountAlign.format(amount, null);
            } else {
                value = itemNoAlign.format("", null)
                        + itemTaxAlign.format(taxAmount + "%", null)
                        + itemQtyAlign.format(srl.getSrlQty().toString(), null)
                        + itemPriceAlign.format(price, null)
                        + itemAmountAlign.format(amount, null);
            }

            // Each item takes up to five rows: name, optional regional name, code, HSN, and then
            // the numbers row. The numbers row begins with a blank item-column pad so its values
            // sit under the QTY/PRICE/AMOUNT headings.
            drawText(dynamicCanvas, paint, itemTitleAlign.format(srl.getSrlItemName(), null), itemTitleFontSize, true, false);
            if (showRegionalItemName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // Regional names that contain Arabic are right-aligned across the full width, and
                // other names are left-aligned.
                if (textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, paint, itemRightAlign.format(product.getRegionalName(), null), itemTitleFontSize, true, false);
                } else {
                    drawText(dynamicCanvas, paint, itemTitleAlign.format(product.getRegionalName(), null), itemTitleFontSize, true, false);
                }
            }
            if (showSalesItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemTitleAlign.format("Code: " + product.getCode(), null), itemTitleFontSize, true, false);
            }
            if (showhsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                drawText(dynamicCanvas, paint, itemTitleAlign.format("HSN: " + product.getHsnCode(), null), itemTitleFontSize, true, false);
            }
            drawText(dynamicCanvas, paint, itemRightAlign.format(value, null), itemTitleFontSize, true, false);
        }

        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        //total

        Double grossAmount = tableLayout == IndicatorStatus.YES ? sr.getSarAmount() : sr.getSarNetAmount();
        // The Total row shows the quantity summed over all lines and the gross amount. Which gross
        // amount is used follows tableLayout: the sale return amount when it is 1, otherwise the
        // net amount.
        value = totalAlign.format("Total", null)
                + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                + totalAmountAlign.format(GeneralMethods.formatNumber(mContext, grossAmount), null);
        drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);
        // The tax breakup, and its closing divider, exist only when the composite scheme is off.
        // The breakup rows themselves also need showTaxDetails.
        if (!isCompositeSchemeEnabled) {
            if (showTaxDetails) {
                value = " " + itemAmountAlign.format("Gross", null)
                        + itemAmountAlign.format("Tax", null);
                drawText(dynamicCanvas, paint, itemRightAlign.format(value, null), headerDividerFontSize, true, false);

                // HashMap iteration order is not defined, so the tax rows may come out in any
                // order of rates.
                for (Map.Entry<Double, Double> entry : taxTypeMap.entrySet()) {

                    // Converting through toString gives back the same value. taxPerc and itemValue
                    // are just the map's key and sum.
                    Double taxPerc = Double.valueOf(entry.getKey().toString());
                    Double itemValue = Double.valueOf(entry.getValue().toString());
                    if (companyTaxType.equals(TaxType.GST)) {
                        Double cgstVal = taxPerc / 2;
                        Double sgstVal = taxPerc / 2;

                        Double cgstPercValue = itemValue * (cgstVal / 100);
                        Double sgstPercValue = itemValue * (sgstVal / 100);

                        String cgstName;
                        String sgstName;
                        if (companyLocationType.equals(LocationType.STATE)) {
                            cgstName = "CGST@" + cgstVal + "%";
                            sgstName = "SGST@" + sgstVal + "%";
                        } else {
                            cgstName = "CGST@" + cgstVal + "%";
                            sgstName = "UTGST@" + sgstVal + "%";
                        }
                        String cgstValue = cgstName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstPercValue), null);
                        String sgstValue = sgstName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, sgstPercValue), null);

                        drawText(dynamicCanvas, paint, itemRightAlign.format(cgstValue, null), headerDividerFontSize, true, false);
                        drawText(dynamicCanvas, paint, itemRightAlign.format(sgstValue, null), headerDividerFontSize, true, false);

                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                        // This is a single-rate tax with the company's own label. For example, 5%
                        // on 200 gives 10.
                        Double vatPercValue = itemValue * (taxPerc / 100);

                        String vatName = "";
                        vatName = companyVatLabel + "@" + taxPerc + "%";


                        String vatValue = vatName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, vatPercValue), null);

                        drawText(dynamicCanvas, paint, itemRightAlign.format(vatValue, null), headerDividerFontSize, true, false);
                    } else {

                        // The plain VAT breakup works the same way as the GST_GLOBAL case, but
                        // with a fixed "VAT" label.
                        Double vatPercValue = itemValue * (taxPerc / 100);

                        String vatName = "";
                        vatName = "VAT@" + taxPerc + "%";

                        String vatValue = vatName + " " + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, itemValue), null)
                                + itemAmountAlign.format(GeneralMethods.formatNumber(mContext, vatPercValue), null);
                        drawText(dynamicCanvas, paint, itemRightAlign.format(vatValue, null), headerDividerFontSize, true, false);
                    }
                }
            }
            //tax Calculation end

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);
        }

        // The footer checks the composite scheme before the tax type, so a composite company gets
        // this branch whatever its tax type. The VAT branch is the only one that prints gross,
        // before-tax, tax and inclusive amounts. Every branch ends with a divider followed by the
        // bill amount.
        if (isCompositeSchemeEnabled) {
            //Natural Discount
            if (showDiscount) {
                value = "Discount: ";
                // A null discount is printed as 0.
                value = value + (GeneralMethods.formatNumber(mContext, sr.getSarDiscount() != null ? sr.getSarDiscount() : 0.00));
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showBillDiscount) {
                value = "Bill Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarBillDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            //Other Expense
            if (showOtherExpense) {
                value = "Other Expense: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarOtherExpense());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showFreightCharge) {
                value = "Freight Charge: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarFreightCharge());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showRoundOff) {
                value = "Round Off: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarRoundOff());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = totalRightAlign.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sr.getSarTotalAmount()), null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
        } else if (companyTaxType.equals(TaxType.VAT)) {
            if (showGrossAmount) {
                value = "Gross Amount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarGrossAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }


            if (showDiscount) {
                value = "Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarDiscount() == null ? 0.0 : sr.getSarDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = "Total Before VAT: ";
            value = value + GeneralMethods.formatNumber(mContext, sr.getSarNetAmount());
            value = itemRightAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            //VAT amount
            value = "VAT Amount: ";
            value = value + GeneralMethods.formatNumber(mContext, sr.getSarTaxAmount());
            value = itemRightAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            //KFCess
            if (isVatInclEnabled) {
                value = "KFCess: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarKFCessAmount() == null ? 0.0 : sr.getSarKFCessAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            // Cess and additional cess are always shown together under a single flag, and null
            // amounts are printed as 0.
            if (isCessEnabled) {
                //Cess
                value = "Cess Amt: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarCessAmount() == null ? 0.0 : sr.getSarCessAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

                //Add Cess
                value = "Add Cess: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarAddCessAmount() != null ? sr.getSarAddCessAmount() : 0.00);
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = "VAT Inclusive Amount: ";
            value = value + GeneralMethods.formatNumber(mContext, sr.getSarAmount());
            value = itemRightAlign.format(value, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            if (showBillDiscount) {
                value = "Bill Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarBillDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            //Other Expense
            if (showOtherExpense) {
                value = "Other Expense: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarOtherExpense());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showFreightCharge) {
                value = "Freight Charge: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarFreightCharge());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showRoundOff) {
                value = "Round Off: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarRoundOff());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = totalRightAlign.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sr.getSarTotalAmount()), null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);

        } else {
            if (showDiscount) {
                value = "Discount: ";
                value = value + (GeneralMethods.formatNumber(mContext, sr.getSarDiscount() == null ? 0 : sr.getSarDiscount()));
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (isVatInclEnabled) {
                value = "KFCess: ";
                value = value + (GeneralMethods.formatNumber(mContext, sr.getSarKFCessAmount() == null ? 0.0 : sr.getSarKFCessAmount()));
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            if (isCessEnabled) {
                //Cess
                value = "Cess Amt: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarCessAmount() == null ? 0.0 : sr.getSarCessAmount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

                //Add Cess
                value = "Add Cess: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarAddCessAmount() != null ? sr.getSarAddCessAmount() : 0.00);
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showBillDiscount) {
                value = "Bill Discount: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarBillDiscount());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }
            //Other Expense
            if (showOtherExpense) {
                value = "Other Expense: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarOtherExpense());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showFreightCharge) {
                value = "Freight Charge: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarFreightCharge());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            if (showRoundOff) {
                value = "Round Off: ";
                value = value + GeneralMethods.formatNumber(mContext, sr.getSarRoundOff());
                value = itemRightAlign.format(value, null);
                drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
            }

            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = totalRightAlign.format("Bill Amount: " + GeneralMethods.formatNumber(mContext, sr.getSarTotalAmount()), null);
            drawText(dynamicCanvas, paint, value, addressFontSize, true, false);
        }


        value = headerDividerAlign.format("", "-");
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        String paymentMode = "";
        String paidValue = "";

        // MOP 0 prints CASH with a paid line, and MOP 2 prints CREDIT with no paid text. For any
        // other value the mode is blank, and showPaidAmount then draws an empty row.
        if (sr.getSarMOP().equals(PaymentType.CASH)) {
            paymentMode = paymentMode + "CASH";
            paidValue = paidValue + "Paid:" + GeneralMethods.formatNumber(mContext, sr.getSarPaidAmount());
        } else if (sr.getSarMOP().equals(PaymentType.CREDIT)) {
            paymentMode = paymentMode + "CREDIT";
            paidValue = "";
        }

        if (showPaymentMode) {
            value = itemTitleAlign.format("Payment Mode:" + paymentMode, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showPaidAmount) {
            value = itemTitleAlign.format(paidValue, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showBalanceAmount) {
            Double balanceAmount = 0.00;
            Double salesReturnAmount = sr.getSarTotalAmount();
            Double paidAmount = sr.getSarPaidAmount();

            // The balance is the return total minus the paid amount. For example, 500 - 300 prints
            // "Balance :200".
            balanceAmount = salesReturnAmount - paidAmount;
            value = itemTitleAlign.format("Balance :" + GeneralMethods.formatNumber(mContext, balanceAmount), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showCustomerBalance) {
            value = itemTitleAlign.format("Party Balance: " + GeneralMethods.formatNumber(mContext, customerBalance), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        // The salesman is looked up only when this row is shown. An unknown creator prints an
        // empty name.
        if (showSalesman) {
            User salesman = userService.findByUid(sr.getSarCreatedBy());
            value = itemTitleAlign.format("Sales man : " + (salesman != null ? salesman.getUsername() : ""), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        String narration = "";
        narration = sr.getSarNarration() == null ? "" : sr.getSarNarration();

        // Terms are added after a newline. If there is no narration and terms are enabled, the
        // text starts with "\n" and is still printed, because it is not empty.
        narration = narration + (showTermAndCondition ? ("\n" + termAndCondition) : "");
        if (narration != null && !narration.isEmpty()) {
            value = itemNarrationAlign.format(narration, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        // The signature block is a divider, then "For <company>", then two blank rows that leave
        // space to sign, then the configured signature text. companyName starts as "", so "For "
        // never gets "null" appended when no company is found.
        if (showSignature) {
            value = headerDividerAlign.format("", "-");
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

            value = itemNarrationAlign.format("For " + companyName, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            value = itemNarrationAlign.format("", null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            value = itemNarrationAlign.format("", null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);

            value = itemNarrationAlign.format(signature, null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        if (showQRCode) {
            // The QR code uses the company name and GSTIN together with the return date, total and
            // tax amount. The image is skipped when the generator returns null.
            Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstinNo, sr.getSarDate(), sr.getSarTotalAmount(), sr.getSarTaxAmount());
            if(bitmap != null){
                drawImageAtCenter(dynamicCanvas, paint,bitmap);
            }
        }
        // The branding lines are printed unless HIDE_COMPANY_BRANDING is enabled, and they start
        // with a blank spacer row.
        if (!isMyBrandingHidden) {
            value = headerDividerAlign.format("", null);
            drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);
            value = itemNarrationAlign.format(mContext.getResources().getString(R.string.CompanyBranding), null);
            drawText(dynamicCanvas, paint, value, itemTitleFontSize, true, false);
        }

        // Two blank rows leave empty space after the last printed content.
        value = headerDividerAlign.format("", null);
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        value = headerDividerAlign.format("", null);
        drawText(dynamicCanvas, paint, value, headerDividerFontSize, true, false);

        return dynamicCanvas.getBitmap();
    }

    /**
     * Renders a sale return as one bitmap with English and Arabic text side by side. The layout is
     * chosen by the printing size and by the composite-scheme setting. The tax wording is chosen
     * by the company tax type. The draw calls carry no position, so their order below is the order
     * of lines on the receipt, from top to bottom.
     */
    private Bitmap generateSaleReturn_EN_AR_Print(SaleReturn saleReturn) {
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean  printLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean  printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean  printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean  printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean  printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean  printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean  printCompanyGSTN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean  printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean  printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean  printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean  printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean  printStoreGSTN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

        Boolean  printParty = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean  printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean  printReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean  printBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean  printSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean  printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean  printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean  printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean  printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean  printTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        // Both text settings default to "". This leaves an empty terms line, or an empty signature
        // line, when the flag is on but no text is set.
        String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean  printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean  printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean  isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean  isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

        Boolean isCompositeSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // When the header setting is absent, the default "SALE RETURN" is printed.
        String SaleReturnHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");

        Boolean  printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean  printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean  printOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean  printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean  printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean  printQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        Boolean  hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

        StringAlign salesReturnHeaderStringAlign;
        StringAlign addressStringAlign;

        StringAlign inAdressStringAlign;
        StringAlign inCenter;


        StringAlign lintStringAlignStart;
        StringAlign lintStringAlignTaxHeader;
        StringAlign lintStringAlignQty;
        StringAlign lintStringAlignPrice;
        StringAlign lintStringAlignAmount;


        StringAlign lintStringAlignArName;
        StringAlign lintStringAlignArTax;
        StringAlign lintStringAlignArQty;
        StringAlign lintStringAlignArPrice;
        StringAlign lintStringAlignArTotal;

        StringAlign lintStringAlignItemName;
        StringAlign lintStringAlignTax;
        StringAlign lintStringAlignQuantity;
        StringAlign lintStringAlignValuePrice;
        StringAlign lintStringAlignValueAmount;

        StringAlign moreDataAlign;


        StringAlign itemNameLeftAllign;
        StringAlign itemNameRightAllign;

        StringAlign totalLeftAlignMax;
        StringAlign totalQtyAlignMax;
        StringAlign totalAmtAlignMax;

        int canvasHeight;
        int wordCount;
        float comanyNamefontSize;
        float addressFontSize;
        float storeNamefontSize;
        float itemFontSize;
        float headerTextSize;
        float arabicheaderTextSize;
        float seperatortextSize;

       // Each paper size sets a character width in wordCount: 48 for EIGHTY, 64 for
       // ONE_HUNDRED_AND_TEN, and 32 for any other value. The item columns in each branch add up
       // to that width. For example, on 80 mm the widths are 19+5+8+8+8 = 48, and the totals row
       // is 27+5+16 = 48.
       if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
           canvasHeight = 550;
           headerTextSize = 18f;
           arabicheaderTextSize = 20f;
           comanyNamefontSize = 30f;
           addressFontSize = 22f;
           storeNamefontSize = 26f;
           itemFontSize = 18f;
           wordCount = 48;
           seperatortextSize = 18f;

           //General info Align
           salesReturnHeaderStringAlign = new StringAlign(36, StringAlign.JUST_CENTER);
           addressStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
           inAdressStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
           new StringAlign(48, StringAlign.JUST_RIGHT);
           new StringAlign(24, StringAlign.JUST_LEFT);
           new StringAlign(24, StringAlign.JUST_RIGHT);
           moreDataAlign = new StringAlign(48, StringAlign.JUST_CENTER);

           ///Item List Align
           lintStringAlignStart = new StringAlign(19, StringAlign.JUST_LEFT);
           lintStringAlignTaxHeader = new StringAlign(5, StringAlign.JUST_CENTER);
           lintStringAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
           lintStringAlignPrice  = new StringAlign(8, StringAlign.JUST_RIGHT);
           lintStringAlignAmount  = new StringAlign(8, StringAlign.JUST_RIGHT);


           //Arabic Values
           lintStringAlignArName = new StringAlign(19, StringAlign.JUST_RIGHT);
           lintStringAlignArTax = new StringAlign(5, StringAlign.JUST_CENTER);
           lintStringAlignArQty = new StringAlign(8, StringAlign.JUST_CENTER);
           lintStringAlignArPrice  = new StringAlign(9, StringAlign.JUST_LEFT);
           lintStringAlignArTotal  = new StringAlign(10, StringAlign.JUST_LEFT);

           //Item list align
           lintStringAlignItemName = new StringAlign(19, StringAlign.JUST_LEFT);
           lintStringAlignTax = new StringAlign(5, StringAlign.JUST_CENTER);
           lintStringAlignQuantity = new StringAlign(8, StringAlign.JUST_CENTER);
           lintStringAlignValuePrice  = new StringAlign(8, StringAlign.JUST_RIGHT);
           lintStringAlignValueAmount  = new StringAlign(8, StringAlign.JUST_RIGHT);

           //Align subAbove item list
           inCenter = new StringAlign(48, StringAlign.JUST_CENTER);
           itemNameLeftAllign = new StringAlign(48, StringAlign.JUST_LEFT);
           itemNameRightAllign = new StringAlign(48, StringAlign.JUST_RIGHT);
           new StringAlign(24, StringAlign.JUST_LEFT);
           new StringAlign(24, StringAlign.JUST_RIGHT);

           //Total list Align
           totalLeftAlignMax = new StringAlign(27, StringAlign.JUST_LEFT);
           totalQtyAlignMax = new StringAlign(5, StringAlign.JUST_CENTER);
           totalAmtAlignMax = new StringAlign(16, StringAlign.JUST_RIGHT);


           // The composite scheme prints no tax column. Its width is set to 0 and the space is
           // given to the name, price and amount columns, so the row still fills 48 characters:
           // 20+8+0+10+10.
           if(isCompositeSchemeEnabled) {
               lintStringAlignStart = new StringAlign(20, StringAlign.JUST_LEFT);
               lintStringAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
               lintStringAlignTaxHeader = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignPrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
               lintStringAlignAmount  = new StringAlign(10, StringAlign.JUST_RIGHT);

               lintStringAlignArName = new StringAlign(20, StringAlign.JUST_RIGHT);
               lintStringAlignArTax = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignArQty = new StringAlign(8, StringAlign.JUST_CENTER);
               lintStringAlignArPrice  = new StringAlign(11, StringAlign.JUST_LEFT);
               lintStringAlignArTotal  = new StringAlign(12, StringAlign.JUST_LEFT);

               lintStringAlignItemName = new StringAlign(20, StringAlign.JUST_LEFT);
               lintStringAlignQuantity = new StringAlign(8, StringAlign.JUST_CENTER);
               lintStringAlignTax = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignValuePrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
               lintStringAlignValueAmount  = new StringAlign(10, StringAlign.JUST_RIGHT);
           }
       }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
           canvasHeight = 760;
           headerTextSize = 16f;
           arabicheaderTextSize = 18f;
           comanyNamefontSize = 28f;
           addressFontSize = 20f;
           storeNamefontSize = 24f;
           itemFontSize = 16f;
           wordCount = 64;
           seperatortextSize = 16f;

           //General info Align
           salesReturnHeaderStringAlign = new StringAlign(56, StringAlign.JUST_CENTER);
           addressStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
           inAdressStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
           new StringAlign(64, StringAlign.JUST_RIGHT);
           new StringAlign(32, StringAlign.JUST_LEFT);
           new StringAlign(32, StringAlign.JUST_RIGHT);
           moreDataAlign = new StringAlign(48, StringAlign.JUST_CENTER);

           ///Item List Align
           lintStringAlignStart = new StringAlign(26, StringAlign.JUST_LEFT);
           lintStringAlignQty = new StringAlign(10, StringAlign.JUST_CENTER);
           lintStringAlignTaxHeader = new StringAlign(8, StringAlign.JUST_CENTER);
           lintStringAlignPrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
           lintStringAlignAmount  = new StringAlign(10, StringAlign.JUST_RIGHT);


           lintStringAlignArName = new StringAlign(26, StringAlign.JUST_LEFT);
           lintStringAlignArTax = new StringAlign(10, StringAlign.JUST_CENTER);
           lintStringAlignArQty = new StringAlign(8, StringAlign.JUST_CENTER);
           lintStringAlignArPrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
           lintStringAlignArTotal  = new StringAlign(10, StringAlign.JUST_RIGHT);

           lintStringAlignItemName = new StringAlign(26, StringAlign.JUST_LEFT);
           lintStringAlignQuantity = new StringAlign(10, StringAlign.JUST_CENTER);
           lintStringAlignTax = new StringAlign(8, StringAlign.JUST_CENTER);
           lintStringAlignValuePrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
           lintStringAlignValueAmount  = new StringAlign(10, StringAlign.JUST_RIGHT);

           //Align subAbove item list
           inCenter = new StringAlign(64, StringAlign.JUST_CENTER);
           itemNameLeftAllign = new StringAlign(64, StringAlign.JUST_LEFT);
           itemNameRightAllign = new StringAlign(64, StringAlign.JUST_RIGHT);
           new StringAlign(32, StringAlign.JUST_LEFT);
           new StringAlign(32, StringAlign.JUST_RIGHT);

           //Total list Align
           totalLeftAlignMax = new StringAlign(36, StringAlign.JUST_LEFT);
           totalQtyAlignMax = new StringAlign(8, StringAlign.JUST_CENTER);
           totalAmtAlignMax = new StringAlign(20, StringAlign.JUST_RIGHT);


           // The same composite trade-off on 110 mm: 34+10+0+10+10 = 64. Without the composite
           // scheme the columns are 26+10+8+10+10 = 64, and the totals row is 36+8+20 = 64.
           if(isCompositeSchemeEnabled) {
               lintStringAlignStart = new StringAlign(34, StringAlign.JUST_LEFT);
               lintStringAlignQty = new StringAlign(10, StringAlign.JUST_CENTER);
               lintStringAlignTaxHeader = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignPrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
               lintStringAlignAmount  = new StringAlign(10, StringAlign.JUST_RIGHT);

               lintStringAlignArName = new StringAlign(34, StringAlign.JUST_LEFT);
               lintStringAlignArTax = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignArQty = new StringAlign(10, StringAlign.JUST_CENTER);
               lintStringAlignArPrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
               lintStringAlignArTotal  = new StringAlign(10, StringAlign.JUST_RIGHT);

               lintStringAlignItemName = new StringAlign(34, StringAlign.JUST_LEFT);
               lintStringAlignQuantity = new StringAlign(10, StringAlign.JUST_CENTER);
               lintStringAlignTax = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignValuePrice  = new StringAlign(10, StringAlign.JUST_RIGHT);
               lintStringAlignValueAmount  = new StringAlign(10, StringAlign.JUST_RIGHT);
           }
       }else{
           canvasHeight = 380;
           headerTextSize = 16f;
           arabicheaderTextSize = 18f;
           comanyNamefontSize = 27f;
           addressFontSize = 20f;
           storeNamefontSize = 24f;
           itemFontSize = 16f;
           wordCount = 32;
           seperatortextSize = 16f;

           //General info Align
           salesReturnHeaderStringAlign = new StringAlign(24, StringAlign.JUST_CENTER);
           addressStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
           inAdressStringAlign = new StringAlign(34, StringAlign.JUST_LEFT);
           new StringAlign(34, StringAlign.JUST_RIGHT);
           new StringAlign(17, StringAlign.JUST_LEFT);
           new StringAlign(17, StringAlign.JUST_RIGHT);
           moreDataAlign = new StringAlign(48, StringAlign.JUST_CENTER);

           ///Item List Align
           lintStringAlignStart = new StringAlign(5, StringAlign.JUST_LEFT);
           lintStringAlignTaxHeader = new StringAlign(5, StringAlign.JUST_CENTER);
           lintStringAlignQty = new StringAlign(6, StringAlign.JUST_CENTER);
           lintStringAlignPrice  = new StringAlign(8, StringAlign.JUST_RIGHT);
           lintStringAlignAmount  = new StringAlign(8, StringAlign.JUST_RIGHT);

           lintStringAlignArName = new StringAlign(5, StringAlign.JUST_RIGHT);
           lintStringAlignArTax = new StringAlign(6, StringAlign.JUST_CENTER);
           lintStringAlignArQty = new StringAlign(11, StringAlign.JUST_CENTER);
           lintStringAlignArPrice  = new StringAlign(7, StringAlign.JUST_LEFT);
           lintStringAlignArTotal  = new StringAlign(11, StringAlign.JUST_LEFT);

           lintStringAlignItemName = new StringAlign(5, StringAlign.JUST_LEFT);
           lintStringAlignTax = new StringAlign(5, StringAlign.JUST_CENTER);
           lintStringAlignQuantity = new StringAlign(6, StringAlign.JUST_CENTER);
           lintStringAlignValuePrice  = new StringAlign(8, StringAlign.JUST_RIGHT);
           lintStringAlignValueAmount  = new StringAlign(8, StringAlign.JUST_RIGHT);

           //Align subAbove item list
           inCenter = new StringAlign(36, StringAlign.JUST_CENTER);
           itemNameLeftAllign = new StringAlign(36, StringAlign.JUST_LEFT);
           itemNameRightAllign = new StringAlign(36, StringAlign.JUST_RIGHT);
           new StringAlign(18, StringAlign.JUST_LEFT);
           new StringAlign(18, StringAlign.JUST_RIGHT);

           //Total list Align
           totalLeftAlignMax = new StringAlign(14, StringAlign.JUST_LEFT);
           totalQtyAlignMax = new StringAlign(6, StringAlign.JUST_CENTER);
           totalAmtAlignMax = new StringAlign(16, StringAlign.JUST_RIGHT);
           // On the default size the item row is 5+5+6+8+8 = 32, or 8+6+0+9+9 = 32 under the
           // composite scheme. The totals row is 14+6+16 = 36, the same width as inCenter and the
           // item-name aligns in this branch.
           if(isCompositeSchemeEnabled) {
               lintStringAlignStart = new StringAlign(8, StringAlign.JUST_LEFT);
               lintStringAlignQty = new StringAlign(6, StringAlign.JUST_CENTER);
               lintStringAlignTaxHeader = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignPrice  = new StringAlign(9, StringAlign.JUST_RIGHT);
               lintStringAlignAmount  = new StringAlign(9, StringAlign.JUST_RIGHT);

               lintStringAlignArName = new StringAlign(8, StringAlign.JUST_RIGHT);
               lintStringAlignArTax = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignArQty = new StringAlign(10, StringAlign.JUST_CENTER);
               lintStringAlignArPrice  = new StringAlign(9, StringAlign.JUST_LEFT);
               lintStringAlignArTotal  = new StringAlign(10, StringAlign.JUST_LEFT);

               lintStringAlignItemName = new StringAlign(8, StringAlign.JUST_LEFT);
               lintStringAlignTax = new StringAlign(0, StringAlign.JUST_CENTER);
               lintStringAlignQuantity = new StringAlign(6, StringAlign.JUST_CENTER);
               lintStringAlignValuePrice  = new StringAlign(9, StringAlign.JUST_RIGHT);
               lintStringAlignValueAmount  = new StringAlign(9, StringAlign.JUST_RIGHT);
           }

       }

        DynamicCanvas canvas = new DynamicCanvas(canvasHeight);
        Paint paint = new Paint();
        TaxType gstType = TaxType.GST;
        LocationType gstpType = LocationType.STATE;

        Customer customer = null;
        Double balance = 0.0d;
        Double totalQty = 0.0d;
        // The customer and ledger are looked up only for a non-empty customer uid. When no ledger
        // row is found, the party balance prints 0.0.
        if(saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()){
            customer = customerService.findByUid(saleReturn.getSarCustomerUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
            if (accountLedger != null) {
                balance = accountLedger.getBalance();
            }
        }

        String lCompanyName = "";
        String lCompanyRegionalName = "";
        String lCompanyLogo = null;
        String lCompanyAddressLine1 = null;
        String lCompanyAddressLine2 = null;
        String lCompanyCity = null;
        String lCompanyState = null;
        String lCompanyPinCode = null;
        String lCompanyPhone = null;
        String lCompanyEmail = null;

        String lCompanyGSTN = null;
        String lTaxRegLabel="";
        String lTaxLabel="";
        String lStoreName = null;
        String lStoreAddressLine1 = null;
        String lStoreAddressLine2 = null;
        String lStoreCity = null;
        String lStoreState = null;
        String lStorePinCode = null;
        String lStorePhone = null;
        String lStoreEmail = null;

        String lStoreGSTN = null;

        Store store;
        Company company;
        // The company and store come from the device's store. If the device record or the store is
        // missing, every company and store field keeps its default. Names are then "" or null,
        // gstType stays GST, and gstpType stays STATE. If only the company is missing, the store
        // fields are still filled.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null && (store = storeService.findByUid(deviceInfo.getStoreUid())) != null) {
            company = companyService.findByUId(store.getCompanyUid());
            if (company != null) {
                lCompanyLogo = company.getLogo();
                lCompanyName = company.getName();
                lCompanyRegionalName = company.getRegionalName();
                lCompanyAddressLine1 = company.getAddressLine1();
                lCompanyAddressLine2 = company.getAddressLine2();
                lCompanyGSTN = company.getCompanyGSTNumber();
                lCompanyPinCode = company.getPinCode();
                lCompanyCity = company.getCity();
                lCompanyState = company.getState();
                lCompanyPhone = company.getBrandPhone();
                lCompanyEmail = company.getBrandEmail();
                if (company.getBankName() != null) {
                    company.getBankName();
                }
                if (company.getBankAccNo() != null) {
                    company.getBankAccNo();
                }
                if (company.getBankIFSC() != null) {
                    company.getBankIFSC();
                }
                // Null labels become "" so that string concatenation later never prints the word
                // null.
                lTaxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                lTaxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                // gstType is taken from the company and compared with equals further down. The
                // company tax type must therefore be non-null whenever a company is found.
                gstType = company.getCompanyTaxType();
                gstpType = company.getCompanyLocationType();
            }

            lStoreName = store.getName();
            lStoreAddressLine1 = store.getAddressLine1();
            lStoreAddressLine2 = store.getAddressLine2();
            lStoreGSTN = store.getStoreGSTNumber();
            lStorePinCode = store.getPinCode();
            lStoreCity = store.getCity();
            lStoreState = store.getState();
            lStorePhone = store.getPhone();
            lStoreEmail = store.getEmail();
            if (store.getBankName() != null) {
                store.getBankName();
            }
            if (store.getBankAccNo() != null) {
                store.getBankAccNo();
            }
            if (store.getBankIFSC() != null) {
                store.getBankIFSC();
            }
        }

        Integer isTaxInclusive = SettingService.isItemTableInclusive();

        // If the logo string has no comma, indexOf returns -1 and the whole string is decoded. The
        // flag 0 passed to Base64.decode is the default mode.
        if(lCompanyLogo != null && !lCompanyLogo.isEmpty() && printLogo) {
            // the logo is stored as a data URI; decode the part after the comma
            byte[] decodedBytes = Base64.decode(lCompanyLogo.substring(lCompanyLogo.indexOf(",") + 1), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            drawImageAtCenter(canvas, paint, bmp);
        }
        if(lCompanyName != null && !lCompanyName.isEmpty() && printCompanyName)
            drawText(canvas, paint, salesReturnHeaderStringAlign.format(lCompanyName, null), comanyNamefontSize, true, false);
        if(lCompanyRegionalName != null && !lCompanyRegionalName.isEmpty() && printCompanyRegionalName)
            drawText(canvas, paint, salesReturnHeaderStringAlign.format(lCompanyRegionalName, null), comanyNamefontSize, true, false);
        if(lStoreName != null && !lStoreName.isEmpty() && printStoreName)
            drawText(canvas, paint, salesReturnHeaderStringAlign.format(lStoreName, null), storeNamefontSize, false, false);
        // Company and store details are alternatives, not additions. The store address, contact or
        // email is printed only when the matching company setting is off. The tax number follows
        // the same rule.
        if(printCompanyAddress){
            if(lCompanyAddressLine1 != null && !lCompanyAddressLine1.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyAddressLine1, null), addressFontSize, true, false);
            if(lCompanyAddressLine2 != null && !lCompanyAddressLine2.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyAddressLine2, null), addressFontSize, true, false);
            if(lCompanyCity != null && !lCompanyCity.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyCity, null), addressFontSize, true, false);
            if(lCompanyState != null && !lCompanyState.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyState, null), addressFontSize, true, false);
            if(lCompanyPinCode != null && !lCompanyPinCode.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyPinCode, null), addressFontSize, true, false);
        }else if(printStoreAddress){
            if(lStoreAddressLine1 != null && !lStoreAddressLine1.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreAddressLine1, null), addressFontSize, true, false);
            if(lStoreAddressLine2 != null && !lStoreAddressLine2.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreAddressLine2, null), addressFontSize, true, false);
            if(lStoreCity != null && !lStoreCity.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreCity, null), addressFontSize, true, false);
            if(lStoreState != null && !lStoreState.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreState, null), addressFontSize, true, false);
            if(lStorePinCode != null && !lStorePinCode.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStorePinCode, null), addressFontSize, true, false);
        }
        if(printCompanyContact) {
            if(lCompanyPhone != null && !lCompanyPhone.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyPhone, null), addressFontSize, true, false);
        }else if(printStoreContact){
            if(lStorePhone != null && !lStorePhone.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStorePhone, null), addressFontSize, true, false);
        }
        if(printCompanyEmail) {
            if(lCompanyEmail != null && !lCompanyEmail.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lCompanyEmail, null), addressFontSize, true, false);
        }else if(printStoreEmail){
            if(lStoreEmail != null && !lStoreEmail.isEmpty())
                drawText(canvas, paint, addressStringAlign.format(lStoreEmail, null), addressFontSize, true, false);
        }
        // The prefix depends on the tax type: GSTIN for GST, the company's own registration label
        // for GST_GLOBAL, and TRN otherwise. If neither the company nor the store flag is on,
        // taxNumber stays "" and the line is skipped.
        String taxNumber = "";
        if(gstType.equals(TaxType.GST)){
            if(printCompanyGSTN) {
                taxNumber = taxNumber + "GSTIN" + " " + (lCompanyGSTN == null ? "" : lCompanyGSTN) + "" + "الرقم الضريبة ";
            }else if(printStoreGSTN) {
                taxNumber = taxNumber + "GSTIN" + " " + (lStoreGSTN == null ? "" : lStoreGSTN) + "" + "الرقم الضريبة ";
            }
        }else if(gstType.equals(TaxType.GST_GLOBAL)){
            if(printCompanyGSTN) {
                taxNumber = taxNumber + lTaxRegLabel + " " + (lCompanyGSTN == null ? "" : lCompanyGSTN) + "الرقم الضريبة ";

            }else if (printStoreGSTN) {
                taxNumber = taxNumber + lTaxRegLabel + " " + (lStoreGSTN == null ? "" : lStoreGSTN) + "الرقم الضريبة ";
            }
        }else{
            if (printCompanyGSTN) {
                taxNumber = taxNumber + "TRN" + " " + (lCompanyGSTN == null ? "" : lCompanyGSTN) + "الرقم الضريبة ";
            } else if (printStoreGSTN) {
                taxNumber = taxNumber + "TRN" + " " + (lStoreGSTN == null ? "" : lStoreGSTN) + "الرقم الضريبة ";
            }
        }
        if(taxNumber != null && !taxNumber.isEmpty())
            drawText(canvas, paint, addressStringAlign.format(taxNumber, null), addressFontSize, true, false);
        // Blank spacer line between the seller block and the return header.
        drawText(canvas, paint, addressStringAlign.format("", null), addressFontSize, true, false);
        // A blank line is drawn before the return header.
        drawText(canvas, paint, addressStringAlign.format(SaleReturnHeader, null), addressFontSize, true, false);
        // The English and Arabic parts share one line. On 80 mm the left part is 48-16 = 32
        // characters and the Arabic label gets the last 16.
        drawText(canvas, paint,
                getFormattedText(wordCount-16, 0, "Return.No:"+(saleReturn.getSarNoPrefix() == null? "" : saleReturn.getSarNoPrefix())+(saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber()))+
                getFormattedText(16, 2, "رقم الفاتورة")
                , headerTextSize
                , true, false);
        // The stored date is read as yyyy-MM-dd'T'HH:mm:ss and printed in 12-hour form with an
        // AM/PM marker. The left part is wordCount-8 wide, so the Arabic label gets 8 characters.
        drawText(canvas, paint,
                getFormattedText(wordCount-8, 0, "Date:"+ GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa"))+
                        getFormattedText(8, 2, "التاريخ")
                , headerTextSize
                , true, false);

        String printCustomerName = "";
        String printCustomerAddress = "";
        String printCustomerPhone = "";
        // printCustomerGSTN starts with its label, so it is never empty. Only printParty decides
        // whether it is drawn. Without a customer record, the line shows the label with no number.
        String printCustomerGSTN = gstType.equals(TaxType.GST)?"GSTIN: ":(gstType.equals(TaxType.GST_GLOBAL)?lTaxRegLabel+" : ":"TRN : ");
        if(customer != null) {
            printCustomerName = "Customer: " + customer.getCusName();
            if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusAddressLine1() + ", ";
            if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusAddressLine2() + ", ";
            if (customer.getCusCity() != null && !customer.getCusCity().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusCity() + ", ";
            // A missing pin code adds a single space. For a known customer the address string is
            // therefore never empty, and its line is drawn even when every part is missing.
            if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusPinCode() + ", ";
            else
                printCustomerAddress = printCustomerAddress + " ";
            if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty())
                printCustomerAddress = printCustomerAddress + customer.getCusLandmark() + ", ";
            printCustomerPhone = "Ph: " + (customer.getCusPhone() != null &&  !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
            printCustomerGSTN = printCustomerGSTN + (customer.getCusTaxRegNo() != null &&  !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
        }else{
            // Without a customer record only the name stored on the return is printed. Address and
            // phone stay "" and are skipped.
            printCustomerName = "Customer: "+(saleReturn.getSarCustomerName() != null && !saleReturn.getSarCustomerName().isEmpty() ? saleReturn.getSarCustomerName() : "");
        }
        drawText(canvas, paint, inAdressStringAlign.format(printCustomerName, null), headerTextSize, true, false);
        if(printCustomerAddress != null && !printCustomerAddress.isEmpty())
            drawText(canvas, paint, inAdressStringAlign.format(printCustomerAddress, null), headerTextSize, true, false);
        if(printCustomerPhone != null && !printCustomerPhone.isEmpty())
            drawText(canvas, paint, inAdressStringAlign.format(printCustomerPhone, null), headerTextSize, true, false);
        if(printCustomerGSTN != null && !printCustomerGSTN.isEmpty()) {
                if(printParty)
                    drawText(canvas, paint, inAdressStringAlign.format(printCustomerGSTN, null), headerTextSize, true, false);

        }
        // Same split as the return number: wordCount-16 for the English text and 16 for the Arabic
        // label.
        drawText(canvas, paint,
                getFormattedText(wordCount-16, 0, "Inv. No:"+(saleReturn.getSarInvoiceNumber() == null? "" : saleReturn.getSarInvoiceNumber()))+
                getFormattedText(16, 2, "رقم الفاتورة")
                , headerTextSize
                , true, false);
        drawText(canvas, paint,
                getFormattedText(wordCount-8, 0, "Inv. Date:"+GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa"))+
                        getFormattedText(8, 2, "التاريخ")
                , headerTextSize
                , true, false);

        // Passing "-" as the second argument, instead of null, is what produces the separator
        // line.
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        String headerEn = null;
        String headerAr = null;
        if(isCompositeSchemeEnabled){
            headerEn = ""+
                    lintStringAlignStart.format("ITEM", null)+
                    lintStringAlignQty.format("QTY", null)+
                    lintStringAlignPrice.format("PRICE", null)+
                    lintStringAlignAmount.format("AMOUNT", null);

            // The Arabic header lists the columns in reverse, total first and name last, so that
            // it reads right-to-left over the same columns as the English header.
            headerAr = ""+
                    lintStringAlignArTotal.format("الاجمالي", null)+
                    lintStringAlignArPrice.format("السعر", null)+
                    lintStringAlignArQty.format("الكميه", null)+
                    lintStringAlignArName.format(" أسم", null);
        }else {
            // The tax column heading is GST for GST, the company tax label for GST_GLOBAL, and VAT
            // otherwise. On the Arabic line the GST_GLOBAL heading is left blank.
            headerEn = ""+
                    lintStringAlignStart.format("ITEM", null)+
                    lintStringAlignTaxHeader.format(gstType.equals(TaxType.GST)?"GST":(gstType.equals(TaxType.GST_GLOBAL)?lTaxLabel:"VAT"), null)+
                    lintStringAlignQty.format("QTY", null)+
                    lintStringAlignPrice.format("PRICE", null)+
                    lintStringAlignAmount.format("AMOUNT", null);

            headerAr = ""+
                    lintStringAlignArTotal.format("الاجمالي", null)+
                    lintStringAlignArPrice.format("السعر", null)+
                    lintStringAlignArQty.format("الكميه", null)+
                    lintStringAlignArTax.format(gstType.equals(TaxType.GST)?"ضريبة":(gstType.equals(TaxType.GST_GLOBAL)?"":"ضريبة"), null)+
                    lintStringAlignArName.format(" أسم",  null);
        }
        // The Arabic header uses arabicheaderTextSize, which is 2 points larger than the English
        // header size in every branch (20 against 18 on 80 mm).
        drawText(canvas, paint, headerEn, headerTextSize, true, false);
        drawText(canvas, paint, headerAr, arabicheaderTextSize, true, false);
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);

        // net amount per tax percentage, used for the tax summary
        HashMap<Double, Double> taxDetails = new HashMap<Double, Double>();
        for (SaleReturnLineItem saleReturnLineItem : saleReturn.getSaleReturnLineItems()) {
            Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
            String subLine = "";
            // Missing rate, discount, tax and cess values count as 0, so the price helpers always
            // receive numbers.
            Double rate = saleReturnLineItem.getSrlRate() == null ? 0d : saleReturnLineItem.getSrlRate();
            Double discPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0d : saleReturnLineItem.getSrlDiscountPer();
            Double taxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0d : saleReturnLineItem.getSrlTaxPer();
            Double kfCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0d : saleReturnLineItem.getSrlKFCessPer();
            Double cessPer = saleReturnLineItem.getSrlCessPer() == null ? 0d : saleReturnLineItem.getSrlCessPer();
            Double addcessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0d : saleReturnLineItem.getSrlAddCessRate();

            Double taxAmount = 0d;
            // Lines are grouped by their exact Double tax percentage. Two items at 5.0 share one
            // summary row, and a null tax rate is grouped under 0.0. The value summed is the line
            // net amount, with null counted as 0.
            if (taxDetails.containsKey(taxPer))
                taxAmount = taxDetails.get(taxPer);
            taxAmount += (saleReturnLineItem.getSrlNetAmount() == null ? 0d : saleReturnLineItem.getSrlNetAmount());
            taxDetails.put(taxPer, taxAmount);

            // srlQty is unboxed here and again in the row text with no null default. Every line
            // item needs a quantity, unlike rate, discount, tax and cess, which fall back to 0.
            totalQty += saleReturnLineItem.getSrlQty();
            String price = "";
            String amount = "" ;
            // Only the value 1 selects tax-inclusive pricing. Any other value shows the gross
            // price and the net amount. The Integer is unboxed by ==, so isItemTableInclusive must
            // not return null.
            if (isTaxInclusive == IndicatorStatus.YES) {
                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,rate,discPer,taxPer,saleReturnLineItem.getSrlTaxIncl(),kfCessPer,cessPer,addcessRate));
                amount = GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlAmount());
            } else {
                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,rate,discPer,taxPer,saleReturnLineItem.getSrlTaxIncl(),kfCessPer,cessPer,addcessRate));
                amount = GeneralMethods.formatNumber(mContext,saleReturnLineItem.getSrlNetAmount());
            }

            if(isCompositeSchemeEnabled) {
                // The item-name column is filled with an empty string because the name is drawn on
                // its own line above. The numbers therefore stay under the QTY, PRICE and AMOUNT
                // headings.
                subLine = "" +
                        lintStringAlignItemName.format("", null) +
                        lintStringAlignQuantity.format(saleReturnLineItem.getSrlQty().toString(), null) +
                        lintStringAlignValuePrice.format(price, null) +
                        lintStringAlignValueAmount.format(amount, null);
            }else {
                subLine = "" +
                        lintStringAlignItemName.format("", null) +
                        lintStringAlignTax.format(taxPer + "%", null) +
                        lintStringAlignQuantity.format(saleReturnLineItem.getSrlQty().toString(), null) +
                        lintStringAlignValuePrice.format(price, null) +
                        lintStringAlignValueAmount.format(amount, null);
            }
            // Order per item: English name, then the optional regional name, code and HSN lines,
            // then the numeric row. The numeric row must stay last so it sits under the item's own
            // text.
            drawText(canvas, paint, itemNameLeftAllign.format(saleReturnLineItem.getSrlItemName(), null), itemFontSize, true, false);
            // The product from findByUid is dereferenced whenever regional name, item code or HSN
            // printing is on. Each line's srlItemUid must resolve to a product when those settings
            // are enabled.
            if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // A regional name containing Arabic uses itemNameRightAllign. Any other script
                // uses itemNameLeftAllign.
                if (textContainsArabic(product.getRegionalName())) {
                    drawText(canvas, paint, itemNameRightAllign.format(product.getRegionalName(), null), itemFontSize, true, false);
                } else {
                    drawText(canvas, paint, itemNameLeftAllign.format(product.getRegionalName(), null), itemFontSize, true, false);
                }
            }
            if(printItemCode && product.getCode() != null && !product.getCode().isEmpty())
                drawText(canvas, paint, itemNameLeftAllign.format("Code: "+product.getCode(), null), itemFontSize, true, false);
            if(printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                drawText(canvas, paint, itemNameLeftAllign.format("HSN: "+product.getHsnCode(), null), itemFontSize, true, false);
            drawText(canvas, paint, itemNameRightAllign.format(subLine, null), itemFontSize, true, false);
        }
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        // The grand total follows the same choice as the rows: sarAmount when inclusive,
        // sarNetAmount otherwise. This keeps the total consistent with the per-line amounts. The
        // chosen field must be non-null, because doubleValue is called on it.
        String amt = isTaxInclusive == IndicatorStatus.YES
                ? GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue())
                : GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue());
        drawText(canvas, paint, totalLeftAlignMax.format("Total", null)+
                        totalQtyAlignMax.format(GeneralMethods.formatNumber(mContext,totalQty), null)+
                        totalAmtAlignMax.format(amt, null)
                , itemFontSize
                , true, false);

        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        // The tax summary and its closing separator appear only outside the composite scheme.
        // Under the composite scheme the footer goes straight to the discounts.
        if(!isCompositeSchemeEnabled){
            if(printTaxDetails) {
                drawText(canvas, paint, itemNameRightAllign.format(" "+
                                lintStringAlignValueAmount.format("Gross", null)+
                                lintStringAlignValueAmount.format("Tax", null)
                         , null), itemFontSize, true, false);

                // taxDetails is a HashMap, so the tax-rate lines come out in no fixed order. They
                // are not sorted by percentage.
                for (Map.Entry<Double, Double> pair : taxDetails.entrySet()) {
                    Double ptaxPercent = Double.valueOf(pair.getKey().toString()); // Key
                    Double itemLinetotal = Double.valueOf(pair.getValue().toString());
                    if (gstType.equals(TaxType.GST)) {
                        Double cgstPercentage = ptaxPercent / 2;
                        Double sgstPercentage = ptaxPercent / 2;
                        Double cgstAmount = itemLinetotal * (cgstPercentage / 100);
                        Double sgstAmount = itemLinetotal * (sgstPercentage / 100);
                        String cgstSTR = "";
                        String sgstSTR = "";
                        if (gstpType.equals(LocationType.STATE)) {
                            cgstSTR = "CGST@" + cgstPercentage + "%";
                            sgstSTR = "SGST@" + sgstPercentage + "%";
                        } else {
                            cgstSTR = "CGST@" + cgstPercentage + "%";
                            sgstSTR = "UTGST@" + sgstPercentage + "%";
                        }
                        String cgst = cgstSTR + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,itemLinetotal), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,cgstAmount), null);
                        String sgst = sgstSTR + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,itemLinetotal), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,sgstAmount), null);

                        drawText(canvas, paint, itemNameRightAllign.format(cgst, null), itemFontSize, true, false);
                        drawText(canvas, paint, itemNameRightAllign.format(sgst, null), itemFontSize, true, false);
                    }else if (gstType.equals(TaxType.GST_GLOBAL)) {
                        Double taxableAmount = itemLinetotal;
                        // Outside GST the full percentage applies to the grouped net. For example,
                        // 5% on 200 prints 200 and 10.
                        Double taxAmount = itemLinetotal * (ptaxPercent / 100);
                        String taxPerc = lTaxLabel + "@" + ptaxPercent + "%";
                        String taxText = "" + taxPerc + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxableAmount), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        drawText(canvas, paint, itemNameRightAllign.format(taxText, null), itemFontSize, true, false);
                    } else {
                        Double taxableAmount = itemLinetotal;
                        Double taxAmount = itemLinetotal * (ptaxPercent / 100);
                        String taxPerc = "VAT@" + ptaxPercent + "%";
                        String taxText = "" + taxPerc + " " +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxableAmount), null) +
                                lintStringAlignValueAmount.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        drawText(canvas, paint, itemNameRightAllign.format(taxText, null), itemFontSize, true, false);
                    }
                }
            }
            drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        }
        // Every footer branch ends with a separator and the bill amount at addressFontSize. The
        // branches differ only in which lines come before that. VAT alone adds the gross, taxable,
        // VAT and VAT-inclusive lines. Any non-composite type other than VAT, which covers GST and
        // GST_GLOBAL, prints the discount, cess and expense lines only.
        if(isCompositeSchemeEnabled) {
            if(printDiscount)
                drawText(canvas, paint, "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount() == null ? 0d : saleReturn.getSarDiscount()) + " تخفيض الفاتورة", itemFontSize, true, false);
            if(printBillDiscount)
                drawText(canvas, paint, "Bill Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarBillDiscount()) + " خصم", itemFontSize, true, false);
            if(printOtherExpense)
                drawText(canvas, paint, "Other Expense: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarOtherExpense()) + " تكلفة أخرى", itemFontSize, true, false);
            if(printFreightCharge)
                drawText(canvas, paint, "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge()) + " تكلفة أخرى", itemFontSize, true, false);
            if(printRoundOff)
                drawText(canvas, paint, "Round Off: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarRoundOff()) + " قطع دائري", itemFontSize, true, false);
            drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
            drawText(canvas, paint, "Bill Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount()) + " قيمة الفاتورة", addressFontSize, true, false);
        } else {
            // VAT is matched here explicitly. GST_GLOBAL and any other type go to the shorter
            // branch below.
            if(gstType.equals(TaxType.VAT)){
                if(printGrossAmount)
                    drawText(canvas, paint, "Gross Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarGrossAmount()) + " المبلغ الإجمالي", itemFontSize, true, false);
                if(printDiscount)
                    drawText(canvas, paint, "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount() == null ? 0d : saleReturn.getSarDiscount()) + " تخفيض الفاتورة", itemFontSize, true, false);
                drawText(canvas, paint, "Total Before VAT: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarNetAmount()) + " الخاضعة للضريبة", itemFontSize, true, false);
                drawText(canvas, paint, "VAT Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTaxAmount()) + " قيمة الضريبة", itemFontSize, true, false);
                if(isKFCessEnabled)
                    drawText(canvas, paint, "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0d : saleReturn.getSarKFCessAmount()), itemFontSize, true, false);
                if(isCessEnabled) {
                    drawText(canvas, paint, "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0d : saleReturn.getSarCessAmount()), itemFontSize, true, false);
                    drawText(canvas, paint, "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0d : saleReturn.getSarAddCessAmount()), itemFontSize, true, false);
                }
                drawText(canvas, paint, "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAmount()), itemFontSize, true, false);
                if(printBillDiscount)
                    drawText(canvas, paint, "Bill Discount: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()) + " خصم", itemFontSize, true, false);
                if(printOtherExpense)
                    drawText(canvas, paint, "Other Expense: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense())+" تكلفة أخرى", itemFontSize, true, false);
                if(printFreightCharge)
                    drawText(canvas, paint, "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge()) + " تكلفة أخرى", itemFontSize, true, false);
                if(printRoundOff)
                    drawText(canvas, paint, "Round Off: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff())+" قطع دائري", itemFontSize, true, false);
                drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
                drawText(canvas, paint, "Bill Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount()) + " قيمة الفاتورة", addressFontSize, true, false);
            }
            else {
                if(printDiscount)
                    drawText(canvas, paint, "Discount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarDiscount() == null ? 0d : saleReturn.getSarDiscount()) + " تخفيض الفاتورة", itemFontSize, true, false);
                if(isKFCessEnabled)
                    drawText(canvas, paint, "KFCess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarKFCessAmount() == null ? 0d : saleReturn.getSarKFCessAmount()), itemFontSize, true, false);
                if(isCessEnabled) {
                    drawText(canvas, paint, "Cess Amt: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarCessAmount() == null ? 0d : saleReturn.getSarCessAmount()), itemFontSize, true, false);
                    drawText(canvas, paint, "Add Cess: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarAddCessAmount() == null ? 0d : saleReturn.getSarAddCessAmount()), itemFontSize, true, false);
                }
                if(printBillDiscount)
                    drawText(canvas, paint, "Bill Discount: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()) + " خصم", itemFontSize, true, false);
                if(printOtherExpense)
                    drawText(canvas, paint, "Other Expense: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense())+" تكلفة أخرى", itemFontSize, true, false);
                if(printFreightCharge)
                    drawText(canvas, paint, "Freight Charge: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarFreightCharge()) + " تكلفة أخرى", itemFontSize, true, false);
                if(printRoundOff)
                    drawText(canvas, paint, "Round Off: "+GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff())+" قطع دائري", itemFontSize, true, false);
                drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
                drawText(canvas, paint, "Bill Amount: " + GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount()) + " قيمة الفاتورة", addressFontSize, true, false);
            }
        }

        String paymentMOP = "";
        String subLine = "";
        drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
        // mode of payment: 0 is cash, 2 is credit
        if(saleReturn.getSarMOP().equals(PaymentType.CASH)){
            paymentMOP = "" + "CASH";
            subLine = "Paid:"+GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
        }else if(saleReturn.getSarMOP().equals(PaymentType.CREDIT)){
            paymentMOP = "" + "CREDIT";
        }
        if(printPaymentMode)
            drawText(canvas, paint, itemNameLeftAllign.format("Payment Mode:"+paymentMOP+ " طريقة الدفع", null), itemFontSize, true, false);
        if(printReceivedAmount)
            drawText(canvas, paint, itemNameLeftAllign.format(subLine, null), itemFontSize, true, false);
        // The balance is the total minus the paid amount, both unboxed. Each must be non-null when
        // this setting is on.
        if(printBalanceAmount)
            drawText(canvas, paint, itemNameLeftAllign.format("Balance :"+GeneralMethods.formatNumber(mContext,(saleReturn.getSarTotalAmount()-saleReturn.getSarPaidAmount())), null), itemFontSize, true, false);
        if(printPartyBalance)
            drawText(canvas, paint, itemNameLeftAllign.format("Party Balance: "+GeneralMethods.formatNumber(mContext,balance)+" الرصيد الدفتري", null), itemFontSize, true, false);
        if(printSalesman) {
            User user = userService.findByUid(saleReturn.getSarCreatedBy());
            drawText(canvas, paint, itemNameLeftAllign.format("Sales man : " + (user != null ? user.getUsername() + " " : "") + " مندوب المبيعات", null), itemFontSize, true, false);
        }
        String narration = saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration();
        // With terms enabled, narration is at least "\n" plus the terms, so the block is drawn
        // even when there is no narration. The narration and terms go through one format and draw
        // call.
        narration = narration +(printTermsAndConditions?"\n"+termsAndConditions:"");
        if(narration != null && !narration.isEmpty())
            drawText(canvas, paint, inCenter.format(narration, null), itemFontSize, true, false);
        // Two empty lines leave room between the company line and the signature text.
        if(printSignature) {
            drawText(canvas, paint, moreDataAlign.format("", "-"), seperatortextSize, true, false);
            // With no company found, this prints "For " followed by an empty name.
            drawText(canvas, paint, inCenter.format("For " + lCompanyName, null), itemFontSize, true, false);
            drawText(canvas, paint, inCenter.format("", null), itemFontSize, true, false);
            drawText(canvas, paint, inCenter.format("", null), itemFontSize, true, false);
            drawText(canvas, paint, inCenter.format(signature, null), itemFontSize, true, false);
        }
        if(printQrCode){
            // The QR image is built from the company name and GSTIN plus the return's date, total
            // and tax amount. A null result is skipped rather than drawn.
            Bitmap bitmapTemp = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,lCompanyName,lCompanyGSTN,saleReturn.getSarDate(),saleReturn.getSarTotalAmount(),saleReturn.getSarTaxAmount());
            if(bitmapTemp != null)
                drawImageAtCenter(canvas, paint, bitmapTemp);
        }
        if(!hideCompanyBranding) {
            drawText(canvas, paint, moreDataAlign.format("", null), seperatortextSize, true, false);
            // The branding text comes from the app's string resources, so mContext must be
            // non-null here.
            drawText(canvas, paint, inCenter.format(mContext.getResources().getString(R.string.CompanyBranding), null), itemFontSize, true, false);
        }
        // Two blank lines end the image after the last content.
        drawText(canvas, paint, moreDataAlign.format("", null), seperatortextSize, true, false);
        drawText(canvas, paint, moreDataAlign.format("", null), seperatortextSize, true, false);
        return canvas.getBitmap();
    }

    /*
     * Builds the English purchase receipt as a bitmap, laying out company, store,
     * vendor and item lines according to the print settings.
     */
    private Bitmap generatePurchase_EN_Print(Purchase purchase) {

        String companyName = "";
        String companyAddress1 = null;
        String companyAddress2 = null;
        String companyCity = null;
        String companyState = null;
        String companyGstin = null;
        String companyPCode = null;
        String companyPhone = null;
        String companyEmail = null;
        String companyRegName = "";
        String companyLogo = null;

        String storeName = null;
        String storeAddress1 = null;
        String storeAddress2 = null;
        String storeCity = null;
        String storeState = null;
        String storeGstin = null;
        String storePCode = null;
        String storePhone = null;
        String storeEmail = null;

        String companyTaxRegLabel = "";
        String companyTaxLabel = "";

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
        Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
        Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
        Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
        Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
        Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
        Boolean printCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
        Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
        Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
        Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
        Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
        Boolean printStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
        Boolean printCompanyPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
        Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
        Boolean printSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
        Boolean printPartyPrevBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
        Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean printHSN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
        Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
        Boolean printTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
        String termsAndConditionMsg = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
        Boolean printSignatureEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
        String signText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
        Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
        Boolean enableKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean enableCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean enableCompositScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        // The header title defaults to PURCHASE when no purchase header is set.
        String printHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
        Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
        Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
        Boolean printOtherExpenses = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
        Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
        Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");

        boolean isEightyMm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        StringAlign headerAlign ;
        StringAlign addressAlign ;
        StringAlign billInformationAlign ;
        StringAlign dividerAlign ;
        StringAlign itemColumnAlign ;
        StringAlign itemHeaderTaxAlign ;
        StringAlign qtyAlign ;
        StringAlign priceAlign ;
        StringAlign amountAlign ;
        StringAlign itemRowLeadAlign  ;
        StringAlign itemRowTaxAlign  ;
        StringAlign itemRowQtyAlign  ;
        StringAlign itemRowPriceAlign  ;
        StringAlign itemRowAmountAlign  ;
        StringAlign narrationAlign ;
        StringAlign itemAlign ;
        StringAlign amountTableAlign ;
        StringAlign billAmountAlign ;
        StringAlign totalAlign ;
        StringAlign totalQtyAlign ;
        StringAlign totalAmountAlign ;

        float itemTableTextSize;
        float dividerTextSize;
        // Only the 80 mm branch overrides this 16.0 default.
        float columnTextSize = 16.0f;
        float companyTitleAddressTextSize;
        float companyAddressTextSize;
        float storeTitleTextSize;
        int dynamicCanvasWidthPixel;
        if(isEightyMm){
            headerAlign =new StringAlign(36, StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            billInformationAlign =new StringAlign(48, StringAlign.JUST_LEFT);
            dividerAlign =new StringAlign(48, StringAlign.JUST_CENTER);
            // The first arguments of the item cells in each size add up to that size's table
            // width. Here 19+5+8+8+8 and the composite 20+0+8+10+10 both give 48, the same as
            // amountTableAlign. The total row, 27+5+16, also gives 48. When one cell changes,
            // another must change to keep the sum.
            itemColumnAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            itemHeaderTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemRowLeadAlign =  new StringAlign(19, StringAlign.JUST_LEFT);
            itemRowTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemRowQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemRowPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemRowAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            narrationAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            amountTableAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
            // billAmountAlign is seven less than amountTableAlign in every size: 41/48, 57/64 and
            // 29/36.
            billAmountAlign = new StringAlign(41, StringAlign.JUST_RIGHT);
            totalAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
            // The composite scheme has no tax column. Its tax aligns get 0, and the freed
            // characters go to the item, price and amount cells.
            if(enableCompositScheme){
                itemColumnAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemHeaderTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemRowLeadAlign =  new StringAlign(20, StringAlign.JUST_LEFT);
                itemRowQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemRowTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemRowPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemRowAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            // The canvas widths are 550, 760 and 380 pixels, paired with the 80 mm, 110 mm and
            // fallback character layouts.
            dynamicCanvasWidthPixel = 550;
            companyAddressTextSize = 22f;
            columnTextSize = 18f;
            companyTitleAddressTextSize = 30.0f;
            storeTitleTextSize = 26f;
            itemTableTextSize = 18f;
            dividerTextSize = 18f;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            headerAlign =new StringAlign(56, StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            billInformationAlign =new StringAlign(64, StringAlign.JUST_LEFT);
            dividerAlign =new StringAlign(48, StringAlign.JUST_CENTER);
            // For 110 mm the item cells give 64 (26+8+10+10+10, composite 34+0+10+10+10), and so
            // does the total row (36+8+20). dividerAlign stays at 48 in every size.
            itemColumnAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            qtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemHeaderTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemRowLeadAlign =  new StringAlign(26, StringAlign.JUST_LEFT);
            itemRowQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemRowTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemRowPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemRowAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            narrationAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            itemAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            amountTableAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
            billAmountAlign = new StringAlign(57, StringAlign.JUST_RIGHT);
            totalAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
            if(enableCompositScheme){
                itemColumnAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                qtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemHeaderTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemRowLeadAlign =  new StringAlign(34, StringAlign.JUST_LEFT);
                itemRowQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemRowTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemRowPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemRowAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            dynamicCanvasWidthPixel = 760;
            companyAddressTextSize = 20f;
            companyTitleAddressTextSize = 28.0f;
            storeTitleTextSize = 24f;
            itemTableTextSize = 16f;
            dividerTextSize = 16f;
        }else {
            headerAlign =new StringAlign(24, StringAlign.JUST_CENTER);
            addressAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            billInformationAlign =new StringAlign(34, StringAlign.JUST_LEFT);
            dividerAlign =new StringAlign(48, StringAlign.JUST_CENTER);
            itemColumnAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            itemHeaderTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemRowLeadAlign =  new StringAlign(5, StringAlign.JUST_LEFT);
            itemRowTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemRowQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemRowPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemRowAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            narrationAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            itemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            amountTableAlign = new StringAlign(36, StringAlign.JUST_RIGHT);
            billAmountAlign = new StringAlign(29, StringAlign.JUST_RIGHT);
            totalAlign = new StringAlign(14, StringAlign.JUST_LEFT);
            totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
            if(enableCompositScheme){
                itemColumnAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                qtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemHeaderTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                priceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                amountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemRowLeadAlign =  new StringAlign(8, StringAlign.JUST_LEFT);
                itemRowTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemRowQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemRowPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemRowAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
            dynamicCanvasWidthPixel = 380;
            companyAddressTextSize = 20f;
            companyTitleAddressTextSize = 27.0f;
            storeTitleTextSize = 24f;
            itemTableTextSize = 16f;
            dividerTextSize = 16f;
        }


        DynamicCanvas c = new DynamicCanvas(dynamicCanvasWidthPixel);
        Paint p =new Paint();

        // These defaults apply when no company is found. The receipt then uses GSTIN labels and
        // the CGST/SGST split.
        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        // This stays 0.0 when the purchase has no vendor uid or the ledger lookup returns nothing,
        // and it is printed as the party balance in that case.
        Double partyPreviousBalance = 0.0;
        Vendor vendor = null;
        if(purchase.getPurVendorUid()!=null && !purchase.getPurVendorUid().isEmpty()){
            vendor = vendorService.findByUid(purchase.getPurVendorUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
            if(accountLedger!= null)
                partyPreviousBalance=accountLedger.getBalance();
        }
        // Company and store come from the record for this device's secure ID. With no device
        // record, every company and store field stays unset and each heading and address line
        // below is skipped. Store fields are still filled when the store's company is missing.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        if(deviceInfo!=null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {

                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegName = company.getRegionalName();
                    companyAddress1 = company.getAddressLine1();
                    companyAddress2 = company.getAddressLine2();
                    companyPCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    companyGstin = company.getCompanyGSTNumber();
                    // Labels default to "" so GST_GLOBAL lines never print the text null. With an
                    // empty label, the tax number is preceded by a lone space.
                    companyTaxRegLabel = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                    companyTaxLabel = company.getTaxLabel()==null?"":company.getTaxLabel();
                    taxType = company.getCompanyTaxType();
                    locationType = company.getCompanyLocationType();
                }

                storeName = store.getName();
                storeAddress1 = store.getAddressLine1();
                storeAddress2 = store.getAddressLine2();
                storeGstin = store.getStoreGSTNumber();
                storePCode = store.getPinCode();
                storeCity = store.getCity();
                storeState= store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
            }
        }

        Integer itemInclusive = SettingService.isItemTableInclusive();

        if(companyLogo!=null && !companyLogo.isEmpty() && printCompanyLogo) {
            String byteArrayBase64 = companyLogo;
            // Only the part after the first comma is decoded, which drops a data URI prefix ending
            // in a comma. With no comma, indexOf gives -1 and the whole string is decoded.
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
            byte[] decodeValue = Base64.decode(byteArrayBase64.substring(byteArrayBase64.indexOf(",") + 1),Base64.DEFAULT);
            Bitmap bmpSplashScreen = BitmapFactory.decodeByteArray(decodeValue, 0, decodeValue.length);
            drawImageAtCenter(c, p, bmpSplashScreen);
        }
        if(companyName!=null && !companyName.isEmpty() && printCompanyName) {
            String heading = headerAlign.format(companyName, null);
            drawText(c, p,heading, companyTitleAddressTextSize, true,false);
        }
        if(companyRegName!=null && !companyRegName.isEmpty()  && printCompanyRegionalName) {
            String heading = headerAlign.format(companyRegName, null);
            drawText(c, p,heading, companyTitleAddressTextSize, true,false);
        }
        if(storeName!=null && !storeName.isEmpty() && printStoreName) {
            String heading = headerAlign.format(storeName, null);
            drawText(c, p,heading, storeTitleTextSize, false,false);
        }
        // The company address takes precedence: the store address prints only when the company
        // address setting is off. Contact, email and the tax number below follow the same
        // company-first rule.
        if(printCompanyAddress){
        if(companyAddress1!=null && !companyAddress1.isEmpty()) {
            companyAddress1 = addressAlign.format(companyAddress1, null);
            drawText(c, p,companyAddress1, companyAddressTextSize, true,false);
        }
        if(companyAddress2!=null  && !companyAddress2.isEmpty()) {
            companyAddress2 = addressAlign.format(companyAddress2, null);
            drawText(c, p,companyAddress2, companyAddressTextSize, true,false);
        }
        if(companyCity!=null  && !companyCity.isEmpty()) {
            companyCity = addressAlign.format(companyCity, null);
            drawText(c, p,companyCity, companyAddressTextSize, true,false);
        }
        if(companyState!=null  && !companyState.isEmpty()) {
            companyState = addressAlign.format(companyState, null);
            drawText(c, p,companyState, companyAddressTextSize, true,false);
        }
        if(companyPCode!=null && !companyPCode.isEmpty()) {
            companyPCode = addressAlign.format(companyPCode, null);
            drawText(c, p,companyPCode, companyAddressTextSize, true,false);
        }
        }else if(printStoreAddress){
            if(storeAddress1!=null && !storeAddress1.isEmpty()) {
                storeAddress1 = addressAlign.format(storeAddress1, null);
                drawText(c, p,storeAddress1, companyAddressTextSize, true,false);
            }

            if(storeAddress2!=null  && !storeAddress2.isEmpty()) {
                storeAddress2 = addressAlign.format(storeAddress2, null);
                drawText(c, p,storeAddress2, companyAddressTextSize, true,false);
            }
            if(storeCity!=null  && !storeCity.isEmpty()) {
                storeCity = addressAlign.format(storeCity, null);
                drawText(c, p,storeCity, companyAddressTextSize, true,false);
            }
            if(storeState!=null  && !storeState.isEmpty()) {
                storeState = addressAlign.format(storeState, null);
                drawText(c, p,storeState, companyAddressTextSize, true,false);
            }
            if(storePCode!=null && !storePCode.isEmpty()) {
                storePCode = addressAlign.format(storePCode, null);
                drawText(c, p,storePCode, companyAddressTextSize, true,false);
            }
        }
        if(printCompanyContact){
            if(companyPhone!=null && !companyPhone.isEmpty())drawText(c, p,addressAlign.format(companyPhone, null), companyAddressTextSize, true,false);
        }else if(printStoreContact){
            if(storePhone!=null && !storePhone.isEmpty())drawText(c, p,addressAlign.format(storePhone, null), companyAddressTextSize, true,false);
        }
        if(printCompanyEmail){
            if(companyEmail!=null && !companyEmail.isEmpty())drawText(c, p,addressAlign.format(companyEmail, null), companyAddressTextSize, true,false);
        }else if(printStoreEmail){
            if(storeEmail!=null && !storeEmail.isEmpty())drawText(c, p,addressAlign.format(storeEmail, null), companyAddressTextSize, true,false);
        }

        String gstin = "";
        if(taxType.equals(TaxType.GST)) {
            // With the setting on but no number stored, only the label is printed.
            if(printCompanyGstin)gstin +=  "GSTIN "+(companyGstin==null?"":companyGstin);
            else if(printStoreGstin)gstin +=  "GSTIN "+(storeGstin==null?"":storeGstin);
        }else if(taxType.equals(TaxType.GST_GLOBAL)) {
            if(printCompanyGstin)gstin +=  companyTaxRegLabel+" "+(companyGstin==null?"":companyGstin);
            else if(printStoreGstin)gstin +=  companyTaxRegLabel+" "+(storeGstin==null?"":storeGstin);
        }else{
            if(printCompanyGstin)gstin +=  "TRN "+(companyGstin==null?"":companyGstin);
            else if(printStoreGstin)gstin +=  "TRN "+(storeGstin==null?"":storeGstin);
        }

        if(gstin!=null && !gstin.isEmpty()) {
            gstin = addressAlign.format(gstin, null);
            drawText(c, p,gstin,companyAddressTextSize, true,false);
        }

        // Formatting an empty string draws a blank spacer line between the contact block and the
        // header title.
        String lineSeparator = addressAlign.format("", null);
        drawText(c, p,lineSeparator,companyAddressTextSize, true,false);

        String bill = addressAlign.format(printHeader, null);
        drawText(c, p,bill, companyAddressTextSize, true,false);


        String invoice = "Inv.No:"+(purchase.getPurNumber()==null?"":purchase.getPurNumber());
        invoice = billInformationAlign.format(invoice, null);
        drawText(c, p,invoice, columnTextSize, true,false);

        // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as day-month-year with a
        // 12-hour time and an AM/PM marker.
        String invoiceDate = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
        invoiceDate = "Date:"+invoiceDate;
        invoiceDate = billInformationAlign.format(invoiceDate, null);
        drawText(c, p,invoiceDate,  columnTextSize, true,false);

        String billTo = "";
        String vendorAddress = "";
        String vendorPhone = "";
        String vendorTaxNo = "";
        if(vendor!=null){
            billTo = "Vendor: "+ vendor.getVenName();
            vendorAddress += vendor.getVenAddressLine1()==null || vendor.getVenAddressLine1().isEmpty()?"":vendor.getVenAddressLine1()+", ";
            vendorAddress += vendor.getVenAddressLine2()==null  || vendor.getVenAddressLine2().isEmpty()?"":vendor.getVenAddressLine2()+", ";
            vendorAddress += vendor.getVenCity()==null  || vendor.getVenCity().isEmpty()?"":vendor.getVenCity()+", ";
            // A missing pin code appends a single space instead of nothing. So once a vendor
            // record is found, vendorAddress is never empty and the address line is always drawn.
            // Each present part carries a trailing ", ".
            vendorAddress += vendor.getVenPinCode()==null || vendor.getVenPinCode().isEmpty()?" ":vendor.getVenPinCode()+", ";
            // vendorPhone always starts with "Ph: ", so it prints for any found vendor. It is
            // skipped only when there is no vendor record.
            vendorPhone = "Ph: "+(vendor.getVenPhone()==null || vendor.getVenPhone().isEmpty()?"":vendor.getVenPhone());
            vendorTaxNo = (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : ")
                    +(vendor.getVenTaxRegNo()==null || vendor.getVenTaxRegNo().isEmpty()?"":vendor.getVenTaxRegNo());
        }else{
            // Without a vendor record, only the name stored on the purchase is shown, with no
            // address, phone or tax line.
            billTo = "Vendor: "+(purchase.getPurVendorName()==null || purchase.getPurVendorName().isEmpty()?"":purchase.getPurVendorName());
        }
        billTo = billInformationAlign.format(billTo, null);
        drawText(c, p,billTo,   columnTextSize, true,false);
        if(vendorAddress!=null && !vendorAddress.isEmpty()) {
            vendorAddress = billInformationAlign.format(vendorAddress, null);
            drawText(c, p,vendorAddress, columnTextSize, true,false);
        }
        if(vendorPhone!=null && !vendorPhone.isEmpty()) {
            vendorPhone = billInformationAlign.format(vendorPhone, null);
            drawText(c, p,vendorPhone, columnTextSize, true,false);
        }
        // The vendor tax line also needs the party GSTIN setting. Its label follows the header's
        // tax-type rule: GSTIN, the company registration label, or TRN.
        if(vendorTaxNo!=null && !vendorTaxNo.isEmpty()  && printCompanyPartyGstin) {
            vendorTaxNo = billInformationAlign.format(vendorTaxNo, null);
            drawText(c, p,vendorTaxNo, columnTextSize, true,false);
        }

        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        String columns = "";
        if(enableCompositScheme){
            columns += itemColumnAlign.format("ITEM",null);
            columns += qtyAlign.format("QTY",null);
            columns += priceAlign.format("PRICE",null);
            columns += amountAlign.format("AMOUNT",null);
        }else{
            columns += itemColumnAlign.format("ITEM",null);
            String itemHeaderTaxTitle = taxType.equals(TaxType.GST)?"GST":taxType.equals(TaxType.GST_GLOBAL)?companyTaxLabel:"VAT";
            columns += itemHeaderTaxAlign.format(itemHeaderTaxTitle, null);
            columns += qtyAlign.format("QTY",null);
            columns += priceAlign.format("PRICE",null);
            columns += amountAlign.format("AMOUNT",null);
        }
        drawText(c, p,columns, columnTextSize, true,false);

        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        Double totalQty = 0.0;
        HashMap<Double,Double> netGrossMap = new HashMap<>();
        for(PurchaseLineItem purchaseLineItem : purchase.getPurchaseLineItems()){
            Product product = productService.findByUid(purchaseLineItem.getPulItemUid());
            Double netPrice = purchaseLineItem.getPulRate()==null?0.0:purchaseLineItem.getPulRate();
            Double discountPer = purchaseLineItem.getPulDiscountPer()==null?0.0:purchaseLineItem.getPulDiscountPer();
            Double taxPer  = purchaseLineItem.getPulTaxPer()==null?0.0:purchaseLineItem.getPulTaxPer();
            Double kfCessPer  = purchaseLineItem.getPulKFCessPer()==null?0.0:purchaseLineItem.getPulKFCessPer();
            Double cessPer  = purchaseLineItem.getPulCessPer()==null?0.0:purchaseLineItem.getPulCessPer();
            Double addCessRate  = purchaseLineItem.getPulAddCessRate()==null?0.0:purchaseLineItem.getPulAddCessRate();
            Double amount = 0.0;
            if(netGrossMap.containsKey(taxPer)){
                amount = netGrossMap.get(taxPer);
            }
            // Net amounts are summed per exact tax percent, so the tax table below gets one row
            // per distinct rate. Two 5% lines with net 100 and 200 leave a single entry, 5.0 ->
            // 300.0. Rates that differ only by floating-point noise land in separate entries.
            netGrossMap.put(taxPer,amount + (purchaseLineItem.getPulNetAmount()==null?0.0:purchaseLineItem.getPulNetAmount()));
            // This is summed for the quantity cell of the total row.
            totalQty+=purchaseLineItem.getPulQty();
            Double grossPrice = 0.;
            String grossPriceInString = "";
            String amountInString = "";
            // With the inclusive table setting at 1, the price column uses getNetPrice. Any other
            // value uses getGrossPrice. The amount column shows the line amount either way.
            if(itemInclusive==IndicatorStatus.YES) {
                grossPrice = GeneralMethods.getNetPrice(mContext,netPrice,discountPer,taxPer,purchaseLineItem.getPulTaxIncl(),kfCessPer,cessPer,addCessRate);
                grossPriceInString = GeneralMethods.formatNumber(mContext,grossPrice);
                amountInString = GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount());
            }else {
                grossPrice = GeneralMethods.getGrossPrice(mContext,netPrice,discountPer,taxPer,purchaseLineItem.getPulTaxIncl(),kfCessPer,cessPer,addCessRate);
                grossPriceInString = GeneralMethods.formatNumber(mContext,grossPrice);
                amountInString = GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount());
            }
            String itemLine = "";
            if(enableCompositScheme){
                // The lead cell is left blank because the item name, and optionally its regional
                // name, code and HSN, are printed on their own lines above this row.
                itemLine +=  itemRowLeadAlign.format("",null);
                itemLine +=  itemRowQtyAlign.format(purchaseLineItem.getPulQty().toString(), null);
                itemLine +=  itemRowPriceAlign.format(grossPriceInString, null);
                itemLine +=  itemRowAmountAlign.format(amountInString, null);
            }else{
                itemLine +=  itemRowLeadAlign.format("",null);
                // The tax cell shows the raw line percent through Double.toString, so 18.0 prints
                // as "18.0%".
                itemLine +=  itemRowTaxAlign.format(purchaseLineItem.getPulTaxPer().toString()+"%",null);
                itemLine +=  itemRowQtyAlign.format(purchaseLineItem.getPulQty().toString(), null);
                itemLine +=  itemRowPriceAlign.format(grossPriceInString, null);
                itemLine +=  itemRowAmountAlign.format(amountInString, null);
            }
            String itemName = purchaseLineItem.getPulItemName();
            itemName = itemAlign.format(itemName, null);
            drawText(c, p,itemName, itemTableTextSize, true,false);
            if(printRegionalName){
                String regionalName = product.getRegionalName();
                if(regionalName!=null && !regionalName.isEmpty()) {
                    // Regional names containing Arabic are formatted with amountTableAlign instead
                    // of itemAlign, so they are laid out like the amount rows.
                    if(textContainsArabic(regionalName)) {
                        regionalName = amountTableAlign.format(regionalName, null);
                        drawText(c, p, regionalName, itemTableTextSize, true,false);
                    }else {
                        regionalName = itemAlign.format(regionalName, null);
                        drawText(c, p, regionalName, itemTableTextSize, true, false);
                    }
                }
            }
            if(printItemCode){
                String code = product.getCode();
                if(code!=null && !code.isEmpty()) {
                    code = "Code: "+code;
                    code = itemAlign.format(code, null);
                    drawText(c, p,code, itemTableTextSize, true,false);
                }
            }
            if(printHSN){
                String hsnCode = product.getHsnCode();
                if(hsnCode!=null && !hsnCode.isEmpty()) {
                    hsnCode = "HSN: "+hsnCode;
                    hsnCode = itemAlign.format(hsnCode, null);
                    drawText(c, p,hsnCode, itemTableTextSize, true,false);
                }
            }
            itemLine = amountTableAlign.format(itemLine, null);
            drawText(c, p,itemLine, itemTableTextSize, true,false);
        }
        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        // This must match the price choice in the loop: the inclusive table totals with the
        // purchase amount, otherwise with the net amount.
        String columnAmount = itemInclusive==IndicatorStatus.YES?GeneralMethods.formatNumber(mContext,purchase.getPurAmount().doubleValue()):GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount().doubleValue());
        String total = "";
        total += totalAlign.format("Total",null);
        total += totalQtyAlign.format(GeneralMethods.formatNumber(mContext,totalQty),null);
        total += totalAmountAlign.format(columnAmount, null);
        drawText(c, p,total, itemTableTextSize, true,false);

        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);

        // The per-rate tax table exists only outside the composite scheme, matching the tax column
        // that the composite scheme drops. The closing divider is drawn even when tax details are
        // off.
        if(!enableCompositScheme){
            if(printTaxDetails) {
                String taxTitles = " ";
                taxTitles +=itemRowAmountAlign.format("Gross",null);
                taxTitles +=itemRowAmountAlign.format("Tax",null);
                taxTitles = amountTableAlign.format(taxTitles, null);
                drawText(c, p,taxTitles, itemTableTextSize, true,false);

                // HashMap iteration order is unspecified, so the rates themselves do not decide
                // the order of the rate rows on the printout.
                for (Map.Entry<Double, Double> entry : netGrossMap.entrySet()) {
                    Double taxPer = Double.valueOf(entry.getKey().toString());
                    Double netAmount = Double.valueOf(entry.getValue().toString());
                    String columnTax = "";
                    if(taxType.equals(TaxType.GST)) {

                        Double cgstPer = taxPer / 2;
                        Double sgstPer = taxPer / 2;
                        Double cgstTax = netAmount * (cgstPer / 100);
                        Double sgstTax = netAmount * (sgstPer / 100);
                        String cgstTitle;
                        String sgstTitle;
                        // Only the second title depends on the location type. Any value other than
                        // STATE gets UTGST.
                        if(locationType.equals(LocationType.STATE)) {
                            cgstTitle = "CGST@" + cgstPer + "%";
                            sgstTitle = "SGST@" + sgstPer + "%";
                        }else{
                            cgstTitle = "CGST@" + cgstPer + "%";
                            sgstTitle = "UTGST@" + sgstPer + "%";
                        }
                        columnTax += cgstTitle;
                        columnTax += " ";
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,cgstTax), null);
                        String columnSecondTax = "";
                        columnSecondTax += sgstTitle;
                        columnSecondTax += " ";
                        columnSecondTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnSecondTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,sgstTax), null);
                        columnTax = amountTableAlign.format(columnTax, null);
                        drawText(c, p,columnTax, itemTableTextSize, true,false);
                        columnSecondTax = amountTableAlign.format(columnSecondTax, null);
                        drawText(c, p,columnSecondTax, itemTableTextSize, true,false);
                    }else if(taxType.equals(TaxType.GST_GLOBAL)){

                        // The whole rate is applied to the summed net. A 5% entry with net 300.0
                        // prints tax 15.0. These figures are recomputed from the rate, not read
                        // from stored line tax.
                        Double taxAmount = netAmount * (taxPer / 100);
                        columnTax += companyTaxLabel+"@" + taxPer + "%";
                        columnTax += " ";
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        columnTax = amountTableAlign.format(columnTax, null);
                        drawText(c, p,columnTax, itemTableTextSize, true,false);
                    }else{
                        Double taxAmount = netAmount * (taxPer / 100);
                        columnTax += "VAT@" + taxPer + "%";
                        columnTax += " ";
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,netAmount), null);
                        columnTax += itemRowAmountAlign.format(GeneralMethods.formatNumber(mContext,taxAmount), null);
                        columnTax = amountTableAlign.format(columnTax, null);
                        drawText(c, p,columnTax, itemTableTextSize, true,false);
                    }
                }
            }
            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
        }
        // There are three summary layouts. Composite shows only discounts, expenses and round off.
        // VAT adds gross, total before VAT, VAT amount, cess and the VAT inclusive amount. Every
        // other tax type shows discount, cess and the adjustments. Each ends with a divider and
        // the bill amount.
        if(enableCompositScheme){

            if(printDiscount){
                String  discount = "Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount()==null?0.0:purchase.getPurDiscount());
                discount = amountTableAlign.format(discount, null);
                drawText(c, p,discount, itemTableTextSize, true,false);
            }
            if(printBillDiscount){
                String  billDiscount = "Bill Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount());
                billDiscount = amountTableAlign.format(billDiscount, null);
                drawText(c, p,billDiscount, itemTableTextSize, true,false);
            }
            if(printOtherExpenses) {
                String  otherAmount = "Other Expense: " +GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printFreightCharge)  {
                String  otherAmount = "Freight Charge: " +GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printRoundOff){
                String  roundOff = "Round Off: "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff());
                roundOff = amountTableAlign.format(roundOff, null);
                drawText(c, p,roundOff, itemTableTextSize, true,false);
            }

            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            String  billAmount = "Bill Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
            billAmount = billAmountAlign.format(billAmount, null);
            drawText(c, p,billAmount, companyAddressTextSize, true,false);

        }else if(taxType.equals(TaxType.VAT)) {
            if(printGrossAmount) {
                String grossAmount ="Gross Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount());
                grossAmount = amountTableAlign.format(grossAmount, null);
                drawText(c, p,grossAmount, itemTableTextSize, true,false);
            }
            if(printDiscount){
                String  discount = "Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount()==null?0.0:purchase.getPurDiscount());
                discount = amountTableAlign.format(discount, null);
                drawText(c, p,discount, itemTableTextSize, true,false);
            }

            // Total before VAT is the purchase net amount. The VAT inclusive line below is the
            // purchase amount.
            String  totalBeforeVat = "Total Before VAT: "+GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount());
            totalBeforeVat = amountTableAlign.format(totalBeforeVat, null);
            drawText(c, p,totalBeforeVat, itemTableTextSize, true,false);

            String  vatAmount = "VAT Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount());
            vatAmount = amountTableAlign.format(vatAmount, null);
            drawText(c, p,vatAmount, itemTableTextSize, true,false);

            if(enableKFCess)   {
                String  kfcessAmount = "KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount()==null?0.0:purchase.getPurKFCessAmount());
                kfcessAmount = amountTableAlign.format(kfcessAmount, null);
                drawText(c, p,kfcessAmount, itemTableTextSize, true,false);
            }
            // The cess setting prints both the cess line and the additional cess line.
            if(enableCess)  {
                String  cessAmount = "Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount()==null?0.0:purchase.getPurCessAmount());
                cessAmount = amountTableAlign.format(cessAmount, null);
                drawText(c, p,cessAmount, itemTableTextSize, true,false);

                String  addcessAmount = "Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount()==null?0.0:purchase.getPurAddCessAmount());
                addcessAmount = amountTableAlign.format(addcessAmount, null);
                drawText(c, p,addcessAmount, itemTableTextSize, true,false);
            }


            String  netAmount = "VAT Inclusive Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurAmount());
            netAmount = amountTableAlign.format(netAmount, null);
            drawText(c, p,netAmount, itemTableTextSize, true,false);

            if(printBillDiscount){
                String  billDiscount = "Bill Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount());
                billDiscount = amountTableAlign.format(billDiscount, null);
                drawText(c, p,billDiscount, itemTableTextSize, true,false);
            }

            if(printOtherExpenses) {
                String  otherAmount = "Other Expense: " +GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printFreightCharge)  {
                String  otherAmount = "Freight Charge: " +GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }

            if(printRoundOff){
                String  roundOff = "Round Off: "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff());
                roundOff = amountTableAlign.format(roundOff, null);
                drawText(c, p,roundOff, itemTableTextSize, true,false);
            }
            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            String  billAmount = "Bill Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
            billAmount = billAmountAlign.format(billAmount, null);
            drawText(c, p,billAmount, companyAddressTextSize, true,false);
        }else{
            if(printDiscount){
                String  discount = "Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount()==null?0.0:purchase.getPurDiscount());
                discount = amountTableAlign.format(discount, null);
                drawText(c, p,discount, itemTableTextSize, true,false);
            }
            if(enableKFCess)  {
                String  kfcessAmount = "KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount()==null?0.0:purchase.getPurKFCessAmount());
                kfcessAmount = amountTableAlign.format(kfcessAmount, null);
                drawText(c, p,kfcessAmount, itemTableTextSize, true,false);
            }
            if(enableCess)  {
                String  cessAmount = "Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount()==null?0.0:purchase.getPurCessAmount());
                cessAmount = amountTableAlign.format(cessAmount, null);
                drawText(c, p,cessAmount, itemTableTextSize, true,false);
                String  addcessAmount = "Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount()==null?0.0:purchase.getPurAddCessAmount());
                addcessAmount = amountTableAlign.format(addcessAmount, null);
                drawText(c, p,addcessAmount, itemTableTextSize, true,false);
            }
            if(printBillDiscount){
                String  billDiscount = "Bill Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount());
                billDiscount = amountTableAlign.format(billDiscount, null);
                drawText(c, p,billDiscount, itemTableTextSize, true,false);
            }

            if(printOtherExpenses){
                String  otherAmount = "Other Expense: " +GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }
            if(printFreightCharge)  {
                String  otherAmount = "Freight Charge: " +GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge());
                otherAmount = amountTableAlign.format(otherAmount, null);
                drawText(c, p,otherAmount, itemTableTextSize, true,false);
            }

            if(printRoundOff){
                String  roundOff = "Round Off: "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff());
                roundOff = amountTableAlign.format(roundOff, null);
                drawText(c, p,roundOff, itemTableTextSize, true,false);
            }

            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            String  billAmount = "Bill Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
            billAmount = billAmountAlign.format(billAmount, null);
            drawText(c, p,billAmount, companyAddressTextSize, true,false);
        }
        lineSeparator = dividerAlign.format("", "-");
        drawText(c, p,lineSeparator, dividerTextSize, true,false);
        String mop = "";
        // Mode codes are 0 CASH, 1 CARD and 2 CREDIT. Code 3 or any other value leaves the mode
        // empty, so the line reads just "Payment Mode:".
        if(purchase.getPurMOP().equals(PaymentType.CASH)) mop = "CASH";
        else if(purchase.getPurMOP().equals(PaymentType.CARD)) mop = "CARD";
        else if(purchase.getPurMOP().equals(PaymentType.CREDIT)) mop = "CREDIT";
        else if(purchase.getPurMOP().equals(PaymentType.MIXED)) mop = "";
        if(printPaymentMode){
            String modeOfPayment = "Payment Mode:"+mop;
            modeOfPayment = itemAlign.format(modeOfPayment, null);
            drawText(c, p,modeOfPayment, itemTableTextSize, true,false);
        }
        if(printPartyPrevBalance){
            String balance  = "Party Balance: "+ GeneralMethods.formatNumber(mContext,partyPreviousBalance);
            balance = itemAlign.format(balance, null);
            drawText(c, p,balance, itemTableTextSize, true,false);
        }
        if(printSalesMan){
            String userName = "Sales man : "+(purchase.getUserName()==null?"":purchase.getUserName());
            userName = itemAlign.format(userName, null);
            drawText(c, p,userName, itemTableTextSize, true,false);
        }

        String narration1 = "";
        narration1 = purchase.getPurNarration()==null?"":purchase.getPurNarration();
        // When terms are enabled, they follow the narration on a new line. The string then begins
        // with a newline even if the narration is empty, so it is still drawn.
        narration1 = narration1+(printTermsAndCondition?"\n"+termsAndConditionMsg:"");
        if(narration1!=null && !narration1.isEmpty()) {
            narration1 = narrationAlign.format(narration1, null);
            drawText(c, p,narration1, itemTableTextSize, true,false);
        }

        if (printSignatureEnabled) {
            lineSeparator = dividerAlign.format("", "-");
            drawText(c, p,lineSeparator, dividerTextSize, true,false);
            // companyName is reused for the signature block: "For" plus the name, then two blank
            // lines before the signature text. The variable is not read again afterwards.
            companyName= "For "+companyName;
            companyName= narrationAlign.format(companyName, null);
            drawText(c, p, companyName, itemTableTextSize, true,false);
            companyName= narrationAlign.format("", null);
            drawText(c, p, companyName, itemTableTextSize, true,false);
            drawText(c, p, companyName, itemTableTextSize, true,false);
            signText = narrationAlign.format(signText, null);
            drawText(c, p, signText, itemTableTextSize, true,false);
        }
        // Two blank divider-size lines end the bitmap after the last content.
        String brand =  dividerAlign.format("", null);
        drawText(c, p,brand, dividerTextSize, true,false);
        drawText(c, p,brand, dividerTextSize, true,false);

        Bitmap billInBitmap = c.getBitmap();

        return billInBitmap;
    }

    /**
     * Builds the purchase receipt as a bitmap with English and Arabic labels. drawText takes no
     * position, so the order of calls below is the order of lines on paper. Preconditions shown by
     * the dereferences: purchase, its line item list, getPurMOP, and getPurAmount or
     * getPurNetAmount (whichever itemTableInclusive selects) are non-null, and every line item has
     * a non-null quantity. An empty line item list prints the headers, a zero quantity total and
     * the footer.
     */
    private Bitmap generatePurchase_EN_AR_Print(Purchase purchase) {
        //Get Printer settings
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean print_Logo = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean print_CompName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean print_CompRegName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean print_CompAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean print_CompPh = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean print_CompEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean print_CompGstIN = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_COMPANY_GSTIN");
        Boolean print_StoreName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_NAME");
        Boolean print_StoreAddress = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean print_StorePh = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean print_StoreEmail = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean print_StoreGstIn = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean print_VendorGstIn = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(this.companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        //Bill populate Settings
        Boolean populate_Tax = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_TAX_DETAILS");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean populate_SalesMan = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_SALES_MAN");
        Boolean populate_PartyBalance = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean populate_ItemCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_ITEM_CODE");
        Boolean populate_HSNCode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_HSN_CODE");
        Boolean populate_RegItemName = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_REGIONAL_NAME");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

        //Terms and Signature
        Boolean print_Terms = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String print_TermsText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean print_Signature = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_SIGNATURE");
        String print_SignatureText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap, "SET_SIGNATURE_TEXT", "");
        //Header Settings
        Boolean populate_PaymentMode = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean populate_KFCess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_KF_CESS");
        Boolean populate_Cess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_CESS");
        Boolean populate_Composite = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        String print_HeadingText = CompanySettingService.getStringSettingsFromMap(this.companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
        //Footer Settings
        Boolean populate_GrossAmount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean populate_Discount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_DISCOUNT");
        Boolean populate_BillDiscount = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean populate_OtherExpense = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean populate_FreightCharge = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean populate_RoundOff = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_ROUND_OFF");
        CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "PRINT_QR_CODE");

        boolean isEightyMm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // These Arabic sizes are defaults. Only the 80 mm branch raises them, to 20 and 18; the
        // other two layouts keep 18 and 16.
        float arItemSize = 18f;
        float arSubHeaderSize = 16f;
        float arHeaderSize;
        float rowTextSize;
        float enHeaderSize;
        float enfooterSize;
        float postAddressSize;
        int receiptWidth;
        int fullLineLength;
        String rowSeparator = "-";

        //****All Alignment and Seperators
        StringAlign centeredTitle;
        StringAlign centeredAddress;
        StringAlign leftTitle;
        StringAlign dashLine;
        StringAlign itemColHdr;
        StringAlign taxColHdr;
        StringAlign qtyColHdr;
        StringAlign rateColHdr;
        StringAlign totalColHdr;
        StringAlign itemColHdrAR;
        StringAlign taxColHdrAR;
        StringAlign qtyColHdrAR;
        StringAlign rateColHdrAR;
        StringAlign totalColHdrAR;
        StringAlign itemColRow;
        StringAlign taxColRow;
        StringAlign qtyColRow;
        StringAlign rateColRow;
        StringAlign totalColRow;
        StringAlign fullLineCentred;
        StringAlign fullLineLeft;
        StringAlign fullLineRight;
        StringAlign totalLabelColRow;
        StringAlign totalQtyColRow;
        StringAlign totalTAmtColRow;

        // The five row columns add up to fullLineLength: 19+5+8+8+8 = 48, and the composite
        // layout's 20+0+8+10+10 = 48. The totals row is 27+5+16 = 48. Keep these sums equal to
        // fullLineLength when changing any width.
        if (isEightyMm) {
            centeredTitle = new StringAlign(36, StringAlign.JUST_CENTER);
            centeredAddress = new StringAlign(48, StringAlign.JUST_CENTER);
            leftTitle = new StringAlign(48, StringAlign.JUST_LEFT);
            new StringAlign(48, StringAlign.JUST_RIGHT);
            new StringAlign(24, StringAlign.JUST_LEFT);
            new StringAlign(24, StringAlign.JUST_RIGHT);
            dashLine = new StringAlign(48, StringAlign.JUST_CENTER);
            itemColHdr = new StringAlign(19, StringAlign.JUST_LEFT);
            taxColHdr = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyColHdr = new StringAlign(8, StringAlign.JUST_CENTER);
            rateColHdr = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalColHdr = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemColHdrAR = new StringAlign(19, StringAlign.JUST_RIGHT);
            taxColHdrAR = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyColHdrAR = new StringAlign(8, StringAlign.JUST_CENTER);
            rateColHdrAR = new StringAlign(9, StringAlign.JUST_LEFT);
            totalColHdrAR = new StringAlign(10, StringAlign.JUST_LEFT);
            itemColRow = new StringAlign(19, StringAlign.JUST_LEFT);
            taxColRow = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyColRow = new StringAlign(8, StringAlign.JUST_CENTER);
            rateColRow = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalColRow = new StringAlign(8, StringAlign.JUST_RIGHT);
            fullLineCentred = new StringAlign(48, StringAlign.JUST_CENTER);
            fullLineLeft = new StringAlign(48, StringAlign.JUST_LEFT);
            fullLineRight = new StringAlign(48, StringAlign.JUST_RIGHT);
            new StringAlign(24, StringAlign.JUST_LEFT);
            new StringAlign(24, StringAlign.JUST_RIGHT);
            totalLabelColRow = new StringAlign(27, StringAlign.JUST_LEFT);
            totalQtyColRow = new StringAlign(5, StringAlign.JUST_CENTER);
            totalTAmtColRow = new StringAlign(16, StringAlign.JUST_RIGHT);
            // The composite layout gives the tax column width 0. Its 5 characters go to item (+1),
            // rate (+2) and total (+2), so a row is still 48 wide.
            if (populate_Composite) {
                //Composite scheme drops the tax column
                itemColHdr = new StringAlign(20, StringAlign.JUST_LEFT);
                qtyColHdr = new StringAlign(8, StringAlign.JUST_CENTER);
                taxColHdr = new StringAlign(0, StringAlign.JUST_CENTER);
                rateColHdr = new StringAlign(10, StringAlign.JUST_RIGHT);
                totalColHdr = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemColHdrAR = new StringAlign(20, StringAlign.JUST_RIGHT);
                taxColHdrAR = new StringAlign(0, StringAlign.JUST_CENTER);
                qtyColHdrAR = new StringAlign(8, StringAlign.JUST_CENTER);
                rateColHdrAR = new StringAlign(11, StringAlign.JUST_LEFT);
                totalColHdrAR = new StringAlign(12, StringAlign.JUST_LEFT);
                itemColRow = new StringAlign(20, StringAlign.JUST_LEFT);
                qtyColRow = new StringAlign(8, StringAlign.JUST_CENTER);
                taxColRow = new StringAlign(0, StringAlign.JUST_CENTER);
                rateColRow = new StringAlign(10, StringAlign.JUST_RIGHT);
                totalColRow = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            // receiptWidth is the canvas width in pixels. fullLineLength is in characters and sets
            // the split between the English and Arabic parts of the invoice number and date lines.
            receiptWidth = 550;
            arItemSize = 20f;
            arSubHeaderSize = 18f;
            arHeaderSize = 18f;
            rowTextSize = 18f;
            enHeaderSize = 30f;
            enfooterSize = 26f;
            postAddressSize = 22f;
            fullLineLength = 48;
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            // The 110 mm layout: 26+8+10+10+10 = 64 and composite 34+0+10+10+10 = 64. The totals
            // row is 36+8+20 = 64, matching fullLineLength 64.
            centeredTitle = new StringAlign(56, StringAlign.JUST_CENTER);
            centeredAddress = new StringAlign(64, StringAlign.JUST_CENTER);
            leftTitle = new StringAlign(64, StringAlign.JUST_LEFT);
            new StringAlign(64, StringAlign.JUST_RIGHT);
            new StringAlign(32, StringAlign.JUST_LEFT);
            new StringAlign(32, StringAlign.JUST_RIGHT);
            dashLine = new StringAlign(48, StringAlign.JUST_CENTER);
            itemColHdr = new StringAlign(26, StringAlign.JUST_LEFT);
            qtyColHdr = new StringAlign(10, StringAlign.JUST_CENTER);
            taxColHdr = new StringAlign(8, StringAlign.JUST_CENTER);
            rateColHdr = new StringAlign(10, StringAlign.JUST_RIGHT);
            totalColHdr = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemColHdrAR = new StringAlign(26, StringAlign.JUST_LEFT);
            taxColHdrAR = new StringAlign(10, StringAlign.JUST_CENTER);
            qtyColHdrAR = new StringAlign(8, StringAlign.JUST_CENTER);
            rateColHdrAR = new StringAlign(10, StringAlign.JUST_RIGHT);
            totalColHdrAR = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemColRow = new StringAlign(26, StringAlign.JUST_LEFT);
            qtyColRow = new StringAlign(10, StringAlign.JUST_CENTER);
            taxColRow = new StringAlign(8, StringAlign.JUST_CENTER);
            rateColRow = new StringAlign(10, StringAlign.JUST_RIGHT);
            totalColRow = new StringAlign(10, StringAlign.JUST_RIGHT);
            fullLineCentred = new StringAlign(64, StringAlign.JUST_CENTER);
            fullLineLeft = new StringAlign(64, StringAlign.JUST_LEFT);
            fullLineRight = new StringAlign(64, StringAlign.JUST_RIGHT);
            new StringAlign(32, StringAlign.JUST_LEFT);
            new StringAlign(32, StringAlign.JUST_RIGHT);
            totalLabelColRow = new StringAlign(36, StringAlign.JUST_LEFT);
            totalQtyColRow = new StringAlign(8, StringAlign.JUST_CENTER);
            totalTAmtColRow = new StringAlign(20, StringAlign.JUST_RIGHT);
            if (populate_Composite) {
                itemColHdr = new StringAlign(34, StringAlign.JUST_LEFT);
                qtyColHdr = new StringAlign(10, StringAlign.JUST_CENTER);
                taxColHdr = new StringAlign(0, StringAlign.JUST_CENTER);
                rateColHdr = new StringAlign(10, StringAlign.JUST_RIGHT);
                totalColHdr = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemColHdrAR = new StringAlign(34, StringAlign.JUST_LEFT);
                taxColHdrAR = new StringAlign(0, StringAlign.JUST_CENTER);
                qtyColHdrAR = new StringAlign(10, StringAlign.JUST_CENTER);
                rateColHdrAR = new StringAlign(10, StringAlign.JUST_RIGHT);
                totalColHdrAR = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemColRow = new StringAlign(34, StringAlign.JUST_LEFT);
                qtyColRow = new StringAlign(10, StringAlign.JUST_CENTER);
                taxColRow = new StringAlign(0, StringAlign.JUST_CENTER);
                rateColRow = new StringAlign(10, StringAlign.JUST_RIGHT);
                totalColRow = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            receiptWidth = 760;
            arHeaderSize = 16f;
            rowTextSize = 16f;
            enHeaderSize = 28f;
            enfooterSize = 24f;
            postAddressSize = 20f;
            fullLineLength = 64;
        } else {
            centeredTitle = new StringAlign(24, StringAlign.JUST_CENTER);
            centeredAddress = new StringAlign(32, StringAlign.JUST_CENTER);
            leftTitle = new StringAlign(34, StringAlign.JUST_LEFT);
            new StringAlign(34, StringAlign.JUST_RIGHT);
            new StringAlign(17, StringAlign.JUST_LEFT);
            new StringAlign(17, StringAlign.JUST_RIGHT);
            dashLine = new StringAlign(48, StringAlign.JUST_CENTER);
            itemColHdr = new StringAlign(5, StringAlign.JUST_LEFT);
            taxColHdr = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyColHdr = new StringAlign(6, StringAlign.JUST_CENTER);
            rateColHdr = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalColHdr = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemColHdrAR = new StringAlign(5, StringAlign.JUST_RIGHT);
            taxColHdrAR = new StringAlign(6, StringAlign.JUST_CENTER);
            qtyColHdrAR = new StringAlign(11, StringAlign.JUST_CENTER);
            rateColHdrAR = new StringAlign(7, StringAlign.JUST_LEFT);
            totalColHdrAR = new StringAlign(11, StringAlign.JUST_LEFT);
            itemColRow = new StringAlign(5, StringAlign.JUST_LEFT);
            taxColRow = new StringAlign(5, StringAlign.JUST_CENTER);
            qtyColRow = new StringAlign(6, StringAlign.JUST_CENTER);
            rateColRow = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalColRow = new StringAlign(8, StringAlign.JUST_RIGHT);
            fullLineCentred = new StringAlign(36, StringAlign.JUST_CENTER);
            fullLineLeft = new StringAlign(36, StringAlign.JUST_LEFT);
            fullLineRight = new StringAlign(36, StringAlign.JUST_RIGHT);
            new StringAlign(18, StringAlign.JUST_LEFT);
            new StringAlign(18, StringAlign.JUST_RIGHT);
            totalLabelColRow = new StringAlign(14, StringAlign.JUST_LEFT);
            totalQtyColRow = new StringAlign(6, StringAlign.JUST_CENTER);
            totalTAmtColRow = new StringAlign(16, StringAlign.JUST_RIGHT);
            if (populate_Composite) {
                itemColHdr = new StringAlign(8, StringAlign.JUST_LEFT);
                qtyColHdr = new StringAlign(6, StringAlign.JUST_CENTER);
                taxColHdr = new StringAlign(0, StringAlign.JUST_CENTER);
                rateColHdr = new StringAlign(9, StringAlign.JUST_RIGHT);
                totalColHdr = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemColHdrAR = new StringAlign(8, StringAlign.JUST_RIGHT);
                taxColHdrAR = new StringAlign(0, StringAlign.JUST_CENTER);
                qtyColHdrAR = new StringAlign(10, StringAlign.JUST_CENTER);
                rateColHdrAR = new StringAlign(9, StringAlign.JUST_LEFT);
                totalColHdrAR = new StringAlign(10, StringAlign.JUST_LEFT);
                itemColRow = new StringAlign(8, StringAlign.JUST_LEFT);
                taxColRow = new StringAlign(0, StringAlign.JUST_CENTER);
                qtyColRow = new StringAlign(6, StringAlign.JUST_CENTER);
                rateColRow = new StringAlign(9, StringAlign.JUST_RIGHT);
                totalColRow = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
            receiptWidth = 380;
            arHeaderSize = 16f;
            rowTextSize = 16f;
            enHeaderSize = 27f;
            enfooterSize = 24f;
            postAddressSize = 20f;
            fullLineLength = 32;
        }
        //Create the canvas
        DynamicCanvas canvas = new DynamicCanvas(receiptWidth);
        Paint paint = new Paint();
        // These defaults apply when no device, store or company record is found for this device.
        TaxType companyTaxType = TaxType.GST;
        LocationType companyLocationType = LocationType.STATE;
        double defaultAmount = 0d;
        Double vendorBalance = 0d;
        String vendorName = "";
        String vendorAdd = "";
        String vendorGSt = "";
        String vendorPh = "";
        Vendor vendor = null;
        // The vendor record and ledger balance are looked up only for a non-empty vendor uid.
        // Otherwise vendorBalance stays 0 and only the purchase's own vendor name is printed.
        if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
            vendor = vendorService.findByUid(purchase.getPurVendorUid());
            AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
            if (ledger != null) {
                vendorBalance = ledger.getBalance();
            }
        }
        // The store is found through this device's id, and the company through the store. If any
        // link is missing, the header fields stay null or empty and their lines are skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = "";
        String regName = "";
        String storeName = null;
        String address1_En = null;
        String address2_En = null;
        String compGstN = null;
        String storeGstN = null;
        String pinCodeEn = null;
        String cityNameEn = null;
        String stateNameEn = null;
        String regAddress1 = null;
        String regAddress2 = null;
        String regPinCode = null;
        String regCity = null;
        String regState = null;
        String brandPhone = null;
        String storePhone = null;
        String brandEmail = null;
        String storeEmail = null;
        String taxRegLabel = "";
        String logo = null;
        String taxLabel = "";
        if (deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    logo = company.getLogo();
                    companyName = company.getName();
                    regName = company.getRegionalName();
                    regAddress1 = company.getAddressLine1();
                    regAddress2 = company.getAddressLine2();
                    compGstN = company.getCompanyGSTNumber();
                    regPinCode = company.getPinCode();
                    regCity = company.getCity();
                    regState = company.getState();
                    brandPhone = company.getBrandPhone();
                    brandEmail = company.getBrandEmail();
                    if (company.getBankName() != null) {
                        company.getBankName();
                    }
                    if (company.getBankAccNo() != null) {
                        company.getBankAccNo();
                    }
                    if (company.getBankIFSC() != null) {
                        company.getBankIFSC();
                    }
                    // taxRegLabel and taxLabel are never left null. They are concatenated into
                    // printed text below, where a null would print as "null".
                    if (company.getTaxRegLabel() != null) {
                        taxRegLabel = company.getTaxRegLabel();
                    } else {
                        taxRegLabel = "";
                    }
                    if (company.getTaxLabel() != null) {
                        taxLabel = company.getTaxLabel();
                    } else {
                        taxLabel = "";
                    }
                    // The company's tax type and location type replace the GST/STATE defaults.
                    // Both must be non-null, because equals is called on them below.
                    companyTaxType = company.getCompanyTaxType();
                    companyLocationType = company.getCompanyLocationType();
                }
                storeName = store.getName();
                address1_En = store.getAddressLine1();
                address2_En = store.getAddressLine2();
                storeGstN = store.getStoreGSTNumber();
                pinCodeEn = store.getPinCode();
                cityNameEn = store.getCity();
                stateNameEn = store.getState();
                storePhone = store.getPhone();
                storeEmail = store.getEmail();
                if (store.getBankName() != null) {
                    store.getBankName();
                }
                if (store.getBankAccNo() != null) {
                    store.getBankAccNo();
                }
                if (store.getBankIFSC() != null) {
                    store.getBankIFSC();
                }
            }
        }
        // Must be non-null. Only the value 1 selects net unit prices and purAmount as the total;
        // any other value selects gross unit prices and purNetAmount.
        Integer itemTableInclusive = SettingService.isItemTableInclusive();

        if (logo != null && !logo.isEmpty() && print_Logo) {
            // The logo may be a data URI: only the text after the first comma is Base64-decoded.
            // With no comma, indexOf returns -1 and the whole string is decoded. Base64.decode
            // throws IllegalArgumentException on bad Base64, and BitmapFactory.decodeByteArray
            // returns null when the bytes are not an image.
            byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            drawImageAtCenter(canvas, paint, decodedByte);
        }

        // The company and regional names use centeredTitle, which is narrower than the address
        // width (36 against 48 on 80 mm), and the larger header size.
        if (companyName != null && !companyName.isEmpty() && print_CompName) {
            drawText(canvas,paint,centeredTitle.format(companyName, null),enHeaderSize,true,false);
        }

        if (regName != null && !regName.isEmpty() && print_CompRegName) {
            drawText(canvas,paint,centeredTitle.format(regName, null),enHeaderSize,true,false);
        }

        if (storeName != null && !storeName.isEmpty() && print_StoreName) {
            drawText(canvas,paint,centeredTitle.format(storeName, null),enfooterSize,false,false);
        }

        // The company address takes precedence. The store address prints only when the company
        // address flag is off. If the company flag is on but its fields are empty, nothing prints
        // and the store address is not used instead.
        if (print_CompAddress) {
            if (regAddress1 != null && !regAddress1.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regAddress1, null),postAddressSize,true,false);
            }
            if (regAddress2 != null && !regAddress2.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regAddress2, null),postAddressSize,true,false);
            }
            if (regCity != null && !regCity.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regCity, null),postAddressSize,true,false);
            }
            if (regState != null && !regState.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regState, null),postAddressSize,true,false);
            }
            if (regPinCode != null && !regPinCode.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(regPinCode, null),postAddressSize,true,false);
            }
        } else if (print_StoreAddress) {
            if (address1_En != null && !address1_En.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(address1_En, null),postAddressSize,true,false);
            }
            if (address2_En != null && !address2_En.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(address2_En, null),postAddressSize,true,false);
            }
            if (cityNameEn != null && !cityNameEn.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(cityNameEn, null),postAddressSize,true,false);
            }
            if (stateNameEn != null && !stateNameEn.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(stateNameEn, null),postAddressSize,true,false);
            }
            if (pinCodeEn != null && !pinCodeEn.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(pinCodeEn, null),postAddressSize,true,false);
            }
        }

        // The same company-over-store rule as the address applies to the phone number.
        if (print_CompPh) {
            if (brandPhone != null && !brandPhone.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(brandPhone, null),postAddressSize,true,false);
            }
        } else if (print_StorePh) {
            if (storePhone != null && !storePhone.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(storePhone, null),postAddressSize,true,false);
            }
        }

        // The same company-over-store rule as the address applies to the email.
        if (print_CompEmail) {
            if (brandEmail != null && !brandEmail.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(brandEmail, null),postAddressSize,true,false);
            }
        } else if (print_StoreEmail) {
            if (storeEmail != null && !storeEmail.isEmpty()) {
                drawText(canvas,paint,centeredAddress.format(storeEmail, null),postAddressSize,true,false);
            }
        }

        //Tax registration line, company number preferred over store number
        String gstInfo = "";
        TaxType taxType=TaxType.GST;
        // The prefix depends on the tax type: GSTIN for GST, the company's taxRegLabel for
        // GST_GLOBAL, and TRN for any other type. A null number still prints the prefix and the
        // Arabic label.
        if(companyTaxType.equals(taxType)){
            if (print_CompGstIN) {
                gstInfo = gstInfo + "GSTIN "+ ((compGstN == null) ? "" : compGstN)+"الرقم الضريبة ";
            } else if (print_StoreGstIn) {
                gstInfo = gstInfo + "GSTIN "+ ((storeGstN == null) ? "" : storeGstN)+"الرقم الضريبة ";
            }
        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
            if (print_CompGstIN) {
                gstInfo = gstInfo + taxRegLabel+" "+ ((compGstN == null) ? "" : compGstN)+"الرقم الضريبة ";
            } else if (print_StoreGstIn) {
                gstInfo = gstInfo + taxRegLabel+" "+ ((storeGstN == null) ? "" : storeGstN)+"الرقم الضريبة ";
            }
        }else{
            if (print_CompGstIN) {
                gstInfo = gstInfo + "TRN "+ ((compGstN == null) ? "" : compGstN)+"الرقم الضريبة ";
            } else if (print_StoreGstIn) {
                gstInfo = gstInfo + "TRN "+ ((storeGstN == null) ? "" : storeGstN)+"الرقم الضريبة ";
            }
        }

        // gstInfo is non-empty whenever either tax number flag is on for the company's tax type,
        // even if the number itself is missing.
        if (gstInfo != null && !gstInfo.isEmpty()) {
            drawText(canvas,paint,centeredAddress.format(gstInfo, null),postAddressSize,true,false);
        }
        drawText(canvas,paint,centeredAddress.format("", null),postAddressSize,true,false);
        // The heading text defaults to "PURCHASE" when SET_PURCHASE_HEADER is not set.
        drawText(canvas,paint,centeredAddress.format(print_HeadingText, null),postAddressSize,true,false);

        //****Bill No., Date
        drawText(canvas,paint,getFormattedText(fullLineLength - 16, 0, "Inv.No:"+((purchase.getPurNumber()==null)?"":purchase.getPurNumber()))
                +getFormattedText(16, 2, "رقم الفاتورة"),arSubHeaderSize,true,false);
        // The English part gets fullLineLength minus the Arabic label width. On 80 mm that leaves
        // 48-16 = 32 characters for the invoice number and 48-8 = 40 for the date.
        drawText(canvas,paint,getFormattedText(fullLineLength - 8, 0,
                        "Date:"+GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"))
                +getFormattedText(8, 2, "التاريخ"),arSubHeaderSize,true,false);
        // For a known vendor, the address joins the non-empty parts, each followed by ", ". A
        // missing pin code adds a single space instead, so the address line always prints. For
        // example, line1 "A" and city "C" with no pin code give "A, C,  ".
        if(vendor!=null){
            vendorName = "Vendor: "+vendor.getVenName();
            vendorAdd = "";
            vendorAdd = vendorAdd + ((vendor.getVenAddressLine1()!=null&&!vendor.getVenAddressLine1().isEmpty())?vendor.getVenAddressLine1()+", ":"")+
                    ((vendor.getVenAddressLine2()!=null&&!vendor.getVenAddressLine2().isEmpty())?vendor.getVenAddressLine2()+", ":"")+
                    ((vendor.getVenCity()!=null&&!vendor.getVenCity().isEmpty())?vendor.getVenCity()+", ":"" )+
                    ((vendor.getVenPinCode()!=null&&!vendor.getVenPinCode().isEmpty())?vendor.getVenPinCode()+", ":" ");

            // The phone and tax number lines always carry their prefix for a known vendor. The
            // phone line therefore always prints, and the tax line prints whenever
            // PRINT_PARTY_GSTIN is on, even with no number.
            vendorPh = "Ph: "+((vendor.getVenPhone()!=null&&!vendor.getVenPhone().isEmpty())?vendor.getVenPhone():"");

            vendorGSt = (companyTaxType.equals(TaxType.GST)) ?"GSTIN: ":(companyTaxType.equals(TaxType.GST_GLOBAL)?taxRegLabel+" : ":"TRN : ");
            vendorGSt = vendorGSt + ((vendor.getVenTaxRegNo()!=null&&!vendor.getVenTaxRegNo().isEmpty())?vendor.getVenTaxRegNo():"");
        }else{
            // Without a vendor record, vendorAdd, vendorPh and vendorGSt stay empty, so only the
            // name line prints.
            vendorName =  purchase.getPurVendorName()!=null?purchase.getPurVendorName():"";
            vendorName = "Vendor: "+vendorName;
        }
        //Vendor Name
        drawText(canvas,paint,leftTitle.format(vendorName, null),arSubHeaderSize,true,false);
        //Vendor Address
        if(vendorAdd!=null && !vendorAdd.isEmpty())
            drawText(canvas,paint,leftTitle.format(vendorAdd, null),arSubHeaderSize,true,false);
        //Vendor Phone
        if(vendorPh!=null && !vendorPh.isEmpty())
            drawText(canvas,paint,leftTitle.format(vendorPh, null),arSubHeaderSize,true,false);
        //Vendor GST
        if(vendorGSt!=null && !vendorGSt.isEmpty() && print_VendorGstIn)
            drawText(canvas,paint,leftTitle.format(vendorGSt, null),arSubHeaderSize,true,false);

        //****Items details
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
        String item;
        String itemAr;
        // The Arabic header is built in reverse column order, total first and item name last, so
        // it mirrors the English header above it.
        if(populate_Composite){item = itemColHdr.format("ITEM", null)
                +qtyColHdr.format("QTY", null)
                +rateColHdr.format("PRICE", null)
                +totalColHdr.format("AMOUNT", null);
            itemAr = totalColHdrAR.format("الاجمالي", null)
                +rateColHdrAR.format("السعر", null)
                +qtyColHdrAR.format("الكميه", null)
                +itemColHdrAR.format(" أسم", null);
        }else{item = itemColHdr.format("ITEM", null)
                + taxColHdr.format((companyTaxType.equals(TaxType.GST)) ? "GST":(companyTaxType.equals(TaxType.GST_GLOBAL)?taxLabel:"VAT"), null)
                + qtyColHdr.format("QTY", null)
                + rateColHdr.format("PRICE", null)
                + totalColHdr.format("AMOUNT", null);
            itemAr = totalColHdrAR.format("الاجمالي", null)
                +rateColHdrAR.format("السعر", null)
                +qtyColHdrAR.format("الكميه", null)
                +taxColHdrAR.format((companyTaxType.equals(TaxType.GST) || !companyTaxType.equals(TaxType.GST_GLOBAL))?"ضريبة":"", null)
                +itemColHdrAR.format(" أسم", null);
        }
        drawText(canvas,paint,item,arSubHeaderSize,true,false);
        drawText(canvas,paint,itemAr,arItemSize,true,false);
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
        Double totQty = 0d;
        //Net amount per tax rate, used for the tax summary
        HashMap<Double,Double> taxMap = new HashMap<>();
        // Every line item needs a non-null quantity for the running total. Outside the composite
        // scheme it also needs a non-null tax percent, which is printed with toString rather than
        // through the 0 default.
        for(PurchaseLineItem purchaseLineItem : purchase.getPurchaseLineItems()){
            Product prod = productService.findByUid(purchaseLineItem.getPulItemUid());

            // Missing rate, discount, tax and cess values count as 0 in the price calculation.
            Double rate = (purchaseLineItem.getPulRate() == null) ? 0D : purchaseLineItem.getPulRate().doubleValue();
            Double discountPer = (purchaseLineItem.getPulDiscountPer() == null) ? 0D : purchaseLineItem.getPulDiscountPer().doubleValue();
            Double taxPer = (purchaseLineItem.getPulTaxPer() == null) ? 0D : purchaseLineItem.getPulTaxPer().doubleValue();
            Double kFCessPer = (purchaseLineItem.getPulKFCessPer() == null) ? 0D : purchaseLineItem.getPulKFCessPer().doubleValue();
            Double cessPer = (purchaseLineItem.getPulCessPer() == null) ? 0D : purchaseLineItem.getPulCessPer().doubleValue();
            Double addCess = (purchaseLineItem.getPulAddCessRate() == null) ? 0D : purchaseLineItem.getPulAddCessRate().doubleValue();

            Double itemTaxPer = 0d;
            // taxMap is keyed by the exact Double tax percent, so 5 and 5.0 share a key but 4.9999
            // and 5.0 do not. For example, 5% lines with net 100 and 50 plus a 12% line with net
            // 200 give {5.0=150, 12.0=200}. HashMap order is not defined, so the tax summary rows
            // can print in any order.
            if (taxMap.containsKey(taxPer)) {
                itemTaxPer = taxMap.get(taxPer);
            }
            // A missing net amount adds 0 to its tax rate's total.
            taxMap.put(taxPer, (itemTaxPer + ((purchaseLineItem.getPulNetAmount() == null) ? 0D : purchaseLineItem.getPulNetAmount().doubleValue())));

            totQty = totQty + purchaseLineItem.getPulQty();
            String purRate;
            String purTotal;
            // Only the unit price depends on the inclusive setting; the line amount is
            // getPulAmount in both branches.
            if (itemTableInclusive.intValue() == IndicatorStatus.YES) {
                purRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(
                        mContext, rate, discountPer, taxPer, purchaseLineItem.getPulTaxIncl(), kFCessPer, cessPer, addCess));
                purTotal = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
            } else {
                purRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(
                        mContext, rate, discountPer, taxPer, purchaseLineItem.getPulTaxIncl(), kFCessPer, cessPer, addCess));
                purTotal = GeneralMethods.formatNumber(mContext, purchaseLineItem.getPulAmount());
            }

            //Get purchase String as per composite setting
            String strDesc;
            // The item column is left blank here because the item name is printed on its own line
            // above the figures.
            if(populate_Composite){
                strDesc = itemColRow.format("", null)
                        + qtyColRow.format(purchaseLineItem.getPulQty().toString(), null)
                        + rateColRow.format(purRate, null)
                        + totalColRow.format(purTotal, null);
            }else{
                strDesc = itemColRow.format("", null)
                        + taxColRow.format(purchaseLineItem.getPulTaxPer().toString() + "%", null)
                        + qtyColRow.format(purchaseLineItem.getPulQty().toString(), null)
                        + rateColRow.format(purRate, null)
                        + totalColRow.format(purTotal, null);
            }
            // Per item, the order is: name, regional name, code, HSN, then the figures row.
            drawText(canvas,paint,fullLineLeft.format(purchaseLineItem.getPulItemName(), null),rowTextSize,true,false);
            // The product must have been found whenever the regional name, code or HSN flag is on.
            // Arabic regional names are right-aligned and others are left-aligned.
            if (populate_RegItemName && prod.getRegionalName() != null && !prod.getRegionalName().isEmpty()) {
                if(textContainsArabic(prod.getRegionalName())){
                    drawText(canvas,paint,fullLineRight.format(prod.getRegionalName(), null),rowTextSize,true,false);
                }else{
                    drawText(canvas,paint,fullLineLeft.format(prod.getRegionalName(), null),rowTextSize,true,false);
                }
            }
            if (populate_ItemCode && prod.getCode() != null && !prod.getCode().isEmpty()) {
                drawText(canvas,paint,fullLineLeft.format("Code: " + prod.getCode(), null),rowTextSize,true,false);
            }

            if (populate_HSNCode && prod.getHsnCode() != null && !prod.getHsnCode().isEmpty()) {
                drawText(canvas,paint,fullLineLeft.format("HSN: " + prod.getHsnCode(), null),rowTextSize,true,false);
            }

            drawText(canvas,paint,fullLineRight.format(strDesc, null),rowTextSize,true,false);
        }
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);

        String totalAmount;
        // This setting must match the unit prices printed above, so the total uses purAmount or
        // purNetAmount under the same itemTableInclusive test.
        if (itemTableInclusive.intValue() == IndicatorStatus.YES) {
            totalAmount = GeneralMethods.formatNumber(mContext, purchase.getPurAmount().doubleValue());
        } else {
            totalAmount = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount().doubleValue());
        }
        drawText(canvas,paint, totalLabelColRow.format("Total", null)
                + totalQtyColRow.format(GeneralMethods.formatNumber(mContext, totQty), null)
                + totalTAmtColRow.format(totalAmount, null),rowTextSize,true,false);
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);

        //TAX----------
        if(!populate_Composite){
            if(populate_Tax){
                drawText(canvas,paint,fullLineRight.format(" " + totalColRow.format("Gross", null) + totalColRow.format("Tax", null), null),rowTextSize,true,false);
                for(Map.Entry<Double, Double> entry : taxMap.entrySet()){
                    Double component = Double.valueOf(entry.getKey().toString());
                    Double amountVal = Double.valueOf(entry.getValue().toString());

                    if(companyTaxType.equals(TaxType.GST)){
                        //GST is split in two equal halves
                        Double cgstRate = component / 2.0;
                        Double sgstRate = component / 2.0;
                        Double cgstAmt = amountVal * (cgstRate / 100.0);
                        Double sgstAmt = amountVal * (sgstRate / 100.0);
                        String cgstLabel;
                        String sgstLabel;
                        // Only LocationType.STATE gets the SGST label; every other location type
                        // prints UTGST for the second half.
                        if(companyLocationType.equals(LocationType.STATE)){
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "SGST@" + sgstRate + "%";
                        } else{
                            cgstLabel = "CGST@" + cgstRate + "%";
                            sgstLabel = "UTGST@" + sgstRate + "%";
                        }
                        String cgstLine = cgstLabel + " " + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, cgstAmt), null);
                        String sgstLine = sgstLabel + " " + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, sgstAmt), null);
                        drawText(canvas,paint,fullLineRight.format(cgstLine, null),rowTextSize,true,false);
                        drawText(canvas,paint,fullLineRight.format(sgstLine, null),rowTextSize,true,false);
                    }
                    else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        // Single-rate summary: the whole rate applies to the net, e.g. 5% on 200
                        // gives 10.
                        Double igstAmt = amountVal * (component / 100.0);
                        String taxLine = taxLabel + "@" + component + "%";
                        drawText(canvas,paint,fullLineRight.format(taxLine + " "
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, igstAmt), null), null),rowTextSize,true,false);
                    }
                    else{
                        Double igstAmt = amountVal * (component / 100.0);
                        String taxLine = "VAT@" + component + "%";
                        drawText(canvas,paint,fullLineRight.format(taxLine + " "
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, amountVal), null)
                                + totalColRow.format(GeneralMethods.formatNumber(this.mContext, igstAmt), null), null),rowTextSize,true,false);
                    }
                }
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
        }

        // The footer branches in this order: composite scheme, then VAT, then every other tax
        // type. A VAT company on the composite scheme gets the composite footer.
        if(populate_Composite){
            if(populate_Discount){
                drawText(canvas,paint,"Discount: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurDiscount()!=null)?purchase.getPurDiscount().doubleValue():defaultAmount))+" تخفيض الفاتورة",rowTextSize,true,false);
            }
            if(populate_BillDiscount){
                drawText(canvas,paint,"Bill Discount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurBillDiscount())+" خصم",rowTextSize,true,false);
            }
            if(populate_OtherExpense){
                drawText(canvas,paint,"Other Expense: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurOtherExpense())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_FreightCharge){
                drawText(canvas,paint,"Freight Charge: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurFreightCharge())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_RoundOff){
                drawText(canvas,paint,"Round Off: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurRoundOff())+" قطع دائري",rowTextSize,true,false);
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,"Bill Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTotalAmount())+" قيمة الفاتورة",postAddressSize,true,false);
        }else if(companyTaxType.equals(TaxType.VAT)){
            if(populate_GrossAmount){
                drawText(canvas,paint,"Gross Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurGrossAmount())+" المبلغ الإجمالي",rowTextSize,true,false);
            }
            if(populate_Discount){
                drawText(canvas,paint,"Discount: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurDiscount()==null)?0d:purchase.getPurDiscount().doubleValue()))+" تخفيض الفاتورة",rowTextSize,true,false);
            }
            // In the VAT footer, the taxable amount, VAT amount and VAT-inclusive amount always
            // print, whatever the print flags say.
            drawText(canvas,paint,"Total Before VAT: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurNetAmount())+" الخاضعة للضريبة",rowTextSize,true,false);
            drawText(canvas,paint,"VAT Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTaxAmount())+" قيمة الضريبة",rowTextSize,true,false);
            if(populate_KFCess){
                drawText(canvas,paint,"KFCess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurKFCessAmount()==null)?0d:purchase.getPurKFCessAmount().doubleValue())),rowTextSize,true,false);
            }
            if(populate_Cess){
                drawText(canvas,paint,"Cess Amt: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurCessAmount()==null)?0d:purchase.getPurCessAmount().doubleValue())),rowTextSize,true,false);
                drawText(canvas,paint,"Add Cess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurAddCessAmount()!=null)?purchase.getPurAddCessAmount().doubleValue():defaultAmount)),rowTextSize,true,false);
            }
            drawText(canvas,paint,"VAT Inclusive Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurAmount()),rowTextSize,true,false);
            if(populate_BillDiscount){
                drawText(canvas,paint,"Bill Discount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurBillDiscount())+" خصم",rowTextSize,true,false);
            }
            if(populate_OtherExpense){
                drawText(canvas,paint,"Other Expense: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurOtherExpense())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_FreightCharge){
                drawText(canvas,paint,"Freight Charge: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurFreightCharge())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_RoundOff){
                drawText(canvas,paint,"Round Off: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurRoundOff())+" قطع دائري",rowTextSize,true,false);
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,"Bill Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTotalAmount())+" قيمة الفاتورة",postAddressSize,true,false);
        }else{
            if(populate_Discount){
                drawText(canvas,paint,"Discount: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurDiscount()==null)?0d:purchase.getPurDiscount().doubleValue()))+" تخفيض الفاتورة",rowTextSize,true,false);
            }
            if(populate_KFCess){
                drawText(canvas,paint,"KFCess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurKFCessAmount()==null)?0d:purchase.getPurKFCessAmount().doubleValue())),rowTextSize,true,false);
            }
            if(populate_Cess){
                drawText(canvas,paint,"Cess Amt: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurCessAmount()==null)?0d:purchase.getPurCessAmount().doubleValue())),rowTextSize,true,false);
                drawText(canvas,paint,"Add Cess: "+GeneralMethods.formatNumber(this.mContext,((purchase.getPurAddCessAmount()!=null)?purchase.getPurAddCessAmount().doubleValue():defaultAmount)),rowTextSize,true,false);
            }
            if(populate_BillDiscount){
                drawText(canvas,paint,"Bill Discount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurBillDiscount())+" خصم",rowTextSize,true,false);
            }
            if(populate_OtherExpense){
                drawText(canvas,paint,"Other Expense: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurOtherExpense())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_FreightCharge){
                drawText(canvas,paint,"Freight Charge: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurFreightCharge())+" تكلفة أخرى",rowTextSize,true,false);
            }
            if(populate_RoundOff){
                drawText(canvas,paint,"Round Off: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurRoundOff())+" قطع دائري",rowTextSize,true,false);
            }
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,"Bill Amount: "+GeneralMethods.formatNumber(this.mContext,purchase.getPurTotalAmount())+" قيمة الفاتورة",postAddressSize,true,false);
        }
        drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);

        //Payment mode: 0 cash, 1 card, 2 credit
        String mop = "";
        // getPurMOP must be non-null. The value 3, and any code not listed, leaves mop empty, but
        // the payment mode line still prints when enabled.
        if (purchase.getPurMOP().equals(PaymentType.CASH)) {
            mop = mop + "CASH";
        } else if (purchase.getPurMOP().equals(PaymentType.CARD)) {
            mop = mop + "CARD";
        } else if (purchase.getPurMOP().equals(PaymentType.CREDIT)) {
            mop = mop + "CREDIT";
        } else if (purchase.getPurMOP().equals(PaymentType.MIXED)) {
            mop = mop + "";
        }

        if(populate_PaymentMode){
            drawText(canvas,paint,fullLineLeft.format("Payment Mode:"+mop+" طريقة الدفع", null),rowTextSize,true,false);
        }
        if(populate_PartyBalance){
            drawText(canvas,paint,fullLineLeft.format("Party Balance: "+GeneralMethods.formatNumber(this.mContext,vendorBalance)+" الرصيد الدفتري", null),rowTextSize,true,false);
        }
        if(populate_SalesMan){
            drawText(canvas,paint,fullLineLeft.format("Sales man : "+(purchase.getUserName()==null?"":purchase.getUserName())+" مندوب المبيعات", null),rowTextSize,true,false);
        }

        // A null narration counts as empty. When terms are enabled they follow after a newline, so
        // the block prints even with no narration.
        String narration = purchase.getPurNarration()==null?"":purchase.getPurNarration();
        String strNarrationTC = narration + (print_Terms?("\n"+print_TermsText):"");

        //Narration and Terms and Condition
        if (strNarrationTC != null && !strNarrationTC.isEmpty()) {
            drawText(canvas,paint,fullLineCentred.format(strNarrationTC, null),rowTextSize,true,false);
        }

        //Signature
        if (print_Signature) {
            drawText(canvas,paint,dashLine.format("", rowSeparator),arHeaderSize,true,false);
            drawText(canvas,paint,fullLineCentred.format("For "+companyName, null),rowTextSize,true,false);
            // Two blank lines leave space between "For <company>" and the signature text.
            drawText(canvas,paint,fullLineCentred.format("", null),rowTextSize,true,false);
            drawText(canvas,paint,fullLineCentred.format("", null),rowTextSize,true,false);
            drawText(canvas,paint,fullLineCentred.format(print_SignatureText, null),rowTextSize,true,false);
        }

        drawText(canvas,paint,dashLine.format("", null),arHeaderSize,true,false);
        drawText(canvas,paint,dashLine.format("", null),arHeaderSize,true,false);
        return canvas.getBitmap();
    }

    /**
     * Draws a purchase return onto a DynamicCanvas sized by the configured printing size and
     * returns the resulting bitmap. Sections are drawn in call order: logo, company and store
     * header, return and invoice details, vendor, item table, totals, tax breakdown, summary, then
     * payment and footer lines.
     */
    private Bitmap generatePurchaseReturn_EN_Print(final PurchaseReturn purchaseReturn) {
        int printWidth;
        // Only the EIGHTY branch overrides this value. The other printing sizes keep 16 for the
        // detail lines.
        float printFontSize = 16.0F;
        float printFontSizeBigThree;
        float printFontSizeBigTwo;
        float printFontSizeBigOne;
        float itemFontSize;
        float separatorFontSize;

        StringAlign companyTitleStringAlign;
        StringAlign branchTitleStringAlign;
        StringAlign companyRowAlign1;
        StringAlign companyRowAlign5;

        StringAlign itemTableAlign;
        StringAlign itemTableTaxAlign;
        StringAlign itemTableQtyAlign;
        StringAlign itemTableRateAlign;
        StringAlign itemTableAmountAlign;

        StringAlign itemTableValueAlign;
        StringAlign itemTableValueTaxAlign;
        StringAlign itemTableValueQtyAlign;
        StringAlign itemTableValueRateAlign;
        StringAlign itemTableValueAmountAlign;

        StringAlign itemRowTitleAlign;
        StringAlign itemRowValueAlign1;
        StringAlign itemRowValueAlign2;

        StringAlign totalRowTitleAlign1;
        StringAlign totalRowTitleAlign2;
        StringAlign totalRowValueAlign1;
        StringAlign totalRowValueAlign2;

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();

        Boolean enablePrintCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean enablePrintCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");

        Boolean enablePrintCompanyRegName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean enablePrintCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean enablePrintCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean enablePrintCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean enablePrintCompanyTaxNo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

        Boolean enablePrintStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean enablePrintStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean enablePrintStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean enablePrintStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean enablePrintStoreTaxNo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

        Boolean enablePrintPartyTaxNo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean enablePrintTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean enablePrintSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean enablePrintPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean enablePrintCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean enablePrintHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean enablePrintRegName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");

        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

        Boolean enablePrintTandC = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

        Boolean enablePrintSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

        Boolean enablePrintPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
        Boolean enaleKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean enaleCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        Boolean enableCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

        String returnHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");

        Boolean enablePrintGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean enablePrintDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean enablePrintBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean enablePrintOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean enablePrintFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean enablePrintRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            // For EIGHTY the item columns add up to 19+5+8+8+8 = 48 characters, the width of the
            // item rows. The total row adds up to 27+5+16 = 48. Widening one column means
            // narrowing another to keep the row at 48.
            printWidth = 550;
            printFontSizeBigThree = 30.0F;
            printFontSizeBigTwo = 26.0F;
            printFontSizeBigOne = 22.0F;
            printFontSize = 18.0F;
            itemFontSize = 18.0F;
            separatorFontSize = 18.0F;

            companyTitleStringAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            branchTitleStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            companyRowAlign1 = new StringAlign(48, StringAlign.JUST_LEFT);
            new StringAlign(48, StringAlign.JUST_RIGHT);
            new StringAlign(24, StringAlign.JUST_LEFT);
            new StringAlign(24, StringAlign.JUST_RIGHT);
            companyRowAlign5 = new StringAlign(48, StringAlign.JUST_CENTER);
            itemTableAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            itemTableTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemTableQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemTableRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            itemTableValueAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            itemTableValueTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemTableValueQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemTableValueRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableValueAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            itemRowTitleAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            itemRowValueAlign1 = new StringAlign(48, StringAlign.JUST_LEFT);
            itemRowValueAlign2 = new StringAlign(48, StringAlign.JUST_RIGHT);
            new StringAlign(24, StringAlign.JUST_LEFT);
            new StringAlign(24, StringAlign.JUST_RIGHT);

            totalRowTitleAlign1 = new StringAlign(41, StringAlign.JUST_RIGHT);
            totalRowValueAlign1 = new StringAlign(27, StringAlign.JUST_LEFT);
            totalRowTitleAlign2 = new StringAlign(5, StringAlign.JUST_CENTER);
            totalRowValueAlign2 = new StringAlign(16, StringAlign.JUST_RIGHT);

            // The composite scheme drops the tax column by giving it width 0 and passes its
            // characters to the other columns: 20+8+0+10+10 = 48. Header and value aligners must
            // keep the same widths so the figures stay under their titles.
            if(enableCompositeScheme) {
                itemTableAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                itemTableQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemTableTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemTableRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                itemTableValueAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                itemTableValueQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                itemTableValueTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemTableValueRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableValueAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            // For ONE_HUNDRED_AND_TEN the rows are 64 characters wide. Items add up to
            // 26+10+8+10+10 = 64, totals to 36+8+20 = 64, and the composite layout to
            // 34+10+0+10+10 = 64.
            printWidth = 760;
            printFontSizeBigThree = 28.0F;
            printFontSizeBigTwo = 24.0F;
            printFontSizeBigOne = 20.0F;
            itemFontSize = 16.0F;
            separatorFontSize = 16.0F;

            companyTitleStringAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            branchTitleStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            companyRowAlign1 = new StringAlign(64, StringAlign.JUST_LEFT);
            new StringAlign(64, StringAlign.JUST_RIGHT);
            new StringAlign(32, StringAlign.JUST_LEFT);
            new StringAlign(32, StringAlign.JUST_RIGHT);
            companyRowAlign5 = new StringAlign(48, StringAlign.JUST_CENTER);
            itemTableAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            itemTableQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemTableTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemTableRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemTableAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            itemTableValueAlign = new StringAlign(26, StringAlign.JUST_LEFT);
            itemTableValueQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            itemTableValueTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            itemTableValueRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            itemTableValueAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            itemRowTitleAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            itemRowValueAlign1 = new StringAlign(64, StringAlign.JUST_LEFT);
            itemRowValueAlign2 = new StringAlign(64, StringAlign.JUST_RIGHT);
            new StringAlign(32, StringAlign.JUST_LEFT);
            new StringAlign(32, StringAlign.JUST_RIGHT);

            totalRowTitleAlign1 = new StringAlign(57, StringAlign.JUST_RIGHT);
            totalRowValueAlign1 = new StringAlign(36, StringAlign.JUST_LEFT);
            totalRowTitleAlign2 = new StringAlign(8, StringAlign.JUST_CENTER);
            totalRowValueAlign2 = new StringAlign(20, StringAlign.JUST_RIGHT);

            if(enableCompositeScheme) {
                itemTableAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                itemTableQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemTableTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemTableRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                itemTableValueAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                itemTableValueQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                itemTableValueTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemTableValueRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemTableValueAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
        } else {
            // Every other printing size lands here with a 380-pixel canvas. Item columns add up to
            // 5+5+6+8+8 = 32, or 8+6+0+9+9 = 32 in composite mode, and are right-aligned inside
            // 36-character item rows. The total row adds up to 14+6+16 = 36.
            printWidth = 380;
            printFontSizeBigThree = 27.0F;
            printFontSizeBigTwo = 24.0F;
            printFontSizeBigOne = 20.0F;
            itemFontSize = 16.0F;
            separatorFontSize = 16.0F;

            companyTitleStringAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            branchTitleStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            companyRowAlign1 = new StringAlign(34, StringAlign.JUST_LEFT);
            new StringAlign(34, StringAlign.JUST_RIGHT);
            new StringAlign(17, StringAlign.JUST_LEFT);
            new StringAlign(17, StringAlign.JUST_RIGHT);
            companyRowAlign5 = new StringAlign(48, StringAlign.JUST_CENTER);
            itemTableAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            itemTableTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemTableQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemTableRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            itemTableValueAlign = new StringAlign(5, StringAlign.JUST_LEFT);
            itemTableValueTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            itemTableValueQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            itemTableValueRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemTableValueAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            itemRowTitleAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            itemRowValueAlign1 = new StringAlign(36, StringAlign.JUST_LEFT);
            itemRowValueAlign2 = new StringAlign(36, StringAlign.JUST_RIGHT);
            new StringAlign(18, StringAlign.JUST_LEFT);
            new StringAlign(18, StringAlign.JUST_RIGHT);

            totalRowTitleAlign1 = new StringAlign(29, StringAlign.JUST_RIGHT);
            totalRowValueAlign1 = new StringAlign(14, StringAlign.JUST_LEFT);
            totalRowTitleAlign2 = new StringAlign(6, StringAlign.JUST_CENTER);
            totalRowValueAlign2 = new StringAlign(16, StringAlign.JUST_RIGHT);

            if(enableCompositeScheme) {
                itemTableAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                itemTableQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemTableTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemTableRateAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemTableAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);

                itemTableValueAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                itemTableValueTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                itemTableValueQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                itemTableValueRateAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                itemTableValueAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
        }

        // printWidth sets the canvas width in pixels: 550 for EIGHTY, 760 for ONE_HUNDRED_AND_TEN
        // and 380 otherwise.
        DynamicCanvas dynamicCanvas = new DynamicCanvas(printWidth);
        Paint paint2 = new Paint();

        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;

        Double partyBalance = 0D;
        Vendor vendor = null;

        // Vendor and balance are looked up only when the return carries a non-empty vendor uid.
        // Otherwise partyBalance stays 0 and the vendor name saved on the return is used.
        if(purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
            vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
            if(accountLedger != null) {
                partyBalance = accountLedger.getBalance();
            }
        }

        // Header data is found by chaining the device, looked up by Android secure ID, to its
        // store and then to the company. If any link is missing, the company and store fields stay
        // null or empty and no logo is drawn. The GST and STATE defaults above then remain in
        // force.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyLogo;
        String companyName = "";
        String companyRegName = "";
        String companyAddressLine1 = null, companyAddressLine2 = null, companyCity = null, companyState = null, companyPinCode = null, companyGSTNumber = null, companyPhone = null, companyEmail = null;

        String storeName = null;
        String storeAddressLine1 = null, storeAddressLine2 = null, storeCity = null, storeState = null, storePinCode = null, storeGSTNumber = null, storePhone = null, storeEmail = null;
        String taxRegLabel = "";
        String taxLabel = "";

        if(deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyLogo = company.getLogo();
                    companyName = company.getName();
                    companyRegName = company.getRegionalName();

                    companyAddressLine1 = company.getAddressLine1();
                    companyAddressLine2 = company.getAddressLine2();
                    companyGSTNumber = company.getCompanyGSTNumber();
                    companyPinCode = company.getPinCode();
                    companyCity = company.getCity();
                    companyState = company.getState();
                    companyPhone = company.getBrandPhone();
                    companyEmail = company.getBrandEmail();
                    String bankName = company.getBankName() != null ? company.getBankName() : "";
                    String bankAccountNumber = company.getBankAccNo() != null ? company.getBankAccNo() : "";
                    String bankIFSC = company.getBankIFSC() != null ? company.getBankIFSC() : "";
                    taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    // These replace the GST and STATE defaults. Both are later compared with
                    // equals, so the company must carry a tax type and a location type.
                    taxType = company.getCompanyTaxType();
                    locationType = company.getCompanyLocationType();
                } else {
                    companyLogo = null;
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
                String sBankName = store.getBankName() != null ? store.getBankName() : "";
                String sBankAccountNumber = store.getBankAccNo() != null ? store.getBankAccNo() : "";
                String sBankIFSC = store.getBankIFSC() != null ? store.getBankIFSC() : "";
            } else {
                companyLogo = null;
            }
        } else {
            companyLogo = null;
        }

        Integer isInclusive = SettingService.isItemTableInclusive();

        //logo
        String currentAddress;
        if (companyLogo != null && !companyLogo.isEmpty() && enablePrintCompanyLogo) {
            String base64;

            // Takes everything after the first comma, which drops a data-URI prefix such as
            // "data:image/png;base64,". With no comma, indexOf returns -1, so substring(0) keeps
            // the whole string.
            base64 = companyLogo.substring(companyLogo
                    .indexOf(",") + 1);

            // Base64.decode throws IllegalArgumentException on malformed input.
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            byte[] decodedString = Base64.decode(base64,
                    Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(
                    decodedString, 0, decodedString.length);
            drawImageAtCenter(dynamicCanvas, paint2, decodedBitmap);
        }

        String text;

        // company name
        if(companyName != null && !companyName.isEmpty() && enablePrintCompanyName) {
            text = companyTitleStringAlign.format(companyName, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigThree, true, false);
        }

        // company regional name
        if(companyRegName != null && !companyRegName.isEmpty() && enablePrintCompanyRegName) {
            text = companyTitleStringAlign.format(companyRegName, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigThree, true, false);
        }

        //branch name
        if(storeName != null && !storeName.isEmpty() && enablePrintStoreName) {
            text = companyTitleStringAlign.format(storeName, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigTwo, false, false);
        }

        // The company address takes precedence, and store address lines print only when the
        // company address flag is off. Contact, email and tax number below follow the same rule.
        if(enablePrintCompanyAddress) {
            if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                text = branchTitleStringAlign.format(companyAddressLine1, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                text = branchTitleStringAlign.format(companyAddressLine2, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyCity != null && !companyCity.isEmpty()) {
                text = branchTitleStringAlign.format(companyCity, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyState != null && !companyState.isEmpty()) {
                text = branchTitleStringAlign.format(companyState, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(companyPinCode != null && !companyPinCode.isEmpty()) {
                text = branchTitleStringAlign.format(companyPinCode, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        } else if(enablePrintStoreAddress) {
            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                text = branchTitleStringAlign.format(storeAddressLine1, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                text = branchTitleStringAlign.format(storeAddressLine2, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storeCity != null && !storeCity.isEmpty()) {
                text = branchTitleStringAlign.format(storeCity, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storeState != null && !storeState.isEmpty()) {
                text = branchTitleStringAlign.format(storeState, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }

            if(storePinCode != null && !storePinCode.isEmpty()) {
                text = branchTitleStringAlign.format(storePinCode, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        }

        if(enablePrintCompanyContact) {
            if(companyPhone != null && !companyPhone.isEmpty()) {
                text = branchTitleStringAlign.format(companyPhone, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        } else if(enablePrintStoreContact) {
            if(storePhone != null && !storePhone.isEmpty()) {
                text = branchTitleStringAlign.format(storePhone, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        }

        if(enablePrintCompanyEmail) {
            if(companyEmail != null && !companyEmail.isEmpty()) {
                text = branchTitleStringAlign.format(companyEmail, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        } else if(enablePrintStoreEmail) {
            if(storeEmail != null && !storeEmail.isEmpty()) {
                text = branchTitleStringAlign.format(storeEmail, null);
                drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
            }
        }

        // Builds the tax registration line: "GSTIN " for GST, the company's taxRegLabel for
        // GST_GLOBAL and "TRN " for any other type. When a flag is on but no number is stored,
        // only the label prints.
        if(taxType.equals(TaxType.GST)) {
            if(enablePrintCompanyTaxNo) {
                currentAddress = "";
                currentAddress += "GSTIN ";
                currentAddress += (companyGSTNumber == null ? "" : companyGSTNumber);
            } else if(enablePrintStoreTaxNo) {
                currentAddress = "";
                currentAddress += "GSTIN ";
                currentAddress += (storeGSTNumber == null ? "" : storeGSTNumber);
            } else {
                currentAddress = "";
            }
        } else if(taxType.equals(TaxType.GST_GLOBAL)) {
            if(enablePrintCompanyTaxNo) {
                currentAddress = "";
                currentAddress += taxRegLabel;
                currentAddress += " ";
                currentAddress += (companyGSTNumber == null ? "" : companyGSTNumber);
            } else if(enablePrintStoreTaxNo){
                currentAddress = "";
                currentAddress += taxRegLabel;
                currentAddress += " ";
                currentAddress += (storeGSTNumber == null ? "" : storeGSTNumber);
            } else {
                currentAddress = "";
            }
        } else {
            if(enablePrintCompanyTaxNo) {
                currentAddress = "";
                currentAddress += "TRN ";
                currentAddress += (companyGSTNumber == null ? "" : companyGSTNumber);
            } else if(enablePrintStoreTaxNo) {
                currentAddress = "";
                currentAddress += "TRN ";
                currentAddress += (storeGSTNumber == null ? "" : storeGSTNumber);
            } else {
                currentAddress = "";
            }
        }
        if(currentAddress != null && !currentAddress.isEmpty()) {
            text = branchTitleStringAlign.format(currentAddress, null);
            drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);
        }

        // Prints a blank line between the header block and the return title.
        text = branchTitleStringAlign.format("", null);
        drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);

        text = branchTitleStringAlign.format(returnHeader, null);
        drawText(dynamicCanvas, paint2, text, printFontSizeBigOne, true, false);

        // Prefix and number are joined without a separator, so prefix "PR" and number 12 print as
        // "Ret. No:PR12".
        text = companyRowAlign1.format("Ret. No:" + (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber().toString()), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        // The stored timestamp is reprinted as day-month-year with a 12-hour clock and an AM/PM
        // marker, so 14:05 shows as 02:05 PM.
        text = companyRowAlign1.format("Ret. Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        String partyAddress;
        String partyPhone;
        String partyTaxNo;
        if(vendor != null) {
            text = "Vendor: " + vendor.getVenName();

            partyAddress = "";
            if(vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())
                partyAddress += vendor.getVenAddressLine1() + ", ";
            if(vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())
                partyAddress += vendor.getVenAddressLine2() + ", ";
            if(vendor.getVenCity() != null && !vendor.getVenCity().isEmpty())
                partyAddress += vendor.getVenCity() + ", ";
            if(vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())
                partyAddress += vendor.getVenPinCode() + ", ";
            else
                partyAddress += " ";

            // The "Ph: " prefix makes this string non-empty, so a phone line prints for every
            // found vendor even without a number.
            partyPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");

            // The label follows the tax type as in the header: "GSTIN: " for GST, the company's
            // registration label for GST_GLOBAL and "TRN : " otherwise. The line prints only when
            // PRINT_PARTY_GSTIN is enabled.
            if(taxType.equals(TaxType.GST)) {
                partyTaxNo = "GSTIN: ";
            } else {
                if(taxType.equals(TaxType.GST_GLOBAL)) {
                    partyTaxNo = taxRegLabel + " : ";
                } else {
                    partyTaxNo = "TRN : ";
                }
            }
            partyTaxNo += (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
        } else {
            // Without a matching vendor record, only the name saved on the return is printed.
            // Address, phone and tax number stay empty, so their lines are skipped.
            text = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
            partyAddress = "";
            partyPhone = "";
            partyTaxNo = "";
        }

        drawText(dynamicCanvas, paint2, companyRowAlign1.format(text, null), printFontSize, true, false);

        if (partyAddress != null && !partyAddress.isEmpty()) {
            drawText(dynamicCanvas, paint2, companyRowAlign1.format(partyAddress, null), printFontSize, true, false);
        }

        if (partyPhone != null && !partyPhone.isEmpty()) {
            drawText(dynamicCanvas, paint2, companyRowAlign1.format(partyPhone, null), printFontSize, true, false);
        }

        if (partyTaxNo != null && !partyTaxNo.isEmpty() && enablePrintPartyTaxNo) {
            drawText(dynamicCanvas, paint2, companyRowAlign1.format(partyTaxNo, null), printFontSize, true, false);
        }

        // A null invoice number prints the label with an empty value.
        text = companyRowAlign1.format("Inv. No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber()), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        text = companyRowAlign1.format("Inv. Date:" + GeneralMethods.convertDateFormat(
                purchaseReturn.getPrrInvoiceDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa"), null);
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);

        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        // The header must match the value rows column for column. In composite mode both leave out
        // the tax column.
        if(enableCompositeScheme) {
            text = itemTableAlign.format("ITEM", null) + itemTableQtyAlign.format("QTY", null)
                    + itemTableRateAlign.format("PRICE", null) + itemTableAmountAlign.format("AMOUNT", null);
        } else {
            String tax;

            // Picks the tax column title for each tax type. For GST_GLOBAL it is the company's own
            // tax label.
            if(taxType.equals(TaxType.GST)) {
                tax = "GST";
            } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                tax = taxLabel;
            } else {
                tax = "VAT";
            }
            text = itemTableAlign.format("ITEM", null) + itemTableTaxAlign.format(tax, null) + itemTableQtyAlign.format("QTY", null)
                    + itemTableRateAlign.format("PRICE", null) + itemTableAmountAlign.format("AMOUNT", null);
        }
        drawText(dynamicCanvas, paint2, text, printFontSize, true, false);
        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);


        Product product;
        Double itemTotalQuantity = 0D;

        // Sums each line's net amount per tax percentage, and the map feeds the tax breakdown
        // table. Example: lines at 18% with net 100 and 50 and one line at 5% with net 40 give
        // {18.0=150.0, 5.0=40.0}. A null tax percentage counts under 0.0, so untaxed lines get
        // their own 0% row.
        HashMap<Double, Double> taxAmountHashMap = new HashMap<Double, Double>();

        // getPurchaseReturnLineItems() must not be null. Each line's getPrlQty() is unboxed into
        // the quantity total, so it must be set.
        for (PurchaseReturnLineItem purchaseReturnLineItem :
                purchaseReturn.getPurchaseReturnLineItems()) {
            // The product is read only when regional name, item code or HSN printing is enabled,
            // and in that case it must be found.
            product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());

            Double rate = purchaseReturnLineItem.getPrlRate() == null ? 0D : purchaseReturnLineItem.getPrlRate();
            Double discPercentage = purchaseReturnLineItem.getPrlDiscountPer() == null ? 0D : purchaseReturnLineItem.getPrlDiscountPer();
            Double taxPercentage = purchaseReturnLineItem.getPrlTaxPer() == null ? 0D : purchaseReturnLineItem.getPrlTaxPer();
            Double kfCessPercentage = purchaseReturnLineItem.getPrlKFCessPer() == null ? 0D : purchaseReturnLineItem.getPrlKFCessPer();
            Double cessPercentage = purchaseReturnLineItem.getPrlCessPer() == null ? 0D : purchaseReturnLineItem.getPrlCessPer();
            Double addCessRate = purchaseReturnLineItem.getPrlAddCessRate() == null ? 0D : purchaseReturnLineItem.getPrlAddCessRate();

            Double tempTotalAmount = 0D;
            if(taxAmountHashMap.containsKey(taxPercentage)) {
                tempTotalAmount = taxAmountHashMap.get(taxPercentage);
            }

            tempTotalAmount = tempTotalAmount + (purchaseReturnLineItem.getPrlNetAmount() == null ? 0D : purchaseReturnLineItem.getPrlNetAmount());

            taxAmountHashMap.put(taxPercentage, tempTotalAmount);

            itemTotalQuantity = itemTotalQuantity + purchaseReturnLineItem.getPrlQty();

            Double placeHolderValue = taxPercentage + kfCessPercentage + cessPercentage;
            Double placeHolderAmount = 0D;

            String currentLineItemReadableAmount;
            String currentLineItemReadableRate;

            // isInclusive is unboxed here, so SettingService.isItemTableInclusive() must not
            // return null. When it is 1, the rate column comes from getNetPrice and the amount
            // from getPrlAmount. Otherwise the rate comes from getGrossPrice and the amount from
            // getPrlNetAmount. The total at the foot of the table follows the same choice.
            if(isInclusive == IndicatorStatus.YES) {
                currentLineItemReadableRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discPercentage, taxPercentage, purchaseReturnLineItem.getPrlTaxIncl(), kfCessPercentage, cessPercentage, addCessRate));
                currentLineItemReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlAmount());
            } else {
                currentLineItemReadableRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discPercentage, taxPercentage, purchaseReturnLineItem.getPrlTaxIncl(), kfCessPercentage, cessPercentage, addCessRate));
                currentLineItemReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlNetAmount());
            }

            if(enableCompositeScheme) {
                // The item name prints on its own line above, so the first column here is blank
                // padding. It keeps quantity, rate and amount under their headers.
                text = itemTableValueAlign.format("", null) + itemTableValueQtyAlign.format(purchaseReturnLineItem.getPrlQty().toString(), null)
                        + itemTableValueRateAlign.format(currentLineItemReadableRate, null) + itemTableValueAmountAlign.format(currentLineItemReadableAmount, null);
            } else {
                text = itemTableValueAlign.format("", null) + itemTableValueTaxAlign.format( purchaseReturnLineItem.getPrlTaxPer().toString() + "%", null) + itemTableValueQtyAlign.format(purchaseReturnLineItem.getPrlQty().toString(), null)
                        + itemTableValueRateAlign.format(currentLineItemReadableRate, null) + itemTableValueAmountAlign.format(currentLineItemReadableAmount, null);
            }

            // Each item prints in this order: name, then the optional regional name, code and HSN,
            // then the value row.
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format(purchaseReturnLineItem.getPrlItemName(), null), itemFontSize, true, false);

            if(enablePrintRegName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                // Regional names for which textContainsArabic is true are right-aligned, and all
                // others are left-aligned.
                if(textContainsArabic(product.getRegionalName())) {
                    drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(product.getRegionalName(), null), itemFontSize, true, false);
                } else {
                    drawText(dynamicCanvas, paint2, itemRowValueAlign1.format(product.getRegionalName(), null), itemFontSize, true, false);
                }

            }

            if(enablePrintCode && product.getCode() != null && !product.getCode().isEmpty())
                drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Code: " + product.getCode(), null), itemFontSize, true, false);
            if(enablePrintHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty())
                drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("HSN: " + product.getHsnCode(), null), itemFontSize, true, false);

            drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(text, null), itemFontSize, true, false);
        }
        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        String totalReadableAmount;
        // Mirrors the isInclusive choice made in the line loop. Inclusive pairs PrrAmount with the
        // per-line PrlAmount, and otherwise PrrNetAmount pairs with PrlNetAmount. doubleValue is
        // called on the chosen field, so it must be non-null.
        if(isInclusive == IndicatorStatus.YES) {
            totalReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount().doubleValue());
        } else {
            totalReadableAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount().doubleValue());
        }

        // The total row shows the label, the quantity summed in the line loop and the total amount
        // chosen above. Its three widths add up to the item row width.
        text = totalRowValueAlign1.format("Total",null)
                + totalRowTitleAlign2.format(GeneralMethods.formatNumber(mContext, itemTotalQuantity), null)
                + totalRowValueAlign2.format(totalReadableAmount, null);

        drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        // The tax breakdown appears only outside the composite scheme. Its closing separator is
        // drawn even when PRINT_TAX_DETAILS is off.
        if(!enableCompositeScheme) {
            if(enablePrintTaxDetails) {

                // A leading space plus two amount-width columns, right-aligned in the row, puts
                // "Gross" and "Tax" above the figures of the rate rows below.
                text = itemRowValueAlign2.format(" " + itemTableValueAmountAlign.format("Gross",null)
                        + itemTableValueAmountAlign.format("Tax",null),null);

                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                // HashMap iteration order is unspecified, so the tax rows are not sorted by rate.
                for (Map.Entry<Double, Double> entrySet : taxAmountHashMap.entrySet()) {
                    Double taxPercentage = Double.valueOf(entrySet.getKey().toString());
                    Double amount = Double.valueOf(entrySet.getValue().toString());

                    //Cgst/Sgst
                    if(taxType.equals(TaxType.GST)) {
                        Double cgstPercentage = taxPercentage / 2;
                        Double sgstPercentage = taxPercentage / 2;
                        Double cgstAmount = amount * (cgstPercentage / 100);
                        Double sgstAmount = amount * (sgstPercentage / 100);
                        String cgstTitle;
                        String sgstTitle;

                        // Any location type other than STATE labels the second half UTGST instead
                        // of SGST.
                        if(locationType.equals(LocationType.STATE)) {
                            cgstTitle = "CGST@" + cgstPercentage + "%";
                            sgstTitle = "SGST@"+ sgstPercentage + "%";
                        } else {
                            cgstTitle = "CGST@" + cgstPercentage + "%";
                            sgstTitle = "UTGST@"+ sgstPercentage + "%";
                        }

                        String cgstValue = cgstTitle + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount),null);
                        String sgstValue = sgstTitle + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount),null);

                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(cgstValue, null), itemFontSize, true, false);
                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(sgstValue, null), itemFontSize, true, false);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        Double gAmount = amount * (taxPercentage / 100);
                        String gValue = taxLabel + "@" + taxPercentage + "%";

                        gValue = gValue + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, gAmount),null);

                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(gValue, null), itemFontSize, true, false);
                    } else {
                        Double vAmount = amount * (taxPercentage / 100);
                        String vValue = "VAT@" + taxPercentage + "%";

                        vValue = vValue + " " + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, amount),null)
                                + itemTableValueAmountAlign.format(GeneralMethods.formatNumber(mContext, vAmount),null);

                        drawText(dynamicCanvas, paint2, itemRowValueAlign2.format(vValue, null), itemFontSize, true, false);
                    }

                }
            }

            text = companyRowAlign5.format("", "-");
            drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);
        }

        // In the summary block, composite mode shows only adjustments and the bill amount. VAT
        // also shows gross, pre-VAT, VAT and VAT-inclusive amounts. GST and GST_GLOBAL print no
        // tax totals here, since their tax appears in the breakdown above.
        if(enableCompositeScheme) {
            if(enablePrintDiscount) {
                text = itemRowValueAlign2.format("Discount: "
                        + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0D : purchaseReturn.getPrrDiscount().doubleValue()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintBillDiscount) {
                text = itemRowValueAlign2.format("Bill Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintOtherExpense) {
                text = itemRowValueAlign2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintFreightCharge) {
                text = itemRowValueAlign2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            if(enablePrintRoundOff) {
                text = itemRowValueAlign2.format("Round Off: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
            }
            text = companyRowAlign5.format("", "-");
            drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

            text = "Bill Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
            // Bill Amount is right-aligned in a field of 41, 57 or 29 characters depending on
            // printing size and is drawn in the larger font.
            drawText(dynamicCanvas, paint2, totalRowTitleAlign1.format(text, null), printFontSizeBigOne, true, false);
        } else {
            if(taxType.equals(TaxType.VAT)) {
                if(enablePrintGrossAmount) {
                    text = itemRowValueAlign2.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintDiscount) {
                    text = itemRowValueAlign2.format("Discount: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0D : purchaseReturn.getPrrDiscount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }

                text = itemRowValueAlign2.format("Total Before VAT: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                text = itemRowValueAlign2.format("VAT Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                if(enaleKFCess) {
                    text = itemRowValueAlign2.format("KFCess: "
                    + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0D : purchaseReturn.getPrrKFCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enaleCess) {
                    text = itemRowValueAlign2.format("Cess Amt: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0D : purchaseReturn.getPrrCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                    text = itemRowValueAlign2.format("Add Cess: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0D : purchaseReturn.getPrrAddCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                text = itemRowValueAlign2.format("VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount()),null);
                drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                if(enablePrintBillDiscount) {
                    text = itemRowValueAlign2.format("Bill Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintOtherExpense) {
                    text = itemRowValueAlign2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintFreightCharge) {
                    text = itemRowValueAlign2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintRoundOff) {
                    text = itemRowValueAlign2.format("Round Off: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                text = companyRowAlign5.format("", "-");
                drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

                text = "Bill Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                drawText(dynamicCanvas, paint2, totalRowTitleAlign1.format(text, null), printFontSizeBigOne, true, false);
            } else {

                if(enablePrintDiscount) {
                    text = itemRowValueAlign2.format("Discount: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0D : purchaseReturn.getPrrDiscount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enaleKFCess) {
                    text = itemRowValueAlign2.format("KFCess: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0D : purchaseReturn.getPrrKFCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enaleCess) {
                    text = itemRowValueAlign2.format("Cess Amt: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0D : purchaseReturn.getPrrCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);

                    text = itemRowValueAlign2.format("Add Cess: "
                            + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0D : purchaseReturn.getPrrAddCessAmount().doubleValue()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintBillDiscount) {
                    text = itemRowValueAlign2.format("Bill Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintOtherExpense) {
                    text = itemRowValueAlign2.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintFreightCharge) {
                    text = itemRowValueAlign2.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                if(enablePrintRoundOff) {
                    text = itemRowValueAlign2.format("Round Off: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff()),null);
                    drawText(dynamicCanvas, paint2, text, itemFontSize, true, false);
                }
                text = companyRowAlign5.format("", "-");
                drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

                text = "Bill Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                drawText(dynamicCanvas, paint2, totalRowTitleAlign1.format(text, null), printFontSizeBigOne, true, false);
            }
        }
        text = companyRowAlign5.format("", "-");
        drawText(dynamicCanvas, paint2, text, separatorFontSize, true, false);

        String currentPayMode = "";
        // getPrrMOP() must be non-null. Codes 0, 1 and 2 print as CASH, CARD and CREDIT, and any
        // other code prints an empty payment mode.
        if (purchaseReturn.getPrrMOP().equals(PaymentType.CASH)) {
            currentPayMode = "CASH";
        } else if (purchaseReturn.getPrrMOP().equals(PaymentType.CARD)) {
            currentPayMode = "CARD";
        } else if (purchaseReturn.getPrrMOP().equals(PaymentType.CREDIT)) {
            currentPayMode = "CREDIT";
        }

        if(enablePrintPaymentMode) {
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Payment Mode:" + currentPayMode, null), itemFontSize, true, false);
        }

        // partyBalance is the ledger balance found for the vendor uid, or 0 when there is no uid
        // or no ledger entry.
        if(enablePrintPartyBalance) {
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance), null), itemFontSize, true, false);
        }


        if(enablePrintSalesMan) {
            // The creating user's username is printed under this label. An unknown creator prints
            // the label with no name.
            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
            drawText(dynamicCanvas, paint2, itemRowValueAlign1.format("Sales man : " + (user != null ? user.getUsername() : ""), null), itemFontSize, true, false);
        }
        // Narration and terms are joined by a newline. With an empty narration the text starts
        // with that newline. With terms enabled the block prints even when the terms text is
        // empty.
        String tandc = purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration();
        tandc += (enablePrintTandC) ? ("\n" + termsAndConditions) : "";
        if(tandc != null && !tandc.isEmpty()) {
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format(tandc, null), itemFontSize, true, false);
        }
        // Draws a separator, "For " plus the company name, two blank lines left as signing space,
        // then the signature text.
        if(enablePrintSignature) {
            drawText(dynamicCanvas, paint2, companyRowAlign5.format("", "-"), separatorFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format("For " + companyName, null), itemFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format("", null), itemFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format("", null), itemFontSize, true, false);
            drawText(dynamicCanvas, paint2, itemRowTitleAlign.format(signatureText, null), itemFontSize, true, false);
        }
        // Two blank trailing lines leave space after the last printed line.
        drawText(dynamicCanvas, paint2, companyRowAlign5.format("", null), separatorFontSize, true, false);
        drawText(dynamicCanvas, paint2, companyRowAlign5.format("", null), separatorFontSize, true, false);

        return dynamicCanvas.getBitmap();
    }

    /**
     * This method builds a bilingual English/Arabic purchase return slip. The sections come in
     * order: header, party details, column headers, item rows, totals, tax summary, amounts and
     * footer. pr and its line item list must be non-null.
     */
    private  Bitmap generatePurchaseReturn_EN_AR_Print(PurchaseReturn pr){

        Boolean headerEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");

        SettingService.getDevicePrinterTheme();
        Boolean companyLogoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
        Boolean companyNameNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
        Boolean companyRegionalNameNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
        Boolean companyAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
        Boolean companyContactEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
        Boolean companyEmailEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
        Boolean companyBankInfoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
        Boolean companyGstinEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");

        Boolean storeNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
        Boolean storeAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
        Boolean storeContactEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
        Boolean storeEmailEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
        Boolean storeBankInfoEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
        Boolean storeGstinEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");

        Boolean partyGstinEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
        Boolean shippingAddressEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
        CompanySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
        Boolean taxDetailsEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
        Boolean receivedAmountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
        Boolean balanceAmountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
        Boolean salseManEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
        Boolean partyBalanceEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
        Boolean itemCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
        Boolean hsnCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
        Boolean regionalNameEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
        Boolean originalDuplicateEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
        Boolean tandcEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
        String tandcText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
        Boolean signatureEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
        Boolean paymentModeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

        Boolean kfCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
        Boolean cessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
        Boolean compositeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
        String purchaseReturnHeaderText = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");

        Boolean grossAmtEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
        Boolean discountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
        Boolean billDiscountEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
        Boolean otherExpenseEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
        Boolean freightChargeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
        Boolean roundOffEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
        Boolean qrCodeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");

        // Three layouts are chosen from the printing size. 80 mm uses 48 characters per line, 110
        // mm uses 64, and any other size falls to the last branch with 32. The English item-table
        // widths in each branch add up to lineLength. For example, at 80 mm 19+5+8+8+8 = 48, and
        // in composite mode 20+0+8+10+10 = 48. At 110 mm 26+8+10+10+10 = 64. Change widths
        // together so these rows still fill the line.
        final boolean is80mm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
        // These are defaults. Only the 80 mm branch sets arabicHeaderTextSize and detailTextSize,
        // so the 110 mm and the last layout keep 18 and 16 for those two.
        float arabicHeaderTextSize = 18f;
        float detailTextSize = 16f;
        float companyNameSize = 28f;
        float storeTextSize = 24f;
        float addressTextSize = 20f;
        float tableBodySize = 16f;
        float dividerTextSize = 16f;
        StringAlign STR_HEADER_NAME_ALIGN = null;
        StringAlign STR_SLIP_DETAILS_ALIGN = null;
        StringAlign STR_BILL_BY_ALIGN = null;
        StringAlign STR_SHIP_TO_ALIGN = null;
        StringAlign STR_HALF_LEFT_ALIGN = null;
        StringAlign STR_HALF_RIGHT_ALIGN = null;
        StringAlign STR_LEFT_ALIGN = null;
        StringAlign STR_RIGHT_ALIGN = null;
        StringAlign STR_FOOTER_HALF_LEFT_ALIGN = null;
        StringAlign STR_FOOTER_HALF_RIGHT_ALIGN = null;
        int TOPMARGIN = 550;
        int lineLength = 48;


        StringAlign STR_ITEM_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_TAX_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_QTY_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_PRICE_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = null;
        StringAlign STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = null;

        StringAlign STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_TAX_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_QTY_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = null;
        StringAlign STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = null;

        StringAlign STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = null;
        StringAlign STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = null;

        StringAlign STR_FOOTER_NOTE_ALIGN = null;
        StringAlign STR_AT_ROW_FULL_DIVIDER_ALIGN = null;

        if (is80mm) {
            STR_HEADER_NAME_ALIGN = new StringAlign(36, StringAlign.JUST_CENTER);
            STR_SLIP_DETAILS_ALIGN = new StringAlign(48, StringAlign.JUST_CENTER);
            STR_BILL_BY_ALIGN = new StringAlign(48, StringAlign.JUST_LEFT);
            STR_SHIP_TO_ALIGN = new StringAlign(48, StringAlign.JUST_RIGHT);
            STR_HALF_LEFT_ALIGN = new StringAlign(24, StringAlign.JUST_LEFT);
            STR_HALF_RIGHT_ALIGN = new StringAlign(24, StringAlign.JUST_RIGHT);
            STR_AT_ROW_FULL_DIVIDER_ALIGN = new StringAlign(48, StringAlign.JUST_CENTER);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(19, StringAlign.JUST_LEFT);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(19, StringAlign.JUST_RIGHT);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(5, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(9, StringAlign.JUST_LEFT);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_LEFT);

            STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(19, StringAlign.JUST_LEFT);
            STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);

            STR_FOOTER_NOTE_ALIGN = new StringAlign(48, StringAlign.JUST_CENTER);
            STR_LEFT_ALIGN = new StringAlign(48, StringAlign.JUST_LEFT);
            STR_RIGHT_ALIGN = new StringAlign(48, StringAlign.JUST_RIGHT);
            STR_FOOTER_HALF_LEFT_ALIGN = new StringAlign(24, StringAlign.JUST_LEFT);
            STR_FOOTER_HALF_RIGHT_ALIGN = new StringAlign(24, StringAlign.JUST_RIGHT);

            STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = new StringAlign(27, StringAlign.JUST_LEFT);
            STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_CENTER);
            STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(16, StringAlign.JUST_RIGHT);

            // Composite mode gives the tax column width 0. The header rows, detail rows and tax
            // summary below skip the tax column entirely, and the freed width goes to the item,
            // price and amount columns.
            if (compositeEnabled) {
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(20, StringAlign.JUST_LEFT);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(20, StringAlign.JUST_RIGHT);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(11, StringAlign.JUST_LEFT);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(12, StringAlign.JUST_LEFT);
                STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(20, StringAlign.JUST_LEFT);
                STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
                STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            TOPMARGIN = 550;

            arabicHeaderTextSize = 20f;
            detailTextSize = 18f;
            dividerTextSize = 18f;
            tableBodySize = 18f;
            companyNameSize = 30f;
            storeTextSize = 26f;
            addressTextSize = 22f;
            lineLength = 48;
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            STR_HEADER_NAME_ALIGN = new StringAlign(56, StringAlign.JUST_CENTER);
            STR_SLIP_DETAILS_ALIGN = new StringAlign(64, StringAlign.JUST_CENTER);
            STR_BILL_BY_ALIGN = new StringAlign(64, StringAlign.JUST_LEFT);
            STR_SHIP_TO_ALIGN = new StringAlign(64, StringAlign.JUST_RIGHT);
            STR_HALF_LEFT_ALIGN = new StringAlign(32, StringAlign.JUST_LEFT);
            STR_HALF_RIGHT_ALIGN = new StringAlign(32, StringAlign.JUST_RIGHT);
            // The divider width is 48 in every layout, whatever lineLength is.
            STR_AT_ROW_FULL_DIVIDER_ALIGN = new StringAlign(48, StringAlign.JUST_CENTER);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(26, StringAlign.JUST_LEFT);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_CENTER);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(26, StringAlign.JUST_LEFT);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_RIGHT);

            STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(26, StringAlign.JUST_LEFT);
            STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_CENTER);
            STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);

            STR_FOOTER_NOTE_ALIGN = new StringAlign(64, StringAlign.JUST_CENTER);
            STR_LEFT_ALIGN = new StringAlign(64, StringAlign.JUST_LEFT);
            STR_RIGHT_ALIGN = new StringAlign(64, StringAlign.JUST_RIGHT);
            STR_FOOTER_HALF_LEFT_ALIGN = new StringAlign(32, StringAlign.JUST_LEFT);
            STR_FOOTER_HALF_RIGHT_ALIGN = new StringAlign(32, StringAlign.JUST_RIGHT);

            STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = new StringAlign(36, StringAlign.JUST_LEFT);
            STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_CENTER);
            STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(20, StringAlign.JUST_RIGHT);

            if (compositeEnabled) {
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(34, StringAlign.JUST_LEFT);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_CENTER);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(34, StringAlign.JUST_LEFT);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(34, StringAlign.JUST_LEFT);
                STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_CENTER);
                STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            // TOPMARGIN differs per layout and is passed to DynamicCanvas once at construction, so
            // later changes to it do not reach dCanvas.
            TOPMARGIN = 760;

            dividerTextSize = 16f;
            tableBodySize = 16f;
            companyNameSize = 28f;
            storeTextSize = 24f;
            addressTextSize = 20f;
            lineLength = 64;
        } else {
            STR_HEADER_NAME_ALIGN = new StringAlign(24, StringAlign.JUST_CENTER);
            STR_SLIP_DETAILS_ALIGN = new StringAlign(32, StringAlign.JUST_CENTER);
            STR_BILL_BY_ALIGN = new StringAlign(34, StringAlign.JUST_LEFT);
            STR_SHIP_TO_ALIGN = new StringAlign(34, StringAlign.JUST_RIGHT);
            STR_HALF_LEFT_ALIGN = new StringAlign(17, StringAlign.JUST_LEFT);
            STR_HALF_RIGHT_ALIGN = new StringAlign(17, StringAlign.JUST_RIGHT);
            STR_AT_ROW_FULL_DIVIDER_ALIGN = new StringAlign(48, StringAlign.JUST_CENTER);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_LEFT);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(6, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);

            STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(5, StringAlign.JUST_RIGHT);
            STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(6, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(11, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(7, StringAlign.JUST_LEFT);
            STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(11, StringAlign.JUST_LEFT);

            STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_LEFT);
            STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(5, StringAlign.JUST_CENTER);
            STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(6, StringAlign.JUST_CENTER);
            STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);
            STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_RIGHT);

            STR_FOOTER_NOTE_ALIGN = new StringAlign(36, StringAlign.JUST_CENTER);
            STR_LEFT_ALIGN = new StringAlign(36, StringAlign.JUST_LEFT);
            STR_RIGHT_ALIGN = new StringAlign(36, StringAlign.JUST_RIGHT);
            STR_FOOTER_HALF_LEFT_ALIGN = new StringAlign(18, StringAlign.JUST_LEFT);
            STR_FOOTER_HALF_RIGHT_ALIGN = new StringAlign(18, StringAlign.JUST_RIGHT);

            STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN = new StringAlign(14, StringAlign.JUST_LEFT);
            STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(6, StringAlign.JUST_CENTER);
            STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(16, StringAlign.JUST_RIGHT);

            if (compositeEnabled) {
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_LEFT);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN = new StringAlign(6, StringAlign.JUST_CENTER);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN = new StringAlign(9, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN = new StringAlign(9, StringAlign.JUST_RIGHT);
                STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(8, StringAlign.JUST_RIGHT);
                STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(9, StringAlign.JUST_LEFT);
                STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR = new StringAlign(10, StringAlign.JUST_LEFT);
                STR_ITEM_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(8, StringAlign.JUST_LEFT);
                STR_TAX_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(0, StringAlign.JUST_CENTER);
                STR_QTY_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(6, StringAlign.JUST_CENTER);
                STR_PRICE_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(9, StringAlign.JUST_RIGHT);
                STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN = new StringAlign(9, StringAlign.JUST_RIGHT);
            }
            TOPMARGIN = 380;

            dividerTextSize = 16f;
            tableBodySize = 16f;
            companyNameSize = 27f;
            storeTextSize = 24f;
            addressTextSize = 20f;
            lineLength = 32;
        }

        DynamicCanvas dCanvas = new DynamicCanvas(TOPMARGIN);
        Paint paint = new Paint();


        // Company Details
        String company_companyName = "";
        String company_companyRegionalName = "";
        String company_addressLine1= null;
        String company_addressLine2= null;
        String company_city= null;
        String company_state= null;
        String company_pinCode= null;
        String company_logo= null;
        String company_brandPhone= null;
        String company_brandEmail= null;
        String company_companyGSTNumber= null;
        String company_bankName= null;
        String company_bankAccNo= null;
        String company_bankIFSC= null;
        String company_taxRegLabel= "";
        String company_taxLabel= "";
        TaxType company_taxType = TaxType.GST;
        LocationType company_locationType = LocationType.STATE;

        String store_name=null;
        String store_addressLine1=null;
        String store_addressLine2=null;
        String store_city=null;
        String store_state=null;
        String store_pinCode=null;
        String store_phone=null;
        String store_email=null;
        String store_storeGSTNumber=null;
        String store_bankName=null;
        String store_bankAccNo=null;
        String store_bankIFSC=null;

        // The party balance stays 0 when the return has no vendor uid or the ledger has no row for
        // it. The vendor stays null when the uid is blank, and the party block then falls back to
        // the stored vendor name.
        Double partyBalance = 0d;
        Vendor vendor = null;
        if (pr.getPrrVendorUid() != null && !pr.getPrrVendorUid().isEmpty()) {
            vendor = vendorService.findByUid(pr.getPrrVendorUid());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(pr.getPrrVendorUid());
            if (accountLedger != null) partyBalance = accountLedger.getBalance();
        }
        //============================== HEADER ==============================//

        String uniqueID = GeneralMethods.getAndroidSecureID(mContext);
        // Company and store details come from the store assigned to this device, not from the
        // return record. If the device, store or company is not found, the fields keep their
        // defaults: an empty company name, null address parts, TaxType.GST and LocationType.STATE.
        DeviceInfo currentDevice = deviceInfoService.findByDeviceUid(uniqueID);
        if (currentDevice != null) {
            Store rsStore = storeService.findByUid(currentDevice.getStoreUid());
            if (rsStore != null) {
                Company rsCompany = companyService.findByUId(rsStore.getCompanyUid());
                if (rsCompany != null) {
                    company_logo = rsCompany.getLogo();
                    company_companyName = rsCompany.getName();
                    company_companyRegionalName = rsCompany.getRegionalName();
                    company_addressLine1 = rsCompany.getAddressLine1();
                    company_addressLine2 = rsCompany.getAddressLine2();
                    company_companyGSTNumber = rsCompany.getCompanyGSTNumber();
                    company_pinCode = rsCompany.getPinCode();
                    company_city = rsCompany.getCity();
                    company_state = rsCompany.getState();
                    company_brandPhone = rsCompany.getBrandPhone();
                    company_brandEmail = rsCompany.getBrandEmail();
                    company_bankName = rsCompany.getBankName() != null ? rsCompany.getBankName() : "";
                    company_bankAccNo = rsCompany.getBankAccNo() != null ? rsCompany.getBankAccNo() : "";
                    company_bankIFSC = rsCompany.getBankIFSC() != null ? rsCompany.getBankIFSC() : "";
                    company_taxRegLabel = rsCompany.getTaxRegLabel() == null ? "" : rsCompany.getTaxRegLabel();
                    company_taxLabel = rsCompany.getTaxLabel() == null ? "" : rsCompany.getTaxLabel();
                    company_taxType = rsCompany.getCompanyTaxType();
                    company_locationType = rsCompany.getCompanyLocationType();
                }
                store_name = rsStore.getName();
                store_addressLine1 = rsStore.getAddressLine1();
                store_addressLine2 = rsStore.getAddressLine2();
                store_city = rsStore.getCity();
                store_state = rsStore.getState();
                store_pinCode = rsStore.getPinCode();
                store_phone = rsStore.getPhone();
                store_email = rsStore.getEmail();
                store_storeGSTNumber = rsStore.getStoreGSTNumber();
                store_bankName = rsStore.getBankName() != null ? rsStore.getBankName() : "";
                store_bankAccNo = rsStore.getBankAccNo() != null ? rsStore.getBankAccNo() : "";
                store_bankIFSC = rsStore.getBankIFSC() != null ? rsStore.getBankIFSC() : "";
            }
        }
        // This is unboxed in the comparisons below, so it must be non-null.
        Integer itemTableInclusive = SettingService.isItemTableInclusive();

        // The logo is stored as a data URI; only the part after the comma is Base64
        if (company_logo != null && !company_logo.isEmpty() && companyLogoEnabled) {
            // The logo is cut after the first comma. When there is no comma, indexOf returns -1
            // and substring(0) decodes the whole string, so a bare Base64 value also works.
            // Base64.decode throws IllegalArgumentException on malformed input, which stops the
            // whole print.
            int commaIndex = company_logo.indexOf(",");
            byte[] imageAsBytes = Base64.decode(company_logo.substring(commaIndex+1), Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            // That result is passed to drawImageAtCenter unchanged.
            Bitmap bitmapLogo = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            drawImageAtCenter(dCanvas, paint, bitmapLogo);
        }

        String lineContent = null;
        // The company and regional names print only when non-empty and enabled, both at
        // companyNameSize.
        if (company_companyName != null && !company_companyName.isEmpty()  && companyNameNameEnabled) {
            lineContent = STR_HEADER_NAME_ALIGN.format(company_companyName, null);
            drawText(dCanvas, paint, lineContent, companyNameSize, true, false);
        }

        if (company_companyRegionalName != null && !company_companyRegionalName.isEmpty() && companyRegionalNameNameEnabled) {
            lineContent = STR_HEADER_NAME_ALIGN.format(company_companyRegionalName, null);
            drawText(dCanvas, paint, lineContent, companyNameSize, true, false);
        }

        if (store_name != null && !store_name.isEmpty() && storeNameEnabled) {
            lineContent = STR_HEADER_NAME_ALIGN.format(store_name, null);
            drawText(dCanvas, paint, lineContent, storeTextSize, false, false);
        }

        // The company address takes precedence. Store address lines print only when the company
        // address flag is off, and contact, email and GSTIN follow the same rule below. Each part
        // prints on its own line only when it is non-empty.
        if (companyAddressEnabled) {
            if (company_addressLine1 != null && !company_addressLine1.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_addressLine1, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_addressLine2 != null && !company_addressLine2.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_addressLine2, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_city != null && !company_city.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_city, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_state != null && !company_state.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_state, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (company_pinCode != null && !company_pinCode.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_pinCode, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        } else if(storeAddressEnabled) {
            if (store_addressLine1 != null && !store_addressLine1.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_addressLine1, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_addressLine2 != null && !store_addressLine2.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_addressLine2, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_city != null && !store_city.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_city, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_state != null && !store_state.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_state, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
            if (store_pinCode != null && !store_pinCode.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_pinCode, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        }

        if (companyContactEnabled) {
            if (company_brandPhone != null && !company_brandPhone.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_brandPhone, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        } else if(storeContactEnabled) {
            if (store_phone != null && !store_phone.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_phone, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        }

        if (companyEmailEnabled) {
            if (company_brandEmail != null && !company_brandEmail.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(company_brandEmail, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        } else if(storeEmailEnabled) {
            if (store_email != null && !store_email.isEmpty()) {
                lineContent = STR_SLIP_DETAILS_ALIGN.format(store_email, null);
                drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
            }
        }

        // The English label follows the tax type the same way as the vendor prefix: GSTIN, the
        // company registration label, or TRN. The Arabic label goes after the number. With neither
        // the company nor the store GSTIN flag on, the text stays empty and no line is drawn.
        String gstinText = "";
        if (company_taxType.equals(TaxType.GST)) {
            if (companyGstinEnabled) {
                gstinText = gstinText + "GSTIN " + (company_companyGSTNumber != null ? company_companyGSTNumber : "") + "الرقم الضريبة ";
            } else if (storeGstinEnabled) {
                gstinText = gstinText + "GSTIN " + (store_storeGSTNumber != null ? store_storeGSTNumber : "") + "الرقم الضريبة ";
            }
        } else if (company_taxType.equals(TaxType.GST_GLOBAL)) {
            if (companyGstinEnabled) {
                gstinText = gstinText + company_taxRegLabel + " " + (company_companyGSTNumber != null ? company_companyGSTNumber : "") + "الرقم الضريبة ";
            } else if (storeGstinEnabled) {
                gstinText = gstinText + company_taxRegLabel + " " + (store_storeGSTNumber != null ? store_storeGSTNumber : "") + "الرقم الضريبة ";
            }
        } else {
            if (companyGstinEnabled) {
                gstinText = gstinText + "TRN " + (company_companyGSTNumber != null ? company_companyGSTNumber : "") + "الرقم الضريبة ";
            } else if (storeGstinEnabled) {
                gstinText = gstinText + "TRN " + (store_storeGSTNumber != null ? store_storeGSTNumber : "") + "الرقم الضريبة ";
            }
        }
        if (gstinText != null && !gstinText.isEmpty()) {
            lineContent = STR_SLIP_DETAILS_ALIGN.format(gstinText, null);
            drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
        }

        // This blank line separates the company block from the document title.
        lineContent = STR_SLIP_DETAILS_ALIGN.format("", null);
        drawText(dCanvas, paint, lineContent, addressTextSize, true, false);
        lineContent = STR_SLIP_DETAILS_ALIGN.format(purchaseReturnHeaderText, null);
        drawText(dCanvas, paint, lineContent, addressTextSize, true, false);

        //============================== HEADER ==============================//

        //============================== PARTY DETAILS ==============================//

        String invoiceNo = (pr.getPrrNoPrefix() != null ? pr.getPrrNoPrefix() : "") + (pr.getPrrNumber() != null ? pr.getPrrNumber() : "");
        String videNo = "Ret. No:" + invoiceNo;
        String videArabic = "رقم الفاتورة";
        // The English text is padded to lineLength - 16 and the Arabic label is right-aligned in
        // the last 16 columns. At 80 mm that is 32 + 16 = 48, and in the 32-column layout 16 + 16.
        String videValue = getFormattedText(lineLength - 16, 0, videNo) + getFormattedText(16, 2, videArabic);
        lineContent = videValue ;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);


        // Return Date..

        String billDateNo = "Ret. Date:" + GeneralMethods.convertDateFormat(pr.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
        // getPrrDate() is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and printed as
        // day-month-year with a 12-hour clock and AM/PM marker.
        String billDateArabic = "التاريخ";
        // The date row reserves only 8 columns for the shorter Arabic label, for example 40 + 8 at
        // 80 mm.
        String billDateValue = getFormattedText(lineLength - 8, 0, billDateNo) + getFormattedText(8, 2, billDateArabic);
        lineContent = billDateValue ;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        String keyPrefix = "";
        String value = "";
        String address = "";
        String phone = "";
        String cst = "";

        // When a vendor record is found, the address, phone and tax lines are never empty. A
        // missing pin code still appends " ", phone always starts with "Ph: ", and cst always has
        // a key prefix. So these three lines print for every found vendor, and only the tax line
        // is further gated by partyGstinEnabled. Without a vendor record all three stay "" and are
        // skipped.
        if (vendor != null) {
            value = "Vendor: " + vendor.getVenName();

            address = address + (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "");
            address = address + (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "");
            address = address + (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "");
            address = address + (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ");
            phone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");
            // The tax key prefix follows the company tax type. GST gives "GSTIN: ", GST_GLOBAL
            // gives the company's own registration label, and every other type gives "TRN : ".
            keyPrefix = company_taxType.equals(TaxType.GST) ? "GSTIN: " : company_taxType.equals(TaxType.GST_GLOBAL) ? company_taxRegLabel + " : " : "TRN : ";
            cst = keyPrefix + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
        } else  {
            keyPrefix = "Vendor: ";
            value = (pr.getPrrVendorName() != null && !pr.getPrrVendorName().isEmpty() ?  pr.getPrrVendorName() : "");
            value = keyPrefix + value;
        }

        // Vendor Name...
        lineContent = STR_BILL_BY_ALIGN.format(value,null);
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        // Vendor Address ...
        if (!address.isEmpty()) {
            lineContent = STR_BILL_BY_ALIGN.format(address,null);
            drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        }
        // Vendor Phone ...
        if (!phone.isEmpty()) {
            lineContent = STR_BILL_BY_ALIGN.format(phone,null);
            drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        }
        // Vendor tax registration...
        if (!cst.isEmpty() && partyGstinEnabled) {
            lineContent = STR_BILL_BY_ALIGN.format(cst,null);
            drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        }

        // Invoice No..
        String invoiceNoContent = "Inv. No:"+(pr.getPrrInvoiceNumber() != null ? pr.getPrrInvoiceNumber() : "");
        String invoiceNoArabic = "رقم الفاتورة";
        // This uses the same 16-column split as the return number row, so the Arabic labels line
        // up in one column.
        String videNoContent = getFormattedText(lineLength - 16, 0, invoiceNoContent) + getFormattedText(16, 2, invoiceNoArabic);
        lineContent = videNoContent;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        // Invoice Date..

        String inDateNoContent = "Inv. Date:"+GeneralMethods.convertDateFormat(pr.getPrrInvoiceDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
        String inDateNoArabic = "التاريخ";
        String inDateValue = getFormattedText(lineLength - 8, 0, inDateNoContent) + getFormattedText(8, 2, inDateNoArabic);
        lineContent = inDateValue ;
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);

        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        //============================== PARTY DETAILS ==============================//

        //============================== ROW COLUMN HEADER ==============================//

        // Column Header English ...

        String qtyHeaderStr = "QTY";
        String priceHeaderStr = "PRICE";
        String itemHeaderStr = "ITEM";
        // The English tax heading is GST, the company's tax label under GST_GLOBAL, and VAT
        // otherwise.
        String taxHeaderStr = company_taxType.equals(TaxType.GST) ? "GST" : company_taxType.equals(TaxType.GST_GLOBAL) ? company_taxLabel : "VAT" ;
        String amountHeaderStr = "AMOUNT";

        if(compositeEnabled) {
            lineContent =   STR_ITEM_COLUMN_HEADER_ROW_ALIGN.format(itemHeaderStr,null)+ STR_QTY_COLUMN_HEADER_ROW_ALIGN.format(qtyHeaderStr,null)+ STR_PRICE_COLUMN_HEADER_ROW_ALIGN.format(priceHeaderStr,null)+STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN.format(amountHeaderStr,null);
        } else {
            lineContent =   STR_ITEM_COLUMN_HEADER_ROW_ALIGN.format(itemHeaderStr,null)+STR_TAX_COLUMN_HEADER_ROW_ALIGN.format(taxHeaderStr,null)+ STR_QTY_COLUMN_HEADER_ROW_ALIGN.format(qtyHeaderStr,null)+ STR_PRICE_COLUMN_HEADER_ROW_ALIGN.format(priceHeaderStr,null)+STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN.format(amountHeaderStr,null);
        }

        // Column Header Arabic, written right to left ...

        String qtyHeaderStrAr = "الكميه";
        String priceHeaderStrAr = "السعر";
        String itemHeaderStrAr = " أسم";
        // Under GST_GLOBAL the Arabic tax heading is left empty, while its column width is still
        // reserved.
        String taxHeaderStrAr = company_taxType.equals(TaxType.GST) ? "ضريبة" : company_taxType.equals(TaxType.GST_GLOBAL) ? "" : "ضريبة" ;

        String totalHeaderStrAr = "الاجمالي";
        String lineContent2 = "";
        if(compositeEnabled) {
            // The Arabic header concatenates the columns in reverse, amount first and item last.
            // This puts the Arabic item heading at the right edge, above the same column span the
            // English header uses for its reversed counterpart.
            lineContent2 = STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR.format(totalHeaderStrAr, null) + STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR.format(priceHeaderStrAr, null) + STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR.format(qtyHeaderStrAr, null) + STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR.format(itemHeaderStrAr, null);
        } else {
            lineContent2 = STR_AMOUNT_COLUMN_HEADER_ROW_ALIGN_AR.format(totalHeaderStrAr, null) + STR_PRICE_COLUMN_HEADER_ROW_ALIGN_AR.format(priceHeaderStrAr, null) + STR_QTY_COLUMN_HEADER_ROW_ALIGN_AR.format(qtyHeaderStrAr, null) + STR_TAX_COLUMN_HEADER_ROW_ALIGN_AR.format(taxHeaderStrAr, null) + STR_ITEM_COLUMN_HEADER_ROW_ALIGN_AR.format(itemHeaderStrAr, null);
        }

        // Both header strings are built first and then drawn: the English line first, and the
        // Arabic line under it at arabicHeaderTextSize.
        drawText(dCanvas, paint, lineContent, detailTextSize, true, false);
        drawText(dCanvas, paint, lineContent2, arabicHeaderTextSize, true, false);
        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        //============================== ROW COLUMN HEADER ==============================//

        //============================== ROW COLUMN BODY ==============================//

        Double totqty = 0d;

        // Net amount per tax percentage, for the tax summary
        HashMap<Double,Double> taxHashMap = new HashMap<Double, Double>();
        TaxType taxType = company_taxType;
        LocationType locationType = company_locationType;


        String rowContent = "";
        for (PurchaseReturnLineItem dbRow : pr.getPurchaseReturnLineItems()) {

            // The product is used only when regionalNameEnabled, itemCodeEnabled or hsnCodeEnabled
            // is on. With any of those flags set, every line item's uid must resolve to a product,
            // since its getters are called without a null check.
            Product product = productService.findByUid(dbRow.getPrlItemUid());
            // Missing rate and percentages count as 0, so a row with no discount or tax data
            // prints as untaxed.
            Double prlGrossAmount = dbRow.getPrlRate() == null ? 0D : dbRow.getPrlRate();
            Double prlDiscountPer = dbRow.getPrlDiscountPer() == null ? 0D : dbRow.getPrlDiscountPer();
            Double prlTaxPer = dbRow.getPrlTaxPer() == null ? 0D : dbRow.getPrlTaxPer();
            Double prlKfcessPer = dbRow.getPrlKFCessPer() == null ? 0D : dbRow.getPrlKFCessPer();
            Double prlCessPer = dbRow.getPrlCessPer() == null ? 0D : dbRow.getPrlCessPer();
            Double prlAddCessRate = dbRow.getPrlAddCessRate() == null ? 0D : dbRow.getPrlAddCessRate();

            Double tempTax = 0d;
            // Net amounts are summed per tax percentage for the tax summary. For example, rows at
            // 5% with net 100 and 50 plus a row at 12% with net 200 give {5.0=150, 12.0=200}. Keys
            // are Double, so only exactly equal percentages merge. The summary walks this HashMap
            // in hash order, not by rate.
            if (taxHashMap.containsKey(prlTaxPer)) {
                tempTax = taxHashMap.get(prlTaxPer);
            }
            tempTax+=(dbRow.getPrlNetAmount() == null ? 0d : dbRow.getPrlNetAmount());
            taxHashMap.put(prlTaxPer,tempTax);

            // getPrlQty() is unboxed here and must be non-null. An empty item list leaves totqty
            // at 0, and the tax summary then shows only its title row.
            totqty =  totqty + dbRow.getPrlQty();

            final Double totalTaxPer = prlTaxPer+ prlKfcessPer + prlCessPer;
            final Double cessAmount = 0D;
            Double totalAmount = 0d;
            Double totalNetAmount = 0d;
            // The price and amount columns come in pairs. With itemTableInclusive == 1, rows show
            // getNetPrice with getPrlAmount. Otherwise they show getGrossPrice with
            // getPrlNetAmount. The total at the bottom follows the same switch, so change both
            // places together.
            if(itemTableInclusive == IndicatorStatus.YES) {
                totalAmount = GeneralMethods.getNetPrice(mContext,prlGrossAmount, prlDiscountPer, prlTaxPer, dbRow.getPrlTaxIncl(), prlKfcessPer, prlCessPer, prlAddCessRate);
                totalNetAmount = dbRow.getPrlAmount();
            } else {
                totalAmount = GeneralMethods.getGrossPrice(mContext,prlGrossAmount,prlDiscountPer,prlTaxPer,dbRow.getPrlTaxIncl(), prlKfcessPer, prlCessPer, prlAddCessRate);
                totalNetAmount = dbRow.getPrlNetAmount();
            }

            String gross = GeneralMethods.formatNumber(mContext,totalAmount);
            String netamount = GeneralMethods.formatNumber(mContext,totalNetAmount);
            String detailsRowContent;
            if(compositeEnabled) {
                // The item column is filled with "" so it acts as left padding. The item name is
                // printed on its own full-width line just before, which keeps long names from
                // squeezing the numeric columns.
                detailsRowContent = STR_ITEM_COLUMN_DETAILS_ROW_ALIGN.format("", null) + STR_QTY_COLUMN_DETAILS_ROW_ALIGN.format(dbRow.getPrlQty().toString(), null) + STR_PRICE_COLUMN_DETAILS_ROW_ALIGN.format(gross, null)+STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(netamount,null);
            } else {
                // The tax column prints the raw Double text plus "%", so 5.0 prints as "5.0%".
                // This line calls getPrlTaxPer() directly rather than the zero-defaulted
                // prlTaxPer, so it must be non-null on this path.
                detailsRowContent = STR_ITEM_COLUMN_DETAILS_ROW_ALIGN.format("", null) + STR_TAX_COLUMN_DETAILS_ROW_ALIGN.format(dbRow.getPrlTaxPer().toString()+"%", null) + STR_QTY_COLUMN_DETAILS_ROW_ALIGN.format(dbRow.getPrlQty().toString(), null) + STR_PRICE_COLUMN_DETAILS_ROW_ALIGN.format(gross, null)+STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(netamount,null);
            }
            rowContent = STR_LEFT_ALIGN.format(dbRow.getPrlItemName(), null);
            drawText(dCanvas, paint, rowContent, tableBodySize, true, false);


            if(regionalNameEnabled) {

                if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {

                    // Regional names containing Arabic are right-aligned to read right to left.
                    // Any other script is left-aligned like the English name.
                    boolean isArabic = textContainsArabic(product.getRegionalName());

                    if (isArabic) {
                        rowContent = STR_RIGHT_ALIGN.format(product.getRegionalName(), null);
                        drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                    } else {
                        rowContent = STR_LEFT_ALIGN.format(product.getRegionalName(), null);
                        drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                    }
                }
            }


            if(itemCodeEnabled){
                if (product.getCode() != null && !product.getCode().isEmpty()) {
                    rowContent = STR_LEFT_ALIGN.format("Code: " + product.getCode(), null);
                    drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                }
            }

            if(hsnCodeEnabled){
                if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                    rowContent = STR_LEFT_ALIGN.format("HSN: " + product.getHsnCode(), null);
                    drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
                }
            }

            // The details row is right-aligned within the full line width, below the name,
            // regional name and code lines for the item.
            rowContent = STR_RIGHT_ALIGN.format(detailsRowContent, null);
            drawText(dCanvas, paint, rowContent, tableBodySize, true, false);
        }

        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        //============================== TOTAL DETAILS ==============================//
        String toatlContent = "Total";
        String amountTotal = "";

        // This must match the row switch above. Inclusive uses getPrrAmount and otherwise
        // getPrrNetAmount. Whichever one is picked must be non-null because doubleValue() is
        // called on it.
        if(itemTableInclusive == IndicatorStatus.YES) {
            amountTotal = GeneralMethods.formatNumber(mContext,pr.getPrrAmount().doubleValue());
        } else {
            amountTotal = GeneralMethods.formatNumber(mContext,pr.getPrrNetAmount().doubleValue());
        }
        String qtyTotal = GeneralMethods.formatNumber(mContext,totqty);

        lineContent = STR_TOTAL_ALL_COLUMN_HEADER_ROW_ALIGN.format(toatlContent,null) + STR_TOTAL_QTY_COLUMN_HEADER_ROW_ALIGN.format(qtyTotal,null) + STR_TOTAL_AMOUNT_COLUMN_HEADER_ROW_ALIGN.format(amountTotal,null);
        drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);



        // The tax summary exists only outside composite mode. The closing divider below is drawn
        // even when taxDetailsEnabled is off.
        if(!compositeEnabled){
            if(taxDetailsEnabled) {
                String taxtitleEn = " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format("Gross", null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format("Tax", null);
                drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxtitleEn, null), tableBodySize, true, false);

                String taxContentEn = "";
                String taxContentAr = "";

                for (Map.Entry<Double, Double> entry : taxHashMap.entrySet()) {
                    // Round-tripping through toString yields the same Double value, so taxper and
                    // gross equal the map's key and sum.
                    Double taxper = Double.valueOf(entry.getKey().toString());
                    Double gross = Double.valueOf(entry.getValue().toString());

                    if (taxType.equals(TaxType.GST)) {
                        // GST is split evenly into two halves
                        Double cgstPer = taxper / 2;
                        Double sgstPer = taxper / 2;
                        // GST is charged at half the rate on each side. For example, 12% on a
                        // gross of 1000 gives 6% and 60 for CGST, and 6% and 60 for SGST or UTGST.
                        Double cgstAmt = gross * (cgstPer/100);
                        Double sgstAmt = gross * (sgstPer/100);

                        String cgstStr = "";
                        String sgstStr = "";
                        // STATE labels the second half SGST. Any other location type labels it
                        // UTGST.
                        if (locationType.equals(LocationType.STATE)) {
                            cgstStr = "CGST@" + cgstPer + "%";
                            sgstStr = "SGST@" + sgstPer + "%";
                        } else {
                            cgstStr = "CGST@" + cgstPer + "%";
                            sgstStr = "UTGST@" + sgstPer + "%";
                        }
                        // Both half-rate lines show the full gross for the rate and only the tax
                        // amount is halved. taxContentAr carries the second, SGST or UTGST, line.
                        taxContentEn = cgstStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,cgstAmt), null);
                        taxContentAr = sgstStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,sgstAmt), null);

                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentEn, null), tableBodySize, true, false);
                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentAr, null), tableBodySize, true, false);

                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                        // A single line is printed per rate. For example, 5% on a gross of 200
                        // gives 10.
                        Double taxAmt = gross * (taxper/100);
                        String taxStr = company_taxLabel + "@" + taxper + "%";

                        taxContentEn = taxStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,taxAmt), null);
                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentEn, null), tableBodySize, true, false);

                    } else {
                        Double taxAmt = gross * (taxper/100);
                        String taxStr = "VAT@" + taxper + "%";

                        taxContentEn = taxStr + " " + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,gross), null) + STR_AMOUNT_COLUMN_DETAILS_ROW_ALIGN.format(GeneralMethods.formatNumber(mContext,taxAmt), null);
                        drawText(dCanvas, paint, STR_RIGHT_ALIGN.format(taxContentEn, null), tableBodySize, true, false);
                    }

                }

            }
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
        }


        // The totals block takes one of three forms: composite mode, VAT, or everything else,
        // which is GST and GST_GLOBAL outside composite mode. Every form ends with a divider and
        // the bill amount from getPrrTotalAmount() at address text size.
        if (compositeEnabled) {
            if (discountEnabled) {
                // Only discount, KF cess, cess and additional cess are defaulted to 0 when null.
                // The bill discount, other expense, freight and round-off values go to
                // formatNumber as they are.
                Double discount = pr.getPrrDiscount() != null ? pr.getPrrDiscount() : 0d;
                String discountText = "Discount: " + GeneralMethods.formatNumber(mContext, discount) + " تخفيض الفاتورة" ;
                drawText(dCanvas, paint, discountText, tableBodySize, true, false);
            }
            if (billDiscountEnabled) {
                String billDiscountText = "Bill Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrBillDiscount()) + " خصم" ;
                drawText(dCanvas, paint, billDiscountText, tableBodySize, true, false);
            }
            if (otherExpenseEnabled) {
                String otherExpenseText = "Other Expense: " + GeneralMethods.formatNumber(mContext, pr.getPrrOtherExpense()) + " تكلفة أخرى" ;
                drawText(dCanvas, paint, otherExpenseText, tableBodySize, true, false);
            }
            if (freightChargeEnabled) {
                String fregihtChargeText = "Freight Charge: " + GeneralMethods.formatNumber(mContext, pr.getPrrFreightCharge()) + " تكلفة أخرى"  ;
                drawText(dCanvas, paint, fregihtChargeText, tableBodySize, true, false);
            }
            if (roundOffEnabled) {
                String roundOffText = "Round Off: " + GeneralMethods.formatNumber(mContext, pr.getPrrRoundOff()) + " قطع دائري"  ;
                drawText(dCanvas, paint, roundOffText, tableBodySize, true, false);
            }
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("", "-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            String billAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrTotalAmount()) + " قيمة الفاتورة";

            drawText(dCanvas, paint, billAmount, addressTextSize, true, false);

        } else if(company_taxType.equals(TaxType.VAT)){

            if (grossAmtEnabled) {
                String grossAmountContent = "Gross Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrGrossAmount()) + " المبلغ الإجمالي";
                drawText(dCanvas, paint, grossAmountContent, tableBodySize, true, false);
            }

            if (discountEnabled) {
                String discountText = "Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrDiscount() == null ? 0d : pr.getPrrDiscount()) + " تخفيض الفاتورة";
                drawText(dCanvas, paint, discountText, tableBodySize, true, false);
            }


            // In the VAT form, Total Before VAT, VAT Amount and VAT Inclusive Amount print
            // regardless of the print flags.
            String totalBeforeVat = "Total Before VAT: "+GeneralMethods.formatNumber(mContext,pr.getPrrNetAmount())+" الخاضعة للضريبة";
            drawText(dCanvas, paint, totalBeforeVat, tableBodySize, true, false);

            String vatAmount = "VAT Amount: "+GeneralMethods.formatNumber(mContext,pr.getPrrTaxAmount())+" قيمة الضريبة";
            drawText(dCanvas, paint, vatAmount, tableBodySize, true, false);

            if (kfCessEnabled) {
                String kfCessText = "KFCess: " + GeneralMethods.formatNumber(mContext, pr.getPrrKFCessAmount() == null ? 0d : pr.getPrrKFCessAmount()) ;
                drawText(dCanvas, paint, kfCessText, tableBodySize, true, false);
            }

            if (cessEnabled) {
                {
                    String cessText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, pr.getPrrCessAmount() == null ? 0d : pr.getPrrCessAmount());
                    drawText(dCanvas, paint, cessText, tableBodySize, true, false);
                }

                {
                    String addCessText = "Add Cess: " + GeneralMethods.formatNumber(mContext, pr.getPrrAddCessAmount() != null ? pr.getPrrAddCessAmount() : 0d);
                    drawText(dCanvas, paint, addCessText, tableBodySize, true, false);
                }
            }

            String vatInclusiveAmount = "VAT Inclusive Amount: "+GeneralMethods.formatNumber(mContext,pr.getPrrAmount());
            drawText(dCanvas, paint, vatInclusiveAmount, tableBodySize, true, false);

            if (billDiscountEnabled) {
                String billDiscountText = "Bill Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrBillDiscount()) + " خصم" ;
                drawText(dCanvas, paint, billDiscountText, tableBodySize, true, false);
            }

            if (otherExpenseEnabled) {
                String otherExpenseText = "Other Expense: " + GeneralMethods.formatNumber(mContext, pr.getPrrOtherExpense()) + " تكلفة أخرى" ;
                drawText(dCanvas, paint, otherExpenseText, tableBodySize, true, false);
            }

            if (freightChargeEnabled) {
                String fregihtChargeText = "Freight Charge: " + GeneralMethods.formatNumber(mContext, pr.getPrrFreightCharge()) + " تكلفة أخرى"  ;
                drawText(dCanvas, paint, fregihtChargeText, tableBodySize, true, false);
            }

            if (roundOffEnabled) {
                String roundOffText = "Round Off: " + GeneralMethods.formatNumber(mContext, pr.getPrrRoundOff()) + " قطع دائري"  ;
                drawText(dCanvas, paint, roundOffText, tableBodySize, true, false);
            }

            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("", "-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            String billAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrTotalAmount()) + " قيمة الفاتورة";

            drawText(dCanvas, paint, billAmount, addressTextSize, true, false);

        } else {
            if (discountEnabled) {
                String discountText = "Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrDiscount() == null ? 0d : pr.getPrrDiscount()) + " تخفيض الفاتورة";
                drawText(dCanvas, paint, discountText, tableBodySize, true, false);
            }

            if (kfCessEnabled) {
                String kfCessText = "KFCess: " + GeneralMethods.formatNumber(mContext, pr.getPrrKFCessAmount() == null ? 0d : pr.getPrrKFCessAmount()) ;
                drawText(dCanvas, paint, kfCessText, tableBodySize, true, false);
            }

            if (cessEnabled) {
                {
                    String cessText = "Cess Amt: " + GeneralMethods.formatNumber(mContext, pr.getPrrCessAmount() == null ? 0d : pr.getPrrCessAmount());
                    drawText(dCanvas, paint, cessText, tableBodySize, true, false);
                }

                {
                    String addCessText = "Add Cess: " + GeneralMethods.formatNumber(mContext, pr.getPrrAddCessAmount() != null ? pr.getPrrAddCessAmount() : 0d);
                    drawText(dCanvas, paint, addCessText, tableBodySize, true, false);
                }
            }

            if (billDiscountEnabled) {
                String billDiscountText = "Bill Discount: " + GeneralMethods.formatNumber(mContext, pr.getPrrBillDiscount()) + " خصم";
                drawText(dCanvas, paint, billDiscountText, tableBodySize, true, false);
            }
            if (otherExpenseEnabled) {
                String otherExpenseText = "Other Expense: " + GeneralMethods.formatNumber(mContext, pr.getPrrOtherExpense()) + " تكلفة أخرى";
                drawText(dCanvas, paint, otherExpenseText, tableBodySize, true, false);
            }
            if (freightChargeEnabled) {
                String fregihtChargeText = "Freight Charge: " + GeneralMethods.formatNumber(mContext, pr.getPrrFreightCharge()) + " تكلفة أخرى";
                drawText(dCanvas, paint, fregihtChargeText, tableBodySize, true, false);
            }
            if (roundOffEnabled) {
                String roundOffText = "Round Off: " + GeneralMethods.formatNumber(mContext, pr.getPrrRoundOff()) + " قطع دائري";
                drawText(dCanvas, paint, roundOffText, tableBodySize, true, false);
            }
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("", "-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            String billAmount = "Bill Amount: " + GeneralMethods.formatNumber(mContext, pr.getPrrTotalAmount()) + " قيمة الفاتورة";

            drawText(dCanvas, paint, billAmount, addressTextSize, true, false);
        }

        //---------- DIVIDER -----------//
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        // The mode of payment maps 0 to CASH, 1 to CARD and 2 to CREDIT, and every other value to
        // an empty string. This runs even when paymentModeEnabled is off, so getPrrMOP() must be
        // non-null for every print.
        String mop = pr.getPrrMOP().equals(PaymentType.CASH) ? "" + "CASH" : (pr.getPrrMOP().equals(PaymentType.CARD) ? "" + "CARD" : (pr.getPrrMOP().equals(PaymentType.CREDIT) ? "" + "CREDIT" : (pr.getPrrMOP().equals(PaymentType.MIXED) ? "" + "" : "")));
        if (paymentModeEnabled) {
            lineContent = STR_LEFT_ALIGN.format("Payment Mode:" + mop + " طريقة الدفع", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // This is the ledger balance fetched at the start, or 0 when there was none.
        if (partyBalanceEnabled) {
            lineContent = STR_LEFT_ALIGN.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance) + " الرصيد الدفتري", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }
        if (salseManEnabled) {
            // The user is looked up by getPrrCreatedBy(). When no user is found, only the English
            // and Arabic labels print.
            User user = userService.findByUid(pr.getPrrCreatedBy());

            lineContent = STR_LEFT_ALIGN.format("Sales man : " + (user != null ? user.getUsername()+" " : "" ) + " مندوب المبيعات", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // Notes are the narration, followed by the terms text on a new line when that is enabled.
        // With terms enabled, notes always holds at least "\n", so the note line is drawn even
        // when both parts are empty.
        String narr = pr.getPrrNarration() == null ? "" : pr.getPrrNarration();
        String notes = narr +(tandcEnabled ? "\n"+tandcText : "");
        if (notes != null && !notes.isEmpty()) {
            lineContent = STR_FOOTER_NOTE_ALIGN.format(notes, null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // The signature block is a divider, then "For " plus the company name (which stays empty
        // if the company was not found), then two blank lines left as space for signing, then the
        // configured signature text.
        if (signatureEnabled) {
            lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("","-");
            drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);
            lineContent = STR_FOOTER_NOTE_ALIGN.format("For "+company_companyName, null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);

            lineContent = STR_FOOTER_NOTE_ALIGN.format("", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
            lineContent = STR_FOOTER_NOTE_ALIGN.format("", null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);

            lineContent = STR_FOOTER_NOTE_ALIGN.format(signatureText, null);
            drawText(dCanvas, paint, lineContent, tableBodySize, true, false);
        }

        // These are two trailing blank lines, produced by the same format("", null) call as the
        // spacer above the title.
        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("",null);
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        lineContent = STR_AT_ROW_FULL_DIVIDER_ALIGN.format("",null);
        drawText(dCanvas, paint, lineContent, dividerTextSize, true, false);

        return dCanvas.getBitmap();
    }

    /**
     * Builds the receipt for one voucher. Sections are drawn in call order, which is their
     * top-to-bottom order on paper. The header comes from the device's store and company, and the
     * body from the voucher.
     */
    private Bitmap generateReceipt_EN_Print(Voucher voucher) {
        Boolean isPrintTitleSeperateLine = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
        SettingService.getDevicePrinterTheme();
        Boolean printCompanyLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
        Boolean printCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
        Boolean printCompanyRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
        Boolean printCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
        Boolean printCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
        Boolean printCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
        Boolean printCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
        Boolean printCompanyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
        Boolean printStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
        Boolean printStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
        Boolean printStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
        Boolean printStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
        Boolean printStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
        Boolean printStoreGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
        Boolean printPartyGSTIN = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
        Boolean printShippingAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
        Integer printNoOfMinimumRows = CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
        Boolean printTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
        Boolean printReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
        Boolean printBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
        Boolean printSalesman = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
        Boolean printPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
        Boolean printItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
        Boolean printHSNCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
        Boolean printRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
        Boolean printOriginalDuplicate = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
        Boolean printTermsAndCondition = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
        String termsAndCondition = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
        Boolean printSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
        String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
        Boolean printPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

        Boolean isKFCConfigurationNeeded = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
        Boolean isCessConfigurationNeeded = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
        // Of the tax flags read here, only this one changes the layout: it decides whether the
        // split-tax column formats are built.
        Boolean isGSTSplitConfigurationNeeded = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
        // The header falls back to "RECEIPT" when the setting is absent.
        String receiptHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");
        Boolean printGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
        Boolean printDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
        Boolean printBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
        Boolean printOtherCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
        Boolean printFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
        Boolean printRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
        Boolean printQRcode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
        // getPrintingSize must not return null, because equals is called on its result.
        boolean is80mm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

        float titleFontSize;
        float companyFontSize;
        float regularFontSize;
        float addressFontSize;
        int height;

        StringAlign titleAlignFormat;
        StringAlign columnAlignFormat1;
        StringAlign columnAlignFormat2;
        StringAlign columnAlignFormat3;
        StringAlign columnAlignFormat4;
        StringAlign columnAlignFormat5;

        StringAlign lineAlignFormat;

        StringAlign itemFormat0;
        StringAlign itemFormat1;
        StringAlign itemFormat2;
        StringAlign itemFormat3;
        StringAlign itemFormat4;
        StringAlign itemFormat0Right;
        StringAlign itemFormat1Right;
        StringAlign itemFormat2Right;
        StringAlign itemFormat3Right;
        StringAlign itemFormat4Right;

        StringAlign totalAlignFormat0;
        StringAlign totalAlignFormat1;
        StringAlign totalAlignFormat2;
        StringAlign totalAlignFormat3;
        StringAlign totalAlignFormat4;
        StringAlign totalAlignFormat5;
        StringAlign totalAlignFormat6;
        StringAlign totalAlignFormat7;
        StringAlign totalAlignFormat8;

        // Only these formats start as null. They are assigned only when the composite-scheme flag
        // is on, so with the flag off they stay null in every layout.
        StringAlign itemFormatTax0 = null;
        StringAlign itemFormatTax1 = null;
        StringAlign itemFormatTax2 = null;
        StringAlign itemFormatTax3 = null;
        StringAlign itemFormatTax4 = null;
        StringAlign itemFormatTax0Right = null;
        StringAlign itemFormatTax1Right = null;
        StringAlign itemFormatTax2Right = null;
        StringAlign itemFormatTax3Right = null;
        StringAlign itemFormatTax4Right = null;

        // Column widths and font sizes depend on the paper width
        if (is80mm) {
            // In the 80 mm layout the fonts are set per size. The other two layouts share the
            // regular, company and address sizes set after their branch and differ only in title
            // size.
            titleFontSize = 30f;
            companyFontSize = 26f;
            regularFontSize = 18f;
            addressFontSize = 22f;

            // The title format is narrower than the 48-column body, matching the larger title
            // font.
            titleAlignFormat = new StringAlign(36, StringAlign.JUST_CENTER);
            columnAlignFormat1 = new StringAlign(48, StringAlign.JUST_CENTER);
            columnAlignFormat2 = new StringAlign(48, StringAlign.JUST_LEFT);
            columnAlignFormat3 = new StringAlign(48, StringAlign.JUST_RIGHT);

            columnAlignFormat4 = new StringAlign(24, StringAlign.JUST_LEFT);
            columnAlignFormat5 = new StringAlign(24, StringAlign.JUST_RIGHT);

            lineAlignFormat = new StringAlign(48, StringAlign.JUST_CENTER);

            // The first arguments of the five item formats add up to the 48-column line: 19 + 5 +
            // 8 + 8 + 8 = 48. Changing one width means taking the same amount from another, or the
            // row will not fit.
            itemFormat0 = new StringAlign(19, StringAlign.JUST_LEFT);
            itemFormat1 = new StringAlign(5, StringAlign.JUST_CENTER);
            itemFormat2 = new StringAlign(8, StringAlign.JUST_CENTER);
            itemFormat3 = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemFormat4 = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemFormat0Right = new StringAlign(19, StringAlign.JUST_LEFT);
            itemFormat1Right = new StringAlign(5, StringAlign.JUST_CENTER);
            itemFormat2Right = new StringAlign(8, StringAlign.JUST_CENTER);
            itemFormat3Right = new StringAlign(8, StringAlign.JUST_RIGHT);
            itemFormat4Right = new StringAlign(8, StringAlign.JUST_RIGHT);

            totalAlignFormat0 = new StringAlign(48, StringAlign.JUST_CENTER);
            totalAlignFormat1 = new StringAlign(48, StringAlign.JUST_LEFT);
            totalAlignFormat2 = new StringAlign(48, StringAlign.JUST_RIGHT);

            // 24 + 24 = 48, so a label and a value share one full line. In the same way, 27 + 5 +
            // 16 = 48 for formats 6 to 8.
            totalAlignFormat3 = new StringAlign(24, StringAlign.JUST_LEFT);
            totalAlignFormat4 = new StringAlign(24, StringAlign.JUST_RIGHT);

            totalAlignFormat5 = new StringAlign(41, StringAlign.JUST_RIGHT);
            totalAlignFormat6 = new StringAlign(27, StringAlign.JUST_LEFT);
            totalAlignFormat7 = new StringAlign(5, StringAlign.JUST_CENTER);
            totalAlignFormat8 = new StringAlign(16, StringAlign.JUST_RIGHT);
            if (isGSTSplitConfigurationNeeded) {
                // The split-tax row also fills 48 columns: 20 + 8 + 0 + 10 + 10.
                itemFormatTax0 = new StringAlign(20, StringAlign.JUST_LEFT);
                itemFormatTax1 = new StringAlign(8, StringAlign.JUST_CENTER);
                itemFormatTax2 = new StringAlign(0, StringAlign.JUST_CENTER);
                itemFormatTax3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemFormatTax4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemFormatTax0Right = new StringAlign(20, StringAlign.JUST_LEFT);
                itemFormatTax1Right = new StringAlign(8, StringAlign.JUST_CENTER);
                itemFormatTax2Right = new StringAlign(0, StringAlign.JUST_CENTER);
                itemFormatTax3Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemFormatTax4Right = new StringAlign(10, StringAlign.JUST_RIGHT);
            }
            // Each layout passes its own starting height to DynamicCanvas: 550 for 80 mm, 760 for
            // 110 mm and 380 for the narrow layout.
            height = 550;
        } else {
            // getPrintingSize is read again here. Every size other than EIGHTY and
            // ONE_HUNDRED_AND_TEN falls through to the narrow layout.
            if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                titleAlignFormat = new StringAlign(56, StringAlign.JUST_CENTER);
                columnAlignFormat1 = new StringAlign(64, StringAlign.JUST_CENTER);
                columnAlignFormat2 = new StringAlign(64, StringAlign.JUST_LEFT);
                columnAlignFormat3 = new StringAlign(64, StringAlign.JUST_RIGHT);

                columnAlignFormat4 = new StringAlign(32, StringAlign.JUST_LEFT);
                columnAlignFormat5 = new StringAlign(32, StringAlign.JUST_RIGHT);

                lineAlignFormat = new StringAlign(48, StringAlign.JUST_CENTER);

                // The 110 mm layout is built on 64 columns: 26 + 10 + 8 + 10 + 10 = 64 for items,
                // 32 + 32 for label/value pairs, 36 + 8 + 20 for formats 6 to 8, and 34 + 10 + 0 +
                // 10 + 10 for split-tax rows. lineAlignFormat stays at 48 here, as it does in
                // every branch.
                itemFormat0 = new StringAlign(26, StringAlign.JUST_LEFT);
                itemFormat1 = new StringAlign(10, StringAlign.JUST_CENTER);
                itemFormat2 = new StringAlign(8, StringAlign.JUST_CENTER);
                itemFormat3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemFormat4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemFormat0Right = new StringAlign(26, StringAlign.JUST_LEFT);
                itemFormat1Right = new StringAlign(10, StringAlign.JUST_CENTER);
                itemFormat2Right = new StringAlign(8, StringAlign.JUST_CENTER);
                itemFormat3Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                itemFormat4Right = new StringAlign(10, StringAlign.JUST_RIGHT);

                totalAlignFormat0 = new StringAlign(64, StringAlign.JUST_CENTER);
                totalAlignFormat1 = new StringAlign(64, StringAlign.JUST_LEFT);
                totalAlignFormat2 = new StringAlign(64, StringAlign.JUST_RIGHT);

                totalAlignFormat3 = new StringAlign(32, StringAlign.JUST_LEFT);
                totalAlignFormat4 = new StringAlign(32, StringAlign.JUST_RIGHT);

                totalAlignFormat5 = new StringAlign(57, StringAlign.JUST_RIGHT);
                totalAlignFormat6 = new StringAlign(36, StringAlign.JUST_LEFT);
                totalAlignFormat7 = new StringAlign(8, StringAlign.JUST_CENTER);
                totalAlignFormat8 = new StringAlign(20, StringAlign.JUST_RIGHT);

                if (isGSTSplitConfigurationNeeded) {
                    itemFormatTax0 = new StringAlign(34, StringAlign.JUST_LEFT);
                    itemFormatTax1 = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemFormatTax2 = new StringAlign(0, StringAlign.JUST_CENTER);
                    itemFormatTax3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemFormatTax4 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemFormatTax0Right = new StringAlign(34, StringAlign.JUST_LEFT);
                    itemFormatTax1Right = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemFormatTax2Right = new StringAlign(0, StringAlign.JUST_CENTER);
                    itemFormatTax3Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemFormatTax4Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                height = 760;
                titleFontSize = 28f;
            } else {
                titleAlignFormat = new StringAlign(24, StringAlign.JUST_CENTER);
                columnAlignFormat1 = new StringAlign(32, StringAlign.JUST_CENTER);
                columnAlignFormat2 = new StringAlign(34, StringAlign.JUST_LEFT);
                columnAlignFormat3 = new StringAlign(34, StringAlign.JUST_RIGHT);

                columnAlignFormat4 = new StringAlign(17, StringAlign.JUST_LEFT);
                columnAlignFormat5 = new StringAlign(17, StringAlign.JUST_RIGHT);

                lineAlignFormat = new StringAlign(48, StringAlign.JUST_CENTER);

                // The narrow layout's item row totals 5 + 5 + 6 + 8 + 8 = 32 columns, while the
                // label/value pairs use 18 + 18 = 36.
                itemFormat0 = new StringAlign(5, StringAlign.JUST_LEFT);
                itemFormat1 = new StringAlign(5, StringAlign.JUST_CENTER);
                itemFormat2 = new StringAlign(6, StringAlign.JUST_CENTER);
                itemFormat3 = new StringAlign(8, StringAlign.JUST_RIGHT);
                itemFormat4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                itemFormat0Right = new StringAlign(5, StringAlign.JUST_LEFT);
                itemFormat1Right = new StringAlign(5, StringAlign.JUST_CENTER);
                itemFormat2Right = new StringAlign(6, StringAlign.JUST_CENTER);
                itemFormat3Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                itemFormat4Right = new StringAlign(8, StringAlign.JUST_RIGHT);

                totalAlignFormat0 = new StringAlign(36, StringAlign.JUST_CENTER);
                totalAlignFormat1 = new StringAlign(36, StringAlign.JUST_LEFT);
                totalAlignFormat2 = new StringAlign(36, StringAlign.JUST_RIGHT);

                totalAlignFormat3 = new StringAlign(18, StringAlign.JUST_LEFT);
                totalAlignFormat4 = new StringAlign(18, StringAlign.JUST_RIGHT);

                totalAlignFormat5 = new StringAlign(29, StringAlign.JUST_RIGHT);
                totalAlignFormat6 = new StringAlign(14, StringAlign.JUST_LEFT);
                totalAlignFormat7 = new StringAlign(6, StringAlign.JUST_CENTER);
                totalAlignFormat8 = new StringAlign(16, StringAlign.JUST_RIGHT);

                if (isGSTSplitConfigurationNeeded) {
                    itemFormatTax0 = new StringAlign(8, StringAlign.JUST_LEFT);
                    itemFormatTax1 = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemFormatTax2 = new StringAlign(0, StringAlign.JUST_CENTER);
                    itemFormatTax3 = new StringAlign(9, StringAlign.JUST_RIGHT);
                    itemFormatTax4 = new StringAlign(9, StringAlign.JUST_RIGHT);
                    itemFormatTax0Right = new StringAlign(8, StringAlign.JUST_LEFT);
                    itemFormatTax1Right = new StringAlign(0, StringAlign.JUST_CENTER);
                    itemFormatTax2Right = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemFormatTax3Right = new StringAlign(9, StringAlign.JUST_RIGHT);
                    itemFormatTax4Right = new StringAlign(9, StringAlign.JUST_RIGHT);
                }
                height = 380;
                titleFontSize = 27f;
            }
            regularFontSize = 16f;
            companyFontSize = 24f;
            addressFontSize = 20f;
        }
        DynamicCanvas dynamicCanvas = new DynamicCanvas(height);
        Paint paint = new Paint();
        String storeGSTNumber = null,storeName = null, storeAddressLine1 = null, storeAddressLine2 = null, storePinCode = null, storeCity = null, storeState = null, storePhone = null, storeEmail = null;
        String bankName = null, bankAccNo = null, bankIFSC = null, taxLabel = null;

        // These defaults apply when no company is found. Otherwise the company's own tax and
        // location types replace them.
        TaxType taxType = TaxType.GST;
        LocationType locationType = LocationType.STATE;
        Double customerBalance = 0.0d;
        // The party balance is looked up only when the voucher has a credit-ledger uid. Otherwise,
        // or when no ledger is found, it stays 0.0 and "Party Balance" prints zero.
        if(voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()){
            customerService.findByUid(voucher.getVoucherCrLUID());
            AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
            if(accountLedger != null){
                customerBalance = accountLedger.getBalance();
            }
        }
        // The header data comes from a chain: the device found by its Android secure id, then its
        // store, then that store's company. A break at any link leaves the later fields null or at
        // their defaults, and the matching header lines are skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Company company1 = null;

        // companyName and regionalName start as empty strings rather than null, so their print
        // checks below fail cleanly when there is no company. taxRegLabel starts empty, so a
        // GST_GLOBAL line without a label begins with a space.
        String logo = null, companyName = "", regionalName = "", addressLine1 = null, addressLine2 = null, pinCode = null, companyGSTNumber = null, city = null, state = null, phone = null, email = null, taxRegLabel = "";
        Store store1 = null;
        if (deviceInfo != null) {
            store1 = storeService.findByUid(deviceInfo.getStoreUid());
            if (store1 != null) {
                company1 = companyService.findByUId(store1.getCompanyUid());
                if (company1 != null) {
                    logo = company1.getLogo();
                    companyName = company1.getName();
                    regionalName = company1.getRegionalName();
                    addressLine1 = company1.getAddressLine1();
                    addressLine2 = company1.getAddressLine2();
                    companyGSTNumber = company1.getCompanyGSTNumber();
                    pinCode = company1.getPinCode();
                    city = company1.getCity();
                    state = company1.getState();
                    phone = company1.getBrandPhone();
                    email = company1.getBrandEmail();
                    if (company1.getBankName() != null) {
                        bankName = company1.getBankName();
                    }
                    if (company1.getBankAccNo() != null) {
                        bankAccNo = company1.getBankAccNo();
                    }
                    if (company1.getBankIFSC() != null) {
                        bankIFSC = company1.getBankIFSC();
                    }
                    // A null label from the company keeps the default set above.
                    if (company1.getTaxRegLabel() != null) {
                        taxRegLabel = company1.getTaxRegLabel();
                    }
                    if (company1.getTaxLabel() != null) {
                        taxLabel = company1.getTaxLabel();
                    }
                    taxType = company1.getCompanyTaxType();
                    locationType = company1.getCompanyLocationType();
                }
                storeName = store1.getName();
                storeAddressLine1 = store1.getAddressLine1();
                storeAddressLine2 = store1.getAddressLine2();
                storeGSTNumber = store1.getStoreGSTNumber();
                storePinCode = store1.getPinCode();
                storeCity = store1.getCity();
                storeState = store1.getState();
                storePhone = store1.getPhone();
                storeEmail = store1.getEmail();
                // Store bank details are read after the company's and replace them whenever they
                // are non-null, so a store with its own bank name prints that name instead of the
                // company's. Reordering these blocks would flip that precedence.
                if (store1.getBankName() != null) {
                    bankName = store1.getBankName();
                }
                if (store1.getBankAccNo() != null) {
                    bankAccNo = store1.getBankAccNo();
                }
                if (store1.getBankIFSC() != null) {
                    bankIFSC = store1.getBankIFSC();
                }
            }
        }
        Boolean isInclusiveType = SettingService.isItemTableInclusive() == IndicatorStatus.YES;
        if (logo != null && !logo.isEmpty() && printCompanyLogo) {
            // A data-URI logo such as "data:image/png;base64,AAAA" is cut after the first comma,
            // so only "AAAA" is decoded. With no comma, indexOf gives -1, the cut starts at 0 and
            // the whole string is decoded. BitmapFactory.decodeByteArray returns null for bytes it
            // cannot decode.
            String companyLogo = logo.substring(logo.indexOf(",") + 1);
            byte[] decodedString = Base64.decode(companyLogo, Base64.DEFAULT);
            Bitmap companyLogoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            drawImageAtCenter(dynamicCanvas, paint, companyLogoBitmap);
        }
        // The company and regional names use the title size. The store name under them uses the
        // smaller company size.
        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
            String s = titleAlignFormat.format(companyName, null);
            drawText(dynamicCanvas, paint, s, titleFontSize, true, false);
        }
        if (regionalName != null && !regionalName.isEmpty() && printCompanyRegionalName) {
            String s = titleAlignFormat.format(regionalName, null);
            drawText(dynamicCanvas, paint, s, titleFontSize, true, false);
        }
        if (storeName != null && !storeName.isEmpty() && printStoreName) {
            String s = titleAlignFormat.format(storeName, null);
            drawText(dynamicCanvas, paint, s, companyFontSize, false, false);
        }
        // The company address wins: store address lines are printed only when the company address
        // flag is off. Contact, email and registration number below follow the same company-first
        // rule, so both sources never print together.
        if (printCompanyAddress) {
            if(addressLine1 != null && !addressLine1.isEmpty()) {
                String s = columnAlignFormat1.format(addressLine1, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(addressLine2 != null && !addressLine2.isEmpty()) {
                String s = columnAlignFormat1.format(addressLine2, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(city != null && !city.isEmpty()) {
                String s = columnAlignFormat1.format(city, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(state != null && !state.isEmpty()) {
                String s = columnAlignFormat1.format(state, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
            if(pinCode != null && !pinCode.isEmpty()) {
                String s = columnAlignFormat1.format(pinCode, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
        } else {
            if (printStoreAddress) {
                if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    String s = columnAlignFormat1.format(storeAddressLine1, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    String s = columnAlignFormat1.format(storeAddressLine2, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storeCity != null && !storeCity.isEmpty()) {
                    String s = columnAlignFormat1.format(storeCity, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storeState != null && !storeState.isEmpty()) {
                    String s = columnAlignFormat1.format(storeState, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
                if(storePinCode != null && !storePinCode.isEmpty()) {
                    String s = columnAlignFormat1.format(storePinCode, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
            }
        }
        // As with the address, the company phone wins and the store phone prints only when the
        // company contact flag is off.
        if (printCompanyContact) {
            if (phone != null && !phone.isEmpty()) {
                String s = columnAlignFormat1.format(phone, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
        } else {
            if (printStoreContact) {
                if(storePhone != null && !storePhone.isEmpty()) {
                    String s = columnAlignFormat1.format(storePhone, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
            }
        }
        if(printCompanyEmail){
            if(email != null && !email.isEmpty()) {
                String s = columnAlignFormat1.format(email, null);
                drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
            }
        } else {
            if (printStoreEmail) {
                if(storeEmail != null && !storeEmail.isEmpty()) {
                    String s = columnAlignFormat1.format(storeEmail, null);
                    drawText(dynamicCanvas, paint, s, addressFontSize, true, false);
                }
            }
        }
        String strField = "";
        // The registration label depends on the tax type: "GSTIN" for GST, the company's
        // taxRegLabel for GST_GLOBAL, and "TRN" for any other type. A null number still prints the
        // label alone, for example "GSTIN ", because strField is non-empty as soon as either flag
        // picks a source.
        if (taxType.equals(TaxType.GST)) {
            if (printCompanyGSTIN) {
                strField += "GSTIN "+(companyGSTNumber==null?"":companyGSTNumber);
            } else {
                if (printStoreGSTIN) {
                    strField += "GSTIN "+(storeGSTNumber==null?"":storeGSTNumber);
                }
            }
        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
            if (printCompanyGSTIN) {
                strField += taxRegLabel+" "+(companyGSTNumber==null?"":companyGSTNumber);
            } else {
                if (printStoreGSTIN) {
                    strField += taxRegLabel+" "+(storeGSTNumber==null?"":storeGSTNumber);
                }
            }
        } else {
            if (printCompanyGSTIN) {
                strField += "TRN "+(companyGSTNumber==null?"":companyGSTNumber);
            } else {
                if (printStoreGSTIN) {
                    strField += "TRN "+(storeGSTNumber==null?"":storeGSTNumber);
                }
            }
        }
        // A registration line is drawn only when one of the flags above produced text.
        if (strField != null && !strField.isEmpty()){
            String s = columnAlignFormat1.format(strField, null);
            drawText(dynamicCanvas,paint,s,addressFontSize,true, false);
        }
        // A blank line sets the receipt title apart from the header above it.
        String s = columnAlignFormat1.format("", null);
        drawText(dynamicCanvas,paint,s,addressFontSize,true, false);
        s = columnAlignFormat1.format(receiptHeader, null);
        drawText(dynamicCanvas,paint,s,addressFontSize,true, false);

        // This separator is drawn at the regular font size, unlike the header lines above it.
        s = lineAlignFormat.format("", "-");
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        String no = "Receipt No: ";
        // Prefix and number are joined with no separator, so prefix "RC" and number "12" print
        // "RC12". A null part adds nothing.
        no += voucher.getVoucherNoPrefix()==null?"":voucher.getVoucherNoPrefix();
        no += voucher.getVoucherNo()==null?"":voucher.getVoucherNo();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Receipt Date: ";
        // The voucher date is expected in yyyy-MM-dd'T'HH:mm:ss form and is printed as dd-MM-yyyy.
        no += GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Received From: ";
        // The credit ledger is printed as the payer. Below, the debit ledger's name is printed as
        // the payment mode.
        no += voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Payment Mode: ";
        no += voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        // This line is always printed, even when the voucher has no cheque number.
        no = "Cheque Number: ";
        no += voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo();
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        no = "Received Amount: ";
        no += GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
        s = columnAlignFormat2.format(no, null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        // This prints the balance looked up at the top, which is 0.0 when the voucher has no party
        // or no ledger was found.
        if (printPartyBalance) {
            no = "Party Balance: ";
            no += GeneralMethods.formatNumber(mContext, customerBalance);
            s = columnAlignFormat2.format(no, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        }
        // Remarks and terms are joined by a newline. With empty remarks and terms enabled, the
        // text starts with "\n", is still non-empty, and is drawn.
        String remarks = voucher.getVoucherRemarks()==null?"":voucher.getVoucherRemarks();
        String startTerm = remarks;
        if(printTermsAndCondition) {
            startTerm += "\n" + termsAndCondition;
        }
        if (startTerm != null && !startTerm.isEmpty()){
            s = totalAlignFormat0.format(startTerm, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        }

        // Signature block, top to bottom: a rule, "For " plus the company name, two blank lines
        // left as room to sign, then the configured signature text.
        if (printSignature) {
            s = lineAlignFormat.format("", "-");
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
            s = totalAlignFormat0.format("For "+companyName, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

            s = totalAlignFormat0.format("", null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
            s = totalAlignFormat0.format("", null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

            s = totalAlignFormat0.format(signatureText, null);
            drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        }

        // Two blank lines are added after everything else, so they always end the bitmap,
        // whichever sections were printed.
        s = lineAlignFormat.format("", null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);
        s = lineAlignFormat.format("", null);
        drawText(dynamicCanvas,paint,s,regularFontSize,true, false);

        // The finished bitmap holds everything drawn above, in order.
        Bitmap bitmap = dynamicCanvas.getBitmap();
        return bitmap;
    }

    /**
     * Builds the daily summary bitmap. For report types 0 to 2 the figures are read from
     * dailySummary, so it must be non-null for those types.
     */
    public Bitmap generateDailySummaryReport(String startDate, String endDate,int rptType,DailySummary dailySummary) {
        StringAlign sa1a4 = null;
        StringAlign sa1a5 = null;
        StringAlign sa1a6 = null;
        StringAlign sa2a = null;
        StringAlign sa1a3 = null;
        StringAlign sa1a2 = null;
        StringAlign sa1a1 = null;
        float hdrtitleSize = 0;
        float headerSize = 0;
        float normalSize = 0;

        float dSpaceSize = 0;
        int canvasWidth = 0;
        // equals is called on the result of getPrintingSize(), so a null printing size throws here
        // instead of falling through to the default layout.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

            // The label and value columns fill the whole line: 38 + 10 = 48 characters, the same
            // width as the centred title column.
            sa1a1 = new StringAlign(48, StringAlign.JUST_CENTER);
            sa1a2 = new StringAlign(38, StringAlign.JUST_LEFT);
            sa1a3 = new StringAlign(10, StringAlign.JUST_RIGHT);
            sa2a = new StringAlign(48, StringAlign.JUST_CENTER);
            sa1a4 = new StringAlign(36, StringAlign.JUST_CENTER);
            sa1a5 = new StringAlign(48, StringAlign.JUST_CENTER);
            sa1a6 = new StringAlign(48, StringAlign.JUST_LEFT);



            hdrtitleSize = 30f;
            headerSize = 22f;
            normalSize = 18f;
            dSpaceSize = 18f;
            canvasWidth = 550;

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

            // 52 + 12 = 64 characters, matching the full-width column for this paper size.
            sa1a1 = new StringAlign(64, StringAlign.JUST_CENTER);
            sa1a2 = new StringAlign(52, StringAlign.JUST_LEFT);
            sa1a3 = new StringAlign(12, StringAlign.JUST_RIGHT);
            sa2a = new StringAlign(64, StringAlign.JUST_CENTER);
            sa1a4 = new StringAlign(56, StringAlign.JUST_CENTER);
            sa1a5 = new StringAlign(48, StringAlign.JUST_CENTER);
            sa1a6 = new StringAlign(64, StringAlign.JUST_LEFT);


            hdrtitleSize = 28f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 760;

        } else {


            // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN uses this 32-character
            // layout, where 22 + 10 = 32.
            sa1a1 = new StringAlign(32, StringAlign.JUST_CENTER);
            sa1a2 = new StringAlign(22, StringAlign.JUST_LEFT);
            sa1a3 = new StringAlign(10, StringAlign.JUST_RIGHT);
            sa2a = new StringAlign(32, StringAlign.JUST_CENTER);
            sa1a4 = new StringAlign(24, StringAlign.JUST_CENTER);
            sa1a5 = new StringAlign(48, StringAlign.JUST_CENTER);
            sa1a6 = new StringAlign(32, StringAlign.JUST_LEFT);



            hdrtitleSize = 27f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 380;
        }


        // Each drawText call adds the next row, so the order of the calls below is the order of
        // lines on the printout.
        DynamicCanvas dvCanvas = new DynamicCanvas(canvasWidth);

        Paint paint = new Paint();


        // These defaults stay in force when the device, store or company lookup finds nothing. The
        // report then prints a CGST/SGST split and no business name.
        TaxType tax = TaxType.GST;
        LocationType locationtype = LocationType.STATE;

        String bName = null;
        String bGst = "";
        String bTaxLabel="";

        // The business name and tax settings come from the company linked to this device's store.
        // A missing device, store or company at any step keeps the defaults above.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {

                    bName = company.getName();
                    bGst = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                    bTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                    // A company with no tax type or location type leaves these null. The
                    // tax.equals and locationtype.equals calls below then throw a
                    // NullPointerException for report types 0 and 1.
                    tax = company.getCompanyTaxType();
                    locationtype = company.getCompanyLocationType();
                }



            }
        }

        //Header
        if(bName != null && !bName.isEmpty())
            drawText(dvCanvas, paint, sa1a4.format(bName, null),
                    hdrtitleSize, true, false);
        // A missing or empty business name skips only the title row. This blank row and the report
        // title still print.
        drawText(dvCanvas, paint, sa1a1.format("", null),
                headerSize, true, false);

        drawText(dvCanvas, paint, sa1a1.format("Daily Summary Report", null),
                headerSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        // Both dates must arrive as 24-hour "yyyy-MM-dd HH:mm:ss" text. They print in 12-hour form
        // with an AM/PM marker, so 14:30:00 shows as 02:30 PM.
        drawText(dvCanvas, paint, sa1a6.format("Report Period" + " : " +GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                +" To "+GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"), null),
                normalSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        // Daily summary report
        if(rptType==0) {

            // Report type 0 prints sales, 1 prints returns and 2 prints receipts. Any other value
            // prints only the header and footer.
            drawText(dvCanvas, paint, sa1a2.format("Total No Of Transactions", null) +
                            sa1a3.format("" + dailySummary.getNoOfSales(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Cash Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Card Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Credit Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null),
                    normalSize, true, false);

            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Total Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null),
                    normalSize, true, false);
            if (tax.equals(TaxType.VAT)) {
                drawText(dvCanvas, paint, sa1a2.format("VAT", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else if (tax.equals(TaxType.GST_GLOBAL)) {
                // With GST_GLOBAL the row takes the company's own tax label. That label is blank
                // when the company has none set.
                drawText(dvCanvas, paint, sa1a2.format(bTaxLabel, null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else {
                // Any tax type other than VAT and GST_GLOBAL splits the tax into two equal halves.
                // A tax amount of 18.50 prints 9.25 on the CGST row and 9.25 on the SGST or UTGST
                // row.
                Double newGSTAmount = (dailySummary.getTaxAmount()) / 2;
                Double newIGSTAmount = (dailySummary.getTaxAmount()) / 2;
                drawText(dvCanvas, paint, sa1a2.format("CGST", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, (newGSTAmount)), null),
                        normalSize, true, false);
                // Only LocationType.STATE prints the second half as SGST; every other location
                // type prints it as UTGST.
                if (locationtype.equals(LocationType.STATE)) {
                    drawText(dvCanvas, paint, sa1a2.format("SGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                } else {
                    drawText(dvCanvas, paint, sa1a2.format("UTGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                }

            }
            drawText(dvCanvas, paint, sa1a2.format("Gross Amount", null) +
                            "" + sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Bill Discount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Round Off", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Net Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null),
                    normalSize, true, false);

        }
        else if(rptType==1) {
            // Returns reuse getNoOfSales() for their count, so that field holds the number of
            // returns when rptType is 1.
            drawText(dvCanvas, paint, sa1a2.format("Total No Of Returns", null) +
                            sa1a3.format("" + dailySummary.getNoOfSales(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Cash Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Card Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Credit Transactions", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null),
                    normalSize, true, false);

            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Total Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null),
                    normalSize, true, false);
            if (tax.equals(TaxType.VAT)) {
                drawText(dvCanvas, paint, sa1a2.format("VAT", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else if (tax.equals(TaxType.GST_GLOBAL)) {
                drawText(dvCanvas, paint, sa1a2.format(bTaxLabel, null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null),
                        normalSize, true, false);
            } else {
                Double newGSTAmount = (dailySummary.getTaxAmount()) / 2;
                Double newIGSTAmount = (dailySummary.getTaxAmount()) / 2;
                drawText(dvCanvas, paint, sa1a2.format("CGST", null) +
                                sa1a3.format(GeneralMethods.formatNumber(mContext, (newGSTAmount)), null),
                        normalSize, true, false);
                if (locationtype.equals(LocationType.STATE)) {
                    drawText(dvCanvas, paint, sa1a2.format("SGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                } else {
                    drawText(dvCanvas, paint, sa1a2.format("UTGST", null) +
                                    sa1a3.format(GeneralMethods.formatNumber(mContext, newIGSTAmount), null),
                            normalSize, true, false);
                }

            }
            drawText(dvCanvas, paint, sa1a2.format("Gross Amount", null) +
                            "" + sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Bill Discount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Round Off", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a2.format("Net Amount", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null),
                    normalSize, true, false);

        }
        else if(rptType==2) {
            drawText(dvCanvas, paint, sa1a2.format("Total No Of Receipts", null) +
                            sa1a3.format("" + dailySummary.getNoOfSales(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, sa1a5.format("", "-"),
                    dSpaceSize, true, false);
            // The receipts total is read from getCashTransaction(), not from getTotalAmount().
            drawText(dvCanvas, paint, sa1a2.format("Total Receipts", null) +
                            sa1a3.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null),
                    normalSize, true, false);

        }




        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        // sessionManager must be set and hold a logged-in user before either report is built,
        // because the footer dereferences both.
        drawText(dvCanvas, paint, sa1a6.format("Created" + " : " +GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa")+"," +
                        "Generated"+": "
                        + sessionManager.getLoggedInUser().getUsername(), null),
                normalSize, true, false);


        // Two blank rows after the footer leave empty space below the last printed line.
        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);

        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);

        return dvCanvas.getBitmap();
    }

    /**
     * Builds the KOT item summary bitmap. itemSummaryList must be non-null; an empty list prints
     * the headings and a total of 0.
     */
    public Bitmap generateKOTItemSummaryReport(String startDate, String endDate,List<ItemSummary> itemSummaryList)
    {
        StringAlign sa1a4 = null;
        StringAlign sa1a5 = null;
        StringAlign sa2a = null;
        StringAlign sa1a = null;
        StringAlign sa1a1 = null;
        StringAlign sa1a7 = null;
        StringAlign sa1a8 = null;
        StringAlign sa1a9 = null;
        StringAlign sa1a10 = null;
        StringAlign sa1a11 = null;
        StringAlign sa1a12 = null;
        float hdrtitleSize = 0;
        float headerSize = 0;
        float normalSize = 0;

        float dSpaceSize = 0;
        int canvasWidth = 0;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

            sa1a = new StringAlign(48, StringAlign.JUST_LEFT);
            sa1a1 = new StringAlign(48, StringAlign.JUST_CENTER);
            sa2a = new StringAlign(48, StringAlign.JUST_CENTER);
            sa1a4 = new StringAlign(36, StringAlign.JUST_CENTER);
            sa1a5 = new StringAlign(48, StringAlign.JUST_CENTER);
            // The item, quantity, price and amount columns fill the line, 27 + 5 + 8 + 8 = 48, and
            // the total row splits it 24 + 24.
            sa1a7 = new StringAlign(27, StringAlign.JUST_LEFT);
            sa1a8 = new StringAlign(8, StringAlign.JUST_RIGHT);
            sa1a9 = new StringAlign(5, StringAlign.JUST_CENTER);
            sa1a10 = new StringAlign(8, StringAlign.JUST_RIGHT);
            sa1a11 = new StringAlign(24, StringAlign.JUST_LEFT);
            sa1a12 = new StringAlign(24, StringAlign.JUST_RIGHT);

            hdrtitleSize = 30f;
            headerSize = 22f;
            normalSize = 18f;
            dSpaceSize = 18f;
            canvasWidth = 550;

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

            sa1a = new StringAlign(64, StringAlign.JUST_LEFT);
            sa1a1 = new StringAlign(64, StringAlign.JUST_CENTER);
            sa2a = new StringAlign(64, StringAlign.JUST_CENTER);
            sa1a4 = new StringAlign(56, StringAlign.JUST_CENTER);
            sa1a5 = new StringAlign(48, StringAlign.JUST_CENTER);
            // 36 + 8 + 10 + 10 = 64, with a 32 + 32 total row.
            sa1a7 = new StringAlign(36, StringAlign.JUST_LEFT);
            sa1a8 = new StringAlign(10, StringAlign.JUST_RIGHT);
            sa1a9 = new StringAlign(8, StringAlign.JUST_CENTER);
            sa1a10 = new StringAlign(10, StringAlign.JUST_RIGHT);
            sa1a11 = new StringAlign(32, StringAlign.JUST_LEFT);
            sa1a12 = new StringAlign(32, StringAlign.JUST_RIGHT);

            hdrtitleSize = 28f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 760;

        }

        else {

            sa1a = new StringAlign(32, StringAlign.JUST_LEFT);
            sa1a1 = new StringAlign(32, StringAlign.JUST_CENTER);
            sa2a = new StringAlign(32, StringAlign.JUST_CENTER);
            sa1a4 = new StringAlign(24, StringAlign.JUST_CENTER);
            sa1a5 = new StringAlign(48, StringAlign.JUST_CENTER);
            // 11 + 5 + 8 + 8 = 32, with a 16 + 16 total row. Item names print on their own
            // full-width row, so this first column stays blank on item lines.
            sa1a7 = new StringAlign(11, StringAlign.JUST_LEFT);
            sa1a8 = new StringAlign(8, StringAlign.JUST_RIGHT);
            sa1a9 = new StringAlign(5, StringAlign.JUST_CENTER);
            sa1a10 = new StringAlign(8, StringAlign.JUST_RIGHT);
            sa1a11 = new StringAlign(16, StringAlign.JUST_LEFT);
            sa1a12 = new StringAlign(16, StringAlign.JUST_RIGHT);

            hdrtitleSize = 27f;
            headerSize = 20f;
            normalSize = 16f;
            dSpaceSize = 16f;
            canvasWidth = 380;
        }
        DynamicCanvas dvCanvas = new DynamicCanvas(canvasWidth);

        Paint paint = new Paint();



        String bName = null;

        // The business name comes from the company of this device's store. If any lookup finds
        // nothing, the title row is skipped.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {

                    bName = company.getName();

                }
            }
        }

        //Header
        if(bName != null && !bName.isEmpty())
            drawText(dvCanvas, paint, sa1a4.format(bName, null),
                    hdrtitleSize, true, false);
        drawText(dvCanvas, paint, sa1a1.format("", null),
                headerSize, true, false);

        drawText(dvCanvas, paint, sa1a1.format("KOT Item Summary Report", null),
                headerSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a.format("Report Period" + " : " + GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                        +" To "+ GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"), null),
                normalSize, true, false);
        // The order status comes from the session, not from the items passed in.
        drawText(dvCanvas, paint, sa1a.format("Order Status" + " : " + sessionManager.getKOTOrderStatus(), null),
                normalSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a7.format("Item", null) +
                        sa1a9.format("Qty", null) +
                        sa1a8.format("Price", null) +
                        sa1a10.format("Amount", null),
                normalSize, true, false);
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);

        // The total is summed here from the getItemAmount() values of the listed items rather than
        // read from a stored figure.
        Double totalamt=0.0;
        LinkedList<String> stringLinkedList = new LinkedList<String>();
        for (ItemSummary entry : itemSummaryList) {
            totalamt = totalamt+entry.getItemAmount();
            String prc = GeneralMethods.formatNumber(mContext,entry.getItemPrice());
            String Amt = GeneralMethods.formatNumber(mContext,entry.getItemAmount());
            // The blank first column keeps quantity, price and amount under their headings,
            // because the item name prints on its own row just above. A null quantity throws at
            // toString().
            String strValue =sa1a7.format("", null)+
                    sa1a9.format(entry.getItemQty().toString(), null) +
                    sa1a8.format("" + prc, null) +
                    sa1a10.format("" + Amt, null);
            drawText(dvCanvas, paint, sa1a.format(entry.getItemName(), null),
                    normalSize, true, false);
            drawText(dvCanvas, paint, strValue,
                    normalSize, true, false);
        }
        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a11.format("Total", null)+
                        sa1a12.format(""+GeneralMethods.formatNumber(mContext,totalamt), null),
                normalSize, true, false);

        drawText(dvCanvas, paint, sa1a5.format("", "-"),
                dSpaceSize, true, false);
        drawText(dvCanvas, paint, sa1a.format("Created" + " : " +GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa")+"," +
                        "Generated"+": "
                        + sessionManager.getLoggedInUser().getUsername(), null),
                normalSize, true, false);


        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);

        drawText(dvCanvas, paint, sa1a5.format("", null),
                dSpaceSize, true, false);
        return dvCanvas.getBitmap();
    }

    /**
     * Builds the item summary bitmap. The layout is: company name, title, period, column header,
     * one name line and one figures line per item, total, then footer. Layout and fonts follow the
     * current printing size.
     */
    public Bitmap generateItemSummaryReport(String rptPeriodFrom, String rptPeriodTo, List<ItemSummary> itemSummaryList) {
        StringAlign companyNameStrAlign = null, titleStrAlign = null, lineStrAlign = null, dateStrAlign = null,
                leftStringAlign = null, dataStrAlign = null, priceStrAlign = null,
                qtyStrAlign = null, amountStrAlign = null, lTotalStrAlign = null, rTotalStrAlign = null;
        float titleFontSize = 15, headerFontSize = 12, lineFontSize = 12, dataFontSize = 12, companyNameFontSize = 15;

        int canvasSize = 380;

        // Every branch below reassigns all the font sizes, so only canvasSize keeps its initial
        // value (380), and only in the fallback branch. getPrintingSize() must not return null,
        // because equals is called on it. Any size other than EIGHTY and ONE_HUNDRED_AND_TEN takes
        // the fallback branch.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasSize = 550;
            companyNameFontSize = 30;
            headerFontSize = lineFontSize = dataFontSize = 18;
            titleFontSize = 22;

            // The company name row uses fewer columns than the 48-column rows, matching its larger
            // font (30 against 18).
            companyNameStrAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);

            leftStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            // The column widths add up to the full row width: 27 + 5 + 8 + 8 = 48, matching
            // leftStringAlign. A changed width needs the others adjusted to keep that sum.
            dataStrAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            priceStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            qtyStrAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            amountStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            // The total row is split into two equal halves: 24 + 24 = 48 here, 32 + 32 = 64 and 16
            // + 16 = 32 in the other branches.
            lTotalStrAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            canvasSize = 760;
            companyNameFontSize = 28;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;

            companyNameStrAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(64, StringAlign.JUST_CENTER);

            leftStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            // 36 + 8 + 10 + 10 = 64 columns, the same as leftStringAlign in this branch.
            dataStrAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            priceStrAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            qtyStrAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            amountStrAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            lTotalStrAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
        } else {
            companyNameStrAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            // 11 + 5 + 8 + 8 = 32 columns. The narrow name column is why the item name is printed
            // on a separate line.
            dataStrAlign = new StringAlign(11, StringAlign.JUST_LEFT);
            priceStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            qtyStrAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            amountStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            lTotalStrAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

            companyNameFontSize = 27;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasSize);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = null;

        // Device, store and company are looked up in that order. Any missing link leaves
        // companyName null, and the name line is then left out.
        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());

            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyName = company.getName();
                }
            }
        }
        // An empty company name is also left out, so the report then starts with the blank title
        // line.
        if (companyName != null && !companyName.isEmpty()) {
            drawText(canvas, paint, companyNameStrAlign.format(companyName, null), companyNameFontSize, true, false);
        }

        // A blank title-width line separates the company name from the report title.
        drawText(canvas, paint, titleStrAlign.format("", null), titleFontSize, true, false);
        drawText(canvas, paint, titleStrAlign.format("Item Summary Report", null), titleFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        // The period strings must be in "yyyy-MM-dd HH:mm:ss". They are shown in 12-hour form with
        // AM/PM, so 13:05:00 becomes 01:05 PM.
        drawText(canvas, paint, leftStringAlign.format("Report Period : " +
                GeneralMethods.convertDateFormat(rptPeriodFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " +
                GeneralMethods.convertDateFormat(rptPeriodTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                , null), headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The header labels use the same aligners as the data rows, so headers and figures line up
        // column for column.
        String itemHeaderStr = dataStrAlign.format("Item", null)
                + qtyStrAlign.format("Qty", null)
                + priceStrAlign.format("Price", null)
                + amountStrAlign.format("Amount", null);

        drawText(canvas, paint, itemHeaderStr, headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        Double totalAmount = 0D;
        List<String> resultList = new LinkedList<String>();
        for (ItemSummary item : itemSummaryList) {
            // The total is the sum of each item's amount, not price times quantity. An empty list
            // prints a total of 0. A null amount throws when unboxed.
            totalAmount += item.getItemAmount();

            String itemPrice = GeneralMethods.formatNumber(mContext, item.getItemPrice());
            String itemAmount = GeneralMethods.formatNumber(mContext, item.getItemAmount());

            // The name goes on its own full-width line (155) before this row. Here the name column
            // is blank padding, so qty, price and amount stay under their headers even for long
            // names.
            String itemStr = dataStrAlign.format("", null)
                    + qtyStrAlign.format(item.getItemQty().toString(), null)
                    + priceStrAlign.format(itemPrice, null)
                    + amountStrAlign.format(itemAmount, null);
            // getItemQty() in the row above must be non-null, because toString() is called on it.
            drawText(canvas, paint, leftStringAlign.format(item.getItemName(), null), dataFontSize, true, false);
            drawText(canvas, paint, itemStr, dataFontSize, true, false);
        }
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        String totalStrFormat = lTotalStrAlign.format("Total", null)
                + rTotalStrAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, totalStrFormat, dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The creation time is taken when the report is built, not from the period.
        // getLoggedInUser() must return a user here.
        drawText(canvas, paint, leftStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + "," +
                "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), dataFontSize, true, false);
        // The two blank lines end the bitmap with empty space after the footer.
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the category summary bitmap. Each category takes a single row of name, qty and
     * amount, followed by the total and footer.
     */
    public Bitmap generateCategorySummaryReport(String rptPeriodFrom, String rptPeriodTo, List<CategorySummary> categorySummaryList) {
        StringAlign companyNameStrAlign = null, titleStrAlign = null, lineStrAlign = null, dateStrAlign = null,
                leftStringAlign = null, dataStrAlign = null, amountStrAlign = null,
                qtyStrAlign = null, lTotalStrAlign = null, rTotalStrAlign = null;
        float titleFontSize = 15;
        float headerFontSize = 12;
        float lineFontSize = 12;
        float dataFontSize = 12;
        float companyNameFontSize = 15;

        int canvasSize = 380;

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasSize = 550;
            companyNameFontSize = 30;
            headerFontSize = lineFontSize = dataFontSize = 18;
            titleFontSize = 22;
            companyNameStrAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);

            leftStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            // 35 + 5 + 8 = 48 columns. Without a price column, the name gets the spare width and
            // stays on the same row as its figures.
            dataStrAlign = new StringAlign(35, StringAlign.JUST_LEFT);
            qtyStrAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            amountStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            lTotalStrAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            canvasSize = 760;
            companyNameFontSize = 28;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;

            companyNameStrAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(64, StringAlign.JUST_CENTER);

            leftStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            // 44 + 10 + 10 = 64 columns.
            dataStrAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            qtyStrAlign = new StringAlign(10, StringAlign.JUST_CENTER);
            amountStrAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            lTotalStrAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
        } else {
            companyNameStrAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            // 19 + 5 + 8 = 32 columns.
            dataStrAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            qtyStrAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            amountStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            lTotalStrAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;
            companyNameFontSize = 27;
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasSize);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = null;

        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());

            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(canvas, paint, companyNameStrAlign.format(companyName, null), companyNameFontSize, true, false);
        }
        drawText(canvas, paint, titleStrAlign.format("", null), titleFontSize, true, false);
        drawText(canvas, paint, titleStrAlign.format("Category Summary Report", null), titleFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        drawText(canvas, paint, leftStringAlign.format("Report Period : " +
                GeneralMethods.convertDateFormat(rptPeriodFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " +
                GeneralMethods.convertDateFormat(rptPeriodTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                , null), headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The header uses the same aligners as the category rows, so labels sit over their
        // figures.
        String itemHeaderStr = dataStrAlign.format("Category", null)
                + qtyStrAlign.format("Qty", null)
                + amountStrAlign.format("Amount", null);

        drawText(canvas, paint, itemHeaderStr, headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        Double totalAmount = 0D;
        List<String> resultList = new LinkedList<String>();
        for (CategorySummary item : categorySummaryList) {
            // The total adds each category amount. A null amount throws when unboxed, and an empty
            // list prints 0.
            totalAmount += item.getCategoryAmount();
            String itemAmount = GeneralMethods.formatNumber(mContext, item.getCategoryAmount());

            // Unlike the item report, the category name shares its row with the figures, so it is
            // limited to the data column width.
            String itemStr = dataStrAlign.format(item.getCategoryName(), null)
                    + qtyStrAlign.format(item.getCategoryQty().toString(), null)
                    + amountStrAlign.format(itemAmount, null);
            drawText(canvas, paint, itemStr, dataFontSize, true, false);
        }
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        String totalStrFormat = lTotalStrAlign.format("Total", null)
                + rTotalStrAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);

        drawText(canvas, paint, totalStrFormat, dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        drawText(canvas, paint, leftStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + "," +
                "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the staff summary bitmap. Each user gets one row with name and amount, followed by
     * the total and footer.
     */
    public Bitmap generateStaffSummaryReport(String rptPeriodFrom, String rptPeriodTo, List<StaffSummary> staffSummaryList) {
        StringAlign companyNameStrAlign = null, titleStrAlign = null, lineStrAlign = null, dateStrAlign = null,
                leftStringAlign = null, dataStrAlign = null, amountStrAlign = null,
                lTotalStrAlign = null, rTotalStrAlign = null;
        float titleFontSize = 15;
        float headerFontSize = 12;
        float lineFontSize = 12;
        float dataFontSize = 12;
        float companyNameFontSize = 15;

        int canvasSize = 380;

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasSize = 550;
            companyNameFontSize = 30;
            headerFontSize = lineFontSize = dataFontSize = 18;
            titleFontSize = 22;

            companyNameStrAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);

            leftStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            // 40 + 8 = 48 columns. The name column takes everything except the amount.
            dataStrAlign = new StringAlign(40, StringAlign.JUST_LEFT);
            amountStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

            lTotalStrAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            canvasSize = 760;
            companyNameFontSize = 28;
            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;

            companyNameStrAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(64, StringAlign.JUST_CENTER);

            leftStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            // 52 + 12 = 64 columns.
            dataStrAlign = new StringAlign(52, StringAlign.JUST_LEFT);
            amountStrAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

            lTotalStrAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
        } else {
            companyNameStrAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            titleStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            lineStrAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dateStrAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            // 24 + 8 = 32 columns.
            dataStrAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            amountStrAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            lTotalStrAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            rTotalStrAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

            lineFontSize = dataFontSize = headerFontSize = 16;
            titleFontSize = 20;
            companyNameFontSize = 27;
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasSize);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(this.mContext));
        Store store = null;
        Company company = null;
        String companyName = null;

        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());

            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());

                if(company != null){
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(canvas, paint, companyNameStrAlign.format(companyName, null), companyNameFontSize, true, false);
        }

        drawText(canvas, paint, titleStrAlign.format("", null), titleFontSize, true, false);
        drawText(canvas, paint, titleStrAlign.format("Staff Summary Report", null), titleFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        drawText(canvas, paint, leftStringAlign.format("Report Period : " +
                GeneralMethods.convertDateFormat(rptPeriodFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " +
                GeneralMethods.convertDateFormat(rptPeriodTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                , null), headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        // The header uses the same aligners as the staff rows.
        String itemHeaderStr = dataStrAlign.format("Staff", null)
                + amountStrAlign.format("Amount", null);

        drawText(canvas, paint, itemHeaderStr, headerFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);
        Double totalAmount = 0D;
        List<String> resultList = new LinkedList<String>();
        for (StaffSummary item : staffSummaryList) {
            // The total adds each staff amount. A null amount throws when unboxed, and an empty
            // list prints 0.
            totalAmount += item.getAmount();
            String itemAmount = GeneralMethods.formatNumber(mContext, item.getAmount());

            String itemStr = dataStrAlign.format(item.getUserName(), null)
                    + amountStrAlign.format(itemAmount, null);
            drawText(canvas, paint, itemStr, dataFontSize, true, false);
        }
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        String totalStrFormat = lTotalStrAlign.format("Total", null)
                + rTotalStrAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);

        drawText(canvas, paint, totalStrFormat, dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", "-"), lineFontSize, true, false);

        drawText(canvas, paint, leftStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + "," +
                "Generated: " + sessionManager.getLoggedInUser().getUsername(), null), dataFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        drawText(canvas, paint, lineStrAlign.format("", null), lineFontSize, true, false);
        return canvas.getBitmap();
    }

    //Sales Summary Report
    public Bitmap generateSalesSummaryReport(String fromDate,String toDate, List<Sale> salesList) {
        // Builds the sales summary: company name, title, period, bill count and total, then two
        // rows per sale in list order, and a footer naming the generating user.
        StringAlign rowHeaderAlign = null;
        StringAlign textLeftAlign = null;
        StringAlign rowFormatAlign = null;
        StringAlign textItemAlign = null;
        StringAlign textFullAlign=null;
        StringAlign salesNoAlign = null;
        StringAlign salesDateAlign = null;
        StringAlign customerNameAlign = null;
        StringAlign paymentTypeAlign = null;
        StringAlign netAmountAlign = null;


        float footerFontSize = 18;
        float fontSize = 18;
        float titleSize=22;
        float headerFontSize =18;
        float nameFontSize = 30;
        int width = 550;

        // Each branch sets every alignment, width and font size, so the values assigned above are
        // always replaced. Each detail row fills the full text width. For EIGHTY, date 20 +
        // invoice 28 = 48 and customer 32 + mode 6 + amount 10 = 48. For ONE_HUNDRED_AND_TEN, 20 +
        // 44 = 64 and 44 + 8 + 12 = 64. Keep these sums equal to the textFullAlign width when
        // changing a column.
        if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            rowHeaderAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            salesNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            customerNameAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            netAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            width = 550;
            footerFontSize = 18;
            titleSize =22;
            headerFontSize =18;
            fontSize = 18;
            nameFontSize = 30;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            rowHeaderAlign = new StringAlign(72-16, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            salesNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            customerNameAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            netAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
            width = 760;
            footerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            headerFontSize = 16;
            nameFontSize = 28;
        }else{
            rowHeaderAlign = new StringAlign(42-18, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            rowFormatAlign=new StringAlign(48,StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            salesNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            customerNameAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            netAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            width = 380;
            footerFontSize = 16;
            headerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            nameFontSize = 27;
        }

        DynamicCanvas finalImage = new DynamicCanvas(width);
        Paint paint = new Paint();
        //Company Name
        DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if(deviceInfo!=null) {
            //fetches store detail
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                //fetches current company
                Company company = companyService.findByUId(store.getCompanyUid());
                if(company!=null){
                    companyName = company.getName();
                }
            }
        }

        if (companyName != null && !companyName.isEmpty()) {
            drawText(finalImage, paint, rowHeaderAlign.format(companyName, null), nameFontSize, true, false);
        }

        // Blank row between the name and the title.
        drawText(finalImage, paint, textLeftAlign.format("", null), titleSize, true, false);
        drawText(finalImage, paint, textLeftAlign.format("Sale Summary Report", null), titleSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //converts date to specified format
        String fmDt= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
        String toDt=GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

        String dateTime = "Report Period : "+fmDt +" To "+toDt;

        drawText(finalImage, paint, textFullAlign.format(dateTime, null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //fetches sales summary details
        Integer saleCount=salesList.size();
        Double totalSale=0.0;
        for (Sale sale:salesList){
            totalSale=totalSale+sale.getNetAmount();
        }
        //converts number to specified format
        String strTotalRate= GeneralMethods.formatNumber(mContext,totalSale);

        drawText(finalImage, paint, textFullAlign.format("NO OF BILLS : "+saleCount, null), headerFontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("TOTAL SALES : "+strTotalRate, null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        // Restaurant companies show the KOT number after the invoice number, so the header names
        // both.
        String header=mCompany.getType().equals(CompanyType.RESTAURANT)?"INVOICE NO/KOT No":"INVOICE NO";
        drawText(finalImage, paint, salesDateAlign.format("INVOICE DATE",null)+salesNoAlign.format(header,null), headerFontSize, true, false);
        drawText(finalImage,paint,customerNameAlign.format("CUSTOMER",null)+paymentTypeAlign.format("MODE",null)+netAmountAlign.format("AMOUNT",null),headerFontSize,true,false);

        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        for (Sale sale:salesList){

            String strSalesDate= GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String netAmount=GeneralMethods.formatNumber(mContext,sale.getNetAmount());
            String strInvoiceNo=(sale.getSalesNoPrefix()==null?"":sale.getSalesNoPrefix())+
                    (sale.getSalesNo()==null?"":sale.getSalesNo());

            // saleKotUid holds a JSON array of KOT uids, and only the first is looked up. kotNo
            // stays "--" when there is no uid or when parsing fails, including an empty array,
            // where getString(0) throws JSONException.
            String kotNo="--";

            try {
                if (sale.getSaleKotUid() != null) {
                    JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                    kotNo = kotService.findKotNoByID(jsonArray.getString(0));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            // Each sale takes two rows: date with invoice number, then customer, payment mode and
            // amount.
            StringBuilder builder = new StringBuilder(salesDateAlign.format(strSalesDate, null));
            // A null from the KOT lookup leaves the invoice number bare. Otherwise the suffix is
            // always added, so a sale without a KOT, with prefix "INV" and number 12, prints as
            // "INV12/--". A null prefix or number counts as empty.
            if (kotNo!=null) {
                strInvoiceNo+="/"+kotNo;
            }
            builder.append(salesNoAlign.format(strInvoiceNo,null));
            drawText(finalImage, paint,builder.toString(), fontSize, true, false);
            builder = new StringBuilder();
            builder.append(customerNameAlign.format(sale.getCustomerName(),null));
            builder.append(paymentTypeAlign.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null));
            builder.append(netAmountAlign.format(netAmount,null));
            drawText(finalImage,paint,builder.toString(),fontSize,true,false);

        }
        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), footerFontSize, true, false);
        // Two blank rows pad the bottom of the image after the footer.
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);

        return finalImage.getBitmap();
    }
    //KOT summary Report
    public Bitmap generateKOTSummaryReport(String fromDate,String toDate, List<KOT> KOTList) {
        // KOT summary in the same layout as the sales summary, adding a status column and showing
        // the waiter where the sales report shows the payment mode.
        StringAlign rowHeaderAlign = null;
        StringAlign textLeftAlign = null;
        StringAlign textItemAlign = null;
        StringAlign rowFormatAlign = null;
        StringAlign textFullAlign=null;
        StringAlign kotNoAlign = null;
        StringAlign salesDateAlign = null;
        StringAlign customerNameAlign = null;
        StringAlign paymentTypeAlign = null;
        StringAlign netAmountAlign = null;
        StringAlign orderStatusAlign = null;

        float footerFontSize = 18;
        float fontSize = 18;
        float titleSize=22;
        float headerFontSize =16;
        float nameFontSize = 30;
        int width = 550;

        // As in the sales report, every branch sets all values. The detail row fills the body
        // width: customer, waiter, status and amount take 16 + 16 + 6 + 10 = 48 for EIGHTY, 22 +
        // 22 + 8 + 12 = 64 for ONE_HUNDRED_AND_TEN, and 10 + 10 + 5 + 7 = 32 otherwise. The date
        // and KOT number row uses 20 + 28, 20 + 44 and 19 + 13.
        if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            rowHeaderAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            kotNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            customerNameAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            orderStatusAlign = new StringAlign(6, StringAlign.JUST_CENTER);
            netAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            width = 550;
            footerFontSize = 18;
            titleSize =22;
            headerFontSize =18;
            fontSize = 18;
            nameFontSize = 30;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            rowHeaderAlign = new StringAlign(72-16, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            kotNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(22, StringAlign.JUST_LEFT);
            customerNameAlign = new StringAlign(22, StringAlign.JUST_LEFT);
            orderStatusAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            netAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
            width = 760;
            footerFontSize = 16;
            titleSize = 20;
            headerFontSize=16;
            fontSize = 16;
            nameFontSize = 28;
        }else{
            rowHeaderAlign = new StringAlign(42-18, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            rowFormatAlign=new StringAlign(48,StringAlign.JUST_CENTER);
            textItemAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            kotNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
            salesDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            paymentTypeAlign = new StringAlign(10, StringAlign.JUST_LEFT);
            customerNameAlign = new StringAlign(10, StringAlign.JUST_LEFT);
            orderStatusAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            netAmountAlign = new StringAlign(7, StringAlign.JUST_RIGHT);
            width = 380;
            footerFontSize = 16;
            headerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            nameFontSize = 27;
        }

        DynamicCanvas finalImage = new DynamicCanvas(width);
        Paint paint = new Paint();
        //Company Name
        DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        //fetches store detail
        if(deviceInfo!=null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(finalImage, paint, rowHeaderAlign.format(companyName, null), nameFontSize, true, false);
        }

        drawText(finalImage, paint, textLeftAlign.format("", null), titleSize, true, false);
        drawText(finalImage, paint, textLeftAlign.format("KOT Summary Report", null), titleSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //converts date to specified format
        String fmDt= GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
        String toDt=GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

        String dateTime = "Report Period : "+fmDt +" To "+toDt;

        drawText(finalImage, paint, textFullAlign.format(dateTime, null), headerFontSize, true, false);
        // This line shows the order status held in the session, not a value derived from the KOTs
        // in KOTList.
        drawText(finalImage, paint, textFullAlign.format("Order Status : " + sessionManager.getKOTOrderStatus(), null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);
        //fetches kot summary details
        Integer kotCount=KOTList.size();

        // The total covers every KOT in the list whatever its status, cancelled ones included.
        Double totalKOT=0.0;
        for (KOT kot:KOTList){
            totalKOT=totalKOT+kot.getNetAmount();
        }
        //converts number to specified format
        String strTotalRate= GeneralMethods.formatNumber(mContext,totalKOT);

        drawText(finalImage, paint, textFullAlign.format("NO OF KOTS : "+kotCount, null), headerFontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("TOTAL SALES AGAINST KOT : "+strTotalRate, null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        // paymentTypeAlign is reused for the waiter column here. The date and KOT number row has
        // no header; each KOT labels those values inline instead.
        drawText(finalImage,paint,customerNameAlign.format("CUSTOMER",null)+paymentTypeAlign.format("WAITER",null)+orderStatusAlign.format("STATUS",null)+netAmountAlign.format("AMOUNT",null),headerFontSize,true,false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        for (KOT kot:KOTList){

            String strSalesDate= GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
            String netAmount=GeneralMethods.formatNumber(mContext,kot.getNetAmount());
            String strInvoiceNo=(kot.getKotNoPrefix()==null?"":kot.getKotNoPrefix())+
                    (kot.getKotNo()==null?"":kot.getKotNo());
            drawText(finalImage, paint, salesDateAlign.format("Date: "+strSalesDate, null)+kotNoAlign.format("KOT No: "+strInvoiceNo, null), fontSize, true, false);
            // short status code: cancelled, completed, bill generated, modified or new
            int k = kot.getKotOrderStatus();
            // Checks run in this order, so a cancelled, completed or bill-generated KOT shows that
            // code even when it is also marked modified. Only the remaining KOTs are split into
            // MFD and NEW.
            String status = k == KotOrderType.KOT_CANCELED? "CLD":k==KotOrderType.KOT_COMPLETED?"CMPD":k==KotOrderType.KOT_GENERATE_BILL?"PP":kot.getIsModifiedOrder()? "MFD" : "NEW";
            // A KOT with a null or empty user name is shown under the currently logged-in user.
            String userName = kot.getUserName() == null || kot.getUserName().equals("")? sessionManager.getLoggedInUser().getUsername() : kot.getUserName();
            StringBuilder builder = new StringBuilder();
            builder.append(customerNameAlign.format(kot.getCustomerName(),null));
            builder.append(paymentTypeAlign.format(userName, null));
            builder.append(orderStatusAlign.format(status,null));
            builder.append(netAmountAlign.format(netAmount,null));
            drawText(finalImage,paint,builder.toString(),fontSize,true,false);
        }
        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), footerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        return finalImage.getBitmap();
    }

    /**
     * Lists each product with its stock in list order. Unlike the other reports it has no date
     * range, count or total.
     */
    public Bitmap generateStockLevelReport(List<Product> productList){
        StringAlign rowHeaderAlign = null;
        StringAlign textLeftAlign = null;
        StringAlign rowFormatAlign = null;
        StringAlign textFullAlign=null;
        StringAlign productNameAlign = null;
        StringAlign stockAlign = null;

        float footerFontSize = 18;
        float fontSize = 18;
        float titleSize=22;
        float headerFontSize =18;
        float nameFontSize = 30;
        int width = 550;

        // Product and stock columns fill the body width: 38 + 10 = 48 for EIGHTY, 49 + 15 = 64 for
        // ONE_HUNDRED_AND_TEN, and 22 + 10 = 32 for any other size.
        if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            rowHeaderAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            productNameAlign = new StringAlign(38, StringAlign.JUST_LEFT);
            stockAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            width = 550;
            footerFontSize = 18;
            titleSize =22;
            headerFontSize =18;
            fontSize = 18;
            nameFontSize = 30;
        }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            rowHeaderAlign = new StringAlign(72-16, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            rowFormatAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            productNameAlign = new StringAlign(49, StringAlign.JUST_LEFT);
            stockAlign = new StringAlign(15, StringAlign.JUST_RIGHT);

            width = 760;
            footerFontSize = 16;
            titleSize = 20;
            headerFontSize=16;
            fontSize = 16;
            nameFontSize = 28;
        }else{
            rowHeaderAlign = new StringAlign(42-18, StringAlign.JUST_CENTER);
            textLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            rowFormatAlign=new StringAlign(48,StringAlign.JUST_CENTER);
            textFullAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            productNameAlign = new StringAlign(22, StringAlign.JUST_LEFT);
            stockAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

            width = 380;
            footerFontSize = 16;
            headerFontSize = 16;
            fontSize = 16;
            titleSize = 20;
            nameFontSize = 27;
        }

        DynamicCanvas finalImage = new DynamicCanvas(width);
        Paint paint = new Paint();
        //Company Name
        DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        //fetches store detail
        if(deviceInfo!=null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(finalImage, paint, rowHeaderAlign.format(companyName, null), nameFontSize, true, false);
        }

        drawText(finalImage, paint, textLeftAlign.format("", null), titleSize, true, false);
        drawText(finalImage, paint, textLeftAlign.format("Stock Level Report", null), titleSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        drawText(finalImage, paint, productNameAlign.format("PRODUCT", null) + stockAlign.format("STOCK", null), headerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("","-"), headerFontSize, true, false);

        for(Product product : productList){
            // A missing name prints blank and a missing stock prints as a formatted 0.0, so every
            // product in the list still gets a row.
            String productName = product.getName() == null ? "" : product.getName();
            String stock = GeneralMethods.formatNumber(mContext, product.getStock() == null ? 0.0 : product.getStock());
            drawText(finalImage,paint, productNameAlign.format(productName, null) + stockAlign.format(stock, null), fontSize, true, false);
        }

        drawText(finalImage, paint, rowFormatAlign.format("","-"), fontSize, true, false);
        drawText(finalImage, paint, textFullAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), footerFontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        drawText(finalImage, paint, rowFormatAlign.format("",null), fontSize, true, false);
        return finalImage.getBitmap();
    }

    /**
     * Draws the sale order report for the given period: the store name, title, period, order count
     * and total, then two lines per order, then a footer.
     */
    public Bitmap generateSaleOrderReport(String startDate, String endDate, List<SaleOrder> saleOrderList){
        float titleTextSize= 20;
        float nameTextSize = 27;
        float subTitleTextSize= 16;
        float contentTextSize = 16;
        float separatorTextSize= 16;
        StringAlign nameCentreAlign = new StringAlign(24, StringAlign.JUST_CENTER);
        StringAlign centreAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
        StringAlign subTitleAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign titleAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
        // The first arguments of the formatters sharing a printed line add up to the
        // titleAlignLeft width: 19+13 = 32 for the date/number line and 16+6+10 = 32 for the
        // customer/mode/amount line. Keep that sum when resizing a column.
        StringAlign numberAlign = new StringAlign(13, StringAlign.JUST_LEFT);
        StringAlign dateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
        StringAlign customerAlign = new StringAlign(16, StringAlign.JUST_LEFT);
        StringAlign modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
        StringAlign amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
        // These defaults stay in force for any printing size other than EIGHTY and
        // ONE_HUNDRED_AND_TEN.
        int documentWidth=380;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
            nameCentreAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            centreAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            subTitleAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            titleAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
            // Same rule for this size: 20+28 = 48 and 32+6+10 = 48, matching titleAlignLeft(48,
            // 0).
            numberAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            customerAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            titleTextSize = 22;
            nameTextSize = 30;
            subTitleTextSize = 18;
            contentTextSize = 18;
            separatorTextSize = 18;
            documentWidth = 550;
        }
        else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            nameCentreAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            centreAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            subTitleAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            titleAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
            // Same rule for this size: 20+44 = 64 and 44+8+12 = 64, matching titleAlignLeft(64,
            // 0).
            numberAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            customerAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            modeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
            titleTextSize = 20;
            nameTextSize = 28;
            subTitleTextSize = 16;
            contentTextSize = 16;
            separatorTextSize = 16;
            documentWidth = 760;
        }

        DynamicCanvas canvas = new DynamicCanvas(documentWidth);
        Paint paint = new Paint();

        // The name comes from device, then store, then company. If any link is missing or the name
        // is empty, the name line is left out and the rest of the report is unchanged.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        if (deviceInfo!=null){
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if ((store)!=null){
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company!=null){
                    storeName = company.getName();
                }
            }
        }
        if (storeName != null && ! storeName.isEmpty()) {
            String storeNameLine = nameCentreAlign.format(storeName, null);
            drawText(canvas, paint, storeNameLine, nameTextSize, true, false);
        }

        // A blank centred line separates the store name from the title.
        String buffer = centreAlign.format("", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = centreAlign.format("Sale Order Report", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        // startDate and endDate must be in the 24-hour "yyyy-MM-dd HH:mm:ss" form. They are
        // printed in the 12-hour form with an am/pm marker.
        buffer = titleAlignLeft.format("Report Period : "+ GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Count and total cover the whole list. An empty list prints 0 orders and a formatted zero
        // total, with the headings and no rows.
        Integer noOfSaleOrders = saleOrderList.size();
        Double totalSaleOrdersAmount = 0d;
        for (SaleOrder saleOrder:saleOrderList){
            totalSaleOrdersAmount +=saleOrder.getSaoTotalAmount();
        }
        String totalSaleOrdersStr = GeneralMethods.formatNumber(mContext, totalSaleOrdersAmount);

        buffer =titleAlignLeft.format("NO OF ORDERS : "+noOfSaleOrders, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =titleAlignLeft.format("TOTAL ORDERS : "+totalSaleOrdersStr, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // The two heading lines mirror the two lines drawn for each order below, so column order
        // here must match the row code.
        buffer =dateAlign.format("ORDER DATE", null);
        buffer +=numberAlign.format("ORDER NO", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =customerAlign.format("CUSTOMER", null);
        buffer +=modeAlign.format("MODE", null);
        buffer +=amountAlign.format("AMOUNT", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        for (SaleOrder saleOrder:saleOrderList){
            // Stored order dates use a 'T' between date and time, unlike the period bounds. Only
            // the date part is printed.
            String saleOrderDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String saleOrderAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());

            // Prefix and number are joined with no separator, and either one may be null. A prefix
            // "SO" with number 12 gives "SO12", and both null gives an empty cell.
            String saleOrderNumberPrefix = "";
            if (saleOrder.getSaoNoPrefix()!=null){
                saleOrderNumberPrefix = saleOrder.getSaoNoPrefix();
            }
            String saleOrderNumberStr = saleOrderNumberPrefix;
            if (saleOrder.getSaoNumber()!=null){
                saleOrderNumberStr += saleOrder.getSaoNumber();
            }

            buffer = dateAlign.format(saleOrderDate, null);
            buffer += numberAlign.format(saleOrderNumberStr, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
            // A missing or empty customer name still goes through customerAlign, so mode and
            // amount keep their columns.
            String custName = "";
            if (saleOrder.getSaoCustomerName()!=null && !saleOrder.getSaoCustomerName().isEmpty()){
                custName = saleOrder.getSaoCustomerName();
            }
            buffer = customerAlign.format(custName, null);
            buffer +=modeAlign.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()), null);
            buffer += amountAlign.format(saleOrderAmount, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
        }
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // The footer records when the bitmap was made and the username of the logged-in user.
        String createdDateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
        buffer = titleAlignLeft.format("Created : "+createdDateStr+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);

        // Two blank lines after the footer; the same formatter with "-" gives the dashed rules
        // above.
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Draws the item summary report for the given period: a name line and a figures line per item,
     * then a grand total.
     */
    public Bitmap generateSaleOrderItemReport(String startDate, String endDate, List<ItemSummary> itemList){
        float titleTextSize= 20;
        float nameTextSize = 27;
        float subTitleTextSize= 16;
        float contentTextSize = 16;
        float separatorTextSize= 16;
        StringAlign nameCentreAlign = new StringAlign(24, StringAlign.JUST_CENTER);
        StringAlign centreAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
        StringAlign subTitleAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign titleAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
        // Figures line widths add up to the titleAlignLeft width: 11+5+8+8 = 32, and the total
        // line gives 16+16 = 32.
        StringAlign itemAlign = new StringAlign(11, StringAlign.JUST_LEFT);
        StringAlign priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
        StringAlign qtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
        StringAlign amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
        StringAlign totalLabelAlign = new StringAlign(16, StringAlign.JUST_LEFT);
        StringAlign totalValueAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
        int documentWidth=380;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
            nameCentreAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            centreAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            subTitleAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            titleAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
            // For this size: 27+5+8+8 = 48 and 24+24 = 48.
            itemAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalLabelAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            totalValueAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
            titleTextSize = 22;
            nameTextSize = 30;
            subTitleTextSize = 18;
            contentTextSize = 18;
            separatorTextSize = 18;
            documentWidth = 550;
        }
        else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            nameCentreAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            centreAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            subTitleAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            titleAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
            // For this size: 36+8+10+10 = 64 and 32+32 = 64.
            itemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            totalLabelAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            totalValueAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
            titleTextSize = 20;
            nameTextSize = 28;
            subTitleTextSize = 16;
            contentTextSize = 16;
            separatorTextSize = 16;
            documentWidth = 760;
        }

        DynamicCanvas canvas = new DynamicCanvas(documentWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        if (deviceInfo!=null){
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if ((store)!=null){
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company!=null){
                    storeName = company.getName();
                }
            }
        }
        if (storeName != null && ! storeName.isEmpty()) {
            String storeNameLine = nameCentreAlign.format(storeName, null);
            drawText(canvas, paint, storeNameLine, nameTextSize, true, false);
        }

        String buffer = centreAlign.format("", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = centreAlign.format("Sale Order Item Report", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = titleAlignLeft.format("Report Period : "+ GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Heading order Item, Qty, Price, Amount must match the order in which the figures line is
        // built below.
        buffer =itemAlign.format("Item", null);
        buffer+=qtyAlign.format("Qty", null);
        buffer +=priceAlign.format("Price", null);
        buffer +=amountAlign.format("Amount", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        // The grand total is the sum of each item's own amount, not price times quantity worked
        // out here.
        Double totalAmount = 0d;
        List<String> contents = new LinkedList<>();
        for (ItemSummary item: itemList) {
            String content = null;
            totalAmount +=item.getItemAmount();
            String priceStr = GeneralMethods.formatNumber(mContext, item.getItemPrice());
            String amountStr = GeneralMethods.formatNumber(mContext, item.getItemAmount());
            // The item name gets its own line; the figures follow on the next one
            content = itemAlign.format("", null);
            content += qtyAlign.format(item.getItemQty().toString(), null);
            content += priceAlign.format(priceStr, null);
            content += amountAlign.format(amountStr, null);
            // The name uses the full-width left formatter, so it is not held to the narrower item
            // column.
            buffer = titleAlignLeft.format(item.getItemName(), null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
            buffer = content;
            drawText(canvas, paint, buffer, contentTextSize, true, false);
        }

        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        // Label and value widths together fill one line, so the total ends at the right edge of
        // the line.
        buffer =totalLabelAlign.format("Total", null);
        buffer +=totalValueAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        String createdDateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
        buffer = titleAlignLeft.format("Created : "+createdDateStr+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);

        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Same layout as the sale order report, filled from SaleReturn getters. The parameter keeps
     * the name saleOrderList, but the list holds returns.
     */
    public Bitmap generateSaleReturnReport(String startDate, String endDate, List<SaleReturn> saleOrderList){
        float titleTextSize= 20;
        float nameTextSize = 27;
        float subTitleTextSize= 16;
        float contentTextSize = 16;
        float separatorTextSize= 16;
        StringAlign nameCentreAlign = new StringAlign(24, StringAlign.JUST_CENTER);
        StringAlign centreAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
        StringAlign subTitleAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign titleAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
        StringAlign numberAlign = new StringAlign(13, StringAlign.JUST_LEFT);
        StringAlign dateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
        StringAlign customerAlign = new StringAlign(16, StringAlign.JUST_LEFT);
        StringAlign modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
        StringAlign amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
        int documentWidth=380;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
            nameCentreAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            centreAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            subTitleAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            titleAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
            numberAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            customerAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            titleTextSize = 22;
            nameTextSize = 30;
            subTitleTextSize = 18;
            contentTextSize = 18;
            separatorTextSize = 18;
            documentWidth = 550;
        }
        else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            nameCentreAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            centreAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            subTitleAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            titleAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
            numberAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            customerAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            modeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
            titleTextSize = 20;
            nameTextSize = 28;
            subTitleTextSize = 16;
            contentTextSize = 16;
            separatorTextSize = 16;
            documentWidth = 760;
        }

        DynamicCanvas canvas = new DynamicCanvas(documentWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String storeName = null;
        if (deviceInfo!=null){
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if ((store)!=null){
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company!=null){
                    storeName = company.getName();
                }
            }
        }
        if (storeName != null && ! storeName.isEmpty()) {
            String storeNameLine = nameCentreAlign.format(storeName, null);
            drawText(canvas, paint, storeNameLine, nameTextSize, true, false);
        }

        String buffer = centreAlign.format("", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = centreAlign.format("Sale Return Report", null);
        drawText(canvas, paint, buffer, titleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = titleAlignLeft.format("Report Period : "+ GeneralMethods.convertDateFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(endDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer = separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Count and total cover every return in the list. An empty list prints 0 and a formatted
        // zero total.
        Integer noOfSaleOrders = saleOrderList.size();
        Double totalSaleOrdersAmount = 0d;
        for (SaleReturn saleOrder:saleOrderList){
            totalSaleOrdersAmount +=saleOrder.getSarTotalAmount();
        }
        String totalSaleOrdersStr = GeneralMethods.formatNumber(mContext, totalSaleOrdersAmount);

        buffer =titleAlignLeft.format("NO OF RETURNS : "+noOfSaleOrders, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =titleAlignLeft.format("TOTAL RETURNS : "+totalSaleOrdersStr, null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        buffer =dateAlign.format("RETURN DATE", null);
        buffer +=numberAlign.format("RETURN NO", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =customerAlign.format("CUSTOMER", null);
        buffer +=modeAlign.format("MODE", null);
        buffer +=amountAlign.format("AMOUNT", null);
        drawText(canvas, paint, buffer, subTitleTextSize, true, false);
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        // Two lines per return, in the same column order as the two heading lines above.
        for (SaleReturn saleOrder:saleOrderList){
            String saleOrderDate = GeneralMethods.convertDateFormat(saleOrder.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String saleOrderAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSarTotalAmount());

            String saleOrderNumberPrefix = "";
            if (saleOrder.getSarNoPrefix()!=null){
                saleOrderNumberPrefix = saleOrder.getSarNoPrefix();
            }
            String saleOrderNumberStr = saleOrderNumberPrefix;
            if (saleOrder.getSarNumber()!=null){
                saleOrderNumberStr += saleOrder.getSarNumber();
            }

            buffer = dateAlign.format(saleOrderDate, null);
            buffer += numberAlign.format(saleOrderNumberStr, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
            String custName = "";
            if (saleOrder.getSarCustomerName()!=null && !saleOrder.getSarCustomerName().isEmpty()){
                custName = saleOrder.getSarCustomerName();
            }
            buffer = customerAlign.format(custName, null);
            buffer +=modeAlign.format(PaymentType.getPaymentTypeDesc(saleOrder.getSarMOP()), null);
            buffer += amountAlign.format(saleOrderAmount, null);
            drawText(canvas, paint, buffer, contentTextSize, true, false);
        }
        buffer =separatorAlign.format("", "-");
        drawText(canvas, paint, buffer, separatorTextSize, true, false);

        String createdDateStr = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
        buffer = titleAlignLeft.format("Created : "+createdDateStr+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, buffer, contentTextSize, true, false);

        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        buffer = separatorAlign.format("", null);
        drawText(canvas, paint, buffer, separatorTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the sale return item report from already aggregated item summaries. Each item takes
     * two lines: its name, then qty, price and amount under the column headers. The list is not
     * checked for null. An empty list prints only the headers and a total formatted from 0.
     */
    public Bitmap generateSaleReturnItemReport(String fromDate, String todate, List<ItemSummary> itemSummaries){

        int canvasWidth = 380;
        float titleTextSize = 20;
        float commonTextSize = 16;
        float spliiterTextSize = 16;
        float dynamicThermalCaptionTextSize = 27;
        float totalSpliiterTextSize = 16;

        StringAlign companyNameStringAlign = new StringAlign(24, StringAlign.JUST_CENTER);
        StringAlign centerAlignStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        // The dash rule is 48 characters at every printing size. Only its text size changes
        // between branches.
        StringAlign dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
        StringAlign leftAlignDashStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign leftAlignStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
        StringAlign leftAlignCenterPosStringAlign = new StringAlign(11, StringAlign.JUST_LEFT);
        StringAlign columnAlignStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
        StringAlign columnAlignStringAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
        StringAlign columnAlignStringAlignAmt = new StringAlign(8, StringAlign.JUST_RIGHT);
        StringAlign totalStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
        StringAlign totalValueColAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

        // When the size is neither EIGHTY nor ONE_HUNDRED_AND_TEN, the defaults above apply: a 380
        // px canvas and 32-character lines. Any width changed here must keep the column widths
        // summing to the leftAlignStringAlign width.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasWidth = 550;
            titleTextSize = 22;
            commonTextSize = 18;
            spliiterTextSize = 18;
            dynamicThermalCaptionTextSize = 30;
            totalSpliiterTextSize= 18;
            companyNameStringAlign = new StringAlign( 36, StringAlign.JUST_CENTER);
            centerAlignStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignDashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            leftAlignCenterPosStringAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            columnAlignStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            columnAlignStringAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
            columnAlignStringAlignAmt = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            totalValueColAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
        }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            // commonTextSize is not reassigned in this branch, so it keeps the default 16.
            canvasWidth = 760;
            spliiterTextSize = 16;
            totalSpliiterTextSize = 16;
            titleTextSize = 20;
            dynamicThermalCaptionTextSize = 28;
            companyNameStringAlign = new StringAlign( 56, StringAlign.JUST_CENTER);
            centerAlignStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignDashStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlignStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            leftAlignCenterPosStringAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            columnAlignStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            columnAlignStringAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
            columnAlignStringAlignAmt = new StringAlign(10, StringAlign.JUST_RIGHT);
            totalStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            totalValueColAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        // The company name is reached through device, then store, then company. A miss at any step
        // leaves it null.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyName = null;
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyName = company.getName();
                }
            }
        }
        // The caption is printed only when the whole lookup chain resolved to a non-empty name.
        // Otherwise the report opens with the blank title row.
        if(companyName != null && !companyName.isEmpty()){
            String companyNameRowData = companyNameStringAlign.format(companyName, null);
            drawText(canvas, paint, companyNameRowData, dynamicThermalCaptionTextSize, true, false);
        }

        String rowData = centerAlignStringAlign.format("", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);
        rowData = centerAlignStringAlign.format("Sale Return Item Report", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);

        rowData = dashStringAlign.format("","-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // The incoming range must match "yyyy-MM-dd HH:mm:ss". It is shown in 12-hour form, so a
        // time of 13:05:00 prints as 01:05 PM.
        fromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
        todate = GeneralMethods.convertDateFormat(todate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

        rowData = leftAlignStringAlign.format("Report Period : " + fromDate + " To " + todate, null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // Header widths add up to the full line at every size: 11+5+8+8 = 32, 27+5+8+8 = 48, and
        // 36+8+10+10 = 64.
        String columnName = leftAlignCenterPosStringAlign.format("Item", null) + columnAlignStringAlignQty.format("Qty", null) +
                columnAlignStringAlign.format("Price", null) + columnAlignStringAlignAmt.format("Amount", null);
        drawText(canvas, paint, columnName, commonTextSize, true, false);
        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        Double totalAmount = 0D;
        List<Purchase> purchases = new LinkedList<>();
        for(ItemSummary summary: itemSummaries){
            // The total adds the raw amounts, not the formatted strings. Display rounding on each
            // row therefore does not build up in the total.
            totalAmount += summary.getItemAmount();
            String itemPrice = GeneralMethods.formatNumber(mContext, summary.getItemPrice());
            String itemAmt = GeneralMethods.formatNumber(mContext, summary.getItemAmount());
            // The empty first cell pads the line so qty, price and amount line up under their
            // headers. The item name goes on its own full-width line above.
            String itemRow = leftAlignCenterPosStringAlign.format("", null) + columnAlignStringAlignQty.format(summary.getItemQty().toString(), null) +
                    columnAlignStringAlign.format(itemPrice, null) + columnAlignStringAlignAmt.format(itemAmt, null);
            rowData = leftAlignStringAlign.format(summary.getItemName(), null);
            drawText(canvas, paint, rowData, commonTextSize, true, false);
            drawText(canvas, paint, itemRow, commonTextSize, true, false);
        }

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        // Label and value split the line evenly: 16+16 = 32, 24+24 = 48, 32+32 = 64.
        rowData = totalStringAlign.format("Total", null) + totalValueColAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        // The footer stamps the current time and the logged-in user's name. It reads the user from
        // sessionManager on every call.
        rowData = leftAlignStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: "
                +sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        // Like the row before it, this row passes no fill character, unlike the dashed separators.
        // These two rows close the bitmap.
        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the purchase report. A summary of count and total comes first, then two lines per
     * purchase: date and number, then vendor, payment mode and amount.
     */
    public Bitmap generatePurchaseReport(String fromDate, String toDate, List<Purchase> purchases){

        int canvasWidth = 380;
        float titleTextSize = 20;
        float spliiterTextSize = 16;
        float dynamicThermalCaptionTextSize = 27;
        float spliiterTextSizeItems = 16;
        float totalSpliiterTextSize = 16;

        StringAlign centerLeftAlignStringAlign = new StringAlign(24, StringAlign.JUST_CENTER);
        StringAlign centerAlignStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
        StringAlign leftAlignDashStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign leftAlignStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
        // Each pair of columns fills one line. Date plus number is 19+13 = 32, 20+28 = 48, or
        // 20+44 = 64. Vendor, mode and amount give 16+6+10 = 32, 32+6+10 = 48, or 44+8+12 = 64.
        StringAlign purchaseDateLeftAlign = new StringAlign(19, StringAlign.JUST_LEFT);
        StringAlign purchaseNoRightAlign = new StringAlign(13, StringAlign.JUST_LEFT);
        StringAlign vendorLeftAlignStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
        StringAlign MOPAlignStringAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
        StringAlign amtRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasWidth = 550;
            titleTextSize = 22;
            spliiterTextSize = 18;
            dynamicThermalCaptionTextSize = 30;
            spliiterTextSizeItems = 18;
            totalSpliiterTextSize= 18;
            centerLeftAlignStringAlign = new StringAlign( 36, StringAlign.JUST_CENTER);
            centerAlignStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignDashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            purchaseDateLeftAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            purchaseNoRightAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            vendorLeftAlignStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            MOPAlignStringAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            amtRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
        }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            canvasWidth = 760;
            spliiterTextSize = 16;
            spliiterTextSizeItems = 16;
            totalSpliiterTextSize = 16;
            titleTextSize = 20;
            dynamicThermalCaptionTextSize = 28;
            centerLeftAlignStringAlign = new StringAlign( 56, StringAlign.JUST_CENTER);
            centerAlignStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignDashStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlignStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            purchaseDateLeftAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            purchaseNoRightAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            vendorLeftAlignStringAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            MOPAlignStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            amtRowAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyName = null;
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyName = company.getName();
                }
            }
        }
        if(companyName != null && !companyName.isEmpty()){
            String companyNameRowData = centerLeftAlignStringAlign.format(companyName, null);
            drawText(canvas, paint, companyNameRowData, dynamicThermalCaptionTextSize, true, false);

        }
        String rowData = centerAlignStringAlign.format("", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);
        rowData = centerAlignStringAlign.format("Purchase Report", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);

        rowData = dashStringAlign.format("","-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        fromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
        toDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

        rowData = leftAlignStringAlign.format("Report Period : " + fromDate + " To " + toDate, null);
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // Count and total are computed in a separate pass because they print above the rows. An
        // empty list yields 0 purchases and a total formatted from 0.
        Integer totalPurchase = purchases.size();
        Double totalAmount = 0D;
        for(Purchase purchase: purchases){
            totalAmount += purchase.getPurTotalAmount();
        }
        String totalPurAmt = GeneralMethods.formatNumber(mContext, totalAmount);
        rowData = leftAlignStringAlign.format("NO OF PURCHASE : " + totalPurchase, null);
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        rowData = leftAlignStringAlign.format("TOTAL PURCHASE : " + totalPurAmt, null);
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // The two header lines mirror the two lines printed for each purchase below. Their column
        // objects must stay the same as the row ones.
        String columnName = purchaseDateLeftAlign.format("PURCHASE DATE", null) + purchaseNoRightAlign.format("PURCHASE NO", null);
        drawText(canvas, paint, columnName, spliiterTextSize, true, false);

        columnName = vendorLeftAlignStringAlign.format("VENDOR", null) + MOPAlignStringAlign.format("MODE", null) +
                amtRowAlign.format("AMOUNT", null);
        drawText(canvas, paint, columnName, spliiterTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        for(Purchase purchase: purchases){
            // Purchase dates are stored with a literal 'T' separator, unlike the report range.
            // Only the date part is printed.
            String purDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String purchaseAmount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
            // A missing purchase number prints as an empty cell, so the amount columns on the next
            // line still line up.
            String purchaseNumber = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
            rowData = purchaseDateLeftAlign.format(purDate, null) + purchaseNoRightAlign.format(purchaseNumber, null);
            drawText(canvas, paint, rowData, spliiterTextSizeItems, true, false);
            // A null or empty vendor name becomes an empty string, so the mode and amount keep
            // their positions.
            String vendorName = purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" :
                    purchase.getPurVendorName();
            // The payment mode description is fitted into a 6-character column, or 8 at 110.
            // Longer descriptions depend on how StringAlign handles overflow.
            rowData = vendorLeftAlignStringAlign.format(vendorName, null) + MOPAlignStringAlign.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null) +
                    amtRowAlign.format(purchaseAmount, null);
            drawText(canvas, paint, rowData, spliiterTextSizeItems, true, false);
        }

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = leftAlignStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: "
                +sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, rowData, spliiterTextSizeItems, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the purchase item report. It uses the same layout, widths and two-line item rows as
     * the sale return item report, with only the title changed.
     */
    public Bitmap generatePurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries){

        int canvasWidth = 380;
        float titleTextSize = 20;
        float commonTextSize = 16;
        float spliiterTextSize = 16;
        float dynamicThermalCaptionTextSize = 27;
        float totalSpliiterTextSize = 16;

        StringAlign companyNameStringAlign = new StringAlign(24, StringAlign.JUST_CENTER);
        StringAlign centerAlignStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
        StringAlign leftAlignDashStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
        StringAlign leftAlignStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
        StringAlign leftAlignCenterPosStringAlign = new StringAlign(11, StringAlign.JUST_LEFT);
        StringAlign columnAlignStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
        StringAlign columnAlignStringAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
        StringAlign columnAlignStringAlignAmt = new StringAlign(8, StringAlign.JUST_RIGHT);
        StringAlign totalStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
        StringAlign totalValueColAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            canvasWidth = 550;
            titleTextSize = 22;
            commonTextSize = 18;
            spliiterTextSize = 18;
            dynamicThermalCaptionTextSize = 30;
            totalSpliiterTextSize= 18;
            companyNameStringAlign = new StringAlign( 36, StringAlign.JUST_CENTER);
            centerAlignStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignDashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            leftAlignCenterPosStringAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            columnAlignStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            columnAlignStringAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
            columnAlignStringAlignAmt = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            totalValueColAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
        }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
            canvasWidth = 760;
            spliiterTextSize = 16;
            totalSpliiterTextSize = 16;
            titleTextSize = 20;
            dynamicThermalCaptionTextSize = 28;
            companyNameStringAlign = new StringAlign( 56, StringAlign.JUST_CENTER);
            centerAlignStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            dashStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlignDashStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlignStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            leftAlignCenterPosStringAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            columnAlignStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            columnAlignStringAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
            columnAlignStringAlignAmt = new StringAlign(10, StringAlign.JUST_RIGHT);
            totalStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            totalValueColAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
        }

        DynamicCanvas canvas = new DynamicCanvas(canvasWidth);
        Paint paint = new Paint();

        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        Store store = null;
        Company company = null;
        String companyName = null;
        if(deviceInfo != null) {
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null) {
                company = companyService.findByUId(store.getCompanyUid());
                if(company != null) {
                    companyName = company.getName();
                }
            }
        }
        if(companyName != null && !companyName.isEmpty()){
            String companyNameRowData = companyNameStringAlign.format(companyName, null);
            drawText(canvas, paint, companyNameRowData, dynamicThermalCaptionTextSize, true, false);
        }

        String rowData = centerAlignStringAlign.format("", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);
        rowData = centerAlignStringAlign.format("Purchase Item Report", null);
        drawText(canvas, paint, rowData, titleTextSize, true, false);

        rowData = dashStringAlign.format("","-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        fromDate = GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
        toDate = GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");

        rowData = leftAlignStringAlign.format("Report Period : " + fromDate + " To " + toDate, null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);

        // The same column sums apply as in the sale return report: 32, 48 or 64 characters per
        // line.
        String columnName = leftAlignCenterPosStringAlign.format("Item", null) + columnAlignStringAlignQty.format("Qty", null) +
                columnAlignStringAlign.format("Price", null) + columnAlignStringAlignAmt.format("Amount", null);
        drawText(canvas, paint, columnName, commonTextSize, true, false);
        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, spliiterTextSize, true, false);
        Double totalAmount = 0D;
        List<Purchase> purchases = new LinkedList<>();
        for(ItemSummary summary: itemSummaries){
            // The total is taken from unformatted amounts, so row rounding does not affect it.
            totalAmount += summary.getItemAmount();
            String itemPrice = GeneralMethods.formatNumber(mContext, summary.getItemPrice());
            String itemAmt = GeneralMethods.formatNumber(mContext, summary.getItemAmount());
            String itemRow = leftAlignCenterPosStringAlign.format("", null) + columnAlignStringAlignQty.format(summary.getItemQty().toString(), null) +
                    columnAlignStringAlign.format(itemPrice, null) + columnAlignStringAlignAmt.format(itemAmt, null);
            rowData = leftAlignStringAlign.format(summary.getItemName(), null);
            drawText(canvas, paint, rowData, commonTextSize, true, false);
            drawText(canvas, paint, itemRow, commonTextSize, true, false);
        }

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = totalStringAlign.format("Total", null) + totalValueColAlign.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", "-");
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = leftAlignStringAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: "
                +sessionManager.getLoggedInUser().getUsername(), null);
        drawText(canvas, paint, rowData, commonTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);

        rowData = dashStringAlign.format("", null);
        drawText(canvas, paint, rowData, totalSpliiterTextSize, true, false);
        return canvas.getBitmap();
    }

    /**
     * Builds the purchase return report. It calls size() on the list, so the list must be
     * non-null. An empty list still prints the header and footer, shows a count of 0 and a total
     * of 0, and prints no rows.
     */
    public Bitmap generatePurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturnList) {

        StringAlign companyRightAlign;
        StringAlign midAlign;
        StringAlign midRightAlign;
        StringAlign midLeftAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign normalLeftAlign;
        StringAlign normalRightAlign;
        StringAlign priceRightAlign;
        StringAlign modeRightAlign;
        StringAlign totalRightAlign;
        int width;
        float companySize;
        float textSize;
        float headerSize;
        float smallTextSize;
        float dateHeaderSize;
        // EIGHTY gives a 550 px canvas and 48-character rows. ONE_HUNDRED_AND_TEN gives 760 px and
        // 64 characters. Any other size falls back to 380 px and 32 characters.
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            width = 550;
            companySize = 30;
            textSize = 18;
            headerSize = 18;
            dateHeaderSize = 22;
            smallTextSize = 18;

            companyRightAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            midRightAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            // On this size the two-part rows add up to the full row: 20 + 28 = 48 for date and
            // number, and 32 + 6 + 10 = 48 for vendor, mode and amount.
            normalLeftAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            priceRightAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            modeRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            totalRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            width = 760;
            companySize = 28;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            // 20 + 44 = 64 and 44 + 8 + 12 = 64, matching the 64-character row of this size.
            normalLeftAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            priceRightAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            modeRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalRightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

        } else {
            width = 380;
            companySize = 27;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            midRightAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            // 19 + 13 = 32 and 16 + 6 + 10 = 32, matching the 32-character fallback row.
            normalLeftAlign = new StringAlign(13, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            priceRightAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            modeRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            totalRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

        }

        // drawText takes no position, so the order of the calls below sets the order of the
        // printed rows.
        DynamicCanvas dynash = new DynamicCanvas(width);
        Paint paint = new Paint();

        //  Header
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(dynash, paint, companyRightAlign.format(companyName, null), companySize, true, false);
        }
        // Blank spacer row between the company name and the title.
        drawText(dynash, paint, midAlign.format("", null), dateHeaderSize, true, false);
        drawText(dynash, paint, midAlign.format("Receipt Report", null), dateHeaderSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Date time
        drawText(dynash, paint, rightAlign.format("Purchase Return Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Summary and return list
        Integer noOfReturns = purchaseReturnList.size();
        Double totalAmount = 0.0;

        for (PurchaseReturn purchaseReturn : purchaseReturnList) {
            totalAmount += purchaseReturn.getPrrTotalAmount();
        }

        String formattedAmount = GeneralMethods.formatNumber(mContext, totalAmount);
        drawText(dynash, paint, rightAlign.format("NO OF RETURN : " + noOfReturns, null), headerSize, true, false);
        drawText(dynash, paint, rightAlign.format("TOTAL RETURN : " + formattedAmount, null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        // Each return takes two rows. These two header rows use the same aligners as the data
        // rows, so the columns line up.
        drawText(dynash, paint, normalRightAlign.format("RETURN DATE", null) + normalLeftAlign.format("RETURN NO", null), headerSize, true, false);
        drawText(dynash, paint, priceRightAlign.format("VENDOR", null) + modeRightAlign.format("MODE", null) + totalRightAlign.format("AMOUNT", null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        for (PurchaseReturn purchaseReturn : purchaseReturnList) {
            // Row dates use a 'T'-separated input pattern, which differs from the pattern used for
            // the period bounds.
            String stringDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
            // A null prefix or number becomes "". Plain string concatenation would otherwise print
            // the text "null".
            String receiptNo = (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber());
            drawText(dynash, paint, normalRightAlign.format(stringDate, null) + normalLeftAlign.format(receiptNo, null), smallTextSize, true, false);
            // A null or empty vendor prints as a blank column, so the mode and amount columns stay
            // in place.
            String row = priceRightAlign.format((purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : ""), null) + modeRightAlign.format(PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP()), null) + totalRightAlign.format(amount, null);
            drawText(dynash, paint, row, smallTextSize, true, false);
        }

        //  Footer
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        // The footer stamps the current time and the logged-in user's name, so a user must be
        // logged in when this runs.
        drawText(dynash, paint, rightAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), smallTextSize, true, false);
        // Two blank rows pad the bottom of the bitmap.
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);

        Bitmap bitmap = dynash.getBitmap();
        return bitmap;

    }

    /**
     * Builds the purchase return item report. Each item prints its name on one row, then quantity,
     * price and amount on the next row, followed by a grand total.
     */
    public Bitmap generatePurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaryList) {

        StringAlign companyRightAlign;
        StringAlign midAlign;
        StringAlign midRightAlign;
        StringAlign midLeftAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign normalLeftAlign;
        StringAlign normalRightAlign;
        StringAlign priceRightAlign;
        StringAlign invoiceNoLeftAlign;
        StringAlign modeRightAlign;
        StringAlign totalRightAlign;
        int width;
        float companySize;
        float textSize;
        float headerSize;
        float smallTextSize;
        float dateHeaderSize;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            width = 550;
            companySize = 30;
            textSize = 18;
            headerSize = 18;
            dateHeaderSize = 22;
            smallTextSize = 18;

            companyRightAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            midRightAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            // Item, qty, price and amount add up to 27 + 5 + 8 + 8 = 48 characters. The total row
            // uses 24 + 24 = 48.
            normalLeftAlign = new StringAlign(27, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            priceRightAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            invoiceNoLeftAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            modeRightAlign = new StringAlign(24, StringAlign.JUST_LEFT);
            totalRightAlign = new StringAlign(24, StringAlign.JUST_RIGHT);

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            width = 760;
            companySize = 28;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            // 36 + 8 + 10 + 10 = 64 for item rows and 32 + 32 = 64 for the total row.
            normalLeftAlign = new StringAlign(36, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            priceRightAlign = new StringAlign(8, StringAlign.JUST_CENTER);
            invoiceNoLeftAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
            modeRightAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            totalRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

        } else {
            width = 380;
            companySize = 27;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            midRightAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            // 11 + 5 + 8 + 8 = 32 for item rows and 16 + 16 = 32 for the total row.
            normalLeftAlign = new StringAlign(11, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            priceRightAlign = new StringAlign(5, StringAlign.JUST_CENTER);
            invoiceNoLeftAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            modeRightAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            totalRightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

        }

        DynamicCanvas dynash = new DynamicCanvas(width);
        Paint paint = new Paint();

        //  Header
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(dynash, paint, companyRightAlign.format(companyName, null), companySize, true, false);
        }
        drawText(dynash, paint, midAlign.format("", null), dateHeaderSize, true, false);
        drawText(dynash, paint, midAlign.format("Purchase Return Item Report", null), dateHeaderSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Date time
        drawText(dynash, paint, rightAlign.format("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Product List
        drawText(dynash, paint, normalLeftAlign.format("Item", null) + priceRightAlign.format("Qty", null) + normalRightAlign.format("Price", null) + invoiceNoLeftAlign.format("Amount", null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        List<ItemSummary> productSaleList = new LinkedList<>();
        Double total = 0.0;

        // The total is summed inside the drawing loop because it is printed only after all the
        // rows.
        for (ItemSummary summary : itemSummaryList) {
            total += summary.getItemAmount();
            String formattedPrice = GeneralMethods.formatNumber(mContext, summary.getItemPrice());
            String totalVal = GeneralMethods.formatNumber(mContext, summary.getItemAmount());
            // The item column is padded with blanks so the figures sit under the Qty, Price and
            // Amount headers. getItemQty() must be non-null for toString().
            String summaryString = normalLeftAlign.format("", null) + priceRightAlign.format(summary.getItemQty().toString(), null) + normalRightAlign.format(formattedPrice, null) + invoiceNoLeftAlign.format(totalVal, null);

            // The name gets a full-width row of its own, so a long name does not push the figure
            // columns out of line.
            drawText(dynash, paint, rightAlign.format(summary.getItemName(), null), smallTextSize, true, false);
            drawText(dynash, paint, (summaryString), smallTextSize, true, false);

        }
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        String formattedAmount = GeneralMethods.formatNumber(mContext, total);
        String totalString = modeRightAlign.format("Total", null) + totalRightAlign.format(formattedAmount, null);
        drawText(dynash, paint, (totalString), smallTextSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Footer
        drawText(dynash, paint, rightAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), smallTextSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);

        Bitmap bitmap = dynash.getBitmap();
        return bitmap;

    }

    /**
     * Builds the receipt report from vouchers. It has the same layout and the same empty-list
     * behaviour as the purchase return report.
     */
    public Bitmap generateReceiptReport(String fromDate, String toDate, List<Voucher> receiptList) {

        StringAlign companyRightAlign;
        StringAlign midAlign;
        StringAlign midRightAlign;
        StringAlign midLeftAlign;
        StringAlign leftAlign;
        StringAlign rightAlign;
        StringAlign normalLeftAlign;
        StringAlign normalRightAlign;
        StringAlign priceRightAlign;
        StringAlign modeRightAlign;
        StringAlign totalRightAlign;
        int width;
        float companySize;
        float textSize;
        float headerSize;
        float smallTextSize;
        float dateHeaderSize;
        if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
            width = 550;
            companySize = 30;
            textSize = 18;
            headerSize = 18;
            dateHeaderSize = 22;
            smallTextSize = 18;

            companyRightAlign = new StringAlign(36, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            midRightAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(48, StringAlign.JUST_LEFT);
            normalLeftAlign = new StringAlign(28, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            priceRightAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            modeRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            totalRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
            width = 760;
            companySize = 28;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(56, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(64, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(64, StringAlign.JUST_LEFT);
            normalLeftAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(20, StringAlign.JUST_LEFT);
            priceRightAlign = new StringAlign(44, StringAlign.JUST_LEFT);
            modeRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
            totalRightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

        } else {
            width = 380;
            companySize = 27;
            textSize = 16;
            headerSize = 16;
            dateHeaderSize = 20;
            smallTextSize = 16;

            companyRightAlign = new StringAlign(24, StringAlign.JUST_CENTER);
            midAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            midRightAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            midLeftAlign = new StringAlign(32, StringAlign.JUST_CENTER);
            leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
            rightAlign = new StringAlign(32, StringAlign.JUST_LEFT);
            normalLeftAlign = new StringAlign(13, StringAlign.JUST_LEFT);
            normalRightAlign = new StringAlign(19, StringAlign.JUST_LEFT);
            priceRightAlign = new StringAlign(16, StringAlign.JUST_LEFT);
            modeRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
            totalRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

        }
        DynamicCanvas dynash = new DynamicCanvas(width);
        Paint paint = new Paint();

        //  Header
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        String companyName = null;
        if (deviceInfo != null) {
            Store store = storeService.findByUid(deviceInfo.getStoreUid());
            if (store != null) {
                Company company = companyService.findByUId(store.getCompanyUid());
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        if (companyName != null && !companyName.isEmpty()) {
            drawText(dynash, paint, companyRightAlign.format(companyName, null), companySize, true, false);
        }
        drawText(dynash, paint, midAlign.format("", null), dateHeaderSize, true, false);
        drawText(dynash, paint, midAlign.format("Receipt Report", null), dateHeaderSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Date time
        drawText(dynash, paint, rightAlign.format("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"), null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        //  Summary and receipt list
        Integer noOfReceipts = receiptList.size();
        Double totalAmount = 0.0;

        for (Voucher receipt : receiptList) {
            totalAmount += receipt.getVoucherAmount();
        }
        String formattedAmount = GeneralMethods.formatNumber(mContext, totalAmount);
        drawText(dynash, paint, rightAlign.format("NO OF RECEIPT : " + noOfReceipts, null), headerSize, true, false);
        drawText(dynash, paint, rightAlign.format("TOTAL RECEIPT : " + formattedAmount, null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        // As above, each receipt takes two rows, and these headers share the row aligners.
        drawText(dynash, paint, normalRightAlign.format("RECEIPT DATE", null) + normalLeftAlign.format("RECEIPT NO", null), headerSize, true, false);
        drawText(dynash, paint, priceRightAlign.format("PARTY", null) + modeRightAlign.format("MODE", null) + totalRightAlign.format("AMOUNT", null), headerSize, true, false);
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);

        for (Voucher receipt : receiptList) {
            String stringDate = GeneralMethods.convertDateFormat(receipt.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
            String amount = GeneralMethods.formatNumber(mContext, receipt.getVoucherAmount());
            String receiptNo = (receipt.getVoucherNoPrefix() == null ? "" : receipt.getVoucherNoPrefix()) + (receipt.getVoucherNo() == null ? "" : receipt.getVoucherNo());
            drawText(dynash, paint, normalRightAlign.format(stringDate, null) + normalLeftAlign.format(receiptNo, null), smallTextSize, true, false);
            // The PARTY column shows the voucher's credit ledger name and the MODE column shows
            // its debit ledger name. Either one is blank when it is null or empty.
            String row = priceRightAlign.format((receipt.getVoucherCrLName() != null && !receipt.getVoucherCrLName().isEmpty() ? receipt.getVoucherCrLName() : ""), null) + modeRightAlign.format((receipt.getVoucherDrLName() != null && !receipt.getVoucherDrLName().isEmpty() ? receipt.getVoucherDrLName() : ""), null) + totalRightAlign.format(amount, null);
            drawText(dynash, paint, row, smallTextSize, true, false);
        }

        //  Footer
        drawText(dynash, paint, leftAlign.format("", "-"), textSize, true, false);
        drawText(dynash, paint, rightAlign.format("Created : " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa") + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null), smallTextSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);
        drawText(dynash, paint, leftAlign.format("", null), textSize, true, false);

        Bitmap bitmap = dynash.getBitmap();
        return bitmap;

    }

    /**
     * Monospace is used whenever hasMono is set. The column layout relies on padding characters,
     * and those only line up when every glyph has the same width. The other branch loads arial.ttf
     * from assets on every call.
     */
    private void setFontStyle(Paint paint, float textSize, boolean hasMono, boolean isUnderline, Paint.Align align) {
        if (hasMono) {
            Typeface bold = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
            paint.setTypeface(bold);
        } else {
            paint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "arial.ttf"));
        }
        paint.setUnderlineText(isUnderline);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
    }

    /**
     * Draws a fixed dash string at 16 px whatever the paper size, unlike the report rules, which
     * come from leftAlign.
     */
    private void drawLine(DynamicCanvas dynash, Paint paint) {
        setFontStyle(paint, 16.0f, true, false, Paint.Align.LEFT);
        try {
            dynash.drawText("--------------------------------------", paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row resets the typeface, underline, alignment and size on the shared Paint, so no
     * style carries over from the previous row. A canvas exception is printed and then swallowed:
     * that row is lost and the rest of the report still draws.
     */
    private void drawText(DynamicCanvas dynash, Paint paint, String text, float textSize, boolean hasMono, boolean isUnderline) {
        setFontStyle(paint, textSize, hasMono, isUnderline, Paint.Align.LEFT);
        try {
            dynash.drawText(text, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawImage(DynamicCanvas dynash, Paint paint, Bitmap bitmap) {
        try {
            dynash.drawBitmap(bitmap, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centring uses integer division. A 200 px bitmap on a 550 px canvas lands at x = 275 - 100 =
     * 175. A bitmap wider than the canvas gives a negative x.
     */
    private void drawImageAtCenter(DynamicCanvas dynash, Paint paint, Bitmap bitmap) {
        try {
            int x = (dynash.getWidth() / 2) - (bitmap.getWidth() / 2);
            dynash.setX(x);
            dynash.drawBitmap(bitmap, paint);
            // Puts x back to 0 so later rows start at the left edge again.
            dynash.setX(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the text's own length as the width, so a null text throws at length().
     */
    private String getClearFormattedText(int justification, String text) {
        StringAlign classicAlign = new StringAlign(text.length(), justification);
        return classicAlign.format(text, null);
    }

    private String getFormattedText(int width, int justification, String text) {
        StringAlign classicAlign = new StringAlign(width, justification);
        return classicAlign.format(text, null);
    }

    /**
     * Returns true on the first character in the basic Arabic Unicode block. Characters from the
     * Arabic presentation-form blocks are not matched. Empty text returns false.
     */
    private boolean textContainsArabic(String text) {
        char[] arr = text.toCharArray();
        for (char ch : arr) {
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }
}
