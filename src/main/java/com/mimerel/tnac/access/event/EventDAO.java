package com.mimerel.tnac.access.event;

import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.tns.Account;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Interface DAO pour les objets de la classe Event
 */
public interface EventDAO {
    /**
     * Rechercher un objet de la classe Event à partir de son identifiant
     *
     * @param id identification de l'évènement
     * @param organizerCode code de l'organisateur
     * @param instCode code de l'institution
     * @return Event
     * @throws ObjectDoesNotExistException
     */
    public Event findByID(int id, String organizerCode, String instCode) throws ObjectDoesNotExistException;

    /**
     * Rechercher un objet de la classe Event à partir de sa clef primaire
     *
     * @param pk objet de la clef primaire
     * @return Event
     * @throws ObjectDoesNotExistException
     */
    public Event findByPK(Event.PK pk) throws ObjectDoesNotExistException;

    /**
     * Rechercher un objet de la classe Event à partir de sa clef primaire
     *
     * @param pk objet de la clef primaire
     * @param withPerformance boolean pour spécifier si les informations de performance sont retournées
     * @return objet Event
     * @throws ObjectDoesNotExistException
     */
    public Event findByPK(Event.PK pk, boolean withPerformance) throws ObjectDoesNotExistException;

    /**
     * Rechercher tous les codes evenements de la base de donnees
     *
     * @return liste des codes evenements
     */
    public List<String> findAllCode();

    /**
     * Rechercher tous les objets de la classe Event
     *
     * @param query objet de navigation
     * @return liste d'Event
     */
    public List<Event> findAll(NavigationQuery query);

    /**
     * Rechercher tous les objets de la classe Event par organisateur
     *
     * @param orgCode code de l'organisateur
     * @param instCode code de l'institution
     * @return liste d'Event
     */
    public List<Event> findAllByOrg(String orgCode, String instCode);
    
    
    /**
     * Rechercher tous les objets de la classe Event à synchroniser
     * 
     * @param orgCode code de l'organisateur
     * @param instCode code de l'institution
     * @return liste d'Event
     */
    public List<Event> findAllEventForSynchro(String orgCode, String instCode);
     
    
    /**
     * Rechercher tous les objets de la classe Event par ticketing provider
     *
     * @param query objet de navigation
     * @param orgCode code de l'organisateur
     * @param ticketingProvider ticketing provider
     * @param synchroFnacEnable parametre boolean pour specifier si la recherche
     * est limitée aux évènements dont la synchro est activée
     * @param instCode code de l'institution
     * @return liste d'events
     */
    public List<Event> findAllByTicketingProvider(NavigationQuery query, String orgCode, String ticketingProvider, boolean synchroFnacEnable, String instCode);

    /**
     * Rechercher les informations de la table Tns_Configuration
     *
     * @return tns account
     */
    public Account findTnsConfiguration();
    
    /**
     * Rechercher les informations de la table Tns_Configuration
     *
     * @param organizerCode code de l'organisateur
     * @param instCode code de l'institution
     * @return tns account
     */
    public Account findTnsConfiguration(String organizerCode, String instCode);

    /**
     * Ajouter un objet de la classe Event
     *
     * @param event évènement
     * @param updateTimestamp true pour mettre à jour le timestamp de configuration serveur
     * @throws DuplicatedObjectException
     */
    public void insert(Event event, boolean updateTimestamp) throws DuplicatedObjectException;

    /**
     * Ajouter un objet de la classe Event
     *
     * @param event évènement
     * @throws DuplicatedObjectException
     */
    public void insert(Event event) throws DuplicatedObjectException;

    /**
     * Ajouter une liste d'objets de la classe Event
     *
     * @param events liste d'events
     * @param updateTimestamp non utilisé
     * @throws DuplicatedObjectException
     */
    public void insert(List<Event> events, boolean updateTimestamp) throws DuplicatedObjectException;

    /**
     * Ajouter une liste d'objets de la classe Event
     *
     * @param events liste d'events
     * @throws DuplicatedObjectException
     */
    public void insert(List<Event> events) throws DuplicatedObjectException;

    /**
     * Supprimer un objet de la classe Event
     *
     * @param pk clé primaire de l'évènement à supprimer
     * @return integer nombre d'objets supprimés
     */
    public int delete(Event.PK pk);

    /**
     * Supprimer une liste d'objets de la classe Event
     *
     * @param events liste d'évènements à supprimer
     * @return integer nombre d'objets supprimés
     */
    public int delete(List events);

    /**
     * Supprimer tous les objets de la classe Event
     *
     * @return integer nombre d'objets supprimés
     */
    public int deleteAll();

    /**
     * récupérer la liste des events
     *
     * @return list d'events
     */
    public List<Event> getAllTable();
    
