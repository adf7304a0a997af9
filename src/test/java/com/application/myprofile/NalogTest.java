/*
 * Walks the account flows under Robolectric against the stub service: Registracija sends the form,
 * Ekran.login logs in, MojProfil shows the tabs, remember me restores the login after the session
 * is dropped, and logout ends it. Assertions read the screens and the stub's state: korisnici for
 * accounts and upiti for the requests it received. The logged user lives in static UserData, so
 * start and clean clear it, and clean also drops the marko85 account that registration creates.
 */
package com.application.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.application.Ekran;
import com.application.Ogranicenje;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MyTicket;
import com.application.myprofile.sha1.Sha1;
import com.application.myprofile.timestamp.TimeStamp;
import com.application.stubserver.StubServer;
import com.valvovel.android.R;

import java.net.URL;
import java.time.Duration;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account as a user goes through it: register, log in, profile, remember me, log out. */
@RunWith(RobolectricTestRunner.class)
public class NalogTest {

	@Before
	public void start() {
		Ekran.server();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("animation", "da").commit();
		UserData.setLogedUserData(null);
	}

	@After
	public void clean() {
		UserData.setLogedUserData(null);
		// Registration adds marko85 to the stub; removing it lets the next test register the same
		// name from scratch.
		StubServer.state().korisnici.remove("marko85");
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The main screen's user item, as tapped: the screen it opens. */
	private static Intent userItem() {
		// The screen started depends on the login state: LogIn when logged out, and MojProfil when
		// a remembered login exists, as the tests below check.
		MainMenu main = Ekran.start(MainMenu.class, new Intent("com.application.mainmenu.MainMenu"));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_user));
		return shadowOf(main).getNextStartedActivity();
	}

	/** MojProfil logs in again, then builds its tabs a second later. */
	private static MojProfil profile(Intent intent) {
		MojProfil screen = Ekran.start(MojProfil.class, intent);
		// The one-second idle runs the delayed tab build; waiting for the saldo view then also
		// covers the re-login reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(Ekran.waitFor(() -> screen.findViewById(R.id.txt_opste_informacije_saldo) != null));
		return screen;
	}

	private static Registracija registration(String jmbg, String password) {
		return registration(new Intent("com.application.myprofile.Registracija"), jmbg, password);
	}

	private static Registracija registration(Intent intent, String jmbg, String password) {
		// Fills all nine fields, taps register, confirms the AlertDialog with its positive button
		// and gives the work one second. The JMBG and password decide the outcome: 1503985710002
		// with tajna12 is accepted, and 1503985710000 with taj12 is refused.
		Registracija screen = Ekran.start(Registracija.class, intent);
		type(screen, R.id.txt_registracija_ime, "Marko");
		type(screen, R.id.txt_registracija_prezime, "Markovic");
		type(screen, R.id.txt_registracija_datum, "15.03.1985");
		type(screen, R.id.txt_registracija_jmbg, jmbg);
		type(screen, R.id.txt_registracija_mail, "marko@example.com");
		type(screen, R.id.txt_registracija_korisnicko, "marko85");
		type(screen, R.id.txt_registracija_sifra, password);
		type(screen, R.id.txt_registracija_sifra_ponovo, password);
		type(screen, R.id.txt_registracija_grad, "Beograd");
		screen.findViewById(R.id.btn_registracija_registruj_se).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ekran.settle(1000);
		return screen;
	}

	@Test
	public void registeredAccountLogsInToItsProfile() {
		// The new account is confirmed by the screen finishing; it then logs in and opens a
		// profile with zero balance and the JMBG that was typed.
		assertTrue(registration("1503985710002", "tajna12").isFinishing());
		LogIn login = Ekran.login("marko85", "tajna12");
		MojProfil screen = profile(shadowOf(login).getNextStartedActivity());
		assertEquals("Marko Markovic", text(screen, R.id.txt_opste_informacije_ime));
		assertEquals("0.00 RSD", text(screen, R.id.txt_opste_informacije_saldo));
		assertEquals("1503985710002", text(screen, R.id.txt_podaci_jmbg));
	}

	@Test
	public void passwordsTravelInTheFormBodyNotInTheAddress() {
		registration("1503985710002", "tajna12");
		profile(shadowOf(Ekran.login("marko85", "tajna12")).getNextStartedActivity());
		// upiti records each request the stub got: a login must be among them, and none may
		// contain the password text.
		assertTrue(StubServer.state().upiti.stream().anyMatch(u -> u.startsWith("a=login")));
		for (String upit : StubServer.state().upiti) assertFalse(upit, upit.contains("tajna12"));
	}

	@Test
	public void editModeSendsNoNewRegistration() {
		// The extra msg "editovanje_podataka" puts the form in edit mode, so the stub must not
		// gain a marko85 account.
		registration(new Intent("com.application.myprofile.Registracija").putExtra("msg", "editovanje_podataka"), "1503985710002", "tajna12");
		assertFalse(StubServer.state().korisnici.containsKey("marko85"));
	}

	@Test
	public void profileDoesNotWaitOnTheReLogin() {
		Ekran.login("korisnik1", "lozinka123");
		long start = System.currentTimeMillis();
		// Started right after login; the start must return in under 1.5 s, so the re-login is not
		// awaited on the way.
		MojProfil screen = Ekran.start(MojProfil.class, new Intent("com.application.myprofile.MojProfil"));
		// the re-login alone takes over a second (it pauses one)
		assertTrue(System.currentTimeMillis() - start < 1500);
		assertTrue(Ekran.waitFor(() -> screen.findViewById(R.id.txt_opste_informacije_saldo) != null));
	}

	@Test
	public void refusedReLoginShowsTheServiceError() {
		Ekran.login("korisnik1", "lozinka123");
		// Changing the stored password makes the stub refuse the re-login, and the stub's message
		// reaches the toast unchanged.
		UserData.getLogedUserData().setSifra("promenjena");
		profile(userItem());
		assertEquals("Pogrešno korisničko ime ili lozinka.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profilePagesComeBackAfterARotation() {
		Ekran.login("korisnik1", "lozinka123");
		ActivityController<MojProfil> screen = Robolectric.buildActivity(MojProfil.class, new Intent("com.application.myprofile.MojProfil")).setup();
		assertTrue(Ekran.waitFor(() -> screen.get().findViewById(R.id.txt_podaci_jmbg) != null));
		// recreate destroys and rebuilds the activity as a rotation does; the pages must be found
		// again afterwards.
		screen.recreate();
		assertTrue(Ekran.waitFor(() -> screen.get().findViewById(R.id.txt_podaci_jmbg) != null));
	}

	@Test
	public void refusedFieldsShowTheirMessageAndSendNothing() {
		// Both a wrong JMBG and a five-character password are typed; each field gets its own
		// error, a correct field gets none, and the stub stays without marko85.
		Registracija screen = registration("1503985710000", "taj12");
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.registracija_err_jmbg), ((EditText) screen.findViewById(R.id.txt_registracija_jmbg)).getError());
		assertEquals(screen.getString(R.string.registracija_err_sifra), ((EditText) screen.findViewById(R.id.txt_registracija_sifra)).getError());
		assertNull(((EditText) screen.findViewById(R.id.txt_registracija_ime)).getError());
		assertFalse(StubServer.state().korisnici.containsKey("marko85"));
	}

	@Test
	public void loggedOutUserItemOpensLogInWhereAWrongPasswordShowsTheServiceError() {
		// Logged out, the user item opens LogIn; a wrong password leaves the screen open, clears
		// the password field and logs no one in.
		LogIn screen = Ekran.start(LogIn.class, userItem());
		type(screen, R.id.log_in_username, "korisnik1");
		type(screen, R.id.log_in_password, "pogresna");
		screen.findViewById(R.id.log_in_btn).performClick();
		assertTrue(Ekran.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("Pogrešno korisničko ime ili lozinka.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.log_in_password));
		assertFalse(screen.isFinishing());
		assertNull(UserData.getLogedUserData());
	}

	@Test
	public void rememberMeKeepsTheLoginAcrossARestart() {
		LogIn login = Ekran.start(LogIn.class, new Intent("com.application.myprofile.LogIn"));
		type(login, R.id.log_in_username, "korisnik1");
		type(login, R.id.log_in_password, "lozinka123");
		// Ticking remember me before logging in is what lets userItem open MojProfil after the
		// static user is set to null.
		login.findViewById(R.id.log_in_remmember_me).performClick();
		login.findViewById(R.id.log_in_btn).performClick();
		assertTrue(Ekran.waitFor(() -> shadowOf(login).getNextStartedActivity() != null));
		UserData.setLogedUserData(null);
		Intent intent = userItem();
		assertEquals("com.application.myprofile.MojProfil", intent.getAction());
		MojProfil screen = profile(intent);
		assertEquals("Petar Petrović", text(screen, R.id.txt_opste_informacije_ime));
		// The saldo is expected with two decimals in US format and must match the stub's balance.
		assertEquals(String.format(Locale.US, "%.2f RSD", StubServer.state().korisnici.get("korisnik1").saldo),
				text(screen, R.id.txt_opste_informacije_saldo));
	}

	@Test
	public void logOutOfAllDevicesEndsTheSession() throws Exception {
		MojProfil screen = profile(shadowOf(Ekran.login("korisnik1", "lozinka123")).getNextStartedActivity());
		LoginJson session = UserData.getLogedUserData();
		screen.findViewById(R.id.btn_podaci_izloguj_se).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the logout dialog is chosen and confirmed with the positive button.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ekran.waitFor(screen::isFinishing));
		assertNull(UserData.getLogedUserData());
		// The stored user_key in the UserInfo preferences is cleared as well.
		assertEquals("", screen.getSharedPreferences("UserInfo", 0).getString("user_key", ""));
		// A getbalance request signed with the old session's keys, as the SHA-1 of user key,
		// timestamp and private key, gets errorcode 10 from the stub.
		String ts = TimeStamp.getTimeStamp();
		String answer = new String(new URL(Ogranicenje.URL + "?a=getbalance&ts=" + ts + "&uk=" + session.getUserkey() + "&ctrl="
				+ Sha1.sha1(session.getUserkey() + ts + session.getPrivatekey())).openStream().readAllBytes(), "UTF-8");
		assertEquals("10", new JSONArray(answer).getJSONObject(0).getString("errorcode"));
	}

	@Test
	public void refusedUserParamsCloseThePaymentDialog() {
		// GetUserParams takes MainMenu.activity, and the payment's progress dialog is static in
		// MyTicket, so both are set by hand. With "uplata" and the user "nepoznat", the refused
		// answer must close that dialog.
		MainMenu.activity = Ekran.start(LogIn.class, new Intent("com.application.myprofile.LogIn"));
		MyTicket.progressDialog = ProgressDialog.show(MainMenu.activity, "", "");
		new GetUserParams(MainMenu.activity, "uplata").execute("0", "nepoznat", "0");
		assertTrue(Ekran.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertFalse(MyTicket.progressDialog.isShowing());
	}
}
