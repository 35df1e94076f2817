/*
 * Shows subscription packages as radio-button rows. Tapping a row or its button marks that package
 * selected and clears the flag on all others, redraws every row, then calls the host back. The
 * selection lives on the package objects themselves, so getSelectedPackage scans the list and the
 * host sees the same flags on the objects it passed in. Price and currency come from the
 * international or local fields, per package.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.LaySubscriptionPackageListItemBinding;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionPackage;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

/**
 * Subscription packages with a single choice. The chosen package carries isSelected, and the host
 * is told after every change.
 */
public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.ViewHolder> {
    private Context mContext;
    private List<SubscriptionPackage> mPackages;
    private OnCallBackMethod mOnCallBackMethod;

    public interface OnCallBackMethod {
        void onSubscriptionPackageSelectionChange();
    }

    public SubscriptionListAdapter(Context context, List<SubscriptionPackage> packages, OnCallBackMethod onCallBackMethod) {
        this.mContext = context;
        this.mPackages = packages;
        this.mOnCallBackMethod = onCallBackMethod;
    }

    /**
     * Returns the first package whose flag is TRUE, or null when none is; a null flag counts as
     * not selected. In this class the flag is set only by a tap, so before one there may be no
     * selection.
     */
    public SubscriptionPackage getSelectedPackage() {
        for (SubscriptionPackage subscriptionPackage : mPackages) {
            if (Boolean.TRUE.equals(subscriptionPackage.getSelected())) {
                return subscriptionPackage;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LaySubscriptionPackageListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SubscriptionPackage subscriptionPackage = mPackages.get(position);
        // A null international flag means local pricing. Example: international TRUE, inter price
        // 10.0 and inter currency "USD" shows "USD " plus 10.0 formatted by
        // GeneralMethods.formatNumber; a null price leaves only the currency and a space.
        boolean international = Boolean.TRUE.equals(subscriptionPackage.getInternational());
        Double price = international ? subscriptionPackage.getSUBP_InterPrice() : subscriptionPackage.getSUBP_Price();
        String currency = international ? subscriptionPackage.getSUBP_InterCurrency() : subscriptionPackage.getSUBP_Currency();
        holder.lblPackageName.setText(subscriptionPackage.getSUBP_Name());
        holder.lblPackageDescription.setText(subscriptionPackage.getSUBP_Description());
        holder.lblPackageNoOfDays.setText(subscriptionPackage.getSUBP_Days() + " " + mContext.getString(R.string.DaysText));
        holder.lblPackagePrice.setText(currency + " " + (price == null ? "" : GeneralMethods.formatNumber(mContext, price)));
        // The check comes from the model on every bind, so a recycled row never keeps an old
        // check.
        holder.rbtnPackageSelect.setChecked(Boolean.TRUE.equals(subscriptionPackage.getSelected()));
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares by identity, so only this exact object is marked even if another
                // package has equal fields.
                for (SubscriptionPackage item : mPackages) {
                    item.setSelected(item == subscriptionPackage);
                }
                // A full refresh, because the previously checked row, wherever it is, must be
                // unchecked too.
                notifyDataSetChanged();
                // Called after the flags are set, so the host can call getSelectedPackage at once
                // and get this package.
                mOnCallBackMethod.onSubscriptionPackageSelectionChange();
            }
        };
        holder.itemView.setOnClickListener(selectListener);
        // The radio button takes its own clicks, so it needs the same listener for a tap on it to
        // update every package.
        holder.rbtnPackageSelect.setOnClickListener(selectListener);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mPackages == null ? 0 : mPackages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblPackageName, lblPackageDescription, lblPackageNoOfDays, lblPackagePrice;
        RadioButton rbtnPackageSelect;

        public ViewHolder(LaySubscriptionPackageListItemBinding itemView) {
            super(itemView.getRoot());
            this.lblPackageName = itemView.lblPackageName;
            this.lblPackageDescription = itemView.lblPackageDescription;
            this.lblPackageNoOfDays = itemView.lblPackageNoOfDays;
            this.lblPackagePrice = itemView.lblPackagePrice;
            this.rbtnPackageSelect = itemView.rbtnPackageSelect;
        }
    }
}
