/*
 * Shows the home screen for the kortps role. On creation it counts rows in the local biodata4 and
 * biodata tables, fetches a total from the server over Volley, and wires four buttons. Three of
 * the buttons open other activities. The exit button and the back key both ask for confirmation
 * and then call hapusdatabase, which returns to LoginActivity and empties biodata2 and biodata3.
 * That clearing pairs with LoginActivity.user, which stores the logged-in username in biodata3, so
 * the two screens share that table as the login record.
 */
package com.evtarel.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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

public class KortpsMenuActivity extends AppCompatActivity{

    Button ajakan,ruang;
    Button canvassing;
    /**
     * Reused for both table counts; once onCreate finishes it holds the biodata row count.
     */
    int count;
    DataHelper dbHelper;
    private StringRequest stringRequest;
    private RequestQueue requestQueue;
    /**
     * Filled by the server response; rows accumulate in the list and only the first entry's total
     * is displayed.
     */
    ArrayList<HashMap<String,String>> list_data;
    TextView textJumlahCanvas,textJumlahAjak,jumlah;
    Button keluar;

    final int PERMISSION_REQUEST = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kortps_menu);

        //action bar menu
        getSupportActionBar().hide();

        dbHelper = new DataHelper(this);
        // A single readable database handle serves both count queries below.
        final SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        textJumlahCanvas =(TextView)findViewById(R.id.TargetCanvas3);
        textJumlahAjak =(TextView)findViewById(R.id.TargetAjak);
        jumlah =(TextView)findViewById(R.id.jumlah);
        canvassing = (Button)findViewById(R.id.B_canvassing);
        ajakan = (Button)findViewById(R.id.B_lapor);
        keluar = (Button)findViewById(R.id.button2);
        ruang = (Button)findViewById(R.id.ruangrelawan);
        //text data berdasarkan hitung canvas
        requestQueue = Volley.newRequestQueue(this);
        list_data = new ArrayList<>();
        // Volley delivers this callback on the main thread, so it can only run after onCreate has
        // returned and the local counts have been set.
        stringRequest = new StringRequest(Request.Method.GET, "http://backend.example/android/get_jumlah.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String rspns) {
                        Log.d("response ",rspns);
                        try {
                            // Expects an object holding a canvassing array whose items carry
                            // total; e.g. {"canvassing":[{"total":"12"}]} adds one map to
                            // list_data and jumlah shows 12.
                            JSONObject objects = new JSONObject(rspns);
                            JSONArray array = objects.getJSONArray("canvassing");
                            for (int a=0;a<array.length();a++){
                                JSONObject object = array.getJSONObject(a);
                                HashMap<String,String> hash_result = new HashMap<>();

                                hash_result.put("total",object.getString("total"));

                                list_data.add(hash_result);
                            }
                            // An empty array leaves jumlah with whatever text the layout gave it.
                            if (!list_data.isEmpty()) {
                                jumlah.setText(list_data.get(0).get("total"));
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key only prints a stack trace; the
                            // local counts stay on screen.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(KortpsMenuActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
        // 0.
        Cursor cursor=readableDatabase.rawQuery("SELECT COUNT(*) FROM biodata4", null);
        cursor.moveToFirst();
        count=cursor.getInt(0);
        cursor.close();
        // Concatenating with an empty string turns the count into a String; passing the int
        // straight to setText would be read as a string resource id.
        textJumlahCanvas.setText(""+count);

        Cursor cursors=readableDatabase.rawQuery("SELECT COUNT(*) FROM biodata", null);
        cursors.moveToFirst();
        count=cursors.getInt(0);
        cursors.close();
        textJumlahAjak.setText(""+count);

        canvassing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(KortpsMenuActivity.this, BuktiActivity.class) ;
                startActivity(i);
            }
        });
        ajakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(KortpsMenuActivity.this, AjakanMemilihActivity.class) ;
                startActivity(i);
            }
        });
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick
                // yes or Tidak.
                new AlertDialog.Builder(KortpsMenuActivity.this)
                        .setMessage("Apakah ingin Keluar")
                        .setCancelable(false)
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes here and in onBackPressed both end in hapusdatabase, which
                                // is the logout path for this screen.
                                finish();
                                hapusdatabase();
                            }
                        }).setNegativeButton("Tidak",null)
                        .show();
            }
        });
        ruang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(KortpsMenuActivity.this,RuangRelawan.class);
                startActivity(i);
            }
        });
    }
    /**
     * Logs out by opening LoginActivity, closing this screen and deleting every row of biodata2
     * and biodata3, including the row LoginActivity.user inserted. The biodata and biodata4 rows
     * that feed the counters are kept.
     */
    private void hapusdatabase() {
        //helper di hapus saat logout
        Intent i = new Intent(KortpsMenuActivity.this,LoginActivity.class);
        startActivity(i);
        finish();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM biodata2");
        db.execSQL("DELETE FROM biodata3");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no options are added.
        return true;

    }
    /**
     * Does not call super, so back never closes the screen directly; it shows the same exit
     * dialog, and yes also logs out.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Apakah ingin Keluar")
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        hapusdatabase();
                    }
                }).setNegativeButton("Tidak",null)
                .show();
    }
}
