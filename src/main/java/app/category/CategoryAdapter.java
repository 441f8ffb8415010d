/*
 * Binds each CategoryItem's title and thumbnail, loaded with Picasso, to a row, and gives the row
 * a click handler that starts categoryScreen() with the title as its extra. categoryScreen() is
 * read at click time, not when the adapter is built, so a subclass override applies to every row
 * without touching binding.
 */
package app.category;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.CategoryItem;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

// Category rows (thumb and title); a row opens the category screen with its title as "Keyword".
// This one opens the wallpaper categories; adapters.RingtoneCategoryAdapter the ringtone ones.
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    /**
     * Rows read categories at bind time and for the count, so a change to the list shows only
     * after a notify call on the adapter.
     */
    public Context context;
    public ArrayList<CategoryItem> categories;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    public Class<?> categoryScreen() {
        return VideoDownloader_WallpaperCategoryActivity.class;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Final so the anonymous listener can capture the item bound at this position; a recycled
        // row gets a new listener on rebind, so a click always uses the row's current item.
        final CategoryItem item = categories.get(position);
        holder.title.setText(item.getTitle());
        // The loading drawable shows until the image arrives; into() cancels any earlier request
        // for the same ImageView, so a recycled row does not get an older row's picture.
        Picasso.get().load(item.getThumb()).placeholder(R.drawable.loading).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, categoryScreen());
                intent.putExtra("Keyword", item.getTitle());
                // Lets startActivity work when context is not an Activity, which Android otherwise
                // rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws here.
        return categories.size();
    }

    /**
     * Looks up the two views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView title;

        public CategoryHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.category_thumb);
            title = view.findViewById(R.id.category_title);
        }
    }
}
