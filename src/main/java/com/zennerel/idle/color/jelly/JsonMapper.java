/*
 * Builds Java objects from JSON by reflection. readValue looks at the shape of the JSON: an object
 * becomes an IntMap, an ObjectMap or a fresh instance whose fields are filled by name, an array
 * becomes a typed Java array, and a scalar goes to parsePrimitive. For each instance field,
 * readField picks a container from the field's declared type and the element class from its
 * generic arguments via genericArg, then calls readValue again for nested values. Field lookups
 * are cached per class in fieldCache for the life of the mapper. readFile is the entry point for
 * bundled resource files.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ArrayReflection;
import com.ui.BezierPoint;
import com.ui.UIUtils;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JsonMapper {
    /**
     * Per-class map from field name to Field, filled on first use by getFieldMap and never
     * cleared; it is not synchronized.
     */
    ObjectMap<Class, ObjectMap<String, Field>> fieldCache;

    public JsonMapper() {
        fieldCache = new ObjectMap<Class, ObjectMap<String, Field>>();
    }

    /**
     * Only the class's own declared fields are listed, so JSON members that match fields inherited
     * from a superclass are ignored by readValue.
     */
    ObjectMap<String, Field> getFieldMap(final Class clazz) {
        final ObjectMap<String, Field> objectMap = fieldCache.get(clazz);
        if (objectMap != null) {
            return objectMap;
        }
        final Field[] declaredFields = clazz.getDeclaredFields();
        final ObjectMap<String, Field> objectMap2 = new ObjectMap<String, Field>();
        fieldCache.put(clazz, objectMap2);
        for (int i = 0; i < declaredFields.length; ++i) {
            try {
                final Field field = declaredFields[i];
                // setAccessible lets readField write private fields; if it throws, the error is
                // printed and the field is left out of the map, so its JSON member is skipped.
                field.setAccessible(true);
                objectMap2.put(field.getName(), field);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objectMap2;
    }

    /**
     * Converts a scalar JSON value to the given class, or returns null when the class is not one
     * of the handled scalar kinds; readField uses that null to move on to container types.
     */
    Object parsePrimitive(final Class clazz, final JsonValue jsonValue) {
        Object value;
        if (clazz.isPrimitive()) {
            if (clazz == Integer.TYPE) {
                value = jsonValue.asInt();
            } else if (clazz == Float.TYPE) {
                value = jsonValue.asFloat();
            } else if (clazz == Boolean.TYPE) {
                value = jsonValue.asBoolean();
            } else if (clazz == Long.TYPE) {
                value = jsonValue.asLong();
            } else if (clazz == Short.TYPE) {
                value = jsonValue.asShort();
            } else if (clazz == Byte.TYPE) {
                value = jsonValue.asByte();
            } else if (clazz == Double.TYPE) {
                value = jsonValue.asDouble();
            } else {
                if (clazz != Character.TYPE) {
                    return null;
                }
                value = jsonValue.asChar();
            }
        } else if (clazz.isEnum()) {
            // A non-string enum value is taken as an ordinal index, e.g. 2 picks the third
            // constant; an index outside the constants throws ArrayIndexOutOfBoundsException.
            if (!jsonValue.isString()) {
                value = clazz.getEnumConstants()[jsonValue.asInt()];
            } else {
                // String values must match a constant name exactly, case included; with no match
                // the result is null.
                final String asString = jsonValue.asString();
                final Enum[] enumConstants = (Enum[]) clazz.getEnumConstants();
                for (int j = 0, length = enumConstants.length; j < length; ++j) {
                    if (enumConstants[j].name().equals(asString)) {
                        value = enumConstants[j];
                        return value;
                    }
                }
                return null;
            }
        } else if (clazz == String.class) {
            value = jsonValue.asString();
        } else if (clazz == BezierPoint.class) {
            value = new BezierPoint(jsonValue.asString());
        } else if (clazz == Integer.class) {
            value = jsonValue.asInt();
        } else if (clazz == Float.class) {
            value = jsonValue.asFloat();
        } else {
            // Among wrapper types, Integer, Float, Boolean, Long and Short are read; any other
            // class returns null.
            if (clazz != Boolean.class) {
                if (clazz == Long.class) {
                    return jsonValue.asLong();
                }
                if (clazz == Short.class) {
                    return jsonValue.asShort();
                }
                return null;
            }
            value = jsonValue.asBoolean();
        }
        return value;
    }

    /**
     * Sets one field of obj from jsonValue. Scalars are tried first, then the declared type
     * selects a container, and any other type is read as a nested value. Only
     * IllegalAccessException is caught and printed; other exceptions, such as a non-numeric IntMap
     * key, reach the caller.
     */
    void readField(final Object obj, final Field field, final JsonValue jsonValue) {
        try {
            final Class<?> type = field.getType();
            final Object primitive = parsePrimitive(type, jsonValue);
            if (primitive != null) {
                field.set(obj, primitive);
                return;
            }
            if (type == ObjectMap.class) {
                final ObjectMap<String, Object> value = new ObjectMap<String, Object>();
                // The value type is the second type argument, e.g. ObjectMap<String, Integer>
                // gives Integer.class.
                final Class genericArg = genericArg(field, 1);
                JsonValue next;
                // Children are walked through the child and next links; a JSON value with no
                // children produces an empty container.
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.put(child.name, readValue(genericArg, null, child));
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            if (type == IntMap.class) {
                final IntMap<Object> value = new IntMap<Object>();
                final Class genericArg = genericArg(field, 0);
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    // IntMap keys come from the JSON member names, so a member named "3" is stored
                    // under key 3; Integer.parseInt throws on names that are not integers.
                    value.put(Integer.parseInt(child.name), readValue(genericArg, null, child));
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            // Elements keep JSON order; the element class is the single type argument, e.g.
            // Array<Foo> gives Foo.class.
            if (type == Array.class) {
                final Array<Object> value = new Array<Object>();
                final Class genericArg = genericArg(field, 0);
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.add(readValue(genericArg, null, child));
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            // IntArray and FloatArray need no element class; each child is converted with asInt or
            // asFloat.
            if (type == IntArray.class) {
                final IntArray value = new IntArray();
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.add(child.asInt());
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            if (type == FloatArray.class) {
                final FloatArray value = new FloatArray();
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.add(child.asFloat());
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            // Filled with String keys from member names and int values from asInt.
            if (type == ObjectIntMap.class) {
                final ObjectIntMap<String> value = new ObjectIntMap<String>();
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.put(child.name, child.asInt());
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            // A field declared as Map gets a HashMap with String keys and values typed by the
            // second type argument.
            if (type == Map.class) {
                final Map<String, Object> value = new HashMap<String, Object>();
                final Class genericArg = genericArg(field, 1);
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.put(child.name, readValue(genericArg, null, child));
                    next = child.next;
                }
                field.set(obj, value);
                return;
            }
            // Java array fields pass their component type so readValue builds an array of that
            // element class.
            if (type.isArray()) {
                field.set(obj, readValue(type, type.getComponentType(), jsonValue));
                return;
            }
            // Any other type is treated as a nested object and read into a new instance by
            // readValue.
            field.set(obj, readValue(type, null, jsonValue));
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the raw class of the n-th type argument of the field's declared type, or null when
     * the field is not parameterized, n is past the last argument, or the argument is not a class,
     * a parameterized type or a generic array of a class.
     */
    public Class genericArg(final Field field, final int n) {
        final Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            final Type[] actualTypeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (n <= actualTypeArguments.length - 1) {
                final Type type = actualTypeArguments[n];
                if (type instanceof Class) {
                    return (Class) type;
                }
                // For a nested generic such as Array<Foo> only Array.class is returned; the inner
                // Foo is not passed on.
                if (type instanceof ParameterizedType) {
                    return (Class) ((ParameterizedType) type).getRawType();
                }
                if (type instanceof GenericArrayType) {
                    final Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
                    if (genericComponentType instanceof Class) {
                        // When the argument is a generic array whose component is a class, e.g.
                        // String, making a zero-length array of it yields the array class
                        // String[].class.
                        return ArrayReflection.newInstance((Class) genericComponentType, 0).getClass();
                    }
                }
            }
        }
        return null;
    }

    /**
     * elementClass is the element type for JSON arrays and the value type for IntMap and
     * ObjectMap. For a JSON array a null elementClass means the component type of the array class
     * clazz. Scalars are handled by parsePrimitive and can come back null.
     */
    public Object readValue(final Class clazz, Class elementClass, final JsonValue jsonValue) {
        // A JSON object becomes a map keyed by member name when clazz is IntMap or ObjectMap, and
        // an instance of clazz otherwise.
        if (jsonValue.isObject()) {
            if (clazz == IntMap.class) {
                final IntMap<Object> value = new IntMap<Object>();
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.put(Integer.parseInt(child.name), readValue(elementClass, null, child));
                    next = child.next;
                }
                return value;
            }
            if (clazz == ObjectMap.class) {
                final ObjectMap<String, Object> value = new ObjectMap<String, Object>();
                JsonValue next;
                for (JsonValue child = jsonValue.child; child != null; child = next) {
                    value.put(child.name, readValue(elementClass, null, child));
                    next = child.next;
                }
                return value;
            }
            // Fields with no JSON member keep whatever value the new instance starts with, and
            // JSON members with no matching field are ignored.
            final Object instance = UIUtils.createInstance(clazz);
            final ObjectMap<String, Field> fieldMap = getFieldMap(clazz);
            JsonValue next;
            for (JsonValue child = jsonValue.child; child != null; child = next) {
                final Field field = fieldMap.get(child.name);
                if (field != null) {
                    readField(instance, field, child);
                }
                next = child.next;
            }
            return instance;
        } else {
            if (!jsonValue.isArray()) {
                return parsePrimitive(clazz, jsonValue);
            }
            // Without an explicit element class, clazz must be an array class; e.g. Foo[].class
            // gives Foo.
            if (elementClass == null) elementClass = clazz.getComponentType();
            // Primitive and String element types use JsonValue's bulk converters and return arrays
            // such as int[] directly; long, which is not listed, returns null.
            if (elementClass.isPrimitive()) {
                if (elementClass == Integer.TYPE) {
                    return jsonValue.asIntArray();
                }
                if (elementClass == Float.TYPE) {
                    return jsonValue.asFloatArray();
                }
                if (elementClass == Double.TYPE) {
                    return jsonValue.asDoubleArray();
                }
                if (elementClass == Boolean.TYPE) {
                    return jsonValue.asBooleanArray();
                }
                if (elementClass == Character.TYPE) {
                    return jsonValue.asCharArray();
                }
                if (elementClass == Byte.TYPE) {
                    return jsonValue.asByteArray();
                }
                if (elementClass == Short.TYPE) {
                    return jsonValue.asShortArray();
                }
                return null;
            } else if (elementClass == String.class) {
                return jsonValue.asStringArray();
            }
            // Other element classes get an array sized to the JSON length, each slot filled
            // recursively in order; e.g. three JSON objects with Foo give a Foo[3].
            int n = 0;
            final Object instance2 = ArrayReflection.newInstance(elementClass, jsonValue.size);
            JsonValue next;
            for (JsonValue child = jsonValue.child; child != null; child = next) {
                ArrayReflection.set(instance2, n, readValue(elementClass, null, child));
                ++n;
                next = child.next;
            }
            return instance2;
        }
    }

    /**
     * Parses the internal file at res/jsonmeta/ followed by str and maps its root; the cast is
     * unchecked, so a wrong clazz surfaces as a ClassCastException where the result is used.
     */
    public <T> T readFile(final Class<T> clazz, final Class elementClass, final String str) {
        return (T) readValue(clazz, elementClass, new JsonReader().parse(Gdx.files.internal("res/jsonmeta/" + str)));
    }
}
