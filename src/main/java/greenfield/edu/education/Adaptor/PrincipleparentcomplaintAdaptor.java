/*
 * Shows principal-side parent complaint rows from a list of string maps. Tapping a row's edit area
 * copies that row's fields into Preferences and opens Principleparentcomplaintreply. A
 * download-complete receiver is registered against the list's context when the adaptor is attached
 * and unregistered on detach. When it receives a broadcast and its tracked id list is empty, it
 * posts a notification. The context, download manager, request queue and preferences are stored in
 * fields during attach or holder creation, so clicks and the receiver rely on those callbacks
 * having run first.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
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

import greenfield.edu.education.Externalactivity.Principleparentcomplaintreply;
import greenfield.edu.education.R;
import greenfield.edu.education.library.InputStreamVolleyRequest;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PrincipleparentcomplaintAdaptor extends RecyclerView.Adapter<PrincipleparentcomplaintAdaptor.Testview> {

    /**
     * Set on attach and again at each holder creation; the receiver, the click listener and the
     * unregister call use whichever value was stored last.
     */
    Context context;
    RequestQueue requestQueue;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    ArrayList<HashMap<String,String>> tt;
    /**
     * Download ids that the receiver drops as completion broadcasts arrive; the notification is
     * posted only when this list is empty.
     */
    ArrayList<Long> list =new ArrayList<>();
    FileOutputStream outputStream;
    InputStreamVolleyRequest request;
    DownloadManager downloadManager;

    BroadcastReceiver onComplete =new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Falls back to -1 when the broadcast carries no download id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", ""+id);
            // A long cannot narrow to int, so this calls remove(Object) with a boxed Long and
            // removes by value rather than by index; an id not in the list leaves it unchanged.
            list.remove(id);
            if (list.isEmpty())
            {
                Log.e("INSIDE", ""+id);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Fixed notification id 455, so a later post replaces the shown notification
                // instead of adding another; StudenthomeworkAdaptor posts under the same id.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };

    /**
     * The list is kept by reference, not copied, so row count and bound values follow later
     * changes to it once the adapter is notified.
     */
    public PrincipleparentcomplaintAdaptor(ArrayList<HashMap<String,String>> tt) {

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
        // Pairs with the registration made on attach; Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not currently registered.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parentcomplaint, parent, false);
        // The parent's context replaces the stored one; the click listener uses it to start the
        // reply activity.
        context = parent.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // The singleton queue is fetched with the application context, so it does not hold on to
        // this screen.
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).
                getRequestQueue();
        // A new Preferences object is made for each holder; the field keeps the last one, which
        // every click listener writes to.
        pref= new Preferences(context);


        return new Testview(view);

    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // A key missing from the row map gives null, and TextView shows null text as empty.
        holder.tv_Complaint_Subject.setText(tt.get(position).get("Complaint_Subject"));
        // Description is parsed as HTML, so its tags render as styling instead of showing
        // literally; the row needs a non-null Description here.
        holder.tv_Description.setText(Html.fromHtml(tt.get(position).get("Description")));
        holder.tv_Created_Date.setText(tt.get(position).get("Created_Date"));
        holder.tv_Reply_Date.setText(tt.get(position).get("Reply_Date"));
        holder.tv_Reply.setText(tt.get(position).get("Reply"));
        holder.tvStudentName.setText(tt.get(position).get("Name"));
        holder.TvclassName.setText(tt.get(position).get("Sectionname"));
        // The listener captures the bound position and reads tt only when tapped, so it sees the
        // list as it is at click time.
        holder.rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped row's id and texts under fixed keys, overwriting those from
                // any earlier tap; commit runs before startActivity, so the values are saved
                // before the reply screen starts.
                pref.set("cid",tt.get(position).get("Id"));
                pref.set("Complaintsubject",tt.get(position).get("Complaint_Subject"));
                pref.set("Created_Date",tt.get(position).get("Created_Date"));
                pref.set("Reply_Date",tt.get(position).get("Reply_Date"));
                pref.set("Description",tt.get(position).get("Description"));
                pref.set("Reply",tt.get(position).get("Reply"));
                pref.commit();
                Intent intent=new Intent(context, Principleparentcomplaintreply.class);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so rebinding a recycled row only
     * sets text and listeners.
     */
    public class Testview extends RecyclerView.ViewHolder   {

        LinearLayout llRow,lldetail;

        TextView tv_Complaint_Subject,tv_Description,tv_Created_Date,tv_Reply_Date,tv_Reply,tvStudentName,TvclassName;

        RelativeLayout rl_edit;

        public Testview(View itemView) {
            super(itemView);

            llRow = itemView.findViewById(R.id.row);
            tv_Complaint_Subject= itemView.findViewById(R.id.SUBJECT);
            tv_Description= itemView.findViewById(R.id.DESCRIPTION);
            tv_Created_Date= itemView.findViewById(R.id.CREATED_DATE);
            tv_Reply_Date= itemView.findViewById(R.id.REPLY_DATE);
            tv_Reply= itemView.findViewById(R.id.REPLY);
            tvStudentName= itemView.findViewById(R.id.tvStudentName);
            TvclassName= itemView.findViewById(R.id.TvclassName);
            rl_edit= itemView.findViewById(R.id.edit);
        }


    }
}
