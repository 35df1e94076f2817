/*
 * Converts API resource objects into the app's domain model objects. Each conversion builds a
 * fresh domain object and passes every value read from a resource getter to the matching domain
 * setter, with no arithmetic, parsing or lookup. Single-record converters do this field mapping.
 * The list converters wrap them and return a new empty list for null or empty input, or one domain
 * object per input element in input order. Document converters (sales, KOTs, purchases, returns,
 * sale orders, price lists) map header fields inline and pass non-empty nested line lists to line
 * converters that have no null guard of their own.
 */
package com.talvolio.app.xeniamobi.model.api;

import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResource;
import com.talvolio.app.xeniamobi.model.api.resource.AreaResource;
import com.talvolio.app.xeniamobi.model.api.resource.CategoryResource;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyResource;
import com.talvolio.app.xeniamobi.model.api.resource.CompanySettingResource;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerResource;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceConfigResource;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.FinancialYearResource;
import com.talvolio.app.xeniamobi.model.api.resource.GenDataResource;
import com.talvolio.app.xeniamobi.model.api.resource.KOTLineItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.KOTResources;
import com.talvolio.app.xeniamobi.model.api.resource.LedgerBalanceResource;
import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerResource;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierResources;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListResource;
import com.talvolio.app.xeniamobi.model.api.resource.PrintersResource;
import com.talvolio.app.xeniamobi.model.api.resource.ProductResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseLineItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnLineItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleLineItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderLineItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnLineItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.StockResource;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.TableResources;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.api.resource.VendorResource;
import com.talvolio.app.xeniamobi.model.api.resource.VoucherResource;
import com.talvolio.app.xeniamobi.model.domain.AccountGroup;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.AccountLedgerBalance;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceConfig;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.FinancialYear;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.domain.Voucher;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of static conversion methods only: it declares no fields, so no call leaves state behind
 * for a later one and the methods can be called in any order. Single-record converters dereference
 * their argument on the first getter, so a null argument throws NullPointerException. List
 * converters either guard against null and empty input themselves or, for the nested line
 * converters, rely on the guard in the document converter that calls them.
 */
public class ExchangeHelper {

    /**
     *
     * @param deviceInfoResource DeviceInfoResource
     * @return DeviceInfo
     */
    public static DeviceInfo convertDeviceInfoResourceToDeviceInfo(DeviceInfoResource deviceInfoResource) {
        // A fresh DeviceInfo is filled from the registration resource, but the pairing does not
        // follow the names one-to-one. The device id takes the registration Iid, the device uid
        // takes the registration device value, and the device key takes the registration Uid.
        // Swapping any of these three lines changes which identifier the resulting object exposes
        // under each name.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(deviceInfoResource.getRegistrationIid());
        deviceInfo.setDeviceUid(deviceInfoResource.getRegistrationDevice());
        deviceInfo.setDeviceKey(deviceInfoResource.getRegistrationUid());
        // Validity and the four audit values are handed from getter to setter without any parsing
        // or conversion in this method, so their format is whatever the resource returns.
        deviceInfo.setDeviceValidity(deviceInfoResource.getRegistrationValidity());
        deviceInfo.setCreatedOn(deviceInfoResource.getRegistrationCreatedOn());
        deviceInfo.setCreatedBy(deviceInfoResource.getRegistrationCreatedBy());
        deviceInfo.setModifiedOn(deviceInfoResource.getRegistrationModifiedOn());
        deviceInfo.setModifiedBy(deviceInfoResource.getRegistrationModifiedBy());
        deviceInfo.setStoreUid(deviceInfoResource.getRegistrationStoreUid());
        // The subscription flag comes from the registration's subscription getter, with no default
        // substituted here.
        deviceInfo.setIsSubscribed(deviceInfoResource.getRegistrationSubscription());
        // The company uid is read through the underscore-spelled getRegistration_CompanyUid;
        // renaming that resource accessor means updating this call.
        deviceInfo.setCompanyUid(deviceInfoResource.getRegistration_CompanyUid());
        // Active is forced to true instead of being read from the resource, so every DeviceInfo
        // built here starts active whatever the registration data says; any inactive state has to
        // be set on the object after this method returns.
        deviceInfo.setActive(true);
        return deviceInfo;
    }

    /**
     *
     * @param userResource UserResource
     * @return User
     */
    public static User convertUserResourceToUser(UserResource userResource) {
        // Builds a User from its resource; the argument must be non-null. Unlike the device
        // conversion, the active flag here is taken from the resource rather than forced.
        User user = new User();
        // The uid comes from getUserUiD. The display name comes from getUserName and the login
        // name from getUserUserName, so the two name fields must stay distinct when this mapping
        // is edited.
        user.setUid(userResource.getUserUiD());
        user.setName(userResource.getUserName());
        user.setUsername(userResource.getUserUserName());
        // The password value reaches the domain object exactly as the resource getter returns it;
        // this method neither encodes nor checks it.
        user.setPassword(userResource.getUserPassword());
        user.setContact(userResource.getUserContact());
        // Role and contact are carried over without validation, so an unrecognised role value
        // reaches the User unchanged.
        user.setRole(userResource.getUserRole());
        user.setEmail(userResource.getUserEmail());
        user.setActive(userResource.getUserActive());
        user.setCreatedOn(userResource.getUserCreatedOn());
        user.setCreatedBy(userResource.getUserCreatedBy());
        user.setModifiedOn(userResource.getUserModifiedOn());
        user.setModifiedBy(userResource.getUserModifiedBy());
        // The company uid ties the user to its company; nothing here cross-checks it against any
        // converted Company.
        user.setCompanyUid(userResource.getUserCompanyUid());
        return  user;
    }

    /**
     *
     * @param companyResource CompanyResource
     * @return Company
     */
    public static Company convertCompanyResourceToCompany(CompanyResource companyResource) {
        // Builds a Company from the company-info resource; the argument must be non-null. Every
        // getter used here carries a CompanyInfo prefix that the domain setters drop.
        Company company =new Company();
        company.setUid(companyResource.getCompanyInfoUiD());
        company.setName(companyResource.getCompanyInfoName());
        // Regional and brand names are kept apart from the main name; each is set from its own
        // getter, with no fallback to the main name when one is absent.
        company.setRegionalName(companyResource.getCompanyInfoRegionalName());
        company.setBrandName(companyResource.getCompanyInfoBrandName());
        company.setType(companyResource.getCompanyInfoType());
        company.setAddressLine1(companyResource.getCompanyInfoAddressLine1());
        company.setAddressLine2(companyResource.getCompanyInfoAddressLine2());
        company.setCountry(companyResource.getCompanyInfoCountry());
        company.setCity(companyResource.getCompanyInfoCity());
        // The pin code getter is spelled Pincode while the setter uses PinCode; only the casing
        // differs.
        company.setPinCode(companyResource.getCompanyInfoPincode());
        company.setState(companyResource.getCompanyInfoState());
        company.setBrandPhone(companyResource.getCompanyInfoBrandPhone());
        company.setBrandEmail(companyResource.getCompanyInfoBrandEmail());
        company.setCurrency(companyResource.getCompanyInfoCurrency());
        // GST number, tax type and location type pass through as given, as do the tax labels
        // further down; this method derives nothing from them.
        company.setCompanyGSTNumber(companyResource.getCompanyInfoGSTNumber());
        company.setTaxType(companyResource.getCompanyInfoTaxType());
        company.setLocationType(companyResource.getCompanyInfoLocationType());
        // Decimal places is taken as the resource carries it; no range check is applied, so any
        // value becomes the company's setting.
        company.setDecimalPlaces(companyResource.getCompanyInfoDecimalPlaces());
        company.setActive(companyResource.getCompanyInfoActive());
        company.setCreatedBy(companyResource.getCompanyInfoCreatedBy());
        company.setCreatedOn(companyResource.getCompanyInfoCreatedOn());
        company.setModifiedBy(companyResource.getCompanyInfoModifiedBy());
        company.setModifiedOn(companyResource.getCompanyInfoModifiedOn());
        company.setLogo(companyResource.getCompanyInfoLogo());
        // Bank name, account number and IFSC are set together from three separate getters; none is
        // validated or formatted here.
        company.setBankName(companyResource.getCompanyInfoBankName());
        company.setBankAccNo(companyResource.getCompanyInfoBankAccNo());
        company.setBankIFSC(companyResource.getCompanyInfoBankIFSC());
        company.setTaxRegLabel(companyResource.getCompanyInfoTaxRegLabel());
        company.setTaxLabel(companyResource.getCompanyInfoTaxLabel());
        // The UPI payment link is read from getCompanyInfoPaymentLink and the VPA address from
        // getCompanyInfoVPA. The Store and Sale conversions use the same
        // short-getter-to-long-setter pairing.
        company.setUpiPaymentLink(companyResource.getCompanyInfoPaymentLink());
        company.setVpaAddress(companyResource.getCompanyInfoVPA());
        return company;
    }

    /**
     *
     * @param storeResource StoreResource
     * @return Store
     */
    public static Store convertStoreResourceToStore(StoreResource storeResource) {
        // Builds a Store from its resource; the argument must be non-null. The uid is read from
        // getStoreIiD, the same Iid spelling the product and general-data resources use.
        Store store = new Store();
        store.setUid(storeResource.getStoreIiD());
        store.setName(storeResource.getStoreName());
        store.setAddressLine1(storeResource.getStoreAddressLine1());
        store.setAddressLine2(storeResource.getStoreAddressLine2());
        // Store-level GST number, phone, email and bank fields mirror those on Company, so a store
        // carries its own tax and banking values separate from the company's.
        store.setStoreGSTNumber(storeResource.getStoreGSTNumber());
        store.setPinCode(storeResource.getStorePinCode());
        store.setCity(storeResource.getStoreCity());
        store.setState(storeResource.getStoreState());
        store.setPhone(storeResource.getStorePhone());
        store.setEmail(storeResource.getStoreEmail());
        store.setBankName(storeResource.getStoreBankName());
        store.setBankAccNo(storeResource.getStoreBankAccNo());
        store.setBankIFSC(storeResource.getStoreBankIFSC());
        store.setActive(storeResource.getStoreActive());
        store.setCreatedOn(storeResource.getStoreCreatedOn());
        store.setCreatedBy(storeResource.getStoreCreatedBy());
        store.setModifiedOn(storeResource.getStoreModifiedOn());
        store.setModifiedBy(storeResource.getStoreModifiedBy());
        // The company uid links the store to its company; it is taken from the resource and not
        // compared with any Company object.
        store.setCompanyUid(storeResource.getStoreCompanyUid());
        store.setUpiPaymentLink(storeResource.getStorePaymentLink());
        store.setVpaAddress(storeResource.getStoreVPA());
        return store;
    }

    /**
     *
     * @param storeResources List<StoreResource>
     * @return List<Store>
     */
    public static List<Store> convertStoreResourceListToStoreList(List<StoreResource> storeResources) {
        // The result list is created before the guard so that the same empty, non-null list can be
        // returned for null or empty input.
        List<Store> stores = new ArrayList<>();
        // Null and empty input are handled alike: both yield an empty list rather than null, so
        // callers can iterate the result without a null check. For example, null gives [] and a
        // list of two resources gives two Stores.
        if(storeResources == null || storeResources.size() == 0) {
            return stores;
        }
        // Elements are converted in iteration order, so output position i matches input position
        // i. Duplicates are not merged, and a null element makes the single-store converter throw
        // NullPointerException.
        for (StoreResource storeResource: storeResources) {
            stores.add(convertStoreResourceToStore(storeResource));
        }
        return stores;
    }

    /**
     * Turns a list of user resources into Users, one per element in the same order, by handing
     * each element to the single-user converter.
     */
    public static List<User> convertUserResourceListToUserList(List<UserResource> userResources) {
        List<User> users = new ArrayList<>();
        // Null or empty input returns the empty list created above, so the result is never null;
        // [] in gives [] out.
        if(userResources == null || userResources.size() == 0) {
            return users;
        }
        // No filtering by the active flag happens here: inactive users are converted along with
        // active ones, and a null element throws inside the single-user converter.
        for (UserResource userResource: userResources) {
            users.add(convertUserResourceToUser(userResource));
        }
        return users;
    }

    /**
     *
     * @param categoryResource CategoryResource
     * @return Category
     */
    public static Category convertCategoryResourceToCategory(CategoryResource categoryResource) {
        // Builds a Category from its resource; the argument must be non-null. Category, Modifiers,
        // Manufacturer and Area share the same eight-value shape: uid, name, company uid, active
        // flag and four audit values.
        Category category = new Category();
        category.setUid(categoryResource.getCategoryUiD());
        category.setName(categoryResource.getCategoryName());
        category.setCompanyUid(categoryResource.getCategoryCompanyUid());
        category.setActive(categoryResource.getCategoryActive());
        category.setCreatedOn(categoryResource.getCategoryCreatedOn());
        category.setCreatedBy(categoryResource.getCategoryCreatedBy());
        category.setModifiedOn(categoryResource.getCategoryModifiedOn());
        category.setModifiedBy(categoryResource.getCategoryModifiedBy());
        return category;
    }

