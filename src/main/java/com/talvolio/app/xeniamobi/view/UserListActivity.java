/*
 * Runs the user-management screen. onCreate reads the logged-in user, builds the views and loads
 * users on a worker thread into mUsers; filter copies those matching the search text into
 * mShownUsers, which UserListAdapter reads. The add and edit buttons open showUserDialog, which
 * builds a User from the form and hands it to postUser; delete marks the user inactive and sends
 * it the same way. When the server accepts, postUser stores the result locally and reloads, and
 * the reload reapplies the current search text.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ContentUserBinding;
import com.talvolio.app.xeniamobi.databinding.LayUserListItemBinding;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserSaveResponse;
import com.talvolio.app.xeniamobi.model.dictionary.GenDataType;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.GenDataService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.GenDataSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the store's users below the logged-in user's role and lets an allowed user add, edit or
 * delete them. Every change goes to the server first (api/User/Save); only the server's accepted
 * copy is stored in the local User table, so offline logins on this device see it too.
 */
public class UserListActivity extends AppCompatActivity {
    UserService userService = new UserService();
    GenDataService genDataService = new GenDataService();
    RestApiManager mRestApiManager = new RestApiManager();
    /**
     * Every user loaded by the last fetch; filter only reads it.
     */
    List<User> mUsers = new ArrayList<>();
    /**
     * The rows the adapter shows, a filtered copy of mUsers rebuilt on each keystroke or reload.
     */
    List<User> mShownUsers = new ArrayList<>();
    UserListAdapter mUserListAdapter;
    EditText txtUserSearch;
    User mUser;
    /**
     * Created on the main thread with the activity, so worker results posted to it update the
     * lists and views on that thread.
     */
    final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_user_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before configView, which checks this user's permissions to decide whether the add
        // button shows.
        mUser = new SessionManager(this).getLoggedInUser();
        configView();
        fetchUserList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void configView() {
        View btnAddNewUser = findViewById(R.id.btnAddNewUser);
        btnAddNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserDialog(null);
            }
        });
        // Without the USER_ADD permission the add button is removed from the layout entirely.
        btnAddNewUser.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "USER_ADD") ? View.VISIBLE : View.GONE);

        ListView lvUserList = findViewById(R.id.lvUserList);
        mUserListAdapter = new UserListAdapter();
        lvUserList.setAdapter(mUserListAdapter);

        txtUserSearch = findViewById(R.id.txtUserSearch);
        txtUserSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every keystroke over the in-memory list; no new query is made.
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Active users other than the logged-in one whose role is below the admins.
     */
    protected void fetchUserList() {
        new Thread() {
            public void run() {
                final List<User> users = new ArrayList<>();
                try {
                    // A failed query leaves the list empty, so the screen then shows no users
                    // rather than stale ones.
                    users.addAll(userService.findActiveUsersForListing(mUser.getUid()));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mUsers.clear();
                        mUsers.addAll(users);
                        // Reapplies whatever is in the search box, so a reload after a save keeps
                        // the current filter.
                        filter(txtUserSearch.getText().toString());
                    }
                });
            }
        }.start();
    }

    protected void filter(String query) {
        // Matching ignores case and looks for the text anywhere, so "ra" keeps a user named
        // "Arathi". An empty query keeps every user with a name or a username; one with neither is
        // never shown.
        String text = query.toLowerCase();
        mShownUsers.clear();
        for (User user : mUsers) {
            if ((user.getName() != null && user.getName().toLowerCase().contains(text))
                    || (user.getUsername() != null && user.getUsername().toLowerCase().contains(text))) {
                mShownUsers.add(user);
            }
        }
        mUserListAdapter.notifyDataSetChanged();
    }

    /**
     * Add form when user is null, edit form otherwise. Only roles below the logged-in user's role
     * can be given.
     */
    public void showUserDialog(final User user) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ContentUserBinding form = ContentUserBinding.inflate(getLayoutInflater());
        dialog.setContentView(form.getRoot());
        // The dialog takes 90 percent of the screen width, for example 972 pixels on a 1080-pixel
        // screen, and only the height its content needs.
        Double width = getResources().getDisplayMetrics().widthPixels * 0.90;
        dialog.getWindow().setLayout(width.intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);

        final List<GenData> roles = new ArrayList<>(genDataService.findActiveUserRolesUnder(mUser.getRole()));
        // A user whose role is not below the logged-in user's keeps that role as a choice, so an
        // edit does not silently change it.
        GenData currentRole = user == null ? null : genDataService.findByTypeAndValue(GenDataType.Role, user.getRole());
        // If the edited user's role is already among the offered roles it is cleared here, so it
        // is not added a second time below.
        for (GenData role : roles) {
            if (currentRole != null && currentRole.getValue() != null && currentRole.getValue().equals(role.getValue())) {
                currentRole = null;
            }
        }
        if (currentRole != null) {
            // Placed first, so a role outside the offered set is still visible and selectable.
            roles.add(0, currentRole);
        }
        GenDataSpinnerAdapter roleAdapter = new GenDataSpinnerAdapter(this, R.layout.spinner_item, roles);
        roleAdapter.setDropDownViewResource(R.layout.spinner_item);
        form.spnUserType.setAdapter(roleAdapter);

        if (user != null) {
            form.txtUserName.setText(user.getName());
            form.txtUserUsername.setText(user.getUsername());
            form.txtUserPassword.setText(user.getPassword());
            form.txtUserEmail.setText(user.getEmail());
            form.txtUserMobileNo.setText(user.getContact());
            // Selects the spinner entry whose value equals the user's role; with no match the
            // spinner stays on its first entry, as it does for a new user.
            for (int i = 0; i < roles.size(); i++) {
                if (roles.get(i).getValue() != null && roles.get(i).getValue().equals(user.getRole())) {
                    form.spnUserType.setSelection(i);
                }
            }
        }

        form.btnRoleInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(UserListActivity.this)
                        .setTitle(getResources().getString(R.string.MOBIUSERROLES))
                        .setMessage(Html.fromHtml(getResources().getString(R.string.MOBIUSERROLES_HTML_CONTENT)))
                        .setPositiveButton(getResources().getString(R.string.OKText), null)
                        .show();
            }
        });

        form.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the form passes validation.
                if (!validate(form)) {
                    return;
                }
                String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
                User newUser = new User();
                // A new user gets a fresh random uid plus the logged-in user's company and
                // authorship; an edit carries over the original uid, company, creator and creation
                // time, so the same record is sent back with its creation details intact.
                if (user == null) {
                    newUser.setUid(UUID.randomUUID().toString());
                    newUser.setCompanyUid(mUser.getCompanyUid());
                    newUser.setCreatedBy(mUser.getUid());
                    newUser.setCreatedOn(now);
                } else {
                    newUser.setUid(user.getUid());
                    newUser.setCompanyUid(user.getCompanyUid());
                    newUser.setCreatedBy(user.getCreatedBy());
                    newUser.setCreatedOn(user.getCreatedOn());
                }
                newUser.setName(form.txtUserName.getText().toString().trim());
                newUser.setUsername(form.txtUserUsername.getText().toString().trim());
                // The password is stored exactly as typed; validation trims it only to reject an
                // all-blank entry.
                newUser.setPassword(form.txtUserPassword.getText().toString());
                newUser.setEmail(form.txtUserEmail.getText().toString().trim());
                newUser.setContact(form.txtUserMobileNo.getText().toString().trim());
                newUser.setRole(((GenData) form.spnUserType.getSelectedItem()).getValue());
                // Every save from this form sends the user as active and records the logged-in
                // user as last modifier, with the same timestamp used for a new user's creation.
                newUser.setActive(true);
                newUser.setModifiedBy(mUser.getUid());
                newUser.setModifiedOn(now);
                // The dialog is passed along so postUser can close it only after a confirmed save.
                postUser(newUser, R.string.UserSavedSuccessfully, R.string.UserSaveFailed, R.string.UserSaveFailedReason, dialog);
            }
        });
        dialog.show();
    }

    public boolean validate(ContentUserBinding form) {
        // Checks run in this order and the first failure wins, so only one error shows at a time.
        if (form.txtUserName.getText().toString().trim().isEmpty()) {
            form.txtUserName.setError(getResources().getString(R.string.PleaseEnterName));
            return false;
        } else if (form.txtUserUsername.getText().toString().trim().isEmpty()) {
            form.txtUserUsername.setError(getResources().getString(R.string.PleaseEnterUserName));
            return false;
        } else if (form.txtUserPassword.getText().toString().trim().isEmpty()) {
            form.txtUserPassword.setError(getResources().getString(R.string.PleaseEnterPassword));
            return false;
        } else if (!form.txtUserEmail.getText().toString().trim().isEmpty()
                && !GeneralMethods.isValidEmail(form.txtUserEmail.getText().toString().trim())) {
            form.txtUserEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
            return false;
        } else if (form.txtUserMobileNo.getText().toString().trim().isEmpty()) {
            form.txtUserMobileNo.setError(getResources().getString(R.string.PleaseEnterUserMobileNumber));
            return false;
        } else if (form.spnUserType.getSelectedItem() == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectUserType), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the user to api/User/Save. On success the user the server returns (or the one sent,
     * when the reply has none) is stored locally and the list reloads.
     */
    public void postUser(final User user, final int successText, final int failText, final int failReasonText, final Dialog dialog) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Saving user...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // Not cancelable, so the screen can't be used until the request ends; both callbacks
        // dismiss it first.
        progress.setCancelable(false);
        progress.show();
        Map<String, String> headers = new HashMap<String, String>();
        // The device id goes in a request header with every save.
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        Call<UserSaveResponse> call = mRestApiManager.getUserClient().addUser(headers, new UserResource(user));
        call.enqueue(new Callback<UserSaveResponse>() {
            @Override
            public void onResponse(Call<UserSaveResponse> call, Response<UserSaveResponse> response) {
                progress.dismiss();
                // A non-2xx reply or an empty body falls through to the generic failure message.
                UserSaveResponse body = response.isSuccessful() ? response.body() : null;
                ErrorResource errorResource = body == null ? null : body.getErrorResource();
                // Success needs a body whose error resource has the SUCCESS state; a body without
                // an error resource counts as a failure.
                if (errorResource != null && ErrorState.SUCCESS.equals(errorResource.getErrorState())) {
                    User saved = body.getUserResource() != null ? ExchangeHelper.convertUserResourceToUser(body.getUserResource()) : user;
                    Long userId = userService.saveAllFromSync(Collections.singletonList(saved));
                    // Only a positive id from the local save counts as success; the server has
                    // already accepted the change even when this local step fails.
                    if (userId != null && userId > 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(successText), Toast.LENGTH_SHORT).show();
                        // The form closes only on success; on any failure it stays open with its
                        // input so the save can be retried. Delete passes no dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        fetchUserList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(failText), Toast.LENGTH_SHORT).show();
                    }
                } else if (errorResource != null && ErrorState.FAILURE.equals(errorResource.getErrorState())) {
                    // The server's message follows the reason text after a colon.
                    Toast.makeText(getApplicationContext(), getResources().getString(failReasonText) + ":" + errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(failText), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserSaveResponse> call, Throwable t) {
                progress.dismiss();
                // Network or response-parsing failures end here with the generic failure message;
                // the cause goes only to the log.
                Toast.makeText(getApplicationContext(), getResources().getString(failText), Toast.LENGTH_SHORT).show();
                Log.e("UserSave", "" + t.getMessage());
            }
        });
    }

    public void onDeleteClick(final User user) {
        AlertDialog.Builder builder;
        // The Material alert theme is used on Lollipop and later, where the platform provides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteUserResource))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Soft delete: the inactive copy goes to the server like any other change.
                        user.setActive(false);
                        user.setModifiedBy(mUser.getUid());
                        user.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                        // Both failure texts are the delete message, so a server reason is
                        // appended to that same text.
                        postUser(user, R.string.UserResourceDeletedSuccessfully, R.string.UserResourceDeleteFailed, R.string.UserResourceDeleteFailed, null);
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

    class UserListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShownUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return mShownUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position serves as its id, so ids shift whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call.
            LayUserListItemBinding row = LayUserListItemBinding.inflate(getLayoutInflater(), parent, false);
            final User user = mShownUsers.get(position);
            row.lblUserName.setText(user.getName());
            // The role description is looked up for each row shown; an unknown role, or one
            // without a description, shows blank.
            GenData role = genDataService.findByTypeAndValue(GenDataType.Role, user.getRole());
            row.lblUserType.setText(role != null && role.getDescription() != null ? role.getDescription() : "");
            // The edit and delete buttons follow the logged-in user's USER_EDIT and USER_DELETE
            // permissions.
            row.btnUserEdit.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "USER_EDIT") ? View.VISIBLE : View.GONE);
            row.btnUserDelete.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "USER_DELETE") ? View.VISIBLE : View.GONE);
            row.btnUserEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click handlers capture this row's user, so the dialog or deletion acts
                    // on the user shown, not on a position that may have shifted.
                    showUserDialog(user);
                }
            });
            row.btnUserDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeleteClick(user);
                }
            });
            return row.getRoot();
        }
    }
}
