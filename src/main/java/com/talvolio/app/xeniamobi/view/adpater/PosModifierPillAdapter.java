/*
 * Lists modifiers as clickable pills in a RecyclerView and reports a tap to the host through
 * OperationCallback with the tapped modifier's name. Each bind sets the name, gives every pill the
 * same green rounded background and white text, and attaches a click listener bound to that row's
 * modifier. The list passed in is used directly, so its size and order decide which pills appear.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.SelectPillerModifierBinding;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;

import java.util.ArrayList;
import java.util.List;

public class PosModifierPillAdapter extends RecyclerView.Adapter<PosModifierPillAdapter.ViewHolder> {

    Activity mContext;
    List<ModifierItemMap> modifiers;
    List<ModifierItemMap> SelectedData;
    /**
     * Holds only the binding from the most recent onCreateViewHolder call; each holder keeps its
     * own view references.
     */
    SelectPillerModifierBinding modifierPillListBinding;
    private OperationCallback mOperationCallback ;

    public PosModifierPillAdapter(Activity context, List<ModifierItemMap> modifiers, OperationCallback callBack) {
        this.mContext = context;
        this.modifiers = modifiers;
        mOperationCallback =callBack;
        SelectedData = new ArrayList<>();
    }


    @NonNull
    @Override
    public PosModifierPillAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        modifierPillListBinding =SelectPillerModifierBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PosModifierPillAdapter.ViewHolder(modifierPillListBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull PosModifierPillAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ModifierItemMap modifier = modifiers.get(position);
        holder.lblModifierName.setText(modifier.getMdtModifierName());

        // Styling is reapplied on every bind, so a recycled holder shows the default pill look
        // whatever row it showed before.
        holder.btnBackground.setBackground(mContext.getResources().getDrawable(R.drawable.green_rounded_corner));
        holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.white));

        holder.btnBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name travels back, not the ModifierItemMap or its position; the
                // listener uses the modifier captured at bind time.
                mOperationCallback.onSelectModifierClick(modifier.getMdtModifierName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so changes to the passed list appear once the adapter is
        // notified.
        return modifiers.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblModifierName;
        RelativeLayout btnBackground;
        Boolean isSelected =false;

        /**
         * Pulls the two views out of the binding once, so binds reach them without repeated
         * lookups.
         */
        public ViewHolder(@NonNull SelectPillerModifierBinding binding) {
            super(binding.getRoot());
            lblModifierName = binding.txtModifierName;
            btnBackground = binding.pillBackground;
        }
    }
    public interface OperationCallback {
        public void onSelectModifierClick(String selectedMod);
    }
}
