/*
 * Chooses a decoder by the barcode's character length and hands the entry to it. Length 24 goes to
 * a Resa05 decoder with the 24-digit format, length 20 to a Fair decoder with the 20-digit format,
 * and lengths 16, 15 and 14 to the TTT, CORTEINGLES and CAIXA decoders with the base format. Each
 * decoder is built on first use and kept in a field, so later entries of the same length reuse it
 * with the DAO and format it was built with. Any other length gets FAIL and INVALID_BARCODE
 * without decoding.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.util.encryption.KeySet;

import java.util.Collections;
import java.util.List;

public class SpainBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess
		implements DecryptBarcodeProcess {

	private DecryptBarcodeProcess standard24Bdp;
	private DecryptBarcodeProcess m_standard20Bdp;
	private DecryptBarcodeProcess m_TTT;
	private DecryptBarcodeProcess m_caixa;
	private DecryptBarcodeProcess m_corteIngles;

	private BarcodeFormat barcodeFormat24Digits;
	private BarcodeFormat barcodeFormat20Digits;

	public SpainBarcodeDecryptProcess() {
		super();
	}

	public SpainBarcodeDecryptProcess(BarcodeFormat barcodeFormat,
		BarcodeFormat barcodeFormat24Digits,
		BarcodeFormat barcodeFormat20Digits, EngineProcessingDAO engineProcessingDAO) {
		super();
		this.engineProcessingDAO = engineProcessingDAO;
		this.barcodeFormat = barcodeFormat;
		this.barcodeFormat24Digits = barcodeFormat24Digits;
		this.barcodeFormat20Digits = barcodeFormat20Digits;
	}

	@Override
	public ControlEntry extractAndCheckData(final ControlEntry entry,
		final KeySet keyset) {
		DecryptBarcodeProcess bdp = null;
		// The barcode must be non-null here, since its length is taken to pick the branch.
		if (entry.getBarcode().length() == 24) {
			if (standard24Bdp == null) {
				standard24Bdp = new Resa05BarcodeDecryptProcess(
					engineProcessingDAO, barcodeFormat24Digits);
			}
			bdp = standard24Bdp;
		} else if (entry.getBarcode().length() == 16) {
			if (m_TTT == null) {
				m_TTT = new TTTBarcodeDataProcess(engineProcessingDAO, barcodeFormat);
			}
			bdp = m_TTT;
		} else if (entry.getBarcode().length() == 15) {
			if (m_corteIngles == null) {
				m_corteIngles = new CORTEINGLESBarcodeDecryptProcess(engineProcessingDAO, barcodeFormat);
			}
			bdp = m_corteIngles;
		} else if (entry.getBarcode().length() == 14) {
			if (m_caixa == null) {
				m_caixa = new CAIXABarcodeDecryptProcess(engineProcessingDAO, barcodeFormat);
			}
			bdp = m_caixa;
		} else if (entry.getBarcode().length() == 20) {
			if (m_standard20Bdp == null) {
				m_standard20Bdp = new FairBarcodeDecryptProcess(
					engineProcessingDAO, barcodeFormat20Digits);
			}
			bdp = m_standard20Bdp;
		} else {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			return entry;
		}
		// The chosen decoder sets the entry's status and fields; its result is returned unchanged.
		return bdp.extractAndCheckData(entry, keyset);
	}

	/**
	 * This field is read only when the 20-character decoder is first created, so a decoder that
	 * already exists keeps the earlier format.
	 */
	public void setBarcodeFormat20Digits(BarcodeFormat barcodeFormat20Digits) {
		this.barcodeFormat20Digits = barcodeFormat20Digits;
	}

	/**
	 * A Resa05 decoder built before this call keeps the format its constructor stored, so the new
	 * value only affects a decoder created afterwards.
	 */
	public void setBarcodeFormat24Digits(BarcodeFormat barcodeFormat24Digits) {
		this.barcodeFormat24Digits = barcodeFormat24Digits;
	}

	@Override
	protected List<String> getResellers() {
		return Collections.emptyList();
	}
}
