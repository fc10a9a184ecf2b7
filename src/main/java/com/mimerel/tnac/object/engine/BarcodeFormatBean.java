/*
 * Loads a barcode layout from an XML file whose root children are named after BarcodeTag
 * constants. The constructor parses with SAXBuilder, walks the children in document order, stores
 * each integer and appends a {tag name, value} pair to order, keeping the file's sequence. Tags
 * absent from a readable file become 0, and noRelevantData gets a single 0. If the file cannot be
 * parsed, or a child has an unknown name or non-numeric text, loadDefaultValue replaces everything
 * with the built-in constants. The getters return the stored lists themselves, so callers share
 * them with this bean.
 */
package com.mimerel.tnac.object.engine;

import com.mimerel.tnac.util.logging.LoggingTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class BarcodeFormatBean implements BarcodeFormat {

	/**
	 * Fields are boxed so null marks a tag not yet seen; the constructor turns remaining nulls
	 * into 0.
	 */
	private Integer seasonId;

	private Integer eventId;

	private Integer productId;

	private Integer reducedPrice;

	private Integer issuerId;

	private Integer issuerIdRemain;

	private Integer formatID;

	private Integer specimenFlag;

	private Integer uniqueId;

	private Integer hash;

	private Integer validityStartDate;

	/**
	 * Holds one value per noRelevantData element in file order; it is final, so loadDefaultValue
	 * clears and refills the same list.
	 */
	private final List<Integer> noRelevantData = new ArrayList<Integer>();

	private String fileName;

	/**
	 * Each entry is {tag name, value as text}, one per root child, in the order the file lists
	 * them.
	 */
	private final List<String[]> order = new ArrayList<String[]>();

	private Integer nbOfParticipants;

	private Integer entranceBarcodeId;

	/**
	 * These constants are used only by loadDefaultValue, never for a tag that is simply missing
	 * from a readable file.
	 */
	private static final int SEASON_ID_DEFAULT = 7;

	private static final int EVENT_ID_DEFAULT = 10;

	private static final int PRODUCT_ID_DEFAULT = 10;

	private static final int REDUCED_PRICE_DEFAULT = 1 ;

	private static final int ISSUER_ID_DEFAULT = 5;

	private static final int ISSUER_ID_REMAIN_DEFAULT = 0;

	private static final int FORMAT_ID_DEFAULT = 2;

	private static final int SPECIMEN_FLAG_DEFAULT = 1;

	private static final int UNIQUE_ID_DEFAULT = 24;

	private static final int HASH_DEFAULT = 6;

	private static final int VALIDITY_START_DATE_DEFAULT = 0;

	private static final int NO_RELEVANT_1_DATA_DEFAULT = 5;

	private static final int NB_OF_PARTICIPANTS_DEFAULT = 0;

	private static final int ENTRANCE_BARCODE_ID_DEFAULT = 0;
	
	/** LOGGER */
	private static Log LOGGER = LogFactory.getLog(BarcodeFormatBean.class);

	
	
	public BarcodeFormatBean(String path) {

		// The name is the last path part after splitting on both separators: "conf/fmt\\b1.xml"
		// splits on "/" into "conf" and "fmt\\b1.xml", then on backslash, giving "b1.xml".
		String[] splitPath = path.split("/");
		String[] splitName = splitPath[splitPath.length - 1].split("\\\\");
		fileName = splitName[splitName.length - 1];

		SAXBuilder sb = new SAXBuilder();
		// keep external entities and DTDs out of the parse
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = null;
		try {
			// Any build failure, such as a missing file or malformed XML, loads defaults and
			// returns before the root is touched.
			doc = sb.build(new File(path));
		} catch (Exception e) {
			loadDefaultValue();
			LOGGER.warn(LoggingTool.log("LOAD_BARCODE_FORMAT", "", "error on loading barcode format file", "", null));
			return;
		}
		Element root = doc.getRootElement();

		try {
		
			for (Iterator<Element> i = root.getChildren().iterator(); i.hasNext();) {
				String[] stringElem = new String[2];
				Element e = i.next();
				// BarcodeTag.valueOf throws IllegalArgumentException for a name that is not a
				// constant; the catch below then loads defaults.
				switch (BarcodeTag.valueOf(e.getName())) {
					case formatId:
						// The value comes from the first root child of this name, so a repeated
						// tag records the first occurrence's value again in order.
						formatID = Integer.parseInt(root.getChild(BarcodeTag.formatId.toString()).getText());
						stringElem[0] = BarcodeTag.formatId.toString();
						stringElem[1] = String.valueOf(formatID);
						break;
					case specimenFlag:
						specimenFlag = Integer.parseInt(root.getChild(BarcodeTag.specimenFlag.toString()).getText());
						stringElem[0] = BarcodeTag.specimenFlag.toString();
						stringElem[1] = String.valueOf(specimenFlag);
						break;
					case seasonId:
						seasonId = Integer.parseInt(root.getChild(BarcodeTag.seasonId.toString()).getText());
						stringElem[0] = BarcodeTag.seasonId.toString();
						stringElem[1] = String.valueOf(seasonId);
						break;
					case eventId:
						eventId = Integer.parseInt(root.getChild(BarcodeTag.eventId.toString()).getText());
						stringElem[0] = BarcodeTag.eventId.toString();
						stringElem[1] = String.valueOf(eventId);
						break;
					case productId:
						productId = Integer.parseInt(root.getChild(BarcodeTag.productId.toString()).getText());
						stringElem[0] = BarcodeTag.productId.toString();
						stringElem[1] = String.valueOf(productId);
						break;
					case reducedPrice:
						reducedPrice = Integer.parseInt(root.getChild(BarcodeTag.reducedPrice.toString()).getText());
						stringElem[0] = BarcodeTag.reducedPrice.toString();
						stringElem[1] = String.valueOf(reducedPrice);
						break ;
					case issuerId:
						issuerId = Integer.parseInt(root.getChild(BarcodeTag.issuerId.toString()).getText());
						stringElem[0] = BarcodeTag.issuerId.toString();
						stringElem[1] = String.valueOf(issuerId);
						break;
					case uniqueId:
						uniqueId = Integer.parseInt(root.getChild(BarcodeTag.uniqueId.toString()).getText());
						stringElem[0] = BarcodeTag.uniqueId.toString();
						stringElem[1] = String.valueOf(uniqueId);
						break;
					case hash:
						hash = Integer.parseInt(root.getChild(BarcodeTag.hash.toString()).getText());
						stringElem[0] = BarcodeTag.hash.toString();
						stringElem[1] = String.valueOf(hash);
						break;
					case validityStartDate:
						validityStartDate = Integer.parseInt(root.getChild(BarcodeTag.validityStartDate.toString())
								.getText());
						stringElem[0] = BarcodeTag.validityStartDate.toString();
						stringElem[1] = String.valueOf(validityStartDate);
						break;
					case noRelevantData:
						// This case reads e itself, so every noRelevantData element adds its own
						// value: elements 3 then 5 give the list [3, 5].
						int data = Integer.parseInt(e.getText());
						noRelevantData.add(data);
						stringElem[0] = BarcodeTag.noRelevantData.toString();
						stringElem[1] = String.valueOf(data);
						break;
					case nbOfParticipants:
						nbOfParticipants = Integer.parseInt(root.getChild(BarcodeTag.nbOfParticipants.toString())
								.getText());
						stringElem[0] = BarcodeTag.nbOfParticipants.toString();
						stringElem[1] = String.valueOf(nbOfParticipants);
						break;
					case issuerIdRemain:
						issuerIdRemain = Integer.parseInt(root.getChild(BarcodeTag.issuerIdRemain.toString()).getText());
						stringElem[0] = BarcodeTag.issuerIdRemain.toString();
						stringElem[1] = String.valueOf(issuerIdRemain);
						break;
					case entranceBarcodeId:
						entranceBarcodeId = Integer.parseInt(root.getChild(BarcodeTag.entranceBarcodeId.toString()).getText());
						stringElem[0] = BarcodeTag.entranceBarcodeId.toString();
						stringElem[1] = String.valueOf(entranceBarcodeId);
						break;
				default:
					// Every current BarcodeTag constant has a case, so this branch runs only if a
					// constant is added without one, and it leads to defaults.
					throw new Exception();
				}

				// Appended only after a case succeeds, so a failed parse adds no half-filled pair.
				order.add(stringElem);
			}

			// Missing tags fall back to 0 here, not to the *_DEFAULT constants.
			if (formatID == null)
				formatID = 0;

			if (specimenFlag == null)
				specimenFlag = 0;

			if (seasonId == null)
				seasonId = 0;

			if (eventId == null)
				eventId = 0;

			if (productId == null)
				productId = 0;

			if (reducedPrice == null)
				reducedPrice = 0 ;

			if (issuerId == null)
				issuerId = 0;

			if (uniqueId == null)
				uniqueId = 0;

			if (hash == null)
				hash = 0;

			if (validityStartDate == null)
				validityStartDate = 0;

			if (validityStartDate == null)
				validityStartDate = 0;

			// Guarantees at least one entry, so get(0) on the list does not fail for a file
			// without this tag.
			if (noRelevantData == null || noRelevantData.size() == 0)
				noRelevantData.add(0);

			if (nbOfParticipants == null)
				nbOfParticipants = 0;

			if (issuerIdRemain == null)
				issuerIdRemain = 0;

			if (entranceBarcodeId == null)
				entranceBarcodeId = 0;
			
		} catch (Exception e) {
			// Reached on NumberFormatException from non-numeric text or on the unknown-tag
			// exceptions; values parsed before the failure are all overwritten.
			loadDefaultValue();
			LOGGER.warn(LoggingTool.log("LOADING_BARCODE_FORMAT_VALUE", "", "invalid barcodeFormat file", "", e));
		}
	}

	private void loadDefaultValue() {
		// drop whatever a partly read file left behind
		noRelevantData.clear();
		order.clear();

		// Every field is assigned here, so no getter unboxes null after a failed load.
		formatID = FORMAT_ID_DEFAULT;
		specimenFlag = SPECIMEN_FLAG_DEFAULT;
		seasonId = SEASON_ID_DEFAULT;
		eventId = EVENT_ID_DEFAULT;
		productId = PRODUCT_ID_DEFAULT;
		reducedPrice = REDUCED_PRICE_DEFAULT ;
		issuerId = ISSUER_ID_DEFAULT;
		uniqueId = UNIQUE_ID_DEFAULT;
		hash = HASH_DEFAULT;
		validityStartDate = VALIDITY_START_DATE_DEFAULT;
		noRelevantData.add(NO_RELEVANT_1_DATA_DEFAULT);
		nbOfParticipants = NB_OF_PARTICIPANTS_DEFAULT;
		issuerIdRemain = ISSUER_ID_REMAIN_DEFAULT;
		entranceBarcodeId = ENTRANCE_BARCODE_ID_DEFAULT;
		
		// The default order is a fixed sequence of twelve pairs, independent of any file.
		order.add(new String[] { BarcodeTag.formatId.toString(), String.valueOf(formatID) });
		order.add(new String[] { BarcodeTag.specimenFlag.toString(), String.valueOf(specimenFlag) });
		order.add(new String[] { BarcodeTag.seasonId.toString(), String.valueOf(seasonId) });
		order.add(new String[] { BarcodeTag.eventId.toString(), String.valueOf(eventId) });
		order.add(new String[] { BarcodeTag.productId.toString(), String.valueOf(productId) });
		// get(0) is the NO_RELEVANT_1_DATA_DEFAULT value added just above, the list's only
		// element.
		order.add(new String[] { BarcodeTag.noRelevantData.toString(), String.valueOf(noRelevantData.get(0)) });
		order.add(new String[] { BarcodeTag.reducedPrice.toString(), String.valueOf(reducedPrice) });
		order.add(new String[] { BarcodeTag.issuerId.toString(), String.valueOf(issuerId) });
		order.add(new String[] { BarcodeTag.uniqueId.toString(), String.valueOf(uniqueId) });
		order.add(new String[] { BarcodeTag.hash.toString(), String.valueOf(hash) });
		order.add(new String[] { BarcodeTag.nbOfParticipants.toString(), String.valueOf(nbOfParticipants) });
		order.add(new String[] { BarcodeTag.issuerIdRemain.toString(), String.valueOf(issuerIdRemain) });

	}

	public int getSeasonId() {
		return seasonId;
	}

	public int getEventId() {
		return eventId;
	}

	public int getFormatID() {
		return formatID;
	}

	public int getHash() {
		return hash;
	}

	public int getIssuerId() {
		return issuerId;
	}

	public int getProductId() {
		return productId;
	}

	public int getReducedPrice() {
		return reducedPrice;
	}
	
	public 	int getSpecimenFlag() {
		return specimenFlag;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	/**
	 * Returns the stored list, not a copy, so changes by a caller show in this bean.
	 */
	public List<Integer> getNoRelevantData() {
		return noRelevantData;
	}

	public int getValidityStartDate() {
		return validityStartDate;
	}

	public List<String[]> getOrder() {
		return order;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Replaces the name derived from the path in the constructor.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getNbOfParticipants() {
		return nbOfParticipants;
	}

	public int getIssuerIdRemain() {
		return issuerIdRemain;
	}

	@Override
	public int getEntranceBarcodeId() {
		return entranceBarcodeId;
	}
}
