package com.mimerel.tnac.log.decryptor;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The DecryptorLogID class.
 */
public interface DecryptorLogID extends LogID {

    /** FIELD : the find all decryptors code. */
    String FIND_ALL_DECRYPTOR = "FIND_ALL_DECRYPTORS";
    /** FIELD : the save decryptor code. */
    String SAVE_DECRYPTOR = "SAVE_DECRYPTOR";
    /** FIELD : the delete decryptors code. */
    String DELETE_DECRYPTORS = "DELETE_DECRYPTORS";
    /** FIELD : the find decryptor by pk code. */
    String FIND_DECRYPTOR_BY_PK = "FIND_DECRYPTOR_BY_PK";
    /** FIELD : the load decryptor code. */
    String LOAD_DECRYPTOR = "LOAD_DECRYPTOR";

}
