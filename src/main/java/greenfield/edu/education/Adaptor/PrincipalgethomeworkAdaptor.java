/*
 * Lists homework reports, filling teacher, date, student, class, subject, description and remark
 * from each row's map. Tapping a row's attachment text either shows a toast when "FilePath" is
 * empty or opens the path as a URI with any app that can view it. While attached to a
 * RecyclerView, it also registers a DownloadManager completion receiver, which posts one
 * notification once its list of awaited download ids is empty.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Html;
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

public class PrincipalgethomeworkAdaptor extends RecyclerView.Adapter<PrincipalgethomeworkAdaptor.Testview>{

    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;

    Context context;
    InputStreamVolleyRequest request;
    FileOutputStream outputStream;
    /**
     * Ids of downloads still awaited; onComplete removes finished ones and notifies when none
     * remain.
     */
    ArrayList<Long> list = new ArrayList<>();


    /**
     * Row maps held by reference; each needs the keys read in onBindViewHolder, and "FilePath"
     * must not be null for the click test.
     */
    ArrayList<HashMap<String, String>> tt;
    Preferences pref;

    public PrincipalgethomeworkAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    // one registration while the list shows this adaptor, released when it is replaced or dropped
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so the detach step unregisters through the same context that registered.
        context = recyclerView.getContext();
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Throws IllegalArgumentException if the receiver is not currently registered on this
        // context, so attach must have happened first.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.principalhomeworkreport, parent, false);

        // Shared fields are refreshed from each new holder's parent context, which the attachment
        // click later uses to start an activity.
        context = parent.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);


        return new Testview(view);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {

        holder.tv_Teachername.setText(tt.get(position).get("Teachername"));
        holder.tv_Date.setText(tt.get(position).get("Date"));
        holder.tv_StudentName.setText(tt.get(position).get("StudentName"));
        holder.tv_ClassName.setText(tt.get(position).get("ClassName"));
        holder.tv_Subject.setText(tt.get(position).get("Subject"));

        // Html.fromHtml turns markup in the description into styled text; the other fields are
        // shown as plain strings.
        holder.tv_Description.setText(Html.fromHtml(tt.get(position).get("Description")));


        holder.tv_Remark.setText(tt.get(position).get("Remark"));


        holder.tv_FilePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty string means no attachment. Any other value, even one that is not a
                // valid link, goes to Uri.parse and an ACTION_VIEW intent.
                if (tt.get(position).get("FilePath").equalsIgnoreCase("")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();

                } else {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(position).get("FilePath")));
                    // Throws ActivityNotFoundException when no installed app can handle the parsed
                    // URI.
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
     * Holds the views of one principalhomeworkreport row so that binding does no lookups.
     */
    public class Testview extends RecyclerView.ViewHolder {

        TextView tv_Teachername, tv_Date, tv_StudentName, tv_ClassName, tv_Subject, tv_Description,
        tv_FilePath, tv_Remark;
        LinearLayout lldetail;
        LinearLayout llRow;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_Teachername = itemView.findViewById(R.id.teacher);
            tv_Date = itemView.findViewById(R.id.Date);
            tv_StudentName = itemView.findViewById(R.id.studentname);
            tv_ClassName = itemView.findViewById(R.id.classname);
            tv_Subject = itemView.findViewById(R.id.subject);
            tv_Description = itemView.findViewById(R.id.description);
            tv_FilePath = itemView.findViewById(R.id.attachment);
            tv_Remark = itemView.findViewById(R.id.remark);

        }

    }

    // Posts a notification once every tracked download has finished.
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no id, and it matches nothing in the
            // list.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);

            // The long is boxed, so remove(Object) removes by value, not by index; ids not in the
            // list are ignored.
            list.remove(referenceId);

            // An empty list, including one that never held ids, sends every completion broadcast
            // into this branch.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                // The outer class name picks the adaptor's context field over the shadowing
                // receiver parameter.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PrincipalgethomeworkAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Maplecrest")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) PrincipalgethomeworkAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id 455 is fixed, so each new notify replaces the notification already posted
                // under it.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };



}
