package nl.zalnolia.notifications.dialogs;

/**
 * Receives the chosen interval in seconds; 0 means never dismiss.
 */
public interface TimeoutListener {
	void onIntervalSelected(int delay);
}
