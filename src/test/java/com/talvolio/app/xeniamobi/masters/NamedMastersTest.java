/*
 * Tests the four masters that are kept by name alone, under Robolectric with a signed-in user.
 * Manufacturers and areas are added and renamed through a dialog opened from their lists.
 * Categories and modifiers use an inline name field plus a list on the same screen, where the
 * row's edit button loads the name back into that field. Deleting is soft: the row leaves the
 * list, but the record stays with active false. Blank or whitespace names and masters that are
 * still in use are refused. only() is shared with the other master tests.
 */
package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.masters.Ui.confirm;
import static com.talvolio.app.xeniamobi.masters.Ui.row;
import static com.talvolio.app.xeniamobi.masters.Ui.rows;
import static com.talvolio.app.xeniamobi.masters.Ui.text;
import static com.talvolio.app.xeniamobi.masters.Ui.typeInDialog;
import static com.talvolio.app.xeniamobi.masters.Ui.tap;
import static com.talvolio.app.xeniamobi.masters.Ui.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.view.AddCategoryActivity;
import com.talvolio.app.xeniamobi.view.AddModifiersActivity;
import com.talvolio.app.xeniamobi.view.AreaListActivity;
import com.talvolio.app.xeniamobi.view.ManufacturerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;

/** Masters kept by name: categories, manufacturers, areas, modifiers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class NamedMastersTest extends TestSupport.SignedUp {

    @Test
    public void manufacturerAddedEditedAndDeletedFromItsList() {
        ManufacturerListActivity screen = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvManufacturerList);

        tap(screen.findViewById(R.id.fbtnAddNewManufacturer));
        // The same dialog serves adding and, after the row's edit button, renaming, so the list
        // still shows a single row afterwards.
        typeInDialog("Acme");
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnManufacturerEdit));
        typeInDialog("Acme Foods");
        rows(list, 1);
        assertEquals("Acme Foods", text(row(list, 0), R.id.lblManufacturerName));
        // Renaming updates the existing record instead of storing a second one, since only()
        // requires exactly one.
        assertEquals("Acme Foods", only(Manufacturer.class).getName());

        tap(row(list, 0).findViewById(R.id.btnManufacturerDelete));
        confirm();
        rows(list, 0);
        // The deleted manufacturer is still stored but inactive, which is why only() still finds
        // it.
        assertFalse(only(Manufacturer.class).getActive());
    }

    @Test
    public void areaAddedEditedAndDeletedFromItsList() {
        AreaListActivity screen = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvAreaList);

        tap(screen.findViewById(R.id.fbtnAddNewArea));
        typeInDialog("North");
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnAreaEdit));
        typeInDialog("North Route");
        rows(list, 1);
        assertEquals("North Route", text(row(list, 0), R.id.lblAreaName));
        assertEquals("North Route", only(Area.class).getName());

        tap(row(list, 0).findViewById(R.id.btnAreaDelete));
        confirm();
        rows(list, 0);
        // The area is deleted the same soft way: gone from the list, kept in storage as inactive.
        assertFalse(only(Area.class).getActive());
    }

    @Test
    public void categoryAddedEditedAndDeletedOnItsScreen() {
        AddCategoryActivity screen = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvCategoryList);
        EditText name = screen.findViewById(R.id.txtCategoryName);

        fill(name, "Drinks");
        tap(screen.findViewById(R.id.btnCategorySave));
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemEdit));
        // Edit copies the row's name back into the screen's own field, and the same save button
        // then updates that record.
        assertEquals("Drinks", name.getText().toString());
        fill(name, "Cold Drinks");
        tap(screen.findViewById(R.id.btnCategorySave));
        // Settling after the update lets the list show the new name before the row count and label
        // are read.
        Ui.settle();
        rows(list, 1);
        assertEquals("Cold Drinks", text(row(list, 0), R.id.lblCategoryName));
        assertEquals("Cold Drinks", only(Category.class).getName());

        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        rows(list, 0);
        assertFalse(only(Category.class).getActive());
    }

    @Test
    public void modifierAddedEditedAndDeletedOnItsScreen() {
        AddModifiersActivity screen = Robolectric.buildActivity(AddModifiersActivity.class).setup().get();
        View list = screen.findViewById(R.id.mLvModifiersList);
        EditText name = screen.findViewById(R.id.txtModifierName);

        fill(name, "Extra cheese");
        tap(screen.findViewById(R.id.btnModifierSave));
        rows(list, 1);
        tap(row(list, 0).findViewById(R.id.btnItemEdit));
        fill(name, "Double cheese");
        tap(screen.findViewById(R.id.btnModifierSave));
        Ui.settle();
        rows(list, 1);
        // Modifier rows reuse the lblCategoryName label id.
        assertEquals("Double cheese", text(row(list, 0), R.id.lblCategoryName));
        assertEquals("Double cheese", only(Modifiers.class).getName());

        tap(row(list, 0).findViewById(R.id.btnItemDelete));
        confirm();
        rows(list, 0);
        assertFalse(only(Modifiers.class).getActive());
    }

    @Test
    public void blankNamesAreRefused() {
        ManufacturerListActivity manufacturers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        tap(manufacturers.findViewById(R.id.fbtnAddNewManufacturer));
        // typeInDialog returns the field that carries the error. Three spaces count as blank, just
        // as the empty string does for areas.
        assertNotNull(typeInDialog("   ").getError());

        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        tap(areas.findViewById(R.id.fbtnAddNewArea));
        assertNotNull(typeInDialog("").getError());

        AddCategoryActivity categories = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        EditText categoryName = categories.findViewById(R.id.txtCategoryName);
        // A single space is refused for categories; the modifier form is saved with its field left
        // untouched.
        fill(categoryName, " ");
        tap(categories.findViewById(R.id.btnCategorySave));
        assertNotNull(categoryName.getError());

        AddModifiersActivity modifiers = Robolectric.buildActivity(AddModifiersActivity.class).setup().get();
        EditText modifierName = modifiers.findViewById(R.id.txtModifierName);
        tap(modifiers.findViewById(R.id.btnModifierSave));
        assertNotNull(modifierName.getError());

        Ui.settle();
        // None of the four refusals stored anything, so the sum over all four tables is 0.
        assertEquals(0, SugarRecord.count(Manufacturer.class) + SugarRecord.count(Area.class)
                + SugarRecord.count(Category.class) + SugarRecord.count(Modifiers.class));
    }

    @Test
    public void mastersInUseAreKept() {
        // The category list below shows one row that comes from this product, since the test
        // stores no category of its own.
        Product tea = TestData.product("Tea", 20, 5);
        Manufacturer acme = new Manufacturer();
        acme.setUid(UUID.randomUUID().toString());
        acme.setName("Acme");
        acme.setActive(true);
        acme.save();
        // The product is saved through ProductService after its manufacturer is set, so the
        // manufacturer is in use.
        tea.setManufacturerUid(acme.getUid());
        new ProductService().save(tea);
        Area north = new Area();
        north.setUid(UUID.randomUUID().toString());
        north.setName("North");
        north.setActive(true);
        north.save();
        Customer customer = new Customer();
        customer.setCusUid(UUID.randomUUID().toString());
        customer.setCusName("Asha");
        customer.setCusActive(true);
        // The area is in use through this customer, who is saved through CustomerService.
        customer.setCusAreaUid(north.getUid());
        new CustomerService().save(customer);
        Modifiers cheese = new Modifiers();
        cheese.setUid(UUID.randomUUID().toString());
        cheese.setName("Extra cheese");
        cheese.setActive(true);
        cheese.save();
        ModifierItemMap onTea = new ModifierItemMap();
        onTea.setMdtUid(UUID.randomUUID().toString());
        onTea.setMdtItemUid(tea.getUid());
        // The map puts the modifier on the product; mdtModifierId holds the modifier's uid.
        onTea.setMdtModifierId(cheese.getUid());
        onTea.setActive(true);
        onTea.save();

        AddCategoryActivity categories = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        View categoryList = categories.findViewById(R.id.lvCategoryList);
        rows(categoryList, 1);
        tap(row(categoryList, 0).findViewById(R.id.btnItemDelete));
        confirm();

        ManufacturerListActivity manufacturers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        View manufacturerList = manufacturers.findViewById(R.id.lvManufacturerList);
        rows(manufacturerList, 1);
        tap(row(manufacturerList, 0).findViewById(R.id.btnManufacturerDelete));
        confirm();

        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        View areaList = areas.findViewById(R.id.lvAreaList);
        rows(areaList, 1);
        tap(row(areaList, 0).findViewById(R.id.btnAreaDelete));
        confirm();

        AddModifiersActivity modifiers = Robolectric.buildActivity(AddModifiersActivity.class).setup().get();
        View modifierList = modifiers.findViewById(R.id.mLvModifiersList);
        rows(modifierList, 1);
        tap(row(modifierList, 0).findViewById(R.id.btnItemDelete));
        confirm();

        // Each delete was confirmed, yet all four masters are still active because a product, a
        // customer or a modifier map refers to them.
        assertTrue(only(Modifiers.class).getActive());
        assertTrue(only(Category.class).getActive());
        assertTrue(only(Manufacturer.class).getActive());
        assertTrue(only(Area.class).getActive());
    }

    /**
     * Asserts that exactly one row of the type exists, counting inactive rows, and returns it.
     * Soft-deleted records therefore still satisfy it.
     */
    static <T> T only(Class<T> type) {
        List<T> all = SugarRecord.listAll(type);
        assertEquals(1, all.size());
        return all.get(0);
    }
}
