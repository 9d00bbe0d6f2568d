package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON of the saved nicks and passwords (Gson). */
public final class JsonCodec {
    private final Gson gson = new Gson();

    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
