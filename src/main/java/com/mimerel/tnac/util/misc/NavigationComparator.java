package com.mimerel.tnac.util.misc;

import com.mimerel.tnac.util.query.SortTypeEnum;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders objects by the value of one of their bean properties, read through its getter.
 * <p>
 * The value compared is the property <code>orderBy</code> of the object; when <code>innerField</code>
 * is given, the property of that name of the value; when <code>baKey</code> is given and the value is
 * a map, the map entry of that key. Strings are compared ignoring case when asked to, other
 * comparable values by their natural order, anything else by its string form. Null values come
 * first in ascending order and last in descending order.
 * </p>
 */
public class NavigationComparator implements Comparator<Object> {

    /** Name of the property to order by. */
    private final String m_orderBy;

    /** Name of the property of the ordered-by value to compare instead of the value, or null. */
    private final String m_innerField;

    /** Whether the order is descending. */
    private final boolean m_descending;

    /** The key of the map entry to compare when the value is a map, or null. */
    private final String m_baKey;

    /** Whether strings are compared ignoring case. */
    private final boolean m_caseInsensitive;

    /** Getter of the ordered-by property on the component class, or null if it has none. */
    private final Method m_getter;

    /**
     * @param orderBy name of the property to order by.
     * @param innerField name of the property of the ordered-by value to compare, or null.
     * @param sortType ascending or descending; null means ascending.
     * @param componentClass class of the compared objects (the component type of the sorted array).
     * @param baKey key of the map entry to compare when the value is a map, or null.
     * @param caseInsensitive whether strings are compared ignoring case.
     */
    public NavigationComparator(String orderBy, String innerField, SortTypeEnum sortType,
        Class<?> componentClass, String baKey, boolean caseInsensitive) {
        m_orderBy = orderBy;
        m_innerField = innerField;
        m_descending = SortTypeEnum.DESCENDING.equals(sortType);
        m_baKey = baKey;
        m_caseInsensitive = caseInsensitive;
        // An array typed Object[] (or with a super type) gives no getter: it is then looked up on
        // the class of each object.
        m_getter = componentClass == null ? null : findGetter(componentClass, orderBy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(Object o1, Object o2) {
        final int result = compareValues(getValue(o1), getValue(o2));
        return m_descending ? -result : result;
    }

    /**
     * @param obj a compared object.
     * @return the value the object is ordered by.
     */
    private Object getValue(Object obj) {
        if (obj == null) {
            return null;
        }
        Object value = invoke(m_getter != null ? m_getter : getGetter(obj.getClass(), m_orderBy), obj);
        if (value != null && m_innerField != null) {
            value = invoke(getGetter(value.getClass(), m_innerField), value);
        }
        if (value instanceof Map && m_baKey != null) {
            value = ((Map<?, ?>) value).get(m_baKey);
        }
        return value;
    }

    /**
     * Compares two values in ascending order.
     */
    @SuppressWarnings("unchecked")
    private int compareValues(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        if (v1 instanceof String && v2 instanceof String) {
            return m_caseInsensitive ? String.CASE_INSENSITIVE_ORDER.compare((String) v1, (String) v2)
                : ((String) v1).compareTo((String) v2);
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable<Object>) v1).compareTo(v2);
        }
        final String s1 = v1.toString();
        final String s2 = v2.toString();
        return m_caseInsensitive ? String.CASE_INSENSITIVE_ORDER.compare(s1, s2) : s1.compareTo(s2);
    }

    /**
     * @param beanClass a class.
     * @param property a property name.
     * @return the getter of the property.
     * @throws IllegalArgumentException if the class has no readable property of that name.
     */
    private static Method getGetter(Class<?> beanClass, String property) {
        final Method getter = findGetter(beanClass, property);
        if (getter == null) {
            throw new IllegalArgumentException("No readable property '" + property + "' in " + beanClass.getName());
        }
        return getter;
    }

    /**
     * @param beanClass a class.
     * @param property a property name.
     * @return the getter of the property, or null if the class has no readable property of that name.
     */
    private static Method findGetter(Class<?> beanClass, String property) {
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
                if (pd.getName().equals(property) && pd.getReadMethod() != null) {
                    return pd.getReadMethod();
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("Cannot introspect " + beanClass.getName(), e);
        }
        return null;
    }

    /**
     * Calls a getter.
     */
    private static Object invoke(Method getter, Object obj) {
        try {
            return getter.invoke(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read " + getter.getName() + " of " + obj.getClass().getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot read " + getter.getName() + " of " + obj.getClass().getName(),
                e.getCause());
        }
    }
}
