package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's and the SDK's server, on 127.0.0.1 at a free port. It keeps its own state and
 * computes each answer from the request and that state:
 * POST .../web/award grants a web-task award while fewer than the daily limit were granted, else refuses
 * with code 10001; POST to the sign-award path answers the award info (coins granted, sign-ad queries);
 * GET .../{id} answers the sign ad of that id (shown when the server has an ad position for it).
 */
public class AppServer {
    public static final int CODE_LIMIT_REACHED = 10001;
    private static final Pattern ID_AT_END = Pattern.compile("/(\\d+)$");
    private final int dailyLimit;
    private final int coinsPerAward;
    private final String coinName;
    private final Map<Integer, String> signAdPositions = new HashMap<>();
    private final HttpServer server;
    private int awardsGranted;
    private int signAdQueries;

    public AppServer(int dailyLimit, int coinsPerAward, String coinName) throws IOException {
        this.dailyLimit = dailyLimit;
        this.coinsPerAward = coinsPerAward;
        this.coinName = coinName;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public AppServer signAd(int id, String adPositionId) {
        signAdPositions.put(id, adPositionId);
        return this;
    }

    /** Starts the server; returns its address for BaseNetController.setServerUrl. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String method, String path) throws JSONException {
        JSONObject answer = new JSONObject();
        Matcher id = ID_AT_END.matcher(path);
        if ("POST".equals(method) && path.endsWith("/web/award")) {
            if (awardsGranted >= dailyLimit) {
                return answer.put("success", false).put("code", CODE_LIMIT_REACHED);
            }
            awardsGranted++;
            return answer.put("success", true).put("code", 0).put("awardCoin", coinsPerAward)
                    .put("coinName", coinName).put("awardMoreThanLimit", awardsGranted >= dailyLimit);
        } else if ("POST".equals(method)) {
            return answer.put("awardsGranted", awardsGranted).put("coins", awardsGranted * coinsPerAward)
                    .put("signAdQueries", signAdQueries);
        } else if ("GET".equals(method) && id.find()) {
            signAdQueries++;
            int adId = Integer.parseInt(id.group(1));
            String position = signAdPositions.get(adId);
            return answer.put("id", adId).put("showAd", position != null).put("adPositionId", position);
        }
        return null;
    }
}
