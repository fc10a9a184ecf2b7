package com.mimerel.tnac.mobile.android.dao;

import android.database.Cursor;

import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the scan counts per product from the SCAN_RESULTS table. Not a greenDAO DAO: it only runs
 * one grouped query on the session's database.
 */
public class ScanAmountByProductDao {

    private static final String PRODUCT_CODE = ScanResultsDao.Properties.ProductCode.columnName;
    private static final String STATUS = ScanResultsDao.Properties.Status.columnName;

    /**
     * One row per product code, NULL and empty codes together under "", in product code order. OK
     * and REDUCED are counted apart; every other status counts as KO.
     */
    private static final String SQL_SCAN_AMOUNT_BY_PRODUCT =
            "SELECT IFNULL(\"" + PRODUCT_CODE + "\", '') AS PRODUCT, COUNT(*)," +
                    " SUM(CASE WHEN \"" + STATUS + "\" = ? THEN 1 ELSE 0 END)," +
                    " SUM(CASE WHEN \"" + STATUS + "\" = ? THEN 1 ELSE 0 END)" +
                    " FROM \"" + ScanResultsDao.TABLENAME + "\" GROUP BY PRODUCT ORDER BY PRODUCT";

    /**
     * Counts the stored scan results per product. The caller keeps only today's rows in the table,
     * so the counts are today's.
     *
     * @param daoSession the session whose database holds SCAN_RESULTS
     * @return one entry per product, empty when no scan is stored
     */
    public List<ScanAmountByProduct> loadAll(DaoSession daoSession) {
        List<ScanAmountByProduct> results = new ArrayList<ScanAmountByProduct>();
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL_SCAN_AMOUNT_BY_PRODUCT, new String[]{
                NetworkService.TicketResult.OK.toString(), NetworkService.TicketResult.REDUCED.toString()});
        try {
            while (cursor.moveToNext()) {
                int total = cursor.getInt(1);
                int ok = cursor.getInt(2);
                int reduced = cursor.getInt(3);
                results.add(new ScanAmountByProduct(cursor.getString(0), total, ok, reduced, total - ok - reduced));
            }
        } finally {
            cursor.close();
        }
        return results;
    }

}
