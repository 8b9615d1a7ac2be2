// Stand-in for the B4A runtime's Timer: ticks on the main-looper handler and raises <eventname>_tick.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	private int generation;

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		if (value == enabled)
			return;
		enabled = value;
		generation++;
		if (value)
			schedule(generation);
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long value) {
		interval = value;
		if (enabled) {
			generation++;
			schedule(generation);
		}
	}

	private void schedule(final int gen) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				if (gen != generation || !enabled)
					return;
				schedule(gen);
				ba.raiseEvent2(Timer.this, false, eventName, false);
			}
		}, Math.max(1, interval));
	}
}
