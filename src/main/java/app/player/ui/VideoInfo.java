/*
 * Carries only the Uri across an Intent. writeToParcel writes it and CREATOR reads it back, so any
 * new field must be added to both, in the same order.
 */
package app.player.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video a player screen plays: its Uri, passed to the screen as the "__video_info__" extra.
 */
public class VideoInfo implements Parcelable {
    public final Uri uri;

    public VideoInfo(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            // Uses Uri's class loader so the framework type resolves when read back; a null Uri
            // written in comes back as null.
            return new VideoInfo(source.<Uri>readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
