package com.talvolio.app.xeniamobi.utils.ESYPOS;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sewoo.jpos.printer.ESCPOSPrinter;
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
 * Builds kitchen order tickets as plain text lines and sends them to a Sewoo ESC/POS printer
 * through posPtr. Column widths are sized to the configured paper width.
 */
public class ESYPOSUsbUtil {

    ESCPOSPrinter posPtr;

    private Context mContext;
    /**
     * The print thread reads this map directly for every setting. Entries must be in place before
     * printKot is called; a missing key takes the default passed at each lookup.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();

    /**
     * Printing runs on a new background thread, so this method returns before anything is printed.
     * posPtr and mContext must already be set when the thread starts.
     */
    public void printKot(final KOT kot, final boolean IsCopy,Printers MasPrinter)
    {
        new Thread(new Runnable() {
            public void run() {

                String devicePrinterTheme = SettingService.getDevicePrinterTheme();
                boolean isPrintItemCode = true;
                boolean isPrintRegionalFlag = true;
                boolean isCompositScheme = true;
                boolean isHideCompanyBranding = false;
                String SetKotHeader = "";

                // this part is to get print item code flag value START
                if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE")) {
                    isPrintItemCode = true;
                } else {
                    isPrintItemCode = false;
                }
                // this part is to get print item code flag value END

                // this part is to get print regional name flag value START
                if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME")) {
                    isPrintRegionalFlag = true;
                } else {
                    isPrintRegionalFlag = false;
                }

                // to check weather its single gst or composite gst
                if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME")) {
                    isCompositScheme = true;
                } else {
                    isCompositScheme = false;
                }

                // this part is to get print kot header START
                String stringPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                SetKotHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");

                // this part is to get print kot header END

                isHideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign centerAligment = null;
                StringAlign leftAligmentFullWidth = null;
                StringAlign rightAligmentFullWidth = null;

                StringAlign leftAligmentHalfWidth = null;
                StringAlign rightAligmentHalfWidth = null;

                StringAlign kotItemAligment = null;
                StringAlign kotItemQtyAligment = null;
                StringAlign numberItemAligment = null;

                StringAlign kotItemRateAligment = null;
                StringAlign kotItemTotalAligment = null;

                StringAlign totalLabelAligment = null;
                StringAlign totalValueAligment = null;

                // Column widths are in characters per line for each paper size: 48 for EIGHTY, 64
                // for ONE_HUNDRED_AND_TEN and 32 for any other value. The second argument is 0 for
                // left, 1 for centre and 2 for right alignment. On 80 mm paper the item row is 5 +
                // 25 + 18 = 48 and the total row is 38 + 10 = 48, so each fills one line exactly.
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    centerAligment = new StringAlign(48, 1);
                    leftAligmentFullWidth = new StringAlign(48, 0);
                    rightAligmentFullWidth = new StringAlign(48, 2);

                    leftAligmentHalfWidth = new StringAlign(24, 0);
                    rightAligmentHalfWidth = new StringAlign(24, 2);

                    kotItemAligment = new StringAlign(25, 0);
                    kotItemQtyAligment = new StringAlign(18, 2);
                    numberItemAligment = new StringAlign(5, 0);

                    kotItemRateAligment = new StringAlign(10, 2);
                    kotItemTotalAligment = new StringAlign(64, 0);

                    totalLabelAligment = new StringAlign(38, 0);
                    totalValueAligment = new StringAlign(10, 2);

                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    // The half widths are 32 + 32 = 64, the item row is 5 + 36 + 20 = 61 and the
                    // total row is 36 + 10 = 46.
                    centerAligment = new StringAlign(64, 1);
                    leftAligmentFullWidth = new StringAlign(64, 0);
                    rightAligmentFullWidth = new StringAlign(64, 2);

                    leftAligmentHalfWidth = new StringAlign(32, 0);
                    rightAligmentHalfWidth = new StringAlign(32, 2);

                    kotItemAligment = new StringAlign(36, 0);
                    kotItemQtyAligment = new StringAlign(20, 2);
                    numberItemAligment = new StringAlign(5, 0);

                    kotItemRateAligment = new StringAlign(10, 2);
                    kotItemTotalAligment = new StringAlign(90, 0);

                    totalLabelAligment = new StringAlign(36, 0);
                    totalValueAligment = new StringAlign(10, 2);

                } else {
                    // The half widths are 16 + 16 = 32 and the item row is 5 + 10 + 16 = 31.
                    // Unlike the other sizes, the quantity here is centred.
                    centerAligment = new StringAlign(32, 1);
                    leftAligmentFullWidth = new StringAlign(32, 0);
                    rightAligmentFullWidth = new StringAlign(32, 2);

                    leftAligmentHalfWidth = new StringAlign(16, 0);
                    rightAligmentHalfWidth = new StringAlign(16, 2);

                    kotItemAligment = new StringAlign(10, 0);
                    kotItemQtyAligment = new StringAlign(16, 1);
                    numberItemAligment = new StringAlign(5, 0);

                    kotItemRateAligment = new StringAlign(10, 2);
                    kotItemTotalAligment = new StringAlign(42, 0);

                    totalLabelAligment = new StringAlign(22, 0);
                    totalValueAligment = new StringAlign(10, 2);

                }

