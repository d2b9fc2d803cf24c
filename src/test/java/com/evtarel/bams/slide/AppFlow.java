package com.evtarel.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtarel.server.CampaignServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Walks the app the way a person does: splash, login, menus, forms, gallery and place picker. */
public abstract class AppFlow {
    /** After Robolectric's set-up, so that the stand-in's TLS takes the same provider as the app. */
    @Before
    public void startServer() throws Exception {
        CampaignServer.start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds; replies come from other threads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The next screen that the app started, skipping the gallery and picker intents. */
    static <T extends Activity> T follow(Class<T> screen) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    static LoginActivity fromSplash() {
        Robolectric.buildActivity(PlashActivity.class).setup();
        return follow(LoginActivity.class);
    }

    static <T extends Activity> T login(LoginActivity login, String username, String password, Class<T> menu) {
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return follow(menu);
    }

    /** From the splash through the login to the menu that the account lands on. */
    static <T extends Activity> T login(String username, String password, Class<T> menu) {
        return login(fromSplash(), username, password, menu);
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        click(from, button);
        return follow(screen);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void typeAll(Activity activity, String text, int... ids) {
        for (int id : ids) {
            type(activity, id, text);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the first real answer of each spinner, past "pilih". */
    static void choose(Activity activity, int... ids) {
        for (int id : ids) {
            ((Spinner) activity.findViewById(id)).setSelection(1);
        }
    }

    static void pickPhoto(Activity activity) throws Exception {
        pickPhoto(activity, Color.BLUE);
    }

    /** Grants CAMERA, taps the photo button and answers the gallery with a JPEG of one colour. */
    static void pickPhoto(Activity activity, int colour) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity, R.id.kamera);
        ShadowActivity.IntentForResult pick = nextPicker(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = new File(activity.getFilesDir(), "foto.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Taps the address field (and YA where the form asks first) and answers the place picker. */
    static void pickPlace(Activity activity, int address) {
        click(activity, address);
        ShadowActivity.IntentForResult pick = nextPicker(activity);
        if (pick == null) {
            press(Dialog.BUTTON_POSITIVE);
            pick = nextPicker(activity);
        }
        Intent place = new Intent().putExtra("address", "Jl. Merdeka 1, Bandung")
                .putExtra("latitude", -6.9175).putExtra("longitude", 107.6191);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, place);
        idle();
    }

    /** The gallery or picker that the form started, past the screens started before it. */
    static ShadowActivity.IntentForResult nextPicker(Activity activity) {
        ShadowActivity.IntentForResult pick;
        do {
            pick = shadowOf(activity).getNextStartedActivityForResult();
        } while (pick != null && pick.intent.getComponent() != null);
        return pick;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int which) {
        Dialog dialog = dialog();
        Button button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    /** Taps kirim, confirms with Ya and waits for the reply's dialog or toast. */
    static void send(Activity activity) {
        click(activity, R.id.kirim);
        assertEquals("Apakah Pengisisan sudah Benar ", message());
        Dialog confirm = dialog();
        int toasts = ShadowToast.shownToastCount();
        press(Dialog.BUTTON_POSITIVE);
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm || ShadowToast.shownToastCount() > toasts);
    }

    /** Sends with a blank sender, which the server refuses and the form outlives, then sends again. */
    static void sendRefusedFirst(Activity form) {
        TextView sender = form.findViewById(R.id.id_nama);
        String name = sender.getText().toString();
        sender.setText(" ");
        send(form);
        assertEquals("gagal", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        sender.setText(name);
        send(form);
    }

    /** Fills every field of the canvassing form, up to its photo and place. */
    static void fillCanvassing(BuktiActivity bukti, String warga) throws Exception {
        type(bukti, R.id.relawan, "Andi");
        type(bukti, R.id.nama_warga, warga);
        type(bukti, R.id.id_tanggal, "2024-01-05");
        type(bukti, R.id.no_hp, "0812");
        type(bukti, R.id.usia, "40");
        type(bukti, R.id.jum_hak_pil, "3");
        type(bukti, R.id.Atribut, "Stiker");
        type(bukti, R.id.p5, "Baik");
        type(bukti, R.id.status, "Tertarik");
        choose(bukti, R.id.jenis_kelamin, R.id.p1, R.id.p2, R.id.p3, R.id.p4);
        pickPlace(bukti, R.id.keterangan);
        pickPhoto(bukti);
    }

    /** Sends a canvassing visit from the Kortps menu; its success dialog is left showing. */
    static BuktiActivity canvass(KortpsMenuActivity menu, String warga) throws Exception {
        BuktiActivity bukti = open(menu, R.id.B_canvassing, BuktiActivity.class);
        fillCanvassing(bukti, warga);
        send(bukti);
        assertEquals("Apakah warga tertarik mendukung (KTP)?", message());
        return bukti;
    }

    static Map<String, String> lastRecord(String endpoint) {
        List<CampaignServer.Upload> kept = CampaignServer.records(endpoint);
        return kept.get(kept.size() - 1).fields;
    }

    static SQLiteDatabase database() {
        return new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static int count(String table) {
        try (SQLiteDatabase db = database(); Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
