package unnamed;

/** Base of ConfigurableType; it declares no members. */
public interface ConfigurableBase {
}
