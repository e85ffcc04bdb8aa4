/*
 * Binds notice rows (title, date, description, day) from string maps to the studentnoticelist
 * layout. Tapping the view label opens the row's Attachment as a URI with ACTION_VIEW, or shows a
 * toast when the row has none.
 */
package greenfield.edu.education.Adaptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentNoticeAdapter extends RecyclerView.Adapter<StudentNoticeAdapter.Testview> {
    Context context;
    RequestQueue requestQueue;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    ArrayList<HashMap<String,String>> tt;


    /**
     * The list is kept by reference; getItemCount and binding read it directly.
     */
    public StudentNoticeAdapter(ArrayList<HashMap<String,String>> tt) {
        this.tt = tt;
    }
    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.studentnoticelist, parent, false);
        // Stored for the click lambda, which needs it for both the toast and startActivity.
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).
                getRequestQueue();
        pref= new Preferences(context);


        return new Testview(view);

    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // Keys must match the map exactly: title, date and description are lowercase, but Day is
        // capitalised; a missing key shows as empty text.
        holder.title.setText(tt.get(position).get("title"));
        holder.tv_date.setText(tt.get(position).get("date"));
        holder.tv_message.setText(tt.get(position).get("description"));
        holder.day.setText(tt.get(position).get("Day"));

        // The lambda captures the bound position and reads the attachment only when tapped.
        holder.tvClickView.setOnClickListener(view -> {
            // TextUtils.isEmpty is true for both a missing key (null) and an empty string, so
            // either case shows the toast instead of building an intent.
            if (TextUtils.isEmpty(tt.get(position).get("Attachment"))) {
                Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();
                return;
            }
            // The string is parsed as given, with no checks, and the system picks an app able to
            // view that URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(position).get("Attachment")));
            // NEW_TASK lets startActivity succeed even when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Caches each row's views once per inflation, so binding only sets text and the click
     * listener.
     */
    public class Testview extends RecyclerView.ViewHolder   {

        LinearLayout llRow,lldetail;

        TextView tv_regno,tv_date,tv_classname,tv_message,title,day,tvClickView;

        public Testview(View itemView) {
            super(itemView);

            llRow = itemView.findViewById(R.id.row);
            tv_date= itemView.findViewById(R.id.date);
            tv_message= itemView.findViewById(R.id.message);
            title= itemView.findViewById(R.id.title);
            day= itemView.findViewById(R.id.day);
            tvClickView= itemView.findViewById(R.id.tvClickView);

        }


    }
}
