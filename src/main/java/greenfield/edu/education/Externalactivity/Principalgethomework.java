/*
 * Lets a principal list homework records filtered by a date range, class and section, all fetched
 * from the server through VolleyService. On creation it sends requests for the section list, the
 * class list and a first homework list. Each reply comes back through volleySuccess, which sends
 * it to a parser chosen by the request's tag. The class and section parsers fill the two spinners
 * and their parallel id lists, and the spinner listeners copy the chosen ids into ids and
 * sectionid. The date pickers write dd-MM-yyyy text into the two date labels, and the search
 * button builds a new request from those four values, whose rows are shown through
 * PrincipalgethomeworkAdaptor.
 */
package greenfield.edu.education.Externalactivity;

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

import greenfield.edu.education.Adaptor.PrincipalgethomeworkAdaptor;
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

public class Principalgethomework extends AppCompatActivity implements VolleyResult{

    Context context;
    RecyclerView recyclerView;
    VolleyService myvolleyservice;
    TextView tv_fromdate,tv_todate;
    Preferences pref;
    Spinner llspinner, llsectionspinner;
    /**
     * ids holds the class id and sectionid the section id chosen in the spinners. Both stay null
     * until a real entry is picked, and Android's JSONObject.put drops a key whose value is null,
     * so until then the request has no Classid or SectionId.
     */
    String ids, sectionid;
    /**
     * Schoolname and Sectionname hold server ids, each with a placeholder at index 0, so a spinner
     * position can index straight into them.
     */
    ArrayList<String> Schoolname, Subject ,Sectionname;
    String item;
    /**
     * One calendar is shared by both date pickers, so each dialog opens on the last date picked in
     * either field.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * One map per homework record, keyed by the response field names; parseJsonlist clears it
     * first, so a new search replaces the old rows instead of adding to them.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principalgethomework);

        context = getApplicationContext();
        pref = new Preferences(context);

        recyclerView = findViewById(R.id.recyclerView);
        llspinner = findViewById(R.id.selectclass);
        llsectionspinner = findViewById(R.id.spinnersection);
        // The id lists are created before the list requests go out because the parsers append to
        // them when the replies arrive.
        Schoolname =new ArrayList<>();
        Sectionname =new ArrayList<>();
        // Both requests only start here; their replies arrive later through volleySuccess under
        // the tags sectionlist and schoollist.
        hitsectionlist();
        hitschoollist();
        Subject =new ArrayList<>();

        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = parent.getItemAtPosition(position).toString();
                // The size check stops the lookup from running before the class reply has filled
                // Schoolname.
                if (selected != "Select Class"  &&  Schoolname.size()!=0) {
                    // The spinner position is used as the index into Schoolname: position 2 gives
                    // the id of the second class returned, because index 0 holds the placeholder.
                    ids = Schoolname.get(llspinner.getSelectedItemPosition()); 
                    Log.v("classid", ids);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = parent.getItemAtPosition(position).toString();
                if (selected != "Select Section"  && Sectionname.size()!=0) {
                    // Same lookup as for classes: position n in the section spinner maps to
                    // Sectionname entry n, the id of the nth section returned.
                    sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());
                    Log.v("sectionid", sectionid);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        tv_fromdate = findViewById(R.id.fromdate);
        tv_todate = findViewById(R.id.todate);

        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on the shared calendar's date, and the date listener writes the
                // chosen day into the from label.
                new DatePickerDialog(Principalgethomework.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tv_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the same shared calendar, so after a from date is picked this dialog
                // starts on that day.
                new DatePickerDialog(Principalgethomework.this, date1, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        RelativeLayout rl_search = findViewById(R.id.search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callvolley();
            }
        });

        // Sends a first search on opening, before any date or class is chosen, so it carries the
        // labels' initial text and no class or section id.
        callvolley();

        final ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent(Principalgethomework.this, Principal.class);
                startActivity(backIntent);
            }
        });
    }

    /**
     * Stores the picked date in the shared calendar and then formats it into the from label; the
     * picker's month is 0-based, the same as Calendar.MONTH.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    /**
     * Same as date, but it writes to the to label, so the two fields share the calendar and only
     * differ in which label they update.
     */
    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel1();
        }
    };
    /**
     * Formats with Locale.US, so the digits are ASCII whatever the device locale; a day of 5 and
     * month index 2 become 05-03 ahead of the four-digit year.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Builds the endpoint URL from four string resources and posts the filter object under the tag
     * submit, whose reply goes to parseJsonlist. Each call creates a new VolleyService.
     */
    public void callvolley() {

        myvolleyservice = new VolleyService(Principalgethomework.this, context);

        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.PrincipalpennlGetHomeWorks);

        myvolleyservice.postDataVolley("submit", url, createJsonObject());

    }

    /**
     * The dates go to the server exactly as the labels show them, dd-MM-yyyy once a date is
     * picked, or the labels' initial text if none was.
     */
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromdate",tv_fromdate.getText().toString());
            jsonObject.put("todate", tv_todate.getText().toString());
            jsonObject.put("Classid", ids);
            jsonObject.put("SectionId", sectionid);
            Log.v("request", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void parseJsonlist(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            RequestHistory.clear();
            // A false Status hides the list and shows a toast, but parsing then carries on into
            // the Response array.
            if (response.getString("Status").equalsIgnoreCase("false")) {
                Toast.makeText(context, "No Data found",Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);

            }

            JSONArray mJsonArray = response.getJSONArray("Response");
            // Each element must carry all eight fields; a missing one throws JSONException, which
            // ends the parse with no visibility or adapter change for the rows read so far.
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("Teachername", jsonObject.getString("Teachername"));
                map.put("Date", jsonObject.getString("Date"));
                map.put("StudentName", jsonObject.getString("StudentName"));
                map.put("ClassName", jsonObject.getString("ClassName"));
                map.put("Subject", jsonObject.getString("Subject"));
                map.put("Description", jsonObject.getString("Description"));
                map.put("FilePath", jsonObject.getString("FilePath"));
                map.put("Remark", jsonObject.getString("Remark"));
                RequestHistory.add(map);
            }

            // Each non-empty result gets a new adapter over RequestHistory rather than an update
            // to the old one.
            if (RequestHistory.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                runAdapter();
            }
            // An empty Response array hides the list and shows a toast; with a false Status as
            // well, two toasts appear.
            if (RequestHistory.isEmpty()) {
                Toast.makeText(context, "No Data Found",Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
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
     * Sets a vertical linear layout manager and a new adapter over the shared RequestHistory list.
     */
    public void runAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PrincipalgethomeworkAdaptor histAdapter = new PrincipalgethomeworkAdaptor(RequestHistory);
        recyclerView.setAdapter(histAdapter);
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // Sends each reply to a parser chosen by the tag its request was sent with; a reply with
        // any other tag is ignored.
        switch (tag) {
            case "submit":
                parseJsonlist(response);
                break;
            case "schoollist":
                parseJson(response);
                break;
            case "sectionlist":
                parseJsonsection(response);
                break;
        }
    }

    /**
     * Failed requests are ignored, so the spinners and list stay as they were and no message is
     * shown.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }
    /**
     * Asks for the class list through getDataVolley under the tag schoollist, so parseJson handles
     * the reply.
     */
    public void hitschoollist() {


        myvolleyservice = new VolleyService(this, context);

        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ClassList);

        myvolleyservice.getDataVolley("schoollist", url);

    }

    /**
     * Wraps an empty object under the key checkon and returns it.
     */
    public JSONObject createschoollist() {
        JSONObject dataObj = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("checkon", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Adds a placeholder and then one entry per class to both lists, so label position n and
     * Schoolname entry n refer to the same class.
     */
    private void parseJson(JSONObject response) {
        try {


            JSONArray mJsonArray = response.getJSONArray("Response");

            // Schoolname keeps the class ids at the same positions as the spinner labels
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add("Select Class");
            Schoolname.add("Select Class");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                Schoolname.add(jsonObject.getString("ClassId"));
                arrayList.add(jsonObject.getString("ClassName"));
            }

            // Uses the application context for the spinner adapter and the device's dropdown item
            // layout.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
            llspinner.setAdapter(dataAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for the section list under the tag sectionlist, so parseJsonsection handles the reply.
     */
    public void hitsectionlist() {

        myvolleyservice = new VolleyService(this, context);

        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.SectionList);

        myvolleyservice.getDataVolley("sectionlist", url);

    }


    /**
     * Works like parseJson for sections, filling Sectionname and the section spinner, and on a
     * JSON error it also shows the message in a toast.
     */
    private void parseJsonsection(JSONObject response) {

        try {

            JSONArray mJsonArray = response.getJSONArray("Response");
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add("Select Section");
            Sectionname.add("Select Section");
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                Sectionname.add(jsonObject.getString("SectionId"));
                arrayList.add(jsonObject.getString("SectionName"));
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
            llsectionspinner.setAdapter(dataAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        recyclerView.setAdapter(null);
    }
}
