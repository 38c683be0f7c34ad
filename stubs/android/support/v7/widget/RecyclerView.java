// Stand-in for the support library's RecyclerView: a scrolling column of rows, one view holder per item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Unlike the library's RecyclerView, which keeps only visible items as children and recycles
 * holders, this builds a holder for every item at once, and its only child is the inner column.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private Adapter adapter;
    private LayoutManager layout;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.view = null;
        this.adapter = adapter;
        if (adapter != null) adapter.view = this;
        fill();
    }

    // Builds and binds every item, span items to a row; with no layout manager nothing is shown.
    @SuppressWarnings("unchecked")
    void fill() {
        rows.removeAllViews();
        if (adapter == null || layout == null) return;
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type is always 0 here; the library asks getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            int at = layout.reverse ? 0 : rows.getChildCount();
            if (layout.span == 1) {
                rows.addView(item, at);
                continue;
            }
            if (i % layout.span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layout.span);
                rows.addView(row, at, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams p = item.getLayoutParams();
            LinearLayout.LayoutParams cell = p instanceof MarginLayoutParams
                    ? new LinearLayout.LayoutParams((MarginLayoutParams) p)
                    : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            cell.width = 0;
            cell.weight = 1;
            row.addView(item, cell);
        }
    }

    public abstract static class LayoutManager {
        int span = 1;
        boolean reverse;
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (view != null) view.fill();
        }
    }
}
