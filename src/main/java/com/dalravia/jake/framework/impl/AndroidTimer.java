package com.dalravia.jake.framework.impl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps a java.util.Timer running one TimerTask, either once or at a fixed rate.
 */
public class AndroidTimer {
	Timer timer1;
	TimerTask task;
	public AndroidTimer (TimerTask tsk) {
		timer1 = new Timer();
		timer1.schedule(tsk, 0);
		task=tsk;								// Run Immediately
	}
	public AndroidTimer(TimerTask tsk, long st, long dur) {
		timer1 = new Timer();
		// st is the first delay and dur the period, both in milliseconds.
		timer1.scheduleAtFixedRate(tsk, st, dur);	// Delay and Period
		task=tsk;
	}
	/**
	 * Cancels the task and ends the Timer thread with it.
	 */
	public void cancelTask() {
		task.cancel();
		timer1.cancel();
	}
}
