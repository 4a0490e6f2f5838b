package t4;

/** Something that holds a resource until it is closed. */
public interface Resource {
   void close();
}
