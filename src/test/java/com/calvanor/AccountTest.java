/*
 * Robolectric tests for account handling against the local test server from SdkTestBase. Each test
 * logs in as a visitor through login(), then clicks the SDK's dialogs and the personal center, and
 * checks the event codes in events, the matching JSON in payloads (the same index as its code),
 * toasts and the server's answers. Because answers are asynchronous, waitFor polls until a
 * condition holds. bindEmail runs the whole email bind, including fetching the code from the
 * server, so that later steps have an email account. await sends a raw AccountApi request and
 * waits until the Answer receives a code.
 */
package com.calvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calvanor.api.activity.PersonalCenterActivity;
import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;
import com.quavalin.cs.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Log out and switch, personal center, binding, password change, delete. */
public class AccountTest extends SdkTestBase {
    /**
     * The password bindEmail binds with; the change-password tests type it as the old password.
     */
    static final String PASSWORD = "secret1";
    /**
     * The toast both change-password forms show when the new password and its confirmation differ.
     */
    static final String MISMATCH = "The two passwords do not match";
    // The accounts the Facebook and Google stand-ins sign in with.
    static final String FB_ID = "fb-1001";
    /**
     * Expected as the bound Google account and shown on the Google row after that bind.
     */
    static final String GOOGLE_ID = "player@gmail.example";

    @Test
    public void sdkLogoutAsksToQuitThenShowsChooser() {
        // Logged in, so the first sdkLogout asks before quitting and names the current username in
        // its text.
        GameActivity game = login();
        String name = AppDataHolder.getInstance().userData.getUsername();
        game.platformSDK.sdkLogout();
        AccountQuitDialog quit = waitForDialog(AccountQuitDialog.class);
        assertTrue(quit.quitText.getText().toString().contains(name));
        assertNull(showing(LoginDialog.class));

        // Confirming leaves the account: the listener gets event 3, the quit dialog closes and the
        // login chooser opens.
        click(quit.findViewById(ResourceUtil.getId(game, "tv_calvanor_account_quit_confirm")));
        assertTrue(events.contains(3));
        assertFalse(quit.isShowing());
        // Dismissed so that the chooser found next can only come from the second logout.
        waitForDialog(LoginDialog.class).dismiss();

        // Logged out: straight to the chooser, no quit question.
        game.platformSDK.sdkLogout();
        waitForDialog(LoginDialog.class);
        assertNull(showing(AccountQuitDialog.class));
    }

    @Test
    public void emailBindChecksFormThenGivesEvent8() throws Exception {
        GameActivity game = login();
        BindAccountDialog2 d = openEmailBind(game);
        // The email without an '@' and the 5-character password are both invalid, but the
        // agreement is checked first.
        d.emailField.setText("short");
        d.passwordField.setText("12345");
        d.confirmPasswordField.setText("12345");
        click(d.registerButton);
        assertEquals("Please read and accept the agreement first", ShadowToast.getTextOfLatestToast());
        d.agreementCheckBox.setChecked(true);
        click(d.registerButton);
        // With the agreement accepted, the 5-character password fails the 6 to 16 rule.
        assertEquals("The password must be 6 to 16 characters", ShadowToast.getTextOfLatestToast());

        String email = bindEmail(d);
        assertBindEvent(payloads.get(events.indexOf(8)), email, email.substring(0, email.indexOf('@')), 1);
        assertFalse(d.isShowing());
    }

