/*
 * A stand-in for the payment gateway that the SDK speaks to, for tests and the example only: a
 * billing service is not rebuilt here. It serves the API of the gateway on 127.0.0.1 from what it
 * keeps in memory (transactions, one-time codes, VAS tokens, paymans and tracking events), and
 * answers unpaid: a card payment is paid only after the test's own call approvePayments(true).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentServer {

    private final String apiKey;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private volatile boolean approve;
    private volatile boolean[] methods = {true, true, true, true};
    private int nextId = 1000;

    private final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> paymans = new ConcurrentHashMap<>();
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    private static class Transaction {
        String id, orderId, amount, terminalName, terminalNumber, card, rrn, paymanId;
        boolean paid;
    }

    public PaymentServer(String apiKey) {
        this.apiKey = apiKey;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer(exchange, 500, "text/plain", "stand-in error: " + e);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether card payments on the bank portal page are paid. */
    public void approvePayments(boolean approve) {
        this.approve = approve;
    }

    /** Which methods /sdk/v4/send enables: inner payment, bank portal, wallet, direct debit. */
    public void enableMethods(boolean innerPayment, boolean bankPortal, boolean wallet, boolean directDebit) {
        methods = new boolean[]{innerPayment, bankPortal, wallet, directDebit};
    }

    /** The last one-time code that the SMS stand-in sent to the phone. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The tracking events received, each with its status, description and uid. */
    public List<Map<String, String>> events() {
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] parts = path.split("/");
        if (path.startsWith("/ipg/") && parts.length == 3) {
            answer(exchange, 200, "text/html", page("/ipg/" + parts[2] + "/pay", "card", "paymentResult"));
        } else if (path.startsWith("/ipg/") && path.endsWith("/pay")) {
            answerJson(exchange, 200, pay(transactions.get(parts[2]), form(body).get("card")));
        } else if (path.startsWith("/payman/") && parts.length == 3) {
            answer(exchange, 200, "text/html", page("/payman/" + parts[2] + "/confirm", "account", "directDebitResult"));
        } else if (path.startsWith("/payman/") && path.endsWith("/confirm")) {
            JsonObject result = new JsonObject();
            result.addProperty("status", addPayman(parts[2]));
            answerJson(exchange, 200, result);
        } else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            answerJson(exchange, 401, envelope(401, "unknown api key"));
        } else if (path.equals("/sdk/v4/send")) {
            answerJson(exchange, 200, send(gson.fromJson(body, JsonObject.class)));
        } else if (path.equals("/sdk/v4/verify")) {
            answerJson(exchange, 200, verify(gson.fromJson(body, JsonObject.class)));
        } else if (path.equals("/sdk/v4/vdd")) {
            answerJson(exchange, 200, vdd(query, gson.fromJson(body, JsonObject.class)));
        } else if (path.equals("/sdk/v4/track")) {
            JsonObject event = gson.fromJson(body, JsonObject.class);
            Map<String, String> kept = new HashMap<>();
            kept.put("status", text(event, "status"));
            kept.put("description", text(event, "description"));
            kept.put("uid", query.get("uid"));
            events.add(kept);
            answerJson(exchange, 200, envelope(200, "ok"));
        } else {
            answerJson(exchange, 404, envelope(404, "not found"));
        }
    }

    private synchronized JsonObject send(JsonObject request) {
        Transaction t = new Transaction();
        t.id = String.valueOf(nextId++);
        t.orderId = text(request, "orderId");
        t.amount = text(request, "amount");
        t.terminalName = request.has("terminalName") ? text(request, "terminalName") : "Stand-in shop";
        t.terminalNumber = request.has("terminalNumber") ? text(request, "terminalNumber") : "98765";
        transactions.put(t.id, t);
        JsonObject model = new JsonObject();
        model.addProperty("transactionId", t.id);
        model.addProperty("amount", t.amount);
        model.addProperty("terminalName", t.terminalName);
        model.addProperty("terminalNumber", t.terminalNumber);
        model.addProperty("bankPortalUrl", url() + "/ipg/" + t.id);
        model.addProperty("innerPayment", methods[0]);
        model.addProperty("bankPortal", methods[1]);
        model.addProperty("wallet", methods[2]);
        model.addProperty("directDebit", methods[3]);
        JsonObject answer = envelope(200, "ok");
        answer.add("model", model);
        return answer;
    }

    private synchronized JsonObject pay(Transaction t, String card) {
        JsonObject result = new JsonObject();
        if (t == null) {
            result.addProperty("statusCode", 404);
            return result;
        }
        if (approve && card != null && !card.isEmpty()) {
            t.paid = true;
            t.card = card;
            t.rrn = String.valueOf(100000000 + random.nextInt(900000000));
        }
        result.addProperty("orderId", t.orderId);
        result.addProperty("transactionId", t.id);
        result.addProperty("returnRrn", t.rrn);
        result.addProperty("returnAmount", t.amount);
        result.addProperty("statusCode", t.paid ? 400 : 402);
        return result;
    }

    private JsonObject verify(JsonObject request) {
        Transaction t = transactions.get(text(request, "transactionId"));
        if (t == null) return envelope(404, "unknown transaction");
        boolean verified = t.paid && t.card != null && t.rrn.equals(text(request, "returnRrn"));
        JsonObject result = new JsonObject();
        result.addProperty("transactionId", t.id);
        result.addProperty("orderId", t.orderId);
        result.addProperty("card", verified ? t.card.substring(0, 6) + "******" + t.card.substring(t.card.length() - 4) : "");
        JsonObject terminal = new JsonObject();
        terminal.addProperty("id", t.terminalNumber);
        terminal.addProperty("title", t.terminalName);
        result.add("terminal", terminal);
        JsonObject bank = new JsonObject();
        bank.addProperty("id", "1");
        bank.addProperty("title", "Stand-in bank");
        bank.addProperty("image", "");
        bank.addProperty("code", "017");
        result.add("bank", bank);
        result.addProperty("verified", verified);
        JsonObject answer = verified ? envelope(500, "verified") : envelope(402, "not paid");
        answer.add("result", result);
        return answer;
    }

    private synchronized JsonObject vdd(Map<String, String> query, JsonObject request) {
        String action = query.get("action");
        String phone = text(request, "phone");
        String token = text(request, "token");
        if ("otp".equals(action)) {
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone, code);
            System.out.println("SMS to " + phone + ": your code is " + code);
            return envelope(200, "code sent");
        }
        if ("register".equals(action)) {
            if (token == null || !token.equals(codes.get(phone))) return envelope(403, "wrong code");
            codes.remove(phone);
            String vasToken = UUID.randomUUID().toString();
            tokens.put(phone, vasToken);
            JsonObject answer = envelope(200, "registered");
            answer.addProperty("token", vasToken);
            return answer;
        }
        if (phone == null || token == null || !token.equals(tokens.get(phone))) {
            return envelope(401, "unknown phone or token");
        }
        List<Map<String, String>> own = paymans.computeIfAbsent(phone, p -> new ArrayList<>());
        switch (String.valueOf(action)) {
            case "check":
                return own.isEmpty() ? envelope(404, "no payman") : envelope(200, "active");
            case "unsubscribe":
                own.clear();
                return envelope(200, "unsubscribed");
            case "payman": {
                JsonObject answer = envelope(200, "ok");
                answer.addProperty("url", url() + "/payman/" + token);
                return answer;
            }
            case "list": {
                JsonObject answer = envelope(200, "ok");
                answer.add("paymans", gson.toJsonTree(own));
                return answer;
            }
            case "pay": {
                Transaction t = transactions.get(query.get("transaction"));
                Map<String, String> payman = null;
                for (Map<String, String> p : own) {
                    if (p.get("id").equals(query.get("payman"))) payman = p;
                }
                if (t == null || payman == null) return envelope(404, "unknown transaction or payman");
                t.paid = true;
                t.paymanId = payman.get("id");
                t.rrn = String.valueOf(100000000 + random.nextInt(900000000));
                JsonObject result = new JsonObject();
                result.addProperty("transactionId", t.id);
                result.addProperty("paymanId", t.paymanId);
                result.addProperty("amount", t.amount);
                result.addProperty("referenceNumber", t.rrn);
                JsonObject answer = envelope(200, "paid");
                answer.add("result", result);
                return answer;
            }
            default:
                return envelope(400, "unknown action");
        }
    }

    private synchronized boolean addPayman(String token) {
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(token)) {
                List<Map<String, String>> own = paymans.computeIfAbsent(entry.getKey(), p -> new ArrayList<>());
                Map<String, String> payman = new HashMap<>();
                payman.put("id", "P" + (nextId++));
                payman.put("title", "Stand-in bank account " + (own.size() + 1));
                payman.put("image", "");
                payman.put("code", "017");
                own.add(payman);
                return true;
            }
        }
        return false;
    }

    /** A page with one field whose script posts it and hands the JSON answer to the SDK's bridge. */
    private static String page(String action, String field, String bridgeMethod) {
        return "<!DOCTYPE html><html><body><form id=\"f\"><input name=\"" + field + "\"><button>OK</button></form>"
                + "<script>document.getElementById('f').onsubmit=function(e){e.preventDefault();"
                + "fetch('" + action + "',{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},"
                + "body:new URLSearchParams(new FormData(e.target))}).then(function(r){return r.text();})"
                + ".then(function(t){LornelixSdk." + bridgeMethod + "(t);});};</script></body></html>";
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        return answer;
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private void answerJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        answer(exchange, code, "application/json", gson.toJson(json));
    }

    private static void answer(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
