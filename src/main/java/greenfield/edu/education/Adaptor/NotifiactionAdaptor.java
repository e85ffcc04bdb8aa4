/*
 * Lists notifications, one row per map in the given list, showing its title, message and date. The
 * constructor keeps the list as given, and getItemCount reads its size directly.
 * onCreateViewHolder caches the context, request queue, preferences and download service each time
 * a holder is made. Rows have no click handling.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifiactionAdaptor extends RecyclerView.Adapter<NotifiactionAdaptor.Testview> {
    ArrayList<HashMap<String, String>> tt;
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;
    Preferences pref;
    ArrayList<Long> list = new ArrayList<>();
    private long refid;
    private DownloadManager downloadManager;
    private Uri Download_Uri;

    public NotifiactionAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;

    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification, parent, false);
        // Refreshed on every holder creation, so the field holds the context of the most recent
        // parent.
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new Testview(view);
    }

    @Override
    public void onBindViewHolder(Testview holder, int position) {
        holder.tv_title.setText(tt.get(position).get("title"));
        // The message text is read from the "msg" key, not "message", and the date from "date"; a
        // missing key leaves the view empty.
        holder.tv_message.setText(tt.get(position).get("msg"));
        holder.tvDate.setText(tt.get(position).get("date"));

    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Resolves the title, message and date views once per holder so that binding skips the lookup.
     */
    public class Testview extends RecyclerView.ViewHolder {
        TextView tv_title,tv_message,tvDate;
        LinearLayout llRow, lldetail;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_title=itemView.findViewById(R.id.title);
            tv_message=itemView.findViewById(R.id.msg);
            tvDate=itemView.findViewById(R.id.tvDate);

        }
    }
}
