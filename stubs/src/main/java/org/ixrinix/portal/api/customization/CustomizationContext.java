// Stand-in for the portal (stubs/): see the class comment.
package org.ixrinix.portal.api.customization;

/**
 * Stand-in for the portal's customization context, handed to the plugins it customizes.
 */
public class CustomizationContext {

}
