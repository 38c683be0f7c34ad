/*
 * Single no-argument callback, exit, that implementers supply for callers.
 */
package com.mivirel.mobilenumber.compassmap.callback;

public interface FinishApp {
    void exit();
}
