package com.mimerel.util.collect;

import java.io.Serializable;

/**
 * An immutable pair of values, equal to another pair holding equal values; usable as a map key.
 *
 * @param <A> the type of the first value.
 * @param <B> the type of the second value.
 */
public final class Tuple2<A, B> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The first value, may be null. */
    private final A m_first;

    /** The second value, may be null. */
    private final B m_second;

    private Tuple2(A first, B second) {
        m_first = first;
        m_second = second;
    }

    /**
     * @param first the first value, may be null.
     * @param second the second value, may be null.
     * @return the pair.
     */
    public static <A, B> Tuple2<A, B> of(A first, B second) {
        return new Tuple2<A, B>(first, second);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tuple2)) {
            return false;
        }
        final Tuple2<?, ?> other = (Tuple2<?, ?>) obj;
        return (m_first == null ? other.m_first == null : m_first.equals(other.m_first))
            && (m_second == null ? other.m_second == null : m_second.equals(other.m_second));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return 31 * (m_first == null ? 0 : m_first.hashCode()) + (m_second == null ? 0 : m_second.hashCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "(" + m_first + ", " + m_second + ")";
    }
}
