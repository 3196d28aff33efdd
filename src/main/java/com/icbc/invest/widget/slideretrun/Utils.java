package com.icbc.invest.widget.slideretrun;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public class Utils {
	/**
	 * Convert a translucent themed Activity to an opaque one by calling the
	 * hidden {@code Activity.convertFromTranslucent} through reflection.
	 * Any failure is ignored.
	 */
	public static void convertActivityFromTranslucent(Activity activity) {
		try {
			Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
			method.setAccessible(true);
			method.invoke(activity);
		} catch (Throwable t) {
		}
	}

	/**
	 * Convert an Activity back to translucent following a call to
	 * {@link #convertActivityFromTranslucent(android.app.Activity)}, by
	 * calling the hidden {@code Activity.convertToTranslucent} through
	 * reflection. Any failure is ignored.
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			// Keeps the last matching nested class. If none matches, the lookup below fails and
			// the catch ignores it.
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method;
			Object[] args;
			try {
				method = Activity.class.getDeclaredMethod("convertToTranslucent",
						translucentConversionListenerClazz, ActivityOptions.class);
				args = new Object[]{null, null};
			} catch (NoSuchMethodException e) {
				method = Activity.class.getDeclaredMethod("convertToTranslucent",
						translucentConversionListenerClazz);
				args = new Object[]{null};
			}
			method.setAccessible(true);
			// Passes a null for each parameter, not an empty argument list.
			method.invoke(activity, args);
		} catch (Throwable t) {
		}
	}

	/**
	 * Static helpers only; cannot be instantiated.
	 */
	private Utils() {
	}

}
