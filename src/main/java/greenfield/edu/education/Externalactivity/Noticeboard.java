/*
 * Lets a user post a notice: the submit area sends the typed title and description as a JSON POST
 * through VolleyService, which answers through the VolleyResult callbacks implemented here. A
 * blocking loader stays up from the send until a callback fires. A reply whose Status is true
 * opens the Principal screen, and any other outcome shows a retry toast and leaves the form as
 * typed.
 */
package greenfield.edu.education.Externalactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

public class Noticeboard extends AppCompatActivity implements VolleyResult {
Context context;
VolleyService myVolleyService;
EditText et_description,et_noticetitle;
RelativeLayout rl_submit;
    Preferences pref;
    CustomLoader loader;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboard);
        context = getApplicationContext();
        pref=new Preferences(this);
        // hitnoticeapi makes this overlay non-cancelable, so Back cannot dismiss it while a
        // request is in flight.
        loader = new CustomLoader(this,
                android.R.style.Theme_Translucent_NoTitleBar);
       et_description=findViewById(R.id.description);
       et_noticetitle=findViewById(R.id.noticetitle);
       rl_submit=findViewById(R.id.submit);
       rl_submit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

              hitnoticeapi();
           }
       });



    }
    public void hitnoticeapi()
    {
        loader.setCancelable(false);
        loader.show();
        myVolleyService = new VolleyService(this, this);
        // Joins the http, server, apiPath and NoticeBoard string resources with no separator
        // added, so any slashes must already be inside the resources.
        String RequestUrl = getString(R.string.http)+ getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.NoticeBoard);
        // The body is built at click time from the fields' current text; the "notice" tag comes
        // back to both callbacks, which do not check it.
        myVolleyService.postDataVolley("notice", RequestUrl, createnotice());

    }
    public JSONObject createnotice()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("description", et_description.getText().toString());
            jsonObject.put("title", et_noticetitle.getText().toString());
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void volleySuccess(String tag, JSONObject result) {
        loader.cancel();
        parseJsonnotice(result);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {
        loader.cancel();
        Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
    }

    private void parseJsonnotice(JSONObject jobj)

    {
        Log.v("response", String.valueOf(jobj));



        loader.cancel();
        // optBoolean gives false when Status is missing or not boolean-like, so such replies count
        // as failures.
        if (!jobj.optBoolean("Status")) {
            Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context, "Submit Successfully", Toast.LENGTH_LONG).show();
        // No flags are set and this activity is not finished here.
        Intent p = new Intent(context, Principal.class);
        startActivity(p);





    }
}
