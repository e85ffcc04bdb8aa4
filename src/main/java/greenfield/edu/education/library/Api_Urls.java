/*
 * Holds one base web-service URL as a public constant; the constructor adds nothing.
 */
package greenfield.edu.education.library;

public class Api_Urls
{
    public static final String Signature_BASE_URL="https://api.example/webservice.asmx/";

    public Api_Urls() {
    }
}
