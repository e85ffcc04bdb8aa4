/*
 * Lists homework entries for students, binding class, date, homework id, remark, student name and
 * subject. On each bind the remark entry view is hidden. Tapping the file label opens FilePath
 * through ACTION_VIEW, or shows a toast when it is empty. A download-complete receiver is
 * registered while the adaptor is attached to a RecyclerView. When its tracked id list is empty,
 * it posts notification 455, the same id the principal complaint adaptor uses.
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

public class StudenthomeworkAdaptor extends RecyclerView.Adapter<StudenthomeworkAdaptor.Testview> {

    Context context;
    RequestQueue requestQueue;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    ArrayList<HashMap<String,String>> tt;
    /**
     * Download ids that the receiver drops as completion broadcasts arrive; the notification is
     * posted only once this list is empty.
     */
    ArrayList<Long> list =new ArrayList<>();
    FileOutputStream outputStream;
    InputStreamVolleyRequest request;
    DownloadManager downloadManager;

    BroadcastReceiver onComplete =new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Falls back to -1 when the broadcast has no download id extra.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", ""+id);
            // A long cannot narrow to int, so this is remove(Object) with a boxed Long, matching
            // by value rather than by index; an unknown id changes nothing.
            list.remove(id);
            if (list.isEmpty())
            {
                Log.e("INSIDE", ""+id);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Reusing id 455 replaces any notification already shown under it instead of
                // adding a second one.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };

    /**
     * The list is kept by reference; row count and bound values follow later changes to it.
     */
    public StudenthomeworkAdaptor(ArrayList<HashMap<String,String>> tt) {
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
        // Pairs with the registration on attach; unregisterReceiver throws
        // IllegalArgumentException if the receiver is not registered at that moment.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.studenthomework, parent, false);
        // The parent's context replaces the one stored on attach and is later used for toasts and
        // startActivity.
        context = parent.getContext();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).
                getRequestQueue();
        pref= new Preferences(context);


        return new Testview(view);

    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {

        // Set to GONE on every bind, so a recycled row always has the remark entry hidden and
        // takes up no space for it.
        holder.tv_Remarkenter.setVisibility(View.GONE);
        // String concatenation adds the prefix, so a ClassName of "5" shows "class 5", and a
        // missing key shows "class null".
        holder.tv_ClassName.setText("class "+tt.get(position).get("ClassName"));
        holder.tv_Date.setText(tt.get(position).get("Date"));
        holder.tv_HwId.setText(tt.get(position).get("HwId"));
        holder.tv_Remark.setText(tt.get(position).get("Remark"));
        holder.tv_StudentName.setText(tt.get(position).get("StudentName"));
        holder.tv_Subject.setText(tt.get(position).get("Subject"));


        holder.tv_FilePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty FilePath counts as no attachment; the key must be present, because
                // a null value would fail on the equalsIgnoreCase call.
                if (tt.get(position).get("FilePath").equalsIgnoreCase(""))
                {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();
                }
               else
                {
                    // The path is parsed as given and opened with no NEW_TASK flag, using the
                    // context stored at holder creation.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(position).get("FilePath")));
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
     * Looks up each row's views once per inflated row, so rebinding only sets text, visibility and
     * the click listener.
     */
    public class Testview extends RecyclerView.ViewHolder   {

        LinearLayout llRow,lldetail;

        TextView tv_Regno,tv_ClassName,tv_Date,tv_HwId,tv_StudentName,tv_Subject,tv_Remark,tv_FilePath,tv_Remarkenter;

        public Testview(View itemView) {
            super(itemView);

            llRow = itemView.findViewById(R.id.row);
            tv_ClassName= itemView.findViewById(R.id.ClassName);
            tv_Date= itemView.findViewById(R.id.Date);
            tv_HwId= itemView.findViewById(R.id.HwId);
            tv_Regno= itemView.findViewById(R.id.Regno);
            tv_Remark= itemView.findViewById(R.id.Remark);
            tv_StudentName= itemView.findViewById(R.id.StudentName);
            tv_Subject= itemView.findViewById(R.id.Subject);
            tv_FilePath= itemView.findViewById(R.id.FilePath);
            tv_Remarkenter= itemView.findViewById(R.id.Remarkenter);


        }


    }
}
