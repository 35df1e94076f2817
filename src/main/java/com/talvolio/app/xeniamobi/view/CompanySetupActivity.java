/*
 * Lets the logged-in user edit the company record linked to their session and save it back.
 * onCreate asks for camera and storage permissions and then calls configView. configView binds the
 * form, fills the three spinners, wires the listeners and ends by calling fetchCompanyInfo, which
 * loads the company on a worker thread and passes it to mHandler; the handler fills the form
 * through initializeCompany and enables Save. Logo changes come back through onActivityResult from
 * the gallery or camera. A UPI payment QR code is either scanned or built from the typed fields,
 * and QRGenerateStatus blocks Save while typed UPI edits have not been turned into a code.
 * saveCompanyInfo validates the form, copies it into mCompany and writes it inside an ORM
 * transaction on an AsyncTask, closing the screen on success.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hbb20.CountryCodePicker;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.CompanyTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.LocationTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TaxTypeSpinnerAdapter;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

/**
 * One screen holds both the form widgets and the loaded Company. mCompany stays null until
 * mHandler receives a record, and saveCompanyInfo writes the form into that same object rather
 * than a new one.
 */
public class CompanySetupActivity extends AppCompatActivity {

    private EditText txtCompanyName;
    private EditText txtBrandName;
    private EditText txtBrandEmail;
    private Spinner spnCompanyType;
    private EditText txtCompanyAddressLine1;
    private EditText txtCompanyPinCode;
    private EditText txtCompanyAddressLine2;
    private EditText txtCompanyCity;
    private EditText txtCompanyState;
    private EditText txtBrandPhone;
    private EditText txtCompanyBankName;
    private EditText txtCompanyBankAccNo;
    private EditText txtCompanyBankIFSC;
    private EditText txtCompanyTaxRegLabel;
    private EditText txtCompanyTaxLabel;
    /**
     * Clickable container around the logo label and image; tapping it opens the gallery, camera
     * and remove dialog.
     */
    LinearLayout layCompanyLogo;
    private TextView lblCompanyLogo;
    private ImageView imgCompanyLogo;
    private TextView txtCompanyCurrency;
    private CountryCodePicker ccpCompanyCountry;
    private EditText txtNoOfDecimals;
    private EditText txtCompanyRegionalName;
    private EditText txtCompanyGSTNumber;
    private EditText txtUPIIDUserName;
    EditText txtUPIidValue;
    Button AddQRcode;
    private Spinner spnTaxTypes;
    private Spinner spnLocationTypes;

    Activity mContext;
    private User mUser;
    private Button btnSave;
    /**
     * Logo bitmap that a save may write. initializeCompany seeds it from the stored logo, gallery
     * or camera results replace it, and Remove sets it to null. It only reaches mCompany when
     * imgCompanyLogo carries a tag.
     */
    Bitmap newCompanyLogo;
    /**
     * Loaded record being edited. It is null until fetchCompanyInfo delivers it, which is why Save
     * starts disabled.
     */
    Company mCompany;

    SessionManager sessionManager;

    /**
     * Request codes for the two image pickers. onActivityResult tests GALLERY, then CAMERA, then
     * the scanner's code, so the first matching branch handles a result.
     */
    private int GALLERY = 1, CAMERA = 2;

    CompanyTypeSpinnerAdapter mCompanyTypeSpinnerAdapter;
    /**
     * Backing list shared by reference with mCompanyTypeSpinnerAdapter. It is filled after the
     * adapter is built and then announced with notifyDataSetChanged.
     */
    ArrayList<String> mCompanyTypes;

    ArrayList<LocationType> mLocationTypes;
    LocationTypeSpinnerAdapter mLocationTypeSpinnerAdapter;

    ArrayList<TaxType> mTaxTypes;
    TaxTypeSpinnerAdapter mTaxTypeSpinnerAdapter;

    LinearLayout layLocationType;

