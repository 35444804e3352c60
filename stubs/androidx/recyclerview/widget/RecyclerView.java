/* Stand-in for androidx.recyclerview's RecyclerView: a vertical LinearLayout that creates and binds one row per adapter position (no recycling). */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Ignored here; the library lays out nothing until a layout manager is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        // Rows are always laid out vertically by this LinearLayout.
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        populate();
    }

    private void populate() {
        removeAllViews();
        if (adapter != null) {
            fill(adapter);
        }
    }

    /**
     * Creates and binds a holder for every position at once, with no recycling; the library binds
     * only rows in view, during layout.
     */
    private <VH extends ViewHolder> void fill(Adapter<VH> a) {
        int count = a.getItemCount();
        for (int position = 0; position < count; position++) {
            VH holder = a.onCreateViewHolder(this, a.getItemViewType(position));
            a.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Rebuilds every row at once; the library rebinds on its next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.populate();
            }
        }
    }
}
