/*
 * Supplies the intro ViewPager with one page per entry in screenImages, each a pager_item layout
 * showing that image. instantiateItem adds the inflated page to the container and returns the page
 * itself as its key. isViewFromObject compares that key to a view by identity, and destroyItem
 * removes the page.
 */
package app.downloads.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import videodownloader.videokar.downloader.R;

public class IntroPagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;

    /**
     * Page order and page count both follow this array.
     */
    public int[] screenImages = {
            R.drawable.screen_one,
            R.drawable.screen_two,
            R.drawable.screen_three,
            R.drawable.screen_four
    };

    public IntroPagerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return screenImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Both this cast and the one in destroyItem require the root of pager_item to be a
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(screenImages[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((LinearLayout) object));
    }
}
