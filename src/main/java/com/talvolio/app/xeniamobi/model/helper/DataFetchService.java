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

/**
 * Background service that fetches data from the server in batches and reports
 * the sync progress through a notification.
 */
public class DataFetchService extends IntentService {

    private static final String TAG = DataFetchService.class.getName();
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

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * This is the base count of sync steps. updateTotalTaskForBatch raises it while the run is in
     * progress, once the size of each entity list is known.
     */
    private int totalTask = 23;
    /**
     * This single status object is shared by every step of the chain. Each step, and each batch,
     * moves currentTask forward by one.
     */
    SyncStatus syncStatus = new SyncStatus();
    RestApiManager restApiManager = new RestApiManager();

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


    public DataFetchService() {
        super("DataFetchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        syncStatus.setTotalTask(totalTask);
        syncStatus.setCurrentTask(0);
        syncStatus.setStatus(true);

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_data_sync)
                .setContentTitle(getResources().getString(R.string.SyncText))
                .setContentText("Fetching data")
                .setAutoCancel(true);
        // This first notification only shows that fetching has started. Progress after this point
        // goes through sendNotification.
        notificationManager.notify(0, notificationBuilder.build());

        initDataSync();
    }

    // Adds the extra batches needed for the list to the total task count
    public void updateTotalTaskForBatch(List<?> list, int batchSize) {
        // A null or empty list adds nothing, so that entity still counts as exactly one task.
        if (list != null && !list.isEmpty()) {
            Integer totalListToSync = list.size();
            // The cast to double matters. Integer division would give 120 / 50 = 2 and drop the
            // last partial batch, where ceil(2.4) gives 3.
            int batchToSync = (int) Math.ceil((double) totalListToSync / batchSize);
            // One task per entity is already counted in totalTask, so only the extra batches are
            // added. With 120 items and a batch size of 50, there are 3 batches and the total
            // grows by 2.
            syncStatus.setTotalTask(syncStatus.getTotalTask() + (batchToSync - 1));
            syncStatus.setStatus(true);
            sendNotification(syncStatus);
        }
    }

    public void initDataSync() {
        Log.d(TAG, "Data fetching started!");
        syncDeviceInfo();
    }

