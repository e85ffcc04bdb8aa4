/*
 * Shows a principal's view of teacher complaints filtered by a from/to date range, along with a
 * teacher picker. Two requests go out when the screen is created and again on each submit tap: a
 * POST of the two date labels and a GET of the teacher list. Each is tagged so volleySuccess can
 * route its reply to parseJsonlist or parseJsonteacher. Both date pickers write into one shared
 * Calendar and then into their own label, and createJsonObject reads those labels as the request
 * body. Parsed complaint rows are collected in RequestHistory and handed to the list adaptor.
 */
package greenfield.edu.education.Externalactivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.PrincipalteachercomplaintAdaptor;
import greenfield.edu.education.Principal;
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

public class Principalteachercomplaint extends AppCompatActivity  implements VolleyResult {
    Context context;
    Preferences pref;
    RecyclerView recyclerView;
    /**
     * Each row is a map with keys attachment, date, description, student and title. It is cleared
     * at the start of every complaint response, and it is the same list object given to each new
     * adaptor.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    Spinner llspinnerteacher,llspinner,llsectionspinner;
    ArrayList<String> Subject,Teachername,Schoolname,Sectionname;
    TextView tv_fromdate,tv_todate;
    RelativeLayout rl_submit;
    String sectionid,ids,item;
    VolleyService myvolleyservice;
    /**
     * Shared by both pickers, so each dialog opens on the last date picked in either one. Each
     * listener overwrites all three fields before formatting.
     */
    final Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principalteachercomplaint);
        context = getApplicationContext();
        pref = new Preferences(context);
        recyclerView = findViewById(R.id.recyclerView);
        llspinnerteacher =findViewById(R.id.spinnerteacher);
        Subject = new ArrayList<>();
        Teachername = new ArrayList<>();
        tv_fromdate=findViewById(R.id.fromdate);
        rl_submit=findViewById(R.id.submit);
        // Submit fires the complaint POST and a fresh teacher list request, so the spinner is
        // rebuilt on every tap.
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callvolley();
                hitteacherlist();
            }
        });
        tv_todate=findViewById(R.id.todate);
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(Principalteachercomplaint.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tv_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(Principalteachercomplaint.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The first complaint request goes out before any date is picked, so its body carries
        // whatever text the date views hold from the layout.
        callvolley();
        hitteacherlist();
        ImageView back= findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the Principal screen as a new activity; this one is not finished.
                Intent s = new Intent(Principalteachercomplaint.this,Principal.class);
                startActivity(s);
            }
        });
    }
    /**
     * monthOfYear arrives zero-based, which is what Calendar.MONTH expects, so it is stored
     * unchanged.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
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

    private void updateLabel() {

        // Day 5 with monthOfYear 2 formats as 05-03 followed by the four-digit year; Locale.US
        // keeps the digits in ASCII whatever the device locale.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }

    public void hitteacherlist() {
        // A new service is made per request and the field holds only the latest one; the tag
        // teacher is what volleySuccess matches.
        myvolleyservice = new VolleyService( this,context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Web_TeacherList);
        myvolleyservice.getDataVolley("teacher", url);
    }
    private void parseJsonteacher(JSONObject response) {
        Log.v("response",response.toString());
        try {
            // Expects the array under Response. A missing key, or a missing FirstName or LastName,
            // throws JSONException, which is only printed and leaves the spinner's previous
            // adapter in place.
            JSONArray jArray = response.getJSONArray("Response");
            ArrayList<String> labels = new ArrayList<String>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobj = jArray.getJSONObject(i);
                // Teachername is appended to and never cleared, while labels is rebuilt per
                // response, so only labels mirrors the latest list.
                Teachername.add(jsonobj.getString("FirstName") + " " + jsonobj.getString("LastName"));
                labels.add(jsonobj.getString("FirstName") + " " + jsonobj.getString("LastName"));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, labels);
            llspinnerteacher.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void callvolley() {
        myvolleyservice = new VolleyService( this,context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.teachercomplaint);
        // The tag submit routes the reply to parseJsonlist.
        myvolleyservice.postDataVolley("submit",url, createJsonObject());
    }

    public JSONObject createJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            // Dates are sent as the displayed dd-MM-yyyy text, not as Calendar values.
            obj.put("fromdate",tv_fromdate.getText().toString());
            obj.put("todate",tv_todate.getText().toString());
            Log.v("request", String.valueOf(obj));

        } catch (JSONException je) {
            je.printStackTrace();
        }
        return obj;

    }
    public void parseJsonlist(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            RequestHistory.clear();
            // A status of false in any letter case means no rows: the list is hidden and
            // RequestHistory stays empty. A missing status key throws and is only logged.
            if (response.getString("status").equalsIgnoreCase("false")){
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            JSONArray jArray = response.getJSONArray("resp");
            for (int j = 0; j < jArray.length(); j++) {
                JSONObject jsonobj = jArray.getJSONObject(j);
                HashMap<String,String> map = new HashMap<>();
                map.put("attachment",jsonobj.getString("attachment"));
                map.put("date",jsonobj.getString("date"));
                map.put("description",jsonobj.getString("description"));
                // The teacher field is stored under the key student, so anything reading these
                // maps must use that key.
                map.put("student",jsonobj.getString("teacher"));
                map.put("title",jsonobj.getString("title"));
                RequestHistory.add(map);
            }
            // With an empty resp array no new adaptor is built and the list stays visible.
            if(RequestHistory.size()>0){
                runAdapter();
            }

        } catch (JSONException e) {
            Log.e("error",e.toString());
            e.printStackTrace();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
        catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }

    public void runAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adaptor wraps the shared RequestHistory each time, rather than an existing one
        // being notified.
        PrincipalteachercomplaintAdaptor adapter = new PrincipalteachercomplaintAdaptor(RequestHistory);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // Unknown tags fall through without any action.
        switch (tag) {
            case "submit":
                parseJsonlist(response);
                break;
            case "teacher":
                parseJsonteacher(response);
                break;
        }
    }

    /**
     * Errors are ignored for both tags, so the screen keeps whatever it showed before.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        recyclerView.setAdapter(null);
    }
}
