package datacollection;

import android.content.Context;

import events.EventPublisher;

/**
 * Stand-in for Firebase's data-collection settings (not rebuilt): it keeps what it is given.
 */
public class DataCollectionSettings {
    public final Context context;
    public final String persistenceKey;
    public final EventPublisher publisher;

    public DataCollectionSettings(Context context, String persistenceKey, EventPublisher publisher) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.publisher = publisher;
    }
}
