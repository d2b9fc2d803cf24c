/*
 * Collects a form about one person, attaches a photo and a picked place, checks every field and
 * posts it all to a server. onCreate puts the stored login name in the header view and wires three
 * controls: the photo button, the address field that opens a place picker, and the send button.
 * Picked results arrive in onActivityResult. A place fills the address and coordinate views, and a
 * photo path is kept in select and previewed in gambar. The send handler reads those same views
 * and select, so a photo and a place must be picked before a send can get past the checks.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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

public class KorcamActivity extends AppCompatActivity {
    /**
     * Log tag taken from the runtime class name, so it stays correct for subclasses.
     */
    private final String TAG = this.getClass().getName();
    CameraPhoto cameraPhoto;
    /**
     * Request codes must differ from each other so onActivityResult can tell camera, gallery and
     * place results apart.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    GalleryPhoto galleryPhoto;
    /**
     * Passed only to requestPermissions. The click handler starts nothing in the tap that asks for
     * permission, so the user must tap again after granting.
     */
    final int PERMISSION_REQUEST = 101;
    /**
     * File path of the last captured or chosen photo. It stays null until onActivityResult stores
     * one, and the send handler reloads the image from it at upload size.
     */
    String select;
    ImageView gambar;
    /**
     * The coordinate views are filled only from the place picker result. The send handler treats
     * the texts "Langlitude" and "Longlitude" as not yet set.
     */
    TextView Id_nama,LangLitude, LongLitude;
    Button kamera, kirim;
    EditText NamaWarga, Status, BasisMasa, NoHp, passwordkec, Aspirasi, Alamat;
    DataHelper dbHelper;
    Cursor cursor1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korcam);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        Id_nama = (TextView) findViewById(R.id.id_nama);
        NamaWarga = (EditText) findViewById(R.id.nama_warga);
        Status = (EditText) findViewById(R.id.status);
        BasisMasa = (EditText) findViewById(R.id.basis_masa);
        NoHp = (EditText) findViewById(R.id.no_hp);
        Aspirasi = (EditText) findViewById(R.id.Aspirasi);
        passwordkec = (EditText) findViewById(R.id.passkorcam);
        LangLitude = (TextView) findViewById(R.id.id_lalitude);
        LongLitude = (TextView) findViewById(R.id.id_longlitude);
        Alamat = (EditText) findViewById(R.id.nama_provinsi);
        gambar = (ImageView) findViewById(R.id.gambar);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);
        // Reads the row whose id is 'login' and shows its second column in Id_nama. On an empty
        // result, moveToFirst finds no row, the count check skips the read, and the view keeps its
        // layout text.
        cursor1 = dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 24 and above the tap opens the gallery picker, and below that it starts
                // camera capture. Both paths check only the CAMERA permission but ask for camera,
                // storage and fine location together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int permissionCheck = ContextCompat.checkSelfPermission(KorcamActivity.this,
                            Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(KorcamActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST);
                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                } else {
                    int permissionCheck = ContextCompat.checkSelfPermission(KorcamActivity.this,
                            Manifest.permission.CAMERA);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(KorcamActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent declares IOException because it prepares a file for
                            // the camera. On failure a toast is shown and nothing is launched.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker cannot be built when Play services is missing or needs repair. Those
                // exceptions are only printed, so the tap does nothing visible.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(KorcamActivity.this), PLACE_PICKER_REQUEST);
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
                // The first failing check wins. Its branch shows one alert and marks one field, so
                // the user sees one problem per tap. The order is login name, name, status,
                // password, basis, aspiration, phone, address, latitude, longitude, photo.
                if (Id_nama.getText().toString().trim().equals("Langlitude")){
                    Id_nama.setError("Login Kembali");
                } else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Nama Warga diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    NamaWarga.setError("wajib diisi");
                } else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Status Warga diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Status.setError("wajib diisi");
                } else if (passwordkec.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Password diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    passwordkec.setError("wajib diisi");
                } else if (BasisMasa.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Basis masa diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    BasisMasa.setError("wajib diisi");
                } else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aspirasi diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Aspirasi.setError("wajib diisi");
                } else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    NoHp.setError("wajib diisi");
                } else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Alamat diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Alamat.setError("wajib diisi");
                }else if (LangLitude.getText().toString().trim().equals("Langlitude")){
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Alamat.setError("wajib diisi");
                }
                else if (LongLitude.getText().toString().trim().equals("Longlitude")){
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Alamat.setError("wajib diisi");
                }
                else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Gambar Kosong");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                }
                else {
                    // Only the "Ya" button of this confirmation dialog builds and sends the
                    // request; "Tidak" just closes it.
                    final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(KorcamActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Reloads the photo from select at a requested size of 320x240,
                                // smaller than the 512x512 preview, and Base64-encodes it to fit
                                // in a text form field. A missing file throws
                                // FileNotFoundException, which the catch at the bottom handles.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodedImage = ImageBase64.encode(bitmap);
                                String id_nama = Id_nama.getText().toString().trim();
                                String nama_warga = NamaWarga.getText().toString().trim();
                                String pass_kecamatan = passwordkec.getText().toString().trim();
                                String status = Status.getText().toString().trim();
                                String basis_masa = BasisMasa.getText().toString().trim();
                                String aspirasi = Aspirasi.getText().toString().trim();
                                String no_hp = NoHp.getText().toString().trim();
                                String nama_provinsi = Alamat.getText().toString().trim();
                                String Lati = LangLitude.getText().toString().trim();
                                String Long = LongLitude.getText().toString().trim();


                                Log.d(TAG, encodedImage);
                                // Every value goes into one string map under the keys written
                                // here, and the task posts the map as form fields.
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama", id_nama);
                                postData.put("nama_warga", nama_warga);
                                postData.put("status", status);
                                postData.put("Pass_kecamatan", pass_kecamatan);
                                postData.put("basis_masa", basis_masa);
                                postData.put("aspirasi", aspirasi);
                                postData.put("no_hp", no_hp);
                                postData.put("nama_provinsi", nama_provinsi);
                                postData.put("laitude", Lati);
                                postData.put("longitude", Long);
                                postData.put("image", encodedImage);
                                PostResponseAsyncTask task = new PostResponseAsyncTask(KorcamActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        // Success is judged only by that substring appearing
                                        // anywhere in the response body. Any other reply, error
                                        // pages included, ends in the generic failure toast.
                                        if (s.contains("upload_succsess")) {
                                            new android.app.AlertDialog.Builder(KorcamActivity.this)
                                                    .setTitle("Data Tim Korcam Terkirim")
                                                    .setMessage("Kita punya keluarga baru :)")
                                                    .setCancelable(false).setIcon(R.mipmap.ic_tiacaleglogo)
                                                    .setPositiveButton("Siap",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                                public void onClick(DialogInterface dialog,
                                                                                    int id) {
                                                                    // After a successful send the screen is left by a
                                                                    // back press plus finish, and the dialog is then
                                                                    // cancelled.
                                                                    KorcamActivity.this.onBackPressed();
                                                                    KorcamActivity.this.finish();
                                                                    dialog.cancel();
                                                                }
                                                            }).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task.execute("https://caleg-app.example/android/korcam.php");
                                // Each network exception type maps to its own short toast, so the
                                // user sees what kind of failure it was.
                                task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(), "Server Down", Toast.LENGTH_SHORT).show();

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
                                // Reached when the photo file at select cannot be read, before any
                                // request is built, so nothing is sent.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    alert.setNegativeButton("Tidak", null);
                    alert.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place result is handled first. Its code differs from the camera and gallery codes,
        // so the block below never also matches it.
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK) {

            Place place = PlacePicker.getPlace(this, data);
            Alamat.setText(place.getAddress());
            // String.valueOf writes the double in plain decimal form, for example -6.2 becomes
            // "-6.2". That replaces the placeholder text the send handler checks for.
            LangLitude.setText(String.valueOf(place.getLatLng().latitude));
            LongLitude.setText(String.valueOf(place.getLatLng().longitude));
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // A captured photo is added to the gallery, its path is kept in select, and it is
                // previewed at a requested 512x512.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery result's URI is turned into a file path by GalleryPhoto, because
                // ImageLoader and the later upload both read from a path.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
