package b.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Stand-in for an outside RecyclerView item animator that can't be identified: it hands on to the
 * support library's DefaultItemAnimator.
 */
public class m extends DefaultItemAnimator {
}
