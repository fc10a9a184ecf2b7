/*
 * Declares the one persistence operation that stores a single reseller backup record.
 */
package com.mimerel.extticket.access;

import com.mimerel.extticket.object.ResellerBackupSerialization;

public interface ResellerBackupDAO {

    public void insert(ResellerBackupSerialization serialize);

}
