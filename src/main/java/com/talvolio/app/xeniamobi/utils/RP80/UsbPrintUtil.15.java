package com.talvolio.app.xeniamobi.utils.RP80;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/*
 * <p>
 * Utility class for perform all printing related activity.
 * </p>
 */
public class UsbPrintUtil {

	/**
	 * Each UsbPrintUtil builds its own service instances. All three are used only to find the
	 * company name for the report header.
	 */
	DeviceInfoService deviceInfoService = new DeviceInfoService();
	StoreService storeService = new StoreService();
	CompanyService companyService = new CompanyService();

	SessionManager sessionManager;

	/**
	 * Generate Purchase return report for transaction in between from date
	 * and to date and print it
	 * @param fromDate
	 * @param toDate
	 * @param purchaseReturns
	 */
	public void printPurchaseReturnReport(String fromDate,String toDate, List<PurchaseReturn> purchaseReturns) {
		// Each report runs on its own new thread, so this method returns before anything is
		// printed. Nothing here orders two reports started close together, and a failure inside
		// run() never reaches the caller.
		Thread t = new Thread(new Runnable() {
			public void run() {
				StringAlign sa = null;
				StringAlign saLeft = null;
				StringAlign saReturnNo = null;
				StringAlign saDate = null;
				StringAlign saVendor = null;
				StringAlign saMode = null;
				StringAlign saAmount = null;
				// Column widths add up to the full row width for each paper size. For EIGHTY, date
				// 20 + number 28 = 48 and vendor 32 + mode 6 + amount 10 = 48. For
				// ONE_HUNDRED_AND_TEN, 20 + 44 = 64 and 44 + 8 + 12 = 64. Otherwise, 19 + 13 = 32
				// and 16 + 6 + 10 = 32. Keep the sums equal to sa's width when changing one
				// column.
				if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
					sa = new StringAlign(48, 1);
					saLeft = new StringAlign(48, 0);
					saReturnNo = new StringAlign(28, 0);
					saDate = new StringAlign(20, 0);
					saVendor = new StringAlign(32, 0);
					saMode = new StringAlign(6, 2);
					saAmount = new StringAlign(10, 2);
				} else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
					sa = new StringAlign(64, 1);
					saLeft = new StringAlign(64, 0);
					saReturnNo = new StringAlign(44, 0);
					saDate = new StringAlign(20, 0);
					saVendor = new StringAlign(44, 0);
					saMode = new StringAlign(8, 2);
					saAmount = new StringAlign(12, 2);
				} else {
					sa = new StringAlign(32, 1);
					saLeft = new StringAlign(32, 0);
					saReturnNo = new StringAlign(13, 0);
					saDate = new StringAlign(19, 0);
					saVendor = new StringAlign(16, 0);
					saMode = new StringAlign(6, 2);
					saAmount = new StringAlign(10, 2);
				}

				// The signature stays null when the device, its store or the store's company is
				// not found, or when the company name is empty. In those cases the header line is
				// skipped.
				String signature = null;

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				if (deviceInfo != null) {
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if (store != null) {
						Company company = companyService.findByUId(store.getCompanyUid());
						if (company != null) {
							signature = company.getName();
						}

					}

				}
				// The divider is built from sa, so its length follows the paper width: 48, 64 or
				// 32.
				String divider = sa.format("", "-");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				hsUsbPrintDriver.SetDefaultSetting();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x08 | 0x10 | 0x20));
				if (signature != null && !signature.isEmpty()) {
					hsUsbPrintDriver.USB_Write(signature);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.SetCharacterPrintMode((byte)0x08);
				hsUsbPrintDriver.USB_Write("Purchase Return Report");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				// The print mode goes back to 0x00 here, so everything after the titles prints in
				// that mode. Only the company name and the report title use the modes set above.
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x00));
				hsUsbPrintDriver.USB_Write(divider);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				// fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They print in a 12-hour
				// form with an AM/PM marker.
				hsUsbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
						+" To "+ GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();

				// The header is centred. Alignment switches to 0 here for the tabular body.
				hsUsbPrintDriver.SetAlignMode((byte)0);
				// In the body, each line is written first and its LF/CR comes before the next
				// write. Dropping a feed pair joins two rows on one printed line.
				hsUsbPrintDriver.USB_Write(divider);
				int noOfReturn = 0;
				Double returnTotal = 0.0;
				String totalAmount = null;

				// The count and the total come from the same list that fills the rows below, so an
				// empty list prints 0 returns and a zero total.
				noOfReturn = purchaseReturns.size();
				for(PurchaseReturn purchaseReturn : purchaseReturns) {
					returnTotal += purchaseReturn.getPrrTotalAmount();
				}

				totalAmount = GeneralMethods.formatNumber(mContext, returnTotal);


				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("NO OF RETURN : " + noOfReturn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("TOTAL RETURN : " + totalAmount);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String firstRowFirstColumn = saDate.format("RETURN DATE" , null);
				String secondRowFirstColumn = saReturnNo.format("RETURN NO" , null);
				String thirdRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(thirdRowFirstColumn);

				firstRowFirstColumn = saVendor.format("VENDOR" , null);
				secondRowFirstColumn = saMode.format("MODE" , null);
				thirdRowFirstColumn = saAmount.format("AMOUNT" , null);

				String fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);
				for(PurchaseReturn promotion : purchaseReturns) {
					{
						// Record dates are read with a literal 'T' separator, unlike the report
						// period, and only the date part is printed.
						firstRowFirstColumn = GeneralMethods.convertDateFormat(promotion.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
						String amount = GeneralMethods.formatNumber(mContext, promotion.getPrrTotalAmount());
						// A null prefix or null number becomes "", so the printed number is
						// whatever parts exist, joined without a separator.
						thirdRowFirstColumn = (promotion.getPrrNoPrefix() == null ? "" : promotion.getPrrNoPrefix())
								+ (promotion.getPrrNumber() == null ? "" : promotion.getPrrNumber());
						fourthRowFirstColumn = saDate.format(firstRowFirstColumn , null) + saReturnNo.format(thirdRowFirstColumn , null);
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);

						// A missing or empty vendor prints as a blank column, so the mode and
						// amount keep their positions.
						firstRowFirstColumn = saVendor.format(promotion.getPrrVendorName() == null? "" : (promotion.getPrrVendorName().isEmpty() ? "" : promotion.getPrrVendorName()) , null);
						// The MODE column shows the payment type description, which is cut or
						// padded to saMode's width of 6 or 8.
						secondRowFirstColumn = saMode.format(PaymentType.getPaymentTypeDesc(promotion.getPrrMOP()) , null);
						thirdRowFirstColumn = saAmount.format(amount , null);
						fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
					}
				}

				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String dateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				// The footer is cut or padded to saLeft's width, so a long user name can be
				// shortened.
				hsUsbPrintDriver.USB_Write(saLeft.format("Created : "+ dateTime + ",Generated: "+ sessionManager.getLoggedInUser().getUsername()  , null));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				// Five empty lines are fed between the footer and the partial cut.
				for (int i = 0; i < 5; i++) {
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.PartialCutPaper();
			}
		});

		t.start();
	}

	/**
	 * Generate Purchase return item report for transaction in between from date
	 * and to date and print it
	 * @param fromDate
	 * @param toDate
	 * @param itemSummaries
	 */
	public void printPurchaseReturnItemReport(String fromDate,String toDate, List<ItemSummary> itemSummaries) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				StringAlign sa = null;
				StringAlign saLeft = null;
				StringAlign sa1_1 = null;
				StringAlign sa1_2 = null;
				StringAlign sa1_3 = null;
				StringAlign sa1_4 = null;
				StringAlign sa2_1 = null;
				StringAlign sa2_2 = null;
				// Item widths also add up to the row width. For EIGHTY, 27 + 5 + 8 + 8 = 48 and 24
				// + 24 = 48. For ONE_HUNDRED_AND_TEN, 36 + 8 + 10 + 10 = 64 and 32 + 32 = 64.
				// Otherwise, 11 + 5 + 8 + 8 = 32 and 16 + 16 = 32.
				if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
					sa = new StringAlign(48, 1);
					saLeft = new StringAlign(48, 0);
							sa1_1 = new StringAlign(27, 0);
							sa1_2 = new StringAlign(8, 2);
							sa1_3 = new StringAlign(5, 1);
							sa1_4 = new StringAlign(8, 2);
							sa2_1 = new StringAlign(24, 0);
							sa2_2 = new StringAlign(24, 2);
				} else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
					sa = new StringAlign(64, 1);
					saLeft = new StringAlign(64, 0);
							sa1_1 = new StringAlign(36, 0);
							sa1_2 = new StringAlign(10, 2);
							sa1_3 = new StringAlign(8, 1);
							sa1_4 = new StringAlign(10, 2);
							sa2_1 = new StringAlign(32, 0);
							sa2_2 = new StringAlign(32, 2);
				} else {
					sa = new StringAlign(32, 1);
					saLeft = new StringAlign(32, 0);
							sa1_1 = new StringAlign(11, 0);
							sa1_2 = new StringAlign(8, 2);
							sa1_3 = new StringAlign(5, 1);
							sa1_4 = new StringAlign(8, 2);
							sa2_1 = new StringAlign(16, 0);
							sa2_2 = new StringAlign(16, 2);
				}

				String signature = null;

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				if (deviceInfo != null) {
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if (store != null) {
						Company company = companyService.findByUId(store.getCompanyUid());
						if (company != null) {
							signature = company.getName();
						}

					}

				}
				String divider = sa.format("", "-");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				hsUsbPrintDriver.SetDefaultSetting();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x08 | 0x10 | 0x20));
				if (signature != null && !signature.isEmpty()) {
					hsUsbPrintDriver.USB_Write(signature);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.SetCharacterPrintMode((byte)0x08);
				hsUsbPrintDriver.USB_Write("Purchase Return Item Report");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x00));
				hsUsbPrintDriver.USB_Write(divider);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
						+" To "+ GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();

				hsUsbPrintDriver.SetAlignMode((byte)0);
				hsUsbPrintDriver.USB_Write(divider);



				// The header order is Item, Qty, Price, Amount. It uses sa1_3 before sa1_2, and
				// each data row must follow the same order.
				String firstRowFirstColumn =sa1_1.format("Item", null);
				String secondRowFirstColumn = sa1_3.format("Qty", null);
				String thirdRowFirstColumn = sa1_2.format("Price", null);
				String fourthRowFirstColumn = sa1_4.format("Amount", null);
				String fiftRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn + fourthRowFirstColumn;

				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(fiftRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				// The total is summed from item amounts as they are printed. It is not recomputed
				// from qty times price.
				Double total = 0.0;
				List<String> messageList = new LinkedList<>();
				for(ItemSummary purchaseReturn : itemSummaries) {
					{
						total += purchaseReturn.getItemAmount();
						// The first column is left blank at sa1_1's width, so qty, price and
						// amount line up under their headers. The item name goes on its own
						// full-width line above.
						firstRowFirstColumn = sa1_1.format("", null);
						secondRowFirstColumn = sa1_3.format(purchaseReturn.getItemQty().toString(), null);
						thirdRowFirstColumn = sa1_2.format(GeneralMethods.formatNumber(mContext,purchaseReturn.getItemPrice()), null);
						fourthRowFirstColumn = sa1_4.format(GeneralMethods.formatNumber(mContext,purchaseReturn.getItemAmount()), null);
						fiftRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn + thirdRowFirstColumn + fourthRowFirstColumn;
						String itemName = saLeft.format(purchaseReturn.getItemName(), null);

						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(itemName);
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fiftRowFirstColumn);
					}
				}
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				// The total row uses the two half-width columns, with the label on the left and
				// the amount on the right.
				firstRowFirstColumn = sa2_1.format("Total", null);
				secondRowFirstColumn = sa2_2.format(GeneralMethods.formatNumber(mContext, total), null);
				thirdRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(thirdRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);


				String dateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(saLeft.format("Created : "+ dateTime + ",Generated: "+ sessionManager.getLoggedInUser().getUsername()  , null));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				for (int i = 0; i < 5; i++) {
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.PartialCutPaper();
			}
		});

		t.start();
	}

	/**
	 * Generate receipt report for transaction in between from date
	 * and to date and print it
	 * @param fromDate
	 * @param toDate
	 * @param vouchers
	 */
	public void printReceiptReport(String fromDate,String toDate, List<Voucher> vouchers) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				StringAlign sa = null;
				StringAlign saLeft = null;
				StringAlign saReturnNo = null;
				StringAlign saDate = null;
				StringAlign saVendor = null;
				StringAlign saMode = null;
				StringAlign saAmount = null;
				if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
					sa = new StringAlign(48, 1);
					saLeft = new StringAlign(48, 0);
					saReturnNo = new StringAlign(28, 0);
					saDate = new StringAlign(20, 0);
					saVendor = new StringAlign(32, 0);
					saMode = new StringAlign(6, 2);
					saAmount = new StringAlign(10, 2);
				} else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
					sa = new StringAlign(64, 1);
					saLeft = new StringAlign(64, 0);
					saReturnNo = new StringAlign(44, 0);
					saDate = new StringAlign(20, 0);
					saVendor = new StringAlign(44, 0);
					saMode = new StringAlign(8, 2);
					saAmount = new StringAlign(12, 2);
				} else {
					sa = new StringAlign(32, 1);
					saLeft = new StringAlign(32, 0);
					saReturnNo = new StringAlign(13, 0);
					saDate = new StringAlign(19, 0);
					saVendor = new StringAlign(16, 0);
					saMode = new StringAlign(6, 2);
					saAmount = new StringAlign(10, 2);
				}

				String signature = null;

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				if (deviceInfo != null) {
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if (store != null) {
						Company company = companyService.findByUId(store.getCompanyUid());
						if (company != null) {
							signature = company.getName();
						}

					}

				}
				String divider = sa.format("", "-");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				hsUsbPrintDriver.SetDefaultSetting();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x08 | 0x10 | 0x20));
				if (signature != null && !signature.isEmpty()) {
					hsUsbPrintDriver.USB_Write(signature);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.SetCharacterPrintMode((byte)0x08);
				hsUsbPrintDriver.USB_Write("Receipt Report");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x00));
				hsUsbPrintDriver.USB_Write(divider);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
						+" To "+ GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();

				hsUsbPrintDriver.SetAlignMode((byte)0);
				hsUsbPrintDriver.USB_Write(divider);
				int noOfReturn = 0;
				Double returnTotal = 0.0;
				String totalAmount = null;

				// The receipt count and total are taken from the same voucher list that fills the
				// rows below.
				noOfReturn = vouchers.size();
				for(Voucher voucher : vouchers) {
					returnTotal += voucher.getVoucherAmount();
				}
				totalAmount = GeneralMethods.formatNumber(mContext, returnTotal);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("NO OF RECEIPT : " + noOfReturn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("TOTAL RECEIPT : " + totalAmount);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String firstRowFirstColumn = saDate.format("RECEIPT DATE" , null);
				String secondRowFirstColumn = saReturnNo.format("RECEIPT NO" , null);
				String thirdRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(thirdRowFirstColumn);

				firstRowFirstColumn = saVendor.format("PARTY" , null);
				secondRowFirstColumn = saMode.format("MODE" , null);
				thirdRowFirstColumn = saAmount.format("AMOUNT" , null);

				String fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);
				for(Voucher promotion : vouchers) {
					{
						firstRowFirstColumn = GeneralMethods.convertDateFormat(promotion.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
						String amount = GeneralMethods.formatNumber(mContext, promotion.getVoucherAmount());
						thirdRowFirstColumn = (promotion.getVoucherNoPrefix() == null ? "" : promotion.getVoucherNoPrefix())
								+ (promotion.getVoucherNo() == null ? "" : promotion.getVoucherNo());
						fourthRowFirstColumn = saDate.format(firstRowFirstColumn , null) + saReturnNo.format(thirdRowFirstColumn , null);
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);

						// In this report the PARTY column holds getVoucherCrLName and the MODE
						// column holds getVoucherDrLName, not a payment type. Null or empty values
						// print blank.
						firstRowFirstColumn = saVendor.format(promotion.getVoucherCrLName() == null? "" : (promotion.getVoucherCrLName().isEmpty() ? "" : promotion.getVoucherCrLName()) , null);
						secondRowFirstColumn = saMode.format(promotion.getVoucherDrLName() == null? "" : (promotion.getVoucherDrLName().isEmpty() ? "" : promotion.getVoucherDrLName()) , null);
						thirdRowFirstColumn = saAmount.format(amount , null);
						fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
					}
				}

				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String dateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(saLeft.format("Created : "+ dateTime + ",Generated: "+ sessionManager.getLoggedInUser().getUsername()  , null));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				for (int i = 0; i < 5; i++) {
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.PartialCutPaper();
			}
		});

		t.start();
	}

	private Context mContext;

	/**
	 * Generate printer device and print image
	 * @param billImage to print
	 */
	public void printAsImage(final Bitmap billImage) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				Log.i("UsbPrintUtil", "Bluetooth Printing Started");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				Integer noOfPrint = SettingService.getNoOfPrint();
				boolean isItemTableInclusive = SettingService.isItemTableInclusive();

				// getNoOfPrint sets the number of copies. At zero, no image is printed but the
				// drawer below still opens.
				for (int i = 0; i < noOfPrint; i++) {
					// Settings and centre alignment are reset before every copy, so each copy
					// starts from the same state whatever printImage left behind.
					hsUsbPrintDriver.SetDefaultSetting();
					hsUsbPrintDriver.SetAlignMode((byte)1);
					printImage(hsUsbPrintDriver, billImage, 0);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
					// Each copy is cut separately.
					hsUsbPrintDriver.PartialCutPaper();
				}

				// The drawer opens once, after all copies, not once per copy.
				hsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

			}
		});

		t.start();
	}

}
