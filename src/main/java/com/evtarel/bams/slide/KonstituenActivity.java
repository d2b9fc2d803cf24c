/*
 * Collects one constituent record on a form and uploads it to a web endpoint. onCreate fills in
 * the signed-in name from the biodata3 row whose id is 'login', then sets up four triggers: the
 * date field opens a date picker, the photo button starts a camera or gallery pick, the address
 * field opens the place picker, and the send button validates the form and posts it. Picker
 * results come back through onActivityResult, which fills in the address, the coordinates and the
 * preview, and stores the image path in select. The send step later reloads the image from that
 * path, so a photo must be picked before sending.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class KonstituenActivity extends AppCompatActivity {
    EditText NamaWarga;
    EditText Status;
    EditText BasisMasa;
    EditText NoHp, Aspirasi, Alamat;

    TextView LangLitude;
    TextView LongLitude;
    TextView Id_nama;

    ImageView gambar;

    Button kamera, kirim;

    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * Request codes passed to startActivityForResult and requestPermissions. onActivityResult
     * tells the pickers apart by these values, so each one must differ from the others.
     */
    final int CAMERA_REQUEST = 13323;
    int PLACE_PICKER_REQUEST = 1000;
    /**
     * File path of the last photo taken or chosen. onActivityResult sets it, and the send step
     * reads it to rebuild the upload image. It is null until a photo result arrives.
     */
    String select;
    final int GALLERY_REQUEST = 22131;
    final int PERMISSION_REQUEST = 101;

    /**
     * Fully qualified class name, used as the log tag for the encoded image.
     */
    private final String TAG = this.getClass().getName();

    DataHelper dbHelper;
    /**
     * Used only in onCreate to read the login row, and closed right after.
     */
    Cursor cursor1;

    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormat;
    private Calendar mcalendar;
    private int day, month, year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The helper is created before any query. The database file and its seed rows are made on
        // the first read below, if the file does not exist yet.
        dbHelper = new DataHelper(this);
        setContentView(R.layout.activity_konstituen);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());
        // Year-month-day pattern that the date picker uses to write into Status.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Id_nama = (TextView) findViewById(R.id.id_nama);
        NamaWarga = (EditText) findViewById(R.id.nama_warga);
        // Status is bound to the id_tanggal view. The date picker fills it, and the send step
        // posts it under the status key.
        Status = (EditText) findViewById(R.id.id_tanggal);
        BasisMasa = (EditText) findViewById(R.id.basis_masa);
        NoHp = (EditText) findViewById(R.id.no_hp);
        Aspirasi = (EditText) findViewById(R.id.Aspirasi);
        LangLitude = (TextView) findViewById(R.id.id_lalitude);
        LongLitude = (TextView) findViewById(R.id.id_longlitude);
        Alamat = (EditText) findViewById(R.id.nama_provinsi);
        gambar = (ImageView) findViewById(R.id.gambar);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);


        // Each tap on this field opens DateDialog.
        Status.setOnClickListener(mClickListener);

        // login generate
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        cursor1.moveToFirst();
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        cursor1.close();


        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 24 (N) and up, a tap with CAMERA granted opens the gallery; below 24 it
                // launches the camera. Either result comes back to onActivityResult under its own
                // request code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (ContextCompat.checkSelfPermission(KonstituenActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Without the CAMERA grant, a tap only asks for camera, storage and fine
                        // location together and starts no picker. A later tap, after the grant,
                        // goes on to the picker.
                        ActivityCompat.requestPermissions(KonstituenActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        // membuka galery
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);

                    }
                } else {
                    if (ContextCompat.checkSelfPermission(KonstituenActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(KonstituenActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        try {
                            // If building the camera intent throws IOException, no activity starts
                            // and a short failure toast is shown.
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
                // Opens the place picker; its result fills in the address, latitude and longitude
                // in onActivityResult. When Play services is missing or needs repair, the
                // exception is only logged and nothing opens.
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();

                try {
                    startActivityForResult(intentBuilder.build(KonstituenActivity.this), PLACE_PICKER_REQUEST);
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
                // Checks run in a fixed order and stop at the first failure, so each tap shows at
                // most one message. For example, with both the name and the phone empty, only the
                // name is reported. An empty login name gets only an error mark on Id_nama, with
                // no dialog.
                if (Id_nama.getText().toString().length() == 0) {
                    Id_nama.setError("Login Kembali");
                } else if (NamaWarga.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Nama Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaWarga.setError("wajib diisi");
                } else if (Status.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Status Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Status.setError("wajib diisi");
                } else if (BasisMasa.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Basis masa diisi");
                    alert.setPositiveButton("Ok", null).show();
                    BasisMasa.setError("wajib diisi");
                } else if (Aspirasi.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aspirasi diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Aspirasi.setError("wajib diisi");
                } else if (NoHp.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");
                } else if (LangLitude.getText().toString().trim().equals("Langlitude")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Ambil Alamat Seusai GPS");
                    alert.setPositiveButton("Ok", null).show();
                } else if (Alamat.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Alamat diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                } else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Gambar Kosong");
                    alert.setPositiveButton("Ok", null).show();
                } else {
                    // Nothing is sent until the user confirms with 'Ya'; 'Tidak' only closes the
                    // dialog.
                    final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(KonstituenActivity.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Reloads the chosen file at a requested 320 by 240 instead of
                                // reusing the 512 by 512 preview, then Base64-encodes it for the
                                // image field. If the file at select can no longer be opened, the
                                // FileNotFoundException skips the whole post and shows a long
                                // toast.
                                Bitmap bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodeImage = ImageBase64.encode(bitmap);


                                // Every field is trimmed before posting. The coordinates are sent
                                // as the decimal strings that the place picker wrote.
                                String id_nama = Id_nama.getText().toString().trim();
                                String nama_warga = NamaWarga.getText().toString().trim();
                                String status = Status.getText().toString().trim();
                                String basis_masa = BasisMasa.getText().toString().trim();
                                String aspirasi = Aspirasi.getText().toString().trim();
                                String no_hp = NoHp.getText().toString().trim();
                                String nama_provinsi = Alamat.getText().toString().trim();
                                String Lati = LangLitude.getText().toString().trim();
                                String Long = LongLitude.getText().toString().trim();

                                Log.d(TAG, encodeImage);
                                // The keys name the POST parameters. Latitude goes under laitude,
                                // and the Base64 text goes under image.
                                HashMap<String, String> postData = new HashMap<>();
                                postData.put("id_nama", id_nama);
                                postData.put("nama_warga", nama_warga);
                                postData.put("status", status);
                                postData.put("basis_masa", basis_masa);
                                postData.put("aspirasi", aspirasi);
                                postData.put("no_hp", no_hp);
                                postData.put("nama_provinsi", nama_provinsi);
                                postData.put("laitude", Lati);
                                postData.put("longitude", Long);
                                postData.put("image", encodeImage);


                                // The reply counts as a success only if it contains the text
                                // upload_succsess anywhere. On success the activity leaves the
                                // form. Otherwise it shows a failure toast and keeps the entered
                                // data.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(KonstituenActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        if (s.contains("upload_succsess")) {
                                            Toast.makeText(getApplicationContext(), "Dikirim", Toast.LENGTH_SHORT).show();
                                            onBackPressed();
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                task.execute("https://server.example/android/kelompok.php");
                                // Each handler shows a short toast naming the kind of failure;
                                // none of them retries.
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
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Tidak", null).show();
                }
            }
        });
    }

    /**
     * Field initialisers run with the instance, before onCreate, so this listener already exists
     * when Status is given it.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateDialog();

        }
    };

    public void DateDialog() {
        // The dialog opens on today's date, taken from the device clock.
        Calendar c = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months start at 0, as Calendar months do, so the value passes
                // straight through; month 2 with day 5 formats with -03-05 at the end. The time of
                // day stays at the current time, but the pattern drops it.
                newDate.set(year, month, day);
                Status.setText(dateFormat.format(newDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place result is handled first, and only on RESULT_OK. A cancelled pick leaves the
        // previous address and coordinates in place.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                Alamat.setText(place.getAddress());
                LangLitude.setText(String.valueOf(place.getLatLng().latitude));
                LongLitude.setText(String.valueOf(place.getLatLng().longitude));
            }
        }
        // Both photo results share one RESULT_OK check. A cancelled camera or gallery pick changes
        // neither select nor the preview.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // For the camera, the photo is added to the gallery, its path is kept in select
                // for the upload, and a preview requested at 512 by 512 is shown. select is set
                // before the preview loads, so even if loading fails it already points at the new
                // file.
                cameraPhoto.addToGallery();
                String PhotoPath = cameraPhoto.getPhotoPath();
                select = PhotoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(PhotoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // For the gallery, GalleryPhoto turns the picked Uri into a file path, which is
                // stored in select and previewed the same way.
                Uri uri = data.getData();
                galleryPhoto.setPhotoUri(uri);
                String PhotoPath = galleryPhoto.getPath();
                select = PhotoPath;
                try {
                    Bitmap bitmap = ImageLoader.init().from(PhotoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while choosing photos", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
