/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.fenmevel.core.listener;

public interface ICloseListener {

    void close();
}
