package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolservice.SchoolService;

/** Runs the app against the school web service stand-in, started once and seeded anew for each test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class SchoolTest {

    static SchoolService service;

    @Before
    public void startService() throws Exception {
        if (service == null) {
            service = new SchoolService(0);
        }
        service.reset();
        // the user has granted storage before, as Dashboard asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Idles the main looper until the condition holds, the stand-in's answers handled on the way. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static void awaitToast(String text) {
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
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.student, R.id.teacher, R.id.principal, R.id.present, R.id.absent}) {
            RadioButton radio = dialog.findViewById(id);
            if (radio != null && radio.getText().toString().equals(option)) {
                radio.setChecked(true);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen an Activity started last and gives it its intent, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Logs in from the login screen as a user would; returns the login screen. */
    static MainActivity login(String type, String username, String password) {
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
        return screen == Dashboard.class ? screen.cast(dashboard) : follow(dashboard, screen);
    }

    static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.framecontainer);
        assertNotNull(fragment);
        return fragment;
    }
}
