package app.registry;

import java.util.Collections;
import java.util.Map;

public final class MapBundle {

    public final Map aliases;
    public final Map fallback;
    public final Map overrides;
    public final Map snapshot;
    public final Map defaults;

    // All five maps share the same empty map instance.
    public MapBundle() {
        // Every bundle's fields refer to the one shared empty map; no copy is made per bundle.
        Map empty = Collections.emptyMap();
        this.aliases = empty;
        fallback = this.aliases;
        overrides = fallback;
        snapshot = overrides;
        defaults = snapshot;
    }
}