    /**
     *
     * @param categoryResources List<CategoryResource>
     * @return List<Category>
     */
    public static List<Category> convertCategoryResourceListToCategoryList(List<CategoryResource> categoryResources) {
        // Uses the same guard as the other list converters: null or empty input gives a new empty
        // list, never null.
        List<Category> categories = new ArrayList<>();
        if(categoryResources == null || categoryResources.size() == 0) {
            return categories;
        }
        // Categories come out in input order, one object per element; three resources give a
        // three-element list with matching positions.
        for (CategoryResource categoryResource: categoryResources) {
            categories.add(convertCategoryResourceToCategory(categoryResource));
        }
        return categories;
    }

    /**
     *
     * @param tableResources TableResources
     * @return RestaurantTable
     */
    public static RestaurantTable convertTableResourceToTable(TableResources tableResources) {
        // Builds a RestaurantTable whose getters and setters all share the same tbl-prefixed
        // names, so values pair directly by name. The argument must be non-null.
        RestaurantTable table =new RestaurantTable();
        table.setTblUid(tableResources.getTblUid());
        table.setTblName(tableResources.getTblName());
        table.setTblChairCount(tableResources.getTblChairCount());
        // The price list uid and store uid are read straight from the resource; nothing here
        // checks that the referenced price list or store exists.
        table.setTblPriceListUid(tableResources.getTblPriceListUid());
        table.setTblStoreUid(tableResources.getTblStoreUid());
        table.setTblCompanyUid(tableResources.getTblCompanyUid());
        table.setTblActive(tableResources.getTblActive());
        // The dining type, spelled Dinning in both accessor names, passes through unchanged; Sale
        // and KOT carry a field with the same spelling.
        table.setTblDinningType(tableResources.getTblDinningType());
        return table;
    }

    /**
     *
     * @param tableResources List<TableResources>
     * @return List<RestaurantTable>
     */
    public static List<RestaurantTable> convertTableResourceListToTableList(List<TableResources> tableResources) {
        // Null or empty input returns an empty list; otherwise each resource becomes one
        // RestaurantTable in the same order.
        List<RestaurantTable> tables = new ArrayList<>();
        if(tableResources == null || tableResources.size() == 0) {
            return tables;
        }
        // The element type is TableResources, plural in name although each element is a single
        // table record.
        for (TableResources tableResource: tableResources) {
            tables.add(convertTableResourceToTable(tableResource));
        }
        return tables;
    }

    /**
     *
     * @param modifierResources ModifierResources
     * @return Modifiers
     */
    public static Modifiers convertModifierResourceToModifier(ModifierResources modifierResources) {
        // Builds one Modifiers object from one ModifierResources; both type names are plural
        // although each holds a single record, and the argument must be non-null.
        Modifiers modifiers =new Modifiers();
        modifiers.setUid(modifierResources.getModifierUiD());
        modifiers.setName(modifierResources.getModifierName());
        modifiers.setCompanyUid(modifierResources.getModifierCompanyUid());
        modifiers.setActive(modifierResources.getModifierActive());
        modifiers.setCreatedOn(modifierResources.getModifierCreatedOn());
        modifiers.setCreatedBy(modifierResources.getModifierCreatedBy());
        modifiers.setModifiedOn(modifierResources.getModifierModifiedOn());
        modifiers.setModifiedBy(modifierResources.getModifierModifiedBy());
        return modifiers;
    }

    /**
     *
     * @param modifierResources List<ModifierResources>
     * @return List<Modifiers>
     */
    public static List<Modifiers> convertModifierResourceListToModifierList(List<ModifierResources> modifierResources) {
        // Null or empty input returns the empty list created above; otherwise each element maps to
        // one Modifiers in order.
        List<Modifiers> modifiers = new ArrayList<>();
        if(modifierResources == null || modifierResources.size() == 0) {
            return modifiers;
        }
        for (ModifierResources modifierResource: modifierResources) {
            modifiers.add(convertModifierResourceToModifier(modifierResource));
        }
        return modifiers;
    }

    /**
     *
     * @param manufacturerResources ManufacturerResource
     * @return Manufacturer
     */
    public static Manufacturer convertManufacturerResourceToManufacturer(ManufacturerResource manufacturerResources) {
        // Builds one Manufacturer. The parameter and the local are named in the plural, but each
        // holds a single object, and the argument must be non-null.
        Manufacturer manufacturers =new Manufacturer();
        manufacturers.setUid(manufacturerResources.getManufacturerUiD());
        manufacturers.setName(manufacturerResources.getManufacturerName());
        manufacturers.setCompanyUid(manufacturerResources.getManufacturerCompanyUid());
        manufacturers.setActive(manufacturerResources.getManufacturerActive());
        manufacturers.setCreatedOn(manufacturerResources.getManufacturerCreatedOn());
        manufacturers.setCreatedBy(manufacturerResources.getManufacturerCreatedBy());
        manufacturers.setModifiedOn(manufacturerResources.getManufacturerModifiedOn());
        manufacturers.setModifiedBy(manufacturerResources.getManufacturerModifiedBy());
        return manufacturers;
    }

    /**
     *
     * @param manufacturerResources List<ManufacturerResource>
     * @return List<Manufacturer>
     */
    public static List<Manufacturer> convertManufacturerResourceListToManufacturerList(List<ManufacturerResource> manufacturerResources) {
        // Null or empty input gives an empty list; a null element inside a non-empty list fails
        // with NullPointerException in the single-record converter.
        List<Manufacturer> manufacturers = new ArrayList<>();
        if(manufacturerResources == null || manufacturerResources.size() == 0) {
            return manufacturers;
        }
        for (ManufacturerResource manufacturerResource: manufacturerResources) {
            manufacturers.add(convertManufacturerResourceToManufacturer(manufacturerResource));
        }
        return manufacturers;
    }

    /**
     *
     * @param areaResource AreaResource
     * @return Area
     */
    public static Area convertAreaResourceToArea(AreaResource areaResource) {
        // Builds an Area with the eight-value uid, name, company, active and audit shape; the
        // argument must be non-null.
        Area area = new Area();
        area.setUid(areaResource.getAreaUiD());
        area.setName(areaResource.getAreaName());
        area.setCompanyUid(areaResource.getAreaCompanyUid());
        area.setActive(areaResource.getAreaActive());
        area.setCreatedOn(areaResource.getAreaCreatedOn());
        area.setCreatedBy(areaResource.getAreaCreatedBy());
        area.setModifiedOn(areaResource.getAreaModifiedOn());
        area.setModifiedBy(areaResource.getAreaModifiedBy());
        return area;
    }

    /**
     *
     * @param areaResources List<AreaResource>
     * @return List<Area>
     */
    public static List<Area> convertAreaResourceListToAreaList(List<AreaResource> areaResources) {
        // Null and empty input both produce an empty, non-null list; otherwise output order
        // follows input order.
        List<Area> areas = new ArrayList<>();
        if(areaResources == null || areaResources.size() == 0) {
            return areas;
        }
        for (AreaResource areaResource: areaResources) {
            areas.add(convertAreaResourceToArea(areaResource));
        }
        return areas;
    }

    /**
     *
     * @param settingResource CompanySettingResource
     * @return CompanySetting
     */
    public static CompanySetting convertSettingResourceToSetting(CompanySettingResource settingResource) {
        // Builds a CompanySetting key/value entry. Unlike the other master-data converters it sets
        // no uid and no active flag, so what identifies a setting here is its key together with
        // its company uid.
        CompanySetting setting = new CompanySetting();
        // Key and value are passed through unparsed; whatever type the value has on the resource
        // is what the setting stores.
        setting.setKey(settingResource.getSetKey());
        setting.setValue(settingResource.getSetValue());
        setting.setCompanyUid(settingResource.getSetCompanyUid());
        setting.setCreatedOn(settingResource.getSetCreatedOn());
        setting.setCreatedBy(settingResource.getSetCreatedBy());
        setting.setModifiedOn(settingResource.getSetModifiedOn());
        setting.setModifiedBy(settingResource.getSetModifiedBy());
        return setting;
    }

    /**
     *
     * @param settingResources List<CompanySettingResource>
     * @return List<CompanySetting>
     */
    public static List<CompanySetting> convertSettingResourceListToSettingList(List<CompanySettingResource> settingResources) {
        // Null or empty input yields an empty list. Duplicate keys are not detected, so two
        // resources with the same key produce two separate settings.
        List<CompanySetting> settings = new ArrayList<>();
        if(settingResources == null || settingResources.size() == 0) {
            return settings;
        }
        for (CompanySettingResource settingResource: settingResources) {
            settings.add(convertSettingResourceToSetting(settingResource));
        }
        return settings;
    }

    /**
     *
     * @param productResource ProductResource
     * @return Product
     */
    public static Product convertProductResourceToProduct(ProductResource productResource) {
        // Builds a Product from its resource; the argument must be non-null. Besides the base rate
        // and output tax it carries deluxe, takeaway and delivery variants, each as a rate, a tax
        // and an Inc value. All of them are read straight from the resource with no calculation.
        Product product = new Product();
        // The uid comes from getProductIiD; the Iid spelling is shared with the store and
        // general-data resources.
        product.setUid(productResource.getProductIiD());
        product.setName(productResource.getProductName());
        product.setRegionalName(productResource.getProductRegionalName());
        product.setCode(productResource.getProductCode());
        product.setHsnCode(productResource.getProductHSNCode());
        // Both the category uid and the category name are stored on the product, so the name is
        // whatever the resource held; it is not refreshed from converted categories.
        product.setCategoryUid(productResource.getProductCategoryUid());
        product.setCategoryName(productResource.getProductCategoryName());
        // Sale rate and purchase rate are separate values, and neither is derived from the other
        // here.
        product.setRate(productResource.getProductRate());
        product.setPurchaseRate(productResource.getProductPurchaseRate());
        // The setter is spelled OutPutTax while the getter uses OutputTax; the value is the same.
        product.setOutPutTax(productResource.getProductOutputTax());
        // SalesInc and PurchaseInc are set from their own getters, independently of each other and
        // of the rates above.
        product.setSalesInc(productResource.getProductSalesInc());
        product.setPurchaseInc(productResource.getProductPurchaseInc());
        product.setDescription(productResource.getProductDescription());
        product.setUnit(productResource.getProductUnit());
        // The image value is handed over as the resource returns it; no loading or decoding
        // happens here.
        product.setImage(productResource.getProductImage());
        product.setActive(productResource.getProductActive());
        product.setCreatedOn(productResource.getProductCreatedOn());
        product.setCreatedBy(productResource.getProductCreatedBy());
        product.setModifiedOn(productResource.getProductModifiedOn());
        product.setModifiedBy(productResource.getProductModifiedBy());
        product.setCompanyUid(productResource.getProductCompanyUid());
        product.setManufacturerUid(productResource.getProductManufacturerUid());
        // Discount percent, cess percent and additional cess rate are taken as given; nothing
        // checks that the percentages lie between 0 and 100.
        product.setDiscountPerc(productResource.getProductDiscountPerc());
        product.setCessPerc(productResource.getProductCessPerc());
        product.setAddCessRate(productResource.getProductAddCessRate());
        // In the deluxe variant, the Inc setter is spelled setDeluxRateInc while its getter is
        // getProductDeluxeInc; the rate and tax setters keep the Deluxe spelling.
        product.setDeluxeRate(productResource.getProductDeluxeRate());
        product.setDeluxeTax(productResource.getProductDeluxeTax());
        product.setDeluxRateInc(productResource.getProductDeluxeInc());
        // The takeaway and delivery variants follow the same rate, tax, Inc triple, with getter
        // and setter names matching for both.
        product.setTakeawayRate(productResource.getProductTakeawayRate());
        product.setTakeawayTax(productResource.getProductTakeawayTax());
        product.setTakeawayInc(productResource.getProductTakeawayInc());
        product.setDeliveryRate(productResource.getProductDeliveryRate());
        product.setDeliveryTax(productResource.getProductDeliveryTax());
        product.setDeliveryInc(productResource.getProductDeliveryInc());
        // Item class and the weighing-item flag close the mapping; both come from the resource
        // with no default applied.
        product.setItemClass(productResource.getProductItemClass());
        product.setIsWeighingItem(productResource.getProductIsWeighingItem());
        return product;
    }

    /**
     *
     * @param productResources List<ProductResource>
     * @return List<Product>
     */
    public static List<Product> convertProductResourceListToProductList(List<ProductResource> productResources) {
        // Null or empty input gives an empty list; otherwise each resource becomes one Product in
        // order, so n resources yield n Products.
        List<Product> products = new ArrayList<>();
        if(productResources == null || productResources.size() == 0) {
            return products;
        }
        for (ProductResource productResource: productResources) {
            products.add(convertProductResourceToProduct(productResource));
        }
        return products;
    }

