/*
 * Names of the XML child elements BarcodeFormatBean accepts, matched case-sensitively by valueOf.
 */
package com.mimerel.tnac.object.engine;

public enum BarcodeTag {
		formatId, specimenFlag, seasonId, eventId, productId, reducedPrice, issuerId, uniqueId, hash, validityStartDate, noRelevantData, nbOfParticipants, issuerIdRemain, entranceBarcodeId
		
}
