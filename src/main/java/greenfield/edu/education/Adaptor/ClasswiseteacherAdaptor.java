/*
 * Shows read-only rows that pair a subject with a teacher, taken from the caller's list of maps.
 * Binding only copies the "subject" and "teacher" values into the row's two text views, and no
 * click handlers are set. onCreateViewHolder captures the parent's context and uses it to get the
 * download service, the shared request queue and Preferences. Both Volley callbacks have empty
 * bodies.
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

import org.json.JSONObject;

public class ClasswiseteacherAdaptor extends RecyclerView.Adapter<ClasswiseteacherAdaptor.Testview> implements VolleyResult {
    Context context;
    /**
     * Rows are read by the lowercase keys "subject" and "teacher"; any other keys in a map are
     * ignored.
     */
    ArrayList<HashMap<String,String>> tt;
    RequestQueue requestQueue;
    VolleyService myvolleyservice;
    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    /**
     * Download ids pending completion. The receiver below removes each finished one and checks for
     * an empty list.
     */
    ArrayList<Long> list = new ArrayList<>();
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);
            // Removes by value: the long argument boxes to a Long, so it cannot be taken as an
            // index.
            list.remove(referenceId);
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Unlike the other adaptors' receivers, this one posts notification 455 without a
                // toast.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };
    /**
     * Holds the row container and the subject and teacher text views looked up from the inflated
     * layout.
     */
    public  class  Testview extends RecyclerView.ViewHolder{
        LinearLayout llRow,lldetail;
        RelativeLayout rl_delete;
        TextView tv_subject,tv_teacher;
        public Testview(View views) {
            super(views);
            llRow = views.findViewById(R.id.row);
            tv_subject = views.findViewById(R.id.subject);
            tv_teacher = views.findViewById(R.id.teacher);
        }
    }
    public ClasswiseteacherAdaptor(ArrayList<HashMap<String,String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the subjectwiseteacher layout, which must contain the row, subject and teacher ids
        // looked up in Testview.
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjectwiseteacher, parent, false);
        context = parent.getContext();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new ClasswiseteacherAdaptor.Testview(views);

    }

    @Override
    public void onBindViewHolder(ClasswiseteacherAdaptor.Testview holder, int position) {
        holder.tv_subject.setText(tt.get(position).get("subject"));
        holder.tv_teacher.setText(tt.get(position).get("teacher"));


    }
    @Override
    public int getItemCount() {
        // The count is read live from the caller's list, so outside changes show up once the
        // adapter is notified.
        return tt.size();
    }

    @Override
    public void volleySuccess(String requestId, JSONObject response) {

    }

    @Override
    public void volleyError(String requestId, VolleyError error) {

    }
}
