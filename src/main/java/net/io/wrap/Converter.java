/*
 * Single-method contract that turns a Task into a Converted value.
 */
package net.io.wrap;

import t4.Task;

import v4.Converted;

public interface Converter {
    Converted convert(Task task);
}