    /**
     *
     * @param customerResource CustomerResource
     * @return Customer
     */
    public static Customer convertCustomerResourceToCustomer(CustomerResource customerResource) {
        // Builds a Customer. Each setter uses a Cus prefix matching the resource getters, apart
        // from the spelling differences noted below. The argument must be non-null.
        Customer customer = new Customer();
        customer.setCusUid(customerResource.getCusUID());
        customer.setCusName(customerResource.getCusName());
        customer.setCusType(customerResource.getCusType());
        // The gender getter is spelled getCusGeneder on the resource, while the domain setter uses
        // Gender.
        customer.setCusGender(customerResource.getCusGeneder());
        customer.setCusEmail(customerResource.getCusEmail());
        customer.setCusPhone(customerResource.getCusPhone());
        customer.setCusAddressLine1(customerResource.getCusAddressLine1());
        customer.setCusAddressLine2(customerResource.getCusAddressLine2());
        customer.setCusCity(customerResource.getCusCity());
        // The pin code getter is spelled Pincode and the setter PinCode.
        customer.setCusPinCode(customerResource.getCusPincode());
        customer.setCusState(customerResource.getCusState());
        customer.setCusCountry(customerResource.getCusCountry());
        customer.setCusLandmark(customerResource.getCusLandmark());
        // The tax registration number is read from the GSTTRNNumber getter and stored under the
        // generic TaxRegNo name; the vendor mapping uses the same pairing.
        customer.setCusTaxRegNo(customerResource.getCusGSTTRNNumber());
        // Birth and anniversary dates pass through in whatever form the resource holds; no date
        // parsing occurs here.
        customer.setCusDateOfBirth(customerResource.getCusDateOfBirth());
        customer.setCusAnniversaryDate(customerResource.getCusAnniversaryDate());
        customer.setCusContactPersonName(customerResource.getCusContactPersonName());
        customer.setCusContactPersonNumber(customerResource.getCusContactPersonNumber());
        customer.setCusActive(customerResource.getCusActive());
        customer.setCusCreatedOn(customerResource.getCusCreatedOn());
        customer.setCusCreatedBy(customerResource.getCusCreatedBy());
        customer.setCusModifiedOn(customerResource.getCusModifiedOn());
        customer.setCusModifiedBy(customerResource.getCusModifiedBy());
        customer.setCusCompanyUid(customerResource.getCusCompanyUid());
        // Area uid, shipping address and price list uid are stored as given. The area and price
        // list are not looked up, so a uid that points to no record is kept as it is.
        customer.setCusAreaUid(customerResource.getCusAreaUid());
        customer.setCusShippingAddress(customerResource.getCusShippingAddress());
        customer.setCusPriceListUid(customerResource.getCusPriceListUid());
        // Credit days and credit limit are taken without range checks; a zero or negative value
        // reaches the Customer unchanged.
        customer.setCusCreditDays(customerResource.getCusCreditDays());
        customer.setCusCreditLimit(customerResource.getCusCreditLimit());
        // Latitude, longitude and area sort order are passed through; nothing here computes or
        // validates coordinates.
        customer.setCusLatitude(customerResource.getCusLatitude());
        customer.setCusLongitude(customerResource.getCusLongitude());
        customer.setCusAreaSortOrder(customerResource.getCusAreaSortOrder());
        return customer;
    }

    /**
     *
     * @param customerResources List<CustomerResource>
     * @return List<Customer>
     */
    public static List<Customer> convertCustomerResourceListToCustomerList(List<CustomerResource> customerResources) {
        // Null or empty input returns an empty list; otherwise each resource becomes exactly one
        // Customer in the same position.
        List<Customer> customers = new ArrayList<>();
        if(customerResources == null || customerResources.size() == 0) {
            return customers;
        }
        for (CustomerResource customerResource: customerResources) {
            customers.add(convertCustomerResourceToCustomer(customerResource));
        }
        return customers;
    }

    /**
     *
     * @param vendorResource VendorResource
     * @return Vendor
     */
    public static Vendor convertVendorResourceToVendor(VendorResource vendorResource) {
        // Builds a Vendor whose getters and setters all use the Ven prefix; the argument must be
        // non-null. The vendor's company value and its company uid are set from separate getters.
        Vendor vendor = new Vendor();
        vendor.setVenUid(vendorResource.getVenUid());
        vendor.setVenName(vendorResource.getVenName());
        vendor.setVenCompany(vendorResource.getVenCompany());
        vendor.setVenEmail(vendorResource.getVenEmail());
        vendor.setVenPhone(vendorResource.getVenPhone());
        vendor.setVenAddressLine1(vendorResource.getVenAddressLine1());
        vendor.setVenAddressLine2(vendorResource.getVenAddressLine2());
        vendor.setVenCity(vendorResource.getVenCity());
        // The pin code getter is spelled Pincode and the setter PinCode, as in the customer
        // mapping.
        vendor.setVenPinCode(vendorResource.getVenPincode());
        vendor.setVenState(vendorResource.getVenState());
        vendor.setVenCountry(vendorResource.getVenCountry());
        // The tax registration number comes from the GSTTRNNumber getter, matching the customer
        // mapping.
        vendor.setVenTaxRegNo(vendorResource.getVenGSTTRNNumber());
        vendor.setVenContactPersonName(vendorResource.getVenContactPersonName());
        vendor.setVenContactPersonNumber(vendorResource.getVenContactPersonNumber());
        vendor.setVenActive(vendorResource.getVenActive());
        vendor.setVenCreatedOn(vendorResource.getVenCreatedOn());
        vendor.setVenCreatedBy(vendorResource.getVenCreatedBy());
        vendor.setVenModifiedOn(vendorResource.getVenModifiedOn());
        vendor.setVenModifiedBy(vendorResource.getVenModifiedBy());
        vendor.setVenCompanyUid(vendorResource.getVenCompanyUid());
        return vendor;
    }

    /**
     *
     * @param vendorResources List<VendorResource>
     * @return List<Vendor>
     */
    public static List<Vendor> convertVendorResourceListToVendorList(List<VendorResource> vendorResources) {
        // Null or empty input gives an empty list; otherwise each resource becomes one Vendor, in
        // input order.
        List<Vendor> vendors = new ArrayList<>();
        if(vendorResources == null || vendorResources.size() == 0) {
            return vendors;
        }
        for (VendorResource vendorResource: vendorResources) {
            vendors.add(convertVendorResourceToVendor(vendorResource));
        }
        return vendors;
    }

    /**
     *
     * @param genDataResource GenDataResource
     * @return GenData
     */
    public static GenData convertGenDataResourceToGenData(GenDataResource genDataResource) {
        // Builds a GenData record holding a description, value, extra text and type, plus active,
        // audit and company values; the argument must be non-null.
        GenData genData = new GenData();
        // The identifier is read from getGenIiD and written through setId, not through a uid
        // setter as most other converters here use.
        genData.setId(genDataResource.getGenIiD());
        genData.setDescription(genDataResource.getGenDescription());
        genData.setValue(genDataResource.getGenValue());
        genData.setExtratext(genDataResource.getGenExtratext());
        // The type value passes through unchanged. No filtering by type happens, so the list
        // converter returns records of every type together in one list.
        genData.setType(genDataResource.getGenType());
        genData.setActive(genDataResource.getGenActive());
        genData.setCreatedOn(genDataResource.getGenCreatedOn());
        genData.setCreatedBy(genDataResource.getGenCreatedBy());
        genData.setModifiedOn(genDataResource.getGenModifiedOn());
        genData.setModifiedBy(genDataResource.getGenModifiedBy());
        genData.setCompanyUid(genDataResource.getGenCompanyUid());
        return genData;
    }

    /**
     *
     * @param genDataResources List<GenDataResource>
     * @return List<GenData>
     */
    public static List<GenData> convertGenDataResourceListToGenDataList(List<GenDataResource> genDataResources) {
        // Null or empty input returns an empty list; otherwise the result holds one GenData per
        // resource, in order.
        List<GenData> genDataList = new ArrayList<>();
        if(genDataResources == null || genDataResources.size() == 0) {
            return genDataList;
        }
        for (GenDataResource genDataResource: genDataResources) {
            genDataList.add(convertGenDataResourceToGenData(genDataResource));
        }
        return genDataList;
    }

    /**
     *
     * @param deviceConfigResource DeviceConfigResource
     * @return DeviceConfig
     */
    public static DeviceConfig convertDeviceConfigResourceToDeviceConfig(DeviceConfigResource deviceConfigResource) {
        // Builds a DeviceConfig key/value entry with an id, a device id, audit values and links to
        // a device, a financial year and a company; the argument must be non-null.
        DeviceConfig deviceConfig =new DeviceConfig();
        // The id comes from getDeviceConfigIiD, and the key and value below pass through without
        // parsing.
        deviceConfig.setId(deviceConfigResource.getDeviceConfigIiD());
        deviceConfig.setDeviceId(deviceConfigResource.getDeviceConfigDeviceId());
        deviceConfig.setKey(deviceConfigResource.getDeviceConfigKey());
        deviceConfig.setValue(deviceConfigResource.getDeviceConfigValue());
        deviceConfig.setCreatedOn(deviceConfigResource.getDeviceConfigCreatedOn());
        deviceConfig.setCreatedBy(deviceConfigResource.getDeviceConfigCreatedBy());
        deviceConfig.setModifiedOn(deviceConfigResource.getDeviceConfigModifiedOn());
        deviceConfig.setModifiedBy(deviceConfigResource.getDeviceConfigModifiedBy());
        // Device and financial year id are read through underscore getters
        // (getDeviceConfig_Device, getDeviceConfig_FinancialYearId), while the company id getter
        // has no underscore; these exact names must be kept when editing.
        deviceConfig.setDevice(deviceConfigResource.getDeviceConfig_Device());
        deviceConfig.setFinancialYearId(deviceConfigResource.getDeviceConfig_FinancialYearId());
        deviceConfig.setCompanyId(deviceConfigResource.getDeviceConfigCompanyId());
        return deviceConfig;
    }

    /**
     *
     * @param deviceConfigResources List<DeviceConfigResource>
     * @return List<DeviceConfig>
     */
    public static List<DeviceConfig> convertDeviceConfigResourceListToDeviceConfigList(List<DeviceConfigResource> deviceConfigResources) {
        // Null or empty input gives an empty list; otherwise each config maps to one DeviceConfig
        // in input order, with duplicates kept.
        List<DeviceConfig> deviceConfigList = new ArrayList<>();
        if(deviceConfigResources == null || deviceConfigResources.size() == 0) {
            return deviceConfigList;
        }
        for (DeviceConfigResource deviceConfigResource : deviceConfigResources) {
            deviceConfigList.add(convertDeviceConfigResourceToDeviceConfig(deviceConfigResource));
        }
        return deviceConfigList;
    }

    /**
     *
     * @param printersResource PrintersResource
     * @return Printers
     */
    public static Printers convertPrintersResourceToPrinterData(PrintersResource printersResource) {
        // Builds a Printers record from one PrintersResource, mapping Printer-prefixed getters
        // onto Ptr-prefixed setters; the argument must be non-null.
        Printers printers =new Printers();
        printers.setPtrUid(printersResource.getPrinterUid());
        printers.setPtrName(printersResource.getPrinterName());
        // Print count, confirmation flag, model, info and connection type are set as given; no
        // default print count is substituted when the value is zero.
        printers.setPtrNoOffPrints(printersResource.getPrinterNoOffPrints());
        printers.setPtrShowPrintConfirmation(printersResource.getPrinterShowPrintConfirmation());
        printers.setPtrPrinterModel(printersResource.getPrinterPrinterModel());
        printers.setPtrPrinterInfo(printersResource.getPrinterPrinterInfo());
        printers.setPtrConnectionType(printersResource.getPrinterConnectionType());
        // The table-tax-inclusive flag and the print size are carried over unchanged; no size is
        // inferred from the model.
        printers.setPtrIsTableTaxInclusive(printersResource.getPrinterIsTableTaxInclusive());
        printers.setPtrPrintSize(printersResource.getPrinterPrintSize());
        printers.setPtrCompanyUid(printersResource.getPrinterCompanyUid());
        // A printer is tied to both a company and a store, each set from its own uid getter.
        printers.setPtrStoreUid(printersResource.getPrinterStoreUid());
        // The connection status is taken as the resource reports it; this method makes no contact
        // with the printer.
        printers.setPtrConnectionStatus(printersResource.getPrinterConnectionStatus());
        printers.setPtrActive(printersResource.getPrinterActive());
        printers.setPtrCreatedBy(printersResource.getPrinterCreatedBy());
        printers.setPtrModifiedOn(printersResource.getPrinterModifiedOn());
        printers.setPtrModifiedBy(printersResource.getPrinterModifiedBy());
        return printers;
    }

    /**
     *
     * @param printersResources List<PrintersResource>
     * @return List<Printers>
     */
    public static List<Printers> convertPrintersResourceListToPrintersList(List<PrintersResource> printersResources) {
        // Null or empty input gives an empty list; otherwise the single-printer converter turns
        // each resource into one Printers object, in order.
        List<Printers> printers = new ArrayList<>();
        if(printersResources == null || printersResources.size() == 0) {
            return printers;
        }
        for (PrintersResource printersResource : printersResources) {
            printers.add(convertPrintersResourceToPrinterData(printersResource));
        }
        return printers;
    }


