/*
 * Inflates the help layout and gives its ViewPager a new IntroPagerAdapter built with this
 * activity. The activity keeps no state apart from the pager field.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.downloads.ui.IntroPagerAdapter;

import videodownloader.videokar.downloader.R;

/**
 * How-to-use screen, opened by the browser's help button: IntroPagerAdapter's pages in a pager.
 */
public class VideoDownloader_HelpActivity extends BaseActivity {
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        viewPager = findViewById(R.id.help_pager);
        viewPager.setAdapter(new IntroPagerAdapter(this));
    }
}
