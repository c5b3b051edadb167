package ir.renbelia.Utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once when a downward scroll brings the end of the list near, and again only
 * after the list's item count has changed.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // How many items may still lie below the last visible one when the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    // The item count when onLoadMore was last called.
    private int requestedAt = 0;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (dy > 0 && totalItemCount != requestedAt
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            requestedAt = totalItemCount;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
