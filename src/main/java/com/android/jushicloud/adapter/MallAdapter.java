/*
 * Binds a list of goods into RecyclerView rows that show the image, name, start-end time and
 * points, and can append a loading footer row. The footer is one placeholder Goods added to the
 * same list, so getItemCount includes it. footerShown tells getItemViewType, createHolder and
 * bindMall that the last position is the footer. showFooterProgress and hideFooterProgress should
 * be paired around a load, so the placeholder is added once and removed once.
 */
package com.android.jushicloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.Goods;
import com.android.jushicloud.model.ListViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MallAdapter extends RecyclerView.Adapter {
	
	/**
	 * The constructor's list is held by reference, so the footer placeholder is added to and
	 * removed from the caller's own list.
	 */
	private ArrayList<Goods> items = new ArrayList<Goods>();
	
	private boolean footerShown = false;
    /**
     * One instance serves as the footer entry. hideFooterProgress removes it with remove(Object),
     * which finds it through equals.
     */
    private final Goods footerItem = new Goods();
	
	/**
	 * Used for string resources and to start the detail screen. The no-argument constructor leaves
	 * it null, so it must be set before any row is bound.
	 */
	Context context;
	    
    public MallAdapter() {
		
	}
	    
    public MallAdapter(ArrayList<Goods> items, Context context) {
        this.items = items;
        this.context = context;
    }
        
    private boolean isFooterPosition(int position) {
        // True only while the footer is shown and the position is the last one. For example, with
        // 5 goods plus the footer, only position 5 qualifies.
        return footerShown && (position == getItemCount() - 1);
    }
	    
	@Override
	public int getItemCount() {
	    return items.size();
	}
		
	@Override
	public int getItemViewType(int position) {
		// Integer.MIN_VALUE marks the footer progress row
		return isFooterPosition(position) ? Integer.MIN_VALUE : 0;
	}
		
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
		
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	    bindMall((ListViewHolder)viewHolder, position);
	}
	    
	    
	public void bindMall(ListViewHolder holder, int position) {
		// Only the footer row, which has no views to fill, skips binding.
		if (!isFooterPosition(position)) {
		    final Goods item = items.get(position);
		    holder.titleText.setText(item.goodsName);
	        holder.timeText.setText(context.getResources().getString(R.string.end_time) + item.goodsStart + "-" + item.goodsEnd);
	        holder.pointsText.setText(item.goodsCredit + context.getResources().getString(R.string.integral));
	        // With no image URL the image is cleared, so a recycled view drops the previous one.
	        if (item.src != null) {
				Uri uri = Uri.parse(item.src);
				holder.image.setImageURI(uri);
			} else {
				holder.image.setImageURI((Uri) null);
			}
	        // A new listener is made on each bind, so a recycled row opens the goods it now shows.
	        holder.root.setOnClickListener(new MallDetailClickListener(this, item));
		}
	}
	    
	    
	/**
	 * Footer rows get a holder built with the marker type and no view lookups. Normal rows find
	 * their views once here, so bindMall only sets their contents.
	 */
	public ListViewHolder createHolder(ViewGroup parent, int viewType) {
	    ListViewHolder holder = null;
	    if (viewType == Integer.MIN_VALUE) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress, parent, false);
	        holder = new ListViewHolder(view, Integer.MIN_VALUE);
	    } else {		
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_list_item, parent, false);
	        holder = new ListViewHolder(view);
    		holder.image = (SimpleDraweeView) view.findViewById(R.id.goods_mid_image);
    		holder.titleText = (TextView) view.findViewById(R.id.goods_title_text);
    		holder.timeText = (TextView) view.findViewById(R.id.end_time_text);
                
            holder.pointsText = (TextView) view.findViewById(R.id.integral_text);
	    }
		    	
	    return holder;
	}
	
	public void showFooterProgress() {
    	Logger.debug("MallAdapter", "adapter showFooterProgress");
		// An empty list has no last item to follow, so no footer is shown.
		if (!footerShown && getItemCount() > 0) {
			footerShown = true;
			// footerPosition starts at the last real item and becomes the footer's index after the
			// add. For example, with 10 goods the last is 9 and the footer is inserted at 10. If
			// the last item is null, footerShown is still set but nothing is inserted.
			int footerPosition = getItemCount() - 1; 
			final Goods lastGoods = items.get(footerPosition);
			if (lastGoods != null) {
				items.add(footerItem);
				footerPosition++;
				notifyItemInserted(footerPosition);
			} 
		}
	}
	
    public void hideFooterProgress() {
		if (footerShown) {
			Logger.debug("MallAdapter", "adapter hideFooterProgress");
			// Read before the removal, while the footer is still the last entry, so this is the
			// footer's own index.
			int footerPosition = getItemCount() - 1; 
			items.remove(footerItem);
			footerShown = false;
			notifyItemRemoved(footerPosition);
		} else {
			Logger.debug("MallAdapter", "adapter hideFooterProgress is false");
		}
	}
		
}
