/*
 * Collects string names used as keys for stored preferences and JSON fields, so callers share one
 * spelling. Most values match their field name, but several fields share a value, and fields with
 * the same value address the same entry wherever they are used as keys.
 */
package greenfield.edu.education.library;

public class Constants {

    public static final String APP_NAME = "checkon";
    public static final String Classid = "Classid";
    /**
     * Unlike the others this is not final, so any code can reassign it and every later reader sees
     * the new value.
     */
    public static String one = "one";

    public static final String Complaintsubject = "Complaintsubject";

    public static final String Message = "Message";

    public static final String studentname = "studentname";


    public static final String key = "key";
    public static final String salt = "salt";
    public static final String saltkey = "saltkey";
    public static final String test_url = "test_url";
    public static final String live_url = "live_url";


    public static final String status = "status";
    public static final String bookedtime = "bookedtime";
    public static final String bookeddate = "bookeddate";
    public static final String googleprofile = "googleprofile";
    /**
     * mobile1, Mobile and mobile all equal "mobile", so they are interchangeable as keys.
     */
    public static final String mobile1 = "mobile";

    public static final String payprice = "payprice";
    public static final String payment = "payment";
    public static final String checkdate = "checkdate";
    public static final String studid = "studid";
    public static final String scanid = "scanid";
    public static final String Bussinessno = "Bussinessno";
    public static final String firstName = "firstName";
    public static final String loginId = "loginId";
    public static final String id = "id";
    public static final String gid = "gid";
    public static final String querter = "querter";
    public static final String Social = "Social";
    /**
     * instagram, twitter, facebook and youtube all hold "description", the same value as
     * description, so a value stored under any one of them is read back under all the others.
     */
    public static final String instagram = "description";
    public static final String twitter = "description";
    public static final String facebook = "description";
    public static final String youtube = "description";

    public static final String productInfo = "productInfo";
    public static final String hashKey = "hashKey";
    public static final String bussinessn = "bussinessn";
    public static final String txnid = "txnid";
    public static final String Departmentid = "Departmentid";

    public static final String amount = "amount";
    public static final String paymethod = "paymethod";

    public static final String scanpayqr = "scanpayqr";
    public static final String scanurl = "scanurl";
    public static final String imagename = "imagename";



    public static final String tokenid = "tokenid";
    public static final String udf5 = "udf5";
    public static final String appointtime = "appointtime";
    /**
     * email1 and email share the value "email"; Email differs only by case, and string keys are
     * case-sensitive, so it names a separate entry.
     */
    public static final String email1 = "email";
    public static final String cid = "cid";
    public static final String spinnervalue = "spinnervalue";
    public static final String profileimage = "profileimage";

    public static final String oid = "oid";
    /**
     * website and Website hold the same value and so name one entry.
     */
    public static final String website = "website";
    public static final String storeno = "storeno";

    public static final String description = "description";
    public static final String IsLive = "IsLive";

    /**
     * Read by studentQuery as the preference key whose value is sent as StudentId.
     */
    public static final String USERID = "USERID";
    public static final String Sessionid = "Sessionid";
    public static final String Bussinessid = "Bussinessid";
    public static final String Contactid = "Contactid";
    /**
     * Teacherprincipalmessage uses this both as the JSON field name in its request and as the
     * preference key the value is read from.
     */
    public static final String Username = "Username";
    public static final String Contactname = "Contactname";
    public static final String Bussiness = "Bussiness";
    public static final String Company = "Company";
    public static final String UserGroup = "UserGroup";
    public static final String Contactmobile = "Contactmobile";
    public static final String Mobile = "mobile";
    public static final String UserStatus = "UserStatus";
    public static final String ContactEmail = "ContactEmail";
    public static final String Email = "Email";
    public static final String ContactAddress = "ContactAddress";
    public static final String Website = "website";
    public static final String Address = "Address";
    /**
     * Differs from description only by case, so the two are separate keys.
     */
    public static final String Description = "Description";
    public static final String Created_Date = "Created_Date";
    public static final String email = "email";
    public static final String senddate = "senddate";
    public static final String refno = "refno";
    public static final String m_id = "m_id";

    public static final String GENDER = "GENDER";
    public static final String mobile = "mobile";
    public static final String PAYMENT_ID = "PAYMENT_ID";
    public static final String Regno = "Regno";
    public static final String RESULT = "RESULT";
    public static final String Astatus = "Astatus";
    public static final String Subdepid = "Subdepid";

    public static final String HwId = "HwId";

    public static final String Registrationdate = "Registrationdate";
    public static final String userPassword = "userPassword";
    public static final String Reply_Date = "Reply_Date";
    public static final String Reply = "Reply";

    public static final String transactionid = "transactionid";
    public static final String mMerchantKey = "mMerchantKey";
    public static final String Expireddate = "Expireddate";


}
