/*
 * Collects a resident's details, a location and a photo, checks each field, and posts them with a
 * Base64 image to a server endpoint. onCreate fills the fields from intent extras and reads a
 * logged-in name from local SQLite, then wires click handlers for the photo button, the address
 * field and the send button. The photo and place pickers return through onActivityResult, which
 * sets the preview image, the shared photo path in `select`, the address and the coordinates.
 * Sending validates in a fixed order, asks for confirmation, encodes the file at `select`, and on
 * a success response writes a local row and closes the screen.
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

public class AjakanMemilihActivity extends AppCompatActivity{
    /**
     * Built from the runtime class name; used as the log tag when the encoded image is printed.
     */
    private final String TAG = this.getClass().getName();
    EditText Alamat,NamaWarga,BasisMasa,NoHp,Aspirasi,Status;
    TextView LangLitude,LongLitude,Id_nama;
    Button kamera,kirim;
    ImageView gambar;
    /**
     * Request codes let onActivityResult tell results apart, so CAMERA_REQUEST, GALLERY_REQUEST
     * and PLACE_PICKER_REQUEST (13323, 22131, 1000) must stay distinct from each other.
     */
    final int CAMERA_REQUEST = 13323;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    int PLACE_PICKER_REQUEST = 1000;
    final int GALLERY_REQUEST = 22131;
    /**
     * Shared by both branches of the photo button's permission request.
     */
    final int PERMISSION_REQUEST = 101;
    DataHelper dbHelper;
    /**
     * Path of the last photo taken or picked. It is set only in onActivityResult and read when the
     * user confirms sending, where it is decoded again for upload.
     */
    String select;
    Cursor cursor1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajakan_memilih);
        getSupportActionBar().hide();
        // Must exist before the login query below reads from it.
        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        Id_nama = (TextView)findViewById(R.id.id_nama);
        NamaWarga = (EditText)findViewById(R.id.nama_warga);
        Status = (EditText)findViewById(R.id.status);
        BasisMasa = (EditText)findViewById(R.id.basis_masa);
        NoHp = (EditText)findViewById(R.id.no_hp);
        Aspirasi = (EditText)findViewById(R.id.Aspirasi);
        LangLitude = (TextView)findViewById(R.id.id_lalitude);
        LongLitude = (TextView)findViewById(R.id.id_longlitude);
        Alamat = (EditText)findViewById(R.id.nama_provinsi);
        gambar = (ImageView)findViewById(R.id.gambar);
        kamera = (Button)findViewById(R.id.kamera);
        kirim = (Button)findViewById(R.id.kirim);
        Intent intent = getIntent();
        // A missing extra yields null, and setText(null) leaves the field empty, so the screen
        // also opens without any extras.
        String relawan = intent.getStringExtra("keyRelawan");
        String warga = intent.getStringExtra("keyWarga");
        String hakpil = intent.getStringExtra("keyHakpil");
        String hp = intent.getStringExtra("keyHp");
        String alamat = intent.getStringExtra("keyAlamat");
        String lati = intent.getStringExtra("keyLati");
        String longi = intent.getStringExtra("keyLong");
         // Prefilled values can still be edited. Latitude and longitude come in as plain strings
         // and are later sent exactly as shown.
         NamaWarga.setText(relawan);
         Status.setText(warga);
         BasisMasa.setText(hakpil);
         NoHp.setText(hp);
         Alamat.setText(alamat);
         LangLitude.setText(lati);
         LongLitude.setText(longi);

        // Reads the row whose id is 'login' and shows column 1 in Id_nama. With no such row
        // Id_nama stays empty, and the send button then stops at its first check with "Login
        // Kembali".
        cursor1= dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        if (cursor1.getCount()>0) {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        // The cursor is only needed for this one read, so it is closed at once.
        cursor1.close();

        // API 24+ picks a photo from the gallery, older versions take one with the camera
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    // Only the camera permission is checked, but camera, storage and fine location
                    // are asked for together. A tap that triggers the request opens no picker or
                    // camera.
                    if (ContextCompat.checkSelfPermission(AjakanMemilihActivity.this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AjakanMemilihActivity.this,
                                new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST);
                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(AjakanMemilihActivity.this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AjakanMemilihActivity.this,
                                new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent can throw IOException while preparing where the
                            // photo will be stored. The user then sees "gagal" and no activity
                            // starts.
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
                // Opens the Play services place picker; its result fills the address and
                // coordinates in onActivityResult. If Play services are missing or need repair,
                // only a stack trace is printed and nothing is shown.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                try {
                    Intent i = builder.build(AjakanMemilihActivity.this);
                    startActivityForResult(i, PLACE_PICKER_REQUEST);
                }
                catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one message
                // appears per tap. If both NamaWarga and NoHp are empty, only the name dialog
                // shows. An empty Id_nama gets an inline error and no dialog.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                }else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Nama Warga diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    NamaWarga.setError("wajib diisi");
                }else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Status Warga diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Status.setError("wajib diisi");
                } else if (BasisMasa.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Basis masa diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    BasisMasa.setError("wajib diisi");
                } else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("BandugKu");
                    alert.setMessage("Aspirasi diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Aspirasi.setError("wajib diisi");
                } else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    NoHp.setError("wajib diisi");
                } else if (LangLitude.getText().toString().trim().equals("Langlitude")
                        || LangLitude.getText().toString().trim().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                } else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Alamat diisi");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    Alamat.setError("wajib diisi");
                }else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Gambar KTP/KK Kosong");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                } else {
                    // Last step before any network work: nothing is read or sent until the user
                    // taps "Ya". "Tidak" just closes the dialog.
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(AjakanMemilihActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bitmap bitmap = null;
                        try {
                            // Decodes the file at `select` at a requested 320x240, smaller than
                            // the 512x512 preview, then Base64-encodes that bitmap for the "image"
                            // field. If the file cannot be opened, the catch below shows a toast
                            // and nothing is posted.
                            bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                            String encodedImage = ImageBase64.encode(bitmap);
                            // Every field is trimmed, so a value of only spaces passes the length
                            // checks above but is sent as an empty string.
                            String id_nama = Id_nama.getText().toString().trim();
                            String nama_warga = NamaWarga.getText().toString().trim();
                            String status = Status.getText().toString().trim();
                            String basis_masa = BasisMasa.getText().toString().trim();
                            String aspirasi = Aspirasi.getText().toString().trim();
                            String no_hp = NoHp.getText().toString().trim();
                            String nama_provinsi = Alamat.getText().toString().trim();
                            String Lati = LangLitude.getText().toString().trim();
                            String Long = LongLitude.getText().toString().trim();
                            // Writes the whole Base64 image string to the debug log.
                            Log.d(TAG, encodedImage);
                            // The keys are sent verbatim as form field names, including the
                            // spelling "laitude".
                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("id_nama", id_nama);
                            postData.put("nama_warga", nama_warga);
                            postData.put("status", status);
                            postData.put("basis_masa", basis_masa);
                            postData.put("aspirasi", aspirasi);
                            postData.put("no_hp", no_hp);
                            postData.put("nama_provinsi", nama_provinsi);
                            postData.put("laitude", Lati);
                            postData.put("longitude", Long);
                            postData.put("image", encodedImage);
                            // Posts postData in the background and calls processFinish with the
                            // response body when it completes.
                            PostResponseAsyncTask task = new PostResponseAsyncTask(AjakanMemilihActivity.this, postData, new AsyncResponse() {
                                @Override
                                public void processFinish(String result) {
                                    // Success is decided only by this substring appearing anywhere
                                    // in the response body, so the spelling must match what the
                                    // endpoint writes exactly. Any other response, including an
                                    // empty one, shows "gagal" and keeps the screen for a retry.
                                    if (result.contains("upload_succsess")) {
                                        new android.app.AlertDialog.Builder(AjakanMemilihActivity.this)
                                                .setTitle("Data KTP/KK Terkirim")
                                                .setMessage("Jangan lupa tersenyum :)")
                                                .setCancelable(false)
                                                .setIcon(R.mipmap.ic_tiacaleglogo)
                                                .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                                                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Saves the local login row first, then leaves:
                                                        // onBackPressed and finish both close this screen,
                                                        // and the dialog is cancelled last.
                                                        user();
                                                        onBackPressed();
                                                        finish();
                                                        dialog.cancel();
                                                    }
                                                }).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Starts the POST to the fixed endpoint; the response or error arrives
                            // asynchronously.
                            task.execute("https://app.example/android/ajakan_memilih.php");
                            // Each network or encoding exception type maps to its own short toast.
                            // The form stays filled, so the user can send again.
                            task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                @Override
                                public void handleIOException(IOException e) {
                                    Toast.makeText(getApplicationContext(),"Tidak ada respon di web",Toast.LENGTH_SHORT).show();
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
                        } catch (FileNotFoundException ex) {
                            // Reached when the photo file at `select` cannot be opened for
                            // encoding.
                            Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                        }
                    }
                    }).setNegativeButton("Tidak", null).show();
                }
            }
        });
    }

    /**
     * Adds a row with id 'login' and dapil set to the resident name to biodata. The name is bound
     * through '?', so its text is passed as an argument rather than placed inside the SQL.
     */
    private void user() {
        SQLiteDatabase dbase = dbHelper.getWritableDatabase();
        dbase.execSQL("insert into biodata (id, dapil) values('login', ?)", new Object[]{NamaWarga.getText().toString()});
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place picker result is handled on its own; the camera and gallery checks below still
        // run but cannot match, because the request codes differ.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if(resultCode == RESULT_OK) {
                // The picked place replaces the address and the coordinates, including any values
                // that came in as intent extras.
                Place place = PlacePicker.getPlace(this, data);

                // latitude and longitude
                Alamat.setText(place.getAddress());
                // Coordinates are stored as decimal strings; a set value means the "Langlitude"
                // placeholder check in the send handler passes.
                LangLitude.setText(String.valueOf(place.getLatLng().latitude));
                LongLitude.setText(String.valueOf(place.getLatLng().longitude));
            }
        }
            // Cancelled camera or gallery results are ignored, so `select` and the preview keep
            // their previous values.
            if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Adds the new photo to the gallery, then takes the file path the camera wrote to
                // as the upload source.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    // The preview is decoded at a requested 512x512. A load failure shows a toast
                    // and leaves the old preview, but `select` has already moved to the new path.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The returned content Uri is resolved by galleryPhoto to a file path, which
                // becomes `select` for the later upload.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    // Same preview decoding as the camera branch: on failure `select` already
                    // points at the chosen photo while the image view keeps its old picture.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