    /**
     * Permet de recuperer le champs lastupdate pour la synchro 2
     *
     * @param orgCode code de l'organisateur
     * @param instCode code de l'institution
     * @return timestamp
     */
    public Timestamp findLastUpdateS2(String orgCode, String instCode);
    
    
    /**
     * Mettre à jour un objet de la classe Event
     *
     * @param event évènement à mettre à jour
     */
    public void update(Event event);

    /**
     * Mettre à jour un objet de la classe Event pour la synchronisation
     * avec un organisateur spécifique
     *
     * @param event évènement à mettre à jour
     */
    public void updateSynchroWithSpecificOrganizer(Event event);

    /**
     * Mettre à jour un objet de la classe Event avec un organisateur
     * spécifique
     *
     * @param event évènement à mettre à jour
     */
    public void updateWithSpecificOrganizer(Event event);

    /**
     * Mettre à jour le statut de cron des events concernés
     *
     * @param events liste d'évènements
     */
    public void updatecronStatus(List<Event> events);

    /**
     * Mettre à jour le statut de cron liste-noire des events concernés
     *
     * @param events liste d'évènements
     */
    public void updateblackListCronStatus(List<Event> events);

    /**
     * Mettre à jour le statut de cron FNAC des events concernés
     *
     * @param events liste d'évènements
     */
    public void updateFnacCronStatus(List<Event> events);

    /**
     * Mettre à jour le statut de cron Digitick des events concernés
     *
     * @param events liste d'évènements
     */
    public void updateDigitickCronStatus(List<Event> events);


    /**
     * Permet de mettre à jour le champ de vérification de synchro
     *
     * @param event
     */
    public void updateLastCtrlSynchroTnCI(Event event);
    
    
    /**
     * Mettre à jour le statut de cron des visiteurs
     *
     * @param eventCodes
     * @param organizerCode
     * @param institutionCode
     */
    public void updateVisitorCronStatus(String[] eventCodes, String organizerCode, String institutionCode);
    
    
    /**
     * Recuperer l'offset de l'évènement 
     *
     * @param pk
     */
    public String findDayTimeEndOffset(Event.PK pk) throws ObjectDoesNotExistException;

    /**
     * Recuperer le champ de vérification de synchro
     *
     * @param pk
     */
    public Integer findLastCtrlSynchroTnCI(Event.PK pk);

    /**
     * Recuperer le champ de vérification de synchro esclave
     *
     * @param pk
     */
    public Integer findLastCtrlSynchroTnCISlave(Event.PK pk);
    
    /**
     * Permet de récuperer le code d'un évènement
     *
     * @param organizerCode
     * @param eventId
     * @param instCode
     */
    public String getEventCode(String organizerCode, int eventId, String instCode) throws ObjectDoesNotExistException;

    
    /**
     * Mettre à jour le champ lastupdate
     *
     * @param eventCode
     * @param organizerCode
     * @param instCode
     */
    public void updateLastUpdateFiled(String eventCode, String organizerCode, String instCode);
    
    
     /**
     * Mettre à jour le champ lastupdate de tous les évènements
     */
    public void updateAllLastUpdateFiled();
    
    
     /**
     * Mettre à jour le champ lastupdate pour la synchro 2
     *
     * @param orgCode
     * @param lastUpdateS2
     * @param instCode
     */
    public void updateLastUpdateFieldForS2(String orgCode, Date lastUpdateS2, String instCode);
    
    
     /**
     * Mettre à jour le champ lastupdate
     *
     * @param eventCode
     * @param organizerCode
     * @param dateRequest
     * @param instCode
     */
    public void updateLastUpdateFiled(String eventCode, String organizerCode, Date dateRequest, String instCode);

    /**
     * Mise à jour des listes-noires
     *
     * @param event évènement modifié
     */
    public void updateLastUpdateBlackListTimestamp(Event event);

    /**
     * Mise à jour des listes-blanches
     *
     * @param event évènement modifié
     */
    public void updateLastUpdateWhiteListTimestamp(Event event);

    /**
     * Extraire la date-heure de dernière mise à jour de la liste-noire de
     * l'évènement donné
     *
     * @param pk clé primaire de l'évènement
     * @return timestamp
     */
    public Timestamp findLastUpdateBlackListTimestamp(Event.PK pk);

    /**
     * Extraire la date-heure de dernière mise à jour de la liste-blanche de
     * l'évènement donné
     *
     * @param pk clé primaire de l'évènement
     * @return timestamp
     */
    public Timestamp findLastUpdateWhiteListTimestamp(Event.PK pk);

    /**
     * récupération de la dernière valeur de mise à jour d'un evenement pour la
     * synchronisation...
     *
     * @return timestamp
     */
    public Timestamp findLastUpdate(String eventCode, String organizerCode, String instCode);

}
