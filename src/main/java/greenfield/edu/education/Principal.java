/*
 * Hosts the principal's navigation drawer. Each drawer item either starts another activity or
 * calls displayView, which swaps one of four fragments into framecontainer. The header shows the
 * Username and UserGroup that login stored in Preferences, and logout clears those keys and
 * returns to MainActivity. The screen opens on the PrincipalHome fragment.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import greenfield.edu.education.Externalactivity.Addtimetable;
import greenfield.edu.education.Externalactivity.Assignedclassteacher;
import greenfield.edu.education.Externalactivity.Noticeboarddetail;
import greenfield.edu.education.Externalactivity.Notification;
import greenfield.edu.education.Externalactivity.PrincipalAddteacher;
import greenfield.edu.education.fragment.PrincipalHome;
import greenfield.edu.education.fragment.PrincipalStudentAttandence;
import greenfield.edu.education.fragment.Principalchangepassword;
import greenfield.edu.education.fragment.PrinciplaStudentDetails;
import greenfield.edu.education.library.Preferences;

public class Principal extends AppCompatActivity {
    Preferences pref;
    DrawerLayout drawerLayout;
    /**
     * Created in onCreate, so the delayed drawer close it posts runs on the main thread.
     */
    private Handler mHandler;
    LinearLayout ll_fundreportmain, ll_withdrawelmainlayout, ll_pinmanagmainlayout, ll_myteamlayout, ll_incomedetailsmainlayout,
            ll_fundreport, ll_pinmangement, ll_withdrawellayout, ll_incomedetails, transferhistory, ll_depositfunddetails, ll_makedeposit, ll_transferpinlog, ll_pindetails, ll_requestreport,
            ll_directincome, ll_rewardincome, ll_houseincome, ll_salarydetails;
    RelativeLayout rlSlidLayout, rlNaveButton, rlNotification;
    ImageView iv_fundreport,iv_pinmanagementarrow,iv_withdrawel,iv_incomedetails,iv_myteam,iv_packagearrow,iv_logout;
    LinearLayout ll_wallettransfer, ll_wallethistory,ll_mydirect,ll_leadershipperformance
    ,ll_changepassword,ll_changetransactionpass;
    LinearLayout ll_Viewprofile,ll_idactivation,ll_createrequest,ll_query,ll_feedback,ll_studentprofile,ll_addamount,ll_transferpin,ll_Levelincome
    ,ll_viewtimetable,ll_addtimetable,ll_downloadnotes,ll_notificationdetail, ll_examresult,ll_subjectteacher,ll_assignedteacher,ll_addteacher;
    Context context;
    FloatingActionButton fab_scan;
    LinearLayout ll_topbar;
    /**
     * Holds the last fragment chosen by displayView. A position outside 0–3 leaves it unchanged,
     * so the previous instance is shown again.
     */
    private Fragment fragment;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        rlNaveButton = findViewById(R.id.naveMenu);
        rlSlidLayout = findViewById(R.id.slidLayout);
        rlNotification = findViewById(R.id.rlNotification);
        drawerLayout = findViewById(R.id.DrawerLayoutContainer);
        mHandler = new Handler();
        context=getApplicationContext();
        pref = new Preferences(context);

        rlNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Principal.this, Notification.class);
                startActivity(intent);
            }
        });
        // This drawer item goes back to the home fragment (position 0).
        transferhistory = findViewById(R.id.transferhistory);
        transferhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayView(0);
            }
        });
        ll_subjectteacher=findViewById(R.id.subjectteacher);
        ll_subjectteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Principal.this,Classwiseteacher.class);
                startActivity(intent);
            }
        });
        ll_assignedteacher=findViewById(R.id.assignedteacher);
        ll_assignedteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Principal.this,Assignedclassteacher.class);
                startActivity(intent);
            }
        });
        ll_addteacher=findViewById(R.id.addteacher);
        ll_addteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Principal.this, PrincipalAddteacher.class);
                startActivity(intent);
            }
        });
        ll_viewtimetable=findViewById(R.id.viewtimetable);
        ll_viewtimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Principalviewtimetable.class);
                startActivity(intent);
            }
        });
        ll_addtimetable=findViewById(R.id.addtimetable);
        ll_addtimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Principal.this, Addtimetable.class);
                startActivity(intent);
            }
        });
        ll_notificationdetail=findViewById(R.id.notificationdetail);

        ll_notificationdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Principal.this, Noticeboarddetail.class);
                startActivity(intent);
            }
        });
        TextView tv_username=findViewById(R.id.username);
        TextView tv_usertype=findViewById(R.id.usertype);
        // These values come from the preferences written during login parsing.
        tv_username.setText(pref.get("Username"));
        tv_usertype.setText(pref.get("UserGroup"));





        LinearLayout logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these three keys are removed. Other stored fields such as Regno, Classid
                // and USERID remain in Preferences.
                pref.removeKey("UserGroup");
                pref.removeKey("userPassword");
                pref.removeKey("Username");
                pref.commit();
                Intent intent = new Intent(Principal.this, MainActivity.class);
                startActivity(intent);
            }
        });



        /* setting check event on MENU BUTTON */
        rlNaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerBtn();
            }
        });
        ll_changepassword=findViewById(R.id.changepassword);
        ll_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayView(1);
            }
        });
        // Shows the home fragment on first launch.
        displayView(0);
    }


    /**
     * First the drawer close is queued, then the position is mapped to a new fragment. Any
     * back-stack entry named after that fragment's class is popped inclusively before the replace
     * is pushed under the same name, so each fragment class appears at most once on the back
     * stack. For example, with [PrincipalHome, Principalchangepassword] on the stack, calling
     * displayView(0) pops both entries and then pushes PrincipalHome, leaving [PrincipalHome].
     */
    public void displayView(int position) {
        closeDrawer();

        switch (position) {
            case 0:
                fragment = new PrincipalHome();
                break;
            case 1:
                fragment = new Principalchangepassword();
                break;
            case 2:
                fragment = new PrincipalStudentAttandence();
                break;
            case 3:
                fragment = new PrinciplaStudentDetails();
                break;

        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            try {
                fragmentManager.popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.framecontainer, fragment).addToBackStack(fragment.getClass().getName());
                transaction.commit();
                System.gc();
            } catch (Exception e) {
            }

        }
    }
    /**
     * Opens the drawer only when it is closed; pressing the menu button while the drawer is open
     * does nothing.
     */
    public void drawerBtn() {
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            openDrawer();
        }
    }

    /**
     * The close is deferred by 100 ms through the handler instead of happening immediately.
     */
    public void closeDrawer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(rlSlidLayout);
            }
        }, 100);
    }
    /**
     * Opens at once, with no delay.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(rlSlidLayout);

    }
}
