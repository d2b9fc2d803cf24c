/*
 * Binds a list of string maps to RecyclerView rows, one map per row, copying five text values into
 * TextViews and two image URLs into NetworkImageViews. The first call to onCreateViewHolder builds
 * one Volley ImageLoader with a small in-memory cache, and every later bind shares it. A URL
 * already fetched for one row is then served from memory for the next. onViewAttachedToWindow
 * rebinds a row each time it is attached again, which sends both image requests again.
 */
package com.evtarel.bams.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one row per map of the server's list: the volunteer, the citizen, the date, the status and
 * the place, with the visit's photo and the supporter's ID photo where the map has one.
 */
public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {
    Context context;
    /**
     * Kept by reference, not copied. Each bind and getItemCount read it live, so whoever changes
     * it must also notify the adapter.
     */
    ArrayList<HashMap<String, String>> list_data;
    /**
     * Null until the first row is created. onBindViewHolder depends on onCreateViewHolder having
     * run first, which RecyclerView ensures because a holder must exist before it is bound.
     */
    ImageLoader imageLoader;

    public AdapterList(Context context, ArrayList<HashMap<String, String>> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        if (imageLoader == null) {
            // sizeOf is not overridden, so this LruCache counts entries, not bytes. It keeps up to
            // 20 bitmaps of any size, and the 21st put evicts the least recently used one.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            // One request queue serves the adapter's whole life. It is built from the context
            // given to the constructor.
            imageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A map without one of these keys yields null for that view.
        HashMap<String, String> data = list_data.get(position);
        holder.nama_relawan.setText(data.get("nama_relawan"));
        holder.nama_warga.setText(data.get("nama_warga"));
        holder.id_tanggal.setText(data.get("id_tanggal"));
        holder.status.setText(data.get("status"));
        holder.lokasi.setText(data.get("lokasi"));
        holder.gambar.setImageUrl(data.get("gambar"), imageLoader);
        holder.gambar_kortps.setImageUrl(data.get("gambar_kortps"), imageLoader);
    }

    /** A row that comes back from RecyclerView's cache is not bound again, yet its pictures were cleared on detach. */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // getLayoutPosition gives the row's current place in the laid-out list, so the rebind
        // reads whichever map now sits at that place.
        onBindViewHolder(holder, holder.getLayoutPosition());
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nama_relawan, nama_warga, id_tanggal, status, lokasi;
        NetworkImageView gambar, gambar_kortps;

        /**
         * Looks up the seven views once per holder, so binds never search the row again. The casts
         * require list_item to give these ids these widget types.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nama_relawan = (TextView) itemView.findViewById(R.id.nama_relawan);
            nama_warga = (TextView) itemView.findViewById(R.id.nama_warga);
            id_tanggal = (TextView) itemView.findViewById(R.id.id_tanggal);
            status = (TextView) itemView.findViewById(R.id.status);
            lokasi = (TextView) itemView.findViewById(R.id.lokasi);
            gambar = (NetworkImageView) itemView.findViewById(R.id.gambar);
            gambar_kortps = (NetworkImageView) itemView.findViewById(R.id.gambar_kortps);
        }
    }
}
