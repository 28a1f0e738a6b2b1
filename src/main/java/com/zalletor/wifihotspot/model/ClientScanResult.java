package com.zalletor.wifihotspot.model;

import java.io.Serializable;

/**
 * One hotspot client read from the ARP table. Serializable, since the list travels as an Intent
 * extra.
 */
public class ClientScanResult implements Serializable {
    private String IpAddr;
    private String HWAddr;
    private String Device;
    private boolean Reachable;

    public String getIpAddr() {
        return IpAddr;
    }

    public void setIpAddr(String ipAddr) {
        IpAddr = ipAddr;
    }

    public String getHWAddr() {
        return HWAddr;
    }

    public void setHWAddr(String hWAddr) {
        HWAddr = hWAddr;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public boolean isReachable() {
        return Reachable;
    }

    public void setReachable(boolean reachable) {
        Reachable = reachable;
    }
}
