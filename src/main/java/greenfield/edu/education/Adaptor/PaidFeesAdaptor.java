/*
 * Shows paid fee instalments, one row per map, and downloads the row's receipt when its receipt
 * view is tapped. The list passed to the constructor is kept as given and read on each bind and
 * count. onCreateViewHolder caches the context and download service that the click listener later
 * uses. A broadcast receiver drops finished download ids from a list and posts a single
 * notification once the list is empty.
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

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class PaidFeesAdaptor extends RecyclerView.Adapter<PaidFeesAdaptor.Testview> {
    ArrayList<HashMap<String, String>> tt;
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;
    Preferences pref;
    /**
     * Download ids the receiver still waits for; the "all done" notification is posted only when
     * this list becomes empty.
     */
    ArrayList<Long> list = new ArrayList<>();
    private long refid;
    private DownloadManager downloadManager;
    private Uri Download_Uri;

    public PaidFeesAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;

    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paidfees, parent, false);
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        // Must run before any click, because the listener enqueues through this field.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new Testview(view);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        holder.tv_QName.setText(tt.get(position).get("QName"));
        holder.tv_QuarterAmount.setText(tt.get(position).get("QuarterAmount"));
        holder.tv_PaidAmount.setText(tt.get(position).get("PaidAmount"));
        holder.tvExamFee.setText(tt.get(position).get("ExamFee"));

        holder.tv_receipturl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row must hold a receipturl value, since Uri.parse needs a non-null string;
                // unlike the exam result list, an empty value is not checked before queuing.
                Uri uri = Uri.parse(tt.get(position).get("receipturl"));
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle("Green Field  " + "diary.pdf");
                request.setVisibleInDownloadsUi(true);
                // Every receipt is saved under the same name, "/GreenFields//diary.pdf" in
                // Downloads, and the title is fixed too, so the file name does not tell rows
                // apart.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/GreenFields/" + "/" + "diary" + ".pdf");
                downloadManager.enqueue(request);
            }
        });
    }




    @Override
    public int getItemCount() {
        return tt.size();
    }

    public class Testview extends RecyclerView.ViewHolder {
        TextView tv_QName, tv_QuarterAmount, tv_PaidAmount, tv_receipturl, tvExamFee;
        LinearLayout llRow, lldetail;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_QName = itemView.findViewById(R.id.QName);
            tv_QuarterAmount = itemView.findViewById(R.id.QuarterAmount);
            tv_PaidAmount = itemView.findViewById(R.id.PaidAmount);
            tv_receipturl = itemView.findViewById(R.id.receipturl);
            tvExamFee = itemView.findViewById(R.id.tvExamFee);

        }
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a download id falls back to -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + downloadId);
            // The long is boxed to Long, so remove(Object) runs and deletes the first matching id;
            // an id not in the list changes nothing.
            list.remove(downloadId);
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + downloadId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PaidFeesAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) PaidFeesAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Reusing id 455 replaces any earlier notification with this id instead of
                // stacking new ones.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };
}
