/*
 * Shows dining types as a row of tappable cards, each with a label and an icon picked by matching
 * the label against a string array. One position at a time is highlighted, in a colour that
 * depends on whether the host is BillCreationActivity. A tap first asks the callback whether
 * selection is allowed, then reports the new position and moves the highlight. The callback
 * decides both clickability and what a selection does.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.DinningBubbleAdapterBinding;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;

import java.util.List;

public class DinningTypeAdapter extends RecyclerView.Adapter<DinningTypeAdapter.ViewHolder> {

    Activity mContext;
    /**
     * Index of the highlighted card; it starts from the constructor argument and is updated on
     * each accepted tap.
     */
    public int selectedPosition;
    List<String> mDateFilterTypes;
    private OperationCallback mOperationCallback;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently created
     * row.
     */
    DinningBubbleAdapterBinding dinningListItemBinding;

    public DinningTypeAdapter(Activity context, List<String> dateFilterTypes, OperationCallback callback, int selectedPosition) {
        mContext = context;
        mDateFilterTypes = dateFilterTypes;
        mOperationCallback = callback;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public DinningTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View binding supplies the card, label and icon without findViewById lookups.
        dinningListItemBinding = DinningBubbleAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(dinningListItemBinding);
    }

    @Override
    public void onBindViewHolder(DinningTypeAdapter.ViewHolder holder, int position) {
        holder.lblTableName.setText(mDateFilterTypes.get(position));
        // The icon is chosen by the label of R.array.DiningTypes (dine-in, deluxe, take away, door
        // delivery) in the screen's language. Any other label keeps whatever icon the view already had.
        String[] labels = mContext.getResources().getStringArray(R.array.DiningTypes);
        if (mDateFilterTypes.get(position).equals(labels[0])) {
            holder.imgDining.setImageResource(R.drawable.dining_normal);
        }
        else if (mDateFilterTypes.get(position).equals(labels[1])){
            holder.imgDining.setImageResource(R.drawable.delux_dining);
        }
        else if (mDateFilterTypes.get(position).equals(labels[2])){
            holder.imgDining.setImageResource(R.drawable.take_away);
        }
        else if (mDateFilterTypes.get(position).equals(labels[3])){
            holder.imgDining.setImageResource(R.drawable.door_delivery);
        }
        // The selected card uses info_button_color inside BillCreationActivity and colorAccent
        // elsewhere, with white text; others get a white card and colorPrimary text.
        if (selectedPosition == position) {
            if (mContext instanceof BillCreationActivity) {
                holder.itemListData.setCardBackgroundColor(mContext.getResources().getColor(R.color.info_button_color));
            } else {
                holder.itemListData.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            }
            holder.lblTableName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.itemListData.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.lblTableName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        holder.itemListData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the callback reports the list not clickable, a toast explains instead and
                // the selection stays as it is.
                if (mOperationCallback.isClickable()) {
                    // Tapping the card that is already selected does nothing.
                    if (selectedPosition != position) {
                        if (mContext instanceof BillCreationActivity) {
                            // The tapped card is recoloured directly, without waiting for a
                            // rebind.
                            holder.itemListData.setCardBackgroundColor(mContext.getResources().getColor(R.color.info_button_color));
                        } else {
                            holder.itemListData.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                        }
                        holder.lblTableName.setTextColor(mContext.getResources().getColor(R.color.white));
                        mOperationCallback.isDinningSelected(position, true);
                        // notifyItemChanged only schedules a rebind of the old position, and
                        // selectedPosition is updated on the next line before that rebind runs, so
                        // the old card is redrawn unselected. For example, moving from 0 to 2
                        // repaints card 2 now and card 0 on its rebind.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                    }
                } else {
                    Toast.makeText(mContext, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDateFilterTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblTableName;
        CardView itemListData;
        ImageView imgDining;

        /**
         * Copies the three views from the binding so onBindViewHolder can reach them directly.
         */
        public ViewHolder(DinningBubbleAdapterBinding dinningListItemBinding) {
            super(dinningListItemBinding.getRoot());
            lblTableName = dinningListItemBinding.lblTableName;
            itemListData = dinningListItemBinding.itemListData;
            imgDining = dinningListItemBinding.imgDining;
        }
    }

    public interface OperationCallback {
        void isDinningSelected(int position, boolean checked);
        boolean isClickable();
    }
}
