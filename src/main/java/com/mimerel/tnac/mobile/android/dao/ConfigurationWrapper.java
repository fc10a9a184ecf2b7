/*
 * Reads and updates device settings held in a Configuration, most of them XML strings, and builds
 * domain objects from local database rows fetched through DAO query builders. Each XML read parses
 * the stored string with createXmlDocument, searches with getElementsByTagName, and usually takes
 * the first match and its first child node's value. Each XML write edits that parsed Document and
 * stores it back through createXmlString and the matching setter. A null or unparsable string
 * gives a per-method default (empty string, "-", zero, false, IN or null) or an
 * ObjectDoesNotExistException. Many readers throw at runtime when a parsed string lacks the tag
 * they read. DAO lookups take the first matching row and fill primary keys with this
 * configuration's organization and institution codes.
 */
package com.mimerel.tnac.mobile.android.dao;

import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.encryption.CryptographyAlgorithm;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Typed view over Configuration. Most settings are stored as XML strings (TInfra, DeviceConfig,
 * MimerelConfig, TEncrypt, TEvent, BarcodeFormat). Every getter parses its string again, and every
 * setter writes the whole re-serialized document back, so nothing parsed is cached between calls.
 */
public class ConfigurationWrapper extends Configuration {

    // Enum

    public enum ScanDevice {
        BUILTIN_CAMERA,
        LASER_SCANNER,
        ZEBRA_SCANNER
    }

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * getCheckFlow parses the stored text with valueOf, so it must match IN or OUT exactly,
     * including letter case.
     */
    public enum CheckFlow {
        IN,
        OUT
    }

    public enum NfcBehavior {
        REVERSE_CHIP,
        MASTER_CARD_CHIP,
        TAG_ONLY
    }

    // Constant

    public static final int DEFAULT_DAYS_TO_KEEP_SCAN_HISTORY = 14;

    //
    // XML
    //

