/*
 * Displays one task image from the "imageUrl" extra, with one-finger panning and two-finger pinch
 * zoom. onTouch runs a three-state machine: a first finger down starts DRAG, and a second finger
 * far enough away starts ZOOM. Each move rebuilds matrix from savedMatrix, the snapshot taken when
 * the gesture began, so per-event changes do not compound. The back button closes the screen.
 */
package com.android.jushicloud.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.base.AnalyticsActivity;
import com.android.jushicloud.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaskImageActivity extends AnalyticsActivity implements
		View.OnClickListener, View.OnTouchListener {
	
	private ImageView			imageView;
	
	private Button				rightButton;
	
	private TextView			leftButton;
	
	private TextView			titleText;
	
	/**
	 * Transform applied to the image; it persists between gestures, so a new drag or zoom starts
	 * from the last result.
	 */
	Matrix						matrix				= new Matrix();
	/**
	 * Copy of matrix taken when a drag or zoom begins; each move restarts from it.
	 */
	Matrix						savedMatrix			= new Matrix();
	
	// We can be in one of these 3 states
	static final int			NONE				= 0;
	static final int			DRAG				= 1;
	static final int			ZOOM				= 2;
	/**
	 * Current gesture state, one of NONE, DRAG or ZOOM.
	 */
	int							mode				= NONE;
															
	// Remember some things for zooming
	PointF						startPoint			= new PointF();
	PointF						midPoint			= new PointF();
	/**
	 * Finger spacing when zoom began; the zoom scale is the current spacing divided by this value.
	 */
	float						oldDist				= 1f;
														
	private static final String	TAG					= "TaskImageActivity";
														
	/**
	 * Distance between the first two pointers, sqrt(dx² + dy²). It is only called when a second
	 * pointer is down.
	 */
	private float spacing (MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private void initViews () {
		leftButton = (TextView) findViewById(R.id.f_left_ibtn);
		titleText = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		imageView = (ImageView) findViewById(R.id.task_img_src_image);
		imageView.setOnTouchListener(this);
	}
	
	/**
	 * Writes the point halfway between the first two pointers into point, reusing the given
	 * object.
	 */
	private void calcMidPoint (PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	private void initData () {
		titleText.setText("");
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		String imageUrl = bundle.getString("imageUrl");
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
	}
	
	@Override
	public void onClick (View v) {
		switch (v.getId()) {
			case R.id.f_left_ibtn:
				this.finish();
				break;
		}
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_iamge_activity);
		initViews();
		initData();
	}
	
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		ImageView touchedView = (ImageView) v;
		// Switched to MATRIX on every touch because setImageMatrix only takes effect with that
		// scale type.
		touchedView.setScaleType(ImageView.ScaleType.MATRIX);
		// Masking removes the pointer index bits, so a second finger's events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				Logger.error(TAG, "mode=DRAG");
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				Logger.error(TAG, "oldDist=" + oldDist);
				// Spacings of 5 px or less are ignored, which avoids extreme scales from nearly
				// touching fingers; in that case mode stays as it was.
				if (oldDist > 5f) {
					savedMatrix.set(matrix);
					calcMidPoint(midPoint, event);
					mode = ZOOM;
					Logger.error(TAG, "mode=ZOOM");
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture, so the remaining finger does not pan until a
			// new first touch.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				Logger.error(TAG, "mode=NONE");
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// The offset is measured from the down point; for example, down at (100,200)
					// and a move to (130,180) shifts the snapshot by (30,-20).
					matrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					Logger.error(TAG, "newDist=" + newDist);
					if (newDist > 5f) {
						matrix.set(savedMatrix);
						// For example, oldDist 100 and newDist 150 give scale 1.5 around the
						// midpoint of the fingers.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
		}
		// The matrix is reapplied after every event, including ones that did not change it.
		touchedView.setImageMatrix(matrix);
		// Returning true consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}
}
