package app.registry;

import Q5.r_2;

import java.util.Map;

public final class MapBundle {

    public final Map aliases;
    public final Map fallback;
    public final Map overrides;
    public final Map snapshot;
    public final Map defaults;

    // All five maps share the same empty map instance.
    public MapBundle() {
        // Every bundle's fields refer to r_2.a itself; no copy is made per bundle.
        r_2 empty = r_2.a;
        this.aliases = empty;
        fallback = this.aliases;
        overrides = fallback;
        snapshot = overrides;
        defaults = snapshot;
    }
}
