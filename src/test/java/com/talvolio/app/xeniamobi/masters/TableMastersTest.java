/*
 * Drives the restaurant-table screens through Robolectric as a person would: the listing opens the
 * add form, the saved table is checked in the database, then the list is reloaded to edit the
 * table and to delete it. Separate tests check that the search text survives recreating the
 * listing and that a table without a name is refused. Each form is built from the intent the
 * previous screen started, fetched with Ui.started, so the tap that starts a screen must come
 * before that lookup. The signed-in user comes from TestSupport.SignedUp.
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
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.view.AddTableActivity;
import com.talvolio.app.xeniamobi.view.TableListingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** Restaurant tables: list, add/edit form with dining type and price list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class TableMastersTest extends TestSupport.SignedUp {
    /**
     * Active price list for the signed-in user's company. It is created before every test so the
     * form's price-list spinner has an entry to pick, and its uid is what the saved table must
     * carry.
     */
    PriceList evening;

    @Before
    public void signIn() {
        evening = new PriceList();
        evening.setPlUid(UUID.randomUUID().toString());
        evening.setPlName("Evening");
        evening.setPlCompanyUid(user.getCompanyUid());
        evening.setPlActive(true);
        // Saved before any screen is built, so it is already stored when the form loads its price
        // lists.
        evening.save();
    }

    @Test
    public void tableAddedEditedAndDeletedFromList() {
        ActivityController<TableListingActivity> listScreen = Robolectric.buildActivity(TableListingActivity.class).setup();
        tap(listScreen.get().findViewById(R.id.fbtnTblCustomer));
        AddTableActivity form = Robolectric.buildActivity(AddTableActivity.class, started(listScreen.get(), AddTableActivity.class)).setup().get();
        Spinner priceLists = form.findViewById(R.id.spnPriceList);
        // The spinner fills in the background. The test waits for two entries and picks position
        // 1, which the uid assertion below shows is the Evening list.
        TestSupport.waitFor(() -> priceLists.getCount() == 2);
        priceLists.setSelection(1);
        fill(form.findViewById(R.id.txtTableName), "T1");
        fill(form.findViewById(R.id.txtTableChairCount), "4");
        ((RadioButton) form.findViewById(R.id.rbAC)).setChecked(true);
        tap(form.findViewById(R.id.btnSave));
        // A successful save finishes the form; a refused one leaves it open, as the last test
        // checks.
        assertTrue(form.isFinishing());
        RestaurantTable t1 = only(RestaurantTable.class);
        assertEquals("4", t1.getTblChairCount());
        assertEquals(1, t1.getTblDinningType().intValue());
        assertEquals(evening.getPlUid(), t1.getTblPriceListUid());

        // Pausing and resuming the listing makes it reload, so the new table appears as a row.
        listScreen.pause().resume();
        View list = listScreen.get().findViewById(R.id.rvTableList);
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemEdit));
        // started reads the same queue of started intents, so it must follow the edit tap.
        AddTableActivity edit = Robolectric.buildActivity(AddTableActivity.class, started(listScreen.get(), AddTableActivity.class)).setup().get();
        EditText name = edit.findViewById(R.id.txtTableName);
        // Waiting for T1 proves the stored table was loaded into the edit form before its name is
        // changed.
        TestSupport.waitFor(() -> name.getText().toString().equals("T1"));
        fill(name, "Terrace 1");
        tap(edit.findViewById(R.id.btnSave));
        assertEquals("Terrace 1", only(RestaurantTable.class).getTblName());

        listScreen.pause().resume();
        TestSupport.waitFor(() -> text(row(list, 0), R.id.lblTableName).equals("Terrace 1"));
        // Deleting only hides the table. After confirming, the list is empty, but the single
        // stored row remains with its active flag cleared.
        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        rows(list, 0);
        assertFalse(only(RestaurantTable.class).getTblActive());
    }

    @Test
    public void searchTextSurvivesTurningTheScreen() {
        ActivityController<TableListingActivity> listScreen = Robolectric.buildActivity(TableListingActivity.class).setup();
        fill(listScreen.get().findViewById(R.id.txtItemSearch), "T");
        Ui.settle();
        // recreate goes through the same teardown and rebuild as turning the device. Settling on
        // both sides lets the typed filter and the restore finish before the field is read.
        listScreen.recreate();
        Ui.settle();
        assertEquals("T", ((EditText) listScreen.get().findViewById(R.id.txtItemSearch)).getText().toString());
    }

    @Test
    public void tableWithoutNameIsRefused() {
        // The form is built straight from an intent, without going through the listing.
        AddTableActivity form = Robolectric.buildActivity(AddTableActivity.class, new android.content.Intent().putExtra("ITEM", "")).setup().get();
        Ui.settle();
        fill(form.findViewById(R.id.txtTableChairCount), "4");
        tap(form.findViewById(R.id.btnSave));
        // A missing name keeps the form open and writes no table.
        assertFalse(form.isFinishing());
        assertEquals(0, SugarRecord.count(RestaurantTable.class));
    }
}
