/*
 * Collects one polling-station tally for upload: a login id read from the local SQLite table
 * biodata3, several text fields, an address and coordinates from the Play Services place picker,
 * and a photo from the camera or the gallery. Tapping the send button checks the fields in a fixed
 * order, asks for confirmation, then reloads the chosen photo at a smaller size, Base64-encodes it
 * and posts every field with PostResponseAsyncTask. The field select carries the photo path from
 * onActivityResult to the send handler, and the latitude view carries the picker's result to the
 * validation step. When the response reports success, the activity opens QuickCount with the
 * location fields and finishes itself.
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

public class MainSaksiTps extends AppCompatActivity{
    /**
     * Holds the runtime class name and is used only as the log tag for the encoded image.
     */
    private final String TAG = this.getClass().getName();
    /**
     * The field names do not follow the layout ids they are bound to in onCreate (NoTps is bound
     * to nama_warga, for example), so check the binding there before reusing a field for other
     * data.
     */
    EditText Alamat, NamaDesa, NoTps, NoHp, SuaraPartai, NamaKota, NamaKecamatan, CalegSatu, CalegDua, CalegTiga, CalegEmpat, CalegLima, CalegEnam, CalegTujuh, CalegDelapan, CalegSembilan, Calegsepuluh;
    TextView Id_nama,LangLitude,LongLitude;
    ImageView gambar;
    Button kamera,kirim;
    DataHelper dbHelper;
    Cursor cursor1;
    /**
     * Path of the last photo taken or chosen; it stays null until onActivityResult sets it, and
     * the send handler reads it to rebuild the bitmap for upload.
     */
    String select;
    CameraPhoto cameraPhoto;
    GalleryPhoto galleryPhoto;
    /**
     * The three request codes and PLACE_PICKER_REQUEST are compared in onActivityResult, so they
     * must all stay distinct or one result would be taken for another.
     */
    final int CAMERA_REQUEST = 13323;
    final int GALLERY_REQUEST = 22131;
    final int PERMISSION_REQUEST = 101;
    int PLACE_PICKER_REQUEST = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_saksi_tps);
        getSupportActionBar().hide();
        dbHelper = new DataHelper(this);
        cameraPhoto = new CameraPhoto(getApplicationContext());
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        Id_nama = (TextView) findViewById(R.id.id_nama);
        NoTps = (EditText) findViewById(R.id.nama_warga);
        NamaDesa = (EditText) findViewById(R.id.status);
        NamaKota = (EditText) findViewById(R.id.basis_masa);
        NoHp = (EditText) findViewById(R.id.no_hp);
        NamaKecamatan = (EditText) findViewById(R.id.Aspirasi);
        LangLitude = (TextView) findViewById(R.id.id_lalitude);
        LongLitude = (TextView)findViewById(R.id.id_longlitude);

        Alamat = (EditText) findViewById(R.id.nama_provinsi);
        SuaraPartai = (EditText) findViewById(R.id.partai_1);
        CalegSatu = (EditText) findViewById(R.id.caleg_1);
        CalegDua = (EditText) findViewById(R.id.caleg_2);
        CalegTiga  = (EditText) findViewById(R.id.caleg_3);
        CalegEmpat  = (EditText) findViewById(R.id.caleg_4);
        CalegLima  = (EditText) findViewById(R.id.caleg_5);
        CalegEnam = (EditText) findViewById(R.id.caleg_6);
        CalegTujuh = (EditText) findViewById(R.id.caleg_7);
        CalegDelapan = (EditText) findViewById(R.id.caleg_8);
        CalegSembilan = (EditText) findViewById(R.id.caleg_9);
        Calegsepuluh = (EditText) findViewById(R.id.caleg_10);
        gambar = (ImageView) findViewById(R.id.gambar);
        kamera = (Button) findViewById(R.id.kamera);
        kirim = (Button) findViewById(R.id.kirim);
        //Ambi History Login
        cursor1 = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM biodata3 WHERE id = 'login'", null);
        // getString(1) reads the second column of the first matching row; when there is no login
        // row, Id_nama stays empty and the send button later asks the user to log in again.
        cursor1.moveToFirst();
        if (cursor1.getCount() > 0) {
            cursor1.moveToPosition(0);
            Id_nama.setText(cursor1.getString(1).toString());
        }
        // The cursor is only needed for this one read, so it is closed here and not reused.
        cursor1.close();

        kamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24+ the photo is picked from the gallery instead of the camera
                    if (ContextCompat.checkSelfPermission(MainSaksiTps.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Camera, storage and location are all requested at once. This class does
                        // not override onRequestPermissionsResult, so nothing starts after the
                        // grant and the user has to tap the button again.
                        ActivityCompat.requestPermissions(MainSaksiTps.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        // This branch is also gated on the CAMERA permission, even though it only
                        // opens the gallery.
                        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(MainSaksiTps.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSaksiTps.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
                    } else {
                        try {
                            // takePhotoIntent declares IOException; when it is thrown, a short
                            // toast is shown and no camera activity starts.
                            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Tapping the address field opens the place picker, and onActivityResult fills the
        // address, latitude and longitude from the chosen place. If Play Services throws, the
        // stack trace is only printed, and the fields keep their old text.
        Alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(MainSaksiTps.this),PLACE_PICKER_REQUEST);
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
                // The checks run top to bottom and only the first failing one shows its message,
                // so a tap reports one problem at a time. The order is: login id, NoTps, NamaDesa,
                // NamaKota, NamaKecamatan, NoHp, address, coordinates, photo.
                if (Id_nama.getText().toString().length() == 0){
                    Id_nama.setError("Login Kembali");

                }else if (NoTps.getText().toString().length() == 0){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Nama Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NoTps.setError("wajib diisi");

                }else if (NamaDesa.getText().toString().length() == 0){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Status Warga diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaDesa.setError("wajib diisi");

                }else if (NamaKota.getText().toString().length() == 0){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Basis masa diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaKota.setError("wajib diisi");

                }else if (NamaKecamatan.getText().toString().length() == 0){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aspirasi diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NamaKecamatan.setError("wajib diisi");
                }
                else if (NoHp.getText().toString().length() == 0){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("No Hp diisi");
                    alert.setPositiveButton("Ok", null).show();
                    NoHp.setError("wajib diisi");

                }else if (Alamat.getText().toString().length() == 0){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Alamat diisi");
                    alert.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");

                }else if(LangLitude.getText().toString().trim().equals("Langlitude")){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Aktifkan GPS");
                    alert.setPositiveButton("Ok", null).show();
                    Alamat.setError("wajib diisi");
                }else if (gambar.getDrawable() == null){
                    AlertDialog.Builder alert=new AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Gambar Kosong");
                    alert.setPositiveButton("Ok", null).show();

                } else {
                    // The confirmation uses the framework AlertDialog builder rather than the
                    // support one used by the checks above. Nothing is sent unless "Ya" is chosen.
                    android.app.AlertDialog.Builder alert=new android.app.AlertDialog.Builder(MainSaksiTps.this);
                    alert.setTitle("Go-JR");
                    alert.setMessage("Apakah Pengisisan sudah Benar ");
                    alert.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bitmap bitmap;
                            try
                            {
                                // The photo is decoded again from its path with a 320 by 240 size
                                // request, smaller than the 512 by 512 preview, so a smaller image
                                // is encoded. If the file is gone, FileNotFoundException jumps to
                                // the catch at the end and no request is made.
                                bitmap = ImageLoader.init().from(select).requestSize(320, 240).getBitmap();
                                String encodeImage = ImageBase64.encode(bitmap);

                                //proses suara
                                final String id_nama = Id_nama.getText().toString().trim();
                                // These values are final because the success callback below copies
                                // them into the QuickCount intent. The caleg values are only put
                                // into the map, so they need not be final.
                                final String no_tps = NoTps.getText().toString().trim();
                                final String nama_desa = NamaDesa.getText().toString().trim();
                                final String nama_kota = NamaKota.getText().toString().trim();
                                final String nama_kecamatan = NamaKecamatan.getText().toString().trim();
                                final String no_hp     = NoHp.getText().toString().trim();
                                final String nama_provinsi = Alamat.getText().toString().trim();
                                final String Lati = LangLitude.getText().toString().trim();
                                final String Long = LongLitude.getText().toString().trim();
                                final String suara_partai = SuaraPartai.getText().toString().trim();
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

                                // Logs the entire Base64 string at debug level, which can make for
                                // a very long log entry.
                                Log.d(TAG, encodeImage);

                                // The keys are the form field names the server reads. Every value
                                // is a trimmed string, so a blank caleg box is sent as an empty
                                // string rather than left out.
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
                                postData.put("suara_partai", suara_partai);
                                postData.put("caleg_satu", caleg_satu);
                                postData.put("caleg_dua", caleg_dua);
                                postData.put("caleg_tiga", caleg_tiga);
                                postData.put("caleg_empat", caleg_empat);
                                postData.put("caleg_lima", caleg_lima);
                                postData.put("caleg_enam", caleg_enam);
                                postData.put("caleg_tujuh", caleg_tujuh);
                                postData.put("caleg_delapan", caleg_delapan);
                                postData.put("caleg_sembilan", caleg_sembilan);
                                postData.put("caleg_sepuluh", caleg_sepuluh);

                                // The encoded photo goes in the same map as the text fields, under
                                // the key image.
                                postData.put("image", encodeImage);

                                // The task posts the map to the URL given to execute and passes
                                // the response body to processFinish.
                                PostResponseAsyncTask task = new PostResponseAsyncTask(MainSaksiTps.this, postData,
                                        new AsyncResponse() {

                                            // Success is decided by a substring test: any response
                                            // containing "upload_succsess" counts as sent, and any
                                            // other body only shows the "gagal" toast, leaving the
                                            // form as it was so it can be sent again.
                                            @Override
                                            public void processFinish(String s) {
                                                //mengatasi respon data
                                                if(s.contains("upload_succsess"))
                                                {
                                                    Toast.makeText(getApplicationContext(), "Dikirim", Toast.LENGTH_SHORT).show();
                                                    // The dialog cannot be cancelled, so its Ok button
                                                    // is the only way out of it, and that button is what
                                                    // moves on to QuickCount.
                                                    final android.app.AlertDialog.Builder builder =
                                                            new android.app.AlertDialog.Builder(MainSaksiTps.this)
                                                                    .setTitle("Data Rekap TPS Terkirim :)")
                                                                    .setCancelable(false)
                                                                    .setMessage("ISI SUARA PARTAI SEKARANG")
                                                                    .setIcon(R.mipmap.ic_tiacaleglogo)
                                                                    .setPositiveButton("Ok",

                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                    // Only the identity and location fields are
                                                                                    // forwarded under the key* extras; the vote counts
                                                                                    // and the photo are not passed on.
                                                                                    Intent kirimdata = new Intent(getApplicationContext(), QuickCount.class);
                                                                                    kirimdata.putExtra("keyLokasi", id_nama);
                                                                                    kirimdata.putExtra("keyTPS", no_tps);
                                                                                    kirimdata.putExtra("keyDesa", nama_desa);
                                                                                    kirimdata.putExtra("keyKota", nama_kota);
                                                                                    kirimdata.putExtra("keyKec", nama_kecamatan);
                                                                                    kirimdata.putExtra("keyHp", no_hp);
                                                                                    kirimdata.putExtra("keyProv", nama_provinsi);
                                                                                    kirimdata.putExtra("keyLati", Lati);
                                                                                    kirimdata.putExtra("keyLong", Long);

                                                                                    startActivity(kirimdata);
                                                                                    // Finishing here removes the submitted form from the
                                                                                    // back stack, so pressing back in QuickCount does
                                                                                    // not return to it.
                                                                                    MainSaksiTps.this.finish();
                                                                                    dialog.cancel();
                                                                                }
                                                                            });
                                                    builder.show();
                                                }
                                                else
                                                {
                                                    Toast.makeText(getApplicationContext(), "gagal", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                task.execute("https://tps-upload.example/android/hasil_tps.php");
                                // Each network exception type reported by the task is mapped to
                                // its own short toast. There is no retry, and the form keeps its
                                // contents.
                                task.setEachExceptionsHandler(new EachExceptionsHandler()
                                {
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
                                    public void handleUnsupportedEncodingException(
                                            UnsupportedEncodingException e) {
                                        Toast.makeText(getApplicationContext(),
                                                "Encoding Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            catch (FileNotFoundException e)
                            {
                                // Reached only when the photo file cannot be opened while building
                                // the upload, before any request is made. The message is shown as
                                // a long toast.
                                Toast.makeText(getApplicationContext(), "salah dina endcodingh", Toast.LENGTH_LONG).show();

                            }
                        }
                    }).setNegativeButton("Tidak", null).show();


                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place-picker result is handled apart from the block below. Because the request codes
        // differ, at most one branch acts on a given result.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK){
            // The address CharSequence goes into the address field, and each coordinate double is
            // written with String.valueOf; for example, a latitude of -6.2 becomes the text
            // "-6.2", which is what the validation step then sees instead of its starting literal.
            Place place = PlacePicker.getPlace(this,data);
            Alamat.setText(place.getAddress());
            LangLitude.setText(String.valueOf(place.getLatLng().latitude));
            LongLitude.setText(String.valueOf(place.getLatLng().longitude));
        }
        if(resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Adds the captured file to the gallery, then reads the path that CameraPhoto
                // chose when it built the capture intent.
                cameraPhoto.addToGallery();
                String photoPath = cameraPhoto.getPhotoPath();
                // select is set before decoding, so if decoding fails the path is kept while the
                // preview keeps its previous image.
                select = photoPath;
                try {
                    // The preview is decoded with a 512 by 512 size request; the upload later
                    // rebuilds its own smaller bitmap from the same path.
                    Bitmap bitmap = ImageLoader.init().from(photoPath).requestSize(512, 512).getBitmap();
                    gambar.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Something Wrong while loading photos", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == GALLERY_REQUEST) {
                // For a gallery pick the result intent carries a content Uri rather than a file
                // path.
                Uri uri = data.getData();

                // galleryPhoto turns the Uri into a file path so that the same path-based
                // ImageLoader code can be used for both sources.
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
