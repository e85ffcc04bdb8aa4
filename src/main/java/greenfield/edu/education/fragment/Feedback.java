/*
 * Shows a feedback form whose registration number, name, mobile and email are prefilled from
 * stored preferences, and posts it as JSON when the submit layout is tapped. onCreateView must run
 * first, since it sets the context, preferences and loader that the send path uses. hitfeedbackapi
 * shows the loader and sends the body from createfeedback through VolleyService, with this
 * fragment as its VolleyResult receiver. volleySuccess hands the reply to parseJsonfeedback, which
 * toasts the outcome; volleyError only hides the loader and toasts.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import greenfield.edu.education.Dashboard;
import greenfield.edu.education.R;
import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends Fragment implements VolleyResult {
    EditText et_regno, et_name, et_email, et_mobileno, et_subject, et_message;
    VolleyService myvolleyservice;
    CustomLoader loader;
    RelativeLayout rl_submit;
    Preferences pref;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        et_regno = view.findViewById(R.id.regno);
        et_name = view.findViewById(R.id.name);
        et_email = view.findViewById(R.id.email);
        et_subject = view.findViewById(R.id.subject);
        et_message = view.findViewById(R.id.message);
        et_mobileno = view.findViewById(R.id.mobileno);

        rl_submit = view.findViewById(R.id.submit);

        // Clicks arrive only after the returned view is on screen, so context, pref and loader,
        // assigned below, are already set by then.
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitfeedbackapi();

            }
        });

        context = getActivity();
        pref = new Preferences(context);

        // Subject and message are left empty for the user. The stored "Regno" value fills the
        // form, while the student id sent later comes from "USERID".
        et_regno.setText(pref.get("Regno"));
        et_name.setText(pref.get("studentname"));
        et_mobileno.setText(pref.get("mobile"));
        et_email.setText(pref.get("email"));


        loader = new CustomLoader(context, android.R.style.Theme_Translucent_NoTitleBar);

        return view;
    }

    public void hitfeedbackapi() {
        // Not cancelable, so the loader stays up until volleySuccess or volleyError cancels it.
        loader.setCancelable(false);
        loader.show();

        myvolleyservice = new VolleyService(this, context);
        // The four resource strings are joined with nothing between them, so any separators must
        // be inside the resources.
        String Url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) +
                getString(R.string.Complaint);


        myvolleyservice.postDataVolley("feedback", Url, createfeedback());
    }

    public JSONObject createfeedback() {

        JSONObject object = new JSONObject();
        try {


            // Form text is read at send time, not at view creation. If a JSONException occurs, the
            // fields put so far are still returned.
            object.put("Emailid", et_email.getText().toString());
            object.put("Message", et_message.getText().toString());
            object.put("Mobileno", et_mobileno.getText().toString());
            object.put("Name", et_name.getText().toString());
            object.put("Regno", et_regno.getText().toString());
            object.put("StuId", pref.get("USERID"));
            object.put("Subject", et_subject.getText().toString());


            pref.commit();


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;

    }

    private void parseJsonfeedback(JSONObject response) {
        loader.cancel();
        try {

            // A missing or non-boolean "Status" throws, and the catch only prints it, so no toast
            // appears.
            if (response.getBoolean("Status")) {
                Toast.makeText(context, "Feedback Sent Successfully", Toast.LENGTH_LONG).show();
                // Guards against the fragment being detached before the reply arrives. When
                // attached, the host must be a Dashboard or the cast throws.
                if (getActivity() != null) {
                    ((Dashboard) getActivity()).displayView(0);
                }
            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void volleySuccess(String requestcode, JSONObject response) {
        loader.cancel();
        parseJsonfeedback(response);


    }

    @Override
    public void volleyError(String requestcode, VolleyError error) {
        loader.cancel();
        Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
    }
}
