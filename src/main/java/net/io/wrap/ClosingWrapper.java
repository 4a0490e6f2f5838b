package net.io.wrap;

import t4.p_2;
import t4.t_2;

import v4.j_2;

public final class ClosingWrapper extends j_2 {

    public final p_2 x;

    /**
     * The task is kept as its p_2 view; c() closes this same object.
     */
    public ClosingWrapper(t_2 x) {
        this.x = x;
    }

    // Releases the wrapped resource.
    @Override
    public final void c() {
        x.close();
    }
}