    /**
     *
     * @param saleLineItemResources List<SaleLineItemResource>
     * @return List<SaleLineItem>
     */
    public static List<SaleLineItem> convertSaleLineItems(List<SaleLineItemResource> saleLineItemResources) {
        // Maps sale line resources to SaleLineItems in input order. There is no null guard: a null
        // list throws NullPointerException at the loop, so callers must pass a non-null list,
        // which the sale list converter ensures before calling. An empty list returns an empty
        // list.
        List<SaleLineItem> saleLineItems = new ArrayList<>();
        for (SaleLineItemResource saleLineItemResource:saleLineItemResources) {
            // A new SaleLineItem is made for each element. Its parent link is the sale uid; this
            // mapping sets no separate line uid.
            SaleLineItem saleLineItem =new SaleLineItem();
            saleLineItem.setSaleUid(saleLineItemResource.getSaleLineItemSaleUid());
            saleLineItem.setItemUid(saleLineItemResource.getSaleLineItemItemUid());
            saleLineItem.setItemCode(saleLineItemResource.getSaleLineItemItemCode());
            saleLineItem.setItemName(saleLineItemResource.getSaleLineItemItemName());
            saleLineItem.setCategoryUid(saleLineItemResource.getSaleLineItemCategoryUid());
            saleLineItem.setCategoryName(saleLineItemResource.getSaleLineItemCategoryName());
            // Quantity and free quantity pass through as separate values. The amounts below are
            // not recomputed from quantity times rate, so for quantity 2 at rate 50 the gross
            // amount stays whatever the resource sent, even if it is not 100.
            saleLineItem.setQty(saleLineItemResource.getSaleLineItemQty());
            saleLineItem.setFreeQty(saleLineItemResource.getSaleLineItemFreeQty());
            // The item unit is read from the UOM getter.
            saleLineItem.setItemUnit(saleLineItemResource.getSaleLineItemUOM());
            saleLineItem.setItemRate(saleLineItemResource.getSaleLineItemItemRate());
            saleLineItem.setGrossAmount(saleLineItemResource.getSaleLineItemGrossAmount());
            // The line discount and the invoice discount each keep their own percent and amount;
            // the invoice pair reads from the InvDiscount getters.
            saleLineItem.setDiscountPerc(saleLineItemResource.getSaleLineItemDiscountPerc());
            saleLineItem.setDiscount(saleLineItemResource.getSaleLineItemDiscount());
            saleLineItem.setInvoiceDiscountPerc(saleLineItemResource.getSaleLineItemInvDiscountPerc());
            saleLineItem.setInvoiceDiscount(saleLineItemResource.getSaleLineItemInvDiscount());
            // Amount, taxable amount, exemption, SalesInc and the tax, KF cess, cess and
            // additional cess figures all arrive precomputed. This method performs no arithmetic,
            // so the line totals are only as consistent as the resource.
            saleLineItem.setAmount(saleLineItemResource.getSaleLineItemAmount());
            saleLineItem.setTaxableAmount(saleLineItemResource.getSaleLineItemTaxableAmount());
            saleLineItem.setExempted(saleLineItemResource.getSaleLineItemExempted());
            saleLineItem.setSalesInc(saleLineItemResource.getSaleLineItemSalesInc());
            saleLineItem.setTaxPer(saleLineItemResource.getSaleLineItemTaxPer());
            saleLineItem.setTaxAmount(saleLineItemResource.getSaleLineItemTaxAmount());
            saleLineItem.setKfCessPer(saleLineItemResource.getSaleLineItemKFCessPer());
            saleLineItem.setKfCessAmount(saleLineItemResource.getSaleLineItemKFCessAmount());
            saleLineItem.setCessPer(saleLineItemResource.getSaleLineItemCessPer());
            saleLineItem.setCessAmount(saleLineItemResource.getSaleLineItemCessAmount());
            saleLineItem.setAddCessRate(saleLineItemResource.getSaleLineItemAddCessRate());
            saleLineItem.setAddCessAmount(saleLineItemResource.getSaleLineItemAddCessAmount());
            // The net amount is taken as sent and not derived from the tax and cess values above.
            saleLineItem.setNetAmount(saleLineItemResource.getSaleLineItemNetAmount());
            // Narration and modifiers close the mapping, with modifiers passed through in whatever
            // form the resource holds.
            saleLineItem.setNarration(saleLineItemResource.getSaleLineItemNarration());
            saleLineItem.setModifiers(saleLineItemResource.getSaleLineItemModifiers());
            saleLineItems.add(saleLineItem);
        }
        return saleLineItems;
    }

    /**
     *
     * @param kotLineItemResources List<KOTLineItemResource>
     * @return List<KOTLineItem>
     */
    public static List<KOTLineItem> convertKOTLineItems(List<KOTLineItemResource> kotLineItemResources) {
        // Maps KOT line resources to KOTLineItems in input order, in the same way as the sale line
        // mapping. A null list throws NullPointerException at the loop; the KOT list converter
        // guards against that before calling.
        List<KOTLineItem> kotLineItem = new ArrayList<>();
        // The loop variable is named saleLineItemResource, but each element is a
        // KOTLineItemResource.
        for (KOTLineItemResource saleLineItemResource:kotLineItemResources) {
            KOTLineItem kOTLineItem =new KOTLineItem();
            // Each KOT line receives its own uid as well as its parent KOT uid, whereas the sale
            // line mapping sets only the parent uid.
            kOTLineItem.setUid(saleLineItemResource.getKOTLineItemUid());
            kOTLineItem.setKotUid(saleLineItemResource.getKOTLineItemKOTUid());
            kOTLineItem.setItemUid(saleLineItemResource.getKOTLineItemItemUid());
            kOTLineItem.setItemCode(saleLineItemResource.getKOTLineItemItemCode());
            kOTLineItem.setItemName(saleLineItemResource.getKOTLineItemItemName());
            kOTLineItem.setCategoryUid(saleLineItemResource.getKOTLineItemCategoryUid());
            kOTLineItem.setCategoryName(saleLineItemResource.getKOTLineItemCategoryName());
            kOTLineItem.setQty(saleLineItemResource.getKOTLineItemQty());
            kOTLineItem.setFreeQty(saleLineItemResource.getKOTLineItemFreeQty());
            kOTLineItem.setItemUnit(saleLineItemResource.getKOTLineItemUOM());
            kOTLineItem.setItemRate(saleLineItemResource.getKOTLineItemItemRate());
            kOTLineItem.setGrossAmount(saleLineItemResource.getKOTLineItemGrossAmount());
            kOTLineItem.setDiscountPerc(saleLineItemResource.getKOTLineItemDiscountPerc());
            kOTLineItem.setDiscount(saleLineItemResource.getKOTLineItemDiscount());
            kOTLineItem.setInvoiceDiscountPerc(saleLineItemResource.getKOTLineItemInvDiscountPerc());
            kOTLineItem.setInvoiceDiscount(saleLineItemResource.getKOTLineItemInvDiscount());
            kOTLineItem.setAmount(saleLineItemResource.getKOTLineItemAmount());
            kOTLineItem.setTaxableAmount(saleLineItemResource.getKOTLineItemTaxableAmount());
            kOTLineItem.setExempted(saleLineItemResource.getKOTLineItemExempted());
            // The SalesInc setter is fed from getKOTLineItemKOTInc, so the domain type stores the
            // KOT value under the sale-style field name.
            kOTLineItem.setSalesInc(saleLineItemResource.getKOTLineItemKOTInc());
            kOTLineItem.setTaxPer(saleLineItemResource.getKOTLineItemTaxPer());
            kOTLineItem.setTaxAmount(saleLineItemResource.getKOTLineItemTaxAmount());
            kOTLineItem.setKfCessPer(saleLineItemResource.getKOTLineItemKFCessPer());
            kOTLineItem.setKfCessAmount(saleLineItemResource.getKOTLineItemKFCessAmount());
            kOTLineItem.setCessPer(saleLineItemResource.getKOTLineItemCessPer());
            kOTLineItem.setCessAmount(saleLineItemResource.getKOTLineItemCessAmount());
            kOTLineItem.setAddCessRate(saleLineItemResource.getKOTLineItemAddCessRate());
            kOTLineItem.setAddCessAmount(saleLineItemResource.getKOTLineItemAddCessAmount());
            // Net amount, narration and modifiers pass through unchanged; no totals are recomputed
            // for the KOT.
            kOTLineItem.setNetAmount(saleLineItemResource.getKOTLineItemNetAmount());
            kOTLineItem.setNarration(saleLineItemResource.getKOTLineItemNarration());
            kOTLineItem.setModifiers(saleLineItemResource.getKOTLineItemModifiers());
            kotLineItem.add(kOTLineItem);
        }
        return kotLineItem;
    }

    /**
     *
     * @param saleResources List<SaleResource>
     * @return List<Sale>
     */
    public static List<Sale> convertSaleResourceListToSaleList(List<SaleResource> saleResources) {
        // Converts a list of sale documents, each with header values and nested lines. Null or
        // empty input returns a new empty list; otherwise each resource becomes one Sale, in
        // order.
        List<Sale> sales = new ArrayList<>();
        List<SaleLineItem> saleLineItems = new ArrayList<>();
        if(saleResources == null || saleResources.size() == 0) {
            return new ArrayList<>();
        }
        // A new Sale is built for each resource. The resource must not be null, or the first
        // getter throws NullPointerException.
        for (SaleResource saleResource : saleResources) {
            Sale sale =new Sale();
            // Sale uid, number prefix and number are kept apart; this method does not join the
            // prefix and number into one string.
            sale.setSaleUid(saleResource.getSaleSaleUid());
            sale.setSalesNoPrefix(saleResource.getSaleSaleNoPrefix());
            sale.setSalesNo(saleResource.getSaleSaleNo());
            sale.setSalesDate(saleResource.getSaleSalesDate());
            sale.setCustomerUid(saleResource.getSaleCustomerUid());
            sale.setCustomerName(saleResource.getSaleCustomerName());
            // The customer's tax registration number comes from getSaleCustomerTR.
            sale.setCustomerTaxRegNo(saleResource.getSaleCustomerTR());
            sale.setContactNo(saleResource.getSaleContactNo());
            // All header amounts (total, discounts, taxable, tax and cess figures, gross, net and
            // round-off) are taken as sent and none is recomputed from the lines. A header net
            // amount that disagrees with its lines is therefore kept as it is.
            sale.setTotalAmount(saleResource.getSaleTotalAmount());
            sale.setItemDiscount(saleResource.getSaleItemDiscount());
            sale.setInvoiceDiscountPerc(saleResource.getSaleInvDiscountPerc());
            sale.setInvoiceDiscount(saleResource.getSaleInvDiscount());
            sale.setAmount(saleResource.getSaleAmount());
            sale.setTaxableAmount(saleResource.getSaleTaxableAmount());
            sale.setExempted(saleResource.getSaleExempted());
            sale.setTaxAmount(saleResource.getSaleTaxAmount());
            sale.setKfCessAmount(saleResource.getSaleKFCessAmount());
            sale.setCessAmount(saleResource.getSaleCessAmount());
            sale.setAddCessAmount(saleResource.getSaleAddCessAmount());
            sale.setGrossAmount(saleResource.getSaleGrossAmount());
            sale.setDiscount(saleResource.getSaleDiscount());
            sale.setOtherExpense(saleResource.getSaleOtherExpense());
            sale.setFreightCharge(saleResource.getSaleFreightCharge());
            sale.setNetAmount(saleResource.getSaleNetAmount());
            sale.setRoundOff(saleResource.getSaleRoundOff());
            // Payment type, cash and card received, payment reference and returned amount are
            // independent values. For instance, cash of 500 on a net of 450 is stored as it is,
            // and the returned amount is whatever the resource says rather than a computed 50.
            sale.setPaymentType(saleResource.getSalePaymentType());
            sale.setCashReceived(saleResource.getSaleCashReceived());
            sale.setCardReceived(saleResource.getSaleCardReceived());
            sale.setPaymentRef(saleResource.getSalePaymentRef());
            sale.setReturnedAmount(saleResource.getSaleReturnedAmount());
            sale.setUserId(saleResource.getSaleUserId());
            sale.setUserName(saleResource.getSaleUserName());
            // The deleted flag is carried over, so deleted sales appear in the result rather than
            // being filtered out.
            sale.setDeleted(saleResource.getSaleDeleted());
            sale.setCreatedOn(saleResource.getSaleCreatedOn());
            sale.setCreatedBy(saleResource.getSaleCreatedBy());
            sale.setModifiedOn(saleResource.getSaleModifiedOn());
            sale.setModifiedBy(saleResource.getSaleModifiedBy());
            sale.setDeviceId(saleResource.getSaleDeviceId());
            sale.setCompanyUid(saleResource.getSaleCompanyUid());
            sale.setExtras(saleResource.getSaleExtras());
            sale.setNotes(saleResource.getSaleNotes());
            // Sale order uid, number and date link the sale to a sale order when the resource
            // supplies them; they are stored without checking any SaleOrder.
            sale.setSaleOrderUid(saleResource.getSaleOrderUid());
            sale.setSaleOrderNo(saleResource.getSaleOrderNo());
            sale.setSaleOrderDate(saleResource.getSaleOrderDate());
            sale.setShippingAddress(saleResource.getSaleShippingAddress());
            sale.setStoreUid(saleResource.getSaleStoreUid());
            // The payment link and VPA use the same getter-to-setter pairing as the Company and
            // Store mappings.
            sale.setUpiPaymentLink(saleResource.getSalePaymentLink());
            sale.setVpaAddress(saleResource.getSaleVPA());
            // Table id, dining type, KOT uid and the settled flag tie the sale to a table and a
            // KOT; they are stored as given with no lookup.
            sale.setSaleTableId(saleResource.getSaleTableId());
            sale.setSaleDinningType(saleResource.getSaleDinningType());
            sale.setSaleKotUid(saleResource.getSaleKotUid());
            sale.setIsSettled(saleResource.getSaleIsSettled());

            // Items starts as an empty list so that a Sale never leaves this method with null
            // items, even when the resource has no lines.
            sale.setItems(new ArrayList<>());
            // Lines are converted only when present and non-empty, which also keeps
            // convertSaleLineItems, having no null check, from receiving null. For example, null
            // lines leave items as [], and three line resources replace it with three
            // SaleLineItems.
            if(saleResource.getSaleLineItemResources() != null && !saleResource.getSaleLineItemResources().isEmpty()) {
                sale.setItems(convertSaleLineItems(saleResource.getSaleLineItemResources()));
            }

            sales.add(sale);
        }
        return sales;
    }


