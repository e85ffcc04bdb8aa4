/*
 * Lets a teacher pick a class, section, subject and date, load the students for that choice, mark
 * each one present or absent, and submit the marks. onCreateView fires the section and class list
 * requests and wires the spinners, whose listeners store the chosen ids in ids, sectionid and
 * ids1; the request builders later read those fields. Every request goes through VolleyService
 * with a string tag, and volleySuccess routes each reply to its parser by that tag. The loaded
 * students live in arrayStudentlist, which the row Adapter both draws from and writes the
 * present/absent choice into, and createattendancesubmit turns that same list into the submission
 * payload.
 */
package greenfield.edu.education.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import greenfield.edu.education.Dashboard;
import greenfield.edu.education.R;
import greenfield.edu.education.TeacherDashboard;
import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.StudentattendenceModel;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing VolleyResult lets each VolleyService created here call back into volleySuccess or
 * volleyError with the tag given when the request was posted.
 */
public class Studentattendence extends Fragment implements VolleyResult {
    TextView tv_fromdate, tv_todate, empty;
    CardView cardview, card;
    /**
     * Holds the picked attendance date, starting at the current time; the date dialog opens on it
     * and updateLabel formats it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    RecyclerView rcvstudentlist;
    ArrayList<StudentattendenceModel> questions;
    /**
     * Each of these lists holds server ids at the same index as the label shown in its spinner,
     * with a placeholder at index 0, so a spinner position can be used directly as an index here.
     */
    ArrayList<String> Schoolname, Sectionname,subecjct;
    ImageView cloud;
    VolleyService myvolleyservice;
    CustomLoader loader;
    Spinner llspinner, llsectionspinner,spSubject;
    /**
     * ids is the class id, sectionid the section id and ids1 the subject id; each stays null until
     * its spinner listener assigns it.
     */
    String item, ids, sectionid,ids1;
    Context context;
    RelativeLayout search, rlSubmit, rl_submit;
    /**
     * One map per loaded student; the row Adapter is given this same list, and its "status" key
     * ("1" present, "0" absent) is what gets submitted.
     */
    private final ArrayList<HashMap<String, String>> arrayStudentlist = new ArrayList<>();
    Preferences pref;
    Spinner spinner;
    List<StudentattendenceModel> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_studentattendence, container, false);
        context = getActivity();
        pref = new Preferences(context);

        llspinner = v.findViewById(R.id.selectclass);
        llsectionspinner = v.findViewById(R.id.spinnersection);
        spSubject = v.findViewById(R.id.spSubject);
        search = v.findViewById(R.id.search);
        rcvstudentlist = v.findViewById(R.id.rcvstudentlist);
        card = v.findViewById(R.id.card);
        cardview = v.findViewById(R.id.cardview);
        cloud = v.findViewById(R.id.cloud);
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        questions = new ArrayList<>();
        Schoolname = new ArrayList<>();
        Sectionname = new ArrayList<>();
        subecjct= new ArrayList<>();

        // Both requests are in flight together and their replies can come back in either order;
        // tags keep them apart.
        hitsectionlist();
        hitschoollist();

        tv_fromdate = v.findViewById(R.id.fromdate);
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on whatever myCalendar holds, so on the last picked date or,
                // before any pick, today.
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        rlSubmit = v.findViewById(R.id.rlSubmit);
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is built from arrayStudentlist, so this is meaningful only after a
                // student list has loaded; parseJsonstudentlist shows rlSubmit when rows arrive
                // and hides it when the date is already done.
                hitattendenceapi();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parser clears the list again when the reply arrives; clearing here too
                // empties it while the request is pending.
                arrayStudentlist.clear();
                hitstudentlist();
            }
        });

        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (adapterView.getItemAtPosition(position).toString() != "Select Class") {
                    // An empty Schoolname means the class list reply has not been parsed yet, and
                    // indexing it would throw.
                    if (Schoolname.size() == 0)
                        return;
                    // Position maps straight into Schoolname because both lists get the
                    // placeholder first and are filled in the same loop; position 2 gives the
                    // second class's classid.
                    ids = Schoolname.get(llspinner.getSelectedItemPosition());
                    // parseInt throws NumberFormatException on a non-numeric id. A classid such as
                    // "340" requests the subject list, whose parser decides the card's visibility;
                    // "12" hides the subject card at once.
                    if (Integer.parseInt(ids)>335){
                        teacher_wise_subject(ids);
                    }else {
                        card.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (adapterView.getItemAtPosition(position).toString() != "Select Section") {
                    // Unlike the class spinner there is no size check; the section adapter is only
                    // set after Sectionname is filled, so positions line up.
                    sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (adapterView.getItemAtPosition(position).toString() != "Select Subject") {
                    // Choosing the placeholder leaves ids1 at its previous value rather than
                    // clearing it.
                    ids1 = subecjct.get(spSubject.getSelectedItemPosition());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return v;
    }

    /**
     * Writes the picked date into myCalendar before relabelling; monthOfYear is zero-based, the
     * same as Calendar.MONTH, so it is stored unchanged.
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

    /**
     * Produces day-month-year with leading zeros, and Locale.US keeps the digits ASCII whatever
     * the device locale is.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // This label text, not myCalendar, is what both the student list and the submission send
        // as AttendDate.
        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Same formatting as updateLabel but written into tv_todate.
        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }

    //    SUBMIT ATTENDANCE API
    public void hitsubmitattendenceapi() {
        // A fresh VolleyService is created for every request, each with this fragment as its
        // callback.
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) +
                getString(R.string.server) +
                getString(R.string.apiPath) +
                getString(R.string.Staff_SubmitAttendance);
        // The "submitattendence" tag sends the reply to parseJsonsubmitattendence.
        myvolleyservice.postDataVolley("submitattendence", url, submitattendence());
    }

    public JSONObject submitattendence() {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("AttendDate", tv_fromdate.getText().toString());
            mainObject.put("Classid", ids);
            mainObject.put("Jsonlist", list);
            mainObject.put("Sectionid", sectionid);
            // The teacher id here is read from the "USERID" preference; createattendancesubmit
            // reads "Username" instead.
            mainObject.put("Teacherid", pref.get("USERID"));
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    private void parseJsonsubmitattendence(JSONObject response) {
        try {
            // getBoolean throws JSONException when "status" is missing or not a boolean, which
            // lands in the catch below and shows the message.
            boolean res = response.getBoolean("status");
            if (res) {
                Toast.makeText(context, "Submit Successfully", Toast.LENGTH_LONG).show();
                ((Dashboard) getActivity()).displayView(0);
            } else {
                Toast.makeText(context, "Submit Successfully", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            // A NullPointerException, for example from getActivity() returning null, is only
            // logged.
            e.printStackTrace();
        }
    }

    //    CLASS LIST API
    public void hitschoollist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) +
                getString(R.string.server) +
                getString(R.string.apiPath) +
                getString(R.string.teacher_wise_classlist);
        myvolleyservice.postDataVolley("schoollist", url, createschoollist());
    }

    public JSONObject createschoollist() {
        JSONObject mainObject = new JSONObject();
        try {
            // The class list is filtered by the teacher's "Regno" preference.
            mainObject.put("teacherusername", pref.get("Regno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    private void parseJson(JSONObject response) {
        Log.v("response", response.toString());
        try {
            JSONArray array = response.getJSONArray("res");
            List<String> schoollist = new ArrayList<>();
            schoollist.add("Select Class");
            // Both lists start with the placeholder so that spinner position and id index stay
            // equal.
            Schoolname.add("Select Class");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob1 = array.getJSONObject(i);
                // Schoolname is appended to, not cleared, so each reply adds to what is already
                // there.
                Schoolname.add(ob1.getString("classid"));
                schoollist.add(ob1.getString("classname"));
            }
            ArrayAdapter<String> categoryAdp1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, schoollist);
            // Setting a new adapter replaces the previous one, and the spinner then reports a
            // selection, which runs the class listener.
            llspinner.setAdapter(categoryAdp1);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    //    SUBJECT LIST API
    public void teacher_wise_subject(String s) {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) +
                getString(R.string.server) +
                getString(R.string.apiPath) +
                getString(R.string.teacher_wise_subject);
        myvolleyservice.postDataVolley("teacher_wise_subject", url, createsubjectlist(s));
    }

    /**
     * The class id sent is the ids field, which the class listener sets to the same value it
     * passes in as s; sectionid is always sent empty.
     */
    public JSONObject createsubjectlist(String s) {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("teacherusername", pref.get("Regno"));
            mainObject.put("classid", ids);
            mainObject.put("sectionid", "");
            Log.v("request",mainObject.toString());
            Log.v("regno", pref.get("Regno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    private void parseJsonsubject(JSONObject response) {
        Log.v("response", response.toString());
        // Cleared on each reply so that picking another class rebuilds the subject ids from
        // scratch and they stay aligned with the new spinner.
        subecjct.clear();
        try {
            String success = response.getString("respmsg");

            // A "failed" message only hides the card; parsing still goes on, and a missing "res"
            // array throws into the catch and shows the error toast.
            if (success.equalsIgnoreCase("failed")) {
                card.setVisibility(View.GONE);
            } else {
                card.setVisibility(View.VISIBLE);
            }
            JSONArray array = response.getJSONArray("res");
            List<String> schoollist = new ArrayList<>();
            schoollist.add("Select Subject");
            // Placeholder at index 0 in both lists, mirroring the class list.
            subecjct.add("Select Subject");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob1 = array.getJSONObject(i);
                subecjct.add(ob1.getString("subjectid"));
                schoollist.add(ob1.getString("subjectname"));
            }
            ArrayAdapter<String> categoryAdp1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, schoollist);
            spSubject.setAdapter(categoryAdp1);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    //    SECTION LIST API
    public void hitsectionlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) +
                getString(R.string.server) +
                getString(R.string.apiPath) +
                getString(R.string.teacher_wise_sectionlist);
        myvolleyservice.postDataVolley("sectionlist", url, createsectionlist());
    }

    public JSONObject createsectionlist() {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("teacherusername", pref.get("Regno"));
            Log.v("regno", pref.get("Regno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    private void parseJsonsection(JSONObject response) {
        Log.v("response", response.toString());
        try {
            JSONArray array = response.getJSONArray("res");
            List<String> schoollist = new ArrayList<>();
            schoollist.add("Select Section");
            // Sectionname is appended to, like Schoolname, with the placeholder keeping index 0.
            Sectionname.add("Select Section");
            for (int i = 0; i < array.length(); i++) {
                JSONObject ob1 = array.getJSONObject(i);
                Sectionname.add(ob1.getString("sectionid"));
                schoollist.add(ob1.getString("sectionname"));
            }
            ArrayAdapter<String> categoryAdp1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, schoollist);
            llsectionspinner.setAdapter(categoryAdp1);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    //    VOLLEY
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // The loader is dismissed on every reply, although only the student list request shows it.
        loader.cancel();
        // The tag must match the string passed to postDataVolley; a tag with no case here is
        // silently ignored.
        switch (tag) {
            case "submitattendence":
                parseJsonsubmitattendence(response);
                break;

            case "schoollist":
                parseJson(response);
                break;

            case "sectionlist":
                parseJsonsection(response);
                break;

            case "teacher_wise_subject":
                parseJsonsubject(response);
                break;

            case "Staff_StudentList":
                parseJsonstudentlist(response);
                break;
            case "attendancesubmit":
                parseJsonattendancesubmit(response);
                break;

        }
    }

    @Override
    public void volleyError(String tag, VolleyError error) {
        // On any error the loader is closed and nothing else happens, so spinners or the list
        // simply stay as they were.
        loader.cancel();
    }

    public void hitstudentlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) +
                getString(R.string.server) +
                getString(R.string.apiPath) +
                getString(R.string.Staff_StudentList);
        myvolleyservice.postDataVolley("Staff_StudentList", url, createstudentlist());
    }

    private JSONObject createstudentlist() {
        // The loader is shown, and made non-cancelable, while the payload is built, so it blocks
        // the screen until volleySuccess or volleyError cancels it.
        loader.setCancelable(false);
        loader.show();
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("AttendDate", tv_fromdate.getText().toString());
            // JSONObject.put with a null value removes the key, so an unselected class, section or
            // subject is left out of the request rather than sent as null.
            mainObject.put("Classid", ids);
            mainObject.put("Sectionid", sectionid);
            mainObject.put("subjectid", ids1);
            Log.v("request", String.valueOf(mainObject));
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    private void parseJsonstudentlist(JSONObject response) {
        Log.v("response", response.toString());
        try {
            HashMap<String, String> map;
            // Cleared before parsing so a reload never keeps rows from an earlier search.
            arrayStudentlist.clear();

            String success = response.getString("Status");

            // A Status of "false" is treated as attendance already taken for that date: the list
            // and submit button are hidden and the method returns with arrayStudentlist left
            // empty.
            if (success.equalsIgnoreCase("false")){
                Toast.makeText(context, "Attendance already complete in this date !", Toast.LENGTH_SHORT).show();
                rcvstudentlist.setVisibility(View.GONE);
                rlSubmit.setVisibility(View.GONE);
                return;
            }else{
                rcvstudentlist.setVisibility(View.VISIBLE);
            }
            JSONArray array = response.getJSONArray("Response");
            for (int i = 0; i < array.length(); i++) {
                map = new HashMap<>();
                JSONObject ob1 = array.getJSONObject(i);
                map.put("Absent", ob1.getString("Absent"));
                map.put("Attendancedate", ob1.getString("Attendancedate"));
                map.put("ClassName", ob1.getString("ClassName"));
                map.put("ContactNo", ob1.getString("ContactNo"));
                map.put("Leave", ob1.getString("Leave"));
                map.put("Message", ob1.getString("Message"));
                map.put("Regno", ob1.getString("Regno"));
                map.put("Present", ob1.getString("Present"));
                map.put("SectionName", ob1.getString("SectionName"));
                map.put("StuId", ob1.getString("StuId"));
                map.put("StudentName", ob1.getString("StudentName"));
                // Every student starts as present ("1"), so anyone not toggled is submitted as
                // present.
                map.put("status","1");
                arrayStudentlist.add(map);
            }
            // With no rows the empty-state image is shown; the submit button's visibility is left
            // as it was.
            if (arrayStudentlist.isEmpty()) {
                rcvstudentlist.setVisibility(View.GONE);
                cloud.setVisibility(View.VISIBLE);
            } else {
                rcvstudentlist.setVisibility(View.VISIBLE);
                rlSubmit.setVisibility(View.VISIBLE);
                rcvstudentlist.setLayoutManager(new LinearLayoutManager(context));
                // The adapter is given arrayStudentlist itself, so row taps that edit this list
                // change the adapter's data too.
                rcvstudentlist.setAdapter(new Adapter(arrayStudentlist));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                // This vertical manager replaces the one set two lines above, so it is the one the
                // list ends up using.
                rcvstudentlist.setLayoutManager(layoutManager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            // A NullPointerException here hides cardview rather than showing an error.
            cardview.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one row per student map and records the present/absent tap back into the shared list.
     */
    private class Adapter extends RecyclerView.Adapter<Holder> {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        VolleyService myVolleyService;
        Context contextnew;
        Preferences preferences;
        ArrayList<HashMap<String, String>> prodArrayList = new ArrayList<>();


        public Adapter(ArrayList<HashMap<String, String>> data) {
            // Keeps a reference, not a copy; the caller passes arrayStudentlist.
            this.data = data;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Preferences is rebuilt from the parent's context each time a row view is created.
            contextnew = parent.getContext();
            preferences = new Preferences(contextnew);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studenlist, parent, false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {

            holder.StudentName.setText(data.get(position).get("StudentName"));
            holder.tvAttendance.setText(data.get(position).get("Attendancedate"));
            holder.tvAbsent.setText(data.get(position).get("Absent"));
            holder.tvSectionName.setText(data.get(position).get("SectionName"));
            holder.tvPresent.setText(data.get(position).get("Present"));
            holder.tvClassName.setText(data.get(position).get("ClassName"));
            holder.tvContact.setText(data.get(position).get("ContactNo"));
            holder.tvLeave.setText(data.get(position).get("Leave"));
            holder.tvMessage.setText(data.get(position).get("Message"));

            // Draws the checkbox images from the row's current "status", so the screen always
            // reflects the stored choice after a rebind.
            setChoice(holder.ivprasent,holder.ivabsent,data.get(position).get("status"));


            holder.rlPrasent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "studid" preference ends up holding only the most recently tapped
                    // student's id.
                    preferences.set("studid", data.get(position).get("StuId"));
                    // Because data and arrayStudentlist are the same list, this in-place replace
                    // followed by notifyDataSetChanged redraws the row; tapping Present on a row
                    // marked "0" sets it back to "1" and checks ivprasent.
                    arrayStudentlist.get(position).replace("status","1");
                    preferences.commit();
                    notifyDataSetChanged();
                    Log.v("datachecked", data.get(position).get("StuId"));
                    Log.v("datachecked", data.get(position).get("status"));

                }
            });


            holder.rlAbsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.set("studid", data.get(position).get("StuId"));
                    // Tapping Absent on a row sets its status to "0", and the rebind then checks
                    // ivabsent and clears ivprasent.
                    arrayStudentlist.get(position).replace("status","0");
                    preferences.commit();
                    notifyDataSetChanged();
                    Log.v("datachecked1", data.get(position).get("StuId"));
                    Log.v("datachecked1", data.get(position).get("status"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * The field initializers run after super(itemView) has stored itemView, so each lookup finds
     * its view in the row layout.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView StudentName = itemView.findViewById(R.id.StudentName);
        TextView tvSectionName = itemView.findViewById(R.id.tvSectionName);
        TextView tvPresent = itemView.findViewById(R.id.tvPresent);
        TextView tvAbsent = itemView.findViewById(R.id.tvAbsent);
        TextView tvAttendance = itemView.findViewById(R.id.tvAttendance);
        TextView tvClassName = itemView.findViewById(R.id.tvClassName);
        TextView tvContact = itemView.findViewById(R.id.tvContact);
        TextView tvLeave = itemView.findViewById(R.id.tvLeave);
        TextView tvMessage = itemView.findViewById(R.id.tvMessage);
        CheckBox simpleCheckBox = itemView.findViewById(R.id.checkBox_select);
        RelativeLayout rlPrasent = itemView.findViewById(R.id.rlPrasent);
        RelativeLayout rlAbsent = itemView.findViewById(R.id.rlAbsent);
        ImageView ivabsent = itemView.findViewById(R.id.ivabsent);
        ImageView ivprasent = itemView.findViewById(R.id.ivprasent);

        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both images are reset first because holders are recycled and may still show a previous row's
     * choice; any status other than "1" or "0" leaves both unchecked, and a null status throws in
     * the switch.
     */
    private void setChoice(ImageView ivprasent, ImageView ivabsent, String studentattendence) {
        ivprasent.setBackground(getResources().getDrawable(R.drawable.unselectedbox));
        ivabsent.setBackground(getResources().getDrawable(R.drawable.unselectedbox));
        switch (studentattendence) {
            case "1":
                ivprasent.setBackground(getResources().getDrawable(R.drawable.ic_baseline_check_box_24));
                break;
            case "0":
                ivabsent.setBackground(getResources().getDrawable(R.drawable.ic_baseline_check_box_24));
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching rebuilds the view through onCreateView whenever the
            // fragment becomes visible, which reissues the class and section requests and wipes
            // any current selections and loaded list.
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
            Log.i("IsRefresh", "Yes");
        }
    }

    //    SUBMIT ATTENDANCE API
    public void hitattendenceapi() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) +
                getString(R.string.server) +
                getString(R.string.apiPath) +
                getString(R.string.Staff_SubmitAttendance);
        // Posts to the same endpoint as hitsubmitattendenceapi, but under the "attendancesubmit"
        // tag and with the payload built from arrayStudentlist.
        myvolleyservice.postDataVolley("attendancesubmit", url, createattendancesubmit());
    }

    public JSONObject createattendancesubmit() {
        JSONObject mainObject = new JSONObject();
        JSONArray jArr=new JSONArray();
        try {
            mainObject.put("Classid", ids);
            // the date the student list was loaded for
            mainObject.put("AttendDate", tv_fromdate.getText().toString());
            mainObject.put("Sectionid", sectionid);
            mainObject.put("SubjectId", ids1);
            // The teacher id comes from the "Username" preference.
            mainObject.put("Teacherid", pref.get("Username"));

            // One entry per student in list order, with "present" carrying the row's status; for
            // two students with the second toggled absent, Jsonlist holds present "1" then present
            // "0", and leave and absent are always sent empty.
            for (int i=0;i<arrayStudentlist.size();i++){

                JSONObject jobj=new JSONObject();

                jobj.put("stuid",arrayStudentlist.get(i).get("StuId"));
                jobj.put("regno",arrayStudentlist.get(i).get("Regno"));
                jobj.put("present",arrayStudentlist.get(i).get("status"));
                jobj.put("ContactNo",arrayStudentlist.get(i).get("ContactNo"));
                jobj.put("Name",arrayStudentlist.get(i).get("StudentName"));
                jobj.put("leave","");
                jobj.put("absent","");
                     jArr.put(jobj);


            }

             mainObject.put("Jsonlist",jArr);
            pref.commit();
            Log.v("request", String.valueOf(mainObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    private void parseJsonattendancesubmit(JSONObject response) {
        try {
            Log.v("response", String.valueOf(response));

            String success = response.getString("Status");

            // Status is compared to "true" ignoring case; on success TeacherDashboard is started
            // as a new activity on top of the current one.
            if (success.equalsIgnoreCase("true")) {
                Toast.makeText(context, "Attendance Submitted Successfully", Toast.LENGTH_LONG).show();
                startActivity(new Intent(context, TeacherDashboard.class));
            } else {
                Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, with no message shown to the user.
            e.printStackTrace();
        }
    }

}
