package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the launcher's activity. */
public class BaseActivity extends AppCompatActivity {
}
