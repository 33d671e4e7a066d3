/*
 * A process-wide singleton, created eagerly when the class loads, that keeps its trackers in a
 * set.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds dialog trackers; a dialog takes its tracker out when it is dismissed.
 */
public class DialogTrackerRegistry {

    private static final DialogTrackerRegistry instance = new DialogTrackerRegistry();

    private final Set<DialogTracker> trackers = new HashSet<DialogTracker>();

    public static DialogTrackerRegistry getInstance() {
        return instance;
    }

    /**
     * Synchronized on the registry; removing a tracker that is not in the set does nothing.
     */
    public synchronized void unregister(DialogTracker tracker) {
        trackers.remove(tracker);
    }
}
