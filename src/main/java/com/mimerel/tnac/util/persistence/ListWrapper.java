package com.mimerel.tnac.util.persistence;

import java.util.List;

/**
 * This class is used to wrap lists with a class.
 */
public class ListWrapper {

    /**
     * list binded.
     */
    private List m_list;

    /**
     * default constructor.
     */
    public ListWrapper() {
        super();
    }

    /**
     * getter.
     * @return list binded.
     */
    public List getList() {
        return m_list;
    }

    /**
     * setter.
     * @param list binded.
     */
    public void setList(List list) {
        m_list = list;
    }
      
}
