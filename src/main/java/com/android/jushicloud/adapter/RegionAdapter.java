package com.android.jushicloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.model.SimpleItem;

import java.util.ArrayList;

/**
 * RegionAdapter
 * <p>
 * Shows a list of region names.
 */
public class RegionAdapter extends BaseAdapter  {
    /**
     * The default empty list is replaced by the one passed to the constructor; the list is shared,
     * not copied.
     */
    private ArrayList<SimpleItem> regions = new ArrayList<SimpleItem>();
    private LayoutInflater inflater;

    /**
     * Constructs a RegionAdapter with a list of regions and a Context.
     *
     * @param context the owning context.
     * @param regions regions to show.
     */
    public RegionAdapter(Context context, ArrayList<SimpleItem> regions) {
        inflater = LayoutInflater.from(context);
        this.regions = regions;
    }

    /**
     * Counts the regions amount.
     * <p>
     *
     * @return item amount.
     */
    @Override
    public int getCount() {
        return regions.size();
    }

    /**
     * Gets the data item associated with the specified position in the data set.
     *
     * @param position current position.
     * @return current region.
     */
    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    /**
     * Gets the row id associated with the specified position in the list.
     * <p>
     *
     * @param position Position of the item whose data we want within the adapter's data set.
     * @return The item's  row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position       Position of the item whose data we want within the adapter's data set.
     * @param convertView    current view instance.
     * @param parent         The ViewGroup that is the parent of this view.
     * @return the corresponding view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionViewHolder holder;
        if (convertView == null) {
            holder = new RegionViewHolder(this);
            // Inflated without a parent, so layout parameters from the parent are not applied.
            convertView = inflater.inflate(R.layout.region_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.region_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (RegionViewHolder) convertView.getTag();
        }
        SimpleItem item = regions.get(position);
        holder.nameView.setText(item.name);
        return convertView;
    }
}
