/*
 * Runs one full data sync between this device and the server as a fixed chain of 28 stages, from
 * device info through restaurant tables, each started from the reply callback of the stage before
 * it. A typical stage reads the local records due for sync, sends them with the device id and its
 * stored DOWNLOAD time, converts the returned resources through ExchangeHelper, saves them with
 * the matching service, and after its last batch writes UPLOAD and DOWNLOAD EntitySyncData records
 * before calling the next stage. List stages send at most one batch per request and call
 * themselves with the remainder from their success path, so batches go out one at a time. All
 * callbacks share one SyncStatus: every reply adds one finished task and passes it to
 * sendNotification, which broadcasts it locally and updates or removes the progress notification.
 * A transport failure, an HTTP error, a server error state and, in most stages, a failed local
 * save end the run at that stage.
 */
package com.talvolio.app.xeniamobi.model.helper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.FinancialYearResource;
import com.talvolio.app.xeniamobi.model.api.resource.GetDeviceInfoResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PrinterDataResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PrintersResource;
import com.talvolio.app.xeniamobi.model.dictionary.EntityType;
import com.talvolio.app.xeniamobi.model.dictionary.SyncType;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.EntitySyncData;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.service.AccountGroupService;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerBalanceService;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceConfigService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.EntitySyncDataService;
import com.talvolio.app.xeniamobi.model.service.FinancialYearService;
import com.talvolio.app.xeniamobi.model.service.GenDataService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.ModifierItemService;
import com.talvolio.app.xeniamobi.model.service.ModifierServices;
import com.talvolio.app.xeniamobi.model.service.PriceListService;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.StockService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountGroupResponse;
import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResource;
import com.talvolio.app.xeniamobi.model.api.resource.AccountLedgerResponse;
import com.talvolio.app.xeniamobi.model.api.resource.AreaResource;
import com.talvolio.app.xeniamobi.model.api.resource.AreaSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CategoryResource;
import com.talvolio.app.xeniamobi.model.api.resource.CategorySyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyInfoResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyResource;
import com.talvolio.app.xeniamobi.model.api.resource.CompanySettingResource;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerResource;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.GenDataResource;
import com.talvolio.app.xeniamobi.model.api.resource.GetGenDataResponse;
import com.talvolio.app.xeniamobi.model.api.resource.KOTResources;
import com.talvolio.app.xeniamobi.model.api.resource.KOTSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.LedgerBalanceResource;
import com.talvolio.app.xeniamobi.model.api.resource.LedgerBalanceSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerResource;
import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierResources;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListResource;
import com.talvolio.app.xeniamobi.model.api.resource.PriceListSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.ProductResource;
import com.talvolio.app.xeniamobi.model.api.resource.ProductSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseReturnSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PurchaseSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleOrderSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SaleResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnResource;
import com.talvolio.app.xeniamobi.model.api.resource.SaleReturnSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SaleSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SettingSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StockResource;
import com.talvolio.app.xeniamobi.model.api.resource.StockResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.StoreSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.TableResources;
import com.talvolio.app.xeniamobi.model.api.resource.TableSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.VendorResource;
import com.talvolio.app.xeniamobi.model.api.resource.VendorSyncResponse;
import com.talvolio.app.xeniamobi.model.api.resource.VoucherResource;
import com.talvolio.app.xeniamobi.model.api.resource.VoucherSyncResponse;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.session.SessionManager;

/**
 * Background service that fetches data from the server in batches and reports
 * the sync progress through a notification.
 */
public class DataFetchService extends IntentService {

    private static final String TAG = DataFetchService.class.getSimpleName();
    /**
     * One service object per entity type, created along with this service and shared by every
     * stage and every batch callback. Stages read the local records to send through these objects,
     * mostly with findAllForSync, and write the server's reply back through their save methods.
     * None of these fields is reassigned after construction.
     */
    CompanyService companyService = new CompanyService();
    StoreService storeService = new StoreService();
    UserService userService = new UserService();
    CategoryService categoryService = new CategoryService();
    ModifierServices modifierServices = new ModifierServices();
    TableService tableService = new TableService();
    KOTService kotService = new KOTService();
    ManufacturerService manufacturerService = new ManufacturerService();
    AreaService areaService = new AreaService();
    ProductService productService = new ProductService();
    CustomerService customerService = new CustomerService();
    VendorService vendorService = new VendorService();
    SaleService saleService = new SaleService();
    VoucherService voucherService = new VoucherService();
    PurchaseService purchaseService = new PurchaseService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    DeviceConfigService deviceConfigService = new DeviceConfigService();
    GenDataService genDataService = new GenDataService();
    PrintersService printersService = new PrintersService();
    /**
     * Holds the sync time records. Most stages read their DOWNLOAD time here to build the
     * lastSyncTime value they send. Only after a stage's last batch succeeds do they write new
     * UPLOAD and DOWNLOAD records holding the time taken when the stage began, so the next run
     * asks from that point on.
     */
    EntitySyncDataService entitySyncDataService = new EntitySyncDataService();
    StockService stockService = new StockService();
    ModifierItemService modifierItemService = new ModifierItemService();
    AccountGroupService accountGroupService = new AccountGroupService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    AccountLedgerBalanceService accountLedgerBalanceService = new AccountLedgerBalanceService();
    SaleReturnService saleReturnService = new SaleReturnService();
    CompanySettingService companySettingService = new CompanySettingService();
    SaleOrderService saleOrderService = new SaleOrderService();
    PriceListService priceListService = new PriceListService();
    PurchaseReturnService purchaseReturnService = new PurchaseReturnService();
    FinancialYearService financialYearService = new FinancialYearService();

    /**
     * Set in onHandleIntent before any request is enqueued. sendNotification and onTaskRemoved use
     * it without a null check, so both rely on onHandleIntent having run first.
     */
    private NotificationManager notificationManager;
    /**
     * Built once in onHandleIntent and reused by every sendNotification call. The icon, title and
     * auto-cancel flag set there stay on each update, and only the progress bar and content text
     * change.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Starting task count: one per stage in the chain, from device info through restaurant tables,
     * which makes 28. Each server reply moves currentTask up by one, and updateTotalTaskForBatch
     * raises the total held in syncStatus by one for every extra batch a stage needs. So a run in
     * which every stage replies once ends at 28 of 28.
     */
    private int totalTask = 28;
    /**
     * The single progress record shared by all stages and callbacks. Every reply path changes its
     * counters, status flag and message, then hands it to sendNotification, which also puts it
     * into the broadcast intent. onHandleIntent resets its counters at the start of each intent.
     */
    SyncStatus syncStatus = new SyncStatus();
    /**
     * Supplies the per-entity Retrofit clients. Each stage asks it for its client right before
     * building its call.
     */
    RestApiManager restApiManager = new RestApiManager();

    /**
     * Batch sizes: the most local records sent in one request for each stage. The split test is
     * strictly greater than, so exactly 50 KOTs go in one request, while 51 give one request of 50
     * and a second of 1.
     */
    private static int KOT_BATCH_SIZE = 50;
    private static int VENDORS_BATCH_SIZE = 100;
    private static int CUSTOMERS_BATCH_SIZE = 100;
    private static int PRODUCTS_BATCH_SIZE = 100;
    private static int CATEGORIES_BATCH_SIZE = 100;
    private static int MODIFIERS_BATCH_SIZE = 100;
    private static int MODIFIER_ITEM_BATCH_SIZE = 50;
    private static int MANUFACTURERS_BATCH_SIZE = 100;
    private static int AREAS_BATCH_SIZE = 100;
    private static int TABLE_BATCH_SIZE = 50;
    private static int SALE_BATCH_SIZE = 50;
    private static int SALE_ORDER_BATCH_SIZE = 50;
    private static int PRINTER_BATCH_SIZE = 50;
    private static int SALE_RETURN_BATCH_SIZE = 50;
    private static int PURCHASE_RETURN_BATCH_SIZE = 50;
    private static int PURCHASE_BATCH_SIZE = 50;
    private static int PRICE_LIST_BATCH_SIZE = 100;
    private static int USERS_BATCH_SIZE = 100;


    /**
     * IntentService uses the name passed here for its worker thread. onHandleIntent runs on that
     * thread, while the chained stages go on in the Retrofit enqueue callbacks.
     */
    public DataFetchService() {
        super("DataFetchService");
    }

    /**
     * Starts one full sync run. It resets the shared counters to 0 of 28 with a true status, posts
     * the first notification under id 0, and starts the chain. It returns as soon as the first
     * request is enqueued, and every later stage is started from the callback of the stage before
     * it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The counters are reset on every intent. syncStatus is a field, so if a second intent
        // arrives while callbacks of an earlier run are still replying, both runs change the same
        // counters.
        syncStatus.setTotalTask(totalTask);
        syncStatus.setCurrentTask(0);
        syncStatus.setStatus(true);

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        // The builder carries the icon, the title from R.string.SyncText and auto-cancel.
        // sendNotification later replaces the content text with a count of done and total tasks
        // and adds a progress bar.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_data_sync)
                .setContentTitle(getResources().getString(R.string.SyncText))
                .setContentText("Fetching data")
                .setAutoCancel(true);
        // Every notification in this service uses id 0. Each update replaces this one, and each
        // cancel removes it.
        notificationManager.notify(0, notificationBuilder.build());

        // The whole chain starts here. Nothing after this call waits for it, because the stages
        // hand off to each other from their reply callbacks.
        initDataSync();
    }

    // Adds the extra batches needed for the list to the total task count
    public void updateTotalTaskForBatch(List<?> list, int batchSize) {
        // A null or empty list adds nothing. The stage still sends one request carrying an empty
        // list, and that reply uses the one task already counted for the stage in the starting
        // total.
        if (list != null && !list.isEmpty()) {
            Integer totalListToSync = list.size();
            // Worked example: 250 records with a batch size of 100 give 250 / 100.0 = 2.5, rounded
            // up to 3 requests. The cast to double matters, since integer division would give 2
            // and leave the last 50 records uncounted. Exactly 100 records give 1.
            int batchToSync = (int) Math.ceil((double) totalListToSync / batchSize);
            // One batch per stage is already in the starting total, so only the extra batches are
            // added. Three requests add 2, and a list that fits in one batch adds 0.
            syncStatus.setTotalTask(syncStatus.getTotalTask() + (batchToSync - 1));
            syncStatus.setStatus(true);
            // This notification carries whatever message syncStatus holds at that moment. That is
            // usually the text set by the stage that just finished, for example Sync category list
            // completed when syncManufacturerBatch calls here. Only the total and the percentage
            // are new.
            sendNotification(syncStatus);
        }
    }

    /**
     * Entry point of the stage chain. Device info is the first request of every run.
     */
    public void initDataSync() {
        Log.d(TAG, "Data fetching started!");
        syncDeviceInfo();
    }

