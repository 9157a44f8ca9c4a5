/*
 * Serves the non-API pages: each handler builds its whole reply in memory, then hands status, type
 * and bytes to StubServer.send. The invoice lookup runs while holding the server object's lock,
 * because the bookings it reads are shared with the API calls. The gateway merges the query and
 * form-body fields, with body values replacing query values of the same name. Each instance makes
 * a fresh RSA pair, so anything encrypted with a key from an earlier run shows as "no readable
 * amount" on the transaction page.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server serves besides /api/:
 * /images/<path>: a PNG drawn for the path (any vehicle image);
 * /files/<DownloadInvoicePath>: the plain-text invoice of a finished or cancelled booking, else 404;
 * /gateway/: the payment gateways' stand-ins, which never report a payment:
 * GetRSA (the RSA public key, base64 X.509, made at start), initTrans (the transaction page: shows the
 * order and amount decrypted from enc_val, then posts order_id to redirect_url), ccavResponseHandler
 * ("Transaction Declined!") and ccavCancel ("Transaction Cancelled!") result pages,
 * CheckSumGenerate and CheckSumVerify (JSON).
 */
final class Pages {
    private final StubServer server;
    private final Bookings bookings;
    private final KeyPair rsa;

    Pages(StubServer server, Bookings bookings) throws GeneralSecurityException {
        this.server = server;
        this.bookings = bookings;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
    }

    /** A car drawn on a background whose colour follows the path. */
    void image(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color colour = Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        g.setColor(colour);
        g.fillRect(0, 0, 320, 200);
        g.setColor(colour.darker().darker());
        g.fillRoundRect(40, 90, 240, 60, 30, 30);
        g.fillRoundRect(90, 55, 130, 50, 30, 30);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(70, 125, 50, 50);
        g.fillOval(200, 125, 50, 50);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.send(ex, 200, "image/png", png.toByteArray());
    }

    void invoice(HttpExchange ex) throws IOException {
        String text;
        synchronized (server) {
            try {
                text = bookings.invoice(ex.getRequestURI().getPath().substring("/files/".length()));
            } catch (JSONException e) {
                text = null;
            }
        }
        if (text == null) {
            StubServer.send(ex, 404, "text/plain; charset=UTF-8", "No such invoice".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    void gateway(HttpExchange ex) throws IOException {
        Map<String, String> in = StubServer.form(ex.getRequestURI().getRawQuery());
        in.putAll(StubServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String order = esc(in.getOrDefault("order_id", in.getOrDefault("ORDER_ID", "")));
        String type = "text/html; charset=UTF-8", reply;
        try {
            switch (ex.getRequestURI().getPath().substring("/gateway/".length())) {
                case "GetRSA":
                    type = "text/plain; charset=UTF-8";
                    reply = Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
                    break;
                case "initTrans":
                    String target = esc(in.getOrDefault("redirect_url", "/gateway/ccavResponseHandler"));
                    reply = "<html><head><title>Payment</title></head><body><p>Order " + order + ", "
                            + esc(decrypt(in.get("enc_val"))) + ".</p><p>This test gateway takes no payments.</p>"
                            + "<form method=\"post\" action=\"" + target + "\"><input type=\"hidden\" name=\"order_id\""
                            + " value=\"" + order + "\"><input type=\"submit\" value=\"Continue\"></form>"
                            + "<script>document.forms[0].submit();</script></body></html>";
                    break;
                case "ccavResponseHandler":
                    reply = result(order, "Transaction Declined!", "Failure", "This test gateway takes no payments");
                    break;
                case "ccavCancel":
                    reply = result(order, "Transaction Cancelled!", "Aborted", "Cancelled by the customer");
                    break;
                case "CheckSumGenerate":
                    type = "application/json; charset=UTF-8";
                    reply = new JSONObject().put("CHECKSUMHASH", checksum(in))
                            .put("ORDER_ID", in.getOrDefault("ORDER_ID", "")).put("payt_STATUS", "1").toString();
                    break;
                case "CheckSumVerify":
                    type = "application/json; charset=UTF-8";
                    boolean valid = checksum(in).equals(in.get("CHECKSUMHASH"));
                    reply = new JSONObject().put("IS_CHECKSUM_VALID", valid ? "Y" : "N")
                            .put("STATUS", "TXN_FAILURE").toString();
                    break;
                default:
                    StubServer.send(ex, 404, "text/plain", "Unknown page".getBytes(StandardCharsets.UTF_8));
                    return;
            }
        } catch (JSONException | GeneralSecurityException e) {
            StubServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(ex, 200, type, reply.getBytes(StandardCharsets.UTF_8));
    }

    /** A gateway result page: the status in the title and heading, then the gateway's key = value lines. */
    private static String result(String order, String status, String orderStatus, String message) {
        return "<html><head><title>" + status + "</title></head><body><h2 id=\"status\">" + status + "</h2><p>"
                + "order_id = " + order + "<br>tracking_id = <br>order_status = " + orderStatus
                + "<br>failure_message = " + message + "<br>status_message = " + status + "<br></p></body></html>";
    }

    /** The text RSA-encrypted with this server's key (base64), or a note that it can't be read. */
    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "no readable amount";
        }
    }

    /** SHA-256 of the fields other than CHECKSUMHASH, in key order, as hex. */
    private static String checksum(Map<String, String> fields) throws GeneralSecurityException {
        Map<String, String> sorted = new TreeMap<>(fields);
        sorted.remove("CHECKSUMHASH");
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(sorted.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
