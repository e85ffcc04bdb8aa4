/*
 * Robolectric tests for the account flows of all three roles: login to the right dashboard with
 * the right header, rejected logins, forgot password, password changes and logout. They drive real
 * activities and fragments with clicks and typed text. They use helpers inherited from SchoolTest
 * and its service field, whose scheme call reports how a named request was sent, or null if none
 * was.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import greenfield.edu.education.fragment.Changepasswordteacher;
import greenfield.edu.education.fragment.Principalchangepassword;
import greenfield.edu.education.fragment.Student;
import greenfield.edu.education.library.Preferences;

/** Log in, forgot password, change password and log out, through the stand-in. */
public class AccountTest extends SchoolTest {

    /**
     * Each role lands on its own dashboard type. The principal's group shows as "Webadmin", not
     * "Principal".
     */
    @Test
    public void eachRoleLogsInToItsDashboard() {
        Dashboard student = dashboard("Student", "asha", "asha123", Dashboard.class);
        // The login request must have gone over https.
        assertEquals("https", service.scheme("login"));
        assertTrue(shown(student) instanceof Student);
        // The header views are inside the slidLayout drawer, so they are looked up from there.
        assertEquals("asha", text(student.findViewById(R.id.slidLayout), R.id.username));
        assertEquals("Student", text(student.findViewById(R.id.slidLayout), R.id.usertype));

        TeacherDashboard teacher = dashboard("Teacher", "meena", "meena123", TeacherDashboard.class);
        assertEquals("meena", text(teacher.findViewById(R.id.slidLayout), R.id.username));
        assertEquals("Teacher", text(teacher.findViewById(R.id.slidLayout), R.id.usertype));

        Principal principal = dashboard("Principal", "principal", "head123", Principal.class);
        assertEquals("Webadmin", text(principal.findViewById(R.id.slidLayout), R.id.usertype));
    }

    @Test
    public void wrongPasswordOrNoUsernameStaysOnLogin() {
        MainActivity main = login("Student", "asha", "wrong");
        awaitToast("Please check Username or Password");
        // After a rejected login, no next activity may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // An empty username gets its own prompt rather than the credentials message.
        login("Teacher", "", "meena123");
        awaitToast("Please enter your username.");
    }

    @Test
    public void forgotPasswordForKnownUserOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.forgetpassword).performClick();
        ForgetPassword forget = follow(main, ForgetPassword.class);
        forget.findViewById(R.id.login).performClick();
        settle();
        // Submitting before choosing a user type shows a toast after settle. The null scheme
        // proves no ForgetPassword request was sent.
        assertEquals("Please select user type", ShadowToast.getTextOfLatestToast());
        assertNull(service.scheme("ForgetPassword"));
        choose(forget.findViewById(R.id.logintype), "");
        choose(forget.findViewById(R.id.logintype), "Teacher");
        type(forget.findViewById(android.R.id.content), R.id.username, "john");
        forget.findViewById(R.id.login).performClick();
        awaitToast("Password Change Successfully");

        // The same screen is reused with an unknown username; that reply yields "Please enter
        // password".
        type(forget.findViewById(android.R.id.content), R.id.username, "nobody");
        forget.findViewById(R.id.login).performClick();
        awaitToast("Please enter password");
    }

    /**
     * Types the old password, then the new one into both the new and confirm fields. The submit id
     * is passed in because it differs by role (the teacher uses rlsubmit).
     */
    private static void changePassword(View screen, int submit, String old, String nw) {
        type(screen, R.id.oldpassword, old);
        type(screen, R.id.newpassword, nw);
        type(screen, R.id.confirmpassword, nw);
        screen.findViewById(submit).performClick();
    }

    /**
     * Proves the change took effect: the old password is now rejected and the new one reaches the
     * dashboard.
     */
    private static void onlyNewPasswordWorks(String type, String username, String old, String nw, Class<? extends FragmentActivity> screen) {
        login(type, username, old);
        awaitToast("Please check Username or Password");
        dashboard(type, username, nw, screen);
    }

    @Test
    public void eachRoleChangesItsPassword() {
        Dashboard student = dashboard("Student", "asha", "asha123", Dashboard.class);
        student.displayView(1);
        // Only the confirm field is filled, so the mismatch toast is checked at once as the latest
        // toast without waiting for a reply.
        type(shown(student).getView(), R.id.confirmpassword, "asha789");
        shown(student).getView().findViewById(R.id.submit).performClick();
        assertEquals("Password not match try again", ShadowToast.getTextOfLatestToast());
        changePassword(shown(student).getView(), R.id.submit, "asha123", "asha456");
        awaitToast("Password Change Successfully");
        onlyNewPasswordWorks("Student", "asha", "asha123", "asha456", Dashboard.class);

        TeacherDashboard teacher = dashboard("Teacher", "meena", "meena123", TeacherDashboard.class);
        // Position 2 must stay the change-password case in TeacherDashboard.displayView for this
        // assertion to hold.
        teacher.displayView(2);
        assertTrue(shown(teacher) instanceof Changepasswordteacher);
        changePassword(shown(teacher).getView(), R.id.rlsubmit, "meena123", "meena456");
        // The teacher's success text uses a lower-case "successfully", unlike the other roles.
        awaitToast("Password Change successfully");
        // After a successful change the teacher screen starts MainActivity, while the principal
        // screen restarts Principal.
        follow(teacher, MainActivity.class);
        onlyNewPasswordWorks("Teacher", "meena", "meena123", "meena456", TeacherDashboard.class);

        Principal principal = dashboard("Principal", "principal", "head123", Principal.class);
        principal.displayView(1);
        assertTrue(shown(principal) instanceof Principalchangepassword);
        // A wrong old password is refused by the reply, and the same fields are then retried with
        // the correct one.
        changePassword(shown(principal).getView(), R.id.submit, "wrong", "head456");
        awaitToast("Something wrong please try again...");
        changePassword(shown(principal).getView(), R.id.submit, "head123", "head456");
        awaitToast("Password Change Successfully");
        follow(principal, Principal.class);
        onlyNewPasswordWorks("Principal", "principal", "head123", "head456", Principal.class);
    }

    @Test
    public void logoutFromEachDashboardForgetsTheUser() {
        // These assertions read the file the app writes; after logout the removed keys read as ""
        // through Preferences.get.
        Preferences pref = new Preferences(RuntimeEnvironment.getApplication());
        Dashboard student = dashboard("Student", "asha", "asha123", Dashboard.class);
        student.findViewById(R.id.slidLayout).findViewById(R.id.logout).performClick();
        follow(student, MainActivity.class);
        assertEquals("", pref.get("Username"));
        assertEquals("", pref.get("UserGroup"));

        TeacherDashboard teacher = dashboard("Teacher", "meena", "meena123", TeacherDashboard.class);
        // The teacher's logout row is found directly on the activity, not through slidLayout.
        teacher.findViewById(R.id.logout).performClick();
        follow(teacher, MainActivity.class);
        assertEquals("", pref.get("Username"));

        Principal principal = dashboard("Principal", "principal", "head123", Principal.class);
        principal.findViewById(R.id.slidLayout).findViewById(R.id.logout).performClick();
        follow(principal, MainActivity.class);
        assertEquals("", pref.get("Username"));
        // For the principal, only the absence of the "Webadmin" group is checked.
        assertFalse(pref.get("UserGroup").equals("Webadmin"));
    }
}
