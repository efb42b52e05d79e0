/*
 * Shows rows of media images through the shared Universal Image Loader instance and opens a full
 * image screen when one is tapped. createHolder caches the single ImageView. bindMaterial loads an
 * image into it and attaches a MaterialClickListener for that item, which reads the adapter's
 * context to start the activity.
 */
package com.android.jushicloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jushicloud.R;
import com.android.jushicloud.model.ImageViewHolder;
import com.android.jushicloud.model.MediaInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MaterialAdapter extends RecyclerView.Adapter {
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The caller's list is held by reference, not copied.
	 */
	private ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
	
	Context context;
    
    public MaterialAdapter() {
		
	}
    
    public MaterialAdapter(Context context, ArrayList<MediaInfo> items) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
	
	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    	bindMaterial((ImageViewHolder)viewHolder, position);
    }
	
    
    public void bindMaterial(ImageViewHolder holder, int position) {
	    final MediaInfo item = items.get(position);
	    // author is tried first and source second. If both are null, nothing is loaded and a
	    // recycled view keeps the image it already had.
	    if (item.author != null) {
	    	imageLoader.displayImage(item.author, holder.icon);
		} else if (item.source != null) {
			imageLoader.displayImage(item.source, holder.icon);
		}
	    
	    // The tap opens item.source, even when the thumbnail was loaded from author.
	    holder.icon.setOnClickListener(new MaterialClickListener(this, item));
	}
    
 
    
    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_material_item, parent, false);
        
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.icon = (ImageView)view.findViewById(R.id.material_item_img);
        
        return holder;
    }

}
