/*
 * Gives out Retrofit proxies for the server's REST interfaces, with one getter per client
 * interface. Each getter builds its proxy on the first call and keeps it in a field of this
 * manager. Every proxy shares one OkHttpClient with fixed timeouts, takes its base URL from
 * baseUrl() when it is built, and decodes bodies with Gson. Asynchronous callbacks arrive through
 * MAIN_THREAD. Only the executor and baseUrl() are static, so each RestApiManager instance owns
 * its own HTTP client and its own set of proxies.
 */
package com.talvolio.app.xeniamobi.model.api;

import com.talvolio.app.xeniamobi.model.api.client.AccountGroupClient;
import com.talvolio.app.xeniamobi.model.api.client.AccountLedgerClient;
import com.talvolio.app.xeniamobi.model.api.client.AreaClient;
import com.talvolio.app.xeniamobi.model.api.client.CategoryClient;
import com.talvolio.app.xeniamobi.model.api.client.CompanyClient;
import com.talvolio.app.xeniamobi.model.api.client.CompanySettingClient;
import com.talvolio.app.xeniamobi.model.api.client.CustomerClient;
import com.talvolio.app.xeniamobi.model.api.client.GenDataClient;
import com.talvolio.app.xeniamobi.model.api.client.KOTClient;
import com.talvolio.app.xeniamobi.model.api.client.ManufacturerClient;
import com.talvolio.app.xeniamobi.model.api.client.ModifierClient;
import com.talvolio.app.xeniamobi.model.api.client.ModifierItemClient;
import com.talvolio.app.xeniamobi.model.api.client.PriceListClient;
import com.talvolio.app.xeniamobi.model.api.client.PrinterClient;
import com.talvolio.app.xeniamobi.model.api.client.ProductClient;
import com.talvolio.app.xeniamobi.model.api.client.PurchaseClient;
import com.talvolio.app.xeniamobi.model.api.client.PurchaseReturnClient;
import com.talvolio.app.xeniamobi.model.api.client.SaleClient;
import com.talvolio.app.xeniamobi.model.api.client.SaleOrderClient;
import com.talvolio.app.xeniamobi.model.api.client.SaleReturnClient;
import com.talvolio.app.xeniamobi.model.api.client.StockClient;
import com.talvolio.app.xeniamobi.model.api.client.StoreClient;
import com.talvolio.app.xeniamobi.model.api.client.SubscriptionClient;
import com.talvolio.app.xeniamobi.model.api.client.TableClient;
import com.talvolio.app.xeniamobi.model.api.client.UserClient;
import com.talvolio.app.xeniamobi.model.api.client.VendorClient;
import com.talvolio.app.xeniamobi.model.api.client.VoucherClient;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiManager {

    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Every proxy built below shares this client, and with it one connection pool and one
     * dispatcher. A connect attempt fails after 20 s. The 120 s read and write limits apply to
     * each socket read or write, not to the whole call. A response that keeps trickling in can
     * therefore take longer than 120 s in total, while one that stalls for 120 s fails with a
     * timeout.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS).build();
    /**
     * Each proxy field stays null until its getter first succeeds and is never cleared, so null
     * only means that getter has not yet built a proxy on this instance.
     */
    private ProductClient mProductClient;
    private CategoryClient mCategoryClient;
    private ModifierClient modifierClient;
    private TableClient tableClient;
    private UserClient mUserClient;
    private CompanyClient mCompanyClient;
    private StoreClient mStoreClient;
    private SaleClient mSaleClient;
    private KOTClient mkotClient;
    private PurchaseClient mPurchaseClient;
    private PrinterClient printerClient;
    private GenDataClient mGenDataClient;
    private CustomerClient mCustomerClient;
    private VendorClient mVendorClient;
    private StockClient mStockClient;
    private ModifierItemClient modifierItemClient;
    private AccountGroupClient mAccountGroupClient;
    private AccountLedgerClient mAccountLedgerClient;
    private VoucherClient mVoucherClient;
    private ManufacturerClient mManufacturerClient;
    private AreaClient mAreaClient;
    private CompanySettingClient mCompanySettingClient;
    private SaleReturnClient mSaleReturnClient;
    private SaleOrderClient mSaleOrderClient;
    private PriceListClient mPriceListClient;
    private SubscriptionClient mSubscriptionClient;
    private PurchaseReturnClient mPurchaseReturnClient;

    /** Callbacks run on the main thread, as Retrofit does on a device: the screens touch views in them. */
    static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * The one base URL setting: the system property xeniamobi.api.baseUrl, read when a proxy is
     * built, else the default host.
     */
    static String baseUrl() {
        return System.getProperty("xeniamobi.api.baseUrl", "https://api.retailpos.example/");
    }

    /**
     * Builds the ProductClient proxy on the first call and returns the same one afterwards. Every
     * getter below follows this pattern with its own field and interface.
     */
    public ProductClient getProductClient() {
        // The check comes first so that only the first call pays for building a Retrofit instance;
        // later calls go straight to the return.
        if (mProductClient == null) {
            // baseUrl must be set before build(), which otherwise throws IllegalStateException.
            // Without client(okHttpClient), Retrofit would make a fresh OkHttpClient with default
            // timeouts. create() returns a dynamic proxy. With eager validation left off, it
            // checks each interface method's annotations the first time that method is called, not
            // here.
            mProductClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ProductClient.class);
        }

        return mProductClient;
    }

    public CategoryClient getCategoryClient() {
        if (mCategoryClient == null) {
            // This proxy is built apart from the product proxy. If the base URL property changed
            // between their two first calls, categories and products go to different hosts.
            mCategoryClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(CategoryClient.class);
        }

        return mCategoryClient;
    }

    public ModifierClient getModifierClient() {
        if (modifierClient == null) {
            // MAIN_THREAD affects only enqueue() callbacks. A call run with execute() still blocks
            // and returns on the thread that made it, and on Android that must not be the main
            // thread.
            modifierClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ModifierClient.class);
        }
        return modifierClient;
    }

    public TableClient getTableClient() {
        if (tableClient == null) {
            // Gson is the only converter, so every body type that TableClient sends or receives
            // goes through it. Retrofit's built-in converters cover only raw types such as
            // ResponseBody and Void.
            tableClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(TableClient.class);
        }
        return tableClient;
    }

    public UserClient getUserClient() {
        if (mUserClient == null) {
            // GsonConverterFactory.create() uses a Gson with default settings. JSON names match
            // the Java field names unless annotated, and null fields are left out when a body is
            // serialized.
            mUserClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(UserClient.class);
        }
        return mUserClient;
    }

    public CompanyClient getCompanyClient() {
        if (mCompanyClient == null) {
            // If the base URL is invalid, the builder throws before the assignment, so
            // mCompanyClient stays null and the next call tries the whole build again.
            mCompanyClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(CompanyClient.class);
        }

        return mCompanyClient;
    }

    public StoreClient getStoreClient() {
        // The cache belongs to this instance. A second RestApiManager builds its own store proxy
        // on its own OkHttpClient and shares nothing with this one.
        if (mStoreClient == null) {
            mStoreClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(StoreClient.class);
        }

        return mStoreClient;
    }

    public SaleClient getSaleClient() {
        if (mSaleClient == null) {
            // The Retrofit built here is not stored; only the proxy it creates is kept. The proxy
            // keeps using that Retrofit's settings for every call.
            mSaleClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SaleClient.class);
        }

        return mSaleClient;
    }

    public KOTClient getKOTClient() {
        if (mkotClient == null) {
            // create() throws IllegalArgumentException if KOTClient is not an interface. That
            // error would surface on the first call of this getter, not when the manager is
            // constructed.
            mkotClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(KOTClient.class);
        }
        return mkotClient;
    }

    public PurchaseClient getPurchaseClient() {
        if (mPurchaseClient == null) {
            // Purchase calls get the same limits as every other client: 20 s to connect and 120 s
            // per read or write. Nothing here sets limits per client.
            mPurchaseClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(PurchaseClient.class);
        }

        return mPurchaseClient;
    }

    public PrinterClient getPrinterDataClient() {
        if (printerClient == null) {
            // The getter is named getPrinterDataClient, but it builds, stores in printerClient and
            // returns a PrinterClient, the same kind of object as the other getters.
            printerClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(PrinterClient.class);
        }
        return printerClient;
    }

    public GenDataClient getGenDataClient() {
        if (mGenDataClient == null) {
            mGenDataClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(GenDataClient.class);
        }

        return mGenDataClient;
    }

    public CustomerClient getCustomerClient() {
        if (mCustomerClient == null) {
            // Each callback is posted through a new Handler on the main looper. Callbacks run
            // after work already queued there, in the order they were posted.
            mCustomerClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(CustomerClient.class);
        }

        return mCustomerClient;
    }

    public VendorClient getVendorClient() {
        if (mVendorClient == null) {
            mVendorClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(VendorClient.class);
        }
        return mVendorClient;
    }

    public StockClient getStockClient() {
        if (mStockClient == null) {
            // For enqueued calls, Retrofit converts the response with Gson on OkHttp's worker
            // thread. Only the finished result is handed to MAIN_THREAD, so parsing large stock
            // lists does not run on the main thread.
            mStockClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(StockClient.class);
        }

        return mStockClient;
    }


    public ModifierItemClient getModifierItemClient() {
        if (modifierItemClient == null) {
            modifierItemClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ModifierItemClient.class);
        }
        return modifierItemClient;
    }

    public AccountGroupClient getAccountGroupClient() {
        if (mAccountGroupClient == null) {
            mAccountGroupClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(AccountGroupClient.class);
        }

        return mAccountGroupClient;
    }

    public AccountLedgerClient getAccountLedgerClient() {
        if (mAccountLedgerClient == null) {
            mAccountLedgerClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(AccountLedgerClient.class);
        }

        return mAccountLedgerClient;
    }


    public VoucherClient getVoucherClient() {
        if (mVoucherClient == null) {
            // A JSON body that cannot be read as the declared type makes conversion fail. Retrofit
            // reports that through the callback's onFailure, not onResponse.
            mVoucherClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(VoucherClient.class);
        }

        return mVoucherClient;
    }

    public ManufacturerClient getManufacturerClient() {
        if (mManufacturerClient == null) {
            mManufacturerClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ManufacturerClient.class);
        }

        return mManufacturerClient;
    }

    public AreaClient getAreaClient() {
        if (mAreaClient == null) {
            // The builder above leaves OkHttp's retry-on-connection-failure at its default, which
            // is on. No other retry or interceptor is added to this client.
            mAreaClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(AreaClient.class);
        }
        return mAreaClient;
    }

    public CompanySettingClient getCompanySettingClient() {
        if (mCompanySettingClient == null) {
            mCompanySettingClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(CompanySettingClient.class);
        }
        return mCompanySettingClient;
    }

    public SaleReturnClient getSaleReturnClient() {
        if (mSaleReturnClient == null) {
            mSaleReturnClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SaleReturnClient.class);
        }
        return mSaleReturnClient;
    }

    public SaleOrderClient getSaleOrderClient() {
        if (mSaleOrderClient == null) {
            // Enqueued calls from every proxy share one dispatcher. By default it runs at most 5
            // at a time per host, and further calls wait in its queue.
            mSaleOrderClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SaleOrderClient.class);
        }
        return mSaleOrderClient;
    }

    public PriceListClient getPriceListClient() {
        if (mPriceListClient == null) {
            // Calls to the same host reuse pooled connections. OkHttp's default pool keeps up to 5
            // idle connections for 5 minutes.
            mPriceListClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(PriceListClient.class);
        }
        return mPriceListClient;
    }

    public SubscriptionClient getSubscriptionClient() {
        if (mSubscriptionClient == null) {
            // An HTTP error status such as 500 still reaches onResponse, with isSuccessful() false
            // and body() null; the raw payload is in errorBody().
            mSubscriptionClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SubscriptionClient.class);
        }
        return mSubscriptionClient;
    }

    public PurchaseReturnClient getPurchaseReturnClient() {
        if (mPurchaseReturnClient == null) {
            // A new client needs a field and a getter of this same shape. It then picks up the
            // shared OkHttpClient, the base URL rule, the Gson converter and MAIN_THREAD.
            mPurchaseReturnClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(PurchaseReturnClient.class);
        }
        return mPurchaseReturnClient;
    }
}
