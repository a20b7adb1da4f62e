package dev.elmerix.ixiaocun.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The tools' endpoints: the app update check (APP_UPDATE) and its apk, the picture upload path
 * (upload key, the Qiniu uptoken, and the Qiniu form upload the SDK posts to when the app's
 * ixiaocun.upload_url points it here) and the files served back: uploaded pictures, the
 * catalog's images and the H5 pages (stubs/server/data/files, stubs/server/data/h5).
 * Data: tool.json (version; upload access key, bucket, token lifetime, modules).
 */
public class ToolApi implements Module {
    private Core core;
    private JsonObject version;
    private JsonObject upload;
    private final Set<String> modules = new HashSet<>();
    /** key → the auid it was handed to, for keys not yet uploaded. */
    private final Map<String, String> keys = new LinkedHashMap<>();
    /** uptoken → {key, deadline (s)}. */
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    /** key → bytes of the uploaded files. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int next = 1;

    @Override
    public void register(Router router, Core core) {
        this.core = core;
        JsonObject data = Core.data("tool.json");
        version = data.getAsJsonObject("version");
        upload = data.getAsJsonObject("upload");
        for (JsonElement e : upload.getAsJsonArray("modules")) {
            modules.add(e.getAsString());
        }
        router.get("/v1/app/ver", this::appVersion)
                .get("/v1/support/service/file/uptoken", this::uploadKey)
                .get("/v1/support/service/file/uptoken/qiniu", this::upToken)
                .post("/", this::qiniuUpload)
                .get("/files/{path*}", this::file)
                .get("/h5/{path*}", call -> data("h5/" + call.path("path")));
    }

    /**
     * query systemtype, appver → {appcode, versionname, fileurl, force, desc}: the version of
     * tool.json; force when the caller's appver is below its minappcode.
     */
    private Object appVersion(Call call) {
        if (!"android".equals(call.need("systemtype"))) {
            throw new ApiError(400, "不支持的系统 " + call.str("systemtype"));
        }
        long appver = call.num("appver", 0);
        int appcode = version.get("appcode").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("appcode", appcode);
        result.addProperty("versionname", version.get("versionname").getAsString());
        result.addProperty("fileurl", core.url("/files/app/ixiaocun-" + appcode + ".apk"));
        result.addProperty("force", appver < version.get("minappcode").getAsLong());
        result.addProperty("desc", version.get("desc").getAsString());
        return result;
    }

    /**
     * query filetype=image, module (one of tool.json's) → {uptoken_url, key, domain}: a fresh key
     * for the caller, the URL that hands out its uptoken, and the domain the file is served from.
     */
    private Object uploadKey(Call call) throws IOException {
        User user = call.requireUser();
        String module = call.need("module");
        if (!"image".equals(call.need("filetype")) || !modules.contains(module)) {
            throw new ApiError(400, "不支持的上传类型 " + call.str("filetype") + "/" + module);
        }
        String key = module + "/" + user.auid + "/" + (next++);
        keys.put(key, user.auid);
        JsonObject result = new JsonObject();
        result.addProperty("uptoken_url", core.url("/v1/support/service/file/uptoken/qiniu?key=" + URLEncoder.encode(key, "UTF-8")));
        result.addProperty("key", key);
        result.addProperty("domain", core.url("/files"));
        return result;
    }

    /**
     * query key (handed out and not yet uploaded) → top-level {uptoken}: a Qiniu upload token
     * (accesskey:sign:policy) whose policy's scope is bucket:key. Failures answer {error_code, error}.
     */
    private Object upToken(Call call) {
        String key = call.query("key");
        if (key == null || !keys.containsKey(key)) {
            return error("unknown key " + key);
        }
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", upload.get("bucket").getAsString() + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + upload.get("expires").getAsLong());
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String token = upload.get("accesskey").getAsString() + ":"
                + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)) + ":"
                + b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject grant = new JsonObject();
        grant.addProperty("key", key);
        grant.add("deadline", policy.get("deadline"));
        tokens.put(token, grant);
        JsonObject reply = new JsonObject();
        reply.addProperty("uptoken", token);
        return Reply.json(reply);
    }

    /**
     * The Qiniu form upload (multipart: token, key, file): the token must be one handed out, not
     * expired, for this key; the file is kept under the key → {key, hash}. Failures answer an HTTP
     * error status with {error}, as Qiniu does.
     */
    private Object qiniuUpload(Call call) {
        Map<String, byte[]> parts = multipart(call);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        JsonObject grant = token == null ? null : tokens.get(token);
        if (grant == null || grant.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "bad token");
        }
        if (!grant.get("key").getAsString().equals(key)) {
            return qiniuError(403, "key doesn't match with scope");
        }
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            return qiniuError(400, "file is empty");
        }
        files.put(key, file);
        keys.remove(key);
        tokens.remove(token);
        CRC32 crc = new CRC32();
        crc.update(file);
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        reply.addProperty("hash", Long.toHexString(crc.getValue()));
        return Reply.json(reply);
    }

    /**
     * An uploaded file, the apk of the current version, else a file of data/files. A Qiniu image
     * style after the name ("-small", "-middle") serves the picture itself.
     */
    private Object file(Call call) throws IOException {
        String path = call.path("path").replaceFirst("-(small|middle)$", "");
        byte[] uploaded = files.get(path);
        if (uploaded != null) {
            return Reply.bytes(type(path, uploaded), uploaded);
        }
        if (path.equals("app/ixiaocun-" + version.get("appcode").getAsInt() + ".apk")) {
            return Reply.bytes("application/vnd.android.package-archive", apk());
        }
        return data("files/" + path);
    }

    /**
     * The apk of the current version: a zip holding version.json and a payload of apksize bytes
     * (stored, so the download is as long as the data file says).
     */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[version.get("apksize").getAsInt()];
            new Random(version.get("appcode").getAsLong()).nextBytes(payload);
            CRC32 crc = new CRC32();
            crc.update(payload);
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(payload.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(payload);
        }
        return out.toByteArray();
    }

    /** A file under stubs/server/data (or server/ on the class path); 404 when there is none. */
    private static Object data(String path) throws IOException {
        if (path.contains("..")) {
            throw new ApiError(404, 404, "no file " + path);
        }
        byte[] bytes = null;
        File onDisk = new File("stubs/server/data", path);
        if (onDisk.isFile()) {
            bytes = Files.readAllBytes(onDisk.toPath());
        } else {
            try (InputStream in = ToolApi.class.getClassLoader().getResourceAsStream("server/" + path)) {
                if (in != null) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        buffer.write(chunk, 0, n);
                    }
                    bytes = buffer.toByteArray();
                }
            }
        }
        if (bytes == null) {
            throw new ApiError(404, 404, "no file " + path);
        }
        return Reply.bytes(type(path, bytes), bytes);
    }

    private static String type(String path, byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static Reply error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 400);
        reply.addProperty("error", message);
        return Reply.json(reply);
    }

    private static Reply qiniuError(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return Reply.json(reply).status(status);
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(Call call) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = call.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String body = new String(call.body(), StandardCharsets.ISO_8859_1);
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (body.startsWith("--", start)) {
                break;
            }
            int headersEnd = body.indexOf("\r\n\r\n", start);
            int end = body.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = body.substring(start, headersEnd);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                parts.put(name, body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = end + 2;
        }
        return parts;
    }
}
