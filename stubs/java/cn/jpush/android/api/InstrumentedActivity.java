// Stand-in for JPush's InstrumentedActivity: a plain Activity (no push service is reached).
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
