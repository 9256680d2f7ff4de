package com.calvivik.m.commons.buscomponent.permission;

/**
 * The answer for one permission: granted, or denied with "don't ask again" ticked.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    /**
     * This is only ever true when granted is false.
     */
    public final boolean neverAskAgain;

    public PermissionResult(String name, boolean granted, boolean neverAskAgain) {
        this.name = name;
        this.granted = granted;
        this.neverAskAgain = neverAskAgain;
    }
}
