/*
 * Gives a common view of a track as a type code and a readable description.
 */
package media.track;

public interface TrackDescriptor {
    
	public int getTrackType();
	public String getDescription();

}
