// Stand-in for the school's web service (schoolapi.example and the other hosts the app names), which
// can't be had here. One in-memory store, seeded from school.json beside this file; every answer is
// computed from the request's own fields and the store, and an endpoint it does not know answers 404.
// Started, it points the JVM's http proxy at itself and opens https URLs as plain http through it,
// marked as a TLS-terminating proxy marks them, so the app's own URLs reach it unchanged and it can
// tell which came over https; stopped, it clears the proxy settings.
// Runs on its own too: main takes a port.
package schoolservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolService {

    private static boolean httpsHandled;
    private final HttpServer server;
    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, String> schemes = new HashMap<>();

    public SchoolService(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        handleHttps();
    }

    public static void main(String[] args) throws IOException {
        SchoolService service = new SchoolService(Integer.parseInt(args[0]));
        System.out.println("School web service stand-in on 127.0.0.1:" + service.server.getAddress().getPort());
    }

    /** Sends https URLs as plain http, so through the proxy; a URL handler factory can be set once per JVM. */
    private static synchronized void handleHttps() {
        if (httpsHandled) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                URLConnection connection = new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                // as a TLS-terminating proxy tells the server behind it
                connection.setRequestProperty("X-Forwarded-Proto", "https");
                return connection;
            }
        });
        httpsHandled = true;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Seeds the store anew from school.json. */
    public synchronized void reset() throws IOException {
        try (InputStream in = SchoolService.class.getResourceAsStream("school.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            tables.clear();
            schemes.clear();
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String name = names.next();
                tables.put(name, seed.getJSONArray(name));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The rows of a table whose fields equal the given field, value pairs (a null value matches any). */
    public synchronized List<JSONObject> rows(String table, String... fieldsAndValues) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = tables.get(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            boolean match = true;
            for (int f = 0; f < fieldsAndValues.length; f += 2) {
                match &= fieldsAndValues[f + 1] == null || row.optString(fieldsAndValues[f]).equals(fieldsAndValues[f + 1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** The scheme, http or https, of the latest request to the endpoint, or null if none came. */
    public synchronized String scheme(String endpoint) {
        return schemes.get(endpoint);
    }

    private JSONObject row(String table, String... fieldsAndValues) {
        List<JSONObject> found = rows(table, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Files uploaded or seeded are served from /Files/; every other path names an endpoint by its last segment. */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String last = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        synchronized (this) {
            schemes.put(last, exchange.getRequestHeaders().containsKey("X-Forwarded-Proto") ? "https" : "http");
        }
        byte[] answer;
        int status = 200;
        JSONObject file = path.contains("/Files/") ? row("files", "name", last) : null;
        try {
            if (file != null) {
                answer = Base64.getMimeDecoder().decode(file.optString("data"));
            } else {
                JSONObject result;
                synchronized (this) {
                    result = answer(last, body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject());
                }
                if (result == null) {
                    status = 404;
                    result = new JSONObject().put("Message", "No such endpoint: " + path);
                }
                answer = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String endpoint, JSONObject req) throws JSONException {
        switch (endpoint) {
            case "login":
                return login(req);
            case "ForgetPassword":
                return new JSONObject().put("Status", row("users", "Username", req.optString("Username"),
                        "Usertype", req.optString("Usertype")) != null);
            case "Changepassword":
                return new JSONObject().put("Status", changePassword(req.optString("Username"),
                        req.optString("Rolename").replaceAll("^(.).*", "$1"), req.optString("Oldpassword"), req.optString("Newpassword")));
            case "PrinciplaChangepassword":
                return new JSONObject().put("respmsg", changePassword(req.optString("userid"), "W",
                        req.optString("oldpassword"), req.optString("newpassword")) ? "success" : "failed");
            case "ClassList":
                return list("Response", rows("classes"));
            case "SectionList":
                return list("Response", rows("sections"));
            case "SubjectList":
                return list("Response", rows("subjects", "ClassId", any(req, "Classid")));
            case "ClassTeacherList":
                return list("resp", rows("teaching", "classid", any(req, "classid"), "sectionid", any(req, "sectionid")));
            case "DownloadNotes":
                JSONObject reader = student(req);
                return list("Response", between(rows("notes", "ClassId", reader == null ? "-" : reader.getString("classid")),
                        "DateOrDay", req.optString("Fromdate"), req.optString("Todate")));
            case "Complaint":
                return submitComplaint(req, student(req));
            case "ComplaintList":
                return list("Response", rows("complaints", "StudentId", req.optString("StudentId")));
            case "Principalmsg":
                return list("res", rows("messages", "Username", req.optString("Username")));
            case "NoticeBoardList":
                return list("resp", rows("notices", "type", any(req, "type")));
            case "StudentExame":
                JSONObject examinee = row("users", "Username", req.optString("StudentId"));
                return list("Response", rows("exams", "ClassId", examinee == null ? "-" : examinee.getString("classid")));
            case "booklist":
                return list("resp", rows("books", "classid", any(req, "classid"), "sessionid", any(req, "sessionid")));
            case "FinalResult":
                return list("Response", rows("results", "Regno", req.optString("Regno"), "SessionId", any(req, "SessionId")));
            case "timetable":
                return list("resp", rows("timetables", "classid", any(req, "classid"), "sessionid", any(req, "sessionid")));
            case "syllabus":
                return list("resp", rows("syllabus", "classid", any(req, "classid"), "sessionid", any(req, "sessionid")));
            case "GetHomeWorks":
                return getHomeWorks(req);
            case "Staff_SubmitNotes":
                return submitHomework(req);
            case "GetStudentNotification":
                List<JSONObject> notifications = rows("notifications", "username", "");
                notifications.addAll(rows("notifications", "username", req.optString("username")));
                notifications.removeIf(n -> !n.optString("type").isEmpty() && !n.optString("type").equals(req.optString("type")));
                return list("resp", notifications);
            case "StudentFeeSummary":
                return list("FeesummaryModel", rows("payments", "stuid", String.valueOf(any(req, "stuid"))));
            case "StudentPaidFee":
                return list("StudentpaidFeeDetail", rows("fees", "stuid", String.valueOf(any(req, "stuid")), "paid", "true"));
            case "StudentdueFee":
                return list("StudentdueFeeDetail", rows("fees", "stuid", String.valueOf(any(req, "stuid")), "paid", "false"));
            case "getPayumoneyDetails":
                // the salt stays on the server: it signs the transaction hash
                JSONObject merchant = new JSONObject(row("merchant").toString());
                merchant.remove("saltkey");
                return new JSONObject().put("respmsg", "success").put("resp", merchant);
            case "transactionid_and_hash":
                return transaction(req, student(req));
            case "FeePay":
                return feePay(req, student(req));
            case "teacher_wise_classlist":
                return teachersOwn(req, "classid", "classes", "ClassId", "ClassName", "classname");
            case "teacher_wise_sectionlist":
                return teachersOwn(req, "sectionid", "sections", "SectionId", "SectionName", "sectionname");
            case "teacher_wise_subject":
                JSONObject subjects = teachersOwn(req, "subjectid", "subjects", "SubjectId", "SubjectName", "subjectname");
                return subjects.put("respmsg", subjects.getBoolean("Status") ? "success" : "failed");
            case "Staff_StudentList":
                return studentList(req);
            case "Staff_SubmitAttendance":
                return submitAttendance(req);
            case "Staff_StudentAttendancelist":
                return attendanceReport(req);
            case "Staff_Profile":
                return list("Response", rows("profiles", "Username", req.optString("Username")));
            case "Staff_AllNotesData":
                return list("Response", rows("notes", "Postedby", req.optString("Username")));
            case "Remark":
                JSONObject marked = row("homework", "HwId", req.optString("HwId"));
                if (marked != null) {
                    marked.put("Remark", req.optString("Remark"));
                }
                return new JSONObject().put("Status", marked != null);
            case "GetAllSession":
                return list("Response", rows("sessions"));
            case "Viewclassteacher":
                return classTeachers(req);
            case "AddRemoveteacher":
                return addRemoveTeacher(req);
            case "subjectteacherreport":
                List<JSONObject> subjectTeachers = new ArrayList<>();
                for (JSONObject teaching : rows("teaching", "classid", req.optString("classid"))) {
                    subjectTeachers.add(new JSONObject().put("subject", row("subjects", "SubjectId", teaching.getString("subjectid"))
                            .getString("SubjectName")).put("teacher", teaching.getString("teachername")));
                }
                return list("resp", subjectTeachers);
            case "Web_TeacherList":
                List<JSONObject> teachers = new ArrayList<>();
                for (JSONObject teacher : rows("users", "Usertype", "T")) {
                    JSONObject profile = row("profiles", "Username", teacher.getString("Username"));
                    teachers.add(new JSONObject().put("Teacherid", teacher.getString("TeacherId"))
                            .put("FirstName", profile.getString("Firstname")).put("LastName", profile.getString("Lastname")));
                }
                return list("Response", teachers);
            case "uploadtimetable":
                return uploadTimetable(req);
            case "deletetimetable":
                return new JSONObject().put("Status", remove("timetables", row("timetables", "id", req.optString("id"))));
            case "Notice_Delete_Update":
                return new JSONObject().put("Status", "delete".equals(req.optString("Action"))
                        && remove("notices", row("notices", "id", req.optString("id"))));
            case "principalassignment":
                return assignments(req);
            case "PrincipalpennlGetHomeWorks":
                List<JSONObject> homework = new ArrayList<>();
                for (JSONObject work : between(rows("homework", "Classid", any(req, "Classid"), "SectionId", any(req, "SectionId")),
                        "Date", req.optString("fromdate"), req.optString("todate"))) {
                    JSONObject teaching = row("teaching", "teacherid", work.getString("teacherid"));
                    homework.add(new JSONObject(work.toString()).put("Description", work.getString("description"))
                            .put("Teachername", teaching == null ? "" : teaching.getString("teachername")));
                }
                return list("Response", homework);
            case "teachercomplaint":
                List<JSONObject> teacherComplaints = between(rows("teachercomplaints"), "date", req.optString("fromdate"), req.optString("todate"));
                return list("resp", teacherComplaints).put("status", !teacherComplaints.isEmpty());
            case "complaintByParent":
                List<JSONObject> complaints = new ArrayList<>();
                for (JSONObject complaint : rows("complaints")) {
                    complaints.add(new JSONObject().put("Id", complaint.getString("Id")).put("Name", complaint.getString("Name"))
                            .put("Complaint_Subject", complaint.getString("Subject")).put("Description", complaint.getString("Message"))
                            .put("Created_Date", complaint.getString("ComplaintDate")).put("Reply", complaint.getString("RepliedMsg"))
                            .put("Reply_Date", complaint.getString("Reply_Date")).put("Sectionname", complaint.getString("Sectionname")));
                }
                return list("resp", complaints);
            case "ReplycomplaintByParent":
                JSONObject complaint = row("complaints", "Id", req.optString("id"));
                if (complaint != null && !req.optString("reply").isEmpty()) {
                    complaint.put("RepliedMsg", req.getString("reply")).put("Reply_Date", today());
                }
                return new JSONObject().put("msg", complaint != null && !req.optString("reply").isEmpty() ? "success" : "failed");
            default:
                return null;
        }
    }

    private boolean remove(String table, JSONObject row) {
        JSONArray all = tables.get(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.opt(i) == row) {
                all.remove(i);
                return true;
            }
        }
        return false;
    }

    private JSONObject classTeachers(JSONObject req) throws JSONException {
        List<JSONObject> assigned = new ArrayList<>();
        for (JSONObject assignment : rows("classteachers", "SessionId", req.optString("SessionId"))) {
            JSONObject teacher = row("teaching", "teacherid", assignment.getString("TeacherId"));
            assigned.add(new JSONObject().put("Id", assignment.getString("Id"))
                    .put("Class", row("classes", "ClassId", assignment.getString("ClassId")).getString("ClassName"))
                    .put("Section", sectionName(assignment.getString("SectionId")))
                    .put("Teacher", teacher == null ? "" : teacher.getString("teachername")));
        }
        return list("resp", assigned);
    }

    private JSONObject addRemoveTeacher(JSONObject req) throws JSONException {
        boolean done;
        if ("delete".equals(req.optString("Action"))) {
            done = remove("classteachers", row("classteachers", "Id", req.optString("Id")));
        } else {
            done = row("classes", "ClassId", req.optString("Class")) != null && row("sections", "SectionId", req.optString("Section")) != null
                    && row("sessions", "Sessionid", req.optString("SessionId")) != null
                    && row("users", "TeacherId", req.optString("Teacher"), "Usertype", "T") != null;
            if (done) {
                add("classteachers", new JSONObject().put("Id", nextId("classteachers", "Id")).put("ClassId", req.getString("Class"))
                        .put("SectionId", req.getString("Section")).put("SessionId", req.getString("SessionId"))
                        .put("TeacherId", req.getString("Teacher")));
            }
        }
        return new JSONObject().put("respmsg", done ? "success" : "failed");
    }

    private JSONObject uploadTimetable(JSONObject req) throws JSONException {
        JSONObject classRow = row("classes", "ClassId", req.optString("classid"));
        if (classRow == null || row("sessions", "Sessionid", req.optString("sessionid")) == null) {
            return new JSONObject().put("Status", false);
        }
        String id = nextId("timetables", "id");
        String file = "";
        if (!req.optString("filename").isEmpty()) {
            file = "http://schoolapi.example/Files/timetable" + id + ".png";
            add("files", new JSONObject().put("name", "timetable" + id + ".png").put("data", req.getString("filename")));
        }
        add("timetables", new JSONObject().put("id", id).put("classid", classRow.getString("ClassId"))
                .put("sessionid", req.getString("sessionid")).put("Class", classRow.getString("ClassName")).put("Section", "")
                .put("Title", "Timetable").put("date", today()).put("attachment", file));
        return new JSONObject().put("Status", true);
    }

    private JSONObject assignments(JSONObject req) throws JSONException {
        JSONObject teacher = row("users", "TeacherId", String.valueOf(any(req, "teacherid")), "Usertype", "T");
        List<JSONObject> assignments = new ArrayList<>();
        for (JSONObject note : between(rows("notes", "ClassId", any(req, "classid"), "SectionId", any(req, "secid"),
                "SubjectId", any(req, "subid"), "Postedby", any(req, "teacherid") == null ? null : teacher == null ? "-" : teacher.getString("Username")),
                "DateOrDay", req.optString("fromdate"), req.optString("todate"))) {
            JSONObject profile = row("profiles", "Username", note.getString("Postedby"));
            assignments.add(new JSONObject().put("attachment", note.getString("Notesname")).put("classname", note.getString("ClassName"))
                    .put("section", sectionName(note.getString("SectionId"))).put("subject", note.getString("Subject"))
                    .put("teacher", profile.getString("Firstname") + " " + profile.getString("Lastname"))
                    .put("title", note.getString("Title")).put("worktype", note.getString("WorkType")).put("date", note.getString("DateOrDay")));
        }
        return list("resp", assignments).put("msg", assignments.isEmpty() ? "failed" : "success");
    }

    /** A teacher by username or by the Regno login gave the teacher. */
    private JSONObject teacher(String usernameOrRegno) {
        JSONObject teacher = row("users", "Username", usernameOrRegno, "Usertype", "T");
        return teacher != null ? teacher : row("users", "Regno", usernameOrRegno, "Usertype", "T");
    }

    /** The distinct classes, sections or subjects the teacher teaches (in the class sent, if any), named from their table. */
    private JSONObject teachersOwn(JSONObject req, String field, String table, String idKey, String nameKey, String nameAs)
            throws JSONException {
        JSONObject teacher = teacher(req.optString("teacherusername"));
        List<JSONObject> own = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject teaching : rows("teaching", "teacherid", teacher == null ? "-" : teacher.getString("TeacherId"),
                "classid", any(req, "classid"), "sectionid", any(req, "sectionid"))) {
            JSONObject named = row(table, idKey, teaching.getString(field));
            if (named != null && !seen.contains(teaching.getString(field))) {
                seen.add(teaching.getString(field));
                own.add(new JSONObject().put(field, teaching.getString(field)).put(nameAs, named.getString(nameKey)));
            }
        }
        return list("res", own);
    }

    private JSONObject studentRow(JSONObject student) throws JSONException {
        JSONObject classRow = row("classes", "ClassId", student.getString("classid"));
        return new JSONObject().put("StuId", student.getString("StudentId")).put("Regno", student.getString("Regno"))
                .put("StudentName", student.getString("stuname")).put("ContactNo", student.getString("mobile"))
                .put("ClassName", classRow == null ? "" : classRow.getString("ClassName"))
                .put("SectionName", sectionName(student.optString("sectionid"))).put("Leave", "0").put("Message", "");
    }

    private JSONObject studentList(JSONObject req) throws JSONException {
        boolean taken = !rows("attendance", "Classid", req.optString("Classid"), "Sectionid", any(req, "Sectionid"),
                "SubjectId", req.optString("subjectid"), "date", req.optString("AttendDate")).isEmpty();
        List<JSONObject> students = new ArrayList<>();
        for (JSONObject student : rows("users", "Usertype", "S", "classid", req.optString("Classid"), "sectionid", any(req, "Sectionid"))) {
            students.add(studentRow(student).put("Attendancedate", req.optString("AttendDate"))
                    .put("Present", String.valueOf(rows("attendance", "stuid", student.getString("StudentId"), "present", "1").size()))
                    .put("Absent", String.valueOf(rows("attendance", "stuid", student.getString("StudentId"), "present", "0").size())));
        }
        return new JSONObject().put("Status", !taken).put("Response", new JSONArray(students));
    }

    private JSONObject submitAttendance(JSONObject req) throws JSONException {
        JSONArray marks = req.optJSONArray("Jsonlist");
        if (marks == null || marks.length() == 0 || req.optString("Classid").isEmpty()) {
            return new JSONObject().put("Status", false);
        }
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            add("attendance", new JSONObject().put("stuid", mark.optString("stuid")).put("regno", mark.optString("regno"))
                    .put("Classid", req.getString("Classid")).put("Sectionid", req.optString("Sectionid"))
                    .put("SubjectId", req.optString("SubjectId")).put("date", req.optString("AttendDate"))
                    .put("present", mark.optString("present")).put("Teacherid", req.optString("Teacherid")));
        }
        return new JSONObject().put("Status", true);
    }

    private JSONObject attendanceReport(JSONObject req) throws JSONException {
        String status = req.optString("Status");
        List<JSONObject> report = new ArrayList<>();
        for (JSONObject mark : between(rows("attendance", "Classid", any(req, "Classid"), "Sectionid", any(req, "Sectionid"),
                "regno", any(req, "Regno"), "present", status.isEmpty() ? null : status.equals("Present") ? "1" : "0"),
                "date", req.optString("Fromdate"), req.optString("Todate"))) {
            JSONObject student = row("users", "StudentId", mark.getString("stuid"), "Usertype", "S");
            if (student != null && student.getString("stuname").toLowerCase(Locale.US)
                    .contains(req.optString("Studentname").toLowerCase(Locale.US))) {
                report.add(studentRow(student).put("Attendancedate", mark.getString("date"))
                        .put("Present", mark.getString("present")).put("Absent", "1".equals(mark.getString("present")) ? "0" : "1"));
            }
        }
        return list("Response", report);
    }

    /** The student a request names by id, under whichever key its screen uses. */
    private JSONObject student(JSONObject req) {
        return row("users", "StudentId", String.valueOf(any(req, "StudentId", "StuId", "stuid", "studid")), "Usertype", "S");
    }

    /** The request's first non-empty value among the keys, or null, which rows() takes as any value. */
    private static String any(JSONObject req, String... keys) {
        for (String key : keys) {
            if (!req.optString(key).isEmpty()) {
                return req.optString(key);
            }
        }
        return null;
    }

    private static JSONObject list(String name, List<JSONObject> rows) throws JSONException {
        return new JSONObject().put("Status", !rows.isEmpty()).put(name, new JSONArray(rows));
    }

    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
    private static final SimpleDateFormat NUMERIC_DATE = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /** The app's screens send dates both as 05-Dec-2026 and as 05-12-2026. */
    private static Date date(String text) throws ParseException {
        try {
            return DATE.parse(text);
        } catch (ParseException e) {
            return NUMERIC_DATE.parse(text);
        }
    }

    private static String today() {
        return DATE.format(new Date());
    }

    /** The rows whose date field lies between from and to (either may be empty: no bound). */
    private static List<JSONObject> between(List<JSONObject> rows, String field, String from, String to) {
        rows.removeIf(row -> {
            try {
                Date date = date(row.optString(field));
                return !from.isEmpty() && date.before(date(from)) || !to.isEmpty() && date.after(date(to));
            } catch (ParseException e) {
                return true;
            }
        });
        return rows;
    }

    private String nextId(String table, String field) throws JSONException {
        int max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, row.optInt(field));
        }
        return String.valueOf(max + 1);
    }

    private JSONObject add(String table, JSONObject row) {
        tables.get(table).put(row);
        return row;
    }

    private JSONObject submitComplaint(JSONObject req, JSONObject student) throws JSONException {
        if (student == null || req.optString("Message").isEmpty()) {
            return new JSONObject().put("Status", false);
        }
        JSONObject complaint = new JSONObject(req, new String[] {"Emailid", "Message", "Mobileno", "Name", "Regno", "Subject"});
        add("complaints", complaint.put("Id", nextId("complaints", "Id")).put("StudentId", student.getString("StudentId")).put("ComplaintDate", today())
                .put("RepliedMsg", "").put("Reply_Date", "").put("Sectionname", sectionName(student.optString("sectionid"))));
        return new JSONObject().put("Status", true);
    }

    private String sectionName(String sectionId) throws JSONException {
        JSONObject section = row("sections", "SectionId", sectionId);
        return section == null ? "" : section.getString("SectionName");
    }

    private JSONObject getHomeWorks(JSONObject req) throws JSONException {
        JSONObject teacher = row("users", "Username", req.optString("teacherusername"), "Usertype", "T");
        String teacherId = req.optString("teacherusername").isEmpty() ? null : teacher == null ? "-" : teacher.getString("TeacherId");
        List<JSONObject> homework = between(rows("homework", "Regno", any(req, "regno"), "Classid", any(req, "Classid"),
                "SectionId", any(req, "SectionId"), "teacherid", teacherId),
                "Date", req.optString("fromdate"), req.optString("todate"));
        return list("Response", homework);
    }

    private JSONObject submitHomework(JSONObject req) throws JSONException {
        JSONObject student = row("users", "Regno", req.optString("RegNO"), "Usertype", "S");
        JSONObject subject = row("subjects", "SubjectId", req.optString("subjectid"));
        JSONObject classRow = row("classes", "ClassId", req.optString("Classid"));
        if (student == null || subject == null || classRow == null || row("teaching", "teacherid", req.optString("teacherid")) == null) {
            return new JSONObject().put("Status", false);
        }
        String id = nextId("homework", "HwId");
        String file = "";
        if (!req.optString("filename").isEmpty()) {
            file = "http://schoolapi.example/Files/homework" + id + ".png";
            add("files", new JSONObject().put("name", "homework" + id + ".png").put("data", req.getString("filename")));
        }
        add("homework", new JSONObject().put("HwId", id).put("Regno", student.getString("Regno"))
                .put("StudentName", student.getString("stuname")).put("Classid", classRow.getString("ClassId"))
                .put("ClassName", classRow.getString("ClassName")).put("SectionId", req.optString("sectionid", student.getString("sectionid")))
                .put("Subject", subject.getString("SubjectName")).put("teacherid", req.getString("teacherid"))
                .put("description", req.optString("description")).put("Date", today()).put("FilePath", file).put("Remark", ""));
        return new JSONObject().put("Status", true);
    }

    private static final Map<String, String> USERTYPES = Map.of("S", "Student", "T", "Teacher", "W", "Webadmin");

    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject user = row("users", "Username", req.optString("Username"), "Password", req.optString("Password"),
                "Usertype", req.optString("Usertype"));
        JSONArray response = new JSONArray();
        if (user != null) {
            user.put("FcmId", req.optString("FcmId"));
            JSONObject answer = new JSONObject().put("Usertype", USERTYPES.get(user.getString("Usertype")));
            for (String key : new String[] {"Username", "Regno", "classid", "SessionId", "StudentId", "stuname", "email", "mobile"}) {
                answer.put(key, user.optString(key));
            }
            response.put(answer);
        }
        return new JSONObject().put("Status", user != null).put("Response", response);
    }

    /** A fresh transaction for PayU, with the SHA-512 hash of PayU's field sequence. */
    private JSONObject transaction(JSONObject req, JSONObject student) throws JSONException {
        JSONObject merchant = row("merchant");
        if (student == null) {
            return new JSONObject().put("msg", "failed");
        }
        String txnid = "TXN" + student.getString("StudentId") + System.nanoTime();
        JSONObject resp = new JSONObject().put("key", merchant.getString("merchantkey")).put("txnid", txnid)
                .put("amount", req.optString("amount")).put("productInfo", merchant.getString("productInfo"))
                .put("firstName", student.getString("stuname")).put("email", student.getString("email"))
                .put("mobile", student.getString("mobile")).put("udf5", req.optString("mode"));
        String sequence = String.join("|", resp.getString("key"), txnid, resp.getString("amount"), resp.getString("productInfo"),
                resp.getString("firstName"), resp.getString("email"), "", "", "", "", resp.getString("udf5"), "", "", "", "", "",
                merchant.getString("saltkey"));
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(sequence.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            resp.put("hashKey", hash.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        add("transactions", new JSONObject().put("txnid", txnid).put("stuid", student.getString("StudentId"))
                .put("amount", resp.getString("amount")).put("mode", resp.getString("udf5")));
        return new JSONObject().put("msg", "success").put("resp", resp);
    }

    /** Records the gateway's result; a success marks the listed quarters paid. */
    private JSONObject feePay(JSONObject req, JSONObject student) throws JSONException {
        if (student == null) {
            return new JSONObject().put("Status", false);
        }
        boolean success = "Success".equals(req.optString("status"));
        String transactionId = req.optString("transactionid");
        double examFee = 0;
        JSONArray quarters = req.optJSONArray("quarterlist");
        for (int i = 0; success && quarters != null && i < quarters.length(); i++) {
            for (JSONObject fee : rows("fees", "stuid", student.getString("StudentId"), "paid", "false",
                    "quarter", quarters.getJSONObject(i).optString("quarter"))) {
                fee.put("paid", "true").put("PaidAmount", fee.getString("QuarterAmount"))
                        .put("receipturl", "http://schoolapi.example/Files/receipt" + transactionId + ".pdf");
                examFee += fee.optDouble("ExamFee", 0);
            }
        }
        add("payments", new JSONObject().put("stuid", student.getString("StudentId")).put("transactiondate", today())
                .put("paymentgatewayid", req.optString("paymentid")).put("paymentstatus", req.optString("status"))
                .put("TotalAmount", req.optString("paidamount")).put("PaymentMode", req.optString("paymentmode"))
                .put("transactionid", transactionId).put("ExamFee", String.valueOf(examFee)));
        return new JSONObject().put("Status", success);
    }

    private boolean changePassword(String username, String usertype, String oldPassword, String newPassword) throws JSONException {
        JSONObject user = row("users", "Username", username, "Usertype", usertype, "Password", oldPassword);
        if (user == null || newPassword.isEmpty()) {
            return false;
        }
        user.put("Password", newPassword);
        return true;
    }
}
