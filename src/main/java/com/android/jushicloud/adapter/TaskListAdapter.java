/*
 * Binds tasks into swipeable RecyclerView rows whose trash action cancels interest in a task
 * through InterestRequests, reporting to the callback given at construction. Each bind fills the
 * text fields, restarts a BiddingCountDownTimer kept on the SwipeViewHolder, and wires a detail
 * click, a trash click and a swipe-open animation. A placeholder Task added by showFooterProgress
 * and removed by hideFooterProgress turns the last position into a progress footer.
 * getItemViewType, createHolder and bindTask detect that footer through footerShown.
 */
package com.android.jushicloud.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.SwipeViewHolder;
import com.android.jushicloud.model.Task;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerSwipeAdapter {
	
	/**
	 * Held by reference, so the footer placeholder is added to and removed from the caller's list.
	 */
	private List<Task> tasks = new ArrayList<Task>();
	
	private boolean footerShown = false;
    private final Task footerItem = new Task();
     
    /**
     * Handed to each TrashClickListener, which passes it to cancelInterest. It is null when the
     * no-argument constructor is used.
     */
    RequestCallback callback;
    Context context;
    
	public TaskListAdapter() {
		
	}
    
    public TaskListAdapter(Context context, RequestCallback callback, List<Task> tasks) {
        this.tasks = tasks;
        this.callback = callback;
        this.context = context;
    }
    
    private boolean isFooterPosition(int position) {
        return footerShown && (position == getItemCount() - 1);
    }
    
    @Override
    public int getItemCount() {
        return tasks.size();
    }
    
	// The row's SwipeLayout, which the swipe library opens and closes.
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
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
    	bindTask((SwipeViewHolder)viewHolder, position);
    }
    
    
    public void bindTask(SwipeViewHolder holder, int position) {
    	// Only the footer row, which has no views to fill, is not bound.
    	if (!isFooterPosition(position)) {
    		final Task task = tasks.get(position);
    		
    		String url = task.taskImg1;
    		if (url != null) {
    			Uri uri = Uri.parse(url);
    			holder.image.setImageURI(uri);
    		} else {
    			Logger.debug("TaskListAdapter", "image url is null");
    			holder.image.setImageURI((Uri) null);
    		}
    		
    		holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
    		holder.swipeLayout.addSwipeListener(new TrashTadaListener(this));
    		// Made for this task on each bind, so the trash icon of a recycled row cancels
    		// interest in the task it now shows.
    		holder.trashIcon.setOnClickListener(new TrashClickListener(this, task));
    		
    		holder.nameText.setText(task.taskTitle);
            holder.numberText.setText(context.getResources().getString(R.string.task_number_title) + task.taskNumber + task.taskUnit);
            holder.maxPriceText.setText(context.getResources().getString(R.string.task_max_price_title) + task.taskMaxprice + context.getResources().getString(R.string.unit_price));
            holder.daysText.setText(context.getResources().getString(R.string.task_cycle_title) + task.taskDays + context.getResources().getString(R.string.unit_day));
            
            String envText = null;
            // Only the exact string "0" shows no. Any other value shows yes, and a null value
            // throws NullPointerException.
            if (task.taskEnvprotection.equals("0")) {
            	envText = context.getResources().getString(R.string.task_envprotection_title) + context.getResources().getString(R.string.task_envprotection_no);
            } else {
            	envText = context.getResources().getString(R.string.task_envprotection_title) + context.getResources().getString(R.string.task_envprotection_yes);
            }
            holder.envProtectionText.setText(envText);
            
            // The countdown of the task this row showed before stops writing into it.
            if (holder.timer != null) {
            	holder.timer.cancel();
            }
            // Unlike NewTaskAdapter, this ignores taskStatus: any non-empty limittime shows the
            // countdown area. limittime is compared with equals on itself, so it must not be null.
            if (!task.limittime.equals("")) {
            	// A finished countdown hid the timer view of this row.
            	holder.phoneText.setVisibility(View.VISIBLE);
            	// limittime holds whole seconds. Zero or less shows the overdue text with a fixed
            	// 00:00:00, and a non-numeric value throws NumberFormatException.
            	if (Integer.valueOf(task.limittime) > 0) {
            		holder.statusText.setText(R.string.task_bidding);
            		// A new timer starts on every bind; the row keeps it so the next bind stops it.
            		// Example: "90" gives 90000 ms, ticking each second, shown as 00:01:30.
            		BiddingCountDownTimer timer = new BiddingCountDownTimer(this, Long.valueOf(task.limittime) * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
					timer.setTextView(holder.phoneText);
					timer.start();
					holder.timer = timer;
            	} else {
            		holder.statusText.setText(R.string.task_overdue);
            		holder.phoneText.setText("00:00:00");
            	}
			}
            
            // The detail click goes on the content layout inside the SwipeLayout, while the trash
            // icon keeps its own listener.
            holder.contentLayout.setOnClickListener(new TaskDetailClickListener(this, task));
    	}
    }
    
    
    public void setTasks(List<Task> tasks) {
		// Every visible row is rebound after the swap, and each rebind cancels that row's earlier
		// timer before starting a new one.
		this.tasks = tasks;
		
		notifyDataSetChanged();
	}
	
    /**
     * Normal rows also cache the SwipeLayout and content layout that bindTask needs. Footer rows
     * skip every lookup, since bindTask never fills them.
     */
    public SwipeViewHolder createHolder(ViewGroup parent, int viewType) {
    	SwipeViewHolder holder = null;
    	if (viewType == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress, parent, false);
            holder = new SwipeViewHolder(view, Integer.MIN_VALUE);
        } else {		
    		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_task_item, parent, false);
    		holder = new SwipeViewHolder(view);
    		holder.swipeLayout = (SwipeLayout)view.findViewById(R.id.swipe);
    		holder.image = (SimpleDraweeView) view.findViewById(R.id.task_src_image);
    		holder.nameText = (TextView) view.findViewById(R.id.task_title);
    		holder.numberText = (TextView) view.findViewById(R.id.task_number);
            holder.daysText = (TextView) view.findViewById(R.id.task_days);
    		holder.maxPriceText = (TextView) view.findViewById(R.id.max_price);
    		holder.envProtectionText = (TextView) view.findViewById(R.id.task_envprotection);
            holder.statusText = (TextView) view.findViewById(R.id.task_status_textview);
            holder.phoneText = (TextView) view.findViewById(R.id.count_time_textview);
            holder.trashIcon = (ImageView)view.findViewById(R.id.trash);
            holder.contentLayout = (RelativeLayout)view.findViewById(R.id.root_layout);
    	}
    	
    	return holder;
    }
    
    public void showFooterProgress() {
    	Logger.debug("TaskListAdapter", "adapter showFooterProgress");
		// Needs at least one item: an empty list has no last item to follow, so no footer is shown.
		if (!footerShown && getItemCount() > 0) {
			footerShown = true;
			// For example, with 8 tasks the last index is 7 and the placeholder is inserted at 8.
			// A null last task sets footerShown but inserts nothing.
			int footerPosition = getItemCount() - 1; 
			final Task lastTask = tasks.get(footerPosition);
			if (lastTask != null) {
				tasks.add(footerItem);
				footerPosition++;
				notifyItemInserted(footerPosition);
			} 
		}
	}
	
    public void hideFooterProgress() {
		if (footerShown) {
			Logger.debug("TaskListAdapter", "adapter hideFooterProgress");
			// Read before the removal, while the placeholder is still last, so this is the
			// footer's own index.
			int footerPosition = getItemCount() - 1; 
			tasks.remove(footerItem);
			footerShown = false;
			// The flag is cleared before the notification, so any bind that follows treats the new
			// last position as a normal task.
			notifyItemRemoved(footerPosition);
		} else {
			Logger.debug("TaskListAdapter", "adapter hideFooterProgress is false");
		}
	}
	
}
