/*
 * Runs one Robolectric test per job. Each starts at the splash or a role's login and drives the
 * screens by clicks, typed text, spinner picks and answers to picker and gallery intents, all
 * through the AppFlow helpers. Each test then checks up to three things: the dialog or toast the
 * screen showed, the fields the server kept for an endpoint, and row counts in the app's SQLite
 * tables. The username decides which menu class the login leads to, and follow fails if a
 * different screen starts. Several form tests first send with a blank sender to show that a
 * refused upload leaves the form open.
 */
package com.evtarel.bams.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarel.server.CampaignServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** One test a job of ../shared/JOBS.md, each from the splash through the login and the menus. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppFlow {
    @Test
    public void job01SplashOpensLoginAfterItsDelay() {
        // setup runs create, start and resume, so the splash is showing before follow polls up to
        // ten seconds for the next started activity.
        ActivityController<PlashActivity> splash = Robolectric.buildActivity(PlashActivity.class).setup();
        assertNotNull(splash.get().findViewById(android.R.id.content));
        follow(LoginActivity.class);
        // The splash finishes itself after starting the login, so back from the login cannot
        // return to it.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void job02LoginStoresTheSenderAndOpensTheMenu() {
        LoginActivity login = fromSplash();
        // With both fields empty, the error text goes on the username field.
        click(login, R.id.login);
        assertEquals("kosong", ((TextView) login.findViewById(R.id.username)).getError().toString());
        // The exit dialog is answered with its negative button, so the same login screen stays
        // usable for the real sign-in below.
        login.onBackPressed();
        assertEquals("Apakah ingin Keluar", message());
        press(Dialog.BUTTON_NEGATIVE);
        login(login, "umum", "umum123", menu.class);
        // The signed-in name is kept locally in biodata3, column at1, on the row whose id is
        // 'login'.
        try (Cursor cursor = database().rawQuery("SELECT at1 FROM biodata3 WHERE id = 'login'", null)) {
            cursor.moveToFirst();
            assertEquals("umum", cursor.getString(0));
        }
        assertFalse(CampaignServer.PLAIN.contains("loginuser.php"));
    }

    @Test
    public void job03KorcamMenuCountsAndOpensItsScreens() {
        KorcamMenuActivity menu = login("camat", "camat123", KorcamMenuActivity.class);
        // The targets are local row counts shown as text, so each expected string is the count
        // joined to an empty string: a count of 1 becomes "1".
        assertEquals("" + count("biodata4"), text(menu, R.id.TargetCanvas));
        assertEquals("" + count("biodata2"), text(menu, R.id.TargetKordes));
        // open taps the button and requires exactly this class as the next started component. Each
        // line therefore checks one button's target.
        open(menu, R.id.KorcamCanvas, BuktiActivity.class);
        open(menu, R.id.KorcamLapor, PemetaanActivity.class);
        open(menu, R.id.button2, KonstituenActivity.class);
        open(menu, R.id.button9, AjakanMemilihActivity.class);
    }

    @Test
    public void job04KordesMenuCountsAndOpensItsScreens() {
        KordesMenuActivity menu = login("desa", "desa123", KordesMenuActivity.class);
        assertEquals("" + count("biodata4"), text(menu, R.id.TargetCanvasDes));
        assertEquals("" + count("biodata"), text(menu, R.id.TargetKortps));
        open(menu, R.id.B_canvassing, BuktiActivity.class);
        open(menu, R.id.B_lapor, KortpsActivity.class);
        open(menu, R.id.button2, MainSaksiTps.class);
        open(menu, R.id.button7, AjakanMemilihActivity.class);
    }

    @Test
    public void job05KortpsMenuShowsTheServersCanvassingTotal() throws Exception {
        // Sends one visit from a separate login first, so the server holds at least one canvassing
        // record before the menu below reads its total.
        canvass(login("tps", "tps123", KortpsMenuActivity.class), "Warga Lima");
        KortpsMenuActivity menu = login("tps", "tps123", KortpsMenuActivity.class);
        // The total comes from the server after the screen is shown, so the test waits for the
        // text to leave "0" before comparing it with the server's count.
        waitUntil(() -> !text(menu, R.id.jumlah).equals("0"));
        assertEquals("" + CampaignServer.records("canvassing").size(), text(menu, R.id.jumlah));
        assertEquals("" + count("biodata4"), text(menu, R.id.TargetCanvas3));
        assertEquals("" + count("biodata"), text(menu, R.id.TargetAjak));
        open(menu, R.id.B_canvassing, BuktiActivity.class);
        open(menu, R.id.B_lapor, AjakanMemilihActivity.class);
        open(menu, R.id.ruangrelawan, RuangRelawan.class);
    }

    @Test
    public void job06MainMenuOpensTheScreensNothingElseOpens() {
        menu main = login("umum", "umum123", menu.class);
        assertTrue(shown(main) instanceof HomeFragment);
        open(main, R.id.survey, MainSurvey.class);
        open(main, R.id.spotcek, SpotcekerActivity.class);
        open(main, R.id.korcam, KorcamActivity.class);
        main.onBackPressed();
        assertEquals("Apakah ingin Keluar", message());
    }

    @Test
    public void job07CanvassingUploadsAndOffersTheSupporterForm() throws Exception {
        KortpsMenuActivity menu = login("tps", "tps123", KortpsMenuActivity.class);
        // Read before the form opens, so the check after Ya expects exactly one more local row.
        int visits = count("biodata4");
        BuktiActivity bukti = open(menu, R.id.B_canvassing, BuktiActivity.class);
        fillCanvassing(bukti, "Warga Tujuh");
        sendRefusedFirst(bukti);
        assertEquals("Apakah warga tertarik mendukung (KTP)?", message());
        Map<String, String> kept = lastRecord("canvassing");
        assertEquals("Warga Tujuh", kept.get("nama_warga"));
        assertEquals("tps", kept.get("id_nama"));
        // Latitude is kept under "Lati" as the decimal text of the picked place.
        assertEquals("-6.9175", kept.get("Lati"));
        // Ya on the KTP question both stores the visit in biodata4 and starts
        // AjakanMemilihActivity.
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(visits + 1, count("biodata4"));
        AjakanMemilihActivity ajakan = follow(AjakanMemilihActivity.class);
        // The supporter form is pre-filled from the visit but into other fields. The volunteer
        // name typed in fillCanvassing lands in nama_warga, and the "3" from jum_hak_pil lands in
        // basis_masa. The picked address goes to nama_provinsi and the longitude to id_longlitude.
        assertEquals("Andi", text(ajakan, R.id.nama_warga));
        assertEquals("3", text(ajakan, R.id.basis_masa));
        assertEquals("Jl. Merdeka 1, Bandung", text(ajakan, R.id.nama_provinsi));
        assertEquals("107.6191", text(ajakan, R.id.id_longlitude));
    }

    @Test
    public void job08SupporterIdIsUploadedAndCounted() throws Exception {
        AjakanMemilihActivity ajakan = open(login("tps", "tps123", KortpsMenuActivity.class), R.id.B_lapor,
                AjakanMemilihActivity.class);
        typeAll(ajakan, "Warga Delapan", R.id.nama_warga, R.id.status, R.id.basis_masa, R.id.Aspirasi, R.id.no_hp);
        pickPlace(ajakan, R.id.nama_provinsi);
        pickPhoto(ajakan);
        // Counted after the place and photo are picked and before sending, so only the upload's Ok
        // can add the expected row.
        int supporters = count("biodata");
        sendRefusedFirst(ajakan);
        assertEquals("Jangan lupa tersenyum :)", message());
        // Every typed field got the same text, so basis_masa holding it only shows that this field
        // reached the record.
        assertEquals("Warga Delapan", lastRecord("ajakan_memilih").get("basis_masa"));
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(supporters + 1, count("biodata"));
    }

    @Test
    public void job09ConstituentTakesItsDateFromThePicker() throws Exception {
        KonstituenActivity konstituen = open(login("camat", "camat123", KorcamMenuActivity.class), R.id.button2,
                KonstituenActivity.class);
        click(konstituen, R.id.id_tanggal);
        ((DatePickerDialog) dialog()).updateDate(2024, 0, 5);
        press(Dialog.BUTTON_POSITIVE);
        // The picker's month is zero-based, so month 0 appears as 01 in the field.
        assertEquals("2024-01-05", text(konstituen, R.id.id_tanggal));
        typeAll(konstituen, "Warga Sembilan", R.id.nama_warga, R.id.basis_masa, R.id.Aspirasi, R.id.no_hp);
        pickPlace(konstituen, R.id.nama_provinsi);
        pickPhoto(konstituen);
        sendRefusedFirst(konstituen);
        assertEquals("Dikirim", ShadowToast.getTextOfLatestToast());
        assertFalse(CampaignServer.PLAIN.contains("kelompok.php"));
        // The date chosen for id_tanggal is kept under the record's "status" key, and id_nama
        // carries the logged-in username.
        assertEquals("2024-01-05", lastRecord("kelompok").get("status"));
        assertEquals("camat", lastRecord("kelompok").get("id_nama"));
    }

    @Test
    public void job10KorcamTeamMemberIsUploaded() throws Exception {
        KorcamActivity korcam = open(login("umum", "umum123", menu.class), R.id.korcam, KorcamActivity.class);
        typeAll(korcam, "Anggota Sepuluh", R.id.nama_warga, R.id.status, R.id.basis_masa, R.id.Aspirasi,
                R.id.no_hp);
        // Sending with passkorcam empty stops at a warning dialog and an error on that field,
        // before the confirm question that send expects.
        click(korcam, R.id.kirim);
        assertEquals("Password diisi", message());
        assertEquals("wajib diisi", ((TextView) korcam.findViewById(R.id.passkorcam)).getError().toString());
        // The password gets the same text as the other fields, which is why Pass_kecamatan is
        // compared with it.
        type(korcam, R.id.passkorcam, "Anggota Sepuluh");
        pickPlace(korcam, R.id.nama_provinsi);
        pickPhoto(korcam);
        send(korcam);
        assertEquals("Kita punya keluarga baru :)", message());
        assertEquals("Anggota Sepuluh", lastRecord("korcam").get("Pass_kecamatan"));
    }

    @Test
    public void job11KortpsTeamMemberIsUploadedAndCounted() throws Exception {
        KortpsActivity kortps = open(login("desa", "desa123", KordesMenuActivity.class), R.id.B_lapor,
                KortpsActivity.class);
        typeAll(kortps, "Anggota Sebelas", R.id.nama_warga, R.id.status, R.id.passanggota, R.id.basis_masa,
                R.id.Aspirasi, R.id.no_hp);
        pickPlace(kortps, R.id.nama_provinsi);
        pickPhoto(kortps);
        // Counted just before sending, so the Ok below must add exactly one biodata row.
        int members = count("biodata");
        send(kortps);
        assertEquals("Kita punya keluarga baru :)", message());
        assertEquals("Anggota Sebelas", lastRecord("kortps").get("pass_tps"));
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(members + 1, count("biodata"));
    }

    @Test
    public void job12VillageMappingIsUploadedAndCounted() throws Exception {
        PemetaanActivity pemetaan = open(login("camat", "camat123", KorcamMenuActivity.class), R.id.KorcamLapor,
                PemetaanActivity.class);
        typeAll(pemetaan, "Desa Dua Belas", R.id.nama_warga, R.id.status, R.id.basis_masa, R.id.Aspirasi,
                R.id.passdesa, R.id.no_hp);
        pickPlace(pemetaan, R.id.nama_provinsi);
        pickPhoto(pemetaan);
        int maps = count("biodata2");
        sendRefusedFirst(pemetaan);
        // The text typed into passdesa is kept under password_desa.
        assertEquals("Desa Dua Belas", lastRecord("kordes").get("password_desa"));
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(maps + 1, count("biodata2"));
    }

    @Test
    public void job13PollingStationRecapOpensTheQuickCountFilled() throws Exception {
        // recapTps ends by pressing Ok on the recap's dialog, and that Ok starts the quick count
        // that follow picks up.
        recapTps(login("desa", "desa123", KordesMenuActivity.class));
        QuickCount quickCount = follow(QuickCount.class);
        // The "7" typed into the recap's first fields reaches the server as no_tps. The quick
        // count then shows it in its own nama_warga, together with the picked address and
        // latitude.
        assertEquals("7", lastRecord("hasil_tps").get("no_tps"));
        assertEquals("100", lastRecord("hasil_tps").get("caleg_sepuluh"));
        assertEquals("7", text(quickCount, R.id.nama_warga));
        assertEquals("Jl. Merdeka 1, Bandung", text(quickCount, R.id.nama_provinsi));
        assertEquals("-6.9175", text(quickCount, R.id.id_lalitude));
    }

    @Test
    public void job14QuickCountUploadsThePartyVotes() throws Exception {
        recapTps(login("desa", "desa123", KordesMenuActivity.class));
        QuickCount quickCount = follow(QuickCount.class);
        // Every party and candidate field and both totals get "14". partai_16 holding it proves a
        // typed value reached that key, not which field fed it.
        typeAll(quickCount, "14", R.id.partai_1, R.id.caleg_1, R.id.caleg_2, R.id.caleg_3, R.id.caleg_4, R.id.caleg_5,
                R.id.caleg_6, R.id.caleg_7, R.id.caleg_8, R.id.caleg_9, R.id.caleg_10, R.id.caleg_11, R.id.caleg_12,
                R.id.caleg_13, R.id.caleg_14, R.id.caleg_15, R.id.suara_sah, R.id.suara_tidak);
        pickPhoto(quickCount);
        send(quickCount);
        assertEquals("SUARA PARTAI", message());
        assertEquals("14", lastRecord("suara_partai").get("partai_16"));
        // no_tps carries over from the recap into the quick count's upload without being typed
        // again.
        assertEquals("7", lastRecord("suara_partai").get("no_tps"));
        assertFalse(CampaignServer.PLAIN.contains("suara_partai.php"));
    }

    @Test
    public void job15SurveyUploadsTwentyAnswers() throws Exception {
        MainSurvey survey = open(login("umum", "umum123", menu.class), R.id.survey, MainSurvey.class);
        typeAll(survey, "15", R.id.relawan, R.id.nama_warga, R.id.id_tanggal, R.id.no_hp, R.id.usia,
                R.id.jum_hak_pil, R.id.Atribut);
        // choose sets index 1 in each spinner, the first answer after "pilih". That gives
        // "Laki-laki" for jenis_kelamin and "Ya" for p20, as checked below.
        choose(survey, R.id.jenis_kelamin, R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6, R.id.p7, R.id.p8,
                R.id.p9, R.id.p10, R.id.p11, R.id.p12, R.id.p13, R.id.p14, R.id.p15, R.id.p16, R.id.p17, R.id.p18,
                R.id.p19, R.id.p20);
        pickPlace(survey, R.id.keterangan);
        pickPhoto(survey);
        sendRefusedFirst(survey);
        assertEquals("Dikirim", ShadowToast.getTextOfLatestToast());
        assertFalse(CampaignServer.PLAIN.contains("hasil_survei.php"));
        assertEquals("Ya", lastRecord("hasil_survei").get("p20"));
        assertEquals("Laki-laki", lastRecord("hasil_survei").get("jenis_kelamin"));
    }

    @Test
    public void job16SpotCheckUploadsCountsAndReturnsToTheMenu() throws Exception {
        SpotcekerActivity spot = open(login("umum", "umum123", menu.class), R.id.spotcek, SpotcekerActivity.class);
        typeAll(spot, "16", R.id.relawan, R.id.nama_warga, R.id.id_tanggal, R.id.no_hp, R.id.usia,
                R.id.jum_hak_pil, R.id.Atribut);
        choose(spot, R.id.jenis_kelamin, R.id.p1, R.id.p2, R.id.p3);
        pickPlace(spot, R.id.keterangan);
        pickPhoto(spot);
        int checks = count("biodata4");
        sendRefusedFirst(spot);
        assertEquals("Dikirim", ShadowToast.getTextOfLatestToast());
        assertFalse(CampaignServer.PLAIN.contains("spotchecker.php"));
        assertEquals("16", lastRecord("spotchecker").get("nama_warga"));
        assertEquals(checks + 1, count("biodata4"));
        // After the spot check's upload the app starts the main menu again, and follow requires
        // that exact class.
        follow(menu.class);
    }

    @Test
    public void job17VolunteersRoomListsTheServersVisits() throws Exception {
        KortpsMenuActivity menu = login("tps", "tps123", KortpsMenuActivity.class);
        // Canvasses until the server keeps at least four visits, declining the KTP question each
        // time with Tidak. The loop runs zero times if four are already kept.
        while (CampaignServer.records("canvassing").size() < 4) {
            canvass(menu, "Warga Lain");
            press(Dialog.BUTTON_NEGATIVE);
        }
        // This visit is accepted, so its supporter photo, red here, uploads after the blue visit
        // photo that pickPhoto sends by default.
        canvass(menu, "Warga Tujuh Belas");
        press(Dialog.BUTTON_POSITIVE);
        AjakanMemilihActivity ajakan = follow(AjakanMemilihActivity.class);
        typeAll(ajakan, "Warga Tujuh Belas", R.id.status, R.id.Aspirasi, R.id.no_hp);
        pickPhoto(ajakan, Color.RED);
        send(ajakan);
        RuangRelawan ruang = open(menu, R.id.ruangrelawan, RuangRelawan.class);
        RecyclerView list = ruang.findViewById(R.id.lvhape);
        // rows joins each row's texts with spaces and ends it with a newline. The newest visit
        // reads as volunteer, citizen, date, status and place, in that order.
        assertTrue(rows(list).contains("Andi Warga Tujuh Belas 2024-01-05 Tertarik Jl. Merdeka 1, Bandung\n"));
        // Without a position, picture reads the last row, which is the newest visit: a blue visit
        // photo and a red supporter photo.
        assertEquals(coarse(Color.BLUE), picture(list, R.id.gambar));
        assertEquals(coarse(Color.RED), picture(list, R.id.gambar_kortps));
        // Scrolling to the last of at least five rows leaves row 0 outside the laid-out window, so
        // it has no holder.
        assertNull(list.findViewHolderForAdapterPosition(0));
        // Scrolling back attaches row 0 again, and the adapter's rebind on attach has to load its
        // picture anew.
        assertEquals(coarse(Color.BLUE), picture(list, 0, R.id.gambar));
    }

    @Test
    public void job18CobaFragmentListsTheServersVisits() throws Exception {
        BuktiActivity bukti = canvass(login("tps", "tps123", KortpsMenuActivity.class), "Warga Delapan Belas");
        // Tidak on the KTP question finishes the form instead of opening the supporter form.
        press(Dialog.BUTTON_NEGATIVE);
        assertTrue(bukti.isFinishing());
        menu main = login("umum", "umum123", menu.class);
        click(main, R.id.coba);
        // The list belongs to CobaFragment's own view, so it is found through the fragment, not
        // the activity.
        RecyclerView list = shown(main).getView().findViewById(R.id.lvhape);
        assertTrue(rows(list).contains("Warga Delapan Belas"));
        assertEquals(coarse(Color.BLUE), picture(list, R.id.gambar));
    }

    @Test
    public void job19PlainScreensShowTheirLayouts() {
        menu main = login("umum", "umum123", menu.class);
        // Each tab's first child is a TextView holding the tab's label.
        assertEquals("Home", ((TextView) ((ViewGroup) shown(main).getView()).getChildAt(0)).getText().toString());
        click(main, R.id.search);
        assertTrue(shown(main) instanceof SearchFragment);
        assertEquals("Cari", ((TextView) ((ViewGroup) shown(main).getView()).getChildAt(0)).getText().toString());
        click(main, R.id.favorite);
        assertTrue(shown(main) instanceof FavoriteFragment);
        assertEquals("Favorit", ((TextView) ((ViewGroup) shown(main).getView()).getChildAt(0)).getText().toString());
        // Built directly, not through a menu. Its content view holds exactly one root.
        SpotcekActivity spotcek = Robolectric.setupActivity(SpotcekActivity.class);
        assertEquals(1, ((ViewGroup) spotcek.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void job20LocalDataHasItsFiveSeededTables() {
        // Running the splash is enough to create the database. Each of the five tables then holds
        // exactly one seeded row.
        fromSplash();
        for (String table : new String[]{"biodata", "biodata2", "biodata3", "biodata4", "caleg"}) {
            assertEquals(table, 1, count(table));
        }
        // biodata3 holds a single row here, so the first row read is the seeded one, with item
        // names in at1 and at6.
        try (Cursor cursor = database().rawQuery("SELECT at1, at6 FROM biodata3", null)) {
            cursor.moveToFirst();
            assertEquals("Stiker", cursor.getString(0));
            assertEquals("Gantungan kunci", cursor.getString(1));
        }
    }

    /** Sends the polling-station recap from the Kordes menu and taps the Ok that opens the quick count. */
    static void recapTps(KordesMenuActivity menu) throws Exception {
        MainSaksiTps saksi = open(menu, R.id.button2, MainSaksiTps.class);
        typeAll(saksi, "7", R.id.nama_warga, R.id.status, R.id.basis_masa, R.id.Aspirasi, R.id.no_hp);
        // The party field and ten candidate fields get "100". job13 finds it again under
        // caleg_sepuluh.
        typeAll(saksi, "100", R.id.partai_1, R.id.caleg_1, R.id.caleg_2, R.id.caleg_3, R.id.caleg_4, R.id.caleg_5,
                R.id.caleg_6, R.id.caleg_7, R.id.caleg_8, R.id.caleg_9, R.id.caleg_10);
        pickPlace(saksi, R.id.nama_provinsi);
        pickPhoto(saksi);
        send(saksi);
        assertEquals("ISI SUARA PARTAI SEKARANG", message());
        press(Dialog.BUTTON_POSITIVE);
    }

    static Fragment shown(menu main) {
        // Returns the fragment last committed into the container; click's idle has already run
        // that commit.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A colour with only the top two bits of each channel, which a JPEG of one colour keeps. */
    static int coarse(int colour) {
        // Example: Color.BLUE, 0xFF0000FF, gives 0xFF0000C0. A JPEG decode of 0xFF0201FB gives the
        // same result, because 0x02 and 0x01 lose all their bits and 0xFB keeps 0xC0.
        return colour & 0xFFC0C0C0;
    }

    /** The newest row's picture. */
    static int picture(RecyclerView list, int id) {
        // With five rows, the newest is at position 4.
        return picture(list, list.getAdapter().getItemCount() - 1, id);
    }

    /** Scrolls to the row and waits for its image view to show the stand-in's JPEG; its middle's colour. */
    static int picture(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        ImageView[] image = new ImageView[1];
        waitUntil(() -> {
            // Moves the main looper's clock forward 100 ms per poll, so Volley's delivery and the
            // layout pass can run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            image[0] = row == null ? null : (ImageView) row.itemView.findViewById(id);
            // A drawable with a positive intrinsic width means a bitmap has been set on the view.
            return image[0] != null && image[0].getDrawable() != null && image[0].getDrawable().getIntrinsicWidth() > 0;
        });
        Bitmap bitmap = ((BitmapDrawable) image[0].getDrawable()).getBitmap();
        // Samples the centre pixel and coarsens it, so small JPEG changes do not affect the
        // comparison.
        return coarse(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /** Waits for the list to fill and returns its rows' texts, pictures left out; then the screen lays it out again. */
    static String rows(View view) {
        RecyclerView list = (RecyclerView) view;
        // Waits until the adapter has as many rows as the server has canvassing records, so a list
        // loaded before the latest upload is never read.
        waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == CampaignServer.records("canvassing").size());
        // A height of up to 100000 lets every row be laid out as a child at once, so getChildCount
        // covers all rows, not only those a screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 100000);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Skips each row's last child and casts the rest to TextView. The last text gets a
            // newline, and the others a trailing space.
            for (int j = 0; j < row.getChildCount() - 1; j++) {
                texts.append(((TextView) row.getChildAt(j)).getText()).append(j == row.getChildCount() - 2 ? "\n" : " ");
            }
        }
        // requestLayout plus a 100 ms idle returns the list to the screen's own size, so later
        // scrolling works on a window of rows again.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts.toString();
    }
}
