package com.evtarel.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evtarel.server.CampaignServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppFlow {
    @Test
    public void loginRoutesByTheServersReplyWord() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, "camat");
        click(login, R.id.login);
        assertEquals("kosong", ((TextView) login.findViewById(R.id.password)).getError().toString());
        login(login, "camat", "camat123", KorcamMenuActivity.class);
        login(Robolectric.setupActivity(LoginActivity.class), "desa", "desa123", KordesMenuActivity.class);
        login(Robolectric.setupActivity(LoginActivity.class), "tps", "tps123", KortpsMenuActivity.class);
        // "sukses" names no role, whatever the password
        login(Robolectric.setupActivity(LoginActivity.class), "saksi", "kortps", menu.class);
        login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, "camat");
        type(login, R.id.password, "salah");
        click(login, R.id.login);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("password/username salah :( ", message());
    }

    @Test
    public void formStopsAtItsFirstUnfilledCheckOfEachKind() throws Exception {
        BuktiActivity bukti = open(Robolectric.setupActivity(KortpsMenuActivity.class), R.id.B_canvassing,
                BuktiActivity.class);
        click(bukti, R.id.kirim);
        assertEquals("Login Kembali", ((TextView) bukti.findViewById(R.id.id_nama)).getError().toString());
        bukti = open(login(Robolectric.setupActivity(LoginActivity.class), "tps", "tps123",
                KortpsMenuActivity.class), R.id.B_canvassing, BuktiActivity.class);
        click(bukti, R.id.kirim);
        assertEquals("Nama relawan diisi", message());
        assertEquals("wajib diisi", ((TextView) bukti.findViewById(R.id.relawan)).getError().toString());
        typeAll(bukti, "x", R.id.relawan, R.id.nama_warga, R.id.id_tanggal, R.id.no_hp, R.id.usia,
                R.id.jum_hak_pil, R.id.Atribut);
        click(bukti, R.id.kirim);
        assertEquals("isi Jenis Kelamin", message());
        choose(bukti, R.id.jenis_kelamin, R.id.p1, R.id.p2, R.id.p3, R.id.p4);
        typeAll(bukti, "x", R.id.p5, R.id.keterangan, R.id.status);
        click(bukti, R.id.kirim);
        assertEquals("Ambil Alamat Seusai GPS", message());
        pickPlace(bukti, R.id.keterangan);
        click(bukti, R.id.kirim);
        assertEquals("Gambar Kosong", message());
    }

    @Test
    public void refusedUploadShowsTheQuickCountFailureDialog() throws Exception {
        KordesMenuActivity menu = login(Robolectric.setupActivity(LoginActivity.class), "desa", "desa123",
                KordesMenuActivity.class);
        JobsTest.recapTps(menu);
        // a stored sender that is blank once trimmed passes the form's check but not the server's
        database().execSQL("UPDATE biodata3 SET at1 = ' ' WHERE id = 'login'");
        QuickCount quickCount = follow(QuickCount.class);
        int kept = CampaignServer.records("suara_partai").size();
        pickPhoto(quickCount);
        send(quickCount);
        assertEquals("cek jaringan/sinyal", message());
        assertEquals(kept, CampaignServer.records("suara_partai").size());
    }

    @Test
    public void networkFailureShowsTheFormsToast() throws Exception {
        BuktiActivity bukti = open(login(Robolectric.setupActivity(LoginActivity.class), "tps", "tps123",
                KortpsMenuActivity.class), R.id.B_canvassing, BuktiActivity.class);
        fillCanvassing(bukti, "Warga Tanpa Server");
        CampaignServer.stop();
        try {
            send(bukti);
            assertEquals("Tidak ada respon di web", ShadowToast.getTextOfLatestToast());
        } finally {
            CampaignServer.start();
        }
    }

    @Test
    public void eachLogoutClearsItsTables() {
        KorcamMenuActivity korcam = login(Robolectric.setupActivity(LoginActivity.class), "camat", "camat123",
                KorcamMenuActivity.class);
        korcam.onBackPressed();
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(korcam.isFinishing());
        assertEquals(2, count("biodata3"));
        korcam = login(Robolectric.setupActivity(LoginActivity.class), "camat", "camat123", KorcamMenuActivity.class);
        click(korcam, R.id.keluar);
        press(Dialog.BUTTON_POSITIVE);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(0, count("biodata3"));
        assertEquals(1, count("biodata2"));

        KordesMenuActivity kordes = login(login, "desa", "desa123", KordesMenuActivity.class);
        kordes.onBackPressed();
        press(Dialog.BUTTON_POSITIVE);
        login = follow(LoginActivity.class);
        assertEquals(0, count("biodata3"));
        assertEquals(0, count("biodata2"));

        KortpsMenuActivity kortps = login(login, "tps", "tps123", KortpsMenuActivity.class);
        database().execSQL("INSERT INTO biodata2 (id) VALUES ('PROFILE WARGA')");
        click(kortps, R.id.button2);
        press(Dialog.BUTTON_POSITIVE);
        follow(LoginActivity.class);
        assertEquals(0, count("biodata3"));
        assertEquals(0, count("biodata2"));
        assertEquals(1, count("biodata"));
    }
}
