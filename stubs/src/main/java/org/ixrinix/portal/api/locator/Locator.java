// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.locator;

import java.lang.management.ManagementFactory;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Stand-in for the portal's service locator: a JMX proxy of the MBean registered under a name in
 * the platform MBean server.
 */
public class Locator {

    private Locator() {
        super();
    }


    public static <T> T findMBean(Class<T> type, String name) {
        try {
            return JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(), new ObjectName(name), type);
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
