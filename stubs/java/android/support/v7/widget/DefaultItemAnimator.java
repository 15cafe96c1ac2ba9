// Stand-in for the support library's DefaultItemAnimator (the stand-in RecyclerView changes
// items without animation).
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
