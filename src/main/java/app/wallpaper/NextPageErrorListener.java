package app.wallpaper;

import android.util.Log;

import app.util.TextBuilder;

import y2.q_2;
import y2.u_2;

public class NextPageErrorListener implements q_2.a_2 {
    public final WallpaperFragment fragment;

    public NextPageErrorListener(final WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(final u_2 volleyError) {
        Log.d("TAG", TextBuilder.of("onErrorResponse: ").append(volleyError.getMessage()).toString());
        this.fragment.progressBar.setVisibility(8);
    }
}
