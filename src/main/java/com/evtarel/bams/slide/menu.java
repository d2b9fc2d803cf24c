/*
 * Main menu screen. Three buttons start the survey, spot check and Korcam activities on top of it,
 * and four tab buttons swap a fragment into one container through tampilkan. Each tab tap builds a
 * fresh fragment, and none of the swaps goes on the back stack. Back therefore reaches
 * onBackPressed directly, which asks before closing.
 */
package com.evtarel.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Main menu for a login that no role word routes, and where a finished spot check lands. Its
 * buttons open the survey, spot check and Korcam team screens, and it shows one fragment at a
 * time: HomeFragment first, then the one whose tab is tapped.
 */
public class menu extends AppCompatActivity {
    Button survey, spotcek, korcam, home, search, favorite, coba;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().hide();

        survey = (Button) findViewById(R.id.survey);
        spotcek = (Button) findViewById(R.id.spotcek);
        korcam = (Button) findViewById(R.id.korcam);
        home = (Button) findViewById(R.id.home);
        search = (Button) findViewById(R.id.search);
        favorite = (Button) findViewById(R.id.favorite);
        coba = (Button) findViewById(R.id.coba);

        // Runs on every creation, so a re-created activity shows HomeFragment again in place of
        // any fragment the system restored.
        tampilkan(new HomeFragment());

        // Each of these three starts a new activity above this one, so the menu stays underneath
        // and is seen again when that screen finishes.
        survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(menu.this, MainSurvey.class));
            }
        });
        spotcek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(menu.this, SpotcekerActivity.class));
            }
        });
        korcam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(menu.this, KorcamActivity.class));
            }
        });
        // A new instance on every tap means a tab never keeps what it showed before.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilkan(new HomeFragment());
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilkan(new SearchFragment());
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilkan(new FavoriteFragment());
            }
        });
        coba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilkan(new CobaFragment());
            }
        });
    }

    /**
     * replace first removes whatever sits in fragment_container, so at most one of these fragments
     * is shown at a time. commit is queued and runs on a later main-thread pass, not before this
     * method returns.
     */
    private void tampilkan(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * With no back stack entries, back would otherwise close the activity at once. The dialog
     * cannot be cancelled from outside, so one of its two buttons must be pressed. "Tidak" has no
     * listener and only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Apakah ingin Keluar")
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("Tidak", null)
                .show();
    }
}
