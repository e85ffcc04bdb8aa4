/*
 * Hosts the screen shown after login. It wires drawer and tile clicks either to other activities
 * or to fragments swapped into the frame container, and it routes the user by the stored UserGroup
 * value. onCreate has to run before anything else, because it creates the Handler, the Preferences
 * and the view references that the click handlers, displayView and closeDrawer rely on. Fragment
 * navigation always goes through displayView, which closes the drawer, builds the fragment for a
 * position and replaces the container. A download-complete receiver stays registered for the
 * activity's lifetime and posts one notification once the tracked download ids have all been
 * checked off.
 */
package greenfield.edu.education;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import greenfield.edu.education.Externalactivity.ExamResult;
import greenfield.edu.education.Externalactivity.Notification;
import greenfield.edu.education.Externalactivity.StudendHomeworkupload;
import greenfield.edu.education.Externalactivity.Tabpaymentlayout;
import greenfield.edu.education.Externalactivity.Timetable;
import greenfield.edu.education.fragment.ChangePassword;
import greenfield.edu.education.fragment.Downloadnotes;
import greenfield.edu.education.fragment.ExamSchdualFragment;
import greenfield.edu.education.fragment.Feedback;
import greenfield.edu.education.fragment.Student;
import greenfield.edu.education.fragment.StudentNotice;
import greenfield.edu.education.fragment.StudentexamResult;
import greenfield.edu.education.fragment.Studentprincipalmessage;
import greenfield.edu.education.fragment.studentQuery;
import greenfield.edu.education.library.Constants;
import greenfield.edu.education.library.Preferences;

import java.util.ArrayList;

public class Dashboard extends AppCompatActivity {
    RelativeLayout rlNaveButton, rlSlidLayout;
    TextView ivNotification;
    Context context;
    /**
     * Last fragment built by displayView. It is kept between calls, so a position with no matching
     * case reuses whatever was built before, or shows nothing if no call has built one yet.
     */
    private Fragment fragment;
    ImageView ivDairy;
    DrawerLayout drawerLayout;
    FloatingActionButton fab_scan;
    LinearLayout ll_timetable, ll_topbar, ll_pinmangement, ll_transferpinlog, ll_transferpin, ll_wallettransfer,
            ll_wallethistory, ll_query,ll_downloadnotes, ll_feedback, ll_changetransactionpass, ll_examresult, ll_Viewprofile, ll_studentprofile, ll_changepassword, ll_principalmessage,
            ll_logout, ll_rewardincome, ll_packagelayout, ll_pindetails, ll_leadershipperformance, ll_depositfunddetails, ll_pinmanagmainlayout,
            ll_idactivation, ll_createrequest, ll_myteamdetails, ll_directincome, ll_salarydetails, ll_houseincome,
            ll_updatebankdetails, ll_incomedetails, ll_incomedetailsmainlayout, ll_myteammainlayout, ll_Levelincome,
            ll_mydirect, ll_myteamlayout, ll_fundreport, ll_fundreportmain, ll_withdrawelmainlayout, ll_withdrawellayout,
            ll_makedeposit, ll_addamount, transferhistory, applyforfundmain,
            ll_uploadhomework, ll_studentdiary;

    LinearLayout llSllabus ;

    ImageView iv_logout, iv_myteam, iv_pinmanagementarrow, iv_withdrawel,
            iv_incomedetails, iv_packagearrow, iv_fundreport;
    /**
     * Created in onCreate on the main thread, so its runnables, such as the delayed drawer close,
     * run on that thread's looper.
     */
    private Handler mHandler;
    /**
     * Download ids the completion receiver checks off. The all-done notification fires only when
     * removing an id leaves this list empty.
     */
    ArrayList<Long> list = new ArrayList<Long>();
    int mCartItemCount = 10;
    Preferences pref;
    DownloadManager downloadManager;



