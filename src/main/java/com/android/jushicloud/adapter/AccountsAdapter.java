package com.android.jushicloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.GoodsViewHolder;
import com.android.jushicloud.model.RecordInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * AccountsAdapter
 * <p>
 * Shows a list of RecordInfo items, with an optional footer progress row at the end.
 */
public class AccountsAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so the no-argument constructor gives a count of zero instead of failing on a
     * null list.
     */
    private ArrayList<RecordInfo> items = new ArrayList<RecordInfo>();
    private Context context;
    private boolean footerVisible = false;
    /**
     * A single shared marker row; it is added to and removed from the list by identity.
     */
    private final RecordInfo footerItem = new RecordInfo();

    public AccountsAdapter() {
    }

    /**
     * Constructs an AccountsAdapter with a list of records and a Context.
     *
     * @param items    records to show.
     * @param context  the owning context.
     */
    public AccountsAdapter(ArrayList<RecordInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * The footer is only ever the last row, and only while footerVisible is set.
     */
    private boolean isFooter(final int position) {
        return footerVisible && position == getItemCount() - 1;
    }

    /**
     * Counts the array amount.
     * <p>
     *
     * @return array amount.
     */
    @Override
    public int getItemCount() {
        // Includes the footer marker while it is in the list.
        return items.size();
    }

    /**
     * Gets current view type.
     * <p>
     * The footer row gets Integer.MIN_VALUE, every other row 0.
     * @return view type.
     */
    @Override
    public int getItemViewType(int position) {
        // Integer.MIN_VALUE marks the footer; createHolder must check for the same value.
        return isFooter(position) ? Integer.MIN_VALUE : 0;
    }

    /**
     * Creates the view holder for the given view type.
     * <p>
     * @param parent   ViewGroup.
     * @param viewType the layout to use.
     * @return a new view holder.
     */
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Binds the record at the given position.
     * <p>
     * @param holder   the row's views.
     * @param position current position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GoodsViewHolder) holder, position);
    }

    /**
     * Fills the row's views with the record at the given position.
     * <p>
     * The footer row has no views to fill and is skipped.
     * @param holder   the row's views.
     * @param position current position
     */
    public void bindItem(GoodsViewHolder holder, int position) {
        // Only the footer row is skipped.
        if (!isFooter(position)) {
            RecordInfo item = items.get(position);
            holder.nameText.setText(item.title);

            if(item.created != null) {
                // the value is a Unix time in seconds
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The created field holds seconds; multiplying by 1000 gives milliseconds, e.g.
                // "1500000000" becomes 1500000000000. A value that is not a number throws
                // NumberFormatException.
                Long date = Long.valueOf(item.created);
                String formattedDate = format.format(date * DateUtils.SECOND_IN_MILLIS);
                holder.dateText.setText(formattedDate);
            }else{
                holder.dateText.setText("0");
            }
            // money must not be null here; an empty value is replaced by "0" on the record itself,
            // not only in the view.
            if(item.money.equals("")){
                item.money = "0";
            }
            holder.amountText.setText(item.money);

            // A row with no image URL clears whatever image the recycled holder showed before.
            if(item.imageUrl != null){
                Uri uri = Uri.parse(item.imageUrl);
                holder.image.setImageURI(uri);
            }else{
                holder.image.setImageURI((Uri) null);
            }
        }
    }

    /**
     * Create ViewHolder.
     * <p>
     * Inflates the footer progress layout or the account item layout.
     * @return the view holder.
     */
    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        GoodsViewHolder holder;
        // The footer holder gets no child views, so bindItem must never touch its fields.
        if (viewType == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress, parent, false);
            holder = new GoodsViewHolder(view, Integer.MIN_VALUE);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_accounts_item, parent, false);
            holder = new GoodsViewHolder(view);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.accounts_item_drawee);
            holder.nameText = (TextView) view.findViewById(R.id.accounts_item_name);
            holder.dateText = (TextView) view.findViewById(R.id.accounts_item_date);
            holder.amountText = (TextView) view.findViewById(R.id.accounts_item_text);
            holder.stateText = (TextView) view.findViewById(R.id.accounts_item_state);
        }
        return holder;
    }

    /**
     * Display the footer progress.
     * <p>
     */
    public void showFooterProgress() {
        // Calling it again while the footer is showing does nothing. An empty list has no last row
        // to follow, so no footer is shown.
        if (footerVisible == false && getItemCount() > 0) {
            footerVisible = true;
            int position = getItemCount() - 1;
            RecordInfo lastItem = items.get(position);
            // The footer is added only if the current last item is not null; footerVisible stays
            // set even when nothing is added.
            if (lastItem != null) {
                items.add(footerItem);
                position = getItemCount() - 1;
                notifyItemInserted(position);
            }
        }
    }

    /**
     * Hides footer progress.
     * <p>
     */
    public void hideFooterProgress() {
        if (footerVisible == true) {
            // The position is taken before removal, so it is the footer's index.
            int position = getItemCount() - 1;
            // Removes by identity the first occurrence of the shared marker.
            items.remove(footerItem);
            footerVisible = false;
            notifyItemRemoved(position);
        } else {
            Logger.debug("AccountsAdapter", "adapter hideFooterProgress is false");
        }
    }
}