    public void syncDeviceInfo() {

        // The time is taken before the request is sent. It is stored as the sync time only after
        // the device data has been saved.
        final Long requestTime = new Date().getTime();
        final Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        Call<GetDeviceInfoResponse> getDeviceInfoCall = restApiManager.getUserClient().getDeviceInfo(headerMap);
        getDeviceInfoCall.enqueue(new Callback<GetDeviceInfoResponse>() {
            @Override
            public void onResponse(Call<GetDeviceInfoResponse> call, Response<GetDeviceInfoResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GetDeviceInfoResponse getDeviceInfoResponse = response.body();
                    final ErrorResource errorResource = getDeviceInfoResponse.getErrorResource();
                    // Any state other than SUCCESS counts as a failure, and so does a missing
                    // error resource. The server message is shown when one is present.
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                        final DeviceInfoResource deviceInfoResource = getDeviceInfoResponse.getDeviceInfoResource();
                        List deviceConfigResources = null;
                        // An empty list is treated the same as a missing one and passed on as
                        // null. The size checks inside the transaction handle that null.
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
                        final List finalDeviceConfigResource = deviceConfigResources;
                        final List<FinancialYearResource> finalFinancialYearResources = financialYearResources;
                        // Without device info, nothing is saved and no sync time is recorded. The
                        // run ends here with a failure.
                        if (deviceInfoResource == null) {
                            syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                            syncStatus.setMessage("Sync device info failed");
                            syncStatus.setStatus(false);
                            sendNotification(syncStatus);
                        } else {
                            deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                            deviceConfigs = ExchangeHelper.convertDeviceConfigResourceListToDeviceConfigList(finalDeviceConfigResource);
                            financialYears = ExchangeHelper.convertFinancialYearResourceListToFinancialYearList(finalFinancialYearResources);
                            // Device info, device configs and financial years are saved together.
                            // Any exception thrown inside, including a null result from a save, is
                            // reported through the returned flag.
                            boolean isTransactionDone = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction() throws Exception {
                                    try {

                                        DeviceInfo savedDeviceInfo = deviceInfoService.save(deviceInfo);
                                        if (savedDeviceInfo != null) {
                                            // Configs and financial years are saved only after
                                            // device info has been saved. An empty or null list
                                            // skips its save without failing.
                                            if (deviceConfigs != null && deviceConfigs.size() > 0) {
                                                List savedDeviceConfig = deviceConfigService.saveAll(deviceConfigs);
                                                if (savedDeviceConfig == null) {
                                                    throw new Exception("Device config save failed");
                                                }
                                            }
                                            if (financialYears != null && financialYears.size() > 0) {
                                                List savedFinancialYear = financialYearService.saveAll(financialYears);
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
                            // Only this branch continues the chain with syncGenData. Every failure
                            // path stops after its notification, so later steps never run once one
                            // step fails.
                            if (isTransactionDone) {
                                //Add entry into entity sync time
                                EntitySyncData entitySyncData = new EntitySyncData(0, 0, requestTime);
                                entitySyncDataService.save(entitySyncData);

                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setStatus(true);
                                syncStatus.setMessage("Sync device info completed");
                                sendNotification(syncStatus);

                                syncGenData();
                            } else {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync device info failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            }
                        }
                    } else {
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
                    // If the error body cannot be read or parsed, the exception is ignored and the
                    // generic failure message is used.
                    ErrorResource errorResource = null;
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                    }
                    if (errorResource != null && errorResource.getErrorState() != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                        syncStatus.setMessage("Sync device info failed : " + errorResource.getMsg());
                    } else {
                        syncStatus.setMessage("Sync device info failed");
                    }
                    syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                    syncStatus.setStatus(false);
                    sendNotification(syncStatus);
                }
            }

            @Override
            public void onFailure(Call<GetDeviceInfoResponse> call, Throwable t) {
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage().replace("\"api.server.example\":", ",").replace("\"api.server.example\":", ","));
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });
    }


    public void syncPrinterBatch() {
        List<Printers> printersList = printersService.findAllForSync();
        // The total is raised before the first batch is sent, so that progress never goes past the
        // total.
        updateTotalTaskForBatch(printersList, PRINTER_BATCH_SIZE);
        // The timestamp is taken once, before the first request. Every batch of this run shares
        // it, and it becomes the recorded sync time at the end.
        syncPrinterData(new Date().getTime(), printersList);
    }


    public void syncPrinterData(final Long requestTimeStamp, final List<Printers> printersList) {
        Log.d(TAG, "Sync table list");

        final Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        // Every batch of one run sends the same lastSyncTime, because the stored value for this
        // key is only replaced after the final batch succeeds. If any batch fails, nothing is
        // written, and the next run starts again from the old time.
        Long printerLastSync = entitySyncDataService.getLastSyncTime(23, 0);
        Long printerLastSyncTime = printerLastSync.longValue();
        Date printerLastSyncDate = new Date(printerLastSyncTime);
        // The date is formatted without a time zone. The server has to read it in the same zone
        // the device used to format it.
        String printerLastSyncDateString = GeneralMethods.getDateInSpecifiedFormat(printerLastSyncDate, "yyyy-MM-dd'T'HH:mm:ss");

        headerMap.put("lastSyncTime", printerLastSyncDateString);

        final List<Printers> printersListToPass = new ArrayList<>();
        final List<Printers> printersListBalance = new ArrayList<>();

        // subList is copied into new lists, so the recursive call works on its own list and not on
        // a view of the caller's list.
        if (printersList.size() > PRINTER_BATCH_SIZE) {

            printersListToPass.addAll(printersList.subList(0, PRINTER_BATCH_SIZE));
            printersListBalance.addAll(printersList.subList(PRINTER_BATCH_SIZE, printersList.size()));
        } else {
            // An empty local list still produces a request with an empty body. This is how
            // printers that exist only on the server get downloaded.
            printersListToPass.addAll(printersList);
        }

        List<PrintersResource> printersResourceList = new ArrayList<>();

        if (!printersListToPass.isEmpty()) {
            for (Printers printers : printersListToPass) {
                PrintersResource printersResource = new PrintersResource(printers);
                printersResourceList.add(printersResource);
            }
        }

        // The device id and the last sync time are sent as headers, and the local batch is sent as
        // the body.
        Call<PrinterDataResponse> call = restApiManager.getPrinterDataClient().syncPrinters(headerMap, printersResourceList);
        call.enqueue(new Callback<PrinterDataResponse>() {
            @Override
            public void onResponse(Call<PrinterDataResponse> call, Response<PrinterDataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final PrinterDataResponse printerDataResponse = response.body();
                    ErrorResource errorResource = printerDataResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {

                        List<PrintersResource> printersResources = null;
                        if (printerDataResponse.getPrintersResources() != null && !printerDataResponse.getPrintersResources().isEmpty()) {
                            printersResources = printerDataResponse.getPrintersResources();
                        }
                        List<PrintersResource> finalPrintersResources = printersResources;
                        // A successful response with no printers still counts as one finished
                        // batch, and the chain moves on.
                        if (finalPrintersResources != null && !finalPrintersResources.isEmpty()) {
                            List<Printers> printersListFinalData = ExchangeHelper.convertPrintersResourceListToPrintersList(finalPrintersResources);

                            // A null result from saveAllFromServer is the only sign of a failed
                            // save. It is reported, but the remaining batches and the completion
                            // records still follow.
                            boolean isTransactionDone = printersService.saveAllFromServer(printersListFinalData) != null;

                            if (!isTransactionDone) {
                                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                                syncStatus.setMessage("Sync printer list failed");
                                syncStatus.setStatus(false);
                                sendNotification(syncStatus);
                            } else {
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

                        // Each remaining batch is sent only from this callback, so batches go out
                        // one at a time, in order. With 120 printers and a batch size of 50, the
                        // sends are 50, then 50, then 20.
                        if (printersListBalance != null && !printersListBalance.isEmpty()) {
                            syncPrinterData(requestTimeStamp, printersListBalance);
                        } else {
                            // Both records carry the timestamp taken once in syncPrinterBatch, not
                            // the time this batch finished. The one saved with second argument 0
                            // is the value the next run reads back as lastSyncTime.
                            EntitySyncData printerSyncLog = new EntitySyncData(23, 1, requestTimeStamp);
                            EntitySyncData printerPostSyncLog = new EntitySyncData(23, 0, requestTimeStamp);
                            entitySyncDataService.save(printerSyncLog);
                            entitySyncDataService.save(printerPostSyncLog);
                            syncStatus.setStatus(true);
                            syncStatus.setMessage("Sync printer list completed");
                            // No notification is sent on this path, and currentTask is not
                            // incremented. The completion message stays on the shared status
                            // object until something else sends it.
                            syncModifierBatch();
                        }
                    } else {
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
                    // The server's message is added only when the error body parses and its state
                    // is FAILURE. Otherwise the fixed text is shown.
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
                // A network or conversion failure counts as a finished task, but it stops the
                // chain. No sync time is recorded.
                syncStatus.setCurrentTask(syncStatus.getCurrentTask() + 1);
                syncStatus.setMessage(t.getMessage());
                syncStatus.setStatus(false);
                sendNotification(syncStatus);
            }
        });

    }

}
