/*
 * Shows per-student attendance records for a teacher in a RecyclerView, one row per map in the
 * supplied list. Creating a holder inflates the teacherattendencedetails layout and refreshes the
 * context, request queue and preferences from the parent. Binding copies nine values by key, among
 * them Present, Absent, StudentName and ClassName, into the row's text views.
 */
package greenfield.edu.education.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherattendancedetailAdaptor extends RecyclerView.Adapter<TeacherattendancedetailAdaptor.Testview> {
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    /**
     * Held by reference, not copied, so changes the caller makes to the list appear once
     * RecyclerView is notified.
     */
    ArrayList<HashMap<String, String>> tt;
    RequestQueue requestQueue;
    Preferences pref;

    public TeacherattendancedetailAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, which needs the new view to have
        // no parent yet.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacherattendencedetails, parent, false);
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new Testview(v);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // Each key must match the name the maps were filled with; get returns null for a missing
        // key.
        holder.tv_Absent.setText(tt.get(position).get("Absent"));
        holder.tv_Attendancedate.setText(tt.get(position).get("Attendancedate"));
        holder.tv_ClassName.setText(tt.get(position).get("ClassName"));
        holder.tv_ContactNo.setText(tt.get(position).get("ContactNo"));
        holder.tv_Message.setText(tt.get(position).get("Message"));
        holder.tv_SectionName.setText(tt.get(position).get("SectionName"));
        holder.tv_StuId.setText(tt.get(position).get("StuId"));
        holder.tv_StudentName.setText(tt.get(position).get("StudentName"));
        holder.tv_Present.setText(tt.get(position).get("Present"));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, because the count follows the list's current size.
        return tt.size();
    }

    public class Testview extends RecyclerView.ViewHolder {
        LinearLayout lldetail;
        LinearLayout llRow;
        TextView tv_Absent, tv_Attendancedate, tv_ClassName, tv_ContactNo, tv_Leave, tv_Message, tv_Present, tv_Regno, tv_SectionName, tv_StuId, tv_StudentName;
        LinearLayout llAbsent, llPresent,llLeave;

        public Testview(View v) {
            super(v);
            // The id lookups run once per holder, so later bindings reuse these references instead
            // of searching the view tree again.
            llRow = v.findViewById(R.id.row);
            llAbsent = v.findViewById(R.id.llAbsent);
            llPresent = v.findViewById(R.id.llPresent);
            tv_Absent = v.findViewById(R.id.tvAbsent);
            tv_Attendancedate = v.findViewById(R.id.tvAttendance);
            tv_ClassName = v.findViewById(R.id.tvClassName);
            tv_ContactNo = v.findViewById(R.id.tvContact);
            tv_Leave = v.findViewById(R.id.tvLeave);
            tv_Message = v.findViewById(R.id.tvMessage);
            tv_Present = v.findViewById(R.id.tvPresent);
            tv_Regno = v.findViewById(R.id.Regno);
            tv_SectionName = v.findViewById(R.id.tvSectionName);
            tv_StuId = v.findViewById(R.id.StuId);
            tv_StudentName = v.findViewById(R.id.StudentName);
            llLeave=v.findViewById(R.id.llLeave);
        }
    }
}
