/*
 * Builds the principal's home menu, a set of tiles that each either launch a separate activity or
 * ask the hosting Principal activity to switch views. The teacher profile, student attendance and
 * teacher attendance detail tiles call displayView with 1, 2 and 3. The other eight content tiles
 * each start their own activity through an Intent. The logout tile removes the stored "UserGroup"
 * key and opens MainActivity. No network calls are made; the only shared state is the context and
 * preferences captured in onCreateView.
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

import greenfield.edu.education.Classwiseteacher;
import greenfield.edu.education.Externalactivity.Assignedclassteacher;
import greenfield.edu.education.Externalactivity.PrincipalAssignment;
import greenfield.edu.education.Externalactivity.Principalgethomework;
import greenfield.edu.education.Externalactivity.Principalparentcomplaint;
import greenfield.edu.education.Externalactivity.Principalteachercomplaint;
import greenfield.edu.education.MainActivity;
import greenfield.edu.education.Principal;
import greenfield.edu.education.PrincipalNoticeBoard;
import greenfield.edu.education.Principalviewtimetable;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;

public class PrincipalHome extends Fragment {
    Context context;
    Preferences pref;
    /**
     * Twelve tiles, each bound and given its click listener in onCreateView before the view is
     * returned.
     */
    LinearLayout ll_teacherprofile, ll_teacherattendencedetail, ll_teacherreport, ll_subjectteacher,
            ll_teachercomplain, ll_parentcomplaint, ll_timetable, ll_studentattendence, ll_homework,
            ll_noticeboard,ll_principalassignment,logout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_principal_home, container, false);
        // The activity captured here is the Context for every Intent and for Preferences.
        context = getActivity();
        pref = new Preferences(context);
        ll_teacherprofile = view.findViewById(R.id.teacherprofile);
        logout = view.findViewById(R.id.logout);


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "UserGroup" is removed, so other stored values remain. commit is called
                // before MainActivity is started.
                pref.removeKey("UserGroup");
                pref.commit();

                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
            }
        });
        // The cast requires the host to be a Principal; any other host throws ClassCastException
        // when the tile is tapped.
        ll_teacherprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Principal) getActivity()).displayView(1);
            }
        });
        ll_timetable = view.findViewById(R.id.timetable);
        // Fragment.startActivity, used by most tiles, needs the fragment to be attached to its
        // activity when the click arrives.
        ll_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Principalviewtimetable.class);
                startActivity(i);
            }
        });
        ll_teacherreport = view.findViewById(R.id.teacherreport);
        ll_teacherreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, Assignedclassteacher.class);
                startActivity(i);
            }
        });
        ll_subjectteacher = view.findViewById(R.id.subjectteacher);
        ll_subjectteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, Classwiseteacher.class);
                startActivity(i);
            }
        });
        ll_principalassignment = view.findViewById(R.id.principalassignment);
        ll_principalassignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PrincipalAssignment.class);
                startActivity(i);
            }
        });
        // Index 2 here and index 3 below go through the same Principal cast as the profile tile.
        ll_studentattendence = view.findViewById(R.id.studentattendence);
        ll_studentattendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Principal) getActivity()).displayView(2);
            }
        });
        ll_teacherattendencedetail = view.findViewById(R.id.teacherattendencedetail);
        ll_teacherattendencedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Principal) getActivity()).displayView(3);
            }
        });

        ll_noticeboard = view.findViewById(R.id.noticeboard);
        ll_noticeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, PrincipalNoticeBoard.class);
                // This tile launches through the captured context, which is the activity itself,
                // rather than through the fragment as the other tiles do.
                context.startActivity(i);
            }
        });
        ll_teachercomplain = view.findViewById(R.id.teachercomplaint);
        ll_teachercomplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, Principalteachercomplaint.class);
                startActivity(i);
            }
        });
        ll_parentcomplaint = view.findViewById(R.id.parentcomplaint);
        ll_parentcomplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Principalparentcomplaint.class);
                startActivity(i);
            }
        });
        ll_homework = view.findViewById(R.id.homework);
        ll_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Principalgethomework.class);
                startActivity(i);
            }
        });


        return view;
    }


}
