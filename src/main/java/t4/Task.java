package t4;

/** A task, which holds a resource until closed. */
public interface Task extends Resource {
}
