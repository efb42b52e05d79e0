/*
 * Simulates progress for the accounts screen on a background thread. It advances the progress bar
 * one step every 50 ms, count times, and sends each new step to the given Handler so the
 * percentage text is updated there.
 */
package com.android.jushicloud.activity;

import android.os.Handler;
import android.os.Message;

import com.android.jushicloud.log.Logger;

class AccountsProgressThread extends Thread {

	final AccountsActivity activity;
	
	final int count;
	
	final Handler handler;
	
	/**
	 * Number of steps finished so far, starting at 0, so the last message carries count unless the
	 * loop is interrupted.
	 */
	private int progress = 0;
	
	AccountsProgressThread(AccountsActivity activity, int count, Handler handler){
		this.activity = activity;
		this.count = count;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			Logger.debug("AccountsActivity", "numProgressBar " + count);
			// With count 100 the loop takes about five seconds and ends at progress 100.
			for (int i = 0; i < count; i++) {
				Thread.sleep(50);
				progress++;
				activity.progressBar.setmProgress(progress);
				Message message = new Message();
				message.what = progress;
				handler.sendMessage(message);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
