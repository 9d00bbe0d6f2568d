/*
 * Marker subtype of ConfigurableBase that adds no members.
 */
package unnamed;

public interface ConfigurableType extends ConfigurableBase {
}
