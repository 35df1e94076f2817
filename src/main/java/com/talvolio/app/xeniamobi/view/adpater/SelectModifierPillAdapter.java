/*
 * Shows modifiers as tappable pills the user toggles on and off. The adapter collects its picks in
 * SelectedData and hands the whole pick list to the callback after each tap. The callback also
 * reports modifiers that already exist; those are drawn selected and locked. Taps recolour the
 * pill at once without notifying the adapter, and the next bind redraws the pill from the callback
 * and SelectedData.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.SelectPillerModifierBinding;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;

import java.util.ArrayList;
import java.util.List;

public class SelectModifierPillAdapter extends RecyclerView.Adapter<SelectModifierPillAdapter.ViewHolder> {
    /**
     * Overwritten by each onCreateViewHolder, so it refers only to the most recently inflated row.
     */
    SelectPillerModifierBinding modifierPillListBinding;
    Activity mContext;
    List<Modifiers> modifiers;
    private OperationCallback mOperationCallback;
    /**
     * Modifiers picked in this adapter, in tap order. contains and remove rely on Modifiers
     * equality.
     */
    List<Modifiers> SelectedData;
    public SelectModifierPillAdapter(Activity mContext, List<Modifiers> modifiers,OperationCallback operationCallback) {
        this.mContext = mContext;
        this.modifiers = modifiers;
        this.mOperationCallback = operationCallback;
        this.SelectedData = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        modifierPillListBinding = SelectPillerModifierBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(modifierPillListBinding);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final Modifiers data = modifiers.get(position);
        holder.lblModifierName.setText(data.getName());
        // A modifier that already exists is drawn selected and disabled, so it cannot be tapped
        // off. Others are drawn as picked here or unselected, and stay tappable. isSelected is set
        // from the callback and the pick list on every bind.
        if (mOperationCallback.isModifierExist(data.getUid())) {
            holder.btnBackground.setBackground(mContext.getResources().getDrawable(R.drawable.green_rounded_corner));
            holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.isSelected=true;
            holder.btnBackground.setEnabled(false);
        } else if (SelectedData.contains(data)) {
            holder.btnBackground.setBackground(mContext.getResources().getDrawable(R.drawable.green_rounded_corner));
            holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.isSelected=true;
            holder.btnBackground.setEnabled(true);
        } else {
            holder.btnBackground.setBackground(mContext.getResources().getDrawable(R.drawable.white_rounded_edge));
            holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
            holder.isSelected=false;
            holder.btnBackground.setEnabled(true);
        }
        // The listener is set again on every bind, so a recycled holder acts on its current
        // modifier and not on an earlier one.
        holder.btnBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the holder's flag rather than on SelectedData, and updates the pill's
                // look directly, so no rebind is needed.
                if(holder.isSelected)
                {
                    SelectedData.remove(data);
                    holder.btnBackground.setBackground(mContext.getResources().getDrawable(R.drawable.white_rounded_edge));
                    holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.text_color_secondary));
                    holder.isSelected=false;
                    // Passes the adapter's own list, not a copy, so the callback's reference
                    // reflects every later tap.
                    mOperationCallback.onSelectModifierClick(SelectedData);
                } else
                    {
                    SelectedData.add(data);
                    holder.btnBackground.setBackground(mContext.getResources().getDrawable(R.drawable.green_rounded_corner));
                    holder.lblModifierName.setTextColor(mContext.getResources().getColor((R.color.white)));
                    holder.isSelected=true;
                    mOperationCallback.onSelectModifierClick(SelectedData);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return modifiers.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblModifierName;
        RelativeLayout btnBackground;
        /**
         * A boxed Boolean that starts false; each bind sets it before any tap can read it.
         */
        Boolean isSelected =false;



        public ViewHolder(SelectPillerModifierBinding binding) {
            super(binding.getRoot());
            lblModifierName = binding.txtModifierName;
            btnBackground = binding.pillBackground;
        }
    }
    /**
     * Supplied by the host. isModifierExist takes a modifier uid and must not return null, since
     * its result is unboxed in an if.
     */
    public interface OperationCallback
    {
        Boolean isModifierExist(String modifierId);
        void onSelectModifierClick(List<Modifiers> mModifiers);
    }
}
