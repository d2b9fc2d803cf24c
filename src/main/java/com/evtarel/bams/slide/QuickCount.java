/*
 * Collects a form of text fields and counts, attaches a photo and a picked location, and posts
 * them all to a server. onCreate binds the views, prefills the location fields from the launching
 * Intent's extras, reads the logged-in name from the local biodata3 table, and wires three click
 * handlers. The camera button picks or takes a photo, the address field opens a place picker, and
 * the send button validates and then uploads. onActivityResult is the shared return point: it
 * fills the address and coordinates from the place picker, and it stores the chosen image path in
 * select while showing a preview in gambar. The upload reads the image from select again, so a
 * photo must be chosen in this activity before sending.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.HashMap;

/**
 * Holds every view reference in a field so that the anonymous listeners and onActivityResult can
 * still reach them after onCreate returns.
 */
public class QuickCount extends AppCompatActivity {
    Button kirim, kamera;
    /**
     * Resolves to the fully qualified class name and serves as the log tag for the encoded image
     * logged during upload.
     */
    private final String TAG = getClass().getName();
    DataHelper dbHelper;
    /**
     * Bound in onCreate, and the findViewById calls set which view each name refers to. For
     * example, NoTps reads R.id.nama_warga and Alamat reads R.id.nama_provinsi, so check those
     * calls before changing the layout.
     */
    EditText Alamat, NamaDesa, NamaKota, NoHp, NoTps,
            NamaKecamatan, SuaraTidakSah, SuaraSah, SuaraPartai, CalegSatu,CalegDua,CalegTiga,
            CalegEmpat,CalegLima,CalegEnam,CalegTujuh, CalegDelapan, CalegSembilan,
            Calegsepuluh, Calegsebelas, CalegDuabelas , CalegTigabelas, Calegempatbelas, Caleglimabelas;
    /**
     * Id_nama shows the name read from the database, and the send handler requires it to be
     * non-empty. The two coordinate views hold text that validation compares and that the upload
     * sends unchanged.
     */
    TextView Id_nama,  LangLitude, LongLitude;
    Cursor cursor1;