                LocationType gstType = LocationType.STATE;

                // this part is to find out company name and location type start
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = "";
                LocationType locationType = LocationType.STATE;
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if (company != null) {
                            companyName = company.getName();
                            locationType = company.getCompanyLocationType();
                        }

                    }

                }
                // this part is to find out company name and location type end

                // this function call is to get different dash delimiter according to page size
                String dash = centerAligment.format("", "-");
                String dash_exclude = rightAligmentHalfWidth.format("", "-");
                String dot = centerAligment.format("", "\u00b7");

                // Any exception raised while printing lands in this catch and stops all remaining
                // copies without notice.
                try {
                    // Each pass of this loop prints and cuts one complete ticket. A count of zero
                    // or less prints nothing.
                    Integer printCopy = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                    for (int i = 0; i < printCopy; i++) {

                        posPtr.printText(IsCopy ? SetKotHeader +"-Copy" : SetKotHeader + "\r\n" , 1, 0, 0);

                        // A null prefix or number prints as empty, so "KOT No:" can appear with
                        // nothing after it.
                        String KotNo = "KOT No:" + (kot.getKotNoPrefix()== null ? "" : kot.getKotNoPrefix()) + ((kot.getKotNo()== null ? "" : kot.getKotNo()));
                        // The stored date uses the "yyyy-MM-dd'T'HH:mm:ss" pattern and is printed
                        // day-first. The time is printed separately below in 12-hour form, so a
                        // stored 14:30:00 prints as 02:30 PM.
                        String Date = "Date:" + (GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));

                        // Number and date share one line, each taking half the width, for example
                        // 24 + 24 on 80 mm paper.
                        String KOT = leftAligmentHalfWidth.format(KotNo,null)+rightAligmentHalfWidth.format(Date,null);
                        posPtr.printText(KOT + "\r\n" , 0, 0, 0);

                        String KOTTime = (GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"));

                        String KOTTimeTemp = rightAligmentFullWidth.format(KOTTime,null);
                        posPtr.printText(KOTTimeTemp + "\r\n" , 0, 0, 0);

                        // Cancelled status takes precedence over the modified flag.
                        String KOTStatus = (kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue()) ? "Status:CANCELED" : (kot.getIsModifiedOrder()) ? "Status:Modified" : "Status:New";

                        String TypeStatus = leftAligmentHalfWidth.format("Type:"+GeneralMethods.getDiningType(mContext, kot.getKotDinningType()),null)+rightAligmentHalfWidth.format(KOTStatus,null);
                        posPtr.printText(TypeStatus + "\r\n" , 0, 0, 0);

                        User userPojo = userService.findByUid(kot.getCreatedBy());

                        // A missing user or a user without a name prints "--" instead.
                        String oderBY = leftAligmentFullWidth.format((userPojo == null || userPojo.getName()==null) ? "Order by:--" : "Order by:"+userPojo.getName(),null);
                        posPtr.printText(oderBY + "\r\n" , 0, 0, 0);

                        String TableName = leftAligmentFullWidth.format((kot.getKotTableName()==null) ? "Table:--" : "Table:"+kot.getKotTableName(),null);
                        posPtr.printText(TableName + "\r\n" , 0, 0, 0);

                        // The customer line is always printed and stays blank when there is no
                        // name.
                        String customerNamePrintText = kot.getCustomerName()!= null && !kot.getCustomerName().isEmpty() ? kot.getCustomerName() : "";
                        posPtr.printText("Customer: " + customerNamePrintText + "\r\n", 0, 0, 0);

                        String referenceNo1 = "";
                        String referenceNo2 ="";
                        if (!referenceNo1.isEmpty()) {
                            posPtr.printText(referenceNo1 + "\r\n", 0, 0, 0);
                        }
                        if (!referenceNo2.isEmpty()) {
                            posPtr.printText(referenceNo2 + "\r\n", 0, 0, 0);
                        }
                        // The vehicle line is printed only when extras holds text.
                        if (kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                            String VehicleNumber = leftAligmentFullWidth.format("Vehicle Number:" + ((kot.getExtras()==null) ? "" : kot.getExtras()),null);
                            posPtr.printText(VehicleNumber + "\r\n" , 0, 0, 0);
                        }

                        posPtr.printText(dash + "\r\n" , 0, 0, 0);

                        String kot_item_label = null;

                        kot_item_label = numberItemAligment.format("No",null)+kotItemAligment.format("ITEM",null)+kotItemQtyAligment.format("QTY",null);

                        posPtr.printText(kot_item_label + "\r\n" , 0, 0, 0);


                        posPtr.printText(dash + "\r\n" , 0, 0, 0);
                        int itemCount = 0;
                        Double KotTotalItems = 0.0;
                        // All three maps are keyed by item uid, which is what the containsKey
                        // checks against getItemUid rely on. Missing, empty or unparseable JSON
                        // leaves a map empty.
                        HashMap<String, KOTLineItem> newAddedItems = new HashMap<>();
                        HashMap<String, KOTLineItem> modifiedItems = new HashMap<>();
                        HashMap<String, KOTLineItem> deletedItems = new HashMap<>();
                        HashMap<String, Double> oldQtyAsPerModifierdKey = new HashMap<String, Double>();
                        try {
                            if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                                modifiedItems = new Gson().fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            modifiedItems = new HashMap<>();
                        }
                        try {
                            if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                                deletedItems = new Gson().fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            deletedItems = new HashMap<>();
                        }
                        try {
                            if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                                newAddedItems = new Gson().fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            newAddedItems = new HashMap<>();
                        }

                        // only newly added items on an active order: print just the new items section
                        boolean printAllItems = false;
                        // Any cancellation, modification or deletion forces the full current list
                        // to be printed. A failed JSON parse above leaves a map empty, so it can
                        // change which layout is chosen.
                        printAllItems = (newAddedItems.isEmpty() || kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue() || !modifiedItems.isEmpty() || !deletedItems.isEmpty()) ? true : false;

                        if (printAllItems) {
                            // Items whose uid is in newAddedItems still advance itemCount and
                            // KotTotalItems here but are not printed, so the printed numbers can
                            // skip. For example, with lines A, B (new) and C, only rows 1 and 3
                            // appear here, and B shows under NEWLY ADDED ITEMS.
                            for (KOTLineItem kotLineItem : kot.getKotLineItems()) {
                                Product product = productService.findByUid(kotLineItem.getItemUid());
                                KotTotalItems = KotTotalItems + kotLineItem.getQty();
                                itemCount++;

                                String itemNumber = String.valueOf(itemCount);
                                String qty = kotLineItem.getQty().toString();
                                String itemName = kotLineItem.getItemName();
                                String itemCode = "";

                                // A modified item is marked with a leading "*" and shows the
                                // quantity from the modified map. The line item's own quantity is
                                // kept keyed by uid for the MODIFIED ITEMS section.
                                if (modifiedItems.containsKey(kotLineItem.getItemUid())) {
                                    itemNumber = "*" + String.valueOf(itemCount);
                                    qty = String.valueOf(modifiedItems.get(kotLineItem.getItemUid()).getQty());
                                    oldQtyAsPerModifierdKey.put(kotLineItem.getItemUid(), kotLineItem.getQty());
                                }
                                // The new-item check runs after the modified check, so a uid
                                // present in both maps is left out of this list and shows only in
                                // the new-items section.
                                if (newAddedItems.containsKey(kotLineItem.getItemUid())) {
                                    qty = String.valueOf(kotLineItem.getQty());
                                    itemNumber = String.valueOf(itemCount);
                                } else {

                                    String itemDisplay = numberItemAligment.format(itemNumber,null)+kotItemAligment.format(itemName,null)+kotItemQtyAligment.format(qty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);

                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }

                            }
                        }

                        String NewAddedItems = "NEWLY ADDED ITEMS";
                        String Modifieditems = "MODIFIED ITEMS";
                        String DeletedItems = "CANCELLED ITEMS";

                        // For a cancelled order the new and modified sections print nothing. The
                        // dash before the header appears only when the full list was printed
                        // above; otherwise the header follows the column-header dash directly.
                        if (!newAddedItems.isEmpty()) {
                            if (kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue())
                            {

                            }
                            else {
                                if (printAllItems) {
                                    posPtr.printText(dash + "\r\n", 0, 0, 0);
                                }
                                String KotNewAddedItems;
                                KotNewAddedItems = centerAligment.format(NewAddedItems,null);
                                posPtr.printText(KotNewAddedItems + "\r\n" , 0, 8, 0);

                                int slNo = 0;
                                // HashMap iteration order is unspecified, so rows in each section
                                // may not follow the order the items were entered. Serial numbers
                                // restart at 1 in every section.
                                for (String itemKey : newAddedItems.keySet()) {
                                    KOTLineItem kotLineItem = newAddedItems.get(itemKey);
                                    Product product = productService.findByUid(kotLineItem.getItemUid());
                                    // When the full list was walked, new items were already
                                    // counted there. Adding them again here would double the
                                    // total.
                                    if (!printAllItems) {
                                        KotTotalItems = KotTotalItems + kotLineItem.getQty();
                                    }
                                    slNo++;
                                    String qty = String.valueOf(kotLineItem.getQty());
                                    String kotItemName = kotLineItem.getItemName();
                                    String itemCode = "";

                                    String itemDisplay = numberItemAligment.format(String.valueOf(slNo),null)
                                            +kotItemAligment.format(kotItemName,null)
                                            +kotItemQtyAligment.format(qty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);

                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }
                            }
                        }
                        if (!modifiedItems.isEmpty()) {
                            if (kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue()) {

                            } else
                            {
                                posPtr.printText(dash + "\r\n" , 0, 0, 0);
                                String ModItem = centerAligment.format(Modifieditems,null);
                                posPtr.printText(ModItem + "\r\n" , 0, 8, 0);

                                int slNo = 0;
                                for (String itemKey : modifiedItems.keySet()) {
                                    KOTLineItem kotLineItem = modifiedItems.get(itemKey);
                                    Product product = productService.findByUid(kotLineItem.getItemUid());
                                    slNo = slNo + 1;
                                    String itemName = kotLineItem.getItemName();
                                    String itemCode = "";

                                    // the previous quantity, saved while printing the current line items
                                    String itemQty = oldQtyAsPerModifierdKey.get(kotLineItem.getItemUid()).toString();

                                    String itemDisplay = numberItemAligment.format(String.valueOf(slNo),null)
                                            +kotItemAligment.format(itemName,null)
                                            +kotItemQtyAligment.format(itemQty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);

                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }
                            }
                        }
                        // Unlike the new and modified sections, this one has no cancelled-status
                        // check, so a cancelled order still lists its deleted items. Deleted
                        // quantities are not added to KotTotalItems.
                        if (!deletedItems.isEmpty()) {
                            posPtr.printText(dash + "\r\n" , 0, 0, 0);


                                String CancItem = centerAligment.format(DeletedItems,null);
                                posPtr.printText(CancItem + "\r\n" , 0, 8, 0);

                                int slNo = 0;
                                for (String itemKey : deletedItems.keySet()) {
                                    KOTLineItem kotLineItem = deletedItems.get(itemKey);
                                    Product product = productService.findByUid(kotLineItem.getItemUid());
                                    slNo = slNo + 1;
                                    String itemName = kotLineItem.getItemName();
                                    String itemCode = "";
                                    String itemQty = kotLineItem.getQty().toString();

                                    String itemDisplay = numberItemAligment.format(String.valueOf(slNo),null)
                                            +kotItemAligment.format(itemName,null)
                                            +kotItemQtyAligment.format(itemQty,null);
                                    posPtr.printText(itemDisplay + "\r\n" , 0, 0, 0);
                                    if (isPrintRegionalFlag) {
                                        if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                            String kotTaxItem =numberItemAligment.format("",null)+kotItemAligment.format(product.getRegionalName(),null);
                                            posPtr.printText( kotTaxItem+ "\r\n" , 0, 0, 0);

                                        }
                                    }
                                    if (kotLineItem.getModifiers() != null && !kotLineItem.getModifiers().isEmpty() ) {
                                        String kotModifiers = numberItemAligment.format("",null)+kotItemAligment.format(kotLineItem.getModifiers(),null);
                                        posPtr.printText(kotModifiers + "\r\n" , 0, 0, 0);
                                    }

                                    if (isPrintItemCode) {
                                        if (product.getCode() != null && !product.getCode().isEmpty()) {
                                            itemCode = "Code: " + product.getCode();
                                            String kotCode = numberItemAligment.format("",null)+kotItemAligment.format(itemCode,null);
                                            posPtr.printText(kotCode + "\r\n" , 0, 0, 0);
                                        }
                                    }
                                }
                        }
                        posPtr.printText(dash + "\r\n" , 0, 0, 0);

                        // The total is the sum of quantities, not the number of rows. For example,
                        // quantities 2 and 1.5 print as 3.5, formatted by formatNumber.
                        String Total = totalLabelAligment.format("Total Items",null)+totalValueAligment.format((GeneralMethods.formatNumber(mContext,KotTotalItems)),null);
                        posPtr.printText(Total + "\r\n" , 0, 0, 0);

                        posPtr.printText(dash + "\r\n" , 0, 0, 0);

                        // Branding is printed unless HIDE_COMPANY_BRANDING is enabled. It is sent
                        // without a trailing line break, and the feed below ends the line.
                        if (!isHideCompanyBranding) {
                            posPtr.lineFeed(1);
                            posPtr.printText(mContext.getResources().getString(R.string.CompanyBranding), 0, 0, 0);
                        }
                        // Three blank lines are fed before the cut so the last printed line clears
                        // the cutter.
                        posPtr.lineFeed(3);
                        posPtr.cutPaper();



                    }
                } catch (Exception ex) {

                }


            }
        }).start();
    }




}
