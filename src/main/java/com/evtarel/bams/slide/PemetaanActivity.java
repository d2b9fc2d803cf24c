/*
 * Collects one record about a resident (name, status, base, aspiration, phone, village password, a
 * picked address with coordinates, and a photo) and posts it with the photo in Base64 to a web
 * endpoint. onCreate fills the logged-in id from the local biodata3 row and wires three clicks:
 * the photo button (camera or gallery, after a camera permission check), the address field (place
 * picker) and the send button. Picker results arrive in onActivityResult, which writes the address
 * and coordinates into the views and keeps the photo path in select. The send button later reads
 * those same views and reloads the photo from select. Only after the server reports success does
 * user() write to the local database and the screen close.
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

public class PemetaanActivity extends AppCompatActivity {
    /**
     * Built from the runtime class name, so log lines are tagged with the concrete activity class.
     */
    private final String TAG = this.getClass().getName();
    /**
     * The request codes on this line and on the PLACE_PICKER_REQUEST and GALLERY_REQUEST lines are
     * distinct, which lets onActivityResult tell the three pickers apart; PERMISSION_REQUEST only
     * tags the permission prompt.
     */
    final int CAMERA_REQUEST = 13323;
    ImageView gambar;
    EditText Alamat, NamaWarga, Status, BasisMasa,Aspirasi, NoHp,passdesa;
    TextView Id_nama;
    Button kamera, kirim;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    TextView LongLitude,LangLitude;
    int PLACE_PICKER_REQUEST=1000;
    /**
     * File path of the last photo taken or chosen; null until onActivityResult sets it. The upload
     * reloads the image from this path rather than reusing the bitmap shown in gambar.
     */
    String select;
    final int GALLERY_REQUEST=22131;
    final int PERMISSION_REQUEST=101;
    /**
     * Used only during onCreate to read the login row and closed there.
     */
    Cursor cursor1;
    DataHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        setContentView(R.layout.activity_pemetaan);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        Id_nama =(TextView) findViewById(R.id.id_nama);
        NamaWarga =(EditText) findViewById(R.id.nama_warga);
        Status =(EditText) findViewById(R.id.status);
        BasisMasa =(EditText) findViewById(R.id.basis_masa);
        NoHp =(EditText) findViewById(R.id.no_hp);
        Aspirasi=(EditText)findViewById(R.id.Aspirasi);
        passdesa=(EditText)findViewById(R.id.passdesa);
        LangLitude =(TextView) findViewById(R.id.id_lalitude);
        LongLitude =(TextView) findViewById(R.id.id_longlitude);
        Alamat=(EditText) findViewById(R.id.nama_provinsi);
        gambar=(ImageView) findViewById(R.id.gambar);
        kamera=(Button) findViewById(R.id.kamera);
        kirim=(Button) findViewById(R.id.kirim);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Looks up the row whose id is the literal 'login'. If it exists, its second column (index
        // 1) becomes the id shown in Id_nama. Without that row Id_nama stays empty and every send
        // attempt stops at the "Login Kembali" error.
        cursor1 = db.rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        if (cursor1.getCount()>0)
        {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();
        kamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // On API 24 and above the photo button opens the gallery; below that it launches
                // the camera. Both branches run the same permission check first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Only the camera permission is checked, but storage and fine location are
                    // requested with it. Nothing here reacts to the permission result, so after
                    // granting the user must tap the button again to open the picker.
                    if (ContextCompat.checkSelfPermission(PemetaanActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PemetaanActivity.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                }else {
                    if (ContextCompat.checkSelfPermission(PemetaanActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PemetaanActivity.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent can throw IOException; the catch shows a toast and
                            // no activity is started.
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
            public void onClick(View view) {
                // The chosen place comes back through onActivityResult under PLACE_PICKER_REQUEST.
                // If Play Services is missing or needs repair, the exception is only printed and
                // nothing opens.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(PemetaanActivity.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }

            }
        });
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first empty field. One tap therefore
                // shows at most one alert and marks one field with setError.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                }else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(PemetaanActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Nama diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaWarga.setError("wajib diisi");
                } else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder alert1 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert1.setTitle("Go-JR");
                    alert1.setMessage("Username di isi");
                    alert1.setPositiveButton("Ok", null).show();
                    Status.setError("wajib diisi");
                } else if (BasisMasa.getText().toString().length() == 0) {
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert2.setTitle("Go-JR");
                    alert2.setMessage("Basis masa diisi");
                    alert2.setPositiveButton("Ok", null).show();
                    BasisMasa.setError("wajib diisi");
                } else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder alert3 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert3.setTitle("Go-JR");
                    alert3.setMessage("Username diisi");
                    alert3.setPositiveButton("Ok", null).show();
                    Aspirasi.setError("wajib diisi");
                }else if (passdesa.getText().toString().length() == 0) {
                    AlertDialog.Builder alert3 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert3.setTitle("Go-JR");
                    alert3.setMessage("Password diisi");
                    alert3.setPositiveButton("Ok", null).show();
                    passdesa.setError("wajib diisi");
                } else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder alert4 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert4.setTitle("Go-JR");
                    alert4.setMessage("No Hp diisi");
                    alert4.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                }else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder alert5 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert5.setTitle("Go-JR");
                    alert5.setMessage("Alamat diisi");
                    alert5.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                } else if (LangLitude.getText().toString().trim().equals("Langlitude")) {
                    AlertDialog.Builder alert7 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert7.setTitle("Go-JR");
                    alert7.setMessage("Aktifkan GPS");
                    alert7.setPositiveButton("Ok", null).show();
                } else if (LongLitude.getText().toString().trim().equals("Longlitude")) {
                    AlertDialog.Builder alert8 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert8.setTitle("Go-JR");
                    alert8.setMessage("Aktifkan GPS");
                    alert8.setPositiveButton("Ok", null).show();
                }else if(gambar.getDrawable()==null)
                {
                    AlertDialog.Builder alert9 = new AlertDialog.Builder(PemetaanActivity.this);
                    alert9.setTitle("Go-JR");
                    alert9.setMessage("Gambar Kosong");
                    alert9.setPositiveButton("Ok", null).show();
                }else {
                    // Only a "Ya" answer builds and sends the request; "Tidak" just closes the
                    // dialog.
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(PemetaanActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try
                            {
                                // The photo is decoded again from select at 320x240 for upload,
                                // which is smaller than the 512x512 preview. If the file is gone,
                                // FileNotFoundException jumps to the catch below and nothing is
                                // sent.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodedImage = ImageBase64.encode(bitmap);
                                String Id = Id_nama.getText().toString().trim();
                                String Nama = NamaWarga.getText().toString().trim();
                                String Sta = Status.getText().toString().trim();
                                String Bas = BasisMasa.getText().toString().trim();
                                String Asp = Aspirasi.getText().toString().trim();
                                String Hp = NoHp.getText().toString().trim();
                                String Pass_Desa = passdesa.getText().toString().trim();
                                String Pro = Alamat.getText().toString().trim();
                                String Lati= LangLitude.getText().toString().trim();
                                String Long= LongLitude.getText().toString().trim();
                                // Writes the whole Base64 image to the debug log.
                                Log.d(TAG, encodedImage);

                                // The keys are the form field names the server reads and must
                                // match it exactly as spelled, including "laitude". Coordinates
                                // are sent as the label text produced by String.valueOf on the
                                // picked doubles.
                                HashMap<String, String> postData = new HashMap<>();
                                postData.put("id_nama", Id);
                                postData.put("nama_warga", Nama);
                                postData.put("password_desa", Pass_Desa);
                                postData.put("status", Sta);
                                postData.put("basis_masa", Bas);
                                postData.put("aspirasi", Asp);
                                postData.put("no_hp", Hp );
                                postData.put("nama_provinsi", Pro);
                                postData.put("laitude", Lati );
                                postData.put("longitude", Long );
                                postData.put("image", encodedImage );

                                // Success is only recognised by the substring "upload_succsess"
                                // anywhere in the response body. Any other body counts as failure,
                                // shows "gagal" and keeps the screen for a retry.
                                PostResponseAsyncTask upload = new PostResponseAsyncTask(PemetaanActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        if(s.contains("upload_succsess"))
                                        {
                                            new android.app.AlertDialog.Builder(PemetaanActivity.this)
                                                    .setTitle ("Data Tim Relawan/Kortps Terkirim")
                                                    .setMessage("Kita punya keluarga baru :)")
                                                    .setCancelable(false)
                                                    .setIcon(R.mipmap.ic_tiacaleglogo)
                                                    .setPositiveButton("Siap", new DialogInterface.OnClickListener() {
                                                        // Order matters here. user() records locally first,
                                                        // then the screen is left, and the dialog is
                                                        // dismissed last.
                                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            user();
                                                            onBackPressed();
                                                            finish();
                                                            dialog.cancel();
                                                        }
                                                    }).show();

                                        }else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // Starts the background POST of postData to this endpoint; the
                                // response body is delivered to processFinish above.
                                upload.execute("https://server.example/android/kordes.php");
                                // Each network or encoding exception type maps to its own toast.
                                // In all of these cases the screen stays open with the inputs
                                // intact.
                                upload.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(),"Tidak ada respon di web", Toast.LENGTH_SHORT).show();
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

                            }
                            catch(FileNotFoundException e){
                                // Reached when the photo at select cannot be read for encoding.
                                Toast.makeText(getApplicationContext(),"salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Tidak", null).show();
                }
            }

        });
    }

    /**
     * Runs only after a successful upload. It inserts a row with id 'login' into biodata2, storing
     * the resident name typed in NamaWarga in the tgl column.
     */
    private void user(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into biodata2 (id, tgl) values('login', ?)", new Object[]{NamaWarga.getText().toString()});
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place-picker result is handled on its own. Its request code matches neither camera
        // nor gallery, so the block below never processes it a second time.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Address goes to Alamat, and latitude and longitude go to the two labels as
                // decimal text. This is what clears the "Langlitude"/"Longlitude" checks in the
                // send handler.
                Place place = PlacePicker.getPlace(this, data);
                Alamat.setText(place.getAddress());
                LangLitude.setText(String.valueOf(place.getLatLng().latitude));
                LongLitude.setText(String.valueOf(place.getLatLng().longitude));
            }
        }
        // Cancelled or failed picker results leave select and the preview untouched.
        if (resultCode == RESULT_OK) {
            if(requestCode == CAMERA_REQUEST){
                // The camera wrote to a file whose path cameraPhoto holds. addToGallery makes that
                // file visible in the media gallery before the path is read.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                // Assigned before decoding, so select holds the new path even if the preview load
                // below fails.
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                }
                catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            }else if(requestCode==GALLERY_REQUEST) {
                // The gallery returns a content Uri; galleryPhoto turns it into a file path so
                // both branches feed ImageLoader the same way.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String photoPath = galleryPhoto.getPath();
                select = photoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                }
                catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
    }
