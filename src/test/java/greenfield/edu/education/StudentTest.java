/*
 * Drives the student's side of the app from end to end. Each test logs in as the same student and
 * starts on the dashboard. It then opens a tile on the home fragment or an entry in the side
 * drawer, and checks what the screens show against the rows the school service was seeded with.
 * Fragment screens are read back through shown(home), while taps that start another Activity are
 * followed into it. Some tests also check what the service stored, through service.rows, or log in
 * as a teacher to see the same data from the other side.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import greenfield.edu.education.Externalactivity.ExamResult;
import greenfield.edu.education.Externalactivity.Notification;
import greenfield.edu.education.Externalactivity.StudendHomeworkupload;
import greenfield.edu.education.Externalactivity.Timetable;
import greenfield.edu.education.fragment.Student;

/** The student's jobs, from the student's dashboard through the stand-in. */
public class StudentTest extends SchoolTest {

    /**
     * Set fresh by logIn before every test; the helpers below read the current fragment and the
     * drawer through it.
     */
    Dashboard home;

    @Before
    public void logIn() {
        home = dashboard("Student", "asha", "asha123", Dashboard.class);
    }

    /**
     * Searches whichever fragment fills the frame container at that moment, so the home fragment
     * must be showing, for example after displayView(0).
     */
    private View tile(int id) {
        return shown(home).getView().findViewById(id);
    }

    /**
     * The search stays inside the slide layout, so ids used both by a tile and by a drawer entry,
     * such as feedback, query and homework, resolve to the drawer's view.
     */
    private View drawer(int id) {
        return home.findViewById(R.id.slidLayout).findViewById(id);
    }

    /**
     * Attachments open in another app: the last started intent must be ACTION_VIEW, and its data
     * URI is what the tests compare.
     */
    private static Uri viewed(Activity activity) {
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    /**
     * The shadow keeps every enqueued request in order, so the newest is at count minus one; after
     * three downloads that is index 2.
     */
    private DownloadManager.Request lastDownload() {
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
    }

    @Test
    public void downloadNotesBetweenTwoDates() {
        drawer(R.id.downloadnotes).performClick();
        View screen = shown(home).getView();
        // Month arguments are zero-based as in Calendar, so month 10 shows as Nov in the field, as
        // asserted next.
        pickDate(screen.findViewById(R.id.fromdate), 2026, 10, 25);
        pickDate(screen.findViewById(R.id.todate), 2026, 11, 10);
        assertEquals("25-Nov-2026", text(screen, R.id.fromdate));
        screen.findViewById(R.id.search).performClick();
        // Only the note dated inside the picked range comes back, so the list has exactly one row.
        List<View> notes = rows(screen.findViewById(R.id.recyclerView));
        assertEquals(1, notes.size());
        assertEquals("Fractions", text(notes.get(0), R.id.title));
        notes.get(0).findViewById(R.id.Notesurl).performClick();
        assertEquals("http://schoolapi.example/Files/fractions.pdf", viewed(home).toString());
        // Whatever its id suggests, this tap queues a DownloadManager request for the note's file
        // rather than opening a video.
        notes.get(0).findViewById(R.id.Youtubeurl).performClick();
        assertEquals("http://schoolapi.example/Files/fractions.pdf", shadowOf(lastDownload()).getUri().toString());
        // Created before the tap so the direct download has a parent directory to write into.
        Environment.getExternalStorageDirectory().mkdirs();
        notes.get(0).findViewById(R.id.llDownload).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "fractions.pdf");
        // The file is written in the background; a length of 18, the served body's character
        // count, shows the whole body has arrived.
        await(() -> saved.length() == "%PDF-1.4 Fractions".length());

        // The list view is kept while its rows change, and rows(list) runs again in each poll so
        // children laid out for the new answer are read.
        View list = screen.findViewById(R.id.recyclerView);
        pickDate(screen.findViewById(R.id.fromdate), 2026, 10, 15);
        pickDate(screen.findViewById(R.id.todate), 2026, 10, 22);
        screen.findViewById(R.id.search).performClick();
        await(() -> rows(list).size() == 1 && "Plants".equals(text(rows(list).get(0), R.id.title)));
        rows(list).get(0).findViewById(R.id.Youtubeurl).performClick();
        // A note with no file answers the tap with this toast instead of queueing a request.
        assertEquals("No Attachment Uploaded", ShadowToast.getTextOfLatestToast());

        pickDate(screen.findViewById(R.id.fromdate), 2026, 9, 1);
        pickDate(screen.findViewById(R.id.todate), 2026, 9, 10);
        screen.findViewById(R.id.search).performClick();
        // A range with no notes must leave the list with no children, not with the previous
        // search's rows.
        await(() -> ((RecyclerView) list).getChildCount() == 0);
    }

