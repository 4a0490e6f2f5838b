package app.registry;

/**
 * Abstract, so never instantiated; instance is created once during class initialization.
 */
public abstract class BundleHolder {

    // Shared default bundle.
    public static final MapBundle instance = new MapBundle();
}