    /**
     *
     * @param kotResources List<KOTResources>
     * @return List<KOT>
     */
    public static List<KOT> convertKOTResourceListToKOTList(List<KOTResources> kotResources) {
        // Converts KOT resources into KOTs together with their nested lines. Null or empty input
        // returns a new empty list; otherwise each resource becomes one KOT, in input order.
        List<KOT> kots = new ArrayList<>();
        List<KOTLineItem> kotLineItems = new ArrayList<>();
        if(kotResources == null || kotResources.size() == 0) {
            return new ArrayList<>();
        }
        for (KOTResources kotResource : kotResources) {
            KOT kot = new KOT();
            // Uid, number prefix and number are stored separately as for sales, and the active
            // flag comes from the resource.
            kot.setKotUid(kotResource.getKOTUid());
            kot.setKotNoPrefix(kotResource.getKOTNoPrefix());
            kot.setKotNo(kotResource.getKOTNo());
            kot.setKotActive(kotResource.getKOTActive());
            kot.setCustomerUid(kotResource.getKOTCustomerUid());
            kot.setCustomerName(kotResource.getKOTCustomerName());
            // Customer details and every header amount are taken as sent; none is recomputed from
            // the lines.
            kot.setCustomerTaxRegNo(kotResource.getKOTCustomerTR());
            kot.setContactNo(kotResource.getKOTContactNo());
            kot.setTotalAmount(kotResource.getKOTTotalAmount());
            kot.setItemDiscount(kotResource.getKOTItemDiscount());
            kot.setInvoiceDiscountPerc(kotResource.getKOTInvDiscountPerc());
            kot.setInvoiceDiscount(kotResource.getKOTInvDiscount());
            kot.setAmount(kotResource.getKOTAmount());
            kot.setTaxableAmount(kotResource.getKOTTaxableAmount());
            kot.setExempted(kotResource.getKOTExempted());
            kot.setTaxAmount(kotResource.getKOTTaxAmount());
            kot.setKfCessAmount(kotResource.getKOTKFCessAmount());
            kot.setCessAmount(kotResource.getKOTCessAmount());
            kot.setAddCessAmount(kotResource.getKOTAddCessAmount());
            kot.setGrossAmount(kotResource.getKOTGrossAmount());
            kot.setDiscount(kotResource.getKOTDiscount());
            kot.setOtherExpense(kotResource.getKOTOtherExpense());
            kot.setFreightCharge(kotResource.getKOTFreightCharge());
            kot.setNetAmount(kotResource.getKOTNetAmount());
            kot.setRoundOff(kotResource.getKOTRoundOff());
            kot.setUserId(kotResource.getKOTUserId());
            kot.setUserName(kotResource.getKOTUserName());
            // The deleted flag is only carried over, so deleted KOTs are converted like any other
            // and not filtered out here.
            kot.setDeleted(kotResource.getKOTDeleted());
            kot.setCreatedOn(kotResource.getKOTCreatedOn());
            kot.setCreatedBy(kotResource.getKOTCreatedBy());
            kot.setModifiedOn(kotResource.getKOTModifiedOn());
            kot.setModifiedBy(kotResource.getKOTModifiedBy());
            kot.setDeviceId(kotResource.getKOTDeviceId());
            kot.setCompanyUid(kotResource.getKOTCompanyUid());
            kot.setExtras(kotResource.getKOTExtras());
            kot.setNotes(kotResource.getKOTNotes());
            kot.setStoreUid(kotResource.getKOTStoreUid());
            // Table id and dining type link the KOT to a table, matching the same fields on Sale.
            kot.setKotTableId(kotResource.getKOTTableId());
            kot.setKotDinningType(kotResource.getKOTDinningType());
            // Modified items, newly added items, order status and the modified-order flag pass
            // through unchanged; this method derives none of them from another.
            kot.setKotModifiedItems(kotResource.getKOTModifiedItems());
            kot.setKotNewAddedItems(kotResource.getKOTNewAddedItems());
            kot.setKotOrderStatus(kotResource.getKOTOrderStatus());
            kot.setIsModifiedOrder(kotResource.getKOTIsModifiedOrder());
            // Items is initialised to an empty list so that every KOT has a non-null list. It is
            // replaced only when the resource carries lines, which also keeps convertKOTLineItems
            // from seeing null.
            kot.setItems(new ArrayList<>());
            if(kotResource.getKOTLineItemResources() != null && !kotResource.getKOTLineItemResources().isEmpty()) {
                kot.setItems(convertKOTLineItems(kotResource.getKOTLineItemResources()));
            }
            kots.add(kot);
        }
        return kots;
    }

    /**
     *
     * @param stockResources List<StockResource>
     * @return List<Stock>
     */
    public static List<Stock> convertStockResourceListToStockList(List<StockResource> stockResources) {
        // Converts stock resources into Stock entries that hold only an item uid and a quantity.
        // Null or empty input gives an empty list.
        List<Stock> stocks = new ArrayList<>();
        if(stockResources == null || stockResources.size() == 0) {
            return stocks;
        }
        for (StockResource stockResource : stockResources) {
            // One Stock is made per resource, in order, and duplicate item uids are not merged:
            // two entries for the same item with quantities 3 and 2 stay as two Stocks rather than
            // one of 5.
            Stock stock =new Stock();
            // The item uid comes from getItemIiD.
            stock.setStkItemUid(stockResource.getItemIiD());
            stock.setStkQty(stockResource.getItemQty());
            stocks.add(stock);
        }
        return stocks;
    }

    /**
     * Converts modifier-to-item mapping resources into ModifierItemMap records. Null or empty
     * input returns an empty list; otherwise each resource becomes one entry, in order.
     */
    public static List<ModifierItemMap> convertModifierItemResourceListToModifierItemList(List<ModifierItemResource> mdtItemResources) {
        List<ModifierItemMap> modifierItemList = new ArrayList<>();
        if(mdtItemResources == null || mdtItemResources.size() == 0) {
            return modifierItemList;
        }
        for (ModifierItemResource mdtItemResource : mdtItemResources) {
            // The local is named stock but holds a ModifierItemMap. Each iteration creates a new
            // instance, so no entry is shared between list positions.
            ModifierItemMap stock =new ModifierItemMap();
            // Every resource getter here carries a Modifier prefix. getModifierUid feeds the
            // entry's own uid and getModifierItemUid the item uid, while getModifierModifierId and
            // getModifierModifierName give the modifier's id and name.
            stock.setMdtUid(mdtItemResource.getModifierUid());
            stock.setMdtItemUid(mdtItemResource.getModifierItemUid());
            stock.setMdtModifierId(mdtItemResource.getModifierModifierId());
            stock.setMdtModifierName(mdtItemResource.getModifierModifierName());
            // Active, audit and company values are set directly, and inactive mappings are
            // converted like active ones.
            stock.setActive(mdtItemResource.getModifierActive());
            stock.setCreatedOn(mdtItemResource.getModifierCreatedOn());
            stock.setCreatedBy(mdtItemResource.getModifierCreatedBy());
            stock.setCompanyUid(mdtItemResource.getModifierCompanyUid());
            stock.setModifiedOn(mdtItemResource.getModifierModifiedOn());
            stock.setModifiedBy(mdtItemResource.getModifierModifiedBy());

            modifierItemList.add(stock);
        }
        return modifierItemList;
    }

    /**
     *
     * @param ledgerBalanceResources List<LedgerBalanceResource>
     * @return List<AccountLedgerBalance>
     */
    public static List<AccountLedgerBalance> convertLedgerBalanceResourceListToLedgerBalanceList(List<LedgerBalanceResource> ledgerBalanceResources) {
        // Converts ledger balance resources into AccountLedgerBalance pairs of ledger uid and
        // balance. Null or empty input gives an empty list.
        List<AccountLedgerBalance> accountLedgerBalances = new ArrayList<>();
        if(ledgerBalanceResources == null || ledgerBalanceResources.size() == 0) {
            return accountLedgerBalances;
        }
        for (LedgerBalanceResource ledgerBalanceResource : ledgerBalanceResources) {
            AccountLedgerBalance accountLedgerBalance =new AccountLedgerBalance();
            // The balance is taken as sent and nothing is summed, so two entries for one ledger
            // stay as two separate balances.
            accountLedgerBalance.setLedgerUid(ledgerBalanceResource.getLedgerUid());
            accountLedgerBalance.setLedgerBalance(ledgerBalanceResource.getLedgerBalance());
            accountLedgerBalances.add(accountLedgerBalance);
        }
        return accountLedgerBalances;
    }

    /**
     *
     * @param purchaseResources List<PurchaseResource>
     * @return List<Purchase>
     */
    public static List<Purchase> convertPurchaseResourceListToPurchaseList(List<PurchaseResource> purchaseResources) {
        // Converts purchase resources into Purchases with nested lines. Null or empty input
        // returns a new empty list; otherwise each resource becomes one Purchase, in input order.
        List<Purchase> purchases = new ArrayList<>();
        List<PurchaseLineItem> purchaseLineItems = new ArrayList<>();
        if(purchaseResources == null || purchaseResources.size() == 0) {
            return new ArrayList<>();
        }
        for (PurchaseResource purchaseResource : purchaseResources) {
            Purchase purchase =new Purchase();
            // Header values use the Pur prefix on both sides. The resource must be non-null, or
            // the first getter throws.
            purchase.setPurUid(purchaseResource.getPurUid());
            purchase.setPurDate(purchaseResource.getPurDate());
            purchase.setPurNumber(purchaseResource.getPurNumber());
            // Vendor and warehouse are each stored as a uid plus a name, so the names reflect the
            // resource and are not refreshed from the converted vendors.
            purchase.setPurVendorUid(purchaseResource.getPurVendorUid());
            purchase.setPurVendorName(purchaseResource.getPurVendorName());
            purchase.setPurWarehouseUid(purchaseResource.getPurWarehouseUid());
            purchase.setPurWarehouseName(purchaseResource.getPurWarehouseName());
            // The MOP value and all amounts (gross, discounts, taxable, tax and cess figures,
            // other expense, freight, round-off and total) are taken as sent; none is recomputed
            // from the lines.
            purchase.setPurMOP(purchaseResource.getPurMOP());
            purchase.setPurGrossAmount(purchaseResource.getPurGrossAmount());
            purchase.setPurDiscount(purchaseResource.getPurDiscount());
            purchase.setPurNetAmount(purchaseResource.getPurNetAmount());
            purchase.setPurTaxableAmount(purchaseResource.getPurTaxableAmount());
            purchase.setPurExempted(purchaseResource.getPurExempted());
            purchase.setPurTaxAmount(purchaseResource.getPurTaxAmount());
            purchase.setPurKFCessAmount(purchaseResource.getPurKFCessAmount());
            purchase.setPurCessAmount(purchaseResource.getPurCessAmount());
            purchase.setPurAddCessAmount(purchaseResource.getPurAddCessAmount());
            purchase.setPurAmount(purchaseResource.getPurAmount());
            purchase.setPurBillDiscount(purchaseResource.getPurBillDiscount());
            purchase.setPurOtherExpense(purchaseResource.getPurOtherExpense());
            purchase.setPurFreightCharge(purchaseResource.getPurFreightCharge());
            purchase.setPurRoundOff(purchaseResource.getPurRoundOff());
            purchase.setPurTotalAmount(purchaseResource.getPurTotalAmount());
            purchase.setPurNarration(purchaseResource.getPurNarration());
            // The deleted flag uses getDeleted and setDeleted without the Pur prefix, and deleted
            // purchases are still converted.
            purchase.setDeleted(purchaseResource.getDeleted());
            purchase.setPurCreatedOn(purchaseResource.getPurCreatedOn());
            purchase.setPurCreatedBy(purchaseResource.getPurCreatedBy());
            purchase.setPurModifiedOn(purchaseResource.getPurModifiedOn());
            purchase.setPurModifiedBy(purchaseResource.getPurModifiedBy());
            purchase.setPurDeviceUid(purchaseResource.getPurDeviceUid());
            purchase.setPurCompanyUid(purchaseResource.getPurCompanyUid());

            // Items defaults to an empty list and is replaced only when the resource has a
            // non-null, non-empty line list, which keeps convertPurchaseLineItems from receiving
            // null. Zero lines give [], and four lines give four PurchaseLineItems.
            purchase.setItems(new ArrayList<>());
            if(purchaseResource.getPurchaseLineItemResources() != null && !purchaseResource.getPurchaseLineItemResources().isEmpty()) {
                purchase.setItems(convertPurchaseLineItems(purchaseResource.getPurchaseLineItemResources()));
            }

            purchases.add(purchase);
        }
        return purchases;
    }