    UserService userService = new UserService();
    CompanyService companyService = new CompanyService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    /**
     * Shows the QR bitmap drawn by setBarcodeToImage for the current QRCodeValue.
     */
    ImageView UPIScanImage;
    /**
     * Payment link saved as the company's upiPaymentLink. It stays empty until a stored link, a
     * scan or the Generate button sets it.
     */
    String QRCodeValue = "";
    Button GenerateQRcode;
    /**
     * Holds the save task started by saveCompanyInfo.
     */
    AsyncTask<Company, String, Boolean> mCompanyInfoSave;
    /**
     * Becomes true when the user types into either UPI field while it has focus. Generate and a
     * successful scan set it back to false, and while it is true the Save button only shows a
     * warning.
     */
    Boolean QRGenerateStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_setup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        // Set before configView because the listeners and dialogs read mContext for resources,
        // focus checks and toasts.
        mContext = this;
        toolbarTitle.setText(getResources().getString(R.string.title_activity_company_setup));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(getApplicationContext());
        // configView reads mUser to prefill phone and email, and fetchCompanyInfo reads it for the
        // company uid, so it must be assigned before configView runs.
        mUser = sessionManager.getLoggedInUser();

        // The lists are created here, before configView, because each spinner adapter is built
        // over these exact instances. Replacing a list later would leave its adapter showing the
        // old one.
        mCompanyTypes = new ArrayList<String>();
        mLocationTypes = new ArrayList<LocationType>();
        mTaxTypes = new ArrayList<TaxType>();

        //Request for Permission at Runtime
        requestMultiplePermissions();

