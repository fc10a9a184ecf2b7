/*
 * Serializable holder that pairs one Event with a list of products, through setters and getters
 * that store and return the given references without copying or checking them.
 */
package com.mimerel.tnac.object.event;

import com.mimerel.tnac.object.product.Product;

import java.io.Serializable;
import java.util.List;

/**
 * EventProduct object.
 */
public class EventProduct implements Serializable
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    private Event m_event;

    /**
     * The list passed to setProducts is kept as-is, so later changes to it show through
     * getProducts.
     */
    private List<Product> m_products;

    public Event getEvent()
    {
        return m_event;
    }

    public void setEvent(Event event)
    {
        m_event = event;
    }

    public List<Product> getProducts()
    {
        return m_products;
    }

    public void setProducts(List<Product> products)
    {
        m_products = products;
    }

}
