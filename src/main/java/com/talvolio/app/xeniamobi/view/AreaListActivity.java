/*
 * Shows the active areas as a searchable list and lets the user add, rename and deactivate them.
 * onCreate reads the logged-in user from the session and binds an adapter to the shared mAreas
 * list. It then loads the areas on a background thread and hands them to the UI thread through
 * mHandler, which refills the list and refreshes the adapter. Adding and editing use the same
 * dialog pattern and both call saveArea, while deleting goes through a confirmation dialog and
 * deleteArea. Both of these reload the list through fetchAreaList, and the adapter calls back into
 * this activity for edits, deletes and permission checks.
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
import android.view.ViewGroup;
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
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.AreaListAdapter;
import com.talvolio.app.xeniamobi.view.util.AreaNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * Implements the adapter's OperationCallback so that row actions (edit, delete) and permission
 * checks from the adapter reach this activity.
 */
public class AreaListActivity extends AppCompatActivity implements AreaListAdapter.OperationCallback {

    private Activity mContext;
    private AreaListAdapter mAreaListAdapter;
    /**
     * This is the one list instance handed to the adapter. It is only changed in place, never
     * reassigned, so the adapter always sees the current contents.
     */
    ArrayList<Area> mAreas;
    AreaService areaService = new AreaService();
    SessionManager mSessionManager;
    User mUser;
    Category mCategory;
    /**
     * Holds the loading dialog from the most recent fetchAreaList call. updateAreaList dismisses
     * whichever dialog this field holds when the posted update runs.
     */
    ProgressDialog dlgProgress;
    EditText txtAreaSearch;

