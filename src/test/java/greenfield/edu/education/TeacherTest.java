/*
 * Drives the teacher's side of the app from end to end. Each test logs in as one teacher and lands
 * on the TeacherDashboard, whose first fragment takes attendance. Drawer entries then either swap
 * fragments in the frame container or start Activities that are followed. Attendance taken on the
 * first screen is read back through the report fragment. A remark sent from its own Activity shows
 * up in the homework list that opened it, and a second teacher's login shows only that teacher's
 * students. Written data is checked both on screen and in the service's stored rows.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import greenfield.edu.education.fragment.Noteshistory;
import greenfield.edu.education.fragment.Studentattendence;
import greenfield.edu.education.fragment.TeacherNoticeBoard;
import greenfield.edu.education.library.Teacherprincipalmessage;

/** The teacher's jobs, from the teacher's dashboard through the stand-in. */
public class TeacherTest extends SchoolTest {

    /**
     * Set fresh by logIn before every test.
     */
    TeacherDashboard home;

    @Before
    public void logIn() {
        home = dashboard("Teacher", "meena", "meena123", TeacherDashboard.class);
    }

    private View drawer(int id) {
        return home.findViewById(R.id.slidLayout).findViewById(id);
    }

    /** Asks the attendance report for the class, section, status and dates; gives its list. */
    private View report(String status, Calendar from, Calendar to) {
        drawer(R.id.teacherattendencedetail).performClick();
        View screen = shown(home).getView();
        select(screen.findViewById(R.id.selectclass), "Class 5");
        select(screen.findViewById(R.id.spinnersection), "A");
        choose(screen.findViewById(R.id.logintype), status);
        pickDate(screen.findViewById(R.id.fromdate), from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        pickDate(screen.findViewById(R.id.todate), to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.search).performClick();
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * Only year, month and day are set; time fields keep the current clock. Month is zero-based,
     * so month 11 is December.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    @Test
    public void takeAttendanceThenItIsInTheReport() throws Exception {
        View screen = shown(home).getView();
        // The dashboard opens on the attendance-taking fragment without a drawer tap.
        assertTrue(shown(home) instanceof Studentattendence);
        select(screen.findViewById(R.id.selectclass), "Class 5");
        select(screen.findViewById(R.id.spinnersection), "A");
        pickDate(screen.findViewById(R.id.fromdate), 2026, 11, 9);
        screen.findViewById(R.id.search).performClick();
        List<View> students = rows(screen.findViewById(R.id.rcvstudentlist));
        assertEquals(1, students.size());
        assertEquals("Asha Rao", text(students.get(0), R.id.StudentName));
        // A student starts marked present, shown as 1.
        assertEquals("1", text(students.get(0), R.id.tvPresent));
        // Tapping absent flips the mark to 0 before it is submitted.
        students.get(0).findViewById(R.id.rlAbsent).performClick();
        screen.findViewById(R.id.rlSubmit).performClick();
        awaitToast("Attendance Submitted Successfully");
        // Submitting starts the dashboard again, so that intent is followed here.
        follow(home, TeacherDashboard.class);
        // kept under the day the list was loaded for
        JSONObject marked = service.rows("attendance", "stuid", "501", "date", "09-12-2026").get(0);
        // Stored as 0 for absent, matching the flipped mark.
        assertEquals("0", marked.getString("present"));

        List<View> report = rows(report("Absent", day(2026, 11, 9), day(2026, 11, 9)));
        assertEquals(1, report.size());
        // The report shows the date as day-month-year with leading zeros, so month index 11
        // appears as 12.
        assertEquals("09-12-2026", text(report.get(0), R.id.tvAttendance));
    }

    @Test
    public void attendanceReportFilteredByStatusAndDates() {
        List<View> present = rows(report("Present", day(2026, 11, 1), day(2026, 11, 5)));
        assertEquals(1, present.size());
        // Only one seeded present day falls between the first and fifth.
        assertEquals("01-12-2026", text(present.get(0), R.id.tvAttendance));
        View none = report("Absent", day(2026, 11, 3), day(2026, 11, 5));
        // No absences in that range hide the list instead of leaving the previous rows in it.
        await(() -> none.getVisibility() == View.GONE);
    }

    @Test
    public void studentsHomeworkWithARemark() {
        drawer(R.id.homework).performClick();
        TeacherHomework homework = follow(home, TeacherHomework.class);
        List<View> rows = rows(homework.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Asha Rao", text(rows.get(0), R.id.StudentName));
        rows.get(0).findViewById(R.id.FilePath).performClick();
        // The homework file opens through the started intent's data URI.
        assertEquals("http://schoolapi.example/Files/worksheet.png", started(homework).getData().toString());

        rows.get(0).findViewById(R.id.Remarkenter).performClick();
        Remark remark = follow(homework, Remark.class);
        type(remark.findViewById(android.R.id.content), R.id.remark, "Neatly done");
        remark.findViewById(R.id.submit).performClick();
        awaitToast("Remark Sent Successfully");
        // The remark screen finishes itself once the service confirms.
        assertTrue(remark.isFinishing());

        select(homework.findViewById(R.id.selectclass), "Class 5");
        homework.findViewById(R.id.search).performClick();
        // Searching again reloads the list, whose first row now carries the remark.
        await(() -> "Neatly done".equals(text(rows(homework.findViewById(R.id.recyclerView)).get(0), R.id.Remark)));

        // A second teacher sees only that teacher's own students.
        TeacherDashboard john = dashboard("Teacher", "john", "john123", TeacherDashboard.class);
        john.findViewById(R.id.slidLayout).findViewById(R.id.homework).performClick();
        TeacherHomework his = follow(john, TeacherHomework.class);
        View list = his.findViewById(R.id.recyclerView);
        select(his.findViewById(R.id.spinnersection), "A");
        his.findViewById(R.id.search).performClick();
        // That teacher has no student in section A, so the list is hidden.
        await(() -> list.getVisibility() == View.GONE);
        select(his.findViewById(R.id.spinnersection), "Select Section");
        his.findViewById(R.id.search).performClick();
        // Picking the placeholder section searches with no section filter, so that teacher's
        // student shows again.
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Ravi Kumar", text(rows(list).get(0), R.id.StudentName));
    }

    @Test
    public void syllabusAndTimetable() {
        drawer(R.id.llSllabus).performClick();
        TeacherSllyabus syllabus = follow(home, TeacherSllyabus.class);
        List<View> rows = rows(syllabus.findViewById(R.id.recyclerView));
        // Both seeded syllabus rows are listed for the teacher, not one class only.
        assertEquals(2, rows.size());
        rows.get(0).findViewById(R.id.Attachment).performClick();
        assertEquals("http://schoolapi.example/Files/syl5.pdf", started(syllabus).getData().toString());

        drawer(R.id.timetable).performClick();
        TeacherTimetable timetable = follow(home, TeacherTimetable.class);
        assertEquals(2, rows(timetable.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void profileWithItsPicture() {
        // Picasso sets itself up through its content provider, which Robolectric does not start on
        // its own, so it is started before the profile loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        drawer(R.id.teacherprofile).performClick();
        Teacherprofile profile = follow(home, Teacherprofile.class);
        View screen = profile.findViewById(android.R.id.content);
        await(() -> text(screen, R.id.txt_fullname).equals("Meena Iyer"));
        assertEquals("Maths teacher", text(screen, R.id.Designation));
        ImageView picture = profile.findViewById(R.id.profile_image);
        // Picasso batches its results for 200 ms on its dispatcher before handing them to the main thread
        await(() -> {
            // Each poll moves the paused clock on by 100 ms, so at least two polls pass before the
            // bitmap can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable() instanceof BitmapDrawable;
        });
    }

    @Test
    public void profileUnreachableSaysSoAndFreesTheScreen() {
        offline();
        drawer(R.id.teacherprofile).performClick();
        follow(home, Teacherprofile.class);
        awaitToast("Please try again..");
        // A failed load must still dismiss the progress dialog so the screen can be used.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notesHistoryNoticesAndPrincipalMessages() {
        drawer(R.id.noteshistory).performClick();
        assertTrue(shown(home) instanceof Noteshistory);
        List<View> notes = rows(shown(home).getView().findViewById(R.id.recyclerView));
        assertEquals(1, notes.size());
        assertEquals("Fractions", text(notes.get(0), R.id.WorkName));

        drawer(R.id.noticeboard).performClick();
        assertTrue(shown(home) instanceof TeacherNoticeBoard);
        List<View> notices = rows(shown(home).getView().findViewById(R.id.recyclerView));
        assertEquals(1, notices.size());
        assertEquals("Staff meeting", text(notices.get(0), R.id.title));
        notices.get(0).findViewById(R.id.tvClickView).performClick();
        assertEquals("No Attachment Uploaded", ShadowToast.getTextOfLatestToast());

        drawer(R.id.principalmessage).performClick();
        assertTrue(shown(home) instanceof Teacherprincipalmessage);
        List<View> messages = rows(shown(home).getView().findViewById(R.id.recyclerView));
        assertEquals("Please send the attendance report", text(messages.get(0), R.id.message));

        // back through the screens seen: each asks for its rows again
        for (Class<?> screen : new Class<?>[] {TeacherNoticeBoard.class, Noteshistory.class}) {
            home.onBackPressed();
            // Each back press must land on the previous fragment class in turn: notice board, then
            // notes history.
            assertTrue(screen.isInstance(shown(home)));
            assertEquals(1, rows(shown(home).getView().findViewById(R.id.recyclerView)).size());
        }
    }

    @Test
    public void addNoticeOnTheSchoolWebsite() {
        drawer(R.id.addnotice).performClick();
        AddNoticeTeacher notice = follow(home, AddNoticeTeacher.class);
        WebView page = notice.findViewById(R.id.webview);
        // the password goes in the form body, never in a URL
        assertFalse(String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("meena123"));
        // Acts as the portal moving to its assignment page after the form posts; the app's client
        // takes that as success, toasts and returns to the dashboard.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://school-portal.example/Teacher/Assignment");
        assertEquals("Notice Board Add successfully", ShadowToast.getTextOfLatestToast());
        // The screen goes back by starting TeacherDashboard, checked by class name.
        Intent back = started(notice);
        assertEquals(TeacherDashboard.class.getName(), back.getComponent().getClassName());
    }
}
