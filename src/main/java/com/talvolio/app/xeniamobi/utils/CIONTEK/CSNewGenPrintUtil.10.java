package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.os.Message;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;

import java.util.Date;
import java.util.List;

/**
 * Prints summary reports (item, category and staff) to the receipt printer on a background thread.
 */
public class CSNewGenPrintUtil {
	/**
	 * Read on the print threads through getLoggedInUser() for the footer, so it must be set before
	 * any print method runs.
	 */
	SessionManager sessionManager;
	/**
	 * Read on the print threads for the device id lookup and number formatting, so it must be set
	 * before any print method runs.
	 */
	private Context mContext;
	
	DeviceInfoService deviceInfoService = new DeviceInfoService();
	StoreService storeService = new StoreService();
	CompanyService companyService = new CompanyService();
	
	CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
	/**
	 * Shared by every print thread this object starts. Each printer call overwrites it, and only
	 * the status of the first PrintSetFont is ever tested.
	 */
	int ret = -1;

	public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary>  itemSummaries){
		// Each call prints on its own new thread and returns at once. Two calls close together run
		// side by side against the same CSPosApiHelper instance and the same ret field.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				StringAlign colCenterAlign;
				StringAlign colLeftAlign;
				StringAlign colDatetAlign;
				StringAlign AlignTmp;
				StringAlign colItemAlign;
				StringAlign colPriceAlign;
				StringAlign colQtyAlign;
				StringAlign colAmountAlign;
				StringAlign colTotalLableAlign;
				StringAlign colTotalAlign;

				// Column widths depend on the configured paper size (0 = left, 1 = center, 2 = right)
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					colCenterAlign = new StringAlign(48, 1);
					colLeftAlign = new StringAlign(48, 0);
					colDatetAlign = new StringAlign(36, 1);
					AlignTmp = new StringAlign(48, 2);
					// The header widths add up to the full line: 27+5+8+8 = 48 here, 36+8+10+10 =
					// 64 for 110 mm, and 11+5+8+8 = 32 by default.
					colItemAlign = new StringAlign(27, 0);
					colPriceAlign = new StringAlign(8, 2);
					colQtyAlign = new StringAlign(5, 1);
					colAmountAlign = new StringAlign(8, 2);
					colTotalLableAlign = new StringAlign(24, 0);
					colTotalAlign = new StringAlign(24, 2);
				}else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					colCenterAlign = new StringAlign(64, 1);
					colLeftAlign = new StringAlign(64, 0);
					AlignTmp = new StringAlign(64, 2);
					colItemAlign = new StringAlign(36, 0);
					colPriceAlign = new StringAlign(10, 2);
					colQtyAlign = new StringAlign(8, 1);
					colAmountAlign = new StringAlign(10, 2);
					colTotalLableAlign = new StringAlign(32, 0);
					colTotalAlign = new StringAlign(32, 2);
					colDatetAlign = new StringAlign(48, 1);
				}else{
					// Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls back to 32
					// columns.
					colCenterAlign = new StringAlign(32, 1);
					colLeftAlign = new StringAlign(32, 0);
					colDatetAlign = new StringAlign(24, 1);
					AlignTmp = new StringAlign(32, 2);
					colItemAlign = new StringAlign(11, 0);
					colPriceAlign = new StringAlign(8, 2);
					colQtyAlign = new StringAlign(5, 1);
					colAmountAlign = new StringAlign(8, 2);
					colTotalLableAlign = new StringAlign(16, 0);
					colTotalAlign = new StringAlign(16, 2);
				}

				//Get current device Info to retrieve company
				String companyName = null;
				// If the device, store or company is not found, companyName stays null and the
				// shop name line is skipped. The rest of the report still prints.
				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				Company company = null;
				if(deviceInfo != null ){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						 company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							companyName  = company.getName();
						}
					}
				}

				Message msg1 = Message.obtain();
				Message msg2 = Message.obtain();
				ret = posApiHelper.PrintInit(2, 24,24,0);
				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
				// PrintInit's status is overwritten before this test, so only the font call
				// decides it. A non-zero value abandons the report before any text is sent.
				if (ret != 0) {
					return;
				}

				StringAlign fontLeftAlign = new StringAlign(12, 0);
				StringAlign fontRightAlign = new StringAlign(12, 2);

				//Shop name

				if(companyName != null && !companyName.isEmpty()){
					// This is printed in the font set just above the status check, and centered
					// within colDatetAlign's width rather than the full line width.
					String str = colDatetAlign.format(companyName,null);
					posApiHelper.PrintStr(str);
				}

				// Titles, separator rules and the column table use 24x24. Only the report period
				// line below switches to 16x16.
				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr(colCenterAlign.format("Item Summary Report","-"));
				// Empty text with a "-" pad is used as the separator rule throughout the report.
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)  0x00);

				// Both dates must match "yyyy-MM-dd HH:mm:ss".
				String startPeriod = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
				String endPeriod = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

				String str = colCenterAlign.format("Report Period : "+startPeriod+" To "+ endPeriod,null);
				posApiHelper.PrintStr(str);

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Column headers
				str = colItemAlign.format("Item",null)+colQtyAlign.format("Qty",null)+colPriceAlign.format("Price",null)+colAmountAlign.format("Amount",null);
				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Item wise details
				Double itemTotal = 0.00;
				// An empty list still prints the headers and a Total of zero. The list itself must
				// not be null.
				for (ItemSummary itemSummary: itemSummaries) {
					 // The total is summed from each row's amount and is not recomputed from price
					 // times quantity.
					 itemTotal = itemTotal + itemSummary.getItemAmount();

					 String price = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
					 String amount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

					 str = colQtyAlign.format(itemSummary.getItemQty().toString(),null)+colPriceAlign.format(price,null)+colAmountAlign.format(amount,null);

					 // Each item takes two lines: the name across the full width, then qty, price
					 // and amount. For example, on 80 mm paper the second line is 5+8+8 = 21
					 // characters, right-aligned in 48.
					 posApiHelper.PrintStr(colLeftAlign.format(itemSummary.getItemName(),null));
					 posApiHelper.PrintStr(AlignTmp.format(str,null));

				}
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Total
				str = colTotalLableAlign.format("Total",null)+colTotalAlign.format(GeneralMethods.formatNumber(mContext,itemTotal),null);

				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				// This needs a logged-in user when the thread reaches this line, not when the
				// method was called.
				posApiHelper.PrintStr(colLeftAlign.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));

				// Eight blank lines feed paper after the footer before PrintStart is called.
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");

				// PrintStart comes only after every PrintStr call. Its status is stored in ret and
				// is not checked.
				ret = posApiHelper.PrintStart();
			}
		});

		// The method returns before printing finishes, and failures are not reported to the
		// caller.
		thread.start();
	}

	public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary>  categorySummaries){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				StringAlign colCenterAlign;
				StringAlign colLeftAlign;
				StringAlign colDatetAlign;
				StringAlign AlignTmp;
				StringAlign colCategoryAlign;
				StringAlign colQtyAlign;
				StringAlign colAmountAlign;
				StringAlign colTotalLableAlign;
				StringAlign colTotalAlign;

				// Column widths depend on the configured paper size (0 = left, 1 = center, 2 = right)
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					colCenterAlign = new StringAlign(48, 1);
					colLeftAlign = new StringAlign(48, 0);
					colDatetAlign = new StringAlign(36, 1);
					AlignTmp = new StringAlign(48, 2);
					// The category row fills the line exactly: 35+5+8 = 48 here, 44+10+10 = 64 for
					// 110 mm, and 19+5+8 = 32 by default.
					colCategoryAlign = new StringAlign(35, 0);
					colQtyAlign = new StringAlign(5, 1);
					colAmountAlign = new StringAlign(8,2);
					colTotalLableAlign = new StringAlign(24, 0);
					colTotalAlign = new StringAlign(24, 2);
				}else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					colCenterAlign = new StringAlign(64, 1);
					colLeftAlign = new StringAlign(64, 0);
					AlignTmp = new StringAlign(64, 2);
					colCategoryAlign = new StringAlign(44, 0);
					colQtyAlign = new StringAlign(10, 1);
					colAmountAlign = new StringAlign(10, 2);
					colTotalLableAlign = new StringAlign(32, 0);
					colTotalAlign = new StringAlign(32, 2);
					colDatetAlign = new StringAlign(48, 1);
				}else{
					colCenterAlign = new StringAlign(32, 1);
					colLeftAlign = new StringAlign(32, 0);
					colDatetAlign = new StringAlign(24, 1);
					AlignTmp = new StringAlign(32, 2);
					colCategoryAlign = new StringAlign(19, 0);
					colQtyAlign = new StringAlign(5, 1);
					colAmountAlign = new StringAlign(8,2);
					colTotalLableAlign = new StringAlign(16, 0);
					colTotalAlign = new StringAlign(16, 2);
				}

				//Get current device Info to retrieve company
				String companyName = null;
				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				Company company = null;
				if(deviceInfo != null ){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							companyName  = company.getName();
						}
					}
				}

				Message msg1 = Message.obtain();
				Message msg2 = Message.obtain();
				ret = posApiHelper.PrintInit(2, 24,24,0);
				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
				if (ret != 0) {
					return;
				}

				StringAlign fontLeftAlign = new StringAlign(12, 0);
				StringAlign fontRightAlign = new StringAlign(12, 2);

				//Shop name
				if(companyName != null && !companyName.isEmpty()){
					String str = colDatetAlign.format(companyName,null);
					posApiHelper.PrintStr(str);
				}

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr(colCenterAlign.format("Category Summary Report","-"));
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)  0x00);

				// fromDate must carry a 'T' between date and time, while toDate must use a space.
				String startPeriod = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
				String endPeriod = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

				String str = colCenterAlign.format("Report Period : "+startPeriod+" To "+ endPeriod,null);
				posApiHelper.PrintStr(str);

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Column headers
				str = colCategoryAlign.format("Category",null)+colQtyAlign.format("Qty",null)+colAmountAlign.format("Amount",null);
				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Category wise details
				Double categoryTotal = 0.00;
				// An empty list prints only the headers and a zero total.
				for (CategorySummary categorySummary: categorySummaries) {
					categoryTotal = categoryTotal + categorySummary.getCategoryAmount();

					String amount = GeneralMethods.formatNumber(mContext,categorySummary.getCategoryAmount());
					str = colCategoryAlign.format(categorySummary.getCategoryName(),null)+colQtyAlign.format(categorySummary.getCategoryQty().toString(),null)+colAmountAlign.format(amount,null);

					// The name, qty and amount are one line here, unlike the two-line item rows.
					posApiHelper.PrintStr(AlignTmp.format(str,null));
				}
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Total
				str = colTotalLableAlign.format("Total",null)+colTotalAlign.format(GeneralMethods.formatNumber(mContext,categoryTotal),null);

				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				posApiHelper.PrintStr(colLeftAlign.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");

				ret = posApiHelper.PrintStart();

			}
		});

		thread.start();
	}

	public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary>  staffSummaries){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {


				StringAlign colCenterAlign;
				StringAlign colLeftAlign;
				StringAlign colDatetAlign;
				StringAlign AlignTmp;
				StringAlign colStaffAlign;
				StringAlign colAmountAlign;
				StringAlign colTotalLableAlign;
				StringAlign colTotalAlign;

				// Column widths depend on the configured paper size (0 = left, 1 = center, 2 = right)
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					colCenterAlign = new StringAlign(48, 1);
					colLeftAlign = new StringAlign(48, 0);
					colDatetAlign = new StringAlign(36, 1);
					AlignTmp = new StringAlign(48, 2);
					// The staff row fills the line: 40+8 = 48 here, 52+12 = 64 for 110 mm, and
					// 24+8 = 32 by default.
					colStaffAlign = new StringAlign(40, 0);
					colAmountAlign = new StringAlign(8,2);
					colTotalLableAlign = new StringAlign(24, 0);
					colTotalAlign = new StringAlign(24, 2);
				}else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					colCenterAlign = new StringAlign(64, 1);
					colLeftAlign = new StringAlign(64, 0);
					AlignTmp = new StringAlign(64, 2);
					colDatetAlign = new StringAlign(48, 1);
					colStaffAlign = new StringAlign(52, 0);
					colAmountAlign = new StringAlign(12, 2);
					colTotalLableAlign = new StringAlign(32, 0);
					colTotalAlign = new StringAlign(32, 2);
				}else{
					colCenterAlign = new StringAlign(32, 1);
					colLeftAlign = new StringAlign(32, 0);
					colDatetAlign = new StringAlign(24, 1);
					AlignTmp = new StringAlign(32, 2);
					colStaffAlign = new StringAlign(24, 0);
					colAmountAlign = new StringAlign(8,2);
					colTotalLableAlign = new StringAlign(16, 0);
					colTotalAlign = new StringAlign(16, 2);
				}

				//Get current device Info to retrieve company
				String companyName = null;
				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				Company company = null;
				if(deviceInfo != null ){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							companyName  = company.getName();
						}
					}
				}

				Message msg1 = Message.obtain();
				Message msg2 = Message.obtain();
				ret = posApiHelper.PrintInit(2, 24,24,0);
				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
				if (ret != 0) {
					return;
				}

				//Shop name
				if(companyName != null && !companyName.isEmpty()){
					String str = colDatetAlign.format(companyName,null);
					posApiHelper.PrintStr(str);
				}

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr(colCenterAlign.format("Staff Summary Report","-"));
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)  0x00);

				// As in the category report, fromDate expects the 'T' separator and toDate expects
				// a space.
				String startPeriod = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd hh:mm aa");
				String endPeriod = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

				String str = colCenterAlign.format("Report Period : "+startPeriod+" To "+ endPeriod,null);
				posApiHelper.PrintStr(str);

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Column headers
				str = colStaffAlign.format("Staff",null)+colAmountAlign.format("Amount",null);
				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Staff wise details
				Double categoryTotal = 0.0;
				// Amounts are added as they are printed, so the total matches the rows listed
				// above it.
				for (StaffSummary staffSummary: staffSummaries) {
					categoryTotal = categoryTotal + staffSummary.getAmount();

					String amount = GeneralMethods.formatNumber(mContext,staffSummary.getAmount());
					str = colStaffAlign.format(staffSummary.getUserName(),null)+colAmountAlign.format(amount,null);

					posApiHelper.PrintStr(AlignTmp.format(str,null));
				}
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Total
				str = colTotalLableAlign.format("Total",null)+colTotalAlign.format(GeneralMethods.formatNumber(mContext,categoryTotal),null);

				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
				posApiHelper.PrintStr(colLeftAlign.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");

				ret = posApiHelper.PrintStart();

			}
		});

		thread.start();
	}

}
