/*
 * Payment counter for an unpaid sale. onCreate prefers the stored copy of the sale passed as
 * "ITEM", falls back to the passed object, and finishes when neither exists. It then shows the
 * lines and totals and selects the radio button for the sale's payment type. The mode handler
 * writes the mode into mSale, readPayment copies the typed amounts into it, and settle saves it in
 * one transaction and offers printing. Card terminal payments come back through onNewIntent, which
 * settles with the terminal's invoice as the reference. Formatting, card, UPI, credit checks and
 * printing are delegated to static helpers of BillCreationActivity.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ActivityPaymentDeskBinding;
import com.talvolio.app.xeniamobi.databinding.ContentPaymentDeskBinding;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleRestaurantItemsAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Cash counter for a sale posted unpaid ("pay on counter"), opened from the sale list with the
 * sale as "ITEM": shows the bill, takes cash, card (typed in or on the card terminal), UPI QR,
 * credit or mixed payment, then saves the sale as settled and prints it.
 */
public class PaymentDeskActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {

    /**
     * Prefix for the actions that onNewIntent tests: ".YOUR_ACTION" for a paid card result and
     * ".CANCEL_ACTION" for a cancelled one. It is also passed to startCardPayment.
     */
    static final String CARD_RESULT_DESK = "com.talvolio.app.xeniamobi.paymentdesk";

