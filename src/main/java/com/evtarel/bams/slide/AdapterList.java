package com.evtarel.bams.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one row per map of the server's list: the volunteer, the citizen, the date, the status and
 * the place.
 */
public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> list_data;

    public AdapterList(Context context, ArrayList<HashMap<String, String>> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> data = list_data.get(position);
        holder.nama_relawan.setText(data.get("nama_relawan"));
        holder.nama_warga.setText(data.get("nama_warga"));
        holder.id_tanggal.setText(data.get("id_tanggal"));
        holder.status.setText(data.get("status"));
        holder.lokasi.setText(data.get("lokasi"));
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nama_relawan, nama_warga, id_tanggal, status, lokasi;

        public ViewHolder(View itemView) {
            super(itemView);
            nama_relawan = (TextView) itemView.findViewById(R.id.nama_relawan);
            nama_warga = (TextView) itemView.findViewById(R.id.nama_warga);
            id_tanggal = (TextView) itemView.findViewById(R.id.id_tanggal);
            status = (TextView) itemView.findViewById(R.id.status);
            lokasi = (TextView) itemView.findViewById(R.id.lokasi);
        }
    }
}
