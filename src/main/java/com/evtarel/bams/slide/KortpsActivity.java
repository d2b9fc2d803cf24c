/*
 * Form that records one resident and uploads the record with a photo and a picked location.
 * onCreate fills the login name from the biodata3 row whose id is 'login'. The camera button and
 * the address field start other activities, and onActivityResult stores their results: the photo
 * path in select and a preview in gambar, or the address and coordinates. The send button checks
 * the fields in a fixed order, asks for confirmation, then shrinks and Base64-encodes the photo
 * and posts every field in the background. A response containing the success marker writes a row
 * to biodata through user() and closes the screen.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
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

public class KortpsActivity extends AppCompatActivity {
    EditText NamaWarga, BasisMasa, Alamat, NoHp, Status, PassTps, Aspirasi;
    ImageView gambar;
    TextView Id_nama, LangLitude, LongLitude;
    Button kirim, kamera;
    /**
     * File path of the chosen photo, or null until one is picked. onActivityResult sets it just
     * before loading the preview, so a non-null preview at send time means a path is set.
     */
    String select;
    private final String TAG = this.getClass().getName();
    DataHelper dbHelper;
    Cursor cursor1;
    /**
     * The request codes must differ so onActivityResult can tell the results apart. With the
     * support FragmentActivity they must also fit in 16 bits; 13323, 1000 and 22131 all do.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    final int PERMISSION_REQUEST = 101;
    GalleryPhoto galleryPhoto;
    CameraPhoto cameraPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kortps);
        getSupportActionBar().hide();

        dbHelper = new DataHelper(this);
        // Both photo helpers hold the application context rather than the activity.
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        Id_nama = (TextView) findViewById(R.id.id_nama);
        NamaWarga = (EditText) findViewById(R.id.nama_warga);
        Status = (EditText) findViewById(R.id.status);
        BasisMasa = (EditText) findViewById(R.id.basis_masa);
        NoHp = (EditText) findViewById(R.id.no_hp);
        Aspirasi = (EditText) findViewById(R.id.Aspirasi);
        PassTps = (EditText) findViewById(R.id.passanggota);
        LangLitude = (TextView) findViewById(R.id.id_lalitude);
        LongLitude = (TextView) findViewById(R.id.id_longlitude);
        Alamat = (EditText) findViewById(R.id.nama_provinsi);
        gambar = (ImageView) findViewById(R.id.gambar);

        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);

        // Reads the stored login row; the cursor field is used only here and is closed below.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        // With no login row, Id_nama keeps its layout text; if that is empty, the first check in
        // the send handler stops every send.
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            // Column index 1 is the row's second column, which is taken as the login name.
            Id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();


        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 24 (N) and up the button opens the gallery; below that it starts the
                // camera. Both branches check only the CAMERA permission before acting but request
                // camera, storage and fine location together. The grant callback is not overridden
                // here, so after granting the user must tap again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (ContextCompat.checkSelfPermission(KortpsActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(galleryPhoto.openGalleryIntent(),GALLERY_REQUEST);
                    } else {
                        ActivityCompat.requestPermissions(KortpsActivity.this, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }, PERMISSION_REQUEST);

                    }
                } else {
                    if (ContextCompat.checkSelfPermission(KortpsActivity.this ,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            // takePhotoIntent can throw IOException; that is caught and only shown
                            // as a short toast.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"gagal",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ActivityCompat.requestPermissions(KortpsActivity.this,new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },PERMISSION_REQUEST);
                    }
                }
            }
        });

        // Tapping the address field opens the Google place picker instead of plain typing. If Play
        // Services is missing or needs repair, the exception is only printed and nothing appears.
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(KortpsActivity.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        kirim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run top to bottom and stop at the first failure, so each tap reports
                // one problem. The order is login name, the six text fields, latitude, longitude,
                // then the photo.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                } else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Nama Warga diisi");
                    builder.setPositiveButton("Ok", null).show();
                    NamaWarga.setError("wajib diisi");
                } else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Status Warga diisi");
                    builder.setPositiveButton("Ok", null).show();
                    Status.setError("wajib diisi");
                } else if (PassTps.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Password aplikasi");
                    builder.setPositiveButton("Ok", null).show();
                    PassTps.setError("wajib diisi");
                } else if (BasisMasa.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Basis masa diisi");
                    builder.setPositiveButton("Ok", null).show();
                    BasisMasa.setError("wajib diisi");
                } else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Aspirasi diisi");
                    builder.setPositiveButton("Ok", null).show();
                    Aspirasi.setError("wajib diisi");
                } else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("No Hp diisi");
                    builder.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                } else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Alamat diisi");
                    builder.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                } else if ((LangLitude.getText().toString().trim()).equals("Langlitude")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Aktifkan GPS");
                    builder.setPositiveButton("Ok", null).show();
                } else if ((LongLitude.getText().toString().trim()).equals("Longlitude")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Aktifkan GPS");
                    builder.setPositiveButton("Ok", null).show();

                } else if (gambar.getDrawable() == null) {

                    // A null drawable means no photo preview has been loaded yet.
                    AlertDialog.Builder builder = new AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Gambar Kosong");
                    builder.setPositiveButton("Ok", null).show();
                } else{
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(KortpsActivity.this);
                    builder.setTitle("Dulur-Satia");
                    builder.setMessage("Apakah Pengisisan sudah Benar ");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The upload image is requested at 320x240, smaller than the
                                // 512x512 preview. A missing file at select throws
                                // FileNotFoundException, which jumps to the catch below before
                                // anything is sent.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                // The bitmap becomes a Base64 string so it can travel as an
                                // ordinary form field.
                                String encodedImage = ImageBase64.encode(bitmap);
                                String id_nama = Id_nama.getText().toString().trim();
                                String nama_warga = NamaWarga.getText().toString().trim();
                                String status = Status.getText().toString().trim();
                                String basis_masa = BasisMasa.getText().toString().trim();
                                String aspirasi = Aspirasi.getText().toString().trim();
                                String no_hp = NoHp.getText().toString().trim();
                                String pass_tps = PassTps.getText().toString().trim();
                                String nama_provinsi = Alamat.getText().toString().trim();
                                String Laitude = LangLitude.getText().toString().trim();
                                String Longitude = LongLitude.getText().toString().trim();
                                Log.d(TAG, encodedImage);

                                // menyiapkan variable yang berisi key dan value yang akan dikirimkan
                                HashMap<String, String> postData = new HashMap<String, String>();
                                // Each key becomes the name of a posted form field; all values
                                // except the image are trimmed text from the form.
                                postData.put("id_nama", id_nama);
                                postData.put("nama_warga", nama_warga);
                                postData.put("status", status);
                                postData.put("basis_masa", basis_masa);
                                postData.put("aspirasi", aspirasi);
                                postData.put("pass_tps", pass_tps);
                                postData.put("no_hp", no_hp);
                                postData.put("nama_provinsi", nama_provinsi);
                                // The latitude goes out under the key "laitude", spelled exactly
                                // as written.
                                postData.put("laitude", Laitude);
                                postData.put("longitude", Longitude);
                                postData.put("image", encodedImage);

                                // mengeksekusi asynctask dengan memberikan parameter url,variable hashmap dan onResponsenya
                                PostResponseAsyncTask task = new PostResponseAsyncTask(KortpsActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        // Success is judged only by the response containing the
                                        // substring "upload_succsess"; any other reply shows a
                                        // "gagal" toast and keeps the form open.
                                        if (s.contains("upload_succsess")) {
                                            new android.app.AlertDialog.Builder(KortpsActivity.this)
                                                    .setTitle("Data Tim Relawan/Kortps Terkirim")
                                                    .setMessage("Kita punya keluarga baru :)")
                                                    .setCancelable(false)
                                                    .setIcon(R.mipmap.ic_tiacaleglogo)
                                                    .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // user() runs before the screen closes, so it still
                                                            // reads the resident name from NamaWarga.
                                                            user();
                                                            KortpsActivity.this.onBackPressed();
                                                            KortpsActivity.this.finish();
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                task.execute("https://relawan-server.example/android/kortps.php");
                                // Maps each request failure type to its own short toast.
                                task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Tidak ada respon di web", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleMalformedURLException(MalformedURLException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "URL Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleProtocolException(ProtocolException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Protokol Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Encoding Error", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (FileNotFoundException e) {
                                // Reached when the photo file at select cannot be opened; nothing
                                // is posted in that case.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }

                        }
                    })
                            .setNegativeButton("Tidak", null)
                            .show();

                }
            }
        });

    }
    // untuk menyimpan data user di sqlite
    private void user() {
        // Inserts a row with id 'login' and the resident name in dapil into biodata.
        // KordesMenuActivity counts the rows of this table, so each successful upload raises the
        // total it shows. The name is bound through the ? placeholder rather than pasted into the
        // SQL.
        SQLiteDatabase db1 = dbHelper.getWritableDatabase();
        db1.execSQL("insert into biodata (id, dapil) values('login', ?)", new Object[]{NamaWarga.getText().toString()});
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The place result is handled on its own. Its request code never equals the camera or
        // gallery codes, so the block below cannot run on it a second time.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);

                // For example, a place at latitude -6.9 and longitude 107.6 sets the labels to
                // "-6.9" and "107.6". That replaces the placeholders that the send check looks
                // for.
                Alamat.setText(place.getAddress());
                LangLitude.setText(String.valueOf(place.getLatLng().latitude));
                LongLitude.setText(String.valueOf(place.getLatLng().longitude));
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // addToGallery makes the captured file visible in the gallery. getPhotoPath
                // returns the file path chosen when takePhotoIntent built the intent.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                // select is assigned before the load, so it still points at the path even if the
                // preview fails to load.
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery returns a content URI. galleryPhoto converts it to a file path
                // because ImageLoader reads from a path.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
