/*
 * Carries three Timestamp values under a ServerConfig.PK key, with no other settings. The event
 * and infra timestamps have same-named fields in ServerConfig, while the list timestamp has no
 * counterpart there.
 */
package com.mimerel.tnac.object.serverconfig;

import java.io.Serializable;
import java.sql.Timestamp;

public class ServerTimestampConfig implements Serializable
{
   private static final long serialVersionUID = 1L;

   private ServerConfig.PK m_pk;

   private Timestamp m_eventTimestamp;

   /**
    * All three timestamps start null and are stored as given, with no ordering kept between them.
    */
   private Timestamp m_listTimestamp;

   private Timestamp m_infraTimestamp;

   public Timestamp getEventTimestamp()
   {
      return m_eventTimestamp;
   }

   public void setEventTimestamp(Timestamp eventTimestamp)
   {
      this.m_eventTimestamp = eventTimestamp;
   }

   public Timestamp getInfraTimestamp()
   {
      return m_infraTimestamp;
   }

   public void setInfraTimestamp(Timestamp infraTimestamp)
   {
      this.m_infraTimestamp = infraTimestamp;
   }

   public Timestamp getListTimestamp()
   {
      return m_listTimestamp;
   }

   public void setListTimestamp(Timestamp listTimestamp)
   {
      this.m_listTimestamp = listTimestamp;
   }

   public ServerConfig.PK getPk()
   {
      return m_pk;
   }

   public void setPk(ServerConfig.PK pk)
   {
      this.m_pk = pk;
   }
}
