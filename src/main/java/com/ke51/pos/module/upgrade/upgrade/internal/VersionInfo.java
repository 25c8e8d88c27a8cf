package com.ke51.pos.module.upgrade.upgrade.internal;

/**
 * The latest version the server offers for this app: its code and name, where to download the
 * package, what changed, and whether the update is forced (1).
 */
public class VersionInfo {
    public int version_code;
    public String version_name;
    public String download_url;
    public String content;
    public int is_force;

    public boolean isNewerThan(int versionCode) {
        // A version with no download address does not count as newer, as there is nothing to
        // install.
        return version_code > versionCode && download_url != null && !download_url.isEmpty();
    }

    public boolean isForce() {
        // Any value other than 1 makes the update optional.
        return is_force == 1;
    }
}
