/*
 * Declares an empty final class with no fields, no methods and no subclasses.
 */
package com.briretra.qzzj.bean.pay;

public final class JuHeResult {
}
