/*
 * A static flag shared across the app; browser tabs set it at every page start.
 */
package helpers;

/**
 * Whether a web page (not the home page's about:blank) is open in the browser's current tab.
 */
public class BrowserState {
    public static boolean pageOpened = false;
}
