package com.mimerel.tnac.access.util;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.sql.Types;

/**
 * Abstract class for type handlers which need to transform <code>Enum <T></code> into string. This class define
 * abstract method of {@link #getEnum(String)}
 * <p>
 * <strong>Example of implementation :</strong><br />
 * <code>
 * public class KindOfAreaTypeHandler extends AbstractEnumTypeHandler&lt;KindOfUnit&gt; {<br />
 * <br />
 *  &nbsp;&nbsp;&nbsp;&nbsp;@Override<br />
 *  &nbsp;&nbsp;&nbsp;&nbsp;protected KindOfUnit getEnum(String s) {<br />
 *  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;return KindOfUnit.valueOf(s);<br />
 *  &nbsp;&nbsp;&nbsp;&nbsp;}<br />
 * }<br />
 * </code>
 * </p>
 */
public abstract class AbstractEnumTypeHandler<T extends Enum<T>> implements TypeHandlerCallback {

	/* (non-Javadoc)
	 * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#getResult(com.ibatis.sqlmap.client.extensions.ResultGetter)
	 */
	@Override
	public Object getResult(ResultGetter getter) throws SQLException {
        // wasNull is only meaningful after the get, so SQL NULL becomes null and never reaches
        // getEnum.
        String s = getter.getString();
        if (getter.wasNull())
            return null;
        return getEnum(s);
	}
	
    /**
     * Receives the stored text, never null; it must accept whatever setParameter wrote.
     */
    abstract protected T getEnum(String s) ;

	/* (non-Javadoc)
	 * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#setParameter(com.ibatis.sqlmap.client.extensions.ParameterSetter, java.lang.Object)
	 */
	@Override
	public void setParameter(ParameterSetter setter , Object parameter) throws SQLException {
        // Null is written as a VARCHAR null; otherwise the enum's toString is stored, which is
        // name() unless the enum overrides it.
        if (parameter == null)
            setter.setNull(Types.VARCHAR);
        else
            setter.setString(((Enum) parameter).toString());
	}

	/* (non-Javadoc)
	 * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#valueOf(java.lang.String)
	 */
	@Override
	public Object valueOf(String parameterString) {
		// Returns the text unchanged; no conversion to the enum happens here.
		return parameterString;
	}
}
