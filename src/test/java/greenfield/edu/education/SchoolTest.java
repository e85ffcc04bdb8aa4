package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolservice.SchoolService;

/** Runs the app against the school web service stand-in, started once and seeded anew for each test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class SchoolTest {

    /**
     * Shared by every test in the JVM; offline() sets it back to null so the next test builds a
     * new service.
     */
    static SchoolService service;

    @Before
    public void startService() throws Exception {
        // Built once and then reused, so each test does not pay for a new service.
        if (service == null) {
            service = new SchoolService(0);
        }
        // Reseeds before every test, so rows written by one test never reach the next.
        service.reset();
        // the user has granted storage before, as Dashboard asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The network goes down: nothing answers on the stand-in's port any more; the next test starts a new stand-in. */
    static void offline() {
        // Read before stop(), then written back below with the loopback host, so the app's HTTP
        // requests still go to that port, where nothing listens now. If the property was never
        // set, setProperty throws NullPointerException.
        String port = System.getProperty("http.proxyPort");
        service.stop();
        service = null;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Idles the main looper until the condition holds, the stand-in's answers handled on the way. */
    static void await(BooleanSupplier condition) {
        // Up to 1000 rounds with a 10 ms sleep each: about 10 s plus idle time before the test
        // fails.
        for (int i = 0; i < 1000; i++) {
            // In PAUSED looper mode, posted work and delivered answers run only when the looper is
            // idled. Idling before each check lets the condition see them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // An interrupt becomes a test failure instead of being swallowed.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The latest toast often carries the app's error text, so it goes in the failure message.
        fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Lets the screen's outstanding requests come back, as a user waits for a screen to load. */
    static void settle() {
        // One-element array because the lambda can capture only effectively final locals.
        int[] rounds = {0};
        // True on the 30th check, so this idles 30 times with 29 sleeps of 10 ms (about 0.3 s) and
        // never fails.
        await(() -> ++rounds[0] >= 30);
    }

    static void awaitToast(String text) {
        // Written as text.equals(...) so that, with no toast yet, the check returns false and does
        // not throw.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the radio button with that text in the dialog the click opened, and presses OK. */
    static void choose(View opener, String option) {
        // The dialog is shown only after the click's work has run on the idled looper.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only these radio ids are checked. Ids the dialog lacks give null and are skipped. If no
        // text matches, nothing is checked but OK is still pressed.
        for (int id : new int[] {R.id.student, R.id.teacher, R.id.principal, R.id.present, R.id.absent}) {
            RadioButton radio = dialog.findViewById(id);
            if (radio != null && radio.getText().toString().equals(option)) {
                radio.setChecked(true);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen an Activity started last and gives it its intent, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Waits for the intent and consumes it.
        Intent next = started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() drives the new Activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Logs in from the login screen as a user would; returns the login screen. */
    static MainActivity login(String type, String username, String password) {
        // Returns right after the click. The login answer comes later, and follow() waits for the
        // Activity it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        choose(main.findViewById(R.id.logintype), type);
        type(main.findViewById(android.R.id.content), R.id.username, username);
        type(main.findViewById(android.R.id.content), R.id.password, password);
        main.findViewById(R.id.login).performClick();
        return main;
    }

    /** Logs in and follows Dashboard's routing to the role's own dashboard. */
    static <T extends FragmentActivity> T dashboard(String type, String username, String password, Class<T> screen) {
        Dashboard dashboard = follow(login(type, username, password), Dashboard.class);
        // Dashboard is already the target, so there is no second hop.
        return screen == Dashboard.class ? screen.cast(dashboard) : follow(dashboard, screen);
    }

    /** The rows a list shows once its answer is in, laid out as on a tall screen. */
    static List<View> rows(View list) {
        // The adapter is set only once the answer is in.
        RecyclerView recycler = (RecyclerView) list;
        await(() -> recycler.getAdapter() != null);
        // A RecyclerView creates child views only for rows inside its laid-out bounds. Without a
        // layout it has no children, and only rows that fit in 4000 px are returned.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /** Picks the item in a spinner once its list has come. */
    static void select(Spinner spinner, String item) {
        // Waits for the item itself, not just an adapter, since indexOf below gives -1 for an item
        // that is missing.
        await(() -> spinner.getAdapter() != null && Arrays.asList(items(spinner)).contains(item));
        spinner.setSelection(Arrays.asList(items(spinner)).indexOf(item));
    }

    static String[] items(Spinner spinner) {
        // Items are compared by String.valueOf of each adapter entry.
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(spinner.getAdapter().getItem(i));
        }
        return items;
    }

    /** Taps upload, chooses the gallery in the dialog, and hands back a picked image, as the gallery would. */
    static void pickImage(Activity screen) {
        screen.findViewById(R.id.upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = started(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The content resolver answers a query for this Uri with one row whose DATA column holds
        // the file path, so the app resolves the Uri to /sdcard/DCIM/picked.png.
        Uri image = Uri.parse("content://gallery/images/5");
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        gallery.setResults(new Object[][] {{"/sdcard/DCIM/picked.png"}});
        shadowOf(screen.getApplicationContext().getContentResolver()).setCursor(image, gallery);
        // Delivered to the screen's onActivityResult as the gallery's answer.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Storage was refused once before: a tap on upload asks for it again, and the user allows it. */
    static void storageAskedAgain(Activity screen) {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denied with a rationale to show: this makes the app request the permissions again
        // instead of going straight on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        for (String permission : storage) {
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        screen.findViewById(R.id.upload).performClick();
        // Robolectric records a permission request as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(screen).getAction());
        // Granted after the request, so the pick that follows finds storage allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
    }

    /** Picks a date in the dialog that a tap on the field opens. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePicker: (2026, 10, 25) is 25 November 2026.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent a screen started last, as the system would receive it. */
    static Intent started(Activity from) {
        // Peek waits without consuming. The get below consumes, so the next call sees the intent
        // after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static Fragment shown(FragmentActivity activity) {
        // Commits any pending fragment transaction before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.framecontainer);
        assertNotNull(fragment);
        return fragment;
    }
}
