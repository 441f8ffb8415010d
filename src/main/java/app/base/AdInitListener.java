/*
 * Supplies one shared, stateless listener for Mobile Ads initialization that accepts the
 * completion callback and ignores the reported status.
 */
package app.base;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    /**
     * Kept as a single instance so every initialization call can reuse the same object.
     */
    public static final AdInitListener INSTANCE = new AdInitListener();

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
