/*
 * Drives the login screen through sign-up, login, forgot-password and form checks in Robolectric
 * against the test server, and checks the outcome in the settings read through AppUtils, in toasts
 * and in alerts. The helpers fill fields by id and click buttons; replies arrive after the click
 * returns, so the tests wait through waitFor until a screen finishes or a message appears. Each
 * test starts its own LoginActivity.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.urbandrive.activity.ChangePasswordOtp;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.utils.AppUtils;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

    /**
     * The application context, whose preferences file is the one AppUtils reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The id field takes either an e-mail or a phone number, as the tests below use both.
     */
    private static void logIn(LoginActivity activity, String id, String password) {
        type(activity, R.id.etLoginId, id);
        type(activity, R.id.etLoginPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Waits, since the server's reply and its toast come after the click returns.
     */
    private static void toastSays(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String alertSays() {
        return shadowOf(alert()).getMessage().toString();
    }

    @Test
    public void signUpStoresTheNewCustomerAndLogsIn() {
        LoginActivity activity = login();
        activity.findViewById(R.id.txtSignUp).performClick();
        // The sign-up form is shown after the tap; waiting for its button makes sure its fields
        // exist before they are typed into.
        waitFor(() -> activity.findViewById(R.id.btnRegister) != null);
        type(activity, R.id.etName, "Asha Rao");
        type(activity, R.id.etEmail, "asha.signup@example.com");
        type(activity, R.id.etMobile, "9000000001");
        type(activity, R.id.etPassword, "secret1");
        ((CheckBox) activity.findViewById(R.id.chckbxTermsConditions)).setChecked(true);
        activity.findViewById(R.id.btnRegister).performClick();

        // The screen finishes on success; the stored id then differs from the default "0" and the
        // typed details are saved with it.
        waitFor(activity::isFinishing);
        assertFalse(AppUtils.getUserId(context).equals("0"));
        assertEquals("asha.signup@example.com", AppUtils.getUseremail(context));
        assertEquals("9000000001", AppUtils.getUsermobile(context));
        assertEquals("Asha Rao", AppUtils.getUsername(context));
    }

    @Test
    public void logInWithPhoneAndPasswordAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity activity = login();
        logIn(activity, "demo@example.com", "wrong-password");
        // The message comes from the server's reply; nothing is stored and the screen stays open
        // for another try.
        toastSays("Invalid e-mail/phone or password");
        assertEquals("0", AppUtils.getUserId(context));
        assertFalse(activity.isFinishing());

        // A phone number signs into the same account as its e-mail, user "1".
        logIn(activity, "9876543210", "demo123");
        waitFor(activity::isFinishing);
        assertEquals("1", AppUtils.getUserId(context));
        assertEquals("demo@example.com", AppUtils.getUseremail(context));
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheCodeFromTheServersLog() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        LoginActivity activity = login();
        activity.findViewById(R.id.txtForgotPassword).performClick();
        waitFor(() -> activity.findViewById(R.id.btnSubmit) != null);
        type(activity, R.id.etMobile, "9123456780");
        activity.findViewById(R.id.btnSubmit).performClick();

        // Submitting the number opens the code screen, whose intent is then launched by hand.
        Intent otpScreen = nextStarted();
        assertEquals(ChangePasswordOtp.class.getName(), otpScreen.getComponent().getClassName());
        ChangePasswordOtp change = launch(otpScreen);
        // Picks a code sure to be wrong: "111111" if the server's current code is "000000",
        // otherwise "000000".
        type(change, R.id.edtOtp, "000000".equals(server.otpFor("9123456780")) ? "111111" : "000000");
        type(change, R.id.new_password, "fresh-pass");
        type(change, R.id.confirm_password, "fresh-pass");
        change.findViewById(R.id.btn_changePassword).performClick();
        assertEquals("Wrong or expired one-time code", alertSays());
        assertFalse(change.isFinishing());

        // Now the code the server issued for that number.
        type(change, R.id.edtOtp, server.otpFor("9123456780"));
        change.findViewById(R.id.btn_changePassword).performClick();
        waitFor(change::isFinishing);
        // The code screen returns 511, and handing that result to the login screen makes it finish
        // as well.
        assertEquals(511, shadowOf(change).getResultCode());
        shadowOf(activity).receiveResult(otpScreen, 511, shadowOf(change).getResultIntent());
        assertTrue(activity.isFinishing());
        // The server drops the code once it has been used.
        assertNull(server.otpFor("9123456780"));

        // A fresh login screen proves the new password works for user "2".
        LoginActivity again = login();
        logIn(again, "ravi@example.com", "fresh-pass");
        waitFor(again::isFinishing);
        assertEquals("2", AppUtils.getUserId(context));
    }

    @Test
    public void loginFormChecksItsFields() {
        LoginActivity activity = login();
        // Each bad entry shows its own toast: an empty id, a five-digit number, text that is not
        // an e-mail, then an empty password.
        logIn(activity, "", "x");
        assertEquals(context.getString(R.string.email_address), ShadowToast.getTextOfLatestToast());
        logIn(activity, "98765", "x");
        assertEquals(context.getString(R.string.validMobile), ShadowToast.getTextOfLatestToast());
        logIn(activity, "not-an-email", "x");
        assertEquals(context.getString(R.string.validEmail), ShadowToast.getTextOfLatestToast());
        logIn(activity, "demo@example.com", "");
        assertEquals(context.getString(R.string.enterPassword), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpFormChecksItsFieldsAndTheTerms() {
        LoginActivity activity = login();
        activity.findViewById(R.id.txtSignUp).performClick();
        waitFor(() -> activity.findViewById(R.id.btnRegister) != null);
        // Each row is name, e-mail, mobile, password and the expected toast, given as a string
        // resource name or as literal text; the terms box is never ticked, so the fully valid last
        // row fails only on the terms.
        String[][] cases = {
                {"", "", "", "", "user_name"},
                {"", "a@b.in", "9000000002", "secret1", "user_name"},
                {"Asha", "bad-email", "9000000002", "secret1", "Please enter valid email address"},
                {"Asha", "a@b.in", "90000", "secret1", "message_valid_mobile_number"},
                {"Asha", "a@b.in", "9000000002", "abc", "passwordLength"},
                {"Asha", "a@b.in", "9000000002", "secret1", "message_agree_terms_conditions"},
        };
        for (String[] c : cases) {
            type(activity, R.id.etName, c[0]);
            type(activity, R.id.etEmail, c[1]);
            type(activity, R.id.etMobile, c[2]);
            type(activity, R.id.etPassword, c[3]);
            activity.findViewById(R.id.btnRegister).performClick();
            // getIdentifier returns 0 for a name with no resource, so e.g. "Please enter valid
            // email address" is compared as it stands.
            int id = context.getResources().getIdentifier(c[4], "string", context.getPackageName());
            assertEquals(id == 0 ? c[4] : context.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // No row got past the checks, so no user id was stored.
        assertEquals("0", AppUtils.getUserId(context));
    }

    @Test
    public void forgotPasswordFormsCheckTheirFields() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        LoginActivity activity = login();
        activity.findViewById(R.id.txtForgotPassword).performClick();
        waitFor(() -> activity.findViewById(R.id.btnSubmit) != null);
        // The same messages as the login form for an empty id, a short number and a non-e-mail.
        String[][] cases = {{"", "email_address"}, {"98765", "validMobile"}, {"not-an-email", "validEmail"}};
        for (String[] c : cases) {
            type(activity, R.id.etMobile, c[0]);
            activity.findViewById(R.id.btnSubmit).performClick();
            assertEquals(context.getString(context.getResources().getIdentifier(c[1], "string", context.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }

        // The code screen is built directly from an intent with an empty e-mail and a phone, so
        // its checks can be tried on their own.
        Intent intent = new Intent(context, ChangePasswordOtp.class).putExtra("email", "").putExtra("Phone", "9876543210");
        ChangePasswordOtp change = Robolectric.buildActivity(ChangePasswordOtp.class, intent).setup().get();
        change.findViewById(R.id.btn_changePassword).performClick();
        // With every field empty, the code check answers first, with an alert.
        assertEquals("Please enter valid OTP.", alertSays());
        type(change, R.id.edtOtp, "123456");
        type(change, R.id.new_password, "abc");
        type(change, R.id.confirm_password, "abc");
        change.findViewById(R.id.btn_changePassword).performClick();
        // A code of the right shape with a three-letter password fails the length check in a
        // toast.
        assertEquals(context.getString(R.string.passwordLength), ShadowToast.getTextOfLatestToast());
        type(change, R.id.confirm_password, "abcdefg");
        type(change, R.id.new_password, "abcdef");
        change.findViewById(R.id.btn_changePassword).performClick();
        // Passwords of acceptable length that differ give a mismatch alert.
        assertEquals("Password mismatch!!", alertSays());
        // None of the refused attempts in this test opened another screen.
        assertNull(nextStartedOrNull());
    }

    /**
     * The next activity the app started that was not yet taken from Robolectric's queue, or null.
     */
    private static Intent nextStartedOrNull() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
