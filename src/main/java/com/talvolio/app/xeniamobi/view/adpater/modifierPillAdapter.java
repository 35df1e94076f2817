/*
 * Shows the modifiers attached to an item as pills in a RecyclerView, each with a name and a
 * delete icon. An active modifier gets an enabled pill with the delete icon shown. An inactive one
 * gets a disabled pill with the icon hidden. Tapping delete passes the bound position to the
 * OperationCallback, which is left to remove the entry and refresh the list.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ModifierPillListBinding;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;

import java.util.List;

public class modifierPillAdapter extends RecyclerView.Adapter<modifierPillAdapter.ViewHolder> {
    /**
     * modifiers is what binding and counting read. originalData points at the same list instance.
     */
    List<ModifierItemMap> modifiers;
    List<ModifierItemMap> originalData;
    Activity mContext;
    private OperationCallback mOperationCallback;
    /**
     * Holds only the binding from the latest onCreateViewHolder call; each holder keeps its own
     * view references.
     */
    ModifierPillListBinding modifierPillListBinding;
    public interface OperationCallback {
        void onDeleteModifierClick(int position);
    }

    public modifierPillAdapter(Activity context, List<ModifierItemMap> modifiers, OperationCallback mOperationCallback) {
        this.mContext = context;
        this.modifiers = modifiers;
        originalData=modifiers;
        this.mOperationCallback=mOperationCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        modifierPillListBinding=ModifierPillListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ViewHolder(modifierPillListBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position must be below getItemCount, and the element is used with no null check.
        ModifierItemMap modifier = modifiers.get(position);
        holder.lblModifierName.setText(modifier.getMdtModifierName());

        // Both branches set the same background and white text. They differ only in whether the
        // pill is enabled and whether the delete icon shows.
        if(modifier.getActive()){
            holder.layMainView.setBackground(mContext.getResources().getDrawable(R.drawable.green_rounded_corner));
            holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.layMainView.setEnabled(true);
            holder.btnItemDelete.setVisibility(View.VISIBLE);
        }
        else{
            holder.layMainView.setBackground(mContext.getResources().getDrawable(R.drawable.green_rounded_corner));
            holder.lblModifierName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.layMainView.setEnabled(false);
            holder.btnItemDelete.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time. The callback therefore gets the index
        // the row had when it was last bound, not a live adapter position.
        holder.btnItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onDeleteModifierClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // modifiers must be non-null; there is no empty fallback.
        return modifiers.size();
    }

    /**
     * Caches the name, delete icon and pill container from the binding, so binding needs no view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblModifierName;
        ImageView btnItemDelete;
        RelativeLayout layMainView;

        public ViewHolder(ModifierPillListBinding itemView) {
            super(itemView.getRoot());
            this.lblModifierName = itemView.txtModifierName;
            this.btnItemDelete=itemView.imgItemDelete;
            this.layMainView=itemView.layMainView;
        }
    }
}
