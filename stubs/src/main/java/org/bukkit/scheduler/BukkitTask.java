/* Stand-in for the server: a task on the scheduler. */
package org.bukkit.scheduler;

public class BukkitTask {

	final int id;
	final Runnable task;
	final long period;
	long nextTick;
	volatile boolean cancelled;

	BukkitTask(int id, Runnable task, long nextTick, long period) {
		this.id = id;
		this.task = task;
		this.nextTick = nextTick;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}

	public void cancel() {
		cancelled = true;
	}
}
