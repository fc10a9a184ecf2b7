/*
 * Holds the network settings of one server configuration (network mode, country, essid and
 * wepkey), keyed by ServerConfig.PK. The same four values also exist as fields of ServerConfig;
 * this class only stores and returns them.
 */
package com.mimerel.tnac.object.serverconfig;

import com.mimerel.tnac.object.device.Country;
import com.mimerel.tnac.object.device.NetworkMode;

import java.io.Serializable;

public class NetworkConfig implements Serializable {
   private static final long serialVersionUID = 1L;

   private NetworkMode m_netWorkMode;
   private Country m_country;
   private String m_essid;
   private ServerConfig.PK m_pk;
   private String m_wepkey;

   /**
    * The accessor is spelled with a capital W, so bean-based mapping sees the property
    * netWorkMode, not networkMode.
    */
   public NetworkMode getNetWorkMode() {
	return m_netWorkMode;
   }

   public void setNetWorkMode(NetworkMode netWorkMode) {
	this.m_netWorkMode = netWorkMode;
   }
   public Country getCountry() {
	return m_country;
   }
   public void setCountry(Country country) {
	this.m_country = country;
   }
   public String getEssid() {
	return m_essid;
   }
   public void setEssid(String essid) {
	this.m_essid = essid;
   }
   public ServerConfig.PK getPk() {
	return m_pk;
   }
   public void setPk(ServerConfig.PK pk) {
	this.m_pk = pk;
   }
   public String getWepkey() {
	return m_wepkey;
   }
   public void setWepkey(String wepkey) {
	this.m_wepkey = wepkey;
   }

}
