/*
 * Main menu shown after login. On creation it counts the rows in the local SQLite tables biodata4
 * and biodata and shows the two totals. Four buttons each open another activity. The exit button
 * and the back key share one confirmation dialog. Answering yes opens LoginActivity and empties
 * biodata2 and biodata3.
 */
package com.evtarel.bams.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class KordesMenuActivity extends AppCompatActivity {
	Button canvassing, kortps, keluar, kunjungan, ajakan;
	DataHelper dbHelper;
	TextView textJumlahCanvas, textJumlahTps;
	/**
	 * Reused by both count queries, so after onCreate it holds the biodata total, not the biodata4
	 * one.
	 */
	int count;
	final int PERMISSION_REQUEST = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kordes_menu);
		getSupportActionBar().hide();

		dbHelper = new DataHelper(this);
		// A single readable handle serves both count queries below.
		SQLiteDatabase db1 = dbHelper.getReadableDatabase();

		textJumlahCanvas = (TextView) findViewById(R.id.TargetCanvasDes);
		textJumlahTps = (TextView) findViewById(R.id.TargetKortps);

		canvassing = (Button) findViewById(R.id.B_canvassing);
		kortps = (Button) findViewById(R.id.B_lapor);
		keluar = (Button) findViewById(R.id.keluar);
		kunjungan = (Button) findViewById(R.id.button2);
		ajakan = (Button) findViewById(R.id.button7);

		Cursor cursor2 = db1.rawQuery("SELECT COUNT(*) FROM biodata4", null);
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
		// and getInt(0) then returns 0.
		cursor2.moveToFirst();
		count = cursor2.getInt(0);
		cursor2.close();
		// Concatenating with "" turns the int into text; passing the bare int to setText would be
		// taken as a string resource id.
		textJumlahCanvas.setText("" + count);

		Cursor cursor3 = db1.rawQuery("SELECT COUNT(*) FROM biodata", null);
		cursor3.moveToFirst();
		count = cursor3.getInt(0);
		cursor3.close();
		textJumlahTps.setText("" + count);

		canvassing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KordesMenuActivity.this, BuktiActivity.class);
				KordesMenuActivity.this.startActivity(intent);
			}
		});

		kortps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KordesMenuActivity.this, KortpsActivity.class);
				KordesMenuActivity.this.startActivity(intent);

			}
		});

		kunjungan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(KordesMenuActivity.this, MainSaksiTps.class);
				KordesMenuActivity.this.startActivity(intent);
			}
		});

		ajakan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(KordesMenuActivity.this, AjakanMemilihActivity.class);
				KordesMenuActivity.this.startActivity(intent);
			}
		});

		keluar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(KordesMenuActivity.this);
				// Not cancelable, so only the two buttons close the dialog; the null listener on
				// "Tidak" just dismisses it.
				builder.setMessage("Apakah ingin Keluar")
						.setCancelable(false)
						.setPositiveButton("yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// finish only schedules the activity's teardown, so hapusdatabase
								// still runs to the end after it.
								KordesMenuActivity.this.finish();
								hapusdatabase();
							}
						})
						.setNegativeButton("Tidak", null)
						.show();
			}
		});

	}

	/**
	 * Opens the login screen and deletes every row from biodata2 and biodata3; biodata and
	 * biodata4 are left as they are. Because KortpsActivity reads its login name from biodata3,
	 * its form stays unsendable after this until that row is written again.
	 */
	private void hapusdatabase() {
		Intent intent = new Intent(KordesMenuActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
		SQLiteDatabase db1 = dbHelper.getWritableDatabase();
		db1.execSQL("DELETE FROM biodata2");
		db1.execSQL("DELETE FROM biodata3");
	}

	@Override
	public void onBackPressed() {
		// Shows the same confirmation as the exit button instead of calling super, so the back key
		// alone never closes this screen.
		AlertDialog.Builder dialog = new AlertDialog.Builder(KordesMenuActivity.this);
		dialog.setMessage("Apakah ingin Keluar")
				.setCancelable(false)
				.setPositiveButton("yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						KordesMenuActivity.this.finish();
						hapusdatabase();
					}
				})
				.setNegativeButton("Tidak", null)
				.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}
}
