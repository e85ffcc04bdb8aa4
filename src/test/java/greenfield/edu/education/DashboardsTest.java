package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import greenfield.edu.education.Externalactivity.ExamResult;
import greenfield.edu.education.Externalactivity.Notification;
import greenfield.edu.education.Externalactivity.StudendHomeworkupload;
import greenfield.edu.education.Externalactivity.Tabpaymentlayout;
import greenfield.edu.education.Externalactivity.Timetable;
import greenfield.edu.education.fragment.ChangePassword;
import greenfield.edu.education.fragment.Downloadnotes;
import greenfield.edu.education.fragment.Feedback;
import greenfield.edu.education.fragment.Student;
import greenfield.edu.education.fragment.studentQuery;
import greenfield.edu.education.fragment.Studentprincipalmessage;
import greenfield.edu.education.library.Preferences;

@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    private static void login(String group) {
        Preferences pref = new Preferences(org.robolectric.RuntimeEnvironment.getApplication());
        pref.set("UserGroup", group);
        pref.set("Username", "someone");
        pref.commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void opens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void shows(FragmentActivity activity, int id, Class<?> fragment) {
        activity.findViewById(id).performClick();
        idle();
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.framecontainer)));
    }

    @Test
    public void studentDashboard() {
        login("Student");
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle();
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.framecontainer) instanceof Student);
        opens(d, R.id.studentprofile, Profile.class);
        opens(d, R.id.llSllabus, SllaybusActivity.class);
        opens(d, R.id.timetable, Timetable.class);
        opens(d, R.id.uploadhomework, StudendHomeworkupload.class);
        opens(d, R.id.examresult, ExamResult.class);
        opens(d, R.id.applyforfundmain, Tabpaymentlayout.class);
        opens(d, R.id.notification, Notification.class);
        shows(d, R.id.changepassword, ChangePassword.class);
        shows(d, R.id.downloadnotes, Downloadnotes.class);
        shows(d, R.id.feedback, Feedback.class);
        shows(d, R.id.query, studentQuery.class);
        shows(d, R.id.principalmessage, Studentprincipalmessage.class);
    }
}
