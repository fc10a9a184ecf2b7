package com.mimerel.tnac.object.product;

/**
 * POJO pour stocker la calendrier d'un produit.
 * 
 */
public class ProductCalendar {
    /**
     * Le code du produit.
     */
    private Product.PK m_pk;

    /**
     * Le code calendrier.
     */
    private String m_calendarCode;

    /**
     * Le délai d'expiration.
     */
    private int m_expirationDelay = 1;

    /**
     * Accesseur.
     * 
     * @return le code du produit.
     */
    public Product.PK getPk() {
        // The key has no default and is null until setPk is called.
        return m_pk;
    }

    /**
     * Modificateur.
     * 
     * @param pk le code du produit.
     */
    public void setPk(final Product.PK pk) {
        this.m_pk = pk;
    }

    /**
     * Modificateur.
     * 
     * @param expirationDelay le délai d'expiration.
     */
    public void setExpirationDelay(final int expirationDelay) {
        // When never set, the delay stays at 1, the same default that Product uses.
        this.m_expirationDelay = expirationDelay;
    }

    /**
     * Accesseur.
     * 
     * @return le délai d'expiration.
     */
    public int getExpirationDelay() {
        return this.m_expirationDelay;
    }

    /**
     * Accesseur.
     * 
     * @return le code calendrier.
     */
    public String getCalendarCode() {
        return this.m_calendarCode;
    }

    /**
     * Modificateur.
     * 
     * @param calendarCode le code calendrier.
     */
    public void setCalendarCode(final String calendarCode) {
        this.m_calendarCode = calendarCode;
    }
}
