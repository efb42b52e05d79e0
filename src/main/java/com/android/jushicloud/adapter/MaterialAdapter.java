package com.android.jushicloud.adapter;

import android.content.Context;
import android.support.v7.widget.as;
import android.support.v7.widget.bp;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jushicloud.R;
import com.android.jushicloud.model.ImageViewHolder;
import com.android.jushicloud.model.MediaInfo;
import com.b.a.b.g_2;

import java.util.ArrayList;

/**
 * Grid of media thumbnails loaded through the shared image loader instance.
 */
public class MaterialAdapter extends as {
	
	private g_2 imageLoader = g_2.a();
	private ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
	
	Context context;
    
    public MaterialAdapter() {
		
	}
    
    public MaterialAdapter(Context context, ArrayList<MediaInfo> items) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int a() {
        return items.size();
    }
	
	@Override
    public bp a(ViewGroup parent, int viewType) {
		return createViewHolder(parent, viewType);
	}
	
    @Override
    public void a(bp viewHolder, int position) {
    	bindMaterial((ImageViewHolder)viewHolder, position);
    }
	
    
    public void bindMaterial(ImageViewHolder holder, int position) {
	    final MediaInfo item = items.get(position);
	    // The author field is used as the image source first, with source as the fallback. If both
	    // are null, nothing is loaded and the recycled image stays.
	    if (item.author != null) {
	    	imageLoader.a(item.author, holder.icon);
		} else if (item.source != null) {
			imageLoader.a(item.source, holder.icon);
		}
	    
	    // A click always opens source, even when the thumbnail came from author.
	    holder.icon.setOnClickListener(new MaterialClickListener(this, item));
	}
    
 
    
    public ImageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_material_item, parent, false);
        
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.icon = (ImageView)view.findViewById(R.id.material_item_img);
        
        return holder;
    }

}
