/*
 * Shows a full-screen dialog that creates a vendor from a form and hands the saved vendor back to
 * its host activity. onAttach requires the host to implement OnFragmentInteractionListener.
 * onCreateView inflates the layout, reads the logged-in user and binds the fields. onCreateDialog
 * removes the title bar and onStart stretches the window to fill the screen. Save validates the
 * form, builds a new Vendor each time and calls VendorService. On success it clears the form,
 * passes the vendor to the host through setVendor and dismisses itself. An optional dismiss
 * listener set by the caller is forwarded from onDismiss, so the caller hears of every close,
 * saved or cancelled.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.Date;
import java.util.UUID;

/**
 * Full-screen dialog for adding a vendor.
 * Activities that contain this fragment must implement the
 * {@link AddVendorFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class AddVendorFragment extends DialogFragment {

    /**
     * Host activity, used for the session manager and toasts. It is only meaningful while the
     * fragment is attached.
     */
    private Context mContext;
    /**
     * Host callback taken in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Optional caller-supplied callback, forwarded from onDismiss.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    private LayoutInflater mCurrentInflater;
    /**
     * Inflated layout that configView searches for the form fields, so it must be set before
     * configView runs.
     */
    private View mRootView;

    ProgressDialog dlgProgress;

    SessionManager sessionManager;
    User mUser;

    final Handler mHandler = new Handler();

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


    public AddVendorFragment() {
        // Required empty public constructor
    }

   /**
    * Must be set before the dialog closes to be told of that close. Setting it again replaces the
    * previous listener.
    */
   public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Runs for every dismissal, including the one after a successful save. The caller's listener
     * is invoked only after the base class has handled the close.
     */
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be chosen here, before onCreateDialog builds the dialog, for
        // FullScreenDialogStyle to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The activity is used as context because the progress dialog and toasts need one tied to
        // the host.
        mContext = getActivity();
        mCurrentInflater = inflater;

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_add_vendor, container, false);

        // get the toolbar view from main layout
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(com.talvolio.app.xeniamobi.R.id.toolbar_title);
        // The title is fixed text rather than a string resource.
        title.setText("Add Vendor");

        //retrieve the logged in user details from session manager
        sessionManager = new SessionManager(mContext);
        mUser = sessionManager.getLoggedInUser();

        // Called after mRootView is assigned, because configView looks up the fields in it.
        configView();


        return mRootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null)
        {
            // Applied in onStart, once the dialog's window exists, so the dialog fills the screen
            // in both directions.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Window features must be requested before content is added, which is why this happens
        // while the dialog is created rather than later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Pans the window so the focused field stays visible above the soft keyboard instead of
        // resizing the layout.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return dialog;
    }

    /**
     * Binds every form field from the inflated layout and routes Save clicks to save().
     */
    public void configView(){
        txtVendorName = mRootView.findViewById(R.id.txtVendorName);
        txtVendorCompany = mRootView.findViewById(R.id.txtVendorCompany);
        txtVendorPhone = mRootView.findViewById(R.id.txtVendorPhone);
        txtVendorEmail = mRootView.findViewById(R.id.txtVendorEmail);
        txtVendorAddressLine1 = mRootView.findViewById(R.id.txtVendorAddressLine1);
        txtVendorAddressLine2 = mRootView.findViewById(R.id.txtVendorAddressLine2);
        txtVendorCity = mRootView.findViewById(R.id.txtVendorCity);
        txtVendorPinCode = mRootView.findViewById(R.id.txtVendorPinCode);
        txtVendorState = mRootView.findViewById(R.id.txtVendorState);
        txtVendorCountry = mRootView.findViewById(R.id.txtVendorCountry);
        txtVendorTaxRegNo = mRootView.findViewById(R.id.txtVendorTaxRegNo);
        txtVendorContactPerson = mRootView.findViewById(R.id.txtVendorContactPerson);
        txtVendorContactPersonPhone = mRootView.findViewById(R.id.txtVendorContactPersonPhone);
        btnSave = mRootView.findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Passes the uri to the host if it is attached; after onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a RuntimeException
        // naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void save() {
        if (this.validate()) {


            // The spinner is owned by the host activity, not by this dialog's window.
            ProgressDialog lProgress = new ProgressDialog(getActivity());
            lProgress.setMessage("Saving vendor...");
            lProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            lProgress.setIndeterminate(true);
            lProgress.show();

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

            // There is no edit mode here: each save builds a new vendor with a fresh random UUID,
            // so two successful saves produce two distinct records.
            Vendor vendor = new Vendor();
            vendor.setVenUid(UUID.randomUUID().toString());
            vendor.setVenActive(true);
            vendor.setVenCompanyUid(mUser.getCompanyUid());
            vendor.setVenCreatedBy(mUser.getUid());
            vendor.setVenCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            vendor.setVenName(venName);
            vendor.setVenCompany(venCompany);
            vendor.setVenPhone(venPhone);
            vendor.setVenEmail(venEmail);
            vendor.setVenAddressLine1(venAddressLine1);
            vendor.setVenAddressLine2(venAddressLine2);
            vendor.setVenCity(venCity);
            vendor.setVenPinCode(venPincode);
            vendor.setVenState(venState);
            vendor.setVenCountry(venCountry);
            vendor.setVenTaxRegNo(venTaxRegno);
            vendor.setVenContactPersonName(venContactPerson);
            vendor.setVenContactPersonNumber(venContactPersonPhone);
            vendor.setVenModifiedBy(mUser.getUid());
            vendor.setVenModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                // Any result above zero counts as success. Otherwise the failure toast shows and
                // the dialog stays open with the form intact.
                if(vendorService.save(vendor) > 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.VendorSavedSuccessfully),
                            Toast.LENGTH_SHORT).show();
                    // Clearing the fields is safe before the hand-off, because their text was
                    // already copied into the vendor.
                    clearUI();

                    // The host gets the saved vendor before dismissal. dismissAllowingStateLoss
                    // lets the close go ahead even after the host's state is saved, and it
                    // triggers onDismiss and the caller's listener.
                    mListener.setVendor(vendor);
                    dismissAllowingStateLoss();

                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.VendorSaveFailed),
                            Toast.LENGTH_SHORT).show();
                }
                lProgress.dismiss();
            }
            catch (Exception e){
                // Any exception from the service shows the failure toast and leaves the dialog
                // open.
                Toast.makeText(mContext, getResources().getString(R.string.VendorSaveFailed),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            // Reached on every path after validation passes, so the spinner closes even when the
            // service throws.
            lProgress.dismiss();
        }
    }

    /**
     * Only blanks the fields, since this dialog keeps no vendor between saves.
     */
    public void clearUI(){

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

        // Every check runs, so all bad fields show their errors at once. Focus goes to the first
        // failing field in the order name, phone, email. Whitespace-only text counts as empty.
        boolean valid = true;

        if (txtVendorName.getText().toString() == null ||
                txtVendorName.getText().toString().trim().isEmpty()) {

            txtVendorName.setError(getResources().getString(R.string.EnterVendorName));
            txtVendorName.requestFocus();
            valid = false;
        }
        if (txtVendorPhone.getText().toString() == null ||
                txtVendorPhone.getText().toString().trim().isEmpty()) {

            txtVendorPhone.setError(getResources().getString(R.string.EnterVendorPhone));
            // Takes focus only if the name check passed.
            if(valid) { txtVendorPhone.requestFocus(); }
            valid = false;
        }

        // Email is optional. It is checked with isValidEmail only when it is not blank.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called once for each successful save with the newly created vendor, just before the
         * dialog dismisses.
         */
        void setVendor(Vendor vendor);
        /**
         * Reached only through onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
