/*
 * Sends a remark for the homework whose id is stored under "HwId" in Preferences. Tapping submit
 * calls hitremarkapi, which posts the body from createremark through VolleyService with the tag
 * "remark". The reply reaches volleySuccess: a true Status closes the screen, and anything else
 * keeps it open with an error toast.
 */
package greenfield.edu.education;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

public class Remark extends AppCompatActivity implements VolleyResult {
    Context context;
    Preferences pref;
    EditText et_remark;
    RelativeLayout rl_submit;
    VolleyService myvolleyservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        context = getApplicationContext();
        pref = new Preferences(context);
        et_remark = findViewById(R.id.remark);
        rl_submit = findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap builds and sends a new request.
                hitremarkapi();
            }
        });
    }

    public void hitremarkapi() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Remark);
        myvolleyservice.postDataVolley("remark", url, createremark());
    }

    public JSONObject createremark() {
        JSONObject obj = new JSONObject();
        try {
            // "HwId" must be saved before this screen opens; otherwise "" is sent.
            obj.put("HwId", pref.get("HwId"));
            // The text is read at send time and may be empty.
            obj.put("Remark", et_remark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        try {
            // getBoolean accepts a boolean or a "true"/"false" string. A missing or other value
            // throws into the catch, which only logs, so the user gets no toast and the screen
            // stays open.
            if (response.getBoolean("Status")) {
                Toast.makeText(context, "Remark Sent Successfully", Toast.LENGTH_LONG).show();
                finish();
            } else {
                // On failure the typed remark stays in the field.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
