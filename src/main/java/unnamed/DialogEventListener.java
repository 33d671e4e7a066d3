/*
 * Three callbacks for one dialog event: when it is received, paused and resumed.
 */
package unnamed;

/**
 * Receives the events of a tracked dialog.
 */
public interface DialogEventListener {

    void onEventReceived(DialogEvent event);

    void onEventPaused(DialogEvent event);

    void onEventResumed(DialogEvent event);
}
