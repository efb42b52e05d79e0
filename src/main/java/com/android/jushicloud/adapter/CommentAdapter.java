/*
 * Feeds a RecyclerView with comment rows built from a DetailItem list, plus one progress row that
 * can be appended at the end. The footer is the footerItem object itself, stored in the list, and
 * footerVisible marks that it is there, so getItemViewType and bindItem treat the last position as
 * the footer while the flag is set. createHolder inflates a bare progress layout for that type and
 * the comment layout otherwise. bindItem fills the comment views and gives each row a
 * CommentClickListener. showFooterProgress and hideFooterProgress add and remove the footer with
 * single-row notifications, while setComments swaps the whole list.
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
import com.android.jushicloud.model.DetailItem;
import com.android.jushicloud.model.ItemViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Shows a list of comments, with an optional footer progress row at the end.
 */
public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference: the constructor and setComments keep the caller's list, and the footer is
     * added to and removed from that same list.
     */
    private ArrayList<DetailItem> comments = new ArrayList<DetailItem>();
    private boolean footerVisible = false;
    /**
     * One fixed instance that marks the footer: showFooterProgress adds it, and hideFooterProgress
     * and setComments look for this same object.
     */
    private final DetailItem footerItem = new DetailItem();
    private Context context;

    /**
     * Leaves context null and the list empty; rows still bind, because bindItem never reads
     * context.
     */
    public CommentAdapter() {
    }

    public CommentAdapter(Context context, ArrayList<DetailItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * True only for the last position while footerVisible is set; with 4 comments plus the footer,
     * position 4 is the footer.
     */
    private boolean isFooter(int position) {
        return footerVisible && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // createHolder tests for the same Integer.MIN_VALUE to pick the progress layout.
        return isFooter(position) ? Integer.MIN_VALUE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns an ItemViewHolder for both view types.
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // Only the footer row, which has no views to fill, is skipped.
        if (!isFooter(position)) {
            DetailItem item = comments.get(position);
            holder.nameText.setText(item.nickname);

            holder.dateText.setText(item.date);

            holder.contentText.setText(item.content);

            // Rows with no tag clear the image of the recycled holder; the inner null check can
            // never fail.
            if (item.avatar != null) {
                String avatarUrl = item.avatar;
                if (avatarUrl != null) {
                    Uri imageUri = Uri.parse(avatarUrl);
                    holder.image.setImageURI(imageUri);
                } else {
                    Logger.debug("CommentAdapter", "image url is null");
                }
            } else {
                holder.image.setImageURI((Uri) null);
            }
            // A new listener on each bind, so a recycled row posts the comment it now shows, not
            // the one it showed before.
            holder.root.setOnClickListener(new CommentClickListener(this, item));
        }
    }

    /**
     * Replaces the list and redraws everything; the footer stays shown only if the new list holds
     * it.
     */
    public void setComments(ArrayList<DetailItem> items) {
        comments = items;
        footerVisible = comments.contains(footerItem);
        notifyDataSetChanged();
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (viewType == Integer.MIN_VALUE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress, parent, false);
            // The footer holder has no child views looked up, which is why bindItem must skip that
            // position.
            holder = new ItemViewHolder(v, Integer.MIN_VALUE);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_comment_item, parent, false);
            holder = new ItemViewHolder(v);
            holder.image = (SimpleDraweeView) v.findViewById(R.id.comment_item_drawee);
            holder.nameText = (TextView) v.findViewById(R.id.comment_item_name);
            holder.dateText = (TextView) v.findViewById(R.id.comment_item_date);
            holder.contentText = (TextView) v.findViewById(R.id.comment_item_text);
        }
        return holder;
    }

    public void showFooterProgress() {
        Logger.debug("CommentAdapter", "adapter showFooterProgress");
        // An empty list has no last row to follow, so no footer is shown. footerVisible is set even
        // if the last item is null and nothing is added.
        if (footerVisible == false && getItemCount() > 0) {
            footerVisible = true;
            int position = getItemCount() - 1;
            DetailItem lastComment = comments.get(position);
            if (lastComment != null) {
                comments.add(footerItem);
                position = getItemCount() - 1;
                notifyItemInserted(position);
            }
        }
    }

    public void hideFooterProgress() {
        if (footerVisible == true) {
            Logger.debug("CommentAdapter", "adapter hideFooterProgress");
            // Read before removal: with 5 rows including the footer this is 4, the index the
            // footer held.
            int position = getItemCount() - 1;
            comments.remove(footerItem);
            footerVisible = false;
            notifyItemRemoved(position);
        } else {
            Logger.debug("CommentAdapter", "adapter hideFooterProgress is false");
        }
    }
}
