package unnamed;

/** Builder of the JSON codec (as GsonBuilder.create()). */
public final class JsonBuilder {
    public JsonCodec create() {
        return new JsonCodec();
    }
}
