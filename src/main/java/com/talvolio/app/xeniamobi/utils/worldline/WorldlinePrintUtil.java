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
}