        // Runs last so that the session user and the empty lists already exist.
        configView();
    }

    /**
     * Builds the whole form in order: find views, attach adapters, fill lists, attach listeners,
     * prefill contact fields. The last step is fetchCompanyInfo, whose result arrives
     * asynchronously through mHandler.
     */
    public void configView(){

        AddQRcode=(Button)findViewById(R.id.AddQRcode);
        txtUPIidValue=(EditText)findViewById(R.id.txtUPIidValue);
        UPIScanImage=(ImageView)findViewById(R.id.UPIScanImage);
        GenerateQRcode=(Button)findViewById(R.id.GenerateQRcode);
        txtUPIIDUserName=(EditText)findViewById(R.id.txtUPIIDUserName);

        layCompanyLogo = findViewById(R.id.layCompanyLogo);
        lblCompanyLogo = findViewById(R.id.lblCompanyLogo);
        lblCompanyLogo.setVisibility(View.VISIBLE);
        imgCompanyLogo = findViewById(R.id.imgCompanyLogo);
        imgCompanyLogo.setVisibility(View.GONE);

        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtCompanyRegionalName = findViewById(R.id.txtCompanyRegionalName);
        txtBrandName = findViewById(R.id.txtBrandName);
        txtCompanyGSTNumber = findViewById(R.id.txtCompanyGSTNumber);
        spnCompanyType = findViewById(R.id.spnCompanyType);
        // The adapter is created over the still-empty list. The three company types added next
        // appear at positions 0 to 2 once notifyDataSetChanged runs.
        mCompanyTypeSpinnerAdapter = new CompanyTypeSpinnerAdapter(this, R.layout.spinner_item, mCompanyTypes);
        mCompanyTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCompanyType.setAdapter(mCompanyTypeSpinnerAdapter);
        mCompanyTypes.clear();
        mCompanyTypes.add(CompanyType.GENERAL);
        mCompanyTypes.add(CompanyType.OIL_COMPANY);
        mCompanyTypes.add(CompanyType.RESTAURANT);
        mCompanyTypeSpinnerAdapter.notifyDataSetChanged();

        txtCompanyAddressLine1 = findViewById(R.id.txtCompanyAddressLine1);
        txtCompanyAddressLine2 = findViewById(R.id.txtCompanyAddressLine2);
        txtCompanyPinCode = findViewById(R.id.txtCompanyPinCode);
        txtCompanyCity = findViewById(R.id.txtCompanyCity);
        txtCompanyState = findViewById(R.id.txtCompanyState);

        txtBrandPhone = findViewById(R.id.txtBrandPhone);
        txtBrandEmail = findViewById(R.id.txtBrandEmail);

        txtCompanyCurrency = findViewById(R.id.txtCompanyCurrency);
        ccpCompanyCountry = findViewById(R.id.ccpCompanyCountry);
        // Each time a country is picked, the currency field is refilled from that country's code.
        // A null Currency yields an empty field, which validate then rejects.
        ccpCompanyCountry.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                Currency currency = GeneralMethods.getCurrencyCode(ccpCompanyCountry.getSelectedCountryNameCode());
                txtCompanyCurrency.setText(currency == null ? "" : currency.getCurrencyCode());
            }
        });
        // Fills the currency once for the picker's initial country, since the listener only fires
        // on later changes.
        Currency currency = GeneralMethods.getCurrencyCode(ccpCompanyCountry.getSelectedCountryNameCode());
        txtCompanyCurrency.setText(currency == null ? "" : currency.getCurrencyCode());
        txtNoOfDecimals = findViewById(R.id.txtNoOfDecimals);

        txtCompanyBankName = findViewById(R.id.txtCompanyBankName);
        txtCompanyBankAccNo = findViewById(R.id.txtCompanyBankAccNo);
        txtCompanyBankIFSC = findViewById(R.id.txtCompanyBankIFSC);

        txtCompanyTaxRegLabel = findViewById(R.id.txtCompanyTaxRegLabel);
        txtCompanyTaxLabel = findViewById(R.id.txtCompanyTaxLabel);

        mLocationTypeSpinnerAdapter = new LocationTypeSpinnerAdapter(this, R.layout.spinner_item, mLocationTypes);
        mLocationTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        mTaxTypeSpinnerAdapter = new TaxTypeSpinnerAdapter(this, R.layout.spinner_item, mTaxTypes);
        mTaxTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnLocationTypes = findViewById(R.id.spnLocationTypes);
        spnLocationTypes.setAdapter(mLocationTypeSpinnerAdapter);
        layLocationType = findViewById(R.id.layLocationType);

        spnTaxTypes = findViewById(R.id.spnTaxTypes);
        spnTaxTypes.setAdapter(mTaxTypeSpinnerAdapter);
        // Tax type drives which extra fields are visible. GST shows the location type row and
        // hides both label fields. GST_GLOBAL hides the location row and shows the registration
        // and tax labels. VAT, or any other type, hides all three. The hidden fields are still
        // read and saved by saveCompanyInfo.
        spnTaxTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TaxType taxType = (TaxType)spnTaxTypes.getSelectedItem();
                if(taxType.equals(TaxType.GST)){
                    layLocationType.setVisibility(View.VISIBLE);
                    txtCompanyTaxRegLabel.setVisibility(View.GONE);
                    txtCompanyTaxLabel.setVisibility(View.GONE);
                }else if(taxType.equals(TaxType.GST_GLOBAL)){
                    layLocationType.setVisibility(View.GONE);
                    txtCompanyTaxRegLabel.setVisibility(View.VISIBLE);
                    txtCompanyTaxLabel.setVisibility(View.VISIBLE);
                }else{
                    layLocationType.setVisibility(View.GONE);
                    txtCompanyTaxRegLabel.setVisibility(View.GONE);
                    txtCompanyTaxLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Insertion order fixes spinner positions: STATE is index 0 here, and VAT is index 0 in
        // the tax list. Those are the items the select helpers choose when given a null value.
        mLocationTypes.clear();
        mLocationTypes.add(LocationType.STATE);
        mLocationTypes.add(LocationType.UNION_TERRITORY);
        mLocationTypeSpinnerAdapter.notifyDataSetChanged();

        mTaxTypes.clear();
        mTaxTypes.add(TaxType.VAT);
        mTaxTypes.add(TaxType.GST);
        mTaxTypes.add(TaxType.GST_GLOBAL);
        mTaxTypeSpinnerAdapter.notifyDataSetChanged();

        btnSave = (Button) findViewById(R.id.btnSave);
        // Saving stays off until a company record has loaded.
        btnSave.setEnabled(false);

        //Set On Click Listener
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // While typed UPI fields have not been turned into a QR code, Save only warns.
                // This keeps a stale QRCodeValue from being saved beside new field text.
                if(QRGenerateStatus)
                {
                    Toast.makeText(mContext,getResources().getString(R.string.UPISaveWarning),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    saveCompanyInfo();
                }
            }
        });

        // Defaults from the session user. initializeCompany later overwrites both with the
        // company's own brand phone and email once the record arrives.
        txtBrandPhone.setText(mUser.getContact());
        txtBrandEmail.setText(mUser.getEmail());

        //Company Logo
        layCompanyLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        // Starts a portrait, orientation-locked barcode scan. The result returns to
        // onActivityResult under IntentIntegrator.REQUEST_CODE.
        AddQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator integrator = new IntentIntegrator(CompanySetupActivity.this);
                integrator.setPrompt("Scan UPI QR code");
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityPortrait.class);
                integrator.initiateScan();
            }
        });
        txtUPIidValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only edits made while this field has focus set the flag. Text written in code
                // while focus is elsewhere, as setUPIIDFromBarcode does after a scan, leaves it
                // unchanged.
                if (mContext.getCurrentFocus() == txtUPIidValue) {
                    QRGenerateStatus=true;
                }
            }
        });
        txtUPIIDUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same focus rule as the UPI id field, applied to the payee name.
                if (mContext.getCurrentFocus() == txtUPIIDUserName) {
                    QRGenerateStatus =true;
                }
            }
        });
        GenerateQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the UPI id and the payee name must be non-blank after trimming before a
                // link is built; otherwise a warning toast names the missing one.
                if(txtUPIidValue.getText().toString().trim().equals("")){
                    Toast.makeText(mContext,getResources().getString(R.string.UPIIDWarning),Toast.LENGTH_SHORT).show();
                }else if(txtUPIIDUserName.getText().toString().trim().equals("")){
                    Toast.makeText(mContext,getResources().getString(R.string.UPIUserNameWarning),Toast.LENGTH_SHORT).show();
                }else{
                    String UPIURl = null;
                    try {
                        // The id goes into pa exactly as typed. The name is URL-encoded and its
                        // '+' signs are turned into %20, so "Corner Shop" becomes "Corner%20Shop".
                        // setUPIIDFromBarcode later turns that %20 back into a space.
                        UPIURl = "upi://pay?pa="+txtUPIidValue.getText().toString()+"&pn="+ URLEncoder.encode(txtUPIIDUserName.getText().toString(), "utf-8").replace("+", "%20")+"&cu=INR&mode=02";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // If encoding throws, the link uses a fixed, already-encoded payee name
                        // instead of the typed one.
                        UPIURl = "upi://pay?pa="+txtUPIidValue.getText().toString()+"&pn="+"XeniaPos%20User&cu=INR&mode=02";
                    }
                    QRCodeValue=UPIURl;
                    setBarcodeToImage(QRCodeValue);
                    // The code now matches the fields, so Save is allowed again.
                    QRGenerateStatus = false;
                    Toast.makeText(mContext,getResources().getString(R.string.UPIGeneratedSuccess),Toast.LENGTH_SHORT).show();

                }
            }
        });

        //Load Current Company Data
        fetchCompanyInfo();
    }


    /**
     * Looks up the company by the session user's company uid on a new thread, so the lookup stays
     * off the main thread. The result is then handed to mHandler. A null result is still sent, but
     * an exception is only logged and sends nothing, so Save stays disabled either way.
     */
    protected void fetchCompanyInfo(){

        new Thread(new Runnable() {
            public void run() {
                try {
                    Company company = companyService.findByUId(mUser.getCompanyUid());
                    sendMessage(company);

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
            }

            private void sendMessage(Company company) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // putSerializable needs Company to be Serializable. The handler reads it back
                // under the same "company" key.
                bundle.putSerializable("company", company);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is being set up, so it runs on
     * the main thread's looper. That makes it the point where the worker thread's result may touch
     * views. A null company keeps Save off; a real one fills the form and turns Save on.
     */
    final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mCompany = (Company)msg.getData().getSerializable("company");

            if(mCompany == null){
                btnSave.setEnabled(false);
            }else {
                initializeCompany();
                btnSave.setEnabled(true);
            }
        }
    };

    /**
     * Copies every stored field into the form, decodes the logo, selects the spinners and restores
     * the UPI code. It reads mCompany without a null check, so only mHandler calls it, after that
     * check.
     */
    public void initializeCompany(){

        //Initialize the existing data
        txtCompanyName.setText(mCompany.getName());
        txtCompanyRegionalName.setText(mCompany.getRegionalName());
        txtBrandName.setText(mCompany.getBrandName());
        if(mCompany.getType() != null) {
            selectCompanyTypeSpinnerItemByValue(spnCompanyType, mCompany.getType());
        }
        txtCompanyGSTNumber.setText(mCompany.getCompanyGSTNumber());
        txtCompanyAddressLine1.setText(mCompany.getAddressLine1());
        txtCompanyAddressLine2.setText(mCompany.getAddressLine2());
        txtCompanyPinCode.setText(mCompany.getPinCode());
        txtCompanyCity.setText(mCompany.getCity());
        txtCompanyState.setText(mCompany.getState());
        txtBrandPhone.setText(mCompany.getBrandPhone());
        txtBrandEmail.setText(mCompany.getBrandEmail());
        txtCompanyCurrency.setText(mCompany.getCurrency());
        ccpCompanyCountry.setCountryForNameCode(mCompany.getCountry());
        // getDecimalPlaces is turned into text, so a stored 2 shows as "2". saveCompanyInfo parses
        // it back.
        txtNoOfDecimals.setText(String.valueOf(mCompany.getDecimalPlaces()));
        txtCompanyBankName.setText(mCompany.getBankName());
        txtCompanyBankAccNo.setText(mCompany.getBankAccNo());
        txtCompanyBankIFSC.setText(mCompany.getBankIFSC());
        txtCompanyTaxRegLabel.setText(mCompany.getTaxRegLabel());
        txtCompanyTaxLabel.setText(mCompany.getTaxLabel());

        //Company Logo
        Bitmap bmp = GeneralMethods.getBitmapImage(mCompany.getLogo());
        // Seeding newCompanyLogo keeps it in line with the image shown. The stored logo string
        // itself is only rewritten on save if the image view gets a tag through a pick, capture or
        // Remove.
        newCompanyLogo = bmp;
        if(bmp == null){
            lblCompanyLogo.setVisibility(View.VISIBLE);
            imgCompanyLogo.setVisibility(View.GONE);
        }else {
            lblCompanyLogo.setVisibility(View.GONE);
            imgCompanyLogo.setVisibility(View.VISIBLE);
            imgCompanyLogo.setImageBitmap(bmp);
        }

        // A null or empty stored tax type falls back to GST. Any other value must match a TaxType
        // constant name exactly, since Enum.valueOf throws IllegalArgumentException otherwise.
        TaxType taxType = mCompany.getTaxType() != null && !mCompany.getTaxType().isEmpty() ? TaxType.valueOf(mCompany.getTaxType()) : TaxType.GST;
        selectTaxTypeSpinnerItemByValue(spnTaxTypes, taxType);

        // Same rule for location type, with STATE as the fallback for null or empty.
        LocationType locationType = mCompany.getLocationType() != null && !mCompany.getLocationType().isEmpty() ? LocationType.valueOf(mCompany.getLocationType()) : LocationType.STATE;
        selectLocationTypeSpinnerItemByValue(spnLocationTypes, locationType);

        //UPI ID handling
        if(mCompany.getUpiPaymentLink()!=null && mCompany.getUpiPaymentLink().length()>0)
        {
            // A stored link is drawn as a QR code and parsed back into the UPI id and name fields.
            // The scan button is relabelled for changing the id.
            QRCodeValue=mCompany.getUpiPaymentLink();
            setBarcodeToImage(QRCodeValue);
            setUPIIDFromBarcode(QRCodeValue);
            AddQRcode.setText(mContext.getResources().getString(R.string.ChangeUPIid));
        }
    }

    //Set Barcode into Image
    public void setBarcodeToImage(String QRCode){
        // Encodes the string as a 400 by 400 pixel QR bitmap. Any exception is swallowed, so a
        // failed encode leaves the previous image in place.
        try {
            BarcodeEncoder barcodeEncoder= new BarcodeEncoder();
            Bitmap bmp= barcodeEncoder.encodeBitmap(QRCode, BarcodeFormat.QR_CODE,400,400);
            UPIScanImage.setImageBitmap(bmp);
        }catch (Exception e){
        }

    }

    /**
     * Reads every field, stops if validate fails, then shows a blocking progress dialog and copies
     * the form into mCompany on the main thread. The write happens on an AsyncTask, and the dialog
     * is dismissed when it finishes.
     */
    public void saveCompanyInfo(){

        String name = txtCompanyName.getText().toString();
        String regionalName = txtCompanyRegionalName.getText().toString();
        String brandName = txtBrandName.getText().toString();
        String companyGstNumber = txtCompanyGSTNumber.getText().toString();
        String addressLine1 = txtCompanyAddressLine1.getText().toString();
        String addressLine2 = txtCompanyAddressLine2.getText().toString();
        String pinCode = txtCompanyPinCode.getText().toString();
        String city = txtCompanyCity.getText().toString();
        String noofDecimalDigit = txtNoOfDecimals.getText().toString();
        String state = txtCompanyState.getText().toString();
        String brandPhone = txtBrandPhone.getText().toString();
        String brandEmail = txtBrandEmail.getText().toString();
        String currency = txtCompanyCurrency.getText().toString();
        String country = ccpCompanyCountry.getSelectedCountryNameCode().toString();
        String companyType = (String)spnCompanyType.getSelectedItem();
        TaxType taxType = (TaxType)spnTaxTypes.getSelectedItem();
        LocationType locationType = (LocationType)spnLocationTypes.getSelectedItem();
        String bankName = txtCompanyBankName.getText().toString();
        String bankAccNo = txtCompanyBankAccNo.getText().toString();
        String bankIFSC = txtCompanyBankIFSC.getText().toString();
        String taxRegLabel = txtCompanyTaxRegLabel.getText().toString();
        String taxLabel = txtCompanyTaxLabel.getText().toString();

        //Validate Data
        if(!validate()){
            // Returning here means no dialog is shown and mCompany is left unchanged.
            return;
        }

        // The dialog cannot be cancelled by back or by an outside touch, so the user waits for
        // onPostExecute to dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Company info update in progress");
        progressDialog.show();

        mCompany.setName(name);
        mCompany.setRegionalName(regionalName);
        mCompany.setBrandName(brandName);
        mCompany.setType(companyType);
        mCompany.setCompanyGSTNumber(companyGstNumber);
        mCompany.setAddressLine1(addressLine1);
        mCompany.setAddressLine2(addressLine2);
        mCompany.setPinCode(pinCode);
        mCompany.setCity(city);
        mCompany.setState(state);
        mCompany.setBrandPhone(brandPhone);
        mCompany.setBrandEmail(brandEmail);
        mCompany.setCurrency(currency);
        mCompany.setCountry(country);
        mCompany.setBankName(bankName);
        mCompany.setBankAccNo(bankAccNo);
        mCompany.setBankIFSC(bankIFSC);
        mCompany.setTaxRegLabel(taxRegLabel);
        mCompany.setTaxLabel(taxLabel);
        // Stamps the modification time as local time in the given pattern, for example
        // 2000-01-31T14:05:09, with the session user's uid as editor.
        mCompany.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        mCompany.setModifiedBy(mUser.getUid());
        //Set UPI ID  and QR CODE value
        mCompany.setUpiPaymentLink(QRCodeValue);
        // Saves the typed or scanned UPI id as the VPA. If the scan held no UPI link, this is the
        // masked placeholder.
        mCompany.setVpaAddress(txtUPIidValue.getText().toString());

        // The tag is "CHANGED" only after a gallery pick, a camera capture or Remove. Without it
        // the logo field is left as loaded. With it, a bitmap is stored as a base64 PNG data URI,
        // and a null bitmap after Remove stores an empty string.
        String imageTag = imgCompanyLogo.getTag() == null ? null : imgCompanyLogo.getTag().toString();
        if(imageTag != null) {
            if (newCompanyLogo != null) {
                String companyLogo = GeneralMethods.getStringImage(newCompanyLogo);
                mCompany.setLogo("data:image/png;base64," + companyLogo);
            }else {
                mCompany.setLogo("");
            }
        }
        // An empty decimals field keeps the previous decimal places. Otherwise the text is parsed
        // as an int.
        if(noofDecimalDigit != null && !noofDecimalDigit.isEmpty()){
            mCompany.setDecimalPlaces(Integer.parseInt(noofDecimalDigit));
        }
        // Enum names are stored as strings, which initializeCompany turns back with valueOf.
        mCompany.setTaxType(taxType.name());
        mCompany.setLocationType(locationType.name());

        mCompanyInfoSave = new AsyncTask<Company, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(final Company... params) {

                // execute is given mCompany, so company here is the same object that the UI thread
                // just filled.
                final Company company = params != null && params.length != 0 ? params[0] : null;

                // The save and the session update run inside one ORM transaction, and the helper's
                // boolean becomes the task result that onPostExecute checks.
                boolean success = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                    public void manipulateInTransaction() throws Exception {

                        try {
                            Long id = companyService.save(company);
                            // A null id is treated as failure and thrown, so the transaction
                            // helper sees the error rather than a silent success.
                            if (id == null) {
                                throw new Exception("Save operation failed");
                            }
                            company.setId(id);
                            // The session keeps the updated company object so other screens read
                            // the new values. This happens only after a successful save with an
                            // id.
                            sessionManager.setCompany(mCompany);
                        }catch (Exception ex){
                            String[] em = {ex.getMessage()};
                            // The error message is published before rethrowing. onProgressUpdate
                            // only calls super, so the message is not shown to the user.
                            publishProgress(em);
                            throw ex;
                        }
                    }
                });
                return success;
            }

            @Override
            protected void onProgressUpdate(String... message) {
                super.onProgressUpdate(message);
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                super.onPostExecute(success);

                // On success the screen closes. On failure only the dialog goes, leaving the
                // edited form in place so the user can retry.
                if (success) {
                    progressDialog.dismiss();
                    finish();
                }else {
                    progressDialog.dismiss();
                }
            }
        };

        mCompanyInfoSave.execute(mCompany);
    }

    /**
     * Checks required fields in a fixed order and stops at the first failure, marking only that
     * field. For example, with an empty company name and a bad email, only the name shows an
     * error. Email must also pass GeneralMethods.isValidEmail.
     */
    public boolean validate(){
        String name = txtCompanyName.getText().toString();
        String brandName = txtBrandName.getText().toString();
        String brandPhone = txtBrandPhone.getText().toString();
        String brandEmail = txtBrandEmail.getText().toString();
        String country = ccpCompanyCountry.getSelectedCountryNameCode().toString();
        String currency = txtCompanyCurrency.getText().toString();

        if (name == null || name.trim().isEmpty()){
            txtCompanyName.setError(getResources().getString(R.string.PleaseEnterCompanyName));
            return false;
        }

        if (brandName == null || brandName.trim().isEmpty()){
            txtBrandName.setError(getResources().getString(R.string.PleaseEnterBrandName));
            return false;
        }

        if (brandPhone == null || brandPhone.trim().isEmpty()){
            txtBrandPhone.setError(getResources().getString(R.string.PleaseEnterBrandPhone));
            return false;
        }

        if (brandEmail == null || brandEmail.trim().isEmpty() || !GeneralMethods.isValidEmail(brandEmail)){
            txtBrandEmail.setError(getResources().getString(R.string.PleaseEnterValidBrandEmail));
            return false;
        }

        // The country picker is reported with a toast, since it is not an EditText with setError.
        if (country == null || country.trim().isEmpty()){
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.PleaseSelectCompanyCountry));
            return false;
        }

        if (currency == null || currency.trim().isEmpty()){
            // An empty currency, such as when no currency maps from the country, blocks saving
            // here.
            txtCompanyCurrency.setError(getResources().getString(R.string.PleaseEnterCompanyCurrency));
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()){
            case android.R.id.home:{
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Selects the first adapter item that equals value. A missing adapter does nothing, a null
     * value selects index 0, and a value with no match leaves the current selection unchanged.
     */
    public static void selectCompanyTypeSpinnerItemByValue(Spinner spnr, String value) {
        CompanyTypeSpinnerAdapter arrayAdapter = (CompanyTypeSpinnerAdapter) spnr.getAdapter();
        if(arrayAdapter == null){
            return;
        }
        if(value == null){
            spnr.setSelection(0);
            return;
        }
        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            if(arrayAdapter.getItem(i).equals(value)){
                spnr.setSelection(i);
                return;
            }
        }
    }

    /**
     * Same selection rules as the company type helper, comparing LocationType items with equals.
     */
    public static void selectLocationTypeSpinnerItemByValue(Spinner spnr, LocationType value) {
        LocationTypeSpinnerAdapter arrayAdapter = (LocationTypeSpinnerAdapter) spnr.getAdapter();
        if(arrayAdapter == null){
            return;
        }

        if(value == null){
            spnr.setSelection(0);
            return;
        }

        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            if(arrayAdapter.getItem(i).equals(value)){
                spnr.setSelection(i);
                return;
            }
        }
    }

    /**
     * Same selection rules, comparing TaxType items with equals.
     */
    public static void selectTaxTypeSpinnerItemByValue(Spinner spnr, TaxType value) {
        TaxTypeSpinnerAdapter arrayAdapter = (TaxTypeSpinnerAdapter) spnr.getAdapter();
        if(arrayAdapter == null){
            return;
        }

        if(value == null){
            spnr.setSelection(0);
            return;
        }

        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            if(arrayAdapter.getItem(i).equals(value)){
                spnr.setSelection(i);
                return;
            }
        }
    }

    //To display image picker
    private void showPictureDialog() {
        // Offers three actions whose list positions map to the switch cases: 0 opens the gallery,
        // 1 the camera and 2 removes the logo.
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(mContext.getResources().getString(R.string.SelectAction));
        String[] pictureDialogItems = {
                mContext.getResources().getString(R.string.ChooseFromGallery),
                mContext.getResources().getString(R.string.CapturePhotoFromCamera),
                mContext.getResources().getString(R.string.RemoveText)
        };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                            case 2:
                                imgCompanyLogo.setImageBitmap(null);
                                // Remove still sets the tag, so the next save writes an empty logo
                                // instead of keeping the stored one.
                                imgCompanyLogo.setTag("CHANGED");
                                newCompanyLogo = null;
                                lblCompanyLogo.setVisibility(View.VISIBLE);
                                imgCompanyLogo.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    //Choose From Galary
    public void choosePhotoFromGallary() {
        // Picks an image from the shared media store. The chosen Uri returns in onActivityResult
        // under GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    //Take from Camera
    private void takePhotoFromCamera() {

        // Asks a camera app for a capture without an output Uri, so the bitmap comes back in the
        // result extras under "data".
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    //Set ImageView from Bitmap
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or scan returns with nothing changed.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Decodes the chosen image, passes it with 500 to
                    // GeneralMethods.getResizedBitmap, shows it and tags the view so the next save
                    // writes it. An unopenable Uri is only printed, and the old logo stays.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(contentURI));
                    bitmap = GeneralMethods.getResizedBitmap(bitmap, 500);
                    imgCompanyLogo.setImageBitmap(bitmap);
                    imgCompanyLogo.setTag("CHANGED");
                    newCompanyLogo = bitmap;
                    lblCompanyLogo.setVisibility(View.GONE);
                    imgCompanyLogo.setVisibility(View.VISIBLE);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == CAMERA) {
            // Without extras there is no thumbnail to read, so the result is ignored.
            if (data == null || data.getExtras() == null) {
                return;
            }
            // The returned thumbnail goes through the same resize, display and tag steps as a
            // gallery image.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            thumbnail = GeneralMethods.getResizedBitmap(thumbnail, 500);
            imgCompanyLogo.setImageBitmap(thumbnail);
            imgCompanyLogo.setTag("CHANGED");
            newCompanyLogo = thumbnail;
            lblCompanyLogo.setVisibility(View.GONE);
            imgCompanyLogo.setVisibility(View.VISIBLE);
        }
        else if(requestCode == IntentIntegrator.REQUEST_CODE)
        {
            // The scanner library turns the raw result into an IntentResult. A null result, or
            // blank contents, shows the invalid-code toast and changes nothing.
            IntentResult result= IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
            if (result != null) {
                //if qrcode has nothing in it
                String scanData= result.getContents();
                if(scanData==null || scanData.trim().isEmpty()){
                    Toast.makeText(mContext,getResources().getString(R.string.InvalidQRCODE),Toast.LENGTH_LONG).show();
                }
             else{
                    // The fields are filled first and then the raw contents become QRCodeValue.
                    // The flag is cleared because the stored code now matches the fields.
                    setUPIIDFromBarcode(scanData);
                    Log.e("ScanContent",scanData);
                    QRCodeValue=scanData;
                    QRGenerateStatus = false;
                    setBarcodeToImage(QRCodeValue);
                    AddQRcode.setText(mContext.getResources().getString(R.string.ChangeUPIid));
             }
            }
            else
            {
                Toast.makeText(mContext,getResources().getString(R.string.InvalidQRCODE),Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setUPIIDFromBarcode(String scanData) {
        if(scanData.contains("upi://pay?")){

            scanData=scanData.replace("upi://pay?","");
            String[] upiPaymentDataArray = scanData.split("&");
            for(int i=0;i<upiPaymentDataArray.length;i++)
            {
                if(upiPaymentDataArray[i].contains("pa="))
                {
                    String upiID=upiPaymentDataArray[i].replace("pa=","");
                    txtUPIidValue.setText(upiID);
                }
                if(upiPaymentDataArray[i].contains("pn="))
                {
                    String Name=upiPaymentDataArray[i].replace("pn=","");
                    Name=Name.replace("%20", " ");
                    txtUPIIDUserName.setText(Name);
                }

            }
        }
        else
        if(!scanData.equals(""))
        {
            txtUPIidValue.setText("*********");
            txtUPIIDUserName.setText("*********");
        }
    }

    /**
     * Asks at runtime for camera, read-storage and write-storage permissions together. A toast
     * appears only when all three are granted. The rationale callback simply continues the
     * request, and a request error shows a generic toast. onSameThread makes the callbacks run on
     * the thread that called check.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.PermissionsGranted), Toast.LENGTH_SHORT).show();
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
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
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.SomeError), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

}
