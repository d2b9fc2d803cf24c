/*
 * Shows a menu screen with two counts read from local tables, buttons that open other screens, and
 * a logout. The counts are read once in onCreate: rows in biodata4 and rows in biodata2. Logout
 * asks for confirmation, then hapusdatabase opens the login screen and deletes every row of
 * biodata3. That is the table KorcamActivity reads its 'login' row from.
 */
package com.evtarel.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class KorcamMenuActivity extends AppCompatActivity {
    Button canvassing, kordes, keluar, kunjungan, ajakan;
    /**
     * One field holds both counts in turn, each written to its view before the next query
     * overwrites it.
     */
    int count;
    final int PERMISSION_REQUEST = 101;
    DataHelper dbHelper;
    TextView textJumlahKordes, textJumlahCanvasing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korcam_menu);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        textJumlahCanvasing = (TextView) this.findViewById(R.id.TargetCanvas);
        textJumlahKordes = (TextView) this.findViewById(R.id.TargetKordes);
        canvassing = (Button) this.findViewById(R.id.KorcamCanvas);
        kordes = (Button) this.findViewById(R.id.KorcamLapor);
        keluar = (Button) this.findViewById(R.id.keluar);
        kunjungan = (Button) this.findViewById(R.id.button2);
        ajakan = (Button) this.findViewById(R.id.button9);
        // COUNT(*) always returns exactly one row, so getInt(0) gives 0 for an empty table. The
        // counts are not reread when the user comes back from another screen.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM biodata4", null);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        textJumlahCanvasing.setText("" + count);
        cursor = db.rawQuery("SELECT COUNT(*) FROM biodata2", null);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        textJumlahKordes.setText("" + count);
        canvassing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mulai = new Intent(KorcamMenuActivity.this, BuktiActivity.class);
                startActivity(mulai);
            }
        });
        kordes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mulai = new Intent(KorcamMenuActivity.this, PemetaanActivity.class);
                startActivity(mulai);
            }
        });
        kunjungan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mulai = new Intent(KorcamMenuActivity.this, KonstituenActivity.class);
                startActivity(mulai);

            }
        });
        ajakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mulai = new Intent(KorcamMenuActivity.this, AjakanMemilihActivity.class);
                startActivity(mulai);
            }
        });
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(KorcamMenuActivity.this).setMessage("Apakah ingin Keluar")
                        .setCancelable(false).setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish only marks the activity to close, so the rest of this handler
                        // still runs, and hapusdatabase clears the stored login afterwards.
                        KorcamMenuActivity.this.finish();
                        hapusdatabase();

                    }
                }).setNegativeButton("Tidak", null).show();
            }
        });
    }

    /**
     * Starts the login screen, closes this one and deletes all rows of biodata3. Afterwards
     * KorcamActivity finds no login row until a new login stores one.
     */
    private void hapusdatabase() {
        Intent mulai = new Intent(this, LoginActivity.class);
        startActivity(mulai);
        this.finish();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM biodata3");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(KorcamMenuActivity.this).setMessage("Apakah ingin Keluar")
                .setCancelable(false).setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KorcamMenuActivity.this.finish();
            }
        }).setNegativeButton("Tidak", null).show();
    }
}
