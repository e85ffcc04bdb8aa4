/*
 * Lets a student choose a class, section, subject and teacher from server-filled spinners, pick a
 * photo from the gallery and send a description plus the photo as Base64 to the server. Every
 * request goes through a new VolleyService with this activity as callback and a string key, and
 * volleySuccess routes each reply by that key to its parser. Each parser fills an id list that
 * runs parallel to the labels shown in its spinner. The class and section spinners carry a
 * placeholder at position 0, so their ids are read at position minus one, while the subject and
 * teacher spinners have none and are indexed directly. Picking a class refetches subjects, picking
 * a section refetches teachers, and the chosen photo is kept as a Base64 string until submit.
 */
package greenfield.edu.education.Externalactivity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudendHomeworkupload extends AppCompatActivity implements VolleyResult {
    Context context;
    TextView upload;
    RelativeLayout rl_submit;
    Preferences pref;
    EditText et_description;
    /**
     * Section id of the chosen section; null until a non-placeholder section is picked, and sent
     * as is with teacher and submit requests.
     */
    String sectionid;
    VolleyService myvolleyservice;
    /**
     * One calendar shared by both date listeners, so the picker reopens at whichever date was last
     * chosen.
     */
    final Calendar myCalendar = Calendar.getInstance();
    Spinner llspinner,llsectionspinner,llsessionspinner,ll_subjectspinner,llspinnerwork;
    /**
     * Despite their names these hold server ids, not display names, index-aligned with the labels
     * in the matching spinner (offset by one where a placeholder label exists).
     */
    ArrayList<String> Schoolname,Sectionname,Subjectname,Sessionname,Workname;
    ImageView imageView;
    private Bitmap bitmap;
    private String filePath;
    /**
     * Class id of the chosen class; stays null until a non-placeholder class is picked, and the
     * subject and teacher requests then fall back to the stored class id.
     */
    String ids;
    TextView tv_fromdate;
    TextView tv_todate;
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int REQUEST_PERMISSIONS = 100;
    String item ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studenthomeworkupload);
        context = getApplicationContext();
        rl_submit = findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getSelectedItemPosition returns -1 when a spinner has no adapter or an empty
                // one, so this blocks submit until both the subject list and the teacher list have
                // loaded at least one entry.
                if (ll_subjectspinner.getSelectedItemPosition() < 0 || llspinnerwork.getSelectedItemPosition() < 0) {
                    Toast.makeText(context, "Please select subject and teacher", Toast.LENGTH_SHORT).show();
                } else {
                    hitsubmitapi();
                }

            }
        });
        et_description = findViewById(R.id.description);
        pref = new Preferences(context);
        llspinner = findViewById(R.id.selectclass);
        llsectionspinner = findViewById(R.id.spinnersection);
        ll_subjectspinner = findViewById(R.id.spinnersubject);
        llspinnerwork = findViewById(R.id.spinnerwork);
        Schoolname = new ArrayList<>();
        Sectionname= new ArrayList<>();
        Subjectname= new ArrayList<>();
        Workname= new ArrayList<>();
        Sessionname= new ArrayList<>();
        // These requests run asynchronously, and their replies may arrive in any order; each
        // parser only touches its own list and spinner, so order does not matter.
        hitsectionlist();
        hitschoollist();
        hitsubjectlist();
            llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "Select Class" placeholder
                int position = llspinner.getSelectedItemPosition();
                // Position 0 leaves ids as it was, but the subject list is still refetched below.
                if (position > 0) {
                    ids = Schoolname.get(position - 1);
                }
                // Refetches subjects for the class now in ids, or for the stored class when none
                // has been picked yet.
                hitsubjectlist();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });

        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "Select Section" placeholder
                int position = llsectionspinner.getSelectedItemPosition();
                // Example: with sections A and B loaded the spinner shows placeholder, A, B;
                // choosing B at position 2 reads Sectionname index 1.
                if (position > 0) {
                    sectionid = Sectionname.get(position - 1);
                    Log.v("sectionid",sectionid);
                }
                // The teacher list depends on both class and section, so it is reloaded on every
                // section selection, including the placeholder.
                hitteacherlist();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });
        // Initial teacher load, sent before any section is picked, so sectionid is still null at
        // this point.
        hitteacherlist();
        imageView = findViewById(R.id.text);
        upload = findViewById(R.id.upload);
        tv_fromdate = findViewById(R.id.fromdate);
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog opens at the shared calendar's current date; its month argument
                // is zero-based like Calendar.MONTH, so no conversion is needed.
                new DatePickerDialog(StudendHomeworkupload.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs only when neither storage permission is granted; if either one
                // is granted the gallery chooser opens directly.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The explanatory toast appears only when the system asks for a rationale on
                    // both permissions.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(StudendHomeworkupload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(StudendHomeworkupload.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(context, "Please allow storage access to choose a photo", Toast.LENGTH_LONG).show();
                    }
                    // Request code 100 identifies this permission request.
                    ActivityCompat.requestPermissions(StudendHomeworkupload.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
                } else {
                    Log.e("Else", "Else");
                    selectImage();
                }
            }
        });
    }
    /**
     * Same as the listener below but writes the formatted date into tv_todate through
     * updateLabel1.
     */
    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel1();
        }

    };
    /**
     * Stores the picked day in the shared calendar and shows it in the from-date field.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        // Locale.US fixes English short month names in the dd-MMM-yyyy text regardless of device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }
    public void hitteacherlist(){
        // Replies under key work are routed to parseWorkListJson.
        myvolleyservice = new VolleyService(this, context);
        String sub_url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ClassTeacherList);
        myvolleyservice.postDataVolley("work", sub_url, createteacher());


    }
    public JSONObject createteacher(){
        JSONObject classObject = new JSONObject();
        try {
            // the picked class and section; the student's own class until one is picked
            classObject.put("classid", ids != null ? ids : pref.get("Classid"));
            // Sent as null before a section is picked.
            classObject.put("sectionid", sectionid);

            Log.v("request",String.valueOf(classObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classObject;
    }
    private void parseWorkListJson(JSONObject jsonObject) {
       Log.v("response",String.valueOf(jsonObject));
        try {

            // Teacher replies use the key resp with teacherid and teachername, unlike the other
            // lists, which use Response.
            JSONArray Response = jsonObject.getJSONArray("resp");

            ArrayList<String> stringArrayList = new ArrayList<>();
            // Cleared before refilling so ids stay aligned with the new labels; no placeholder is
            // added, so spinner position equals list index.
            Workname.clear();
            for (int i = 0; i < Response.length(); i++) {
                JSONObject p = Response.getJSONObject(i);
                Workname.add(p.getString("teacherid"));
                stringArrayList.add(p.getString("teachername"));

            }
            ArrayAdapter arrayAdapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llspinnerwork.setAdapter(arrayAdapter1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void selectImage() {
        // Picking Cancel only dismisses the dialog; nothing else changes.
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 2 matches the gallery branch of onActivityResult.
                    startActivityForResult(pickPhoto, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and keep any earlier photo and Base64 string.
        if (resultCode == RESULT_OK) {
            // Searches the external storage root for a file named temp.txt and decodes it as the
            // image; if none matches, f stays the root directory.
            if (requestCode == 1) {
                File f = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.txt")) {
                        f = temp;
                        break;
                    }
                }
                try {
                    Bitmap bitmap;
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);
                    // Scaled so its longer side is 400 pixels before display and encoding.
                    Bitmap photo = getResizedBitmap(bitmap, 400);
                    imageView.setImageBitmap(photo);
                    BitMapToString(photo);
                    String path = android.os.Environment.getExternalStorageDirectory() + File.separator
                            + "Phoenix" + File.separator + "default";
                    // The temp file is deleted, and the scaled photo is then written as JPEG at
                    // quality 85 under a name built from the current time in milliseconds.
                    f.delete();
                    OutputStream fOut = null;
                    File file = new File(path, System.currentTimeMillis() + ".jpg");
                    try {
                        fOut = new FileOutputStream(file);
                        photo.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == 2) {

                // Asks MediaStore for the file path of the picked image through its DATA column.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = context.getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap picked = BitmapFactory.decodeFile(picturePath);
                if (picked == null) {
                    // no readable file path (scoped storage, cloud image): read the picked image itself
                    try {
                        picked = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // If both decoding routes fail the method returns early, leaving the previous
                // photo and Base64 string in place.
                if (picked == null) {
                    Toast.makeText(context, "Please choose another image", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap photo = getResizedBitmap(picked, 400);
                imageView.setImageBitmap(photo);
                BitMapToString(photo);


            }

        }

    }

    /**
     * Base64 text of the last chosen photo, sent as filename on submit; it keeps its initial value
     * until a photo is decoded.
     */
    private String Document_img1="";

    /**
     * Encodes the bitmap and also stores the result in Document_img1, which is what submit reads;
     * callers here ignore the return value.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 60 is ignored by the compressor.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded text.
        Document_img1 = Base64.encodeToString(b, Base64.DEFAULT);

        return Document_img1;
    }
    /**
     * Scales so the longer side becomes newHeight and the aspect ratio is kept.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = ((float) width / height);

        // The local names width and height are swapped relative to their use below. Example: an
        // 800x400 image gives ratio 2, so width becomes 200 and height 400, and createScaledBitmap
        // receives 400 as width and 200 as height, producing 400x200. A 400x800 image gives ratio
        // 0.5, so the output is 200x400. A square image takes the else branch and becomes 400x400.
        if (ratio > 1) {
            width = (int) (newHeight / ratio);
            height = newHeight;
        } else {
            height = (int) (newHeight * ratio);
            width = newHeight;
        }
        // createScaledBitmap takes destination width then height, so height is passed first here.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, height, width, true);
        return resizedBitmap;
    }
    public void hitsubmitapi(){
        myvolleyservice = new VolleyService(this, context);
        String sub_url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Staff_SubmitNotes);
        myvolleyservice.postDataVolley("submit", sub_url, createsubmit());
        Log.v("url",sub_url);

    }
    public JSONObject createsubmit(){
    JSONObject classObject = new JSONObject();
        try {
        // Unlike the subject and teacher requests there is no fallback, and org.json drops a key
        // whose value is null, so Classid and sectionid are omitted until picked.
        classObject.put("Classid", ids);
        classObject.put("RegNO", pref.get("Regno"));
        classObject.put("description", et_description.getText().toString());
        // Safe indexing relies on the submit button's check that both spinners have a selection
        // and on these lists having no placeholder.
        classObject.put("subjectid", Subjectname.get(ll_subjectspinner.getSelectedItemPosition()));
        classObject.put("sectionid", sectionid);
        classObject.put("teacherid", Workname.get(llspinnerwork.getSelectedItemPosition()));
        classObject.put("filename", Document_img1);
        Log.v("sendrequest",String.valueOf(classObject));

    } catch (JSONException e) {
        e.printStackTrace();
    }
        return classObject;
}
    private void parseJsonsubmit(JSONObject jsonObject) {
        Log.v("response", String.valueOf(jsonObject));
        try {
            // A missing or non-boolean Status throws JSONException and is reported in a toast.
            Boolean status = jsonObject.getBoolean("Status");
            if (status.equals(true)) {
                Toast.makeText(context, "Submit Notes Successfully", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(context, "Try Again...", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (
                NullPointerException e) {
            e.printStackTrace();
        }
    }
    public void hitsubjectlist(){
        myvolleyservice = new VolleyService(this, context);
        String sub_url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.SubjectList);
        myvolleyservice.postDataVolley("subject", sub_url, createsubject());


    }
    public JSONObject createsubject(){
        JSONObject classObject = new JSONObject();
        try {
            // Falls back to the stored class id until a class is picked.
            classObject.put("Classid", ids != null ? ids : pref.get("Classid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classObject;
    }
    private void parseJsonsubject(JSONObject jsonObject) {
        try {

            JSONArray Response = jsonObject.getJSONArray("Response");

            ArrayList<String> stringArrayList = new ArrayList<>();
            // Cleared before refilling so subject ids line up with the new spinner positions.
            Subjectname.clear();
            for (int i = 0; i < Response.length(); i++) {
                JSONObject p = Response.getJSONObject(i);
                Subjectname.add(p.getString("SubjectId"));
                stringArrayList.add(p.getString("SubjectName"));

            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            ll_subjectspinner.setAdapter(arrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void hitschoollist(){

        myvolleyservice = new VolleyService(this, context);
        String sub_url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ClassList);
        // The class list is fetched with getDataVolley, so no request body is built.
        myvolleyservice.getDataVolley("schoollist", sub_url);
    }
    /**
     * Builds a body whose only key, checkon, maps to an empty object.
     */
    public JSONObject createschoollist() {
        JSONObject classObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            classObject.put("checkon", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classObject;
    }
    private void parseJson(JSONObject jsonObject) {
        try {

            JSONArray Response = jsonObject.getJSONArray("Response");

            ArrayList<String> stringArrayList = new ArrayList<>();
            // The placeholder label shifts each class label one position above its id in
            // Schoolname.
            stringArrayList.add("Select Class");
            for (int i = 0; i < Response.length(); i++) {
                JSONObject p = Response.getJSONObject(i);
                // Schoolname is not cleared here; it is filled once from onCreate.
                Schoolname.add(p.getString("ClassId"));
                stringArrayList.add(p.getString("ClassName"));

            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llspinner.setAdapter(arrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    public void hitsectionlist(){

        myvolleyservice = new VolleyService(this, context);
        String sub_url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.SectionList);
        // Replies under key sectionlist are routed to parseJsonsection.
        myvolleyservice.getDataVolley("sectionlist", sub_url);
    }
    private void parseJsonsection(JSONObject jsonObject) {
        try {

            JSONArray Response = jsonObject.getJSONArray("Response");

            ArrayList<String> stringArrayList = new ArrayList<>();
            // Placeholder at position 0, which is why section ids are read at position minus one.
            stringArrayList.add("Select Section");
            for (int i = 0; i < Response.length(); i++) {
                JSONObject p = Response.getJSONObject(i);
               Sectionname.add(p.getString("SectionId"));
                stringArrayList.add(p.getString("SectionName"));

            }
            ArrayAdapter arrayAdapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llsectionspinner.setAdapter(arrayAdapter1);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Routes each reply by the key given when the request was sent; an unknown key is silently
     * ignored.
     */
    public void volleySuccess(String key, JSONObject jsonObject) {
        switch (key) {
            case "subject":
                parseJsonsubject(jsonObject);
                break;
            case "submit":
                parseJsonsubmit(jsonObject);
                break;
            case "schoollist": {
                parseJson(jsonObject);
                break;
            }
            case "work": {
                parseWorkListJson(jsonObject);
                break;
            }
            case "sectionlist": {
                parseJsonsection(jsonObject);
                break;
            }
        }

    }

    /**
     * Shows the same toast for every key and leaves all lists and spinners unchanged.
     */
    public void volleyError(String key, VolleyError error) {
        Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
    }


}
