/*
 * Drives each of the three dashboard activities under Robolectric and checks where every home tile
 * and drawer entry leads. open writes a user group and name into Preferences before building the
 * activity, then idles the main looper. click idles the looper, finds the view under either the
 * drawer layout or the fragment container, clicks it and idles again. opens expects that click to
 * have started a given activity and builds it from the captured intent, while shows expects the
 * container to hold a given fragment. Tile clicks are followed by displayView(0), because a tile
 * is looked up only inside whatever the container currently holds.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import greenfield.edu.education.Externalactivity.Addtimetable;
import greenfield.edu.education.Externalactivity.Assignedclassteacher;
import greenfield.edu.education.Externalactivity.ExamResult;
import greenfield.edu.education.Externalactivity.Noticeboarddetail;
import greenfield.edu.education.Externalactivity.Notification;
import greenfield.edu.education.Externalactivity.PrincipalAddteacher;
import greenfield.edu.education.Externalactivity.PrincipalAssignment;
import greenfield.edu.education.Externalactivity.Principalgethomework;
import greenfield.edu.education.Externalactivity.Principalparentcomplaint;
import greenfield.edu.education.Externalactivity.Principalteachercomplaint;
import greenfield.edu.education.Externalactivity.StudendHomeworkupload;
import greenfield.edu.education.Externalactivity.Tabpaymentlayout;
import greenfield.edu.education.Externalactivity.Timetable;
import greenfield.edu.education.fragment.ChangePassword;
import greenfield.edu.education.fragment.Changepasswordteacher;
import greenfield.edu.education.fragment.Downloadnotes;
import greenfield.edu.education.fragment.ExamSchdualFragment;
import greenfield.edu.education.fragment.Feedback;
import greenfield.edu.education.fragment.Noteshistory;
import greenfield.edu.education.fragment.PrincipalHome;
import greenfield.edu.education.fragment.PrincipalStudentAttandence;
import greenfield.edu.education.fragment.Principalchangepassword;
import greenfield.edu.education.fragment.PrinciplaStudentDetails;
import greenfield.edu.education.fragment.Student;
import greenfield.edu.education.fragment.StudentNotice;
import greenfield.edu.education.fragment.Studentattendence;
import greenfield.edu.education.fragment.Studentprincipalmessage;
import greenfield.edu.education.fragment.TeacherNoticeBoard;
import greenfield.edu.education.fragment.studentQuery;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.Teacherprincipalmessage;

/** Each dashboard opens, and each of its drawer entries and home tiles opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    /**
     * Builds a dashboard for a user group, for example "Student", "Teacher" or "Webadmin" (the
     * principal's group). The preferences are committed before setup() runs create, start and
     * resume, so anything the activity reads while starting up sees them. The looper is idled
     * afterwards so posted work, such as the first fragment transaction, has run before the caller
     * inspects the container.
     */
    private static <T extends FragmentActivity> T open(Class<T> dashboard, String group) {
        Preferences pref = new Preferences(RuntimeEnvironment.getApplication());
        pref.set("UserGroup", group);
        pref.set("Username", "someone");
        pref.commit();
        T activity = Robolectric.buildActivity(dashboard).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view in the drawer (slidLayout) or the shown fragment, then opens the started screen. */
    private static void opens(FragmentActivity activity, boolean drawer, int id, Class<? extends Activity> screen) {
        click(activity, drawer, id);
        // getNextStartedActivity pops the oldest start not yet consumed, so each earlier start
        // must already have been taken by an earlier check, or this compares a stale screen. If
        // nothing was started the result is null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the target from the captured intent proves it can be created with exactly the
        // extras the dashboard passed.
        assertNotNull(Robolectric.buildActivity(screen, next).setup().get());
    }

    private static void shows(FragmentActivity activity, boolean drawer, int id, Class<?> fragment) {
        click(activity, drawer, id);
        // isInstance is false for null, so an empty container fails the check just as a wrong
        // fragment does.
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.framecontainer)));
    }

    private static void click(FragmentActivity activity, boolean drawer, int id) {
        // Idling first flushes pending fragment transactions, so the view being clicked exists in
        // the current layout.
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer flag picks the search root because some ids, for example studentprofile,
        // examresult and changepassword, exist both in the drawer and in the home fragment;
        // searching the whole activity could hit the wrong one.
        View root = activity.findViewById(drawer ? R.id.slidLayout : R.id.framecontainer);
        root.findViewById(id).performClick();
        // Idling after the click lets posted work such as a fragment commit or a drawer close
        // finish before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void studentDashboard() {
        Dashboard d = open(Dashboard.class, "Student");
        // The student dashboard must start with the Student fragment in the container, which is
        // the home screen whose tiles are clicked next.
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.framecontainer) instanceof Student);
        opens(d, false, R.id.studentprofile, Profile.class);
        opens(d, false, R.id.homework, Studenthomework.class);
        opens(d, false, R.id.Booklist, BookListActivity.class);
        opens(d, false, R.id.payment, Tabpaymentlayout.class);
        opens(d, false, R.id.examresult, ExamResult.class);
        shows(d, false, R.id.llnotice, StudentNotice.class);
        // Puts the first view back so the next tile can be found inside the container.
        d.displayView(0);
        shows(d, false, R.id.ll_examSchdual, ExamSchdualFragment.class);
        d.displayView(0);
        shows(d, false, R.id.message, Studentprincipalmessage.class);
        d.displayView(0);
        shows(d, false, R.id.changepassword, ChangePassword.class);

        opens(d, true, R.id.studentprofile, Profile.class);
        opens(d, true, R.id.llSllabus, SllaybusActivity.class);
        opens(d, true, R.id.timetable, Timetable.class);
        opens(d, true, R.id.uploadhomework, StudendHomeworkupload.class);
        opens(d, true, R.id.examresult, ExamResult.class);
        opens(d, true, R.id.applyforfundmain, Tabpaymentlayout.class);
        // The transferhistory drawer entry is expected to restart Dashboard itself.
        opens(d, true, R.id.transferhistory, Dashboard.class);
        // The notification view lies outside both the drawer and the container, so it is found
        // from the activity and clicked directly; only the target's class name is checked, and
        // that screen is not built.
        d.findViewById(R.id.notification).performClick();
        assertEquals(Notification.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        shows(d, true, R.id.changepassword, ChangePassword.class);
        shows(d, true, R.id.downloadnotes, Downloadnotes.class);
        shows(d, true, R.id.feedback, Feedback.class);
        shows(d, true, R.id.query, studentQuery.class);
        shows(d, true, R.id.principalmessage, Studentprincipalmessage.class);
        shows(d, true, R.id.changepassword, ChangePassword.class);
        // After eleven fragment swaps, four from tiles and seven from the drawer, the back stack
        // must hold exactly two entries. This bounds how far the dashboard's replacements can grow
        // it.
        assertEquals(2, d.getSupportFragmentManager().getBackStackEntryCount());
        // a permission request the user dismissed comes back with no results
        d.onRequestPermissionsResult(1, new String[0], new int[0]);
        opens(d, true, R.id.logout, MainActivity.class);
    }

    @Test
    public void teacherDashboard() {
        TeacherDashboard d = open(TeacherDashboard.class, "Teacher");
        // The teacher dashboard starts on Studentattendence, and the studentattendence entry
        // further down brings it back.
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.framecontainer) instanceof Studentattendence);
        shows(d, true, R.id.teacherattendencedetail, Teacherattendencedetail.class);
        shows(d, true, R.id.changepassword, Changepasswordteacher.class);
        shows(d, true, R.id.noteshistory, Noteshistory.class);
        shows(d, true, R.id.noticeboard, TeacherNoticeBoard.class);
        shows(d, true, R.id.principalmessage, Teacherprincipalmessage.class);
        shows(d, true, R.id.studentattendence, Studentattendence.class);
        opens(d, true, R.id.homework, TeacherHomework.class);
        opens(d, true, R.id.llSllabus, TeacherSllyabus.class);
        opens(d, true, R.id.timetable, TeacherTimetable.class);
        opens(d, true, R.id.teacherprofile, Teacherprofile.class);
        opens(d, true, R.id.addnotice, AddNoticeTeacher.class);
        d.findViewById(R.id.notification).performClick();
        assertEquals(Notification.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        opens(d, true, R.id.logout, MainActivity.class);
    }

    @Test
    public void principalDashboard() {
        // The principal's dashboard is opened with the group "Webadmin", not "Principal".
        Principal d = open(Principal.class, "Webadmin");
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.framecontainer) instanceof PrincipalHome);
        opens(d, false, R.id.timetable, Principalviewtimetable.class);
        opens(d, false, R.id.teacherreport, Assignedclassteacher.class);
        opens(d, false, R.id.subjectteacher, Classwiseteacher.class);
        opens(d, false, R.id.principalassignment, PrincipalAssignment.class);
        opens(d, false, R.id.noticeboard, PrincipalNoticeBoard.class);
        opens(d, false, R.id.teachercomplaint, Principalteachercomplaint.class);
        opens(d, false, R.id.parentcomplaint, Principalparentcomplaint.class);
        opens(d, false, R.id.homework, Principalgethomework.class);
        shows(d, false, R.id.studentattendence, PrincipalStudentAttandence.class);
        d.displayView(0);
        // The teacherattendencedetail tile is expected to show PrinciplaStudentDetails, and the
        // teacherprofile tile below it Principalchangepassword.
        shows(d, false, R.id.teacherattendencedetail, PrinciplaStudentDetails.class);
        d.displayView(0);
        shows(d, false, R.id.teacherprofile, Principalchangepassword.class);
        d.displayView(0);

        opens(d, true, R.id.subjectteacher, Classwiseteacher.class);
        opens(d, true, R.id.assignedteacher, Assignedclassteacher.class);
        opens(d, true, R.id.addteacher, PrincipalAddteacher.class);
        opens(d, true, R.id.viewtimetable, Principalviewtimetable.class);
        opens(d, true, R.id.addtimetable, Addtimetable.class);
        opens(d, true, R.id.notificationdetail, Noticeboarddetail.class);
        shows(d, true, R.id.changepassword, Principalchangepassword.class);
        // The transferhistory drawer entry returns the container to PrincipalHome.
        shows(d, true, R.id.transferhistory, PrincipalHome.class);
        // One back-stack entry is expected after these replacements.
        assertEquals(1, d.getSupportFragmentManager().getBackStackEntryCount());
        // On this dashboard the notification trigger has the id rlNotification, unlike the
        // notification id used on the other two.
        d.findViewById(R.id.rlNotification).performClick();
        assertEquals(Notification.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        opens(d, true, R.id.logout, MainActivity.class);
    }
}
