/*
 * Empty interface whose only content is the DescriptorMarker annotation on it.
 */
package hooks;

import markers.DescriptorMarker;

@DescriptorMarker
public interface Descriptor {

}
