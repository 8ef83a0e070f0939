package unnamed;

import android.app.Activity;

/**
 * Base of the app's five screens.
 */
public class BaseActivity extends Activity {
}