    /**
     * The request codes are distinct, so onActivityResult can tell camera, place-picker and
     * gallery results apart. PERMISSION_REQUEST is passed only to requestPermissions.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    final int PERMISSION_REQUEST = 101;
    /**
     * Both helpers are created in onCreate with the application context. cameraPhoto keeps the
     * path of the photo it launched, which is read back after the camera returns.
     */
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * Path of the last chosen image. It is set only in onActivityResult and stays null until a
     * camera or gallery result arrives with RESULT_OK.
     */
    String select;
    ImageView gambar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_count);
        getSupportActionBar().hide();

        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        Id_nama = (TextView) findViewById(R.id.id_nama);
        NoTps = (EditText) findViewById(R.id.nama_warga);
        NamaDesa = (EditText) findViewById(R.id.status);
        NamaKota = (EditText) findViewById(R.id.basis_masa);
        NoHp  = (EditText) findViewById(R.id.no_hp);
        NamaKecamatan = (EditText) findViewById(R.id.Aspirasi);
        LangLitude = (TextView) findViewById(R.id.id_lalitude);
        LongLitude = (TextView) findViewById(R.id.id_longlitude);
        Alamat = (EditText) findViewById(R.id.nama_provinsi);

        //Tampung Data dari activity lain
        Intent intent = getIntent();
        NoTps.setText(intent.getStringExtra("keyTPS"));
        NamaDesa.setText(intent.getStringExtra("keyDesa"));
        NamaKota.setText(intent.getStringExtra("keyKota"));
        NoHp.setText(intent.getStringExtra("keyHp"));
        NamaKecamatan.setText(intent.getStringExtra("keyKec"));
        Alamat.setText(intent.getStringExtra("keyProv"));
        LangLitude.setText(intent.getStringExtra("keyLati"));
        LongLitude.setText(intent.getStringExtra("keyLong"));

        // The vote-count fields get no prefill and no validation. Their text is only read at
        // upload time.
        SuaraPartai  = (EditText) findViewById(R.id.partai_1);
        CalegSatu  = (EditText) findViewById(R.id.caleg_1);
        CalegDua  = (EditText) findViewById(R.id.caleg_2);
        CalegTiga  = (EditText) findViewById(R.id.caleg_3);
        CalegEmpat  = (EditText) findViewById(R.id.caleg_4);
        CalegLima  = (EditText) findViewById(R.id.caleg_5);
        CalegEnam  = (EditText) findViewById(R.id.caleg_6);
        CalegTujuh  = (EditText) findViewById(R.id.caleg_7);
        CalegDelapan  = (EditText) findViewById(R.id.caleg_8);
        CalegSembilan  = (EditText) findViewById(R.id.caleg_9);
        Calegsepuluh  = (EditText) findViewById(R.id.caleg_10);
        Calegsebelas  = (EditText) findViewById(R.id.caleg_11);
        CalegDuabelas  = (EditText) findViewById(R.id.caleg_12);
        CalegTigabelas  = (EditText) findViewById(R.id.caleg_13);
        Calegempatbelas  = (EditText) findViewById(R.id.caleg_14);
        Caleglimabelas  = (EditText) findViewById(R.id.caleg_15);
        SuaraSah = (EditText) findViewById(R.id.suara_sah);
        SuaraTidakSah = (EditText) findViewById(R.id.suara_tidak);

        gambar = (ImageView) findViewById(R.id.gambar);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);

        // Looks up the row whose id column is 'login' and shows column index 1 of that row as the
        // user's name. If no such row exists, Id_nama stays empty and the send handler refuses to
        // continue.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        // moveToFirst returns false on an empty result, so the count check below decides whether a
        // row is read.
        cursor1.moveToFirst();
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        // Closed right after the single read, so no cursor is held open for the activity's
        // lifetime.
        cursor1.close();


        // On API 24 (N) and above this opens the gallery picker; below it, it launches a camera
        // capture. Both branches check only the CAMERA permission. If it is missing, they request
        // camera, storage and fine location together and start nothing on this tap.
        kamera.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (ContextCompat.checkSelfPermission(QuickCount.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(QuickCount.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    }
                    else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(QuickCount.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(QuickCount.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        // takePhotoIntent can throw IOException. In that case a short toast is
                        // shown and no activity is started.
                        try {
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Tapping the address field opens the Play services place picker. Both Play services
        // exceptions are only printed, so nothing visible happens if the picker cannot be built.
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(QuickCount.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        // Validation is one else-if chain, so each tap flags at most one problem: the first empty
        // field in this order gets an alert and an error mark. The confirmation dialog appears
        // only after every check passes.
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name means onCreate found no login row. Only an inline error is set
                // here, with no dialog.
                if(Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                }
                else if (NoTps.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Nama Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NoTps.setError("wajib diisi");
                }
                else if (NamaDesa.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Status Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaDesa.setError("wajib diisi");
                }
                else if (NamaKota.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Basis masa diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaKota.setError("wajib diisi");
                }
                else if (NamaKecamatan.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Aspirasi diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaKecamatan.setError("wajib diisi");
                }
                else if (NoHp.getText().toString().length() == 0){
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                }
                else  if (Alamat.getText().toString().length() == 0){
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Alamat diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                }
                else if(LangLitude.getText().toString().trim().equals("Langlitude"))
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                }
                else if (gambar.getDrawable() == null){
                    AlertDialog.Builder alert = new AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Gambar Kosong");
                    alert.setPositiveButton("Ok", null).show();
                }
                else {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(QuickCount.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Proses kirim image ke server

                            try {
                                // Reloads the image from the stored path at a requested 320 by
                                // 240, smaller than the 512 by 512 preview. It then turns the
                                // bitmap into a Base64 string for the form body. If the file
                                // cannot be read, control jumps to the catch below and no request
                                // is built.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodeImage = ImageBase64.encode(bitmap);

                                // Every value is trimmed before sending. The count fields are sent
                                // as typed, so an empty box posts an empty string.
                                String id_nama = Id_nama.getText().toString().trim();
                                String no_tps = NoTps.getText().toString().trim();
                                String nama_desa = NamaDesa.getText().toString().trim();
                                String nama_kota = NamaKota.getText().toString().trim();
                                String nama_kecamatan = NamaKecamatan.getText().toString().trim();
                                String no_hp = NoHp.getText().toString().trim();
                                String nama_provinsi = Alamat.getText().toString().trim();
                                String Lati = LangLitude.getText().toString().trim();
                                String Long = LongLitude.getText().toString().trim();
                                String suara_partai = SuaraPartai.getText().toString().trim();
                                String caleg_satu = CalegSatu.getText().toString().trim();
                                String caleg_dua = CalegDua.getText().toString().trim();
                                String caleg_tiga = CalegTiga.getText().toString().trim();
                                String caleg_empat = CalegEmpat.getText().toString().trim();
                                String caleg_lima = CalegLima.getText().toString().trim();
                                String caleg_enam = CalegEnam.getText().toString().trim();
                                String caleg_tujuh = CalegTujuh.getText().toString().trim();
                                String caleg_delapan = CalegDelapan.getText().toString().trim();
                                String caleg_sembilan = CalegSembilan.getText().toString().trim();
                                String caleg_sepuluh = Calegsepuluh.getText().toString().trim();
                                String caleg_sebelas = Calegsebelas.getText().toString().trim();
                                String caleg_duabelas = CalegDuabelas.getText().toString().trim();
                                String caleg_tigabelas = CalegTigabelas.getText().toString().trim();
                                String caleg_empatbelas = Calegempatbelas.getText().toString().trim();
                                String caleg_limabelas = Caleglimabelas.getText().toString().trim();
                                String suara_sah = SuaraSah.getText().toString().trim();
                                String suar_tidak_sah = SuaraTidakSah.getText().toString().trim();


                                // Writes the whole Base64 image string to the debug log under TAG.
                                Log.d(TAG, encodeImage);

                                // Form body for the POST. The key names are what the server
                                // receives, so renaming a key changes the request.
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama", id_nama);
                                postData.put("no_tps", no_tps);
                                postData.put("no_hp", no_hp);
                                postData.put("nama_desa", nama_desa);
                                postData.put("nama_kota", nama_kota);
                                postData.put("nama_kecamatan", nama_kecamatan);
                                postData.put("nama_provinsi", nama_provinsi);
                                postData.put("latitude", Lati);
                                postData.put("longitude", Long);
                                // The party field is sent as partai_1, and each caleg field is
                                // shifted up by one. For example, CalegSatu goes out as partai_2
                                // and Caleglimabelas as partai_16, giving 16 partai keys in total.
                                postData.put("partai_1", suara_partai);
                                postData.put("partai_2", caleg_satu);
                                postData.put("partai_3", caleg_dua);
                                postData.put("partai_4", caleg_tiga);
                                postData.put("partai_5", caleg_empat);
                                postData.put("partai_6", caleg_lima);
                                postData.put("partai_7", caleg_enam);
                                postData.put("partai_8", caleg_tujuh);
                                postData.put("partai_9", caleg_delapan);
                                postData.put("partai_10", caleg_sembilan);
                                postData.put("partai_11", caleg_sepuluh);
                                postData.put("partai_12", caleg_sebelas);
                                postData.put("partai_13", caleg_duabelas);
                                postData.put("partai_14", caleg_tigabelas);
                                postData.put("partai_15", caleg_empatbelas);
                                postData.put("partai_16", caleg_limabelas);
                                postData.put("suara_sah", suara_sah);
                                postData.put("suara_tidak_sah", suar_tidak_sah);
                                postData.put("image", encodeImage);

                                // The task posts postData as a form and passes the response body
                                // to processFinish, which picks the result dialog. The dialogs
                                // cannot be cancelled, so the user must press OK.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(QuickCount.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        // Success is decided by a substring match. Any response
                                        // containing "upload_succsess" counts as sent, and
                                        // anything else gets the failure dialog.
                                        if(s.contains("upload_succsess"))
                                        {
                                            new android.app.AlertDialog.Builder(QuickCount.this)
                                                    .setTitle("Data Rekap TPS Terkirim :)")
                                                    .setCancelable(false)
                                                    .setMessage("SUARA PARTAI")
                                                    .setIcon(R.mipmap.ic_tiacaleglogo)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                                        @Override
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Leaves the screen after a successful send:
                                                            // onBackPressed, then finish, then the dialog is
                                                            // cancelled.
                                                            onBackPressed();
                                                            finish();
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }

                                        else
                                        {
                                            // Reached for any response body without the success
                                            // marker. The activity stays open with all field
                                            // values kept, so the user can press send again.
                                            new android.app.AlertDialog.Builder(QuickCount.this)
                                                    .setTitle("Data Rekap TPS Gagal :(")
                                                    .setMessage("cek jaringan/sinyal")
                                                    .setIcon(R.mipmap.ic_tiacaleglogo)
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                                        @Override
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                });
                                // Starts the POST to the fixed endpoint. Each confirmed tap
                                // creates and runs a new task.
                                task.execute("https://quickcount.example/android/suara_partai.php");


                                // Per-exception handlers for the task: an IOException shows a
                                // blocking "Server Down" dialog, and URL, protocol and encoding
                                // errors each show a short toast.
                                task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        new android.app.AlertDialog.Builder(QuickCount.this)
                                                .setTitle("Data Rekap TPS Gagal :(")
                                                .setMessage("Server Down")
                                                .setIcon(R.mipmap.ic_tiacaleglogo)
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                                    @Override
                                                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                })
                                                .show();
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
                                // Shown when ImageLoader cannot open the file at select. In that
                                // case the form is not posted.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }

                        }
                    }).setNegativeButton("Tidak", null).show();
                }
            }

        });


    }
    /**
     * Handles every result launched by this activity. The place-picker check and the photo checks
     * are separate ifs, but the request codes differ, so one result triggers at most one branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills the address and both coordinate views from the picked place. The numeric latitude
        // replaces the placeholder text that send validation rejects.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(this, data);
            Alamat.setText(place.getAddress());
            LangLitude.setText(String.valueOf(place.getLatLng().latitude));
            LongLitude.setText(String.valueOf(place.getLatLng().longitude));
        }
        // A cancelled camera or gallery result leaves select and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Adds the captured file to the gallery, then reads back the path that
                // takePhotoIntent wrote to.
                cameraPhoto.addToGallery();
                //photo from cameraphoto.takephotointent()
                select = cameraPhoto.getPhotoPath();
                try {
                    // Loads a 512 by 512 preview into gambar. Only the path in select is used
                    // later for the upload.
                    Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The picker returns a content Uri, and galleryPhoto.getPath turns it into a file
                // path so that ImageLoader can open it both here and at upload time.
                final Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                select = galleryPhoto.getPath();
                try { //convert persegi 512
                    Bitmap bitmap = ImageLoader.init().from(select).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
