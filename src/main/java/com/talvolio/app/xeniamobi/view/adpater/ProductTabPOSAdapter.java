/*
 * Binds products into a point-of-sale grid showing the image, the name (optionally the regional
 * name), a price chosen by dining type and the cart quantity, with a highlight for products
 * already in the cart. Cart state, dining type and click handling all come from the host through
 * ProductGridCallback; the adapter forwards clicks, long clicks and reduce taps to it. ItemFilter
 * narrows filteredData from originalData by a case-insensitive substring search and publishes the
 * result, which triggers a redraw.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.LayTabProductGridBinding;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class ProductTabPOSAdapter  extends RecyclerView.Adapter<ProductTabPOSAdapter.ViewHolder> implements Filterable {
    Context context;
    ProductGridCallback productGridCallback;
    /**
     * Overwritten on each onCreateViewHolder; every ViewHolder keeps its own references to the
     * views, so binding does not depend on this field.
     */
    LayTabProductGridBinding layTabProductGridBinding;
    private List<Product> originalData = null;
    private List<Product> filteredData = null;
    /**
     * Compared with IndicatorStatus.YES to decide whether weighing items get a weight-read button.
     */
    Integer isWeighingScaleEnabled = 0;
    private ItemFilter mFilter = new ItemFilter();
    private LayoutInflater mInflater;
    boolean isShowRegionalLanguage;

    public ProductTabPOSAdapter(Context context, List<Product> productList, ProductGridCallback productGridCallback, Integer isWeighingScaleEnabled, boolean isShowRegionalLanguage) {
        this.context = context;
        this.originalData = productList;
        this.filteredData = productList;
        this.productGridCallback = productGridCallback;
        this.isWeighingScaleEnabled = isWeighingScaleEnabled;
        this.isShowRegionalLanguage = isShowRegionalLanguage;
    }

    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ProductTabPOSAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        layTabProductGridBinding = LayTabProductGridBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
                viewGroup, false);
        return new ProductTabPOSAdapter.ViewHolder(layTabProductGridBinding);
    }

    @Override
    public void onBindViewHolder(ProductTabPOSAdapter.ViewHolder holder, int position) {
        final Product product = filteredData.get(position);
        if(product != null) {
            // A null bitmap clears the image, so a recycled holder never shows the previous
            // product's picture.
            Bitmap productImage = GeneralMethods.getBitmapImage(product.getImage());
            if(productImage != null) {
                holder.imgProductImage.setImageBitmap(productImage);
            } else {
                holder.imgProductImage.setImageBitmap(null);
            }
            if(isShowRegionalLanguage) {
                // The regional name is used only when it is non-null and non-empty; otherwise the
                // regular name is shown.
                holder.txtProductName.setText(product.getRegionalName() != null && !product.getRegionalName().equals("") ?
                        product.getRegionalName() : product.getName());
            } else {
                holder.txtProductName.setText(product.getName());
            }

            holder.txtProductPrice.setText(String.valueOf(GeneralMethods.roundOfDigitDecimalFormat(context, getProductPrice(product))));
            // The quantity is cached on the holder so the reduce listener below acts on the value
            // from the latest bind.
            holder.cartQty = productGridCallback.getCartQty(product);
            holder.txtProductQty.setText(holder.cartQty.toString());
            // The weight-read button shows only for a weighing item when the scale is enabled.
            // Every branch sets visibility, so a recycled holder never keeps a stale state.
            if(product.getIsWeighingItem()) {
                if(isWeighingScaleEnabled.equals(IndicatorStatus.YES)) {
                    holder.btnProductWeightRead.setVisibility(View.VISIBLE);
                } else {
                    holder.btnProductWeightRead.setVisibility(View.GONE);
                }
            } else {
                holder.btnProductWeightRead.setVisibility(View.GONE);
            }
            // Products in the cart show their quantity and the reduce control on an
            // overlay-coloured card; all others hide both and use a white card.
            if (holder.cartQty > 0) {
                holder.txtProductQty.setVisibility(View.VISIBLE);
                holder.layReduceCart.setVisibility(View.VISIBLE);
                holder.layCardBack.setBackgroundColor(context.getResources().getColor(R.color.colorAccent_overlay));
            }
            else {
                holder.layReduceCart.setVisibility(View.GONE);
                holder.txtProductQty.setVisibility(View.GONE);
                holder.layCardBack.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // Reduce acts only when the host reports the grid is clickable; otherwise a toast is
        // shown. A cached quantity above 1 is reduced, while 1 or less removes the item, so 2.0
        // calls reduceFromCart and 1.0 calls removeFromCart.
        holder.layReduceCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productGridCallback.isClickable()) {
                    if(holder.cartQty > 1) {
                        productGridCallback.reduceFromCart(product);
                    } else {
                        productGridCallback.removeFromCart(product);
                    }
                } else {
                    Toast.makeText(context, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.lalProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position from bind time along with the product.
                productGridCallback.productClicked(product, position);
            }
        });
        holder.lalProduct.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                productGridCallback.productLongClicked(product, position);
                // Returning true consumes the long press so no plain click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    /**
     * Dining type 1 uses the deluxe rate, 2 the takeaway rate and 3 the delivery rate; any other
     * value falls back to the base rate. For example, a type of 2 prices the product at
     * getTakeawayRate().
     */
    public Double getProductPrice(Product product) {
        if(productGridCallback.getDiningType() == 1) {
            return product.getDeluxeRate();
        } else if(productGridCallback.getDiningType() == 2) {
            return product.getTakeawayRate();
        } else if(productGridCallback.getDiningType() == 3) {
            return product.getDeliveryRate();
        } else {
            return product.getRate();
        }
    }

    /**
     * Keeps products whose name, code or HSN code contains the lower-cased query, skipping null
     * fields.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<Product> list = originalData;
            int count = list.size();
            final ArrayList<Product> nlist = new ArrayList<Product>(count);
            Product product;
            for (int i = 0; i < count; i++) {
                product = list.get(i);
                if ((product.getName() != null && product.getName().toLowerCase().contains(filterString)) ||
                        (product.getCode() != null && product.getCode().toLowerCase().contains(filterString)) ||
                        (product.getHsnCode() != null && product.getHsnCode().toLowerCase().contains(filterString)))  {
                    nlist.add(product);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the rows on show; originalData is left intact so later queries search the
            // full list.
            filteredData = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the views from the generated binding, along with the last bound cart quantity.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder {
        TextView txtProductName, txtProductPrice, txtProductQty;
        ImageView imgProductImage, btnProductWeightRead;
        RelativeLayout layCardBack, layReduceCart;
        CardView lalProduct;
        Double cartQty;
        public ViewHolder(LayTabProductGridBinding layTabProductGridBinding) {
            super(layTabProductGridBinding.getRoot());
            this.txtProductName = layTabProductGridBinding.txtProductName;
            this.txtProductPrice = layTabProductGridBinding.txtProductPrice;
            this.txtProductQty = layTabProductGridBinding.txtProductQty;
            this.imgProductImage = layTabProductGridBinding.imgProductImage;
            this.btnProductWeightRead = layTabProductGridBinding.btnProductWeightRead;
            this.lalProduct = layTabProductGridBinding.lalProduct;
            this.layCardBack = layTabProductGridBinding.layCardBack;
            this.layReduceCart = layTabProductGridBinding.layReduceCart;
        }
    }

    /**
     * Supplies cart quantities, dining type and edit permission to the adapter, and receives its
     * product clicks and cart reductions.
     */
    public interface ProductGridCallback {
        void productClicked(Product product, int position);
        void productLongClicked(Product product, int position);
        Double getCartQty(Product product);
        boolean isClickable();
        int getDiningType();
        boolean reduceFromCart(Product product);
        boolean removeFromCart(Product product);
    }
}
