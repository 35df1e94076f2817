/*
 * Shows each cart item of a KOT as a RecyclerView row, filling name, totals, tax, discount and
 * cess labels. onCreateViewHolder inflates a row and the view holder looks up its views once;
 * onBindViewHolder then reads the CartItem at the position and writes formatted text into those
 * views. The list given to the constructor is kept as passed and read on every bind and count.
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

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;

import java.util.List;

/**
 * KotProductsAdapter used to show KOT details.
 */

public class KotProductsAdapter extends RecyclerView.Adapter<KotProductsAdapter.KotItemViewHolder> {

    private final Context context;
    private List<CartItem> cartItemList;

    public KotProductsAdapter(Context context, List<CartItem> cartItemList) {
        this.context = context;
        this.cartItemList = cartItemList;
    }

    @Override
    public KotItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_sale_item_list_item, parent, false);
        return new KotItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KotItemViewHolder holder, final int position) {
        CartItem cartItem = cartItemList.get(position);

        // Both cess sections are set to GONE on every bind, so a recycled row never shows them,
        // even though their labels are filled further down.
        holder.laySaleItemKFCess.setVisibility(View.GONE);
        holder.laySaleItemCess.setVisibility(View.GONE);

        // With regional language on, the regional name is used unless it is an empty string, in
        // which case the plain product name is shown.
        if (GeneralMethods.ShowRegionalLanguage()){
            holder.lblSaleItemName.setText(!cartItem.getProduct().getRegionalName().equals("") ?
                    cartItem.getProduct().getRegionalName() : cartItem.getProduct().getName());
        }else {
            holder.lblSaleItemName.setText(cartItem.getProduct().getName());
        }

        holder.lblSaleItemTotal.setText(GeneralMethods.formatNumber(context, cartItem.getAmount()));
        // The base price comes from the unit price, the tax percent and whether the price includes
        // tax, and it is shown as the per-unit figure. For quantity 2, base price 50 and gross
        // amount 100 the subtotal label reads "2 x 50 = 100", with each amount passed through
        // formatNumber.
        Double basePrice = GeneralMethods.getBasePrice(context, cartItem.getItemUnitPrice(), cartItem.getOutPutTax(), cartItem.getSalesInc());
        holder.lblSaleItemSubTotal.setText(cartItem.getItemQty()
                + " x " + GeneralMethods.formatNumber(context, basePrice)
                + " = " + GeneralMethods.formatNumber(context, cartItem.getGrossAmount()));

        // The tax percent is appended raw, not through formatNumber, so the label reads
        // "Tax(Incl): " or "Tax(Excl): " followed by the value as it prints and a "%".
        holder.lblSaleItemTaxPer.setText("Tax("
                + (cartItem.getSalesInc() ? "Incl" : "Excl")
                + "): " + cartItem.getOutPutTax()
                + "%");
        holder.lblSaleItemTaxAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getTaxAmount()));

        holder.lblSaleItemDisPer.setText("Disc: " + cartItem.getDiscountPerc() + "%");
        holder.lblSaleItemDisAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getDiscount()));

        holder.lblSaleItemKFCessPer.setText("KF Cess: " + cartItem.getKfCessPerc() + "%");
        holder.lblSaleItemKFCessAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getKfCess()));

        holder.lblSaleItemCessPer.setText("Cess: " + cartItem.getCessPerc() + "%");
        holder.lblSaleItemCessAmount.setText("" + GeneralMethods.formatNumber(context, cartItem.getCess()));

        // The additional cess is shown per unit, as quantity x rate = total additional cess.
        holder.lblSaleItemAddCessAmount.setText(cartItem.getItemQty()
                + " x " + GeneralMethods.formatNumber(context, cartItem.getAddCessRate())
                + " = " + GeneralMethods.formatNumber(context, cartItem.getAddCess()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return cartItemList == null ? 0 : cartItemList.size();
    }

    /**
     * Holds one row's views so that binding does not search the view tree again.
     */
    public class KotItemViewHolder extends RecyclerView.ViewHolder {
        public TextView lblSaleItemName;
        public TextView lblSaleItemTotal;
        public TextView lblSaleItemSubTotal;
        public TextView lblSaleItemDisPer;
        public TextView lblSaleItemDisAmount;
        public TextView lblSaleItemTaxPer;
        public TextView lblSaleItemTaxAmount;
        public TextView lblSaleItemKFCessPer;
        public TextView lblSaleItemKFCessAmount;
        public TextView lblSaleItemCessPer;
        public TextView lblSaleItemCessAmount;
        public TextView lblSaleItemAddCessAmount;

        public RelativeLayout laySaleItemKFCess;
        public LinearLayout laySaleItemCess;
        public RelativeLayout layTaxContainer;

        /**
         * Every view is looked up here once per inflated row; onBindViewHolder only sets text and
         * visibility on these fields.
         */
        public KotItemViewHolder(View view) {
            super(view);
            laySaleItemKFCess = (RelativeLayout) view.findViewById(R.id.laySaleItemKFCess);
            laySaleItemCess = (LinearLayout) view.findViewById(R.id.laySaleItemCess);
            layTaxContainer = (RelativeLayout) view.findViewById(R.id.layTaxContainer);

            lblSaleItemName = (TextView) view.findViewById(R.id.lblSaleItemName);
            lblSaleItemTotal = (TextView) view.findViewById(R.id.lblSaleItemTotal);
            lblSaleItemSubTotal = (TextView) view.findViewById(R.id.lblSaleItemSubTotal);
            lblSaleItemDisPer = (TextView) view.findViewById(R.id.lblSaleItemDisPer);
            lblSaleItemDisAmount = (TextView) view.findViewById(R.id.lblSaleItemDisAmount);
            lblSaleItemTaxPer = (TextView) view.findViewById(R.id.lblSaleItemTaxPer);
            lblSaleItemTaxAmount = (TextView) view.findViewById(R.id.lblSaleItemTaxAmount);
            lblSaleItemKFCessPer = (TextView) view.findViewById(R.id.lblSaleItemKFCessPer);
            lblSaleItemKFCessAmount = (TextView) view.findViewById(R.id.lblSaleItemKFCessAmount);
            lblSaleItemCessPer = (TextView) view.findViewById(R.id.lblSaleItemCessPer);
            lblSaleItemCessAmount = (TextView) view.findViewById(R.id.lblSaleItemCessAmount);
            lblSaleItemAddCessAmount = (TextView) view.findViewById(R.id.lblSaleItemAddCessAmount);
        }
    }
}
