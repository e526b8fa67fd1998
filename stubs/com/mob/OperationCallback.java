/*
 * Stand-in for MobTech's MobSDK: the outcome of an SDK call.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }
}
