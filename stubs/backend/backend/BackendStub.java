// A stand-in for the maker's REST backend that model/api/client calls, used because that server is not available.
// Loopback only, state in memory. It grants no licence: validity stays at registration time unless a test marks a device paid.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvolio.app.xeniamobi.model.api.EndPoints.HTTP;
import com.talvolio.app.xeniamobi.model.api.resource.*;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private static class Held {
        Object resource;
        long changedAt;
    }

    private static class Company {
        CompanyResource info;
        List<FinancialYearResource> years = new ArrayList<>();
        Map<Class<?>, Map<String, Held>> tables = new HashMap<>();
    }

    private interface Handler {
        Object handle(HttpExchange ex, Map<String, String> query, String body) throws Exception;
    }

    private static class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, DeviceInfoResource> devices = new LinkedHashMap<>();
    private final List<GenDataResource> genData = new ArrayList<>();
    private final List<SubscriptionPackage> packages = new ArrayList<>();
    private long nextId = 1;

    private BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        route("POST", HTTP.SIGN_UP_API, (ex, q, b) -> register(gson.fromJson(b, RegistrationRequest.class)));
        route("POST", HTTP.AUTHENTICATION_API, (ex, q, b) -> authenticate(device(ex), q.get("username"), q.get("password")));
        route("GET", HTTP.FETCH_DEVICE_INFO, (ex, q, b) -> deviceInfo(device(ex)));
        route("POST", HTTP.REGISTER_COMPANY, (ex, q, b) -> registerCompany(device(ex), gson.fromJson(b, CompanyRegistrationRequest.class)));
        route("POST", HTTP.SYNC_COMPANY_INFO, (ex, q, b) -> syncCompany(device(ex), gson.fromJson(b, new TypeToken<List<CompanyResource>>() {}.getType())));
        route("POST", HTTP.SAVE_USER, (ex, q, b) -> saveUser(device(ex), gson.fromJson(b, UserResource.class)));
        route("GET", HTTP.GET_USER_STORE_LIST, (ex, q, b) -> storeList(q.get("username"), q.get("password")));
        route("POST", HTTP.ASSIGN_DEVICE_TO_STORE, (ex, q, b) -> assignDevice(device(ex), q.get("username"), q.get("password"), q.get("storeUid"), null));
        route("POST", HTTP.ADD_NEW_STORE, (ex, q, b) -> assignDevice(device(ex), q.get("username"), q.get("password"), null, gson.fromJson(b, StoreResource.class)));
        route("GET", "api/Subscriptions", (ex, q, b) -> subscriptionPackages(q.get("type")));
        route("POST", HTTP.CREATE_RAZOR_ORDER, (ex, q, b) -> reply(RazorOrderResponse.class, error(ErrorState.FAILURE, "Unpaid: no payment was received"), null));
        route("POST", HTTP.EXTEND_DEVICE_VALIDITY, (ex, q, b) -> reply(ExtendSubscriptionResponse.class, error(ErrorState.FAILURE, "Unpaid: no payment was received"), null));
        route("GET", HTTP.FETCH_GEN_DATA, (ex, q, b) -> reply(GetGenDataResponse.class, ok(), new ArrayList<>(genData)));
        route("GET", HTTP.SYNC_STOCKS, (ex, q, b) -> reply(StockResponse.class, ok(), stock(company(ex))));
        route("GET", HTTP.SYNC_LEDGER_BALANCE, (ex, q, b) -> reply(LedgerBalanceSyncResponse.class, ok(), balances(company(ex))));
        sync(HTTP.SYNC_SETTINGS, CompanySettingResource.class, SettingSyncResponse.class);
        sync(HTTP.SYNC_STORES, StoreResource.class, StoreSyncResponse.class);
        sync(HTTP.SYNC_USERS, UserResource.class, UserSyncResponse.class);
        sync(HTTP.SYNC_CATEGORIES, CategoryResource.class, CategorySyncResponse.class);
        sync(HTTP.SYNC_MANUFACTURERS, ManufacturerResource.class, ManufacturerSyncResponse.class);
        sync(HTTP.SYNC_AREAS, AreaResource.class, AreaSyncResponse.class);
        sync(HTTP.SYNC_PRODUCTS, ProductResource.class, ProductSyncResponse.class);
        sync(HTTP.SYNC_PRICE_LIST, PriceListResource.class, PriceListSyncResponse.class);
        sync(HTTP.SYNC_CUSTOMERS, CustomerResource.class, CustomerSyncResponse.class);
        sync(HTTP.SYNC_VENDORS, VendorResource.class, VendorSyncResponse.class);
        sync(HTTP.SYNC_PURCHASES, PurchaseResource.class, PurchaseSyncResponse.class);
        sync(HTTP.SYNC_PURCHASE_RETURN, PurchaseReturnResource.class, PurchaseReturnSyncResponse.class);
        sync(HTTP.SYNC_SALES, SaleResource.class, SaleSyncResponse.class);
        sync(HTTP.SYNC_SALE_RETURN, SaleReturnResource.class, SaleReturnSyncResponse.class);
        sync(HTTP.SYNC_SALE_ORDER, SaleOrderResource.class, SaleOrderSyncResponse.class);
        sync(HTTP.SYNC_ACCOUNT_GROUP, AccountGroupResource.class, AccountGroupResponse.class);
        sync(HTTP.SYNC_ACCOUNT_LEDGER, AccountLedgerResource.class, AccountLedgerResponse.class);
        sync(HTTP.SYNC_RECEIPTS, VoucherResource.class, VoucherSyncResponse.class);
        sync(HTTP.SYNC_VOUCHERS, VoucherResource.class, VoucherSyncResponse.class);
        sync(HTTP.SYNC_PRINTERS, PrintersResource.class, PrinterDataResponse.class);
        sync(HTTP.SYNC_MODIFIERS, ModifierResources.class, ModifierSyncResponse.class);
        sync(HTTP.SYNC_MODIFIER_ITEM, ModifierItemResource.class, ModifierItemResponse.class);
        sync(HTTP.SYNC_KOT, KOTResources.class, KOTSyncResponse.class);
        sync(HTTP.SYNC_TABLES, TableResources.class, TableSyncResponse.class);
    }

    public static BackendStub start() throws IOException {
        BackendStub stub = new BackendStub();
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Test only: records a payment for the device, the one way its validity moves past registration. */
    public synchronized void markDevicePaid(String deviceId, Date until) {
        DeviceInfoResource device = devices.get(deviceId);
        device.setRegistrationValidity(format(until));
        device.setRegistrationSubscription(true);
        device.setRegistrationModifiedOn(format(new Date()));
    }

    public synchronized DeviceInfoResource device(String deviceId) {
        return devices.get(deviceId);
    }

    public synchronized void addGenData(GenDataResource gen) {
        genData.add(gen);
    }

    public synchronized void addSubscriptionPackage(SubscriptionPackage subscriptionPackage) {
        packages.add(subscriptionPackage);
    }

    /** Every entity of that resource class the server holds, over all companies. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> held(Class<T> type) {
        List<T> all = new ArrayList<>();
        for (Company company : companies.values()) {
            for (Held held : table(company, type).values()) {
                all.add((T) held.resource);
            }
        }
        return all;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().baseUrl());
        Thread.currentThread().join();
    }

    private void route(String method, String path, Handler handler) {
        routes.put(method + " /" + path, handler);
    }

    private void sync(String path, Class<?> resourceType, Class<?> responseType) {
        route("POST", path, (ex, q, b) -> {
            Company company = company(ex);
            List<?> posted = gson.fromJson(b, TypeToken.getParameterized(List.class, resourceType).getType());
            Date since = ex.getRequestHeaders().getFirst("lastSyncTime") == null ? new Date(0)
                    : new SimpleDateFormat(TIME).parse(ex.getRequestHeaders().getFirst("lastSyncTime"));
            Map<String, Held> table = table(company, resourceType);
            for (Object resource : posted == null ? Collections.emptyList() : posted) {
                put(table, key(resource), resource);
            }
            List<Object> changed = new ArrayList<>();
            for (Held held : table.values()) {
                if (held.changedAt >= since.getTime()) changed.add(held.resource);
            }
            return reply(responseType, ok(), changed);
        });
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            Handler handler = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            if (handler == null) throw new Refused(404, "Not found");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = handler.handle(ex, query, body);
        } catch (Refused e) {
            status = e.status;
            answer = error(ErrorState.FAILURE, e.getMessage());
        } catch (Exception e) {
            status = 400;
            answer = error(ErrorState.FAILURE, String.valueOf(e));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request's keys are those of the company, user and financial year resources, so each is read from it. */
    private Object register(RegistrationRequest request) {
        JsonObject json = gson.toJsonTree(request).getAsJsonObject();
        String deviceId = json.has("Registration_Device") ? json.get("Registration_Device").getAsString() : null;
        UserResource user = gson.fromJson(json, UserResource.class);
        if (deviceId == null || devices.containsKey(deviceId)) {
            return reply(RegistrationResponse.class, error(ErrorState.FAILURE, "Device is already registered"), null);
        }
        if (user.getUserUserName() == null || findUser(user.getUserUserName()) != null) {
            return reply(RegistrationResponse.class, error(ErrorState.FAILURE, "Username is already taken"), null);
        }
        String now = format(new Date());
        Company company = new Company();
        company.info = gson.fromJson(json, CompanyResource.class);
        company.info.setCompanyInfoUiD(UUID.randomUUID().toString());
        company.info.setCompanyInfoBrandEmail(user.getUserEmail());
        company.info.setCompanyInfoBrandPhone(user.getUserContact());
        company.info.setCompanyInfoActive(true);
        company.info.setCompanyInfoCreatedOn(now);
        company.info.setCompanyInfoModifiedOn(now);
        companies.put(company.info.getCompanyInfoUiD(), company);

        user.setUserUiD(UUID.randomUUID().toString());
        user.setUserRole(UserRole.CompanyAdmin);
        user.setUserActive(true);
        user.setUserCompanyUid(company.info.getCompanyInfoUiD());
        user.setUserCreatedOn(now);
        user.setUserModifiedOn(now);
        put(table(company, UserResource.class), user.getUserUiD(), user);
        company.info.setCompanyInfoCreatedBy(user.getUserUiD());

        StoreResource store = new StoreResource();
        store.setStoreName(company.info.getCompanyInfoName());
        StoreResource savedStore = addStore(company, store, user);

        // The account groups every company starts with: customers' and vendors' ledgers go under these.
        for (String name : new String[]{"CUSTOMER", "SUPPLIER"}) {
            AccountGroupResource group = new AccountGroupResource();
            group.setAcgUid(UUID.randomUUID().toString());
            group.setAcgName(name);
            group.setAcgActive(true);
            group.setAcgCompanyUid(company.info.getCompanyInfoUiD());
            group.setAcgCreatedOn(now);
            group.setAcgModifiedOn(now);
            put(table(company, AccountGroupResource.class), group.getAcgUid(), group);
        }

        FinancialYearResource year = gson.fromJson(json, FinancialYearResource.class);
        year.setFyId(nextId++);
        // Dates are held as the server's date-times: the sign-up form sends plain days.
        year.setFyFromDate(year.getFyFromDate() + "T00:00:00");
        year.setFyToDate(year.getFyToDate() + "T00:00:00");
        year.setFyCompanyId(company.info.getCompanyInfoUiD());
        year.setFyActive(true);
        year.setFyCreatedOn(now);
        year.setFyCreatedBy(user.getUserUiD());
        company.years.add(year);

        RegistrationResponse response = new RegistrationResponse();
        response.setErrorResources(ok());
        response.setCompanyResource(company.info);
        response.setUserResources(user);
        response.setStoreResource(savedStore);
        response.setFinancialYearResource(year);
        response.setDeviceInfoResources(registerDevice(deviceId, company, savedStore.getStoreIiD(), user));
        return response;
    }

    private Object authenticate(String deviceId, String username, String password) throws Refused {
        UserResource user = checkUser(username, password);
        DeviceInfoResource device = devices.get(deviceId);
        AuthenticateUserResponse response = new AuthenticateUserResponse();
        if (device == null) {
            boolean mayAddStore = UserRole.CompanyAdmin.equals(user.getUserRole()) || UserRole.PlatformAdmin.equals(user.getUserRole());
            response.setErrorResources(error(mayAddStore ? "2" : "3", "Device is not registered"));
        } else if (!device.getRegistration_CompanyUid().equals(user.getUserCompanyUid())) {
            response.setErrorResources(error(ErrorState.FAILURE, "Device is registered to another company"));
        } else {
            response.setErrorResources(ok());
            response.setUserResource(user);
            response.setDeviceInfoResource(device);
        }
        return response;
    }

    private Object deviceInfo(String deviceId) {
        DeviceInfoResource device = devices.get(deviceId);
        GetDeviceInfoResponse response = new GetDeviceInfoResponse();
        if (device == null) {
            response.setErrorResource(error(ErrorState.FAILURE, "Device is not registered"));
            return response;
        }
        response.setErrorResource(ok());
        response.setDeviceInfoResource(device);
        response.setDeviceConfigResources(new ArrayList<>());
        response.setFinancialYearResources(new ArrayList<>(companies.get(device.getRegistration_CompanyUid()).years));
        return response;
    }

    private Object registerCompany(String deviceId, CompanyRegistrationRequest request) throws Refused {
        Company company = company(deviceId);
        JsonObject info = gson.toJsonTree(company.info).getAsJsonObject();
        JsonObject storeChange = new JsonObject();
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(request).getAsJsonObject().entrySet()) {
            (e.getKey().startsWith("Store_") ? storeChange : info).add(e.getKey(), e.getValue());
        }
        Held store = table(company, StoreResource.class).get(request.getStoreIiD());
        if (store == null) {
            return reply(CompanyRegistrationResponse.class, error(ErrorState.FAILURE, "Store not found"), null);
        }
        String uid = company.info.getCompanyInfoUiD();
        company.info = gson.fromJson(info, CompanyResource.class);
        company.info.setCompanyInfoUiD(uid);
        company.info.setCompanyInfoModifiedOn(format(new Date()));
        JsonObject storeJson = gson.toJsonTree(store.resource).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : storeChange.entrySet()) storeJson.add(e.getKey(), e.getValue());
        StoreResource savedStore = gson.fromJson(storeJson, StoreResource.class);
        savedStore.setStoreModifiedOn(format(new Date()));
        put(table(company, StoreResource.class), savedStore.getStoreIiD(), savedStore);
        CompanyRegistrationResponse response = new CompanyRegistrationResponse();
        response.setErrorResource(ok());
        response.setCompanyResource(company.info);
        response.setStoreResource(savedStore);
        return response;
    }

    private Object syncCompany(String deviceId, List<CompanyResource> posted) throws Refused {
        Company company = company(deviceId);
        for (CompanyResource info : posted == null ? Collections.<CompanyResource>emptyList() : posted) {
            if (company.info.getCompanyInfoUiD().equals(info.getCompanyInfoUiD())) company.info = info;
        }
        return reply(CompanyInfoResponse.class, ok(), company.info);
    }

    private Object saveUser(String deviceId, UserResource user) throws Exception {
        Company company = company(deviceId);
        UserResource same = findUser(user.getUserUserName());
        if (same != null && !same.getUserUiD().equals(user.getUserUiD())) {
            return reply(UserSaveResponse.class, error(ErrorState.FAILURE, "Username is already taken"), null);
        }
        // Each saved version is later than the one before, to the second the app compares.
        long now = System.currentTimeMillis() / 1000 * 1000;
        Held before = table(company, UserResource.class).get(user.getUserUiD());
        if (before != null && ((UserResource) before.resource).getUserModifiedOn() != null) {
            now = Math.max(now, new SimpleDateFormat(TIME).parse(((UserResource) before.resource).getUserModifiedOn()).getTime() + 1000);
        }
        user.setUserCompanyUid(company.info.getCompanyInfoUiD());
        user.setUserModifiedOn(format(new Date(now)));
        put(table(company, UserResource.class), user.getUserUiD(), user);
        return reply(UserSaveResponse.class, ok(), user);
    }

    private Object storeList(String username, String password) throws Refused {
        UserResource user = checkUser(username, password);
        List<StoreResource> stores = new ArrayList<>();
        for (Held held : table(companies.get(user.getUserCompanyUid()), StoreResource.class).values()) {
            StoreResource store = (StoreResource) held.resource;
            if (!Boolean.FALSE.equals(store.getStoreActive())) stores.add(store);
        }
        StoreListResponse response = new StoreListResponse();
        response.setErrorResources(ok());
        response.setStoreResources(stores);
        return response;
    }

    /** AssignDeviceToStore when storeUid is given, AddNewStore when newStore is. */
    private Object assignDevice(String deviceId, String username, String password, String storeUid, StoreResource newStore) throws Refused {
        Class<?> type = newStore == null ? AssignDeviceResponse.class : CreateStoreResponse.class;
        UserResource user = checkUser(username, password);
        Company company = companies.get(user.getUserCompanyUid());
        DeviceInfoResource device = devices.get(deviceId);
        if (device != null && !device.getRegistration_CompanyUid().equals(user.getUserCompanyUid())) {
            return reply(type, error(ErrorState.FAILURE, "Device is registered to another company"), null);
        }
        if (newStore != null) {
            if (!UserRole.CompanyAdmin.equals(user.getUserRole()) && !UserRole.PlatformAdmin.equals(user.getUserRole())) {
                return reply(type, error(ErrorState.FAILURE, "This user may not add stores"), null);
            }
            storeUid = addStore(company, newStore, user).getStoreIiD();
        } else if (!table(company, StoreResource.class).containsKey(storeUid)) {
            return reply(type, error(ErrorState.FAILURE, "Store not found"), null);
        }
        if (device == null) {
            device = registerDevice(deviceId, company, storeUid, user);
        } else {
            device.setRegistrationStoreUid(storeUid);
            device.setRegistrationModifiedOn(format(new Date()));
            device.setRegistrationModifiedBy(user.getUserUiD());
        }
        if (newStore == null) {
            AssignDeviceResponse response = new AssignDeviceResponse();
            response.setErrorResource(ok());
            response.setUserResource(user);
            response.setDeviceInfoResource(device);
            return response;
        }
        CreateStoreResponse response = new CreateStoreResponse();
        response.setErrorResource(ok());
        response.setUserResource(user);
        response.setDeviceInfoResource(device);
        return response;
    }

    private Object subscriptionPackages(String type) {
        List<SubscriptionPackage> list = new ArrayList<>();
        for (SubscriptionPackage p : packages) {
            if (type == null || type.equals(p.getSUBP_Type())) list.add(p);
        }
        return reply(SubscriptionPackageResponse.class, ok(), list);
    }

    /** Stock per item from the documents held, with the app's own rules (purchase in, sale out, returns back). */
    private List<StockResource> stock(Company company) {
        Map<String, Double> qty = new LinkedHashMap<>();
        for (JsonObject doc : docs(company, PurchaseResource.class, "PUR_Deleted")) lines(qty, doc, "Xenia_PurchaseLineItem", "PUL_ItemUid", "PUL_Qty", 1);
        for (JsonObject doc : docs(company, PurchaseReturnResource.class, "PRR_Deleted")) lines(qty, doc, "Xenia_PurchaseReturnLineItem", "PRL_ItemUid", "PRL_Qty", -1);
        for (JsonObject doc : docs(company, SaleResource.class, "Sale_deleted")) lines(qty, doc, "Xenia_SaleLineItem", "SaleLineItem_ItemUid", "SaleLineItem_Qty", -1);
        for (JsonObject doc : docs(company, SaleReturnResource.class, "SAR_Deleted")) {
            if (doc.has("SAR_ReturnType") && doc.get("SAR_ReturnType").getAsString().equals("SALE_RETURN")) lines(qty, doc, "Xenia_SaleReturnLineItem", "SRL_ItemUid", "SRL_Qty", 1);
        }
        List<StockResource> list = new ArrayList<>();
        for (Map.Entry<String, Double> e : qty.entrySet()) {
            StockResource stock = new StockResource();
            stock.setItemIiD(e.getKey());
            stock.setItemQty(e.getValue());
            list.add(stock);
        }
        return list;
    }

    /** Ledger balances from credit documents and receipts, with the signs the app's services use. */
    private List<LedgerBalanceResource> balances(Company company) {
        Map<String, Double> balance = new LinkedHashMap<>();
        for (JsonObject doc : docs(company, PurchaseResource.class, "PUR_Deleted")) credit(balance, doc, "PUR_MOP", "PUR_VendorUid", "PUR_TotalAmount", 1);
        for (JsonObject doc : docs(company, PurchaseReturnResource.class, "PRR_Deleted")) credit(balance, doc, "PRR_MOP", "PRR_VendorUid", "PRR_TotalAmount", -1);
        for (JsonObject doc : docs(company, SaleResource.class, "Sale_deleted")) credit(balance, doc, "Sale_PaymentType", "Sale_CustomerUid", "Sale_TotalAmount", 1);
        for (JsonObject doc : docs(company, SaleReturnResource.class, "SAR_Deleted")) credit(balance, doc, "SAR_MOP", "SAR_CustomerUid", "SAR_TotalAmount", -1);
        for (JsonObject doc : docs(company, VoucherResource.class, "Voucher_deleted")) {
            if (!doc.has("Voucher_Type") || !doc.get("Voucher_Type").getAsString().equals("Receipt") || !doc.has("Voucher_Amount")) continue;
            double amount = doc.get("Voucher_Amount").getAsDouble();
            if (doc.has("Voucher_DrLUID")) balance.merge(doc.get("Voucher_DrLUID").getAsString(), amount, Double::sum);
            if (doc.has("Voucher_CrLUID")) balance.merge(doc.get("Voucher_CrLUID").getAsString(), -amount, Double::sum);
        }
        List<LedgerBalanceResource> list = new ArrayList<>();
        for (Map.Entry<String, Double> e : balance.entrySet()) {
            LedgerBalanceResource ledger = new LedgerBalanceResource();
            ledger.setLedgerUid(e.getKey());
            ledger.setLedgerBalance(e.getValue());
            list.add(ledger);
        }
        return list;
    }

    private List<JsonObject> docs(Company company, Class<?> type, String deletedKey) {
        List<JsonObject> docs = new ArrayList<>();
        for (Held held : table(company, type).values()) {
            JsonObject doc = gson.toJsonTree(held.resource).getAsJsonObject();
            if (!doc.has(deletedKey) || doc.get(deletedKey).getAsInt() != 1) docs.add(doc);
        }
        return docs;
    }

    private static void lines(Map<String, Double> qty, JsonObject doc, String itemsKey, String itemKey, String qtyKey, int sign) {
        if (!doc.has(itemsKey)) return;
        for (JsonElement line : doc.getAsJsonArray(itemsKey)) {
            JsonObject item = line.getAsJsonObject();
            if (item.has(itemKey) && item.has(qtyKey)) qty.merge(item.get(itemKey).getAsString(), sign * item.get(qtyKey).getAsDouble(), Double::sum);
        }
    }

    private static void credit(Map<String, Double> balance, JsonObject doc, String mopKey, String ledgerKey, String amountKey, int sign) {
        if (doc.has(mopKey) && doc.get(mopKey).getAsInt() == 2 && doc.has(ledgerKey) && doc.has(amountKey)) {
            balance.merge(doc.get(ledgerKey).getAsString(), sign * doc.get(amountKey).getAsDouble(), Double::sum);
        }
    }

    private StoreResource addStore(Company company, StoreResource store, UserResource user) {
        String now = format(new Date());
        store.setStoreIiD(UUID.randomUUID().toString());
        store.setStoreCompanyUid(company.info.getCompanyInfoUiD());
        store.setStoreActive(true);
        store.setStoreCreatedOn(now);
        store.setStoreCreatedBy(user.getUserUiD());
        store.setStoreModifiedOn(now);
        store.setStoreModifiedBy(user.getUserUiD());
        put(table(company, StoreResource.class), store.getStoreIiD(), store);
        return store;
    }

    /** A new device is valid until the moment it was registered: no trial is granted. */
    private DeviceInfoResource registerDevice(String deviceId, Company company, String storeUid, UserResource user) {
        String now = format(new Date());
        DeviceInfoResource device = new DeviceInfoResource();
        device.setRegistrationIid(nextId++);
        device.setRegistrationUid(UUID.randomUUID().toString());
        device.setRegistrationDevice(deviceId);
        device.setRegistrationValidity(now);
        device.setRegistrationSubscription(false);
        device.setRegistrationStoreUid(storeUid);
        device.setRegistration_CompanyUid(company.info.getCompanyInfoUiD());
        device.setRegistrationCreatedOn(now);
        device.setRegistrationCreatedBy(user.getUserUiD());
        device.setRegistrationModifiedOn(now);
        device.setRegistrationModifiedBy(user.getUserUiD());
        devices.put(deviceId, device);
        return device;
    }

    private UserResource findUser(String username) {
        for (Company company : companies.values()) {
            for (Held held : table(company, UserResource.class).values()) {
                UserResource user = (UserResource) held.resource;
                if (user.getUserUserName() != null && user.getUserUserName().equals(username)) return user;
            }
        }
        return null;
    }

    private UserResource checkUser(String username, String password) throws Refused {
        UserResource user = findUser(username);
        if (user == null || user.getUserPassword() == null || !user.getUserPassword().equals(password)) {
            throw new Refused(401, "Invalid username or password");
        }
        return user;
    }

    private static String device(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("deviceid");
    }

    private Company company(HttpExchange ex) throws Refused {
        return company(device(ex));
    }

    private Company company(String deviceId) throws Refused {
        DeviceInfoResource device = devices.get(deviceId);
        if (device == null) throw new Refused(403, "Device is not registered");
        return companies.get(device.getRegistration_CompanyUid());
    }

    private static Map<String, Held> table(Company company, Class<?> type) {
        return company.tables.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    private static void put(Map<String, Held> table, String key, Object resource) {
        Held held = new Held();
        held.resource = resource;
        held.changedAt = System.currentTimeMillis();
        table.remove(key);
        table.put(key, held);
    }

    /** The entity's own uid: the field whose JSON name is like "Area_UiD", "Product_IiD" or "Sale_SaleUid". */
    private static String key(Object resource) throws ReflectiveOperationException {
        for (Field f : resource.getClass().getDeclaredFields()) {
            SerializedName name = f.getAnnotation(SerializedName.class);
            if (name != null && name.value().matches("[A-Za-z]+_(?i:uid|iid)|Sale_SaleUid")) {
                f.setAccessible(true);
                Object value = f.get(resource);
                if (value != null) return value.toString();
            }
        }
        return UUID.randomUUID().toString();
    }

    /** Fills a response class: its ErrorResource field, and the field that takes the payload. */
    private static Object reply(Class<?> type, ErrorResource error, Object payload) {
        Object response;
        try {
            response = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            try {
                if (f.getType() == ErrorResource.class) f.set(response, error);
                else if (payload != null && f.getType().isInstance(payload)) f.set(response, payload);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return response;
    }

    private static ErrorResource ok() {
        return error(ErrorState.SUCCESS, "Success");
    }

    private static ErrorResource error(String state, String msg) {
        ErrorResource error = new ErrorResource();
        error.setErrorState(state);
        error.setMsg(msg);
        return error;
    }

    private static String format(Date date) {
        return new SimpleDateFormat(TIME).format(date);
    }
}
