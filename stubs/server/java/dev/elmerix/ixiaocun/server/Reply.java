package dev.elmerix.ixiaocun.server;

import java.nio.charset.StandardCharsets;

/**
 * A reply sent as it is, without the {ret_code, err_msg, result} envelope: a top-level JSON body
 * (the OAuth token reply, the upload-token reply) or raw bytes (files, uploads, apk).
 */
public final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A JSON body: a JsonElement, any object Gson can write (Map, List, bean), or JSON text. */
    public static Reply json(Object json) {
        String text = json instanceof String ? (String) json : StubServer.GSON.toJson(json);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    /** The same reply with another HTTP status. */
    public Reply status(int status) {
        return new Reply(status, contentType, body);
    }
}
