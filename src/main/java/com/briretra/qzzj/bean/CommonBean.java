/*
 * Declares no fields or methods; it only inherits from Object.
 */
package com.briretra.qzzj.bean;

public class CommonBean {
}
