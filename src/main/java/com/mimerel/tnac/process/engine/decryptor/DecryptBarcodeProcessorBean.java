/*
 * Resolves a barcode decrypt process by name and caches it in m_bdp, so each name is built at most
 * once per bean instance. Built-in names map to fixed process classes wired with BarcodeFormat
 * fields injected through setters. Any other name can be loaded from a jar in m_uploadJarPath:
 * classes ending in "BarcodeDataProcess" are instantiated and paired with XML formats from the
 * same jar. The bean also serves event, ticketing-provider and product lookups through
 * EngineProcessingDAO, and hands itself to jar-loaded processes as their factory.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.log.decryptor.DecryptorLogID;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.BarcodeFormatBean;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.process.engine.EventAndProductProvider;
import com.mimerel.tnac.service.mapping.ResellerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.FileConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Configure the formats, upload path, external URL and reseller service through setters before the
 * first getBarcodeDataProcess call. Processes already cached keep whatever they were built with,
 * because later calls return them without rebuilding.
 */
public class DecryptBarcodeProcessorBean implements DecryptBarcodeProcessor, EventAndProductProvider, BeanFactoryAware, DecryptorLogID {

    private static Log LOGGER = LogFactory.getLog(DecryptBarcodeProcessorBean.class);

    /**
     * Each format field is set only by its setter and stays null until then. A built-in process
     * created earlier receives whatever value the field held at that moment.
     */
    private BarcodeFormat barcodeFormat24Digits;
    private BarcodeFormat barcodeFormat20Digits;
    private BarcodeFormat barcodeFormat20DigitsSOS;
    private BarcodeFormat barcodeFormat24DigitsSOS;
    private BarcodeFormat barcodeFormatSOS;
    private BarcodeFormat barcodeFormatSpain;
    private BarcodeFormat barcodeFormatOnp;
    private BarcodeFormat barcodeFormatOnpExtended;
    private BarcodeFormat barcodeFormatOnpExtendedGroup;
    private BarcodeFormat barcodeFormatCDA;
    private BarcodeFormat barcodeFormatCDAExtended;
    private BarcodeFormat barcodeFormatTheater;
    private BarcodeFormat barcodeFormatTheaterExtended;
    private BarcodeFormat barcodeFormatTheaterExtendedGroup;
    private BarcodeFormat barcodeFormatMarketPlace;
    private BarcodeFormat barcodeFormatMarketPlaceSingleEntry;
    private BarcodeFormat barcodeFormatMarketPlaceWithEntrance;
    private BarcodeFormat barcodeFormatMarketPlaceWithEntranceSingleEntry;
    private BarcodeFormat barcodeFormatMarketPlaceWithEntranceV2;
	private BarcodeFormat barcodeFormatMarketPlaceWithEntranceV2SingleEntry;

    /**
     * Cache of resolved processes. Built-in ones are keyed by the processName exactly as passed,
     * so "fair" and "FAIR" become two entries and a null name becomes the null key. Jar-loaded
     * ones are keyed by their class simple name.
     */
    private final Map<String, DecryptBarcodeProcess> m_bdp = new HashMap<String, DecryptBarcodeProcess>();

    /**
     * Stored and exposed through getBeanFactory; getBarcodeDataProcess does not read it.
     */
    private BeanFactory m_beanFactory;
    /**
     * Copied into each jar-loaded process through setExternalURL.
     */
    private String m_externalURL;
    /**
     * Directory that is searched for decryptor jars and that receives the copies of their
     * BarcodeFormat_ XML files.
     */
    private String m_uploadJarPath;
    /**
     * Used only for jar-loaded processes when an organizer code is given, to derive their reseller
     * code.
     */
    private ResellerService m_resellerService;

    /**
     * Shared by every built-in process and by the event and product lookups, so it must be set,
     * either by constructor or setter, before those calls.
     */
    private EngineProcessingDAO engineProcessingDAO;
    
    
    /**
     * No-arg form for setter injection; engineProcessingDAO stays null until
     * setEngineProcessingDAO is called.
     */
    public DecryptBarcodeProcessorBean() {}
    
    public DecryptBarcodeProcessorBean(EngineProcessingDAO engineProcessingDAO) {
        this.engineProcessingDAO = engineProcessingDAO;
    }
    
