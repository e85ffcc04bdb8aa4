/*
 * Lets a user pick a class and a session from server-filled spinners, choose an image, and post
 * both ids with the image as a Base64 string. At start-up, `hitschoollist` and `hitsessionlist`
 * send two GET requests, and `volleySuccess` sends each reply by its tag to the parser that fills
 * that spinner. The `Schoolname` and `Sessionname` lists keep the ids in the same order as the
 * spinner labels, so a selected position can be turned back into an id. A gallery pick is decoded,
 * scaled so its longer side is 400 px, shown in `imageView` and stored in `Document_img1`. Submit
 * reads all three values in `createsubmit`.
 */
package greenfield.edu.education.Externalactivity;

import android.Manifest;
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
import android.widget.ArrayAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Addtimetable extends AppCompatActivity implements VolleyResult {

    Spinner llspinner;
    Context context;
    Preferences pref;
    VolleyService myvolleyservice;
    /**
     * `Schoolname` collects `ClassId` values and `Sessionname` collects `Sessionid` values. Both
     * are filled only by the JSON parsers, and they are appended to, never cleared.
     */
    ArrayList<String> Schoolname, Workname, Sectionname, Subjectname, Sessionname;
    String item, sectionid, ids;
    Spinner llsessionspinner, llsectionspinner, ll_subjectspinner, llspinnerwork;
    TextView tv_fromdate, tv_todate, tv_upload;
    RelativeLayout rl_submit;
    /**
     * Holds the Base64 text of the last image that was decoded. It stays empty until one succeeds
     * and is sent as the `filename` field.
     */
    private String Document_img1 = "";
    final Calendar myCalendar = Calendar.getInstance();
    private static final int REQUEST_PERMISSIONS = 100;
    private String filePath;
    private static final int PICK_IMAGE_REQUEST = 1;
    private Bitmap bitmap;
    ImageView imageView;
    TextView upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtimetable);
        context = getApplicationContext();
        pref = new Preferences(context);
        llspinner = findViewById(R.id.selectclass);
        llsessionspinner = findViewById(R.id.spinnersession);
        upload = findViewById(R.id.upload);
        imageView = findViewById(R.id.text);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request runs only when both storage permissions are missing. If
                // either one is granted, the image chooser opens directly.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // The explanatory toast appears only when the platform says a rationale should
                    // be shown for both permissions.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Addtimetable.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && ActivityCompat.shouldShowRequestPermissionRationale(Addtimetable.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Toast.makeText(context, "Please allow storage access to choose a photo", Toast.LENGTH_LONG).show();
                    }
                    // The request is tagged with `REQUEST_PERMISSIONS` (100). The chooser is not
                    // opened in this branch.
                    ActivityCompat.requestPermissions(Addtimetable.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
                } else {
                    Log.e("Else", "Else");
                    selectImage();
                }

            }
        });
        Schoolname = new ArrayList<>();
        Sessionname = new ArrayList<>();
        rl_submit = findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position 0 of the class list is its "Select Class" entry
                if (llspinner.getSelectedItemPosition() < 1 || llsessionspinner.getSelectedItemPosition() < 0) {
                    Toast.makeText(context, "Please select class and session", Toast.LENGTH_SHORT).show();
                } else {
                    hitsubmitapi();
                }
            }
        });

        // Both requests run at start-up and are told apart by tag. Each fills only its own list
        // and spinner, so their replies may arrive in either order.
        hitschoollist();
        hitsessionlist();


    }

    private void selectImage() {
        // Each chosen item is matched by its label text, not its index.
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Addtimetable.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 2 selects the gallery branch in `onActivityResult`.
                    startActivityForResult(intent, 2);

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
        // Only a `RESULT_OK` result is handled. A cancelled pick leaves the earlier image and
        // `Document_img1` unchanged.
        if (resultCode == RESULT_OK) {
            // This branch looks for a file named `temp.txt` in the external storage root, then
            // decodes, scales and shows it. It encodes the image into `Document_img1`, deletes the
            // file, and writes a JPEG copy at quality 85 named by the current milliseconds. Any
            // exception in this branch reaches the outer catch and is only logged.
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


                    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
                            bitmapOptions);
                    Bitmap resizedbitmap1 = getResizedBitmap(bitmap, 400);
                    imageView.setImageBitmap(resizedbitmap1);
                    String path = Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Phoenix" + File.separator + "default";
                    // The encoding happens before `f.delete()`, so `Document_img1` is already set
                    // when the source file is removed.
                    BitMapToString(resizedbitmap1);
                    f.delete();
                    OutputStream outFile = null;
                    File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
                    try {
                        outFile = new FileOutputStream(file);
                        resizedbitmap1.compress(Bitmap.CompressFormat.JPEG, 85, outFile);
                        outFile.flush();
                        outFile.close();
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
            } else if (requestCode == 2) {

                // The picked content URI is first resolved to a file path through the `DATA`
                // column, and that path is then decoded directly.
                Uri selectedImage1 = data.getData();
                String[] filePath1 = {MediaStore.Images.Media.DATA};
                Cursor c = context.getContentResolver().query(selectedImage1, filePath1, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath1[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap resizedbitmap1 = null;


                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                if (bitmap == null) {
                    // no readable file path (scoped storage, cloud image): read the picked image itself
                    try {
                        bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage1));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Decoding can fail both by path and by stream. In that case the user is asked to
                // pick again, and `Document_img1` keeps its earlier value.
                if (bitmap == null) {
                    Toast.makeText(context, "Please choose another image", Toast.LENGTH_SHORT).show();
                    return;
                }
                resizedbitmap1 = getResizedBitmap(bitmap, 400);
                imageView.setImageBitmap(resizedbitmap1);
                // The return value is not used. The call matters because it stores the encoding in
                // `Document_img1`.
                BitMapToString(resizedbitmap1);

            }
        }
    }


    /**
     * Compresses to PNG, which is lossless, so the quality argument 60 has no effect. The bytes
     * are Base64-encoded with `DEFAULT` flags, which wrap the text with line breaks. The result is
     * stored in `Document_img1` as well as returned.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        byte[] b = baos.toByteArray();
        Document_img1 = Base64.encodeToString(b, Base64.DEFAULT);

        return Document_img1;
    }

    /**
     * Scales so the longer side equals `maxSize` and keeps the aspect ratio; smaller images are
     * enlarged. For example, 1200x800 gives a ratio of 1.5, so the result is 400 by
     * (int)(400/1.5)=266. 600x900 gives a ratio of 0.667, so the result is 266 by 400. A square
     * image has a ratio of exactly 1 and takes the else branch, giving 400x400.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;


        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }

        bm = Bitmap.createScaledBitmap(bm, width, height, true);
        return bm;
    }

    public void hitsubmitapi() {
        // A new `VolleyService` is created for each request, with this activity as the callback
        // that receives the reply.
        myvolleyservice = new VolleyService(this, context);
        // The URL is built from string resources: scheme, then server, then API path, then
        // endpoint name.
        String upath = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.uploadtimetable);
        myvolleyservice.postDataVolley("submit", upath, createsubmit());
    }

    public JSONObject createsubmit() {
        JSONObject json = new JSONObject();
        try {
            // Subtracting 1 skips the "Select Class" label, so spinner position 3 reads
            // `Schoolname` index 2.
            json.put("classid", Schoolname.get(llspinner.getSelectedItemPosition() - 1));
            // The session spinner has no placeholder, so its position is used directly as the
            // index into `Sessionname`.
            json.put("sessionid", Sessionname.get(llsessionspinner.getSelectedItemPosition()));
            json.put("filename", Document_img1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parseJsonsubmit(JSONObject response) {
        // `optBoolean` gives false when `Status` is missing or not a boolean, so those replies
        // show the retry message.
        if (response.optBoolean("Status")) {
            Toast.makeText(context, "Added Successfully", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
        }

    }


    public void hitschoollist() {
        myvolleyservice = new VolleyService(this, context);
        String upath = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ClassList);
        // The reply arrives in `volleySuccess` under the tag "schoollist".
        myvolleyservice.getDataVolley("schoollist", upath);

    }

    public JSONObject createschoollist() {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // Builds a body with an empty nested `checkon` object. The GET in `hitschoollist`
            // sends no body.
            json.put("checkon", jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parseJson(JSONObject response) {

        try {
            JSONArray jArray = response.getJSONArray("Response");
            ArrayList<String> stringArrayList = new ArrayList<String>();
            // The placeholder shifts every label one place down, so `Schoolname` index i matches
            // spinner position i+1.
            stringArrayList.add("Select Class");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);
                Schoolname.add(object.getString("ClassId"));
                stringArrayList.add(object.getString("ClassName"));

            }
            // A new adapter replaces the spinner contents, and the selection moves to the first
            // entry, which is the placeholder.
            ArrayAdapter adapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llspinner.setAdapter(adapter2);

        } catch (JSONException e) {
            e.printStackTrace();
            // If any entry lacks `ClassId` or `ClassName`, the spinner gets no adapter. Ids added
            // before that entry stay in `Schoolname`.
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    public void hitsessionlist() {
        myvolleyservice = new VolleyService(this, context);
        String upath = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.GetAllSession);
        myvolleyservice.getDataVolley("session", upath);
    }

    public JSONObject createsessionlist() {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            json.put("checkon", jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parsesessionListJson(JSONObject response) {

        try {
            JSONArray jArray = response.getJSONArray("Response");
            ArrayList<String> stringArrayList = new ArrayList<String>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);
                Sessionname.add(object.getString("Sessionid"));
                // With no placeholder, `Sessionname` index i matches spinner position i.
                stringArrayList.add(object.getString("Sessionname"));

            }
            ArrayAdapter adapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llsessionspinner.setAdapter(adapter2);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // The tags must equal the ones passed to `VolleyService`. Any other tag is ignored.
        switch (tag) {
            case "schoollist":
                parseJson(response);
                break;
            case "submit":
                parseJsonsubmit(response);
                break;

            case "session":
                parsesessionListJson(response);
                break;

        }
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
