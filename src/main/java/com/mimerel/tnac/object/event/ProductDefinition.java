package com.mimerel.tnac.object.event;

import com.mimerel.tnac.object.product.Product;

import java.io.Serializable;
import java.util.List;

/**
 * ProductDefinition object.
 */
public class ProductDefinition implements Serializable
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Carries an event, its products and an operation outcome. Message and products are null until
     * set.
     */
    private Event m_event;

    private List<Product> m_products;

    /** The operation's message. */
    private String m_message;

    /** The operation's result. */
    private int m_result;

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

    /**
     * @return the message.
     */
    public String getMessage()
    {
        return m_message;
    }

    /**
     * @param message
     *            The message to set.
     */
    public void setMessage(String message)
    {
        m_message = message;
    }

    /**
     * @return the result.
     */
    public int getResult()
    {
        return m_result;
    }

    /**
     * @param result
     *            The result to set.
     */
    public void setResult(int result)
    {
        m_result = result;
    }

}
