/*
 * Shows a list of notices and lets one be deleted on the server and on screen. Each row is a map
 * holding "title", "description" and "id". Tapping a row's delete area first saves that row's
 * fields in Preferences. hitdeleteapi then posts the JSON body that createdelete builds from those
 * saved values, and the row is dropped from the list without waiting for the reply. While attached
 * to a RecyclerView, the adaptor also listens for DownloadManager completion broadcasts and posts
 * a notification once its list of awaited download ids is empty.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import greenfield.edu.education.library.InputStreamVolleyRequest;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalNotificationdetailAdaptor extends RecyclerView.Adapter<PrincipalNotificationdetailAdaptor.Testview> implements VolleyResult {

    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;

    Context context;
    InputStreamVolleyRequest request;
    FileOutputStream outputStream;
    /**
     * Download ids that onComplete is still waiting for; the receiver takes each finished id out
     * and posts the notification once nothing is left.
     */
    ArrayList<Long> list = new ArrayList<>();

    /**
     * The caller's own list, kept by reference, so the delete click's removal also shrinks the
     * caller's list; getItemCount and every bind read it.
     */
    ArrayList<HashMap<String, String>> tt;
    Preferences pref;
    VolleyService myvolleyservice;

    public PrincipalNotificationdetailAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    // one registration while the list shows this adaptor, released when it is replaced or dropped
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stored so onDetachedFromRecyclerView can unregister through the same context that
        // registered the receiver.
        context = recyclerView.getContext();
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onAttachedToRecyclerView having run first on this context.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noticelistdetail, parent, false);
        // Every new holder refreshes these shared fields from the parent's context; pref must be
        // set before any delete click, since the listener and createdelete both use it.
        context = parent.getContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new Testview(view);
    }

    public void hitdeleteapi() {
        // The VolleyService is built with this adaptor as its VolleyResult, and the "delete" tag
        // labels this request.
        myvolleyservice = new VolleyService(this, context);
        myvolleyservice.postDataVolley("delete", "https://schoolapi.example/Service/Notice_Delete_Update", createdelete());
    }

    public JSONObject createdelete() {

        JSONObject jsonObject = new JSONObject();

        try {
            // The values come from Preferences, not from tt, so this body is only right when the
            // delete click has just stored the chosen row's fields.
            jsonObject.put("Action", "delete");
            jsonObject.put("description", pref.get("description"));
            jsonObject.put("id", pref.get("id"));
            jsonObject.put("title", pref.get("title"));
            Log.v("request", String.valueOf(jsonObject));
            pref.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    @Override
    public void volleySuccess(String tag, JSONObject result) {

    }

    @Override
    public void volleyError(String tag, VolleyError volleyError) {

    }


    private void parseJsondelete(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            // Any casing of "true" picks the first toast and any other value the second. A missing
            // "Status" throws JSONException, which ends in an error toast. A null response ends in
            // the caught NullPointerException, with no toast.
            if (response.getString("Status").equalsIgnoreCase("true")) {

                Toast.makeText(context, "Password Change Successfully", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(context, "Please enter password", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final Testview holder, final int position) {

        holder.tv_noticetitle.setText(tt.get(position).get("title"));
        holder.tv_description.setText(tt.get(position).get("description"));

        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are set and committed before hitdeleteapi, because createdelete reads
                // them back from Preferences.
                pref.set("id", tt.get(position).get("id"));
                pref.set("title", tt.get(position).get("title"));
                pref.set("description", tt.get(position).get("description"));
                pref.commit();
                hitdeleteapi();
                // notifyDataSetChanged rebinds every visible row, so each listener captures its
                // new position. For example, deleting position 1 of four rows makes the former row
                // 2 bind as position 1.
                tt.remove(position);
                notifyDataSetChanged();
            }
        });


    }


    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Caches the views of one noticelistdetail row so that binding does no lookups.
     */
    public class Testview extends RecyclerView.ViewHolder {

        TextView tv_noticetitle, tv_description;
        LinearLayout lldetail;
        LinearLayout llRow;
        RelativeLayout rl_update, rl_delete;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_noticetitle = itemView.findViewById(R.id.title);
            tv_description = itemView.findViewById(R.id.description);
            rl_update = itemView.findViewById(R.id.updatenotice);
            rl_delete = itemView.findViewById(R.id.delete);

        }

    }

    // Posts a notification once every tracked download has finished.
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1, which matches no stored id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);

            // A primitive long cannot narrow to remove(int), so it is boxed and remove(Object)
            // runs. This removes the matching id value rather than an index, and an unknown id
            // leaves the list unchanged.
            list.remove(referenceId);

            // If the list is already empty, every completion broadcast reaches this branch.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                // Uses the adaptor's context field explicitly, because the receiver's context
                // parameter shadows it.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PrincipalNotificationdetailAdaptor.this.context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Maplecrest")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) PrincipalNotificationdetailAdaptor.this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 means a later notify with the same id replaces this
                // notification instead of adding another.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };



}
