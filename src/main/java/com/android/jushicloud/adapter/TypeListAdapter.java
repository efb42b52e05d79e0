package com.android.jushicloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.model.Summary;

import java.util.ArrayList;

/**
 * TypeListAdapter
 * <p>
 * Shows a list of types, each with a switch for turning it on or off.
 */
public class TypeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Summary> types;
    /**
     * Package-visible so TypeCheckListener can pass it to the request.
     */
    RequestCallback requestListener;

    /**
     * Constructs a TypeListAdapter with a list of types and a Context.
     *
     * @param types    types to show.
     * @param context  the owning context.
     * @param listener callback for the request sent when a switch changes.
     */
    public TypeListAdapter(Context context, ArrayList<Summary> types, RequestCallback listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.types = types;
        requestListener = listener;
    }

    /**
     * Counts the list number.
     * <p>
     *
     * @return list amount.
     */
    @Override
    public int getCount() {
        return types.size();
    }

    /**
     * Get the item of list
     * <p>
     *
     * @return item.
     */
    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    /**
     * Gets the row id, which is the position.
     * <p>
     *
     * @return row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the row view for the type at the given position.
     * <p>
     *
     * @param position    position in the list.
     * @param convertView view to reuse, or null.
     * @param parent      parent view group.
     * @return the row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            holder = new TypeViewHolder(this);
            // Inflated without a parent, so layout parameters from the parent are not applied.
            convertView = inflater.inflate(R.layout.type_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.type_text);
            holder.toggle = (Switch) convertView.findViewById(R.id.type_switch);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }

        Summary type = types.get(position);
        holder.title.setText(type.catName);
        // A recycled row's listener belongs to the type it showed before; it must not hear the
        // setChecked below.
        holder.toggle.setOnCheckedChangeListener(null);

        // Only "1" counts as on; any other value shows the switch off. isOpen must not be null.
        if (type.isOpen.equals("1")) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }

        // The listener is set after setChecked, so filling the row does not send a request for the
        // stored state.
        holder.toggle.setOnCheckedChangeListener(new TypeCheckListener(this, type));
        return convertView;
    }
}
