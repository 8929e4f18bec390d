// Stand-in for the app's HTTPS backend (https://api.example/MovieFire/*.php, its movie list also
// at https://media-host.example/MovieFire/) and its image host (http://media-host.example/...):
// neither service can be had, so a small local server answers instead. The app keeps its urls and
// reaches this server through the JVM's proxy settings: plain http through the http proxy, https
// through a CONNECT tunnel to an https server whose certificate (stubs/data/backend.p12) names
// api.example and media-host.example. While it runs, that certificate is the only one
// HttpsURLConnection trusts. The .php endpoints answer over https only: over http they are not found.
package stubs.backend;

import com.firebase.client.Firebase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {

    private static final String DEFAULT_DATA = "stubs/data/sample.json";
    private static final String POSTER = "stubs/data/poster.png";
    private static final String KEYS = "stubs/data/backend.p12";
    private static final char[] KEYS_PASSWORD = "backend-stub".toCharArray();

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private SSLSocketFactory previousFactory;
    private final ExecutorService executor;
    private final Map<String, String> referByDevice = new HashMap<>();
    private final Map<String, String> tokenByRefer = new HashMap<>();
    private int nextRefer = 100;

    private BackendServer() throws IOException, GeneralSecurityException {
        tls = tlsContext();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        tlsServer.setExecutor(executor);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        };
        server.createContext("/", handler);
        tlsServer.createContext("/", handler);
    }

    /** The key and certificate for the https server; a trust store holding only that certificate. */
    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYS)) {
            keys.load(in, KEYS_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYS_PASSWORD);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    public static BackendServer start() {
        try {
            final BackendServer backend = new BackendServer();
            backend.server.start();
            backend.tlsServer.start();
            backend.executor.execute(new Runnable() {
                @Override
                public void run() {
                    backend.acceptTunnels();
                }
            });
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(backend.tunnel.getLocalPort()));
            backend.previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(backend.tls.getSocketFactory());
            return backend;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        tlsServer.stop(0);
        server.stop(0);
        executor.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized String token(String referNo) {
        return tokenByRefer.get(referNo);
    }

    /** The https proxy: each CONNECT gets a tunnel to the https server, TLS runs end to end. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            final Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pipeTunnel(client);
                }
            });
        }
    }

    private void pipeTunnel(Socket client) {
        try (Socket from = client;
             Socket to = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
            String head = readHead(from.getInputStream());
            OutputStream out = from.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Future<?> back = executor.submit(new Runnable() {
                @Override
                public void run() {
                    pipe(to, from);
                }
            });
            pipe(from, to);
            back.get();
        } catch (IOException | ExecutionException e) {
            // the client or the server went away
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Copies until the end of input, then ends the other side's output. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the tunnel is closed
        }
    }

    /** The proxy request's lines up to the empty line, read a byte at a time so none of TLS is taken. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1) {
            head.append((char) b);
        }
        return head.toString();
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path == null) {
            path = "";
        }
        if (path.endsWith(".php") && !(exchange instanceof HttpsExchange)) {
            // the backend answers over https only
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        if (path.endsWith("shareFiles/startInfomation.php")) {
            sendText(exchange, startInformation(form), "text/plain; charset=utf-8");
        } else if (path.endsWith("updateToken.php")) {
            sendText(exchange, updateToken(form), "text/plain; charset=utf-8");
        } else if (path.endsWith("movieDataGet.php")) {
            String answer = movieData(form);
            sendText(exchange, answer, answer.equals("false")
                    ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        } else if (path.endsWith(".php")) {
            sendText(exchange, "false", "text/plain; charset=utf-8");
        } else if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
            byte[] png;
            try {
                // Every GET that is not a .php path gets this same poster, whatever image the path
                // names, where an image host serves the file at each path.
                png = Files.readAllBytes(Paths.get(POSTER));
            } catch (IOException e) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                return;
            }
            send(exchange, 200, png, "image/png");
        } else {
            send(exchange, 405, "false".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
    }

    private synchronized String startInformation(Map<String, String> form) {
        String mac = form.get("macAddress");
        String token = form.get("token");
        if (!form.containsKey("Date") || token == null || !form.containsKey("version")
                || mac == null || mac.isEmpty()) {
            return "false";
        }
        String refer = referByDevice.get(mac);
        if (refer == null) {
            refer = String.valueOf(nextRefer++);
            referByDevice.put(mac, refer);
        }
        tokenByRefer.put(refer, token);
        return refer;
    }

    private synchronized String updateToken(Map<String, String> form) {
        String refer = form.get("referNo");
        String token = form.get("token");
        if (refer == null || refer.isEmpty() || token == null || !form.containsKey("version")) {
            return "false";
        }
        tokenByRefer.put(refer, token);
        return "true";
    }

    private String movieData(Map<String, String> form) {
        String refer = form.get("referNo");
        if (refer == null || refer.isEmpty()) {
            return "false";
        }
        String file = System.getProperty("kitto.data", DEFAULT_DATA);
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            Object allMovie = new JSONObject(text).opt("allMovie");
            JSONArray list = new JSONArray();
            if (allMovie instanceof JSONArray) {
                JSONArray items = (JSONArray) allMovie;
                for (int i = 0; i < items.length(); i++) {
                    if (!items.isNull(i)) {
                        list.put(items.get(i));
                    }
                }
            } else if (allMovie instanceof JSONObject) {
                JSONObject items = (JSONObject) allMovie;
                List<String> keys = new ArrayList<>();
                for (Iterator<String> it = items.keys(); it.hasNext(); ) {
                    keys.add(it.next());
                }
                // in the order the database gives its children
                Collections.sort(keys, Firebase.KEY_ORDER);
                for (String key : keys) {
                    if (!items.isNull(key)) {
                        list.put(items.get(key));
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("movieList", list);
            return answer.toString();
        } catch (IOException | JSONException e) {
            return "false";
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!form.containsKey(key)) {
                form.put(key, value);
            }
        }
        return form;
    }

    private static void sendText(HttpExchange exchange, String text, String type) throws IOException {
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
