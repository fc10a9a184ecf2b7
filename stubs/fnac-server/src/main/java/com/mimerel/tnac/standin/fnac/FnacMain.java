// Stands in for Fnac's access-control services: their start on a port, with the data of a file.
package com.mimerel.tnac.standin.fnac;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts a {@link FnacServer} on a port with the data of a file. Arguments: the port, the file.
 * <p>
 * The file holds one record a line, its fields separated by ';', the first field naming the record;
 * empty lines and lines starting with # are skipped. Dates are local, yyyy-MM-dd HH:mm.
 * <ul>
 * <li>account;user;password: the account the requests must carry;</li>
 * <li>manifestation;code;title[;seance;seance...]: a manifestation with its seances (none for a
 * manifestation without seances);</li>
 * <li>movement;manifestation;seance;barcode;rate;type;category;date: a movement of a ticket, its
 * seance empty for a manifestation without seances, its type V (a sale) or A (a cancellation).</li>
 * </ul>
 */
public final class FnacMain {

    private FnacMain() {
    }

    /**
     * @param args the port and the data file
     * @throws Exception when the port cannot be opened or the file not read
     */
    public static void main(String[] args) throws Exception {
        FnacServer server = new FnacServer(Integer.parseInt(args[0]));
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] field = line.trim().split(";", -1);
            if ("account".equals(field[0])) {
                server.setAccount(field[1], field[2]);
            } else if ("manifestation".equals(field[0])) {
                Date[] seances = new Date[field.length - 3];
                for (int i = 0; i < seances.length; i++) {
                    seances[i] = date.parse(field[i + 3]);
                }
                server.addManifestation(field[1], field[2], seances);
            } else if ("movement".equals(field[0])) {
                server.addMovement(new Movement(field[1], field[2].isEmpty() ? null : date.parse(field[2]), field[3],
                        field[4], field[5], field[6], date.parse(field[7])));
            } else if (!field[0].isEmpty() && !field[0].startsWith("#")) {
                throw new IllegalArgumentException("unknown record: " + line);
            }
        }
        server.start();
        System.out.println("Fnac stand-in on " + server.getUrl() + " with " + args[1]);
    }
}