    /**
     *
     * @param purchaseLineItemResources List<PurchaseLineItemResource>
     * @return List<PurchaseLineItem>
     */
    public static List<PurchaseLineItem> convertPurchaseLineItems(List<PurchaseLineItemResource> purchaseLineItemResources) {
        // Maps purchase line resources to PurchaseLineItems in order. There is no null guard: a
        // null list throws NullPointerException at the loop, so the purchase list converter checks
        // first, and an empty list returns an empty list.
        List<PurchaseLineItem> purchaseLineItems = new ArrayList<>();
        for (PurchaseLineItemResource purchaseLineItemResource:purchaseLineItemResources) {
            PurchaseLineItem purchaseLineItem =new PurchaseLineItem();
            // Each line keeps its own uid and its parent purchase uid, both read from the
            // resource.
            purchaseLineItem.setPulUid(purchaseLineItemResource.getPulUid());
            purchaseLineItem.setPulPurchaseUid(purchaseLineItemResource.getPulPurchaseUid());
            purchaseLineItem.setPulItemUid(purchaseLineItemResource.getPulItemUid());
            purchaseLineItem.setPulItemCode(purchaseLineItemResource.getPulItemCode());
            purchaseLineItem.setPulItemName(purchaseLineItemResource.getPulItemName());
            // Quantity, free quantity and rate are stored without computing the gross amount;
            // quantity 10 at rate 5 keeps the resource's gross even if it is not 50.
            purchaseLineItem.setPulQty(purchaseLineItemResource.getPulQty());
            purchaseLineItem.setPulFreeQty(purchaseLineItemResource.getPulFreeQty());
            purchaseLineItem.setPulRate(purchaseLineItemResource.getPulRate());
            purchaseLineItem.setPulGrossAmount(purchaseLineItemResource.getPulGrossAmount());
            // Discount percent and discount amount are independent here, and neither is derived
            // from the other.
            purchaseLineItem.setPulDiscountPer(purchaseLineItemResource.getPulDiscountPer());
            purchaseLineItem.setPulDiscount(purchaseLineItemResource.getPulDiscount());
            purchaseLineItem.setPulNetAmount(purchaseLineItemResource.getPulNetAmount());
            purchaseLineItem.setPulTaxableAmount(purchaseLineItemResource.getPulTaxableAmount());
            purchaseLineItem.setPulExempted(purchaseLineItemResource.getPulExempted());
            // TaxIncl and the tax, KF cess, cess and additional cess percent and amount pairs are
            // carried over unchanged; no tax is calculated here.
            purchaseLineItem.setPulTaxIncl(purchaseLineItemResource.getPulTaxIncl());
            purchaseLineItem.setPulTaxPer(purchaseLineItemResource.getPulTaxPer());
            purchaseLineItem.setPulTaxAmount(purchaseLineItemResource.getPulTaxAmount());
            purchaseLineItem.setPulKFCessPer(purchaseLineItemResource.getPulKFCessPer());
            purchaseLineItem.setPulKFCessAmount(purchaseLineItemResource.getPulKFCessAmount());
            purchaseLineItem.setPulCessPer(purchaseLineItemResource.getPulCessPer());
            purchaseLineItem.setPulCessAmount(purchaseLineItemResource.getPulCessAmount());
            purchaseLineItem.setPulAddCessRate(purchaseLineItemResource.getPulAddCessRate());
            purchaseLineItem.setPulAddCessAmount(purchaseLineItemResource.getPulAddCessAmount());
            // The final amount is taken as sent rather than summed from the net amount and taxes.
            purchaseLineItem.setPulAmount(purchaseLineItemResource.getPulAmount());
            purchaseLineItems.add(purchaseLineItem);
        }
        return purchaseLineItems;
    }

    /**
     *
     * @param accountGroupResources List<AccountGroupResource>
     * @return List<AccountGroup>
     */
    public static List<AccountGroup> convertAccountGroupResourceListToAccountGroupList(List<AccountGroupResource> accountGroupResources) {
        // Converts account group resources into AccountGroups. Null or empty input gives an empty
        // list; otherwise each resource becomes one group, in order.
        List<AccountGroup> accountGroups = new ArrayList<>();
        if(accountGroupResources == null || accountGroupResources.size() == 0) {
            return accountGroups;
        }
        for (AccountGroupResource accountGroupResource : accountGroupResources) {
            AccountGroup accountGroup =new AccountGroup();
            accountGroup.setAcgUid(accountGroupResource.getAcgUid());
            accountGroup.setAcgName(accountGroupResource.getAcgName());
            // The base group value is stored as given; this method builds no hierarchy between
            // groups.
            accountGroup.setAcgBaseGroup(accountGroupResource.getAcgBaseGroup());
            // Active and audit values pass through, so inactive groups are included in the result.
            accountGroup.setAcgActive(accountGroupResource.getAcgActive());
            accountGroup.setAcgCompanyUid(accountGroupResource.getAcgCompanyUid());
            accountGroup.setAcgCreatedBy(accountGroupResource.getAcgCreatedBy());
            accountGroup.setAcgCreatedOn(accountGroupResource.getAcgCreatedOn());
            accountGroup.setAcgModifiedBy(accountGroupResource.getAcgModifiedBy());
            accountGroup.setAcgModifiedOn(accountGroupResource.getAcgModifiedOn());

            accountGroups.add(accountGroup);
        }
        return accountGroups;
    }

    /**
     *
     * @param accountLedgerResources List<AccountLedgerResource>
     * @return List<AccountLedger>
     */
    public static List<AccountLedger> convertAccountLedgerResourceListToAccountLedgerList(List<AccountLedgerResource> accountLedgerResources) {
        // Converts account ledger resources into AccountLedgers. Null or empty input gives an
        // empty list; otherwise the list keeps input order.
        List<AccountLedger> accountLedgers = new ArrayList<>();
        if(accountLedgerResources == null || accountLedgerResources.size() == 0) {
            return accountLedgers;
        }
        for (AccountLedgerResource accountLedgerResource : accountLedgerResources) {
            AccountLedger accountLedger =new AccountLedger();
            accountLedger.setAclUid(accountLedgerResource.getAclUid());
            accountLedger.setAclCode(accountLedgerResource.getAclCode());
            accountLedger.setAclName(accountLedgerResource.getAclName());
            // The group uid links a ledger to an AccountGroup, but the group is neither looked up
            // nor checked here.
            accountLedger.setAclGroupUid(accountLedgerResource.getAclGroupUid());
            accountLedger.setAclActive(accountLedgerResource.getAclActive());
            accountLedger.setAclCreatedOn(accountLedgerResource.getAclCreatedOn());
            accountLedger.setAclCreatedBy(accountLedgerResource.getAclCreatedBy());
            accountLedger.setAclModifiedOn(accountLedgerResource.getAclModifiedOn());
            accountLedger.setAclModifiedBy(accountLedgerResource.getAclModifiedBy());
            accountLedger.setAclCompanyUid(accountLedgerResource.getAclCompanyUid());

            accountLedgers.add(accountLedger);
        }
        return accountLedgers;
    }

    /**
     *
     * @param voucherResources List<VoucherResource>
     * @return List<Voucher>
     */
    public static List<Voucher> convertVoucherResourceListToVoucherList(List<VoucherResource> voucherResources) {
        // Converts voucher resources into Vouchers. Null or empty input gives an empty list;
        // otherwise each resource becomes one Voucher, in order.
        List<Voucher> vouchers = new ArrayList<>();
        if(voucherResources == null || voucherResources.size() == 0) {
            return vouchers;
        }
        for (VoucherResource voucherResource : voucherResources) {
            Voucher voucher =new Voucher();
            voucher.setVoucherUid(voucherResource.getVoucherUid());
            // Prefix and number are kept separate, as for sales and KOTs.
            voucher.setVoucherNoPrefix(voucherResource.getVoucherNoPrefix());
            voucher.setVoucherNo(voucherResource.getVoucherNo());
            voucher.setVoucherDate(voucherResource.getVoucherDate());
            voucher.setVoucherType(voucherResource.getVoucherType());
            // Debit and credit ledger uids come from the DrLUID and CrLUID getters; no ledger is
            // looked up, and neither uid is checked against the other.
            voucher.setVoucherDrLUID(voucherResource.getVoucherDrLUID());
            voucher.setVoucherCrLUID(voucherResource.getVoucherCrLUID());
            voucher.setVoucherAmount(voucherResource.getVoucherAmount());
            voucher.setVoucherRefNo(voucherResource.getVoucherRefNo());
            voucher.setVoucherRemarks(voucherResource.getVoucherRemarks());
            voucher.setVoucherIssuingBank(voucherResource.getVoucherIssuingBank());
            voucher.setVoucherChequeNo(voucherResource.getVoucherChequeNo());
            // The cancelled flag is carried over, so cancelled vouchers are still returned.
            voucher.setVoucherCancelled(voucherResource.getVoucherCancelled());
            // The credit amount is a separate value from the main amount, and neither is derived
            // from the other here.
            voucher.setVoucherCrAmount(voucherResource.getVoucherCrAmount());
            voucher.setVoucherNarration(voucherResource.getVoucherNarration());
            // Reconciliation and cheque values (reconciled flag and date, cheque number, date and
            // status, and issuing bank) pass through unchanged. This method does not check that a
            // reconciled voucher has a reconciled date.
            voucher.setVoucherIsReconciled(voucherResource.getVoucherIsReconciled());
            voucher.setVoucherChequeDate(voucherResource.getVoucherChequeDate());
            voucher.setVoucherReconciledDate(voucherResource.getVoucherReconciledDate());
            voucher.setVoucherChequeStatus(voucherResource.getVoucherChequeStatus());
            // Taxable value, tax amount, tax percent and tax reference are taken as sent. The tax
            // amount is not recomputed, so taxable 1000 at 18 percent keeps the resource's tax
            // amount even if it is not 180.
            voucher.setVoucherTaxable(voucherResource.getVoucherTaxable());
            voucher.setVoucherTaxAmt(voucherResource.getVoucherTaxAmt());
            voucher.setVoucherTaxPer(voucherResource.getVoucherTaxPer());
            voucher.setVoucherTaxRefNo(voucherResource.getVoucherTaxRefNo());
            // The RMode value is passed through as it is.
            voucher.setVoucherRMode(voucherResource.getVoucherRMode());
            // Company, user, store and device uids are each read from their own getter and stored
            // as given.
            voucher.setVoucherCompanyUid(voucherResource.getVoucherCompanyUid());
            voucher.setVoucherUserUid(voucherResource.getVoucherUserUid());
            voucher.setVoucherStoreUid(voucherResource.getVoucherStoreUid());
            voucher.setVoucherDeviceUid(voucherResource.getVoucherDeviceUid());
            voucher.setVoucherCreatedOn(voucherResource.getVoucherCreatedOn());
            voucher.setVoucherCreatedBy(voucherResource.getVoucherCreatedBy());
            voucher.setVoucherModifiedOn(voucherResource.getVoucherModifiedOn());
            voucher.setVoucherModifiedBy(voucherResource.getVoucherModifiedBy());

            vouchers.add(voucher);
        }
        return vouchers;
    }

    /**
     *
     * @param saleReturnResources List<SaleReturnResource>
     * @return List<SaleReturn>
     */
    public static List<SaleReturn> convertSaleReturnResourceListToSaleReturnList(List<SaleReturnResource> saleReturnResources) {
        // Converts sale return resources into SaleReturns with nested lines. Null or empty input
        // returns a new empty list; otherwise each resource becomes one SaleReturn, in order.
        List<SaleReturn> saleReturns = new ArrayList<>();
        if(saleReturnResources == null || saleReturnResources.size() == 0) {
            return new ArrayList<>();
        }
        for(SaleReturnResource saleReturnResource : saleReturnResources) {
            SaleReturn saleReturn = new SaleReturn();
            saleReturn.setSarUid(saleReturnResource.getSarUid());
            saleReturn.setSarDate(saleReturnResource.getSarDate());
            saleReturn.setSarNoPrefix(saleReturnResource.getSarNoPrefix());
            saleReturn.setSarNumber(saleReturnResource.getSarNumber());
            // The return refers to its sale by sale uid and also stores the invoice number and
            // date as sent; none of these is checked against any Sale.
            saleReturn.setSarSaleUid(saleReturnResource.getSarSaleUid());
            saleReturn.setSarInvoiceNumber(saleReturnResource.getSarInvoiceNumber());
            saleReturn.setSarInvoiceDate(saleReturnResource.getSarInvoiceDate());
            saleReturn.setSarCustomerUid(saleReturnResource.getSarCustomerUid());
            saleReturn.setSarCustomerName(saleReturnResource.getSarCustomerName());
            // MOP and return type pass through unchanged. The amounts below, the paid amount
            // included, are taken as sent and not recomputed.
            saleReturn.setSarMOP(saleReturnResource.getSarMOP());
            saleReturn.setSarReturnType(saleReturnResource.getSarReturnType());
            saleReturn.setSarGrossAmount(saleReturnResource.getSarGrossAmount());
            saleReturn.setSarDiscount(saleReturnResource.getSarDiscount());
            saleReturn.setSarNetAmount(saleReturnResource.getSarNetAmount());
            saleReturn.setSarTaxableAmount(saleReturnResource.getSarTaxableAmount());
            saleReturn.setSarExempted(saleReturnResource.getSarExempted());
            saleReturn.setSarTaxAmount(saleReturnResource.getSarTaxAmount());
            saleReturn.setSarKFCessAmount(saleReturnResource.getSarKFCessAmount());
            saleReturn.setSarCessAmount(saleReturnResource.getSarCessAmount());
            saleReturn.setSarAddCessAmount(saleReturnResource.getSarAddCessAmount());
            saleReturn.setSarAmount(saleReturnResource.getSarAmount());
            saleReturn.setSarBillDiscount(saleReturnResource.getSarBillDiscount());
            saleReturn.setSarOtherExpense(saleReturnResource.getSarOtherExpense());
            saleReturn.setSarFreightCharge(saleReturnResource.getSarFreightCharge());
            saleReturn.setSarRoundOff(saleReturnResource.getSarRoundOff());
            saleReturn.setSarTotalAmount(saleReturnResource.getSarTotalAmount());
            saleReturn.setSarPaidAmount(saleReturnResource.getSarPaidAmount());
            saleReturn.setSarNarration(saleReturnResource.getSarNarration());
            // The deleted flag is only carried over, so deleted returns are still converted.
            saleReturn.setSarDeleted(saleReturnResource.getSarDeleted());
            saleReturn.setSarCreatedOn(saleReturnResource.getSarCreatedOn());
            saleReturn.setSarCreatedBy(saleReturnResource.getSarCreatedBy());
            saleReturn.setSarModifiedOn(saleReturnResource.getSarModifiedOn());
            saleReturn.setSarModifiedBy(saleReturnResource.getSarModifiedBy());
            saleReturn.setSarDeviceUid(saleReturnResource.getSarDeviceUid());
            saleReturn.setSarCompanyUid(saleReturnResource.getSarCompanyUid());
            saleReturn.setSarStoreUid(saleReturnResource.getSarStoreUid());

            // Items defaults to an empty list and is replaced only when lines are present, which
            // keeps convertSaleReturnLineItems, lacking its own null check, from receiving null.
            saleReturn.setItems(new ArrayList<>());
            if(saleReturnResource.getSaleReturnLineItemResources() != null && !saleReturnResource.getSaleReturnLineItemResources().isEmpty()) {
                saleReturn.setItems(convertSaleReturnLineItems(saleReturnResource.getSaleReturnLineItemResources()));
            }

            saleReturns.add(saleReturn);
        }
        return saleReturns;
    }

