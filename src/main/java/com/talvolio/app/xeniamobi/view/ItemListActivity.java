/*
 * Product list screen. onCreate builds the views and starts the first load. Every later change
 * (typing a search, load more, returning from the editor, a delete) goes through fetchItemList,
 * which queries on a worker thread and swaps mProducts on the main thread. mProducts is the one
 * list the adapter binds from and indexes on clicks, page records how many 10-row pages it holds,
 * and fetchGeneration drops answers to requests that a newer one has overtaken. Each row's edit
 * and delete buttons pass its product to onEditClick or onDeleteClick and are shown per the user's
 * permissions.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.LayItemsListItemBinding;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists active products with their price and stock, 10 rows a page. The search text is matched
 * against code and name in the database, and "load more" widens the range by one page. Rows can
 * be edited in AddItemActivity or soft-deleted while no sale or purchase uses them.
 */
public class ItemListActivity extends AppCompatActivity {
    ProductService productService = new ProductService();
    /**
     * Cleared and refilled only in fetchItemList's posted runnable; the adapter and the row click
     * handlers read it by position.
     */
    List<Product> mProducts = new ArrayList<>();
    ItemListAdapter mItemListAdapter;
    EditText txtItemSearch;
    User mUser;
    ProgressDialog dlgProgress;
    /**
     * Stays true until the first answer is shown, so the onResume that follows onCreate does not
     * start a second fetch.
     */
    boolean isInitialLoad = true;
    /**
     * Read once in onCreate; while set, rows hide the image view and skip decoding.
     */
    boolean isHideProductImage;
    /**
     * Count of 10-row pages now shown; reloads after onResume or a delete reuse it so the list
     * keeps its length.
     */
    int page = 1;
    String searchQuery = "";
    final Handler mHandler = new Handler();
    /**
     * Raised on the main thread for each request; a posted result applies only if its captured
     * value still equals this.
     */
    int fetchGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_item_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mUser = new SessionManager(this).getLoggedInUser();
        isHideProductImage = GeneralMethods.HideProductImage();
        configView();
        // The empty query gives "%%" patterns, which match every active product whose code or name
        // is not null.
        fetchItemList(page, searchQuery);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from AddItemActivity reloads the same page and query.
        if (!isInitialLoad)
            fetchItemList(page, searchQuery);
    }

    public void configView() {
        ImageButton btnAddNewItem = findViewById(R.id.btnAddNewItem);
        btnAddNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without an "ITEM" extra, unlike onEditClick, which passes the product
                // uid.
                startActivity(new Intent(getApplicationContext(), AddItemActivity.class));
            }
        });
        // The add button is hidden unless the user has the PRODUCT_ADD permission.
        btnAddNewItem.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "PRODUCT_ADD") ? View.VISIBLE : View.GONE);

        RecyclerView lvItemList = findViewById(R.id.lvItemList);
        mItemListAdapter = new ItemListAdapter();
        lvItemList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lvItemList.setAdapter(mItemListAdapter);

        txtItemSearch = findViewById(R.id.txtItemSearch);
        txtItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // A new query starts again at page 1.
                searchQuery = editable.toString();
                page = 1;
                // Runs on every keystroke. Each call raises fetchGeneration, so only the answer to
                // the last keystroke replaces the list.
                fetchItemList(page, searchQuery);
            }
        });

        Button btnLoadMore = findViewById(R.id.btnLoadMore);
        btnLoadMore.setText(getResources().getString(R.string.load_more));
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page itself is not raised here; the answer sets it. With 20 rows shown, this
                // asks for "0,30", and if 25 come back page becomes 3.
                fetchItemList(page + 1, searchQuery);
            }
        });
    }

    /**
     * Replaces the list with the rows from the first up to pageNumber * 10 ("0,30" for page 3).
     */
    protected void fetchItemList(final int pageNumber, final String query) {
        // One dialog is made lazily and reused by every request.
        if (dlgProgress == null) {
            dlgProgress = new ProgressDialog(this);
            dlgProgress.setMessage("Fetching items...");
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setIndeterminate(true);
        }
        dlgProgress.show();
        // Captured before the thread starts, so each worker carries the number of the request it
        // answers.
        final int generation = ++fetchGeneration;
        new Thread() {
            public void run() {
                final List<Product> products = new ArrayList<>();
                try {
                    // The query is bound as a parameter, but % and _ typed by the user still act
                    // as LIKE wildcards. Rows come sorted by name, always from offset 0.
                    products.addAll(productService.findProductsWithStock("active = ? AND (code LIKE ? OR name LIKE ?)",
                            new String[]{"1", "%" + query + "%", "%" + query + "%"}, null, "name ASC", "0," + (pageNumber * 10)));
                } catch (Exception e) {
                    // A failed query leaves products empty, so the list is cleared while page
                    // keeps its value.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        // Only the latest request may replace the list.
                        if (generation != fetchGeneration)
                            return;
                        mProducts.clear();
                        mProducts.addAll(products);
                        // The page is derived from what came back; an empty result keeps it.
                        if (!mProducts.isEmpty()) {
                            // For example, 27 rows give ceil(2.7) = 3 pages, so the next load more
                            // asks for "0,40".
                            page = (int) Math.ceil(mProducts.size() / 10.0);
                        }
                        mItemListAdapter.notifyDataSetChanged();
                        // Superseded requests returned above before reaching this line, so the
                        // shared dialog stays up until the newest answer is shown.
                        dlgProgress.dismiss();
                        // Cleared only by a current answer, so onResume reloads only after the
                        // list has shown once.
                        isInitialLoad = false;
                    }
                });
            }
        }.start();
    }

    public void onEditClick(Product product) {
        Intent intent = new Intent(getApplicationContext(), AddItemActivity.class);
        intent.putExtra("ITEM", product.getUid());
        startActivity(intent);
    }

    public void onDeleteClick(final Product product) {
        AlertDialog.Builder builder;
        // The Material alert theme exists from Lollipop (API 21) on; older devices use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteItem))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // delete runs here on the main thread, including its database counts and
                        // the save.
                        delete(product);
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
     * Soft delete: the product is marked inactive, so sync uploads the change. A product on any
     * sale or purchase line is kept.
     */
    public void delete(Product product) {
        try {
            String[] args = new String[]{product.getUid()};
            // Any sale line or purchase line naming this uid blocks the delete. The purchase count
            // is skipped when a sale line already matched.
            if (SugarRecord.count(SaleLineItem.class, "item_Uid = ?", args) > 0
                    || SugarRecord.count(PurchaseLineItem.class, "pul_Item_Uid = ?", args) > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductAlreadyUsedInTransactions), Toast.LENGTH_SHORT).show();
                return;
            }
            // No row is removed. fetchItemList filters on active = 1, so the product disappears on
            // the reload below.
            product.setActive(false);
            product.setModifiedBy(mUser.getUid());
            product.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            // The new timestamp uses the 'T' form used for stored dates.
            Long productId = productService.save(product);
            // Only a positive id counts as saved; a null or zero id shows the failure toast but
            // still reloads.
            if (productId != null && productId > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            // Reloads the same page and query whatever the save result; an exception skips this
            // and only shows the toast.
            fetchItemList(page, searchQuery);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductDeleteFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Binds straight from mProducts with no copy, so changes to that list are followed by
     * notifyDataSetChanged.
     */
    class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

        class ItemViewHolder extends RecyclerView.ViewHolder {
            final LayItemsListItemBinding binding;

            ItemViewHolder(LayItemsListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.btnItemEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not at bind time, so a
                        // recycled holder resolves the product it shows now.
                        onEditClick(mProducts.get(getAdapterPosition()));
                    }
                });
                binding.btnItemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDeleteClick(mProducts.get(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayItemsListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Product product = mProducts.get(position);
            LayItemsListItemBinding row = holder.binding;
            row.lblProductName.setText(product.getName());
            // A null rate or stock is shown as 0.
            row.lblProductPrice.setText(GeneralMethods.formatNumber(ItemListActivity.this, product.getRate() == null ? 0.0 : product.getRate()));
            row.lblProductStock.setText(GeneralMethods.formatNumber(ItemListActivity.this, product.getStock() == null ? 0.0 : product.getStock()));
            Bitmap bitmap = isHideProductImage ? null : GeneralMethods.getBitmapImage(product.getImage());
            row.imgProductImage.setVisibility(isHideProductImage ? View.GONE : View.VISIBLE);
            // Cleared when there is no image, so a recycled row does not keep another product's.
            row.imgProductImage.setImageBitmap(bitmap);
            // Permissions are checked on every bind, so each row's buttons follow the current
            // user.
            row.btnItemEdit.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "PRODUCT_EDIT") ? View.VISIBLE : View.GONE);
            row.btnItemDelete.setVisibility(GeneralMethods.isAccessPermissionEnabled(mUser, "PRODUCT_DELETE") ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }
    }
}
