package com.android.jushicloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.jushicloud.R;
import com.android.jushicloud.base.ImageUtils;
import com.android.jushicloud.model.MediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Grid of images.
 * <p>
 * Remote images are loaded into a drawee that opens the full image on click;
 * local images are shown as decoded thumbnails.
 */
public class ImageGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MediaInfo> items;
    Context context;

    /**
     * Initialize the ImageGridAdapter.
     *
     * @param context the owning context.
     * @param items   images to show.
     */
    public ImageGridAdapter(Context context, ArrayList<MediaInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Counts the items number.
     * <p>
     *
     * @return item amount.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Gets the data item associated with the specified position in the data set.
     *
     * @param position current position.
     * @return current media info.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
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
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder(this);
            convertView = inflater.inflate(R.layout.image_gridview_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.feedback_image);
            holder.drawee = (SimpleDraweeView) convertView.findViewById(R.id.feedback_image_drawee);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        MediaInfo mediaInfo = items.get(position);
        // A non-null author is taken as a remote image URL and shown in the drawee; otherwise the
        // local thumbnail view is shown.
        if ( mediaInfo.author != null ) {
            holder.drawee.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            Uri uri = Uri.parse(mediaInfo.author);
            holder.drawee.setImageURI(uri);
            // The listener is replaced on every bind so a recycled drawee opens the image of its
            // current item.
            holder.drawee.setOnClickListener(new ImageClickListener(this, mediaInfo));
        } else {
            holder.drawee.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // The null check is on uri but the thumbnail is decoded from title, so both must be
            // set for a local image.
            if (mediaInfo.uri != null) {
                Bitmap bitmap = ImageUtils.decodeThumbnail(mediaInfo.title);
                // If decoding fails the recycled ImageView keeps its previous bitmap.
                if ( bitmap != null ) {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        }
        return convertView;
    }
}
