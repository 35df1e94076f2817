package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rtdriver.driver.HsUsbPrintDriver;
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
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;

/**
 * Prints kitchen order tickets through the USB printer driver. Column widths are chosen per
 * printer paper size, and each row is built by padding fixed-width fields.
 */
public class UsbPrintUtil {
    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();


    /**
     * The print runs on a new thread, so this returns at once and the caller gets no result or
     * error from the print. IsCopy adds "-Copy" to the header. MasPrinter supplies the paper size
     * and the number of copies.
     */
    public void print_EN_Kot(final KOT kot, final boolean IsCopy, final Printers MasPrinter) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                final Boolean printProductCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                final Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                final Boolean isCompositeSchemeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                final String printDisplaySize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                final String setKOTHeaderText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                final Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // Alignment codes: 0 = left, 1 = center, 2 = right
                StringAlign stringAlign_FULLCENTER_W48 = null;
                StringAlign stringAlign_FULLLEFT_W48 = null;
                StringAlign stringAlign_FULLRIGHT_W48 = null;
                StringAlign stringAlign_HALFLEFT_W24 = null;
                StringAlign stringAlign_HALFRIGHT_W24 = null;
                StringAlign stringAlign_ITEMLEFT_W25 = null;
                StringAlign stringAlign_QTYRIGHT_W18 = null;
                StringAlign stringAlign_ITEMNUMBER_W5 = null;

                StringAlign stringAlign_HALFRIGHT_W10 = null;
                StringAlign stringAlign_FULLLEFT_W64 = null;
                StringAlign stringAlign_ITEMLEFT_W38 = null;
                StringAlign stringAlign_FULLRIGHT_W10 = null;

                // The print size must not be null. It is compared against enum names, and any
                // value other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the narrow
                // layout.
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    stringAlign_FULLCENTER_W48 = new StringAlign(48, 1);
                    stringAlign_FULLLEFT_W48 = new StringAlign(48, 0);
                    stringAlign_FULLRIGHT_W48 = new StringAlign(48, 2);
                    stringAlign_HALFLEFT_W24 = new StringAlign(24, 0);
                    stringAlign_HALFRIGHT_W24 = new StringAlign(24, 2);

                    // Item row on 80 mm: 5 + 25 + 18 = 48, filling the 48-column line.
                    stringAlign_ITEMLEFT_W25 = new StringAlign(25, 0);
                    stringAlign_QTYRIGHT_W18 = new StringAlign(18, 2);
                    stringAlign_ITEMNUMBER_W5 = new StringAlign(5, 0);

                    stringAlign_HALFRIGHT_W10 = new StringAlign(10, 2);

                    stringAlign_FULLLEFT_W64 = new StringAlign(64, 0);
                    stringAlign_ITEMLEFT_W38 = new StringAlign(38, 0);
                    stringAlign_FULLRIGHT_W10 = new StringAlign(10, 2);

                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    // Field names keep their 80 mm widths but hold the 110 mm ones here. The full
                    // line is 64, half is 32, and an item row is 5 + 36 + 20 = 61.
                    stringAlign_FULLCENTER_W48 = new StringAlign(64, 1);
                    stringAlign_FULLLEFT_W48 = new StringAlign(64, 0);
                    stringAlign_FULLRIGHT_W48 = new StringAlign(64, 2);
                    stringAlign_HALFLEFT_W24 = new StringAlign(32, 0);
                    stringAlign_HALFRIGHT_W24 = new StringAlign(32, 2);

                    stringAlign_ITEMLEFT_W25 = new StringAlign(36, 0);
                    stringAlign_QTYRIGHT_W18 = new StringAlign(20, 2);
                    stringAlign_ITEMNUMBER_W5 = new StringAlign(5, 0);

                    stringAlign_HALFRIGHT_W10 = new StringAlign(10, 2);

