/*
 * Collects a field survey record, checks it and posts it with a photo to a web endpoint. onCreate
 * binds the form and fills the logged-in name from the local biodata3 table. It also wires four
 * click handlers: a date picker on id_tanggal, a photo source on kamera, a place picker on lokasi,
 * and validation plus upload on kirim. The photo and place pickers reply through onActivityResult,
 * which stores the photo path in select and writes the address and coordinates into the form.
 * After a successful upload the volunteer name is saved to biodata4 and the menu screen opens.
 */
package com.evtarel.bams.slide;

import android.Manifest;
import android.app.Activity;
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

public class SpotcekerActivity extends AppCompatActivity {

    Button kamera, kirim;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; any
     * ints work as long as they differ from each other and from PLACE_PICKER_REQUEST.
     */
    final int CAMERA_REQUEST = 13323, GALLERY_REQUEST = 22131;
    ImageView gambar;
    /**
     * File path of the photo last taken or chosen; onActivityResult sets it together with the
     * preview, and the send step decodes the image again from this path.
     */
    String select;
    Cursor cursor1;
    /**
     * Request code for the place picker, checked apart from the photo codes in onActivityResult.
     */
    int PLACE_PICKER_REQUEST = 1000;
    /**
     * Request code sent with the permission prompt that the kamera button raises.
     */
    final int PERMISSION_REQUEST = 101;
    RadioButton radioSexButton;
    RadioGroup radioGroup;
    Spinner jenis_kelamin, p1, p2, p3;
    EditText lokasi, Atribut, usia, jum_hak_pil;
    private final String TAG = getClass().getName();
    /**
     * Coordinate labels filled from the picked place; kirim treats a latitude label that still
     * reads latitude as no place picked yet.
     */
    TextView LatiTude, LongLitude;
    /**
     * Shows the logged-in name read from biodata3; kirim refuses to send while it is empty.
     */
    TextView id_nama;
    /**
     * One formatter for every date pick, so id_tanggal always holds yyyy-MM-dd text.
     */
    private SimpleDateFormat dateFormat;
    private DatePickerDialog datePickerDialog;
    /**
     * Local SQLite helper whose database holds the biodata3 login row and receives the biodata4
     * insert after an upload.
     */
    DataHelper dbHelper;
    EditText id_tanggal, nama_relawan, no_hp, nama_warga;
    private int year, month, day;
    private Calendar mcalendar;