    /**
     *
     * @param saleReturnLineItemResources List<SaleReturnLineItemResource>
     * @return List<SaleReturnLineItem>
     */
    public static List<SaleReturnLineItem> convertSaleReturnLineItems(List<SaleReturnLineItemResource> saleReturnLineItemResources) {
        // Maps sale return line resources to SaleReturnLineItems in order. A null list throws at
        // the loop, while an empty list gives an empty result.
        List<SaleReturnLineItem> saleReturnLineItems = new ArrayList<>();
        for (SaleReturnLineItemResource saleReturnLineItemResource:saleReturnLineItemResources) {
            SaleReturnLineItem saleReturnLineItem =new SaleReturnLineItem();
            // Each line stores its own uid and the uid of its parent return.
            saleReturnLineItem.setSrlUid(saleReturnLineItemResource.getSrlUid());
            saleReturnLineItem.setSrlReturnUid(saleReturnLineItemResource.getSrlReturnUid());
            saleReturnLineItem.setSrlItemUid(saleReturnLineItemResource.getSrlItemUid());
            saleReturnLineItem.setSrlItemCode(saleReturnLineItemResource.getSrlItemCode());
            saleReturnLineItem.setSrlItemName(saleReturnLineItemResource.getSrlItemName());
            // Quantities, rate, discounts, TaxIncl and the tax and cess figures are carried over
            // unchanged; no amount is computed from quantity and rate.
            saleReturnLineItem.setSrlQty(saleReturnLineItemResource.getSrlQty());
            saleReturnLineItem.setSrlFreeQty(saleReturnLineItemResource.getSrlFreeQty());
            saleReturnLineItem.setSrlRate(saleReturnLineItemResource.getSrlRate());
            saleReturnLineItem.setSrlGrossAmount(saleReturnLineItemResource.getSrlGrossAmount());
            saleReturnLineItem.setSrlDiscountPer(saleReturnLineItemResource.getSrlDiscountPer());
            saleReturnLineItem.setSrlDiscount(saleReturnLineItemResource.getSrlDiscount());
            saleReturnLineItem.setSrlNetAmount(saleReturnLineItemResource.getSrlNetAmount());
            saleReturnLineItem.setSrlTaxableAmount(saleReturnLineItemResource.getSrlTaxableAmount());
            saleReturnLineItem.setSrlExempted(saleReturnLineItemResource.getSrlExempted());
            saleReturnLineItem.setSrlTaxIncl(saleReturnLineItemResource.getSrlTaxIncl());
            saleReturnLineItem.setSrlTaxPer(saleReturnLineItemResource.getSrlTaxPer());
            saleReturnLineItem.setSrlTaxAmount(saleReturnLineItemResource.getSrlTaxAmount());
            saleReturnLineItem.setSrlKFCessPer(saleReturnLineItemResource.getSrlKFCessPer());
            saleReturnLineItem.setSrlKFCessAmount(saleReturnLineItemResource.getSrlKFCessAmount());
            saleReturnLineItem.setSrlCessPer(saleReturnLineItemResource.getSrlCessPer());
            saleReturnLineItem.setSrlCessAmount(saleReturnLineItemResource.getSrlCessAmount());
            saleReturnLineItem.setSrlAddCessRate(saleReturnLineItemResource.getSrlAddCessRate());
            saleReturnLineItem.setSrlAddCessAmount(saleReturnLineItemResource.getSrlAddCessAmount());
            saleReturnLineItem.setSrlAmount(saleReturnLineItemResource.getSrlAmount());
            saleReturnLineItems.add(saleReturnLineItem);
        }
        return saleReturnLineItems;
    }

    /**
     *
     * @param saleOrderResources List<SaleOrderResource>
     * @return List<SaleOrder>
     */
    public static List<SaleOrder> convertSaleOrderResourceListToSaleOrderList(List<SaleOrderResource> saleOrderResources) {
        // Converts sale order resources into SaleOrders with nested lines. Null or empty input
        // returns a new empty list; otherwise the list keeps input order.
        List<SaleOrder> saleOrders = new ArrayList<>();
        if(saleOrderResources == null || saleOrderResources.size() == 0) {
            return new ArrayList<>();
        }
        for(SaleOrderResource saleOrderResource : saleOrderResources) {
            SaleOrder saleOrder = new SaleOrder();
            saleOrder.setSaoUid(saleOrderResource.getSaoUid());
            saleOrder.setSaoDate(saleOrderResource.getSaoDate());
            saleOrder.setSaoNoPrefix(saleOrderResource.getSaoNoPrefix());
            saleOrder.setSaoNumber(saleOrderResource.getSaoNumber());
            saleOrder.setSaoCustomerUid(saleOrderResource.getSaoCustomerUid());
            saleOrder.setSaoCustomerName(saleOrderResource.getSaoCustomerName());
            // MOP and all amount values are taken as sent, with no recomputation from the lines.
            saleOrder.setSaoMOP(saleOrderResource.getSaoMOP());
            saleOrder.setSaoGrossAmount(saleOrderResource.getSaoGrossAmount());
            saleOrder.setSaoDiscount(saleOrderResource.getSaoDiscount());
            saleOrder.setSaoNetAmount(saleOrderResource.getSaoNetAmount());
            saleOrder.setSaoTaxableAmount(saleOrderResource.getSaoTaxableAmount());
            saleOrder.setSaoExempted(saleOrderResource.getSaoExempted());
            saleOrder.setSaoTaxAmount(saleOrderResource.getSaoTaxAmount());
            saleOrder.setSaoKFCessAmount(saleOrderResource.getSaoKFCessAmount());
            saleOrder.setSaoCessAmount(saleOrderResource.getSaoCessAmount());
            saleOrder.setSaoAddCessAmount(saleOrderResource.getSaoAddCessAmount());
            saleOrder.setSaoAmount(saleOrderResource.getSaoAmount());
            saleOrder.setSaoBillDiscount(saleOrderResource.getSaoBillDiscount());
            saleOrder.setSaoOtherExpense(saleOrderResource.getSaoOtherExpense());
            saleOrder.setSaoFreightCharge(saleOrderResource.getSaoFreightCharge());
            saleOrder.setSaoRoundOff(saleOrderResource.getSaoRoundOff());
            saleOrder.setSaoTotalAmount(saleOrderResource.getSaoTotalAmount());
            saleOrder.setSaoNarration(saleOrderResource.getSaoNarration());
            saleOrder.setSaoDeleted(saleOrderResource.getSaoDeleted());
            saleOrder.setSaoCreatedOn(saleOrderResource.getSaoCreatedOn());
            saleOrder.setSaoCreatedBy(saleOrderResource.getSaoCreatedBy());
            saleOrder.setSaoModifiedOn(saleOrderResource.getSaoModifiedOn());
            saleOrder.setSaoModifiedBy(saleOrderResource.getSaoModifiedBy());
            saleOrder.setSaoDeviceUid(saleOrderResource.getSaoDeviceUid());
            saleOrder.setSaoCompanyUid(saleOrderResource.getSaoCompanyUid());
            // Unlike the surrounding Sao-prefixed setters, the status is set through setStatus;
            // its value comes from getSaoStatus.
            saleOrder.setStatus(saleOrderResource.getSaoStatus());
            saleOrder.setSaoStoreUid(saleOrderResource.getSaoStoreUid());

            // Items defaults to an empty list and is replaced only when lines are present. Every
            // SaleOrder therefore has a non-null item list, and convertSaleOrderLineItems never
            // gets null from here.
            saleOrder.setItems(new ArrayList<>());
            if(saleOrderResource.getSaleOrderLineItemResources() != null && !saleOrderResource.getSaleOrderLineItemResources().isEmpty()) {
                saleOrder.setItems(convertSaleOrderLineItems(saleOrderResource.getSaleOrderLineItemResources()));
            }

            saleOrders.add(saleOrder);
        }
        return saleOrders;
    }

    /**
     *
     * @param saleOrderLineItemResources List<SaleOrderLineItemResource>
     * @return List<SaleOrderLineItem>
     */
    public static List<SaleOrderLineItem> convertSaleOrderLineItems(List<SaleOrderLineItemResource> saleOrderLineItemResources) {
        // Maps sale order line resources to SaleOrderLineItems in order. A null list throws at the
        // loop, and an empty one returns an empty list.
        List<SaleOrderLineItem> saleOrderLineItems = new ArrayList<>();
        for (SaleOrderLineItemResource saleOrderLineItemResource:saleOrderLineItemResources) {
            SaleOrderLineItem saleOrderLineItem =new SaleOrderLineItem();
            // Each line stores its own uid and the uid of its parent order.
            saleOrderLineItem.setSolUid(saleOrderLineItemResource.getSolUid());
            saleOrderLineItem.setSolOrderUid(saleOrderLineItemResource.getSolOrderUid());
            saleOrderLineItem.setSolItemUid(saleOrderLineItemResource.getSolItemUid());
            saleOrderLineItem.setSolItemCode(saleOrderLineItemResource.getSolItemCode());
            saleOrderLineItem.setSolItemName(saleOrderLineItemResource.getSolItemName());
            // Quantity, free quantity and rate are stored without computing the gross amount;
            // quantity 3 at rate 20 keeps the gross that was sent, even when it differs from 60.
            saleOrderLineItem.setSolQty(saleOrderLineItemResource.getSolQty());
            saleOrderLineItem.setSolFreeQty(saleOrderLineItemResource.getSolFreeQty());
            saleOrderLineItem.setSolRate(saleOrderLineItemResource.getSolRate());
            saleOrderLineItem.setSolGrossAmount(saleOrderLineItemResource.getSolGrossAmount());
            saleOrderLineItem.setSolDiscountPer(saleOrderLineItemResource.getSolDiscountPer());
            saleOrderLineItem.setSolDiscount(saleOrderLineItemResource.getSolDiscount());
            saleOrderLineItem.setSolNetAmount(saleOrderLineItemResource.getSolNetAmount());
            saleOrderLineItem.setSolTaxableAmount(saleOrderLineItemResource.getSolTaxableAmount());
            saleOrderLineItem.setSolExempted(saleOrderLineItemResource.getSolExempted());
            saleOrderLineItem.setSolTaxIncl(saleOrderLineItemResource.getSolTaxIncl());
            saleOrderLineItem.setSolTaxPer(saleOrderLineItemResource.getSolTaxPer());
            saleOrderLineItem.setSolTaxAmount(saleOrderLineItemResource.getSolTaxAmount());
            saleOrderLineItem.setSolKFCessPer(saleOrderLineItemResource.getSolKFCessPer());
            saleOrderLineItem.setSolKFCessAmount(saleOrderLineItemResource.getSolKFCessAmount());
            saleOrderLineItem.setSolCessPer(saleOrderLineItemResource.getSolCessPer());
            saleOrderLineItem.setSolCessAmount(saleOrderLineItemResource.getSolCessAmount());
            saleOrderLineItem.setSolAddCessRate(saleOrderLineItemResource.getSolAddCessRate());
            saleOrderLineItem.setSolAddCessAmount(saleOrderLineItemResource.getSolAddCessAmount());
            saleOrderLineItem.setSolAmount(saleOrderLineItemResource.getSolAmount());
            saleOrderLineItems.add(saleOrderLineItem);
        }
        return saleOrderLineItems;
    }

