/*
 * Shows timetable entries in a RecyclerView, where each row's type value decides which of the
 * section, class and title rows are visible and filled. Every row also gets a click listener on
 * its attachment view. A tap opens the attachment link, or shows a toast when none was uploaded.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.HashMap;

public class TimetableAdaptor extends RecyclerView.Adapter<TimetableAdaptor.Testview> {
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    ArrayList<HashMap<String, String>> tt;
    ArrayList<Long> list = new ArrayList<>();
    RequestQueue requestQueue;
    Preferences pref;

    public TimetableAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.studentimetable, parent, false);
        context=parent.getContext();
        pref=new Preferences(context);
        return new Testview(v);
    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // "type" selects which of section, class and title rows are shown
        if(tt.get(position).get("type").equalsIgnoreCase("1"))
        {
            holder.llSectrion.setVisibility(View.VISIBLE);
            holder.tv_date.setText(tt.get(position).get("date"));
            holder.tvClass.setText(tt.get(position).get("Class"));
            holder.tvSection.setText(tt.get(position).get("Section"));
            holder.tvTitle.setText(tt.get(position).get("Title"));
        }
        else if(tt.get(position).get("type").equalsIgnoreCase("2"))
        {
            // Type 2 hides the section row and fills date, class and title.
            holder.llSectrion.setVisibility(View.GONE);
            holder.tv_date.setText(tt.get(position).get("date"));
            holder.tvClass.setText(tt.get(position).get("Class"));
            holder.tvTitle.setText(tt.get(position).get("Title"));
        }
        else if(tt.get(position).get("type").equalsIgnoreCase("3"))
        {
            // Type 3 hides the section, class and title rows, leaving only the date.
            holder.llSectrion.setVisibility(View.GONE);
            holder.llClass.setVisibility(View.GONE);
            holder.llTitlte.setVisibility(View.GONE);
            holder.tv_date.setText(tt.get(position).get("date"));
        }

        // A type outside 1 to 3 skips all three branches, so the row keeps the text and visibility
        // from its last binding; this listener is set in every case.
        holder.tv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty attachment string means no file; anything else is parsed as a URI and
                // opened with ACTION_VIEW.
                if (tt.get(position).get("attachment").equalsIgnoreCase("")) {
                    Toast.makeText(context, "No Attachment Uploaded", Toast.LENGTH_SHORT).show();
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(tt.get(position).get("attachment")));
                    // This runs with the context cached from the parent in onCreateViewHolder.
                    context.startActivity(browserIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment RecyclerView asks.
        return tt.size();
    }

    public class Testview extends RecyclerView.ViewHolder {
        LinearLayout llRow;
        TextView tv_date,tv_attachment,tvClass,tvSection,tvTitle;
        /**
         * These are the containers whose visibility the type controls; their text lives in the
         * tvSection, tvClass and tvTitle fields above.
         */
        LinearLayout llSectrion,llTitlte,llClass;
        public Testview(View v) {
            super(v);
            llRow = v.findViewById(R.id.row);
            tv_date=v.findViewById(R.id.date);
            tv_attachment=v.findViewById(R.id.Attachment);
            tvClass=v.findViewById(R.id.tvClass);
            tvSection=v.findViewById(R.id.tvSection);
            tvTitle=v.findViewById(R.id.tvTitle);
            llSectrion=v.findViewById(R.id.llSectrion);
            llTitlte=v.findViewById(R.id.llTitlte);
            llClass=v.findViewById(R.id.llClass);
        }
    }
    private DownloadManager downloadManager;
}
