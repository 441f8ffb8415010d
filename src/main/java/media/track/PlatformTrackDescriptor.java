/*
 * Wraps a platform MediaPlayer.TrackInfo and tolerates a null one. In that case the description
 * and toString use "null", and the type is MEDIA_TRACK_TYPE_UNKNOWN.
 */
package media.track;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;

public class PlatformTrackDescriptor implements TrackDescriptor {
	
	public final MediaPlayer.TrackInfo trackInfo;
	
	public PlatformTrackDescriptor(MediaPlayer.TrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}

	/**
	 * TrackInfo exists only from Jelly Bean, which the annotation declares.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public String getDescription()
	{
		return (trackInfo != null) ? trackInfo.toString() : "null";
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int getTrackType()
	{
		// A null track reports unknown rather than throwing.
		return (trackInfo == null) ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN : trackInfo.getTrackType();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public String toString() {
		// For example, a null track gives "PlatformTrackDescriptor{null}".
		StringBuilder out = new StringBuilder(128);

		out.append(PlatformTrackDescriptor.class.getSimpleName());
		out.append('{');
		
		if (trackInfo != null)
			out.append(trackInfo.toString());
		else
			out.append("null");
		
		out.append('}');
		
		return out.toString();
	}

}
