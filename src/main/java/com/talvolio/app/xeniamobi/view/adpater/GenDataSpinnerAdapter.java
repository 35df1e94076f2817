package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.GenData;

import java.util.List;

/**
 * Adapter for the Spinner used to display a list of GenData entries.
 */

public class GenDataSpinnerAdapter extends ArrayAdapter<GenData> {

    // declare the objects
    private List<GenData> objects;
    private final Context context;

    /**
     * Constructor to initialize the objects and Context.
     * @param context Activity Object
     * @param resourceId Layout resource id
     * @param objects List of GenData entries
     */
    public GenDataSpinnerAdapter(Context context, int resourceId, List<GenData> objects) {
        // The same list goes to super, which supplies getCount, and is kept here for getView, so
        // every position the Spinner asks for indexes this list.
        super(context, resourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    /**
     * This function is used to customize the layout of Spinner.
     * @param position Integer
     * @param convertView View
     * @param parent Object
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call. parent supplies the layout params, and false leaves
        // attaching the row to the Spinner.
        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        GenData genData = objects.get(position);
        // A null description is shown as an empty label.
        label.setText(genData.getDescription() == null ? "" : genData.getDescription());
        // The tag holds the entry's value, so code that holds only the label can read the value
        // without the list.
        label.setTag(genData.getValue());
        return row;
    }

    /**
     * This function is used to customize the layout of Spinner.
     * @param position Integer
     * @param convertView View
     * @param parent Object
     * @return View
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down uses the same layout and binding as the closed Spinner, so both show the
        // same text and tag.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.lblSpinnerText);
        GenData genData = objects.get(position);
        label.setText(genData.getDescription() == null ? "": genData.getDescription());
        label.setTag(genData.getValue());
        return row;
    }
}
