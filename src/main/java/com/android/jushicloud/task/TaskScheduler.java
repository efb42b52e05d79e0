/*
 * Keeps at most one pending DelayedTask per id on a single shared Timer, recorded in a
 * synchronized map. scheduleTask cancels any task under the id, then records and schedules a new
 * one to run 3000 ms later. cancelTask removes and cancels the record, while hasTask only removes
 * it.
 */
package com.android.jushicloud.task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 定时任务管理器
 */
public class TaskScheduler {

	private static Timer timer = new Timer();
	private static Map<TaskKey, DelayedTask> tasks = Collections
			.synchronizedMap(new HashMap<TaskKey, DelayedTask>());

	private static DelayedTask removeTask(TaskKey key) {
		// Locks the map itself, which is the same lock the synchronized wrapper uses.
		synchronized (tasks) {
			return tasks.remove(key);
		}
	}

	public static void scheduleTask(int id) {
		cancelTask(id);
		TaskKey key = new TaskKey();
		key.setTaskId(id);
		DelayedTask task = new DelayedTask(key, 3000L);
		scheduleEntry(key, task);
	}

	private static void putTask(TaskKey key, DelayedTask task) {
		synchronized (tasks) {
			tasks.put(key, task);
		}
	}

	private static void scheduleEntry(TaskKey key, DelayedTask task) {
		// Recorded before scheduling, so the entry exists when the task runs and removes it.
		putTask(key, task);
		timer.schedule(task, task.getDelay());
	}

	public static boolean cancelTask(int id) {
		boolean canceled = false;
		TaskKey key = new TaskKey();
		key.setTaskId(id);
		canceled = cancelEntry(key);
		return canceled;
	}

	private static boolean cancelEntry(TaskKey key) {
		boolean canceled = false;
		DelayedTask task = removeTask(key);
		if (task != null) {
			task.cancel();
			canceled = true;
		}
		return canceled;
	}

	/**
	 * 移除任务记录（不取消任务），返回记录是否存在
	 */
	public static boolean hasTask(int id) {
		TaskKey key = new TaskKey();
		key.setTaskId(id);
		return removeTask(key) != null;
	}
}
