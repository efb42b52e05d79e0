/*
 * One-shot TimerTask: after its delay it dispatches its key's id and removes the id's entry from
 * TaskScheduler, cancelling it only when the key is enabled. It then cancels itself.
 */
package com.android.jushicloud.task;

import java.util.TimerTask;

public class DelayedTask extends TimerTask {

	private TaskKey key;
	private long delay;
	private TaskDispatcher dispatcher = new TaskDispatcher();

	public DelayedTask(TaskKey key, long delay) {
		super();
		this.key = key;
		this.delay = delay;
	}

	public long getDelay() {
		return delay;
	}

	@Override
	public void run() {
		int id = key.getTaskId();
		dispatcher.dispatch(id);
		if (key.isEnabled()) {
			TaskScheduler.cancelTask(id);
		} else {
			TaskScheduler.hasTask(id);
		}
		cancel();
	}
}
