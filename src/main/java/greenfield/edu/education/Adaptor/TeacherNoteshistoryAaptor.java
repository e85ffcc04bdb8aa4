/*
 * Lists teacher notes in a RecyclerView and lets a tap on a row's note link open its attachment.
 * Rows come from a shared list of string maps. Binding fills class, date, poster, subject and work
 * name, and installs a click listener that reads the note URL only when tapped. A broadcast
 * receiver removes finished download ids from a list and posts one completion notification and
 * toast once that list is empty.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherNoteshistoryAaptor extends RecyclerView.Adapter<TeacherNoteshistoryAaptor.Testview> {
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    ArrayList<HashMap<String, String>> tt;
    /**
     * Ids of downloads that onComplete waits for; completion broadcasts remove them by value.
     */
    ArrayList<Long> list = new ArrayList<>();
    RequestQueue requestQueue;
    Preferences pref;

    public TeacherNoteshistoryAaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teachernoteshistory, parent, false);
        context=parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref=new Preferences(context);
        // Looked up from the parent's context each time a holder is created, like the queue and
        // preferences.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new Testview(v);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        holder.tv_ClassName.setText(tt.get(position).get("ClassName"));
        holder.tv_DateOrDay.setText(tt.get(position).get("DateOrDay"));
        // A new listener is set on every bind, replacing the one from the row's earlier use; it
        // reads the URL from the map only when clicked.
        holder.tv_Notesurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "#" marks a note without an uploaded file
                if (tt.get(position).get("Notesurl").equalsIgnoreCase("#")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other value is parsed as a URI and handed to whichever app handles
                    // ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(tt.get(position).get("Notesurl")));
                    context.startActivity(browserIntent);
                }
            }
        });
        holder.tv_Postedby.setText(tt.get(position).get("Postedby"));
        holder.tv_SubjectName.setText(tt.get(position).get("SubjectName"));
        holder.tv_WorkName.setText(tt.get(position).get("WorkName"));
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    public class Testview extends RecyclerView.ViewHolder {
        LinearLayout lldetail;
        LinearLayout llRow;
        TextView tv_ClassName,tv_DateOrDay,tv_Notesurl,tv_Postedby,tv_SubjectName,tv_WorkName,tv_NotesId;
        public Testview(View v) {
            super(v);
            llRow = v.findViewById(R.id.row);
            tv_ClassName=v.findViewById(R.id.ClassName);
            tv_DateOrDay=v.findViewById(R.id.date);
            tv_Postedby=v.findViewById(R.id.Postedby);
            tv_Notesurl=v.findViewById(R.id.Notesurl);
            tv_SubjectName=v.findViewById(R.id.SubjectName);
            tv_WorkName=v.findViewById(R.id.WorkName);
        }
    }
    private DownloadManager downloadManager;
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // The call returns -1 when the broadcast carries no download id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);
            // The long is boxed to Long, so ArrayList.remove(Object) removes by value rather than
            // by index; an id not in the list leaves the list unchanged.
            list.remove(referenceId);
            // Also true when nothing was pending, so a completion with an unknown id still posts
            // the notice.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                Toast.makeText(context, "All Download completed", Toast.LENGTH_SHORT).show();
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 makes each new notice replace the previous one instead of
                // stacking.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };
}
