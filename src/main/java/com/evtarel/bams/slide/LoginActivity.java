/*
 * Collects a username and password, posts them to the login endpoint through
 * PostResponseAsyncTask, and picks a role-specific menu activity from the text the server returns.
 * Each successful branch first calls user, which records the username in the local biodata3 table
 * before this screen finishes; logging out from KortpsMenuActivity later deletes that table's
 * rows. A gagal response shows an alert and leaves the form open for another attempt.
 */
package com.evtarel.bams.slide;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {
    EditText UserName, PassWord;
    Button Login;
    CheckBox ingat;

    /**
     * The fully qualified class name, used as the log tag for server responses.
     */
    final String TAG = getClass().getName();
    DataHelper dbHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        dbHelper = new DataHelper(this);

        UserName = (EditText) findViewById(R.id.username);
        PassWord = (EditText) findViewById(R.id.password);
        Login = (Button)findViewById(R.id.login);
        ingat = (CheckBox)findViewById(R.id.ingat);
        Login.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                // The username is checked before the password, so only the first empty field gets
                // the error mark, and no request is sent.
                if (UserName.getText().toString().length() == 0) {
                    UserName.setError("kosong");
                }else if (PassWord.getText().toString().length() == 0) {
                    PassWord.setError("kosong");
                }else {
                    // The fixed login=login entry is sent in the POST body alongside the
                    // credentials.
                    HashMap postData = new HashMap();
                    postData.put("login", "login");
                    postData.put("username", UserName.getText().toString());
                    postData.put("password", PassWord.getText().toString());

                    // The callback receives the raw response text. The branches below are tested
                    // in order, so the first match wins.
                    PostResponseAsyncTask task = new PostResponseAsyncTask(LoginActivity.this, postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(TAG, s);

                            // A response containing sukses takes this branch even if it also names
                            // a role.
                            if (s.contains("sukses")) {

                                user();
                                // The whole trimmed response is compared with exact role names;
                                // e.g. a response of just sukses matches none of them and opens
                                // menu.
                                String role = s.trim();
                                if(role.equals("korcam")){
                                    Intent i = new Intent(LoginActivity.this, KorcamMenuActivity.class);
                                    startActivity(i);
                                    finish();
                                }else if(role.equals("kordes")){
                                    Intent i = new Intent(LoginActivity.this, KordesMenuActivity.class);
                                    startActivity(i);
                                    finish();
                                }else  if (role.equals("kortps")){
                                    Intent i = new Intent(LoginActivity.this, KortpsMenuActivity.class);
                                    startActivity(i);
                                    finish();
                                }else{
                                    Intent i = new Intent(LoginActivity.this, menu.class);
                                    startActivity(i);
                                    finish();
                                }
                            } else if (s.contains("korcam")) {
                                user();
                                Intent i = new Intent(LoginActivity.this, KorcamMenuActivity.class);
                                startActivity(i);
                                finish();
                            }else if(s.contains("kordes")){
                                user();
                                Intent i = new Intent(LoginActivity.this, KordesMenuActivity.class);
                                startActivity(i);
                                finish();
                            }else if(s.contains("relawan")){
                                user();
                                Intent i = new Intent(LoginActivity.this, KortpsMenuActivity.class);
                                startActivity(i);
                                finish();
                            }else if(s.contains("gagal")){
                                // The gagal alert's only button closes it. A response matching
                                // none of the words does nothing at all.
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("Aplikasi Relawan")
                                        .setMessage("password/username salah :( ")
                                        .setIcon(R.mipmap.ic_tiacaleglogo)
                                        .setPositiveButton("YES",new
                                                DialogInterface.OnClickListener() {
                                                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {dialog.cancel();}})
                                        .show();
                            }
                        }
                    });
                    // Runs asynchronously; processFinish is called once the POST completes.
                    task.execute("https://backend.example/android/loginuser.php");
                }
            }
        });
    }

    /**
     * Inserts a row with id login and the currently typed username into biodata3, passing the
     * username as a bound argument rather than splicing it into the SQL. It runs before the next
     * activity starts.
     */
    private void user(){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.execSQL("insert into biodata3 (id, at1) values('login',?)", new Object[]{UserName.getText().toString()});
        Toast.makeText(getApplicationContext(),"Selamat Datang",Toast.LENGTH_LONG).show();
    }

    //jika back pressen maka akan muncul dialog exit
    public void onBackPressed() {
        // Back only shows the exit dialog. Yes finishes this screen without touching the database,
        // unlike the logout in KortpsMenuActivity.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("Apakah ingin Keluar")
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("Tidak",null)
                .show();
    }
    //untuk option menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no options are added.
        return true;
    }
}
