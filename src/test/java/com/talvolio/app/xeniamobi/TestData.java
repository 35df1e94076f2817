/*
 * Seeds the local database and the session with the rows a signed-up, synced and set-up company
 * has, so tests can open inner screens directly. signedUp writes a company, one store, an admin
 * user, a financial year around today and this device's registration. They share one company uid
 * and one creation time, and it then marks the first-run session flags done and puts the user and
 * company in the session. The other helpers add rows on top: a product in a shared category, the
 * two ledger groups, and device or company settings, taking the company uid where the row carries
 * one.
 */
package com.talvolio.app.xeniamobi;

import android.content.Context;

import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.FinancialYear;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.FinancialYearService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** What sign-up, the first sync and company setup leave on the device, for tests that open a screen behind Home. */
public final class TestData {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private TestData() {
    }

    /** A CompanyAdmin logged in; the device is registered as sign-up leaves it (validity = registration time). */
    public static User signedUp(Context context) {
        // One timestamp, to the second and without a zone, is reused as every created and modified
        // time below, so all seeded rows look written together.
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        // The user's uid is made before the user so the company, store, year and device rows can
        // name it as their creator.
        String userUid = UUID.randomUUID().toString();

        Company company = new Company();
        company.setUid(UUID.randomUUID().toString());
        company.setName("Test Traders");
        company.setBrandName("Test Traders");
        company.setType(CompanyType.GENERAL);
        company.setCountry("IN");
        company.setCurrency("INR");
        company.setTaxType(TaxType.GST.name());
        company.setLocationType(LocationType.STATE.name());
        company.setTaxRegLabel("GSTIN");
        company.setTaxLabel("GST");
        company.setDecimalPlaces(2);
        company.setBrandEmail("admin@test.example");
        company.setBrandPhone("+919876543210");
        company.setActive(true);
        company.setCreatedOn(now);
        company.setCreatedBy(userUid);
        company.setModifiedOn(now);
        // Saved first; each later row points at this company through company.getUid().
        new CompanyService().save(company);

        Store store = new Store();
        store.setUid(UUID.randomUUID().toString());
        store.setName("Main Store");
        store.setCompanyUid(company.getUid());
        store.setActive(true);
        store.setCreatedOn(now);
        store.setCreatedBy(userUid);
        store.setModifiedOn(now);
        // The store goes through the sync save path, the route a store takes when it arrives from
        // the server.
        new StoreService().saveFromSync(store);

        User user = new User();
        user.setUid(userUid);
        user.setName("Test Admin");
        user.setUsername("admin");
        user.setPassword("secret");
        user.setEmail("admin@test.example");
        user.setContact("+919876543210");
        user.setRole(UserRole.CompanyAdmin);
        user.setActive(true);
        user.setCompanyUid(company.getUid());
        user.setCreatedOn(now);
        user.setModifiedOn(now);
        // saveFromServer returns the stored row id, which is put on the user so the copy kept in
        // the session carries it.
        user.setId(new UserService().saveFromServer(user));

        // The year runs from one month back to eleven months ahead, so today always falls inside
        // it; its id 1 is the year other tests tie device configs to.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MONTH, 11);
        FinancialYear year = new FinancialYear();
        year.setFyId(1L);
        year.setFyFromDate(GeneralMethods.getDateInSpecifiedFormat(from.getTime(), "yyyy-MM-dd'T'00:00:00"));
        year.setFyToDate(GeneralMethods.getDateInSpecifiedFormat(to.getTime(), "yyyy-MM-dd'T'00:00:00"));
        year.setFyCompanyId(company.getUid());
        year.setFyActive(true);
        year.setFyCreatedOn(now);
        year.setFyCreatedBy(userUid);
        new FinancialYearService().save(year);

        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(1L);
        // The device uid is the running device's secure id, so a lookup of this device finds the
        // row.
        device.setDeviceUid(GeneralMethods.getAndroidSecureID(context));
        device.setDeviceKey(UUID.randomUUID().toString());
        device.setDeviceValidity(now);
        device.setIsSubscribed(false);
        device.setStoreUid(store.getUid());
        device.setCompanyUid(company.getUid());
        device.setCreatedOn(now);
        device.setCreatedBy(userUid);
        device.setModifiedOn(now);
        device.setModifiedBy(userUid);
        new DeviceInfoService().save(device);

        // Runs after every row is saved; the four flags mark language choice, first launch, first
        // sync and company setup as done, and the session then holds the saved user and company.
        SessionManager session = new SessionManager(context);
        session.setFirstTimeLanguage(false);
        session.setFirstTimeLaunch(false);
        session.setFirstTimeSyncCompleted(true);
        session.setCompanySetupCompleted(true);
        session.setLoggedInUser(user);
        session.setCompany(company);
        return user;
    }

    /** An active GENERAL item as Add item saves it (tax exclusive), in the category "General", made on first use. */
    public static Product product(String name, double price, double taxPerc) {
        // Looked up by name so repeated calls share a single "General" category; only the first
        // call creates and saves it.
        List<Category> categories = Category.find(Category.class, "name = ?", "General");
        Category category = categories.isEmpty() ? new Category() : categories.get(0);
        if (categories.isEmpty()) {
            category.setUid(UUID.randomUUID().toString());
            category.setName("General");
            category.setActive(true);
            new CategoryService().save(category);
        }
        Product product = new Product();
        product.setUid(UUID.randomUUID().toString());
        // The name doubles as the item code.
        product.setCode(name);
        product.setName(name);
        product.setCategoryUid(category.getUid());
        product.setCategoryName(category.getName());
        product.setItemClass("GENERAL");
        product.setRate(price);
        // Purchase rate is 0, and taxPerc is stored as the output tax percentage, for example 5
        // for 5%.
        product.setPurchaseRate(0.0);
        product.setOutPutTax(taxPerc);
        product.setSalesInc(false);
        product.setIsWeighingItem(false);
        product.setActive(true);
        new ProductService().save(product);
        return product;
    }

    /** The ledger groups the first sync brings, under which customers and vendors get their ledgers. */
    public static void accountGroups(String companyUid) {
        // Two groups, CUSTOMER and SUPPLIER; there is no lookup first, so calling this again adds
        // a second pair.
        for (String name : new String[]{"CUSTOMER", "SUPPLIER"}) {
            com.talvolio.app.xeniamobi.model.domain.AccountGroup group = new com.talvolio.app.xeniamobi.model.domain.AccountGroup();
            group.setAcgUid(UUID.randomUUID().toString());
            group.setAcgName(name);
            group.setAcgActive(true);
            group.setAcgCompanyUid(companyUid);
            // Saved through the entity's own save, not through a service.
            group.save();
        }
    }

    /** A device setting as the settings screens store it. */
    public static void setting(String key, String value) {
        Setting setting = new Setting();
        setting.setKey(key);
        setting.setValue(value);
        // With the update flag true an existing key's value is overwritten, as ServiceRulesTest
        // shows for NO_OF_PRINT.
        new SettingService().saveSetting(setting, true);
    }

    /** Saves a company setting, as the company settings screen does. */
    public static void companySetting(String companyUid, String key, String value) {
        CompanySetting setting = new CompanySetting();
        setting.setKey(key);
        setting.setValue(value);
        setting.setCompanyUid(companyUid);
        // Stored under the given company uid, so the same key can hold a separate value per
        // company.
        new CompanySettingService().save(setting);
    }
}
