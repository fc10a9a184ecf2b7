package com.mimerel.tnac.log.device;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The SoundLogID class.
 */
public interface SoundLogID extends LogID {

    /** FIELD : the find sound by pk code. */
    String FIND_SOUND_BY_PK = "FIND_SOUND_BY_PK";
    /** FIELD : the create sound code. */
    String CREATE_SOUND = "CREATE_SOUND";
    /** FIELD : the download sound code. */
    String DOWNLOAD_SOUND = "DOWNLOAD_SOUND";
    /** FIELD : the save sound code. */
    String SAVE_SOUND = "SAVE_SOUND";
    /** FIELD : the update sound code. */
    String UPDATE_SOUND = "UPDATE_SOUND";

}
