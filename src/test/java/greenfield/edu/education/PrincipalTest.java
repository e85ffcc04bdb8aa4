/*
 * Checks the principal's screens, with a principal logged in before each test. Screens are opened
 * from the home fragment's tiles (tile) or from the drawer (drawer). Spinners are chosen with
 * select, asynchronous loads are waited for with settle or await, and recycler rows are read and
 * their buttons tapped. Outcomes are confirmed through toasts and through the rows that service
 * holds. Some tests log in a student to see a principal's change from that side. Another counts
 * registered receivers to check that the homework screen drops its download receiver once
 * destroyed.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import greenfield.edu.education.Adaptor.PrincipalgethomeworkAdaptor;
import greenfield.edu.education.Externalactivity.Addtimetable;
import greenfield.edu.education.Externalactivity.Assignedclassteacher;
import greenfield.edu.education.Externalactivity.Noticeboarddetail;
import greenfield.edu.education.Externalactivity.PrincipalAddteacher;
import greenfield.edu.education.Externalactivity.PrincipalAssignment;
import greenfield.edu.education.Externalactivity.Principalgethomework;
import greenfield.edu.education.Externalactivity.Principalparentcomplaint;
import greenfield.edu.education.Externalactivity.Principalteachercomplaint;
import greenfield.edu.education.Externalactivity.Principleparentcomplaintreply;
import greenfield.edu.education.Externalactivity.Timetable;
import greenfield.edu.education.fragment.PrincipalStudentAttandence;
import greenfield.edu.education.fragment.PrinciplaStudentDetails;

/** The principal's jobs, from the principal's dashboard through the stand-in. */
public class PrincipalTest extends SchoolTest {

    Principal home;

    @Before
    public void logIn() {
        home = dashboard("Principal", "principal", "head123", Principal.class);
    }

    /**
     * Searches only the fragment shown now, so once a tile has swapped in another fragment,
     * displayView(0) must bring the home screen back first.
     */
    private View tile(int id) {
        return shown(home).getView().findViewById(id);
    }

    /**
     * Scoped to the drawer layout because ids such as subjectteacher and timetable also exist
     * among the home tiles.
     */
    private View drawer(int id) {
        return home.findViewById(R.id.slidLayout).findViewById(id);
    }

