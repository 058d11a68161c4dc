/*
 * Stand-in for the update library's ezy.boost.update.UpdateError: why a check found no update.
 */
package ezy.boost.update;

public class UpdateError extends Exception {
    public UpdateError(String message) {
        super(message);
    }
}
