/*
 * Maps the employee table: an employee code the caller assigns is the key, with name, initial,
 * type, daily rate, a status character, the cco flag, a password column and audit fields. The
 * constructor calls the inherited create(), and each setter passes old and new values through
 * changeSupport, the primitive cco flag included. Equality and hashing use the code, and
 * getSaveError requires a non-blank code and then a non-blank name.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "employee")
@NamedQueries({
    @NamedQuery(name = "Employee.findAll", query = "SELECT e FROM Employee e")})
public class Employee extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "EmployeeCode", nullable = false, length = 15)
    private String employeeCode;
    @Column(name = "EmployeeName", length = 100)
    private String employeeName;
    // Initial holds up to 10 characters and EmployeeType up to 30; both are optional.
    @Column(name = "Initial", length = 10)
    private String initial;
    @Column(name = "EmployeeType", length = 30)
    private String employeeType;
    // A nullable Double; no unit or range is enforced here.
    @Column(name = "RatePerDay")
    private Double ratePerDay;
    // A single nullable Character; this class gives no meaning to its values.
    @Column(name = "Status")
    private Character status;
    // A primitive boolean, so it is false on a new employee and can never be null, which fits the
    // non-nullable column.
    @Basic(optional = false)
    @Column(name = "Cco", nullable = false)
    private boolean cco;
    @Column(name = "Password", length = 100)
    private String password;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Employee() {
        // create() runs on every new instance, including those the JPA provider builds before it
        // fills fields from a row.
        create();
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        String oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        // Changing the code changes what equals and hashCode compare.
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        String oldEmployeeName = this.employeeName;
        this.employeeName = employeeName;
        changeSupport.firePropertyChange("employeeName", oldEmployeeName, employeeName);
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        String oldInitial = this.initial;
        this.initial = initial;
        changeSupport.firePropertyChange("initial", oldInitial, initial);
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        String oldEmployeeType = this.employeeType;
        this.employeeType = employeeType;
        changeSupport.firePropertyChange("employeeType", oldEmployeeType, employeeType);
    }

    public Double getRatePerDay() {
        return ratePerDay;
    }

    public void setRatePerDay(Double ratePerDay) {
        Double oldRatePerDay = this.ratePerDay;
        this.ratePerDay = ratePerDay;
        changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public boolean isCco() {
        return cco;
    }

    public void setCco(boolean cco) {
        // The old flag is captured first, so turning the flag on sends false and then true.
        boolean oldCco = this.cco;
        this.cco = cco;
        changeSupport.firePropertyChange("cco", oldCco, cco);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the code string only; a null code gives 0, and "E001" hashes the
        // same on every instance.
        hash += (employeeCode != null ? employeeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Employee)) {
            return false;
        }
        Employee other = (Employee) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.employeeCode == null || other.employeeCode == null) {
            return this == other;
        }
        return this.employeeCode.equals(other.employeeCode);
    }

    @Override
    public String toString() {
        // Code E001 prints as entity.Employee[ employeeCode=E001 ].
        return "entity.Employee[ employeeCode=" + employeeCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the code, which stays null until a caller sets it.
        return this.employeeCode;
    }

    @Override
    public String getSaveError() {
        // isBlank also rejects whitespace, so "   " fails here just as null does, while "E1"
        // passes. The code is checked before the name, so a form missing both reports Code.
        if (this.employeeCode == null || this.employeeCode.isBlank()) {
            return msgValueRequired("Code");
        }
        if (this.employeeName == null || this.employeeName.isBlank()) {
            return msgValueRequired("Name");
        }

        // Reached only when both code and name hold non-whitespace text; no other field is
        // required.
        return msgNoError();
    }
}
