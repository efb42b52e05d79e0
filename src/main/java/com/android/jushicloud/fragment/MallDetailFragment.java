/*
 * Read-only goods page shown inside MallDetailActivity. Creating the view inflates the layout,
 * sets up the header and asks IntegralRequests for the goods whose id is held in
 * MallDetailActivity.goodsId. The "getGoodsDetail" reply then fills the image, title and text
 * views. The back control finishes the host activity, and the exchange button asks the host to
 * switch to the exchange fragment.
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
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.activity.MallDetailActivity;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.model.Goods;
import com.android.jushicloud.request.IntegralRequests;
import com.facebook.drawee.view.SimpleDraweeView;

public class MallDetailFragment extends Fragment implements View.OnClickListener, RequestCallback {
	private Activity activity;
	private View rootView;

	private TextView leftButton;
	private TextView titleText;
	private Button rightButton;

	private SimpleDraweeView goodsImage;
	private TextView goodsDesc;
	private TextView goodsTitle;
	private TextView goodsDetail;
	private Button exchangeButton;

	private void initViews() {
		leftButton = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightButton = (Button) rootView.findViewById(R.id.f_right_ibtn);

		goodsImage = (SimpleDraweeView) rootView.findViewById(R.id.goods_image_drawee);
		goodsDesc = (TextView) rootView.findViewById(R.id.goods_desc_text);
		goodsTitle = (TextView) rootView.findViewById(R.id.goods_title_text);
		goodsDetail = (TextView) rootView.findViewById(R.id.goods_detail_text);
		exchangeButton = (Button) rootView.findViewById(R.id.exchange_button);

		titleText.setText(R.string.goods_detail);
		leftButton.setText(R.string.integral_store);
		rightButton.setVisibility(View.GONE);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		// Sent last, after every view field is found, because the reply writes straight into those
		// views.
		new IntegralRequests().loadGoodsDetail(this, MallDetailActivity.goodsId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onClick; onAttach runs before onCreateView, so it is set before any click can
		// arrive.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_fragment_mall_detail, container,
				false);
		initViews();
		return rootView;
	}

	/**
	 * Failed requests leave the views as inflated, and no message is shown.
	 */
	@Override
	public void onFailure() {

	}

	@Override
	public void onException(Exception e) {

	}

	@Override
	public void onError(String error) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_left_ibtn:
			activity.finish();
			break;
		case R.id.exchange_button:
			((MallDetailActivity) activity).showExchangeFragment();
			break;
		}
	}

	@Override
	public void onResult(String flag, Object result) {
	}

	@Override
	public void onJson(String flag, Object result) {
		// Replies with any other flag are ignored here.
		if (flag.equals("getGoodsDetail")) {
			Goods goods = (Goods) result;
			Uri uri = Uri.parse(goods.src);
			goodsImage.setImageURI(uri);
			// The description line and the title both show the goods name.
			goodsDesc.setText(goods.goodsName);
			goodsTitle.setText(goods.goodsName);
			goodsDetail.setText(goods.goodsContent);
		}
	}
}
