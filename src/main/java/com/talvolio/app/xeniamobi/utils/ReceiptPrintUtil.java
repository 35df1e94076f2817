package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
            alignCenter5 = new StringAlign(48, 1);
            align36 = new StringAlign(48, 0);
            align69 = new StringAlign(48, 2);
            align36Left = new StringAlign(24, 0);
            align36Right = new StringAlign(24, 2);

            align40 = new StringAlign(25, 0);
            align45 = new StringAlign(18, 2);
            align19 = new StringAlign(5, 0);
            align30 = new StringAlign(10, 2);
            align10 = new StringAlign(64, 0);
            align15 = new StringAlign(38, 0);
            // The separator width is 48 on every paper size, unlike the other columns.
            align35 = new StringAlign(48, 1);
            align_margin = new StringAlign(10, 2);
            manyDots = 22;
            bigHeader = 30;
            smallHeader = 18;
            canvasWidth = 550;
        } else if (printers.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
            alignCenter5 = new StringAlign(64, 1);
            align36 = new StringAlign(64, 0);
            align69 = new StringAlign(64, 2);
            align36Left = new StringAlign(32, 0);
            align36Right = new StringAlign(32, 2);

            align40 = new StringAlign(36, 0);
            align45 = new StringAlign(20, 2);
            align19 = new StringAlign(5, 0);
            align30 = new StringAlign(10, 2);
            align10 = new StringAlign(90, 0);
            align15 = new StringAlign(36, 0);
            align_margin = new StringAlign(10, 2);
            align35 = new StringAlign(48, 1);
            canvasWidth = 760;
            manyDots = 20;
            bigHeader = 28;
            smallHeader = 16;
        } else {
            alignCenter5 = new StringAlign(32, 1);
            align36 = new StringAlign(32, 0);
            align69 = new StringAlign(32, 2);
            align36Left = new StringAlign(16, 0);
            align36Right = new StringAlign(16, 2);

            align40 = new StringAlign(10, 0);
            align45 = new StringAlign(16, 1);
            align19 = new StringAlign(5, 0);
            align30 = new StringAlign(10, 2);
            align10 = new StringAlign(42, 0);
            align15 = new StringAlign(22, 0);
            align_margin = new StringAlign(10, 2);
            align35 = new StringAlign(48, 1);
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
            if (user.getName() == null) {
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
}