    /**
     * Returns true only if writing to external storage is already allowed. A false result starts a
     * permission request and does not wait for the answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                // The user's answer arrives later in onRequestPermissionsResult with request code
                // 1, so false here means "not granted yet", not "denied".
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            // Before Marshmallow, permissions are granted at install time, so no runtime check is
            // needed.
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        rlNaveButton = findViewById(R.id.naveMenu);
        rlSlidLayout = findViewById(R.id.slidLayout);
        transferhistory = findViewById(R.id.transferhistory);
        ivDairy = findViewById(R.id.ivDairy);
        applyforfundmain = findViewById(R.id.applyforfundmain);
        llSllabus = findViewById(R.id.llSllabus);

        drawerLayout = findViewById(R.id.DrawerLayoutContainer);
        ivNotification = findViewById(R.id.ivNotification);
        mHandler = new Handler();
        context = this.getApplicationContext();
        pref = new Preferences(context);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The return value is ignored here; when the permission is missing, this call only starts
        // the system request.
        isStoragePermissionGranted();
final ImageView notificationView = findViewById(R.id.notification);
        ivDairy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the school diary PDF in whichever app handles ACTION_VIEW for that
                // address. The student diary entry below does the same. If no app can resolve the
                // Intent, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://school.example/assets/SchoolDiary.pdf"));
                startActivity(browserIntent);

            }
        });


        applyforfundmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores and commits "1" under Constants.one before Tabpaymentlayout starts.
                pref.set(Constants.one, "1").commit();
                Intent intent = new Intent(context, Tabpaymentlayout.class);
                startActivity(intent);
            }
        });



notificationView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Dashboard.this, Notification.class);
        startActivity(intent);

    }
});

        llSllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Dashboard.this, SllaybusActivity.class);
                startActivity(i);
            }
        });

        ll_timetable = findViewById(R.id.timetable);
        ll_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, Timetable.class);
                startActivity(i);
            }
        });

        transferhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh Dashboard on top of this one, which runs the whole onCreate setup
                // and UserGroup routing again.
                Intent i = new Intent(Dashboard.this, Dashboard.class);
                startActivity(i);
            }
        });

       ll_studentdiary = findViewById(R.id.studentdiary);
        ll_studentdiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://school.example/assets/SchoolDiary.pdf"));
                startActivity(browserIntent);
            }
        });

        ll_changepassword = findViewById(R.id.changepassword);
        ll_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions passed to displayView map to its switch. Here 1 is change password;
                // below, 6 is the principal message, 3 is feedback, 4 is query and 2 is download
                // notes.
                displayView(1);
            }
        });


        TextView username =  findViewById(R.id.username);
        TextView usertype = findViewById(R.id.usertype);
        // Header labels show the Username and UserGroup values stored in Preferences. Logout below
        // removes these same keys.
        username.setText(pref.get("Username"));
        usertype.setText(pref.get("UserGroup"));


        ll_principalmessage = findViewById(R.id.principalmessage);
        ll_principalmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(6);
            }
        });

        ll_uploadhomework = findViewById(R.id.uploadhomework);
        ll_uploadhomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, StudendHomeworkupload.class);
                startActivity(i);
            }
        });

        ll_logout = findViewById(R.id.logout);
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Removes the stored group, password and username and commits before opening
                // MainActivity.
                pref.removeKey("UserGroup");
                pref.removeKey("userPassword");
                pref.removeKey("Username");
                pref.commit();
                Intent i = new Intent(Dashboard.this, MainActivity.class);
                startActivity(i);
            }

        });


        ll_studentprofile = findViewById(R.id.studentprofile);
        ll_studentprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Profile.class);
                startActivity(i);
            }
        });

        ll_feedback = findViewById(R.id.feedback);
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(3);
            }
        });

        ll_query = findViewById(R.id.query);
        ll_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(4);
            }
        });


        ll_downloadnotes = findViewById(R.id.downloadnotes);
        ll_downloadnotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(2);
            }
        });


        ll_examresult = findViewById(R.id.examresult);
        ll_examresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, ExamResult.class);
                startActivity(i);
            }
        });


        // The menu button only ever opens the drawer.
        rlNaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerBtn();
            }
        });

        // Routes by the stored UserGroup. Student stays here and loads the Student fragment at
        // position 0, Teacher opens TeacherDashboard, Webadmin opens Principal, and any other
        // value opens MainActivity. Only the Student branch fills the frame container.
        if (pref.get("UserGroup").equals("Student")) {
            displayView(0);

        } else if (pref.get("UserGroup").equals("Teacher")) {
            Intent dash = new Intent(this, TeacherDashboard.class);
            startActivity(dash);
        } else if (pref.get("UserGroup").equals("Webadmin")) {
            Intent p = new Intent(this, Principal.class);
            startActivity(p);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework delivers an empty result array when the request is interrupted. No other
        // outcome is acted on here.
        if (grantResults.length == 0) {
            return;
        }
    }


    /**
     * Schedules the drawer to close and shows the fragment for positions 0 to 8 in
     * R.id.framecontainer. For example, displayView(3) builds a Feedback fragment and pops the
     * back-stack entry named after the Feedback class together with everything above it. It then
     * replaces the container and pushes a new entry under that class name, so reopening a section
     * drops the entries above its earlier copy instead of stacking another copy on top.
     */
    public void displayView(int position) {
        closeDrawer();
        switch (position) {
            case 0:

                fragment = new Student();
                break;
            case 1:

                fragment = new ChangePassword();
                break;

            case 2:

                fragment = new Downloadnotes();
                break;

            case 3:

                fragment = new Feedback();
                break;

            case 4:

                fragment = new studentQuery();
                break;

            case 5:
                fragment = new StudentexamResult();
                break;

            case 6:
                fragment = new Studentprincipalmessage();
                break;

            case 7:
                fragment = new StudentNotice();
                break;
            case 8:
                fragment = new ExamSchdualFragment();
                break;

        }

        // Any exception from the transaction is swallowed. For example, a commit after the
        // activity state has been saved throws IllegalStateException and leaves the current screen
        // unchanged.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            try {
                fragmentManager.popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.framecontainer, fragment).addToBackStack(fragment.getClass().getName());
                ft.commit();
                // Only a hint to the runtime; navigation does not depend on it.
                System.gc();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A tap while the drawer is already open does nothing.
     */
    public void drawerBtn() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            openDrawer();
        }
    }

    /**
     * Closes rlSlidLayout 100 ms after the call through mHandler, not at once. It relies on
     * mHandler and drawerLayout, so it must not run before onCreate.
     */
    public void closeDrawer() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(rlSlidLayout);
            }
        };
        mHandler.postDelayed(mPendingRunnable, 100);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(rlSlidLayout);
    }

    /**
     * Receives every download-complete broadcast while the activity exists and checks the finished
     * id off the list.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // -1 is the fallback when the broadcast carries no id. It matches no entry in the
            // list, so only the emptiness check below matters then.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            Log.e("IN", "" + referenceId);

            // referenceId is boxed to Long, so this calls remove(Object), not remove by index. It
            // deletes the matching id if present and otherwise does nothing.
            list.remove(referenceId);

            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(Dashboard.this)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Greenfield")
                                .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the id is fixed at 455, each later all-done notification replaces the
                // earlier one instead of adding another.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };


}
