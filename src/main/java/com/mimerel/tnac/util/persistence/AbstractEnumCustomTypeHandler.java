package com.mimerel.tnac.util.persistence;

import ch.elca.el4j.util.codingsupport.AbstractDefaultEnum;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;

/**
 * class to handle enumerators stored as strings.
 */
public abstract class AbstractEnumCustomTypeHandler implements TypeHandlerCallback {

	


	/**
	 * {@inheritDoc}
	 */
	public Object valueOf(String arg0) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParameter(ParameterSetter setter, Object enumValue)
			throws SQLException {
		
		if(enumValue != null){
	      
	        setter.setObject(((AbstractDefaultEnum)enumValue).toString());        
	    }else{			
		       	setter.setObject(null);			
		}
}


	/**
	 * {@inheritDoc}
	 */
	public Object getResult(ResultGetter getter) throws SQLException {
		if(getter == null) return null;

		    String enumValue = getter.getString();
		    if (enumValue == null){
		        return null;
		    }
		  
		    return getEnum(enumValue);
	}
	
	
	/**
	 * Converts the stored string into the enumerator.
	 * @param enumValue defines the enum value to convert.
	 * @return the enumerator.
	 */
	abstract protected Object getEnum(String enumValue);




}
