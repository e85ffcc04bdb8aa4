/*
 * Declares a class with no members, adding nothing beyond Object.
 */
package greenfield.edu.education.library;

public class InputStreamVolleyRequest {
}
