package com.icbc.invest.util;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Comparators of list rows by one text field, found by its name (e.g. "snewPrice" of
 * DynaData808B). Texts that read as numbers ("12.30", "+1.25%") compare as numbers and come
 * before the others ("--"); other texts compare as text. Direction 1 sorts ascending (up arrow),
 * any other value descending.
 */
public class ComparatorFactory {

	public static <T> Comparator<T> create(final String fieldName, final int direction) {
		return new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				String va = fieldText(a, fieldName);
				String vb = fieldText(b, fieldName);
				Double na = number(va);
				Double nb = number(vb);
				// Numbers come before texts whichever the direction.
				if (na == null || nb == null) {
					if (na != null) {
						return -1;
					}
					if (nb != null) {
						return 1;
					}
					// Texts compare by String.compareTo, code unit by code unit.
					int r = va.compareTo(vb);
					return direction == 1 ? r : -r;
				}
				int r = na.compareTo(nb);
				return direction == 1 ? r : -r;
			}
		};
	}

	public static <T> Comparator<T> createComparator(String fieldName, int direction) {
		return create(fieldName, direction);
	}

	private static String fieldText(Object row, String fieldName) {
		// Walks up the superclasses so fields declared in a base class are found. A name found
		// nowhere gives "" for every row.
		for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldName);
				// Needed for private fields.
				f.setAccessible(true);
				Object v = f.get(row);
				// A null field reads as "", which is not a number and sorts after them.
				return v == null ? "" : v.toString();
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				return "";
			}
		}
		return "";
	}

	private static Double number(String text) {
		// "+1.25%" gives 1.25 and "-0.50%" gives -0.5.
		String t = text.trim().replace("%", "").replace("+", "");
		try {
			return Double.valueOf(t);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
