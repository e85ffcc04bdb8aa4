/*
 * Shows fee payment records as a read-only list. Each row's twelve text fields, from AmtToSubmit
 * to TotalAmount, are copied from its map into matching TextViews exactly as received, with no
 * arithmetic or formatting. Rows have no click handling. The download manager, request queue and
 * preferences are fetched each time a holder is created.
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

public class StudentPaymentAdaptor extends RecyclerView.Adapter<StudentPaymentAdaptor.Testview> {

    Context context;
    RequestQueue requestQueue;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    ArrayList<HashMap<String,String>> tt;
    private DownloadManager downloadManager;
    private long refid;
    private Uri Download_Uri;

    ArrayList<Long> list =new ArrayList<>();

    /**
     * The list is kept by reference, not copied, so its size and contents drive the rows directly.
     */
    public StudentPaymentAdaptor(ArrayList<HashMap<String,String>> tt) {

        this.tt = tt;

    }
    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paymentdetails, parent, false);
        // Each holder creation overwrites the stored context with the parent's.
        context = parent.getContext();

        // The singleton queue is fetched with the application context, so it does not hold on to
        // the screen.
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).
                getRequestQueue();
        pref= new Preferences(context);
        // The download manager is fetched again for every new holder, and the field keeps the
        // latest.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);


        return new Testview(view);

    }

    @Override
    public void onBindViewHolder(Testview holder, final int position) {
        // Amounts are shown as the raw strings; for example, a GrandTotal of "1500" shows as 1500
        // with no currency sign or separators.
        holder.tv_AmtToSubmit.setText(tt.get(position).get("AmtToSubmit"));
        holder.tv_Bank.setText(tt.get(position).get("Bank"));
        holder.tv_ConvFee.setText(tt.get(position).get("ConvFee"));
        // A key missing from the map gives null, which TextView shows as empty, so absent cheque
        // fields leave blank cells.
        holder.tv_ChequeDate.setText(tt.get(position).get("ChequeDate"));
        holder.tv_ChequeNo.setText(tt.get(position).get("ChequeNo"));
        holder.tv_Discount.setText(tt.get(position).get("Discount"));
        holder.tv_FeeDate.setText(tt.get(position).get("FeeDate"));
        holder.tv_GrandTotal.setText(tt.get(position).get("GrandTotal"));
        holder.tv_LatePayment.setText(tt.get(position).get("LatePayment"));
        holder.tv_Month.setText(tt.get(position).get("Month"));
        holder.tv_PrevBalance.setText(tt.get(position).get("PrevBalance"));
        holder.tv_TotalAmount.setText(tt.get(position).get("TotalAmount"));
    }

    @Override
    public int getItemCount() {
        return tt.size();
    }

    /**
     * Looks up each row's views once per inflated row, so recycled rows skip the view search when
     * rebound.
     */
    public class Testview extends RecyclerView.ViewHolder   {

        LinearLayout llRow,lldetail;

        TextView tv_AmtToSubmit,tv_Bank,tv_ConvFee,tv_ChequeDate,tv_ChequeNo,tv_Discount,tv_FeeDate,tv_GrandTotal,tv_LatePayment,tv_Month,tv_PrevBalance,tv_RollNo,tv_TotalAmount;

        public Testview(View itemView) {
            super(itemView);

            // Each id must exist in the paymentdetails layout, or that field is null and setText
            // on it throws when binding.
            llRow = itemView.findViewById(R.id.row);
            tv_AmtToSubmit= itemView.findViewById(R.id.AmtToSubmit);
            tv_Bank= itemView.findViewById(R.id.Bank);
            tv_ConvFee= itemView.findViewById(R.id.ConvFee);
            tv_ChequeDate= itemView.findViewById(R.id.ChequeDate);
            tv_ChequeNo= itemView.findViewById(R.id.ChequeNo);
            tv_Discount= itemView.findViewById(R.id.Discount);
            tv_FeeDate= itemView.findViewById(R.id.FeeDate);
            tv_GrandTotal= itemView.findViewById(R.id.GrandTotal);
            tv_LatePayment= itemView.findViewById(R.id.LatePayment);
            tv_Month= itemView.findViewById(R.id.Month);
            tv_PrevBalance= itemView.findViewById(R.id.PrevBalance);
            tv_RollNo= itemView.findViewById(R.id.RollNo);
            tv_TotalAmount= itemView.findViewById(R.id.TotalAmount);


        }


    }

}
