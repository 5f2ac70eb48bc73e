/*
 * Maps the customer table, keyed by a customer code, with name, identification number, contact
 * person, type, audit fields and the list of Customerdetail rows that belong to it. Construction
 * calls the inherited create() and starts with an empty detail list, so a new customer can take
 * rows before anything is loaded. Setters report the old and new value through the inherited
 * changeSupport, including when the whole detail list is replaced. Identity rests on the code, and
 * getSaveError checks the name and then hands the detail rows to an inherited list check.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "customer")
@NamedQueries({
    // Loads customers only; the detail rows arrive through the one-to-many mapping, which JPA
    // fetches lazily by default.
    @NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c")})
public class Customer extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 30)
    private String customerCode;
    // CustomerName holds up to 100 characters and IdentificationNo up to 50; of these, only the
    // name is required at save.
    @Column(name = "CustomerName", length = 100)
    private String customerName;
    @Column(name = "IdentificationNo", length = 50)
    private String identificationNo;
    @Column(name = "ContactPerson", length = 100)
    private String contactPerson;
    // Type is up to 5 characters of free text; nothing in this class checks its value.
    @Column(name = "Type", length = 5)
    private String type;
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
    // cascade ALL carries persist, merge, remove and refresh from a customer to every detail in
    // the list. mappedBy means Customerdetail.customerCode owns the foreign key, so a detail added
    // here must also have its customerCode set to this customer, or the table does not link it.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerCode")
    private List<Customerdetail> customerdetailList;

    public Customer() {
        create();
        // The list starts empty rather than null, so getSaveError and callers can iterate it on a
        // new customer; the JPA provider also runs this constructor before it fills fields from a
        // row.
        customerdetailList = new ArrayList<>();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getIdentificationNo() {
        return identificationNo;
    }

    public void setIdentificationNo(String identificationNo) {
        String oldIdentificationNo = this.identificationNo;
        this.identificationNo = identificationNo;
        changeSupport.firePropertyChange("identificationNo", oldIdentificationNo, identificationNo);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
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

    public List<Customerdetail> getCustomerdetailList() {
        return customerdetailList;
    }

    // Replaces the list reference itself and fires an event with the old and new list objects;
    // adding to or removing from the current list fires nothing.
    public void setCustomerdetailList(List<Customerdetail> customerdetailList) {
        List<Customerdetail> oldCustomerdetailList = this.customerdetailList;
        this.customerdetailList = customerdetailList;
        changeSupport.firePropertyChange("customerdetailList", oldCustomerdetailList, customerdetailList);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A customer whose code is still null hashes to 0.
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.customerCode == null || other.customerCode == null) {
            return this == other;
        }
        return this.customerCode.equals(other.customerCode);
    }

    @Override
    public String toString() {
        return "entity.Customer[ customerCode=" + customerCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the String code, which may still be null on a new customer.
        return this.customerCode;
    }

    @Override
    public String getSaveError() {
        // The code is not checked: a new customer gets it from the series only while saving.
        if (this.customerName == null || this.customerName.isBlank()) {
            return msgValueRequired("Name");
        }

        // Reached only once the name holds non-whitespace text; the detail list and the flag false
        // go to the inherited overload, and its message is returned unchanged.
        return getSaveError(customerdetailList, false);
    }
}
