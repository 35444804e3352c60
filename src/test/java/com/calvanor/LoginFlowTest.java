/*
 * Drives the SDK's login dialogs end to end under Robolectric against the test server, and checks
 * what reaches the game as event 0, which these tests read as the login result. Each test starts
 * the game through the base class, then moves through dialogs with click and waitForDialog, fills
 * their fields directly and waits for a toast, a dialog or the event payload. Accounts are made
 * fresh over the server's form API with nanoTime-based emails, so tests do not share users.
 * Preferences saved and config set around startGame decide which path login takes. A second login
 * in one test either calls sdkLogin again or clears the recorded events first.
 */
package com.calvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.credentials.CredentialManager;

import com.calvanor.api.bean.PkgDataBean;
import com.calvanor.api.utils.ResourceUtil;
import com.quavalin.cs.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LoginFlowTest extends SdkTestBase {

    /** Registers a new email account on the server over its HTTP API and gives the email. */
    private static String newAccount(String password) throws Exception {
        // nanoTime makes each address differ from every earlier one in the run, so registering
        // never meets an account that already exists.
        String email = "u" + System.nanoTime() + "@example.com";
        // The code request has to come first: register sends the code the server issued for this
        // email, which codeFor reads back.
        post("user/code", "account", email);
        post("user/register", "username", email, "password", password, "code", server.codeFor(email));
        return email;
    }

    /**
     * Takes names and values in alternating order, pairing element i with i + 1. The response is
     * closed without reading its status or body, because only the effect on the server matters to
     * the callers.
     */
    private static void post(String path, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        // Paths such as user/code are appended to the base URL the SDK itself uses, so these
        // requests reach the same server as the dialogs.
        new OkHttpClient().newCall(new Request.Builder().url(AppDataHolder.getInstance().getBaseUrl() + path)
                .post(form.build()).build()).execute().close();
    }

    private static void setConfig(String json) {
        // Parses the JSON into a PkgDataBean and hands it to the shared holder; the chooser test
        // builds its dialog only after this call so the new config is in effect.
        AppDataHolder.getInstance().setConfig(JsonUtil.fromJson(json, PkgDataBean.class));
    }

    private JSONObject loginEvent() {
        // events and payloads are parallel lists, so the index of the first event 0 picks its
        // payload; this blocks until that event has been recorded.
        waitFor(() -> events.contains(0));
        return payloads.get(events.indexOf(0));
    }

    /**
     * Platform login opens only from the chooser, so this waits for LoginDialog, taps its platform
     * entry and then waits for the second dialog.
     */
    private static PlatformLoginDialog openPlatformLogin() {
        click(waitForDialog(LoginDialog.class).platformLoginView);
        return waitForDialog(PlatformLoginDialog.class);
    }

    /**
     * The row text view is found by its resource name at run time through ResourceUtil, so it
     * depends on that id existing in the row layout.
     */
    private static String rowText(View row) {
        return ((TextView) row.findViewById(ResourceUtil.getId(row.getContext(), "tv_calvanor_optional_item_text")))
                .getText().toString();
    }

    @Test
    public void platformLoginRemembersAccountsAndKeepsDialogOnRefusal() throws Exception {
        String email = newAccount("secret1");
        // An entry saved before the game starts, so the popup later holds two accounts.
        AppPreferences.saveOptionalAccountLogin("old@example.com", "oldpass");
        GameActivity activity = startGame();
        PlatformLoginDialog dialog = openPlatformLogin();
        dialog.accountInput.setText(email);
        // A wrong password first: the dialog must stay open and no event 0 may arrive.
        dialog.passwordInput.setText("wrong12");
        click(dialog.loginButton);
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(events.contains(0));

        dialog.passwordInput.setText("secret1");
        // Checking remember makes a successful login add this account to the saved list.
        dialog.rememberCheckBox.setChecked(true);
        click(dialog.loginButton);
        JSONObject login = loginEvent();
        assertTrue(login.getBoolean("isOk"));
        assertEquals(email, login.getString("platform"));
        assertFalse(dialog.isShowing());

        // Logging in again shows the chooser once more, so the saved accounts can be read back in
        // a fresh platform dialog.
        activity.platformSDK.sdkLogin();
        PlatformLoginDialog again = openPlatformLogin();
        click(again.dropDownIcon);
        List<View> rows = rows(again.accountPopup);
        // Newest first: the account just remembered sits above the one saved before startGame.
        assertEquals(Arrays.asList(email, "old@example.com"), Arrays.asList(rowText(rows.get(0)), rowText(rows.get(1))));
        // Picking a row fills both fields from that saved entry.
        rows.get(1).performClick();
        assertEquals("old@example.com", again.accountInput.getText().toString());
        assertEquals("oldpass", again.passwordInput.getText().toString());

        // The row's remove view asks for confirmation first; the positive button deletes the
        // entry, and idling the main looper lets the popup refresh before the counts are checked.
        rows.get(1).findViewById(ResourceUtil.getId(activity, "tv_calvanor_optional_item_remove")).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(email), new ArrayList<>(AppPreferences.getOptionalAccountLoginData().keySet()));
        assertEquals(1, rows(again.accountPopup).size());
    }

    @Test
    public void registerCountsDownChecksPasswordLengthLogsInAndSavesToken() throws Exception {
        GameActivity activity = startGame();
        click(openPlatformLogin().registerButton);
        RegisterDialog dialog = waitForDialog(RegisterDialog.class);
        String name = "r" + System.nanoTime();
        dialog.emailField.setText(name);
        // Tapping the domain text opens the suggestion popup; picking row 2 appends the domain
        // that the next line expects, so the email becomes name plus that domain.
        click(dialog.emailListText);
        pickRow(dialog.emailSuggestionPopup, 2);
        String email = name + "@outlook.com";
        // Caption before the tap, kept to prove that the countdown replaces it.
        String getCode = dialog.obtainCodeButton.getText().toString();
        click(dialog.obtainCodeButton);
        waitFor(() -> !dialog.obtainCodeButton.isEnabled());
        // While the countdown runs, the caption is digits followed by s, for example 59s.
        assertTrue(dialog.obtainCodeButton.getText().toString().matches("\\d+s"));
        assertFalse(getCode.equals(dialog.obtainCodeButton.getText().toString()));

        dialog.verificationCodeField.setText(server.codeFor(email));
        // The expected toast is read from the app's string resources, so the check does not depend
        // on its wording.
        String lengthRule = activity.getString(ResourceUtil.getString(activity, "calvanor_register_dialog_password_font"));
        // Five and seventeen characters lie just outside the lengths accepted later (six with
        // secret, sixteen below), so both bounds are tested.
        for (String refused : new String[] {"12345", "12345678901234567"}) {
            dialog.passwordField.setText(refused);
            // Toast count taken before the tap, so exactly one new toast can be demanded.
            int toasts = ShadowToast.shownToastCount();
            click(dialog.nextStepButton);
            // Shown at once, so before any request could have been answered.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(lengthRule, ShadowToast.getTextOfLatestToast());
        }
        // 16 characters pass the check: the server answers (here refusing the wrong code).
        dialog.passwordField.setText("1234567890123456");
        // A wrong code makes the server refuse, which proves that the 16-character password passed
        // the local length check and a request was sent.
        dialog.verificationCodeField.setText("000000");
        click(dialog.nextStepButton);
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.contains(0));

        // A valid password and the right code: registering logs the user in at once.
        dialog.passwordField.setText("secret");
        dialog.verificationCodeField.setText(server.codeFor(email));
        click(dialog.nextStepButton);
        JSONObject login = loginEvent();
        assertTrue(login.getBoolean("isOk"));
        assertEquals(email, login.getString("platform"));
        // The token in the event is the session's sign value.
        assertEquals(AppDataHolder.getInstance().userData.getSign(), login.getString("token"));
        // Registering also saves these credentials as the login token that a later startup uses.
        assertEquals(email, AppPreferences.getLoginToken().getUsername());
        assertEquals("secret", AppPreferences.getLoginToken().getPassword());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordSetsNewPasswordAndReturnsToPlatformLogin() throws Exception {
        String email = newAccount("oldpass1");
        startGame();
        PlatformLoginDialog login = openPlatformLogin();
        // The forgot link opens its own dialog on top of the platform login.
        click(login.forgotPasswordText);
        ForgotPasswordDialog forgot = waitForDialog(ForgotPasswordDialog.class);
        forgot.emailField.setText(email);
        click(forgot.obtainCodeButton);
        // Waiting for the countdown ensures the code request was sent before the code is read from
        // the server.
        waitFor(() -> !forgot.obtainCodeButton.isEnabled());
        forgot.verificationCodeField.setText(server.codeFor(email));
        forgot.newPasswordField.setText("newpass1");
        forgot.confirmPasswordField.setText("newpass1");
        click(forgot.completeButton);
        // Completing brings back this same platform login instance rather than a new one.
        waitFor(login::isShowing);
        assertFalse(forgot.isShowing());

        // Logging in with the new password proves the change reached the server.
        login.accountInput.setText(email);
        login.passwordInput.setText("newpass1");
        click(login.loginButton);
        assertTrue(loginEvent().getBoolean("isOk"));
    }

    @Test
    public void visitorLoginGivesEvent0() throws Exception {
        startGame();
        LoginDialog chooser = waitForDialog(LoginDialog.class);
        click(chooser.visitorLoginView);
        waitFor(() -> events.contains(0));
        assertTrue(payloads.get(events.indexOf(0)).getBoolean("isOk"));
        // The uid in the payload must equal the session's uid.
        assertEquals(AppDataHolder.getInstance().userData.getUid(), payloads.get(events.indexOf(0)).getString("uid"));
    }

    @Test
    public void googleLoginUsesDeviceAccountAndCancellingShowsCancelDialog() throws Exception {
        startGame();
        LoginDialog chooser = waitForDialog(LoginDialog.class);
        // userCancels makes the next Google attempt end as a cancel; only that attempt is refused,
        // since the second tap below succeeds without clearing it.
        CredentialManager.userCancels = true;
        click(chooser.googleLoginView);
        CancelAuthorizationDialog cancelled = waitForDialog(CancelAuthorizationDialog.class);
        // The cancel dialog opens over the chooser, which stays open so the user can try again.
        assertTrue(chooser.isShowing());
        // A tap on it closes it.
        click(cancelled.cancelLayout);
        assertFalse(cancelled.isShowing());

        click(chooser.googleLoginView);
        JSONObject login = loginEvent();
        assertTrue(login.getBoolean("isOk"));
        // Email and name come from the device account that the credential manager returns.
        assertEquals("player@gmail.example", login.getString("google"));
        assertEquals("Device Player", login.getString("googleName"));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void facebookLoginUsesDeviceAccountAndClosesChooser() throws Exception {
        startGame();
        LoginDialog chooser = waitForDialog(LoginDialog.class);
        click(chooser.facebookLoginView);
        JSONObject login = loginEvent();
        assertTrue(login.getBoolean("isOk"));
        // Id and name come from the device's Facebook account, and the chooser closes once the
        // login succeeds.
        assertEquals("fb-1001", login.getString("facebook"));
        assertEquals("Facebook Player", login.getString("facebookName"));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void chooserHidesTheLoginTypesTheConfigHides() {
        GameActivity activity = startGame();
        // Flag 1 hides a login type and 0 keeps it, as the visibility checks below show.
        setConfig("{\"hide_reg_type\":{\"account\":\"0\",\"facebook\":\"1\",\"google\":\"0\",\"guest\":\"1\"}}");
        // A new chooser is built after the config change instead of reusing the one startGame
        // showed.
        LoginDialog chooser = new LoginDialog(activity);
        chooser.show();
        assertEquals(View.VISIBLE, chooser.platformLoginLayout.getVisibility());
        assertEquals(View.GONE, chooser.facebookLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, chooser.googleLoginLayout.getVisibility());
        assertEquals(View.GONE, chooser.visitorLoginLayout.getVisibility());
    }

    /** Closes any chooser, turns the before-login notice on and logs in again; gives the notice if it shows. */
    private static BeforeNoticeDialog loginWithBeforeNotice(GameActivity activity, String url, String gameVersion) {
        // Dismissing any open chooser first means later showing(LoginDialog) checks see only what
        // this login opened.
        LoginDialog chooser = showing(LoginDialog.class);
        if (chooser != null) {
            chooser.dismiss();
        }
        // state 1 turns the notice on; url and game_version decide whether it appears, as the test
        // below shows.
        setConfig("{\"before_notice\":{\"state\":1,\"close\":1,\"text\":\"about:blank\",\"url\":\"" + url
                + "\",\"game_version\":\"" + gameVersion + "\"}}");
        activity.platformSDK.sdkLogin();
        // Null when the notice was skipped.
        return showing(BeforeNoticeDialog.class);
    }

    @Test
    public void beforeNoticeShowsBeforeChooserUnlessTheAppHasTheGameVersion() {
        GameActivity activity = startGame();
        // With an empty url the notice shows and holds back the chooser until it is confirmed.
        BeforeNoticeDialog notice = loginWithBeforeNotice(activity, "", "1");
        assertNotNull(notice);
        assertNull(showing(LoginDialog.class));
        click(notice.confirmButton);
        assertFalse(notice.isShowing());
        assertNotNull(showing(LoginDialog.class));

        // An update link for a newer version than the app's (1) shows; for the app's version it is skipped.
        click(loginWithBeforeNotice(activity, "https://example.com/update", "2").cancelButton);
        // The same version as the app's: no notice, and the chooser comes straight up.
        assertNull(loginWithBeforeNotice(activity, "https://example.com/update", "1"));
        assertNotNull(showing(LoginDialog.class));
    }

    @Test
    public void afterNoticeShowsAndLoginEventArrivesWhenItCloses() throws Exception {
        startGame();
        // Set after startGame, so only the login below meets the after notice.
        setConfig("{\"after_notice\":{\"state\":1,\"close\":1,\"text\":\"about:blank\"}}");
        click(waitForDialog(LoginDialog.class).visitorLoginView);
        AfterNoticeDialog notice = waitForDialog(AfterNoticeDialog.class);
        assertFalse(events.contains(0));
        // Closing goes through the notice's JavaScript bridge, as the page would; event 0 is sent
        // only after this call.
        notice.new NoticeJsBridge().closeNoticeView();
        assertTrue(loginEvent().getBoolean("isOk"));
        assertFalse(notice.isShowing());
    }

    @Test
    public void savedLoginTokenLogsInAtOnceOrReportsRefusalThenShowsChooser() throws Exception {
        // An address never registered makes the saved token fail at startup.
        AppPreferences.saveLogin("nobody" + System.nanoTime() + "@example.com", "secret1");
        GameActivity activity = startGame();
        // A refused saved login still reaches the game as event 0 with isOk false, and then the
        // chooser appears.
        JSONObject refused = loginEvent();
        assertFalse(refused.getBoolean("isOk"));
        assertEquals(4001, refused.getInt("errcode"));
        waitForDialog(LoginDialog.class).dismiss();

        String email = newAccount("secret1");
        AppPreferences.saveLogin(email, "secret1");
        // Clearing both lists together keeps them aligned, so loginEvent sees only the new login.
        events.clear();
        payloads.clear();
        activity.platformSDK.sdkLogin();
        JSONObject login = loginEvent();
        assertTrue(login.getBoolean("isOk"));
        assertEquals(email, login.getString("platform"));
        // A saved token that works logs in without ever showing the chooser.
        assertNull(showing(LoginDialog.class));
    }
}
