/*
 * Lists study notes for the signed-in student within a chosen date range. Tapping either date
 * field opens a picker, whose result is written into that field as dd-MMM-yyyy text. Tapping
 * search posts both field texts and the stored student id to the notes endpoint. The reply reaches
 * parseJsonlist through volleySuccess, which rebuilds RequestHistory and attaches a new
 * DownloadNotesAdaptor to the RecyclerView. Both pickers share one Calendar, so each opens on the
 * last day chosen in either field.
 */
package greenfield.edu.education.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.DownloadNotesAdaptor;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloadnotes extends Fragment implements VolleyResult {
    Context context;
    VolleyService myVolleyService;
    RecyclerView rv_recyclerViewsearch,rv_recyclerview;
    Preferences pref;
    String item;
    RelativeLayout search;
    TextView tv_fromdate,tv_todate;
    Spinner spinner;
    public Downloadnotes() {
        // Required empty public constructor
    }
    /**
     * Holds the most recently picked date for both fields. It starts at the current date and is
     * never reset, so after choosing a from-date, the to-date picker opens on that same day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Listener for the from-date picker. It stores the chosen day in myCalendar, then formats it
     * into tv_fromdate through updateLabel.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            // DatePicker reports monthOfYear counting from zero, as Calendar.MONTH does, so the
            // value is stored without adjustment.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    /**
     * Works like date, but ends with updateLabel1, so the chosen day lands in tv_todate instead.
     */
    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel1();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_downloadnotes, container, false);
        context = getActivity();
        pref = new Preferences(context);
        rv_recyclerview = view.findViewById(R.id.recyclerView);
        search=view.findViewById(R.id.search);
        tv_fromdate=view.findViewById(R.id.fromdate);

        tv_todate=view.findViewById(R.id.todate);

        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog preset to whatever myCalendar currently holds.
                new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Search does not check that any date was picked. An unpicked field sends whatever
              // text the layout gives it.
              callvolley();
            }
        });
        tv_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date1, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        // Locale.US keeps month abbreviations in English on any device language, so the text sent
        // to the server has one fixed form.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }
    private void  updateLabel1() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }
    public void callvolley()
    {
        myVolleyService=new VolleyService(Downloadnotes.this,context);
        String Url=getString(R.string.http)+getString(R.string.server)+getString(R.string.apiPath)+getString(R.string.DownloadNotes);
        myVolleyService.postDataVolley("list", Url, createJsonObject());
    }
    public JSONObject createJsonObject()
    {
        JSONObject obj = new JSONObject();
        try {
            // Dates are sent as the displayed dd-MMM-yyyy text rather than as a timestamp.
            obj.put("Fromdate",tv_fromdate.getText().toString());
            // The student is identified by the Preferences key "USERID".
            obj.put("StudentId",pref.get("USERID"));
            obj.put("Todate",tv_todate.getText().toString());

            Log.v("request",String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Backing list for the adaptor. Each entry maps the seven note fields to strings, and the same
     * list object is reused across searches.
     */
    ArrayList<HashMap<String, String>> RequestHistory=new ArrayList<HashMap<String, String>>();
    public void parseJsonlist(JSONObject response){
        Log.v("response",String.valueOf(response));
        // Clearing first makes each search replace the previous results instead of adding to them.
        RequestHistory.clear();
        try {

            boolean status=response.getBoolean("Status");
            // A false Status only shows a toast and parsing carries on. If Response is then
            // missing, the catch below shows a second "No Data Found" toast.
            if (status==false)
            {
                Toast.makeText(context,"No Data found",Toast.LENGTH_LONG).show();
            }
            JSONArray jsonArray = response.getJSONArray("Response");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // getString throws JSONException if any of these keys is missing from an item.
                // That stops the loop and skips runAdapter, so no new adaptor is attached.
                hashMap.put("DateOrDay",jsonObject1.getString("DateOrDay"));
                hashMap.put("Notesname",jsonObject1.getString("Notesname"));
                hashMap.put("Notesurl",jsonObject1.getString("Notesurl"));
                hashMap.put("Subject",jsonObject1.getString("Subject"));
                hashMap.put("Title",jsonObject1.getString("Title"));
                hashMap.put("Youtubeurl",jsonObject1.getString("Youtubeurl"));
                hashMap.put("Description",jsonObject1.getString("Description"));
                RequestHistory.add(hashMap);

            }
            runAdapter();

        }catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "No Data Found", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }
    public void runAdapter()
    {
        // A new layout manager and adaptor are set on every successful parse, rather than
        // notifying an existing adaptor.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new DownloadNotesAdaptor(RequestHistory));
    }

   @Override
    public void volleySuccess(String tag, JSONObject response) {
        parseJsonlist(response);
    }

    /**
     * Request failures are silent, and the list keeps whatever it last showed.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the list's adaptor releases its download receiver
        rv_recyclerview.setAdapter(null);
    }
}
