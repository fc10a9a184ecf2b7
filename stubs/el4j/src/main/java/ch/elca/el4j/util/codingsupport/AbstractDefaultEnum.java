/*
 * Stand-in for EL4J's AbstractDefaultEnum (EL4J is served by no registry here): a type-safe enum
 * whose constants have a name and a code, found again by name through their class.
 */
package ch.elca.el4j.util.codingsupport;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractDefaultEnum implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The constants of each enum class, by name. */
	private static final Map<Class<?>, Map<String, AbstractDefaultEnum>> CONSTANTS
		= new ConcurrentHashMap<Class<?>, Map<String, AbstractDefaultEnum>>();

	private final String m_name;

	private final int m_code;

	protected AbstractDefaultEnum(String name, int code) {
		m_name = name;
		m_code = code;
		constants(getClass()).put(name, this);
	}

	private static Map<String, AbstractDefaultEnum> constants(Class<?> enumClass) {
		Map<String, AbstractDefaultEnum> map = CONSTANTS.get(enumClass);
		if (map == null) {
			map = new ConcurrentHashMap<String, AbstractDefaultEnum>();
			CONSTANTS.put(enumClass, map);
		}
		return map;
	}

	/**
	 * @return the constant of the given class with this name, or null.
	 */
	public static AbstractDefaultEnum get(Class<?> enumClass, String name) {
		try {
			// the constants are made when their class initialises
			Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return name == null ? null : constants(enumClass).get(name);
	}

	public int toInt() {
		return m_code;
	}

	@Override
	public String toString() {
		return m_name;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass()
			&& ((AbstractDefaultEnum) other).m_name.equals(m_name);
	}

	@Override
	public int hashCode() {
		return m_name.hashCode();
	}

	/** Keeps one instance per constant across serialisation. */
	protected Object readResolve() {
		AbstractDefaultEnum known = constants(getClass()).get(m_name);
		return known == null ? this : known;
	}
}
