/*
 * Downloads a JSON list once when the screen is created and shows it in a vertical RecyclerView.
 * onCreate sets up the list and a Volley queue, then queues one GET request. Its listener parses
 * the response into maps in list_data and hands them to AdapterList.
 */
package com.evtarel.bams.slide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuangRelawan extends AppCompatActivity  {

    final String nama = "andi";
    /**
     * One map per server entry, each with seven string keys. It is filled only by the response
     * listener and never cleared.
     */
    ArrayList<HashMap<String, String>> list_data;
    private RecyclerView lvhape;

    private RequestQueue requestQueue;
    private StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruang_relawan);
        getSupportActionBar().hide();
        lvhape = (RecyclerView) findViewById(R.id.lvhape);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvhape.setLayoutManager(mLayoutManager);

        requestQueue = Volley.newRequestQueue(this);
        list_data = new ArrayList<HashMap<String, String>>();

        stringRequest = new StringRequest(Request.Method.GET, "http://relawan.example/android/getdata.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                       Log.d("response ", ServerResponse);
                        try {
                            JSONObject ServerRes = new JSONObject(ServerResponse);
                            // If the "handphone" key is absent, getJSONArray throws, the catch
                            // below logs it, and the list stays empty.
                            JSONArray arraybaru = ServerRes.getJSONArray("handphone");

                            for (int i = 0; i < arraybaru.length(); i++) {
                                JSONObject obj = arraybaru.getJSONObject(i);

                                final HashMap<String, String> map = new HashMap<String, String>();
                                // getString throws on a missing key, which ends the loop at that
                                // entry. Entries added before it remain shown.
                                map.put("nama_warga",obj.getString("nama_warga"));
                                map.put("id_tanggal",obj.getString("id_tanggal"));
                                map.put("nama_relawan",obj.getString("nama_relawan"));
                                map.put("status",obj.getString("status"));
                                map.put("gambar",obj.getString("gambar"));
                                map.put("gambar_kortps",obj.getString("gambar_kortps"));
                                map.put("lokasi",obj.getString("lokasi"));

                                list_data.add(map);
                                // A new adapter over the whole list so far is set on each
                                // iteration. After the last entry, the adapter in place covers all
                                // of them.
                                final AdapterList adapter2 = new AdapterList(RuangRelawan.this,list_data);
                                lvhape.setAdapter(adapter2);
                               }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse( VolleyError error) {
                        // Failures only show Volley's error message in a toast; no retry is made.
                        Toast.makeText(RuangRelawan.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // Queuing the request starts it. Volley delivers the listener callbacks on the main
        // thread, which allows them to touch the views.
        requestQueue.add(stringRequest);
    }
}
