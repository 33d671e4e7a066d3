/*
 * The callback NewClassDialog fires after confirm, passing the class it inserted; that class can
 * be null.
 */
package unnamed;

public interface ClassSelectListener {

    void onClassPicked(VideoClass videoClass);
}