                    // The total row on this size is 36 + 10 = 46 columns.
                    stringAlign_FULLLEFT_W64 = new StringAlign(90, 0);
                    stringAlign_ITEMLEFT_W38 = new StringAlign(36, 0);
                    stringAlign_FULLRIGHT_W10 = new StringAlign(10, 2);

                } else {
                    // Narrow layout: the full line is 32, half is 16, and an item row is 5 + 10 +
                    // 16 = 31.
                    stringAlign_FULLCENTER_W48 = new StringAlign(32, 1);
                    stringAlign_FULLLEFT_W48 = new StringAlign(32, 0);
                    stringAlign_FULLRIGHT_W48 = new StringAlign(32, 2);
                    stringAlign_HALFLEFT_W24 = new StringAlign(16, 0);
                    stringAlign_HALFRIGHT_W24 = new StringAlign(16, 2);

                    stringAlign_ITEMLEFT_W25 = new StringAlign(10, 0);
                    // On this size only, the quantity column is centered (code 1) rather than
                    // right-aligned.
                    stringAlign_QTYRIGHT_W18 = new StringAlign(16, 1);
                    stringAlign_ITEMNUMBER_W5 = new StringAlign(5, 0);

                    stringAlign_HALFRIGHT_W10 = new StringAlign(10, 2);

                    stringAlign_FULLLEFT_W64 = new StringAlign(42, 0);
                    // The total row here is 22 + 10 = 32, filling the full line.
                    stringAlign_ITEMLEFT_W38 = new StringAlign(22, 0);
                    stringAlign_FULLRIGHT_W10 = new StringAlign(10, 2);
                }

                LocationType statesLocationType = LocationType.STATE;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            String companyName = company.getName();
                            LocationType companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }
                // Separator line taken from the full-width aligner, so its width follows the paper
                // size.
                String C8 = stringAlign_FULLCENTER_W48.format("", "-");
                String R8 = stringAlign_HALFRIGHT_W24.format("", "-");
                String dotLine = stringAlign_FULLCENTER_W48.format("", "\u00b7");

                HsUsbPrintDriver mHsUsbPrintDriver = HsUsbPrintDriver.getInstance();

                mHsUsbPrintDriver.Begin();

                Integer NoOfCopies = MasPrinter.getPtrNoOffPrints();
                // The whole ticket is repeated once per copy. A null copy count fails on unboxing,
                // and zero prints nothing while the drawer is still opened below.
                for (int k = 0; k < NoOfCopies; k++) {

                    // Each copy starts again from SetDefaultSetting and then sets its own
                    // alignment and print mode.
                    mHsUsbPrintDriver.SetDefaultSetting();

                    byte alignmode = (byte) 1;
                    mHsUsbPrintDriver.SetAlignMode(alignmode);

                    byte CharacterPrintMode = (byte) 8;

                    // The header is written in print mode 8, and the mode is set back to 0 right
                    // after.
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                    //KOT
                    if (IsCopy) {
                        mHsUsbPrintDriver.USB_Write(setKOTHeaderText + "-Copy");
                    } else {
                        mHsUsbPrintDriver.USB_Write(setKOTHeaderText);
                    }
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    CharacterPrintMode = (byte) 0;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // A null prefix or number prints as empty text, not "null".
                    String leftContennt = stringAlign_HALFLEFT_W24.format("KOT No:"+ (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo()), null);
                    // KOT dates are stored as yyyy-MM-dd'T'HH:mm:ss. The left half shows the day
                    // as dd-MM-yyyy, and the next row shows the time on a 12-hour clock with an
                    // AM/PM marker.
                    String rightContent = stringAlign_HALFRIGHT_W24.format("Date:"+ GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy") , null);
                    String row = leftContennt + rightContent;

                    // Align mode goes from 1, set for the header, to 0 because the padded rows
                    // carry their own spacing.
                    mHsUsbPrintDriver.SetAlignMode((byte) 0);
                    mHsUsbPrintDriver.USB_Write(row);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String rightKotDate = stringAlign_FULLRIGHT_W48.format(GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"), null);
                    mHsUsbPrintDriver.USB_Write(rightKotDate);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);

                    CharacterPrintMode = (byte) 8;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);

                    // A canceled status wins over the modified flag, so a canceled, modified KOT
                    // prints as CANCELED.
                    int status = kot.getKotOrderStatus();
                    String Status;
                    if(status == KotOrderType.KOT_CANCELED) {
                        Status = "Status:CANCELED";
                    } else {
                        if(kot.getIsModifiedOrder()) {
                            Status = "Status:Modified";
                        } else {
                            Status = "Status:New";
                        }
                    }
                    String DType = GeneralMethods.getDiningType(mContext,kot.getKotDinningType());
                    row = stringAlign_HALFLEFT_W24.format("Type:" + DType, null);
                    row += stringAlign_HALFRIGHT_W24.format( Status, null);

                    mHsUsbPrintDriver.USB_Write(row);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    CharacterPrintMode = (byte) 0;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                    //ITEM
                    mHsUsbPrintDriver.USB_Write(C8);
                    User user = userService.findByUid(kot.getCreatedBy());
                    // A user with no name prints "Order by:--".
                    String orderBy = user.getName() == null ? "Order by:--":"Order by:" + user.getName();
                    row = stringAlign_FULLLEFT_W48.format(orderBy, null);
                    mHsUsbPrintDriver.USB_Write(row);

                    String tableName = kot.getKotTableName() == null ? "Table:--":"Table:" + kot.getKotTableName();
                    row = stringAlign_FULLLEFT_W48.format(tableName, null);
                    mHsUsbPrintDriver.USB_Write(row);

                    String printCustomerName = "";
                    // A null or empty customer name still prints the "Customer: " label with
                    // nothing after it.
                    if (kot.getCustomerName() != null && !kot.getCustomerName().isEmpty()) {
                        printCustomerName = kot.getCustomerName();
                    }
                    row = stringAlign_FULLLEFT_W48.format("Customer: " + printCustomerName, null);

                    mHsUsbPrintDriver.USB_Write(row);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();

                    String mobileNumber = "";
                    if (!mobileNumber.isEmpty()) {
                        row = stringAlign_FULLLEFT_W48.format("" , null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    String customerPoNumber = "";
                    if (!customerPoNumber.isEmpty()) {
                        row = stringAlign_FULLLEFT_W48.format("", null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }


                    // The extras text is printed under the "Vehicle Number:" label and only when
                    // it is non-empty.
                    if(kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                        row = stringAlign_FULLLEFT_W48.format("Vehicle Number:" + (kot.getExtras() == null ? "":kot.getExtras()), null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    mHsUsbPrintDriver.USB_Write(C8);

                    // The header row uses the same three aligners as the item rows, so the labels
                    // line up over their columns.
                    row = stringAlign_ITEMNUMBER_W5.format("No", null);
                    row += stringAlign_ITEMLEFT_W25.format("ITEM", null);
                    row += stringAlign_QTYRIGHT_W18.format("QTY",null);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(row);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);
                    Double TotalQty = 0.0;

                    // Item rows print in mode 8. The mode returns to 0 after the main list and
                    // around each section heading.
                    CharacterPrintMode = (byte) 8;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);

                    // Items changed since the previous KOT, stored as JSON maps keyed by item uid
                    HashMap<String, KOTLineItem> ModifiedItems = new HashMap<String, KOTLineItem>();
                    // Blank, missing or unparsable JSON leaves the map empty, so that section is
                    // skipped and printing goes on.
                    try {
                        if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                            ModifiedItems  = new Gson().fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception ex) {
                        ModifiedItems  = new HashMap<String, KOTLineItem>();
                    }
                    HashMap<String, KOTLineItem> DeletedItems = new HashMap<String, KOTLineItem>();
                    try {
                        if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                            DeletedItems = new Gson().fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception ex) {
                        DeletedItems = new HashMap<String, KOTLineItem>();
                    }
                    HashMap<String, KOTLineItem> NewAddedItems = new HashMap<String, KOTLineItem>();
                    try {
                        if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            NewAddedItems = new Gson().fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception ex) {
                        NewAddedItems = new HashMap<String, KOTLineItem>();
                    }


                    // The main list is suppressed in only one case: there are newly added items,
                    // the KOT is not canceled, and nothing was modified or deleted. The ticket
                    // then lists only the NEWLY ADDED ITEMS section. In every other case all main
                    // items print.
                    boolean printMainItems = true;
                    if(!NewAddedItems.isEmpty()) {
                        if(status == KotOrderType.KOT_CANCELED) {
                            //ALL Main items will print as many before
                        } else {
                            if(ModifiedItems.isEmpty() && DeletedItems.isEmpty()) {
                                printMainItems = false;
                            }
                        }
                    } else {
                        //ALL Main items will print as many before
                    }

                    int count = 0;
                    HashMap<String, Double> modifiedQty = new HashMap<String, Double>();
                    if (printMainItems) {
                        // The KOT must have a non-null line item list. Every quantity is added to
                        // the total, whether the line is printed here or not.
                        for (KOTLineItem billLine : kot.getKotLineItems()) {
                            Product savedItem = productService.findByUid(billLine.getItemUid());
                            TotalQty = TotalQty + billLine.getQty();

                            count++;
                            String srNo = String.valueOf(count);
                            String qty = billLine.getQty().toString();

                            // The JSON maps must be keyed by item uid, because this lookup uses
                            // the line's item uid as the key. A modified line is marked with "*".
                            // It shows the quantity stored in the modified entry, while
                            // modifiedQty keeps the line's own quantity for the MODIFIED ITEMS
                            // section further down.
                            if (ModifiedItems.containsKey(billLine.getItemUid())) {
                                srNo = "*" + String.valueOf(count);
                                qty = String.valueOf(ModifiedItems.get(billLine.getItemUid()).getQty());
                                modifiedQty.put(billLine.getItemUid(), billLine.getQty());
                            }


                            // Newly added lines are left out of the main list, but count has
                            // already advanced and their quantity is already in TotalQty. The main
                            // list's numbering has gaps as a result: with lines A, B (new) and C,
                            // it prints 1 and 3.
                            if (NewAddedItems.containsKey(billLine.getItemUid())) {
                                // Printed later under the newly added items
                                String newQty = String.valueOf(billLine.getQty());
                                String newSrNo = String.valueOf(count);
                            } else {
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                                row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                                row += stringAlign_QTYRIGHT_W18.format(qty, null);


                                mHsUsbPrintDriver.USB_Write(row);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                String rowLast = "";
                                // Regional name, modifiers and code each get their own line,
                                // indented by an empty number column. Each line is printed only
                                // when its setting allows it and its text is non-empty.
                                if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }
                            }
                        }
                        CharacterPrintMode = (byte) 0;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                    }

                    //PRINTING NEWLY ADDED
                    if (!NewAddedItems.isEmpty()) {
                        // For a canceled KOT the newly added section is skipped, and
                        // printMainItems is always true in that case.
                        if(status == KotOrderType.KOT_CANCELED) {
                            //ALL Main items will print as many before
                        } else {
                            // A separator is needed only when the main list printed above this
                            // heading.
                            if(printMainItems) {
                                mHsUsbPrintDriver.USB_Write(C8);
                            }
                            CharacterPrintMode = (byte) 8;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            row = stringAlign_FULLCENTER_W48.format("NEWLY ADDED ITEMS", null);
                            mHsUsbPrintDriver.USB_Write(row);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            CharacterPrintMode = (byte) 0;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            // Each section numbers its rows from 1 again.
                            count = 0;
                            // HashMap key order is unspecified, so rows in this section may not
                            // follow the order in which items were added.
                            for (String key : NewAddedItems.keySet()) {
                                KOTLineItem billLine = NewAddedItems.get(key);
                                Product savedItem = productService.findByUid(billLine.getItemUid());
                                // When the main list printed, its loop already added every line's
                                // quantity to TotalQty, including lines it skipped as newly added.
                                // New items are added here only when the main list was suppressed,
                                // so nothing is counted twice.
                                if(!printMainItems) {
                                    TotalQty = TotalQty + billLine.getQty();
                                }

                                count++;
                                String srNo = String.valueOf(count);
                                String qty = String.valueOf(billLine.getQty());

                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                                row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                                row += stringAlign_QTYRIGHT_W18.format(qty, null);


                                mHsUsbPrintDriver.USB_Write(row);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                String rowLast = "";
                                if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }


                                if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                            }

                        }
                    }
                    //PRINTING MODIFIED
                    if (!ModifiedItems.isEmpty()) {
                        // For a canceled KOT the modified section is skipped. Only the main list
                        // and cancelled items are shown.
                        if(status == KotOrderType.KOT_CANCELED) {
                            //ALL Main items will print as many before
                        } else {
                            mHsUsbPrintDriver.USB_Write(C8);
                            CharacterPrintMode = (byte) 8;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            row = stringAlign_FULLCENTER_W48.format("MODIFIED ITEMS", null);
                            mHsUsbPrintDriver.USB_Write(row);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            CharacterPrintMode = (byte) 0;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            count = 0;
                            for (String key : ModifiedItems.keySet()) {
                                KOTLineItem billLine = ModifiedItems.get(key);
                                Product savedItem = productService.findByUid(billLine.getItemUid());

                                count++;
                                String srNo = String.valueOf(count);
                                // This quantity comes from modifiedQty, which the main loop fills
                                // only for line items whose uid is a key in ModifiedItems. Every
                                // modified entry's item uid must therefore also appear among the
                                // KOT line items, or the lookup here returns null. A non-empty
                                // ModifiedItems always keeps printMainItems true, so that loop has
                                // run by this point.
                                String qty = modifiedQty.get(billLine.getItemUid()).toString();

                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                                row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                                row += stringAlign_QTYRIGHT_W18.format(qty, null);

                                mHsUsbPrintDriver.USB_Write(row);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                String rowLast = "";
                                if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                            }
                        }
                    }
                    //PRINTING DELETED
                    if (!DeletedItems.isEmpty()) {
                        // Unlike the new and modified sections, cancelled items print even when
                        // the whole KOT is canceled.
                        mHsUsbPrintDriver.USB_Write(C8);
                        CharacterPrintMode = (byte) 8;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                        row = stringAlign_FULLCENTER_W48.format("CANCELLED ITEMS", null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        CharacterPrintMode = (byte) 0;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                        count = 0;
                        for (String key : DeletedItems.keySet()) {
                            KOTLineItem billLine = DeletedItems.get(key);
                            Product savedItem = productService.findByUid(billLine.getItemUid());

                            count++;
                            String srNo = String.valueOf(count);
                            String qty = billLine.getQty().toString();

                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                            row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                            row += stringAlign_QTYRIGHT_W18.format(qty, null);

                            mHsUsbPrintDriver.USB_Write(row);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();

                            String rowLast = "";
                            if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                mHsUsbPrintDriver.USB_Write(rowLast);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                mHsUsbPrintDriver.USB_Write(rowLast);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                mHsUsbPrintDriver.USB_Write(rowLast);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                        }
                    }
                    // The total is the sum of quantities, not the number of lines. For example,
                    // lines of 2 and 3 print 5.
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);
                    row = stringAlign_ITEMLEFT_W38.format("Total Items", null);
                    row += stringAlign_FULLRIGHT_W10.format(GeneralMethods.formatNumber(mContext, TotalQty),null);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(row);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);


                    // The print mode is reset to 0 first so the branding text never inherits the
                    // item mode.
                    if(!hideCompanyBranding){
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        CharacterPrintMode = (byte) 0;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                        row = mContext.getResources().getString(R.string.CompanyBranding);
                        mHsUsbPrintDriver.USB_Write(row);
                    }

                    // Four empty lines are fed after the last text and before this copy's partial
                    // cut.
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();


                    mHsUsbPrintDriver.PartialCutPaper();
                }

                // The drawer is opened once after all copies, not once per copy.
                mHsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
        // The thread is started and not joined, so several calls can run at once against the same
        // driver instance.
        thread.start();

    }
}
