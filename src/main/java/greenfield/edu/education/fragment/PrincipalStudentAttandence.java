/*
 * Lets the user choose a class, section, subject and date, load that day's students from the
 * server, mark each one present or absent, and post the marks back. onCreateView requests the
 * class and section lists. volleySuccess sends each response to a parser chosen by its request
 * tag; the parser fills a spinner's labels together with a matching id list. Spinner listeners
 * copy the chosen ids into ids, sectionid and ids1, which stay null until the user selects a row.
 * Search loads students into arrayStudentlist; the inner Adapter shows and edits that list, and
 * submit serialises the same list.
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import greenfield.edu.education.Dashboard;
import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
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

public class PrincipalStudentAttandence extends Fragment implements VolleyResult {

    TextView empty;
    /**
     * Section ids for the section spinner, kept at the same indexes as its labels; index 0 holds
     * the "Select Section" placeholder.
     */
    ArrayList<String> Sectionname;
    /**
     * Class ids for the class spinner, kept at the same indexes as its labels; index 0 holds the
     * "Select Class" placeholder.
     */
    ArrayList<String> Schoolname;
    ImageView cloud;
    Spinner llspinner, llsectionspinner, spinner, spSubject;
    TextView tv_fromdate, tv_todate;
    ArrayList<StudentattendenceModel> questions;
    RecyclerView rcvstudentlist;
    Preferences pref;
    CustomLoader loader;
    VolleyService myvolleyservice;
    Context context;
    /**
     * ids is the selected class id and ids1 is the selected subject id. Both are read when the
     * student-list and submit request bodies are built.
     */
    String ids, ids1;
    /**
     * sectionid is the selected section id. It is sent as Sectionid in the student-list and submit
     * bodies.
     */
    String item, sectionid;
    RelativeLayout search, rl_submit;
    RelativeLayout rlSubmit;CardView card,cardview;

    /**
     * Shared by both date listeners, so each picker opens at whichever date was set last, and on
     * first use at the current date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Writes into the same myCalendar as date, so a date picked here also moves the from-date
     * picker's starting point.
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
    /**
     * One map per student, keyed by the response field names plus "status" ("1" present, "0"
     * absent). It is final and only cleared, never reassigned, because the Adapter holds this same
     * instance and createattendancesubmit reads from it.
     */
    private final ArrayList<HashMap<String, String>> arrayStudentlist = new ArrayList<HashMap<String, String>>();
    /**
     * Subject ids for spSubject, kept at the same indexes as its labels, with the placeholder at
     * index 0.
     */
    ArrayList<String> subecjct;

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
     * Sent as Jsonlist by submitattendence; nothing shown here adds to it.
     */
    List<StudentattendenceModel> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_principal_student_attandence, container, false);
        context = getActivity();
        pref = new Preferences(getActivity());
        llspinner = view.findViewById(R.id.selectclass);
        rcvstudentlist = view.findViewById(R.id.rcvstudentlist);
        llsectionspinner = view.findViewById(R.id.spinnersection);
        spSubject = view.findViewById(R.id.spSubject);
        search = view.findViewById(R.id.search);
        card=view.findViewById(R.id.card);
        cardview=view.findViewById(R.id.cardview);
        cloud = view.findViewById(R.id.cloud);
        // Shown by createstudentlist and cancelled in both Volley callbacks.
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        questions = new ArrayList<StudentattendenceModel>();
        Schoolname = new ArrayList<>();
        Sectionname = new ArrayList<>();
        subecjct = new ArrayList<>();
        // Both list requests start here; their responses later fill the section and class spinners
        // through volleySuccess.
        hitsectionlist();
        hitschoollist();
        tv_fromdate = view.findViewById(R.id.fromdate);
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Opens the picker at the date held in myCalendar. The chosen date goes through date
            // and updateLabel into tv_fromdate, whose text is sent as AttendDate for both the
            // fetch and the submit.
            new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        rlSubmit = view.findViewById(R.id.rlSubmit);
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Submits the present/absent marks exactly as they currently stand in
                // arrayStudentlist.
                hitattendenceapi();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Also cleared in parseJsonstudentlist. The list is cleared rather than replaced
                // because the Adapter keeps a reference to this instance.
                arrayStudentlist.clear();
                hitstudentlist();
            }
        });
        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes Schoolname directly, because parseJson put the
                // placeholder at index 0 in both lists. For example, position 3 shows the third
                // ClassName and reads Schoolname.get(3), the third ClassId. The size check skips
                // the lookup before any class list has arrived.
                if (parent.getItemAtPosition(position).toString() != "Select Class") {
                if (Schoolname.size()!=0)
                    {
                        ids = Schoolname.get(llspinner.getSelectedItemPosition());
                      }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString() != "Select Section") {

                    // Uses the same position-to-id mapping as the class spinner: position n reads
                    // Sectionname.get(n), the nth SectionId after the placeholder.
                    sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString() != "Select Subject") {
                    // Stores the subject id by the same index scheme and then requests the section
                    // list again; parseJsonsection rebuilds the section spinner when that response
                    // arrives.
                    ids1 = subecjct.get(spSubject.getSelectedItemPosition());
                       hitsectionlist();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;

    }


    /**
     * Formats myCalendar into the from-date label. Calendar months are zero-based but the MM
     * pattern prints them one-based, so month index 2 shows as 03. Locale.US keeps the digits
     * ASCII whatever the device locale is.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same dd-MM-yyyy formatting as updateLabel, written to tv_todate.
     */
    private void updateLabel1() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Posts to the same endpoint as hitattendenceapi, but under the tag "submitattendence", so the
     * reply is handled by parseJsonsubmitattendence. Each hit creates a new VolleyService that
     * reports back to this fragment.
     */
    public void hitsubmitattendenceapi() {
        myvolleyservice = new VolleyService(this, context);
        String url = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.Staff_SubmitAttendance);
        myvolleyservice.postDataVolley("submitattendence", url, submitattendence());
    }

    /**
     * Builds the body from the date label, the current class and section ids, the list field and
     * the USERID preference.
     */
    public JSONObject submitattendence() {
        JSONObject data = new JSONObject();

        try {
            data.put("AttendDate", tv_fromdate.getText().toString());
            data.put("Classid", ids);
            data.put("Jsonlist", list);
            data.put("Sectionid", sectionid);
             data.put("Teacherid", pref.get("USERID"));
            Log.v("request", String.valueOf(data));
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads a boolean "status". When it is true, the host activity is cast to Dashboard and
     * switched to view 0. A missing or non-boolean status lands in the JSONException branch, which
     * shows the exception message.
     */
    private void parseJsonsubmitattendence(JSONObject response) {

        try {
            if (response.getBoolean("status")) {
                Toast.makeText(context, "Submit Successfully", Toast.LENGTH_LONG).show();
                ((Dashboard) getActivity()).displayView(0);
            } else {
                Toast.makeText(context, "Submit Successfully", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();


        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }


    /**
     * A GET request tagged "schoollist"; parseJson handles the response.
     */
    public void hitschoollist() {
        myvolleyservice = new VolleyService(this, context);
        String url = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.ClassList);
        myvolleyservice.getDataVolley("schoollist", url);
    }

    /**
     * Wraps an empty object under the key "checkon".
     */
    public JSONObject createschoollist() {
        JSONObject data = new JSONObject();
        JSONObject checkon = new JSONObject();


        try {
            data.put("checkon", checkon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Fills the labels (ClassName) and Schoolname (ClassId) in lockstep, one entry each per array
     * element, after the shared placeholder; this pairing is what the class spinner listener
     * relies on. If "Response" is missing or any element lacks either key, the adapter is not set
     * and a toast shows the error.
     */
    private void parseJson(JSONObject response) {
        Log.v("responselistsubject1", String.valueOf(response));
        try {
            JSONArray cast = response.getJSONArray("Response");
            ArrayList<String> listString = new ArrayList<>();
            listString.add("Select Class");
            Schoolname.add("Select Class");
            for (int i = 0; i < cast.length(); i++) {
                JSONObject class_obj = cast.getJSONObject(i);
                Schoolname.add(class_obj.getString("ClassId"));

                listString.add(class_obj.getString("ClassName"));

            }
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listString);
            llspinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();


        }
    }

    /**
     * A GET request tagged "sectionlist"; parseJsonsection handles the response.
     */
    public void hitsectionlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.SectionList);
        myvolleyservice.getDataVolley("sectionlist", url);
    }

    /**
     * Same lockstep scheme as parseJson, pairing SectionName labels with SectionId values in
     * Sectionname.
     */
    private void parseJsonsection(JSONObject response) {
        Log.v("responselistsubject", String.valueOf(response));
        try {
            JSONArray cast = response.getJSONArray("Response");
            ArrayList<String> listString = new ArrayList<>();
            listString.add("Select Section");
            Sectionname.add("Select Section");

            for (int i = 0; i < cast.length(); i++) {
                JSONObject class_obj = cast.getJSONObject(i);
                Sectionname.add(class_obj.getString("SectionId"));

                listString.add(class_obj.getString("SectionName"));

            }
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listString);
            llsectionspinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Posts the body built by createsubjectlist under the tag "teacher_wise_subject";
     * parseJsonsubject handles the reply.
     */
    public void teacher_wise_subject(String classid) {
        myvolleyservice = new VolleyService(this, context);
        String url = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.teacher_wise_subject);
        myvolleyservice.postDataVolley("teacher_wise_subject", url, createsubjectlist(classid));
    }

    /**
     * Sends the Regno preference as teacherusername, the current ids field as classid, and an
     * empty sectionid.
     */
    public JSONObject createsubjectlist(String classid) {
        JSONObject data = new JSONObject();
        try {
            data.put("teacherusername", pref.get("Regno"));
            data.put("classid", ids);
            data.put("sectionid", "");
            Log.v("request", data.toString());
            Log.v("regno", pref.get("Regno"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Clears subecjct before refilling it, so each reply replaces the subject ids. A respmsg of
     * "failed" hides the card, but parsing of "res" still goes on; if "res" is absent, the
     * JSONException toast is shown.
     */
    private void parseJsonsubject(JSONObject response) {
        Log.v("response", response.toString());
        subecjct.clear();
        try {
            if (response.getString("respmsg").equalsIgnoreCase("failed")) {
                card.setVisibility(View.GONE);
             } else {
                card.setVisibility(View.VISIBLE);

            }
            JSONArray cast = response.getJSONArray("res");
            ArrayList<String> listString = new ArrayList<>();
            listString.add("Select Subject");
            subecjct.add("Select Subject");

            for (int i = 0; i < cast.length(); i++) {
                JSONObject class_obj = cast.getJSONObject(i);
                subecjct.add(class_obj.getString("subjectid"));

                listString.add(class_obj.getString("subjectname"));

            }
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listString);
            spSubject.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();


        }
    }

    /**
     * The tag is the first argument passed to getDataVolley or postDataVolley. The loader is
     * cancelled for every reply, including list loads that never showed it. Unknown tags are
     * ignored.
     */
    @Override
    public void volleySuccess(String requestType, JSONObject response) {

        loader.cancel();
        switch (requestType) {

            case "schoollist":
                parseJson(response);
                break;
            case "sectionlist":
                parseJsonsection(response);
                break;
            case "Staff_StudentList":
                parseJsonstudentlist(response);
                break;
            case "teacher_wise_subject":
                parseJsonsubject(response);
                break;
            case "attendancesubmit":
                parseJsonattendancesubmit(response);
                break;
            case "submitattendence":
                parseJsonsubmitattendence(response);
                break;
        }
    }

    /**
     * Only hides the loader: no message is shown, and the lists and selections keep their previous
     * values.
     */
    @Override
    public void volleyError(String requestType, VolleyError error) {
        loader.cancel();
    }

    /**
     * Posts the body from createstudentlist under the tag "Staff_StudentList".
     */
    public void hitstudentlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.Staff_StudentList);
        myvolleyservice.postDataVolley("Staff_StudentList", url, createstudentlist());
    }

    /**
     * Showing the non-cancelable loader here blocks input until one of the Volley callbacks
     * cancels it. AttendDate is whatever text the label holds, which is the layout's own text if
     * no date has been picked.
     */
    private JSONObject createstudentlist() {
        loader.setCancelable(false);
        loader.show();
        JSONObject data = new JSONObject();

        try {
            data.put("AttendDate", tv_fromdate.getText().toString());
            data.put("Classid", ids);
            data.put("Sectionid", sectionid);
            data.put("subjectid", ids1);


             Log.v("request", String.valueOf(data));

            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * A Status of "false" (any case) is treated as attendance already taken: the list and the
     * submit button are hidden, and arrayStudentlist stays empty. Otherwise each row is copied
     * with "status" preset to "1", so every student starts as present. A row missing any key stops
     * the loop with the JSONException toast; earlier rows stay in the list but no adapter is set.
     */
    private void parseJsonstudentlist(JSONObject postResponse) {

        Log.v("response", postResponse.toString());


        try {
            arrayStudentlist.clear();

            if (postResponse.getString("Status").equalsIgnoreCase("false")) {
                Toast.makeText(context, "Attendance already complete in this date !", Toast.LENGTH_SHORT).show();
 rcvstudentlist.setVisibility(View.GONE);
                rlSubmit.setVisibility(View.GONE);
                return;
            }
            else{
                rcvstudentlist.setVisibility(View.VISIBLE);

            }


            JSONArray cast1 = postResponse.getJSONArray("Response");
                        for (int y = 0; y < cast1.length(); y++) {
                HashMap<String, String> map;


                JSONObject notification = cast1.getJSONObject(y);
                map = new HashMap<String, String>();
                map.put("Absent", notification.getString("Absent"));
                map.put("Attendancedate", notification.getString("Attendancedate"));
                map.put("ClassName", notification.getString("ClassName"));
                map.put("ContactNo", notification.getString("ContactNo"));
                map.put("Leave", notification.getString("Leave"));
                map.put("Message", notification.getString("Message"));
                map.put("Regno", notification.getString("Regno"));
                map.put("Present", notification.getString("Present"));
                map.put("SectionName", notification.getString("SectionName"));
                map.put("StuId", notification.getString("StuId"));
                map.put("StudentName", notification.getString("StudentName"));
                map.put("status", "1");
                arrayStudentlist.add(map);
            }

            // An empty Response hides the list and the submit button and shows the cloud image.
            if (arrayStudentlist.isEmpty()) {

                rcvstudentlist.setVisibility(View.GONE);
                rlSubmit.setVisibility(View.GONE);
                cloud.setVisibility(View.VISIBLE);
            } else {
                rcvstudentlist.setVisibility(View.VISIBLE);
                rlSubmit.setVisibility(View.VISIBLE);
                rcvstudentlist.setLayoutManager(new LinearLayoutManager(context));

                // The adapter gets arrayStudentlist itself, so marking a row changes the same maps
                // that createattendancesubmit reads. The vertical layout manager set next replaces
                // the one set above.
                rcvstudentlist.setAdapter(new Adapter(arrayStudentlist));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                rcvstudentlist.setLayoutManager(layoutManager);
            }
        }
        catch (JSONException e)

        {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * data refers to the same list that was passed in, so replace() on arrayStudentlist at a
     * position is visible through data at that position.
     */
    private class Adapter extends RecyclerView.Adapter<Holder> {
        VolleyService myVolleyService;
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

        ArrayList<HashMap<String, String>> prodArrayList = new ArrayList<HashMap<String, String>>();
        Context contextnew;
        Preferences preferences;

        public Adapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The context and Preferences are taken from the parent at holder creation and reused
            // by the click listeners.
            contextnew = parent.getContext();
            preferences = new Preferences(contextnew);
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.studenlist, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            holder.StudentName.setText(data.get(position).get("StudentName"));
            holder.tvAttendance.setText(data.get(position).get("Attendancedate"));
            holder.tvAbsent.setText(data.get(position).get("Absent"));
            holder.tvSectionName.setText(data.get(position).get("SectionName"));
            holder.tvPresent.setText(data.get(position).get("Present"));
            holder.tvClassName.setText(data.get(position).get("ClassName"));
            holder.tvContact.setText(data.get(position).get("ContactNo"));
            holder.tvLeave.setText(data.get(position).get("Leave"));
            holder.tvMessage.setText(data.get(position).get("Message"));


            // The row's "status" value picks which box setChoice draws as checked.
            setChoice(holder.ivprasent, holder.ivabsent, data.get(position).get("status"));

            // Records the student id under "studid", overwriting any earlier value, and sets
            // status to "1". notifyDataSetChanged rebinds every row, so setChoice redraws the
            // boxes. position is captured at bind time, which holds because the list is never
            // reordered.
            holder.rlPrasent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.set("studid", data.get(position).get("StuId"));
                    arrayStudentlist.get(position).replace("status", "1");
                    preferences.commit();
                    notifyDataSetChanged();
                    Log.v("datachecked", data.get(position).get("StuId"));
                    Log.v("datachecked", data.get(position).get("status"));
                }
            });

            // Mirrors the present handler but sets status to "0", which createattendancesubmit
            // sends as present "0".
            holder.rlAbsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.set("studid", data.get(position).get("StuId"));
                    arrayStudentlist.get(position).replace("status", "0");
                    preferences.commit();
                    notifyDataSetChanged();
                    Log.v("datachecked1", data.get(position).get("StuId"));
                    Log.v("datachecked1", data.get(position).get("status"));
                }
            });


            // Only writes "studid" when checked; it leaves "status" unchanged, so the checkbox
            // does not affect what is submitted.
            holder.simpleCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    if (((CompoundButton) buttonView).isChecked()) {
                        preferences.set("studid", data.get(position).get("StuId"));
                        preferences.commit();


                    } else {
                        System.out.println("Un-Checked");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
    /**
     * The field initializers run after super(itemView) has set itemView, so each lookup finds its
     * view inside the inflated row.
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
     * Resets both boxes to unselected before checking one. Any status other than "0" or "1" leaves
     * both boxes unselected.
     */
    private void setChoice(ImageView ivprasent, ImageView ivabsent, String status) {
        ivprasent.setBackground(getResources().getDrawable(R.drawable.unselectedbox));
        ivabsent.setBackground(getResources().getDrawable(R.drawable.unselectedbox));
        switch (status) {
            case "0":
                ivabsent.setBackground(getResources().getDrawable(R.drawable.ic_baseline_check_box_24));
                break;
            case "1":
                ivprasent.setBackground(getResources().getDrawable(R.drawable.ic_baseline_check_box_24));
                break;

        }
    }

    /**
     * Detaching and reattaching runs onCreateView again, which re-requests both lists and creates
     * new spinner id lists. ids, sectionid, ids1 and arrayStudentlist keep their previous values.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detach and re-attach to rebuild the view when the page becomes visible
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
            Log.i("IsRefresh", "Yes");
        }
    }
    /**
     * Uses the same endpoint as hitsubmitattendenceapi, but with the tag "attendancesubmit" and a
     * per-student payload, so the reply goes to parseJsonattendancesubmit.
     */
    public void hitattendenceapi() {
        myvolleyservice = new VolleyService(this, context);
        String url = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.Staff_SubmitAttendance);
        myvolleyservice.postDataVolley("attendancesubmit", url, createattendancesubmit());
    }

    /**
     * Builds one object per student in list order. present carries the row status, while leave and
     * absent are sent empty. For example, with two students and only the first marked absent,
     * Jsonlist is [{present:"0",…},{present:"1",…}]. An empty list sends an empty array. Teacherid
     * here comes from the "Username" preference, whereas submitattendence uses "USERID".
     */
    public JSONObject createattendancesubmit() {
        JSONObject data = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            data.put("Classid", ids);
            // the date the student list was loaded for
            data.put("AttendDate", tv_fromdate.getText().toString());

            data.put("Sectionid", sectionid);
            data.put("SubjectId", ids1);
            data.put("Teacherid", pref.get("Username"));



            for (int i = 0; i < arrayStudentlist.size(); i++)
            {

                JSONObject studobject = new JSONObject();


                studobject.put("stuid", arrayStudentlist.get(i).get("StuId"));
                studobject.put("regno", arrayStudentlist.get(i).get("Regno"));
                studobject.put("present", arrayStudentlist.get(i).get("status"));
                studobject.put("ContactNo", arrayStudentlist.get(i).get("ContactNo"));
                studobject.put("Name", arrayStudentlist.get(i).get("StudentName"));
                studobject.put("leave", "");
                studobject.put("absent", "");
                jsonArray.put(studobject);
            }

            data.put("Jsonlist", jsonArray);
            pref.commit();
            Log.v("request", String.valueOf(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Success is the string "true" in "Status" (any case) and opens the Principal activity; any
     * other value shows the retry toast. If Status is missing, the exception is only logged and no
     * toast appears.
     */
    private void parseJsonattendancesubmit(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            if (response.getString("Status").equalsIgnoreCase("true")) {
                Toast.makeText(context, "Attendance Submitted Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(context, Principal.class);
                startActivity(intent);
            } else {
                Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
