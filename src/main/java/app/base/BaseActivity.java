package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' common activity.
 */
public class BaseActivity extends AppCompatActivity {
}
