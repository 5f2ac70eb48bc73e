/*
 * Maps one row of customerdetail, an owner with a percentage and a start and end date, tied to
 * exactly one Customer through the CustomerCode join column, with a database-generated key and
 * audit fields. The constructor calls the inherited create(), and each setter reports old and new
 * values through changeSupport. The row is the owning side of Customer's detail list, so its
 * customerCode field, not the list, decides which customer it belongs to in the table. Equality
 * and hashing use the generated key, and getSaveError demands a customer before saving.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "customerdetail")
@NamedQueries({
    @NamedQuery(name = "Customerdetail.findAll", query = "SELECT c FROM Customerdetail c")})
public class Customerdetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerDetailID", nullable = false)
    private Long customerDetailID;
    @Column(name = "Owner", length = 100)
    private String owner;
    // A nullable Float with no range enforced here, so values such as 150 or -5 are stored as
    // given.
    @Column(name = "Percentage")
    private Float percentage;
    @Column(name = "StartDate")
    @Temporal(TemporalType.DATE)
    private Date startDate;
    @Column(name = "EndDate")
    @Temporal(TemporalType.DATE)
    private Date endDate;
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
    // optional = false and nullable = false both require a customer; the field holds the Customer
    // object itself, and the join column takes that customer's CustomerCode.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;

    public Customerdetail() {
        create();
    }

    public Long getCustomerDetailID() {
        return customerDetailID;
    }

    public void setCustomerDetailID(Long customerDetailID) {
        Long oldCustomerDetailID = this.customerDetailID;
        this.customerDetailID = customerDetailID;
        changeSupport.firePropertyChange("customerDetailID", oldCustomerDetailID, customerDetailID);
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        String oldOwner = this.owner;
        this.owner = owner;
        changeSupport.firePropertyChange("owner", oldOwner, owner);
    }

    public Float getPercentage() {
        return percentage;
    }

    public void setPercentage(Float percentage) {
        Float oldPercentage = this.percentage;
        this.percentage = percentage;
        changeSupport.firePropertyChange("percentage", oldPercentage, percentage);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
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

    public Customer getCustomerCode() {
        return customerCode;
    }

    // Call this as well as adding the row to the customer's list: the list is the inverse side, so
    // memory and table agree only when both are updated.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A new detail hashes to 0; after insert, ID 12 hashes as Long 12 does, which is 12.
        hash += (customerDetailID != null ? customerDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customerdetail)) {
            return false;
        }
        Customerdetail other = (Customerdetail) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.customerDetailID == null || other.customerDetailID == null) {
            return this == other;
        }
        return this.customerDetailID.equals(other.customerDetailID);
    }

    @Override
    public String toString() {
        // A new detail prints as customerDetailID=null.
        return "entity.Customerdetail[ customerDetailID=" + customerDetailID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the Long key, null before the insert.
        return this.customerDetailID;
    }

    @Override
    public String getSaveError() {
        // Only the customer link is required; owner, percentage and both dates may be null.
        if (this.customerCode == null) {
            return msgValueRequired("Customer");
        }

        return msgNoError();
    }
}
