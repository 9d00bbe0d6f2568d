/*
 * Raw list type that also carries the observable collection contract.
 */
package unnamed;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface ExtendedList extends List, ObservableCollection {}
