/*
 * Stand-in for AndroidAutoSize 1.2: an activity that implements it keeps the system density.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
