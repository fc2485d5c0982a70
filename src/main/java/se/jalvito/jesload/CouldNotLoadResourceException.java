/*
 * Checked exception for a failed resource load, whose message joins the resource path with the
 * failure details.
 */
package se.jalvito.jesload;

public class CouldNotLoadResourceException extends Exception {

    private static final long serialVersionUID = -8173197817019273983L;

    public CouldNotLoadResourceException(String resourcePath, String details) {
        super("Could not load resource from " + resourcePath + ". Details: " + details);
    }

}
