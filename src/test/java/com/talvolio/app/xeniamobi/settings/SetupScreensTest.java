/*
 * Tests the company setup, first setup and store setup screens end to end against the stored
 * company and store. Each test first waits until the screen shows the signed-up company or store
 * name, so the load has finished before anything is typed or tapped. The fields are then edited,
 * and saving is checked both by whether the screen finishes and by what the services read back
 * afterwards. Logo and QR inputs are fed in as activity results from the camera and from a scan.
 */
package com.talvolio.app.xeniamobi.settings;

import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.view.CompanySetupActivity;
import com.talvolio.app.xeniamobi.view.SetupActivity;
import com.talvolio.app.xeniamobi.view.StoreSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Company and store setup: details, logo, the UPI QR generated from the id or scanned. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest extends TestSupport.SignedUp {

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Types as a user does: into the focused field. */
    private static void type(Activity activity, int id, String text) {
        // Focus is requested before setting the text to mimic typing into the focused field.
        field(activity, id).requestFocus();
        field(activity, id).setText(text);
    }

    @Test
    public void companyWithEmptyNameIsRefusedThenSavedWithLogoAndGeneratedUpiQr() throws Exception {
        CompanySetupActivity screen = Robolectric.buildActivity(CompanySetupActivity.class).setup().get();
        // Waits for the stored name to appear so that later typing follows the load.
        waitFor(() -> "Test Traders".equals(field(screen, R.id.txtCompanyName).getText().toString()));

        // A whitespace-only name counts as empty. The field shows an error, the screen stays open
        // and the stored name is unchanged.
        type(screen, R.id.txtCompanyName, "  ");
        TestSupport.tap(screen, R.id.btnSave);
        assertNotNull(field(screen, R.id.txtCompanyName).getError());
        assertFalse(screen.isFinishing());
        assertEquals("Test Traders", new CompanyService().findByUId(user.getCompanyUid()).getName());

        type(screen, R.id.txtCompanyName, "Sun Traders");
        type(screen, R.id.txtCompanyBankName, "State Bank");
        type(screen, R.id.txtUPIidValue, "sun@upi");
        type(screen, R.id.txtUPIIDUserName, "Sun Traders");
        TestSupport.tap(screen, R.id.btnSave);
        assertFalse("refused until the QR is generated from the new UPI id", screen.isFinishing());
        // Generating the QR from the typed id is what lets the next save go through.
        TestSupport.tap(screen, R.id.GenerateQRcode);
        TestSupport.tap(screen, R.id.layCompanyLogo);
        // The second option in the logo chooser is the one that starts the camera activity checked
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The photo comes back in the data extra, as a camera's thumbnail result does.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestSupport.tap(screen, R.id.btnSave);
        waitFor(screen::isFinishing);

        Company company = new CompanyService().findByUId(user.getCompanyUid());
        assertEquals("Sun Traders", company.getName());
        assertEquals("State Bank", company.getBankName());
        assertEquals("sun@upi", company.getVpaAddress());
        // The link is built from the UPI id and the payee name. The space in Sun Traders becomes
        // %20, and the currency and mode parameters are fixed.
        assertEquals("upi://pay?pa=sun@upi&pn=Sun%20Traders&cu=INR&mode=02", company.getUpiPaymentLink());
        // The logo is stored as a base64 PNG data URI, and the next line checks that it decodes
        // back to a bitmap.
        assertTrue(company.getLogo().startsWith("data:image/png;base64,"));
        assertNotNull(GeneralMethods.getBitmapImage(company.getLogo()));
    }

    @Test
    public void firstSetupPrefillsTheStoredTaxTypeLocationTypeAndGstNumber() throws Exception {
        Company stored = new CompanyService().findByUId(user.getCompanyUid());
        stored.setLocationType(LocationType.UNION_TERRITORY.name());
        stored.setCompanyGSTNumber("32ABCDE1234F1Z5");
        new CompanyService().save(stored);

        SetupActivity screen = Robolectric.buildActivity(SetupActivity.class).setup().get();
        waitFor(() -> "Test Traders".equals(field(screen, R.id.txtCompanyName).getText().toString()));
        assertEquals(TaxType.GST, ((Spinner) screen.findViewById(R.id.spnTaxTypes)).getSelectedItem());
        assertEquals(LocationType.UNION_TERRITORY, ((Spinner) screen.findViewById(R.id.spnLocationTypes)).getSelectedItem());
        assertEquals("32ABCDE1234F1Z5", field(screen, R.id.txtCompanyGSTNumber).getText().toString());
    }

    @Test
    public void cameraReturningNoResultIntentLeavesTheLogoAsItWas() throws Exception {
        CompanySetupActivity screen = Robolectric.buildActivity(CompanySetupActivity.class).setup().get();
        waitFor(() -> "Test Traders".equals(field(screen, R.id.txtCompanyName).getText().toString()));

        TestSupport.tap(screen, R.id.layCompanyLogo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A RESULT_OK with no intent carries no photo, so the logo label stays visible as before.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lblCompanyLogo).getVisibility());
    }

    @Test
    public void storeSavesTheScannedUpiQr() throws Exception {
        StoreSetupActivity screen = Robolectric.buildActivity(StoreSetupActivity.class).setup().get();
        waitFor(() -> "Main Store".equals(field(screen, R.id.txtStoreName).getText().toString()));

        TestSupport.tap(screen, R.id.AddQRcode);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        String scanned = "upi://pay?pa=main@upi&pn=Main%20Store&cu=INR";
        // The scan result comes back in the SCAN_RESULT extra. Its pn value, Main%20Store, is
        // decoded to Main Store in the user-name field.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
        assertEquals("Main Store", field(screen, R.id.txtUPIIDUserName).getText().toString());
        type(screen, R.id.txtStoreCity, "Kochi");
        TestSupport.tap(screen, R.id.btnSave);
        waitFor(screen::isFinishing);

        Store store = Store.find(Store.class, "name = ?", "Main Store").get(0);
        assertEquals("Kochi", store.getCity());
        assertEquals("main@upi", store.getVpaAddress());
        // The scanned link is stored as-is, and the VPA is taken from its pa value.
        assertEquals(scanned, store.getUpiPaymentLink());
    }
}
