/*
 * Robolectric tests of the customer profile screens: the Dashboard menu's route to them, the
 * header filled from the stored login fields, the profile and documents tab pages filled from
 * server replies, the update form and its checks, and the documents rows that open per-type lists.
 * The static page helpers walk the fragment managers depth-first to reach a tab page's view, and
 * text reads any TextView by id, form fields included. Tests that need a customer call logIn
 * first, because without it the profile menu item starts LoginActivity. edit chains the tab, the
 * form and a reopened profile, and returns that profile so it can be edited again.
 */
package com.app.urbandrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.urbandrive.activity.Dashboard;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.activity.MyProfileActivity;
import com.app.urbandrive.activity.ProfileNewActivity;
import com.app.urbandrive.activity.UpdateProfileActivity;
import com.app.urbandrive.activity.UploadDocument;
import com.app.urbandrive.fragments.FragmentProfileTab;
import com.app.urbandrive.fragments.FragmentUploadDocument;
import com.app.urbandrive.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * The application context that the AppUtils calls write to and that resource lookups and
     * string checks use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens Profile from the Dashboard's menu and waits for both tabs' replies. */
    private ProfileNewActivity openProfile() {
        // setup takes the Dashboard through create, start and resume, so its options menu exists
        // before the click below.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        // The profile is launched from the intent that the menu click started, not built directly,
        // so the test covers that route.
        ProfileNewActivity profile = launch(nextStarted());
        // The condition looks both pages up again each time it is evaluated, since either may
        // still be null; a present page is not enough, because its e-mail and licence-status
        // fields stay empty until its reply has been shown.
        waitFor(() -> page(profile, FragmentProfileTab.class) != null && page(profile, FragmentUploadDocument.class) != null
                && text(page(profile, FragmentProfileTab.class), R.id.txt_email).length() > 0
                && text(page(profile, FragmentUploadDocument.class), R.id.text_uploaddriving).length() > 0);
        return profile;
    }

    /** Logs the demo customer in as the login does. */
    private void logIn() {
        // The id "1" selects the server customer whose profession and company the first test
        // expects; the other three values are what the header and the edit form are checked
        // against.
        AppUtils.setUserId(context, "1");
        AppUtils.setUseremail(context, "demo@example.com");
        AppUtils.setUsermobile(context, "9876543210");
        AppUtils.setUsername(context, "Demo Customer");
    }

    /** The view of the profile's page of that type, the page looked up through the screen's fragments and theirs. */
    private static View page(ProfileNewActivity profile, Class<? extends Fragment> type) {
        return page(profile.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first: a fragment of the wanted type gives its view, any other has its own child
     * fragments searched, and the first non-null view wins; a matching fragment with no view yet
     * is passed over, so null means no page of that type is shown.
     */
    private static View page(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            View found = type.isInstance(fragment) ? fragment.getView() : page(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // EditText is a TextView, so this also reads form fields; an id absent from the tree makes
        // findViewById return null and the call throw.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Going through the decor view lets header views of the activity's own layout be found the
        // same way as views inside a page.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Edits name and profession from the profile tab's button; returns the profile reopened after the save. */
    private ProfileNewActivity edit(ProfileNewActivity profile, int button, String name, String profession) {
        View tab = page(profile, FragmentProfileTab.class);
        // Both values are read before the click so the form can be checked to open prefilled with
        // them.
        String oldName = text(tab, R.id.txt_name), oldProfession = text(tab, R.id.txt_profession);
        // The button is one of the tab's two edit controls; the tests pass R.id.text_update and
        // R.id.btnEditProfile.
        tab.findViewById(button).performClick();
        UpdateProfileActivity form = launch(nextStarted());
        assertEquals(oldName, text(form, R.id.edit_name));
        assertEquals(oldProfession, text(form, R.id.edit_profession));
        // E-mail is not edited here, so it must still be the value logIn stored.
        assertEquals("demo@example.com", text(form, R.id.edit_email));
        ((EditText) form.findViewById(R.id.edit_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_profession)).setText(profession);
        form.findViewById(R.id.text_update).performClick();
        // Saving closes both the form and the profile it came from, and a fresh profile is started
        // in their place.
        waitFor(() -> form.isFinishing() && profile.isFinishing());

        ProfileNewActivity reopened = launch(nextStarted());
        // The header name is checked at once, but the tab's profession has to wait for the
        // reopened profile's reply, and the tab's name is checked only after that wait.
        assertEquals(name, text(reopened, R.id.txtName));
        waitFor(() -> page(reopened, FragmentProfileTab.class) != null
                && profession.equals(text(page(reopened, FragmentProfileTab.class), R.id.txt_profession)));
        assertEquals(name, text(page(reopened, FragmentProfileTab.class), R.id.txt_name));
        return reopened;
    }

    @Test
    public void profileShowsTheCachedHeaderAndTheServersDetailsAndNeedsALogin() {
        // There is no logIn yet, so the profile item must lead to the login screen instead.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_profile);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn();
        ProfileNewActivity profile = openProfile();
        // The header shows exactly the values logIn stored, while the four tab fields below come
        // from the server's record for customer "1".
        assertEquals("Demo Customer", text(profile, R.id.txtName));
        assertEquals("demo@example.com", text(profile, R.id.txtEmailId));
        assertEquals("9876543210", text(profile, R.id.txtMobile));
        View tab = page(profile, FragmentProfileTab.class);
        assertEquals("Demo Customer", text(tab, R.id.txt_name));
        assertEquals("9876543210", text(tab, R.id.txt_mobile));
        assertEquals("Architect", text(tab, R.id.txt_profession));
        assertEquals("Studio Nine, Pune", text(tab, R.id.txt_company_detail));
    }

    @Test
    public void theTabsShowTheServersDetailsAgainWhenTheProfileComesBack() {
        logIn();
        ProfileNewActivity profile = openProfile();
        FragmentManager manager = profile.getSupportFragmentManager();
        // The tag is the one the profile screen adds its host fragment under; detaching and
        // reattaching it destroys and rebuilds its view, and commitNow applies each step at once.
        Fragment host = manager.findFragmentByTag("Profile Fragment");
        manager.beginTransaction().detach(host).commitNow();
        manager.beginTransaction().attach(host).commitNow();
        // The rebuilt tab must be shown and hold the e-mail again, so the details must be filled
        // in for the new views and not only on first creation.
        waitFor(() -> page(profile, FragmentProfileTab.class) != null && page(profile, FragmentProfileTab.class).isShown()
                && "demo@example.com".equals(text(page(profile, FragmentProfileTab.class), R.id.txt_email)));
    }

    @Test
    public void aRecreatedProfileHoldsOneProfilePage() {
        logIn();
        // recreate destroys the activity and builds it again from its saved state, which restores
        // fragments that were already added.
        ProfileNewActivity profile = Robolectric.buildActivity(ProfileNewActivity.class).setup().recreate().get();
        // A count of two would mean the restored page and a newly added one are both held.
        assertEquals(1, profile.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void documentRowsWaitForTheServersDetails() {
        // Id "999" matches no customer, so the server replies with the error that the toast shows.
        AppUtils.setUserId(context, "999");
        ProfileNewActivity profile = Robolectric.buildActivity(ProfileNewActivity.class).setup().get();
        waitFor(() -> "No such customer".equals(ShadowToast.getTextOfLatestToast()));
        page(profile, FragmentUploadDocument.class).findViewById(R.id.rl_license).performClick();
        // Reading the shadow application directly lets the absence of any started activity be
        // asserted as null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void editsFromEitherButtonAreStoredAndShownWhenTheProfileReopens() {
        logIn();
        // The first edit goes through the tab's text_update control and the second through
        // btnEditProfile; the second also checks that its form opens prefilled with the first
        // edit's saved name and profession, and it puts the original values back.
        ProfileNewActivity profile = edit(openProfile(), R.id.text_update, "Demo Customer Rao", "Pilot");
        edit(profile, R.id.btnEditProfile, "Demo Customer", "Architect");
    }

    @Test
    public void theEditFormChecksNameEmailAndMobile() {
        logIn();
        View tab = page(openProfile(), FragmentProfileTab.class);
        tab.findViewById(R.id.btnEditProfile).performClick();
        UpdateProfileActivity form = launch(nextStarted());
        // Each row holds a name, an e-mail, a mobile and the toast expected; the rows trip one
        // check at a time, in order: empty name, empty e-mail, empty mobile, badly formed e-mail,
        // then the five-digit mobile "98765".
        String[][] cases = {
                {"", "", "9876543210", "Please enter name"},
                {"Demo", "", "9876543210", "Please enter email address"},
                {"Demo", "demo@example.com", "", "Please enter mobile no."},
                {"Demo", "not-an-email", "9876543210", context.getString(R.string.validEmail)},
                {"Demo", "demo@example.com", "98765", "Please enter valid Mobile No."},
        };
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.edit_name)).setText(c[0]);
            ((EditText) form.findViewById(R.id.edit_email)).setText(c[1]);
            ((EditText) form.findViewById(R.id.edit_mobile)).setText(c[2]);
            // A rejected submit leaves the form open, so the same form serves every row.
            form.findViewById(R.id.text_update).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.edit_email)).setText("ravi@example.com");
        ((EditText) form.findViewById(R.id.edit_mobile)).setText("9876543210");
        // The name is still "Demo" from the last row; this e-mail passes the local checks and is
        // refused only by the server.
        form.findViewById(R.id.text_update).performClick();
        waitFor(() -> "This e-mail or phone belongs to another account".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save must not close the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void theProfileScreensDocumentsButtonWaitsForTheServersReply() {
        logIn();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The current NetworkInfo is kept so it can be restored; with none active, the screen
        // comes up without loaded details.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = screen.get();
        // This click comes before any details exist.
        profile.findViewById(R.id.text_document).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        // The pause and resume happen with the network back, before the wait for the e-mail field,
        // whose text marks that the details have arrived.
        screen.pause().resume();
        waitFor(() -> text(profile, R.id.txt_email).length() > 0);
        profile.findViewById(R.id.text_document).performClick();
        // Once the details are there, the same button opens the document upload screen.
        assertEquals(UploadDocument.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void documentsTabShowsTheStatesAndEachRowListsWhatTheServerHolds() {
        logIn();
        ProfileNewActivity profile = openProfile();
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1, selected above, is the documents page.
        View docs = page(profile, FragmentUploadDocument.class);
        // The starting nationality, Indian, shows the generic Document label and hides the
        // driving-permit row.
        assertEquals("Indian", text(docs, R.id.text_nationality));
        assertEquals("Document", text(docs, R.id.text_document));
        assertEquals(View.GONE, docs.findViewById(R.id.rl_idp).getVisibility());
        assertEquals("Verified", text(docs, R.id.text_uploaddriving));
        assertEquals("Verified", text(docs, R.id.text_uploaddocument));
        assertEquals("Uploaded", text(docs, R.id.text_uploadidp));

        ((Spinner) docs.findViewById(R.id.spinner_nationality)).setSelection(1);
        // Spinner position 1, chosen above, is Other, so the label turns to Passport and the
        // permit row appears.
        waitFor(() -> "Passport".equals(text(docs, R.id.text_document)));
        assertEquals("Other", text(docs, R.id.text_nationality));
        assertEquals(View.VISIBLE, docs.findViewById(R.id.rl_idp).getVisibility());

        // Each row gives the view's id name, the list activity's simple class name, its title, and
        // the single entry text expected.
        String[][] rows = {
                {"rl_license", "DrivingLicenseList", "Driving Licence", "Driving licence (LMV, India)\nNo. MH12 20110012345\nValid till 2031-06-30 00:00\nVerified"},
                {"rl_document", "DocumentList", "Passport", "Aadhaar card\nNo. ABCDE1234F\nVerified"},
                {"rl_idp", "IdpList", "International Driving Permit", "International driving permit\nNo. IDP-55120\nValid till 2028-12-31 00:00\nNot verified yet"},
        };
        for (String[] row : rows) {
            // getIdentifier resolves the id from its resource name at run time, so the table can
            // name views as strings.
            docs.findViewById(context.getResources().getIdentifier(row[0], "id", context.getPackageName())).performClick();
            Intent intent = nextStarted();
            assertEquals("com.app.urbandrive.activity." + row[1], intent.getComponent().getClassName());
            // The default of 0 makes a missing extra fail; 1 is the spinner position chosen above.
            assertEquals(1, intent.getIntExtra("nationality", 0));
            AppCompatActivity list = launch(intent);
            assertEquals(row[2], list.getSupportActionBar().getTitle());
            LinearLayout entries = list.findViewById(R.id.llEntries);
            assertEquals(1, entries.getChildCount());
            assertEquals(row[3], ((TextView) entries.getChildAt(0)).getText().toString());
        }
    }
}
