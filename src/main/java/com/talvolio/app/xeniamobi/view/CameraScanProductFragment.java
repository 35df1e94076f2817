/*
 * Runs a full-screen dialog that scans codes with the camera, looks each code up as a product, and
 * builds a priced cart that is handed to the host activity on submit. A decoded code pauses the
 * scanner and goes through parseBarcode. From there it takes either a plain product lookup or a
 * weighing-barcode parse, both on a background AsyncTask, and ends in one of the increase methods,
 * which compute gross, discount, net, tax and cess amounts into a CartItem. mCartItemHashMap,
 * keyed by product uid, holds the cart, and updatePOSItemDetails copies it into the adapter's list
 * for display. Prices, tax rates, tax inclusion and scale readings come from the host through
 * OnFragmentInteractionListener, which onAttach requires.
 */
package com.talvolio.app.xeniamobi.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.WeighingBarcode;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.CartItemAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductListItemAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment also serves as the CartOperationCallback and product-list callback given to
 * CartItemAdapter. Row actions in the list (adding, reducing, removing, changing quantity or
 * price, weighing) therefore come back into the same pricing methods that scanning uses.
 */
public class CameraScanProductFragment extends DialogFragment
        implements CartOperationCallback, ProductListItemAdapter.ProductListItemCallback{

    /**
     * Host activity, set in onAttach and cleared in onDetach; every pricing path and submit call
     * it, so those paths need the fragment attached.
     */
    private OnFragmentInteractionListener mListener;
    private View mRootView;
    private Context mContext;
    private LayoutInflater mCurrentInflater;
    private CartItemAdapter mCartItemAdapter;

    /**
     * Service instances and the company settings map; the map is filled in onCreateView and passed
     * to the adapter in configView.
     */
    ProductService productService = new ProductService();
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<String, String>();

    /**
     * Display list given to the adapter; it is only an ordered copy of the map values, rebuilt by
     * updatePOSItemDetails, so cart changes belong in mCartItemHashMap.
     */
    List<CartItem> mCartItems;
    /**
     * One CartItem per product uid, so scanning the same product again updates that line instead
     * of adding a new row.
     */
    HashMap<String, CartItem> mCartItemHashMap = new HashMap<String, CartItem>();
    /**
     * These flags are read once in onCreateView from company settings and are unboxed by every
     * pricing method, so those methods rely on onCreateView having run.
     */
    Boolean isKFCessEnabled;
    Boolean isCompositSchemeEnabled = false;
    Boolean isCessEnabled;

    private DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    /**
     * True while the camera is meant to decode; onResume restarts the preview only when this is
     * set, so the paused state after a successful scan survives leaving and returning to the
     * screen.
     */
    private boolean isScanning = false;

    RecyclerView lvProducts;
    FloatingActionButton fabSubmit;
    FloatingActionButton fabScanNext;
    FloatingActionButton fabCancel;
    LinearLayout layQRCodeScanner;

    RelativeLayout layNotSupported;
    SessionManager sessionManager;
    /**
     * Defaults that onCreateView replaces with SettingService values. barcodePrefix decides in
     * parseBarcode whether a code is a weighing label, and itemCodeDigitCount is passed to the
     * weighing parsers.
     */
    Integer isWeighingBarcodeEnabled = 0;
    String barcodePrefix = "$";
    Integer itemCodeDigitCount = 4;

    /**
     * Optional extra listener, called after the DialogFragment's own dismissal handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Calls super first so the fragment's dismissal runs, then forwards the same dialog to the
     * registered listener if one was set.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * The full-screen style must be set here, before the dialog is created for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener, because pricing and submit call it without further checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Restarts the camera only when a scan was in progress; after a successful decode the user has
     * to press fabScanNext to scan again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isScanning && barcodeView != null) {
            barcodeView.resume();
        }
    }

    /**
     * Always pauses the camera preview so it stops while the fragment is not in the foreground,
     * whatever isScanning says.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(barcodeView != null) {
            barcodeView.pause();
        }
    }

    /**
     * Settings are loaded before configView because the adapter created there receives
     * companySettingsMap and the pricing methods read the flags. The camera starts only through
     * requestCameraPermission; decoding does not begin until permission is granted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mCurrentInflater = inflater;
        // A new list for each view creation; the adapter built in configView is given this
        // instance, and updatePOSItemDetails refills it in place.
        mCartItems = new ArrayList<CartItem>();
        mRootView = inflater.inflate(R.layout.fragment_camera_scan_product, container, false);
        sessionManager = new SessionManager(mContext);

        // Company settings are read synchronously here; the three flags derived from them stay
        // fixed for the life of this view.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                "ENABLE_KF_CESS");
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                "ENABLE_CESS");
        isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                "ENABLE_COMPOSIT_SCHEME");

        // Weighing-barcode settings come from SettingService, separately from company settings,
        // and are likewise read once per view creation.
        isWeighingBarcodeEnabled = SettingService.isWeighingBarcodeEnabled();
        barcodePrefix = SettingService.getWMBarcodePrefix();
        itemCodeDigitCount = SettingService.getWMItemCodeDigitCount();

        configView();
        // Without camera hardware, the scanner area is hidden and no permission request is made.
        boolean isCameraPresent = GeneralMethods.checkCameraHardware(mContext.getApplicationContext());
        if(isCameraPresent){
            layNotSupported.setVisibility(View.GONE);
            layQRCodeScanner.setVisibility(View.VISIBLE);
            requestCameraPermission();
        }else{
            layNotSupported.setVisibility(View.VISIBLE);
            layQRCodeScanner.setVisibility(View.GONE);
        }
        return mRootView;
    }

    /**
     * Binds the views, connects the RecyclerView to the cart adapter and prepares the barcode view
     * for continuous decoding. decodeContinuous only registers the callback; frames are decoded
     * once barcodeView.resume() runs after permission is granted or on fabScanNext.
     */
    private void configView(){
        lvProducts = (RecyclerView)mRootView.findViewById(R.id.lvProducts);
        // The fragment is passed twice, as the cart callback and as the product-list callback, so
        // every adapter action is handled by the methods below.
        mCartItemAdapter = new CartItemAdapter(mContext, mCartItems,
                this, this, companySettingsMap);

        layNotSupported = (RelativeLayout) mRootView.findViewById(R.id.layNotSupported);
        layQRCodeScanner = (LinearLayout) mRootView.findViewById(R.id.layQRCodeScanner);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        // Uses the app's own divider drawable instead of the default one from
        // DividerItemDecoration.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vertical_recycler_divider));


        lvProducts.setLayoutManager(linearLayoutManager);
        lvProducts.setHasFixedSize(true);
        lvProducts.setItemAnimator(new DefaultItemAnimator());
        lvProducts.addItemDecoration(dividerItemDecoration);
        lvProducts.setAdapter(mCartItemAdapter);


        fabSubmit = (FloatingActionButton) mRootView.findViewById(R.id.fabSubmit);
        fabCancel = (FloatingActionButton) mRootView.findViewById(R.id.fabCancel);
        fabScanNext = (FloatingActionButton) mRootView.findViewById(R.id.fabScanNext);
        barcodeView = (DecoratedBarcodeView)mRootView.findViewById(R.id.barcode_scanner);

        // These visibility values are provisional; onCreateView sets them again after checking for
        // camera hardware.
        layNotSupported.setVisibility(View.GONE);
        layQRCodeScanner.setVisibility(View.VISIBLE);
        // The button stays hidden while scanning is armed and appears only when a decode has
        // paused the camera.
        fabScanNext.hide();
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // IntentIntegrator only builds a default scan intent here; initializeFromIntent reads
        // scanner settings from it, and no other activity is started.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        barcodeView.initializeFromIntent(integrator.createScanIntent());
        barcodeView.decodeContinuous(callback);

        // BeepManager gives sound and vibration feedback after each accepted code.
        beepManager = new BeepManager(getActivity());

        // Re-arms scanning after a decode paused the camera; setting isScanning also lets onResume
        // restart the preview later.
        fabScanNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isScanning = true;
                barcodeView.resume();
                fabScanNext.hide();
            }
        });


        // Passes the map values to the host only when the cart has items; their order is the
        // HashMap's, not the sorted display order. The dialog closes either way, and allowing
        // state loss keeps a late click after onSaveInstanceState from throwing.
        fabSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCartItemHashMap != null && mCartItemHashMap.size() > 0){
                    List<CartItem> cartItems = new ArrayList<>(mCartItemHashMap.values());
                    mListener.addCartItems(cartItems);
                }
                dismissAllowingStateLoss();
            }
        });

        // Asks for confirmation only when something has been scanned; an empty cart closes
        // immediately without asking.
        fabCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCartItemHashMap != null && mCartItemHashMap.size() > 0){
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage("Do you want to cancel?")
                            .setPositiveButton(android.R.string.yes, null)
                            .setNegativeButton(android.R.string.no, null)
                            .create();
                    // The positive-button listener is attached in onShow because AlertDialog
                    // buttons are created only when the dialog is shown. The custom click handler
                    // closes this alert and then the whole scanner dialog.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialogInterface) {

                            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Closes the alert first, then the scanner dialog; the scanned
                                    // cart is discarded without calling the host.
                                    dialog.dismiss();
                                    dismissAllowingStateLoss();

                                }
                            });
                        }
                    });
                    dialog.show();
                }else{
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Called for each decode while the camera is resumed. A non-empty result pauses decoding at
     * once, so only one code is handled per fabScanNext press, and later frames of the same code
     * do not add it again.
     */
    private BarcodeCallback callback = new BarcodeCallback() {

        @Override
        public void barcodeResult(BarcodeResult result) {
            Log.e("Barcode", result.getText());
            if(result != null && result.getText() != null && !result.getText().isEmpty()) {
                // Clearing isScanning keeps onResume from restarting the camera until the user
                // presses fabScanNext.
                isScanning = false;
                barcodeView.pause();
                fabScanNext.show();
                // parseBarcode starts an asynchronous lookup, so the beep that follows does not
                // wait for the product to be found.
                parseBarcode(result.getText());
                beepManager.playBeepSoundAndVibrate();
            }else{
                Toast.makeText(mContext, getResources().getString(R.string.InvalidQRCODE)
                        , Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Dexter checks the CAMERA permission. When it is granted, continuous decoding starts; when it
     * is denied, the camera stays paused and fabScanNext is shown. When a rationale is due, an
     * OK/Cancel message appears, and only OK continues the request through the token.
     */
    private void requestCameraPermission(){
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        fabScanNext.hide();
                        isScanning = true;
                        barcodeView.resume();
                    }
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        fabScanNext.show();
                        barcodeView.pause();
                    }
                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                        GeneralMethods.showMessageOKCancel(getActivity(),
                                "Camera Permission",
                                "You need to allow access to camera to scan barcode",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        token.continuePermissionRequest();
                                    }
                                });
                    }
                }).check();
    }

    /**
     * Chooses between the weighing path and the plain path. A code takes the weighing path only
     * when weighing barcodes are enabled and its text starts with barcodePrefix. For example, with
     * prefix "21", the text "2100451002501" goes to processWeighingBarcode, while "8901234567890"
     * goes to normalBarcodeScan.
     */
    private void parseBarcode(String barcodeText){
        if (barcodeText == null || barcodeText.isEmpty()) {
            ToastUtil.show(mContext, getResources().getString(R.string.InvalidBarcode));
            return;
        }
        if(isWeighingBarcodeEnabled.equals(IndicatorStatus.YES)){
            Log.e("BarcodeData", barcodeText);
            Log.e("barcodePrefix", barcodePrefix);
            if(barcodeText.startsWith(barcodePrefix)) {
                processWeighingBarcode(barcodeText);
            }else{
                normalBarcodeScan(barcodeText);
            }
        }else{
            normalBarcodeScan(barcodeText);
        }
    }

    /**
     * Looks the whole scanned text up as a product code on a background thread, then adds one unit
     * on the main thread in onPostExecute; an unknown code only shows a toast.
     */
    public void normalBarcodeScan(String barcodeText) {
        AsyncTask<String, String, Product> asyncTask = new AsyncTask<String, String, Product>() {
            @Override
            protected Product doInBackground(String... params) {
                // execute passes a single string, so params[0] is the scanned text; a null or
                // empty value skips the lookup and reaches the invalid-product toast.
                String barcode = params != null && params.length != 0 ? params[0] : null;
                if(barcode != null && !barcode.isEmpty()){
                    return productService.findByCode(barcode);
                }
                return null;
            }
            @Override
            protected void onPostExecute(final Product result) {
                if(result != null){
                    // The map is updated first, then updatePOSItemDetails copies it into the
                    // displayed list; both run on the main thread.
                    increaseCartItem(result);
                    updatePOSItemDetails();
                }else{
                    Toast.makeText(mContext, getResources().getString(R.string.InvalidProduct)
                            , Toast.LENGTH_LONG).show();
                }
            }
        };
        asyncTask.execute(barcodeText);
    }

    /**
     * The configured format setting picks the parser: EAN13 when the setting names it, and EAN18
     * for any other value. A null result means the text did not parse as a weighing label, so
     * nothing is added.
     */
    public void processWeighingBarcode(String barcodeText){
        WeighingBarcode weighingBarcode = null;
        if(SettingService.getWMBarcodeFormat().equals(BarcodeFormats.EAN13.name())){
            weighingBarcode = WeighingScaleUtil.parseWeighingBarcodeEAN13(barcodeText,
                    barcodePrefix, itemCodeDigitCount, mContext);
        }else{
            weighingBarcode = WeighingScaleUtil.parseWeighingBarcodeEAN18(barcodeText,
                    barcodePrefix, itemCodeDigitCount, mContext);
        }
        if(weighingBarcode == null){
            ToastUtil.show(mContext, getResources().getString(R.string.InvalidWeighingBarcode));
            return;
        }
        weighingBarcodeScan(weighingBarcode);
    }

    /**
     * Looks the product up by the item code taken from the label, not by the full scanned text,
     * and then adds the label's quantity to that product's line.
     */
    public void weighingBarcodeScan(final WeighingBarcode weighingBarcode) {
        AsyncTask<String, String, Product> asyncTask = new AsyncTask<String, String, Product>() {
            @Override
            protected Product doInBackground(String... params) {
                String barcode = params != null && params.length != 0 ? params[0] : null;
                if(barcode != null && !barcode.isEmpty()){
                    return productService.findByCode(barcode);
                }
                return null;
            }
            @Override
            protected void onPostExecute(final Product result) {
                if(result != null){
                    // For EAN18 labels, the product's weighing flag sets the unit of the quantity:
                    // for weighing items it is divided by 1000 (for example, 1250 becomes 1.25),
                    // and other items keep the number as a count. EAN13 labels skip this step and
                    // use the parsed quantity as it is.
                    if(weighingBarcode.getBarcodeFormat().equals(BarcodeFormats.EAN18.name())){
                        Boolean isWeighingItem = result.getIsWeighingItem();
                        weighingBarcode.setWeighingItem(isWeighingItem);
                        if(isWeighingItem){
                            Double quantity = new Double(0d);
                            quantity = weighingBarcode.getQuantity() / 1000d;
                            weighingBarcode.setQuantity(quantity);
                        }
                    }
                    increaseCartItemWithWeighingBarcode(result, weighingBarcode);
                    updatePOSItemDetails();
                }else{
                    Toast.makeText(mContext, getResources().getString(R.string.InvalidProduct)
                            , Toast.LENGTH_LONG).show();
                }
            }
        };
        // The item code is the single parameter that doInBackground reads.
        asyncTask.execute(weighingBarcode.getItemCode());
    }

    /**
     * Adds one unit of the product and recomputes every amount on its CartItem from scratch. A new
     * line takes its price, tax and tax inclusion from the host and its cess rates from the
     * product at first scan. Later scans reuse these values, so host price changes do not reach an
     * existing line. Always returns true.
     */
    @Override
    public boolean increaseCartItem(Product product) {
        // The map is created at construction, so this only guards a reset; the same guard appears
        // in the other cart methods.
        if(mCartItemHashMap == null)
            mCartItemHashMap = new HashMap<String, CartItem>();
        CartItem cartItem = null;
        if(mCartItemHashMap.containsKey(product.getUid())){
            cartItem = mCartItemHashMap.get(product.getUid());
        }
        if(cartItem == null){
            cartItem = new CartItem();
            // The current time in milliseconds, cast to int, is the key updatePOSItemDetails sorts
            // by to list lines in the order they were first added.
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            // Host price and output tax are fetched only here, when the line is created.
            Double unitPrice = mListener.getProductPrice(product);
            Double tax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(0D);
            cartItem.setItemUnitPrice(unitPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            // Product discount percentage is copied once; a null discount is stored as 0.
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0d : product.getDiscountPerc());
            // The KF cess percentage is stored only when the setting is on and the host says KF
            // cess applies to the product's own output tax rate; otherwise it is 0.
            if(isKFCessEnabled) {

                boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
                if(isKFCessApplicable) {
                    Double kfCessPerc = GeneralMethods.getKFCessPerc();
                    cartItem.setKfCessPerc(kfCessPerc);
                }else{
                    cartItem.setKfCessPerc(0D);
                }
            }else
                cartItem.setKfCessPerc(0D);

            // Cess rates are copied from the product with null read as 0, and are 0 whenever cess
            // is disabled.
            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0d : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0d : product.getAddCessRate());
            }else{
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }


        // Under the composit scheme, every tax and cess rate is forced to 0 on each call, existing
        // lines included. Tax, KF cess and cess then come out as 0, and the whole net amount is
        // booked as exempted.
        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        // The quantity rises by exactly one, for example from 2 to 3; new lines start at 0 and so
        // become 1.
        Double qty = cartItem.getItemQty();
        qty++;
        Double unitPrice = cartItem.getItemUnitPrice();
        // Null rates are read as 0 so the arithmetic below works on plain numbers.
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        // Additional cess is a fixed amount per unit, independent of price; for example, 3 units
        // at a rate of 2 give 6.
        if(isCessEnabled){
            addCess = qty * addCessRate;
        }

        // For tax-inclusive prices, the additional cess is first taken out of the line price, then
        // the base is extracted using the combined tax, KF cess and cess percentage. For example,
        // 3 × 50 = 150 minus 6 gives 144, which getBasePrice splits at 18 + 1 + 0 = 19 percent.
        // The discount then applies to that base.
        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            // Only the output tax rate goes into tax here; KF cess and cess are computed
            // separately below on the same net amount.
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }
        cartItem.setItemQty(qty);
        cartItem.setItemUnitPrice(unitPrice);
        // Stored money fields are rounded, while the line total below is built from the unrounded
        // intermediate values.
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        // The net amount is booked entirely as taxable when a tax rate applies, and entirely as
        // exempted otherwise; it is never split between the two.
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        // The applicability check uses the product's own output tax rate, not the cart item's
        // rate, which may have been zeroed. When the check fails, the stored KF cess percentage is
        // cleared as well.
        if(isKFCessEnabled){

            boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        // addCess is recomputed with the same formula used above, so the stored value matches what
        // was deducted from a tax-inclusive price.
        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else{
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }
        // The line total is net plus output tax, KF cess, cess and additional cess, each 0 when
        // not in force; for example, net 100, tax 18, KF cess 1 and no cess give 119.
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));
        // For a new product, this put is what creates the line; for an existing one, it stores the
        // same object again.
        mCartItemHashMap.put(product.getUid(), cartItem);
        return true;
    }

    /**
     * Removes one unit and recomputes the amounts on the existing object in place, so no put is
     * needed, and the displayed list is not refreshed here. Unknown products return false. The
     * quantity stops at 0 and the line stays in the map, unlike reduceAndRemoveFromCart, which
     * deletes it.
     */
    @Override
    public boolean reduceFromCart(Product product) {
        if(mCartItemHashMap == null)
            mCartItemHashMap = new HashMap<String, CartItem>();
        if(!mCartItemHashMap.containsKey(product.getUid()))
            return  false;
        CartItem cartItem = mCartItemHashMap.get(product.getUid());
        // The composit override is applied again so the recalculation below uses zero rates even
        // if the line was created before the scheme was on.
        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        Double qty = cartItem.getItemQty();
        Double unitPrice = cartItem.getItemUnitPrice();
        // After the decrement, the quantity is clamped at 0; for example, a weighed 0.5 becomes
        // -0.5 and is stored as 0.
        qty--;
        qty = qty > 0 ? qty : 0;
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        // Additional cess follows the reduced quantity, so removing a unit also removes its fixed
        // cess.
        if(isCessEnabled) {
            addCess = qty * addCessRate;
        }
        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }

        cartItem.setItemQty(qty);
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        // The taxable and exempted split is redone on every change, so a line moved to a zero rate
        // shifts its whole net amount to exempted.
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        if(isKFCessEnabled){

            // As in increaseCartItem, applicability is judged by the product's own output tax
            // rate.
            boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else{
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }
        // The total is rebuilt from the parts computed here, so every stored amount reflects the
        // new quantity.
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));
        return true;
    }

    /**
     * Drops the product's line if there is one and always refreshes the displayed list; it returns
     * true even when nothing was removed.
     */
    @Override
    public boolean removeFromCart(Product product) {
        if(mCartItemHashMap == null)
            mCartItemHashMap = new HashMap<String, CartItem>();
        if(mCartItemHashMap.containsKey(product.getUid()))
            mCartItemHashMap.remove(product.getUid());
        updatePOSItemDetails();
        return true;
    }

    /**
     * Stores a caller-built item under its item uid, replacing any line for that product, without
     * recomputing its amounts.
     */
    @Override
    public boolean saveCartItem(CartItem cartItem) {
        mCartItemHashMap.put(cartItem.getItemUid(), cartItem);
        return true;
    }

    /**
     * Returns null both when the map is missing and when the product has no line.
     */
    @Override
    public CartItem getCartItem(Product product) {
        if(mCartItemHashMap == null)
            return null;
        if(!mCartItemHashMap.containsKey(product.getUid()))
            return  null;
        return mCartItemHashMap.get(product.getUid());
    }


    /**
     * These adapter queries are passed straight to the host, so list rows and scanning use the
     * same price, tax and KF cess rules.
     */
    @Override
    public Boolean isKFCessApplicable(Double taxRate) {
        return mListener.isKFCessApplicable(taxRate);
    }

    @Override
    public Double getProductPrice(Product product) {
        return mListener.getProductPrice(product);
    }

    @Override
    public Double getProductOutputTax(Product product) {
        return mListener.getProductOutputTax(product);
    }


    /**
     * Sets an absolute quantity and unit price rather than adjusting the current ones; a quantity
     * of 0 or less removes the line. A missing line is created with host defaults, and then amount
     * replaces the unit price. For example, quantity 2 with amount 40 gives a gross of 80 for a
     * tax-exclusive item.
     */
    @Override
    public boolean changeItemQuantityAndPrice(Product product, Double quantity, Double amount) {
        if(quantity <= 0d){
            removeFromCart(product);
            return  true;
        }
        CartItem cartItem = null;
        if(mCartItemHashMap != null && mCartItemHashMap.containsKey(product.getUid())){
            cartItem = mCartItemHashMap.get(product.getUid());
        }
        if(cartItem == null){
            cartItem = new CartItem();
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double unitPrice = mListener.getProductPrice(product);
            Double tax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(0D);
            cartItem.setItemUnitPrice(unitPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0d : product.getDiscountPerc());
            if(isKFCessEnabled) {

                boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
                if(isKFCessApplicable) {
                    Double kfCessPerc = GeneralMethods.getKFCessPerc();
                    cartItem.setKfCessPerc(kfCessPerc);
                }else{
                    cartItem.setKfCessPerc(0D);
                }
            }else
                cartItem.setKfCessPerc(0D);

            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0d : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0d : product.getAddCessRate());
            }else {
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }


        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }


        Double qty = quantity;
        // The passed amount is used as the unit price and stored as the line's new unit price,
        // replacing the host price set at creation.
        Double unitPrice = amount;
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        if(isCessEnabled) {
            addCess = qty * addCessRate;
        }
        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }

        // The stored quantity and price are the arguments as given, not totals added to earlier
        // values.
        cartItem.setItemQty(quantity);
        cartItem.setItemUnitPrice(amount);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        if(isKFCessEnabled){

            boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(kfCess);
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        // With cess disabled, cess is still 0 from its initial value, so both stored amounts are
        // 0.
        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else{
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
        }
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));
        mCartItemHashMap.put(product.getUid(), cartItem);
        return true;
    }

    @Override
    public boolean changeItemPrice(Product product, Double amount) {
        return false;
    }

    /**
     * Sets an absolute quantity and keeps the stored unit price. When there is no line, 0 or less
     * does nothing and returns true; otherwise a line is created first. For an existing line, 0 or
     * less removes it, and the composit override has already been applied to the object being
     * removed.
     */
    @Override
    public boolean changeQuantity(Product product, Double quantity) {

        CartItem cartItem = null;
        if(mCartItemHashMap != null && mCartItemHashMap.containsKey(product.getUid())){
            cartItem = mCartItemHashMap.get(product.getUid());
        }
        if(cartItem == null){
            if(quantity <= 0d){
                return  true;
            }
            cartItem = new CartItem();
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double unitPrice = mListener.getProductPrice(product);
            Double tax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(0D);
            cartItem.setItemUnitPrice(unitPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0d : product.getDiscountPerc());
            if(isKFCessEnabled) {

                // Calls this fragment's own isKFCessApplicable, which forwards to the host, so the
                // outcome matches the other methods.
                boolean isKFCessApplicable = isKFCessApplicable(product.getOutPutTax());
                if(isKFCessApplicable) {
                    Double kfCessPerc = GeneralMethods.getKFCessPerc();
                    cartItem.setKfCessPerc(kfCessPerc);
                }else{
                    cartItem.setKfCessPerc(0D);
                }
            }else
                cartItem.setKfCessPerc(0D);


            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0d : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0d : product.getAddCessRate());
            }else{
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }


        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        // This check comes after line creation and the composit override, but only an existing
        // line can reach it with a non-positive quantity, because the no-line case returned
        // earlier.
        if(quantity <= 0d){
            removeFromCart(product);
            return  true;
        }

        Double qty = quantity;
        // Unlike changeItemQuantityAndPrice, the unit price comes from the line, so only the
        // quantity changes; for example, setting 4 on a line priced at 25 gives a gross of 100
        // when tax-exclusive.
        Double unitPrice = cartItem.getItemUnitPrice();
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        if(isCessEnabled) {
            addCess = qty * addCessRate;
        }
        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }

        cartItem.setItemQty(quantity);
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        if(isKFCessEnabled){

            boolean isKFCessApplicable = isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }


        // The totals are computed from the new absolute quantity, not from the previous amounts.
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));

        mCartItemHashMap.put(product.getUid(), cartItem);
        return true;
    }

    /**
     * Works like reduceFromCart, except that a line reaching 0 is removed from the map and the
     * list is refreshed. For example, quantity 1 is removed, while quantity 3 becomes 2 and is
     * recomputed. A fractional quantity below 1, such as 0.4, is also removed after the clamp.
     */
    @Override
    public boolean reduceAndRemoveFromCart(Product product) {
        if(mCartItemHashMap == null)
            mCartItemHashMap = new HashMap<String, CartItem>();
        if(!mCartItemHashMap.containsKey(product.getUid()))
            return  false;
        CartItem cartItem = mCartItemHashMap.get(product.getUid());
        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }
        Double qty = cartItem.getItemQty();
        Double unitPrice = cartItem.getItemUnitPrice();
        qty--;
        qty = qty > 0 ? qty : 0;

        // Removal happens before any amounts are computed, so a deleted line is not priced again.
        if(qty <= 0d){
            removeFromCart(product);
            return true;
        }
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        if(isCessEnabled) {
            addCess = qty * addCessRate;
        }
        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }

        // The existing line gets the reduced quantity and new amounts; the put below stores the
        // same object again.
        cartItem.setItemQty(qty);
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        if(isKFCessEnabled){

            boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else{
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));
        mCartItemHashMap.put(product.getUid(), cartItem);
        return true;
    }

    /**
     * Returns 0 when the product has no line or its quantity is null, so callers can show a count
     * without null checks.
     */
    @Override
    public Double getCartQty(Product product) {
        CartItem cartItem = null;
        if(mCartItemHashMap != null && mCartItemHashMap.containsKey(product.getUid())){
            cartItem = mCartItemHashMap.get(product.getUid());
        }
        return cartItem != null && cartItem.getItemQty() != null ? cartItem.getItemQty() : 0D;
    }

    /**
     * Rebuilds the adapter's list in place from the map, orders it by index so the earliest-added
     * line comes first, and scrolls to the last row so the newest line is visible. Callers must
     * invoke it after changing the map, because the adapter reads mCartItems, not the map.
     */
    public void updatePOSItemDetails(){
        mCartItems.clear();
        List<CartItem> cartItemList = mCartItemHashMap == null ? null : new ArrayList<>(mCartItemHashMap.values());
        if(cartItemList != null){
            mCartItems.addAll(cartItemList);

        }
        mCartItemAdapter.notifyDataSetChanged();
        Collections.sort(mCartItems, new Comparator<CartItem>() {
            @Override
            public int compare(CartItem cartItem1, CartItem cartItem2) {
                // Ascending order of index; since the indices are creation times, older lines come
                // first.
                return (cartItem1.getIndex() - cartItem2.getIndex());
            }
        });
        lvProducts.scrollToPosition(lvProducts.getAdapter().getItemCount() - 1);
    }

    @Override
    public Boolean getTaxIncl(Product product) {
        return mListener.getTaxIncl(product);
    }

    @Override
    public void onModifierClicked(int position, String message) {

    }

    /**
     * Reads the host's scale as text. A null or empty reading shows a toast and returns null, and
     * text that is not a number makes Double.valueOf throw NumberFormatException.
     */
    @Override
    public Double scanWeight() {
        String weight = mListener.getWeightScale();
        if(weight == null || weight.isEmpty()){
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
            return null;
        }else{
            return Double.valueOf(weight);
        }
    }

    /**
     * Adds the scale reading as quantity to the product's line. A failed read returns false; a
     * reading of 0 or less adds nothing but still returns true. For example, "0.750" adds 0.75 to
     * the existing quantity. The displayed list is not refreshed here.
     */
    @Override
    public boolean scanWeightAndAddToCart(Product product) {
        String weight = mListener.getWeightScale();
        if(weight == null || weight.isEmpty()){
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
            return false;
        }
        Double qty = Double.parseDouble(weight);
        if(qty > 0){
            increaseCartItem(product, qty);
        }
        return true;
    }

    /**
     * No invoice-level discount applies in this dialog; the callback always reports 0 percent.
     */
    @Override
    public Double getInvoiceDiscountPercentage() {
        return 0d;
    }

    /**
     * Contract the host activity must implement, enforced by onAttach. The host prices products,
     * says whether prices include tax, gives output tax rates, decides KF cess applicability by
     * tax rate, reads the weighing scale, and receives the finished cart through addCartItems.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        Boolean addCartItems(List<CartItem> cartItems);
        Double getProductPrice(Product product);
        Boolean getTaxIncl(Product product);
        Double getProductOutputTax(Product product);
        String getWeightScale();
        Boolean isKFCessApplicable(Double taxRate);
    }


    /**
     * Adds the label's quantity to the product's line and recomputes all amounts. A positive price
     * from the label becomes the unit price only when the line is new; an existing line keeps its
     * first price. For example, an existing 1.25 plus a label of 0.5 gives 1.75.
     */
    public boolean increaseCartItemWithWeighingBarcode(Product product, WeighingBarcode weighingBarcode) {
        if(mCartItemHashMap == null)
            mCartItemHashMap = new HashMap<String, CartItem>();
        CartItem cartItem = null;
        if(mCartItemHashMap.containsKey(product.getUid())){
            cartItem = mCartItemHashMap.get(product.getUid());
        }
        if(cartItem == null){
            cartItem = new CartItem();
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            // A price of null or 0 or less on the label falls back to the host price.
            Double unitPrice = new Double(0d);
            // A positive price embedded in the barcode overrides the product price
            if(weighingBarcode.getPrice() == null || weighingBarcode.getPrice() <= 0){
                unitPrice = mListener.getProductPrice(product);
            }else{
                unitPrice = weighingBarcode.getPrice();
            }
            Double tax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(0D);
            cartItem.setItemUnitPrice(unitPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0d : product.getDiscountPerc());
            if(isKFCessEnabled) {

                boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
                if(isKFCessApplicable) {
                    Double kfCessPerc = GeneralMethods.getKFCessPerc();
                    cartItem.setKfCessPerc(kfCessPerc);
                }else{
                    cartItem.setKfCessPerc(0D);
                }
            }else
                cartItem.setKfCessPerc(0D);

            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0d : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0d : product.getAddCessRate());
            }else{
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }


        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        Double qty = cartItem.getItemQty();
        Double unitPrice = cartItem.getItemUnitPrice();
        // The new quantity is the previous total plus the label quantity, which
        // weighingBarcodeScan may already have divided by 1000.
        qty = qty + weighingBarcode.getQuantity();
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        // Additional cess uses the combined weighed quantity, for example 1.75 × 2 = 3.5.
        if(isCessEnabled){
            addCess = qty * addCessRate;
        }

        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }
        cartItem.setItemQty(qty);
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        // The split between taxable and exempted follows the same rate test as the other cart
        // methods.
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        if(isKFCessEnabled){

            boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else{
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        // Fractional weighed quantities flow through the same total formula as counted units.
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));

        mCartItemHashMap.put(product.getUid(), cartItem);
        return true;
    }

    /**
     * Performs the same recalculation as the one-unit increaseCartItem, but adds a given quantity;
     * scanWeightAndAddToCart uses it for scale readings. The qty parameter is reassigned to hold
     * the new total.
     */
    public boolean increaseCartItem(Product product, Double qty) {
        if(mCartItemHashMap == null)
            mCartItemHashMap = new HashMap<String, CartItem>();
        CartItem cartItem = null;
        if(mCartItemHashMap.containsKey(product.getUid())){
            cartItem = mCartItemHashMap.get(product.getUid());
        }
        if(cartItem == null){
            cartItem = new CartItem();
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            // As elsewhere, a new line takes its price from the host, and a scale reading never
            // changes the price.
            Double unitPrice = mListener.getProductPrice(product);
            Double tax = mListener.getProductOutputTax(product);
            cartItem.setItemQty(0D);
            cartItem.setItemUnitPrice(unitPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(mListener.getTaxIncl(product));
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0d : product.getDiscountPerc());
            if(isKFCessEnabled) {

                boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
                if(isKFCessApplicable) {
                    Double kfCessPerc = GeneralMethods.getKFCessPerc();
                    cartItem.setKfCessPerc(kfCessPerc);
                }else{
                    cartItem.setKfCessPerc(0D);
                }
            }else
                cartItem.setKfCessPerc(0D);

            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0d : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0d : product.getAddCessRate());
            }else{
                cartItem.setCessPerc(0D);
                cartItem.setAddCessRate(0D);
            }
        }


        if(isCompositSchemeEnabled){
            cartItem.setOutPutTax(0D);
            cartItem.setKfCessPerc(0D);
            cartItem.setCessPerc(0D);
            cartItem.setAddCessRate(0D);
        }

        // For example, 2.0 already in the cart plus a reading of 0.75 gives 2.75; a new line
        // starts from 0.
        qty = cartItem.getItemQty() + qty;
        Double unitPrice = cartItem.getItemUnitPrice();
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double taxRate = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double basePrice = 0D;
        Double discount = 0D;
        Double netAmount = 0D;
        Double tax = 0D;
        Double kfCess = 0D;
        Double cess = 0D;
        Double addCess = 0D;
        Double totalPrice = 0D;

        if(isCessEnabled){
            addCess = qty * addCessRate;
        }

        // Tax-inclusive lines extract their base from the weighed total in the same way as counted
        // ones.
        if (cartItem.getSalesInc()) {

            double price = (qty * unitPrice) - addCess;
            double gstTaxPerc = taxRate + kfCessPerc + cessPerc;
            basePrice = GeneralMethods.getBasePrice(mContext, price, gstTaxPerc, true);
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }else{
            basePrice = qty * unitPrice; // Per unit price multiplied by quantity (Gross Amount)
            discount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPerc);
            netAmount = basePrice - discount;
            tax = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
        }
        cartItem.setItemQty(qty);
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        if(taxRate > 0d){
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(taxRate);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, tax));


        // KF cess is computed on the net amount of the whole new quantity, not only on the added
        // part.
        if(isKFCessEnabled){

            boolean isKFCessApplicable = mListener.isKFCessApplicable(product.getOutPutTax());
            if(isKFCessApplicable) {
                kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
            }else{
                cartItem.setKfCessPerc(0D);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            }
        }else{
            cartItem.setKfCessPerc(0D);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        if(isCessEnabled) {
            cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCess = qty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else{
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
        }

        // The line total covers the full accumulated quantity, because every amount was recomputed
        // from it.
        totalPrice = netAmount + tax + kfCess + cess + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalPrice));

        // Storing the line makes a newly created one visible to getCartItem, getCartQty and
        // submit; the displayed list changes only when updatePOSItemDetails runs.
        mCartItemHashMap.put(product.getUid(), cartItem);
        return true;
    }


}
