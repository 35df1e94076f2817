package com.talvolio.app.xeniamobi.masters;

import static com.talvolio.app.xeniamobi.masters.Ui.confirm;
import static com.talvolio.app.xeniamobi.masters.Ui.row;
import static com.talvolio.app.xeniamobi.masters.Ui.rows;
import static com.talvolio.app.xeniamobi.masters.Ui.text;
import static com.talvolio.app.xeniamobi.masters.Ui.typeInDialog;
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

import java.util.List;
import java.util.UUID;

/** Masters kept by name: categories (E2), manufacturers (E3), areas (E4), modifiers (E9). */
@RunWith(RobolectricTestRunner.class)
public class NamedMastersTest extends TestSupport.SignedUp {

    @Test
    public void manufacturerAddedEditedAndDeletedFromItsList() {
        ManufacturerListActivity screen = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvManufacturerList);

        screen.findViewById(R.id.fbtnAddNewManufacturer).performClick();
        typeInDialog("Acme");
        rows(list, 1);
        row(list, 0).findViewById(R.id.btnManufacturerEdit).performClick();
        typeInDialog("Acme Foods");
        rows(list, 1);
        assertEquals("Acme Foods", text(row(list, 0), R.id.lblManufacturerName));
        assertEquals("Acme Foods", only(Manufacturer.class).getName());

        row(list, 0).findViewById(R.id.btnManufacturerDelete).performClick();
        confirm();
        rows(list, 0);
        assertFalse(only(Manufacturer.class).getActive());
    }

    @Test
    public void areaAddedEditedAndDeletedFromItsList() {
        AreaListActivity screen = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvAreaList);

        screen.findViewById(R.id.fbtnAddNewArea).performClick();
        typeInDialog("North");
        rows(list, 1);
        row(list, 0).findViewById(R.id.btnAreaEdit).performClick();
        typeInDialog("North Route");
        rows(list, 1);
        assertEquals("North Route", text(row(list, 0), R.id.lblAreaName));
        assertEquals("North Route", only(Area.class).getName());

        row(list, 0).findViewById(R.id.btnAreaDelete).performClick();
        confirm();
        rows(list, 0);
        assertFalse(only(Area.class).getActive());
    }

    @Test
    public void categoryAddedEditedAndDeletedOnItsScreen() {
        AddCategoryActivity screen = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        View list = screen.findViewById(R.id.lvCategoryList);
        EditText name = screen.findViewById(R.id.txtCategoryName);

        name.setText("Drinks");
        screen.findViewById(R.id.btnCategorySave).performClick();
        rows(list, 1);
        row(list, 0).findViewById(R.id.btnItemEdit).performClick();
        assertEquals("Drinks", name.getText().toString());
        name.setText("Cold Drinks");
        screen.findViewById(R.id.btnCategorySave).performClick();
        Ui.settle();
        rows(list, 1);
        assertEquals("Cold Drinks", text(row(list, 0), R.id.lblCategoryName));
        assertEquals("Cold Drinks", only(Category.class).getName());

        row(list, 0).findViewById(R.id.btnItemDelete).performClick();
        confirm();
        rows(list, 0);
        assertFalse(only(Category.class).getActive());
    }

    @Test
    public void modifierAddedEditedAndDeletedOnItsScreen() {
        AddModifiersActivity screen = Robolectric.buildActivity(AddModifiersActivity.class).setup().get();
        View list = screen.findViewById(R.id.mLvModifiersList);
        EditText name = screen.findViewById(R.id.txtModifierName);

        name.setText("Extra cheese");
        screen.findViewById(R.id.btnModifierSave).performClick();
        rows(list, 1);
        row(list, 0).findViewById(R.id.btnItemEdit).performClick();
        name.setText("Double cheese");
        screen.findViewById(R.id.btnModifierSave).performClick();
        Ui.settle();
        rows(list, 1);
        assertEquals("Double cheese", text(row(list, 0), R.id.lblCategoryName));
        assertEquals("Double cheese", only(Modifiers.class).getName());

        row(list, 0).findViewById(R.id.btnItemDelete).performClick();
        confirm();
        rows(list, 0);
        assertFalse(only(Modifiers.class).getActive());
    }

    @Test
    public void blankNamesAreRefused() {
        ManufacturerListActivity manufacturers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        manufacturers.findViewById(R.id.fbtnAddNewManufacturer).performClick();
        assertNotNull(typeInDialog("   ").getError());

        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        areas.findViewById(R.id.fbtnAddNewArea).performClick();
        assertNotNull(typeInDialog("").getError());

        AddCategoryActivity categories = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        EditText categoryName = categories.findViewById(R.id.txtCategoryName);
        categoryName.setText(" ");
        categories.findViewById(R.id.btnCategorySave).performClick();
        assertNotNull(categoryName.getError());

        AddModifiersActivity modifiers = Robolectric.buildActivity(AddModifiersActivity.class).setup().get();
        EditText modifierName = modifiers.findViewById(R.id.txtModifierName);
        modifiers.findViewById(R.id.btnModifierSave).performClick();
        assertNotNull(modifierName.getError());

        Ui.settle();
        assertEquals(0, SugarRecord.count(Manufacturer.class) + SugarRecord.count(Area.class)
                + SugarRecord.count(Category.class) + SugarRecord.count(Modifiers.class));
    }

    @Test
    public void mastersInUseAreKept() {
        Product tea = TestData.product("Tea", 20, 5);
        Manufacturer acme = new Manufacturer();
        acme.setUid(UUID.randomUUID().toString());
        acme.setName("Acme");
        acme.setActive(true);
        acme.save();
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
        onTea.setMdtModifierId(cheese.getUid());
        onTea.setActive(true);
        onTea.save();

        AddCategoryActivity categories = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        View categoryList = categories.findViewById(R.id.lvCategoryList);
        rows(categoryList, 1);
        row(categoryList, 0).findViewById(R.id.btnItemDelete).performClick();
        confirm();

        ManufacturerListActivity manufacturers = Robolectric.buildActivity(ManufacturerListActivity.class).setup().get();
        View manufacturerList = manufacturers.findViewById(R.id.lvManufacturerList);
        rows(manufacturerList, 1);
        row(manufacturerList, 0).findViewById(R.id.btnManufacturerDelete).performClick();
        confirm();

        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        View areaList = areas.findViewById(R.id.lvAreaList);
        rows(areaList, 1);
        row(areaList, 0).findViewById(R.id.btnAreaDelete).performClick();
        confirm();

        AddModifiersActivity modifiers = Robolectric.buildActivity(AddModifiersActivity.class).setup().get();
        View modifierList = modifiers.findViewById(R.id.mLvModifiersList);
        rows(modifierList, 1);
        row(modifierList, 0).findViewById(R.id.btnItemDelete).performClick();
        confirm();

        assertTrue(only(Modifiers.class).getActive());
        assertTrue(only(Category.class).getActive());
        assertTrue(only(Manufacturer.class).getActive());
        assertTrue(only(Area.class).getActive());
    }

    static <T> T only(Class<T> type) {
        List<T> all = SugarRecord.listAll(type);
        assertEquals(1, all.size());
        return all.get(0);
    }
}
