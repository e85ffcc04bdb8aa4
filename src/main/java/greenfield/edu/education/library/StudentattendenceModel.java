/*
 * Holds one student attendance record as plain strings, with a getter per field and no setters.
 */
package greenfield.edu.education.library;

public class StudentattendenceModel
{
    String absent;
    String Attendancedate;
    String  ClassName;
    String ContactNo;
    String Message;
    String Regno;
    String Present;
    String SectionName;
    String StuId;
    String StudentName;
    String Leave;

    /**
     * Sets only five of the eleven fields; Message, Regno, Present, SectionName, StuId and Leave
     * stay null, so their getters return null unless code in this package assigns the fields
     * directly.
     */
    public StudentattendenceModel(String absent, String attendancedate, String className, String contactNo, String studentName)
    {
    this.absent=absent;
    this.Attendancedate=attendancedate;
    this.ClassName=className;
    this.ContactNo=contactNo;
    this.StudentName =studentName;
    }

    public String getAbsent()
    {
        return absent;
    }

    public String getAttendancedate()
    {
        return Attendancedate;
    }

    public String getClassName()
    {
        return ClassName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public String getMessage()
    {
        return Message;
    }

    public String getRegno()
    {
        return Regno;
    }

    public String getPresent()
    {
        return Present;
    }

    public String getSectionName()
    {
        return SectionName;
    }

    public String getStuId()
    {
        return StuId;
    }

    public String getStudentName()
    {
        return StudentName;
    }

    public String getLeave()
    {
        return Leave;
    }
}
