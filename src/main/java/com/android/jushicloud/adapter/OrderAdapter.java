/*
 * Turns a list of OrderItem records into order cards for a RecyclerView, with an optional loading
 * row at the bottom. The footer is one fixed OrderItem instance placed at the end of the orders
 * list itself, and footerShown tracks it. getItemCount counts that row, getItemViewType reports it
 * as Integer.MIN_VALUE, createHolder inflates the footer_progress layout for it, and bindOrder
 * skips it. showFooter and hideFooter add and remove that instance and notify the RecyclerView of
 * the one changed position.
 */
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
import com.android.jushicloud.model.CardViewHolder;
import com.android.jushicloud.model.OrderItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	private Context context;

	/**
	 * The constructor and setOrders keep the caller's list itself, so the add in showFooter and
	 * the remove in hideFooter change that list too.
	 */
	private ArrayList<OrderItem> orders=new ArrayList<OrderItem>();
	
	private boolean footerShown = false;
	
	/**
	 * This item is never shown as an order; only its presence at the end of the list matters.
	 */
	private final OrderItem footerItem = new OrderItem();
	
	private boolean isFooter(int position){
		// e.g. with 4 orders plus the footer, getItemCount is 5 and only position 4 is the footer.
		return footerShown && position == getItemCount() - 1;
	}
	
	// 条目数量
	@Override
	public int getItemCount(){
		return orders.size();
	}
	
	// 条目类型，底部加载条为 Integer.MIN_VALUE
	@Override
	public int getItemViewType(int position){
		// Integer.MIN_VALUE is the footer view type, and createHolder checks for the same
		// value.
		return isFooter(position) ? Integer.MIN_VALUE : 0;
	}
	
	
	public OrderAdapter() {}

	public OrderAdapter(ArrayList<OrderItem> orders, Context context) {
		super();
		this.orders = orders;
		this.context = context;
	}
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return createHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		// createHolder builds both view types as CardViewHolder, so this cast also holds for the
		// footer.
		bindOrder((CardViewHolder)holder, position);
	}
	
	
	/**
	 * Fills every row but the footer, which has no views to fill.
	 */
	public void bindOrder(CardViewHolder holder, int position) {
		if (!isFooter(position)) {
			final OrderItem order = orders.get(position);
			holder.titleText.setText(order.goodsName);
			// Each label is a string resource with the value appended, e.g. the exchange_number
			// text followed by the quantity.
			holder.quantityText.setText(context.getResources().getString(R.string.exchange_number)+order.quantity);
			// 格式化日期
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// created is in seconds; multiplying by 1000 gives the milliseconds
			// SimpleDateFormat expects, e.g. 1500000000 -> 1500000000000.
			String date = formatter.format(Long.valueOf(order.created) * DateUtils.SECOND_IN_MILLIS);
			
			holder.timeText.setText(context.getResources().getString(R.string.order_time)+date);
			holder.pointsText.setText(context.getResources().getString(R.string.wast_integral)+order.subTotal);
			// A null src clears the recycled image view.
			if (null != order.src) {
				Uri imageUri = Uri.parse(order.src);
				holder.image.setImageURI(imageUri);
			} else {
				holder.image.setImageURI((Uri) null);
			}
		}
	}
	
	
	public void setOrders(ArrayList<OrderItem> orders)
	{
		this.orders = orders;
		notifyDataSetChanged();
	}
	
	
	public CardViewHolder createHolder(ViewGroup parent, int viewType)
	{
		CardViewHolder holder;
		View v = null;
		if (viewType == Integer.MIN_VALUE) {
			// attachToRoot is false, so the RecyclerView adds the view itself while the parent
			// still supplies the layout params.
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.footer_progress, parent, false);
			// The footer holder uses the two-argument constructor and gets none of the card's
			// child views, which bindOrder never touches for it.
			holder = new CardViewHolder(v, viewType);
		} else {
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.order_list_item, parent, false);
			holder = new CardViewHolder(v);
			holder.image = (SimpleDraweeView) v.findViewById(R.id.goods_mid_image);
			holder.titleText = (TextView) v.findViewById(R.id.goods_title_text);
			holder.quantityText = (TextView) v.findViewById(R.id.number_text);
			holder.pointsText = (TextView) v.findViewById(R.id.integral_text);
			holder.timeText = (TextView) v.findViewById(R.id.order_time_text);
		}
		return holder;
	}
	/**
	 * Reads the last item before appending; an empty list has none, so no footer is shown.
	 */
	public void showFooter() {
		Logger.debug("OrderAdapter", "adapter showFooterProgress");
		// The flag check stops a second call from adding a second footer.
		if (!footerShown && getItemCount() > 0) {
			footerShown = true;
			int end = getItemCount() - 1;
			final OrderItem last = orders.get(end);
			if (last != null) {
				orders.add(footerItem);
				notifyItemInserted(getItemCount() - 1);
			}
		}
	}
	
	public void hideFooter() {
		if (footerShown) {
			Logger.debug("OrderAdapter", "adapter hideFooterProgress");
			// Read before the removal, so it is the footer's old position, e.g. 5 when there are 5
			// orders plus the footer.
			int end = getItemCount() - 1;
			orders.remove(footerItem);
			footerShown = false;
			notifyItemRemoved(end);
		}else{
			Logger.debug("OrderAdapter", "adapter hideFooterProgress is false");
		}
	}

}
