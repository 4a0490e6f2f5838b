package v4;

/** What a Converter makes of a task. */
public interface Converted {
}
