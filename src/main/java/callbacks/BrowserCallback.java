package callbacks;

/**
 * The browser screen that creates a tab. The tab's web clients drive that screen's views.
 */
public interface BrowserCallback {
}