    /**
     *
     * @param priceListResources List<PriceListResource>
     * @return List<PriceList>
     */
    public static List<PriceList> convertPriceListResourceListToPriceList(List<PriceListResource> priceListResources) {
        // Converts price list resources into PriceLists with their item prices. Null or empty
        // input returns a new empty list.
        List<PriceList> priceLists = new ArrayList<>();
        if(priceListResources == null || priceListResources.size() == 0) {
            return new ArrayList<>();
        }
        for(PriceListResource priceListResource : priceListResources) {
            PriceList priceList = new PriceList();
            // The header holds name, active flag, company and audit values; the resource must be
            // non-null.
            priceList.setPlUid(priceListResource.getPlUid());
            priceList.setPlName(priceListResource.getPlName());
            priceList.setPlActive(priceListResource.getPlActive());
            priceList.setPlCompanyUid(priceListResource.getPlCompanyUid());
            priceList.setPlCreatedBy(priceListResource.getPlCreatedBy());
            priceList.setPlCreatedOn(priceListResource.getPlCreatedOn());
            priceList.setPlModifiedBy(priceListResource.getPlModifiedBy());
            priceList.setPlModifiedOn(priceListResource.getPlModifiedOn());

            // Items defaults to an empty list and is replaced when the resource has price entries,
            // which keeps convertPriceListItems from receiving null.
            priceList.setItems(new ArrayList<>());
            if(priceListResource.getPriceListItemResources() != null && !priceListResource.getPriceListItemResources().isEmpty()) {
                priceList.setItems(convertPriceListItems(priceListResource.getPriceListItemResources()));
            }

            priceLists.add(priceList);
        }
        return priceLists;
    }

    /**
     *
     * @param priceListItemResources List<PriceListItemResource>
     * @return List<PriceListItem>
     */
    public static List<PriceListItem> convertPriceListItems(List<PriceListItemResource> priceListItemResources) {
        // Maps price list item resources to PriceListItems in order. A null list throws at the
        // loop, and an empty one returns an empty list.
        List<PriceListItem> priceListItems = new ArrayList<>();
        for (PriceListItemResource priceListItemResource:priceListItemResources) {
            PriceListItem priceListItem =new PriceListItem();
            // Each entry pairs a price list uid with an item uid and a price. Duplicate item uids
            // in one list are kept as separate entries.
            priceListItem.setPliUid(priceListItemResource.getPliUid());
            priceListItem.setPliPriceListUid(priceListItemResource.getPliPriceListUid());
            priceListItem.setPliItemUid(priceListItemResource.getPliItemUid());
            priceListItem.setPliPrice(priceListItemResource.getPliPrice());
            priceListItems.add(priceListItem);
        }
        return priceListItems;
    }

    /**
     * Converts purchase return resources into PurchaseReturns with nested lines. Null or empty
     * input returns a new empty list; otherwise each resource becomes one PurchaseReturn, in
     * order.
     */
    public static List<PurchaseReturn> convertPurchaseReturnResourceListToPurchaseReturnList(List<PurchaseReturnResource> purchaseReturnResources) {
        List<PurchaseReturn> purchaseReturns = new ArrayList<>();
        if(purchaseReturnResources == null || purchaseReturnResources.size() == 0) {
            return new ArrayList<>();
        }
        for(PurchaseReturnResource purchaseReturnResource : purchaseReturnResources) {
            PurchaseReturn purchaseReturn = new PurchaseReturn();
            purchaseReturn.setPrrUid(purchaseReturnResource.getPrrUid());
            purchaseReturn.setPrrDate(purchaseReturnResource.getPrrDate());
            purchaseReturn.setPrrNoPrefix(purchaseReturnResource.getPrrNoPrefix());
            purchaseReturn.setPrrNumber(purchaseReturnResource.getPrrNumber());
            // The return refers to its purchase by uid and stores the invoice number and date as
            // sent, without checking any Purchase.
            purchaseReturn.setPrrPurchaseUid(purchaseReturnResource.getPrrPurchaseUid());
            purchaseReturn.setPrrInvoiceNumber(purchaseReturnResource.getPrrInvoiceNumber());
            purchaseReturn.setPrrInvoiceDate(purchaseReturnResource.getPrrInvoiceDate());
            // Vendor and warehouse are each a uid plus a name, both taken from the resource.
            purchaseReturn.setPrrVendorUid(purchaseReturnResource.getPrrVendorUid());
            purchaseReturn.setPrrVendorName(purchaseReturnResource.getPrrVendorName());
            purchaseReturn.setPrrWarehouseUid(purchaseReturnResource.getPrrWarehouseUid());
            purchaseReturn.setPrrWarehouseName(purchaseReturnResource.getPrrWarehouseName());
            // MOP and all amounts are taken as sent; none is recomputed from the lines.
            purchaseReturn.setPrrMOP(purchaseReturnResource.getPrrMOP());
            purchaseReturn.setPrrGrossAmount(purchaseReturnResource.getPrrGrossAmount());
            purchaseReturn.setPrrDiscount(purchaseReturnResource.getPrrDiscount());
            purchaseReturn.setPrrNetAmount(purchaseReturnResource.getPrrNetAmount());
            purchaseReturn.setPrrTaxableAmount(purchaseReturnResource.getPrrTaxableAmount());
            purchaseReturn.setPrrExempted(purchaseReturnResource.getPrrExempted());
            purchaseReturn.setPrrTaxAmount(purchaseReturnResource.getPrrTaxAmount());
            purchaseReturn.setPrrKFCessAmount(purchaseReturnResource.getPrrKFCessAmount());
            purchaseReturn.setPrrCessAmount(purchaseReturnResource.getPrrCessAmount());
            purchaseReturn.setPrrAddCessAmount(purchaseReturnResource.getPrrAddCessAmount());
            purchaseReturn.setPrrAmount(purchaseReturnResource.getPrrAmount());
            purchaseReturn.setPrrBillDiscount(purchaseReturnResource.getPrrBillDiscount());
            purchaseReturn.setPrrOtherExpense(purchaseReturnResource.getPrrOtherExpense());
            purchaseReturn.setPrrFreightCharge(purchaseReturnResource.getPrrFreightCharge());
            purchaseReturn.setPrrRoundOff(purchaseReturnResource.getPrrRoundOff());
            purchaseReturn.setPrrTotalAmount(purchaseReturnResource.getPrrTotalAmount());
            purchaseReturn.setPrrNarration(purchaseReturnResource.getPrrNarration());
            // The deleted flag is only carried over, so deleted returns are converted too.
            purchaseReturn.setPrrDeleted(purchaseReturnResource.getPrrDeleted());
            purchaseReturn.setPrrCreatedOn(purchaseReturnResource.getPrrCreatedOn());
            purchaseReturn.setPrrCreatedBy(purchaseReturnResource.getPrrCreatedBy());
            purchaseReturn.setPrrModifiedOn(purchaseReturnResource.getPrrModifiedOn());
            purchaseReturn.setPrrModifiedBy(purchaseReturnResource.getPrrModifiedBy());
            purchaseReturn.setPrrDeviceUid(purchaseReturnResource.getPrrDeviceUid());
            purchaseReturn.setPrrCompanyUid(purchaseReturnResource.getPrrCompanyUid());

            // Items defaults to an empty list and is replaced only when lines are present, which
            // keeps convertPurchaseReturnLineItems from receiving null.
            purchaseReturn.setItems(new ArrayList<>());
            if(purchaseReturnResource.getPurchaseReturnLineItemResources() != null && !purchaseReturnResource.getPurchaseReturnLineItemResources().isEmpty()) {
                purchaseReturn.setItems(convertPurchaseReturnLineItems(purchaseReturnResource.getPurchaseReturnLineItemResources()));
            }

            purchaseReturns.add(purchaseReturn);
        }
        return purchaseReturns;
    }

    /**
     *
     * @param purchaseReturnLineItemResources List<PurchaseReturnLineItemResource>
     * @return List<PurchaseReturnLineItem>
     */
    public static List<PurchaseReturnLineItem> convertPurchaseReturnLineItems(List<PurchaseReturnLineItemResource> purchaseReturnLineItemResources) {
        // Maps purchase return line resources to PurchaseReturnLineItems in order. A null list
        // throws at the loop, and an empty one yields an empty list.
        List<PurchaseReturnLineItem> purchaseReturnLineItems = new ArrayList<>();
        for (PurchaseReturnLineItemResource purchaseReturnLineItemResource:purchaseReturnLineItemResources) {
            PurchaseReturnLineItem purchaseReturnLineItem =new PurchaseReturnLineItem();
            // Each line keeps its own uid and the uid of its parent return.
            purchaseReturnLineItem.setPrlUid(purchaseReturnLineItemResource.getPrlUid());
            purchaseReturnLineItem.setPrlReturnUid(purchaseReturnLineItemResource.getPrlReturnUid());
            purchaseReturnLineItem.setPrlItemUid(purchaseReturnLineItemResource.getPrlItemUid());
            purchaseReturnLineItem.setPrlItemCode(purchaseReturnLineItemResource.getPrlItemCode());
            purchaseReturnLineItem.setPrlItemName(purchaseReturnLineItemResource.getPrlItemName());
            // Quantities, rate, discounts, TaxIncl and the tax and cess figures pass through, and
            // no amount is derived here.
            purchaseReturnLineItem.setPrlQty(purchaseReturnLineItemResource.getPrlQty());
            purchaseReturnLineItem.setPrlFreeQty(purchaseReturnLineItemResource.getPrlFreeQty());
            purchaseReturnLineItem.setPrlRate(purchaseReturnLineItemResource.getPrlRate());
            purchaseReturnLineItem.setPrlGrossAmount(purchaseReturnLineItemResource.getPrlGrossAmount());
            purchaseReturnLineItem.setPrlDiscountPer(purchaseReturnLineItemResource.getPrlDiscountPer());
            purchaseReturnLineItem.setPrlDiscount(purchaseReturnLineItemResource.getPrlDiscount());
            purchaseReturnLineItem.setPrlNetAmount(purchaseReturnLineItemResource.getPrlNetAmount());
            purchaseReturnLineItem.setPrlTaxableAmount(purchaseReturnLineItemResource.getPrlTaxableAmount());
            purchaseReturnLineItem.setPrlExempted(purchaseReturnLineItemResource.getPrlExempted());
            purchaseReturnLineItem.setPrlTaxIncl(purchaseReturnLineItemResource.getPrlTaxIncl());
            purchaseReturnLineItem.setPrlTaxPer(purchaseReturnLineItemResource.getPrlTaxPer());
            purchaseReturnLineItem.setPrlTaxAmount(purchaseReturnLineItemResource.getPrlTaxAmount());
            purchaseReturnLineItem.setPrlKFCessPer(purchaseReturnLineItemResource.getPrlKFCessPer());
            purchaseReturnLineItem.setPrlKFCessAmount(purchaseReturnLineItemResource.getPrlKFCessAmount());
            purchaseReturnLineItem.setPrlCessPer(purchaseReturnLineItemResource.getPrlCessPer());
            purchaseReturnLineItem.setPrlCessAmount(purchaseReturnLineItemResource.getPrlCessAmount());
            purchaseReturnLineItem.setPrlAddCessRate(purchaseReturnLineItemResource.getPrlAddCessRate());
            purchaseReturnLineItem.setPrlAddCessAmount(purchaseReturnLineItemResource.getPrlAddCessAmount());
            purchaseReturnLineItem.setPrlAmount(purchaseReturnLineItemResource.getPrlAmount());
            purchaseReturnLineItems.add(purchaseReturnLineItem);
        }
        return purchaseReturnLineItems;
    }

    /**
     *
     * @param financialYearResource FinancialYearResource
     * @return FinancialYear
     */
    public static FinancialYear convertFinancialYearResourceToFinancialYear(FinancialYearResource financialYearResource) {
        // Builds a FinancialYear from its resource; the argument must be non-null.
        FinancialYear financialYear = new FinancialYear();
        // The same fyId value is written twice, to the generic id and to fyId, so both fields hold
        // one identifier; a resource fyId of 7 gives id 7 and fyId 7.
        financialYear.setId(financialYearResource.getFyId());
        financialYear.setFyId(financialYearResource.getFyId());
        // From and to dates are stored as given; nothing checks that the from date comes before
        // the to date.
        financialYear.setFyFromDate(financialYearResource.getFyFromDate());
        financialYear.setFyToDate(financialYearResource.getFyToDate());
        financialYear.setFyCompanyId(financialYearResource.getFyCompanyId());
        // The active flag is taken from the resource, so several years can come back active if the
        // resources say so.
        financialYear.setFyActive(financialYearResource.getFyActive());
        financialYear.setFyCreatedBy(financialYearResource.getFyCreatedBy());
        financialYear.setFyCreatedOn(financialYearResource.getFyCreatedOn());
        financialYear.setFyModifiedBy(financialYearResource.getFyModifiedBy());
        financialYear.setFyModifiedOn(financialYearResource.getFyModifiedOn());
        return financialYear;
    }

    /**
     *
     * @param financialYearResources List<FinancialYearResource>
     * @return List<FinancialYear>
     */
    public static List<FinancialYear> convertFinancialYearResourceListToFinancialYearList(List<FinancialYearResource> financialYearResources) {
        // Null or empty input gives an empty list; otherwise each resource becomes one
        // FinancialYear, in input order.
        List<FinancialYear> financialYears = new ArrayList<>();
        if(financialYearResources == null || financialYearResources.size() == 0) {
            return financialYears;
        }
        for (FinancialYearResource financialYearResource : financialYearResources) {
            // Each element goes through the single-year converter, so both id fields are set for
            // every year in the list.
            financialYears.add(convertFinancialYearResourceToFinancialYear(financialYearResource));
        }
        return financialYears;
    }
}
