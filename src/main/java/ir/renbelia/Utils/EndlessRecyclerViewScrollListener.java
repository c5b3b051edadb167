package ir.renbelia.Utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once when a downward scroll brings the end of the list near, and again only
 * after more items have arrived or the list has been loaded anew.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // How many items may still lie below the last visible one when the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    // The item count that the last scroll saw.
    private int previousTotal = 0;
    // A page was asked for and the item count has not changed since.
    private boolean loading = false;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount != previousTotal) {
            // A shorter list was loaded anew from page 1.
            if (totalItemCount < previousTotal) currentPage = 1;
            previousTotal = totalItemCount;
            loading = false;
        }
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
