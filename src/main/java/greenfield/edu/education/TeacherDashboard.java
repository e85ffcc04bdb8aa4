/*
 * Hosts the teacher's home screen. It has a drawer of menu rows: six of them swap fragments into
 * framecontainer through displayView, and the others start separate activities. It also has a
 * notification button, a header showing the stored username and user group, and a logout row.
 * displayView closes the drawer after a short delay, picks the fragment for the position and
 * replaces the container. onCreate ends by calling displayView(0), so Studentattendence is the
 * first content shown.
 */
package greenfield.edu.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import greenfield.edu.education.Externalactivity.Notification;
import greenfield.edu.education.fragment.Changepasswordteacher;
import greenfield.edu.education.fragment.Noteshistory;
import greenfield.edu.education.fragment.Studentattendence;
import greenfield.edu.education.fragment.TeacherNoticeBoard;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.Teacherprincipalmessage;

public class TeacherDashboard extends AppCompatActivity {
    Preferences pref;
    DrawerLayout drawerLayout;
    /**
     * Created on the main thread in onCreate; used only to delay closing the drawer.
     */
    private Handler mHandler;
    RelativeLayout rlSlidLayout, rlNaveButton;
    LinearLayout ll_studentattendence, ll_teacherattendencedetail, ll_changepassword, ll_noteshistory, ll_noticeboard,
            ll_principalmessage, ll_homework, ll_syllabus, ll_timetable, ll_teacherprofile, ll_addnotice, ll_logout;
    Context context;
    /**
     * This field keeps its value between calls. A position outside 0 to 5 leaves it unchanged, so
     * the previous instance is committed again; if such a position comes first, it stays null and
     * nothing is shown.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_dashboard);
        rlNaveButton = findViewById(R.id.naveMenu);
        rlSlidLayout = findViewById(R.id.slidLayout);
        drawerLayout = findViewById(R.id.DrawerLayoutContainer);
        mHandler = new Handler();
        context = getApplicationContext();
        pref = new Preferences(context);

        ImageView notificationView = findViewById(R.id.notification);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherDashboard.this, Notification.class);
                startActivity(intent);
            }
        });
        TextView username = findViewById(R.id.username);
        TextView usertype = findViewById(R.id.usertype);
        // Header values come from Preferences; a missing key shows as "".
        username.setText(pref.get("Username"));
        usertype.setText(pref.get("UserGroup"));

        // The numbers passed by these six rows must match the cases in displayView; for example,
        // change password is 2 both here and in AccountTest.
        ll_studentattendence = findViewById(R.id.studentattendence);
        ll_studentattendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(0);
            }
        });
        ll_teacherattendencedetail = findViewById(R.id.teacherattendencedetail);
        ll_teacherattendencedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(1);
            }
        });
        ll_changepassword = findViewById(R.id.changepassword);
        ll_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(2);
            }
        });
        ll_noteshistory = findViewById(R.id.noteshistory);
        ll_noteshistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(3);
            }
        });
        ll_noticeboard = findViewById(R.id.noticeboard);
        ll_noticeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(4);
            }
        });
        ll_principalmessage = findViewById(R.id.principalmessage);
        ll_principalmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(5);
            }
        });
        ll_homework = findViewById(R.id.homework);
        ll_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These rows start their own activities, leaving the dashboard beneath them.
                startActivity(new Intent(TeacherDashboard.this, TeacherHomework.class));
            }
        });
        ll_syllabus = findViewById(R.id.llSllabus);
        ll_syllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherDashboard.this, TeacherSllyabus.class));
            }
        });
        ll_timetable = findViewById(R.id.timetable);
        ll_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherDashboard.this, TeacherTimetable.class));
            }
        });
        ll_teacherprofile = findViewById(R.id.teacherprofile);
        ll_teacherprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherDashboard.this, Teacherprofile.class));
            }
        });
        ll_addnotice = findViewById(R.id.addnotice);
        ll_addnotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherDashboard.this, AddNoticeTeacher.class));
            }
        });
        ll_logout = findViewById(R.id.logout);
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these three keys are removed; other stored values such as Sessionid stay.
                // The removals are staged on the shared editor and take effect at commit.
                pref.removeKey("UserGroup");
                pref.removeKey("userPassword");
                pref.removeKey("Username");
                pref.commit();
                Intent intent = new Intent(TeacherDashboard.this, MainActivity.class);
                startActivity(intent);
            }
        });

        rlNaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only opens the drawer; it is closed by displayView or by the
                // drawer's own gestures.
                drawerBtn();
            }
        });
        displayView(0);
    }

    public void displayView(int position) {
        // The drawer closes before the switch, so one tap in the drawer both hides it and changes
        // the content.
        closeDrawer();

        switch (position) {
            case 0:
                fragment = new Studentattendence();
                break;
            case 1:
                fragment = new Teacherattendencedetail();
                break;
            case 2:
                fragment = new Changepasswordteacher();
                break;
            case 3:
                fragment = new Noteshistory();
                break;
            case 4:
                fragment = new TeacherNoticeBoard();
                break;
            case 5:
                fragment = new Teacherprincipalmessage();
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            try {
                // popBackStack is queued ahead of the transaction below. It removes the last entry
                // named after this fragment's class and everything added after it, so reopening a
                // section does not stack a duplicate entry.
                fragmentManager.popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.framecontainer, fragment).addToBackStack(fragment.getClass().getName());
                // commit throws IllegalStateException after the activity's state is saved. The
                // catch swallows any exception, leaving the current fragment in place.
                transaction.commit();
            } catch (Exception e) {
            }
        }
    }

    public void drawerBtn() {
        // isDrawerOpen checks the START edge while openDrawer targets the rlSlidLayout view, so
        // the two agree only while slidLayout is the start-edge drawer.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            openDrawer();
        }
    }

    public void closeDrawer() {
        // The 100 ms delay runs on the main thread; closing a drawer that is already closed has no
        // effect.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(rlSlidLayout);
            }
        }, 100);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(rlSlidLayout);
    }
}
