/*
 * Shows a scrolling list of records fetched from a web endpoint. When the view is created, the
 * code gives lvhape a vertical LinearLayoutManager, creates a Volley queue and queues one GET
 * request. The response arrives later on the listener, which parses the JSON into list_data, the
 * list that backs the adapter. A network failure only shows a toast with the error's message.
 */
package com.evtarel.bams.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CobaFragment extends Fragment {

    final String nama = "andi";
    View rootView;
    /**
     * Rows for the list, one map per JSON object, holding the six keys copied in onResponse. A new
     * list is created each time the view is created.
     */
    ArrayList<HashMap<String, String>> list_data;
    private RecyclerView lvhape;
    private RequestQueue requestQueue;
    private StringRequest stringRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_coba, container, false);

        lvhape = (RecyclerView) rootView.findViewById(R.id.lvhape);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lvhape.setLayoutManager(linearLayoutManager);
        requestQueue = Volley.newRequestQueue(getActivity());
        list_data = new ArrayList<HashMap<String, String>>();

        // The request is only built here and is sent once it is added to the queue below. Volley
        // calls both listeners on the main thread, so they can change views.
        stringRequest = new StringRequest(Request.Method.GET, "http://server.example/android/getdata.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                try {
                    // The body must be an object whose "handphone" member is an array. If that
                    // member is missing or the body is not JSON, control jumps to the catch and no
                    // rows are added.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("handphone");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HashMap<String, String> data = new HashMap<String, String>();
                        // An object that lacks any of these six keys makes getString throw, which
                        // ends the loop. Rows added before that object stay in list_data and stay
                        // listed.
                        data.put("nama_warga", object.getString("nama_warga"));
                        data.put("id_tanggal", object.getString("id_tanggal"));
                        data.put("nama_relawan", object.getString("nama_relawan"));
                        data.put("status", object.getString("status"));
                        data.put("gambar", object.getString("gambar"));
                        data.put("lokasi", object.getString("lokasi"));
                        list_data.add(data);
                        // After each row is appended, a new AdapterList over the whole of
                        // list_data is set. With an array of three objects, the third pass leaves
                        // an adapter holding all three rows.
                        AdapterList adapterList = new AdapterList(getActivity(), list_data);
                        lvhape.setAdapter(adapterList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);

        return rootView;
    }

}
