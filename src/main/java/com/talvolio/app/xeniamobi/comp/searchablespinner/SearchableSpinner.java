/*
 * Replaces the spinner's own popup with an AlertDialog that holds a search box above a list. The
 * list shows only the adapter positions that filter keeps in a shared list, which is rebuilt on
 * every text change. Each row is drawn with the adapter's drop-down view, so rows look as they do
 * in the normal popup. Tapping a row maps it back to its adapter position and selects that
 * position.
 */
package com.talvolio.app.xeniamobi.comp.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose click opens a dialog with a search box over the adapter's items. The type
 * says what the items are: "CUSTOMER" items are searched by customer name, "VENDOR" items by
 * vendor name, anything else by toString(). Choosing a row selects that item in the spinner.
 */
public class SearchableSpinner extends Spinner {

    /**
     * Checked by labelOf on every filter pass; null or any other value falls back to toString.
     */
    private String mType;
    private String mTitle;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(String type) {
        mType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            // With no adapter there is nothing to search, so the spinner's usual behaviour runs.
            return super.performClick();
        }
        // Adapter positions of the matching items, in display order; dialog row i shows adapter
        // item shown.get(i).
        final List<Integer> shown = new ArrayList<>();
        final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int i) {
                return adapter.getItem(shown.get(i));
            }

            @Override
            public long getItemId(int i) {
                // The id is the position in the spinner's adapter, not the row number in the
                // dialog.
                return shown.get(i);
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(shown.get(i), convertView, parent);
            }
        };
        Context context = getContext();
        final EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        // A height of 0 with a weight of 1 lets the list take the space left below the search box.
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(adapter, s.toString(), shown);
                listAdapter.notifyDataSetChanged();
            }
        });
        // An empty query keeps every position, so the dialog opens with all items listed.
        filter(adapter, "", shown);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(mTitle)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set after create so the listener can dismiss the dialog it belongs to.
        list.setOnItemClickListener((parent, view, i, id) -> {
            setSelection(shown.get(i));
            dialog.dismiss();
        });
        dialog.show();
        // True tells the caller the click was handled, because the default popup is never shown
        // here.
        return true;
    }

    private void filter(SpinnerAdapter adapter, String query, List<Integer> shown) {
        // Example: with items Apple, Banana and Grape, the query " AP " becomes "ap"; apple and
        // grape contain it, so shown becomes [0, 2] and tapping the second row selects position 2.
        String q = query.trim().toLowerCase();
        shown.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            String label = labelOf(adapter.getItem(i));
            // An empty query matches even items whose label is null; a non-empty query skips them.
            if (q.isEmpty() || (label != null && label.toLowerCase().contains(q))) {
                shown.add(i);
            }
        }
    }

    private String labelOf(Object item) {
        // Both the type and the item's class must match; a Customer in a VENDOR spinner is
        // labelled by toString.
        if ("CUSTOMER".equals(mType) && item instanceof Customer) {
            return ((Customer) item).getCusName();
        }
        if ("VENDOR".equals(mType) && item instanceof Vendor) {
            return ((Vendor) item).getVenName();
        }
        return item == null ? null : item.toString();
    }
}
