/*
 * Shows categories in a spinner, building both the closed view and each drop-down row by inflating
 * spinner_item with the category name as text and its uid as the view tag.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Category;

import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<Category> {
	
	private List<Category> objects=null;
	private final Context context;
	
	public CategorySpinnerAdapter(Context context, int resource, List<Category> objects){
		// The resource id goes only to ArrayAdapter; both overrides below inflate spinner_item
		// themselves.
		super(context,resource,objects);
		this.objects=objects;
		this.context=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // A new view is inflated on each call, ignoring convertView.
	      View layout = inflater.inflate(R.layout.spinner_item, parent, false);
	      
	      TextView lblSpinnerText=(TextView)layout.findViewById(R.id.lblSpinnerText);
	      
	      Category currentItem = objects.get(position);
	      lblSpinnerText.setText(currentItem.getName());
	      // The uid is stored as a tag so callers can read the category id back from the displayed
	      // view.
	      lblSpinnerText.setTag(currentItem.getUid());
	      return layout;
	}
	
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context
    	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	      View layout = inflater.inflate(R.layout.spinner_item, parent, false);
    	      TextView lblSpinnerText=(TextView)layout.findViewById(R.id.lblSpinnerText);
    	      Category currentItem = objects.get(position);
    	      lblSpinnerText.setText(currentItem.getName());
    	      lblSpinnerText.setTag(currentItem.getUid());
    	      return layout;
    }

}
