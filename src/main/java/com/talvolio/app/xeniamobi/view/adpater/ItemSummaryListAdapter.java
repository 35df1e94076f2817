/*
 * Supplies rows for a swipeable list of item summaries, each showing an item's name, formatted
 * price, quantity and formatted amount. Row views are inflated only when no recycled view is
 * offered; the ViewHolder looks up the four labels once and is read back from the view's tag on
 * later calls. Swiping is allowed on odd positions and blocked on even ones.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.List;

public class ItemSummaryListAdapter extends BaseSwipListAdapter {

    private final Context context;
    private LayoutInflater mInflater;
    private List<ItemSummary> itemSummaries;

    public ItemSummaryListAdapter(Context context, List<ItemSummary> itemSummaries) {
        super();
        this.context = context;
        this.itemSummaries = itemSummaries;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return itemSummaries == null ? 0 : itemSummaries.size();
    }

    @Override
    public ItemSummary getItem(int i) {
        return itemSummaries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids follow the row order and are not tied to a
        // particular summary.
        return i;
    }

    @Override
    public boolean getSwipeEnableByPosition(int position) {
        // Even positions (0, 2, 4…) give false and odd ones give true; for example, position 3
        // gives 3 % 2 = 1, so that row can be swiped.
        if (position % 2 == 0) {
            return false;
        }
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = View.inflate(context, R.layout.lay_item_summary_list_item, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(view);
        }

        // The tag always holds a ViewHolder here, because a fresh view gets one above and a
        // recycled view kept the one set when it was first built.
        ViewHolder holder = (ViewHolder) view.getTag();
        ItemSummary itemSummary = itemSummaries.get(position);
        // A null entry skips all binding, so the row keeps whatever texts the recycled view last
        // showed.
        if(itemSummary != null){
            holder.lblItemSummaryName.setText(itemSummary.getItemName());
            // Price and amount go through GeneralMethods.formatNumber as doubles, while the
            // quantity is shown with its plain toString.
            holder.lblItemSummaryPrice.setText(GeneralMethods.formatNumber(context,itemSummary.getItemPrice().doubleValue()));
            holder.lblItemSummaryQty.setText(itemSummary.getItemQty().toString());
            holder.lblItemSummaryAmount.setText(GeneralMethods.formatNumber(context, itemSummary.getItemAmount().doubleValue()));
        }
        return view;
    }

    class ViewHolder {
        TextView lblItemSummaryName, lblItemSummaryPrice, lblItemSummaryQty, lblItemSummaryAmount;

        public ViewHolder(View view) {
            lblItemSummaryName = (TextView) view.findViewById(R.id.lblItemSummaryName);
            lblItemSummaryPrice = (TextView) view.findViewById(R.id.lblItemSummaryPrice);
            lblItemSummaryQty = (TextView) view.findViewById(R.id.lblItemSummaryQty);
            lblItemSummaryAmount = (TextView) view.findViewById(R.id.lblItemSummaryAmount);
            view.setTag(this);
        }
    }
}
