/*
 * Maps the category table, keyed by a category code the caller assigns rather than a generated
 * number, with a name and audit fields whose accessors override BaseEntity's. Each setter records
 * the old value, stores the new one and reports both through the inherited changeSupport.
 * Equality, hashing, toString and getPrimarykey all read the code, and getSaveError blocks a save
 * only while the code is null.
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
@Table(name = "category")
@NamedQueries({
    @NamedQuery(name = "Category.findAll", query = "SELECT c FROM Category c")})
public class Category extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CategoryCode", nullable = false, length = 30)
    private String categoryCode;
    // Up to 100 characters in the generated schema, and optional, since getSaveError never looks
    // at it.
    @Column(name = "CategoryName", length = 100)
    private String categoryName;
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

    // Leaves every field null; nothing is set up on construction.
    public Category() {
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        // Changing the code of a loaded row also changes its identity for equals and hashCode,
        // since both read only this field.
        String oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        String oldCategoryName = this.categoryName;
        this.categoryName = categoryName;
        changeSupport.firePropertyChange("categoryName", oldCategoryName, categoryName);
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
        // The hash comes from the code string alone, so "A01" hashes the same on any instance and
        // a null code gives 0.
        hash += (categoryCode != null ? categoryCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Category)) {
            return false;
        }
        Category other = (Category) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.categoryCode == null || other.categoryCode == null) {
            return this == other;
        }
        return this.categoryCode.equals(other.categoryCode);
    }

    @Override
    public String toString() {
        // Code A01 prints as entity.Category[ categoryCode=A01 ].
        return "entity.Category[ categoryCode=" + categoryCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.categoryCode;
    }

    @Override
    public String getSaveError() {
        // Only null is rejected; a blank code such as "  " passes this check.
        if (this.categoryCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