    /**
     * Content binding holding every counter view; the toolbar views come from the outer binding.
     */
    ContentPaymentDeskBinding desk;
    Activity mContext;
    Sale mSale;
    User mUser;
    Company mCompany;
    HashMap<String, String> companySettingsMap;
    SaleService saleService = new SaleService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityPaymentDeskBinding binding = ActivityPaymentDeskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        desk = binding.layAddContent;
        setSupportActionBar(binding.toolbarContent.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbarContent.toolbarTitle.setText(R.string.label_cash_counter);

        mUser = new SessionManager(mContext).getLoggedInUser();
        mCompany = new CompanyService().findByUId(mUser.getCompanyUid());
        companySettingsMap = new CompanySettingService().findAllSettingsAsMap();
        PrintUtil.getInstance().initialize(mContext);
        Sale sale = (Sale) getIntent().getSerializableExtra("ITEM");
        // The sale is reloaded by uid so the stored lines and amounts are used. The passed object
        // is kept only when no stored match exists.
        Sale stored = sale == null ? null : saleService.findByUid(sale.getSaleUid());
        mSale = stored != null ? stored : sale;
        if (mSale == null) {
            finish();
            return;
        }

        // Null prefix or number parts become empty; for example, prefix "S" and number 12 give
        // "#S12".
        String saleNo = (mSale.getSalesNoPrefix() == null ? "" : mSale.getSalesNoPrefix()) + (mSale.getSalesNo() == null ? "" : mSale.getSalesNo());
        desk.txtOrderDetails.setText(getString(R.string.SaleText) + " #" + saleNo + "  "
                + GeneralMethods.convertDateFormat(mSale.getSalesDate(), BillCreationActivity.DATE_TIME_FORMAT, "dd-MM-yyyy hh:mm aa")
                + (mSale.getCustomerName() == null ? "" : "  " + mSale.getCustomerName()));
        binding.toolbarContent.toolbarRightMenu.setText(GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getNetAmount())));

        List<CartItem> lines = new ArrayList<>();
        ProductService productService = new ProductService();
        // Each sale line becomes a CartItem so the shared restaurant adapter can show it.
        for (SaleLineItem line : mSale.getSaleLineItems()) {
            lines.add(BillCreationActivity.cartItemOf(line, productService));
        }
        desk.txtItemsInOrder.setText(getString(R.string.ItemsInOrderText) + " " + lines.size());
        desk.lvSaleLineItemList.setLayoutManager(new LinearLayoutManager(mContext));
        desk.lvSaleLineItemList.setAdapter(new SaleRestaurantItemsAdapter(mContext, lines, companySettingsMap));
        // Tapping the order details toggles the line list between shown and hidden.
        desk.layOrderDetails.setOnClickListener(v -> BillCreationActivity.show(desk.layProductList, desk.layProductList.getVisibility() != View.VISIBLE));

        desk.lblCounterDeskGrossAmount.setText(GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getTotalAmount())));
        // The discount shown is the sum of item, invoice and general discounts, and the tax line
        // adds the KF cess amount; cess and additional cess have their own rows.
        desk.lblCounterDeskDiscount.setText(GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getItemDiscount())
                + BillCreationActivity.nz(mSale.getInvoiceDiscount()) + BillCreationActivity.nz(mSale.getDiscount())));
        desk.lblCounterDeskTaxAmount.setText(GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getTaxAmount())
                + BillCreationActivity.nz(mSale.getKfCessAmount())));
        desk.lblCounterDeskCessAmount.setText(GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getCessAmount())));
        desk.lblCounterDeskAddCessAmount.setText(GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getAddCessAmount())));

        // Set before check() below so the initial selection can reach onPaymentMode.
        desk.rbgCounterDeskPaymentMode.setOnCheckedChangeListener((group, checkedId) -> onPaymentMode(checkedId));
        // Change is recomputed whenever either amount field is edited, including when
        // onPaymentMode fills them.
        desk.txtCounterDeskCashReceived.addTextChangedListener(BillCreationActivity.watcher(text -> showChange()));
        desk.txtCounterDeskCardReceived.addTextChangedListener(BillCreationActivity.watcher(text -> showChange()));
        desk.txtCounterDeskChange.setEnabled(false);
        // The QR uses the card field's text as the amount.
        desk.btnQRCode.setOnClickListener(v -> BillCreationActivity.showUpiQr(mContext, mSale, companySettingsMap, mCompany,
                desk.txtCounterDeskCardReceived.getText().toString()));
        desk.btnPayNow.setOnClickListener(v -> {
            // The terminal starts only after readPayment has stored the amounts and the terminal
            // reports ready; the result arrives later in onNewIntent.
            if (readPayment() && BillCreationActivity.isCardTerminalReady(mContext)) {
                BillCreationActivity.startCardPayment(mContext, mSale, CARD_RESULT_DESK);
            }
        });
        desk.btnItemBillingFooterSave.setOnClickListener(v -> {
            if (readPayment()) {
                // SET_CREDIT_LIMIT defaults to "Allow"; settle is passed in as the step to run
                // once the check lets the sale through.
                BillCreationActivity.checkCreditLimit(mContext, saleService, mSale,
                        CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_CREDIT_LIMIT", "Allow"), this::settle);
            }
        });
        // A null payment type starts as cash, and any value other than card, credit or mixed also
        // selects cash.
        Integer paymentType = mSale.getPaymentType() == null ? PaymentType.CASH : mSale.getPaymentType();
        desk.rbgCounterDeskPaymentMode.check(paymentType == PaymentType.CARD ? R.id.rbtnCounterDeskPaymentModeCard
                : paymentType == PaymentType.CREDIT ? R.id.rbtnCounterDeskPaymentModeCredit
                : paymentType == PaymentType.MIXED ? R.id.rbtnCounterDeskPaymentModeBoth : R.id.rbtnCounterDeskPaymentModeCash);
        // check() gives no callback when that button was already checked, so the mode is applied
        // here too; when it did call back, this repeats the same result.
        onPaymentMode(desk.rbgCounterDeskPaymentMode.getCheckedRadioButtonId());
    }

    /**
     * Shows the amount fields of the chosen mode; cash or card alone starts at the bill total.
     */
    private void onPaymentMode(int checkedId) {
        // Any id other than card, credit or both maps to cash, so mSale always holds one of the
        // four types.
        int mode = checkedId == R.id.rbtnCounterDeskPaymentModeCard ? PaymentType.CARD
                : checkedId == R.id.rbtnCounterDeskPaymentModeCredit ? PaymentType.CREDIT
                : checkedId == R.id.rbtnCounterDeskPaymentModeBoth ? PaymentType.MIXED : PaymentType.CASH;
        mSale.setPaymentType(mode);
        boolean cash = mode == PaymentType.CASH || mode == PaymentType.MIXED;
        boolean card = mode == PaymentType.CARD || mode == PaymentType.MIXED;
        BillCreationActivity.show(desk.layCounterDeskCashReceived, cash);
        BillCreationActivity.show(desk.layCounterDeskChange, cash);
        BillCreationActivity.show(desk.layCounterDeskCardReceived, card);
        BillCreationActivity.show(desk.txtCounterDeskCardTransactionNumber, card);
        BillCreationActivity.show(desk.btnQRCode, card && CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_UPI_PAYMENT"));
        BillCreationActivity.show(desk.btnPayNow, card && SettingService.isEnableWorldlinePayment().equals(IndicatorStatus.YES));
        String total = GeneralMethods.formatNumber(mContext, BillCreationActivity.nz(mSale.getNetAmount()));
        // Cash alone prefills the cash field with the total, and card alone prefills the card
        // field. Mixed and credit clear both, so every amount must be typed.
        desk.txtCounterDeskCashReceived.setText(mode == PaymentType.CASH ? total : "");
        desk.txtCounterDeskCardReceived.setText(mode == PaymentType.CARD ? total : "");
    }

    private double amount(EditText field) {
        return GeneralMethods.getDoubleFromString(field.getText().toString());
    }

    private void showChange() {
        // The result can be negative when underpaid: with a net of 500 and cash of 300 it shows
        // -200.
        desk.txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, amount(desk.txtCounterDeskCashReceived)
                + amount(desk.txtCounterDeskCardReceived) - BillCreationActivity.nz(mSale.getNetAmount())));
    }

    /**
     * Puts the entered payment on the sale; false, with a message, when it cannot be taken.
     */
    private boolean readPayment() {
        int mode = mSale.getPaymentType();
        // Amounts in fields hidden by the current mode are ignored: cash counts only in cash or
        // mixed mode, and card only in card or mixed mode.
        double cash = mode == PaymentType.CASH || mode == PaymentType.MIXED ? amount(desk.txtCounterDeskCashReceived) : 0;
        double card = mode == PaymentType.CARD || mode == PaymentType.MIXED ? amount(desk.txtCounterDeskCardReceived) : 0;
        // In mixed mode only the card part is checked here, and it must be above zero.
        if (mode == PaymentType.MIXED && card <= 0) {
            ToastUtil.show(mContext, getString(R.string.CardOrUPIvalueWarning));
            return false;
        }
        // Credit needs a customer; an empty uid counts as missing.
        if (mode == PaymentType.CREDIT && (mSale.getCustomerUid() == null || mSale.getCustomerUid().isEmpty())) {
            ToastUtil.show(mContext, getString(R.string.CustomerMandatory));
            return false;
        }
        mSale.setCashReceived(cash);
        mSale.setCardReceived(card);
        // Never below zero: with a net of 450, cash of 500 returns 50, and cash of 400 returns 0.
        mSale.setReturnedAmount(Math.max(0, cash + card - BillCreationActivity.nz(mSale.getNetAmount())));
        // The reference is taken from the field in every mode; a card terminal result overwrites
        // it in onNewIntent.
        mSale.setPaymentRef(desk.txtCounterDeskCardTransactionNumber.getText().toString());
        return true;
    }

    /**
     * Saves the paid sale as settled (its lines, stock and credit are rewritten by the service) and
     * prints it.
     */
    private void settle() {
        // Set before saving so the stored record is marked settled.
        mSale.setIsSettled(true);
        mSale.setModifiedBy(mUser.getUid());
        mSale.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), BillCreationActivity.DATE_TIME_FORMAT));
        // Hands the loaded lines to the sale so the service save writes them again with the sale.
        mSale.setItems(mSale.getSaleLineItems());
        // A null result from save is turned into an exception inside the block; a false result
        // from the helper stops here with BillSaveFailed.
        boolean saved = OrmTransactionHelper.doInTransaction(() -> {
            if (saleService.save(mSale) == null) {
                throw new Exception("Save operation failed");
            }
        });
        if (!saved) {
            ToastUtil.show(mContext, getString(R.string.BillSaveFailed));
            return;
        }
        ToastUtil.show(mContext, getString(R.string.PaymentSuccessful));
        // Print, share and finish are handed over as separate actions. printSale also gets this
        // activity, whose onFinish closes the screen.
        BillCreationActivity.printWithConfirmation(mContext, companySettingsMap,
                () -> BillCreationActivity.printSale(mContext, mSale, companySettingsMap, this),
                () -> BillCreationActivity.shareSale(mContext, mSale), this::finish);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an exact action match counts. A paid result settles with the "invoice" extra as
        // reference and the amounts that readPayment stored before the terminal started.
        if ((CARD_RESULT_DESK + ".YOUR_ACTION").equals(intent.getAction())) {
            mSale.setPaymentRef(intent.getStringExtra("invoice"));
            settle();
        } else if ((CARD_RESULT_DESK + ".CANCEL_ACTION").equals(intent.getAction())) {
            // A cancel leaves the sale unchanged and the screen open for another try.
            ToastUtil.show(mContext, getString(R.string.PaymentFailed));
        }
    }

    @Override
    public void onFinish(HashMap<String, String> params) {
        // Called back after printing, so the counter closes once the receipt is handled.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves without saving; the sale stays unpaid.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
