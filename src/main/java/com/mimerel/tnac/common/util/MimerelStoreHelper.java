/*
 * Static checks that compare an organizer code with the institution's special organizer code, as
 * supplied by LoggingHelper.
 */
package com.mimerel.tnac.common.util;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.util.logging.LoggingHelper;

import org.apache.commons.lang.StringUtils;

public class MimerelStoreHelper  {

	public static boolean isCurrentOrgSpecial() {
		// A blank special code makes the result false, so no organizer counts as special when none
		// is set.
		return (StringUtils.isNotBlank(getSpecialOrgCodeOfInstitution()) && getSpecialOrgCodeOfInstitution().equals(
				LoggingHelper.getCurrentOrgCode()));
	}

	public static String getSpecialOrgCodeOfInstitution(){
		return LoggingHelper.getSpecialOrgCodeOfInstitution();
	}

    public static boolean isSpecialOrganizer(Organizer organizer) {
        // The key is checked for null before its code is compared, so a keyless organizer is not
        // special.
        return (StringUtils.isNotBlank(getSpecialOrgCodeOfInstitution()) && organizer.getPk() != null && getSpecialOrgCodeOfInstitution().equals(
                organizer.getPk().getCode()));
    }
    
    public static Boolean isAccessControlTypeMimerel(String accessControlType) {
    	return true;
    }

}
