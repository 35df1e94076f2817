/*
 * Lists configured printers in a RecyclerView, showing each printer's name, its model as the type
 * label, and edit and delete buttons. originalData keeps the full list passed in and mPrinter
 * holds the list shown. ItemFilter matches printer names case-insensitively against originalData
 * on a worker thread, and publishResults swaps mPrinter for the match list on the UI thread.
 * Button clicks look up the printer in mPrinter by the bound position and pass it to the
 * OperationCallback.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.databinding.PrinterListAdapterBinding;
import com.talvolio.app.xeniamobi.model.domain.Printers;

import java.util.ArrayList;
import java.util.List;

public class printerListAdapter extends RecyclerView.Adapter<printerListAdapter.ViewHolder> implements Filterable  {
    /**
     * The list that getItemCount and binding read. It starts as the same instance as originalData
     * and becomes a new list after each filter pass.
     */
    List<Printers> mPrinter;
    private ItemFilter mFilter = new ItemFilter();
    List<Printers> originalData;
    Activity mContext;
    private OperationCallback mOperationCallback;
    /**
     * Keeps only the binding from the most recent onCreateViewHolder call.
     */
    PrinterListAdapterBinding printerListAdapterBinding;
    /**
     * Receives edit and delete requests along with the Printers object the row showed.
     */
    public interface OperationCallback {
        void onEditClick(Printers printers);
        void onDeleteClick(Printers printers);
        boolean isAccessPermissionEnabled(String key);
    }

    public printerListAdapter(Activity context, List<Printers> printers, OperationCallback mOperationCallback) {
        this.mContext = context;
        this.mPrinter = printers;
        originalData=printers;
        this.mOperationCallback=mOperationCallback;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        printerListAdapterBinding=PrinterListAdapterBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ViewHolder(printerListAdapterBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
      // Both labels read mPrinter at this position, so after a filter pass the rows show the
      // filtered list.
      holder.lblPtrName.setText(mPrinter.get(position).getPtrName());
        holder.lblPtrType.setText(mPrinter.get(position).getPtrPrinterModel());
       holder.btnItemEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

           }
       });
       holder.btnItemDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                // The lookup runs at click time using the bind-time position, so it indexes
                // whatever list mPrinter holds when the tap happens.
                mOperationCallback.onDeleteClick(mPrinter.get(position));
           }
       });
        // A View keeps a single click listener, so this one replaces the empty listener set above
        // and is the one that runs on edit taps.
        holder.btnItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOperationCallback.onEditClick(mPrinter.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // mPrinter must be non-null. Filtering always stores a new list, which may be empty.
        return mPrinter.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblPtrName;
        TextView lblPtrType;
        ImageButton btnItemEdit;
        ImageButton btnItemDelete;

        public ViewHolder(PrinterListAdapterBinding itemView) {
            super(itemView.getRoot());
            this.lblPtrName=itemView.lblPrinterName;
            this.lblPtrType=itemView.lblPrinterType;
            this.btnItemEdit=itemView.btnItemEdit;
            this.btnItemDelete=itemView.btnItemDelete;
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // constraint must be non-null. Lowercasing both the text and each name below makes
            // "HP" and "hp" match alike.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();


            // Each pass reads the full originalData, so clearing the text brings back every
            // printer that has a name.
            List<Printers> list = originalData;
            int count = list.size();
            final ArrayList<Printers> nlist = new ArrayList<Printers>(count);

            Printers filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // A null name never matches, and an empty constraint matches every non-null name.
                // With names "Kitchen 1", "Bar" and null, "k" keeps one printer and "" keeps two.
                if ((filterableString.getPtrName()!=null)?filterableString.getPtrName().toLowerCase().contains(filterString):false) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // mPrinter is replaced before notifyDataSetChanged so that the count and the bound
            // rows come from the match list.
            mPrinter = (ArrayList<Printers>) results.values;
            notifyDataSetChanged();
        }

    }

}
