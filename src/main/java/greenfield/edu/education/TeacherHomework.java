/*
 * Lets a teacher filter homework by class, section and a from/to date range, and shows the
 * matching entries in a list. On creation it posts three requests: the teacher's class list, the
 * section list, and one homework search using whatever the filters hold at that moment. Each reply
 * comes back through volleySuccess, which routes it to the matching parser by the tag given to
 * postDataVolley. The class and section parsers fill a spinner and a parallel id list whose
 * indexes line up with the spinner rows, and the spinner listeners copy the chosen id into ids and
 * sectionid. The search button rebuilds the request from these fields and the two date labels, and
 * parseJsonlist turns the reply into row maps for the list adapter.
 */
package greenfield.edu.education;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

import greenfield.edu.education.Adaptor.TeacherhomeworkAdaptor;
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

public class TeacherHomework extends AppCompatActivity implements VolleyResult {
    RelativeLayout rl_search;
    RecyclerView recyclerView;
    /**
     * Rows for the homework list, one map per entry keyed by the server's field names; cleared and
     * refilled on each search reply and handed to the adapter by runAdapter.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    ArrayList<String> Subject;
    TextView tv_fromdate, tv_todate;
    /**
     * One calendar is shared by both date pickers, so each dialog opens on the last date picked in
     * either of them, and picking a to-date overwrites the from-date value held here (the from
     * label keeps its text).
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Listener for the from-date dialog: stores the picked day in myCalendar, then writes it to
     * the from label through updateLabel.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR,year);
            myCalendar.set(Calendar.MONTH,monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateLabel();
        }


    };
    /**
     * Same as date but for the to-date dialog, writing to the to label through updateLabel1.
     */
    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR,year);
            myCalendar.set(Calendar.MONTH,monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateLabel1();
        }


    };
    Spinner llspinner, llspinnerteacher, llsectionspinner;
    RelativeLayout search;
    VolleyService myvolleyservice;
    /**
     * Schoolname and Sectionname hold ids, not display names: index 0 is the placeholder and index
     * i matches spinner row i.
     */
    ArrayList<String> Schoolname, Teachername, Sectionname;
    /**
     * Class and section ids sent with the search; null until a spinner reports a selection, and an
     * empty string while the placeholder row is selected.
     */
    String ids, sectionid;
    Context context;
    Preferences pref;
    String item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework);
        context = getApplicationContext();
        pref = new Preferences(context);
        Schoolname = new ArrayList<>();
        Sectionname = new ArrayList<>();
        // The list requests start before the spinners are looked up below; their parsers call
        // setAdapter on llspinner and llsectionspinner, so those fields must be assigned by the
        // time a reply is handled.
        hitsectionlist();
        hitschoollist();
        llspinner = findViewById(R.id.selectclass);
        llsectionspinner = findViewById(R.id.spinnersection);
        recyclerView = findViewById(R.id.recyclerView);
        Subject = new ArrayList<>();
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherHomework.this, Dashboard.class);
                startActivity(intent);
            }
        });
        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "Select Class" placeholder added by parseJson; choosing it clears
                // the class filter to an empty string.
                if (parent.getItemAtPosition(position).toString() == "Select Class") {
                    ids = "";
                } else {
                    // A selection made before parseJson has filled the id list is ignored, and ids
                    // keeps its previous value.
                    if (Schoolname.size() == 0) {

                    } else {
                        // Spinner rows and Schoolname share indexes: for a reply with one class
                        // (classid "7", classname "VII"), row 1 shows "VII" and this picks
                        // Schoolname[1], which is "7".
                        ids = Schoolname.get(llspinner.getSelectedItemPosition());
                        Log.v("classid", ids);
                    }
                }
            }@Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same placeholder rule as the class spinner, using the row added by
                // parseJsonsection.
                if (parent.getItemAtPosition(position).toString() == "Select Section") {
                    sectionid = "";
                } else {
                    if (Sectionname.size() == 0) {

                    } else {
                        // The selected position maps to the section id at the same index in
                        // Sectionname.
                        sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());
                        Log.v("sectionid", sectionid);
                    }
                }
            }@Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_fromdate = findViewById(R.id.fromdate);
        tv_todate = findViewById(R.id.todate);

        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts on the date held in myCalendar, so it reopens on the most
                // recent pick from either field.
                new DatePickerDialog(TeacherHomework.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tv_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(TeacherHomework.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        search = findViewById(R.id.search);
        search.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Builds a fresh request from the current spinner ids and date labels on every press.
             callvolley();
            }
        });
        // The first search runs with the labels' starting text, before any class or section has
        // been chosen.
        callvolley();
    }

    /**
     * Formats myCalendar with a two-digit day and month. Calendar months are zero-based, so
     * monthOfYear 2 with dayOfMonth 5 gives "05-03-" followed by the four-digit year. Locale.US
     * keeps the digits ASCII whatever the device locale, and createJsonObject sends this text as
     * fromdate.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
         SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Same format as updateLabel, written to the to-date label that createJsonObject sends as
     * todate.
     */
    private void updateLabel1() {
        String myFormat = "dd-MM-yyyy";
         SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Requests the teacher's classes; the reply is tagged "schoollist", so volleySuccess passes it
     * to parseJson.
     */
    public void hitschoollist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.teacher_wise_classlist);
        myvolleyservice.postDataVolley("schoollist", url, createschoollist());
    }

    /**
     * Identifies the teacher by the "Regno" preference; a JSONException here is only logged, and
     * the body is sent as built so far.
     */
    public JSONObject createschoollist() {
        JSONObject json = new JSONObject();
        try {
            json.put("teacherusername", pref.get("Regno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds two parallel lists from the "res" array: display names for the spinner and class ids
     * in Schoolname, both starting with the placeholder so their indexes match. A missing "res" or
     * field stops the loop and shows the error in a toast; the spinner gets no adapter, and
     * Schoolname keeps whatever entries were added before the failure.
     */
    private void parseJson(final JSONObject response) {
        Log.v("response", response.toString());
        try {
            JSONArray jsonArray = response.getJSONArray("res");
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.add("Select Class");
            // Schoolname is appended to and not cleared, so the index match relies on this parser
            // running once for each onCreate.
            Schoolname.add("Select Class");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Schoolname.add(obj.getString("classid"));
                stringArrayList.add(obj.getString("classname"));
            }
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llspinner.setAdapter(stringArrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Same flow as hitschoollist, but for sections: the reply is tagged "sectionlist" and handled
     * by parseJsonsection.
     */
    public void hitsectionlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.teacher_wise_sectionlist);
        myvolleyservice.postDataVolley("sectionlist", url, createsectionlist());
    }

    /**
     * Same body as createschoollist: the teacher's "Regno" preference.
     */
    public JSONObject createsectionlist() {
        JSONObject json = new JSONObject();
        try {
            json.put("teacherusername", pref.get("Regno"));
            Log.v("regno", pref.get("Regno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Mirror of parseJson for sections: the "res" array fills the section spinner and Sectionname
     * with matching indexes behind a "Select Section" placeholder.
     */
    private void parseJsonsection(final JSONObject response) {
        Log.v("response", response.toString());
        try {
            JSONArray jsonArray = response.getJSONArray("res");
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.add("Select Section");
            Sectionname.add("Select Section");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Sectionname.add(obj.getString("sectionid"));
                stringArrayList.add(obj.getString("sectionname"));
            }
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llsectionspinner.setAdapter(stringArrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Asks for the teachers of the chosen class and section; the reply is tagged "teacher" for
     * parseJsonteacher.
     */
    public void hitteacherlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ClassTeacherList);
        myvolleyservice.postDataVolley("teacher", url, createteacherlist());
    }

    /**
     * Sends ids and sectionid as chosen in the spinners. A null id drops that key from the body,
     * because Android's JSONObject.put removes the mapping when given null.
     */
    public JSONObject createteacherlist() {
        JSONObject json = new JSONObject();
        try {
            json.put("classid", ids);
            json.put("sectionid", sectionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Reads the "resp" array, not "res", into teacher ids and names with no placeholder row, so
     * spinner position i maps to index i of Teachername. Parse errors are only logged.
     */
    private void parseJsonteacher(final JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("resp");
            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Teachername.add(obj.getString("teacherid"));
                stringArrayList.add(obj.getString("teachername"));
            }
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llspinnerteacher.setAdapter(stringArrayAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts the homework search tagged "submit"; parseJsonlist handles the reply.
     */
    public void callvolley() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.GetHomeWorks);
        myvolleyservice.postDataVolley("submit", url, createJsonObject());
    }

    /**
     * The date filters are sent as the labels show them, in dd-MM-yyyy form. regno is always
     * empty, and the teacher is named by the "Username" preference, whereas the list requests use
     * "Regno". Keys are sent exactly as spelled here ("Classid", "SectionId"). A null ids or
     * sectionid drops that key, because Android's JSONObject.put removes a mapping when given
     * null.
     */
    public JSONObject createJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("fromdate", tv_fromdate.getText().toString());
            json.put("regno", "");
            json.put("teacherusername", pref.get("Username"));
            json.put("todate", tv_todate.getText().toString());
            json.put("Classid", ids);
            json.put("SectionId", sectionid);
            Log.v("request", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Clears the old rows, then shows or hides the list according to the "Status" flag before
     * reading "Response". The flag only sets visibility, so rows are still read when it is false.
     * Each entry becomes a map of eight string fields. If any field is missing, getString throws:
     * the rows read so far stay in RequestHistory, runAdapter is skipped, and the adapter already
     * attached is left in place. An empty array also skips runAdapter.
     */
    public void parseJsonlist(final JSONObject response) {

        Log.v("response", response.toString());
        try {
            RequestHistory.clear();
            if(response.getBoolean("Status") == false){
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            JSONArray jsonArray = response.getJSONArray("Response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("ClassName", jsonObject.getString("ClassName"));
                hashMap.put("Date", jsonObject.getString("Date"));
                hashMap.put("FilePath", jsonObject.getString("FilePath"));
                hashMap.put("HwId", jsonObject.getString("HwId"));
                hashMap.put("Regno", jsonObject.getString("Regno"));
                hashMap.put("Remark", jsonObject.getString("Remark"));
                hashMap.put("StudentName", jsonObject.getString("StudentName"));
                hashMap.put("Subject", jsonObject.getString("Subject"));
                RequestHistory.add(hashMap);
            }
            if (RequestHistory.size() > 0) {
                runAdapter();
            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the tag each request was posted with; these strings must match the ones passed
     * to postDataVolley, and a reply with any other tag is ignored.
     */
    @Override
    public void volleySuccess(String method, JSONObject response) {
        switch (method) {
            case "submit":
                parseJsonlist(response);
                break;
            case "schoollist":
                parseJson(response);
                break;
            case "sectionlist":
                parseJsonsection(response);
                break;
            case "teacher":
                parseJsonteacher(response);
                break;


        }
    }

    /**
     * Every failure, for any tag, gets the same toast; nothing is retried and the screen keeps its
     * current state.
     */
    @Override
    public void volleyError(String method, VolleyError error) {
        Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
    }
    /**
     * Creates a new layout manager and a new adapter on each call, both working over the shared
     * RequestHistory list.
     */
    public void runAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        TeacherhomeworkAdaptor myadapter = new TeacherhomeworkAdaptor(RequestHistory);
        recyclerView.setAdapter(myadapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        recyclerView.setAdapter(null);
    }
}
