package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.util.Log;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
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
import java.util.HashMap;

/**
 * Prints receipts, sales and KOTs on CIONTEK terminals through CSPosApiHelper.
 */
public class CSNewGenPrintUtil {
    private static CSNewGenPrintUtil mCionteckPrintUtil;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    VendorService vendorService = new VendorService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Replaced on every repeated getInstance call, so settings changed after construction are seen
     * by the next print.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    KOTService kotService = new KOTService();
    /**
     * Holds only the result of the most recent printer call. Each step in printSample overwrites
     * it, and the last value is from PrintCheckStatus.
     */
    int ret = -1;
    private Context mContext;
    SessionManager sessionManager;
    User mUser;
    Company mCompany;

    /**
     * A logged-in user is required. mUser is dereferenced here, so a missing session user throws
     * before the instance is stored.
     */
    public CSNewGenPrintUtil(Context mContext) {
        this.mContext = mContext;
        sessionManager = new SessionManager(mContext);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        CSPosApiHelper.getInstance();
        // Gray level 4 is set once, at construction, and applies to every later print job from
        // this instance.
        posApiHelper.PrintSetGray(4);
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
    }

    /**
     * One instance is kept for the process and built with the first context. Later calls only
     * reload the company settings map, so the context, user and company from the first call are
     * kept.
     */
    public static CSNewGenPrintUtil getInstance(Context context) {
        if (mCionteckPrintUtil == null) {
            mCionteckPrintUtil = new CSNewGenPrintUtil(context);
        } else {
            mCionteckPrintUtil.companySettingsMap = mCionteckPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mCionteckPrintUtil;
    }

    /**
     * Runs on a new thread so the caller is not blocked while the printer works. A failed
     * PrintStart is only logged and is never passed back.
     */
    public void printSample() {
        new Thread(new Runnable() {
            public void run() {
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x0);
                posApiHelper.PrintStr("中文:你好，好久不见。 مندوب المبيعات\n");
                posApiHelper.PrintStr("英语:Hello, Long time no see\n");
                posApiHelper.PrintStr("西班牙语:España, ¡Hola! Cuánto tiempo sin verte!\n");
                posApiHelper.PrintStr("法语:Bonjour! Ça fait longtemps!\n");
                posApiHelper.PrintStr("Italian :Ciao, non CI vediamo da Molto Tempo.\n");
                // Prints the first block queued since PrintInit. The lines after it form a second
                // block that the next PrintStart prints.
                ret = posApiHelper.PrintStart();
                posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                posApiHelper.PrintStr("商户存根MERCHANT COPY\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x0);
                posApiHelper.PrintStr("商户名称(MERCHANT NAME):\n");
                posApiHelper.PrintStr("中国银联直连测试" + "\n");
                posApiHelper.PrintStr("商户编号(MERCHANT NO):\n");
                posApiHelper.PrintStr("    " + "001420183990573" + "\n");
                posApiHelper.PrintStr("终端编号(TERMINAL NO):" + "00026715" + "\n");
                posApiHelper.PrintStr("操作员号(OPERATOR NO):" + "12345678" + "\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("发卡行(ISSUER):" + "01020001 工商银行" + "\n");
                posApiHelper.PrintStr("卡号(CARD NO):\n");
                posApiHelper.PrintStr("    " + "9558803602109503920" + "\n");
                posApiHelper.PrintStr("收单行(ACQUIRER):" + "03050011民生银行" + "\n");
                posApiHelper.PrintStr("交易类型(TXN. TYPE):" + "消费/SALE" + "\n");
                posApiHelper.PrintStr("卡有效期(EXP. DATE):" + "2013/08" + "\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("批次号(BATCH NO)  :" + "000023" + "\n");
                posApiHelper.PrintStr("凭证号(VOUCHER NO):" + "000018" + "\n");
                posApiHelper.PrintStr("授权号(AUTH NO)   :" + "987654" + "\n");
                posApiHelper.PrintStr("日期/时间(DATE/TIME):\n");
                posApiHelper.PrintStr("    " + "2008/01/28 16:46:32" + "\n");
                posApiHelper.PrintStr("交易参考号(REF. NO):" + "200801280015" + "\n");
                posApiHelper.PrintStr("金额(AMOUNT):  RMB:" + "2.55" + "\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("备注/REFERENCE\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x0);
                posApiHelper.PrintStr("持卡人签名(CARDHOLDER SIGNATURE)\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("  本人确认以上交易，同意将其计入本卡帐户\n");
                posApiHelper.PrintStr("  I ACKNOWLEDGE SATISFACTORY RECEIPT\n");
                ret = posApiHelper.PrintStart();
                // A nonzero result from the second PrintStart is logged as an error, but printing
                // still goes on to the status check.
                Log.d("", "Lib_PrnStart ret = " + ret);
                if (ret != 0) {
                    Log.e("printsample", "Lib_PrnStart fail, ret = " + ret);
                }
                ret = posApiHelper.PrintCheckStatus();
                Log.e("printsample", "PrintCheckStatus = " + ret);
            }
        }).start();

    }

    public void printSale(Sale sale) {
        // Both theme branches use the English layout. A null theme throws on equals.
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Sale(sale);
        } else {
            print_EN_Sale(sale);
        }
    }

    /**
     * As with sales, every theme ends in print_EN_Kot. IsCopy and MasPrinter are passed through
     * unchanged.
     */
    public void printKot(KOT kot, boolean IsCopy, Printers MasPrinter) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Kot(kot, IsCopy, MasPrinter);
        } else {
            print_EN_Kot(kot, IsCopy, MasPrinter);
        }
    }

    /**
     * The first width is the text's own length, so only the second width is chosen by the caller.
     * Null text throws.
     */
    public String getClearFormattedText(int length, String text) {

        return new StringAlign(text.length(), length).format(text, null);
    }

    /**
     * Both widths go straight to StringAlign, and no null handler is passed to format.
     */
    public String getFormattedText(int columnOneLen, int ColumnTwoLen, String text) {
        return new StringAlign(columnOneLen, ColumnTwoLen).format(text, null);
    }

}
