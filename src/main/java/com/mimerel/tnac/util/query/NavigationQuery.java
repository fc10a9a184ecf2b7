package com.mimerel.tnac.util.query;

import java.io.Serializable;

/**
 * The Navigation query object.
 */
public class NavigationQuery implements Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The index from.
     */
    private Integer m_indexFrom;

    /**
     * The index to.
     */
    private Integer m_indexTo;

    /**
     * The local language.
     */
    private String m_language;

    /**
     * The primary sort criterion.
     */
    private AbstractSortEnum m_primarySortCriterion;

    /**
     * The secondary sort criterion.
     */
    private AbstractSortEnum m_secondarySortCriterion;

    /**
     * The sort type.
     */
    private SortTypeEnum m_sortType;

    /**
     * Constructor.
     */
    public NavigationQuery() {
    }

    /**
     * Constructor.
     *
     * @param indexFrom
     *            the first index
     * @param indexTo
     *            the last index
     * @param primarySortCriterion
     *            the primary sort criterion
     * @param secondarySortCriterion
     *            the secondary sort criterion
     * @param sortType
     *            the sort type
     */
    public NavigationQuery(Integer indexFrom, Integer indexTo,
        AbstractSortEnum primarySortCriterion,
        AbstractSortEnum secondarySortCriterion, SortTypeEnum sortType) {
        // Language is not a constructor argument, so it stays null until setLanguage is called.
        super();
        // Values are stored as given, without copying or validation. The bounds are boxed, so
        // either may be null, and nothing here checks that indexFrom is not above indexTo.
        m_indexFrom = indexFrom;
        m_indexTo = indexTo;
        m_primarySortCriterion = primarySortCriterion;
        m_secondarySortCriterion = secondarySortCriterion;
        // A null sort type is kept as is; no default direction is applied here or in the setters.
        m_sortType = sortType;
    }

    /**
     * @return Returns the indexFrom.
     */
    public Integer getIndexFrom() {
        return m_indexFrom;
    }

    /**
     * @param indexFrom
     *            The indexFrom to set.
     */
    public void setIndexFrom(Integer indexFrom) {
        m_indexFrom = indexFrom;
    }

    /**
     * @return Returns the indexTo.
     */
    public Integer getIndexTo() {
        return m_indexTo;
    }

    /**
     * @param indexTo
     *            The indexTo to set.
     */
    public void setIndexTo(Integer indexTo) {
        m_indexTo = indexTo;
    }

    /**
     * @return Returns the language.
     */
    public String getLanguage() {
        // Set only through setLanguage; neither constructor fills it.
        return m_language;
    }

    /**
     * @param language
     *            The language to set.
     */
    public void setLanguage(String language) {
        m_language = language;
    }

    /**
     * @return Returns the primarySortCriterion.
     */
    public AbstractSortEnum getPrimarySortCriterion() {
        return m_primarySortCriterion;
    }

    /**
     * @param primarySortCriterion
     *            The primarySortCriterion to set.
     */
    public void setPrimarySortCriterion(
        AbstractSortEnum primarySortCriterion) {
        m_primarySortCriterion = primarySortCriterion;
    }

    /**
     * @return Returns the secondarySortCriterion.
     */
    public AbstractSortEnum getSecondarySortCriterion() {
        return m_secondarySortCriterion;
    }

    /**
     * @param secondarySortCriterion
     *            The secondarySortCriterion to set.
     */
    public void setSecondarySortCriterion(
        AbstractSortEnum secondarySortCriterion) {
        m_secondarySortCriterion = secondarySortCriterion;
    }

    /**
     * @return Returns the sortType.
     */
    public SortTypeEnum getSortType() {
        return m_sortType;
    }

    /**
     * @param sortType
     *            The sortType to set.
     */
    public void setSortType(SortTypeEnum sortType) {
        m_sortType = sortType;
    }
}
