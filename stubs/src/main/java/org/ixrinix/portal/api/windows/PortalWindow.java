// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.windows;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the portal's window: the properties of the window that shows a portlet.
 */
public class PortalWindow {

    /** Window properties. */
    private final Map<String, String> properties = new HashMap<String, String>();


    public String getProperty(String name) {
        return this.properties.get(name);
    }

    public void setProperty(String name, String value) {
        this.properties.put(name, value);
    }

}
