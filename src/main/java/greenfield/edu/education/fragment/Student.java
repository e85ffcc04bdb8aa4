/*
 * Builds the student menu screen from a layout of clickable rows and wires each row to one of two
 * kinds of action. Some rows start another activity through an Intent. Others cast the host
 * activity to Dashboard and call displayView with a fixed index so the host switches what it
 * shows. The host activity is stored as the context and also backs a Preferences instance, which
 * the logout row uses to drop the UserGroup key before it opens MainActivity. Each row must be
 * looked up from the inflated root before its listener is set.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import greenfield.edu.education.BookListActivity;
import greenfield.edu.education.Dashboard;
import greenfield.edu.education.Externalactivity.Tabpaymentlayout;
import greenfield.edu.education.MainActivity;
import greenfield.edu.education.Profile;
import greenfield.edu.education.R;
import greenfield.edu.education.Studenthomework;
import greenfield.edu.education.Externalactivity.ExamResult;
import greenfield.edu.education.library.Preferences;

public class Student extends Fragment {

    LinearLayout ll_changepassword;
    LinearLayout llnotice;
    LinearLayout ll_payment;
    LinearLayout ll_message,ll_homework;
    LinearLayout ll_studentprofile;
    LinearLayout ll_feedback;
    LinearLayout ll_query;
    LinearLayout ll_downloadnotes;
    Context context;
    Preferences pref;
   LinearLayout ll_examSchdual;
   LinearLayout ll_examresult;
    LinearLayout Booklist;





    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public Student() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_student, container, false);
        // The host activity is kept as the Context for every Intent and for Preferences, so it
        // must be set before any listener below can run.
        context = getActivity();

        pref = new Preferences(context);

        ll_changepassword = rootView.findViewById(R.id.changepassword);
        llnotice =rootView.findViewById(R.id.llnotice);
        ll_examSchdual =rootView.findViewById(R.id.ll_examSchdual);
        Booklist=rootView.findViewById(R.id.Booklist)  ;

        // Starts BookListActivity on top of the host rather than switching a Dashboard view.
        Booklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookListActivity.class);
                startActivity(intent);
            }
        });




        // The cast assumes the host is a Dashboard; any other host throws ClassCastException on
        // click, not when the view is created. Index 7 is one of the values passed to displayView:
        // 1, 2, 3, 4, 6, 7 and 8.
        llnotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard fca = (Dashboard) getActivity();
                fca.displayView(7);
            }
        });

        ll_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dashboard fca = (Dashboard) getActivity();
                fca.displayView(1);
            }
        });

        // ll_payment, ll_message and the rows after it are looked up just before their listeners
        // are set. The first few rows were found together near the top.
        ll_payment = rootView.findViewById(R.id.payment);
        ll_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Tabpaymentlayout.class);
                startActivity(intent);
            }
        });

        ll_message = rootView.findViewById(R.id.message);
        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dashboard fca = (Dashboard) getActivity();
                fca.displayView(6);
            }
        });
        ll_homework =rootView.findViewById(R.id.homework);
        ll_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Student.this.context is the same field that the other handlers reach as plain
                // context; the qualifier only makes clear that it is not a field of the anonymous
                // listener.
                Intent intent = new Intent(Student.this.context,Studenthomework.class);
                startActivity(intent);


            }
        });
        // Kept as a local rather than a field because only its own listener uses it.
        LinearLayout logout = rootView.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the UserGroup entry, then calls commit before MainActivity starts.
                // StudentNotice sends that same entry as the request type, so the two screens
                // share this key.
                pref.removeKey("UserGroup");
                pref.commit();

                Intent intent = new Intent(Student.this.context,MainActivity.class);
                startActivity(intent);
            }
        });

        ll_studentprofile = rootView.findViewById(R.id.studentprofile);
        ll_studentprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile opens as a separate activity, unlike feedback and query, which stay
                // inside Dashboard.
                Intent intent = new Intent(context,Profile.class);
                startActivity(intent);
            }
        });

        ll_feedback = rootView.findViewById(R.id.feedback);
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard fca = (Dashboard) getActivity();
                fca.displayView(3);
            }
        });

        ll_query = rootView.findViewById(R.id.query);
        ll_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard fca = (Dashboard) getActivity();
                fca.displayView(4);
            }
        });

        ll_downloadnotes = rootView.findViewById(R.id.downloadnotes);
        ll_downloadnotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard fca = (Dashboard) getActivity();
                fca.displayView(2);
            }
        });
           // This row was looked up near the top of the method, so it is set by the time this
           // listener is attached. Index 8 is the only value here not used by another row.
           ll_examSchdual.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Dashboard fca = (Dashboard) getActivity();
                   fca.displayView(8);
               }
           });
           // Exam results open as a separate activity instead of going through displayView.
           ll_examresult =rootView.findViewById(R.id.examresult);
           ll_examresult.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(context,ExamResult.class);
                   startActivity(intent);
               }
           });




        // The root was inflated with attachToRoot false, so the fragment manager attaches it to
        // container.
        return rootView;
    }

}
