/*
 * Shows one exam result per row of a list of string maps and lets the user download that row's
 * result file. The adapter stores the caller's list as given, and getItemCount and
 * onBindViewHolder read it on each call. onCreateViewHolder caches the context, request queue,
 * preferences and download service in fields, and the click listener reads them later. A click
 * either shows a toast for an empty URL or queues a download in the system download service. A
 * broadcast receiver removes finished download ids from a list and posts one notification once
 * that list is empty.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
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

public class ExamResultAdaptor extends RecyclerView.Adapter<ExamResultAdaptor.Testview> {
    ArrayList<HashMap<String, String>> tt;
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;
    Preferences pref;
    /**
     * Ids of downloads still awaited by onComplete; each completion broadcast removes its id, and
     * an empty list triggers the "all done" notification.
     */
    ArrayList<Long> list = new ArrayList<>();
    private long refid;
    private DownloadManager downloadManager;
    private Uri Download_Uri;

    public ExamResultAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;

    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.examresult, parent, false);
        // Overwritten each time a holder is created, so the field holds the context of the last
        // parent seen; the click listener and the receiver both read it.
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        // Fetched here, not in the constructor, because the constructor has no context; binding a
        // click listener is only useful after at least one holder exists.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new Testview(view);
    }

    @Override
    public void onBindViewHolder(Testview holder, int position) {
        // Each text comes from the row map by a fixed key; a missing key gives null, which a
        // TextView shows as empty text.
        holder.tv_Division.setText(tt.get(position).get("Division"));
        holder.tv_Grade.setText(tt.get(position).get("Grade"));
        holder.tv_MaxMarks.setText(tt.get(position).get("MaxMarks"));
        holder.tv_Name.setText(tt.get(position).get("Name"));
        holder.tv_Fathername.setText(tt.get(position).get("Fathername"));
        holder.tv_ObtainedMarks.setText(tt.get(position).get("ObtainedMarks"));
        holder.tv_PositionInCLassAndSection.setText(tt.get(position).get("PositionInCLassAndSection"));
        holder.tv_Result.setText(tt.get(position).get("Result"));

        holder.tv_ResultUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row must hold a ResultUrl value, because both Uri.parse and equalsIgnoreCase
                // need a non-null string; the parse result is used only in the non-empty branch.
                Uri uri = Uri.parse(tt.get(position).get("ResultUrl"));
                String url= tt.get(position).get("ResultUrl");
                // An empty URL means nothing was uploaded, so a toast is shown and no request is
                // built.
                if(url.equalsIgnoreCase("")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();
                }
                else {
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Wi-Fi or mobile data are both allowed, but roaming is turned off on the next
                    // line, so on a roaming connection the download waits.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(false);
                    request.setTitle("Green Field  " + "notes.png");
                    String name = String.valueOf(uri.getLastPathSegment());
                    // The extension is everything from the last dot of the final path segment, for
                    // example ".../files/result.pdf" gives ".pdf". A segment without a dot gives
                    // "". A null segment becomes the text "null" through String.valueOf and also
                    // gives "".
                    String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                    Toast.makeText(context, "Please wait download files..", Toast.LENGTH_SHORT).show();
                    Log.v("extension", extension);
                    request.setVisibleInDownloadsUi(true);
                    // The file always lands in Downloads as "/GreenFields//diary" plus the
                    // extension, for example "/GreenFields//diary.pdf", whatever the row.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/GreenFields/" + "/" + "diary" + extension);
                    // The system service runs the download in the background, apart from this
                    // adapter's lifetime.
                    downloadManager.enqueue(request);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets text and
     * listeners.
     */
    public class Testview extends RecyclerView.ViewHolder {
        TextView tv_Division,tv_Grade,tv_MaxMarks,tv_Name,tv_Fathername,tv_ObtainedMarks,tv_PositionInCLassAndSection,tv_Result,tv_ResultUrl;
        LinearLayout llRow, lldetail;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_Division=itemView.findViewById(R.id.Division);
            tv_Fathername=itemView.findViewById(R.id.fName);
            tv_Grade=itemView.findViewById(R.id.Grade);
            tv_MaxMarks=itemView.findViewById(R.id.MaxMarks);
            tv_Name=itemView.findViewById(R.id.Name);
            tv_ObtainedMarks=itemView.findViewById(R.id.ObtainedMarks);
            tv_PositionInCLassAndSection=itemView.findViewById(R.id.PositionInCLassAndSection);
            tv_Result=itemView.findViewById(R.id.Result);
            tv_ResultUrl=itemView.findViewById(R.id.ResultUrl);

        }
    }
      BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the broadcast carries no download id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + downloadId);
            // The long is boxed to Long, so this calls remove(Object) and drops the first equal
            // id; an unknown id leaves the list unchanged.
            list.remove(downloadId);
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + downloadId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ExamResultAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                Toast.makeText(context, "All Downloadrd completed",
                        Toast.LENGTH_SHORT).show();
                NotificationManager notificationManager = (NotificationManager) ExamResultAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 makes a later notify replace this notification instead of
                // adding a second one.
                notificationManager.notify(455, mBuilder.build());

            }

        }
    };
}
