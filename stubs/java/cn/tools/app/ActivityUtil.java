// Stand-in for the cn.tools helper jar's ActivityUtil: opens and closes screens.
package cn.tools.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

	public static void next(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void next(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	public static void next(Activity activity, Class<?> cls, int enterAnim, int exitAnim) {
		next(activity, cls);
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	public static void goBack(Activity activity) {
		activity.finish();
	}
}
