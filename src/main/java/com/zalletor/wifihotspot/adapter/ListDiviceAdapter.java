/*
 * RecyclerView adapter that shows one row per ClientScanResult, with its IP address, hardware
 * address and device name. onCreateViewHolder inflates the row and caches its three TextViews in
 * the holder. onBindViewHolder fills them from the list entry at the given position.
 */
package com.zalletor.wifihotspot.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletor.wifihotspot.R;
import com.zalletor.wifihotspot.model.ClientScanResult;

import java.util.ArrayList;

public class ListDiviceAdapter extends RecyclerView.Adapter<ListDiviceAdapter.RecyclerViewHolder> {

    /**
     * Held by reference, not copied, so changes made elsewhere to this list show up in the rows on
     * the next bind.
     */
    private ArrayList<ClientScanResult> listClient;
    private Activity context;

    public ListDiviceAdapter(ArrayList<ClientScanResult> listClient, Activity context) {
        this.listClient = listClient;
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, because RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_device, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position is always below getItemCount, which is the list size, so get cannot go out
        // of range.
        ClientScanResult scanResult = listClient.get(position);
        holder.tvIP.setText(scanResult.getIpAddr());
        holder.tvMAC.setText(scanResult.getHWAddr());
        holder.tvDevice.setText(scanResult.getDevice());
    }

    @Override
    public int getItemCount() {
        return listClient.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIP, tvMAC, tvDevice;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so rebinding a recycled row skips
            // findViewById.
            tvIP = (TextView) itemView.findViewById(R.id.tvIPListDevice);
            tvMAC = (TextView) itemView.findViewById(R.id.tvMACListDevice);
            tvDevice = (TextView) itemView.findViewById(R.id.tvNameDevice);
        }
    }
}
