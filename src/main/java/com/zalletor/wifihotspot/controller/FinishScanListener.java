/*
 * Callback that receives the list of ClientScanResult entries when a client scan finishes.
 */
package com.zalletor.wifihotspot.controller;

import com.zalletor.wifihotspot.model.ClientScanResult;

import java.util.ArrayList;

public interface FinishScanListener {
    void onFinishScan(final ArrayList<ClientScanResult> clients);
}