    @Test
    public void failedEmailBindShowsServerMessageWithoutEvent8() {
        GameActivity game = login();
        BindAccountDialog2 d = openEmailBind(game);
        // A name from nanoTime is new to the server, and "000000" is not the code it issued, so
        // the bind must fail.
        d.emailField.setText("p" + System.nanoTime());
        d.passwordField.setText(PASSWORD);
        d.confirmPasswordField.setText(PASSWORD);
        d.agreementCheckBox.setChecked(true);
        d.verificationCodeText.setText("000000");
        click(d.registerButton);
        // Polls for the server's message; the dialog stays open and no event 8 arrives.
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.contains(8));
        assertTrue(d.isShowing());
    }

    @Test
    public void emailBindAgreementLinksOpenConfigPages() {
        GameActivity game = login();
        BindAccountDialog2 d = openEmailBind(game);
        Spanned text = (Spanned) d.agreementText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorted by span start so that the i-th link lines up with the i-th page name in pages.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        List<String> pages = Arrays.asList("privacy", "terms", "pay-agreement");
        // Exactly three links: privacy, terms and pay agreement, in that order.
        assertEquals(pages.size(), links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(d.agreementText);
            AgreementDialog2 page = waitForDialog(AgreementDialog2.class);
            // Each link opens a web dialog loaded with the server page of that name, built by
            // page().
            assertEquals(page(pages.get(i)), shadowOf(page.webView).getLastLoadedUrl());
            page.dismiss();
        }
    }

    @Test
    public void facebookAndGoogleBindsGiveEvent8() throws Exception {
        GameActivity game = login();
        game.platformSDK.bindAccount("{\"type\":2}");
        waitFor(() -> events.contains(8));
        assertBindEvent(payloads.get(events.indexOf(8)), FB_ID, "Facebook Player", 2);

        game.platformSDK.bindAccount("{\"type\":3}");
        // Holds only once a second event 8 has been recorded, since lastIndexOf then lies past the
        // first.
        waitFor(() -> events.lastIndexOf(8) > events.indexOf(8));
        assertBindEvent(payloads.get(events.lastIndexOf(8)), GOOGLE_ID, "Device Player", 3);
    }

    @Test
    public void centerShowsUidAndCopiesIt() {
        login();
        // Read before the center opens, so it is the uid of this visitor login.
        String uid = AppDataHolder.getInstance().userData.getUid();
        PersonalCenterActivity pc = center();
        assertEquals(uid, ((TextView) view(pc, "tv_calvanor_personal_center_uid")).getText().toString());
        click(view(pc, "iv_calvanor_personal_center_copy"));
        ClipboardManager clipboard = pc.getSystemService(ClipboardManager.class);
        // The copy button puts the uid, and only the uid, as the first clip item.
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("UID copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindRowShowsBoundAndUnboundAccounts() {
        GameActivity game = login();
        // Only Google is bound first, so the dialog shows one bound row and two unbound ones.
        game.platformSDK.bindAccount("{\"type\":3}");
        waitFor(() -> events.contains(8));
        PersonalCenterActivity pc = center();
        click(view(pc, "lin_calvanor_personal_center_bind_third_party_account"));
        BindAccountDialog b = waitForDialog(BindAccountDialog.class);

        // Google is bound: its id shows and the row does nothing.
        assertEquals(GOOGLE_ID, b.googleMessage.getText().toString());
        // A bound row gets no click listener, so it cannot be bound again.
        assertFalse(b.googleLayout.hasOnClickListeners());
        // Facebook and email are not: no id, no change-password link, and the rows bind.
        assertNotEquals(FB_ID, b.facebookMessage.getText().toString());
        // The change-password link is hidden while no email is bound.
        assertEquals(View.GONE, b.changePasswordText.getVisibility());
        click(b.emailLayout);
        waitForDialog(BindAccountDialog2.class).dismiss();
        click(b.facebookLayout);
        // Clicking the unbound Facebook row binds it and updates the row text in place.
        waitFor(() -> FB_ID.equals(b.facebookMessage.getText().toString()));
    }

    @Test
    public void changePasswordFormsSwitchAndRejectMismatchedPasswords() {
        GameActivity game = login();
        // An email bind is needed first; openChangePassword asserts that the link is then visible.
        String email = bindEmail(openEmailBind(game));
        PersonalCenterActivity pc = center();
        ChangePasswordDialog cp = openChangePassword(pc);
        cp.oldPasswordField.setText(PASSWORD);
        cp.newPasswordField.setText("secret22");
        // "secret22" against "secret23" differ, so the form stops with MISMATCH before any
        // request.
        cp.confirmPasswordField.setText("secret23");
        click(cp.completeButton);
        assertEquals(MISMATCH, ShadowToast.getTextOfLatestToast());

        // Switching to the email-code form closes the first form and shows the bound email.
        click(cp.emailVerificationLayout);
        ChangePasswordDialog2 cp2 = waitForDialog(ChangePasswordDialog2.class);
        assertFalse(cp.isShowing());
        assertEquals(email, cp2.emailText.getText().toString());
        cp2.verificationCodeEdit.setText("123456");
        cp2.newPasswordEdit.setText("secret22");
        cp2.confirmPasswordEdit.setText("secret23");
        // Reset so that the next assertion can only see a toast from this second form.
        ShadowToast.reset();
        click(cp2.completeButton);
        assertEquals(MISMATCH, ShadowToast.getTextOfLatestToast());

        click(cp2.verificationLayout);
        assertFalse(cp2.isShowing());
        // Switching back opens a new ChangePasswordDialog, not the one closed earlier.
        assertNotEquals(cp, waitForDialog(ChangePasswordDialog.class));
        // Switching forms never logs out.
        assertFalse(events.contains(3));
    }

    @Test
    public void changedPasswordLogsOutAndClosesCenter() {
        GameActivity game = login();
        String email = bindEmail(openEmailBind(game));
        PersonalCenterActivity pc = center();
        ChangePasswordDialog cp = openChangePassword(pc);
        cp.oldPasswordField.setText(PASSWORD);
        cp.newPasswordField.setText("secret22");
        cp.confirmPasswordField.setText("secret22");
        click(cp.completeButton);
        // A successful change logs out with event 3 and closes the center.
        waitFor(() -> events.contains(3));
        assertTrue(pc.isFinishing());
        // A fresh login with the new password gives 200, so the server really holds it.
        assertEquals(200, (int) await(a -> new AccountApi().login(email, "secret22", a)).code);
    }

    @Test
    public void customerServiceOpensServerPage() {
        login();
        PersonalCenterActivity pc = center();
        click(view(pc, "lin_calvanor_customer_service"));
        PrivacyPolicyDialog cs = waitForDialog(PrivacyPolicyDialog.class);
        // The customer service page is the "cst" page followed by a query string.
        assertTrue(shadowOf(cs.webView).getLastLoadedUrl().startsWith(page("cst") + "?"));
    }

    @Test
    public void deleteAsksTwiceThenDeletesAndLogsOut() {
        login();
        UserDataBean user = AppDataHolder.getInstance().userData;
        PersonalCenterActivity pc = center();
        click(view(pc, "lin_calvanor_delete_account"));
        DeleteAccountDialog d = waitForDialog(DeleteAccountDialog.class);
        // The first confirm only changes the title to "Delete account?" and keeps the dialog open;
        // nothing is deleted yet.
        click(d.confirmButton);
        assertTrue(d.isShowing());
        assertEquals("Delete account?", d.titleView.getText().toString());
        assertFalse(events.contains(3));

        click(d.confirmButton);
        waitFor(() -> events.contains(3));
        assertTrue(pc.isFinishing());
        // The server no longer knows the session.
        AppDataHolder.getInstance().userData = user;
        assertEquals(4010, (int) await(a -> new AccountApi().deleteAccount(a)).code);
    }

    @Test
    public void privacyAndTermsOpenConfigLinks() {
        login();
        PersonalCenterActivity pc = center();
        click(view(pc, "tv_calvanor_privacy_policy"));
        AgreementDialog2 privacy = waitForDialog(AgreementDialog2.class);
        assertEquals(page("privacy"), shadowOf(privacy.webView).getLastLoadedUrl());
        click(view(pc, "tv_calvanor_terms_of_use"));
        // Opening the terms closes the privacy dialog that is still showing.
        assertFalse(privacy.isShowing());
        assertEquals(page("terms"), shadowOf(waitForDialog(AgreementDialog2.class).webView).getLastLoadedUrl());
    }

    @Test
    public void returnClosesCenterAndSwitchAlsoLogsOut() {
        login();
        PersonalCenterActivity back = center();
        // Return closes the center without logging out; switching accounts closes it, sends event
        // 3 and clears userData.
        click(view(back, "iv_calvanor_personal_center_return"));
        assertTrue(back.isFinishing());
        assertFalse(events.contains(3));

        PersonalCenterActivity pc = center();
        click(view(pc, "lin_calvanor_switch_accounts"));
        assertTrue(pc.isFinishing());
        assertTrue(events.contains(3));
        assertNull(AppDataHolder.getInstance().userData);
    }

    // ---- helpers ----

    private GameActivity login() {
        // Event 0 marks the finished visitor login; the game is returned so tests can call its
        // bridge.
        GameActivity game = startGame();
        click(waitForDialog(LoginDialog.class).visitorLoginView);
        waitFor(() -> events.contains(0));
        return game;
    }

    private static PersonalCenterActivity center() {
        // setup() runs create, start and resume, so the views can be found right away.
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    /** A page of the server, as the config links it. */
    private static String page(String name) {
        // For example, name "terms" gives the base URL followed by "pages/terms".
        return AppDataHolder.getInstance().getBaseUrl() + "pages/" + name;
    }

    private static BindAccountDialog2 openEmailBind(GameActivity game) {
        game.platformSDK.bindAccount("{\"type\":1}");
        return waitForDialog(BindAccountDialog2.class);
    }

    /**
     * Binds a new email name with the second suffix and PASSWORD through the dialog, code and all,
     * and waits for event 8.
     */
    private String bindEmail(BindAccountDialog2 d) {
        // A nanoTime name is new on every run, so the server has not bound it yet; popup row 1
        // supplies "@yahoo.com".
        String name = "p" + System.nanoTime();
        d.emailField.setText(name);
        click(d.emailListText);
        pickRow(d.emailPopup, 1);
        String email = name + "@yahoo.com";
        d.passwordField.setText(PASSWORD);
        d.confirmPasswordField.setText(PASSWORD);
        d.agreementCheckBox.setChecked(true);
        click(d.obtainCodeButton);
        // Waits until the test server has issued a code for this email, then types that code.
        waitFor(() -> server.codeFor(email) != null);
        d.verificationCodeText.setText(server.codeFor(email));
        click(d.registerButton);
        waitFor(() -> events.contains(8));
        return email;
    }

    private static ChangePasswordDialog openChangePassword(PersonalCenterActivity pc) {
        click(view(pc, "lin_calvanor_personal_center_bind_third_party_account"));
        BindAccountDialog b = waitForDialog(BindAccountDialog.class);
        // Holds only once an email is bound; this fails early instead of clicking a hidden link.
        assertEquals(View.VISIBLE, b.changePasswordText.getVisibility());
        click(b.changePasswordText);
        return waitForDialog(ChangePasswordDialog.class);
    }

    private static void assertBindEvent(JSONObject p, String account, String name, int type) throws Exception {
        assertEquals(account, p.getString("account"));
        assertEquals(name, p.getString("name"));
        assertEquals(type, p.getInt("type"));
    }

    /** Collects one server answer: 200 or the error code. */
    static class Answer implements UserEventListener, UserActionCallback {
        /**
         * volatile so that a write from the request's thread is seen by the waitFor loop.
         */
        volatile Integer code;
        UserDataBean user;

        @Override public void onRequestError(int c, String message) { code = c; }
        @Override public void onLoginSuccess(UserDataBean u) { user = u; code = 200; }
        @Override public void onAccountDeleted() { code = 200; }
    }

    /**
     * Sends the request with a fresh Answer and returns only once a code has arrived.
     */
    private static Answer await(Consumer<Answer> request) {
        Answer a = new Answer();
        request.accept(a);
        waitFor(() -> a.code != null);
        return a;
    }

}
