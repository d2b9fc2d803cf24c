/*
 * Runs a canvassing survey form: it shows the logged-in volunteer id read from the local SQLite
 * table biodata3, collects text fields, spinner answers, a date, an address with coordinates from
 * the place picker, and a photo from the camera or gallery. The request codes route each picker's
 * result through onActivityResult, which fills the address views and stores the photo path in
 * select. On send, the fields are checked in a fixed order, and after the user confirms, the photo
 * is reloaded small, Base64-encoded and posted with every other value as one form map. A success
 * reply offers to open AjakanMemilihActivity with some of the answers, and either choice records
 * the volunteer in biodata4 before this screen closes.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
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

public class BuktiActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getName();
    CameraPhoto cameraPhoto;
    /**
     * The request codes 13323 (camera), 22131 (gallery) and 1000 (place picker) differ from each
     * other, which is how onActivityResult tells the three results apart; changing one to match
     * another would mix up the branches.
     */
    final int CAMERA_REQUEST = 13323;
    GalleryPhoto galleryPhoto;
    final int GALLERY_REQUEST = 22131;
    Button kamera,kirim;
    TextView id_nama,LatiTude,LongLitude;
    EditText nama_relawan,nama_warga,id_tanggal,no_hp,usia,jum_hak_pil,Atribut,
            status,lokasi;
    ImageView gambar;
    /**
     * File path of the last chosen photo, set by both the camera and gallery branches of
     * onActivityResult and read again when sending; it is null until a photo has been picked.
     */
    String select;
    Cursor cursor1;
    int PLACE_PICKER_REQUEST = 1000;

    /**
     * One helper serves both the read of the login row in onCreate and the insert in user().
     */
    DataHelper dbHelper;
    RadioButton radioSexButton;
    RadioGroup radioGroup;
    /**
     * Used only as the code for the permission prompt; the click that asks for permissions opens
     * nothing, so the user taps again once they are granted.
     */
    final int PERMISSION_REQUEST = 101;
    Spinner jenis_kelamin,p1,p2,p3,p4;
    EditText p5;

    private DatePickerDialog datePickerDialog;

    private SimpleDateFormat dateFormat;

    private int day,month,year;

    private Calendar mcalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bukti);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        id_nama = (TextView)findViewById(R.id.id_nama);
        nama_relawan  =(EditText)findViewById(R.id.relawan);
        id_tanggal =(EditText)findViewById(R.id.id_tanggal);
        nama_warga=(EditText)findViewById(R.id.nama_warga);
        no_hp=(EditText)findViewById(R.id.no_hp);
        jenis_kelamin=(Spinner)findViewById(R.id.jenis_kelamin);
        usia=(EditText) findViewById(R.id.usia);
        jum_hak_pil=(EditText)findViewById(R.id.jum_hak_pil);
        Atribut=(EditText)findViewById(R.id.Atribut);

        p1=(Spinner)findViewById(R.id.p1);
        p2=(Spinner)findViewById(R.id.p2);
        p3=(Spinner)findViewById(R.id.p3);
        p4=(Spinner)findViewById(R.id.p4);
        p5=(EditText) findViewById(R.id.p5);




        status=(EditText)findViewById(R.id.status);
        // mClickListener is a field initializer, so it already exists when onCreate runs and can
        // be attached here.
        id_tanggal.setOnClickListener(mClickListener);

        lokasi=(EditText)findViewById(R.id.keterangan);
        LatiTude=(TextView)findViewById(R.id.lalitude);
        LongLitude=(TextView)findViewById(R.id.longlitude);
        kamera=(Button)findViewById(R.id.kamera);
        kirim=(Button)findViewById(R.id.kirim);
        gambar=(ImageView)findViewById(R.id.gambar);
        // Looks up the row whose id is 'login' and shows its second column (index 1) as the
        // volunteer id; with no such row id_nama keeps its layout text, and the first check on
        // send stops on it if that text is empty.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor1 = db.rawQuery("SELECT * FROM biodata3 WHERE id = 'login'",null);
        cursor1.moveToFirst();
        if (cursor1.getCount()>0){
            cursor1.moveToPosition(0);
            id_nama.setText(cursor1.getString(1).toString());
        }
        // The value was copied into the view as a String, so the cursor is no longer needed and is
        // closed here.
        cursor1.close();
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 7.0 and newer the photo is picked from the gallery instead of the camera
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int permissionCheck = ContextCompat.checkSelfPermission(BuktiActivity.this, Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                        // Asks for camera, storage and fine location in one prompt, although only
                        // the camera permission was checked.
                        ActivityCompat.requestPermissions(BuktiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                }

                else if (ContextCompat.checkSelfPermission(BuktiActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BuktiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                }
                else{
                    try {
                        // CameraPhoto remembers the file it told the camera to write, and the same
                        // instance hands that path back in onActivityResult, so it must not be
                        // replaced between these calls.
                        startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                    }catch (IOException e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        lokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has only a YA button and cannot be cancelled, so it closes only by
                // choosing YA, which opens the place picker.
                new AlertDialog.Builder(BuktiActivity.this)
                        .setTitle("Lokasi Canvassing")
                        .setMessage("Ambil alamat sesuai tempat?")
                        .setCancelable(false)
                        .setIcon(R.mipmap.ic_tiacaleglogo)
                        .setCancelable(false)
                        .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            public void onClick(DialogInterface dialog, int whichButton) {
                                PlacePicker.IntentBuilder intentBuilder =
                                        new PlacePicker.IntentBuilder();
                                try {
                                    // The picked place comes back under PLACE_PICKER_REQUEST; if
                                    // Play services is missing or needs repair the exception is
                                    // only printed and no picker appears.
                                    startActivityForResult(intentBuilder.build(BuktiActivity.this), PLACE_PICKER_REQUEST);
                                } catch (GooglePlayServicesRepairableException e) {
                                    e.printStackTrace();
                                } catch (GooglePlayServicesNotAvailableException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            }
        });

        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The else-if chain shows a dialog for the first failing field only, so its order
               // decides which message the user sees. Most text fields test untrimmed length, so a
               // lone space passes, while status trims first, so "  " counts as empty.
               if (id_nama.getText().toString().length()==0){
                   id_nama.setError("Login Kembali");
               }
                else  if (nama_relawan.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Nama relawan diisi");
                    builder.setPositiveButton("Ok", null).show();
                    nama_relawan.setError("wajib diisi");
                }
                else if (nama_warga.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Nama warga diisi");
                    builder.setPositiveButton("Ok", null).show();
                    nama_warga.setError("wajib diisi");
                }
                else if (id_tanggal.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Tanggal diisi");
                    builder.setPositiveButton("Ok", null).show();
                    id_tanggal.setError("wajib diisi");
                }

                else if (no_hp.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("No Hp diisi");
                    builder.setPositiveButton("Ok", null).show();
                    no_hp.setError("wajid diisi");
                }
                else if (usia.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Usia diisi");
                    builder.setPositiveButton("Ok", null).show();
                    usia.setError("wajid diisi");
                }

                else if (jum_hak_pil.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Hak Pilih diisi");
                    builder.setPositiveButton("Ok", null).show();
                    jum_hak_pil.setError("wajid diisi");
                }
                else if (Atribut.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Atribut diisi");
                    builder.setPositiveButton("Ok", null).show();
                    Atribut.setError("wajid diisi");
                }


                else if (jenis_kelamin.getSelectedItem().toString().trim().equals("pilih")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("isi Jenis Kelamin");
                    builder.setPositiveButton("Ok", null).show();
                }

                else if (p1.getSelectedItem().toString().trim().equals("pilih")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("isi pertanyaan 1");
                    builder.setPositiveButton("Ok", null).show();
                }

                else if (p2.getSelectedItem().toString().trim().equals("pilih")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("isi pertanyaan 3");
                    builder.setPositiveButton("Ok", null).show();
                }
                else if (p3.getSelectedItem().toString().trim().equals("pilih")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("isi pertanyaan 4");
                    builder.setPositiveButton("Ok", null).show();
                }
                else if (p4.getSelectedItem().toString().trim().equals("pilih")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("isi pertanyaan 2");
                    builder.setPositiveButton("Ok", null).show();
                }

                else if (p5.getText().toString().length()== 0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("isi pertanyaan 5");
                    builder.setPositiveButton("Ok", null).show();
                    p5.setError("wajid diisi");
                }


                else if (lokasi.getText().toString().length()==0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Alamat diiasi");
                    builder.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                }

                else if (LatiTude.getText().toString().trim().equals("latitude")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Ambil Alamat Seusai GPS");
                    builder.setPositiveButton("Ok", null).show();
                   lokasi.setError("wajid diisi");
                }

                else if (LongLitude.getText().toString().trim().equals("longlitude")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Ambil Alamat Seusai GPS");
                    builder.setPositiveButton("Ok", null).show();
                }
                else if(status.getText().toString().trim().length() == 0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Isi Kesan Kamu");
                    builder.setPositiveButton("Ok", null).show();
                }
                else    if (gambar.getDrawable() == null){
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Gambar Kosong");
                    builder.setPositiveButton("Ok", null).show();
                }

                else {
                    // Nothing is sent until the user confirms with Ya; Tidak just closes the
                    // dialog and keeps the form.
                    AlertDialog.Builder builder = new AlertDialog.Builder(BuktiActivity.this);
                    builder.setTitle("Go-JR");
                    builder.setMessage("Apakah Pengisisan sudah Benar ");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The photo is loaded again from its path at a requested 320x240
                                // rather than reusing the 512x512 preview; if the file is gone,
                                // the FileNotFoundException skips the whole send and shows the
                                // toast at the bottom.
                                Bitmap btm = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodedImage = ImageBase64.encode(btm);
                                // These locals are final so the anonymous listeners inside
                                // processFinish can still read them after the request has
                                // finished.
                                final String id = id_nama.getText().toString().trim();
                               final String relawan = nama_relawan.getText().toString().trim();
                               final String warga= nama_warga.getText().toString().trim();
                               final String tanggal= id_tanggal.getText().toString().trim();
                               final String hp= no_hp.getText().toString().trim();
                               // Unlike the other values, the gender spinner text is sent without
                               // trim.
                               final String jenis= jenis_kelamin.getSelectedItem().toString();
                               final String usia2= usia.getText().toString().trim();
                               final String jum_hakpil= jum_hak_pil.getText().toString().trim();
                               final String atribut= Atribut.getText().toString().trim();

                               final String p1value= p1.getSelectedItem().toString().trim();
                               final String p2value= p2.getSelectedItem().toString().trim();
                               final String p3value= p3.getSelectedItem().toString().trim();
                               final String p4value= p4.getSelectedItem().toString().trim();
                               final String p5value= p5.getText().toString().trim();

                               final String status2= status.getText().toString().trim();
                               final String alamat= lokasi.getText().toString().trim();
                                final String Lati= LatiTude.getText().toString().trim();
                               final String Long= LongLitude.getText().toString().trim();


                                // The whole Base64 image string is written to the debug log on
                                // each send.
                                Log.d(TAG, encodedImage);
                                // The map keys are the form field names that go in the POST body,
                                // so renaming a key changes what the receiving side gets.
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama", id);
                                postData.put("nama_relawan", relawan);
                                postData.put("nama_warga", warga);
                                postData.put("no_hp",hp);
                                postData.put("jenis_kelamin",jenis);
                                postData.put("Atribut",atribut);
                                postData.put("usia",usia2);
                                postData.put("jum_hak_pil",jum_hakpil);

                                postData.put("p1",p1value);
                                postData.put("p2",p2value);
                                postData.put("p3",p3value);
                                postData.put("p4",p4value);
                                postData.put("p5",p5value);

                                postData.put("status",status2);
                                postData.put("id_tanggal",tanggal);

                                postData.put("Lati",Lati);
                                postData.put("Long",Long);
                                postData.put("alamat",alamat);
                                postData.put("image", encodedImage);
                                // The task posts postData off the main thread and passes the reply
                                // body to processFinish.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(BuktiActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        // Success is a substring test, so any reply that contains
                                        // upload_succsess counts; any other reply, including an
                                        // empty one, takes the failure toast.
                                        if (s.contains("upload_succsess")) {
                                            new AlertDialog.Builder(BuktiActivity.this)
                                                    .setTitle("Data Canvassing terkirim")
                                                    .setMessage("Apakah warga tertarik mendukung (KTP)?")
                                                    .setCancelable(false)
                                                    .setIcon(R.mipmap.ic_tiacaleglogo)
                                                    .setCancelable(false)
                                                    .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Hands on the volunteer, resident, voter count,
                                                            // phone, address and coordinates so the next screen
                                                            // does not ask for them again.
                                                            Intent i = new Intent(BuktiActivity.this, AjakanMemilihActivity.class);
                                                            i.putExtra("keyRelawan", relawan);
                                                            i.putExtra("keyWarga", warga);
                                                            i.putExtra("keyHakpil", jum_hakpil);
                                                            i.putExtra("keyHp", hp);
                                                            i.putExtra("keyAlamat", alamat);
                                                            i.putExtra("keyLati", Lati);
                                                            i.putExtra("keyLong", Long);

                                                            // finish() only marks the activity to close, so
                                                            // user() still runs in this click and stores the
                                                            // volunteer name.
                                                            startActivity(i);
                                                            finish();
                                                            user();


                                                        }

                                                    }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            // Leaves by the back action instead of opening the
                                                            // next screen, but still records the volunteer
                                                            // through user().
                                                            onBackPressed();
                                                            finish();
                                                            user();
                                                        }


                                                    }).show();

                                        } else {
                                            // On failure the screen stays, so the form input is
                                            // kept for a retry.
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task.execute("https://canvass.example/android/canvassing.php");
                                // Each network exception type gets its own short toast, and none
                                // of them closes the screen, so the form stays filled.
                                task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Tidak ada respon di web",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleMalformedURLException(MalformedURLException e) {
                                        Toast.makeText(getApplicationContext(), "URL Error",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleProtocolException(ProtocolException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Protokol Error",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                        Toast.makeText(getApplicationContext(), "Encoding Error",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Tidak", null).show();
                }

            }
        });



    }

    /**
     * Inserts one row into biodata4 with id 'login' and p1 set to the volunteer name. The name is
     * bound as a parameter, so quotes in it do not break the SQL. Each completed send runs one
     * insert.
     */
    private void user() {
        SQLiteDatabase db4 = dbHelper.getWritableDatabase();
        db4.execSQL("insert into biodata4 (id, p1) values('login', ?)", new Object[]{nama_relawan.getText().toString()});
    }


    /**
     * Opens a date picker preset to today and writes the chosen day into id_tanggal as yyyy-MM-dd.
     * The picker's month is zero-based like Calendar's, so it goes straight into set; for example,
     * month 0 day 5 prints as -01-05 after the year.
     */
    public void DateDialog(){

        Calendar calendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);
                id_tanggal.setText(dateFormat.format(newDate.getTime()));
            }

        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DateDialog();

        }
    };



    /**
     * Place picker results fill the address and the two coordinate views, and photo results set
     * select and the preview. A cancelled result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check is a separate if, not part of the chain below, but the request codes differ,
        // so only one branch acts on a result.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                // The address text also fills lokasi, so picking a place satisfies both the
                // address check and the two coordinate checks on send.
                lokasi.setText(place.getAddress());
                LatiTude.setText(String.valueOf(place.getLatLng().latitude));
                LongLitude.setText(String.valueOf(place.getLatLng().longitude));
            }
        }
        if(resultCode == RESULT_OK){
            if(requestCode == CAMERA_REQUEST){
                // addToGallery lets the new picture show in the device gallery, and getPhotoPath
                // returns the file the camera wrote to.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    // The preview is loaded at a requested 512x512; a load failure leaves gambar
                    // without a new image but select already holds the path.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);

                }catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if(requestCode == GALLERY_REQUEST){
                // The gallery returns a content Uri, and galleryPhoto turns it into a file path so
                // ImageLoader can read it now and again when sending.
                Uri uri = data.getData();

                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);

                }catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
