package com.talvolio.app.xeniamobi.utils.Regular;

import android.content.Context;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import java.io.IOException;
import java.util.HashMap;

public class RegularPrintUtil {

    /**
     * The file names start with "/" so they can be appended directly to a directory path.
     */
    public static final String PRINT_DIRECTORY = "PRINT_DIR";
    public static final String PURCHASE_FILE = "/puchase_invoice.pdf";
    public static final String PURCHASE_RETURN_FILE = "/purchase_return.pdf";
    public static final String RECEIPT_FILE = "/receipt.pdf";
    public static final String REPORT_FILE = "/report.pdf";
    public static final String SALE_FILE = "/sale_invoice.pdf";
    public static final String SALE_ORDER_FILE = "/sale_order.pdf";
    public static final String SALE_RETURN_FILE = "/sale_return.pdf";

    CompanySettingService companySettingService = new CompanySettingService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CustomerService customerService = new CustomerService();
    VendorService vendorService = new VendorService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    ProductService productService = new ProductService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    UserService userService = new UserService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    private Font regularSmall = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font regular = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private Font regularBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private Font tableItemArabicNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font tableItemBold = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private Font tableItemNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    private Font companyHeader = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private Font companySubHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private Font billHeader = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    Context mContext;
    SessionManager sessionManager;
    BaseFont bf;

    public RegularPrintUtil(Context mContext) {
        this.mContext = mContext;
        sessionManager = new SessionManager(mContext);
        // Settings are read once here, so later changes reach only instances created after them.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        BaseFont bf1 = null;
        // Identity-H is iText's Unicode encoding for horizontal text and is needed for the Arabic
        // glyphs in the bilingual layouts. Passing true embeds the font in each PDF, so the
        // document does not depend on fonts installed on the device.
        try {
            bf1 = BaseFont.createFont("assets/font/arial.ttf",
                    "Identity-H", true);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If loading fails, the exceptions are only printed and bf stays null, so code that uses
        // bf has to cope with a missing font.
        bf = bf1;

    }

    public String generateSaleInvoicePrint(Sale sale, String fileName) throws IOException {
        try {
            // Only the exact theme string "EN & AR" selects the bilingual layout; "EN", an unknown
            // value or a case mismatch all fall through to the English layout. A null theme makes
            // the String switch throw NullPointerException, which is caught below and yields null.
            switch ((SettingService.getDevicePrinterTheme())) {
                case "EN & AR":
                    return generateSaleInvoice_EN_AR_Print(sale, fileName);
                case "EN":
                default:
                    return generateSaleInvoice_EN_Print(sale, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String generateSaleReturnPrint(SaleReturn sr, String fileName) throws IOException {
        try {
            switch ((SettingService.getDevicePrinterTheme())) {
                case "EN & AR":
                    return generateSaleReturn_EN_AR_Print(sr, fileName);
                case "EN":
                default:
                    return generateSaleReturn_EN_Print(sr, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String generateSaleOrderPrint(SaleOrder order, String fileName) throws IOException {
        try {
            switch ((SettingService.getDevicePrinterTheme())) {
                case "EN & AR":
                    return generateSaleOrder_EN_AR_Print(order, fileName);
                case "EN":
                default:
                    return generateSaleOrder_EN_Print(order, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String generatePurchasePrint(Purchase purchase, String fileName) throws IOException {
        try {
            switch ((SettingService.getDevicePrinterTheme())) {
                case "EN & AR":
                    return generatePurchaseInvoice_EN_AR_Print(purchase, fileName);
                case "EN":
                default:
                    return generatePurchaseInvoice_EN_Print(purchase, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String generatePurchaseReturnPrint(PurchaseReturn pr, String fileName) throws IOException {
        try {
            switch ((SettingService.getDevicePrinterTheme())) {
                case "EN & AR":
                    return generatePurchaseReturn_EN_AR_Print(pr, fileName);
                case "EN":
                default:
                    return generatePurchaseReturn_EN_Print(pr, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
