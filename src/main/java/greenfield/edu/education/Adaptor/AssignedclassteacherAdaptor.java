/*
 * Lists class-teacher assignments as rows showing class, section and teacher, and deletes an
 * assignment when its delete area is tapped. The tap stores the row's Id in Preferences.
 * hitdeleteapi then builds its JSON body from that stored value and posts it through
 * VolleyService, with this adaptor as the callback, so the preference write has to happen before
 * the request. The row is dropped from the shared list at once, without waiting for the server,
 * and a later success only shows a toast. context, pref and the services stay null until
 * onCreateViewHolder creates the first row.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignedclassteacherAdaptor extends RecyclerView.Adapter<AssignedclassteacherAdaptor.Testview> implements VolleyResult {
    Context context;
    /**
     * Each row map is read by the keys "Class", "Section", "Teacher" and "Id". The caller's own
     * list object is held here, so deletes change it in place.
     */
    ArrayList<HashMap<String,String>> tt;
    RequestQueue requestQueue;
    VolleyService myvolleyservice;
    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    /**
     * Download ids the receiver waits on. It removes each finished id and reacts once the list is
     * empty.
     */
    ArrayList<Long> list = new ArrayList<>();
    // Shows a notification once every tracked download has finished
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);
            // referenceId is a primitive long, which cannot narrow to an int index, so this
            // resolves to remove(Object) and drops the boxed id by value. An unknown id, or the -1
            // default, leaves the list unchanged.
            list.remove(referenceId);
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                Toast.makeText(ctxt, "All Download completed", Toast.LENGTH_SHORT).show();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 means a later notice replaces the earlier one instead of adding
                // a second.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };
    public  class  Testview extends RecyclerView.ViewHolder{
        LinearLayout llRow,lldetail;
        TextView tv_Class,tv_Section,tv_Teacher;
        RelativeLayout rl_delete;
        public Testview(View views) {
            super(views);
            llRow = views.findViewById(R.id.row);
            tv_Class = views.findViewById(R.id.Class);
            tv_Section = views.findViewById(R.id.Section);
            tv_Teacher = views.findViewById(R.id.Teacher);
            rl_delete = views.findViewById(R.id.delete);
        }
    }
    public AssignedclassteacherAdaptor(ArrayList<HashMap<String,String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignedclassteacher, parent, false);
        // The parent's context is kept for the toasts, Preferences and the VolleyService built on
        // delete.
        context = parent.getContext();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new AssignedclassteacherAdaptor.Testview(views);
    }

    @Override
    public void onBindViewHolder(AssignedclassteacherAdaptor.Testview holder, int position) {
        holder.tv_Class.setText(tt.get(position).get("Class"));
        holder.tv_Section.setText(tt.get(position).get("Section"));
        holder.tv_Teacher.setText(tt.get(position).get("Teacher"));

        // Captured as final for the listener. After each delete, notifyDataSetChanged rebinds
        // every row, which gives the listeners fresh positions.
        final int i = position;
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Committed before the request so that createdelete can read the Id back from
                // Preferences.
                pref.set("id",tt.get(i).get("Id"));
                pref.commit();
                hitdeleteapi();
                // The local removal does not depend on the server's reply.
                tt.remove(i);
                notifyDataSetChanged();

            }
        });

    }

    public void hitdeleteapi() {
        // A new VolleyService is made for each delete. It passes this adaptor as the VolleyResult,
        // so the reply comes back tagged "delete".
        myvolleyservice = new VolleyService(AssignedclassteacherAdaptor.this, context);
        myvolleyservice.postDataVolley("delete", "https://api.school.example/Service/AddRemoveteacher", createdelete());

    }
    public JSONObject createdelete() {
        // Only Action and Id carry data; Class, Section and SessionId are sent as empty strings.
        // If a JSONException occurs, it is printed and the partly filled object is still returned.
        JSONObject finalObject = new JSONObject();
        try {
            finalObject.put("Action","delete");
            finalObject.put("Class","");
            finalObject.put("Section","");
            finalObject.put("SessionId","");
            finalObject.put("Id",pref.get("id"));
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalObject;

    }
    private void parseJsondelete(JSONObject response) {
        Log.v("response", String.valueOf(response));
            Toast.makeText(context, "Delete Successfully", Toast.LENGTH_LONG).show();

    }
    @Override
    public int getItemCount() {
        return tt.size();
    }

    @Override
    public void volleySuccess(String requestId, JSONObject response) {
        parseJsondelete(response);
    }

    @Override
    public void volleyError(String requestId, VolleyError error) {

    }
}
