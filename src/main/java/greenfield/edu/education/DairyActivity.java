/*
 * Displays the activity_dairy layout and adds no behaviour of its own.
 */
package greenfield.edu.education;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DairyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dairy);
    }
}
