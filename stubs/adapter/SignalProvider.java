package adapter;

/**
 * Stand-in for Unity Ads' signal collector interface, under the name app.ads.signals uses.
 */
public interface SignalProvider extends provider.SignalProvider {
}
