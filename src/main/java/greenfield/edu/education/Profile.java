/*
 * Shows the student's name, registration number, email and mobile, read once from Preferences in
 * onCreate. A key that was never stored shows as empty text because Preferences.get defaults to
 * "". The back button starts Dashboard.
 */
package greenfield.edu.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import greenfield.edu.education.library.Preferences;

public class Profile extends AppCompatActivity {
    Preferences pref;
    TextView tv_name, tv_regno, tv_email, tv_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        pref = new Preferences(getApplicationContext());
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Profile.this, Dashboard.class);
                startActivity(intent);
            }
        });
        tv_name = findViewById(R.id.name);
        tv_regno = findViewById(R.id.regno);
        tv_email = findViewById(R.id.email);
        tv_mobile = findViewById(R.id.mobileno);
        // Key names are case-sensitive and must match how they were saved ("studentname" and
        // "Regno" but lower-case "email" and "mobile").
        tv_name.setText(pref.get("studentname"));
        tv_regno.setText(pref.get("Regno"));
        tv_email.setText(pref.get("email"));
        tv_mobile.setText(pref.get("mobile"));
    }
}
