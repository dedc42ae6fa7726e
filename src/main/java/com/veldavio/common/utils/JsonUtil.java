package com.veldavio.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	/**
	 * Reads a JSON array of objects into beans of cls (no-arg constructor). Each key fills the
	 * field of the same name (String, int, long, boolean, float, double or their boxes); other keys
	 * and fields of other types are left alone. Returns null when the text is not such an array.
	 */
	public static <T> List<T> json2list(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			List<T> list = new ArrayList<>();
			Constructor<T> ctor = cls.getDeclaredConstructor();
			ctor.setAccessible(true);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				T bean = ctor.newInstance();
				for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						int mod = field.getModifiers();
						if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)
								|| !object.has(field.getName())
								|| object.isNull(field.getName())) {
							continue;
						}
						Object value = read(object, field.getName(), field.getType());
						if (value != null) {
							field.setAccessible(true);
							field.set(bean, value);
						}
					}
				}
				list.add(bean);
			}
			return list;
		} catch (JSONException | ReflectiveOperationException e) {
			return null;
		}
	}

	private static Object read(JSONObject o, String key, Class<?> type) throws JSONException {
		if (type == String.class) return o.get(key).toString();
		if (type == int.class || type == Integer.class) return o.getInt(key);
		if (type == long.class || type == Long.class) return o.getLong(key);
		if (type == boolean.class || type == Boolean.class) return o.getBoolean(key);
		if (type == double.class || type == Double.class) return o.getDouble(key);
		if (type == float.class || type == Float.class) return (float) o.getDouble(key);
		return null;
	}
}
