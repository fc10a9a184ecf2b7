// Stands in for the remote ticketing system: its start on a port, with the data of a file.
package com.mimerel.tnac.standin.tnci;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

/**
 * Starts a {@link TnciServer} on a port with the data of a file, and prints each controlled ticket
 * it receives as it arrives. Arguments: the port, the file.
 * <p>
 * The file holds one record a line, its fields separated by ';', the first field naming the record;
 * empty lines and lines starting with # are skipped. Dates are local, yyyy-MM-dd HH:mm.
 * <ul>
 * <li>season;code;barcodeId;name: a season of the catalog;</li>
 * <li>product;code;barcodeId;name[;entrance;start]: a product of the season above, with the
 * entrance code and start of its performance if given;</li>
 * <li>performance;id;start;space: a performance of the product above;</li>
 * <li>timezone;zone: the time zone getTimeZone answers (Europe/Paris if none);</li>
 * <li>pagesize;size: the most entries a list page holds;</li>
 * <li>white;eventCode;productCode;barcode: an entry of the white list (cause NO_REASON);</li>
 * <li>black;eventCode;productCode;barcode;cause: an entry of the black list, its cause a
 * BlacklistReason name (STOLEN, CANCELLED...);</li>
 * <li>reject;barcode: a barcode whose controls importControlledTicket refuses.</li>
 * </ul>
 */
public final class TnciMain {

    private TnciMain() {
    }

    /**
     * @param args the port and the data file
     * @throws Exception when the port cannot be opened or the file not read
     */
    public static void main(String[] args) throws Exception {
        TnciServer server = new TnciServer(Integer.parseInt(args[0]));
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Season season = null;
        CatalogItem product = null;
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] field = line.trim().split(";", -1);
            if ("season".equals(field[0])) {
                season = new Season(field[1], Integer.valueOf(field[2]), field[3]);
                server.addSeason(season);
            } else if ("product".equals(field[0])) {
                product = new CatalogItem(field[1], Integer.valueOf(field[2]), field[3]);
                if (field.length > 5) {
                    product.at(field[4], date.parse(field[5]));
                }
                season.add(product);
            } else if ("performance".equals(field[0])) {
                product.add(new Performance(Long.parseLong(field[1]), date.parse(field[2]), field[3]));
            } else if ("timezone".equals(field[0])) {
                server.setTimeZone(field[1]);
            } else if ("pagesize".equals(field[0])) {
                server.setPageSize(Integer.parseInt(field[1]));
            } else if ("white".equals(field[0])) {
                server.addWhite(new ListItem(field[1], field[2], field[3], "NO_REASON"));
            } else if ("black".equals(field[0])) {
                server.addBlack(new ListItem(field[1], field[2], field[3], field[4]));
            } else if ("reject".equals(field[0])) {
                server.reject(field[1]);
            } else if (!field[0].isEmpty() && !field[0].startsWith("#")) {
                throw new IllegalArgumentException("unknown record: " + line);
            }
        }
        server.m_ticketsOut = System.out;
        server.start();
        System.out.println("TNCI/TnCE stand-in on http://127.0.0.1:" + server.getPort() + "/ with " + args[1]);
    }
}
