/* Stand-in for androidx.recyclerview's LinearLayoutManager: marker for the vertical layout RecyclerView always uses. */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
