/*
 * Drives the receipt screens under Robolectric and checks the stored Voucher rows and the ledger
 * balances that the Docs rule reads back. Most tests start from receiptOf150. It goes through the
 * list's add button to a receipt screen, picks the party, saves 150 and returns a newly built
 * list, so row 0 is that receipt. Row buttons are reached through Docs.row and tap. Every step
 * that changes the screen is followed by settle before anything is asserted. Amounts are doubles,
 * so they are compared with a 0.001 tolerance.
 */
package com.talvolio.app.xeniamobi.documents;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.documents.Docs.row;
import static com.talvolio.app.xeniamobi.documents.Docs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.VoucherService;
import com.talvolio.app.xeniamobi.view.ReceiptActivity;
import com.talvolio.app.xeniamobi.view.ReceiptListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

/** A customer's receipt saved from its screen moves the ledgers; the list edits, deletes and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    /**
     * JUnit applies this rule around each test, and the tests read the customer anna, the cash
     * ledger id, the user and the app from it.
     */
    @Rule
    public final Docs docs = new Docs(RuntimeEnvironment.getApplication());

    /**
     * setup takes the screen through create, start and resume. The intent is whatever the caller
     * passes: one started by the list, or an empty one for a blank receipt.
     */
    private ReceiptActivity open(Intent intent) {
        ReceiptActivity screen = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /**
     * The amount goes in as text and save is tapped, so the screen's own parsing and checks run
     * just as they do for a user.
     */
    private void save(ReceiptActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.txtReceiptAmount)).setText(amount);
        tap(screen, R.id.btnSave);
        settle();
    }

    /** Home › Receipts › add: Anna pays 150 in cash. */
    private ReceiptListActivity receiptOf150() {
        // Starts from the list so the receipt intent comes from the add button, not from a direct
        // launch.
        ReceiptListActivity list = Robolectric.buildActivity(ReceiptListActivity.class).setup().get();
        settle();
        tap(list, R.id.fbtnAddNewReceipt);
        // The next started activity is the intent the add button sent, and the receipt screen is
        // built from it.
        ReceiptActivity screen = open(shadowOf(list).getNextStartedActivity());
        // The tests later read anna's balance, so the party picked here is that customer.
        Docs.pickParty(screen);
        save(screen, "150");
        // A new list is built instead of reusing the first one, which was loaded before the
        // receipt existed, so row 0 now holds the saved receipt.
        list = Robolectric.buildActivity(ReceiptListActivity.class).setup().get();
        settle();
        return list;
    }

    @Test
    public void receiptCreditsTheCustomerAndDebitsCash() {
        receiptOf150();
        // Only one voucher exists at this point, so index 0 is the receipt just saved.
        Voucher receipt = Voucher.listAll(Voucher.class).get(0);
        assertEquals("Receipt", receipt.getVoucherType());
        assertEquals(150.0, receipt.getVoucherAmount(), 0.001);
        // The customer is credited to -150 and cash is debited to +150, so the two sides sum to
        // zero.
        assertEquals(-150.0, Docs.balance(docs.anna.getCusUid()), 0.001);
        assertEquals(150.0, Docs.balance(docs.cash), 0.001);
    }

    @Test
    public void receiptWithoutPartyIsRefused() {
        // An empty intent with no pickParty call leaves the party unset, which is the case being
        // refused.
        ReceiptActivity screen = open(new Intent());
        save(screen, "150");
        assertEquals(screen.getString(R.string.PleaseSelectParty), ShadowToast.getTextOfLatestToast());
        // The refused save must store nothing at all.
        assertEquals(0, Voucher.count(Voucher.class));
    }

    @Test
    public void editReplacesTheAmountOnTheLedgers() {
        ReceiptListActivity list = receiptOf150();
        tap(row(list.getWindow().getDecorView(), R.id.lvReceiptList, 0), R.id.btnVoucherEdit);
        save(open(shadowOf(list).getNextStartedActivity()), "100");
        // The count stays at 1 because editing updates the stored receipt in place rather than
        // adding a second one.
        assertEquals(1, Voucher.count(Voucher.class));
        assertEquals(100.0, Voucher.listAll(Voucher.class).get(0).getVoucherAmount(), 0.001);
        // The balances read -100 and 100, not -250 and 250, so the old 150 came off the ledgers
        // before the new 100 went on.
        assertEquals(-100.0, Docs.balance(docs.anna.getCusUid()), 0.001);
        assertEquals(100.0, Docs.balance(docs.cash), 0.001);
    }

    @Test
    public void deleteGivesTheAmountBackToTheLedgers() {
        ReceiptListActivity list = receiptOf150();
        tap(row(list.getWindow().getDecorView(), R.id.lvReceiptList, 0), R.id.btnVoucherDelete);
        // The positive button confirms the delete dialog that the row button opened.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // Delete is soft: the row stays in the table with its deleted flag at 1, which is why
        // listAll still returns it.
        assertEquals(1, (int) Voucher.listAll(Voucher.class).get(0).getDeleted());
        assertEquals(0.0, Docs.balance(docs.anna.getCusUid()), 0.001);
        assertEquals(0.0, Docs.balance(docs.cash), 0.001);
    }

    @Test
    public void printFromListReachesTheReceiptPrinter() throws Exception {
        ReceiptListActivity list = receiptOf150();
        // The thermal printer must be set up before the print button is tapped.
        Docs.thermalPrinter();
        tap(row(list.getWindow().getDecorView(), R.id.lvReceiptList, 0), R.id.btnVoucherPrint);
        // The printed output is matched on the amount with two decimals, so 150 appears as 150.00.
        String printed = Docs.printed("150.00");
        assertTrue(printed, printed.contains("150.00") && printed.contains("Anna"));
    }

    @Test
    public void shareOffersTheReceiptPdf() throws Exception {
        ReceiptListActivity list = receiptOf150();
        tap(row(list.getWindow().getDecorView(), R.id.lvReceiptList, 0), R.id.btnVoucherShare);
        Docs.assertSharedPdf(list);
    }

    @Test
    public void receiptPdfWithoutChequeDatePrintsNoNull() throws Exception {
        // Dates are stored as text in this pattern, and created-on uses the same value.
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        // The receipt is built and saved directly, not through the screen, so its cheque number
        // and date can be empty strings. Its debit and credit ledger ids are random.
        Voucher receipt = new Voucher();
        receipt.setVoucherUid(UUID.randomUUID().toString());
        receipt.setVoucherNoPrefix("RV");
        receipt.setVoucherNo(1L);
        receipt.setVoucherDate(now);
        receipt.setVoucherType("Receipt");
        receipt.setVoucherAmount(150.0);
        receipt.setVoucherDrLUID(UUID.randomUUID().toString());
        receipt.setVoucherCrLUID(UUID.randomUUID().toString());
        receipt.setVoucherChequeNo("");
        receipt.setVoucherChequeDate("");
        receipt.setVoucherCompanyUid(docs.user.getCompanyUid());
        receipt.setVoucherDeviceUid(GeneralMethods.getAndroidSecureID(docs.app));
        receipt.setVoucherCreatedOn(now);
        receipt.setVoucherCreatedBy(docs.user.getUid());
        new VoucherService().save(receipt);

        ReceiptListActivity list = Robolectric.buildActivity(ReceiptListActivity.class).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.lvReceiptList);
        // RecyclerView creates no view holders until it has been measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition(0) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnVoucherShare).performClick();
        // The started activity is a share chooser. The send intent sits in its EXTRA_INTENT, and
        // the PDF is that intent's EXTRA_STREAM content Uri.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // PdfReader is given a file path, so the stream behind the Uri is first copied into a temp
        // file.
        File pdf = File.createTempFile("receipt", ".pdf");
        try (InputStream in = list.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
             FileOutputStream out = new FileOutputStream(pdf)) {
            in.transferTo(out);
        }
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // The label must be printed, but the empty cheque date must not appear after it as the
        // text null.
        assertTrue(text, text.contains("Cheque Date:"));
        assertFalse(text, text.contains("Cheque Date: null"));
    }
}
