/*
 * An empty class with no fields, so an instance carries no data beyond its type.
 */
package com.briretra.qzzj.bean;

public class VideoCaptureEvent {
}
