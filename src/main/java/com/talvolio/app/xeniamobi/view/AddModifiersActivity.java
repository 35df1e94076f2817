/*
 * Screen for listing, adding, renaming and deactivating modifiers. On creation it reads the
 * logged-in user from the session, wires the views and starts a background load of active
 * modifiers, which are sorted with ModifierNameComparator and handed back to the UI thread through
 * mHandler to refill mModifiers, the list passed to the recycler adapter. The adapter calls back
 * into onEditClick and onDeleteClick. An edit places the chosen modifier in mModifier, so the next
 * save updates it instead of creating a new one. Both saving and deleting write through
 * modifierService.save and then reload the list; a save reloads only when it returns a positive
 * id.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.helper.ModifierNameComparator;
import com.talvolio.app.xeniamobi.model.service.ModifierServices;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.modifiersRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AddModifiersActivity extends AppCompatActivity implements modifiersRecyclerAdapter.OperationCallback{
    EditText txtModifierName;
    Button btnModifierSave,btnModifierCancel;
    private RecyclerView mLvModifiersList;
    private modifiersRecyclerAdapter mModifierListAdapter;
    ModifierServices modifierService = new ModifierServices();
    ProductService productService = new ProductService();
    /**
     * Modifier being edited, or null when the next save should create a new one; set by
     * onEditClick and reset by clearSaveModifier.
     */
    Modifiers mModifier;
    /**
     * Created in onCreate before configView so the adapter receives a non-null list; it is only
     * refilled in place, by clear then addAll, inside the runnable posted to mHandler.
     */
    ArrayList<Modifiers> mModifiers;
    SessionManager mSessionManager;
    User mUser;
    ProgressDialog dlgProgress;
    private Activity mContext;
    /**
     * Built during construction of the activity on the UI thread, so runnables posted to it from
     * the loader thread run on the UI thread.
     */
    final Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_modifiers);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_add_modifiers));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        mModifiers = new ArrayList<>();
        // configView needs mUser for the permission check and mModifiers for the adapter, so both
        // are set first; fetchModifierList in turn needs the adapter built by configView.
        configView();
        fetchModifierList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts exactly like the back button.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void configView(){
        txtModifierName = (EditText)findViewById(R.id.txtModifierName);
        btnModifierSave = (Button)findViewById(R.id.btnModifierSave);
        btnModifierCancel = (Button)findViewById(R.id.btnModifierCancel);
        mLvModifiersList = (RecyclerView)findViewById(R.id.mLvModifiersList);
        // Cancel is visible only while an existing modifier is being edited; onEditClick shows it
        // and clearSaveModifier hides it again.
        btnModifierCancel.setVisibility(View.GONE);
        btnModifierSave.setText(getResources().getString(R.string.save_button_label));
        btnModifierSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveModifier();
            }
        });
        mModifierListAdapter = new modifiersRecyclerAdapter(mContext,mModifiers,this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLvModifiersList.setLayoutManager(mLayoutManager);
        mLvModifiersList.setAdapter(mModifierListAdapter);
        btnModifierCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSaveModifier();
            }
        });
        // Without the MODIFIERS_ADD permission the save button is hidden, so from this screen
        // neither new nor edited names can be saved.
        if(GeneralMethods.isAccessPermissionEnabled(mUser,"MODIFIERS_ADD")){
            btnModifierSave.setVisibility(View.VISIBLE);
        }else{
            btnModifierSave.setVisibility(View.GONE);
        }
    }

    protected void fetchModifierList(){
        // Each call creates a new dialog and overwrites dlgProgress; updateCategoryList dismisses
        // whichever dialog the latest call stored.
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching modifiers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread t = new Thread() {

            @Override
            public void run() {
                // Results are gathered in this local list and copied into mModifiers only on the
                // UI thread, so the worker thread never touches the adapter's list.
                final List<Modifiers> modifiers = new ArrayList<>();
                try {
                    modifiers.addAll(modifierService.findActiveModifiers());
                    Collections.sort(modifiers,new ModifierNameComparator());
                } catch (Exception e) {
                    // If loading or sorting throws, whatever was gathered, possibly nothing or an
                    // unsorted list, is still posted, so the dialog is dismissed and the list
                    // shows that result.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mModifiers.clear();
                        mModifiers.addAll(modifiers);
                        mUpdateCategoryList.run();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Called directly from the posted runnable, so it already runs on the UI thread.
     */
    final Runnable mUpdateCategoryList = new Runnable() {
        public void run() {
            updateCategoryList();
        }
    };

    protected void updateCategoryList(){
        mModifierListAdapter.notifyDataSetChanged();
        mModifierListAdapter.getFilter().filter("");
        // Dismisses the dialog that fetchModifierList stored in dlgProgress.
        dlgProgress.dismiss();
    }

    public void saveModifier(){
        if(validateModifier()){
            ProgressDialog dlg = new ProgressDialog(this);
            dlg.setMessage("Saving category...");
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setIndeterminate(true);
            dlg.show();
            String modifierUid = "";
            if(txtModifierName.getTag()!=null && !txtModifierName.getTag().toString().isEmpty()){
                modifierUid = txtModifierName.getTag().toString();
            }
            // A new record gets a random UUID, the user's company, active set and a creation
            // stamp; an edited record keeps its uid and creation fields, and both paths then set
            // the name and the modification stamp.
            if(mModifier==null){
                mModifier = new Modifiers();
                mModifier.setUid(UUID.randomUUID().toString());
                mModifier.setActive(true);
                mModifier.setCompanyUid(mUser.getCompanyUid());
                mModifier.setCreatedBy(mUser.getUid());
                // The pattern gives local time without a zone, as year-month-day, a literal T,
                // then hours, minutes and seconds on a 24-hour clock.
                mModifier.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
            }
            // The untrimmed text is stored; validateModifier trims only for its emptiness check.
            mModifier.setName(txtModifierName.getText().toString());
            mModifier.setActive(true);
            mModifier.setModifiedBy(mUser.getUid());
            mModifier.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
            try{
                // The save runs on the UI thread; a positive return counts as success, and zero or
                // a negative value counts as failure.
                long modifierUId = modifierService.save(mModifier);
                if(modifierUId>0){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.ModifierSaved),Toast.LENGTH_SHORT).show();
                    // Clearing first resets mModifier to null, so after the reload the form is
                    // back in add mode.
                    clearSaveModifier();
                    fetchModifierList();
                }else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.ModifierSaveFailed),Toast.LENGTH_SHORT).show();
                }
                dlg.dismiss();
            }catch (Exception ex){
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.ModifierSaveFailed),Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the form to add mode: empty name, no tag, the Save label, cancel hidden and no
     * modifier being edited.
     */
    public void clearSaveModifier(){
        txtModifierName.setText("");
        txtModifierName.setTag(null);
        btnModifierSave.setText(getResources().getString(R.string.save_button_label));
        btnModifierCancel.setVisibility(View.GONE);
        mModifier = null;
    }

    public boolean validateModifier(){
        String modifierName = txtModifierName.getText().toString();
        // A name made only of spaces is rejected, and the error is shown on the field itself.
        if(modifierName==null || modifierName.trim().isEmpty()){
            txtModifierName.setError(getResources().getString(R.string.PleaseEnterModifierName));
            return false;
        }
        return true;
    }


    @Override
    public void onEditClick(Modifiers modifier) {
        mModifier = modifier;
        txtModifierName.setTag(modifier.getUid().toString());
        txtModifierName.setText(modifier.getName());
        btnModifierCancel.setVisibility(View.VISIBLE);
        btnModifierSave.setText(getResources().getString(R.string.UPDATEText));
    }

    @Override
    public boolean isAccessPermissionEnabled(String accessName) {
        return GeneralMethods.isAccessPermissionEnabled(mUser,accessName);
    }

    @Override
    public void onDeleteClick(final Modifiers category) {
        AlertDialog.Builder builder;
        // On API 21 and above the dialog uses the platform Material alert theme; older versions
        // get the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(AddModifiersActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(AddModifiersActivity.this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteModifier))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                         // The confirmation dialog is closed before the progress dialog of
                         // deleteModifier is shown.
                         deleteModifier(category);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public void deleteModifier(Modifiers category){
        ProgressDialog dlg = new ProgressDialog(this);
        dlg.setMessage("Deleting modifier...");
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlg.setIndeterminate(true);
        dlg.show();
        try{
            // While an active item mapping still uses the modifier, nothing is changed and only a
            // message is shown.
            boolean isDeleteEnabled = ModifierItemMap.count(ModifierItemMap.class, "MDT_MODIFIER_ID = ? AND ACTIVE = ?", new String[]{category.getUid(), "1"}) == 0;
            // Deletion keeps the record and saves it with active set to false and a new
            // modification stamp, instead of removing it.
            if(isDeleteEnabled){
                category.setActive(false);
                category.setModifiedBy(mUser.getUid());
                category.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
                long affectedRowId = modifierService.save(category);
                if(affectedRowId>0){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.ModifierDeleted),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.ModifierDeleteDeleteFailed),Toast.LENGTH_SHORT).show();
                }
                dlg.dismiss();
                // The list is reloaded whether or not the save returned a positive id.
                fetchModifierList();
            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.modifierContainsItems),Toast.LENGTH_SHORT).show();
                dlg.dismiss();
            }
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.ModifierDeleteDeleteFailed),Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }
}
