/*
 * Reads a Java properties file into memory and answers typed lookups on slash-separated key paths
 * under an optional prefix. Each lookup first turns its argument into a full key with checkPath,
 * then scans the loaded keys for an exact match and parses the value. The typed lookups and
 * getAllNames throw ConfigException when nothing matches, while containsName returns false.
 * getSubConfig shares the same Properties object and only extends the prefix, so a sub-config
 * reads the same data as its parent. A load failure in the constructor is logged through Trace and
 * rethrown as RuntimeException.
 */
package com.mimerel.leafutils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class Config {
	/**
	 * Empty for a top-level config, so keys are matched exactly as written once a leading slash is
	 * added.
	 */
	private String m_prefix = "";
	private final Properties m_props;

	public Config(String filename) {
		m_props = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			m_props.load(fis);
		} catch (FileNotFoundException e) {
			Trace.catching(this, "Config", e, Trace.UNEXPECTED);
			RuntimeException rte = new RuntimeException(e);
			Trace.throwing(this, "Config", rte);
			throw rte;
		} catch (IOException e) {
			Trace.catching(this, "Config", e, Trace.UNEXPECTED);
			RuntimeException rte = new RuntimeException(e);
			Trace.throwing(this, "Config", rte);
			throw rte;
		} finally {
			// Close errors are ignored; if the file could not be opened, fis is still null and the
			// exception raised by the close call is swallowed here too.
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Used by getSubConfig, which passes its own Properties reference, so parent and child read
	 * one shared set of keys.
	 */
	private Config(Properties props, String path) {
		m_props = props;
		m_prefix = path;
	}
	
	/**
	 * Adds a leading slash when it is missing, then prepends the prefix: with prefix "/db", both
	 * checkPath("port") and checkPath("/port") give "/db/port".
	 */
	private String checkPath(String v) {
		if( !v.startsWith("/") ) v="/"+v;
		return m_prefix+v;
	}
	
	private void throwKeyNotFound(String key) throws ConfigException {
		throw new ConfigException("key '"+key+"' not found");
	}
	
	/**
	 * A value that is not a base-10 long raises ConfigException quoting the value, not
	 * NumberFormatException.
	 */
	public long lookupLong( String v ) throws ConfigException {
		String ks=checkPath(v);
		for( Object k : m_props.keySet() ) {
			if( k.equals(ks) ) {
				try {
					return Long.parseLong(m_props.getProperty(ks));
				} catch (NumberFormatException e) {
					throw new ConfigException("'"+m_props.getProperty(ks)+"' is not a long");
				}
			}
		}
		// throwKeyNotFound always throws, so the return below is never reached and exists only to
		// satisfy the compiler.
		throwKeyNotFound(ks);
		return 0;
	}
	
	/**
	 * Boolean.parseBoolean gives true only for "true", ignoring case; any other value gives false
	 * rather than an error.
	 */
	public boolean lookupBoolean( String v ) throws ConfigException {
		String ks=checkPath(v);
		for( Object k : m_props.keySet() ) {
			if( k.equals(ks) ) {
				return Boolean.parseBoolean(m_props.getProperty(ks));
			}
		}
		throwKeyNotFound(ks);
		return false;
	}
	public String lookupString( String v ) throws ConfigException {
		String ks=checkPath(v);
		for( Object k : m_props.keySet() ) {
			if( k.equals(ks) ) {
				return m_props.getProperty(ks);
			}
		}
		throwKeyNotFound(ks);
		return "";
	}
	/**
	 * Does not check that the path exists: under prefix "/app", getSubConfig("db") resolves later
	 * keys as "/app/db/...".
	 */
	public Config getSubConfig( String path ) {
		String s = checkPath(path);
		return new Config(m_props, s);
	}
	public int lookupInt(String v) throws ConfigException {
		String ks=checkPath(v);
		for( Object k : m_props.keySet() ) {
			if( k.equals(ks) ) {
				try {
					return Integer.parseInt(m_props.getProperty(ks));
				} catch (NumberFormatException e) {
					throw new ConfigException("'"+m_props.getProperty(ks)+"' is not an int");
				}
			}
		}
		throwKeyNotFound(ks);
		return 0;
	}

	public boolean containsName(String v) {
		String ks=checkPath(v);
		return m_props.containsKey(ks);
	}

	/**
	 * Collects the distinct next path segment below the given path. With keys "/db/host" and
	 * "/db/pool/size", getAllNames("db") returns "host" and "pool". A key "/dbx/a" is skipped
	 * because what follows the prefix does not start with a slash.
	 */
	public String [] getAllNames(String v) throws ConfigException {
		String ks=checkPath(v);
		Set<String> names=new HashSet<String>();
		for( Object k : m_props.keySet() ) {
			String ss = (String)k;
			if( ss.startsWith(ks) ) {
				ss=ss.substring(ks.length());
				// only direct children of the path, not the path itself or siblings sharing its prefix
				if( ss.isEmpty() || ss.charAt(0)!='/' ) continue;
				ss=ss.substring(1);
				ss=ss.split("/")[0];
				// Drops anything from an equals sign onward from the segment name.
				ss=ss.split("=")[0];
				names.add(ss);
			}
		}		
		// An empty result is reported as a missing key rather than returned as an empty array.
		if( names.size()==0 ) throwKeyNotFound(ks);
		return names.toArray(new String[0]);
	}

}
