/*
 * Shows one notice per row with its entry date, title and PDF name, and opens the PDF link when a
 * row is tapped. The constructor keeps a reference to the caller's list, so later changes to that
 * list show up only after the adapter is notified.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.content.Intent;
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

public class ScdualStudentNoticeAdapter  extends RecyclerView.Adapter<ScdualStudentNoticeAdapter.Testview> {
    Context context;
    RequestQueue requestQueue;
    Preferences pref;
    static final String REQ_TAG = "VACTIVITY";
    ArrayList<HashMap<String, String>> tt;

    public ScdualStudentNoticeAdapter(ArrayList<HashMap<String, String>> arraylist) {
        tt = arraylist;
    }


    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scdual_list, parent, false);
        // The context comes from the parent each time a holder is created; the click handler needs
        // it to start an activity.
        context = parent.getContext();
        requestQueue = RequestQueueSingleton
                .getInstance(context.getApplicationContext())
                .getRequestQueue();
        pref = new Preferences(context);
        return new ScdualStudentNoticeAdapter.Testview(v);
    }

    @Override
    public void onBindViewHolder(final Testview holder, final int position) {
        holder.tv_date.setText(tt.get(position).get("EntryDate"));
        holder.title.setText(tt.get(position).get("Title"));
        // The "day" view shows the PdfName value, which is the same string the click handler
        // opens.
        holder.day.setText(tt.get(position).get("PdfName"));
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PdfName value is parsed as a URI and opened with ACTION_VIEW, letting the
                // system choose the app. If no app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW).
                        setData(Uri.parse(tt.get(position).get("PdfName")));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Each holder looks up its four views once, when it is created, and every later bind reuses
     * them.
     */
    public class Testview extends RecyclerView.ViewHolder {
        TextView tv_date,day,title;
        LinearLayout row;
        public Testview(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.date);

            title = itemView.findViewById(R.id.title);
            day = itemView.findViewById(R.id.day);
            row = itemView.findViewById(R.id.row);
        }
    }
}
