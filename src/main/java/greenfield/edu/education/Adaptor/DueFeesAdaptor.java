/*
 * Shows due-fee quarters, each with a tick image, and treats selection as a prefix. Ticking a
 * quarter marks it and every quarter before it, while tapping any ticked quarter clears them all.
 * Each tap rewrites the "status" values in the shared list and stores two things in Preferences:
 * the total of the selected amounts under "storeno" and the selected quarters, as a JSON array,
 * under "querter". It then passes the list to Helper and rebinds every row. Tick state lives only
 * in the maps' "status" strings, and binding reads it back from there.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.Util.Helper;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DueFeesAdaptor extends RecyclerView.Adapter<DueFeesAdaptor.Testview>  {
    Context context;
    /**
     * Each row map needs "QName", "QuarterAmount" (parsed as a number), "quarter" and "status"
     * ("true" or "false"). Binding calls equalsIgnoreCase on "status", so that key must always be
     * present.
     */
    ArrayList<HashMap<String,String>> tt;
    RequestQueue requestQueue;
    private DownloadManager downloadManager;
    private long refid;
    ArrayList<Long> list = new ArrayList<>();
    ArrayList<String> product;
    static final String REQ_TAG = "VACTIVITY";
    private Uri Download_Uri;
    Preferences pref;
    /**
     * Rebuilt on every tap, so it only ever holds the quarters that tap leaves selected.
     */
    JSONArray jsonArray = new JSONArray();
    JSONArray jsonCheckArray = new JSONArray();
    double totalPrice;
    double ss;
    double sss;
    public  class  Testview extends RecyclerView.ViewHolder{
        LinearLayout llRow,lldetail;
        TextView tv_QName,tv_QuarterAmount;
        CheckBox cb_checkbox;
        ImageView ivcheckbox;
        public Testview(View views) {
            super(views);
            llRow = views.findViewById(R.id.row);
            tv_QName = views.findViewById(R.id.QName);
            tv_QuarterAmount = views.findViewById(R.id.QuarterAmount);
            cb_checkbox = views.findViewById(R.id.checkbox);
            ivcheckbox =  views.findViewById(R.id.ivcheckbox);
        }
    }
    public DueFeesAdaptor(ArrayList<HashMap<String,String>> tt) {
        this.tt = tt;
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.duefees, parent, false);
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        product = new ArrayList<>();
        pref = new Preferences(context);

        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        return new Testview(views);
    }

    @Override
    public void onBindViewHolder(Testview holder, int position) {
        holder.tv_QName.setText(tt.get(position).get("QName"));
        holder.tv_QuarterAmount.setText(tt.get(position).get("QuarterAmount"));

        // Any case of "true" shows the checked drawable; every other value shows the unselected
        // one.
        if (tt.get(position).get("status").equalsIgnoreCase("true")){
            holder.ivcheckbox.setBackground(context.getResources().getDrawable(R.drawable.checkbox));

        }else{
            holder.ivcheckbox.setBackground(context.getResources().getDrawable(R.drawable.unselectedbox));
        }
        final int i = position;
        // Selecting a quarter selects every earlier quarter too; deselecting clears all
        holder.ivcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the quarters this click leaves selected
                jsonArray = new JSONArray();
                // A tap on a ticked row clears all rows. Example: with four quarters and the first
                // three ticked, tapping the second unticks all four instead of leaving the first.
                if (tt.get(i).get("status").equalsIgnoreCase("true")){
                    // -1 makes the sum loop run zero times, so "0.0" is stored as the total.
                    calculatesum(-1);
                    for (int i1=0;i1<tt.size();i1++){
                        tt.get(i1).remove("status");
                        tt.get(i1).put("status","false");
                    }
                }else{
                    // Example: tapping index 2 ticks indices 0, 1 and 2 and unticks every later
                    // row.
                    calculatesum(i);
                    for (int i1=0;i1<tt.size();i1++){
                        tt.get(i1).remove("status");
                        if (i1<=i){
                            try {
                                // Each selected row adds {"quarter": value}. A failed put is
                                // ignored, which leaves that quarter out of the array while it
                                // still shows as ticked.
                                jsonArray.put(new JSONObject().put("quarter",tt.get(i1).get("quarter")));
                            }catch (Exception e){
                            }
                            tt.get(i1).put("status","true");
                        }else{
                            tt.get(i1).put("status","false");
                        }
                    }
                }
               // Saved before Helper gets the list and before the rows rebind.
               pref.set("querter",jsonArray.toString()).commit();
               Helper helper = new Helper(context);
               helper.setMyContactsArray(tt);
               Log.v("MyArrayCheck","Array"+ tt);
                // The rebind refreshes every tick image and gives the listeners fresh positions.
                notifyDataSetChanged();
            }

            // The parameter shadows the outer i. Example: with amounts "1500", "1500" and "2000"
            // and i = 1, sum = 1500 + 1500 = 3000.0, which is stored as "3000.0". A non-numeric
            // amount throws NumberFormatException before anything is stored.
            private void calculatesum(int i) {
                double sum= 0.0;
                Log.v("sum","Work "+i+""+"Work "+ tt.size());
                for (int j = 0 ; j<=i;j++){
                    sum = sum +Double.parseDouble(tt.get(j).get("QuarterAmount"));
                }
                Log.v("sum","Work "+sum);
                pref.set("storeno", String.valueOf(sum)).commit();
            }


        });

    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

}
