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
     * @param organizer organisateur
     * @param code code de l'evenement
     * @return Event
     * @throws ObjectDoesNotExistException
     */
    public Event findByID(int id, String organizer, String code) throws ObjectDoesNotExistException;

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
     * @param forUpdate boolean pour spécifier si une mise à jour est prévue
     * @return objet Event
     * @throws ObjectDoesNotExistException
     */
    public Event findByPK(Event.PK pk, boolean forUpdate) throws ObjectDoesNotExistException;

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
     * @param organizer organisateur
     * @param organizerName nom de l'organisateur
     * @return liste d'Event
     */
    public List<Event> findAllByOrg(String organizer, String organizerName);
    
    
    /**
     * Rechercher tous les objets de la classe Event à synchroniser
     * 
     * @param organizer nom de l'organisateur
     * @param status synchro. status 
     * @return liste d'Event
     */
    public List<Event> findAllEventForSynchro(String organizer, String status);
     
    
    /**
     * Rechercher tous les objets de la classe Event par ticketing provider
     *
     * @param query objet de navigation
     * @param organizer nom de l'organisateur
     * @param status status de l'évènement
     * @param forTicketingProvider parametre boolean pour specifier si la recherche
     * est pour le ticketing provider ou non
     * @param ticketingProvider ticketing provider
     * @return liste d'events
     */
    public List<Event> findAllByTicketingProvider(NavigationQuery query, String organizer, String status, boolean forTicketingProvider, String ticketingProvider);

    /**
     * Rechercher les informations de la table Tns_Configuration
     *
     * @return tns account
     */
    public Account findTnsConfiguration();
    
    /**
     * Rechercher les informations de la table Tns_Configuration
     *
     * @param tnsUrl url tns
     * @param tnsAccount compte tns
     * @return tns account
     */
    public Account findTnsConfiguration(String tnsUrl, String tnsAccount);

    /**
     * Ajouter un objet de la classe Event
     *
     * @param event évènement
     * @param includeFile identification de la synchronisation
     * @throws DuplicatedObjectException
     */
    public void insert(Event event, boolean includeFile) throws DuplicatedObjectException;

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
     * @param includeFile identification de la synchronisation
     * @throws DuplicatedObjectException
     */
    public void insert(List<Event> events, boolean includeFile) throws DuplicatedObjectException;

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
     * @param event liste d'évènements à supprimer
     * @return integer nombre d'objets supprimés
     */
    public int delete(List event);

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
     * @param url url
     * @param client client
     * @return timestamp
     */
    public Timestamp findLastUpdateS2(String url, String client);
    
    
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
     * @param buffer
     * @param organzier
     * @param status
     */
    public void updateVisitorCronStatus(String[] buffer, String organzier, String status);
    
    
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
     * @param organzier
     * @param id
     * @param code
     */
    public String getEventCode(String organzier, int id, String code) throws ObjectDoesNotExistException;

    
    /**
     * Mettre à jour le champ lastupdate
     *
     * @param url_event
     * @param client_event
     * @param ctrlSynchro1
     */
    public void updateLastUpdateFiled(String url_event, String client_event, String ctrlSynchro1);
    
    
     /**
     * Mettre à jour le champ lastupdate de tous les évènements
     */
    public void updateAllLastUpdateFiled();
    
    
     /**
     * Mettre à jour le champ lastupdate pour la synchro 2
     *
     * @param url_event
     * @param lastUpdateS2
     * @param client_event
     */
    public void updateLastUpdateFieldForS2(String url_event, Date lastUpdateS2, String client_event);
    
    
     /**
     * Mettre à jour le champ lastupdate
     *
     * @param url_event
     * @param client_event
     * @param dateRequest
     * @param ctrlSynchro1
     */
    public void updateLastUpdateFiled(String url_event, String client_event, Date dateRequest, String ctrlSynchro1);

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
    public Timestamp findLastUpdate(String organzier, String client_event, String ctrlSynchro1);

}
