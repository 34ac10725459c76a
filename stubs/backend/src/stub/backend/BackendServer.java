// A stand-in for the app's backend: a small HTTPS server on 127.0.0.1 that answers the app's REST calls and its two Google Pay gateways from seed data, for the tests and the program's start.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class BackendServer {

    private static final String API_PATH = "/onyma/system/api/";
    private static final String MOBILE_API = "onm_api_toll_api_mobile_";
    private static final String PASSWORD = "changeit";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");
    private static final DateTimeFormatter PLAIN_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(-?\\d+)d(?: (\\d{1,2}):(\\d{2}))?");

    private static BackendServer running;

    private final SSLServerSocket server;
    private final ExecutorService workers;
    private final Path seedPath;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    // State, rebuilt from the seed by reset().
    private ObjectNode seed;
    private ArrayNode accounts;
    private final Map<String, ObjectNode> sessions = new HashMap<>();
    private final Set<String> closedSessions = new HashSet<>();
    private final Map<String, ObjectNode> restores = new HashMap<>();
    private final Map<String, ObjectNode> activations = new HashMap<>();
    private long nextId;
    private volatile boolean gatewayPays;
    private volatile String lastCode;

    /** An error answer of an API call: {"return": null, "error": {"code": code, "message": message}}. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The parameters of one call: the query (raw and percent-decoded) and, for jsonex, the JSON body. */
    private static class Req {
        final Map<String, String> raw = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonNode body;

        String param(String name) {
            return query.get(name);
        }

        String body(String name) {
            JsonNode v = body == null ? null : body.get(name);
            return v == null || v.isNull() ? null : v.asText();
        }
    }

    private BackendServer(int port) throws Exception {
        seedPath = Paths.get(System.getProperty("whsd.stub.seed", "stubs/backend/seed.json"));
        server = (SSLServerSocket) sslContext().getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server.setEnabledProtocols(new String[]{"TLSv1.2", "TLSv1.3"});
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        base = "https://127.0.0.1:" + server.getLocalPort();
        reset();
        Thread acceptor = new Thread(this::accept, "backend-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static synchronized BackendServer start(int port) {
        if (running == null) {
            try {
                BackendServer s = new BackendServer(port);
                running = s;
                log("listening on " + s.base);
            } catch (Exception e) {
                throw new IllegalStateException("the backend stand-in could not start on port " + port, e);
            }
        }
        return running;
    }

    public synchronized void reset() {
        try {
            seed = (ObjectNode) resolve(MAPPER.readTree(Files.readAllBytes(seedPath)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed " + seedPath.toAbsolutePath(), e);
        }
        accounts = (ArrayNode) seed.get("accounts");
        for (JsonNode acc : accounts) {
            for (JsonNode ev : acc.get("events")) {
                ObjectNode e = (ObjectNode) ev;
                e.put("cdt", eventDate(e.get("dt").asText()));
                if (e.hasNonNull("entry_date")) {
                    e.put("entry_date", eventDate(e.get("entry_date").asText()));
                }
            }
            // Feedback texts travel URL-encoded, the way the app sends them and decodes them.
            for (JsonNode proc : acc.get("feedback")) {
                for (JsonNode msg : proc.get("messages")) {
                    ((ObjectNode) msg).put("message", formEncode(msg.get("message").asText()));
                }
            }
        }
        sessions.clear();
        closedSessions.clear();
        restores.clear();
        activations.clear();
        nextId = 800000;
        gatewayPays = false;
        lastCode = null;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            workers.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    public void setGatewayPays(boolean pays) {
        gatewayPays = pays;
    }

    public String lastCode() {
        return lastCode;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("whsd.stub.port", 18443);
        BackendServer s = start(port);
        System.out.println("whsd.api.url=" + s.base + API_PATH);
        System.out.println("whsd.gpay.auth.url=" + s.base);
        System.out.println("whsd.gpay.url=" + s.base);
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("whsd.stub.keystore");
        if (path == null) {
            throw new IllegalStateException("set -Dwhsd.stub.keystore to the PKCS12 key store of the stand-in");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One request: the method, the path, the raw query (taken as sent, braces and all) and the body. */
    private static class Exchange {
        String method;
        String path;
        String rawQuery;
        byte[] body = new byte[0];
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                // the socket was closed by stop()
            }
        }
    }

    /** A plain HTTP/1.1 exchange, one request a connection. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) {
                return;
            }
            Exchange ex = new Exchange();
            ex.method = requestLine[0];
            int q = requestLine[1].indexOf('?');
            ex.path = q < 0 ? requestLine[1] : requestLine[1].substring(0, q);
            ex.rawQuery = q < 0 ? null : requestLine[1].substring(q + 1);
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            ex.body = in.readNBytes(length);
            handle(ex, s.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // a broken connection ends the exchange
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private void handle(Exchange ex, OutputStream out) throws IOException {
        try {
            String path = ex.path;
            byte[] body = ex.body;
            if (path.equals(API_PATH + "json") || path.equals(API_PATH + "jsonex")) {
                answer(out, 200, "application/json; charset=utf-8", api(ex.rawQuery, body, path.endsWith("jsonex")));
            } else if (path.equals("/google-pay/") && ex.method.equals("POST")) {
                answer(out, 200, "application/json; charset=utf-8", gateway(ex.rawQuery, body));
            } else if (path.startsWith("/receipt/")) {
                String html = receipt(path.substring("/receipt/".length()));
                answer(out, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "Квитанция не найдена" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/news/pict/[A-Za-z0-9_-]+\\.png")) {
                Path file = seedPath.toAbsolutePath().getParent().resolve("pict").resolve(path.substring("/news/pict/".length()));
                if (Files.isRegularFile(file)) {
                    answer(out, 200, "image/png", Files.readAllBytes(file));
                } else {
                    answer(out, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                answer(out, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(out, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(OutputStream out, int status, String type, byte[] bytes) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static Req parseQuery(String rawQuery) {
        Req r = new Req();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return r;
        }
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = percentDecode(eq < 0 ? part : part.substring(0, eq));
            String value = eq < 0 ? "" : part.substring(eq + 1);
            r.raw.put(key, value);
            r.query.put(key, percentDecode(value));
        }
        return r;
    }

    /** Decodes %XX escapes only; a '+' stays a '+', as the app's client writes a space as %20. */
    private static String percentDecode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String formEncode(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private byte[] api(String rawQuery, byte[] body, boolean jsonex) {
        Req r = parseQuery(rawQuery);
        String fn = r.param("function") == null ? "" : r.param("function").trim();
        ObjectNode out = NODES.objectNode();
        try {
            if (jsonex && body.length > 0) {
                try {
                    r.body = MAPPER.readTree(body);
                } catch (IOException e) {
                    throw new ApiError(20000, "Неверный формат запроса");
                }
            }
            JsonNode data;
            synchronized (this) {
                data = call(fn, r);
            }
            out.set("return", data == null ? NullNode.getInstance() : data);
            out.set("error", NullNode.getInstance());
            log(fn + " -> ok");
        } catch (ApiError e) {
            out.set("return", NullNode.getInstance());
            ObjectNode err = out.putObject("error");
            err.put("code", e.code);
            err.put("message", e.getMessage());
            log(fn + " -> error " + e.code + " " + e.getMessage());
        }
        try {
            return MAPPER.writeValueAsBytes(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
        System.out.flush();
    }

    // ------------------------------------------------------------------ dispatch

    private JsonNode call(String fn, Req r) {
        switch (fn) {
            case "open_session": return openSession(r);
            case "close_session": return closeSession(r);
            case "onm_api_toll_api_contract_info": return contractInfo(r);
            case MOBILE_API + "remaind_passwd": return remaindPasswd(r);
            case MOBILE_API + "change_login": return changeLogin(r);
            case MOBILE_API + "rm_party": return profile(r);
            case MOBILE_API + "to": return catalogue(r);
            case MOBILE_API + "get_to_list": return tariffOptions(r);
            case MOBILE_API + "add_to": return connectOption(r);
            case MOBILE_API + "set_to_option": return setAutoRenew(r);
            case MOBILE_API + "del_to": return deleteOption(r);
            case MOBILE_API + "oss_request_types": return seed.get("feedback_types");
            case MOBILE_API + "customer_proc_list": return processes(r);
            case MOBILE_API + "add_oss_customer_handing": return createProcess(r);
            case MOBILE_API + "customer_proc_corr": return messages(r);
            case MOBILE_API + "add_process_msg": return createMessage(r);
            case MOBILE_API + "add_claim": return claim(r);
            case MOBILE_API + "change_passwd": return changePassword(r);
            case MOBILE_API + "get_price": return price(r);
            case MOBILE_API + "pan": return transponders(r);
            case MOBILE_API + "pan_mon": return statistics(r);
            case MOBILE_API + "param": return pushParams(r);
            case MOBILE_API + "set_param": return setPushParam(r);
            case MOBILE_API + "news": return news(r);
            case MOBILE_API + "news_body_html": return newsBody(r);
            case MOBILE_API + "plaza": return plazas(r);
            case MOBILE_API + "plaza_matrix": return plazaMatrix(r);
            case MOBILE_API + "wall": return events(r);
            case MOBILE_API + "set_obj_viewed": return setViewed(r);
            case MOBILE_API + "unread": return unread(r);
            case MOBILE_API + "link_phone_number": return r.query.containsKey("p_sms_code") ? confirmPhone(r) : linkPhone(r);
            case MOBILE_API + "link_phone_number_code": return linkPhoneStatus(r);
            case MOBILE_API + "add_request": return transponderOrder(r);
            case MOBILE_API + "check_pan_activation": return checkActivation(r);
            case MOBILE_API + "do_pan_activation": return doActivation(r);
            case MOBILE_API + "set_pan_plate": return addPlate(r);
            case MOBILE_API + "pan_plate": return plates(r);
            case MOBILE_API + "del_pan_plate": return deletePlate(r);
            case MOBILE_API + "set_pan_alias": return setAlias(r);
            case MOBILE_API + "request_change_email": return requestEmail(r);
            case MOBILE_API + "confirm_change_email": return confirmEmail(r);
            case MOBILE_API + "easy_remaind_passwd": return restoreRequest(r);
            case MOBILE_API + "easy_change_passwd": return restoreConfirm(r);
            case MOBILE_API + "get_auto_pay_params": return autoPay(r);
            case MOBILE_API + "set_auto_pay_params": return setAutoPay(r);
            case MOBILE_API + "sign_phone_number_url": return signPhone(r);
            default:
                throw new ApiError(20404, "Неизвестная функция: " + fn);
        }
    }

    // ------------------------------------------------------------------ session and account

    private ObjectNode account(Req r) {
        ObjectNode acc = optAccount(r);
        if (acc == null) {
            throw new ApiError(401, "Сессия не найдена, войдите заново");
        }
        return acc;
    }

    private ObjectNode optAccount(Req r) {
        String token = r.param("auth_token");
        if (token == null || token.isEmpty()) {
            token = r.body("auth_token");
        }
        if (token == null || token.isEmpty()) {
            token = r.body("token");
        }
        return token == null ? null : sessions.get(token);
    }

    private JsonNode openSession(Req r) {
        String login = r.body("login");
        String password = r.body("password");
        ObjectNode acc = login == null ? null : findAccountByContact(login.trim());
        if (acc == null || password == null || !password.equals(acc.get("password").asText())) {
            throw new ApiError(15, "Неверный логин или пароль");
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        sessions.put(token.toString(), acc);
        log("session opened for " + acc.get("login").asText());
        return TextNode.valueOf(token.toString());
    }

    private JsonNode closeSession(Req r) {
        // The device's push token goes with the session.
        ((ObjectNode) account(r).get("push_params")).put("1", "");
        String token = r.param("auth_token");
        sessions.remove(token);
        closedSessions.add(token);
        return null;
    }

    /** The account whose login, e-mail or phone this is. */
    private ObjectNode findAccountByContact(String contact) {
        String phone = normPhone(contact);
        for (JsonNode a : accounts) {
            JsonNode p = a.get("profile");
            if (a.get("login").asText().equalsIgnoreCase(contact)
                    || (!p.get("email").asText().isEmpty() && p.get("email").asText().equalsIgnoreCase(contact))
                    || (phone.length() == 11 && phone.equals(p.get("phone").asText()))) {
                return (ObjectNode) a;
            }
        }
        return null;
    }

    private ObjectNode accountByPhone(String phone) {
        for (JsonNode a : accounts) {
            if (a.get("profile").get("phone").asText().equals(phone)) {
                return (ObjectNode) a;
            }
        }
        return null;
    }

    private JsonNode contractInfo(Req r) {
        return NODES.arrayNode().add(account(r).get("contract").deepCopy());
    }

    private JsonNode profile(Req r) {
        ObjectNode acc = account(r);
        ObjectNode p = acc.get("profile").deepCopy();
        p.put("login", acc.get("login").asText());
        return NODES.arrayNode().add(p);
    }

    private JsonNode changeLogin(Req r) {
        ObjectNode acc = account(r);
        String login = r.param("p_new_login") == null ? "" : r.param("p_new_login").trim();
        if (!login.matches("[A-Za-z0-9._@-]{3,50}")) {
            throw new ApiError(20137, "Неверный формат логина");
        }
        ObjectNode other = findAccountByContact(login);
        if (other != null && other != acc) {
            throw new ApiError(20136, "Этот логин уже занят");
        }
        acc.put("login", login);
        return TextNode.valueOf("1");
    }

    private JsonNode changePassword(Req r) {
        ObjectNode acc = account(r);
        String oldPassword = r.param("pold_passwd");
        String newPassword = r.param("pnew_passwd");
        if (oldPassword == null || oldPassword.isEmpty() || newPassword == null || newPassword.isEmpty()) {
            return IntNode.valueOf(-1);
        }
        if (!oldPassword.equals(acc.get("password").asText())) {
            return IntNode.valueOf(-2);
        }
        acc.put("password", newPassword);
        return IntNode.valueOf(1);
    }

    /** Restore access by contract number, whole transponder number and e-mail or phone: a new password goes to the contact. */
    private JsonNode remaindPasswd(Req r) {
        String contact = r.body("pcontact") == null ? "" : r.body("pcontact").trim();
        String contract = alnum(r.body("pcontract_no"));
        String pan = r.body("ppan");
        for (JsonNode a : accounts) {
            ObjectNode acc = (ObjectNode) a;
            JsonNode p = acc.get("profile");
            boolean contactMatches = (!p.get("email").asText().isEmpty() && p.get("email").asText().equalsIgnoreCase(contact))
                    || (normPhone(contact).length() == 11 && normPhone(contact).equals(p.get("phone").asText()));
            boolean ownsWholePan = false;
            for (JsonNode t : acc.get("transponders")) {
                ownsWholePan |= t.get("pan").asText().equals(digits(pan));
            }
            if (contactMatches && !contract.isEmpty() && contract.equals(alnum(acc.get("contract").get("contract_num").asText()))
                    && ownsWholePan) {
                String password = code("temporary password of " + acc.get("login").asText() + " sent to " + contact);
                acc.put("password", password);
                return IntNode.valueOf(1);
            }
        }
        throw new ApiError(20128, "Неверные данные для восстановления доступа");
    }

    private JsonNode restoreRequest(Req r) {
        String contact = r.param("p_param") == null ? "" : r.param("p_param").trim();
        ObjectNode acc = contact.isEmpty() ? null : findAccountByContact(contact);
        if (acc == null) {
            return TextNode.valueOf("0");
        }
        String id = digitsCode(8);
        ObjectNode restore = NODES.objectNode();
        restore.put("party_id", acc.get("profile").get("party_id").asText());
        restore.put("code", code("restore access of " + acc.get("login").asText() + " (id " + id + ") sent to " + contact));
        restores.put(id, restore);
        return TextNode.valueOf(id);
    }

    private JsonNode restoreConfirm(Req r) {
        ObjectNode restore = r.param("pid") == null ? null : restores.get(r.param("pid"));
        if (restore == null || !restore.get("code").asText().equals(r.param("pcode"))) {
            throw new ApiError(20128, "Неверный код восстановления доступа");
        }
        String password = r.param("pnew_passwd");
        if (password == null || password.length() < 4) {
            throw new ApiError(20000, "Пароль должен содержать не менее 4 символов");
        }
        for (JsonNode a : accounts) {
            if (a.get("profile").get("party_id").asText().equals(restore.get("party_id").asText())) {
                ((ObjectNode) a).put("password", password);
            }
        }
        restores.remove(r.param("pid"));
        return TextNode.valueOf("1");
    }

    // ------------------------------------------------------------------ phone and e-mail

    private JsonNode linkPhone(Req r) {
        ObjectNode acc = account(r);
        String phone = normPhone(r.param("p_phone_number"));
        if (phone.length() != 11 || !phone.startsWith("7")) {
            throw new ApiError(20000, "Неверный номер телефона");
        }
        ObjectNode owner = accountByPhone(phone);
        if (owner != null && owner != acc) {
            throw new ApiError(20000, "Этот номер привязан к другому аккаунту");
        }
        ObjectNode link = acc.putObject("_phone_link");
        link.put("phone", phone);
        link.put("code", code("phone link for " + acc.get("login").asText() + " sent to " + phone));
        link.put("status", "1");
        link.put("message", "Код отправлен");
        return null;
    }

    private JsonNode confirmPhone(Req r) {
        ObjectNode acc = account(r);
        ObjectNode link = (ObjectNode) acc.get("_phone_link");
        String phone = normPhone(r.param("p_phone_number"));
        if (link == null || !link.get("phone").asText().equals(phone)) {
            throw new ApiError(20000, "Запрос на привязку номера не найден");
        }
        if (link.get("code").asText().equals(r.param("p_sms_code") == null ? "" : r.param("p_sms_code").trim())) {
            ((ObjectNode) acc.get("profile")).put("phone", phone);
            link.put("status", "3");
            link.put("message", "Номер привязан");
        } else {
            link.put("status", "0");
            link.put("message", "Неверный код подтверждения");
        }
        return null;
    }

    private JsonNode linkPhoneStatus(Req r) {
        ObjectNode acc = account(r);
        JsonNode link = acc.get("_phone_link");
        ObjectNode out = NODES.objectNode();
        out.put("pcode", link == null ? "0" : link.get("status").asText());
        out.put("pmsg", link == null ? "Запрос на привязку номера не найден" : link.get("message").asText());
        return out;
    }

    private JsonNode requestEmail(Req r) {
        ObjectNode acc = account(r);
        String email = r.param("p_new_email") == null ? "" : r.param("p_new_email").trim();
        ObjectNode owner = email.isEmpty() ? null : findAccountByContact(email);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || (owner != null && owner != acc)) {
            return TextNode.valueOf("0");
        }
        String qid = digitsCode(8);
        ObjectNode change = acc.putObject("_email_change");
        change.put("qid", qid);
        change.put("email", email);
        change.put("code", code("e-mail change of " + acc.get("login").asText() + " (qid " + qid + ") sent to " + email));
        return TextNode.valueOf(qid);
    }

    private JsonNode confirmEmail(Req r) {
        ObjectNode acc = account(r);
        JsonNode change = acc.get("_email_change");
        if (change == null || !change.get("qid").asText().equals(r.param("p_qid"))) {
            throw new ApiError(20000, "Запрос на смену e-mail не найден");
        }
        if (!change.get("code").asText().equals(r.param("p_pin") == null ? "" : r.param("p_pin").trim())) {
            throw new ApiError(20000, "Неверный код подтверждения");
        }
        ((ObjectNode) acc.get("profile")).put("email", change.get("email").asText());
        acc.remove("_email_change");
        return TextNode.valueOf("1");
    }

    // ------------------------------------------------------------------ transponders

    private static JsonNode transponderOut(JsonNode t) {
        ObjectNode o = NODES.objectNode();
        for (String k : new String[]{"status", "status_ref", "product_id", "cproduct_id", "alias", "offer_name", "pan"}) {
            o.set(k, t.get(k));
        }
        ArrayNode plates = o.putArray("pan_plates");
        for (JsonNode p : t.get("plates")) {
            plates.addObject().put("plate", p.asText()).put("cproductId", t.get("cproduct_id").asText());
        }
        return o;
    }

    private JsonNode transponders(Req r) {
        ArrayNode out = NODES.arrayNode();
        for (JsonNode t : account(r).get("transponders")) {
            out.add(transponderOut(t));
        }
        return out;
    }

    private static ObjectNode transponder(ObjectNode acc, String cproductId) {
        for (JsonNode t : acc.get("transponders")) {
            if (t.get("cproduct_id").asText().equals(cproductId)) {
                return (ObjectNode) t;
            }
        }
        return null;
    }

    private static ObjectNode transponderByPan(ObjectNode acc, String pan) {
        for (JsonNode t : acc.get("transponders")) {
            if (panMatches(t.get("pan").asText(), pan)) {
                return (ObjectNode) t;
            }
        }
        return null;
    }

    /** The given digits name the pan when they are its ending (at least 4 digits; of longer input the last 10 count). */
    private static boolean panMatches(String pan, String given) {
        String g = digits(given);
        if (g.length() < 4) {
            return false;
        }
        return pan.endsWith(g.substring(Math.max(0, g.length() - 10)));
    }

    private JsonNode setAlias(Req r) {
        ObjectNode t = transponder(account(r), r.param("pcproduct_id"));
        if (t == null) {
            throw new ApiError(20000, "Транспондер не найден");
        }
        t.put("alias", r.param("palias") == null ? "" : r.param("palias").trim());
        return null;
    }

    private static String plateOf(String plate) {
        return plate == null ? "" : plate.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    private JsonNode addPlate(Req r) {
        ObjectNode t = transponder(account(r), r.param("pcproduct_id"));
        String plate = plateOf(r.param("pplate"));
        if (t == null || plate.isEmpty()) {
            return TextNode.valueOf("-1");
        }
        for (JsonNode p : t.get("plates")) {
            if (p.asText().equals(plate)) {
                return TextNode.valueOf("-1");
            }
        }
        ((ArrayNode) t.get("plates")).add(plate);
        return TextNode.valueOf("0");
    }

    private JsonNode deletePlate(Req r) {
        ObjectNode t = transponder(account(r), r.param("pcproduct_id"));
        String plate = plateOf(r.param("pplate"));
        if (t != null) {
            for (Iterator<JsonNode> it = t.get("plates").iterator(); it.hasNext(); ) {
                if (it.next().asText().equals(plate)) {
                    it.remove();
                    return TextNode.valueOf("0");
                }
            }
        }
        return TextNode.valueOf("-1");
    }

    private JsonNode plates(Req r) {
        String cproductId = eq(r, "cproduct_id");
        ArrayNode out = NODES.arrayNode();
        for (JsonNode t : account(r).get("transponders")) {
            if (cproductId == null || t.get("cproduct_id").asText().equals(cproductId)) {
                for (JsonNode p : t.get("plates")) {
                    out.addObject().put("cproduct_id", t.get("cproduct_id").asText()).put("val", p.asText());
                }
            }
        }
        return out;
    }

    /** Monthly spend of each transponder: the charges of its events in the month of mdate. */
    private JsonNode statistics(Req r) {
        ObjectNode acc = account(r);
        String mdate = eq(r, "mdate");
        String month;
        try {
            month = mdate == null ? LocalDate.now().toString().substring(0, 7) : mdate.substring(0, 7);
            LocalDate.parse(month + "-01");
        } catch (RuntimeException e) {
            throw new ApiError(20000, "Неверный месяц: " + mdate);
        }
        ArrayNode out = NODES.arrayNode();
        for (JsonNode t : acc.get("transponders")) {
            if (t.get("status_ref").asInt() == 4) {
                continue;
            }
            double sum = 0;
            for (JsonNode e : acc.get("events")) {
                double amount = e.path("amount").asDouble(0);
                if (t.get("pan").asText().equals(e.path("pan").asText()) && amount < 0
                        && e.get("dt").asText().startsWith(month)) {
                    sum -= amount;
                }
            }
            ObjectNode o = (ObjectNode) transponderOut(t);
            o.put("amount", money(sum));
            o.put("mdate", month + "-01T00:00:00");
            out.add(o);
        }
        return out;
    }

    private JsonNode transponderOrder(Req r) {
        JsonNode v = r.body == null ? null : r.body.get("pval");
        String name = v == null ? "" : v.path("user_name").asText("").trim();
        String email = v == null ? "" : v.path("user_email").asText("").trim();
        String phone = v == null ? "" : normPhone(v.path("user_phone").asText(""));
        if (name.isEmpty() || (email.isEmpty() && phone.length() != 11)) {
            throw new ApiError(20000, "Укажите имя и телефон или e-mail");
        }
        long id = nextId++;
        ObjectNode order = seed.withArray("_orders").addObject();
        order.put("id", id);
        order.set("pval", v);
        log("transponder order " + id + " from " + name);
        return IntNode.valueOf((int) id);
    }

    // ------------------------------------------------------------------ activation

    private JsonNode checkActivation(Req r) {
        ObjectNode[] found = findForActivation(r.param("ppan"), r.param("psn"));
        if (found == null) {
            return TextNode.valueOf("-1");
        }
        ObjectNode t = found[1];
        if (t.get("activated").asBoolean()) {
            return TextNode.valueOf("-2");
        }
        if (t.get("status_ref").asInt() == 3) {
            return TextNode.valueOf("-7");
        }
        String phone = normPhone(r.param("pphone"));
        if (phone.length() != 11 || !phone.startsWith("7")) {
            return TextNode.valueOf("-4");
        }
        ObjectNode target = found[0] != null ? found[0] : optAccount(r);
        ObjectNode owner = accountByPhone(phone);
        if (target == null) {
            target = owner;
        } else if (owner != null && owner != target) {
            return TextNode.valueOf("-5");
        }
        ObjectNode a = NODES.objectNode();
        a.put("phone", phone);
        a.put("code", code("transponder activation " + t.get("pan").asText() + " sent to " + phone));
        a.put("contract_id", target == null ? "" : target.get("contract").get("contract_id").asText());
        activations.put(t.get("pan").asText(), a);
        return TextNode.valueOf(target == null ? "0" : target.get("contract").get("contract_id").asText());
    }

    private JsonNode doActivation(Req r) {
        ObjectNode[] found = findForActivation(r.param("ppan"), r.param("psn"));
        if (found == null) {
            return TextNode.valueOf("-1");
        }
        ObjectNode t = found[1];
        if (t.get("activated").asBoolean()) {
            return TextNode.valueOf("-2");
        }
        ObjectNode a = activations.get(t.get("pan").asText());
        if (a == null) {
            return TextNode.valueOf("-3");
        }
        if (!a.get("phone").asText().equals(normPhone(r.param("pphone")))) {
            return TextNode.valueOf("-4");
        }
        if (!a.get("code").asText().equals(r.param("pcode") == null ? "" : r.param("pcode").trim())) {
            return TextNode.valueOf("-3");
        }
        String contractId = r.param("pcontract_id") == null ? "" : r.param("pcontract_id").trim();
        if (!contractId.isEmpty() && !contractId.equals(a.get("contract_id").asText())) {
            return TextNode.valueOf("-6");
        }
        ObjectNode target = null;
        for (JsonNode acc : accounts) {
            if (acc.get("contract").get("contract_id").asText().equals(a.get("contract_id").asText())) {
                target = (ObjectNode) acc;
            }
        }
        if (target == null) {
            target = newAccount(a.get("phone").asText(), a.get("code").asText());
        }
        if (found[0] == null) {
            ArrayNode free = (ArrayNode) seed.get("free_transponders");
            for (int i = 0; i < free.size(); i++) {
                if (free.get(i) == t) {
                    free.remove(i);
                    break;
                }
            }
            ((ArrayNode) target.get("transponders")).add(t);
        }
        t.put("activated", true);
        t.put("status", "Активен");
        t.put("status_ref", 1);
        activations.remove(t.get("pan").asText());
        log("transponder " + t.get("pan").asText() + " activated on contract " + target.get("contract").get("contract_id").asText());
        return TextNode.valueOf(target.get("contract").get("contract_id").asText());
    }

    /** {owning account or null, transponder} of the transponder with these PAN and SN endings. */
    private ObjectNode[] findForActivation(String pan, String sn) {
        String s = digits(sn);
        if (s.isEmpty()) {
            return null;
        }
        for (JsonNode acc : accounts) {
            for (JsonNode t : acc.get("transponders")) {
                if (panMatches(t.get("pan").asText(), pan) && t.get("sn").asText().endsWith(s)) {
                    return new ObjectNode[]{(ObjectNode) acc, (ObjectNode) t};
                }
            }
        }
        for (JsonNode t : seed.get("free_transponders")) {
            if (panMatches(t.get("pan").asText(), pan) && t.get("sn").asText().endsWith(s)) {
                return new ObjectNode[]{null, (ObjectNode) t};
            }
        }
        return null;
    }

    /** A new account for the owner of a free transponder: login is the phone, password the activation code. */
    private ObjectNode newAccount(String phone, String password) {
        String partyId = String.valueOf(3100000000L + nextId++);
        String now = LocalDateTime.now().format(PLAIN_DATE);
        ObjectNode acc = accounts.addObject();
        acc.put("login", phone);
        acc.put("password", password);
        acc.putObject("profile").put("party_id", partyId).put("status", "Активен").put("status_ref", 1)
                .put("initials", "").put("start_date", now).put("email", "").put("phone", phone);
        long n = nextId++;
        acc.putObject("contract").put("status", "Действует").put("statusRef", 1).put("bill", 0)
                .put("contract_id", String.valueOf(1000000000L + n)).put("dogid", (int) n).put("remainder", 0.0)
                .put("contract_num", String.format("10245-%06d", n % 1000000)).put("party_id", partyId)
                .put("up_id", String.valueOf(n)).put("contract_date", now);
        acc.putArray("transponders");
        ObjectNode push = acc.putObject("push_params");
        String[] values = {"", "On", "On", "Off", "On", "On", "", "500"};
        for (int i = 0; i < values.length; i++) {
            push.put(String.valueOf(i + 1), values[i]);
        }
        acc.putObject("auto_pay").put("p_base_card", "").put("p_base_card_type", "").put("p_auto_pay_amount", 0)
                .put("p_auto_pay_balance_threshold", 0).put("p_auto_pay_max_amount_month", 0);
        acc.putArray("tariff_options");
        acc.putArray("events");
        acc.putArray("feedback");
        acc.putArray("news_viewed");
        log("new account: login " + phone + ", password " + password);
        return acc;
    }

    // ------------------------------------------------------------------ tariff options

    private static LocalDateTime nextMonth() {
        return LocalDate.now().withDayOfMonth(1).plusMonths(1).atStartOfDay();
    }

    private JsonNode catalogueEntry(String serviceId) {
        for (JsonNode o : seed.get("tariff_catalogue")) {
            if (o.get("service_id").asText().equals(serviceId)) {
                return o;
            }
        }
        return null;
    }

    private JsonNode catalogue(Req r) {
        ArrayNode out = NODES.arrayNode();
        LocalDateTime start = nextMonth();
        for (JsonNode o : seed.get("tariff_catalogue")) {
            ObjectNode c = o.deepCopy();
            c.put("status", 0).put("auto_renew", 0).put("start_dt", start.format(ISO)).put("next_dt", start.plusMonths(1).format(ISO));
            out.add(c);
        }
        return out;
    }

    private ObjectNode connectedOut(JsonNode option) {
        ObjectNode c = catalogueEntry(option.get("service_id").asText()).deepCopy();
        c.setAll((ObjectNode) option.deepCopy());
        return c;
    }

    /** With pcproduct_id: every option of the catalogue for that transponder (status 0 = can be connected); without: the connected ones. */
    private JsonNode tariffOptions(Req r) {
        ObjectNode acc = account(r);
        String cproductId = r.param("pcproduct_id");
        ArrayNode out = NODES.arrayNode();
        if (cproductId == null || cproductId.isEmpty()) {
            for (JsonNode o : acc.get("tariff_options")) {
                out.add(connectedOut(o));
            }
            return out;
        }
        if (transponder(acc, cproductId) == null) {
            throw new ApiError(20000, "Транспондер не найден");
        }
        for (JsonNode c : seed.get("tariff_catalogue")) {
            JsonNode connected = null;
            for (JsonNode o : acc.get("tariff_options")) {
                if (o.get("cproduct_id").asText().equals(cproductId) && o.get("service_id").equals(c.get("service_id"))) {
                    connected = o;
                }
            }
            if (connected != null) {
                out.add(connectedOut(connected));
            } else {
                ObjectNode o = c.deepCopy();
                LocalDateTime start = optionStart(acc, cproductId, c.get("class_group").asText());
                o.put("cproduct_id", cproductId).put("status", 0).put("auto_renew", 0)
                        .put("start_dt", start.format(ISO)).put("next_dt", start.plusMonths(1).format(ISO));
                out.add(o);
            }
        }
        return out;
    }

    /** A new option starts next month, or when the transponder's option of the same group ends, if later. */
    private LocalDateTime optionStart(ObjectNode acc, String cproductId, String group) {
        LocalDateTime start = nextMonth();
        for (JsonNode o : acc.get("tariff_options")) {
            JsonNode c = catalogueEntry(o.get("service_id").asText());
            if (o.get("cproduct_id").asText().equals(cproductId) && c.get("class_group").asText().equals(group)) {
                LocalDateTime end = LocalDateTime.parse(o.get("next_dt").asText(), ISO);
                if (end.isAfter(start)) {
                    start = end;
                }
            }
        }
        return start;
    }

    private JsonNode connectOption(Req r) {
        ObjectNode acc = account(r);
        String cproductId = r.param("pcproduct_id");
        JsonNode c = catalogueEntry(r.param("pservice_id"));
        if (transponder(acc, cproductId) == null || c == null) {
            return TextNode.valueOf("-1");
        }
        for (JsonNode o : acc.get("tariff_options")) {
            if (o.get("cproduct_id").asText().equals(cproductId) && o.get("service_id").equals(c.get("service_id"))) {
                return TextNode.valueOf("-1");
            }
        }
        LocalDateTime start = optionStart(acc, cproductId, c.get("class_group").asText());
        boolean enough = acc.get("contract").get("remainder").asDouble() >= Double.parseDouble(c.get("price").asText());
        String cservId = String.valueOf(nextId++);
        ((ArrayNode) acc.get("tariff_options")).addObject().put("cserv_id", cservId).put("cproduct_id", cproductId)
                .put("service_id", c.get("service_id").asText()).put("status", enough ? 2 : 3)
                .put("auto_renew", "1".equals(r.param("pauto")) ? 1 : 0)
                .put("start_dt", start.format(ISO)).put("next_dt", start.plusMonths(1).format(ISO));
        return TextNode.valueOf(cservId);
    }

    private ObjectNode connectedOption(ObjectNode acc, String cservId) {
        for (JsonNode o : acc.get("tariff_options")) {
            if (o.get("cserv_id").asText().equals(cservId)) {
                return (ObjectNode) o;
            }
        }
        return null;
    }

    private JsonNode setAutoRenew(Req r) {
        ObjectNode o = connectedOption(account(r), r.param("pcsrv_id"));
        if (o == null) {
            throw new ApiError(20000, "Опция не найдена");
        }
        o.put("auto_renew", "1".equals(r.param("pauto")) ? 1 : 0);
        return TextNode.valueOf("0");
    }

    /** A requested option (status 2 or 3) can be cancelled; an active one (1) only stops renewing. */
    private JsonNode deleteOption(Req r) {
        ObjectNode acc = account(r);
        ObjectNode o = connectedOption(acc, r.param("pcsrv_id"));
        if (o == null || o.get("status").asInt() == 1) {
            return TextNode.valueOf("-1");
        }
        ArrayNode options = (ArrayNode) acc.get("tariff_options");
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i) == o) {
                options.remove(i);
                break;
            }
        }
        return TextNode.valueOf("0");
    }

    // ------------------------------------------------------------------ plazas and prices

    private static Comparator<JsonNode> byText(String field, String order) {
        Comparator<JsonNode> c = Comparator.comparing(n -> n.path(field).asText());
        return "desc".equalsIgnoreCase(order) ? c.reversed() : c;
    }

    private String order(Req r, String name) {
        JsonNode spec = json(r, name);
        return spec == null ? null : spec.path("order").asText(null);
    }

    private JsonNode plaza(String id) {
        for (JsonNode p : seed.get("plazas")) {
            if (p.get("plaza_id").asText().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private JsonNode plazas(Req r) {
        List<JsonNode> list = new ArrayList<>();
        seed.get("plazas").forEach(list::add);
        String order = order(r, "full_plaza_id");
        if (order != null) {
            list.sort(byText("full_plaza_id", order));
        }
        ArrayNode out = NODES.arrayNode();
        list.forEach(p -> out.add(p.deepCopy()));
        return out;
    }

    private JsonNode plazaMatrix(Req r) {
        String entry = eq(r, "entry_plaza");
        String order = order(r, "full_plaza_id");
        List<ObjectNode> list = new ArrayList<>();
        seed.get("plaza_matrix").fields().forEachRemaining(e -> {
            if (entry == null || entry.equals(e.getKey())) {
                for (JsonNode exit : e.getValue()) {
                    ObjectNode pair = NODES.objectNode().put("entry_plaza", e.getKey()).put("exit_plaza", exit.asText());
                    pair.put("full_plaza_id", plaza(exit.asText()).get("full_plaza_id").asText());
                    list.add(pair);
                }
            }
        });
        if (order != null) {
            list.sort(byText("full_plaza_id", order));
        }
        ArrayNode out = NODES.arrayNode();
        list.forEach(out::add);
        return out;
    }

    private JsonNode price(Req r) {
        String entry = r.param("pentry_plaza");
        String exit = r.param("pexit_plaza");
        if (entry == null || exit == null || plaza(entry) == null || plaza(exit) == null) {
            throw new ApiError(20000, "Не указаны пункты въезда и выезда");
        }
        int cls = intParam(r, "pclass");
        int daytime = intParam(r, "pdaytime");
        int payType = intParam(r, "ppay_type");
        if (cls < 1 || cls > 4) {
            throw new ApiError(20000, "Неверный класс транспортного средства");
        }
        if (daytime < 1 || daytime > 2) {
            throw new ApiError(20000, "Неверное время суток");
        }
        if (payType < 1 || payType > 4) {
            throw new ApiError(20000, "Не выбран способ оплаты");
        }
        JsonNode row = seed.get("prices").get(entry + "-" + exit);
        if (row == null) {
            throw new ApiError(20000, "Проезд между выбранными пунктами невозможен");
        }
        return TextNode.valueOf(row.get(cls - 1).get(daytime - 1).get(payType - 1).asText());
    }

    private static int intParam(Req r, String name) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    // ------------------------------------------------------------------ events

    private JsonNode events(Req r) {
        ObjectNode acc = account(r);
        String rid = eq(r, "rid");
        String pan = eq(r, "pan");
        JsonNode dt = json(r, "dt");
        JsonNode type = json(r, "event_type");
        Set<String> types = null;
        if (type != null) {
            types = new HashSet<>();
            if (type.has("eq")) {
                types.add(type.get("eq").asText());
            }
            for (JsonNode t : type.path("in")) {
                types.add(t.asText());
            }
        }
        String from = dt == null ? "" : dt.path("bw").path(0).asText("");
        String to = dt == null ? "" : dt.path("bw").path(1).asText("");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode e : acc.get("events")) {
            String at = e.get("dt").asText();
            if ((rid == null || rid.equals(e.get("rid").asText()))
                    && (pan == null || pan.equals(e.path("pan").asText()))
                    && (types == null || types.contains(e.get("event_type").asText()))
                    && (from.isEmpty() || at.compareTo(from) >= 0)
                    && (to.isEmpty() || at.compareTo(to) <= 0)) {
                list.add(e);
            }
        }
        list.sort(byText("dt", dt == null ? "desc" : dt.path("order").asText("desc")));
        ArrayNode out = NODES.arrayNode();
        for (JsonNode e : page(list, r)) {
            ObjectNode o = NODES.objectNode();
            e.fields().forEachRemaining(f -> {
                if (!f.getKey().startsWith("_")) {
                    o.set(f.getKey(), f.getValue());
                }
            });
            out.add(o);
        }
        return out;
    }

    /** A dispute of a passage; "0" when it cannot be filed, else the claim's number. */
    private JsonNode claim(Req r) {
        ObjectNode acc = account(r);
        ObjectNode event = null;
        for (JsonNode e : acc.get("events")) {
            if (e.get("rid").asText().equals(r.param("prid"))) {
                event = (ObjectNode) e;
            }
        }
        int type = intParam(r, "ptype");
        if (event == null || event.get("event_type").asInt() != 1 || "0".equals(event.path("claim_type").asText()) || type < 1 || type > 5) {
            return TextNode.valueOf("0");
        }
        String entry = r.param("pentry");
        String exit = r.param("pexit");
        String remark = r.param("premark") == null ? "" : r.param("premark").trim();
        if (type == 2 || type == 3) {
            JsonNode exits = entry == null ? null : seed.get("plaza_matrix").get(entry);
            boolean reachable = false;
            for (JsonNode x : exits == null ? NODES.arrayNode() : exits) {
                reachable |= x.asText().equals(exit);
            }
            if (!reachable) {
                return TextNode.valueOf("0");
            }
        } else if (remark.isEmpty()) {
            return TextNode.valueOf("0");
        }
        String id = String.valueOf(nextId++);
        ObjectNode c = event.putObject("_claim");
        c.put("id", id).put("type", type).put("message", r.param("pmsg")).put("remark", remark).put("entry", entry).put("exit", exit);
        event.put("claim_type", "0");
        log("claim " + id + " on passage " + event.get("rid").asText());
        return TextNode.valueOf(id);
    }

    // ------------------------------------------------------------------ push and auto-pay parameters

    private JsonNode pushParams(Req r) {
        ArrayNode out = NODES.arrayNode();
        account(r).get("push_params").fields().forEachRemaining(f ->
                out.addObject().put("param_id", f.getKey()).put("value", f.getValue().asText()));
        return out;
    }

    private JsonNode setPushParam(Req r) {
        String id = r.param("pparam_id");
        // A session's push token goes with it; clearing it after close_session has nothing left to do.
        if ("1".equals(id) && closedSessions.contains(r.param("auth_token"))) {
            return TextNode.valueOf("1");
        }
        ObjectNode params = (ObjectNode) account(r).get("push_params");
        if (id == null || !params.has(id)) {
            throw new ApiError(20000, "Неизвестный параметр: " + id);
        }
        params.put(id, r.param("pvalue") == null ? "" : r.param("pvalue"));
        return TextNode.valueOf("1");
    }

    private JsonNode autoPay(Req r) {
        return account(r).get("auto_pay").deepCopy();
    }

    private JsonNode setAutoPay(Req r) {
        ObjectNode autoPay = (ObjectNode) account(r).get("auto_pay");
        int[] v = new int[3];
        String[] names = {"p_auto_pay_amount", "p_auto_pay_balance_threshold", "p_auto_pay_max_amount_month"};
        for (int i = 0; i < 3; i++) {
            String s = r.param(names[i]) == null ? "" : r.param(names[i]).trim();
            try {
                v[i] = s.isEmpty() ? 0 : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                v[i] = -1;
            }
            if (v[i] < 0) {
                throw new ApiError(20000, "Неверное значение параметра автоплатежа");
            }
        }
        // The amount is 0 (no template) or within the limits the app shows in its sum dialog.
        if (v[0] != 0 && (v[0] < 100 || v[0] > 15000)) {
            throw new ApiError(20000, "Сумма автоплатежа должна быть от 100 до 15000 руб.");
        }
        for (int i = 0; i < 3; i++) {
            autoPay.put(names[i], v[i]);
        }
        return null;
    }

    // ------------------------------------------------------------------ news

    private JsonNode news(Req r) {
        ObjectNode acc = optAccount(r);
        List<JsonNode> list = new ArrayList<>();
        seed.get("news").forEach(list::add);
        list.sort(byText("date", "desc"));
        ArrayNode out = NODES.arrayNode();
        for (JsonNode n : page(list, r)) {
            ObjectNode o = newsOut(n, acc);
            o.remove("body");
            out.add(o);
        }
        return out;
    }

    private JsonNode newsBody(Req r) {
        String id = eq(r, "news_id");
        for (JsonNode n : seed.get("news")) {
            if (n.get("news_id").asText().equals(id)) {
                return NODES.arrayNode().add(newsOut(n, optAccount(r)));
            }
        }
        throw new ApiError(20000, "Новость не найдена");
    }

    private ObjectNode newsOut(JsonNode n, ObjectNode acc) {
        ObjectNode o = NODES.objectNode();
        for (String k : new String[]{"news_id", "title", "date", "pict_url", "video_url"}) {
            o.set(k, n.get(k));
        }
        o.put("body", Base64.getEncoder().encodeToString(n.get("body_html").asText().getBytes(StandardCharsets.UTF_8)));
        o.put("viewed", acc != null && contains(acc.get("news_viewed"), n.get("news_id").asText()) ? 1 : 0);
        return o;
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode v : array) {
            if (v.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonNode setViewed(Req r) {
        ObjectNode acc = account(r);
        String id = r.param("pobject_id");
        for (JsonNode proc : acc.get("feedback")) {
            for (JsonNode msg : proc.get("messages")) {
                if (msg.get("msg_id").asText().equals(id)) {
                    ((ObjectNode) msg).put("viewed", 1);
                    return TextNode.valueOf("1");
                }
            }
        }
        for (JsonNode n : seed.get("news")) {
            if (n.get("news_id").asText().equals(id)) {
                if (!contains(acc.get("news_viewed"), id)) {
                    ((ArrayNode) acc.get("news_viewed")).add(id);
                }
                return TextNode.valueOf("1");
            }
        }
        throw new ApiError(20000, "Объект не найден: " + id);
    }

    private JsonNode unread(Req r) {
        ObjectNode acc = account(r);
        int messages = 0;
        for (JsonNode proc : acc.get("feedback")) {
            messages += unreadOf(proc);
        }
        int news = 0;
        for (JsonNode n : seed.get("news")) {
            news += contains(acc.get("news_viewed"), n.get("news_id").asText()) ? 0 : 1;
        }
        ArrayNode out = NODES.arrayNode();
        out.addObject().put("what", "Msg").put("cnt", messages);
        out.addObject().put("what", "News").put("cnt", news);
        return out;
    }

    // ------------------------------------------------------------------ feedback

    private static int unreadOf(JsonNode proc) {
        int n = 0;
        for (JsonNode msg : proc.get("messages")) {
            n += msg.get("message_type").asInt() == 2 && msg.get("viewed").asInt() != 1 ? 1 : 0;
        }
        return n;
    }

    private String typeName(int type) {
        for (JsonNode t : seed.get("feedback_types")) {
            if (t.get("val").asInt() == type) {
                return t.get("name").asText();
            }
        }
        return null;
    }

    private ObjectNode process(ObjectNode acc, String id) {
        for (JsonNode proc : acc.get("feedback")) {
            if (proc.get("process_id").asText().equals(id)) {
                return (ObjectNode) proc;
            }
        }
        return null;
    }

    private JsonNode processes(Req r) {
        ObjectNode acc = account(r);
        String id = eq(r, "process_id");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode proc : acc.get("feedback")) {
            if (id == null || id.equals(proc.get("process_id").asText())) {
                list.add(proc);
            }
        }
        list.sort(byText("start_dt", "desc"));
        ArrayNode out = NODES.arrayNode();
        for (JsonNode proc : page(list, r)) {
            ObjectNode o = out.addObject();
            for (String k : new String[]{"process_id", "initial_question", "process_type", "closed", "start_dt"}) {
                o.set(k, proc.get(k));
            }
            o.put("process_type_name", typeName(proc.get("process_type").asInt()));
            String last = proc.get("start_dt").asText();
            for (JsonNode msg : proc.get("messages")) {
                last = msg.get("message_dt").asText().compareTo(last) > 0 ? msg.get("message_dt").asText() : last;
            }
            o.put("last_msg_dt", last);
            o.put("unread_msg", unreadOf(proc));
        }
        return out;
    }

    /** The text arrives URL-encoded by the app (p_request_body); it is stored as sent. */
    private JsonNode createProcess(Req r) {
        ObjectNode acc = account(r);
        int type = intParam(r, "p_request_type");
        String text = r.raw.get("p_request_body");
        if (typeName(type) == null) {
            throw new ApiError(20000, "Неизвестный тип обращения");
        }
        if (text == null || formDecode(text).trim().isEmpty()) {
            throw new ApiError(20000, "Текст обращения пуст");
        }
        String id = String.valueOf(nextId++);
        String now = LocalDateTime.now().format(ISO);
        ObjectNode proc = ((ArrayNode) acc.get("feedback")).addObject();
        proc.put("process_id", id).put("process_type", type).put("initial_question", formDecode(text))
                .put("closed", 0).put("start_dt", now);
        proc.putArray("messages").addObject().put("msg_id", String.valueOf(nextId++)).put("message", text)
                .put("message_dt", now).put("message_type", 1).put("viewed", 1);
        return TextNode.valueOf(id);
    }

    private JsonNode messages(Req r) {
        ObjectNode acc = account(r);
        ObjectNode proc = process(acc, eq(r, "process_id"));
        if (proc == null) {
            throw new ApiError(20000, "Обращение не найдено");
        }
        List<JsonNode> list = new ArrayList<>();
        proc.get("messages").forEach(list::add);
        String order = order(r, "message_dt");
        list.sort(byText("message_dt", order == null ? "asc" : order));
        ArrayNode out = NODES.arrayNode();
        for (JsonNode msg : page(list, r)) {
            ObjectNode o = msg.deepCopy();
            o.put("process_id", proc.get("process_id").asText());
            out.add(o);
        }
        return out;
    }

    private JsonNode createMessage(Req r) {
        ObjectNode acc = account(r);
        ObjectNode proc = process(acc, r.param("pprocess_id"));
        String text = r.raw.get("pmsg");
        if (proc == null || proc.get("closed").asInt() == 1 || text == null || formDecode(text).trim().isEmpty()) {
            return TextNode.valueOf("-1");
        }
        String id = String.valueOf(nextId++);
        ((ArrayNode) proc.get("messages")).addObject().put("msg_id", id).put("message", text)
                .put("message_dt", LocalDateTime.now().format(ISO)).put("message_type", 1).put("viewed", 1);
        return TextNode.valueOf(id);
    }

    // ------------------------------------------------------------------ payments

    /** The signs the authorized gateway checks: the phone, the time and an HMAC-SHA256 of both with the server's secret. */
    private JsonNode signPhone(Req r) {
        ObjectNode acc = account(r);
        String phone = normPhone(r.param("p_phone_number"));
        if (phone.isEmpty() || !phone.equals(acc.get("profile").get("phone").asText())) {
            throw new ApiError(20000, "Номер телефона не привязан к аккаунту");
        }
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        return TextNode.valueOf("phone=" + phone + "&ts=" + ts + "&sign=" + sign(phone, ts));
    }

    private String sign(String phone, String ts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(seed.get("secret").asText().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((phone + "|" + ts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] gateway(String rawQuery, byte[] body) {
        Req r = parseQuery(rawQuery);
        String error;
        synchronized (this) {
            error = pay(r, new String(body, StandardCharsets.ISO_8859_1));
        }
        log("google-pay pan " + r.param("pan") + " amount " + r.param("amount") + " -> " + (error == null ? "ok" : error));
        // {"success": "ok"} when paid, else only {"error": why}.
        ObjectNode out = NODES.objectNode();
        if (error == null) {
            out.put("success", "ok");
        } else {
            out.put("error", error);
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** null when paid, else why not. */
    private String pay(Req r, String body) {
        if (!body.contains("name=\"token\"")) {
            return "Нет платёжного токена";
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return "Неверная сумма платежа";
        }
        if (r.query.containsKey("sign") || r.query.containsKey("phone")) {
            String phone = r.param("phone") == null ? "" : r.param("phone");
            String ts = r.param("ts") == null ? "" : r.param("ts");
            long age;
            try {
                age = System.currentTimeMillis() / 1000 - Long.parseLong(ts);
            } catch (NumberFormatException e) {
                age = Long.MAX_VALUE;
            }
            if (age > 24 * 3600 || !sign(phone, ts).equals(r.param("sign")) || accountByPhone(phone) == null) {
                return "Неверная подпись запроса";
            }
        }
        ObjectNode acc = null;
        for (JsonNode a : accounts) {
            if (acc == null && transponderByPan((ObjectNode) a, r.param("pan")) != null) {
                acc = (ObjectNode) a;
            }
        }
        if (acc == null) {
            return "Транспондер не найден";
        }
        if (!gatewayPays) {
            return "Оплата отклонена банком";
        }
        ObjectNode contract = (ObjectNode) acc.get("contract");
        contract.put("remainder", Math.round((contract.get("remainder").asDouble() + amount) * 100) / 100.0);
        String rid = String.valueOf(nextId++);
        LocalDateTime now = LocalDateTime.now();
        ((ArrayNode) acc.get("events")).addObject().put("rid", rid).put("event_type", 101)
                .put("dt", now.format(ISO)).put("cdt", now.format(EVENT_DATE)).put("place", "Google Pay")
                .put("amount", money(amount)).put("contract_num", contract.get("contract_num").asText())
                .put("contract_id", contract.get("contract_id").asText()).put("class", 0)
                .put("receipt_link", base + "/receipt/" + rid);
        return null;
    }

    private synchronized String receipt(String rid) {
        for (JsonNode acc : accounts) {
            for (JsonNode e : acc.get("events")) {
                if (e.get("rid").asText().equals(rid) && e.hasNonNull("receipt_link")) {
                    StringBuilder html = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>Квитанция</title></head><body>");
                    html.append("<h3>Квитанция № ").append(rid).append("</h3>");
                    html.append("<p>Дата: ").append(escape(e.get("cdt").asText())).append("</p>");
                    html.append("<p>Договор: ").append(escape(e.get("contract_num").asText())).append("</p>");
                    if (e.hasNonNull("entry_place")) {
                        html.append("<p>Въезд: ").append(escape(e.get("entry_place").asText())).append("</p>");
                    }
                    html.append("<p>Место: ").append(escape(e.path("place").asText())).append("</p>");
                    html.append("<p>Сумма: ").append(escape(e.get("amount").asText())).append(" руб.</p></body></html>");
                    return html.toString();
                }
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ helpers

    /** A new code of random digits, written to the log for a person to type and kept as lastCode(). */
    private String code(String what) {
        String c = digitsCode(6);
        lastCode = c;
        log("code " + c + ": " + what);
        return c;
    }

    private String digitsCode(int n) {
        StringBuilder s = new StringBuilder();
        s.append(1 + random.nextInt(9));
        while (s.length() < n) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String alnum(String s) {
        return s == null ? "" : s.replaceAll("[^\\p{L}\\p{N}]", "").toUpperCase(Locale.ROOT);
    }

    /** "+7 (911) 000-00-01", "89110000001" and "9110000001" all give "79110000001". */
    private static String normPhone(String s) {
        String d = digits(s);
        if (d.length() == 11 && d.startsWith("8")) {
            return "7" + d.substring(1);
        }
        return d.length() == 10 ? "7" + d : d;
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }

    /** A parameter carrying JSON, e.g. {"eq":"42"} or {"order":"desc"}. */
    private static JsonNode json(Req r, String name) {
        String v = r.param(name);
        if (v == null || v.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readTree(v);
        } catch (IOException e) {
            throw new ApiError(20000, "Неверный параметр " + name + ": " + v);
        }
    }

    /** The value of a {"eq": value} parameter. */
    private static String eq(Req r, String name) {
        JsonNode v = json(r, name);
        return v == null || !v.hasNonNull("eq") ? null : v.get("eq").asText();
    }

    private static List<JsonNode> page(List<JsonNode> list, Req r) {
        int skip = Math.max(0, intParam(r, "rows_skip"));
        int limit = intParam(r, "rows_limit");
        int end = limit <= 0 ? list.size() : (int) Math.min(list.size(), (long) skip + limit);
        return skip >= end ? new ArrayList<>() : list.subList(skip, end);
    }

    private static String eventDate(String iso) {
        return LocalDateTime.parse(iso, ISO).format(EVENT_DATE);
    }

    /** Resolves "@-3d 14:20" dates (days from today, local time) and "{base}" addresses throughout the seed. */
    private JsonNode resolve(JsonNode node) {
        if (node.isObject()) {
            ObjectNode o = (ObjectNode) node;
            List<String> names = new ArrayList<>();
            o.fieldNames().forEachRemaining(names::add);
            for (String n : names) {
                o.set(n, resolve(o.get(n)));
            }
        } else if (node.isArray()) {
            ArrayNode a = (ArrayNode) node;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (node.isTextual()) {
            String s = node.asText();
            Matcher m = RELATIVE_DATE.matcher(s);
            if (m.matches()) {
                LocalDateTime t = LocalDate.now().plusDays(Long.parseLong(m.group(1))).atStartOfDay();
                if (m.group(2) != null) {
                    t = t.withHour(Integer.parseInt(m.group(2))).withMinute(Integer.parseInt(m.group(3)));
                }
                return TextNode.valueOf(t.format(ISO));
            }
            if (s.contains("{base}")) {
                return TextNode.valueOf(s.replace("{base}", base));
            }
        }
        return node;
    }
}
