/*
 * Key for TaskScheduler's map: equality and hash use only taskId, so a new key with the same id
 * finds the stored task; enabled plays no part.
 */
package com.android.jushicloud.task;

public class TaskKey {
	private int taskId;
	private boolean enabled;

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getTaskId() {
		return taskId;
	}

	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		if (obj instanceof TaskKey) {
			TaskKey target = (TaskKey) obj;
			if (taskId == target.getTaskId()) {
				eq = true;
			}
		}
		return eq;
	}

	@Override
	public int hashCode() {
		return String.valueOf(taskId).hashCode();
	}
}
