/*
 * Shows fee payment records, one row per map in the given list, by copying fixed keys into text
 * views. The list passed to the constructor is kept as given, and its size is the row count.
 * onCreateViewHolder also caches the context, request queue, preferences and download service in
 * fields each time it runs. No click handling or download happens in the shown code.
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

public class FeesumeryAdaptor extends RecyclerView.Adapter<FeesumeryAdaptor.Testview> {
    ArrayList<HashMap<String, String>> tt;
    Context context;
    static final String REQ_TAG = "VACTIVITY";
    RequestQueue requestQueue;
    Preferences pref;
    ArrayList<Long> list = new ArrayList<>();
    private long refid;
    private DownloadManager downloadManager;
    private Uri Download_Uri;

    public FeesumeryAdaptor(ArrayList<HashMap<String, String>> tt) {
        this.tt = tt;

    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feesummery, parent, false);
        // Set again for every new holder, so these fields reflect the last parent that asked for a
        // view.
        context = parent.getContext();
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new Testview(view);
    }

    @Override
    public void onBindViewHolder(Testview holder, int position) {
        // A key missing from the row map gives null, which the TextView shows as empty; the map
        // keys are case-sensitive, so "transactiondate" and "TotalAmount" must match exactly.
        holder.tv_transactiondate.setText(tt.get(position).get("transactiondate"));
        holder.tv_paymentgatewayid.setText(tt.get(position).get("paymentgatewayid"));
        holder.tv_paymentstatus.setText(tt.get(position).get("paymentstatus"));
        holder.tv_TotalAmount.setText(tt.get(position).get("TotalAmount"));
        holder.tv_PaymentMode.setText(tt.get(position).get("PaymentMode"));
        holder.tv_transactionid.setText(tt.get(position).get("transactionid"));
        holder.tvExamFee.setText(tt.get(position).get("ExamFee"));
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * The view ids do not all match the field names: status, amount and mode feed the payment
     * status, total amount and payment mode fields.
     */
    public class Testview extends RecyclerView.ViewHolder {
        TextView tv_transactiondate,tv_paymentgatewayid,tv_paymentstatus,tv_TotalAmount,tv_PaymentMode,tv_transactionid,tvExamFee;
        LinearLayout llRow, lldetail;

        public Testview(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.row);
            tv_transactiondate=itemView.findViewById(R.id.transactiondate);
            tv_paymentgatewayid=itemView.findViewById(R.id.paymentgatewayid);
            tv_paymentstatus=itemView.findViewById(R.id.status);
            tv_TotalAmount=itemView.findViewById(R.id.amount);
            tv_PaymentMode=itemView.findViewById(R.id.mode);
            tv_transactionid=itemView.findViewById(R.id.transactionid);
            tvExamFee=itemView.findViewById(R.id.tvExamFee);
        }
    }
}
