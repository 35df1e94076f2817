package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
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

/**
 * Prints purchase return, purchase return item and receipt reports, and bitmaps, on the Wi-Fi
 * printer. Every job writes through the single HsWifiPrintDriver instance, and nothing here
 * serializes jobs, so two calls running at once write to the same driver.
 */
public class WifiPrintUtil {
	private Context mContext;
	SessionManager sessionManager ;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
	
	/**
	 * Runs the job on a new thread so printer I/O stays off the calling thread. The report dates
	 * must be "yyyy-MM-dd HH:mm:ss". Each row's date must be "yyyy-MM-dd'T'HH:mm:ss".
	 */
	public void printPurchaseReturnReport(String reportStartDate,String reportEndDate,List<PurchaseReturn> purchaseReturnList) {
		new Thread(new Runnable() {
			public void run() {
				HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();

				StringAlign stringAlignCenterType;
				StringAlign stringAlignLeftType;
				StringAlign stringAlignReturnDateType;
				StringAlign stringAlignReturnNoType;
				StringAlign stringAlignVendorType;
				StringAlign stringAlignModeType;
				StringAlign stringAlignAmountType;
				int maxNumOfLetterStringAlign;

				// justification: 0 = left, 1 = center, 2 = right
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					// Each printed row adds up to the paper width, 48 characters here: date 20 +
					// number 28 = 48, and vendor 32 + mode 6 + amount 10 = 48. Keep the sums equal
					// to the width when changing a column.
					maxNumOfLetterStringAlign = 48;
					stringAlignReturnDateType = new StringAlign(20,0);
					stringAlignReturnNoType = new StringAlign(28,0);
					stringAlignVendorType = new StringAlign(32,0);
					stringAlignModeType = new StringAlign(6,2);
					stringAlignAmountType = new StringAlign(10,2);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);

				} else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					// 64 characters: 20 + 44 = 64, and 44 + 8 + 12 = 64.
					maxNumOfLetterStringAlign = 64;
					stringAlignReturnDateType = new StringAlign(20,0);
					stringAlignReturnNoType = new StringAlign(44,0);
					stringAlignVendorType = new StringAlign(44,0);
					stringAlignModeType = new StringAlign(8,2);
					stringAlignAmountType = new StringAlign(12,2);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);
				} else {
					// Any size other than the two above falls back to 32 characters: 19 + 13 = 32,
					// and 16 + 6 + 10 = 32.
					maxNumOfLetterStringAlign = 32;
					stringAlignReturnDateType = new StringAlign(19,0);
					stringAlignReturnNoType = new StringAlign(13,0);
					stringAlignVendorType = new StringAlign(16,0);
					stringAlignModeType = new StringAlign(6,2);
					stringAlignAmountType = new StringAlign(10,2);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);
				}
				String  tempText = "";

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				String storeName = null;
				if(deviceInfo != null){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						Company company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							storeName = company.getName();
						}
					}
				}

				// The separator is the empty string padded with "-" by the full-width formatter,
				// so it always matches the selected paper width.
				tempText = stringAlignCenterType.format("","-");
				String separatorLine = tempText;
				instance.Begin();
				instance.SetDefaultSetting();

				// The store name and title print centred in heavier modes. The mode is set back to
				// 0 before the separator so the body does not inherit the title mode.
				instance.SetAlignMode((byte) 0x1);
				instance.SetCharacterPrintMode((byte) (0x30|0x08));
				
				if(storeName != null && !storeName.isEmpty()){
					instance.WIFI_Write(storeName);
					instance.LF();
					instance.CR();
				}
				instance.SetCharacterPrintMode((byte) (0x8));
				instance.WIFI_Write("Purchase Return Report");
				instance.LF();
				instance.CR();
				instance.SetCharacterPrintMode((byte) (0x0));
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();

				instance.SetAlignMode((byte) 0x1);
				// The period line is only centred up to here. Alignment returns to left before the
				// columns, which rely on left-to-right padding.
				instance.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(reportStartDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+ GeneralMethods.convertDateFormat(reportEndDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
				instance.LF();
				instance.CR();

				instance.SetAlignMode((byte) 0);
				instance.WIFI_Write(tempText);

				/** set purchase return HeaderLine **/
				Integer numberOfPurchaseReturn = purchaseReturnList.size();
				// The count and total are computed before any row is printed because they appear
				// above the rows. An empty list prints 0 returns, a total formatted from 0, and
				// headings with no rows.
				Double totalPurchaseReturn = 0D;
				for(PurchaseReturn pr : purchaseReturnList){
					totalPurchaseReturn += pr.getPrrTotalAmount();
				}
				String totalReturnFormatted = GeneralMethods.formatNumber(mContext,totalPurchaseReturn);
				instance.LF();
				instance.CR();
				instance.WIFI_Write("NO OF RETURN : " + numberOfPurchaseReturn);
				instance.LF();
				instance.CR();
				instance.WIFI_Write("TOTAL RETURN : " + totalReturnFormatted);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);

				// Each record takes two printed lines, date and number first, then vendor, mode
				// and amount. The headings follow the same two-line layout.
				tempText = stringAlignReturnDateType.format("RETURN DATE",null) + stringAlignReturnNoType.format("RETURN NO",null);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);

				tempText = stringAlignVendorType.format("VENDOR",null) + stringAlignModeType.format("MODE",null) + stringAlignAmountType.format("AMOUNT",null);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);



				/** set purchase return Items **/
				for(PurchaseReturn pr : purchaseReturnList){
					String returnDate = GeneralMethods.convertDateFormat(pr.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
					String returnAmount = GeneralMethods.formatNumber(mContext,pr.getPrrTotalAmount());
					// A missing prefix or number becomes "", so prefix "PR" with number 12 prints
					// "PR12", and a record with neither prints an empty column.
					String returnNum = (pr.getPrrNoPrefix() == null?"":pr.getPrrNoPrefix()) + (pr.getPrrNumber() == null?"":pr.getPrrNumber());
					tempText = stringAlignReturnDateType.format(returnDate,null) + stringAlignReturnNoType.format(returnNum,null);
					// Every write is preceded by LF and CR rather than followed by them, so the
					// last written line stays unterminated until the next feed.
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);
					instance.LF();
					instance.CR();

					tempText = stringAlignVendorType.format((pr.getPrrVendorName() == null || pr.getPrrVendorName().isEmpty() ?"":pr.getPrrVendorName()),null)
							+ stringAlignModeType.format(PaymentType.getPaymentTypeDesc(pr.getPrrMOP()),null)
							+ stringAlignAmountType.format(returnAmount,null);
					instance.WIFI_Write(tempText);
				}

				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				String createdDateFormated = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				instance.LF();
				instance.CR();

				instance.WIFI_Write(stringAlignLeftType.format("Created : " + createdDateFormated+ ",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null));
				instance.LF();
				instance.CR();
				// The extra feeds push the last printed line past the cutter before the partial
				// cut.
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.PartialCutPaper();

				// Posted to the handler's thread after the cut. It only releases the printer
				// connection when the shared-printer setting is on.
				mHandler.post(mUpdateProductList);

			}
		}).start();
	}


	/**
	 * Same page layout as the purchase return report, but with one item name line and one figures
	 * line per summary, and a grand total of item amounts.
	 */
	public void printPurchaseReturnItemReport(String reportStartDate,String reportEndDate,List<ItemSummary> itemSummaries) {
		new Thread(new Runnable() {
			public void run() {
				HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();

				StringAlign stringAlignCenterType;
				StringAlign stringAlignLeftType;
				StringAlign stringAlignItemType;
				StringAlign stringAlignQtyType;
				StringAlign stringAlignPriceType;
				StringAlign stringAlignAmountType;
				StringAlign stringAlignTotalLabelType;
				StringAlign stringAlignTotalValueType;
				int maxNumOfLetterStringAlign;

				// justification: 0 = left, 1 = center, 2 = right
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					maxNumOfLetterStringAlign = 48;
					// 27 + 5 + 8 + 8 = 48 for the figures row. The total row splits the width in
					// half, 24 + 24.
					stringAlignItemType = new StringAlign(27,0);
					stringAlignQtyType = new StringAlign(5,1);
					stringAlignPriceType = new StringAlign(8,2);
					stringAlignAmountType = new StringAlign(8,2);
					stringAlignTotalLabelType = new StringAlign(24,0);
					stringAlignTotalValueType = new StringAlign(24,2);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);

				} else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					maxNumOfLetterStringAlign = 64;
					// 36 + 8 + 10 + 10 = 64, and the total row is 32 + 32.
					stringAlignItemType = new StringAlign(36,0);
					stringAlignQtyType = new StringAlign(8,1);
					stringAlignPriceType = new StringAlign(10,2);
					stringAlignAmountType = new StringAlign(10,2);
					stringAlignTotalLabelType = new StringAlign(32,0);
					stringAlignTotalValueType = new StringAlign(32,2);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);
				} else {
					maxNumOfLetterStringAlign = 32;
					// 11 + 5 + 8 + 8 = 32, and the total row is 16 + 16.
					stringAlignItemType = new StringAlign(11,0);
					stringAlignQtyType = new StringAlign(5,1);
					stringAlignPriceType = new StringAlign(8,2);
					stringAlignAmountType = new StringAlign(8,2);
					stringAlignTotalLabelType = new StringAlign(16,0);
					stringAlignTotalValueType = new StringAlign(16,2);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);
				}

				String  tempText = "";

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				String storeName = null;
				if(deviceInfo != null){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						Company company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							storeName = company.getName();
						}
					}
				}

				tempText = stringAlignCenterType.format("","-");
				String separatorLine = tempText;

				instance.Begin();
				instance.SetDefaultSetting();

				instance.SetAlignMode((byte) 0x1);
				instance.SetCharacterPrintMode((byte) (0x30|0x08));
				if(storeName != null && !storeName.isEmpty()){
					instance.WIFI_Write(storeName);
					instance.LF();
					instance.CR();
				}

				instance.SetCharacterPrintMode((byte) (0x8));
				instance.WIFI_Write("Purchase Return Item Report");
				instance.LF();
				instance.CR();
				instance.SetCharacterPrintMode((byte) (0x0));
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();

				instance.SetAlignMode((byte) 0x1);
				instance.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(reportStartDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To " +GeneralMethods.convertDateFormat(reportEndDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));

				instance.LF();
				instance.CR();
				instance.SetAlignMode((byte) 0);


				instance.WIFI_Write(tempText);

				tempText = stringAlignItemType.format("Item",null) + stringAlignQtyType.format("Qty",null) + stringAlignPriceType.format("Price",null) + stringAlignAmountType.format("Amount",null);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				Double totalAmount = 0D;
				/** set item details **/

				List<String> descriptionFirstLetterGreyCodes = new LinkedList<>();
				// The total is summed while rows print, so unlike the return report it can only
				// appear below the rows.
				for(ItemSummary itemSummary : itemSummaries){
					totalAmount += itemSummary.getItemAmount();

					String priceFormatted =  GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
					String amountFormatted =  GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

					// The item column is left blank in the figures row. The name prints on its own
					// full-width line above, so a long name does not push qty, price and amount
					// out of their columns.
					tempText = stringAlignItemType.format("",null) + stringAlignQtyType.format(itemSummary.getItemQty().toString(),null) + stringAlignPriceType.format(priceFormatted,null) + stringAlignAmountType.format(amountFormatted,null);
					instance.LF();
					instance.CR();

					instance.WIFI_Write(stringAlignLeftType.format(itemSummary.getItemName(),null));

					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);
				}

				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				instance.LF();
				instance.CR();
				instance.WIFI_Write(stringAlignTotalLabelType.format("Total",null)+stringAlignTotalValueType.format(GeneralMethods.formatNumber(mContext,totalAmount),null));

				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				String createdDateFormated = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				instance.LF();
				instance.CR();

				instance.WIFI_Write(stringAlignLeftType.format("Created : " + createdDateFormated+ ",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null));
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.PartialCutPaper();

				mHandler.post(mUpdateProductList);

			}
		}).start();
	}
	
	
	
		/**
		 * Same layout, widths and date formats as the purchase return report, applied to vouchers.
		 */
		public void printReceiptReport(String reportStartDate,String reportEndDate,List<Voucher> receiptList) {
			new Thread(new Runnable() {
				public void run() {
					HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();

					StringAlign stringAlignCenterType;
					StringAlign stringAlignLeftType;
					StringAlign stringAlignReceiptDateType;
					StringAlign stringAlignReceiptNoType;
					StringAlign stringAlignParticularsType;
					StringAlign stringAlignModeType;
					StringAlign stringAlignAmountType;
					int maxNumOfLetterStringAlign;

					// justification: 0 = left, 1 = center, 2 = right
					if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
						maxNumOfLetterStringAlign = 48;
						stringAlignReceiptDateType = new StringAlign(20,0);
						stringAlignReceiptNoType = new StringAlign(28,0);
						stringAlignParticularsType = new StringAlign(32,0);
						stringAlignModeType = new StringAlign(6,2);
						stringAlignAmountType = new StringAlign(10,2);
						stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
						stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);

					} else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
						maxNumOfLetterStringAlign = 64;
						stringAlignReceiptDateType = new StringAlign(20,0);
						stringAlignReceiptNoType = new StringAlign(44,0);
						stringAlignParticularsType = new StringAlign(44,0);
						stringAlignModeType = new StringAlign(8,2);
						stringAlignAmountType = new StringAlign(12,2);
						stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
						stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);
					} else {
						maxNumOfLetterStringAlign = 32;
						stringAlignReceiptDateType = new StringAlign(19,0);
						stringAlignReceiptNoType = new StringAlign(13,0);
						stringAlignParticularsType = new StringAlign(16,0);
						stringAlignModeType = new StringAlign(6,2);
						stringAlignAmountType = new StringAlign(10,2);
						stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,1);
						stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,0);
					}
					String  tempText = "";

					DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
					String storeName = null;
					if(deviceInfo != null){
						Store store = storeService.findByUid(deviceInfo.getStoreUid());
						if(store != null){
							Company company = companyService.findByUId(store.getCompanyUid());
							if(company != null){
								storeName = company.getName();
							}
						}
					}

					tempText = stringAlignCenterType.format("","-");
					String separatorLine = tempText;
					instance.Begin();
					instance.SetDefaultSetting();

					instance.SetAlignMode((byte) 0x1);
					instance.SetCharacterPrintMode((byte) (0x30|0x08));
					
					if(storeName != null && !storeName.isEmpty()){
						instance.WIFI_Write(storeName);
						instance.LF();
						instance.CR();
					}
					instance.SetCharacterPrintMode((byte) (0x8));
					instance.WIFI_Write("Receipt Report");
					instance.LF();
					instance.CR();
					instance.SetCharacterPrintMode((byte) (0x0));
					instance.WIFI_Write(tempText);
					instance.LF();
					instance.CR();

					instance.SetAlignMode((byte) 0x1);
					instance.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(reportStartDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+ GeneralMethods.convertDateFormat(reportEndDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
					instance.LF();
					instance.CR();

					instance.SetAlignMode((byte) 0);
					instance.WIFI_Write(tempText);
					

					/** set receipt HeaderLine **/
					Integer numberOfReceipt = receiptList.size();
					// The count and total are taken over the whole list before printing, so the
					// header reflects every voucher.
					Double totalReceipt = 0D;
					for(Voucher voucher : receiptList){
						totalReceipt += voucher.getVoucherAmount();
					}
					String totalReceiptFormatted = GeneralMethods.formatNumber(mContext,totalReceipt);
					instance.LF();
					instance.CR();
					instance.WIFI_Write("NO OF RECEIPT : " + numberOfReceipt);
					instance.LF();
					instance.CR();
					instance.WIFI_Write("TOTAL RECEIPT : " + totalReceiptFormatted);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);

					tempText = stringAlignReceiptDateType.format("RECEIPT DATE",null) + stringAlignReceiptNoType.format("RECEIPT NO",null);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);

					tempText = stringAlignParticularsType.format("PARTY",null) + stringAlignModeType.format("MODE",null) + stringAlignAmountType.format("AMOUNT",null);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(separatorLine);
					
					
					
					/** set receipt Items **/
					for(Voucher voucher : receiptList){
						String receiptDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
						String receiptAmount = GeneralMethods.formatNumber(mContext,voucher.getVoucherAmount());
						String receiptNum = (voucher.getVoucherNoPrefix() == null?"":voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null?"":voucher.getVoucherNo());
						tempText = stringAlignReceiptDateType.format(receiptDate,null) + stringAlignReceiptNoType.format(receiptNum,null);
						instance.LF();
						instance.CR();
						instance.WIFI_Write(tempText);
						instance.LF();
						instance.CR();

						// The PARTY column shows the credit ledger name and the MODE column shows
						// the debit ledger name. Either name becomes "" when null or empty.
						tempText = stringAlignParticularsType.format((voucher.getVoucherCrLName() == null || voucher.getVoucherCrLName().isEmpty() ?"":voucher.getVoucherCrLName()),null)
								+ stringAlignModeType.format((voucher.getVoucherDrLName() == null || voucher.getVoucherDrLName().isEmpty() ?"":voucher.getVoucherDrLName()),null)
								+ stringAlignAmountType.format(receiptAmount,null);
						instance.WIFI_Write(tempText);
					}

					instance.LF();
					instance.CR();
					instance.WIFI_Write(separatorLine);

					String createdDateFormated = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

					instance.LF();
					instance.CR();

					instance.WIFI_Write(stringAlignLeftType.format("Created : " + createdDateFormated+ ",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null));
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.PartialCutPaper();

					mHandler.post(mUpdateProductList);

				}
			}).start();
		}
	

	/**
	 * Stops all three drivers, not just Wi-Fi, when the printer is shared, so another connection
	 * type can take the printer. When sharing is off, the Wi-Fi connection stays open for the next
	 * job.
	 */
	final Runnable mUpdateProductList = new Runnable() {
		public void run() {
			if(SettingService.isSharedPrinter() == 1){
				HsBluetoothPrintDriver.getInstance().stop();
				HsUsbPrintDriver.getInstance().stop();
				HsWifiPrintDriver.getInstance().stop();
			}
		}
	};

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this object. That thread must have a Looper, for example the main thread.
	 */
	final Handler mHandler = new Handler();

	
	/**
	 * Prints the bitmap the configured number of times with one Begin for all copies, then opens
	 * the cash drawer once.
	 */
	public void printAsImage(final Bitmap bitmap) {
        new Thread(new Runnable() {
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();
                instance.Begin();

                // This must be a non-null count, because it is unboxed in the loop condition.
                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();
                // Each copy resets the settings and centres itself, so no copy depends on state
                // left by the previous cut.
                for(int  i = 0;i < noOfPrint;i++){
                    instance.SetDefaultSetting();

                    instance.SetAlignMode((byte) 0x1);

                    printImage(instance, bitmap,0);

                    instance.LF();
                    instance.CR();
                    instance.PartialCutPaper();
                }
                // Runs even when the copy count is 0, so the drawer still opens with nothing
                // printed.
                instance.OpenDrawer((byte) 0x0, (byte) 0x5, (byte) 0x0);
                mHandler.post(mUpdateProductList);
            }
        }).start();
	}

}