    @Test
    public void feedbackIsListedAmongQueriesWithReplies() throws Exception {
        tile(R.id.feedback).performClick();
        View form = shown(home).getView();
        // The name field is filled from the logged-in student before anything is typed.
        assertEquals("Asha Rao", text(form, R.id.name));
        type(form, R.id.subject, "Library");
        type(form, R.id.message, "More books please");
        form.findViewById(R.id.submit).performClick();
        awaitToast("Feedback Sent Successfully");
        // After sending, the Student home fragment is shown again.
        assertTrue(shown(home) instanceof Student);
        // Looks up the stored complaint by student id and subject; get(0) throws if the submit
        // never reached the service.
        JSONObject stored = service.rows("complaints", "StudentId", "501", "Subject", "Library").get(0);
        assertEquals("Asha Rao", stored.getString("Name"));

        tile(R.id.query).performClick();
        List<View> queries = rows(shown(home).getView().findViewById(R.id.recyclerView));
        // Two queries: the seeded one with its reply, then the one just sent.
        assertEquals(2, queries.size());
        assertEquals("The canteen will reheat lunch", text(queries.get(0), R.id.RepliedMsg));
        assertEquals("More books please", text(queries.get(1), R.id.Message));
        // Back through the feedback entry reloads the list, and a count of two shows the reload
        // does not double the rows.
        assertEquals(2, rows(back(R.id.feedback)).size());

        home.displayView(0);
        tile(R.id.feedback).performClick();
        type(shown(home).getView(), R.id.message, "Longer break please");
        shown(home).getView().findViewById(R.id.submit).performClick();
        // the student leaves before the school's answer comes
        home.displayView(0);
        awaitToast("Feedback Sent Successfully");
    }

