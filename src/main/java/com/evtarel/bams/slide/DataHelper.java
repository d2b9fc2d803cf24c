/*
 * Owns the local SQLite database file and defines its tables. Android calls onCreate only when the
 * file does not exist yet; it creates five tables of nullable text columns and seeds one row in
 * each. Later opens reuse the stored data. Other classes read the tables through
 * getReadableDatabase with their own SQL, as KonstituenActivity does with biodata3.
 */
package com.evtarel.bams.slide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// this is the database helper class

public class DataHelper extends SQLiteOpenHelper {

    /**
     * The version is stored in the file. Opening a file that holds a lower version makes the
     * helper call onUpgrade.
     */
    private static final int DATABASE_VERSION =1;
    private static final String DATABASE_NAME = "biodatadiri.db";
    public DataHelper(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query1 = "create table biodata(id text null, dapil text null, nama text null, kota text null, kec text null, desa text null);";
        String query2 = "create table biodata2(id text null, tgl text null, nama text null, hp text null, sex text null, usia text null, hakpil text null);";
        String query3 = "create table biodata3(id text null, at1 text null, at2 text null, at3 text null, at4 text null, at5 text null, at6 text nul);";
        String query4 = "create table biodata4(id text null, p1 text null, p2 text null, p3 text null);";
        String query5 = "create table caleg (id text null, user text null);";



        Log.d("Data", "onCreate: "+query1);
        Log.d("Data", "onCreate: "+query2);
        Log.d("Data", "onCreate: "+query3);
        Log.d("Data", "onCreate: "+query4);
        Log.d("Data", "onCreate: "+query5);

        // The tables are created before the seed inserts below, which need them to exist.
        db.execSQL(query1);
        db.execSQL(query2);
        db.execSQL(query3);
        db.execSQL(query4);
        db.execSQL(query5);

        // Each table gets exactly one starting row, whose id column labels the row, such as
        // 'ATRIBUT' in biodata3.
        String data1="INSERT INTO biodata (id, dapil, nama, kota, kec, desa) VALUES ('WILAYAH','satu', 'Rahmat', 'bandung', 'rancaekek','cangkuang');";
        String data2="INSERT INTO biodata2 (id, tgl, nama, hp, sex,usia, hakpil) VALUES ('PROFILE WARGA','satu', 'Rahmat', '08000000000', 'laki-laki','30','4');";
        String data3="INSERT INTO biodata3 (id, at1,at2,at3,at4,at5,at6)VALUES('ATRIBUT','Stiker','Leafleat','kalender','Kasos','Kartu Nama','Gantungan kunci');";
        String data4="INSERT INTO biodata4 (id, p1,p2,p3)VALUES('SURVEY','Ya','Suka','Tidak');";
        String data7="INSERT INTO caleg (id,user)VALUES('admin','admin');";



        db.execSQL(data1);
        db.execSQL(data2);
        db.execSQL(data3);
        db.execSQL(data4);
        db.execSQL(data7);


    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version. The body is empty, so the
     * existing tables and rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
