// Stand-in for the CMS (stubs/): see the class comment.
package fr.toutatice.portail.cms.nuxeo.api;

import javax.portlet.GenericPortlet;

/**
 * Stand-in for the CMS's base portlet.
 */
public class CMSPortlet extends GenericPortlet {

}