    /** Opens the drawer entry, then goes back to the list shown before it, which asks for its rows again. */
    private View back(int entry) {
        // Opening the entry and pressing back pops it, so the earlier list fragment is made again
        // and loads anew.
        drawer(entry).performClick();
        home.onBackPressed();
        return shown(home).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void principalMessagesAndNoticeBoard() {
        tile(R.id.message).performClick();
        List<View> messages = rows(shown(home).getView().findViewById(R.id.recyclerView));
        assertEquals(1, messages.size());
        assertEquals("Well done in the maths test", text(messages.get(0), R.id.message));
        // One row after the reload shows the messages list is fetched again, not appended to.
        assertEquals(1, rows(back(R.id.feedback)).size());

        home.displayView(0);
        tile(R.id.llnotice).performClick();
        List<View> notices = rows(shown(home).getView().findViewById(R.id.recyclerView));
        assertEquals(1, notices.size());
        assertEquals("Sports day", text(notices.get(0), R.id.title));
        // The notice's attachment opens through an ACTION_VIEW intent with the file's address.
        notices.get(0).findViewById(R.id.tvClickView).performClick();
        assertEquals("http://schoolapi.example/Files/sports.pdf", viewed(home).toString());
    }

    @Test
    public void examSchedule() {
        tile(R.id.ll_examSchdual).performClick();
        List<View> exams = rows(shown(home).getView().findViewById(R.id.rcvExamSchdual));
        assertEquals(1, exams.size());
        // Checks that the scheme the service recorded for the exam schedule request is https.
        assertEquals("https", service.scheme("StudentExame"));
        drawer(R.id.query).performClick();
        // Back returns to the exam list, which must reload to one row again.
        home.onBackPressed();
        assertEquals(1, rows(shown(home).getView().findViewById(R.id.rcvExamSchdual)).size());
        exams.get(0).findViewById(R.id.row).performClick();
        assertEquals("http://schoolapi.example/Files/halfyearly5.pdf", viewed(home).toString());
    }

    @Test
    public void bookList() {
        tile(R.id.Booklist).performClick();
        // This tile starts an Activity instead of swapping a fragment, so the started intent is
        // followed.
        BookListActivity books = follow(home, BookListActivity.class);
        List<View> rows = rows(books.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        rows.get(0).findViewById(R.id.Attachment).performClick();
        assertEquals("http://schoolapi.example/Files/books5.pdf", viewed(books).toString());
    }

    @Test
    public void finalResultDownloadsItsFile() {
        tile(R.id.examresult).performClick();
        ExamResult result = follow(home, ExamResult.class);
        List<View> rows = rows(result.findViewById(R.id.recyclerView));
        assertEquals("Pass", text(rows.get(0), R.id.Result));
        assertEquals("452", text(rows.get(0), R.id.ObtainedMarks));
        rows.get(0).findViewById(R.id.ResultUrl).performClick();
        // The result file is fetched through DownloadManager, not opened in a viewer.
        assertEquals("http://schoolapi.example/Files/result1001.pdf", shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void timetableOfMyClass() {
        drawer(R.id.timetable).performClick();
        Timetable timetable = follow(home, Timetable.class);
        List<View> rows = rows(timetable.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Class 5", text(rows.get(0), R.id.tvClass));
        rows.get(0).findViewById(R.id.Attachment).performClick();
        // The timetable attachment is an image, opened by ACTION_VIEW from the timetable screen
        // itself.
        assertEquals("http://schoolapi.example/Files/tt5.png", viewed(timetable).toString());
    }

    @Test
    public void syllabusOfMyClass() {
        drawer(R.id.llSllabus).performClick();
        SllaybusActivity syllabus = follow(home, SllaybusActivity.class);
        List<View> rows = rows(syllabus.findViewById(R.id.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Maths syllabus", text(rows.get(0), R.id.tvTitle));
    }

    /**
     * True only when the spinner has an adapter and lists exactly these items in this order;
     * called with no items, it checks for an empty list.
     */
    private static boolean lists(Spinner spinner, String... items) {
        return spinner.getAdapter() != null && Arrays.equals(items, items(spinner));
    }

    @Test
    public void uploadedHomeworkIsListedAsMine() throws Exception {
        drawer(R.id.uploadhomework).performClick();
        StudendHomeworkupload upload = follow(home, StudendHomeworkupload.class);
        select(upload.findViewById(R.id.selectclass), "Class 7");
        // Class 7 has no subjects, so submit is refused with the toast below.
        await(() -> lists(upload.findViewById(R.id.spinnersubject)));
        upload.findViewById(R.id.submit).performClick();
        assertEquals("Please select subject and teacher", ShadowToast.getTextOfLatestToast());
        select(upload.findViewById(R.id.selectclass), "Class 6");
        // Changing the class reloads the subjects; Class 6 has English only.
        await(() -> lists(upload.findViewById(R.id.spinnersubject), "English"));
        select(upload.findViewById(R.id.spinnersection), "A");
        // Section A of Class 6 lists no teachers, while section B lists one.
        await(() -> lists(upload.findViewById(R.id.spinnerwork)));
        select(upload.findViewById(R.id.spinnersection), "B");
        await(() -> lists(upload.findViewById(R.id.spinnerwork), "John Dsouza"));
        select(upload.findViewById(R.id.selectclass), "Class 5");
        select(upload.findViewById(R.id.spinnersection), "A");
        // Gives the requests sent for the class and section changes time to come back before
        // subject and teacher are picked.
        settle();
        select(upload.findViewById(R.id.spinnersubject), "Science");
        select(upload.findViewById(R.id.spinnerwork), "John Dsouza");
        type(upload.findViewById(android.R.id.content), R.id.description, "Leaf collection");

        // Storage is withdrawn and granted again through the permission request before the gallery
        // pick.
        storageAskedAgain(upload);
        pickImage(upload);
        upload.findViewById(R.id.submit).performClick();
        awaitToast("Submit Notes Successfully");
        // The stored row carries the ids behind the chosen teacher and section, and its file keeps
        // the picked image's .png extension.
        JSONObject stored = service.rows("homework", "Regno", "GF1001", "Subject", "Science").get(0);
        assertEquals("82", stored.getString("teacherid"));
        assertEquals("31", stored.getString("SectionId"));
        assertTrue(stored.getString("FilePath").endsWith(".png"));

        home.displayView(0);
        tile(R.id.homework).performClick();
        Studenthomework mine = follow(home, Studenthomework.class);
        List<View> rows = rows(mine.findViewById(R.id.recyclerView));
        // The new homework follows the seeded one, so it is the second row.
        assertEquals(2, rows.size());
        assertEquals("Science", text(rows.get(1), R.id.Subject));

        // Logging in as the teacher chosen in the form shows the upload in that teacher's list,
        // again second.
        TeacherDashboard john = dashboard("Teacher", "john", "john123", TeacherDashboard.class);
        john.findViewById(R.id.slidLayout).findViewById(R.id.homework).performClick();
        TeacherHomework theirs = follow(john, TeacherHomework.class);
        assertEquals("Asha Rao", text(rows(theirs.findViewById(R.id.recyclerView)).get(1), R.id.StudentName));
    }

    @Test
    public void unreachableSchoolIsReported() {
        // With nothing answering, the submit must end in the retry toast and a dismissed progress
        // dialog.
        offline();
        tile(R.id.feedback).performClick();
        type(shown(home).getView(), R.id.message, "More books please");
        shown(home).getView().findViewById(R.id.submit).performClick();
        awaitToast("Please try again..");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so the next toast is the upload screen's own, not the one left by feedback.
        ShadowToast.reset();
        drawer(R.id.uploadhomework).performClick();
        follow(home, StudendHomeworkupload.class);
        awaitToast("Please try again..");
    }

    @Test
    public void notificationsForMe() {
        // The notification icon sits on the dashboard itself, not on a tile or in the drawer.
        home.findViewById(R.id.notification).performClick();
        Notification notification = follow(home, Notification.class);
        List<View> rows = rows(notification.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        assertEquals("Fee reminder", text(rows.get(1), R.id.title));
    }

    @Test
    public void profileAndDiary() {
        drawer(R.id.studentprofile).performClick();
        Profile profile = follow(home, Profile.class);
        assertEquals("Asha Rao", text(profile.findViewById(android.R.id.content), R.id.name));
        assertEquals("GF1001", text(profile.findViewById(android.R.id.content), R.id.regno));
        // The profile screen is filled from the student's stored record: name, registration number
        // and mobile.
        assertEquals("9000000001", text(profile.findViewById(android.R.id.content), R.id.mobileno));

        // The diary entry opens its PDF with ACTION_VIEW straight from the dashboard, without
        // another screen.
        drawer(R.id.studentdiary).performClick();
        assertEquals("http://school.example/assets/SchoolDiary.pdf", viewed(home).toString());
    }
}
