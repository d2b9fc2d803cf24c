package com.evtarel.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evtarel.server.CampaignServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppFlow {
    @Test
    public void job01SplashOpensLoginAfterItsDelay() {
        org.robolectric.android.controller.ActivityController<PlashActivity> splash =
                org.robolectric.Robolectric.buildActivity(PlashActivity.class).setup();
        follow(LoginActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void job07CanvassingUploadsAndOffersTheSupporterForm() throws Exception {
        BuktiActivity bukti = open(login("tps", "tps123", KortpsMenuActivity.class), R.id.B_canvassing, BuktiActivity.class);
        assertEquals("tps", text(bukti, R.id.id_nama));
        type(bukti, R.id.relawan, "Andi");
        type(bukti, R.id.nama_warga, "Warga Tujuh");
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
        int before = count("biodata4");
        send(bukti);
        assertEquals("Apakah warga tertarik mendukung (KTP)?", message());
        List<CampaignServer.Upload> kept = CampaignServer.records("canvassing");
        assertEquals("Warga Tujuh", kept.get(kept.size() - 1).fields.get("nama_warga"));
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(before + 1, count("biodata4"));
        AjakanMemilihActivity ajakan = follow(AjakanMemilihActivity.class);
        assertEquals("3", text(ajakan, R.id.basis_masa));
        assertEquals("-6.9175", text(ajakan, R.id.id_lalitude));
    }
}
