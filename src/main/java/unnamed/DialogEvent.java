package unnamed;

/**
 * An event handed to a dialog's DialogEventListener.
 */
public class DialogEvent {
}