    private ListView mLvAreaList;
    FloatingActionButton fbtnAddNewArea;
    CustomerService customerService = new CustomerService();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_list);

        // Load the action bar:
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_area_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be set before SessionManager, configView and fetchAreaList run, because all of them
        // use it as their Context.
        mContext = this;

        mSessionManager = new SessionManager(mContext);
        // mUser supplies the permission check in configView and the company and audit uids written
        // by saveArea and deleteArea, so it is loaded before configView.
        mUser = mSessionManager.getLoggedInUser();

        // Created before configView so the adapter receives this exact instance.
        mAreas = new ArrayList<Area>();

        configView();
        // configView must run first, because the fetch ends by notifying the adapter it creates.
        fetchAreaList();
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow behaves like the back button, and returning true marks the menu event
            // as consumed.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void configView()
    {
        txtAreaSearch=(EditText)findViewById(R.id.txtAreaSearch);
        //Load the floating action button
        fbtnAddNewArea = (FloatingActionButton) findViewById(R.id.fbtnAddNewArea);

        // Passing this as the callback lets the adapter call onEditClick, onDeleteClick and
        // isAccessPermissionEnabled.
        mAreaListAdapter = new AreaListAdapter(AreaListActivity.this, mAreas,this);

        mLvAreaList = (ListView) findViewById(R.id.lvAreaList);
        mLvAreaList.setAdapter(mAreaListAdapter);

        fbtnAddNewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText edittext = new EditText(mContext);
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                int margin= GeneralMethods.dpToPx(20);
                params.setMargins(margin,margin,margin,margin);
                edittext.setLayoutParams(params);
                layout.addView(edittext);
                // The positive button gets a null listener here and a real one in onShow. A click
                // listener set through the builder would always close the dialog, but this way it
                // stays open when validation fails.
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setView(layout)
                        .setTitle(mContext.getResources().getString(R.string.EnterAreaName))
                        .setPositiveButton(mContext.getResources().getString(R.string.OKText), null)
                        .setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                        .create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // getButton only returns the button once the dialog is shown, which is why
                        // this lookup is inside onShow.
                        Button btnSave = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        btnSave.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String name= edittext.getText().toString();
                                // A null area tells saveArea to create a new one. The dialog
                                // closes only on a true result, so an empty name leaves it open
                                // with the field's error showing.
                                if(saveArea(null, edittext))
                                    dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        txtAreaSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Each keystroke reruns the adapter's filter with the whole current text of the
                // search box.
                mAreaListAdapter.getFilter().filter(s.toString());
            }
        });
        // The add button's visibility depends on the "AREA_ADD" permission. It is checked once,
        // here, when the view is configured.
        if(GeneralMethods.isAccessPermissionEnabled(mUser, "AREA_ADD"))
            fbtnAddNewArea.show();
        else
            fbtnAddNewArea.hide();
    }

    protected void fetchAreaList() {

        // Each call builds a new dialog and replaces the field, so a reload started by saveArea or
        // deleteArea gets its own spinner.
        dlgProgress = new ProgressDialog(mContext);
        dlgProgress.setMessage("Fetching areas...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Areas are loaded into a local list here. The shared list is cleared and
                // refilled in place rather than replaced, because the adapter holds this same
                // instance; that happens on the UI thread, followed by the adapter notification.
                final ArrayList<Area> loadedAreas = new ArrayList<Area>();
                try {
                    // This service call runs on the worker thread, which keeps the UI thread free
                    // while areas are read.
                    loadedAreas.addAll(areaService.findActiveAreas());
                    // Sorting happens before the hand-off, so the adapter receives the areas
                    // already in AreaNameComparator order.
                    Collections.sort(loadedAreas, new AreaNameComparator());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // This is posted even when loading throws, so the progress dialog is always
                // dismissed. After a failure the list stays empty, since it is cleared before the
                // loaded areas are added.
                mHandler.post(new Runnable() {
                    public void run() {
                        mAreas.clear();
                        mAreas.addAll(loadedAreas);
                        mUpdateAreaList.run();
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so posted runnables can touch views.
     */
    final Handler mHandler = new Handler();

    // Create runnable for posting
    final Runnable mUpdateAreaList = new Runnable() {
        public void run() {
            updateAreaList();
        }
    };

    /**
     * Runs on the UI thread after each load. It refreshes the adapter and closes the loading
     * dialog.
     */
    protected void updateAreaList() {
        mAreaListAdapter.notifyDataSetChanged();
        // Filters with an empty string whatever the search box holds, so the rows shown after a
        // reload are not narrowed by earlier search text.
        mAreaListAdapter.getFilter().filter("");
        dlgProgress.dismiss();
    }

    /**
     * Creates an area when areaObj is null and otherwise updates the given object. It returns true
     * only when validation passes and the service returns a positive id. The save itself runs on
     * the calling thread, which is the UI thread for the dialog buttons.
     */
    public boolean saveArea(Area areaObj, EditText edittext)
    {
        Area tArea =null;
        if(validateArea(edittext))
        {
            // This is a local dialog, separate from the dlgProgress field, and every exit below
            // dismisses it.
            final ProgressDialog dlgProgress=new ProgressDialog(mContext);
            dlgProgress.setMessage("Saving area...");
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setIndeterminate(true);
            dlgProgress.show();
            if(areaObj==null)
            {
                tArea = new Area();
                // A new area gets a random UUID string as its uid, is marked active and belongs to
                // the logged-in user's company.
                tArea.setUid(UUID.randomUUID().toString());
                tArea.setActive(true);
                tArea.setCompanyUid(mUser.getCompanyUid());
                tArea.setCreatedBy(mUser.getUid());
                // Timestamps use local time in year-month-day 'T' hour:minute:second form, with no
                // zone or milliseconds.
                tArea.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }
            else
            {
                // On edit the passed-in Area is changed directly, so the new name is already on
                // that object before save is even tried.
                tArea=areaObj;
            }
            // The name is stored exactly as typed. Validation trims only to test for emptiness, so
            // "  North " is saved with its spaces.
            tArea.setName(edittext.getText().toString());
            tArea.setModifiedBy(mUser.getUid());
            tArea.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            try {
                long areaUid = areaService.save(tArea);
                // A positive return means success. Zero or a negative value takes the failure
                // branch and returns false, which keeps the dialog open.
                if (areaUid > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaSavedSuccessfully), Toast.LENGTH_SHORT).show();
                    // Starts a full reload, with its own progress dialog, so the new or renamed
                    // area shows up in sorted position.
                    fetchAreaList();
                    dlgProgress.dismiss();
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                    dlgProgress.dismiss();
                    return false;
                }
            }
            catch(Exception ex)
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
                dlgProgress.dismiss();
                return false;
            }

        }
        return false;
    }

    public boolean validateArea(EditText edittext)
    {
        String name=edittext.getText().toString();
        // A whitespace-only entry such as "   " trims to empty and is rejected. setError shows the
        // message on the dialog's own field.
        if (name == null || name.trim().isEmpty()) {
            edittext.setError(getResources().getString(R.string.PleaseEnterAreaName));
            return false;
        }
        return true;
    }

    @Override
    public void onEditClick(final Area area) {
        final EditText edittext = new EditText(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int margin=GeneralMethods.dpToPx(20);
        params.setMargins(margin,margin,margin,margin);
        edittext.setLayoutParams(params);
        edittext.setText(area.getName());
        layout.addView(edittext);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(layout)
                .setTitle(mContext.getResources().getString(R.string.EnterAreaName))
                .setPositiveButton(mContext.getResources().getString(R.string.OKText), null)
                .setNegativeButton(mContext.getResources().getString(R.string.cancel), null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnSave = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnSave.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String name=edittext.getText().toString();
                        if(saveArea(area, edittext))
                            dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onDeleteClick(final Area area) {
        // Uses the framework AlertDialog rather than the appcompat one. From API 21 (LOLLIPOP) on
        // it applies the Material alert theme, and older versions use the default theme.
        android.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.app.AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.app.AlertDialog.Builder(mContext);
        }
        builder.setTitle(getResources().getString(R.string.DeleteArea))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        // The confirmation closes before deleteArea shows its own progress dialog.
                        deleteArea(area);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Deletion is a soft delete: the area is marked inactive and saved again, and nothing is
     * removed. It goes ahead only when customerService.isAreaDeleteEnabled allows it for this uid;
     * otherwise the AreaContainsItems message is shown.
     */
    public void deleteArea(final Area area)
    {
        final ProgressDialog dlgProgress=new ProgressDialog(mContext);
        dlgProgress.setMessage("Deleting area...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        try {
            if(customerService.isAreaDeleteEnabled(area.getUid())) {
                // Changes the given Area object in place before saving it, so that instance is
                // inactive even if the save then fails.
                area.setActive(false);
                area.setModifiedBy(mUser.getUid());
                area.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                long areaUid = areaService.save(area);
                if (areaUid > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaDeletedSuccessfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaDeleteFailed), Toast.LENGTH_SHORT).show();
                }
                dlgProgress.dismiss();
                // The reload happens whether or not the save returned a positive id, and since
                // only active areas are fetched, a deactivated area drops out of the list.
                fetchAreaList();
            }
            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaContainsItems), Toast.LENGTH_SHORT).show();
                dlgProgress.dismiss();
            }
        }
        catch(Exception ex)
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaDeleteFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isAccessPermissionEnabled(String permissionCode) {
        // Answers the adapter's permission queries with the same check that controls the add
        // button, against the logged-in user.
        return GeneralMethods.isAccessPermissionEnabled(mUser, permissionCode);
    }
}
