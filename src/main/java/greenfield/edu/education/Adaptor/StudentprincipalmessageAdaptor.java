/*
 * Displays principal messages as a read-only list, copying six string fields from each map into
 * the studentprincipalmessage row layout. Rows have no click handling. The request queue and
 * preferences are fetched whenever a holder is created.
 */
package greenfield.edu.education.Adaptor;

import android.content.Context;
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

public class StudentprincipalmessageAdaptor extends RecyclerView.Adapter<StudentprincipalmessageAdaptor.Testview> {

    Context context;
    RequestQueue requestQueue;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    ArrayList<HashMap<String,String>> tt;


    /**
     * The list is kept by reference, so the shown rows follow later changes to it once the adapter
     * is notified.
     */
    public StudentprincipalmessageAdaptor(ArrayList<HashMap<String,String>> tt) {
        this.tt = tt;
    }
    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.studentprincipalmessage, parent, false);
        // Each holder creation overwrites the stored context with the parent's context.
        context = parent.getContext();
        // The singleton queue is fetched with the application context so it does not hold on to
        // the screen.
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).
                getRequestQueue();
        pref= new Preferences(context);


        return new Testview(view);

    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // Keys are all lowercase and must match the map exactly; a missing key gives null, which
        // shows as empty text.
        holder.tv_classname.setText(tt.get(position).get("classname"));
        holder.tv_date.setText(tt.get(position).get("date"));
        holder.tv_message.setText(tt.get(position).get("message"));
        // The teachername value is shown in the name view.
        holder.tv_name.setText(tt.get(position).get("teachername"));
        holder.tv_regno.setText(tt.get(position).get("regno"));
        holder.tv_sectionname.setText(tt.get(position).get("sectionname"));

    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Looks up the row's six text views once per inflation, so recycled rows skip the view search
     * when rebound.
     */
    public class Testview extends RecyclerView.ViewHolder   {

        LinearLayout llRow,lldetail;

        TextView tv_regno,tv_date,tv_classname,tv_message,tv_name,tv_sectionname;

        public Testview(View itemView) {
            super(itemView);

            llRow = itemView.findViewById(R.id.row);
            tv_classname= itemView.findViewById(R.id.classname);
            tv_date= itemView.findViewById(R.id.date);
            tv_message= itemView.findViewById(R.id.message);
            tv_name= itemView.findViewById(R.id.name);
            tv_regno= itemView.findViewById(R.id.regno);
            tv_sectionname= itemView.findViewById(R.id.sectionname);

        }


    }
}
