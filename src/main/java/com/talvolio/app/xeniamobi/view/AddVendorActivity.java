/*
 * Runs a form that either creates a new vendor or edits one passed in the launching intent, and
 * saves it through VendorService. onCreate sets up the toolbar, reads the logged-in user from
 * SessionManager and the optional Vendor extra, and binds the fields in configView. It fills the
 * form with initializeUI only when a vendor was passed. The Save button runs validate and then
 * save, which builds or updates mVendor from the fields, stamps user and time, and checks the
 * service's int result straight away. After a successful save, clearUI empties the form and resets
 * mVendor to null, so the next save creates a new record rather than updating the last one.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.Date;
import java.util.UUID;

public class AddVendorActivity extends AppCompatActivity {

    /**
     * Intent extra key under which a caller passes a Serializable Vendor to edit; when it is
     * absent the screen works in add mode.
     */
    public static final String VENDOR = "VENDOR";

    /**
     * Logged-in user whose company uid and uid are stamped onto each saved vendor.
     */
    private User mUser;
    private Context mContext;
    private SessionManager mSessionManager;

    /**
     * Decides the save mode: null means the next save creates a vendor, non-null means save
     * updates this object in place.
     */
    Vendor mVendor = null;

    VendorService vendorService = new VendorService();

    //region  UI variables
    EditText txtVendorName;
    EditText txtVendorContactPerson;
    EditText txtVendorContactPersonPhone;
    EditText txtVendorCompany;
    EditText txtVendorPhone;
    EditText txtVendorEmail;
    EditText txtVendorAddressLine1;
    EditText txtVendorAddressLine2;
    EditText txtVendorCity;
    EditText txtVendorPinCode;
    EditText txtVendorState;
    EditText txtVendorCountry;
    EditText txtVendorTaxRegNo;
    Button btnSave;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vendor);

        // get the toolbar view from main layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is shown through a custom TextView inside the toolbar, so the default
        // action-bar title is hidden below to keep it from appearing twice.
        TextView title = toolbar.findViewById(com.talvolio.app.xeniamobi.R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.title_activity_add_vendor));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Application context, used for the session manager and toasts so that neither holds on to
        // the activity.
        mContext = getApplicationContext();

        //retrieve the logged in user details from session manager
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();

        //get the request data from intent
        Intent intent = getIntent();
        // getSerializableExtra yields null when no vendor was passed, which leaves the screen in
        // add mode.
        mVendor = (Vendor)intent.getSerializableExtra(VENDOR);

        // Must run before initializeUI, which writes into the fields looked up here.
        configView();

        if(mVendor != null) {
            initializeUI();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow acts like the back button and leaves without saving.
                this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds every form field to this activity and routes Save clicks to save().
     */
    public void configView(){
        txtVendorName = findViewById(R.id.txtVendorName);
        txtVendorCompany = findViewById(R.id.txtVendorCompany);
        txtVendorPhone = findViewById(R.id.txtVendorPhone);
        txtVendorEmail = findViewById(R.id.txtVendorEmail);
        txtVendorAddressLine1 = findViewById(R.id.txtVendorAddressLine1);
        txtVendorAddressLine2 = findViewById(R.id.txtVendorAddressLine2);
        txtVendorCity = findViewById(R.id.txtVendorCity);
        txtVendorPinCode = findViewById(R.id.txtVendorPinCode);
        txtVendorState = findViewById(R.id.txtVendorState);
        txtVendorCountry = findViewById(R.id.txtVendorCountry);
        txtVendorTaxRegNo = findViewById(R.id.txtVendorTaxRegNo);
        txtVendorContactPerson = findViewById(R.id.txtVendorContactPerson);
        txtVendorContactPersonPhone = findViewById(R.id.txtVendorContactPersonPhone);
        btnSave = findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void initializeUI(){
        // Each null vendor property is shown as an empty field instead of being passed to setText.
        txtVendorName.setText(mVendor.getVenName() == null ? "" : mVendor.getVenName());
        txtVendorCompany.setText(mVendor.getVenCompany() == null ? "" : mVendor.getVenCompany());
        txtVendorPhone.setText(mVendor.getVenPhone() == null ? "" : mVendor.getVenPhone());
        txtVendorEmail.setText(mVendor.getVenEmail() == null ? "" : mVendor.getVenEmail());
        txtVendorAddressLine1.setText(mVendor.getVenAddressLine1() == null ? "" : mVendor.getVenAddressLine1());
        txtVendorAddressLine2.setText(mVendor.getVenAddressLine2() == null ? "" : mVendor.getVenAddressLine2());
        txtVendorCity.setText(mVendor.getVenCity() == null ? "" : mVendor.getVenCity());
        txtVendorPinCode.setText(mVendor.getVenPinCode() == null ? "" : mVendor.getVenPinCode());
        txtVendorState.setText(mVendor.getVenState() == null ? "" : mVendor.getVenState());
        txtVendorCountry.setText(mVendor.getVenCountry() == null ? "" : mVendor.getVenCountry());
        txtVendorTaxRegNo.setText(mVendor.getVenTaxRegNo() == null ? "" : mVendor.getVenTaxRegNo());
        txtVendorContactPerson.setText(mVendor.getVenContactPersonName() == null ? "" : mVendor.getVenContactPersonName());
        txtVendorContactPersonPhone.setText(mVendor.getVenContactPersonNumber() == null ? "" : mVendor.getVenContactPersonNumber());
    }

    public void save() {
        if (this.validate()) {

            // Built on the activity rather than the application context, because a dialog needs an
            // activity window.
            ProgressDialog lProgress = new ProgressDialog(this);
            lProgress.setMessage("Saving vendor...");
            lProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            lProgress.setIndeterminate(true);
            lProgress.show();

            // Values are stored untrimmed. validate trims only for its checks, so a name of " Acme
            // " passes and is saved as " Acme ".
            String venName = txtVendorName.getText().toString();
            String venCompany = txtVendorCompany.getText().toString();
            String venPhone = txtVendorPhone.getText().toString();
            String venEmail = txtVendorEmail.getText().toString();
            String venAddressLine1= txtVendorAddressLine1.getText().toString();
            String venAddressLine2 = txtVendorAddressLine2.getText().toString();
            String venCity = txtVendorCity.getText().toString();
            String venPincode = txtVendorPinCode.getText().toString();
            String venState = txtVendorState.getText().toString();
            String venCountry = txtVendorCountry.getText().toString();
            String venTaxRegno = txtVendorTaxRegNo.getText().toString();
            String venContactPerson = txtVendorContactPerson.getText().toString();
            String venContactPersonPhone = txtVendorContactPersonPhone.getText().toString();

            // Identity, active flag, owning company and creator are set only when creating, so an
            // edit keeps the vendor's original creation data.
            if(mVendor == null) {

                mVendor = new Vendor();
                mVendor.setVenUid(UUID.randomUUID().toString());
                mVendor.setVenActive(true);
                mVendor.setVenCompanyUid(mUser.getCompanyUid());
                mVendor.setVenCreatedBy(mUser.getUid());
                // The pattern carries no time-zone field, so the stored text has no offset.
                mVendor.setVenCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }

            //Common for both add and update
            mVendor.setVenName(venName);
            mVendor.setVenCompany(venCompany);
            mVendor.setVenPhone(venPhone);
            mVendor.setVenEmail(venEmail);
            mVendor.setVenAddressLine1(venAddressLine1);
            mVendor.setVenAddressLine2(venAddressLine2);
            mVendor.setVenCity(venCity);
            mVendor.setVenPinCode(venPincode);
            mVendor.setVenState(venState);
            mVendor.setVenCountry(venCountry);
            mVendor.setVenTaxRegNo(venTaxRegno);
            mVendor.setVenContactPersonName(venContactPerson);
            mVendor.setVenContactPersonNumber(venContactPersonPhone);
            // Modifier and modified time are refreshed on every save, whether adding or editing.
            mVendor.setVenModifiedBy(mUser.getUid());
            mVendor.setVenModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                // Any result above zero counts as success. Zero or a negative value shows the
                // failure toast and keeps the form and mVendor for a retry.
                if(vendorService.save(mVendor) > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorSavedSuccessfully),
                            Toast.LENGTH_SHORT).show();
                    // The activity stays open after success. Because clearUI nulls mVendor, saving
                    // again creates a new vendor even if the screen was opened to edit one.
                    clearUI();

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorSaveFailed),
                            Toast.LENGTH_SHORT).show();
                }
                lProgress.dismiss();
            }
            catch (Exception e){
                // Any exception from the service shows the failure toast. mVendor keeps the field
                // values already copied into it.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorSaveFailed),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Reached after success, failure and exception alike, so the spinner closes even when
            // the service throws.
            lProgress.dismiss();
        }
    }

    /**
     * Returns the screen to add mode by dropping the current vendor and blanking every field.
     */
    public void clearUI(){
        mVendor = null;
        txtVendorName.setText("");
        txtVendorCompany.setText("");
        txtVendorPhone.setText("");
        txtVendorEmail.setText("");
        txtVendorAddressLine1.setText("");
        txtVendorAddressLine2.setText("");
        txtVendorCity.setText("");
        txtVendorPinCode.setText("");
        txtVendorState.setText("");
        txtVendorCountry.setText("");
        txtVendorTaxRegNo.setText("");
        txtVendorContactPerson.setText("");
        txtVendorContactPersonPhone.setText("");
    }

    // Validates the entries
    // returns: True when the user entries are valid to proceed with saving
    public boolean validate() {

        // Every check runs even after one fails, so all bad fields show their errors together.
        // Focus goes to the first failing field in the order name, phone, email.
        boolean valid = true;

        // Text made only of whitespace counts as empty, so a name of "   " is rejected.
        if (txtVendorName.getText().toString() == null ||
                txtVendorName.getText().toString().trim().isEmpty()) {

            txtVendorName.setError(getResources().getString(R.string.EnterVendorName));
            txtVendorName.requestFocus();
            valid = false;
        }
        if (txtVendorPhone.getText().toString() == null ||
                txtVendorPhone.getText().toString().trim().isEmpty()) {

            txtVendorPhone.setError(getResources().getString(R.string.EnterVendorPhone));
            // Takes focus only if the name check passed, so focus stays on the earliest error.
            if(valid) { txtVendorPhone.requestFocus(); }
            valid = false;
        }

        // Email is optional. A blank entry passes, and only non-blank text such as "abc" is sent
        // to isValidEmail.
        if (txtVendorEmail.getText().toString() != null &&
                !txtVendorEmail.getText().toString().trim().isEmpty()) {

            if (!GeneralMethods.isValidEmail(txtVendorEmail.getText().toString().trim())) {
                txtVendorEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
                if(valid) { txtVendorEmail.requestFocus(); }
                valid = false;
            }
        }

        return valid;
    }
}