    @Test
    public void subjectTeachersOfAClass() throws Exception {
        tile(R.id.subjectteacher).performClick();
        Classwiseteacher screen = follow(home, Classwiseteacher.class);
        select(screen.findViewById(R.id.spinnerclass), "Class 6");
        settle();
        List<View> rows = rows(screen.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("English", text(rows.get(0), R.id.subject));
        assertEquals("John Dsouza", text(rows.get(0), R.id.teacher));
        select(screen.findViewById(R.id.spinnerclass), "Class 7");
        // Switching to Class 7 must empty the list after it reloads, so the test polls rather than
        // checking once.
        await(() -> rows(screen.findViewById(R.id.recyclerView)).isEmpty());
    }

    private Assignedclassteacher classTeachers() {
        drawer(R.id.assignedteacher).performClick();
        return follow(home, Assignedclassteacher.class);
    }

    /** Picks a session and waits for its list. */
    private static List<View> pick(Assignedclassteacher screen, String session) {
        select(screen.findViewById(R.id.spinnersession), session);
        settle();
        return rows(screen.findViewById(R.id.recyclerView));
    }

    @Test
    public void classTeachersOfThePickedSessionOnlyAndRemovingOne() {
        Assignedclassteacher screen = classTeachers();
        // Before any session is picked the list shows one class teacher. Picking 2025-26 empties
        // it and 2026-27 brings back Meena Iyer, so the list shows only the chosen session.
        assertEquals(1, rows(screen.findViewById(R.id.recyclerView)).size());
        assertTrue(pick(screen, "2025-26").isEmpty());
        List<View> rows = pick(screen, "2026-27");
        assertEquals(1, rows.size());
        assertEquals("Meena Iyer", text(rows.get(0), R.id.Teacher));
        rows.get(0).findViewById(R.id.delete).performClick();
        awaitToast("Delete Successfully");
        // Deleting that row must leave the classteachers table with no rows at all.
        assertTrue(service.rows("classteachers").isEmpty());
    }

    @Test
    public void assignAClassTeacher() throws Exception {
        drawer(R.id.addteacher).performClick();
        PrincipalAddteacher screen = follow(home, PrincipalAddteacher.class);
        screen.findViewById(R.id.submit).performClick();
        // Submitting with nothing chosen must stop at this validation toast.
        assertEquals("Please select class, section, session and teacher", ShadowToast.getTextOfLatestToast());
        select(screen.findViewById(R.id.selectclass), "Class 6");
        select(screen.findViewById(R.id.spinnersection), "B");
        select(screen.findViewById(R.id.spinnersession), "2026-27");
        select(screen.findViewById(R.id.spinnerteacher), "John");
        screen.findViewById(R.id.submit).performClick();
        awaitToast("Teacher Added Successfully");
        // The new row is looked up by the teacher id expected for John. Its class, section and
        // session ids must match the items picked.
        JSONObject added = service.rows("classteachers", "TeacherId", "82").get(0);
        assertEquals("338", added.getString("ClassId"));
        assertEquals("33", added.getString("SectionId"));
        assertEquals("12", added.getString("SessionId"));
        // Opening the list again from the drawer now shows two class teachers.
        assertEquals(2, rows(classTeachers().findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void uploadATimetableThenSeeOpenAndDeleteIt() throws Exception {
        drawer(R.id.addtimetable).performClick();
        Addtimetable upload = follow(home, Addtimetable.class);
        upload.findViewById(R.id.submit).performClick();
        // Submitting without class and session stops at validation, before the storage and image
        // steps run.
        assertEquals("Please select class and session", ShadowToast.getTextOfLatestToast());
        select(upload.findViewById(R.id.selectclass), "Class 6");
        select(upload.findViewById(R.id.spinnersession), "2026-27");
        storageAskedAgain(upload);
        pickImage(upload);
        upload.findViewById(R.id.submit).performClick();
        awaitToast("Added Successfully");
        JSONObject added = service.rows("timetables", "classid", "338", "Title", "Timetable").get(0);
        assertEquals("12", added.getString("sessionid"));

        // The student ravi, logged in afresh, must now see two timetables, one of them the upload.
        Timetable ravis = follow(dashboard("Student", "ravi", "ravi123", Dashboard.class), Timetable.class, R.id.timetable);
        assertEquals(2, rows(ravis.findViewById(R.id.recyclerView)).size());

        tile(R.id.timetable).performClick();
        Principalviewtimetable list = follow(home, Principalviewtimetable.class);
        List<View> rows = rows(list.findViewById(R.id.recyclerView));
        // The principal's list holds three timetables and the upload is the third. Its Attachment
        // starts an intent whose data is the stored attachment URL, and its delete removes the
        // stored row with that id.
        assertEquals(3, rows.size());
        rows.get(2).findViewById(R.id.Attachment).performClick();
        assertEquals(added.getString("attachment"), started(list).getData().toString());
        rows.get(2).findViewById(R.id.delete).performClick();
        awaitToast("Time Table Delete Successfully");
        assertTrue(service.rows("timetables", "id", added.getString("id")).isEmpty());
    }

    /** Opens a student's drawer entry from that student's dashboard. */
    private static <T extends android.app.Activity> T follow(Dashboard student, Class<T> screen, int entry) {
        // Overload of follow for a student's dashboard: clicks the drawer entry first, then
        // follows to the screen.
        student.findViewById(R.id.slidLayout).findViewById(entry).performClick();
        return follow(student, screen);
    }

    @Test
    public void noticesListedDeletedAndCreatedOnTheWebsite() {
        drawer(R.id.notificationdetail).performClick();
        Noticeboarddetail notices = follow(home, Noticeboarddetail.class);
        List<View> rows = rows(notices.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        rows.get(0).findViewById(R.id.delete).performClick();
        // Deleting the first row must remove notice 61 from the service. One notice remains, and
        // the reloaded list shows it.
        await(() -> service.rows("notices", "id", "61").isEmpty());
        assertEquals(1, service.rows("notices").size());
        rows = rows(notices.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Staff meeting", text(rows.get(0), R.id.title));

        tile(R.id.noticeboard).performClick();
        PrincipalNoticeBoard website = follow(home, PrincipalNoticeBoard.class);
        WebView page = website.findViewById(R.id.webview);
        assertEquals("https://school.example/Website/NoticeBoard?id=28", shadowOf(page).getLastLoadedUrl());
        // A navigation to a URL carrying the success message stands in for the website's form
        // being submitted. The screen must show its toast and start Principal.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://school.example/Website/NoticeBoard?message=Notice%20Created%20Successfully");
        awaitToast("Submit Successfully");
        follow(website, Principal.class);
    }

    @Test
    public void takeStudentAttendanceAndSeeTheReport() throws Exception {
        tile(R.id.studentattendence).performClick();
        assertTrue(shown(home) instanceof PrincipalStudentAttandence);
        View screen = shown(home).getView();
        select(screen.findViewById(R.id.selectclass), "Class 5");
        select(screen.findViewById(R.id.spinnersection), "A");
        // The stored date "09-12-2026" shows that the month argument 11 is zero-based, as in
        // Android's DatePicker: (2026, 11, 9) becomes day 09, month 12.
        pickDate(screen.findViewById(R.id.fromdate), 2026, 11, 9);
        screen.findViewById(R.id.search).performClick();
        List<View> students = rows(screen.findViewById(R.id.rcvstudentlist));
        assertEquals("Asha Rao", text(students.get(0), R.id.StudentName));
        screen.findViewById(R.id.rlSubmit).performClick();
        awaitToast("Attendance Submitted Successfully");
        // After submitting, the attendance screen starts Principal.
        follow(home, Principal.class);
        // kept under the day the list was loaded for
        assertEquals("1", service.rows("attendance", "stuid", "501", "date", "09-12-2026").get(0).getString("present"));

        // Brings the home fragment back so the report tile can be found.
        home.displayView(0);
        tile(R.id.teacherattendencedetail).performClick();
        assertTrue(shown(home) instanceof PrinciplaStudentDetails);
        View report = shown(home).getView();
        select(report.findViewById(R.id.selectclass), "Class 5");
        select(report.findViewById(R.id.spinnersection), "A");
        choose(report.findViewById(R.id.logintype), "Present");
        type(report, R.id.edtRegisterNumber, "GF1001");
        report.findViewById(R.id.search).performClick();
        List<View> rows = rows(report.findViewById(R.id.recyclerView));
        // A known register number with Present chosen gives two rows; an unknown number (GF9999)
        // must hide the list instead.
        assertEquals(2, rows.size());
        type(report, R.id.edtRegisterNumber, "GF9999");
        report.findViewById(R.id.search).performClick();
        await(() -> report.findViewById(R.id.recyclerView).getVisibility() == View.GONE);
    }

    @Test
    public void assignmentReportFiltered() {
        tile(R.id.principalassignment).performClick();
        PrincipalAssignment screen = follow(home, PrincipalAssignment.class);
        select(screen.findViewById(R.id.selectclass), "Class 5");
        // Choosing the class loads the subject and teacher spinners, so the test settles before
        // choosing from them.
        settle();
        select(screen.findViewById(R.id.spinnersubject), "Maths");
        select(screen.findViewById(R.id.spinnerwork), "Meena");
        screen.findViewById(R.id.submit).performClick();
        List<View> rows = rows(screen.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Fractions", text(rows.get(0), R.id.title));
        assertEquals("Meena Iyer", text(rows.get(0), R.id.teacher));
        select(screen.findViewById(R.id.spinnerwork), "John");
        screen.findViewById(R.id.submit).performClick();
        // Filtering by John instead of Meena finds nothing, and the list is hidden.
        await(() -> screen.findViewById(R.id.recyclerView).getVisibility() == View.GONE);
    }

    /** How many download receivers the adaptor's lists have registered. */
    private static long receivers(Class<?> adaptor) {
        // Counts only receivers whose class is declared inside the given adaptor, as
        // getEnclosingClass compares the declaring class and ignores receivers from elsewhere.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == adaptor).count();
    }

    @Test
    public void homeworkReportByClass() {
        tile(R.id.homework).performClick();
        // Built through an ActivityController instead of follow, so the test can later run pause,
        // stop and destroy on it.
        ActivityController<Principalgethomework> opened = Robolectric.buildActivity(Principalgethomework.class, started(home)).setup();
        Principalgethomework screen = opened.get();
        // Unfiltered, the report lists two homeworks; choosing Class 6 and searching leaves only
        // Ravi Kumar's.
        assertEquals(2, rows(screen.findViewById(R.id.recyclerView)).size());
        select(screen.findViewById(R.id.selectclass), "Class 6");
        screen.findViewById(R.id.search).performClick();
        await(() -> rows(screen.findViewById(R.id.recyclerView)).size() == 1);
        assertEquals("Ravi Kumar", text(rows(screen.findViewById(R.id.recyclerView)).get(0), R.id.studentname));
        // one download receiver for the list shown, none once the screen is closed
        assertEquals(1, receivers(PrincipalgethomeworkAdaptor.class));
        // Destroying the screen must unregister its adaptor's download receiver, bringing the
        // count from one to zero.
        opened.pause().stop().destroy();
        assertEquals(0, receivers(PrincipalgethomeworkAdaptor.class));
    }

    @Test
    public void teacherComplaints() {
        tile(R.id.teachercomplaint).performClick();
        Principalteachercomplaint screen = follow(home, Principalteachercomplaint.class);
        List<View> rows = rows(screen.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Projector", text(rows.get(0), R.id.title));
    }

    private List<View> parentComplaints() {
        tile(R.id.parentcomplaint).performClick();
        Principalparentcomplaint screen = follow(home, Principalparentcomplaint.class);
        return rows(screen.findViewById(R.id.recyclerView));
    }

    @Test
    public void replyToAParentComplaint() throws Exception {
        List<View> rows = parentComplaints();
        assertEquals(2, rows.size());
        // The edit button on the first complaint opens the reply screen, which shows the
        // complaint's description.
        rows.get(0).findViewById(R.id.edit).performClick();
        Principleparentcomplaintreply reply = follow(home, Principleparentcomplaintreply.class);
        assertEquals("The bus is late", text(reply.findViewById(android.R.id.content), R.id.description));
        type(reply.findViewById(android.R.id.content), R.id.reply, "A new driver from Monday");
        reply.findViewById(R.id.submit).performClick();
        awaitToast("Feedback/Complaint Successfully");
        // Once the reply is sent the screen returns to Principal. The reply is stored on complaint
        // 1 and appears on the first row when the list is opened again.
        follow(reply, Principal.class);
        assertEquals("A new driver from Monday", service.rows("complaints", "Id", "1").get(0).getString("RepliedMsg"));
        assertEquals("A new driver from Monday", text(parentComplaints().get(0), R.id.REPLY));
    }
}
