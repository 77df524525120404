package com.vallenix.artistapp.music;

public final class ProgressUpdater implements Runnable {

	/** The controller. */
	private MusicController owner;
	
	/** The running. */
	private boolean running;

	/**
	 * Instantiates a new progress updater.
	 * 
	 * @param parent
	 *            the parent
	 */
	public ProgressUpdater(MusicController parent) {
		owner = parent;
		running = true;
	}

	/**
	 * Cancel.
	 */
	public final void cancel() {
		// Stops the repeat chain: the next scheduled run does nothing and does not reschedule.
		running = false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// Each run schedules the next through updateProgress, so one cancelled run ends the loop.
		if (running)
			owner.updateProgress();
	}
}
