/*
 * Maps the transactiontype table as a JPA entity whose key is a type code of up to 15 characters,
 * plus the four audit columns. Setters store the value and then fire change events through the
 * inherited changeSupport. equals and hashCode use only the type code, and getSaveError reports a
 * missing code.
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
@Table(name = "transactiontype")
@NamedQueries({
    // Returns all transaction types in no defined order.
    @NamedQuery(name = "Transactiontype.findAll", query = "SELECT t FROM Transactiontype t")})
public class Transactiontype extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The caller assigns this key, since no generator is declared.
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 15)
    private String typeCode;
    // The mapping requires this column, but the constructor leaves it null, so the caller must set
    // it before saving.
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

    public Transactiontype() {
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        // Changing the key changes hashCode, so an instance in a hash-based set must be removed
        // before this call and re-added after it.
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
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
        // A type without a code hashes to 0 and is equal only to itself, which keeps hashCode and
        // equals consistent.
        hash += (typeCode != null ? typeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.typeCode == null || other.typeCode == null) {
            return this == other;
        }
        return this.typeCode.equals(other.typeCode);
    }

    @Override
    public String toString() {
        // For example, a code of T1 prints as "entity.Transactiontype[ typeCode=T1 ]".
        return "entity.Transactiontype[ typeCode=" + typeCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.typeCode;
    }

    @Override
    public String getSaveError() {
        // Only a null code fails; empty strings and the audit columns are not checked.
        if (this.typeCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