    /**
     * Shared listener that opens the date picker whenever id_tanggal is tapped.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DateDialog();
        }
    };

    /**
     * Builds the form once per activity instance; dbHelper and dateFormat are created before any
     * listener is attached, because the listeners use both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotceker);

        this.getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The photo helpers get the application context, so they keep no reference to this
        // activity.
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());


        id_nama = (TextView) findViewById(R.id.id_nama);
        nama_relawan = (EditText) findViewById(R.id.relawan);
        id_tanggal = (EditText) findViewById(R.id.id_tanggal);
        nama_warga = (EditText) findViewById(R.id.nama_warga);
        no_hp = (EditText) findViewById(R.id.no_hp);
        jenis_kelamin = (Spinner) findViewById(R.id.jenis_kelamin);
        usia = (EditText) findViewById(R.id.usia);
        jum_hak_pil = (EditText) findViewById(R.id.jum_hak_pil);
        Atribut = (EditText) findViewById(R.id.Atribut);
        p1 = (Spinner) findViewById(R.id.p1);
        p2 = (Spinner) findViewById(R.id.p2);
        p3 = (Spinner) findViewById(R.id.p3);
        // Tapping the date field opens the picker, so the date arrives already formatted instead
        // of typed by hand.
        id_tanggal.setOnClickListener(mClickListener);
        lokasi = (EditText) findViewById(R.id.keterangan);
        LatiTude = (TextView) findViewById(R.id.lalitude);
        LongLitude = (TextView) findViewById(R.id.longlitude);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);
        gambar = (ImageView) findViewById(R.id.gambar);

        // Reads the login row from biodata3 and shows column index 1 of it as the user name. If no
        // row matches, the label is not set, and kirim later stops with Login Kembali.
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id='login'", null);
        cursor1.moveToFirst();

        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            id_nama.setText(cursor1.getString(1).toString());
        }
        // The cursor is not read again after this, so it is closed here; the cursor1 field holds a
        // closed cursor from this point on.
        cursor1.close();


        // Picks the photo source by API level: Android N and above opens the gallery, older
        // versions launch the camera. In both cases only the camera permission is checked; when it
        // is missing, camera, storage write and fine location are requested together and nothing
        // opens, so the user taps again once they are granted.
        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int kameraPermission = ContextCompat.checkSelfPermission(SpotcekerActivity.this, Manifest.permission.CAMERA);

                    if (kameraPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SpotcekerActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);

                    } else {
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }


                } else {
                    int kameraPermission = ContextCompat.checkSelfPermission(SpotcekerActivity.this, Manifest.permission.CAMERA);

                    if (kameraPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SpotcekerActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);

                    } else {
                        try {
                            // takePhotoIntent can throw IOException, which is logged and reported
                            // with a short toast, and the camera is not launched.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        // Opens the Google Play Services place picker; the chosen place comes back through
        // onActivityResult under PLACE_PICKER_REQUEST.
        lokasi.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                                          // If Play Services is missing or needs repair, build
                                          // throws and the exception is only logged, so the tap
                                          // has no visible effect.
                                          try {
                                              startActivityForResult(builder.build(SpotcekerActivity.this), PLACE_PICKER_REQUEST);
                                          } catch (GooglePlayServicesRepairableException e) {
                                              e.printStackTrace();
                                          } catch (GooglePlayServicesNotAvailableException e) {
                                              e.printStackTrace();
                                          }
                                      }
                                  }
        );

        // Checks the fields in a fixed order and stops at the first problem, so each tap shows at
        // most one dialog. Only when every check passes does a confirm dialog offer the upload.
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means onCreate found no login row.
                if (id_nama.getText().toString().length() == 0) {
                    id_nama.setError("Login Kembali");
                } else if (nama_relawan.getText().toString().length() == 0) {
                    // Each empty text field gets both an alert dialog and an error mark on the
                    // field itself.
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Nama relawan diisi");
                    alert.setPositiveButton("Ok", null).show();
                    nama_relawan.setError("wajib diisi");
                } else if (nama_warga.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Nama warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    nama_warga.setError("wajib diisi");
                } else if (id_tanggal.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Tanggal diisi");
                    alert.setPositiveButton("Ok", null).show();
                    id_tanggal.setError("wajib diisi");
                } else if (no_hp.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null).show();
                    no_hp.setError("wajid diisi");
                } else if (usia.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Usia diisi");
                    alert.setPositiveButton("Ok", null).show();
                    usia.setError("wajid diisi");
                } else if (jum_hak_pil.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Hak Pilih diisi");
                    alert.setPositiveButton("Ok", null).show();
                    jum_hak_pil.setError("wajid diisi");
                } else if (Atribut.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Atribut diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Atribut.setError("wajid diisi");
                } else if (jenis_kelamin.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("isi Jenis Kelamin");
                    alert.setPositiveButton("Ok", null).show();

                } else if (p1.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("isi pertanyaan 1");
                    alert.setPositiveButton("Ok", null).show();

                } else if (p2.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("isi pertanyaan 2");
                    alert.setPositiveButton("Ok", null).show();

                } else if (p3.getSelectedItem().toString().trim().equals("pilih")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("isi pertanyaan 3");
                    alert.setPositiveButton("Ok", null).show();

                } else if (lokasi.getText().toString().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Alamat diiasi");
                    alert.setPositiveButton("Ok", null).show();
                    lokasi.setError("wajid diisi");
                } else if (LatiTude.getText().toString().trim().equals("latitude")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Ambil Alamat Seusai GPS");
                    alert.setPositiveButton("Ok", null).show();

                } else if (LongLitude.getText().toString().length() == 0) {
                    LongLitude.setError("wajid diisi");
                } else if (gambar.getDrawable() == null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Gambar Kosong");
                    alert.setPositiveButton("Ok", null).show();

                } else {
                    // Nothing is sent until the user confirms with Ya; Tidak only closes the
                    // dialog.
                    android.app.AlertDialog.Builder alert = new android.app.
                            AlertDialog.Builder(SpotcekerActivity.this);
                    alert.setTitle("Dulur Satia");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Bitmap bmp;
                            try {
                                // Decodes the photo at select again at a requested 320x240,
                                // smaller than the 512x512 preview, and Base64-encodes it so it
                                // can travel as a text field.
                                bmp = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodedImage = ImageBase64.encode(bmp);
                                String id_nama1, nama_relawann, nama_wargaa, id_tanggall, no_hpp, jenis_kelaminn, usiaa, jum_hak_pill,
                                        p_1, p_2, p_3, Atributt, alamatt, Latii, Longg;

                                id_nama1 = id_nama.getText().toString().trim();
                                nama_relawann = nama_relawan.getText().toString().trim();
                                nama_wargaa = nama_warga.getText().toString().trim();
                                id_tanggall = id_tanggal.getText().toString().trim();
                                no_hpp = no_hp.getText().toString().trim();
                                // Text fields and the three question spinners are trimmed, but the
                                // gender spinner value is sent as shown.
                                jenis_kelaminn = jenis_kelamin.getSelectedItem().toString();
                                usiaa = usia.getText().toString().trim();
                                jum_hak_pill = jum_hak_pil.getText().toString().trim();
                                p_1 = p1.getSelectedItem().toString().trim();
                                p_2 = p2.getSelectedItem().toString().trim();
                                p_3 = p3.getSelectedItem().toString().trim();

                                Atributt = Atribut.getText().toString().trim();
                                alamatt = lokasi.getText().toString().trim();
                                Latii = LatiTude.getText().toString().trim();
                                Longg = LongLitude.getText().toString().trim();
                                Log.d(TAG, encodedImage);
                                // Each key names a form field in the POST body; the photo goes
                                // under image as the Base64 string.
                                HashMap<String, String> postData = new HashMap<String, String>();
                                postData.put("id_nama", id_nama1);
                                postData.put("nama_relawan", nama_relawann);
                                postData.put("nama_warga", nama_wargaa);
                                postData.put("no_hp", no_hpp);
                                postData.put("jenis_kelamin", jenis_kelaminn);
                                postData.put("Atribut", Atributt);
                                postData.put("usia", usiaa);
                                postData.put("jum_hak_pil", jum_hak_pill);
                                postData.put("p1", p_1);
                                postData.put("p2", p_2);
                                postData.put("p3", p_3);
                                postData.put("id_tanggal", id_tanggall);
                                postData.put("Lati", Latii);
                                postData.put("Long", Longg);
                                postData.put("alamat", alamatt);
                                postData.put("image", encodedImage);

                                // PostResponseAsyncTask posts postData in the background and
                                // passes the response body to processFinish when it completes.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(
                                        SpotcekerActivity.this, postData, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {
                                        // Success means the marker upload_succsess appears
                                        // anywhere in the response; any other reply shows gagal
                                        // and leaves the form filled, so the user can send again.
                                        if (s.contains("upload_succsess")) {
                                            Toast.makeText(getApplicationContext(), "Dikirim", Toast.LENGTH_SHORT).show();
                                            // Records the volunteer name locally first, then
                                            // closes this screen and opens the menu activity.
                                            user();
                                            onBackPressed();
                                            finish();
                                            Intent menuIntent = new Intent(SpotcekerActivity.this, menu.class);
                                            startActivity(menuIntent);
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                task.execute("https://survey-server.example/android/spotchecker.php");
                                // Maps each kind of network failure to its own short toast.
                                task.setEachExceptionsHandler(new EachExceptionsHandler() {
                                    @Override
                                    public void
                                    handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                        Toast.makeText(getApplicationContext(), "Encoding Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void
                                    handleMalformedURLException(MalformedURLException e) {
                                        Toast.makeText(getApplicationContext(), "URL Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void handleProtocolException(ProtocolException e) {
                                        Toast.makeText(getApplicationContext(), "Protokol Error", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void
                                    handleIOException(IOException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Tidak ada respon di web", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (FileNotFoundException e) {
                                // Raised when the photo at select cannot be read; no request is
                                // built and nothing is sent.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Tidak", null).show();
                }


            }
        });

    }


    /**
     * Inserts a biodata4 row with id login and p1 set to the volunteer name; the name is bound
     * through the ? placeholder, so quotes in it need no escaping.
     */
    private void user() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("insert into biodata4 (id, p1) values('login', ?)",
                new Object[]{nama_relawan.getText().toString()});

    }

    /**
     * Opens a date picker that starts at today and writes the chosen date into id_tanggal.
     */
    public void DateDialog() {
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(SpotcekerActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // DatePicker counts monthOfYear from zero, as Calendar does, so it is passed
                // through unchanged; for example monthOfYear 0 with dayOfMonth 7 formats as -01-07
                // after the year.
                newDate.set(year, monthOfYear, dayOfMonth);
                id_tanggal.setText(dateFormat.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }


    /**
     * Handles the replies from the place picker, camera and gallery, told apart by request code; a
     * cancelled result leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fills the address and both coordinates from the picked place; String.valueOf turns a
        // latitude of -6.9 into the text -6.9, which kirim then accepts.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            final Place place = PlacePicker.getPlace(this, data);
            lokasi.setText(place.getAddress());
            LatiTude.setText(String.valueOf(place.getLatLng().latitude));
            LongLitude.setText(String.valueOf(place.getLatLng().longitude));

        }

        // A place picker result also passes this check but matches neither branch below, so it has
        // no further effect here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                cameraPhoto.addToGallery(); //agar hasil ambil di kamera ada di galeri
                String photoPath = cameraPhoto.getPhotoPath();
                select = photoPath;
                try {
                    // The preview is decoded at a requested 512x512, while select keeps the file
                    // path so the upload can decode the photo at its own size later.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery returns a Uri; galleryPhoto turns it into a file path, because
                // ImageLoader loads from a path.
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
