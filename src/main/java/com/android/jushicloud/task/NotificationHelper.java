/*
 * Posts one notification with the given title and content that opens MainActivity when tapped,
 * with sound, a steady green light and auto-cancel.
 */
package com.android.jushicloud.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.android.jushicloud.R;
import com.android.jushicloud.activity.MainActivity;
import com.android.jushicloud.base.BaseApplication;

public final class NotificationHelper {

	private NotificationManager manager;
	private Notification notification;

	private String serviceName = Context.NOTIFICATION_SERVICE;
	private String title;
	private String content;

	public NotificationHelper() {
		super();
	}

	/**
	 * Without these, as with the no-argument constructor, the title and text are null.
	 */
	public NotificationHelper(String title, String content) {
		super();
		this.title = title;
		this.content = content;
	}

	@SuppressWarnings("deprecation")
	public void show() {
		manager = (NotificationManager) BaseApplication.getAppContext()
				.getSystemService(serviceName);
		String appName = BaseApplication.getAppContext().getString(
				R.string.app_name);
		long when = System.currentTimeMillis();
		Intent intent = new Intent(BaseApplication.getAppContext(),
				MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The app_name id doubles as the request code, and FLAG_UPDATE_CURRENT updates a matching
		// earlier intent instead of making a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(BaseApplication
				.getAppContext(), R.string.app_name, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Built with Notification.Builder: setLatestEventInfo is gone since API 23.
		notification = new Notification.Builder(BaseApplication.getAppContext())
				.setSmallIcon(R.drawable.ic_app_logo).setTicker(appName).setWhen(when)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(contentIntent).build();
		// Plain assignment replaces any defaults the builder set.
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.GREEN;
		// An on time of 1 with an off time of 0 keeps the LED lit instead of blinking.
		notification.ledOffMS = 0;
		notification.ledOnMS = 1;
		// OR keeps the flags the builder already set.
		notification.flags = notification.flags
				| Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;
		// The same id is used each time, so a new call replaces the previous notification rather
		// than adding one.
		manager.notify(R.string.app_name, notification);
	}
}
