/*
 * Tests the product master under Robolectric with native graphics, signed in through
 * TestSupport.SignedUp, covering the item list and the add/edit form it opens. The add flow
 * creates a category and a manufacturer from the form. It answers the barcode scanner's result
 * with a code, and it runs the cropper against a real PNG from photo(), forwarding the cropper's
 * result back to the form. Other tests cover editing and soft delete, paging and search,
 * validation and keeping a sold product, and the restaurant-only dining prices and modifier
 * picker. startedForResult, clickButton and photo are the helpers that stand in for the scanner,
 * the cropper and the camera or gallery.
 */
package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.masters.NamedMastersTest.only;
import static com.talvolio.app.xeniamobi.masters.Ui.confirm;
import static com.talvolio.app.xeniamobi.masters.Ui.row;
import static com.talvolio.app.xeniamobi.masters.Ui.rows;
import static com.talvolio.app.xeniamobi.masters.Ui.started;
import static com.talvolio.app.xeniamobi.masters.Ui.text;
import static com.talvolio.app.xeniamobi.masters.Ui.typeInDialog;
import static com.talvolio.app.xeniamobi.masters.Ui.tap;
import static com.talvolio.app.xeniamobi.masters.Ui.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.ModifierServices;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.AddItemActivity;
import com.talvolio.app.xeniamobi.view.CaptureActivityPortrait;
import com.talvolio.app.xeniamobi.view.ItemListActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/** Products: the item list and the add/edit form reached from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductMastersTest extends TestSupport.SignedUp {

    @Before
    public void signIn() {
        // Camera and storage permissions are granted before each test, so the scan and image flows
        // do not stop at a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void productAddedFromItemListWithScannedCodeAndCroppedImage() throws Exception {
        // The controller is kept so the list can be paused and resumed after the save to show the
        // new product.
        ActivityController<ItemListActivity> listScreen = Robolectric.buildActivity(ItemListActivity.class).setup();
        tap(listScreen.get().findViewById(R.id.btnAddNewItem));
        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class, started(listScreen.get(), AddItemActivity.class)).setup().get();
        Ui.settle();

        // The category and manufacturer are added from the form through their dialogs, and the
        // saved product must point at them.
        tap(form.findViewById(R.id.btnAddNewCategory));
        typeInDialog("Snacks");
        tap(form.findViewById(R.id.btnAddNewManufacturer));
        typeInDialog("Acme");
        fill(form.findViewById(R.id.txtItemName), "Chips");
        fill(form.findViewById(R.id.txtItemPrice), "25");
        fill(form.findViewById(R.id.txtItemOutPutTax), "12");
        // The signed-in company is not a restaurant here, so the dine-in price field stays hidden.
        assertFalse("a shop has no dine-in rate", form.findViewById(R.id.txtDineInACItemPrice).isShown());
        ((Switch) Ui.usable(form.findViewById(R.id.swEnableWeighingMachine))).setChecked(true);

        // The scan starts CaptureActivityPortrait for a result. The test answers it with a
        // SCAN_RESULT extra, which the form stores as the product code.
        tap(form.findViewById(R.id.btnScanBarcode));
        IntentForResult scan = startedForResult(form, CaptureActivityPortrait.class);
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8901234567890"));

        // Tapping the image area shows a choice dialog; choosing its first item leads to
        // CropImageActivity being started for a result.
        tap(form.findViewById(R.id.layItemImage));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult crop = startedForResult(form, CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper starts its own activity for a result, and the test answers it with the file
        // Uri of the generated PNG.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        clickButton(cropper, cropper.getString(android.R.string.ok));
        // Once OK is pressed, the cropper's result code and intent are handed to the form as the
        // result of the crop request.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        tap(form.findViewById(R.id.btnItemSave));
        Ui.settle();

        Product chips = only(Product.class);
        assertEquals("Chips", chips.getName());
        assertEquals("8901234567890", chips.getCode());
        assertEquals(25.0, chips.getRate(), 0.001);
        assertEquals(12.0, chips.getOutPutTax(), 0.001);
        assertTrue(chips.getIsWeighingItem());
        assertEquals(only(Category.class).getUid(), chips.getCategoryUid());
        assertEquals(only(Manufacturer.class).getUid(), chips.getManufacturerUid());
        // The cropped image is stored inline as a base64 PNG data URL.
        assertTrue(chips.getImage().startsWith("data:image/png;base64,"));
        // The form clears its fields after saving.
        assertEquals("", ((EditText) form.findViewById(R.id.txtItemName)).getText().toString());

        listScreen.pause().resume();
        View list = listScreen.get().findViewById(R.id.lvItemList);
        rows(list, 1);
        assertEquals("Chips", text(row(list, 0), R.id.lblProductName));
    }

    @Test
    public void productEditedAndDeletedFromItemList() {
        TestData.product("Tea", 20, 5);
        ActivityController<ItemListActivity> listScreen = Robolectric.buildActivity(ItemListActivity.class).setup();
        View list = listScreen.get().findViewById(R.id.lvItemList);
        rows(list, 1);

        tap(row(list, 0).findViewById(R.id.btnItemEdit));
        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class, started(listScreen.get(), AddItemActivity.class)).setup().get();
        EditText price = form.findViewById(R.id.txtItemPrice);
        // The edit form loads the product after setup, so the test waits until the price field has
        // text.
        TestSupport.waitFor(() -> price.getText().length() > 0);
        assertEquals("Tea", ((EditText) form.findViewById(R.id.txtItemName)).getText().toString());
        fill(price, "22.5");
        tap(form.findViewById(R.id.btnItemSave));
        Ui.settle();
        assertEquals(22.5, only(Product.class).getRate(), 0.001);

        listScreen.pause().resume();
        Ui.settle();
        rows(list, 1);
        // The expected label goes through GeneralMethods.formatNumber, so it matches whatever
        // format the list uses for 22.5.
        assertEquals(GeneralMethods.formatNumber(listScreen.get(), 22.5), text(row(list, 0), R.id.lblProductPrice));
        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        rows(list, 0);
        // Deleting a product is soft, like the other masters: it is gone from the list but stored
        // inactive.
        assertFalse(only(Product.class).getActive());
    }

    @Test
    public void itemListSearchesAndLoadsMore() {
        // Zero-padded names give "Item 01" to "Item 12", so searching "Item 11" matches exactly
        // one of them, whereas "Item 1" would match four.
        for (int i = 1; i <= 12; i++) {
            TestData.product(String.format("Item %02d", i), i, 0);
        }
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvItemList);
        // The first page shows 10 of the 12 products, and Load more brings the other 2.
        rows(list, 10);
        tap(screen.findViewById(R.id.btnLoadMore));
        rows(list, 12);
        fill(screen.findViewById(R.id.txtItemSearch), "Item 11");
        rows(list, 1);
        assertEquals("Item 11", text(row(list, 0), R.id.lblProductName));
    }

    @Test
    public void productWithoutNameOrCategoryIsRefusedAndSoldProductIsKept() {
        Product tea = TestData.product("Tea", 20, 5);
        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        Ui.settle();
        fill(form.findViewById(R.id.txtItemPrice), "10");
        tap(form.findViewById(R.id.btnItemSave));
        // A missing name shows as an error on the name field.
        assertNotNull(((EditText) form.findViewById(R.id.txtItemName)).getError());
        fill(form.findViewById(R.id.txtItemName), "Coffee");
        // Even with a name, no product is saved without a category; the count stays at 1, which is
        // just Tea.
        tap(form.findViewById(R.id.btnItemSave));
        Ui.settle();
        assertEquals(1, SugarRecord.count(Product.class));

        SaleLineItem line = new SaleLineItem();
        line.setItemUid(tea.getUid());
        // A sale line pointing at Tea marks it as sold, so the delete below must leave it active.
        line.save();
        ItemListActivity screen = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvItemList);
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        assertTrue(only(Product.class).getActive());
    }

    @Test
    public void restaurantProductKeepsDiningTypePricesAndModifiers() {
        // The stored company and the session's copy are both switched to restaurant, so the form
        // sees the restaurant type.
        Company company = new CompanyService().findByUId(user.getCompanyUid());
        company.setType(CompanyType.RESTAURANT);
        new CompanyService().save(company);
        new SessionManager(app).setCompany(company);
        Modifiers cheese = new Modifiers();
        cheese.setUid(UUID.randomUUID().toString());
        cheese.setName("Extra cheese");
        cheese.setActive(true);
        new ModifierServices().save(cheese);
        // Pizza is stored before the form opens, which is why Burger is later looked up by name
        // instead of through only().
        TestData.product("Pizza", 200, 5);

        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        Ui.settle();
        tap(form.findViewById(R.id.btnAddNewCategory));
        typeInDialog("Mains");
        fill(form.findViewById(R.id.txtItemName), "Burger");
        fill(form.findViewById(R.id.txtItemPrice), "100");
        // The dine-in, take-away and door-delivery prices are stored as the deluxe, takeaway and
        // delivery rates.
        fill(form.findViewById(R.id.txtDineInACItemPrice), "110");
        fill(form.findViewById(R.id.txtTakeAwayItemPrice), "95");
        fill(form.findViewById(R.id.txtDoorDeliveryItemPrice), "120");

        tap(form.findViewById(R.id.btnAddNewModifier));
        Ui.settle();
        // The modifier picker is shown as a dialog fragment under the tag "dialog".
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialog");
        View pills = picker.getView().findViewById(R.id.mLvModifiersList);
        rows(pills, 1);
        tap(row(pills, 0));
        tap(picker.getView().findViewById(R.id.btnModifierSave));
        Ui.settle();
        tap(form.findViewById(R.id.btnItemSave));
        // The modifier map is written after the save, so the test waits until exactly one exists.
        TestSupport.waitFor(() -> SugarRecord.count(ModifierItemMap.class) == 1);

        Product burger = Product.find(Product.class, "name = ?", "Burger").get(0);
        assertEquals(100.0, burger.getRate(), 0.001);
        assertEquals(110.0, burger.getDeluxeRate(), 0.001);
        assertEquals(95.0, burger.getTakeawayRate(), 0.001);
        assertEquals(120.0, burger.getDeliveryRate(), 0.001);
        ModifierItemMap map = only(ModifierItemMap.class);
        assertEquals(burger.getUid(), map.getMdtItemUid());
        // The map ties Burger's uid to the chosen modifier's uid.
        assertEquals(cheese.getUid(), map.getMdtModifierId());
    }

    @Test
    public void nextNewRestaurantItemStartsWithoutTheLastItemsModifiers() {
        AddItemActivity form = restaurantForm("Extra cheese");
        EditText name = form.findViewById(R.id.txtItemName);
        fill(name, "Burger");
        pickModifiers(form, 0);
        tap(form.findViewById(R.id.btnItemSave));
        // An empty name field shows that the save finished and the form was reset. The modifier
        // pills are then reset as well, to none.
        TestSupport.waitFor(() -> name.length() == 0);
        assertEquals(0, Ui.count(form.findViewById(R.id.mLvModifiersList)));
    }

    @Test
    public void deletingTheFirstPendingModifierKeepsTheOthers() {
        AddItemActivity form = restaurantForm("Extra cheese", "Olives");
        pickModifiers(form, 0, 1);
        View pills = form.findViewById(R.id.mLvModifiersList);
        rows(pills, 2);
        // Deleting the first of the two pending pills must remove only that one.
        tap(row(pills, 0).findViewById(R.id.imgItemDelete));
        rows(pills, 1);
        assertEquals("Olives", text(row(pills, 0), R.id.txtModifierName));
    }

    /** The new-item form of a restaurant with these modifiers stored, category "Mains" added and chosen. */
    private AddItemActivity restaurantForm(String... modifiers) {
        // The company is made a restaurant in storage and in the session, then each named modifier
        // is saved active through ModifierServices.
        Company company = new CompanyService().findByUId(user.getCompanyUid());
        company.setType(CompanyType.RESTAURANT);
        new CompanyService().save(company);
        new SessionManager(app).setCompany(company);
        for (String name : modifiers) {
            Modifiers modifier = new Modifiers();
            modifier.setUid(UUID.randomUUID().toString());
            modifier.setName(name);
            modifier.setActive(true);
            new ModifierServices().save(modifier);
        }
        AddItemActivity form = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        Ui.settle();
        tap(form.findViewById(R.id.btnAddNewCategory));
        typeInDialog("Mains");
        return form;
    }

    /** Picks the modifier picker's pills at these positions and saves the choice. */
    private static void pickModifiers(AddItemActivity form, int... positions) {
        tap(form.findViewById(R.id.btnAddNewModifier));
        Ui.settle();
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialog");
        View pills = picker.getView().findViewById(R.id.mLvModifiersList);
        // The picker must show exactly as many pills as there are positions to pick, so callers
        // pick every stored modifier.
        rows(pills, positions.length);
        for (int position : positions) {
            tap(row(pills, position));
        }
        tap(picker.getView().findViewById(R.id.btnModifierSave));
        Ui.settle();
    }

    /**
     * Pulls started-for-result entries off the activity's queue until one targets the given class.
     * Entries it skips are consumed and lost, intents without a component never match, and an
     * emptied queue ends in an AssertionError.
     */
    private static IntentForResult startedForResult(Activity from, Class<?> screen) {
        IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started for a result");
    }

    /**
     * Finds views by their visible text and taps the first one. If no view shows that label,
     * get(0) throws.
     */
    private static void clickButton(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /**
     * Writes a 64×48 solid red PNG to photo.png in the app cache, replacing any earlier file. PNG
     * is lossless, so the quality value of 100 has no effect.
     */
    private File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
