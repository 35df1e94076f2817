/*
 * Shows the lines of a restaurant cart as a read-only list of price breakdowns. The constructor
 * reads the KF cess and cess switches from the company settings map once, and each bind uses them
 * to show or hide the matching rows. Each row then writes the item name, total, quantity times
 * base price, tax, discount, both cess kinds and the additional cess, with amounts formatted
 * through GeneralMethods. No clicks are handled and the cart items are only read.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.databinding.RestaurantLayoutItemsBinding;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;

import java.util.HashMap;
import java.util.List;

public class SaleRestaurantItemsAdapter extends RecyclerView.Adapter<SaleRestaurantItemsAdapter.SaleItemViewHolder> {

    private final Context context;

    private List<CartItem> cartItemList;
    /**
     * The caller's settings map replaces this initial empty map; only the constructor reads it, to
     * derive the two cess switches.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Holds the binding of the most recently inflated row only; each holder copies the views it
     * needs, so binding never goes through this field.
     */
    RestaurantLayoutItemsBinding restaurantItemsBinding;

    /**
     * Computed once in the constructor, so a later settings change needs a new adapter; they are
     * unboxed in onBindViewHolder and must not be null there.
     */
    Boolean isKFCessEnabled, isCessEnabled;

    public SaleRestaurantItemsAdapter(Context context, List<CartItem> cartItemList, HashMap<String, String> companySettingsMap) {
        this.context = context;
        this.cartItemList = cartItemList;
        this.companySettingsMap = companySettingsMap;

        // for kf cess is enabled or not.
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");

        // for cess is enabled or not.
        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
    }

    @Override
    public SaleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        restaurantItemsBinding = RestaurantLayoutItemsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SaleItemViewHolder(restaurantItemsBinding);
    }

    @Override
    public void onBindViewHolder(SaleItemViewHolder holder, int position) {
        // Rows map one to one onto cartItemList in its own order, with no filtering.
        CartItem bill = cartItemList.get(position);

        // Visibility is set in both branches on every bind, so a reused holder always follows the
        // current setting.
        if (isKFCessEnabled) {
            holder.laySaleItemKFCess.setVisibility(View.VISIBLE);
        } else {
            holder.laySaleItemKFCess.setVisibility(View.GONE);
        }

        if (isCessEnabled) {
            holder.laySaleItemCess.setVisibility(View.VISIBLE);
        } else {
            holder.laySaleItemCess.setVisibility(View.GONE);
        }

        // With regional names turned on, a product whose regional name is empty falls back to its
        // plain name.
        if (GeneralMethods.ShowRegionalLanguage()) {
            holder.lblSaleItemName.setText(bill.getProduct().getRegionalName().equals("") ? bill.getProduct().getName() : bill.getProduct().getRegionalName());
        } else {
            holder.lblSaleItemName.setText(bill.getProduct().getName());
        }

        holder.lblSaleItemTotal.setText(GeneralMethods.formatNumber(context, bill.getAmount()));

        // calculate base price
        Double basePrice = GeneralMethods.getBasePrice(context, bill.getItemUnitPrice(), bill.getOutPutTax(), bill.getSalesInc());
        // The base price comes from the unit price, the tax rate and the tax-inclusive flag
        // through GeneralMethods.getBasePrice. The line reads quantity x base price = gross
        // amount, for example 2 x 50 = 100, and the gross amount is taken from the item, not
        // recomputed here.
        holder.lblSaleItemSubTotal.setText(bill.getItemQty() + " x " + GeneralMethods.formatNumber(context, basePrice) + " = " + GeneralMethods.formatNumber(context, bill.getGrossAmount()));
        // tax
        String taxType = bill.getSalesInc() ? "Incl" : "Excl";
        // Incl or Excl follows getSalesInc, so an inclusive item reads Tax(Incl): followed by its
        // raw tax rate and a percent sign.
        holder.lblSaleItemTaxPer.setText("Tax(" + taxType + "): " + bill.getOutPutTax() + "%");
        holder.lblSaleItemTaxAmount.setText(GeneralMethods.formatNumber(context, bill.getTaxAmount()));
        // discount
        holder.lblSaleItemDisPer.setText("Disc: " + bill.getDiscountPerc() + "%");
        // Percentages are printed as stored, while the amounts beside them go through
        // formatNumber.
        holder.lblSaleItemDisAmount.setText(GeneralMethods.formatNumber(context, bill.getDiscount()));
        // kf cess
        holder.lblSaleItemKFCessPer.setText("KF Cess: " + bill.getKfCessPerc() + "%");
        holder.lblSaleItemKFCessAmount.setText(GeneralMethods.formatNumber(context, bill.getKfCess()));
        // cess
        holder.lblSaleItemCessPer.setText("Cess: " + bill.getCessPerc() + "%");
        // Cess labels are always filled in, even when their container is hidden, so turning a
        // setting on needs no extra bind logic.
        holder.lblSaleItemCessAmount.setText(GeneralMethods.formatNumber(context, bill.getCess()));
        // additional cess
        holder.lblSaleItemAddCessAmount.setText(bill.getItemQty() + " x " + GeneralMethods.formatNumber(context, bill.getAddCessRate()) + " = " + GeneralMethods.formatNumber(context, bill.getAddCess()));
    }

    @Override
    public int getItemCount() {
        // get item count
        return cartItemList == null ? 0 : cartItemList.size();
    }

    /**
     * Copies the binding's views into public fields, which are what onBindViewHolder writes to.
     */
    public class SaleItemViewHolder extends RecyclerView.ViewHolder {
        public TextView lblSaleItemName, lblSaleItemTaxPer;
        public TextView lblSaleItemTotal, lblSaleItemTaxAmount;
        public TextView lblSaleItemCessPer, lblSaleItemCessAmount;
        public TextView lblSaleItemDisPer, lblSaleItemDisAmount;
        public TextView lblSaleItemKFCessPer, lblSaleItemKFCessAmount;
        public TextView lblSaleItemAddCessAmount, lblSaleItemSubTotal;

        public RelativeLayout laySaleItemKFCess, layTaxContainer;
        public LinearLayout laySaleItemCess;

        public SaleItemViewHolder(RestaurantLayoutItemsBinding binding) {
            super(binding.getRoot());

            laySaleItemKFCess = binding.laySaleItemKFCess;
            laySaleItemCess = binding.laySaleItemCess;
            layTaxContainer = binding.layTaxContainer;

            lblSaleItemName = binding.lblSaleItemName;
            lblSaleItemTotal = binding.lblSaleItemTotal;
            lblSaleItemSubTotal = binding.lblSaleItemSubTotal;

            lblSaleItemDisPer = binding.lblSaleItemDisPer;
            lblSaleItemDisAmount = binding.lblSaleItemDisAmount;

            lblSaleItemTaxPer = binding.lblSaleItemTaxPer;
            lblSaleItemTaxAmount = binding.lblSaleItemTaxAmount;

            lblSaleItemKFCessPer = binding.lblSaleItemKFCessPer;
            lblSaleItemKFCessAmount = binding.lblSaleItemKFCessAmount;

            lblSaleItemCessPer = binding.lblSaleItemCessPer;
            lblSaleItemCessAmount = binding.lblSaleItemCessAmount;

            lblSaleItemAddCessAmount = binding.lblSaleItemAddCessAmount;
        }
    }
}
