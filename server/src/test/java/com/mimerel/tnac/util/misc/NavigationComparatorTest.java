package com.mimerel.tnac.util.misc;

import static org.junit.Assert.assertEquals;

import com.mimerel.tnac.util.query.SortTypeEnum;

import org.junit.Test;

/**
 * Sorting of beans by a property through CollectionUtil.
 */
public class NavigationComparatorTest {

    /** A sorted bean. */
    public static class Item {
        private final String m_name;

        public Item(String name) {
            m_name = name;
        }

        public String getName() {
            return m_name;
        }
    }

    private static String sortedNames(SortTypeEnum sortType, boolean caseInsensitive) {
        final Item[] items = {new Item("b"), new Item("C"), new Item(null), new Item("a")};
        CollectionUtil.sort(items, "name", null, sortType, null, caseInsensitive);
        final StringBuilder names = new StringBuilder();
        for (Item item : items) {
            names.append(item.getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void ascendingIgnoringCase() {
        assertEquals("null a b C", sortedNames(SortTypeEnum.ASCENDING, true));
    }

    @Test
    public void descendingIgnoringCase() {
        assertEquals("C b a null", sortedNames(SortTypeEnum.DESCENDING, true));
    }

    @Test
    public void ascendingWithCase() {
        assertEquals("null C a b", sortedNames(SortTypeEnum.ASCENDING, false));
    }
}
