/*
 * Binds a list of ModelBook to rows inflated from R.layout.item_books, filling in the title,
 * description, price and cover (loaded with Glide), and reports taps to the listener given at
 * construction. The adapter keeps the caller's list itself, not a copy. The count and the bindings
 * therefore follow the caller's later changes, once the usual notify calls are made.
 */
package ir.renbelia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.renbelia.Model.ModelBook;
import ir.renbelia.R;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<ModelBook> books;
    private final OnItemClickListener listener;

    public BookAdapter(Context context, List<ModelBook> books, OnItemClickListener listener) {
        this.context = context;
        this.books = books;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_books, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelBook book = books.get(position);
        holder.txt_title.setText(book.getTitle());
        holder.txt_desc.setText(book.getDescription());
        // The price is shown as the bare integer, so 25000 becomes "25000", with no grouping or
        // currency.
        holder.txt_price.setText(String.valueOf(book.getPrice()));
        Glide.with(context).load(book.getImage()).into(holder.img);
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved since binding reports its current place; a row that was removed but is still on
        // screen reports NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView txt_title, txt_desc, txt_price;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_price = itemView.findViewById(R.id.txt_price);
        }
    }
}
