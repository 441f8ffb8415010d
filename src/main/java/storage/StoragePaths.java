/*
 * Two mutable static strings shared between screens. They stay null until something assigns them.
 */
package storage;

/**
 * Folders of the WhatsApp status screen, set again on every resume of that screen: the folder its
 * first tab lists and the folder a saved status is copied into.
 */
public class StoragePaths {
    public static String cameraPath;
    public static String downloadPath;
}
