/*
 * Lists teacher complaints, showing each row's title, description, date, student and teacher.
 * Tapping a row's attachment either shows a toast when the stored value is "#" or opens the value
 * as a URI with any viewing app. While attached to a RecyclerView, it registers a DownloadManager
 * completion receiver that shows a toast and posts a notification once its list of awaited
 * download ids is empty.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import greenfield.edu.education.library.InputStreamVolleyRequest;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PrincipalteachercomplaintAdaptor extends RecyclerView.Adapter<PrincipalteachercomplaintAdaptor.Testview> {

    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;

    Context context;
    InputStreamVolleyRequest request;
    FileOutputStream outputStream;
    /**
     * Download ids still awaited; onComplete removes each finished id before checking whether any
     * remain.
     */
    ArrayList<Long> list = new ArrayList<>();


    /**
     * Row maps held by reference; "attachment" must be present and non-null for the click test to
     * run.
     */
    ArrayList<HashMap<String, String>> tt;
    Preferences pref;

    public PrincipalteachercomplaintAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    // one registration while the list shows this adaptor, released when it is replaced or dropped
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stored so the detach step can unregister with the context that registered.
        context = recyclerView.getContext();
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // IllegalArgumentException is thrown here if the receiver is not registered on this
        // context, so this depends on attach having run.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.principalteachercomplaint, parent, false);
        // Each new holder resets these shared fields from its parent's context; the attachment
        // click and the receiver both read context.
        context = parent.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new Testview(view);
    }


    @Override
    public void onBindViewHolder(Testview holder, final int position) {

        holder.tv_description.setText(tt.get(position).get("description"));
        holder.tv_date.setText(tt.get(position).get("date"));
        holder.tv_student.setText(tt.get(position).get("student"));
        holder.tv_teacher.setText(tt.get(position).get("teacher"));
        holder.tv_title.setText(tt.get(position).get("title"));

        holder.tv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "#" marks a missing attachment; an empty string does not match it and goes on to
                // Uri.parse.
                if (tt.get(position).get("attachment").equalsIgnoreCase("#")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();

                } else {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(position).get("attachment")));
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(intent);

                }
            }


        });


    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Caches the views of one principalteachercomplaint row for binding.
     */
    public class Testview extends RecyclerView.ViewHolder {

        TextView tv_date,tv_description, tv_teacher, tv_student, tv_attachment, tv_title;
        LinearLayout lldetail;
        LinearLayout llRow;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_attachment = itemView.findViewById(R.id.attachment);
            tv_description = itemView.findViewById(R.id.description);
            tv_date = itemView.findViewById(R.id.date);
            tv_student = itemView.findViewById(R.id.student);
            tv_teacher = itemView.findViewById(R.id.teacher);
            tv_title = itemView.findViewById(R.id.title);

        }

    }

    // Posts a notification once every tracked download has finished.
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the id extra the value is -1, which removes nothing.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);

            // A primitive long cannot narrow to remove(int), so it is boxed and the value is
            // removed through remove(Object); an unknown id changes nothing.
            list.remove(referenceId);

            // Reached on every completion broadcast while the list is empty.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PrincipalteachercomplaintAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Maplecrest")
                        .setContentText("All Download completed");
                // This toast uses the receiver's own context parameter, while the builder and
                // NotificationManager use the adaptor's context field.
                Toast.makeText(context, "All Downloaded completed", Toast.LENGTH_SHORT).show();
                NotificationManager notificationManager = (NotificationManager) PrincipalteachercomplaintAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 makes each new notify replace the one already posted.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };

}
