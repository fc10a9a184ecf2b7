package com.mimerel.tnac.access.device;

import com.mimerel.tnac.object.device.Sound;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

/**
 * DAO for Sound.
 *
 */
public interface SoundDAO {

    /**
     * Interface method of DAO to get the table.
     *
     * @return List of all sounds.
     */
    List<Sound> getAllTable();


    /**
     * Interface method of DAO to get the table.
     *
     * @return List of sound for a device.
     */
    List<Sound> findAll(NavigationQuery query, String organizerCode, String instCode);


    /**
     * Interface method of DAO to get all code of the table.
     *
     * @return List of sound code for a device.
     */
    List<String> findAllCode(String organizerCode, String instCode);



    /**
     * Find a sound by its primary key.
     * @param pk Primary Key.
     * @return Sound.
     * @throws ObjectDoesNotExistException
     */
    Sound findByPK(Sound.PK pk) throws ObjectDoesNotExistException;

    /**
     * Interface method of DAO to delete a list of sound.
     *
     * @param soundPKList List of Sound.
     *
     * @return int
     */
    int delete(List<Sound.PK> soundPKList);

    /**
     * Interface method of DAO to delete a soundPK.
     *
     * @param soundPK Primary key
     *
     * @return int
     */
    int delete(Sound.PK soundPK);

    /**
     * Interface method of DAO to delete all.
     * @return int
     */
    int deleteAll();

    /**
     * Interface method of DAO to add a sound.
     *
     * @param sound SoundBean
     * @throws DuplicatedObjectException
     */
    void insert(Sound sound) throws DuplicatedObjectException;

    /**
     * Interface method of DAO to add a list of sound.
     *
     * @param soundList List of SoundBean
     * @throws DuplicatedObjectException if existed one entry in the list.
     */
    void insert(List<Sound> soundList) throws DuplicatedObjectException;

    /**
     * Interface method of DAO to update a sound.
     *
     * @param sound SoundBean
     *
     * @return int
     */
    int update(Sound sound);
}
