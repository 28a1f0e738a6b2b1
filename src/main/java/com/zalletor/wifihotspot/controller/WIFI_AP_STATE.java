/*
 * Five hotspot states: disabling, disabled, enabling, enabled and failed.
 */
package com.zalletor.wifihotspot.controller;

public enum WIFI_AP_STATE {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
}
