/*
 * Adds a fixed gap below every row of a RecyclerView, converted once from dp at construction.
 */
package o1;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given number of dp below each row of a list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(Context context, int dp) {
        // Converts dp to pixels for this screen, for example 8 dp at density 2.0 gives 16 px,
        // rounded.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so there is no gap above the first row.
        outRect.bottom = spacing;
    }
}
