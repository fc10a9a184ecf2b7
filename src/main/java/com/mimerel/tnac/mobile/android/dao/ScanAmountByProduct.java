package com.mimerel.tnac.mobile.android.dao;

/**
 * Scan counts of one product, read from the SCAN_RESULTS table by ScanAmountByProductDao. Not an
 * entity: it has no table of its own.
 */
public class ScanAmountByProduct {

    /**
     * The product code of the scans; an empty string for scans without a product.
     */
    private final String productCode;
    private final int totalScanCount;
    private final int totalOkScanCount;
    private final int totalReducedScanCount;
    /**
     * Every scan that is neither OK nor REDUCED.
     */
    private final int totalKoScanCount;

    public ScanAmountByProduct(String productCode, int totalScanCount, int totalOkScanCount, int totalReducedScanCount, int totalKoScanCount) {
        this.productCode = productCode;
        this.totalScanCount = totalScanCount;
        this.totalOkScanCount = totalOkScanCount;
        this.totalReducedScanCount = totalReducedScanCount;
        this.totalKoScanCount = totalKoScanCount;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getTotalScanCount() {
        return totalScanCount;
    }

    public int getTotalOkScanCount() {
        return totalOkScanCount;
    }

    public int getTotalReducedScanCount() {
        return totalReducedScanCount;
    }

    public int getTotalKoScanCount() {
        return totalKoScanCount;
    }

}
