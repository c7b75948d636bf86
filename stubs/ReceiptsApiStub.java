// Stand-in for the receipts API server, which can't be had here. It listens on this machine only and
// answers the two calls of the app's ApiService from a data file of receipts, read on every request:
//   POST /receipts    {"posId"}                  -> JSON list of that POS ID's receipts
//   POST /print-data  {"posId","receiptNumber"}  -> ESC/POS bytes rendered from that receipt
// Run: java stubs/ReceiptsApiStub.java [data file, default stubs/receipts.csv] [port, default 8080]
// Data file lines: posId,receiptNumber,dateTime,amount,buyer ('#' starts a comment line).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs through handle: a non-POST call gets 405 and a missing or blank posId gets
 * 400. Otherwise it rereads the data file and keeps the rows for that POS ID. It then returns
 * those rows as JSON, or renders one of them as ESC/POS, with 404 for an unknown receipt number.
 * The TEST number is answered without looking at the rows.
 */
public class ReceiptsApiStub {
    /** The receipt number that the app's remote test print asks for. */
    static final String TEST_RECEIPT_NUMBER = "TEST";

    record Receipt(String posId, String receiptNumber, String dateTime, double amount, String buyer) {}

    static Path dataFile;

    public static void main(String[] args) throws IOException {
        dataFile = Path.of(args.length > 0 ? args[0] : "stubs/receipts.csv");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/receipts", exchange -> handle(exchange, false));
        server.createContext("/print-data", exchange -> handle(exchange, true));
        server.start();
        System.out.println("Receipts API stand-in on http://127.0.0.1:" + port + "/ serving " + dataFile);
    }

    static void handle(HttpExchange exchange, boolean printData) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "Use POST");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String posId = field(body, "posId");
            if (posId == null || posId.isBlank()) {
                send(exchange, 400, "text/plain", "posId is required");
                return;
            }
            List<Receipt> receipts = new ArrayList<>();
            for (Receipt receipt : readReceipts()) {
                if (receipt.posId().equals(posId)) receipts.add(receipt);
            }
            if (!printData) {
                send(exchange, 200, "application/json", toJson(receipts));
                return;
            }
            String receiptNumber = field(body, "receiptNumber");
            if (TEST_RECEIPT_NUMBER.equals(receiptNumber)) {
                send(exchange, 200, "application/octet-stream", render("TEST PRINT", List.of("POS ID: " + posId)));
                return;
            }
            for (Receipt r : receipts) {
                if (r.receiptNumber().equals(receiptNumber)) {
                    send(exchange, 200, "application/octet-stream", render("RECEIPT " + r.receiptNumber(), List.of(
                            "Date: " + r.dateTime(),
                            "Buyer: " + r.buyer(),
                            String.format(Locale.ROOT, "Amount: %.2f", r.amount()))));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "Receipt " + receiptNumber + " not found for POS ID " + posId);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "Server error: " + e.getMessage());
        }
    }

    static List<Receipt> readReceipts() throws IOException {
        List<Receipt> receipts = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",", 5);
            // A line with fewer than five fields, or an amount that is not a number, throws here.
            // handle turns that RuntimeException into a 500 for every request that passes the
            // posId check, until the file is fixed.
            receipts.add(new Receipt(f[0].trim(), f[1].trim(), f[2].trim(), Double.parseDouble(f[3].trim()), f[4].trim()));
        }
        return receipts;
    }

    /** ESC/POS: initialise, centred title, left-aligned lines, then a feed. */
    static byte[] render(String title, List<String> lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0x1B, 0x40, 0x1B, 0x61, 0x01});
        out.writeBytes((title + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.writeBytes(new byte[] {0x1B, 0x61, 0x00});
        for (String line : lines) out.writeBytes((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.writeBytes(new byte[] {0x1B, 0x64, 0x04});
        return out.toByteArray();
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    static String toJson(List<Receipt> receipts) {
        StringBuilder json = new StringBuilder("[");
        for (Receipt r : receipts) {
            if (json.length() > 1) json.append(',');
            json.append(String.format(Locale.ROOT, "{\"receiptNumber\":%s,\"dateTime\":%s,\"amount\":%s,\"buyer\":%s}",
                    quote(r.receiptNumber()), quote(r.dateTime()), r.amount(), quote(r.buyer())));
        }
        return json.append(']').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
