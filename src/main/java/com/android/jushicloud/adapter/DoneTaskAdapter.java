package com.android.jushicloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.SwipeViewHolder;
import com.android.jushicloud.model.Task;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * DoneTaskAdapter
 * <p>
 * Shows a list of done tasks, with an optional footer progress row at the end.
 */
public class DoneTaskAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so the no-argument constructor gives a count of zero.
     */
    private List<Task> items = new ArrayList<Task>();
    private boolean footerVisible = false;
    /**
     * A single shared marker row, added to and removed from the list by identity.
     */
    private final Task footerItem = new Task();
    /**
     * Package-visible so TaskClickListener can start the detail screen.
     */
    Context context;

    public DoneTaskAdapter() {
    }

    /**
     * Constructs a DoneTaskAdapter with a list of tasks and a Context.
     *
     * @param context the owning context.
     * @param items   tasks to show.
     */
    public DoneTaskAdapter(Context context, List<Task> items) {
        this.items = items;
        this.context = context;
    }

    private boolean isFooter(int position) {
        return footerVisible && position == getItemCount() - 1;
    }

    /**
     * Counts the items amount.
     * <p>
     *
     * @return item amount.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gets current view type.
     * <p>
     * The footer row gets Integer.MIN_VALUE, every other row 0.
     *
     * @return view type.
     */
    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? Integer.MIN_VALUE : 0;
    }

    /**
     * Creates the view holder for the given view type.
     * <p>
     *
     * @param parent   ViewGroup.
     * @param viewType the layout to use.
     * @return a new view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Binds the task at the given position.
     * <p>
     *
     * @param holder   the row's views.
     * @param position current position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SwipeViewHolder) holder, position);
    }

    /**
     * Fills the row's views with the task at the given position.
     * <p>
     * The footer row has no views to fill and is skipped.
     *
     * @param holder   the row's views.
     * @param position current position
     */
    public void bindItem(SwipeViewHolder holder, int position) {
        // Only the footer row is skipped.
        if (!isFooter(position)) {
            Task task = items.get(position);
            String url = task.taskImg1;
            if (url != null) {
                Uri imageUri = Uri.parse(url);
                holder.image.setImageURI(imageUri);
            } else {
                Logger.debug("DoneTaskAdapter", "image url is null");
                holder.image.setImageURI((Uri) null);
            }

            holder.nameText.setText(task.taskTitle);

            // The resource text is joined with task values; a null value appears as the text
            // "null".
            holder.numberText.setText(context.getResources().getString(R.string.task_number_title) + task.taskNumber + task.taskUnit);

            holder.maxPriceText.setText(context.getResources().getString(R.string.task_max_price_title) + task.taskMaxprice + context.getResources().getString(R.string.unit_price));

            holder.daysText.setText(context.getResources().getString(R.string.task_cycle_title) + task.taskDays + context.getResources().getString(R.string.unit_day));

            String envText = "";
            // envProtection must not be null; only "0" means no, and every other value shows yes.
            if (task.taskEnvprotection.equals("0")) {
                envText = context.getResources().getString(R.string.task_envprotection_title) + context.getResources().getString(R.string.task_envprotection_no);
            } else {
                envText = context.getResources().getString(R.string.task_envprotection_title) + context.getResources().getString(R.string.task_envprotection_yes);
            }
            holder.envProtectionText.setText(envText);

            // A missing or empty status stays 0, and a value that is not a number throws
            // NumberFormatException.
            int status = 0;
            if(task.taskStatus != null && !task.taskStatus.equals("")) {
                status = Integer.valueOf(task.taskStatus);
            }
            TextView statusView = holder.phoneText;

            // Only statuses 1 to 5 set the badge; any other value leaves the recycled view's old
            // badge and text.
            switch (status) {
                case 1:
                    statusView.setBackgroundResource(R.drawable.ic_status_bg_1);
                    statusView.setText(R.string.done_status_1);
                    break;
                case 2:
                    statusView.setBackgroundResource(R.drawable.task_time_bg);
                    statusView.setText(R.string.done_status_1_1);
                    break;
                case 3:
                    statusView.setBackgroundResource(R.drawable.ic_status_bg_2);
                    statusView.setText(R.string.done_status_2);
                    break;
                case 4:
                    statusView.setBackgroundResource(R.drawable.task_time_bg);
                    statusView.setText(R.string.done_status_2_1);
                    break;
                case 5:
                    statusView.setBackgroundResource(R.drawable.ic_status_bg_3);
                    statusView.setText(R.string.done_status_3);
                    break;
            }

            // root must be set by the SwipeViewHolder constructor, since createHolder does not
            // look it up.
            holder.root.setOnClickListener(new TaskClickListener(this, task));
        }
    }

    /**
     * Replaces the task list and refreshes the view.
     * <p>
     *
     * @param tasks the new list.
     */
    public void setTasks(List<Task> tasks) {
        // The new list is kept as given; the footer stays shown only if the new list holds it.
        items = tasks;
        footerVisible = items.contains(footerItem);
        notifyDataSetChanged();
    }

    /**
     * Creates the view holder and looks up its child views.
     * <p>
     *
     * @param parent   ViewGroup.
     * @param viewType different layouts to use.
     * @return the view holder.
     */
    public SwipeViewHolder createHolder(ViewGroup parent, int viewType) {
        SwipeViewHolder holder;
        if (viewType == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress, parent, false);
            holder = new SwipeViewHolder(view, Integer.MIN_VALUE);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.done_task_item, parent, false);
            holder = new SwipeViewHolder(view);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.task_src_image);
            holder.nameText = (TextView) view.findViewById(R.id.task_title);
            holder.numberText = (TextView) view.findViewById(R.id.task_number);

            holder.daysText = (TextView) view.findViewById(R.id.task_days);
            holder.maxPriceText = (TextView) view.findViewById(R.id.max_price);
            holder.envProtectionText = (TextView) view.findViewById(R.id.task_envprotection);

            holder.phoneText = (TextView) view.findViewById(R.id.count_time_textview);
            holder.trashIcon = (ImageView) view.findViewById(R.id.trash);
        }
        return holder;
    }

    /**
     * Display the footer progress.
     * <p>
     */
    public void showFooterProgress() {
        // An empty list has no last row to follow, so no footer is shown. footerVisible is set even
        // if nothing is added.
        if (footerVisible == false && getItemCount() > 0) {
            footerVisible = true;
            int position = getItemCount() - 1;
            Task lastTask = items.get(position);
            if (lastTask != null) {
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
            items.remove(footerItem);
            footerVisible = false;
            notifyItemRemoved(position);
        } else {
            Logger.debug("DoneTaskAdapter", "adapter hideFooterProgress is false");
        }
    }
}
