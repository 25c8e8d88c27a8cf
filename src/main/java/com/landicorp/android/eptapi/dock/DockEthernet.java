package com.landicorp.android.eptapi.dock;

/**
 * The Ethernet port of a dock, named after its docker.
 */
public class DockEthernet {
    private final String packageName;
    private final String dockerName;
    private final String ethernetName;

    /**
     * Created only within this package; the names never change.
     */
    DockEthernet(String packageName, String dockerName, String ethernetName) {
        this.packageName = packageName;
        this.dockerName = dockerName;
        this.ethernetName = ethernetName;
    }
}
