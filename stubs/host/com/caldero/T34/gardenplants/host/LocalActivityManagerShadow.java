/*
 * Host filler for Robolectric: the real LocalActivityManager cannot start embedded activities
 * there, so this one builds each child through Robolectric as the device's would start it,
 * keeping one child resumed at a time.
 */
package com.caldero.T34.gardenplants.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {

	@RealObject
	private LocalActivityManager realManager;

	private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
	private final Set<String> resumed = new HashSet<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		if (currentId != null && !currentId.equals(id)) {
			pause(currentId);
		}
		ActivityController<? extends Activity> child = children.get(id);
		if (child != null && (!child.get().getIntent().filterEquals(intent)
				|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
			destroyActivity(id, true);
			child = null;
		}
		if (child == null) {
			child = Robolectric.buildActivity(activityClass(intent), intent);
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			shadowOf(child.get()).setParent(parent);
			// as Activity.attach does for an embedded activity: its window has no title of its own
			child.get().getWindow().setContainer(parent.getWindow());
			child.create().start().postCreate(null);
			children.put(id, child);
		}
		currentId = id;
		resume(id);
		return child.get().getWindow();
	}

	/** The app's activity class that an intent names. */
	static Class<? extends Activity> activityClass(Intent intent) {
		return ReflectionHelpers.loadClass(RuntimeEnvironment.getApplication().getClassLoader(),
				intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			return null;
		}
		pause(id);
		children.remove(id);
		child.stop().destroy();
		if (id.equals(currentId)) {
			currentId = null;
		}
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : children.get(currentId).get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected void dispatchResume() {
		if (currentId != null) {
			resume(currentId);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (currentId != null) {
			pause(currentId);
		}
	}

	private void resume(String id) {
		if (resumed.add(id)) {
			children.get(id).resume();
		}
	}

	private void pause(String id) {
		if (resumed.remove(id)) {
			children.get(id).pause();
		}
	}
}
