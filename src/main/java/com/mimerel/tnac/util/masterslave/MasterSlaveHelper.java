/*
 * Decides whether this process is the master by running an external script. A flag set through
 * setIsMaster makes isMaster return true at once; otherwise the script path given to setScriptPath
 * is executed, and a zero exit code means master. The script path must be set before the first
 * isMaster call that reaches the script.
 */
package com.mimerel.tnac.util.masterslave;

import com.mimerel.tnac.util.logging.LoggingHelper;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MasterSlaveHelper {

	private static String LOG_ID = "MASTER_SLAVE";

	private static Log LOGGER = LogFactory.getLog( MasterSlaveHelper.class );

	private String m_scriptPath;
	private boolean m_useMasterSlaveScript;
	
	private boolean m_isMaster = false;

	public void setScriptPath( String master ) {
		this.m_scriptPath = master;
	}
	
	public void setUseMasterSlaveScript( boolean useMasterSlave ) {
		this.m_useMasterSlaveScript = useMasterSlave;
	}

	public boolean isMaster() {
		if( m_isMaster ){
			return true;
		}
		return setDefaultIsMaster();
	}
	
	/**
	 * The result is not stored, so the script runs again on every isMaster call while the flag is
	 * false. An I/O failure or an interrupt while waiting is logged and treated as not master.
	 */
	private boolean setDefaultIsMaster(){
		boolean isMaster = false;
		try {
			Process process = Runtime.getRuntime().exec( m_scriptPath );
			process.waitFor();
			isMaster = process.exitValue() == 0;
			return isMaster;
		} catch (IOException e) {
			LOGGER.error( LoggingHelper.log( LOG_ID, "Cannot run the script", e ) );
		} catch (InterruptedException e) {
			LOGGER.error( LoggingHelper.log( LOG_ID, "isMaster Interrupted", e ) );
		}
		return false;

	}
	
	public void setIsMaster(boolean m){
		m_isMaster =  m;
	}
}
