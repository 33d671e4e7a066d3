/*
 * A single callback; cancelling never calls it, so no delete work happens then.
 */
package unnamed;

/**
 * Called by DeleteConfirmDialog when the user confirms.
 */
public interface DeleteConfirmListener {

    void onConfirm();
}
