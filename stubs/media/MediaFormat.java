// Stand-in for ijkplayer's stream format (IjkMediaFormat), which no registry serves; the
// project's media.track.FormatTrackDescriptor names it media.MediaFormat.
package media;

import java.util.Locale;

public class MediaFormat {
    public String codecName;
    public int width;
    public int height;
    public int sarNum;
    public int sarDen;
    public int sampleRate;
    public long bitRate;
    public String textInfo;

    /** The stream's bit rate, e.g. "1500 kb/s", or "N/A" when unknown. */
    public String getInfoText() {
        // Below 1000 this prints "0 kb/s", where ijkplayer prints bit/s.
        return bitRate <= 0 ? "N/A" : String.format(Locale.US, "%d kb/s", bitRate / 1000);
    }
}
