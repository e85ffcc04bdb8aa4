/*
 * Lists principal-visible assignments, one row per map, and opens a row's attachment URL in
 * another app when it is tapped. The adapter registers its download-complete receiver when
 * attached to a RecyclerView and unregisters it on detach. Registering first, then unregistering,
 * keeps the pair balanced. onCreateViewHolder caches the context, download service, request queue
 * and preferences. The receiver removes finished download ids from a list and posts one
 * notification when the list empties.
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

public class PrincipalAssignmentAdaptor extends RecyclerView.Adapter<PrincipalAssignmentAdaptor.Testview> {
    ArrayList<HashMap<String, String>> tt;
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;
    Preferences pref;

    InputStreamVolleyRequest request;
    DownloadManager downloadManager;
    FileOutputStream outputStream;

    /**
     * Download ids the receiver waits for; it posts the completion notification once the list has
     * no entries left.
     */
    ArrayList<Long> list = new ArrayList<>();
    public PrincipalAssignmentAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;

    }

    // one registration while the list shows this adaptor, released when it is replaced or dropped
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Must pass the same receiver object registered on attach, and reads the context stored
        // there or by a later onCreateViewHolder.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.principalassignment,parent,false);
        // Replaces the context stored on attach with the parent's context;
        // onDetachedFromRecyclerView later unregisters through whichever context was stored last.
        context=parent.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref=new Preferences(context);

        return new Testview(view);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        holder.tv_classname.setText(tt.get(position).get("classname"));
        holder.tv_date.setText(tt.get(position).get("date"));
        holder.tv_teacher.setText(tt.get(position).get("teacher"));
        holder.tv_subject.setText(tt.get(position).get("subject"));
        holder.tv_title.setText(tt.get(position).get("title"));
        holder.tv_worktype.setText(tt.get(position).get("worktype"));
        holder.tv_section.setText(tt.get(position).get("section"));


        holder.tv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row must hold an attachment value, since both the log call and
                // equalsIgnoreCase need a non-null string.
                Log.e("extension",tt.get(position).get("attachment"));
                // An empty attachment shows a toast, and no app is launched.
                if(tt.get(position).get("attachment").equalsIgnoreCase("")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // ACTION_VIEW hands the parsed URL to whichever installed app can open it, so
                    // nothing is downloaded through this adapter here.
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(position).get("attachment")));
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
     * Finds each row view once per holder; the attachment view carries the click listener set in
     * onBindViewHolder.
     */
    public class Testview extends RecyclerView.ViewHolder {
        TextView tv_attachment,tv_classname,tv_date,tv_teacher,tv_subject,tv_title,tv_worktype,tv_section;
        LinearLayout llRow,lldetail;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_attachment=itemView.findViewById(R.id.attachment);
            tv_classname=itemView.findViewById(R.id.classname);
            tv_date=itemView.findViewById(R.id.date);
            tv_teacher=itemView.findViewById(R.id.teacher);
            tv_subject=itemView.findViewById(R.id.subject);
            tv_title=itemView.findViewById(R.id.title);
            tv_worktype=itemView.findViewById(R.id.worktype);
            tv_section=itemView.findViewById(R.id.section);

        }
    }
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses -1 when the broadcast carries no download id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + downloadId);
            // The long is boxed, so remove(Object) deletes the first equal Long; an unknown id
            // leaves the list as it was.
            list.remove(downloadId);
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + downloadId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PrincipalAssignmentAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) PrincipalAssignmentAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 means each new "all done" notification replaces the previous
                // one.
                notificationManager.notify(455, mBuilder.build());

            }

        }
    };



}