    public static Document createXmlDocument(String parameterAsXmlContent) {
        // Static, so it can parse without an instance. It returns null instead of throwing when
        // the text is not well-formed XML, which is why every caller checks for null before
        // reading. Callers test the stored string for null before passing it in, because a
        // StringReader cannot wrap null.
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations to avoid external entity resolution, where the parser supports it
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(parameterAsXmlContent));
            doc = db.parse(is);
        } catch (SAXException | ParserConfigurationException | IOException e) {
            // Logs and falls through, so doc stays null and the caller returns its own default.
            Logger.warn(ConfigurationWrapper.class, e, "Failed to parse XML string");
        }
        return doc;
    }

    public String createXmlString(Document parameterAsXmlDocument) {
        // Serializes with a default identity Transformer, so no output properties such as
        // indentation are set. On failure it logs and returns null. The setters then store that
        // null, and the getters afterwards treat it like an absent field.
        String xmlString = null;
        try {
            DOMSource domSource = new DOMSource(parameterAsXmlDocument);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            xmlString = writer.toString();
        } catch (TransformerException e) {
            Logger.warn(ConfigurationWrapper.class, e, "Failed to re-build XML string");
        }
        return xmlString;
    }

    public ConfigurationWrapper() {

    }

    public ConfigurationWrapper(Configuration configuration) {
        // Copies each field of the given Configuration into a new object.
        // checkServerConfigDifference relies on this to blank fields on a copy. Java strings are
        // immutable, so rewriting a field on the copy leaves the source's strings unchanged.
        super(configuration.getId(),
                configuration.getDeviceName(),
                configuration.getOrganizationCode(),
                configuration.getInstitutionCode(),
                configuration.getScanDevice(),
                configuration.getOrientation(),
                configuration.getServerCompleteURL(),
                configuration.getVirtualOperatorName(),
                configuration.getVirtualOperatorPassword(),
                configuration.getPinCode(),
                configuration.getBarcodeFormat(),
                configuration.getDeviceConfig(),
                configuration.getMimerelConfig(),
                configuration.getTBList(),
                configuration.getTEncrypt(),
                configuration.getTEvent(),
                configuration.getTInfra(),
                configuration.getTnacReg(),
                configuration.getTWlist(),
                configuration.getAccessControlDate(),
                configuration.getUnSyncBarcodeList(),
                configuration.getIsValidated(),
                configuration.getIsKioskMode(),
                configuration.getBlackListTimestamp(),
                configuration.getWhiteListTimestamp(),
                configuration.getIsListeningFromExternalKeyboard(),
                configuration.getDoubleScanWarning(),
                configuration.getNfcBehavior(),
                configuration.getIsLessLed(),
                configuration.getEnableSMSSupport(),
                configuration.getCameraScanDelay());
    }

    //
    // Configuration
    //

    public String getInterfaceElements() {
        // Returns the text of the first interfaceElements element in TInfra. It returns an empty
        // string when TInfra is null or unparsable or the element is empty. The element must
        // exist: otherwise item(0) is null and getChildNodes throws NullPointerException.
        if (getTInfra() == null) {
            return "";
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return "";
        }

        NodeList interfaceElementsNodesList = doc.getElementsByTagName("interfaceElements");
        NodeList interfaceElements = interfaceElementsNodesList.item(0).getChildNodes();

        if (interfaceElements.getLength() == 0) {
            return "";
        } else {
            // Only the first child node is read, so text split by a comment yields just the
            // leading piece.
            return interfaceElements.item(0).getNodeValue();
        }
    }

    /* Otipass */

    public boolean getOtiPassEnabled() {
        // Unlike the integer readers, a missing isOtipassEnabled element is caught and logged
        // here, giving false rather than an exception.
        if (getDeviceConfig() == null) {
            return false;
        }

        Document doc = createXmlDocument(getDeviceConfig());

        if (doc == null) {
            return false;
        }

        NodeList otpassNodesList = doc.getElementsByTagName("isOtipassEnabled");
        NodeList isOtipassNodesList = null;

        try {
            // item(0) is null when the tag is absent, so the NullPointerException from
            // getChildNodes is what lands in this catch.
            isOtipassNodesList = otpassNodesList.item(0).getChildNodes();
        } catch (Exception e) {
            Logger.error(getClass(), e, "No otipass flag found!!");
            return false;
        }

        if (isOtipassNodesList.getLength() == 0) {
            return false;
        } else {
            // Boolean.parseBoolean is true only for "true" in any letter case. "TRUE" gives true,
            // while "1" or "yes" give false.
            boolean flag = Boolean.parseBoolean(isOtipassNodesList.item(0).getNodeValue());
            return flag;
        }
    }

    /**
     * Follows the same steps as getOtiPassEnabled, reading isForceOnlineControl from DeviceConfig.
     * A missing element is logged and gives false, and so does an empty one.
     */
    public boolean isForceOnlineControl() {
        if (getDeviceConfig() == null) {
            return false;
        }

        Document doc = createXmlDocument(getDeviceConfig());

        if (doc == null) {
            return false;
        }

        NodeList onlineControlNodesList = doc.getElementsByTagName("isForceOnlineControl");
        NodeList isForcedNodesList = null;

        try {
            isForcedNodesList = onlineControlNodesList.item(0).getChildNodes();
        } catch (Exception e) {
            Logger.error(getClass(), e, "No isForceOnlineControl flag found!!");
            return false;
        }

        if (isForcedNodesList.getLength() == 0) {
            return false;
        } else {
            boolean flag = Boolean.parseBoolean(isForcedNodesList.item(0).getNodeValue());
            return flag;
        }
    }

    /* Misc */

    public int getTimeBeforeSkeleton() {
        // Reads timeBeforeSkeleton from MimerelConfig. A null or unparsable config, or an empty
        // element, gives 0. The element must exist, and its text must be a plain decimal integer:
        // "30" gives 30, while " 30" or "30s" throws NumberFormatException.
        if (getMimerelConfig() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getMimerelConfig());

        if (doc == null) {
            return 0;
        }

        NodeList timeBeforeSkeletonNodesList = doc.getElementsByTagName("timeBeforeSkeleton");
        NodeList timeBeforeSkeletonNodesListNodesList = timeBeforeSkeletonNodesList.item(0).getChildNodes();

        if (timeBeforeSkeletonNodesListNodesList.getLength() == 0) {
            return 0;
        } else {
            int time = Integer.parseInt(timeBeforeSkeletonNodesListNodesList.item(0).getNodeValue());
            return time;
        }
    }

    /**
     * Same pattern as getTimeBeforeSkeleton for timeDoubleScanning. The stored integer is returned
     * unconverted, in whatever unit it was written.
     */
    public int getTimeDoubleScanning() {
        if (getMimerelConfig() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getMimerelConfig());

        if (doc == null) {
            return 0;
        }

        NodeList timeDoubleScanningNodesList = doc.getElementsByTagName("timeDoubleScanning");
        NodeList timeDoubleScanningNodesListNodesList = timeDoubleScanningNodesList.item(0).getChildNodes();

        if (timeDoubleScanningNodesListNodesList.getLength() == 0) {
            return 0;
        } else {
            int time = Integer.parseInt(timeDoubleScanningNodesListNodesList.item(0).getNodeValue());
            return time;
        }
    }

    /**
     * Returns the first gateName text found anywhere in TInfra. Null, unparsable or empty cases
     * give an empty string, and a missing element throws from item(0).
     */
    public String getGateName() {
        if (getTInfra() == null) {
            return "";
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return "";
        }

        NodeList gateNameNodeList = doc.getElementsByTagName("gateName");
        NodeList gateNameNodes = gateNameNodeList.item(0).getChildNodes();

        if (gateNameNodes.getLength() == 0) {
            return "";
        } else {
            return gateNameNodes.item(0).getNodeValue();
        }
    }

    /**
     * getElementsByTagName searches the whole document in order. If sector entries also hold
     * sectorName elements, the first one in document order is returned, whatever its parent.
     */
    public String getSectorName() {
        if (getTInfra() == null) {
            return "";
        }

        Document doc = createXmlDocument(getTInfra());
        if(doc == null) {
            return "";
        }

        NodeList sectorNameNodeList = doc.getElementsByTagName("sectorName");
        NodeList sectorNameNodes = sectorNameNodeList.item(0).getChildNodes();

        if (sectorNameNodes.getLength() == 0) {
            return "";
        } else {
            return sectorNameNodes.item(0).getNodeValue();
        }
    }

    /**
     * Defaults to IN when TInfra is null or unparsable, or when the checkflow element is empty.
     */
    public CheckFlow getCheckFlow() {
        if (getTInfra() == null) {
            return CheckFlow.IN;
        }

        Document doc = createXmlDocument(getTInfra());

        if (doc == null) {
            return CheckFlow.IN;
        }

        NodeList checkflowNodeList = doc.getElementsByTagName("checkflow");
        NodeList checkflowNodes = checkflowNodeList.item(0).getChildNodes();

        if (checkflowNodes.getLength() == 0) {
            return CheckFlow.IN;
        } else {
            String flow = checkflowNodes.item(0).getNodeValue();
            // valueOf needs the exact constant name, so "in" or "OUT " throws
            // IllegalArgumentException.
            return CheckFlow.valueOf(flow);
        }
    }

    /**
     * Does nothing while TInfra is null or unparsable, so the flow cannot be set before TInfra
     * exists. Round trip: with <checkflow>IN</checkflow>, setCheckFlow(OUT) rewrites the text node
     * and stores the re-serialized document, after which getCheckFlow returns OUT.
     */
    public void setCheckFlow(CheckFlow checkflow) {
        if (getTInfra() == null) {
            return;
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return;
        }

        NodeList checkflowNodeList = doc.getElementsByTagName("checkflow");
        NodeList checkflowNodes = checkflowNodeList.item(0).getChildNodes();

        // An empty element has no text node to edit, so setTextContent creates one. Otherwise the
        // first child's value is replaced. That assumes the child is the text node, since DOM
        // ignores setNodeValue on an element node.
        if (checkflowNodes.getLength() == 0) {
            checkflowNodeList.item(0).setTextContent(checkflow.name());
        } else {
            checkflowNodes.item(0).setNodeValue(checkflow.name());
        }

        // The whole TInfra string is replaced by the serialized Document. Other entries in TInfra
        // keep their values, but the text may not match the originally loaded string character for
        // character.
        setTInfra(createXmlString(doc));
    }

    /**
     * Returns "-" rather than an empty string as its default, for a null or unparsable TInfra or
     * an empty operator element.
     */
    public String getOperatorCode() {
        if (getTInfra() == null) {
            return "-";
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return "-";
        }

        NodeList operatorNodeList = doc.getElementsByTagName("operator");
        NodeList operatorNodes = operatorNodeList.item(0).getChildNodes();

        if (operatorNodes.getLength() == 0) {
            return "-";
        } else {
            return operatorNodes.item(0).getNodeValue();
        }
    }

    /**
     * Uses the same write path as setCheckFlow, for lastSynchro in TInfra.
     * checkServerConfigDifference calls it with "" on both sides so that sync times never count as
     * a difference.
     */
    public void setLastSynchro(String lastSynchro) {
        if (getTInfra() == null) {
            return;
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return;
        }

        NodeList lastSynchroNodeList = doc.getElementsByTagName("lastSynchro");
        NodeList lastSynchroNodes = lastSynchroNodeList.item(0).getChildNodes();

        if (lastSynchroNodes.getLength() == 0) {
            lastSynchroNodeList.item(0).setTextContent(lastSynchro);
        } else {
            lastSynchroNodes.item(0).setNodeValue(lastSynchro);
        }

        setTInfra(createXmlString(doc));
    }

    /**
     * Stores timeStamp as the text of blackListTimestamp. It does nothing while MimerelConfig is
     * null or unparsable.
     */
    public void setConfigBlackListTimestamp(String timeStamp) {
        if (getMimerelConfig() == null) {
            return;
        }

        Document doc = createXmlDocument(getMimerelConfig());
        if (doc == null) {
            return;
        }

        // Requires blackListTimestamp in MimerelConfig. The write-back replaces the whole
        // MimerelConfig string.
        NodeList blackListTimestampNodeList = doc.getElementsByTagName("blackListTimestamp");
        NodeList blackListTimestampNodes = blackListTimestampNodeList.item(0).getChildNodes();

        if (blackListTimestampNodes.getLength() == 0) {
            blackListTimestampNodeList.item(0).setTextContent(timeStamp);
        } else {
            blackListTimestampNodes.item(0).setNodeValue(timeStamp);
        }

        setMimerelConfig(createXmlString(doc));
    }

    /**
     * Stores timeStamp as the text of whiteListTimestamp, with the same silent return on a null or
     * unparsable MimerelConfig.
     */
    public void setConfigWhiteListTimestamp(String timeStamp) {
        if (getMimerelConfig() == null) {
            return;
        }

        Document doc = createXmlDocument(getMimerelConfig());
        if (doc == null) {
            return;
        }

        // Requires whiteListTimestamp in MimerelConfig, same as the black-list setter above.
        NodeList whiteListTimestampNodeList = doc.getElementsByTagName("whiteListTimestamp");
        NodeList whiteListTimestampNodes = whiteListTimestampNodeList.item(0).getChildNodes();

        if (whiteListTimestampNodes.getLength() == 0) {
            whiteListTimestampNodeList.item(0).setTextContent(timeStamp);
        } else {
            whiteListTimestampNodes.item(0).setNodeValue(timeStamp);
        }

        setMimerelConfig(createXmlString(doc));
    }

    /**
     * The tag name TimeOuthandleBarcode is matched case-sensitively, so the stored XML must use
     * that exact spelling. A missing tag throws, and an empty one gives 0.
     */
    public int getTimeOutHandleBarcode() {
        if (getMimerelConfig() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getMimerelConfig());

        if (doc == null) {
            return 0;
        }

        NodeList handleBarcodeTimeOutNodesList = doc.getElementsByTagName("TimeOuthandleBarcode");
        NodeList handleBarcodeTimeOutNodeList = handleBarcodeTimeOutNodesList.item(0).getChildNodes();

        if (handleBarcodeTimeOutNodeList.getLength() == 0) {
            return 0;
        } else {
            int time = Integer.parseInt(handleBarcodeTimeOutNodeList.item(0).getNodeValue());
            return time;
        }
    }

    /**
     * Same as getTimeOutHandleBarcode for TimeOutisAlive. For example,
     * <TimeOutisAlive>5000</TimeOutisAlive> gives 5000.
     */
    public int getTimeOutIsAlive() {
        if (getMimerelConfig() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getMimerelConfig());

        if (doc == null) {
            return 0;
        }

        NodeList isAliveTimeOutNodesList = doc.getElementsByTagName("TimeOutisAlive");
        NodeList isAliveTimeOutNodeList = isAliveTimeOutNodesList.item(0).getChildNodes();

        if (isAliveTimeOutNodeList.getLength() == 0) {
            return 0;
        } else {
            int time = Integer.parseInt(isAliveTimeOutNodeList.item(0).getNodeValue());
            return time;
        }
    }

    /**
     * Reads timeSleepSaveOfflineCheck from MimerelConfig, with the same 0 defaults and the same
     * need for the element to exist.
     */
    public int timeSleepSaveOfflineCheck() {
        if (getMimerelConfig() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getMimerelConfig());

        if (doc == null) {
            return 0;
        }

        NodeList timeSleepSaveOfflineCheckNodesList = doc.getElementsByTagName("timeSleepSaveOfflineCheck");
        NodeList timeSleepSaveOfflineCheckNodeList = timeSleepSaveOfflineCheckNodesList.item(0).getChildNodes();

        if (timeSleepSaveOfflineCheckNodeList.getLength() == 0) {
            return 0;
        } else {
            int time = Integer.parseInt(timeSleepSaveOfflineCheckNodeList.item(0).getNodeValue());
            return time;
        }
    }

    /* BarcodeFormat (BDP) */

    public BarcodeFormat getBarcodesFormatByFileName(final String fileName) {
        // Finds the barcodeFormatDecryptor whose fileName attribute equals fileName. It returns a
        // BarcodeFormat that reads each field from that element on every call. It returns null
        // when the BarcodeFormat string is null or unparsable, when the first decryptor has no
        // children, or when no decryptor matches.
        if (getBarcodeFormat() == null) {
            return null;
        }

        Document doc = createXmlDocument(getBarcodeFormat());

        if (doc == null) {
            return null;
        }

        NodeList barcodeFormatDecryptors = doc.getElementsByTagName("barcodeFormatDecryptor");

        // Only the first decryptor is checked for emptiness. This also requires at least one
        // decryptor, since item(0) is null otherwise and the call throws.
        if (barcodeFormatDecryptors.item(0).getChildNodes().getLength() == 0) {
            return null;
        }

        Node finalResult = null;
        // The loop does not stop at a match, so with duplicate fileName values the last matching
        // element wins. Each decryptor needs a fileName attribute, otherwise getNamedItem returns
        // null and the comparison throws.
        for (int i = 0; i < barcodeFormatDecryptors.getLength(); i++) {
            if (fileName.equals(barcodeFormatDecryptors.item(i).getAttributes().getNamedItem("fileName").getNodeValue())) {
                finalResult = barcodeFormatDecryptors.item(i);
            }
        }

        if (null == finalResult) {
            return null;
        }

        // The returned object keeps a reference to this element. Its Document is held nowhere
        // else, so later changes to the stored BarcodeFormat string do not reach it.
        final Element barcodeFormatElement = (Element) finalResult;
        return new BarcodeFormat() {
            @Override
            public int getSeasonId() {
                return convertXMLTagValueToInteger("seasonId");
            }

            @Override
            public int getEventId() {
                return convertXMLTagValueToInteger("eventId");
            }

            @Override
            public int getFormatID() {
                return convertXMLTagValueToInteger("formatId");
            }

            @Override
            public int getHash() {
                return convertXMLTagValueToInteger("hash");
            }

            @Override
            public int getIssuerId() {
                return convertXMLTagValueToInteger("issuerId");
            }

            @Override
            public int getProductId() {
                return convertXMLTagValueToInteger("productId");
            }

            @Override
            public int getReducedPrice() {
                return convertXMLTagValueToInteger("reducedPrice");
            }

            @Override
            public int getSpecimenFlag() {
                return convertXMLTagValueToInteger("specimenFlag");
            }

            @Override
            public int getUniqueId() {
                return convertXMLTagValueToInteger("uniqueId");
            }

            @Override
            public int getEntranceBarcodeId() {
                return convertXMLTagValueToInteger("entranceBarcodeId");
            }

            @Override
            public int getValidityStartDate() {
                return convertXMLTagValueToInteger("validityStartDate");
            }

            @Override
            public String getFileName() {
                return null;
            }

            @Override
            public List<String[]> getOrder() {
                return null;
            }

            @Override
            public List<Integer> getNoRelevantData() {
                List<Integer> noRelevantData = new ArrayList<>();
                // Wraps the single noRelevantData value in a one-element list, so a missing tag
                // gives [0].
                noRelevantData.add(convertXMLTagValueToInteger("noRelevantData"));
                return noRelevantData;
            }

            @Override
            public int getNbOfParticipants() {
                return convertXMLTagValueToInteger("nbOfParticipants");
            }

            @Override
            public int getIssuerIdRemain() {
                return convertXMLTagValueToInteger("issuerIdRemain");
            }

            // Searches the matched element's descendants for the first tagName. A missing tag
            // gives 0, while text that is not a plain decimal integer throws
            // NumberFormatException. For example, <seasonId>12</seasonId> gives 12.
            public int convertXMLTagValueToInteger(final String tagName) {
                Node node = barcodeFormatElement.getElementsByTagName(tagName).item(0);
                return (node == null) ? 0 : Integer.parseInt(node.getTextContent());
            }
        };
    }

    /* Server configuration */

    public boolean checkServerConfigDifference(ConfigurationWrapper localConfig) {
        // Returns true when this configuration's MimerelConfig or TInfra differs from
        // localConfig's after lastSynchro and both list timestamps are blanked on each side. The
        // copy keeps this object unchanged. localConfig is changed in place, so the caller's
        // object ends up with those three values emptied.
        ConfigurationWrapper localConfigCopy = new ConfigurationWrapper(this);

        // Blanking first means two configurations whose only difference is lastSynchro, say one
        // value against another, both end up with an empty lastSynchro and compare equal.
        localConfigCopy.setLastSynchro("");
        localConfig.setLastSynchro("");

        localConfigCopy.setConfigBlackListTimestamp("");
        localConfig.setConfigBlackListTimestamp("");

        localConfigCopy.setConfigWhiteListTimestamp("");
        localConfig.setConfigWhiteListTimestamp("");

        // Only MimerelConfig and TInfra are compared, and both must be non-null on each side. Both
        // strings went through the same serialization in the setters above, so formatting cannot
        // cause a false difference.
        return !localConfigCopy.getMimerelConfig().equals(localConfig.getMimerelConfig())
                || !localConfigCopy.getTInfra().equals(localConfig.getTInfra());
    }

    //
    // BDP
    //

    public String getBdpName() throws ObjectDoesNotExistException {
        // Throws ObjectDoesNotExistException instead of returning a default when TEncrypt is null
        // or unparsable or has no decryptor element. Otherwise it returns the full text content of
        // the first decryptor, including text inside its descendants.
        String bdpName = null;

        if (getTEncrypt() == null) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getBdpName");
        }

        Document doc = createXmlDocument(getTEncrypt());
        if (doc == null) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getBdpName");
        }

        NodeList decryptorList = doc.getElementsByTagName("decryptor");
        if (decryptorList.getLength() == 0) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getBdpName");
        }

        bdpName = decryptorList.item(0).getTextContent();
        return bdpName;
    }

    /**
     * Returns the first deviceType text in TInfra, or an empty string for a null, unparsable or
     * empty case. The element must exist.
     */
    public String getDeviceType() {
        if (getTInfra() == null) {
            return "";
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return "";
        }

        NodeList deviceTypeNodeList = doc.getElementsByTagName("deviceType");
        NodeList deviceTypeNodes = deviceTypeNodeList.item(0).getChildNodes();

        if (deviceTypeNodes.getLength() == 0) {
            return "";
        } else {
            return deviceTypeNodes.item(0).getNodeValue();
        }
    }

    /**
     * Builds one KeySet per encryptionKey element found anywhere in TEncrypt, in document order,
     * each holding one size, one algorithm and one key. It throws ObjectDoesNotExistException when
     * TEncrypt is null or unparsable or has no encryptionKey element.
     */
    public KeySet[] getKeySets() throws ObjectDoesNotExistException {
        if (getTEncrypt() == null) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getKeySets");
        }

        Document doc = createXmlDocument(getTEncrypt());
        if (doc == null) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getKeySets");
        }

        NodeList encryptionKeyList = doc.getElementsByTagName("encryptionKey");
        if (encryptionKeyList.getLength() == 0) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getKeySets");
        }

        KeySet[] keySetList = new KeySet[encryptionKeyList.getLength()];
        for (int i = 0; i < encryptionKeyList.getLength(); i++) {
            Element encryptionKeyElement = (Element) encryptionKeyList.item(i);
            // Each encryptionKey must contain key and size descendants, otherwise item(0) is null
            // and the reads below throw. Only the first key and the first size of each entry are
            // used.
            NodeList encryptionKeyNodeList = encryptionKeyElement.getElementsByTagName("key");
            NodeList sizeNodeList = encryptionKeyElement.getElementsByTagName("size");
            String size = sizeNodeList.item(0).getTextContent();
            KeySet keySet = new KeySet();
            // The size text is parsed as a decimal int, and the key text goes through
            // ApplicationHelper.hexStringToByteArray. Every set gets BLOWFISH whatever the XML
            // holds.
            keySet.setDecryptedSizes(new int[]{Integer.parseInt(sizeNodeList.item(0).getTextContent())});
            keySet.setAlgorithms(new CryptographyAlgorithm[]{CryptographyAlgorithm.BLOWFISH});
            keySet.setKeyData(new byte[][]{ApplicationHelper.hexStringToByteArray(encryptionKeyNodeList.item(0).getTextContent())});
            keySetList[i] = keySet;
        }

        return keySetList;
    }

    //
    // LocalEvent
    //

    public int getDayTimeEndOffset(final String eventName, final LocalEventDao localEventDao) throws ObjectDoesNotExistException {
        // Queries LocalEvent rows by event name rather than reading the TEvent XML. It parses the
        // first row's offset string as an int: no row throws ObjectDoesNotExistException, and a
        // non-numeric offset throws NumberFormatException.
        List<LocalEvent> results = localEventDao.queryBuilder()
                .where(LocalEventDao.Properties.EventName.eq(eventName))
                .list();

        if (results.isEmpty()) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getDayTimeEndOffset");
        } else {
            return Integer.parseInt(results.get(0).getDayTimeEndOffset());
        }
    }

    //
    // LocalValidityPeriod
    //

    public ValidityPeriod[] getValidityPeriod(final String calendarName, final String eventName, final LocalValidityPeriodDao localValidityPeriodDao) throws ObjectDoesNotExistException {
        // Returns one ValidityPeriod per row matching both the calendar name and the event name,
        // in the order the query returns them. No rows throws ObjectDoesNotExistException.
        List<LocalValidityPeriod> results = localValidityPeriodDao.queryBuilder()
                .where(LocalValidityPeriodDao.Properties.CalendarName.eq(calendarName),
                        LocalValidityPeriodDao.Properties.EventName.eq(eventName))
                .list();

        if (results.isEmpty()) {
            throw new ObjectDoesNotExistException(ConfigurationWrapper.class.toString() + " --> getValidityPeriod");
        }

        ValidityPeriod[] validityPeriods = new ValidityPeriod[results.size()];

        for (int i = 0; i < results.size(); i++) {
            Date begin = results.get(i).getValidityBegin();
            Date end = results.get(i).getValidityEnd();

            ValidityPeriod validityPeriod = new ValidityPeriod();
            // Each Timestamp is built from the Date's millisecond value, so the instant is kept
            // exactly. Both dates must be non-null, or getTime throws.
            validityPeriod.setValidityBegin(new Timestamp(begin.getTime()));
            validityPeriod.setValidityEnd(new Timestamp(end.getTime()));
            validityPeriods[i] = validityPeriod;
        }

        return validityPeriods;
    }

    //
    // GateSector
    //

    public List<GateSector.PK> getSectorList(String eventCode) {
        // Returns null, not an empty list, when TInfra is null or unparsable or has no sector
        // element. It returns an empty list when sectors exist but none matches eventCode, so
        // callers must handle both results.
        List<GateSector.PK> returnResults = null;

        if (getTInfra() == null) {
            return returnResults;
        }

        Document doc = createXmlDocument(getTInfra());

        if (doc == null) {
            return returnResults;
        }

        NodeList sectorListNodeList = doc.getElementsByTagName("sector");
        if (sectorListNodeList.getLength() == 0) {
            return returnResults;
        }

        returnResults = new ArrayList<>();

        for (int i = 0; i < sectorListNodeList.getLength(); i++) {
            Element sectorListElement = (Element) sectorListNodeList.item(i);
            NodeList sectorNameNodeList = sectorListElement.getElementsByTagName("sectorName");
            NodeList eventCodeNodeList = sectorListElement.getElementsByTagName("eventCode");

            // Each sector must have eventCode and sectorName descendants. The comparison is exact
            // and case-sensitive, so "EV1" matches only sectors whose eventCode text is "EV1".
            if (eventCodeNodeList.item(0).getTextContent().equals(eventCode)) {
                GateSector.PK pk = new GateSector.PK();
                pk.setCode(sectorNameNodeList.item(0).getTextContent());
                // Organizer and institution codes come from this configuration, not from the XML
                // entry.
                pk.setFkOrganizerCode(getOrganizationCode());
                pk.setInstitutionCode(getInstitutionCode());
                pk.setEventCode(eventCodeNodeList.item(0).getTextContent());
                returnResults.add(pk);
            }
        }

        return returnResults;
    }

    //
    // LocalEvent
    //

    public String getEventCodeById(int eventId, final LocalEventDao localEventDao) {
        // Maps an event id to the first matching row's event name, or to null when no LocalEvent
        // has that id.
        List<LocalEvent> results = localEventDao.queryBuilder()
                .where(LocalEventDao.Properties.EventId.eq(eventId))
                .list();

        return results.isEmpty() ? null : results.get(0).getEventName();
    }

    //
    // LocalProduct
    //

    public String getProductCodeById(int productCode, String eventCode, final LocalProductDao localProductDao) {
        // Looks up by event name and product id and returns the first row's product name, or null
        // when no row matches.
        List<LocalProduct> results = localProductDao.queryBuilder()
                .where(LocalProductDao.Properties.EventName.eq(eventCode),
                        LocalProductDao.Properties.ProductId.eq(productCode))
                .list();

        return results.isEmpty() ? null : results.get(0).getProductName();
    }

    /**
     * Same lookup, keyed by the numeric event id instead of the event name.
     */
    public String getProductCodeById(int productCode, int eventCode, final LocalProductDao localProductDao) {
        List<LocalProduct> results = localProductDao.queryBuilder()
                .where(LocalProductDao.Properties.EventId.eq(eventCode),
                        LocalProductDao.Properties.ProductId.eq(productCode))
                .list();

        return results.isEmpty() ? null : results.get(0).getProductName();
    }

    /**
     * Converts every LocalProduct row into a Product and returns a list in all cases, empty when
     * the table is empty.
     */
    public List<Product> getProductList(final LocalProductDao localProductDao) {
        List<LocalProduct> results = localProductDao.loadAll();

        if (results.isEmpty()) {
            return new ArrayList<>();
        }

        List<Product> returnResults = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            Product.PK pk = new Product.PK();
            Product product = new Product();
            // The primary key's product code is the row's product name, while the Product's name
            // is the row's product code. getProductByCode fills the key the same way.
            pk.setProductCode(results.get(i).getProductName());
            pk.setFkEventCode(results.get(i).getEventName());
            pk.setFkOrganizerCode(getOrganizationCode());
            pk.setInstitutionCode(getInstitutionCode());
            product.setName(results.get(i).getProductCode());

            // A null multi-entry flag or entry count leaves the Product's own value in place
            // instead of copying null.
            if (results.get(i).getIsMultiEntry() != null) {
                product.setIsMultiEntry(results.get(i).getIsMultiEntry());
            }

            if (results.get(i).getNumOfEntries() != null) {
                product.setNumOfEntries(results.get(i).getNumOfEntries());
            }

            product.setPk(pk);
            returnResults.add(product);
        }

        return returnResults;
    }

    /**
     * Matches rows by product name and event name and fills a single Product with its key. Returns
     * null when nothing matches.
     */
    public Product getProductByCode(String productCode, String eventCode, final LocalProductDao localProductDao) {
        List<LocalProduct> results = localProductDao.queryBuilder()
                .where(LocalProductDao.Properties.ProductName.eq(productCode),
                        LocalProductDao.Properties.EventName.eq(eventCode))
                .list();

        if (results.isEmpty()) {
            return null;
        }

        Product.PK pk = new Product.PK();
        Product product = new Product();

        // Every pass writes into the same pk and product, so when several rows match, the fields
        // end up holding the last row's values.
        for (int i = 0; i < results.size(); i++) {
            LocalProduct localProduct = results.get(i);
            pk.setProductCode(localProduct.getProductName());
            pk.setFkOrganizerCode(getOrganizationCode());
            pk.setInstitutionCode(getInstitutionCode());
            pk.setFkEventCode(eventCode);
            product.setPk(pk);

            // Unlike getProductList, this path copies the full set of fields. Product id,
            // tolerance and duration must be non-null, since intValue is called on each.
            product.setProductId(localProduct.getProductId().intValue());
            product.setCalendarCode(localProduct.getCalendarName());
            product.setIsEnabled(localProduct.getIsEnabled());
            product.setIsCounter(localProduct.getIsCounter());
            product.setConsecutiveDays(localProduct.getConsecutiveDays());
            product.setExpirationDelayFirstEntry(localProduct.getExpirationDelayFirstEntry());
            product.setNbValidityDays(localProduct.getNbValidityDays());
            product.setExpirationDelay(localProduct.getExpirationDelay());
            // Tolerance and duration are divided by 60000 with integer division, so 150000 becomes
            // 2 and any remainder is dropped.
            product.setTolerance(localProduct.getTolerance().intValue() / 60000);
            product.setDuration(localProduct.getDuration().intValue() / 60000);
            product.setSectorRights(localProduct.getSectorRights());
            product.setMultiplier(localProduct.getMultiplier());

            if (localProduct.getIsMultiEntry() != null) {
                product.setIsMultiEntry(localProduct.getIsMultiEntry());
            }

            if (localProduct.getNumOfEntries() != null) {
                product.setNumOfEntries(localProduct.getNumOfEntries());
            }
        }

        return product;
    }

    /**
     * Takes a product name and returns the first matching row's product code, the reverse of
     * getProductCodeById's mapping. Returns null when no row matches.
     */
    public String getProductNameByCode(String productName, String eventCode, final LocalProductDao localProductDao) {
        List<LocalProduct> results = localProductDao.queryBuilder()
                .where(LocalProductDao.Properties.EventName.eq(eventCode),
                        LocalProductDao.Properties.ProductName.eq(productName))
                .list();

        return results.isEmpty() ? null : results.get(0).getProductCode();
    }

    //
    // Event
    //

    public Element getEventElement(String eventCode) {
        // Returns the first event element in TEvent whose first eventName descendant equals
        // eventCode, or null. The element comes from a freshly parsed Document, so editing it does
        // not change the stored TEvent string.
        if (getTEvent() == null) {
            return null;
        }

        Document doc = createXmlDocument(getTEvent());
        if (doc == null) {
            return null;
        }

        NodeList eventNodeList = doc.getElementsByTagName("event");

        for (int i = 0; i < eventNodeList.getLength(); i++) {
            Element eventElement = (Element) eventNodeList.item(i);
            NodeList eventNameNodeList = eventElement.getElementsByTagName("eventName");

            // Every event checked before the match must have an eventName, otherwise item(0) is
            // null and the comparison throws.
            if (eventNameNodeList.item(0).getTextContent().equals(eventCode)) {
                return eventElement;
            }
        }

        return null;
    }

    /**
     * Same search keyed by the numeric eventId text. Each event checked must have an eventId whose
     * text parses as an int, so "42" matches eventId 42 and "x" throws.
     */
    public Element getEventElement(int eventId) {
        if (getTEvent() == null) {
            return null;
        }

        Document doc = createXmlDocument(getTEvent());
        if (doc == null) {
            return null;
        }

        NodeList eventNodeList = doc.getElementsByTagName("event");

        for (int i = 0; i < eventNodeList.getLength(); i++) {
            Element eventElement = (Element) eventNodeList.item(i);
            NodeList eventNameNodeList = eventElement.getElementsByTagName("eventId");

            if (Integer.parseInt(eventNameNodeList.item(0).getTextContent()) == eventId) {
                return eventElement;
            }
        }

        return null;
    }

    //
    // LocalAccessRight
    //

    public AccessRight[] getAccessRightsByProductCode(String productCode, String eventCode, final LocalAccessRightDao localAccessRightDao) {
        // Returns null, not an empty array, when no access right matches the product and event
        // names. Otherwise it returns one AccessRight per row, each with its own new primary key.
        List<LocalAccessRight> results = localAccessRightDao.queryBuilder()
                .where(LocalAccessRightDao.Properties.ProductName.eq(productCode),
                        LocalAccessRightDao.Properties.EventName.eq(eventCode))
                .list();

        if (results.isEmpty()) {
            return null;
        }


        AccessRight[] accessRights = new AccessRight[results.size()];

        for (int i = 0; i < results.size(); i++) {
            AccessRight.PK pk = new AccessRight.PK();
            AccessRight accessRight = new AccessRight();
            LocalAccessRight localAccessRight = results.get(i);
            // The event code comes from the argument, the sector and product codes from the row,
            // and the organizer and institution codes from this configuration.
            pk.setFkEventCode(eventCode);
            pk.setFkOrganizerCode(getOrganizationCode());
            pk.setInstitutionCode(getInstitutionCode());
            pk.setFkSectorCode(localAccessRight.getSectorName());
            pk.setFkProductCode(localAccessRight.getProductName());

            accessRight.setPk(pk);
            accessRight.setCalendarCode(localAccessRight.getCalendarName());
            accessRight.setCheckoutPeriod(localAccessRight.getCheckoutPeriod());
            accessRight.setIsCheckoutAllowed(localAccessRight.getCheckoutAllowed());
            accessRight.setInvalidityDelay(localAccessRight.getInvalidityDelay());
            accessRight.setNbAccess(localAccessRight.getNbAccess());
            accessRights[i] = accessRight;
        }

        return accessRights;
    }

    //
    // EmptyList
    //

    public boolean getEmptyList() {
        // Returns true only when the first EmptyList element's first child parses to 1, so "0" or
        // "2" give false. A missing element gives false, but an empty one throws because its first
        // child is null.
        if (getTInfra() == null) {
            return false;
        }

        Document doc = createXmlDocument(getTInfra());
        if (doc == null) {
            return false;
        }

        NodeList emptyListNodeList = doc.getElementsByTagName("EmptyList");

        if (emptyListNodeList.getLength() == 0) {
            return false;
        } else {
            int emptyListNode = Integer.parseInt(emptyListNodeList.item(0).getChildNodes().item(0).getNodeValue());
            return emptyListNode == 1;
        }
    }

    //
    // LocalEvent
    //

    public String getEventMapping(String resellerName, int resellerEventId, final LocalEventDao localEventDao, final LocalResellerEventMappingDao localResellerEventMappingDao) {
        // Resolves a reseller's event id to a local event name in two steps. The reseller mapping
        // row holds an event id as text, which is parsed and looked up in LocalEvent. No mapping
        // row gives an empty string.
        List<LocalResellerEventMapping> resellerEventMappingResults = localResellerEventMappingDao.queryBuilder()
                .where(LocalResellerEventMappingDao.Properties.ResellerEventMappingId.eq(resellerEventId),
                        LocalResellerEventMappingDao.Properties.ResellerMappingName.eq(resellerName))
                .list();

        if (resellerEventMappingResults.isEmpty()) {
            return "";
        }

        List<LocalEvent> eventResults = localEventDao.queryBuilder()
                .where(LocalEventDao.Properties.EventId.eq(Integer.parseInt(resellerEventMappingResults.get(0).getResellerEventMappingEvent())))
                .list();

        // Expects a LocalEvent with the mapped id. An empty result makes get(0) throw
        // IndexOutOfBoundsException.
        return eventResults.get(0).getEventName();
    }

    //
    // LocalProduct
    //

    public String getProductMapping(String eventCode,
                                    int resellerEventId,
                                    String resellerName,
                                    int resellerZoneId,
                                    final LocalProductDao localProductDao,
                                    final LocalResellerEventMappingDao localResellerEventMappingDao,
                                    final LocalResellerProductMappingDao localResellerProductMappingDao) {

        // Translates a reseller zone into a local product name. The event mapping must match
        // eventCode, reseller name and reseller event id together, and its stored event id is
        // later combined with the product mapping's stored product id.
        List<LocalResellerEventMapping> events = localResellerEventMappingDao.queryBuilder()
                .where(LocalResellerEventMappingDao.Properties.EventName.eq(eventCode),
                        LocalResellerEventMappingDao.Properties.ResellerMappingName.eq(resellerName),
                        LocalResellerEventMappingDao.Properties.ResellerEventMappingId.eq(resellerEventId))
                .list();

        if (events.isEmpty()) {
            return "";
        }

        // The product mapping is matched by reseller name and zone id only. No matching row
        // gives an empty string.
        List<LocalResellerProductMapping> productResults = localResellerProductMappingDao.queryBuilder()
                .where(LocalResellerProductMappingDao.Properties.ResellerMappingName.eq(resellerName),
                        LocalResellerProductMappingDao.Properties.ResellerProductMappingId.eq(resellerZoneId))
                .list();

        if (productResults.isEmpty()) {
            return "";
        }

        // Both stored ids are text parsed as ints. The final lookup expects a matching product,
        // since get(0) on an empty result throws.
        List<LocalProduct> productListResults = localProductDao.queryBuilder()
                .where(LocalProductDao.Properties.ProductId.eq(Integer.parseInt(productResults.get(0).getResellerProductMappingProduct())),
                        LocalProductDao.Properties.EventId.eq(Integer.parseInt(events.get(0).getResellerEventMappingEvent())))
                .list();

        return productListResults.get(0).getProductName();
    }

    //
    // ScanHistory
    //

    public int getPeriodToKeepScanHistory() {
        // Has three separate fallbacks: a null or unparsable MimerelConfig gives 0, a missing
        // periodToKeepScanHistory element gives DEFAULT_DAYS_TO_KEEP_SCAN_HISTORY (14), and an
        // empty element gives 0. <periodToKeepScanHistory>30</periodToKeepScanHistory> gives 30.
        if (getMimerelConfig() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getMimerelConfig());
        if (doc == null) {
            return 0;
        }

        NodeList periodToKeepScanHistoryNodesList = doc.getElementsByTagName("periodToKeepScanHistory");

        if (periodToKeepScanHistoryNodesList.item(0) == null) {
            return DEFAULT_DAYS_TO_KEEP_SCAN_HISTORY;
        }

        NodeList periodToKeepScanHistoryNodes = periodToKeepScanHistoryNodesList.item(0).getChildNodes();

        if (periodToKeepScanHistoryNodes.getLength() == 0) {
            return 0;
        } else {
            int all = Integer.parseInt(periodToKeepScanHistoryNodes.item(0).getNodeValue());
            return all;
        }
    }

    /**
     * Reads the first entranceBarcodeId in TInfra with getTextContent, which joins all descendant
     * text. A missing element, or a null or unparsable TInfra, gives 0. Non-numeric text throws
     * NumberFormatException.
     */
    public int getEntranceBarcodeId() {
        if (getTInfra() == null) {
            return 0;
        }

        Document doc = createXmlDocument(getTInfra());

        if (doc == null) {
            return 0;
        }

        NodeList nodeList = doc.getElementsByTagName("entranceBarcodeId");

        if (nodeList.getLength() == 0) {
            return 0;
        } else {
            int value = Integer.parseInt(nodeList.item(0).getTextContent());
            return value;
        }
    }
}
