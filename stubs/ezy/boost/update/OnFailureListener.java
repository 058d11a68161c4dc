/*
 * Stand-in for the update library's ezy.boost.update.OnFailureListener, which no registry serves.
 */
package ezy.boost.update;

public interface OnFailureListener {
    void onFailure(UpdateError error);
}
