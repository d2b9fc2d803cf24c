/*
 * Activity that only shows the activity_spotcek layout, with no behaviour of its own.
 */
package com.evtarel.bams.slide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SpotcekActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotcek);
    }
}
