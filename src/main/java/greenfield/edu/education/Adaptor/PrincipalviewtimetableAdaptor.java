/*
 * Lists timetable entries by date, each with an attachment link and a delete control. Delete saves
 * the row's id in Preferences, posts it through VolleyService in the body that createdelete
 * builds, and removes the row locally at once. volleySuccess then shows a confirmation toast.
 * Tapping the attachment opens its URI unless the value is empty. The class also defines a
 * download-completion receiver that posts a notification once its list of awaited ids is empty.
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

public class PrincipalviewtimetableAdaptor extends RecyclerView.Adapter<PrincipalviewtimetableAdaptor.Testview> implements VolleyResult {

    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;

    Context context;
    /**
     * Download ids the receiver waits for; each completion removes one, and an empty list triggers
     * the notification.
     */
    ArrayList<Long> list = new ArrayList<>();


    /**
     * Row maps held by reference; the delete click removes from this same list, so the caller sees
     * the removal too.
     */
    ArrayList<HashMap<String, String>> tt;
    Preferences pref;
    VolleyService myvolleyservice;

    public PrincipalviewtimetableAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewtimetable, parent, false);
        // Each new holder refreshes context and pref, and both must be set before a click calls
        // hitdeleteapi.
        context = parent.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new Testview(view);
    }

    public void hitdeleteapi() {
        // A fresh VolleyService is created per request, with this adaptor as the VolleyResult that
        // receives volleySuccess and volleyError.
        myvolleyservice = new VolleyService(this, context);
        myvolleyservice.postDataVolley("delete", "https://schoolapi.example/Service/deletetimetable", createdelete());
    }

    public JSONObject createdelete() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Action", "delete");
            // Only the id is sent; it is read back from Preferences, where the delete click
            // committed it just before this runs.
            jsonObject.put("id", pref.get("id"));
            pref.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    @Override
    public void volleySuccess(String tag, JSONObject result) {
        // Any successful reply goes to parseJsondelete, whatever its content.
        parseJsondelete(result);
    }

    @Override
    public void volleyError(String tag, VolleyError volleyError) {

    }


    private void parseJsondelete(JSONObject response) {
        Log.v("response", String.valueOf(response));
        // The success toast is shown without reading any field of the response.
        Toast.makeText(context, "Time Table Delete Successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {

        holder.tv_date.setText(tt.get(position).get("date"));

        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id must be committed before hitdeleteapi, because createdelete takes it from
                // Preferences rather than from tt.
                pref.set("id", tt.get(position).get("id"));
                pref.commit();

                hitdeleteapi();

                // The row is removed right after queuing the request, without waiting for the
                // reply. notifyDataSetChanged rebinds every visible row, so the listeners pick up
                // the shifted positions; removing row 0 of three makes the old row 1 bind as
                // position 0.
                tt.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.tv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty string means no attachment; any other value is parsed as a URI and
                // opened with ACTION_VIEW.
                if (tt.get(position).get("attachment").equalsIgnoreCase("")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();

                } else {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(position).get("attachment")));
                    // Throws ActivityNotFoundException if no app can view the URI.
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
     * Caches the date, attachment and delete views of one viewtimetable row.
     */
    public class Testview extends RecyclerView.ViewHolder {

        TextView tv_date, tv_attachment;
        LinearLayout lldetail;
        LinearLayout llRow;
        RelativeLayout rl_delete;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_date = itemView.findViewById(R.id.date);
            tv_attachment = itemView.findViewById(R.id.Attachment);
            rl_delete = itemView.findViewById(R.id.delete);

        }

    }

    // Posts a notification once every tracked download has finished.
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra gives -1, which is not in the list.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);

            // The boxed long selects remove(Object), so the matching id value is removed, not an
            // index.
            list.remove(referenceId);

            // While the list is empty, every completion broadcast reaches this branch.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PrincipalviewtimetableAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Maplecrest")
                        .setContentText("All Download completed");
                // Uses the receiver's context parameter, whereas the notification code goes
                // through the adaptor's context field.
                Toast.makeText(context, "All File Download completed ", Toast.LENGTH_SHORT).show();
                NotificationManager notificationManager = (NotificationManager) PrincipalviewtimetableAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 means each notify replaces the one already posted.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };




}
