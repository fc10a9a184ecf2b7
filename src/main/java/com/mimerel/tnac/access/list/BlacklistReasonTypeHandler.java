package com.mimerel.tnac.access.list;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.mimerel.tnac.object.list.BlacklistReason;

import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.lang.StringUtils;

/** Type handler for BlacklistReason.
 * The value is stored in the database and read as a string
 *
 */
public class BlacklistReasonTypeHandler implements TypeHandlerCallback {


    /** Get the value.
     * @param pArg0 the result getter
     * @return the property
     * @throws SQLException if an exception occurs
     */
    public Object getResult(final ResultGetter pArg0) throws SQLException {
        final String somethingFromDb = pArg0.getString();
        // A NULL column or a blank string becomes null without calling valueOf. Any other text
        // goes to BlacklistReason.valueOf unchanged and untrimmed, so it must match exactly what
        // setParameter stored.
        return pArg0.wasNull() || StringUtils.isBlank(somethingFromDb) ? null : BlacklistReason.valueOf(somethingFromDb);
    }

    /** Set the value.
     * @param pArg0 the parameter setter
     * @param pArg1 the value
     * @throws SQLException if an exception occurs
     */
    public void setParameter(final ParameterSetter pArg0, final Object pArg1)
    throws SQLException {
        if (pArg1 == null) {
            // A null reason is bound as a typed VARCHAR null so the driver still gets a column
            // type.
            pArg0.setNull(Types.VARCHAR);
        } else {
            // Any value that is not a BlacklistReason throws ClassCastException. The stored text
            // is toString(), which getResult reads back through valueOf.
            pArg0.setString(((BlacklistReason) pArg1).toString());
        }

    }

    /** Return the given string unchanged.
     * @param pArg0 the string to interpret
     * @return the same string
     */
    public Object valueOf(final String pArg0) {
        return pArg0;
    }



}
