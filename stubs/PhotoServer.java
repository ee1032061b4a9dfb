// Stand-in for the app's photo server (the API in network.base.BaseApi), which can't be reached
// from here. JDK only; photos live in memory:
//   java stubs/PhotoServer.java [port, 8080] [folder of <object_id>/<any name> photos to load]
// and run the app with -Ddatacollection.api=http://127.0.0.1:<port>/
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PhotoServer {
    private static final Map<Long, byte[]> photos = new ConcurrentSkipListMap<>();
    private static final Map<Long, Long> objectOfPhoto = new ConcurrentSkipListMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            for (File object : Objects.requireNonNull(new File(args[1]).listFiles(File::isDirectory)))
                for (File photo : Objects.requireNonNull(object.listFiles(File::isFile)))
                    add(Long.parseLong(object.getName()), Files.readAllBytes(photo.toPath()));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PhotoServer::handle);
        server.start();
        System.out.println("Photo server on http://127.0.0.1:" + port + "/ with " + photos.size() + " photos");
    }

    private static long add(long objectId, byte[] bytes) {
        long id = nextId.getAndIncrement();
        photos.put(id, bytes);
        objectOfPhoto.put(id, objectId);
        return id;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.substring(1).split("/");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 404;
        byte[] body = new byte[0];
        try {
            boolean photoBytes = method.equals("GET") && segments.length == 2;
            if (!segments[0].equals("photos")) {
                status = 404;
            } else if (!photoBytes && (auth == null || !auth.startsWith("Bearer "))) {
                status = 401;
            } else if (method.equals("POST") && segments.length == 1) {
                Map<String, byte[]> parts = parts(exchange);
                byte[] file = parts.get("FILE");
                String hash = new String(parts.get("HASH"), StandardCharsets.ISO_8859_1).trim();
                if (!hash.equalsIgnoreCase(md5(file))) {
                    status = 400;
                } else {
                    long objectId = Long.parseLong(new String(parts.get("OBJECT_ID"), StandardCharsets.ISO_8859_1).trim());
                    body = String.valueOf(add(objectId, file)).getBytes(StandardCharsets.UTF_8);
                    status = 200;
                }
            } else if (method.equals("GET") && segments.length == 3 && segments[2].equals("object")) {
                long objectId = Long.parseLong(segments[1]);
                body = objectOfPhoto.entrySet().stream().filter(e -> e.getValue() == objectId)
                        .map(e -> String.valueOf(e.getKey())).collect(Collectors.joining(",", "[", "]"))
                        .getBytes(StandardCharsets.UTF_8);
                status = 200;
            } else if (photoBytes) {
                byte[] photo = photos.get(Long.parseLong(segments[1]));
                if (photo != null) {
                    exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                    body = photo;
                    status = 200;
                }
            } else if (method.equals("DELETE") && segments.length == 2) {
                long id = Long.parseLong(segments[1]);
                if (photos.remove(id) != null) {
                    objectOfPhoto.remove(id);
                    status = 200;
                }
            }
        } catch (RuntimeException e) {
            // a malformed id or upload
            status = 400;
            body = new byte[0];
        }
        System.out.println(method + " " + path + " " + status);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart/form-data body, by their form field name. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd)
                continue;
            parts.put(name.group(1), part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
