package net.io.wrap;

import t4.t_2;

import v4.c_2;

/**
 * One abstract method, so it can be implemented with a lambda.
 */
public interface Converter {
    c_2 convert(t_2 task);
}
