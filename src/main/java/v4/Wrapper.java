package v4;

/** A wrapper around a task, released through release(). */
public abstract class Wrapper {
   public abstract void release();
}
