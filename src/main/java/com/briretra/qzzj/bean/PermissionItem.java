/*
 * Bundles a permission string with a display name, a toast message and an agree flag that callers
 * can flip with setAgree after the item is created.
 */
package com.briretra.qzzj.bean;

public class PermissionItem {
    private String permission;
    private String name;
    private String toast;
    /**
     * Starts false, and the three-argument constructor leaves it that way; only the four-argument
     * constructor or setAgree changes it.
     */
    private boolean isAgree = false;

    public PermissionItem(String permission, String name, String toast) {
        this.permission = permission;
        this.name = name;
        this.toast = toast;
    }


    /**
     * Unlike most getters in this package, these return the fields as stored, so they can return
     * null.
     */
    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public String getToast() {
        return toast;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
    public PermissionItem(String permission, String name, String toast, boolean isAgree) {
        this.permission = permission;
        this.name = name;
        this.toast = toast;
        this.isAgree = isAgree;
    }
}
