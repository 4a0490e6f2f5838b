package v4;

/** A wrapper around a task, released through c(). */
public abstract class j_2 {
   public abstract void c();
}
