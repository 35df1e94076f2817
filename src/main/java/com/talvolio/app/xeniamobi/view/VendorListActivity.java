/*
 * Shows the active vendors with their balances and lets permitted users add, edit or soft-delete
 * them. Each onResume starts a worker thread that loads and sorts the vendors by name, then posts
 * to the main thread to replace mVendors and rerun filter with the current search text, so a
 * reload keeps the search. filter rebuilds mShownVendors, which the adapter and the row buttons
 * index by position. Delete goes through a confirmation dialog, then a check of purchases and
 * purchase returns, then an inactive save and a reload.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.LayVendorListItemBinding;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.util.VendorNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lists active vendors with their ledger balance. The search box filters the loaded rows by name
 * or phone. Add and edit go to AddVendorActivity; delete is a soft delete, refused while a
 * purchase or purchase return refers to the vendor.
 */
public class VendorListActivity extends AppCompatActivity {
    /**
     * Used from the worker thread to load vendors and from the main thread in delete to save the
     * inactive vendor.
     */
    VendorService vendorService = new VendorService();
    /**
     * All active vendors, and the rows shown for the current search text.
     */
    List<Vendor> mVendors = new ArrayList<>();
    /**
     * Kept in the same sorted order as mVendors. The adapter's item count and every row click
     * index into this list, so it changes only in filter, right before notifyDataSetChanged.
     */
    List<Vendor> mShownVendors = new ArrayList<>();
    VendorListAdapter mVendorListAdapter;
    EditText txtVendorSearch;
    /**
     * Read once in onCreate. Its permissions decide whether the add button and each row's edit and
     * delete buttons show, and its uid is written as the modifier on delete.
     */
    User mUser;
    /**
     * Created in a field initializer, so it is built on the main thread and runs posted work
     * there; fetchVendorList uses it to hand results back from its worker.
     */
    final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_vendor_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be set before configView, which checks VENDOR_ADD against this user.
        mUser = new SessionManager(this).getLoggedInUser();
        configView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate on first display, so this is the initial load as well.
        // configView has by then created the search box and adapter that the posted result uses.
        super.onResume();
        // Also picks up vendors added or changed in AddVendorActivity.
        fetchVendorList();
    }

    public void configView() {
        FloatingActionButton fbtnAddNewVendor = findViewById(R.id.fbtnAddNewVendor);
        fbtnAddNewVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AddVendorActivity.class));
            }
        });
        // The click listener is attached either way; hiding the button is what keeps users without
        // VENDOR_ADD from reaching the add screen here.
        if (GeneralMethods.isAccessPermissionEnabled(mUser, "VENDOR_ADD")) {
            fbtnAddNewVendor.show();
        } else {
            fbtnAddNewVendor.hide();
        }

        RecyclerView lvVendorList = findViewById(R.id.lvVendorList);
        mVendorListAdapter = new VendorListAdapter();
        lvVendorList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lvVendorList.setAdapter(mVendorListAdapter);

        txtVendorSearch = findViewById(R.id.txtVendorSearch);
        txtVendorSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke against the already loaded mVendors, without touching
                // storage; typing "ab" runs filter for "a" and then for "ab".
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    protected void fetchVendorList() {
        // Each call starts a new thread, and each posted result clears and replaces mVendors, so
        // when loads overlap the last one to post decides the list.
        new Thread() {
            public void run() {
                // The worker fills this local list and never touches mVendors. If loading throws,
                // an empty list is posted; if sorting throws, the unsorted rows are posted.
                final List<Vendor> vendors = new ArrayList<>();
                try {
                    vendors.addAll(vendorService.findActiveVendorsWithBalance());
                    Collections.sort(vendors, new VendorNameComparator());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mVendors.clear();
                        mVendors.addAll(vendors);
                        // Reapplies the current search text; filter also notifies the adapter.
                        filter(txtVendorSearch.getText().toString());
                    }
                });
            }
        }.start();
    }

    /**
     * Case-insensitive match on the name, plain match on the phone; empty text shows every vendor.
     */
    protected void filter(String query) {
        // Example: query "AL" is lower-cased to "al" and matches the name "Salma"; query "0555"
        // matches the phone "0555123" as plain text. A vendor whose name and phone are both null
        // shows only for an empty query.
        mShownVendors.clear();
        for (Vendor vendor : mVendors) {
            if (query.isEmpty()
                    || (vendor.getVenName() != null && vendor.getVenName().toLowerCase().contains(query.toLowerCase()))
                    || (vendor.getVenPhone() != null && vendor.getVenPhone().contains(query))) {
                mShownVendors.add(vendor);
            }
        }
        // A full refresh, since the shown set can change at any position.
        mVendorListAdapter.notifyDataSetChanged();
    }

    public void onEditClick(Vendor vendor) {
        Intent intent = new Intent(getApplicationContext(), AddVendorActivity.class);
        // The vendor goes under AddVendorActivity.VENDOR; the add button starts the same activity
        // without this extra.
        intent.putExtra(AddVendorActivity.VENDOR, vendor);
        startActivity(intent);
    }

    public void onDeleteClick(final Vendor vendor) {
        AlertDialog.Builder builder;
        // The Material alert theme exists from API 21 (Lollipop); older devices get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteVendor))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // delete runs only from the positive button, with the vendor captured from
                        // the row that was tapped.
                        delete(vendor);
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

    public void delete(Vendor vendor) {
        try {
            String[] args = new String[]{vendor.getVenUid()};
            // Delete is refused while any purchase or purchase return holds this uid as its
            // vendor. Both counts run on the calling thread, which here is the main thread.
            if (SugarRecord.count(Purchase.class, "pur_Vendor_Uid = ?", args) > 0
                    || SugarRecord.count(PurchaseReturn.class, "prr_Vendor_Uid = ?", args) > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorAlreadyUsedInTransactions), Toast.LENGTH_SHORT).show();
                return;
            }
            // The vendor is kept in storage and only marked inactive, along with who changed it
            // and when.
            vendor.setVenActive(false);
            vendor.setVenModifiedBy(mUser.getUid());
            vendor.setVenModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            Long vendorId = vendorService.save(vendor);
            // A null or non-positive id from save counts as failure; the list is reloaded in both
            // cases.
            if (vendorId != null && vendorId > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            fetchVendorList();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.VendorDeleteFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Holds no list of its own and reads the activity's mShownVendors directly, so it depends on
     * filter to notify it.
     */
    class VendorListAdapter extends RecyclerView.Adapter<VendorListAdapter.VendorViewHolder> {

        class VendorViewHolder extends RecyclerView.ViewHolder {
            final LayVendorListItemBinding binding;

            VendorViewHolder(LayVendorListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Listeners are set once per holder and look the vendor up at click time with
                // getAdapterPosition, so a recycled holder acts on the row it shows now.
                binding.btnItemEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onEditClick(mShownVendors.get(getAdapterPosition()));
                    }
                });
                binding.btnItemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDeleteClick(mShownVendors.get(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VendorViewHolder(LayVendorListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(VendorViewHolder holder, int position) {
            Vendor vendor = mShownVendors.get(position);
            LayVendorListItemBinding row = holder.binding;
            row.lblVendorName.setText(vendor.getVenName());
            row.lblVendorPhone.setText(vendor.getVenPhone());
            // A null balance is shown as a formatted zero instead of blank text.
            row.lblVendorBalance.setText(GeneralMethods.formatNumber(VendorListActivity.this, vendor.getBalance() == null ? 0.0 : vendor.getBalance()));
            // Permissions are checked on every bind, so each row shows edit and delete only to
            // users allowed them.
            row.btnItemEdit.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "VENDOR_EDIT") ? View.VISIBLE : View.GONE);
            row.btnItemDelete.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "VENDOR_DELETE") ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mShownVendors.size();
        }
    }
}
