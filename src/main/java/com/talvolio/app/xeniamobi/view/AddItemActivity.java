/*
 * Creates or edits a product: form values are written through ProductService, with mProduct null
 * meaning a new product and non-null meaning an update. Loading is chained through mHandler:
 * onCreate starts fetchCategoryList on a worker thread, whose posted callback refreshes the
 * spinners and only then starts fetchItemInfo, so initializeDataForEdit finds the entries it
 * selects. For restaurant companies the screen adds dine-in, takeaway and delivery rates and
 * modifier mappings in modifierItemMaps, which the dialog callback extends, the pill adapter
 * deletes from and a product save writes afterwards. Images and scanned codes arrive through
 * onActivityResult.
 */
package com.talvolio.app.xeniamobi.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.ItemClass;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.ModifierItemService;
import com.talvolio.app.xeniamobi.model.service.ModifierServices;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CategorySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CompanyTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ManufacturerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.modifierPillAdapter;
import com.talvolio.app.xeniamobi.view.dialog.SelectModifiersDialogue;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Two callbacks are implemented here: onModifierClicked receives the modifiers picked in
 * SelectModifiersDialogue, and onDeleteModifierClick receives the position of a pill removed in
 * modifierPillAdapter. Both edit modifierItemMaps and then rebuild the pill list.
 */
public class AddItemActivity extends AppCompatActivity implements SelectModifiersDialogue.ModifierSelectListner, modifierPillAdapter.OperationCallback {

    /**
     * The service objects are created with the activity and used from two kinds of thread: the
     * worker threads run the lookups, and the UI thread runs the saves of categories,
     * manufacturers and products.
     */
    ProductService productService = new ProductService();
    CategoryService categoryService = new CategoryService();
    ModifierItemService modifierItemService=new ModifierItemService();
    ManufacturerService manufacturerService = new ManufacturerService();
    /**
     * Set to this in onCreate and used wherever an Activity is needed, such as starting the crop
     * activity and casting back to reach the fragment manager for the modifier dialog.
     */
    private Activity mContext;
    /**
     * Kept as a field rather than a local so that mUpdateProductInfo, running later on the main
     * thread, can dismiss the dialog that fetchItemInfo showed.
     */
    ProgressDialog dlgProgress = null;
    EditText txtItemCode,txtItemName,txtItemHsnCode,txtItemRegionalName,txtItemPrice,txtItemPurchasePrice,txtItemUnit,txtItemDescription,txtItemOutPutTax,txtItemDiscPer,txtItemCessPer,txtItemAddCessRate;
    EditText txtDineInACItemPrice,txtDineInACItemOutPutTax,txtTakeAwayItemPrice,txtTakeAwayItemOutPutTax,txtDoorDeliveryItemPrice,txtDoorDeliveryItemOutPutTax;
    Spinner spnCategories;
    Spinner spnManufactures;
    private Spinner spnItemClass;
    private ImageView imgItemImage;
    CheckBox chkItemSaleInc,chkItemPurchaseInc;
    CheckBox chkDineInACItemSaleInc,chkTakeAwayItemSaleInc,chkDoorDeliveryItemSaleInc;
    Switch swEnableWeighingMachine;
    Button btnItemSave;
    RelativeLayout layItemImage;
    RelativeLayout DineInACLay,TakeAwayLay,DoorDeliveryLay,layModifier;
    ImageView btnAddModifier;
    ImageButton btnAddNewCategory;
    ImageButton btnAddNewManufacturer;
    /**
     * Holds the bitmap that saveProduct encodes. Together with the "CHANGED" tag on imgItemImage
     * it tells a save what to do: with a bitmap the image is replaced, with null it is cleared.
     */
    Bitmap newItemImage;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the gallery and camera results apart.
     */
    private int GALLERY = 1, CAMERA = 2;
    ImageView btnScanBarcode;
    /**
     * Uid read from the "ITEM" intent extra. Null means the screen opened to add a product,
     * non-null means it loads that product for editing once the spinner lists are ready.
     */
    String productUid = null;
    RecyclerView mLvModifiersList;
    TextView lblItemImage;
    TextView GeneralHeading;
    /**
     * Both sessionManager/user and mSessionManager/mUser hold the logged-in user. user supplies
     * the company uid that loads mCompany, and mUser supplies the uid and company uid stamped on
     * every saved record.
     */
    SessionManager sessionManager;
    User user;
    SessionManager mSessionManager;
    User mUser;
    CompanyService companyService = new CompanyService();
    /**
     * Loaded once in onCreate. Its type decides whether the restaurant layouts and modifier
     * handling are active, and it is checked again in configView and saveProduct.
     */
    Company mCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        toolbar_title.setText(getResources().getString(R.string.title_activity_add_item));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(AddItemActivity.this);
        user = sessionManager.getLoggedInUser();

        // The company lookup runs synchronously before configView because configView reads
        // mCompany.getType() to choose which layouts to show.
        mCompany = companyService.findByUId(user.getCompanyUid());

        mContext = this;
        // The three lists must exist before configView wraps them in adapters. The adapters keep
        // these same list objects, so later fills use clear, add and addAll rather than assigning
        // new lists.
        mCategories = new ArrayList<>();
        mManufacturers = new ArrayList<>();
        mItemTypes = new ArrayList<>();

        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();

        // Asks for camera and storage permissions each time the activity is created, before the
        // views are configured.
        requestMultiplePermissions();
        configView();

        productUid = getIntent().getStringExtra("ITEM");

        // Besides filling the spinners, this also starts the product load in edit mode, because
        // updateCategoryList calls fetchItemInfo when productUid is set.
        fetchCategoryList();

