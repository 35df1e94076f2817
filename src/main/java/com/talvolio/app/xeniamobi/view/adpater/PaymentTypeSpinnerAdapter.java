/*
 * Shows payment-type codes in a spinner, turning each Integer in the list into a localized label.
 * The closed view and each drop-down row are built the same way: a fresh spinner_item row is
 * inflated, the code at that position is compared with the four PaymentType constants, the
 * matching string resource is set, and the raw code is stored as the label's tag so the chosen
 * value can be read back from the view.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;

import java.util.List;

public class PaymentTypeSpinnerAdapter extends ArrayAdapter<Integer> {

    /**
     * Kept to reach the inflater service and the string resources each time a row is built.
     */
    private final Context context;
    /**
     * Same list handed to the superclass; positions index straight into it, so it must hold a
     * non-null Integer at every position the spinner asks for.
     */
    private List<Integer> objects;

    public PaymentTypeSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<Integer> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView txtSpinnerText = (TextView) row.findViewById(R.id.lblSpinnerText);

        Integer tender = objects.get(position);
        // Compared with equals against each constant in turn; an entry equal to CARD, for example,
        // fails the CASH test and gets the CARD string, while a code matching none of the four
        // leaves the label with the layout's own text.
        if (tender.equals(PaymentType.CASH)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.CASH));
        } else if (tender.equals(PaymentType.CARD)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.CARD));
        } else if (tender.equals(PaymentType.CREDIT)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.CREDIT));
        } else if (tender.equals(PaymentType.MIXED)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.MIXED));
        }
        // The tag carries the numeric code, not the label, so a caller can recover the value from
        // the view.
        txtSpinnerText.setTag(tender);

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_item, parent, false);
        TextView txtSpinnerText = (TextView) row.findViewById(R.id.lblSpinnerText);

        Integer tender = objects.get(position);
        if (tender.equals(PaymentType.CASH)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.CASH));
        } else if (tender.equals(PaymentType.CARD)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.CARD));
        } else if (tender.equals(PaymentType.CREDIT)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.CREDIT));
        } else if (tender.equals(PaymentType.MIXED)) {
            txtSpinnerText.setText(context.getResources().getString(R.string.MIXED));
        }
        txtSpinnerText.setTag(tender);

        return row;
    }
}
