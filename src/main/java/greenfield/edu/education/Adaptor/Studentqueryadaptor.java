/*
 * Displays student queries in a RecyclerView, one row per map in the list handed to the
 * constructor. Creating a holder inflates the studentquery layout and refreshes the adaptor's
 * context, request queue and preferences from the parent. Binding then looks up seven string
 * values by key in the map at that position and copies them into the row's text views.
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

public class Studentqueryadaptor extends RecyclerView.Adapter<Studentqueryadaptor.Testview> {
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    /**
     * The caller's list itself, kept by reference; each map is one query keyed by field name, and
     * the list's size is the row count.
     */
    ArrayList<HashMap<String, String>> tt;
    RequestQueue requestQueue;
    Preferences pref;

    public Studentqueryadaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.studentquery, parent, false);
        // Reassigned for every new holder, so these fields always reflect the parent of the most
        // recently created row.
        context=parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref=new Preferences(context);
        return new Testview(v);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // Keys must match the names used when the maps were filled; get returns null for a missing
        // key.
        holder.tv_ComplaintDate.setText(tt.get(position).get("ComplaintDate"));
        holder.tv_Emailid.setText(tt.get(position).get("Emailid"));
        holder.tv_Message.setText(tt.get(position).get("Message"));
        holder.tv_Mobileno.setText(tt.get(position).get("Mobileno"));
        holder.tv_Name.setText(tt.get(position).get("Name"));
        holder.tv_Regno.setText(tt.get(position).get("Regno"));
        holder.tv_RepliedMsg.setText(tt.get(position).get("RepliedMsg"));
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    public class Testview extends RecyclerView.ViewHolder {
        LinearLayout lldetail;
        LinearLayout llRow;
        TextView tv_ComplaintDate,tv_Emailid,tv_Message,tv_Mobileno,tv_Name,tv_Regno,tv_RepliedMsg,tv_Subject;

        public Testview(View v) {
            super(v);
            llRow = v.findViewById(R.id.row);
            tv_ComplaintDate = v.findViewById(R.id.ComplaintDate);
            tv_Emailid = v.findViewById(R.id.Emailid);
            tv_Message = v.findViewById(R.id.Message);
            tv_Mobileno = v.findViewById(R.id.Mobileno);
            tv_Name = v.findViewById(R.id.tv_Name);
            // The registration number goes into the view whose id is percentage.
            tv_Regno = v.findViewById(R.id.percentage);
            tv_RepliedMsg = v.findViewById(R.id.RepliedMsg);
            tv_Subject=v.findViewById(R.id.subject);
        }
    }
}
