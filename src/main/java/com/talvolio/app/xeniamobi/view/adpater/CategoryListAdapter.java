/*
 * Shows categories in a filterable list where each row has edit and delete buttons. The buttons
 * are shown only when the callback grants the matching permission code, and clicks on them are
 * passed back to the callback with the row's category. Filtering keeps originalData as the source
 * and swaps filteredData, which getCount, getItem and getView all read.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter implements Filterable {

	private final Context context;

	private OperationCallback mOperationCallback;
	private LayoutInflater mInflater;
	/**
	 * Both fields start as the same list; filtering replaces filteredData with a new list and
	 * leaves originalData as the full source.
	 */
	private List<Category> originalData = null;
	private List<Category> filteredData = null;
	private ItemFilter mFilter = new ItemFilter();

	public CategoryListAdapter(Context context, List<Category> objects, OperationCallback callback) {
		this.context = context;
		this.mOperationCallback = callback;
		this.originalData = objects;
		this.filteredData = objects;
		mInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public int getCount() {
		return filteredData == null ? 0 : filteredData.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row without using convertView, so listeners are bound afresh
		// for the current category.
		final View itemView = mInflater.inflate(R.layout.lay_category_list_item,
				parent, false);
		ImageView imgCategoryImage = (ImageView) itemView.findViewById(R.id.imgCategoryImage);
		TextView lblCategoryName = (TextView) itemView.findViewById(R.id.lblCategoryName);

		ImageView btnItemEdit = (ImageView)itemView.findViewById(R.id.btnItemEdit);
		ImageView btnItemDelete = (ImageView)itemView.findViewById(R.id.btnItemDelete);

		final Category category = filteredData.get(position);

		// Visibility is decided on every bind, so a permission change shows up the next time rows
		// are drawn.
		if(mOperationCallback.isAccessPermissionEnabled("CATEGORY_EDIT")){
			btnItemEdit.setVisibility(View.VISIBLE);
		}else{
			btnItemEdit.setVisibility(View.GONE);
		}

		if(mOperationCallback.isAccessPermissionEnabled("CATEGORY_DELETE")){
			btnItemDelete.setVisibility(View.VISIBLE);
		}else{
			btnItemDelete.setVisibility(View.GONE);
		}

		if(category != null){
			lblCategoryName.setText(category.getName());
		}
		btnItemEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mOperationCallback.onEditClick(category);
			}
		});

		btnItemDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mOperationCallback.onDeleteClick(category);
			}
		});
		return itemView;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Matching ignores case by lowercasing both sides. An empty constraint keeps every
			// category whose name is non-null, because contains("") is true.
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			final List<Category> list = originalData;

			int count = list.size();
			final ArrayList<Category> nlist = new ArrayList<Category>(count);

			Category filterItem;

			for (int i = 0; i < count; i++) {
				filterItem = list.get(i);
				// Categories with a null name never match, whatever the constraint.
				if (filterItem.getName()!= null && filterItem.getName().toLowerCase().contains(filterString)) {
					nlist.add(filterItem);
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			// Filter runs publishResults on the UI thread, so swapping the list and notifying here
			// is where positions switch over to the filtered results.
			filteredData = (ArrayList<Category>) results.values;
			notifyDataSetChanged();
		}

	}

	public interface OperationCallback {
		void onEditClick(Category item);

		void onDeleteClick(Category item);

		/**
		 * Receives the permission codes "CATEGORY_EDIT" and "CATEGORY_DELETE".
		 */
		boolean isAccessPermissionEnabled(String permissionCode);
	}

}
