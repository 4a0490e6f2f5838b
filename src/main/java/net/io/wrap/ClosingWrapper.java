package net.io.wrap;

import t4.Resource;
import t4.Task;

import v4.Wrapper;

public final class ClosingWrapper extends Wrapper {

    public final Resource resource;

    /**
     * The task is kept as its Resource view; release() closes this same object.
     */
    public ClosingWrapper(Task task) {
        this.resource = task;
    }

    // Releases the wrapped resource.
    @Override
    public final void release() {
        resource.close();
    }
}
