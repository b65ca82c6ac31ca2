// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.directory.v2.model;

/**
 * Stand-in for the portal directory's person.
 */
public interface Person {

}
