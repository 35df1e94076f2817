/*
 * Tests the customer master screens under Robolectric on a fixed phone-sized configuration, signed
 * in through TestSupport.SignedUp. Before each test an area "North" and a price list "Wholesale"
 * are stored, so each of those spinners holds one entry besides the one at index 0. The flows
 * covered are the full add, edit and soft-delete cycle with a pinned location, refusal of an
 * unnamed customer, the quick-add form inside the customer pickers of the POS and receipt screens,
 * and the route view opening a maps intent. deviceIsAt injects a fake fused location client into
 * the form by reflection, so pinning a location yields fixed coordinates without a real device.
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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Tasks;
import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.view.AddCustomerActivity;
import com.talvolio.app.xeniamobi.view.CustomersListActivity;
import com.talvolio.app.xeniamobi.view.ReceiptActivity;
import com.talvolio.app.xeniamobi.view.RouteViewActivity;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.UUID;

/** Customers: list, form with area, price list and location, quick add while selling; route view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CustomerMastersTest extends TestSupport.SignedUp {
    /**
     * Stored before every test; the customer form and route view select it at spinner index 1.
     */
    Area north;
    /**
     * Bound to the signed-in user's company and selected at index 1 of the price-list spinner.
     */
    PriceList wholesale;

    @Before
    public void signIn() {
        // Account groups are created for the signed-in user's company before each test.
        TestData.accountGroups(user.getCompanyUid());
        north = new Area();
        north.setUid(UUID.randomUUID().toString());
        north.setName("North");
        north.setActive(true);
        north.save();
        wholesale = new PriceList();
        wholesale.setPlUid(UUID.randomUUID().toString());
        wholesale.setPlName("Wholesale");
        wholesale.setPlCompanyUid(user.getCompanyUid());
        wholesale.setPlActive(true);
        wholesale.save();
    }

    @Test
    public void customerAddedWithAreaPriceListAndLocationThenEditedAndDeleted() throws Exception {
        // The controller is kept so the list can be paused and resumed later, which makes it show
        // the saved and edited customer.
        ActivityController<CustomersListActivity> listScreen = Robolectric.buildActivity(CustomersListActivity.class).setup();
        tap(listScreen.get().findViewById(R.id.fbtnAddNewCustomer));
        AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, started(listScreen.get(), AddCustomerActivity.class)).setup().get();
        Spinner areas = form.findViewById(R.id.spnAreas);
        // The area spinner fills after setup returns, so the test waits until it holds "North" as
        // well as the entry at index 0.
        TestSupport.waitFor(() -> areas.getCount() == 2);
        areas.setSelection(1);
        ((Spinner) form.findViewById(R.id.spnPriceList)).setSelection(1);
        fill(form.findViewById(R.id.txtCustomerName), "Asha Traders");
        fill(form.findViewById(R.id.txtCustomerPhone), "9876500001");
        fill(form.findViewById(R.id.txtCustomerCreditLimit), "5000");
        tap(form.findViewById(R.id.rbtnCustomerTypeCompany));
        // Choosing the company type hides the birthday field, and choosing individual brings it
        // back.
        assertFalse("a company has no birthday", form.findViewById(R.id.txtCustomerBirthDay).isShown());
        tap(form.findViewById(R.id.rbtnCustomerTypeIndividual));
        Ui.usable(form.findViewById(R.id.txtCustomerBirthDay));
        // Must run before the pin button is tapped, since the button reads the client that this
        // call puts into the form.
        deviceIsAt(form, 12.9716, 77.5946);
        tap(form.findViewById(R.id.btnPinLocation));
        // The pinned coordinates appear in the latitude field some time after the tap, so the test
        // waits for text there.
        TestSupport.waitFor(() -> ((TextView) form.findViewById(R.id.txtCustomerLatitude)).getText().length() > 0);
        tap(form.findViewById(R.id.btnSave));
        // The form stays open after saving and clears its fields for the next customer.
        assertEquals("", ((EditText) form.findViewById(R.id.txtCustomerName)).getText().toString());

        Customer asha = only(Customer.class);
        assertEquals("Asha Traders", asha.getCusName());
        assertEquals(north.getUid(), asha.getCusAreaUid());
        assertEquals(wholesale.getPlUid(), asha.getCusPriceListUid());
        assertEquals(5000.0, asha.getCusCreditLimit(), 0.001);
        // Coordinates are stored as text, matching the doubles passed to deviceIsAt.
        assertEquals("12.9716", asha.getCusLatitude());
        assertEquals("77.5946", asha.getCusLongitude());

        // Pausing and resuming the list makes it show the customer that was just saved.
        listScreen.pause().resume();
        View list = listScreen.get().findViewById(R.id.lvCustomerList);
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemEdit));
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class, started(listScreen.get(), AddCustomerActivity.class)).setup().get();
        EditText name = edit.findViewById(R.id.txtCustomerName);
        // The edit form loads the customer after setup, so the test waits until the stored name is
        // in the field.
        TestSupport.waitFor(() -> name.getText().toString().equals("Asha Traders"));
        fill(name, "Asha Stores");
        tap(edit.findViewById(R.id.btnSave));
        assertEquals("Asha Stores", only(Customer.class).getCusName());
        // Saving an edit keeps the area chosen earlier.
        assertEquals(north.getUid(), only(Customer.class).getCusAreaUid());

        listScreen.pause().resume();
        TestSupport.waitFor(() -> text(row(list, 0), R.id.lblCustomerName).equals("Asha Stores"));
        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        // The delete is confirmed through the dialog. The row then disappears, but the record
        // stays stored with active set to false.
        confirm();
        rows(list, 0);
        assertFalse(only(Customer.class).getCusActive());
    }

    @Test
    public void customerWithoutNameIsRefused() {
        // Without an intent the form opens for a new customer.
        AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        Ui.settle();
        fill(form.findViewById(R.id.txtCustomerPhone), "9876500001");
        tap(form.findViewById(R.id.btnSave));
        // The refusal shows as an error on the name field, and nothing is stored.
        assertNotNull(((EditText) form.findViewById(R.id.txtCustomerName)).getError());
        assertEquals(0, SugarRecord.count(Customer.class));
    }

    @Test
    public void customerAddedWhileSellingIsPutOnTheSale() {
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        Ui.settle();
        tap(pos.findViewById(R.id.btnSelectCustomer));
        // Each screen adds its customer picker under its own fragment tag: "Select Customer" on
        // the POS screen and "Select Party" on the receipt screen.
        quickAdd(pos, "Select Customer", "Ravi");
        assertEquals("Ravi", only(Customer.class).getCusName());
        // The customer added through the picker becomes the customer of the current sale.
        assertEquals("Ravi", ((TextView) pos.findViewById(R.id.txtPOSCustomerName)).getText().toString());

        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        Ui.settle();
        tap(receipt.findViewById(R.id.btnSelectCustomer));
        quickAdd(receipt, "Select Party", "Meena");
        // The query names the column cus_Name as the ORM stores it.
        assertNotNull(Customer.find(Customer.class, "cus_Name = ?", "Meena").get(0));
        assertEquals("Meena", ((TextView) receipt.findViewById(R.id.txtCustomerName)).getText().toString());
    }

    @Test
    public void routeViewOpensTheCustomersLocationInMaps() {
        Customer asha = new Customer();
        asha.setCusUid(UUID.randomUUID().toString());
        asha.setCusName("Asha Traders");
        asha.setCusPhone("9876500001");
        asha.setCusActive(true);
        asha.setCusAreaUid(north.getUid());
        asha.setCusLatitude("12.9716");
        asha.setCusLongitude("77.5946");
        // Saved through CustomerService with the area and coordinates that the route view lists
        // and maps.
        new CustomerService().save(asha);

        RouteViewActivity route = Robolectric.buildActivity(RouteViewActivity.class).setup().get();
        Spinner areas = route.findViewById(R.id.spnAreas);
        TestSupport.waitFor(() -> areas.getCount() == 2);
        // A person picks the area once the first fetch's progress dialog is gone.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // Index 1 is "North", so choosing it lists only the customer in that area.
        areas.setSelection(1);
        View list = route.findViewById(R.id.lvCustomerList);
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemMap));

        // The maps intent is read from the application's started activities.
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The query string is "loc:" followed by the stored latitude and longitude joined by a
        // comma.
        assertEquals("http://maps.google.com/maps?q=loc:12.9716,77.5946", maps.getDataString());
    }

    /** Opens the add form of the customer picker the screen showed under tag, fills it and adds. */
    private static void quickAdd(FragmentActivity screen, String tag, String name) {
        // Settling first lets the picker fragment attach. findFragmentByTag returns null for a tag
        // that is not shown, and the next line would then throw.
        Ui.settle();
        Fragment picker = screen.getSupportFragmentManager().findFragmentByTag(tag);
        View root = picker.getView();
        tap(root.findViewById(R.id.fbtnAddNewCustomer));
        fill(root.findViewById(R.id.txtCustomerName), name);
        fill(root.findViewById(R.id.txtCustomerPhone), "9800000000");
        // The picker's add-to-order button saves the customer and hands it back to the screen that
        // opened the picker.
        tap(root.findViewById(R.id.btnCustomerAddToOrder));
        Ui.settle();
    }

    /** Location services answer with this fix: permission granted, location on, the fused client's last location. */
    private void deviceIsAt(AddCustomerActivity form, double latitude, double longitude) throws Exception {
        // Both location permissions are granted and location is switched on, so the form does not
        // stop at a permission or settings check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A dynamic proxy implements FusedLocationProviderClient. getLastLocation answers with a
        // completed task holding the fix, and every other method answers with a completed task
        // holding null.
        Object client = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FusedLocationProviderClient.class},
                (proxy, method, args) -> method.getName().equals("getLastLocation") ? Tasks.forResult(fix) : Tasks.forResult(null));
        // The private field mFusedLocationClient is replaced by reflection after the form is
        // built. Renaming that field makes getDeclaredField throw NoSuchFieldException and breaks
        // the test.
        Field field = AddCustomerActivity.class.getDeclaredField("mFusedLocationClient");
        field.setAccessible(true);
        field.set(form, client);
    }
}
