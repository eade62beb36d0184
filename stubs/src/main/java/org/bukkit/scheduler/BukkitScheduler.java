/* Stand-in for the server: runs tasks on ticks, which the server advances with tick(); tasks may be
 * scheduled from any thread and run on the thread that ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<BukkitTask> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	/** A delay of 0 or 1 runs on the next tick, as on a real server. */
	public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		BukkitTask scheduled = new BukkitTask(++lastId, task, currentTick + Math.max(1, delay), 0);
		tasks.add(scheduled);
		return scheduled;
	}

	/**
	 * The plugin is ignored, so a disabled plugin can still schedule, unlike Bukkit, which throws
	 * IllegalPluginAccessException.
	 */
	public synchronized int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		BukkitTask scheduled = new BukkitTask(++lastId, task, currentTick + Math.max(1, delay), Math.max(1, period));
		tasks.add(scheduled);
		return scheduled.getTaskId();
	}

	public synchronized void cancelTask(int taskId) {
		for (BukkitTask task : tasks) {
			if (task.id == taskId) task.cancel();
		}
	}

	public void tick() {
		List<BukkitTask> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			for (BukkitTask task : tasks) {
				if (task.nextTick <= currentTick) due.add(task);
			}
		}
		for (BukkitTask task : due) {
			if (!task.cancelled) {
				try {
					task.task.run();
				} catch (Throwable e) {
					System.err.println("Task #" + task.id + " generated an exception");
					e.printStackTrace();
				}
			}
			synchronized (this) {
				if (task.period > 0 && !task.cancelled) task.nextTick = currentTick + task.period;
				else tasks.remove(task);
			}
		}
		synchronized (this) {
			tasks.removeIf(task -> task.cancelled);
		}
	}
}
