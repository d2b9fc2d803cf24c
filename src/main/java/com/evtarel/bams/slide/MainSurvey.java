/*
 * Collects one survey record and uploads it: the field worker's login name from local SQLite,
 * respondent details, a date, a gender spinner, twenty answer spinners, a place chosen on a map,
 * and a photo. onCreate binds the views and attaches the listeners. The camera, gallery and place
 * picker hand their results back through onActivityResult, which stores the photo path in select
 * and fills the address and coordinate views. The send button checks the fields in a fixed order
 * and stops at the first gap. Once the user confirms, it re-reads the photo from select, encodes
 * it as Base64 and posts everything as a form to the web endpoint.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.kosalgeek.android.photoutil.CameraPhoto;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.kosalgeek.android.photoutil.ImageBase64;
import com.kosalgeek.android.photoutil.ImageLoader;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class MainSurvey extends AppCompatActivity {
    /**
     * Used as the log tag when the encoded image is written to the log during upload.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Must be the same instance that built the capture intent, because it remembers the path of
     * the file it created; onActivityResult reads that path back from it.
     */
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * Request codes are matched in onActivityResult to tell a camera result from a gallery result;
     * the place picker uses 1000, so the three codes never collide.
     */
    final int CAMERA_REQUEST = 13323;
    final int GALLERY_REQUEST = 22131;
    Button kamera,kirim;
    ImageView gambar;
    /**
     * File path of the chosen photo, set only in onActivityResult and read again by the upload
     * step; it stays null until a photo has been taken or picked.
     */
    String select;
    EditText nama_relawan,nama_warga,no_hp,lokasi,usia,jum_hak_pil,Atribut;
    TextView LatiTude,LongLitude,id_nama;
    EditText  id_tanggal;
    /**
     * Place picker request code, checked at the top of onActivityResult.
     */
    int PLACE_PICKER_REQUEST = 1000;
    RadioGroup radioGroup;
    RadioButton radioSexButton;
    private DatePickerDialog datePickerDialog;
    /**
     * Built in onCreate and used by DateDialog to turn the picked day into the text of id_tanggal.
     */
    private SimpleDateFormat dateFormat;
    Spinner jenis_kelamin,p1,p2,p3,p4,p5,p6,p7,p8,p9,p10;
    Spinner p11,p12,p13,p14,p15,p16,p17,p18,p19,p20;
    /**
     * Used only in onCreate to read the stored login row, then closed.
     */
    Cursor cursor1;
    DataHelper dbHelper;
    private int year, month, day;
    private Calendar mcalendar;
    /**
     * Sent with the permission request; the button click does not continue after asking, so the
     * user has to tap again once access is granted.
     */
    final int PERMISSION_REQUEST = 101;

    /**
     * Attached to id_tanggal in onCreate, so tapping the date field opens the picker instead of
     * relying on typed input.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            DateDialog();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_survey);
        getSupportActionBar().hide();
        // Both helpers get the application context, so they do not hold on to this activity.
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        id_nama = (TextView) findViewById(R.id.id_nama);
        nama_relawan   = (EditText)findViewById(R.id.relawan);
        id_tanggal = (EditText)findViewById(R.id.id_tanggal);
        nama_warga = (EditText)findViewById(R.id.nama_warga);
        no_hp = (EditText)findViewById(R.id.no_hp);
        jenis_kelamin   = (Spinner)findViewById(R.id.jenis_kelamin);
        // The helper must exist before the login query further down in onCreate.
        dbHelper = new DataHelper(this);
        usia = (EditText)findViewById(R.id.usia);
        jum_hak_pil = (EditText)findViewById(R.id.jum_hak_pil);
        Atribut = (EditText)findViewById(R.id.Atribut);
        p1 = (Spinner)findViewById(R.id.p1);
        p2   = (Spinner)findViewById(R.id.p2);
        p3 = (Spinner)findViewById(R.id.p3);
        p4 = (Spinner)findViewById(R.id.p4);
        p5 = (Spinner)findViewById(R.id.p5);
        p6 =(Spinner)findViewById(R.id.p6);
        p7 =(Spinner)findViewById(R.id.p7);
        p8 =(Spinner)findViewById(R.id.p8);
        p9 =(Spinner)findViewById(R.id.p9);
        p10 = (Spinner)findViewById(R.id.p10);
        p11 =   (Spinner)findViewById(R.id.p11);
        p12 =(Spinner)findViewById(R.id.p12);
        p13 =(Spinner)findViewById(R.id.p13);
        p14 =(Spinner)findViewById(R.id.p14);
        p15 = (Spinner)findViewById(R.id.p15);
        p16 = (Spinner)findViewById(R.id.p16);
        p17 =(Spinner)findViewById(R.id.p17);
        p18 =(Spinner)findViewById(R.id.p18);
        p19 =(Spinner)findViewById(R.id.p19);
        p20 =(Spinner)findViewById(R.id.p20);
        // Produces a four-digit year and two-digit month and day joined by dashes; this text is
        // what gets posted under "tanggal".
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        id_tanggal.setOnClickListener(mClickListener);
        lokasi = (EditText)findViewById(R.id.keterangan);
        LatiTude  = (TextView)findViewById(R.id.lalitude);
        LongLitude = (TextView)findViewById(R.id.longlitude);
        kamera = (Button)findViewById(R.id.kamera);
        kirim = (Button)findViewById(R.id.kirim);
        gambar = (ImageView)findViewById(R.id.gambar);
        // Reads the row whose id is 'login'; column index 1 holds the name shown in id_nama. With
        // no such row, id_nama stays empty and the send button reports the missing login first.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        // Only reads the column when at least one row came back, so an empty table leaves the
        // label untouched.
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            id_nama.setText(cursor1.getString(1).toString());
        }
        // The name has already been copied into the TextView, so the cursor can be released here.
        cursor1.close();

        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // from API 24 the photo is picked from the gallery instead of taken with the camera
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Only CAMERA is checked, but all three permissions are requested together, so
                    // the prompt comes back whenever camera access is denied even if the others
                    // were granted.
                    if (ContextCompat.checkSelfPermission(MainSurvey.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSurvey.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    }else
                            startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);

                } else {
                    if (ContextCompat.checkSelfPermission(MainSurvey.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSurvey.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else
                        try {
                            // takePhotoIntent creates the target image file first and can throw
                            // IOException while doing so; in that case the catch below shows a
                            // short failure toast and no capture starts.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });

        // Tapping the address field opens the place picker; onActivityResult writes the chosen
        // address, latitude and longitude into lokasi and the two coordinate labels.
        lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                try {
                    // When Play Services is missing or needs repair, the exception is only printed
                    // and no picker or message appears.
                    startActivityForResult(intentBuilder.build(MainSurvey.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });



        // Checks run in a fixed order: login name, volunteer, resident, date, phone, age, voter
        // count, Atribut, gender, p1 through p20, address, latitude, longitude, photo. Each tap
        // shows only the first problem found, and the upload is offered only when every check
        // passes.
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // id_nama is filled only from the stored login row, so an empty label means no
                // login was found.
                if (id_nama.getText().toString().length()==0) {
                    id_nama.setError("Login Kembali");
                } else if (nama_relawan.getText().toString().length() == 0) {
                    AlertDialog.Builder aletnama_relawan = new AlertDialog.Builder(MainSurvey.this);
                    aletnama_relawan.setTitle("GO-Anang");
                    aletnama_relawan.setMessage("Nama relawan diisi");
                    aletnama_relawan.setPositiveButton("Ok", null).show();
                    nama_relawan.setError("wajib diisi");
                }else if (nama_warga.getText().toString().length() == 0) {
                    AlertDialog.Builder aletnama_warga = new AlertDialog.Builder(MainSurvey.this);
                    aletnama_warga.setTitle("GO-Anang");
                    aletnama_warga.setMessage("Nama warga diisi");
                    aletnama_warga.setPositiveButton("Ok", null).show();
                    nama_warga.setError("wajib diisi");
                }else if  (id_tanggal.getText().toString().length() == 0) {
                    AlertDialog.Builder aletid_tanggal = new AlertDialog.Builder(MainSurvey.this);
                    aletid_tanggal.setTitle("GO-Anang");
                    aletid_tanggal.setMessage("Tanggal diisi");
                    aletid_tanggal.setPositiveButton("Ok", null).show();
                    id_tanggal.setError("wajib diisi");
                } else if (no_hp.getText().toString().length() == 0) {
                    AlertDialog.Builder aletno_hp = new AlertDialog.Builder(MainSurvey.this);
                    aletno_hp.setTitle("GO-Anang");
                    aletno_hp.setMessage("No Hp diisi");
                    aletno_hp.setPositiveButton("Ok", null).show();
                    no_hp.setError("wajid diisi");
                }  else if (usia.getText().toString().length() == 0) {
                    AlertDialog.Builder aletusia = new AlertDialog.Builder(MainSurvey.this);
                    aletusia.setTitle("GO-Anang");
                    aletusia.setMessage("Usia diisi");
                    aletusia.setPositiveButton("Ok", null).show();
                    usia.setError("wajid diisi");
                }  else if (jum_hak_pil.getText().toString().length() == 0) {
                    AlertDialog.Builder alethak_pilih = new AlertDialog.Builder(MainSurvey.this);
                    alethak_pilih.setTitle("GO-Anang");
                    alethak_pilih.setMessage("Hak Pilih diisi");
                    alethak_pilih.setPositiveButton("Ok", null).show();
                    jum_hak_pil.setError("wajid diisi");
                }   else if (Atribut.getText().toString().length() == 0) {
                    AlertDialog.Builder aletAtribut = new AlertDialog.Builder(MainSurvey.this);
                    aletAtribut.setTitle("GO-Anang");
                    aletAtribut.setMessage("Atribut diisi");
                    aletAtribut.setPositiveButton("Ok", null).show();
                    Atribut.setError("wajid diisi");
                } else if(jenis_kelamin.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspinerjenis_kelamin = new AlertDialog.Builder(MainSurvey.this);
                    aletspinerjenis_kelamin.setTitle("GO-Anang");
                    aletspinerjenis_kelamin.setMessage("isi Jenis Kelamin");
                    aletspinerjenis_kelamin.setPositiveButton("Ok", null).show();
                } else if(p1.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspinerp1 = new AlertDialog.Builder(MainSurvey.this);
                    aletspinerp1.setTitle("GO-Anang");
                    aletspinerp1.setMessage("isi pertanyaan 1");
                    aletspinerp1.setPositiveButton("Ok", null).show();
                } else if(p2.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspine = new AlertDialog.Builder(MainSurvey.this);
                    aletspine.setTitle("GO-Anang");
                    aletspine.setMessage("isi pertanyaan 3");
                    aletspine.setPositiveButton("Ok", null).show();
                } else if(p3.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner4 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner4.setTitle("GO-Anang");
                    aletspiner4.setMessage("isi pertanyaan 4");
                    aletspiner4.setPositiveButton("Ok", null).show();
                } else if(p4.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner5 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner5.setTitle("GO-Anang");
                    aletspiner5.setMessage("isi pertanyaan 2");
                    aletspiner5.setPositiveButton("Ok", null).show();
                } else if(p5.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner6 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner6.setTitle("GO-Anang");
                    aletspiner6.setMessage("Isi pertanyaan 5");
                    aletspiner6.setPositiveButton("Ok", null).show();
                } else if(p6.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner7 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner7.setTitle("GO-Anang");
                    aletspiner7.setMessage("Isi pertanyaan 6");
                    aletspiner7.setPositiveButton("Ok", null).show();
                } else if(p7.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner8 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner8.setTitle("GO-Anang");
                    aletspiner8.setMessage("Isi pertanyaan 7");
                    aletspiner8.setPositiveButton("Ok", null).show();
                } else if(p8.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner9 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner9.setTitle("GO-Anang");
                    aletspiner9.setMessage("Isi pertanyaan 8");
                    aletspiner9.setPositiveButton("Ok", null).show();
                } else if(p9.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner10= new AlertDialog.Builder(MainSurvey.this);
                    aletspiner10.setTitle("GO-Anang");
                    aletspiner10.setMessage("Isi pertanyaan 9");
                    aletspiner10.setPositiveButton("Ok", null).show();
                } else if(p10.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner11 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner11.setTitle("GO-Anang");
                    aletspiner11.setMessage("Isi pertanyaan 10");
                    aletspiner11.setPositiveButton("Ok", null).show();
                } else if(p11.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner12 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner12.setTitle("GO-Anang");
                    aletspiner12.setMessage("Isi pertanyaan 11");
                    aletspiner12.setPositiveButton("Ok", null).show();
                } else if(p12.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner13 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner13.setTitle("GO-Anang");
                    aletspiner13.setMessage("Isi pertanyaan 12");
                    aletspiner13.setPositiveButton("Ok", null).show();
                } else if(p13.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner14 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner14.setTitle("GO-Anang");
                    aletspiner14.setMessage("Isi pertanyaan 13");
                    aletspiner14.setPositiveButton("Ok", null).show();
                } else if(p14.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner15 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner15.setTitle("GO-Anang");
                    aletspiner15.setMessage("Isi pertanyaan 14");
                    aletspiner15.setPositiveButton("Ok", null).show();
                } else if(p15.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner16 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner16.setTitle("GO-Anang");
                    aletspiner16.setMessage("Isi pertanyaan 15");
                    aletspiner16.setPositiveButton("Ok", null).show();
                } else if(p16.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner17 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner17.setTitle("GO-Anang");
                    aletspiner17.setMessage("Isi pertanyaan 16");
                    aletspiner17.setPositiveButton("Ok", null).show();
                } else if(p17.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner18 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner18.setTitle("GO-Anang");
                    aletspiner18.setMessage("Isi pertanyaan 17");
                    aletspiner18.setPositiveButton("Ok", null).show();
                } else if(p18.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner19 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner19.setTitle("GO-Anang");
                    aletspiner19.setMessage("Isi pertanyaan 18");
                    aletspiner19.setPositiveButton("Ok", null).show();
                } else if(p19.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner20 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner20.setTitle("GO-Anang");
                    aletspiner20.setMessage("Isi pertanyaan 19");
                    aletspiner20.setPositiveButton("Ok", null).show();
                } else if(p20.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder aletspiner21 = new AlertDialog.Builder(MainSurvey.this);
                    aletspiner21.setTitle("GO-Anang");
                    aletspiner21.setMessage("Isi pertanyaan 20");
                    aletspiner21.setPositiveButton("Ok", null).show();
                }  else if (lokasi.getText().toString().length() == 0) {
                    AlertDialog.Builder aletalamat = new AlertDialog.Builder(MainSurvey.this);
                    aletalamat.setTitle("GO-Anang");
                    aletalamat.setMessage("Alamat diiasi");
                    aletalamat.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                } else if (LatiTude.getText().toString().trim().equals("latitude")) {
                    AlertDialog.Builder aletLat = new AlertDialog.Builder(MainSurvey.this);
                    aletLat.setTitle("GO-Anang");
                    aletLat.setMessage("Ambil Alamat Seusai GPS");
                    aletLat.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                } else if (LongLitude.getText().toString().trim().equals("")) {
                    LongLitude.setError("wajid diisi");
                } else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder aletgambar = new AlertDialog.Builder(MainSurvey.this);
                    aletgambar.setTitle("GO-Anang");
                    aletgambar.setMessage("Gambar Kosong");
                    aletgambar.setPositiveButton("Ok", null).show();
                } else {

                    // The final confirmation: only the "Ya" button builds and sends the request,
                    // while "Tidak" just closes the dialog and keeps every entry.
                    android.app.AlertDialog.Builder tanya = new android.app.AlertDialog.Builder(MainSurvey.this);
                    tanya.setTitle("GO-Anang");
                    tanya.setMessage("Apakah Pengisisan sudah Benar ");
                    tanya.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Re-reads the file at select with a 320 by 240 size request,
                                // smaller than the 512 by 512 preview, and then Base64-encodes it.
                                // If the file can no longer be read, ImageLoader throws
                                // FileNotFoundException, which the catch at the end handles with a
                                // toast.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodedImage = ImageBase64.encode(bitmap);
                                String nama = id_nama.getText().toString().trim();
                                String nama_relawan1 = nama_relawan.getText().toString().trim();
                                String nama_warga1 = nama_warga.getText().toString().trim();
                                String sdate = id_tanggal.getText().toString().trim();
                                String no_hp1 = no_hp.getText().toString().trim();
                                String jenis_kelamin1 = jenis_kelamin.getSelectedItem().toString();
                                String usia1 = usia.getText().toString().trim();
                                String jum_hak_pil1 = jum_hak_pil.getText().toString().trim();
                                String Atribut1 = Atribut.getText().toString().trim();
                                String p1_1 = p1.getSelectedItem().toString().trim();
                                String p22 = p2.getSelectedItem().toString().trim();
                                String p33 = p3.getSelectedItem().toString().trim();
                                String p44 = p4.getSelectedItem().toString().trim();
                                String p55 = p5.getSelectedItem().toString().trim();
                                String p66 = p6.getSelectedItem().toString().trim();
                                String p77 = p7.getSelectedItem().toString().trim();
                                String p88 = p8.getSelectedItem().toString().trim();
                                String p99 = p9.getSelectedItem().toString().trim();
                                String p1010 = p10.getSelectedItem().toString().trim();
                                String p1111 = p11.getSelectedItem().toString().trim();
                                String p1212 = p12.getSelectedItem().toString().trim();
                                String p1313 = p13.getSelectedItem().toString().trim();
                                String p1414 = p14.getSelectedItem().toString().trim();
                                String p1515 = p15.getSelectedItem().toString().trim();
                                String p1616 = p16.getSelectedItem().toString().trim();
                                String p1717= p17.getSelectedItem().toString().trim();
                                String p1818 = p18.getSelectedItem().toString().trim();
                                String p1919 = p19.getSelectedItem().toString().trim();
                                String p2020 = p20.getSelectedItem().toString().trim();
                                String keterangan1 = lokasi.getText().toString().trim();
                                String LatiTude1 = LatiTude.getText().toString().trim();
                                String LongLitude1 = LongLitude.getText().toString().trim();
                                Log.d(TAG, encodedImage);
                                // Keys are the server's form field names, not the view names:
                                // nama_relawan is sent as "nama_surveyor", Atribut as
                                // "keterangan", and the picked address as "alamat".
                                HashMap<String, String> postData = new HashMap<>();
                                postData.put("id_nama",nama);
                                postData.put("nama_surveyor", nama_relawan1);
                                postData.put("nama_warga", nama_warga1);
                                postData.put("no_hp", no_hp1);
                                postData.put("jenis_kelamin", jenis_kelamin1);
                                postData.put("keterangan", Atribut1);
                                postData.put("usia", usia1);
                                postData.put("jum_hak_pil",jum_hak_pil1);
                                postData.put("p1", p1_1);
                                postData.put("p2", p22);
                                postData.put("p3", p33);
                                postData.put("p4", p44);
                                postData.put("p5", p55);
                                postData.put("p6", p66);
                                postData.put("p7", p77);
                                postData.put("p8", p88);
                                postData.put("p9", p99);
                                postData.put("p10", p1010);
                                postData.put("p11", p1111);
                                postData.put("p12", p1212);
                                postData.put("p13", p1313);
                                postData.put("p14", p1414);
                                postData.put("p15", p1515);
                                postData.put("p16", p1616);
                                postData.put("p17", p1717);
                                postData.put("p18", p1818);
                                postData.put("p19", p1919);
                                postData.put("p20", p2020);
                                postData.put("tanggal", sdate);
                                postData.put("Lati", LatiTude1);
                                postData.put("Long", LongLitude1);
                                postData.put("alamat", keterangan1);
                                postData.put("image", encodedImage);
                                // The task posts postData as a form to the URL given to execute
                                // and passes the response body to processFinish.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(MainSurvey.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        // The upload counts as done only when the body contains
                                        // the exact substring "upload_succsess"; any other reply,
                                        // including an empty one, shows the failure toast and
                                        // leaves the form filled.
                                        if (s.contains("upload_succsess")) {
                                            Toast.makeText(getApplicationContext(), "Dikirim", Toast.LENGTH_SHORT).show();
                                            // Leaves the survey screen after a successful send, so
                                            // the same form cannot be submitted twice from this
                                            // screen.
                                            onBackPressed();
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // Starts the request; the form data is sent to this endpoint.
                                task.execute("https://survey-server.example/android/hasil_survei.php");
                                // Maps each network exception type to its own short toast.
                                task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(), "Tidak ada respon di web", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleMalformedURLException(MalformedURLException e) {
                                        Toast.makeText(getApplicationContext(), "URL Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleProtocolException(ProtocolException e) {
                                        Toast.makeText(getApplicationContext(), "Protokol Error", Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                        Toast.makeText(getApplicationContext(), "Encoding Error", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } catch (FileNotFoundException e) {
                                // Reached when the photo at select cannot be opened for the
                                // resized load; no request is sent in that case.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();

                            }


                        }
                    }).setNegativeButton("Tidak", null).show();
                }

            }
        });
    }

    /**
     * Writes a 'login' row into biodata4, storing the volunteer name in column p1. The name is
     * passed as a bound argument to the ? placeholder. Because the statement is a plain insert,
     * whether a second call succeeds depends on the table's constraints.
     */
    private void user() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into biodata4 (id, p1) values('login', ?)",
                new Object[]{nama_relawan.getText().toString()});
    }

    /**
     * Opens a picker preset to today's date. monthOfYear is zero-based like Calendar's own month,
     * so passing it straight to set and formatting gives the usual month number, for example 0
     * becomes "01".
     */
    public void DateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                id_tanggal.setText(dateFormat.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    /**
     * Handles all three request codes. The place result is checked first and on its own, and the
     * photo codes are then handled only for RESULT_OK; since the codes are distinct, at most one
     * branch does any work per call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode,imageReturnedIntent);
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // A returned place always carries both an address and coordinates here, so all
                // three views are updated together.
                Place place = PlacePicker.getPlace(this, imageReturnedIntent);
                lokasi.setText(place.getAddress());
                LatiTude.setText(String.valueOf(place.getLatLng().latitude));
                LongLitude.setText(String.valueOf(place.getLatLng().longitude));
            }
        }
        // A cancelled capture or pick leaves select and the preview unchanged, so an earlier photo
        // stays in use.
        if(resultCode == RESULT_OK){
            if (requestCode == CAMERA_REQUEST) {
                // Adds the new capture file to the device gallery, then reads its path from the
                // same CameraPhoto that built the intent.
                cameraPhoto.addToGallery();
                select = cameraPhoto.getPhotoPath();
                try {
                    // The preview is loaded at a 512 by 512 request; on a read failure the
                    // previous image stays and only a toast is shown.
                    Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery returns a Uri in the intent data, and galleryPhoto turns it into a
                // file path so the upload step can re-read it through ImageLoader.
                Uri returnUri = imageReturnedIntent.getData();
                galleryPhoto.setPhotoUri(returnUri);
                select = galleryPhoto.getPath();
                try {
                    // Same 512 by 512 preview load as the camera branch, and a read failure is
                    // reported the same way.
                    Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
