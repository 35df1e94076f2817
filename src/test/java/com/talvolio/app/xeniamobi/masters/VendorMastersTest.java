/*
 * Covers the vendor screens: adding, editing and deleting from the vendor list; refusing a
 * nameless vendor; keeping a vendor that a purchase uses; and the quick-add dialog on the
 * purchase-return screen, which must put the new vendor into its spinner. Setup seeds the
 * company's account groups before any vendor is saved. Forms are built from the intents the list
 * starts, fetched with Ui.started, and the list is paused and resumed to reload after each change.
 * fillForm serves both the activity form and the dialog fragment's view.
 */
package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.masters.NamedMastersTest.only;
import static com.talvolio.app.xeniamobi.masters.Ui.confirm;
import static com.talvolio.app.xeniamobi.masters.Ui.row;
import static com.talvolio.app.xeniamobi.masters.Ui.rows;
import static com.talvolio.app.xeniamobi.masters.Ui.started;
import static com.talvolio.app.xeniamobi.masters.Ui.text;
import static com.talvolio.app.xeniamobi.masters.Ui.tap;
import static com.talvolio.app.xeniamobi.masters.Ui.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.view.AddVendorActivity;
import com.talvolio.app.xeniamobi.view.PurchaseReturnActivity;
import com.talvolio.app.xeniamobi.view.VendorListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Vendors: list, add/edit form, quick add while buying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class VendorMastersTest extends TestSupport.SignedUp {

    @Before
    public void signIn() {
        // Seeds the signed-in company's account groups; the add test expects a ledger to be
        // created along with the vendor.
        TestData.accountGroups(user.getCompanyUid());
    }

    @Test
    public void vendorAddedEditedAndDeletedFromList() {
        ActivityController<VendorListActivity> listScreen = Robolectric.buildActivity(VendorListActivity.class).setup();
        tap(listScreen.get().findViewById(R.id.fbtnAddNewVendor));
        AddVendorActivity form = Robolectric.buildActivity(AddVendorActivity.class, started(listScreen.get(), AddVendorActivity.class)).setup().get();
        fillForm(form, "Sharma Supplies", "9811100000");
        tap(form.findViewById(R.id.btnSave));
        // After a successful save, the add form stays open with its name field emptied rather than
        // finishing.
        assertEquals("", ((EditText) form.findViewById(R.id.txtVendorName)).getText().toString());
        Vendor sharma = only(Vendor.class);
        assertEquals("Sharma Supplies", sharma.getVenName());
        // Saving a vendor also creates exactly one account ledger, whose uid is the vendor's uid.
        assertEquals(sharma.getVenUid(), only(AccountLedger.class).getAclUid());

        listScreen.pause().resume();
        View list = listScreen.get().findViewById(R.id.lvVendorList);
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemEdit));
        AddVendorActivity edit = Robolectric.buildActivity(AddVendorActivity.class, started(listScreen.get(), AddVendorActivity.class)).setup().get();
        // The edit form opens filled with the stored name.
        assertEquals("Sharma Supplies", ((EditText) edit.findViewById(R.id.txtVendorName)).getText().toString());
        fill(edit.findViewById(R.id.txtVendorName), "Sharma & Sons");
        tap(edit.findViewById(R.id.btnSave));
        assertEquals("Sharma & Sons", only(Vendor.class).getVenName());

        listScreen.pause().resume();
        TestSupport.waitFor(() -> text(row(list, 0), R.id.lblVendorName).equals("Sharma & Sons"));
        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        rows(list, 0);
        // Delete deactivates rather than removes: the list empties, but the one stored vendor
        // remains with active false.
        assertFalse(only(Vendor.class).getVenActive());
    }

    @Test
    public void vendorWithoutNameIsRefusedAndVendorOnAPurchaseIsKept() {
        // Built without an intent, the form is used here to add vendors.
        AddVendorActivity form = Robolectric.buildActivity(AddVendorActivity.class).setup().get();
        fillForm(form, " ", "9811100000");
        tap(form.findViewById(R.id.btnSave));
        assertNotNull(((EditText) form.findViewById(R.id.txtVendorName)).getError());
        // A blank name puts an error on the field and stores no vendor.
        assertEquals(0, SugarRecord.count(Vendor.class));

        fillForm(form, "Sharma Supplies", "9811100000");
        tap(form.findViewById(R.id.btnSave));
        // A purchase pointing at the vendor's uid is what makes the later delete keep the vendor.
        Purchase purchase = new Purchase();
        purchase.setPurVendorUid(only(Vendor.class).getVenUid());
        purchase.save();
        VendorListActivity listScreen = Robolectric.buildActivity(VendorListActivity.class).setup().get();
        View list = listScreen.findViewById(R.id.lvVendorList);
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        // After confirming, the vendor is still active because a purchase refers to it.
        assertTrue(only(Vendor.class).getVenActive());
    }

    @Test
    public void vendorAddedWhileBuyingIsPutOnThePurchaseReturn() {
        PurchaseReturnActivity purchaseReturn = Robolectric.buildActivity(PurchaseReturnActivity.class).setup().get();
        Ui.settle();
        tap(purchaseReturn.findViewById(R.id.btnAddNewVendor));
        Ui.settle();
        // The quick-add form is a dialog fragment found by its tag, and its view is filled
        // directly.
        View dialog = purchaseReturn.getSupportFragmentManager().findFragmentByTag("Add Vendor").getView();
        fillForm(dialog, "Sharma Supplies", "9811100000");
        tap(dialog.findViewById(R.id.btnSave));

        assertEquals("Sharma Supplies", only(Vendor.class).getVenName());
        Spinner vendors = purchaseReturn.findViewById(R.id.spnPurchaseReturnVendors);
        // The spinner is refilled in the background, so the test waits until its selection is the
        // vendor just added.
        TestSupport.waitFor(() -> vendors.getSelectedItem() != null
                && "Sharma Supplies".equals(((Vendor) vendors.getSelectedItem()).getVenName()));
    }

    private static void fillForm(Object screen, String name, String phone) {
        // Accepts a View, used as it is, or an Activity, searched from its window's decor view.
        // Any other object fails with a ClassCastException.
        View root = screen instanceof View ? (View) screen : ((android.app.Activity) screen).getWindow().getDecorView();
        fill(root.findViewById(R.id.txtVendorName), name);
        fill(root.findViewById(R.id.txtVendorPhone), phone);
    }
}
