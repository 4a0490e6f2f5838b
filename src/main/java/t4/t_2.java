package t4;

/** A task, which holds a resource until closed. */
public interface t_2 extends p_2 {
}
