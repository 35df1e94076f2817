/*
 * Shows the active manufacturers in a searchable list and lets the user add, rename and deactivate
 * them. onCreate reads the logged-in user, builds the list and adapter in configView, then calls
 * fetchManufacturerList. That method loads and sorts manufacturers on a worker thread and hands
 * the result to the UI thread through mHandler. Add and edit both open a one-field dialog whose OK
 * button goes through saveManufacturer, which validates the name, writes through
 * ManufacturerService and reloads the list on success. Deletion asks for confirmation, then asks
 * ProductService whether deletion is allowed before marking the manufacturer inactive.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.ManufacturerListAdapter;
import com.talvolio.app.xeniamobi.view.util.ManufacturerNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * This class is responsible to implement main functionality of Manufacturer list activity.
 */
public class ManufacturerListActivity extends AppCompatActivity implements ManufacturerListAdapter.OperationCallback {

    /**
     * Backing list handed to the adapter in configView; loads only clear and refill this same
     * object on the UI thread and never assign a new list, so no new list has to be given to the
     * adapter.
     */
    ArrayList<Manufacturer> mManufacturers;
    private Activity mContext;
    private ListView mLvManufacturerList;
    private ManufacturerListAdapter mManufacturerListAdapter;
    // For manufacturer list
    ManufacturerService manufacturerService = new ManufacturerService();
    /**
     * Used only by deleteManufacturer, to decide whether a manufacturer may be deactivated.
     */
    ProductService productService = new ProductService();
    /**
     * Spinner for the list load; fetchManufacturerList creates a new one on every call and
     * updateManufacturerList dismisses it, so this field always points at the latest spinner.
     */
    ProgressDialog dlgProgress;
    FloatingActionButton fbtnAddNewManufacturer;
    EditText txtManufacturerSearch;
    SessionManager mSessionManager;
    /**
     * Read once in onCreate; its uid and company uid are written onto saved and deleted
     * manufacturers and it is the user passed to every permission check, so it must be set before
     * configView runs.
     */
    User mUser;
    Category mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufacturer_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_manufacturer_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        // Must exist before configView, because the adapter is constructed with this list.
        mManufacturers = new ArrayList<>();
        configView();
        // Runs after configView because the load's UI-thread callback uses the adapter that
        // configView creates.
        fetchManufacturerList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the
        // back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is responsible to initialize all the necessary
     * components used in our view.
     */
    public void configView() {
        txtManufacturerSearch = (EditText) this.findViewById(R.id.txtManufacturerSearch);
        fbtnAddNewManufacturer = (FloatingActionButton) this.findViewById(R.id.fbtnAddNewManufacturer);
        // The activity passes itself as the adapter's OperationCallback, so row edit, delete and
        // permission requests come back to onEditClick, onDeleteClick and
        // isAccessPermissionEnabled here.
        mManufacturerListAdapter = new ManufacturerListAdapter(mContext, mManufacturers, this);
        mLvManufacturerList = (ListView) this.findViewById(R.id.lvManufacturerList);
        mLvManufacturerList.setAdapter(mManufacturerListAdapter);

        fbtnAddNewManufacturer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for intialization of alert dialog with EditText
                // Create EditText box to input the manufacturer name
                final EditText edittext = new EditText(mContext);

                // Create layout and add the EditText box
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The margin from dpToPx(20) is applied to all four sides of the text box inside
                // the dialog.
                int margin = GeneralMethods.dpToPx(20);
                layoutParams.setMargins(margin, margin, margin, margin);
                edittext.setLayoutParams(layoutParams);
                linearLayout.addView(edittext);

                // Create AlertDialog with the EditText in it
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setView(linearLayout)
                        .setTitle(mContext.getResources().getString(R.string.EnterManufacturerName))
                        .setPositiveButton(mContext.getResources().getString(R.string.OKText), null)
                        .setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                        .create();

                // Overriding Positive Button event with custom one for not closing the dialog when validation fails
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // AlertDialog.getButton returns the button only once the dialog is shown,
                        // which is why the click listener is replaced inside onShow rather than
                        // right after create().
                        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String categoryName = edittext.getText().toString();
                                // Passing null makes saveManufacturer create a new manufacturer;
                                // the dialog is dismissed only when it returns true, so a blank
                                // name or a failed save leaves it open.
                                boolean isSaved = saveManufacturer(null, edittext);
                                if(isSaved){
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        txtManufacturerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing only filters the already loaded list through the adapter's filter;
                // nothing is fetched from the service here.
                mManufacturerListAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The add button is visible only when the user has the MANUFACTURER_ADD permission.
        if (GeneralMethods.isAccessPermissionEnabled(mUser, "MANUFACTURER_ADD")) {
            fbtnAddNewManufacturer.show();
        } else {
            fbtnAddNewManufacturer.hide();
        }
    }

    /**
     * Background thread for fetching all the active manufacturers.
     */
    protected void fetchManufacturerList() {
        // The spinner is shown here on the UI thread and is closed only by
        // mUpdateManufacturerList, which runs after the worker thread's load whether or not it succeeds.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching manufacturers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);

        dlgProgress.show();

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Results go into a local list on the worker thread so that mManufacturers, which
                // the adapter shares, is touched only on the UI thread.
                final ArrayList<Manufacturer> loaded = new ArrayList<>();
                try {
                    loaded.addAll(manufacturerService.findActiveManufacturers());
                    Collections.sort(loaded, new ManufacturerNameComparator());
                } catch (Exception e) {
                    // The error is only logged; the post below still runs, so the spinner closes
                    // and the screen shows what reached loaded, which is empty if the service call
                    // threw.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mManufacturers.clear();
                        mManufacturers.addAll(loaded);
                        mUpdateManufacturerList.run();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Created while the activity object is constructed on the main thread, so runnables posted to
     * it from the worker thread run on the UI thread.
     */
    final Handler mHandler = new Handler();

    final Runnable mUpdateManufacturerList = new Runnable() {
        public void run() {
            updateManufacturerList();
        }
    };

    /**
     * Inform adapter about to change the data
     */
    protected void updateManufacturerList() {
        // The adapter is told the list changed, then its filter is run with an empty string, and
        // only then is the load spinner closed.
        mManufacturerListAdapter.notifyDataSetChanged();
        mManufacturerListAdapter.getFilter().filter("");
        dlgProgress.dismiss();
    }

    /**
     * This method is responsible to save the change of manufacturer or create a new one
     *
     * @param manufacturer
     * @param editText
     */
    public boolean saveManufacturer(Manufacturer manufacturer, final EditText editText) {
        // Stays false unless validation passes and the service reports more than zero updated
        // rows.
        boolean isSaved = false;
        if (validateManufacturer(editText)) {
            // Now save the manufacturer
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Saving manufacturer...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();

            // Only a new manufacturer gets a random UUID, the active flag, the company and creator
            // from mUser and a creation time; an edited one keeps those values and only its name
            // and modified fields change.
            if (manufacturer == null) {
                manufacturer = new Manufacturer();
                manufacturer.setUid(UUID.randomUUID().toString());
                manufacturer.setActive(true);
                manufacturer.setCompanyUid(mUser.getCompanyUid());
                manufacturer.setCreatedBy(mUser.getUid());
                // The pattern gives local date and time with a literal T between them and no time
                // zone.
                manufacturer.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }
            // The passed object is changed in place before saving, so after a failed save an
            // edited manufacturer already holds the new name and modified fields in memory.
            manufacturer.setName(editText.getText().toString());
            manufacturer.setModifiedBy(mUser.getUid());
            manufacturer.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            try {
                // The save runs synchronously on the UI thread; any count above zero is treated as
                // success.
                long updates = manufacturerService.save(manufacturer);
                if (updates > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufactureSaved), Toast.LENGTH_SHORT).show();
                    // On success the whole list is reloaded, which shows a second spinner while
                    // the saving spinner is dismissed.
                    fetchManufacturerList();
                    isSaved = true;
                    progress.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufactureFailed), Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufactureFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                progress.dismiss();
            }
        }
        return isSaved;
    }

    /**
     * check manufacturer name is empty or not
     *
     * @param crtManufactureName
     * @return true if manufacturer is not empty otherwise false
     */
    public boolean validateManufacturer(EditText crtManufactureName) {
        boolean checker = false;
        String categoryName = crtManufactureName.getText().toString();
        // A name of only spaces, such as "   ", trims to empty and is rejected the same way as an
        // empty box, with the error shown on the field.
        if (categoryName == null || categoryName.trim().isEmpty()) {
            checker = false;
            crtManufactureName.setError(getResources().getString(R.string.PleaseEnterManufacturerName));
        } else {
            checker = true;
        }
        return checker;
    }

    /**
     * Interface implementation method of manufacturer list adapter
     *
     * @param manufacturer selected manufacturer
     */
    @Override
    public void onEditClick(final Manufacturer manufacturer) {
        // for intialization of alert dialog with EditText

        // Create EditText box to input the manufacturer name
        final EditText edittext = new EditText(mContext);

        // Create layout and add the EditText box
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = GeneralMethods.dpToPx(20);
        layoutParams.setMargins(margin, margin, margin, margin);
        edittext.setLayoutParams(layoutParams);
        // The box starts with the current name so the user edits it rather than retyping it.
        edittext.setText(manufacturer.getName());
        linearLayout.addView(edittext);

        // Create AlertDialog with the EditText in it
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(linearLayout)
                .setTitle(mContext.getResources().getString(R.string.EnterManufacturerName))
                .setPositiveButton(mContext.getResources().getString(R.string.OKText), null)
                .setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                .create();

        // Overriding Positive Button event with custom one for not closing the dialog when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String categoryName = edittext.getText().toString();
                        // Passing the existing object sends saveManufacturer past the new-object
                        // branch, so the uid and creation fields are kept.
                        boolean isSaved = saveManufacturer(manufacturer, edittext);
                        if(isSaved){
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Interface implementation method responds to delete event
     * of manufacturer list adapter
     *
     * @param manufacturer selected manufacturer
     */
    @Override
    public void onDeleteClick(final Manufacturer manufacturer) {
        android.app.AlertDialog.Builder builder;
        // On API 21 and above the platform Material alert theme is used; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.app.AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteManufacturer))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel dialog box on clicking of YES
                        dialog.dismiss();
                        // The confirmation closes first, then the delete runs synchronously on the
                        // UI thread.
                        deleteManufacturer(manufacturer);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel dialog box on clicking of NO
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * This method is responsible to delete selected manufacturer from list
     *
     * @param manufacturer selected manufacturer
     */
    public void deleteManufacturer(Manufacturer manufacturer) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Deleting manufacturer...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();
        try {
            // check other item with which this manufacturer is associated - item list
            if(productService.isManufacturerDeleteEnabled(manufacturer.getUid())){
                // Deletion is a soft delete: the record is kept, flagged inactive and written with
                // the same save call used for edits.
                manufacturer.setActive(false);
                manufacturer.setModifiedBy(mUser.getUid());
                manufacturer.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                long updates = manufacturerService.save(manufacturer);
                if(updates > 0){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufacturerDeletedSuccessfully), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufacturerDeleteFailed), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
                // The reload goes through findActiveManufacturers, so it replaces the list on
                // screen after both a successful and a failed save.
                fetchManufacturerList();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufacturerContainsItems), Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.ManufacturerDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * This method is responsible to check whether given access is enable or not
     * @param accessName string permission key
     * @return true if access is enable otherwise false
     */
    @Override
    public boolean isAccessPermissionEnabled(String accessName) {
        // Lets the adapter ask for a permission without holding the user; the check uses mUser.
        boolean isPermissionEnable = GeneralMethods.isAccessPermissionEnabled(mUser, accessName);
        return isPermissionEnable;
    }
}
