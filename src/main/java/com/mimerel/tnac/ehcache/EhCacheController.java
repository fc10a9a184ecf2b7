package com.mimerel.tnac.ehcache;

import com.ibatis.sqlmap.engine.cache.CacheController;
import com.ibatis.sqlmap.engine.cache.CacheModel;
import com.mimerel.tnac.common.util.MapTokenResolver;
import com.mimerel.tnac.common.util.TokenReplacingReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * Cache controller for ehcache.
 * 
 * 
 */
public class EhCacheController implements CacheController {

	/** the cacheManager. */	
	private CacheManager cacheManager;
	
	/**
	 * @param cacheManager
	 *        the cacheManager to set 
	 */
	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/**
	 * {@inheritDoc}
	 */
	public void flush(final CacheModel cacheModel) {
		Cache cache = getCache(cacheModel);
		cache.removeAll();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getObject(final CacheModel cacheModel, final Object key) {
		Element element = getCache(cacheModel).get(key);
		// Absent keys give null.
		return (null != element) ? element.getObjectValue() : null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void putObject(final CacheModel cacheModel, final Object key,
			final Object object) {
		getCache(cacheModel).put(new Element(key, object));
	}

	/**
	 * {@inheritDoc}
	 */
	public Object removeObject(CacheModel cacheModel, Object key) {
		// The value is read before removal so it can be returned; this is null if the key was
		// absent.
		Object result = getObject(cacheModel, key);
		getCache(cacheModel).remove(key);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProperties(final Properties properties) {
			
		// The config file name is resolved relative to this class's package unless it starts with
		// a slash.
		URL url = getClass().getResource(properties.getProperty("configFile"));
		InputStream inputStream = prepareConfigFile(properties);
		// The token-replaced config is preferred; the raw URL is used only when preparing it
		// failed.
		if (inputStream != null) {
			cacheManager = CacheManager.create(inputStream);
		} else {
			cacheManager = CacheManager.create(url);
		}
	}
	
	/**
	 * Reads the configured config file, replacing the tokens for the ActiveMQ
	 * host and port.
	 * 
	 * @param properties
	 *            the properties holding the config file name.
	 * @return the prepared config, or null if it could not be read.
	 */
	private InputStream prepareConfigFile(Properties properties) {
		InputStream inputStream = getClass().getResourceAsStream(properties.getProperty("configFile"));
		Map<String, String> map = new HashMap<String, String>();
		// TnACCacheHelper must hold a host and port before this runs; an unset port makes toString
		// throw NullPointerException.
		map.put("activeMQHost", TnACCacheHelper.getHost());
		map.put("activeMQPort", TnACCacheHelper.getPort().toString());
		MapTokenResolver mapTokenResolver = new MapTokenResolver(map);
		Reader reader = new TokenReplacingReader(new InputStreamReader(inputStream), mapTokenResolver);
		try {
			return readerIntoInputStream(reader);
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Reads a reader into an input stream.
	 * 
	 * @param reader
	 *            the reader to read.
	 * @return an input stream over the read content.
	 * @throws IOException
	 *             if reading fails.
	 */
	private InputStream readerIntoInputStream(Reader reader) throws IOException {
		// Reads in 8 KB chunks and keeps the whole config in memory.
		char[] arr = new char[8 * 1024];
		StringBuilder buffer = new StringBuilder();
		int numCharsRead;
		while ((numCharsRead = reader.read(arr, 0, arr.length)) != -1) {
			buffer.append(arr, 0, numCharsRead);
		}
		// getBytes and InputStreamReader both use the platform default charset, so the text
		// converts back unchanged.
		InputStream is = new ByteArrayInputStream(buffer.toString().getBytes());
		// This may not be always necessary
		reader.close();
		// Closing a ByteArrayInputStream has no effect, so the returned stream stays readable.
		is.close();
		return is;
	}
	
	/**
	 * Gets the named cache.
	 * @param cacheModel
	 *               the cache model.
	 * @return the cache.
	 */
	private Cache getCache(final CacheModel cacheModel)	{
		// The cache name is the iBATIS cache model id, so the Ehcache config must declare a cache
		// with that name.
		String cacheName = cacheModel.getId();
		return cacheManager.getCache(cacheName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void finalize() {
		// Shuts the manager down only if one was set or created.
		if (null != cacheManager) {
			cacheManager.shutdown();
		}
	}
}
