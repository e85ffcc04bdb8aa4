/*
 * Lets the principal post a reply to a parent complaint whose subject, description, reply date and
 * id were stored in Preferences beforehand. onCreate fills the read-only views from those keys.
 * Submit builds a body from the stored cid and the trimmed reply text and posts it. The reply's
 * msg field decides between returning to the Principal screen and asking the user to try again.
 */
package greenfield.edu.education.Externalactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

public class Principleparentcomplaintreply extends AppCompatActivity implements VolleyResult {
    Context context;
    Preferences pref;
    VolleyService myVolleyService,myvolleyservice;
    RelativeLayout rl_submit;
    EditText tv_oldpassword, tv_newpassword, tv_confermpassword;
    TextView tv_title,tv_description,tv_replydate;
    EditText et_reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principleparentcomplaintreply);
        context = getApplicationContext();
        pref = new Preferences(context);
        tv_title = findViewById(R.id.title);
        tv_description = findViewById(R.id.description);
        tv_replydate = findViewById(R.id.REPLY_DATE);
        et_reply = findViewById(R.id.reply);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent s = new Intent(Principleparentcomplaintreply.this, Principal.class);
                startActivity(s);
            }
        });
        // Keys Complaintsubject, Description and Reply_Date must be set before this screen opens;
        // the views show whatever Preferences returns for them.
        tv_title.setText(pref.get("Complaintsubject"));
        tv_description.setText(pref.get("Description"));
        tv_replydate.setText(pref.get("Reply_Date"));
        rl_submit =findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callvolley();
            }
        });

    }

    public void callvolley() {
        // A new service is made per tap, so repeated taps send repeated posts.
        myVolleyService = new VolleyService( this,context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ReplycomplaintByParent);
        myVolleyService.postDataVolley("ReplycomplaintByParent", url, createJsonObject());
    }


    public JSONObject createJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            // cid names the complaint being answered. The reply is trimmed, so text made only of
            // spaces is sent as an empty string.
            obj.put("id",pref.get("cid"));
            obj.put("reply",et_reply.getText().toString().trim());
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return obj;

    }

    public void parseJsonreply(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            // Only a msg equal to success, in any letter case, counts as done. Any other value
            // shows a retry toast, and a missing msg is only printed.
            if (response.getString("msg").equalsIgnoreCase("success")) {
                Toast.makeText(context, "Feedback/Complaint Successfully", Toast.LENGTH_SHORT).show();
                Intent s = new Intent(context, Principal.class);
                startActivity(s);
            } else{
                Toast.makeText(context, "Try Again...", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // The tag is ignored because this screen sends only one kind of request.
        parseJsonreply(response);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
