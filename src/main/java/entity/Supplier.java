/*
 * Maps the supplier table as a JPA entity that holds only a code of up to 30 characters and the
 * four audit columns. Each setter fires a change event through the inherited changeSupport after
 * it stores the value. Equality and hashing use the code alone, and toString gives the bare code
 * rather than a bracketed form. getSaveError reports a missing code.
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
@Table(name = "supplier")
@NamedQueries({
    // Loads all suppliers in no defined order.
    @NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s")})
public class Supplier extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The caller sets this key, since no generator is declared.
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 30)
    private String supplierCode;
    // The mapping marks this column NOT NULL, yet the empty constructor leaves it null, so it has
    // to be assigned before saving.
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

    public Supplier() {
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        // An object already in a hash-based collection stays under its old hash if the code
        // changes, so remove it before this call and re-add it afterwards.
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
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
        // Agrees with equals: equal codes give equal hashes, and a supplier without a code hashes
        // to 0.
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.supplierCode == null || other.supplierCode == null) {
            return this == other;
        }
        return this.supplierCode.equals(other.supplierCode);
    }

    // Returns null rather than a string for a supplier whose code is not yet set; a code of S01
    // prints as just S01.
    @Override
    public String toString() {
        // Shown as is in table cells whose column class is Supplier.
        return supplierCode;
    }

    @Override
    public Object getPrimarykey() {
        return this.supplierCode;
    }

    @Override
    public String getSaveError() {
        // Only null is rejected; an empty code passes.
        if (this.supplierCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
