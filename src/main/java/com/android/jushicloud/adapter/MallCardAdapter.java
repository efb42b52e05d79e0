/*
 * Supplies a constant count of 16 card rows, each inflated from the mall card layout. bindCard
 * sets nothing, so every row shows the layout as inflated.
 */
package com.android.jushicloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jushicloud.R;
import com.android.jushicloud.model.ListViewHolder;

public class MallCardAdapter extends RecyclerView.Adapter {
	
	@Override
	public int getItemCount() {
		// Not backed by any data: the count stays 16 whatever the content.
		return 16;
	}
	
	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCardViewHolder(parent, viewType);
	}
	
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    	bindCard((ListViewHolder)viewHolder, position);
    }
    
    
    public void bindCard(ListViewHolder holder, int position) {
		
	}
    
	
    public ListViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
    	 
        // Every row uses one layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_mall_card_item, parent, false);
        
        return new ListViewHolder(view);
    }

}
