package com.talvolio.app.xeniamobi.view;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CategoryListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Creates, renames and soft-deletes categories, above a list of the active ones. Works like
 * AddModifiersActivity: the name field doubles as the edit field of the row picked for editing.
 */
public class AddCategoryActivity extends AppCompatActivity implements CategoryListAdapter.OperationCallback {
    EditText txtCategoryName;
    Button btnCategorySave, btnCategoryCancel;
    ListView lvCategoryList;
    CategoryListAdapter mCategoryListAdapter;
    CategoryService categoryService = new CategoryService();
    ProductService productService = new ProductService();
    /**
     * The category under edit, or null when the next save creates a new one.
     */
    Category mCategory;
    ArrayList<Category> mCategories = new ArrayList<>();
    User mUser;
    ProgressDialog dlgProgress;
    final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_add_category));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mUser = new SessionManager(this).getLoggedInUser();
        configView();
        fetchCategoryList();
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
        txtCategoryName = findViewById(R.id.txtCategoryName);
        btnCategorySave = findViewById(R.id.btnCategorySave);
        btnCategoryCancel = findViewById(R.id.btnCategoryCancel);
        lvCategoryList = findViewById(R.id.lvCategoryList);
        mCategoryListAdapter = new CategoryListAdapter(this, mCategories, this);
        lvCategoryList.setAdapter(mCategoryListAdapter);
        btnCategorySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCategory();
            }
        });
        btnCategoryCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSaveCategory();
            }
        });
        clearSaveCategory();
    }

    protected void fetchCategoryList() {
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching categories...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        new Thread() {
            @Override
            public void run() {
                final ArrayList<Category> categories = new ArrayList<>();
                try {
                    // Active categories only, already ordered by name.
                    categories.addAll(categoryService.findActiveCategories());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mCategories.clear();
                        mCategories.addAll(categories);
                        mCategoryListAdapter.getFilter().filter("");
                        dlgProgress.dismiss();
                    }
                });
            }
        }.start();
    }

    public void saveCategory() {
        if (!validateCategory()) {
            return;
        }
        if (mCategory == null) {
            mCategory = new Category();
            mCategory.setUid(UUID.randomUUID().toString());
            mCategory.setCompanyUid(mUser.getCompanyUid());
            mCategory.setCreatedBy(mUser.getUid());
            mCategory.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        mCategory.setName(txtCategoryName.getText().toString());
        mCategory.setActive(true);
        mCategory.setModifiedBy(mUser.getUid());
        mCategory.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        try {
            Long categoryId = categoryService.save(mCategory);
            if (categoryId != null && categoryId > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategorySaved), Toast.LENGTH_SHORT).show();
                clearSaveCategory();
                fetchCategoryList();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategorySaveFailed), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategorySaveFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Back to add mode: Save needs CATEGORY_ADD here, while editing needs only CATEGORY_EDIT,
     * which the adapter checks before offering the edit button.
     */
    public void clearSaveCategory() {
        txtCategoryName.setText("");
        btnCategorySave.setText(getResources().getString(R.string.save_button_label));
        btnCategorySave.setVisibility(isAccessPermissionEnabled("CATEGORY_ADD") ? View.VISIBLE : View.GONE);
        btnCategoryCancel.setVisibility(View.GONE);
        mCategory = null;
    }

    /**
     * A blank or whitespace-only name is refused with an error on the field.
     */
    public boolean validateCategory() {
        String categoryName = txtCategoryName.getText().toString();
        if (categoryName.trim().isEmpty()) {
            txtCategoryName.setError(getResources().getString(R.string.PleaseEnterCategoryName));
            return false;
        }
        return true;
    }

    @Override
    public void onEditClick(Category category) {
        mCategory = category;
        txtCategoryName.setText(category.getName());
        btnCategoryCancel.setVisibility(View.VISIBLE);
        btnCategorySave.setVisibility(View.VISIBLE);
        btnCategorySave.setText(getResources().getString(R.string.UPDATEText));
    }

    @Override
    public void onDeleteClick(final Category category) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteCategory))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteCategory(category);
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

    /**
     * Soft delete, refused while any product still belongs to the category.
     */
    public void deleteCategory(Category category) {
        try {
            if (productService.isDeleteEnabled(category.getUid())) {
                category.setActive(false);
                category.setModifiedBy(mUser.getUid());
                category.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                Long categoryId = categoryService.save(category);
                if (categoryId != null && categoryId > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategoryDeleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategoryDeleteFailed), Toast.LENGTH_SHORT).show();
                }
                if (category == mCategory) {
                    clearSaveCategory();
                }
                fetchCategoryList();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategoryCondainItems), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.CategoryDeleteFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isAccessPermissionEnabled(String accessName) {
        return GeneralMethods.isAccessPermissionEnabled(mUser, accessName);
    }
}