    /**
     * @param processName type of barcode process requested
     * @param resellerName reseller requesting this data
     * @param loadFromJar
     * @return a BarcodeDataProcess object
     */
    public DecryptBarcodeProcess getBarcodeDataProcess(String processName, String resellerName, boolean loadFromJar) {
        // Passing a null organizer code means a jar-loaded process never gets a reseller code set
        // by this path.
        return getBarcodeDataProcess(processName, null, resellerName, loadFromJar);
    }

    /**
     * @param processName type of barcode process requested
     * @param organizerCode
     * @param resellerName reseller requesting this data
     * @param loadFromJar
     * @return a BarcodeDataProcess object
     */
    public DecryptBarcodeProcess getBarcodeDataProcess(String processName, String organizerCode, String resellerName, boolean loadFromJar) {
        DecryptBarcodeProcess bdp = null;
        // Starts as the requested name and is replaced by an actual file name only in the branch
        // that scans the directory.
        String jarFileName = processName;
        // A cache hit returns at once, so later setter changes and the loadFromJar flag have no
        // effect on names already resolved.
        bdp = m_bdp.get(processName);
        if (bdp != null) {
            return bdp;
        }
        // A null name selects the 24-digit process. The null check must come first because every
        // later branch calls a method on processName.
        if (processName == null || processName.compareToIgnoreCase("STANDARD_24") == 0) {
            bdp = new Resa05BarcodeDecryptProcess(engineProcessingDAO, barcodeFormat24Digits);
        } else if (processName.compareToIgnoreCase("STANDARD_20") == 0 || processName.compareToIgnoreCase("FAIR") == 0) {
            bdp = new FairBarcodeDecryptProcess(engineProcessingDAO, barcodeFormat20Digits);
        } else if (processName.compareToIgnoreCase("ONP") == 0) {
            bdp = new OnpBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatOnp, barcodeFormatOnpExtended, barcodeFormatOnpExtendedGroup);
        } else if (processName.compareToIgnoreCase("THEATER") == 0) {
            bdp = new TheaterBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatTheater, barcodeFormatTheaterExtended, barcodeFormatTheaterExtendedGroup);
        } else if (processName.compareToIgnoreCase("STANDARD_20_SOS") == 0) {
            bdp = new FairAndOBOBarcodeDecryptProcess(engineProcessingDAO, barcodeFormat20DigitsSOS);
        } else if (processName.compareToIgnoreCase("STANDARD_24_SOS") == 0) {
            bdp = new Resa05AndOBOBarcodeDecryptProcess(engineProcessingDAO, barcodeFormat24DigitsSOS);
        } else if (processName.compareToIgnoreCase("SOS") == 0) {
            bdp = new OBOBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatSOS);
        } else if (processName.compareToIgnoreCase("SPAIN") == 0) {
            // Unlike the other built-in processes, this constructor takes the DAO last and also
            // receives the plain 24- and 20-digit formats.
            bdp = new SpainBarcodeDecryptProcess(barcodeFormatSpain,barcodeFormat24Digits,barcodeFormat20Digits, engineProcessingDAO);
        } else if (processName.compareToIgnoreCase("CDA") == 0) {
            bdp = new CDAParkBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatCDA, barcodeFormatCDAExtended);
        } else if (processName.compareToIgnoreCase("MESSE_BERLIN") == 0) {
            bdp = new MesseBerlinBarcodeDecryptProcess(engineProcessingDAO, barcodeFormat20Digits);
        } else if (processName.compareToIgnoreCase("FAIR_DATED") == 0) {
            // FAIR_DATED combines a fair and an ONP process. The combined process sends
            // 20-character barcodes to the fair one and all others to the ONP one.
            FairBarcodeDecryptProcess fairDecryptProcess = new FairBarcodeDecryptProcess(engineProcessingDAO, barcodeFormat20Digits);
            OnpBarcodeDecryptProcess datedDecryptProcess = new OnpBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatOnp, barcodeFormatOnpExtended, barcodeFormatOnpExtendedGroup);
            bdp = new FairAndDatedBarcodeDecryptProcess(fairDecryptProcess, datedDecryptProcess);
        } else if (processName.compareToIgnoreCase("MARKET_PLACE") == 0) {
            // The single-entry format is passed before the general market place format.
            bdp = new MarketPlaceBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatMarketPlaceSingleEntry, barcodeFormatMarketPlace);
        } else if (processName.compareToIgnoreCase("MARKET_PLACE_W_ENTRANCEV2") == 0 ||
        		processName.compareToIgnoreCase("MARKET_PLACE_W_ENTRANCE") == 0) {
            // Both entrance names build a V2 process wrapped around a first-version process. The
            // first-version process is not cached on its own.
            MarketPlaceWithEntranceBarcodeDecryptProcess mpwedp = 
            	new MarketPlaceWithEntranceBarcodeDecryptProcess(engineProcessingDAO, barcodeFormatMarketPlaceWithEntranceSingleEntry, 
            			barcodeFormatMarketPlaceWithEntrance);
            bdp = new MarketPlaceWithEntranceBarcodeV2DecryptProcess(mpwedp, engineProcessingDAO, 
            		barcodeFormatMarketPlaceWithEntranceV2SingleEntry,
            		barcodeFormatMarketPlaceWithEntranceV2);
        }
        // Only the built-in branches reach here with a non-null bdp. Unknown names fall through to
        // jar loading, or get null when loadFromJar is false.
        if (bdp != null) {
            m_bdp.put(processName, bdp);
            return bdp;
        } else {
            // The comment below, in Spanish, means "search for the highest version".
            if (loadFromJar) {
                // buscar la version mas alta
                String jPath = null;
                // Decides how an exception is reported. It goes false only when copying an XML
                // format to disk fails, and an exception after that is rethrown as a
                // RuntimeException instead of returning null.
                boolean ok = true;
                InputStream is = null;
                try {
                    // Formats keyed by XML base name without the "BarcodeFormat_" prefix.
                    // Processes keyed by class simple name. Both are paired by key after the jar
                    // is read.
                    Map<String, BarcodeFormat> barcodeFormats = new HashMap<String, BarcodeFormat>();
                    Map<String, DecryptBarcodeProcess> barcodeDataProcesses = new HashMap<String, DecryptBarcodeProcess>();
                    URL[] urlArray = new URL[1];
                    // Rejects names that would resolve outside the upload directory, such as "..",
                    // "a/b" or "". The exception is caught below and, since ok is still true, the
                    // call returns null.
                    if (!isPlainFileName(processName)) {
                        throw new IllegalArgumentException("Invalid decryptor name: " + processName);
                    }
                    // When the name contains '_', the jar must be named exactly processName plus
                    // ".jar". Only the later cache lookup uses the trimmed prefix.
                    jPath = m_uploadJarPath + FileConstants.FILE_SEPARATOR + processName + ".jar";
                    boolean found = false;
                    // With '_' present, the name is cut at its first '-' or '_'. For example,
                    // "ABC_1_2" becomes "ABC" and "AB-C_1" becomes "AB". The loop always stops
                    // because an '_' exists.
                    int i = processName.indexOf("_");
                    if (i >= 0) {
                        // Take the processName prefix to assign a file
                        i = 0;
                        while (!found) {
                            char c = processName.charAt(i);
                            if (c == '-' || c == '_') {
                                processName = processName.substring(0, i);
                                found = true;
                            } else  {
                                i++;
                            }
                        }
                    } else {
                        // Search some file in the directory that starts with the processName
                        File dir = new File(m_uploadJarPath);
                        // listFiles gives null when the directory is missing or unreadable. The
                        // ff.length access then throws a NullPointerException, which the outer
                        // catch turns into a warning and a null result.
                        File[] ff = dir.listFiles();
                        // first of all, search a file name exactly equal to the processName
                        i = 0;
                        // An exact match wins over versioned files. The part before the first '.'
                        // must equal processName ignoring case, so "abc.jar" matches "ABC".
                        while (!found && i < ff.length) {
                            if ( ff[i].getName().endsWith(".jar")) {
                                int n = ff[i].getName().indexOf(".");
                                if ( ff[i].getName().substring(0,n).equalsIgnoreCase(processName) ) {
                                    jarFileName = ff[i].getName();
                                    found = true;
                                }
                            }
                            i++;
                        }
                        // Take the latest version for the processName
                        if (!found) {
                            // Versioned files are named name_major_minor.jar. The file with the
                            // highest major version wins, and on a tie the higher minor version.
                            // Because the comparison uses >=, a later file with an equal version
                            // replaces an earlier one, and "ABC_0_0.jar" can still be chosen from
                            // the zero start.
                            int vMajor = 0;
                            int vMinor = 0;
                            for(File f: ff) {
                                String nameFile = f.getName();
                                if ( nameFile.endsWith(".jar") ) {
                                    // Only the part before the first '_' is compared with
                                    // processName, so "ABC_2_10.jar" is a candidate for "abc".
                                    int index1 = f.getName().indexOf("_");
                                    if ( index1 >= 0 ) {
                                        String jName = f.getName().substring(0, index1);
                                        if ( jName.equalsIgnoreCase(processName) ) {
                                            int index2 = f.getName().indexOf(".");
                                            // The version text runs from after the first '_' to
                                            // the first '.'. For "ABC_2_10.jar" that is "2_10",
                                            // giving major 2 and minor 10. A file with fewer than
                                            // two version tokens or non-numeric ones throws, and
                                            // the call ends in the catch.
                                            String sVersion = f.getName().substring(index1 + 1, index2);
                                            StringTokenizer st = new StringTokenizer(sVersion, "_");
                                            String vM = st.nextToken();
                                            String vm = st.nextToken();
                                            if ( Integer.parseInt(vM) > vMajor
                                                    || ( Integer.parseInt(vM) == vMajor && Integer.parseInt(vm) >= vMinor ) ) {
                                                vMajor = Integer.parseInt(vM);
                                                vMinor = Integer.parseInt(vm);
                                                jarFileName = f.getName(); 
                                            } else {
                                                // An older version is skipped without updating
                                                // processName.
                                                continue;
                                            }
                                            // Adopts the file's own casing of the prefix, which
                                            // the final cache lookup then uses. If no file
                                            // matched, jarFileName stays the bare processName with
                                            // no ".jar", so opening the path below fails and null
                                            // is returned.
                                            processName = jName;
                                        }
                                    }
                                }
                            }
                        }
                        // Concat the selected jar file
                        jPath = m_uploadJarPath + FileConstants.FILE_SEPARATOR + jarFileName;
                    }
                    // The class loader delegates to the context class loader as its parent, so
                    // classes already visible there are resolved from it rather than from the jar.
                    urlArray[0] = new File(jPath).toURI().toURL();
                    URLClassLoader urlClassLoader = new URLClassLoader(urlArray, Thread.currentThread().getContextClassLoader());
                    ok = true;
                    is = new FileInputStream(jPath);
                    // Entries are read through a separate stream over the same file, while the
                    // class loader serves classes and resources.
                    JarInputStream jis = new JarInputStream(is);
                    is = jis;
                    // load all the jar entries
                    while (true) {
                        // Reads every entry. Directories are skipped, and classes are resolved by
                        // their base name only, whatever folder they sit in within the jar.
                        JarEntry je = jis.getNextJarEntry();
                        if (je == null) {
                            break;
                        }
                        if (je.isDirectory()) {
                            continue;
                        }
                        String name = je.getName();
                        // For a class entry, name becomes the bare base name. Class entries
                        // therefore never match the XML check further down.
                        if (name.endsWith(".class")) {
                            // the class found is an implementation
                            name = FilenameUtils.getBaseName(name);
                            // try to load the process implementer
                            try {
                                // Every loaded class is looked up in this fixed package, so a
                                // jar's classes must be declared there to be found.
                                String packageName = "com.mimerel.tnac.process.engine";
                                String fullName = packageName + "." + name;
                                Class< ? > clazz = urlClassLoader.loadClass(fullName);
                                // Only classes ending in "BarcodeDataProcess" are instantiated,
                                // through their no-arg constructor. Other classes are just loaded.
                                // A failed cast or instantiation is not caught here and aborts the
                                // whole load.
                                if (name.endsWith("BarcodeDataProcess")) {
                                    DecryptBarcodeProcess obj = (DecryptBarcodeProcess) clazz.newInstance();
                                    barcodeDataProcesses.put(name, obj);
                                }
                            } catch (ClassNotFoundException e) {
                                // A class the loader cannot find is logged and skipped. The
                                // remaining entries are still processed.
                                String nameError = "decryptor jar of organizer not loaded " + e.getClass().getName() + ": " + e.getMessage();
                                String sMessage = LoggingHelper.log("LOAD_DECRYPTOR", nameError);
                                LOGGER.warn(sMessage, e);
                            }
                        }
                        if (name.endsWith(".xml")) {
                            // Only root-level XML entries named "BarcodeFormat_..." are used. The
                            // isPlainFileName check keeps the copy target inside the upload
                            // directory.
                            if (name.startsWith("BarcodeFormat_") && isPlainFileName(name)) {
                                java.net.URL url = null;
                                // The jar in the urlClassloader will be used
                                // as another copy of the jarFile is created
                                url = urlClassLoader.findResource(name);
                                // The format is copied beside the jars because BarcodeFormatBean
                                // is built from a file path. An existing file of the same name is
                                // overwritten.
                                try {
                                    FileUtils.copyURLToFile(url, new File(m_uploadJarPath + FileConstants.FILE_SEPARATOR + name));
                                } catch (Exception ioEx) {
                                    // The loop goes on after a failed copy. If the bean
                                    // constructor below then throws, the catch reports a
                                    // disk-write error.
                                    ok = false;
                                }
                                // For "BarcodeFormat_XBarcodeDataProcess.xml" the key is
                                // "XBarcodeDataProcess", which must equal a process class's simple
                                // name for the two to be paired.
                                String barcodeFormatName = FilenameUtils.getBaseName(name).substring("BarcodeFormat_".length());
                                BarcodeFormat bf = new BarcodeFormatBean(m_uploadJarPath + FileConstants.FILE_SEPARATOR + name);
                                barcodeFormats.put(barcodeFormatName, bf);
                            }
                        }
                    }
                    // Pairs each instantiated process with the format that has the same key and
                    // configures it before caching.
                    for (Map.Entry<String, DecryptBarcodeProcess> entry : barcodeDataProcesses.entrySet()) {
                        String barcodeFormatName = entry.getKey();
                        BarcodeFormat bf = barcodeFormats.get(barcodeFormatName);
                        // One process without a matching format makes the whole call return null.
                        // Processes handled earlier in this loop stay cached.
                        if (bf == null) {
                            LOGGER.error(LoggingHelper.log("LOAD_DECRYPTOR", "Decryptor " + jPath + " does not contain a format starting in \"BarcodeFormat_\" for " + barcodeFormatName));
                            return null;
                        } else {
                            bdp = entry.getValue();
                            // Reseller code is set only when an organizer code is given. Otherwise
                            // the process keeps whatever default it has.
                            if (organizerCode != null) {
                                try {
                                    // Any failure here sets an empty code instead: a missing
                                    // service, no reseller found, or a null result.
                                    String resellerCode = "resellerName:"
                                            + m_resellerService.findByDecryptor(organizerCode, resellerName).getPk().getResellerCode();
                                    bdp.setResellerCode(resellerCode);
                                } catch (Exception  e) {
                                    bdp.setResellerCode("");
                                }
                            }
                            // This bean, as an EventAndProductProvider, is handed to the process
                            // as its factory, along with the matched format and the external URL.
                            bdp.setBarcodeFormat(bf);
                            bdp.setFactory(this);
                            bdp.setExternalURL(m_externalURL);
                            m_bdp.put(barcodeFormatName, bdp);
                        }
                    }
                    // The result is found only if processName, after trimming or recasing above,
                    // equals a loaded class's simple name. Otherwise null is returned, even though
                    // the processes were cached under their own names.
                    bdp = m_bdp.get(processName);
                    return bdp;
                } catch (Exception e) {
                    // A failed format copy is rethrown as a RuntimeException. Every other failure,
                    // such as a missing jar, a bad name or unreadable entries, is logged as a
                    // warning and yields null.
                    if ( !ok ) {
                        LOGGER.error("Can not write file on upload decryptors url. Server disk space may be full !!!", e);
                        throw new RuntimeException("Can not write file on upload decryptors url. Server disk space may be full !!!");
                    } else  {
                       // The message names the organizer code held by LoggingHelper, not the
                       // process name that was requested.
                       String reason = "decryptor jar of organizer " + LoggingHelper.getCurrentOrgCode() + " does not exist";
                       String nameError = LoggingHelper.log("LOAD_DECRYPTOR", reason);
                       LOGGER.warn(nameError, e);
                       return null;
                    }
                } finally {
                    try {
                        // Closing the jar stream also closes the file stream under it. When is is
                        // still null because the jar was never opened, the resulting exception is
                        // swallowed with any other close failure.
                        is.close();
                    } catch (Exception z) {
                    }
                }
            } else {
                // Unknown names give null without touching the disk when jar loading is not
                // requested.
                return null;
            }
        }
    }

    /**
     * True only for a non-empty name that is not "." or ".." and has no directory part, because
     * File.getName returns just the last path segment. For example, "x.jar" passes and "dir/x.jar"
     * fails.
     */
    private static boolean isPlainFileName(String name) {
        return name.length() > 0 && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Read only when a STANDARD_24 or SPAIN process is first built.
     */
    public void setBarcodeFormat24Digits(BarcodeFormat barcodeFormat24Digits) {
        this.barcodeFormat24Digits = barcodeFormat24Digits;
    }

    public void setBarcodeFormat20Digits(BarcodeFormat barcodeFormat20Digits) {
        this.barcodeFormat20Digits = barcodeFormat20Digits;
    }

    public void setBarcodeFormat20DigitsSOS(BarcodeFormat barcodeFormat20DigitsSOS) {
        this.barcodeFormat20DigitsSOS = barcodeFormat20DigitsSOS;
    }

    public void setBarcodeFormat24DigitsSOS(BarcodeFormat barcodeFormat24DigitsSOS) {
        this.barcodeFormat24DigitsSOS = barcodeFormat24DigitsSOS;
    }

    public void setBarcodeFormatSOS(BarcodeFormat barcodeFormatSOS) {
        this.barcodeFormatSOS = barcodeFormatSOS;
    }

    public void setBarcodeFormatSpain(BarcodeFormat barcodeFormatSpain) {
        this.barcodeFormatSpain = barcodeFormatSpain;
    }

    public void setBarcodeFormatOnp(BarcodeFormat barcodeFormatOnp) {
        this.barcodeFormatOnp = barcodeFormatOnp;
    }

    public void setBarcodeFormatOnpExtended(BarcodeFormat barcodeFormatOnpExtended) {
        this.barcodeFormatOnpExtended = barcodeFormatOnpExtended;
    }
    
    public void setBarcodeFormatOnpExtendedGroup(BarcodeFormat barcodeFormatOnpExtendedGroup) {
        this.barcodeFormatOnpExtendedGroup = barcodeFormatOnpExtendedGroup;
    }

    public void setBarcodeFormatTheater(BarcodeFormat barcodeFormatTheater) {
        this.barcodeFormatTheater = barcodeFormatTheater;
    }

    public void setBarcodeFormatTheaterExtended(BarcodeFormat barcodeFormatTheaterExtended) {
        this.barcodeFormatTheaterExtended = barcodeFormatTheaterExtended;
    }
    
    public void setBarcodeFormatTheaterExtendedGroup(BarcodeFormat barcodeFormatTheaterExtendedGroup) {
        this.barcodeFormatTheaterExtendedGroup = barcodeFormatTheaterExtendedGroup;
    }

    public void setBarcodeFormatCDA(BarcodeFormat barcodeFormatCDA) {
        this.barcodeFormatCDA = barcodeFormatCDA;
    }

    public void setBarcodeFormatCDAExtended(BarcodeFormat barcodeFormatCDAExtended) {
        this.barcodeFormatCDAExtended = barcodeFormatCDAExtended;
    }

    public void setBarcodeFormatMarketPlace(BarcodeFormat barcodeFormatMarketPlace) {
        this.barcodeFormatMarketPlace = barcodeFormatMarketPlace;
    }

    /**
     * Processes already cached keep the DAO they were built with. Only processes built later and
     * the three lookup methods below use the new one.
     */
    public void setEngineProcessingDAO(EngineProcessingDAO engineProcessingDAO) {
        this.engineProcessingDAO = engineProcessingDAO;
    }

    /**
     * Copied into jar-loaded processes only when they are loaded, so changing it later does not
     * reach processes already cached.
     */
    public void setExternalURL(String externalURL) {
        m_externalURL = externalURL;
    }

    public String getExternalURL() {
        return m_externalURL;
    }

    public String getUploadJarPath() {
        return m_uploadJarPath;
    }

    /**
     * Read only during jar loading. Changing it does not reload processes already cached.
     */
    public void setUploadJarPath(String uploadJarPath) {
        this.m_uploadJarPath = uploadJarPath;
    }

    public BeanFactory getBeanFactory() {
        return m_beanFactory;
    }

    /**
     * Part of BeanFactoryAware, so a Spring container sets it when it creates this bean.
     */
    public void setBeanFactory(BeanFactory beanFactory) {
        this.m_beanFactory = beanFactory;
    }
    
    /**
     * Get event code
     * @param organizerCode
     * @param eventId
     * @param institutionCode
     * @return
     */
    public String getEventCode(String organizerCode,  int eventId,  String institutionCode) {
    	// Delegates directly to the DAO. Missing data is handled however the DAO handles it.
    	return engineProcessingDAO.getEventCode(organizerCode, eventId, institutionCode);
    }
    
    /**
     * Get ticketing provider
     * @param organizerCode
     * @param eventCode
     * @param institutionCode
     * @return ticketing provider of the event
     */
    public String getTicketingProvider(String organizerCode, String eventCode, String institutionCode) {
        // Only a missing event is translated, into an IllegalArgumentException that carries all
        // three key parts. Other DAO exceptions pass through unchanged.
        Event e = null;
        try {
            Event.PK pk = new Event.PK(organizerCode, eventCode, institutionCode);
            e = engineProcessingDAO.getEventByPK(pk);
        } catch (ObjectDoesNotExistException ex) {
            throw new IllegalArgumentException("Event does not exist: " + organizerCode + ", " + eventCode + ", " + institutionCode, ex);
        }
        return e.getTicketingProvider();
    }
    
    /**
     * Get product code
     * @param organizerCode
     * @param eventCode
     * @param productId
     * @param institutionCode
     * @return
     */
    public String getProductCode(String organizerCode, String eventCode, int productId, String institutionCode) {
    	// Delegates directly to the DAO, like getEventCode.
    	return engineProcessingDAO.getProductCode(organizerCode, eventCode, productId, institutionCode);
    }

    public ResellerService getResellerService() {
        return m_resellerService;
    }

    /**
     * Needed only for jar-loaded processes that are requested with an organizer code.
     */
    public void setResellerService(ResellerService resellerService) {
        this.m_resellerService = resellerService;
    }

	/**
	 * Used as the first format argument when building the MARKET_PLACE process.
	 */
	public BarcodeFormat getBarcodeFormatMarketPlaceSingleEntry() {
		return barcodeFormatMarketPlaceSingleEntry;
	}
	public void setBarcodeFormatMarketPlaceSingleEntry(
			BarcodeFormat barcodeFormatMarketPlaceSingleEntry) {
		this.barcodeFormatMarketPlaceSingleEntry = barcodeFormatMarketPlaceSingleEntry;
	}
	
	public BarcodeFormat getBarcodeFormatMarketPlaceWithEntrance() {
		return barcodeFormatMarketPlaceWithEntrance;
	}
	public void setBarcodeFormatMarketPlaceWithEntrance(
			BarcodeFormat barcodeFormatMarketPlaceWithEntrance) {
		this.barcodeFormatMarketPlaceWithEntrance = barcodeFormatMarketPlaceWithEntrance;
	}

	public BarcodeFormat getBarcodeFormatMarketPlaceWithEntranceSingleEntry() {
		return barcodeFormatMarketPlaceWithEntranceSingleEntry;
	}
    public void setBarcodeFormatMarketPlaceWithEntranceSingleEntry(
			BarcodeFormat barcodeFormatMarketPlaceWithEntranceSingleEntry) {
		this.barcodeFormatMarketPlaceWithEntranceSingleEntry = barcodeFormatMarketPlaceWithEntranceSingleEntry;
	}
    
    /**
     * @param barcodeFormatMarketPlaceWithEntranceV2 the barcodeFormatMarketPlaceWithEntranceV2 to set
     */
    public void setBarcodeFormatMarketPlaceWithEntranceV2(
    		BarcodeFormat barcodeFormatMarketPlaceWithEntranceV2) {
    	// Read only when a MARKET_PLACE_W_ENTRANCE or MARKET_PLACE_W_ENTRANCEV2 process is first
    	// built.
    	this.barcodeFormatMarketPlaceWithEntranceV2 = barcodeFormatMarketPlaceWithEntranceV2;
    }
    
    /**
     * @param barcodeFormatMarketPlaceWithEntranceV2SingleEntry the barcodeFormatMarketPlaceWithEntranceV2SingleEntry to set
     */
    public void setBarcodeFormatMarketPlaceWithEntranceV2SingleEntry(
    		BarcodeFormat barcodeFormatMarketPlaceWithEntranceV2SingleEntry) {
    	// Passed to the V2 process before the general V2 format.
    	this.barcodeFormatMarketPlaceWithEntranceV2SingleEntry = barcodeFormatMarketPlaceWithEntranceV2SingleEntry;
    }
    
}