    /**
     * First stage. It fetches this device's info, configuration and financial years in one call
     * that carries only the device id, and saves all three in one transaction. Only when that
     * succeeds does it write a sync record and start syncGenData. Every other outcome reports a
     * failure and ends the run here.
     */
    public void syncDeviceInfo() {

        // Taken before the request is sent. The sync record saved on success therefore holds the
        // time the request started, not the time the reply arrived.
        final Long requestTime = new Date().getTime();
        final Map<String, String> headerMap = new HashMap<>();
        // The device id goes into the map passed with every request in this service.
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // Device info is fetched through the user client. The call sends only the device id map
        // and no list of local records.
        Call<GetDeviceInfoResponse> getDeviceInfoCall = restApiManager.getUserClient().getDeviceInfo(headerMap);
        getDeviceInfoCall.enqueue(new Callback<GetDeviceInfoResponse>() {
            @Override
            public void onResponse(Call<GetDeviceInfoResponse> call, Response<GetDeviceInfoResponse> response) {
                // Success needs both a 2xx status and a parsed body. A 2xx reply with no body
                // falls to the else branch below. There errorBody() is null, because Retrofit
                // fills it only for error statuses, so the parse throws inside the try and the
                // generic failure text is shown.
                if (response.isSuccessful() && response.body() != null) {
                    GetDeviceInfoResponse getDeviceInfoResponse = response.body();
                    final ErrorResource errorResource = getDeviceInfoResponse.getErrorResource();
                    // A reply counts as successful only when it carries an ErrorResource whose
                    // state is SUCCESS. A body with no ErrorResource is handled as a failure with
                    // the fixed text.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        final DeviceInfoResource deviceInfoResource = getDeviceInfoResponse.getDeviceInfoResource();
                        List deviceConfigResources = null;
                        // Empty lists are turned into null here, so the converters below get
                        // either a non-empty list or null.
                        if (getDeviceInfoResponse.getDeviceConfigResources() != null && !getDeviceInfoResponse.getDeviceConfigResources().isEmpty()) {
                            deviceConfigResources = getDeviceInfoResponse.getDeviceConfigResources();
                        }
                        List<FinancialYearResource> financialYearResources = null;
                        if (getDeviceInfoResponse.getFinancialYearResources() != null && !getDeviceInfoResponse.getFinancialYearResources().isEmpty()) {
                            financialYearResources = getDeviceInfoResponse.getFinancialYearResources();
                        }

                        final DeviceInfo deviceInfo;
                        final List deviceConfigs;
                        final List financialYears;
                        // deviceConfigResources is assigned twice, so it is not effectively final
                        // and the anonymous transaction callback cannot read it directly. These
                        // final copies give the callback access.
                        final List finalDeviceConfigResource = deviceConfigResources;
                        final List<FinancialYearResource> finalFinancialYearResources = financialYearResources;
                        // Without the device info itself the stage fails, even if configs and
                        // financial years came back, and nothing is saved.
                        if (deviceInfoResource == null) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync device info failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        } else {
                            deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                            deviceConfigs = ExchangeHelper.convertDeviceConfigResourceListToDeviceConfigList(finalDeviceConfigResource);
                            financialYears = ExchangeHelper.convertFinancialYearResourceListToFinancialYearList(finalFinancialYearResources);
                            // Device info, configs and financial years are saved together.
                            // manipulateInTransaction returns void, so throwing is its only way to
                            // report a failed save. The boolean returned by doInTransaction
                            // decides between the success and failure branches below.
                            boolean isTransactionDone = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {

                                        // A null id from save is treated as a failed save. Configs
                                        // and financial years are saved only once the device info
                                        // row was saved, and a null or empty list for either is
                                        // skipped rather than treated as an error.
                                        Long savedDeviceInfo = deviceInfoService.save(deviceInfo);
                                        if (savedDeviceInfo != null) {
                                            if (deviceConfigs != null && deviceConfigs.size() > 0) {
                                                // A null from saveAll is turned into an exception so
                                                // the whole transaction reports failure. The
                                                // exception's text is never shown, since only the
                                                // boolean result is checked afterwards.
                                                Long savedDeviceConfig = deviceConfigService.saveAll(deviceConfigs);
                                                if (savedDeviceConfig == null) {
                                                    throw new Exception("Device config save failed");
                                                }
                                            }
                                            if (financialYears != null && financialYears.size() > 0) {
                                                Long savedFinancialYear = financialYearService.saveAll(financialYears);
                                                if (savedFinancialYear == null) {
                                                    throw new Exception("Financial year save failed");
                                                }
                                            }
                                        } else {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // Only a completed transaction writes the sync record and moves on. A
                            // failed one reports Sync device info failed and starts no further
                            // stage.
                            if (isTransactionDone) {
                                //Add entry into entity sync time
                                EntitySyncData entitySyncData = new EntitySyncData(0, 0, requestTime);
                                // This record is built with 0 and 0 for its first two arguments,
                                // not with an EntityType and SyncType as in the other stages, and
                                // uses requestTime as its time.
                                entitySyncDataService.save(entitySyncData);

                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync device info completed");
                                sendNotification(syncStatus);

                                // The second stage starts only from this branch.
                                syncGenData();
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync device info failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }
                    } else {
                        // The server answered 2xx but reported an error state. Its own msg is
                        // shown when present, otherwise the fixed text.
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        String message = "Sync device info failed";
                        if (errorResource != null && errorResource.getMsg() != null) {
                            message = errorResource.getMsg();
                        }
                        syncStatus.setMessage(message);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    // A non-2xx reply, or a 2xx with no body. The error body is parsed as an
                    // ErrorResource to try to recover a server message.
                    ErrorResource errorResource = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        // Any exception here is swallowed and leaves errorResource null. That
                        // includes a null errorBody and a body that is not valid JSON for
                        // ErrorResource.
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }
                    // The server's msg is added only when the parsed state is FAILURE. For
                    // example, a parsed FAILURE with msg Device not registered gives Sync device
                    // info failed : Device not registered. Any other state, or no parse at all,
                    // gives the bare text.
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync device info failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync device info failed");
                    }
                    // The failed stage still counts as one finished task, so the percentage sent
                    // with the failure includes it.
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<GetDeviceInfoResponse> call, Throwable t) {
                // Called when no HTTP reply was received, for example on a network error. It
                // counts as this stage's task and sets status false, which removes the
                // notification in sendNotification, and the run ends.
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // String.valueOf turns a null message into the text null, so the replace calls
                // cannot throw. Each replace swaps every occurrence of the quoted literal and its
                // colon for a comma.
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.server.example\":", ",").replace("\"api.server.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }


    /**
     * Stage 24, started by syncLedgerBalance. It loads the local printers to send, adds their
     * extra batches to the total, and takes one timestamp that all batches of this stage share.
     */
    public void syncPrinterBatch() {
        // The printers due for sync are read once here. The recursive calls only pass on shrinking
        // copies of this list.
        List<Printers> printersList = printersService.findAllForSync();
        updateTotalTaskForBatch(printersList, PRINTER_BATCH_SIZE);
        syncPrinterData(new Date().getTime(), printersList);
    }


    /**
     * Sends one batch of at most PRINTER_BATCH_SIZE printers and saves the printers the server
     * returns. It then either calls itself with the rest or, after the last batch, writes the sync
     * records and starts syncModifierBatch. printersList must not be null, because its size is
     * read without a check.
     */
    public void syncPrinterData(final Long requestTimeStamp, final List<Printers> printersList) {
        Log.d(TAG, "Sync table list");

        final Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // The Long is unboxed on the next line, so a stored DOWNLOAD time must exist. The
        // purchase, sale and voucher stages use getLastSyncTimeWithNull instead and can leave the
        // value out.
        Long printerLastSync = entitySyncDataService.getLastSyncTime(EntityType.PRINTERS, SyncType.DOWNLOAD);
        Long printerLastSyncTime = printerLastSync.longValue();
        Date printerLastSyncDate = new Date(printerLastSyncTime);
        String printerLastSyncDateString = GeneralMethods.getDateInSpecifiedFormat(printerLastSyncDate, "yyyy-MM-dd'T'HH:mm:ss");

        // Every printer batch of a run sends this same value, since the printer DOWNLOAD record is
        // rewritten only after the last batch.
        headerMap.put("lastSyncTime", printerLastSyncDateString);

        // The batch to send and the remainder are new lists filled from subList views. After this
        // point neither depends on printersList.
        final List<Printers> printersListToPass = new ArrayList<>();
        final List<Printers> printersListBalance = new ArrayList<>();

        // Worked example: 120 printers with a batch size of 50 send 50 and keep 70. The second
        // call sends 50 and keeps 20. The third sends 20 and keeps none, so its reply writes the
        // sync records. updateTotalTaskForBatch counted those 3 requests by adding 2.
        if (printersList.size() > PRINTER_BATCH_SIZE) {

            printersListToPass.addAll(printersList.subList(0, PRINTER_BATCH_SIZE));
            printersListBalance.addAll(printersList.subList(PRINTER_BATCH_SIZE, printersList.size()));
        } else {
            printersListToPass.addAll(printersList);
        }

        List<PrintersResource> printersResourceList = new ArrayList<>();

        // With no local printers the request still goes out with an empty list, so the printers in
        // the server's reply are still saved.
        if (!printersListToPass.isEmpty()) {
            for (Printers printers : printersListToPass) {
                PrintersResource printersResource = new PrintersResource(printers);
                printersResourceList.add(printersResource);
            }
        }

        // The printer client's syncPrinters carries the map and this batch. The printers the
        // server sends back in its reply are saved below.
        Call<PrinterDataResponse> call = restApiManager.getPrinterDataClient().syncPrinters(headerMap, printersResourceList);
        call.enqueue(new Callback<PrinterDataResponse>() {
            @Override
            public void onResponse(Call<PrinterDataResponse> call, Response<PrinterDataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final PrinterDataResponse printerDataResponse = response.body();
                    ErrorResource errorResource = printerDataResponse.getErrorResource();
                    // Going on needs a SUCCESS state. A missing ErrorResource goes to the failure
                    // branch with the fixed text.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {

                        List<PrintersResource> printersResources = null;
                        if (printerDataResponse.getPrintersResources() != null && !printerDataResponse.getPrintersResources().isEmpty()) {
                            printersResources = printerDataResponse.getPrintersResources();
                        }
                        List<PrintersResource> finalPrintersResources = printersResources;
                        // An empty or missing printer list in the reply is not an error. The batch
                        // still counts as one task and the chain goes on.
                        if (finalPrintersResources != null && !finalPrintersResources.isEmpty()) {
                            List<Printers> printersListFinalData = ExchangeHelper.convertPrintersResourceListToPrintersList(finalPrintersResources);

                            // The save runs outside any transaction, and a null result from
                            // saveAllFromServer is read as failure.
                            boolean isTransactionDone = printersService.saveAllFromServer(printersListFinalData) != null;

                            if (!isTransactionDone) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync printer list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                // A successful save counts the batch as one task and keeps the
                                // status true.
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync printer list in progress");
                                sendNotification(syncStatus);
                            }

                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync printer list in progress");
                            sendNotification(syncStatus);
                        }

                        // printersListBalance was created as an empty list above, so the null test
                        // never matters. Only emptiness decides between another batch and
                        // completion.
                        if (printersListBalance != null && !printersListBalance.isEmpty()) {
                            syncPrinterData(requestTimeStamp, printersListBalance);
                        } else {
                            // Both records carry the timestamp taken once in syncPrinterBatch, not
                            // the time this batch finished. The one saved with SyncType.DOWNLOAD
                            // is the value the next run reads back as lastSyncTime.
                            EntitySyncData printerSyncLog = new EntitySyncData(EntityType.PRINTERS, SyncType.UPLOAD, requestTimeStamp);
                            EntitySyncData printerPostSyncLog = new EntitySyncData(EntityType.PRINTERS, SyncType.DOWNLOAD, requestTimeStamp);
                            entitySyncDataService.save(printerSyncLog);
                            entitySyncDataService.save(printerPostSyncLog);
                            // No notification is sent for the completed stage. The message stays
                            // in syncStatus. updateTotalTaskForBatch shows it if syncModifierBatch
                            // finds modifiers to send; otherwise the first modifier reply replaces
                            // it.
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync printer list completed");
                            syncModifierBatch();
                        }
                    } else {
                        // A 2xx reply without SUCCESS ends the run, and the server msg is shown
                        // when there is one.
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        String message = "Sync printer list failed";
                        if (errorResource != null && errorResource.getMsg() != null) {
                            message = errorResource.getMsg();
                        }
                        syncStatus.setMessage(message);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }

                }
                else {
                    ErrorResource errorResource = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }
                    // Only a parsed FAILURE state adds the server's msg after the fixed text.
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync printer list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync printer list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<PrinterDataResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // The raw throwable message is used here, without the valueOf and replace steps of
                // most stages, so the message can be null.
                syncStatus.setMessage(t.getMessage());
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });

    }

    
    /**
     * Stage 2. It fetches the general data list with only the device id; no lastSyncTime entry is
     * sent. Records are saved without a transaction, and only a DOWNLOAD sync record is written.
     */
    public void syncGenData(){
        final Long requestTime=new Date().getTime();
        Map<String,String> params = new HashMap<>();
        params.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The gen data client is called with the map only, so no local records are sent.
        restApiManager
                .getGenDataClient()
                .getGenDataList(params)
                .enqueue(new Callback<GetGenDataResponse>() {
                    @Override
                    public void onResponse(Call<GetGenDataResponse> call, Response<GetGenDataResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            GetGenDataResponse getGenDataResponse=response.body();
                            ErrorResource errorResource = getGenDataResponse.getErrorResource();
                            if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                                // An empty reply list is turned into null, so the check below
                                // falls to the branch that records the time without saving.
                                List<GenDataResource> genDataResources=getGenDataResponse.getGenDataResources()!=null && !getGenDataResponse.getGenDataResources().isEmpty()? getGenDataResponse.getGenDataResources() : null ;
                                if(genDataResources!=null && !genDataResources.isEmpty()){
                                    // The whole reply is converted in one go; gen data is not
                                    // split into batches.
                                    List<GenData> genDataList = ExchangeHelper.convertGenDataResourceListToGenDataList(genDataResources);

                                    // A null result from saveAll is the failure case. Unlike most
                                    // list stages there is no return, so the chain still moves on
                                    // to company settings below.
                                    if(genDataService.saveAll(genDataList)==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync gen data list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        // Only a DOWNLOAD record is written for gen data, since
                                        // this stage sends no records up.
                                        entitySyncDataService.save(new EntitySyncData(EntityType.GEN_DATA,SyncType.DOWNLOAD,requestTime));
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync gen data list completed");
                                        sendNotification(syncStatus);
                                    }
                                }else{
                                    // A reply with no gen data still writes the DOWNLOAD record
                                    // with requestTime.
                                    entitySyncDataService.save(new EntitySyncData(EntityType.GEN_DATA,SyncType.DOWNLOAD,requestTime));
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync gen data list completed");
                                    sendNotification(syncStatus);
                                }
                                // Reached after both a successful and a failed local save. A
                                // failed save has already set status false, which removed the
                                // notification. The next successful stage posts it again, because
                                // sendNotification calls notify on every true status.
                                syncCompanySettings();
                            }else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage(errorResource!=null && errorResource.getMsg()!=null ? errorResource.getMsg() : "Sync gen data failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            ErrorResource errorResource = null;
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e) {
                            }
                            if(errorResource!=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                syncStatus.setMessage("Sync gen data failed : "+errorResource.getMsg());
                            }else{
                                syncStatus.setMessage("Sync gen data failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetGenDataResponse> call, Throwable t) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"sync.example\":",","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                });
    }

    /**
     * Stage 3. Local settings due for sync are sent up with the device id, and the settings
     * returned are saved. Both sync records are written on any successful reply, whether or not
     * settings came back.
     */
    public void syncCompanySettings(){
        final Long requestTime=new Date().getTime();
        Map<String,String> params = new HashMap<>();
        params.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Whatever findAllForSync returns is sent in one request. Settings are not split into
        // batches, and a null or empty result sends an empty list.
        List<CompanySetting> companySettings = companySettingService.findAllForSync();
        // Each setting is wrapped in a CompanySettingResource. The list stays empty when nothing
        // is due.
        List<CompanySettingResource> companySettingResources = new ArrayList<>();
        if(companySettings!=null && !companySettings.isEmpty()){
            for(CompanySetting companySetting : companySettings){
                companySettingResources.add(new CompanySettingResource(companySetting));
            }
        }
        restApiManager.getCompanySettingClient()
                .syncSettings(params, companySettingResources)
                .enqueue(new Callback<SettingSyncResponse>() {
                    @Override
                    public void onResponse(Call<SettingSyncResponse> call, Response<SettingSyncResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            SettingSyncResponse settingSyncResponse = response.body();
                            ErrorResource errorResource = settingSyncResponse.getErrorResource();
                            // Only a SUCCESS state goes on to the save and to company details.
                            // Other states end the run.
                            if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                                List<CompanySettingResource> companySettingResources = settingSyncResponse.getCompanySettingResources()!=null && !settingSyncResponse.getCompanySettingResources().isEmpty() ? settingSyncResponse.getCompanySettingResources() : null;
                                if(companySettingResources!=null && !companySettingResources.isEmpty()){
                                    List<CompanySetting> companySettings = ExchangeHelper.convertSettingResourceListToSettingList(companySettingResources);
                                    // Saved without a transaction. Null means failure, but the
                                    // chain still goes on to company details after either outcome.
                                    if(companySettingService.saveAllFromServer(companySettings)==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync company settings failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        // Both records are written with requestTime. This stage
                                        // does not read them back when building its own request,
                                        // because it sends no lastSyncTime.
                                        entitySyncDataService.save(new EntitySyncData(EntityType.SETTINGS,SyncType.DOWNLOAD,requestTime));
                                        entitySyncDataService.save(new EntitySyncData(EntityType.SETTINGS,SyncType.UPLOAD,requestTime));
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync company settings completed");
                                        sendNotification(syncStatus);
                                    }
                                }else{
                                    // With nothing returned both records are still written, so an
                                    // empty reply counts as a finished stage.
                                    entitySyncDataService.save(new EntitySyncData(EntityType.SETTINGS,SyncType.DOWNLOAD,requestTime));
                                    entitySyncDataService.save(new EntitySyncData(EntityType.SETTINGS,SyncType.UPLOAD,requestTime));
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync company settings completed");
                                    sendNotification(syncStatus);
                                }
                                // Stage 4 starts from the success branch whether or not the local
                                // save worked.
                                syncCompanyDetails();
                            }else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage(errorResource!=null && errorResource.getMsg()!=null ? errorResource.getMsg() : "Sync company settings failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            ErrorResource errorResource = null;
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e) {
                            }
                            if(errorResource!=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                syncStatus.setMessage("Sync company settings failed : "+errorResource.getMsg());
                            }else{
                                syncStatus.setMessage("Sync company settings failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingSyncResponse> call, Throwable t) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"sync.example\":",","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                });
    }

    /**
     * Stage 4. The companies sent come from companyService.findAll(), where most stages use
     * findAllForSync. The server returns a single company. Only when that company is saved is it
     * stored in the session and the store stage started.
     */
    public void syncCompanyDetails(){
        Log.d(TAG,"Sync company info");
        Map<String,String> params = new HashMap<>();
        params.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        List<Company> companies = companyService.findAll();
        // Taken after the local read but before the request. On success it becomes both company
        // sync records.
        final Long requestTime=new Date().getTime();
        List<CompanyResource> companyResources = new ArrayList<>();
        if(companies!=null && !companies.isEmpty()){
            for(Company row : companies){
                // Each local company is wrapped in a CompanyResource. With none, an empty list is
                // sent.
                companyResources.add(new CompanyResource(row));
            }
        }
        restApiManager.getCompanyClient()
                .syncCompanyDetails(params,companyResources)
                .enqueue(new Callback<CompanyInfoResponse>() {
                    @Override
                    public void onResponse(Call<CompanyInfoResponse> call, Response<CompanyInfoResponse> response) {
                        if(response.isSuccessful() && response.body()!=null){
                            CompanyInfoResponse companyInfoResponse = response.body();
                            ErrorResource errorResource = companyInfoResponse.getErrorResource();
                            // A SUCCESS state is needed before the single company in the reply is
                            // read.
                            if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                                CompanyResource companyResource = companyInfoResponse.getCompanyResource();
                                if(companyResource!=null && companyResource!=null){
                                    Company company = ExchangeHelper.convertCompanyResourceToCompany(companyResource);
                                    // A null id from save stops the chain here: no session update,
                                    // no sync records and no store stage.
                                    if(companyService.save(company)==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync company info failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                    }else{
                                        // The session gets the company object converted from the
                                        // reply, and only after the local save returned an id.
                                        SessionManager sessionManager=new SessionManager(getApplicationContext());
                                        sessionManager.setCompany(company);
                                        // Both company records carry requestTime. This stage sends
                                        // no lastSyncTime, so its own request does not read them
                                        // back.
                                        entitySyncDataService.save(new EntitySyncData(EntityType.COMPANY_INFO,SyncType.UPLOAD,requestTime));
                                        entitySyncDataService.save(new EntitySyncData(EntityType.COMPANY_INFO,SyncType.DOWNLOAD,requestTime));
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync company info completed");
                                        sendNotification(syncStatus);
                                        // Stage 5 starts only after a successful company save. The
                                        // settings stage above moves on after either outcome.
                                        syncStoreDetails();
                                    }
                                }else{
                                    // A SUCCESS reply without a company counts as a failure and
                                    // ends the run.
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setMessage("Sync company info failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                }
                            }else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage(errorResource!=null && errorResource.getMsg()!=null ? errorResource.getMsg() : "Sync company info failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            ErrorResource errorResource = null;
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e) {
                            }
                            if(errorResource!=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                syncStatus.setMessage("Sync company info failed : "+errorResource.getMsg());
                            }else{
                                syncStatus.setMessage("Sync company info failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyInfoResponse> call, Throwable t) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"sync.example\":",","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                });
    }

    /**
     * Stage 5. Local stores due for sync are sent in one request with the stored download time.
     * The stores returned are saved, and the chain goes on to users after any SUCCESS reply,
     * whether the local save worked or not.
     */
    public void syncStoreDetails() {
        Log.d(TAG, "Sync store info");
        Map<String, String> options = new HashMap<>();
        options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // A stored DOWNLOAD time must exist, because its Long is unboxed with longValue(). The
        // value is formatted with the same pattern every stage uses.
        options.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.STORES, SyncType.DOWNLOAD).longValue()), "yyyy-MM-dd'T'HH:mm:ss"));

        // Stores go in one request and are not split into batches. A null or empty result sends an
        // empty list.
        List<Store> stores = storeService.findAllForSync();

        final List<StoreResource> resources = new ArrayList<>();
        // Taken after the local read and before the request. On success it becomes both store sync
        // records.
        final Long requestTime = new Date().getTime();
        if (stores != null && !stores.isEmpty()) {
            for (Store o : stores) {
                resources.add(new StoreResource(o));
            }
        }

        Call<StoreSyncResponse> call =
                restApiManager.getStoreClient().syncStoreDetails(options, resources);
        // Shared fallback text for the server-error branch and the HTTP-error branch.
        String error = "Sync store list failed";
        call.enqueue(new Callback<StoreSyncResponse>() {
            @Override
            public void onResponse(Call<StoreSyncResponse> call, Response<StoreSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    StoreSyncResponse storeSyncResponse = response.body();
                    ErrorResource errorResource = storeSyncResponse.getErrorResource();
                    // The next stage is reached only from this SUCCESS branch.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<StoreResource> resources = storeSyncResponse.getStoreResources();
                        if (resources != null && !resources.isEmpty()) {
                            List<Store> responseStores = ExchangeHelper.convertStoreResourceListToStoreList(storeSyncResponse.getStoreResources());
                            // saveAllFromSync returning null reports failure. The chain still goes
                            // on to users afterwards, because that call comes after both branches.
                            if (storeService.saveAllFromSync(responseStores) == null) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync store list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
                                entitySyncDataService.save(new EntitySyncData(EntityType.STORES, SyncType.UPLOAD, requestTime));
                                entitySyncDataService.save(new EntitySyncData(EntityType.STORES, SyncType.DOWNLOAD, requestTime));
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync store list completed");
                                sendNotification(syncStatus);
                            }
                        } else {
                            // An empty reply still writes both sync records, so the next run sends
                            // this request time as lastSyncTime.
                            entitySyncDataService.save(new EntitySyncData(EntityType.STORES, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.STORES, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync store list completed");
                            sendNotification(syncStatus);
                        }

                        // after successful sync start syncing users
                        syncUserBatch();
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        // Server-declared failure: its msg or the shared fallback text is shown,
                        // and the run ends.
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : error);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        // A null errorBody, as for a 2xx reply with no body, throws here and is
                        // caught.
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        // unreadable error body: the generic message is used below
                    }

                    if (errorResponse != null && errorResponse.getErrorState() != null && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync store list failed : " + errorResponse.getMsg());
                    } else {
                        syncStatus.setMessage(error);
                    }

                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<StoreSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"backend.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 6. Local users due for sync are loaded once and their extra batches added to the
     * total.
     */
    public void syncUserBatch() {
        // Users due for sync are read once. Recursion only passes on the shrinking remainder.
        List<User> userList = userService.findAllForSync();
        updateTotalTaskForBatch(userList, USERS_BATCH_SIZE);
        Long startTime = new Date().getTime();
        syncUsers(startTime, userList);
    }

    /**
     * Same batching as syncKOT, but with USERS_BATCH_SIZE and EntityType.USERS. startTime comes from
     * syncUserBatch and is shared by every batch, so it is saved once, only when the list is
     * exhausted.
     */
    public void syncUsers(final Long startTime, List<User> users) {
        Log.d(TAG, "Sync user list");
        Map<String, String> options = new HashMap<>();
        options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Read again for each batch. The USERS download record changes only after the last batch,
        // so all batches of a run send the same value.
        options.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.USERS, SyncType.DOWNLOAD).longValue()), "yyyy-MM-dd'T'HH:mm:ss"));
        // The batch to send and the remainder are new lists, filled from subList views so they
        // don't depend on the caller's list.
        final List<User> userList = new ArrayList<>();
        final List<User> balanceUserList = new ArrayList<>();
        final List<UserResource> resources = new ArrayList<>();

        // Worked example: 250 users with USERS_BATCH_SIZE 100 are sent as 100, then 100, then 50.
        // The third reply finds the remainder empty and writes the sync records.
        if (users.size() > USERS_BATCH_SIZE) {
            userList.addAll(users.subList(0, USERS_BATCH_SIZE));
            balanceUserList.addAll(users.subList(USERS_BATCH_SIZE, users.size()));
        } else {
            userList.addAll(users);
        }

        // An empty user list still sends the request, so the users in the reply are still fetched
        // and saved.
        if (!userList.isEmpty()) {
            for (User o : userList) {
                resources.add(new UserResource(o));
            }
        }
        String error = "Sync user list failed";
        // The user client's syncUsers carries the map and this batch.
        Call<UserSyncResponse> call =
                restApiManager.getUserClient().syncUsers(options, resources);
        call.enqueue(new Callback<UserSyncResponse>() {
            @Override
            public void onResponse(Call<UserSyncResponse> call, Response<UserSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UserSyncResponse userSyncResponse = response.body();
                    ErrorResource errorResource = userSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<UserResource> resources = userSyncResponse.getUserResources();
                        if (resources != null && !resources.isEmpty()) {
                            List<User> responseUsers = ExchangeHelper.convertUserResourceListToUserList(resources);
                            // A null from saveAllFromSync ends the run. The return skips both the
                            // next batch and the sync records below.
                            if (userService.saveAllFromSync(responseUsers) == null) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync user list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync user list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            // A SUCCESS reply with no users counts as a finished batch, and the
                            // chain goes on.
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync user list in progress");
                            sendNotification(syncStatus);
                        }

                        // balanceUserList was created empty above, so only its contents decide
                        // between another batch and completion.
                        if (balanceUserList != null && !balanceUserList.isEmpty()) {
                            syncUsers(startTime, balanceUserList);
                        } else {
                            // Both records use startTime from syncUserBatch, the moment before the
                            // first user request was built.
                            entitySyncDataService.save(new EntitySyncData(EntityType.USERS, SyncType.UPLOAD, startTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.USERS, SyncType.DOWNLOAD, startTime));
                            // Completion is not sent as its own notification. The next send
                            // carries this message, usually from syncCategoryBatch through
                            // updateTotalTaskForBatch.
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync user list completed");

                            // after successful sync start syncing categories
                            syncCategoryBatch();

                        }
                    } else {
                        // A non-SUCCESS state stops the run, showing the server's msg or the fixed
                        // text.
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : error);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource userSyncResponse = null;
                    try {
                        userSyncResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        // unreadable error body: the generic message is used below
                    }

                    if (userSyncResponse != null && userSyncResponse.getErrorState() != null && userSyncResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync user list failed : " + userSyncResponse.getMsg());
                    } else {
                        syncStatus.setMessage(error);
                    }

                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<UserSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"backend.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 27, started by syncModifierItemBatch after modifier items complete. One start time is
     * taken for every KOT batch of this run.
     */
    public void syncKOTBatch() {
        // KOTs due for sync are read once. The recursive calls get only the remainder.
        List<KOT> kotList = kotService.findAllForSync();
        updateTotalTaskForBatch(kotList, KOT_BATCH_SIZE);
        Long startTime = new Date().getTime();
        syncKOT(startTime, kotList);
    }

    /**
     * Sends KOTs in batches of at most KOT_BATCH_SIZE. Each SUCCESS reply's KOTs are saved inside
     * a transaction. A failed save ends the run; otherwise the method calls itself with the
     * remainder. After the last batch it writes both KOT sync records and starts syncTableBatch.
     * kots must not be null.
     */
    public void syncKOT(final Long startTime, List<KOT> kots) {
        Log.d(TAG, "Sync kot list");
        Map<String, String> options = new HashMap<>();
        options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        options.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.KOT, SyncType.DOWNLOAD).longValue()), "yyyy-MM-dd'T'HH:mm:ss"));
        final List<KOT> kotList = new ArrayList<>();
        final List<KOT> balanceKOTList = new ArrayList<>();
        final List<KOTResources> resources = new ArrayList<>();

        // Worked example: 120 KOTs with a batch size of 50 become requests of 50, 50 and 20. The
        // third reply finds no remainder and moves on to tables.
        if (kots.size() > KOT_BATCH_SIZE) {
            kotList.addAll(kots.subList(0, KOT_BATCH_SIZE));
            balanceKOTList.addAll(kots.subList(KOT_BATCH_SIZE, kots.size()));
        } else {
            kotList.addAll(kots);
        }

        if (!kotList.isEmpty()) {
            for (KOT o : kotList) {
                resources.add(new KOTResources(o));
            }
        }
        String error = "Sync sales failed";
        // The KOT client receives the map and this batch of KOT resources.
        Call<KOTSyncResponse> call = restApiManager.getKOTClient().syncKOT(options, resources);
        call.enqueue(new Callback<KOTSyncResponse>() {
            @Override
            public void onResponse(Call<KOTSyncResponse> call, Response<KOTSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    KOTSyncResponse kotSyncResponse = response.body();
                    ErrorResource errorResource = kotSyncResponse.getErrorResource();
                    // Only a SUCCESS state leads to the save and the next batch.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<KOTResources> resources = kotSyncResponse.getKOTResources();
                        if (resources != null && !resources.isEmpty()) {
                            final List<KOT> responseKOT = ExchangeHelper.convertKOTResourceListToKOTList(resources);

                            // saveAllFromServer runs inside the transaction, and a null result is
                            // thrown, since the void callback has no other way to report it. The
                            // boolean that doInTransaction returns is what the if tests.
                            if (!OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {

                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (kotService.saveAllFromServer(responseKOT) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            })) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync kot list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                // The return stops the run before the next batch, the sync records
                                // and the table stage.
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync kot list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            // A reply with no KOTs still advances the count and goes on.
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync kot list in progress");
                            sendNotification(syncStatus);
                        }

                        if (balanceKOTList != null && !balanceKOTList.isEmpty()) {
                            syncKOT(startTime, balanceKOTList);
                        } else {
                            // Both KOT sync records are written only after the last batch
                            // succeeds. If any batch fails, the chain stops and lastSyncTime stays
                            // at its old value, so the next run sends from the earlier point
                            // again. The SyncType.DOWNLOAD record is the one read back for
                            // lastSyncTime.
                            entitySyncDataService.save(new EntitySyncData(EntityType.KOT, SyncType.UPLOAD, startTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.KOT, SyncType.DOWNLOAD, startTime));
                            // The completed message is set without a notification. It is shown by
                            // updateTotalTaskForBatch in syncTableBatch when there are tables to
                            // send; otherwise the first table reply replaces it.
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync kot list completed");

                            // after successful sync start syncing tables
                            syncTableBatch();

                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : error);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource kotSyncResponse = null;
                    try {
                        kotSyncResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        // unreadable error body: the generic message is used below
                    }

                    if (kotSyncResponse != null && kotSyncResponse.getErrorState() != null && kotSyncResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sales failed : " + kotSyncResponse.getMsg());
                    } else {
                        syncStatus.setMessage(error);
                    }

                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<KOTSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"backend.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 28, the last in the chain, started after KOTs complete. One start time is shared by
     * all table batches.
     */
    public void syncTableBatch() {
        // Tables due for sync are read once and counted before the first batch.
        List<RestaurantTable> restaurantTables = tableService.findAllForSync();
        updateTotalTaskForBatch(restaurantTables, TABLE_BATCH_SIZE);
        Long startTime = new Date().getTime();
        syncTables(startTime, restaurantTables);
    }

    /**
     * Sends tables in batches of at most TABLE_BATCH_SIZE and saves the tables returned. After the
     * last batch it writes both table sync records and calls no further stage, so the run ends
     * here. When each stage sent exactly the requests counted for it, the last table reply makes
     * currentTask equal totalTask, progress becomes 100 and sendNotification removes the
     * notification.
     */
    public void syncTables(Long requestTime, List<RestaurantTable> list) {
        Log.d(TAG, "Sync table list");
                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(this.getApplicationContext()));
                    // Every batch sends the stored table download time, formatted without a time
                    // zone or milliseconds. That value changes only after the last batch, so every
                    // batch in a chain sends the same value.
                    requestHeader.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.RESTAURANT_TABLES, SyncType.DOWNLOAD)), "yyyy-MM-dd'T'HH:mm:ss"));
                    List<RestaurantTable> subList = new ArrayList<>();
                    List<RestaurantTable> balanceTableList = new ArrayList<>();
                    List<TableResources> tableResources = new ArrayList<>();
                    // Worked example: 120 tables with a batch size of 50 go out as 50, 50 and 20.
                    // updateTotalTaskForBatch counted these three replies by adding 2.
                    if (list.size() > TABLE_BATCH_SIZE) {
                        subList.addAll(list.subList(0, TABLE_BATCH_SIZE));
                        balanceTableList.addAll(list.subList(TABLE_BATCH_SIZE, list.size()));
                    } else {
                        subList.addAll(list);
                    }
                    // An empty batch still sends the request, so the tables returned by the server
                    // are still saved.
                    if (!subList.isEmpty()) {
                        for (RestaurantTable cat : subList) {
                            TableResources tableResource = new TableResources(cat);
                            tableResources.add(tableResource);
                        }
                    }
                    restApiManager.getTableClient().syncTables(requestHeader, tableResources).enqueue(new Callback<TableSyncResponse>() {
                        @Override
                        public void onResponse(Call<TableSyncResponse> call, Response<TableSyncResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                TableSyncResponse categorySyncResponse = response.body();
                                ErrorResource errorResource = categorySyncResponse.getErrorResource();
                                // The check is written the other way round from most stages. A
                                // missing ErrorResource or any state other than SUCCESS is the
                                // failure branch, and the success path is the else.
                                if (errorResource == null || !errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                    syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : "Sync table list failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                } else {
                                    List<TableResources> subCategoryResources = null;
                                    if (categorySyncResponse.getTableResources() != null &&
                                            !categorySyncResponse.getTableResources().isEmpty()) {
                                        subCategoryResources = categorySyncResponse.getTableResources();
                                    }
                                    if (subCategoryResources != null && !subCategoryResources.isEmpty()) {
                                        // Returned tables are converted together and saved without
                                        // a transaction.
                                        List<RestaurantTable> subCategories = ExchangeHelper.convertTableResourceListToTableList(subCategoryResources);
                                        // A null result from saveAllFromServer is reported as a
                                        // failed save, and the chain stops there without saving
                                        // the sync time.
                                        if (null == tableService.saveAllFromServer(subCategories)) {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setMessage("Sync table list failed");
                                            syncStatus.setStatus(false);
                                            sendNotification(syncStatus);
                                            return;
                                        } else {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setStatus(true);
                                            syncStatus.setMessage("Sync table list in progress");
                                            sendNotification(syncStatus);
                                        }
                                    } else {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync table list in progress");
                                        sendNotification(syncStatus);
                                    }
                                    // The sync time is saved only after the last batch, under both
                                    // SyncType.UPLOAD and SyncType.DOWNLOAD. A chain that stops early
                                    // leaves the previous time in place, so the next run sends the old
                                    // lastSyncTime again. balanceTableList is created above and is
                                    // never null here.
                                    if (null == balanceTableList || balanceTableList.isEmpty()) {
                                        entitySyncDataService.save(new EntitySyncData(EntityType.RESTAURANT_TABLES
                                                , SyncType.UPLOAD, requestTime));
                                        entitySyncDataService.save(new EntitySyncData(EntityType.RESTAURANT_TABLES
                                                , SyncType.DOWNLOAD, requestTime));
                                        // With no next stage, this is the last message set in a
                                        // run that reaches the end.
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync table list completed");
                                    } else {
                                        // The same requestTime is passed on, so the records
                                        // written after the last batch hold the time taken in
                                        // syncTableBatch.
                                        syncTables(requestTime, balanceTableList);
                                    }
                                }
                            } else {
                                Gson gson = new GsonBuilder().create();
                                ErrorResource errorResource = null;
                                try {
                                    errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                                } catch (Exception e) {

                                }
                                if (errorResource != null && errorResource.getErrorState() != null &&
                                        errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                    syncStatus.setMessage("Sync table list failed : " + errorResource.getMsg());
                                } else {
                                    syncStatus.setMessage("Sync table list failed");
                                }
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }

                        @Override
                        public void onFailure(Call<TableSyncResponse> call, Throwable t) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            // The throwable message is passed on unchanged and may be null.
                            syncStatus.setMessage(t.getMessage());
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    });
    }

    /**
     * Stage 7, started after users complete. Categories due for sync are loaded, counted into the
     * total and sent from one start time.
     */
    public void syncCategoryBatch() {
        List<Category> categories = categoryService.findAllForSync();
        updateTotalTaskForBatch(categories, CATEGORIES_BATCH_SIZE);
        syncCategories(new Date().getTime(), categories);
    }

    /**
     * Same batching and reply handling as syncTables, with its sync time kept under
     * EntityType.CATEGORIES. When the last batch succeeds, this method starts the manufacturer sync.
     */
    public void syncCategories(Long requestTime, List<Category> listCategory) {
        Log.d(TAG, "Sync category list");
                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(this.getApplicationContext()));
                    // Reads the stored category download time, which changes only after the final
                    // category batch.
                    requestHeader.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.CATEGORIES, SyncType.DOWNLOAD)), "yyyy-MM-dd'T'HH:mm:ss"));
                    List<Category> subList = new ArrayList<>();
                    List<Category> balanceCategoryList = new ArrayList<>();
                    List<CategoryResource> categoryResources = new ArrayList<>();
                    // Worked example: 230 categories with a batch size of 100 go as 100, 100 and
                    // 30, and updateTotalTaskForBatch added 2 for them.
                    if (listCategory.size() > CATEGORIES_BATCH_SIZE) {
                        subList.addAll(listCategory.subList(0, CATEGORIES_BATCH_SIZE));
                        balanceCategoryList.addAll(listCategory.subList(CATEGORIES_BATCH_SIZE, listCategory.size()));
                    } else {
                        subList.addAll(listCategory);
                    }
                    // An empty batch still goes out, so the categories in the reply are saved even
                    // when nothing local is pending.
                    if (!subList.isEmpty()) {
                        for (Category cat : subList) {
                            CategoryResource categoryResource = new CategoryResource(cat);
                            categoryResources.add(categoryResource);
                        }
                    }
                    restApiManager.getCategoryClient().syncCategories(requestHeader, categoryResources).enqueue(new Callback<CategorySyncResponse>() {
                        @Override
                        public void onResponse(Call<CategorySyncResponse> call, Response<CategorySyncResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                CategorySyncResponse categorySyncResponse = response.body();
                                ErrorResource errorResource = categorySyncResponse.getErrorResource();
                                // A missing ErrorResource or any non-SUCCESS state fails the stage
                                // with the server's msg or the fixed text, and the run stops.
                                if (errorResource == null || !errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                    syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : "Sync category list failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                } else {
                                    List<CategoryResource> subCategoryResources = null;
                                    if (categorySyncResponse.getCategoryResources() != null &&
                                            !categorySyncResponse.getCategoryResources().isEmpty()) {
                                        subCategoryResources = categorySyncResponse.getCategoryResources();
                                    }
                                    if (subCategoryResources != null && !subCategoryResources.isEmpty()) {
                                        // Returned categories are saved without a transaction.
                                        List<Category> subCategories = ExchangeHelper.convertCategoryResourceListToCategoryList(subCategoryResources);
                                        // A null save result is reported as failure, and the chain
                                        // stops there without saving the sync time.
                                        if (null == categoryService.saveAllFromServer(subCategories)) {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setMessage("Sync category list failed");
                                            syncStatus.setStatus(false);
                                            sendNotification(syncStatus);
                                            return;
                                        } else {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setStatus(true);
                                            syncStatus.setMessage("Sync category list in progress");
                                            sendNotification(syncStatus);
                                        }
                                    } else {
                                        // A reply with no categories still counts as a finished
                                        // batch.
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync category list in progress");
                                        sendNotification(syncStatus);
                                    }
                                    // Only after the last batch are both category records saved
                                    // and the manufacturer sync started. Because of this,
                                    // manufacturers are sent only after every category batch has
                                    // received a success reply.
                                    if (null == balanceCategoryList || balanceCategoryList.isEmpty()) {
                                        entitySyncDataService.save(new EntitySyncData(EntityType.CATEGORIES
                                                , SyncType.UPLOAD, requestTime));
                                        entitySyncDataService.save(new EntitySyncData(EntityType.CATEGORIES
                                                , SyncType.DOWNLOAD, requestTime));
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync category list completed");
                                        syncManufacturerBatch();
                                    } else {
                                        // Called only from this success path, so a failed batch
                                        // leaves the remaining categories unsent until a later
                                        // run.
                                        syncCategories(requestTime, balanceCategoryList);
                                    }
                                }
                            } else {
                                Gson gson = new GsonBuilder().create();
                                ErrorResource errorResource = null;
                                try {
                                    errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                                } catch (Exception e) {

                                }
                                if (errorResource != null && errorResource.getErrorState() != null &&
                                        errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                    syncStatus.setMessage("Sync category list failed : " + errorResource.getMsg());
                                } else {
                                    syncStatus.setMessage("Sync category list failed");
                                }
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }

                        @Override
                        public void onFailure(Call<CategorySyncResponse> call, Throwable t) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"server.example\":", ","));
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    });
    }

    /**
     * Stage 25, started by syncPrinterBatch after printers complete. Modifiers are loaded, counted
     * into the total and sent from one start time.
     */
    public void syncModifierBatch() {
        List<Modifiers> modifiers = modifierServices.findAllForSync();
        updateTotalTaskForBatch(modifiers, MODIFIERS_BATCH_SIZE);
        syncModifiers(new Date().getTime(), modifiers);
    }

    /**
     * Same batching and reply handling as syncCategories, with its sync time kept under
     * EntityType.MODIFIERS. When the last batch succeeds, this method starts syncModifierItemBatch.
     */
    public void syncModifiers(Long requestTime, List<Modifiers> list) {
        Log.d(TAG, "Sync category list");
                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(this.getApplicationContext()));
                    // Reads the stored modifier download time, which is saved again only after the
                    // final modifier batch.
                    requestHeader.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.MODIFIERS, SyncType.DOWNLOAD)), "yyyy-MM-dd'T'HH:mm:ss"));
                    List<Modifiers> subList = new ArrayList<>();
                    List<Modifiers> balanceModifierList = new ArrayList<>();
                    List<ModifierResources> modifierResources = new ArrayList<>();
                    // Worked example: 150 modifiers with a batch size of 100 go as 100 and 50.
                    if (list.size() > MODIFIERS_BATCH_SIZE) {
                        subList.addAll(list.subList(0, MODIFIERS_BATCH_SIZE));
                        balanceModifierList.addAll(list.subList(MODIFIERS_BATCH_SIZE, list.size()));
                    } else {
                        subList.addAll(list);
                    }
                    // With no modifiers pending, the request still goes out with an empty list.
                    if (!subList.isEmpty()) {
                        for (Modifiers cat : subList) {
                            ModifierResources modifierResource = new ModifierResources(cat);
                            modifierResources.add(modifierResource);
                        }
                    }
                    restApiManager.getModifierClient().syncModifiers(requestHeader, modifierResources).enqueue(new Callback<ModifierSyncResponse>() {
                        @Override
                        public void onResponse(Call<ModifierSyncResponse> call, Response<ModifierSyncResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                ModifierSyncResponse categorySyncResponse = response.body();
                                ErrorResource errorResource = categorySyncResponse.getErrorResource();
                                // A reply without a SUCCESS ErrorResource stops the run here.
                                if (errorResource == null || !errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                    syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : "Sync modifier list failed");
                                    syncStatus.setStatus(false);
                                    sendNotification(syncStatus);
                                } else {
                                    List<ModifierResources> subModifierResources = null;
                                    if (categorySyncResponse.getModifierResources() != null &&
                                            !categorySyncResponse.getModifierResources().isEmpty()) {
                                        subModifierResources = categorySyncResponse.getModifierResources();
                                    }
                                    if (subModifierResources != null && !subModifierResources.isEmpty()) {
                                        // Returned modifiers are saved without a transaction.
                                        List<Modifiers> subModifiers = ExchangeHelper.convertModifierResourceListToModifierList(subModifierResources);
                                        // A null save result is reported as failure, and the
                                        // chain stops there without saving the sync time.
                                        if (null == modifierServices.saveAllFromServer(subModifiers)) {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setMessage("Sync modifier list failed");
                                            syncStatus.setStatus(false);
                                            sendNotification(syncStatus);
                                            return;
                                        } else {
                                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                            syncStatus.setStatus(true);
                                            syncStatus.setMessage("Sync modifier list in progress");
                                            sendNotification(syncStatus);
                                        }
                                    } else {
                                        // An empty reply list still completes the batch.
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync modifier list in progress");
                                        sendNotification(syncStatus);
                                    }
                                    // Only after the last batch are both modifier records saved
                                    // and the modifier item sync started.
                                    if (null == balanceModifierList || balanceModifierList.isEmpty()) {
                                        entitySyncDataService.save(new EntitySyncData(EntityType.MODIFIERS
                                                , SyncType.UPLOAD, requestTime));
                                        entitySyncDataService.save(new EntitySyncData(EntityType.MODIFIERS
                                                , SyncType.DOWNLOAD, requestTime));
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync modifier list completed");
                                        syncModifierItemBatch();
                                    } else {
                                        // The remainder goes out only after this batch's reply
                                        // succeeded, so batches are sent one at a time and never
                                        // in parallel.
                                        syncModifiers(requestTime, balanceModifierList);
                                    }
                                }
                            } else {
                                Gson gson = new GsonBuilder().create();
                                ErrorResource errorResource = null;
                                try {
                                    errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                                } catch (Exception e) {

                                }
                                if (errorResource != null && errorResource.getErrorState() != null &&
                                        errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                    syncStatus.setMessage("Sync modifier list failed : " + errorResource.getMsg());
                                } else {
                                    syncStatus.setMessage("Sync modifier list failed");
                                }
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }

                        @Override
                        public void onFailure(Call<ModifierSyncResponse> call, Throwable t) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"server.example\":", ","));
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    });
    }

    /**
     * Stage 8, started after categories complete. Manufacturers are loaded once, their extra
     * batches counted, and one request time is shared by every batch.
     */
    public void syncManufacturerBatch() {
        List<Manufacturer> manufacturers = manufacturerService.findAllForSync();
        updateTotalTaskForBatch(manufacturers, MANUFACTURERS_BATCH_SIZE);
        syncManufacturers(new Date().getTime(), manufacturers);
    }

    /**
     * Sends manufacturers in batches of at most MANUFACTURERS_BATCH_SIZE and saves the ones
     * returned without a transaction. After the last batch it writes both manufacturer sync
     * records and starts syncAreaBatch. manufacturerList must not be null, since its size is read
     * directly.
     */
    public void syncManufacturers(final Long requestTime,final List<Manufacturer> manufacturerList) {
        Log.d(TAG, "Sync manufacturer list");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        Long lastSyncTime = entitySyncDataService
                .getLastSyncTime(EntityType.MANUFACTURER, SyncType.DOWNLOAD);
        // The manufacturer download sync time is rewritten only after the last batch. So every batch
        // of one pass sends the same lastSyncTime header. The pattern has no time zone and no
        // milliseconds.
        String lastSyncTimeStr = GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime), "yyyy-MM-dd'T'HH:mm:ss");
        headerMap.put("lastSyncTime", lastSyncTimeStr);
        List<Manufacturer> syncManufacturerList=new ArrayList<>();
        List<Manufacturer> balanceManufacturerList=new ArrayList<>();

        List<ManufacturerResource> manufacturerResourceList=new ArrayList<>();
        // Worked example: 100 manufacturers fit in one request, since the test is greater than.
        // 101 give requests of 100 and 1.
        if(manufacturerList.size()>MANUFACTURERS_BATCH_SIZE){
            syncManufacturerList.addAll(manufacturerList.subList(0,MANUFACTURERS_BATCH_SIZE));
            balanceManufacturerList.addAll(manufacturerList.subList(MANUFACTURERS_BATCH_SIZE,manufacturerList.size()));
        }
        else{
            syncManufacturerList.addAll(manufacturerList);
        }
        // An empty batch still goes out, and the server's manufacturers are saved from the reply.
        if (!syncManufacturerList.isEmpty()) {
            for (Manufacturer manufacturer : syncManufacturerList) {
                manufacturerResourceList.add(new ManufacturerResource(manufacturer));
            }
        }
        Call<ManufacturerSyncResponse> manufacturerSyncResponseCall =
                restApiManager.getManufacturerClient().syncManufacturers(headerMap, manufacturerResourceList);
        manufacturerSyncResponseCall.enqueue(
                new Callback<ManufacturerSyncResponse>() {
                    @Override
                    public void onResponse(Call<ManufacturerSyncResponse> call, Response<ManufacturerSyncResponse> response) {
                        // Declared outside the branches so the HTTP-error branch can put the
                        // parsed error body in the same variable.
                        ErrorResource errorResource = null;
                        if (response.isSuccessful() && response.body() != null) {
                            ManufacturerSyncResponse responseBody = response.body();
                            errorResource = responseBody.getErrorResource();
                            if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                List<ManufacturerResource> mResourcesList = null;
                                if (responseBody.getManufacturerResources() != null && !responseBody.getManufacturerResources().isEmpty()) {
                                    mResourcesList = responseBody.getManufacturerResources();
                                }
                                if (mResourcesList != null && !mResourcesList.isEmpty()) {
                                    List<Manufacturer> resultManufacturerList = ExchangeHelper.convertManufacturerResourceListToManufacturerList
                                            (mResourcesList);
                                    // A null result from saveAllFromServer is reported as a
                                    // failure, and the chain stops there without saving the
                                    // sync times.
                                    Long manufacturerList = manufacturerService.saveAllFromServer(resultManufacturerList);
                                    if (manufacturerList == null) {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync manufacturer list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                        return;
                                    } else {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync manufacturer list in progress");
                                        sendNotification(syncStatus);
                                    }
                                }
                                else {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync manufacturer list in progress");
                                    sendNotification(syncStatus);
                                }
                                // balanceManufacturerList is never null here. A non-empty
                                // remainder is sent with the same requestTime.
                                if(balanceManufacturerList!=null && !balanceManufacturerList.isEmpty()){
                                    syncManufacturers(requestTime,balanceManufacturerList);
                                }else{
                                    // store both upload and download sync times for manufacturers
                                    entitySyncDataService.save(new EntitySyncData(EntityType.MANUFACTURER,
                                            SyncType.UPLOAD, requestTime));
                                    entitySyncDataService.save(new EntitySyncData(EntityType.MANUFACTURER,
                                            SyncType.DOWNLOAD, requestTime));
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync manufacturer list completed");
                                    // Stage 9 starts only after the last manufacturer batch
                                    // succeeded.
                                    syncAreaBatch();
                                }
                            } else {
                                // A 2xx reply without SUCCESS ends the run, showing the server msg
                                // if it has one.
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ?
                                        errorResource.getMsg() : "Sync manufacturer list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        } else {
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e1) {
                            }
                            if (errorResource != null && errorResource.getErrorState() != null &&
                                    errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                syncStatus.setMessage("Sync manufacturer list failed : "+errorResource.getMsg());
                            } else {
                                syncStatus.setMessage("Sync manufacturer list failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<ManufacturerSyncResponse> call, Throwable throwable) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.sync.example\":", ","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
        );
    }

    /**
     * Stage 9. Areas are loaded once, counted into the total and sent from one request time shared
     * by every batch.
     */
    public void syncAreaBatch(){
        List<Area> areaList = areaService.findAllForSync();
        updateTotalTaskForBatch(areaList,AREAS_BATCH_SIZE);
        Long requestSyncTime = (new Date()).getTime();
        syncAreas(requestSyncTime,areaList);
    }

    /**
     * Follows the same batching, chaining and failure rules as syncManufacturers, for
     * EntityType.AREA with AREAS_BATCH_SIZE. The product stage starts only after the last area
     * batch succeeds.
     */
    public void syncAreas(final Long requestTime,final List<Area> areaList) {
        Log.d(TAG, "Sync area list");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The area DOWNLOAD time is read for each batch but rewritten only after the last one, so
        // all batches send the same value. Its Long is unboxed by the Date constructor and must
        // not be null.
        Long lastSyncTime = entitySyncDataService
                .getLastSyncTime(EntityType.AREA, SyncType.DOWNLOAD);
        String lastSyncTimeStr = GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime), "yyyy-MM-dd'T'HH:mm:ss");
        headerMap.put("lastSyncTime", lastSyncTimeStr);
        List<Area> syncAreaList=new ArrayList<>();
        List<Area> balanceAreaList=new ArrayList<>();

        List<AreaResource> areaResourceList=new ArrayList<>();

        // Worked example: 210 areas with a batch size of 100 are sent as 100, 100 and 10.
        if(areaList.size()>AREAS_BATCH_SIZE){
            syncAreaList.addAll(areaList.subList(0,AREAS_BATCH_SIZE));
            balanceAreaList.addAll(areaList.subList(AREAS_BATCH_SIZE,areaList.size()));
        }
        else{
            syncAreaList.addAll(areaList);
        }
        if (!syncAreaList.isEmpty()) {
            for (Area area : syncAreaList) {
                areaResourceList.add(new AreaResource(area));
            }
        }
        Call<AreaSyncResponse> areaSyncResponseCall =
                restApiManager.getAreaClient().syncAreas(headerMap, areaResourceList);
        areaSyncResponseCall.enqueue(
                new Callback<AreaSyncResponse>() {
                    @Override
                    public void onResponse(Call<AreaSyncResponse> call, Response<AreaSyncResponse> response) {
                        ErrorResource errorResource = null;
                        if (response.isSuccessful() && response.body() != null) {
                            AreaSyncResponse responseBody = response.body();
                            errorResource = responseBody.getErrorResource();
                            // A SUCCESS state is the only way on to the save and the next batch.
                            if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                List<AreaResource> mResourcesList = null;
                                if (responseBody.getAreaResources() != null && !responseBody.getAreaResources().isEmpty()) {
                                    mResourcesList = responseBody.getAreaResources();
                                }
                                // Areas in the reply are converted and saved without a
                                // transaction. An empty reply skips the save.
                                if (mResourcesList != null && !mResourcesList.isEmpty()) {
                                    List<Area> resultAreaList = ExchangeHelper.convertAreaResourceListToAreaList
                                            (mResourcesList);
                                    // A null result is reported as a failure, and the chain
                                    // stops there without saving the sync time.
                                    Long resultList = areaService.saveAllFromServer(resultAreaList);
                                    if (resultList == null) {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync area list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                        return;
                                    } else {
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync area list in progress");
                                        sendNotification(syncStatus);
                                    }
                                }
                                else {
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync area list in progress");
                                    sendNotification(syncStatus);
                                }
                                // The next area batch is sent only from this success path. Any
                                // failure leaves the area sync times unchanged, so the next pass
                                // sends the old lastSyncTime again.
                                if(balanceAreaList!=null && !balanceAreaList.isEmpty()){
                                    syncAreas(requestTime,balanceAreaList);
                                }else{
                                    // store both upload and download sync times for areas
                                    entitySyncDataService.save(new EntitySyncData(EntityType.AREA,
                                            SyncType.UPLOAD, requestTime));
                                    entitySyncDataService.save(new EntitySyncData(EntityType.AREA,
                                            SyncType.DOWNLOAD, requestTime));
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync area list completed");
                                    // Stage 10 starts here.
                                    syncProductBatch();
                                }
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ?
                                        errorResource.getMsg() : "Sync area list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        } else {
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e1) {
                            }
                            if (errorResource != null && errorResource.getErrorState() != null &&
                                    errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                syncStatus.setMessage("Sync area list failed : "+errorResource.getMsg());
                            } else {
                                syncStatus.setMessage("Sync area list failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<AreaSyncResponse> call, Throwable throwable) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.sync.example\":", ","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
        );
    }

    /**
     * Stage 10, started after the last area batch. Products are loaded once and counted. The
     * request time taken here is recorded after the last product batch.
     */
    public void syncProductBatch(){
        List<Product> productList=productService.findAllForSync();
        updateTotalTaskForBatch(productList,PRODUCTS_BATCH_SIZE);
        Long requestSyncTime=(new Date()).getTime();
        syncProducts(requestSyncTime,productList);
    }

    /**
     * Follows the same batching and chaining as the other stages, for EntityType.PRODUCTS with
     * PRODUCTS_BATCH_SIZE. Every batch sends the same lastSyncTime, because the download time is
     * saved only after the last batch.
     */
    public void syncProducts(final Long requestTime,final List<Product> productList){
        Log.d(TAG,"Sync product list");

        Map<String,String> headerMap=new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Its Long is unboxed when the Date is built, so a stored DOWNLOAD time must exist.
        Long lastSyncTime=entitySyncDataService.
                getLastSyncTime(EntityType.PRODUCTS,SyncType.DOWNLOAD);
        String lastSyncTimeStr=GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss");
        headerMap.put("lastSyncTime",lastSyncTimeStr);
        List<Product> syncProductList = new ArrayList<>();
        List<Product> remainingProductList = new ArrayList<>();
        List<ProductResource> productResourceList = new ArrayList<>();
        // Worked example: 340 products with a batch size of 100 go as 100, 100, 100 and 40.
        // updateTotalTaskForBatch added 3 for this.
        if (productList.size() > PRODUCTS_BATCH_SIZE) {
            syncProductList.addAll(productList.subList(0, PRODUCTS_BATCH_SIZE));
            remainingProductList.addAll(productList.subList(PRODUCTS_BATCH_SIZE, productList.size()));
        } else {
            syncProductList.addAll(productList);
        }
        // An empty batch still sends the request.
        if(!syncProductList.isEmpty()){
            for(Product product:syncProductList){
                productResourceList.add(new ProductResource(product));
            }
        }
        Call<ProductSyncResponse> productSyncResponseCall=restApiManager.getProductClient().syncProducts(headerMap,productResourceList);
        productSyncResponseCall.enqueue(
                new Callback<ProductSyncResponse>() {
                    @Override
                    public void onResponse(Call<ProductSyncResponse> call, Response<ProductSyncResponse> response) {
                        ErrorResource errorResource=null;
                        if(response.isSuccessful() && response.body()!=null){
                            ProductSyncResponse responseBody=response.body();
                            errorResource=responseBody.getErrorResource();
                            // Only a SUCCESS ErrorResource leads into the save and the next batch.
                            // Anything else is reported below and ends the run.
                            if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                                List<ProductResource> pResourcesList = null;
                                if(responseBody.getProductResources()!=null && !responseBody.getProductResources().isEmpty()) {
                                    pResourcesList = responseBody.getProductResources();
                                }
                                if(pResourcesList!=null && !pResourcesList.isEmpty()){
                                    List<Product> resultProductList=ExchangeHelper.convertProductResourceListToProductList
                                            (pResourcesList);
                                    // A null save result is reported as a failure, and the chain
                                    // stops there without saving the sync time.
                                    Long resultantList=productService.saveAllFromServer(resultProductList);
                                    if(resultantList==null){
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setMessage("Sync product list failed");
                                        syncStatus.setStatus(false);
                                        sendNotification(syncStatus);
                                        return;
                                    }else{
                                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                        syncStatus.setStatus(true);
                                        syncStatus.setMessage("Sync product list in progress");
                                        sendNotification(syncStatus);
                                    }
                                }
                                else{
                                    syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync product list in progress");
                                    sendNotification(syncStatus);
                                }
                                // The next product batch starts only on this success path. When
                                // none remain, both product sync times are saved and the price
                                // list stage begins.
                                if(remainingProductList != null && !remainingProductList.isEmpty()){
                                    syncProducts(requestTime,remainingProductList);
                                } else {
                                    // store both upload and download sync times for products
                                    entitySyncDataService.save(new EntitySyncData(EntityType.PRODUCTS,
                                            SyncType.UPLOAD, requestTime));
                                    entitySyncDataService.save(new EntitySyncData(EntityType.PRODUCTS,
                                            SyncType.DOWNLOAD, requestTime));
                                    syncStatus.setStatus(true);
                                    syncStatus.setMessage("Sync product list completed");
                                    syncPriceListBatch();
                                }
                            }
                            else{
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                                syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null)?
                                        (errorResource.getMsg()):"Sync product list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }else{
                            Gson gson = new GsonBuilder().create();
                            try {
                                errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                            } catch (Exception e1) {
                            }
                            if (errorResource != null && errorResource.getErrorState() != null &&
                                    errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                                syncStatus.setMessage("Sync product list failed : " + errorResource.getMsg());
                            } else {
                                syncStatus.setMessage("Sync product list failed");
                            }
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductSyncResponse> call, Throwable throwable) {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask()+1);
                        // A transport failure ends the product chain. The product sync times
                        // stay as they were, and the price list stage is not started.
                        syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.sync.example\":", ","));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
        );

    }

    /**
     * Stage 11, started after products complete. Price lists are loaded once and counted, and the
     * time taken here ends up in both price list sync records.
     */
    public void syncPriceListBatch(){
        List<PriceList> priceListList=priceListService.findAllForSync();
        updateTotalTaskForBatch(priceListList,PRICE_LIST_BATCH_SIZE);
        Long requestSyncTime = (new Date()).getTime();
        syncPriceList(requestSyncTime,priceListList);
    }

    /**
     * Sends price lists in batches of at most PRICE_LIST_BATCH_SIZE and saves the ones returned
     * inside a transaction. It then chains to the next batch or, after the last one, records the
     * sync time and starts syncCustomerBatch. The error branch is checked first here, the reverse
     * of most stages.
     */
    public void syncPriceList(final Long currentTime , final List<PriceList> priceLists) {
        Log.d(TAG, "Sync price list");

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // Read again on every batch, but the price list download record is only rewritten after
        // the last batch. So every batch of one run sends the same lastSyncTime.
        Date lastSyncTime = new Date(entitySyncDataService.getLastSyncTime(EntityType.PRICE_LIST, SyncType.DOWNLOAD).longValue());
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(lastSyncTime, "yyyy-MM-dd'T'HH:mm:ss"));

        List<PriceList> individualBatch = new ArrayList<>();
        List<PriceList> balancePriceList = new ArrayList<>();

        List<PriceListResource> priceListResources = new ArrayList<>();

        // Worked example: 101 price lists with a batch size of 100 give a batch of 100 and a
        // remainder of 1.
        if (priceLists.size()> PRICE_LIST_BATCH_SIZE){
            individualBatch.addAll(priceLists.subList(0,PRICE_LIST_BATCH_SIZE));
            balancePriceList.addAll(priceLists.subList(PRICE_LIST_BATCH_SIZE,priceLists.size()));
        }else {
            individualBatch.addAll(priceLists);
        }
        // An empty batch still sends the request, so the price lists returned are still saved.
        if (!individualBatch.isEmpty()){
            for (PriceList priceList : individualBatch){
                PriceListResource priceListResource = new PriceListResource(priceList);
                priceListResources.add(priceListResource);
            }
        }

        Call<PriceListSyncResponse> call = restApiManager.getPriceListClient().syncPriceList(headers,priceListResources);
        final String failureMessage = "Sync price list failed";
        call.enqueue(new Callback<PriceListSyncResponse>() {
            @Override
            public void onResponse(Call<PriceListSyncResponse> call, Response<PriceListSyncResponse> response) {
                // Covers a non-2xx reply and a 2xx reply with no body. In the second case
                // errorBody() is null, the parse throws, and the generic text is used.
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception ex) {
                        // Resetting to null keeps the generic message when the error body cannot
                        // be read.
                        errorResponse = null;
                    }
                    if (errorResponse != null && errorResponse.getErrorState() != null
                            && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync price list failed : " + errorResponse.getMsg());
                    }else {
                        syncStatus.setMessage("Sync price list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    PriceListSyncResponse priceListSyncResponse = response.body();
                    ErrorResource errorResource = priceListSyncResponse.getErrorResource();
                    // A 2xx reply must also carry a SUCCESS ErrorResource to go on.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<PriceListResource> priceListResources = null;
                        if (priceListSyncResponse.getPriceListResources() != null && !priceListSyncResponse.getPriceListResources().isEmpty()) {
                            priceListResources = priceListSyncResponse.getPriceListResources();
                        }
                        if (priceListResources != null && !priceListResources.isEmpty()){
                            final List<PriceList> priceLists = ExchangeHelper.convertPriceListResourceListToPriceList(priceListResources);

                            // Inside the transaction a null from saveAllFromServer is thrown,
                            // since the void callback has no other way to report it. The returned
                            // boolean is tested below.
                            boolean saveSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (priceListService.saveAllFromServer(priceLists) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                }
                            });
                            // A failed local save is reported with status false and stops the
                            // chain, so no later batch or stage runs and no sync time is recorded.
                            if (!saveSuccess) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage(failureMessage);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            }else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync price list in progress");
                                sendNotification(syncStatus);
                            }
                        }else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync price list in progress");
                            sendNotification(syncStatus);
                        }
                        // The remainder is never null. Another batch is sent with the same
                        // currentTime.
                        if (balancePriceList != null && !balancePriceList.isEmpty()) {
                            syncPriceList(currentTime,balancePriceList);
                        }else {
                            // Both price list records get the same stage start time. The
                            // SyncType.DOWNLOAD one is read back for the lastSyncTime header on the next run.
                            entitySyncDataService.save(new EntitySyncData(EntityType.PRICE_LIST, SyncType.UPLOAD, currentTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.PRICE_LIST, SyncType.DOWNLOAD, currentTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync price list completed");
                            // Stage 12 starts only after every price list batch succeeded.
                            syncCustomerBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : failureMessage));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<PriceListSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Strip the API host prefix from the failure message
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.service.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 12. Customers are loaded once, counted and sent, with all batches sharing the time
     * taken here.
     */
    public void syncCustomerBatch(){
        List<Customer> customers = customerService.findAllForSync();
        updateTotalTaskForBatch(customers, CUSTOMERS_BATCH_SIZE);
        syncCustomers(new Date().getTime(), customers);
    }

    /**
     * Same batching, error handling and chaining as syncPriceList, using EntityType.CUSTOMERS for
     * the sync time and CUSTOMERS_BATCH_SIZE per request.
     */
    public void syncCustomers(final Long currentTime , final List<Customer> customers) {
        Log.d(TAG, "Sync customer list");

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // Read for each batch. The customer DOWNLOAD record changes only after the last batch, so
        // all customer batches send the same value.
        Date lastSyncTime = new Date(entitySyncDataService.getLastSyncTime(EntityType.CUSTOMERS, SyncType.DOWNLOAD).longValue());
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(lastSyncTime, "yyyy-MM-dd'T'HH:mm:ss"));

        List<Customer> individualBatch = new ArrayList<>();
        List<Customer> balanceCustomerList = new ArrayList<>();

        List<CustomerResource> customerResources = new ArrayList<>();

        // Worked example: 260 customers with a batch size of 100 give 100, 100 and 60.
        if (customers.size()>CUSTOMERS_BATCH_SIZE){
            individualBatch.addAll(customers.subList(0,CUSTOMERS_BATCH_SIZE));
            balanceCustomerList.addAll(customers.subList(CUSTOMERS_BATCH_SIZE,customers.size()));
        }else {
            individualBatch.addAll(customers);
        }
        if (!individualBatch.isEmpty()){
            for (Customer customer : individualBatch){
                CustomerResource customerResource = new CustomerResource(customer);
                customerResources.add(customerResource);
            }
        }

        Call<CustomerSyncResponse> call = restApiManager.getCustomerClient().syncCustomers(headers, customerResources);
        final String failureMessage = "Sync customer list failed";
        call.enqueue(new Callback<CustomerSyncResponse>() {
            @Override
            public void onResponse(Call<CustomerSyncResponse> call, Response<CustomerSyncResponse> response) {
                // The error branch comes first: a non-2xx reply, or a 2xx with no body, where the
                // null errorBody makes the parse throw and leaves the generic text.
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception ex) {
                        errorResponse = null;
                    }
                    if (errorResponse != null && errorResponse.getErrorState() != null
                            && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync customer list failed : " + errorResponse.getMsg());
                    }else {
                        syncStatus.setMessage("Sync customer list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    CustomerSyncResponse customerSyncResponse = response.body();
                    ErrorResource errorResource = customerSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<CustomerResource> customerResources = null;
                        if (customerSyncResponse.getCustomerResources() != null && !customerSyncResponse.getCustomerResources().isEmpty()) {
                            customerResources = customerSyncResponse.getCustomerResources();
                        }
                        // Returned customers are converted together before the save.
                        if (customerResources != null && !customerResources.isEmpty()){
                            final List<Customer> customers = ExchangeHelper.convertCustomerResourceListToCustomerList(customerResources);

                            // Saved without a transaction. A null result is reported as failure
                            // and stops the chain, as in the price list stage.
                            if (customerService.saveAllFromServer(customers) == null) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage(failureMessage);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            }else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync customer list in progress");
                                sendNotification(syncStatus);
                            }
                        }else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync customer list in progress");
                            sendNotification(syncStatus);
                        }
                        // Another batch keeps the same currentTime, so the record written after
                        // the last batch holds the stage start.
                        if (balanceCustomerList != null && !balanceCustomerList.isEmpty()) {
                            syncCustomers(currentTime,balanceCustomerList);
                        }else {
                            // Both customer records get the stage start time. The SyncType.DOWNLOAD one
                            // feeds the next run's lastSyncTime header.
                            entitySyncDataService.save(new EntitySyncData(EntityType.CUSTOMERS, SyncType.UPLOAD, currentTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.CUSTOMERS, SyncType.DOWNLOAD, currentTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync customer list completed");
                            // Stage 13 starts here.
                            syncVendorBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : failureMessage));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Strip the API host prefix from the failure message
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.service.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 13. Vendors are loaded once, counted and sent, with all batches sharing the time taken
     * here.
     */
    public void syncVendorBatch(){
        List<Vendor> vendors = vendorService.findAllForSync();
        updateTotalTaskForBatch(vendors, VENDORS_BATCH_SIZE);
        syncVendors(new Date().getTime(), vendors);
    }

    /**
     * Same batching, error handling and chaining as syncPriceList, using EntityType.VENDORS for
     * the sync time and VENDORS_BATCH_SIZE per request.
     */
    public void syncVendors(final Long currentTime, final List<Vendor> vendors) {
        Log.d(TAG, "Sync vendor list");

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // Read for each batch. The vendor DOWNLOAD record changes only after the last batch.
        Date lastSyncTime = new Date(entitySyncDataService.getLastSyncTime(EntityType.VENDORS, SyncType.DOWNLOAD).longValue());
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(lastSyncTime, "yyyy-MM-dd'T'HH:mm:ss"));

        List<Vendor> individualBatch = new ArrayList<>();
        List<Vendor> balanceVendorList = new ArrayList<>();

        List<VendorResource> vendorResources = new ArrayList<>();

        // Worked example: 150 vendors with a batch size of 100 are sent as 100 and 50.
        if (vendors.size()>VENDORS_BATCH_SIZE){
            individualBatch.addAll(vendors.subList(0,VENDORS_BATCH_SIZE));
            balanceVendorList.addAll(vendors.subList(VENDORS_BATCH_SIZE,vendors.size()));
        }else {
            individualBatch.addAll(vendors);
        }
        if (!individualBatch.isEmpty()){
            for (Vendor vendor : individualBatch){
                VendorResource vendorResource = new VendorResource(vendor);
                vendorResources.add(vendorResource);
            }
        }

        Call<VendorSyncResponse> call = restApiManager.getVendorClient().syncVendors(headers, vendorResources);
        final String failureMessage = "Sync vendor list failed";
        call.enqueue(new Callback<VendorSyncResponse>() {
            @Override
            public void onResponse(Call<VendorSyncResponse> call, Response<VendorSyncResponse> response) {
                // A non-2xx reply or an empty 2xx body ends the run. The server msg is added only
                // for a parsed FAILURE state.
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception ex) {
                        errorResponse = null;
                    }
                    if (errorResponse != null && errorResponse.getErrorState() != null
                            && errorResponse.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync vendor list failed : " + errorResponse.getMsg());
                    }else {
                        syncStatus.setMessage("Sync vendor list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    VendorSyncResponse vendorSyncResponse = response.body();
                    ErrorResource errorResource = vendorSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<VendorResource> vendorResources = null;
                        if (vendorSyncResponse.getVendorResources() != null && !vendorSyncResponse.getVendorResources().isEmpty()) {
                            vendorResources = vendorSyncResponse.getVendorResources();
                        }
                        if (vendorResources != null && !vendorResources.isEmpty()){
                            final List<Vendor> vendors = ExchangeHelper.convertVendorResourceListToVendorList(vendorResources);
                            // Saved without a transaction, and a null result is failure.
                            boolean saveSuccess =  vendorService.saveAllFromServer(vendors) == null ? false : true;
                            if (!saveSuccess) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage(failureMessage);
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                // A failed save ends the run before the next batch and before the
                                // vendor sync records are written.
                                return;
                            }else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync vendor list in progress");
                                sendNotification(syncStatus);
                            }
                        }else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync vendor list in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceVendorList != null && !balanceVendorList.isEmpty()) {
                            syncVendors(currentTime, balanceVendorList);
                        }else {
                            // Both vendor records get the stage start time. The SyncType.DOWNLOAD one
                            // feeds the next run's lastSyncTime header.
                            entitySyncDataService.save(new EntitySyncData(EntityType.VENDORS, SyncType.UPLOAD, currentTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.VENDORS, SyncType.DOWNLOAD, currentTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync vendor list completed");
                            // Stage 14, purchases, starts only after the last vendor batch.
                            syncPurchaseBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : failureMessage));
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<VendorSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                // Strip the API host prefix from the failure message
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.service.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 14. Purchases due for sync are loaded and counted, with one request time for all
     * purchase batches.
     */
    public void syncPurchaseBatch(){
        List<Purchase> purchases = purchaseService.findAllForSync();
        updateTotalTaskForBatch(purchases, PURCHASE_BATCH_SIZE);
        syncPurchase(new Date().getTime(), purchases);
    }

    /**
     * Sends purchases in batches of at most PURCHASE_BATCH_SIZE and saves the purchases returned
     * inside a transaction. After the last batch it writes both purchase sync records and starts
     * syncPurchaseReturnBatch.
     */
    public void syncPurchase(final Long requestTime, final List<Purchase> purchaseList) {
        Log.d(TAG, "Sync purchase list");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // Unlike most stages, a null time is allowed here. When getLastSyncTimeWithNull returns
        // null, no lastSyncTime entry is added and the request carries only the device id.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(EntityType.PURCHASE, SyncType.DOWNLOAD);
        if (lastSyncTime != null) {
            Date date = new Date(lastSyncTime);
            String formattedDate = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd'T'HH:mm:ss");
            queryMap.put("lastSyncTime", formattedDate);
        }
        List<Purchase> remainingPurchaseList = new ArrayList<>();
        List<PurchaseResource> purchaseResourceList = new ArrayList<>();

        List<Purchase> actualPurchaseList = new ArrayList<>();
        // Worked example: 120 purchases with a batch size of 50 go as 50, 50 and 20.
        if (purchaseList.size() > PURCHASE_BATCH_SIZE) {
            actualPurchaseList.addAll(purchaseList.subList(0, PURCHASE_BATCH_SIZE));
            remainingPurchaseList.addAll(purchaseList.subList(PURCHASE_BATCH_SIZE, purchaseList.size()));
        } else {
            actualPurchaseList.addAll(purchaseList);
        }
        // An empty batch still sends the request.
        if (!actualPurchaseList.isEmpty()) {
            for (Purchase purchase : actualPurchaseList) {
                PurchaseResource ps = new PurchaseResource(purchase);

                purchaseResourceList.add(ps);
            }
        }
        Call<PurchaseSyncResponse> call = restApiManager.getPurchaseClient().syncPurchases(queryMap, purchaseResourceList);
        call.enqueue(new Callback<PurchaseSyncResponse>() {
            @Override
            public void onResponse(Call<PurchaseSyncResponse> call, Response<PurchaseSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PurchaseSyncResponse purchaseSyncResponse = response.body();
                    ErrorResource errorResource = purchaseSyncResponse.getErrorResource();
                    // Only a SUCCESS ErrorResource continues.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<PurchaseResource> responsePurchaseResourceList = null;
                        if (purchaseSyncResponse.getPurchaseResources() != null && !purchaseSyncResponse.getPurchaseResources().isEmpty()) {
                            responsePurchaseResourceList = purchaseSyncResponse.getPurchaseResources();
                        }
                        if (responsePurchaseResourceList != null && !responsePurchaseResourceList.isEmpty()) {
                            final List<Purchase> serverFetchedPurchaseList = ExchangeHelper.convertPurchaseResourceListToPurchaseList(responsePurchaseResourceList);
                            // The void callback throws on a null save result, and the returned
                            // boolean drives the branch below.
                            boolean transaction = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (purchaseService.saveAllFromServer(serverFetchedPurchaseList) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failed local save stops the chain: no next batch and no
                            // sync-time record.
                            if (!transaction) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync purchase list failed");
                                syncStatus.setStatus(Boolean.FALSE);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(Boolean.TRUE);
                                syncStatus.setMessage("Sync purchase list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase list in progress");
                            sendNotification(syncStatus);
                        }

                        // send the rest in the next batch, or record the sync time and move on to purchase returns
                        if (remainingPurchaseList != null && !remainingPurchaseList.isEmpty()) {
                            syncPurchase(requestTime, remainingPurchaseList);
                        } else {
                            /*save current time*/
                            entitySyncDataService.save(new EntitySyncData(EntityType.PURCHASE, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.PURCHASE, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase list completed");
                            // Stage 15 starts only here.
                            syncPurchaseReturnBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        String message = "Sync purchase failed";
                        if (errorResource != null && errorResource.getMsg() != null) {
                            message = errorResource.getMsg();
                        }
                        syncStatus.setMessage(message);
                        syncStatus.setStatus(Boolean.FALSE);
                        sendNotification(syncStatus);
                    }

                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        String errorResponse = response.errorBody().string();
                        errorResource = gson.fromJson(errorResponse, ErrorResource.class);
                    } catch (Exception e) {
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync purchase list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync purchase list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(Boolean.FALSE);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<PurchaseSyncResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.server.example\":", ","));
                syncStatus.setStatus(Boolean.FALSE);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 15. Purchase returns due for sync are loaded, counted, and sent with one shared
     * request time.
     */
    public void syncPurchaseReturnBatch() {
        List<PurchaseReturn> purchaseReturnList = purchaseReturnService.findAllForSync();
        updateTotalTaskForBatch(purchaseReturnList, PURCHASE_RETURN_BATCH_SIZE);
        syncPurchaseReturn(new Date().getTime(), purchaseReturnList);
    }

    /**
     * Same batching and chaining as syncPurchase, with the EntityType.PURCHASE_RETURN download
     * sync-time record and the purchase-return endpoint.
     */
    public void syncPurchaseReturn(final Long requestTime, final List<PurchaseReturn> purchaseReturnList) {
        Log.d(TAG, "Sync purchase return list");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // A null time leaves lastSyncTime out of the request, as in the purchase stage.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(EntityType.PURCHASE_RETURN, SyncType.DOWNLOAD);
        if (lastSyncTime != null) {
            Date date = new Date(lastSyncTime);
            String formattedDate = GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd'T'HH:mm:ss");
            queryMap.put("lastSyncTime", formattedDate);
        }
        List<PurchaseReturn> remainingPurchaseReturnList = new ArrayList<>();
        List<PurchaseReturnResource> purchaseReturnResourceList = new ArrayList<>();

        List<PurchaseReturn> actualPurchaseReturnList = new ArrayList<>();
        // Worked example: 60 purchase returns with a batch size of 50 give 50 and then 10.
        if (purchaseReturnList.size() > PURCHASE_RETURN_BATCH_SIZE) {
            actualPurchaseReturnList.addAll(purchaseReturnList.subList(0, PURCHASE_RETURN_BATCH_SIZE));
            remainingPurchaseReturnList.addAll(purchaseReturnList.subList(
                    PURCHASE_RETURN_BATCH_SIZE, purchaseReturnList.size()));
        } else {
            actualPurchaseReturnList.addAll(purchaseReturnList);
        }
        if (!actualPurchaseReturnList.isEmpty()) {
            for (PurchaseReturn purchaseReturn : actualPurchaseReturnList) {
                PurchaseReturnResource resource = new PurchaseReturnResource(purchaseReturn);
                purchaseReturnResourceList.add(resource);
            }
        }
        Call<PurchaseReturnSyncResponse> call = restApiManager.getPurchaseReturnClient().syncPurchaseReturns(queryMap, purchaseReturnResourceList);
        call.enqueue(new Callback<PurchaseReturnSyncResponse>() {
            @Override
            public void onResponse(Call<PurchaseReturnSyncResponse> call, Response<PurchaseReturnSyncResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PurchaseReturnSyncResponse response1 = response.body();
                    ErrorResource errorResource = response1.getErrorResource();
                    // Only a SUCCESS state goes on to the save and the next batch.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<PurchaseReturnResource> responsePurchaseReturnResourceList = null;
                        if (response1.getPurchaseReturnResources() != null && !response1.getPurchaseReturnResources().isEmpty()) {
                            responsePurchaseReturnResourceList = response1.getPurchaseReturnResources();
                        }
                        if (responsePurchaseReturnResourceList != null && !responsePurchaseReturnResourceList.isEmpty()) {
                            final List<PurchaseReturn> returnList = ExchangeHelper.convertPurchaseReturnResourceListToPurchaseReturnList(responsePurchaseReturnResourceList);
                            // Saved in a transaction. The void callback throws when
                            // saveAllFromServer returns null, and the returned boolean is tested
                            // below.
                            boolean transaction = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (purchaseReturnService.saveAllFromServer(returnList) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failed local save stops the chain before the next batch or
                            // sales.
                            if (!transaction) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync purchase return list failed");
                                syncStatus.setStatus(Boolean.FALSE);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(Boolean.TRUE);
                                syncStatus.setMessage("Sync purchase return list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase return list in progress");
                            sendNotification(syncStatus);
                        }

                        // send the rest in the next batch, or record the sync time and move on to sales
                        if (remainingPurchaseReturnList != null && !remainingPurchaseReturnList.isEmpty()) {
                            syncPurchaseReturn(requestTime, remainingPurchaseReturnList);
                        } else {
                            /*save current time*/
                            entitySyncDataService.save(new EntitySyncData(EntityType.PURCHASE_RETURN, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.PURCHASE_RETURN, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(Boolean.TRUE);
                            syncStatus.setMessage("Sync purchase return list completed");
                            // Stage 16, sales, starts only after every purchase return batch
                            // succeeded.
                            syncSaleBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        String message = "Sync purchase return failed";
                        if (errorResource != null && errorResource.getMsg() != null) {
                            message = errorResource.getMsg();
                        }
                        syncStatus.setMessage(message);
                        syncStatus.setStatus(Boolean.FALSE);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        String errorResponse = response.errorBody().string();
                        errorResource = gson.fromJson(errorResponse, ErrorResource.class);
                    } catch (Exception e) {
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync purchase return list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync purchase return list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(Boolean.FALSE);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<PurchaseReturnSyncResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.server.example\":", ","));
                syncStatus.setStatus(Boolean.FALSE);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 16. Sales due for sync are loaded and counted, and the time taken here is shared by
     * every sale batch.
     */
    public void syncSaleBatch() {
        List<Sale> saleList = saleService.findAllForSync();
        updateTotalTaskForBatch(saleList, SALE_BATCH_SIZE);
        syncSales(new Date().getTime(), saleList);
    }

    /*
    *-------------------------------------------------------------------------------------------
    ---------------------------------SYNC SALES API OPERATION---------------------------------------
    * -----------------------------------------------------------------------------------------
    * */

    public void syncSales(final Long requestTime, final List<Sale> saleList) {
        // Sends sales in batches of at most SALE_BATCH_SIZE and saves the returned sales inside a
        // transaction. After the last batch it records both sale sync times and starts
        // syncSaleReturnBatch. The error branch is tested first.
        Log.d(TAG,"Sync sales list");
        final Map<String,String> headers = new HashMap<>();
        headers.put("deviceid",GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // A null time means no lastSyncTime entry is sent.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(EntityType.SALES, SyncType.DOWNLOAD);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime",GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<Sale> syncSale = new ArrayList<>();
        List<Sale> balanceSaleList = new ArrayList<>();
        List<SaleResource> saleResources = new ArrayList<>();
        // Worked example: 75 sales with a batch size of 50 go as 50 and 25.
        if (saleList.size() > SALE_BATCH_SIZE) { // sync step by step
            syncSale.addAll(saleList.subList(0, SALE_BATCH_SIZE));
            balanceSaleList.addAll(saleList.subList(SALE_BATCH_SIZE, saleList.size()));
        } else {
            syncSale.addAll(saleList);
        }
        // An empty batch still sends the request.
        if (!syncSale.isEmpty()) {
            for (Sale sale : syncSale) {
                saleResources.add(new SaleResource(sale));
            }
        }
        Call<SaleSyncResponse> response = restApiManager.getSaleClient().syncSales(headers,saleResources);
        response.enqueue(new Callback<SaleSyncResponse>() {
            @Override
            public void onResponse(Call<SaleSyncResponse> call, Response<SaleSyncResponse> response) {
                // A non-2xx reply or a 2xx with no body. The error body is parsed for a server
                // message, and a null errorBody just leaves the generic text.
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(),ErrorResource.class);
                    } catch (Exception e) {
                        //nothing to do
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sales failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync sales failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    SaleSyncResponse apiResponse = response.body();
                    ErrorResource errorResource = apiResponse.getErrorResource();
                    // A 2xx reply must also carry a SUCCESS ErrorResource.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        // Unlike most stages, the reply list is used as it is, without first
                        // turning an empty list into null. The check below handles both.
                        List<SaleResource> saleResources1 = apiResponse.getSaleResources();
                        if (saleResources1 != null && !saleResources1.isEmpty()) {
                            final List<Sale> finalSaleList1 = ExchangeHelper.convertSaleResourceListToSaleList(saleResources1);
                            // The void callback throws on a null save result so that the returned
                            // boolean can report it.
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        Object object = saleService.saveAllFromServer(finalSaleList1);
                                        if (object == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            if (!status) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync sale list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync sale list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale list in progress");
                            sendNotification(syncStatus);
                        }
                        // The remainder is never null, and another batch keeps requestTime.
                        if (balanceSaleList != null && !balanceSaleList.isEmpty()) {
                            syncSales(requestTime, balanceSaleList);
                        } else {
                            // Sync times are written only after the last batch of sales has
                            // succeeded, and the upload and download records both get the same
                            // requestTime. If any batch fails the chain stops before this point, the
                            // old lastSyncTime stays, and the next run sends it again.
                            entitySyncDataService.save(new EntitySyncData(EntityType.SALES, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.SALES, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale list completed");
                            // Stage 17 starts here.
                            syncSaleReturnBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : "Sync sales failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaleSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.server.example\":",","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /*
    *-------------------------------------------------------------------------------------------
    ---------------------------------SYNC SALE RETURN API OPERATION---------------------------------------
    * -----------------------------------------------------------------------------------------
    * */

    public void syncSaleReturnBatch() {
        // Stage 17. Sale returns due for sync are loaded, counted, and sent with one shared
        // request time.
        final List<SaleReturn> saleReturnList = saleReturnService.findAllForSync();
        updateTotalTaskForBatch(saleReturnList,SALE_RETURN_BATCH_SIZE);
        syncSaleReturn(new Date().getTime(), saleReturnList);
    }

    /**
     * Sends sale returns in batches of at most SALE_RETURN_BATCH_SIZE and saves the returned ones
     * inside a transaction. After the last batch it writes both sale return sync records and
     * starts syncSaleOrderBatch.
     */
    public void syncSaleReturn(final Long requestTime, final List<SaleReturn> saleReturnList) {
        Log.d(TAG,"Sync sale return list");
        final Map<String,String> headers = new HashMap<>();
        headers.put("deviceid",GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // No lastSyncTime is sent when this returns null.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(EntityType.SALE_RETURN, SyncType.DOWNLOAD);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime",GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<SaleReturn> syncSaleReturnList = new ArrayList<>();
        List<SaleReturn> balanceSaleReturnList = new ArrayList<>();
        List<SaleReturnResource> saleReturnResources = new ArrayList<>();
        // Worked example: 110 sale returns with a batch size of 50 go as 50, 50 and 10.
        if (saleReturnList.size() > SALE_RETURN_BATCH_SIZE) { // sync step by step
            syncSaleReturnList.addAll(saleReturnList.subList(0, SALE_RETURN_BATCH_SIZE));
            balanceSaleReturnList.addAll(saleReturnList.subList(SALE_RETURN_BATCH_SIZE, saleReturnList.size()));
        } else {
            syncSaleReturnList.addAll(saleReturnList);
        }
        if (!syncSaleReturnList.isEmpty()) {
            for (SaleReturn saleReturn : syncSaleReturnList) {
                saleReturnResources.add(new SaleReturnResource(saleReturn));
            }
        }
        Call<SaleReturnSyncResponse> response = restApiManager.getSaleReturnClient().syncSaleReturns(headers,saleReturnResources);
        response.enqueue(new Callback<SaleReturnSyncResponse>() {
            @Override
            public void onResponse(Call<SaleReturnSyncResponse> call, Response<SaleReturnSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(),ErrorResource.class);
                    } catch (Exception e) {
                        //nothing to do
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sale return list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync sale return list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    SaleReturnSyncResponse apiResponse = response.body();
                    ErrorResource errorResource = apiResponse.getErrorResource();
                    // Continues only on a SUCCESS ErrorResource.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        // Empty reply lists are turned into null here and then treated as a batch
                        // with nothing to save.
                        List<SaleReturnResource> saleReturnResources1 = (apiResponse.getSaleReturnResources() != null && !apiResponse.getSaleReturnResources().isEmpty())?apiResponse.getSaleReturnResources():null;
                        if (saleReturnResources1 != null && !saleReturnResources1.isEmpty()) {
                            final List<SaleReturn> finalSaleReturnList1 = ExchangeHelper.convertSaleReturnResourceListToSaleReturnList(saleReturnResources1);
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        Object object = saleReturnService.saveAllFromServer(finalSaleReturnList1);
                                        if (object == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failed save ends the run before any further sale return batch.
                            if (!status) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync sale return list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync sale return in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale return in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceSaleReturnList != null && !balanceSaleReturnList.isEmpty()) {
                            // Later batches keep the first requestTime. Sale return timestamps
                            // move only after the last one succeeds.
                            syncSaleReturn(requestTime, balanceSaleReturnList);
                        } else {
                            entitySyncDataService.save(new EntitySyncData(EntityType.SALE_RETURN, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.SALE_RETURN, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale return list completed");
                            // Stage 18 starts here.
                            syncSaleOrderBatch();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : "Sync sale return failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaleReturnSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.server.example\":",","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /*
    *-------------------------------------------------------------------------------------------
    ---------------------------------SYNC SALE ORDER API OPERATION---------------------------------------
    * -----------------------------------------------------------------------------------------
    * */

    public void syncSaleOrderBatch() {
        // Stage 18. Sale orders due for sync are loaded, counted, and sent with one shared request
        // time.
        final List<SaleOrder> saleOrderList = saleOrderService.findAllForSync();
        updateTotalTaskForBatch(saleOrderList,SALE_ORDER_BATCH_SIZE);
        syncSaleOrder(new Date().getTime(), saleOrderList);
    }

    /**
     * Sends sale orders in batches of at most SALE_ORDER_BATCH_SIZE and saves the returned ones
     * inside a transaction. After the last batch it writes both sale order sync records and starts
     * syncStock.
     */
    public void syncSaleOrder(final Long requestTime, final List<SaleOrder> saleOrderList) {
        Log.d(TAG,"Sync sale order list");
        final Map<String,String> headers = new HashMap<>();
        headers.put("deviceid",GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // A null time leaves lastSyncTime out of this request.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(EntityType.SALE_ORDER, SyncType.DOWNLOAD);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime",GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime),"yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<SaleOrder> syncSaleOrderList = new ArrayList<>();
        List<SaleOrder> balanceSaleOrderList = new ArrayList<>();
        List<SaleOrderResource> saleOrderResources = new ArrayList<>();
        // Worked example: 51 sale orders with a batch size of 50 go as 50 and then 1.
        if (saleOrderList.size() > SALE_ORDER_BATCH_SIZE) { // sync step by step
            syncSaleOrderList.addAll(saleOrderList.subList(0, SALE_ORDER_BATCH_SIZE));
            balanceSaleOrderList.addAll(saleOrderList.subList(SALE_ORDER_BATCH_SIZE, saleOrderList.size()));
        } else {
            syncSaleOrderList.addAll(saleOrderList);
        }
        if (!syncSaleOrderList.isEmpty()) {
            for (SaleOrder saleOrder : syncSaleOrderList) {
                saleOrderResources.add(new SaleOrderResource(saleOrder));
            }
        }
        Call<SaleOrderSyncResponse> response = restApiManager.getSaleOrderClient().syncSaleOrders(headers,saleOrderResources);
        response.enqueue(new Callback<SaleOrderSyncResponse>() {
            @Override
            public void onResponse(Call<SaleOrderSyncResponse> call, Response<SaleOrderSyncResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(),ErrorResource.class);
                    } catch (Exception e) {
                        //nothing to do
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync sale order list failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync sale order list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                } else {
                    SaleOrderSyncResponse apiResponse = response.body();
                    ErrorResource errorResource = apiResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        // Empty reply lists become null and count as a batch with nothing to save.
                        List<SaleOrderResource> saleOrderResources1 = (apiResponse.getSaleOrderResources() != null && !apiResponse.getSaleOrderResources().isEmpty())?apiResponse.getSaleOrderResources():null;
                        if (saleOrderResources1 != null && !saleOrderResources1.isEmpty()) {
                            final List<SaleOrder> finalSaleOrderList1 = ExchangeHelper.convertSaleOrderResourceListToSaleOrderList(saleOrderResources1);
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        Object object = saleOrderService.saveAllFromServer(finalSaleOrderList1);
                                        if (object == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failure here ends the run, so stock and the later stages are not
                            // reached.
                            if (!status) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync sale order list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync sale order in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale order in progress");
                            sendNotification(syncStatus);
                        }
                        if (balanceSaleOrderList != null && !balanceSaleOrderList.isEmpty()) {
                            // Later batches keep the first requestTime. Sale order timestamps
                            // move only after the last one succeeds.
                            syncSaleOrder(requestTime, balanceSaleOrderList);
                        } else {
                            entitySyncDataService.save(new EntitySyncData(EntityType.SALE_ORDER, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.SALE_ORDER, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync sale order list completed");
                            // Stage 19 starts only after every sale order batch succeeded.
                            syncStock();
                        }
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource != null && errorResource.getMsg() != null ? errorResource.getMsg() : "Sync sale order failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaleOrderSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.server.example\":",","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 26, started after modifiers complete. Modifier item mappings are loaded, counted, and
     * sent with one request time.
     */
    public void syncModifierItemBatch() {
        List<ModifierItemMap> modifierItemList = modifierItemService.findAllForSync();
        updateTotalTaskForBatch(modifierItemList, MODIFIER_ITEM_BATCH_SIZE);
        syncModifierItems(new Date().getTime(), modifierItemList);
    }

    /**
     * Sends mappings in batches of at most MODIFIER_ITEM_BATCH_SIZE and saves the returned ones
     * inside a transaction. The save outcome is held in one flag: it starts false, becomes true
     * for an empty reply, or takes the transaction result. After the last batch it writes both
     * sync records and starts syncKOTBatch. modifierItemList must not be null.
     */
    public void syncModifierItems(final Long requestTime, List<ModifierItemMap> modifierItemList) {
        Log.d(TAG, "Sync modifier item list");
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The Long from getLastSyncTime is unboxed by the Date constructor, so it must not be
        // null.
        queryParam.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.MODIFIER_ITEM, SyncType.DOWNLOAD)), "yyyy-MM-dd'T'HH:mm:ss"));

        final List<ModifierItemMap> matchedModifierItemList = new ArrayList<>();
        final List<ModifierItemMap> balanceModifierOrderList = new ArrayList<>();
        final List<ModifierItemResource> modifierItemResourceList = new ArrayList<>();
        // Send one batch now; the remainder is sent recursively after the response
        if(modifierItemList.size() > MODIFIER_ITEM_BATCH_SIZE) {
            // Worked example: 120 mappings with a batch size of 50 go as 50, 50 and 20.
            matchedModifierItemList.addAll(modifierItemList.subList(0, MODIFIER_ITEM_BATCH_SIZE));
            balanceModifierOrderList.addAll(modifierItemList.subList(MODIFIER_ITEM_BATCH_SIZE, modifierItemList.size()));
        }
        else {
            matchedModifierItemList.addAll(modifierItemList);
        }
        // An empty batch still sends the request, so the mappings returned are still saved.
        if(!matchedModifierItemList.isEmpty()) {
            for(ModifierItemMap modifierItemMap : matchedModifierItemList) {
                ModifierItemResource modifierItemResource = new ModifierItemResource(modifierItemMap);
                modifierItemResourceList.add(modifierItemResource);
            }
        }

        Call<ModifierItemResponse> modifierItemCall = restApiManager.getModifierItemClient().syncModifierItems(queryParam, modifierItemResourceList);
        modifierItemCall.enqueue(new Callback<ModifierItemResponse>() {
            @Override
            public void onResponse(Call<ModifierItemResponse> call, Response<ModifierItemResponse> response) {
                if(response.isSuccessful() && response.body()!=null) {
                    ModifierItemResponse modifierItemResponse = response.body();
                    ErrorResource errorResource = modifierItemResponse.getErrorResource();
                    // A SUCCESS ErrorResource is required to go on.
                    if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<ModifierItemResource> modifierItemResourceList = null;
                        if(modifierItemResponse.getModifierItemResources() != null && !modifierItemResponse.getModifierItemResources().isEmpty()) {
                            modifierItemResourceList = modifierItemResponse.getModifierItemResources();
                        }
                        boolean isTransactionSuccess = false;
                        if(modifierItemResourceList!=null && !modifierItemResourceList.isEmpty()) {
                            final List<ModifierItemMap> modifierItemList = ExchangeHelper.convertModifierItemResourceListToModifierItemList(modifierItemResourceList);
                            isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        // A non-null result needs nothing more, so the if body is
                                        // empty. Only null leads to the throw.
                                        if(modifierItemService.saveAllFromServer(modifierItemList)!=null) {
                                        }
                                        else {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                        }
                        else {
                            isTransactionSuccess = true;
                        }
                        // A failed transaction ends the run before the next batch, the sync
                        // records and the KOT stage.
                        if(!isTransactionSuccess) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync modifier item list failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                            return;
                        }
                        else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync modifier item in progress");
                            sendNotification(syncStatus);
                        }
                        // Here the remainder is tested for emptiness first. An empty one writes
                        // both sync records and moves on, and anything else is sent with the same
                        // requestTime.
                        if(balanceModifierOrderList==null || balanceModifierOrderList.isEmpty()) {
                            entitySyncDataService.save(new EntitySyncData(EntityType.MODIFIER_ITEM, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.MODIFIER_ITEM, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync modifier item list completed");
                            // Stage 27, KOTs, starts only after the last mapping batch succeeded.
                            syncKOTBatch();
                        }
                        else {
                            syncModifierItems(requestTime, balanceModifierOrderList);
                        }
                    }
                    else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource !=null && errorResource.getMsg()!=null?errorResource.getMsg():"Sync modifier item list failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
                else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        //do nothing
                    }
                    if(errorResource !=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync modifier item list failed : "+errorResource.getMsg());
                    }
                    else {
                        syncStatus.setMessage("Sync modifier item list failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<ModifierItemResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.vendor.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 19, download only: no local records are sent and there are no batches. A SUCCESS reply
     * leads on to account groups whatever the local save outcome. HTTP errors, server error states
     * and transport failures end the run.
     */
    public void syncStock() {
        // Taken before the request. Both stock sync records get it on success.
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync stock list");
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The stored stock DOWNLOAD time is sent. Its Long is unboxed, so it must not be null.
        queryParam.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.STOCK, SyncType.DOWNLOAD)), "yyyy-MM-dd'T'HH:mm:ss"));

        // The call carries only the map of device id and lastSyncTime, with no list of records.
        Call<StockResponse> stockCall = restApiManager.getStockClient().syncStock(queryParam);
        stockCall.enqueue(new Callback<StockResponse>() {
            @Override
            public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {
                if(response.isSuccessful() && response.body()!=null) {
                    StockResponse stockResponse = response.body();
                    ErrorResource errorResource = stockResponse.getErrorResource();
                    if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<StockResource> stockResourceList = null;
                        if(stockResponse.getStockResources() != null && !stockResponse.getStockResources().isEmpty()) {
                            stockResourceList = stockResponse.getStockResources();
                        }
                        // Filled only when the reply has stock. An empty reply leaves it empty,
                        // and the transaction below still runs.
                        final List stockList = new ArrayList<>();
                        if(stockResourceList!=null && !stockResourceList.isEmpty()) {
                            stockList.addAll(ExchangeHelper.convertStockResourceListToStockList(stockResourceList));
                        }
                        boolean isTransactionSuccess = false;
                        isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                            @Override
                            public void manipulateInTransaction() throws Exception {
                                try {
                                    /*When sync operation is performed on the available data then it will be deleted and again new records will be inserted*/
                                    stockService.clearStock();
                                    // Worked case: a SUCCESS reply with no stock clears the stock
                                    // and inserts nothing, and the transaction still counts as
                                    // successful.
                                    if(stockList!=null && !stockList.isEmpty()) {
                                        // For this service a negative result from saveAll is the
                                        // failure signal, not null.
                                        if(stockService.saveAll(stockList)<0) {
                                            throw new Exception("Save operation failed");
                                        }
                                    }
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                        });
                        // Sync records are written only when the transaction reported success.
                        if(isTransactionSuccess) {
                            entitySyncDataService.save(new EntitySyncData(EntityType.STOCK, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.STOCK, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync stock completed");
                            sendNotification(syncStatus);
                        }
                        else {
                            // A failed transaction reports failure, which removes the
                            // notification, but the run continues below.
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync stock failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        // Stage 20 starts after both outcomes of the transaction, so a failed
                        // stock save does not stop the run.
                        syncAccountGroups();
                    }
                    else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource !=null && errorResource.getMsg()!=null?errorResource.getMsg():"Sync stock failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
                else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        //do nothing
                    }
                    if(errorResource !=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync stock failed : "+errorResource.getMsg());
                    }
                    else {
                        syncStatus.setMessage("Sync stock failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<StockResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.vendor.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 20. Account groups are only downloaded: an empty list is sent and the returned groups
     * are saved in a transaction. The chain goes on to ledgers after any SUCCESS reply.
     */
    public void syncAccountGroups() {
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync account group list");
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The stored account group DOWNLOAD time is sent. Its Long is unboxed, so it must not be
        // null.
        queryParam.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.ACCOUNT_GROUP, SyncType.DOWNLOAD)), "yyyy-MM-dd'T'HH:mm:ss"));

        // Never filled, so no local account groups are sent.
        List<AccountGroupResource> accountGroupResourceList = new ArrayList<>();
        Call<AccountGroupResponse> accountGroupCall = restApiManager.getAccountGroupClient().syncAccountGroups(queryParam, accountGroupResourceList);
        accountGroupCall.enqueue(new Callback<AccountGroupResponse>() {
            @Override
            public void onResponse(Call<AccountGroupResponse> call, Response<AccountGroupResponse> response) {
                if(response.isSuccessful() && response.body()!=null) {
                    AccountGroupResponse accountGroupResponse = response.body();
                    ErrorResource errorResource = accountGroupResponse.getErrorResource();
                    if(errorResource !=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<AccountGroupResource> accountGroupResourceList = null;
                        if(accountGroupResponse.getAccountGroupResources() != null && !accountGroupResponse.getAccountGroupResources().isEmpty()) {
                            accountGroupResourceList = accountGroupResponse.getAccountGroupResources();
                        }
                        // Starts false. It becomes true when the reply has no groups, or takes the
                        // transaction result when it has some.
                        boolean isTransactionSuccess = false;
                        if(accountGroupResourceList!=null && !accountGroupResourceList.isEmpty()) {
                            final List accountGroupList = ExchangeHelper.convertAccountGroupResourceListToAccountGroupList(accountGroupResourceList);
                            isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        // The if body is empty; only a null result reaches the
                                        // throw.
                                        if(accountGroupService.saveAllFromServer(accountGroupList)!=null) {
                                        }
                                        else {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                        }
                        else {
                            isTransactionSuccess = true;
                        }

                        // A failed save reports failure and writes no sync records, but the chain
                        // still continues.
                        if(!isTransactionSuccess) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync account group list failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        else {
                            // Sync records are written only when the save succeeded or there was
                            // nothing to save.
                            entitySyncDataService.save(new EntitySyncData(EntityType.ACCOUNT_GROUP, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.ACCOUNT_GROUP, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync account group completed");
                            sendNotification(syncStatus);
                        }
                        // Stage 21 is started after both outcomes, so a failed save does not end
                        // the run.
                        syncAccountLedgers();
                    }
                    else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage(errorResource !=null && errorResource.getMsg()!=null?errorResource.getMsg():"Sync account group failed");
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                }
                else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResource errorResource = null;
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        //do nothing
                    }
                    if(errorResource !=null && errorResource.getErrorState()!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync account group failed : "+errorResource.getMsg());
                    }
                    else {
                        syncStatus.setMessage("Sync account group failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<AccountGroupResponse> call, Throwable throwable) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(throwable.getMessage()).replace("\"api.vendor.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 21. Account ledgers are only downloaded, with an empty list in the request. Saved
     * ledgers lead to both sync records, and the chain goes on to vouchers after any SUCCESS
     * reply.
     */
    public void syncAccountLedgers() {
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync account ledger list");
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The time is sent as local time with no zone. The ledger download record is the one saved
        // on success below.
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.ACCOUNT_LEDGER, SyncType.DOWNLOAD)),
                "yyyy-MM-dd'T'HH:mm:ss"));
        // An empty list is sent, so no local ledgers go up.
        Call<AccountLedgerResponse> response = restApiManager.getAccountLedgerClient().syncAccountLedgers(headers, new ArrayList<>());
        response.enqueue(new Callback<AccountLedgerResponse>() {
            @Override
            public void onResponse(Call<AccountLedgerResponse> call, Response<AccountLedgerResponse> response) {
                ErrorResource errorResource = null;
                String errorMsg = "Sync account ledger failed";
                if (response.isSuccessful() && response.body() != null) {
                    AccountLedgerResponse accountLedgerResponse = response.body();
                    errorResource = accountLedgerResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<AccountLedgerResource> accountLedgerResources = null;
                        if (accountLedgerResponse.getAccountLedgerResources() != null && !accountLedgerResponse.getAccountLedgerResources().isEmpty()) {
                            accountLedgerResources = accountLedgerResponse.getAccountLedgerResources();
                        }
                        // Starts true, so a reply without ledgers counts as success and still
                        // writes the sync records.
                        boolean isTransactionSucceed = true;
                        if (accountLedgerResources != null && !accountLedgerResources.isEmpty()) {
                            final List accountLedgers = ExchangeHelper.convertAccountLedgerResourceListToAccountLedgerList(accountLedgerResources);
                            isTransactionSucceed = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (accountLedgerService.saveAllFromServer(accountLedgers) == null) {
                                            throw new Exception("Save operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                        }
                        // A failed save writes no sync records, but the run still goes on to
                        // vouchers.
                        if (!isTransactionSucceed) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync account ledger list failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        } else {
                            // Both keys get the same time. The next request reads the download record
                            // through getLastSyncTime.
                            entitySyncDataService.save(new EntitySyncData(EntityType.ACCOUNT_LEDGER, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.ACCOUNT_LEDGER, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync account ledger completed");
                            sendNotification(syncStatus);
                        }
                        // Vouchers follow whether or not the ledger save worked.
                        syncVoucherBatch();
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : errorMsg);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }

                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync account ledger failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync account ledger failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<AccountLedgerResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.sync-host.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 22. Vouchers due for sync are loaded and sent, with the time taken here shared by all
     * voucher batches.
     */
    public void syncVoucherBatch() {
        List<Voucher> voucherList = voucherService.findAllForSync();
        syncVouchers(new Date().getTime(), voucherList);
    }

    /**
     * Sends vouchers in batches of 50, written as a literal here rather than a batch-size field,
     * and saves the vouchers returned inside a transaction. After the last batch it writes both
     * voucher sync records and starts syncLedgerBalance. tempList is the batch sent and
     * syncableVouchers is the remainder.
     */
    public void syncVouchers(final Long requestTime, final List<Voucher> vouchers) {
        Log.d(TAG, "Sync voucher list");
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // When this returns null, the lastSyncTime entry is left out.
        Long lastSyncTime = entitySyncDataService.getLastSyncTimeWithNull(EntityType.VOUCHER, SyncType.DOWNLOAD);
        if (lastSyncTime != null) {
            headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(lastSyncTime), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        List<Voucher> tempList = new ArrayList<>();
        // Vouchers beyond the first 50 are sent in a later batch
        final List<Voucher> syncableVouchers = new ArrayList<>();

        final List<VoucherResource> voucherResources = new ArrayList<>();
        // Worked example: 120 vouchers go as 50, 50 and 20. Exactly 50 fit in one request.
        if (vouchers.size() > 50) {
            tempList.addAll(vouchers.subList(0, 50));
            syncableVouchers.addAll(vouchers.subList(50, vouchers.size()));
        } else {
            tempList.addAll(vouchers);
        }
        if (!tempList.isEmpty()) {
            for (Voucher voucher : tempList) {
                voucherResources.add(new VoucherResource(voucher));
            }
        }

        // The voucher client's syncReceipts carries this batch.
        Call<VoucherSyncResponse> response = restApiManager.getVoucherClient().syncReceipts(headers, voucherResources);
        response.enqueue(new Callback<VoucherSyncResponse>() {
            @Override
            public void onResponse(final Call<VoucherSyncResponse> call, final Response<VoucherSyncResponse> response) {
                ErrorResource errorResource = null;
                String errorMsg = "Sync voucher failed";
                if (response.isSuccessful() && response.body() != null) {
                    final VoucherSyncResponse vSyncResponse = response.body();
                    errorResource = vSyncResponse.getErrorResource();
                    // Only a SUCCESS ErrorResource continues.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        // The reply list is used as it is, and the next check treats null and
                        // empty alike.
                        List<VoucherResource> voucherResources = vSyncResponse.getVoucherResources();
                        if (voucherResources != null && !voucherResources.isEmpty()) {
                            final List voucherList = ExchangeHelper.convertVoucherResourceListToVoucherList(voucherResources);
                            // The void callback throws on a null save result, and the returned
                            // boolean is tested below.
                            boolean isTransactionSucceed = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {
                                        if (voucherService.saveAllFromServer(voucherList) == null) {
                                            throw new Exception("Save voucher operation failed");
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }
                            });
                            // A failed save for one batch stops the remaining batches from being
                            // sent.
                            if (!isTransactionSucceed) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync voucher list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                                return;
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync voucher list in progress");
                                sendNotification(syncStatus);
                            }
                        } else {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync voucher list in progress");
                            sendNotification(syncStatus);
                        }
                        // syncableVouchers is never null, and it is empty only on the last batch.
                        // So the voucher sync time is stored once, after the final batch has
                        // been saved. An error or a failed save part-way through the batches
                        // leaves it unchanged.
                        if (syncableVouchers == null || syncableVouchers.isEmpty()) {
                            entitySyncDataService.save(new EntitySyncData(EntityType.VOUCHER, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.VOUCHER, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync voucher list completed");
                            // Stage 23 starts only after the last voucher batch.
                            syncLedgerBalance();
                        } else {
                            syncVouchers(requestTime, syncableVouchers);
                        }
                    } else {
                        // A non-SUCCESS state ends the run, showing the server msg or the fallback
                        // text.
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : errorMsg);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }

                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync voucher failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync voucher failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<VoucherSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.sync-host.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Stage 23. Ledger balances are only downloaded, with no list in the request. The local
     * balances are cleared and replaced inside one transaction, and the chain goes on to printers
     * after any SUCCESS reply.
     */
    public void syncLedgerBalance() {
        final Long requestTime = new Date().getTime();
        Log.d(TAG, "Sync ledger balance list");
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The stored balance DOWNLOAD time is sent. Its Long is unboxed, so it must not be null.
        headers.put("lastSyncTime", GeneralMethods.getDateInSpecifiedFormat(new Date(entitySyncDataService.getLastSyncTime(EntityType.ACCOUNT_LEDGER_BALANCE, SyncType.DOWNLOAD)),
                "yyyy-MM-dd'T'HH:mm:ss"));
        // The balance call is made on the account ledger client and carries only the map.
        Call<LedgerBalanceSyncResponse> response = restApiManager.getAccountLedgerClient().syncAccountLedgerBalance(headers);
        response.enqueue(new Callback<LedgerBalanceSyncResponse>() {
            @Override
            public void onResponse(Call<LedgerBalanceSyncResponse> call, Response<LedgerBalanceSyncResponse> response) {
                ErrorResource errorResource = null;
                String errorMsg = "Sync ledger balance failed";
                if (response.isSuccessful() && response.body() != null) {
                    LedgerBalanceSyncResponse ledgerBalanceSyncResponse = response.body();
                    errorResource = ledgerBalanceSyncResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        List<LedgerBalanceResource> ledgerBalanceResources = null;
                        if (ledgerBalanceSyncResponse.getLedgerBalanceResources() != null && !ledgerBalanceSyncResponse.getLedgerBalanceResources().isEmpty()) {
                            ledgerBalanceResources = ledgerBalanceSyncResponse.getLedgerBalanceResources();
                        }
                        // Stays empty when the reply has no balances, and the transaction below
                        // then only clears.
                        final List accountLedgerBalances = new ArrayList<>();
                        if (ledgerBalanceResources != null && !ledgerBalanceResources.isEmpty()) {
                            accountLedgerBalances.addAll(ExchangeHelper.convertLedgerBalanceResourceListToLedgerBalanceList(ledgerBalanceResources));
                        }
                        boolean isTransactionSucceed = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                            @Override
                            public void manipulateInTransaction() throws Exception {
                                try {
                                    // The clear runs first on every SUCCESS reply, so a reply
                                    // without balances leaves no local balances.
                                    accountLedgerBalanceService.clearLedgerBalance();
                                    // The && short-circuits, so saveAll runs only when there are
                                    // balances. A negative result is the failure signal.
                                    if (accountLedgerBalances != null && !accountLedgerBalances.isEmpty()
                                            && accountLedgerBalanceService.saveAll(accountLedgerBalances) < 0L) {
                                        throw new Exception("Save operation failed");
                                    }
                                } catch (Exception e) {
                                    throw e;
                                }
                            }
                        });

                        // Sync records are written only after the transaction reported success. On
                        // failure the run still goes on to printers.
                        if (isTransactionSucceed) {
                            entitySyncDataService.save(new EntitySyncData(EntityType.ACCOUNT_LEDGER_BALANCE, SyncType.UPLOAD, requestTime));
                            entitySyncDataService.save(new EntitySyncData(EntityType.ACCOUNT_LEDGER_BALANCE, SyncType.DOWNLOAD, requestTime));
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync ledger balance completed");
                            sendNotification(syncStatus);
                        } else {
                            // A failed transaction reports failure, which removes the
                            // notification, but printers still follow.
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync ledger balance failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        }
                        // Stage 24 follows both outcomes.
                        syncPrinterBatch();
                    } else {
                        syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                        syncStatus.setMessage((errorResource != null && errorResource.getMsg() != null) ? errorResource.getMsg() : errorMsg);
                        syncStatus.setStatus(false);
                        sendNotification(syncStatus);
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }

                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync ledger balance failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync ledger balance failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<LedgerBalanceSyncResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(String.valueOf(t.getMessage()).replace("\"api.sync-host.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }

    /**
     * Turns the shared counters into a percentage, broadcasts the status, and updates or removes
     * the notification. Worked example: 14 of 28 tasks gives 1400 / 28 = 50, and 13 of 28 gives
     * 1300 / 28 = 46, because integer division drops the fraction. totalTask starts at 28 and is
     * only ever raised, so the division never sees zero.
     */
    private void sendNotification(SyncStatus syncStatus) {
        syncStatus.setProgress(syncStatus.getCurrentTask() * 100 / syncStatus.getTotalTask());
        // The broadcast goes out before the notification step, so listeners also get failure
        // statuses, even though the notification is then removed.
        sendIntent(syncStatus);
        // A true status posts the progress under id 0. A false status removes the notification,
        // and the next true status posts it again.
        if (syncStatus.isStatus()) {
            // The bar runs from 0 to 100 and is not indeterminate.
            notificationBuilder.setProgress(100, syncStatus.getProgress(), false);
            // Example text: Fetching server data 14/28 after fourteen replies in a run with no
            // extra batches.
            notificationBuilder.setContentText("Fetching server data " + syncStatus.getCurrentTask() + "/" + syncStatus.getTotalTask());
            // Issues the notification
            notificationManager.notify(0, notificationBuilder.build());
            // At exactly 100 the notification just posted is removed at once.
            if (syncStatus.getProgress() == 100) {
                notificationManager.cancel(0);
            }
        } else {
            notificationManager.cancel(0);
        }
    }

    /**
     * Wraps the status in an Intent with action sync_progress and extra key syncStatus.
     * LocalBroadcastManager delivers it only to receivers registered for that action in this app's
     * process.
     */
    private void sendIntent(SyncStatus syncStatus) {
        Intent intent = new Intent("sync_progress");
        intent.putExtra("syncStatus", syncStatus);
        // The service itself is the context passed to LocalBroadcastManager.
        LocalBroadcastManager.getInstance(DataFetchService.this).sendBroadcast(intent);
    }


    /**
     * When the user removes the app's task, only the notification is removed. Requests already
     * enqueued are not cancelled here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
