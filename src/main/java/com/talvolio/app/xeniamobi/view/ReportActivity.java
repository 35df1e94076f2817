/*
 * Shows a grid of report cards, each of which opens one report screen, trimmed to what the
 * logged-in user may see. onCreate loads the user from the session and then that user's company,
 * sets up the toolbar with an up arrow, and finally calls configView. configView binds every card
 * and icon, attaches one shared click listener, and removes from the grid each card that fails its
 * permission check (or, for the KOT cards, the company-type check), setting icons on the cards
 * that stay. The shared listener maps the tapped card's view id to the activity it starts.
 * configView reads both user and mCompany, so it must run only after they are loaded.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.session.SessionManager;

public class ReportActivity extends AppCompatActivity {
    /**
     * Logged-in user taken from the session in onCreate; every permission check in configView is
     * made against it.
     */
    User user;
    private Context mContext;
    ProgressDialog dlgProgress;
    SessionManager sessionManager;
    int ret = -1;
    CompanyService companyService = new CompanyService();
    /**
     * Company of the logged-in user, looked up by the user's company uid; configView compares its
     * type with RESTAURANT to decide on the two KOT cards.
     */
    Company mCompany;
    /**
     * Clickable report cards; each one's view id has a case in onDashMenuClick, and removing a
     * card from glReport is how its report is hidden.
     */
    CardView cvDailySummary,cvItemSummary, cvCategorySummary,cvWaiterSummary, cvSaleSummary, cvKOTSummeryReport, cvKOTItemReport, cvStockLevelReport, cvSaleOrderBillWiseReport,
            cvSaleOrderItemWiseReport, cvSaleReturnBillWiseReport, cvSaleReturnItemWiseReport, cvPurchaseBillWiseReport, cvPurchaseItemWiseReport, cvPurchaseReturnBillWiseReport, cvPurchaseReturnItemWiseReport, cvReceiptReport;
    /**
     * Icons inside the cards; configView gives a drawable only to icons whose card stays in the
     * grid, apart from the two purchase-return icons, which are set before any check.
     */
    ImageView DailySummeryImage, ItemSummery, CategorySummaryImage, UserSummaryImage, SaleSummaryImage,PurchaseReturnReportImage, PurchaseItemReturnImage, StockLevelImage, ReceiptImage ,
            SaleOrderImage, SaleItemImage, SaleReturnReport, SaleReturnImage, PurchaseImageReport, PurchaseItemImage;
    /**
     * Grid holding all the cards; a card removed from it is neither shown nor reachable by
     * tapping.
     */
    GridLayout glReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        mContext = getApplicationContext();
        sessionManager = new SessionManager(getApplicationContext());
        // The session must hold a logged-in user at this point, because its company uid is read on
        // the next line.
        user = sessionManager.getLoggedInUser();
        // Loaded before configView runs, since the KOT checks call getType on it.
        mCompany = companyService.findByUId(user.getCompanyUid());
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        // Must come before the getSupportActionBar calls below, which act on the bar installed
        // here.
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_report));
        // The stock title is turned off because the custom TextView inside the toolbar already
        // shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Shows the up arrow, whose taps reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs last, after user and mCompany are set, because the permission checks and the
        // company-type checks need both.
        configView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button and returns true to mark the tap as handled; any
        // other item goes to the default handling, whose result is returned as is.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Binds the views, wires the click listener and then prunes the grid; each card's fate depends
     * only on the user's permissions and, for the KOT cards, on the company type, so calling it
     * again against the same layout finds cards already removed.
     */
    public void configView() {
        glReport = findViewById(R.id.glReport);
        cvDailySummary = findViewById(R.id.cvDailySummary);
        cvItemSummary = findViewById(R.id.cvItemSummary);
        cvCategorySummary = findViewById(R.id.cvCategorySummary);
        cvWaiterSummary = findViewById(R.id.cvWaiterSummary);
        cvSaleSummary = findViewById(R.id.cvSaleSummary);
        cvKOTSummeryReport = findViewById(R.id.cvKOTSummeryReport);
        cvKOTItemReport = findViewById(R.id.cvKOTItemReport);
        cvStockLevelReport = findViewById(R.id.cvStockLevelReport);
        cvSaleOrderBillWiseReport = findViewById(R.id.cvSaleOrderBillWiseReport);
        cvSaleOrderItemWiseReport = findViewById(R.id.cvSaleOrderItemWiseReport);
        cvSaleReturnBillWiseReport = findViewById(R.id.cvSaleReturnBillWiseReport);
        cvSaleReturnItemWiseReport = findViewById(R.id.cvSaleReturnItemWiseReport);
        cvPurchaseBillWiseReport = findViewById(R.id.cvPurchaseBillWiseReport);
        cvPurchaseItemWiseReport = findViewById(R.id.cvPurchaseItemWiseReport);
        cvPurchaseReturnBillWiseReport = findViewById(R.id.cvPurchaseReturnBillWiseReport);
        cvPurchaseReturnItemWiseReport = findViewById(R.id.cvPurchaseReturnItemWiseReport);
        DailySummeryImage = findViewById(R.id.DailySummeryImage);
        ItemSummery = findViewById(R.id.ItemSummery);
        CategorySummaryImage = findViewById(R.id.CategorySummaryImage);
        UserSummaryImage = findViewById(R.id.UserSummaryImage);
        SaleSummaryImage = findViewById(R.id.SaleSummaryImage);
        SaleOrderImage = findViewById(R.id.SaleOrderImage);
        SaleItemImage = findViewById(R.id.SaleItemImage);
        SaleReturnReport = findViewById(R.id.SaleReturnReport);
        SaleReturnImage = findViewById(R.id.SaleReturnImage);
        PurchaseImageReport = findViewById(R.id.PurchaseImageReport);
        PurchaseItemImage = findViewById(R.id.PurchaseItemImage);
        PurchaseReturnReportImage = findViewById(R.id.PurchaseReturnReportImage);
        PurchaseItemReturnImage = findViewById(R.id.PurchaseItemReturnImage);
        StockLevelImage = findViewById(R.id.StockImage);
        ReceiptImage = findViewById(R.id.ReceiptImage);
        cvReceiptReport = findViewById(R.id.cvReceiptReport);

        // All cards share one listener that tells them apart by view id; listeners are attached
        // before the checks, so a removed card simply leaves the grid with its listener.
        cvDailySummary.setOnClickListener(onDashMenuClick);
        cvItemSummary.setOnClickListener(onDashMenuClick);
        cvCategorySummary.setOnClickListener(onDashMenuClick);
        cvWaiterSummary.setOnClickListener(onDashMenuClick);
        cvSaleSummary.setOnClickListener(onDashMenuClick);
        cvKOTSummeryReport.setOnClickListener(onDashMenuClick);
        cvKOTItemReport.setOnClickListener(onDashMenuClick);
        cvStockLevelReport.setOnClickListener(onDashMenuClick);
        cvSaleOrderBillWiseReport.setOnClickListener(onDashMenuClick);
        cvSaleOrderItemWiseReport.setOnClickListener(onDashMenuClick);
        cvSaleReturnBillWiseReport.setOnClickListener(onDashMenuClick);
        cvSaleReturnItemWiseReport.setOnClickListener(onDashMenuClick);
        cvPurchaseBillWiseReport.setOnClickListener(onDashMenuClick);
        cvPurchaseItemWiseReport.setOnClickListener(onDashMenuClick);
        cvPurchaseReturnBillWiseReport.setOnClickListener(onDashMenuClick);
        cvPurchaseReturnItemWiseReport.setOnClickListener(onDashMenuClick);
        cvReceiptReport.setOnClickListener(onDashMenuClick);
        // The two purchase-return cards have no permission check in this method, so their icons
        // are set here and both cards stay in the grid for every user.
        GeneralMethods.setDrawableImage(this,PurchaseReturnReportImage);
        GeneralMethods.setDrawableImage(this,PurchaseItemReturnImage);

        // Hide report cards the logged-in user has no permission for
        if(!GeneralMethods.isAccessPermissionEnabled(user,"DAILY_SUMMARY_REPORT")){
            // Each block follows one pattern: without the named permission the card is removed;
            // with it, the card stays and its icon drawable is set.
            glReport.removeView(cvDailySummary);
        }else {
            GeneralMethods.setDrawableImage(this,DailySummeryImage);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"ITEM_SUMMARY_REPORT")){
            glReport.removeView(cvItemSummary);
        }else {
            GeneralMethods.setDrawableImage(this,ItemSummery);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"CATEGORY_SUMMARY_REPORT")){
            glReport.removeView(cvCategorySummary);
        }else {
            GeneralMethods.setDrawableImage(this,CategorySummaryImage);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"WAITER_SUMMARY_REPORT")){
            glReport.removeView(cvWaiterSummary);
        }else {
            GeneralMethods.setDrawableImage(this,UserSummaryImage);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_SUMMARY_REPORT")){
            glReport.removeView(cvSaleSummary);
        }else {
            GeneralMethods.setDrawableImage(this,SaleSummaryImage);
        }
        // KOT reports are shown only for restaurant companies
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_SUMMARY_REPORT")){
            glReport.removeView(cvKOTSummeryReport);
        }else {
            if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                GeneralMethods.setDrawableImage(this,SaleSummaryImage);
            }else {
                glReport.removeView(cvKOTSummeryReport);
            }
        }
        // The KOT item card goes through the same two-step test as the KOT summary card above, so
        // the two cards are always kept or removed together.
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_SUMMARY_REPORT")){
            glReport.removeView(cvKOTItemReport);
        }else {
            if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                GeneralMethods.setDrawableImage(this,SaleSummaryImage);
            }else {
                glReport.removeView(cvKOTItemReport);
            }
        }
        // From here on each card is again gated by its own named permission alone, with no
        // company-type test.
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_ORDER_BILL_WISE_REPORT")){
            glReport.removeView(cvSaleOrderBillWiseReport);
        }else {
            GeneralMethods.setDrawableImage(this,SaleOrderImage);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_ORDER_ITEM_WISE_REPORT")){
            glReport.removeView(cvSaleOrderItemWiseReport);
        }else {
            GeneralMethods.setDrawableImage(this,SaleItemImage);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_RETURN_BILL_WISE_REPORT")){
            glReport.removeView(cvSaleReturnBillWiseReport);
        }else {
            GeneralMethods.setDrawableImage(this,SaleReturnReport);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"SALE_RETURN_ITEM_WISE_REPORT")){
            glReport.removeView(cvSaleReturnItemWiseReport);
        }else {
            GeneralMethods.setDrawableImage(this,SaleReturnImage);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"PURCHASE_BILL_WISE_REPORT")){
            glReport.removeView(cvPurchaseBillWiseReport);
        }else {
            GeneralMethods.setDrawableImage(this,PurchaseImageReport);
        }
        if(!GeneralMethods.isAccessPermissionEnabled(user,"PURCHASE_ITEM_WISE_REPORT")){
            glReport.removeView(cvPurchaseItemWiseReport);
        }else {
            GeneralMethods.setDrawableImage(this, PurchaseItemImage);
        }
        // The stock level icon is looked up under the id StockImage, not under a name matching the
        // field.
        if(!GeneralMethods.isAccessPermissionEnabled(user,"STOCK_LEVEL_REPORT")){
            glReport.removeView(cvStockLevelReport);
        }else {
            GeneralMethods.setDrawableImage(this,StockLevelImage);
        }
        // Last check; the receipt card is bound after the icons in the lookup order, but it was
        // already given the listener above, so only its removal or icon depends on this test.
        if(!GeneralMethods.isAccessPermissionEnabled(user,"RECEIPT_REPORT")){
            glReport.removeView(cvReceiptReport);
        }else {
            GeneralMethods.setDrawableImage(this,ReceiptImage);
        }
    }

    /**
     * Created as a field initializer, so it already exists when onCreate calls configView and
     * hands it to each card.
     */
    View.OnClickListener onDashMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the id of the tapped card; an id with no matching case falls through
            // the switch and nothing is started.
            switch (v.getId()) {
                case R.id.cvDailySummary:
                    // Each case builds an explicit Intent from the application context with no
                    // extras, so the opened report screen receives no data from this activity.
                    Intent dailySummaryActivityIntent = new Intent(getApplicationContext(), DailySummaryActivity.class);
                    startActivity(dailySummaryActivityIntent);
                    break;
                case R.id.cvItemSummary:
                    Intent ItemSummaryActivityIntent = new Intent(getApplicationContext(), ItemSummaryActivity.class);
                    startActivity(ItemSummaryActivityIntent);
                    break;
                case R.id.cvCategorySummary:
                    Intent CategorySummaryActivityIntent = new Intent(getApplicationContext(), CategorySummaryActivity.class);
                    startActivity(CategorySummaryActivityIntent);
                    break;
                case R.id.cvWaiterSummary:
                    // The waiter card opens the staff summary screen.
                    Intent waiterSummaryActivityIntent = new Intent(getApplicationContext(), StaffSummaryActivity.class);
                    startActivity(waiterSummaryActivityIntent);
                    break;
                case R.id.cvSaleSummary:
                    Intent SaleSummaryActivityIntent = new Intent(getApplicationContext(), SaleSummaryActivity.class);
                    startActivity(SaleSummaryActivityIntent);
                    break;
                // The two KOT cases can only be reached in a restaurant company, since configView
                // removes both cards otherwise.
                case R.id.cvKOTSummeryReport:
                    Intent kotSummaryActivityIntent = new Intent(getApplicationContext(), KOTSummaryActivity.class);
                    startActivity(kotSummaryActivityIntent);
                    break;
                case R.id.cvKOTItemReport:
                    Intent kotItemsSummaryActivityIntent = new Intent(getApplicationContext(), KOTItemSummaryActivity.class);
                    startActivity(kotItemsSummaryActivityIntent);
                    break;
                case R.id.cvSaleReturnItemWiseReport:
                    Intent SaleReturnItemWiseReportActivity = new Intent(getApplicationContext(), SaleReturnItemWiseReportActivity.class);
                    startActivity(SaleReturnItemWiseReportActivity);
                    break;
                case R.id.cvSaleReturnBillWiseReport:
                    Intent SaleReturnBillWiseReportActivity = new Intent(getApplicationContext(), SaleReturnBillWiseReportActivity.class);
                    startActivity(SaleReturnBillWiseReportActivity);
                    break;
                case R.id.cvSaleOrderBillWiseReport:
                    Intent SaleOrderBillWiseReportActivity = new Intent(getApplicationContext(), SaleOrderBillWiseReportActivity.class);
                    startActivity(SaleOrderBillWiseReportActivity);
                    break;
                case R.id.cvSaleOrderItemWiseReport:
                    Intent SaleOrderItemWiseReportActivity = new Intent(getApplicationContext(), SaleOrderItemWiseReportActivity.class);
                    startActivity(SaleOrderItemWiseReportActivity);
                    break;
                case R.id.cvStockLevelReport:
                    Intent stockLevelReportActivityIntent = new Intent(getApplicationContext(), StockLevelReportActivity.class);
                    startActivity(stockLevelReportActivityIntent);
                    break;
                case R.id.cvPurchaseBillWiseReport:
                    Intent PurchaseBillWiseReportActivity = new Intent(getApplicationContext(), PurchaseBillWiseReportActivity.class);
                    startActivity(PurchaseBillWiseReportActivity);
                    break;
                case R.id.cvPurchaseItemWiseReport:
                    Intent PurchaseItemWiseReportActivity = new Intent(getApplicationContext(), PurchaseItemWiseReportActivity.class);
                    startActivity(PurchaseItemWiseReportActivity);
                    break;
                // The purchase-return cases are reachable for every user, because configView never
                // removes those two cards.
                case R.id.cvPurchaseReturnItemWiseReport:
                    Intent purchaseReturnItemWiseReportActivity = new Intent(getApplicationContext(), PurchaseReturnItemWiseReportActivity.class);
                    startActivity(purchaseReturnItemWiseReportActivity);
                    break;
                case R.id.cvPurchaseReturnBillWiseReport:
                    Intent purchaseReturnBillWiseReportActivity = new Intent(getApplicationContext(), PurchaseReturnBillWiseReportActivity.class);
                    startActivity(purchaseReturnBillWiseReportActivity);
                    break;
                case R.id.cvReceiptReport:
                    // The receipt card opens the receipt summary screen.
                    Intent ReceiptActivity = new Intent(getApplicationContext(), ReceiptSummaryActivity.class);
                    startActivity(ReceiptActivity);
                    break;
            }

        }
    };
}
