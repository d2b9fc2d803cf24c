package com.evtarel.bams.slide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Splash screen: shows its layout for a fixed delay, then replaces itself with LoginActivity.
 */
public class PlashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds: 4000 is 4 seconds.
     */
    private static int SPLASH= 4000;
    private SplashTimer splash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_plash);
        getSupportActionBar().hide();
        splash = new SplashTimer();
        splash.start();
    }

    /** A splash that is left or recreated stops its wait, so only the one still shown opens login. */
    @Override
    protected void onDestroy() {
        splash.interrupt();
        super.onDestroy();
    }
    /**
     * Sleeps on its own thread so the UI thread keeps drawing the splash. If interrupted, it opens
     * nothing.
     */
    private class SplashTimer extends Thread{
        @Override
        public void run(){
            try {
                sleep(SPLASH);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(PlashActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
