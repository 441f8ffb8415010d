/*
 * Builds a readable one-line description of a media track from its MediaFormat, choosing the
 * fields by trackType. trackType starts as MEDIA_TRACK_TYPE_UNKNOWN and is a public field, so it
 * must be set for any output other than "UNKNOWN".
 */
package media.track;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.Locale;

import media.MediaFormat;

public class FormatTrackDescriptor implements TrackDescriptor {
	public int trackType = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN;
	public MediaFormat format;
	
	public FormatTrackDescriptor(MediaFormat format) {
		this.format = format;
	}

	@Override
	public String getDescription()
	{
		StringBuilder out = new StringBuilder(128);
		// Fills in for any field that is empty or not positive.
		final String NA = "N/A";

		switch(trackType) {
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
			out.append("VIDEO");
			out.append(", ");
			// Null and empty codec names both become "N/A".
			out.append(TextUtils.isEmpty(format.codecName) ? NA : format.codecName);
			out.append(", ");
			out.append(format.getInfoText());
			out.append(", ");
			// For example, 1920 by 1080 with SAR 1:1 gives "1920 x 1080 [SAR 1:1]". A SAR part of
			// 0 drops the bracket, and a width or height of 0 gives "N/A".
			out.append((format.width <= 0 || format.height <= 0) ? NA : 
				(
				(format.sarNum <= 0 || format.sarDen <= 0) ? 
					String.format(Locale.US, "%d x %d", format.width, format.height) :
					String.format(Locale.US, "%d x %d [SAR %d:%d]", format.width, format.height, format.sarNum, format.sarDen)
				)
			);
        	break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
			out.append("AUDIO");
			out.append(", ");
			out.append(TextUtils.isEmpty(format.codecName) ? NA : format.codecName);
			out.append(", ");
			out.append(format.getInfoText());
			out.append(", ");
			// For example, 44100 gives "44100 Hz", and 0 gives "N/A".
			out.append((format.sampleRate <= 0) ? NA : String.format(Locale.US, "%d Hz", format.sampleRate));
        	break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
			out.append("SUBTITLE");
        	break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
			out.append("TIMEDTEXT");
			out.append(", ");
			// textInfo is appended as is, with no "N/A" substitution.
			out.append(format.textInfo);
        	break;
        default:
			out.append("UNKNOWN");
		break;
		}
		
		return out.toString();
	}

	@Override
	public int getTrackType() {
		return trackType;
	}

	@Override
	public String toString() {
		// For example, a subtitle track prints "FormatTrackDescriptor{SUBTITLE}".
		return FormatTrackDescriptor.class.getSimpleName() + '{' + getDescription() + '}';
	}
	
}
