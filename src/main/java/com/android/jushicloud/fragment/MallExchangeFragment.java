/*
 * Order form for exchanging goods for credits, shown inside MallDetailActivity. It loads the same
 * goods detail as the detail page and prefills receiver name, address and phone from PrefsStore.
 * While plus and minus change the quantity, it keeps the total at quantity times the goods credit.
 * Submit checks the form, sends createOrder behind a loading dialog and saves the receiver fields
 * for next time; the "createOrder" reply either finishes the activity or shows the server message.
 * The goods field stays null until the detail reply arrives, and click handling depends on it.
 */
package com.android.jushicloud.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.MallDetailActivity;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.Goods;
import com.android.jushicloud.request.IntegralRequests;
import com.facebook.drawee.view.SimpleDraweeView;

public class MallExchangeFragment extends Fragment implements View.OnClickListener, RequestCallback {
	private Activity activity;
	private View rootView;
	private TextView leftButton;
	private TextView titleText;
	private Button rightButton;
	private Button submitButton;
	private SimpleDraweeView goodsImage;
	private TextView goodsPrice;
	private ImageButton minusButton;
	private ImageButton plusButton;

	private EditText numEdit;
	private EditText receiverEdit;
	private EditText addressEdit;
	private EditText phoneEdit;

	private TextView totalText;
	private TextView goodsTitle;

	/**
	 * Set only by the "getGoodsDetail" reply; its id and credit are used by submit and by the
	 * quantity buttons.
	 */
	private Goods goods;

	private void initViews() {
		leftButton = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightButton = (Button) rootView.findViewById(R.id.f_right_ibtn);
		submitButton = (Button) rootView.findViewById(R.id.submit_order_button);

		goodsImage = (SimpleDraweeView) rootView.findViewById(R.id.mall_add_img);
		goodsPrice = (TextView) rootView.findViewById(R.id.goods_price_text);
		minusButton = (ImageButton) rootView.findViewById(R.id.mall_add_num_min);
		plusButton = (ImageButton) rootView.findViewById(R.id.mall_add_plus);

		numEdit = (EditText) rootView.findViewById(R.id.num_edit);
		receiverEdit = (EditText) rootView.findViewById(R.id.reciever_edit);
		addressEdit = (EditText) rootView.findViewById(R.id.address_edit);
		totalText = (TextView) rootView.findViewById(R.id.total_text);
		phoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);
		goodsTitle = (TextView) rootView.findViewById(R.id.goods_title_text);

		titleText.setText(R.string.integral_detail);
		leftButton.setText(R.string.goods_detail);
		rightButton.setText(R.string.save);
		rightButton.setVisibility(View.GONE);

		leftButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);

		// Values saved by an earlier submit, or empty strings the first time.
		addressEdit.setText(PrefsStore.getString("receiveraddr", ""));
		receiverEdit.setText(PrefsStore.getString("receivername", ""));
		phoneEdit.setText(PrefsStore.getString("receiverphone", ""));

		// Sent after all views are found, since the reply fills them and resets the quantity.
		new IntegralRequests().loadGoodsDetail(this, MallDetailActivity.goodsId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_fragment_mall_exchange, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Plus, minus and submit need the goods, which only the detail reply brings.
		if (goods == null && v.getId() != R.id.f_left_ibtn) {
			return;
		}
		switch (v.getId()) {
		case R.id.f_left_ibtn:
			((MallDetailActivity) activity).showDetailFragment();
			break;
		case R.id.submit_order_button:
			submitOrder();
			break;
		case R.id.mall_add_plus:
			// Example with a credit of 50: a field showing 2 becomes 3 and the total becomes 150;
			// an empty field counts as 0, so it becomes 1.
			int num = readNum();
			num++;
			numEdit.setText("" + num);
			num = num * Integer.valueOf(goods.goodsCredit);
			totalText.setText("" + num);
			// Puts the cursor after the new digits.
			numEdit.setSelection(numEdit.getText().length());
			break;
		case R.id.mall_add_num_min:
			num = readNum();
			// The count never drops below 0; at 0 a press changes nothing.
			if (num > 0) {
				num--;
				numEdit.setText("" + num);
				num = num * Integer.valueOf(goods.goodsCredit);
				totalText.setText("" + num);
				numEdit.setSelection(numEdit.getText().length());
			}
			break;
		}
	}

	@Override
	public void onResult(String flag, Object result) {

	}

	@Override
	public void onFailure() {
		// Closes the loading dialog opened by submit so the form can be used again.
		LoadingDialog.cancel();
	}

	@Override
	public void onException(Exception e) {
		LoadingDialog.cancel();
	}

	@Override
	public void onError(String error) {

	}

	/**
	 * The count in the editable field; an empty field or one that is not a number counts as 0.
	 */
	private int readNum() {
		try {
			return Integer.valueOf(numEdit.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void submitOrder() {
		int num = readNum();
		String addr = addressEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String name = receiverEdit.getText().toString();
		Logger.debug("MallExchangeFragment", "phone " + phone);
		// Checks run in this order, and only the first failing one shows its toast; nothing is
		// sent until all pass.
		if (num <= 0) {
			Toast.makeText(rootView.getContext(), R.string.number_null,
					Toast.LENGTH_SHORT).show();
		} else if (addr.equals("")) {
			Toast.makeText(rootView.getContext(), R.string.addr_null,
					Toast.LENGTH_SHORT).show();
		} else if (phone.equals("")) {
			Toast.makeText(rootView.getContext(), R.string.phone_error2,
					Toast.LENGTH_SHORT).show();
		} else if (name.equals("")) {
			Toast.makeText(rootView.getContext(), R.string.member_null,
					Toast.LENGTH_SHORT).show();
		} else {
			LoadingDialog.show(activity, R.string.waiting);
			new IntegralRequests().createOrder(this, goods.id, num, name, phone, addr);
			// The receiver fields are saved as soon as the request is sent, before any reply.
			PrefsStore.putString("receivername", name);
			PrefsStore.putString("receiveraddr", addr);
			PrefsStore.putString("receiverphone", phone);
		}
	}

	@Override
	public void onJson(String flag, Object result) {
		if (flag.equals("getGoodsDetail")) {
			goods = (Goods) result;
			Uri uri = Uri.parse(goods.src);
			goodsImage.setImageURI(uri);
			goodsTitle.setText(goods.goodsName);
			// A fresh detail reply resets the quantity to 1, so the total equals the credit of one
			// item.
			numEdit.setText("1");
			numEdit.setSelection(numEdit.getText().length());
			goodsPrice.setText(goods.goodsCredit);
			totalText.setText(goods.goodsCredit);
		} else if (flag.equals("createOrder")) {
			JSONObject jsonObject = JSON.parseObject((String) result);
			// An "error" value of "0" marks success; any other value comes with a "message" that
			// is shown to the user.
			if (jsonObject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
				Toast.makeText(rootView.getContext(),
						R.string.create_order_succeed, Toast.LENGTH_SHORT)
						.show();
				// Finishing the host activity closes both this form and the detail page.
				activity.finish();
			} else {
				LoadingDialog.cancel();
				String message = jsonObject.get("message").toString();
				Toast.makeText(rootView.getContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
