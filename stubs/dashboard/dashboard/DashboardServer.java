// Stand-in for the brand's survey dashboard server, which can't be had here: the .../dashboard/api/
// endpoints that unnamed.ApiUrlBuilder names, and the campaign's images. It listens on 127.0.0.1 and
// answers from the state in its data directory: accounts.json (the access token and the company
// accounts), campaign.json (the campaign, its owner, status and flags), survey.json (the survey),
// and, written as it runs, devices.json (registered devices by uniqueID), uploads/<userID>/ (each
// guest's file and fields), answers.json (saved survey answers) and media/ (frame, thanks and ad images).
package dashboard;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class DashboardServer {

    /** The state the server starts from; start() copies what a fresh data directory lacks. */
    public static final File SEED = new File("stubs/dashboard/data");
    public static final int PORT = 18089;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final List<String> MEDIA_FIELDS = Arrays.asList("campaign_frame", "horizontal_frame", "thanks_image", "static_image", "video_url");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private final File dataDir;
    private final HttpServer server;
    private final String mediaUrl;

    private DashboardServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        mediaUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/dashboard/media/";
        server.createContext("/dashboard/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api(exchange);
            }
        });
        server.createContext("/dashboard/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(new File(DashboardServer.this.dataDir, "media"), new File(exchange.getRequestURI().getPath()).getName());
                if (!file.isFile()) {
                    reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                reply(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            }
        });
    }

    /** Serves dataDir on 127.0.0.1:port, first copying into it the seed files it lacks and drawing the missing images. */
    public static DashboardServer start(int port, File dataDir) throws IOException {
        File media = new File(dataDir, "media");
        media.mkdirs();
        for (String name : new String[]{"accounts.json", "campaign.json", "survey.json"}) {
            File file = new File(dataDir, name);
            if (!file.exists()) {
                Files.copy(new File(SEED, name).toPath(), file.toPath());
            }
        }
        writeImage(new File(media, "frame_port.png"), 180, 320, 0xffc8102e, true);
        writeImage(new File(media, "frame_land.png"), 320, 180, 0xffc8102e, true);
        writeImage(new File(media, "thanks.png"), 320, 180, 0xff1e6e3c, false);
        writeImage(new File(media, "ad.png"), 320, 180, 0xff1c3f94, false);
        DashboardServer dashboard = new DashboardServer(port, dataDir);
        dashboard.server.start();
        return dashboard;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server alone on port 18089, keeping its state in args[0] or else in stubs/dashboard/data. */
    public static void main(String[] args) throws IOException {
        File dataDir = args.length > 0 ? new File(args[0]) : SEED;
        start(PORT, dataDir);
        System.out.println("Dashboard stand-in on http://127.0.0.1:" + PORT + "/dashboard/api/, state in " + dataDir.getAbsolutePath());
    }

    /** Registers a device with a company, as a registration would. */
    public synchronized void registerDevice(String uniqueID, String companyEmail) throws IOException {
        ObjectNode devices = readObject("devices.json");
        devices.putObject(uniqueID).put("company", companyEmail);
        write(new File(dataDir, "devices.json"), devices);
    }

    /** Sets one campaign field, e.g. ("status", "completed") or ("default_ad", "Splash Screen"). */
    public synchronized void setCampaign(String field, String value) throws IOException {
        ObjectNode campaign = readObject("campaign.json");
        campaign.put(field, value);
        write(new File(dataDir, "campaign.json"), campaign);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            ObjectNode accounts = readObject("accounts.json");
            if (!accounts.path("accesstoken").asText().equals(query.get("accesstoken"))) {
                reply(exchange, 403, login("403", "Invalid access token", null));
                return;
            }
            String endpoint = exchange.getRequestURI().getPath().substring("/dashboard/api/".length());
            if (endpoint.equals("emailvalidation")) {
                JsonNode company = company(accounts, query.get("appCompanyEmailID"));
                reply(exchange, 200, company == null ? login("400", "This email is not registered with any company", null)
                        : login("200", "Welcome, " + company.path("name").asText() + ". Enter your password and a name for this device.", null));
            } else if (endpoint.equals("registration")) {
                reply(exchange, 200, registration(accounts, query));
            } else if (endpoint.equals("campaign")) {
                reply(exchange, 200, campaign(query));
            } else if (endpoint.equals("surveyform")) {
                ObjectNode campaign = readObject("campaign.json");
                ObjectNode survey = code(campaignCode(readObject("devices.json").get(query.get("uniqueID")), campaign));
                if (survey.path("code").asText().equals("200") && campaign.path("is_survey_form").asText().equalsIgnoreCase("Yes")) {
                    survey.setAll(readObject("survey.json"));
                } else {
                    survey.put("code", "400");
                }
                reply(exchange, 200, survey);
            } else if (endpoint.equals("savesurvey")) {
                reply(exchange, 200, saveSurvey(MAPPER.readTree(exchange.getRequestBody())));
            } else if (endpoint.equals("guestdatasubmit")) {
                reply(exchange, 200, guestDataSubmit(exchange));
            } else {
                reply(exchange, 404, login("404", "No such endpoint", null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, login("500", e.toString(), null));
        }
    }

    /**
     * 200: a new device of a company with a campaign; 100: a new device of a company without one;
     * 400: a device already registered with this company; 600: a device moved here from another
     * company; 500: an unknown email or a wrong password.
     */
    private ObjectNode registration(ObjectNode accounts, Map<String, String> query) throws IOException {
        JsonNode company = company(accounts, query.get("appCompanyEmailID"));
        if (company == null || !company.path("password").asText().equals(query.get("password"))) {
            return login("500", "Wrong email or password", null);
        }
        String email = company.path("email").asText();
        String name = company.path("name").asText();
        ObjectNode devices = readObject("devices.json");
        JsonNode old = devices.get(query.get("uniqueID"));
        ObjectNode device = devices.putObject(query.get("uniqueID")).put("company", email);
        for (String key : new String[]{"deviceName", "appLocation", "appResolution", "devicetype", "FCM_ID"}) {
            device.put(key, query.get(key));
        }
        write(new File(dataDir, "devices.json"), devices);
        if (old != null && old.path("company").asText().equalsIgnoreCase(email)) {
            return login("400", "This device is already registered with " + name, null);
        } else if (old != null) {
            return login("600", "This device has moved to " + name + " from " + old.path("company").asText(), null);
        } else if (!readObject("campaign.json").path("company").asText().equalsIgnoreCase(email)) {
            return login("100", "This device is registered with " + name + ". No campaign has been assigned to it yet.", null);
        }
        return login("200", "This device is registered with " + name, null);
    }

    /** 200 with the campaign for its company's active campaign, 300 for a completed one, else 400. */
    private ObjectNode campaign(Map<String, String> query) throws IOException {
        ObjectNode devices = readObject("devices.json");
        JsonNode device = devices.get(query.get("uniqueID"));
        ObjectNode campaign = readObject("campaign.json");
        ObjectNode answer = code(campaignCode(device, campaign));
        if (answer.path("code").asText().equals("300")) {
            answer.put("campaign_id", campaign.path("campaign_id").asText());
        } else if (answer.path("code").asText().equals("200")) {
            ((ObjectNode) device).put("FCM_ID", query.get("FCM_ID"));
            write(new File(dataDir, "devices.json"), devices);
            for (Iterator<Map.Entry<String, JsonNode>> fields = campaign.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                String value = field.getValue().asText();
                if (MEDIA_FIELDS.contains(field.getKey()) && field.getValue().isTextual() && !value.isEmpty() && !value.contains("://")) {
                    answer.put(field.getKey(), mediaUrl + value);
                } else if (!field.getKey().equals("company") && !field.getKey().equals("status")) {
                    answer.set(field.getKey(), field.getValue());
                }
            }
        }
        return answer;
    }

    private static String campaignCode(JsonNode device, ObjectNode campaign) {
        if (device == null || !campaign.path("company").asText().equalsIgnoreCase(device.path("company").asText())) {
            return "400";
        }
        String status = campaign.path("status").asText();
        return status.equals("active") ? "200" : status.equals("completed") ? "300" : "400";
    }

    /** Keeps the answers of a guest who uploaded, for the current survey: 200, else 400. */
    private ObjectNode saveSurvey(JsonNode form) throws IOException {
        String userid = form.path("userid").asText();
        if (!readObject("survey.json").path("survey_form_id").asText().equals(form.path("formid").asText())
                || !userid.matches("\\d+") || !new File(dataDir, "uploads/" + userid + "/fields.json").isFile()) {
            return code("400");
        }
        File file = new File(dataDir, "answers.json");
        ArrayNode answers = file.isFile() ? (ArrayNode) MAPPER.readTree(file) : MAPPER.createArrayNode();
        answers.addObject().put("formid", form.path("formid").asText()).put("userid", userid).set("formdata", form.get("formdata"));
        write(file, answers);
        return code("200");
    }

    /** Reads the multipart form, stores the file and the fields under uploads/<userID>/, and answers the new userID. */
    private ObjectNode guestDataSubmit(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        byte[] media = null;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (boundary.find()) {
            byte[] body = readAll(exchange.getRequestBody());
            byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
            pos = pos < 0 ? -1 : pos + delimiter.length - 2;
            // Each part follows a delimiter line; "--" right after a delimiter closes the body.
            while (pos >= 0 && pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
                int start = indexOf(body, headersEnd, pos);
                int end = start < 0 ? -1 : indexOf(body, delimiter, start + 4);
                if (end < 0) {
                    break;
                }
                String headers = new String(body, pos, start - pos, StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers);
                Matcher filename = FILENAME.matcher(headers);
                if (name.find() && filename.find()) {
                    fields.put(name.group(1), new File(filename.group(1)).getName());
                    media = Arrays.copyOfRange(body, start + 4, end);
                } else if (name.find(0)) {
                    fields.put(name.group(1), new String(body, start + 4, end - start - 4, StandardCharsets.UTF_8));
                }
                pos = end + delimiter.length;
            }
        }
        ObjectNode campaign = readObject("campaign.json");
        JsonNode device = readObject("devices.json").get(fields.get("deviceID"));
        if (device == null) {
            return login("400", "This device is not registered", null);
        } else if (!campaignCode(device, campaign).equals("200")) {
            return login("300", "This device has no active campaign", null);
        } else if (media == null || !fields.containsKey("mediaURL")) {
            return login("500", "No media file was received", null);
        }
        File uploads = new File(dataDir, "uploads");
        uploads.mkdirs();
        String userID = String.valueOf(uploads.list().length + 1);
        File dir = new File(uploads, userID);
        dir.mkdirs();
        Files.write(new File(dir, fields.get("mediaURL")).toPath(), media);
        ObjectNode saved = MAPPER.valueToTree(fields);
        saved.put("campaign_id", campaign.path("campaign_id").asText());
        write(new File(dir, "fields.json"), saved);
        return login("200", "Your " + (fields.get("mediaURL").endsWith(".mp4") ? "video" : "photo") + " has been received", userID);
    }

    private static JsonNode company(ObjectNode accounts, String email) {
        for (JsonNode company : accounts.path("companies")) {
            if (company.path("email").asText().equalsIgnoreCase(email)) {
                return company;
            }
        }
        return null;
    }

    /** The query as ApiUrlBuilder sends it: each value percent-encoded, decoded once. */
    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static ObjectNode code(String code) {
        return MAPPER.createObjectNode().put("code", code);
    }

    private static ObjectNode login(String code, String message, String userID) {
        ObjectNode login = code(code).put("message", message);
        return userID == null ? login : login.put("userID", userID);
    }

    private ObjectNode readObject(String name) throws IOException {
        File file = new File(dataDir, name);
        return file.isFile() ? (ObjectNode) MAPPER.readTree(file) : MAPPER.createObjectNode();
    }

    private static void write(File file, JsonNode node) throws IOException {
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(file, node);
    }

    private static void reply(HttpExchange exchange, int status, JsonNode node) throws IOException {
        reply(exchange, status, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(node));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A frame is a border around a transparent middle, so a merged photo shows through; other images are one colour. */
    private static void writeImage(File file, int width, int height, int color, boolean frame) throws IOException {
        if (file.exists()) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int border = Math.min(width, height) / 8;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean edge = Math.min(Math.min(x, y), Math.min(width - 1 - x, height - 1 - y)) < border;
                image.setRGB(x, y, !frame || edge ? color : 0);
            }
        }
        ImageIO.write(image, "png", file);
    }
}
