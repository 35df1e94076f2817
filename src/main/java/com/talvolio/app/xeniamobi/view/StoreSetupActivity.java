/*
 * Lets the user edit the store record linked to this device and attach a UPI payment QR code to
 * it. onCreate reads the logged-in user from the session and binds the views. A background thread
 * then finds the device's DeviceInfo by its Android secure ID and the Store by that record's store
 * uid, and hands the Store to mHandler on the main thread, which fills the form or disables Save
 * when none is found. The UPI link comes from a stored value, a scanned QR code, or the Generate
 * button building it from the id and name fields, and QRGenerateStatus blocks saving while typed
 * UPI edits have not been regenerated. Save validates the form, copies the fields into mStore and
 * persists it in an ORM transaction on an AsyncTask, closing the screen on success.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class StoreSetupActivity extends AppCompatActivity {


    /**
     * The activity itself, set in onCreate before configView so the listeners and the handler can
     * use it for toasts, resources and focus checks.
     */
    Activity mContext;
    private Button btnSave;
    private EditText txtStoreName, txtStoreGSTNumber, txtStoreAddressLine1;
    private EditText txtStoreAddressLine2, txtStorePinCode, txtStoreCity;
    private EditText txtStoreState, txtStorePhone, txtStoreEmail;
    private EditText txtStoreBankName, txtStoreBankAccNo, txtStoreBankIFSC;
    private User mUser;
    /**
     * Store loaded by fetchStoreInfo; it stays null until mHandler receives it, and saveStoreInfo
     * does nothing while it is null.
     */
    Store mStore;
    /**
     * Save task for the current attempt; a new one is created on each save that passes validation.
     */
    AsyncTask<Store, String, Boolean> mStoreInfoSave;
    SessionManager sessionManager;

    UserService userService = new UserService();
    StoreService storeService = new StoreService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    Button AddQRcode, GenerateQRcode;

    ImageView UPIScanImage;

    EditText txtUPIidValue;
    private EditText txtUPIIDUserName;

    /**
     * UPI link that is drawn as the QR image and saved as the store's payment link; it stays empty
     * until it is loaded, scanned or generated, and an empty value is saved as it is.
     */
    String QRCodeValue = "";

    /**
     * Set when the user types in a focused UPI id or name field, and cleared by Generate or a
     * successful scan; while it is true, Save shows a warning instead of saving.
     */
    Boolean QRGenerateStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(getResources().getString(R.string.title_activity_store_setup));
        // The built-in title is hidden because the toolbar's own TextView shows the title; the Up
        // arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        sessionManager = new SessionManager(getApplicationContext());
        // The logged-in user supplies the modifiedBy uid when saving.
        mUser = sessionManager.getLoggedInUser();
        configView();
    }

    /**
     * Binds views and wires listeners, so it must run after setContentView; the store load starts
     * only at the end, once every view the handler touches is bound.
     */
    public void configView() {


        AddQRcode = findViewById(R.id.AddQRcode);
        txtUPIidValue=findViewById(R.id.txtUPIidValue);
        UPIScanImage= findViewById(R.id.UPIScanImage);
        GenerateQRcode=findViewById(R.id.GenerateQRcode);
        txtUPIIDUserName = findViewById(R.id.txtUPIIDUserName);

        txtStoreName = findViewById(R.id.txtStoreName);
        txtStoreGSTNumber = findViewById(R.id.txtStoreGSTNumber);
        txtStoreAddressLine1 = findViewById(R.id.txtStoreAddressLine1);
        txtStoreAddressLine2 = findViewById(R.id.txtStoreAddressLine2);
        txtStorePinCode = findViewById(R.id.txtStorePinCode);
        txtStoreCity = findViewById(R.id.txtStoreCity);
        txtStoreState = findViewById(R.id.txtStoreState);
        txtStorePhone = findViewById(R.id.txtStorePhone);
        txtStoreEmail = findViewById(R.id.txtStoreEmail);
        txtStoreBankName = findViewById(R.id.txtStoreBankName);
        txtStoreBankAccNo = findViewById(R.id.txtStoreBankAccNo);
        txtStoreBankIFSC = findViewById(R.id.txtStoreBankIFSC);
        btnSave = findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed UPI changes must first be turned into a new QR code with Generate;
                // otherwise the saved link would not match the fields.
                if(QRGenerateStatus){
                    Toast.makeText(mContext, getResources().getString(R.string.UPISaveWarning), Toast.LENGTH_SHORT).show();
                }else{
                    saveStoreInfo();
                }

            }
        });


        AddQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scanner's result comes back through onActivityResult under
                // IntentIntegrator.REQUEST_CODE.
                IntentIntegrator integrator = new IntentIntegrator(StoreSetupActivity.this);
                integrator.setPrompt("Scan UPI QR code");
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityPortrait.class);
                integrator.initiateScan();

            }
        });



        txtUPIidValue.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Only edits made while this field has focus count. Text set by code while focus
                // is elsewhere, as when loading a store, does not mark the QR code as stale.
                if(mContext.getCurrentFocus() == txtUPIidValue){
                    QRGenerateStatus=true;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        txtUPIIDUserName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if(mContext.getCurrentFocus() == txtUPIIDUserName){
                    QRGenerateStatus=true;
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        GenerateQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String QRLink="";
                try {
                    // The id and name are both required; if either is blank after trimming, a
                    // warning is shown and QRCodeValue is left unchanged.
                    if(txtUPIidValue.getText().toString().trim().equals("")){
                        Toast.makeText(mContext, getResources().getString(R.string.UPIIDWarning), Toast.LENGTH_SHORT).show();
                    } else if(txtUPIIDUserName.getText().toString().trim().equals("")){
                        Toast.makeText(mContext, getResources().getString(R.string.UPIUserNameWarning), Toast.LENGTH_SHORT).show();
                    }else {
                        QRLink = "upi://pay?pa=" + txtUPIidValue.getText().toString() + "&pn=" + URLEncoder.encode(txtUPIIDUserName.getText().toString(), "utf-8").replace("+", "%20") + "&cu=INR&mode=02";
                        QRCodeValue = QRLink;
                        setBarcodeToImage(QRCodeValue);
                        // The link now matches the fields, so saving is allowed again.
                        QRGenerateStatus = false;
                        Toast.makeText(mContext, getResources().getString(R.string.UPIGeneratedSuccess), Toast.LENGTH_SHORT).show();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    QRLink = "upi://pay?pa=" + txtUPIidValue.getText().toString() + "&pn=XeniaPos%20User&cu=INR&mode=02";
                    QRCodeValue     = QRLink;
                    setBarcodeToImage(QRCodeValue);
                    QRGenerateStatus=false;
                    Toast.makeText(mContext, getResources().getString(R.string.UPIGeneratedSuccess), Toast.LENGTH_SHORT).show();
                }

            }
        });




        fetchStoreInfo();
    }

    /**
     * Runs the two database lookups off the main thread and passes the result to the UI only
     * through mHandler.
     */
    protected void fetchStoreInfo() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    // If no DeviceInfo matches, no message is sent, so mStore stays null and
                    // saveStoreInfo silently does nothing.
                    if (deviceInfo != null) {
                        sendMessage(storeService.findByUid(deviceInfo.getStoreUid()));
                    }
                } catch (Exception e) {
                    // Lookup failures are only logged; no message reaches the handler, so the form
                    // stays empty.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
            }

            // The store travels as a Serializable in the message Bundle; a null store is still
            // sent and makes the handler disable Save.
            private void sendMessage(Store store) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", store);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
        thread.start();

    }

    /**
     * Built by the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper, and handleMessage may touch views.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mStore = (Store)msg.getData().getSerializable("store");
            if(mStore == null) {
                btnSave.setEnabled(false);
            }else {
                initializeStoreInfo();
            }
        }
    };


    /**
     * Copies every stored field into its EditText. A saved UPI link is redrawn as a QR image,
     * split back into the id and name fields, and the scan button's text is changed.
     */
    public void initializeStoreInfo(){

        txtStoreName.setText(mStore.getName());
        txtStoreGSTNumber.setText(mStore.getStoreGSTNumber());
        txtStoreAddressLine1.setText(mStore.getAddressLine1());
        txtStoreAddressLine2.setText(mStore.getAddressLine2());
        txtStorePinCode.setText(mStore.getPinCode());
        txtStoreCity.setText(mStore.getCity());
        txtStoreState.setText(mStore.getState());
        txtStorePhone.setText(mStore.getPhone());
        txtStoreEmail.setText(mStore.getEmail());
        txtStoreBankName.setText(mStore.getBankName());
        txtStoreBankAccNo.setText(mStore.getBankAccNo());
        txtStoreBankIFSC.setText(mStore.getBankIFSC());
        if (mStore.getUpiPaymentLink() != null && mStore.getUpiPaymentLink().length()>0){

            QRCodeValue =mStore.getUpiPaymentLink();
            setBarcodeToImage(QRCodeValue);
            setUPIIDFromBarcode(QRCodeValue);
            AddQRcode.setText(mContext.getResources().getString(R.string.ChangeUPIid));

        }
    }


    /**
     * Draws the value as a 400 by 400 QR bitmap. Any encoding failure is swallowed and leaves the
     * previous image in place.
     */
    public void setBarcodeToImage(String QRValue){
        try {
            // generate a 400 * 400 QR code image
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.encodeBitmap(QRValue, BarcodeFormat.QR_CODE , 400, 400);
            UPIScanImage.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * Reads all fields first, but changes mStore only when it is loaded and validate passes;
     * validate puts an error on the failing field itself.
     */
    public void saveStoreInfo(){
        final String storeName = txtStoreName.getText().toString();
        final String storeGST = txtStoreGSTNumber.getText().toString();
        final String storeAddressLine1 = txtStoreAddressLine1.getText().toString();
        final String storeAddressLine2 = txtStoreAddressLine2.getText().toString();
        final String storePinCode = txtStorePinCode.getText().toString();
        final String storeCity = txtStoreCity.getText().toString();
        final String storeState = txtStoreState.getText().toString();
        final String storePhone = txtStorePhone.getText().toString();
        final String storeEmail = txtStoreEmail.getText().toString();
        final String storeBankName = txtStoreBankName.getText().toString();
        final String storeBankAccNo = txtStoreBankAccNo.getText().toString();
        final String storeBankIFSC = txtStoreBankIFSC.getText().toString();
        if (mStore != null && validate()) {
            // The dialog cannot be cancelled by back or by touch, which blocks further edits or
            // taps on Save until the task dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Store info update in progress");
            progressDialog.show();


            mStore.setName(storeName);
            mStore.setStoreGSTNumber(storeGST);
            mStore.setAddressLine1(storeAddressLine1);
            mStore.setAddressLine2(storeAddressLine2);
            mStore.setPinCode(storePinCode);
            mStore.setCity(storeCity);
            mStore.setState(storeState);
            mStore.setPhone(storePhone);
            mStore.setEmail(storeEmail);
            mStore.setBankName(storeBankName);
            mStore.setBankAccNo(storeBankAccNo);
            mStore.setBankIFSC(storeBankIFSC);
            // modifiedOn is stored as text in the pattern yyyy-MM-dd'T'HH:mm:ss.
            mStore.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            mStore.setModifiedBy(mUser.getUid());

            // The VPA is taken from the field as typed, and the link is the last loaded, scanned
            // or generated value. QRGenerateStatus keeps typed changes from being saved without a
            // matching link.
            mStore.setVpaAddress(txtUPIidValue.getText().toString());
            mStore.setUpiPaymentLink(QRCodeValue);

            mStoreInfoSave = new AsyncTask<Store, String, Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Store... params) {

                    // An empty parameter array yields a null store.
                    final Store store = (params == null || params.length == 0) ? null : params[0];

                    // The Boolean that doInTransaction returns is the task result that
                    // onPostExecute uses to choose between closing the screen and staying.
                    return OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                        @Override
                        public void manipulateInTransaction() throws Exception {
                            try {
                                Long id = storeService.save(store);
                                // A null id counts as a failed save; throwing makes the
                                // transaction callback fail instead of returning normally.
                                if(id == null){
                                    throw new Exception("Save operation failed");
                                }else{
                                    // The id is set on the same Store instance as mStore, because
                                    // execute passes mStore itself.
                                    store.setId(id);
                                }
                            } catch (Exception e) {
                                // The error text is sent to onProgressUpdate, which only calls
                                // super, and the exception is rethrown so the transaction sees the
                                // failure.
                                publishProgress(e.getMessage());
                                throw e;
                            }
                        }
                    });
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // On success the screen closes. On failure only the dialog is dismissed, so
                    // the edited values stay on screen and the user can try again.
                    if(aBoolean){
                        progressDialog.dismiss();
                        finish();
                    }else{
                        progressDialog.dismiss();
                    }

                }
            };
            mStoreInfoSave.execute(mStore);

        }
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the scan started by initiateScan are handled here.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                String contents = result.getContents();
                // Any non-blank scan is accepted, even one that is not a UPI link;
                // setUPIIDFromBarcode then puts a placeholder in the id field.
                if (contents != null && !contents.trim().isEmpty()) {
                    setUPIIDFromBarcode(contents);
                    QRCodeValue=contents;
                    // Cleared after setUPIIDFromBarcode has set the fields, so that setting them
                    // cannot leave the QR code marked stale.
                    QRGenerateStatus=false;
                    setBarcodeToImage(QRCodeValue);
                    AddQRcode.setText(mContext.getResources().getString(R.string.ChangeUPIid));

                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.InvalidQRCODE), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(mContext, getResources().getString(R.string.InvalidQRCODE), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setUPIIDFromBarcode(String QRContent) {

        if (QRContent.contains("upi://pay?")) {
            String[] UPIURL = QRContent.replace("upi://pay?", "").split("&");
            for (int i = 0; i < UPIURL.length; i++) {
                // Matching uses contains, so when several parts hold "pa=", the last one wins.
                // replace removes every "pa=" in that part, not just the leading one.
                if (UPIURL[i].contains("pa=")) {

                    String UPIIDStr = UPIURL[i].replace("pa=", "");
                    txtUPIidValue.setText(UPIIDStr);
                }
                if (UPIURL[i].contains("pn=")) {

                    // Only %20 is decoded back to a space; other percent escapes stay as they are.
                    String UPINameStr = UPIURL[i].replace("pn=", "").replace("%20"," ");
                    txtUPIIDUserName.setText(UPINameStr);
                }

            }
        } else {
             // Content that is not a UPI link fills the id field with a fixed placeholder and
             // leaves the name field unchanged.
             txtUPIidValue.setText("*********");

        }

    }

    /**
     * Returns at the first failure, so only one field error is shown at a time. The store name is
     * required; the email may be blank, but a non-blank email must pass isValidEmail.
     */
    public boolean validate() {

        final String storeName = txtStoreName.getText().toString();
        final String storeEmail = txtStoreEmail.getText().toString();
        if(storeName==null || storeName.trim().isEmpty()){
            txtStoreName.setError(getResources().getString(R.string.PleaseEnterStoreName));
            return false;
        }
        if(!(storeEmail==null || storeEmail.trim().isEmpty()) && !GeneralMethods.isValidEmail(storeEmail)){
            txtStoreEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
            return false;
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up arrow acts like the back button, closing the screen without saving.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
