/*
 * Holds one final listener; equals is not overridden, so the registry set tells trackers apart by
 * identity.
 */
package unnamed;

/**
 * Ties a dialog's event listener to DialogTrackerRegistry.
 */
public class DialogTracker {

    final DialogEventListener listener;

    public DialogTracker(DialogEventListener listener) {
        this.listener = listener;
    }
}
