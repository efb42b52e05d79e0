/*
 * Binds tasks into RecyclerView rows that show the image, title, quantity, maximum price, cycle in
 * days and an environmental-protection flag, plus a live countdown for bidding tasks. Each
 * SwipeViewHolder keeps the NewTaskCountDownTimer it started, so a later bind of that holder
 * cancels it before starting another. A placeholder Task added by showFooterProgress turns the
 * last position into a progress footer, which getItemViewType, createHolder and bindTask detect
 * through footerShown. setTasks swaps the whole list and rebinds everything.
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
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.SwipeViewHolder;
import com.android.jushicloud.model.Task;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NewTaskAdapter extends RecyclerView.Adapter {
	
	/**
	 * Held by reference, so showFooterProgress adds the placeholder to the list passed to the
	 * constructor or to setTasks.
	 */
	private List<Task> tasks = new ArrayList<Task>();
	
	/**
	 * Only showFooterProgress sets this flag, and it checks the flag first, so at most one footer
	 * is ever added.
	 */
	private boolean footerShown = false;
    private final Task footerItem = new Task();
     
    Context context;
    
	public NewTaskAdapter() {
		
	}
    
    public NewTaskAdapter(Context context, List<Task> tasks) {
        this.tasks = tasks;
        this.context = context;
    }
    
    private boolean isFooterPosition(int position) {
        return footerShown && (position == getItemCount() - 1);
    }
    
    @Override
    public int getItemCount() {
        return tasks.size();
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
	
	
	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
		
		// Every visible row is rebound, and each rebind cancels that row's running countdown in
		// bindTask.
		notifyDataSetChanged();
	}
    
    
    public void bindTask(SwipeViewHolder holder, int position) {
    	// Only the footer row, which has no views to fill, is not bound.
    	if (!isFooterPosition(position)) {
    		final Task task = tasks.get(position);
    		
    		// Only taskImg1 is shown. A null URL clears the image, so a recycled row does not keep
    		// the previous task's picture.
    		String url = task.taskImg1;
    		if (url != null) {
    			Uri uri = Uri.parse(url);
    			holder.image.setImageURI(uri);
    		} else {
    			Logger.debug("NewTaskAdapter", "image url is null");
    			holder.image.setImageURI((Uri) null);
    		}
	
    		holder.nameText.setText(task.taskTitle);
            // Values are concatenated as stored, with no formatting. A null field shows as the
            // text null between the title and unit resources.
            holder.numberText.setText(context.getResources().getString(R.string.task_number_title) + task.taskNumber + task.taskUnit);
            holder.maxPriceText.setText(context.getResources().getString(R.string.task_max_price_title) + task.taskMaxprice + context.getResources().getString(R.string.unit_price));
            holder.daysText.setText(context.getResources().getString(R.string.task_cycle_title) + task.taskDays + context.getResources().getString(R.string.unit_day));
            
            String envText = null;
            // Only the exact string "0" means no. Any other value, including an empty string,
            // shows yes, and a null value throws NullPointerException.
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
            // The countdown applies only when the status string is "1" and limittime is non-null.
            // taskStatus is compared with equals on itself, so it must not be null.
            if (task.taskStatus.equals("1") && task.limittime != null) {
            	// An empty limittime leaves the status and countdown views as the recycled row
            	// last had them.
            	if (!task.limittime.equals("")) {
            		// A recycled row may have hidden the status view.
            		holder.statusText.setVisibility(View.VISIBLE);
                	// limittime holds whole seconds as a decimal string, and a non-numeric value
                	// throws NumberFormatException. Zero or less shows the overdue text.
                	if (Integer.valueOf(task.limittime) > 0) {
                		holder.statusText.setText(R.string.task_bidding);
                		holder.phoneText.setVisibility(View.VISIBLE);
                		// For example, "3600" runs for 3600000 ms with one tick per second, and
                		// the timer writes each remaining value into phoneText.
                		NewTaskCountDownTimer timer = new NewTaskCountDownTimer(this, Long.valueOf(task.limittime) * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
    					timer.setTextView(holder.phoneText);
    					timer.start();
    					holder.timer = timer;
                	} else {
                		holder.statusText.setText(R.string.task_overdue);
                		// INVISIBLE keeps the view's space, so the row's layout does not shift
                		// between bidding and overdue tasks.
                		holder.phoneText.setVisibility(View.INVISIBLE);
                	}
    			}
			} else {
				holder.statusText.setVisibility(View.INVISIBLE);
				holder.phoneText.setVisibility(View.INVISIBLE);
			}
            
            // A fresh listener on each bind makes a recycled row open the task it now shows.
            holder.root.setOnClickListener(new NewTaskClickListener(this, task));
    	}
    }
	
	
    /**
     * Footer holders get only the marker type. Normal holders look up every child view once here,
     * so bindTask only sets their contents.
     */
    public SwipeViewHolder createHolder(ViewGroup parent, int viewType) {
    	SwipeViewHolder holder = null;
    	if (viewType == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress, parent, false);
            holder = new SwipeViewHolder(view, Integer.MIN_VALUE);
        } else {		
    		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_task_item, parent, false);
    		holder = new SwipeViewHolder(view);
    		holder.image = (SimpleDraweeView) view.findViewById(R.id.task_src_image);
    		holder.nameText = (TextView) view.findViewById(R.id.task_title);
    		holder.numberText = (TextView) view.findViewById(R.id.task_number);
            holder.daysText = (TextView) view.findViewById(R.id.task_days);
    		holder.maxPriceText = (TextView) view.findViewById(R.id.max_price);
    		holder.envProtectionText = (TextView) view.findViewById(R.id.task_envprotection);
            holder.statusText = (TextView) view.findViewById(R.id.task_status_textview);
            holder.phoneText = (TextView) view.findViewById(R.id.count_time_textview);
            holder.trashIcon = (ImageView)view.findViewById(R.id.trash);
    	}
    	
    	return holder;
    }
    
    
    public void showFooterProgress() {
    	Logger.debug("NewTaskAdapter", "adapter showFooterProgress");
		// An empty list has no last item to follow, so no footer is shown.
		if (!footerShown && getItemCount() > 0) {
			footerShown = true;
			// For example, with 20 tasks the last index is 19, the placeholder goes in at 20 and
			// notifyItemInserted(20) is sent. A null last task sets footerShown but adds nothing.
			int footerPosition = getItemCount() - 1; 
			final Task lastTask = tasks.get(footerPosition);
			if (lastTask != null) {
				tasks.add(footerItem);
				footerPosition++;
				notifyItemInserted(footerPosition);
			} 
		}
	}
	
}