        // Modifier mappings are loaded only for restaurant companies editing an existing product.
        // In add mode the list starts empty, and for other company types it is never filled.
        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {

            if (productUid != null) {
                fetchModifierList(productUid);
            }
        }
    }

    /**
     * Binds the views, attaches adapters to the spinners and wires every click handler. It must
     * run after mCompany and the three lists are set, because it reads both.
     */
    public void configView() {

        layItemImage = findViewById(R.id.layItemImage);
        lblItemImage = findViewById(R.id.lblItemImage);
        // The placeholder label starts visible and the image view starts hidden until a stored,
        // picked or captured bitmap swaps them.
        lblItemImage.setVisibility(View.VISIBLE);
        imgItemImage = findViewById(R.id.imgItemImage);
        GeneralHeading =findViewById(R.id.GeneralHeading);
        DineInACLay = findViewById(R.id.DineInACLay);
        TakeAwayLay = findViewById(R.id.TakeAwayLay);
        DoorDeliveryLay = findViewById(R.id.DoorDeliveryLay);
        mLvModifiersList = findViewById(R.id.mLvModifiersList);
        layModifier = findViewById(R.id.layModifier);
        spnItemClass = findViewById(R.id.spnItemClass);
        //For Dine Rate
        txtDineInACItemPrice = findViewById(R.id.txtDineInACItemPrice);
        txtDineInACItemOutPutTax = findViewById(R.id.txtDineInACItemOutPutTax);
        //For Take Away Rate
        txtTakeAwayItemPrice = findViewById(R.id.txtTakeAwayItemPrice);
        txtTakeAwayItemOutPutTax = findViewById(R.id.txtTakeAwayItemOutPutTax);
        //For Door Delivery
        txtDoorDeliveryItemPrice = findViewById(R.id.txtDoorDeliveryItemPrice);
        txtDoorDeliveryItemOutPutTax = findViewById(R.id.txtDoorDeliveryItemOutPutTax);
        //For Inclusive Checkbox
        chkDineInACItemSaleInc = findViewById(R.id.chkDineInACItemSaleInc);
        chkTakeAwayItemSaleInc = findViewById(R.id.chkTakeAwayItemSaleInc);
        chkDoorDeliveryItemSaleInc = findViewById(R.id.chkDoorDeliveryItemSaleInc);

        imgItemImage.setVisibility(View.GONE);

        // The spinner item layout is used for both the closed view and the drop-down rows.
        mCategorySpinnerAdapter = new CategorySpinnerAdapter(this,  R.layout.spinner_item, mCategories);
        mCategorySpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCategories = findViewById(R.id.spnCategories);
        spnCategories.setAdapter(mCategorySpinnerAdapter);

        mManufacturerSpinnerAdapter = new ManufacturerSpinnerAdapter(this,  R.layout.spinner_item, mManufacturers);
        mManufacturerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnManufactures = findViewById(R.id.spnManufactures);
        spnManufactures.setAdapter(mManufacturerSpinnerAdapter);

        btnAddNewCategory = findViewById(R.id.btnAddNewCategory);
        btnAddModifier = findViewById(R.id.btnAddNewModifier);

        //If User Selected Resturant Option Then show Modifier and Dine in Layout
        if (mCompany.getType().equals(CompanyType.RESTAURANT)){
            // Only the restaurant branch changes the heading text. Other company types keep
            // whatever text the layout defines.
            GeneralHeading.setText(getResources().getString(R.string.DineInText));
            DineInACLay.setVisibility(View.VISIBLE);
            TakeAwayLay.setVisibility(View.VISIBLE);
            DoorDeliveryLay.setVisibility(View.VISIBLE);
            layModifier.setVisibility(View.VISIBLE);
        }
        else{
            DineInACLay.setVisibility(View.GONE);
            TakeAwayLay.setVisibility(View.GONE);
            DoorDeliveryLay.setVisibility(View.GONE);
            layModifier.setVisibility(View.GONE);
        }

        //Opening modifiers Dialog To Select
        btnAddModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click so it receives the current list object,
                // which fetchModifierList or a save can replace.
                SelectModifiersDialogue modifiersDialogue=new SelectModifiersDialogue(mContext,modifierItemMaps);
                modifiersDialogue.show(((AddItemActivity)mContext).getSupportFragmentManager(),"dialog");
            }
        });

        // The item-class spinner reuses CompanyTypeSpinnerAdapter over plain strings. The entries
        // are the three ItemClass values in a fixed order, so position 0 is GENERAL.
        mCompanyTypeSpinnerAdapter = new CompanyTypeSpinnerAdapter(this,  R.layout.spinner_item, mItemTypes);
        mCompanyTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnItemClass.setAdapter(mCompanyTypeSpinnerAdapter);

        // The entries are added after the adapter is attached, so notifyDataSetChanged is what
        // makes the spinner show them.
        mItemTypes.clear();
        mItemTypes.add(ItemClass.GENERAL);
        mItemTypes.add(ItemClass.SALE_ONLY);
        mItemTypes.add(ItemClass.RAW_MATERIAL);;
        mCompanyTypeSpinnerAdapter.notifyDataSetChanged();

        btnAddNewCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the dialog's text field inside a LinearLayout with 20dp margins,
                // converted to pixels by GeneralMethods.dpToPx, so the field does not touch the
                // dialog edges.
                final EditText edittext = new EditText(AddItemActivity.this);
                LinearLayout MyLay = new LinearLayout(AddItemActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int dpValueForPadging = GeneralMethods.dpToPx(20);
                lp.setMargins(dpValueForPadging, dpValueForPadging, dpValueForPadging, dpValueForPadging);
                edittext.setLayoutParams(lp);
                MyLay.addView(edittext);

                // The positive button gets a null listener here on purpose. The real handler is
                // attached in onShow, which replaces the builder's behaviour of closing the dialog
                // on any button press, so a blank or failed save keeps the dialog open.
                final AlertDialog dialog =  new AlertDialog.Builder(AddItemActivity.this).setView(MyLay).setTitle(getResources().getString(R.string.EnterCategoryName)).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // getButton is called inside onShow because the dialog's buttons are
                        // available once the dialog has been shown.
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                String cName = edittext.getText().toString();
                                // The dialog closes only when saveCategory returns true. A blank
                                // name leaves it open with an error on the field, and a failed
                                // save leaves it open after the failure toast.
                                if(saveCategory(edittext))
                                {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                dialog.show();
            }
        });


        // Same dialog pattern as for categories: the positive button's listener is replaced in
        // onShow, so only a successful saveManufacturer dismisses the dialog.
        btnAddNewManufacturer = (ImageButton) findViewById(R.id.btnAddNewManufacturer);
        btnAddNewManufacturer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edittext = new EditText(AddItemActivity.this);
                LinearLayout MyLay = new LinearLayout(AddItemActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int dpValueForPadging = GeneralMethods.dpToPx(20);
                lp.setMargins(dpValueForPadging, dpValueForPadging, dpValueForPadging, dpValueForPadging);
                edittext.setLayoutParams(lp);
                MyLay.addView(edittext);

                final AlertDialog dialog =  new AlertDialog.Builder(AddItemActivity.this).setView(MyLay).setTitle(mContext.getResources().getString(R.string.EnterManufacturerName)).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                String cName = edittext.getText().toString();
                                if(saveManufacturer(edittext))
                                {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                dialog.show();
            }
        });

        txtItemCode = (EditText) findViewById(R.id.txtItemCode);
        txtItemName = (EditText) findViewById(R.id.txtItemName);
        txtItemRegionalName = (EditText) findViewById(R.id.txtItemRegionalName);
        txtItemHsnCode = (EditText) findViewById(R.id.txtItemHsnCode);
        txtItemPrice = (EditText) findViewById(R.id.txtItemPrice);
        txtItemPurchasePrice = (EditText) findViewById(R.id.txtItemPurchasePrice);
        txtItemUnit = (EditText) findViewById(R.id.txtItemUnit);
        txtItemDescription = (EditText) findViewById(R.id.txtItemDescription);
        txtItemOutPutTax = (EditText) findViewById(R.id.txtItemOutPutTax);
        txtItemCode = (EditText) findViewById(R.id.txtItemCode);
        chkItemSaleInc = (CheckBox) findViewById(R.id.chkItemSaleInc);
        chkItemPurchaseInc = (CheckBox) findViewById(R.id.chkItemPurchaseInc);
        swEnableWeighingMachine = (Switch) findViewById(R.id.swEnableWeighingMachine);
        txtItemDiscPer = (EditText) findViewById(R.id.txtItemDiscPer);
        txtItemCessPer = (EditText) findViewById(R.id.txtItemCessPer);
        txtItemAddCessRate = (EditText) findViewById(R.id.txtItemAddCessRate);

        // Tapping the image area opens the choose or remove menu built in showPictureDialog.
        layItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        btnItemSave  = (Button) findViewById(R.id.btnItemSave);
        // Does the same as the toolbar save action handled in onOptionsItemSelected.
        btnItemSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct();
            }
        });

        btnScanBarcode  = (ImageView) findViewById(R.id.btnScanBarcode);
        btnScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Starts a ZXing scan locked to portrait through CaptureActivityPortrait. The
                // scanned text comes back in onActivityResult under IntentIntegrator.REQUEST_CODE
                // and is written into the item code field.
                IntentIntegrator intentIntegrator = new IntentIntegrator(AddItemActivity.this);

                intentIntegrator.setPrompt("Scan a barcode");
                intentIntegrator.setOrientationLocked(true);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);


                intentIntegrator.initiateScan();
            }
        });
    }

    /**
     * Shows a blocking spinner, looks up the product by uid on a worker thread, and then posts
     * mUpdateProductInfo to the main thread, which dismisses the spinner and fills the form.
     */
    public void fetchItemInfo(final String uid) {

        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching item details...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {

            public void run() {
                try {
                    mProduct  = productService.findByUid(uid);
                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The post comes after the try/catch, so the progress dialog is dismissed whether
                // or not the lookup throws.
                mHandler.post(mUpdateProductInfo);
            }
        };
        t.start();
    }

    /**
     * Returns false and puts an error on the field when the text is blank or only whitespace. For
     * example, "   " trims to empty and fails, while " Tea " passes and is saved with its spaces.
     */
    public boolean validateCategory(EditText edittext) {
        String txtText = edittext.getText().toString();
        if (txtText == null || txtText.trim().isEmpty()) {
            edittext.setError(getResources().getString(R.string.PleaseEnterCategoryName));
            return false;
        }
        return true;
    }

    /**
     * Same check as validateCategory, with the manufacturer error text.
     */
    public boolean validateManufacturer(EditText edittext) {
        String txtText = edittext.getText().toString();
        if (txtText == null || txtText.trim().isEmpty()) {
            edittext.setError(getResources().getString(R.string.PleaseEnterManufacturerName));
            return false;
        }
        return true;
    }




    /**
     * Saves on the UI thread. It builds a new active Category with a random UUID, the user's
     * company, the user as creator and modifier, and both timestamps in "yyyy-MM-dd'T'HH:mm:ss"
     * form. A save result above zero counts as success. It returns true only then, and the caller
     * uses that to decide whether to close the dialog.
     */
    public boolean saveCategory(EditText edittext) {
        if (validateCategory(edittext)) {

            final ProgressDialog dlg = new ProgressDialog(this);
            dlg.setMessage("Saving category...");
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setIndeterminate(true);
            dlg.show();

            Category category = new Category();

            category.setUid(UUID.randomUUID().toString());
            category.setActive(true);
            category.setCompanyUid(mUser.getCompanyUid());
            category.setCreatedBy(mUser.getUid());
            category.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            category.setName(edittext.getText().toString());
            category.setActive(true);
            category.setModifiedBy(mUser.getUid());
            category.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                long lResp = categoryService.save(category);
                if (lResp > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategorySaved), Toast.LENGTH_SHORT).show();
                    // The new category is appended to the adapter's own list and the adapter is
                    // notified, so it shows up without reloading. The lookup by uid then selects
                    // it, which is the last position.
                    mCategories.add(category);
                    mCategorySpinnerAdapter.notifyDataSetChanged();

                    selectCategorySpinnerItemByValue(spnCategories, category.getUid());

                    dlg.dismiss();
                    return true;
                }
                else {
                    // Both a non-positive result and an exception show the same failure toast and
                    // dismiss the progress dialog before returning false.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategorySaveFailed), Toast.LENGTH_SHORT).show();
                    dlg.dismiss();
                    return false;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategorySaveFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                dlg.dismiss();
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Mirrors saveCategory for manufacturers: it validates the name, builds and stamps a new
     * active record with a random UUID, saves it on the UI thread, appends and selects it on
     * success, and returns true only then.
     */
    public boolean saveManufacturer(EditText edittext) {
        if (validateManufacturer(edittext)) {
            final ProgressDialog dlg = new ProgressDialog(this);
            dlg.setMessage("Saving manufacturer...");
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setIndeterminate(true);
            dlg.show();

            Manufacturer manufacturer = new Manufacturer();

            manufacturer.setUid(UUID.randomUUID().toString());
            manufacturer.setActive(true);
            manufacturer.setCompanyUid(mUser.getCompanyUid());
            manufacturer.setCreatedBy(mUser.getUid());
            manufacturer.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            manufacturer.setName(edittext.getText().toString());
            manufacturer.setActive(true);
            manufacturer.setModifiedBy(mUser.getUid());
            manufacturer.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                long lResp = manufacturerService.save(manufacturer);
                if (lResp > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufactureSaved), Toast.LENGTH_SHORT).show();
                    mManufacturers.add(manufacturer);
                    mManufacturerSpinnerAdapter.notifyDataSetChanged();

                    selectManufacturerSpinnerItemByValue(spnManufactures, manufacturer.getUid());

                    dlg.dismiss();
                    return true;
                }
                else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufactureFailed), Toast.LENGTH_SHORT).show();
                    dlg.dismiss();
                    return false;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufactureFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                dlg.dismiss();
                return false;
            }

        }
        else {
            return false;
        }
    }

    /**
     * Copies each product field into its view. Null strings and numbers become empty text and null
     * flags become unchecked, so a partly filled record still loads.
     */
    public void initializeDataForEdit(Product product) {

        // The item class is selected only when it is set. A null value leaves the spinner at its
        // current entry, GENERAL on first load.
        if (product.getItemClass() != null){
            selectItemClassSpinnerItemByValue(spnItemClass, product.getItemClass());
        }

        // Selecting by uid needs mCategories to be filled already. The call chain through
        // updateCategoryList makes sure it is before this runs.
        selectCategorySpinnerItemByValue(spnCategories, product.getCategoryUid());
        txtItemCode.setText(product.getCode() == null ? "" : product.getCode());
        // The product uid is kept as the tag of the code field. clearSaveProduct resets it to
        // null.
        txtItemCode.setTag(product.getUid());
        txtItemHsnCode.setText(product.getHsnCode() == null ? "" : product.getHsnCode());
        txtItemName.setText(product.getName() == null ? "" : product.getName());
        txtItemRegionalName.setText(product.getRegionalName() == null ? "" : product.getRegionalName());
        txtItemPrice.setText(product.getRate() == null ? "" : product.getRate().toString());
        txtItemPurchasePrice.setText(product.getPurchaseRate() == null ? "" : product.getPurchaseRate().toString());
        txtItemUnit.setText(product.getUnit() == null ? "" : product.getUnit());
        txtItemDescription.setText(product.getDescription() == null ? "" : product.getDescription());
        txtItemOutPutTax.setText(product.getOutPutTax() == null ? "" : product.getOutPutTax().toString());
        //Setting for resturant
        txtDineInACItemPrice.setText(product.getDeluxeRate() == null ? "" : product.getDeluxeRate().toString());
        txtDineInACItemOutPutTax.setText(product.getDeluxeTax() == null ? "" : product.getDeluxeTax().toString());
        txtTakeAwayItemPrice.setText(product.getTakeawayRate() == null ? "" : product.getTakeawayRate().toString());
        txtTakeAwayItemOutPutTax.setText(product.getTakeawayTax() == null ? "" : product.getTakeawayTax().toString());
        txtDoorDeliveryItemPrice.setText(product.getDeliveryRate() == null ? "" : product.getDeliveryRate().toString());
        txtDoorDeliveryItemOutPutTax.setText(product.getDeliveryTax() == null ? "" : product.getDeliveryTax().toString());

        chkItemSaleInc.setChecked(product.getSalesInc()== null ? false : product.getSalesInc());
        chkItemPurchaseInc.setChecked(product.getPurchaseInc() == null ? false : product.getPurchaseInc());
        chkDineInACItemSaleInc.setChecked(product.getDeluxRateInc()== null ? false : product.getDeluxRateInc());
        chkTakeAwayItemSaleInc.setChecked(product.getTakeawayInc() == null ? false : product.getTakeawayInc());
        chkDoorDeliveryItemSaleInc.setChecked(product.getDeliveryInc() == null ? false : product.getDeliveryInc());

        txtItemDiscPer.setText(product.getDiscountPerc() == null ? "" : product.getDiscountPerc().toString());
        txtItemCessPer.setText(product.getCessPerc() == null ? "" : product.getCessPerc().toString());
        txtItemAddCessRate.setText(product.getAddCessRate() == null ? "" : product.getAddCessRate().toString());
        swEnableWeighingMachine.setChecked(product.getIsWeighingItem() == null ? false : product.getIsWeighingItem());

        selectManufacturerSpinnerItemByValue(spnManufactures, product.getManufacturerUid());
        // The stored image string is turned back into a bitmap by GeneralMethods.getBitmapImage.
        // This does not set the "CHANGED" tag, so a later save keeps the stored image unless the
        // user picks or removes one.
        newItemImage = GeneralMethods.getBitmapImage(product.getImage());

        if (newItemImage == null) {
            lblItemImage.setVisibility(View.VISIBLE);
            imgItemImage.setVisibility(View.GONE);
        }
        else {
            lblItemImage.setVisibility(View.GONE);
            imgItemImage.setVisibility(View.VISIBLE);
            imgItemImage.setImageBitmap(newItemImage);
        }

        // The button shows the update label while editing. clearSaveProduct switches it back to
        // the save label.
        btnItemSave.setText(getResources().getString(R.string.UPDATEText));
    }

    /**
     * Finds the position by a linear search on uid. A null value selects position 0, the "- Choose
     * Category -" entry, and a uid with no match leaves the selection unchanged. Example: with
     * entries ["0", A, B], B's uid selects position 2.
     */
    public static void selectCategorySpinnerItemByValue(Spinner spinner, String value) {
        CategorySpinnerAdapter adapter = (CategorySpinnerAdapter) spinner.getAdapter(); //cast to an ArrayAdapter

        if (adapter == null) {
            return;
        }

        if (value == null) {
            spinner.setSelection(0);
        }
        else {
            for (int i = 0; i < adapter.getCount(); i++) {
                Category itm = (Category) adapter.getItem(i);
                if (itm.getUid().equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Same search as the category version, over Manufacturer entries. Null selects the "- Choose
     * Manufacturer -" entry at position 0.
     */
    public static void selectManufacturerSpinnerItemByValue(Spinner spinner, String value) {
        ManufacturerSpinnerAdapter adapter = (ManufacturerSpinnerAdapter) spinner.getAdapter(); //cast to an ArrayAdapter

        if (adapter == null) {
            return;
        }

        if (value == null) {
            spinner.setSelection(0);
        }
        else {

            for (int i = 0; i < adapter.getCount(); i++) {
                Manufacturer itm = (Manufacturer) adapter.getItem(i);
                if (itm.getUid().equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Runs on the UI thread after validateItem passes. It reuses mProduct when editing or creates
     * a new one, copies every form value into it, stamps the modifier, saves it, and then either
     * saves the modifier mappings or clears the form.
     */
    public void saveProduct() {

        if (validateItem()) {

            final ProgressDialog dlg = new ProgressDialog(this);
            dlg.setMessage("Saving product...");
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setIndeterminate(true);
            dlg.show();

            Category selectedCategory = (Category) spnCategories.getSelectedItem();
            Manufacturer selectedManufacturer = (Manufacturer) spnManufactures.getSelectedItem();
            // The cast to String works because the item-class adapter holds the ItemClass string
            // values.
            String selectedItemClass = (String) spnItemClass.getSelectedItem();

            // A new product gets its uid, active flag, company and creation stamps only here. An
            // edited product keeps the ones it was loaded with.
            if (mProduct == null) {
                mProduct = new Product();
                mProduct.setUid(UUID.randomUUID().toString());
                mProduct.setActive(true);
                mProduct.setCompanyUid(mUser.getCompanyUid());
                mProduct.setCreatedBy(mUser.getUid());
                mProduct.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }
            mProduct.setItemClass(selectedItemClass);
            // validateItem has already rejected position 0, so the placeholder category with uid
            // "0" is never what gets stored here.
            mProduct.setCategoryUid(selectedCategory.getUid());
            mProduct.setCategoryName(selectedCategory.getName());
            mProduct.setCode(txtItemCode.getText().toString());
            mProduct.setHsnCode(txtItemHsnCode.getText().toString());
            mProduct.setName(txtItemName.getText().toString());
            mProduct.setUnit(txtItemUnit.getText().toString());
            mProduct.setRegionalName(txtItemRegionalName.getText().toString());
            mProduct.setDescription(txtItemDescription.getText().toString());
            mProduct.setIsWeighingItem(swEnableWeighingMachine.isChecked());

            if (selectedManufacturer != null ) {
                mProduct.setManufacturerUid(selectedManufacturer.getUid());
            }
            // The sale and purchase rates fall back to 0.0 when blank. The other numeric fields
            // below are set only when non-blank, so a blank field leaves whatever value mProduct
            // already holds.
            if (txtItemPrice.getText() != null && !txtItemPrice.getText().toString().trim().isEmpty()) {
                mProduct.setRate(GeneralMethods.getDoubleFromString(txtItemPrice.getText().toString()));
            }
            else {
                mProduct.setRate(0.0);
            }
            if (txtItemPurchasePrice.getText() != null && !txtItemPurchasePrice.getText().toString().trim().isEmpty()) {
                mProduct.setPurchaseRate(GeneralMethods.getDoubleFromString(txtItemPurchasePrice.getText().toString()));
            }
            else {
                mProduct.setPurchaseRate(0.0);
            }
            if (txtItemOutPutTax.getText() != null && !txtItemOutPutTax.getText().toString().trim().isEmpty()) {
                mProduct.setOutPutTax(GeneralMethods.getDoubleFromString(txtItemOutPutTax.getText().toString()));
            }

            //For resturants
            if (txtDineInACItemPrice.getText() != null && !txtDineInACItemPrice.getText().toString().trim().isEmpty()) {
                mProduct.setDeluxeRate(GeneralMethods.getDoubleFromString(txtDineInACItemPrice.getText().toString()));
            }
            if (txtDineInACItemOutPutTax.getText() != null && !txtDineInACItemOutPutTax.getText().toString().trim().isEmpty()) {
                mProduct.setDeluxeTax(GeneralMethods.getDoubleFromString(txtDineInACItemOutPutTax.getText().toString()));
            }
            //Setting For Take Away
            if (txtTakeAwayItemPrice.getText() != null && !txtTakeAwayItemPrice.getText().toString().trim().isEmpty()) {
                mProduct.setTakeawayRate(GeneralMethods.getDoubleFromString(txtTakeAwayItemPrice.getText().toString()));
            }
            if (txtTakeAwayItemOutPutTax.getText() != null && !txtTakeAwayItemOutPutTax.getText().toString().trim().isEmpty()) {
                mProduct.setTakeawayTax(GeneralMethods.getDoubleFromString(txtTakeAwayItemOutPutTax.getText().toString()));
            }
            //Setting For Door Delivery
            if (txtDoorDeliveryItemPrice.getText() != null && !txtDoorDeliveryItemPrice.getText().toString().trim().isEmpty()) {
                mProduct.setDeliveryRate(GeneralMethods.getDoubleFromString(txtDoorDeliveryItemPrice.getText().toString()));
            }
            if (txtDoorDeliveryItemOutPutTax.getText() != null && !txtDoorDeliveryItemOutPutTax.getText().toString().trim().isEmpty()) {
                mProduct.setDeliveryTax(GeneralMethods.getDoubleFromString(txtDoorDeliveryItemOutPutTax.getText().toString()));
            }


            if (txtItemDiscPer.getText() != null && !txtItemDiscPer.getText().toString().trim().isEmpty()) {
                mProduct.setDiscountPerc(GeneralMethods.getDoubleFromString(txtItemDiscPer.getText().toString()));
            }
            if (txtItemCessPer.getText() != null && !txtItemCessPer.getText().toString().trim().isEmpty()) {
                mProduct.setCessPerc(GeneralMethods.getDoubleFromString(txtItemCessPer.getText().toString()));
            }
            if (txtItemAddCessRate.getText() != null && !txtItemAddCessRate.getText().toString().trim().isEmpty()) {
                mProduct.setAddCessRate(GeneralMethods.getDoubleFromString(txtItemAddCessRate.getText().toString()));
            }

            // The checkbox states are written on every save, unlike the optional numbers above.
            mProduct.setSalesInc(chkItemSaleInc.isChecked());
            mProduct.setPurchaseInc(chkItemPurchaseInc.isChecked());
            mProduct.setDeluxRateInc(chkDineInACItemSaleInc.isChecked());
            mProduct.setTakeawayInc(chkTakeAwayItemSaleInc.isChecked());
            mProduct.setDeliveryInc(chkDoorDeliveryItemSaleInc.isChecked());


            // The image is only written when it was picked or removed in this session
            String s = imgItemImage.getTag() == null ? null : imgItemImage.getTag().toString();
            // With a bitmap, the stored value is the base64 text from
            // GeneralMethods.getStringImage behind a "data:image/png;base64," header. After a
            // remove it is the empty string.
            if (s != null) {
                if (newItemImage != null) {
                    String strImg = GeneralMethods.getStringImage(newItemImage);
                    mProduct.setImage("data:image/png;base64," + strImg);
                }
                else {
                    mProduct.setImage("");
                }
            }

            // The modifier and modification time are refreshed on every save, whether the product
            // is new or being edited.
            mProduct.setModifiedBy(mUser.getUid());
            mProduct.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                // A save result above zero counts as success. Nothing else is reported on success:
                // the form simply clears, either here or once the modifier save finishes.
                long lResp = productService.save(mProduct);
                if (lResp > 0) {
                    // For restaurant companies the form is cleared only after the modifier
                    // mappings are saved in the background, through mSaveModifiersList. Other
                    // company types clear it straight away.
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)){
                        SaveModifierMapToDB(mProduct.getUid());
                    }
                    else {
                        clearSaveProduct();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductFailed), Toast.LENGTH_SHORT).show();
                }

                dlg.dismiss();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            dlg.dismiss();
        }
    }

    /**
     * Empties the listed text fields and the image and sets mProduct to null, so the next save
     * creates a new product. Tax fields, checkboxes and spinner selections keep their values for
     * the next entry.
     */
    public void clearSaveProduct(){
        txtItemCode.setText("");
        txtItemName.setText("");
        txtItemHsnCode.setText("");
        txtItemRegionalName.setText("");
        txtItemPrice.setText("");
        txtDineInACItemPrice.setText("");
        txtDoorDeliveryItemPrice.setText("");
        txtTakeAwayItemPrice.setText("");
        txtItemPurchasePrice.setText("");
        txtItemUnit.setText("");
        txtItemDescription.setText("");
        imgItemImage.setImageBitmap(null);
        newItemImage = null;
        txtItemDiscPer.setText("");
        txtItemCessPer.setText("");
        txtItemAddCessRate.setText("");
        txtItemCode.setTag(null);
        btnItemSave.setText(getResources().getString(R.string.save_button_label));
        mProduct = null;
        txtItemName.requestFocus();
    }

    /**
     * Matches the item-class string exactly against each adapter entry. Null selects position 0,
     * GENERAL, and an unknown value leaves the selection unchanged.
     */
    public static void selectItemClassSpinnerItemByValue(Spinner spinner, String value) {
        CompanyTypeSpinnerAdapter adapter = (CompanyTypeSpinnerAdapter) spinner.getAdapter(); //cast to an ArrayAdapter

        if (adapter == null) {
            return;
        }

        if (value == null) {
            spinner.setSelection(0);
        }
        else {

            for (int i = 0; i < adapter.getCount(); i++) {                String itm = (String) adapter.getItem(i);
                if (itm.equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Both checks always run without stopping early, so a missing category toast and a missing
     * name error can appear together. Position 0 is the placeholder category.
     */
    public boolean validateItem() {
        boolean bReturn = true;

        if (spnCategories.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SelectCategory), Toast.LENGTH_SHORT).show();
            bReturn = false;
        }

        if (txtItemName.getText().toString() == null || txtItemName.getText().toString().trim().isEmpty()) {
            bReturn = false;
            txtItemName.setError(getResources().getString(R.string.PleaseEnterItemName));

        }

        return bReturn;
    }

    /**
     * These lists are the backing data of the spinner adapters. Their order matters: position 0
     * always holds the placeholder that fetchCategoryList inserts.
     */
    ArrayList<Category> mCategories;
    CategorySpinnerAdapter mCategorySpinnerAdapter;

    ArrayList<Manufacturer> mManufacturers;
    ManufacturerSpinnerAdapter mManufacturerSpinnerAdapter;
    CompanyTypeSpinnerAdapter mCompanyTypeSpinnerAdapter;
    ArrayList<String> mItemTypes;

    /**
     * On a worker thread, rebuilds both lists with a placeholder first and the active records from
     * the services after it, then posts mUpdateCategoryList. If a service throws, the lists hold
     * whatever was added before the failure, and the post still happens.
     */
    protected void fetchCategoryList() {

        Thread t = new Thread() {

            public void run() {
                try {


                    mCategories.clear();
                    Category category = new Category();
                    // The placeholder uid "0" at position 0 is what validateItem rejects and what
                    // the select helpers fall back to for a null value.
                    category.setUid("0");
                    category.setName("- Choose Category -");
                    mCategories.add(category);
                    mCategories.addAll(categoryService.findActiveCategories());

                    mManufacturers.clear();
                    Manufacturer item = new Manufacturer();
                    item.setUid("0");
                    item.setName("- Choose Manufacturer -");
                    mManufacturers.add(item);
                    mManufacturers.addAll(manufacturerService.findActiveManufacturers());


                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateCategoryList);
            }
        };
        t.start();
    }

    /**
     * Created when the activity object is constructed on the main thread, so every runnable posted
     * to it from the worker threads runs on the main thread, where views may be touched.
     */
    final Handler mHandler = new Handler();

    final Runnable mUpdateCategoryList = new Runnable() {
        public void run() {
            updateCategoryList();
        }
    };

    /**
     * Runs on the main thread once both lists are filled. The adapters are refreshed first, and
     * only then does the product load start, so the spinner selections in initializeDataForEdit
     * can match entries.
     */
    protected void updateCategoryList() {
        mCategorySpinnerAdapter.notifyDataSetChanged();
        mManufacturerSpinnerAdapter.notifyDataSetChanged();

        if (productUid != null) {
            fetchItemInfo(productUid);
        }
    }

    /**
     * Posted by fetchItemInfo. It dismisses the progress dialog if it is still showing and then
     * fills the form from mProduct.
     */
    final Runnable mUpdateProductInfo = new Runnable() {
        public void run() {

            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }

            initializeDataForEdit(mProduct);
        }
    };
    /**
     * The product being edited, or null when adding. saveProduct creates it when null, and
     * clearSaveProduct resets it, so its null state decides add or update and also how
     * onDeleteModifierClick removes pills.
     */
    Product mProduct = null;

    /*Modifier Services*/
    ModifierServices modifierService=new ModifierServices();
    /**
     * Pending and stored modifier mappings for the product on screen. The list is replaced as a
     * whole by fetchModifierList and after a save.
     */
    List<ModifierItemMap> modifierItemMaps=new ArrayList<>();
    /**
     * On a worker thread, replaces modifierItemMaps with the stored mappings for the product, then
     * posts mUpdateModifiersList to rebuild the pills. If the lookup throws, the list keeps its
     * previous object.
     */
    protected void fetchModifierList(final String pUid) {

        Thread t = new Thread() {

            public void run() {
                try {
                    modifierItemMaps = modifierItemService.findAll(pUid);
                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateModifiersList);
            }
        };
        t.start();
    }



    final Runnable mUpdateModifiersList = new Runnable() {
        public void run() {
            setPillModifier();
        }
    };

    /**
     * Posted after the modifier save. It clears the form and starts a new empty list, so the saved
     * product's mappings are not carried over to the next product entered.
     */
    final Runnable mSaveModifiersList = new Runnable() {
        public void run() {
            clearSaveProduct();
            modifierItemMaps = new ArrayList<>();
            setPillModifier();
        }
    };

    /**
     * The menu adds the save action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.action_save:
                saveProduct();
                return true;
            // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Offers two choices by index. Index 0 opens the crop activity, whose result arrives under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE. Index 1 clears the image and sets the "CHANGED"
     * tag, so the next save stores an empty image.
     */
    private void showPictureDialog() {
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(this);
        pictureDialog.setTitle(mContext.getResources().getString(R.string.SelectAction));
        String[] pictureDialogItems = {
                mContext.getResources().getString(R.string.ChooseNewImage),
                mContext.getResources().getString(R.string.RemoveText)
        };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                CropImage.activity()
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .start(mContext);
                                break;
                            case 1:
                                imgItemImage.setImageBitmap(null);
                                imgItemImage.setTag("CHANGED");
                                newItemImage = null;
                                lblItemImage.setVisibility(View.VISIBLE);
                                imgItemImage.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Opens the system picker for external images, and its result comes back under the GALLERY
     * request code.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Starts the camera app, and its result comes back under the CAMERA request code.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A cancelled result ends handling for every request code, including crop and barcode
        // scans, before any branch runs.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }

        Bitmap bitmap;
        Uri uri;

        if (requestCode == GALLERY) {
            if (result != null) {
                uri = result.getData();
            }

        }
        else if (requestCode == CAMERA) {
            // The camera returns its bitmap in the "data" extra. It is resized with
            // GeneralMethods.getResizedBitmap, shown, tagged "CHANGED" and kept in newItemImage
            // for the next save.
            bitmap = (Bitmap) result.getExtras().get("data");
            bitmap = GeneralMethods.getResizedBitmap(bitmap, 500);
            imgItemImage.setImageBitmap(bitmap);
            imgItemImage.setTag("CHANGED");
            newItemImage = bitmap;

            lblItemImage.setVisibility(View.GONE);
            imgItemImage.setVisibility(View.VISIBLE);
        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // CropImage.getActivityResult pulls the crop outcome out of the result intent, and its
            // uri points at the cropped image.
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result);


            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = cropResult.getUri();
                    // The cropped image is read through the content resolver and resized the same
                    // way as camera images. If opening or decoding throws, the steps below are
                    // skipped and the earlier image and tag stay as they were.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));
                    bitmap = GeneralMethods.getResizedBitmap(bitmap, 500);
                    imgItemImage.setImageBitmap(bitmap);
                    imgItemImage.setTag("CHANGED");
                    newItemImage = bitmap;

                    lblItemImage.setVisibility(View.GONE);
                    imgItemImage.setVisibility(View.VISIBLE);
                } catch (java.lang.Exception e) {
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = cropResult.getError();
            }
        }

        /*QR CODE SCANNING*/
        else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // GALLERY, CAMERA and the crop request code must stay different from this one.
            IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, result);

            if (intentResult != null) {
                // Blank or missing scan content shows the invalid-code toast. Otherwise the
                // scanned text replaces the item code, and the user can still edit it before
                // saving.
                String strScanID = intentResult.getContents();
                if (strScanID == null || strScanID.trim().isEmpty()) {
                    Toast.makeText(mContext, getResources().getString(R.string.InvalidQRCODE), Toast.LENGTH_LONG).show();
                }
                else {
                    txtItemCode.setText(strScanID);
                }
            }
            else {
                Toast.makeText(mContext, getResources().getString(R.string.InvalidQRCODE), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Dexter asks for camera and both storage permissions each time the activity is created. The
     * toast appears only when all three are granted, a rationale request simply continues without
     * explaining, and request errors show a generic error toast. onSameThread runs the listener on
     * the calling thread.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PermissionsGranted), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.SomeError), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Called by the modifier dialog with the chosen modifiers. It adds the new mappings and
     * rebuilds the pill list so they show at once.
     */
    @Override
    public void onModifierClicked(List<Modifiers> mList) {
        SaveModifier(mList);
        setPillModifier();
    }

    /**
     * Adds a pending mapping for each chosen modifier that has no active mapping yet, with a
     * random uid, an empty item uid and the current user's stamps. The product uid is passed
     * separately to saveAll. Example: with M1 already active, choosing M1 and M2 adds only M2.
     */
    private void SaveModifier(List<Modifiers> mList)
    {
        for (Modifiers modifiers : mList)
        {
            if(isModifierExist(modifiers.getUid())){
                ModifierItemMap modifierItemMap = new ModifierItemMap();
                modifierItemMap.setMdtUid(UUID.randomUUID().toString());
                modifierItemMap.setMdtItemUid("");
                modifierItemMap.setMdtModifierName(modifiers.getName());
                modifierItemMap.setMdtModifierId(modifiers.getUid());
                modifierItemMap.setActive(true);
                modifierItemMap.setCompanyUid(mUser.getCompanyUid());
                modifierItemMap.setCreatedBy(mUser.getUid());
                modifierItemMap.setModifiedBy(mUser.getUid());
                modifierItemMap.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                modifierItemMap.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                // Each new mapping joins modifierItemMaps before the next check, so a modifier
                // listed twice in one selection is added only once.
                modifierItemMaps.add(modifierItemMap);
            }
        }

    }

    // Returns true when the modifier can be added, i.e. it has no active mapping yet
    public Boolean isModifierExist(final String uid)
    {
        // Any active mapping with the same modifier uid blocks the add; inactive ones, removed
        // earlier, allow a new mapping next to them.
        for (ModifierItemMap modifierItemMap : modifierItemMaps)
        {
            if(modifierItemMap.getMdtModifierId().equals(uid)) {
                if(modifierItemMap.getActive() == true) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Without a product, the pending mapping is dropped from the list. When editing, it stays in
     * the list, marked inactive with fresh modifier stamps, and is passed to saveAll with the rest
     * on the next save.
     */
    @Override
    public void onDeleteModifierClick(int position) {
        if (mProduct == null) {
            modifierItemMaps.remove(position);
        }
        else {
            modifierItemMaps.get(position).setActive(false);
            modifierItemMaps.get(position).setModifiedBy(mUser.getUid());
            modifierItemMaps.get(position).setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        setPillModifier();
    }

    /**
     * On a worker thread, passes the whole mapping list, inactive entries included, to saveAll
     * together with the product uid. It then posts mSaveModifiersList, which runs even if saveAll
     * throws.
     */
    private void SaveModifierMapToDB(final String uid)
    {

        Thread t = new Thread() {

            public void run() {
                try {
                    modifierItemService.saveAll(modifierItemMaps,uid);
                }
                catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mSaveModifiersList);
            }
        };
        t.start();
    }

    /**
     * A new adapter is built on every call because modifierItemMaps can be replaced by another
     * list object, by the fetch or after a save. An older adapter would still hold
     * the previous list.
     */
    public void setPillModifier() {
        modifierPillAdapter modifierPillAdapters = new modifierPillAdapter(mContext, modifierItemMaps, this);
        // A FlexboxLayoutManager with a row direction lays the pills out side by side instead of
        // one per line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        mLvModifiersList.setLayoutManager(flexboxLayoutManager);
        mLvModifiersList.setAdapter(modifierPillAdapters);
    }

}
